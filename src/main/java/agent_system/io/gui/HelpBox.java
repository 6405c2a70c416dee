/*
 * Builds a scrollable shortcut reference window on top of HelpFrame. The constructor passes the
 * window texts to HelpFrame and then fills the inherited GridBagLayout panel from top to bottom.
 * It adds the heading rows, then for each entry of SECTIONS a caption row followed by one row per
 * shortcut in that section, and finally the tail and Close button. Each step receives the next
 * free row index from the step before it. A shortcut row puts the key in column 0 and an HTML
 * description in column 1, and the filled panel is wrapped in a scroll pane that becomes the
 * content pane.
 */
package agent_system.io.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 *  Help window listing the available shortcuts with their descriptions.
 */
public class HelpBox extends HelpFrame {
	private static final long serialVersionUID = 1L;
	/**
	 * Shared by all HelpBox instances and changed by each row-adding method. Reusing one object
	 * works because GridBagLayout.setConstraints stores a copy. Any field that one method sets and
	 * the next leaves alone, such as ipady or anchor, carries over to the next component.
	 */
	private static GridBagConstraints gbConstraints = new GridBagConstraints();
	
	/**
	 * Marks two alternative keys inside one SHORTKEYS entry; addTextLine splits the entry at the
	 * first occurrence and shows it as "A or B".
	 */
	private static final char SEP_CHAR = '|';
	/**
	 * Runs of HTML non-breaking spaces used as indentation: SPACE_7 indents the key column and
	 * SPACE_3 the description. The descriptions repeat the same sequence after "<br>" to indent
	 * wrapped continuation lines.
	 */
	private static final String SPACE_3 = " &nbsp &nbsp &nbsp ";
	private static final String SPACE_7 = " &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp ";

	/**
	 * Section captions in display order; index i also selects SHORTKEYS[i] and DESCRIPTIONS[i], so
	 * all three arrays need the same length.
	 */
	private static final String[] SECTIONS = new String[]{
		"Global Shortkeys",
		"Universe shortkeys",			
		"Agents, Rules, Actions, Positions, Errors",
		"Agents and Rules",
		"AgentsPanel",
		"RulesPanel",
		"ActionsPanel",
		"PositionsPanel",
		"ErrorPanel"};

