/*
 * Loads an agent file into agents that are kept both by id and by grid position, marks each input
 * line with a status for display, and keeps the two maps in step as agents are added, deleted or
 * re-attached. readAgents resets the state and takes the coordinate limits from configuration. A
 * leading limitation line may override those limits, and each later line is parsed into a position
 * plus state, attachment and counter options. After parsing, attachments are checked for symmetry,
 * start clones are made, and a coloured document is built that counts the error lines. The add,
 * delete and attachment methods then edit the id map and the position map together.
 */
package agent_system.io.gui.creator;

import agent_system.agent.Agent2D;
import agent_system.agent.Attachments2D;
import agent_system.agent.MyDocument;
import agent_system.config.ConfigManager;
import agent_system.config.CoordinatesOption;
import agent_system.exception.CtrOutOfRangeException;
import agent_system.exception.PosOutOfRangeException;
import agent_system.global.AgentParser;
import agent_system.global.CounterDirectory;
import agent_system.global.Direction2D;
import agent_system.global.DirectionDirectory2D;
import agent_system.global.GlobalConstants;
import agent_system.global.Position2D;
import agent_system.global.Position2DComparator;
import agent_system.global.State;
import agent_system.io.file.MyFileReader;
import agent_system.io.gui.steer.SteerPanel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

/**
* The AgentManager contains two TreeMaps either of which contains all Agent2D's:<br>
* <b>1:</b> agentsCurrent: <br><i>Contains all Agent2D objects as they are in the instance of the program (not as they<br>
* stand in the agent-file!). The changes accomplished by the gui_control are implemented by
* the method reReadAgent.</i><br>
* <b>2:</b> universe: <br><i>Contains all agents currently instanciated in the simulationSystem mapped to their
* Position2D objects.</i><br>
*/
public final class AgentManagerCreator {

  /**
   * line status codes used while reading an agent file:
   */
  private static final int EMPTY_LINE = 1;
  /**
   * Codes are stored one per input line in the errors list. Negative codes make writeDocument
   * append a red message and raise numOfErrors, and EMPTY_LINE doubles as the success result of
   * readAndStoreLimitations.
   */
  private static final int WITHOUT_ERROR = 0;
  private static final int PARSE_ERROR = -1;
  private static final int POS_RANGE_ERROR = -2;
  private static final int ATTACHMENT_ERROR_NOT_SYMMETRICAL = -3;
  private static final int ATTACHMENT_ERROR_NOT_FOUND = -4;
  private static final int DUPLICATE_POSITION = -5;
  private static final int CTR_RANGE_ERROR = -6;
  /**
   * TreeMaps built with this comparator find Position2D keys through compare alone.
   */
  protected static Position2DComparator comparator = new Position2DComparator();
  /**
   * Maps Integer(id - 1) to Agent2D. After a load the keys run 0..n-1 in id order, which
   * checkAttachments and storeStartValues rely on when they fetch by index.
   */
  protected TreeMap  agentsCurrent;
  protected TreeMap  agentsCurrentCopy;
  protected static int iteration;

  /**
   * Static, so the count from the latest read is shared by all instances. It is reset in
   * readAndInitAgents and raised mostly in writeDocument.
   */
  private static int numOfErrors = 0;
  /**
   * Once a position has been accepted or a limitation line handled, later lines are no longer
   * tried as limitation lines.
   */
  private static boolean positionRead = false;
	private static boolean limitationsRead = false;
  private String agentsFileName;
  private MyFileReader reader;
  private MyDocument agentsDocument;
  private ArrayList agentsCurrentStart;
  /**
   * Holds at most one agent per position, and addAgent ignores an occupied position.
   */
  private TreeMap universe; // <Position2D, Agent2D>
  /**
   * A single static parser whose text each read step consumes, so the parsing methods must run in
   * order on the line set in readAndInitAgents.
   */
  private static AgentParser parser = new AgentParser();
 
  /**
   * Returns the number of error lines counted while the annotated document is built. init runs
   * first so that old positions and old document text never carry over.
   */
  public int readAgents(File file) throws InstantiationException {
    init();
    try {
      reader = new MyFileReader(file);
      	this.agentsFileName = file.getName();
      readAndInitAgents();
      reader.close();
    } catch (IOException e) {
      // This exception leaves the method, because the sibling catch below does not handle
      // exceptions thrown from another catch block.
      throw new IllegalArgumentException();
    } catch (IllegalArgumentException e) {
    	// If an IllegalArgumentException escapes the parse, the id map is emptied and the creator
    	// file name cleared, and numOfErrors is still returned.
    	agentsCurrent = new TreeMap();
      	GlobalConstants.AGENT_CREATOR_FILE = "";
    }
    return this.numOfErrors;
  }

