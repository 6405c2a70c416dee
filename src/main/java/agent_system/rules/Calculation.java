package agent_system.rules;

/**
 * This class represents a calculation of an action:
 * result = first operand [operator] second operand. <br>
 * The result is a counter or a numeric message to a neighbour,
 * the operator one of the calculation signs in GlobalConstants.
 *
 * @see agent_system.global.GlobalConstants
 */
public class Calculation
{
	/**
	 * the counter or message channel the result is written to
	 */
	private String result;
	/**
	 * the operator of the calculation
	 */
	private char operator;
	/**
	 * the first operand
	 */
	private String firstOperand;
	/**
	 * the second operand
	 */
	private String secondOperand;


	public String getResult()
	{
		return result;
	}


	public void setResult(String result)
	{
		this.result = result;
	}


	public char getOperator()
	{
		return operator;
	}


	public void setOperator(char operator)
	{
		this.operator = operator;
	}


	public String getFirstOperand()
	{
		return firstOperand;
	}


	public void setFirstOperand(String firstOperand)
	{
		this.firstOperand = firstOperand;
	}


	public String getSecondOperand()
	{
		return secondOperand;
	}


	public void setSecondOperand(String secondOperand)
	{
		this.secondOperand = secondOperand;
	}
}
