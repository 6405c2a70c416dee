/*
 * Carries out the effects of a matched rule on one agent in a 2D grid: attach and detach links to
 * neighbours, state rewrites, integer calculations and outgoing messages. Every direction-based
 * loop walks DirectionDirectory2D.getAvailableDirections() in its own order, so the Boolean list
 * built by getAgentsToAttach lines up index by index with the loop in attachAgents. Attachment
 * changes are made on both agents, using the complement direction on the neighbour, and each
 * touched agent is registered with Commander.agentManager as changed. Calculation results go
 * either to an own counter or, through Commander.postOffice, to a neighbour as a numeric message
 * on a channel.
 */
package agent_system;

import agent_system.agent.Agent2D;
import agent_system.global.AgentParser;
import agent_system.global.CounterDirectory;
import agent_system.global.Direction2D;
import agent_system.global.DirectionDirectory2D;
import agent_system.global.DynamicPosition2D;
import agent_system.global.GlobalConstants;
import agent_system.global.Position2D;
import agent_system.global.State;
import agent_system.rules.Action2D;
import agent_system.rules.AttachmentsBehaviour2D;
import agent_system.rules.Calculation;
import agent_system.rules.TextMessage2D;

import java.util.ArrayList;
import java.util.Iterator;

// Helper for the rule performer: attachments, state changes, calculations and messages of an agent
public class RulePerformerAssistant {
  
  // compute array of booleans, looking alike the directory-list, and collect all agents which should be brought ready to be attached (or are already attached)
  public ArrayList getAgentsToAttach(AttachmentsBehaviour2D attachmentBehaviour, Agent2D agent){
    ArrayList agentsToAttach = new ArrayList();
    Iterator iter = DirectionDirectory2D.getAvailableDirections().iterator();
    while (iter.hasNext()){
      String shortcut = ((Direction2D) iter.next()).getShortcut();
      char behaviour = attachmentBehaviour.getAttachment(shortcut);
      char attachment = agent.getAttachedNeighbours().getAttachment(shortcut);
      if ((behaviour == '1') || ((behaviour == '*') && (attachment == '1'))){
        agentsToAttach.add(new Boolean(true));
      }
      else{
        agentsToAttach.add(new Boolean(false));
      }
    }
    return agentsToAttach;
  }
  
  /**
   * Only checks and reports; nothing is changed. '+' marks a direction that must already be
   * attached, so each such direction still showing '0' produces one warning, which is also put
   * into the warning history.
   */
  public void checkDirectionsAlwaysToAttach(AttachmentsBehaviour2D attachmentsBehaviour, Agent2D agent){
    Iterator iter = DirectionDirectory2D.getAvailableDirections().iterator();
    while (iter.hasNext()){
      String shortcut = ((Direction2D) iter.next()).getShortcut();
      char behaviour = attachmentsBehaviour.getAttachment(shortcut);
      char attachment = agent.getAttachedNeighbours().getAttachment(shortcut);
      
      if (behaviour == '+' && attachment == '0'){
        String warning = "ATTACH, '+', but is not attached: to agent " + agent.getId() + 
        " the " + DirectionDirectory2D.getDirectionToShortcut(shortcut).getDesignation() +
        " neighbour isn't attached!";
        printAndStoreWarning(warning);
      }
    }
  }
  
  /**
   * Detaches every direction whose behaviour is not '+', which includes '1' and '*'. Those
   * directions are attached again only if attachAgents is called afterwards with a list that marks
   * them true.
   */
  public void detachAgents(Action2D action, Agent2D agent) throws java.lang.InstantiationException {
    AttachmentsBehaviour2D attachmentsBehaviour = action.getAttachmentsBehaviour();
    
    // detach the agents (cancel attach-link on both sides!)
    Iterator iter = DirectionDirectory2D.getAvailableDirections().iterator(); 
    while (iter.hasNext()){
      Direction2D dir = ((Direction2D) iter.next());
      String shortcut = dir.getShortcut();
      char behaviour = attachmentsBehaviour.getAttachment(shortcut);
      if(behaviour != '+'){
        detachAgent(agent, action, dir);
      }
    }
  }
  
