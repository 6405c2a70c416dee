package agent_system.io.file;

import agent_system.Commander;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/** Class that helps with writing to a file. */
public final class MyFileWriter {

	/** Buffer of the output file to be written to. */
  private BufferedWriter buffer;
	
	/** Buffer of the error file. */
  private BufferedWriter errorBuffer;

	/**
	 * Sets the output file of the writer.
	 * 
	 * @param outputFile :
	 *            the output file
	 * @param append :
	 *            if true, the new content will be appended, if false, the old
	 *            content will be deleted
	 * @throws IllegalArgumentException
	 *             if no file was given or the file can't be opened
	 * @pre The output file is <code>null</code>. The file must be writable.
	 * @post The output file is not <code>null</code>.
	 */
	public void setOutputFile(File outputFile, boolean append)
			throws IllegalArgumentException {

		if (outputFile == null) {
			throw new IllegalArgumentException();
		}
		try {
			buffer = new BufferedWriter(new FileWriter(outputFile, append));
		} catch (IOException exc) {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Sets the error file of the writer.
	 * 
	 * @param errorFile :
	 *            the error file
	 * @throws IllegalArgumentException
	 *             if no file was given or the file can't be opened
	 * @pre The error file is <code>null</code>. The file is readable and
	 *      writable.
	 * @post The error file is not <code>null</code>.
	 */
	public void setErrorFile(File errorFile) throws IllegalArgumentException {

		if (errorFile == null) {
			throw new IllegalArgumentException();
		}
		try {
			errorBuffer = new BufferedWriter(new FileWriter(errorFile));
		} catch (IOException exc) {
			throw new IllegalArgumentException("Can't open the file "
					+ errorFile.getPath() + ". Please check if it exists!");
		}
	}

	/**
	 * Copies the content of the source into the destination.
	 * 
	 * @param srcFile:
	 *            the source file
	 * @param destFile:
	 *            the destination file
	 * @throws IllegalArgumentException
	 *             if the copying isn't working
	 * @throws NullPointerException
	 *             if no source file was given.
	 */
	public void copyFile(File srcFile, File destFile) throws IllegalArgumentException {

		int val;
		MyFileReader reader = new MyFileReader(srcFile);
		if (srcFile == null || destFile == null) {
			throw new IllegalArgumentException();
		}
		try {
			buffer = new BufferedWriter(new FileWriter(destFile, false));
			while ((val = reader.read()) != -1) {
				buffer.write(val);
			}
			buffer.close();
		} catch (IOException exc) {
			throw new IllegalArgumentException();
		} finally {
			reader.close();
		}
	}

	/**
	 * Closes the writer.
	 * 
	 * @throws IOException
	 *             if there occurs a problem with closing
	 * @pre The output file is not <code>null</code>
	 * @post Output file was closed
	 */
	public void close() throws IOException {
		if (buffer == null) {
			return;
		}
		buffer.close();
	}

	/**
	 * Closes the error writer.
	 * 
	 * @throws IOException
	 *             if there occurs a problem with closing
	 * @pre The error file is not <code>null</code>
	 * @post Error file was closed
	 */
	public void closeError() throws IOException {
		if (errorBuffer == null) {
			return;
		}
		errorBuffer.close();
	}

	/**
	 * Prints a string to the output file.
	 * 
	 * @param text:
	 *            the given string to output
	 * @throws IOException
	 * @pre The output file is not <code>null</code>
	 */
	public void print(String text) throws IOException {
		if (buffer == null) {
			throw new IOException();
		}
		buffer.write(text);
		buffer.flush();
	}

	/**
	 * Prints a string and a new line to the output file.
	 * 
	 * @param str:
	 *            the given string to output
	 * @throws IOException
	 * @pre The output file is not <code>null</code>
	 */
	public void printLine(String str) throws IOException {
		if (buffer == null) {
			throw new IOException();
		}
		buffer.write(str);
		buffer.newLine();
		buffer.flush();
	}

	/**
	 * Prints a string to the error file.
	 * 
	 * @param str:
	 *            the given string to output
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @pre The error file is not <code>null</code>
	 */
	public void printError(String str) throws FileNotFoundException, IOException {
		if (errorBuffer == null) {
			throw new IOException();
		}
		errorBuffer.write(str);
		errorBuffer.newLine();
		errorBuffer.flush();
	}

	/**
	 * Writes the given exception with its stack trace in error file and quit the
	 * agent system
	 * 
	 * @param exc
	 * @throws IOException
	 */
	public void printExceptionAndExit(Exception exc) throws IOException {
		if (errorBuffer == null) {
			throw new IOException();
		}
		if (exc.getMessage() != null) {
			errorBuffer.write(exc.getMessage());
		}
		PrintWriter trace = new PrintWriter(errorBuffer);
		exc.printStackTrace(trace);
		trace.flush();
		errorBuffer.close();
		System.err.println(exc.getMessage());
		Commander.endWithError();
	}
}
