package agent_system.io.gui.creator;

import agent_system.Commander;
import agent_system.agent.Agent2D;
import agent_system.global.GlobalConstants;
import agent_system.global.Position2D;
import agent_system.global.Position2DComparator;
import agent_system.io.gui.AgentGUI;
import agent_system.io.gui.universe.Range2D;
import agent_system.io.gui.universe.Range2DComparator;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferStrategy;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

import javax.swing.event.MouseInputAdapter;

/**
 * The Canvas to draw the agents on.
 */
public class DrawPanelCreator extends Canvas   {
  protected AgentGUI gui;
  private MouseCreatorIFIn mouseCreatorIF;
  private static final long serialVersionUID = 1L;
  
  protected static Position2DComparator positionComparator = 
    new Position2DComparator();
  private TreeMap agents = new TreeMap(positionComparator);
 
  private BufferStrategy buffer;
  private BufferedImage bufferedImage;
  private GraphicsConfiguration gc;

  private Graphics2D g2d = null;
  
  
  protected static Range2DDirectory rangeDirectory = new Range2DDirectory();
  private static Range2DComparator rangeComp = new Range2DComparator();
  protected static TreeMap rangeMap= new TreeMap(rangeComp);
  
  private static boolean newSize = false;
  
 
  /**
   * Arm (central rectangle) height
   */
  private int[] H = {9, 11, 13, 15};
  /**
   * Number of nested rectangles drawn for the agent body
   */
  private int[] D = {2, 2, 3, 3};
  /**
   * Distance of the arms from the cell border
   */
  private int[] d = {1, 1, 1, 1};
  /**
   * Length arrow unattached
   */
  private int[] lUnatt = {3, 5, 5, 5};
  /**
   * Length arrow attached
   */
  private int[] lAtt = {5, 5, 7, 7};
  /**
   * Height of arrow attached
   */
  private int[] hAtt = {2, 2, 2, 2};

  private int[] fontSize = {12, 13, 14, 15};
  
  private static int rightmostXPosition = 0;
  private static int bottommostYPosition = 0;
    
  private ToolTipListener tooltipListener;
  private MyMouseMotionListener motionListener;
  
  
  /**
   * Constant for initialization of <code>int[]</code> arrays used in this class.
   */
  protected static final int INIT_VALUE = Integer.MIN_VALUE;
  
  /**
   * For adding new agents by drawing a single line on the grid.
   */
  private int[] linePosAdd = {INIT_VALUE, INIT_VALUE, INIT_VALUE, INIT_VALUE};

  /**
   * For deleting agents by drawing a single line on the grid. 
   */
  private int[] linePosDel = {INIT_VALUE, INIT_VALUE, INIT_VALUE, INIT_VALUE};
  
  /**
   * For selecting agents by drawing a single line on the grid. 
   */
  private int[] linePosSel = {INIT_VALUE, INIT_VALUE, INIT_VALUE, INIT_VALUE};
  
  /**
   * For adding new agents by drawing a rectangle on the grid.
   */
  private int[] rectPosAdd = {INIT_VALUE, INIT_VALUE, INIT_VALUE, INIT_VALUE};

  /**
   * For deleting agents by drawing a rectangle on the grid. 
   */
  private int[] rectPosDel = {INIT_VALUE, INIT_VALUE, INIT_VALUE, INIT_VALUE};
  
  /**
   * For selecting agents by drawing a rectangle on the grid. 
   */
  private int[] rectPosSel = {INIT_VALUE, INIT_VALUE, INIT_VALUE, INIT_VALUE};
  
  /**
   * For special treatment, if an agent already exists where a preview agent
   * is drawn with <code>rectPosAdd[0], rectPosAdd[1]</code> as 
   * <code>Position2D</code>
   */
  private boolean wasRectTempAgentBeforeChange = false;
  
  /**
   * For special treatment, if an agent already exists where a preview agent
   * is drawn with <code>linePosAdd[0], linePosAdd[1]</code> as 
   * <code>Position2D</code>
   */
  private boolean wasLineTempAgentBeforeChange = false;

  private int numOfSelected = 0;
  
  /**
   * Selection color for unattached agents.
   */
  private static final Color SELECTION_COLOR_DETACHED = Color.ORANGE;
  /**
   * Selection color for attached agents.
   */
  private static final Color SELECTION_COLOR_ATTACHED = Color.RED;
  
  /**
   * Border color of selected agents. 
   */
  private static final Color SELECTION_COLOR_BORDER = Color.GRAY;
  	  
  /**
   * Creates new <code>DrawPanelCreator</code>. Used to draw agents on the grid.
   * 
   * @param gui the AgentGUI
   * @param creatorPanel for mouse actions
   */  
  public DrawPanelCreator(AgentGUI gui, MouseCreatorIFIn creatorPanel) {
    this.gui = gui;
    this.mouseCreatorIF = creatorPanel;
    setIgnoreRepaint(true);
    
    
    tooltipListener = new ToolTipListener();
		addMouseListener(tooltipListener);
		
    motionListener = new MyMouseMotionListener();
    this.addMouseMotionListener(motionListener);
  }
  
  /**
   * Adds a <code>KeyListener</code> to this <code>Canvas</code>.
   * 
   * @param l the KeyListener
   */
  public void setKeyListener(KeyListener l) {
    addKeyListener(l);
  }
  
