package agent_system.io.gui.universe;

import agent_system.Commander;
import agent_system.global.GlobalConstants;
import agent_system.io.gui.AgentGUI;
import agent_system.io.gui.steer.SteerPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

/**
 * Panel with the steer panel on top and the universe draw panel with its scroll bars below. Sizes
 * are kept both in screen pixels and in cells of AGENT_SIZE[AGENT_INDEX] pixels.
 */
public class UniversePanel extends JPanel implements UniverseScroller{

	/** generated serialVersionUID */
	private static final long serialVersionUID = 1L;
	/** the drawPanel that draws the universe */
	protected static DrawPanel drawPanel;
	/** array which keeps the possible sizes of agents that can be drawn.
	  * keep in mind that the agents are drawn as rectangles. */
	private static int[] AGENT_SIZE = {15, 17, 19, 21};
	/** the index of the current AGENT_SIZE element */
	private static int AGENT_INDEX = 0;
	
	private SteerPanel steerPanel;
	
	private AgentGUI gui;
	private JPanel scrollPanel = new JPanel(new BorderLayout());
	private JScrollBar verticalScrollBar = new JScrollBar(JScrollBar.VERTICAL);
	private JScrollBar horizontalScrollBar = new JScrollBar(JScrollBar.HORIZONTAL);
	private int universeWidth = GlobalConstants.MAX_X - GlobalConstants.MIN_X + 1;
	private int universeHeight = GlobalConstants.MAX_Y - GlobalConstants.MIN_Y + 2;
	private int drawWidth = universeWidth;
	private int drawHeight = universeHeight;
	private VerticalAdjustmentListener verticalListener;
	
	private int maximalDrawWidth;
	private int maximalDrawHeight;
	
	private static final int minimalWorkingPanelWidth = 1000;
	private static boolean minimalWorkingPanelWidthReached = false;
	// only relevant if thin screen and screensize was downsized
	private static int lastMinimalGUIWidth = 0;
	// only relevant in this frame if thin screen and screensize was downsized
	private static int lastMinimalWPWidth = 0;
	/** number of steps the universe is divided into for the block increment of the scrollBars */
	private static int numOfAdjustmentSteps = 10;
	
	private JPanel statusPanel;
	private JLabel status = new JLabel();
	
	/**
	 * Only builds the steer panel. The draw panel and scroll bars are created in init(), so
	 * methods that use drawPanel without a null check need init() to have run.
	 */
	public UniversePanel(AgentGUI gui, String name){
				
		this.setName(name);
		this.gui = gui;
		this.setLayout(new BorderLayout());
		
		steerPanel = new SteerPanel(gui);
		SteerPanel.setDebug(Commander.debug);
		
		add(steerPanel, BorderLayout.NORTH);
	}
	
	/** 
	 * Initializes the universePanel with two sidebars (horizontal and vertical)
	 * and a panel which draws the universe and its contents.
	 */
	public void init(){
		if(Commander.debug)	
			System.out.println("~~~~~~~~~~~~~~~~~~~~ Universepanel.init ~~~~~~~~~~~~~~~~~~~~");
		
		addScrollPanel();
		
		// pack() lays out the frame first, so the scroll bar, menubar and steer panel sizes read
		// by the border methods are not zero.
		gui.pack();
		
		// maximal draw size is the screen size minus the surrounding borders
		maximalDrawWidth = new Double(Toolkit.getDefaultToolkit().getScreenSize().getWidth()).intValue();
		// Passing the screen width plus 4 makes largerThanScreen equal 4, so the border gets +4
		// and -3 from the "larger than screen" branch. For example, a 1920 screen gives
		// largerThanScreen = 1924 - 1920 = 4.
		maximalDrawWidth -= getHorizontalBorders(maximalDrawWidth + 4);
		
		maximalDrawHeight = new Double(Toolkit.getDefaultToolkit().getScreenSize().getHeight()).intValue();
		maximalDrawHeight -= getVerticalBordersWithTask(maximalDrawHeight); 
		
		// draw the DrawPanel with the correct size (depending on the maximal possible size)
		setInitialDrawPanelSize();
		// listen to changes of the gui's bounds
		this.addHierarchyBoundsListener(new HierarchyListener(gui));
		// add steerPanel keyListener to this object too
		addKeyListener(steerPanel.getKeyListener());
		steerPanel.initButtons();
		
	}
	
