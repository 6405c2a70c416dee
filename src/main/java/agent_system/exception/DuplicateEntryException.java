package agent_system.exception;

/**
 * An instance of this class will be created if already stored data is stored again.
 *
 */
public class DuplicateEntryException extends Exception{

	private static final long serialVersionUID = 1L;
	
}
