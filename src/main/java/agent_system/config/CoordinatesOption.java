package agent_system.config;

import agent_system.global.AgentParser;
import agent_system.global.GlobalConstants;

/**
 * This class is used to store and to access the value of the option for the range of valid coordinates.
 */
public class CoordinatesOption implements Option {
	
	private static int[] standardValue = new int[] {
		GlobalConstants.MIN_X,
		GlobalConstants.MAX_X,
		GlobalConstants.MIN_Y,
		GlobalConstants.MAX_Y};		// Values of option at start of program
	private static int[] configValue = new int[] {
		GlobalConstants.MIN_X,
		GlobalConstants.MAX_X,
		GlobalConstants.MIN_Y,
		GlobalConstants.MAX_Y};		// Values of option read from configuration file
	private static int[] currentValue = new int[] {
		GlobalConstants.MIN_X,
		GlobalConstants.MAX_X,
		GlobalConstants.MIN_Y,
		GlobalConstants.MAX_Y};		// Arbitrarily changeable values of option
	private static int[] oldValue = new int[] {
		GlobalConstants.MIN_X,
		GlobalConstants.MAX_X,
		GlobalConstants.MIN_Y,
		GlobalConstants.MAX_Y};		// Values before setting a new coordinate range

	public void storeValue(String optionValue) throws IllegalArgumentException {
		
		String minX, maxX, minY, maxY;
		
		AgentParser optionParser = new AgentParser();
		optionParser.setString(optionValue);
		minX = optionParser.getAndRemoveStringBeforeSign(',');
		optionParser.getAndRemoveFirstSign();
		maxX = optionParser.getAndRemoveStringBeforeSign(',');
		optionParser.getAndRemoveFirstSign();
		minY = optionParser.getAndRemoveStringBeforeSign(',');
		optionParser.getAndRemoveFirstSign();
		maxY = optionParser.getText();
		
		if (!(optionParser.isNumber(minX) && optionParser.isNumber(maxX) && optionParser.isNumber(minY) && optionParser.isNumber(maxY))) throw new IllegalArgumentException();
		
		GlobalConstants.MIN_X = Integer.parseInt(minX);
		GlobalConstants.MAX_X = Integer.parseInt(maxX);
		GlobalConstants.MIN_Y = Integer.parseInt(minY);
		GlobalConstants.MAX_Y = Integer.parseInt(maxY);
		currentValue[0] = GlobalConstants.MIN_X;
		currentValue[1] = GlobalConstants.MAX_X;
		currentValue[2] = GlobalConstants.MIN_Y;
		currentValue[3] = GlobalConstants.MAX_Y;
		configValue[0] = GlobalConstants.MIN_X;
		configValue[1] = GlobalConstants.MAX_X;
		configValue[2] = GlobalConstants.MIN_Y;
		configValue[3] = GlobalConstants.MAX_Y;
		oldValue[0] = GlobalConstants.MIN_X;
		oldValue[1] = GlobalConstants.MAX_X;
		oldValue[2] = GlobalConstants.MIN_Y;
		oldValue[3] = GlobalConstants.MAX_Y;
		
	}
	
	/**
	 * Returns current values.
	 * @return Current values.
	 */
	public int[] getCurrentValue() {
		return currentValue;
	}
	
	/**
	 * Returns string of current values (minX,maxX,minY,maxY).
	 * @return String of current values (minX,maxX,minY,maxY).
	 */
	public String getCurrentStringValue() {
		return ""+currentValue[0]+','+currentValue[1]+','+currentValue[2]+','+currentValue[3];
	}
	
	public int[] getConfigValue() {
		return configValue;
	}
	
	public int[] getStandardValue() {
		return standardValue;
	}
	
	public void setCurrentValue(int[] current) {
		currentValue = current;
	}

	public void setOldValue(int[] old) {
		oldValue = old;
	}
		
}
