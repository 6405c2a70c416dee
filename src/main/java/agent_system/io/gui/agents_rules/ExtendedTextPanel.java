package agent_system.io.gui.agents_rules;

import agent_system.Commander;
import agent_system.agent.MyDocument;
import agent_system.global.GlobalConstants;
import agent_system.global.PanelChanger;
import agent_system.io.gui.AgentGUI;
import agent_system.io.gui.steer.SteerPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.StyledDocument;

public abstract class ExtendedTextPanel extends JPanel implements  PanelChanger {
	
	protected static final String EMPTY_FILE_NAME = "  Current file: ";

	protected AgentGUI gui;
	
	protected MyDocument doc;

	protected JPanel steerPanel = new JPanel(new GridLayout(2,1));
	
    protected JLabel fileName = new JLabel();
    
	protected JButton newButton = new JButton("New");
    
	protected JButton openButton = new JButton("Open");
    
	protected JButton modifyButton = new JButton("Modify");
    
	protected JButton resetButton = new JButton("Reset");
    
	protected JButton saveButton = new JButton("Save");
    
	protected JButton saveAsButton = new JButton("Save as");

	protected Find finder = new Find();
	
	protected Replace replacer = new Replace();

	protected JScrollPane scrollPane;
	
	public SimpleTextPane textPane = new SimpleTextPane();

	
	protected boolean isNewFile = false;
    
    protected int currentCursorPos = 0;
    
    protected int currentSelectionLength = 0;
	
	protected String lastFileNameForNew = "Current ";

	protected String lastFileNameForCreator = "";
	

	
	
	/**
	 * constructor of the class
	 */
	public ExtendedTextPanel() {
		setLayout(new BorderLayout());
		
		textPane.addMouseListener(new MouseListener() {
			
			@Override
			public void mouseClicked(MouseEvent e) {
				
			}
			
			@Override
			public void mouseEntered(MouseEvent e) {
				
			}
			
			@Override
			public void mouseExited(MouseEvent e) {
				
			}
			
			@Override
			public void mousePressed(MouseEvent e) {
				currentCursorPos = textPane.getCaretPosition();
				
			}
			
			@Override
			public void mouseReleased(MouseEvent e) {
				if (textPane.getSelectedText() != null) {
					currentSelectionLength = textPane.getSelectedText().length();
					setMyLastFocusedPanel();
				}
				else {
					currentSelectionLength = 0;
				}
			}
		});
	}
	
