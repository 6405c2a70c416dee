/*
 * Base class for leaf conditions that are checked only in the priority pass. The non-priority pass
 * always sees it as true.
 */
package agent_system.tree;

import agent_system.agent.Agent2D;

public abstract class PriorityCondition extends Condition {

	public PriorityCondition() {
		super();
	}
	
	@Override
	public boolean evaluateNonPriorityCondition(Agent2D agent) throws IllegalAccessException {
		return true;
	}
	
	@Override
	public boolean containsPriorityConditions() {
		return true;
	}
	
	@Override
	public boolean containsNonPriorityConditions() {
		return false;
	}
}
