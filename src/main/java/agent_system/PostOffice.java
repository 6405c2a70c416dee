package agent_system;

import java.util.ArrayList;

/**
 * This class represents a collection of post messages.
 */
public class PostOffice {
	
	/**
	 * 	A list of post messages 
	 */
	private ArrayList postMessages = new ArrayList();

    public void addMessage(int id, PostMessage message) throws IllegalArgumentException {
        postMessages.add(message);
    }
    
    
    public ArrayList getAllMessages() {
        return postMessages;
    }


    public void clear() {
        postMessages.clear();
    }
}
