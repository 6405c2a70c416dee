package agent_system.io.gui.creator;

import agent_system.global.Position2D;
import agent_system.io.gui.universe.Range2D;

/**
 * CreatorPanelIF is the interface for the host of panel containing the display
 * panel of the agents on the upper side of the right hand panel of the GUI.
 * The panel displays the agents as well as empty cells.
 */
public interface CreatorPanelIF {

	/**
	 * Grabs the focus to the text pane.
	 */
	public void grabFocusToTextPane();

	/**
	 * Adds an agent at the specified position.
	 * @param position the position of the piece to add.
	 * @param agentType the type of the agent to add.
	 */
	public void addAgentAtPosition(Position2D position, int agentType);

	/**
	 * Removes an agent from a specified position.
	 * @param position the position of the piece to remove from the creator canvas.
	 */
	public void removeAgentFromPosition(Position2D position);

	/**
	 * Selects an agent.
	 * @param position the new position of the selecting agent.
	 * @param extend makes a multiple selection, if true.
	 * @param add shows whether an agent may be added to a possible selected list,
	 * or not.
	 */
	public void selectAgentAtPosition(Position2D position, boolean extend,
			boolean add);

	/**
	 * Adds a temporary line end.
	 * @param position the coordinates of the cell, on which the cursor lies.
	 * @param horizontal shows wheter initially a horizontal line or a vertical line are paintet.
	 * @param vertical shows whether the line has only one hole, when drawing it.
	 */
	public void addTemporaryLineAgentAtPosition(Position2D position, 
			boolean horizontal, boolean vertical);

	/**
	 * Stores the coordinates (start point & distance of the line), for further action
	 * 
	 * @param position the coordinates of the cell where the mouse was pressed, left or right.
	 * @param horizontal shows wheter initially a horizontal line or a vertical line are painted.
	 * @param vertical shows whether the line has only one hole, when drawing it.
	 * @param add true, if the agents on the line are added, false otherwise.
	 */
	public void storeLine(Position2D position, boolean horizontal,
			boolean vertical, boolean add);

	/**
	 * Stores a line of agents.
	 * @param position the position where the mouse was pressed.
	 * @param agentType the type of the agents of the line.
	 */
	public void storeAgentsOnLine(Position2D position, int agentType);

	/**
	 * Removes a line.
	 * @param position the position where the mouse was pressed.
	 */
	public void removeAgentsOnLine(Position2D position);

	/**
	 * Adds a temporary rectangle end.
	 * @param position the coordinates of the cell, on which the cursor lies.
	 * @param horizontal shows whether initially a horizontal line or a vertical
	 * line are paintet.
	 * @param vertical shows whether the line has only one hole, when drawing it.
	 */
	public void addTemporaryRectAgentAtPosition(Position2D position,
			boolean horizontal, boolean vertical);

	/**
	 * Stores the coordinates (start point & distance of the rectangle),
	 * for further action. 
	 * 
	 * @param position the coordinates of the cell where the mouse was pressed.
	 * @param horizontal shows whether initially a horizontal line or a vertical
	 * line are paintet.
	 * @param vertical shows whether the line has only one hole, when drawing it.
	 * @param add true if the agents on the rectangle are added, false otherwise.
	 */
	public void storeRect(Position2D position, boolean horizontal,
			boolean vertical, boolean add);

	/**
	 * Stores a rectangle of agents.
	 * @param position the position where the mouse was pressed.
	 * @param agentType the type of the agents of the rectangle.
	 */
	public void storeAgentsRect(Position2D position, int agentType);

	/**
	 * Removes an agent rectangle.
	 * @param position the position where the mouse was pressed.
	 */
	public void removeAgentsOnRect(Position2D position);

	/**
	 * Adds a temporary line end.
	 * @param position the coordinates of the cell, on which the cursor lies.
	 */
	public void addTemporaryLineSelectionAtPosition(Position2D position);

	/**
	 * Stores a line of agents for selection.
	 * @param position the position where the mouse was pressed.
	 * @param extend makes a multiple selection, if true.
	 * @param inform true, if the user is informed about it.
	 */
	public void storeSelectedAgentsOnLine(Position2D position,
			boolean extend, boolean inform);

	/**
	 * Adds a temporary rectangle end.
	 * @param position the coordinates of the cell, on which the cursor lies.
	 */
	public void addTemporaryRectSelectionAtPosition(Position2D position);

	/**
	 * Stores rectangle of agents for selection.
	 * @param position the position where the mouse was pressed.
	 * @param extend makes a multiple selection, if true.
	 * @param inform true, if the user is informed about it.
	 */
	public void storeSelectedAgentsOnRect(Position2D position,
			boolean extend, boolean inform);

	/**
	 * Saves state on selected agentss.
	 * @param state the state of the selectedAgents.
	 */
	public void saveStateOnSelectedAgents(String state);

	/**
	 * Stores the counters of the selected agents.
	 * @param optionValueString the value of the option to be set.
	 * @param counterIndex the index of the counter on the selectedAgents.
	 */
	public void saveCountersOnSelectedAgents(String optionValueString,
			int counterIndex);

	/**
	 * Undoes the last action and displays the new agents.
	 * @return true if the action was successful, false otherwise.
	 */
	public boolean undo();

	/**
	 * Redoes the last undone action and displays the new agents.
	 * @return true if the action was successful, false otherwise.
	 */
	public boolean redo();

	/**
	 * Returns the universe position at the top middle of the panel.
	 * @return [0] contains the x value; [1] contains the y value.
	 */
	public int[] getUniversePositionTopMiddle();

	/**
	 * Returns the position belonging to the given range.
	 * @param range the range to get the position for.
	 * @return the position belonging to the range.
	 */
	public Position2D getPositionToRange(Range2D range);

}
