/*
 * Builds the creator's toolbar and routes mouse edits from the drawing area to CreatorPanelIF. The
 * toolbar has three radio trios: drawing mode (single, line, rectangle), action (add, delete,
 * select) and attach mode used while adding. It also has undo/redo buttons and two buttons that
 * open reusable dialogs for setting a state or counter values on selected agents. Mouse handling
 * is staged: consumeMousePressed acts at once in single mode or starts a temporary line or
 * rectangle, consumeMouseDragged moves its end, and consumeMouseReleased stores it. Every toolbar
 * control mirrors its enabled and selected state into the menu bar's generator entries. The chosen
 * attach mode lives in one static field shared by all instances.
 */
package agent_system.io.gui.creator;

import agent_system.global.CounterDirectory;
import agent_system.global.GlobalConstants;
import agent_system.global.Position2D;
import agent_system.global.State;
import agent_system.io.gui.AgentGUI;
import agent_system.io.gui.steer.MenuBar;
import agent_system.io.gui.universe.Range2D;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * This component is part of the creator and 
 * controls the adding / deleting / selecting of <code>Agent</code>s
 * on a single position, along a line and in a rectangle and the undo / redo functionality.
 */
public class SteerPanelCreator extends JPanel{
    /**
     * Values of the static attachMode, passed unchanged to the add calls on CreatorPanelIF; NONE
     * is the starting value.
     */
    protected final static int ATTACH_MODE_NONE = 0;
    protected final static int ATTACH_MODE_LINE = 1;
    protected final static int ATTACH_MODE_ALL = 2;
    /**
     * Toolbar button whose enable state is mirrored into the generator menu entry numbered
     * menuIndex. The two null checks let it be enabled or disabled before the outer panel has its
     * gui or before a menu bar exists; in that case only the button changes.
     */
    public class MenuJButton extends JButton{
        
        private static final long serialVersionUID = 1L;
        /**
         * Index of the matching entry under MenuBar.MENU_GENERATOR_POS; -1 only until the
         * constructor assigns it.
         */
        private int menuIndex = -1;
        
        public MenuJButton(String name, int menuIndex){
            super(name);
            this.menuIndex = menuIndex;
        }
        
        /**
         * Places the tooltip at a fixed offset from the button's top-left corner, 20 px right and
         * 10 px above, whatever the mouse position.
         */
        public Point getToolTipLocation(MouseEvent e) {
            return new Point(20, -10);
        }
        
        /**
         * The menu entry is updated before the button itself, so both end up with the same value.
         */
        public void setEnabled(boolean value) {
            if (gui != null){
                if(AgentGUI.getMenubar() != null){
                    AgentGUI.getMenubar().setEnabledEntry(MenuBar.MENU_GENERATOR_POS, menuIndex, value);
                }
            }
            super.setEnabled(value);
        }
        
    }
    /**
     * Radio button that mirrors its enabled and selected state into a generator submenu entry
     * addressed by menuIndex and subMenuIndex. It keeps its group so the menu bar receives the
     * group together with each selection change.
     */
    public class MenuRadioButton extends JRadioButton{
        
        private static final long serialVersionUID = 1L;
        private int menuIndex = -1;
        private int subMenuIndex = -1;
        /**
         * Group handed over at construction; the button is added to it separately in
         * setButtonGroups.
         */
        private MyButtonGroup g;
        
        public MenuRadioButton(String name, int menuIndex, int subMenuIndex, MyButtonGroup g){
            super(name);
            this.menuIndex = menuIndex;
            this.subMenuIndex = subMenuIndex;
            this.g = g;
        }
        
        public Point getToolTipLocation(MouseEvent e) {
            return new Point(10, -5);
        }
        
        public MyButtonGroup getMyButtonGroup(){
            return g;
        }
        
        /**
         * Unlike MenuJButton, the button changes first and the menu entry second.
         */
        public void setEnabled(boolean value){
            super.setEnabled(value);
            if (gui != null){
                if(AgentGUI.getMenubar() != null){
                    AgentGUI.getMenubar().setEnabledSubEntry(MenuBar.MENU_GENERATOR_POS, menuIndex, subMenuIndex, value);
                }
            }
        }
        
        /**
         * Every selection goes through here, including the action listeners that re-select a
         * clicked button, initButtons and setButtonGroups. This keeps the menu's checked item in
         * step with the toolbar whenever gui and the menu bar exist.
         */
        public void setSelected(boolean b){
            super.setSelected(b);
            if (gui != null){
                if(AgentGUI.getMenubar() != null){
                    AgentGUI.getMenubar().setSelectedSubEntry(MenuBar.MENU_GENERATOR_POS, menuIndex, subMenuIndex, g, b);
                }
            }
        }
        
    }
    /**
     * Attached to the state text field and to the Ok and Cancel buttons, so Enter validates and
     * saves and Escape hides the dialog from whichever of them has focus.
     */
    class StateKeyListener implements KeyListener{
        
        public void keyPressed(KeyEvent e){
            if (e.getKeyCode() == KeyEvent.VK_ENTER){
                saveState();
            }
            else if (e.getKeyCode() == KeyEvent.VK_ESCAPE){
                closeStateDialog();
            }
        }
        
        public void keyReleased(KeyEvent e){
        }
        
        public void keyTyped(KeyEvent e){
        }
        
    }
    /**
     * Counterpart for the counters dialog, attached to every counter check box, the all check box,
     * the value field and the Apply and Close buttons. Enter runs saveCounters and Escape hides
     * the dialog.
     */
    class CountersKeyListener implements KeyListener{
        
        public void keyPressed(KeyEvent e){
            if (e.getKeyCode() == KeyEvent.VK_ENTER){
                saveCounters();
            }
            else if (e.getKeyCode() == KeyEvent.VK_ESCAPE){
                closeCountersDialog();
            }
        }
        
        public void keyReleased(KeyEvent e){
        }
        
