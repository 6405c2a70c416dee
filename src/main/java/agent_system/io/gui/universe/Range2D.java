package agent_system.io.gui.universe;

/**
 * The pixel rectangle of one agent on the grid.
 */
public class Range2D {

	private int xStart;
	private int yStart;
	private int xEnd;
	private int yEnd;
	
	/**
	 * Constructor
	 * 
	 * @param xStart the x position of the first pixel
	 * @param yStart the y position of the first pixel
	 * @param xEnd the x position of the last pixel
	 * @param yEnd the y position of the last pixel
	 */
	public Range2D(int xStart, int yStart, int xEnd, int yEnd) {
		this.xStart = xStart;
		this.yStart = yStart;
		this.xEnd = xEnd;
		this.yEnd = yEnd;
	}
	
	public int getXStart() {
		return xStart;
	}
	
	public int getYStart() {
		return yStart;
	}
	
	public int getXEnd() {
		return xEnd;
	}
	
	public int getYEnd() {
		return yEnd;
	}

}
