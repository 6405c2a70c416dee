package agent_system.io.gui.steer;

import agent_system.Commander;
import agent_system.io.gui.AgentCommunicator;
import agent_system.io.gui.AgentGUI;
import agent_system.io.gui.ProgramEnd;
import agent_system.io.gui.agents_rules.HandlerPanel;
import agent_system.io.gui.agents_rules.RedoAction;
import agent_system.io.gui.agents_rules.TextReadOnlyPanel;
import agent_system.io.gui.agents_rules.UndoAction;
import agent_system.io.gui.creator.CreatorHandlerPanel;
import agent_system.io.gui.creator.ExtendedTextPanel;
import agent_system.io.gui.creator.MyButtonGroup;
import agent_system.io.gui.creator.SteerPanelCreator;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.TreeMap;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingConstants;

/**
 * Menu bar that builds its menus at runtime and sends each click to a handler registered with the
 * item. The int constants are item indexes inside one menu, so their values repeat across groups
 * (EXIT and START are both 0). A value is only compared with the flag of the handler type it
 * belongs to.
 */
public class MenuBar extends JMenuBar implements ActionListener, ActionObserver {

    /**
     * Konstante fuer serialisierung
     */
    private static final long serialVersionUID = 1L;

    /**
     * Pos of Menu Exit
     */
    public static final int MENU_EXIT_POS = 0;
    /**
     * Pos of Universe Menu
     */
    public static final int MENU_UNIVERSE_POS = 1;
    /**
     * Pos of Agent Menu
     */
    public static final int MENU_AGENT_POS = 2;
    /**
     * Pos of Rules Menu
     */
    public static final int MENU_RULES_POS = 3;
    /**
     * Pos of Actions Menu
     */
    public static final int MENU_ACTIONS_POS = 4;
    /**
     * Pos of Position Menu
     */
    public static final int MENU_POSITIONS_POS = 5;
    /**
     * Pos of Error Menu
     */
    public static final int MENU_ERROR_POS = 6;
    /**
     * Pos of Generator Menu
     */
    public static final int MENU_GENERATOR_POS = 7;
    /**
     * Pos of Options Menu
     */
    public static final int MENU_OPTIONS_POS = 8;
    /**
     * Pos of Help Menu
     */
    public static final int MENU_HELP_POS = 9;

    /**
     * exit
     */
    public static final int EXIT = 0;
    /**
     * start simulation
     */
    public static final int START = 0;
    /**
     * stop simulation
     */
    public static final int STOP = 1;
    /**
     * reset universe
     */
    public static final int RESET_UNIV = 2;
    /**
     * back to start
     */
    public static final int BACK_TO_START = 4;
    /**
     * 10 steps back
     */
    public static final int BACK_10 = 5;
    /**
     * one step back
     */
    public static final int BACK = 6;
    /**
     * one step
     */
    public static final int NEXT = 8;
    /**
     * 10 steps
     */
    public static final int NEXT_10 = 9;
    /**
     * given no. of steps
     */
    public static final int NEXT_N = 10;
    /**
     * jump
     */
    public static final int JUMP = 11;
    /**
     * run to end
     */
    public static final int RUN = 12;
    /**
     * save agents
     */
    public static final int SAVE_AGENTS = 14;
    /**
     * save and initialize agents
     */
    public static final int SAVE_AND_INIT_AGENTS = 15;

    /**
     * new
     */
    public static final int NEW = 0;
    /**
     * open
     */
    public static final int OPEN = 1;
    /**
     * modify
     */
    public static final int MODIFY = 2;
    /**
     * reload
     */
    public static final int RESET = 3;
    /**
     * save
     */
    public static final int SAVE = 4;
    /**
     * save as
     */
    public static final int SAVEAS = 5;
    /**
     * Position in submenu undo
     */
    public static final int UNDO = 7;
    /**
     * Position in submenu redo
     */
    public static final int REDO = 8;
    /**
     * Position in submenu find
     */
    public static final int FIND = 9;
    /**
     * Position in submenu replace
     */
    public static final int REPLACE = 10;

