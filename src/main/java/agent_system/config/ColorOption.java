package agent_system.config;

import java.awt.Color;

/**
 * This basic class is used to store and access a color option.
 */
public abstract class ColorOption implements Option {

	protected Color standardValue;		// Value of option at start of program
	protected Color currentValue;		// Arbitrarily changeable value of option
	
	abstract public void storeValue(String valueString) throws IllegalArgumentException;
	
	/**
	 * Returns current color.
	 * @return Current color.
	 */
	public Color getCurrentValue() {
		return currentValue;
	}
	
	/**
	 * Returns string of current color (red,green,blue).
	 * @return String of current color (red,green,blue).
	 */
	public String getCurrentStringValue() {
		return ""+currentValue.getRed()+','+currentValue.getGreen()+','+currentValue.getBlue();
	}
	
	/**
	 * Returns standard color.
	 * @return Standard color.
	 */
	public Color getStandardValue() {
		return standardValue;
	}

	/**
	 * Sets standard color.
	 * @param c Standard color.
	 */
	public void setStandardValue(Color c) {
		standardValue = c;
	}

	/**
	 * Sets current color.
	 * @param c Current color.
	 */
	public void setCurrentValue(Color c) {
		currentValue = c;
	}

}
