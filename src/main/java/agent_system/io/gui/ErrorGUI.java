package agent_system.io.gui;

import agent_system.agent.MyDocument;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JTextPane;
import javax.swing.text.StyledDocument;

public class ErrorGUI extends JFrame {

	private static final long serialVersionUID = 1L;
	
	/** container for this GUI */
	protected Container contentPane;

	
	/**
	 * Constructor. It opens the error GUI with a specific message
	 * @param error: error message to be shown
	 * @param closeOperation: the operation by quitting, -1 for the default (dispose). 
	 * 					Possibilities: JFrame.EXIT_ON_CLOSE, JFrame.HIDE_ON_CLOSE, JFrame.DISPOSE_ON_CLOSE, JFrame.DO_NOTHING_ON_CLOSE 
	 */
	public ErrorGUI(String error, int closeOperation){
		// handle close operation
		if(closeOperation == -1){
			setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		}else{
			setDefaultCloseOperation(closeOperation);
		}
		
		// create the container
		contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		// create the error body
		if(error == null || error.length() == 0)error = "Error on starting the AgentSystem!";
		MyDocument  m = new MyDocument();
		m.addString(error, "red");	
		
		// create a text pane to show the message
		JTextPane pane = new JTextPane();
		pane.setEditable(false);
		StyledDocument doc = pane.getStyledDocument();
		m.copyContentToAnother(doc);

		// add all to the container
		contentPane.add(pane, BorderLayout.CENTER);		

		// set title, size and so on
		this.setTitle("Agent System 2D v1.1");
		this.pack();
		
		// check screen size
		int screenWidth =  new Double(Toolkit.getDefaultToolkit().getScreenSize().getWidth()).intValue();
		int screenHeight= new Double(Toolkit.getDefaultToolkit().getScreenSize().getHeight()).intValue();
		
		// reset if too big
		if(this.getSize().getWidth() > screenWidth){
			setSize(screenWidth, (int)getSize().getHeight());
		}
		if(this.getSize().getHeight() > screenHeight){
			setSize((int)getSize().getWidth(), screenHeight);
		}	
		
		// reset if too small
		if(this.getSize().getWidth() < 300){
			setSize(300, (int)getSize().getHeight());
		}
		
		// make visible
		this.setVisible(true);
		
	}
}
