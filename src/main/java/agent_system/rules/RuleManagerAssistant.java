package agent_system.rules;

import agent_system.exception.DuplicateEntryException;
import agent_system.exception.PosOutOfRangeException;
import agent_system.global.AgentParser;
import agent_system.global.CounterDirectory;
import agent_system.global.Direction2D;
import agent_system.global.DirectionDirectory2D;
import agent_system.global.DynamicPosition2D;
import agent_system.global.GlobalConstants;
import agent_system.global.State;
import agent_system.tree.And;
import agent_system.tree.Node;
import agent_system.tree.Not;

import java.util.Iterator;

/**
 * The RuleManagerAssistant is an auxiliary class for the RuleManager.
 * It assists the RuleManager during the reading and storing of the rules and actions.
 * The RuleManagerAssistant is a companion tool of the ruleManager.
 * It will assist in the rule analysis in order to increase the readability of the RuleManager.<br>
 * As so, this class also has a parser, to execute string analyzes. 
 * This parser will always work on a the current string in the ruleManager's read currentRuleString.
 * 
 */
public class RuleManagerAssistant {

	/**
	 * This field is static, so constructing another RuleManagerAssistant replaces the parser for
	 * every instance. All readers consume from the front of this one shared parser.
	 */
	private static AgentParser parser;


	/**
	 * Constructor of the RuleManagerAssistant. It will only set the parser.
	 * @param parser The parser, object of the specified Agent parser class.
	 */
	public RuleManagerAssistant(AgentParser parser){
		RuleManagerAssistant.parser = parser;
	}


	/**
	 * Reads the following neighbour string, and will construct a Neighbour class for it.
	 * @return The constructed Neighbour class.
	 * @throws IllegalArgumentException If input string was of wrong format.
	 * @throws InstantiationException If errors occured with the string during the setting up of the class.
	 */
	public Node readAndStoreNeighbours(Node currentParentNode) throws IllegalArgumentException, InstantiationException
	{
		Neighbours2D neighbours = new Neighbours2D();
		// Five characters are removed whether or not they form a neighbour string. On null or a
		// mismatch the neighbours default to asterisks, one per 2D direction, and the removed
		// characters are not restored.
		String neighboursString = parser.getAndRemoveString(5);
		if (neighboursString == null || !neighbours.isNeighbourString(neighboursString))
			neighbours.setNeighbour(GlobalConstants.getAsteriskString(GlobalConstants.NUM_OF_DIRECTIONS_2D));
		else
			neighbours.setNeighbour(neighboursString.substring(1));
		return neighbours;
	}


	/**
	 * Reads the following empty string, and will construct an EmptyField class for it.
	 * @return The constructed Empty Field class.
	 * @throws IllegalArgumentException If input string was of wrong format.
	 * @throws PosOutOfRangeException If input string had illegal position inside dynamic position part.
	 */
	public Node readAndStoreEmptyField(Node currentParentNode) throws IllegalArgumentException, PosOutOfRangeException
	{
		EmptyField field = new EmptyField();
		field.setField(this.getThisOptionStringWithoutLeadingSign());
		return field;
	}


	/**
	 * Reads the following filled string, and will construct a FilledField class for it.
	 * @return The constructed Filled Field class.
	 * @throws IllegalArgumentException If input string was of wrong format.
	 * @throws PosOutOfRangeException If input string had illegal position inside dynamic position part.
	 */
	public Node readAndStoreFilledField(Node currentParentNode) throws IllegalArgumentException, PosOutOfRangeException
	{
		FilledField field = new FilledField();
		field.setField(this.getThisOptionStringWithoutLeadingSign());
		return field;
	}


	/**
	 * Reads the following priorities string, and will construct a Priorities class for it.
	 * @return The constructed Priorities class.
	 * @throws IllegalArgumentException If input string was of wrong format.
	 * @throws InstantiationException If errors occured with the string during the setting up of the class. 
	 */
	public Node readAndStorePrioritiesField(Node currentParentNode) throws IllegalArgumentException, InstantiationException
	{
		Priorities2D priorities = new Priorities2D();
		String prioritiesString = parser.getAndRemoveString(5);
		// Unlike the neighbours reader, an invalid priority string is rejected; the five
		// characters are removed either way.
		if (priorities.isPriorityString(prioritiesString))
		{
			priorities.setPriority(prioritiesString.substring(1)); 
			return priorities;
		}
		else
			throw new IllegalArgumentException();
	}


	/**
	 * Reads the following smaller priorities string, and will construct a SmallerPrioritiesField class for it.
	 * @return The constructed SmallerPrioritiesField class.
	 * @throws IllegalArgumentException If input string was of wrong format.
	 * @throws PosOutOfRangeException If input string had illegal position inside dynamic position part.
	 */
	public Node readAndStoreSmallerPrioritiesField(Node currentParentNode) throws IllegalArgumentException, PosOutOfRangeException
	{
		SmallerPriorities2D field = new SmallerPriorities2D();
		field.setField(this.getThisOptionStringWithoutLeadingSign());
		return field;
	}


