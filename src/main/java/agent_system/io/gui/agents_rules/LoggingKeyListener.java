/*
 * Maps shortcuts for a single read-only text panel, given at construction, to its find, find-next
 * and save actions. It also maps global font size and tab switching.
 */
package agent_system.io.gui.agents_rules;

import agent_system.io.gui.AgentGUI;
import agent_system.io.gui.steer.SteerPanel;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class LoggingKeyListener implements KeyListener{
	/**
	 * Used by the F, S and F3 cases; a null panel makes those keys throw.
	 */
	private TextReadOnlyPanel panel;
	
	public LoggingKeyListener(TextReadOnlyPanel panel){
		this.panel = panel;
	}

	public void keyPressed(KeyEvent e) {
		if (SteerPanel.isDebug() && !SteerPanel.isTestFlag()){
			System.out.println("++++++++++++++++++++ LoggingKeyListener.keyPressed ++++++++++++++++++++");
			System.out.println(" " + e.getKeyChar() + " pressed");
			System.out.println(" keycode: " + e.getKeyCode());
		}

		// There is no focus check here; each panel action goes to the one panel.
		switch (e.getKeyCode()) {
			//control + ...		
			case KeyEvent.VK_SUBTRACT: // no break
			case KeyEvent.VK_MINUS: 
				if (e.isControlDown()){
					AgentGUI.decrementFontSize();
				}
				break;
			case KeyEvent.VK_F:
				if (e.isControlDown()){
					panel.find();
				}
				break;
			case KeyEvent.VK_EQUALS: // no break
			case KeyEvent.VK_ADD: // no break
			case KeyEvent.VK_PLUS: 
				if (e.isControlDown()){
					AgentGUI.incrementFontSize();
				}
				break;
			// Only Control is tested, so Control+Shift+S also saves.
			case KeyEvent.VK_S:
				if (e.isControlDown()){
					panel.save();
				}
				break;
			case KeyEvent.VK_T:
				if (e.isControlDown() && e.isShiftDown()){
					AgentGUI.changeTabReverse();
				} else if (e.isControlDown()){
					AgentGUI.changeTab();
				}
				break;
			//fn + ...
			case KeyEvent.VK_F3:
				panel.findNext();
				break;
		}
	}

	public void keyReleased(KeyEvent e) {}
	public void keyTyped(KeyEvent e) {}
}
