package agent_system.io.gui.agents_rules;

import agent_system.agent.MyDocument;
import agent_system.global.GlobalConstants;
import agent_system.io.file.FileHandler;
import agent_system.io.gui.AgentGUI;
import agent_system.io.gui.QuestionDialog;
import agent_system.io.gui.steer.MenuBar;
import agent_system.io.gui.steer.SteerPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;

import javax.swing.JButton;

/**
 * A panel for showing and editing agents file in GUI.
 */
public class AgentsPanel extends ExtendedTextPanel implements HandlerPanel{
	private static final long serialVersionUID = 1L;
	/** Document for keeping the agents document when editing text in the agent pane.<br> The kept document is restored when editing agents is reset. */
	private MyDocument docOriginal;
	/** Question dialog for handling question when loading or saving a file. */
	private QuestionDialog dialog;
	/** KeyListener used for keys pressed in this panel. */
	private KeyListenerPanels keyListener;
	
	/**
	 * Constructor.
	 */
	public AgentsPanel(String name, AgentGUI gui, KeyListenerPanels keyListener) {
		this.gui = gui;
		this.keyListener = keyListener;
	}
	
	/**
	 * Create agentspanel and add listeners.
	 */
	public void create(){
		super.create();
		addKeyListener(keyListener); //Add keylistener for this AgentsPanel
		addFocusListener(new FocusListener(){
			public void focusGained(FocusEvent e){
				// When this panel gains focus, focus is passed to a button. A disabled New button
				// means edit mode, where Save is enabled.
				if(newButton.isEnabled()){
					newButton.grabFocus();
				}else{
					saveButton.grabFocus();
				}
			}
			public void focusLost(FocusEvent e){}
		});
		//Add keylistener to every control component in this AgentsPanel
		textPane.addKeyListener(keyListener);
		newButton.addKeyListener(keyListener);
		openButton.addKeyListener(keyListener);
		modifyButton.addKeyListener(keyListener);
		resetButton.addKeyListener(keyListener);
		saveButton.addKeyListener(keyListener);
		saveAsButton.addKeyListener(keyListener);
		// The panel starts in view mode: New, Open and Modify are enabled, and Reset, Save and
		// Save As are disabled.
		setAgentsButtons(false);
	}

	/**
	 * Select the latest selection in the textPane and grab focus for the AgentsPanel.
	 */
	public void grabFocus(){
		// The last selection is restored before focus is taken, so the caret comes back where it
		// was.
		textPane.select(currentCursorPos, currentCursorPos + currentSelectionLength);
		super.grabFocus();
	}
	
	/**
	 * Add agent text to agent file, save file and initialize agents.
	 */
	public void save(){
		if(SteerPanel.isDebug() && !SteerPanel.isTestFlag()) System.out.println("++++++++++++++++++++ AgentsPanel.save ++++++++++++++++++++");
		File dir = new File(GlobalConstants.FILE_DIRECTORY);
		MyFileChooser fc = new MyFileChooser(dir);
		fc.setDialogTitle("Save new agents file");
		// The text is trimmed and exactly one newline is appended, so "a\n\n  " is saved as "a\n".
		// A null file means the chooser was cancelled, and the pane stays in edit mode.
		File file = fc.showAndSaveToFile(this, GlobalConstants.replaceAgentErrorMessages(textPane.getText().trim() + "\n")); //Save with a newline character at the end of the file
		if(file != null){
			textPane.setEditable(false);
			// Clearing the kept document means a reset can no longer return to the text from
			// before editing.
			docOriginal = null;
			
			// Set the selected directory or chosen file to GlobalConstants
			String dirNew = GlobalConstants.extractDirectory(file.getAbsolutePath());
			// The chosen directory becomes the chooser's start next time. AGENT_INPUT_FILE becomes
			// the path that saveFile later writes to.
			GlobalConstants.FILE_DIRECTORY = dirNew;
			GlobalConstants.AGENT_INPUT_FILE = GlobalConstants.FILE_DIRECTORY + File.separator + file.getName();
			
			//Read agent file
			AgentGUI.getCommander().readNewAgents(file);
			
			setAgentsButtons(false);
			((AgentsRulesPanel)getParent()).setDisabledUniversePanelAndMenu(true);
			AgentGUI.getMenubar().setEnabledEntry(MenuBar.MENU_AGENT_POS, MenuBar.FIND, false);
			AgentGUI.getMenubar().setEnabledEntry(MenuBar.MENU_AGENT_POS, MenuBar.REPLACE, false);
			
			textPane.select(currentCursorPos, currentCursorPos + currentSelectionLength);
			isNewFile = false;
			// Dropping the edits stops undo from stepping back into text from before the save.
			textPane.undoManager.discardAllEdits();	//Not enable undo/redo in this new document, when save file
		}
	}

