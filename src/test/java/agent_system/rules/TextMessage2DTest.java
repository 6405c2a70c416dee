package agent_system.rules;

import junit.framework.TestCase;

/**
 * JUnit 3 style: test methods are found by their "test" prefix.
 */
public class TextMessage2DTest extends TestCase {
	
	/**
	 * message to be tested
	 */
	private static TextMessage2D message;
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
	
	@Override
	public void setUp()
	{	
		try
		{			
			// A fresh instance before every test, so messages added in one test never reach
			// another.
			message = new TextMessage2D();
		}
		catch (InstantiationException e)
		{
			assertFalse(true);
		}
	}
	

	/**
	 * Tests addMessage(...) of TextMessage2D
	 */
	public void testAddMessage()
	{
		
		try
		{
			// Only the catch asserts. With 'M' prepended "asf" is 4 characters and fails the
			// length check.
			message.addMessage(this.messageStringWrongLength);		
		}
		catch (IllegalArgumentException e)
		{
			assertTrue(true);
		}
		try
		{
			// "MDNDDFDS" is 8 characters, so the length check rejects it before the 'M' test.
			message.addMessage(this.messageStringWrongM1);		
		}
		catch (IllegalArgumentException e)
		{
			assertTrue(true);
		}
		try
		{
			message.addMessage(this.messageStringWrongDirection);		
		}
		catch (IllegalArgumentException e)
		{
			assertTrue(true);
		}
		try
		{
			// substring(1) drops the 'M' that addMessage prepends itself, giving "Wteste".
			message.addMessage(this.messageString.substring(1));		
		}
		catch (IllegalArgumentException e)
		{
			assertFalse(true);
		}			
	
	}


	/**
	 * Tests isMessage(...) of TextMessage2D
	 */
	public void testIsMessage()
	{
		assertNull(message.isMessage(this.messageStringWrongLength));
		assertNull(message.isMessage(this.messageStringWrongM1));
		// 'a' is expected to match no direction shortcut.
		assertNull(message.isMessage(this.messageStringWrongM2));
		// Six characters, so rejected by the length check alone.
		assertNull(message.isMessage(this.messageStringWrongM3));
		assertNull(message.isMessage(this.messageStringWrongDirection));
		assertNotNull(message.isMessage(this.messageString));
	}


	/**
	 * Tests getMessage(...) of TextMessage2D
	 */
	public void testGetMessage()
	{
		message.addMessage(this.messageString.substring(1));
		// The stored text is the message without 'M' and shortcut: "teste".
		assertEquals(this.messageString.substring(2),
			message.getMessage(this.shortcut));
	}
}
