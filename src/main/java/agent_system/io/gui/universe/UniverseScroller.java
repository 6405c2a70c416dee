package agent_system.io.gui.universe;

/**
 * Interface that is only used to access the
 * {@link UniversePanel#adjustVerticalScrollValues(int)}
 * method
 * @see VerticalAdjustmentListener
 */
public interface UniverseScroller {
	
	public void adjustVerticalScrollValues(int diff);

}
