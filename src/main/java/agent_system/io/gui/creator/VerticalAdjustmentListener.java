/*
 * Keeps the creator's visible vertical range in step with a scrollbar and the mouse wheel by
 * shifting CreatorPanel's static minimum and maximum Y.
 */
package agent_system.io.gui.creator;

import agent_system.global.GlobalConstants;
import agent_system.io.gui.AgentGUI;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

public class VerticalAdjustmentListener implements AdjustmentListener,
		MouseWheelListener {
	private AgentGUI gui;
	private CreatorPanel creatorPanel;
	
	private int oldValue = 0;
	
	public VerticalAdjustmentListener(AgentGUI gui,
			CreatorPanel creatorPanel) {
		this.gui = gui;
		this.creatorPanel = creatorPanel;
	}

	public void adjustmentValueChanged(AdjustmentEvent e) {
		// Works from the change since the last event: a move from 10 to 15 gives 5, lowering both
		// bounds by 5.
		int diff = e.getValue() - oldValue;
		CreatorPanel.setMinY(CreatorPanel.getMinY() - diff);
		CreatorPanel.setMaxY(CreatorPanel.getMaxY() - diff);
		oldValue = e.getValue();
		gui.renderAll();
	}

	public void mouseWheelMoved(MouseWheelEvent e) {
		int diff = e.getWheelRotation();
		// Scrolls only within MIN_Y_CREATOR and MAX_Y_CREATOR; zero rotation takes the second
		// branch.
		if (diff > 0) {
			if (CreatorPanel.getMinY() - diff >= GlobalConstants.MIN_Y_CREATOR) {
				creatorPanel.adjustVerticalScrollValues(diff);
			}
		} else {
			if (CreatorPanel.getMaxY() - diff <= GlobalConstants.MAX_Y_CREATOR) {
				creatorPanel.adjustVerticalScrollValues(diff);
			}
		}
	}
}
