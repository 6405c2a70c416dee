package agent_system.rules;

import agent_system.RuleCheckerAssistant;
import agent_system.agent.Agent2D;
import agent_system.tree.NonPriorityCondition;

/**
 * This class defines a non-priority condition for a numeric comparison
 * of two values (numbers, counters or numeric messages).
 *
 * @see agent_system.RuleCheckerAssistant
 */
public class Comparison extends NonPriorityCondition
{
	/**
	 * the operator of the comparison ('<', '=' or '>')
	 */
	private char operator;
	/**
	 * the first value
	 */
	private String firstValue;
	/**
	 * the second value
	 */
	private String secondValue;


	/**
	 * Constructor
	 *
	 * @param operator the operator of the comparison.
	 */
	public Comparison(char operator)
	{
		super();
		this.operator = operator;
	}


	public char getOperator()
	{
		return operator;
	}


	public String getFirstValue()
	{
		return firstValue;
	}


	public void setFirstValue(String firstValue)
	{
		this.firstValue = firstValue;
	}


	public String getSecondValue()
	{
		return secondValue;
	}


	public void setSecondValue(String secondValue)
	{
		this.secondValue = secondValue;
	}


	@Override
	public boolean evaluateNonPriorityCondition(Agent2D agent)
		throws IllegalAccessException
	{
		return RuleCheckerAssistant.checkComparison(this.operator,
			this.firstValue, this.secondValue, agent);
	}
}
