/*
 * Collects error and warning messages, counts the non-empty ones per iteration in static arrays,
 * writes them to the error file through one static writer unless logging is off, and mirrors them
 * to the GUI once one is set. Copying or reading the error file closes the writer first and then
 * calls setOutputFile on the same file again, whether the operation succeeded or not. Write
 * failures end the program through Commander.endWithError.
 */
package agent_system.global;

import agent_system.Commander;
import agent_system.agent.MyDocument;
import agent_system.io.file.MyFileReader;
import agent_system.io.file.MyFileWriter;
import agent_system.io.gui.AgentGUI;

import java.io.File;
import java.io.IOException;

/**
 * Klasse zum Schreiben der Fehler/Warnungen
 *
 */
public final class ErrorHandler implements ErrorHandlerObservable {

	/**
	 * Static, so every ErrorHandler instance writes through the same writer and file.
	 */
	private static MyFileWriter errorWriter = new MyFileWriter();
	private File errorFile;
	
	private AgentGUI gui;
	
	private MyDocument errorDocument = new MyDocument();
	
	
	/*
	 * Fuer jede Iteration wird die Anzahl an Fehlern und Warnungen gespeichert.
	 */
	private static int currentIteration = 0;
	/**
	 * Indexed by iteration number; each constructor call reallocates these arrays, which resets
	 * the counts seen by all static methods.
	 */
	private static int numOfTotalErrors[];
	private static int numOfTotalWarnings[];
	
	
	
	public ErrorHandler(String fileName) 
		throws IllegalArgumentException 
	{			
		numOfTotalErrors = new int[100000];
		numOfTotalWarnings = new int[100000];
				
		// The file always comes from GlobalConstants.ERROR_FILE; fileName appears only in the
		// exception message.
		errorFile = new File(GlobalConstants.ERROR_FILE);
		
		if (errorFile == null) {throw new IllegalArgumentException("Error on open the file \"" + fileName + "\"!");}
		
		errorWriter.setErrorFile(errorFile);	
	}


	
	/**
	 * Es wird die GUI gesetzt, von der dieses Objekt abhängt!
	 * @param gui
	 * @throws IllegalArgumentException
	 */
	public void setGUI(AgentGUI gui) 
		throws IllegalArgumentException
	{
		if (gui != null) {	
			this.gui = gui; 
		} else {
			throw new IllegalArgumentException();
		}
	}
	
	
	/**
	 * Iteration must lie in 0..99999 to fit the arrays; calling this again for the same iteration
	 * clears that iteration's counts.
	 */
	public static void setCurrentIteration(int iteration) {
	    currentIteration = iteration;
	    numOfTotalErrors[iteration] = 0;
	    numOfTotalWarnings[iteration] = 0;
	}
	
	
	public static int getNumOfTotalErrors() {
	    int numErrors = 0;
	    
	    // Sums slots 0 through currentIteration only, e.g. counts [2,1,3] with currentIteration 1
	    // give 3.
	    for (int i = 0; i <= currentIteration; i++) {
	        numErrors += numOfTotalErrors[i];
	    }
	    
	    return numErrors;
	}
	
	
	public static int getNumOfTotalWarnings() {
	    int numWarnings = 0;
	    
	    for (int i = 0; i <= currentIteration; i++) {
	        numWarnings += numOfTotalWarnings[i];
	    }
	    
	    return numWarnings;
	}
	
	
	/**
	 * @return Das Dokument mit den eingelesenen Fehlern
	 */
	public MyDocument getErrorDocument() {
		return errorDocument;
	}
	

	
	/* ######################
	 * Methoden zum Aufschreiben
	 * ######################
	 */
	
	public void printLine(String message) {
	    try {
	        if (GlobalConstants.LOGGING_OPTION != GlobalConstants.LOGGING_OFF) {
	            errorWriter.printError(message);
	        }
        } catch (IOException exc) {
            exitProgram(exc);
        }
	}
	
	
	public void printError(String message) {
		// An empty message only adds a blank GUI line; it is neither counted nor logged.
		if (message.length() == 0) {
		    if (gui != null) {
		        gui.addError("");
		    }
			
			return;
		} else {
	        // The count rises even when logging is off or no GUI is set.
	        numOfTotalErrors[currentIteration]++;
		}
		

		try {
		    if (GlobalConstants.LOGGING_OPTION != GlobalConstants.LOGGING_OFF) {
	            // File lines get two leading spaces; GUI lines do not.
	            errorWriter.printError("  error(" + message + ")");
		    }
		    
	        if (gui != null) {
	            gui.addError("error(" + message + ")");
	        }
		} catch (IOException exc) {
		    exitProgram(exc);
		}
	}
	
	
	public void printWarning(String message) {
		if (message.length() == 0) {
		    if (gui != null) {
		        gui.addError("");
		    }
	
	        return;
		} else {
		    numOfTotalWarnings[currentIteration]++;
		}


       	try {
       	    if (GlobalConstants.LOGGING_OPTION != GlobalConstants.LOGGING_OFF) {
       	        errorWriter.printError("  warning(" + message + ")");
       	    }
       	    
       	    if (gui != null) {
       	        // Warnings go into the same GUI error list as errors, told apart only by the
       	        // warning( prefix.
       	        gui.addError("warning(" + message + ")");
       	    }    
   		} catch (IOException exc) {
   		    exitProgram(exc);
   		}
	}
	
	
	public void printErrorAndExit(Exception e) {
		try {
		    errorWriter.printExceptionAndExit(e);
        } catch (IOException exc) {
            exitProgram(exc);
        }	
	}
	
	
	@Override
	public void close() {
	    try {
            errorWriter.closeError();
         } catch (IOException exc) {
             // Reports the failure directly instead of through exitProgram, so the message names
             // closing rather than writing.
             System.err.println(exc.getMessage() + " on closing file " + errorFile.getName());
             exc.printStackTrace();
             Commander.endWithError();
         }
	}
	
	
	@Override
	public void copyErrorFile(File destFile) 
	    throws IllegalArgumentException
	{
	    try {
            errorWriter.close();
            errorWriter.copyFile(errorFile,destFile);
        } catch (IOException e) {
            // The writer is set back to the error file before the IOException is turned into an
            // IllegalArgumentException, so later messages still reach the file.
            errorWriter.setOutputFile(errorFile,true);
            throw new IllegalArgumentException();
        }
        
        errorWriter.setOutputFile(errorFile,true);
	}
	
	
	@Override
	public void readErrorIterations(String iterationString, int iterationStart, int iterationEnd) 
	    throws IllegalArgumentException
	{
	    try {
            errorWriter.close();
            
            MyFileReader reader = new MyFileReader(errorFile);
            // The reader covers the whole file; writeDocument receives the iteration marker and
            // range to pick out.
            errorDocument.writeDocument(reader,iterationString,iterationStart,iterationEnd);     
            reader.close();
        } catch (IOException e) {
            errorWriter.setOutputFile(errorFile,true);
            throw new IllegalArgumentException();
        }
        
        errorWriter.setOutputFile(errorFile,true);
	}
	
	
	private void exitProgram(Exception exc) {
        System.err.println(exc.getMessage() + " on writing in file " + errorFile.getName());
        exc.printStackTrace();
        Commander.endWithError();
	}
}
