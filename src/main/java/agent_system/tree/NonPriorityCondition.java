/*
 * Base class for leaf conditions that are checked only in the non-priority pass. In the priority
 * pass it returns true, so an enclosing And ignores it.
 */
package agent_system.tree;

import agent_system.agent.Agent2D;

public abstract class NonPriorityCondition extends Condition {

	public NonPriorityCondition() {
		super();
	}
	
	@Override
	public boolean evaluatePriorityCondition(Agent2D agent) throws IllegalAccessException {
		return true;
	}
	
	@Override
	public boolean containsPriorityConditions() {
		return false;
	}
	
	@Override
	public boolean containsNonPriorityConditions() {
		return true;
	}
}
