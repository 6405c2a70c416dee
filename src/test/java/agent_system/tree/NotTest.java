/*
 * JUnit 3 tests for the Not tree node: parent links, root and leaf status, and that a Not takes
 * only one child, with setUp giving each test a fresh node.
 */
package agent_system.tree;

import agent_system.exception.NoFixedPriorityException;

import junit.framework.TestCase;

public class NotTest extends TestCase {
	
	private static Not not = new Not();
	
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// Replacing the shared static node keeps parents and children added by one test out of the
		// next.
		not = new Not();
	}
	
	public void testSetParent() {
		
		assertNull(not.getParent());
		
		Not parent = new Not();
		not.setParent(parent);
		
		assertNotNull(not.getParent());
	}
	
	public void testIsRoot() {
		
		not.setParent(new Not());
		assertFalse(not.isRoot());
		
		not = new Not();
		
		assertTrue(not.isRoot());
	}
	
	public void testAddChild() {
		
		try {
			not.getChild(0);
			// Reached only if no exception was thrown, which fails the test.
			assertTrue(false);
		}
		catch(IndexOutOfBoundsException e) {}
		
		Not child1 = new Not();
		Not child2 = new Not();
		
		not.addChild(child1);
		
		assertNotNull(not.getChild(0));
		
		try {
			// A second child must raise IndexOutOfBoundsException.
			not.addChild(child2);
			assertTrue(false);
		}
		catch(IndexOutOfBoundsException e) {}
	}
	
	public void testIsLeaf() {
		
		not.addChild(new Not());
		assertFalse(not.isLeaf());
		
		assertTrue(not.getChild(0).isLeaf());
	}
	
	public void evaluatePriority() {
		
		try {
			not.evaluatePriorityCondition(null);
			
			assertTrue(false);
		}
		catch(IllegalAccessException | IllegalArgumentException | NoFixedPriorityException e) {}
	}
}
