import agent_system.Commander;
import agent_system.io.gui.AgentGUI;
import agent_system.io.gui.GuiTestSupport;
import agent_system.io.gui.steer.NextDialog;
import agent_system.io.gui.steer.SteerPanel;

import java.awt.Dialog;
import java.awt.Window;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JTextField;

import junit.framework.TestCase;

/**
 * Tests the steps forward on the example agents and rules of files/ (J4): three walkers move east
 * ten steps and then rest, the pair attaches in the first step.
 */
public class AgentMainStepForwardTest extends TestCase {

	/**
	 * Run forever and Stop, Next Step, Next n steps (dialog) and Next 10 Steps, which ends early with the
	 * "No further rule" window: the iterations are counted, the rules performed and the three logs written.
	 */
	public void testStepForward() throws Exception {
		AgentMain.main(new String[0]);
		SteerPanel steer = GuiTestSupport.steerPanel();
		GuiTestSupport.click(steer.getStart());

		GuiTestSupport.click(steer.getEndlessRun());
		// while the run lasts only the Universe tab is enabled: Ctrl+T and Ctrl+Shift+T stay on it
		GuiTestSupport.onEdt(() -> {
			AgentGUI.changeTab();
			AgentGUI.changeTabReverse();
			assertEquals("Universe", AgentGUI.getWorkingPanel().getSelectedComponent().getName());
		});
		// Polls for up to two seconds until the run has made at least one step, so the Stop below
		// ends a run that has moved.
		for (int i = 0; i < 100 && AgentGUI.getIteration() < 1; i++)
			Thread.sleep(20);
		GuiTestSupport.click(steer.getStop());
		// Stop may take effect after any step; the returned iteration is the one the run stopped
		// at.
		int stopped = GuiTestSupport.waitUntilIdle();
		// The range allows for timing, but fails if the run went on toward the end (12) instead of
		// stopping.
		assertTrue("Stop did not end the run: " + stopped, stopped >= 1 && stopped < 8);
		assertEquals("LINK_", Commander.findAgent(2, 9).getState().getString());
		// The walker in row 4 starts at x 2 and moves one east per step, so after n steps it
		// stands at 2 + n.
		assertEquals("WALK_", Commander.findAgent(2 + stopped, 4).getState().getString());

		GuiTestSupport.click(steer.getNextStep());
		GuiTestSupport.waitForIteration(stopped + 1);
		assertNotNull(Commander.findAgent(3 + stopped, 4));

		GuiTestSupport.click(steer.getMultipleStepsButton());
		Window dialog = GuiTestSupport.waitForWindow(NextDialog.class, null);
		assertNotNull("no Next n steps dialog", dialog);
		// The dialog's only text field takes the number of steps, here 2.
		GuiTestSupport.find(dialog, JTextField.class, x -> true).setText("2");
		GuiTestSupport.click(GuiTestSupport.button(dialog, "Next"));
		GuiTestSupport.waitForIteration(stopped + 3);
		assertNotNull(Commander.findAgent(5 + stopped, 4));

		AgentGUI.getKeyStorer().setControlPressed(true);  // Ctrl: steps without delay
		GuiTestSupport.click(steer.getMultipleStepsForward());
		GuiTestSupport.waitForIteration(12);  // step 11 changes to REST, step 12 performs nothing
		assertEquals("REST_", Commander.findAgent(12, 4).getState().getString());
		// The window saying that no further rule can be performed has the title "Attention".
		Dialog info = GuiTestSupport.waitForWindow(Dialog.class, "Attention");
		assertNotNull("no window 'No further rule can be performed'", info);
		assertTrue(GuiTestSupport.find(info, JLabel.class, x -> true).getText().contains("No further rule can be performed!"));

		String positions = GuiTestSupport.read(new File("files/positions.log"));
		// The logs separate lines with the platform line separator, so the expected text is built
		// with it.
		assertTrue(positions, positions.contains("% Iteration 12" + System.lineSeparator() + "  1: 12/2 A0000 SREST_"));
		String actions = GuiTestSupport.read(new File("files/actions.log"));
		assertTrue(actions, actions.contains("% Iteration 11" + System.lineSeparator() + "  Agent 1 (12/2): Rest"));
		// The error log records iteration 12, the step in which no rule could be performed.
		assertTrue(GuiTestSupport.read(new File("files/error.log")).contains("% Iteration 12"));
	}
}
