package agent_system.io.gui.agents_rules;

import agent_system.Commander;
import agent_system.io.gui.steer.ActionObserver;
import agent_system.io.gui.steer.MenuBar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.UndoManager;

/**
 * The RedoAction is a subclass of AbstractAction which gives you a GUI to the re-do functionality
 * @see UndoManager
 *
 */
public class RedoAction extends AbstractAction {
	
	private static final long serialVersionUID = 1L;
	private UndoManager undoManager;
	private UndoAction undoAction;
	private ActionObserver actionObserverAgents;
	private ActionObserver actionObserverRules;

	/**
	 * RedoAction constructor
	 * @param manager is a reference to the undoManager-instance
	 */
	public RedoAction(UndoManager manager){
		super ("Redo");
		// Starts disabled: nothing has been undone yet, so there is nothing to redo until
		// updateRedoState finds otherwise.
		setEnabled(false);
		this.undoManager =manager;
	}
	 /**
	  * initialize the undoAction
	  * @param undoAction reference
	  */
	public void setUnodAction(UndoAction undoAction) {
		// Must be set before the first actionPerformed, which calls undoAction.updateUndoState
		// without a null check.
		this.undoAction = undoAction;
	}
	
	/** initialize the agentObserver
	  * @param actionObserverAgents reference
	  */
	public void setActionObserverAgents(ActionObserver actionObserverAgents) {
		this.actionObserverAgents = actionObserverAgents;
	}
	/** initialize the RuleObserver
	  * @param actionObserverRules reference
	  */
	public void setActionObserverRules(ActionObserver actionObserverRules) {
		this.actionObserverRules = actionObserverRules;
	}
	
	
	/** redoes the last undone edit and updates the redo and undo states
	* @param e the triggering event
	*/
	@Override
	public void actionPerformed(ActionEvent e) {
		if(Commander.debug)System.out.println("++++++++++++++++++++ Redo action performed ++++++++++++++++++++");
		
		try {
			// A failed redo is only reported on the console; the states below are still refreshed,
			// so the menus show what the manager can do now.
			undoManager.redo();
		} catch (CannotRedoException ex) {
			System.out.println("Unable to redo: " + ex);
			ex.printStackTrace();
		}
		updateRedoState();
		// A redo makes an undo possible again, so the undo side has to be refreshed as well.
		undoAction.updateUndoState();
		
	}
	/**
	 * update the state of the RedoButtonList
	 */
	public void updateRedoState() {
		if(Commander.debug)System.out.println("++++++++++++++++++++ Redo update State ++++++++++++++++++++");
		if (undoManager.canRedo()) {
			// Either observer may be unset; only the ones that were set are updated.
			if(actionObserverAgents!= null){
				actionObserverAgents.setEnabledEntry(MenuBar.MENU_AGENT_POS, MenuBar.REDO, true);
			}
			if(actionObserverRules != null){
				actionObserverRules.setEnabledEntry(MenuBar.MENU_RULES_POS, MenuBar.REDO, true);
			}
			// The action name shows the presentation name of the edit that would be redone, and
			// falls back to "Redo" when there is none.
			putValue(Action.NAME, undoManager.getRedoPresentationName());
		} else {
			if(actionObserverAgents!= null){
				actionObserverAgents.setEnabledEntry(MenuBar.MENU_AGENT_POS, MenuBar.REDO, false);
			}
			if(actionObserverRules != null){
				actionObserverRules.setEnabledEntry(MenuBar.MENU_RULES_POS, MenuBar.REDO, false);
			}
			putValue(Action.NAME, "Redo");
		}
	}
}
