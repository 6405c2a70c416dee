package agent_system.io.gui.agents_rules;

import javax.swing.JTextPane;

/**
 * Text pane that does not track the viewport which means it does not wrap.
 *
 */
public class MyTextPane extends JTextPane {
	private static final long serialVersionUID = 1L;

	/**
	 * Sets the textpane so it does <strong>not</strong> wrap lines.
	 */
	public boolean getScrollableTracksViewportWidth() {
	  return false;
	}
}