	/**
	 * @return <code>universeWidth</code>
	 */
	public int getUniverseWidth(){
		return universeWidth;
	}
	
	/**
	 * @return <code>universeHeight</code>
	 */
	public int getUniverseHeigth(){
		return universeHeight;
	}
	
	/**
	 * @return <code>drawWidth</code> which contains the amount of to be shown possible radius
	 *         positions (~width)
	 */
	public int getDrawWidth(){
		return drawWidth;
	}
		
	/**
	 * @return <code>drawHeight</code> which contains the amount of to be shown possible time
	 *         positions (~height)
	 *
	 */
	public int getDrawHeight(){
		return drawHeight;
	}
	
	/**
	 * @see DrawPanel#renderAll()
	 */
	public void renderAll(){
		if(Commander.debug)
			System.out.println("~~~~~~~~~~~~~~~~~~~~ UniversePanel.renderAll " 
					+ Thread.currentThread().getName() + " ~~~~~~~~~~~~~~~~~~~~");
		if(drawPanel != null)
			drawPanel.renderAll();
	}
	
	/** Does nothing; drawing is done by the render methods. */
	@Override
	public void repaint(){
	}
	
	/**
	 * @see DrawPanel#renderChanged()
	 */
	public void render(){
		try{
			if(drawPanel != null)
				drawPanel.renderChanged();
		}catch(NullPointerException e){
			e.printStackTrace();
		}
	}
	
	/** @see DrawPanel#renderError() */
	public void renderError(){
		try{
			if(drawPanel != null)
				drawPanel.renderError();
		}catch(NullPointerException e){
			e.printStackTrace();
		}
	}
	
	/**  @see DrawPanel#renderWindow() */
	public void renderWindow(){
		try{
			if(drawPanel != null)
				drawPanel.renderWindow();
		}catch(NullPointerException e){
			e.printStackTrace();
		}
	}
	

	/**
	 * Sets the variable {@link #AGENT_INDEX} which selects the drawSize of the agent
	 * from the <code>AGENT_SIZE</code> array.
	 * If the index lies outside the <code>AGENT_SIZE</code> array, then it is ignored.
	 * @param agent_index index of the drawSize of an agent
	 */
	public static void setAgentIndex(int agent_index){
		if(agent_index <= AGENT_SIZE.length - 1 && agent_index >= 0)
			AGENT_INDEX = agent_index;
	}
	
	/** @see DrawPanel#setAgents(ArrayList) */
	public void setAgents(ArrayList agents){
		if(agents == null)
			return;
		// Null lists are ignored. The draw panel must already exist.
		drawPanel.setAgents(agents);
	}
	
	/** @see DrawPanel#setError(String) */
	public void setError(String error){
		if(drawPanel != null)
			drawPanel.setError(error);
	}
	
	/** @see DrawPanel#setStatus(String, String, String, String) */
	public void setStatus(String text1, String text2, String text3, String text4){
		this.drawPanel.setStatus(text1, text2, text3, text4);
	}
	
	/**
	 * Adjusts the size of the draw panel. Possibilities are an increase as well 
	 * as a decrease of the old value (with respect to {@link #drawWidth} and
	 * {@link #drawHeight}).
	 * If the minimal working panel width was reached before, the gui is relocated instead.
	 * @param d gives a hint to the desired draw size - in width (screen pixel) and
	 *        height (screen pixel)
	 * @param resizeManually means that the window was rescaled manually or automatically
	 */
	public void setDrawSize(Dimension d, boolean resizeManually){
		
		// the gui only needs to be relocated and resized
		if(minimalWorkingPanelWidthReached){
			relocateGUI();
			return;
		}
		
		// width to be set in number of rectangles; not the gui size itself
		int width = new Double(d.getWidth()).intValue();
		width -= getHorizontalBorders(width);
		// Converts pixels to cells. Example: 1200 px minus 60 px of borders is 1140, and 1140 / 15
		// = 76 columns.
		width /= AGENT_SIZE[AGENT_INDEX];
		int height = new Double(d.getHeight()).intValue();
		height -= getVerticalBorders(height);
		height /= AGENT_SIZE[AGENT_INDEX];
		
		// The universe size is read again from GlobalConstants on every call, so changed bounds
		// take effect on the next resize.
		int newUniverseWidth = GlobalConstants.MAX_X - GlobalConstants.MIN_X + 1;
	    int newUniverseHeight = GlobalConstants.MAX_Y - GlobalConstants.MIN_Y + 2;		
		if(newUniverseWidth != universeWidth || newUniverseHeight != universeHeight){
			universeWidth = newUniverseWidth;
			universeHeight = newUniverseHeight;
		}
		
		// The view never shows more cells than the universe has.
		if(width > universeWidth)
			drawWidth = universeWidth;
		else
			drawWidth = width;

		if(height > universeHeight)
			drawHeight = universeHeight;
		else
			drawHeight = height;
		
		
		setDrawPanelSize(resizeManually);
		
	}
	
