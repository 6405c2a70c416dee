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
 * This class represents a text message that may be stored
 * within an agent and sent to another agent <br>
 * This implementation provides a text message for each
 * neighbor in each direction. <br>
 * The message has the form [M][Shortcut][Message] <br> 
 * There are shortcuts that identify the receiver of the message
 * (see DirectionDirectory)
 * 
 * @see agent_system.global.DirectionDirectory2D
 */
public final class TextMessage2D
{
	/**
	 * the directory where all directions are stored
	 */
	private static DirectionDirectory2D directory = new DirectionDirectory2D();
	/**
	 * the comparator used for the TreeMap <br>
	 */
	private static Direction2DComparator comparator = 
		new Direction2DComparator();
	
	/**
	 * the directions and associated messages
	 */
	private TreeMap messages;
	
	
	/**
	 * Constructor <br>
	 * Generates the TreeMap lists
	 * 
	 * @throws InstantiationException if the available directions
	 * 			could not be read
	 */
	public TextMessage2D() throws InstantiationException
	{
		// Keys are Direction2D ordered by the shared comparator, so lookups depend on that
		// comparator, not on equals.
		this.messages = new TreeMap(TextMessage2D.comparator);
		this.messages.clear();
		
		try
		{
			// Every available direction starts mapped to an empty string, so getMessage on a known
			// shortcut returns "" until a message is added.
			Vector directions = DirectionDirectory2D.getAvailableDirections();
			
			// initialize messages
			Iterator iter = directions.iterator();
			while (iter.hasNext())
			{
				this.messages.put((Direction2D) iter.next(),"");
			}		
		}
		catch (Exception e)
		{
			// Any failure while reading directions becomes an InstantiationException, and the
			// cause is dropped.
			throw new InstantiationException();
		}
	}
	
	
	/**
	 * Adds a given message to list of messages,
	 * if it is correct.
	 * 
	 * @param message has the form [Shortcut][Message]
	 * @throws IllegalArgumentException if the message string to be added
	 * 			is not a message.
	 */
	public void addMessage(String message) throws IllegalArgumentException
	{
		// Callers pass the message without its leading 'M', and isMessage needs the full form.
		// "Wteste" is checked as "MWteste".
		if (this.isMessage('M' + message) == null)
        {
            throw new IllegalArgumentException();
        }
        
        AgentParser p = new AgentParser();
        p.setString(message);
        
        // The first character is the shortcut and the rest is the stored text: "Wteste" gives
        // shortcut "W" and text "teste".
        String shortcut = String.valueOf(p.getAndRemoveFirstSign());
        
        Direction2D dir = DirectionDirectory2D.getDirectionToShortcut(shortcut);
        
		// remove old mapping for direction
        if (dir != null && this.messages.containsKey(dir))
        {
            this.messages.remove(dir);
            
            // add new mapping for direction
            this.messages.put(dir,p.getText());
        }
        else
        {
            throw new IllegalArgumentException();
        }
	}

    
	/**
	 * Checks if the given string is a message
	 *
	 * @param message has the form [MShortcutMessage] (with 'M' at
	 * 				the beginning)
	 * @return the direction associated with the receiver of the message
	 * 			if it is a message, null otherwise 
	 */
	public Direction2D isMessage(String message)
	{
		// The full form is 'M', one shortcut character and five text characters, as in "MWteste".
		if (message.length() != 7) return null;
		
		// parse message
		AgentParser p = new AgentParser();
		p.setString(message);
		char sign = p.getAndRemoveFirstSign();
		if (sign != 'M') return null;
		sign = p.getAndRemoveFirstSign();
		// Text that is only asterisks of TEXT_MESSAGE_LENGTH is rejected.
		if (p.getText().equals(GlobalConstants.getAsteriskString(GlobalConstants.TEXT_MESSAGE_LENGTH))) return null;
		
		Direction2D dir = null;
        // Only the first character of each direction's shortcut is compared. The first matching
        // direction is returned.
        Iterator iter = DirectionDirectory2D.getAvailableDirections().iterator();
		
		while (iter.hasNext())
		{
			dir = (Direction2D) iter.next();
			
			if (dir.getShortcut().charAt(0) == sign) 
                return dir;
		}		
		
		return null;
	}
	
	
	/**
	 * Gets the message to the given shortcut.
	 * The shortcuts are checked if they are correct.
     * The direction (front, back, etc.) is determined only by the shortcut
     * string. <br>
	 * 
	 * @param shortcut 	the shortcut (associated with a direction)
	 * 					of the message to be read.
     * 
	 * @return 			the message if shortcut was correct.
	 * 
	 * @see agent_system.global.DirectionDirectory2D
	 */
    public String getMessage(String shortcut) throws IllegalArgumentException
    {
        // An unknown shortcut throws rather than returning null or an empty string.
        Direction2D dir = DirectionDirectory2D.getDirectionToShortcut(shortcut);
        
        if (dir != null && this.messages.containsKey(dir))
        {
            return (String) this.messages.get(dir);
        }
        else
        {
            throw new IllegalArgumentException();
        }
    }
}
