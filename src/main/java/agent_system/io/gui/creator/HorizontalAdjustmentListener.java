/*
 * Scrolls the creator view sideways by shifting CreatorPanel's shared minimum x by each scrollbar
 * change, then redraws the GUI.
 */
package agent_system.io.gui.creator;

import agent_system.io.gui.AgentGUI;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

public class HorizontalAdjustmentListener implements AdjustmentListener {

	private AgentGUI gui;
	private int oldValue = 0;
	
	
	
	public HorizontalAdjustmentListener(AgentGUI gui) {
		super();
		this.gui = gui;
	}



	@Override
	public void adjustmentValueChanged(AdjustmentEvent e) {
		
		// For example, a move from 30 to 50 adds 20 to minX.
		int diff = e.getValue() - oldValue;
		CreatorPanel.setMinX(CreatorPanel.getMinX() + diff);
		oldValue = e.getValue();
		
		gui.renderAll();
	}

}