	/**
	 * Reads the following smaller or equal priorities string, and will construct a SmallerOrEqualPrioritiesField class for it.
	 * @return The constructed SmallerOrEqualPriorityField class.
	 * @throws IllegalArgumentException If input string was of wrong format.
	 * @throws PosOutOfRangeException If input string had illegal position inside dynamic position part.
	 */
	public Node readAndStoreSmallerOrEqualPrioritiesField(Node currentParentNode) throws IllegalArgumentException, PosOutOfRangeException
	{
		SmallerOrEqualPriorities2D field = new SmallerOrEqualPriorities2D();
		field.setField(this.getThisOptionStringWithoutLeadingSign());
		return field;
	}


	/**
	 * Reads the following state string, and will construct a StateField class for it.
	 * @return The constructed StateField class.
	 * @throws IllegalArgumentException If input string was of wrong format.
	 * @throws PosOutOfRangeException If input string had illegal position inside dynamic position part.
	 */
	public Node readAndStoreStateField(Node currentParentNode) throws IllegalArgumentException, PosOutOfRangeException
	{
		String stateString = this.getStateString(parser.getText());
		StateField field = new StateField();
		// substring(1) drops the option sign that getStateString leaves at the front.
		field.setField(stateString.substring(1));
		return field;
	}


	/**
	 * Reads the following counter string, and will remove it, if it is a valid counterfield string.
	 * @return The constructed CounterFieldComparison.
	 * @throws IllegalArgumentException If the input string was of wrong format.
	 * @throws PosOutOfRangeException If the position was out of range.
	 */
	public Node readAndStoreCounterSmallerField(Node currentParentNode) throws IllegalArgumentException, PosOutOfRangeException
	{

		//The sign has to be 'V'.
		char sign = parser.getAndRemoveFirstSign();
		if (sign != 'V')
			throw new IllegalArgumentException();
		//Now we got to have a dynamic position string.
		String counterCoord = "";
		//We get the dynamic position value.
		if (!parser.containsSign(','))
			throw new IllegalArgumentException();
		// The coordinate is the text up to the first ',', that comma, and the text up to the
		// second ','; the second comma is read and dropped. For remaining text "(1,2),rest" this
		// gives "(1,2)" and leaves "rest".
		counterCoord = parser.getAndRemoveStringBeforeSign(',');
		counterCoord += parser.getAndRemoveFirstSign();
		if (!parser.containsSign(','))
			throw new IllegalArgumentException();
		counterCoord += parser.getAndRemoveStringBeforeSign(',');
		parser.getAndRemoveFirstSign();
		//Now we have to have a counter and a second operand.
		AgentParser p = new AgentParser();
		// The base of 8 covers two 4-character parameters, and each sign counted in the next 7
		// characters widens the read by one; with no signs exactly 8 are taken. With fewer than 7
		// characters left, substring throws StringIndexOutOfBoundsException rather than
		// IllegalArgumentException.
		p.setString(parser.getAndRemoveString(8 + p.getNumberOfSignsInString(parser.getText().substring(0, 7))));
		String counterName = this.getParameter(p);
		String secondOperand = this.getParameter(p);
		CounterFieldComparison comparison = new CounterFieldComparison();
		// The option sign itself ('V') is stored as the comparison operator.
		comparison.setOperator(sign);
		comparison.setCounterField(counterCoord);
		comparison.setCounter(counterName);
		comparison.setSecondValue(secondOperand);
		return comparison;
	}


	/**
	 * Reads the following counter string, and will remove it, if it is a valid counterfield string.
	 * @return The constructed CounterFieldComparison.
	 * @throws IllegalArgumentException If the input string was of wrong format.
	 * @throws PosOutOfRangeException If the position was out of range.
	 */
	public Node readAndStoreCounterSmallerOrEqualField(Node currentParentNode) throws IllegalArgumentException, PosOutOfRangeException
	{
		//The sign has to be 'W'.
		char sign = parser.getAndRemoveFirstSign();
		if (sign != 'W')
			throw new IllegalArgumentException();
		//Now we got to have a dynamic position string.
		String counterCoord = "";
		//We get the dynamic position value.
		if (!parser.containsSign(','))
			throw new IllegalArgumentException();
		counterCoord = parser.getAndRemoveStringBeforeSign(',');
		counterCoord += parser.getAndRemoveFirstSign();
		if (!parser.containsSign(','))
			throw new IllegalArgumentException();
		counterCoord += parser.getAndRemoveStringBeforeSign(',');
		parser.getAndRemoveFirstSign();
		//Now we have to have a counter and a second operand.
		AgentParser p = new AgentParser();
		// Same width rule as the 'V' reader: 8 plus one per sign counted in the first 7
		// characters.
		p.setString(parser.getAndRemoveString(8 + p.getNumberOfSignsInString(parser.getText().substring(0, 7))));
		String counterName = this.getParameter(p);
		String secondOperand = this.getParameter(p);
		CounterFieldComparison comparison = new CounterFieldComparison();
		// The option sign itself ('W') is stored as the comparison operator.
		comparison.setOperator(sign);
		comparison.setCounterField(counterCoord);
		comparison.setCounter(counterName);
		comparison.setSecondValue(secondOperand);
		return comparison;
	}


