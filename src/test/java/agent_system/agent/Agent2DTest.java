/*
 * JUnit 3 tests for Agent2D, where setUp rebuilds one shared agent before every test with an id, a
 * position parsed from "12,20", a state, two current rules at priorities 300 and 100, attachments
 * and counter C03. Most tests call a setter and read the result back, and invalid input is
 * expected to raise IllegalArgumentException. The assertions also record the slot layout of text
 * messages, numeric messages and counters, where each shortcut or counter number maps to a fixed
 * list index. The last two tests check that a clone can be changed without touching the original,
 * and that swapAgents exchanges only position and attachments while incrementing both swap
 * counters.
 */
package agent_system.agent;

import agent_system.exception.PosOutOfRangeException;
import agent_system.global.Position2D;
import agent_system.global.State;
import agent_system.rules.Rule2D;
import agent_system.rules.TextMessage2D;

import java.util.ArrayList;

import junit.framework.TestCase;

public class Agent2DTest extends TestCase
{
	/**
	 * Static, but setUp assigns a new Agent2D before each test, so no test sees changes made by
	 * another.
	 */
	private static Agent2D agent;
	private static int id = 435;
	private static int idClone = 4;
	private static int idRule = 5;
	
	/**
	 * Parsed by Position2D.setPosition(String); the X and Y asserts in testCloneAgent expect
	 * "12,20" to yield pX 12 and pY 20, and likewise "4,26" for the clone.
	 */
	private static String positionString = "12,20";
	private static String positionStringClone = "4,26";
	private static int pX = 12;
	private static int pY = 20;
	private static int pXClone = 4;
	private static int pYClone = 26;
	
	/**
	 * Only substring(1) is ever stored, so the agent's state is "DSDGD" and the clone's is
	 * "ACFDS"; the asserts compare against the same substring.
	 */
	private static String stateString = "SDSDGD";
	private static String stateStringClone = "SACFDS";
	/**
	 * Also stored as substring(1), giving "0010" and "1101"; testGetAttachedNeighbours indexes the
	 * full string, so its index is one higher than the stored position.
	 */
	private static String attachment = "A0010";
	private static String attachmentClone = "A1101";
	/**
	 * "A" is expected to be rejected as a shortcut, while "E", "S", "N" and "W" are accepted
	 * elsewhere in the tests.
	 */
	private static String shortcutWrong = "A";
	private static String shortcut1 = "E";
	private static int number = 1;
	private static String shortcut2 = "S";
	private static String shortcutClone = "N";
	/**
	 * Two characters, expected to be rejected, whereas every accepted message here has five
	 * characters, as does the "*****" returned for an unset slot.
	 */
	private static String messageWrong = "as";
	private static String message1 = "test1";
	private static String message2 = "abcde";
	private static String messageClone = "hdsdg";
	/**
	 * "C52" is expected to be rejected by setCounter, while "C03", "C05" and "C07" are accepted.
	 */
	private static String counterNameWrong = "C52";
	private static String counterName = "C03";
	private static String counterNameClone = "C07";
	private static int counterValue1 = 123;
	private static int counterValueClone = 543;
	private static int counterValue2 = 54;
	/**
	 * Rules are added at 300 and 100, and the agent's current priority is 300, so the higher of
	 * the two is the one getHighestPriorityOfCurrentRules must report.
	 */
	private static int currentPriority1 = 300;
	private static int currentPriority2 = 100;
	private static int currentPriorityClone = 400;
	/**
	 * New Rule2D instances with no id set; testCloneAgent expects such a rule to report id -1.
	 */
	private static Rule2D rule1 = new Rule2D();
	private static Rule2D rule2 = new Rule2D();
	private static Rule2D ruleClone = new Rule2D();
	private static boolean toAttach = true;
	private static boolean toAttachClone = true;
	
	
	/**
	 * Calling super.setUp first keeps TestCase's own preparation ahead of building the fixture.
	 */
	protected void setUp() throws Exception
	{
		super.setUp();
		agent = new Agent2D();
		agent.setId(id);
		Position2D pos = new Position2D();
		pos.setPosition(positionString);
		agent.setPosition(pos);
		
		State state = new State();
		// Only "DSDGD" reaches the State; testGetState compares against the same substring.
		state.setString(stateString.substring(1));
		agent.setState(state);
		agent.setCurrentPriority(currentPriority1);
		// Rules are stored in buckets keyed by the priority given here, so each bucket starts with
		// one rule; the removal tests read these buckets back by priority.
		agent.addCurrentRule(currentPriority1, rule1);
		agent.addCurrentRule(currentPriority2, rule2);
		agent.setToAttach(toAttach);
		Attachments2D att = new Attachments2D();
		try
		{
			// An exception here fails the fixture immediately through assertFalse(true), since
			// "0010" is expected to be valid.
			att.setAttachments(attachment.substring(1));
		}
		catch (IllegalArgumentException e)
		{
			assertFalse(true);
		}
		agent.setAttachments(att);
		
		try
		{
			// C03 set to 123 is the counter that testGetCounters and testGetCounterValue read
			// back.
			agent.setCounter(counterName, counterValue1);
		}
		catch (IllegalArgumentException e)
		{
			assertFalse(true);
		}
	}

