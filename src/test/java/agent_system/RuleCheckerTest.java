/*
 * Tests RuleChecker.checkAndGetRules against rule and agent input files that the test writes
 * itself. Each check writes rule text and agent text to the configured input files, restarts
 * Commander so that it reads them, and sometimes sets text messages, numeric messages or counters
 * on agents. It then runs the checker and asserts which rule, at which priority, each chosen agent
 * ended up with, and how that rule's precondition and action were parsed. The checker, the
 * managers taken from Commander and the saved file contents live in static fields that every
 * method shares. The original input files are read in setUp and written back in tearDown, and also
 * in a finally block, so the real inputs survive a failing check.
 */
package agent_system;

import agent_system.agent.Agent2D;
import agent_system.agent.AgentSteer;
import agent_system.global.GlobalConstants;
import agent_system.global.State;
import agent_system.io.file.MyFileReader;
import agent_system.io.file.MyFileWriter;
import agent_system.rules.AttachmentsRule2D;
import agent_system.rules.Comparison;
import agent_system.rules.EmptyField;
import agent_system.rules.FilledField;
import agent_system.rules.Neighbours2D;
import agent_system.rules.Rule2D;
import agent_system.rules.RuleManager;
import agent_system.rules.TextMessageRule;
import agent_system.tree.Node;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import junit.framework.TestCase;

public class RuleCheckerTest extends TestCase {
	/**
	 * The single checker under test; every check method reuses it, and only the files and the
	 * Commander behind it change between checks.
	 */
	private static RuleChecker ruleChecker;
	private static Commander commander;
	/**
	 * Replaced from Commander's static fields each time writeAgents restarts Commander, so any
	 * read of the agents must come after the matching generateAndRead call.
	 */
	private static AgentSteer agentManager;
	private static RuleManager ruleManager;
	private static MyFileWriter agentsWriter;
	private static MyFileWriter rulesWriter;
	private static MyFileReader agentsReader;
	private static MyFileReader rulesReader;
	private static String agentsFileName;
	private static String rulesFileName;
	/**
	 * Buffers for the input files' content before the test ran; writeOriginalFiles writes them
	 * back.
	 */
	private static String agentsOrginal;
	private static String rulesOriginal;
	/**
	 * Names written as the first line of each rule block; the asserts compare them with
	 * Rule2D.getName() to identify which rule an agent received.
	 */
	private static String ruleName1;
	private static String ruleName2;
	private static String ruleName3;
	private static String ruleName4;
	private static String ruleName5;
	private static String ruleName6;
	private static String ruleName7;
	private static String ruleName8;
	private static String ruleName9;
	/**
	 * Values written as the second line of each rule block. priority2 (14) is the smallest, and
	 * priority3_1 (214) is one above priority1 (213), so the two can be told apart in the priority
	 * checks.
	 */
	private static int priority1;
	private static int priority2;
	private static int priority3;
	private static int priority4;
	private static int priority5;
	private static int priority6;
	private static int priority3_1;	
	/**
	 * The neighbour and attachment checks assert that characters 1 to 4 after the leading letter
	 * map to the directions N, W, E and S in that order. For example, neighbours2 "N011*" gives N
	 * '0', W '1', E '1' and S '*'.
	 */
	private static String neighbours1;
	private static String neighbours2;
	private static String empty1;
	private static String empty2;
	private static String filled1;
	private static String filled2;
	private static String priorities1;
	private static String priorities2;
	private static String priorities3;
	private static String smaller;
	private static String smallerOrEqual;
	private static String attachments1;
	private static String attachments2;
	private static String state2;
	private static String state3;
	private static String textMessage1;
	private static String textMessage2;
	private static String numericComparison1;
	private static String numericComparison2;
	private static String numericComparison3;
	private static String numericComparison4;
	private static String numericComparison5;
	private static String numericComparison6;
	private static String counter4;
	private static String counter5_1;
	private static String counter5_2;
	private static String counter5_3;
	private static String counter9;
	private static String action1;
	private static String action2;
	private static String action3;
	private static String action4;
	private static String actionSUP;
	private static String actionSDOWN;
	private static String actionSLEFT;
	
	static {		
		// temp. read data that must not be removed after tests
		ruleChecker = new RuleChecker();		
		agentsWriter = new MyFileWriter();
		rulesWriter = new MyFileWriter();
		agentsFileName = GlobalConstants.AGENT_INPUT_FILE;
		rulesFileName = GlobalConstants.RULES_INPUT_FILE;
		agentsOrginal = "";
		rulesOriginal = "";
		
		ruleName1 = "Rule1";
		ruleName2 = "Rule2";
		ruleName3 = "Rule3";
		ruleName4 = "Rule4";
		ruleName5 = "Rule5";
		ruleName6 = "Rule6";
		ruleName7 = "Rule7";
		ruleName8 = "Rule8";
		ruleName9 = "Rule9";
		
		priority1 = 213;
		priority2 = 14;
		priority3 = 250;
		priority4 = 300;
		priority5 = 120;
		priority6 = 30;	
		priority3_1 = 214;		
		
		neighbours1 = "N*0*1";
		neighbours2 = "N011*";
		// The checks read the two numbers as substring(1,3) and substring(4,5). For "E-1,3" that
		// gives -1 and 3, so the first number may carry a sign, while the second is assumed to be
		// a single digit.
		empty1 = "E-1,3";
		empty2 = "E5,2";
		filled1 = "F4,2";
		filled2 = "F-1,0";
		
		// These feed only checkPriorities. That check asserts nothing about the result, only that
		// checkAndGetRules does not throw IllegalAccessException.
		priorities1 = "P<***";
		priorities2 = "P*=**";
		priorities3 = "P****";
		smaller = "L2,4";
		smallerOrEqual = "Q3,1";
		
		attachments1 = "A0101";
		attachments2 = "A*101";
		// Compared without their leading letter: state2 "SDOWN_" is expected as the state string
		// "DOWN_", and state3 "S**UP_" as "**UP_".
		state2 = "SDOWN_";
		state3 = "S**UP_";
		// The character at index 1 is asserted as the message direction ("S", "W"), and
		// substring(2) as the message text ("**LOW", "***TO").
		textMessage1 = "MS**LOW";
		textMessage2 = "MW***TO";
		
		// Operator at index 0, then two operands. In the asserts, a '#' operand is kept as three
		// characters ("N01"), a 'C' operand is reduced to 'C' plus its last two digits ("C005"
		// becomes "C05"), and a plain number keeps all its remaining characters ("0002", "-0004").
		numericComparison1 = "<#N01#S01";
		numericComparison2 = "=#E02C004";
		numericComparison3 = ">#W020002";
		numericComparison4 = "<C005#W01";
		numericComparison5 = "=C005C009";
		numericComparison6 = ">C005-0004";
		// Written after the C04, C05 or C09 tokens of agent lines in generateAndReadComparisons,
		// so they are the counter values the agents start with.
		counter4 = "28";
		counter5_1 = "-3";
		counter5_2 = "3";
		counter5_3 = "-4";
		counter9 = "-3";
		
		// The checks parse substring(1,2) and substring(3,4), so "P2,3" is expected to yield
		// dynamic counter values 2 and 3.
		action1 = "P2,3";	// used for move Commands
		action2 = "SUP___";
		action3 = "MNBELOW";
		action4 = "MEGETTO";
		actionSUP = "SUP___";
		actionSDOWN = "SDOWN_";
		actionSLEFT = "SLEFT_";
	}
	
	




