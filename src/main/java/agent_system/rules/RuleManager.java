package agent_system.rules;

import agent_system.Commander;
import agent_system.agent.MyDocument;
import agent_system.exception.DuplicateEntryException;
import agent_system.exception.PosOutOfRangeException;
import agent_system.global.AgentParser;
import agent_system.global.ColorFactory;
import agent_system.global.CounterDirectory;
import agent_system.global.DirectionDirectory2D;
import agent_system.global.ErrorHandler;
import agent_system.global.GlobalConstants;
import agent_system.global.State;
import agent_system.io.file.MyFileReader;
import agent_system.tree.And;
import agent_system.tree.Node;
import agent_system.tree.Not;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * The RuleManager is a class that can read and handle rules file.
 * Functionality are readRules(.) and getCurrentRules().
 *
 */
public class RuleManager {
	private static CounterDirectory counters = new CounterDirectory();
	private static DirectionDirectory2D directory = new DirectionDirectory2D();

	/** writeDocument code: write text, bold text */
	private static final int INIT_LINE_BOLD = 3;
	/** writeDocument code: write text, regular text */
	private static final int INIT_LINE = 2;
	/** writeDocument code: write empty or communication line */
	private static final int EMPTY_LINE = 1;
	/** writeDocument code: rule well formated */
	private static final int WITHOUT_ERROR = 0;
	/** writeDocument code: double name */
	private static final int DUPLICATE_RULE_NAME = -1;
	/** writeDocument code: irregular priority */
	private static final int PRIORITY_ERROR = -2;
	/** writeDocument code: irregular precondition */
	private static final int PRECONDITION_ERROR = -3;
	/** writeDocument code: non priority and priority conditions mixed */
	private static final int PRECONDITION_ERROR_MIXED = -4;
	/** writeDocument code: irregular action */
	private static final int ACTION_ERROR = -5;
	/** writeDocument code: irregular syntax */
	private static final int SYNTAX_ERROR = -6;
	/** writeDocument code: include file not found or erroneous */
	private static final int INCLUDE_FILE_ERROR = -7;
	/** writeDocument code: include statement at irregular position */
	private static final int INCLUDE_IRREGULAR_POS = -8;
	/** isIncludeFileName output code; read correct */
	private static final int INCLUDE_OK = 0;
	/** isIncludeFileName output code: wrong syntax */
	private static final int INCLUDE_WRONG_SYNTAX = -1;
	/** isIncludeFileName output code: don't have entry */
	private static final int NO_INCLUDE = -2;

	private static int NONE_READ = 0;
	private static int INIT_START_READ = 1;
	private static int INIT_END_OR_RULE_READ = 2;

	/**
	 * These fields are static, so every RuleManager shares the results of the last read.
	 */
	private static int numOfErrors = 0;
	private static int numOfWarnings = 0;
	private static RuleSetNode rootNode;
	private static RuleSetNode currentRulesetNode;

	private int ruleNumber = -1;
	private MyFileReader reader;
	private ArrayList rulesCurrent;
	private ArrayList ruleNames;

	// for document
	private MyDocument rulesDocument;
	/**
	 * The parser is static and shared with assistant. It carries the current line from one method
	 * to the next, so the order of the calls matters.
	 */
	private static AgentParser parser = new AgentParser();
	private ErrorHandler errorHandler;
	private static RuleManagerAssistant assistant = new RuleManagerAssistant(parser);
	private String currentName;
	private String currentPriority;
	private String currentPrecondition;
	private String currentAction;
	private Node currentParentNode;
	private ArrayList restParents = new ArrayList();
	private ArrayList restStrings = new ArrayList();

	// color and font
	static private ColorFactory colorFactory = new ColorFactory();
	private static TreeMap stateColors;

	/**
	 * readRules - read all rules
	 * readRules supports the IncludeFile feature.
	 *
	 * @param fileName: rules file
	 * @return number of errors
	 */
	public int readRules(String fileName) throws InstantiationException, IllegalArgumentException, IOException {
		openFile(fileName);
		readAndInitRules();

		reader.close();
		return numOfErrors;
	}

	/**
	 * readRules - read all rules
	 * readRules supports the IncludeFile feature.
	 *
	 * @param file: opened rules file
	 * @return number of errors
	 */
	public int readRules(File file) throws InstantiationException, IOException {
		reader = new MyFileReader(file);
		readAndInitRules();

		reader.close();
		return numOfErrors;
	}

	/**
	 * getNumberOfWarnings - return number of warnings ocurred
	 * @return number of warnings
	 */
	public int getNumberOfWarnings() {
		return numOfWarnings;
	}

	/**
	 * setErrorHandler - set the errorHandler.
	 *
	 * @param handler: error handler
	 */
	public void setErrorHandler(ErrorHandler handler) {
		this.errorHandler = handler;
	}

	/*
	 * getCurrentRules - return the rules read by readRules
	 *
	 * @return ArrayList: the current rules
	 */
	public ArrayList getCurrentRules() {
		return rulesCurrent;
	}

	/**
	 * getRulesDocument - get Document stored in rules
	 *
	 * @return MyDocument of Rules
	 */
	public MyDocument getRulesDocument() {
		return rulesDocument;
	}

	/**
	 * getRulesFile - get Rules file stored in rulesRootNode.
	 * @return String of file filename
	 */
	public String getRulesFileName() {
		return rootNode.getFile().getName();
	}

