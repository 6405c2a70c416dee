import agent_system.io.gui.AgentGUI;
import agent_system.io.gui.ErrorGUI;
import agent_system.io.gui.GuiTestSupport;

import java.awt.Window;
import java.io.File;

import junit.framework.TestCase;

/**
 * Tests the usage window and the refused arguments (J3): each shows a window of its own, no main window.
 */
public class AgentMainUsageTest extends TestCase {

	private Window window;

	@Override
	protected void tearDown() {
		// Each test leaves its window open, so it is closed here before the next test starts.
		if (window != null)
			window.dispose();
	}

	/** Starts AgentMain and returns the text of the window it shows. */
	private String start(String... args) throws Exception {
		AgentMain.main(args);
		window = GuiTestSupport.waitForWindow(ErrorGUI.class, null);
		assertNotNull("no window", window);
		// No commander means the main window was never built.
		assertNull("the main window was started", AgentGUI.getCommander());
		return GuiTestSupport.textField(window, 0).getText();
	}

	/** -h shows the usage. */
	public void testHelp() throws Exception {
		String text = start("-h");
		assertTrue(text, text.contains("usage: java -jar AgentSystem2D.jar"));
		// Plain -h is not an error, so the usage comes without the error line.
		assertFalse(text, text.contains("invalid arguments"));
	}

	/** An unknown option shows the error with the arguments given and the usage. */
	public void testUnknownOption() throws Exception {
		String text = start("-q");
		assertTrue(text, text.contains("invalid arguments!"));
		assertTrue(text, text.contains("Your arguments: \"-q\""));
		assertTrue(text, text.contains("usage: java -jar AgentSystem2D.jar"));
	}

	/** -s without -nx, -jx or -ex is refused the same way, and the file it named is not left behind. */
	public void testStoreWithoutEnd() throws Exception {
		File out = new File("target/usage-agents.txt");
		out.delete();
		String text = start("-s", "target/usage-agents.txt");
		assertTrue(text, text.contains("Your arguments: \"-s target/usage-agents.txt\""));
		assertTrue(text, text.contains("usage: java -jar AgentSystem2D.jar"));
		// A refused -s must not create the file it names.
		assertFalse(out.exists());
	}
}