  /**
   * The new id is the current count plus one. For example, with three agents under keys 0..2 the
   * new agent gets id 4 and key 3.
   */
  public void addAgent(Agent2D agent) {
    if (!universe.containsKey(agent.getPosition())) {
      agent.setId(agentsCurrent.size()+1);
      universe.put(agent.getPosition(), agent);
      agentsCurrent.put(new Integer(agent.getId()-1), agent);
    }
  }
  /**
   * Removes the agent under its position and under id minus one. A position that is not in the map
   * leaves both maps unchanged.
   */
  public void deleteAgent(Agent2D agent) {
    if (universe.containsKey(agent.getPosition())) {
      universe.remove(agent.getPosition());
      agentsCurrent.remove(new Integer(agent.getId()-1));
    }
  }
  /**
   * Re-inserts a changed agent so that both maps point at this object. If its position is
   * occupied, the old entries are dropped and the key is id minus one. Otherwise the key is size
   * minus one and the id must match it: with five agents, id 5 is required and the agent replaces
   * key 4. A mismatch throws before either map is written.
   */
  public void reReadAgent(Agent2D agent) {
  	int agentId = -1;

    if (universe.containsKey(agent.getPosition())) {
      universe.remove(agent.getPosition());
      agentsCurrent.remove(new Integer(agent.getId()-1));
      agentId = agent.getId()-1;
    } else agentId = agentsCurrent.size()-1;

  	if (agentId != agent.getId()-1) throw new IllegalArgumentException("reReadAgent: agentID IRREGULAR! Is "
                                          + (agent.getId()-1) + " but should be " + agentId);
    universe.put(agent.getPosition(), agent);
    agentsCurrent.put(new Integer(agentId), agent);
  }
  /**
   * The new list holds the agents in ascending key order, which is id order. It is empty before
   * any file has been read.
   */
  public ArrayList getCurrentAgents() {
    ArrayList agents = null;
    if (agentsCurrent != null) agents = new ArrayList(agentsCurrent.values());
    else agents =  new ArrayList();
    return agents;
  }
  /**
   * Returns the live position-keyed map itself, not the id map and not a copy, so changes made by
   * callers act on this manager.
   */
  public TreeMap getCurrentAgentsTreeMap() {
  	return this.universe;
  }

  public MyDocument getAgentsDocument() {
    return this.agentsDocument;
  }
  public String getAgentsFileName() {
    return this.agentsFileName;
  }
  /**
   * Bounds are inclusive: with limits 0..20, x = 20 is accepted and x = 21 throws. A free position
   * inside the range yields null.
   */
  public Agent2D getAgentToPosition(Position2D position) throws PosOutOfRangeException {
    if ((position.getX() < GlobalConstants.MIN_X_CREATOR ||
         position.getX() > GlobalConstants.MAX_X_CREATOR) ||
        (position.getY() < GlobalConstants.MIN_Y_CREATOR ||
         position.getY() > GlobalConstants.MAX_Y_CREATOR)) throw new PosOutOfRangeException();
    else {
	    Agent2D agent = null;
	    if (universe.containsKey(position)) agent = (Agent2D)universe.get(position);
	    return agent;
    }
  }

