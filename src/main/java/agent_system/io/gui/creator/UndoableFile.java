/*
 * Represents one saved file state as a node in a doubly linked chain that a Swing undo manager can
 * step through. Undo asks the FileUndoIF to load the previous node, and redo loads this node
 * again. addFile links a new node after a given predecessor. If that predecessor already has
 * successors, the abandoned branch is kept by appending copies of the path back to it, so the
 * history stays one straight line. Ids come from the static maxId counter shared by all nodes,
 * which restarts at 0 whenever a node starts a new chain.
 */
package agent_system.io.gui.creator;

import agent_system.Commander;

import java.io.File;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

public class UndoableFile implements UndoableEdit {
	private FileUndoIF fileUndoIF;
	/**
	 * Neighbour links of the chain; addFile sets this node's prev and points the predecessor's
	 * next at this node.
	 */
	private UndoableFile next;
	private UndoableFile prev;
	private File file;

	/**
	 * Stays -1 until addFile assigns a value from maxId; the equality checks compare neighbours by
	 * this id, not by reference.
	 */
	private int id = -1;
	
	/**
	 * Shared by every node: it restarts at 0 for a chain head and rises by one for each node and
	 * copy created afterwards.
	 */
	private static int maxId = -1;
    
	public UndoableFile(FileUndoIF fileUndoManager) {
		this.fileUndoIF = fileUndoManager;
	}
	
	/**
	 * Two nodes match when they share the same FileUndoIF, have neighbours with equal ids (or both
	 * lack them) and hold equal files; insertNodesAndGetPrev uses this to detect when its backward
	 * walk reaches the target node.
	 */
	public boolean equals(Object obj) {
		boolean wrongFound = false;
		if (obj instanceof UndoableFile) {
			UndoableFile uF = (UndoableFile) obj;
			if (fileUndoIF != uF.fileUndoIF || !prevsEqual(uF) || !nextsEqual(uF) ||
					!filesEqual(uF)) {
				wrongFound = true;
			}
		}
		return !wrongFound;	
	}

	public UndoableFile getNext() {
		return next;
	}
	
	public UndoableFile getPrev() {
		return prev;
	}
	
	public File getFile() {
		return file;
	}
	
	public boolean addEdit(UndoableEdit anEdit) {
		return false;
	}

	/**
	 * Always true, so redo simply reloads this node's own file.
	 */
	public boolean canRedo() {
		return true;
	}

	/**
	 * Undo needs a predecessor to load; the head of the chain cannot be undone.
	 */
	public boolean canUndo() {
		if (prev != null) {
			return true;
		} else {
			return false;
		}
	}

	public void die() {
	}

	public String getPresentationName() {
		String returnName;
		
		if (file != null) {
			returnName = file.getAbsolutePath();
		} else {
			returnName = null; 
		}
		return returnName;
	}

	public String getRedoPresentationName() {
		return getPresentationName();
    }

	public String getUndoPresentationName() {
		return prev.getPresentationName();
	}

	public boolean isSignificant() {
		return true;
	}

	public void redo() throws CannotRedoException {
		if (Commander.debug) {
			System.out.println("##### UndoableFile.redo: file: " + file.getName() + ", prev: " +
					(prev == null ? "null" : prev.getFile().getName()) + ", next: " +
					(next == null ? "null" : next.getFile().getName()));
		}
		if (!this.canRedo()) {
			throw new CannotRedoException();
		} else {
			// Redo does not move along the chain itself; the FileUndoIF decides what loading this
			// node means.
			fileUndoIF.loadFile(this);
		}
	}


	public boolean replaceEdit(UndoableEdit anEdit) {
		return false;
	}

	public void undo() throws CannotUndoException {
		if (Commander.debug) {
			System.out.println("##### UndoableFile.undo: " + toString());
		}
		if (!canUndo()) {
			throw new CannotUndoException();
		} else {
			// Undo moves one step back by loading the predecessor's file.
			fileUndoIF.loadFile(prev);
		}
	}

