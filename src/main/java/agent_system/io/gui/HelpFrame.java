/*
 * Supplies the common skeleton of a help window: a white frame whose GridBagLayout panel
 * subclasses fill row by row. A subclass calls addHelpHead first and adds its own rows from the
 * index it returns. It then calls addHelpTail with the next free index to append the footer and
 * Close button. The heading texts given to the constructor are kept in static fields, so every
 * HelpFrame shares them and the most recent constructor call wins.
 */
package agent_system.io.gui;

import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
 *  Base frame for help windows: a heading, the help content and a Close button.
 */

public abstract class HelpFrame extends JFrame {
	private static final long serialVersionUID = 1L;
	/**
	 * One static constraints object for all frames. addSeparatorLine leaves fill HORIZONTAL,
	 * weightx 1 and 1-pixel insets set, so labels and the button placed after a separator inherit
	 * them.
	 */
	private static GridBagConstraints gbConstraints = new GridBagConstraints();
	private static final String SPACE_3 = " &nbsp &nbsp &nbsp ";

	/**
	 * Set by the constructor and read by subclasses once super returns.
	 */
	protected static String headLine;	
	protected static String subLine;
	protected static String tailLine;
	
	/**
	 * Content panel filled row by row; the constructor gives it a GridBagLayout, and every add
	 * method casts getLayout() to that class.
	 */
	protected JPanel panel = new JPanel();  	// help content panel

    public HelpFrame(String title, String headline, String subLine, String tailLine) {
        super();
        super.setTitle(title);
        headLine = headline;
        HelpFrame.subLine = subLine;
        HelpFrame.tailLine = tailLine;
        getContentPane().setBackground(Color.WHITE);
        // Closing through the window's own control disposes the frame, unlike the Close button,
        // which only hides it.
        this.addWindowListener(
                new WindowAdapter() {
                    public void windowClosing(WindowEvent e) {
                        dispose();
                    }
                }
        );
        panel.setLayout(new GridBagLayout());
        panel.setBackground(Color.WHITE);
    }
    
	/**
	 * Puts the heading at row 0 (18pt), the subline at row 1 (12pt) and a separator at row 2, then
	 * returns 3, the first free row. The parameters shadow the static fields of the same names.
	 */
	protected int addHelpHead(String headLine, String subLine) {
        int indY = 0;
        gbConstraints.gridx = 0;
        gbConstraints.gridy = indY++;
        gbConstraints.gridwidth = 4;
        JLabel l = new JLabel();
        l.setFont(new Font("SansSerif", Font.BOLD, 18));
        l.setText(headLine);
        ((GridBagLayout) panel.getLayout()).setConstraints(l, gbConstraints);
        panel.add(l);
        gbConstraints.gridy = indY++;
        l = new JLabel();
        l.setFont(new Font("SansSerif", Font.BOLD, 12));
        l.setText(subLine);
        ((GridBagLayout) panel.getLayout()).setConstraints(l, gbConstraints);
        panel.add(l);
        addSeparatorLine(0, indY++);
        return indY;
    }

	/**
	 * Footer from row indY: the first gridy value is replaced inside addSeparatorLine, so row indY
	 * stays empty. The separator goes at indY + 1, the tail text at indY + 2, a separator at indY
	 * + 3 and the Close button at indY + 4, so indY 53 puts the button at row 57.
	 */
	protected void addHelpTail(String tail, int indY) {
        gbConstraints.gridx = 0;
        gbConstraints.gridy = indY++;
        gbConstraints.gridwidth = 4;
        gbConstraints.anchor = GridBagConstraints.CENTER;
        
        addSeparatorLine(0, indY++);
        
        gbConstraints.gridy = indY++;
        JLabel l = new JLabel();
        l.setFont(new Font("SansSerif", Font.BOLD, 12));
        l.setText(tail);
        ((GridBagLayout) panel.getLayout()).setConstraints(l, gbConstraints);
        panel.add(l);
        
        addSeparatorLine(0, indY++);
        
        gbConstraints.gridy = indY++;
        // Together with fill HORIZONTAL left by the separator, these insets stretch the button
        // across the spanned width, less 150 pixels on each side.
        gbConstraints.insets = new Insets(10, 150, 10, 150);
        Button ok = new Button("Close");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	// Only hides the frame, so the same instance can be shown again.
            	setVisible(false);

            }
        });
        ((GridBagLayout) panel.getLayout()).setConstraints(ok, gbConstraints);
        panel.add(ok);
    }  
    
	
    /**
     * Full-width horizontal rule spanning four columns; weightx 1 lets the columns take up extra
     * width.
     */
    private void addSeparatorLine(int indX, int indY) {
        int iBorderPadding = 1;
    	gbConstraints.gridx = indX;
        gbConstraints.gridy = indY;
        gbConstraints.gridwidth = 4;
        gbConstraints.gridheight = 1;
        gbConstraints.weightx = 1;
        gbConstraints.weighty = 0;
        gbConstraints.insets = new Insets(iBorderPadding,iBorderPadding,iBorderPadding,iBorderPadding);
        gbConstraints.anchor = GridBagConstraints.CENTER;
        gbConstraints.fill = GridBagConstraints.HORIZONTAL;
        JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
        ((GridBagLayout) panel.getLayout()).setConstraints(separator, gbConstraints);
        panel.add(separator);
    }
    
    protected JLabel getHeadLabel(String text) {
    	JLabel l = new JLabel();
        l.setFont(new Font("SansSerif", Font.BOLD, 14));
        // Underlined and indented by SPACE_3 through HTML; callers such as HelpBox add further
        // leading spaces.
        l.setText("<html> " + SPACE_3 + "<U>" + text + "</U></html>");
        return l;
    }
    
    /**
     * Plain 12pt label; JLabel renders the text as HTML when it starts with "<html>", as HelpBox's
     * key strings do.
     */
    protected JLabel getTextLabel(String text, boolean bold) {
    	JLabel l = new JLabel();
    	l.setFont(new Font("SansSerif", Font.PLAIN, 12));
        l.setText(text);
        return l;
    }
    
} // HelpFrame
