package agent_system.io.gui;

import agent_system.Commander;
import agent_system.global.GlobalConstants;
import agent_system.io.gui.agents_rules.AgentsRulesPanel;
import agent_system.io.gui.universe.DrawPanel;
import agent_system.io.gui.universe.UniversePanel;

import java.awt.Color;
import java.awt.Point;
import java.awt.Robot;
import java.io.File;

import javax.swing.JLabel;

import junit.framework.TestCase;

/**
 * Tests the start of the program on its own files (job J1).
 */
public class AgentGUITest extends TestCase {

	/**
	 * J1: started without arguments, the main window opens on the Universe tab, with the agents of files/agents.txt,
	 * the rules of files/rules.txt (their state colours) and the range of coordinates of files/config.txt.
	 */
	public void testStartOnProgramFiles() throws Exception {
		final AgentGUI gui = GuiTestSupport.start();
		final File files = new File(GlobalConstants.FILE_DIRECTORY);
		final String agents = GuiTestSupport.read(new File(files, "agents.txt")).trim();
		final String rules = GuiTestSupport.read(new File(files, "rules.txt")).trim();
		// Swing components are read on the event dispatch thread.
		GuiTestSupport.onEdt(() -> {
			assertEquals("Agent System 2D v1.1", gui.getTitle());
			assertEquals("Universe", AgentGUI.getWorkingPanel().getSelectedComponent().getName());
			UniversePanel universe = (UniversePanel) AgentGUI.getWorkingPanel().getComponentAt(MyWorkingPanel.TAB_UNIVERSE);
			assertTrue(universe.getSteerPanel().getStart().isEnabled());
			// the drawn universe spans the range of coordinates of config.txt
			assertTrue(GuiTestSupport.read(new File(files, "config.txt")).contains("coordinates_range=-5,70,-5,27"));
			// Both ends of the range count: 70 - (-5) + 1 gives 76 columns.
			assertEquals(70 - (-5) + 1, gui.getUniverseWidth());
			assertEquals(-5, gui.getMinX());
			assertEquals(27, gui.getMaxY());
			// the agents and rules read are those of the files, without errors
			AgentsRulesPanel panel = (AgentsRulesPanel) AgentGUI.getWorkingPanel().getComponentAt(MyWorkingPanel.TAB_AGENTS_RULES);
			assertEquals(agents, panel.getAgentsPanel().textPane.getText().trim());
			assertEquals(rules, panel.getRulesPanel().textPane.getText().trim());
			// The status text ends with a space after "read.", and the test compares that trailing
			// space exactly.
			assertNotNull(GuiTestSupport.find(panel, JLabel.class, l -> l.getText().endsWith("agents.txt; 5 agents read. ")));
			assertNotNull(GuiTestSupport.find(panel, JLabel.class, l -> l.getText().endsWith("rules.txt; 3 rules read. ")));
		});
		// the agents stand where agents.txt puts them, coloured by the _init_start_ section of rules.txt
		assertEquals(Color.BLUE, AgentGUI.getCommander().getAgentColor(Commander.findAgent(2, 2)));
		assertEquals(Color.GREEN, AgentGUI.getCommander().getAgentColor(Commander.findAgent(3, 9)));
		// No agent stands at 2,3.
		assertNull(Commander.findAgent(2, 3));
		// and are drawn so: the frame of the agent at 2,2 shows in blue on the screen
		final Robot robot = new Robot();
		// Drawing happens after the checks above, so the pixel is polled until it turns blue.
		GuiTestSupport.waitUntil("the agent at 2,2 is drawn in blue", () -> {
			// The cell size in pixels is the one currently selected in the agent size list.
			int size = AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()];
			Point p = GuiTestSupport.find(AgentGUI.getWorkingPanel(), DrawPanel.class, d -> true).getLocationOnScreen();
			// Columns count from minX and rows from maxY downward: with minX -5 and maxY 27 the
			// agent at 2,2 is probed at 7*size+3 and 26*size+3 from the panel's corner.
			return Color.BLUE.equals(robot.getPixelColor(p.x + (2 - gui.getMinX()) * size + 3, p.y + (gui.getMaxY() - 2 + 1) * size + 3));
		});
	}
}
