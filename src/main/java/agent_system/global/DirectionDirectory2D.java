package agent_system.global;

import java.util.Iterator;
import java.util.Vector;

/**
 * A direction directory. The directions in the directory 
 * are represented as objects of class Direction2D.
 *  
 *
 */
public final class DirectionDirectory2D
{
    /**
     * Vector containing all directions.
     */
    private static Vector directions = new Vector();

    /**
     * Vector containing all directions, corresponding with directions in
     * directions Vector for opposite directions.
     */
    private static Vector complementDirections = new Vector();

    /**
     * Creates all directions that are possible in system.
     */
    public DirectionDirectory2D()
    {
        directions.clear();
        directions.add(0, new Direction2D("N", "NORTH", 0, 1));
        directions.add(1, new Direction2D("W", "WEST", -1, 0));
        directions.add(2, new Direction2D("E", "EAST", 1, 0));
        directions.add(3, new Direction2D("S", "SOUTH", 0, -1));
        complementDirections.clear();
        complementDirections.add(0, new Direction2D("S", "SOUTH", 0, -1));
        complementDirections.add(1, new Direction2D("E", "EAST", 1, 0));
        complementDirections.add(2, new Direction2D("W", "WEST", -1, 0));
        complementDirections.add(3, new Direction2D("N", "NORTH", 0, 1));
    }

    /**
     * Checks if a certain direction exists in the system. A direction is considered as existing
     * if the name fits the designation of a direction that is defined in the system.
     * @param direction       The direction to be checked.
     * @return                True if direction exists.
     */
    public static final boolean doesDirectionExist(String direction)
    {
        Iterator iter = directions.iterator();
        while(iter.hasNext())
        {
            Direction2D dir = (Direction2D)iter.next();
            if (dir.getDesignation().equals(direction))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if a certain direction exists in the system. A direction is considered as existing
     * if the name fits the shortcut of a direction that is defined in the system.
     * @param shortcut        The shortcut to be checked.
     * @return                True if direction exists.
     */
    public static final boolean doesDirectionToShortcutExist(String shortcut)
    {
        Iterator iter = directions.iterator();
        while(iter.hasNext())
        {
            Direction2D dir = (Direction2D)iter.next();
            if (dir.getShortcut().equals(shortcut))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the direction with a certain name. A direction is considered as existing
     * if the name fits the designation of a direction that is defined in the system.
     * @param designation     The designation to be checked.
     * @return                The direction if it exists
     *                        and null otherwise.
     */
    public static final Direction2D getDirection(String designation)
    {
        Iterator iter = directions.iterator();
        while(iter.hasNext())
        {
            Direction2D dir = (Direction2D)iter.next();
            if (dir.getDesignation().equals(designation))
            {
                return dir;
            }
        }
        return null;
    }

    /**
     * Returns the direction with a certain name. A direction is considered as existing
     * if the name fits the shortcut of a direction that is defined in the system.
     * @param shortcut        The shortcut to be checked.
     * @return                The direction if it exists
     *                        and null otherwise.
     */
    public static final Direction2D getDirectionToShortcut(String shortcut)
    {
        Iterator iter = directions.iterator();
        while(iter.hasNext())
        {
            Direction2D dir = (Direction2D)iter.next();
            if (dir.getShortcut().equals(shortcut))
            {
                return dir;
            }
        }
        return null;
    }

    /**
     * Returns the opposite direction with a certain name. A direction is considered as existing
     * if the name fits the shortcut of a direction that is defined in the system.
     * @param shortcut        The shortcut to be checked.
     * @return                The opposite direction if it exists
     *                        and null otherwise.
     */
    public static final Direction2D getComplemtenDirectionToShortcut(String shortcut)
    {
        for (int index = 0; index < directions.size(); index++)
        {
            Direction2D dir = (Direction2D)directions.get(index);
            if (dir.getShortcut().equals(shortcut))
            {
                return (Direction2D)complementDirections.get(index);
            }
        }
        return null;
    }

    /**
     * Returns all directions of the system.
     * @return       All directions of the system represented 
     *               as objects of class Direction2D in a 
     *               vector.
     */
    public static final Vector getAvailableDirections()
    {
        return directions;
    }
}