	/**
	 * Brings focus to the textpane (only if enabled).
	 * @return returns true if focus got to textpanel, else false.
	 */
	public boolean grabFocusToTextPanel() {
		if (Commander.debug) {
			System.out.println("++++++++++++++ ExtendedTextpanel.focusGained agents? "+(this instanceof AgentsPanel));
		}
		setMyLastFocusedPanel();
		// An enabled Save button marks edit mode; in view mode focus is not moved and false is
		// returned.
		if (saveButton.isEnabled()) {
			textPane.grabFocus();
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * For active checking.
	 * @return true if this elements text is editable, false if not
	 */
	public boolean isEditable() {
		// Edit mode is read from the button state set by setButtons: New is disabled exactly when
		// editing is active.
		return !newButton.isEnabled();
	}
	
	/**
	 * For active checking.
	 * @return true if this elements textPane has focus, false if not
	 */
	public boolean hasTextPaneFocus() {
		if (isEditable()) {
			return textPane.hasFocus();
		}
		else {
			return false;
		}
	}
	
	public void setDrawSize(Dimension d) {
		if (scrollPane != null) {
			scrollPane.setPreferredSize(d);
		}
	}
	
	
	
	/**
	 * Sets the model document to the text panel.
	 * @param doc the new document
	 */
	public void setDoc(MyDocument doc) {
		if (SteerPanel.isDebug() && !SteerPanel.isTestFlag()) {
			System.out.println("++++++++++++++ ExtendedTextPanel.setDoc ----------------------");
		}
		// A null document only clears the pane; the previously set doc field is kept.
		if (doc == null) {
			textPane.setText("");
			return;
		}

		this.doc = doc;
		
		if (textPane != null) {
			StyledDocument docPane = textPane.getStyledDocument();
			
			// The content copy must stay between detaching the undo listener and initDoc, so the
			// copied text is in place before the pane is initialised again.
			textPane.removeUndoListener();
			doc.copyContentToAnother(docPane);

			textPane.initDoc();
			// Restores the selection tracked by the mouse listener. JTextComponent.select clamps
			// the offsets, so a shorter new document does not throw.
			if (currentSelectionLength > 0) {
				textPane.select(currentCursorPos, currentCursorPos + currentSelectionLength);
			}
			else {
				textPane.setCaretPosition(0);
			}
		}
	}
	
	
	/**
	 * Sets the file name and the number of read elements label
	 * @param name the file name, can be null
	 * @param numOfReadElements the number of successfully read elements
	 * @param numOfErrors the number of errors detected while reading the file
	 * @param numOfWarnings the number of warnings
	 */
	public void setFileName(String name, String numOfReadElements, int numOfErrors, int numOfWarnings) {
		if (name != null) {
			lastFileNameForCreator = name;
		}
		// A null name reuses the last name given, so counts can be refreshed without passing the
		// file name again.
		name = lastFileNameForCreator;
		name += numOfReadElements;
		if (numOfErrors > 0) {
			name += " "+numOfErrors+" ERRORS FOUND!";
		}
		if (GlobalConstants.RULES_WARNING_OPTION && numOfWarnings > 0) {
			name += "; "+numOfWarnings+" Warnings found.";
		}
		
		if (name != null) {
			fileName.setText(EMPTY_FILE_NAME + name);
		}
		lastFileNameForNew = "";
	}
	
	
	public void create() {
		createSteerPanel();
		
		textPane.setEditable(false);
		//'disconnect' CTRL+H from deleting a character
		textPane.getInputMap().put(KeyStroke.getKeyStroke("pressed BACK_SPACE"), "delete-previous");
		textPane.getInputMap().put(KeyStroke.getKeyStroke("typed \b"), "none");
		textPane.getInputMap().put(KeyStroke.getKeyStroke("ctrl H"), "none");

		JPanel p = new JPanel(new BorderLayout());
		p.add(textPane, BorderLayout.WEST);
		
		
		p.setBackground(Color.WHITE);
		
		textPane.setMinimumSize(new Dimension(300, 100));
		
		p.addMouseListener(new MouseAdapter() {
			
			@Override
			public void mousePressed(MouseEvent e) {
				
				// Moves the click to two pixels inside the text pane's right edge, keeping its
				// height, so a click in the blank area right of the text acts like a click at the
				// end of that line. Forwarding picks the pane's third mouse listener by index, so
				// it depends on the listener order and throws if fewer than three are registered.
				e.translatePoint((int)(-1 * e.getPoint().getX()), 0);
				e.translatePoint(textPane.getWidth() -2, 0);
				textPane.getMouseListeners()[1+1].mousePressed(e);
				super.mousePressed(e);
			}
		});
		
		scrollPane = new JScrollPane(p);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        
		// Half of the working panel's width minus a 50-pixel margin, and half its height: 1050 by
		// 800 gives 500 by 400.
		int w = (int)(AgentGUI.getWorkingPanel().getSize().getWidth() -50) / 2 ;
		int h = (int)AgentGUI.getWorkingPanel().getSize().getHeight() / 2;
		
		scrollPane.setPreferredSize(new Dimension(w ,h));
		scrollPane.setMinimumSize(new Dimension(10,10));
		scrollPane.getVerticalScrollBar().setUnitIncrement(5);
        
        
		this.add(scrollPane, BorderLayout.CENTER);
	}
	
	public void setDrawSize() {
		int w = (int)(AgentGUI.getWorkingPanel().getSize().getWidth() -50) / 2 ;
		int h = (int)AgentGUI.getWorkingPanel().getSize().getHeight() / 2;
		
		this.setPreferredSize(new Dimension(w ,h));
	}
	
	/**
	 * @return returns the redo action
	 */
	public RedoAction getRedoAction() {
		return textPane.getRedoAction();
	}
	
	/**
	 * @return returns the undo action
	 */
	public UndoAction getUndoAction() {
		return textPane.getUndoAction();
	}

	/**
	 * Shows the search bar 
	 */
	public void find() {
		if (!textPane.isEditable()) {
			return;
		}
		setMyLastFocusedPanel();
		finder.setComponent(textPane);
		
		// Centres the bar horizontally over this panel and places it two menu bar heights below
		// the top of the window.
		int posX = gui.getX() + getX() + textPane.getX() + (getWidth()-finder.getWidth())/2;
		int posY = gui.getY() + AgentGUI.getMenubar().getHeight() *2;
		finder.setLocation(posX, posY);
		finder.setVisible(true);

	}

	/**
	 * Find next occurence of previously searched string.
	 * Does the same as find() if the user hasn't searched anything yet since start.
	 */
	public void findNext() {
		if (!textPane.isEditable()) {
			return;
		}
		// Opens the search bar if nothing has been searched yet, otherwise repeats the last
		// search.
		if (!finder.wasLastSearch()) {
			find();
		}
		else {
			finder.doNextFind();
		}	
	}
	
	/**
	 * Shows the replace bar.
	 */
	public void replace() {
		if (!textPane.isEditable()) {
			return;
		}
		setMyLastFocusedPanel();
		replacer.setComponent(textPane);
		int posX = gui.getX() + getX() + textPane.getX() + (getWidth()-replacer.getWidth())/2;
		int posY = gui.getY() + AgentGUI.getMenubar().getHeight() *2;
		replacer.setLocation(posX, posY);
		replacer.setVisible(true);
	}
	
	
	/**
	 * @return true, if a find or replace toolbar is open
	 */
	public boolean isFind() {
		if ((finder != null && finder.isVisible()) || 
				(replacer != null && replacer.isVisible())) {
			return true;
		}
		else 
			return false;
	}
	

	
	private void setMyLastFocusedPanel() {
		Container c = getParent();
		// Only an AgentsRulesPanel parent records this panel as last focused; any other parent is
		// ignored.
		if (c instanceof AgentsRulesPanel) {
			((AgentsRulesPanel)c).setLastFocusedPanel(this);
		}
	}
	

	

	
	/**
	 * Creates the steerPanels for
	 * creating,loading and saving
	 * a file
	 */
	protected void createSteerPanel() {
		fileName.setEnabled(true);
		// Panels start in view mode: New, Open and Modify enabled, saving disabled.
		setButtons(false);
		JPanel buttonPanel = new JPanel(new FlowLayout());
		buttonPanel.add(fileName);
		buttonPanel.add(newButton);
		buttonPanel.add(openButton);
		buttonPanel.add(modifyButton);
		buttonPanel.add(resetButton);
		buttonPanel.add(saveButton);
		buttonPanel.add(saveAsButton);

		steerPanel.add(buttonPanel);
		// A component has a single parent, so this add takes the label out of buttonPanel and puts
		// it alone on the second grid row.
		steerPanel.add(fileName);

		this.add(steerPanel, BorderLayout.NORTH);
	}

	
	/**
	 * Enables or disables the buttons for creating,modifying,saving
	 * @param modifyAgents if true, enables resetButton, saveButton and saveAsButton
	 * and disables the others
	 */
	private void setButtons(boolean modifyAgents) {
		newButton.setEnabled(!modifyAgents);
		openButton.setEnabled(!modifyAgents);
		modifyButton.setEnabled(!modifyAgents);
		resetButton.setEnabled(modifyAgents);
		saveButton.setEnabled(modifyAgents);
		saveAsButton.setEnabled(modifyAgents);
	}
	
	
}
