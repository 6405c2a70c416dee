/*
 * Turns key presses into shortcuts for two editing panels, the agents panel and the rules panel,
 * and into global GUI actions such as font size and tab switching. For file shortcuts the
 * modifiers choose the target: Control+Shift goes to the rules panel and Control alone to the
 * agents panel. For find, replace, undo, redo and F3 the target is whichever panel's text pane has
 * focus. Both setters must run before any panel shortcut arrives, because those cases use the
 * fields without null checks.
 */
package agent_system.io.gui.agents_rules;

import agent_system.io.gui.AgentGUI;
import agent_system.io.gui.steer.SteerPanel;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * KeyListener dispatching keyboard shortcuts to either the agents panel
 * or the rules panel.
 *
 */
public class KeyListenerPanels implements KeyListener {
	/**
	 * Targets for dispatch; they stay null until setAgentsPanel and setRulesPanel are called.
	 */
	private AgentsPanel agentsPanel;
	private RulesPanel rulesPanel;
	
	/**
	 * Only prints diagnostics, and only in debug mode outside tests; for typed events Java reports
	 * the key code as VK_UNDEFINED.
	 */
	public void keyTyped(KeyEvent e) {
		if (SteerPanel.isDebug() && !SteerPanel.isTestFlag()){
			System.out.println("++++++++++++++++++++ KeyListenerPanels.keyTyped ++++++++++++++++++++");
			System.out.println(" " + e.getKeyChar() + " pressed");
			System.out.println(" keycode: " + e.getKeyCode());
		}
	}

	public void setAgentsPanel(AgentsPanel agentsPanel) {
		this.agentsPanel = agentsPanel;
	}

	public void setRulesPanel(RulesPanel rulesPanel) {
		this.rulesPanel = rulesPanel;
	}

	public void keyReleased(KeyEvent e) {
		
	}

	public void keyPressed(KeyEvent e) {
		if (SteerPanel.isDebug() && !SteerPanel.isTestFlag()){
			System.out.println("++++++++++++++++++++ KeyListenerPanels.keyPressed ++++++++++++++++++++");
			System.out.println(" " + e.getKeyChar() + " pressed");
			System.out.println(" keycode: " + e.getKeyCode());
		}

		//control + ...		
		switch (e.getKeyCode()) {
			// The keypad subtract and the main minus key share one action.
			case KeyEvent.VK_SUBTRACT: // no break
			case KeyEvent.VK_MINUS: 
				if (e.isControlDown()){
					AgentGUI.decrementFontSize();
				}
				break;
			// The agents pane is checked first, and when neither text pane has focus the shortcut
			// does nothing.
			case KeyEvent.VK_F:
				if (e.isControlDown()){
					if (agentsPanel.textPane.hasFocus()){
						agentsPanel.find();
					} else if (rulesPanel.textPane.hasFocus()){
						rulesPanel.find();
					}
				}
				break;
			case KeyEvent.VK_H:
				if (e.isControlDown()){
					if (agentsPanel.textPane.hasFocus()){
						agentsPanel.replace();
					} else if (rulesPanel.textPane.hasFocus()){
						rulesPanel.replace();
					}
				}
				break;
			// Equals is grouped with plus so that Ctrl+= enlarges the font without needing Shift.
			case KeyEvent.VK_EQUALS: // no break
			case KeyEvent.VK_ADD: // no break
			case KeyEvent.VK_PLUS: 
				if (e.isControlDown()){
					AgentGUI.incrementFontSize();
				}
				break;
			// The Shift test must come first; otherwise the plain Control branch would also catch
			// Control+Shift and send it to the agents panel.
			case KeyEvent.VK_M:
				if (e.isControlDown() && e.isShiftDown()){
					rulesPanel.modifyFile();
				} else if (e.isControlDown()){
					agentsPanel.modifyFile();
				}
				break;
			case KeyEvent.VK_N:
				if (e.isControlDown() && e.isShiftDown()){
					rulesPanel.newFile();
				} else if (e.isControlDown()){
					agentsPanel.newFile();
				}
				break;
			case KeyEvent.VK_O:
				if (e.isControlDown() && e.isShiftDown()){
					rulesPanel.openFile();
				} else if (e.isControlDown()){
					agentsPanel.openFile();
				}
				break;
			// This moves focus between panes. If both panes are editable and the agents pane has
			// focus, the rules pane takes focus; on the next press the first test fails and the
			// agents pane takes focus back. If both are editable and neither pane is focused,
			// nothing happens. A non-editable panel never receives focus.
			case KeyEvent.VK_P:
				if (e.isControlDown()){
					if ((rulesPanel.isEditable()) && (agentsPanel.hasTextPaneFocus() || !agentsPanel.isEditable()))
						rulesPanel.grabFocusToTextPanel();
					else if (agentsPanel.isEditable() && (rulesPanel.hasTextPaneFocus() || !rulesPanel.isEditable()))
						agentsPanel.grabFocusToTextPanel();
					else
						break;
				}
				break;
			case KeyEvent.VK_R:
				if (e.isControlDown() && e.isShiftDown()){
					rulesPanel.resetFile();
				} else if (e.isControlDown()){
					agentsPanel.resetFile();
				}
				break;
			case KeyEvent.VK_S:
				if (e.isControlDown() && e.isShiftDown()){
					rulesPanel.saveFile();
				} else if (e.isControlDown()){
					agentsPanel.saveFile();
				}
				break;
			// Shift reverses the direction in which tabs are cycled.
			case KeyEvent.VK_T:
				if (e.isControlDown() && e.isShiftDown()){
					AgentGUI.changeTabReverse();
				} else if (e.isControlDown()){
					AgentGUI.changeTab();
				}
				break;
			// W, not S, is the save-as key, so Control+Shift+S remains free for saving the rules
			// file.
			case KeyEvent.VK_W:
				if (e.isControlDown() && e.isShiftDown()){
					rulesPanel.saveAsFile();
				} else if (e.isControlDown()){
					agentsPanel.saveAsFile();
				}
				break;
			case KeyEvent.VK_Y:
				if (e.isControlDown()){
					if (agentsPanel.textPane.hasFocus()){
						agentsPanel.performRedo();
					} else if (rulesPanel.textPane.hasFocus()){
						rulesPanel.performRedo();
					}
				}
				break;
			case KeyEvent.VK_Z:
				if (e.isControlDown()){
					if (agentsPanel.textPane.hasFocus()){
						agentsPanel.performUndo();
					} else if (rulesPanel.textPane.hasFocus()){
						rulesPanel.performUndo();
					}
				}
				break;
			//fn + ...
			case KeyEvent.VK_F3:
				if (agentsPanel.textPane.hasFocus()){
					agentsPanel.findNext();
				} else if (rulesPanel.textPane.hasFocus()){
					rulesPanel.findNext();
				}
				break;
		}
	}
}