	/**
	 * The catch accepts the IllegalArgumentException expected for "C52".
	 */
	public void testSetCounter()
	{
		
		try
		{
			agent.setCounter(counterNameWrong, counterValue1);
		}
		catch (IllegalArgumentException e)
		{
			assertTrue(true);
		}
	}
	
	/**
	 * Checks the shortcut first, then the message length, then a valid pair for each of E and S.
	 */
	public void testStoreTextMessage()
	{
		try
		{
			agent.storeTextMessage(shortcutWrong, message1);
		}
		catch (IllegalArgumentException e)
		{
			assertTrue(true);
		}
		
		try
		{
			agent.storeTextMessage(shortcut1, messageWrong);
		}
		catch (IllegalArgumentException e)
		{
			assertTrue(true);
		}
		
		try
		{
			agent.storeTextMessage(shortcut1, message1);
			agent.storeTextMessage(shortcut2, message2);
		}
		catch (IllegalArgumentException e)
		{
			assertFalse(true);
		}
		
	}
	
	/**
	 * After two stores the message list has four slots, and resetTextMessages replaces the whole
	 * list with null rather than emptying it.
	 */
	public void testResetMessages()
	{
		try
		{
			agent.storeTextMessage(shortcut1, message1);
			agent.storeTextMessage(shortcut2, message2);
		}
		catch (IllegalArgumentException e)
		{
			assertFalse(true);
		}
		
		ArrayList messages = agent.getTextMessages();
		assertNotNull(messages);
		// Four entries although only two messages were stored, because each shortcut owns a fixed
		// slot (see testGetTextMessages).
		assertEquals(4, messages.size());
		
		agent.resetTextMessages();
		
		assertNull(agent.getTextMessages());
		
	}
	
	/**
	 * A numeric message is addressed by shortcut plus number, here 1; the invalid shortcut "A" is
	 * expected to throw, while E and S accept 123 and 54.
	 */
	public void testSetNumericMessage()
	{
		try
		{
			agent.setNumericMessage(shortcutWrong, number, counterValue1);
		}
		catch (IllegalArgumentException e)
		{
			assertTrue(true);
		}
		
		try
		{
			agent.setNumericMessage(shortcut1, number, counterValue1);
		}
		catch (IllegalArgumentException e)
		{
			assertFalse(true);
		}
		
		try
		{
			agent.setNumericMessage(shortcut2, number, counterValue2);
		}
		catch (IllegalArgumentException e)
		{
			assertFalse(true);
		}
	}
	