        public void keyTyped(KeyEvent e){
        }
        
    }
    /**
     * Shared by the state and counters dialogs and both error dialogs; each move of one of them
     * triggers a full gui.renderAll().
     */
    class CreatorComponentListener implements ComponentListener {
        public void componentHidden(ComponentEvent e) {}
        public void componentMoved(ComponentEvent e) {gui.renderAll();}
        public void componentResized(ComponentEvent e) {}
        public void componentShown(ComponentEvent e) {}
    }
    /**
     * Static, so one switch turns the trace prints on or off for every instance.
     */
    private static boolean debug = false;
    private static String singleModeTooltipText = "Single agent";
    private static String lineModeTooltipText = "Line of agents";
    private static String rectangleModeTooltipText = "Rectangle of agents";
    private static String addAgentsTooltipText = "Add agents";
    private static String deleteAgentsTooltipText = "Remove agents";
    private static String markAgentsTooltipText = "Select agents";
    private static String attachAllTooltipText = "Attach all when adding";
    private static String attachLineTooltipText = "Attach along cursor when adding";
    private static String attachNoneTooltipText = "Detach all when adding";
    private static String undoTooltipText = "Undo";
    private static String redoTooltipText = "Redo";
    private static String changeStateTooltipText = "Change state";
    private static String changeCounterTooltipText = "Change counters";
    /**
     * Each trio of radios is built with its group but joins it only in setButtonGroups, after all
     * buttons exist.
     */
    private MyButtonGroup modes = new MyButtonGroup("ModesGroup");
    protected MenuRadioButton singleMode = new MenuRadioButton("", MenuBar.MODE_CREATOR, MenuBar.SINGLE_MODE, modes);
    protected MenuRadioButton lineMode = new MenuRadioButton("", MenuBar.MODE_CREATOR, MenuBar.LINE_MODE, modes);
    protected MenuRadioButton rectangleMode = new MenuRadioButton("", MenuBar.MODE_CREATOR, MenuBar.RECT_MODE, modes);
    private MyButtonGroup actions = new MyButtonGroup("ActionsGroup");
    protected MenuRadioButton addAgents = new MenuRadioButton("", MenuBar.ACTIONS_CREATOR, MenuBar.ADD_AGENTS, actions);
    protected MenuRadioButton deleteAgents = new MenuRadioButton("", MenuBar.ACTIONS_CREATOR, MenuBar.REMOVE_AGENTS, actions);
    protected MenuRadioButton selectAgents = new MenuRadioButton("", MenuBar.ACTIONS_CREATOR, MenuBar.SELECT_AGENTS, actions);
    private MyButtonGroup attachModeDuringAdd = new MyButtonGroup("AttachGroup");
    private MenuRadioButton attachAllRadio = new MenuRadioButton("", MenuBar.OPTIONS_CREATOR, MenuBar.ATTACH_ALL_AGENTS, attachModeDuringAdd);
    private MenuRadioButton attachLineRadio = new MenuRadioButton("", MenuBar.OPTIONS_CREATOR, MenuBar.ATTACH_LINE_AGENTS, attachModeDuringAdd);
    private MenuRadioButton attachNoneRadio = new MenuRadioButton("", MenuBar.OPTIONS_CREATOR, MenuBar.DETACH_AGENTS, attachModeDuringAdd);
    /**
     * Static, so every SteerPanelCreator shares the attach mode. It changes only in the three
     * attach radio listeners and is read by the single-click add and the line and rectangle
     * stores.
     */
    private static int attachMode = ATTACH_MODE_NONE;
    /**
     * Plain buttons carry only a menu index, since they have no selected state to mirror.
     */
    private MenuJButton undo = new MenuJButton("", MenuBar.UNDO_CREATOR);
    private MenuJButton redo = new MenuJButton("", MenuBar.REDO_CREATOR);
    private MenuJButton changeState = new MenuJButton("", MenuBar.CHANGE_STATE);
    private MenuJButton changeCounters = new MenuJButton("", MenuBar.CHANGE_COUNTERS);
    /**
     * Five bordered groups, added to the panel in create() in the order mode, action, attach,
     * undo, values.
     */
    private JPanel actionsPanel = new JPanel(new FlowLayout());
    private JPanel modePanel = new JPanel(new FlowLayout());
    private JPanel attachModeDuringAddPanel = new JPanel(new FlowLayout());
    private JPanel undoPanel = new JPanel(new FlowLayout());
    private JPanel valuesPanel = new JPanel(new FlowLayout());
    private JDialog changeStateDialog;
    private JLabel changeStateLabel = new JLabel("New state:");
    private JTextField changeStateField;
    private StateKeyListener changeStateKeyListener = new StateKeyListener();
    private JDialog stateErrorDialog;
    private JDialog changeCountersDialog;
    private JCheckBox changeCountersAllCheckBox = new JCheckBox("Set all counters");
    /**
     * One box per counter name, built in createCountersDialog; the label text of box i is counter
     * i's name and is used later as the key for saving.
     */
    private JCheckBox[] changeCountersCheckBoxes;
    /**
     * Column count of the counter grid; the row count is derived from it.
     */
    private final static int COUNTERS_IN_ONE_LINE = 5;
    private JLabel changeCountersLabel = new JLabel("Value:");
    private JTextField changeCountersField = new JTextField();
    private CountersKeyListener changeCountersKeyListener = new CountersKeyListener();
    private JDialog countersErrorDialog;
    /**
     * Single label of the counters error dialog; its text is replaced for each error.
     */
    private JLabel errorLabel = new JLabel();
    /**
     * The surrounding spaces give the message a margin inside the error dialog.
     */
    private static final String ERROR_IRREGULAR_COUNTER = "    Error: Irregular counter value! Possibly out of Range!   ";
    private static final String ERROR_NO_COUNTER_SELECTED = "    Error: No counter selected!   ";
    /**
     * Parent frame of the two dialogs and target of renderAll; creatorPanelIF receives every edit,
     * undo, redo and save.
     */
    private AgentGUI gui;
    private CreatorPanelIF creatorPanelIF;
    private KeyListenerCreator keyListenerCreator;
    private CreatorComponentListener creatorComponentListener = new CreatorComponentListener();
    private static final long serialVersionUID = 1L;
        