    /**
     * new
     */
    public static final int NEW_CREATOR = 0;
    /**
     * open
     */
    public static final int OPEN_CREATOR = 1;
    /**
     * modify
     */
    public static final int MODIFY_CREATOR = 2;
    /**
     * reload
     */
    public static final int REFRESH_CREATOR = 3;
    /**
     * reset
     */
    public static final int RESET_CREATOR = 4;
    /**
     * save
     */
    public static final int SAVE_CREATOR = 5;
    /**
     * save as
     */
    public static final int SAVEAS_CREATOR = 6;
    /**
     * save and initialize
     */
    public static final int SAVE_AND_INIT_CREATOR = 7;
    /**
     * Position in submenu find
     */
    public static final int FIND_CREATOR = 8;
    /**
     * Position in submenu replace
     */
    public static final int REPLACE_CREATOR = 9;

    /**
     * Text which describe the mode selection
     */
    public static final String MODE_CREATOR_TEXT = "Mode";
    /**
     * Position in submenu mode
     */
    public static final int MODE_CREATOR = 11;
    /**
     * singleclick mode
     */
    public static final int SINGLE_MODE = 0;
    /**
     * line mode
     */
    public static final int LINE_MODE = 1;
    /**
     * rectangle mode
     */
    public static final int RECT_MODE = 2;

    /**
     * Text which describe the actions selection
     */
    public static final String ACTIONS_CREATOR_TEXT = "Actions";
    /**
     * Position in submenu actions
     */
    public static final int ACTIONS_CREATOR = 12;
    /**
     * addAgents
     */
    public static final int ADD_AGENTS = 0;
    /**
     * removeAgents
     */
    public static final int REMOVE_AGENTS = 1;
    /**
     * selectAgents
     */
    public static final int SELECT_AGENTS = 2;

    /**
     * Text which describe the options selection
     */
    public static final String OPTIONS_CREATOR_TEXT = "Options";
    /**
     * Position in submenu options
     */
    public static final int OPTIONS_CREATOR = 13;
    /**
     * detach agents from panel
     */
    public static final int DETACH_AGENTS = 0;
    /**
     * display agentlines between agents
     */
    public static final int ATTACH_LINE_AGENTS = 1;
    /**
     * display agentlines between all agents
     */
    public static final int ATTACH_ALL_AGENTS = 2;

    /**
     * Position in submenu undo
     */
    public static final int UNDO_CREATOR = 15;
    /*
     * Position in submenu redo
     */
    public static final int REDO_CREATOR = 16;
    /**
     * Position in submenu change States
     */
    public static final int CHANGE_STATE = 17;
    /**
     * Position in submenu change Counters
     */
    public static final int CHANGE_COUNTERS = 18;

    /**
     * save
     */
    public static final int SAVE_LOG = 0;

    /**
     * find
     */
    public static final int FIND_LOG = 1;

    /**
     * shortkey
     */
    public static final int SHORTKEY = 0;

    /**
     * color states
     */
    public static final int COLORSTATES = 1;

    /**
     * about
     */
    public static final int ABOUT = 2;


    /**
     * JRadioButtonMenuItem, der fuer die SubMenuesntry in Menu Options benutzt wird. Er liest sich die
     * Buttongroup aus, an die er gehoert.
     */
    class MyJRadioButtonMenuItem extends JRadioButtonMenuItem {
        /**
         * Konstante fuer serialisierung
         */
        private static final long serialVersionUID = 1L;

        /**
         * The menu-side group this item was added to, not the group of the panel button.
         */
        private MyButtonGroup buttonGroup;

        /**
         * The tooltip text is used as label, name and tooltip. The name is the handler key, so two
         * radio items with the same tooltip text share one handler entry.
         */
        public MyJRadioButtonMenuItem(SteerPanelCreator.MenuRadioButton menuRadioButton) {
            super(menuRadioButton.getToolTipText());
            setName(menuRadioButton.getToolTipText());
            buttonGroup = menuRadioButton.getMyButtonGroup();
            setToolTipText(menuRadioButton.getToolTipText());
        }

        public ButtonGroup getButtonGroup() {
            return buttonGroup;
        }

