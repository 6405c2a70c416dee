/*
 * Checks the single-character validators in GlobalConstants by pairing characters each one must
 * reject with characters it must accept.
 */
package agent_system.global;

import junit.framework.TestCase;

public class GlobalConstantsTest extends TestCase {
  
  public void testDoesNeighbourDenoteExist() {
    assertFalse( GlobalConstants.doesNeighbourDenoteExist( 'f' ));
    assertTrue( GlobalConstants.doesNeighbourDenoteExist( '0' ));
    assertTrue( GlobalConstants.doesNeighbourDenoteExist( '1' ));
    assertTrue( GlobalConstants.doesNeighbourDenoteExist( '*' ));
  }
  
  public void testDoesPriorityExist() {
    assertFalse( GlobalConstants.doesPriorityExist('G') );
    assertTrue( GlobalConstants.doesPriorityExist('<') );
    assertTrue( GlobalConstants.doesPriorityExist('=') );
    assertTrue( GlobalConstants.doesPriorityExist('*') );
  }
  
  public void testDoesAgentAttachmentExist() {
    assertFalse( GlobalConstants.doesAgentAttachmentExist('h') );
    assertTrue( GlobalConstants.doesAgentAttachmentExist('0') );
    assertTrue( GlobalConstants.doesAgentAttachmentExist('1') );
    // Unlike the neighbour, priority, rule-attachment and behaviour checks, agent attachment must
    // reject '*'.
    assertFalse( GlobalConstants.doesAgentAttachmentExist('*') );
  }
  
  public void testDoesRuleAttachmentExist() {
    assertFalse( GlobalConstants.doesRuleAttachmentExist('h') );
    assertTrue( GlobalConstants.doesRuleAttachmentExist('0') );
    assertTrue( GlobalConstants.doesRuleAttachmentExist('1') );
    assertTrue( GlobalConstants.doesRuleAttachmentExist('*') );
  }
  
  public void testDoesAttachmentBehavoirExist() {
    assertFalse( GlobalConstants.doesAttachmentBehaviourExist('h') );
    assertTrue( GlobalConstants.doesAttachmentBehaviourExist('0') );
    assertTrue( GlobalConstants.doesAttachmentBehaviourExist('1') );
    assertTrue( GlobalConstants.doesAttachmentBehaviourExist('*') );
    // '+' is tested only against attachment behaviour, which must accept it.
    assertTrue( GlobalConstants.doesAttachmentBehaviourExist('+') );
  }
  
  public void testDoesNumberComparerExist() {
    assertFalse( GlobalConstants.doesNumberComparerExist('H') );
    assertTrue( GlobalConstants.doesNumberComparerExist('<') );
    assertTrue( GlobalConstants.doesNumberComparerExist('>') );
    assertTrue( GlobalConstants.doesNumberComparerExist('=') );
    
  }
  
  public void testIsSign() {
    // Among the characters tested, isSign accepts only '+' and '-'.
    assertTrue( GlobalConstants.isSign('+'));
    assertTrue( GlobalConstants.isSign('-'));
    assertFalse( GlobalConstants.isSign('#'));
    assertFalse( GlobalConstants.isSign('d'));
  }

}
