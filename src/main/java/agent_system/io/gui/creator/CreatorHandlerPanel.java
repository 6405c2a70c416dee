package agent_system.io.gui.creator;

import agent_system.io.gui.agents_rules.Finder;
import agent_system.io.gui.agents_rules.Replacer;

/**
 * CreatorHandlerPanel contains handling functionality for the AgentsGUI, which is
 * comprised of opening, saving agents files, displaying refreshed agents specifications
 * (if a specification was changed by the user) and eventually initializing the simulation
 * environment according to the specification.
 */
public interface CreatorHandlerPanel extends Finder, Replacer {

	/**
	 * Opens a file chooser for the user to choose the file to open.
	 */
	public void openFile();

	/**
	 * Initializes the text pane and the main panel of the universe.
	 */
	public void newFile();

	/**
	 * Prepares the buttons for modifying an agent and the text field for
	 * manual editing.
	 */
	public void modifyFile();

	/**
	 * 	Reloads the file and recovers the selection, if possible.
	 */
	public void refreshAndRecoverSelection();

	/**
	 * Resets all editing actions and disables the corresponding buttons.
	 */
	public void resetFile();

	/**
	 * Saves the edited version in the current file overwriting the file.
	 */
	public void saveFile();

	/**
	 * Opens a file chooser for the user to choose a file, to which the edited text
	 * is saved.
	 */
	public void saveAsFile();

	/**
	 * Saves the edited version in the current file overwriting the file and
	 * initializes the environment.
	 */
	public void saveAndInitFile();

}
