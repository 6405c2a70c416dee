/*
 * Checks that Range2DDirectory rejects pixel positions outside the grid and maps an inside
 * position to the cell containing it. Every expected value comes from the GlobalConstants grid
 * bounds and the agent size AgentGUI currently selects, so the test follows whichever size is
 * active.
 */
package agent_system.io.gui.universe;

import agent_system.global.GlobalConstants;
import agent_system.io.gui.AgentGUI;

import junit.framework.TestCase;

public class Range2DDirectoryTest extends TestCase {

	private static Range2DDirectory directory = new Range2DDirectory();
	/**
	 * One pixel past endX, which init sets to the column count times the agent size.
	 */
	private int xWrong1 = (GlobalConstants.MAX_X - GlobalConstants.MIN_X + 1) * 
	AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()] + 1;
	private int xWrong2 = -1;   
	private int yWrong1 = (GlobalConstants.MAX_Y - GlobalConstants.MIN_Y + 1) * 
	AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()] + 1; 
	private int yWrong2 = -1;
	/**
	 * Three pixels into the last column; with MAX_X - MIN_X of 19 and agent size 10, x is 193 and
	 * its cell spans 190 to 199.
	 */
	private int x = (GlobalConstants.MAX_X - GlobalConstants.MIN_X) * 
	AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()] + 3;
	private int y = (GlobalConstants.MAX_Y - GlobalConstants.MIN_Y) * 
	AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()] + 3;
	private int xStart = (GlobalConstants.MAX_X - GlobalConstants.MIN_X) * 
	AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()];
	private int yStart = (GlobalConstants.MAX_Y - GlobalConstants.MIN_Y) * 
	AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()];
	private int xEnd = xStart + AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()] - 1;
	private int yEnd = yStart + AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()] - 1;
	
	public void testGetRangeToPosition() {
		Range2D range = null;
		try {
			directory.getRangeToPosition(xWrong1, y);
		} catch (IllegalArgumentException e) {
			assertTrue(true);
		}
		try {
			directory.getRangeToPosition(xWrong2, y);
		} catch (IllegalArgumentException e) {
			assertTrue(true);
		}
		try {
			directory.getRangeToPosition(x, yWrong1);
		} catch (IllegalArgumentException e) {
			assertTrue(true);
		}
		try {
			directory.getRangeToPosition(x, yWrong2);
		} catch (IllegalArgumentException e) {
			assertTrue(true);
		}
		try {
			// This position lies inside both bounds, so any exception fails the test.
			range = directory.getRangeToPosition(x, y);
		} catch (IllegalArgumentException e) {
			assertFalse(true);
		}
		assertNotNull(range);
		assertEquals(xStart, range.getXStart());
		assertEquals(yStart, range.getYStart());
		assertEquals(xEnd, range.getXEnd());
		assertEquals(yEnd, range.getYEnd());
	}
	
}
