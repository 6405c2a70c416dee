package agent_system.global;

import java.util.Vector;

/**
 * A directory of all counters of the system. The counters are identified
 * via strings of length 3 in which the first char is a 'C' and the following
 * two chars are the digits of an integer. Example: C04
 * 
 *
 */
public final class CounterDirectory
{
    /**
     * Contains all counters of the system.  
     */
    private static Vector counters = new Vector();

    /**
     * Creates a directory that contains all counters between C00 and C24.
     */
    public CounterDirectory()
    {
        counters.clear();
        counters.add(0, new String("C00"));
        counters.add(1, new String("C01"));
        counters.add(2, new String("C02"));
        counters.add(3, new String("C03"));
        counters.add(4, new String("C04"));
        counters.add(5, new String("C05"));
        counters.add(6, new String("C06"));
        counters.add(7, new String("C07"));
        counters.add(8, new String("C08"));
        counters.add(9, new String("C09"));
        counters.add(10, new String("C10"));
        counters.add(11, new String("C11"));
        counters.add(12, new String("C12"));
        counters.add(13, new String("C13"));
        counters.add(14, new String("C14"));
        counters.add(15, new String("C15"));
        counters.add(16, new String("C16"));
        counters.add(17, new String("C17"));
        counters.add(18, new String("C18"));
        counters.add(19, new String("C19"));
        counters.add(20, new String("C20"));
        counters.add(21, new String("C21"));
        counters.add(22, new String("C22"));
        counters.add(23, new String("C23"));
        counters.add(24, new String("C24"));
    }

    /**
     * Checks if a certain counter exists in the system.
     * @param name           The counter to be checked.
     * @return               True if the counter exists and
     *                       false otherwise.
     */
    public static final boolean doesCounterExist(String name)
    {
        if (counters.contains(name)) return true;
        return false;
    }

    /**
     * Returns all counters of the system.
     * @return       All counters of the system 
     *               in a vector
     */
    public static final Vector getAvailableCounters()
    {
        return counters;
    }
}