	/**
	 * Reads the following attatchments string, and will construct an AttatchmentsRule class for it.
	 * @return The constructed AttatchmentsRule class.
	 * @throws IllegalArgumentException If input string was of wrong format.
	 * @throws InstantiationException If errors occured with the string during the setting up of the class. 
	 */
	public Node readAndStoreAttachmentsRule(Node currentParentNode) throws IllegalArgumentException, InstantiationException
	{
		AttachmentsRule2D attachments = new AttachmentsRule2D();
		String attachmentString = parser.getAndRemoveString(5);
		// The five characters are removed before validation; the stored attachments omit the
		// option sign.
		if (attachments.isAttachmentString(attachmentString))
		{
			attachments.setAttachments(attachmentString.substring(1)); 
			return attachments;
		}
		else
			throw new IllegalArgumentException();
	}


	/**
	 * Reads the following state string, and will construct a State class for it.
	 * @return The constructed State class.
	 * @throws IllegalArgumentException If input string was of wrong format.
	 */
	public Node readAndStoreState(Node currentParentNode) throws IllegalArgumentException
	{
		State state = new State();
		// Six characters: the option sign and the state text, which is stored without it.
		String stateString = parser.getAndRemoveString(6);
		if (state.isState(stateString))
		{
			state.setString(stateString.substring(1));
			return state;
		}
		else
			throw new IllegalArgumentException();
	}


	/**
	 * Reads the following message string, and will construct a TextMessageRule class for it.
	 * @return The constructed TextMessageRule class.
	 * @throws IllegalArgumentException If input string was of wrong format.
	 * @throws InstantiationException If errors occured with the string during the setting up of the class. 
	 */
	public Node readAndStoreMessage(Node currentParentNode) throws IllegalArgumentException, InstantiationException
	{
		TextMessageRule message = new TextMessageRule();
		Node node = null;
		// The seven characters are removed before validation, so after an IllegalArgumentException
		// they are already gone from the parser.
		String messageString = parser.getAndRemoveString(7);
		if (message.isMessage(messageString))
		{
			// A '*' after the option sign marks a wildcard. The sign and '*' are dropped, and the
			// subtree with one rule per direction is returned instead of the TextMessageRule made
			// above.
			if (messageString.charAt(1) == '*')
				node = this.getTextMessageSubtree(messageString.substring(2));
			else
			{
				message.setMessage(messageString.substring(1)); 
				node = message;
			}
			return node;
		}
		else
			throw new IllegalArgumentException();
	}


	/**
	 * Reads the following numeric comparison string, and will construct a Comparison for it,
	 * or a subtree of comparisons if it contains a wildcard.
	 * @return The constructed Comparison or subtree.
	 * @throws IllegalArgumentException If input string was of wrong format.
	 */
	public Node readAndStoreNumericComparison(Node currentParentNode) throws IllegalArgumentException
	{
		Node node = null;
		AgentParser p = new AgentParser();
		//'#1<(3,2)><#20>'
		String comparisonString = parser.getAndRemoveString(8 + 1 + p.getNumberOfSignsInString(parser.getText().substring(0, 8)));
		p.setString(comparisonString);
		char sign = p.getAndRemoveFirstSign();
		if (!GlobalConstants.doesNumberComparerExist(sign))
			throw new IllegalArgumentException();
		if (p.numOfContainingStrings("#*") > 0) 
		{
			node = this.getNumericComparisonSubtree(p, sign); 
		}
		else
		{
			//The default Comparison.
			Comparison comparison = new Comparison(sign);
			comparison.setFirstValue(this.getParameter(p));
			comparison.setSecondValue(this.getParameter(p));
			node = comparison;
		}
		return node;
	}


