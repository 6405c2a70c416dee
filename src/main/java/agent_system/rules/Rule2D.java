package agent_system.rules;

/**
 * This class represents a rule: its id, name and priority, the precondition
 * which must be fulfilled and the action which is performed then.
 */
public class Rule2D
{
	/**
	 * the number of the rule, -1 if not set
	 */
	private int id = -1;
	/**
	 * the name of the rule
	 */
	private String name;
	/**
	 * the priority of the rule
	 */
	private int priority;
	/**
	 * the precondition of the rule
	 */
	private Precondition2D precondition;
	/**
	 * the action of the rule
	 */
	private Action2D action;


	public int getId()
	{
		return id;
	}


	public void setId(int id)
	{
		this.id = id;
	}


	public String getName()
	{
		return name;
	}


	public void setName(String name)
	{
		this.name = name;
	}


	public int getPriority()
	{
		return priority;
	}


	public void setPriority(int priority)
	{
		this.priority = priority;
	}


	public Precondition2D getPrecondition()
	{
		return precondition;
	}


	public void setPrecondition(Precondition2D precondition)
	{
		this.precondition = precondition;
	}


	public Action2D getAction()
	{
		return action;
	}


	public void setAction(Action2D action)
	{
		this.action = action;
	}
}