	/**
	 * Open existing agents file. Then read file and set as doc.
	 */
	public void load(){
		if(SteerPanel.isDebug() && !SteerPanel.isTestFlag()) System.out.println("++++++++++++++++++++ AgentsPanel.load ++++++++++++++++++++");
		File dir = new File(GlobalConstants.FILE_DIRECTORY);
		MyFileChooser fc = new MyFileChooser(dir);
		fc.setDialogTitle("Open agents file");
		int returnVal = fc.showOpenDialog(gui);
		// A cancelled chooser leaves FILE_DIRECTORY and AGENT_INPUT_FILE unchanged.
		if (returnVal == MyFileChooser.APPROVE_OPTION){
			File file = fc.getSelectedFile();

			// Set the selected directory or chosen file to GlobalConstants
			String dirNew = GlobalConstants.extractDirectory(file.getAbsolutePath());
			GlobalConstants.FILE_DIRECTORY = dirNew;
			GlobalConstants.AGENT_INPUT_FILE = GlobalConstants.FILE_DIRECTORY + File.separator + file.getName();
			
			//Read agent file
			AgentGUI.getCommander().readNewAgents(file);
			
			textPane.select(currentCursorPos, currentCursorPos + currentSelectionLength);
		}
	}

	/**
	 * Do nothing.
	 */
	public void cancel(){
		//Do nothing
	}
	
