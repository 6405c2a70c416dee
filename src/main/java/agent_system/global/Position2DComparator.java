package agent_system.global;

import java.util.Comparator;

/**
 * Comparator plugin for Position2D. Compares the x coordinates, then the y coordinates.
 */
public class Position2DComparator implements Comparator
{
	/**
	 * Compares o1 and o2.
	 * @param  o1  First Position2D.
	 * @param  o2  Second Position2D.
	 * @return Integer > 0 if o1 > o2,
	 *                 < 0 if o1 < o2
	 *                 = 0 if o1 = o2.
	 */
	public int compare(Object o1, Object o2)
	{
		Position2D position1 = (Position2D)o1;
		Position2D position2 = (Position2D)o2;
		if (position1.getX() < position2.getX())
		{
			return -1;
		}
		if (position1.getX() > position2.getX())
		{
			return 1;
		}
		if (position1.getY() < position2.getY())
		{
			return -1;
		}
		if (position1.getY() > position2.getY())
		{
			return 1;
		}
		return 0;
	}
}
