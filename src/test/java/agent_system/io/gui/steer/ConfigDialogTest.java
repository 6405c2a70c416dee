/*
 * Opens the Options dialog, changes four options and confirms with OK. It then checks the new
 * values in GlobalConstants and the font size in the agents text. Next it makes the program's
 * ConfigManager write the config file and checks the lines it writes. The config file is read
 * first and written back in the finally block, so the test leaves the file as it found it, even
 * when an assertion fails.
 */
package agent_system.io.gui.steer;

import agent_system.Commander;
import agent_system.config.ConfigManager;
import agent_system.global.GlobalConstants;
import agent_system.io.gui.AgentGUI;
import agent_system.io.gui.GuiTestSupport;
import agent_system.io.gui.MyWorkingPanel;
import agent_system.io.gui.agents_rules.AgentsRulesPanel;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.text.StyleConstants;

import junit.framework.TestCase;

/**
 * Tests the Options dialog (job J13).
 */
public class ConfigDialogTest extends TestCase {

	/**
	 * J13: options changed in the Options dialog (timeout, font size, position changes last, coordinate range)
	 * take effect on OK, and the program's ConfigManager writes them to files/config.txt, as it does on exit.
	 */
	public void testChangeOptionsAndKeepThem() throws Exception {
		GuiTestSupport.start();
		File config = new File(GlobalConstants.CONFIG_FILE);
		byte[] original = Files.readAllBytes(config.toPath());
		try {
			GuiTestSupport.clickLater(GuiTestSupport.menuEntry(MenuBar.MENU_OPTIONS_POS, "Options"));
			final ConfigDialog dialog = GuiTestSupport.waitForWindow(ConfigDialog.class, "Options");
			GuiTestSupport.onEdt(() -> {
				// In the running options panel, the first text field holds the timeout, which
				// becomes MULTIPLE_STEPS_TIMEOUT.
				GuiTestSupport.textField(dialog.runningOptionsPanel, 0).setText("750");
				// The font size box is the combo box whose first item is "6".
				GuiTestSupport.find(dialog.configPanel, JComboBox.class, c -> "6".equals(c.getItemAt(0))).setSelectedItem("14");
				GuiTestSupport.button(dialog.behaviourOptionsPanel, "Perform rules with position changes last").setSelected(true);
				// The second field of the limitations panel sets MAX_X.
				GuiTestSupport.textField(dialog.limitationsPanel, 1).setText("60");
			});
			GuiTestSupport.clickLater(GuiTestSupport.button(dialog.runningOptionsPanel, "OK"));
			// This answers the question that OK raises with "No", and the dialog then closes.
			GuiTestSupport.answerQuestion("No");
			GuiTestSupport.waitUntil("the dialog closes", () -> !dialog.isVisible());

			assertEquals(750, GlobalConstants.MULTIPLE_STEPS_TIMEOUT);
			assertTrue(GlobalConstants.POSITION_CHANGES_LAST);
			assertEquals(60, GlobalConstants.MAX_X);
			GuiTestSupport.onEdt(() -> {
				AgentsRulesPanel panel = (AgentsRulesPanel) AgentGUI.getWorkingPanel().getComponentAt(MyWorkingPanel.TAB_AGENTS_RULES);
				assertEquals(14, StyleConstants.getFontSize(panel.getAgentsPanel().textPane.getStyledDocument()
						.getCharacterElement(0).getAttributes()));
			});

			// configManager is a private static field of Commander, so reflection reads it and
			// get(null) needs no instance.
			Field manager = Commander.class.getDeclaredField("configManager");
			manager.setAccessible(true);
			((ConfigManager) manager.get(null)).writeConfig();
			String written = GuiTestSupport.read(config);
			assertTrue(written, written.contains("\ntimeout=750\n"));
			assertTrue(written, written.contains("\ncurrent_font_size=14\n"));
			assertTrue(written, written.contains("\nposition_changes_last=on\n"));
			// The new MAX_X of 60 shows up as the second of the four range values.
			assertTrue(written, written.contains("\ncoordinates_range=-5,60,-5,27\n"));
		} finally {
			Files.write(config.toPath(), original);
		}
	}
}
