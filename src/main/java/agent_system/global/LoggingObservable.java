/*
 * Declares callbacks for reading a range of action or position iterations and copying either log
 * file to a destination.
 */
package agent_system.global;

import java.io.File;

public interface LoggingObservable {
  public void readActionsIterations( String iterationString, int iterationStart, int iterationEnd );

  public void readPositionsIterations( String iterationString, int iterationStart, int iterationEnd );

  public void copyPositionsFile( File destFile );

  public void copyActionsFile( File destFile );
}
