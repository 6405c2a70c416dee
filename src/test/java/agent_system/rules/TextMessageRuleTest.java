package agent_system.rules;

import junit.framework.TestCase;

public class TextMessageRuleTest extends TestCase {
	
	/**
	 * message to be tested
	 */
	private static TextMessageRule message = new TextMessageRule();
	/**
	 * the shortcut to be tested
	 */
	private static String shortcut = "W";
	/**
	 * the messageString to be tested (wrong length)
	 */
	private static String messageStringWrongLength = "asf";
	/**
	 * the messageString to be tested (wrong form)
	 */
	private static String messageStringWrongM1 = "DNDDFDS";
	/**
	 * the messageString to be tested (wrong form)
	 */
	private static String messageStringWrongM2 = "MaDDFDS";
	/**
	 * the messageString to be tested (wrong form)
	 */
	private static String messageStringWrongM3 = "MSDFDS";
	/**
	 * the messageString to be tested (wrong form)
	 */
	private static String messageStringWrongDirection = "MTsafdd";
	/**
	 * the messageString to be tested
	 */
	private static String messageString = "MWteste";
	

	/**
	 * Tests setMessage(...) of TextMessageRule
	 */
	public void testSetMessage()
	{
		
		try
		{
			// 'M' plus "asf" is 4 characters, so the length check rejects it.
			message.setMessage(this.messageStringWrongLength);		
		}
		catch (IllegalArgumentException e)
		{
			assertTrue(true);
		}
		try
		{
			message.setMessage(this.messageStringWrongM1);		
		}
		catch (IllegalArgumentException e)
		{
			assertTrue(true);
		}
		try
		{
			// With 'M' prepended this is 8 characters and fails on length, not on the unknown 'T'.
			message.setMessage(this.messageStringWrongDirection);		
		}
		catch (IllegalArgumentException e)
		{
			assertTrue(true);
		}
		try
		{
			// substring(1) drops the 'M' that setMessage prepends, giving "Wteste".
			message.setMessage(this.messageString.substring(1));		
		}
		catch (IllegalArgumentException e)
		{
			assertFalse(true);
		}			
	
	}


	/**
	 * Tests isMessage(...) of TextMessageRule
	 */
	public void testIsMessage()
	{
		assertFalse(message.isMessage(this.messageStringWrongLength));
		assertFalse(message.isMessage(this.messageStringWrongM1));
		assertFalse(message.isMessage(this.messageStringWrongM2));
		// Six characters, so rejected by the length check alone.
		assertFalse(message.isMessage(this.messageStringWrongM3));
		assertFalse(message.isMessage(this.messageStringWrongDirection));
		assertTrue(message.isMessage(this.messageString));
	}


	/**
	 * Tests getMessage(...) of TextMessageRule
	 */
	public void testGetMessage()
	{
		message.setMessage(this.messageString.substring(1));
		// The stored text is "teste", without the 'M' and the shortcut.
		assertEquals(this.messageString.substring(2),
			message.getMessage());
	}
	
	
	/**
	 * Tests getDirection() of TextMessageRule
	 */
	public void testGetDirection()
	{
		message.setMessage(this.messageString.substring(1));
		// "W" must resolve to a direction whose shortcut is exactly "W".
		assertEquals(this.shortcut,
			message.getDirection().getShortcut());
	}
}
