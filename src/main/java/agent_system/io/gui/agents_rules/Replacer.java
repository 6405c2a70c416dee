/*
 * Declares one no-argument replace operation for implementers to supply.
 */
package agent_system.io.gui.agents_rules;

public interface Replacer {
	public void replace();
}
