/*
 * Orders Range2D objects by x start, then by y start; ranges with equal starts compare as 0
 * whatever their other fields.
 */
package agent_system.io.gui.universe;

import java.util.Comparator;

public class Range2DComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		Range2D range1 = (Range2D) o1;
		Range2D range2 = (Range2D) o2;
		int xS1 = range1.getXStart();
		int yS1 = range1.getYStart();
		int xS2 = range2.getXStart();
		int yS2 = range2.getYStart();
		if (xS1 < xS2) {
			return -1;
		} else if (xS1 > xS2) {
			return 1;
		} else {
			if (yS1 < yS2) {
				return -1;
			} else if (yS1 > yS2) {
				return 1;
			} else {
				return 0;
			}
		}
	}

}