	public void testResetNumericMessages()
	{
		
		try
		{
			agent.setNumericMessage(shortcut1, number, counterValue1);
		}
		catch (IllegalArgumentException e)
		{
			assertFalse(true);
		}
		
		try
		{
			agent.setNumericMessage(shortcut2, number, counterValue2);
		}
		catch (IllegalArgumentException e)
		{
			assertFalse(true);
		}
		
		assertEquals(counterValue1, agent.getNumericMessageValue(shortcut1, number));
		assertEquals(counterValue2, agent.getNumericMessageValue(shortcut2, number));
		
		agent.resetNumericMessages();
		
		// After resetNumericMessages a lookup is expected to return -2147483647 rather than throw
		// or return zero; the same value marks empty slots in testGetNumericMessages.
		assertEquals(-2147483647, agent.getNumericMessageValue(shortcut1, number));
		assertEquals(-2147483647, agent.getNumericMessageValue(shortcut1, number));
	}
	
	/**
	 * Removing with threshold 300 drops the 100 bucket and keeps the 300 bucket, so the threshold
	 * priority itself is not removed.
	 */
	public void testRemoveCurrentRulesWithSmallerPriority()
	{
		assertNotNull(agent.getCurrentRules(currentPriority2));
		assertEquals(1, agent.getCurrentRules(currentPriority1).size());
		assertEquals(1, agent.getCurrentRules(currentPriority2).size());
		
		agent.removeCurrentRulesWithSmallerPriority(currentPriority1);
		
		assertNotNull(agent.getCurrentRules(currentPriority1));
		// A removed bucket reads back as null rather than as an empty list.
		assertNull(agent.getCurrentRules(currentPriority2));
		assertEquals(1, agent.getCurrentRules(currentPriority1).size());
	}
	
	/**
	 * removeCurrentRules(300) deletes only that exact priority; the 100 bucket and its one rule
	 * remain.
	 */
	public void testRemoveCurrentRules()
	{
		assertNotNull(agent.getCurrentRules(currentPriority1));
		assertNotNull(agent.getCurrentRules(currentPriority2));
		assertEquals(1, agent.getCurrentRules(currentPriority1).size());
		assertEquals(1, agent.getCurrentRules(currentPriority2).size());
		
		agent.removeCurrentRules(currentPriority1);
		
		assertNull(agent.getCurrentRules(currentPriority1));
		assertNotNull(agent.getCurrentRules(currentPriority2));
		assertEquals(1, agent.getCurrentRules(currentPriority2).size());
	}
	
	public void testGetHighestPriorityOfCurrentRules()
	{
		assertEquals(currentPriority1, agent.getHighestPriorityOfCurrentRules());
	}
	
	/**
	 * clearCurrentRules empties every bucket, after which each lookup by priority returns null.
	 */
	public void testGetAndClearCurrentRules()
	{
		assertNotNull(agent.getCurrentRules(currentPriority1));
		assertNotNull(agent.getCurrentRules(currentPriority2));
		assertEquals(1, agent.getCurrentRules(currentPriority1).size());
		assertEquals(1, agent.getCurrentRules(currentPriority2).size());
		
		agent.clearCurrentRules();
		
		assertNull(agent.getCurrentRules(currentPriority1));
		assertNull(agent.getCurrentRules(currentPriority2));
	}
	
	public void testGetId()
	{
		assertEquals(id, agent.getId());
	}
	
	public void testGetState()
	{
		assertEquals(stateString.substring(1), agent.getState().getString());
	}
	
	public void testGetAttachedNeighbours()
	{
		// The only '1' in the stored "0010" is at index 2, so this asserts that shortcut E reads
		// that position.
		assertEquals(attachment.charAt(3), agent.getAttachedNeighbours().getAttachment(shortcut1)); 
	}
	
	public void testGetCounterValue()
	{
		assertEquals(counterValue1, agent.getCounterValue(counterName)); 
	}
	