  /**
   * directionsToAttach is read by position, so it must have at least one entry per available
   * direction, in the same iteration order used by getAgentsToAttach; a shorter list makes
   * get(index) throw.
   */
  public void attachAgents(ArrayList directionsToAttach, Action2D action, Agent2D agent) throws java.lang.InstantiationException {
    int index = 0;
    Iterator iter = DirectionDirectory2D.getAvailableDirections().iterator(); 
    while (iter.hasNext()){
      Direction2D dir = ((Direction2D) iter.next());
      // attach every agent as the directionsToAttach-array tells
      if(((Boolean) directionsToAttach.get(index)).booleanValue()){
        attach(dir, agent);
      }
      index++;
    }
  }
  
  /**
   * Merges the rule's state pattern into the agent's state char by char: a '*' keeps the old char,
   * anything else replaces it. For example, pattern "1*0" over old state "011" gives "010". The
   * pattern and the current state must both have at least STATE_LENGTH chars. The new value is
   * written in every case, including an all-'*' pattern, which leaves the state as it was.
   */
  public void storeState(State state, Agent2D agent){
    String pattern = state.getString();
    String newValue = "";
    for (int i = 0; i < GlobalConstants.STATE_LENGTH; i++){
      if (pattern.charAt(i) != '*'){
        newValue = newValue + pattern.charAt(i);
      }
      else{ // keep previous value
        newValue = newValue + agent.getState().getString().charAt(i);
      }
    }
    if (newValue.equals(GlobalConstants.getAsteriskString(GlobalConstants.STATE_LENGTH))){
      // do nothing for agent
    }
    agent.getState().setString(newValue);
  }
  
  /**
   * Runs the calculations in list order. A failure in one is reported and the loop goes on with
   * the next, so earlier results stay stored even when a later one fails. A failed consistency
   * check only adds a warning; calculate still runs, and its exceptions decide whether an error is
   * reported.
   */
  public void performCalculations(ArrayList calculations, Agent2D agent) throws java.lang.InstantiationException {
  // execute each calculation on agent ...
    for (int i = 0; i < calculations.size(); i++){
      Calculation cal = (Calculation) calculations.get(i);
      
      // check if operators and operands are well defined...
      if (!checkConsistency(cal)){
        String warning = agent.getId() +  "Computation: Unknown operator or operand at agent " + agent.getId();
        printAndStoreWarning(warning);
      }
      
      try {
        calculate(agent,cal);
      }
      catch (java.lang.IllegalArgumentException iae){
         // numeric value couldn't be parsed
        String error = "Computation: invalid value on agent " + agent.getId();
        printAndStoreError(error);
      }
      catch (agent_system.exception.CalculationOverflowException coe){
        printAndStoreError(coe.getMessage());
      }
      catch (java.lang.Error e){ // divide by 0
        printAndStoreError("Computation: Division by zero on numeric comparison at agent " + agent.getId());
      }
    }
  }
  
  /**
   * Sends one text message per direction whose text is not made up only of '*'. The receiver
   * position is the agent position plus the direction offset, so an agent at (3,4) sending along
   * an offset of (1,0) targets (4,4). Messages are queued under the sender's id.
   */
  public void sendMessages(TextMessage2D messages, Agent2D agent){
    Iterator iter = DirectionDirectory2D.getAvailableDirections().iterator(); 
    while (iter.hasNext()){
      Direction2D dir = ((Direction2D) iter.next());
      String shortcut = dir.getShortcut();
      String message = messages.getMessage(shortcut);
      String asteriskString = GlobalConstants.getAsteriskString(message.length());
      if (!message.equals(asteriskString)){
        PostMessage postMessage = new PostMessage();
        postMessage.setMessage(message);
        postMessage.setDirection(dir);
        postMessage.setId(agent.getId());
        
        Position2D receiverPos = new Position2D();
        receiverPos.setPosition(agent.getPosition().getX() + dir.getXOffset(),agent.getPosition().getY() + dir.getYOffset());
        postMessage.setPosition(receiverPos);
        
        Commander.postOffice.addMessage(agent.getId(), postMessage);
      }
    }
  }
  
