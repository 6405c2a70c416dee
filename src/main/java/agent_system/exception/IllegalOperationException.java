package agent_system.exception;

/**
 * Exception that contains information about an illegal operation.
 *
 */
public class IllegalOperationException extends Exception{

	private static final long serialVersionUID = 1L;

}
