/*
 * Maps a pixel position in the creator grid to the square cell that contains it. The cell size is
 * CreatorPanel's current agent size. init sets the grid's pixel extent, and getRangeToPosition
 * checks a point against it before snapping to a cell. The bounds are static, so every instance
 * shares them.
 */
package agent_system.io.gui.creator;

import agent_system.global.GlobalConstants;
import agent_system.io.gui.universe.Range2D;

public class Range2DDirectory {
	
	private static int beginX = 0;
	private static int endX;
	private static int beginY = 0;
	private static int endY;
	
	public Range2DDirectory() {
		super();
		init();
	}
	
	public void init() {
		int numOfXRanges = GlobalConstants.MAX_X_CREATOR - GlobalConstants.MIN_X_CREATOR + 1;
		// The bounds keep the agent size that held when this ran, so init must be rerun after that
		// size changes.
		endX = numOfXRanges * CreatorPanel.getAgentSize()[CreatorPanel.getAgentIndex()];
	
		// Using +2 here instead of +1 lets y span one more cell than x.
		int numOfYRanges = GlobalConstants.MAX_Y_CREATOR - GlobalConstants.MIN_Y_CREATOR + 2;
		endY = numOfYRanges * CreatorPanel.getAgentSize()[CreatorPanel.getAgentIndex()];
		
		
	}
		
	public Range2D getRangeToPosition(int x, int y) throws IllegalArgumentException {
		
		if(x >= beginX && x <= endX 
				&& y >= beginY && y <= endY) {
			// correct range
			
			int xRest = x % CreatorPanel.getAgentSize()[CreatorPanel.getAgentIndex()];
			int yRest = y % CreatorPanel.getAgentSize()[CreatorPanel.getAgentIndex()];
			
			// With a size of 20, x=47 gives a rest of 7, so the cell starts at 40 and ends at 59.
			int xStart = x-xRest;
			int yStart = y-yRest;
			
			int xEnd = xStart + CreatorPanel.getAgentSize()[CreatorPanel.getAgentIndex()] -1;
			int yEnd = yStart + CreatorPanel.getAgentSize()[CreatorPanel.getAgentIndex()] - 1;

			
			return new Range2D(xStart, yStart, xEnd, yEnd);
			
		} else {
			// range error
			System.err.println("RangeError: beginX: " + beginX +", x: " + x + ", endX: " + endX +
					" | beginY: " + beginY + ", y: " + y + ", endY: " + endY);
			// Points outside the grid are logged, then rejected with this exception.
			throw new IllegalArgumentException();
		}
		
		
		
	}
	
	
	

	
}