	/**
	 * getColorToState - get the corresponding color settings; or null
	 *
	 * @param stateName: String of the state's name
	 * @return Color or null
	 */
	public Color getColorToState(String stateName) {
		// The lookup key is 'S' followed by stateName, and it must match the state text stored by
		// readStateColor.
		if (stateColors != null && stateColors.containsKey(new StringBuilder(String.valueOf('S')).append(stateName).toString()))
			return (Color)stateColors.get(new StringBuilder(String.valueOf('S')).append(stateName).toString());
		else
			return null;
	}

	/**
	 * openFile - open the file
	 *
	 * @param fileName: the file name
	 */
	private void openFile(String fileName) throws IllegalArgumentException
	{
		try {
			File inFile = new File(fileName);
			reader = new MyFileReader(inFile);
		} catch (Exception e) {
			throw new IllegalArgumentException(new StringBuilder("Error on reading the file \"").append(fileName).append("\"!").append(GlobalConstants.LSEP).append("Please check usage of the program and if file exists!").toString());
		}
	}

	/**
	 * readAndInitRules - init node information for file
	 */
	private void readAndInitRules() throws InstantiationException, IOException
	{
		stateColors = new TreeMap();
		ruleNames = new ArrayList();

		// Errors and warnings are counted per RuleSetNode. The totals below are summed over the
		// root and all included files.
		rootNode = currentRulesetNode = new RuleSetNode();
		rootNode.setFile(reader.getInFile());
		readRules(0);

		numOfErrors = rootNode.getNumOfErrosInTree();
		numOfWarnings = rootNode.getNumOfWarningsInTree();
		rulesDocument = rootNode.getDoc();
		rulesCurrent = rootNode.getAllRulesInSubTree();
	}

	/**
	 * initNewNode - init new node from old node set current reader
	 *
	 * @param RuleSetNode oldNode: node for include file check
	 * @return RuleSetNode newNode: new node for include file
	 */
	private RuleSetNode initNewNode(RuleSetNode oldNode)
	{
		RuleSetNode newNode = new RuleSetNode();
		oldNode.addChild(newNode);
		newNode.setFile(reader.getInFile());
		// FILE_DIRECTORY follows the file being read, so that nested includes resolve relative to
		// it. recoverOldNode sets it back.
		GlobalConstants.FILE_DIRECTORY = GlobalConstants.extractDirectory(newNode.getFile().getAbsolutePath());
		newNode.setParent(oldNode);
		currentRulesetNode = newNode;
		return newNode;
	}

	/**
	 * recoverOldNode - recover old node for scanning from include file returns
	 * @param RuleSetNode oldNode: node for scanning; file directory
	 */
	private void recoverOldNode(RuleSetNode oldNode)
	{
		currentRulesetNode = oldNode;
		GlobalConstants.FILE_DIRECTORY = GlobalConstants.extractDirectory(oldNode.getFile().getAbsolutePath());
	}

	/**
	 * readRules - read all rules
	 * readRules supports the IncludeFile feature.
	 *
	 * @param priorityOffest: offset of priority values
	 */
	private void readRules(int priorityOffest) throws InstantiationException, IOException {
		// A rule is a block of name, priority, precondition and action lines, and blank or comment
		// lines may appear anywhere. stateInit allows include lines and _init_start_ only before
		// the first rule, and color lines only up to _init_end_.
		String name = null;
		int stateInit = NONE_READ;
		currentName = "";
		currentParentNode = null;
		while ((name = reader.readLine()) != null)
		{
			// readAndCheckEmptyLine returns true for a line that has text, and it leaves that line
			// in the shared parser. readIncludeFileLine and readStateColor read the parser rather
			// than the line, so this call must come first.
			if (readAndCheckEmptyLine(name)) {
				if (stateInit == NONE_READ) {
					// init_start offset and include can only be read at the beginning
					if (!readIncludeFileLine(priorityOffest)){
						// currentName still holds the raw line here, so _init_start_ must match
						// the whole line exactly.
						if (currentName.equals("_init_start_")) {
							stateInit = INIT_START_READ;
							writeDocument(INIT_LINE_BOLD);
							currentName = "";
						} else {
							// If the first rule fails, stateInit stays NONE_READ, so include lines
							// and _init_start_ are still accepted on the lines that follow.
							if (readAndStoreRule(name, priorityOffest))
								stateInit = INIT_END_OR_RULE_READ;
						}
					}
				} else if (stateInit == INIT_START_READ) {
					boolean wasInitEndRead = readStateColor(name);
					if (wasInitEndRead)
						stateInit = INIT_END_OR_RULE_READ;
				} else if (stateInit == INIT_END_OR_RULE_READ) {
					if (readAndStoreRule(name, priorityOffest))
						stateInit = INIT_END_OR_RULE_READ;
				}
			} else // empty line or communications can be read always
			{
				writeDocument(EMPTY_LINE);
				currentName = "";
			}
		}
	}

	/**
	 * readIncludeLine - read an include line
	 *
	 * @return boolean: include file statement
	 */
	private boolean readIncludeFileLine(int priorityOffest) throws InstantiationException, IOException {
		int includeFileCode = NO_INCLUDE;
		String parserVal = parser.getText();
		includeFileCode = isIncludeFileName(parserVal);
		if (includeFileCode == INCLUDE_OK) {
			int readCode = readAnotherFile(parser.getText(), priorityOffest);
			// INCLUDE_OK and WITHOUT_ERROR are both 0, so this branch is the success case.
			if (readCode == WITHOUT_ERROR) {
				currentName = parserVal;
				writeDocument(INIT_LINE_BOLD);
			} else {
				currentName = parserVal;
				// INCLUDE_WRONG_SYNTAX means the included file had errors, which its own node has
				// already counted, so the counter is left alone. NO_INCLUDE means the file could
				// not be read, and that counts here.
				if (readCode == INCLUDE_WRONG_SYNTAX)
					writeError(INCLUDE_FILE_ERROR, false);
				else
					writeError(INCLUDE_FILE_ERROR, true); // file could not be read: increment counter, too
			}
		} else if (includeFileCode == INCLUDE_WRONG_SYNTAX) {
			writeError(SYNTAX_ERROR, true);
		}
		// A valid include line and a malformed one both return true, so neither is then parsed as
		// a rule name.
		if (includeFileCode == NO_INCLUDE)
			return false;
		else
			return true;
	}

