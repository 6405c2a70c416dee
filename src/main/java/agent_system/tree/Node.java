/*
 * Abstract condition-tree node with a parent link and an untyped child list that addChild caps at
 * limitToNumOfChilds. Subclasses supply two evaluation passes against an Agent2D and two checks
 * for which kinds of condition a subtree holds.
 */
package agent_system.tree;

import agent_system.agent.Agent2D;
import agent_system.exception.NoFixedPriorityException;

import java.util.ArrayList;

public abstract class Node {

	protected Node parent;
	
	/**
	 * This is a raw list, and every getter casts its elements back to Node.
	 */
	protected ArrayList childs = new ArrayList();
	
	protected int limitToNumOfChilds = Integer.MAX_VALUE;

	public void setParent(Node parent) {
		this.parent = parent;
	}
	
	/**
	 * This does not set the child's parent. Callers must call setParent on the child separately,
	 * because isRoot depends on it.
	 */
	public final void addChild(Node child) throws IndexOutOfBoundsException {
		
		if(childs.size() < limitToNumOfChilds) {
			
			childs.add(child);
		}
		else {
			throw new IndexOutOfBoundsException();
		}
	}
	
	public final void removeChild(Node node) {
		childs.remove(node);
	}
	
	public final boolean isRoot() {
		if(parent == null) {
			return true;
		}
		else {
			return false;
		}
	}
	
	public final boolean isLeaf() {
		if(childs.size() == 0) {
			return true;
		}
		else {
			return false;
		}
	}
	
	public final Node getParent() {
		return parent;
	}
	
	public final int numOfChilds() {
		return childs.size();
	}
	
	public final Node getChild(int index) throws IndexOutOfBoundsException {
		return (Node)childs.get(index);
	}
	
	abstract public boolean evaluatePriorityCondition(Agent2D agent) throws IllegalAccessException, NoFixedPriorityException;
	
	abstract public boolean evaluateNonPriorityCondition(Agent2D agent) throws IllegalAccessException;
	
	abstract public boolean containsPriorityConditions();
	
	abstract public boolean containsNonPriorityConditions();
}
