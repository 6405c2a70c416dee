package agent_system.io.gui;

import agent_system.agent.Agent2D;

import java.util.Comparator;

/**
 * Comparator plugin for Agent2D. Compares the ids, so that there is one entry per agent.
 */
public class Agent2DComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		int id1 = ((Agent2D) o1).getId();
		int id2 = ((Agent2D) o2).getId();
		if (id1 < id2) {
			return -1;
		} else if (id1 > id2) {
			return 1;
		} else {
			return 0;
		}
	}

}