        /**
         * Only turning a button on is acted on, and it is done by clicking. The click reaches
         * actionPerformed and then the panel button, which keeps both in step. false is ignored
         * because the group clears the old item when another is clicked. The click changes the
         * model directly, so this override is not called again.
         */
        public void setSelected(boolean selected) {
            //Wenn der String null ist wurde die Methode vom Konstruktor der SuperKlasse aus aufgerufen
            if (getName() != null) {
                //Wenn selected true ist aber der Button nicht ausgewaehlt sein sollte
                if (!isSelected() && selected) {
                    doClick();
                }
            }
        }

        /**
         * Every foreground query on an item that sits in a menu, painting included, calls
         * renderGUI. An item that is not yet attached, such as one still being built, skips it.
         */
        public Color getForeground() {
            //Wenn gerendert werden kann
            if (getParent() != null) {
                renderGUI();
            }
            return super.getForeground();
        }


    }

    /**
     * map defines the Handler for an specified String
     */
    private HashMap handlerList = new HashMap();

    /**
     * map defines the Flag for an specified String
     */
    private HashMap flagList = new HashMap();

    /**
     * map ButtonGroups f\u00fcr auswaehlbare Menupunkte um zu bestimmen, ob etwas ausgewaehlt wurde oder nicht.
     */
    private TreeMap buttonGroups = new TreeMap();

    private ConfigDialog configDialog;

    private AgentGUI gui = null;

    public MenuBar(AgentGUI gui) {
        super();
        this.gui = gui;

        // The dialog is built once and reused for every item without a handler.
        configDialog = new ConfigDialog(gui, 0, 0);
        configDialog.addComponentListener(gui.getDialogComponentListener());

        // Popups created after this use heavyweight windows, so menus stay visible over
        // heavyweight components. The setting is static and applies to the whole application.
        JPopupMenu.setDefaultLightWeightPopupEnabled(false);
    }

    /**
     * Guards calls made while gui is still unset.
     */
    public void renderGUI() {
        if (gui != null) {
            gui.renderAll();
        }
    }

    /**
     * Methode zum Hinzufuegen eines neuen Menues
     *
     * @param pos   int: 0->unter "File"-Menu; 1->unter 'Universe'-Menu; ...
     * @param name  String: Name des neuen Menus
     * @param mnemo char: Mnemonic zu Name
     */
    public void addMenu(int pos, String name, char mnemo) {
        JMenu menu = new JMenu(name);
        menu.setMnemonic(mnemo);
        // Inserting at pos moves later menus up by one. The MENU_*_POS values hold only if menus
        // are added in that order.
        this.add(menu, pos);
    }

    /**
     * Methode zum Hinzufuegen eines neuen Menu's
     *
     * @param menuPos int: 0->unter "File"-Menu; 1->unter 'Universe'-Menu; ...
     * @param pos     int: -1->das Item wird ans Ende angefuegt; 0->als erstes in Item einfuegen ...
     * @param name    String: Name des neuen Menus
     * @param mnemo   char: Mnemonic zu Name
     */
    public void addSubMenu(int menuPos, int pos, String name, char mnemo) {
        JMenu newMenu = new JMenu(name);
        newMenu.setMnemonic(mnemo);
        JMenu menu = null;
        // getMenu gives null when the component at that index is not a JMenu, and an index out of
        // range throws. Both cases end in IllegalArgumentException.
        try {
            menu = getMenu(menuPos);
            if (menu == null) {
                throw new IllegalArgumentException();
            }
        } catch (Exception e) {
            throw new IllegalArgumentException();
        }
        menu.add(newMenu, pos);
    }

