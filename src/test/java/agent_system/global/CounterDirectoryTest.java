package agent_system.global;

import java.util.Vector;

import junit.framework.TestCase;

/**
 * This class is the JUnit test class for CounterDirectory. 
 *
 */
public class CounterDirectoryTest extends TestCase
{
    CounterDirectory directory = new CounterDirectory();

    /**
     * Invalid counter.
     */
    private String counterWrong = "C234";

    /**
     * Valid counter.
     */
    private String counter = "C04";

    /**
     * 
     * Test for doesCounterExist().
     */
    public void testDoesCounterExist()
    {
        // The methods are static, so the directory instance above is not needed for these calls.
        assertFalse(CounterDirectory.doesCounterExist(counterWrong));
        assertTrue(CounterDirectory.doesCounterExist(counter));
    }

    /**
     * 
     * Test for getAvailableCounters().
     */
    public void testGetAvailableCounters()
    {
        Vector counters = CounterDirectory.getAvailableCounters();
        // Order matters: "C04" must be at index 4, and any counter added or moved ahead of it
        // changes this index.
        assertEquals(counter, counters.get(4));
    }
}
