/*
 * Abstract Swing panel that shows a document in a SimpleTextPane inside a scroll pane, topped by a
 * strip of file buttons and a file-name label. create() must run before the panel is usable,
 * because it builds the button strip and the scroll pane, and scrollPane stays null until then.
 * The mouse listener records the caret and the selection length, and setDoc reuses them to restore
 * the selection after copying a MyDocument into the pane. The enabled state of the reset and save
 * buttons doubles as the edit-mode flag read by isEditable and grabFocusToTextPanel. find and
 * replace place their dialogs relative to gui, so gui must be set before they are called.
 */
package agent_system.io.gui.creator;

import agent_system.agent.MyDocument;
import agent_system.global.GlobalConstants;
import agent_system.global.PanelChanger;
import agent_system.io.gui.AgentGUI;
import agent_system.io.gui.agents_rules.Find;
import agent_system.io.gui.agents_rules.Replace;
import agent_system.io.gui.agents_rules.SimpleTextPane;
import agent_system.io.gui.steer.SteerPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.text.StyledDocument;

public abstract class ExtendedTextPanel extends JPanel implements PanelChanger {
	
	/**
	 * Prefix of the label text; setFileName appends the cached name, element, error and warning
	 * parts to it.
	 */
	protected static final String EMPTY_FILE_NAME = "  Current file: ";
		protected AgentGUI gui;		
		protected MyDocument doc;
		
	public class JCreatorButton extends JButton {
		
		private static final long serialVersionUID = 1L;
		
		public JCreatorButton (String s) {
			super(s);
		}
	}
	
	/**
	 * Two rows: the button grid goes on top and the file-name label below it.
	 */
	protected JPanel steerPanel = new JPanel(new GridLayout(2,1));
	protected JLabel fileName = new JLabel();
	
	protected JCreatorButton newButton = new JCreatorButton("New");
	protected JCreatorButton openButton = new JCreatorButton("Open");
	protected JCreatorButton modifyButton = new JCreatorButton("Modify");
	protected JCreatorButton refreshButton = new JCreatorButton("Refresh");
	protected JCreatorButton resetButton = new JCreatorButton("Reset");
	protected JCreatorButton saveButton = new JCreatorButton("Save");
	protected JCreatorButton saveAsButton = new JCreatorButton("Save as");
	protected JCreatorButton saveAndInitButton = new JCreatorButton("Save + init");
	
	
	protected Find finder = new Find();
	protected Replace replacer = new Replace();
	
	protected JScrollPane scrollPane;
	
	/**
	 * Public because KeyListenerPanelCreator checks its focus directly.
	 */
	public SimpleTextPane textPane = new SimpleTextPane ();
	
	protected boolean isNewFile = false;
	/**
	 * Selection start and length from the last mouse gesture; setDoc uses them to re-select the
	 * same range in newly loaded content.
	 */
	protected int currentCursorPos = 0;
	protected int currentSelectionLength = 0;

	/**
	 * Cached label fragments, so a later call to setFileName with a null name still shows the last
	 * known file.
	 */
	protected String lastFileNameForNew = "";
	protected String lastFileNameForCreator = "";
	protected String lastFileElements = "";
	protected String lastFileErrors = "";
	protected String lastFileWarnings = "";
	
	public ExtendedTextPanel () {
		super();
		
		setLayout(new BorderLayout());
		
		textPane.addMouseListener(new MouseListener() {

			@Override
			public void mouseClicked(MouseEvent arg0) {
			}

			@Override
			public void mouseEntered(MouseEvent arg0) {
			}

			@Override
			public void mouseExited(MouseEvent arg0) {
			}

			@Override
			public void mousePressed(MouseEvent arg0) {
				currentCursorPos = textPane.getCaretPosition();
				
			}

			@Override
			public void mouseReleased(MouseEvent arg0) {
				if(textPane.getSelectedText() != null) {
					currentSelectionLength = textPane.getSelectedText().length();
					// The panel registers itself as last focused only when a real selection was
					// made, not on a plain click.
					setMyLastFocusedPanel();
				} else {
					currentSelectionLength = 0;
				}
			}
			
		});
		
	
	}
	