    /**
     * Methode zum Hinzufuegen eines neuen Items
     *
     * @param menuPos int: 0->unter "File"-Menu; 1->unter 'Universe'-Menu; ...
     * @param entry   String: Name des neuen Items
     * @param pos     int: -1->das Item wird ans Ende angefuegt; 0->als erstes in Item einfuegen ...
     * @param mnemo   char: Mnemonic zu Name
     * @param handler Object: Handler, der beim Aktivieren benachrichtigt wird
     * @param option  Integer: Wert, der beim Klicken an den Handler geschickt wird (z.B. START)
     */
    public void addEntry(int menuPos, String entry, int pos, char mnemo, Object handler, int option) throws IllegalArgumentException {
        JMenu menu = null;
        try {
            menu = getMenu(menuPos);
            if (menu == null) {
                throw new IllegalArgumentException();
            }
        } catch (Exception e) {
            throw new IllegalArgumentException();
        }
        JMenuItem item = new JMenuItem(entry);
        item.setHorizontalAlignment(SwingConstants.LEFT);
        item.addActionListener(this);
        item.setMnemonic(mnemo);
        // The key is the menu position followed by the entry text, e.g. 1 and "Start" give
        // "1Start". Equal texts in different menus stay apart, but adding the same text to the
        // same menu again replaces the earlier handler and flag.
        item.setActionCommand(menuPos + entry);
        menu.add(item, pos);
        //eintragen in die Registernkarte (HashMap), mit dem Menue, da Eintraege verschiedener Menues gleich heissen
        handlerList.put(menuPos + entry, handler);
        flagList.put(menuPos + entry, Integer.valueOf(option));
    }

    /**
     * Methode zum Hinzufuegen eines neuen Items
     *
     * @param menuPos int: 0->unter "File"-Menu; 1->unter 'Universe'-Menu; ...
     * @param subMenu int: 0-> als erstes Element der Subliste
     * @param pos     int: -1->das Item wird ans Ende angefuegt; 0->als erstes in Item einfuegen ...
     * @param mnemo   char: Mnemonic zu Name
     * @param handler Object: Handler, der beim Aktivieren benachrichtigt wird
     * @param option  int: wird nicht ausgewertet
     */
    public void addSubMenuEntry(int menuPos, int subMenu, int pos, char mnemo, Object handler, int option)
            throws IllegalArgumentException {
        JMenu menu = null;
        JMenu subMenuObject = null;
        try {
            menu = getMenu(menuPos);
            if (menu == null) {
                throw new IllegalArgumentException();
            }
            // The index counts every menu component, separators included. Anything that is not a
            // JMenu fails the cast and becomes an IllegalArgumentException.
            subMenuObject = (JMenu) menu.getMenuComponents()[subMenu];
        } catch (Exception e) {
            throw new IllegalArgumentException();
        }
        JMenuItem item = null;
        // Only a SteerPanelCreator.MenuRadioButton handler builds an item here, and the following
        // lines need that item.
        if (handler instanceof SteerPanelCreator.MenuRadioButton) {
            MyButtonGroup menuGroup = ((SteerPanelCreator.MenuRadioButton) handler).getMyButtonGroup();
            // The menu uses its own group, shared by name through buttonGroups. Radio items from
            // source groups with the same name exclude each other, e.g. two "Mode" entries end up
            // in one group.
            MyButtonGroup buttonGroup = new MyButtonGroup(menuGroup.getName());
            if (!buttonGroups.containsKey(buttonGroup.getName())) {
                buttonGroups.put(buttonGroup.getName(), buttonGroup);
            } else {
                buttonGroup = (MyButtonGroup) buttonGroups.get(buttonGroup.getName());
            }
            item = new MyJRadioButtonMenuItem((SteerPanelCreator.MenuRadioButton) handler);
            buttonGroup.add(item);
        }
        item.setHorizontalAlignment(SwingConstants.LEFT);
        item.addActionListener(this);
        item.setMnemonic(mnemo);
        subMenuObject.add(item, pos);
        //eintragen in die HashMap
        handlerList.put(item.getName(), handler);
    }

    /**
     * Methode zum Hinzufuegen einer Trennlinie innerhalb eines Menus
     *
     * @param menuPos int: 0->unter "File"-Menu; 1->unter 'Universe'-Menu; ...
     */
    public void addSeparation(int menuPos) throws IllegalArgumentException {
        JMenu menu = null;
        try {
            menu = getMenu(menuPos);
            if (menu == null) {
                throw new IllegalArgumentException();
            }
        } catch (Exception e) {
            throw new IllegalArgumentException();
        }
        menu.addSeparator();
    }