  /**
   * Initializes this <code>Canvas</code>. The <code>BufferStrategy</code> and
   * <code>GraphicsConfiguration</code> are initialized.
   * Method must be called after the creation of the <code>Canvas</code> but before the
   * initial call to the draw method, to enable creation of the necessary
   * objects.
   */
  public void init() {
    if (Commander.debug) {
      System.out.println("~~~~~~~~~~~~~~~~~~~~ DrawPanelCreator.init, displayable? " 
          +  isDisplayable() + " " + Thread.currentThread().getName() + " ~~~~~~~~~~~~~~~~~~~~");
    }
    createBufferStrategy(2);
    if (Commander.debug) {
      System.out.println("~~~~~~~~~~~~~~~~~~~~ DrawPanelCreator.init, after createBuffer Strategy"
          +  " " + Thread.currentThread().getName() + " ~~~~~~~~~~~~~~~~~~~~");
    }
    buffer = getBufferStrategy();
    
    GraphicsEnvironment ge =     
      GraphicsEnvironment.getLocalGraphicsEnvironment();
    GraphicsDevice gd = ge.getDefaultScreenDevice();
    gc = gd.getDefaultConfiguration();  
    
  }
  
  /**
   * Sets the size of the <code>Canvas</code>. If the size has changed, the
   * buffers are recreated at the next rendering.
   * 
   * @param width the width in pixel
   * @param height the height in pixel
   */
  public void setSize(int width, int height) {
    if (Commander.debug) {
      System.out.println("#################### DrawPanelCreator.setDrawSize ####################");
    }
    int oldWidth = new Double(getSize().getWidth()).intValue();
    int oldHeight = new Double(getSize().getHeight()).intValue();
    
    super.setSize(width, height);
    if ((oldWidth != width) || (oldHeight != height)) {
      newSize = true;
    }
  }
  
  /**
   * Render all agents on the <code>Canvas</code>.
   */
  public void renderAll() {
    rangeDirectory.init();
    
    if (Commander.debug) {
      System.out.println("~~~~~~~~~~~~~~~~~~~~ DrawPanelCreator.renderAll" 
          +  ", newSize? " + newSize + " " + Thread.currentThread().getName() + " ~~~~~~~~~~~~~~~~~~~~");
    }
    if (newSize) {
      createStrategy();
    } else  {
      if (bufferedImage == null) {
        createBackBuffer();
      }      
    }
    
	
    
    Graphics graphics = null;
    try {
      g2d = bufferedImage.createGraphics();
      g2d.setColor(GlobalConstants.COLOR_BACKGROUND);
      g2d.fillRect(0, 0, (int) getSize().getWidth(), (int) getSize().getHeight());
      g2d.setBackground(GlobalConstants.COLOR_BACKGROUND);
      drawGrid();
      rangeMap.clear();
        
      Iterator iter = agents.values().iterator();
      while (iter.hasNext()) {
        Agent2D agent = (Agent2D) iter.next();
        drawRealAgent(agent);
      }
      // draw possible temporarely added agents (which are drawn by dragging mouse one cell) 
      if (linePosAdd[2] != INIT_VALUE) {
        drawLineAdd();
      }
      if (rectPosAdd[2] != INIT_VALUE) {
        drawRectAdd();
      }
  
      // draw "temporarely removed" agents
      if (linePosDel[2] != INIT_VALUE) {
        drawLineDel();
      }
      if (rectPosDel[2] != INIT_VALUE) {
        drawRectDelete();
      }
  
      // draw selection lines and rectangles
      if (linePosSel[2] != INIT_VALUE) {
        drawLineSel();
      }
      if (rectPosSel[2] != INIT_VALUE) {
        drawRectSel();
      }
      
      graphics = buffer.getDrawGraphics();
      graphics.drawImage(bufferedImage, 0, 0, null);
      if(!buffer.contentsLost()) {
        buffer.show();
      }
    } finally {
      if (graphics != null) {
        graphics.dispose();
      }
      if (g2d != null) {
        g2d.dispose();
      }  
    }
  }
  
  /**
   * Adds a temporary agent as the first point of a line of agents to add.
   * 
   * @param agent the temporary agent
   */
  public void addFirstTemporaryLineAgent(Agent2D agent) {
    if (agents.containsKey(agent.getPosition())) {
      wasLineTempAgentBeforeChange = true;
    } else {
      wasLineTempAgentBeforeChange = false;
    }
    agents.put(agent.getPosition(), agent);
    agent.setChanged(true);
    linePosAdd[0] = agent.getPosition().getX();
    linePosAdd[1] = agent.getPosition().getY();
  }
  
  /**
   * Adds a temporary agent as the first corner of a rectangle of agents to add.
   * 
   * @param agent the temporary agent
   */
  public void addFirstTemporaryRectAgent(Agent2D agent) {
    if (agents.containsKey(agent.getPosition())) {
      wasRectTempAgentBeforeChange = true;
		} else {
      wasRectTempAgentBeforeChange = false;
    }
    agents.put(agent.getPosition(), agent);
    agent.setChanged(true);
    rectPosAdd[0] = agent.getPosition().getX();
    rectPosAdd[1] = agent.getPosition().getY();
  }
  
  /**
   * Adding a first position for deleting agents in a line. 
   * A second position can be added by calling <code>storeLineDelete()</code>
   *
   * @param pos the first point
   */
  public void addFirstLinePosDel(Position2D pos) {
    linePosDel[0] = pos.getX();
    linePosDel[1] = pos.getY();
  }
  
