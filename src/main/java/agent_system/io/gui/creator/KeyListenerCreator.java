/*
 * Key handler that forwards events to a CreatorKeyListenerIF. When the working panel's selected
 * tab is not named "Universe", every press or release goes to the shortcut callbacks and nothing
 * else runs. On that tab it tracks the Control key in AgentGUI's key storer, maps Ctrl+T, Ctrl+Z,
 * Ctrl+Y, Ctrl+plus and Ctrl+minus, and passes other keys to consumeKeyPressedOnPanel. The target
 * is held statically, so every instance uses the one most recently passed to a constructor.
 */
package agent_system.io.gui.creator;

import agent_system.io.gui.AgentGUI;
import agent_system.io.gui.steer.SteerPanel;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class KeyListenerCreator  implements KeyListener {
	
	/**
	 * Static: constructing a second listener retargets all existing ones.
	 */
	private static CreatorKeyListenerIF creatorKeyListenerIF;
	
	
	public KeyListenerCreator(CreatorKeyListenerIF creatorKeyListenerIF2) {
		super();
		creatorKeyListenerIF = creatorKeyListenerIF2;
	}


	@Override
	public void keyTyped(KeyEvent e) {    
	}

	@Override
	public void keyReleased(KeyEvent e) {
				
		if(SteerPanel.isDebug() && !SteerPanel.isTestFlag()) {
			System.out.println("******************** KeyListenerMain.keyReleased ********************");
			System.out.println(" " + e.getKeyChar() + " released");
		}
		
		if(!AgentGUI.getWorkingPanel().getSelectedComponent().getName().equals("Universe")) {
			creatorKeyListenerIF.consumeShortkeyReleased(e);
			return;
		}
		
		switch (e.getKeyCode())
		{
		case KeyEvent.VK_CONTROL:
			AgentGUI.getKeyStorer().setControlPressed(false);
			break;
		default:
			creatorKeyListenerIF.consumeKeyPressedOnPanel(e);
			break;
		}
		
		// Every release handled on the Universe tab ends by returning focus to the steer panel.
		creatorKeyListenerIF.grabFocusToSteerPanel();
	}

	@Override
	public void keyPressed(KeyEvent e) {
		
		if(SteerPanel.isDebug() && !SteerPanel.isTestFlag()) {
			System.out.println("******************** KeyListenerMain.keyPressed ********************");
			System.out.println(" " + e.getKeyChar() + ", Code: " + e.getKeyCode() + " pressed. " + Thread.currentThread().getName());
			 
		}

		if(!AgentGUI.getWorkingPanel().getSelectedComponent().getName().equals("Universe")) {
			creatorKeyListenerIF.consumeShortkeyPressed(e);
			return;
		}
		
		switch (e.getKeyCode())
		{
		
		case KeyEvent.VK_CONTROL:
			AgentGUI.getKeyStorer().setControlPressed(true);
			break;
		case KeyEvent.VK_T:
			// Shift is tested first so that Ctrl+Shift+T cycles tabs backwards instead of
			// forwards.
			if(e.isControlDown() && e.isShiftDown()) {
				AgentGUI.changeTabReverse();
			} else if(e.isControlDown()) {
				AgentGUI.changeTab();
			}
			break;
		case KeyEvent.VK_Z:
			if(e.isControlDown()) {
				creatorKeyListenerIF.undo();
			}
			break;
		case KeyEvent.VK_Y:
			if(e.isControlDown()) {
				creatorKeyListenerIF.redo();
			}
			break;

		case KeyEvent.VK_PLUS: // CTRL +
			if(e.isControlDown()) {
				// Steps the agent index read from CreatorPanel by one; no bounds are checked here.
				creatorKeyListenerIF.setAgentIndex(CreatorPanel.getAgentIndex()+1);
			}
			break;
		case KeyEvent.VK_MINUS: // CTRL - DEZOOM
			if(e.isControlDown()) {
				creatorKeyListenerIF.setAgentIndex(CreatorPanel.getAgentIndex()-1);
			}
			break;
		default:
			creatorKeyListenerIF.consumeKeyPressedOnPanel(e);
			break;
		
		}	
	}
	
	
}