	/**
	 * Reads the following move position string, and will store it in the given Action2D instance.
	 * As many string the dynamic position contains, as big the string method length is.
	 * The string read is stored in the position field of the Action2D Container.
	 * @param action The Action2D, where this instance will store the position in.
	 * @throws IllegalArgumentException If the string is not a move position.
	 * @throws PosOutOfRangeException If a dynamic position out of range errors occurs.
	 */
	public void readAndStoreMovePosition(Action2D action) throws IllegalArgumentException, PosOutOfRangeException
	{						
		// The first sign (position specification) gets read and removed.
		DynamicPosition2D dynamicPosition = new DynamicPosition2D();
		// Discards the leading option sign before the position text.
		parser.getAndRemoveFirstSign();
		
		String posString = "";
		try
		{
			//As long as dynamic is available, this loop will continue
			while (true)
			{
				// Reads one character at a time. Without a ',' the loop runs to the end of the
				// text and all of it becomes the position. On a ',' the comma and the character
				// after it are taken unconditionally, then the text up to the next action begin is
				// added and the loop stops.
				char c = parser.getAndRemoveFirstSign();				
				posString += c;
				//we just read ','
				if (c == ',')
				{
					posString += parser.getAndRemoveFirstSign();
				}
				//Keep reading signs until ',' is found or the parser is empty
				else if (parser.getText().length() != 0)
				{
					continue;
				}
				//If the parser is empty, we have read all options for the move position
				if (parser.getText().length() != 0)
				{
					//The next char is a option begin ,'#', '(', '[' OR the actions string end ','
					char nextAction = parser.getNextChar(GlobalConstants.ACTION_BEGIN);
					// Everything before the next action-begin character joins the position; that
					// character stays in the parser for the next reader.
					posString += parser.getAndRemoveStringBeforeSign(nextAction);
					break;
				} else break;
			}
		} catch (IllegalArgumentException e)
		{
			//if there are no further signs, the rest of the parser string is read,
			//because it has to be polar coordinates 
			posString += parser.getText();
			// Emptied so the text just taken is not read again.
			parser.setString("");
		}
		dynamicPosition.setValue(posString);
		action.setDynamicPosition(dynamicPosition);			
	}

	/**
	 * Reads the following attachment string, and will store it in the given Action2D instance.
	 * The string read is stored in the attachmentBehaviour field from the Action2D Container.
	 * @param action The Action2D, where this instance will store the attachments behaviour in.
	 * @throws IllegalArgumentException If the string is no legal attachments behaviour string.
	 * @throws InstantiationException If errors occured with the string during the setting up of the class. 
	 */
	public void readAndStoreAttachmentsBehaviour(Action2D action) throws IllegalArgumentException, InstantiationException
	{
		String text = "";

		AttachmentsBehaviour2D attachments = new AttachmentsBehaviour2D();
		text = parser.getAndRemoveString(5);
		if (attachments.isAttachmentString(text))
		{
			attachments.setAttachments(text.substring(1));
			action.setAttachmentsBehaviour(attachments);
			return;
		}
		else
			throw new IllegalArgumentException();

	}

	/**
	 * Reads the following string, and will test if it can be a state string.
	 * If it is, the state will be read and removed from the string and stored in the given Action2D.
	 * @param action The Action2D where the state will be stored.
	 * @throws IllegalArgumentException If the string is not a state string.
	 */
	public void readAndStoreState(Action2D action) throws IllegalArgumentException
	{
		String text = "";

		State state = new State();
		text = parser.getAndRemoveString(6);
		if (state.isState(text))
		{
			state.setString(text.substring(1));		
			action.setState(state);
			return;
		}
		else
			throw new IllegalArgumentException();
	}

	/**
	 * Reads the following string, and will test if it can be a message string.
	 * If it is, the message will be read and removed from the string and stored in the given Action2D.
	 * @param action The Action2D where the message will be stored.
	 * @throws IllegalArgumentException If the string is no message string.
	 * @throws InstantiationException If errors occured with the string during the setting up of the class. 
	 */
	public void readAndStoreMessage(Action2D action) throws IllegalArgumentException, InstantiationException
	{
		String text = "";

		// The next 7 signs have to be an identifier of a message string to assume, that this is one.
		text = parser.getAndRemoveString(7);

		TextMessage2D textMessage = action.getMessages();
		// Messages accumulate in the action's existing TextMessage2D; a new one is created only
		// when the action has none.
		if (textMessage == null) textMessage = new TextMessage2D();

		// isMessage signals an invalid message with null. In that case the second character is
		// replaced by the first available direction's shortcut and the test repeated. If that
		// passes, the text is treated as a wildcard and one message per direction is added, each
		// being a shortcut followed by the text from index 2. At least one available direction is
		// needed, since get(0) is called.
		if (textMessage.isMessage(text) == null)
		{
			String start = text.substring(0, 1);
			String end = text.substring(2);
			if (textMessage.isMessage(start + ((Direction2D) DirectionDirectory2D.getAvailableDirections().get(0)).getShortcut() + end) != null)
			{
				//Could be a relative message. Add it for all directions.
				for (Iterator<Direction2D> iter = DirectionDirectory2D.getAvailableDirections().iterator(); iter.hasNext();)
				{
					textMessage.addMessage(iter.next().getShortcut() + end);
				}
				action.setMessage(textMessage);
				return;
			}
			else 
				throw new IllegalArgumentException();
		}
		// Stores the message without its leading option sign.
		textMessage.addMessage(text.substring(1));		
		action.setMessage(textMessage);
		return;
	}