  /**
   * Adding a first position for deleting agents in a rectangle. A second position
   * can be added by calling <code>storeRectDelete()</code>
   *
   * @param pos the first point
   */
  public void addFirstRectPosDel(Position2D pos) {
    rectPosDel[0] = pos.getX();
    rectPosDel[1] = pos.getY();
  }
  
  /**
   * Adding a first position for selecting agents in a line. 
   * A second position can be added by calling <code>storeLineSelect()</code>
   *
   * @param pos the first point
   */
  public void addFirstLinePosSel(Position2D pos) {
    linePosSel[0] = pos.getX();
    linePosSel[1] = pos.getY();
  }
  
  /**
   * Adding a first position for selecting agents in a rectangle. A second position
   * can be added by calling <code>storeRectSelect()</code>
   *
   * @param pos the first point
   */
  public void addFirstRectPosSel(Position2D pos) {
    rectPosSel[0] = pos.getX();
    rectPosSel[1] = pos.getY();
  }
  
  public boolean storeLineAdd(int x, int y) {
    boolean ret = false;
    if (linePosAdd[0] != INIT_VALUE) {
      //if the second position has really moved !!
      if ((linePosAdd[2] != x) || (linePosAdd[3] != y)) {
        ret =  true;  
      }
      linePosAdd[2] = x;
      linePosAdd[3] = y;
    }
    return ret;
  }
  
  /**
   * Adding a second position for deleting agents in a line. 
   * The first position need to be added by calling <code>addFirstLinePosDel()</code>
   *
   * @param x x-position of second point
   * @param y y-position of second point
   * @return true if the second position has changed
   */
  public boolean storeLineDelete(int x, int y) {
    boolean ret = false;
    if (linePosDel[0] != INIT_VALUE) {
      //if the second position has really moved !!
      if ((linePosDel[2] != x) || (linePosDel[3] != y)) {
        ret =  true;  
      }
      linePosDel[2] = x;
      linePosDel[3] = y;
    }
    return ret;
  }
  /**
   * Adding a second position for adding agents in a rectangle. 
   * The first position need to be added by calling <code>addFirstTemporaryRectAgent()</code>
   *
   * @param x x-position of second point
   * @param y y-position of second point
   * @return true if the second position has changed
   */
  public boolean storeRectAdd(int x, int y) {
    boolean ret = false;
    if (rectPosAdd[0] != INIT_VALUE) {
      //if the second position has really moved !!
      if ((rectPosAdd[2] != x) || (rectPosAdd[3] != y)) {
        ret =  true;  
      }
      rectPosAdd[2] = x;
      rectPosAdd[3] = y;      
    }
    return ret;
  }
  
  /**
   * Adding a second position for deleting agents in a rectangle. 
   * The first position need to be added by calling <code>addFirstRectPosDel()</code>
   *
   * @param x x-position of second point
   * @param y y-position of second point
   * @return true if the second position has changed
   */
  public boolean storeRectDelete(int x, int y) {
    boolean ret = false;
    if (rectPosDel[0] != INIT_VALUE) {
      //if the second position has really moved !!
      if ((rectPosDel[2] != x) || (rectPosDel[3] != y)) {
        ret =  true;  
      }
      rectPosDel[2] = x;
      rectPosDel[3] = y;      
    }
    return ret;
  }
  
  /**
   * Adding a second position for selecting agents in a line. 
   * The first position need to be added by calling <code>addFirstLinePosSel()</code>
   *
   * @param x x-position of second point
   * @param y y-position of second point
   * @return true if the second position has changed
   */
  public boolean storeLineSelect(int x, int y) {
    boolean ret = false;
    if (linePosSel[0] != INIT_VALUE) {
      //if the second position has really moved !!
      if ((linePosSel[2] != x) || (linePosSel[3] != y)) {
        ret =  true;  
      }
      linePosSel[2] = x;
      linePosSel[3] = y;
    }
    return ret;
  }

  /**
   * Adding a second position for selecting agents in a rectangle. 
   * The first position need to be added by calling <code>addFirstRectPosSel()</code>
   *
   * @param x x-position of second point
   * @param y y-position of second point
   * @return true if the second position has changed
   */
  public boolean storeRectSelect(int x, int y) {
    boolean ret = false;
    if (rectPosSel[0] != INIT_VALUE) {
      //if the second position has really moved !!
      if ((rectPosSel[2] != x) || (rectPosSel[3] != y)) {
        ret =  true;  
      }
      rectPosSel[2] = x;
      rectPosSel[3] = y;      
    }
    return ret;
  }
  
  /**
   * Clears the line of agents to add and removes the temporary first agent.
   */
  public void clearFirstTemporaryLineAgent() {
    if (!wasLineTempAgentBeforeChange) {
      Position2D p = new Position2D();
      p.setPosition(linePosAdd[0], linePosAdd[1]);
      agents.remove(p);
    }
    linePosAdd[0] = INIT_VALUE;
    linePosAdd[1] = INIT_VALUE;
    linePosAdd[2] = INIT_VALUE;
    linePosAdd[3] = INIT_VALUE;
  }
  
