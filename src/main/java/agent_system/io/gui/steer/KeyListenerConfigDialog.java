/*
 * Keyboard shortcuts for the options dialog: Enter stores the values and closes it, and Escape
 * reloads them and closes it. Other keys are ignored apart from a debug trace, which is printed
 * when debugging is on outside test mode.
 */
package agent_system.io.gui.steer;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class KeyListenerConfigDialog
    implements KeyListener {

    /**
     * Static, so each new listener points every existing instance at the most recently given
     * dialog.
     */
    private static ConfigDialog configDialog;

    public KeyListenerConfigDialog(ConfigDialog configDialog) {
        KeyListenerConfigDialog.configDialog = configDialog;
    }

    public void keyTyped(KeyEvent e) {}

    public void keyReleased(KeyEvent e) {}

    public void keyPressed(KeyEvent e) {
        if (SteerPanel.isDebug() && !SteerPanel.isTestFlag()) {
            System.out.println("******************** KeyListenerConfigDialog.keyPressed ********************");
            System.out.println(" " + e.getKeyChar() + " pressed");
        }

        switch (e.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                configDialog.storeValuesAndClose();
                break;

            case KeyEvent.VK_ESCAPE:
                configDialog.resetValuesAndClose();
                break;
        }

    }

}