	/**
	 * Saves the input files before any check overwrites them.
	 */
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		readOriginalFiles();
	}

	/**
	 * Restores the saved files a second time after the test; testCheckAndGetRules already does
	 * this in its finally block.
	 */
	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
		writeOriginalFiles();
	}




	/**
	 * Reads each file line by line and appends every line plus "\n" to the static buffers. Any
	 * exception, including a missing file, is swallowed, so a buffer keeps whatever was read up to
	 * that point. The buffers are set only in the static block, so each call to this method
	 * appends to what earlier calls read.
	 */
	private void readOriginalFiles() {
		File agentsFile = new File(agentsFileName);
		String line = null;
		
		try {
			agentsReader = new MyFileReader(agentsFile);
			while((line = agentsReader.readLine()) != null) {
				agentsOrginal += line + "\n";
			}
		} catch (Exception e) {}
		
		
		File rulesFile = new File(rulesFileName);
		try {
			rulesReader = new MyFileReader(rulesFile);
			while((line = rulesReader.readLine()) != null) {
				rulesOriginal += line + "\n";
			}
		} catch (Exception e) {}
	}

	
	


	/**
	 * Writes both buffers back to the input file paths. An IOException fails the test through
	 * assertFalse(true).
	 */
	private void writeOriginalFiles() {
		agentsWriter.setOutputFile(new File(agentsFileName), false);
		try {
			agentsWriter.print(agentsOrginal);
			agentsWriter.close();
		} catch (IOException e) { assertFalse(true); }
		
		rulesWriter.setOutputFile(new File(rulesFileName), false);
		try {
			rulesWriter.print(rulesOriginal);
			rulesWriter.close();
		} catch (IOException e) { assertFalse(true); }
	}

	

	/**
	 * Runs every check in sequence against the one shared checker. Each check first rewrites both
	 * input files and restarts Commander, so no check depends on the files left by the one before
	 * it. The finally block restores the original files even when an assertion fails partway
	 * through.
	 */
	public void testCheckAndGetRules() {
		try {
			checkNeighbours();
			checkEmptyFields();
			checkFilledFields();
			checkPriorities();
			checkAttachments();
			checkStatePattern();
			checkMessagePatterns();
			checkComparisons();
		} finally {
			writeOriginalFiles();
		}
		
		
	}

	//  ....................Neighbours...........................
	
	/**
	 * called within testCheckAndGetRules()
	 */
	private void checkNeighbours() {		
		// Writes two neighbour rules and 11 agents, runs the checker, then inspects agent index 0
		// and agent index 9.
		generateAndReadNeighbours();
		
		try {
			// Any IllegalAccessException from the checker fails the test immediately.
			ruleChecker.checkAndGetRules();
		} catch(IllegalAccessException e) { assertFalse(true); }
		
		ArrayList agentList = agentManager.getCurrentAgents();
		// 11 agent lines were written: three lines of three agents, then two agents.
		assertEquals(11, agentList.size());

		Agent2D agent1 = (Agent2D) agentList.get(0);
		Agent2D agent10 = (Agent2D) agentList.get(9);
		assertNotNull(agent1);
		assertNotNull(agent10);
		// The agent at 25,17 must end up with Rule2 (priority2 = 14), and the agent at 30,5 with
		// Rule1 (priority1 = 213).
		assertEquals(priority2, agent1.getHighestPriorityOfCurrentRules());
		assertEquals(priority1, agent10.getHighestPriorityOfCurrentRules());
		ArrayList ag2Rules = agent1.getCurrentRules(priority2);
		ArrayList ag10Rules = agent10.getCurrentRules(priority1);
		assertEquals(1, ag2Rules.size());
		assertEquals(1, ag10Rules.size());
		Rule2D rule1 = (Rule2D) ag2Rules.get(0);
		Rule2D rule10 = (Rule2D) ag10Rules.get(0);
		assertEquals(ruleName2, rule1.getName());
		assertEquals(ruleName1, rule10.getName());
		assertEquals(priority2, rule1.getPriority());
		assertEquals(priority1, rule10.getPriority());		
		Node root2 = rule1.getPrecondition().getRoot();
		Node root10 = rule10.getPrecondition().getRoot();
		// The pattern's first child is cast to Neighbours2D; each direction's denotation must
		// equal the matching character of the pattern string.
		assertEquals(neighbours2.charAt(1), ((Neighbours2D) root2.getChild(0)).getDenotation("N"));
		assertEquals(neighbours2.charAt(2), ((Neighbours2D) root2.getChild(0)).getDenotation("W"));
		assertEquals(neighbours2.charAt(3), ((Neighbours2D) root2.getChild(0)).getDenotation("E"));
		assertEquals(neighbours2.charAt(4), ((Neighbours2D) root2.getChild(0)).getDenotation("S"));
		assertEquals(neighbours1.charAt(1), ((Neighbours2D) root10.getChild(0)).getDenotation("N"));
		assertEquals(neighbours1.charAt(2), ((Neighbours2D) root10.getChild(0)).getDenotation("W"));
		assertEquals(neighbours1.charAt(3), ((Neighbours2D) root10.getChild(0)).getDenotation("E"));
		assertEquals(neighbours1.charAt(4), ((Neighbours2D) root10.getChild(0)).getDenotation("S"));
		// action2 "SUP___" minus its leading letter is "UP___", which must be the state of Rule2's
		// action.
		assertEquals(action2.substring(1), rule1.getAction().getState().getString());
		// From action1 "P2,3", Rule1's action must hold 2 as dynamic counter 1 and 3 as dynamic
		// counter 2.
		assertEquals(Integer.parseInt(action1.substring(1, 2)), rule10.getAction().getDynamicPosition().getDynamicCountervalue(1).getValue());
		assertEquals(Integer.parseInt(action1.substring(3, 4)), rule10.getAction().getDynamicPosition().getDynamicCountervalue(2).getValue());
		
	}
	
	/**
	 * called within checkNeighbours()
	 */
	private void generateAndReadNeighbours() {
		// Each rule block is a name line, a priority line, a pattern line and an action line, with
		// an empty line between blocks.
		String rules = "";
		rules += ruleName1 + "\n";
		rules += priority1 + "\n";
		rules += neighbours1 + "\n";
		rules += action1 + "\n\n";
		rules += ruleName2 + "\n";
		rules += priority2 + "\n";
		rules += neighbours2 + "\n";
		rules += action2 + "\n";
		// writeRules must come before writeAgents, because writeAgents restarts Commander and
		// reads both files.
		writeRules(rules);
		
		String agents = "";
		// One agent per line, written as "x,y" followed by a space.
		agents += "25,17 \n24,17 \n26,17 \n";	
		agents += "12,11 \n12,12 \n13,11 \n";
		agents += "15,13 \n14,13 \n15,12 \n";
		agents += "30,5 \n30,4";
		writeAgents(agents);
	}	
	
	
	
	// ...........................Empty Fields ...............................	
	
	/**
	 * called within testCheckAndGetRules()
	 */
	private void checkEmptyFields() {	
		// Expects Rule1, with empty1 "E-1,3", to be the rule for the agent at 25,17.
		generateAndReadEmptyFields();
		
		try {
			ruleChecker.checkAndGetRules();
		} catch(IllegalAccessException e) { assertFalse(true); }
		
		ArrayList agentList = agentManager.getCurrentAgents();
		// All six agents are written on one line of text, separated by newlines.
		assertEquals(6, agentList.size());

		Agent2D agent1 = (Agent2D) agentList.get(0);
		assertNotNull(agent1);
		assertEquals(priority1, agent1.getHighestPriorityOfCurrentRules());
		ArrayList ag2Rules = agent1.getCurrentRules(priority1);
		assertEquals(1, ag2Rules.size());
		Rule2D rule1 = (Rule2D) ag2Rules.get(0);
		assertEquals(ruleName1, rule1.getName());
		assertEquals(priority1, rule1.getPriority());		
		Node root1 = rule1.getPrecondition().getRoot();
		// substring(1,3) of "E-1,3" is "-1" and substring(4,5) is "3", so the EmptyField must
		// carry counters -1 and 3.
		assertEquals(Integer.parseInt(empty1.substring(1, 3)), ((EmptyField) root1.getChild(0)).getDynamicPosition().getDynamicCountervalue(1).getValue());
		assertEquals(Integer.parseInt(empty1.substring(4, 5)), ((EmptyField) root1.getChild(0)).getDynamicPosition().getDynamicCountervalue(2).getValue());
		assertEquals(Integer.parseInt(action1.substring(1, 2)), rule1.getAction().getDynamicPosition().getDynamicCountervalue(1).getValue());
		assertEquals(Integer.parseInt(action1.substring(3, 4)), rule1.getAction().getDynamicPosition().getDynamicCountervalue(2).getValue());
		
	}
	
	/**
	 * called within checkEmptyFields()
	 */
	private void generateAndReadEmptyFields() {
		String rules = "";
		rules += ruleName1 + "\n";
		rules += priority1 + "\n";
		rules += empty1 + "\n";
		rules += action1 + "\n\n";
		rules += ruleName2 + "\n";
		rules += priority2 + "\n";
		rules += empty2 + "\n";
		rules += action2 + "\n";
		writeRules(rules);
		
		String agents = "";
		// 25,17 shifted by -1 and 3 is 24,20, and no agent is written at 24,20.
		agents += "25,17 \n30,19 \n25,20 \n23,20 \n24,19 \n24,21\n";
		writeAgents(agents);
	}
	
	
	
	// ..............................Filled Fields...............................
	
	/**
	 * called within testCheckAndGetRules()
	 */
	private void checkFilledFields() {	 
		// Expects Rule2, with filled2 "F-1,0", to be chosen for agent index 0.
		generateAndReadFilledFields();	
		
		try {
			ruleChecker.checkAndGetRules();
		} catch(IllegalAccessException e) { assertFalse(true); }
		
		ArrayList agentList = agentManager.getCurrentAgents();
		// Only two agents are written.
		assertEquals(2, agentList.size());

		Agent2D agent1 = (Agent2D) agentList.get(0);
		assertNotNull(agent1);
		assertEquals(priority2, agent1.getHighestPriorityOfCurrentRules());
		ArrayList ag2Rules = agent1.getCurrentRules(priority2);
		assertEquals(1, ag2Rules.size());
		Rule2D rule2 = (Rule2D) ag2Rules.get(0);
		assertEquals(ruleName2, rule2.getName());
		assertEquals(priority2, rule2.getPriority());
		Node root2 = rule2.getPrecondition().getRoot();
		// For "F-1,0", substring(1,3) is "-1" and substring(4,5) is "0".
		assertEquals(Integer.parseInt(filled2.substring(1, 3)), ((FilledField) root2.getChild(0)).getDynamicPosition().getDynamicCountervalue(1).getValue());
		assertEquals(Integer.parseInt(filled2.substring(4, 5)), ((FilledField) root2.getChild(0)).getDynamicPosition().getDynamicCountervalue(2).getValue());
		assertEquals(action2.substring(1), rule2.getAction().getState().getString());
		
	}
	
	
	/**
	 * called within checkFilledFields()
	 */
	private void generateAndReadFilledFields() {
		String rules = "";
		rules += ruleName1 + "\n";
		rules += priority1 + "\n";
		rules += filled1 + "\n";
		rules += action1 + "\n\n";
		rules += ruleName2 + "\n";
		rules += priority2 + "\n";
		rules += filled2 + "\n";
		rules += action2 + "\n";		
		writeRules(rules);
		
		String agents = "";
		// 24,17 lies at x -1, y 0 from 25,17, the same pair that filled2 carries.
		agents += "25,17 \n24,17\n";
		writeAgents(agents);
	}
	

	
	
	// ...............................Priorities................................
	
	/**
	 * called within testCheckAndGetRules()
	 */
	private void checkPriorities() {
		// P<***
		// P****
		generateAndReadPriorities1();	
		try {
			ruleChecker.checkAndGetRules();
		} catch(IllegalAccessException e) { assertFalse(true); }
		
		
		// P*=**
		// P****
		generateAndReadPriorities2();	
		try {
			ruleChecker.checkAndGetRules();
		} catch(IllegalAccessException e) { assertFalse(true); }
		
		
		
		generateAndReadPriorities3();
		try {
			ruleChecker.checkAndGetRules();
		} catch(IllegalAccessException e) { assertFalse(true); }
		
		// smaller Priorities
		generateAndReadPriorities4();
		try {
			ruleChecker.checkAndGetRules();
		} catch(IllegalAccessException e) { assertFalse(true); }
		
		// smaller or equal priorities
		generateAndReadPriorities5();
		try {
			ruleChecker.checkAndGetRules();
		} catch(IllegalAccessException e) { assertFalse(true); }
	}
	


	private void generateAndReadPriorities1() {
		String rules = "";
		rules += ruleName1 + "\n";
		rules += priority1 + "\n";
		rules += priorities1 + "\n";
		rules += actionSUP + "\n\n";
		rules += ruleName3 + "\n";
		rules += priority3_1 + "\n";
		// The second rule's pattern line holds two patterns separated by a space: priorities3 and
		// a neighbour pattern.
		rules += priorities3 + " N*1**\n";
		rules += actionSLEFT + "\n";	
		writeRules(rules);	
		
		String agents = "";
		agents += "25,17 \n25,18 \n";	
		agents += "35,12 \n35,13 \n35,14 \n 34,14\n";		
		writeAgents(agents);		
	}

	private void generateAndReadPriorities2() {
		String rules = "";
		rules += ruleName2 + "\n";
		rules += priority1 + "\n";
		rules += priorities2 + "\n";
		rules += actionSDOWN + "\n";
		rules += ruleName3 + "\n";
		rules += priority3_1 + "\n";
		// In this block the neighbour pattern is appended straight after priorities3, with no
		// space.
		rules += priorities3 + "N**1*\n";
		rules += actionSLEFT + "\n";
		writeRules(rules);
		
		String agents = "";
		agents += "12,11 \n11,11 \n";
		writeAgents(agents);		
	}
	
	private void generateAndReadPriorities3() {
		String rules = "";
		rules += ruleName4 + "\n";
		rules += priority2 + "\n";
		rules += priorities3 + "\n";
		rules += actionSDOWN + "\n";
		rules += ruleName5 + "\n";
		rules += priority3 + "\n";
		// This rule's pattern line holds only a neighbour pattern.
		rules += "N*0**\n";
		rules += actionSDOWN + "\n";
		writeRules(rules);
		
		String agents = "";
		agents += "22,11 \n21,11 \n";
		writeAgents(agents);			
	}
	
	private void generateAndReadPriorities4() {
		String rules = "";
		rules += ruleName6 + "\n";
		rules += priority2 + "\n";
		// smaller "L2,4" and, in the next method, smallerOrEqual "Q3,1" are each combined with an
		// "N1***" rule at priority3.
		rules += smaller + "\n";
		rules += actionSDOWN + "\n";
		rules += ruleName7 + "\n";
		rules += priority3 + "\n";
		rules += "N1***\n";
		rules += actionSDOWN + "\n";
		writeRules(rules);
		
		String agents = "";
		agents += "45,30 \n47,34 \n47,35\n";
		writeAgents(agents);			
	}
	
	
	private void generateAndReadPriorities5() {
		String rules = "";
		rules += ruleName8 + "\n";
		rules += priority2 + "\n";
		rules += smallerOrEqual + "\n";
		rules += actionSDOWN + "\n";
		rules += ruleName9 + "\n";
		rules += priority3 + "\n";
		rules += "N1***\n";
		rules += actionSDOWN + "\n";
		writeRules(rules);
		
		String agents = "";
		agents += "55,30 \n58,31 \n58,32\n";
		writeAgents(agents);			
	}	

	
	
	// ..........................Attachments ...................................
	
	/**
	 * called within testCheckAndGetRules()
	 */
	private void checkAttachments() {
		// Builds 13 agents, some with attachment tokens, and expects Rule2 at index 0 and Rule1 at
		// index 9.
		generateAndReadAttachments();
		
		try {
			ruleChecker.checkAndGetRules();
		} catch(IllegalAccessException e) { assertFalse(true); }
		
		ArrayList agentList = agentManager.getCurrentAgents();
		// Five, four and four agent lines make 13.
		assertEquals(13, agentList.size());

		Agent2D agent1 = (Agent2D) agentList.get(0);
		Agent2D agent10 = (Agent2D) agentList.get(9);
		assertNotNull(agent1);
		assertNotNull(agent10);
		assertEquals(priority2, agent1.getHighestPriorityOfCurrentRules());
		assertEquals(priority1, agent10.getHighestPriorityOfCurrentRules());
		ArrayList ag2Rules = agent1.getCurrentRules(priority2);
		ArrayList ag10Rules = agent10.getCurrentRules(priority1);
		assertEquals(1, ag2Rules.size());
		assertEquals(1, ag10Rules.size());
		Rule2D rule1 = (Rule2D) ag2Rules.get(0);
		Rule2D rule10 = (Rule2D) ag10Rules.get(0);
		assertEquals(ruleName2, rule1.getName());
		assertEquals(ruleName1, rule10.getName());
		assertEquals(priority2, rule1.getPriority());
		assertEquals(priority1, rule10.getPriority());		
		Node root1 = rule1.getPrecondition().getRoot();
		Node root10 = rule10.getPrecondition().getRoot();
		// AttachmentsRule2D.getAttachment must return, for each of N, W, E and S, the matching
		// character of the pattern string.
		assertEquals(attachments2.charAt(1), ((AttachmentsRule2D) root1.getChild(0)).getAttachment("N"));
		assertEquals(attachments2.charAt(2), ((AttachmentsRule2D) root1.getChild(0)).getAttachment("W"));
		assertEquals(attachments2.charAt(3), ((AttachmentsRule2D) root1.getChild(0)).getAttachment("E"));
		assertEquals(attachments2.charAt(4), ((AttachmentsRule2D) root1.getChild(0)).getAttachment("S"));
		assertEquals(attachments1.charAt(1), ((AttachmentsRule2D) root10.getChild(0)).getAttachment("N"));
		assertEquals(attachments1.charAt(2), ((AttachmentsRule2D) root10.getChild(0)).getAttachment("W"));
		assertEquals(attachments1.charAt(3), ((AttachmentsRule2D) root10.getChild(0)).getAttachment("E"));
		assertEquals(attachments1.charAt(4), ((AttachmentsRule2D) root10.getChild(0)).getAttachment("S"));
		assertEquals(action2.substring(1), rule1.getAction().getState().getString());
		assertEquals(Integer.parseInt(action1.substring(1, 2)), rule10.getAction().getDynamicPosition().getDynamicCountervalue(1).getValue());
		assertEquals(Integer.parseInt(action1.substring(3, 4)), rule10.getAction().getDynamicPosition().getDynamicCountervalue(2).getValue());

	}
	
	
	
	/**
	 * called within checkAttachments()
	 */
	private void generateAndReadAttachments() {
		String rules = "";
		rules += ruleName1 + "\n";
		rules += priority1 + "\n";
		rules += attachments1 + "\n";
		rules += action1 + "\n\n";
		rules += ruleName2 + "\n";
		rules += priority2 + "\n";
		rules += attachments2 + "\n";
		rules += action2 + "\n";
		writeRules(rules);
		
		String agents = "";
		// An optional "A" token after the coordinates gives an agent's attachments. Index 0
		// (25,17) carries A1101 and index 9 (30,5) carries A0101, which is exactly attachments1.
		agents += "25,17 A1101 \n25,18 A0001 \n24,17 A0010 \n26,17 A0100 \n25,16 A1000\n";	
		agents += "15,13 \n14,13 \n15,12 \n 17,3\n";
		agents += "30,5 A0101 \n30,4 A1010 \n29,5 A0010\n29,4";
		// writeAgents sets the same output file again before writing.
		agentsWriter.setOutputFile(new File(agentsFileName), false);
		writeAgents(agents);
	}
	
	
	
	// .......................State Patterns....................................
	
	/**
	 * called within testCheckAndGetRules()
	 */
	private void checkStatePattern() {		
		// Expects Rule2 (state2 "SDOWN_") at agent index 0 and Rule1 (state3 "S**UP_") at agent
		// index 5.
		generateAndReadStates();
		
		try {
			ruleChecker.checkAndGetRules();
		} catch(IllegalAccessException e) { assertFalse(true); }
		
		ArrayList agentList = agentManager.getCurrentAgents();
		assertEquals(6, agentList.size());

		Agent2D agent1 = (Agent2D) agentList.get(0);
		Agent2D agent6 = (Agent2D) agentList.get(5);
		assertNotNull(agent1);
		assertNotNull(agent6);
		assertEquals(priority2, agent1.getHighestPriorityOfCurrentRules());
		// Agent index 5 is written with state "ABUP_", and the test expects it to satisfy the
		// pattern "**UP_".
		assertEquals(priority1, agent6.getHighestPriorityOfCurrentRules());
		ArrayList ag2Rules = agent1.getCurrentRules(priority2);
		ArrayList ag6Rules = agent6.getCurrentRules(priority1);
		assertEquals(1, ag2Rules.size());
		assertEquals(1, ag6Rules.size());
		Rule2D rule1 = (Rule2D) ag2Rules.get(0);
		Rule2D rule6 = (Rule2D) ag6Rules.get(0);
		assertEquals(ruleName2, rule1.getName());
		assertEquals(ruleName1, rule6.getName());
		assertEquals(priority2, rule1.getPriority());
		assertEquals(priority1, rule6.getPriority());		
		Node root1 = rule1.getPrecondition().getRoot();
		Node root6 = rule6.getPrecondition().getRoot();
		// The precondition child must be a State whose string equals the pattern without its
		// leading 'S'.
		assertEquals(state2.substring(1), ((State) root1.getChild(0)).getString());
		assertEquals(state3.substring(1), ((State) root6.getChild(0)).getString());
		assertEquals(action2.substring(1), rule1.getAction().getState().getString());
		assertEquals(Integer.parseInt(action1.substring(1, 2)), rule6.getAction().getDynamicPosition().getDynamicCountervalue(1).getValue());
		assertEquals(Integer.parseInt(action1.substring(3, 4)), rule6.getAction().getDynamicPosition().getDynamicCountervalue(2).getValue());
		
	}
	
	/**
	 * called within checkStatePattern()
	 */
	private void generateAndReadStates() {
		String rules = "";
		rules += ruleName1 + "\n";
		rules += priority1 + "\n";
		rules += state3 + "\n";
		rules += action1 + "\n\n";
		rules += ruleName2 + "\n";
		rules += priority2 + "\n";
		rules += state2 + "\n";
		rules += action2 + "\n";
		writeRules(rules);
		
		String agents = "";
		// Agent index 0 is written with the state token SDOWN_, the same text as state2.
		agents += "25,17 SDOWN_ \n25,18 \n24,17 \n26,17 \n25,16 \n";	
		agents += "30,5 SABUP_";
		writeAgents(agents);		
	}
	
	
	
	// .................................TextMessage Patterns...........................
	
	/**
	 * called within testCheckAndGetRules()
	 */
	private void checkMessagePatterns() {
		// Messages are stored on agents after Commander has read the files but before the checker
		// runs, because the next writeAgents would replace these agent objects.
		generateAndReadTextMessages();		
		ArrayList agentList = agentManager.getCurrentAgents();
		assertEquals(5, agentList.size());		
		
		Agent2D agent2 = (Agent2D) agentList.get(1);
		Agent2D agent5 = (Agent2D) agentList.get(4);
		// action3.substring(2) is "BELOW", stored under "S", and action4.substring(2) is "GETTO",
		// stored under "W". These are expected to satisfy "**LOW" and "***TO".
		agent2.storeTextMessage("S", action3.substring(2));
		agent5.storeTextMessage("W", action4.substring(2));
		
		try {
			ruleChecker.checkAndGetRules();
		} catch(IllegalAccessException e) { assertFalse(true); }		
		// The list is fetched again, but the asserts below use the agent references taken before
		// the run.
		agentList = agentManager.getCurrentAgents();
		assertEquals(5, agentList.size());
		
		assertNotNull(agent2);		
		assertNotNull(agent5);
		assertEquals(priority1, agent2.getHighestPriorityOfCurrentRules());
		assertEquals(priority2, agent5.getHighestPriorityOfCurrentRules());
		ArrayList ag2Rules = agent2.getCurrentRules(priority1);
		ArrayList ag5Rules = agent5.getCurrentRules(priority2);
		assertEquals(1, ag2Rules.size());
		assertEquals(1, ag5Rules.size());
		Rule2D rule2 = (Rule2D) ag2Rules.get(0);
		Rule2D rule5 = (Rule2D) ag5Rules.get(0);
		assertEquals(ruleName1, rule2.getName());		
		assertEquals(ruleName2, rule5.getName());				
		assertEquals(priority1, rule2.getPriority());
		assertEquals(priority2, rule5.getPriority());				
		Node root2 = rule2.getPrecondition().getRoot();
		Node root5 = rule5.getPrecondition().getRoot();
		// The direction shortcut and the message text come from textMessage characters at index 1
		// and from index 2 onward.
		assertEquals("S", ((TextMessageRule) root2.getChild(0)).getDirection().getShortcut());
		assertEquals(textMessage1.substring(2), ((TextMessageRule) root2.getChild(0)).getMessage());
		assertEquals("W", ((TextMessageRule) root5.getChild(0)).getDirection().getShortcut());
		assertEquals(textMessage2.substring(2), ((TextMessageRule) root5.getChild(0)).getMessage());
		assertEquals(action2.substring(1), rule2.getAction().getState().getString());
		assertEquals(action2.substring(1), rule5.getAction().getState().getString());
		
		// Replacing the messages with "*****" must leave both agents with current priority 0 after
		// a fresh run.
		agent2.storeTextMessage("S", "*****");
		agent5.storeTextMessage("W", "*****");
		try {
			ruleChecker.checkAndGetRules();
		} catch(IllegalAccessException e) { assertFalse(true); }
		assertEquals(0, agent2.getCurrentPriority());
		assertEquals(0, agent5.getCurrentPriority());
		
	}
	
	/**
	 * called within checkMessagePatterns()
	 */
	private void generateAndReadTextMessages() {
		String rules = "";
		rules += ruleName1 + "\n";
		rules += priority1 + "\n";
		// Each text message pattern shares its line with a neighbour pattern.
		rules += textMessage1 + " N0001\n";
		rules += action2 + "\n\n";
		rules += ruleName2 + "\n";
		rules += priority2 + "\n";
		rules += textMessage2 + "N0100\n";
		rules += action2 + "\n\n";
		writeRules(rules);			
		
		String agents = "";
		agents += "25,17 SDOWN_ \n25,18\n";	
		agents += "30,5 SABUP_ \n29,5 \n31,5";
		writeAgents(agents);		
	}
	
	
	
	// ........................Comparisons........................................
	
	/**
	 * called within testCheckAndGetRules()
	 */
	private void checkComparisons() {
		// Two rounds on the same rule set: in the first, every comparison is set up to hold; in
		// the second, values are changed so that most of them fail.
		generateAndReadComparisons();
		setNumericValues1();
		try {
			ruleChecker.checkAndGetRules();
		} catch(IllegalAccessException e) { assertFalse(true); }
		checkComparisonsRight();
		
		
		// Regenerating restarts Commander, so the second round starts again from the counter
		// values in the agents file.
		generateAndReadComparisons();
		setNumericValues2();
		try {
			ruleChecker.checkAndGetRules();
		} catch(IllegalAccessException e) { assertFalse(true); }
		checkComparisonsWrong();
		
	}

	private void generateAndReadComparisons() {
		String rules = "";
		rules += ruleName1 + "\n";
		rules += priority1 + "\n";
		// Each comparison is written directly followed by a neighbour pattern on the same line.
		rules += numericComparison1 + "N1000\n";
		rules += action1 + "\n\n";
		rules += ruleName2+ "\n";
		rules += priority2+ "\n";
		rules += numericComparison2+ "N0100\n";
		rules += action2+ "\n\n";
		rules += ruleName3+ "\n";
		rules += priority3+ "\n";
		rules += numericComparison3+ "N0010\n";
		rules += action3+ "\n\n";
		rules += ruleName4+ "\n";
		rules += priority4+ "\n";
		rules += numericComparison4+ "N***1\n";
		rules += action1+ "\n\n";
		rules += ruleName5+ "\n";
		rules += priority5+ "\n";
		rules += numericComparison5+ "N1100\n";
		rules += action2+ "\n\n";
		rules += ruleName6+ "\n";
		rules += priority6+ "\n";
		rules += numericComparison6+ "N0011\n";
		rules += action3+ "\n\n";
		writeRules(rules);
		
		String agents = "";
		// Agent indexes 0, 2, 4, 6, 9, 12 and 15 are the ones the comparison checks use: 12,15;
		// 25,17; 24,12; 30,5; 40,2; 27,5; and 50,5.
		agents += "12,15 \n12,16\n";	
		// A "C04" token followed by a value gives the agent counter C04 with value 28.
		agents += "25,17 C04 "+counter4+"\n24,17\n";	
		agents += "24,12 \n25,12\n";
		agents += "30,5 C05 "+counter5_1+"\n30,4 \n31,5\n";
		agents += "40,2 C05 "+counter5_1+"C09 "+counter9+"\n40,3\n39,2\n";
		agents += "27,5 \n28,5\n27,4\n";
		agents += "50,5 C05 "+counter5_1;
		writeAgents(agents);		
	}

	/**
	 * called within the generateAndRead methods
	 */
	private void writeRules(String rules) {
		// Writes the rule text to the rules input file without reading it; writeAgents does the
		// reading.
		rulesWriter.setOutputFile(new File(rulesFileName), false);
		try {
			rulesWriter.print(rules);
			rulesWriter.close();
		} catch (IOException e) { assertFalse(true); 
		}
	}

	/**
	 * called within the generateAndRead methods
	 */
	private void writeAgents(String agents) {
		// Writes the agent text, then restarts Commander and reads both files, so the rules file
		// must already hold the new rules.
		agentsWriter.setOutputFile(new File(agentsFileName), false);
		try {
			agentsWriter.print(agents);
			agentsWriter.close();
		} catch (IOException e) { assertFalse(true); }
		
		// reads rules and agents
		try {
			// A new Commander is built and started for every scenario; the managers are then taken
			// from Commander's static fields.
			commander = new Commander(false);
			commander.start(false);
			agentManager = Commander.agentManager;
			ruleManager = Commander.ruleManager;
			
			// Agents are read before rules.
			agentManager.readAgents(agentsFileName);
			ruleManager.readRules(rulesFileName);
		} catch (Exception e) { assertFalse(true); }
	}
	
	
	/**
	 * Sets the first-round message values so that each comparison holds, and checks that 16 agents
	 * were read.
	 */
	private void setNumericValues1() {
		ArrayList agentList = agentManager.getCurrentAgents();
		assertEquals(16, agentList.size());	
		
		Agent2D agent1 = (Agent2D) agentList.get(0);
		Agent2D agent3 = (Agent2D) agentList.get(2);
		Agent2D agent5 = (Agent2D) agentList.get(4);
		Agent2D agent7 = (Agent2D) agentList.get(6);
		Agent2D agent16 = (Agent2D) agentList.get(15);
		// "N" and 1 come from "#N01", and "S" and 1 from "#S01"; -3 < -2 holds for Rule1.
		agent1.setNumericMessage(numericComparison1.substring(2, 3), Integer.parseInt(numericComparison1.substring(4, 5)),-3);
		agent1.setNumericMessage(numericComparison1.substring(6, 7), Integer.parseInt(numericComparison1.substring(8, 9)),-2);
		// E2 is set to 28, equal to the C04 value of 28 read from the file, so "=" holds for
		// Rule2.
		agent3.setNumericMessage(numericComparison2.substring(2, 3), Integer.parseInt(numericComparison2.substring(4, 5)),28);
		// W2 is set to 3, and 3 > 2 (operand "0002") holds for Rule3.
		agent5.setNumericMessage(numericComparison3.substring(2, 3), Integer.parseInt(numericComparison3.substring(4, 5)),3);
		// Agent index 6 has C05 -3 from the file; with W1 set to -2, -3 < -2 holds for Rule4.
		agent7.setNumericMessage(numericComparison4.substring(6, 7), Integer.parseInt(numericComparison4.substring(8, 9)),-2);
		// Agent index 15 also has C05 -3 from the file, but its W1 is set to -3, so -3 < -3 does
		// not hold; the test expects priority 0 for this agent.
		agent16.setNumericMessage(numericComparison4.substring(6, 7), Integer.parseInt(numericComparison4.substring(8, 9)),-3);
	}
	
	/**
	 * Asserts each prepared agent's highest priority, its single rule at that priority, the parsed
	 * operator and operands, and the parsed action.
	 */
	private void checkComparisonsRight() {
		ArrayList agentList = agentManager.getCurrentAgents();
		Agent2D agent1 = (Agent2D) agentList.get(0);
		Agent2D agent3 = (Agent2D) agentList.get(2);
		Agent2D agent5 = (Agent2D) agentList.get(4);
		Agent2D agent7 = (Agent2D) agentList.get(6);
		Agent2D agent10 = (Agent2D) agentList.get(9);
		Agent2D agent13 = (Agent2D) agentList.get(12);
		Agent2D agent16 = (Agent2D) agentList.get(15);
		
		assertEquals(16, agentList.size());
		assertNotNull(agent1);
		assertNotNull(agent3);
		assertNotNull(agent5);
		assertNotNull(agent7);
		assertNotNull(agent10);
		assertNotNull(agent13);
		assertNotNull(agent16);
		assertEquals(priority1, agent1.getHighestPriorityOfCurrentRules());
		assertEquals(priority2, agent3.getHighestPriorityOfCurrentRules());
		assertEquals(priority3, agent5.getHighestPriorityOfCurrentRules());
		assertEquals(priority4, agent7.getHighestPriorityOfCurrentRules());
		assertEquals(priority5, agent10.getHighestPriorityOfCurrentRules());
		assertEquals(priority6, agent13.getHighestPriorityOfCurrentRules());
		// The highest priority is expected to be 0 for an agent that received no rule.
		assertEquals(0, agent16.getHighestPriorityOfCurrentRules());
			
		ArrayList ag1Rules = agent1.getCurrentRules(priority1);
		ArrayList ag3Rules = agent3.getCurrentRules(priority2);
		ArrayList ag5Rules = agent5.getCurrentRules(priority3);
		ArrayList ag7Rules = agent7.getCurrentRules(priority4);
		ArrayList ag10Rules = agent10.getCurrentRules(priority5);
		ArrayList ag13Rules = agent13.getCurrentRules(priority6);
		assertEquals(1, ag1Rules.size());
		assertEquals(1, ag3Rules.size());
		assertEquals(1, ag5Rules.size());
		assertEquals(1, ag7Rules.size());
		assertEquals(1, ag10Rules.size());
		assertEquals(1, ag13Rules.size());
		Rule2D rule1 = (Rule2D) ag1Rules.get(0);
		Rule2D rule3 = (Rule2D) ag3Rules.get(0);
		Rule2D rule5 = (Rule2D) ag5Rules.get(0);
		Rule2D rule7 = (Rule2D) ag7Rules.get(0);
		Rule2D rule10 = (Rule2D) ag10Rules.get(0);
		Rule2D rule13 = (Rule2D) ag13Rules.get(0);
		assertEquals(ruleName1, rule1.getName());
		assertEquals(ruleName2, rule3.getName());
		assertEquals(ruleName3, rule5.getName());
		assertEquals(ruleName4, rule7.getName());
		assertEquals(ruleName5, rule10.getName());
		assertEquals(ruleName6, rule13.getName());
		assertEquals(priority1, rule1.getPriority());
		assertEquals(priority2, rule3.getPriority());
		assertEquals(priority3, rule5.getPriority());
		assertEquals(priority4, rule7.getPriority());
		assertEquals(priority5, rule10.getPriority());
		assertEquals(priority6, rule13.getPriority());
		
		Node root1 = rule1.getPrecondition().getRoot();
		Node root3 = rule3.getPrecondition().getRoot();
		Node root5 = rule5.getPrecondition().getRoot();
		Node root7 = rule7.getPrecondition().getRoot();
		Node root10 = rule10.getPrecondition().getRoot();
		Node root13 = rule13.getPrecondition().getRoot();
		// getOperator is compared with a char, while the operands are compared as strings.
		assertEquals(numericComparison1.charAt(0), ((Comparison) root1.getChild(0)).getOperator());
		assertEquals(numericComparison1.substring(2, 5), ((Comparison) root1.getChild(0)).getFirstValue());
		assertEquals(numericComparison1.substring(6, 9), ((Comparison) root1.getChild(0)).getSecondValue());
		assertEquals(numericComparison2.charAt(0), ((Comparison) root3.getChild(0)).getOperator());
		assertEquals(numericComparison2.substring(2, 5), ((Comparison) root3.getChild(0)).getFirstValue());
		// For "=#E02C004", substring(5,6) is "C" and substring(7,9) is "04", so the expected
		// second operand is "C04".
		assertEquals(numericComparison2.substring(5, 6)+numericComparison2.substring(7, 9), ((Comparison) root3.getChild(0)).getSecondValue());
		assertEquals(numericComparison3.charAt(0), ((Comparison) root5.getChild(0)).getOperator());
		assertEquals(numericComparison3.substring(2, 5), ((Comparison) root5.getChild(0)).getFirstValue());
		assertEquals(numericComparison3.substring(5, 9), ((Comparison) root5.getChild(0)).getSecondValue());
		assertEquals(numericComparison4.charAt(0), ((Comparison) root7.getChild(0)).getOperator());
		assertEquals(numericComparison4.substring(1, 2)+numericComparison4.substring(3, 5), ((Comparison) root7.getChild(0)).getFirstValue());
		assertEquals(numericComparison4.substring(6, 9), ((Comparison) root7.getChild(0)).getSecondValue());
		assertEquals(numericComparison5.charAt(0), ((Comparison) root10.getChild(0)).getOperator());
		assertEquals(numericComparison5.substring(1, 2)+numericComparison5.substring(3, 5), ((Comparison) root10.getChild(0)).getFirstValue());
		assertEquals(numericComparison5.substring(5, 6)+numericComparison5.substring(7, 9), ((Comparison) root10.getChild(0)).getSecondValue());
		assertEquals(numericComparison6.charAt(0), ((Comparison) root13.getChild(0)).getOperator());
		assertEquals(numericComparison6.substring(1, 2)+numericComparison6.substring(3, 5), ((Comparison) root13.getChild(0)).getFirstValue());
		// For ">C005-0004", substring(5,10) is "-0004", so a literal operand keeps its sign and
		// leading zeros.
		assertEquals(numericComparison6.substring(5, 10), ((Comparison) root13.getChild(0)).getSecondValue());
			
		assertEquals(Integer.parseInt(action1.substring(1, 2)), rule1.getAction().getDynamicPosition().getDynamicCountervalue(1).getValue());
		assertEquals(Integer.parseInt(action1.substring(3, 4)), rule1.getAction().getDynamicPosition().getDynamicCountervalue(2).getValue());
		assertEquals(action2.substring(1), rule3.getAction().getState().getString());
		// action3 "MNBELOW" must yield a message "BELOW" under direction "N".
		assertEquals(action3.substring(2), rule5.getAction().getMessages().getMessage("N"));
		assertEquals(Integer.parseInt(action1.substring(1, 2)), rule7.getAction().getDynamicPosition().getDynamicCountervalue(1).getValue());
		assertEquals(Integer.parseInt(action1.substring(3, 4)), rule7.getAction().getDynamicPosition().getDynamicCountervalue(2).getValue());
		assertEquals(action2.substring(1), rule10.getAction().getState().getString());
		assertEquals(action3.substring(2), rule13.getAction().getMessages().getMessage("N"));
	}	
	
	/**
	 * Sets values that break most comparisons: -2 < -2, 27 = 28 and 2 > 2 all fail.
	 */
	private void setNumericValues2() {
		ArrayList agentList = agentManager.getCurrentAgents();
		assertEquals(16, agentList.size());	
		
		Agent2D agent1 = (Agent2D) agentList.get(0);
		Agent2D agent3 = (Agent2D) agentList.get(2);
		Agent2D agent5 = (Agent2D) agentList.get(4);
		Agent2D agent7 = (Agent2D) agentList.get(6);
		Agent2D agent10 = (Agent2D) agentList.get(9);
		Agent2D agent13 = (Agent2D) agentList.get(12);
		agent1.setNumericMessage(numericComparison1.substring(2, 3), Integer.parseInt(numericComparison1.substring(4, 5)),-2);
		agent1.setNumericMessage(numericComparison1.substring(6, 7), Integer.parseInt(numericComparison1.substring(8, 9)),-2);
		agent3.setNumericMessage(numericComparison2.substring(2, 3), Integer.parseInt(numericComparison2.substring(4, 5)),27);
		agent5.setNumericMessage(numericComparison3.substring(2, 3), Integer.parseInt(numericComparison3.substring(4, 5)),2);
		agent7.setNumericMessage(numericComparison4.substring(6, 7), Integer.parseInt(numericComparison4.substring(8, 9)),-3);
		// The key is "C" plus substring(3,5), which gives "C05". Agent index 6 gets C05 -4 against
		// W1 -3, so -4 < -3 still holds.
		agent7.setCounter(numericComparison4.substring(1, 2) + numericComparison4.substring(3, 5), Integer.parseInt(counter5_3));
		// Agent index 9 gets C05 3 against its C09 of -3 from the file, so "=" fails. Agent index
		// 12 gets C05 -4, and -4 > -4 fails.
		agent10.setCounter(numericComparison4.substring(1, 2) + numericComparison4.substring(3, 5), Integer.parseInt(counter5_2));
		agent13.setCounter(numericComparison4.substring(1, 2) + numericComparison4.substring(3, 5), Integer.parseInt(counter5_3));
	}	

	/**
	 * Only agent index 6 should still hold a rule; every other prepared agent must report priority
	 * 0.
	 */
	private void checkComparisonsWrong() {
		ArrayList agentList = agentManager.getCurrentAgents();
		Agent2D agent1 = (Agent2D) agentList.get(0);
		Agent2D agent3 = (Agent2D) agentList.get(2);
		Agent2D agent5 = (Agent2D) agentList.get(4);
		Agent2D agent7 = (Agent2D) agentList.get(6);
		Agent2D agent10 = (Agent2D) agentList.get(9);
		Agent2D agent13 = (Agent2D) agentList.get(12);
		assertEquals(16, agentList.size());	
		assertNotNull(agent1);
		assertNotNull(agent3);
		assertNotNull(agent5);
		assertNotNull(agent7);
		assertNotNull(agent10);
		assertNotNull(agent13);
		assertEquals(0, agent1.getHighestPriorityOfCurrentRules());
		assertEquals(0, agent3.getHighestPriorityOfCurrentRules());
		assertEquals(0, agent5.getHighestPriorityOfCurrentRules());
		assertEquals(priority4, agent7.getHighestPriorityOfCurrentRules());
		assertEquals(0, agent10.getHighestPriorityOfCurrentRules());
		assertEquals(0, agent13.getHighestPriorityOfCurrentRules());
		
		// The test expects getCurrentRules to return null when an agent has no rule at the
		// requested priority.
		ArrayList ag1Rules = agent1.getCurrentRules(priority1);
		ArrayList ag3Rules = agent3.getCurrentRules(priority1);
		ArrayList ag5Rules = agent5.getCurrentRules(priority1);
		ArrayList ag7Rules = agent7.getCurrentRules(priority4);
		ArrayList ag10Rules = agent10.getCurrentRules(priority1);
		ArrayList ag13Rules = agent13.getCurrentRules(priority1);
		assertNull(ag1Rules);
		assertNull(ag3Rules);
		assertNull(ag5Rules);
		assertNotNull(ag7Rules);
		assertNull(ag10Rules);
		assertNull(ag13Rules);
		// Rule4 must still be the single rule of agent index 6, at priority4 (300).
		assertEquals(1, ag7Rules.size());		
		assertEquals(priority4, ((Rule2D) ag7Rules.get(0)).getPriority());
		
	}	
	
}