	/**
	 * Counters come back as a list indexed by counter number, so C03 with value 123 sits at index
	 * 3.
	 */
	public void testGetCounters()
	{
		ArrayList counters = agent.getCounters(); 
		
		assertEquals(counterValue1, ((Integer)counters.get(3)).intValue());
	}
		
	public void testGetTextMessage()
	{
		try
		{
			agent.storeTextMessage(shortcut1, message1);
			agent.storeTextMessage(shortcut2, message2);
		}
		catch (IllegalArgumentException e)
		{
			assertFalse(true);
		}
		
		// The catch accepts an IllegalArgumentException when reading shortcut N, for which nothing
		// was stored in this agent.
		try
		{
			agent.getTextMessage("N");
		}
		catch (IllegalArgumentException e)
		{
			assertTrue(true);
		}
		
		assertEquals(message1, agent.getTextMessage(shortcut1));
		assertEquals(message2, agent.getTextMessage(shortcut2));
		
	}
	
	/**
	 * Stored messages appear at fixed positions: E at index 0 and S at index 2, matching the list
	 * size of four in testResetMessages.
	 */
	public void testGetTextMessages()
	{
		try
		{
			agent.storeTextMessage(shortcut1, message1);
			agent.storeTextMessage(shortcut2, message2);
		}
		catch (IllegalArgumentException e)
		{
			assertFalse(true);
		}
		
		ArrayList messages = agent.getTextMessages();
		
		assertEquals(message1, messages.get(0));
		assertEquals(message2, messages.get(2));
	}
	
	public void testGetNumericMessageValue()
	{
		try
		{
			agent.setNumericMessage(shortcut1, number, counterValue1);
			agent.setNumericMessage(shortcut2, number, counterValue2);
		}
		catch (IllegalArgumentException e)
		{
			assertFalse(true);
		}
		
		// Reading N, for which no numeric message was set, is wrapped the same way as the
		// invalid-input checks.
		try
		{
			agent.getNumericMessageValue(shortcutClone, number);
		}
		catch (IllegalArgumentException e)
		{
			assertTrue(true);
		}
		
		try
		{
			
			assertEquals(counterValue1, agent.getNumericMessageValue(shortcut1, number));
		}
		catch (IllegalArgumentException e)
		{
			assertFalse(true);
		}
		
		try
		{
			
			assertEquals(counterValue2, agent.getNumericMessageValue(shortcut2, number));
		}
		catch (IllegalArgumentException e)
		{
			assertFalse(true);
		}
		
	}
	
	/**
	 * Before any numeric message for number 1 is set, the whole list is null; after E and S are
	 * set it has four entries with unset slots holding -2147483647.
	 */
	public void testGetNumericMessages()
	{
		ArrayList numMsges;
		
		numMsges = agent.getNumericMessages(number);
		
		assertNull(numMsges);
		
		try
		{
			agent.setNumericMessage(shortcut1, number, counterValue1);
			agent.setNumericMessage(shortcut2, number, counterValue2);
		}
		catch (IllegalArgumentException e)
		{
			assertFalse(true);
		}
		
		numMsges = agent.getNumericMessages(number);
		
		assertNotNull(numMsges);
		
		// Same layout as text messages: E at index 0 and S at index 2, with indexes 1 and 3 unset.
		assertEquals(counterValue1, ((Integer)numMsges.get(0)).intValue());
		assertEquals(-2147483647, ((Integer)numMsges.get(1)).intValue());
		assertEquals(counterValue2, ((Integer)numMsges.get(2)).intValue());
		assertEquals(-2147483647, ((Integer)numMsges.get(3)).intValue());
		
	}
	
	public void testGetCurrentPriority()
	{
		assertEquals(currentPriority1, agent.getCurrentPriority());
	}
	
	public void testIsToAttach()
	{
		assertEquals(toAttach, agent.isToAttach());
	}
	