    public String toString() {
    	String val = getClass().getName() + ": Id=" + id + ", File: " +
    		file.getName() + ", prevFile: " + (prev == null ? "null" : prev.id + " " +
    		prev.getFile().getName()) + ", nextFile: " + (next == null ? "null" :
    		next.id + " " + next.getFile().getName());
    	return val;
    }
    
    private boolean prevsEqual(UndoableFile f) {
    	boolean wrongFound = false;
    	if ((prev == null && f.prev != null) || (prev != null & f.prev == null) ||
    			(prev != null && f.prev != null && prev.id != f.prev.id)) {
    		wrongFound = true;
    	}
    	return !wrongFound;
    }

    private boolean nextsEqual(UndoableFile f) {
    	boolean wrongFound = false;
    	if ((next == null && f.next != null) || (next != null & f.next == null) ||
    			(next != null && f.next != null && next.id != f.next.id)) {
    		wrongFound = true;
    	}
    	return !wrongFound;
    }

    private boolean filesEqual(UndoableFile f) {
    	boolean wrongFound = false;
    	if ((file == null && f.file != null) || (file != null & f.file == null) ||
    			(file != null && f.file != null && !file.equals(f.file))) {
    		wrongFound = true;
    	}
    	return !wrongFound;
    }
	
    /**
     * Example with chain A(0)->B(1)->C(2) and a new file added after A: the forward walk registers
     * B and C with the manager, then copies B' (B's file) and A' (A's file) are appended after C,
     * giving A B C B' A', and A' is returned as the new node's predecessor.
     */
    private UndoableFile insertNodesAndGetPrev(UndoableFile prev) {
    	UndoableFile uF = prev;
    	
    	while (uF.getNext() != null) {
    		uF = uF.getNext();
    		fileUndoIF.addEdit(uF);
    	}
    	
    	// append copies of the walked-back path, from the last node back to prev
    	UndoableFile localPrev = uF;
    	// Walks backward from the chain's end to prev; each step creates a copy holding the file
    	// of the node before the current one.
    	while (!uF.equals(prev)) {
    		UndoableFile newFile = new UndoableFile(fileUndoIF);
    		maxId++;
    		newFile.id = maxId;
    		newFile.prev = localPrev;
    		newFile.file = uF.getPrev().getFile();
    		fileUndoIF.addEdit(newFile);
    		localPrev.next = newFile;
    		uF = uF.getPrev();
    		localPrev = newFile;
    		
    	}
    	

    	return localPrev;
    }
    
    private void printTree(UndoableFile file) {
    	UndoableFile f = file;
    	while (f.prev != null) {
    		f = f.prev;
    	}
    	System.out.println("*************** PRINT TREE *****************");
    	while (f != null) {
    		System.out.println("____ Node: " + f.toString());
    		f = f.next;
    	}
    	System.out.println("********************************************");
    }

	public boolean addFile(UndoableFile prev, File file) {
		if (Commander.debug) {
			System.out.println("##### UndoableFile.addFile: file: " + file.getName() + ", prev: " +
					(prev == null ? "null" : prev.getFile().getName()) + ", next: " +
					(next == null ? "null" : next.getFile().getName()));
		}
		
		boolean nodesInserted = false;
		
		// A predecessor with successors means the user had undone some steps, so the old branch is
		// preserved instead of being overwritten.
		if (prev != null && prev.getNext() != null) {
			UndoableFile newPrev = insertNodesAndGetPrev(prev);
			this.prev = newPrev;
			this.prev.next = this;
			this.file = file;

			nodesInserted = true;
		} else {
			this.prev = prev;
			if (prev != null) {
				this.prev.next = this;
			}
			this.file = file;
		}

		// A null predecessor starts a new chain at id 0; otherwise the id continues after any
		// copies inserted above.
		if (prev == null) {
			maxId = 0;
		} else {
			maxId++;
		}
		id = maxId;
		
		return nodesInserted;
	}
}
