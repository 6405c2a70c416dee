/*
 * Builds the "Layout options" tab of the configuration dialog, where nine drawing colors and the
 * font family and size are edited. Values flow from ConfigManager into the widgets through
 * setValues: each color goes into the background of a small Canvas swatch, and the font settings
 * go into two combo boxes. The Modify buttons and the reset button change only those widgets.
 * storeValues then copies the widget state back into ConfigManager and GlobalConstants, calls
 * Commander.setAgentsAndRules and repaints the GUI. Nearly all widgets are static fields, so every
 * instance of this class shares them and the one tab panel.
 */
package agent_system.io.gui.steer;

import agent_system.Commander;
import agent_system.config.ColorAgentAloneOption;
import agent_system.config.ColorAgentAttOption;
import agent_system.config.ColorAttachmentOption;
import agent_system.config.ColorBGOption;
import agent_system.config.ColorErrorTextOption;
import agent_system.config.ColorGridOption;
import agent_system.config.ColorTextOption;
import agent_system.config.ColorTooltipOption;
import agent_system.config.ColorTooltipTextOption;
import agent_system.config.ConfigManager;
import agent_system.config.FontOption;
import agent_system.config.FontSizeOption;
import agent_system.global.GlobalConstants;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 *
 * This panel provides layout options and is a part of the options dialog
 *  
 */
