package agent_system.rules;

import agent_system.global.AgentParser;
import agent_system.global.Direction2D;
import agent_system.global.Direction2DComparator;
import agent_system.global.DirectionDirectory2D;
import agent_system.global.GlobalConstants;

import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

/**
 * This class represents the attachment behaviour of an action. <br>
 * It has the form A[N][W][E][S], each sign being '0' (stay detached),
 * '1' (stay attached), '*' (as before) or '+' (always attached).
 *
 * @see agent_system.global.GlobalConstants
 */
public class AttachmentsBehaviour2D
{
	/**
	 * the comparator used for the TreeMap
	 */
	private static Direction2DComparator comparator = new Direction2DComparator();

	/**
	 * the directions and the attachment behaviours
	 */
	private TreeMap attachments;


	/**
	 * Constructor <br>
	 * Sets the behaviour '*' (as before) for all directions.
	 *
	 * @throws InstantiationException if the available directions
	 * 			could not be read
	 */
	public AttachmentsBehaviour2D() throws InstantiationException
	{
		this.attachments = new TreeMap(AttachmentsBehaviour2D.comparator);
		try
		{
			Vector directions = DirectionDirectory2D.getAvailableDirections();
			Iterator iter = directions.iterator();
			while (iter.hasNext())
			{
				this.attachments.put((Direction2D) iter.next(), String.valueOf(GlobalConstants.ATTACHMENT_STAY_LIKE_BEFORE));
			}
		}
		catch (Exception e)
		{
			throw new InstantiationException();
		}
	}


	/**
	 * Checks if the given string is an attachment behaviour.
	 *
	 * @param attachment has the form A[N][W][E][S] (with 'A' at the beginning)
	 * @return true if it is an attachment behaviour, otherwise false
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
			if (!GlobalConstants.doesAttachmentBehaviourExist(sign)) return false;
		}
		return true;
	}


	/**
	 * Sets the attachment behaviours.
	 *
	 * @param attachment has the form [N][W][E][S] (without 'A')
	 * @throws IllegalArgumentException if the string is not an attachment behaviour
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
	 * Returns the attachment behaviour for the given shortcut.
	 *
	 * @param shortcut the shortcut of the direction
	 * @return the attachment behaviour ('0', '1', '*' or '+')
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
}
