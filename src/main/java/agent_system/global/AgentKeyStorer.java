/*
 * Keeps whether the control key is pressed; the flag starts false and is read and set through the
 * accessors.
 */
package agent_system.global;

/**
 * Stores keys pressed.
 *
 */
public class AgentKeyStorer {
 
	protected boolean controlPressed = false;
	
	public boolean isControlPressed() {
		return controlPressed;
	}
	
	public void setControlPressed(boolean controlPressed) {
		this.controlPressed = controlPressed;
	}
	
}
