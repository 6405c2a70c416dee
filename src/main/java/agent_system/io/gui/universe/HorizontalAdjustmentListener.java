/*
 * Scrolls the view sideways: each scrollbar change shifts the GUI's minimum x by the change since
 * the last value, then re-renders.
 */
package agent_system.io.gui.universe;

import agent_system.io.gui.AgentGUI;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

public class HorizontalAdjustmentListener implements AdjustmentListener {

	private AgentGUI gui;
	/**
	 * Starts at 0, so the first event shifts by its full value.
	 */
	private int oldValue = 0;
	
	/**
	 * Constructor
	 * 
	 * @param gui the graphical user interface
	 */
	public HorizontalAdjustmentListener(AgentGUI gui) {
		this.gui = gui;
	}
	
	@Override
	public void adjustmentValueChanged(AdjustmentEvent e) {
		int diff = e.getValue() - oldValue;
		gui.setMinX(gui.getMinX() + diff);
		oldValue = e.getValue();
		gui.renderAll();
	}

}
