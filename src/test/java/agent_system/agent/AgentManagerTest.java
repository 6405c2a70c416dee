/*
 * Checks the agent manager against a small agent file. Before each test the manager is replaced
 * and the file is rewritten with a fixed agent string; each test reads it back and compares ids,
 * positions, states, attachment flags, counters, coordinate ordering, lookup by position, moves of
 * attached groups and history restore with the static expected values. Private helpers wrap
 * manager calls so that a checked exception fails the test through assertFalse(true). The history
 * test relies on a fixed call order: read agents, set the iteration, copy the current state, move,
 * store the changed agents, add a history entry, then load the last entry and compare. The file
 * path and the static fields are shared by all test methods.
 */
package agent_system.agent;

import agent_system.config.ConfigManager;
import agent_system.exception.PosOutOfRangeException;
import agent_system.global.DynamicPosition2D;
import agent_system.global.ErrorHandler;
import agent_system.global.GlobalConstants;
import agent_system.global.Position2D;
import agent_system.io.file.MyFileWriter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import junit.framework.TestCase;

public class AgentManagerTest extends TestCase
{
    /**
     * Reassigned in setUp and readLimitations and closed right after printing, so the whole string
     * is written before readAgents opens the file.
     */
    private static MyFileWriter writer = null;
    
    /**
     * Replaced in every setUp, so no agents or history carry over from one test to the next;
     * within a test all helpers act on this same instance.
     */
    private static AgentManager manager = null;
    
    /**
     * Built once when the class loads; testReadAgentLimitation builds its own ErrorHandler and
     * ConfigManager instead.
     */
    private static ErrorHandler err = new ErrorHandler("test");
    private static ConfigManager configManager = new ConfigManager(err);
    
    /**
     * Each string is a U line followed by one agent line. testReadAgentLimitation writes them to
     * fileName one at a time and expects readAgents to return nonzero for these four and zero for
     * agentStringRightCoordinates.
     */
    private static String agentStringWrongCoordinates1 = " U 34,3,-2,5 \n25,8 ";
    private static String agentStringWrongCoordinates2 = " U 3,5,7,5 \n25,8 ";
    private static String agentStringWrongCoordinates3 = " U 34,3,-2, \n25,8 ";
    private static String agentStringWrongCoordinates4 = " U adf,3,-2,5 \n25,8 ";
    private static String agentStringRightCoordinates = " U -12,3,20,50 \n-2,50 ";
    
    /**
     * Entries are split by a mix of \n, \r, \t and blanks. testReadAgentLimitation expects four
     * agents with ids 1 to 4, at 25,8, 26,4, 25,9 and 30,8 in read order. After a coordinate pair,
     * A carries four attachment flags, S a state string and Cnn a counter value; for example "C02
     * 3" is expected to give counter C02 the value 3, and "SDOWN_C00 1" the state DOWN_ with C00
     * equal to 1.
     */
    private static String agentStringWithOptions = "25,8 A1000 S1ST-- C00-5  \n \r 26,4" +
                                                   "\r \t25,9 C02 3 StesteA0001" +
                                                   "\n  30,8 SDOWN_C00 1 C01 1" +
                                                   "\n33,3 C56 5"; 
    
    /**
     * A relative path, so it resolves against the working directory. setUp and readLimitations
     * overwrite it.
     */
    private static String fileName = "test/agent_system/io/file/agents.txt";
    
    /**
     * Expected to lie inside the universe with no agent on it, so the lookup returns null instead
     * of throwing.
     */
    private static String positionStringWrong = "1,1";
    private static String positionString1 = "25,8";
    private static String positionString2 = "25,9";
    /**
     * Moves are offsets, so from x0 = 25 the offset -(25-MIN_X+1) gives x = MIN_X-1, one cell
     * below the minimum.
     */
    private static int positionXNOK1 = -(25-GlobalConstants.MIN_X+1);
    /**
     * From x = 25 this offset gives MAX_X+1, one cell past the maximum.
     */
    private static int positionXNOK2 = GlobalConstants.MAX_X-25+1;
    /**
     * From y0 = 8 this gives MIN_Y-1; the next line gives MAX_Y+1.
     */
    private static int positionYNOK1 = -(8-GlobalConstants.MIN_Y+1);
    private static int positionYNOK2 = GlobalConstants.MAX_Y-8+1;
    /**
     * These two are the largest legal offsets: agent 0 lands exactly on MAX_X and on MIN_Y.
     */
    private static int positionXOK = GlobalConstants.MAX_X-25;
    private static int positionYOK = -(8-GlobalConstants.MIN_Y);
    
