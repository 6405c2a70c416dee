/*
 * Combines search and replacement with the file actions a panel offers: open, new, modify, reset,
 * save and save-as.
 */
package agent_system.io.gui.agents_rules;

public interface HandlerPanel extends Finder, Replacer {
	public void openFile();
	public void newFile();
	public void modifyFile();
	public void resetFile();
	public void saveFile();
	public void saveAsFile();
}