  /**
   * returns the Set of Agents in this instance of the simulation as a String containing one representation
   * line per Agent-object, preceded by a limitation line if the coordinates differ from the configured ones.
   * The agents are sorted by their id.
   *
   */
  public String getCurrentAgentsSetAsString() {
  	String ret = "";
    // For example, limits 0,20,0,20 that differ from the configuration produce "U 0,20,0,20" and
    // then a blank line, the form readAndStoreLimitations accepts.
    if (areCoordinatesChanged()) ret += "U " + GlobalConstants.MIN_X_CREATOR + ',' + GlobalConstants.MAX_X_CREATOR + ','
        + GlobalConstants.MIN_Y_CREATOR + ',' + GlobalConstants.MAX_Y_CREATOR + "\n" + "\n";
    Iterator agents = agentsCurrent.values().iterator();
  	while (agents.hasNext()) {
      Agent2D agent = (Agent2D)agents.next();
  		ret += getAgentRepresentation(agent) + "\n";
  	}
  	return ret;
  }
  /**
   * Writes "x,y " and then only the non-default parts: an S option when the state is not all
   * asterisks, an A option when any attachment is set, and a name and value for each non-zero
   * counter. An agent at (3,4) with the default state, no attachments and zero counters gives "3,4
   * ".
   */
  public String getAgentRepresentation(Agent2D agent) {
    String ret = "";
    Position2D p = agent.getPosition();
    ret += (new Integer(p.getX())).toString() + ',' + (new Integer(p.getY())).toString() + " ";
    String state = agent.getState().getString();
    if (!state.equals(GlobalConstants.getAsteriskString(GlobalConstants.STATE_LENGTH)))
        ret +=  'S' + state + " ";
    if (!agent.getAttachedNeighbours().standAlone())
        ret +=  'A' + agent.getAttachedNeighbours().getAttachments() + " ";
    // The name and value lists are parallel, so index i in one belongs with index i in the other.
    ArrayList ctrNames = agent.getCounterNames();
    ArrayList ctrs = agent.getCounters();
    for (int i=0; i<ctrNames.size(); i++) {
      if (((Integer)ctrs.get(i)).intValue() != 0) {
        ret += ctrNames.get(i).toString() + " ";
        ret += ctrs.get(i).toString() + " ";
      }
    }
    return ret;
  }

  public boolean containsAgentAtPosition(Position2D p) {
    return universe.containsKey(p);
  }
  /**
   * Sets flag '1' toward each neighbour found in agentsNew, falling back to agentsOld when that
   * map is given. Each change re-inserts both agents through reReadAgent.
   */
  public void attachAgentWithAll(Agent2D agent, TreeMap agentsOld, TreeMap agentsNew) throws IllegalArgumentException {
    if (agent == null || agentsNew == null) throw new IllegalArgumentException();
    Iterator iter = DirectionDirectory2D.getAvailableDirections().iterator();
    while (iter.hasNext()) {
      attach((Direction2D)iter.next(), agent, agentsOld, agentsNew, '1');
    }
  }
  /**
   * Clears attachments toward each neighbour held in the position map. Directions that point
   * outside the range are skipped.
   */
  public void detachAgentFromAll(Agent2D agent) throws IllegalArgumentException {
    if (agent == null) throw new IllegalArgumentException();
    Iterator iter = DirectionDirectory2D.getAvailableDirections().iterator();
    while (iter.hasNext()) {
      detach((Direction2D)iter.next(), agent, '0');
    }
  }

  /**
   * Compares the configured range, ordered minX, maxX, minY, maxY, with the creator limits in
   * force, which a limitation line may have replaced.
   */
  private boolean areCoordinatesChanged() {
    int currentValues[] = ((CoordinatesOption)ConfigManager.getLimitationsOption("coordinates_range")).getCurrentValue();
  	if (currentValues[0] == GlobalConstants.MIN_X_CREATOR && currentValues[1] == GlobalConstants.MAX_X_CREATOR &&
  			currentValues[2] == GlobalConstants.MIN_Y_CREATOR && currentValues[3] == GlobalConstants.MAX_Y_CREATOR)
    	return false;
    else return true;
  }

  // INITIALISATION METHODS