  /**
   * Looks up the neighbour in dir. Off-grid positions only produce a warning and leave foundAgent
   * null, so nothing changes. The link is cleared on both sides only when the neighbour has at
   * least one attachment; both agents are marked as changed before their attachment chars are set.
   */
  private void detachAgent(Agent2D agent, Action2D action, Direction2D dir) throws java.lang.InstantiationException{
    String shortcut = dir.getShortcut();
    Agent2D foundAgent = null;
    try{
      foundAgent = findNeighboredAgent(agent, dir);
    }
    catch(agent_system.exception.PosOutOfRangeException pore){
      String warning = "Try to detach agent " + agent.getId() + " at " + agent.getPosition().getX() + "," + agent.getPosition().getY() + ", with another one out of universe!";
      Commander.printWarning(warning);
    }
    if(foundAgent != null){
      if(!foundAgent.getAttachedNeighbours().getAttachments().equals(GlobalConstants.getNotAttachedString())){
        Commander.agentManager.addAgentToChanged(agent);
        agent.getAttachedNeighbours().setAttachment(shortcut, '0');
        
        Commander.agentManager.addAgentToChanged(foundAgent);
        // now detach also in reverse direction
        String complementShortcut = DirectionDirectory2D.getComplemtenDirectionToShortcut(shortcut).getShortcut();
        foundAgent.getAttachedNeighbours().setAttachment(complementShortcut, '0');
      }
    }
  }
  
  /**
   * Looks up the agent at its own position and the neighbour at the offset position, each in its
   * own try block, so one lookup failing leaves only that reference null. When both are found, '1'
   * is set on the agent for dir and on the neighbour for the complement direction, so both sides
   * of the link agree.
   */
  private void attach(Direction2D dir, Agent2D agent) throws java.lang.InstantiationException {
    String shortcut = dir.getShortcut();
    Position2D findPos1 = new Position2D();
    Position2D findPos2 = new Position2D();
    
    findPos1.setPosition(agent.getPosition().getX(), agent.getPosition().getY());
    findPos2.setPosition(agent.getPosition().getX() + dir.getXOffset(), agent.getPosition().getY() + dir.getYOffset());
    
    Agent2D foundAgent1 = null;
    Agent2D foundAgent2 = null;
    
    try{
      foundAgent1 = Commander.agentManager.getAgentToPosition(findPos1);
    }
    catch(agent_system.exception.PosOutOfRangeException pore){
      String warning = "Try to attach agent " + agent.getId() + " at " + findPos1.getX() + "," + findPos1.getY() + ", which is out of universe";
      Commander.printWarning(warning);
    }
    try{
      foundAgent2 = Commander.agentManager.getAgentToPosition(findPos2);
    }
    catch(agent_system.exception.PosOutOfRangeException pore){
      String warning = "Try to attach agent " + agent.getId() + " at " + findPos1.getX() + "," + findPos1.getY() + 
      " with agent at position " + findPos2.getX() + "," + findPos2.getY() + ", which is out of universe";
      Commander.printWarning(warning);
    }
    // there are agents to attach
    if(foundAgent1 != null && foundAgent2 != null){
      Commander.agentManager.addAgentToChanged(foundAgent1);
        // set attachment-char '1' on both sides 
        // set agents that they are attached! 
      foundAgent1.getAttachedNeighbours().setAttachment(shortcut, '1');
      
      Commander.agentManager.addAgentToChanged(foundAgent2);
      String complementShortcut = DirectionDirectory2D.getComplemtenDirectionToShortcut(shortcut).getShortcut();
      foundAgent2.getAttachedNeighbours().setAttachment(complementShortcut, '1');
    }
    else{// not every condition for attachment is matching
      if(foundAgent1 != null){
        Commander.agentManager.addAgentToChanged(foundAgent1);
        foundAgent1.getAttachedNeighbours().setAttachment(shortcut, '0');
      }
      if (foundAgent2 != null){
        Commander.agentManager.addAgentToChanged(foundAgent2);
        String complementShortcut = DirectionDirectory2D.getComplemtenDirectionToShortcut(shortcut).getShortcut();
        foundAgent2.getAttachedNeighbours().setAttachment(complementShortcut, '1');
      }
    }
  }
  
