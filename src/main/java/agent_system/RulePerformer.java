package agent_system;

import agent_system.agent.Agent2D;
import agent_system.exception.PosOutOfRangeException;
import agent_system.global.DirectionDirectory2D;
import agent_system.global.GlobalConstants;
import agent_system.rules.Action2D;
import agent_system.rules.AttachmentsBehaviour2D;
import agent_system.rules.Rule2D;

import java.util.ArrayList;

/**
 * The class <code>RulePerformer</code> is responsible for applying the rules of the agents.
 */
public class RulePerformer {

  private RulePerformerAssistant rulePerformerAssistant =
    new RulePerformerAssistant();

  /**
   * method for the activation lifecycle of a simulation loop; checks an agent
   * to determine if there are any rules to perform and then performs these rules
   */
  public boolean performRules() throws InstantiationException {

    boolean rulePerformed = false;

    //get all agents which are on the screen
    ArrayList agents = Commander.agentManager.getCurrentAgents();

    Commander.logger.printActionLine(
      "% Iteration " + (Commander.iteration + 1));

    // if messages are performed first, then the rules are performed, after that
    // all agents which have messages for each other receive them, afterwards the agents
    // remove the messages from their message-system, so that new messages can be received
    if (GlobalConstants.PERFORM_MESSAGES_FIRST) {

      performMessages(agents);

      if (GlobalConstants.POSITION_CHANGES_LAST) {
        rulePerformed =
          performRulesNotInNormalOrder(agents);
      } else {
        rulePerformed =
          performRulesInNormalOrder(agents);
      }

    } else { // if the rules are performed first, then messages second

      //all rules which are marked for execution are performed
      //the changed agents (which had a rule) are collected
      if (GlobalConstants.POSITION_CHANGES_LAST) {
        rulePerformed =
          performRulesNotInNormalOrder(agents);
      } else {
        rulePerformed =
          performRulesInNormalOrder(agents);
      }

      performMessages(agents);

    }

    // current rules are always cleared after performing all rules, so that no rule
    // can be done twice
    clearCurrentRules(agents);

    return rulePerformed;
  }

  /**
   * this method makes sure that the position-displacments are done at last;
   * this is done by checking if there is a rule without any position-
   * displacment; the number of not-position-changing rules is shriked until
   * there are only position-changers left; these rules are than performed;
   * this is done agent by agent;
   *
   * @return boolean showing if any rule was performed
   */
  private boolean performRulesNotInNormalOrder(ArrayList agents)
    throws InstantiationException {

    boolean wasAnyRulePerformed = false;

    // iterate through all agents on the screen
    for (int agentNr = 0; agentNr < agents.size(); agentNr++) {

      Agent2D agent = (Agent2D) agents.get(agentNr);

      int currentPriority = agent.getCurrentPriority();

      if (currentPriority > 0 || currentPriority == Integer.MIN_VALUE) {

        Commander.agentManager.addAgentToChanged(agent);

        ArrayList rules = agent.getAllCurrentRules();

        //iterate through all rules and search for those without postion-diplacment
        for (int ruleNr = 0; ruleNr < rules.size(); ruleNr++) {

          Rule2D rule = (Rule2D) rules.get(ruleNr);

          if (!changesPosition(agent, rule)) {

            wasAnyRulePerformed = true;

            //perform the rule without position-displacment now
            performRule(agentNr, agent, rule);
          }
        }
      }
    }

    // iterate through all agents on the screen
    for (int agentNr = 0; agentNr < agents.size(); agentNr++) {

      Agent2D agent = (Agent2D) agents.get(agentNr);

      int currentPriority = agent.getCurrentPriority();

      if (currentPriority > 0 || currentPriority == Integer.MIN_VALUE) {

        Commander.agentManager.addAgentToChanged(agent);

        ArrayList rules = agent.getAllCurrentRules();

        //iterate through all remaining rules
        for (int ruleNr = 0; ruleNr < rules.size(); ruleNr++) {

          Rule2D rule = (Rule2D) rules.get(ruleNr);

          if (changesPosition(agent, rule)) {

            wasAnyRulePerformed = true;

            //perform the remaining rule now
            performRule(agentNr, agent, rule);
          }
        }
      }
    }
    return wasAnyRulePerformed;
  }