	public void performMultipleSteps(int number, boolean jump, boolean stopAfter){
		steerPanel.performMultipleSteps(number, jump, stopAfter);
	}
	
	/**
	 * @see DrawPanel#addError(String)
	 */
	public void addError(String error){
		if(drawPanel != null)
			drawPanel.addError(error);
	}
	
	/** @see DrawPanel#disableTooltips() */
	public void disableTooltips(){
		drawPanel.disableTooltips();
	}
	
	/**
	 * Enables or disables the scrollBars.
	 * 
	 * @param value new value of the scrollBars
	 */
	public void enableScrollBars(boolean value){
		
		verticalScrollBar.setEnabled(value);
		horizontalScrollBar.setEnabled(value);
	}
	
	/**
	 * Adjusts the values for the minimal and maximal values of the scrollBars.
	 * This method affects the scrollBars in the following ways:
	 * <li> sets the current gui Y-axis dimensions and the minimal X value
	 * <li> adapt the maximum of the Y-scrollBar
	 * <li> adapt the blockIncrement of the Y-scrollBar
	 * <li> adapt the maximum of the X-scrollBar
	 * <li> adapt the blockIncrement of the X-scrollBar
	 */
	public void adjustScrollValues(){
		
		// diffY is the number of universe rows outside the view. Example: MIN_Y 0, MAX_Y 99 gives
		// universeHeight 101. With drawHeight 40, diffY is 61: value 0 shows Y 61..99 and value 61
		// shows Y 0..38.
		int diffY = universeHeight - drawHeight;
		
		gui.setMinY(GlobalConstants.MIN_Y + diffY - verticalScrollBar.getValue());
		gui.setMaxY(GlobalConstants.MAX_Y - verticalScrollBar.getValue());
		
		gui.setMinX(GlobalConstants.MIN_X + horizontalScrollBar.getValue());		
		
		// The visible amount is 0, so the bar's value runs over the whole range 0..diffY.
		verticalScrollBar.setMaximum(diffY);
		// The division is done on ints before the Double wrap, so the result is truncated. 101 /
		// 10 gives a block increment of 10.
		verticalScrollBar.setBlockIncrement(new Double(universeHeight / numOfAdjustmentSteps).intValue());
		
		horizontalScrollBar.setMaximum(universeWidth - drawWidth);
		horizontalScrollBar.setBlockIncrement(new Double(universeWidth / numOfAdjustmentSteps).intValue());
		
	}
	
	/** This method is not a callback method for JScrollBar's adjustment events. It is the public
	 * adjust value method for the object {@link #verticalScrollBar}. This allows for example
	 * this class's mouseWheelListener to set the vertical scrolling value (+1 or -1 to go down
	 * or up one value).
	 */
	@Override
	public void adjustVerticalScrollValues(int diff) {
		// A disabled bar ignores wheel input. setValue clamps the new value to the bar's range.
		if(verticalScrollBar.isEnabled())
			verticalScrollBar.setValue(verticalScrollBar.getValue() + diff);
		
	}
	
	/** 
	 * @return <code>steerPanel</code> 
	 */
	public SteerPanel getSteerPanel(){
		return steerPanel;
	}
	
	/**
	 * gets the AGENT_SIZE elements
	 */
	public static int[] getAgentSize(){
		return AGENT_SIZE;
	}
	
	/**
	 * gets the AGENT_INDEX element
	 */
	public static int getAgentIndex(){
		return AGENT_INDEX;
	}
		