	/**
	 * Reads calculation string, and calls the addCalculations(...) method if there are wildcards.
	 * Else the method will store the read calculation in the action instance.
	 * @param action The Action2D, where the calculation gets stored.
	 * @throws IllegalArgumentException If calculation string is no legal calculation string.
	 * @throws DuplicateEntryException If there is already a calculation for on of the rotated directions.
	 */
	public void readAndStoreCalculation(Action2D action) throws IllegalArgumentException, DuplicateEntryException
	{
		AgentParser p = new AgentParser();
		//Test what type of calculation we have. Calculation result string is 4 signs long.
		String resultString = parser.getText().substring(0, 4);
		p.setString(resultString);
		int numAsterisks = p.numOfContainingStrings("#*");
		// Exactly one "#*" selects the per-direction expansion; addCalculations overwrites p's
		// text with the number part.
		if (numAsterisks == 1)
			this.addCalculations(action, p);
		else if (numAsterisks == 0)
		{
			Calculation calculation = new Calculation();
			// Result, operator, first operand and second operand must be read in this order, since
			// each call consumes from the front of the shared parser.
			this.readAndStoreResult(calculation, parser.getAndRemoveString(4));
			this.readAndStoreOperator(calculation, parser.getAndRemoveFirstSign());
			String firstOperand = this.getOperand();
			calculation.setFirstOperand(firstOperand);
			String secondOperand = this.getOperand();
			calculation.setSecondOperand(secondOperand);
			action.addCalculation(calculation);
		}
		else
			throw new IllegalArgumentException();
	}

	/**
	 * Reads swap string, and constructs a swap out of it.
	 * @param action The Action2D, where the swap gets stored.
	 * @throws IllegalArgumentException If the swap string is of wrong format.
	 */
	public void readAndStoreSwap(Action2D action) throws IllegalArgumentException
	{
		char sign = parser.getAndRemoveFirstSign();
		String shortcut = String.valueOf(parser.getAndRemoveFirstSign());
		// Both characters are removed before the check, so a rejected swap has already consumed
		// them. The second character must be a known direction shortcut.
		if (sign != 'X' || !DirectionDirectory2D.doesDirectionToShortcutExist(shortcut))
			throw new IllegalArgumentException();
		Swap swap = new Swap();
		swap.setDirection(DirectionDirectory2D.getDirectionToShortcut(shortcut));
		action.setSwap(swap);
	}



	/* For internal use. */

	// ======================================================================================================================================================

	/**
	 * Will get the next option string and remove the leading option sign beforehand.
	 * @return The option string at the beginning of the parser.
	 */
	private String getThisOptionStringWithoutLeadingSign()
	{
		// Drops the option sign. The value runs up to the next precondition-begin character, or to
		// the end of the text when none follows, in which case the parser is emptied.
		parser.getAndRemoveFirstSign();
		String returnValue;
		try
		{
			char nextNextOption = parser.getNextChar(GlobalConstants.PRECONDITION_BEGIN);
			returnValue = parser.getAndRemoveStringBeforeSign(nextNextOption);
		}
		catch (IllegalArgumentException e) 
		{
			returnValue = parser.getText();
			parser.setString("");
		}
		return returnValue;
	}


	/**
	 * Gets from the given input string the first state string, and returns the state string.
	 * The returned string may not be legal, and must be legalazed by creating a state string out of it.
	 * In fact the string will not represent a legal state string.
	 * To be legal, the returned string has to be a substring, beginning from position 1.
	 * @param string The string to analyze for a leading state string.
	 * @return The state string at the beginning.
	 * @throws IllegalArgumentException If the argument was no state string.
	 */
	private String getStateString(String string) throws IllegalArgumentException
	{
		// Collects the text up to the first ',', a ',', the text up to the next ',', a ',' and
		// then five more characters. Both commas are removed from the parser and added back here,
		// so the result still has the option sign at index 0.
		String stateString = parser.getAndRemoveStringBeforeSign(',');
		parser.getAndRemoveFirstSign();
		stateString += ',';
		stateString += parser.getAndRemoveStringBeforeSign(',');
		parser.getAndRemoveFirstSign();
		stateString += ',';
		stateString += parser.getAndRemoveString(5);
		return stateString;
	}

	/**
	 * Method reads a result from a calculation. It reads and analyzes the result, and set it in the calculation object.
	 * @param calculation The Calculation reference object where it stores the result.
	 * @param resultString The given result in the calculation string.
	 * @throws IllegalArgumentException If result was of wrong format.
	 */
	private void readAndStoreResult(Calculation calculation, String resultString) throws IllegalArgumentException
	{
		// ctr joins character 0 with characters 2 and 3, skipping character 1. A counter result
		// must have '0' at index 1 and is stored as that 3-character name, so "C012" is stored as
		// "C12". Any other result must be '#', a direction shortcut and a number from 1 to 8, and
		// is stored without the '#'.
		String ctr = resultString.substring(0, 1);
		ctr += resultString.substring(2, 4);
		if (!CounterDirectory.doesCounterExist(ctr))
		{
			//Not a counter, so it has to be a '#' parameter with a direction.
			if (resultString.charAt(0) != '#' || !DirectionDirectory2D.doesDirectionToShortcutExist(resultString.substring(1, 2)))
				throw new IllegalArgumentException();
			AgentParser locParser = new AgentParser();
			locParser.setString(ctr.substring(1));
			int num = locParser.getNumber();
			if (num == 1 || num == 2 || num == 3 || num == 4 || num == 5 || num == 6 || num == 7 || num == 8)
				resultString = resultString.substring(1);
			else 
				throw new IllegalArgumentException();
		}
		else
		{
			//The 2nd sign of the result has to be '0'.
			if (resultString.charAt(1) != '0')
				throw new IllegalArgumentException();
			resultString = ctr;
		}
		calculation.setResult(resultString);		
	}

