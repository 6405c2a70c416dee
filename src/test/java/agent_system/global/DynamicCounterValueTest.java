package agent_system.global;

import agent_system.agent.Agent2D;

import junit.framework.TestCase;

/**
 * Klasse zum Testen der Klasse <code>DynamicCounterValue</code>.
 */
public class DynamicCounterValueTest extends TestCase {
	private static CounterDirectory counterDir = new CounterDirectory();
	
	/** 
	 * Test zum Speichern eines Wertes. Es wird ueberprueft, 
	 * ob ein unregelmaessiger String gesetzt wird. 
	 * Danach wird ueberprueft, ob ein regulaerer String gesetzt werden kann. 
	 */
	public void testStoreValue() {
		DynamicCounterValue dynValue = new DynamicCounterValue();
		
		
		// Irregulaere Tests
		
		try {
			// A comma makes the string neither an integer nor a counter name.
			dynValue.storeValue("35,345");
			assertFalse(true);
		} catch (IllegalArgumentException e) {assertTrue(true);}
		
		
		try {
			// A fresh instance, so no earlier value affects the outcome; three digits after C are
			// expected to be accepted.
			new DynamicCounterValue().storeValue("C004");
		} catch (IllegalArgumentException e) {assertFalse(true);}
		
		
		try {
			// A C followed by a single digit is expected to be rejected.
			dynValue.storeValue("C0");
			assertFalse(true);
		} catch (IllegalArgumentException e) {assertTrue(true);}
		
		
		
		// Regulaere Tests
		
		try {
			dynValue.storeValue("35456");
		} catch (IllegalArgumentException e) {assertFalse(true);}
		
		
		try {
			// dynValue already holds 35456 here; both outcomes pass, so this case does not decide
			// whether a second value may be stored.
			dynValue.storeValue("C00");
		} catch (IllegalArgumentException e) {assertTrue(true);}
		
		
		
		// Weitere Tests
		
		try {
			dynValue = new DynamicCounterValue();
			dynValue.storeValue("C00");
		} catch (IllegalArgumentException e) {assertFalse(true);}
		
		
		try {
			dynValue = new DynamicCounterValue();
			dynValue.storeValue("C24");
		} catch (IllegalArgumentException e) {assertFalse(true);}
	}
	
	
	
	/**
	 *	Es wird getestet, ob die Methode <code>getValue</code> einen korrekten Wert liefert,
	 *	wenn die Methode <code>storeValue</code> korrekt funktioniert. 
	 */
	public void testGetValue() {
		Agent2D agent = null;
		try {
			agent = new Agent2D();
		} catch (InstantiationException e) {assertFalse(true);}
				
		DynamicCounterValue dynValue = new DynamicCounterValue();
						
		
		// 1. Es wurde noch kein Wert eingegeben.
		try {
			// With no value stored, getValue is expected to throw IllegalArgumentException.
			dynValue.getValue(agent);
			assertFalse(true);
		} catch (IllegalArgumentException e) {assertTrue(true);}
		
		
		
		// 2. Eine Zahl wird angegeben.
		try {
			dynValue = new DynamicCounterValue();
			
			int val = 32545;
			dynValue.storeValue(new Integer(val).toString());
			assertEquals(val, dynValue.getValue(agent));
		} catch (IllegalArgumentException e) {assertFalse(true);}
		
		
		
		// 3. Ein Zaehlername wird angegeben
		try {
			dynValue = new DynamicCounterValue();
			
			String name = "C24";
			int value = 345346;
			// The counter is set on the agent first; getValue must return its value 345346, not
			// the name.
			agent.setCounter(name, value);
			
			dynValue.storeValue(name);
			
			assertEquals(value, dynValue.getValue(agent));
		} catch (IllegalArgumentException e) {assertFalse(true);}
	}
		
		
	public void testIsCounterName() {
		DynamicCounterValue dynValue = new DynamicCounterValue();
		
		
		// 1. Mit einem Zaehlernamen
		try {
			dynValue = new DynamicCounterValue();
			
			String name = "C24";			
			dynValue.storeValue(name);
			// A stored value is either a counter name or an integer, never both.
			assertTrue(dynValue.isCounterName());
			assertFalse(dynValue.isInteger());
			
		} catch (IllegalArgumentException e) {assertFalse(true);}
		
		
		
		// 2. Mit einer Zahl
		try {
			dynValue = new DynamicCounterValue();
			
			String name = "34434";			
			dynValue.storeValue(name);
			assertFalse(dynValue.isCounterName());
			assertTrue(dynValue.isInteger());
			
		} catch (IllegalArgumentException e) {assertFalse(true);}
	}
}