  /**
   * method for checking if a rule moves or swaps the agent
   */
  private boolean changesPosition(Agent2D agent, Rule2D rule) {
    return rule.getAction().getDynamicPosition().getValue(agent, 1) != 0 ||
      rule.getAction().getDynamicPosition().getValue(agent, 2) != 0 ||
      rule.getAction().getSwap() != null;
  }

  /**
   * method for performing the rules in normal order
   * (as they appear in the rulebook for every agent)
   */

  private boolean performRulesInNormalOrder(ArrayList agents)
    throws InstantiationException {

    boolean wasAnyRulePerformed = false;

    // iterate through all agents on the screen
    for (int agentNr = 0; agentNr < agents.size(); agentNr++) {

      Agent2D agent = (Agent2D) agents.get(agentNr);

      int currentPriority = agent.getCurrentPriority();

      // only perform rules if current priority of the agent is higher
      // than lowest priority in the system of within a highest priority
      // wasn't specified (INT_MIN)
      if (currentPriority > 0 || currentPriority == Integer.MIN_VALUE) {

        Commander.agentManager.addAgentToChanged(agent);

        ArrayList rules = agent.getAllCurrentRules();

        // iterate through all the rules of this agent
        for (int ruleNr = 0; ruleNr < rules.size(); ruleNr++) {

          Rule2D rule = (Rule2D) rules.get(ruleNr);

          wasAnyRulePerformed = true;

          //perform the rule
          performRule(agentNr, agent, rule);
        }
      }
    }

    return wasAnyRulePerformed;
  }

  /**
   * method for performing the calculations and sending the messages of the
   * current rules, then resetting the messages of all agents and delivering
   * the sent messages to the agents
   */

  private void performMessages(ArrayList agents) throws InstantiationException {

    for (int agentNr = 0; agentNr < agents.size(); agentNr++) {

      Agent2D agent = (Agent2D) agents.get(agentNr);

      int currentPriority = agent.getCurrentPriority();

      // only perform calculations and send messages for agents
      // with priorities higher than lowest priority in system (0)
      if (currentPriority > 0 || currentPriority == Integer.MIN_VALUE) {

        //get all rules of this agent which shall be performed
        ArrayList rules = agent.getAllCurrentRules();

        // iterate through all the rules of this agent
        for (int ruleNr = 0; ruleNr < rules.size(); ruleNr++) {
          Rule2D rule = (Rule2D) rules.get(ruleNr);

          //perform calculations and messages
          performCalcAndMessages(rule.getAction(), agent);
        }
      }
    }

    //reset messages of all agents
    for (int agentNr = 0; agentNr < agents.size(); agentNr++) {

      Agent2D agent = (Agent2D) agents.get(agentNr);

      agent.resetTextMessages();
      agent.resetNumericMessages();
    }

    //deliver all sent messages in the post office to the respective agents
    deliverMessages();
  }

  /**
   * method for clearing the current rules of the agents;
   * this is necessary so that no rule can be performed twice
   */

  private void clearCurrentRules(ArrayList agents) {

    for (int agentNr = 0; agentNr < agents.size(); agentNr++) {

      Agent2D agent = (Agent2D) agents.get(agentNr);

      //reset index of swap arraylist
      agent.initSwapCounter();

      int currentPriority = agent.getCurrentPriority();

      // only clear rules for agents with priorities higher than
      // lowest priority of system(0)
      if (currentPriority > 0 || currentPriority == Integer.MIN_VALUE)
        agent.clearCurrentRules();

    }
  }

  /**
   * method for performing a rule, which is applied to a specific agent because
   * the agent has a higher priority)
   */
  private void performRule(int agentNr, Agent2D agent, Rule2D rule)
    throws InstantiationException {

    //print executing ruile
    Commander.logger.printActionLine(
      "  Agent " + agent.getId() + " " + '(' + agent.getPosition().getX() +
      "/" + agent.getPosition().getY() + ')' + ":" + " " + rule.getName());

    // call the method for performing the action of the rule
    performAction(rule.getAction(), agent);
  }

