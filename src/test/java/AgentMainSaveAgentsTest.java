import agent_system.Commander;
import agent_system.global.GlobalConstants;
import agent_system.io.gui.AgentGUI;
import agent_system.io.gui.GuiTestSupport;
import agent_system.io.gui.steer.MenuBar;
import agent_system.io.gui.steer.SteerPanel;

import java.io.File;

import junit.framework.TestCase;

/**
 * Tests saving the current agents of the universe (J8) on the example agents and rules of files/.
 */
public class AgentMainSaveAgentsTest extends TestCase {

	/**
	 * The three walkers are at x 4 with counter 2 after two steps, while the link and pair rows
	 * keep their start states.
	 */
	private static final String AFTER_TWO_STEPS = "4,2 SWALK_ C01 2\n4,4 SWALK_ C01 2\n4,6 SWALK_ C01 2\n"
			+ "2,9 SLINK_ A0010\n3,9 SPAIR_ A0100\n";

	/**
	 * After two steps, the button Save current Agents writes the agents of that step to the chosen file;
	 * the Universe menu's Save and initialize Agents writes them too and starts the universe anew on them.
	 */
	public void testSaveAgents() throws Exception {
		File saved = new File("target/saved-agents.txt").getAbsoluteFile();
		File init = new File("target/init-agents.txt").getAbsoluteFile();
		saved.delete();
		init.delete();
		AgentMain.main(new String[0]);
		SteerPanel steer = GuiTestSupport.steerPanel();
		GuiTestSupport.click(steer.getStart());
		GuiTestSupport.click(steer.getNextStep());
		GuiTestSupport.waitForIteration(1);
		GuiTestSupport.click(steer.getNextStep());
		GuiTestSupport.waitForIteration(2);

		// clickLater, because the click opens a modal file chooser that would otherwise block;
		// chooseFile then answers it.
		GuiTestSupport.clickLater(steer.getSaveAgents());
		GuiTestSupport.chooseFile(saved);
		assertEquals(AFTER_TWO_STEPS, GuiTestSupport.waitForContent(saved, AFTER_TWO_STEPS));
		// Saving the agents leaves the iteration as it was.
		assertEquals(2, AgentGUI.getIteration());

		GuiTestSupport.clickLater(AgentGUI.getMenubar().getMenu(MenuBar.MENU_UNIVERSE_POS).getItem(MenuBar.SAVE_AND_INIT_AGENTS));
		GuiTestSupport.chooseFile(init);
		// Save and initialize starts the universe anew, so the iteration goes back to 0.
		GuiTestSupport.waitForIteration(0);
		assertEquals(AFTER_TWO_STEPS, GuiTestSupport.read(init));
		// The file just written becomes the agents input file.
		assertEquals(init.getPath(), GlobalConstants.AGENT_INPUT_FILE);
		assertEquals(AFTER_TWO_STEPS, AgentGUI.getCommander().getCurrentAgentsSetAsString());
		GuiTestSupport.click(steer.getStart());
		GuiTestSupport.click(steer.getNextStep());
		GuiTestSupport.waitForIteration(1);
		// One step on the saved agents moves the walker from 4,2 to 5,2.
		assertEquals("WALK_", Commander.findAgent(5, 2).getState().getString());
	}
}
