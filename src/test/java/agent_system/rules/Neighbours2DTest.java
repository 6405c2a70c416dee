package agent_system.rules;

import junit.framework.TestCase;

/**
 * Test class for the Neighbours condition. It is only possible to test this class with a valid
 * universe defined. So the tests runs as long as the default universe is not defined correctly.
 * 
 */
public class Neighbours2DTest extends TestCase
{

    private static Neighbours2D neighbours;

    private static String shortcut = "E";

    private static String neighbourWrong1 = "D";// wrong length

    private static String neighbourWrong2 = "d001*";// invalid denote

    private static String neighbourWrong3 = "N3000";// invalid denote

    private static String neighbourWrong4 = "N03*0";// invalid denote

    private static String neighbourWrong5 = "N100w";// invalid denote

    private static String neighbourString = "N001*";

    private static char denotation = '1';

    protected void setUp()
    {
        // Creates a fresh neighbours instance before every test, because testIsNeighbourString and
        // testGetDenotation have no setup of their own and read the "001*" neighbour set here.
        testSetNeighbour();
    }

    /**
     * Tests the method setNeighbour()
     */
    public void testSetNeighbour()
    {
        try
        {
            // Created inside the try because the constructor can throw InstantiationException,
            // which counts as a failure.
            neighbours = new Neighbours2D();
            neighbours.setNeighbour(neighbourWrong1);
        } catch (InstantiationException e)
        {
            assertFalse(true);
        } catch (IllegalArgumentException e)
        {
            assertTrue(true);
        }
        try
        {
            neighbours.setNeighbour(neighbourWrong2);
        } catch (IllegalArgumentException e)
        {
            assertTrue(true);
        }
        try
        {
            // setNeighbour takes the string without its leading 'N', so "N001*" is passed as
            // "001*". isNeighbourString takes the full string with the 'N'.
            neighbours.setNeighbour(neighbourString.substring(1));
        } catch (IllegalArgumentException e)
        {
            assertTrue(false);
        }
    }

    /**
     * Tests the method isNeighbourString()
     */
    public void testIsNeighbourString()
    {
        assertFalse(neighbours.isNeighbourString(neighbourWrong1));
        assertFalse(neighbours.isNeighbourString(neighbourWrong2));
        assertFalse(neighbours.isNeighbourString(neighbourWrong3));
        assertFalse(neighbours.isNeighbourString(neighbourWrong4));
        assertFalse(neighbours.isNeighbourString(neighbourWrong5));
        assertTrue(neighbours.isNeighbourString(neighbourString));
    }

    /**
     * Tests the method getDenotation()
     */
    public void testGetDenotation()
    {
        try
        {
            // After "001*" is set, the shortcut "E" is expected to resolve to '1'.
            assertEquals(denotation, neighbours.getDenotation(shortcut));
        } catch (IllegalArgumentException e)
        {
            assertFalse(true);
        }
    }
}
