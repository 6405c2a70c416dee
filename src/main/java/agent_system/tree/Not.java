/*
 * Negation node limited to one child, which it negates in a pass only when the child belongs
 * purely to that pass. Each pass returns true when the child mixes both kinds or is another Not,
 * so such subtrees are never inverted.
 */
package agent_system.tree;

import agent_system.agent.Agent2D;
import agent_system.exception.NoFixedPriorityException;

public final class Not extends Node {

	public Not() {
		super();
		
		this.limitToNumOfChilds = 1;
	}
	
	@Override
	public boolean evaluateNonPriorityCondition(Agent2D agent) throws IllegalAccessException {
		
		if(childs.size() == 0) {
			throw new IllegalAccessException();
		}
		else {
			
			Node child = (Node)childs.get(0);
			
			// Only a child without priority conditions is negated; otherwise the result is true
			if((child instanceof And && (child.containsPriorityConditions() == false)) || 
				((child instanceof NonPriorityCondition))) {
				return (!((Node)childs.get(0)).evaluateNonPriorityCondition(agent));
			}
		}
		
		// For example, an And holding one PriorityCondition and one NonPriorityCondition reaches
		// this line in both passes without being evaluated.
		return true;
	}

	@Override
	public boolean evaluatePriorityCondition(Agent2D agent) throws IllegalAccessException, NoFixedPriorityException {
		
		if(childs.size() == 0) {
			throw new IllegalAccessException();
		}
		else {
			
			Node child = (Node)childs.get(0);
			
			// Only a child without non-priority conditions is negated; otherwise the result is true
			if((child instanceof And && (child.containsNonPriorityConditions() == false)) || 
				((child instanceof PriorityCondition))) {
				return (!((Node)childs.get(0)).evaluatePriorityCondition(agent));
			}
		}
		
		return true;
	}
	
	@Override
	public boolean containsPriorityConditions() {
		// Throws IndexOutOfBoundsException if no child has been added yet.
		return ((Node)childs.get(0)).containsPriorityConditions();
	}
	
	@Override
	public boolean containsNonPriorityConditions() {
		return ((Node)childs.get(0)).containsNonPriorityConditions();
	}
}