	/**
	 * Keys per section, parallel to DESCRIPTIONS: entry j of row i is described by
	 * DESCRIPTIONS[i][j], and section 1 has 16 of each. A missing description throws
	 * ArrayIndexOutOfBoundsException in addHelpContent, while surplus descriptions are never
	 * shown.
	 */
	private static final String[][] SHORTKEYS = new String[][]{
		new String[] {"Ctrl + T", "Ctrl + Shift + T"},
		new String[] {"Ctrl + +", "Ctrl + -", "S", "F2", "Ctrl + S", "Ctrl + I", "Home", "PgUp" + SEP_CHAR + "CursorUp", "CursorLeft" + SEP_CHAR + "Backspace", "CursorRight" + SEP_CHAR + "Enter", "PgDown" + SEP_CHAR + "CursorDown", "Shift + CursorDown" + SEP_CHAR + "Shift + PgDown", "J", "End", "Esc" + SEP_CHAR + "Pause", "Ctrl"},
		new String[] {"Ctrl + +", "Ctrl + -", "Ctrl + F", "F3"},
		new String[] {"Ctrl + P", "Ctrl + Z", "Ctrl + Y", "Ctrl + H"}, 
		new String[] {"Ctrl + N", "Ctrl + O", "Ctrl + M", "Ctrl + R", "Ctrl + S", "Ctrl + W"}, 
		new String[] {"Ctrl + Shift + N", "Ctrl + Shift + O", "Ctrl + Shift + M", "Ctrl + Shift + R", "Ctrl + Shift + S", "Ctrl + Shift + W"}, 
		new String[] {"Crtl + S"},
		new String[] {"Crtl + S"},
		new String[] {"Crtl + S"}
	};
	/**
	 * HTML fragments, where "<br>" plus non-breaking spaces start an indented continuation line.
	 * This only renders because each description is placed in a text/html JEditorPane.
	 */
	private static final String[][] DESCRIPTIONS = new String[][]{
		new String[] {
			"Navigates to the next tab of the panel.",
			"Navigates to the previous tab of the panel."},
		new String[] {
			"Increments the size of the agents.", 
			"Decrements the size of the agents.", 
			"Enable buttons to start the simulation process (same as Button 'Start').", 
			"Resets the universe panel to its start configuration (same as Button 'Reset').", 
			"Stores the current agent setting (current iteration).", 
			"Stores the current agent setting and initializes it as start configuration.", 
			"Goes back to start position (same as Button 'Back').",
			"Go ten steps back (same as Button '10 Steps Back').", 
			"Go one step back (same as Button 'Back').", 
			"Go one step forward (same as Button 'Next Step').",
			"Go ten steps forward (same as Button 'Next 10 Steps').",
			"Go several steps forward. A combobox is opened where the number of steps can be chosen.<br> &nbsp &nbsp &nbsp " +
			" Further details are described in the manual (same as Button 'Next n Steps').",
			"Opens a dialog to insert a desired number of steps which should be performed without rendering.<br> &nbsp &nbsp &nbsp " +
			" After the last step the universe is rendered (same as Button 'Jump n').",
			"Performs endless steps forward (same as Button 'Run forever').",
			"Stops multiple steps performed by '10 Steps Back', 'Next 10 Steps',<br> &nbsp &nbsp &nbsp " +
			"'Next n Steps', 'Run forever'. Same as Button 'Stop'.",
			"While holding the 'Ctrl'-key the Delay Option 'timeout' is temporarily set to 0,<br> &nbsp &nbsp &nbsp " +
			" so that multiple steps are performed without timeout."
		},
		new String[] {
			"Increments the font size of all text panels <br> &nbsp &nbsp &nbsp " +
			"(similar to Menu 'Options'->'Layout options'->'Font size').",
			"Decrements the font size of all text panels <br> &nbsp &nbsp &nbsp " +
			"(similar to Menu 'Options'->'Layout options'->'Font size').",
			"Starts text search in the textpane with current focus.", 
			"Searches next/previous occurence in the textpane with current focus."
		},
		new String[] {
		    "Changes the focus to the agents textpane if the focus currently is on the rules textpane and inverse.<br> &nbsp &nbsp &nbsp " +
		    "If just one panel is active, the focus changes to that panel,", 
			"Undos the last change in the textpane with current focus.",
			"Redos the last undo in the textpane with current focus.", 
			"Start text replace in the textpane with current focus."},
		new String[] {
			"Creates a new agents file (same as Button 'New').",
			"Opens an agents file (same as Button 'Open').", 
			"Modifies the current agents file (same as Button 'Modify').",
			"Reset changings or insertions in the agents panel (same as Button 'Reset').",
			"Saves the new or changed agents file immediately without storing log-files (same as Button 'Save').",
			"Saves the new or changed agents file with a specified name;<br> &nbsp &nbsp &nbsp " +
			"to save existing log-files a save dialog appears first (same as Button 'Save as')."},
		new String[] {
			"Creates a new rules file (same as Button 'New').", 
			"Opens an rule file (same as Button 'Open').",
			"Modifies the current rules file (same as Button 'Modify').", 
			"Reset changings or insertions in the rules panel (same as Button 'Reset').",
			"Saves the new or changed rules file immediately without storing log-files (same as Button 'Save').",
			"Saves the new or changed rules file with a specified name; <br> &nbsp &nbsp &nbsp " +
			"to save existing log-files a save dialog appears first (same as Button 'Save as')."},
		new String[] {
			"Saves the current actions file (same as Button 'Save as')."},
		new String[] {
			"Saves the current positions file (same as Button 'Save as')."},
		new String[] {
			"Saves the current error file (same as Button 'Save as')."}
	};

	
    /**
     * HelpBox Constructor.
     */
    public HelpBox() {
        // HelpFrame stores these strings in its static fields, which the next lines read back as
        // headLine, subLine and tailLine.
        super("Agent System 2D v1.1 -  Shortcuts", 
        		"Agent System 2D v1.1", 
        		"Available Shortcuts", 
        		"Example Lab & Sample Group, 2013");
        // The heading takes rows 0 to 2, so content starts at row 3. With 9 captions and 41
        // shortcuts the content fills rows 3 to 52, and 53 is returned for the tail.
        int indY = addHelpHead(HelpFrame.headLine, HelpFrame.subLine);
        indY = addHelpContent(indY);
        addHelpTail("    " + HelpFrame.tailLine, indY);
        JScrollPane scroller = new JScrollPane(panel);
        // Scrolls 9 pixels per unit step, for example per arrow click.
        scroller.getVerticalScrollBar().setUnitIncrement(9);
        JPanel p = new JPanel(new BorderLayout());
        p.add(scroller, BorderLayout.CENTER);
        p.setOpaque(true);
        // pack() uses this 900x700 size, so content taller than the viewport scrolls.
        p.setPreferredSize(new Dimension(900, 700));
        setContentPane(p);
        pack();
    }   // HelpBox
    