  private void init() {
    // Creates fresh containers for each read. agentsCurrent is set later, by readAndInitAgents or
    // by the failure branch of readAgents.
    agentsCurrentCopy = null;
    agentsDocument = null;
    agentsCurrentStart = null;
    universe = null;

    agentsCurrentCopy = new TreeMap();
    agentsDocument = new MyDocument();
    agentsCurrentStart = new ArrayList();
    universe = new TreeMap(comparator); // <Position2D, Agent2D>

  }
  /**
   * Fills three lists index-aligned with the file: lines holds the raw text, errors the status
   * code, and agentLines the id of the agent created from that line or null. Each branch below
   * adds exactly one entry to each list, which writeErrors and writeDocument need in order to find
   * a line by agent id.
   */
  private void readAndInitAgents() throws InstantiationException, IOException {
    TreeMap agentsLoaded       = new TreeMap();
    ArrayList lines             = new ArrayList();
    ArrayList errors            = new ArrayList();
    ArrayList agentLines        = new ArrayList();
    int lineNumber              = 0;
    int agentNumber             = 1;
    String line                 = null;
    Agent2D agent               = null;
    this.numOfErrors            = 0;
  	this.positionRead           = false;
  	this.limitationsRead        = false;
    TreeMap agentPositions      = new TreeMap(comparator);

    // Starts from the configured limits so that a limitation line from a previous file does not
    // linger.
    setCoordinateConfigValues();

    while((line = reader.readLine()) != null) {
      parser.setString(line);
      agent = new Agent2D();
      try {
        if (parser.getText().length() > 0) { // Line is NOT empty
 					// A limitation line is tried only while no position has been accepted and no
 					// limitation line handled. For example, an invalid first line still leaves a
 					// following "U ..." line eligible.
 					if (!this.positionRead && !this.limitationsRead) {
	 					if (!readLimitation(line, lines, errors)) {
              agentLines.add(null);
	 						// The limitation line is already in lines and errors, so skipping here
	 						// avoids adding it twice.
	 						continue;
	 					}
         }
          // Returns 1 for a usable position, -1 for bad syntax, and -2 when an earlier agent
          // already holds the position.
          int posOk =  readAndStorePosition(agent, agentPositions);

          if (posOk == 1) { // position ok
            if (readAndStoreOptions(agent)) { // options ok
              // A position enters the duplicate check only after all of its options parse, so a
              // rejected line does not block a later line at the same position.
              agentPositions.put(agent.getPosition(), agent.getPosition());
              // Ids are consecutive across accepted lines only: the second accepted agent gets id
              // 2 and key 1 even if rejected lines came between.
              agent.setId(agentNumber);
              agentsLoaded.put(new Integer(agentNumber-1), agent);
              this.universe.put(agent.getPosition(), agent);
              agentNumber++;
              this.addLines(agentLines, new Integer(agent.getId()), errors, new Integer(WITHOUT_ERROR));
						  this.positionRead = true;
            } else { // options not okay
              // The agent is discarded, but positionRead is still set, which ends the search for a
              // limitation line.
              this.addLines(agentLines, null, errors, new Integer(PARSE_ERROR));
						  this.positionRead = true;
            }
          } else if (posOk == -1) {
            this.addLines(agentLines, null, errors, new Integer(PARSE_ERROR)); // error because of syntax error
          } else if (posOk == -2) {
            this.addLines(agentLines, null, errors, new Integer(DUPLICATE_POSITION)); // error because DUPLICATE_POSITION
          }
        } else this.addLines(agentLines, null, errors, new Integer(EMPTY_LINE));       // empty line
        lines.add(line);
      } catch (PosOutOfRangeException e) {
      	lines.add(line);
        this.addLines(agentLines, null, errors, new Integer(POS_RANGE_ERROR)); // error because of position range
      } catch (CtrOutOfRangeException e) {
        lines.add(line);
        this.addLines(agentLines, null, errors, new Integer(CTR_RANGE_ERROR)); // error because of counter range
      }
      lineNumber++;
    }
    // Only the agents accepted above become current.
    agentsCurrent = agentsLoaded;
    try {
      storeStartValues();
    } catch (CtrOutOfRangeException e) {}
    // Attachments are checked only after all agents exist, because a line may refer to a neighbour
    // defined further down. The document is written last so that it shows the updated codes.
    checkAttachments(errors, agentLines);
    writeDocument(lines, errors);
  }
  private void addLines(ArrayList agentLines, Integer agentInt, ArrayList errors, Integer errorInt) {
    agentLines.add(agentInt);
    errors.add(errorInt);
  }
  /**
   * Returns false when the line was taken as a limitation line, valid or not, after storing its
   * text and status; an invalid one is counted here. True means the line should be parsed as an
   * agent.
   */
  private boolean readLimitation(String line, ArrayList lines, ArrayList errors) {
    int readLimitations = this.readAndStoreLimitations();
    if (readLimitations == EMPTY_LINE) {
      errors.add(new Integer(WITHOUT_ERROR));
	 		this.limitationsRead = true;
      lines.add(line);
	 		return false;
    } else if (readLimitations == PARSE_ERROR) {
      errors.add(new Integer(PARSE_ERROR));
      numOfErrors++;
	 		this.limitationsRead = true;
      lines.add(line);
	 		return false;
    } else return true;
  }
  /**
   * Each set attachment flag needs a neighbour one step away in that direction that carries the
   * same flag toward the complementary direction. For example, if an agent at (2,2) is attached
   * toward (3,2) but the agent there is not attached back, both flags are cleared and both lines
   * become NOT_SYMMETRICAL. A missing neighbour clears only the agent's own flag.
   */
  private void checkAttachments(ArrayList errors, ArrayList agentLines) {
    Agent2D agent, foundAgent;
    Position2D pos = new Position2D();
    Integer key;
    char att1,att2;
    Direction2D dir, dirC;
    Iterator dirs = null;

    for (int i=0; i < agentsCurrent.size(); i++) {
      key = new Integer(i);
      agent = (Agent2D)agentsCurrent.get(key);
      if (!agent.getAttachedNeighbours().getAttachments().equals(GlobalConstants.getNotAttachedString())) {
        dirs = DirectionDirectory2D.getAvailableDirections().iterator();
        while (dirs.hasNext()) {
          dir     = (Direction2D)dirs.next();
          dirC    = DirectionDirectory2D.getComplemtenDirectionToShortcut(dir.getShortcut());
          pos.setPosition(agent.getPosition().getX() + dir.getXOffset(),
                          agent.getPosition().getY() + dir.getYOffset());
          att1    = agent.getAttachedNeighbours().getAttachment(dir.getShortcut());
          if (att1 == '0') continue;
          foundAgent = null;
          // A position outside the limits counts as having no neighbour.
          try { foundAgent = getAgentToPosition(pos); } catch (PosOutOfRangeException e) {}
          if (foundAgent != null) {
            att2    = foundAgent.getAttachedNeighbours().getAttachment(dirC.getShortcut());
            if (att1 != att2) { // error
              agent.getAttachedNeighbours().setAttachment(dir.getShortcut(), '0');
              foundAgent.getAttachedNeighbours().setAttachment(dirC.getShortcut(), '0');
              writeErrors(agent, foundAgent, errors, agentLines);
              // At most one attachment error is recorded per agent, and that agent's remaining
              // directions are not checked.
              break;
            }
          } else {
            agent.getAttachedNeighbours().setAttachment(dir.getShortcut(), '0');
            writeError(agent, errors, agentLines);
            break;
          }
        }
      }
    }
  }
  /**
   * Finds the indices whose agentLines entry equals each agent's id and overwrites their status. A
   * later code replaces an earlier one on the same line.
   */
  private void writeErrors(Agent2D agent1, Agent2D agent2, ArrayList errors, ArrayList  agentLines) {
    Object el;
    int index1  = -1;
    int index2  = -1;

    for (int i=0; i<agentLines.size(); i++) {
      el = agentLines.get(i);
      if (el != null) {
        if(((Integer)el).intValue() == agent1.getId()) index1 = i;
        else if(((Integer)el).intValue() == agent2.getId()) index2 = i;
        if (index1 >= 0 && index2 >= 0) break;
      }
    }
    // Removing and then adding at the same index replaces the entry and keeps the list aligned
    // with lines.
    errors.remove(index1);
    errors.add(index1, new Integer(ATTACHMENT_ERROR_NOT_SYMMETRICAL));
    errors.remove(index2);
    errors.add(index2, new Integer(ATTACHMENT_ERROR_NOT_SYMMETRICAL));
  }
  /**
   * Uses the same lookup as writeErrors for a single agent whose neighbour is missing.
   */
  private void writeError(Agent2D agent1, ArrayList errors, ArrayList agentLines) {
    Object el;
    int index1  = -1;

    for (int i=0; i<agentLines.size(); i++) {
      el = agentLines.get(i);
      if (el != null) {
        if(((Integer)el).intValue() == agent1.getId()) { index1 = i; break; }
      }
    }
    errors.remove(index1);
    errors.add(index1, new Integer(ATTACHMENT_ERROR_NOT_FOUND));
  }
  /**
   * Pairs each raw line with the status at the same index, so the two lists must have equal
   * length.
   */
  private void writeDocument(ArrayList lines, ArrayList errors) {
  	String line;
    int error;
    if (SteerPanel.isDebug() && !SteerPanel.isTestFlag()) {
    	System.out.println("---------------------------- AgentManager.writeDocument ----------------------");
    	System.out.println("   number of Lines: " + lines.size());
    }
  	for (int i=0; i<lines.size(); i++) {
      line  = ((String)lines.get(i)).substring(0);
      error = ((Integer)errors.get(i)).intValue();
      this.writeDocument(line, error);
    }
  }
  /**
   * Appends one line with styles chosen by its status. numOfErrors is raised for each rejected or
   * altered line, so readAgents returns the count produced here.
   */
  private void writeDocument(String line, int withError) {
    String normalText;
    String commentText;
    int index;

    switch (withError) {
      // Covers WITHOUT_ERROR and any unlisted code. Text before the first '%' is regular and the
      // rest grey: "3,4 % start" gives "3,4 " in regular and "% start" in grey.
      default:              normalText  = null;
                            commentText = null;
                            index = line.indexOf('%');
                            if (index >= 0 && index <= line.length()-1) {
                              normalText = line.substring(0, index);
                              commentText = line.substring(index);
                            } else normalText = line;
                            if (normalText != null) this.agentsDocument.addString(normalText, "regular");
                            if (commentText != null) this.agentsDocument.addString(commentText, "grey");
                            this.agentsDocument.addString("\n", "regular");
                            break;
      case EMPTY_LINE:      this.agentsDocument.addString(line + "\n", "grey"); break;
      case PARSE_ERROR:     this.agentsDocument.addString(line + "     % SYNTAX ERROR OR IRREGULAR LIMITATIONS! Ignored!" + "\n", "red");
                            this.numOfErrors ++;
                            break;
      case POS_RANGE_ERROR: this.agentsDocument.addString(line + "     % Position OUT_OF_RANGE! Ignored!" + "\n", "red");
                            this.numOfErrors ++;
                            break;
      // For these codes the line stays regular and only the appended message is red; the message
      // supplies the line break.
      case DUPLICATE_POSITION: this.agentsDocument.addString(line, "regular");
                            this.agentsDocument.addString("     % AGENT already exists! Ignored!\n", "red");
                            this.numOfErrors ++;
                            break;
      case ATTACHMENT_ERROR_NOT_SYMMETRICAL: this.agentsDocument.addString(line, "regular");
                            this.agentsDocument.addString("     % ATTACHMENTS ERROR: not symmetrical! Attachment ignored!\n", "red");
                            this.numOfErrors ++;
                            break;
      case ATTACHMENT_ERROR_NOT_FOUND: this.agentsDocument.addString(line, "regular");
                            this.agentsDocument.addString("     % ATTACHMENTS ERROR: to attach agent doesn't exist! Attachment ignored!\n", "red");
                            this.numOfErrors ++;
                            break;
      case CTR_RANGE_ERROR: this.agentsDocument.addString(line + "     % Counter OUT_OF_RANGE! Ignored!" + "\n", "red");
                            this.numOfErrors ++;
                            break;
    }
  }
  /**
   * Copies the configured range, ordered minX, maxX, minY, maxY, into the limits used by the range
   * checks and by getCurrentAgentsSetAsString.
   */
  private void setCoordinateConfigValues() {
    CoordinatesOption coordinatesOption = (CoordinatesOption)ConfigManager.getLimitationsOption("coordinates_range");
    int coordinates[] = coordinatesOption.getCurrentValue();
		GlobalConstants.MIN_X_CREATOR = coordinates[0];
  	GlobalConstants.MAX_X_CREATOR = coordinates[1];
		GlobalConstants.MIN_Y_CREATOR = coordinates[2];
		GlobalConstants.MAX_Y_CREATOR = coordinates[3];
  }
  /**
   * Clones in key order 0..n-1, so the start list is ordered by id.
   */
  private void storeStartValues() throws InstantiationException, CtrOutOfRangeException {
    for (int i=0; i<agentsCurrent.size(); i++) {
      Agent2D clone = ((Agent2D)agentsCurrent.get(new Integer(i))).cloneAgent();
      agentsCurrentStart.add(clone);
    }
  }