	/**
	 * Registers this panel as last focused, then requests focus for the text pane only when
	 * saveButton is enabled, which setButtons ties to modify mode; the result tells the caller
	 * whether focus was requested.
	 */
	public boolean grabFocusToTextPanel() {
		this.setMyLastFocusedPanel();
		if(saveButton.isEnabled()) {
			textPane.grabFocus();
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * setButtons always sets resetButton to the modify flag, so its enabled state stands for "in
	 * modify mode".
	 */
	public boolean isEditable() {
		return resetButton.isEnabled();
	}
	
	public boolean hasTextPaneFocus() {
		if(isEditable()) {
			return textPane.hasFocus();
		} else {
			return false;
		}
	}
	
	public void setDrawSize(Dimension d) {
		// Before create() runs there is no scroll pane, so the call does nothing.
		if(scrollPane != null) {
			scrollPane.setPreferredSize(d);
		}
	}
	
	public void setDoc(MyDocument doc) {
		if(SteerPanel.isDebug() && !SteerPanel.isTestFlag()) System.out.println("++++++++++++++ ExtendedTextPanel.setDoc ----------------------");
		// A null document leaves both the stored doc and the displayed text unchanged.
		if(doc == null) return;
		
		this.doc = doc;
		if(textPane != null) {
			StyledDocument docPane = textPane.getStyledDocument();
			
			// The undo listener is detached before the bulk copy, and initDoc then runs on the
			// filled document.
			textPane.removeUndoListener();			
			
			doc.copyContentToAnother(docPane);
			
			textPane.initDoc();
			
			// Example: a press at offset 10 followed by a 5-character selection gives select(10,
			// 15). JTextComponent.select keeps both ends within the new document's length.
			if(currentSelectionLength > 0) {
				textPane.select(currentCursorPos,(currentCursorPos+currentSelectionLength));	
			} else {
				textPane.setCaretPosition(0);
			}
		}
		
	}
	
	/**
	 * A null name keeps the previous file name, while a non-null one also clears
	 * lastFileNameForNew. Example: setFileName("rules.txt", null, 2, 0) sets the label to "
	 * Current file: rules.txt 2 ERRORS FOUND!".
	 */
	public void setFileName(String name, String numOfReadElements, int numOfErrors, int numOfWarnings) {
		
		if(name != null) {
			lastFileNameForCreator = name;
			lastFileNameForNew = "";		
		}
		name = lastFileNameForCreator;

		if(numOfReadElements != null) {
			lastFileElements = numOfReadElements;	
		} else {
			lastFileElements = "";
		}

		if(numOfErrors > 0) {
			lastFileErrors =  " " +  numOfErrors + " ERRORS FOUND!";	
		} else {
			lastFileErrors = "";
		}
		
		// Warnings appear only when GlobalConstants.RULES_WARNING_OPTION is on; otherwise any
		// count is dropped.
		if(GlobalConstants.RULES_WARNING_OPTION && numOfWarnings > 0) {
			lastFileWarnings =  "; " +  numOfWarnings + " Warnings found.";	
		} else {
			lastFileWarnings = "";
		}
		
		fileName.setText(EMPTY_FILE_NAME + lastFileNameForCreator + lastFileElements + lastFileErrors + lastFileWarnings); 
	}	
	
	public void create() {
		
		createSteerPanel();
		
		// The pane starts read-only.
		textPane.setEditable(false);
		
		// Backspace deletion comes only from the key-press binding. The typed backspace character
		// and Ctrl+H are bound to an action name with no action behind it, so they delete nothing,
		// which leaves Ctrl+H for the replace shortcut in KeyListenerPanelCreator.
		textPane.getInputMap().put(KeyStroke.getKeyStroke("pressed BACK_SPACE"), "delete-previous");
		textPane.getInputMap().put(KeyStroke.getKeyStroke("typed \b"), "none");
		textPane.getInputMap().put(KeyStroke.getKeyStroke("ctrl H"), "none");
		
		JPanel p = new JPanel (new BorderLayout());
		// In WEST the pane keeps its preferred width, and the rest of the row is white background
		// that catches clicks.
		p.add(textPane, BorderLayout.WEST);
		p.setBackground(Color.WHITE);
		textPane.setMinimumSize(new Dimension (300,100));
				
		
		// presses on the background panel are passed to the text pane at its right edge
		p.addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent e) {
				// The x coordinate is zeroed and then set to the pane width minus 2, while y is
				// kept because the pane starts at the top of p. Example: a click at x=500 with a
				// 300-pixel pane becomes x=298.
				e.translatePoint(new Double(e.getPoint().getX()).intValue() * (-1), 0);
				e.translatePoint(textPane.getWidth()-2,0);
				
				// Depends on the pane having at least three mouse listeners, in their registration
				// order.
				textPane.getMouseListeners()[2].mousePressed(e);
				
				super.mousePressed(e);
			}
			
		});
		
		
		scrollPane = new JScrollPane (p);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		// Preferred size is half of the working panel's width minus 50, and half of its height.
		// Example: 1050x800 gives 500x400.
		int w = new Double(AgentGUI.getWorkingPanel().getSize().getWidth() - 50.0).intValue() / 2;
		int h = new Double(AgentGUI.getWorkingPanel().getSize().getHeight()).intValue() / 2;
		scrollPane.setPreferredSize(new Dimension (w ,h));
		
