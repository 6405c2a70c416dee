package agent_system.io.gui.creator;

import agent_system.Commander;
import agent_system.io.gui.AgentGUI;
import agent_system.io.gui.GuiTestSupport;
import agent_system.io.gui.steer.MenuBar;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JDialog;

import junit.framework.TestCase;

/**
 * Tests the agents generator tab (job J12).
 */
public class UniverseCreatorTest extends TestCase {

	/**
	 * J12: in the agents generator, a line of agents drawn on the grid is undone and redone, an agent selected gets
	 * a new state and counter, the generator menu finds it in the text, and the agents are saved as a new file
	 * and then saved and initialized into the universe; Ctrl+T on the generator's panel changes the tab.
	 */
	public void testDrawChangeSaveAndInitialize() throws Exception {
		GuiTestSupport.start();
		final UniverseCreator creator = (UniverseCreator) AgentGUI.getWorkingPanel().getComponentAt(
				AgentGUI.getWorkingPanel().indexOfTab("Agents generator"));
		final AgentsPanelCreator text = creator.getAgentsPanelCreator();
		final SteerPanelCreator tools = creator.getCreatorPanel().getSteerPanelCreator();
		final File saved = GuiTestSupport.scratchFile("generated_agents.txt");

		GuiTestSupport.click(GuiTestSupport.menuEntry(MenuBar.MENU_GENERATOR_POS, "Modify"));
		assertEquals("Agents generator", GuiTestSupport.onEdtGet(() -> AgentGUI.getWorkingPanel().getSelectedComponent().getName()));
		GuiTestSupport.click(tools.getLineMode());
		drag(10, 12, 12, 12);
		assertEquals(8, agents());
		assertTrue(GuiTestSupport.onEdtGet(() -> text.textPane.getText()).contains("\n11,12 \n"));
		GuiTestSupport.click(tools.getUndo());
		assertEquals(5, agents());
		GuiTestSupport.click(tools.getRedo());
		assertEquals(8, agents());

		GuiTestSupport.click(tools.getSingleMode());
		GuiTestSupport.click(tools.getSelectAgents());
		drag(11, 12, 11, 12);
		GuiTestSupport.click(tools.getChangeState());
		JDialog state = GuiTestSupport.waitForWindow(JDialog.class, "Set state");
		GuiTestSupport.onEdt(() -> GuiTestSupport.textField(state, 0).setText("HALT_"));
		GuiTestSupport.click(GuiTestSupport.button(state, "Ok"));
		GuiTestSupport.click(tools.getChangeCounters());
		JDialog counters = GuiTestSupport.waitForWindow(JDialog.class, "Set counters");
		GuiTestSupport.onEdt(() -> {
			GuiTestSupport.find(counters, JCheckBox.class, c -> "C01".equals(c.getText())).setSelected(true);
			GuiTestSupport.textField(counters, 0).setText("7");
		});
		GuiTestSupport.click(GuiTestSupport.button(counters, "Apply"));
		GuiTestSupport.click(GuiTestSupport.button(counters, "Close"));

		GuiTestSupport.click(GuiTestSupport.menuEntry(MenuBar.MENU_GENERATOR_POS, "Find agent text"));
		GuiTestSupport.onEdt(() -> {
			assertTrue("the generator's Find shows", text.finder.isVisible());
			GuiTestSupport.textField(text.finder, 0).setText("SHALT_");
			GuiTestSupport.button(text.finder, "Find").doClick(0);
			assertEquals("SHALT_", text.textPane.getSelectedText());
			assertTrue(text.textPane.getText().contains("\n11,12 SHALT_ C01 7 \n"));
		});

		GuiTestSupport.clickLater(text.getSaveAsButton());
		GuiTestSupport.chooseFile(saved);
		GuiTestSupport.waitUntil("the generated agents are saved", () -> !text.isEditable());
		assertTrue(GuiTestSupport.read(saved).contains("\n10,12 \n11,12 SHALT_ C01 7 \n12,12\n"));
		GuiTestSupport.click(text.getModifyButton());
		GuiTestSupport.click(text.getSaveAndInitButton());
		assertEquals("Universe", GuiTestSupport.onEdtGet(() -> AgentGUI.getWorkingPanel().getSelectedComponent().getName()));
		assertEquals("HALT_", Commander.findAgent(11, 12).getState().getString());
		assertEquals(7, Commander.findAgent(11, 12).getCounterValue("C01"));
		assertNotNull(Commander.findAgent(2, 2));

		GuiTestSupport.onEdt(() -> {  // Ctrl+T on the generator's panel goes on to the next tab
			AgentGUI.getWorkingPanel().setSelectedComponent(creator);
			creator.getCreatorPanel().dispatchEvent(new KeyEvent(creator.getCreatorPanel(), KeyEvent.KEY_PRESSED,
					System.currentTimeMillis(), InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_T, KeyEvent.CHAR_UNDEFINED));
			assertEquals("Universe", AgentGUI.getWorkingPanel().getSelectedComponent().getName());
		});
	}

	/** Presses the mouse on the grid cell of the first position and releases it on the second. */
	private static void drag(int x1, int y1, int x2, int y2) throws Exception {
		GuiTestSupport.onEdt(() -> {
			DrawPanelCreator grid = CreatorPanel.drawPanelCreator;
			grid.dispatchEvent(mouse(grid, MouseEvent.MOUSE_PRESSED, x1, y1));
			grid.dispatchEvent(mouse(grid, MouseEvent.MOUSE_DRAGGED, x2, y2));
			grid.dispatchEvent(mouse(grid, MouseEvent.MOUSE_RELEASED, x2, y2));
		});
	}

	/** @return the mouse event on the middle of the grid cell of the position */
	private static MouseEvent mouse(DrawPanelCreator grid, int id, int x, int y) {
		int size = CreatorPanel.getAgentSize()[CreatorPanel.getAgentIndex()];
		boolean drag = id == MouseEvent.MOUSE_DRAGGED;
		return new MouseEvent(grid, id, System.currentTimeMillis(), drag ? MouseEvent.BUTTON1_DOWN_MASK : 0,
				(x - CreatorPanel.getMinX()) * size + size / 2, (CreatorPanel.getMaxY() - y) * size + size / 2, 1, false,
				drag ? MouseEvent.NOBUTTON : MouseEvent.BUTTON1);
	}

	/** @return the number of agents on the generator's grid */
	private static int agents() throws Exception {
		return GuiTestSupport.onEdtGet(() -> CreatorPanel.drawPanelCreator.getAgents().size());
	}
}