  /**
   * Checks each operand against four accepted forms, in this order: a leading direction shortcut
   * (a message value), a known counter, a plain number, or a neighbour counter reference. The
   * result must be direction-prefixed or a known counter. Operands and result must be non-empty,
   * since substring(0,1) is taken first. A direction prefix is accepted without checking the
   * channel text after it.
   */
  private boolean checkConsistency(Calculation cal){
    String firstOperand = cal.getFirstOperand();
    String secondOperand = cal.getSecondOperand();
    String resultString = cal.getResult();
    
    // check first operand
    if (!DirectionDirectory2D.doesDirectionToShortcutExist(firstOperand.substring(0,1))){
      if(!CounterDirectory.doesCounterExist(firstOperand)){
        if (checkNumber(firstOperand)){
          
        }
        else{
          if (!checkNeighbourCounter(firstOperand)){
            return false;
          }
        }
      }
    }
    // check second operand
    if (!DirectionDirectory2D.doesDirectionToShortcutExist(secondOperand.substring(0,1))){
      if(!CounterDirectory.doesCounterExist(secondOperand)){
        if (checkNumber(secondOperand)){
          
        }
        else{
          if (!checkNeighbourCounter(secondOperand)){
            return false;
          }
        }
      }
    }
    // check result
    if (!DirectionDirectory2D.doesDirectionToShortcutExist(resultString.substring(0,1))){
      if(!CounterDirectory.doesCounterExist(resultString)){
        return false; // even a calculation to a 'neighboured' counter doesn't work
      }
    }
    // check if operator exists...
    if (!GlobalConstants.doesCalculationExist(cal.getOperator())){
      return false;
    }
    return true;
  }

  /**
   * Evaluates the operation, then routes the int result to a message or a counter. Exceptions from
   * either step are passed on to performCalculations.
   */
  private void calculate(Agent2D agent, Calculation cal) throws java.lang.IllegalArgumentException, agent_system.exception.CalculationOverflowException, java.lang.InstantiationException{
    int result = -1;
    String firstOperand = cal.getFirstOperand();
    String secondOperand = cal.getSecondOperand();
    String resultString = cal.getResult();
    
    result = calc(agent,cal,firstOperand,secondOperand);
    
    sendMessages(agent,resultString,result);
  }

  /**
   * Resolves both operands through getValue before the operator is applied, so a bad operand fails
   * even for an unknown operator. int arithmetic wraps on overflow; range limits are checked
   * later, when the result is routed. '/' truncates toward zero, so -7 / 2 gives -3.
   */
  private int calc(Agent2D agent, Calculation cal, String firstOperand, String secondOperand) throws java.lang.IllegalArgumentException{
    int result = -1;

    int val1 = getValue(firstOperand, agent);
    int val2 = getValue(secondOperand, agent);  
    switch (cal.getOperator()){
      case '+': result = val1 + val2;
                break;
      case '-': result = val1 - val2;
                break;
      case '*': result = val1 * val2;
                break;
      case 'M': result = modulo(val1, val2);
                break;
      case '/': if (val2 == 0){
                  throw new java.lang.Error();
                }
                result = val1 / val2;
                break;
      case 'A': result = max(val1, val2);
                break;
      case 'I': result = min(val1, val2);
                break;
      default: throw new java.lang.IllegalArgumentException();
    }
    return result;
  }
  
