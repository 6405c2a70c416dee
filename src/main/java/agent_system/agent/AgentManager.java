/*
 * Loads agents from a text file in which each non-empty line gives a position followed by optional
 * state, attachment and counter options, with an optional U line that resets the coordinate range.
 * The agents are kept in two views: agentsCurrent, keyed by id minus one, and universe, keyed by
 * position. While reading, every input line gets an error code in a parallel list;
 * checkAttachments can later overwrite these codes, and writeDocument turns lines plus codes into
 * a colored MyDocument and counts the errors. Moves mark an agent and everything attached to it,
 * then rebuild universe through the scratch map universe2, recording changed agents and their last
 * positions in a static History. readAgents must run first, because init creates the maps and the
 * history.
 */
package agent_system.agent;

import agent_system.Commander;
import agent_system.config.ConfigManager;
import agent_system.config.CoordinatesOption;
import agent_system.exception.CtrOutOfRangeException;
import agent_system.exception.PosOutOfRangeException;
import agent_system.global.AgentParser;
import agent_system.global.CounterDirectory;
import agent_system.global.Direction2D;
import agent_system.global.DirectionDirectory2D;
import agent_system.global.DynamicPosition2D;
import agent_system.global.ErrorHandler;
import agent_system.global.GlobalConstants;
import agent_system.global.Position2D;
import agent_system.global.Position2DComparator;
import agent_system.global.State;
import agent_system.io.file.MyFileReader;
import agent_system.io.gui.steer.SteerPanel;
import agent_system.rules.Swap;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * Implements an AgentManagerCurrent and AgentSteer interface.
 * It reads new agents and initialize them.
 *
 *
 * @see agent_system.agent.AgentManagerCurrent
 * @see agent_system.agent.AgentSteer
 */
public final class AgentManager implements AgentManagerCurrent, AgentSteer {
    /**
     * Per-line status codes, stored in the errors list in the same order as the input lines.
     * EMPTY_LINE also serves as the success return of readAndStoreLimitations. PARSE_ERROR (-1)
     * and POS_RANGE_ERROR (-2) equal the failure values returned by readAndStorePosition.
     */
    private static final int EMPTY_LINE = 1;
    private static final int WITHOUT_ERROR = 0;
    private static final int PARSE_ERROR = -1;
    private static final int POS_RANGE_ERROR = -2;
    private static final int ATTACHMENT_ERROR_NOT_SYMMETRICAL = -3;
    private static final int ATTACHMENT_ERROR_NOT_FOUND = -4;
    /**
     * The caller maps readAndStorePosition's -2 (position already taken) to this code, so the -2
     * return is not reported as out of range.
     */
    private static final int DUPLICATE_POSITION = -5;
    private static final int CTR_RANGE_ERROR = -6;

    /**
     * Orders the Position2D keys of every universe map and of the duplicate-position map, so any
     * lookup by position depends on this comparator.
     */
    protected static Position2DComparator comparator = new Position2DComparator();

    /**
     * Key is Integer(id - 1). Ids are given from 1 in reading order without gaps, so loops over
     * 0..size()-1 reach every agent.
     */
    protected TreeMap agentsCurrent;
    /**
     * Keyed by Integer(id) rather than id - 1, unlike agentsCurrent; its clones are the same
     * objects that universeCopy holds.
     */
    protected TreeMap agentsCurrentCopy; //only used for storing data
    /**
     * Static and shared by all instances. Warnings and errors raised during a move are filed under
     * iteration + 1.
     */
    protected static int iteration;
    /**
     * Static and reset at the start of each read; both readLimitation and writeDocument add to it.
     */
    private static int numOfErrors = 0;
    /**
     * These two flags limit U-line detection to the lines before the first accepted position or
     * the first handled limitation line.
     */
    private static boolean positionRead = false;
    private static boolean limitationsRead = false;

    private String agentsFileName;
    private MyFileReader reader;
    private MyDocument agentsDocument;
    /**
     * Clones taken right after reading, in id order, that loadStartValues restores from.
     */
    private ArrayList agentsCurrentStart;
    private TreeMap universe; // key=Position2D; data=Agent2D
    /**
     * Scratch map filled by moveAgentAndAllAttached and copied back into universe by
     * actualizeUniverse.
     */
    private TreeMap universe2; //only for moving the agents
    private TreeMap universeCopy; //only used for storing data
    /**
     * Static and stateful: it holds the rest of the current line, and each readAndStore method
     * consumes its part in turn, so their call order matters.
     */
    private static AgentParser parser = new AgentParser();
    private ErrorHandler errorHandler;
    /**
     * Static, so every instance shares one history; init replaces it on each read.
     */
    private static History history;


    /**
     * Opens and reads the given file. The agents are generated and stored as current agents.
     *
     * @param file
     *            a String with the filename to open
     *
     * @exception InstantiationException
     *            if an instantiation error occurred
     * @exception IllegalArgumentException
     *            if the file could not be opened
     * @exception IOException
     *            if an I/O exception occurred on reading the file
     *
     * @return the number of errors found while reading
     */
    @Override
    public int readAgents(String file) throws InstantiationException, IllegalArgumentException, IOException {
        // init must come first, because it creates the maps, the document and the history that the
        // reading steps fill.
        init();
        openFile(file);
        readAndInitAgents();
        // The returned count includes every line whose status code is an error when writeDocument
        // runs, plus any limitation parse error counted in readLimitation.
        reader.close();
        return numOfErrors;
    }

	/**
	 * Reads the given file. The agents are generated and stored as current
	 * agents.
	 * 
	 * @param file
	 *                the file to read
	 * 
	 * @exception InstantiationException
	 *                if an instantiation error occurred
	 * @exception IllegalArgumentException
	 *                if error occurred on reading the file
	 * 
	 * @return the number of errors found while reading
	 */
    @Override
    public int readAgents(File file) throws InstantiationException, IllegalArgumentException {
        // Unlike the String overload, no openFile wrapper is used here, so a failure while
        // constructing MyFileReader is not reworded.
        init();
        reader = new MyFileReader(file);
        agentsFileName = file.getName();
        try {
        	readAndInitAgents();
        } catch (IOException e) {
           	// An IOException during reading is rethrown as an IllegalArgumentException without a
           	// message.
           	throw new IllegalArgumentException();
        }
        reader.close();
        return numOfErrors;
    }

