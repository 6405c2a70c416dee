/*
 * Maps the texts "true" and "false" onto the shared GlobalConstants.PERFORM_MESSAGES_FIRST flag
 * and keeps a static copy for reads, so every instance shares one state.
 */
package agent_system.config;

import agent_system.global.GlobalConstants;

/**
 * Saves the current value for the option about performing message transmissions
 * first in a round in {@link GlobalConstants}.
 *
 */
public class PerformMessagesFirstOption implements Option{

	private static final String MESSAGES_FIRST = "true";
	private static final String MOVE_FIRST = "false";
	
	/**
	 * Captured once at class load; later writes to the global flag leave it unchanged.
	 */
	private static boolean standardValue = GlobalConstants.PERFORM_MESSAGES_FIRST;
	
	private static boolean currentValue = GlobalConstants.PERFORM_MESSAGES_FIRST;
	
	/**
	 * Matching is case-sensitive, so "True" throws and nothing changes.
	 */
	public void storeValue(String value) throws IllegalArgumentException {
		if (value.equals(MESSAGES_FIRST)) {
			GlobalConstants.PERFORM_MESSAGES_FIRST = true;
			currentValue = true;
		}
		else if (value.equals(MOVE_FIRST)) {
			GlobalConstants.PERFORM_MESSAGES_FIRST = false;
			currentValue = false;
		}
		else {
			throw new IllegalArgumentException();
		}
		
	}

	public boolean getCurrentValue() {
		return currentValue;
	}
	
	public String getCurrentStringValue() {
		if (currentValue == true) {
			return MESSAGES_FIRST;
		}
		else {
			return MOVE_FIRST;
		}
	}
	
	public boolean getStandardValue() {
		return standardValue;
	}

	/**
	 * Changes only the local copy, not GlobalConstants.
	 */
	public void setCurrentValue(boolean value) {
		currentValue = value;
	}
	
	
}