	/**
	 * readAnotherFile - read the rules another file which has the name fulltext.
	 *
	 * @param fulltext
	 *            String: the full include statement e.g. "include:filename:priorOffs"
	 * @param priorityOffset: offset of priority values; e.g. 5
	 * @return int: INCLUDE_OK if read without errors, INCLUDE_WRONG_SYNTAX if the included file contains errors, NO_INCLUDE if the file could not be read
	 */
	private int readAnotherFile(String fulltext, int priorityOffset) throws InstantiationException, IOException {
		// readRules and openFile replace reader and currentRulesetNode. Both are saved here so
		// they can be restored after the nested read or on failure.
		MyFileReader readerLast = reader;
		RuleSetNode oldNode = currentRulesetNode;
		int fileRead = NO_INCLUDE;
		try {
			AgentParser p = new AgentParser();
			String fileName;
			p.setString(fulltext);
			// For "include:a.txt:5" this leaves fileName as "a.txt" and the parser text as "5",
			// which p.getNumber() reads below.
			p.getAndRemoveStringBeforeSign(':');
			p.getAndRemoveFirstSign();
			fileName = p.getAndRemoveStringBeforeLastContainedSign(':');
			p.getAndRemoveFirstSign();

			// set new reader and read rules
			try {
				// The name is resolved first against the directory of the including file, then as
				// given.
				openFile(new StringBuilder(String.valueOf(GlobalConstants.FILE_DIRECTORY)).append(File.separator).append(fileName).toString());
			} catch (IllegalArgumentException e) {
				openFile(fileName);
			}

			RuleSetNode newNode = initNewNode(oldNode);
			// Offsets add up along the include chain. An include with offset 5, inside a file that
			// was itself included with offset 3, raises the priorities of the nested file by 8.
			readRules(priorityOffset + p.getNumber());
			recoverOldNode(oldNode);
			if (newNode.getNumOfErrors() > 0)
				fileRead = INCLUDE_WRONG_SYNTAX;
			else
				fileRead = INCLUDE_OK;
			reader.close();
			reader = readerLast;
		} catch (Exception e) {
			fileRead = NO_INCLUDE;
			MyFileReader failedReader = reader;
			reader = readerLast;
			recoverOldNode(oldNode);
			// reader differs from readerLast only when openFile succeeded, so only a nested reader
			// that was actually opened gets closed.
			if (failedReader != readerLast)
				failedReader.close();
		}
		return fileRead;
	}

	/**
	 * isIncludeFileName - check the file name for special structure
	 *
	 * @param line: String to check
	 * @return int: INCLUDE_OK, INCLUDE_WRONG_SYNTAX or NO_INCLUDE
	 */
	private int isIncludeFileName(String line) {
		AgentParser p = new AgentParser();
		p.setString(line);
		int ret = NO_INCLUDE;
		String inc;
		String filename = null;
		try {
			// Only the exact word "include" followed by at least two ':' qualifies, and it then
			// needs a file name of at least 2 characters and a number after the last ':'. Fewer
			// than two ':' after a word starting with "include" is a syntax error, and any other
			// word before the first ':' is no include at all.
			inc = p.getAndRemoveStringBeforeSign(':');
			// two steps to get string between first and last ':'
			if (p.numOfContainingStrings(String.valueOf(':')) >= 2) {
				p.getAndRemoveFirstSign();
				filename = p.getAndRemoveStringBeforeLastContainedSign(':');
				p.getAndRemoveFirstSign();
				if (inc.equals("include")) {
					if ((filename.length() >= 2) && (p.isNumber(p.getText())))
						ret = INCLUDE_OK;
					else
						ret= INCLUDE_WRONG_SYNTAX;
				}
			} else if (inc.startsWith("include"))
				ret = INCLUDE_WRONG_SYNTAX;
		} catch (Exception e) {
			// A line the parser cannot split counts as no include.
			ret= NO_INCLUDE;
		}
		return ret;
	}

	/**
	 * readAndStoreRule - read rule and store it
	 *
	 * @param name: rule name
	 * @return boolean: true - successfully read, false - else / error
	 */
	private boolean readAndStoreRule(String name, int priorityOffset) throws IOException, InstantiationException {
		boolean ruleRead = false;
		try {
			Rule2D rule = readRule(name, priorityOffset);
			if (rule != null) {
				currentRulesetNode.addRule(rule);
				ruleRead = true;
			}
		} catch (IllegalArgumentException e) {
			writeError(INCLUDE_IRREGULAR_POS, true);
		}
		return ruleRead;
	}

