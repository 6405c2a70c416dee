package agent_system.io.file;

import agent_system.Commander;

import java.io.File;
import java.io.IOException;

/** Writes out a message in a file */
public class FileHandler {

	/**
	 * Creates a file and writes out the given string
	 * 
	 * @param outfile: the output file
	 * @param writeThis: the given string
	 */
	public void writeToFile(File outfile, String writeThis) {
		MyFileWriter writer = new MyFileWriter();
		writer.setOutputFile(outfile, false); // overwrites, does not append
		try {
			writer.print(writeThis);
			writer.close();
		} catch (IOException exc) {
			System.err.println(exc.getMessage() + " on writing in file " + outfile.getName());
			exc.printStackTrace();
			Commander.endWithError();
		}
	}

	/**
	 * Deletes all files in the given directory
	 * @param dir
	 */
	public void cleanOutDir(File dir) {
		if (dir.isDirectory()) {
			File[] fileList = dir.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				fileList[i].delete();
			}
		} else {
			return;
		}
	}
}
