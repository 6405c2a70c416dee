package agent_system.agent;

import java.util.TreeMap;

public interface AgentManagerCurrent
{
	
	/**
	 * @param rulesToFire are all rules that should be fired
	 * @param agentsToChange are all agents that should be changed
	 */
	void changeCurrentValues(TreeMap rulesToFire, TreeMap agentsToChange) throws InstantiationException;
	
	/**
	 * @return a map of all agents with current rules and text messages
	 */
	TreeMap getAgentsCurrentCopy();
	
}
