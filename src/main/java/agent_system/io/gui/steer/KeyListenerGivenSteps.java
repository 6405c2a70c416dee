/*
 * Turns key presses into control of a given-steps run on the SteerPanel passed to the constructor:
 * Enter or Space calls startGivenSteps, while Pause or Escape calls breakGivenSteps.
 */
package agent_system.io.gui.steer;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class KeyListenerGivenSteps
    implements KeyListener {

    private SteerPanel steerPanel;

    public KeyListenerGivenSteps(SteerPanel steerPanel) {
        this.steerPanel = steerPanel;
    }

    public void keyTyped(KeyEvent e) {}

    public void keyReleased(KeyEvent e) {}

    public void keyPressed(KeyEvent e) {
        // The trace prints only when debug mode is on and the test flag is off.
        if (SteerPanel.isDebug() && !SteerPanel.isTestFlag()) {
            System.out.println("******************** KeyListenerGivenSteps.keyPressed ********************");
            System.out.println(" " + e.getKeyChar() + " pressed");
            System.out.println(" keycode: " + e.getKeyCode());
        }

        // Any other key code matches no case and does nothing.
        switch (e.getKeyCode()) {
            case KeyEvent.VK_ENTER:
            case KeyEvent.VK_SPACE:
                steerPanel.startGivenSteps();
                break;

            case KeyEvent.VK_PAUSE:
            case KeyEvent.VK_ESCAPE:
                steerPanel.breakGivenSteps();
                break;
        }

    }

}
