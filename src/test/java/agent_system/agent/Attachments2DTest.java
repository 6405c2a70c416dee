package agent_system.agent;

import junit.framework.TestCase;

/**
 * Each test gets a fresh Attachments2D from setUp, so the static field carries no state between
 * tests.
 */
public class Attachments2DTest extends TestCase {
    private static Attachments2D att;
    
    private static String shortcutWrong = "A", shortcutN = "N", shortcutW = "W", shortcutE = "E", shortcutS = "S";
    /**
     * Sign strings keep the leading 'A'; tests strip it with substring(1) before calling
     * setAttachments.
     */
    private static String attWrong1 = "D", attWrong2 = "d0010", att1 = "A0011", att2 = "A0100", att3 = "A0000";
    /**
     * Expected signs for att1 "A0011": N and W not attached, E and S attached.
     */
    private static char attWrong = '*', attN = '0', attW = '0', attE = '1', attS = '1';
    
    @Override
    public void setUp() {
        try { att = new Attachments2D(); } catch(InstantiationException e) {assertFalse(true);}
    }
    
    public void testIsAttachmentString() {   
        // test a wrong string that starts with no A
        assertFalse(att.isAttachmentString(attWrong1));
        // check a correct string
        assertTrue(att.isAttachmentString(att1));
    }
    
    public void testSetAttachments() {
        // set a wrong attachment
        try {att.setAttachments(attWrong1);} catch (IllegalArgumentException e) {assertTrue(true);}    
        // "d0010" gives five signs after the added 'A', one more than the four directions, so the
        // length check rejects it.
        try {att.setAttachments(attWrong2);} catch (IllegalArgumentException e) {assertTrue(true);}   
        // test to set all attachments
        try {
            att.setAttachments(this.att1.substring(1));
            // charAt(4) is the last sign of "A0011", '1', expected under S.
            assertEquals(att1.charAt(4), att.getAttachment(shortcutS));
        } catch (IllegalArgumentException e) {assertTrue(false);}
    }
    
    public void testSetAttachment() {
        // set wrong shortcut
        try {att.setAttachment(shortcutWrong, attE);} catch (IllegalArgumentException e) {assertTrue(true);}
        // set wrong sign
        try {att.setAttachment(shortcutN, attWrong);} catch (IllegalArgumentException e) {assertTrue(true);}
        // set correct shortcut and sign
        try {
            att.setAttachment(shortcutE, attE); 
            assertEquals(attE, att.getAttachment(shortcutE));
        } catch (IllegalArgumentException e) {assertTrue(false);}
    }

    public void testGetAttachments() {
        try {
            att.setAttachments(this.att1.substring(1));
        } catch (IllegalArgumentException e) {assertTrue(false);}
        assertEquals(att1.substring(1), att.getAttachments());
    }
    
    public void testGetAttachment() {
        // set all attachments and try to get attachment for a wrong shortcut
        try {
            att.setAttachments(this.att1.substring(1));
            // "A" is no direction shortcut, so this throws before assertEquals runs; the
            // attachments set above remain for the checks below.
            assertEquals(attN, att.getAttachment(shortcutWrong));
        } catch (IllegalArgumentException e) {assertTrue(true);}
        // try to get all attachments and check if they are correct
        // the attachments with shortcut E and S have 1 and all the others 0
        assertEquals(attN, att.getAttachment(shortcutN));        
        assertEquals(attW, att.getAttachment(shortcutW));        
        assertEquals(attE, att.getAttachment(shortcutE));        
        assertEquals(attS, att.getAttachment(shortcutS));        
    }    
    
    public void testStandAlone() {   
        // agent is first attached
        att.setAttachments(this.att1.substring(1));
        assertFalse(att.standAlone());
        // then attached in another direction
        att.setAttachments(this.att2.substring(1));
        // "0100" still has one '1', so the agent is attached; "0000" below has none.
        assertFalse(att.standAlone());
        // now the agent is stand alone
        att.setAttachments(this.att3.substring(1));
        assertTrue(att.standAlone());
    }  
    

}
