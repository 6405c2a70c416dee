/*
 * Lets an observer enable or disable the entry at a row and column.
 */
package agent_system.io.gui.steer;

public interface ActionObserver {
	abstract void setEnabledEntry(int row, int col, boolean enabled);
}
