/*
 * Boolean AND node in a condition tree that evaluates its children in two separate passes, one
 * over non-priority conditions and one over priority conditions. Each pass returns true only when
 * every child returns true for that same pass, and it stops at the first false child. The two
 * contains checks report whether any child subtree holds a condition of that kind, and they return
 * false when there are no children.
 */
package agent_system.tree;

import agent_system.agent.Agent2D;
import agent_system.exception.NoFixedPriorityException;

public final class And extends Node {

	@Override
	public boolean evaluateNonPriorityCondition(Agent2D agent) throws IllegalAccessException {
		
		// An empty AND is rejected instead of being treated as true.
		if(childs.size() == 0) {
			throw new IllegalAccessException();
		}
		else {
			
			boolean noFalseValueExist = true;
			
			for(int i = 0 ; i < childs.size() ; i++) {
				
				// Children are evaluated in the order they were added. A leaf of the other kind
				// returns true in this pass, so it never makes the pass fail.
				noFalseValueExist = noFalseValueExist && ((Node)childs.get(i)).evaluateNonPriorityCondition(agent);
				
				if(noFalseValueExist == false) {
					break;
				}
			}
			
			return noFalseValueExist;
		}
	}

	@Override
	public boolean evaluatePriorityCondition(Agent2D agent) throws IllegalAccessException, NoFixedPriorityException {
		
		if(childs.size() == 0) {
			throw new IllegalAccessException();
		}
		else {
			
			boolean noFalseValueExist = true;
			
			for(int i = 0 ; i < childs.size() ; i++) {
				
				noFalseValueExist = noFalseValueExist && ((Node)childs.get(i)).evaluatePriorityCondition(agent);
				
				if(noFalseValueExist == false) {
					break;
				}
			}
			
			return noFalseValueExist;
		}
	}

	@Override
	public boolean containsPriorityConditions() {
		
		boolean priorityConditionsExist = false;
		
		for(int i = 0 ; i < childs.size() ; i++) {
			
			priorityConditionsExist = priorityConditionsExist || ((Node)childs.get(i)).containsPriorityConditions();
			
			if(priorityConditionsExist) {
				break;
			}
		}
		
		return priorityConditionsExist;
	}

	@Override
	public boolean containsNonPriorityConditions() {
		
		boolean nonPriorityConditionsExist = false;
		
		for(int i = 0 ; i < childs.size() ; i++) {
			
			nonPriorityConditionsExist = nonPriorityConditionsExist || ((Node)childs.get(i)).containsNonPriorityConditions();
			
			if(nonPriorityConditionsExist) {
				break;
			}
		}
		
		return nonPriorityConditionsExist;
	}
}
