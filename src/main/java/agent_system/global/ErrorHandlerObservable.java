/*
 * Interface for error handlers: read an iteration range, close, and copy the error file.
 */
package agent_system.global;

import java.io.File;

public interface ErrorHandlerObservable {
	
	public void readErrorIterations(String iterationString, int iterationStart, int iterationEnd);	
	public void close();
	public void copyErrorFile(File destFile);
}
