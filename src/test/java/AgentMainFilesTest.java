import agent_system.io.gui.AgentGUI;
import agent_system.io.gui.GuiTestSupport;

import junit.framework.TestCase;

/**
 * Tests the start on other agents and rules files (J2).
 */
public class AgentMainFilesTest extends TestCase {

	/** -a and -r start the universe on the given files: their single agent, moved by their rule. */
	public void testStartOnOtherFiles() throws Exception {
		AgentMain.main(new String[]{"-a", "test/data/start/agents.txt", "-r", "test/data/start/rules.txt"});
		assertEquals("4,3 SCLIMB\n", AgentGUI.getCommander().getCurrentAgentsSetAsString());
		// Start has to be clicked before Next Step; the wait lets the step finish before the
		// agents are read.
		GuiTestSupport.click(GuiTestSupport.steerPanel().getStart());
		GuiTestSupport.click(GuiTestSupport.steerPanel().getNextStep());
		GuiTestSupport.waitForIteration(1);
		assertEquals("4,4 STOP__\n", AgentGUI.getCommander().getCurrentAgentsSetAsString());
	}
}