	/**
	 * readRule - read rule
	 *
	 * @param name: rule name
	 * @return Rule2D: the rule or null for error
	 */
	private Rule2D readRule(String name, int priorityOffset) throws IOException, InstantiationException, IllegalArgumentException {
		currentPrecondition = "";
		currentAction = "";
		int priority = 0;
		Rule2D rule = null;
		// An include line that appears after the first rule or after the init block is rejected
		// here. readAndStoreRule reports the exception as INCLUDE_IRREGULAR_POS.
		if (isIncludeFileName(name) != NO_INCLUDE)
			throw new IllegalArgumentException();

		Precondition2D precondition = new Precondition2D();
		priority = readPriority();
		// '$' yields Integer.MIN_VALUE and skips the offset. Any other priority must be positive
		// and must stay positive after adding the offset, e.g. 3 with offset 5 becomes 8. A sum of
		// zero or less is a PRIORITY_ERROR, and so is the 0 returned for a non-number or for end
		// of file.
		if (priority == Integer.MIN_VALUE || (priority > 0 && (priority = priority + priorityOffset) > 0)) {
			int preconditionState = readAndStorePrecondition(precondition, name);
			if (preconditionState == 1) {
				Action2D action;
				if ((action = readAndStoreAction()) != null) {
					// ruleNames is reset only once per top-level read, so duplicates are found
					// across included files. A duplicate counts only as a warning, and the rule is
					// kept.
					if (ruleNames.contains(name)) {
						writeDocument(DUPLICATE_RULE_NAME);
						currentRulesetNode.incrementNumOfWarnings();
					} else
						writeDocument(WITHOUT_ERROR);
					// writeDocument above prints currentName, so it is cleared only afterwards.
					currentName = "";
					parser.setString(name);
					name = parser.getOriginalTextWithoutCmt();
					ruleNames.add(name);
					// Ids start at 0 and run on through included files in reading order.
					ruleNumber++;
					rule = new Rule2D();
					rule.setId(ruleNumber);
					rule.setName(name);
					rule.setPriority(priority);
					rule.setPrecondition(precondition);
					rule.setAction(action);
				} else
					writeError(ACTION_ERROR, true);
			} else if (preconditionState == -1)
				writeError(PRECONDITION_ERROR, true);
			else if (preconditionState == -2)
				writeError(PRECONDITION_ERROR_MIXED, true);
		} else
			writeError(PRIORITY_ERROR, true);
		return rule;
	}

	/**
	 * readStateColor - read stateColor and store
	 *
	 * @param name: String with StateColor
	 * @return boolean state init ended
	 */
	private boolean readStateColor(String name) {
		boolean wasInitEndRead = false;
		State state = new State();
		String text = null;
		String numberStr = null;

		if (isIncludeFileName(name) != NO_INCLUDE)
			writeError(INCLUDE_IRREGULAR_POS, true);
		else {
			try {
				// The line is split after its first 6 characters: first the state text, then
				// either a color name or '#' followed by RGB_HEX_LENGTH hex digits. _init_end_ is
				// recognized by joining the two parts back together, "_init_" and "end_".
				text = parser.getAndRemoveString(6);
				if (state.isState(text) && colorFactory.supportColor(parser.getText())) {
					stateColors.put(text, colorFactory.getColor(parser.getText()));
					writeDocument(INIT_LINE);
				} else {
					numberStr = parser.getText();
					if (state.isState(text) && numberStr.startsWith(String.valueOf('#'))) // test hex numbers
					{
						numberStr = numberStr.substring(1);
						// Bad hex digits or a wrong digit count become a SYNTAX_ERROR through the
						// catch below.
						if ((!parser.isPositiveHexNumber(numberStr)) || (numberStr.length() != GlobalConstants.RGB_HEX_LENGTH))
							throw new IllegalArgumentException();
						parser.setString(numberStr);
						int rgb = parser.getPositiveHexNumber();
						stateColors.put(text, colorFactory.getRGBColor(rgb));
						writeDocument(INIT_LINE);
					} else {
						text = new StringBuilder(String.valueOf(text)).append(numberStr).toString();
						if (text.equals("_init_end_"))
						{
							wasInitEndRead = true;
							writeDocument(INIT_LINE_BOLD);
						} else
							writeError(SYNTAX_ERROR, true);
					}
				}
			} catch (IllegalArgumentException e) {
				writeError(SYNTAX_ERROR, true);
			}
			currentName = "";
		}
		return wasInitEndRead;
	}

	/** writeError - write a error message and increment the error counter
	 * @param error: code of type of error
	 * @param incrementErrCounter: indicate whether to increment the counter or not
	 */
	private void writeError(int error, boolean incrementErrCounter) {
		// writeDocument prints currentName, so it is cleared only afterwards.
		writeDocument(error);
		currentName = "";
		if (incrementErrCounter)
			currentRulesetNode.incrementNumOfErrors();
	}