  /**
   * Clears the rectangle of agents to add and removes the temporary first agent.
   */
  public void clearFirstTemporaryRectAgent() {
    if (!wasRectTempAgentBeforeChange) {
      Position2D p = new Position2D();
      p.setPosition(rectPosAdd[0], rectPosAdd[1]);
      agents.remove(p);
    }
    rectPosAdd[0] = INIT_VALUE;
    rectPosAdd[1] = INIT_VALUE;
    rectPosAdd[2] = INIT_VALUE;
    rectPosAdd[3] = INIT_VALUE;
  }
  
  /**
   * clear delete line
   */
  public void clearDeleteLine() {
    linePosDel[0] = INIT_VALUE;
    linePosDel[1] = INIT_VALUE;
    linePosDel[2] = INIT_VALUE;
    linePosDel[3] = INIT_VALUE;
  }
  
  /**
   * clear delete rect
   */
  public void clearDeleteRect() {
    rectPosDel[0] = INIT_VALUE;
    rectPosDel[1] = INIT_VALUE;
    rectPosDel[2] = INIT_VALUE;
    rectPosDel[3] = INIT_VALUE;
  }
  
  /**
   * Clear selection of a line
   */
  public void clearSelectLine() {
    linePosSel[0] = INIT_VALUE;
    linePosSel[1] = INIT_VALUE;
    linePosSel[2] = INIT_VALUE;
    linePosSel[3] = INIT_VALUE;
  }
  
  /**
   * Clear selection of a rectangle
   */
  public void clearSelectRect() {
    rectPosSel[0] = INIT_VALUE;
    rectPosSel[1] = INIT_VALUE;
    rectPosSel[2] = INIT_VALUE;
    rectPosSel[3] = INIT_VALUE;
  }
  
  /**
   * Sets the agents available.
   *
   * @param agents the agents to set
   */
  public void setAgents(ArrayList agents) {
    this.agents.clear();
    Iterator iter = agents.iterator();
    while (iter.hasNext()) {
      Agent2D agent = (Agent2D) iter.next();
      this.agents.put(agent.getPosition(), agent);
    }
  }
  
  public TreeMap getAgents() {
    return agents;
  }
  
  public boolean containsAgentAtPosition(Position2D pos) {
    if (agents.containsKey(pos)) {
      return true;
    }
    return false;
  }

  /**
   * Select an agent at a given position or de-select it.
   * 
   * @param pos the position
   * @param sel select or de-select agent
   */
  public void selectAgentAtPosition(Position2D pos, boolean sel)   {
    if (agents.containsKey(pos))  {
      if (sel != ((Agent2D) agents.get(pos)).isSelected())   {
        if (sel) {
          numOfSelected++;
        } else {
          numOfSelected--;
        }
      }
      ((Agent2D) agents.get(pos)).setSelected(sel);
    }
  }
  
  /**
   * Select or de-select all agents at the given positions.
   * 
   * @param positions the positions
   * @param sel select or de-select agents
   */
  public void selectAgents(ArrayList positions, boolean sel)   {
    Position2D pos = null;
    Iterator iter = positions.iterator();
    while(iter.hasNext())  {
      pos = (Position2D) iter.next();
      if (agents.containsKey(pos))  {
        if (sel != ((Agent2D) agents.get(pos)).isSelected())   {
          if (sel) {
            numOfSelected++;
          } else {
            numOfSelected--;
          }
        }
        ((Agent2D) agents.get(pos)).setSelected(sel);
      }
    }
  }  
  
  /**
   * De-selects all <code>Agent2D</code> which are currently 
   * <code>selected</code> on this creator panel.
   */
  public void deSelectAllAgents() {
    Iterator iter = agents.values().iterator();
    while (iter.hasNext()) {
      ((Agent2D) iter.next()).setSelected(false);
    }
    numOfSelected = 0;
  }  
  
  public ArrayList getSelectedAgents() {
    ArrayList agentsSel = new ArrayList();
    Iterator i = agents.values().iterator();
    while (i.hasNext()) {
      Agent2D a = (Agent2D) i.next();
      if (a.isSelected()) {
        agentsSel.add(a);
      }  
    }
    return agentsSel;
  }
  
  /**
   * 
   * @return the positions of the agents to add in a single line. 
	 *         
   */
  public int[] getLinePositionsAdd() {
    return linePosAdd;
  }
  
  /**
   * 
   * @return the positions of the agents to remove in a single line.
   *         
   */
  public int[] getLinePositionsDelete() {
    return linePosDel;
  }
  
  /**
   * @return the positions of the agents to select in a single line.
   */
  public int[] getLinePositionsSelection() {
    return linePosSel;
  }
  
  /**
   * @return the positions of the agents to select in a rectangle.
   */
  public int[] getRectPositionsSelection() {
    return rectPosSel;
  }
  
  /**
   * 
   * @return the positions of the agents to add in a rectangle.
   */
  public int[] getRectPositions() {
    return rectPosAdd;
  }
  
  /**
   * 
   * @return the positions of the agents to remove in a rectangle.
   */
  public int[] getRectPositionsDelete() {
    return rectPosDel;
  }
  
  /**
   * @return true if any <code>Agent2D</code> is currently <code>selected</code>
	 *         on this creator panel.
   */
  public boolean isAnyAgentSelected() {
    return (numOfSelected > 0);
  }
  
