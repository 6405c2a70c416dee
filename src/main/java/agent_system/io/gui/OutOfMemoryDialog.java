/*
 * Builds a hidden, modal 500x60 dialog whose single End Program button fills the window. The
 * button pulls focus back to itself whenever it loses focus while the dialog is visible, and a
 * click or any key press on it hides the dialog.
 */
package agent_system.io.gui;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JDialog;

/**
 *  Modal dialog shown on an OutOfMemoryError; its button hides the dialog.
 */
public class OutOfMemoryDialog extends JDialog {
    
    /**
     * Protected so subclasses can reach the only control; it is added at the center of the content
     * pane's default BorderLayout, so it fills the dialog.
     */
    protected JButton endProgram = new JButton("End Program");
    
    private static final long serialVersionUID = 1L;
    
    public OutOfMemoryDialog() {
    	super();
        setTitle("OutOfMemoryError! Program will closed!");
        
        setModal(true);
        setVisible(false);
        
        setSize(500, 60);        
        
        // Centers the dialog horizontally and puts its top edge one third of the way down the
        // screen; a 1920x1080 screen gives x = 960 - 250 = 710 and y = 360.
        final int x = (new Double(Toolkit.getDefaultToolkit().getScreenSize().getWidth())).intValue()/2 - 500/2;
        final int y = (new Double(Toolkit.getDefaultToolkit().getScreenSize().getHeight())).intValue()/3;
        
        setLocation(x, y);
        
        getContentPane().add(endProgram);
        
        endProgram.grabFocus();
        
        endProgram.addFocusListener(new FocusListener() {
        	
        	public void focusGained(FocusEvent e) {
        	}
        	
        	public void focusLost(FocusEvent e) {
        		JButton endProgram = (JButton) e.getSource();
        		// Walking four parents up from the button passes the content pane, layered pane
        		// and root pane, and ends at the dialog itself.
        		OutOfMemoryDialog dialog = (OutOfMemoryDialog) endProgram.getParent().getParent().getParent().getParent();
        		// Taking focus back while visible keeps key presses going to this button.
        		if (dialog.isVisible())
        			endProgram.grabFocus();
        		Thread.yield();
        	}
        	
        });
        
        endProgram.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                OutOfMemoryDialog.this.hide();
            }
        });
        
        endProgram.addKeyListener(new KeyListener() {
            public void keyPressed(KeyEvent e) {
                // Any key hides the dialog, not only Enter.
                OutOfMemoryDialog.this.hide();
            }
            public void keyReleased(KeyEvent e) {
            }
            public void keyTyped(KeyEvent e) {
            }                
        });             
        
        setVisible(false);
    } // c'tor

} // OutOfMemoryDialog
