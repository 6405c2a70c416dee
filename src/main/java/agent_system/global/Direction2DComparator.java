package agent_system.global;

import java.util.Comparator;

/**
 * Comparator plugin for Direction2D. Compares the lexicographical order of the designations,
 * then of the shortcuts, then the x and y offsets.
 * 
 *
 */
public class Direction2DComparator implements Comparator
{
    /** 
     * Compares o1 and o2.
     * @param  o1  First Direction2D.
     * @param  o2  Second Direction2D.
     * @return Integer > 0 if o1 > o2,
     *                 < 0 if o1 < o2
     *                 = 0 if o1 = o2.
     */
    public int compare(Object o1, Object o2)
    {
        Direction2D direction1 = (Direction2D)o1;
        Direction2D direction2 = (Direction2D)o2;
        int des = direction1.getDesignation().compareTo(direction2.getDesignation());
        if (des < 0)
        {
            return  -1;
        }
        if (des > 0)
        {
            return  1;
        }
        int sh = direction1.getShortcut().compareTo(direction2.getShortcut());
        if (sh < 0)
        {
            return  -1;
        }
        if (sh > 0)
        {
            return 1;
        }
        int x1 = direction1.getXOffset();
        int y1 = direction1.getYOffset();
        int x2 = direction2.getXOffset();
        int y2 = direction2.getYOffset();
        if (x1 < x2)
        {
            return -1;
        }
        if (x1 > x2)
        {
            return 1;
        }
        if (y1 < y2)
        {
            return -1;
        }
        if (y1 > y2)
        {
            return 1;
        }
        return 0;
    }
}
