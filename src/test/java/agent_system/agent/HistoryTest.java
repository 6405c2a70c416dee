/*
 * Tests the undo history for agents. Each test reads the agents from a small text file, moves one
 * agent together with its attached neighbour, and records the changed agents as numbered history
 * entries while the manager's iteration advances. It then reloads the last entry and checks that
 * positions, attachments and counter values match an earlier state. JUnit runs setUp before every
 * test, so each test starts with a new AgentManager and History and a freshly rewritten agent
 * file, even though the fields are static. The private helpers wrap calls that can throw, so any
 * unexpected exception fails the test through assertFalse(true).
 */
package agent_system.agent;

import agent_system.exception.PosOutOfRangeException;
import agent_system.global.DynamicPosition2D;
import agent_system.global.ErrorHandler;
import agent_system.global.Position2D;
import agent_system.io.file.MyFileWriter;

import java.io.File;
import java.util.ArrayList;

import junit.framework.TestCase;

public class HistoryTest extends TestCase {
	
	private static MyFileWriter writer;
	private static History history;
	private static AgentManager manager;
	/**
	 * Agent definitions written to fileName by setUp; the entries at 25,8 and 25,9 are the two
	 * agents the tests follow via x0/y0 and x2/y2.
	 */
	private static String agentStringWithOptions = "25,8 A1000 S1ST-- C00-5  \n \r 26,4\r   25,9 C02 3 StesteA0001\n  30,8 SDOWN_C00 1 C01 1";
	
	private static agent_system.config.ConfigManager configManager = new agent_system.config.ConfigManager(new ErrorHandler("test"));
	/**
	 * Relative path, resolved against the working directory the tests run in; setUp writes it and
	 * readAgents reads it back.
	 */
	private static String fileName = "test/agent_system/io/file/agents.txt";
	
	/**
	 * x0 equals x2 and y2 is y0 plus one, so the two tracked agents sit in one column, one cell
	 * apart, and every move shifts both by the same offset.
	 */
	private static int x0=25;
	private static int x2=25;
	private static int y0=8;
	private static int y2=9;
	/**
	 * Expected attachment strings of the agents at (x0,y0) and (x2,y2); checkValues and
	 * checkLastHistory expect them to stay unchanged through moves and history reloads.
	 */
	private static String att0="1000";
	private static String att2="0001";
	
	/**
	 * Captured from the first agent after reading, so checkLastHistory can compare its counters
	 * after a reload.
	 */
	private static int c0Value;
	private static int c1Value;
	/**
	 * Written into the second agent by readAgents and compared again in checkLastHistory, to show
	 * that counter values are restored with the history.
	 */
	private static int c4Value=54234;
	private static int c8Value=234;
	
	private static String error1 = "firstError";
	private static String error2 = "secondError";
	private static String error3 = "thirdError";
	
	
	protected void setUp() throws Exception {
		
		super.setUp();
		
		manager = new AgentManager();
		manager.setErrorHandler(new ErrorHandler("test/agent_system/io/file"));
		history = new History(manager);
		writer = new MyFileWriter();
		
		// The file is rewritten before every test, so a test that moves agents never changes what
		// the next test reads.
		writer.setOutputFile(new File(fileName), false);
		writer.print(agentStringWithOptions);
		writer.close();
    }

	public void testAddErrorToHistory(){
		history.addErrorToHistory(error1, 0);	
		assertEquals(error1, history.getErrorsFromHistory(0)[0]);
	}

	public void testGetErrorHistory(){
		history.addErrorToHistory(error1, 0);	
		history.addErrorToHistory(error2, 1);	
		history.addErrorToHistory(error3, 2);	
		assertNull(history.getErrorsFromHistory(5));
		assertEquals(error1, history.getErrorsFromHistory(0)[0]);
		assertEquals(error2, history.getErrorsFromHistory(1)[0]);
		assertEquals(error3, history.getErrorsFromHistory(2)[0]);
	}
	