	/**
	 * Method reads a operator from a calculation. It reads and analyzes the operator, and set it in the calculation object.
	 * @param calculation The Calculation reference object where it stores the operator.
	 * @param operator The given operator in the calculation string.
	 * @throws IllegalArgumentException If operator was of wrong format.
	 */
	private void readAndStoreOperator(Calculation calculation, char operator) throws IllegalArgumentException
	{
		//Test if operator string is calculation.
		if (!GlobalConstants.doesCalculationExist(operator))
			throw new IllegalArgumentException();
		calculation.setOperator(operator);
	}

	/**
	 * Method to read a calculation operand.
	 * The operand can be '#1*' or 'C02' or '1' or '(1,2)C12' or '(#AS,3)C00'
	 * @return The read operand.
	 * @throws IllegalArgumentException If a wrong operand string was read.
	 */
	private String getOperand() throws IllegalArgumentException
	{
		AgentParser auxParser = new AgentParser();
		String analyzeTypeOperand = "";
		String operand = "";
		String rest = "";
		auxParser.setString(parser.getText());
		// auxParser holds the same text, so the operand type can be inspected without consuming
		// from the shared parser. Five characters are inspected when the first is a
		// position-specification sign, otherwise four.
		char sign = auxParser.getFirstSign();
		//If it is a position specification, we read more.
		if (GlobalConstants.isSign(sign))
			analyzeTypeOperand += auxParser.getAndRemoveString(5);
		else
			analyzeTypeOperand += auxParser.getAndRemoveString(4);

		// A '#' operand takes 4 characters: '#', a direction shortcut and a number from 1 to 8.
		// The operand keeps these without the '#'.
		if (analyzeTypeOperand.charAt(0) == '#')
		{
			//Only the first two signs of the analyzeTypeOperand are right ("#1" or "#A", "A" means asterisk).
			rest += parser.getAndRemoveString(4);
			AgentParser locParser = new AgentParser();
			locParser.setString(rest.substring(2));
			int num = locParser.getNumber();
			if ((num == 1 || num == 2 || num == 3 || num == 4 || num == 5 || num == 6 || num == 7 || num == 8)
					&& DirectionDirectory2D.doesDirectionToShortcutExist(rest.substring(1, 2)))
				operand = rest.substring(1);
			else
				throw new IllegalArgumentException();
		}
		else if (analyzeTypeOperand.charAt(0) == 'C' && analyzeTypeOperand.charAt(3) != ',') //Then it is a counter "C02"
		{
			//Read first "C02".
			rest += parser.getAndRemoveString(4);
			//Test for second sign.
			if (rest.charAt(1) != '0')
				throw new IllegalArgumentException();
			// A counter is 'C', '0' and two more characters, stored as 'C' plus those two; "C012"
			// becomes "C12".
			operand = String.valueOf(sign) + rest.substring(2, 4);
			if (!CounterDirectory.doesCounterExist(operand)) // Is not a counter
				throw new IllegalArgumentException();
		}
		//If no result was yet given
		else
		{
			//We need now to test if the remaining string is '1' or '(1,2)C12' or '(#AS,3)C12'
			rest += analyzeTypeOperand;
			// A numeric operand is exactly as wide as the inspected text, 4 or 5 characters.
			if (parser.isNumber(rest))
			{
				operand = parser.getAndRemoveString(rest.length());
			}
			else
			{
				if (!parser.containsSign(','))
					throw new IllegalArgumentException();
				// Otherwise the operand is a coordinate plus a counter. The text up to the second
				// ',' is validated as a dynamic position, then that comma and a 4-character
				// counter name are appended, so "(1,2),C012" yields "(1,2),C012".
				String counterCoord = parser.getAndRemoveStringBeforeSign(',');
				counterCoord += parser.getAndRemoveFirstSign();
				if (!parser.containsSign(','))
					throw new IllegalArgumentException();
				counterCoord += parser.getAndRemoveStringBeforeSign(',');
				DynamicPosition2D dynamicPosition = new DynamicPosition2D();
				//Test if it is a correct dynamic position string.
				if (!dynamicPosition.isDynamicPositionString(counterCoord))
					throw new IllegalArgumentException();
				// Test if it is a legal dynamic position.
				try
				{
					dynamicPosition.setValue(counterCoord);
				} catch (PosOutOfRangeException e)
				{
					// Range errors are rethrown as IllegalArgumentException, so callers of
					// getOperand handle one exception type.
					throw new IllegalArgumentException();
				}
				counterCoord += parser.getAndRemoveFirstSign(); //Add the ','.
				String counterName = parser.getAndRemoveString(4);
				//Test if it is a counter.
				if (counterName.charAt(0) != 'C')
					throw new IllegalArgumentException();
				if (counterName.charAt(1) != '0')
					throw new IllegalArgumentException();
				if (!CounterDirectory.doesCounterExist(counterName.substring(0, 1) + counterName.substring(2, 4)))
					throw new IllegalArgumentException();
				operand += counterCoord + counterName;
			}
		}
		return operand;
	}


