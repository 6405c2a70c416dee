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
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;

/**
 * This class defines a panel showing the rules document.
 * For creating new, opening, modifying, editing, resetting, saving and saving as a rules file
 * the corresponding widgets and methods are delivered (see @immplements HandlerPanel).
 */
public class RulesPanel extends ExtendedTextPanel implements HandlerPanel{
	private static final long serialVersionUID = 1L;
	/**
	 * Backup of the document shown before newFile or modifyFile. resetFile puts it back, and a
	 * save clears it.
	 */
	private MyDocument docOriginal;
	private QuestionDialog dialog;
	private KeyListenerPanels keyListener;

	/**
	 * This constructor instantiates a rules document panel and sets the GUI.
	 * 
	 * @param name the name of the panel
	 * @param gui the GUI
	 * @param keyListener Listener for key actions
	 */
	public RulesPanel(String name, AgentGUI gui, KeyListenerPanels keyListener){
		this.gui= gui;
		this.keyListener= keyListener;
	}
	
	/**
	 * This method delivers the widgets of a rules document Panel.
	 * 
	 */
	@Override
	public void create(){
		super.create();
		addKeyListener(keyListener);
		textPane.addKeyListener(keyListener);
		newButton.addKeyListener(keyListener);
		openButton.addKeyListener(keyListener);
		modifyButton.addKeyListener(keyListener);
		resetButton.addKeyListener(keyListener);
		saveButton.addKeyListener(keyListener);
		saveAsButton.addKeyListener(keyListener);
		// The panel starts in view mode: new, open and modify are available, while reset, save and
		// save as are not.
		setRulesButtons(false);
	}
	
	
	/**
	 * This method shows a file chooser for saving the content of the rules document.
	 * 
	 */
	@Override
	public void save() {
		if(SteerPanel.isDebug()&&!SteerPanel.isTestFlag()){System.out.println("++++++++++++++ RulesPanel.save ++++++++++++++");}
		File dir =  new File(GlobalConstants.FILE_DIRECTORY);
		MyFileChooser fc = new MyFileChooser(dir);
		fc.setDialogTitle("Save new rules file");	
		// The text is trimmed, ends with exactly one newline and passes through
		// replaceRulesErrorMessages. A null result leaves the panel in edit mode with its backup
		// intact.
		File file= fc.showAndSaveToFile(this, GlobalConstants.replaceRulesErrorMessages(textPane.getText().trim()+"\n"));
		if(file!= null){
			textPane.setEditable(false);
			// The saved text is now the current state, so there is no backup left to reset to.
			docOriginal= null;
			String dirNew= GlobalConstants.extractDirectory(file.getAbsolutePath());
			GlobalConstants.FILE_DIRECTORY= dirNew;
			// RULES_INPUT_FILE is the target that saveFile later overwrites without a dialog, so
			// it must point at the file just written.
			GlobalConstants.RULES_INPUT_FILE= GlobalConstants.FILE_DIRECTORY+File.separator+file.getName();
			// The second argument is true only when the agents panel is not in modify mode.
			AgentGUI.getCommander().readNewRules(file, !((AgentsRulesPanel)getParent()).isAgentsPanelModify());

			setRulesButtons(false);
			((AgentsRulesPanel)getParent()).setDisabledUniversePanelAndMenu(true);
			AgentGUI.getMenubar().setEnabledEntry(MenuBar.MENU_RULES_POS, MenuBar.FIND, false);	
			AgentGUI.getMenubar().setEnabledEntry(MenuBar.MENU_RULES_POS, MenuBar.REPLACE, false);
			
			textPane.select(currentCursorPos, currentCursorPos + currentSelectionLength);
			// From here on saveFile writes straight to RULES_INPUT_FILE instead of asking for a
			// name.
			isNewFile= false;
			// Clearing the edits keeps undo from reaching back to text from before the save.
			textPane.undoManager.discardAllEdits();
		}		
	}

	
	/**
	 * This method shows a file chooser for loading the rules document.
	 * 
	 */
	@Override
	public void load() {
		if(SteerPanel.isDebug()&&!SteerPanel.isTestFlag()){System.out.println("++++++++++++++ RulesPanel.load ++++++++++++++");}
		File dir =  new File(GlobalConstants.FILE_DIRECTORY);
		MyFileChooser fc = new MyFileChooser(dir);
		fc.setDialogTitle("Open rules file");
		int returnVal = fc.showOpenDialog(gui);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			String dirNew= GlobalConstants.extractDirectory(file.getAbsolutePath());
			GlobalConstants.FILE_DIRECTORY= dirNew;	
			GlobalConstants.RULES_INPUT_FILE= GlobalConstants.FILE_DIRECTORY+File.separator+file.getName();
			AgentGUI.getCommander().readNewRules(file, !((AgentsRulesPanel)getParent()).isAgentsPanelModify());
			textPane.select(currentCursorPos, currentCursorPos + currentSelectionLength);
		}		
	}


	/**
	 * Does Nothing until now!
	 * 
	 */
	@Override
	public void cancel(){}

	
	/**
	 * This method creates a Steer Panel for the selection of dedicated actions.
	 * 
	 */
	@Override
	protected void createSteerPanel(){
		super.createSteerPanel();
		
		newButton.addActionListener(new ActionListener(){			
			@Override
			public void actionPerformed(ActionEvent e){		
				newFile();
			}			
		});
		openButton.addActionListener(new ActionListener(){			
			@Override
			public void actionPerformed(ActionEvent e){		
				openFile();
			}			
		});
		modifyButton.addActionListener(new ActionListener(){			
			@Override
			public void actionPerformed(ActionEvent e){		
				modifyFile();
			}			
		});
		resetButton.addActionListener(new ActionListener(){			
			@Override
			public void actionPerformed(ActionEvent e){		
				resetFile();
			}			
		});	
		saveButton.addActionListener(new ActionListener(){			
			@Override
			public void actionPerformed(ActionEvent e){		
				saveFile();
			}			
		});	
		saveAsButton.addActionListener(new ActionListener(){			
			@Override
			public void actionPerformed(ActionEvent e){		
				saveAsFile();
			}			
		});	
	}

	
	/**
	 * This method is initiated on the request for a new rules definition.
	 * It disables the universe panel and menu and starts an empty editable document.
	 * 
	 */
	@Override
	public void newFile() {
		// The button's enabled state gates every caller of this method, not only clicks, so a call
		// in the wrong mode does nothing.
		if(!newButton.isEnabled()){
			return;
		}
		((AgentsRulesPanel)getParent()).setDisabledUniversePanelAndMenu(false);
		setRulesButtons(true);		
		//set the current rules to backup first
		docOriginal= doc;
		doc= new MyDocument();
		setDoc(doc);
		// The label is kept so resetFile can put it back.
		lastFileNameForNew= fileName.getText();
		fileName.setText("  Current file: ");
		textPane.setEditable(true);
		textPane.grabFocus();
		textPane.select(currentCursorPos, currentCursorPos + currentSelectionLength);
		// Marks the document as unnamed so saveFile routes to saveAsFile.
		isNewFile= true;
		AgentGUI.getMenubar().setEnabledEntry(MenuBar.MENU_RULES_POS, MenuBar.FIND, true);	
		AgentGUI.getMenubar().setEnabledEntry(MenuBar.MENU_RULES_POS, MenuBar.REPLACE, true);	
	}

	
	/**
	 * This method is initiated on the request for a new existing rules definition.
	 * It starts a question dialog to request if the current log files should be saved.
	 * 
	 */
	@Override
	public void openFile() {
		if(!openButton.isEnabled()){
			return;
		}
		String message= "Attention: On open the new rules definition the current log files will be overwritten!";
		String question= "Save log files?";
		int posX= gui.getX()+ textPane.getX();
		posX+= (getWidth()+15);
		int posY = gui.getY()+ AgentGUI.getMenubar().getHeight()*3+steerPanel.getHeight();
		// The flag is true here and false in saveAsFile, and the panel passes itself to the
		// dialog. The dialog sits 15 pixels right of this panel and three menu-bar heights plus
		// the steer panel height below the window top.
		dialog= new QuestionDialog(gui, this, true, "Question", message, question, posX, posY);
		dialog.setVisible(true);
	}

	/**
	 * This method is initiated on the request to modify the current rules definition.
	 * It disables the universe panel and menu and makes the current document editable.
	 * 
	 */
	@Override
	public void modifyFile() {
		if(!modifyButton.isEnabled()){
			return;
		}
		((AgentsRulesPanel)getParent()).setDisabledUniversePanelAndMenu(false);
		setRulesButtons(true);
		//set the current rules to backup first
		docOriginal= doc;
		setDoc(doc);
		textPane.setEditable(true);
		textPane.grabFocus();
		textPane.select(currentCursorPos, currentCursorPos + currentSelectionLength);
		// Undo starts from the state at which modification began.
		textPane.undoManager.discardAllEdits();
		AgentGUI.getMenubar().setEnabledEntry(MenuBar.MENU_RULES_POS, MenuBar.FIND, true);	
		AgentGUI.getMenubar().setEnabledEntry(MenuBar.MENU_RULES_POS, MenuBar.REPLACE, true);	
	}

	
	/**
	 * This method is initiated on the request to reset the current modification of the rules definition.
	 * The original state will be set and the new rules file name assigned temporarily are resetted too.
	 * 
	 */
	@Override
	public void resetFile() {
		if(!resetButton.isEnabled()){
			return;
		}
		textPane.setEditable(false);

		doc= docOriginal;
		setDoc(doc);
		docOriginal= null;
		// This is only non-empty after newFile replaced the label. After a plain modify the label
		// is left as it is.
		if(lastFileNameForNew.length()>0){
			fileName.setText(lastFileNameForNew);
			lastFileNameForNew= "";
		}
		setRulesButtons(false);
		((AgentsRulesPanel)getParent()).setDisabledUniversePanelAndMenu(true);
		AgentGUI.getMenubar().setEnabledEntry(MenuBar.MENU_RULES_POS, MenuBar.FIND, false);	
		AgentGUI.getMenubar().setEnabledEntry(MenuBar.MENU_RULES_POS, MenuBar.REPLACE, false);	
		textPane.select(currentCursorPos, currentCursorPos + currentSelectionLength);
		isNewFile= false;
	}


	/**
	 * This method is initiated on the request to save the modifications (after modify and new).
	 * If there is no valid file existing or the file is new, save as is started instead.
	 * 
	 */
	@Override
	public void saveFile() {
		if(SteerPanel.isDebug()&&!SteerPanel.isTestFlag()){System.out.println("++++++++++++++ RulesPanel.saveFile ++++++++++++++");}
		if(!saveButton.isEnabled()){
			return;
		}
		// A document begun with newFile, or a missing rules file name, always goes through the
		// save-as dialog. Only a modification of a named file is written back directly.
		if((GlobalConstants.RULES_INPUT_FILE.length() == 0)||isNewFile){
			saveAsFile();
		}else{
			textPane.setEditable(false);
			//just complete the file
			File file= new File(GlobalConstants.RULES_INPUT_FILE);
			String dirNew= GlobalConstants.extractDirectory(file.getAbsolutePath());
			GlobalConstants.FILE_DIRECTORY= dirNew;	
			// The path is rebuilt from the extracted directory and the file name, and the
			// directory is remembered for the next chooser.
			GlobalConstants.RULES_INPUT_FILE= GlobalConstants.FILE_DIRECTORY+File.separator+file.getName();
			FileHandler fileHandler = new FileHandler();
			// The file is written in the same form as in save(): trimmed, one trailing newline,
			// error messages replaced.
			fileHandler.writeToFile(file, GlobalConstants.replaceRulesErrorMessages(textPane.getText().trim()+"\n"));
			AgentGUI.getCommander().readNewRules(file, !((AgentsRulesPanel)getParent()).isAgentsPanelModify());
			setRulesButtons(false);
			((AgentsRulesPanel)getParent()).setDisabledUniversePanelAndMenu(true);
			textPane.select(currentCursorPos, currentCursorPos + currentSelectionLength);
		}
	}


	/**
	 * This method is initiated on the request to save the modifications under a new file.
	 * A question dialog is started to request if the log files should be saved.
	 * 
	 */
	@Override
	public void saveAsFile() {
		if(!saveAsButton.isEnabled()){
			return;
		}	
		String message= "Attention: On saving the new rules definition the current log files will be overwritten!";
		String question= "Save log files?";
		int posX= gui.getX()+ textPane.getX();
		posX+= (getWidth()+15);
		int posY = gui.getY()+ AgentGUI.getMenubar().getHeight()*3+steerPanel.getHeight();
		dialog= new QuestionDialog(gui, this, false, "Question", message, question, posX, posY);
		dialog.setVisible(true);
	}	
	
	/**
	 * This method disables the modification of the current rules file.
	 * 
	 */
	public void disableModify(){
		setButtonEnabled(modifyButton, MenuBar.MODIFY, false);
	}

	
	/**
	 * This method performs the undo in the rules document. 
	 * If the undo is possible the redo will be set to available.
	 * 
	 */
	public void performUndo(){
		// Undo only works while editing. Afterwards the menu entries follow the manager: undo is
		// disabled when nothing is left, and redo is enabled.
		if (textPane.isEditable() && textPane.undoManager.canUndo()){
			textPane.undoManager.undo();
			if(!textPane.undoManager.canUndo()){
				AgentGUI.getMenubar().setEnabledEntry(MenuBar.MENU_RULES_POS, MenuBar.UNDO, false);	
			}
			if(textPane.undoManager.canRedo()){
				AgentGUI.getMenubar().setEnabledEntry(MenuBar.MENU_RULES_POS, MenuBar.REDO, true);
			}
		}
	}
	
	
	/**
	 * This method performs the redo in the rules document. 
	 * If the redo is possible the undo will be set to available.
	 * 
	 */
	public void performRedo(){
		if (textPane.isEditable() && textPane.undoManager.canRedo()){
			textPane.undoManager.redo();
			if(!textPane.undoManager.canRedo()){
				AgentGUI.getMenubar().setEnabledEntry(MenuBar.MENU_RULES_POS, MenuBar.REDO, false);	
			}
			if(textPane.undoManager.canUndo()){
				AgentGUI.getMenubar().setEnabledEntry(MenuBar.MENU_RULES_POS, MenuBar.UNDO, true);
			}
		}
	}

	
	/**
	 * This method sets the enablity of the rules widgets on the basis of a given boolean.
	 * 
	 * @param modifyRules true/false the modify rules is selected/unselected
	 */
	private void setRulesButtons(boolean modifyRules){
		// true enters edit mode: new, open and modify go off, and reset, save and save as come on.
		// false reverses that.
		setButtonEnabled(newButton, MenuBar.NEW, !modifyRules);
		setButtonEnabled(openButton, MenuBar.OPEN, !modifyRules);
		setButtonEnabled(modifyButton, MenuBar.MODIFY, !modifyRules);
		setButtonEnabled(resetButton, MenuBar.RESET, modifyRules);
		setButtonEnabled(saveButton, MenuBar.SAVE, modifyRules);
		setButtonEnabled(saveAsButton, MenuBar.SAVEAS, modifyRules);
		if(modifyRules){
			saveButton.grabFocus();
		}else{
			// Undo, redo, find and replace exist only as menu entries, hence the null button.
			// Leaving edit mode also hides the find and replace bars and drops the undo history.
			setButtonEnabled(null, MenuBar.UNDO, modifyRules);	
			setButtonEnabled(null, MenuBar.REDO, modifyRules);	
			setButtonEnabled(null, MenuBar.FIND, modifyRules);	
			setButtonEnabled(null, MenuBar.REPLACE, modifyRules);
			finder.setVisible(false);
			replacer.setVisible(false);
			textPane.undoManager.discardAllEdits();
			openButton.grabFocus();
		}
	}
	
	
	/**
	 * This method sets the availability of a button.
	 * 
	 * @param button the button for the feature
	 * @param entryPos the id of the menu point
	 * @param value true/false the button/menu point is available/not available
	 */
	private void setButtonEnabled(JButton button, int entryPos, boolean value){	
		// A null button updates only the menu entry.
		if(button!= null){
			button.setEnabled(value);
		}
		AgentGUI.getMenubar().setEnabledEntry(MenuBar.MENU_RULES_POS, entryPos, value);	
	}

}
