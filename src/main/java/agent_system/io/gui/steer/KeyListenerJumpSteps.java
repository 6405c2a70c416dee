/*
 * Keyboard handling for the jump controls: Enter or Space calls startJumpSteps and Pause or Escape
 * calls breakJumpSteps on the shared SteerPanel. When debugging is on outside test mode, it first
 * prints the key and its code.
 */
package agent_system.io.gui.steer;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class KeyListenerJumpSteps
    implements KeyListener {

    /**
     * Static, so constructing another listener redirects every existing instance to the newest
     * panel.
     */
    private static SteerPanel steerPanel;

    public KeyListenerJumpSteps(SteerPanel steerPanel) {
        KeyListenerJumpSteps.steerPanel = steerPanel;
    }

    public void keyTyped(KeyEvent e) {}

    public void keyReleased(KeyEvent e) {}

    public void keyPressed(KeyEvent e) {
        if (SteerPanel.isDebug() && !SteerPanel.isTestFlag()) {
            System.out.println("******************** KeyListenerJumpSteps.keyPressed ********************");
            System.out.println(" " + e.getKeyChar() + " pressed");
            System.out.println(" keycode: " + e.getKeyCode());
        }

        switch (e.getKeyCode()) {
            case KeyEvent.VK_ENTER:
            case KeyEvent.VK_SPACE:
                steerPanel.startJumpSteps();
                break;

            case KeyEvent.VK_PAUSE:
            case KeyEvent.VK_ESCAPE:
                steerPanel.breakJumpSteps();
                break;
        }

    }

}
