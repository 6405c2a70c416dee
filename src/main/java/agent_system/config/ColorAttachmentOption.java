/*
 * Parses an "r,g,b" option string into a Color and stores it in both the global attached-arm color
 * and this option's current value.
 */
package agent_system.config;

import agent_system.global.AgentParser;
import agent_system.global.GlobalConstants;

import java.awt.Color;

/**
 * This class is used to store and to access the color of the arm of an attached agent.
 */
public class ColorAttachmentOption extends ColorOption {

	@Override
	public void storeValue(String optionValue) throws IllegalArgumentException {
			
		// Read before the global is overwritten below, so the standard value holds the color in
		// effect before this call.
		standardValue = GlobalConstants.COLOR_ATTACHED_ARM;
		
		AgentParser optionParser = new AgentParser();
		optionParser.setString(optionValue);
		String rOption = optionParser.getAndRemoveStringBeforeSign(',');
		optionParser.getAndRemoveFirstSign();
		String gOption = optionParser.getAndRemoveStringBeforeSign(',');
		optionParser.getAndRemoveFirstSign();
		String bOption = optionParser.getText();
		
		// Out-of-range components such as "300,0,0" pass this check but make the Color constructor
		// throw IllegalArgumentException.
		if (!(optionParser.isNumber(rOption) && optionParser.isNumber(gOption) && optionParser.isNumber(bOption))) throw new IllegalArgumentException();
		
		int r = Integer.parseInt(rOption);
		int g = Integer.parseInt(gOption);
		int b = Integer.parseInt(bOption);
		Color color = new Color(r, g, b);
		
		GlobalConstants.COLOR_ATTACHED_ARM = color;
		currentValue = color;
		
	}
	
}