  /**
   * A leading direction shortcut sends the result to the neighbour in that direction, with the
   * channel number parsed from the rest of resultString; otherwise the name must be a counter of
   * this agent. In both branches the value is queued or stored before the range check, so an
   * out-of-range result is still delivered or kept and is also reported as overflow.
   */
  private void sendMessages(Agent2D agent, String resultString, int result) throws java.lang.IllegalArgumentException, 
  agent_system.exception.CalculationOverflowException, java.lang.InstantiationException {
    if (DirectionDirectory2D.doesDirectionToShortcutExist(resultString.substring(0,1))){
      Position2D receiverPos = new Position2D();
      Direction2D dir = DirectionDirectory2D.getDirectionToShortcut(resultString.substring(0,1));
      receiverPos.setPosition(agent.getPosition().getX() + dir.getXOffset(), agent.getPosition().getY() + dir.getYOffset());
      AgentParser p = new AgentParser();
      p.setString(resultString.substring(1));
      PostMessage postMessage = new PostMessage();
      postMessage.setId(agent.getId());
      postMessage.setDirection(dir);
      postMessage.setChannel(p.getNumber());
      postMessage.setPosition(receiverPos);
      postMessage.setValue(result);
      
      Commander.postOffice.addMessage(agent.getId(), postMessage);
      if ((result > GlobalConstants.MAX_NUM_MESSAGE) || (result < GlobalConstants.MIN_NUM_MESSAGE)){
        throw new agent_system.exception.CalculationOverflowException("Computation overflow on agent " + agent.getId() + "; result for agent in " + resultString);      
      }
    }
    else if(CounterDirectory.doesCounterExist(resultString)){
      Commander.agentManager.addAgentToChanged(agent);
      agent.setCounter(resultString, result);
      if ((result > GlobalConstants.MAX_COUNTER) || (result < GlobalConstants.MIN_COUNTER)){
        throw new agent_system.exception.CalculationOverflowException("Computation overflow on agent " + agent.getId() + "; result for counter " + resultString);
      }
    }
    else{ // neither a message direction nor a known counter
      throw new IllegalArgumentException();
    }
  }
  
  private boolean checkNumber(String string){
    AgentParser parser = new AgentParser();
    if(!parser.isNumber(string)){
      return false;
    }
    return true;
  }
  
  /**
   * Accepts text made of two comma-terminated parts followed by 'C', '0' and a rest; 'C' plus that
   * rest must name a known counter. The two position parts are not validated here; getValue checks
   * them as a dynamic position.
   */
  private boolean checkNeighbourCounter(String string){
    // substrings divided by ','
    AgentParser parser = new AgentParser();
    parser.setString(string);
    if(!parser.containsSign(',')){
      return false;
    }
    parser.getAndRemoveStringBeforeSign(',');
    parser.getAndRemoveFirstSign();
    if(!parser.containsSign(',')){
      return false;
    }
    parser.getAndRemoveStringBeforeSign(',');
    parser.getAndRemoveFirstSign();
    
    String counterName = "";
    if (parser.getFirstSign() != 'C'){
      return false;
    }
    counterName += parser.getAndRemoveFirstSign();
    if(parser.getFirstSign() != '0'){
      return false;
    }
    parser.getAndRemoveFirstSign();
    counterName+= parser.getText();
    if(!CounterDirectory.doesCounterExist(counterName)){
      return false;
    }
    return true;
  }
  