    /**
     * Methode enabeled alle Menupunkte
     *
     * @param val boolean: true bzw. false
     */
    public void setEnabledMenuBar(boolean val) {
        Component[] menus = this.getComponents();
        JMenu menu;
        for (int i = 0; i < menus.length; i++) {
            try {
                if (menus[i] instanceof JMenu) {
                    menu = (JMenu) menus[i];
                    menu.setEnabled(val);
                }
            } catch (ClassCastException e) {
                continue;
            }
        }
    }

    /**
     * Methode zum Sperren aller Menues ausser einem
     *
     * @param menuPos int: 0->unter "File"-Menu; 1->unter 'Universe'-Menu; ...
     */
    public void disableAllOtherMenus(int menuPos) {
        Component[] menus = this.getComponents();
        JMenu menu;
        for (int i = 0; i < menus.length; i++) {
            try {
                if (menus[i] instanceof JMenu) {
                    menu = (JMenu) menus[i];
                    // i is the component index, the same index getMenu uses. If menuPos matches no
                    // menu, all menus end up disabled.
                    if (i == menuPos) {
                        menu.setEnabled(true);
                    } else {
                        menu.setEnabled(false);
                    }
                }
            } catch (ClassCastException e) {
                continue;
            }
        }
    }

    /**
     * Methode enabeled/disabeled einen Menupunkt
     *
     * @param menuPos int: 0->unter "File"-Menu; 1->unter 'Universe'-Menu; ...
     * @param val     boolean; true -> einschalten; false -> ausschalten
     */
    public void setEnabledMenu(int menuPos, boolean val) {
        // menuPos must point to a JMenu; otherwise getMenu returns null and this call fails.
        getMenu(menuPos).setEnabled(val);
    }

    /**
     * Methode enabeled einen Menueeintrag
     *
     * @param menuPos  int: 0->unter "File"-Menu; 1->unter 'Universe'-Menu; ...
     * @param entryPos int: 0->Oeffnung; 1->Beenden; ...
     * @param val      boolean
     */
    public void setEnabledEntry(int menuPos, int entryPos, boolean val) {
        // getMenuCount guards the menu index. getItem gives null for separators and other non-item
        // components, so those are left alone.
        if (getMenuCount() > menuPos && getMenu(menuPos) != null &&
                getMenu(menuPos).getItem(entryPos) != null) {
            getMenu(menuPos).getItem(entryPos).setEnabled(val);
        }
    }

    /**
     * Methode enabeled einen Menueeintrag eines Submenus
     *
     * @param menuPos  int: 0->unter "File"-Menu; 1->unter 'Universe'-Menu; ...
     * @param subMenu  int: 0-> als erstes Element der Subliste
     * @param entryPos int: 0->Oeffnung; 1->Beenden; ...
     * @param val      boolean
     */
    public void setEnabledSubEntry(int menuPos, int subMenu, int entryPos, boolean val) {
        // The submenu must be a JMenu, and the entry at entryPos must be a menu item. Any other
        // component is skipped without a change.
        if (getMenuCount() > menuPos && getMenu(menuPos) != null &&
                getMenu(menuPos).getMenuComponent(subMenu) != null &&
                getMenu(menuPos).getMenuComponent(subMenu) instanceof JMenu &&
                ((JMenu) getMenu(menuPos).getMenuComponent(subMenu)).getItem(entryPos) != null) {
            ((JMenu) getMenu(menuPos).getMenuComponent(subMenu)).getItem(entryPos).setEnabled(val);
        }
    }