	/** 
	 * only to be called after init() was already called
	 * returns gui.getInsets().top + top and bottom screen insets + height of the menubar
	 * + height of steerPanel + height of horizontal scrollbar.
	 */
	public int getTopBorder(){
		
		// Sums the screen's top and bottom insets, the frame's top inset, and the heights of the
		// menubar, steer panel and horizontal scroll bar.
		int value = gui.getInsets().top;
		value += Toolkit.getDefaultToolkit().getScreenInsets(
					getGraphicsConfiguration()).top;
		value += AgentGUI.getMenubar().getHeight();
		value += steerPanel.getHeight();
		value += horizontalScrollBar.getHeight();
		value += Toolkit.getDefaultToolkit().getScreenInsets(
				getGraphicsConfiguration()).bottom;
		
		return value;
	}
	
	/** @see SteerPanel#grabFocusToOpenedDialog() 
	 * 
	 * @return true if this working panel is currently showed and an opened dialog
	 *         grabbed its focus (which is false if it was already focused)
	 */
	public boolean grabFocusToOpenedDialog(){
		return steerPanel.grabFocusToOpenedDialog();
	}
	
	/**
	 * @see DrawPanel#verboseTooltips(boolean)
	 */
	public static void verboseTooltips(boolean verbose){
		DrawPanel.verboseTooltips(verbose);
	}
	
	/** Adds the scrollbars to the gui */
	private void addScrollPanel(){
		
		verticalListener = new VerticalAdjustmentListener(gui, this);
		// set attributes of the vertical scrollBar
		verticalScrollBar.setMinimum(0);
		verticalScrollBar.setUnitIncrement(1);
		// A visible amount of 0 lets the value reach the maximum.
		verticalScrollBar.setVisibleAmount(0);
		verticalScrollBar.addAdjustmentListener(verticalListener);
		
		// Keys typed while the scroll bar has focus still reach the steer panel.
		verticalScrollBar.addKeyListener(steerPanel.getKeyListener());
		
		scrollPanel.add(verticalScrollBar, BorderLayout.EAST);
		
		horizontalScrollBar.setMinimum(0);
		horizontalScrollBar.setUnitIncrement(1);
		horizontalScrollBar.setVisibleAmount(0);
		horizontalScrollBar.addAdjustmentListener(new HorizontalAdjustmentListener(gui));
		
		statusPanel = new JPanel(new BorderLayout());
		
		statusPanel.add(horizontalScrollBar, BorderLayout.CENTER);
		statusPanel.add(status, BorderLayout.SOUTH);
		
		scrollPanel.add(statusPanel, BorderLayout.SOUTH);
				
		scrollPanel.setBackground(GlobalConstants.COLOR_BACKGROUND);
		
		drawPanel = new DrawPanel(gui, this);
		scrollPanel.add(drawPanel, BorderLayout.CENTER);
		// The mouse wheel over the draw panel scrolls vertically through the same listener as the
		// scroll bar.
		drawPanel.addMouseWheelListener(verticalListener);
		add(scrollPanel, BorderLayout.CENTER);
	}
	
	
	/**
	 * only to be called after init() was already called
	 * returns the left and right screen insets + gui.getInsets().left and
	 * gui.getInsets().right + width of verticalScrollBar - 3.
	 * <br> If the width is at least the screen width, then the exceeding part is added
	 * and 3 more pixels are subtracted; otherwise gui.getInsets().left and
	 * gui.getInsets().right are added a second time.
	 * 
	 * @param width currently set width of the gui
	 */
	private int getHorizontalBorders(int width){
		
		int value = Toolkit.getDefaultToolkit().getScreenInsets(getGraphicsConfiguration()).left;
		value += gui.getInsets().left;
		value += gui.getInsets().right;
		
		int largerThanScreen = width;
		largerThanScreen -= new Double(Toolkit.getDefaultToolkit().getScreenSize()
											.getWidth()).intValue();
		if(largerThanScreen >= 0){
			value += largerThanScreen;
			value -= 3;
		}else{
			value += gui.getInsets().left;
			value += gui.getInsets().right;
		}

		value -= 3;
		
		value += verticalScrollBar.getWidth();
		
		value += Toolkit.getDefaultToolkit().getScreenInsets(getGraphicsConfiguration()).right;

		return value;
	}

	/** 
	 * @return the vertical borders of the gui itself (insets and menubar)
	 */
	private int getVerticalProgramBorders(){
		
		int value = gui.getInsets().top;

		value += AgentGUI.getMenubar().getHeight();

		value += gui.getInsets().bottom;

		return value;
	}
	