	/**
	 * Method gets the first parameter from a given string. The method does not test for axies, and the parameter string has
	 * to be two (or three in case of -) signs long. If it is 1 or -1 or C00 - C93 a legal integer in that case.
	 * @param parser The parser the first parameter has to be extracted from.
	 * @return The read parameter.
	 * @throws IllegalArgumentException If the string does not contain a legal parameter.
	 */
	private String getParameter(AgentParser parser) throws IllegalArgumentException
	{
		// '#' yields the direction shortcut plus a two-character number from 1 to 8, without the
		// '#'. 'C' yields 'C' plus the counter characters after their first. Anything else is 4
		// characters, or 5 after a position-specification sign, and must parse as an int.
		char firstSign = parser.getAndRemoveFirstSign();
		String entry = String.valueOf(firstSign);
		AgentParser p = new AgentParser();
		if (firstSign == '#')
		{
			entry = String.valueOf(parser.getAndRemoveFirstSign());
			p.setString(parser.getAndRemoveString(2));
			int num = p.getNumber();
			if (!DirectionDirectory2D.doesDirectionToShortcutExist(entry) || !(num == 1 || num == 2 || num == 3 || num == 4|| num == 5 || num == 6 || num == 7 || num == 8))
				throw new IllegalArgumentException();
			entry += p.getText();
		}
		else if (firstSign == 'C')
		{
			String ctr = parser.getAndRemoveString(GlobalConstants.COUNTER_NAME_LENGTH);
			entry += ctr.substring(1);
			if (!CounterDirectory.doesCounterExist(entry))
				throw new IllegalArgumentException();
		}
		else
		{
			// If position specification, get next 4 signs.
			if (GlobalConstants.isSign(firstSign))
				entry += parser.getAndRemoveString(4);
			else //If distance specification, get next 3 signs.
				entry += parser.getAndRemoveString(3);
			try
			{
				// Only the parse check matters; entry is returned as the original text, not as the
				// parsed value.
				Integer.parseInt(entry);
			} catch (NumberFormatException e)
			{
				throw new IllegalArgumentException();
			}
		}
		return entry;		
	}


	/**
	 * Will return a subtree for a conjunction of message rule witout wildcard, but with wildcard.
	 * This subtree is set under a NOT, so that it represents: NOT(AND: (NOT & MessageRule))
	 * @param message The given message string, to check for.
	 * @return The And subtree containing the rules.
	 */
	private Node getTextMessageSubtree(String message)
	{
		// Builds NOT(AND(NOT m1, NOT m2, ...)) with one message rule per available direction. By
		// De Morgan this holds when the message for at least one direction holds.
		Not ret = new Not();
		And and = new And();
		Not not = null;
		TextMessageRule msg = null;
		//The negated conjunction.
		for (Iterator<Direction2D> iter = DirectionDirectory2D.getAvailableDirections().iterator(); iter.hasNext();)
		{
			not = new Not();
			msg = new TextMessageRule();
			msg.setMessage(iter.next().getShortcut() + message);
			not.addChild(msg);
			and.addChild(not);
		}
		ret.addChild(and);
		return ret;
	}