	/** writeDocument - write the current document representation into the document. withError in [-8 | -7 | -6 | -5 | -4 | -3 | -2 | -1 | 0 | 1 | 2 | 3]
	 *
	 * @param withError: indicates whether there is a rule error (negative codes) | EMPTY_LINE | WITHOUT_ERROR; whether the line is to hightlight: INIT_LINE_BOLD;
	 */
	private void writeDocument(int withError)
	{
		String ruleString = null;
		String ruleNameWarning = "";
		switch (withError)
		{
		case INCLUDE_FILE_ERROR: { currentRulesetNode.getDoc().addString(new StringBuilder(String.valueOf(currentName)).append("     % Error: Specified file not found or error in nested file! Please check it!").append("\n").toString(), "red"); break; } // Error on include statement on nested file
		case INCLUDE_IRREGULAR_POS: { currentRulesetNode.getDoc().addString(new StringBuilder(String.valueOf(currentName)).append("     % Error: Include statement only allowed at the beginning of the file!").append("\n").toString(), "red"); break; } // Error on include statement
		case SYNTAX_ERROR: { currentRulesetNode.getDoc().addString(new StringBuilder(String.valueOf(currentName)).append("     % Syntax error!").append("\n").toString(), "red"); break; }
		// currentName already ends in "\n", which readAndCheckEmptyLine added.
		case EMPTY_LINE: { currentRulesetNode.getDoc().addString(currentName, "grey"); break; }
		case INIT_LINE: { currentRulesetNode.getDoc().addString(new StringBuilder(String.valueOf(currentName)).append("\n").toString(), "regular"); break; }
		case INIT_LINE_BOLD: { currentRulesetNode.getDoc().addString(new StringBuilder(String.valueOf(currentName)).append("\n").toString(), "bold"); break; }
		case ACTION_ERROR: { ruleString = new StringBuilder(String.valueOf(currentName)).append("\n").append(currentPriority).append("\n").append(currentPrecondition).append("\n").append(currentAction).append("     % Irregular Action! Rule ignored!").append("\n").toString(); currentRulesetNode.getDoc().addString(ruleString, "red"); break; }
		case PRECONDITION_ERROR: { ruleString = new StringBuilder(String.valueOf(currentName)).append("\n").append(currentPriority).append("\n").append(currentPrecondition).append("     % Irregular Precondition! Rule ignored!").append("\n").append(currentAction).append("\n").toString(); currentRulesetNode.getDoc().addString(ruleString, "red"); break; }
		case PRECONDITION_ERROR_MIXED: { ruleString = new StringBuilder(String.valueOf(currentName)).append("\n").append(currentPriority).append("\n").append(currentPrecondition).append("     % Irregular Precondition! Priority conditions and NonPriority conditions are mixed! Rule ignored!").append("\n").append(currentAction).append("\n").toString(); currentRulesetNode.getDoc().addString(ruleString, "red"); break; }
		case PRIORITY_ERROR: { ruleString = new StringBuilder(String.valueOf(currentName)).append("\n").append(currentPriority).append("     % Wrong syntax! Rule ignored!").append("\n").append(currentPrecondition).append("\n").append(currentAction).append("\n").toString(); currentRulesetNode.getDoc().addString(ruleString, "red"); break; }
		// This case falls through to default, so the rule is written like a correct one with the
		// warning after its name. The warning text appears only when RULES_WARNING_OPTION is set,
		// but the warning is counted either way.
		case DUPLICATE_RULE_NAME: { if (GlobalConstants.RULES_WARNING_OPTION) ruleNameWarning = "     % WARNING: DUPLICATE RULE NAME!";
		// no break here!
		}
		default:
		{
			// The priority, precondition and action texts hold any blank or comment lines read
			// before them, joined with "\n", so each one is written as its own document line.
			String[] nameArr = currentName.split("[\\n\\r]");
			String[] priorityArr = currentPriority.split("[\\n\\r]");
			String[] precondArr = currentPrecondition.split("[\\n\\r]");
			String[] actionArr = currentAction.split("[\\n\\r]");
			for (int i = 0; i < nameArr.length; i++)
				writeToDocument(nameArr[i], "bold", (ruleNameWarning.length() > 0)? false: true);
			if (ruleNameWarning.length() > 0)
			{
				currentRulesetNode.getDoc().addString(ruleNameWarning, "red");
				currentRulesetNode.getDoc().addString("\n", "regular");
			}
			for (int i = 0; i < priorityArr.length; i++)
				writeToDocument(priorityArr[i], "regular", true);
			for (int i = 0; i < precondArr.length; i++)
				writeToDocument(precondArr[i], "regular", true);
			for (int i = 0; i < actionArr.length; i++)
				writeToDocument(actionArr[i], "regular", true);
		}
		}
	}

	/**
	 * writeToDocument - write line into document
	 * @param line: the line
	 * @param style: the style (color)
	 * @param cr: whether to put carriage return in the end or not
	 */
	private void writeToDocument(String line, String style, boolean cr)
	{
		String normalText = null;
		String commentText = null;
		// Text from the first '%' to the end of the line is a comment and is shown grey.
		int index = line.indexOf('%');
		if ((index >= 0) && (index <= line.length() - 1))
		{
			normalText = line.substring(0, index);
			commentText = line.substring(index);
		}
		else
			normalText = line;
		
		if (normalText != null)
			currentRulesetNode.getDoc().addString(normalText, style);
		if (commentText != null)
			currentRulesetNode.getDoc().addString(commentText, "grey");
		if (cr)
			currentRulesetNode.getDoc().addString("\n", "regular");
	}

	/**
	 * readAndCheckEmptyLine - read and check whether line is non empty
	 * @param String name: read line including eventually behind '%'
	 * @return boolean: empty or not
	 */
	private boolean readAndCheckEmptyLine(String name) {
		currentName = name;
		parser.setString(name);
		name = parser.getText();
		if (name.length() == 0) {
			currentName += "\n";
			return false;
		}
		return true;
	}

	private int readPriority() throws IOException {
		String priorityString;
		int priority = 0;
		currentPriority = "";
		// Blank or comment lines before the priority are kept in currentPriority so the document
		// reproduces them.
		while ((priorityString = reader.readLine()) != null) {
			parser.setString(priorityString);
			if (parser.getText().length() == 0)
				currentPriority += priorityString + "\n";
			else
				break;
		};
		if (priorityString == null)
			return priority;
		currentPriority += priorityString;
		if (parser.isPositiveNumber(parser.getText()))
			priority = Integer.parseInt(parser.getText());
		else {
			if (parser.getText().equals(String.valueOf('$')))
				priority = Integer.MIN_VALUE; // means no priority
			else {
				// When the priority cannot be read, the next two lines are taken as precondition
				// and action. This skips the whole four-line rule block and lets the error text
				// echo it.
				currentPrecondition = reader.readLine();
				currentAction = reader.readLine();
			}
		}
		return priority;
	}