  private void createStrategy() {
    if(Commander.debug) {
      System.out.println("~~~~~~~~~~~~~~~~~~~~ DrawPanelCreator.createStrategy " 
          + Thread.currentThread().getName() + " ~~~~~~~~~~~~~~~~~~~~");
    }

    init();
    while(gc == null) ;
    createBackBuffer();
    newSize = false;
  }
  
  
  private void createBackBuffer() {
    if(Commander.debug) {
      System.out.println("~~~~~~~~~~~~~~~~~~~~ DrawPanelCreator.createBackBuffer " 
          + Thread.currentThread().getName() + ", height: " 
          + new Double(getSize().getHeight()).intValue()+ " ~~~~~~~~~~~~~~~~~~~~");
    }
    
    int width = new Double(getSize().getWidth()).intValue();
    int height = new Double(getSize().getHeight()).intValue();
    
    bufferedImage =  gc.createCompatibleImage(width, height);
  }
  

  /**
   * Calculates grid size and grid lines.
   */
  private void drawGrid() {
    g2d.setColor(GlobalConstants.COLOR_GRID);
        
    int xOffset = CreatorPanel.getMinX();
    int yOffset = CreatorPanel.getMinY();
    
    // calculate grid size
    int beginX = 0;
    int endX = CreatorPanel.getDrawWidth() * CreatorPanel.getAgentSize()[CreatorPanel.getAgentIndex()] - 1;
    int beginY = (CreatorPanel.getDrawHeight() + 1)* CreatorPanel.getAgentSize()[CreatorPanel.getAgentIndex()];
    int endY   = 0;
    
    int x = -1;
    int y = -1;
    
    // adjust endX to be the same as maxX, which can be smaller than panel size
    int lastIndexX = CreatorPanel.getDrawWidth() + xOffset - 1;
    if (lastIndexX > GlobalConstants.MAX_X_CREATOR) {
      endX -= (lastIndexX - GlobalConstants.MAX_X_CREATOR) * CreatorPanel.getAgentSize()[CreatorPanel.getAgentIndex()] - 1;
    }
    rightmostXPosition  = endX;
    bottommostYPosition = beginY;    
    // draw border lines
    g2d.drawLine(beginX, endY, endX, endY);
    g2d.drawLine(endX, beginY, endX, endY);
    
    g2d.drawLine(beginX, beginY, beginX, endY);
    g2d.drawLine(beginX, beginY, endX, beginY);
    // draw grid coordinates
    g2d.setColor(GlobalConstants.COLOR_GRID);
    Font font = new Font(g2d.getFont().getFontName(), Font.PLAIN, fontSize[CreatorPanel.getAgentIndex()]);
    g2d.setFont(font);
    
    // calculate first active line within the borders
    int firstLineX = calcFirstLine(xOffset, 5);
    int firstLineY = calcFirstLine(yOffset, 5); 
    int i; // temporary variable
    for (i = firstLineX; i < CreatorPanel.getDrawWidth(); i+=5) {
      x = i * CreatorPanel.getAgentSize()[CreatorPanel.getAgentIndex()];
      g2d.drawLine(x, beginY, x, endY);
      g2d.drawString(String.valueOf(i + xOffset), x + 1, beginY - 2);
    }
    for (i = firstLineY; i <= CreatorPanel.getDrawHeight(); i+=5) {
      y = (CreatorPanel.getDrawHeight()-i+1) * CreatorPanel.getAgentSize()[CreatorPanel.getAgentIndex()];
      g2d.drawLine(beginX,  y, endX, y);
      Range2D range = rangeDirectory.getRangeToPosition(beginX + 1, y - 2);
      if(!rangeMap.containsKey(range)) {
        g2d.drawString(String.valueOf(i + yOffset), beginX + 1, y - 2);
      }  
    }
  }
    
  /**
   * Computes the distance from <code>val</code> to the next multiple of
   * <code>div</code> above it.
   * 
   * @param val value to calculate grid position
   * @param div value on which division should be done
   * @return distance to the next multiple of <code>div</code>
   */
  private int calcFirstLine(int val, int div) {
    // the remainder keeps the sign of val for negative numbers
    int rest = val%div; 
    int returnValue = 0;
    
    if (rest >= 0) {
      returnValue = val + div - rest; 
    } else {
      returnValue =  val - rest;
    }
    return returnValue - val;
  }