    /**
     * The three collaborators are stored before create(), because create registers
     * keyListenerCreator on each toolbar control, parents the dialogs to gui and the listeners
     * later call creatorPanelIF.
     */
    public SteerPanelCreator(AgentGUI gui, CreatorPanelIF creatorPanelIF, KeyListenerCreator keyListenerCreator){
        this.gui = gui;
        this.creatorPanelIF = creatorPanelIF;
        this.keyListenerCreator = keyListenerCreator;
        
        create();
    }
    /**
     * Resets to the starting selection (single mode, add, attach none) and disables every toolbar
     * control. The setSelected calls also set the matching menu items when gui and the menu bar
     * exist.
     */
    public void initButtons() {
        singleMode.setSelected(true);
        singleMode.setEnabled(false);
        lineMode.setEnabled(false);
        rectangleMode.setEnabled(false);
        addAgents.setSelected(true);
        addAgents.setEnabled(false);
        deleteAgents.setEnabled(false);
        selectAgents.setEnabled(false);
        attachNoneRadio.setSelected(true);
        attachNoneRadio.setEnabled(false);
        attachLineRadio.setEnabled(false);
        attachAllRadio.setEnabled(false);
        undo.setEnabled(false);
        redo.setEnabled(false);
        changeState.setEnabled(false);
        changeState.setEnabled(false);
        setChangeButtons(false);
    }
    /**
     * Switches all nine radios together. The state and counter buttons are enabled only when value
     * is true and an agent is selected. For example, (true, false) enables the radios but keeps
     * both change buttons off, and (false, true) disables everything. Undo and redo are not
     * touched here; they have their own setters.
     */
    public void setEnabledAll(boolean value, boolean isAnyAgentSelected){
        singleMode.setEnabled(value);
        lineMode.setEnabled(value);
        rectangleMode.setEnabled(value);
        addAgents.setEnabled(value);
        deleteAgents.setEnabled(value);
        selectAgents.setEnabled(value);
        attachNoneRadio.setEnabled(value);
        attachLineRadio.setEnabled(value);
        attachAllRadio.setEnabled(value);
        if (value && !isAnyAgentSelected){
            value = false;
        }
        changeState.setEnabled(value);
        changeCounters.setEnabled(value);
    }
    public void setEnabledRedo(boolean v){
        redo.setEnabled(v);
    }
    public void setEnabledUndo(boolean v){
        undo.setEnabled(v);
    }
    public static boolean isDebug() {
        return debug;
    }
    public static void setDebug(boolean debug) {
        SteerPanelCreator.debug = debug;
    }
    public KeyListenerCreator getKeyListener(){
        return keyListenerCreator;
    }
    /**
     * Gives keyboard focus to one action button, or does nothing while addAgents is disabled,
     * which happens when the whole toolbar is off. The add button wins if selected. Otherwise the
     * later branches only test enabled state, so delete gets focus whenever it is enabled and
     * select only when delete is not.
     */
    public void grabFocus() {
        if (isDebug()){
            System.out.println("******************** SteerPanelCreator.grabFocusToNext ********************");
        }

        if (!addAgents.isEnabled()){
            return;
        }
        if (addAgents.isSelected()){ 
            addAgents.grabFocus();
        }
        else if (deleteAgents.isEnabled()){
            deleteAgents.grabFocus();
        }
        else if (selectAgents.isEnabled()){
            selectAgents.grabFocus();
        }                
    }
    /**
     * The early return skips three cases: the toolbar is off (single mode's enabled state stands
     * for the whole toolbar), a non-left button is used while the action is not select, or the
     * press belongs to a double click. In single mode the action takes effect on this press. In
     * line or rectangle mode the press only anchors a temporary shape at the clicked cell, which
     * drag and release complete. For select, the control key and left-versus-other button are
     * passed through.
     */
    public void consumeMousePressed(MouseEvent e){
        if (!singleMode.isEnabled() || 
                (!selectAgents.isSelected() && e.getButton() != MouseEvent.BUTTON1) || 
                e.getClickCount() > 1){return;}
        Position2D pos = null;
        if (singleMode.isSelected()){
            pos = getPositionToClick(e);
            if (addAgents.isSelected()){
                creatorPanelIF.addAgentAtPosition(pos, attachMode);
            }
            else if (deleteAgents.isSelected()){
                creatorPanelIF.removeAgentFromPosition(pos);
            }
            else if (selectAgents.isSelected()){
                creatorPanelIF.selectAgentAtPosition(pos, e.isControlDown(), e.getButton() == MouseEvent.BUTTON1);
            }
        }
        else if (lineMode.isSelected()){
            pos = getPositionToClick(e);
            if (addAgents.isSelected()){
                // The two booleans tell the temporary line whether it previews adding (true,
                // false) or deleting (false, true).
                creatorPanelIF.addTemporaryLineAgentAtPosition(pos, true, false);
            }
            else if (deleteAgents.isSelected()){
                creatorPanelIF.addTemporaryLineAgentAtPosition(pos, false, true);
            }
            else if (selectAgents.isSelected()){
                creatorPanelIF.addTemporaryLineSelectionAtPosition(pos);
            }
        }
        else if (rectangleMode.isSelected()){
            pos = getPositionToClick(e);
            if (addAgents.isSelected()){
                creatorPanelIF.addTemporaryRectAgentAtPosition(pos, true, false);
            }
            else if (deleteAgents.isSelected()){
                creatorPanelIF.addTemporaryRectAgentAtPosition(pos, false, true);
            }
            else if (selectAgents.isSelected()){
                creatorPanelIF.addTemporaryRectSelectionAtPosition(pos);
            }
        }
    }
    /**
     * Uses the same filter as the press, so a release only completes shapes whose press was
     * accepted by the same rules. Line and rectangle modes store the shape ending at the release
     * cell; single mode was already handled on the press. The select branches here pass the
     * negated control flag, the opposite of what the single-mode select call on press receives.
     */
    public void consumeMouseReleased(MouseEvent e){
        if (!singleMode.isEnabled() || 
                (!selectAgents.isSelected() && e.getButton() != MouseEvent.BUTTON1) || 
                e.getClickCount() > 1){return;}
        Position2D pos = getPositionToClick(e);
        if (lineMode.isSelected()){
            if (addAgents.isSelected()){
                creatorPanelIF.storeAgentsOnLine(pos, attachMode);
            }
            else if (deleteAgents.isSelected()){
                creatorPanelIF.removeAgentsOnLine(pos);
            }
            else if (selectAgents.isSelected()){
                creatorPanelIF.storeSelectedAgentsOnLine(pos, !e.isControlDown(), e.getButton() == MouseEvent.BUTTON1);
            }
        }
        else if (rectangleMode.isSelected()){
            if (addAgents.isSelected()){
                creatorPanelIF.storeAgentsRect(pos, attachMode);
            }
            else if (deleteAgents.isSelected()){
                creatorPanelIF.removeAgentsOnRect(pos);
            }
            else if (selectAgents.isSelected()){
                creatorPanelIF.storeSelectedAgentsOnRect(pos, !e.isControlDown(), e.getButton() == MouseEvent.BUTTON1);
            }
        }
        // After any accepted release, even in single mode, keyboard focus moves to the text pane
        // through creatorPanelIF.
        creatorPanelIF.grabFocusToTextPane();
    }
    /**
     * Called for each drag step with no button or click-count filter, so the temporary shape's far
     * end follows the cursor. The three booleans name the action, and exactly one is true per
     * call. Single mode ignores drags.
     */
    public void consumeMouseDragged(MouseEvent e){
        if (!singleMode.isEnabled()){return;}
        Position2D pos = null;
        if (lineMode.isSelected()){
            pos = getPositionToClick(e);
            if (addAgents.isSelected()){
                creatorPanelIF.storeLine(pos, true, false, false);
            }
            else if (deleteAgents.isSelected()){
                creatorPanelIF.storeLine(pos, false, true, false);
            }
            else if (selectAgents.isSelected()){
                creatorPanelIF.storeLine(pos, false, false, true);
            }
        }
        else if (rectangleMode.isSelected()){
            pos = getPositionToClick(e);
            if (addAgents.isSelected()){
                creatorPanelIF.storeRect(pos, true, false, false);
            }
            else if (deleteAgents.isSelected()){
                creatorPanelIF.storeRect(pos, false, true, false);
            }
            else if (selectAgents.isSelected()){
                creatorPanelIF.storeRect(pos, false, false, true);
            }
        }
    }
    public void consumeMouseMoved(MouseEvent e){
        
    }
    /**
     * Enables the state and counter buttons only when select is true and the select action is
     * current. For example, select true while add is chosen still disables them.
     */
    public void setChangeButtons(boolean select){
        if (select && selectAgents.isSelected()){
            setEnabledChangeButtons(true);
        }
        else{
            setEnabledChangeButtons(false);
        }
    }
    public MenuRadioButton getAddAgents() {
        return addAgents;
    }
    public MenuRadioButton getAttachAllRadio() {
        return attachAllRadio;
    }
    public MenuRadioButton getAttachLineRadio() {
        return attachLineRadio;
    }
    public MenuRadioButton getAttachNoneRadio() {
        return attachNoneRadio;
    }
    public MenuJButton getChangeCounters() {
        return changeCounters;
    }
    public MenuJButton getChangeState() {
        return changeState;
    }
    public MenuRadioButton getDeleteAgents() {
        return deleteAgents;
    }
    public MenuRadioButton getLineMode() {
        return lineMode;
    }
    public MenuRadioButton getRectangleMode() {
        return rectangleMode;
    }
    public MenuJButton getRedo() {
        return redo;
    }
    public MenuRadioButton getSelectAgents() {
        return selectAgents;
    }
    public MenuRadioButton getSingleMode() {
        return singleMode;
    }
    public MenuJButton getUndo() {
        return undo;
    }    
    /**
     * Each addXxx call configures one control and puts it into its sub-panel; the sub-panel is
     * then bordered and added to this panel. Groups are formed only after all nine radios exist.
     * The dialogs are built last because their buttons call methods that use the toolbar buttons.
     */
    private void create(){
        if (isDebug()){
            System.out.println("Debug: " + isDebug());
            System.out.println("******************** SteerPanelCreator.create ********************");
        }
        // FlowLayout lays the five groups out left to right in the order they are added below.
        setLayout(new FlowLayout());
        addSingleModeButton();        
        addLineButton();
        addRectangleModeButton();
        modePanel.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        add(modePanel);
        addAddAgentsButton();
        addDeleteAgentsButton();
        addSelectAgentsButton();
        actionsPanel.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        add(actionsPanel);
        // These calls fix the left-to-right order of the attach icons: none, line, all.
        addAttachmentNoneRadio();
        addAttachmentLineRadio();
        addAttachmentAllRadio();
        attachModeDuringAddPanel.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        add(attachModeDuringAddPanel);
        addUndoButton();
        addRedoButton();
        undoPanel.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        add(undoPanel);
        addChangeStateButton();
        addChangeCountersButton();
        valuesPanel.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        add(valuesPanel);
        setButtonGroups();
        createSetStatusDialog();
        createCountersDialog();
    }
    /**
     * Puts each trio into its group and selects one default per trio: single, add and attach none.
     * Because selection goes through MenuRadioButton.setSelected, the menu is updated too when gui
     * and the menu bar exist.
     */
    private void setButtonGroups(){        
        modes.add(singleMode);
        modes.add(lineMode);
        modes.add(rectangleMode);
        singleMode.setSelected(true);
        actions.add(addAgents);
        actions.add(deleteAgents);
        actions.add(selectAgents);
        addAgents.setSelected(true);
        attachModeDuringAdd.add(attachNoneRadio);
        attachModeDuringAdd.add(attachLineRadio);
        attachModeDuringAdd.add(attachAllRadio);
        attachNoneRadio.setSelected(true);
    }
    /**
     * Icons are loaded by relative path from an img directory next to the working directory. The
     * selected icon is what marks the active mode, since the radios carry no text. The button
     * starts disabled until initButtons or setEnabledAll turns it on.
     */
    private void addSingleModeButton(){
        if (isDebug()){
            System.out.println("******************** SteerPanelCreator.addSingleModeButton ********************");
        }
        
        singleMode.setSelectedIcon(new ImageIcon("img" + File.separator + "single_mode_active.gif"));
        singleMode.setIcon(new ImageIcon("img" + File.separator + "single_mode_inactive.gif"));
        singleMode.setToolTipText(singleModeTooltipText);
        // A click already selects the radio. Calling setSelected(true) again routes the change
        // through the override so the menu follows.
        singleMode.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                singleMode.setSelected(true);
            }
        });
        // Registered on each toolbar control so key presses still reach keyListenerCreator while a
        // toolbar button has focus.
        singleMode.addKeyListener(keyListenerCreator);
        singleMode.setEnabled(false);
        modePanel.add(singleMode); 
    }
    private void addLineButton(){
        if (isDebug()){
            System.out.println("******************** SteerPanelCreator.addLineButton ********************");
        }
        lineMode.setSelectedIcon(new ImageIcon("img" + File.separator + "line_mode_active.gif"));
        lineMode.setIcon(new ImageIcon("img" + File.separator + "line_mode_inactive.gif"));
        lineMode.setToolTipText(lineModeTooltipText);
        lineMode.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                lineMode.setSelected(true);
            }
        });
        lineMode.addKeyListener(keyListenerCreator);
        lineMode.setEnabled(false);
        modePanel.add(lineMode); 
    }
    private void addRectangleModeButton(){
        if (isDebug()){
            System.out.println("******************** SteerPanelCreator.addRectangleModeButton ********************");
        }
        rectangleMode.setSelectedIcon(new ImageIcon("img" + File.separator + "rect_mode_active.gif"));
        rectangleMode.setIcon(new ImageIcon("img" + File.separator + "rect_mode_inactive.gif"));
        rectangleMode.setToolTipText(rectangleModeTooltipText);
        rectangleMode.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                rectangleMode.setSelected(true);
            }
        });
        rectangleMode.addKeyListener(keyListenerCreator);
        rectangleMode.setEnabled(false);
        modePanel.add(rectangleMode); 
    }
    private void addAddAgentsButton(){
        if (isDebug()){
            System.out.println("******************** SteerPanelCreator.addAddAgentsButton ********************");
        }
        addAgents.setSelectedIcon(new ImageIcon("img" + File.separator + "add_agent_active.gif"));
        addAgents.setIcon(new ImageIcon("img" + File.separator + "add_agent_inactive.gif"));
        addAgents.setToolTipText(addAgentsTooltipText);
        addAgents.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                addAgents.setSelected(true);
            }
        });
        addAgents.addKeyListener(keyListenerCreator);
        // Cleared here and selected again in setButtonGroups. Unlike the other radios it is not
        // disabled here, so it stays enabled until initButtons or setEnabledAll changes it.
        addAgents.setSelected(false);        
        // The action group shows the default arrow cursor.
        actionsPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        actionsPanel.add(addAgents);
    }
    private void addDeleteAgentsButton(){
    	if (isDebug()){
            System.out.println("******************** SteerPanelCreator.addDeleteAgentsButton ********************");
    	}
        deleteAgents.setSelectedIcon(new ImageIcon("img" + File.separator + "rubber_active.gif"));
        deleteAgents.setIcon(new ImageIcon("img" + File.separator + "rubber_inactive.gif"));
        deleteAgents.setToolTipText(deleteAgentsTooltipText);
        deleteAgents.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                deleteAgents.setSelected(true);
            }
        });
        deleteAgents.addKeyListener(keyListenerCreator);
        deleteAgents.setEnabled(false);
        actionsPanel.add(deleteAgents);
    }
    private void addSelectAgentsButton(){
        if (isDebug()){
            System.out.println("******************** SteerPanelCreator.addMarkAgentsButton ********************");
        }
        selectAgents.setSelectedIcon(new ImageIcon("img" + File.separator + "select_active.gif"));
        selectAgents.setIcon(new ImageIcon("img" + File.separator + "select_inactive.gif"));
        selectAgents.setToolTipText(markAgentsTooltipText);
        selectAgents.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                selectAgents.setSelected(true);
            }
        });
        selectAgents.addKeyListener(keyListenerCreator);
        selectAgents.setEnabled(false);
        actionsPanel.add(selectAgents);
    }
    private void addAttachmentAllRadio(){
        if (isDebug()){
            System.out.println("******************** SteerPanelCreator.addAttachmentAllRadio ********************");
        }
        attachAllRadio.setSelectedIcon(new ImageIcon("img" + File.separator + "attach_all_active.gif"));
        attachAllRadio.setIcon(new ImageIcon("img" + File.separator + "attach_all_inactive.gif"));
        attachAllRadio.setToolTipText(attachAllTooltipText);
        // Besides selecting the radio, the listener sets the shared attachMode, so the next add on
        // click, line or rectangle uses ATTACH_MODE_ALL.
        attachAllRadio.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                attachAllRadio.setSelected(true);
                attachMode = ATTACH_MODE_ALL;
            }
        });
        attachAllRadio.addKeyListener(keyListenerCreator);
        attachAllRadio.setEnabled(false);
        attachModeDuringAddPanel.add(attachAllRadio, BorderLayout.NORTH);
    }
    private void addAttachmentLineRadio(){
    	if (isDebug()){
            System.out.println("******************** SteerPanelCreator.addAttachmentLineRadio ********************");
    	}
        attachLineRadio.setSelectedIcon(new ImageIcon("img" + File.separator + "attach_line_active.gif"));
        attachLineRadio.setIcon(new ImageIcon("img" + File.separator + "attach_line_inactive.gif"));
        attachLineRadio.setToolTipText(attachLineTooltipText);
        // Selecting this radio sets ATTACH_MODE_LINE for subsequent adds.
        attachLineRadio.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                attachLineRadio.setSelected(true);
                attachMode = ATTACH_MODE_LINE;
            }
        });
        attachLineRadio.addKeyListener(keyListenerCreator);
        attachLineRadio.setEnabled(false);
        attachModeDuringAddPanel.add(attachLineRadio, BorderLayout.SOUTH);
    }
    private void addAttachmentNoneRadio(){
        if (isDebug()){
            System.out.println("******************** SteerPanelCreator.addAttachmentNoneRadio ********************");
        }
        attachNoneRadio.setSelectedIcon(new ImageIcon("img" + File.separator + "attach_none_active.gif"));
        attachNoneRadio.setIcon(new ImageIcon("img" + File.separator + "attach_none_inactive.gif"));
        attachNoneRadio.setToolTipText(attachNoneTooltipText);
        // Selecting this radio returns the shared attachMode to ATTACH_MODE_NONE.
        attachNoneRadio.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                attachNoneRadio.setSelected(true);
                attachMode = ATTACH_MODE_NONE;
            }
        });
        attachNoneRadio.addKeyListener(keyListenerCreator);
        attachNoneRadio.setEnabled(false);
        attachModeDuringAddPanel.add(attachNoneRadio, BorderLayout.SOUTH);
    }
    private void addUndoButton(){
        if (isDebug()){
            System.out.println("******************** SteerPanelCreator.addUndoButton ********************");
        }
        undo.setIcon(new ImageIcon("img" + File.separator + "undo.gif"));
        undo.setToolTipText(undoTooltipText);
        // The button stays enabled only if creatorPanelIF.undo() returns true. The redo button is
        // not changed here and is left to setEnabledRedo callers.
        undo.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                if (creatorPanelIF.undo()){
                    undo.setEnabled(true);
                }
                else{
                    undo.setEnabled(false);
                }
            }
        });
        undo.addKeyListener(keyListenerCreator);
        undo.setEnabled(false);
        undoPanel.add(undo);
    }
    private void addRedoButton(){
    	if (isDebug()){
            System.out.println("******************** SteerPanelCreator.addRedoButton ********************");
    	}
        redo.setIcon(new ImageIcon("img" + File.separator + "redo.gif"));
        redo.setToolTipText(redoTooltipText);
        // Mirror of undo: enabled afterwards only when creatorPanelIF.redo() returns true.
        redo.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                if (creatorPanelIF.redo()){
                    redo.setEnabled(true);
                }
                else{
                    redo.setEnabled(false);
                }
            }
        });
        redo.addKeyListener(keyListenerCreator);
        redo.setEnabled(false);
        undoPanel.add(redo);
    }
    private void addChangeStateButton(){
        if (isDebug()){
            System.out.println("******************** SteerPanelCreator.addChangeStateButton ********************");
        }
        changeState.setIcon(new ImageIcon("img" + File.separator + "state.gif"));
        changeState.setToolTipText(changeStateTooltipText);
        // Centres the dialog horizontally on the top middle point of the universe. For example, p
        // = {400, 100} with a 200 px wide dialog gives x = 400 - 100 = 300 and y = 100.
        changeState.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
            	int[] p = creatorPanelIF.getUniversePositionTopMiddle();
            	int x = p[0] - changeStateDialog.getWidth() / 2;
                changeStateDialog.setLocation(x, p[1]);
                changeStateDialog.setVisible(true);
            }
        });
        changeState.addKeyListener(keyListenerCreator);
        changeState.setEnabled(false);
        valuesPanel.add(changeState);
    }
    private void addChangeCountersButton(){
    	if (isDebug()){
            System.out.println("******************** SteerPanelCreator.addChangeCountersButton ********************");
    	}
        changeCounters.setIcon(new ImageIcon("img" + File.separator + "counters.gif"));
        changeCounters.setToolTipText(changeCounterTooltipText);
        // Opens the counters dialog with the same centring rule as the state dialog, using this
        // dialog's own width.
        changeCounters.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
            	int[] p = creatorPanelIF.getUniversePositionTopMiddle();
            	int x = p[0] - changeCountersDialog.getWidth() / 2;
                changeCountersDialog.setLocation(x, p[1]);
                changeCountersDialog.setVisible(true);
            }
        });
        changeCounters.addKeyListener(keyListenerCreator);
        changeCounters.setEnabled(false);
        valuesPanel.add(changeCounters);
    }
    /**
     * The dialog is owned by gui and is shown and hidden repeatedly rather than rebuilt. Its field
     * takes five columns and, after pack, the dialog is widened by 100 px and fixed in size. The
     * error dialog is created last because it uses this dialog as its owner.
     */
    private void createSetStatusDialog(){
        changeStateDialog = new JDialog(gui, "Set state");
        changeStateDialog.getContentPane().setLayout(new BorderLayout());
        changeStateDialog.addComponentListener(creatorComponentListener);
        JPanel fieldPanel = new JPanel(new FlowLayout());
        changeStateField = new JTextField();
        changeStateField.setColumns(5);
        changeStateField.addKeyListener(changeStateKeyListener);
        fieldPanel.add(changeStateLabel);
        fieldPanel.add(changeStateField);
        JPanel buttonPanel = new JPanel(new FlowLayout());
        JButton ok = new JButton("Ok");
        ok.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
                saveState();
            }
		});
        ok.addKeyListener(changeStateKeyListener);
        buttonPanel.add(ok);
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
            	closeStateDialog();
            }
        });
        cancel.addKeyListener(changeStateKeyListener);
        buttonPanel.add(cancel);
        changeStateDialog.getContentPane().add(fieldPanel, BorderLayout.CENTER);
        changeStateDialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        changeStateDialog.pack();
        changeStateDialog.setSize(changeStateDialog.getWidth() + 100, changeStateDialog.getHeight());
        changeStateDialog.setResizable(false);
        // Both change buttons stay disabled until an agent selection enables them.
        setEnabledChangeButtons(false);
        createStateErrorDialog();
    }
    /**
     * Child dialog of the state dialog with a fixed message. Close, or Enter or Escape on the
     * Close button, hides it and returns focus to the state field.
     */
    private void createStateErrorDialog() {
        stateErrorDialog = new JDialog(changeStateDialog);
        stateErrorDialog.getContentPane().setLayout(new BorderLayout());
        stateErrorDialog.setTitle("ERROR");
        JLabel l = new JLabel("    Error: Irregular state string!   ");
        l.setForeground(Color.RED);
        stateErrorDialog.getContentPane().setBackground(Color.WHITE);
        stateErrorDialog.getContentPane().add(l, BorderLayout.CENTER);
        stateErrorDialog.addComponentListener(creatorComponentListener);
        JButton close = new JButton("Close");
        close.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                changeToStateDialog();
            }
        });
        close.addKeyListener(new KeyListener(){
            public void keyPressed(KeyEvent e){
            	if (e.getKeyCode() == KeyEvent.VK_ENTER || 
            			e.getKeyCode() == KeyEvent.VK_ESCAPE){
                    changeToStateDialog();
            	}
            }
            public void keyReleased(KeyEvent e){
            }
            public void keyTyped(KeyEvent e){
            }
        });
        stateErrorDialog.getContentPane().add(close, BorderLayout.SOUTH);
        stateErrorDialog.setResizable(false);
        stateErrorDialog.pack();
        l.setSize(l.getWidth() + 30, l.getHeight());
    }
    /**
     * Builds the counter picker from CounterDirectory's names, laid out five per row. The row
     * count is the ceiling of count / 5: 12 counters give 12 / 5 = 2, and since 2 * 5 = 10 < 12
     * this becomes 3 rows, while 10 counters give exactly 2. With no counters, rows is 0, which
     * GridLayout reads as "as many rows as needed".
     */
    private void createCountersDialog(){
        changeCountersDialog = new JDialog(gui, "Set counters");
        changeCountersDialog.getContentPane().setLayout(new BorderLayout());
        changeCountersDialog.addComponentListener(creatorComponentListener);
        JPanel countersPanel = new JPanel(new BorderLayout());
        countersPanel.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        JPanel allPanel = new JPanel(new BorderLayout());
        allPanel.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        // Checking "Set all counters" greys out the individual boxes without changing their ticks,
        // and unchecking re-enables them. The array is assigned further down this method, before
        // the listener can fire.
        changeCountersAllCheckBox.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED){
                    for (int i = 0; i < changeCountersCheckBoxes.length; i++){
                        changeCountersCheckBoxes[i].setEnabled(false);
                    }
                }
                else{
                    for (int i = 0; i < changeCountersCheckBoxes.length; i++){
                        changeCountersCheckBoxes[i].setEnabled(true);
                    }
                }
            }
        });
        changeCountersAllCheckBox.addKeyListener(changeCountersKeyListener);
        allPanel.add(changeCountersAllCheckBox, BorderLayout.EAST);
        countersPanel.add(allPanel, BorderLayout.WEST);
        // Raw Vector; each element is cast to String when used as a counter name.
        Vector counters = CounterDirectory.getAvailableCounters();
        int rows = counters.size() / COUNTERS_IN_ONE_LINE;
        if (rows * COUNTERS_IN_ONE_LINE < counters.size()){
            rows++;
        }
        JPanel ctrPanel = new JPanel(new GridLayout(rows, COUNTERS_IN_ONE_LINE));
        ctrPanel.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        changeCountersCheckBoxes = new JCheckBox[counters.size()];
        for (int i = 0; i < counters.size(); i++){
            changeCountersCheckBoxes[i] = new JCheckBox((String)counters.get(i));
            changeCountersCheckBoxes[i].addKeyListener(changeCountersKeyListener);
            ctrPanel.add(changeCountersCheckBoxes[i]);
        }
        countersPanel.add(ctrPanel, BorderLayout.CENTER);
        JPanel southPanel = new JPanel(new BorderLayout());
        JPanel valuePanel = new JPanel(new FlowLayout());
        valuePanel.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        valuePanel.add(changeCountersLabel);
        // The field created here is the one read by saveCounters and focused by
        // changeToCountersDialog; it gets the Enter/Escape listener.
        changeCountersField = new JTextField();
        changeCountersField.setColumns(20);
        changeCountersField.addKeyListener(changeCountersKeyListener);
        valuePanel.add(changeCountersField);
        JPanel buttonPanel = new JPanel(new FlowLayout());
        JButton apply = new JButton("Apply");
        apply.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                saveCounters();
            }
        });
        apply.addKeyListener(changeCountersKeyListener);
        buttonPanel.add(apply);
        JButton close = new JButton("Close");
        close.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                closeCountersDialog();
            }
        });
        close.addKeyListener(changeCountersKeyListener);
        buttonPanel.add(close);
        southPanel.add(valuePanel, BorderLayout.NORTH);
        southPanel.add(buttonPanel, BorderLayout.SOUTH);
        changeCountersDialog.getContentPane().add(countersPanel, BorderLayout.CENTER);
        changeCountersDialog.getContentPane().add(southPanel, BorderLayout.SOUTH);
        changeCountersDialog.pack();
        // Same sizing as the state dialog: packed, widened by 100 px, not resizable.
        changeCountersDialog.setSize(changeCountersDialog.getWidth() + 100, changeCountersDialog.getHeight());
        changeCountersDialog.setResizable(false);
        setEnabledChangeButtons(false);
        createCountersErrorDialog();
    }
    /**
     * Error dialog owned by the counters dialog. Its text varies, so it is packed each time it is
     * shown, in startCountersErrorDialog, rather than here.
     */
    private void createCountersErrorDialog() {
        countersErrorDialog = new JDialog(changeCountersDialog);
        countersErrorDialog.getContentPane().setLayout(new BorderLayout());
        countersErrorDialog.setTitle("ERROR");        
        errorLabel.setForeground(Color.RED);
        countersErrorDialog.getContentPane().setBackground(Color.WHITE);
        countersErrorDialog.getContentPane().add(errorLabel, BorderLayout.CENTER);
        countersErrorDialog.addComponentListener(creatorComponentListener);
        JButton close = new JButton("Close");
        close.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                changeToCountersDialog();
            }
        });
        // Enter or Escape on the focused Close button also returns to the counters dialog.
        close.addKeyListener(new KeyListener(){
            public void keyPressed(KeyEvent e){
                if (e.getKeyCode() == KeyEvent.VK_ENTER || 
                        e.getKeyCode() == KeyEvent.VK_ESCAPE){
                    changeToCountersDialog();
                }
            }
            public void keyReleased(KeyEvent e){
            }
            public void keyTyped(KeyEvent e){
            }
        });
        countersErrorDialog.getContentPane().add(close, BorderLayout.SOUTH);
        countersErrorDialog.setResizable(false);
    }
    /**
     * Hides the error, raises the state dialog and selects the field's whole text, so typing
     * replaces the rejected input.
     */
    private void changeToStateDialog(){
        stateErrorDialog.setVisible(false);
        changeStateDialog.toFront();
        changeStateField.selectAll();
        changeStateField.grabFocus();
    }
    /**
     * Same return path for the counters dialog: the rejected value is selected so the next
     * keystrokes overwrite it.
     */
    private void changeToCountersDialog(){
        countersErrorDialog.setVisible(false);
        changeCountersDialog.toFront();
        changeCountersField.selectAll();
        changeCountersField.grabFocus();
    }
    /**
     * Valid input is sent to creatorPanelIF as typed, without the prefix, and the dialog closes.
     * Invalid input keeps the dialog open and shows the error dialog centred 50 px below the
     * universe's top middle.
     */
    private void saveState() {
        State state = new State();
        // the state check expects the entered text prefixed with 'S'
        if (state.isState("S" + changeStateField.getText())){
            creatorPanelIF.saveStateOnSelectedAgents(changeStateField.getText());
            changeStateDialog.setVisible(false);
        }
        else{
            int[] p = creatorPanelIF.getUniversePositionTopMiddle();
            int x = p[0] - stateErrorDialog.getWidth() / 2;
            stateErrorDialog.setLocation(x, p[1] + 50);
            stateErrorDialog.setVisible(true);
        }
    }
    private void closeStateDialog(){
        changeStateDialog.setVisible(false);
    }
    /**
     * The value must parse as an int within MIN_COUNTER..MAX_COUNTER inclusive. Empty text,
     * non-digits or a number beyond int range go to the catch, and an out-of-range number hits the
     * check; both show the irregular-value error. With "set all" ticked the value goes to every
     * counter name CounterDirectory lists, otherwise to each ticked box. For example, "7" with two
     * boxes ticked gives two saves of 7. The dialog stays open after a successful apply.
     */
    private void saveCounters(){
        try{
            int val = Integer.parseInt(changeCountersField.getText());
            if (val > GlobalConstants.MAX_COUNTER || val < GlobalConstants.MIN_COUNTER){
                startCountersErrorDialog(ERROR_IRREGULAR_COUNTER);
                return;
            }
            if (changeCountersAllCheckBox.isSelected()) {
                Vector counters = CounterDirectory.getAvailableCounters();
                for (int i = 0; i < counters.size(); i++){
                    creatorPanelIF.saveCountersOnSelectedAgents((String)counters.get(i), val);
                }
            }
            else{
                boolean anyStored = false;
                for (int i = 0; i < changeCountersCheckBoxes.length; i++){
                    if (changeCountersCheckBoxes[i].isSelected()){
                        creatorPanelIF.saveCountersOnSelectedAgents(changeCountersCheckBoxes[i].getText(), val);                    
                        anyStored = true;
                    }
                }
                // Reached only when no box is ticked and "set all" is off; nothing was saved.
                if (!anyStored){
                    startCountersErrorDialog(ERROR_NO_COUNTER_SELECTED);
                }
            }
        }
        catch(NumberFormatException e){
            startCountersErrorDialog(ERROR_IRREGULAR_COUNTER);
        }
    }
    /**
     * Sets the message, then packs so the dialog fits the new text. It is positioned like the
     * state error, centred 50 px below the universe's top middle.
     */
    private void startCountersErrorDialog(String text){
        errorLabel.setText(text);
        countersErrorDialog.pack();
        errorLabel.setSize(errorLabel.getWidth() + 30, errorLabel.getHeight());
        int[] p = creatorPanelIF.getUniversePositionTopMiddle();
        int x = p[0] - countersErrorDialog.getWidth() / 2;
        countersErrorDialog.setLocation(x, p[1] + 50);
        countersErrorDialog.setVisible(true);
    }
    private void closeCountersDialog(){
        changeCountersDialog.setVisible(false);
    }
    /**
     * Goes through MenuJButton.setEnabled, so the matching menu entries follow the buttons.
     */
    private void setEnabledChangeButtons(boolean value) {
        changeState.setEnabled(value);
        changeCounters.setEnabled(value);
    }
    /**
     * Converts a mouse pixel into a grid position in two steps: DrawPanelCreator's static
     * rangeDirectory maps the pixel to the Range2D containing it, and creatorPanelIF maps that
     * range to a Position2D. All mouse handlers pass their event point through here.
     */
    private Position2D getPositionToClick(MouseEvent e){
        int xPos = e.getPoint().x;
        int yPos = e.getPoint().y;
        Position2D pos = null;
        Range2D range = DrawPanelCreator.rangeDirectory.getRangeToPosition(xPos, yPos);
        pos = creatorPanelIF.getPositionToRange(range);
        return pos;
    }
}
