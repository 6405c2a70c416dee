/*
 * Tests rule performing end to end by overwriting the agents and rules input files with small
 * scenarios and rebuilding a Commander to read them. Each scenario then runs the rule checker
 * (checkAndGetRules, then checkAndRemoveInvalidRules) and RulePerformer.performRules. It then
 * asserts agent positions, attachments, states, text messages, counters and numeric messages. The
 * original file contents are saved in setUp and written back both in the finally of
 * testPerformRules and in tearDown. writeRules must run before writeAgents, because writeAgents
 * restarts the Commander and reads both files, and it is what sets the shared static agentManager
 * and ruleManager.
 */
package agent_system;

import agent_system.agent.Agent2D;
import agent_system.agent.AgentSteer;
import agent_system.exception.PosOutOfRangeException;
import agent_system.global.GlobalConstants;
import agent_system.global.Position2D;
import agent_system.io.file.MyFileReader;
import agent_system.io.file.MyFileWriter;
import agent_system.rules.RuleManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import junit.framework.TestCase;

public class RulePerformerTest extends TestCase
{
	/**
	 * One performer instance serves every scenario, while writeAgents replaces the Commander and
	 * its managers for each scenario.
	 */
	private static RulePerformer rulePerformer 	= new RulePerformer();
	/**
	 * Built once when the class loads and replaced by a new Commander(false) on every writeAgents
	 * call.
	 */
	private static Commander commander 		= new Commander(false);
	/**
	 * Both managers stay null until the first writeAgents call copies them from Commander's static
	 * fields, so every check must write agents before it looks up agents.
	 */
	private static AgentSteer agentManager;
	private static RuleManager ruleManager;
	private static MyFileWriter agentsWriter 	= new MyFileWriter();
	private static MyFileWriter rulesWriter 	= new MyFileWriter();
	private static MyFileReader agentsReader;
	private static MyFileReader rulesReader;
	/**
	 * These are the same input files the application reads, so the test overwrites them and must
	 * restore the saved originals afterwards.
	 */
	private static String agentsFileName 		= GlobalConstants.AGENT_INPUT_FILE;
	private static String rulesFileName 		= GlobalConstants.RULES_INPUT_FILE;
	
	/**
	 * Filled by readOriginalFiles with every line of each file, each followed by "\n", and printed
	 * back unchanged by writeOriginalFiles.
	 */
	private static String agentsOrginal			= "";
	private static String rulesOriginal			= "";
	
	private static String ruleName1 			= "Rule1";
	private static String ruleName2 			= "Rule2";
	private static String ruleName3 			= "Rule3";
	private static String ruleName4 			= "Rule4";
	private static String ruleName5 			= "Rule5";
	private static String ruleName6 			= "Rule6";
	private static String ruleName7 			= "Rule7";
	private static String ruleName8 			= "Rule8";
	
	/**
	 * Assertions compare these values with getHighestPriorityOfCurrentRules to tell which rule the
	 * checker chose for an agent; priority2 and priority7 are both 14.
	 */
	private static int priority1 				= 213;
	private static int priority2 				= 14;
	private static int priority3 				= 214;
	private static int priority4 				= 13;
	private static int priority5 				= 120;
	private static int priority6				= 30;
	private static int priority7 				= 14;
	private static int priority8 				= 26;
	
	/**
	 * checkCalculations cuts keys out of the calculation strings below by fixed character indexes,
	 * so changing their layout breaks those lookups.
	 */
	private static String actionP 				= "P2,3";
	private static String actionA1 				= "A1000";
	private static String actionA2 				= "A0*00";
	private static String actionA3 				= "A00+0";
	private static String actionSUP 			= "SUP___";
	private static String actionSMOVE 			= "S****2";
	private static String actionM1	 			= "MNBELOW";
	private static String actionM2	 			= "MEGETTO";
	/**
	 * For "C005+C003#N01", substring(5,6)+substring(7,9) gives counter key "C03", substring(10,11)
	 * gives "N", substring(11,13) gives index 1, and substring(0,1)+substring(2,4) gives the
	 * result key "C05".
	 */
	private static String actionC5aC3N01 		= "C005+C003#N01";
	private static String actionC5sC3N02 		= "C005-C003#N02";
	private static String actionC5mC3N01 		= "C005*C003#N01";
	private static String actionC5dC3N02 		= "C005/C003#N02";
	private static String actionC5AC3N01 		= "C005AC003#N01";
	private static String actionC5IC3N02 		= "C005IC003#N02";
	/**
	 * Here substring(2,4) is "02", which checkCalculations uses as the message index to read from
	 * the south neighbour, together with substring(10,11), "N".
	 */
	private static String actionS02AC3N01 		= "#S02AC003#N01";
	/**
	 * Indexes 6 to 8 give "W" and 1, indexes 10 to 12 give "E" and 1, and substring(2,4) gives
	 * index 2 for the value read back from the east neighbour under "W".
	 */
	private static String actionE02aW01E01 		= "#E02+#W01#E01";
	
