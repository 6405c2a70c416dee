package agent_system.io.gui.universe;

import agent_system.Commander;
import agent_system.io.gui.AgentGUI;
import agent_system.io.gui.GuiTestSupport;
import agent_system.io.gui.MyWorkingPanel;

import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;

import junit.framework.TestCase;

/**
 * Tests the view of the universe (job J15).
 */
public class UniversePanelTest extends TestCase {

	private AgentGUI gui;

	/**
	 * J15: pressing the mouse on an agent pops up its details, on the error sign the errors of the step and
	 * the error that the steer panel sets;
	 * Ctrl + enlarges the agents until the universe needs scrolling, the scroll bar moves the view, the
	 * agent's popup is found at its new place; Ctrl - shrinks the agents again.
	 */
	public void testPopupsSizeAndScrolling() throws Exception {
		gui = GuiTestSupport.start();
		pressForPopup(AgentPopupMenu.class, cellX(2), cellY(2), "Pos: 2,2", "SWALK_");

		GuiTestSupport.onEdt(() -> {
			Commander.printError("first error of the step");
			Commander.printError("second error of the step");
		});
		int size = AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()];
		pressForPopup(ErrorPopupMenu.class, 7 * size + 1, 1, "error(first error of the step)", "error(second error of the step)");
		GuiTestSupport.onEdt(() -> GuiTestSupport.steerPanel().setError("error set by the steer panel"));
		pressForPopup(ErrorPopupMenu.class, 7 * size + 1, 1, "error set by the steer panel");

		final UniversePanel universe = (UniversePanel) AgentGUI.getWorkingPanel().getComponentAt(MyWorkingPanel.TAB_UNIVERSE);
		final JScrollBar across = GuiTestSupport.find(universe, JScrollBar.class, b -> b.getOrientation() == JScrollBar.HORIZONTAL);
		final JScrollBar down = GuiTestSupport.find(universe, JScrollBar.class, b -> b.getOrientation() == JScrollBar.VERTICAL);
		key(KeyEvent.VK_PLUS);
		key(KeyEvent.VK_EQUALS);  // "+" on a US keyboard
		key(KeyEvent.VK_ADD);  // "+" on the number pad
		assertEquals(21, AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()]);
		GuiTestSupport.waitUntil("the enlarged universe needs scrolling", () -> across.getMaximum() > 4 && down.getMaximum() > 5);
		GuiTestSupport.onEdt(() -> {
			across.setValue(4);
			down.setValue(5);
		});
		assertEquals(-5 + 4, gui.getMinX());
		assertEquals(27 - 5, gui.getMaxY());
		pressForPopup(AgentPopupMenu.class, cellX(2), cellY(2), "Pos: 2,2");
		key(KeyEvent.VK_MINUS);
		key(KeyEvent.VK_SUBTRACT);  // "-" on the number pad
		key(KeyEvent.VK_MINUS);
		assertEquals(15, AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()]);
	}

	/** @return the x pixel in the middle of the column of the coordinate */
	private int cellX(int x) {
		int size = AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()];
		return (x - gui.getMinX()) * size + size / 2;
	}

	/** @return the y pixel in the middle of the row of the coordinate (the first row shows the iteration) */
	private int cellY(int y) {
		int size = AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()];
		return (gui.getMaxY() - y + 1) * size + size / 2;
	}

	/**
	 * Presses the mouse on the universe (again, while it is drawn) until the popup shows with the texts,
	 * then releases it: the popup closes.
	 */
	private void pressForPopup(final Class<? extends JPopupMenu> type, final int x, final int y, final String... texts)
			throws Exception {
		GuiTestSupport.waitUntil("a " + type.getSimpleName() + " pops up", () -> {
			UniversePanel.drawPanel.dispatchEvent(new MouseEvent(UniversePanel.drawPanel, MouseEvent.MOUSE_PRESSED,
					System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
			for (Window w : Window.getWindows()) {
				JPopupMenu popup = GuiTestSupport.find(w, type, p -> p.isShowing());
				if (popup != null) {
					for (String text : texts)
						assertNotNull(text, GuiTestSupport.find(popup, JLabel.class, l -> l.isVisible() && l.getText().contains(text)));
					release();
					assertFalse(popup.isShowing());
					return true;
				}
			}
			release();
			return false;
		});
	}

	/** Releases the mouse on the universe. */
	private static void release() {
		UniversePanel.drawPanel.dispatchEvent(new MouseEvent(UniversePanel.drawPanel, MouseEvent.MOUSE_RELEASED,
				System.currentTimeMillis(), 0, 0, 0, 1, false, MouseEvent.BUTTON1));
	}

	/** Presses Ctrl and the key in the universe. */
	private static void key(final int code) throws Exception {
		GuiTestSupport.onEdt(() -> UniversePanel.drawPanel.dispatchEvent(new KeyEvent(UniversePanel.drawPanel,
				KeyEvent.KEY_PRESSED, System.currentTimeMillis(), InputEvent.CTRL_DOWN_MASK, code, KeyEvent.CHAR_UNDEFINED)));
	}
}
