/*
 * Main keyboard handler of the steering view, switched by the working panel's selected tab. When
 * that tab is named "Universe", key presses drive the simulation through SteerPanel and key
 * releases move focus to a control button. On any other tab, presses and releases are passed to
 * the panel's shortcut consumers instead. The Control key state is recorded in the GUI's key
 * storer on press and cleared on release.
 */
package agent_system.io.gui.steer;

import agent_system.io.gui.AgentGUI;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class KeyListenerMain
    implements KeyListener {

    /**
     * Static, so every instance acts on the panel given to the most recent constructor.
     */
    private static SteerPanel steerPanel;

    public KeyListenerMain(SteerPanel steerPanel) {
        KeyListenerMain.steerPanel = steerPanel;
    }

    public void keyTyped(KeyEvent e) {}

    public void keyReleased(KeyEvent e) {
        if (SteerPanel.isDebug() && !SteerPanel.isTestFlag()) {
            System.out.println("******************** KeyListenerMain.keyReleased ********************");
            System.out.println(" " + e.getKeyChar() + " released");
        }
        // put focus on the next available button
        if (AgentGUI.getWorkingPanel().getSelectedComponent().getName().equals("Universe")) {
            switch (e.getKeyCode()) {
                case KeyEvent.VK_CONTROL:
                    // Pairs with the Control press case, which sets the flag to true.
                    AgentGUI.getKeyStorer().setControlPressed(false);
                    break;
            }

            // Focus goes to the first enabled button in the order next step, stop, start; if none
            // is enabled, focus stays where it is.
            if (steerPanel.nextStep.isEnabled()) {
                steerPanel.nextStep.grabFocus();
            } else if (steerPanel.stop.isEnabled()) {
                steerPanel.stop.grabFocus();
            } else if (steerPanel.start.isEnabled()) {
                steerPanel.start.grabFocus();
            }
        } else {
            steerPanel.consumeShortkeyReleased(e);
        }
    }

    public void keyPressed(KeyEvent e) {
        if (SteerPanel.isDebug() && !SteerPanel.isTestFlag()) {
            System.out.println("******************** KeyListenerMain.keyPressed ********************");
            System.out.println(" " + e.getKeyChar() + ", Code: " + e.getKeyCode() + " pressed. "
                + Thread.currentThread().getName());
        }

        if (!AgentGUI.getWorkingPanel().getSelectedComponent().getName().equals("Universe")) {
            steerPanel.consumeShortkeyPressed(e);
        } else {

            switch (e.getKeyCode()) {

                // step backward
                case KeyEvent.VK_BACK_SPACE:
                case KeyEvent.VK_LEFT:
                case KeyEvent.VK_KP_LEFT:
                    steerPanel.back();
                    break;

                // step forward
                case KeyEvent.VK_ENTER:
                case KeyEvent.VK_RIGHT:
                case KeyEvent.VK_KP_RIGHT:
                    steerPanel.nextStep();
                    break;

                // run 10 steps forward
                case KeyEvent.VK_PAGE_DOWN:
                case KeyEvent.VK_DOWN:
                case KeyEvent.VK_KP_DOWN:
                    // Holding Shift with these keys opens the multiple-steps window instead of
                    // running a fixed 10 steps.
                    if (e.isShiftDown()) {
                        steerPanel.openMultipleStepsWindow();
                    } else {
                        steerPanel.multipleStepsForward(10);
                    }

                    break;

                // run 10 steps backward
                case KeyEvent.VK_PAGE_UP:
                case KeyEvent.VK_UP:
                    steerPanel.back10Steps();
                    break;

                // save agents or start animation
                case KeyEvent.VK_S:
                    // Control+S saves the agents; S alone starts the animation.
                    if (e.isControlDown()) {
                        steerPanel.saveAgents();
                    } else {
                        steerPanel.start();
                    }
                    break;

                // stop animation
                case KeyEvent.VK_PAUSE:
                case KeyEvent.VK_ESCAPE:
                    steerPanel.stop();
                    break;

                // run endlessly
                case KeyEvent.VK_END:
                    steerPanel.endlessRun();
                    break;

                // reset Universe
                case KeyEvent.VK_F2:
                    steerPanel.reset();
                    break;

                // save and init Agents
                case KeyEvent.VK_I:
                    if (e.isControlDown()) {
                        steerPanel.saveAndInitAgents();
                    }
                    break;
                // open Jump window and stop animation
                case KeyEvent.VK_J:
                    // Opening the jump window also stops any running animation, in that order.
                    steerPanel.openJumpWindow();
                    steerPanel.stop();
                    break;

                // remember Control key state
                case KeyEvent.VK_CONTROL:
                    AgentGUI.getKeyStorer().setControlPressed(true);
                    break;

                // back to intial setup
                case KeyEvent.VK_HOME:
                    steerPanel.backToStart();
                    break;

                // change Tab
                case KeyEvent.VK_T:
                    // Control+Shift is tested first because such a press also satisfies
                    // isControlDown alone; T without Control does nothing.
                    if (e.isControlDown() && e.isShiftDown()) {
                        AgentGUI.changeTabReverse();
                    } else if (e.isControlDown()) {
                        AgentGUI.changeTab();
                    }
                    break;

                // increase Agent index
                case KeyEvent.VK_EQUALS: // no break
                case KeyEvent.VK_ADD: // no break
                case KeyEvent.VK_PLUS:
                    if (e.isControlDown()) {
                        // Counts from the GUI's current index, so index 3 becomes 4; no bounds are
                        // checked here.
                        steerPanel.setAgentIndex(AgentGUI.getAgentIndex() + 1);
                    }
                    break;

                // decrease Agent index
                case KeyEvent.VK_SUBTRACT: // no break
                case KeyEvent.VK_MINUS:
                    if (e.isControlDown()) {
                        // Mirrors the increase case: index 3 becomes 2, and index 0 is passed on
                        // as -1.
                        steerPanel.setAgentIndex(AgentGUI.getAgentIndex() - 1);
                    }
                    break;

            }
        }
    }

}
