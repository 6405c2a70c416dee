/*
 * Drives the Help menu of the started program: each of its three entries opens a help window of
 * its own, found by type and exact title, the texts of all three are checked in one event-thread
 * task, and each window is then closed through its Close button.
 */
package agent_system.io.gui;

import agent_system.io.gui.steer.MenuBar;

import java.awt.Button;
import java.awt.event.ActionEvent;

import javax.swing.JEditorPane;
import javax.swing.JLabel;

import junit.framework.TestCase;

/**
 * Tests the Help menu (job J14).
 */
public class HelpBoxTest extends TestCase {

	/**
	 * J14: the Help menu shows the shortcuts, the colour names for states and the About window; Close hides them.
	 */
	public void testHelpWindows() throws Exception {
		GuiTestSupport.start();
		GuiTestSupport.click(GuiTestSupport.menuEntry(MenuBar.MENU_HELP_POS, "Shortcuts"));
		final HelpBox shortcuts = GuiTestSupport.waitForWindow(HelpBox.class, "Agent System 2D v1.1 -  Shortcuts");
		GuiTestSupport.click(GuiTestSupport.menuEntry(MenuBar.MENU_HELP_POS, "Color names for states"));
		final HelpBoxColorStates colors = GuiTestSupport.waitForWindow(HelpBoxColorStates.class,
				"Agent System 2D v1.1 -  Color names for states");
		GuiTestSupport.click(GuiTestSupport.menuEntry(MenuBar.MENU_HELP_POS, "About"));
		final HelpAbout about = GuiTestSupport.waitForWindow(HelpAbout.class, "Agent System 2D v1.1");
		// Component texts are read on the event thread, as Swing components expect.
		GuiTestSupport.onEdt(() -> {
			assertNotNull(GuiTestSupport.find(shortcuts, JEditorPane.class, p -> p.getText().contains("Increments the size of the agents.")));
			assertNotNull(GuiTestSupport.find(colors, JLabel.class, l -> l.getText().contains("<B>BLUE</B>")));
			assertNotNull(GuiTestSupport.find(about, JLabel.class, l -> l.getText().contains("Developed by")));
		});
		// The three windows share the type HelpFrame, so one loop closes each. Close is an AWT
		// Button, which has no doClick, so an ACTION_PERFORMED event is dispatched to it instead.
		// dispatchEvent runs its listeners at once, which lets isShowing be checked in the same
		// task.
		for (final HelpFrame help : new HelpFrame[] {shortcuts, colors, about}) {
			GuiTestSupport.onEdt(() -> {
				Button close = GuiTestSupport.find(help, Button.class, b -> "Close".equals(b.getLabel()));
				close.dispatchEvent(new ActionEvent(close, ActionEvent.ACTION_PERFORMED, "Close"));
				assertFalse(help.isShowing());
			});
		}
	}
}
