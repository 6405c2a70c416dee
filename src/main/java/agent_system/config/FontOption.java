package agent_system.config;

import agent_system.global.GlobalConstants;

/**
 * This class is used to store and to access the font of the program.
 */
public class FontOption implements Option {

	private static String standardValue = GlobalConstants.CURRENT_FONT;		// Values of option at start of program
	private static String currentValue = GlobalConstants.CURRENT_FONT;		// Arbitrarily changeable value of option

	public void storeValue(String optionValue) throws IllegalArgumentException {
		if (!GlobalConstants.existFont(optionValue))
			throw new IllegalArgumentException();
		GlobalConstants.CURRENT_FONT = optionValue;
		currentValue = optionValue;
	}
	
	/**
	 * Returns current font.
	 * @return Current font.
	 */
	public String getCurrentValue() {
		return currentValue;
	}
	
	/**
	 * Returns string of current font.
	 * @return String of current font.
	 */
	public String getCurrentStringValue() {
		return String.valueOf(currentValue);
	}

	/**
	 * Returns standard font.
	 * @return Standard font.
	 */
	public String getStandardValue() {
		return standardValue;
	}
	
	/**
	 * Sets current font.
	 * @param current Current font.
	 */
	public void setCurrentValue(String current) {
		currentValue = current;
	}
	
}
