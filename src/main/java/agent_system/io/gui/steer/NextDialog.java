package agent_system.io.gui.steer;

import java.awt.AWTEvent;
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

/**
 * Das class NextDialog bietet eine Moeglichkeit, eine Anzahl von Simulationsschritten
 * einzugeben und ausfuehren zu lassen.
 */
public class NextDialog extends JDialog implements AWTEventListener {
    /**
     * Konstante fuer serialisierung
     */
    private static final long serialVersionUID = 1L;


    /**
     * Referenz auf die SteerPanel, die von der Klasse <CODE>SteerPanel</CODE> kommt.
     */
    private SteerPanel steerPanel;

    private JTextField nextField = new JTextField();

    private JButton nextGoButton = new JButton("Next");

    private JButton nextCancelButton = new JButton("Cancel");

    /**
     * Implementierung des Konstruktors <CODE>NextDialog</CODE>.
     * Die Referenz auf die SteerPanel, die von der Klasse <CODE>SteerPanel</CODE> kommt,
     * wird initialisiert.
     */
    public NextDialog(String title, SteerPanel steerPanel) {
        this.steerPanel = steerPanel;
        setTitle(title);
        setResizable(false);
        getContentPane().add(nextField, "North");
        JPanel buttonPanel = new JPanel(new FlowLayout());
        buttonPanel.add(nextGoButton);
        buttonPanel.add(nextCancelButton);
        getContentPane().add(buttonPanel, "Center");
    }

    /**
     * Methode zur Initialisierung aller Buttons, die alle Interaktionen auswerten.
     */
    public void init() {
        /* Listener fuer das Benutzerfenster, um beim Schliessen
         * dieses Fensters die Schritte abzubrechen
         */
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent ev) {
                steerPanel.breakGivenSteps();
            }
        });
        nextField.addKeyListener(steerPanel.keyListenerGivenSteps);
        nextGoButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                steerPanel.startGivenSteps();
            }
        });
        nextCancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                steerPanel.breakGivenSteps();
            }
        });
    }

    /**
     * Methode zum Setzen des JTextFields
     *
     * @param string String: Text
     */
    public void setText(String string) {
        nextField.setText(string);
        nextField.repaint();
    }

    /**
     * Methode zum Holen des JTextFields
     *
     * @return String: JTextField-text
     */
    public String getText() {
        return nextField.getText();
    }

    /**
     * Methode zum Anzeigen des Dialogfensters
     *
     * @param val boolean: true bzw. false
     */
    public void setVisible(boolean val) {
        nextField.select(0, nextField.getText().length());
        nextField.grabFocus();

        super.setVisible(val);
    }

    public void grabFocus() {

        nextField.grabFocus();
    }

    public void eventDispatched(AWTEvent e) {
        if (e.getID() == WindowEvent.WINDOW_ACTIVATED) {
            //Dialog bei Aktivierung nach vorne holen
            if (this.isVisible()) {
                this.toFront();
            } else if (e.getID() == WindowEvent.WINDOW_LOST_FOCUS) {
                if (this.isVisible()) {
                    grabFocus();
                }
            } else if (e.getID() == WindowEvent.WINDOW_CLOSING && e.getSource() instanceof JumpDialog) {
                steerPanel.breakGivenSteps();
            }
        }
    }
}
