/*
 * Checks the lookups of DirectionDirectory2D by full designation and by one-letter shortcut, the
 * mapping of each shortcut to its opposite, and the order of the shared direction list. All
 * lookups are static and read static vectors, so the directory instance created below must exist
 * before they run.
 */
package agent_system.global;

import java.util.Vector;

import junit.framework.TestCase;

/**
 * This class is the JUnit test class for DirectionDirectory2D.
 *
 */
public class DirectionDirectory2DTest extends TestCase
{
    /**
     * The constructor clears and fills the static vectors; without it every lookup would find
     * nothing and return false or null.
     */
    private static DirectionDirectory2D directory = new DirectionDirectory2D();

    /**
     * Invalid direction.
     */
    private static String directionWrong = "TEST";

    /**
     * Valid direction.
     */
    private static String south = "SOUTH";

    /** 
     * Invalid shortcut.
     */
    private static String shortcutWrong = "D";

    /** 
     * Valid shortcut.
     */
    private static String shortcutN = "N";

    /** 
     * Valid shortcut.
     */
    private static String shortcutW = "W";

    /** 
     * Valid shortcut.
     */
    private static String shortcutE = "E";

    /** 
     * Valid shortcut.
     */
    private static String shortcutS = "S";

    /**
     * 
     * Test for doesDirectionExist().
     */
    public void testDoesDirectionExist()
    {
        assertFalse(DirectionDirectory2D.doesDirectionExist(directionWrong));
        // doesDirectionExist compares against designations only, so the full name "SOUTH" is
        // needed; the shortcut "S" would not match.
        assertTrue(DirectionDirectory2D.doesDirectionExist(south));
    }

    /**
     * 
     * Test for doesDirectionToShortcutExist().
     */
    public void testDoesDirectionToShortcutExist()
    {
        assertFalse(DirectionDirectory2D.doesDirectionToShortcutExist(shortcutWrong));
        assertTrue(DirectionDirectory2D.doesDirectionToShortcutExist(shortcutN));
        assertTrue(DirectionDirectory2D.doesDirectionToShortcutExist(shortcutW));
        assertTrue(DirectionDirectory2D.doesDirectionToShortcutExist(shortcutE));
        assertTrue(DirectionDirectory2D.doesDirectionToShortcutExist(shortcutS));
    }

    /**
     * 
     * Test for getDirection().
     */
    public void testGetDirection()
    {
        // "TEST" matches no designation, so the loop ends and null is returned.
        assertNull(DirectionDirectory2D.getDirection(directionWrong));
        assertNotNull(DirectionDirectory2D.getDirection(south));
    }

    /**
     * 
     * Test for getDirectionToShortcut().
     */
    public void testGetDirectionToShortcut()
    {
        assertNull(DirectionDirectory2D.getDirectionToShortcut(shortcutWrong));
        Direction2D dirN = DirectionDirectory2D.getDirectionToShortcut(shortcutN);
        Direction2D dirW = DirectionDirectory2D.getDirectionToShortcut(shortcutW);
        Direction2D dirE = DirectionDirectory2D.getDirectionToShortcut(shortcutE);
        Direction2D dirS = DirectionDirectory2D.getDirectionToShortcut(shortcutS);
        assertNotNull(dirN);
        assertNotNull(dirW);
        assertNotNull(dirE);
        assertNotNull(dirS);
        // Offsets as set in the constructor: north is (0, 1), west (-1, 0), east (1, 0) and south
        // (0, -1).
        assertTrue(dirN.getXOffset() == 0);
        assertTrue(dirN.getYOffset() == 1);
        assertTrue(dirW.getXOffset() == -1);
        assertTrue(dirW.getYOffset() == 0);
        assertTrue(dirE.getXOffset() == 1);
        assertTrue(dirE.getYOffset() == 0);
        assertTrue(dirS.getXOffset() == 0);
        assertTrue(dirS.getYOffset() == -1);
    }

    /**
     * 
     * Test for getComplemtenDirectionToShortcut().
     */
    public void testGetComplementDirectionToShortcut()
    {
        // "D" matches no shortcut, so the loop over directions finishes and null is returned.
        assertNull(DirectionDirectory2D.getComplemtenDirectionToShortcut(shortcutWrong));
        Direction2D dirN = DirectionDirectory2D.getComplemtenDirectionToShortcut(shortcutN);
        Direction2D dirW = DirectionDirectory2D.getComplemtenDirectionToShortcut(shortcutW);
        Direction2D dirE = DirectionDirectory2D.getComplemtenDirectionToShortcut(shortcutE);
        Direction2D dirS = DirectionDirectory2D.getComplemtenDirectionToShortcut(shortcutS);
        assertNotNull(dirN);
        assertNotNull(dirW);
        assertNotNull(dirE);
        assertNotNull(dirS);
        // The opposite is found by position: N sits at index 0 of directions and index 0 of
        // complementDirections holds S; likewise W at index 1 maps to E.
        assertEquals(shortcutS, dirN.getShortcut());
        assertEquals(shortcutE, dirW.getShortcut());
        assertEquals(shortcutW, dirE.getShortcut());
        assertEquals(shortcutN, dirS.getShortcut());
    }

    /**
     * 
     * Test for getAvailableDirections().
     */
    public void testGetAvailableDirections()
    {
        Vector directions = DirectionDirectory2D.getAvailableDirections();
        assertNotNull(directions);
        // The constructor adds N, W, E, S in that order, so index 0 is N and index 2 is E.
        assertEquals("N", ((Direction2D)directions.get(0)).getShortcut());
        assertEquals("E", ((Direction2D)directions.get(2)).getShortcut());
    }
}
