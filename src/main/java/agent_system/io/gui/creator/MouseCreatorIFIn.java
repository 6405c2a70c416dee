/*
 * Contract for handlers that take pressed, released, dragged and moved mouse events.
 */
package agent_system.io.gui.creator;

import java.awt.event.MouseEvent;

public interface MouseCreatorIFIn {

	public void consumeMousePressed(MouseEvent e);
	public void consumeMouseReleased(MouseEvent e);
	public void consumeMouseDragged(MouseEvent e);
	public void consumeMouseMoved(MouseEvent e);
	
}
