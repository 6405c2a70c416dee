package agent_system.config;

import agent_system.global.GlobalConstants;

/**
 * This class is used to store and to access the font size of the program.
 */
public class FontSizeOption implements Option {

	/**
	 * These fields are static, so all instances share them. The standard value is set once at
	 * class load and storeValue never changes it.
	 */
	private static int standardValue = GlobalConstants.CURRENT_FONT_SIZE;		// Values of option at start of program
	private static int currentValue = GlobalConstants.CURRENT_FONT_SIZE;		// Arbitrarily changeable value of option

	public void storeValue(String optionValue) throws IllegalArgumentException {
		int size = -1;
		try {
			// For example, "12" is accepted if it is at least MIN_FONT_SIZE. "abc" is turned into
			// an IllegalArgumentException, so ConfigManager reports a bad line.
			size = Integer.parseInt(optionValue);
		}
		catch(NumberFormatException nfe) {
			throw new IllegalArgumentException();
		}
		if (size < GlobalConstants.MIN_FONT_SIZE) throw new IllegalArgumentException();
		GlobalConstants.CURRENT_FONT_SIZE = size;
		currentValue = size;
	}
	
	/**
	 * Returns current font size.
	 * @return Current font size.
	 */
	public int getCurrentValue() {
		return currentValue;
	}
	
	/**
	 * Returns string of current font size.
	 * @return String of current font size.
	 */
	public String getCurrentStringValue() {
		return String.valueOf(currentValue);
	}

	/**
	 * Returns standard font size.
	 * @return Standard font size.
	 */
	public int getStandardValue() {
		return standardValue;
	}
	
	/**
	 * Sets current font size.
	 * @param current Current font size.
	 */
	public void setCurrentValue(int current) {
		// Unlike storeValue, this does not update GlobalConstants.CURRENT_FONT_SIZE.
		currentValue = current;
	}
	
}