	/** 
	 * Sums up the vertical space which is not used by the draw panel.
	 * 
	 * @param height currently set height of the gui
	 */
	private int getVerticalBorders(int height){

		int value = gui.getInsets().top;
		value += AgentGUI.getMenubar().getHeight() * 2;
		value += steerPanel.getHeight();
		value += horizontalScrollBar.getHeight();
		value += gui.getInsets().bottom * 2;
		
		int taskHeight = Toolkit.getDefaultToolkit().getScreenInsets(getGraphicsConfiguration()).top;
		taskHeight += Toolkit.getDefaultToolkit().getScreenInsets(getGraphicsConfiguration()).bottom;
		// for fullscreen the insets are 0 0 0 0
		if(taskHeight == 0){
			taskHeight += gui.getInsets().top;
			value += 2;
		}
		
		
		int largerThanScreen = height + taskHeight;
		largerThanScreen -= new Double(Toolkit.getDefaultToolkit().getScreenSize()
											.getHeight()).intValue();
		// Adds 7 pixels when the given height reaches the screen height, and 1 pixel otherwise.
		if(height >= Toolkit.getDefaultToolkit().getScreenSize().getHeight()){
			value += 7;
		}else{
			value++;
		}
		
		return value;
	}
	
	/** 
	 * Sums up the vertical space which is not used by the draw panel, including
	 * the status label and the task bar.
	 * 
	 * @param height currently set height of the gui
	 */
	private int getVerticalBordersWithTask(int height){

		int value = gui.getInsets().top;
		value += AgentGUI.getMenubar().getHeight() * 2;
		value += steerPanel.getHeight();
		value += horizontalScrollBar.getHeight();
		// The bottom insets count only for heights below the screen height. init() passes the full
		// screen height, so they are skipped there.
		if(height < Toolkit.getDefaultToolkit().getScreenSize().getHeight())
			value += gui.getInsets().bottom * 2;
		
		int taskHeight = Toolkit.getDefaultToolkit().getScreenInsets(getGraphicsConfiguration()).top;
		taskHeight += Toolkit.getDefaultToolkit().getScreenInsets(getGraphicsConfiguration()).bottom;
		// for fullscreen the insets are 0 0 0 0
		if(taskHeight == 0){
			taskHeight += gui.getInsets().top;
			value += 2;
		}
		
		// Four extra pixels plus the status label and the task bar height.
		value += 4;
		value += status.getHeight();
		value += taskHeight;

		return value;
	}

	/**
	 * Limits the draw size to the maximal draw size, initializes the draw panel
	 * with this size and sets the gui to the screen size.
	 */
	private void setInitialDrawPanelSize(){
		
		// Caps the cell count at what fits on screen. With 15 px cells and maximalDrawHeight 900,
		// that is 60 rows.
		if(maximalDrawHeight < drawHeight * AGENT_SIZE[AGENT_INDEX]){
			drawHeight = maximalDrawHeight / AGENT_SIZE[AGENT_INDEX];
		}
		if(maximalDrawWidth < drawWidth * AGENT_SIZE[AGENT_INDEX]){
			drawWidth = maximalDrawWidth / AGENT_SIZE[AGENT_INDEX];
		}
		
		int width = drawWidth * AGENT_SIZE[AGENT_INDEX];
		int height = drawHeight * AGENT_SIZE[AGENT_INDEX];
		
		drawPanel.init();
		drawPanel.setSize(width, height);
		
		int guiWidth = new Double(Toolkit.getDefaultToolkit().getScreenSize().getWidth()).intValue();
		int guiHeight = new Double(Toolkit.getDefaultToolkit().getScreenSize().getHeight()).intValue();
		
		// The frame fills the screen width, and its height is the screen height less 30 pixels.
		gui.setSize(guiWidth, guiHeight - 30);
		
	}
	