    /**
     * Ids are expected to be handed out 1 to 4 in the order the agents appear in the file.
     */
    private static int id0 = 1;
    private static int id1 = 2;
    private static int id2 = 3;
    private static int id3 = 4;
    private static int x0 = 25;
    private static int x1 = 26;
    private static int x2 = 25;
    private static int x3 = 30;
    private static int y0 = 8;
    private static int y1 = 4;
    private static int y2 = 9;
    private static int y3 = 8;
    /**
     * att0 and att2 are compared flag by flag in the order N, W, E, S, and also as whole strings
     * through getAttachments.
     */
    private static String att0 = "1000";
    private static String s0 = "1ST--";
    private static int c0_0 = -5;
    private static int c2_2 = 3;
    private static String s2 = "teste";
    private static String att2 = "0001";
    private static String s3 = "DOWN_";
    private static int c3_0 = 1;
    private static int c3_1 = 1;
    /**
     * c0Value and c1Value start at 0 and are filled from agent 0 in testLoadStartHistoryEntry
     * before any move. c4Value and c8Value are written by the readAgents helper into the agent at
     * (x2,y2). checkLastHistory compares all four after the restore.
     */
    private static int c0Value, c1Value, c4Value = 54234, c8Value = 234;
    
    /**
     * Set only in testReadAgentAndGetCurrentAgents; the other tests use local lists.
     */
    private ArrayList agents;

    /**
     * Runs before each test. It gives a fresh manager its own error handler, then writes
     * agentStringWithOptions to fileName and closes the writer so the file is complete before a
     * test reads it.
     */
    protected void setUp() throws Exception
    {
        super.setUp();
        
        manager = new AgentManager();
        manager.setErrorHandler(new ErrorHandler("test/agent_system/io/file"));
        writer = new MyFileWriter();
        writer.setOutputFile(new File(fileName), false);
        writer.print(agentStringWithOptions);
        writer.close();
    }
    
    public void testReadAgentAndGetCurrentAgents()
    {
        try
        {
            // The catch turns any exception from reading into a test failure; the same pattern
            // recurs in every test below.
            manager.readAgents(fileName);
        }
        catch (Exception ex1)
        {
        	assertFalse(true);
        }
        
        agents = manager.getCurrentAgents();
        
        //Checks if the number of read agents is 4
        assertTrue(agents.size() == 4);
        //Checks if the agents have the right ids
        assertEquals(id0, ((Agent2D) agents.get(0)).getId());
        assertEquals(id1, ((Agent2D) agents.get(1)).getId());
        assertEquals(id2, ((Agent2D) agents.get(2)).getId());
        assertEquals(id3, ((Agent2D) agents.get(3)).getId());
        //Checks if the agents have the right x,y coordinates
        assertEquals(x0, ((Agent2D) agents.get(0)).getPosition().getX());
        assertEquals(y0, ((Agent2D) agents.get(0)).getPosition().getY());
        assertEquals(x1, ((Agent2D) agents.get(1)).getPosition().getX());
        assertEquals(y1, ((Agent2D) agents.get(1)).getPosition().getY());
        assertEquals(x2, ((Agent2D) agents.get(2)).getPosition().getX());
        assertEquals(y2, ((Agent2D) agents.get(2)).getPosition().getY());
        assertEquals(x3, ((Agent2D) agents.get(3)).getPosition().getX());
        assertEquals(y3, ((Agent2D) agents.get(3)).getPosition().getY());
        //Checks if the agents have the right states
        assertEquals(s0, ((Agent2D) agents.get(0)).getState().getString());
        assertEquals(s2, ((Agent2D) agents.get(2)).getState().getString());
        assertEquals(s3, ((Agent2D) agents.get(3)).getState().getString());
        //Checks if the attachment of the neighbours is right
        assertEquals(att0.charAt(0), ((Agent2D) agents.get(0)).getAttachedNeighbours().getAttachment("N"));
        assertEquals(att0.charAt(1), ((Agent2D) agents.get(0)).getAttachedNeighbours().getAttachment("W"));
        assertEquals(att0.charAt(2), ((Agent2D) agents.get(0)).getAttachedNeighbours().getAttachment("E"));
        assertEquals(att0.charAt(3), ((Agent2D) agents.get(0)).getAttachedNeighbours().getAttachment("S"));
        assertEquals(att2.charAt(0), ((Agent2D) agents.get(2)).getAttachedNeighbours().getAttachment("N"));
        assertEquals(att2.charAt(1), ((Agent2D) agents.get(2)).getAttachedNeighbours().getAttachment("W"));
        assertEquals(att2.charAt(2), ((Agent2D) agents.get(2)).getAttachedNeighbours().getAttachment("E"));
        assertEquals(att2.charAt(3), ((Agent2D) agents.get(2)).getAttachedNeighbours().getAttachment("S"));
        //Checks if the agents have the right counter values
        assertEquals(c0_0, ((Agent2D) agents.get(0)).getCounterValue("C00"));
        assertEquals(c2_2, ((Agent2D) agents.get(2)).getCounterValue("C02"));
        assertEquals(c3_0, ((Agent2D) agents.get(3)).getCounterValue("C00"));
        assertEquals(c3_1, ((Agent2D) agents.get(3)).getCounterValue("C01"));
    }
    
