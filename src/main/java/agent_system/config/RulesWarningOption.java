/*
 * Turns "on" and "off" into GlobalConstants.RULES_WARNING_OPTION and keeps a static copy for
 * reads, shared by all instances.
 */
package agent_system.config;

import agent_system.global.GlobalConstants;

/**
 * Saves the current value for the rules warning option in {@link GlobalConstants}.
 *
 */
public class RulesWarningOption implements Option{

	private static final String RULES_WARNING_OFF = "off";
	private static final String RULES_WARNING_ON = "on";
	
	/**
	 * Fixed at true rather than read from GlobalConstants, so it can differ from the global value
	 * the current value starts with.
	 */
	private static boolean standardValue = true;
	
	private static boolean currentValue = GlobalConstants.RULES_WARNING_OPTION;
	
	/**
	 * Exact, case-sensitive match; unknown text throws IllegalArgumentException before anything is
	 * written.
	 */
	public void storeValue(String value) throws IllegalArgumentException {
		if (value.equals(RULES_WARNING_OFF)) {
			GlobalConstants.RULES_WARNING_OPTION = false;
			currentValue = false;
		}
		else if (value.equals(RULES_WARNING_ON)) {
			GlobalConstants.RULES_WARNING_OPTION = true;
			currentValue = true;
		}
		else {
			throw new IllegalArgumentException();
		}
		
	}

	public boolean getCurrentValue() {
		return currentValue;
	}
	
	/**
	 * Gives "on" for true and "off" for false, the same texts storeValue accepts.
	 */
	public String getCurrentStringValue() {
		String returnValue = null;
		if (currentValue == true) {
			returnValue = RULES_WARNING_ON;
		}
		else if (currentValue == false) {
			returnValue = RULES_WARNING_OFF;
		}
		
		return returnValue;
	}
	
	public boolean getStandardValue() {
		return standardValue;
	}

	public void setCurrentValue(boolean value) {
		currentValue = value;
	}
	
	
}
