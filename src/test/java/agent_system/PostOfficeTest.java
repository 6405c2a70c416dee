/*
 * Tests PostOffice with one shared static office and two reused messages. setUp empties the office
 * before each test, so counts start at zero.
 */
package agent_system;

import junit.framework.TestCase;

/**
 * Testcase for PostOffice
 */
public class PostOfficeTest extends TestCase {
	private static PostOffice office = new PostOffice();
	private static PostMessage message0 = new PostMessage();
	private static PostMessage message1 = new PostMessage();
	private static int id0 = 0;
	private static int id1 = 1;
	private static int number = 2;
	private static String m0 = "test";
	private static String m1 = "message";
	
	
	/**
	 * Reset is needed because the office is static and would keep messages from earlier tests.
	 */
	protected void setUp() throws Exception {
		super.setUp();
		office.clear();
		message0.setMessage(m0);
		// Channel 2 lies in the range 1 to 8 that setChannel accepts, so no exception is thrown.
		message0.setChannel(number);
		message1.setMessage(m1);
	}


	public void testAddMessage() {
		office.addMessage(id0, message0);
		assertEquals(1, office.getAllMessages().size());
		office.addMessage(id1, message1);
		assertEquals(2, office.getAllMessages().size());
	}

	public void testGetAllMessages() {	
		// Reuses testAddMessage to insert message0 and then message1, so index 0 holds "test" and
		// index 1 holds "message".
		testAddMessage();
		assertEquals(2, office.getAllMessages().size());
		assertEquals(number, ((PostMessage)office.getAllMessages().get(0)).getChannel());
		assertEquals(m0, ((PostMessage)office.getAllMessages().get(0)).getMessage());
		assertEquals(m1, ((PostMessage)office.getAllMessages().get(1)).getMessage());
	}

	public void testClear() {
		office.addMessage(id0, message0);
		office.clear();
		assertEquals(0,office.getAllMessages().size());
	}

}
