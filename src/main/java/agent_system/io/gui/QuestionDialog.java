package agent_system.io.gui;

import agent_system.global.PanelChanger;
import agent_system.io.gui.steer.SteerPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal Yes/No/Cancel dialog. Yes saves the log files and then runs the parent's load or save. No
 * runs the same load or save without saving the logs. Cancel only calls parent.cancel().
 */
public class QuestionDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	/** True if loading file.<br> False if saving file. */
	private boolean loader;
	/** An answer "YES". */
	private JButton ok = new JButton("Yes");
	/** An answer "NO". */
	private JButton nok = new JButton("No");
	/** An answer "CANCEL". */
	private JButton cancel = new JButton("Cancel");
	/** The currently used instance of <code>AgentGUI</code>. */
	private AgentGUI gui;
	/** Parent panel calling this. */
	private PanelChanger parent;
	/** KeyListener used for keys pressed in this panel. */
	private KeyListenerQuestionDialog keyListener = new KeyListenerQuestionDialog();
	
	/**
	 * Open question dialog with given labels and position.
	 * @param gui			The currently used instance of <code>AgentGUI</code>.
	 * @param parent		Parent <code>PanelChanger</code> panel calling this.
	 * @param loader		True if loading file.<br> False if saving file.
	 * @param title			Title of dialog.
	 * @param message		Message giving more info about question.
	 * @param question		The question.
	 * @param posX			X-coordinate of dialog position.
	 * @param posY			Y-coordinate of dialog position.
	 */
	public QuestionDialog(AgentGUI gui, PanelChanger parent, boolean loader, String title, String message, String question, int posX, int posY){
		if(SteerPanel.isDebug() && !SteerPanel.isTestFlag()) System.out.println("#################### QuestionDialog.Constructor ####################");
		this.gui = gui;
		this.parent = parent;
		this.loader = loader;
		setTitle(title);
		// While the dialog is modal, setVisible(true) in the caller blocks until a button or
		// Escape hides it.
		setModal(true);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JLabel(message), BorderLayout.NORTH);
		getContentPane().add(new JLabel(question), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout());
		ok.setMnemonic('Y');
		nok.setMnemonic('N');
		cancel.setMnemonic('C');
		buttons.add(ok);
		buttons.add(nok);
		buttons.add(cancel);
		addListeners();
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Pack runs after all components are added so the dialog's size is known before it is
		// positioned.
		pack();
		setLocation(posX, posY);
	}
	
	/**
	 * Set listeners for buttons.
	 */
	private void addListeners(){
		ok.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Log files are saved before load/save because the caller's message warns that
				// loading or saving agents overwrites the current log files.
				gui.saveLogFiles();
				// The dialog is hidden first, which releases the modal block, so the parent's file
				// chooser opens with no dialog over it.
				setVisible(false);
				if (loader){
					parent.load();
				}else{
					parent.save();
				}
			}
		});
		// Key events reach the focused component, so the listener is added to each button rather
		// than to the dialog.
		ok.addKeyListener(keyListener);
		
		nok.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				if(SteerPanel.isDebug() && !SteerPanel.isTestFlag()) System.out.println("#################### QuestionDialog.NO actionPerformed ####################");
				setVisible(false);
				if (loader){
					parent.load();
				}else{
					parent.save();
				}
			}
		});
		nok.addKeyListener(keyListener);
		
		cancel.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				setVisible(false);
				parent.cancel();
			}
		});
		cancel.addKeyListener(keyListener);
	}
	
	/**
	 * KeyListener used for keys pressed in this panel.
	 */
	class KeyListenerQuestionDialog implements KeyListener{
		public void keyTyped(KeyEvent e){}
		public void keyReleased(KeyEvent e){}
		public void keyPressed(KeyEvent e){
			switch(e.getKeyCode()){
			case KeyEvent.VK_ESCAPE:
				// Escape only hides the dialog, so the parent gets no load, save or cancel call.
				setVisible(false);
				break;
			// Enter clicks whichever button has focus. If none of the three has focus, nothing
			// happens.
			case KeyEvent.VK_ENTER:
				if(ok.hasFocus()){
					ok.doClick();
				}else if(nok.hasFocus()){
					nok.doClick();
				}else if(cancel.hasFocus()){
					cancel.doClick();
				}
				break;
			// Y, N and C click their button wherever the focus is, matching the mnemonics set in
			// the constructor.
			case KeyEvent.VK_Y:
				ok.doClick();
				break;
			case KeyEvent.VK_N:
				nok.doClick();
				break;
			case KeyEvent.VK_C:
				cancel.doClick();
				break;
			// Arrows cycle focus through the three buttons with wrap-around: Left from Yes goes to
			// Cancel, Right from Cancel goes to Yes.
			case KeyEvent.VK_LEFT:
			case KeyEvent.VK_KP_LEFT: //Keypad left arrow
				if(ok.hasFocus()){
					cancel.grabFocus();
				}else if(nok.hasFocus()){
					ok.grabFocus();
				}else if(cancel.hasFocus()){
					nok.grabFocus();
				}
				break;
			case KeyEvent.VK_RIGHT:
			case KeyEvent.VK_KP_RIGHT: //Keypad right arrow
				if(ok.hasFocus()){
					nok.grabFocus();
				}else if(nok.hasFocus()){
					cancel.grabFocus();
				}else if(cancel.hasFocus()){
					ok.grabFocus();
				}
				break;
			}
		}
	}
}
