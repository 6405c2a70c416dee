package agent_system;

import agent_system.agent.Agent2D;
import agent_system.global.AgentParser;
import agent_system.global.CounterDirectory;
import agent_system.global.DirectionDirectory2D;
import agent_system.global.DynamicPosition2D;

/**
 * This class is responsible for several helping methods to 
 * check post conditions, post matching and comparison relations.
 */
public class RuleCheckerAssistant {

	
	public boolean checkIfInUniverse(DynamicPosition2D dynamicPosition, Agent2D agent) {
		return Commander.agentManager.checkMoveAndAllAttached(agent, dynamicPosition);
	}
	

	/**
	 * Checks if two messages matches. All characters in {@code firstMessage} has to
	 * be equal to their analog characters in second message.
	 * Note, that wildcards in the matching precondition, which are characterized by an
	 * '*' are interpreted as 'any character'
	 *  
	 * @param firstMessage the first message, in which wildcards characters may contain
	 * @param secondMessage the second message to compare
	 * @return true, if each char of firstMessage
	 * 		is also contained in second message (with one exception: wildcards ('*'))
	 * 		in firstMessage does not have to correspond to an character in second message
	 * 		-> they can correspond to any character
	 */
	public static boolean matchMessages(String firstMessage, String secondMessage) {
		for (int i = 0; i < firstMessage.length(); i++) {
			if (firstMessage.charAt(i) != '*'
					&& firstMessage.charAt(i) != secondMessage.charAt(i)) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Checks whether two operands are correctly related
	 * 
	 * @param op the relation_operator (between them)
	 * @param firstOperand the first operand
	 * @param secondOperand the second operand
	 * @param agent the agent, to which the comparison belongs
	 * @return true, if the condition between the two operands has been fulfilled
	 */
	public static boolean checkComparison(char op, String firstOperand, 
			String secondOperand, Agent2D agent) {
		int firstValue = -1;
		int secondValue = -1;
		AgentParser p = new AgentParser();
		if (DirectionDirectory2D.doesDirectionToShortcutExist(
				firstOperand.substring(0, 1))) {
			p.setString(firstOperand.substring(1));
			firstValue = agent.getNumericMessageValue(firstOperand.substring(0, 1), 
					p.getNumber());
			if (DirectionDirectory2D.doesDirectionToShortcutExist(
					secondOperand.substring(0, 1))) {
				p.setString(secondOperand.substring(1));
				secondValue = agent.getNumericMessageValue(secondOperand
						.substring(0, 1), p.getNumber());
			} else if (CounterDirectory.doesCounterExist(secondOperand)) {
				secondValue = agent.getCounterValue(secondOperand);
			} else {
				return checkDN(op, firstValue, secondOperand, agent);
			}
		} else if (CounterDirectory.doesCounterExist(firstOperand)) {
			firstValue = agent.getCounterValue(firstOperand);
			if (DirectionDirectory2D.doesDirectionToShortcutExist(
					secondOperand.substring(0, 1))) {
				p.setString(secondOperand.substring(1));
				secondValue = agent.getNumericMessageValue(secondOperand.substring(0, 1), 
						p.getNumber());
			} else if (CounterDirectory.doesCounterExist(secondOperand)) {
				secondValue = agent.getCounterValue(secondOperand);
			} else {
				return checkCN(op, firstOperand, secondOperand, agent);
			}
		} else if (p.isNumber(firstOperand)) {
			firstValue = Integer.parseInt(firstOperand);
			if (DirectionDirectory2D.doesDirectionToShortcutExist(
					secondOperand.substring(0, 1))) {
				p.setString(secondOperand.substring(1));
				secondValue = agent.getNumericMessageValue(
						secondOperand.substring(0, 1), 
						p.getNumber());
			} else if (CounterDirectory.doesCounterExist(secondOperand)) {
				secondValue = agent.getCounterValue(secondOperand);
			} else if (p.isNumber(secondOperand)) {
				secondValue = Integer.parseInt(secondOperand);
			} 
		}
		return fulfillComparison(op, firstValue, secondValue);
	}
	
	private static boolean checkDN(char op, int firstValue, 
			String secondOperand, Agent2D agent) {
		AgentParser parser = new AgentParser();
		if (parser.isNumber(secondOperand)) {
			int number = Integer.parseInt(secondOperand);
			return fulfillComparison(op, firstValue, number);
		} else {
			return false;
		}
	}
	
	private static boolean checkCN(char op, String firstOperand, 
			String secondOperand, Agent2D agent) {
		AgentParser parser = new AgentParser();
		if (parser.isNumber(secondOperand)) {
			int number = Integer.parseInt(secondOperand);
			return fulfillComparison(op, agent.getCounterValue(firstOperand), number);	
		} else {
			return false;
		}
	}
	
	private static boolean fulfillComparison(char op, int val1, int val2) {
		// -2147483647 marks a value that has not been posted
		if (val1 != -2147483647 
				&& val2 != -2147483647) {
			switch (op) {
				case '<' : if (!(val1 < val2)) {return false;}
							break;
				case '>' : if (!(val1 > val2)) {return false;}
							break;
				case 'V' :	if (!(val1 < val2)) {return false;}
							break;
				case 'W' :	if (!(val1 <= val2)) {return false;}
							break;
				case '=' : if (val1 != val2) {return false;}
							break;
				default : return false;
			}
			return true;
		}
		return false;
	}
}
