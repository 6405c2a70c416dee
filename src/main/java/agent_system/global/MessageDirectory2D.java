/*
 * Keeps one static list of four message names shared by all code; each constructor call clears and
 * refills it, so lookups before any instance exists find nothing.
 */
package agent_system.global;

import java.util.Vector;

public final class MessageDirectory2D {

  private static Vector messages = new Vector(4);

  public MessageDirectory2D() {
    messages.clear();
    // Each add at index zero pushes earlier names back, leaving the order MS, ME, MW, MN.
    messages.add(0, new String( "MN" ));
    messages.add(0, new String( "MW" ));
    messages.add(0, new String( "ME" ));
    messages.add(0, new String( "MS" ));
  }

  public final static boolean doesMessageExist( String name ) {
      if (messages.contains(name)) return true;
      return false;
  }

  public static final Vector getAvailableMessages() {
    // Returns the shared list itself, so caller changes affect every lookup.
    return messages;
  }
}