    /**
     * The errorHandler is used by markAttached, moveAgent and isMoveInUniverse, so it has to be
     * set before any move is checked or performed.
     */
    @Override
    public void setErrorHandler(ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    /**
     * Sets the static field, so the value is shared across instances and read by addHistoryEntry
     * and the iteration + 1 history entries.
     */
    @Override
    public void setIteration(int iteration) {
        AgentManager.iteration = iteration;
    }

    /**
     * Marks every agent not changed, and the last position of every agent is deleted.
     */
    @Override
    public void clearChangedAgents() {
        // The history's changed set is cleared first. Then each agent carries this iteration's
        // changed flag into changedLast, so an agent moved now reports changedLast true during the
        // next iteration.
        history.clearChangedAgents();
        Iterator iter = agentsCurrent.values().iterator();
        while (iter.hasNext()) {
            Agent2D agent = (Agent2D) iter.next();
            if (agent.isChanged()) {
                agent.setChangedLast(true);
            } else {
                agent.setChangedLast(false);
            }
            agent.setChanged(false);
            // Clearing positionLast lets addAgentToChanged record a fresh starting position in the
            // next iteration.
            agent.setPositionLast(null);
        }
    }

    /**
     * Deletes all history entries.
     */
    @Override
    public void clearHistory() {
        history.init();
    }

    /**
     * Removes the history.
     */
    @Override
    public void removeHistory() {
        // History stays null until the next readAgents call runs init, and every method that
        // delegates to history depends on it.
        history = null;
    }

    @Override
    public void removeErrorHistoryFrom(int fromIteration, int lastIteration) {
        history.removeErrorHistoryFrom(fromIteration, lastIteration);
    }

    @Override
    public void removeWarningHistoryFrom(int fromIteration, int lastIteration) {
        history.removeWarningHistoryFrom(fromIteration, lastIteration);
    }

    /**
     * Stores the current agents and the matching universe. If history is deactivate, no agents are copied and function returned.
     *
     * @exception InstantiationException
     *                if an instantiation error occurred
     */
    @Override
    public void copyCurrentAgentsAndUniverse() throws InstantiationException {
        // With history off, agentsCurrentCopy and universeCopy keep their previous contents.
        if (GlobalConstants.HISTORY_OPTION == GlobalConstants.HISTORY_OFF) {
            return;
        }
        agentsCurrentCopy = new TreeMap();
        Agent2D clone;
        Position2D universeKey;
        Integer agentKey;
        Agent2D agentToKey, agentFromCurrentCopy;
        // copy current agents
        for (int i = 0; i < agentsCurrent.size(); i++) {
            // This relies on agentsCurrent holding keys 0..size()-1. The copy is then keyed by the
            // agent id itself.
            clone = ((Agent2D) (agentsCurrent.get(new Integer(i)))).cloneAgent();
            agentsCurrentCopy.put(new Integer(clone.getId()), clone);
        }
        // get the Universe from copy
        universeCopy = new TreeMap(comparator);
        Iterator iter = universe.keySet().iterator();
        while (iter.hasNext()) {
            universeKey = (Position2D) iter.next();
            // Each universe entry is mapped to the clone that has the same id, so universeCopy and
            // agentsCurrentCopy refer to the same cloned objects rather than the live agents.
            agentToKey = (Agent2D) universe.get(universeKey);
            agentKey = new Integer(agentToKey.getId());
            agentFromCurrentCopy = (Agent2D)agentsCurrentCopy.get(agentKey);
            universeCopy.put(universeKey, agentFromCurrentCopy);
        }
    }

    /**
     * Changes the actual used TreeMaps with the given ones.
     * Every agent in agentsChangedBefore is modified in TreeMap agentsCurrent. The last position of the modified agents
     * is stored.
     *
     * @see #agentsCurrent
     * @see #universe
     *
     * @param universe
     *            a TreeMap with the actual agents sorted by 2D coordinates
     * @param agentsChangedBefore
     *            a TreeMap with the agents being changed after iteration
     *
     * @exception InstantiationException
     *            if an instantiation error occurred or a changed agent is not
     *            found in the given universe
     */
    @Override
    public void changeCurrentValues(TreeMap universe, TreeMap agentsChangedBefore) throws InstantiationException {
        // put new agents to current and universe
        TreeMap universeAgentsWithAgentPos = new TreeMap(comparator);
        // Pass one clears, from this.universe, the current position of every agent that appears in
        // the given universe, so that the new entries in pass two do not leave stale old positions
        // behind.
        Iterator iter = universe.keySet().iterator();
        Position2D key;
        Agent2D agentFromUniverse, currentAgent, agentToKey;
        while (iter.hasNext()) {
            key = (Position2D)iter.next();
            agentFromUniverse = ((Agent2D) universe.get(key));
            // getAgentToId scans agentsCurrent linearly and returns null for an unknown id; such
            // agents only get added.
            currentAgent = getAgentToId(agentFromUniverse.getId());
            if (currentAgent != null) {
                Position2D cKey = currentAgent.getPosition();
                this.universe.remove(cKey);
            }
        }
        iter = universe.keySet().iterator();
        while (iter.hasNext()) {
            key = (Position2D)iter.next();
            // Clones are stored, so the caller's universe objects are never inserted. Each clone
            // is also indexed by its own position so that the changed agents can find it below.
            agentToKey = ((Agent2D) universe.get(key)).cloneAgent();
            this.universe.put(key, agentToKey);
            universeAgentsWithAgentPos.put(agentToKey.getPosition(), agentToKey);
        }
        // now mark the changed agents
        iter = agentsChangedBefore.values().iterator();
        while (iter.hasNext()) {
            Agent2D agent = (Agent2D) iter.next();
            // agentsCurrent uses id - 1 as key; for example, agent 3 is stored under key 2.
            Integer key1 = new Integer(agent.getId() - 1);
            Agent2D oldAgent = (Agent2D) agentsCurrent.get(key1);
            agentsCurrent.remove(key1);
            Agent2D universeAgent = (Agent2D) universeAgentsWithAgentPos.get(agent.getPosition());
            // A changed agent must sit at a position that the given universe holds; otherwise the
            // update stops with this exception, and agentsCurrent has already lost that key.
            if (universeAgent == null) {
            	throw new InstantiationException("on AgentManager.changeCurrentValues()");
            }
            // The old agent's position becomes positionLast, so the display can show where the
            // agent came from.
            universeAgent.setPositionLast(oldAgent.getPosition());
            universeAgent.setChanged(true);
            agentsCurrent.put(key1, universeAgent);
        }
    }

    /**
     * Stores the agents being changed since last iteration in the history.
     */
    @Override
    public void storeChangedAgents() throws InstantiationException {
        // Delegates to the shared History.
        history.storeChangedAgents();
    }

    @Override
    public void addAgentToChanged(Agent2D agent) throws InstantiationException {
        // The history sees the agent before its changed flag and positionLast are set here.
        history.addAgentToChanged(agent);
        agent.setChanged(true);
        // positionLast is set only once per iteration, so several moves keep the very first
        // position. A clone is stored because moveAgent changes the agent's Position2D object in
        // place, and a shared reference would follow the move.
        if (agent.getPositionLast() == null) {
            agent.setPositionLast(agent.getPosition().clonePosition());
        }
    }

    /**
     * Adds an entry for the current iteration to the history.
     */
    @Override
    public void addHistoryEntry() throws InstantiationException, IllegalArgumentException {
        // The entry is filed under the static iteration last set through setIteration.
        history.addHistoryEntry(iteration);
    }

    /**
     * Adds an error to the history's history entry with the given iteration.
     *
     * @param error
     *            the error to add
     * @param iteration
     *            the iteration of the history entry
     */
    @Override
    public void addErrorToHistory(String error, int iteration) {
        history.addErrorToHistory(error, iteration);
    }

    @Override
    public void addWarningToHistory(String warning, int iteration) {
        history.addWarningToHistory(warning, iteration);
    }

    /**
     * Removes all "attached-marks" from the agents.
     */
    @Override
    public void unMarkAttachedAgents() {
        // Relies on the contiguous 0..size()-1 keys of agentsCurrent.
        for (int i = 0; i < agentsCurrent.size(); i++) {
            ((Agent2D) (agentsCurrent.get(new Integer(i)))).setToAttach(false);
        }
    }

    /**
     * Checks if moving the given agent and all agents attached to it stays inside the universe.
     *
     * @param agent
     *            the agent to move
     * @param dynamicPosition
     *            the dynamic position for moving the agent
     * @return true if move and all attached is possible, false otherwise
     */
    @Override
    public boolean checkMoveAndAllAttached(Agent2D agent, DynamicPosition2D dynamicPosition) {
        // getValue(agent, 1) is the x offset and getValue(agent, 2) the y offset, as in moveAgent.
        // When both are 0 the move trivially fits, and no marking takes place.
        if ((dynamicPosition.getValue(agent, 1) == 0) && (dynamicPosition.getValue(agent, 2) == 0)) {
            return true;
        }
        boolean foundOutOfUniverse = false;
        // mark agent and all attached
        markAttached(agent);
        // get all attached agents
        ArrayList toAttachAgents = getToAttachAgentsByCoordinates();

        // check them
        for (int i = 0; i < toAttachAgents.size(); i++) {
            // The loop stops at the first agent that would leave the range, so only that agent's
            // error is printed and stored in history.
            if (!isMoveInUniverse((Agent2D) toAttachAgents.get(i), dynamicPosition)) {
                foundOutOfUniverse = true;
                break;
            }
        }
        // unmark all
        unMarkAttachedAgents();
        if (foundOutOfUniverse) {
            return false;
        }
        return true;
    }

    /**
     * Moves given agent and the agents which are connected to it
     *
     * @param agent
     *            the agent to move
     * @param dynamicPosition
     *            the dynamic position for moving the agent
     * @exception InstantiationException
     *                if an instantiation error occurred
     */
    @Override
    public void moveAgentAndAllAttached(Agent2D agent, DynamicPosition2D dynamicPosition) throws InstantiationException {
        // A zero offset on both axes leaves everything untouched, and no agent is marked as
        // changed.
        if ((dynamicPosition.getValue(agent, 1) == 0) && (dynamicPosition.getValue(agent, 2) == 0)) {
            return;
        }
        Agent2D agentToMove;
        // mark agent and all attached
        markAttached(agent);
        // get all attached agents
        ArrayList toAttachAgents = getToAttachAgentsByCoordinates();

        // copy all unmarked values to universe2
        copyUnMarkedValuesOfUniverseToUniverse2();

        // move them
        for (int i = 0; i < toAttachAgents.size(); i++) {
            agentToMove = (Agent2D) toAttachAgents.get(i);
            // addAgentToChanged must run before moveAgent, so that positionLast captures the
            // position before the shift.
            addAgentToChanged(agentToMove);
            moveAgent(agentToMove, dynamicPosition);
        }
        // actualize universe
        actualizeUniverse();
        // unmark all
        unMarkAttachedAgents();
    }

    @Override
    public void swapAgents(Swap swap, Agent2D agent) throws InstantiationException {
        // A null swap means no swap rule applies, and the call does nothing.
        if (swap == null) {
            return;
        }
        Direction2D dir = swap.getDirection();
        Agent2D foundAgent = null;
        try {
            foundAgent = findNeighboredAgent(agent, dir);
        } catch (PosOutOfRangeException e) {
            String warning =
                "Try to swap agent " + agent.getId() + " at "
                    + agent.getPosition().getX() + "," + agent.getPosition().getY()
                    + ", with another one out of universe!";
            Commander.printWarning(warning);
        }
        if (foundAgent == null) {
            String error =
                "Swap error: agent " + agent.getId() + " at position "
                    + agent.getPosition().getX() + "," + agent.getPosition().getY()
                    + " tries to swap, but no swap neighbor available!";
            Commander.printError(error);
        }
        else {
            // A positive swap counter only produces a warning; the swap still takes place.
            if (agent.getSwapCounter() > 0) {
                Commander.printWarning(
                    "Active Swap: Agent " + agent.getId() + " at position "
                        + agent.getPosition().getX() + "," + agent.getPosition().getY()
                        + " swaps, it was already swapped.");
            }
            if (foundAgent.getSwapCounter() > 0) {
                Commander.printWarning(
                    "Passive Swap: Agent " + foundAgent.getId() + " at position "
                    + foundAgent.getPosition().getX() + "," + foundAgent.getPosition().getY()
                    + " swaps, it was already swapped.");
            }
            // swap agents in universe
            Position2D thisPos = agent.getPosition();
            Position2D otherPos = foundAgent.getPosition();
            if (this.universe.containsKey(thisPos) && universe.containsKey(otherPos)) {
                // Both agents are recorded as changed before the swap, so their positionLast
                // values hold the pre-swap positions.
                addAgentToChanged(foundAgent);
                addAgentToChanged(agent);
                agent.swapAgents(foundAgent);
                // swap agents in universe
                Agent2D thisUnivAgent = (Agent2D)universe.get(thisPos);
                Agent2D otherUnivAgent = (Agent2D)universe.get(otherPos);
                universe.remove(thisPos);
                universe.remove(otherPos);
                universe.put(thisPos, otherUnivAgent);
                universe.put(otherPos, thisUnivAgent);
            }
            else {
                String error =
                    "Swap inconsistency error: agent " + agent.getId() + " at position "
                        + agent.getPosition().getX() + "," + agent.getPosition().getY()
                        + " tries to swap, but the universe is inconsistent!";
                Commander.printError(error);
            }
        }
    }

    /**
     * Loads the last entry of the history.
     *
     * @exception InstantiationException
     *                if an instantiation error occurred
     */
    @Override
    public void loadLastHistoryEntry() throws InstantiationException {
        history.loadLastHistoryEntry();
    }

    /**
     * Loads the start values of the agents and the first entry of the history.
     *
     * @exception InstantiationException
     *                if an instantiation error occurred
     */
    @Override
    public void loadStartHistoryEntry() throws InstantiationException {
    	try {
    		// Start values are restored before the history's start entry is loaded; a counter
    		// range error raised while cloning is ignored.
    		loadStartValues();
    	} catch (CtrOutOfRangeException e) {
    		// ignored
    	}
        history.loadStartHistoryEntry();
    }

    /**
     * Returns the current agents.
     */
    @Override
    public ArrayList getCurrentAgents() {
        ArrayList agents = null;
        if (agentsCurrent != null) {
            // Returns a new list in key order, which is id order, so callers can change the list
            // without touching agentsCurrent. Before any read, the list is empty.
            agents = new ArrayList(agentsCurrent.values());
        }
        else {
            agents = new ArrayList();
        }
        return agents;
    }

    @Override
    public ArrayList getCurrentAgentsByCoordinates() {
        ArrayList agents = null;
        if (universe != null) {
            // Same as getCurrentAgents, but ordered by the position comparator.
            agents = new ArrayList(universe.values());
        }
        else {
            agents = new ArrayList();
        }
        return agents;
    }

    /**
     * Returns the copy of the current agents.
     */
    @Override
    public TreeMap getAgentsCurrentCopy() {
        return agentsCurrentCopy;
    }

    @Override
    public MyDocument getAgentsDocument() {
        return agentsDocument;
    }

    @Override
    public String getAgentsFileName() {
        return agentsFileName;
    }

    /**
     * Returns the agent to the given position or null.
     */
    @Override
    public Agent2D getAgentToPosition(Position2D position) throws PosOutOfRangeException {
        // Bounds are inclusive. With MIN_X 0 and MAX_X 20, x = 20 is accepted and x = 21 throws. A
        // position that is in range but unoccupied returns null.
        if (
            position.getX() < GlobalConstants.MIN_X
                || position.getX() > GlobalConstants.MAX_X
                || position.getY() < GlobalConstants.MIN_Y
                || position.getY() > GlobalConstants.MAX_Y) {
            throw new PosOutOfRangeException();
        }
        Agent2D agent = null;
        if (universe.containsKey(position)) {
            agent = (Agent2D) (universe.get(position));
        }
        return agent;
    }

    /**
     * Returns the errors stored in the history for the given iteration.
     *
     * @param iteration
     *            the corresponding iteration
     *
     * @return the errors of the iteration
     */
    @Override
    public String[] getErrorsFromHistory(int iteration) {
        return history.getErrorsFromHistory(iteration);
    }

    @Override
    public String[] getWarningsFromHistory(int iteration) {
        return history.getWarningsFromHistory(iteration);
    }

    /**
     * Returns the number of entries in the history.
     */
    @Override
    public int getNumOfHistoryEntries() {
        return history.getNumOfHistoryEntries();
    }

    /**
     * Returns the current agents as string when saving them
     */
    @Override
    public String getCurrentAgentsSetAsString() {
        String ret = "";
        // The U line is written only when the range differs from the configured one, and it uses
        // the same layout that readAndStoreLimitations reads back.
        if (areCoordinatesChanged()) {
            ret += "U " + GlobalConstants.MIN_X + ',' + GlobalConstants.MAX_X + ','
            		+ GlobalConstants.MIN_Y + ',' + GlobalConstants.MAX_Y + "\n"
                + "\n";
        }
        String agStr = null;
        Iterator agents = agentsCurrent.values().iterator();
        Agent2D agent;
        while (agents.hasNext()) {
            agent = (Agent2D)agents.next();
            Position2D p = agent.getPosition();
            //      position
            agStr = new Integer(p.getX()).toString() + ',' + new Integer(p.getY()).toString()+" ";
            //      state
            String state = agent.getState().getString();
            // Each option is added only when it differs from its default: a state that is not all
            // asterisks, attachments that are not stand-alone, and counters that are not zero. For
            // example, a plain agent at 3,4 becomes "3,4".
            if (state.equals(GlobalConstants.getAsteriskString(GlobalConstants.STATE_LENGTH)) == false) {
                agStr += 'S'+state+" ";
            }
            //      attached
            if (agent.getAttachedNeighbours().standAlone() == false) {
                agStr += 'A'+agent.getAttachedNeighbours().getAttachments()+" ";
            }
            //      counters
            ArrayList ctrNames = agent.getCounterNames();
            ArrayList ctrs = agent.getCounters();
            for (int i = 0; i < ctrNames.size(); i++) {
                if (((Integer)ctrs.get(i)).intValue() != 0) {
                    agStr += ctrNames.get(i).toString()+" ";
                    agStr += ctrs.get(i).toString()+" ";
                }
            }
            // trim removes the space left after the last option.
            ret += agStr.trim()+"\n";
        }
        return ret;
    }

    /**
     * The configured value lists minX, maxX, minY and maxY in that order. Any mismatch, for
     * instance one caused by a U line in the file, returns true.
     */
    private boolean areCoordinatesChanged() {
        CoordinatesOption limitations =
        	(CoordinatesOption) ConfigManager.getLimitationsOption("coordinates_range");
        int[] currentValues = limitations.getCurrentValue();
        if ((currentValues[0] == GlobalConstants.MIN_X)
            && (currentValues[1] == GlobalConstants.MAX_X)
            && (currentValues[2] == GlobalConstants.MIN_Y)
            && (currentValues[3] == GlobalConstants.MAX_Y)) {
                return false;
        }
        return true;
    }

    private void openFile(String file) throws IllegalArgumentException {
        // reader is cleared first, so a failed open leaves no reader from an earlier file behind.
        reader = null;
        try {
            File agentFile = new File(file);
            reader = new MyFileReader(agentFile);
            agentsFileName = agentFile.getName();
        } catch (Exception e) {
        	throw new IllegalArgumentException("Error on reading the file \"" + file + "\"!" +
        			GlobalConstants.LSEP + "Please check usage of the program and if file exists!");
        }
    }

    private void init() {
        agentsCurrentCopy = null;
        agentsDocument = null;
        agentsCurrentStart = null;
        universe = null;
        universe2 = null;
        universeCopy = null;
        // Each read starts from empty maps and a new History bound to this manager, so agents and
        // history from an earlier file are discarded.
        history = null;
        agentsCurrentCopy = new TreeMap();
        agentsDocument = new MyDocument();
        agentsCurrentStart = new ArrayList();
        universe = new TreeMap(comparator);
        universe2 = new TreeMap(comparator);
        universeCopy = new TreeMap(comparator);
        history = new History(this);
    }

    private void readAndInitAgents() throws InstantiationException, IOException {
        TreeMap agentsLoaded = new TreeMap();
        Agent2D agent;
        ArrayList lines = new ArrayList();
        ArrayList errors = new ArrayList();
        ArrayList agentLines = new ArrayList();
        int lineNumber = 0;
        int agentNumber = 1;
        int posOk;
        String line;
        // The static counters and flags are reset here, so each read counts only its own errors.
        numOfErrors = 0;
        positionRead = false;
        limitationsRead = false;
        TreeMap agentPositions = new TreeMap(comparator);
        // Without a U line in the file, the configured coordinate range applies.
        setCoordinateConfigValues();
        while ((line = reader.readLine()) != null) {
            parser.setString(line);
            agent = new Agent2D();
            try {
	            // For each input line, one entry is added to lines, one to errors and one to
	            // agentLines. writeErrors relies on this shared index to find an agent's line.
	            if (parser.getText().length() > 0) {
                    if (positionRead == false && limitationsRead == false) {
                        // When a limitation line was handled, readLimitation has already added the
                        // line and its code, so only the null agent slot is added here. The
                        // continue also skips lineNumber++.
                        if (readLimitation(line, lines, errors) == false) {
                            agentLines.add(null);
                            continue;
                        }
                    }
                    posOk = readAndStorePosition(agent, agentPositions);
                    // Only here is an agent created: it gets the next id, goes into agentsLoaded
                    // under id - 1 and into universe under its position, and its line slot holds
                    // that id.
                    if (posOk == 1) {
                        if (readAndStoreOptions(agent)) {
                            agentPositions.put(agent.getPosition(), agent.getPosition());
                            agent.setId(agentNumber);
                            agentsLoaded.put(new Integer(agentNumber - 1), agent);
                            universe.put(agent.getPosition(), agent);
                            agentNumber++;
                            addLines(agentLines, new Integer(agent.getId()), errors, new Integer(WITHOUT_ERROR));
                            positionRead = true;
                        }
                        else {
                            // A bad option rejects the whole agent, but positionRead still becomes
                            // true, which ends U-line detection.
                            addLines(agentLines, null, errors, new Integer(PARSE_ERROR));
                            positionRead = true;
                        }
                    } else {
	                    if (posOk == PARSE_ERROR) {
	                        addLines(agentLines, null, errors, new Integer(PARSE_ERROR));
	                    }  else {
                        if (posOk == POS_RANGE_ERROR) {
            	            addLines(agentLines, null, errors, new Integer(DUPLICATE_POSITION));
                        }
	                    }
                    }
                }
                 else {
                    addLines(agentLines, null, errors, new Integer(EMPTY_LINE));
                }
                lines.add(line);
            } catch (PosOutOfRangeException e) {
                lines.add(line);
                addLines(agentLines, null, errors, new Integer(POS_RANGE_ERROR));
            } catch (CtrOutOfRangeException e) {
                lines.add(line);
                addLines(agentLines, null, errors, new Integer(CTR_RANGE_ERROR));
            }
            lineNumber++;
        }
        // agentsCurrent has to be set before storeStartValues and checkAttachments, because both
        // iterate over it.
        agentsCurrent = agentsLoaded;
        try {
        	storeStartValues();
        } catch (CtrOutOfRangeException e) {
        	// ignored
        }
        // The attachment check runs after all agents exist, because a neighbour may appear on a
        // later line; it may overwrite codes in errors before the document is written.
        checkAttachments(errors, agentLines);
        writeDocument(lines,errors);
    }

    private void addLines(
        ArrayList agentLines,
        Integer agentInt,
        ArrayList errors,
        Integer errorInt) {
        // Keeps agentLines and errors in step; agentInt is null for lines that yield no agent.
        agentLines.add(agentInt);
        errors.add(errorInt);
    }

    private boolean readLimitation(String line, ArrayList lines, ArrayList errors) {
        // readAndStoreLimitations returns 1 for an accepted U line, PARSE_ERROR for a bad one and
        // 0 for any other line. Only the first two return false, which tells the caller the line
        // is finished.
        int readLimitations = readAndStoreLimitations();
        if (readLimitations == 1) {
            //readLimitation
            errors.add(new Integer(WITHOUT_ERROR));
            limitationsRead = true;
            lines.add(line);
            return false;
        }
        else if (readLimitations == PARSE_ERROR) {
            errors.add(new Integer(PARSE_ERROR));
            numOfErrors++;
            limitationsRead = true;
            lines.add(line);
            return false;
        }
        return true;
    }

    /**
     * Every attachment marked on an agent needs an agent at the neighbouring position, and that
     * agent must hold the same mark toward the complementary direction. For an offset of (1,0),
     * the agent at x+1,y is checked.
     */
    private void checkAttachments(ArrayList errors, ArrayList agentLines) {
        // check attachments of all agents
        Position2D pos = new Position2D();
        Agent2D foundAgent;
        Direction2D dir;
        Iterator dirs = null;
        char att1, att2;
        for (int i = 0; i < agentsCurrent.size(); i++) {
            Integer key = new Integer(i);
            Agent2D agent = (Agent2D)(agentsCurrent.get(key));
            // Agents whose attachments equal the not-attached string are skipped entirely.
            if (agent.getAttachedNeighbours().getAttachments().equals(GlobalConstants.getNotAttachedString()) == false) {
                dirs = DirectionDirectory2D.getAvailableDirections().iterator();
                while (dirs.hasNext()) {
                    Direction2D dirC;
                    dir = (Direction2D)dirs.next();
                    dirC = DirectionDirectory2D.getComplemtenDirectionToShortcut(dir.getShortcut());
                    pos.setPosition(
                            agent.getPosition().getX() + dir.getXOffset(),
                            agent.getPosition().getY() + dir.getYOffset());
                    att1 = agent.getAttachedNeighbours().getAttachment(dir.getShortcut());
                    // '0' means no attachment in that direction, so there is nothing to check.
                    if (att1 == '0') {
                        continue;
                    }
                    foundAgent = null;
                    try {
                        foundAgent = getAgentToPosition(pos);
                    } catch (PosOutOfRangeException e) {

                    }
                    // When the neighbour is missing or out of range, the attachment is dropped and
                    // the line is flagged. The break stops checking further directions for this
                    // agent.
                    if (foundAgent == null) {
                        agent.getAttachedNeighbours().setAttachment(dir.getShortcut(), '0');
                        writeError(agent, errors, agentLines);
                        break;
                    }
                    // check attachment
                    att2 = foundAgent.getAttachedNeighbours().getAttachment(dirC.getShortcut());
                    // On a mismatch, both sides are cleared, so the neighbour's own later check
                    // finds no attachment in that direction.
                    if (att1 != att2) {
                        agent.getAttachedNeighbours().setAttachment(dir.getShortcut(), '0');
                        foundAgent.getAttachedNeighbours().setAttachment(
                            dirC.getShortcut(),
                            '0');
                        writeErrors(agent, foundAgent, errors, agentLines);
                        break;
                    }
                }
            }
        }
    }

    private void writeErrors(Agent2D agent1, Agent2D agent2, ArrayList errors, ArrayList agentLines) {
        int index1 = -1;
        int index2 = -1;
        Object el;
        // Finds the input-line indices whose agentLines slot holds either agent's id; the errors
        // entries at those indices are then replaced.
        for (int i = 0; i < agentLines.size(); i++) {
            el = agentLines.get(i);
            if (el != null) {
                if (((Integer) el).intValue() == agent1.getId()) {
                    index1 = i;
                }
                else {
                    if (((Integer) el).intValue() == agent2.getId()) {
                        index2 = i;
                    }
                }
                if (index1 >= 0 && index2 >= 0) {
                    break;
                }
            }
        }
        // remove followed by add at the same index keeps the list length, so the lines stay
        // aligned with lines.
        errors.remove(index1);
        errors.add(index1,new Integer(ATTACHMENT_ERROR_NOT_SYMMETRICAL));
        errors.remove(index2);
        errors.add(index2,new Integer(ATTACHMENT_ERROR_NOT_SYMMETRICAL));
    }

    private void writeError(Agent2D agent1, ArrayList errors, ArrayList agentLines) {
        int index1 = -1;
        Object el;
        for (int i = 0; i < agentLines.size(); i++) {
            el = agentLines.get(i);
            if (el != null) {
                if (((Integer) el).intValue() == agent1.getId()) {
                    index1 = i;
                    break;
                }
            }
        }
        // Replaces the code of the agent's line, whatever it was before, with
        // ATTACHMENT_ERROR_NOT_FOUND.
        errors.remove(index1);
        errors.add(index1,new Integer(ATTACHMENT_ERROR_NOT_FOUND));
    }

    private void writeDocument(ArrayList lines, ArrayList errors) {
        String line;
        int error;
        // Debug output is printed only in debug mode outside tests.
        if (SteerPanel.isDebug() && !SteerPanel.isTestFlag()) {
            System.out.println("---------------------------- AgentManager.writeDocument ----------------------");
            System.out.println("   number of Lines: " + lines.size());
        }
        for (int i = 0; i < lines.size(); i++) {
            // Lines and codes are paired by index, so both lists must have the same length.
            line = ((String)(lines.get(i))).substring(0);
            error = ((Integer)(errors.get(i))).intValue();
            writeDocument(line, error);
        }
    }

    private void writeDocument(String line, int withError) {
        // Each error code adds the line plus a red annotation and increments numOfErrors.
        // EMPTY_LINE is shown grey, and the remaining code (WITHOUT_ERROR) is shown as regular
        // text.
        switch (withError) {
            case CTR_RANGE_ERROR:
                agentsDocument.addString(line+"     % Counter OUT_OF_RANGE! Ignored!"+"\n", "red");
                numOfErrors++;
              break;
            case DUPLICATE_POSITION:
                agentsDocument.addString(line, "regular");
                agentsDocument.addString("     % AGENT already exists! Ignored!\n", "red");
                numOfErrors++;
              break;
            case ATTACHMENT_ERROR_NOT_FOUND:
                agentsDocument.addString(line, "regular");
                agentsDocument.addString("     % ATTACHMENTS ERROR: to attach agent doesn't exist! Attachment ignored!\n", "red");
                numOfErrors++;
              break;
            case ATTACHMENT_ERROR_NOT_SYMMETRICAL:
                agentsDocument.addString(line, "regular");
                agentsDocument.addString("     % ATTACHMENTS ERROR: not symmetrical! Attachment ignored!\n", "red");
                numOfErrors++;
                break;
            case POS_RANGE_ERROR:
                agentsDocument.addString(line+"     % Position OUT_OF_RANGE! Ignored!"+"\n", "red");
                numOfErrors++;
                break;
            case PARSE_ERROR:
                agentsDocument.addString(line+"     % SYNTAX ERROR OR IRREGULAR LIMITATIONS! Ignored!"+"\n", "red");
                numOfErrors++;
                break;
            case EMPTY_LINE:
                agentsDocument.addString(line+"\n", "grey");
                break;
            default:
                String normalText = null;
                String commentText = null;
                // Text from the first '%' onward is shown grey as a comment. For example, "3,4 %
                // start" gives "3,4 " in regular style and "% start" in grey.
                int index = line.indexOf('%');
                if (index >= 0 && index <= line.length() - 1) {
                    normalText = line.substring(0, index);
                    commentText = line.substring(index);
                } else {
                    normalText = line;
                }
                if (normalText != null) {
                    agentsDocument.addString(normalText, "regular");
                }
                if (commentText != null) {
                    agentsDocument.addString(commentText, "grey");
                }
                agentsDocument.addString("\n", "regular");
                break;
        }
    }

    /**
     * Resets the static coordinate range to the configured values; the indices 0..3 are minX,
     * maxX, minY and maxY.
     */
    private void setCoordinateConfigValues() {
        CoordinatesOption coordinatesOption =
        	(CoordinatesOption) ConfigManager.getLimitationsOption("coordinates_range");
        int[] coordinates = coordinatesOption.getCurrentValue();
        GlobalConstants.MIN_X = coordinates[0];
        GlobalConstants.MAX_X = coordinates[1];
        GlobalConstants.MIN_Y = coordinates[2];
        GlobalConstants.MAX_Y = coordinates[3];
    }

    private void storeStartValues() throws InstantiationException, CtrOutOfRangeException {
        Agent2D agent, clone;
        // Clones are taken, so later moves of the live agents do not change the start values.
        for (int i = 0; i < agentsCurrent.size(); i++) {
            agent = (Agent2D) (agentsCurrent.get(new Integer(i)));
            clone = agent.cloneAgent();
            agentsCurrentStart.add(clone);
        }
    }

    private int readAndStoreLimitations() {
        String minX;
        String maxX;
        String minY;
        String maxY;
        int minXInt, maxXInt, minYInt, maxYInt;
        // A limitation line starts with 'U' and then gives four comma-separated numbers. The last
        // value is whatever text remains after three fields have been removed.
        if (parser.getText().charAt(0) == 'U') {
            try {
                parser.getAndRemoveFirstSign();
                minX = parser.getAndRemoveStringBeforeSign(',');
                parser.getAndRemoveFirstSign();
                maxX = parser.getAndRemoveStringBeforeSign(',');
                parser.getAndRemoveFirstSign();
                minY = parser.getAndRemoveStringBeforeSign(',');
                parser.getAndRemoveFirstSign();
                maxY = parser.getText();
                if (parser.isNumber(minX)
                    && parser.isNumber(maxX)
                    && parser.isNumber(minY)
                    && parser.isNumber(maxY)) {
                    minXInt = Integer.parseInt(minX);
                    maxXInt = Integer.parseInt(maxX);
                    minYInt = Integer.parseInt(minY);
                    maxYInt = Integer.parseInt(maxY);
                }
                else {
                    return PARSE_ERROR;
                }
                // Bounds must rise strictly. minX 0, maxX 20, minY 0, maxY 10 is accepted, while
                // minX 5, maxX 5 returns PARSE_ERROR and leaves the range unchanged.
                if (minXInt < maxXInt && minYInt < maxYInt) {
                    GlobalConstants.MIN_X = minXInt;
                    GlobalConstants.MAX_X = maxXInt;
                    GlobalConstants.MIN_Y = minYInt;
                    GlobalConstants.MAX_Y = maxYInt;
                } else {
                    return PARSE_ERROR;
                }
            } catch (IllegalArgumentException e) {
                return PARSE_ERROR;
            }
            // EMPTY_LINE (1) signals success here, not an empty line.
            return EMPTY_LINE;
        }
        return WITHOUT_ERROR;
    }

    private int readAndStorePosition(Agent2D agent, TreeMap positions) throws PosOutOfRangeException {
        Position2D pos = new Position2D();
        String position;
        try {
            // The position is the text before the next option letter. If there is no option, the
            // rest of the line is used and the parser is emptied.
            char nextChar = parser.getNextChar(GlobalConstants.OPTIONS_BEGIN);
            position = parser.getAndRemoveStringBeforeSign(nextChar);
        } catch (IllegalArgumentException e) {
            position = parser.getText();
            parser.setString("");
        }
        if (pos.isPositionString(position)) {
            pos.setPosition(position);
            // positions holds only accepted agents, so a second agent at the same coordinates is
            // refused and the first one stays.
            if (positions.containsKey(pos)) {
                // position already taken by another agent
                return -2;
            }
            agent.setPosition(pos);
            return 1;
        }
        else {
            return -1;
        }
    }

    private boolean readAndStoreOptions(Agent2D agent) throws InstantiationException, CtrOutOfRangeException {
        char nextOption;
        try {
            // Options are read until the parser text is empty. Any IllegalArgumentException, from
            // getNextChar or from an option reader, ends the loop with false, and the caller marks
            // the line as a syntax error.
            while (true) {
                if (parser.getText().length() == 0) {
                    return true;
                }
                nextOption = parser.getNextChar(GlobalConstants.OPTIONS_BEGIN);
                switch (nextOption) {
                    case 'A' :
                        readAndStoreAttachment(agent);
                        break;
                    case 'S' :
                        readAndStoreState(agent);
                        break;
                    case 'C' :
                        readAndStoreCounter(agent);
                        break;
                    default :
                        ; // unknown options are skipped
                }
            }
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private void readAndStoreState(Agent2D agent) throws IllegalArgumentException {
        State state = new State();
        // Six characters are taken: the option letter plus the state. substring(1) drops the
        // letter before the state is stored.
        String stateString = parser.getAndRemoveString(6);
        if (state.isState(stateString)) {
            state.setString(stateString.substring(1));
            agent.setState(state);
        } else {
            throw new IllegalArgumentException();
        }
    }

    private void readAndStoreAttachment(Agent2D agent) throws InstantiationException {
        Attachments2D attachments = new Attachments2D();
        // Five characters are taken: the option letter plus the attachment chars, which are stored
        // without the letter.
        String attachmentString = parser.getAndRemoveString(5);
        if (attachments.isAttachmentString(attachmentString)) {
            attachments.setAttachments(attachmentString.substring(1));
            agent.setAttachments(attachments);
        } else {
            throw new IllegalArgumentException();
        }
    }

    private void readAndStoreCounter(Agent2D agent) throws CtrOutOfRangeException, IllegalArgumentException {
        String counterName;
        String counterString;
        int value;
        counterName = parser.getAndRemoveString(GlobalConstants.COUNTER_NAME_LENGTH);
        // An unknown counter name counts as a syntax error rather than as a range error.
        if (!CounterDirectory.doesCounterExist(counterName)) {
            throw new IllegalArgumentException();
        }
        // The value runs up to the next option letter or, when none follows, to the end of the
        // line.
        try {
            char nextOption = parser.getNextChar(GlobalConstants.OPTIONS_BEGIN);
            counterString = parser.getAndRemoveStringBeforeSign(nextOption);
        } catch (IllegalArgumentException e) {
            counterString = parser.getText();
            parser.setString("");
        }
        if (parser.isNumber(counterString)) {
            value = (Integer.parseInt(counterString));
        } else {
            throw new IllegalArgumentException();
        }
        // The range is inclusive at both ends; a value outside it throws CtrOutOfRangeException,
        // which the reader records as CTR_RANGE_ERROR.
        if (value < GlobalConstants.MIN_COUNTER || value > GlobalConstants.MAX_COUNTER) {
            throw new CtrOutOfRangeException();
        }
        agent.setCounter(counterName, value);
    }

    /**
     * Marks agent and all agents attached to it.
     * Recursively.
     * 
     * @param rootAgent
     *            the root agent
     */
    private void markAttached(Agent2D rootAgent) {
        // The toAttach flag also acts as the visited mark, so mutual attachments such as A to B
        // and B to A end the recursion instead of looping.
        if (rootAgent.isToAttach()) {
            return;
        }
        rootAgent.setToAttach(true);
        Iterator iter = DirectionDirectory2D.getAvailableDirections().iterator();
        while (iter.hasNext()) {
            Direction2D dir = (Direction2D)iter.next();
            String shortcut = dir.getShortcut();
            char attachment = rootAgent.getAttachedNeighbours().getAttachment(shortcut);
            // Only '1' marks an attachment that the recursion follows.
            if (attachment == '1') {
                Position2D findPosition = new Position2D();
                findPosition.setPosition(
                		rootAgent.getPosition().getX() + dir.getXOffset(), rootAgent.getPosition().getY() + dir.getYOffset());
                Agent2D foundAgent = null;
                try {
                    foundAgent = getAgentToPosition(findPosition);
                } catch (PosOutOfRangeException e) {
                    String warning =
                        "Internal Error! Agent on"
                            + findPosition.getX() + ","
                            + findPosition.getY()
                            + " mark Attached to agent "
                            + rootAgent.getId()
                            + ", but this position is out of universe!";
                    errorHandler.printWarning(warning);
                    addWarningToHistory(warning, iteration+1);
                }
                if (foundAgent != null) {
                    markAttached(foundAgent);
                } else {
                    String warning =
                        "Internal Error! Agent on"
                            + findPosition.getX() + ","
                            + findPosition.getY()
                            + " mark Attached to agent "
                            + rootAgent.getId()
                            + ", but isn't there!";
                    errorHandler.printWarning(warning);
                    addWarningToHistory(warning, iteration+1);
                }
            }
        }
    }

    /**
     * Linear scan over agentsCurrent by id; returns null when no agent has that id.
     */
    private Agent2D getAgentToId(int id) {
        Agent2D foundAgent = null;
        Iterator iter = agentsCurrent.values().iterator();
        Agent2D agent;
        while (iter.hasNext()) {
            agent = (Agent2D)iter.next();
            if (agent.getId() == id) {
                foundAgent = agent;
                break;
            }
        }
        return foundAgent;
    }

    /**
     * @return array with agents being marked to move
     */
    private ArrayList getToAttachAgentsByCoordinates() {
        // Keeps the universe order given by the comparator, so the agents are moved in coordinate
        // order.
        ArrayList values = new ArrayList(universe.values());
        ArrayList attachedAgents = new ArrayList();
        for (int i = 0; i < values.size(); i++) {
            if (((Agent2D) values.get(i)).isToAttach()) {
                attachedAgents.add(values.get(i));
            }
        }
        return attachedAgents;
    }

    private void copyUnMarkedValuesOfUniverseToUniverse2() {
        // universe2 is cleared first, so entries from an earlier move do not remain.
        universe2.clear();
        ArrayList values = new ArrayList(universe.values());
        Agent2D agent;
        for (int i = 0; i < values.size(); i++) {
            agent = ((Agent2D) values.get(i));
            if (!agent.isToAttach()) {
                universe2.put(agent.getPosition(), agent);
            }
        }
    }

    private void moveAgent(Agent2D agent, DynamicPosition2D dynamicPosition) {
        int newX = agent.getPosition().getX() + dynamicPosition.getValue(agent, 1);
        int newY = agent.getPosition().getY() + dynamicPosition.getValue(agent, 2);

        Position2D destPos = new Position2D();
        destPos.setPosition(newX, newY);
        Agent2D foundAgent = null;
        try {
            foundAgent = getAgentToPosition(destPos);
        } catch (PosOutOfRangeException e) {
            // On leaving the range, the error is reported and the method returns before the
            // agent's position or universe2 is updated.
            String error =
                    "Agent " + agent.getId()
                    + " tries to move out of the universe!";
            errorHandler.printError(error);
            addErrorToHistory(error, iteration+1);
            return;
        }
        // A destination held by an unmarked agent only causes a warning. The move goes ahead, and
        // its universe2 entry replaces the one copied for the stationary agent.
        if (foundAgent != null && foundAgent.isToAttach() == false) {
            String warning = "Perform Rule: COLLISION IN UNIVERSE";
            errorHandler.printWarning(warning);
            addWarningToHistory(warning, iteration+1);
        }
        universe2.put(destPos, agent);
        // The agent's own Position2D object is changed here, which is why addAgentToChanged stores
        // a clone.
        agent.getPosition().setPosition(newX, newY);
    }

    /**
     * @param agent
     *            an agent with an attached dynamic position
     * @param dynamicPosition
     *            the dynamic position to move the agent with
     * @return true if the move is possible in universe, otherwise false
     */
    private boolean isMoveInUniverse(Agent2D agent, DynamicPosition2D dynamicPosition) {
        Position2D p = new Position2D();
        p.setPosition(agent.getPosition().getX() + dynamicPosition.getValue(agent, 1),
            agent.getPosition().getY() + dynamicPosition.getValue(agent, 2));
        boolean ret = false;
        try {
            // Only the range check of getAgentToPosition matters here; whether the target cell is
            // occupied is ignored.
            getAgentToPosition(p);
            ret = true;
        } catch (PosOutOfRangeException e) {
            ret = false;
            String error =
                "Agent " + agent.getId()
                    + " tries to move out of the universe! Moving prevented!";
            errorHandler.printError(error);
            addErrorToHistory(error, iteration+1);
        }
        return ret;
    }

    private void actualizeUniverse() {
        // universe keeps its comparator, and its contents become exactly those of universe2.
        universe.clear();
        universe.putAll(universe2);
    }

    private void loadStartValues() throws InstantiationException, CtrOutOfRangeException {
        // Without stored start values, for example before any successful read, the current agents
        // stay as they are.
        if (agentsCurrentStart.size() == 0) {
            return;
        }
        TreeMap newAgentsCurrent = new TreeMap();
        universe = new TreeMap(comparator);
        Iterator iter = agentsCurrentStart.iterator();
        Agent2D ag;
        while (iter.hasNext()) {
            Agent2D clone = ((Agent2D)(iter.next())).cloneAgent();
            Position2D key = new Position2D();
            Integer id = new Integer(clone.getId() - 1);
            // Each start agent's id must still exist in agentsCurrent, because its current
            // position becomes positionLast of the restored clone.
            ag = (Agent2D)agentsCurrent.get(id);
            Position2D oldPos = ag.getPosition();
            clone.setChanged(true);
            clone.setPositionLast(oldPos);
            // The universe key is a separate Position2D with the same coordinates, not the clone's
            // own position object.
            key.setPosition(clone.getPosition().getX(), clone.getPosition().getY());
            newAgentsCurrent.put(new Integer(clone.getId() - 1), clone);
            universe.put(key, clone);
        }
        agentsCurrent = newAgentsCurrent;
    }


    private Agent2D findNeighboredAgent(Agent2D agent, Direction2D dir) throws PosOutOfRangeException {
        Position2D agentPos = agent.getPosition();
        Position2D neighbourPosition = new Position2D();
        neighbourPosition.setPosition(
            agentPos.getX() + dir.getXOffset(),
            agentPos.getY() + dir.getYOffset());
        // Throws when the neighbour cell lies outside the range, and returns null when the cell is
        // empty.
        Agent2D foundAgent = getAgentToPosition(neighbourPosition);
        return foundAgent;
    }

}