  /**
   * Draw an agent. Draws first an empty rectangle, then the contours of the agent.
   * New agents are drawn in a special color.
   *
   * @param agent the agent to draw
   */
  private void drawRealAgent(Agent2D agent) {
    // predefined sizes are computed, using the member variables H and d
    int x      = CreatorPanel.getAgentSize()[CreatorPanel.getAgentIndex()] / 2;
    int diff1  = (CreatorPanel.getAgentSize()[CreatorPanel.getAgentIndex()] - H[CreatorPanel.getAgentIndex()]) / 2;
    int diff2  = (CreatorPanel.getAgentSize()[CreatorPanel.getAgentIndex()] + H[CreatorPanel.getAgentIndex()]) / 2;
    
    // add offset to calculate center of arrow width
    int ll1     = lUnatt[CreatorPanel.getAgentIndex()] / 2;
    int ll2     = lAtt[CreatorPanel.getAgentIndex()] / 2;
    
    // values for calculation
    int val0   = 0;
    int val1   = d[CreatorPanel.getAgentIndex()];
    int val2   = diff1 - 1;
    int val5   = x - ll2;
    int val6   = x - ll1;
    int val7   = x;
    int val8   = x + ll1;
    int val9   = x + ll2;
    int val12  = diff2;
    int val13  = CreatorPanel.getAgentSize()[CreatorPanel.getAgentIndex()] - hAtt[CreatorPanel.getAgentIndex()] - d[CreatorPanel.getAgentIndex()] + 1;
    int val14  = CreatorPanel.getAgentSize()[CreatorPanel.getAgentIndex()] - d[CreatorPanel.getAgentIndex()];
    
    
    // compute drawn positions
    int xOffset = CreatorPanel.getMinX();
    int yOffset = CreatorPanel.getMaxY();
    int px = (agent.getPosition().getX() - xOffset) * CreatorPanel.getAgentSize()[CreatorPanel.getAgentIndex()];
    int py = (yOffset - agent.getPosition().getY()) * CreatorPanel.getAgentSize()[CreatorPanel.getAgentIndex()];
    
    // the old range (of the last position) should be removed, to enable correct
    // updating, if the agent has moved
    removeOldRange(agent);

    if (!isOnDisplay(px, py)) {
      return;
    }
    // clear old field    
    clearField(px + 1, py + 1, CreatorPanel.getAgentSize()[CreatorPanel.getAgentIndex()] - 2, 
        CreatorPanel.getAgentSize()[CreatorPanel.getAgentIndex()] - 2);

    addRange(agent, px, py);

    // find agent color
    Color agentColor = AgentGUI.getCommander().getAgentColor(agent);
    if (agent.isChanged()) {
      agentColor = GlobalConstants.COLOR_AGENT_NEW;
    } else if (agent.isSelected())  {
      if (agent.getAttachedNeighbours().getAttachments().equals(GlobalConstants.getNotAttachedString())) {
        agentColor = SELECTION_COLOR_DETACHED;
      } else  {  
        agentColor = SELECTION_COLOR_ATTACHED;
      }  
    }
      
    // number of painted rectangles
    int rectNr = D[CreatorPanel.getAgentIndex()];

    // width is height at the same time
    int width = H[CreatorPanel.getAgentIndex()] - 1;
    
    // move both paintings rectangles from the center rectangle
    // to the right bottom
    int start =  diff1;
    
    // draw selection
    if (agent.isSelected())	 {
      g2d.setColor(SELECTION_COLOR_BORDER);
      g2d.drawRect(px + val0, py + val0, val14 - val0, val14 - val0);
    }
    g2d.setColor(agentColor);
    while (rectNr > 0) {
      g2d.drawRect(px + start, py + start, width, width);
      
      start++;
      width -=  2;
      rectNr--;
    }
    // draw south, west, east, north arms: attached arms ('1') in the
    // attached-arm color, otherwise in agent color
		if (agent.getAttachedNeighbours().getAttachment("S") == '1') {
      g2d.setColor(GlobalConstants.COLOR_ATTACHED_ARM);
      g2d.drawLine(px + val5, py + val14, px + val9, py + val14);
      g2d.drawLine(px + val7, py + val12, px + val7, py + val13);

    } else {
      g2d.setColor(agentColor);
      g2d.drawLine(px + val6, py + val13, px + val8, py + val13);
      g2d.drawLine(px + val7, py + val12, px + val7, py + val12);
    }
    
    if (agent.getAttachedNeighbours().getAttachment("W") == '1') {
      g2d.setColor(GlobalConstants.COLOR_ATTACHED_ARM);
      g2d.drawLine(px + val0, py + val5, px + val0, py + val9);
      g2d.drawLine(px + val1, py + val7, px + val2, py + val7);
      
    } else {
      g2d.setColor(agentColor);
      g2d.drawLine(px + val1, py + val6, px + val1, py + val8);
      g2d.drawLine(px + val2, py + val7, px + val2, py + val7);      
    }

    if (agent.getAttachedNeighbours().getAttachment("E") == '1')  {
      g2d.setColor(GlobalConstants.COLOR_ATTACHED_ARM);
      g2d.drawLine(px + val14, py + val5, px + val14, py + val9);
      g2d.drawLine(px + val12, py + val7, px + val13, py + val7);
      
    } else  {  
      g2d.setColor(agentColor);
      g2d.drawLine(px + val13, py + val6, px + val13, py + val8);
      g2d.drawLine(px + val12, py + val7, px + val12, py + val7);
    }
    
    if (agent.getAttachedNeighbours().getAttachment("N") == '1')  {
      g2d.setColor(GlobalConstants.COLOR_ATTACHED_ARM);
      g2d.drawLine(px + val5, py + val0, px + val9, py + val0);
      g2d.drawLine(px + val7, py + val1, px + val7, py + val2);
 
    } else  {  
      g2d.setColor(agentColor);
      g2d.drawLine(px + val6, py + val1, px + val8, py + val1);
      g2d.drawLine(px + val7, py + val2, px + val7, py + val2);
    }
  }
  

  /**
   * A line of agents was marked by user, these agents should be drawn as
   * agents.
   */
  private void drawLineAdd() {
    drawLine(linePosAdd, GlobalConstants.COLOR_AGENT_NEW);
  }
  
  
  /**
   * A line of agents was marked by user to be deleted. 
   */
  private void drawLineDel() {
    drawLine(linePosDel, GlobalConstants.COLOR_AGENT_REMOVE);    
  }
  
  /**
   * A line was selected by user. 
   */
  private void drawLineSel() {
    drawLine(linePosSel, GlobalConstants.COLOR_AGENT_SELECT);    
  }