	/**
	 *
	 * @param precondition
	 * @return int: -1: error; 1: correct
	 * @throws InstantiationException
	 * @throws IOException
	 */
	private int readAndStorePrecondition(Precondition2D precondition, String name) throws InstantiationException, IOException {
		// A precondition needs at least 4 characters of text. Blank or comment lines before it are
		// kept in currentPrecondition for the document.
		if (!readPreconditionLine())
			return -1;
		char nextOption;
		currentParentNode = null;
		try {
			do {
				if (parser.getText().length() == 0) {
					// restStrings and restParents always grow and shrink together. The last entry
					// is the text after the innermost closed bracket; it is resumed, together with
					// the node it attaches to, once the bracket's contents are used up.
					if (restParents.size() > 0) {
						int index = restStrings.size() - 1;
						parser.setString((String) restStrings.get(index));
						currentParentNode = (Node) restParents.get(index);
						restStrings.remove(index);
						restParents.remove(index);
						continue;
					} else
						break;
				}
				nextOption = parser.getNextChar(GlobalConstants.PRECONDITION_BEGIN);
				if (nextOption == '!')
					readNot();
				else if (nextOption == '(')
					readAndGetAnd();
				else {
					if (currentParentNode == null) // for simple rules: A>1 => && - Node
						currentParentNode = new And();
					addNextCondition(nextOption, precondition);
					}
				} while (true);
		} catch (IllegalArgumentException e) {
			// The action line is still read so that the reader ends up past this rule. restParents
			// and restStrings are instance fields and must be emptied before the next rule.
			currentAction = reader.readLine();
			restParents.clear();
			restStrings.clear();
			return -1;
		} catch (IndexOutOfBoundsException e) {
			currentAction = reader.readLine();
			restParents.clear();
			restStrings.clear();
			return -1;
		} catch (PosOutOfRangeException e) {
			if (Commander.debug)
				System.out.println(e.getMessage());
			currentAction = reader.readLine();
			restParents.clear();
			restStrings.clear();
			return -1;
		}
		if (Commander.debug)
			printTree(getRoot(), name);
		precondition.setRoot(getRoot());
		int preconditionState = precondition.isValidPrecondition();
		// For an invalid precondition the action line is read so that reading steps past the rule.
		if (preconditionState != 1)
			currentAction = reader.readLine();
		restStrings.clear();
		restParents.clear();
		return preconditionState;
	}

	private Node getRoot() {
		// currentParentNode is never null here: the precondition line had text, so the loop either
		// created a node or returned through a catch.
		Node root = currentParentNode;
		while (root.getParent() != null)
			root = root.getParent();
		return root;
	}

	private void printTree(Node root, String name) {
		System.out.println(":::::::::::::::::::: >> " + name + " << Tree of Preconditions ::::::::::::::::::::");
		System.out.println("");
		printTree(root, 4);
		System.out.println("");
	}

	private void printTree(Node node, int deep) {
		printNode(node, deep);
		if (node.numOfChilds() == 0)
			return;
		for (int i = 0; i < node.numOfChilds(); i++) {
			Node child = node.getChild(i);
			printTree(child, deep + 4);
		}
	}

