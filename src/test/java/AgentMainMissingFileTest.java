import agent_system.io.gui.GuiTestSupport;
import agent_system.io.gui.MissingFileDialog;

import java.awt.Window;

import junit.framework.TestCase;

/**
 * Tests the start on a rules file that doesn't exist (the error path of J2).
 */
public class AgentMainMissingFileTest extends TestCase {

	/** -r with a missing file shows the missing file window and leaves the universe unable to start. */
	public void testMissingRulesFile() throws Exception {
		final String[] text = new String[1];
		final boolean[] startEnabled = new boolean[1];
		// The results are handed out of the thread through one-element arrays.
		Thread closer = new Thread(new Runnable() {  // the window is modal: main returns once it is closed
			public void run() {
				try {
					Window dialog = GuiTestSupport.waitForWindow(MissingFileDialog.class, null);
					text[0] = GuiTestSupport.textField(dialog, 0).getText();
					// Read while the window is still open, before Close lets main return.
					startEnabled[0] = GuiTestSupport.steerPanel().getStart().isEnabled();
					GuiTestSupport.click(GuiTestSupport.button(dialog, "Close"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		closer.start();
		AgentMain.main(new String[]{"-r", "test/data/start/missing.txt"});
		// The wait is bounded; if no window ever appeared, text[0] stays null and the next assert
		// reports it.
		closer.join(10000);
		assertNotNull("no missing file window", text[0]);
		assertTrue(text[0], text[0].contains("\"test/data/start/missing.txt\": File not found!"));
		assertFalse(startEnabled[0]);
	}
}