    public void testGetCurrentAgents()
    {
        try
        {
            manager.readAgents(fileName);
        }
        catch (Exception ex1)
        {
        	assertFalse(true);
        }
        ArrayList currentAgents = manager.getCurrentAgents();
        
        //The getCurrentAgents returns the ArrayList with the agents in 
        //the same order as read.
        //Only tests shortly the set with the right agents
        assertEquals(id0, ((Agent2D) currentAgents.get(0)).getId());
        assertEquals(id1, ((Agent2D) currentAgents.get(1)).getId());
        assertEquals(id2, ((Agent2D) currentAgents.get(2)).getId());
        assertEquals(id3, ((Agent2D) currentAgents.get(3)).getId());
    }
    
    public void testGetCurrentAgentsByCoordinates()
    {
        try
        {
            manager.readAgents(fileName);
        }
        catch (Exception ex1)
        {
        	assertFalse(true);
        }
        ArrayList currentAgentsSorted = manager.getCurrentAgentsByCoordinates();
        
        //The currentAgentsSorted returns the agents sorted by coordinates
        
        this.assertEquals(x0, ((Agent2D) currentAgentsSorted.get(0)).getPosition().getX());
        this.assertEquals(x2, ((Agent2D) currentAgentsSorted.get(1)).getPosition().getX());
        this.assertEquals(x1, ((Agent2D) currentAgentsSorted.get(2)).getPosition().getX());
        this.assertEquals(x3, ((Agent2D) currentAgentsSorted.get(3)).getPosition().getX());
        //Checks if the agents have the right y coordinates
        this.assertEquals(y0, ((Agent2D) currentAgentsSorted.get(0)).getPosition().getY());
        this.assertEquals(y2, ((Agent2D) currentAgentsSorted.get(1)).getPosition().getY());
        this.assertEquals(y1, ((Agent2D) currentAgentsSorted.get(2)).getPosition().getY());
        this.assertEquals(y3, ((Agent2D) currentAgentsSorted.get(3)).getPosition().getY());
    }
    
    public void testGetAgentToPosition()
    {
        try
        {
            manager.readAgents(fileName);
        }
        catch (Exception ex1)
        {
        	assertFalse(true);
        }
        
        try
        {
            Position2D posWrong = new Position2D();
            posWrong.setPosition(AgentManagerTest.positionStringWrong);
            
            Position2D pos1 = new Position2D();
            pos1.setPosition(AgentManagerTest.positionString1);
            
            Position2D pos2 = new Position2D();
            pos2.setPosition(AgentManagerTest.positionString2);
            
            //The getAgentToPosition should return null if no agent is
            //at that position or the agent if there is one at that
            //position.
            this.assertNull(manager.getAgentToPosition(posWrong));
            this.assertNotNull(manager.getAgentToPosition(pos1));
            this.assertNotNull(manager.getAgentToPosition(pos2));
        }
        catch (PosOutOfRangeException ex)
        {
        	assertFalse(true);
        }
    }
    
