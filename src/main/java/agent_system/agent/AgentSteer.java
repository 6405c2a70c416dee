package agent_system.agent;

import agent_system.exception.PosOutOfRangeException;
import agent_system.global.DynamicPosition2D;
import agent_system.global.ErrorHandler;
import agent_system.global.Position2D;
import agent_system.rules.Swap;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public interface AgentSteer
{
    //------------------------------- Setup -----------------------------------
    /**
     * Reads a file with 2D agents and adds them to the universe.
     * @param name name of the file
     * @return number of agents added.
     * @throws IOException if agent file cannot be opened
     */
    public abstract int readAgents(String name) throws InstantiationException, IllegalArgumentException, IOException;

    /**
     * Reads a file with 2D agents and adds them to the universe.
     * @param agentFile the file to read the agents from
     * @return number of agents added.
     */
    public abstract int readAgents(File agentFile) throws InstantiationException, IllegalArgumentException;

    /**
     * Sets a new ErrorHandler-instance in the AgentManager-Class for reporting
     * issues.
     * @param errorHandler new error handler
     */
    public abstract void setErrorHandler(ErrorHandler errorHandler);

    /**
     * Sets the iteration counter to the specified value.
     * @param iteration the new iteration value
     */
    public abstract void setIteration(int iteration);

    // ----------------------------- Utilities ----------------------------------
    /**
     * Clears the history of the universe.
     */
    public abstract void clearHistory();

    /**
     * Clears the internal changed list
     */
    public abstract void clearChangedAgents();

    /**
     * Removes the saved history from the universe up to the current iteration.
     */
    public abstract void removeHistory();

    /**
     * Removes entries between fromIteration and lastIteration from the error history.
     * @param fromIteration first element of the removal range
     * @param lastIteration last element of the removal range
     */
    public abstract void removeErrorHistoryFrom(int fromIteration, int lastIteration);

    /**
     * Removes entries between fromIteration and lastIteration from the warning history.
     * @param fromIteration first element of the removal range
     * @param lastIteration last element of the removal range
     */
    public abstract void removeWarningHistoryFrom(int fromIteration, int lastIteration);

    /**
     * Copies the current agent and universe information.
     */
    public abstract void copyCurrentAgentsAndUniverse() throws InstantiationException;

    /**
     * Stores changes from an agent to the currently stored entry.
     * @exception InstantiationException if the changed data was not stored properly
     */
    public abstract void storeChangedAgents() throws InstantiationException;

    /**
     * Adds the specified agent to the changed agent list.
     * @param agent the changed agent
     */
    public abstract void addAgentToChanged(Agent2D agent) throws InstantiationException;

    /**
     * Saves agent positions and attached agents of all agents in the current
     * set of agents and the actual iteration counter. Also, the current universe
     * data are stored.
     */
    public abstract void addHistoryEntry() throws InstantiationException, IllegalArgumentException;

    /**
     * Checks if the error message is already stored for the current iteration.
     * If not, the message is stored in the error history.
     * @param message the error message to store
     * @param iteration current iteration
     */
    public abstract void addErrorToHistory(String message, int iteration);

    /**
     * Checks if the warning message is already stored for the current iteration.
     * If not, the message is stored in the warning history.
     * @param message the warning message to store
     * @param iteration current iteration
     */
    public abstract void addWarningToHistory(String message, int iteration);

    // ----------------------------- Agents ----------------------------------
    /**
     * Sets the toAttach-Boolean to false in all current agents.
     */
    public abstract void unMarkAttachedAgents();

    /**
     * Checks if the agent and all agents attached to it can move to the
     * specified position within the universe.
     * @param foundAgent the agent to be checked
     * @param exactPosition the exact position demanded by the movement
     * @return true if all agents can move onto this position, false otherwise
     */
    public abstract boolean checkMoveAndAllAttached(Agent2D foundAgent, DynamicPosition2D exactPosition);

    /**
     * Moves the agent foundAgent to position newPos and recursively all agents
     * attached to this agent.
     * @param foundAgent the agent to be moved
     * @param exactNewPos the position the agent is moved to
     * @exception InstantiationException if out of memory exception occurs during
     * the execution of the changed agent moving
     */
    public abstract void moveAgentAndAllAttached(Agent2D foundAgent, DynamicPosition2D exactNewPos) throws InstantiationException;

    /**
     * The given agent is swapped with an agent to the given position.
     * @param newSwap the new swap instance
     * @param agent the agent who executes the swap
     * @exception InstantiationException if out of memory exception occurs during
     * the execution of the changed agent swaping
     */
    public abstract void swapAgents(Swap newSwap, Agent2D agent) throws InstantiationException;

    /**
     * Loads the last history item's attached agents and agent/universe states.
     * @exception InstantiationException if out of memory exception occurs during
     * the execution of the history entry loading
     */
    public abstract void loadLastHistoryEntry() throws InstantiationException;

    /**
     * Loads the first history item's attached agents and agent/universe states.
     * @exception InstantiationException if out of memory exception occurs during
     * the execution of the history entry loading
     * @exception IllegalArgumentException  if history is empty!
     */
    public abstract void loadStartHistoryEntry() throws InstantiationException, IllegalArgumentException;

    /**
     * Returns the current agents.
     * @return the current agent set
     */
    public abstract ArrayList getCurrentAgents();

    /**
     * Returns the current agents sorted by coordinates.
     * @return the sorted current agent set
     */
    public abstract ArrayList getCurrentAgentsByCoordinates();

    /**
     * Returns the document for agent specification
     * @return document representing the agent structure
     */
    public abstract MyDocument getAgentsDocument();

    /**
     * Returns the name of the file containing all the agents
     * @return name of the file containing all the agents
     */
    public abstract String getAgentsFileName();

    /**
     * Returns the agent located at position pos. If no agent is present at this
     * position "null" is returned.
     * @param pos postition to look for agent
     * @return the agent at position pos or null if no agent is present
     * @throws PosOutOfRangeException if position is outside the universe
     */
    public abstract Agent2D getAgentToPosition(Position2D pos) throws PosOutOfRangeException;

    /**
     * Returns the errors to the given iteration.
     * @param iteration iteration to check for error messages
     * @return array of all errors to the given iteration
     */
    public abstract String[] getErrorsFromHistory(int iteration);

    /**
     * Returns the warnings to the given iteration.
     * @param iteration iteration to check for warning messages
     * @return array of all warnings to the given iteration
     */
    public abstract String[] getWarningsFromHistory(int iteration);

    /**
     * Returns the number of entries in the universe history.
     * @return int number of entries in the universe history.
     */
    public abstract int getNumOfHistoryEntries();

    /**
     * Returns the current set of Agents as a string.
     * @return String with agentinformations
     */
    public abstract String getCurrentAgentsSetAsString();
}
