/*
 * Stores a numeric timeout given as text into GlobalConstants.MULTIPLE_STEPS_TIMEOUT and keeps a
 * static int copy shared by all instances.
 */
package agent_system.config;

import agent_system.global.AgentParser;
import agent_system.global.GlobalConstants;

/**
 * Saves the current value for the timeout option in {@link GlobalConstants}.
 *
 */
public class TimeoutOption implements Option{
	
	private static int standardValue = GlobalConstants.MULTIPLE_STEPS_TIMEOUT;
	
	private static int currentValue = GlobalConstants.MULTIPLE_STEPS_TIMEOUT;
	
	/**
	 * Parses only text that AgentParser.isNumber accepts; for example "500" sets both the global
	 * and the copy to 500, while "abc" throws and changes neither.
	 */
	public void storeValue(String value) throws IllegalArgumentException {
		AgentParser parser = new AgentParser();
		if (parser.isNumber(value)) {
			int val = Integer.parseInt(value);
			GlobalConstants.MULTIPLE_STEPS_TIMEOUT = val;
			currentValue = val;
		}
		else {
			throw new IllegalArgumentException();
		}
		
	}

	public int getCurrentValue() {
		return currentValue;
	}
	
	public String getCurrentStringValue() {
		return String.valueOf(currentValue);
	}
	
	public int getStandardValue() {
		return standardValue;
	}

	public void setCurrentValue(int value) {
		currentValue = value;
	}
	
	
}