  /**
   * Private method, which draws the line using the specified <code>Color</code>.
   *
   * @param linePos the line (<code>int[4]</code>) coordinates
   * @param color the <code>Color</code> to draw the line
   */
  private void drawLine(int[] linePos, Color color) {
    int xOffset = CreatorPanel.getMinX();
    int yOffset = CreatorPanel.getMaxY();
    int xStart = (int)((linePos[0] - xOffset + 0.5) * CreatorPanel.getAgentSize()[CreatorPanel.getAgentIndex()]);
    int xEnd = (int)((linePos[2] - xOffset + 0.5) * CreatorPanel.getAgentSize()[CreatorPanel.getAgentIndex()]);
    int yStart = (int)((yOffset - linePos[1] + 0.5) * CreatorPanel.getAgentSize()[CreatorPanel.getAgentIndex()]);
  
    int yEnd = (int)((yOffset - linePos[3] + 0.5) * CreatorPanel.getAgentSize()[CreatorPanel.getAgentIndex()]); 
    g2d.setColor(color);
    g2d.drawLine(xStart, yStart, xEnd, yEnd);        
  }
  
  /**
   * A given rectangle of agents to add was marked by user. 
   */
  private void drawRectAdd() {
    // computing needed values
    int x1 = 0;
    int x2 = 0;
    int y1 = 0;
    int y2 = 0;
    
    if (rectPosAdd[0] <= rectPosAdd[2]) {
      x1 = rectPosAdd[0];
      x2 = rectPosAdd[2];
    } else {
      x1 = rectPosAdd[2];
      x2 = rectPosAdd[0];
    }      
    if (rectPosAdd[1] <= rectPosAdd[3]) {
      y1 = rectPosAdd[1];
      y2 = rectPosAdd[3];
    } else {
      y1 = rectPosAdd[3];
      y2 = rectPosAdd[1];
    }
    
    drawRect(x1, x2, y1, y2, GlobalConstants.COLOR_AGENT_NEW);
  }
  
  
  /**
   * A given rectangle of agents to delete was marked by user. 
   */
  private void drawRectDelete() {
    // computing needed values
    int x1 = 0;
    int x2 = 0;
    int y1 = 0;
    int y2 = 0;
    
    if (rectPosDel[0] <= rectPosDel[2]) {
      x1 = rectPosDel[0];
      x2 = rectPosDel[2];
    } else {
      x1 = rectPosDel[2];
      x2 = rectPosDel[0];
    }      
    if (rectPosDel[1] <= rectPosDel[3]) {
      y1 = rectPosDel[1];
      y2 = rectPosDel[3];
    } else {
      y1 = rectPosDel[3];
      y2 = rectPosDel[1];
    }
    
    drawRect(x1, x2, y1, y2, GlobalConstants.COLOR_AGENT_REMOVE);
  }
  
  /**
   * A given rectangle of agents to select was marked by user, these agents 
   * should be selected. 
   */
  private void drawRectSel() {
    // compute and draw
    computeAndDrawRect(rectPosSel,  GlobalConstants.COLOR_AGENT_SELECT);
  }
  /**
   * Orders the corner coordinates of the given rectangle and draws it.
   * 
   * @param rectPos the rectangle (<code>int[4]</code>) for coordinates
   * @param color the drawing color
   */
   private void computeAndDrawRect(int[] rectPos, Color color)  {
    // computing needed values
    int x1 = 0;
    int x2 = 0;
    int y1 = 0;
    int y2 = 0;
    
    if (rectPos[0] <= rectPos[2]) {
      x1 = rectPos[0];
      x2 = rectPos[2];
    } else {
      x1 = rectPos[2];
      x2 = rectPos[0];
    }      
    if (rectPos[1] <= rectPos[3]) {
      y1 = rectPos[1];
      y2 = rectPos[3];
    } else {
      y1 = rectPos[3];
      y2 = rectPos[1];      
    }
    
    drawRect(x1, x2, y1, y2, color);     
  }  
  
  /**
   * Private method to draw the rectangle with the absolute positions
   * in the grid.
   * 
   * @param x1 left x-position in grid
   * @param x2 right x-position in grid
   * @param y1 lower y-position in grid
   * @param y2 upper y-position in grid
   * @param color the drawing color
   */
  private void drawRect(int x1, int x2, int y1, int y2, Color color){
    // here just drawing
    int xOffset = CreatorPanel.getMinX();
    int yOffset = CreatorPanel.getMaxY();
    int xStart =  (x1 - xOffset) * CreatorPanel.getAgentSize()[CreatorPanel.getAgentIndex()];
    int width  =  (x2 - x1 + 1) * CreatorPanel.getAgentSize()[CreatorPanel.getAgentIndex()];
    int yStart =  (yOffset - y2) * CreatorPanel.getAgentSize()[CreatorPanel.getAgentIndex()];    
    int height =  (y2 - y1 + 1) * CreatorPanel.getAgentSize()[CreatorPanel.getAgentIndex()];
    
    g2d.setColor(color);    
    g2d.drawRect(xStart, yStart, width, height);
  }
  
  /**
   * Clear the specified field.
   *
   * @param x upper left x in pixel
   * @param y upper left y in pixel
   * @param width the width in pixel
   * @param height the height in pixel
   */
  private void clearField(int x, int y, int width, int height) {
    g2d.setColor(GlobalConstants.COLOR_BACKGROUND);
    g2d.fillRect(x, y, width, height);
  }
  
