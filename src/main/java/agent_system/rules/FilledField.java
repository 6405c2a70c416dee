package agent_system.rules;

import agent_system.Commander;
import agent_system.agent.Agent2D;
import agent_system.exception.PosOutOfRangeException;
import agent_system.global.DynamicPosition2D;
import agent_system.tree.NonPriorityCondition;

/**
 * This class defines a non-priority condition for checking if a given field is filled by an agent or
 * not. this class could only be used with 2d vectors.
 * 
 */
public final class FilledField extends NonPriorityCondition
{

    private DynamicPosition2D dynamicPosition;

    public DynamicPosition2D getDynamicPosition()
    {
        return dynamicPosition;
    }

    /**
     * Defines the field about which the condition is defined.
     * 
     * @param dynamicCoordinates the dynamic and string representation of possible x and y values.
     * 
     * @throws IllegalArgumentException in the case when the expected dynamic positions string does
     *             not define a valid dynamic position.
     * @throws PosOutOfRangeException if the given position is at the limits of the universe. it means
     *             that the universe is not big enough for this position.
     */
    public void setField(String dynamicCoordinates) throws IllegalArgumentException,
        PosOutOfRangeException
    {
        this.dynamicPosition = new DynamicPosition2D();
        if (!this.dynamicPosition.isDynamicPositionString(dynamicCoordinates))
        {
            throw new IllegalArgumentException();
        }
        this.dynamicPosition.setValue(dynamicCoordinates);    
    }

    @Override
    public boolean evaluateNonPriorityCondition(Agent2D agent) throws IllegalAccessException
    {
        boolean agentFound = false;
        int posX = agent.getPosition().getX() + this.dynamicPosition.getValue(agent, 1);
        int posY = agent.getPosition().getY() + this.dynamicPosition.getValue(agent, 2);
        try
        {
            if (Commander.findAgent(posX, posY) != null)
            {
                agentFound = true;
            }
        } catch (PosOutOfRangeException e)
        {
            StringBuilder warning =
                new StringBuilder(
                    "Try to evaluate a Filled field condition on agent ").append(agent
                    .getId()).append(" where the search field is at "
                ).append(posX).append(",").append(posY);
            Commander.printWarning(warning.toString());
        }
        return agentFound;
    }

}
