package agent_system.exception;

/**
 * Exception for an agent integer variable (e.g., "ctr(10)=1") with a position (10) that lies
 * out of the allowed range.
 *
 */
public class CtrOutOfRangeException extends Exception{

	private static final long serialVersionUID = 1L;

}
