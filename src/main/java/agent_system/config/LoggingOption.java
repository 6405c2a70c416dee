/*
 * Maps the text values "all", "error" and "off" to GlobalConstants logging codes and back.
 * storeValue updates GlobalConstants.LOGGING_OPTION and a static current value that all instances
 * share.
 */
package agent_system.config;

import agent_system.global.GlobalConstants;

/**
 * Saves the current value for the logging option in {@link GlobalConstants}.
 *
 */
public class LoggingOption implements Option{

	private static final String LOGGING_OFF = "off";
	private static final String LOGGING_ERROR = "error";
	private static final String LOGGING_ALL = "all";
	
	/**
	 * Captured at class initialization, before any storeValue call can change the global code.
	 */
	private static int standardValue = GlobalConstants.LOGGING_OPTION;
	
	private static int currentValue = GlobalConstants.LOGGING_OPTION;
	
	public void storeValue(String value) throws IllegalArgumentException {
		if (value.equals(LOGGING_ALL)) {
			GlobalConstants.LOGGING_OPTION = GlobalConstants.LOGGING_ALL;
			currentValue = GlobalConstants.LOGGING_ALL;
		}
		else if (value.equals(LOGGING_ERROR)) {
			GlobalConstants.LOGGING_OPTION = GlobalConstants.LOGGING_ERROR;
			currentValue = GlobalConstants.LOGGING_ERROR;
		}
		else if (value.equals(LOGGING_OFF)) {
			GlobalConstants.LOGGING_OPTION = GlobalConstants.LOGGING_OFF;
			currentValue = GlobalConstants.LOGGING_OFF;
		}
		else {
			throw new IllegalArgumentException();
		}
		
	}

	public int getCurrentValue() {
		return currentValue;
	}
	
	/**
	 * Any code other than the all or error codes reads back as "off", so this never returns null.
	 */
	public String getCurrentStringValue() {
		if (currentValue == GlobalConstants.LOGGING_ALL) {
			return LOGGING_ALL;
		}
		else if (currentValue == GlobalConstants.LOGGING_ERROR) {
			return LOGGING_ERROR;
		}
		else {
			return LOGGING_OFF;
		}
	}
	
	public int getStandardValue() {
		return standardValue;
	}

	/**
	 * Does not touch GlobalConstants.LOGGING_OPTION.
	 */
	public void setCurrentValue(int value) {
		currentValue = value;
	}
	
	
}
