package agent_system.rules;

import agent_system.RuleCheckerAssistant;
import agent_system.agent.Agent2D;
import agent_system.global.AgentParser;
import agent_system.global.Direction2D;
import agent_system.global.DirectionDirectory2D;
import agent_system.global.GlobalConstants;
import agent_system.tree.NonPriorityCondition;

import java.util.Iterator;

/**
 * This class represents a condition on a text message that an
 * agent has received from a neighbor in a given direction. <br>
 * The message has the form [M][Shortcut][Message] <br> 
 * There are shortcuts that identify the direction of the message
 * (see DirectionDirectory)
 * 
 * @see agent_system.global.DirectionDirectory2D
 */
public final class TextMessageRule extends NonPriorityCondition
{
	/**
	 * the directory where all directions are stored
	 */
	private static DirectionDirectory2D directory = new DirectionDirectory2D();
	
	/**
	 * the direction the message belongs to
	 */
	private Direction2D direction;
	/**
	 * the message of this rule
	 */
	private String message;
	
    
    /**
	 * Sets the given message
	 * 
	 * @param message has the form [Shortcut][Message]
	 * @throws IllegalArgumentException if the message string to be added
	 * 			is not a message.
	 */
	public void setMessage(String message) throws IllegalArgumentException
	{
		// Callers omit the leading 'M'. "Wteste" is validated as "MWteste".
		if (!this.isMessage('M' + message))
        {
            throw new IllegalArgumentException();
        }
        
        AgentParser p = new AgentParser();
        p.setString(message);
        
        String shortcut = String.valueOf(p.getAndRemoveFirstSign());
        
        // direction is overwritten before the null check, so a failed call leaves it null while
        // message keeps its previous value.
        this.direction = DirectionDirectory2D.getDirectionToShortcut(shortcut);
        
		// A '*' shortcut passes isMessage but is rejected here unless getDirectionToShortcut
		// resolves it.
		if (this.direction == null)
        {
            throw new IllegalArgumentException();
        }
        else
        {
        	this.message = p.getText();
        }
	}


	/**
	 * Checks if the given string is a message
	 *
	 * @param message has the form [MShortcutMessage] (with 'M' at
	 * 				the beginning)
	 * @return true if it is a correct message, otherwise false 
	 */
	public boolean isMessage(String message)
	{
		if (message.length() != 7) return false;
		
		// parse message
		AgentParser p = new AgentParser();
		p.setString(message);
		char sign = p.getAndRemoveFirstSign();
		if (sign != 'M') return false;
		sign = p.getAndRemoveFirstSign();
		// Text that is only asterisks of TEXT_MESSAGE_LENGTH is rejected, even with a valid
		// shortcut.
		if (p.getText().equals(GlobalConstants.getAsteriskString(GlobalConstants.TEXT_MESSAGE_LENGTH))) return false;
        
        // '*' is accepted without a directory lookup, unlike TextMessage2D.isMessage.
        if (sign == '*')
        {
        	return true;
        }
		
		Direction2D dir = null;
        Iterator iter = DirectionDirectory2D.getAvailableDirections().iterator();
		
		while (iter.hasNext())
		{
			dir = (Direction2D) iter.next();
			
			// Only the first character of each direction's shortcut is compared.
			if (dir.getShortcut().charAt(0) == sign) 
                return true;
		}		
		
		return false;
	}
	
    
    /**
     * Returns the direction
     * associated with this rule.
     * 
     * @return
     */
    public Direction2D getDirection()
    {
    	return this.direction;
    }
	
	
    /**
     * Returns the message belonging to this rule.
     * 
     * @return the message belonging to this Rule
     * 			(should have been checked before)
     */
	public String getMessage() throws IllegalArgumentException
	{        
    	return this.message;
	}
	
	
	/**
	 * This method evaluates this message rule for a given agent and 
	 * returns true if the rule is fulfilled, all files must be checked before <br>
	 * 
	 * @param agent 	The agent to calculate the message rule for.
	 * @return 	true if the rule is fulfilled otherwise false.
	 */
	@Override
	public boolean evaluateNonPriorityCondition(Agent2D agent)
	throws IllegalAccessException
	{
        // Requires a successful setMessage, otherwise direction is null here.
        final String shortcut = this.direction.getShortcut();
        
		// Compares this rule's text with the text the agent holds for the same shortcut.
		return RuleCheckerAssistant.matchMessages(this.message,
			agent.getTextMessage(shortcut));	
	} 
}