		scrollPane.setMinimumSize(new Dimension (10,10));
		scrollPane.getVerticalScrollBar().setUnitIncrement(5);
		add(scrollPane, BorderLayout.CENTER);
	}
	
	public void setDrawSize() {
		int w = new Double(AgentGUI.getWorkingPanel().getSize().getWidth() - 50.0).intValue() /2;
		int h = new Double(AgentGUI.getWorkingPanel().getSize().getHeight()).intValue() / 2;
		this.setPreferredSize(new Dimension (w ,h));
	}
	
	public void find() {
		// Checks the pane's own editable flag, so the dialog never opens while the text is
		// read-only.
		if(!textPane.isEditable()) return;
		
		setMyLastFocusedPanel();
		
		finder.setComponent(textPane);
		
		// Centres the dialog horizontally over this panel and places it two menu-bar heights below
		// the top of gui.
		int posX = gui.getX() + this.getX() + textPane.getX() + (getWidth() - finder.getWidth())/2; 
		int posY = gui.getY() + AgentGUI.getMenubar().getHeight()*2;
		
		finder.setLocation(posX, posY);
		finder.setVisible(true);
	}
	
	public void findNext() {
		
		if(!textPane.isEditable()) return;
		
		// With no previous search, F3 opens the dialog instead of repeating a search.
		if(!finder.wasLastSearch()) {
			find();
		} else {
			finder.doNextFind();
		}
	}
	
	public void replace() {
		if(!textPane.isEditable()) return;
		
		setMyLastFocusedPanel();
		
		replacer.setComponent(textPane);
		
		int posX = gui.getX() + this.getX() + textPane.getX() + (getWidth() - replacer.getWidth())/2; 
		int posY = gui.getY() + AgentGUI.getMenubar().getHeight()*2;
		
		replacer.setLocation(posX, posY);
		replacer.setVisible(true);
	}
	
	public boolean isFind() {
		// True while either the find dialog or the replace dialog is showing.
		if((finder != null && finder.isVisible()) || (replacer != null && replacer.isVisible())) {
			return true;
		} else {
			return false;
		}
	}
	
	public JCreatorButton getModifyButton() {
		return modifyButton;
	}

	public JCreatorButton getNewButton() {
		return newButton;
	}

	public JCreatorButton getOpenButton() {
		return openButton;
	}
	
	public JCreatorButton getRefreshButton() {
		return refreshButton;
	}
	
	public JCreatorButton getResetButton() {
		return resetButton;
	}

	public JCreatorButton getSaveAndInitButton() {
		return saveAndInitButton;
	}

	public JCreatorButton getSaveAsButton() {
		return saveAsButton;
	}

	public JCreatorButton getSaveButton() {
		return saveButton;
	}
	
	protected void createSteerPanel() {
		
		// BUTTONS
		
		fileName.setEnabled(true);
		
		// Starts in browse mode: New, Open and Modify are enabled, and Reset and the save buttons
		// are disabled. Refresh is never touched by setButtons.
		setButtons(false);
		
		JPanel buttonPanel = new JPanel(new GridLayout(2,4));
		buttonPanel.add(fileName);
		buttonPanel.add(newButton);
		buttonPanel.add(openButton);
		buttonPanel.add(modifyButton);
		buttonPanel.add(refreshButton);
		buttonPanel.add(resetButton);
		buttonPanel.add(saveButton);
		buttonPanel.add(saveAsButton);
		buttonPanel.add(saveAndInitButton);
		
		steerPanel.add(buttonPanel);		
		// A Swing component has only one parent, so this second add moves the label out of
		// buttonPanel into the steer panel's second row.
		steerPanel.add(fileName);
		
		steerPanel.setName("STEER");
		
		this.add(steerPanel, BorderLayout.NORTH);
		
	}

	
	/**
	 * True enables only the editing buttons (Reset, the three save variants), and false enables
	 * only New, Open and Modify.
	 */
	private void setButtons(boolean modifyAgents) {
		newButton.setEnabled(!modifyAgents);
		openButton.setEnabled(!modifyAgents);
		modifyButton.setEnabled(!modifyAgents);
		resetButton.setEnabled(modifyAgents);
		saveButton.setEnabled(modifyAgents);
		saveAsButton.setEnabled(modifyAgents);
		saveAndInitButton.setEnabled(modifyAgents);
	}
	
	private void setMyLastFocusedPanel() {
		
		// Walks up four levels: text pane, then p, then the viewport, then the scroll pane, which
		// reaches this panel once create() has run. The cast to UniverseCreator throws if this
		// panel's grandparent is not one.
		Container c = textPane.getParent().getParent().getParent().getParent();
		if(c instanceof AgentsPanelCreator) {
			((UniverseCreator)this.getParent().getParent()).setLastFocusedPanel((ExtendedTextPanel) c);
		}
	}
	
}
