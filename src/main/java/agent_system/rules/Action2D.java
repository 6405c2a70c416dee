package agent_system.rules;

import agent_system.exception.DuplicateEntryException;
import agent_system.global.DynamicPosition2D;
import agent_system.global.State;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class represents the action of a rule: a move (P), an attachment
 * behaviour (A), a state (S), messages (M), calculations (C, #) and a swap (X). <br>
 * Parts which are left out are null until initNullValues() sets them
 * to values that change nothing.
 */
public class Action2D
{
	/**
	 * the move of the agent
	 */
	private DynamicPosition2D dynamicPosition;
	/**
	 * the attachment behaviour
	 */
	private AttachmentsBehaviour2D attachmentsBehaviour;
	/**
	 * the state to be stored
	 */
	private State state;
	/**
	 * the messages to be sent
	 */
	private TextMessage2D messages;
	/**
	 * the calculations to be performed
	 */
	private ArrayList calculations = new ArrayList();
	/**
	 * the swap, null if none
	 */
	private Swap swap;


	public DynamicPosition2D getDynamicPosition()
	{
		return dynamicPosition;
	}


	public void setDynamicPosition(DynamicPosition2D dynamicPosition)
	{
		this.dynamicPosition = dynamicPosition;
	}


	public AttachmentsBehaviour2D getAttachmentsBehaviour()
	{
		return attachmentsBehaviour;
	}


	public void setAttachmentsBehaviour(AttachmentsBehaviour2D attachmentsBehaviour)
	{
		this.attachmentsBehaviour = attachmentsBehaviour;
	}


	public State getState()
	{
		return state;
	}


	public void setState(State state)
	{
		this.state = state;
	}


	public TextMessage2D getMessages()
	{
		return messages;
	}


	public void setMessage(TextMessage2D messages)
	{
		this.messages = messages;
	}


	public ArrayList getCalculations()
	{
		return calculations;
	}


	/**
	 * Adds a calculation.
	 *
	 * @param calculation the calculation to be added
	 * @throws DuplicateEntryException if a calculation with the same result
	 * 			has already been added
	 */
	public void addCalculation(Calculation calculation) throws DuplicateEntryException
	{
		Iterator iter = this.calculations.iterator();
		while (iter.hasNext())
		{
			if (((Calculation) iter.next()).getResult().equals(calculation.getResult()))
			{
				throw new DuplicateEntryException();
			}
		}
		this.calculations.add(calculation);
	}


	public Swap getSwap()
	{
		return swap;
	}


	public void setSwap(Swap swap)
	{
		this.swap = swap;
	}


	/**
	 * Checks if the action contains at least one part.
	 *
	 * @return true if the action is valid, otherwise false
	 */
	public boolean isValidAction()
	{
		return (this.dynamicPosition != null) || (this.attachmentsBehaviour != null) ||
			(this.state != null) || (this.messages != null) ||
			(this.calculations.size() > 0) || (this.swap != null);
	}


	/**
	 * Sets the parts which are left out: no move, attachments and state
	 * as before, no message. (No calculation is an empty list, no swap is null.)
	 *
	 * @throws InstantiationException if the attachments or messages
	 * 			could not be created
	 */
	public void initNullValues() throws InstantiationException
	{
		if (this.dynamicPosition == null)
		{
			this.dynamicPosition = new DynamicPosition2D();
			this.dynamicPosition.init();
		}
		if (this.attachmentsBehaviour == null)
		{
			this.attachmentsBehaviour = new AttachmentsBehaviour2D();
		}
		if (this.state == null)
		{
			this.state = new State();
		}
		if (this.messages == null)
		{
			this.messages = new TextMessage2D();
		}
	}
}
