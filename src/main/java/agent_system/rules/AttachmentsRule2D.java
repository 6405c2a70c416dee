package agent_system.rules;

import agent_system.agent.Agent2D;
import agent_system.global.AgentParser;
import agent_system.global.Direction2D;
import agent_system.global.Direction2DComparator;
import agent_system.global.DirectionDirectory2D;
import agent_system.global.GlobalConstants;
import agent_system.tree.NonPriorityCondition;

import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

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
	 * the comparator used for the TreeMap
	 */
	private static Direction2DComparator comparator = new Direction2DComparator();

	/**
	 * the directions and the expected attachments
	 */
	private TreeMap attachments;


	/**
	 * Constructor <br>
	 * Sets the attachment '*' for all directions.
	 *
	 * @throws InstantiationException if the available directions
	 * 			could not be read
	 */
	public AttachmentsRule2D() throws InstantiationException
	{
		this.attachments = new TreeMap(AttachmentsRule2D.comparator);
		try
		{
			Vector directions = DirectionDirectory2D.getAvailableDirections();
			Iterator iter = directions.iterator();
			while (iter.hasNext())
			{
				this.attachments.put((Direction2D) iter.next(), String.valueOf(GlobalConstants.ATTACHMENT_DONT_CARE));
			}
		}
		catch (Exception e)
		{
			throw new InstantiationException();
		}
	}


	/**
	 * Checks if the given string is an attachment condition.
	 *
	 * @param attachment has the form A[N][W][E][S] (with 'A' at the beginning)
	 * @return true if it is an attachment condition, otherwise false
	 */
	public boolean isAttachmentString(String attachment)
	{
		if (attachment.length() != 5) return false;
		AgentParser p = new AgentParser();
		p.setString(attachment);
		char sign = p.getAndRemoveFirstSign();
		if (sign != GlobalConstants.ATTACHMENT_SIGN) return false;
		while (p.getText().length() > 0)
		{
			sign = p.getAndRemoveFirstSign();
			if (!GlobalConstants.doesRuleAttachmentExist(sign)) return false;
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
		AgentParser p = new AgentParser();
		p.setString(attachment);
		Iterator iter = DirectionDirectory2D.getAvailableDirections().iterator();
		while (iter.hasNext())
		{
			Direction2D dir = (Direction2D) iter.next();
			this.attachments.remove(dir);
			this.attachments.put(dir, String.valueOf(p.getAndRemoveFirstSign()));
		}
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
		Direction2D dir = DirectionDirectory2D.getDirectionToShortcut(shortcut);
		if ((dir == null) || (!this.attachments.containsKey(dir)))
		{
			throw new IllegalArgumentException();
		}
		return ((String) this.attachments.get(dir)).charAt(0);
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
