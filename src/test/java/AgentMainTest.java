import agent_system.io.gui.AgentGUI;

import java.awt.EventQueue;

import junit.framework.TestCase;

/**
 * Tests a run of several steps as the command line starts it.
 */
public class AgentMainTest extends TestCase {

	/**
	 * Jumps 5 steps: the iterations are counted and the event thread still answers afterwards.
	 */
	public void testJumpSteps() throws Exception {
		AgentMain.main(new String[]{"-j", "5"});
		for (int i = 0; i < 200 && AgentGUI.getIteration() < 5; i++)
			Thread.sleep(100);
		assertEquals(5, AgentGUI.getIteration());
		// A further second lets any work queued after the last step reach the event thread before
		// it is probed.
		Thread.sleep(1000);
		final boolean[] answered = new boolean[1];
		// This task can only run if the event thread is free; a hung thread leaves the flag false.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				answered[0] = true;
			}
		});
		for (int i = 0; i < 100 && !answered[0]; i++)
			Thread.sleep(100);
		assertTrue("the event thread hangs", answered[0]);
	}
}