	public void testRemoveErrorHistory(){
		history.addErrorToHistory(error1, 0);	
		history.addErrorToHistory(error2, 1);	
		history.addErrorToHistory(error3, 2);
		assertEquals(error1, history.getErrorsFromHistory(0)[0]);
		assertEquals(error2, history.getErrorsFromHistory(1)[0]);
		assertEquals(error3, history.getErrorsFromHistory(2)[0]);
		history.removeErrorHistoryFrom(1, 5);
		assertEquals(error1, history.getErrorsFromHistory(0)[0]);
		assertNull(history.getErrorsFromHistory(1));
		assertNull(history.getErrorsFromHistory(2));
	}
	
	public void testAddHistoryEntry(){
		// With no agents read yet, an IllegalArgumentException is accepted, but an
		// InstantiationException fails the test.
		try{
			history.addHistoryEntry(0);
		} catch (InstantiationException e){
			assertFalse(true);
		} catch (IllegalArgumentException e){
			assertTrue(true);
		}
		// Once agents are loaded, adding entry 1 must succeed; any exception fails.
		try{
			manager.readAgents(fileName);
			history.addHistoryEntry(1);
		} catch(Exception e){
			assertFalse(true);
		}
	}
	
	public void testLoadLastHistoryEntry(){
		// Loading from an empty history may throw; any exception is accepted here.
		try {
			history.loadLastHistoryEntry();		
		} catch (Exception e){
			assertTrue(true);
		}
		Agent2D agent;
		try {
			this.readAgents();
			// Snapshot of the freshly read agents, and an empty changed set, before the first
			// move.
			manager.copyCurrentAgentsAndUniverse();
			history.clearChangedAgents();
				
			Position2D posAgent = new Position2D();
			Agent2D findAgent1 = null, findAgent2;
			
			posAgent.setPosition(x0, y0);
			findAgent1 = this.manager.getAgentToPosition(posAgent);
			posAgent.setPosition(x2, y2);
			c0Value=findAgent1.getCounterValue("C00");
			c1Value=findAgent1.getCounterValue("C01");
			
			int xOffset1=0;
			int yOffset1=-1;
			int xOffset2=1;
			int yOffset2=-3;
			
			Position2D pos = new Position2D();
			// Offset (0,-1): agent 1 should go from (25,8) to (25,7), and agent 2 from (25,9) to
			// (25,8).
			pos.setPosition(xOffset1, yOffset1);
			
			
			posAgent.setPosition(x0, y0);
			findAgent1 = this.manager.getAgentToPosition(posAgent);
			posAgent.setPosition(x2, y2);
			findAgent2 = this.manager.getAgentToPosition(posAgent);
			assertNotNull(findAgent1);
			assertNotNull(findAgent2);
			agent=findAgent1;
			
			printUniverse();
			moveAgent(agent, pos);
			printUniverse();
			
			checkValues(xOffset1, yOffset1);
			checkValues2(xOffset1, yOffset1, 0);
			
			// Stores both agents as history entry 0 and advances to iteration 1.
			setChangedIterationAndCopyCurrentAgents(agent, findAgent2, 1, 0);
			
			checkValues2(xOffset1, yOffset1, 1);
			
			// After reloading, the test expects the agents back at (x0,y0) and (x2,y2), so it can
			// find agent 1 there and repeat the same move for iteration 0.
			this.loadLastHistoryEntry();
			manager.setIteration(0);
			printUniverse();
			
			posAgent.setPosition(x0, y0);
			agent = this.manager.getAgentToPosition(posAgent);
			moveAgent(agent, pos);
			printUniverse();
			
			checkValues(xOffset1, yOffset1);
			
			Position2D findPos = new Position2D();
			// After the repeated move, (25,8) holds agent 2, (25,9) is empty and (25,7) holds
			// agent 1.
			findPos.setPosition(x2+xOffset1, y2+yOffset1);
			Agent2D find1 = this.manager.getAgentToPosition(findPos);
			assertNotNull(find1);
			findPos.setPosition(x2, y2);
			Agent2D find2 = this.manager.getAgentToPosition(findPos);
			assertNull(find2);
			findPos.setPosition(x0+xOffset1, y0+yOffset1);
			Agent2D find3 = this.manager.getAgentToPosition(findPos);
			assertNotNull(find3);
			
			setChangedIterationAndCopyCurrentAgents(agent, findAgent2, 1, 0);
			
			// A second offset of (1,-3) brings the total to (1,-4): agent 1 at (26,4) and agent 2
			// at (26,5).
			pos.setPosition(xOffset2, yOffset2);
			moveAgent(agent, pos);
			
			checkValues(xOffset1+xOffset2, yOffset1+yOffset2);
			
			setChangedIterationAndCopyCurrentAgents(agent, findAgent2, 2, 1);
			
			// Reloading after entry 1 is expected to give the state after the first move only,
			// offset (0,-1).
			this.loadLastHistoryEntry();
			printUniverse();
			
			checkValues(xOffset1, yOffset1);
			checkLastHistory(xOffset1, yOffset1);
			
			
			// With the iteration set back to 1 and a new snapshot, one more reload is expected to
			// give the original positions, offset (0,0).
			manager.setIteration(1);
			manager.copyCurrentAgentsAndUniverse();
			this.loadLastHistoryEntry();
			printUniverse();
			
			checkValues(0, 0);
			checkLastHistory(0, 0);
			
		} catch (InstantiationException e) {
			assertFalse(true);
		} catch (PosOutOfRangeException e1) {
			e1.printStackTrace();
			assertFalse(true);
		} 
	}
	
