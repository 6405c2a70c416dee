/*
 * Binary semaphore: P waits until the flag is free and then takes it, V frees it and wakes every
 * waiter, both holding this object's monitor.
 */
package agent_system.global;

import agent_system.Commander;

public class SemaphorBinary {
  private boolean enter = true;

  public SemaphorBinary() {
    }

  public synchronized void P() {
    if(Commander.debug) System.out.println( "SemaphorBinar P(): enter: " + enter  + (", ") + Thread.currentThread().getName() );
    // Loop rechecks after waking, because notifyAll wakes all waiters and only one may take the
    // flag.
    while ( enter != true ) {
      try {
        wait();
      } catch ( InterruptedException e ) {
        // Interruption is only printed, and the thread goes back to waiting.
        e.printStackTrace();
      }
    }
    enter = false;
  }

  public synchronized void V() {
    enter = true;
    if(Commander.debug) System.out.println( "SemaphorBinar V(): enter: " + enter + (", ") + Thread.currentThread().getName() );
    notifyAll();
  }
}
