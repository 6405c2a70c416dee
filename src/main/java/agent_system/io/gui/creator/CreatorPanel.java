package agent_system.io.gui.creator;

import agent_system.Commander;
import agent_system.agent.Agent2D;
import agent_system.config.ConfigManager;
import agent_system.config.CoordinatesOption;
import agent_system.exception.PosOutOfRangeException;
import agent_system.global.GlobalConstants;
import agent_system.global.Position2D;
import agent_system.io.gui.AgentGUI;
import agent_system.io.gui.universe.HierarchyListener;
import agent_system.io.gui.universe.Range2D;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

import javax.swing.JPanel;
import javax.swing.JScrollBar;

/** class CreatorPanel - Center panel from AgentCreator to create/delete/select agents and steer
 *                       the creating and undo process. All agent operation in connection with the
 *                       undo process will be invoked by this class.
 * 
 * Contains the AgentsPanelCreator and a SteerPanelCreator for initiate user actions.
 *
 */
public class CreatorPanel
  extends AbstractCreatorPanel
  implements CreatorPanelIF,
             AgentCreatorLoader,
             MouseCreatorIFIn {

  private static final long serialVersionUID = 1L;

  private final static int[] AGENT_SIZE = {15, 17, 19, 21};
  private static int AGENT_INDEX = 0; // 0, 1, 2, 3

  private static int minX = GlobalConstants.MIN_X_CREATOR;
  private static int minY = GlobalConstants.MIN_Y_CREATOR;
  private static int maxY = GlobalConstants.MAX_Y_CREATOR;

  private AgentGUI gui;
  private AgentsPanelIF agentsPanelCreator;
  private static SteerPanelCreator steerPanelCreator;
  protected static DrawPanelCreator drawPanelCreator;

  private static AgentManagerCreator agentManagerCreator = new AgentManagerCreator();
  private static FileUndoManager fileUndoManager;

  // initial to draw the whole universe
  private JPanel scrollPanel = new JPanel(new BorderLayout());
  private JScrollBar verticalScrollBar = new JScrollBar(JScrollBar.VERTICAL);
  private JScrollBar horizontalScrollBar = new JScrollBar(JScrollBar.HORIZONTAL);

  // start universe size and draw width
  private static int universeWidth = GlobalConstants.MAX_X_CREATOR 
  - GlobalConstants.MIN_X_CREATOR 
  + 1;
  private static int universeHeight = GlobalConstants.MAX_Y_CREATOR 
  - GlobalConstants.MIN_Y_CREATOR 
  + 1;
  private static int drawWidth = universeWidth;
  private static int drawHeight = universeHeight;

  // scroll bar
  private VerticalAdjustmentListener verticalListener;

  // depends on monitor size
  private int maximalDrawWidth;
  private int maximalDrawHeight;

  private static int numOfAdjustmentSteps = 10;

  private KeyListenerPanelCreator keyListenerPanel;
  private KeyListenerCreator keyListenerCreator;

  private String currentSelectionString = "";

  private ArrayList selectedAgents;

  /** constructor
   * 
   * @param gui AgentGUI object
   * @param agentsPanelCreator AgentsPanelCreator object
   * @param name of this panel
   */
  public CreatorPanel(AgentGUI gui, AgentsPanelIF agentsPanelCreator, String name) {

    // set name
    this.setName(name);

    // set gui
    this.gui = gui;

    // set agents panel
    this.agentsPanelCreator = agentsPanelCreator;

    // init undo manager
    fileUndoManager = new FileUndoManager(this);

    // set layout
    setLayout(new BorderLayout());

    // key listener
    keyListenerCreator = new KeyListenerCreator(this);

    // init steerPanelCreator
    steerPanelCreator = new SteerPanelCreator(gui, this, keyListenerCreator);
    SteerPanelCreator.setDebug(Commander.debug);
    steerPanelCreator.addKeyListener(keyListenerCreator);

    keyListenerPanel = agentsPanelCreator.getKeyListener();
    addKeyListener(keyListenerPanel);
  }

  //******************* implements CreatorPanelIF

  /** getAgentSize
   * 
   * @return AgentSize as int array
   */
  public static int[] getAgentSize() {
    return AGENT_SIZE;
  }

  /** getAgentIndex
   * 
   * @return index of current AgentSize as int
   */
  public static int getAgentIndex() {
    return AGENT_INDEX;
  }

  /** setAgentIndex
   * 
   * @param agent_index index for setting the agent size
   */
  public void setAgentIndex(int agent_index) {
    if (agent_index > AGENT_SIZE.length - 1
        || agent_index < 0) {
      return;
    }//if
    AGENT_INDEX = agent_index;
    int[] old = new int[4];
    initAndDrawUniverse(old);
  }

  /** getMinX
   * 
   * @return minimum X-value for agents to draw
   */
  public static int getMinX() {
    return minX;
  }

  /** getMinY
   * 
   * @return minimum Y-value for agents to draw
   */
  public static int getMinY() {
    return minY;
  }

  /** getMaxY
   * 
   * @return maximum Y-value for agents to draw
   */
  public static int getMaxY() {
    return maxY;
  }

  /** getDrawWidth
   * 
   * @return draw width (not agent size)
   */
  public static int getDrawWidth() {
    return drawWidth;
  }

  /** getDrawHeight
   * 
   * @return draw height (not agent size)
   */
  public static int getDrawHeight() {
    return drawHeight;
  }

  /** set minX
   * 
   * @param min x-value
   */
  public static void setMinX(int min) {
    minX = min;
  }

  /** set minY
   * 
   * @param min y-value
   */
  public static void setMinY(int min) {
    minY = min;
  }

  /** set maxY
   * 
   * @param max y-value
   */
  public static void setMaxY(int max) {
    maxY = max;
  }

  /** undo
   * 
   * @return true if a further undo is possible
   */
  public boolean undo() {
    if (fileUndoManager.canUndo()) {
      fileUndoManager.undo();
    }//if
    steerPanelCreator.setEnabledAll(true, drawPanelCreator.isAnyAgentSelected());
    if (fileUndoManager.canUndo()) {
      return true;
    }//inner if
    return false;
  }

  /** redo
   * 
   * @return true if a further redo is possible
   */
  public boolean redo() {
    if (fileUndoManager.canRedo()) {
      fileUndoManager.redo();
    }//if
    steerPanelCreator.setEnabledAll(true, drawPanelCreator.isAnyAgentSelected());
    if (fileUndoManager.canRedo()) {
      return true;
    }//inner if
    return false;
  }

  /** consumeShortkey (my shortkeys with combination of two buttons and released do this action)
   * 
   * @param e KeyEvent
   */
  public void consumeShortkeyPressed(KeyEvent e) {
    gui.consumeShortkeyPressed(e);
  }

  /** consumeShortkey (my shortkeys with combination of two buttons and released do this action)
   * 
   * @param e KeyEvent
   */
  public void consumeShortkeyReleased(KeyEvent e) {
    gui.consumeShortkeyReleased(e);
  }

  /** consumeKeyPressedOnPanel
   * 
   * @param e KeyEvent
   */
  public void consumeKeyPressedOnPanel(KeyEvent e) {
    keyListenerPanel.keyPressed(e);
  }

  /** consumeKeyReleasedToPanel
   * 
   * @param e KeyEvent
   */
  public void consumeKeyReleasedToPanel(KeyEvent e) {
    keyListenerPanel.keyReleased(e);
  }

  /** grabFocusToSteerPanel
   * 
   */
  public void grabFocusToSteerPanel() {
    steerPanelCreator.grabFocus();
  }

  /** readAndDisplayAgents (need for undo manager)
   * 
   * @param file with agents
   * @param enableButtons, true if new agents will be painted
   * @param setFilename (filename must be set)
   */
  public void readAndDisplayAgents(File file, boolean enableButtons, boolean setFilename) {
    readAndSetAgents(file, setFilename, true);
    steerPanelCreator.setEnabledAll(enableButtons, drawPanelCreator.isAnyAgentSelected());
    setUndoableButtons();
  }

  /** readAgentsAndClearUndoEvents (restart undo process)
   * 
   * @param f file with agents
   */
  public void readAgentsAndClearUndoEvents(File f) {

    // init undo manager
    fileUndoManager.init(f);
    readAndSetAgents(f, false, false);
    steerPanelCreator.setEnabledAll(true, drawPanelCreator.isAnyAgentSelected());
    setUndoableButtons();
  }

  /** resetFile
   * 
   * @param f file with agents
   */
  public void resetFile(File f) {
    readAndDisplayAgents(f, false, true);
  }

  /** saveSelectedAgents
   * 
   */
  public void saveSelectedAgents() {
    selectedAgents = drawPanelCreator.getSelectedAgents();
  }

  /** recoverSelectedAgents
   * 
   */
  public void recoverSelectedAgents() {
    Iterator i = selectedAgents.iterator();
    while(i.hasNext()){
      drawPanelCreator.selectAgentAtPosition(((Agent2D)i.next()).getPosition(), true);
    }//while
    if (selectedAgents.size() > 0) {
      currentSelectionString = ((Agent2D) selectedAgents.get(selectedAgents.size() - 1)).getPosition().toString();
    }//if
    grabFocusToTextPane();
    steerPanelCreator.setEnabledAll(true, drawPanelCreator.isAnyAgentSelected());
  }

  /** saveAndInitCreatorAgents
   * 
   * @param file to save the created agents to
   */
  public void saveAndInitCreatorAgents(File file) {
    gui.saveAndInitCreatorAgents("Save and initialize created agents", file);
  }

  /** setEnabledDrawPanel
   * 
   * @param value, true if enabled
   */
  public void setEnabledDrawPanel(boolean value) {
    steerPanelCreator.setEnabledAll(value, drawPanelCreator.isAnyAgentSelected());
  }

  /** grabFocusToTextPane
   * 
   */
  public void grabFocusToTextPane() {
    if (currentSelectionString.length() > 0) {
      agentsPanelCreator.selectText(currentSelectionString);
    } else {
      agentsPanelCreator.deselect();
    }//if else
    agentsPanelCreator.grabFocusToTextPanel();
  }

  /** addAgentAtPosition
   * 
   * @param pos
   * @param attachMode
   */
  public void addAgentAtPosition(Position2D pos, int attachMode) {

    if (!agentsPanelCreator.isEditable()) {
      return;
    }//if

    try {
      Agent2D agent = new Agent2D();
      agent.setPosition(pos);
      // remove attachments for existing agent OR add new agent
      if (drawPanelCreator.containsAgentAtPosition(pos)) {
        try {
          agent = agentManagerCreator.getAgentToPosition(pos);
        } catch (PosOutOfRangeException e) {
          e.printStackTrace(); // programmer's error
        }//try catch
      } else {
        agentManagerCreator.addAgent(agent);
      }//if else
      changeAttachmentsOnAgentsSingleNew(attachMode, agent, null, agentManagerCreator.getCurrentAgentsTreeMap());
      // display on textPane
      agentsPanelCreator.setText(agentManagerCreator.getCurrentAgentsSetAsString());
      agentsPanelCreator.refresh(false);
      currentSelectionString = pos.toString();
    } catch (InstantiationException e) {
      e.printStackTrace();
    }//try catch
  }

  /** removeAgentFromPosition
   * 
   * @param pos
   */
  public void removeAgentFromPosition(Position2D pos) {

    if (!agentsPanelCreator.isEditable()) {
      return;
    }//if

    if (!drawPanelCreator.containsAgentAtPosition(pos)) {
      return;
    }//if
    try {
      Agent2D agent = agentManagerCreator.getAgentToPosition(pos);
      detachFromAll(agent);
      agentManagerCreator.deleteAgent(agent);
    } catch (PosOutOfRangeException e) {
      e.printStackTrace(); // programmer's error
    }

    // display on textPane
    agentsPanelCreator.setText(agentManagerCreator.getCurrentAgentsSetAsString());
    agentsPanelCreator.refresh(false);
  }

  /** selectAgentAtPosition
   * @param pos
   * @param addToSelection
   * @param select
   */
  public void selectAgentAtPosition(Position2D pos, boolean addToSelection, boolean select) {

    if (!agentsPanelCreator.isEditable()) {
      return;
    }//if

    if (drawPanelCreator.containsAgentAtPosition(pos)) {
      if (addToSelection) {
        drawPanelCreator.selectAgentAtPosition(pos, select);
      } else {
        drawPanelCreator.deSelectAllAgents();
        drawPanelCreator.selectAgentAtPosition(pos, select);
      }//if else
      if (!drawPanelCreator.isAnyAgentSelected()) {
        steerPanelCreator.setChangeButtons(false);
      }//if
      currentSelectionString = pos.toString();
    } else {
      drawPanelCreator.deSelectAllAgents();
      steerPanelCreator.setChangeButtons(false);
      currentSelectionString = "";
    }//if else

    gui.renderAll();
  }

  /** addTemporaryLineAgentAtPosition
   * 
   * @param pos
   * @param add
   * @param remove
   */
  public void addTemporaryLineAgentAtPosition(Position2D pos, boolean add, boolean remove) {
    
    if ((add && remove) || (!add && !remove)){
      throw new IllegalArgumentException();
    }//if
    
    if (!agentsPanelCreator.isEditable()) {
      return;
    }//if

    try {
      Agent2D agent = new Agent2D();
      agent.setPosition(pos);
      if (add) {
        drawPanelCreator.addFirstTemporaryLineAgent(agent);
      } else if (remove) {
        drawPanelCreator.addFirstLinePosDel(pos);
      }//if else
    } catch (InstantiationException e) {
      e.printStackTrace();
    }//try catch
  }

  /** storeLine
   * 
   * @param pos
   * @param add
   * @param remove
   * @param select
   */
  public void storeLine(Position2D pos, boolean add, boolean remove, boolean select) {
    
    boolean lineStored = false;
    if (add) {
      lineStored = drawPanelCreator.storeLineAdd(pos.getX(), pos.getY());
    } else if (remove) {
      lineStored = drawPanelCreator.storeLineDelete(pos.getX(), pos.getY());
    } else if (select) {
      lineStored = drawPanelCreator.storeLineSelect(pos.getX(), pos.getY());
    }//if else
    if (!lineStored) {
      gui.renderAll();
    }//if
  }

  /** storeAgentsOnLine
   * 
   * @param pos
   * @param attachMode
   */
  public void storeAgentsOnLine(Position2D pos, int attachMode) {

    if (!agentsPanelCreator.isEditable()) {
      return;
    }//if

    try {
      int[] linePos = drawPanelCreator.getLinePositionsAdd();
      
      // nothing to fix
      if (linePos[0] == Integer.MIN_VALUE) {
        return;
      }//if

      if (linePos[2] == Integer.MIN_VALUE) {
        // same as selecting/adding one agent
        linePos[2] = linePos[0];
        linePos[3] = linePos[1];
      }//if
      ArrayList positions = getAllPositionsToLineOrRect(linePos, 1);
      drawPanelCreator.clearFirstTemporaryLineAgent();
      addAllAgents(positions, pos, attachMode);
    } catch (InstantiationException e) {
      e.printStackTrace();
    }//try catch
  }

  /** removeAgentsOnLine
   * 
   * @param pos
   */
  public void removeAgentsOnLine(Position2D pos) {

    if (!agentsPanelCreator.isEditable()) {
      return;
    }//if

    try {
      int[] linePos = drawPanelCreator.getLinePositionsDelete();
      // nothing to fix
      if (linePos[0] == Integer.MIN_VALUE) {
        return;
      }//if
      if (linePos[2] == Integer.MIN_VALUE) {
        // same as selecting/adding one agent
        linePos[2] = linePos[0];
        linePos[3] = linePos[1];
      }//if
      ArrayList positions = getAllPositionsToLineOrRect(linePos, 1);
      drawPanelCreator.clearDeleteLine();
      deleteAllAgents(positions, pos);
    } catch (InstantiationException e) {
      e.printStackTrace();
    }//try catch
  }

  /** addTemporaryRectAgentAtPosition
   * 
   * @param pos
   * @param add
   * @param remove
   */
  public void addTemporaryRectAgentAtPosition(Position2D pos, boolean add, boolean remove) {

    if (!agentsPanelCreator.isEditable()) {
      return;
    }//if

    try {
      Agent2D agent = new Agent2D();
      agent.setPosition(pos);
      if (add) {
        drawPanelCreator.addFirstTemporaryRectAgent(agent);
      } else if (remove) {
        drawPanelCreator.addFirstRectPosDel(pos);
      }//if else
    } catch (InstantiationException e) {
      e.printStackTrace();
    }//try catch
  }

  /** storeRect
   * 
   * @param pos
   * @param add
   * @param remove
   * @param select
   */
  public void storeRect(Position2D pos, boolean add, boolean remove, boolean select) {
    boolean lineStored = false;
    if (add) {
      lineStored = drawPanelCreator.storeRectAdd(pos.getX(), pos.getY());
    } else if (remove) {
      lineStored = drawPanelCreator.storeRectDelete(pos.getX(), pos.getY());
    } else if (select) {
      lineStored = drawPanelCreator.storeRectSelect(pos.getX(), pos.getY());
    }//if else
    if (!lineStored) {
      gui.renderAll();
    }//if
  }

  /** storeAgentsRect
   * 
   * @param pos
   * @param attachMode
   */
  public void storeAgentsRect(Position2D pos, int attachMode) {

    if (!agentsPanelCreator.isEditable()) {
      return;
    }//if

    try {
      int[] rectPos = drawPanelCreator.getRectPositions();
      
      // nothing to fix
      if (rectPos[0] == Integer.MIN_VALUE) {
        return;
      }//if

      if (rectPos[2] == Integer.MIN_VALUE) {
        // same as selecting/adding one agent
        rectPos[2] = rectPos[0];
        rectPos[3] = rectPos[1];
      }//if
      ArrayList positions = getAllPositionsToLineOrRect(rectPos, 2);
      drawPanelCreator.clearFirstTemporaryRectAgent();
      addAllAgents(positions, pos, attachMode);
    } catch (InstantiationException e) {
      e.printStackTrace();
    }//try catch
  }

  /** removeAgentsOnRect
   * 
   * @param pos
   */
  public void removeAgentsOnRect(Position2D pos) {

    if (!agentsPanelCreator.isEditable()) {
      return;
    }//if

    try {
      int[] rectPos = drawPanelCreator.getRectPositionsDelete();
      // nothing to fix
      if (rectPos[0] == Integer.MIN_VALUE) {
        return;
      }//if
      if (rectPos[2] == Integer.MIN_VALUE) {
        // same as selecting/adding one agent
        rectPos[2] = rectPos[0];
        rectPos[3] = rectPos[1];
      }//if
      ArrayList positions = getAllPositionsToLineOrRect(rectPos, 2);
      drawPanelCreator.clearDeleteRect();
      deleteAllAgents(positions, pos);
    } catch (InstantiationException e) {
      e.printStackTrace();
    }//try catch
  }

  /** addTemporaryLineSelectionAtPosition
   * 
   * @param pos
   */
  public void addTemporaryLineSelectionAtPosition(Position2D pos) {

    if (!agentsPanelCreator.isEditable()) {
      return;
    }//if

    try {
      Agent2D agent = new Agent2D();
      agent.setPosition(pos);
      drawPanelCreator.addFirstLinePosSel(pos);
    } catch (InstantiationException e) {
      e.printStackTrace();
    }//try catch
  }

  /** storeSelectedAgentsOnLine
   * 
   * @param pos
   * @param deselectOldSelection if true, all old agents will be deselected
   * @param select
   */
  public void storeSelectedAgentsOnLine(Position2D pos, boolean deselectOldSelection, boolean select) {

    if (!agentsPanelCreator.isEditable()) {
      return;
    }//if

    int[] linePos = drawPanelCreator.getLinePositionsSelection();

    // nothing to fix
    if (linePos[0] == Integer.MIN_VALUE) {
      return;
    }//if
    if (linePos[2] == Integer.MIN_VALUE) {
      // same as selecting/adding one agent
      linePos[2] = linePos[0];
      linePos[3] = linePos[1];
    }//if
    ArrayList positions = getAllPositionsToLineOrRect(linePos, 1);
    drawPanelCreator.clearSelectLine();
    // first de-select OLD selection if flag is set
    if (deselectOldSelection) {
      drawPanelCreator.deSelectAllAgents();
    }//if
    // another select/deselect
    drawPanelCreator.selectAgents(positions, select);
    if (!drawPanelCreator.isAnyAgentSelected()) {
      steerPanelCreator.setChangeButtons(false);
    }//if
    currentSelectionString = pos.toString();
    gui.renderAll();
  }

  /** addTemporaryRectSelectionAtPosition
   * 
   * @param pos
   */
  public void addTemporaryRectSelectionAtPosition(Position2D pos) {

    if (!agentsPanelCreator.isEditable()) {
      return;
    }//if

    try {
      Agent2D agent = new Agent2D();
      agent.setPosition(pos);
      drawPanelCreator.addFirstRectPosSel(pos);
    } catch (InstantiationException e) {
      e.printStackTrace();
    }//try catch
  }

  /** storeSelectedAgentsOnRect
   * 
   * @param pos
   * @param deselectOldSelection if true, all old agents will be deselected
   * @param select
   */
  public void storeSelectedAgentsOnRect(Position2D pos, boolean deselectOldSelection, boolean select) {

    if (!agentsPanelCreator.isEditable()) {
      return;
    }//if
    int[] rectPos = drawPanelCreator.getRectPositionsSelection();

    // nothing to fix
    if (rectPos[0] == Integer.MIN_VALUE) {
      return;
    }//if
    if (rectPos[2] == Integer.MIN_VALUE) {
      // same as selecting/adding one agent
      rectPos[2] = rectPos[0];
      rectPos[3] = rectPos[1];
    }//if
    ArrayList positions = getAllPositionsToLineOrRect(rectPos, 2);
    drawPanelCreator.clearSelectRect();
    // first de-select OLD selection if flag is set
    if (deselectOldSelection) {
      drawPanelCreator.deSelectAllAgents();
    }//if
    // another select/deselect
    drawPanelCreator.selectAgents(positions, select);
    if (!drawPanelCreator.isAnyAgentSelected()) {
      steerPanelCreator.setChangeButtons(false);
    }//if
    currentSelectionString = pos.toString();
    gui.renderAll();
  }

  /** saveStateOnSelectedAgents
   * 
   * @param stateStr
   */
  public void saveStateOnSelectedAgents(String stateStr) {
    saveSelectedAgents();
    Iterator i = selectedAgents.iterator();
    while(i.hasNext()){
      ((Agent2D) i.next()).getState().setString(stateStr);
    }//while
    agentsPanelCreator.setText(agentManagerCreator.getCurrentAgentsSetAsString());
    agentsPanelCreator.refresh(false);
    recoverSelectedAgents();
  }

  /** saveCountersOnSelectedAgents
   * 
   * @param counter
   * @param value
   */
  public void saveCountersOnSelectedAgents(String counter, int value) {
    saveSelectedAgents();
    Iterator i = selectedAgents.iterator();
    while (i.hasNext()) {
      ((Agent2D) i.next()).setCounter(counter, value);
    }//while
    agentsPanelCreator.setText(agentManagerCreator.getCurrentAgentsSetAsString());
    agentsPanelCreator.refresh(false);
    recoverSelectedAgents();
  }

  /** getUniversePositionTopMiddle
   * 
   * @return screen position {x, y} at the top middle of the draw panel
   */
  public int[] getUniversePositionTopMiddle() {

    int x = new Double(gui.getLocationOnScreen().getX()).intValue();
    int y = new Double(gui.getLocationOnScreen().getY()).intValue();

    x += agentsPanelCreator.getWidth();
    x += drawPanelCreator.getWidth() / 2;

    y += steerPanelCreator.getHeight() * 2;
    int[] ret = {
      x, y};

    return ret;
  }

  /** getPositionToRange
   * 
   * @param range
   * @return universe position of the range start
   */
  public Position2D getPositionToRange(Range2D range) {

    int xOffset = getMinX();
    int yOffset = getMaxY();
    int xa = range.getXStart() / getAgentSize()[getAgentIndex()];
    int ya = range.getYStart() / getAgentSize()[getAgentIndex()];
    xa += xOffset;
    ya = yOffset - ya;

    Position2D pos = new Position2D();
    pos.setPosition(xa, ya);

    return pos;
  }

  /** reLoadOldFile (from undo process)
   * 
   * @param f old file to undo
   */
  public void reLoadOldFile(File f) {
    readAndSetAgents(f, false, false);
    setUndoableButtons();
  }

  //******************* end implements CreatorPanelIF

  //******************* implements MouseCreatorIFIn

  /** consumeMousePressed
   * 
   * @param e MouseEvent
   */
  public void consumeMousePressed(MouseEvent e) {
    steerPanelCreator.consumeMousePressed(e);
  }

  /** consumeMouseReleased
   * 
   * @param e MouseEvent
   */
  public void consumeMouseReleased(MouseEvent e) {
    steerPanelCreator.consumeMouseReleased(e);
    steerPanelCreator.setChangeButtons(drawPanelCreator.isAnyAgentSelected());
  }

  /** consumeMouseDragged
   * 
   * @param e MouseEvent
   */
  public void consumeMouseDragged(MouseEvent e) {
    steerPanelCreator.consumeMouseDragged(e);
  }

  /** consumeMouseMoved
   * 
   * @param e MouseEvent
   */
  public void consumeMouseMoved(MouseEvent e) {
    steerPanelCreator.consumeMouseMoved(e);
  }

  //******************* end implements MouseCreatorIFIn

  /** init panel
   * 
   */
  public void init() {

    // add scroll panel
    addScrollPanel();

    // init and set bounds for task bar only once !
    steerPanelCreator.initButtons();

    // init and set bounds for task bar only once !
    agentsPanelCreator.initButtons();
    agentsPanelCreator.setCreatorPanel(this);

    // repaint
    gui.pack();

    maximalDrawWidth = new Double(Toolkit.getDefaultToolkit().getScreenSize().getWidth()).intValue();
    maximalDrawWidth -= getHorizontalBorders(maximalDrawWidth + 4);
    maximalDrawHeight = new Double(Toolkit.getDefaultToolkit().getScreenSize().getHeight()).intValue();
    maximalDrawHeight -= getVerticalBordersWithTask(maximalDrawHeight);

    // init and set bounds for draw panel only once !
    setInitialDrawPanelSize();

    // hierarchy listener
    addHierarchyBoundsListener(new HierarchyListener(gui));

    // load agents from agent file (creatorPanel will be painted)
    readAndSetAgents(new File(GlobalConstants.AGENT_CREATOR_FILE), true, true);

  }

  public void setAgents(ArrayList agents) {
    if (agents == null) {
      return;
    }//if
    drawPanelCreator.deSelectAllAgents();
    drawPanelCreator.setAgents(agents);

  }

  /** renderAll
   * 
   */
  public void renderAll()  {
    if(Commander.debug){
      System.out.println("~~~~~~~~~~~~~~~~~~~~ CreatorPanel.renderAll " + Thread.currentThread().getName() + " ~~~~~~~~~~~~~~~~~~~~");
    }//if
    if (drawPanelCreator != null) {
      drawPanelCreator.renderAll();
    }//if
  }

  /** getSteerPanelCreator
   * 
   * @return the steer panel
   */
  public SteerPanelCreator getSteerPanelCreator() {
    return steerPanelCreator;
  }

  /** adjustScrollValues
   * 
   */
  public void adjustScrollValues() {

    int diffY = universeHeight - drawHeight - 1;
    int maxHor = universeWidth - drawWidth + 1;
    
    minY = GlobalConstants.MIN_Y_CREATOR + diffY - verticalScrollBar.getValue();
    maxY = GlobalConstants.MAX_Y_CREATOR 
           - verticalScrollBar.getValue();
    minX = GlobalConstants.MIN_X_CREATOR + horizontalScrollBar.getValue();

    // vertical scroll bar
    verticalScrollBar.setMaximum(diffY);
    verticalScrollBar.setBlockIncrement(new Double(universeHeight / numOfAdjustmentSteps).intValue());

    // horizontal scroll bar
    if (maxHor == 1 && drawWidth * AGENT_SIZE[AGENT_INDEX] <= (drawPanelCreator.getWidth() - 5)) {
      maxHor = 0;
    }//if
    horizontalScrollBar.setMaximum(maxHor);
    horizontalScrollBar.setBlockIncrement(new Double(universeHeight / numOfAdjustmentSteps).intValue());
  }

  /** adjustVerticalScrollValues
   * 
   * @param diff to the current value 
   */
  public void adjustVerticalScrollValues(int diff) {
    if (verticalScrollBar.isEnabled()) {
      verticalScrollBar.setValue(verticalScrollBar.getValue() + diff);
    }//if
  }

  /** setDrawSize
   * 
   * @param d draw size
   * @param resizeManually
   */
  public void setDrawSize(Dimension d, boolean resizeManually) {

    int width = new Double(d.getWidth()).intValue();
    width -= getHorizontalBorders(width);
    width = width / AGENT_SIZE[AGENT_INDEX];

    int height = new Double(d.getHeight()).intValue();
    height -= getVerticalBorders(height);
    height = height / AGENT_SIZE[AGENT_INDEX];
    height--;

    int newUniverseWidth = GlobalConstants.MAX_X_CREATOR 
    - GlobalConstants.MIN_X_CREATOR 
    + 1;
    int newUniverseHeight = GlobalConstants.MAX_Y_CREATOR 
    - GlobalConstants.MIN_Y_CREATOR 
    + 1;

    // update universe size
    if(newUniverseWidth != universeWidth || newUniverseHeight != universeHeight){
      universeWidth = newUniverseWidth;
      universeHeight = newUniverseHeight;
    }//if

    // x-value
    if (width > universeWidth) {
      drawWidth = universeWidth; // only limited by the universe side
    } else {
      drawWidth = width;
    }//if else 

    // y-value
    if (height >= universeHeight) {
      drawHeight = universeHeight - 1; // only limited by the universe side
    } else {
      drawHeight = height;
    }//if else

    // resize draw panel here
    setDrawPanelSize(resizeManually);
  }

  /** adaptCreatorRange
   * 
   * @param newValue
   */
  public void adaptCreatorRange(int[] newValue) {

    int[] globalValue = ((CoordinatesOption) ConfigManager.getLimitationsOption("coordinates_range")).getCurrentValue();
    if (globalValue[0] == GlobalConstants.MIN_X_CREATOR
        && globalValue[1] == GlobalConstants.MAX_X_CREATOR
        && globalValue[2] == GlobalConstants.MIN_Y_CREATOR
        && globalValue[3] == GlobalConstants.MAX_Y_CREATOR) {

      // caution (writing to global constants) !
      GlobalConstants.MIN_X_CREATOR = newValue[0];
      GlobalConstants.MAX_X_CREATOR = newValue[1];
      GlobalConstants.MIN_Y_CREATOR = newValue[2];
      GlobalConstants.MAX_Y_CREATOR = newValue[3];
    }//if
  }

  public KeyListenerCreator getKeyListener() {
    return steerPanelCreator.getKeyListener();
  }

  private void initAndDrawUniverse(int[] oldUniverse) {
    // make new size for gui if universe was changed
    if(oldUniverse[0] != GlobalConstants.MIN_X_CREATOR 
        || oldUniverse[1] != GlobalConstants.MAX_X_CREATOR 
        || oldUniverse[2] != GlobalConstants.MIN_Y_CREATOR 
        || oldUniverse[3] != GlobalConstants.MAX_Y_CREATOR){
      gui.setDrawSize(true);
    }//if 
    gui.paint(getGraphics()); // draw panel will be painted as well !
  }

  /** setAgentsFileName
   * 
   * @param name
   * @param numOfReadAgents
   * @param numOfErrors
   */
  private void setAgentsFileName(String name, int numOfReadAgents, int numOfErrors) {
    if (agentsPanelCreator != null) {
      agentsPanelCreator.setFileName(name, new Integer(numOfReadAgents).toString(), numOfErrors, 0);
    }//if
  }

  /** addAllAgents from positionsArray and store current ones as OLD agents
   * 
   * @param positions to add
   * @param pos (last position to store as current selection)
   * @param attachMode 0 -> 'ignore', 1 -> 'auto-selected only', 2 -> 'auto-all only'
   */
  private void addAllAgents(ArrayList positions, Position2D pos, int attachMode) throws InstantiationException {

    // store old agents
    TreeMap agentsOld = (TreeMap) agentManagerCreator.getCurrentAgentsTreeMap().clone();
    TreeMap agentsNew = copyToAgentsNew(positions, agentsOld);
    // add agents to agent map and create sets
    Iterator iter = agentsNew.values().iterator();
    while (iter.hasNext()) {
      Agent2D agent = (Agent2D) iter.next();
      agentManagerCreator.addAgent(agent);
    }//while

    // change attachments of the new agents
    iter = agentsNew.values().iterator();
    while (iter.hasNext()) {
      Agent2D agent = (Agent2D) iter.next();
      changeAttachmentsOnAgentsNew(attachMode, agent, agentsOld, agentsNew);
    }//while

    // update textPane
    agentsPanelCreator.setText(agentManagerCreator.getCurrentAgentsSetAsString());
    agentsPanelCreator.refresh(false);
    currentSelectionString = pos.toString();
  }

  /** changeAttachmentsOnAgentsNew
   * 
   * @param attachMode 0 -> 'ignore', 1 -> 'auto-selected only', 2 -> 'auto-all only'
   * @param agent agent with new position
   * @param agentsOld position snap-shot
   * @param agentsNew current position
   */
  private void changeAttachmentsOnAgentsNew(int attachMode, Agent2D agent, TreeMap agentsOld, TreeMap agentsNew) {
    // auto-all: add new agents with attachment to all
    if (attachMode == SteerPanelCreator.ATTACH_MODE_ALL) {
      // add new with all
      agentManagerCreator.attachAgentWithAll(agent, agentsOld, agentsNew);
    } 
    // auto-select: add new agents with attachment to selection
    else if (attachMode == SteerPanelCreator.ATTACH_MODE_LINE) {
      // add new with each other
      agentManagerCreator.attachAgentWithAll(agent, null, agentsNew);
    }//else if
    else if(attachMode == SteerPanelCreator.ATTACH_MODE_NONE){
      detachFromAll(agent);
    }//if

  }

  /**
   * changeAttachmentsOnAgentsSingleNew
   * @param attachMode 0 -> 'ignore', 1 -> 'auto-selected only', 2 -> 'auto-all only'
   * @param agent agent with new position
   * @param agentsOld if NULL save set on current trove set
   * @param agentsNew current position
   */
  private void changeAttachmentsOnAgentsSingleNew(int attachMode, Agent2D agent, TreeMap agentsOld, TreeMap agentsNew) {
    // auto-all: add new agents with attachment to all
    if (attachMode == SteerPanelCreator.ATTACH_MODE_ALL) {
      // add new with all
      agentManagerCreator.attachAgentWithAll(agent, agentsOld, agentsNew);
    } 
    // else for all attach modes
    else {
      // remove all attachments
      detachFromAll(agent);
    }//if else
  }

  /** deleteAllAgents
   * 
   * @param positions to delete
   * @param lastPos last position (unused)
   */
  private void deleteAllAgents(ArrayList positions, Position2D lastPos) throws InstantiationException {

    Position2D p = null;
    Agent2D agent = null;
    Iterator pI = positions.iterator();
    try {
      while (pI.hasNext()) {
        p = (Position2D) pI.next();
        if (agentManagerCreator.containsAgentAtPosition(p)) {
          agent = agentManagerCreator.getAgentToPosition(p);
          agentManagerCreator.detachAgentFromAll(agent);
          agentManagerCreator.deleteAgent(agent);
        }//if
      }//while
    } catch (PosOutOfRangeException e) {
      // stop deleting silently
    }//try catch

    // update textPane
    agentsPanelCreator.setText(agentManagerCreator.getCurrentAgentsSetAsString());
    agentsPanelCreator.refresh(false);

  }

  /** copyToAgentsNew get for each position from positions an agent in the store and add them
   * to a new treemap.
   * 
   * @param positions positions to save
   * @param agentsOld agents in the treemap
   * @return copied treemap
   */
  private TreeMap copyToAgentsNew(ArrayList positions, TreeMap agentsOld) throws InstantiationException {

    TreeMap agentsNew = new TreeMap(DrawPanelCreator.positionComparator);
    Iterator iter = positions.iterator();
    while (iter.hasNext()) {
      Agent2D agent = null;
      Position2D pos = (Position2D) iter.next();
      if (!agentsNew.containsKey(pos)) {
        if (agentsOld != null && agentsOld.containsKey(pos)) {
          agent = (Agent2D) agentsOld.get(pos);
        } else {
          agent = new Agent2D();
          agent.setPosition(pos);
        }//if
        agentsNew.put(agent.getPosition(), agent);
      }//if
    }//while
    return agentsNew;
  }

  /** detachFromAll
   * 
   * @param agent to detach all
   */
  private void detachFromAll(Agent2D agent) {
    agentManagerCreator.detachAgentFromAll(agent);
  }

  /** add scroll panel with panel and scroll bar
   * 
   */
  private void addScrollPanel() {

    // vertical scroll bar
    verticalListener = new VerticalAdjustmentListener(gui, this);
    verticalScrollBar.setMinimum(0);
    verticalScrollBar.setUnitIncrement(1);
    verticalScrollBar.setVisibleAmount(0);
    verticalScrollBar.addAdjustmentListener(verticalListener);
    verticalScrollBar.addKeyListener(steerPanelCreator.getKeyListener());
    scrollPanel.add(verticalScrollBar, BorderLayout.EAST);

    // horizontal scroll bar
    horizontalScrollBar.setMinimum(0);
    horizontalScrollBar.setUnitIncrement(1);
    horizontalScrollBar.setVisibleAmount(0);
    horizontalScrollBar.addAdjustmentListener(new HorizontalAdjustmentListener(gui));
    scrollPanel.add(horizontalScrollBar, BorderLayout.SOUTH);

    // draw panel
    scrollPanel.add(drawPanelCreator = new DrawPanelCreator(gui, this), BorderLayout.CENTER);
    drawPanelCreator.setKeyListener(steerPanelCreator.getKeyListener());
    drawPanelCreator.addKeyListener(keyListenerCreator);

    add(steerPanelCreator, BorderLayout.NORTH);
    add(scrollPanel, BorderLayout.CENTER);

    // set listener for wheel
    drawPanelCreator.addMouseWheelListener(verticalListener);
  }

  /** getAllPositionsToLineOrRect
   * 
   * @param linePos[x0, y0, xn, yn] by two diagonal points of a rectangle) as absolute values
   * @param lineOrRect 1 -> line, 2 -> rect
   * @return positions from line or rect
   */
  private ArrayList getAllPositionsToLineOrRect(int[] linePos, int lineOrRect) throws IllegalArgumentException {

    if (linePos[2] == Integer.MIN_VALUE) {
      throw new IllegalArgumentException();
    }//if

    Position2D pos0 = new Position2D();
    pos0.setPosition(linePos[0], linePos[1]);
    Position2D posn = new Position2D();
    posn.setPosition(linePos[2], linePos[3]);

    int x0 = 0, y0 = 0, xn = 0, yn = 0;

    if (pos0.getX() <= posn.getX()) {
      x0 = pos0.getX();
      xn = posn.getX();
    } else {
      x0 = posn.getX();
      xn = pos0.getX();
    }//if else

    if (pos0.getY() <= posn.getY()) {
      y0 = pos0.getY();
      yn = posn.getY();
    } else {
      y0 = posn.getY();
      yn = pos0.getY();
    }//if else

    boolean diagonal = false;
    double k = Double.MAX_VALUE;
    double d = Double.MAX_VALUE;

    // oblique line
    if (lineOrRect == 1 && y0 != yn && x0 != xn) {
      k = (double) (posn.getY() - pos0.getY()) / (posn.getX() - pos0.getX());
      diagonal = true;
      d = pos0.getY() - k * pos0.getX(); // transform line to shift (for calculating x to removing break parts from interval)
    }//if

    // build positions from linePos
    TreeMap positions = new TreeMap(DrawPanelCreator.positionComparator);
    Position2D p;
    int firstIndex, lastIndex;
    firstIndex = x0;
    lastIndex = xn;
    for (int i = y0; i <= yn; i++) {
      p = new Position2D();
      if (diagonal) {
        p.setPosition(x0, i);
        // interval for the part, interval to the integer-value of y
        double xx1 = (p.getY() - 0.5 - d) / k;
        double xx2 = (p.getY() + 0.5 - d) / k;
        double xt;
        if (xx1 > xx2) {
          // swap indexes for right order
          xt = xx1;
          xx1 = xx2;
          xx2 = xt;
        }//if
        // tolerance for rounding edge indices
        if (xx1 < x0 + 0.5) {
          firstIndex = x0;
        } else {
          firstIndex = round(xx1, true);
        }//if else

        if (xx2 > xn - 0.5) {
          lastIndex = xn;
        } else {
          lastIndex = round(xx2, false);
        }//if else
      }//if
      for (int j = firstIndex; j <= lastIndex; j++) {
        p = new Position2D();
        p.setPosition(j, i);
        if (!positions.containsKey(p)) {
          positions.put(p, p);
        }//if
      }//for j
      firstIndex = x0;
    }//for i

    return new ArrayList(positions.values());
  }

  /** getHorizontalBorders
   * 
   * @return sum of horizontal borders for subtracting the harmful area from screen size
   */
  private int getHorizontalBorders(int width) {

    int value = Toolkit.getDefaultToolkit().getScreenInsets(getGraphicsConfiguration()).left;
    value += gui.getInsets().left;
    value += gui.getInsets().right;

    int largerThanScreen = width;

    largerThanScreen -= new Double(Toolkit.getDefaultToolkit().getScreenSize().getWidth()).intValue();
    if (largerThanScreen >= 0) {
      value += largerThanScreen;
      value -= 3;
    } else {
      value += gui.getInsets().left;
      value += gui.getInsets().right;
    }//if else
    value -= 3;
    value += verticalScrollBar.getWidth();
    value += Toolkit.getDefaultToolkit().getScreenInsets(getGraphicsConfiguration()).right;
    value += agentsPanelCreator.getWidth();

    int workingPanelDiff = gui.getWidth() - AgentGUI.getWorkingPanel().getWidth();
    value += workingPanelDiff;

    return value;
  }

  /** getVerticalBordersWithTask (if no normal taskBar)
   * 
   * @return sum of vertical borders for subtracting the harmful area from screen size
   */
  private int getVerticalBordersWithTask(int height) {

    int value = gui.getInsets().top;
    value += AgentGUI.getMenubar().getHeight() * 2;
    value += steerPanelCreator.getHeight();
    value += horizontalScrollBar.getHeight();
    if (height < Toolkit.getDefaultToolkit().getScreenSize().getHeight()) {
      value += gui.getInsets().bottom * 2;
    }//if

    int taskHeight = Toolkit.getDefaultToolkit().getScreenInsets(getGraphicsConfiguration()).top;
    taskHeight += Toolkit.getDefaultToolkit().getScreenInsets(getGraphicsConfiguration()).bottom;

    if (taskHeight == 0) {
      taskHeight += gui.getInsets().top;
      value += 2;
    }//if

    value += 4;
    value += taskHeight;

    return value;
  }

  /** getVerticalBorders (if no normal taskBar)
   * 
   * @return sum of vertical borders for subtracting the harmful area from screen size
   */
  private int getVerticalBorders(int height) {

    int value = AgentGUI.getMenubar().getHeight() * 1; // only workingPanel
    value += steerPanelCreator.getHeight();
    value += horizontalScrollBar.getHeight();
    value += gui.getInsets().bottom * 2;

    value += height - AgentGUI.getWorkingPanel().getHeight();

    return value;
  }

  /** setInitialDrawPanelSize
   * 
   */
  private void setInitialDrawPanelSize() {

    // init draw width and height
    if (maximalDrawHeight < drawHeight * AGENT_SIZE[AGENT_INDEX]) {
      drawHeight = maximalDrawHeight / AGENT_SIZE[AGENT_INDEX];
    }//if
    if (maximalDrawWidth < drawWidth * AGENT_SIZE[AGENT_INDEX]) {
      drawWidth = maximalDrawWidth / AGENT_SIZE[AGENT_INDEX];
    }//if

    int width = drawWidth * AGENT_SIZE[AGENT_INDEX];
    int height = drawHeight * AGENT_SIZE[AGENT_INDEX];

    // create image and set value
    drawPanelCreator.init();
    drawPanelCreator.setSize(width, height);

    // resize AgentGUI
    int guiWidth = new Double(Toolkit.getDefaultToolkit().getScreenSize().getWidth()).intValue();
    int guiHeight = new Double(Toolkit.getDefaultToolkit().getScreenSize().getHeight()).intValue();

    gui.setSize(guiWidth, guiHeight - 30);
  }

  /** setDrawPanelSize with new bounds
   * 
   * @param resizeManually
   */
  private void setDrawPanelSize(boolean resizeManually) {

    // init draw width and height
    if (maximalDrawHeight < drawHeight * AGENT_SIZE[AGENT_INDEX]) {
      drawHeight = maximalDrawHeight / AGENT_SIZE[AGENT_INDEX];
    }//if
    if (maximalDrawWidth < drawWidth * AGENT_SIZE[AGENT_INDEX]) {
      drawWidth = maximalDrawWidth / AGENT_SIZE[AGENT_INDEX];
    }//if

    int width = 0;
    int height = 0;
    if (resizeManually) {
      width = gui.getWidth() - getHorizontalBorders(width);
      height = gui.getHeight();
      height -= getVerticalBorders(height);
    } else {
      width = maximalDrawWidth;
      height = maximalDrawHeight;
    }//if else

    // repaint all
    drawPanelCreator.setSize(width, height);
  }

  // rounds to the nearest integer; a value exactly between two integers goes right if left is set, else left
  private int round(double d, boolean left) {
    int c = (int) d;
    if (d < 0) {
      c--;
    }//if
    int ret;
    if (left && (d - c) < 0.5) {
      ret = c;
    } else if (!left && (d - c) <= 0.5) {
      ret = c;
    } else {
      ret = c + 1;
    }//if else
    return ret;
  }

  private void setUndoableButtons() {
    if (fileUndoManager.canUndo()) {
      steerPanelCreator.setEnabledUndo(true);
    } else {
      steerPanelCreator.setEnabledUndo(false);
    }//if else
    if (fileUndoManager.canRedo()) {
      steerPanelCreator.setEnabledRedo(true);
    } else {
      steerPanelCreator.setEnabledRedo(false);
    }//if else
  }

  /** readAndSetAgents
   * 
   * @param file
   * @param setFilename
   * @param addUndoEvent
   */
  private void readAndSetAgents(File file, boolean setFilename, boolean addUndoEvent) {

    try {
      // temporary universe size and draw width
      int[] oldUniverse = {GlobalConstants.MIN_X_CREATOR, GlobalConstants.MAX_X_CREATOR,
          GlobalConstants.MIN_Y_CREATOR, GlobalConstants.MAX_Y_CREATOR};

      // read file and set text on textPane
      int numErrors = agentManagerCreator.readAgents(file);


      // no creator file: disable modification
      if (GlobalConstants.AGENT_CREATOR_FILE.length() == 0) {
        agentsPanelCreator.disableModify();
        setFilename = false;
        addUndoEvent = false;
      }//if

      // set filename on textPane
      if (setFilename) {
        setAgentsFileName(agentManagerCreator.getAgentsFileName(), agentManagerCreator.getCurrentAgents().size(), numErrors);
        if (addUndoEvent) {
          fileUndoManager.init(file);
        }//if
      } else {
        setAgentsFileName(null, agentManagerCreator.getCurrentAgents().size(), numErrors);
        if (addUndoEvent) {
          fileUndoManager.addUndoableFile(file);
        }//if
      }//if else

      // set to draw panel
      drawPanelCreator.deSelectAllAgents();
      drawPanelCreator.setAgents(agentManagerCreator.getCurrentAgents());

      // set to text panel as document
      agentsPanelCreator.setDoc(agentManagerCreator.getAgentsDocument());
      initAndDrawUniverse(oldUniverse);

    } catch (InstantiationException e) {
      // skip this
    }//try catch

  }

  /** print int array
   * 
   * @param a
   */
  private void printArray(int[] a) {
    String s = "";
    for (int i = 0; i < a.length; i++) {
      s += a[i];
      s += ",";
    }//for
    System.out.println("ARRAY: " + s.substring(0, s.length() - 1));
  }

}
