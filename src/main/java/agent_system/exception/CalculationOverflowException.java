package agent_system.exception;

/**
 * Exception for an integer calculation of multiplying an integer with a factor that produces an
 * overflow.
 *
 */
public class CalculationOverflowException extends Exception{

	private static final long serialVersionUID = 1L;
 
	public CalculationOverflowException(String message) {
		super(message);
	}
	
}