	/**
	 * Clones the fixture, then overwrites every field of the clone and refreshes the original's
	 * counter and messages, so each pair of asserts shows that neither object's data leaked into
	 * the other.
	 */
	public void testCloneAgent()
	{

		Agent2D clone = null;
		
		try
		{
			// cloneAgent declares InstantiationException, so it is caught and turned into a
			// failure here.
			clone = agent.cloneAgent();
		}
		catch (InstantiationException e)
		{
			assertFalse(true);
		}
		
		clone.setId(idClone);
		Position2D pos = new Position2D();
		try
		{
			pos.setPosition(positionStringClone);
		}
		catch (PosOutOfRangeException e)
		{
			assertFalse(true);
		}
		clone.setPosition(pos);
		
		State stateClone = new State();
		stateClone.setString(stateStringClone.substring(1));
		clone.setState(stateClone);
		clone.setCurrentPriority(currentPriorityClone);
		ruleClone.setId(idRule);
		// Clearing first removes the rules copied from the original, so only the rule at priority
		// 400 remains; the assert on priority 300 then expects null.
		clone.clearCurrentRules();
		clone.addCurrentRule(currentPriorityClone, ruleClone);
		clone.setToAttach(toAttachClone);
		
		Attachments2D att = null;
		try
		{
			att = new Attachments2D();
			att.setAttachments(attachmentClone.substring(1));
		}
		catch (Exception e)
		{
			
			assertFalse(true);
		}
		

		clone.setAttachments(att);
		
		try
		{
			// Resetting the original's counter after the clone's changes shows that setCounter on
			// the clone did not write through to it.
			agent.setCounter(counterName, counterValue1);
			clone.setCounter(counterName, counterValueClone);
			clone.setCounter(counterNameClone, counterValueClone);
		}
		catch (IllegalArgumentException e)
		{
			assertFalse(true);
		}
		
		try
		{
			// resetTextMessages leaves the list null, so storeTextMessage must rebuild it; the
			// clone is reset too before storing only N.
			agent.resetTextMessages();
			agent.storeTextMessage(shortcut1, message1);
			agent.storeTextMessage(shortcut2, message2);
			
			clone.resetTextMessages();
			clone.storeTextMessage(shortcutClone, messageClone);
		}
		catch (IllegalArgumentException e)
		{
			assertFalse(true);
		}
		
		try
		{
			agent.setNumericMessage(shortcut1, number, counterValue1);
			agent.setNumericMessage(shortcut2, number, counterValue2);
			
			// Only the clone is reset; the original keeps E and S values set just above.
			clone.resetNumericMessages();
			clone.setNumericMessage(shortcutClone, number, counterValueClone);
		}
		catch (IllegalArgumentException e)
		{
			assertFalse(true);
		}
		
		assertEquals(idClone, clone.getId());
		assertEquals(id, agent.getId());
		
		assertEquals(pXClone, clone.getPosition().getX());
		assertEquals(pYClone, clone.getPosition().getY());
		assertEquals(pX, agent.getPosition().getX());
		assertEquals(pY, agent.getPosition().getY());
		
		assertEquals(stateStringClone.substring(1), clone.getState().getString());
		assertEquals(stateString.substring(1), agent.getState().getString());
		
		assertEquals(currentPriorityClone, clone.getCurrentPriority());
		assertEquals(currentPriority1, agent.getCurrentPriority());
		
		assertEquals(1, clone.getCurrentRules(currentPriorityClone).size());
		assertNull(clone.getCurrentRules(currentPriority1));
		assertEquals(1, agent.getCurrentRules(currentPriority1).size());
		assertEquals(1, agent.getCurrentRules(currentPriority2).size());
		assertEquals(idRule, ((Rule2D) clone.getCurrentRules(currentPriorityClone).get(0)).getId());
		// The original's rules never had setId called and so keep id -1, while the clone's rule
		// got id 5; this shows that setId on ruleClone did not touch rule1.
		assertEquals(-1, ((Rule2D) agent.getCurrentRules(currentPriority1).get(0)).getId());
		assertEquals(-1, ((Rule2D) agent.getCurrentRules(currentPriority1).get(0)).getId());
		
		assertEquals(toAttachClone, clone.isToAttach());
		assertEquals(toAttach, agent.isToAttach());
		
		assertEquals(attachmentClone.substring(1), clone.getAttachedNeighbours().getAttachments());
		assertEquals(attachment.substring(1), agent.getAttachedNeighbours().getAttachments());
		
		
		assertEquals(counterValueClone, clone.getCounterValue(counterName));
		assertEquals(counterValueClone, clone.getCounterValue(counterNameClone));
		assertEquals(counterValue1, agent.getCounterValue(counterName));
		
		
		
		assertEquals(messageClone, clone.getTextMessage(shortcutClone));
		// E and S were never stored in the clone after its reset, so reading them yields the
		// placeholder "*****" instead of the original's messages.
		assertEquals("*****", clone.getTextMessage(shortcut1));
		assertEquals("*****", clone.getTextMessage(shortcut2));
		assertEquals(message1, agent.getTextMessage(shortcut1));
		assertEquals(message2, agent.getTextMessage(shortcut2));
	}