  /**
   * method for deliverung the messages to the agents at their positions (which
   * are marked as changed) and then clearing the post office, so that made
   * messages can be send again
   */
  private void deliverMessages() throws InstantiationException {

    ArrayList messages = Commander.postOffice.getAllMessages();

    for (int messageNr = 0; messageNr < messages.size(); messageNr++) {
      PostMessage message = (PostMessage) messages.get(messageNr);

      Agent2D agent = null;

      try {
        agent = Commander.agentManager.getAgentToPosition(message.getPosition());
      } catch(PosOutOfRangeException e) {
        String warning =
          "Try to deliver a message to a position out ouf universe!";
        Commander.printWarning(warning);
      }

      // an agent is not always present at the position, where the messages
      // are needed, so this check is needed
      if (agent != null) {
        Commander.agentManager.addAgentToChanged(agent);

        deliverMessage(message, agent);
      }
    }
    Commander.postOffice.clear();
  }

  /*
   * performs the action of a rule for the agent: attaching and detaching,
   * position- and direction-displacements, storing the state and swapping
   */
  private void performAction(Action2D action, Agent2D agent)
    throws InstantiationException {

    // get the AttachBehaviour: this variable contains the agents which should
    // always be attached if the agent performs a particular rule
    AttachmentsBehaviour2D attachmentBehaviour = action.getAttachmentsBehaviour();

    // check if there are any agents which should always be attached: if yes
    // return an arraylist with these agents
    ArrayList agentsToAttach =
      rulePerformerAssistant.getAgentsToAttach(attachmentBehaviour, agent);

    //check if there are agents wanting to be attached to the agent
    //if there are, then give the active agent a priority remainder, which
    //will cause the other agents to move in the same turn with the active
    //agent
    rulePerformerAssistant.checkDirectionsAlwaysToAttach(
      attachmentBehaviour,
      agent);

    // if there are any detach desires: perform them
    rulePerformerAssistant.detachAgents(action, agent);

    // mark all attached agents unattached
    Commander.agentManager.unMarkAttachedAgents();

    // perform position- and direction-displacements: the displacement is done
    // for all attached agents and the attached agents then move with the
    // active agent in the same direction
    Commander.agentManager.moveAgentAndAllAttached(
      agent,
      action.getDynamicPosition());

    // now the agents which are always attached to the agent are attached again
    // to the new position of the active agent; then look if the active agent
    // wants to attach some agents
    rulePerformerAssistant.attachAgents(agentsToAttach, action, agent);

    // perform the store of a state, if there is a state to store
    rulePerformerAssistant.storeState(action.getState(), agent);

    // perform the swap of two agents, if the agent wants to do one
    Commander.agentManager.swapAgents(action.getSwap(), agent);

  }

  /**
   * method for performing calculations and sending messages to other agents
   */

  private void performCalcAndMessages(Action2D action, Agent2D agent)
    throws InstantiationException {

    //perform the calculations and send the messages (if there are any)
    rulePerformerAssistant.performCalculations(
      action.getCalculations(),
      agent);
    rulePerformerAssistant.sendMessages(action.getMessages(), agent);

  }

  /**
   * save or use delivered messages depending on type
   */

  private void deliverMessage(PostMessage message, Agent2D agent) {

    // get direction the message came from and store it in right channel
    String shortcut = message.getDirection().getShortcut();

    if (!(DirectionDirectory2D.doesDirectionToShortcutExist(shortcut)))
      Commander.errorHandler.printErrorAndExit(
        new IllegalArgumentException(
          "RulePerformer.deliverMessage: direction doesn't exist!"));

    String compShortcut =
      DirectionDirectory2D.getComplemtenDirectionToShortcut(
        message.getDirection().getShortcut()).getShortcut();

    // there are two different objects that can be delivered in a message
    // 1. a string
    // 2. a number

    if (message.getMessage() != null) {
      agent.storeTextMessage(compShortcut, message.getMessage());
    }

    // -2147483647 marks a message without a numeric value
    if (message.getValue() != -2147483647) {
      agent.setNumericMessage(
        compShortcut,
        message.getChannel(),
        message.getValue());
    }
  }
}