  /**
   *  reads a limitation string ("U minX,maxX,minY,maxY") out of the parser and stores it into the
   *  creator coordinate limits.
   *
   * @return 1 if the limitations were read successfully, -1 if they are irregular, 0 if the line is no limitation line
   */
  private int readAndStoreLimitations() {
    // The limits change only after all four numbers parse and both ranges strictly increase. For
    // example, "U 0,10,5,5" is rejected because minY is not below maxY.
    int minX, maxX, minY, maxY;
    String minXstring, maxXstring, minYstring, maxYstring;
    char c = parser.getText().charAt(0);
    if (c == 'U') {
      try {
        parser.getAndRemoveFirstSign();
        minXstring = parser.getAndRemoveStringBeforeSign(',');
        parser.getAndRemoveFirstSign();
        maxXstring = parser.getAndRemoveStringBeforeSign(',');
        parser.getAndRemoveFirstSign();
        minYstring = parser.getAndRemoveStringBeforeSign(',');
        parser.getAndRemoveFirstSign();
        maxYstring = parser.getText();
        if (!(parser.isNumber(minXstring) && parser.isNumber(maxXstring) &&
              parser.isNumber(minYstring) && parser.isNumber(maxYstring)))
              return PARSE_ERROR;
        // A number too large for int makes parseInt throw NumberFormatException, a subclass of
        // IllegalArgumentException, so it ends as PARSE_ERROR.
        minX = Integer.parseInt(minXstring);
        maxX = Integer.parseInt(maxXstring);
        minY = Integer.parseInt(minYstring);
        maxY = Integer.parseInt(maxYstring);
      	if (minX >= maxX || minY >= maxY) return PARSE_ERROR;
        GlobalConstants.MIN_X_CREATOR = minX;
        GlobalConstants.MAX_X_CREATOR = maxX;
        GlobalConstants.MIN_Y_CREATOR = minY;
        GlobalConstants.MAX_Y_CREATOR = maxY;
      } catch (IllegalArgumentException e) { return PARSE_ERROR; }
      return EMPTY_LINE;
    } else return WITHOUT_ERROR;
  }
  /**
   * The position text runs up to the next option letter. If no letter is found, the whole
   * remaining text is used and the parser is emptied, so option parsing ends at once. A duplicate
   * returns POS_RANGE_ERROR (-2), which the caller records as DUPLICATE_POSITION.
   */
  private int readAndStorePosition(Agent2D agent, TreeMap positions) throws PosOutOfRangeException {
    Position2D pos = new Position2D();
    char c;
    String positionString;
    try {
      c = parser.getNextChar(GlobalConstants.OPTIONS_BEGIN);
      positionString = parser.getAndRemoveStringBeforeSign(c);
    } catch (IllegalArgumentException e) {
      positionString = parser.getText();
      parser.setString("");
    }
    if (pos.isPositionString(positionString)) {
      pos.setPositionCreator(positionString);
      if (positions.containsKey(pos)) return POS_RANGE_ERROR;
      agent.setPosition(pos); return 1;
    } else return PARSE_ERROR;
  }
  /**
   * parses all options until the end of the string. If success:
   * @return true
   *
   */
  private boolean readAndStoreOptions(Agent2D agent) throws InstantiationException, CtrOutOfRangeException {
    // Reads options in any order until the parser text is empty. Any IllegalArgumentException
    // makes the whole line invalid, while CtrOutOfRangeException passes to the caller.
    try {
      char nextOption;
      while (true) {
        if (parser.getText().length() == 0) return true;
        nextOption = parser.getNextChar(GlobalConstants.OPTIONS_BEGIN);
        switch (nextOption) {
          case 'S' : readAndStoreState(agent); break;
          case 'A' : readAndStoreAttachment(agent); break;
          case 'C' : readAndStoreCounter(agent); break;
        }
      }
    } catch (IllegalArgumentException e) { return false; }
  }
  /**
   * tries to read a state-string out of the parser and stores it into the agent object
   *
   * @throws IllegalArgumentException if the input string is no valid state
   */
  private void readAndStoreState(Agent2D agent) throws IllegalArgumentException {
    State state = new State();
    // Takes six characters, and the first of them is dropped before the state is stored.
    String stateString = parser.getAndRemoveString(6);
    if (state.isState(stateString)) {
      state.setString(stateString.substring(1));
      agent.setState(state);
    } else throw new IllegalArgumentException();
  }
  /**
   * tries to read an attachment-string out of the parser and stores it into the agent object
   *
   * @throws IllegalArgumentException if the input string is no valid attachment string
   */
  private void readAndStoreAttachment(Agent2D agent) throws InstantiationException {
    Attachments2D attachments = new Attachments2D();
    // Takes five characters, and the first of them is dropped before the attachment flags are
    // stored.
    String attachmentString = parser.getAndRemoveString(5);
    if (attachments.isAttachmentString(attachmentString)) {
      attachments.setAttachments(attachmentString.substring(1));
      agent.setAttachments(attachments);
    } else throw new IllegalArgumentException();
  }
  /**
   * tries to read a counter-string out of the parser and stores it into the agent object.
   *
   * @throws IllegalArgumentException if the input is unregular
   * @throws CtrOutOfRangeException if the counter value is out of range
   */
  private void readAndStoreCounter(Agent2D agent) throws CtrOutOfRangeException, IllegalArgumentException {
    // The name must be known to CounterDirectory, and its value runs to the next option letter or
    // the end of the text. A value outside MIN_COUNTER..MAX_COUNTER raises CtrOutOfRangeException,
    // while a non-numeric value makes the line a syntax error.
    String counterName  = parser.getAndRemoveString(GlobalConstants.COUNTER_NAME_LENGTH);
    if (CounterDirectory.doesCounterExist(counterName)) {
      char nextOption;
      String counterString;
      try {
        nextOption = parser.getNextChar(GlobalConstants.OPTIONS_BEGIN);
        counterString = parser.getAndRemoveStringBeforeSign(nextOption);
      } catch (IllegalArgumentException e) {
        counterString = parser.getText();
        parser.setString("");
      }
      if (parser.isNumber(counterString)) {
        int value = Integer.parseInt(counterString);
        if (value < GlobalConstants.MIN_COUNTER || value > GlobalConstants.MAX_COUNTER) {
          throw new CtrOutOfRangeException();
        } else agent.setCounter(counterName, value);
      } else throw new IllegalArgumentException();
    } else { throw new IllegalArgumentException(); }
  }


