/*
 * Translates "on" and "off" into GlobalConstants.POSITION_CHANGES_LAST and mirrors the result in a
 * static copy shared by all instances; reads come from that copy.
 */
package agent_system.config;

import agent_system.global.GlobalConstants;

/**
 * Saves the current value for the behaviour option in {@link GlobalConstants}.
 *
 */
public class PositionChangesLastOption implements Option{

	private static final String BEHAVIOUR_OFF = "off";
	private static final String BEHAVIOUR_ON = "on";
	
	/**
	 * Holds the global value seen when the class loaded.
	 */
	private static boolean standardValue = GlobalConstants.POSITION_CHANGES_LAST;
	
	private static boolean currentValue = GlobalConstants.POSITION_CHANGES_LAST;
	
	/**
	 * Writes the global flag before the copy; any other text, including "On", throws and leaves
	 * both untouched.
	 */
	public void storeValue(String value) throws IllegalArgumentException {
		if (value.equals(BEHAVIOUR_ON)) {
			GlobalConstants.POSITION_CHANGES_LAST = true;
			currentValue = true;
		}
		else if (value.equals(BEHAVIOUR_OFF)) {
			GlobalConstants.POSITION_CHANGES_LAST = false;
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
			return BEHAVIOUR_ON;
		}
		else {
			return BEHAVIOUR_OFF;
		}
	}
	
	public boolean getStandardValue() {
		return standardValue;
	}

	/**
	 * Leaves the global flag as it was.
	 */
	public void setCurrentValue(boolean value) {
		currentValue = value;
	}
	
	
}
