package agent_system;

import agent_system.global.Direction2D;
import agent_system.global.Position2D;

/**
 * This class represents a post message and its content, which will be send by a 
 * post action. It represents the ID of the agent, its view direction, the
 * post channel, the post position and the message
 * itself as well as the conditional number-assignment (i.e. =2).
 */
public class PostMessage {

	/**
	 * The id of the agent, which has sent the post action
	 */
	private int id;
	
	/**
	 * The view direction of the agent, which has sent the post action
	 */
	private Direction2D direction;
	
	/**
	 * The channel of the posted message
	 */
	private int channel = -1;
	
	/**
	 * The position, to which the agent has sent the post message
	 */
	private Position2D position = new Position2D();
	
	/**
	 * The posted message
	 */
	private String message;
	
	/**
	 * The conditional number-assignment-value, which has been sent 
	 * as message value (i.e. "=3" or ">8")
	 */
	private int value = -2147483647;
	
    public void setId(int id) {
        this.id = id;
    }
    

    public void setDirection(Direction2D direction) {
        this.direction = direction;
    }
    

    public void setChannel(int channel) throws IllegalArgumentException {
        if (channel == 1 || channel == 2 || channel == 3 || channel == 4
                || channel == 5 || channel == 6
                || channel == 7 || channel == 8) {
            this.channel = channel;
        } else {
            throw new IllegalArgumentException();
        }
    }
    

    public void setPosition(Position2D position) {
        this.position = position;
    }
    
    
    public void setMessage(String message) {
        this.message = message;
    }
    

    public void setValue(int value) {
        this.value = value;
    }
    

    public int getId() { 
        return this.id;
    }
    
    
    public Direction2D getDirection() { 
        return this.direction;
    }
    

    public int getChannel() { 
        return this.channel;
    }
    
   
    public Position2D getPosition() { 
        return this.position;
    }
    

    public String getMessage() {
        return message;
    }
    

    public int getValue() {
        return value;
    }
}
