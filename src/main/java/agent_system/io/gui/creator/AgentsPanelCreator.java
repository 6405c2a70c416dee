package agent_system.io.gui.creator;

import agent_system.agent.MyDocument;
import agent_system.global.GlobalConstants;
import agent_system.io.file.FileHandler;
import agent_system.io.gui.AgentGUI;
import agent_system.io.gui.agents_rules.MyFileChooser;
import agent_system.io.gui.steer.MenuBar;
import agent_system.io.gui.steer.SteerPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.util.HashSet;

import javax.swing.JFileChooser;

/**
 * AgentsPanelCreator is the creator version of the panel on the right hand side
 * of the screen. It displays all agents of the current simulation specified in
 * a agent text file, allows to modify them, add new agents, etc.
 */
public class AgentsPanelCreator extends AbstractAgentsPanel implements
		AgentsPanelIF {

	private static final long serialVersionUID = 1L;

	/**
	 * Contains the original document, restored on reset.
	 */
	private MyDocument docOriginal;

	/**
	 * Listens to key pressed events.
	 */
	private KeyListenerPanelCreator keyListener;

	/**
	 * Contains a reference to the creator panel.
	 */
	private AbstractCreatorPanel abstractCreatorPanel;

	/**
	 * Used to differentiate among different temporary files for saving the
	 * agent specifications.
	 */
	int tmpId = 0;

	/**
	 * Constructor.
	 */
	public AgentsPanelCreator(String simName, AgentGUI gui,
			KeyListenerPanelCreator keyListener) {
		this.gui = gui;
		this.keyListener = keyListener;
	}

	/**
	 * Saves current document to file.
	 */
	public void save() {
		if (SteerPanel.isDebug() && !SteerPanel.isTestFlag())
			System.out.println("++++++++++++++++++++ AgentsPanelCreator.save" +
					" ++++++++++++++++++++");
		File dir = new File(GlobalConstants.FILE_DIRECTORY);
		MyFileChooser fc = new MyFileChooser(dir);
		fc.setDialogTitle("Save new agents file");
		File file = fc.showAndSaveToFile(this,
				GlobalConstants.replaceAgentErrorMessages(textPane.getText().
						trim() + "\n"));
		// A null file means the dialog was cancelled or nothing was written; the panel stays in
		// edit mode.
		if (file != null) {
			textPane.setEditable(false);
			// After saving, the saved file is the reference state, so nothing is kept for reset.
			docOriginal = null;
			String dirNew = GlobalConstants.extractDirectory(file.
					getAbsolutePath());
			GlobalConstants.FILE_DIRECTORY = dirNew;
			GlobalConstants.AGENT_CREATOR_FILE = GlobalConstants.
			FILE_DIRECTORY + File.separator + file.getName();
			tmpId = 0;
			abstractCreatorPanel.readAndDisplayAgents(file, false, true);
			setAgentsButtons(false);
			// Restores the earlier caret and selection after the agents have been redisplayed.
			textPane.select(currentCursorPos,
					currentCursorPos + currentSelectionLength);
			isNewFile = false;
		}
	}

	/**
	 * Loads a new document specifying new agent rules from file.
	 */
	public void load() {
		if (SteerPanel.isDebug() && !SteerPanel.isTestFlag())
			System.out.println("++++++++++++++++++++ AgentsPanelCreator.load" +
					" ++++++++++++++++++++");
		File dir = new File(GlobalConstants.FILE_DIRECTORY);
		MyFileChooser fc = new MyFileChooser(dir);
		fc.setDialogTitle("Open agents file");
		int returnVal = fc.showOpenDialog(gui);
		// Only an approved selection changes the directory, the current file or the displayed
		// agents.
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			String dirNew = GlobalConstants.extractDirectory(file.
					getAbsolutePath());
			GlobalConstants.FILE_DIRECTORY = dirNew;
			GlobalConstants.AGENT_CREATOR_FILE = GlobalConstants.
			FILE_DIRECTORY + File.separator + file.getName();
			tmpId = 0;
			abstractCreatorPanel.readAndDisplayAgents(file, false, true);
			textPane.select(currentCursorPos,
					currentCursorPos + currentSelectionLength);
		}
	}

	/**
	 * Does nothing in the creator panel.
	 */
	public void cancel() {
	}

	/**
	 * Sets the filename choosen and specifies the number of agents having
	 * been read.
	 * @param fileNameNew The new filename.
	 * @param numberOfAgents The number of agents read during initialization.
	 * @param errorNum the number of errors found during initialization.
	 * @param warningsNum the number of warnings found during initialization.
	 */
	public void setFileName(final String fileNameNew,
			final String numberOfAgents, int errorNum, int warningsNum) {
		// For example, numberOfAgents "12" shows "; 12 agents. " after the file name.
		super.setFileName(fileNameNew, "; " + numberOfAgents + " agents. ",
				errorNum, warningsNum);
	}

	/**
	 * Creates the panel on the right hand side containing the text composing
	 * new agent rules.
	 */
	public void create() {
		super.create();
		this.addKeyListener(keyListener);
		this.addFocusListener(new FocusListener() {
			// Forwards panel focus to a button. newButton is enabled only outside edit mode, and
			// saveButton only inside it.
			public void focusGained(FocusEvent e) {
				if (newButton.isEnabled())
					newButton.grabFocus();
				else
					saveButton.grabFocus();
			}

			public void focusLost(FocusEvent e) {
			}
		});
		textPane.addKeyListener(keyListener);
		newButton.addKeyListener(keyListener);
		openButton.addKeyListener(keyListener);
		modifyButton.addKeyListener(keyListener);
		refreshButton.addKeyListener(keyListener);
		resetButton.addKeyListener(keyListener);
		saveButton.addKeyListener(keyListener);
		saveAsButton.addKeyListener(keyListener);
		saveAndInitButton.addKeyListener(keyListener);
	}

	/**
	 * Creates a new document for specifying agent rules.
	 */
	public void newFile() {
		// These isEnabled checks make keyboard and menu calls follow the button state.
		if (!newButton.isEnabled())
			return;
		setAgentsButtons(true);
		// Keeps the loaded document so resetFile can restore it.
		docOriginal = doc;
		doc = new MyDocument();
		setDoc(doc);
		// Remembers the creator file name so resetFile can restore it if the new document is
		// dropped.
		lastFileNameForNew = lastFileNameForCreator;
		lastFileNameForCreator = "";
		fileName.setText("  Current file: ");
		textPane.setEditable(true);
		textPane.grabFocus();
		textPane.select(currentCursorPos,
				currentCursorPos + currentSelectionLength);
		isNewFile = true;
		// Restarts the temporary file numbering. The empty document goes to tmp0.txt, and the
		// increment makes the next refresh write tmp1.txt.
		tmpId = 0;
		abstractCreatorPanel.readAgentsAndClearUndoEvents(writeToFile());
		tmpId++;
	}

	/**
	 * Opens a document for specifying agent rules.
	 */
	public void openFile() {
		if (!openButton.isEnabled())
			return;
		load();
	}

	/**
	 * Enables editing of the current document and the drawing panel.
	 */
	public void modifyFile() {
		if (!modifyButton.isEnabled())
			return;
		setAgentsButtons(true);
		docOriginal = doc;
		setDoc(doc);
		textPane.setEditable(true);
		textPane.grabFocus();
		textPane.select(currentCursorPos,
				currentCursorPos + currentSelectionLength);
		abstractCreatorPanel.setEnabledDrawPanel(true);
	}

	/**
	 * Reloads the file and displays the new contained agents.
	 */
	public void refreshAndRecoverSelection() {
		if (!isEditable())
			return;
		// The selection is saved before the refresh, which rereads all agents, and restored
		// afterwards.
		abstractCreatorPanel.saveSelectedAgents();
		refresh(false);
		abstractCreatorPanel.recoverSelectedAgents();
	}

	/**
	 * Resets the document to the version originally loaded from file and
	 * disables the modifications just made.
	 */
	public void resetFile() {
		if (!resetButton.isEnabled())
			return;
		textPane.setEditable(false);
		doc = docOriginal;
		setDoc(doc);
		docOriginal = null;
		setAgentsButtons(false);
		textPane.select(currentCursorPos,
				currentCursorPos + currentSelectionLength);
		isNewFile = false;
		// Only newFile fills lastFileNameForNew. After a plain modify it is empty, and the creator
		// file name stays as it is.
		if (lastFileNameForNew.length() > 0) {
			lastFileNameForCreator = lastFileNameForNew;
			lastFileNameForNew = "";
		}
		tmpId = 0;
		abstractCreatorPanel.resetFile(new File(
				GlobalConstants.AGENT_CREATOR_FILE));
	}

	/**
	 * Saves the edited version directly to the current file.
	 */
	public void saveFile() {
		if (!saveButton.isEnabled())
			return;
		// With no current file, or for a document made by newFile, this falls back to Save As.
		if (GlobalConstants.AGENT_CREATOR_FILE.length() != 0 && !isNewFile) {
			textPane.setEditable(false);
			File file = new File(GlobalConstants.AGENT_CREATOR_FILE);
			String dirNew = GlobalConstants.extractDirectory(file.
					getAbsolutePath());
			// Turns AGENT_CREATOR_FILE into an absolute path and makes its directory the default
			// for file choosers.
			GlobalConstants.FILE_DIRECTORY = dirNew;
			GlobalConstants.AGENT_CREATOR_FILE = GlobalConstants.
			FILE_DIRECTORY + File.separator + file.getName();
			new FileHandler().writeToFile(file,
					GlobalConstants.replaceAgentErrorMessages(textPane.getText().
							trim() + "\n"));
			tmpId = 0;
			abstractCreatorPanel.readAndDisplayAgents(file, false, true);
			setAgentsButtons(false);
			textPane.select(currentCursorPos,
					currentCursorPos + currentSelectionLength);
		} else
			saveAsFile();
	}

	/**
	 * Opens a file chooser for the user to specify a file in which the
	 * current document is written.
	 */
	public void saveAsFile() {
		if (!saveAsButton.isEnabled())
			return;
		save();
	}

	/**
	 * Saves the current document to file and initializes the environment.
	 */
	public void saveAndInitFile() {
		if (!saveAndInitButton.isEnabled())
			return;
		// If saveFile opens Save As and the dialog is cancelled, initialization still uses the
		// AGENT_CREATOR_FILE left from before.
		saveFile();
		abstractCreatorPanel.saveAndInitCreatorAgents(
				new File(GlobalConstants.AGENT_CREATOR_FILE));
	}

	/**
	 * Restores the previous agents on the panel and in the file.
	 */
	public void undo() {
		abstractCreatorPanel.undo();
	}

	/**
	 * Restores the undone agents on the panel and in the file.
	 */
	public void redo() {
		abstractCreatorPanel.redo();
	}

	/**
	 * Zooms in into the universe.
	 */
	public void zoomIn() {
		// Zooming is done by changing the agent index by one.
		abstractCreatorPanel.setAgentIndex(CreatorPanel.getAgentIndex() + 1);
	}

	/**
	 * Zooms out of the universe.
	 */
	public void zoomOut() {
		abstractCreatorPanel.setAgentIndex(CreatorPanel.getAgentIndex() - 1);
	}

	/**
	 * Returns the creator key listener.
	 * @return the key listener used in creator mode.
	 */
	public KeyListenerPanelCreator getKeyListener() {
		return keyListener;
	}

	/**
	 * Sets the abstractCreatorPanel to its object.
	 * @param creatorPanel the object to set to.
	 */
	public void setCreatorPanel(CreatorPanel creatorPanel) {
		this.abstractCreatorPanel = creatorPanel;
	}

	/**
	 * Initializes the editing buttons of the current AgentsPanel.
	 */
	public void initButtons() {
		setAgentsButtons(false);
	}

	/**
	 * Sets the focus to the panel.
	 */
	public void grabFocus() {
		textPane.select(currentCursorPos,
				currentCursorPos + currentSelectionLength);
		super.grabFocus();
	}

	/**
	 * Sets new text to the text field.
	 * @param newText the new text to set.
	 */
	public void setText(String newText) {
		textPane.setText(newText);
	}

	/**
	 * Selects a specific piece of text.
	 * @param selText the text to search.
	 */
	public void selectText(String selText) {
		// The search starts from the top of the text.
		textPane.setCaretPosition(0);
		finder.setComponent(textPane);
		finder.setCursorToFirstTextAtLineBegin(selText, getUnAllowedNumbers());
	}

	/**
	 * Deselects the selected text of the text pane.
	 */
	public void deselect() {
		finder.deselect();
	}

	/**
	 * Refreshes the agents pane.
	 * @param doAlways shows wheter to do it without preconditions.
	 */
	public void refresh(boolean doAlways) {
		if (refreshButton.isEnabled() || doAlways) {
			// Rereading the agents can move the caret, so it is put back afterwards.
			int oldCaretPos = textPane.getCaretPosition();
			abstractCreatorPanel.readAndDisplayAgents(writeToFile(), true, false);
			textPane.setCaretPosition(oldCaretPos);
			// The next refresh writes to a new temporary file instead of overwriting this one.
			tmpId++;
		}
	}

	/**
	 * Disables the modify button.
	 */
	public void disableModify() {
		this.setButtonEnabled(modifyButton, MenuBar.MODIFY_CREATOR, false);
	}

	/**
	 * Creates the panel on the right hand side containing the buttons and the
	 * file name.
	 */
	protected void createSteerPanel() {
		super.createSteerPanel();
		newButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				newFile();
			}
		});
		openButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openFile();
			}
		});
		modifyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				modifyFile();
			}
		});
		refreshButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				abstractCreatorPanel.saveSelectedAgents();
				refresh(false);
				abstractCreatorPanel.recoverSelectedAgents();
			}
		});
		resetButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				resetFile();
			}
		});
		saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveFile();
			}
		});
		saveAsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveAsFile();
			}
		});
		saveAndInitButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveAndInitFile();
			}
		});
	}

	/**
	 * Returns the set of digit characters '0' to '9'.
	 */
	private HashSet getUnAllowedNumbers() {
		// Builds the digits '0' to '9' from 0 to 9 as single characters.
		HashSet s = new HashSet();
		for (int i = 0; i < 10; i++) {
			s.add(new Character(new Integer(i).toString().charAt(0)));
		}
		return s;
	}

	/**
	 * Writes the current text to a temporary file and returns that file.
	 */
	private File writeToFile() {
		// Creates the temporary directory if it is missing. Only its last level is created.
		File file = new File(GlobalConstants.TMP_DIRECTORY);
		if (!file.isDirectory())
			file.mkdir();
		// Each tmpId gets its own file; for example, tmpId 3 gives "tmp3.txt" in TMP_DIRECTORY.
		file = new File(file.getAbsolutePath() + File.separator + "tmp" +
					new Integer(tmpId).toString() + ".txt");
		// The text is trimmed and gets exactly one trailing newline. For example, "  a\n\n" is
		// written as "a\n". save and saveFile write the same way.
		new FileHandler().writeToFile(file,
				GlobalConstants.replaceAgentErrorMessages(textPane.getText().
						trim() + "\n"));
		return file;
	}

	/**
	 * Switches the panel between viewing and editing. New, Open and Modify are always the inverse
	 * of Refresh, Reset, Save, Save As and Save & Init, and the menu entries follow the buttons.
	 */
	private void setAgentsButtons(boolean modifyAgents) {
		this.setButtonEnabled(newButton, MenuBar.NEW_CREATOR, !modifyAgents);
		this.setButtonEnabled(openButton, MenuBar.OPEN_CREATOR, !modifyAgents);
		this.setButtonEnabled(modifyButton, MenuBar.MODIFY_CREATOR, !modifyAgents);
		this.setButtonEnabled(refreshButton, MenuBar.REFRESH_CREATOR, modifyAgents);
		this.setButtonEnabled(resetButton, MenuBar.RESET_CREATOR, modifyAgents);
		this.setButtonEnabled(saveButton, MenuBar.SAVE_CREATOR, modifyAgents);
		this.setButtonEnabled(saveAsButton, MenuBar.SAVEAS_CREATOR, modifyAgents);
		this.setButtonEnabled(saveAndInitButton, MenuBar.SAVE_AND_INIT_CREATOR, modifyAgents);
		AgentGUI.getMenubar().setEnabledEntry(MenuBar.MENU_GENERATOR_POS, MenuBar.FIND_CREATOR, modifyAgents);
		AgentGUI.getMenubar().setEnabledEntry(MenuBar.MENU_GENERATOR_POS, MenuBar.REPLACE_CREATOR, modifyAgents);
		if (modifyAgents)
			saveButton.grabFocus();
		else {
			// A null button only updates the menu entry. Leaving edit mode also hides the find and
			// replace dialogs.
			this.setButtonEnabled(null, MenuBar.FIND_CREATOR, modifyAgents);
			this.setButtonEnabled(null, MenuBar.REPLACE_CREATOR, modifyAgents);
			finder.setVisible(false);
			replacer.setVisible(false);
			openButton.grabFocus();
		}
	}

	/**
	 * The button may be null; the menu entry at entryPos is updated either way.
	 */
	private void setButtonEnabled(ExtendedTextPanel.JCreatorButton button,
			int entryPos, boolean value) {
		if (button != null)
			button.setEnabled(value);
		AgentGUI.getMenubar().setEnabledEntry(MenuBar.MENU_GENERATOR_POS, entryPos, value);
	}

}
