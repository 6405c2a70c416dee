package agent_system.io.gui.universe;

import agent_system.global.GlobalConstants;
import agent_system.io.gui.AgentGUI;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * Callback function for the verticalScrollBar of the 
 * {@link UniversePanel}.
 */
public class VerticalAdjustmentListener implements AdjustmentListener, MouseWheelListener {

	/** gui which renders the universe after a change in the drawing dimensions was made */
	private AgentGUI gui;
	/** scroller whose vertical scroll value is adjusted by the mouse wheel */
	private UniverseScroller scroller;
	/** last adjustment value, used to compute the difference to the new value */
	private int oldValue = 0;
	
	/**
	 * Public constructor which passes needed variables for
	 * the vertical listener of the {@link UniversePanel}
	 * @param gui
	 * @param scroller
	 */
	public VerticalAdjustmentListener(AgentGUI gui, UniverseScroller scroller) {
		this.gui = gui;
		this.scroller = scroller;
	}

	/**
	 * Just adjusts the changed adjustment value and updates the gui of the
	 * universe afterwards
	 */
	@Override
	public void adjustmentValueChanged(AdjustmentEvent e){
		
		int diff = e.getValue() - oldValue;
		// shift the shown Y range by the difference
		gui.setMinY(gui.getMinY() - diff);
		gui.setMaxY(gui.getMaxY() - diff);
		
		oldValue = e.getValue();
		
		gui.renderAll();
		
	}

	/**
	 * Only allows an adjustment when the shown range stays within
	 * GlobalConstants.MIN_Y and GlobalConstants.MAX_Y
	 */
	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
		
		int diff = e.getWheelRotation();
		
		if(diff > 0){
			if(gui.getMinY() - diff >= GlobalConstants.MIN_Y)
				scroller.adjustVerticalScrollValues(diff);
		}else{
			if(gui.getMaxY() - diff <= GlobalConstants.MAX_Y)
				scroller.adjustVerticalScrollValues(diff);	
		}
		
	}
	
}