    /**
     * Runs the same head, content and tail sequence as the constructor on the existing panel and
     * packs, with rows numbered from 0 again and no new scroll pane.
     */
    public void createFrame() {
        int indY = addHelpHead(HelpFrame.headLine, HelpFrame.subLine);
        indY = addHelpContent(indY);
        addHelpTail("    " + HelpFrame.tailLine, indY);
        pack();
    } 
    
    
    /**
     * Adds every section starting at row indY and returns the first unused row; each caption and
     * each shortcut takes exactly one row.
     */
    private int addHelpContent(int indY) {
    	for (int i = 0; i < SECTIONS.length; ++i) {
    		addCaptionLine(0, indY++, SECTIONS[i]);
    		for (int j = 0; j < SHORTKEYS[i].length; ++j)
    			addTextLine(0, indY++, SHORTKEYS[i][j], DESCRIPTIONS[i][j]);
    	}
    	return indY;
    }
    
    /**
     * gridwidth 1 keeps the caption in the key column, and ipady 7 makes caption rows taller than
     * shortcut rows, which use 3.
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
     * Adds one shortcut row: a key label in column indX and its description in column indX + 1,
     * both on row indY.
     */
    private void addTextLine(int indX, int indY, String shortKey, String text) {
        gbConstraints.gridy = indY;
        gbConstraints.gridwidth = 1;
        gbConstraints.ipady = 3;

        JLabel l = null;

        String shortK = null;
        int pos = -1;
        // For example, "PgUp|CursorUp" splits at index 4 into "PgUp" and "CursorUp" and is shown
        // as bold PgUp or bold CursorUp. Only the first separator splits; any later one stays in
        // the second part.
        if ((pos = shortKey.indexOf(SEP_CHAR)) >= 0) {
        	String first = shortKey.substring(0, pos);
        	String sec = shortKey.substring(pos + 1);        	
        	shortK = "<html> " + SPACE_7 + "<B>" + first + "</B> or <B>" + sec + "</B></html>";
        } else
        	shortK = "<html>" + SPACE_7 + "<B>" + shortKey + "</B></html>";
        gbConstraints.gridx = indX;
        // NORTHWEST keeps the key at the top of its cell when a multi-line description makes the
        // row taller.
        gbConstraints.anchor = GridBagConstraints.NORTHWEST;
        l = getTextLabel(shortK, true);
        ((GridBagLayout) panel.getLayout()).setConstraints(l, gbConstraints);
        panel.add(l);

        gbConstraints.gridx = indX + 1;
        gbConstraints.anchor = GridBagConstraints.WEST;
        JEditorPane p = new JEditorPane("text/html", "<html> " + SPACE_3 + text + "</html>");
        ((GridBagLayout) panel.getLayout()).setConstraints(p, gbConstraints);     
        panel.add(p);
    }
    
} // HelpBox
