/*
 * Verifies that Position2DComparator orders positions parsed from "x,y" strings by x first, and by
 * y only when x is equal.
 */
package agent_system.global;

import junit.framework.TestCase;

public class Position2DComparatorTest extends TestCase {
  
  private static String posString1 = "12,20";
  private static String posString2 = "12,21";
  private static String posString3 = "12,19";
  private static String posString4 = "11,21";
  private static String posString5 = "13,21";
  private Position2D pos1, pos2, pos3, pos4, pos5;
  private static Position2DComparator comparator = new Position2DComparator();
  
  protected void setUp() throws Exception {
    super.setUp();
    pos1 = new Position2D();
    pos1.setPosition( posString1 );
    pos2 = new Position2D();
    pos2.setPosition( posString2 );
    pos3 = new Position2D();
    pos3.setPosition( posString3 );
    pos4 = new Position2D();
    pos4.setPosition( posString4 );
    pos5 = new Position2D();
    pos5.setPosition( posString5 );
  }
  
  public void testCompare() {
    // (12,20) against (12,21) has the same x, so y decides and the result is negative; against
    // (12,19) it is positive.
    assertTrue( comparator.compare(pos1, pos2) < 0);
    assertTrue( comparator.compare(pos1, pos3) > 0);
    // (11,21) and (13,21) show that x outranks y: pos1's smaller y does not matter once x differs.
    assertTrue( comparator.compare(pos1, pos4) > 0);
    assertTrue( comparator.compare(pos1, pos5) < 0);
    assertTrue( comparator.compare(pos1, pos1) == 0);
  }
  
}