	public void testLoadHistoryEntry(){
		try {
			history.loadLastHistoryEntry();		
		} catch (Exception e){
			assertTrue(true);
		}
		Agent2D agent;
		try {
			this.readAgents();
			// Same setup as testLoadLastHistoryEntry, but the iteration is set to 0 explicitly
			// before the first snapshot.
			manager.setIteration(0);
			manager.copyCurrentAgentsAndUniverse();

			Position2D pos = new Position2D();			
			pos.setPosition(x0, y0);
			Agent2D findAgent1 = this.manager.getAgentToPosition(pos);
			pos.setPosition(x2,y2);
			Agent2D findAgent2 = this.manager.getAgentToPosition(pos);
			
			agent=findAgent1;

			c0Value=findAgent1.getCounterValue("C00");
			c1Value=findAgent1.getCounterValue("C01");
			
			int xOffset1=0;
			int yOffset1=-1;
			// Total after both moves is (-4,-4): agent 1 at (21,4) and agent 2 at (21,5).
			int xOffset2=-4;
			int yOffset2=-3;
			pos.setPosition(xOffset1, yOffset1);

			printUniverse();
			moveAgent(agent, pos);
			printUniverse();
			
			checkValues(xOffset1, yOffset1);
			System.out.println("~~~~~~~~~~~~ NOW IT STARTS");
			setChangedIterationAndCopyCurrentAgents(agent, findAgent2, 1, 0);
			
			Position2D posAgent = new Position2D();
			// After the history step, the agents are looked up again at their shifted positions,
			// and those objects are used for the next move.
			posAgent.setPosition(x0+xOffset1, y0+yOffset1);
			findAgent1=this.manager.getAgentToPosition(posAgent);
			posAgent.setPosition(x2+xOffset1, y2+yOffset1);
			findAgent2=this.manager.getAgentToPosition(posAgent);
			assertNotNull(findAgent1);
			assertNotNull(findAgent2);
			agent=findAgent1;
			pos.setPosition(xOffset2, yOffset2);
			
			moveAgent(agent, pos);
			
			checkValues(xOffset1+xOffset2, yOffset1+yOffset2);
			
			posAgent.setPosition(x0+xOffset1+xOffset2, y0+yOffset1+yOffset2);
			findAgent1=this.manager.getAgentToPosition(posAgent);
			posAgent.setPosition(x2+xOffset1+xOffset2, y2+yOffset1+yOffset2);
			findAgent2=this.manager.getAgentToPosition(posAgent);
			
			setChangedIterationAndCopyCurrentAgents(findAgent1, findAgent2, 2, 1);
			
			// Reloading is expected to undo only the second move, leaving offset (0,-1), before
			// the iteration is set to 1 again.
			this.loadLastHistoryEntry();
			manager.setIteration(1);
			
			checkValues(xOffset1, yOffset1);
			checkLastHistory(xOffset1, yOffset1);
			
			pos.setPosition(x0+xOffset1, y0+yOffset1);
			agent = this.manager.getAgentToPosition(pos);
			pos.setPosition(xOffset2, yOffset2);
			moveAgent(agent, pos);
			printUniverse();
			
			checkValues(xOffset1+xOffset2, yOffset1+yOffset2);
			
			posAgent.setPosition(x0+xOffset1+xOffset2, y0+yOffset1+yOffset2);
			findAgent1=this.manager.getAgentToPosition(posAgent);
			posAgent.setPosition(x2+xOffset1+xOffset2, y2+yOffset1+yOffset2);
			findAgent2=this.manager.getAgentToPosition(posAgent);
			
			// Records the state after the second move has been repeated, as entry 2 at iteration
			// 2.
			setChangedIterationAndCopyCurrentAgents(findAgent1, findAgent2, 2, 2);
			
			pos.setPosition(x0+xOffset1+xOffset2, y0+yOffset1+yOffset2);
			agent = this.manager.getAgentToPosition(pos);
			pos.setPosition(xOffset2, yOffset2);
			// A third move gives offset (-8,-7): agent 1 at (17,1) and agent 2 at (17,2).
			moveAgent(agent, pos);
			
			checkValues(xOffset1+xOffset2*2, yOffset1+yOffset2*2);
			
			posAgent.setPosition(x0+xOffset1+xOffset2*2, y0+yOffset1+yOffset2*2);
			findAgent1=this.manager.getAgentToPosition(posAgent);
			posAgent.setPosition(x2+xOffset1+xOffset2*2, y2+yOffset1+yOffset2*2);
			findAgent2=this.manager.getAgentToPosition(posAgent);
			
			setChangedIterationAndCopyCurrentAgents(findAgent1, findAgent2, 3, 3);
			
		} catch (InstantiationException e) {
			assertFalse(true);
		} catch (PosOutOfRangeException e) {
			e.printStackTrace();
			assertFalse(true);
		}
	}

// ############################ HELPER #############################################################
	