    /**
     * Methode waehlt einen Menueeintrag eines Submenus aus und enabeled ihn
     *
     * @param menuPos  int: 0->unter "File"-Menu; 1->unter 'Universe'-Menu; ...
     * @param subMenu  int: 0-> als erstes Element der Subliste
     * @param entryPos int: 0->Oeffnung; 1->Beenden; ...
     * @param val      boolean
     */
    public void setSelectedSubEntry(int menuPos, int subMenu, int entryPos, ButtonGroup buttonGroup, boolean val) {
        if (getMenuCount() > menuPos && getMenu(menuPos) != null &&
                getMenu(menuPos).getMenuComponent(subMenu) != null &&
                getMenu(menuPos).getMenuComponent(subMenu) instanceof JMenu &&
                ((JMenu) getMenu(menuPos).getMenuComponent(subMenu)).getItem(entryPos) != null) {

            // Only radio items take the selection. With val false the selection override ignores
            // it, and the entry is just disabled.
            JMenuItem menuItem = ((JMenu) getMenu(menuPos).getMenuComponent(subMenu)).getItem(entryPos);
            if (menuItem instanceof MyJRadioButtonMenuItem) {
                menuItem.setSelected(val);
            }
            ((JMenu) getMenu(menuPos).getMenuComponent(subMenu)).getItem(entryPos).setEnabled(val);
        }
    }

    /**
     * Falls die MenuBar ausgewaehlt ist, wird der Fokus auf sie gesetzt.
     *
     * @return boolean War die MenuBar ausgewaehlt
     */
    public boolean grabFocusToOpenedOptions() {
        if (SteerPanel.isDebug() && !SteerPanel.isTestFlag()) {
            System.out.println("******************** Menubar.grabFocusToOpenedDialog ********************");
        }
        // An open config dialog takes precedence. Otherwise a selected top-level menu is only
        // reported; focus is not moved here.
        if (configDialog.grabFocusToDialog()) {
            return true;
        }
        Component[] menus = this.getComponents();
        JMenu menu;
        for (int i = 0; i < menus.length; i++) {
            try {

                if (menus[i] instanceof JMenu) {

                    menu = (JMenu) menus[i];
                    if (menu.isSelected()) {
                        if (SteerPanel.isDebug() && !SteerPanel.isTestFlag()) {
                            System.out.println("    Menubar selected!");
                        }
                        return true;
                    }

                }
            } catch (ClassCastException e) {
                continue;
            }
        }
        return false;
    }


