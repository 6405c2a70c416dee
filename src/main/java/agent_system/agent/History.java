package agent_system.agent;

import agent_system.global.GlobalConstants;
import agent_system.global.Position2D;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * This class implements a history for agents on a 2D tiling.
 * It is managed by the AgentManagerCurrent and it manages the changed agents
 * in the AgentManagerCurrent, also errors and warnings that occured in the 
 * grammar execution are stored.
 * <br>
 * The agents are encapsulated in a TreeMap which discriminates them by id.
 */

public class History {
	// the agent manager from which this history is called
	private AgentManagerCurrent agentManager;
    // map of all errors that occur on different iterations
	// the iterations are keys
    // every iteration has a list of error messages as strings
	private HashMap errorHistory = new HashMap();
    // map of all warnings that occur 
	// the iterations are keys
    // every iteration has a list of warnings as strings
	private HashMap warningHistory = new HashMap();
	// map of all agents that changed so far, keyed by id
	private TreeMap agentsChanged = new TreeMap();
	// a map of the changed agent trees stored for every iteration
	private HashMap agentsChangedBeforeHistory = new HashMap();
	// a map of all universes that records the universe for
	// every iteration
	private HashMap universeHistory = new HashMap();
	// the number of history values in the history map
	private int numOfHistoryValues = 0;
	// the iteration from which the last history entry was added
	private int lastHistoryEntry = 0;
	
	/**
	 * Constructor.
	 * @param agentManager 
	 */
	public History(AgentManagerCurrent agentManager) {
		this.agentManager = agentManager;
		init();
	}

	/**
	 * Initalizes history.
	 */
	public void init() {
		// lastHistoryEntry is left as is: after init, loadLastHistoryEntry returns or throws
		// before reading it, and addHistoryEntry sets it again.
		numOfHistoryValues = 0;
		agentsChangedBeforeHistory.clear();
		universeHistory.clear();
		errorHistory.clear();
		warningHistory.clear();
		// With history off, clearChangedAgents returns early, so agentsChanged keeps its current
		// map.
		this.clearChangedAgents();
	}

	/**
	 * Clears changed agents. 
	 */
	public void clearChangedAgents() {
		if (GlobalConstants.HISTORY_OPTION == GlobalConstants.HISTORY_OFF)
            return;
		// create new tree map
		this.agentsChanged = new TreeMap();
	}	

	/**
	 * Adds a agent to a list of changed agents.
	 * The map is encapsulated with a TreeMap that storesthe agents by id.
     * If an agent is at first time in the list, it is cloned and then stored.
     * The agent stored is cleaned up (rules, ...) to store only attributes 
     * that are important for history.
	 * But the position is kept.
	 * @param agent Agent that is added
	 */
	public void addAgentToChanged(Agent2D agent) throws InstantiationException {
		if (GlobalConstants.HISTORY_OPTION == GlobalConstants.HISTORY_OFF)
            return;
        // Only the first call per id stores a clone, so the stored agent reflects its state at its
        // first change; later calls for the same id are ignored.
        Integer key = new Integer(agent.getId());
        if (!this.agentsChanged.containsKey(key)) {
    		// clone the agent
        	Agent2D clone = agent.cloneAgent();
    		// clean rules and priority
        	clone.clearCurrentRules();
        	// Rules and priority are reset so the stored copy holds only what history needs.
        	clone.setCurrentPriority(0);
            // store the agent cloned if it is not already in agentsChanged
        	this.agentsChanged.put(key, clone);
        }
	}
    
    /**
     * Stores changed agents in map.
     * Every changed agent is replaced by the agent with the same id
     * from the current copy of the agent manager.
     */
    public void storeChangedAgents() {
        if (GlobalConstants.HISTORY_OPTION == GlobalConstants.HISTORY_OFF)
            return;
        // new map of the changed agents
        TreeMap agentsChangedBeforeNew = new TreeMap();
        // over all amount of agents
        Iterator iter = this.agentsChanged.values().iterator();
        while (iter.hasNext()) {
        	// get an agent
        	Agent2D agentAfter = (Agent2D)iter.next();
        	// get the current version of the agent
        	Integer key = new Integer(agentAfter.getId());
        	// Each collected agent is replaced by the agent with the same id from the manager's
        	// current copy; ids stay the keys.
        	Agent2D agentBeforeFound = (Agent2D)(this.agentManager.getAgentsCurrentCopy().get(key));
        	// add to changed agents
        	agentsChangedBeforeNew.put(key, agentBeforeFound);
        }
        // Swapping in a new map keeps maps already stored in agentsChangedBeforeHistory unchanged.
        this.agentsChanged = agentsChangedBeforeNew;
    }