    public void testSetToAttach()
    {
        try
        {
            manager.readAgents(fileName);
        }
        catch (Exception ex1)
        {
        	assertFalse(true);
        }
        
        // All toAttach flags start false after reading. The next checks only pass if
        // getCurrentAgents hands back the same Agent2D objects on each call, so the flags set on
        // agents 1 and 3 show up on later calls while 0 and 2 stay false.
        assertFalse(((Agent2D) manager.getCurrentAgents().get(0)).isToAttach());
        assertFalse(((Agent2D) manager.getCurrentAgents().get(1)).isToAttach());
        assertFalse(((Agent2D) manager.getCurrentAgents().get(2)).isToAttach());
        assertFalse(((Agent2D) manager.getCurrentAgents().get(3)).isToAttach());
        
        ((Agent2D) manager.getCurrentAgents().get(1)).setToAttach(true);
        ((Agent2D) manager.getCurrentAgents().get(3)).setToAttach(true);
        
        assertFalse(((Agent2D) manager.getCurrentAgents().get(0)).isToAttach());
        assertTrue(((Agent2D) manager.getCurrentAgents().get(1)).isToAttach());
        assertFalse(((Agent2D) manager.getCurrentAgents().get(2)).isToAttach());
        assertTrue(((Agent2D) manager.getCurrentAgents().get(3)).isToAttach());
    }
    
    public void testMoveAgentAndAllAttached()
    {
        try
        {
            manager.readAgents(fileName);
        }
        catch (Exception ex1)
        {
        	assertFalse(true);
        }
        
        Position2D pos = new Position2D();
        // pos first serves as an absolute lookup of (25,8) and is then reused as the offset
        // (0,-1), which moveAgent turns into a DynamicPosition2D.
        pos.setPosition(AgentManagerTest.x0, AgentManagerTest.y0);
        Agent2D agent = null;
        try
        {
	        agent = manager.getAgentToPosition(pos);
	        
	        pos.setPosition(0,-1);
	        //Change the position of the agent and all the agents attached
	        moveAgent(agent,pos);
	        
	        //Get the agents using the new position and verify if its really
	        //changed and that the changed is done in the agent with coordinates
	        //(x0,y0-1)
	        pos.setPosition(AgentManagerTest.x0, AgentManagerTest.y0-1);
	        Agent2D findAgent = null;
	        findAgent = manager.getAgentToPosition(pos);
	        assertNotNull(findAgent);
	        //Checks if the agent have the right x,ycoordinates
	        assertEquals(AgentManagerTest.x0, findAgent.getPosition().getX());
	        assertEquals(AgentManagerTest.y0-1, findAgent.getPosition().getY());
	        
	        //Check if the agent at (x2,y2) was also changed to (x2,y2-1) 
	        pos.setPosition(AgentManagerTest.x2, AgentManagerTest.y2-1);
	        Agent2D findAgent2 = null;
	        findAgent2 = manager.getAgentToPosition(pos);
	        assertNotNull(findAgent2);
	        //Checks if the agent have the right x,ycoordinates
	        assertEquals(AgentManagerTest.x2, findAgent2.getPosition().getX());
	        assertEquals(AgentManagerTest.y2-1, findAgent2.getPosition().getY());
        }
        catch (PosOutOfRangeException ex)
        {
            ex.printStackTrace();
        	assertFalse(true);
        }
    }
    