	private void printNode(Node node, int deep) {
		String before = "";
		String out;
		int olddeep = deep;
		// Indentation example: depth 4 gives 4 spaces, depth 8 gives 4 spaces and "|-- ", and each
		// further level adds 4 more spaces.
		while (deep-- > 0) {
			if (deep == 3 && olddeep != 4) {
				before += "|-- ";
				break;
			}
			before += " ";
		}
		if (node instanceof Not)
			System.out.println(before + "NOT with " + node.numOfChilds() + " childs:");
		if (node instanceof And)
			System.out.println(before + "AND with " + node.numOfChilds() + " childs:");
		if (node instanceof Neighbours2D)
			System.out.println(
					before + "Neighbours: " + ((Neighbours2D) node).getDenotation("N") + // N,
					((Neighbours2D) node).getDenotation("W") + ((Neighbours2D) node).getDenotation("E") + ((Neighbours2D) node).getDenotation("S"));
		if (node instanceof EmptyField) {
			out = before + "EmptyField: ";
			EmptyField field = (EmptyField) node;
			if (field.getDynamicPosition().getDynamicCountervalue(1).isCounterName())
				out += field.getDynamicPosition().getDynamicCountervalue(1).getCounterName();
			else
				out += field.getDynamicPosition().getDynamicCountervalue(1).getValue();
			out += ",";
			if (field.getDynamicPosition().getDynamicCountervalue(2).isCounterName())
				out += field.getDynamicPosition().getDynamicCountervalue(2).getCounterName();
			else
				out += field.getDynamicPosition().getDynamicCountervalue(2).getValue();
			System.out.println(out);
		}
		if (node instanceof FilledField) {
			out = before + "FilledField: ";
			FilledField field = (FilledField) node;
			if (field.getDynamicPosition().getDynamicCountervalue(1).isCounterName())
				out += field.getDynamicPosition().getDynamicCountervalue(1).getCounterName();
			else
				out += field.getDynamicPosition().getDynamicCountervalue(1).getValue();
			out += ",";
			if (field.getDynamicPosition().getDynamicCountervalue(2).isCounterName())
				out += field.getDynamicPosition().getDynamicCountervalue(2).getCounterName();
			else
				out += field.getDynamicPosition().getDynamicCountervalue(2).getValue();
			System.out.println(out);
		}
		if (node instanceof Priorities2D)
			System.out.println(
					before + "Priorities2D: " + ((Priorities2D) node).getPriority("N") + // N,
					((Priorities2D) node).getPriority("W") + ((Priorities2D) node).getPriority("E") + ((Priorities2D) node).getPriority("S"));
		if (node instanceof SmallerPriorities2D) {
			out = before + "SmallerPriorities2DField: ";
			SmallerPriorities2D field = (SmallerPriorities2D) node;
			if (field.getDynamicPosition().getDynamicCountervalue(1).isCounterName())
				out += field.getDynamicPosition().getDynamicCountervalue(1).getCounterName();
			else
				out += field.getDynamicPosition().getDynamicCountervalue(1).getValue();
			out += ",";
			if (field.getDynamicPosition().getDynamicCountervalue(2).isCounterName())
				out += field.getDynamicPosition().getDynamicCountervalue(2).getCounterName();
			else
				out += field.getDynamicPosition().getDynamicCountervalue(2).getValue();
			System.out.println(out);
		}
		if (node instanceof SmallerOrEqualPriorities2D) {
			out = before + "SmallerOrEqualPriorities2DField: ";
			SmallerOrEqualPriorities2D field = (SmallerOrEqualPriorities2D) node;
			if (field.getDynamicPosition().getDynamicCountervalue(1).isCounterName())
				out += field.getDynamicPosition().getDynamicCountervalue(1).getCounterName();
			else
				out += field.getDynamicPosition().getDynamicCountervalue(1).getValue();
			out += ",";
			if (field.getDynamicPosition().getDynamicCountervalue(2).isCounterName())
				out += field.getDynamicPosition().getDynamicCountervalue(2).getCounterName();
			else
				out += field.getDynamicPosition().getDynamicCountervalue(2).getValue();
			System.out.println(out);
		}
		if (node instanceof StateField) {
			out = before + "StateField: ";
			StateField field = (StateField) node;
			if (field.getDynamicPosition().getDynamicCountervalue(1).isCounterName())
				out += field.getDynamicPosition().getDynamicCountervalue(1).getCounterName();
			else
				out += field.getDynamicPosition().getDynamicCountervalue(1).getValue();
			out += ",";
			if (field.getDynamicPosition().getDynamicCountervalue(2).isCounterName())
				out += field.getDynamicPosition().getDynamicCountervalue(2).getCounterName();
			else
				out += field.getDynamicPosition().getDynamicCountervalue(2).getValue();
			out += "," + field.getState();
			System.out.println(out);
		}
		if (node instanceof AttachmentsRule2D)
			System.out.println(before + "AttachmentsRule2D: " + ((AttachmentsRule2D) node).getAttachment("N") + // N,
					((AttachmentsRule2D) node).getAttachment("W") + ((AttachmentsRule2D) node).getAttachment("E") +
					((AttachmentsRule2D) node).getAttachment("S"));
		if (node instanceof State)
			System.out.println(before + "State2D: " + ((State) node).getString());
		if (node instanceof TextMessageRule)
			System.out.println(before + "TextMessageRule: " + ((TextMessageRule) node).getDirection().getDesignation() +
					": " + ((TextMessageRule) node).getMessage());
		if (node instanceof Comparison)
			System.out.println(before + "Comparison: " + ((Comparison) node).getFirstValue() +
					((Comparison) node).getOperator() + ((Comparison) node).getSecondValue());
	}

	private boolean readPreconditionLine() throws IOException {
		String line = null;
		while ((line = reader.readLine()) != null) {
			parser.setString(line);
			if (parser.getText().length() == 0)
				currentPrecondition += line + "\n";
			else if (parser.getText().length() < 4)
				return false;
			else
				break;
		}
		if (line == null)
			return false;
		currentPrecondition += line;
		parser.setString(line);
		if (parser.getText().length() < 4)
			return false;
		return true;
	}

	private void readNot() {
		// A '!' directly followed by another '!' is rejected.
		parser.getAndRemoveFirstSign();
		char nextOption = parser.getNextChar(GlobalConstants.PRECONDITION_BEGIN);
		if (nextOption == '!')
			throw new IllegalArgumentException();
		addNewNodeAsParent(new Not());

	}

	/**
	 * readAndGetAnd - get (non) tree branches only but with simple recursion
	 */
	private void readAndGetAnd() {
		// The bracket's contents become the parser text, and whatever follows the closing bracket
		// is pushed onto restStrings.
		String restString = readAndGetBracketText();
		if (restString.length() > 0) {
			insertAndNodeBeforeCurrentNode();
			// When the current parent is a Not, insertAndNodeBeforeCurrentNode has placed an And
			// above it. The text after the bracket attaches to that And, so it is not negated.
			if (currentParentNode instanceof And)
				restParents.add(currentParentNode);
			else
				restParents.add(currentParentNode.getParent());
			restStrings.add(restString);
		}
		addNewNodeAsParent(new And());
	}

	/**
	 * addNewNodeAsParent - add new parent and set as current parent
	 *
	 * @param node: node to add as parent
	 */
	private void addNewNodeAsParent(Node node) {
		// The first node of a precondition becomes the root.
		if (currentParentNode == null)
			currentParentNode = node;
		else {
			currentParentNode.addChild(node);
			node.setParent(currentParentNode);
			currentParentNode = node;
		}
	}

