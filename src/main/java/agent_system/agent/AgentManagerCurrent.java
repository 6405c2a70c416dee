package agent_system.agent;

import java.util.TreeMap;

/**
 * Raw TreeMap types are used, so callers must agree on key and value classes.
 */
public interface AgentManagerCurrent
{
	
	/**
	 * @param universe the agents sorted by their 2D coordinates
	 * @param agentsChangedBefore are all agents that should be changed
	 */
	void changeCurrentValues(TreeMap universe, TreeMap agentsChangedBefore) throws InstantiationException;
	
	/**
	 * @return a map of all agents with current rules and text messages
	 */
	TreeMap getAgentsCurrentCopy();
	
}