    public void testCheckMoveAndAllAttached()
    {
        try
        {
            manager.readAgents(fileName);
        }
        catch (Exception ex1)
        {
        	assertFalse(true);
        }
        
        try
        {
            //Create an element Position2D to find an agent in that position
            Position2D findPosition = new Position2D();
            findPosition.setPosition(AgentManagerTest.positionString1);
            Agent2D foundAgent = null;
            foundAgent = manager.getAgentToPosition(findPosition);
            assertNotNull(foundAgent);
            
            //Check if the agent or no one of the attach agents want to move
            //to a non existent position
            DynamicPosition2D pos = new DynamicPosition2D();
            // Offsets are passed as an "dx,dy" string. Each of the four failing cases pushes agent
            // 0 one cell past a bound on one axis while the other axis sits exactly on its bound.
            pos.setValue(new Integer(AgentManagerTest.positionXNOK1).toString() +
                    ","+new Integer(AgentManagerTest.positionYOK).toString());
            assertFalse(manager.checkMoveAndAllAttached(foundAgent,pos));
            pos.setValue(new Integer(AgentManagerTest.positionXNOK2).toString() +
                    ","+new Integer(AgentManagerTest.positionYOK).toString());
            assertFalse(manager.checkMoveAndAllAttached(foundAgent,pos));
            pos.setValue(new Integer(AgentManagerTest.positionXOK).toString() +
                    ","+new Integer(AgentManagerTest.positionYNOK1).toString());
            assertFalse(manager.checkMoveAndAllAttached(foundAgent,pos));
            pos.setValue(new Integer(AgentManagerTest.positionXOK).toString() +
                    ","+new Integer(AgentManagerTest.positionYNOK2).toString());
            assertFalse(manager.checkMoveAndAllAttached(foundAgent,pos));
            
            //Check if an existent position is allowed for the agent or
            //for all the agents attached
            pos.setValue(new Integer(AgentManagerTest.positionXOK).toString() +
                    ","+new Integer(AgentManagerTest.positionYOK).toString());
            // The offset (MAX_X-25, -(8-MIN_Y)) takes agent 0 to (MAX_X, MIN_Y) and the attached
            // agent at (25,9) to (MAX_X, MIN_Y+1); expecting true means the bounds themselves are
            // allowed.
            assertTrue(manager.checkMoveAndAllAttached(foundAgent,pos));
        }
        catch (PosOutOfRangeException ex)
        {
            //PosOutOfRangeException is thrown by getAgentToPosition()
            //but in this class was tested by testGetAgentToPosition
            assertFalse(true);
        }
    }
    
