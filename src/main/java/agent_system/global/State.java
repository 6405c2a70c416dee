/*
 * Condition that compares an agent's state name against this object's five-character name, which
 * starts as five asterisks until setString replaces it.
 */
package agent_system.global;

import agent_system.RuleCheckerAssistant;
import agent_system.agent.Agent2D;
import agent_system.tree.NonPriorityCondition;

public class State extends NonPriorityCondition {
  
  private String name = "";
  
  public State() {
    String val = String.valueOf( '*' );
    for ( int i = 0; i < 5; i++ ) {
      name = name + val;
    }
  }
  
  
  public void setString( String name ) throws IllegalArgumentException {
    // The name is stored without its leading 'S', so the 'S' is added before checking; "ABCDE"
    // passes as "SABCDE", while "AB%DE" or a four-character name is rejected.
    if ( !isState( String.valueOf( 'S' ) + name )) {
      throw new IllegalArgumentException();
    }
    this.name = name;
  }
  
  
  public boolean isState( String fullName ) {
    // A full name must be exactly six characters, start with 'S' and contain no '%'.
    if (( fullName.length() == 6 ) &&
            ( fullName.charAt( 0 ) == 'S' ) &&
            ( fullName.lastIndexOf( '%' ) == -1 )) {
      return true;
    } else {
      return false;
    }
  }
  
  public String getString() {
    return name;
  }
  
  public boolean evaluateNonPriorityCondition( Agent2D agent ) throws IllegalAccessException {
    String patternString = getString();
    String agentStateString = agent.getState().getString();
    // This state's name serves as the pattern and the agent's current state name as the text
    // matched against it.
    return RuleCheckerAssistant.matchMessages( patternString, agentStateString );
  }
  
}
