/*
 * Edits the agents text of the Agents and Rules tab through the Agents menu the way a user would:
 * it types, undoes and redoes, finds and replaces. It then saves the text as a new file, answering
 * the question dialog and the file chooser from the test thread. The saved file, the agents the
 * universe now holds, the count in the file label and the red mark on the bad line are checked
 * last.
 */
package agent_system.io.gui.agents_rules;

import agent_system.Commander;
import agent_system.io.gui.AgentGUI;
import agent_system.io.gui.GuiTestSupport;
import agent_system.io.gui.MyWorkingPanel;
import agent_system.io.gui.steer.MenuBar;

import java.awt.Color;
import java.io.File;

import javax.swing.text.StyleConstants;

import junit.framework.TestCase;

/**
 * Tests the agents file in the "Agents and Rules" tab (job J9).
 */
public class AgentsPanelTest extends TestCase {

	/**
	 * J9: the Agents menu modifies the agents text, undoes and redoes the typing, finds and replaces in it
	 * (in the agents pane, not in the generator's), and saves it as a new file, which the universe then runs on:
	 * its wrong line is marked in red and counted.
	 */
	public void testModifyFindReplaceAndSaveAs() throws Exception {
		GuiTestSupport.start();
		final AgentsPanel panel = ((AgentsRulesPanel) AgentGUI.getWorkingPanel()
				.getComponentAt(MyWorkingPanel.TAB_AGENTS_RULES)).getAgentsPanel();
		// scratchFile deletes any earlier copy, so the final check on the file's content sees only
		// this run's save.
		final File saved = GuiTestSupport.scratchFile("agents_saved.txt");

		GuiTestSupport.click(GuiTestSupport.menuEntry(MenuBar.MENU_AGENT_POS, "Modify Agents"));
		GuiTestSupport.onEdt(() -> {
			assertEquals("Agents and Rules", AgentGUI.getWorkingPanel().getSelectedComponent().getName());
			assertTrue(panel.textPane.isEditable());
			assertFalse("the Universe tab is locked while editing", AgentGUI.getWorkingPanel().isEnabledAt(MyWorkingPanel.TAB_UNIVERSE));
			// One valid agent line and one malformed line, "4,4 WRONG", are inserted. The
			// malformed line later becomes the single error counted. The next two checks show that
			// one Undo removes the whole insert and one Redo restores it.
			panel.textPane.getDocument().insertString(panel.textPane.getDocument().getLength(),
					"\n3,3 SWALK_ C01 0\n4,4 WRONG\n", null);
		});
		GuiTestSupport.click(GuiTestSupport.menuEntry(MenuBar.MENU_AGENT_POS, "Undo Agents"));
		assertFalse(GuiTestSupport.onEdtGet(() -> panel.textPane.getText()).contains("4,4 WRONG"));
		GuiTestSupport.click(GuiTestSupport.menuEntry(MenuBar.MENU_AGENT_POS, "Redo Agents"));
		assertTrue(GuiTestSupport.onEdtGet(() -> panel.textPane.getText()).contains("4,4 WRONG"));

		GuiTestSupport.click(GuiTestSupport.menuEntry(MenuBar.MENU_AGENT_POS, "Find agent text"));
		assertTrue("the agents pane's Find shows", GuiTestSupport.onEdtGet(() -> panel.finder.isVisible()));
		GuiTestSupport.onEdt(() -> {
			GuiTestSupport.textField(panel.finder, 0).setText("WRONG");
			// doClick on the event thread runs Find at once, so the selection can be checked in
			// the same task.
			GuiTestSupport.button(panel.finder, "Find").doClick(0);
			assertEquals("WRONG", panel.textPane.getSelectedText());
		});
		GuiTestSupport.click(GuiTestSupport.menuEntry(MenuBar.MENU_AGENT_POS, "Replace agent text"));
		GuiTestSupport.onEdt(() -> {
			assertTrue(panel.replacer.isVisible());
			// Field 0 holds the searched text and field 1 the replacement. "3,3 " becomes "5,5 ",
			// so the new agent is looked for at 5,5 after the save.
			GuiTestSupport.textField(panel.replacer, 0).setText("3,3 ");
			GuiTestSupport.textField(panel.replacer, 1).setText("5,5 ");
			GuiTestSupport.button(panel.replacer, "Replace").doClick(0);
			assertTrue(panel.textPane.getText().contains("\n5,5 SWALK_ C01 0"));
		});

		// clickLater is used because Save As opens modal dialogs, which would block click's wait.
		// "No" answers the log question first, then the chooser gets the file.
		GuiTestSupport.clickLater(GuiTestSupport.menuEntry(MenuBar.MENU_AGENT_POS, "Save Agents As"));
		GuiTestSupport.answerQuestion("No");
		GuiTestSupport.chooseFile(saved);
		// A pane that is no longer editable shows that the saved file has been read back.
		GuiTestSupport.waitUntil("the saved agents are read", () -> !panel.textPane.isEditable());
		assertTrue(GuiTestSupport.read(saved).contains("\n5,5 SWALK_ C01 0\n4,4 WRONG\n"));
		assertNotNull("the universe runs on the saved agents", Commander.findAgent(5, 5));
		GuiTestSupport.onEdt(() -> {
			assertTrue(AgentGUI.getWorkingPanel().isEnabledAt(MyWorkingPanel.TAB_UNIVERSE));
			// Six agents are read: the five of the program's file plus the one at 5,5. The WRONG
			// line is ignored and counted as the single error.
			assertTrue(panel.fileName.getText().contains("agents_saved.txt; 6 agents read.  1 ERRORS FOUND!"));
			String text = panel.textPane.getText();
			int mark = text.indexOf("4,4 WRONG     % SYNTAX ERROR OR IRREGULAR LIMITATIONS! Ignored!");
			assertTrue(text, mark >= 0);
			assertEquals(Color.RED, StyleConstants.getForeground(
					panel.textPane.getStyledDocument().getCharacterElement(mark).getAttributes()));
		});
	}
}
