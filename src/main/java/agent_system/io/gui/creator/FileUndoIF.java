/*
 * Undo manager base that also requires subclasses to reload a stored UndoableFile.
 */
package agent_system.io.gui.creator;

import javax.swing.undo.UndoManager;

public abstract class FileUndoIF extends UndoManager {
		
	public abstract void loadFile(UndoableFile file);
}