    /**
     * Returns all agents that are stored, i.e. agents that changed during 
     * an iteration.
     * @return ArrayList of all agents changed, null if no history is kept
     */
    public ArrayList getChangedAgentsById() {
        // Returns null, not an empty list, when history is off. The list is new and ordered by
        // ascending id, but holds the same agent objects as the map.
        if (GlobalConstants.HISTORY_OPTION == GlobalConstants.HISTORY_OFF)
            return null;
        // copy the agents in an array list
    	return new ArrayList(this.agentsChanged.values());
    }

    /**
     * Adds an error to the history.
     * Every error that occurs during an iteration is stored 
     * in a map on the current iteration.
     * @param error Error message that occurs in the grammar
     * @param iteration Iteration in which the error occurs
     */
	public void addErrorToHistory(String error, int iteration) {
		if (GlobalConstants.HISTORY_OPTION == GlobalConstants.HISTORY_OFF) 
			return;
		ArrayList errors;
		Integer key = new Integer(iteration);
		if (this.errorHistory.containsKey(key)) {
			errors = (ArrayList)this.errorHistory.get(key);
			this.errorHistory.remove(key);
		} else errors = new ArrayList();
		// Messages for one iteration keep the order in which they were added.
		errors.add(error);
		this.errorHistory.put(key, errors);
	}

    /**
     * Adds a warning to the history.
     * Every warning that occurs during an iteration is stored 
     * in a map on the current iteration.
     * @param warning Warning message that occurs in the grammar
     * @param iteration Iteration in which the warning occurs
     */
	public void addWarningToHistory(String warning, int iteration) {
		if (GlobalConstants.HISTORY_OPTION == GlobalConstants.HISTORY_OFF) 
			return;
		ArrayList warnings;
		Integer key = new Integer(iteration);
		if (this.warningHistory.containsKey(key)) {
			warnings = (ArrayList)this.warningHistory.get(key);
			this.warningHistory.remove(key);
		} else warnings = new ArrayList();
		warnings.add(warning);
		this.warningHistory.put(key, warnings);
	}

	/**
	 * Returns all errors stored on the iteration in the parameter.
	 * A String array is returned that consists of all error messages.
	 * If there are no errors stored on that iteration, a null pointer is returned.
	 * @param iteration Iteration position in list of errors
	 * @return Error messages for the corresponding iteration
	 */
	public String[] getErrorsFromHistory(int iteration) {
		// Null, not an empty array, means nothing was stored for that iteration; this is also the
		// result whenever history is off, since nothing is added then.
		String[] errors = null;
		Integer key = new Integer(iteration);
		if (this.errorHistory.containsKey(key)) {
			ArrayList list = (ArrayList)(this.errorHistory.get(key));
			errors = new String[list.size()];
	        for (int i=0; i < list.size(); i++)
	        	errors[i] = (String)list.get(i);
	        // errors stores all error messages for a specific iteration
		}
		return errors;
	}

    /**
     * Returns all warnings stored on the iteration in the parameter.
     * A String array is returned that consists of all warning messages.
     * If there are no warnings stored on that iteration, a null pointer is returned.
     * @param iteration Iteration position in list of warnings
     * @return Warning messages for the corresponding iteration
     */
    public String[] getWarningsFromHistory(int iteration) {
    	String[] warnings = null;
		Integer key = new Integer(iteration);
		if (this.warningHistory.containsKey(key)) {
			ArrayList list = (ArrayList)(this.warningHistory.get(key));
			warnings = new String[list.size()];
	        for (int i=0; i < list.size(); i++)
	        	warnings[i] = (String)list.get(i);
	        // warnings stores all warning messages for a specific iteration
		}
		return warnings;
    }

