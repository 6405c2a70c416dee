/*
 * JUnit checks of DynamicPosition2D, built from position strings that are malformed, have invalid
 * counter names, are out of range, or are valid. setValue must throw IllegalArgumentException for
 * bad syntax and PosOutOfRangeException for integers outside the relative range.
 * isDynamicPositionString must check syntax only. getValue must resolve counter names against an
 * Agent2D at call time. Each expected outcome is asserted by reaching assertFalse(true) when the
 * wrong path is taken.
 */
package agent_system.global;

import agent_system.agent.Agent2D;
import agent_system.exception.PosOutOfRangeException;

import junit.framework.TestCase;

/**
 * Klasse zum Testen der Klasse <code>DynamicPosition2D</code> 
 * (bzw. der Klasse <code>DynamicCounterValue</code>, von der <code>DynamicPosition2D</code> abhaengt).
 */
public class DynamicPosition2DTest extends TestCase {
	/**
	 * The static initialiser runs once when the class loads, before any test method, so this
	 * directory is created ahead of every parse.
	 */
	private static CounterDirectory counterDir = new CounterDirectory();
	
	// Irregulaere Strings
	private String irregComplete1 = "asdf";
	/**
	 * Expected to fail the syntax check, so setValue must throw IllegalArgumentException, not
	 * PosOutOfRangeException.
	 */
	private String irregComplete2 = "asdf,3";
	private String irregComplete3 = "3,ewr34";
	
	/**
	 * X is one above the upper bound MAX_X - MIN_X of the relative X check. With MIN_X 0 and MAX_X
	 * 99, for example, the allowed range is -99..99 and this X is 100.
	 */
	private String irregPos1 = new Integer(GlobalConstants.MAX_X - GlobalConstants.MIN_X + 1).toString() + "," + new Integer(GlobalConstants.MIN_Y).toString();    
	private String irregPos2 = new Integer(GlobalConstants.MIN_X).toString() + "," + new Integer(GlobalConstants.MAX_Y - GlobalConstants.MIN_Y + 1).toString();     
	/**
	 * X is one below the lower bound MIN_X - MAX_X; with the same example values it is -100.
	 */
	private String irregPos3 = new Integer(GlobalConstants.MIN_X - GlobalConstants.MAX_X - 1).toString() + "," + new Integer(GlobalConstants.MIN_Y).toString();    
	private String irregPos4 = new Integer(GlobalConstants.MIN_X).toString() + "," + new Integer(GlobalConstants.MIN_Y - GlobalConstants.MAX_Y - 1).toString();     
	
	/**
	 * The Y part is one inside the bound and valid, so only the counter name "C0" can cause the
	 * expected IllegalArgumentException.
	 */
	private String irregCtr1 = "C0" + "," + new Integer(GlobalConstants.MAX_Y - GlobalConstants.MIN_Y - 1).toString();
	/**
	 * A five-character name, which the tests expect storeValue to reject.
	 */
	private String irregCtr2 = "C0211" + "," + new Integer(GlobalConstants.MAX_Y - GlobalConstants.MIN_Y - 1).toString();
	
	/**
	 * The counter is in second place here, and the test expects "C25" to be rejected while "C24"
	 * is accepted elsewhere.
	 */
	private String irregCtr3 = new Integer(GlobalConstants.MAX_X - GlobalConstants.MIN_X - 1).toString() + "," + "C25"; 
		
	// Regulaere Werte...
	
	int reg1X = GlobalConstants.MAX_X - GlobalConstants.MIN_X - 1;
	/**
	 * Regular integers sit one step inside the upper bound, so they pass the range check in
	 * setValue.
	 */
	int reg1Y = GlobalConstants.MAX_Y - GlobalConstants.MIN_Y - 1;
	
	int reg2X = GlobalConstants.MAX_X - GlobalConstants.MIN_X - 1;
	/**
	 * Counter values are assigned to the agent only in testGetFirstAndSecondValue, after the
	 * position has been stored.
	 */
	int ag2C0 = 34;
	String reg2Y = "C00";
	
	int ag3C24 = 5464;
	String reg3X = "C24";
	int reg3Y = GlobalConstants.MAX_Y - GlobalConstants.MIN_Y - 1;
	