	/**
	 * The originals must be captured before any scenario overwrites the input files.
	 */
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		readOriginalFiles();
	}
	
	/**
	 * A second restore after the one in testPerformRules' finally block; both write the same saved
	 * strings.
	 */
	@Override
	protected void tearDown() throws Exception 
	{
		super.tearDown();
		writeOriginalFiles();
	}
	
	/**
	 * Global test
	 */
	public void testPerformRules()
	{
		// Each scenario rewrites both files and rebuilds the Commander, so no agents carry over,
		// but rulePerformer and GlobalConstants are shared across all of them.
		try 
		{
			checkPositions();
			
			checkAttachments();
			
			checkState();
			
			checkTextMessages();
			
			checkCalculations();
			
			checkPositionChangesLast();
			
			checkMoveAfterBorderReached();
			
		}
		catch (PosOutOfRangeException e) 
		{
			// assertFalse(true) always fails, so an out-of-range position ends the test as a
			// failure after the stack trace is printed.
			e.printStackTrace();
			assertFalse(true);
		}
		finally
		{
			// Restores the input files even when an assertion fails partway through.
			writeOriginalFiles();
		}
	}
	
	/**
	 * Store original rules and agents files.
	 */
	private void readOriginalFiles()
	{
		// Reads the agents file line by line until readLine returns null; any exception fails the
		// test through assertFalse(true).
		File agentsFile = new File(agentsFileName);
		String line = null;
		try 
		{
			agentsReader = new MyFileReader(agentsFile);
			
			while((line = agentsReader.readLine()) != null)
			{
				agentsOrginal += line;
				agentsOrginal += "\n";
			}
		} 
		catch (Exception e) 
		{
			assertFalse(true);
		}
		
		// Same loop for the rules file, reusing the line variable.
		File rulesFile = new File(rulesFileName);
		try 
		{
			rulesReader = new MyFileReader(rulesFile);
			
			while((line = rulesReader.readLine()) != null)
			{
				rulesOriginal += line;
				rulesOriginal += "\n";
			}
		} 
		catch (Exception e) 
		{
			assertFalse(true);
		}
	}
	
	/**
	 * Writes the originals file content back into the rules and agents file.
	 */
	private void writeOriginalFiles()
	{
		// Writes each saved string over its file with the same setOutputFile/print/close sequence
		// that writeRules and writeAgents use.
		agentsWriter.setOutputFile(new File(agentsFileName), false);
		
		try 
		{
			agentsWriter.print(agentsOrginal);
			agentsWriter.close();
		} 
		catch (IOException e) 
		{
			assertFalse(true);
		}
		
		rulesWriter.setOutputFile(new File(rulesFileName), false);
		
		try 
		{
			rulesWriter.print(rulesOriginal);
			rulesWriter.close();
		} catch (IOException e) 
		{
			assertFalse(true);
		}
	}
	
	/**
	 * Writes a set of rules and agents with different initial positions and
	 * their corresponding modification rules.
	 * Tests if the test application correctly read writtens rules and 
	 * agents, and if the agents have the expected position after performing 
	 * the rules.
	 * Also test the applying of valid rules and the removing of invalid rules.
	 * 
	 * @throws PosOutOfRangeException 
	 */
	private void checkPositions() throws PosOutOfRangeException
	{
		// Writes one rule and three agents and loads them; checkAndGetRules must then run before
		// any priority can be asserted.
		generateAndReadPositions();
		
		try {
			Commander.ruleChecker.checkAndGetRules();
		} catch (IllegalAccessException e) 
		{
			assertFalse(true);
		}
		
		// One Position2D is reused for every lookup; the agents are fetched before performRules so
		// the later assertions follow these same objects after they move.
		Position2D position = new Position2D();
		position.setPosition(2, 12);
		Agent2D agent1 = agentManager.getAgentToPosition(position);
		position.setPosition(2, 13);
		Agent2D agent1_N = agentManager.getAgentToPosition(position);
		position.setPosition(2, 11);
		Agent2D agent1_S = agentManager.getAgentToPosition(position);
		
		assertNotNull(agent1);
		assertNotNull(agent1_N);
		assertNotNull(agent1_S);
		
		assertEquals(2, agent1.getPosition().getX());
		assertEquals(12, agent1.getPosition().getY());
		
		assertEquals(2, agent1_N.getPosition().getX());
		assertEquals(13, agent1_N.getPosition().getY());
		
		assertEquals(2, agent1_S.getPosition().getX());
		assertEquals(11, agent1_S.getPosition().getY());
		// Only 2,12 has neighbours both north (2,13) and south (2,11), so the N1001 condition
		// picks rule1 for it.
		assertEquals(priority1, agent1.getHighestPriorityOfCurrentRules());
		
		try 
		{
			// Invalid rules are removed for the current agents before performing, in the same
			// order performStep uses.
			Commander.ruleChecker.checkAndRemoveInvalidRules(agentManager.getCurrentAgents());
		} catch (IllegalAccessException e) 
		{
			assertFalse(true);
		}
		performRules();
		
		// P2,3 is expected to shift 2,12 by (+2,+3) to 4,15, and the attached neighbours move
		// along: 2,13 to 4,16 and 2,11 to 4,14.
		assertEquals(4, agent1.getPosition().getX());
		assertEquals(15, agent1.getPosition().getY());
		
		assertEquals(4, agent1_N.getPosition().getX());
		assertEquals(16, agent1_N.getPosition().getY());
		
		assertEquals(4, agent1_S.getPosition().getX());
		assertEquals(14, agent1_S.getPosition().getY());
	}
	
	/**
	 * Creates a set of agents and rules for initial position checking.
	 */
	private void generateAndReadPositions()
	{
		// Rule text is four newline-terminated lines: name, priority, condition and action line.
		String rules = "";
		
		rules += ruleName1;
		rules += "\n";
		rules += priority1;
		rules += "\n";
		rules += "N1001";
		rules += "\n";
		rules += actionP;
		// A space separates a second action on the same action line.
		rules += " A+**+";
		rules += "\n";
		
		writeRules(rules);
		
		String agents = "";
		// Agent lines are "x,y" optionally followed by a token; here A1001 and its neighbours'
		// A0001 and A1000 give the three agents matching attachments.
		agents += "2,12 A1001\n";
		agents += "2,13 A0001\n";
		agents += "2,11 A1000\n";
		
		writeAgents(agents);
	}
	
	/**
	 * Writes a set of rules and agents with different and same attached
	 * neighbours.
	 * 
	 * @throws PosOutOfRangeException 
	 */
	private void checkAttachments() throws PosOutOfRangeException
	{
		// Seven groups of agents at x = 2 to 62 cover neighbours that start attached, unattached
		// or without a neighbour match.
		generateAndReadAttachments();
		
		try {
			Commander.ruleChecker.checkAndGetRules();
		} catch (IllegalAccessException e) 
		{
			assertFalse(true);
		}
		
		Position2D position = new Position2D();
		position.setPosition(2, 12);
		Agent2D agent1 = agentManager.getAgentToPosition(position);
		position.setPosition(2, 13);
		Agent2D agent1_N = agentManager.getAgentToPosition(position);
		position.setPosition(2, 11);
		Agent2D agent1_S = agentManager.getAgentToPosition(position);
		
		position.setPosition(12, 12);
		Agent2D agent2 = agentManager.getAgentToPosition(position);
		position.setPosition(12, 13);
		Agent2D agent2_N = agentManager.getAgentToPosition(position);
		position.setPosition(12, 11);
		Agent2D agent2_S = agentManager.getAgentToPosition(position);
		
		position.setPosition(22, 12);
		Agent2D agent3 = agentManager.getAgentToPosition(position);
		position.setPosition(21, 12);
		Agent2D agent3_W = agentManager.getAgentToPosition(position);
		
		position.setPosition(32, 12);
		Agent2D agent4 = agentManager.getAgentToPosition(position);
		position.setPosition(31, 12);
		Agent2D agent4_W = agentManager.getAgentToPosition(position);
		
		position.setPosition(42, 12);
		Agent2D agent5 = agentManager.getAgentToPosition(position);
		
		position.setPosition(52, 12);
		Agent2D agent6 = agentManager.getAgentToPosition(position);
		position.setPosition(53, 12);
		Agent2D agent6_E = agentManager.getAgentToPosition(position);

		position.setPosition(62, 12);
		Agent2D agent7 = agentManager.getAgentToPosition(position);
		position.setPosition(61, 12);
		Agent2D agent7_W = agentManager.getAgentToPosition(position);
		
		assertNotNull(agent1);
		assertNotNull(agent1_N);
		assertNotNull(agent1_S);
		
		assertNotNull(agent2);
		assertNotNull(agent2_N);
		assertNotNull(agent2_S);
		
		assertNotNull(agent3);
		assertNotNull(agent3_W);
		
		assertNotNull(agent4);
		assertNotNull(agent4_W);
		
		assertNotNull(agent5);
		
		assertNotNull(agent6);
		assertNotNull(agent6_E);
		
		assertNotNull(agent7);
		assertNotNull(agent7_W);
		
		assertEquals(2, agent1.getPosition().getX());
		assertEquals(12, agent1.getPosition().getY());
		
		assertEquals(2, agent1_N.getPosition().getX());
		assertEquals(13, agent1_N.getPosition().getY());
		
		assertEquals(2, agent1_S.getPosition().getX());
		assertEquals(11, agent1_S.getPosition().getY());
		
		assertEquals(12, agent2.getPosition().getX());
		assertEquals(12, agent2.getPosition().getY());
		
		assertEquals(12, agent2_N.getPosition().getX());
		assertEquals(13, agent2_N.getPosition().getY());
		
		assertEquals(12, agent2_S.getPosition().getX());
		assertEquals(11, agent2_S.getPosition().getY());
		
		assertEquals(22, agent3.getPosition().getX());
		assertEquals(12, agent3.getPosition().getY());
		
		assertEquals(21, agent3_W.getPosition().getX());
		assertEquals(12, agent3_W.getPosition().getY());
		
		assertEquals(32, agent4.getPosition().getX());
		assertEquals(12, agent4.getPosition().getY());
		
		assertEquals(31, agent4_W.getPosition().getX());
		assertEquals(12, agent4_W.getPosition().getY());
		
		assertEquals(42, agent5.getPosition().getX());
		assertEquals(12, agent5.getPosition().getY());
		
		assertEquals(52, agent6.getPosition().getX());
		assertEquals(12, agent6.getPosition().getY());
		
		assertEquals(53, agent6_E.getPosition().getX());
		assertEquals(12, agent6_E.getPosition().getY());
		
		assertEquals(62, agent7.getPosition().getX());
		assertEquals(12, agent7.getPosition().getY());
		
		assertEquals(61, agent7_W.getPosition().getX());
		assertEquals(12, agent7_W.getPosition().getY());
		
		// In this data 22,12, 32,12 and 62,12 have only a west neighbour and pick rule2 (N010*),
		// while 42,12 and 52,12 have only an east neighbour and pick rule3 (N001*).
		assertEquals(priority1, agent1.getHighestPriorityOfCurrentRules());
		assertEquals(priority1, agent2.getHighestPriorityOfCurrentRules());
		assertEquals(priority2, agent3.getHighestPriorityOfCurrentRules());
		assertEquals(priority2, agent4.getHighestPriorityOfCurrentRules());
		assertEquals(priority3, agent5.getHighestPriorityOfCurrentRules());
		assertEquals(priority3, agent6.getHighestPriorityOfCurrentRules());
		assertEquals(priority2, agent7.getHighestPriorityOfCurrentRules());
		
		// Attachment strings read before performing must match the A tokens in the agents file, or
		// "0000" where a line has none.
		assertEquals("1001", agent1.getAttachedNeighbours().getAttachments());
		assertEquals("0001", agent1_N.getAttachedNeighbours().getAttachments());
		assertEquals("1000", agent1_S.getAttachedNeighbours().getAttachments());
		assertEquals("0000", agent2.getAttachedNeighbours().getAttachments());
		assertEquals("0000", agent2_N.getAttachedNeighbours().getAttachments());
		assertEquals("0000", agent2_S.getAttachedNeighbours().getAttachments());
		assertEquals("0100", agent3.getAttachedNeighbours().getAttachments());
		assertEquals("0010", agent3_W.getAttachedNeighbours().getAttachments());
		assertEquals("0000", agent4.getAttachedNeighbours().getAttachments());
		assertEquals("0000", agent4_W.getAttachedNeighbours().getAttachments());
		assertEquals("0000", agent5.getAttachedNeighbours().getAttachments());
		assertEquals("0010", agent6.getAttachedNeighbours().getAttachments());
		assertEquals("0100", agent6_E.getAttachedNeighbours().getAttachments());
		assertEquals("0100", agent7.getAttachedNeighbours().getAttachments());
		assertEquals("0010", agent7_W.getAttachedNeighbours().getAttachments());
		
		try 
		{
			Commander.ruleChecker.checkAndRemoveInvalidRules(agentManager.getCurrentAgents());
		} catch (IllegalAccessException e) 
		{
			assertFalse(true);
		}
		
		performRules();
		
		// Only the unattached trio at 12,11 to 12,13 is expected to change, to the same
		// 1000/1001/0001 pattern the 2,x trio starts with; every other string must stay as it was.
		assertEquals("1001", agent1.getAttachedNeighbours().getAttachments());
		assertEquals("0001", agent1_N.getAttachedNeighbours().getAttachments());
		assertEquals("1000", agent1_S.getAttachedNeighbours().getAttachments());
		assertEquals("1001", agent2.getAttachedNeighbours().getAttachments());
		assertEquals("0001", agent2_N.getAttachedNeighbours().getAttachments());
		assertEquals("1000", agent2_S.getAttachedNeighbours().getAttachments());
		assertEquals("0100", agent3.getAttachedNeighbours().getAttachments());
		assertEquals("0010", agent3_W.getAttachedNeighbours().getAttachments());
		assertEquals("0000", agent4.getAttachedNeighbours().getAttachments());
		assertEquals("0000", agent4_W.getAttachedNeighbours().getAttachments());
		assertEquals("0000", agent5.getAttachedNeighbours().getAttachments());
		assertEquals("0010", agent6.getAttachedNeighbours().getAttachments());
		assertEquals("0100", agent6_E.getAttachedNeighbours().getAttachments());
		assertEquals("0100", agent7.getAttachedNeighbours().getAttachments());
		assertEquals("0010", agent7_W.getAttachedNeighbours().getAttachments());
	}
	
	private void generateAndReadAttachments()
	{
		String rules = "";
		
		rules += ruleName1;
		rules += "\n";
		rules += priority1;
		rules += "\n";
		rules += "N100*";
		rules += "\n";
		rules += actionA1;
		rules += "\n";
		
		rules += ruleName2;
		rules += "\n";
		rules += priority2;
		rules += "\n";
		rules += "N010*";
		rules += "\n";
		rules += actionA2;
		rules += "\n";
		
		rules += ruleName3;
		rules += "\n";
		rules += priority3;
		rules += "\n";
		rules += "N001*";
		rules += "\n";
		rules += actionA3;
		rules += "\n";
		
		writeRules(rules);
		
		String agents = "";
		agents += "2,12 A1001\n";
		agents += "2,13 A0001\n";
		agents += "2,11 A1000\n";
	
		// A line with only coordinates and a trailing space must still load, as an agent with
		// "0000" attachments.
		agents += "12,12 \n";
		agents += "12,13 \n";
		agents += "12,11 \n";
		
		agents += "22,12 A0100\n";
		agents += "21,12 A0010\n";
		agents += "32,12 \n";
		agents += "31,12 \n";
		agents += "42,12 \n";
		agents += "43,12 \n";
		agents += "52,12 A0010\n";
		// A trailing space after the token must be tolerated too.
		agents += "53,12 A0100 \n";
		agents += "62,12 A0100\n";
		agents += "61,12 A0010 \n";
		
		writeAgents(agents);
	}
	
	/**
	 * Writes a set of rules and agents with different and same states. 
	 * 
	 * @throws PosOutOfRangeException 
	 */
	private void checkState() throws PosOutOfRangeException
	{
		// Same load-check-perform sequence as checkPositions, with state-changing actions.
		generateAndReadState();
		
		try {
			Commander.ruleChecker.checkAndGetRules();
		} catch (IllegalAccessException e) 
		{
			assertFalse(true);
		}
		
		Position2D position = new Position2D();
		position.setPosition(2, 12);
		Agent2D agent1 = agentManager.getAgentToPosition(position);
		position.setPosition(2, 13);
		Agent2D agent1_N = agentManager.getAgentToPosition(position);
		position.setPosition(2, 11);
		Agent2D agent1_S = agentManager.getAgentToPosition(position);
		
		position.setPosition(12, 12);
		Agent2D agent2 = agentManager.getAgentToPosition(position);
		position.setPosition(11, 12);
		Agent2D agent2_W = agentManager.getAgentToPosition(position);
		position.setPosition(13, 12);
		Agent2D agent2_E = agentManager.getAgentToPosition(position);
		
		assertNotNull(agent1);
		assertNotNull(agent1_N);
		assertNotNull(agent1_S);
		
		assertNotNull(agent2);
		assertNotNull(agent2_W);
		assertNotNull(agent2_E);
		
		assertEquals(2, agent1.getPosition().getX());
		assertEquals(12, agent1.getPosition().getY());
		
		assertEquals(2, agent1_N.getPosition().getX());
		assertEquals(13, agent1_N.getPosition().getY());
		
		assertEquals(2, agent1_S.getPosition().getX());
		assertEquals(11, agent1_S.getPosition().getY());
		
		assertEquals(12, agent2.getPosition().getX());
		assertEquals(12, agent2.getPosition().getY());
		
		assertEquals(11, agent2_W.getPosition().getX());
		assertEquals(12, agent2_W.getPosition().getY());
		
		assertEquals(13, agent2_E.getPosition().getX());
		assertEquals(12, agent2_E.getPosition().getY());
		
		// 2,12 matches N1001 and 12,12, with west and east neighbours, matches N0110.
		assertEquals(priority1, agent1.getHighestPriorityOfCurrentRules());
		assertEquals(priority2, agent2.getHighestPriorityOfCurrentRules());
		
		try {
			Commander.ruleChecker.checkAndRemoveInvalidRules(agentManager.getCurrentAgents());
		} catch (IllegalAccessException e) 
		{
			assertFalse(true);
		}
		performRules();
		
		// The agents file gives 12,12 the token SMOVE1, read back as MOVE1; the assertion expects
		// the four * of S****2 to keep "MOVE" and the 2 to replace the 1.
		assertEquals("UP___", agent1.getState().getString());
		assertEquals("MOVE2", agent2.getState().getString());
	}
	
	private void generateAndReadState()
	{
		String rules = "";
		
		rules += ruleName1;
		rules += "\n";
		rules += priority1;
		rules += "\n";
		rules += "N1001";
		rules += "\n";
		rules += actionSUP;
		rules += " A+**+";
		rules += "\n";
		
		rules += ruleName2;
		rules += "\n";
		rules += priority2;
		rules += "\n";
		rules += "N0110";
		rules += "\n";
		rules += actionSMOVE;
		rules += " A+**+";
		rules += "\n";
		
		writeRules(rules);
		
		String agents = "";
		agents += "2,12 A1001 \n";
		agents += "2,13 A0001\n";
		agents += "2,11 A1000\n";

		// The leading S marks a state token, as A marks attachments.
		agents += "12,12 SMOVE1 \n";
		agents += "11,12 \n";
		// The last agent line has no trailing newline and must still be read.
		agents += "13,12";
		
		writeAgents(agents);
	}
	
	/**
	 * Writes a set of rules and agents with different text messages.
	 * 
	 * @throws PosOutOfRangeException 
	 */
	private void checkTextMessages() throws PosOutOfRangeException
	{
		// Same agents and conditions as the state scenario, but with message actions instead.
		generateAndReadTextMessages();
		
		try {
			Commander.ruleChecker.checkAndGetRules();
		} catch (IllegalAccessException e) 
		{
			assertFalse(true);
		}
		
		Position2D position = new Position2D();
		position.setPosition(2, 12);
		Agent2D agent1 = agentManager.getAgentToPosition(position);
		position.setPosition(2, 13);
		Agent2D agent1_N = agentManager.getAgentToPosition(position);
		position.setPosition(2, 11);
		Agent2D agent1_S = agentManager.getAgentToPosition(position);
		
		position.setPosition(12, 12);
		Agent2D agent2 = agentManager.getAgentToPosition(position);
		position.setPosition(11, 12);
		Agent2D agent2_W = agentManager.getAgentToPosition(position);
		position.setPosition(13, 12);
		Agent2D agent2_E = agentManager.getAgentToPosition(position);
		
		assertNotNull(agent1);
		assertNotNull(agent1_N);
		assertNotNull(agent1_S);
		
		assertNotNull(agent2);
		assertNotNull(agent2_W);
		assertNotNull(agent2_E);
		
		assertEquals(2, agent1.getPosition().getX());
		assertEquals(12, agent1.getPosition().getY());
		
		assertEquals(2, agent1_N.getPosition().getX());
		assertEquals(13, agent1_N.getPosition().getY());
		
		assertEquals(2, agent1_S.getPosition().getX());
		assertEquals(11, agent1_S.getPosition().getY());
		
		assertEquals(12, agent2.getPosition().getX());
		assertEquals(12, agent2.getPosition().getY());
		
		assertEquals(11, agent2_W.getPosition().getX());
		assertEquals(12, agent2_W.getPosition().getY());
		
		assertEquals(13, agent2_E.getPosition().getX());
		assertEquals(12, agent2_E.getPosition().getY());
		
		assertEquals(priority1, agent1.getHighestPriorityOfCurrentRules());
		assertEquals(priority2, agent2.getHighestPriorityOfCurrentRules());
		
		 try 
		 {
			Commander.ruleChecker.checkAndRemoveInvalidRules(agentManager.getCurrentAgents());
		} catch (IllegalAccessException e) 
		{
			assertFalse(true);
		}
		performRules();
		
		// substring(2) strips "MN" and "ME", leaving "BELOW" and "GETTO"; the message is expected
		// at the north neighbour under "S" and at the east neighbour under "W", that is, named
		// from the receiver's side.
		assertEquals(actionM1.substring(2), agent1_N.getTextMessage("S"));
		assertEquals(actionM2.substring(2), agent2_E.getTextMessage("W"));
	}
	
	private void generateAndReadTextMessages()
	{
		String rules = "";
		
		rules += ruleName1;
		rules += "\n";
		rules += priority1;
		rules += "\n";
		rules += "N1001";
		rules += "\n";
		rules += actionM1;
		rules += "\n";
		
		rules += ruleName2;
		rules += "\n";
		rules += priority2;
		rules += "\n";
		rules += "N0110";
		rules += "\n";
		rules += actionM2;
		rules += "\n";
		
		writeRules(rules);
		
		String agents = "";
		agents += "2,12 A1001 \n";
		agents += "2,13 A0001\n";
		agents += "2,11 A1000\n";

		agents += "12,12 SMOVE1 \n";
		agents += "11,12 \n";
		agents += "13,12";
		
		writeAgents(agents);
	}
	
	/**
	 * Writes a set of rules and agents with counter and numeric text messages calculations.
	 * 
	 * @throws PosOutOfRangeException 
	 */
	private void checkCalculations() throws PosOutOfRangeException
	{
		// Unlike the other checks, checkAndGetRules runs only after the operand values are set
		// below.
		generateAndReadCalculations();
		
		Position2D position = new Position2D();
		position.setPosition(2, 12);
		Agent2D agent1 = agentManager.getAgentToPosition(position);
		
		position.setPosition(12, 12);
		Agent2D agent2 = agentManager.getAgentToPosition(position);
		
		position.setPosition(22, 12);
		Agent2D agent3 = agentManager.getAgentToPosition(position);
		
		position.setPosition(32, 12);
		Agent2D agent4 = agentManager.getAgentToPosition(position);
		
		position.setPosition(42, 12);
		Agent2D agent5 = agentManager.getAgentToPosition(position);
		
		position.setPosition(52, 12);
		Agent2D agent6 = agentManager.getAgentToPosition(position);
		
		position.setPosition(62, 12);
		Agent2D agent7 = agentManager.getAgentToPosition(position);
		position.setPosition(62, 11);
		Agent2D agent7_S = agentManager.getAgentToPosition(position);
		
		position.setPosition(25, 20);
		Agent2D agent8 = agentManager.getAgentToPosition(position);
		position.setPosition(26, 20);
		Agent2D agent8_E = agentManager.getAgentToPosition(position);
		
		assertNotNull(agent1);
		assertNotNull(agent2);
		assertNotNull(agent3);
		assertNotNull(agent4);
		assertNotNull(agent5);
		assertNotNull(agent6);
		assertNotNull(agent7);
		assertNotNull(agent7_S);
		assertNotNull(agent8);
		assertNotNull(agent8_E);
		
		assertEquals(2, agent1.getPosition().getX());
		assertEquals(12, agent1.getPosition().getY());
		
		assertEquals(12, agent2.getPosition().getX());
		assertEquals(12, agent2.getPosition().getY());
		
		assertEquals(22, agent3.getPosition().getX());
		assertEquals(12, agent3.getPosition().getY());
		
		assertEquals(32, agent4.getPosition().getX());
		assertEquals(12, agent4.getPosition().getY());
		
		assertEquals(42, agent5.getPosition().getX());
		assertEquals(12, agent5.getPosition().getY());
		
		assertEquals(52, agent6.getPosition().getX());
		assertEquals(12, agent6.getPosition().getY());
		
		assertEquals(62, agent7.getPosition().getX());
		assertEquals(12, agent7.getPosition().getY());
		
		assertEquals(62, agent7_S.getPosition().getX());
		assertEquals(11, agent7_S.getPosition().getY());
		
		assertEquals(25, agent8.getPosition().getX());
		assertEquals(20, agent8.getPosition().getY());
		
		assertEquals(26, agent8_E.getPosition().getX());
		assertEquals(20, agent8_E.getPosition().getY());
		
		/*
		 * set the operand values before the rules change them and
		 * calculate the expected rules performing result. 
		 */
		
		int valA1_1 = 34;
		int valA1_2 = 56;
		int valA1_res = valA1_1 + valA1_2;
		// For agent1 this sets counter "C03" to 34 and numeric message "N" index 1 to 56; the rule
		// should then store 90 in "C05".
		agent1.setCounter(actionC5aC3N01.substring(5, 6) + actionC5aC3N01.substring(7, 9), valA1_1);
		agent1.setNumericMessage(actionC5aC3N01.substring(10, 11), 
				Integer.parseInt(actionC5aC3N01.substring(11, 13)), valA1_2);
		
		int valA2_1 = 67;
		int valA2_2 = 3;
		int valA2_res = valA2_1 - valA2_2;
		agent2.setCounter(actionC5sC3N02.substring(5, 6) + actionC5sC3N02.substring(7, 9), valA2_1);
		agent2.setNumericMessage(actionC5sC3N02.substring(10, 11), 
				Integer.parseInt(actionC5sC3N02.substring(11, 13)), valA2_2);
		
		int valA3_1 = 67;
		int valA3_2 = 3;
		int valA3_res = valA3_1 * valA3_2;
		agent3.setCounter(actionC5mC3N01.substring(5, 6) + actionC5mC3N01.substring(7, 9), valA3_1);
		agent3.setNumericMessage(actionC5mC3N01.substring(10, 11), 
				Integer.parseInt(actionC5mC3N01.substring(11, 13)), valA3_2);
		
		int valA4_1 = 45;
		int valA4_2 = 2;
		int valA4_res = valA4_1 / valA4_2;
		agent4.setCounter(actionC5dC3N02.substring(5, 6) + actionC5dC3N02.substring(7, 9), valA4_1);
		agent4.setNumericMessage(actionC5dC3N02.substring(10, 11), 
				Integer.parseInt(actionC5dC3N02.substring(11, 13)), valA4_2);
		
		int valA5_1 = 34;
		int valA5_2 = 243;
		// The expected result for the A operator is the larger operand: 243 here.
		int valA5_res = (valA5_1 > valA5_2) ? valA5_1 : valA5_2;
		agent5.setCounter(actionC5AC3N01.substring(5, 6) + actionC5AC3N01.substring(7, 9), valA5_1);
		agent5.setNumericMessage(actionC5AC3N01.substring(10, 11), 
				Integer.parseInt(actionC5AC3N01.substring(11, 13)), valA5_2);
		
		int valA6_1 = 67;
		int valA6_2 = 3;
		int valA6_res = (valA6_1 < valA6_2) ? valA6_1 : valA6_2;
		agent6.setCounter(actionC5IC3N02.substring(5, 6) + actionC5IC3N02.substring(7, 9), valA6_1);
		agent6.setNumericMessage(actionC5IC3N02.substring(10, 11), 
				Integer.parseInt(actionC5IC3N02.substring(11, 13)), valA6_2);
		
		int valA7_1 = 234;
		int valA7_2 = 2;
		int valA7_res = (valA7_1 > valA7_2) ? valA7_1 : valA7_2;
		// Same key layout as agent1: counter "C03" = 234 and message "N" index 1 = 2, giving an
		// expected 234 that is checked at the south neighbour.
		agent7.setCounter(actionS02AC3N01.substring(5, 6) + actionS02AC3N01.substring(7, 9), valA7_1);
		agent7.setNumericMessage(actionS02AC3N01.substring(10, 11), 
				Integer.parseInt(actionS02AC3N01.substring(11, 13)), valA7_2);
		
		int valA8_1 = 67;
		int valA8_2 = 3;
		int valA8_res = valA8_1 + valA8_2;
		// Sets "W" index 1 to 67 and "E" index 1 to 3; the expected 70 is read from the east
		// neighbour.
		agent8.setNumericMessage(actionE02aW01E01.substring(6, 7), 
				Integer.parseInt(actionE02aW01E01.substring(7, 9)), valA8_1);
		agent8.setNumericMessage(actionE02aW01E01.substring(10, 11), 
				Integer.parseInt(actionE02aW01E01.substring(11, 13)), valA8_2);
		
		/*
		 * Now get highest priority rules.
		 */
		try {
			// Each of the eight centre agents should pick exactly the rule whose condition matches
			// its neighbour layout.
			Commander.ruleChecker.checkAndGetRules();
		} catch (IllegalAccessException e) 
		{
			assertFalse(true);
		}
		
		assertEquals(priority1, agent1.getHighestPriorityOfCurrentRules());
		assertEquals(priority2, agent2.getHighestPriorityOfCurrentRules());
		assertEquals(priority3, agent3.getHighestPriorityOfCurrentRules());
		assertEquals(priority4, agent4.getHighestPriorityOfCurrentRules());
		assertEquals(priority5, agent5.getHighestPriorityOfCurrentRules());
		assertEquals(priority6, agent6.getHighestPriorityOfCurrentRules());
		assertEquals(priority7, agent7.getHighestPriorityOfCurrentRules());
		assertEquals(priority8, agent8.getHighestPriorityOfCurrentRules());
		
		try 
		{
			Commander.ruleChecker.checkAndRemoveInvalidRules(agentManager.getCurrentAgents());
		} catch (IllegalAccessException e) 
		{
			assertFalse(true);
		}
		performRules();
		
		// Result keys come from the first operand part: substring(0,1)+substring(2,4), for example
		// "C"+"05".
		assertEquals(valA1_res, agent1.getCounterValue(
				actionC5aC3N01.substring(0, 1) + actionC5aC3N01.substring(2, 4)));
		assertEquals(valA2_res, agent2.getCounterValue(
				actionC5sC3N02.substring(0, 1) + actionC5sC3N02.substring(2, 4)));
		assertEquals(valA3_res, agent3.getCounterValue(
				actionC5mC3N01.substring(0, 1) + actionC5mC3N01.substring(2, 4)));
		assertEquals(valA4_res, agent4.getCounterValue(
				actionC5dC3N02.substring(0, 1) + actionC5dC3N02.substring(2, 4)));
		assertEquals(valA5_res, agent5.getCounterValue(
				actionC5AC3N01.substring(0, 1) + actionC5AC3N01.substring(2, 4)));
		assertEquals(valA6_res, agent6.getCounterValue(
				actionC5IC3N02.substring(0, 1) + actionC5IC3N02.substring(2, 4)));
		// The result is read from 62,11, the south neighbour, under "N" and index 2, taken from
		// "#S02".
		assertEquals(valA7_res, agent7_S.getNumericMessageValue(
				actionS02AC3N01.substring(10, 11),
				Integer.parseInt(actionS02AC3N01.substring(2, 4))));
		// The result is read from 26,20, the east neighbour, under "W" and index 2, taken from
		// "#E02".
		assertEquals(valA8_res, agent8_E.getNumericMessageValue(
				actionE02aW01E01.substring(6, 7),
				Integer.parseInt(actionE02aW01E01.substring(2, 4))));
	}
	
	private void generateAndReadCalculations()
	{
		String rules = "";
		
		rules += ruleName1;
		rules += "\n";
		rules += priority1;
		rules += "\n";
		// Each condition fits the neighbour layout of one centre agent written below.
		rules += "N1000";
		rules += "\n";
		rules += actionC5aC3N01;
		rules += "\n";
		
		rules += ruleName2;
		rules += "\n";
		rules += priority2;
		rules += "\n";
		rules += "N0100";
		rules += "\n";
		rules += actionC5sC3N02;
		rules += "\n";
		
		rules += ruleName3;
		rules += "\n";
		rules += priority3;
		rules += "\n";
		rules += "N0010";
		rules += "\n";
		rules += actionC5mC3N01;
		rules += "\n";
		
		rules += ruleName4;
		rules += "\n";
		rules += priority4;
		rules += "\n";
		rules += "N0001";
		rules += "\n";
		rules += actionC5dC3N02;
		rules += "\n";
		
		rules += ruleName5;
		rules += "\n";
		rules += priority5;
		rules += "\n";
		rules += "N1100";
		rules += "\n";
		rules += actionC5AC3N01;
		rules += "\n";
		
		rules += ruleName6;
		rules += "\n";
		rules += priority6;
		rules += "\n";
		rules += "N0110";
		rules += "\n";
		rules += actionC5IC3N02;
		rules += "\n";
		
		rules += ruleName7;
		rules += "\n";
		rules += priority7;
		rules += "\n";
		rules += "N0011";
		rules += "\n";
		rules += actionS02AC3N01;
		rules += "\n";
		
		rules += ruleName8;
		rules += "\n";
		rules += priority8;
		rules += "\n";
		rules += "N1110";
		rules += "\n";
		rules += actionE02aW01E01;
		rules += "\n";
		
		writeRules(rules);
		
		String agents = "";
		// Each centre agent carries a token; the plain lines around it are the neighbours its
		// condition tests.
		agents += "2,12 A1001 \n";
		agents += "2,13 \n";
		
		agents += "12,12 SMOVE1 \n";
		agents += "11,12 \n";
		
		agents += "22,12 SMOVE1 \n";
		agents += "23,12 \n";
		
		agents += "32,12 SMOVE1 \n";
		agents += "32,11 \n";
		
		agents += "42,12 SMOVE1 \n";
		agents += "42,13 \n";
		agents += "41,12 \n";
		
		agents += "52,12 SMOVE1 \n";
		agents += "51,12 \n";
		agents += "53,12 \n";
		
		agents += "62,12 SMOVE1 \n";
		agents += "63,12 \n";
		agents += "62,11 \n";
		
		agents += "25,20 SMOVE1 \n";
		agents += "25,21 \n";
		agents += "24,20 \n";
		agents += "26,20 \n";
		
		writeAgents(agents);
	}
	
	/**
	 * With the option "position changes last" each rule of an agent is performed
	 * once, the one without a position change first.
	 * 
	 * @throws PosOutOfRangeException 
	 */
	private void checkPositionChangesLast() throws PosOutOfRangeException
	{
		// Both rules have priority 10 and the condition SSWAP_, which only the agent at 0,0 meets;
		// a blank line separates the two rules.
		writeRules("Swap\n10\nSSWAP_\nXE\n\nMark\n10\nSSWAP_\nSDONE_\n");
		writeAgents("0,0 SSWAP_\n1,0 SOTHR_\n2,0 SOTHR_\n");
		// The flag is a static global, so the finally block resets it to keep it from leaking into
		// later scenarios.
		GlobalConstants.POSITION_CHANGES_LAST = true;
		try 
		{
			performStep();
		} 
		finally 
		{
			GlobalConstants.POSITION_CHANGES_LAST = false;
		}
		Position2D position = new Position2D();
		position.setPosition(1, 0);
		// 1,0 starts as SOTHR_ and no condition matches that state, so DONE_ there can only come
		// from the rules run for the 0,0 agent.
		assertEquals("DONE_", agentManager.getAgentToPosition(position).getState().getString());
		
		String log = "";
		try 
		{
			// Reads the actions output file written by the step.
			log = new String(Files.readAllBytes(Paths.get(GlobalConstants.ACTIONS_OUTPUT_FILE)));
		} 
		catch (IOException e) 
		{
			assertFalse(true);
		}
		// If "Swap" were missing, its index would be -1 and this assertion would already fail; the
		// next assertion then rules out a second Swap. The log string is the failure message.
		assertTrue(log, log.indexOf("Mark") < log.indexOf("Swap"));
		assertEquals(log, log.indexOf("Swap"), log.lastIndexOf("Swap"));
	}
	
	/**
	 * An agent that reached the border of the universe in the step before holds
	 * back no other agent's move.
	 * 
	 * @throws PosOutOfRangeException 
	 */
	private void checkMoveAfterBorderReached() throws PosOutOfRangeException
	{
		// P1,0 moves by one in x per step, as P2,3 moved 2,12 to 4,15 in checkPositions.
		writeRules("East\n10\nSEAST_\nP1,0\n");
		// The first line, starting with U, precedes the agent lines.
		writeAgents("U -5,10,-5,10\n0,0 SEAST_\n9,2 SEAST_\n");
		// Two steps move the agent from 0,0 through 1,0 to 2,0.
		performStep();
		performStep();
		
		Position2D position = new Position2D();
		position.setPosition(2, 0);
		// The agent that started at 9,2 must not stop the 0,0 agent from reaching 2,0.
		assertNotNull(agentManager.getAgentToPosition(position));
	}
	
	/**
	 * Writes rules
	 * @param rules
	 */
	private void writeRules(String rules)
	{
		// Only writes the file; the rules are read later by writeAgents, so writeRules must be
		// called first.
		rulesWriter.setOutputFile(new File(rulesFileName), false);
		
		try 
		{
			rulesWriter.print(rules);
			rulesWriter.close();
		} catch (IOException e) 
		{
			assertFalse(true);
		}
	}
	
	/**
	 * Writes agents
	 * @param agents
	 */
	private void writeAgents(String agents)
	{
		agentsWriter.setOutputFile(new File(agentsFileName), false);
		
		try 
		{
			agentsWriter.print(agents);
			agentsWriter.close();
		} 
		catch (IOException e) 
		{
			assertFalse(true);
		}
		
		try 
		{
			// A fresh Commander per scenario drops the agents and rules loaded for earlier
			// scenarios.
			commander = new Commander(false);
			commander.start(false);
			agentManager = Commander.agentManager;
			ruleManager = Commander.ruleManager;
			
			// Agents are read before rules, and both come from the files just written.
			agentManager.readAgents(agentsFileName);
			ruleManager.readRules(rulesFileName);
		} 
		catch (Exception e) 
		{
			assertFalse(true);
		}
	}
	
	/**
	 * Checks the rules and performs them: one step.
	 */
	private void performStep()
	{
		try 
		{
			// Rules must be chosen before invalid ones are removed, and both before performing.
			Commander.ruleChecker.checkAndGetRules();
			Commander.ruleChecker.checkAndRemoveInvalidRules(agentManager.getCurrentAgents());
		} 
		catch (IllegalAccessException e) 
		{
			assertFalse(true);
		}
		performRules();
	}
	
	/**
	 * Performs rule set.
	 */
	private void performRules()
	{
		try 
		{
			// An InstantiationException fails the test through assertFalse(true).
			rulePerformer.performRules();
		} 
		catch (InstantiationException e) 
		{
			assertFalse(true);
		}
	}
}
