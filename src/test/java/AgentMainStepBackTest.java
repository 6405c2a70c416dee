import agent_system.Commander;
import agent_system.global.GlobalConstants;
import agent_system.io.gui.AgentGUI;
import agent_system.io.gui.GuiTestSupport;
import agent_system.io.gui.steer.SteerPanel;

import junit.framework.TestCase;

/**
 * Tests the steps back through the history on the example agents and rules of files/ (J6): three walkers
 * move east ten steps and then rest, the pair attaches in the first step.
 */
public class AgentMainStepBackTest extends TestCase {

	/**
	 * Runs to the end (12 steps), then Back, 10 Steps Back, Back to start and, after a step, Reset: each
	 * restores the iteration and the agents of that step.
	 */
	public void testStepBack() throws Exception {
		AgentMain.main(new String[0]);
		SteerPanel steer = GuiTestSupport.steerPanel();
		GuiTestSupport.click(steer.getStart());
		AgentGUI.getKeyStorer().setControlPressed(true);  // Ctrl: steps without delay
		GuiTestSupport.click(steer.getEndlessRun());
		// Twelve steps: ten walking steps, step 11 changes the walkers to REST, and step 12
		// performs no rule.
		GuiTestSupport.waitForIteration(12);

		GuiTestSupport.click(steer.getBack());
		// One step back to iteration 11, where the walker in row 2 is already at 12,2 and resting.
		GuiTestSupport.waitForIteration(11);
		assertEquals("REST_", Commander.findAgent(12, 2).getState().getString());

		// This button goes ten steps back, from 11 to 1.
		GuiTestSupport.click(steer.getMultipleStepsBackward());
		GuiTestSupport.waitForIteration(1);
		assertEquals("WALK_", Commander.findAgent(3, 2).getState().getString());
		// At iteration 1 the walker has only reached 3,2, so no agent is at 12,2 yet.
		assertNull(Commander.findAgent(12, 2));
		assertEquals("LINK_", Commander.findAgent(2, 9).getState().getString());

		GuiTestSupport.click(steer.getBackToStart());
		GuiTestSupport.waitForIteration(0);
		assertNotNull(Commander.findAgent(2, 2));
		// At the start the pair is not attached yet; it becomes LINK_ in the first step.
		assertEquals("PAIR_", Commander.findAgent(2, 9).getState().getString());
		// At iteration 0 there is nothing to go back to.
		assertFalse(steer.getBack().isEnabled());

		GuiTestSupport.click(steer.getNextStep());
		GuiTestSupport.waitForIteration(1);
		GuiTestSupport.click(steer.getReset());
		GuiTestSupport.waitForIteration(0);
		assertNotNull(Commander.findAgent(2, 2));
		assertEquals("PAIR_", Commander.findAgent(2, 9).getState().getString());
		assertTrue(steer.getStart().isEnabled());
		// After Reset the universe has to be started again before Next Step is offered.
		assertFalse(steer.getNextStep().isEnabled());

		// history off: after a multi-step run only Back to start goes back
		GlobalConstants.HISTORY_OPTION = GlobalConstants.HISTORY_OFF;
		// With the history switched off, single and multiple steps back are disabled after the
		// run, and only Back to start remains.
		GuiTestSupport.click(steer.getStart());
		GuiTestSupport.click(steer.getMultipleStepsForward());
		GuiTestSupport.waitForIteration(10);
		assertFalse(steer.getBack().isEnabled());
		assertFalse(steer.getMultipleStepsBackward().isEnabled());
		GuiTestSupport.click(steer.getBackToStart());
		GuiTestSupport.waitForIteration(0);
	}
}
