package agent_system.rules;

import agent_system.Commander;
import agent_system.RuleCheckerAssistant;
import agent_system.agent.Agent2D;
import agent_system.exception.PosOutOfRangeException;
import agent_system.global.DynamicPosition2D;
import agent_system.tree.NonPriorityCondition;

/**
 * This class defines a non-priority condition for comparing a value with an expected value in a given
 * field.
 * 
 */
public class CounterFieldComparison extends NonPriorityCondition
{

    // members

    private DynamicPosition2D dynamicPosition;

    private char              operator;

    private String            counter;

    private String            firstValue;

    private String            secondValue;

    /**
     * Sets the operator for the first and second value.
     * 
     * @param op the operator for the comprison. only the chars "=", "&lt;=", "&gt;=", "&lt;" &gt;" and
     *            "!=" make sense.
     */
    public void setOperator(char op)
    {
        this.operator = op;
    }

    /**
     * Sets the coordinates for the field, it has to look at.
     * 
     * @param counterString the string with format Nx,y for dynamic x;y positions.
     * @throws PosOutOfRangeException if the Position is at the limits of the universe. Means that the
     *             universe doesn't allow a field at this place.
     * @throws IllegalArgumentException if the position string does not contain a valid dynamic
     *             position.
     */
    public void setCounterField(String counterString) throws IllegalArgumentException,
        PosOutOfRangeException
    {
        this.dynamicPosition = new DynamicPosition2D();
        if (this.dynamicPosition.isDynamicPositionString(counterString))
        {
            this.dynamicPosition.setValue(counterString);
        } else
        {
            throw new IllegalArgumentException();
        }
    }

    public void setCounter(String val)
    {
        this.counter = val;
    }

    /**
     * Sets the second value.
     * 
     * @param val the value. could be a string constant or a counter.
     */
    public void setSecondValue(String val)
    {
        this.secondValue = val;
    }

    /**
     * Returns the object for queries of the Position from the field.
     * 
     * @return the dynamic Position.
     */
    public DynamicPosition2D getDynamicPosition()
    {
        return this.dynamicPosition;
    }

    /**
     * Returns the operator, which has been set.
     * 
     * @return the char definesing the operator.
     */
    public char getOperator()
    {
        return this.operator;
    }

    /**
     * Returns the first value.
     * 
     * @return the first value, which has be found. this is the value at the field.
     */
    public String getFirstValue()
    {
        return this.firstValue;
    }

    /**
     * Returns the second value.
     * 
     * @return the second value, which is defined in the given condition.
     */
    public String getSecondValue()
    {
        return this.secondValue;
    }

    /**
     * Returns the counter which determines the first value.
     * 
     * @return the counter name.
     */
    public String getCounter()
    {
        return this.counter;
    }

    @Override
    public boolean evaluateNonPriorityCondition(Agent2D agent) throws IllegalAccessException
    {
        Agent2D foundAgent = null;
        int posX = agent.getPosition().getX() + this.dynamicPosition.getValue(agent, 1);
        int posY = agent.getPosition().getY() + this.dynamicPosition.getValue(agent, 2);
        try
        {
            foundAgent = Commander.findAgent(posX, posY);
        } catch (PosOutOfRangeException e)
        {
            StringBuilder warning =
                new StringBuilder(
                    "Try to evaluate a Counter field condition on agent ").append(agent
                    .getId()).append(" where the search field is at "
                ).append(posX).append(",").append(posY);
            Commander.printWarning(warning.toString());
        }
        if (foundAgent == null) return false;
        this.firstValue = Integer.toString(foundAgent.getCounterValue(this.counter));
        return RuleCheckerAssistant.checkComparison(
            this.operator,
            firstValue,
            secondValue,
            agent);
    }
}
