/*
 * Key handler for an agents text panel that maps Control shortcuts to file, edit, search and zoom
 * actions on the AbstractAgentsPanel set through setAgentsPanelCreator. That setter must be called
 * before any handled key arrives. F5 and F3 work without Control, and every other listed key needs
 * Control to be held down. Find, replace and F3 apply only while the panel's text pane has focus.
 * Releases and typed keys trigger nothing apart from debug output.
 */
package agent_system.io.gui.creator;

import agent_system.io.gui.AgentGUI;
import agent_system.io.gui.steer.SteerPanel;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class KeyListenerPanelCreator implements KeyListener  {

	/***
	 * 
	 * KeyListener for the agents text panel 
	 * 
	 */

	private AbstractAgentsPanel agentsPanelCreator;
	
	public KeyListenerPanelCreator() {
		super();
	}

	@Override
	public void keyTyped(KeyEvent e) {
		
		if(SteerPanel.isDebug() && !SteerPanel.isTestFlag()) {
			System.out.println("++++++++++++++++++++ KeyListenerPanels.keyTyped ++++++++++++++++++++");
			System.out.println(" " + e.getKeyChar() + " pressed");
			System.out.println(" keycode: " + e.getKeyCode());
		}
		
	}

	public void setAgentsPanelCreator(AbstractAgentsPanel agentsPanelCreator) {
		this.agentsPanelCreator = agentsPanelCreator;
	}

	@Override
	public void keyReleased(KeyEvent e) { 

	}

	@Override
	public void keyPressed(KeyEvent e) {
		if(SteerPanel.isDebug() && !SteerPanel.isTestFlag()) {
			System.out.println("++++++++++++++++++++ KeyListenerPanels.keyPressed ++++++++++++++++++++");
			System.out.println(" " + e.getKeyChar() + " pressed");
			System.out.println(" keycode: " + e.getKeyCode());
		}
		
		switch(e.getKeyCode()) {
		
		case KeyEvent.VK_T:
			if(e.isControlDown() && e.isShiftDown()) {
				AgentGUI.changeTabReverse();
			} else if(e.isControlDown()){
				AgentGUI.changeTab();
			}
			break;
		case KeyEvent.VK_S:
			if(e.isControlDown()) {
				agentsPanelCreator.saveFile();
			}
			break;
		case KeyEvent.VK_O:
			if(e.isControlDown()) {
				agentsPanelCreator.openFile();
			}
			break;
		case KeyEvent.VK_M:
			if(e.isControlDown()) {
				agentsPanelCreator.modifyFile();
			}
			break;
		case KeyEvent.VK_R:
			if(e.isControlDown()) {
				agentsPanelCreator.resetFile();
			}
			break;
		case KeyEvent.VK_F5:
			// Works with or without modifiers.
			agentsPanelCreator.refreshAndRecoverSelection();
			break;
		case KeyEvent.VK_P:
			// Focus moves to the text only in modify mode, matching the check inside
			// grabFocusToTextPanel.
			if(e.isControlDown() && agentsPanelCreator.isEditable()) {
				agentsPanelCreator.grabFocusToTextPanel();
			}
			break;
		case KeyEvent.VK_N:
			if(e.isControlDown()) {
				agentsPanelCreator.newFile();
			}
			break;
		case KeyEvent.VK_W:
			if(e.isControlDown()) {
				agentsPanelCreator.saveAsFile();
			}
			break;
		case KeyEvent.VK_I:
			if(e.isControlDown()) {
				agentsPanelCreator.saveAndInitFile();
			}
			break;
		case KeyEvent.VK_F:
			// Requires text focus here, and find itself also returns early when the pane is
			// read-only.
			if(e.isControlDown() && agentsPanelCreator.textPane.hasFocus()) {
				agentsPanelCreator.find();
			}		
			break;
		case KeyEvent.VK_H:
			if(e.isControlDown() && agentsPanelCreator.textPane.hasFocus()) {
				agentsPanelCreator.replace();
			}
			break;
		case KeyEvent.VK_Z:
			if(e.isControlDown() ) {
				agentsPanelCreator.undo();
			}
			break;
		case KeyEvent.VK_Y:
			if(e.isControlDown() ) {
				agentsPanelCreator.redo();
			}
			break;
		case KeyEvent.VK_F3:
			if(agentsPanelCreator.textPane.hasFocus()) {
				agentsPanelCreator.findNext();
			}
			break;			
		// The equals key, the keypad plus and the plus key all fall through to the same Ctrl
		// zoom-in.
		case KeyEvent.VK_EQUALS: // no break
		case KeyEvent.VK_ADD: // no break
		case KeyEvent.VK_PLUS: // CTRL +
			if(e.isControlDown()) {
				agentsPanelCreator.zoomIn();
			}
			break;
		// Keypad minus falls through to the same Ctrl zoom-out as the minus key.
		case KeyEvent.VK_SUBTRACT: // no break
		case KeyEvent.VK_MINUS: // CTRL - DEZOOM
			if(e.isControlDown()) {
				agentsPanelCreator.zoomOut();
			}
			break;
		}
		
		
		
		
	}


}
