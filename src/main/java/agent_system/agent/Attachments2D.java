package agent_system.agent;

import agent_system.global.AgentParser;
import agent_system.global.Direction2D;
import agent_system.global.Direction2DComparator;
import agent_system.global.DirectionDirectory2D;
import agent_system.global.GlobalConstants;

import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Holds one sign per direction from the shared directory, each stored as a one-character string.
 * Every direction is put in at construction, so a lookup by a known direction never returns null.
 */
public class Attachments2D {
    // the direction directory
    private static DirectionDirectory2D directory = new DirectionDirectory2D();
    // the direction comparator
    private static Direction2DComparator comparator = new Direction2DComparator();
    // the tree that stores the attachments of the agent
    private TreeMap attachments;

    // constructor
    public Attachments2D() throws InstantiationException {
        // create new tree
        attachments = new TreeMap(comparator);
        attachments.clear();
        try {
            // store all available directions in the tree
            // and set them to 0 (non connected) at the beginning
            Vector directions = directory.getAvailableDirections();
            Iterator iter = directions.iterator();
            while (iter.hasNext()) {
                attachments.put((Direction2D)iter.next(), String.valueOf('0'));
            }
        } catch(Exception e) {
            // Any failure while filling the map, such as one from the directory, is reported only
            // as a bare InstantiationException; the cause is not kept.
            throw new InstantiationException();
        }
    }

    // checks if a string of attachments is valid
    // (starts with 'A' and is followed by four valid attachment signs)
    public boolean isAttachmentString(String attachment) {
        // create new parser and set the attachment string
        AgentParser p = new AgentParser();
        p.setString(attachment);
        // read first sign
        char sign = p.getAndRemoveFirstSign();
        // first sign must be an 'A' and four signs must follow
        if ((sign != 'A') || (p.getText().length() != GlobalConstants.NUM_OF_DIRECTIONS_2D))
            return false;
        // now we have the attachments in the string and not the 'A'
        String test = attachment.substring(1);
        // test starts as everything after the 'A' and then follows the parser text, so each
        // remaining sign is checked once, e.g. "A0011" checks 0, 0, 1, 1.
        while (test.length()>0) {
            // read next sign
            sign = p.getAndRemoveFirstSign();
            // check if the attachment is allowed
            if (!GlobalConstants.doesAgentAttachmentExist(sign))
                return false;
            // read everything after the sign
            test = p.getText();
        }    
        return true;
    }    
    
    // sets all attachments from a given attachment string (without the 'A' before the string)
    public void setAttachments(String attachment) throws IllegalArgumentException {
        // The 'A' is added only for validation; the parser below reads the bare signs. The i-th
        // sign goes to the i-th direction in directory order, the same order getAttachments
        // writes, so the two round-trip.
        if (!this.isAttachmentString(String.valueOf('A') + attachment))
            throw new IllegalArgumentException();
        // create new parser and set the attachment string
        AgentParser p = new AgentParser();
        p.setString(attachment);
        // get all available directions
        Vector directions = directory.getAvailableDirections();
        // iterate through all available directions
        Iterator iter = directions.iterator();
        while (iter.hasNext()) {
            Direction2D dir = (Direction2D)iter.next();
            // remove from tree
            attachments.remove(dir);
            // and store the next sign in the tree
            attachments.put(dir, String.valueOf(p.getAndRemoveFirstSign()));
        }
    }

    // sets the attachment for a given shortcut
    public void setAttachment(String shortcut, char attachment) throws IllegalArgumentException {
        // check if attachment is valid and if the direction exists
        if (!GlobalConstants.doesAgentAttachmentExist(attachment) || !directory.doesDirectionToShortcutExist(shortcut))
            throw new IllegalArgumentException();
        // Both checks run before this, so an invalid call leaves the map unchanged.
        Direction2D dir = directory.getDirectionToShortcut(shortcut);
        // clear
        attachments.remove(dir);
        // put the attachment
        attachments.put(dir, String.valueOf(attachment));
    }

    // returns the string for all attachments (without the 'A' before the string)
    public String getAttachments() {
        String att = "";
        Iterator iter = directory.getAvailableDirections().iterator();
        while (iter.hasNext()) {
            Direction2D dir = (Direction2D)iter.next();
            att += attachments.get(dir);
        }
        return att;
    }

    // returns the attachment for a given shortcut
    public char getAttachment(String shortcut) throws IllegalArgumentException {
        // An unknown shortcut yields a null direction and ends in IllegalArgumentException.
        Direction2D dir = directory.getDirectionToShortcut(shortcut);
        if ((dir == null) || (!attachments.containsKey(dir))) 
            throw new IllegalArgumentException();
        return ((String)(attachments.get(dir))).charAt(0);
    }

    // checks if an agent is not connected to another one
    public boolean standAlone() {
        // Only the sign '1' counts as attached; any other sign is treated as not connected.
        Vector directions = directory.getAvailableDirections();
        Iterator iter = directions.iterator();
        while (iter.hasNext())
            if (((String)attachments.get(iter.next())).charAt(0) == '1')
                return false;
        return true;
    }    

}
