package agent_system.exception;

/**
 * Exception for agent rules where no fixed priority is determined.
 *
 */
public class NoFixedPriorityException extends Exception{

	private static final long serialVersionUID = 1L;
	
}