	private void readAgents() throws PosOutOfRangeException{
		try {
			manager.readAgents(this.fileName);
		} catch (Exception e) {
			assertFalse(true);
		}
		
		Position2D pos = new Position2D();
		pos.setPosition(x2,y2);
		Agent2D findAgent2 = this.manager.getAgentToPosition(pos);
		findAgent2.setCounter("C04",this.c4Value);
		findAgent2.setCounter("C08",this.c8Value);
	}
	
	private void moveAgent(Agent2D agent, Position2D pos){
		// The offset is given as "x,y" text; for example (0,-1) becomes "0,-1". Callers pass
		// offsets and expect positions shifted by them, not absolute targets.
		DynamicPosition2D dynPos = new DynamicPosition2D();
		try {
			dynPos.setValue(new Integer(pos.getX()).toString() + "," + new Integer(pos.getY()).toString());
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
			assertFalse(true);
		} catch (PosOutOfRangeException e1) {
			e1.printStackTrace();
			assertFalse(true);
		}
		try {
			// Moves the agent and everything attached to it, which is why the checks expect both
			// tracked agents to have moved.
			manager.moveAgentAndAllAttached(agent, dynPos);
		} catch (InstantiationException e) {
			assertFalse(true);
		}
	}
	
	/**
	 * Order matters: the changed set is cleared and refilled, then stored, then saved as entry
	 * hist, and only after that is the iteration advanced and the current agents snapshotted. For
	 * example, (…, 1, 0) saves entry 0, then moves to iteration 1.
	 */
	private void setChangedIterationAndCopyCurrentAgents(Agent2D agent1, Agent2D agent2, int iteration, int hist){
		history.clearChangedAgents();
		try{
			history.addAgentToChanged(agent1);
			history.addAgentToChanged(agent2);
			history.storeChangedAgents();
		} catch (InstantiationException e) {
			assertFalse(true);
		}
		
		this.addHistoryEntry(hist);
		manager.setIteration(iteration);
		
		try{
			manager.copyCurrentAgentsAndUniverse();
		} catch (InstantiationException e) {
			assertFalse(true);
		}
	}
	
