package agent_system.rules;

import agent_system.Commander;
import agent_system.RuleCheckerAssistant;
import agent_system.agent.Agent2D;
import agent_system.exception.PosOutOfRangeException;
import agent_system.global.AgentParser;
import agent_system.global.DynamicPosition2D;
import agent_system.global.State;
import agent_system.tree.NonPriorityCondition;

/**
 * This class extends NonPriorityCondition and represents <br>
 * 					f [x,y,S]   - if there is the same state on field [x,y] <br>
 * 					(relative to the agents position). <br>
 * values for x, y, and S are checked in an agent parser <br>
 * x and y have to be between 0 and the number of columns or rows
 * defined in the commander <br>
 * 
 * @see agent_system.tree.NonPriorityCondition	
 * @see	agent_system.global.State
 * @see agent_system.global.DynamicPosition2D
 * @see agent_system.global.AgentParser
 */
public class StateField extends NonPriorityCondition
{
	
	/**
	 * the dynamic coordinates associated with this
	 * rule
	 */
	private DynamicPosition2D 	dynamicPosition; 
	/**
	 * the state associated with this rule
	 * (see class State)
	 */
	private State				state;
	
	
	/**
	 * @return	The dynamicPosition.
	 */
	public DynamicPosition2D getDynamicPosition()
	{
		return dynamicPosition;
	}
	
	
	/**
	 * @return	The state.
	 */
	public State getState()
	{
		return state;
	}
	
	
	/**
	 * Sets the dynamic position (x,y) to be found and a
	 * corresponding state for that coordinate.
	 * 
	 * @param stateString has the form ([xRel,yRel],State) 
	 * 			(these are checked if they are correct values
	 * 			according to global constants).
	 * @throws	IllegalArgumentException, PosOutOfRangeException
	 * @see agent_system.global.GlobalConstants
	 * @see agent_system.global.DynamicPosition2D
	 * @see agent_system.global.State
	 */ 	
	public void setField(String stateString)
		throws IllegalArgumentException, PosOutOfRangeException
	{
		AgentParser p = new AgentParser();
		
		// parsing of stateString
		p.setString(stateString);		
		String posString = p.getAndRemoveStringBeforeLastContainedSign(',');
		p.getAndRemoveFirstSign();
		stateString = p.getText();
		
		this.dynamicPosition = new DynamicPosition2D();
		this.state = new State();
		
		if (this.dynamicPosition.isDynamicPositionString(posString) &&
			this.state.isState("S" + stateString))
		{
			// sets the values of the rule 
			this.dynamicPosition.setValue(posString);
			this.state.setString(stateString);
		}
		else	// string has the wrong form
		{
			throw new IllegalArgumentException();
		}		
	}


	/**
	 * This method evaluates the state rule for a given agent and 
	 * returns true if the rule is fulfilled, all files must be checked before <br>
	 * 
	 * @param agent 	The agent to calculate the rule for.
	 * @return 	true if the rule is fulfilled otherwise false.
	 */
	@Override
	public boolean evaluateNonPriorityCondition(Agent2D agent)
		throws IllegalAccessException
	{
		Agent2D foundAgent = null;
        
		int posX = agent.getPosition().getX() + 
			this.dynamicPosition.getValue(agent,1);        
		int posY = agent.getPosition().getY() + 
			this.dynamicPosition.getValue(agent,2);
        
		try
		{
			foundAgent = Commander.findAgent(posX,posY);         
		}
		catch (PosOutOfRangeException e)
		{
			String warning = "Try to evaluate a State field condition on agent " +
				agent.getId() + " where the search field is at " + posX + "," + posY;
			Commander.printWarning(warning); 
		}
        
		if (foundAgent == null)
		{
			return false;
		}
		else
		{		
			return RuleCheckerAssistant.matchMessages(this.state.getString(),
				foundAgent.getState().getString());
		}
	} 
}
