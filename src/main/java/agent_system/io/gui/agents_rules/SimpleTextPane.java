package agent_system.io.gui.agents_rules;

import agent_system.Commander;
import agent_system.global.GlobalConstants;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.AbstractDocument;
import javax.swing.undo.UndoManager;

/**
 * This class defines a element to handle actions from equal Panels.
 * It supplies the undo and redo functionality.
 */
public class SimpleTextPane  extends MyTextPane{
	private static final long serialVersionUID = 1L;
	protected UndoAction undoAction;
	protected RedoAction redoAction;
	protected UndoManager undoManager= new UndoManager();	
    private AbstractDocument doc;
    private MyUndoableEditListener undoEditListener;
	private DocumentSizeFilter filter= new DocumentSizeFilter(GlobalConstants.MAX_CHARACTERS_TEXTPANE);
	
	
	/**
	 * This constructor instantiates a TextPane and sets the undo actions.
	 */
	public SimpleTextPane(){
        undoAction= new UndoAction(undoManager);
        redoAction= new RedoAction(undoManager);
        undoAction.setRedoAction(redoAction);
        // Both actions share undoManager and hold a reference to each other.
        redoAction.setUnodAction(undoAction);
	}
	
	
	/**
	 * This method delivers the redo action.
	 * 
	 * @return the redo action
	 */
	public RedoAction getRedoAction(){
		return redoAction;
	}
	
	
	/**
	 * This method delivers the undo action.
	 * 
	 * @return the undo action
	 */
	public UndoAction getUndoAction(){
		return undoAction;
	}
	
	
	/**
	 * This method initializes the document for the TextPane.
	 * 
	 */
	public void initDoc() {
		if(Commander.debug){System.out.println("++++++++++++++++++++ SimpleTextPane.initDoc ++++++++++++++++++++");}
    	doc = (AbstractDocument)getStyledDocument();
		// The size filter, limited to MAX_CHARACTERS_TEXTPANE, and a fresh undo listener attach to
		// whatever document the pane holds now. This must run again after every document change.
		doc.setDocumentFilter(filter);
    	removeUndoListener();
        undoEditListener= new MyUndoableEditListener();
		doc.addUndoableEditListener(undoEditListener);
		// Edits recorded against an earlier document are dropped so undo cannot apply them here.
		undoManager.discardAllEdits();
	}

	
	/**
	 * This method removes the undo listener from the document.
	 * 
	 */
	public void removeUndoListener(){
		if(undoEditListener != null){
			doc.removeUndoableEditListener(undoEditListener);
		}
	}
	
	
	/**
	 * This class defines the undo and redo action.
	 */
	protected class MyUndoableEditListener implements UndoableEditListener{
		/**
		 * This method adds the edit to the undo manager.
		 * 
		 * @param e edit event
		 */
		public void undoableEditHappened(UndoableEditEvent e) {
			if(Commander.debug){System.out.println("++++++++++++++++++++ Simpletextpane. undoableEditHappend ++++++++++++++++++++");
			System.out.println(e.toString());
			System.out.println(e.getSource());
			}
			// Every document edit is recorded, then both actions refresh their state.
			undoManager.addEdit(e.getEdit());
			undoAction.updateUndoState();
			redoAction.updateRedoState();
		}
	}
}
