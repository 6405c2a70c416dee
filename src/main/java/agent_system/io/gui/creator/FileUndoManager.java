/*
 * Keeps a chain of UndoableFile snapshots for undo. The shared state is currentFile, which is set
 * by whichever method ran last. That value becomes the predecessor handed to the next
 * UndoableFile.
 */
package agent_system.io.gui.creator;

import agent_system.Commander;

import java.io.File;

import javax.swing.undo.UndoableEdit;

public class FileUndoManager extends FileUndoIF {

	private static final long serialVersionUID = 1L;
	private AgentCreatorLoader agentCreatorLoader;
	private UndoableFile currentFile;
	
	public FileUndoManager(AgentCreatorLoader agentCreatorLoader) {
		super();
		this.agentCreatorLoader = agentCreatorLoader;
	}
	
	public synchronized boolean addEdit(UndoableEdit anEdit) {
		if(Commander.debug) {
			System.out.println("+++ addEdit +++");			
			System.out.println(anEdit.toString());
		}

		return super.addEdit(anEdit);
	}
		
	public void init(File f) {
		
		if(Commander.debug) {
			System.out.println("+++ FileUndoManager.init +++");
			System.out.println("File: " + f.getName());
		}
		
		// Clears all earlier history so undo cannot reach back into a previous file's chain.
		discardAllEdits();
		
		UndoableFile undoableFile = new UndoableFile(this);
		undoableFile.addFile(null, f);
		
		// The starting snapshot is kept only as currentFile and is never passed to addEdit.
		currentFile = undoableFile;
	}
	
	public void addUndoableFile(File f) {
		
		if(Commander.debug) {
			System.out.println("+++ FileUndoManager.addUndoableFile +++");
			System.out.println("File: " + f.getName());
		}
		
		UndoableFile undoableFile = new UndoableFile(this);
		// The new snapshot is linked to the current one before currentFile moves on to it.
		undoableFile.addFile(currentFile, f);
		
		addEdit(undoableFile);
		currentFile = undoableFile;			
	}
	
	public void loadFile(UndoableFile file) {
		 if(Commander.debug) {
			 System.out.println("+++ FileUndoManager.loadFile +++");
			 System.out.println(file.getFile().getName());
		 }
		 currentFile = file;
		 // After currentFile is updated, the loader rereads the snapshot's file.
		 agentCreatorLoader.reLoadOldFile(file.getFile());
	}

}
