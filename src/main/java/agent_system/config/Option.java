package agent_system.config;

/**
 * Interface for all options of the agent system.
 *
 */
public interface Option {
	
	/**
	 * Override the global constant of the agent system with the
	 * new value.
	 * 
	 * @throws IllegalArgumentException if the value is not valid for this option
	 */
	public void storeValue(String value) throws IllegalArgumentException;

	/**
	 * Returns the current string of the global constant
	 * that is used by the system.
	 * 
	 */
	public String getCurrentStringValue();
	
}
