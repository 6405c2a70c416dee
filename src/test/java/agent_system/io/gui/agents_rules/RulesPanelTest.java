package agent_system.io.gui.agents_rules;

import agent_system.Commander;
import agent_system.global.GlobalConstants;
import agent_system.io.gui.AgentGUI;
import agent_system.io.gui.GuiTestSupport;
import agent_system.io.gui.MyWorkingPanel;
import agent_system.io.gui.steer.MenuBar;

import java.awt.Color;
import java.io.File;

import javax.swing.text.StyleConstants;

import junit.framework.TestCase;

/**
 * Tests the rules file in the "Agents and Rules" tab (job J10).
 */
public class RulesPanelTest extends TestCase {

	/**
	 * J10: the Rules menu resets a modified rules text; a new rules text with an include file, an _init_start_ colour
	 * section, a rule of wrong priority and one of too short an action is saved to a new file and ruled by: the included
	 * rule is read, the colour given to the agents' state, and the wrong rules marked in red and counted.
	 */
	public void testResetAndSaveNewRules() throws Exception {
		GuiTestSupport.start();
		final RulesPanel panel = ((AgentsRulesPanel) AgentGUI.getWorkingPanel()
				.getComponentAt(MyWorkingPanel.TAB_AGENTS_RULES)).getRulesPanel();
		// Trimmed on both sides, so only whitespace at the ends may differ between the file and
		// the pane.
		final String rules = GuiTestSupport.read(new File(GlobalConstants.RULES_INPUT_FILE)).trim();
		final File saved = GuiTestSupport.scratchFile("rules_saved.txt");

		GuiTestSupport.click(GuiTestSupport.menuEntry(MenuBar.MENU_RULES_POS, "Modify Rules"));
		GuiTestSupport.onEdt(() -> panel.textPane.getDocument().insertString(0, "junk\n", null));
		// Reset drops the inserted junk and makes the pane read-only again.
		GuiTestSupport.click(GuiTestSupport.menuEntry(MenuBar.MENU_RULES_POS, "Reset Rules"));
		GuiTestSupport.onEdt(() -> {
			assertFalse(panel.textPane.isEditable());
			assertEquals(rules, panel.textPane.getText().trim());
		});

		GuiTestSupport.click(GuiTestSupport.menuEntry(MenuBar.MENU_RULES_POS, "New Rules"));
		GuiTestSupport.onEdt(() -> {
			assertEquals("", panel.textPane.getText().trim());
			// The include path is relative to the working directory. "x" is not a valid priority,
			// and the action "C01" of rule Short is too short; both rules are rejected.
			panel.textPane.getDocument().insertString(0,
					"include:test/data/agent_system/io/gui/agents_rules/included_rules.txt:0\n"
					+ "_init_start_\nSWALK_ RED\n_init_end_\n\nBroken\nx\nSWALK_\nSREST_\n\nShort\n10\nSWALK_\nC01\n", null);
		});
		GuiTestSupport.clickLater(GuiTestSupport.menuEntry(MenuBar.MENU_RULES_POS, "Save Rules"));
		GuiTestSupport.answerQuestion("No");
		GuiTestSupport.chooseFile(saved);
		GuiTestSupport.waitUntil("the saved rules are read", () -> !panel.textPane.isEditable());
		assertTrue(GuiTestSupport.read(saved).startsWith("include:test/data/"));
		// The agent at 2,2 is in SWALK_, so the colour section makes it red.
		assertEquals(Color.RED, AgentGUI.getCommander().getAgentColor(Commander.findAgent(2, 2)));
		GuiTestSupport.onEdt(() -> {
			// "1 rules read" is the included rule alone, since both typed rules are rejected.
			assertTrue(panel.fileName.getText(), panel.fileName.getText().contains("rules_saved.txt; 1 rules read.  2 ERRORS FOUND!"));
			String text = panel.textPane.getText();
			int mark = text.indexOf("x     % Wrong syntax! Rule ignored!");
			assertTrue(text, mark >= 0);
			assertTrue(text, text.contains("C01     % Irregular Action! Rule ignored!"));
			assertEquals(Color.RED, StyleConstants.getForeground(
					panel.textPane.getStyledDocument().getCharacterElement(mark).getAttributes()));
		});
	}
}
