/*
 * Tests how Position2D parses "x,y" strings. It covers format checking, malformed text rejected
 * with IllegalArgumentException, coordinates outside the GlobalConstants bounds rejected with
 * PosOutOfRangeException, and the x and y getters. All tests reuse one static Position2D, so each
 * test sets the position it checks instead of relying on state left by another test.
 */
package agent_system.global;

import agent_system.exception.PosOutOfRangeException;

import junit.framework.TestCase;

public class Position2DTest extends TestCase {

  /**
   * The malformed inputs are: no comma, a non-numeric y, an empty x and an empty y.
   */
  private static String positionWrong1 = "sdaf";
  private static String positionWrong2 = "234,s";
  private static String positionWrong3 = ",234";
  private static String positionWrong4 = "234,";
  /**
   * Each out-of-range string puts one coordinate one step past a bound and keeps the other
   * coordinate at its minimum, so exactly one axis is outside.
   */
  private static String positionOutOfUniverse1 = String.valueOf( GlobalConstants.MIN_X - 1 ) + "," +
          String.valueOf( GlobalConstants.MIN_Y );
  private static String positionOutOfUniverse2 = String.valueOf( GlobalConstants.MAX_X + 1 ) + "," +
          String.valueOf( GlobalConstants.MIN_Y );
  private static String positionOutOfUniverse3 = String.valueOf( GlobalConstants.MIN_X ) + "," +
          String.valueOf( GlobalConstants.MIN_Y - 1 );
  private static String positionOutOfUniverse4 = String.valueOf( GlobalConstants.MIN_X ) + "," +
          String.valueOf( GlobalConstants.MAX_Y + 1 );
  /**
   * Parsing "12,20" must give x = 12 and y = 20, matching the two fields below.
   */
  private static String position = "12,20";
  private static int x = 12;
  private static int y = 20;
  private static Position2D pos = new Position2D();

  protected void setUp() throws Exception {
    super.setUp();
  }

  public void testIsPositionString() {
    assertFalse( pos.isPositionString( positionWrong1 ));
    assertFalse( pos.isPositionString( positionWrong2 ));
    assertFalse( pos.isPositionString( positionWrong3 ));
    assertFalse( pos.isPositionString( positionWrong4 ));
    assertTrue( pos.isPositionString( position ));
  }

  /**
   * For the malformed strings, only a PosOutOfRangeException fails the test; the well-formed
   * string must raise neither exception.
   */
  public void testSetPosition() {
    try {
      pos.setPosition( positionWrong1 );
    } catch ( IllegalArgumentException e ) {
      assertTrue( true );
    } catch ( PosOutOfRangeException e ) {
      assertTrue( false );
    }

    try {
      pos.setPosition( positionWrong2 );
    } catch ( IllegalArgumentException e ) {
      assertTrue( true );
    } catch ( PosOutOfRangeException e ) {
      assertTrue( false );
    }

    try {
      pos.setPosition( positionWrong3 );
    } catch ( IllegalArgumentException e ) {
      assertTrue( true );
    } catch ( PosOutOfRangeException e ) {
      assertTrue( false );
    }

    try {
      pos.setPosition( positionWrong4 );
    } catch ( IllegalArgumentException e ) {
      assertTrue( true );
    } catch ( PosOutOfRangeException e ) {
      assertTrue( false );
    }

    try {
      pos.setPosition( position );
    } catch ( IllegalArgumentException e ) {
      assertFalse( true );
    } catch ( PosOutOfRangeException e ) {
      assertTrue( false );
    }

    // Here, returning normally fails through assertFalse(true), and so does an
    // IllegalArgumentException; only a PosOutOfRangeException passes.
    try {
      pos.setPosition( positionOutOfUniverse1 );
      assertFalse( true );
    } catch ( IllegalArgumentException e ) {
      assertFalse( true );
    } catch ( PosOutOfRangeException e ) {
      assertTrue( true );
    }

    try {
      pos.setPosition( positionOutOfUniverse2 );
      assertFalse( true );
    } catch ( IllegalArgumentException e ) {
      assertFalse( true );
    } catch ( PosOutOfRangeException e ) {
      assertTrue( true );
    }

    try {
      pos.setPosition( positionOutOfUniverse3 );
      assertFalse( true );
    } catch ( IllegalArgumentException e ) {
      assertFalse( true );
    } catch ( PosOutOfRangeException e ) {
      assertTrue( true );
    }

    try {
      pos.setPosition( positionOutOfUniverse4 );
      assertFalse( true );
    } catch ( IllegalArgumentException e ) {
      assertFalse( true );
    } catch ( PosOutOfRangeException e ) {
      assertTrue( true );
    }

    // The int overload is called without a try block and overwrites whatever the string cases left
    // in pos.
    pos.setPosition( x, y );
    assertEquals( x, pos.getX() );
    assertEquals( y, pos.getY() );
  }

  /**
   * Sets the position itself because pos is shared with the other tests.
   */
  public void testGetX() {
    try {
      pos.setPosition( position );
    } catch ( IllegalArgumentException e ) {
      assertFalse( true );
    } catch ( PosOutOfRangeException e ) {
      assertTrue( false );
    }

    assertEquals( x, pos.getX() );
  }

  public void testGetY() {
    try {
      pos.setPosition( position );
    } catch ( IllegalArgumentException e ) {
      assertFalse( true );
    } catch ( PosOutOfRangeException e ) {
      assertTrue( false );
    }

    assertEquals( y, pos.getY() );
  }
}
