package agent_system.io.gui.agents_rules;

import agent_system.global.GlobalConstants;
import agent_system.io.gui.AgentGUI;
import agent_system.io.gui.GuiTestSupport;
import agent_system.io.gui.MyWorkingPanel;
import agent_system.io.gui.steer.MenuBar;
import agent_system.io.gui.steer.SteerPanel;
import agent_system.io.gui.universe.UniversePanel;

import java.io.File;

import javax.swing.JTextPane;

import junit.framework.TestCase;

/**
 * Tests the log tabs actions.log, positions.log and error.log (job J11).
 */
public class TextReadOnlyPanelTest extends TestCase {

	/**
	 * J11: after a step, the Actions menu finds text in the actions.log tab, which shows the step's actions;
	 * the Positions menu saves positions.log as another file; the error.log tab shows the step; showing the
	 * tabs leaves no log file open.
	 */
	public void testViewFindAndSaveLogs() throws Exception {
		GuiTestSupport.start();
		SteerPanel steer = ((UniversePanel) AgentGUI.getWorkingPanel().getComponentAt(MyWorkingPanel.TAB_UNIVERSE))
				.getSteerPanel();
		final File saved = GuiTestSupport.scratchFile("positions_saved.log");
		GuiTestSupport.click(steer.getStart());
		GuiTestSupport.click(steer.getNextStep());
		GuiTestSupport.waitUntil("the step is done", () -> AgentGUI.getIteration() == 1);

		GuiTestSupport.click(GuiTestSupport.menuEntry(MenuBar.MENU_ACTIONS_POS, "Find actions text"));
		final Find find = GuiTestSupport.waitForWindow(Find.class, "Find");
		GuiTestSupport.onEdt(() -> {
			assertEquals("actions.log", AgentGUI.getWorkingPanel().getSelectedComponent().getName());
			JTextPane pane = GuiTestSupport.find(AgentGUI.getWorkingPanel(), JTextPane.class, p -> p.isShowing());
			assertTrue(pane.getText(), pane.getText().contains("% Iteration 1\n  Agent 1 (2/2): Walk\n"));
			GuiTestSupport.textField(find, 0).setText("Attach");
			GuiTestSupport.button(find, "Find").doClick(0);
			assertEquals("Attach", pane.getSelectedText());
			assertFalse(find.isVisible());
		});

		GuiTestSupport.clickLater(GuiTestSupport.menuEntry(MenuBar.MENU_POSITIONS_POS, "Save Positions as"));
		GuiTestSupport.chooseFile(saved);
		GuiTestSupport.waitUntil("positions.log is saved", () -> saved.exists());
		assertEquals("positions.log", GuiTestSupport.onEdtGet(() -> AgentGUI.getWorkingPanel().getSelectedComponent().getName()));
		assertTrue(GuiTestSupport.read(saved).contains("% Iteration 1\n  1: 3/2 A0000 SWALK_ C00 0 C01 1"));
		assertEquals(GuiTestSupport.read(new File(GlobalConstants.POSITION_OUTPUT_FILE)), GuiTestSupport.read(saved));

		GuiTestSupport.onEdt(() -> {
			AgentGUI.getWorkingPanel().setSelectedIndex(AgentGUI.getWorkingPanel().indexOfTab("error.log"));
			JTextPane pane = GuiTestSupport.find(AgentGUI.getWorkingPanel(), JTextPane.class, p -> p.isShowing());
			assertTrue(pane.getText(), pane.getText().contains("% Iteration 1"));
		});

		// each log tab shown reads its log file and closes it again
		int openFiles = new File("/proc/self/fd").list().length;
		GuiTestSupport.onEdt(() -> {
			for (String log : new String[] {"actions.log", "positions.log", "error.log"})
				AgentGUI.getWorkingPanel().setSelectedIndex(AgentGUI.getWorkingPanel().indexOfTab(log));
		});
		assertEquals(openFiles, new File("/proc/self/fd").list().length);
	}
}