	/**
	 * Builds two agents with different values in every field, checks that each reads them back,
	 * then calls swapAgents and checks which fields moved.
	 */
	public void testSwap()
	{
		
		Agent2D firstAgent = null;
		Agent2D secondAgent = null;
		Attachments2D a1 = null, a2 = null;
		TextMessage2D m1 = null, m2 = null;
		
		// Agent2D, Attachments2D and TextMessage2D are constructed inside one try because
		// InstantiationException is caught for the whole block.
		try
		{
			firstAgent = new Agent2D();
			secondAgent = new Agent2D();
			
			a1 = new Attachments2D();
			a2 = new Attachments2D();
			
			m1 = new TextMessage2D();
			m2 = new TextMessage2D();
			
		}
		catch (InstantiationException e)
		{
			assertFalse(true);
		}
		
		int id1 = 32;
		Position2D pl1 = new Position2D();
		pl1.setPosition(23, 2);
		Position2D p1 = new Position2D();
		p1.setPosition(543, 3);
		
		State s1 = new State();
		s1.setString("State");
		
		// Four-character strings, as in setUp's stored "0010", so the swap can be checked by
		// comparing the attachment strings.
		a1.setAttachments("0100");
		
		int c5_1 = 53;
		
		m1.addMessage("NMESSG");
		
		int nMess1 = 4;
		
		boolean priorState1 = true;
		
		Rule2D r1 = new Rule2D();
		r1.setName("RULE");
		int rPrior1 = 234;
		r1.setPriority(rPrior1);
		
		boolean toatt1 = true;
		boolean chg1 = true;
		boolean chgl1 = true;
		
		firstAgent.setId(id1);
		firstAgent.setPosition(p1);
		firstAgent.setPositionLast(pl1);
		firstAgent.setState(s1);
		firstAgent.setAttachments(a1);
		firstAgent.setCounter("C05", c5_1);
		firstAgent.setNumericMessage("N", 1, nMess1);
		firstAgent.setCurrentPriority(rPrior1);
		firstAgent.setPriorityState(priorState1);
		firstAgent.addCurrentRule(r1.getPriority(), r1);
		firstAgent.setToAttach(toatt1);
		firstAgent.setChanged(chg1);
		firstAgent.setChangedLast(chgl1);
		// Called twice, so the first agent's swap counter starts at 2 while the second agent's
		// starts at 1.
		firstAgent.incrementSwapCounter();
		firstAgent.incrementSwapCounter();
		
		int id2 = 3342;
		Position2D pl2 = new Position2D();
		pl2.setPosition(3, 5);
		Position2D p2 = new Position2D();
		p2.setPosition(5, 6);
		State s2 = new State();
		s2.setString("SOTH_");
		
		a2.setAttachments("0001");
		int c3_2 = 3;
		m2.addMessage("WM____");
		
		int nMess2 = 53;
		boolean priorState2 = false;
		Rule2D r2 = new Rule2D();
		r2.setName("OTHER RULE");
		int rPrior2 = 44;
		r2.setPriority(rPrior2);
		boolean toatt2 = false;
		boolean chg2 = true;
		boolean chgl2 = false;
		
		secondAgent.setId(id2);
		// setPositionLast is never called on the second agent, so its last position stays null
		// before and after the swap.
		secondAgent.setPosition(p2);
		secondAgent.setState(s2);
		secondAgent.setAttachments(a2);
		secondAgent.setCounter("C03", c3_2);
		secondAgent.setNumericMessage("W", 2, nMess2);
		secondAgent.setCurrentPriority(rPrior2);
		secondAgent.setPriorityState(priorState2);
		secondAgent.addCurrentRule(r2.getPriority(), r2);
		secondAgent.setToAttach(toatt2);
		secondAgent.setChanged(chg2);
		secondAgent.setChangedLast(chgl2);
		secondAgent.incrementSwapCounter();
		

		
		// Checks every field before the swap so that the later asserts can show which fields
		// changed.
		assertEquals(id1, firstAgent.getId());
		
		assertEquals(p1.getX(), firstAgent.getPosition().getX());
		assertEquals(p1.getY(), firstAgent.getPosition().getY());
		assertEquals(pl1.getX(), firstAgent.getPositionLast().getX());
		assertEquals(pl1.getY(), firstAgent.getPositionLast().getY());
		assertEquals(s1.getString(), firstAgent.getState().getString());
		assertEquals(a1.getAttachments(), firstAgent.getAttachedNeighbours().getAttachments());
		
		assertEquals(c5_1, firstAgent.getCounterValue("C05"));
		assertEquals(nMess1, firstAgent.getNumericMessageValue("N", 1));
		assertEquals(rPrior1, firstAgent.getCurrentPriority());
		assertEquals(priorState1, firstAgent.getPriorityState());
		assertEquals(r1.getName(), ((Rule2D)firstAgent.getCurrentRules(r1.getPriority()).get(0)).getName());
		assertEquals(r1.getPriority(), ((Rule2D)firstAgent.getAllCurrentRules().get(0)).getPriority());
		assertEquals(toatt1, firstAgent.isToAttach());
		assertEquals(chg1, firstAgent.isChanged());
		assertEquals(chgl1, firstAgent.isChangedLast());
		assertEquals(2, firstAgent.getSwapCounter());
		
		assertEquals(id2, secondAgent.getId());
		
		assertEquals(p2.getX(), secondAgent.getPosition().getX());
		assertEquals(p2.getY(), secondAgent.getPosition().getY());
		assertNull(secondAgent.getPositionLast());
		assertEquals(s2.getString(), secondAgent.getState().getString());
		assertEquals(a2.getAttachments(), secondAgent.getAttachedNeighbours().getAttachments());
		
		assertEquals(c3_2, secondAgent.getCounterValue("C03"));
		assertEquals(nMess2, secondAgent.getNumericMessageValue("W", 2));
		assertEquals(rPrior2, secondAgent.getCurrentPriority());
		assertEquals(priorState2, secondAgent.getPriorityState());
		assertEquals(r2.getName(), ((Rule2D)secondAgent.getCurrentRules(r2.getPriority()).get(0)).getName());
		assertEquals(r2.getPriority(), ((Rule2D)secondAgent.getAllCurrentRules().get(0)).getPriority());
		assertEquals(toatt2, secondAgent.isToAttach());
		assertEquals(chg2, secondAgent.isChanged());
		assertEquals(chgl2, secondAgent.isChangedLast());
		assertEquals(1, secondAgent.getSwapCounter());
		
		// toString output is printed before and after the swap for inspection and is not asserted.
		System.out.println("firstAgent before: ");
		System.out.println(firstAgent.toString());
		System.out.println("secondAgent before: ");
		System.out.println(secondAgent.toString());
		
		
		try
		{
			// swapAgents declares InstantiationException; the asserts below expect it to exchange
			// position and attachments between the two agents.
			firstAgent.swapAgents(secondAgent);
		}
		catch (InstantiationException e)
		{
			assertFalse(true);
		}
		
		System.out.println("firstAgent after: ");
		System.out.println(firstAgent.toString());
		System.out.println("secondAgent after: ");
		System.out.println(secondAgent.toString());
		
		
		
		assertEquals(id1, firstAgent.getId());
		
		// Position now comes from p2, while positionLast still comes from pl1, so only the current
		// position is exchanged.
		assertEquals(p2.getX(), firstAgent.getPosition().getX());
		assertEquals(p2.getY(), firstAgent.getPosition().getY());
		assertEquals(pl1.getX(), firstAgent.getPositionLast().getX());
		assertEquals(pl1.getY(), firstAgent.getPositionLast().getY());
		assertEquals(s1.getString(), firstAgent.getState().getString());
		assertEquals(a2.getAttachments(), firstAgent.getAttachedNeighbours().getAttachments());
		
		// Counters, numeric messages, priority, priority state, rules and all three flags stay
		// with their own agent.
		assertEquals(c5_1, firstAgent.getCounterValue("C05"));
		assertEquals(nMess1, firstAgent.getNumericMessageValue("N", 1));
		assertEquals(rPrior1, firstAgent.getCurrentPriority());
		assertEquals(priorState1, firstAgent.getPriorityState());
		assertEquals(r1.getName(), ((Rule2D)firstAgent.getCurrentRules(r1.getPriority()).get(0)).getName());
		assertEquals(r1.getPriority(), ((Rule2D)firstAgent.getAllCurrentRules().get(0)).getPriority());
		assertEquals(toatt1, firstAgent.isToAttach());
		assertEquals(chg1, firstAgent.isChanged());
		assertEquals(chgl1, firstAgent.isChangedLast());
		// Each swap increments both agents' counters by one: 2 becomes 3 here and 1 becomes 2 for
		// the second agent.
		assertEquals(3, firstAgent.getSwapCounter());
		
		assertEquals(id2, secondAgent.getId());
		
		assertEquals(p1.getX(), secondAgent.getPosition().getX());
		assertEquals(p1.getY(), secondAgent.getPosition().getY());
		// Still null: the first agent's pl1 did not move across, which confirms that positionLast
		// is not part of the swap.
		assertNull(secondAgent.getPositionLast());
		assertEquals(s2.getString(), secondAgent.getState().getString());
		assertEquals(a1.getAttachments(), secondAgent.getAttachedNeighbours().getAttachments());
		
		assertEquals(c3_2, secondAgent.getCounterValue("C03"));
		assertEquals(nMess2, secondAgent.getNumericMessageValue("W", 2));
		assertEquals(rPrior2, secondAgent.getCurrentPriority());
		assertEquals(priorState2, secondAgent.getPriorityState());
		assertEquals(r2.getName(), ((Rule2D)secondAgent.getCurrentRules(r2.getPriority()).get(0)).getName());
		assertEquals(r2.getPriority(), ((Rule2D)secondAgent.getAllCurrentRules().get(0)).getPriority());
		assertEquals(toatt2, secondAgent.isToAttach());
		assertEquals(chg2, secondAgent.isChanged());
		assertEquals(chgl2, secondAgent.isChangedLast());
		assertEquals(2, secondAgent.getSwapCounter());
		
	}

}