	private void addHistoryEntry(int val){
		try {
			System.out.println("~~~~~~~~~~~~~~~ ADD History ENTRY " + val);
			history.addHistoryEntry(val);
		} catch (Exception e) {
			assertFalse(true);
		}
	}
	
	private void loadLastHistoryEntry(){
		try {
			history.loadLastHistoryEntry();
			// Printed only when loading succeeds; an InstantiationException fails the test before
			// this line.
			System.out.println("~~~~~~~~~~~~~~ LOAD LAST History Entry");
		} catch (InstantiationException e) {
			assertFalse(true);
		}
	}
	
	/**
	 * Finds each agent by its shifted coordinates, checks that its reported position agrees, and
	 * checks that its attachments are unchanged by the move.
	 */
	private void checkValues(int xOffset, int yOffset) throws PosOutOfRangeException{
		// agent 1
		Position2D pos = new Position2D();
		pos.setPosition(x0+xOffset, y0+yOffset);
		Agent2D findAgent1 = this.manager.getAgentToPosition(pos);
		assertNotNull(findAgent1);
		assertEquals(x0+xOffset, findAgent1.getPosition().getX());
		assertEquals(y0+yOffset, findAgent1.getPosition().getY());
		// agent 2
		pos = new Position2D();
		pos.setPosition(x2+xOffset, y2+yOffset);
		Agent2D findAgent2 = this.manager.getAgentToPosition(pos);
		assertNotNull(findAgent2);
		assertEquals(x2+xOffset, findAgent2.getPosition().getX());
		assertEquals(y2+yOffset, findAgent2.getPosition().getY());
		
		assertEquals(this.att0, findAgent1.getAttachedNeighbours().getAttachments());
		assertEquals(this.att2, findAgent2.getAttachedNeighbours().getAttachments());
	}
	
	private void checkValues2(int xOffset, int yOffset, int iteration) throws PosOutOfRangeException{
		// agent 1
		Position2D pos1 = new Position2D();
		pos1.setPosition(x0+xOffset, y0+yOffset);
		Position2D pos2 = new Position2D();
		pos2.setPosition(x2+xOffset, y2+yOffset);
		Position2D pos3 = new Position2D();
		pos3.setPosition(x2, y2);
		
		Agent2D findAgent1 = this.manager.getAgentToPosition(pos1);
		assertNotNull(findAgent1);
		assertEquals(x0+xOffset, findAgent1.getPosition().getX());
		assertEquals(y0+yOffset, findAgent1.getPosition().getY());
		
		Agent2D findAgent2 = this.manager.getAgentToPosition(pos2);
		assertNotNull(findAgent2);
		assertEquals(x2+xOffset, findAgent2.getPosition().getX());
		assertEquals(y2+yOffset, findAgent2.getPosition().getY());
		
		// For a non-zero offset, the original cell of agent 2 must now be empty. With (0,-1),
		// agent 1 moves into (25,8) and (25,9) is vacated.
		if(xOffset!=0|yOffset!=0){
			Agent2D findAgent3 = this.manager.getAgentToPosition(pos3);
			assertNull(findAgent3);
		}

		// Expects the current-agent list to hold agent 1 at index 0 and agent 2 at index 2, the
		// order of their entries in the file. The list positions must agree with the coordinate
		// lookups.
		Agent2D findAgent4 = (Agent2D)this.manager.getCurrentAgents().get(0);
		assertNotNull(findAgent4);
		assertEquals(x0+xOffset, findAgent4.getPosition().getX());
		assertEquals(y0+yOffset, findAgent4.getPosition().getY());
		Agent2D findAgent5 =  (Agent2D)this.manager.getCurrentAgents().get(2);
		assertNotNull(findAgent5);
		assertEquals(x2+xOffset, findAgent5.getPosition().getX());
		assertEquals(y2+yOffset, findAgent5.getPosition().getY());
	}
	