  // ATTACHMENT METHODS
  private Agent2D detach(Direction2D dir, Agent2D agent, char attachment) {
    // Looks the neighbour up in the position map and, if one exists, sets the given flag on both
    // sides. Returns the neighbour, or null when the cell is empty or out of range.
    String shortcut = dir.getShortcut();
    Agent2D foundAgent;
    Position2D findPos = new Position2D();
    findPos.setPosition(agent.getPosition().getX()+dir.getXOffset(),
                        agent.getPosition().getY()+dir.getYOffset());
    foundAgent = null;
    try {
      foundAgent = getAgentToPosition(findPos);
      if (foundAgent != null) changeAttachment(agent, foundAgent, shortcut, attachment);
    } catch (PosOutOfRangeException e) {}
    return foundAgent;
  }
  /**
   * Searches agentsNew first and agentsOld only when nothing is found there. Returns the linked
   * neighbour or null.
   */
  private Agent2D attach(Direction2D dir, Agent2D agent, TreeMap agentsOld, TreeMap agentsNew,
                        char attachment) {
    String shortcut = dir.getShortcut();
    Agent2D foundAgent;
    Position2D findPos = new Position2D();

    findPos.setPosition(agent.getPosition().getX()+dir.getXOffset(),
                        agent.getPosition().getY()+dir.getYOffset());
    foundAgent = null;
    foundAgent = (agentsNew.containsKey(findPos))?(Agent2D)agentsNew.get(findPos):null;
    if (foundAgent == null && agentsOld != null)
                  foundAgent = (agentsOld.containsKey(findPos))?(Agent2D)agentsOld.get(findPos):null;
    if (foundAgent != null) changeAttachment(agent, foundAgent, shortcut, attachment);
    return foundAgent;
  }
  /**
   * Sets the flag on the agent for the direction and on the neighbour for the complementary
   * direction, so both sides stay symmetric as checkAttachments demands. reReadAgent then
   * refreshes both agents, and each must sit at a known position or have an id equal to the
   * current count.
   */
  private void changeAttachment(Agent2D agent, Agent2D foundAgent, String shortcut, char attachment) {
    String complementShortcut = DirectionDirectory2D.getComplemtenDirectionToShortcut(shortcut).getShortcut();
    agent.getAttachedNeighbours().setAttachment(shortcut, attachment);
    foundAgent.getAttachedNeighbours().setAttachment(complementShortcut, attachment);
    reReadAgent(foundAgent);
   	reReadAgent(agent);
  }
}
