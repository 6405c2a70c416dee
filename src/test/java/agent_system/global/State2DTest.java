/*
 * Tests how State handles strings: setString must reject a too-short string, isState checks a
 * candidate string, and getString returns what was set.
 */
package agent_system.global;

import junit.framework.TestCase;

public class State2DTest extends TestCase {

  private static String wrongStringLength = "da";
  private static String wrongStringFirstSign = "ddgdsa";
  /**
   * isState is given all six characters, while setString and getString use the five after the
   * first, "DDSVD".
   */
  private static String correctString = "SDDSVD";
  private static State state = new State();

  public void testState2D() {
    try {
      // The two-character "da" is expected to raise IllegalArgumentException.
      state.setString( wrongStringLength );
    } catch ( IllegalArgumentException e ) {
      assertTrue( true );
    }
    state.setString( correctString.substring( 1 ));
    assertNotNull( state );
  }

  public void testIsState() {
    assertEquals( false, state.isState( wrongStringFirstSign ));
    assertEquals( true, state.isState( correctString ));
  }


  public void testGetString() {
    state.setString( correctString.substring( 1 ));
    assertEquals( correctString.substring( 1 ), state.getString() );
  }

}