  /**
   * Resolves an operand in the same order as checkConsistency: a message value from the neighbour
   * in the leading direction on the parsed channel, then an own counter, then a decimal number,
   * then a neighbour's counter. Every form that cannot be resolved ends in
   * IllegalArgumentException, which performCalculations reports as an invalid value.
   */
  private int getValue(String stringValue, Agent2D agent) throws java.lang.IllegalArgumentException{
    // identify agent-part
    Direction2D dir = DirectionDirectory2D.getDirectionToShortcut(stringValue.substring(0,1));
    if (dir != null){
      // extract the expected channel (to use agent's interface!)
      AgentParser p = new AgentParser();
      p.setString(stringValue.substring(1));
      return agent.getNumericMessageValue(stringValue.substring(0,1), p.getNumber());
    }

    else if (CounterDirectory.doesCounterExist(stringValue)){
      return agent.getCounterValue(stringValue);
    }
    AgentParser parser = new AgentParser();
    if (parser.isNumber(stringValue)){
      return Integer.parseInt(stringValue);
    }
    else {// search for a neighbour counter field!
      // get field position and search agent
      AgentParser parserNeighbourCounter = new AgentParser();
      parserNeighbourCounter.setString(stringValue);
      
      if (parserNeighbourCounter.containsSign(',')){
        // Everything before the last comma is the position text. What follows the comma must begin
        // with four chars: 'C', '0' and two more, and the counter name is 'C' plus those last two,
        // which gives a three-char name.
        String counterPos = parserNeighbourCounter.getAndRemoveStringBeforeLastContainedSign(',');
        // remove ','
        parserNeighbourCounter.getAndRemoveFirstSign();
        // then C+0+ID
        DynamicPosition2D dynamicPosition = new DynamicPosition2D();
        if (dynamicPosition.isDynamicPositionString(counterPos)){
          try{
            // An out-of-range position only prints a warning here; evaluation continues with the
            // offsets that dynamicPosition then holds.
            dynamicPosition.setValue(counterPos);
          }
          catch (agent_system.exception.PosOutOfRangeException pore){
            String warning = "Try to evaluate coordinates out of limits";
            Commander.printWarning(warning);
          }
          String counterName = parserNeighbourCounter.getAndRemoveString(4);
          if(counterName.charAt(1) == '0'){
            counterName = counterName.substring(0,1) + counterName.substring(2,4);
            
            // now there are the counterPos and counterName available, shift that into new Counter-value-search
            // query on agent with coordinates in counterPos, take getCounterValue with counterName on agent and that's it! 
            if (CounterDirectory.doesCounterExist(counterName)){
              Agent2D foundAgent = null;
              // Index 1 and index 2 select the x and y offsets relative to this agent, so the
              // counter is read from the agent at this agent's position plus those offsets.
              int posX = agent.getPosition().getX() + dynamicPosition.getValue(agent, 1);
              int posY = agent.getPosition().getY() + dynamicPosition.getValue(agent, 2);
              try{
                foundAgent = Commander.findAgent(posX, posY);
              }
              catch (agent_system.exception.PosOutOfRangeException pore){
                String warning = "Try to evaluate a Counter field condition on agent " + agent.getId() + " where the search field is at " +
                 posX + "," + posY;
                Commander.printWarning(warning);
              }
              if (foundAgent != null){
                return foundAgent.getCounterValue(counterName);
              }else{ // couldn't find agent considering this field!
                throw new IllegalArgumentException();
              }
            }else{
              throw new IllegalArgumentException();
            }
          }
          else{
            throw new IllegalArgumentException();
          }
        }
        else{ // no valid dynamic position
          throw new IllegalArgumentException();
        }
      }
      else{ // doesn't contain ','
        throw new IllegalArgumentException();
      }
    }
  }
  
  private int max(int val1, int val2){
    return (val1 > val2 ? val1 : val2);
  }
  
  private int min(int val1, int val2){
    return (val1 < val2 ? val1 : val2);
  }
  
  /**
   * Gives a result that is never negative for a nonzero divisor: a negative remainder is shifted
   * up by the divisor's absolute value. For example, -7 M 3 gives -1 from %, then -1 + 3 = 2.
   * ArithmeticException from a zero divisor is rethrown as Error so it matches the '/' case.
   */
  private static int modulo(int operand, int modulo){
    int result = -2147483647;
    try{
      result =  operand % modulo;
    }
    catch(ArithmeticException ae){ // div by 0
      throw new java.lang.Error();
    }
    if (result < 0){
      result += java.lang.Math.abs(modulo);
    }
    return result;
  }
    
  /**
   * Returns the agent at the neighbouring cell in dir, or throws PosOutOfRangeException when that
   * cell lies outside the grid.
   */
  private Agent2D findNeighboredAgent(Agent2D agent, Direction2D dir)
      throws agent_system.exception.PosOutOfRangeException{
    Position2D agentPos = agent.getPosition();
    Position2D neighbourPosition = new Position2D();
    
    neighbourPosition.setPosition(agentPos.getX() + dir.getXOffset(), agentPos.getY() + dir.getYOffset());
    
    Agent2D foundAgent = Commander.agentManager.getAgentToPosition(neighbourPosition);
    return foundAgent;
  }
  
  /**
   * Errors are only printed, while warnings are also stored in the history.
   */
  private void printAndStoreError(String error){
    Commander.printError(error);
  }
    
  private void printAndStoreWarning(String warning){
    Commander.printWarning(warning);
    // The warning is filed under the next iteration number, Commander.iteration + 1, and not the
    // current one.
    Commander.agentManager.addWarningToHistory(warning, Commander.iteration + 1);
  }
}
