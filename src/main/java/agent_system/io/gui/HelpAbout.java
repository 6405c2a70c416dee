package agent_system.io.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class HelpAbout extends HelpFrame {

	private static final long serialVersionUID = 1L;
	private static GridBagConstraints gbConstraints = new GridBagConstraints();
	private static final String SPACE_3 = " &nbsp &nbsp &nbsp ";
	private static final String SPACE_7 = " &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp ";
	
	/**
	 * constructor
	 */
	public HelpAbout(){
		super("Agent System 2D v1.1", "Agent System 2D v1.1",
				"",
				"Example Lab & Sample Group, 2013");

		int indY = addHelpHead(headLine, subLine);
		indY = addHelpContent(indY);	
		addHelpTail("    "+tailLine, indY);
		
		 
		// Create container
		JScrollPane scroller = new JScrollPane( );
	    scroller.setViewportView(panel);	
			
		// create a scrollbar pane for scrolling
		JPanel p = new JPanel(new BorderLayout());
		p.add(scroller, BorderLayout.CENTER);
		
		p.setOpaque(true);
		p.setPreferredSize(new Dimension(550,270));
		int posX = (new Double(Toolkit.getDefaultToolkit().getScreenSize().getWidth()).intValue()-550)/2;
		this.setLocation(posX, 100);
		this.setContentPane(p);
		this.pack();
	}
	
	public void grabFocusToOpenedDialog() {
		if( isShowing())
			toFront();
	}


	/**
	 * Builds the content of the frame
	 */
	public void createFrame() {
		// create help buttons
		int indY = addHelpHead(headLine, subLine);
		indY = addHelpContent(indY);
		addHelpTail("    "+tailLine, indY);
		pack();
	}

	/**
	 * Adds the "developed by" lines
	 * @param indY
	 * @return the next free row
	 */
	private int addHelpContent(int indY) {
		int indX = 0;	

		addCaptionLine( indX, indY++, "Developed by: ");
		addTextLine(indX, indY++, "Example Lab & Sample Group, 2013", "");

		addTextLine(indX, indY++, "Jane Doe, modified by John Roe", "");	
		
		return indY;
	}

	/**
	 * Adds a caption line
	 * @param indX
	 * @param indY
	 * @param keyText
	 */
	private void addCaptionLine(int indX, int indY, String keyText) {
		gbConstraints.gridx = indX;
		gbConstraints.gridy = indY;
		gbConstraints.gridwidth = 1;
		gbConstraints.ipady = 7;
		gbConstraints.anchor = GridBagConstraints.WEST;
		JLabel l = getHeadLabel("  "+keyText);
		((GridBagLayout)panel.getLayout()).setConstraints(l, gbConstraints);			
		panel.add(l);
	}

	/**
	 * Adds a line with a bold key and a description next to it
	 * @param indX
	 * @param indY
	 * @param shortKey
	 * @param text
	 */
	private void addTextLine(int indX, int indY, String shortKey, String text) {
		gbConstraints.gridy = indY;
		gbConstraints.gridwidth = 1;
		gbConstraints.ipady = 3;			
		
		// make label
		JLabel l = null;
		String shortK = null;

		shortK = "<html>" +SPACE_7+"<B>"+shortKey+"</B></html>";

		gbConstraints.gridx = indX;
		gbConstraints.anchor = GridBagConstraints.NORTHWEST;
		l = getTextLabel(shortK, true);
		((GridBagLayout)panel.getLayout()).setConstraints(l, gbConstraints);			
		panel.add(l);
		
		// make description
		gbConstraints.gridx = indX + 1;
		gbConstraints.anchor = GridBagConstraints.WEST;
		JEditorPane p = new JEditorPane("text/html", "<html> "+SPACE_3+text+"</html>");
	
		((GridBagLayout)panel.getLayout()).setConstraints(p, gbConstraints);
		panel.add(p);
	}
}
