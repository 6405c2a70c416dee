package agent_system;

import agent_system.agent.Agent2D;
import agent_system.exception.NoFixedPriorityException;
import agent_system.rules.Precondition2D;
import agent_system.rules.Rule2D;
import agent_system.tree.Node;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * This class checks the rules in a given universe and determines,
 * which rules are valid. All rules which are universally fulfilled
 * get the state of being a current (valid) rule.
 */
public class RuleChecker {

	/**
	 * This boolean variable is a flag used in 
	 * removeInvalidRules to determine if changes exists between
	 * the currently valid rules or not.
	 */
	private boolean changesExists;
	
	private RuleCheckerAssistant ruleCheckerAssistant 
			= new RuleCheckerAssistant();
	
	/**
	 * Checks the rules in a given universe and determines,
	 * which rules are valid. All rules which are universally fulfilled
	 * get the state of being a current (valid) rule.
	 * This step is the first of two checking steps and only checks the
	 * non-priority conditions.
	 */
	public void checkAndGetRules() throws IllegalAccessException {
		ArrayList agents = Commander.agentManager.getCurrentAgents();
		ArrayList rules = Commander.ruleManager.getCurrentRules();	
		Agent2D agent = null;
		for (int agentNr = 0; agentNr < agents.size(); agentNr++) {
			agent = (Agent2D)agents.get(agentNr);
			agent.clearCurrentRules();
			agent.setCurrentPriority(0);
		    for (int ruleNr = 0; ruleNr < rules.size(); ruleNr++) {
		        Rule2D rule = (Rule2D)rules.get(ruleNr);
		        int priority = checkRule(rule, agent);
		        if (priority != 0) {
		        	agent.addCurrentRule(priority, rule);
		        }
		    }				    
		}
	}
	
	/**
	 * Checks the rules in a given universe and determines,
	 * which rules are valid. The currently valid rules are then adjusted
	 * (if necessary). This step is the second step and determines the 
	 * universally fulfilled priority conditions of the valid rules.
	 */
	public void checkAndRemoveInvalidRules(ArrayList agents) 
			throws IllegalAccessException {
		Iterator iter = agents.iterator();
		while (iter.hasNext()) {
			Agent2D agent = (Agent2D)iter.next();
			// agent is set to its highest-valued current rule
			int priority = agent.getHighestPriorityOfCurrentRules();
			agent.setCurrentPriority(priority);
			agent.setPriorityState(false);
		}
		ArrayList sortedList = sortAgentsByPriorityDescending(agents);
		
		changesExists = true;
		while (changesExists) {
			removeInvalidRules(sortedList);
		}
		removeRulesWithTooSmallPriority(sortedList);
	}
	

	
	private ArrayList sortAgentsByPriorityDescending(ArrayList agents) {
		ArrayList copy = (ArrayList)agents.clone();
		ArrayList returnList = new ArrayList();
		TreeSet priorities = new TreeSet();
		Iterator agentsIter = copy.iterator();
		while (agentsIter.hasNext()) {
			Agent2D agent = (Agent2D)agentsIter.next();
			Integer key = new Integer(agent.getCurrentPriority());
			priorities.add(key);
		}
		Object[] priorityIter = priorities.toArray();
		for (int p = priorityIter.length-1; p >= 0; p--) {
			int priority = ((Integer)priorityIter[p]).intValue();
			int size = copy.size();
			for (int i = 0; i < size; i++) {
				Agent2D agent = (Agent2D)copy.get(i);
				if (agent.getCurrentPriority() == priority) {
					returnList.add(agent);
					copy.remove(i);
					size--;
					i--;
				}
			}
		}
		return returnList;
	}
	
	private void removeInvalidRules(ArrayList agents) throws IllegalAccessException {
		changesExists = false;
		Iterator agentIter = agents.iterator();
		int numOfChanged = 0;
		int numOfFixed = 0;
		int numOfRemoved = 0;
		ArrayList circularAgents = new ArrayList();
		ArrayList circularRules = new ArrayList();
		while (agentIter.hasNext()) {
			Agent2D agent = (Agent2D)agentIter.next();
			if (!agent.getPriorityState()) {
				int currentPriority = agent.getCurrentPriority();
				ArrayList ruleList = agent.getCurrentRules(currentPriority);
				if (ruleList == null) {
					continue;
				}
				changesExists = true;
				int size = ruleList.size();
				for (int i = 0; i < size; i++) {
					numOfChanged++;
					Rule2D rule = (Rule2D)ruleList.get(i);
					try {
						if (rule.getPrecondition().getRoot().containsPriorityConditions() 
								&& !checkPriorities(rule.getPrecondition(), agent)) {
							ruleList.remove(i);
							numOfRemoved++;
							size = ruleList.size();
							if (ruleList.size() == 0) {
								agent.removeCurrentRules(currentPriority);
								agent.setCurrentPriority(agent
									.getHighestPriorityOfCurrentRules());
								break;
							} else {
								i--;
							}
						} else {
							agent.setPriorityState(true);
							numOfFixed++;
						}
					} catch (NoFixedPriorityException e) {
						circularAgents.add(agent);
						circularRules.add(rule);
					}
				}
			}
		}
		if (numOfChanged > 0 && numOfFixed == 0 && numOfRemoved == 0) {
			String warning = "Circular priority dependency detected on agents:\n";
			for (int i = 0; i < circularAgents.size(); i++) {
				warning += "  Agent " + ((Agent2D)circularAgents.get(i)).getId() 
						+", Rule: " + ((Rule2D)circularRules.get(i)).getName() + "\n";
				removeCircularRules((Agent2D)circularAgents.get(i), 
						(Rule2D)circularRules.get(i));
			}
			Commander.printWarning(warning);
		}	
	}
	
	private void removeCircularRules(Agent2D agent, Rule2D rule) {
		int currentPriority = agent.getCurrentPriority();
		ArrayList ruleList = agent.getCurrentRules(currentPriority);
		for (int i = 0; i < ruleList.size(); i++) {
			Rule2D r = (Rule2D)ruleList.get(i);
			if (r.getId() == rule.getId()) {
				ruleList.remove(i);
				if (ruleList.size() == 0) {
					agent.removeCurrentRules(currentPriority);
					agent.setCurrentPriority(agent
								.getHighestPriorityOfCurrentRules());
					break;
				}
			}
		}
	}
	
	
	private void removeRulesWithTooSmallPriority(ArrayList agents) {
		Iterator agentIter = agents.iterator();
		while (agentIter.hasNext()) {
			Agent2D agent = (Agent2D)agentIter.next();
			if (agent.getPriorityState() && agent.getCurrentPriority() != 0) {
				agent.removeCurrentRulesWithSmallerPriority(
						agent.getCurrentPriority());
			} else if (!agent.getPriorityState()) {
				agent.clearCurrentRules();
			}
		}
	}
	
	private boolean checkPriorities(Precondition2D precondition, Agent2D agent) 
			throws IllegalAccessException, NoFixedPriorityException {
		Node root = precondition.getRoot();
		return root.evaluatePriorityCondition(agent);
	}
	
	private int checkRule(Rule2D rule, Agent2D agent) throws IllegalAccessException {
		Node root = rule.getPrecondition().getRoot();
		if (root.evaluateNonPriorityCondition(agent)) {
			if (ruleCheckerAssistant.checkIfInUniverse(rule.getAction()
			            		  .getDynamicPosition(), agent)) {
			    return rule.getPriority();
			}
		}
		return 0;
	}
		
}
