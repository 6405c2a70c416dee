package agent_system.io.gui.agents_rules;

import agent_system.Commander;
import agent_system.agent.MyDocument;
import agent_system.global.GlobalConstants;
import agent_system.io.gui.AgentGUI;
import agent_system.io.gui.MyWorkingPanel;
import agent_system.io.gui.steer.MenuBar;

import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

import javax.swing.JSplitPane;

/**
 * A panel for showing and editing agents file and rules file in GUI.
 */
public class AgentsRulesPanel extends JSplitPane {
	private static final long serialVersionUID = 1L;
	/** A panel for showing and editing agents file in GUI. */
	private AgentsPanel agentsPanel;
	/** A panel for showing and editing rules file in GUI. */
	private RulesPanel rulesPanel;
	/** KeyListener used for keys pressed in this panel. */
	private KeyListenerPanels keyListener = new KeyListenerPanels();
	/** Last panel getting focus. */
	private ExtendedTextPanel lastFocusedPanel;
	
	/**
	 * Constructor.
	 * @param name	Name of this panel.
	 * @param gui	The currently used instance of <code>AgentGUI</code>.
	 */
	public AgentsRulesPanel(String name, AgentGUI gui) {
		setName(name);
		setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		// Both panels share one key listener. The listener needs both panels set before any key
		// reaches it.
		agentsPanel = new AgentsPanel(getName(), gui, keyListener);
		rulesPanel = new RulesPanel(getName(), gui, keyListener);
		//Add key listeners
		keyListener.setAgentsPanel(agentsPanel);
		keyListener.setRulesPanel(rulesPanel);
		
		addFocusListener(new FocusListener(){
			public void focusGained(FocusEvent e){
				if(Commander.debug) System.out.println("++++++++++++++++++++ AGentsRulespanel.focusGained ++++++++++++++++++++");
				// Focus falls back in this order: the last focused panel, the rules text, the
				// agents text, and then the agents panel itself, whose listener passes focus to a
				// button.
				if(lastFocusedPanel == null || !lastFocusedPanel.grabFocusToTextPanel()){ //If lastFocusedPanel is null OR if lastFocusedPanel has no focusable textPane at now, give focus to another ExtendedTextPanel
					if(!rulesPanel.grabFocusToTextPanel()){
						if(!agentsPanel.grabFocusToTextPanel()) agentsPanel.grabFocus();
					}
				}
			}
			public void focusLost(FocusEvent e){}
		});
	}
	
	/**
	 * Consume keys pressed in this panel.
	 * @param e		The key event.
	 */
	public void consumeShortkeyPressed(KeyEvent e){
		// Shortcut keys from outside are handled by the same listener the panels use.
		keyListener.keyPressed(e);
	}
	public void consumeShortkeyReleased(KeyEvent e){
		keyListener.keyReleased(e);
	}
	
	/**
	 * Set lastFocusedPanel. Can be null if no ExtendedPanel has focus.
	 * @param p		Current focused panel.
	 */
	protected void setLastFocusedPanel(ExtendedTextPanel p){
		lastFocusedPanel = p;
	}

	/**
	 * Set size of map panel.
	 * @param d		Size of map panel.
	 */
	public void setDrawSize(Dimension d){
		if(agentsPanel != null) agentsPanel.setDrawSize(d);
	}
	
	/**
	 * Set agents document.
	 * @param agentsDoc	Agents document for showing in agents pane.
	 */
	public void setAgentsDoc(MyDocument agentsDoc){
		if(agentsPanel != null) agentsPanel.setDoc(agentsDoc);
	}

	/**
	 * Set rules document.
	 * @param rulesDoc	Rules document for showing in rules pane.
	 */
	public void setRulesDoc(MyDocument rulesDoc){
		if(rulesPanel != null) rulesPanel.setDoc(rulesDoc);
	}

	/**
	 * Set agents file name.
	 * @param name				Name of agents file.
	 * @param numOfReadAgents	Number of agents read.
	 * @param numOfErrors		Number of agent errors found while checking current agents.
	 */
	public void setAgentsFileName(String name, int numOfReadAgents, int numOfErrors){
		// Agents report no warnings, so 0 is passed. For example, 12 agents gives the suffix "; 12
		// agents read. ".
		if(agentsPanel != null) agentsPanel.setFileName(name, "; " + numOfReadAgents + " agents read. ", numOfErrors, 0);
	}

