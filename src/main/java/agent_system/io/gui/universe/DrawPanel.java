package agent_system.io.gui.universe;

import agent_system.Commander;
import agent_system.agent.Agent2D;
import agent_system.global.GlobalConstants;
import agent_system.io.gui.Agent2DComparator;
import agent_system.io.gui.AgentGUI;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.event.MouseEvent;
import java.awt.image.BufferStrategy;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.TreeMap;

import javax.swing.event.MouseInputAdapter;

/**
 * This class draws all changes of the universepanel to the display
 * by buffer flipping. Changes are due to:<br>
 * <ul>
 * 	<li>new iteration string,</li>
 * 	<li>error texts</li>
 * 	<li>grid size, changed grid format (agentsizes)</li>
 * 	<li>changes of existing agents</li>
 * 	<li>new agents on screen</li>
 * 	<li>agents exiting the current displayed section in the outer world</li>
 * 	<li>tooltips - clicks on specified positions</li>
 * </ul>
 */
public class DrawPanel extends Canvas {
	protected AgentGUI gui;
	public static final int MINIMAL_NUM_OF_TOOLTIP_LINES = 6;
	
	
	/*-----------------------------------------------------------------------*
	 *                 	Members                                *
	 *-----------------------------------------------------------------------*/
	private static final long serialVersionUID = 1L;
	private static int ERROR_POS_X = 8*AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()]+AgentGUI.getAgentIndex()*3;
	private static int ERROR_POS_Y = AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()]-3;
	private ArrayList agents = new ArrayList();
	private String error = "";
	private String status = "";
	private BufferStrategy buffer;
	private BufferedImage bufferedImage;
	private GraphicsConfiguration gc;
	private Graphics2D g2d = null;
	private static Range2DDirectory rangeDirectory = new Range2DDirectory();
	private static Range2DComparator rangeComp = new Range2DComparator();
	private static TreeMap rangeMap = new TreeMap(rangeComp);
	private static Agent2DComparator agentComp = new Agent2DComparator();
	private TreeMap toolTips = new TreeMap(agentComp);
	private AgentPopupMenu openedMenu;
	private static ErrorPopupMenu errorMenu = null;
	private static boolean newSize = false;
	private static boolean renderWindow = false;
	private static int windowX = 0, windowY = 0, windowWidth = 0, windowHeight = 0;
	private int[] H = {9, 11, 13, 15};
	private int[] D = {2, 2, 3, 3};
	private int[] d = {1, 1, 1, 1};
	private int[] lUnatt = {3, 5, 5, 5};
	private int[] lAtt = {5, 5, 7, 7};
	private int[] hAtt = {2, 2, 2, 2};
	private int[] fontSize = {12, 13, 14, 15};
	private ToolTipListener tooltipListener = new ToolTipListener();
	private static boolean verboseTooltips = false;
	
	/*-----------------------------------------------------------------------*
	 *                 	Methods                                *
	 *-----------------------------------------------------------------------*/
	/**
	 * Creates a new drawpanel
	 * @param gui - the frame
	 * @param universePanel - the universepanel this drawpanel displays
	 */
	public DrawPanel(AgentGUI gui, UniversePanel universePanel) {
		this.gui = gui;
		this.setIgnoreRepaint(true);
		this.addKeyListener(universePanel.getSteerPanel().getKeyListener());
		this.addMouseListener(tooltipListener);
		addErrorToolTip();
	}
	
	/**
	 * Initializes the canvas
	 * Creates a buffer strategy for buffer flipping
	 * and gets the default graphics configuration
	 */
	public void init() {
		if (Commander.debug)
			System.out.println("~~~~~~~~~~~~~~~~~~~~ DRAWPANEL.init, displayable? " +this.isDisplayable()+" "+Thread.currentThread().getName()+" ~~~~~~~~~~~~~~~~~~~~");
		//creates a strategy with two buffers
		createBufferStrategy(2);
		if (Commander.debug)
			System.out.println("~~~~~~~~~~~~~~~~~~~~ DRAWPANEL.init, after createBuffer Strategy "+Thread.currentThread().getName()+" ~~~~~~~~~~~~~~~~~~~~");
		//get the buffer strategy created above
		buffer = getBufferStrategy();
		//construct a new object from the system's default graphics environment
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		//get device and configuration of the displayable screen of the system
		GraphicsDevice gd = ge.getDefaultScreenDevice();
		gc = gd.getDefaultConfiguration();
	}
	
	/**
	 * {@link java.awt.Component#setSize(int, int)}
	 */
	public void setSize(int width, int height) {
		if (Commander.debug)
			System.out.println("~~~~~~~~~~~~~~~~~~~~ DrawPanel.setSize ~~~~~~~~~~~~~~~~~~~~");
		int oldWidth = new Double(this.getSize().getWidth()).intValue();
		int oldHeight = new Double(this.getSize().getHeight()).intValue();
		super.setSize(width, height);
		if (oldWidth != width || oldHeight != height)
			newSize = true;
	}
	
	/**
	 * Refreshes canvas and repaints all agents contained in the 
	 * agents list.
	 */
	public void renderAll() {
		rangeDirectory.init();
		if (Commander.debug)
			System.out.println("~~~~~~~~~~~~~~~~~~~~ DrawPanel.renderAll, newSize? "+newSize+" "+Thread.currentThread().getName()+" ~~~~~~~~~~~~~~~~~~~~");
		if (newSize)
			createStrategy();
		else if (bufferedImage == null)
			createBackBuffer();
		Graphics graphics = null;
		try{
			g2d = bufferedImage.createGraphics();
			//clear screen
			g2d.setColor(GlobalConstants.COLOR_BACKGROUND);
			g2d.fillRect(0, 0, (int)getSize().getWidth(), (int)getSize().getHeight());
			g2d.setBackground(GlobalConstants.COLOR_BACKGROUND);
			drawIter();
			if (error.length()>0)
				drawError();
			drawStatus();
			drawGrid();
			//clear ranges
			rangeMap.clear();
			addErrorRange();
			toolTips.clear();
			for (int i=0; i<agents.size(); i++){
				Agent2D agent = (Agent2D) agents.get(i);
				drawRealAgent(agent);
			}
			graphics = buffer.getDrawGraphics();
			graphics.drawImage(bufferedImage, 0, 0, null);
			//flip buffer, if the contents are not lost
			if (!buffer.contentsLost())
				buffer.show();
		}finally{
			//dispose of the graphic context to free resources
			if (graphics != null)
				graphics.dispose();
			if (g2d != null)
				g2d.dispose();
		}
	}
			
	/**
	 * Repaints only changed, disappeared and new agents, agents
	 * exiting the current display section and errors and status.
	 */
	public void renderChanged() {
		if (Commander.debug)
			System.out.println("~~~~~~~~~~~~~~~~~~~~ DrawPanel.renderChanged, newSize? "+newSize+" "+Thread.currentThread().getName()+" ~~~~~~~~~~~~~~~~~~~~");
		if (bufferedImage == null)
			createBackBuffer();
		Graphics graphics = null;
		try{
			g2d = bufferedImage.createGraphics();
			g2d.setBackground(GlobalConstants.COLOR_BACKGROUND);
			drawIter();
			if (error.length()>0)
				drawError();
			drawStatus();
			//clear areas which agents left
			clearOldAgents();
			//draw the grid again = let the drawn agents look intersected
			drawGrid();
			for (int i=0; i<agents.size(); i++){
				Agent2D agent = (Agent2D) agents.get(i);
				if (agent.isChanged() || agent.isChangedLast()||agent.getPosition().getX()%5==0 || (agent.getPosition().getY()+1)%5==0)
					drawRealAgent(agent);
			}
			graphics = buffer.getDrawGraphics();
			graphics.drawImage(bufferedImage, 0, 0, null);
			//flip buffer, if the contents are not lost
			if (!buffer.contentsLost())
				buffer.show();
		}finally{
			//dispose of the graphic context to free resources
			if (graphics != null)
				graphics.dispose();
			if (g2d != null)
				g2d.dispose();
		}		
	}	

	/**
	 * Redraws the area covered by the last closed tooltip
	 */
	public void renderWindow() {
		if (!renderWindow)
			return;
		g2d = bufferedImage.createGraphics();
		int xLast = windowX+windowWidth;
		int yLast = windowY+windowHeight;
		int xFirst = windowX-AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()];
		int yFirst = windowY-AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()];
		if (xFirst<0)xFirst=0;
		if (yFirst<0)yFirst=0;
		//clear screen
		g2d.setColor(GlobalConstants.COLOR_BACKGROUND);
		g2d.fillRect(xFirst+AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()]
		            ,yFirst+AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()]
		            ,xLast-xFirst-AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()]
		            ,yLast-yFirst-AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()]);
		drawIter();
		drawGrid();
		drawError();
		drawStatus();
		int xOffset = gui.getMinX();
		int yOffset = gui.getMaxY();
		for (int i=0; i<agents.size(); i++){
			Agent2D agent = (Agent2D) agents.get(i);
			int px = (agent.getPosition().getX()-xOffset)*AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()];
			int py = (yOffset-agent.getPosition().getY()+1)*AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()];	
			if ((px>xFirst && px<xLast)&&(py>yFirst&&py<yLast)||agent.getPosition().getX()%5==0 || (agent.getPosition().getY()+1)%5==0)
				drawRealAgent(agent);
		}
		Graphics graphics = buffer.getDrawGraphics();
		graphics.drawImage(bufferedImage, 0, 0, null);
		if (!buffer.contentsLost())
			buffer.show();
		((UniversePanel)getParent().getParent()).getSteerPanel().grabFocusToNext();
		renderWindow=false;
	}
	
	/**
	 * Renders the frame (error, status) only
	 */
	public void renderError() {
		if (Commander.debug)
			System.out.println("~~~~~~~~~~~~~~~~~~~~ DrawPanel.renderError, newSize? "+newSize+" "+Thread.currentThread().getName()+" ~~~~~~~~~~~~~~~~~~~~");
			if (bufferedImage == null)
				createBackBuffer();
			Graphics graphics = null;
			try{
				g2d = bufferedImage.createGraphics();
				g2d.setBackground(GlobalConstants.COLOR_BACKGROUND);
				if (error.length()>0)
					drawError();
				drawStatus();
				graphics = buffer.getDrawGraphics();
				graphics.drawImage(bufferedImage, 0, 0, null);
				//flip buffer, if the contents are not lost
				if (!buffer.contentsLost())
					buffer.show();
			}finally{
				//dispose of the graphic context to free resources
				if (graphics != null)
					graphics.dispose();
				if (g2d != null)
					g2d.dispose();
			}
		}	
	
	/**
	 * Sets the array list of agents and their values to draw
	 * @param agents - array containing Agent2D objects
	 */
	public void setAgents(ArrayList agents) {
		this.agents = agents;		
	}
	
	/**
	 * Sets the error string
	 * @param error - to be displayed
	 */
	public void setError(String error) {
		if (error==null)error="";
		this.error = error;
		if (error.length()>0){
			errorMenu.addError(error);
			addErrorRange();
		}else{
			errorMenu.removeErrors();
			removeErrorRange();
		}
	}
	
	/**
	 * Sets the status string
	 * @param text1 - in first part of left division
	 * @param text2 - in second part of left division
	 * @param text3 - first part of right division
	 * @param text4 - second part of right division
	 */
	public void setStatus(String text1, String text2, String text3, String text4) {
		status  = (text1 != null)?"  |  "+text1:"";
		status += (text2 != null)?"  |  "+text2:"";
		status += (text3 != null)?"  |  "+text3:"";
		status += (text4 != null)?"  |  "+text4:"";
		status += "  |";
	}
	
	/**
	 * Adds an error to the error menu and displays it
	 * @param error - to be displayed
	 */
	public void addError(String error) {
		if (error == null)return;
		if (error.length()>0) {
			errorMenu.addError(error);
			this.error = error;
			addErrorRange();
		}		
	}
	
	/**
	 * Disables current opened tooltip
	 */
	public void disableTooltips() {
		if(openedMenu!=null && openedMenu.isShowing()){
			openedMenu.setVisible(false);
		}
	}

	/*-------------------------------------------------------------------------------- *
	 *                  private                                                    *
	 * --------------------------------------------------------------------------------*/
	/**
	 * (Re-)creates a buffer strategy with 2 buffers
	 * Refreshes BufferedImage according to current size
	 */
	private void createStrategy() {
		if (Commander.debug)
			System.out.println("~~~~~~~~~~~~~~~~~~~~ DrawPanel.createStrategy "+Thread.currentThread().getName()+" ~~~~~~~~~~~~~~~~~~~~");
		init();
		while  (gc ==null);
		createBackBuffer();
		newSize = false;
	}
	
	/**
	 * Initializes the BufferedImage according to the current size
	 */
	private void createBackBuffer() {
		if (Commander.debug)
			System.out.println("~~~~~~~~~~~~~~~~~~~~ DrawPanel.createBackBuffer "+Thread.currentThread().getName()+" ~~~~~~~~~~~~~~~~~~~~");
		int width = new Double(this.getSize().getWidth()).intValue();
		int height = new Double(this.getSize().getHeight()).intValue();
		bufferedImage = gc.createCompatibleImage(width, height);
	}

	/**
	 * Draws current iteration string at the top of the screen
	 */
	private void drawIter() {
		int endX = gui.getDrawWidth()*AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()]-1;
		//clear the previous iteration string with the background color
		g2d.setColor(GlobalConstants.COLOR_BACKGROUND);
		g2d.fillRect(0, 0, endX, AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()]-1); //clear String
		g2d.setColor(GlobalConstants.COLOR_TEXT);
		Font font = new Font(g2d.getFont().getFontName(), Font.PLAIN,fontSize[AgentGUI.getAgentIndex()]);
		g2d.setFont(font);
		g2d.drawString(gui.getIterationString(), 2*AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()], ERROR_POS_Y);
	}
	
	/**
	 * Draws error label
	 */
	private void drawError() {
		int endX = gui.getDrawWidth()*AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()]-1;
		//clear the previous error string with the background color
		g2d.setColor(GlobalConstants.COLOR_BACKGROUND);
		g2d.fillRect(ERROR_POS_X, 0, endX, AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()]-1); //clear String
		g2d.setColor(GlobalConstants.COLOR_ERROR);
		Font font = new Font(g2d.getFont().getFontName(), Font.PLAIN,fontSize[AgentGUI.getAgentIndex()]);
		g2d.setFont(font);
		//draw addable label if more than one panel is opened in error menu
		if (errorMenu.getOpenedComponentsCount()>1)
			g2d.drawString("+   "+error, ERROR_POS_X, ERROR_POS_Y);
		else
			g2d.drawString(error, ERROR_POS_X, ERROR_POS_Y);

	}
	
	/**
	 * Draws status information in a label
	 */
	private void drawStatus() {
		if (status.length()==0)return;
		int endX = gui.getDrawWidth()*AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()]-1;
		g2d.setColor(GlobalConstants.COLOR_ERROR);
		Font font = new Font(g2d.getFont().getFontName(), Font.PLAIN,fontSize[AgentGUI.getAgentIndex()]);
		g2d.setFont(font);
		g2d.drawString(status, endX-300, ERROR_POS_Y);
	}
	
	/**
	 * Draws the grid, starting and ending at
	 * the current gui position(x,y) and for
	 * every 5th position a single line will
	 * be drawn in both (up and right) directions
	 */
	private void drawGrid() {
		g2d.setColor(GlobalConstants.COLOR_GRID);
		int xOffset = gui.getMinX();
		int yOffset = gui.getMinY();
		int beginX = 0;
		int endX = gui.getDrawWidth()*AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()]-1;
		int beginY = gui.getDrawHeight()*AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()]-1;
		int endY = AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()];
		int x=-1;
		int y=-1;
		//bounding box
		g2d.drawLine(beginX, endY, endX, endY);
		g2d.drawLine(endX, beginY, endX, endY);
		g2d.drawLine(beginX, beginY, beginX, endY);
		g2d.drawLine(beginX, beginY, endX, beginY);		
		//label the lines with numbers
		g2d.setColor(GlobalConstants.COLOR_GRID);
		Font font = new Font(g2d.getFont().getFontName(), Font.PLAIN,fontSize[AgentGUI.getAgentIndex()]);
		g2d.setFont(font);
		int firstLineX = calcFirstLine(xOffset, 5);
		int firstLineY = calcFirstLine(yOffset, 5);
		for (int i=firstLineX; i<gui.getDrawWidth(); i+=5){
			x = i*AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()];
			g2d.drawLine(x, beginY, x, endY);
			g2d.drawString(String.valueOf(i+xOffset), x+1, beginY-2);
		}
		for (int i=firstLineY; i<gui.getDrawHeight()-1; i+=5){
			y = (gui.getDrawHeight()-i)*AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()];
			g2d.drawLine(beginX, y, endX, y);
			Range2D range = rangeDirectory.getRangeToPosition(beginX+1, y-2);
			//dont draw if an agent is at this position (to prevent overlapping)
			if (!rangeMap.containsKey(range))
				g2d.drawString(String.valueOf(i+yOffset), beginX+1, y-2);
		}		
	}
	
	/**
	 * Calculates the first line to be drawn starting from
	 * the current position on
	 * @param val - one of the world coordinates
	 * @param div - division to calculate from
	 * @return distance to the next line on a div-division value
	 */
	private int calcFirstLine(int val, int div) {
		int rest = val % div;
		int returnValue = 0;
		if (rest>=0) returnValue = val+div-rest;
		else returnValue = val-rest;
		return returnValue-val;
	}
	
	/**
	 * Checks each agent if it has changed its possition
	 * and clears the last position on screen
	 */
	private void clearOldAgents() {
		int xOffset = gui.getMinX();
		int yOffset = gui.getMaxY();
		for (int i=0; i<agents.size(); i++){
			Agent2D agent = (Agent2D) agents.get(i);
			if (agent.isChanged() && agent.getPositionLast()!=null) {					
				int pxOld = (agent.getPositionLast().getX()-xOffset)*AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()];
				int pyOld = (yOffset-agent.getPositionLast().getY()+1)*AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()];
				clearField(pxOld, pyOld, AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()],AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()]);
			}
		}
	}
	
	/**
	 * Determines the position of vertical and horizontal
	 * lines to be drawn (depending on the size of the squares)
	 * and calls clearField and drawLine
	 * @param agent - object to be drawn
	 */
	private void drawRealAgent(Agent2D agent) {
		int x = AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()]/2;
		int diff1 = (AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()]-H[AgentGUI.getAgentIndex()])/2;
		int diff2 = (AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()]+H[AgentGUI.getAgentIndex()])/2;
		int ll1 = lUnatt[AgentGUI.getAgentIndex()]/2;
		int ll2 = lAtt[AgentGUI.getAgentIndex()]/2;
		int val0 = 0;//left border
		int val1 = d[AgentGUI.getAgentIndex()];
		int val2 = diff1-1;
		int val5 = x-ll2; //begin of agent long line
		int val6 = x-ll1; //begin of agent short line
		int val7 = x; 	  //middle of box
		int val8 = x+ll1; //end of agent small line
		int val9 = x+ll2; //end of agent long line
		int val12= diff2; 
		int val13= AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()]-hAtt[AgentGUI.getAgentIndex()]-d[AgentGUI.getAgentIndex()]+1;
		int val14= AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()]-d[AgentGUI.getAgentIndex()];
		
		int xOffset = gui.getMinX();
		int yOffset = gui.getMaxY();
		int px = (agent.getPosition().getX()-xOffset)*AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()];
		int py = (yOffset-agent.getPosition().getY()+1)*AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()];
		removeOldRange(agent);
		if (!isOnDisplay(px,py))
			return;
		clearField(px+1, py+1, AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()]-2, AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()]-2);			
		if (gui.isPaintDetailsSet())
			addToolTip(agent, px, py);
		Color agentColor = AgentGUI.getCommander().getAgentColor(agent);
		g2d.setColor(agentColor);
		int rectNr = D[AgentGUI.getAgentIndex()];
		int width = H[AgentGUI.getAgentIndex()]-1;
		int start = diff1;
		while (rectNr>0) {
			g2d.drawRect(px+start, py+start, width, width);
			start ++;
			width-=2;
			rectNr--;
		}
		if (agent.getAttachedNeighbours().getAttachment("S")=='1'){
			g2d.setColor(GlobalConstants.COLOR_ATTACHED_ARM);
			g2d.drawLine(px+val5, py+val14, px+val9, py+val14);
			g2d.drawLine(px+val7, py+val12, px+val7, py+val13);
		}else{
			g2d.setColor(agentColor);
			g2d.drawLine(px+val6, py+val13, px+val8, py+val13);
			g2d.drawLine(px+val7, py+val12, px+val7, py+val12);
		}
		if (agent.getAttachedNeighbours().getAttachment("W")=='1'){
			g2d.setColor(GlobalConstants.COLOR_ATTACHED_ARM);
			g2d.drawLine(px+val0, py+val5, px+val0, py+val9);
			g2d.drawLine(px+val1, py+val7, px+val2, py+val7);
		}else{
			g2d.setColor(agentColor);
			g2d.drawLine(px+val1, py+val6, px+val1, py+val8);
			g2d.drawLine(px+val2, py+val7, px+val2, py+val7);
		}
		if (agent.getAttachedNeighbours().getAttachment("E")=='1'){
			g2d.setColor(GlobalConstants.COLOR_ATTACHED_ARM);
			g2d.drawLine(px+val14, py+val5, px+val14, py+val9);
			g2d.drawLine(px+val12, py+val7, px+val13, py+val7);
		}else{
			g2d.setColor(agentColor);
			g2d.drawLine(px+val13, py+val6, px+val13, py+val8);
			g2d.drawLine(px+val12, py+val7, px+val12, py+val7);
		}
		if (agent.getAttachedNeighbours().getAttachment("N")=='1'){
			g2d.setColor(GlobalConstants.COLOR_ATTACHED_ARM);
			g2d.drawLine(px+val5, py+val0, px+val9, py+val0);
			g2d.drawLine(px+val7, py+val1, px+val7, py+val2);
		}else{
			g2d.setColor(agentColor);
			g2d.drawLine(px+val6, py+val1, px+val8, py+val1);
			g2d.drawLine(px+val7, py+val2, px+val7, py+val2);
		}
	}
	
	/**
	 * Clears the rectangular area between (x;y) and (x+width;y+height)
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	private void clearField(int x, int y, int width, int height) {
		g2d.setColor(GlobalConstants.COLOR_BACKGROUND);
		g2d.fillRect(x, y, width, height);
	}
	
	/**
	 * Checks if the point (px,py) is inside the current
	 * agent display range
	 * @param px - x-coordinate of agent
	 * @param py - y-coordinate of agent
	 * @return true if in this part of display area, false otherwise
	 */
	private boolean isOnDisplay(int px, int py) {
		int beginX = 0;
		int endX = gui.getDrawWidth()*AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()]-1;
		int beginY = AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()];
		int endY = gui.getDrawHeight()*AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()]-1;
		if (px>=beginX && px<=endX && py>=beginY && py<=endY )
			return true;
		return false;
	}

	/**
	 * Creates or edits a tooltip menu for the specified agent range
	 * at the collected position. A range will be added to the collection
	 * of all tooltips if it does not already exist
	 * @param agent - the agent to be mapped to the specified range
	 * @param px - x-position of agent on the 2D component
	 * @param py - y-position of agent on the 2D component
	 */
	private void addToolTip(Agent2D agent, int px, int py) {
		Range2D range = new Range2D(px, py, px+AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()]-1, py+AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()]-1);
		if (rangeMap.containsKey(range)) 
			rangeMap.remove(range);
		rangeMap.put(range, agent);
		AgentPopupMenu menu = null;
		if (toolTips.containsKey(agent))
			menu = (AgentPopupMenu) toolTips.get(agent);
		else{
			menu = new AgentPopupMenu();
			menu.setAgent(agent);
			menu.setBackground(GlobalConstants.COLOR_TOOLTIP); 
			menu.setForeground(GlobalConstants.COLOR_TOOLTIP_TEXT);
			menu.pack();
		}
		Font font = new Font(g2d.getFont().getFontName(), Font.BOLD, fontSize[AgentGUI.getAgentIndex()]);
		menu.setFont(font);
		menu.storeValues();
		menu.setVisible(false);
		if (!toolTips.containsKey(agent))
			toolTips.put(agent, menu);
	}

	/**
	 * Creates and hides an error tooltip menu
	 */
	private void addErrorToolTip() {
		errorMenu = new ErrorPopupMenu();
		errorMenu.setBackground(GlobalConstants.COLOR_BACKGROUND); 
		errorMenu.setForeground(GlobalConstants.COLOR_ERROR);
		errorMenu.pack();
		errorMenu.setVisible(false);
	}
	
	/**
	 * Updates the error label position and maps the error range
	 * to the error menu if more than one error panel is opened
	 */
	private static void addErrorRange() {
		ERROR_POS_X = 7*AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()];
		ERROR_POS_Y = AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()]-3-AgentGUI.getAgentIndex();
		if (errorMenu.getOpenedComponentsCount()>1){
			Range2D range = new Range2D(ERROR_POS_X, 0, ERROR_POS_X+AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()]-1, AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()]-1);
			if (!rangeMap.containsKey(range))
					rangeMap.put(range, errorMenu);
		}
	}

	/**
	 * Removes the error range from the range map
	 */
	private void removeErrorRange() {
		Range2D range = new Range2D(ERROR_POS_X, 0, ERROR_POS_X+AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()]-1, AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()]-1);
		if (rangeMap.containsKey(range))
			rangeMap.remove(range);
	}
	
	/**
	 * Removes the range on an tooltip to be removed from the
	 * range-agent assoziation
	 * @param agent - the agent whose old range is job
	 */
	private void removeOldRange(Agent2D agent) {
		int xOffset = gui.getMinX();
		int yOffset = gui.getMaxY();
		Range2D range;
		if (agent.getPositionLast()!=null){
			int px = (agent.getPositionLast().getX()-xOffset)*AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()];
			int py = (yOffset-agent.getPositionLast().getY()+1)*AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()];
		    range = new Range2D(px, py, px+AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()]-1, py+AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()]-1);
			if (rangeMap.containsKey(range)) {
				Agent2D agentFound = (Agent2D) rangeMap.get(range);
				if (agentFound.getId()==agent.getId())
					rangeMap.remove(range);
			}
		}else{
			int px = (agent.getPosition().getX()-xOffset)*AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()];
			int py = (yOffset-agent.getPosition().getY()+1)*AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()];
		    range = new Range2D(px, py, px+AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()]-1, py+AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()]-1);
			if (rangeMap.containsKey(range)) {
				Agent2D agentFound = (Agent2D) rangeMap.get(range);
				if (agentFound.getId()==agent.getId())
					rangeMap.remove(range);
			}
		}
	}
	/*-------------------------------------------------------------------------------- *
	 *                  public                                                     *
	 * --------------------------------------------------------------------------------*/
	
	public static void verboseTooltips(boolean verbose) {
		verboseTooltips = verbose;
	}
	
	/*===============================================================*
	 *                   inner helper class	                         *
	 /*===============================================================*/
	/**
	 * This class is the listener on the canvas of this drawpanel,
	 * actual agent-to-area association is done inside drawRealAgent()
	 */
	private class ToolTipListener extends MouseInputAdapter {

		public void mouseReleased(MouseEvent e) {
			if (errorMenu != null && errorMenu.isVisible())
				errorMenu.setVisible(false);
			else if (openedMenu !=null && openedMenu.isVisible() && openedMenu.isShowing()) {
				int x = ((int)openedMenu.getLocationOnScreen().getX()-(int)getLocationOnScreen().getX());
				int y = ((int)openedMenu.getLocationOnScreen().getY()-(int)getLocationOnScreen().getY());
				openedMenu.setVisible(false);
				windowX=x;
				windowY=y;
				windowWidth=openedMenu.getWidth();
				windowHeight=openedMenu.getHeight();
			}
			renderWindow=true;
			gui.renderWindow();
		}
		
		public void mousePressed(MouseEvent e) {
			if (verboseTooltips)return;
			int xPos = e.getPoint().x;
			int yPos = e.getPoint().y;
			//hide tooltip
			if(openedMenu!=null && openedMenu.isVisible()){
				openedMenu.setVisible(false);
				return;
			}
			try {
				Range2D range = rangeDirectory.getRangeToPosition(xPos, yPos);
				if (rangeMap.containsKey(range)) {
					Object obj = rangeMap.get(range);
					if (obj instanceof ErrorPopupMenu) {
						ErrorPopupMenu menu = (ErrorPopupMenu) obj;
						if (menu != null) {
							setErrorLocation(xPos, yPos);
							menu.setVisible(true);
						}
					}
					else {
						Agent2D foundAgent = (Agent2D) obj;
						openedMenu = (AgentPopupMenu) toolTips.get(foundAgent);						
						if (openedMenu != null) {
							setLocation(foundAgent, openedMenu);
							openedMenu.setVisible(true);
						}
					}
				}
			} catch (IllegalArgumentException ex) {};
		}
		
		/**
		 * Calculates the location of the tooltip menu
		 * @param agent - the agent a popup menu is assigned to
		 * @param menu - the menu to be positioned
		 */
		private void setLocation(Agent2D agent, AgentPopupMenu menu) {
			int xOffset = gui.getMinX();
			int yOffset = gui.getMaxY();
			int px = (agent.getPosition().getX()-xOffset)*AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()];
			int py = (yOffset-agent.getPosition().getY()+1)*AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()];
			int x = px+gui.getX();
			int y = 3+py+gui.getY()+gui.getTopBorder()-AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()]*3-menu.getOpenedComponentsCount()*16;
			menu.setLocation(x, y);
		}

		/**
		 * Sets the error tooltip to the current mouse position
		 * @param px - current position coordinate on the mousecursor
		 * @param py - current position coordinate on the mousecursor
		 */
		private void setErrorLocation(int px, int py) {
			int x = px+gui.getX();
			int y = 3+py+gui.getY()+gui.getTopBorder()-AgentGUI.getAgentSize()[AgentGUI.getAgentIndex()]*3-errorMenu.getOpenedComponentsCount()*16;
			errorMenu.setLocation(x, y);
		}
	}
}