	/**
	 * Removes a specific range of errors from the error history.
     * Errors from the beginning iteration to the end iteration are removed.
     * The iterations given as parameter must be in increasing order.
     * If this is not the case, no errors are removed.
	 * @param fromIteration Beginning iteration in range of errors removed
	 * @param lastIteration End iteration in range of errors removed
	 */
	public void removeErrorHistoryFrom(int fromIteration, int lastIteration) {
        		// Both ends are inclusive, e.g. (3, 5) removes 3, 4 and 5; if fromIteration is
        		// greater than lastIteration the loop does not run. This runs regardless of the
        		// history option.
        		for (int i = fromIteration; i <= lastIteration; i++) {
        			// remove error list for iteration
    				Integer key = new Integer(i);
        			if (this.errorHistory.containsKey(key))
        				this.errorHistory.remove(key);
        		}
	}
    
    /**
	 * Removes a specific range of warnings from the warning history.
     * Warnings from the beginning iteration to the end iteration are removed.
     * The iterations given as parameter must be in increasing order.
     * If this is not the case, no warnings are removed.
	 * @param fromIteration Beginning iteration in range of warnings removed
	 * @param lastIteration End iteration in range of warnings removed
	 */
	public void removeWarningHistoryFrom(int fromIteration, int lastIteration) {
        		// Same inclusive range as for errors; an inverted range removes nothing.
        		for (int i = fromIteration; i <= lastIteration; i++) {
        			// remove warning list for iteration
    				Integer key = new Integer(i);
        			if (this.warningHistory.containsKey(key))
        				this.warningHistory.remove(key);
        		}
	}
	
	/**
	 * Adds a new entry to the history.
     * It stores the changed agents and a universe built from them.
     * If an entry for this iteration is already stored, a new history entry
     * is not stored, but the history position is set to this iteration.
     * With history option 2 only 20 elements are kept in the history:
     * when 20 elements exist, the entry 20 iterations before is removed.
	 * @param iteration The iteration for which the entry is saved.
	 * @throws IllegalArgumentException if the agent manager has no current agents
	 */
	public void addHistoryEntry(int iteration) throws InstantiationException, IllegalArgumentException {
		if (GlobalConstants.HISTORY_OPTION == GlobalConstants.HISTORY_OFF)            
            return;
        // check parameter
        if (this.agentManager.getAgentsCurrentCopy() == null)
            throw new IllegalArgumentException(); 
        
		// With HISTORY_LAST_20 at most 20 entries are counted; every other enabled option takes
		// the else branch and never evicts.
		if (GlobalConstants.HISTORY_OPTION == GlobalConstants.HISTORY_LAST_20) {
	        // empty history starts from scratch
	        if (this.numOfHistoryValues == 0) {
	            this.agentsChangedBeforeHistory.clear();
	            this.universeHistory.clear();
	        }
	        // The window assumes one entry per consecutive iteration: with entries 1 to 20, adding
	        // 21 removes 1. If iteration - 20 was never stored, both remove calls do nothing but
	        // the count still drops.
	        if (this.numOfHistoryValues == 20 && this.agentsChangedBeforeHistory.size() > 0) {
	            // remove the oldest element so that we have a kind of a sliding window
	            this.agentsChangedBeforeHistory.remove(new Integer(iteration - 20));
	            this.universeHistory.remove(new Integer(iteration - 20));
	            this.numOfHistoryValues--;
	        }
	        // if value of the iteration is already stored
	        if (this.agentsChangedBeforeHistory.containsKey(new Integer(iteration))) {
	            // so we only increase the number of history values
	            this.numOfHistoryValues++;
	            // and set the new history entry
	            this.lastHistoryEntry = iteration;
	            // An entry already stored for this iteration, e.g. after loading back and running
	            // it again, is kept rather than replaced; only the count and position move.
	            return;
	        }
	        // store the change in hash map
	        this.agentsChangedBeforeHistory.put(new Integer(iteration), this.agentsChanged);
	        // create universe values to store...
	        TreeMap universeCopy = this.makeHistoryUniverse(this.agentsChanged);
	        // The agents map stored above is agentsChanged itself, not a copy; clearChangedAgents
	        // and storeChangedAgents replace that field instead of mutating it, so this entry
	        // stays intact.
	        this.universeHistory.put(new Integer(iteration), universeCopy);
	        // we added a value
	        this.numOfHistoryValues++;            
	        // we stored another entry
	        this.lastHistoryEntry = iteration;
	    } else {
	        // Same rule for an already stored iteration, but nothing is ever evicted here.
	        if (agentsChangedBeforeHistory.containsKey(new Integer(iteration))) {
	            // so we only increase the number of history values
	            numOfHistoryValues++;
	            // and set the new history entry
	            lastHistoryEntry = iteration;
	            return;
	        }
	        // store the change in hash map
	        agentsChangedBeforeHistory.put(new Integer(iteration), this.agentsChanged);
	        // create universe values to store...
	        TreeMap universeCopy = this.makeHistoryUniverse(this.agentsChanged);
	        universeHistory.put(new Integer(iteration), universeCopy);
	        // we added a value
	        numOfHistoryValues++;            
	        // we stored another entry
	        lastHistoryEntry = iteration;
	    }
	}

