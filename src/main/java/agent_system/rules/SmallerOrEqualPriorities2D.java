package agent_system.rules;

import agent_system.Commander;
import agent_system.agent.Agent2D;
import agent_system.exception.NoFixedPriorityException;
import agent_system.exception.PosOutOfRangeException;
import agent_system.global.DynamicPosition2D;
import agent_system.tree.PriorityCondition;

/**
 * This class extends PriorityCondition and represents <br>
 *    			s [x,y]  (see global constants in file GlobalConstants) <br>
 *              s check if the priority of the agent, who has this rule, is <br>
 *              greater or equal to the priority of the agent on field [x,y].
 *              (relative to the agents position) <br>
 *              valus of x, y [>= front, >= back, <= front, <= back, equal]; <br>
 * 
 * @see agent_system.global.GlobalConstants
 * @see agent_system.rules.Rule
 * @see		agent_system.tree.PriorityCondition
 */
public class SmallerOrEqualPriorities2D extends PriorityCondition
{   
	
	/**
	 * the dynamic coordinates associated with this
	 * rule
	 */
    private DynamicPosition2D 	dynamicPosition; 
    
    
    /**
     * @return Returns the dynamicPosition.
     */
    public DynamicPosition2D getDynamicPosition() 
    {
		return this.dynamicPosition;
	}
    
    
    /**
     * Sets the dynamic position [x,y] to be found.
     * 
     * @param dynamicCoordinates has the form ([xRel,yRel]) 
     * 			(these are checked if they are correct values
     * 			according to global constants).
     * @throws	IllegalArgumentException, PosOutOfRangeException
     * @see agent_system.global.GlobalConstants
     * @see agent_system.global.DynamicPosition2D
     */ 	
    public void setField(String dynamicCoordinates)
    	throws IllegalArgumentException, PosOutOfRangeException
    {
        this.dynamicPosition = new DynamicPosition2D();
        
        if (!this.dynamicPosition.isDynamicPositionString(dynamicCoordinates))
        {
            throw new IllegalArgumentException();
        }
        else
        {
            this.dynamicPosition.setValue(dynamicCoordinates);
        }        
	}
	
	
	/**
	 * This method evaluates a given Rule to an agent and 
     * returns true if the Rule is fulfilled, all files must be checked before <br>
	 * 
	 * @param agent 	The agent, who has this rule.
	 * @return 	true if the Rule is fulfilled otherwise false.
	 */
	@Override
	public boolean evaluatePriorityCondition(Agent2D agent) throws IllegalAccessException,
		NoFixedPriorityException
	{
        boolean returnValue = true;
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
            String warning = "Try to evaluate a Smaller or Equal Priority condition on agent " + 
            	agent.getId() + " where the search field is at " + posX + "," + posY;
            Commander.printWarning(warning); 
        } 
        
        if (foundAgent != null)
        { 
            int agentPriority = agent.getCurrentPriority();           
            int foundPriority = foundAgent.getCurrentPriority();
            
            if (foundPriority > agentPriority) 
            {
                if (!foundAgent.getPriorityState())
                {
                    throw new NoFixedPriorityException();
                }
                returnValue = false;
            } 
        }
        
        return returnValue;		 
	} 
}