	/**
	 * Set rules file name.
	 * @param name				Name of rules file.
	 * @param numOfReadRules	Number of rules read.
	 * @param numOfErrors		Number of rule errors found while checking current rules.
	 * @param numOfWarnings		Number of rule warnings found while checking current rules.
	 */
	public void setRulesFileName(String name, int numOfReadRules, int numOfErrors, int numOfWarnings){
		if(rulesPanel != null) rulesPanel.setFileName(name, "; " + numOfReadRules + " rules read. ", numOfErrors, numOfWarnings);
	}
	
	/**
	 * Disable editing in the agents pane and also disable the corresponding control elements in the menubar.
	 */
	public void disableAgentsModify(){
		agentsPanel.disableModify();
	}
	
	/**
	 * Disable editing in the rules pane and also disable the corresponding control elements in the menubar.
	 */
	public void disableRulesModify(){
		rulesPanel.disableModify();
	}

	/**
	 * Save agents and rules in separate files by calling agentsPanel.saveFile() and rulesPanel.saveFile().
	 */
	public void saveAgentsAndRules(){
		// Agents are saved before rules. Each saveFile returns early unless its Save button is
		// enabled, so only panes in edit mode are written. The agents save may open a modal dialog
		// before the rules are saved.
		agentsPanel.saveFile();
		rulesPanel.saveFile();
	}
	
	/**
	 * Create AgentsRulesPanel. Then disable editing agents and rules if no agent or rules file is loaded.
	 */
	public void create(){
		agentsPanel.create();
		rulesPanel.create();
		setLeftComponent(agentsPanel);
		setRightComponent(rulesPanel);
		setOneTouchExpandable(false);
		// A resize weight of 0.5 splits any extra width equally between the two panes.
		setResizeWeight(0.5); //Give half size to each panel
		//Set settings according to starting without agent and rules files
		if(GlobalConstants.AGENT_INPUT_FILE.length() == 0) disableAgentsModify();
		if(GlobalConstants.RULES_INPUT_FILE.length() == 0) disableRulesModify();
	}

	/**
	 * Return agentsPanel.
	 * @return		AgentsPanel.
	 */
	public AgentsPanel getAgentsPanel(){
		return agentsPanel;
	}
	
	/**
	 * Return rulesPanel.
	 * @return		RulesPanel.
	 */
	public RulesPanel getRulesPanel(){
		return rulesPanel;
	}

	/**
	 * Check if agents pane or rules pane is editable. If any of these panels is editable, true is returned. Otherwise false is returned.
	 * @return	If agents pane or rules pane is editable.
	 */
	public boolean isAgentsOrRulesModify(){
		// Returns true if either pane is editable.
		if(!agentsPanel.isEditable() && !rulesPanel.isEditable()) return false;
		return true;
	}
	
	/**
	 * Check if agents pane is editable.
	 * @return	If agents pane is editable.
	 */
	protected boolean isAgentsPanelModify(){
		return agentsPanel.isEditable();
	}
	
	/**
	 * If enabling and no editing in any of the panels is done, enable the menu bar and all tabs in the working panel. If disabling, disable menu 1 and tab 0.<br>
	 * If no agent or rules file exist, the corresponding agents or rules panels are disabled for editing.
	 * @param value		If the menu bar and the tabs in the working panel are enabled or disabled.
	 */
	protected void setDisabledUniversePanelAndMenu(boolean value){
		if(value){
			// Everything is re-enabled only when neither pane is editable, so ending agent editing
			// while rules are still editable keeps the menu restricted.
			if(!agentsPanel.isEditable() && !rulesPanel.isEditable()){
				AgentGUI.getMenubar().setEnabledMenuBar(value);
				AgentGUI.getWorkingPanel().enableAllTabs();
			}
		}else{
			// Disabling affects only the universe menu and the universe tab.
			AgentGUI.getMenubar().setEnabledMenu(MenuBar.MENU_UNIVERSE_POS, false);
			AgentGUI.getWorkingPanel().setEnabledTab(MyWorkingPanel.TAB_UNIVERSE, false);
		}
		//Disable editing agents and rules if no agent or rules file is loaded
		if(GlobalConstants.AGENT_INPUT_FILE.length() == 0) disableAgentsModify();
		if(GlobalConstants.RULES_INPUT_FILE.length() == 0) disableRulesModify();
	}	
}
