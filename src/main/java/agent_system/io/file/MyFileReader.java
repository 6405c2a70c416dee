package agent_system.io.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * a class for reading from the stream of a file.
 */
public final class MyFileReader {

	/** reference to the input file of the reader */
	private File inFile;

	private BufferedReader buffer;

	/**
	 * Uses a file as input for reading.
	 * 
	 * @param In_File:
	 *          a/an {@link java.io.File} -- the file that should be read.
	 * @throws IllegalArgumentException
	 *           if the file doesn't exist
	 * @pre The file must exist, must not be a directory and must be readable.
	 * @post The file is ready to be read from.
	 */
	public MyFileReader(File In_File) throws IllegalArgumentException {
		this.inFile = In_File;
		if (inFile.exists() && inFile.canRead()) {
			try {
				this.buffer = new BufferedReader(new FileReader(inFile));
			} catch (FileNotFoundException exc) {
				throw new IllegalArgumentException();
			}
		} else
			throw new IllegalArgumentException();
	}

	/**
	 * Reads one line from the buffer of the reader.
	 * 
	 * @return <code>null</code> if end of file, otherwise a string containing
	 *         the read line without new line character.
	 * @throws IOException
	 *           if there occurred a problem by reading
	 * @pre A file was successfully set in constructor for reading,
	 * @post <code>null</code> is returned if end of file,<br>
	 *       otherwise the read line is returned, containing no new line
	 *       character.
	 */
	public String readLine() throws IOException {
		String line = null;
		try {
			line = buffer.readLine();
		} catch (IOException exc) {
			throw new IOException("Exception on reading from file \""
					+ inFile.getName() + "\"");
		}
		return line;
	}

	/**
	 * Reads in one character from the reader.
	 * 
	 * @return -1 if the end of file, otherwise the read character
	 * @pre A file must be successfully set in the constructor for reading
	 * @post -1 was returned if the end of file, otherwise a valid character,
	 *       returned as int
	 */
	public int read() {
		try {
			return buffer.read();
		} catch (IOException exc) {
			return -1;
		}
	}

	/**
	 * Closes the reader.
	 * Should be called at the end of reading.
	 * @pre The reader is not closed already,
	 *      where attempting to close a closed reader has no effect
	 * @post The reader is closed.
	 */
	public void close() {
		try {
			this.buffer.close();
		} catch (IOException exc) {
		}
	}

	/**
	 * @return The reader's input file
	 */
	public File getInFile() {
		return inFile;
	}

}
