/*
 * Maps the text values "off", "last20" and "all" to the matching GlobalConstants history codes and
 * back. storeValue writes the chosen code into GlobalConstants.HISTORY_OPTION and into a static
 * current value that all instances share.
 */
package agent_system.config;

import agent_system.global.GlobalConstants;

/**
 * Saves the current value for the history option in {@link GlobalConstants}.
 *
 */
public class HistoryOption implements Option{

	private static final String HISTORY_OFF = "off";
	private static final String HISTORY_LAST_20 = "last20";
	private static final String HISTORY_ALL = "all";
	
	/**
	 * Read once at class initialization, so it keeps the history code in effect before any
	 * storeValue call.
	 */
	private static int standardValue = GlobalConstants.HISTORY_OPTION;
	
	private static int currentValue = GlobalConstants.HISTORY_OPTION;
	
	/**
	 * Matching is exact and case-sensitive, so "All" throws IllegalArgumentException; a null value
	 * fails in equals with NullPointerException.
	 */
	public void storeValue(String value) throws IllegalArgumentException {
		if (value.equals(HISTORY_OFF)) {
			GlobalConstants.HISTORY_OPTION = GlobalConstants.HISTORY_OFF;
			currentValue = GlobalConstants.HISTORY_OFF;
		}
		else if (value.equals(HISTORY_LAST_20)) {
			GlobalConstants.HISTORY_OPTION = GlobalConstants.HISTORY_LAST_20;
			currentValue = GlobalConstants.HISTORY_LAST_20;
		}
		else if (value.equals(HISTORY_ALL)) {
			GlobalConstants.HISTORY_OPTION = GlobalConstants.HISTORY_ALL;
			currentValue = GlobalConstants.HISTORY_ALL;
		}
		else {
			throw new IllegalArgumentException();
		}
		
	}

	public int getCurrentValue() {
		return currentValue;
	}
	
	/**
	 * Returns null when the current value matches none of the three codes, for example after
	 * setCurrentValue with another int.
	 */
	public String getCurrentStringValue() {
		String returnValue = null;
		if (currentValue == GlobalConstants.HISTORY_ALL) {
			returnValue = HISTORY_ALL;
		}
		else if (currentValue == GlobalConstants.HISTORY_LAST_20) {
			returnValue = HISTORY_LAST_20;
		}
		else if (currentValue == GlobalConstants.HISTORY_OFF) {
			returnValue = HISTORY_OFF;
		}
		
		return returnValue;
	}
	
	public int getStandardValue() {
		return standardValue;
	}

	/**
	 * Leaves GlobalConstants.HISTORY_OPTION unchanged.
	 */
	public void setCurrentValue(int value) {
		currentValue = value;
	}
	
	
}
