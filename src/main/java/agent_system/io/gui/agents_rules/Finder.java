/*
 * Declares a single search action for panels that support finding text.
 */
package agent_system.io.gui.agents_rules;

public interface Finder {
	public void find();
}