	/**
	 * Sets the new (possibly changed) draw size and the size of the working panel.
	 * <li> resizeManually == true => the size is derived from the current gui size
	 * <li> resizeManually == false => the maximal draw size is used
	 */
	private void setDrawPanelSize(boolean resizeManually){
		
		if(maximalDrawHeight < drawHeight * AGENT_SIZE[AGENT_INDEX]){
			drawHeight = maximalDrawHeight / AGENT_SIZE[AGENT_INDEX];
		}
		if(maximalDrawWidth < drawWidth * AGENT_SIZE[AGENT_INDEX]){
			drawWidth = maximalDrawWidth / AGENT_SIZE[AGENT_INDEX];
		}
		
		int width = 0;
		int height;
		if(resizeManually){
			// getHorizontalBorders is passed 0, which is below the screen width, so the gui's left
			// and right insets are counted twice.
			width = gui.getWidth()
					- getHorizontalBorders(width);
			height = gui.getHeight();
			height -= getVerticalBorders(height);
		}else{
			width = maximalDrawWidth;
			height = maximalDrawHeight;
		}
		
		// show desired cells even if the area of the window is not fully utilized
		if(width > drawWidth * AGENT_SIZE[AGENT_INDEX])
			width = drawWidth * AGENT_SIZE[AGENT_INDEX];
		if(height > drawHeight * AGENT_SIZE[AGENT_INDEX])
			height = drawHeight * AGENT_SIZE[AGENT_INDEX];
		
		// The draw panel is never narrower than 1000 px, even when fewer cells are shown.
		if(width < minimalWorkingPanelWidth)
			width = minimalWorkingPanelWidth;
		
		drawPanel.setSize(width, height);
		
		int workingPanelHeight = height 
									+ getVerticalBorders(height)
									- getVerticalProgramBorders();
		int workingPanelWidth = width
									+ verticalScrollBar.getWidth()
									 + 5;
			
		if(workingPanelWidth < minimalWorkingPanelWidth){
			workingPanelWidth = minimalWorkingPanelWidth;
			minimalWorkingPanelWidthReached = true;
		}else{
			// Remembers the gui and working panel widths at the last full-width layout.
			// relocateGUI uses them to restore that width.
			minimalWorkingPanelWidthReached = false;
			// after the capturing of this variables the next setDrawSize can 
			// check whether a downsizing of the screen has occured
			lastMinimalGUIWidth = gui.getWidth();
			lastMinimalWPWidth = AgentGUI.getWorkingPanel().getWidth();
			// The working panel keeps its current width; only its height is recomputed.
			workingPanelWidth = lastMinimalWPWidth;
		}
		
		AgentGUI.getWorkingPanel().setSize(workingPanelWidth, workingPanelHeight);
		
	}
	
	/**
	 * Is called if the gui's window was resized below the minimal working panel width.
	 * Moves the gui to the left (if necessary) and resizes it back to the last
	 * width at which the working panel was shown as a whole.
	 */
	private void relocateGUI(){

		// getLocationOnScreen throws if the window is not showing.
		if(!gui.isShowing())
			return;
		
		// Y-top remains the same
		int yPos = new Double(gui.getLocationOnScreen().getY()).intValue();
		
		int leftmostPosGUI = new Double(gui.getLocationOnScreen().getX()).intValue();
				
		// diff3 is how far the gui has shrunk since the last full-width layout.
		int diff3 = lastMinimalGUIWidth - gui.getWidth();
		// diff2 is the gui's extra width beyond the working panel, plus one cell size.
		int diff2 = lastMinimalGUIWidth - lastMinimalWPWidth + AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()];
		int soll = minimalWorkingPanelWidth + diff2;
		int screensize = new Double(Toolkit.getDefaultToolkit().getScreenSize().getWidth()).intValue();
		
		// Positive when the gui, at the needed width, would reach past the right screen edge.
		int largerThanScreenWidth = leftmostPosGUI + soll 
									- screensize; 
		diff2 += largerThanScreenWidth;
		
		int locationX = leftmostPosGUI - diff3; 
		// When the smaller shift suffices, the gui moves left by diff2 and its width is stretched
		// to reach the right screen edge.
		if(diff2 < diff3){
			diff3 = diff2;
			locationX = leftmostPosGUI - diff2;
			
			lastMinimalGUIWidth = screensize - locationX;
		}
		
		if(locationX < leftmostPosGUI){
			gui.setLocation(locationX, yPos);
		}
		// Cleared before gui.setDrawSize, so that a following setDrawSize resizes instead of
		// relocating again.
		minimalWorkingPanelWidthReached = false;

		gui.setSize(lastMinimalGUIWidth, gui.getHeight());
		
		gui.setDrawSize(true);
		
		gui.paintAll(getGraphics());
		
	}
	
}
