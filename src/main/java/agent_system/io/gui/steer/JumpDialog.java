/*
 * Small dialog with a text field above Jump and Cancel buttons that hands control to a SteerPanel,
 * which reads the entered text back through getText. Nothing reacts until init is called. init
 * wires Jump to startJumpSteps, and both Cancel and closing the window to breakJumpSteps. It also
 * adds the panel's keyListenerJumpSteps to the field.
 */
package agent_system.io.gui.steer;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class JumpDialog
    extends JDialog
    implements AWTEventListener {
	
	private static final long serialVersionUID = 1L;

	private SteerPanel steerPanel;

    private JTextField jumpField = new JTextField();

    private JButton jumpGoButton = new JButton("Jump");

    private JButton jumpCancelButton = new JButton("Cancel");

    public JumpDialog(String title, SteerPanel steerPanel) {
        super();
        this.steerPanel = steerPanel;
        setTitle(title);
        setResizable(false);
        // The field sits at NORTH and the button row fills CENTER of the content pane.
        getContentPane().add(jumpField, BorderLayout.NORTH);
        JPanel buttonPanel = new JPanel(new FlowLayout());
        buttonPanel.add(jumpGoButton);
        buttonPanel.add(jumpCancelButton);
        getContentPane().add(buttonPanel, BorderLayout.CENTER);
    }

    public void init() {
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                steerPanel.breakJumpSteps();
            }
        });
        jumpField.addKeyListener(steerPanel.keyListenerJumpSteps);
        jumpGoButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                steerPanel.startJumpSteps();
            }
        });
        jumpCancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                steerPanel.breakJumpSteps();
            }
        });
    }

    public void setText(String text) {
        jumpField.setText(text);
        jumpField.repaint();
    }

    public String getText() {
        return jumpField.getText();
    }

    /**
     * Selects all current text and focuses the field before the dialog is shown, so typing
     * replaces the previous entry instead of appending to it.
     */
    public void setVisible(boolean value) {
        jumpField.select(0, jumpField.getText().length());
        jumpField.grabFocus();
        super.setVisible(value);
    }

    public void grabFocus() {
        jumpField.grabFocus();
    }

    /**
     * When a window-activated event arrives while this dialog is visible, the dialog raises itself
     * to the front.
     */
    public void eventDispatched(AWTEvent event) {
        if (event.getID() == WindowEvent.WINDOW_ACTIVATED) {
            if (isVisible()) {
                toFront();
            } else if (event.getID() == WindowEvent.WINDOW_LOST_FOCUS) {
                if (isVisible()) {
                    grabFocus();
                }
            } else if (event.getID() == WindowEvent.WINDOW_CLOSING && event.getSource() instanceof JumpDialog) {
                steerPanel.breakJumpSteps();
            }
        }
    }
}
