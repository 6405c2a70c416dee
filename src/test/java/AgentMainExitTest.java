import agent_system.io.gui.AgentGUI;
import agent_system.io.gui.GuiTestSupport;
import agent_system.io.gui.steer.MenuBar;

import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import junit.framework.TestCase;

/**
 * Tests the end of the program (J16); its System.exit becomes an exception.
 */
public class AgentMainExitTest extends TestCase {

	/**
	 * The Exit menu entry and the closing of the main window each write files/config.txt (unchanged in
	 * content) and end the program with status 0.
	 */
	public void testExit() throws Exception {
		final File config = new File("files/config.txt");
		byte[] before = Files.readAllBytes(config.toPath());
		final List<Integer> exits = new ArrayList<Integer>();
		AgentMain.main(new String[0]);
		final Window gui = GuiTestSupport.waitForWindow(AgentGUI.class, null);
		// Installed only after the main window is up, so the start is unaffected; the empty
		// checkPermission allows everything else, including the reset in finally.
		System.setSecurityManager(new SecurityManager() {  // the end of the program becomes an exception
			public void checkPermission(java.security.Permission perm) { }
			public void checkExit(int status) {
				exits.add(status);
				throw new SecurityException();
			}
		});
		try {
			// The time stamp is set an hour back, so a rewrite with unchanged content still shows
			// up as a later lastModified.
			long old = System.currentTimeMillis() - 3600000;
			config.setLastModified(old);
			EventQueue.invokeAndWait(new Runnable() {
				public void run() {
					try {
						AgentGUI.getMenubar().getMenu(MenuBar.MENU_EXIT_POS).getItem(MenuBar.EXIT).doClick(0);
					} catch (SecurityException e) { }
				}
			});
			// Exactly one exit with status 0; the SecurityException that stands for it is
			// swallowed inside the event task.
			assertEquals(Arrays.asList(0), exits);
			assertTrue("config.txt not written", config.lastModified() > old);
			assertTrue(Arrays.equals(before, Files.readAllBytes(config.toPath())));

			// The time stamp is reset, so the second check proves that closing the window writes
			// the file again.
			config.setLastModified(old);
			EventQueue.invokeAndWait(new Runnable() {
				public void run() {
					try {
						gui.dispatchEvent(new WindowEvent(gui, WindowEvent.WINDOW_CLOSING));
					} catch (SecurityException e) { }
				}
			});
			assertEquals(Arrays.asList(0, 0), exits);
			assertTrue("config.txt not written", config.lastModified() > old);
			assertTrue(Arrays.equals(before, Files.readAllBytes(config.toPath())));
		} finally {
			System.setSecurityManager(null);
		}
	}
}
