package agent_system.io.gui.agents_rules;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * Represents the "Replace" dialog: the "Find" dialog with a replacement text,
 * which is put in place of the found text.
 */
public class Replace extends Find{
	private static final long serialVersionUID = 1L;

	//text component that is associated with the dialog
	private JTextComponent component;

	// components of the gui
	private JLabel replace = new JLabel("Replace with");
	private JTextField txtReplace = new JTextField(20);
	private JButton btnReplace = new JButton("Replace");

	//true while a search for the replacement runs; the dialog shows or hides itself if nothing is found
	private boolean searching = false;

	/**
	 * Creates a new instance of Replace.
	 */
	public Replace(){
		this.setTitle("Replace");
		setupReplaceLayout();
		this.pack();
	}

	/**
	 * sets the component associated with this dialog.
	 * @param component The text component that this dialog is
	 * associated with.
	 */
	public void setComponent(JTextComponent component){
		super.setComponent(component);
		this.component = component;
	}

	/**
	 * Show or hide this Replace dialog.
	 */
	public void setVisible(boolean val){
		searching = false;
		super.setVisible(val);
	}

	/**
	 * Finds the next appearance of the find string and
	 * replaces it with the replacement text.
	 */
	public void doReplace(){
		searching = true;
		doFind();
		if(searching && component.getSelectedText() != null){
			component.replaceSelection(txtReplace.getText());
		}
		setVisible(false);
	}

	/**
	 * adds the replacement text and the replace button to the layout of the dialog.
	 */
	private void setupReplaceLayout(){
		GridBagConstraints gbConstraints = new GridBagConstraints();
		gbConstraints.gridx = 0;
		gbConstraints.gridy = 2;
		gbConstraints.gridwidth = 2;
		gbConstraints.gridheight = 1;
		gbConstraints.insets = new Insets(5,0,5,0);
		((GridBagLayout)this.getContentPane().getLayout()).setConstraints(replace,gbConstraints);
		this.getContentPane().add(replace);
		gbConstraints.gridx = 2;
		gbConstraints.gridwidth = 4;
		((GridBagLayout)this.getContentPane().getLayout()).setConstraints(txtReplace,gbConstraints);
		this.getContentPane().add(txtReplace);

		gbConstraints.gridx = 2;
		gbConstraints.gridy = 3;
		gbConstraints.gridwidth = 2;
		btnReplace.setMnemonic('r');
		((GridBagLayout)this.getContentPane().getLayout()).setConstraints(btnReplace,gbConstraints);
		this.getContentPane().add(btnReplace);

		// setup listeners
		btnReplace.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				doReplace();
			}
		});
		txtReplace.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e){
				if(e.getKeyCode() == KeyEvent.VK_ENTER){
					doReplace();
				}
				else if(e.getKeyCode() == KeyEvent.VK_ESCAPE){
					setVisible(false);
				}
			}
		});
	}
}
