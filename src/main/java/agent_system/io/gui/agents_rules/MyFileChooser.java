package agent_system.io.gui.agents_rules;

import agent_system.io.file.MyFileWriter;

import java.awt.Component;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;

/**
 * The file dialog for opening and saving the agents, rules and log files.
 */
public class MyFileChooser extends JFileChooser {
	
	private static final long serialVersionUID = 1L;

	/**
	 * MyFileChooser constructor
	 * @param dir the directory shown first
	 */
	public MyFileChooser(File dir){
		super(dir);
	}
	
	/**
	 * Shows the save dialog and returns the chosen file.
	 * @param parent the parent component of the dialog
	 * @return the chosen file, null if the dialog was cancelled
	 */
	public File showDialogAndGetFile(Component parent) {
		if (showSaveDialog(parent) == APPROVE_OPTION) {
			return getSelectedFile();
		}
		return null;
	}
	
	/**
	 * Shows the save dialog and writes the text to the chosen file.
	 * @param parent the parent component of the dialog
	 * @param text the text to be saved
	 * @return the written file, null if the dialog was cancelled or the file could not be written
	 */
	public File showAndSaveToFile(Component parent, String text) {
		File file = showDialogAndGetFile(parent);
		if (file == null) {
			return null;
		}
		MyFileWriter writer = new MyFileWriter();
		try {
			writer.setOutputFile(file, false);
			writer.print(text);
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return null;
		}
		return file;
	}
}