    /**
     * Falls ein Menuepunkt ausgewaehlt wurde, wird der richtige
     * Handler dazu gesucht und der Handler wird benachrichtigt
     * bzw. ohne Handler wird der Konfigurationsdialog angezeigt
     *
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        if (Commander.debug) {
            System.out.println("******************** Menubar action performed ********************");
        }
        //Action-Command des Menueeintrags
        String actionCommand = ((JMenuItem) e.getSource()).getActionCommand();
        //Handler suchen in der HashMap, der mit dem
        //entsprechendem Menueitem zusammenhaengt
        Object handler = handlerList.get(actionCommand);
        // The branches are tested in order and the first match wins. A handler type that extends a
        // type tested later must stay above it, e.g. above the JButton branch.
        if (handler != null) {
            //Benachrichtige den Handler ueber das Klicken
            if (handler instanceof CreatorHandlerPanel) {
                CreatorHandlerPanel creatorHandlerPanel = (CreatorHandlerPanel) handler;
                // Shows the tab before acting on it. If no tab has this title, indexOfTab returns
                // -1 and the selection is cleared.
                int tabnr = AgentGUI.getWorkingPanel().indexOfTab("Agents generator");
                AgentGUI.getWorkingPanel().setSelectedIndex(tabnr);
                // Unboxing the flag needs a flagList entry under the same key. Flags other than
                // FIND_CREATOR and REPLACE_CREATOR only switch the tab.
                switch (((Integer) flagList.get(actionCommand))) {
                    case FIND_CREATOR:
                        creatorHandlerPanel.find();
                        break;
                    case REPLACE_CREATOR:
                        creatorHandlerPanel.replace();
                        break;
                }
            } else if (handler instanceof HandlerPanel) {

                HandlerPanel handlerPanel = (HandlerPanel) handler;
                int tabnr = AgentGUI.getWorkingPanel().indexOfTab("Agents and Rules");
                AgentGUI.getWorkingPanel().setSelectedIndex(tabnr);
                switch (((Integer) flagList.get(actionCommand))) {
                    case NEW:
                        handlerPanel.newFile();
                        break;
                    case OPEN:
                        handlerPanel.openFile();
                        break;
                    case MODIFY:
                        handlerPanel.modifyFile();
                        break;
                    case RESET:
                        handlerPanel.resetFile();
                        break;
                    case SAVE:
                        handlerPanel.saveFile();
                        break;
                    case SAVEAS:
                        handlerPanel.saveAsFile();
                        break;
                    case FIND:
                        handlerPanel.find();
                        break;
                    case REPLACE:
                        handlerPanel.replace();
                        break;
                }
            } else if (handler instanceof ExtendedTextPanel.JCreatorButton) {
                int tabnr = AgentGUI.getWorkingPanel().indexOfTab("Agents generator");
                AgentGUI.getWorkingPanel().setSelectedIndex(tabnr);
                ((ExtendedTextPanel.JCreatorButton) handler).doClick();
            } else if (handler instanceof SteerPanelCreator.MenuJButton) {
                int tabnr = AgentGUI.getWorkingPanel().indexOfTab("Agents generator");
                AgentGUI.getWorkingPanel().setSelectedIndex(tabnr);
                ((SteerPanelCreator.MenuJButton) handler).doClick();
            } else if (handler instanceof MyJRadioButtonMenuItem) {
                int tabnr = AgentGUI.getWorkingPanel().indexOfTab("Agents generator");
                AgentGUI.getWorkingPanel().setSelectedIndex(tabnr);
                ((MyJRadioButtonMenuItem) handler).doClick();
            } else if (handler instanceof SteerPanelCreator.MenuRadioButton) {
                int tabnr = AgentGUI.getWorkingPanel().indexOfTab("Agents generator");
                AgentGUI.getWorkingPanel().setSelectedIndex(tabnr);
                ((SteerPanelCreator.MenuRadioButton) handler).doClick();
            } else if (handler instanceof JButton) {
                int tabnr = AgentGUI.getWorkingPanel().indexOfTab("Universe");
                AgentGUI.getWorkingPanel().setSelectedIndex(tabnr);
                ((JButton) handler).doClick();
            } else if (handler instanceof TextReadOnlyPanel) {
                TextReadOnlyPanel textReadOnlyPanel = (TextReadOnlyPanel) handler;
                // A panel name other than the three logs leaves -1, which clears the tab
                // selection.
                int tabnr = -1;
                if (textReadOnlyPanel.getName().equals("actions.log")) {
                    tabnr = AgentGUI.getWorkingPanel().indexOfTab("actions.log");
                } else if (textReadOnlyPanel.getName().equals("positions.log")) {
                    tabnr = AgentGUI.getWorkingPanel().indexOfTab("positions.log");
                } else if (textReadOnlyPanel.getName().equals("error.log")) {
                    tabnr = AgentGUI.getWorkingPanel().indexOfTab("error.log");
                }
                AgentGUI.getWorkingPanel().setSelectedIndex(tabnr);
                // Every flag other than FIND_LOG saves the log.
                if (((Integer) flagList.get(actionCommand)).intValue() == FIND_LOG) {
                    textReadOnlyPanel.find();
                } else {
                    textReadOnlyPanel.save();
                }
            } else if (handler instanceof UndoAction) {
                ((UndoAction) handler).actionPerformed(e);
            } else if (handler instanceof RedoAction) {
                ((RedoAction) handler).actionPerformed(e);
            } else if (handler instanceof AgentCommunicator) {
                // Flags other than SAVE_AGENTS and SAVE_AND_INIT_AGENTS do nothing.
                if (((Integer) flagList.get(actionCommand)).intValue() == SAVE_AGENTS) {
                    ((AgentCommunicator) handler).saveCurrentAgents("Save current agents");
                } else if (((Integer) flagList.get(actionCommand)).intValue() == SAVE_AND_INIT_AGENTS) {
                    ((AgentCommunicator) handler).saveAndInitCurrentAgents("Save and initialize current agents");
                }
            } else if (handler instanceof ProgramEnd) {
                ((ProgramEnd) handler).end();
            } else if (handler instanceof JFrame) {
                ((JFrame) handler).setVisible(true);
            }
        } else {
            // Items with no registered handler open the configuration dialog.
            configDialog.show();
        }
    }
}