  /**
   * Checks if a point (px/py) in pixels is within the available drawing range.
   *  
   * @param px x in pixels
   * @param py y in pixels
   * @return true if point is within closed borders
   */
  private boolean isOnDisplay(int px, int py) {
    // calculate grid size
    int beginX = 0;
    int endX = CreatorPanel.getDrawWidth() * CreatorPanel.getAgentSize()[CreatorPanel.getAgentIndex()] - 1;
    int beginY = 0;
    int endY = (CreatorPanel.getDrawHeight() + 1) * CreatorPanel.getAgentSize()[CreatorPanel.getAgentIndex()] - 1;
    
    if (px >= beginX && px <= endX && py >= beginY && py <= endY) {
      return true;  
    }
    
    return false;
  }
  
  /**
   * Removes the range of the agent's old position from the <code>rangeMap</code>,
   * used in <code>drawRealAgent</code>, so the agent is correctly moved in the 
   * <code>rangeMap</code>.
   * 
   * @param agent the agent to handle
   */
  private void removeOldRange(Agent2D agent) {
    int xOffset = CreatorPanel.getMinX();
    int yOffset = CreatorPanel.getMaxY();
    
    if (agent.getPositionLast() != null) {
      // range of the last position
      int px = (agent.getPositionLast().getX() - xOffset)	* CreatorPanel.getAgentSize()[CreatorPanel.getAgentIndex()];
      int py = (yOffset - agent.getPositionLast().getY()) * CreatorPanel.getAgentSize()[CreatorPanel.getAgentIndex()];
  
      Range2D range = new Range2D(px, py, px + CreatorPanel.getAgentSize()[CreatorPanel.getAgentIndex()] - 1, 
          py + CreatorPanel.getAgentSize()[CreatorPanel.getAgentIndex()]- 1);
      if (rangeMap.containsKey(range)) {
        Agent2D agentFound = (Agent2D) rangeMap.get(range);
        if(agentFound.getId() == agent.getId()) {
          rangeMap.remove(range);
        }  
      }
    } else {
      // no last position: use the current position
      int px = (agent.getPosition().getX() - xOffset) * CreatorPanel.getAgentSize()[CreatorPanel.getAgentIndex()];
      int py  = (yOffset - agent.getPosition().getY() + 1) * CreatorPanel.getAgentSize()[CreatorPanel.getAgentIndex()];
      Range2D range = new Range2D(px, py, px + CreatorPanel.getAgentSize()[CreatorPanel.getAgentIndex()] - 1, 
          py + CreatorPanel.getAgentSize()[CreatorPanel.getAgentIndex()] - 1);
      if (rangeMap.containsKey(range)) {
        Agent2D agentFound = (Agent2D) rangeMap.get(range);
        if(agentFound.getId() == agent.getId()) {
          rangeMap.remove(range);
        }  
      }
    }
  }
  
  /**
   * Adds a new range to the <code>rangeMap</code>, the agent and its range is
   * stored, so that this agent can be determined to a given position.
   * 
   * @param agent the agent
   * @param px x-position
   * @param py y-position
   */
  private void addRange(Agent2D agent, int px, int py) {
    Range2D range = new Range2D(px, py, px + CreatorPanel.getAgentSize()[CreatorPanel.getAgentIndex()] - 1,
        py + CreatorPanel.getAgentSize()[CreatorPanel.getAgentIndex()] - 1);    
    if (rangeMap.containsKey(range)) {
      Agent2D agentFound = (Agent2D) rangeMap.get(range);
      if(agentFound.getId() == agent.getId()) {
        rangeMap.remove(range);
      }  
    }
    
    rangeMap.put(range, agent);
  }
  
	/**
	 *  Forwards mouse presses and releases on the grid to the creator panel.
	 *  A release outside the grid clears the temporary add and delete shapes.
	 */ 
  private class ToolTipListener  extends MouseInputAdapter {
    public void mouseReleased(MouseEvent e) {
      if (isOnDisplay(e)) {
        mouseCreatorIF.consumeMouseReleased(e);
      } else {
        clearFirstTemporaryLineAgent();
        clearFirstTemporaryRectAgent();
        clearDeleteLine();
        clearDeleteRect();
        gui.renderAll();
      }
    }
    
    public void mousePressed(MouseEvent e) {
      if (isOnDisplay(e)) {
        mouseCreatorIF.consumeMousePressed(e);
      }
    }
  }
  
  private class MyMouseMotionListener extends MouseMotionAdapter {
    public void mouseDragged(MouseEvent e) {
      if (isOnDisplay(e)) {
        mouseCreatorIF.consumeMouseDragged(e);
      }
    }

    public void mouseMoved(MouseEvent e) {
      if (isOnDisplay(e)) {
        mouseCreatorIF.consumeMouseMoved(e);
      }
    }
  }
  
  /**
   * Returns true if the mouse event lies within the grid, false otherwise.
   * @param e the mouse event
   */
  private boolean isOnDisplay(MouseEvent e) {
    int xPos = e.getPoint().x;
    int yPos = e.getPoint().y;
    
    if (xPos >= 0 && yPos >= 0 && xPos <= rightmostXPosition && yPos <= bottommostYPosition) {
      return true;  
    }
    return false;
  }
}
