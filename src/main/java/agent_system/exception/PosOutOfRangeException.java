package agent_system.exception;

/**
 * Exception for an agent variable (e.g., "pos()=2") with a position (2) that lies
 * out of the allowed range.
 *
 */
public class PosOutOfRangeException extends Exception{

	private static final long serialVersionUID = 1L;

}
