package agent_system.io.gui.agents_rules;

import agent_system.agent.MyDocument;
import agent_system.global.ErrorHandlerObservable;
import agent_system.global.GlobalConstants;
import agent_system.global.LoggingObservable;
import agent_system.io.gui.AgentGUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

/**
 * This class defines a panel showing a read only text.
 * To confirm the save action the required widgets are delivered (see @immplements Finder).
 */
public class TextReadOnlyPanel extends JPanel implements ActionListener, Finder{
	private static final long serialVersionUID = 1L;
	private MyDocument document;
	private JTextPane textPane;
	private JScrollPane scrollPane;	
	private JButton save= new JButton("Save as");
	private JPanel steerPanel= new JPanel(new FlowLayout());
	private JComboBox iterationChoice= new JComboBox();
	private LoggingObservable loggingObservable;
	private ErrorHandlerObservable errorHandlerObservable;
	private ArrayList items= new ArrayList();
	private LoggingKeyListener keyListener;
	private Find finder= new Find();
	private JScrollBar verticalScrollbar;
	private int currentValue= 0;
	private int currentCursorPos= 0;
	private int currentSelectionLength= 0;
	
	
	/**
	 * This constructor instantiates a read only text Panel.
	 * 
	 * @param name the Name of the panel
	 */
	public TextReadOnlyPanel(String name){
		setName(name);
		setLayout(new BorderLayout());
		keyListener= new LoggingKeyListener(this);
	}
	
	
	/**
	 * This method repaints the panel and restores settings lost at the refresh.
	 * 
	 */
	public void repaint(){
		super.repaint();
		// Restores scroll position and selection after a refresh. The null checks cover calls made
		// before create has built the widgets.
		if(verticalScrollbar != null){
			verticalScrollbar.setValue(currentValue);
		}
		if(textPane!= null){
			textPane.select(currentCursorPos, currentCursorPos + currentSelectionLength);
		}
	}
	
	
	/**
	 * This method delivers the key listener.
	 * 
	 * @return the key listener
	 */
	public LoggingKeyListener getKeyListener(){
		return keyListener;
	}
	
	
	/**
	 * This method sets the logging observable for the selection of individual simulation's logging files.
	 * 
	 * @param observable logging observable
	 */
	public void setLoggingObservable(LoggingObservable observable){
		loggingObservable= observable;
	}
	
	
	/**
	 * This method sets the error handler observable for the selection of individual simulation's error file.
	 * 
	 * @param observable the error handler observable
	 */
	public void setErrorHandlerObservable(ErrorHandlerObservable observable){
		errorHandlerObservable= observable;
	}
	
	
	/**
	 * This method sets the draw environment size.
	 * 
	 * @param d the dimension
	 */
	public void setDrawSize(Dimension d){
		if(scrollPane!= null){
			// Leaves a margin, so 800 x 600 becomes 797 x 590. Before create nothing is sized.
			scrollPane.setPreferredSize(new Dimension((new Double(d.getWidth())).intValue()-3 ,(new Double(d.getHeight())).intValue() - 10));
		}		
	}
	
	
	/**
	 * This method sets the document assigned to the read only panel.
	 * 
	 * @param doc the document
	 */
	public void setDocument(MyDocument doc){
		// A null document is ignored and the previous one kept. Before create the document is only
		// stored, and it is used when textPane is built.
		if(doc == null){
			return;
		}
		document= doc;
		if(textPane != null){
			textPane.setStyledDocument(doc);
		}
	}

	
	/**
	 * This method delivers the widgets of the text Panel.
	 * 
	 */
	public void create(){
		addKeyListener(keyListener);
		addFocusListener(new FocusListener(){
			@Override
			public void focusGained(FocusEvent e){
				// Focus on the panel passes to the text pane, with the caret at the start.
				textPane.grabFocus();
				textPane.setCaretPosition(0);
			}
			@Override
			public void focusLost(FocusEvent e){}
		});
		textPane= new JTextPane(document);
		textPane.addKeyListener(keyListener);
		textPane.setEditable(false);
		textPane.addMouseListener(new MouseListener(){
			@Override
			public void mouseClicked(MouseEvent e){}
			@Override
			public void mouseEntered(MouseEvent e){}
			@Override
			public void mouseExited(MouseEvent e){}
			@Override
			public void mousePressed(MouseEvent e){
				currentCursorPos= textPane.getCaretPosition();
			}
			@Override
			public void mouseReleased(MouseEvent e){
				// Selection start and length are remembered so repaint can restore them.
				currentCursorPos= textPane.getSelectionStart();
				if(textPane.getSelectedText() != null){
					currentSelectionLength= textPane.getSelectedText().length();
				}else{
					currentSelectionLength= 0;
				}
			}			
		});
		scrollPane= new JScrollPane(textPane);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		// The initial size follows the working panel, 8 pixels narrower and 40 pixels shorter.
		int w= (new Double(AgentGUI.getWorkingPanel().getSize().getWidth()-8)).intValue();
		int h= (new Double(AgentGUI.getWorkingPanel().getSize().getHeight()-40)).intValue();
		scrollPane.setPreferredSize(new Dimension(w,h));
		scrollPane.setMinimumSize(new Dimension(10, 10));
		verticalScrollbar= new JScrollBar(JScrollBar.VERTICAL);
		verticalScrollbar.addAdjustmentListener(new AdjustmentListener(){
			@Override
			public void adjustmentValueChanged(AdjustmentEvent e) {
				// Changes made while the panel is not showing do not overwrite the stored position
				// that repaint restores.
				if(isShowing()){
					currentValue= e.getValue();
				}
			}			
		});
		verticalScrollbar.setUnitIncrement(10);
		// This scrollbar replaces the default one so its adjustment listener tracks the position.
		scrollPane.setVerticalScrollBar(verticalScrollbar);
		this.add(scrollPane, BorderLayout.CENTER);
		save.addActionListener(new ActionListener(){			
			public void actionPerformed(ActionEvent e){		
				save();				
			}			
		});
		save.addKeyListener(keyListener);
		// The combo box stays disabled until addIterations supplies entries.
		iterationChoice.setEnabled(false);
		iterationChoice.addActionListener(this);
		iterationChoice.addKeyListener(keyListener);
		steerPanel.add(iterationChoice);
		steerPanel.add(save);
		this.add(steerPanel, BorderLayout.NORTH);
	}
	
	
	/**
	 * This method saves the content of the text panel into a user defined file (file chooser).
	 * 
	 * @throws IllegalArgumentException
	 */
	public void save() throws IllegalArgumentException{
		File dir =  new File(GlobalConstants.FILE_DIRECTORY);
		MyFileChooser fc = new MyFileChooser(dir);
		fc.setDialogTitle("Save "+getName());
		File destFile= fc.showDialogAndGetFile(this);
		// Focus returns to the text even when the chooser yields no file.
		textPane.grabFocus();
		if(destFile == null){
			return;
		}
		// The panel name selects the source file, and any other name copies nothing.
		if(getName().equals("actions.log")){
			loggingObservable.copyActionsFile(destFile);
		}else if(getName().equals("positions.log")){
			loggingObservable.copyPositionsFile(destFile);
		}else if(getName().equals("error.log")){
			errorHandlerObservable.copyErrorFile(destFile);
		}
	}

	
	/**
	 * This adds a number of iterations to the combo box rendering the user request of a simulation's subset of the current file.
	 * 
	 * @param iterationStart optional number as starting point of the displayed intervals
	 */
	public void addIterations(int iterationStart){
		int iterRound;
		String itemString;
		// This adds one entry per block of ten iterations up to iterationStart. For example, 25
		// gives i = 0, 10, 20 and the entries Iteration 0 - 9, Iteration 10 - 19 and Iteration 20
		// - 29. A negative value adds nothing, and entries already in items are skipped.
		for(int i= 0; i<=iterationStart; i+=10){
			iterRound= (i/10)*10;
			itemString= "Iteration "+iterRound+" - "+(iterRound+9);
			if(!items.contains(itemString)){
				items.add(itemString);
				iterationChoice.addItem(itemString);
				if(iterationChoice.getItemCount()>0){
					iterationChoice.setEnabled(true);
				}else{
					iterationChoice.setEnabled(false);
				}
			}
		}
		// The text is reloaded for the selected block after the list may have changed.
		actionPerformed(new ActionEvent(iterationChoice, 0, ""));		
	}

	
	/**
	 * This method initializes the combo boxes for the iteration interval choice on a new simulation.
	 * 
	 */
	public void initIterations() {
		// The listener is detached while clearing, so removing items, which changes the selection,
		// triggers no log reads. Items are removed from the end.
		iterationChoice.removeActionListener(this);
		items.clear();
		int numOfItems= 0;
		while ((numOfItems = iterationChoice.getItemCount()) > 0) {
			iterationChoice.removeItemAt(numOfItems - 1);
		}
		iterationChoice.setEnabled(false);
		iterationChoice.addActionListener(this);
		
		finder.init();
	}

	
	/**
	 * This method handles the request for a simulation's subset of the current file and lists it in the panel.
	 * 
	 */
	@Override
	public void actionPerformed(ActionEvent e){
		int index= ((JComboBox)e.getSource()).getSelectedIndex();
		// Index 2 selects iterations 20 to 30. For actions.log the first block starts at 1 instead
		// of 0.
		int iteration= index*10;
		if(getName().equals("actions.log")){
			if(iteration==0){
				loggingObservable.readActionsIterations("% Iteration ", iteration+1,iteration+10);	
			}else{
				loggingObservable.readActionsIterations("% Iteration ", iteration,iteration+10);			
			}
		}else if(getName().equals("positions.log")){
			loggingObservable.readPositionsIterations("% Iteration ", iteration, iteration+10);
		}else if(getName().equals("error.log")){
			// Without both an agents file and a rules file, the error log is closed and read with
			// an empty prefix and the range 0 to 0.
			if((GlobalConstants.AGENT_INPUT_FILE.length() == 0)||(GlobalConstants.RULES_INPUT_FILE.length() == 0)){
				errorHandlerObservable.close();
				errorHandlerObservable.readErrorIterations("", 0, 0);
			}else{
				if(iteration==0){
					errorHandlerObservable.readErrorIterations("% Iteration ", iteration,iteration+10);	
				}else{
					errorHandlerObservable.readErrorIterations("% Iteration ", iteration,iteration+10);			
				}
			}
		}
		//must be initialized for each selection
		finder.init();
		textPane.setCaretPosition(0);
		textPane.grabFocus();
	}


	/**
	 * This method opens the search bar for the current text panel to find a specific String.
	 * 
	 */
	@Override
	public void find(){
		textPane.grabFocus();
		finder.setComponent(textPane);
		// Centres the finder horizontally over this panel, two menu-bar heights from the top.
		int posX= getX() +textPane.getX()+((getWidth()- finder.getWidth())/2);
		int posY= AgentGUI.getMenubar().getHeight()*2;
		finder.setLocation(posX, posY);
		finder.setVisible(true);				
	}


	/**
	 * This method shows the next found String after the search started.
	 * 
	 */
	public void findNext(){
		// The bar is opened if the finder reports no last search. Otherwise the next match is
		// shown.
		if(!finder.wasLastSearch()){
			find();
		}else{
			finder.doNextFind();
		}
	}	
}