	/**
	 * Add listeners to the steer panel.
	 */
	protected void createSteerPanel(){
		super.createSteerPanel();

		newButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				newFile();
			}
		});
		openButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				openFile();
			}
		});
		modifyButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				modifyFile();
			}
		});
		resetButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				resetFile();
			}
		});
		saveButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				saveFile();
			}
		});
		saveAsButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				saveAsFile();
			}
		});
	}
	
	/**
	 * New text file. Create a new document and enabling editing text in the agent pane.
	 */
	public void newFile(){
		// These methods are also called outside the button, so the button's enabled state is the
		// gate.
		if(!newButton.isEnabled()) return;
		
		((AgentsRulesPanel)getParent()).setDisabledUniversePanelAndMenu(false);
		
		setAgentsButtons(true);
		
		// Keep doc, in order to continue this file when resetting
		docOriginal = doc;
		doc = new MyDocument();
		setDoc(doc);
		lastFileNameForNew = fileName.getText();
		fileName.setText("  Current file: ");
		textPane.setEditable(true);
		textPane.grabFocus();
		textPane.select(currentCursorPos, currentCursorPos + currentSelectionLength);
		// Marks the text as new so saveFile routes it through saveAsFile instead of overwriting
		// AGENT_INPUT_FILE.
		isNewFile = true;
		
		// Enable find/replace menu items
		AgentGUI.getMenubar().setEnabledEntry(MenuBar.MENU_AGENT_POS, MenuBar.FIND, true);
		AgentGUI.getMenubar().setEnabledEntry(MenuBar.MENU_AGENT_POS, MenuBar.REPLACE, true);
	}

	/**
	 * Open existing text file. Make a dialog for save log files. Then load new file in the agent pane.
	 */
	public void openFile(){ //Action performed for openButton
		if(!openButton.isEnabled()) return;
		
		String message = "Attention: On opening the new agents setting the current log files will be overwritten!";
		String  question = "Save log files?";
		// Set position of question dialog at the same spot as the agents pane.
		int posX = gui.getX() + textPane.getX();
		// The dialog is placed below three menu-bar heights plus the steer panel. For example, gui
		// y 100, menu bar 20 and steer panel 30 give 190.
		int posY = gui.getY() + AgentGUI.getMenubar().getHeight() * 3 + steerPanel.getHeight();
		if(SteerPanel.isDebug() && !SteerPanel.isTestFlag()) System.out.println("++++++++++++++++++++ AgentsPanel.openFile ++++++++++++++++++++");
		// True makes the dialog call load(). The call blocks until the dialog is hidden, because
		// it is modal.
		dialog = new QuestionDialog(gui, this, true, "Question", message, question, posX, posY);
		dialog.setVisible(true);
	}
	
	/**
	 * Modify agent file text. Enabling editing text in the agent pane.
	 */
	public void modifyFile(){
		if(!modifyButton.isEnabled()) return;
		
		((AgentsRulesPanel)getParent()).setDisabledUniversePanelAndMenu(false);
		
		setAgentsButtons(true);
		
		// Keep doc, in order to continue this file when resetting
		docOriginal = doc;
		setDoc(doc);
		textPane.setEditable(true);
		textPane.grabFocus();
		textPane.select(currentCursorPos, currentCursorPos + currentSelectionLength);
		// Edits are dropped so undo cannot remove text that was loaded before editing began.
		textPane.undoManager.discardAllEdits();	//Discard all edits when switching to modify textPane
		// Enable find/replace menu items
		AgentGUI.getMenubar().setEnabledEntry(MenuBar.MENU_AGENT_POS, MenuBar.FIND, true);
		AgentGUI.getMenubar().setEnabledEntry(MenuBar.MENU_AGENT_POS, MenuBar.REPLACE, true);
	}

	/**
	 * Stop editing text in the agent pane, reset to original document and set status bar to last file name.
	 */
	public void resetFile(){
		if(!resetButton.isEnabled()) return;
		
		textPane.setEditable(false);
		// Reset is enabled only in edit mode, and both newFile and modifyFile set docOriginal on
		// entering it.
		doc = docOriginal;
		setDoc(doc);
		docOriginal = null;
		// lastFileNameForNew is set only by newFile, so after modifyFile the status text is left
		// as it is.
		if(lastFileNameForNew.length() > 0){
			fileName.setText(lastFileNameForNew);
			lastFileNameForNew = "";
		}
		setAgentsButtons(false);
		((AgentsRulesPanel)getParent()).setDisabledUniversePanelAndMenu(true);
		AgentGUI.getMenubar().setEnabledEntry(MenuBar.MENU_AGENT_POS, MenuBar.FIND, false);
		AgentGUI.getMenubar().setEnabledEntry(MenuBar.MENU_AGENT_POS, MenuBar.REPLACE, false);
		textPane.select(currentCursorPos, currentCursorPos + currentSelectionLength);
		isNewFile = false;
	}
	
	/**
	 * Save agent file. Set new directory, current file and update current agents in simulation.<br>
	 * New texts are allowed to be saved, included in the current file.
	 */
	public void saveFile(){
		if(!saveButton.isEnabled()) return;
		
		// The file is written in place only when a path is known and the text did not come from
		// newFile. Otherwise it goes through saveAsFile, which asks about the log files first.
		if(GlobalConstants.AGENT_INPUT_FILE.length() != 0 && !isNewFile){
			textPane.setEditable(false);
			File file = new File(GlobalConstants.AGENT_INPUT_FILE); //Save to file and reinitialize
			
			// Get the directory and file from the file path
			String dirNew = GlobalConstants.extractDirectory(file.getAbsolutePath());
			GlobalConstants.FILE_DIRECTORY = dirNew;
			GlobalConstants.AGENT_INPUT_FILE = GlobalConstants.FILE_DIRECTORY + File.separator + file.getName();

			new FileHandler().writeToFile(file, GlobalConstants.replaceAgentErrorMessages(textPane.getText().trim() + "\n")); //Save with a newline character at the end of the file
			AgentGUI.getCommander().readNewAgents(file); //Read agent file
			setAgentsButtons(false);
			((AgentsRulesPanel)getParent()).setDisabledUniversePanelAndMenu(true);
			
			textPane.select(currentCursorPos, currentCursorPos + currentSelectionLength);
		}else{ //Save new text to new file
			saveAsFile();
		}
	}

	/**
	 * Save agent file as a new file in another directory. Set new current agents file and update agents which affect the simulation.<br>
	 * New texts are allowed to be saved, included in the new file.
	 */
	public void saveAsFile(){
		if(!saveAsButton.isEnabled()) return;
		
		String message = "Attention: On saving the new agents setting the current log files will be overwritten!";
		String  question = "Save log files?";
		// Set position of question dialog at the same spot as the agents pane.
		int posX = gui.getX() + textPane.getX();
		int posY = gui.getY() + AgentGUI.getMenubar().getHeight() * 3 + steerPanel.getHeight();
		// False makes the dialog call save(), which opens a file chooser.
		dialog = new QuestionDialog(gui, this, false, "Question", message, question, posX, posY);
		dialog.setVisible(true);
	}
	
	/**
	 * Disable modifying agent file. Set buttons in steer panel and corresponding control elements in the menubar.
	 */
	public void disableModify(){
		setButtonEnabled(modifyButton, MenuBar.MODIFY, false);
	}

	/**
	 * Do undo with text edits performed in agent pane. Set corresponding control elements in the menubar.
	 */
	public void performUndo(){
		// Undo works only while the pane is editable. The menu entries are updated from the undo
		// manager's state afterwards.
		if(textPane.isEditable() && textPane.undoManager.canUndo()){
			textPane.undoManager.undo();
			if(!textPane.undoManager.canUndo()) AgentGUI.getMenubar().setEnabledEntry(MenuBar.MENU_AGENT_POS, MenuBar.UNDO, false);
			if(textPane.undoManager.canRedo()) AgentGUI.getMenubar().setEnabledEntry(MenuBar.MENU_AGENT_POS, MenuBar.REDO, true);
		}
	}

	/**
	 * Do redo with text edits performed in agent pane. Set corresponding control elements in the menubar.
	 */
	public void performRedo(){
		if(textPane.isEditable() && textPane.undoManager.canRedo()){
			textPane.undoManager.redo();
			if(!textPane.undoManager.canRedo()) AgentGUI.getMenubar().setEnabledEntry(MenuBar.MENU_AGENT_POS, MenuBar.REDO, false);
			if(textPane.undoManager.canUndo()) AgentGUI.getMenubar().setEnabledEntry(MenuBar.MENU_AGENT_POS, MenuBar.UNDO, true);
		}
	}
	
	/**
	 * Set buttons in steer panel and corresponding control elements in the menubar. Grab focus for the save button if allowed to modify agents file. Otherwise grab focus for open button.
	 * @param modifyAgents	If allowed to modify agents file.
	 */
	private void setAgentsButtons(boolean modifyAgents){
		setButtonEnabled(newButton, MenuBar.NEW, !modifyAgents);
		setButtonEnabled(openButton, MenuBar.OPEN, !modifyAgents);
		setButtonEnabled(modifyButton, MenuBar.MODIFY, !modifyAgents);
		setButtonEnabled(resetButton, MenuBar.RESET, modifyAgents);
		setButtonEnabled(saveButton, MenuBar.SAVE, modifyAgents);
		setButtonEnabled(saveAsButton, MenuBar.SAVEAS, modifyAgents);
		// In edit mode focus goes to Save. Leaving edit mode turns off undo, redo, find and
		// replace, hides their dialogs and drops the undo history.
		if(modifyAgents){
			saveButton.grabFocus();
		}else{
			// A null button changes only the menu entry.
			setButtonEnabled(null, MenuBar.UNDO, modifyAgents); //Undo
			setButtonEnabled(null, MenuBar.REDO, modifyAgents); //Redo
			setButtonEnabled(null, MenuBar.FIND, modifyAgents); //Find
			setButtonEnabled(null, MenuBar.REPLACE, modifyAgents); //Replace
			finder.setVisible(false);
			replacer.setVisible(false);
			
			textPane.undoManager.discardAllEdits();	//Discard all edits when not allowed to Undo/Redo
			openButton.grabFocus();
		}
	}
	
    /**
     * Handle the logic for enabling a button or a JMenuItem.
     * @param button		A button in the steer panel in <code>AgentsPanel</code>. Use <code>null</code> if only a corresponding JMenuItem should be enabled.
     * @param entryPos		The position of JMenuItem for file command in the menu bar.
     * @param value			If the button should be enabled or not.
     */
    private void setButtonEnabled(JButton button, int entryPos, boolean value){
    	if(button != null) button.setEnabled(value);
    	AgentGUI.getMenubar().setEnabledEntry(MenuBar.MENU_AGENT_POS, entryPos, value);
    }
}