	int ag4C3 = 34;
	int ag4C12 = 56435;
	/**
	 * Three-character names, which storeValue accepts through its counter-exists branch.
	 */
	String reg4X = "C03";
	String reg4Y = "C12";

	
	/**
	 * Four pairs cover every mix: integer/integer, integer/counter, counter/integer and
	 * counter/counter.
	 */
	private String regValue1 = new Integer(reg1X).toString() + 	"," + new Integer(reg1Y).toString();
	private String regValue2 = new Integer(reg2X).toString() + 	"," + reg2Y;
	private String regValue3 = reg3X + 							"," + new Integer(reg3Y).toString();
	private String regValue4 = reg4X + 							"," + reg4Y;
	
	
	/** 
	 * Test zum Setzen des String's mit dem Punkteset. Es wird ueberprueft, 
	 * ob ein unregelmaessiger String gesetzt wird. 
	 * Danach wird ueberprueft, ob ein regulaerer String gesetzt werden kann. 
	 */
	public void testSetValue() {
		// One instance is reused across all calls. A rejected string does not change it, because
		// setValue assigns val1 and val2 only after every check has passed.
		DynamicPosition2D dynPos = new DynamicPosition2D();
		
		
		// Irregulaere Tests
		
		// Komplett Irregulaere Tests
		
		try {
			dynPos.setValue(irregComplete1);
			assertFalse(true);
		} catch (IllegalArgumentException e) {assertTrue(true);}
		catch (PosOutOfRangeException e) {assertFalse(true);}
			
		
		try {
			dynPos.setValue(irregComplete2);
			assertFalse(true);
		} catch (IllegalArgumentException e) {assertTrue(true);}
		catch (PosOutOfRangeException e) {assertFalse(true);}
		
		
		try {
			dynPos.setValue(irregComplete3);
			assertFalse(true);
		} catch (IllegalArgumentException e) {assertTrue(true);}
		catch (PosOutOfRangeException e) {assertFalse(true);}
		
		
		// Ungueltige Counter
		
		try {
			dynPos.setValue(irregCtr1);
			assertFalse(true);
		} catch (IllegalArgumentException e) {assertTrue(true);}
		catch (PosOutOfRangeException e) {assertFalse(true);}
		
		
		try {
			dynPos.setValue(irregCtr2);
			assertFalse(true);
		} catch (IllegalArgumentException e) {assertTrue(true);}
		catch (PosOutOfRangeException e) {assertFalse(true);}
		
		
		try {
			dynPos.setValue(irregCtr3);
			assertFalse(true);
		} catch (IllegalArgumentException e) {assertTrue(true);}
		catch (PosOutOfRangeException e) {assertFalse(true);}
		
				
	
		// PosOutOfRange Tests
		
		try {
			// isDynamicPositionString does no range check, so these strings reach the range test
			// in setValue and must end in PosOutOfRangeException.
			dynPos.setValue(irregPos1);
			assertFalse(true);
		} catch (IllegalArgumentException e) {assertFalse(true);}
		catch (PosOutOfRangeException e) {assertTrue(true);}
			
		
		try {
			dynPos.setValue(irregPos2);
			assertFalse(true);
		} catch (IllegalArgumentException e) {assertFalse(true);}
		catch (PosOutOfRangeException e) {assertTrue(true);}
		
		
		try {
			dynPos.setValue(irregPos3);
			assertFalse(true);
		} catch (IllegalArgumentException e) {assertFalse(true);}
		catch (PosOutOfRangeException e) {assertTrue(true);}
		
		
		try {
			dynPos.setValue(irregPos4);
			assertFalse(true);
		} catch (IllegalArgumentException e) {assertFalse(true);}
		catch (PosOutOfRangeException e) {assertTrue(true);}
		
		
		
		
		
		
		// Regulaere Tests
				
		try {
			// Only integer parts are range-checked, so the mixes with counters pass even though no
			// counter value is known yet.
			dynPos.setValue(regValue1);
		} catch (IllegalArgumentException e) {assertFalse(true);}
		catch (PosOutOfRangeException e) {assertFalse(true);}

		
		try {
			dynPos.setValue(regValue2);
		} catch (IllegalArgumentException e) {assertFalse(true);}
		catch (PosOutOfRangeException e) {assertFalse(true);}

		
		try {
			dynPos.setValue(regValue3);
		} catch (IllegalArgumentException e) {assertFalse(true);}
		catch (PosOutOfRangeException e) {assertFalse(true);}
		
		
		try {
			dynPos.setValue(regValue4);
		} catch (IllegalArgumentException e) {assertFalse(true);}
		catch (PosOutOfRangeException e) {assertFalse(true);}
	}
	
	
	
	
	/**
	 * isDynamicPositionString catches both exceptions and returns false, so an exception escaping
	 * from it fails the test through these catch clauses.
	 */
	public void testIsDynamicPositionString() {
		DynamicPosition2D dynPos = new DynamicPosition2D();
		
		// Irregulaere Tests
		
		// Komplett Irregulaere Tests
		
		try {assertFalse(dynPos.isDynamicPositionString(irregComplete1));}
		catch (IllegalArgumentException e) {assertFalse(true);}
			
		
		try {assertFalse(dynPos.isDynamicPositionString(irregComplete2));}
		catch (IllegalArgumentException e) {assertFalse(true);}
		
		
		try {assertFalse(dynPos.isDynamicPositionString(irregComplete3));}
		catch (IllegalArgumentException e) {assertFalse(true);}
		
		
		// Ungueltige Counter
		
		try {assertFalse(dynPos.isDynamicPositionString(irregCtr1));}
		catch (IllegalArgumentException e) {assertFalse(true);}
		
		
		try {assertFalse(dynPos.isDynamicPositionString(irregCtr2));}
		catch (IllegalArgumentException e) {assertFalse(true);}
				
		
		try {assertFalse(dynPos.isDynamicPositionString(irregCtr3));}
		catch (IllegalArgumentException e) {assertFalse(true);}
		
		
		// Tests, die nichts mit dem Wertebereich zu tun haben
		
		try {assertTrue(dynPos.isDynamicPositionString(irregPos1));}
		catch (IllegalArgumentException e) {assertFalse(true);}
			
		
		// Out-of-range strings are still well-formed, so the syntax check must return true for
		// them.
		try {assertTrue(dynPos.isDynamicPositionString(irregPos2));}
		catch (IllegalArgumentException e) {assertFalse(true);}
		
		
		try {assertTrue(dynPos.isDynamicPositionString(irregPos3));}
		catch (IllegalArgumentException e) {assertFalse(true);}
		
		
		try {assertTrue(dynPos.isDynamicPositionString(irregPos4));}
		catch (IllegalArgumentException e) {assertFalse(true);}
		
	}
	
		
		
