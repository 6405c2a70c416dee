/*
 * Checks that Direction2DComparator orders by designation, then shortcut, then x and y offsets,
 * returning exactly -1, 0 or 1.
 */
package agent_system.global;

import junit.framework.TestCase;

/**
 * This class is the JUnit test class for Direction2DComparator.
 *
 */
public class Direction2DComparatorTest extends TestCase
{
    private static Direction2D direction1 = new Direction2D("N", "NORTH", 0, 1);

    /**
     * Same designation; "N" (78) sorts before "n" (110).
     */
    private static Direction2D direction1_1 = new Direction2D("n", "NORTH", 0, 1);

    /**
     * 'H' (72) sorts before 'h' (104) in the designation, giving -1.
     */
    private static Direction2D direction1_2 = new Direction2D("N", "NORTh", 0, 1);

    private static Direction2D direction1_3 = new Direction2D("N", "NORTH", 1, 1);

    /**
     * Only y differs; 1 > -1 gives 1.
     */
    private static Direction2D direction1_4 = new Direction2D("N", "NORTH", 0, -1);

    private static Direction2DComparator comparator = new Direction2DComparator();
        
    /** 
     * 
     * @see junit.framework.TestCase#setUp()
     */
    protected void setUp() throws Exception
    {
        super.setUp();
    }

    /**
     * 
     * Test for compare().
     */
    public void testCompare()
    {
        assertEquals(-1, comparator.compare(direction1, direction1_1));
        assertEquals(-1, comparator.compare(direction1, direction1_2));
        assertEquals(-1, comparator.compare(direction1, direction1_3));
        assertEquals(1, comparator.compare(direction1, direction1_4));
        assertEquals(0, comparator.compare(direction1, direction1));
    }
}