	/**
	 * Loads the history one entry back.
     * The entry of the last history position is handed to the agent manager,
     * then the number of history values and the last position are decreased.
	 * @throws IllegalArgumentException if the history is empty
	 */
	public void loadLastHistoryEntry() throws InstantiationException {
        // With HISTORY_LAST_20 a zero count returns silently; other options throw
        // IllegalArgumentException when no entry is stored.
        if (GlobalConstants.HISTORY_OPTION == GlobalConstants.HISTORY_OFF)
            return;
        // cannot reload last entry on the first one
        if ((GlobalConstants.HISTORY_OPTION == GlobalConstants.HISTORY_LAST_20) && (this.numOfHistoryValues == 0))
            return;
        // we cannot load an empty history
        if ((this.agentsChangedBeforeHistory.size() == 0) || (this.universeHistory.size() == 0)) 
            throw new IllegalArgumentException();
            
        if (GlobalConstants.HISTORY_OPTION == GlobalConstants.HISTORY_LAST_20) {
            // adapt universe 
            Integer pos = new Integer(this.lastHistoryEntry);
            // Loading hands over the entry at lastHistoryEntry but keeps it in both maps;
            // afterwards the position drops by one, e.g. entries 5, 6, 7 load as 7, then 6. If
            // nothing is stored at that position, HashMap.get gives null for both arguments.
            this.agentManager.changeCurrentValues((TreeMap)this.universeHistory.get(pos), (TreeMap)this.agentsChangedBeforeHistory.get(pos));
        } else {
            Integer pos = new Integer(this.lastHistoryEntry);
            // load the universe of the last entry
            this.agentManager.changeCurrentValues((TreeMap)this.universeHistory.get(pos), (TreeMap)this.agentsChangedBeforeHistory.get(pos));
        }
        // we have only one history value less
        numOfHistoryValues--;
        // the next load uses the entry before the one we just loaded
        lastHistoryEntry--;
	}
    
    /**
     * Resets the history to its initial state.
     */
    public void loadStartHistoryEntry() throws InstantiationException, IllegalArgumentException {
        // Clears errors, warnings and all entries; the agent manager's current values are not
        // changed here.
        this.init();
    }

    /**
     * Returns the number of history positions at the moment in history so that
     * you know which is the last position from the history where to go one 
     * step back.
     * @return Number of history positions
     */
	public int getNumOfHistoryEntries() {
		// This count can differ from the map sizes: re-adding a stored iteration raises it without
		// a new entry, and loading lowers it without removing one.
		return this.numOfHistoryValues;
	}
	
	/**
	 * Generates a universe TreeMap from an agent tree that is given and used as a 
	 * history element.
	 * @param agents TreeMap <Integer Id, Agent>
	 * @return TreeMap universeHist where <Position, Agent> 
	 */
	private TreeMap makeHistoryUniverse(TreeMap agents) {
        // create new universe tree with ascending order
		// using the agent position comparator
		TreeMap universeHist = new TreeMap(AgentManager.comparator);
		// compute a universe TreeMap
        // over all amount of agents
        Iterator iter = agents.values().iterator();
        // Agents are visited by ascending id; if two compare equal under the position comparator,
        // the later one (higher id) replaces the earlier.
        while (iter.hasNext()) {
        	// get an agent
        	Agent2D agent = (Agent2D)iter.next();
        	// get position of agent
        	Position2D key = agent.getPosition();
        	// A key changed while inside a TreeMap would also break its ordering and lookups,
        	// which the copy prevents.
        	Position2D cKey = new Position2D();
        	cKey.setPosition(key.getX(), key.getY());
        	// store it in the map, do not use address of agent position
        	// so position will not be updated in the map
        	universeHist.put(cKey, agent);
        }
		return universeHist;
	}    


}
