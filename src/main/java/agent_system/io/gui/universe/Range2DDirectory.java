package agent_system.io.gui.universe;

import agent_system.global.GlobalConstants;
import agent_system.io.gui.AgentGUI;

public class Range2DDirectory {

	private static int beginX = 0;
	private static int endX;
	private static int beginY = 0;
	private static int endY;
	
	/**
	 * Constructor
	 */
	public Range2DDirectory() {
		init();
	}
	
	/**
	 * Initializes the directory to the current grid size 
	 */
	public void init() {
		int numOfXRanges = GlobalConstants.MAX_X - GlobalConstants.MIN_X + 1;
		endX = numOfXRanges * AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()];
		int numOfYRanges = GlobalConstants.MAX_Y - GlobalConstants.MIN_Y + 2;
		endY = numOfYRanges * AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()];
	}
	
	/**
	 * Returns the range of the view containing the pixel at the given position.
	 * 
	 * @param x the x position of the pixel
	 * @param y the y position of the pixel
	 * @return the range
	 * @throws IllegalArgumentException if the position lies outside the directory
	 */
	public Range2D getRangeToPosition(int x, int y) throws IllegalArgumentException {
		if (x < beginX || x > endX || y < beginY || y > endY) {
			System.err.println("RangeError: beginX: " + beginX + ", x: " + x + ", endX: " + endX + 
					" | beginY: " + beginY + ", y: " + y + ", endY: " + endY);
			throw new IllegalArgumentException();
		}
		int xRest = x % AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()];
		int yRest = y % AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()];
		int xStart = x - xRest;
		int yStart = y - yRest;
		int xEnd = xStart + AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()] - 1;
		int yEnd = yStart + AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()] - 1;
		return new Range2D(xStart, yStart, xEnd, yEnd);
	}
	
}
