/*
 * Shows a modal error dialog with a read-only message and a Close button. Clicking Close, or
 * pressing Enter on it, hides the dialog and then calls AgentGUI.errorPopupClosed. As an
 * AWTEventListener the dialog also reacts to window events: it brings itself to the front when
 * activated while visible, and calls AgentGUI when a window closes while it is active. Debug lines
 * go to standard output only when SteerPanel reports debug mode without the test flag.
 */
package agent_system.io.gui;

import agent_system.agent.MyDocument;
import agent_system.io.gui.steer.SteerPanel;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextPane;

/**
 *  Modal dialog that shows a message about missing files.
 */
public class MissingFileDialog extends JDialog implements AWTEventListener {
    
    private static final long serialVersionUID = 1L;
    
    private JButton close = new JButton("Close");
    
    // -- c'tor ------------------------------------------------------------
    
    
    public MissingFileDialog(String message) {
        this.getContentPane().setLayout(new BorderLayout());
        setTitle("ATTENTION");
        // Modal, so the call to setVisible(true) in start blocks the caller until the dialog is
        // hidden.
        setModal(true);
        
        MyDocument doc = new MyDocument();
        // The message is passed to MyDocument together with the style name "red".
        doc.addString(message, "red");
        JTextPane pane = new JTextPane(doc);
        this.getContentPane().add(pane, BorderLayout.CENTER);
        pane.setEditable(false);
        
        this.getContentPane().add(pane, BorderLayout.CENTER);
        
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
	    		if (SteerPanel.isDebug() && !SteerPanel.isTestFlag())
        			System.out.println("#################### MissingFileDialog.close pressed ####################");
                MissingFileDialog.this.setVisible(false);
                // Runs after the dialog has been hidden.
                AgentGUI.errorPopupClosed();
            }
        });
        
        close.addKeyListener(new KeyListener() {
            public void keyPressed(KeyEvent e) {
                // Enter on the focused button fires the same action listener as a mouse click.
                if (e.getKeyCode() == KeyEvent.VK_ENTER)
                    close.doClick();
            }
            public void keyReleased(KeyEvent e) {
            }
            public void keyTyped(KeyEvent e) {
            }                
        });             
        
        this.getContentPane().add(close, BorderLayout.SOUTH);
        
        pack();
        // Puts keyboard focus on Close so that Enter dismisses the dialog at once.
        close.grabFocus();
    } // c'tor message
    
    /**
     * Places the dialog at screen coordinates posX, posY and shows it; because it is modal, this
     * returns only once the dialog is hidden.
     */
    public void start(int posX, int posY) {
        this.setLocation(posX, posY);
        this.setVisible(true);
    }
    
    /**
     * Lets callers put focus back on the Close button from outside.
     */
    public void grabFocus() {
        close.grabFocus();
    }
    
    public void eventDispatched(AWTEvent event) {
		if (SteerPanel.isDebug() && !SteerPanel.isTestFlag()) {
			System.out.println("#################### MissingFileDialog.eventDispatched ####################");
			System.out.println("MissingFileDialog active?" + this.isActive());
			System.out.println("MissingFileDialog visible?" + this.isVisible());
			System.out.println("Event: " + event.getID());
		}
        // An activation event while the dialog is shown raises it above other windows.
        if (event.getID() == WindowEvent.WINDOW_ACTIVATED) {
            if (this.isVisible()){
               this.toFront();
            } 
            else if (event.getID() == WindowEvent.WINDOW_GAINED_FOCUS) {
                if (this.isVisible()) {
                   this.grabFocus();
                }                    
            }
        } else if (event.getID() == WindowEvent.WINDOW_CLOSED) {
            // Calls AgentGUI only when this dialog is the active window at the time the close
            // event arrives.
            if (this.isActive())
                AgentGUI.errorPopupClosed();
        }
    }
    
} // MissingFileDialog