	private void checkLastHistory(int xOffset, int yOffset) throws PosOutOfRangeException{
		// Checks the list order, the coordinate lookup, the attachments and all four tracked
		// counters, so a reload has to restore every one of them.
		ArrayList agents =this.manager.getCurrentAgents();
		assertEquals(x0+xOffset, ((Agent2D)agents.get(0)).getPosition().getX());
		assertEquals(y0+yOffset, ((Agent2D)agents.get(0)).getPosition().getY());
		assertEquals(x2+xOffset, ((Agent2D)agents.get(2)).getPosition().getX());
		assertEquals(y2+yOffset, ((Agent2D)agents.get(2)).getPosition().getY());
		
		Position2D pos = new Position2D();
		pos.setPosition(x0+xOffset, y0+yOffset);
		Agent2D findAgent1 = this.manager.getAgentToPosition(pos);
		assertNotNull(findAgent1);
		assertEquals(x0+xOffset, findAgent1.getPosition().getX());
		assertEquals(y0+yOffset, findAgent1.getPosition().getY());
		pos = new Position2D();
		pos.setPosition(x2+xOffset, y2+yOffset);
		Agent2D findAgent2 = this.manager.getAgentToPosition(pos);
		assertNotNull(findAgent2);
		assertEquals(x2+xOffset, findAgent2.getPosition().getX());
		assertEquals(y2+yOffset, findAgent2.getPosition().getY());
		
		assertEquals(this.att0, findAgent1.getAttachedNeighbours().getAttachments());
		assertEquals(this.att2, findAgent2.getAttachedNeighbours().getAttachments());
		
		assertEquals(this.c0Value, findAgent1.getCounterValue("C00"));
		assertEquals(this.c1Value, findAgent1.getCounterValue("C01"));
		assertEquals(this.c4Value, findAgent2.getCounterValue("C04"));
		assertEquals(this.c8Value, findAgent2.getCounterValue("C08"));
	}
	
	private void printUniverse() {
		// Diagnostic output only, with no assertions: it prints agents in list order and then in
		// coordinate order, so mismatches between the two views can be seen.
		ArrayList agents = this.manager.getCurrentAgents(); 
        System.out.println("************ Current Agents *****************");

        Agent2D ag;
		for (int i=0; i<agents.size(); i++) {
        	ag = (Agent2D)agents.get(i);
        	System.out.println("id=" + ag.getId() + "; (" + ag.getPosition().getX() + "," + ag.getPosition().getY() + ")");
        	System.out.println("  Att: " + ag.getAttachedNeighbours().getAttachments());
        	
        }   
		
        System.out.println("************ Current Agents By Coordinates *****************");
        
        agents = this.manager.getCurrentAgentsByCoordinates();        
        for (int i=0; i<agents.size(); i++) {
        	ag = (Agent2D)agents.get(i);
        	System.out.println("id=" + ag.getId() + "; (" + ag.getPosition().getX() + "," + ag.getPosition().getY() + ")");
        	System.out.println("  Att: " + ag.getAttachedNeighbours().getAttachments());
        	
        }        
	}
	
}
