package agent_system.io.gui.creator;

/**
 * Abstract base for ExtendedTextPanels that support undo, redo and zoom
 *  
 */
public abstract class AbstractAgentsPanel extends ExtendedTextPanel 
	implements CreatorHandlerPanel {
	
	/**
	 * abstract definitions of methods of ExtendedTextpanels
	 */
	public abstract void undo();
	public abstract void redo();
	public abstract void zoomIn();
	public abstract void zoomOut();
}
