package agent_system.io.gui.universe;

import agent_system.io.gui.AgentGUI;

import java.awt.EventQueue;
import java.awt.event.HierarchyBoundsAdapter;
import java.awt.event.HierarchyEvent;

public class HierarchyListener extends HierarchyBoundsAdapter {

	private AgentGUI gui;
	
	/**
	 * Constructor
	 * 
	 * @param gui the graphical user interface
	 */
	public HierarchyListener(AgentGUI gui) {
		super();
		this.gui = gui;
	}

	@Override
	public void ancestorMoved(HierarchyEvent e) {
		super.ancestorMoved(e);
	}

	@Override
	public void ancestorResized(HierarchyEvent e) {
		super.ancestorResized(e);
		gui.setDrawSize(true);
		// a worker thread resizing holds the tree lock and renders afterwards itself
		if (EventQueue.isDispatchThread())
			gui.paintAndRenderAll();
	}

}
