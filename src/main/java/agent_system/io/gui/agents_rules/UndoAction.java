package agent_system.io.gui.agents_rules;

import agent_system.Commander;
import agent_system.io.gui.steer.ActionObserver;
import agent_system.io.gui.steer.MenuBar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

/**
 * The UndoAction is a subclass of AbstractAction which gives you a GUI to the un-do functionality
 * @see UndoManager
 *
 */
public class UndoAction extends AbstractAction {
	
	private static final long serialVersionUID = 1L;
	private UndoManager undoManager;
	private RedoAction redoAction;
	private ActionObserver actionObserverAgents;
	private ActionObserver actionObserverRules;

	/**
	 * UndoAction constructor
	 * @param manager is a reference to the undoManager-instance
	 */
	public UndoAction(UndoManager manager){
		super ("Undo");
		setEnabled(false);
		this.undoManager =manager;
	}
	 /**
	  * initialize the redoAction
	  * @param redoAction reference
	  */
	public void setRedoAction(RedoAction redoAction) {
		this.redoAction = redoAction;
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
	
	
	/** undoes the last edit and updates the undo and redo states
	* @param e the triggering event
	*/
	@Override
	public void actionPerformed(ActionEvent e) {
		if(Commander.debug)System.out.println("++++++++++++++++++++ Undo action performed ++++++++++++++++++++");
		
		try {
			undoManager.undo();
		} catch (CannotUndoException ex) {
			System.out.println("Unable to undo: " + ex);
			ex.printStackTrace();
		}
		updateUndoState();
		// Undoing makes that edit redoable, so the redo state is refreshed too; redoAction must be
		// set before the first undo, or this throws a NullPointerException.
		redoAction.updateRedoState();
		
	}
	/**
	 * update the state of the UndoButtonList
	 */
	public void updateUndoState() {
		if(Commander.debug)System.out.println("++++++++++++++++++++ Undo update State ++++++++++++++++++++");
		// The agent and rules menus each hold an undo entry and both are switched together; an
		// observer that was never set is skipped.
		if (undoManager.canUndo()) {
			if(actionObserverAgents!= null){
				actionObserverAgents.setEnabledEntry(MenuBar.MENU_AGENT_POS, MenuBar.UNDO, true);
			}
			if(actionObserverRules != null){
				actionObserverRules.setEnabledEntry(MenuBar.MENU_RULES_POS, MenuBar.UNDO, true);
			}
			// The label follows the manager, e.g. "Undo" plus the last edit's presentation name.
			putValue(Action.NAME, undoManager.getUndoPresentationName());
		} else {
			if(actionObserverAgents!= null){
				actionObserverAgents.setEnabledEntry(MenuBar.MENU_AGENT_POS, MenuBar.UNDO, false);
			}
			if(actionObserverRules != null){
				actionObserverRules.setEnabledEntry(MenuBar.MENU_RULES_POS, MenuBar.UNDO, false);
			}
			// With nothing left to undo, the plain label is restored.
			putValue(Action.NAME, "Undo");
		}
	}
}
