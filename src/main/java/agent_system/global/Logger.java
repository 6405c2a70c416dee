/*
 * Records lines in two output files, one for positions and one for actions, whose paths come from
 * GlobalConstants. Each file has a MyFileWriter that every Logger instance shares statically.
 * Lines are written only when the logging option is LOGGING_ALL, and a write failure ends the
 * program through Commander. Copy and read operations close a writer, use its file, then reopen
 * it, so they can be mixed with printing. Read operations load a range of iterations into a
 * MyDocument that the getters return.
 */
package agent_system.global;

import agent_system.Commander;
import agent_system.agent.MyDocument;
import agent_system.io.file.MyFileReader;
import agent_system.io.file.MyFileWriter;

import java.io.File;
import java.io.IOException;

public class Logger implements LoggingObservable {

  /**
   * Static, so building a second Logger points these shared writers at its files for every
   * instance.
   */
  private static MyFileWriter logWriterPositions = new MyFileWriter();
  private static MyFileWriter logWriterActions = new MyFileWriter();

  private File logFilePositions;
  private File logFileActions;
  private MyDocument actionsDocument = new MyDocument();
  private MyDocument positionsDocument = new MyDocument();

  /**
   * The parameters appear only in error messages; the files opened are always the GlobalConstants
   * paths.
   */
  public Logger( String fileNamePositions, String fileNameActions ) throws IllegalArgumentException {

    logFilePositions = new File( GlobalConstants.POSITION_OUTPUT_FILE );
    if ( logFilePositions == null ) {
      throw new IllegalArgumentException( "Error on open the file \"" + fileNamePositions + "\"!" );
    }
    logFileActions = new File( GlobalConstants.ACTIONS_OUTPUT_FILE );
    if ( logFileActions == null ) {
      throw new IllegalArgumentException( "Error on open the file \"" + fileNameActions + "\"!" );
    }
    // Opened with the flag false here, while the copy and read methods reopen with true.
    logWriterPositions.setOutputFile( logFilePositions, false );
    logWriterActions.setOutputFile( logFileActions, false );
  }

  /**
   * When the logging option is anything other than LOGGING_ALL, the message is dropped without
   * notice.
   */
  public void printPositionLine( String message ) {
    try {
      if ( GlobalConstants.LOGGING_OPTION == GlobalConstants.LOGGING_ALL )
      {
        logWriterPositions.printLine( message );
      }
    } catch ( IOException exc )
    {
      exitProgram( exc, logFilePositions );
    }
  }

  public void printActionLine( String message ) {
    try {
      if ( GlobalConstants.LOGGING_OPTION == GlobalConstants.LOGGING_ALL ) {
        logWriterActions.printLine( message );

      }
    } catch ( IOException exc )
    {
      exitProgram( exc, logFileActions );
    }
  }

  /**
   * A failure while closing either writer ends the program instead of being passed to the caller.
   */
  public void close() {
    try {
      logWriterPositions.close();
      logWriterActions.close();
    } catch ( IOException exc ) {
      System.err.println( exc.getMessage() + " on closing file" );
      exc.printStackTrace();
      Commander.endWithError();
    }
  }

  public MyDocument getActionDocument() {
    return actionsDocument;
  }

  public MyDocument getPositionDocument() {
    return positionsDocument;
  }

  /**
   * The writer is closed before the copy and reopened on both the success and failure paths, so
   * later printPositionLine calls still have an open writer.
   */
  public void copyPositionsFile( File destFile ) {
    try {
      logWriterPositions.close();
      logWriterPositions.copyFile( logFilePositions, destFile );
    } catch ( IOException e ) {
      logWriterPositions.setOutputFile( logFilePositions, true );
      // Thrown without a message or cause, so callers only learn that the copy failed.
      throw new IllegalArgumentException();
    }
    logWriterPositions.setOutputFile( logFilePositions, true );
  }

  public void copyActionsFile( File destFile ) throws IllegalArgumentException {
    try {
      logWriterActions.close();
      logWriterActions.copyFile( logFileActions, destFile );
    } catch ( IOException e ) {
      logWriterActions.setOutputFile( logFileActions, true );
      throw new IllegalArgumentException();
    }
    logWriterActions.setOutputFile( logFileActions, true );
  }

  /**
   * Fills the same actionsDocument that getActionDocument returns, passing the iteration string
   * and start and end bounds on to writeDocument.
   */
  public void readActionsIterations( String iterationString, int iterationStart, int iterationEnd ) throws IllegalArgumentException {
    try {
      logWriterActions.close();
      MyFileReader reader = new MyFileReader( logFileActions );
      actionsDocument.writeDocument( reader, iterationString, iterationStart, iterationEnd );
      reader.close();
    } catch ( IOException e ) {
      logWriterActions.setOutputFile( logFileActions, true );
      throw new IllegalArgumentException();
    }
    logWriterActions.setOutputFile( logFileActions, true );
  }

  public void readPositionsIterations( String iterationString, int iterationStart, int iterationEnd ) throws IllegalArgumentException {
    try {
      logWriterPositions.close();
      MyFileReader reader = new MyFileReader( logFilePositions );
      positionsDocument.writeDocument( reader, iterationString, iterationStart, iterationEnd );
      reader.close();
    } catch ( IOException e ) {
      logWriterPositions.setOutputFile( logFilePositions, true );
      throw new IllegalArgumentException();
    }
    logWriterPositions.setOutputFile( logFilePositions, true );
  }

  /**
   * Reports which file failed, using only its name, before ending the program.
   */
  private void exitProgram( Exception exc, File file ) {
    System.err.println( exc.getMessage() + " on writing in file " + file.getName() );
    exc.printStackTrace();
    Commander.endWithError();
  }
}
