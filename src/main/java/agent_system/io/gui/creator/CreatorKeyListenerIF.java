package agent_system.io.gui.creator;

import java.awt.event.KeyEvent;

/**
 * CreatorKeyListenerIF is essentially a vector of methods handling
 * keyPressed events in AgentGUIs implementing KeyListener and being in
 * creator mode.
 */
public interface CreatorKeyListenerIF {

	/**
	 * Sets the agent index needed for zoom actions.
	 * @param agentIndex the agentIndex to set.
	 */
	public void setAgentIndex(int agentIndex);

	/**
	 * Undoes the performed action.
	 * @return true if the action was successful, false otherwise.
	 */
	public boolean undo();

	/**
	 * Redoes the undone action.
	 * @return true if the action was successful, false otherwise.
	 */
	public boolean redo();

	/**
	 * Consumes a pressed key that started a shortcutting procedure (e.g. ctrl,
	 * alt).
	 * @param e the event of the pressed key.
	 */
	public void consumeShortkeyPressed(KeyEvent e);
	
	/**
	 * Consumes a released key that started a shortcutting procedure (e.g. ctrl,
	 * alt).
	 * @param e the event of the released key.
	 */
	public void consumeShortkeyReleased(KeyEvent e);

	/**
	 * Consumes a key pressed on the panel.
	 * @param e the event of the pressed key.
	 */
	public void consumeKeyPressedOnPanel(KeyEvent e);
	
	/**
	 * Consumes a key released on the panel.
	 * @param e the event of the released key.
	 */
	public void consumeKeyReleasedToPanel(KeyEvent e);
	/**
	 * Grabs the focus to the Steer Panel.
	 */
	public void grabFocusToSteerPanel();
	
}