public class LayoutOptionsPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    /**
     * Width in pixels used for the color labels and for both font combo boxes, so the swatches and
     * the combo boxes line up in one column.
     */
    private final static int textLength = 200;
    /**
     * Owning dialog; create uses its addButtonPanel method and its configPanel tab container.
     */
    private ConfigDialog configDialog;
    private static String layoutOptionsString = "Layout options";

    // the layout options panel
    protected static JPanel layoutOptionsPanel = new JPanel(new BorderLayout(20, 5));

    /**
     * Title shown above the color rows; modifyColor is the caption shared by all nine Modify
     * buttons.
     */
    private static String colorLabelText = "Colors";
    private static String modifyColor = "Modify";

    /**
     * Each color setting is a trio: a text that serves as row label, color chooser title and
     * canvas name; a Modify button; and a Canvas whose background holds the pending, not yet
     * stored color.
     */
    private static String backgroundColorString = "Background color";
    private static JButton backgroundButton = new JButton(modifyColor);
    private static Canvas backgroundCanvas = new Canvas();

    private static String gridColorString = "Grid color";
    private static JButton gridButton = new JButton(modifyColor);
    private static Canvas gridCanvas = new Canvas();

    private static String agentAloneColorString = "Color of non attached agent";
    private static JButton agentAloneButton = new JButton(modifyColor);
    private static Canvas agentAloneCanvas = new Canvas();

    private static String agentAttachedColorString = "Color of attached agent";
    private static JButton agentAttachedButton = new JButton(modifyColor);
    private static Canvas agentAttachedCanvas = new Canvas();

    private static String attachmentColorString = "Color of attached arm";
    private static JButton attachmentButton = new JButton(modifyColor);
    private static Canvas attachmentCanvas = new Canvas();

    private static String textColorString = "Color of standard text";
    private static JButton textButton = new JButton(modifyColor);
    private static Canvas textCanvas = new Canvas();

    private static String errorTextColorString = "Color of error text";
    private static JButton errorTextButton = new JButton(modifyColor);
    private static Canvas errorTextCanvas = new Canvas();

    private static String tooltipColorString = "Color of tooltip";
    private static JButton tooltipButton = new JButton(modifyColor);
    private static Canvas tooltipCanvas = new Canvas();

    private static String tooltipTextColorString = "Color of tooltip text";
    private static JButton tooltipTextButton = new JButton(modifyColor);
    private static Canvas tooltipTextCanvas = new Canvas();

    private static String fontLabelText = "Font Agents and rules";

    private static String fontString = "Font";
    /**
     * Lists the font family names installed in the local graphics environment, read once when the
     * class is loaded.
     */
    private static JComboBox fontField = new JComboBox(GraphicsEnvironment.
            getLocalGraphicsEnvironment().getAvailableFontFamilyNames());

    private static String fontSizeString = "Font size";
    /**
     * storeFontOptions casts the selected item to String and parses it as an int, so the entries
     * are expected to be decimal number strings.
     */
    private static JComboBox fontSizeField = new JComboBox(GlobalConstants.FONT_SIZES);

    /**
     * Restores the standard values in the widgets only; nothing is written until storeValues runs.
     */
    private static JButton standardButton = new JButton("Reset to standard layout options");

    // true if a color chooser is active
    private boolean colorChooserActive = false;

    /**
     * Only keeps the dialog reference; no widget is filled or placed until create is called.
     */
    public LayoutOptionsPanel(ConfigDialog configDialog) {
        super();
        this.configDialog = configDialog;

    }

    /******************************************************************************************************
     * the color and font panels are created and the panel itself is added as a tab
     *******************************************************************************************************/
    public void create() {

        // Must run before the panels are built, so that each swatch already has its size, color
        // and name when it is added to its row.
        setValues();        // options
        addColorPanel();    // color info
        addFontPanel();     // font info

        // reset the values to the standard values
        standardButton.addActionListener(new ActionListener() {
            // Loads the standard values from ConfigManager into the swatches and combo boxes and
            // repaints this panel. The stored current values stay unchanged until storeValues is
            // called.
            public void actionPerformed(ActionEvent e) {
                setCanvasColors();
                setFontValues();
                repaint();
            }
        });

        // Gives the reset button the dialog's shared key listener, as is done for the Modify
        // buttons and the combo boxes, so key presses on it are handled by the dialog.
        standardButton.addKeyListener(ConfigDialog.keyListenerConfigDialog);

        // Hands the tab panel and the reset button to the dialog, which attaches the button to the
        // panel.
        configDialog.addButtonPanel(layoutOptionsPanel, standardButton);

        // Add panel
        configDialog.configPanel.addTab(layoutOptionsString, null, layoutOptionsPanel, null);
    }


    /**
     * get the values from the ConfigManager
     */
    public void setValues() {
        // Reads the stored current values into the widgets; calling it again throws away any
        // unsaved edits shown in the swatches and combo boxes.
        setColorOptions();
        setFontOptions();
    }

    /**
     * store the values in the ConfigManager and GlobalConstants
     */
    public void storeValues() {
        // Colors and fonts are written first, so that the two calls below run when ConfigManager
        // and GlobalConstants already hold the new values.
        storeColorOptions();
        storeFontOptions();

        Commander.setAgentsAndRules();
        // Repaints the main window held statically by ConfigDialog, so the new colors and font
        // become visible.
        ConfigDialog.gui.repaint();
    }


    /**
     * @return true if a color chooser is active
     */
    public boolean grabFocusToColorChooser() {
        // Returns the flag that each Modify listener sets just before opening its modal color
        // chooser and clears after it closes; it is true only while such a chooser is open.
        if (colorChooserActive)
            return true;
        else
            return false;
    }

    // store the current font size from GlobalConstants and show it in the font size field
    public static void storeFontSize() {
        // Works in the opposite direction to storeFontOptions: the size already in GlobalConstants
        // is written into the config option and shown in the shared static combo box. Being
        // static, it can be called without an instance.
        int fontSize = GlobalConstants.CURRENT_FONT_SIZE;
        ((FontSizeOption) ConfigManager.getLayoutOption("current_font_size")).setCurrentValue(fontSize);
        fontSizeField.setSelectedItem(String.valueOf(fontSize));
    }

    //-------------------------------------------------------------------------------------------------------
    // Help methods                                                                         
    //-------------------------------------------------------------------------------------------------------
    /**
     * get the colors from Layout Options from ConfigManager and show in canvas beside text fields
     */
    private void setColorOptions() {
        // Each option is looked up by its key and cast to its concrete option class; a key that
        // maps to another type throws ClassCastException.
        Color backgroundColor = ((ColorBGOption) ConfigManager.getLayoutOption("color_bg")).getCurrentValue();
        Color gridColor = ((ColorGridOption) ConfigManager.getLayoutOption("color_grid")).getCurrentValue();
        Color agentAloneColor = ((ColorAgentAloneOption) ConfigManager.getLayoutOption("color_agent_not_att")).getCurrentValue();
        Color agentAttachedColor = ((ColorAgentAttOption) ConfigManager.getLayoutOption("color_agent_att")).getCurrentValue();
        Color attachmentColor = ((ColorAttachmentOption) ConfigManager.getLayoutOption("color_attached_arm")).getCurrentValue();
        Color textColor = ((ColorTextOption) ConfigManager.getLayoutOption("color_text")).getCurrentValue();
        Color errorTextColor = ((ColorErrorTextOption) ConfigManager.getLayoutOption("color_error_text")).getCurrentValue();
        Color tooltipColor = ((ColorTooltipOption) ConfigManager.getLayoutOption("color_tooltip")).getCurrentValue();
        Color tooltipTextColor = ((ColorTooltipTextOption) ConfigManager.getLayoutOption("color_tooltip_text")).getCurrentValue();

        // Despite the name, these calls show the current values, not the standard ones. They also
        // attach the dialog key listener to each Modify button.
        setStandardValues(backgroundButton, backgroundCanvas, backgroundColor, backgroundColorString);
        setStandardValues(gridButton, gridCanvas, gridColor, gridColorString);
        setStandardValues(agentAloneButton, agentAloneCanvas, agentAloneColor, agentAloneColorString);
        setStandardValues(agentAttachedButton, agentAttachedCanvas, agentAttachedColor, agentAttachedColorString);
        setStandardValues(attachmentButton, attachmentCanvas, attachmentColor, attachmentColorString);
        setStandardValues(textButton, textCanvas, textColor, textColorString);
        setStandardValues(errorTextButton, errorTextCanvas, errorTextColor, errorTextColorString);
        setStandardValues(tooltipButton, tooltipCanvas, tooltipColor, tooltipColorString);
        setStandardValues(tooltipTextButton, tooltipTextCanvas, tooltipTextColor, tooltipTextColorString);

    }

    // store the Colors from all Canvas in the ConfigManager and GlobalConstants
    private void storeColorOptions() {
        ((ColorBGOption) ConfigManager.getLayoutOption("color_bg")).setCurrentValue(backgroundCanvas.getBackground());
        ((ColorGridOption) ConfigManager.getLayoutOption("color_grid")).setCurrentValue(gridCanvas.getBackground());
        ((ColorAgentAloneOption) ConfigManager.getLayoutOption("color_agent_not_att")).setCurrentValue(agentAloneCanvas.getBackground());
        ((ColorAgentAttOption) ConfigManager.getLayoutOption("color_agent_att")).setCurrentValue(agentAttachedCanvas.getBackground());
        ((ColorAttachmentOption) ConfigManager.getLayoutOption("color_attached_arm")).setCurrentValue(attachmentCanvas.getBackground());
        ((ColorTextOption) ConfigManager.getLayoutOption("color_text")).setCurrentValue(textCanvas.getBackground());
        ((ColorErrorTextOption) ConfigManager.getLayoutOption("color_error_text")).setCurrentValue(errorTextCanvas.getBackground());
        ((ColorTooltipOption) ConfigManager.getLayoutOption("color_tooltip")).setCurrentValue(tooltipCanvas.getBackground());
        ((ColorTooltipTextOption) ConfigManager.getLayoutOption("color_tooltip_text")).setCurrentValue(tooltipTextCanvas.getBackground());

        // GlobalConstants is filled by reading back from ConfigManager rather than from the
        // canvases, so it holds exactly what each option stored.
        GlobalConstants.COLOR_BACKGROUND = ((ColorBGOption) ConfigManager.getLayoutOption("color_bg")).getCurrentValue();
        GlobalConstants.COLOR_GRID = ((ColorGridOption) ConfigManager.getLayoutOption("color_grid")).getCurrentValue();
        GlobalConstants.COLOR_AGENT_ALONE = ((ColorAgentAloneOption) ConfigManager.getLayoutOption("color_agent_not_att")).getCurrentValue();
        GlobalConstants.COLOR_AGENT_ATTACHED = ((ColorAgentAttOption) ConfigManager.getLayoutOption("color_agent_att")).getCurrentValue();
        GlobalConstants.COLOR_ATTACHED_ARM = ((ColorAttachmentOption) ConfigManager.getLayoutOption("color_attached_arm")).getCurrentValue();
        GlobalConstants.COLOR_TEXT = ((ColorTextOption) ConfigManager.getLayoutOption("color_text")).getCurrentValue();
        GlobalConstants.COLOR_ERROR = ((ColorErrorTextOption) ConfigManager.getLayoutOption("color_error_text")).getCurrentValue();
        GlobalConstants.COLOR_TOOLTIP = ((ColorTooltipOption) ConfigManager.getLayoutOption("color_tooltip")).getCurrentValue();
        GlobalConstants.COLOR_TOOLTIP_TEXT = ((ColorTooltipTextOption) ConfigManager.getLayoutOption("color_tooltip_text")).getCurrentValue();

    }

    // set the fontValues (current value) in Font- and FontSizeField
    private void setFontOptions() {
        // For a non-editable JComboBox, selecting a name that is not in its list leaves the
        // selection unchanged, so a stored font that is not installed is not shown.
        String font = ((FontOption) ConfigManager.getLayoutOption("current_font")).getCurrentValue();
        fontField.setSelectedItem(font);
        // Attaches the dialog key listener so key presses in the combo box reach the dialog.
        fontField.addKeyListener(ConfigDialog.keyListenerConfigDialog);

        // The option keeps the size as an int while the combo box holds strings, so 12 is selected
        // as "12".
        int fontSize = ((FontSizeOption) ConfigManager.getLayoutOption("current_font_size")).getCurrentValue();
        fontSizeField.setSelectedItem(String.valueOf(fontSize));
        fontSizeField.addKeyListener(ConfigDialog.keyListenerConfigDialog);
    }


    // store the font values in the ConfigManager and GlobalConstants
    private void storeFontOptions() {
        ((FontOption) ConfigManager.getLayoutOption("current_font")).setCurrentValue((String) fontField.getSelectedItem());
        // The font is taken again from the combo box rather than read back from the option.
        GlobalConstants.CURRENT_FONT = (String) fontField.getSelectedItem();

        // Reverses the conversion made in setFontOptions: a selection of "14" is parsed to 14. A
        // non-numeric entry would throw NumberFormatException.
        int fontSize = Integer.parseInt((String) fontSizeField.getSelectedItem());
        ((FontSizeOption) ConfigManager.getLayoutOption("current_font_size")).setCurrentValue(fontSize);
        GlobalConstants.CURRENT_FONT_SIZE = fontSize;
    }

    // change the Colors from all Canvas to standard Colors
    private void setCanvasColors() {
        // Uses getStandardValue instead of getCurrentValue. This is the color half of the reset
        // button.
        backgroundCanvas.setBackground(((ColorBGOption) ConfigManager.getLayoutOption("color_bg")).getStandardValue());
        gridCanvas.setBackground(((ColorGridOption) ConfigManager.getLayoutOption("color_grid")).getStandardValue());
        agentAloneCanvas.setBackground(((ColorAgentAloneOption) ConfigManager.getLayoutOption("color_agent_not_att")).getStandardValue());
        agentAttachedCanvas.setBackground(((ColorAgentAttOption) ConfigManager.getLayoutOption("color_agent_att")).getStandardValue());
        attachmentCanvas.setBackground(((ColorAttachmentOption) ConfigManager.getLayoutOption("color_attached_arm")).getStandardValue());
        textCanvas.setBackground(((ColorTextOption) ConfigManager.getLayoutOption("color_text")).getStandardValue());
        errorTextCanvas.setBackground(((ColorErrorTextOption) ConfigManager.getLayoutOption("color_error_text")).getStandardValue());
        tooltipCanvas.setBackground(((ColorTooltipOption) ConfigManager.getLayoutOption("color_tooltip")).getStandardValue());
        tooltipTextCanvas.setBackground(((ColorTooltipTextOption) ConfigManager.getLayoutOption("color_tooltip_text")).getStandardValue());
    }

    // set the standardFontValues in Font- and FontSizeField
    private void setFontValues() {
        // The font half of the reset button; the standard size is turned into a string to match
        // the combo box entries.
        String font = ((FontOption) ConfigManager.getLayoutOption("current_font")).getStandardValue();
        fontField.setSelectedItem(font);

        fontSizeField.setSelectedItem(Integer.toString(((FontSizeOption) ConfigManager.getLayoutOption("current_font_size")).getStandardValue()));
    }

    // add the color elements for the color panel
    private void addColorPanel() {
        // The outer panel puts a title above the rows. The inner grid has nine rows in one column,
        // one per color, with 20 pixel horizontal and 5 pixel vertical gaps.
        JPanel colorPanel = new JPanel(new BorderLayout(20, 5));
        JPanel colorDataPanel = new JPanel(new GridLayout(9, 1, 20, 5));

        // The last argument is the index in the grid. Rows are added in order 0 to 8, so each
        // index equals the number of rows already present; Container.add throws
        // IllegalArgumentException for an index beyond that count. The on-screen order therefore
        // follows these calls, not the field order.
        addPanel(colorDataPanel, backgroundColorString, backgroundCanvas, backgroundButton, 0);
        // Each Modify listener is registered right after its row is added, once per call of
        // create.
        addBackgroundListener();

        addPanel(colorDataPanel, gridColorString, gridCanvas, gridButton, 1);
        addGridListener();

        addPanel(colorDataPanel, attachmentColorString, attachmentCanvas, attachmentButton, 2);
        addAttachmentListener();

        addPanel(colorDataPanel, textColorString, textCanvas, textButton, 3);
        addTextListener();

        addPanel(colorDataPanel, agentAloneColorString, agentAloneCanvas, agentAloneButton, 4);
        addAgentAloneListener();

        addPanel(colorDataPanel, tooltipColorString, tooltipCanvas, tooltipButton, 5);
        addTooltipListener();

        addPanel(colorDataPanel, errorTextColorString, errorTextCanvas, errorTextButton, 6);
        addErrorListener();

        addPanel(colorDataPanel, agentAttachedColorString, agentAttachedCanvas, agentAttachedButton, 7);
        addAgentAttachedListener();

        addPanel(colorDataPanel, tooltipTextColorString, tooltipTextCanvas, tooltipTextButton, 8);
        addTooltipTextListener();

        // The rows sit in WEST, so they keep their preferred width instead of stretching across
        // the tab.
        colorPanel.add(new JLabel(colorLabelText, SwingConstants.CENTER), BorderLayout.NORTH);
        colorPanel.add(colorDataPanel, BorderLayout.WEST);

        // Colors take the left side of the tab and fonts the center.
        layoutOptionsPanel.add(colorPanel, BorderLayout.WEST);
    }

    // add the font elements for the font panel
    private void addFontPanel() {

        // BorderLayout gives NORTH its preferred height and WEST its preferred width. Nesting the
        // grid in NORTH of fontImmPanel, which sits in WEST of fontPanel, keeps the font grid at
        // its preferred size in the upper left.
        JPanel fontPanel = new JPanel(new BorderLayout(0, 5));
        JPanel fontImmPanel = new JPanel(new BorderLayout(0, 5));
        JPanel fontDataPanel = new JPanel(new GridBagLayout());

        GridBagConstraints gbConstraints = new GridBagConstraints();

        JLabel fontOverview = new JLabel(fontLabelText);
        fontPanel.add(fontOverview, BorderLayout.NORTH);

        // One constraints object is reused for all four cells. This works because
        // GridBagLayout.setConstraints stores a copy, so later changes to gbConstraints do not
        // affect cells already placed.
        gbConstraints.gridx = 0;
        gbConstraints.gridy = 0;
        gbConstraints.gridwidth = 1;
        gbConstraints.gridheight = 1;
        gbConstraints.insets = new Insets(5, 20, 10, 20);

        // Label in column 0 and its combo box in column 1 of the same row.
        JLabel l = new JLabel(fontString, SwingConstants.CENTER);
        ((GridBagLayout) fontDataPanel.getLayout()).setConstraints(l, gbConstraints);
        fontDataPanel.add(l);

        // The combo box height is matched to the preferred height of a Modify button, with width
        // textLength; a 25 pixel high button gives a 200 by 25 combo box.
        fontField.setPreferredSize(new Dimension(textLength, new Double(backgroundButton.getPreferredSize().getHeight()).intValue()));
        gbConstraints.gridx = 1;
        gbConstraints.gridy = 0;

        ((GridBagLayout) fontDataPanel.getLayout()).setConstraints(fontField, gbConstraints);
        fontDataPanel.add(fontField);


        gbConstraints.gridx = 0;
        // The font size row goes in grid row 2; no component is placed in row 1.
        gbConstraints.gridy = 2;

        l = new JLabel(fontSizeString);
        ((GridBagLayout) fontDataPanel.getLayout()).setConstraints(l, gbConstraints);
        fontDataPanel.add(l);

        // Same sizing as the font combo box, so both fields have equal width and height.
        fontSizeField.setPreferredSize(new Dimension(textLength, new Double(backgroundButton.getPreferredSize().getHeight()).intValue()));
        gbConstraints.gridx = 1;
        gbConstraints.gridy = 2;
        ((GridBagLayout) fontDataPanel.getLayout()).setConstraints(fontSizeField, gbConstraints);
        fontDataPanel.add(fontSizeField);

        // See the nesting note at the top of this method.
        fontImmPanel.add(fontDataPanel, BorderLayout.NORTH);
        fontPanel.add(fontImmPanel, BorderLayout.WEST);

        // Fills the center region left of nothing but the color panel in WEST.
        layoutOptionsPanel.add(fontPanel, BorderLayout.CENTER);

    }

    /**
     * Prepares one swatch from a current or given color: it gets a fixed 20 by 20 size, that color
     * as its background, and the row text as its component name. The Modify button also gets the
     * dialog key listener.
     */
    private void setStandardValues(JButton button, Canvas canvas, Color color, String name) {
        button.addKeyListener(ConfigDialog.keyListenerConfigDialog);
        canvas.setSize(20, 20);
        canvas.setBackground(color);
        canvas.setName(name);
    }


    /**
     * Builds one row of label, swatch and Modify button in a FlowLayout and puts it at the given
     * grid index. The label's fixed width of textLength makes the swatches of all rows line up.
     */
    private void addPanel(JPanel colorDataPanel, String labelText, Canvas canvas, JButton button, int position) {
        JPanel panel = new JPanel(new FlowLayout());
        JLabel label = new JLabel(labelText);
        label.setPreferredSize(new Dimension(textLength, 20));
        panel.add(label);
        panel.add(canvas);
        panel.add(button);
        colorDataPanel.add(panel, position);
    }


    // listener for the background button: Opens a ColorChooserDialog
    private void addBackgroundListener() {
        // JColorChooser.showDialog is modal and blocks until the user closes it, so the flag stays
        // true for exactly that span. The chooser starts from the swatch's current color and gets
        // a new JDialog as parent on each click.
        backgroundButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                colorChooserActive = true;
                Color c = JColorChooser.
                        showDialog(new JDialog(), backgroundColorString,
                                backgroundCanvas.getBackground());
                colorChooserActive = false;
                // showDialog returns null when the user cancels, so the swatch keeps its previous
                // color.
                if (c != null)
                    backgroundCanvas.setBackground(c);
            }
        });
    }

    // listener for the grid button: Opens a ColorChooserDialog
    private void addGridListener() {
        // Same pattern as the background listener, for the grid swatch. Only the canvas changes
        // here; storeColorOptions later reads it back.
        gridButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                colorChooserActive = true;
                Color c = JColorChooser.
                        showDialog(new JDialog(), gridColorString,
                                gridCanvas.getBackground());
                colorChooserActive = false;
                if (c != null)
                    gridCanvas.setBackground(c);
            }
        });
    }

    // listener for the agent alone button: Opens a ColorChooserDialog
    private void addAgentAloneListener() {
        // Same pattern for the swatch of the agent without attachment, stored under the key
        // color_agent_not_att.
        agentAloneButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                colorChooserActive = true;
                Color c = JColorChooser.
                        showDialog(new JDialog(), agentAloneColorString,
                                agentAloneCanvas.getBackground());
                colorChooserActive = false;
                if (c != null)
                    agentAloneCanvas.setBackground(c);
            }
        });
    }

    // listener for the agent attached button: Opens a ColorChooserDialog
    private void addAgentAttachedListener() {
        // Same pattern for the attached agent swatch, stored under color_agent_att.
        agentAttachedButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                colorChooserActive = true;
                Color c = JColorChooser.
                        showDialog(new JDialog(), agentAttachedColorString,
                                agentAttachedCanvas.getBackground());
                colorChooserActive = false;
                if (c != null)
                    agentAttachedCanvas.setBackground(c);
            }
        });
    }

    // listener for the attachment button: Opens a ColorChooserDialog
    private void addAttachmentListener() {
        // Same pattern for the attached arm swatch, stored under color_attached_arm.
        attachmentButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                colorChooserActive = true;
                Color c = JColorChooser.
                        showDialog(new JDialog(), attachmentColorString,
                                attachmentCanvas.getBackground());
                colorChooserActive = false;
                if (c != null)
                    attachmentCanvas.setBackground(c);
            }
        });
    }

    // listener for the text button: Opens a ColorChooserDialog
    private void addTextListener() {
        // Same pattern for the standard text swatch. The chosen color reaches
        // GlobalConstants.COLOR_TEXT only through storeValues.
        textButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                colorChooserActive = true;
                Color c = JColorChooser.
                        showDialog(new JDialog(), textColorString,
                                textCanvas.getBackground());
                colorChooserActive = false;
                if (c != null)
                    textCanvas.setBackground(c);
            }
        });
    }


    // listener for the error text button: Opens a ColorChooserDialog
    private void addErrorListener() {
        // Same pattern for the error text swatch, which ends up in GlobalConstants.COLOR_ERROR.
        errorTextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                colorChooserActive = true;
                Color c = JColorChooser.
                        showDialog(new JDialog(), errorTextColorString,
                                errorTextCanvas.getBackground());
                colorChooserActive = false;
                if (c != null)
                    errorTextCanvas.setBackground(c);
            }
        });
    }

    // listener for the tooltip button: Opens a ColorChooserDialog
    private void addTooltipListener() {
        // Same pattern for the tooltip background swatch; cancelling leaves the swatch unchanged.
        tooltipButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                colorChooserActive = true;
                Color c = JColorChooser.
                        showDialog(new JDialog(), tooltipColorString,
                                tooltipCanvas.getBackground());
                colorChooserActive = false;
                if (c != null)
                    tooltipCanvas.setBackground(c);
            }
        });
    }


    // listener for the tooltip text button: Opens a ColorChooserDialog
    private void addTooltipTextListener() {
        // Same pattern for the tooltip text swatch, the last of the nine. While its chooser is
        // open, grabFocusToColorChooser returns true.
        tooltipTextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                colorChooserActive = true;
                Color c = JColorChooser.
                        showDialog(new JDialog(), tooltipTextColorString,
                                tooltipTextCanvas.getBackground());
                colorChooserActive = false;
                if (c != null)
                    tooltipTextCanvas.setBackground(c);
            }
        });
    }
}