    public void testLoadStartHistoryEntry()
    {
        //Test load start history without having any entry
        try
        {
            // With no history yet, any exception is accepted; the catch has no assertion that can
            // fail, so the test also goes on if no exception is thrown.
            manager.loadLastHistoryEntry();
        }
        catch (Exception e1)
        {
            assertTrue(true);
        }
        
        //Read agents, get agent in position (x2, y2) and set counters
        this.readAgents();
        
        //Set iteration and copy the current set of agents
        manager.setIteration(0);
        try
        {
            // Takes the iteration-0 snapshot of agents and universe before any move; the later
            // restore is compared against these starting positions.
            manager.copyCurrentAgentsAndUniverse();
        }
        catch (InstantiationException e2)
        {
            assertFalse(true);
        }
        
        Position2D pos = new Position2D();
        pos.setPosition(AgentManagerTest.x0, AgentManagerTest.y0);
        Agent2D agent = null, findAgent1 = null, findAgent2 = null;
        
        try
        {
	        findAgent1 = manager.getAgentToPosition(pos);
	        pos.setPosition(AgentManagerTest.x2, AgentManagerTest.y2);
	        findAgent2 = null;
	        findAgent2 = manager.getAgentToPosition(pos);
	        
	        agent = findAgent1;
	        
	        //Get the last counter values to check after loading last entry
	        c0Value = findAgent1.getCounterValue("C00");
	        c1Value = findAgent1.getCounterValue("C01");
	        
	        // The first move is (0,-1) and the second (1,-3), so checkValues after both moves
	        // expects a total offset of (1,-4).
	        int moveX1 = 0, moveY1 = -1, moveX2 = 1, moveY2 = -3;
	        pos.setPosition(moveX1, moveY1);
	        // Prints only for manual inspection; it asserts nothing.
	        printUniverse();
	        //First move of Agent at posicion (x0,y0) -> move to (x0,y0-1)
	        //and move agent at posicion (x2,y2) -> move to (x2,y2-1)
	        moveAgent(agent, pos);
	        printUniverse();
	        
	        //Checks if both have moved to the new positions (x0,y0-1) and (x2,y2-1)
	        checkValues(moveX1,moveY1);
	        
	        //Make a change of iteration and setChangedIteration
	        setChangedIterationAndCopyCurrentAgents(agent, findAgent2, 1);
	        
	        //move again by (moveX2,moveY2)
	        pos.setPosition(moveX2, moveY2);
	        moveAgent(agent, pos);
	        
	        //Checks if both Agent1 and Agent2 have moved to the new positions 
	        checkValues(moveX1+moveX2, moveY1+moveY2);
	        
	        //Load last history entry of iteration 0
	        loadLastHistoryEntry();
	        printUniverse();
	        
	        //Checks if the agents are back at their start positions
	        checkValues(0,0);
	        checkLastHistory(0, 0);
        }
        catch (PosOutOfRangeException e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Only checks that adding an agent read from the file throws no InstantiationException.
     */
    public void testAddAgentToChanged()
    {
        try
        {
            manager.readAgents(fileName);
        }
        catch (Exception ex1)
        {
        	assertFalse(true);
        }
        
        Agent2D agent = (Agent2D) manager.getCurrentAgents().get(0);
        assertNotNull(agent);
        
        try
        {
            manager.addAgentToChanged(agent);
        }
        catch (InstantiationException e)
        {
        	assertFalse(true);
        }
    }
    
    /**
     * The order here is copy, add to changed, change the position in place, then
     * storeChangedAgents; the position is changed through the agent's own Position2D object, and
     * only the absence of InstantiationException is checked.
     */
    public void testCopyChangedAgentsToChanged()
    {
        try
        {
            manager.readAgents(fileName);
        }
        catch (Exception ex1)
        {
        	assertFalse(true);
        }
        
        Agent2D agent = (Agent2D) manager.getCurrentAgents().get(0);
        assertNotNull(agent);
        
        try
        {
            manager.copyCurrentAgentsAndUniverse();
            manager.addAgentToChanged(agent);
        }
        catch (InstantiationException e1)
        {
        	assertFalse(true);
        }
        
        agent.getPosition().setPosition(AgentManagerTest.x2, AgentManagerTest.y2);
        
        try
        {
            manager.storeChangedAgents();
        }
        catch (InstantiationException e)
        {
        	assertFalse(true);
        }
    }
    
    /**
     * Loads the configuration file first. Each block then rewrites fileName with one test string
     * and calls readAgents again on the same manager.
     */
    public void testReadAgentLimitation()
    {
        try
        {
            ErrorHandler errorHandler = new ErrorHandler(GlobalConstants.ERROR_FILE);
            ConfigManager configManager = new ConfigManager(errorHandler);
            configManager.readConfig(GlobalConstants.CONFIG_FILE);
            
            this.readLimitations(AgentManagerTest.agentStringWrongCoordinates1);
            assertFalse(manager.readAgents(fileName) == 0);
        }
        catch (Exception ex1)
        {
        	assertFalse(true);
        }
        
        try
        {
            this.readLimitations(AgentManagerTest.agentStringWrongCoordinates2);
            assertFalse(manager.readAgents(fileName) == 0);
        }
        catch (Exception ex1)
        {
        	assertFalse(true);
        }
        
        try
        {
            this.readLimitations(AgentManagerTest.agentStringWrongCoordinates3);
            assertFalse(manager.readAgents(fileName) == 0);
        }
        catch (Exception ex1)
        {
        	assertFalse(true);
        }
        
        try
        {
            this.readLimitations(AgentManagerTest.agentStringWrongCoordinates4);
            assertFalse(manager.readAgents(fileName) == 0);
        }
        catch (Exception ex1)
        {
        	assertFalse(true);
        }
        
        try
        {
            this.readLimitations(AgentManagerTest.agentStringRightCoordinates);
            assertTrue(manager.readAgents(fileName) == 0);
        }
        catch (Exception ex1)
        {
        	assertFalse(true);
        }
    }
    
    /**
     * Overwrites fileName with the given string; an IOException fails the test.
     */
    private void readLimitations(String agentsString)
    {
        //Creating new file to store the string of an agent with errors in the coordinates
        try
        {
            writer = new MyFileWriter();
            writer.setOutputFile(new File(fileName), false);
            writer.print(agentsString);
            writer.close();
        }
        catch (IOException e3)
        {
        	assertFalse(true);
        }       
    }
    
    /**
     * This method will read the agents, get agents in position (x2,y2) and set 
     * counters with values c4Value and c8Value
     */
    private void readAgents()
    {
        try
        {
            manager.readAgents(fileName);
        }
        catch (Exception ex1)
        {
        	assertFalse(true);
        }
        
        Position2D pos = new Position2D();
        pos.setPosition(AgentManagerTest.x2, AgentManagerTest.y2);
        Agent2D findAgent2 = null;
        try
        {
            findAgent2 = manager.getAgentToPosition(pos);
        }
        catch (PosOutOfRangeException e1)
        {
            e1.printStackTrace();
            assertFalse(true);
        }
        // C04 and C08 are not in the file. Setting them before the iteration-0 copy lets
        // checkLastHistory verify that counters added after reading survive the copy and restore.
        findAgent2.setCounter("C04", AgentManagerTest.c4Value);
        findAgent2.setCounter("C08", AgentManagerTest.c8Value);
    }
    
    /**
     * Catches any Exception because addHistoryEntry declares both InstantiationException and
     * IllegalArgumentException; any of them fails the test.
     */
    private void addHistoryEntry()
    {
        try
        {
            manager.addHistoryEntry();
        }
        catch (Exception e)
        {
        	assertFalse(true);
        }
    }
    
    /**
     * Only InstantiationException is caught here; unchecked exceptions from loading propagate and
     * fail the test as errors.
     */
    private void loadLastHistoryEntry()
    {
        try
        {
            manager.loadLastHistoryEntry();
        }
        catch (InstantiationException e)
        {
        	assertFalse(true);
        }
    }
    
    /**
     * Looks up both agents by their expected positions after the offset, so a null result means
     * nothing is at the expected cell. It then checks that the attachment strings did not change;
     * counters are left to checkLastHistory.
     */
    private void checkValues(int xOffset, int yOffset) throws PosOutOfRangeException
    {
        Position2D pos = new Position2D();
        Agent2D findAgent1 = null, findAgent2; 
        pos.setPosition(AgentManagerTest.x0 + xOffset, AgentManagerTest.y0 + yOffset);
        findAgent1 = manager.getAgentToPosition(pos);
        assertNotNull(findAgent1);
        //Checks if the agent have the right x,ycoordinates
        assertEquals(x0 + xOffset, findAgent1.getPosition().getX());
        assertEquals(y0 + yOffset, findAgent1.getPosition().getY());

        pos = new Position2D();
        pos.setPosition(AgentManagerTest.x2 + xOffset, AgentManagerTest.y2 + yOffset);
        findAgent2 = manager.getAgentToPosition(pos);
        assertNotNull(findAgent2);
        //Checks if the agent have the right x,ycoordinates
        assertEquals(x2 + xOffset, findAgent2.getPosition().getX());
        assertEquals(y2 + yOffset, findAgent2.getPosition().getY());

        //Checks if the attachments were kept
        assertEquals(att0, findAgent1.getAttachedNeighbours().getAttachments());
        assertEquals(att2, findAgent2.getAttachedNeighbours().getAttachments());
    }
    
    /**
     * Besides the checks in checkValues, this reads list indices 0 and 2 directly, so the restored
     * list must keep read order, and it compares the counters saved before the moves.
     */
    private void checkLastHistory(int xOffset, int yOffset) throws PosOutOfRangeException
    {
        ArrayList agents = manager.getCurrentAgents();
                
        //Checks if the history was added correctly and loaded
        assertEquals(x0 + xOffset, ((Agent2D) agents.get(0)).getPosition().getX());
        assertEquals(y0 + yOffset, ((Agent2D) agents.get(0)).getPosition().getY());
        assertEquals(x2 + xOffset, ((Agent2D) agents.get(2)).getPosition().getX());
        assertEquals(y2 + yOffset, ((Agent2D) agents.get(2)).getPosition().getY());
        
        Agent2D findAgent1 = null, findAgent2;
        Position2D pos = new Position2D();
        pos.setPosition(AgentManagerTest.x0 + xOffset, AgentManagerTest.y0 + yOffset);
        findAgent1 = manager.getAgentToPosition(pos);
        assertNotNull(findAgent1);
        //Checks if the agent have the right x,ycoordinates
        assertEquals(x0 + xOffset, findAgent1.getPosition().getX());
        assertEquals(y0 + yOffset, findAgent1.getPosition().getY());

        pos = new Position2D();
        pos.setPosition(AgentManagerTest.x2 + xOffset, AgentManagerTest.y2 + yOffset);
        findAgent2 = manager.getAgentToPosition(pos);
        assertNotNull(findAgent2);
        //Checks if the agent have the right x,ycoordinates
        assertEquals(x2 + xOffset, findAgent2.getPosition().getX());
        assertEquals(y2 + yOffset, findAgent2.getPosition().getY());

        //Checks if the attachments were kept
        assertEquals(att0, findAgent1.getAttachedNeighbours().getAttachments());
        assertEquals(att2, findAgent2.getAttachedNeighbours().getAttachments());
        
        assertEquals(c0Value, findAgent1.getCounterValue("C00"));
        assertEquals(c1Value, findAgent1.getCounterValue("C01"));
        assertEquals(c4Value, findAgent2.getCounterValue("C04"));
        assertEquals(c8Value, findAgent2.getCounterValue("C08"));
    }
    
    /**
     * The order matters: clear the changed list, add both agents, store them, add the history
     * entry, then set the new iteration and copy the current state as its starting point.
     */
    private void setChangedIterationAndCopyCurrentAgents(Agent2D agent1, Agent2D agent2, int iteration)
    {
        manager.clearChangedAgents();
        
        try
        {
            manager.addAgentToChanged(agent1);
            manager.addAgentToChanged(agent2);
            manager.storeChangedAgents();
        }
        catch (InstantiationException e1)
        {
        	assertFalse(true);
        }
        
        addHistoryEntry();
        
        manager.setIteration(iteration);
        
        try
        {
            manager.copyCurrentAgentsAndUniverse();
        }
        catch (InstantiationException e)
        {
        	assertFalse(true);
        }
    }
    
    /**
     * pos holds an offset, not an absolute cell. It is rebuilt as an "x,y" string because
     * DynamicPosition2D.setValue takes text and may throw IllegalArgumentException or
     * PosOutOfRangeException.
     */
    private void moveAgent(Agent2D agent, Position2D pos)
    {
        DynamicPosition2D dynPos = new DynamicPosition2D();
        try
        {
	        dynPos.setValue(new Integer(pos.getX()).toString() +
	                ","+new Integer(pos.getY()).toString());
        }
        catch (IllegalArgumentException e1)
        {
            e1.printStackTrace();
        	assertFalse(true);
        }
        catch (PosOutOfRangeException e1)
        {
            e1.printStackTrace();
        	assertFalse(true);
        }
        
        try
        {
            manager.moveAgentAndAllAttached(agent,dynPos);
        }
        catch (InstantiationException e)
        {
        	assertFalse(true);
        }
    }
    
    /**
     * Prints ids, positions and attachment flags in read order and then in coordinate order; it
     * asserts nothing.
     */
    private void printUniverse()
    {
        ArrayList agents = manager.getCurrentAgents();
        
        System.out.println("************ Current Agents *****************");
        for (int i = 0; i < agents.size(); ++i)
        {
            Agent2D ag = (Agent2D) agents.get(i);
            System.out.println("id="+ag.getId()+"; " + "(" + ag.getPosition().getX() + "," +
                    ag.getPosition().getY() + ")");
            System.out.println("  Att: " + ag.getAttachedNeighbours().getAttachments());
        }
        System.out.println("************ Current Agents By Coordinates *****************");
        agents = manager.getCurrentAgentsByCoordinates();
        for (int i = 0; i < agents.size(); ++i)
        {
            Agent2D ag = (Agent2D) agents.get(i);
            System.out.println("id="+ag.getId()+"; " + "(" + ag.getPosition().getX() + "," +
                    ag.getPosition().getY() + ")");
            System.out.println("  Att: " + ag.getAttachedNeighbours().getAttachments());
        }
    }
}
