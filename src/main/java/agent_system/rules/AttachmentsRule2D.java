package agent_system.rules;

import agent_system.agent.Agent2D;
import agent_system.global.Direction2D;
import agent_system.global.DirectionDirectory2D;
import agent_system.global.GlobalConstants;
import agent_system.tree.NonPriorityCondition;

import java.util.Iterator;

/**
 * This class defines a non-priority condition on the attachments of an agent. <br>
 * The condition has the form A[N][W][E][S], each sign being '0' (detached),
 * '1' (attached) or '*' (either).
 *
 * @see agent_system.agent.Attachments2D
 */
public class AttachmentsRule2D extends NonPriorityCondition
{
	/**
	 * the expected attachments, kept in the notation of an attachment behaviour
	 */
	private AttachmentsBehaviour2D attachments;


	/**
	 * Constructor <br>
	 * Sets the attachment '*' for all directions.
	 *
	 * @throws InstantiationException if the available directions
	 * 			could not be read
	 */
	public AttachmentsRule2D() throws InstantiationException
	{
		this.attachments = new AttachmentsBehaviour2D();
	}


	/**
	 * Checks if the given string is an attachment condition.
	 *
	 * @param attachment has the form A[N][W][E][S] (with 'A' at the beginning)
	 * @return true if it is an attachment condition, otherwise false
	 */
	public boolean isAttachmentString(String attachment)
	{
		if ((attachment.length() != 5) || (attachment.charAt(0) != GlobalConstants.ATTACHMENT_SIGN)) return false;
		for (int i = 1; i < attachment.length(); i++)
		{
			if (!GlobalConstants.doesRuleAttachmentExist(attachment.charAt(i))) return false;
		}
		return true;
	}


	/**
	 * Sets the expected attachments.
	 *
	 * @param attachment has the form [N][W][E][S] (without 'A')
	 * @throws IllegalArgumentException if the string is not an attachment condition
	 */
	public void setAttachments(String attachment) throws IllegalArgumentException
	{
		if (!this.isAttachmentString(GlobalConstants.ATTACHMENT_SIGN + attachment))
		{
			throw new IllegalArgumentException();
		}
		this.attachments.setAttachments(attachment);
	}


	/**
	 * Returns the expected attachment for the given shortcut.
	 *
	 * @param shortcut the shortcut of the direction
	 * @return the expected attachment ('0', '1' or '*')
	 * @throws IllegalArgumentException if the shortcut is not known
	 */
	public char getAttachment(String shortcut) throws IllegalArgumentException
	{
		return this.attachments.getAttachment(shortcut);
	}


	/**
	 * This method evaluates the attachment condition for a given agent.
	 *
	 * @param agent 	The agent to check the attachments of.
	 * @return 	true if every attachment matches ('*' matches either), otherwise false.
	 */
	@Override
	public boolean evaluateNonPriorityCondition(Agent2D agent)
		throws IllegalAccessException
	{
		Iterator iter = DirectionDirectory2D.getAvailableDirections().iterator();
		while (iter.hasNext())
		{
			String shortcut = ((Direction2D) iter.next()).getShortcut();
			char attachment = this.getAttachment(shortcut);
			if (attachment != GlobalConstants.ATTACHMENT_DONT_CARE &&
				attachment != agent.getAttachedNeighbours().getAttachment(shortcut))
			{
				return false;
			}
		}
		return true;
	}
}
