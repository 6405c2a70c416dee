package agent_system.io.gui.creator;

import agent_system.agent.MyDocument;

/**
 * AgentsPanelIF is the interface for the panel on the right part
 * of the GUI, which contains  the elements for loading and modifying a agents file.
 */
public interface AgentsPanelIF {

	/**
	 * Returns the creator key listener.
	 * @return the key listener used in creator mode.
	 */
	public KeyListenerPanelCreator getKeyListener();

	/**
	 * Sets the abstractCreatorPanel to its object.
	 * @param creatorPanel the object to set to.
	 */
	public void setCreatorPanel(CreatorPanel creatorPanel);

	/**
	 * Initializes the editing buttons of the current AgentsPanel.
	 */
	public void initButtons();

	/**
	 *  Sets the focus to the text field.
	 *
	 */
	public boolean grabFocusToTextPanel();
	/**
	 * Sets the filename choosen and specifies the number of agents having
	 * been read.
	 * @param fileNameNew The new filename.
	 * @param numberOfAgents The number of agents read during initialization.
	 * @param errorNum the number of errors found during initialization.
	 * @param warningsNum the number of warnings found during initialization.
	 */
	public void setFileName(final String fileNameNew,
			final String numberOfAgents, int errorNum, int warningsNum);

	/**
	 * Sets a new text to the text panel.
	 * @param newText the text to set.
	 */
	public void setText(String newText);

	/**
	 * Selects text within the text pane.
	 * @param selText the text to detect
	 */
	public void selectText(String selText);

	/**
	 * Deselects the selected text.
	 */
	public void deselect();

	/**
	 * Prohibits modification (adding/removing) new items
	 */
	public void disableModify();

	/**
	 * Refreshs the agents pane.
	 * @param always shows wheter this action is always allowed.
	 */
	public void refresh(boolean always);

	/**
	 * Returns true, if the file is editable.
	 * @return true if the file is editable.
	 */
	public boolean isEditable();

	/**
	 * Returns the width of the component.
	 * @return the width of the component.
	 */
	public int getWidth();

	/**
     * Sets a document for the panel containing the agent descriptions.
     * @param doc The document to set.
     */
    public void setDoc(MyDocument doc);

}