	/**
	 * insertAndNodeBeforeCurrentNode - insert an And - child if b. nodes are Not - nodes
	 *
	 */
	private void insertAndNodeBeforeCurrentNode() throws IllegalArgumentException {
		if (currentParentNode != null) {
			if (currentParentNode instanceof Not) {
				And and = new And();
				// A Not placed directly under another Not, or at the root, is wrapped in a new
				// And, which takes its place in the grandparent.
				if ((currentParentNode.getParent() != null) && (currentParentNode.getParent() instanceof Not)) {
					Node parentAboveParent = currentParentNode.getParent();
					parentAboveParent.removeChild(currentParentNode);
					parentAboveParent.addChild(and);
					and.setParent(parentAboveParent);
				}
				if ((currentParentNode.getParent() == null) || (currentParentNode.getParent() instanceof Not)) {
					and.addChild(currentParentNode);
					currentParentNode.setParent(and);
				}
			}
		} else
			currentParentNode = new And(); // for simple rules: A>1 => && - Node
	}

	/**
	 * readAndGetBracketText - read extract (...) out of given string
	 *
	 * @return String: string following the bracket
	 */
	private String readAndGetBracketText() {
		String currentString = parser.getAndRemoveStringBeforeMatchingBracket();
		String restString = parser.getText();
		parser.setString(currentString);
		return restString;
	}

	private void addNextCondition(char nextOption, Precondition2D precondition)
	throws InstantiationException, IllegalArgumentException, PosOutOfRangeException {
		Node newNode = null;
		switch (nextOption) {
		case 'E':
			newNode = assistant.readAndStoreEmptyField(currentParentNode);
			break;
		case 'F':
			newNode = assistant.readAndStoreFilledField(currentParentNode);
			break;
		case 'N':
			newNode = assistant.readAndStoreNeighbours(currentParentNode);
			break;
		case 'P':
			newNode = assistant.readAndStorePrioritiesField(currentParentNode);
			break;
		case 'Q':
			newNode = assistant.readAndStoreSmallerOrEqualPrioritiesField(currentParentNode);
			break;
		case 'L':
			newNode = assistant.readAndStoreSmallerPrioritiesField(currentParentNode);
			break;
		case 'T':
			newNode = assistant.readAndStoreStateField(currentParentNode);
			break;
		case 'W':
			newNode = assistant.readAndStoreCounterSmallerOrEqualField(currentParentNode);
			break;
		case 'V':
			newNode = assistant.readAndStoreCounterSmallerField(currentParentNode);
			break;
		case 'A':
			newNode = assistant.readAndStoreAttachmentsRule(currentParentNode);
			break;
		case 'S':
			newNode = assistant.readAndStoreState(currentParentNode);
			break;
		case 'M':
			newNode = assistant.readAndStoreMessage(currentParentNode);
			break;
		case '<':
		case '=':
		case '>':
			newNode = assistant.readAndStoreNumericComparison(currentParentNode);
			break;
		default:
			throw new IllegalArgumentException();
		}
		if (newNode != null) {
			currentParentNode.addChild(newNode);
			// A Not holds a single condition. Once it is filled, the current parent moves up to
			// the And above it, so the conditions that follow are not negated.
			// insertAndNodeBeforeCurrentNode makes sure that parent exists.
			if (currentParentNode instanceof Not) {
				insertAndNodeBeforeCurrentNode();
				currentParentNode = currentParentNode.getParent();
			}
		}
	}

	/**
	 * readAndStoreAction - read and store action
	 * @return Action: action, can contain null - Sequences
	 * @throws InstantiationException
	 * @throws IOException
	 */
	private Action2D readAndStoreAction() throws InstantiationException, IOException
	{
		if (!readActionLine())
			return null;
		Action2D action = new Action2D();
		try {
			while (parser.getText().length() != 0)
			{
				char nextOption = parser.getNextChar(GlobalConstants.ACTION_BEGIN);
				try {
					switch (nextOption)
					{
					case 'A': { assistant.readAndStoreAttachmentsBehaviour(action); break; }
					case 'P': { assistant.readAndStoreMovePosition(action); break; }
					case 'S': { assistant.readAndStoreState(action); break; }
					// 'C' and '#' both start a calculation.
					case 'C': // no break
					case '#': { assistant.readAndStoreCalculation(action); break; }
					case 'X': { assistant.readAndStoreSwap(action); break; }
					case 'M': { assistant.readAndStoreMessage(action); break; }
					// An unknown action letter goes to errorHandler instead of ACTION_ERROR, so
					// setErrorHandler must have been called before reading.
					default: { errorHandler.printErrorAndExit(new Exception("Error on reading rules")); break; }
					}
				} catch (IllegalArgumentException e) {
					// Any failing element discards the whole action, and readRule then reports
					// ACTION_ERROR.
					action = null;
					break;
				} catch (PosOutOfRangeException e) {
					action = null;
					break;
				} catch (DuplicateEntryException e) {
					action = null;
					break;
				}
			}
		} catch (IllegalArgumentException e) {
			return null;
		} catch (IndexOutOfBoundsException e) {
			return null;
		}
		if (action != null && action.isValidAction()) {
			action.initNullValues();
			return action;
		} else
			return null;
	}

	/**
	 * readActionLine - read the action line
	 * @return boolean: correct or not
	 */
	private boolean readActionLine() throws IOException {
		String line;
		while ((line = reader.readLine()) != null) {
			parser.setString(line);
			if (parser.getText().length() == 0)
				currentAction += line + "\n";
			else if (parser.getText().length() < 2)
				return false;
			else
				break;
		}
		if (line == null)
			return false;
		currentAction += line;
		return true;
	}
}