	public void testGetFirstAndSecondValue() {
		DynamicPosition2D dynPos = new DynamicPosition2D();

		Agent2D agent = null;
		try {
			// If construction fails, agent stays null; integer parts still resolve, but any
			// counter lookup would throw IllegalArgumentException.
			agent = new Agent2D();
		} catch (InstantiationException e) {assertFalse(true);}
		
		
		
		// 1. Regulaere Werte

		try {
			dynPos.setValue(regValue1);
			// Integer parts are returned as stored, without reading the agent.
			assertEquals(reg1X, dynPos.getValue(agent, 1));
			assertEquals(reg1Y, dynPos.getValue(agent, 2));
			
			dynPos = new DynamicPosition2D();
		} catch (IllegalArgumentException e) {assertFalse(true);}
		catch (PosOutOfRangeException e) {assertFalse(true);}
		
		
		
		
		// 2. Mit Warten auf den Counter
		
		try {
			dynPos = new DynamicPosition2D();
			dynPos.setValue(regValue2);
			
			// getValue reads agent.getCounterValue at call time, so the counter can be set after
			// setValue and still be seen.
			agent.setCounter("C00", ag2C0);
			
			assertEquals(reg2X, dynPos.getValue(agent, 1));
			assertEquals(ag2C0, dynPos.getValue(agent, 2));
		} catch (IllegalArgumentException e) {assertFalse(true);}
		catch (PosOutOfRangeException e) {assertFalse(true);}
		
		
		
		
		
		// 3. Warten auf den 1. Counter
		
		try {
			dynPos = new DynamicPosition2D();
			dynPos.setValue(regValue3);
			
			// The same agent is shared by cases 2 to 4, so counters set in earlier cases stay on
			// it.
			agent.setCounter("C24", ag3C24);
			
			assertEquals(ag3C24, dynPos.getValue(agent, 1));
			assertEquals(reg3Y, dynPos.getValue(agent, 2));
		} catch (IllegalArgumentException e) {assertFalse(true);}
		catch (PosOutOfRangeException e) {assertFalse(true);}
		
		
		
		
		// 4. Warten auf beide Counter
		
		try {
			dynPos = new DynamicPosition2D();
			dynPos.setValue(regValue4);
			
			agent.setCounter("C03", ag4C3);
			agent.setCounter("C12", ag4C12);
			
			// "C03" resolves to ag4C3 and "C12" to ag4C12, each read from the agent at the time of
			// the call.
			assertEquals(ag4C3, dynPos.getValue(agent, 1));
			assertEquals(ag4C12, dynPos.getValue(agent, 2));
		} catch (IllegalArgumentException e) {assertFalse(true);}
		catch (PosOutOfRangeException e) {assertFalse(true);}
	}
}