	/**
	 * Will return a subtree for a conjunction of comparison rules. That is, if a numeric string like ("#4<(#*,2)>(1,#8)")
	 * is given, with leading operator ('<'), the method will return a subtree like (AND: '4<(N2,2)>(1,NE8))')
	 * It is set under a NOT, so that it represents: NOT(AND: (NOT & Comparison))
	 * @param p The parser containing the numeric function without the leading operator.
	 * @param operatorSign The found leading comparison operator, i.e. '<'.
	 * @return The And subtree containing the rules.
	 * @throws IllegalArgumentException If there were more asterisks inside the numeric comparison.
	 */
	private Node getNumericComparisonSubtree(AgentParser p, char operatorSign) throws IllegalArgumentException
	{
		AgentParser locParser = new AgentParser();
		// At most one "#*" is allowed across both parameters. The side that carries it decides
		// whether the shortcut goes on the first or the second value.
		if (p.numOfContainingStrings("#*") > 1)
			throw new IllegalArgumentException();
		//The first and second string have to be of minimum length (#* => 2).
		String firstString = p.getAndRemoveString(4);
		String secondString = p.getAndRemoveString(4);
		String firstPar = null;
		String secondPar = null;
		Not n = null;
		int asteriskNumber = 0;
		//Two cases: First string has wildcard.
		if (this.isNumericAsteriskString(firstString))
		{
			firstPar = firstString.substring(2);
			asteriskNumber = 1;
			locParser.setString(secondString);
			secondPar = this.getParameter(locParser);
		}
		//Second string has wildcard.
		else if (this.isNumericAsteriskString(secondString))
		{
			secondPar = secondString.substring(2);
			asteriskNumber = 2;
			locParser.setString(firstString);
			firstPar = this.getParameter(locParser);
		}
		else
			throw new IllegalArgumentException();
		//The negated conjunction.
		Iterator<Direction2D> iter = DirectionDirectory2D.getAvailableDirections().iterator();
		Comparison comp = null;
		And and = new And();
		// Same shape as the message subtree: NOT over an AND of negated comparisons, so the result
		// holds when the comparison is true for at least one direction.
		Not ret = new Not();
		ret.addChild(and);
		while(iter.hasNext()) 
		{
			comp = new Comparison(operatorSign);
			if (asteriskNumber == 1)
			{
				// iter.next() is called exactly once per pass, in whichever branch runs, so each
				// comparison gets its own direction.
				comp.setFirstValue(iter.next().getShortcut() + firstPar);
				comp.setSecondValue(secondPar);
			}
			else
			{
				comp.setFirstValue(firstPar);
				comp.setSecondValue(iter.next().getShortcut() + secondPar);
			}
			n = new Not();
			n.addChild(comp);
			and.addChild(n);
		}
		return ret;
	}

	/**
	 * Returns true if the given string is a numeric comparison parameter
	 * with the first sign to be '#' and the second to be '*'.
	 * If the number following '#*' is not between 1 and 8, an IllegalArgumentException will be thrown.
	 * @param str The string to analyze.
	 * @return Boolean wether the given string is a numeric asterisk string, or not.
	 * @throws IllegalArgumentException If the number after '#*' was illegal.
	 */
	private boolean isNumericAsteriskString(String str) throws IllegalArgumentException
	{
		// Throws rather than returning false when "#*" is followed by a number outside 1 to 8, so
		// a bad wildcard never falls through to the non-wildcard branch.
		AgentParser locParser = new AgentParser();
		if (str.charAt(0) == '#' && str.charAt(1) == '*')
		{
			locParser.setString(str.substring(2, 4));
			int num = locParser.getNumber();
			if (!(num == 1 || num == 2 || num == 3 || num == 4 || num == 5 || num == 6 || num == 7 || num == 8))
				throw new IllegalArgumentException();
			else
				return true;
		} else return false;
	}


	/**
	 * Calculations with '#*' like '#20$#3*' should have been read.
	 * This method will compute all possible calculations, one for each available direction.
	 * @param action The Action2D where the computed calculations will be stored.
	 * @param p An auxiliary AgentParser, used to hold the result string without its wildcard part.
	 * @throws IllegalArgumentException If the result number was illegal or an operand was of wrong format.
	 * @throws DuplicateEntryException If there is already a calculation for on of the rotated directions.
	 */
	private void addCalculations(Action2D action, AgentParser p) throws IllegalArgumentException, DuplicateEntryException
	{
		// The result must be "#*" followed by a number from 1 to 8. p keeps only that number part,
		// and each direction's shortcut is prefixed to it below.
		String resultString = parser.getAndRemoveString(4);
		p.setString(resultString.substring(2));
		if (!(p.getNumber() == 1 || p.getNumber() == 2 || p.getNumber() == 3 || p.getNumber() == 4
				|| p.getNumber() == 5 || p.getNumber() == 6 || p.getNumber() == 7 || p.getNumber() == 8))
			throw new IllegalArgumentException();
		//Now we read the operator -> '$'
		char operator = parser.getAndRemoveFirstSign();
		//Then the 'first operand' string: '#20','1','c14',...
		String firstOperand = this.getOperand();
		//Then the 'second operand' string ...
		String secondOperand = this.getOperand();

		Calculation calculation = null;
		Iterator<Direction2D> iter = DirectionDirectory2D.getAvailableDirections().iterator();
		while(iter.hasNext()) 
		{
			calculation = new Calculation();
			calculation.setResult(iter.next().getShortcut() + p.getText());
			// The operator is validated inside the loop before the first addCalculation, so an
			// invalid operator adds nothing. A DuplicateEntryException on a later direction leaves
			// the calculations for earlier directions already added.
			this.readAndStoreOperator(calculation, operator);
			// Both operands are shared unchanged by every direction; only the result carries the
			// direction shortcut.
			calculation.setFirstOperand(firstOperand);
			calculation.setSecondOperand(secondOperand);
			action.addCalculation(calculation);
		}
	}
}
