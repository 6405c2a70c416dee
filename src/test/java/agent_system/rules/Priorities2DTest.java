package agent_system.rules;

import junit.framework.TestCase;

/**
 * Test class for the priority maps but not for the real querying. only the creating,construction and
 * working on the set is tested.
 * 
 */
public class Priorities2DTest extends TestCase
{

    private static agent_system.global.DirectionDirectory2D directory = new agent_system.global.DirectionDirectory2D();

    private Priorities2D priorities;

    private static String prioritiesStringWrong1 = "sadf";

    private static String prioritiesStringWrong2 = "f<<=*";// doesn't have the priorityDenote at
                                                            // the begin

    private static String prioritiesStringWrong3 = "Pd*<*";// invalid priority denotes

    /**
     * Full priority string with the leading 'P'. setPriority receives it without that 'P', which
     * is "=*=<".
     */
    private static String prioritiesString = "P=*=<";

    private static String shortcut = "S";

    private static char priority = '<';

    @Override
    public void setUp()
    {
        try
        {
            // priorities is an instance field recreated before each test, so no priority map set
            // in one test reaches another.
            this.priorities = new Priorities2D();
        } catch (InstantiationException e)
        {
            assertFalse(true);
        }
    }

    /**
     * Tests the method setPriority.
     */
    public void testSetPriority()
    {
        try
        {
            this.priorities.setPriority(prioritiesStringWrong1);

        } catch (IllegalArgumentException e)
        {
            assertTrue(true);
        }
        try
        {
            this.priorities.setPriority(prioritiesStringWrong2);

        } catch (IllegalArgumentException e)
        {
            assertTrue(true);
        }
        try
        {
            this.priorities.setPriority(prioritiesStringWrong3);

        } catch (IllegalArgumentException e)
        {
            assertTrue(true);
        }
        try
        {
            // Dropping the 'P' gives "=*=<", which must be accepted without an exception.
            this.priorities.setPriority(prioritiesString.substring(1));

        } catch (IllegalArgumentException e)
        {
            assertFalse(true);
        }
    }

    /**
     * Tests the method isPriorityString()
     */
    public void testIsPriorityString()
    {
        assertFalse(this.priorities.isPriorityString(prioritiesStringWrong1));
        assertFalse(this.priorities.isPriorityString(prioritiesStringWrong2));
        assertFalse(this.priorities.isPriorityString(prioritiesStringWrong3));
        assertTrue(this.priorities.isPriorityString(prioritiesString));
    }

    /***
     * Tests the method getPriority(). It only works on the priority map.
     */
    public void testGetPiority()
    {
        // The map has to be filled here because setUp only creates an empty Priorities2D.
        this.priorities.setPriority(prioritiesString.substring(1));
        // the neighbour with the shortcut "S" should have the priority
        // '<', so if the priority setting works, the method
        // getPriority should return '<'
        assertEquals(priority, this.priorities.getPriority(shortcut));
    }
}
