/*
 * Abstract leaf condition whose child limit of zero makes every addChild call throw.
 */
package agent_system.tree;

public abstract class Condition extends Node {
	
	public Condition() {
		
		super();
		
		this.limitToNumOfChilds = 0;
	}
}
