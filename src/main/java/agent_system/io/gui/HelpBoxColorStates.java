/*
 * Builds a scrollable help window that lists the color names accepted for states, with a caption
 * row followed by one row per name. Rows go onto the inherited panel's GridBagLayout using a
 * running row index. The head returns the next free row, the content section uses rows and returns
 * the next one, and the tail goes below it. Names containing the separator are shown as two
 * alternatives joined by "or".
 */
package agent_system.io.gui;

import agent_system.global.ColorFactory;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 *  Help window listing the supported color names for states.
 */
public class HelpBoxColorStates extends HelpFrame {
	private static final long serialVersionUID = 1L;
	/**
	 * Shared by every instance and changed before each add. Reusing it works because
	 * GridBagLayout.setConstraints stores a copy, so each helper must set every field it relies on
	 * before registering a component.
	 */
	private static GridBagConstraints gbConstraints = new GridBagConstraints();
	
	/**
	 * Marks two alternative spellings packed into one color entry.
	 */
	private static final char SEP_CHAR = '|';
	private static final String SPACE_3 = " &nbsp &nbsp &nbsp ";
	private static final String SPACE_7 = " &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp ";

	/**
	 * Index i here matches row i of COLOR_NAMES and, when present, of DESCRIPTIONS.
	 */
	private static final String[] SECTIONS = new String[]{	"The supported Colors names are:"};

		/**
		 * A single row filled from ColorFactory when the class loads, wrapped so it lines up with
		 * the single section caption.
		 */
		private static final String[][] COLOR_NAMES = new String[][]{ColorFactory.getColors()};
		/**
		 * Null means only the name column is built and no description column is added.
		 */
		private static final String[][] DESCRIPTIONS = null;

		
	    /**
	     * HelpBoxColorStates Constructor.
	     */
	    public HelpBoxColorStates() {
	        super("Agent System 2D v1.1 -  Color names for states", 
	        		"Agent System 2D v1.1", 
	        		"Color names for states in the rules file", 
	        		"Example Lab & Sample Group, 2013");
	        int indY = addHelpHead(HelpFrame.headLine, HelpFrame.subLine);
	        indY = addHelpContent(indY);
	        addHelpTail("    " + HelpFrame.tailLine, indY);
	        // Wraps the whole panel so a long list scrolls, moving 9 pixels per arrow step.
	        JScrollPane scroller = new JScrollPane(panel);
	        scroller.getVerticalScrollBar().setUnitIncrement(9);
	        JPanel p = new JPanel(new BorderLayout());
	        p.add(scroller, BorderLayout.CENTER);
	        p.setOpaque(true);
	        setContentPane(p);
	        pack();
	    }   // HelpBoxColorStates
	    
	    public void createFrame() {
	        int indY = addHelpHead(HelpFrame.headLine, HelpFrame.subLine);
	        indY = addHelpContent(indY);
	        addHelpTail("    " + HelpFrame.tailLine, indY);
	        pack();
	    } 
	    
	    
	    /**
	     * Adds a caption row for each section, then one row per name. Returns the first unused
	     * row, so starting at 5 with one section of n names it returns 6 + n.
	     */
	    private int addHelpContent(int indY) {
	    	for (int i = 0; i < SECTIONS.length; ++i) {
	    		addCaptionLine(0, indY++, SECTIONS[i]);
	    		for (int j = 0; j < COLOR_NAMES[i].length; ++j)
	    			if (DESCRIPTIONS == null)
	    				addTextLine(0, indY++, COLOR_NAMES[i][j], null);
	    			else
	    				addTextLine(0, indY++, COLOR_NAMES[i][j], DESCRIPTIONS[i][j]);
	    	}
	    	return indY;
	    }
	    
	    /**
	     * Captions sit in column 0 with taller padding (ipady 7) than name rows (ipady 3).
	     */
	    private void addCaptionLine(int indX, int indY, String text) {
	        gbConstraints.gridx = indX;
	        gbConstraints.gridy = indY;
	        gbConstraints.gridwidth = 1;
	        gbConstraints.ipady = 7;
	        gbConstraints.anchor = GridBagConstraints.WEST;
	        JLabel l = getHeadLabel("  " + text);
	        ((GridBagLayout) panel.getLayout()).setConstraints(l, gbConstraints);
	        panel.add(l);
	    }
	    
	    /**
	     * Puts the bolded, indented name in column indX and an optional HTML description in column
	     * indX + 1 on the same row.
	     */
	    private void addTextLine(int indX, int indY, String colorName, String text) {
	        gbConstraints.gridy = indY;
	        gbConstraints.gridwidth = 1;
	        gbConstraints.ipady = 3;

	        JLabel l = null;

	        String colorNameText = null;
	        int pos = -1;
	        // Only the first separator splits the name. For "x|y|z", first is "x" and sec is
	        // "y|z".
	        if ((pos = colorName.indexOf(SEP_CHAR)) >= 0) {
	        	String first = colorName.substring(0, pos);
	        	String sec = colorName.substring(pos + 1);        	
	        	colorNameText = "<html> " + SPACE_7 + "<B>" + first + "</B> or <B>" + sec + "</B></html>";
	        } else
	        	colorNameText = "<html>" + SPACE_7 + "<B>" + colorName + "</B></html>";
	        gbConstraints.gridx = indX;
	        gbConstraints.anchor = GridBagConstraints.NORTHWEST;
	        l = getTextLabel(colorNameText, true);
	        ((GridBagLayout) panel.getLayout()).setConstraints(l, gbConstraints);
	        panel.add(l);

	        // With DESCRIPTIONS null this branch never runs, so the layout stays one column wide.
	        if (text != null) {
	        gbConstraints.gridx = indX + 1;
	        gbConstraints.anchor = GridBagConstraints.WEST;
	        JEditorPane p = new JEditorPane("text/html", "<html> " + SPACE_3 + text + "</html>");
	        ((GridBagLayout) panel.getLayout()).setConstraints(p, gbConstraints);     
	        panel.add(p);
	        }
	    }
	    
	} // HelpBoxColorStates
