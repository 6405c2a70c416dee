package agent_system.rules;

import agent_system.global.Direction2D;

/**
 * Simple class that represents a swap operation.
 * The direction field stores the direction pointing to the
 * agent that shall be swapped with the agent associated with this
 * rule.
 */
public class Swap
{
    private Direction2D direction;
    
    
    /**
     * Returns the direction field that points to the agent that
     * shall be swapped.
     * 
     * @return
     */
    public Direction2D getDirection()
    {
        return direction;
    }


    /**
     * Sets the direction field.
     * 
     * @param direction
     */
    public void setDirection(Direction2D direction)
    {
        this.direction = direction;
    }
}
