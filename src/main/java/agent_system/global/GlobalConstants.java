package agent_system.global;

import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.io.File;

public final class GlobalConstants {
	// general information
	public static final String VERSION = "Agent System 2D v1.1";
	public static final String CREATION_DATE = "2013";
	public static final String UNIVERSITY = "TUGraz-IST & UPC-DMA2";
	public static final String INSTITUTE = "Institute for Software Technology";
	public static final String DEVELOPER = "Alex Example, modified by Sam Sample";
	// private constants file location
	private static final String PROGRAM_NAME = "AgentSystem2D.jar";
	private static final String FILE_SUB_DIR = "files";
	private static final String TMP_SUB_DIR = "tmp";
	public static final String IMG_SUB_DIR = "img";
	// line separator
	public static final String LSEP = System.getProperty("line.separator");
	public static final String LSEP_INT = "\n";
	// maximum number of characters in the textpanes
	public static final int MAX_CHARACTERS_TEXTPANE = 10000000;
	// universe panel name
	public final static String UNIVERSE_PANEL_NAME = "Universe";
	// agents and rules panel name
	public final static String AGENTS_RULES_PANEL_NAME = "Agents and Rules";
	// actions.log, positions.log and error.log panel names
	public final static String ACTIONS_PANEL_NAME = "actions.log";
	public final static String POSITIONS_PANEL_NAME = "positions.log";
	public final static String ERROR_PANEL_NAME = "error.log";
	// agent creator panel name
	public final static String AGENTS_GENERATOR_PANEL_NAME = "Agents generator";
	// file locations
	public static String FILE_DIRECTORY = getFilesFolder(FILE_SUB_DIR);
	public static String TMP_DIRECTORY = getFilesFolder(TMP_SUB_DIR);
	/**
	 * getFilesFolder runs a second time here instead of reusing FILE_DIRECTORY, so this is the
	 * parent of the "files" folder as it was detected.
	 */
	public static String PRG_DIRECTORY = getProgramFolder();
	public final static String CONFIG_FILE = FILE_DIRECTORY + File.separator + "config.txt";
	public static String AGENT_INPUT_FILE = FILE_DIRECTORY + File.separator + "agents.txt";
	/**
	 * This starts as the same path as AGENT_INPUT_FILE, but the two are separate fields and can be
	 * reassigned independently.
	 */
	public static String AGENT_CREATOR_FILE = FILE_DIRECTORY + File.separator + "agents.txt";
	public static String AGENT_INPUT_FILE_WRONG;
	public static String RULES_INPUT_FILE = FILE_DIRECTORY + File.separator + "rules.txt";
	public static String RULES_INPUT_FILE_WRONG;
	public final static String POSITION_OUTPUT_FILE = FILE_DIRECTORY + File.separator + "positions.log";
	public final static String ACTIONS_OUTPUT_FILE = FILE_DIRECTORY + File.separator + "actions.log";
	public final static String ERROR_FILE = FILE_DIRECTORY + File.separator + "error.log";
	// image locations
	public final static String[] IMAGES = new String[]{IMG_SUB_DIR + File.separator + "single_mode_active.gif", 
													   IMG_SUB_DIR + File.separator + "single_mode_inactive.gif", 
													   IMG_SUB_DIR + File.separator + "line_mode_active.gif", 
													   IMG_SUB_DIR + File.separator + "line_mode_inactive.gif", 
													   IMG_SUB_DIR + File.separator + "rect_mode_active.gif", 
													   IMG_SUB_DIR + File.separator + "rect_mode_inactive.gif", 
						  							   IMG_SUB_DIR + File.separator + "add_agent_active.gif",
						  							   IMG_SUB_DIR + File.separator + "add_agent_inactive.gif",
						  							   IMG_SUB_DIR + File.separator + "rubber_active.gif",
						  							   IMG_SUB_DIR + File.separator + "rubber_inactive.gif",
						  							   IMG_SUB_DIR + File.separator + "select_active.gif",
						  							   IMG_SUB_DIR + File.separator + "select_inactive.gif",
						  							   IMG_SUB_DIR + File.separator + "attach_all_active.gif",
						  							   IMG_SUB_DIR + File.separator + "attach_all_inactive.gif",
						  							   IMG_SUB_DIR + File.separator + "attach_line_active.gif",
						  							   IMG_SUB_DIR + File.separator + "attach_line_inactive.gif",
						  							   IMG_SUB_DIR + File.separator + "attach_none_active.gif",
						  							   IMG_SUB_DIR + File.separator + "attach_none_inactive.gif",
						  							   IMG_SUB_DIR + File.separator + "undo.gif",
						  							   IMG_SUB_DIR + File.separator + "redo.gif",
						  							   IMG_SUB_DIR + File.separator + "state.gif",
						  							   IMG_SUB_DIR + File.separator + "counters.gif"};
	// usage help
	final public static String HELP_STRING = "-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------" + LSEP + 
											 " usage: java -jar AgentSystem2D.jar [-a <agentsfile>] [-r <rulesfile>] " + 
											 		  "[-n <int>] [-nx <int>] [-j <int>] [-jx <int>] [-e] [-ex] [-s <agentsfile>] [-h]" + LSEP + " " + LSEP + 
											 " parameter [-a <agentsfile> ] starts the AgentSystem with the " +
											   		  "parameterized agents file; " + "if omitted, \"" + AGENT_INPUT_FILE + "\" is used." + LSEP + 
											 " parameter [-r <rulesfile> ] starts the AgentSystem with the parameterized rules file; " + 
														  "if omitted, \"" + RULES_INPUT_FILE + "\" is used." + LSEP + 
											 " parameter [-n <int> ] starts the AgentSystem and performs after start the given number of steps with delay." + LSEP +
											 " parameter [-nx <int> ] same as parameter -n, but additionally the program is " + 
																	 " stopped after performing the given number of steps." + LSEP +
											 " parameter [-j <int> ] starts the AgentSystem and performs after start the given number in jump mode." + LSEP +
											 " parameter [-jx <int> ] same as parameter -j, but additionally the program is stopped after jumping the given number of steps." + LSEP +
											 " parameter [-e] starts the AgentSystem and performs after start an endless run." + LSEP +
											 " parameter [-ex] same as parameter -e, but additionally the program is stopped if no further rule can be performed." + LSEP +
											 " parameter [-s <agentsfile> ] stores the resulting configuration in the given file after performing multiple steps." + 
																		 " Only allowed in combination with the parameters [-nx], [-jx], [-ex]" + LSEP + 
											 " parameter [-h] displays the help that you see; " + 
															  "if you use this parameter, only this help shown!" + LSEP + 
											 "--------------------------------------------------------------------------------" + 
											 "--------------------------------------------------------------------------------" +
											 "---------------------------------------------------";
	// error messages
	final public static String ERROR_MESSAGE_ABOUT_TEN = " < < < < Further errors are occured! Details see error.log! > > > > ";	
	final public static String OUT_OF_MEMORY_MESSAGE = "OutOfMemoryError! Program will closed!";
	final public static String AGENTS_OR_RULES_READING_ERROR = " Error on reading the file \"";
	final public static String AGENTS_OR_RULES_NOT_FOUND = "\": File not found! ";
	final public static String AGENTS_WRONG = "\": Wrong Agents or irregular limitations read! See Agents and Rules ";
	final public static String RULES_WRONG = "\": Wrong Rules read! See Agents and Rules ";
	final public static String PARSE_ERROR_STR = "     % SYNTAX ERROR OR IRREGULAR LIMITATIONS! Ignored!";
	final public static String POS_RANGE_ERROR_STR = "     % Position OUT_OF_RANGE! Ignored!";
	final public static String CTR_RANGE_ERROR_STR = "     % Counter OUT_OF_RANGE! Ignored!";
	final public static String ATTACHMENT_ERROR_NOT_FOUND_STR = "     % ATTACHMENTS ERROR: to attach agent doesn't exist! Attachment ignored!";
	final public static String ATTACHMENT_ERROR_NOT_SYMMETRICAL_STR = "     % ATTACHMENTS ERROR: not symmetrical! Attachment ignored!";
	final public static String DUPLICATE_POSITION_STR = "     % AGENT already exists! Ignored!";
	final public static String DUPLICATE_RULE_NAME_STR = "     % WARNING: DUPLICATE RULE NAME!";
	final public static String PRIORITY_ERROR_STR = "     % Wrong syntax! Rule ignored!";
	final public static String PRECONDITION_ERROR_STR = "     % Irregular Precondition! Rule ignored!";
	final public static String PRECONDITION_ERROR_MIXED_STR = "     % Irregular Precondition! Priority conditions and NonPriority conditions are mixed! Rule ignored!";
	final public static String ACTION_ERROR_STR = "     % Irregular Action! Rule ignored!";
	final public static String RULES_INIT_SYNTAX_ERROR = "     % Syntax error!";
	final public static String RULES_INCLUDE_ERROR = "     % Error: Specified file not found or error in nested file! Please check it!";
	final public static String RULES_INCLUDE_IRREGULAR_POS = "     % Error: Include statement only allowed at the beginning of the file!";
	// number of options
	final public static int NUM_OF_OPTIONS = 18;
	// maximum screen width (for full size of AgentSystem2D)
	public static final int SCREEN_WIDTH_LIMIT = 1100;
	// history option string
	final public static String HISTORY_STRING = "history";
	// history options
	final public static int HISTORY_OFF = -1;
	/**
	 * The option codes are not ordered by meaning (off -1, all 1, last 20 is 2), so compare them
	 * by equality only.
	 */
	final public static int HISTORY_LAST_20 = 2;
	final public static int HISTORY_ALL = 1;
	public static int HISTORY_OPTION = HISTORY_ALL;
	// logging option string
	final public static String LOGGING_STRING = "logging";
	// logging options
	final public static int LOGGING_OFF = -1;
	/**
	 * Same coding as the history options: off -1, all 1, errors only 2.
	 */
	final public static int LOGGING_ERROR = 2;
	final public static int LOGGING_ALL = 1;
	public static int LOGGING_OPTION = LOGGING_ALL;
	// multiple steps timeout option string
	final public static String TIMEOUT_STRING = "timeout";
	public static int MULTIPLE_STEPS_TIMEOUT = 500;
	// rules warning off option string
	final public static String RULES_WARNING_STRING = "rules_warning";
	// rules warning off options
	final public static boolean RULES_WARNING_OFF = false;
	final public static boolean RULES_WARNING_ON = true;
	public static boolean RULES_WARNING_OPTION = RULES_WARNING_ON;
	// position changes last
	final public static String POSITION_CHANGES_LAST_STRING = "position_changes_last";
	public static boolean POSITION_CHANGES_LAST = false;
	// perform messages first
	final public static String PERFORM_MESSAGES_FIRST_STRING = "perform_messages_first_move_last";
	public static boolean PERFORM_MESSAGES_FIRST = true;
	// color options string
	final public static String COLOR_BACKGROUND_STRING = "color_bg";
	final public static String COLOR_GRID_STRING = "color_grid";
	final public static String COLOR_AGENT_ALONE_STRING = "color_agent_not_att";
	final public static String COLOR_AGENT_ATTACHED_STRING = "color_agent_att";
	final public static String COLOR_ATTACHED_ARM_STRING = "color_attached_arm";
	final public static String COLOR_TEXT_STRING = "color_text";
	final public static String COLOR_ERROR_STRING = "color_error_text";
	final public static String COLOR_TOOLTIP_STRING = "color_tooltip";
	final public static String COLOR_TOOLTIP_TEXT_STRING = "color_tooltip_text";
	// color options
	public static Color COLOR_BACKGROUND = Color.WHITE;
	public static Color COLOR_GRID = Color.BLACK;
	public static Color COLOR_AGENT_ALONE = Color.GREEN;
	public static Color COLOR_AGENT_ATTACHED = Color.GREEN.darker().darker();
	public static Color COLOR_ATTACHED_ARM = Color.RED;
	public static Color COLOR_TEXT = Color.black;
	public static Color COLOR_ERROR = Color.RED;
	public static Color COLOR_TOOLTIP = Color.YELLOW;
	public static Color COLOR_TOOLTIP_TEXT = Color.BLACK;
	public static Color COLOR_AGENT_NEW = Color.BLUE;
	public static Color COLOR_AGENT_REMOVE = Color.RED;
	public static Color COLOR_AGENT_SELECT = Color.GRAY;
	// indicates current font option string
	final public static String CURRENT_FONT_STRING = "current_font";
	// indicates current font
	public static String CURRENT_FONT = getStandardFont();
	// field for using standard fonts
	final public static String[] FONT_SIZES = new String[]{"6", "8", "10", "12", "14", "16", "18", "20", "22", "24", "26", "28", "30", "32"};
	// indicates current font size string
	final public static String CURRENT_FONT_SIZE_STRING = "current_font_size";
	// indicates curent font size, standard 12
	public static int CURRENT_FONT_SIZE = 12;
	// minimum font size
	final public static int MIN_FONT_SIZE = 6;
	// indicates current coordinates range string
	final public static String COORDINATES_RANGE = "coordinates_range";
	// indicates minimum X and maximum X (used on program start)
	public static int MIN_X = -5;
	public static int MIN_Y = -5;
	public static int MAX_X = 70;
	public static int MAX_Y = 27;
	// indicates minimum X and maximum X (used in agent creator view)
	public static int MIN_X_CREATOR = MIN_X;
	public static int MIN_Y_CREATOR = MIN_Y;
	public static int MAX_X_CREATOR = MAX_X;
	public static int MAX_Y_CREATOR = MAX_Y;
	// start parameters
	final public static String PARAMETER_DEBUG = "-d";
	final public static String PARAMETER_AGENTS_FILE = "-a";
	final public static String PARAMETER_RULES_FILE = "-r";
	// used to indicate step- and iteration borders
	public final static String ITERATION_BREAKER = "------------------------------------------------------- " + LSEP + " later iterations:" + LSEP + LSEP;
	// indicates normal text
	public final static String NORMAL_TEXT = "regular";
	// indicates bold text (only the text between the colon and the end)
	public final static String BOLD_TEXT = "bold";
	// indicates text with grey color from the beginning of the line to the end
	public final static String COMMENT_TEXT = "grey";
	// indicates text with red color from the beginning of the line to the end
	public final static String ERROR_TEXT = "red";
	// iteration labels
	public final static String ITERATION_STRING_CMT = "% Iteration ";
	public final static String ITERATION_STRING = "Iteration ";
	// number of directions in 2D
	public final static int NUM_OF_DIRECTIONS_2D = 4;
	// fixed counter name length
	public final static int COUNTER_NAME_LENGTH = 3;
	// fixed length of comparison value
	public final static int COMP_VALUE_LENGTH = 4;
	// length of numerical comparison
	public final static int NUMERIC_COMPARISON_LENGTH = 9;
	// maximum and minimum counter value (integer values up to 2^15-1 are allowed)
	public final static int MAX_COUNTER = new Double(Math.pow(2, 15) - 1).intValue();
	public final static int MIN_COUNTER = new Double(-Math.pow(2, 15) + 1).intValue();
	// maximum message value
	public static final int MAX_NUM_MESSAGE = Short.MAX_VALUE;
	/**
	 * The message range is symmetric like the counters: -32767 to 32767.
	 */
	public static final int MIN_NUM_MESSAGE = -Short.MAX_VALUE;
	// string for one space
	public final static String SPACE = " ";
	// string for two spaces (so it is a tab)
	public final static String TAB = SPACE + SPACE;
	// string for a wide indentation of spaces
	public final static String TAB12 = "                      ";
	// string for one colon (no space around)
	public final static String COLON = ":";
	// string for a slash 
	public final static String SLASH = "/";
	// string for one backslash
	public final static String BACKSLASH = "\\";
	// string for "Agent"
	public final static String AGENT = "Agent";
	// character for the opening bracket
	public final static char BRACKET_OPEN = '(';
	// character for closing bracket
	public final static char BRACKET_CLOSE = ')';
	// character to start line-comment till end of line
	public final static char COMMENT_SIGN = '%';
	// character used to separate tokens and values in enumeration and lists
	public final static char COMMA = ',';
	// asterisk sign
	public final static char ASTERISK = '*';
	// character to denote a counter
	public final static char COUNTER_SIGN = 'C';
	// equal sign
	public final static char EQUAL_SIGN = '=';
	// sign for a negation
	public final static char NEGATION = '!';
	// universe sign
	public final static char UNIVERSE_SIGN = 'U';
	// underscore sign
	public final static char UNDERSCORE = '_';
	// zero character
	public final static char ZERO = '0';
	// plus and minus sign
	public final static char PLUS = '+';
	public final static char MINUS = '-';
	// length of a state
	public final static int STATE_LENGTH = 5;
	// character to denote a state
	public final static char STATE_SIGN = 'S';
	// fixed length in characters of a message
	public final static int TEXT_MESSAGE_LENGTH = 5;
	// character to denote a message
	public final static char TEXT_MESSAGE_SIGN = 'M';
	// defines the begin of the neighbours definition in the precondition
	public final static char NEIGHBOURS_BEGIN = 'N';
	// denotes an empty neighbour, must be 0 (zero) in the precondition
	public final static char NEIGHBOUR_EMPTY = ZERO;
	// denotes an existing neighbour, must be 1 in the precondition
	public final static char NEIGHBOUR_FULL = '1';
	// denotes an AlwaysTrue for a neighbour, must be * in the precondition
	public final static char NEIGHBOUR_DONT_CARE = ASTERISK;
	// defines begin of emptiness check of a given neighbour
	public final static char EMPTY_BEGIN = 'E';
	// defines begin of ocupiedness check of a given neighbour
	public final static char FILLED_BEGIN = 'F';
	// defines begin for a priority check smaller
	public final static char SMALLER_PRIORITY_BEGIN = 'L';
	// defines begin for a priority check smaller or equal
	public final static char SMALLER_OR_EQUAL_PRIORITY_BEGIN = 'Q';
	// defines the beginning of a state-field definition in the precondition
	public final static char STATE_FIELD_BEGIN = 'T';
	// defines the beginning of a position definition in the precondition
	public final static char POSITION_BEGIN = 'P';
	// defines smaller counter and smaller or equal counter in preconditions
	public final static char COUNTER_SMALLER = 'V';
	public final static char COUNTER_SMALLER_OR_EQUAL = 'W';
	// defines begin of technical priorities
	public final static char PRIORITIES_SIGN = 'P';
	// denotes technical smaller priority symbol
	public final static char PRIORITY_SMALLER = '<';
	// denotes technical smaller or equal priority symbol
	public final static char PRIORITY_SMALLER_OR_EQUAL = EQUAL_SIGN;
	// denotes technical always True priority symbol
	public final static char PRIORITY_DONT_CARE = ASTERISK;
	// defines begin of attachment description
	public final static char ATTACHMENT_SIGN = 'A';
	// defines number and at which place the specified attachment must
	// be in a detached state
	public final static char ATTACHMENT_NOT_ATTACHED = ZERO;
	// defines number and at which place the specified attachment must
	// be in a attached state
	public final static char ATTACHMENT_ATTACHED = '1';
	// denotes technical always True attachment, attachment stays like before
	public final static char ATTACHMENT_DONT_CARE = ASTERISK;
	// specify attachment behavior after rule
	// the places of the attachment will stay detached
	public final static char ATTACHMENT_STAY_DETACHED = ZERO;
	// the places of the attachment will stay attached
	public final static char ATTACHMENT_STAY_ATTACHED = '1';
	// the places of the attachment stay in the last state (do nothing)
	public final static char ATTACHMENT_STAY_LIKE_BEFORE = ASTERISK;
	// the places of the attachment will be always attached (independent of the state, detach will not have an effect)
	public final static char ATTACHMENT_ALWAYS_ATTACHED = PLUS;
	// defines counter comparisons smaller
	public final static char NUMERIC_SMALLER = PRIORITY_SMALLER;
	// defines counter comparisons equal
	public final static char NUMERIC_EQUAL = EQUAL_SIGN;
	// defines counter comparisons bigger
	public final static char NUMERIC_BIGGER = '>';
	// signalize a calculation ADD the second value to the first counter value
	public final static char CALCULATION_ADD = PLUS;
	// signalize a calculation SUBTRACT the second value from the first counter value
	public final static char CALCULATION_SUBTRACT = MINUS;
	// signalize a calculation MULTIPLY the counter value with the second value or assign this value to the first counter in action
	public final static char CALCULATION_MULTIPLY = ASTERISK;
	// signalize a calculation DIVIDE the first counter value by the second value or assign this value to the first counter in action
	public final static char CALCULATION_DIVIDE = '/';
	// signalize a calculation MAXIMUM of both values than assign the maximum to the first counter in action
	public final static char CALCULATION_MAXIMUM = 'A';
	// signalize a calculation MINIMUM of both values than assign the minimum to the first counter in action
	public final static char CALCULATION_MINIMUM = 'I';
	// signalize a calculation MODULO of both values than assign the result to the first counter in action
	public final static char CALCULATION_MODULO = 'M';
	// defines action command, change direction of the current agent
	public final static char DIRECTION_START_SIGN = '#';
	// defines action command, swap position of the current agent with the agent in the given direction
	public final static char SWAP_SIGN = 'X';
	// defines technical priority, allways allowed
	public final static char PRIORITY_ALWAYS_SIGN = '$';
	/**
	 * No int is smaller than this value, so an always-allowed priority compares as lowest against
	 * any other.
	 */
	public final static int PRIORITY_ALWAYS_VALUE = Integer.MIN_VALUE;
	// defines the inits-section of the rule file
	public final static String RULE_INIT_START = UNDERSCORE + "init" + UNDERSCORE + "start" + UNDERSCORE;
	public final static String RULE_INIT_END   = UNDERSCORE + "init" + UNDERSCORE + "end" + UNDERSCORE;
	// defines the include part
	public final static String RULE_INCLUDE = "include";
	public final static char RULE_INCLUDE_SEP = ':';
	/* length of a Hex String */
	public final static int RGB_HEX_LENGTH = 6;
	// array of characters used in the begin of a successor allowed in the options section
	final public static char[] OPTIONS_BEGIN = new char[]{ATTACHMENT_SIGN, STATE_SIGN, COUNTER_SIGN};
	// array of characters used in begin of a successor allowed in the precondition section
	final public static char[] PRECONDITION_BEGIN = new char[]{NEIGHBOURS_BEGIN, EMPTY_BEGIN, FILLED_BEGIN, POSITION_BEGIN, SMALLER_PRIORITY_BEGIN, SMALLER_OR_EQUAL_PRIORITY_BEGIN, ATTACHMENT_SIGN, STATE_SIGN, TEXT_MESSAGE_SIGN, STATE_FIELD_BEGIN, DIRECTION_START_SIGN, 
																  PRIORITY_SMALLER, PRIORITY_SMALLER_OR_EQUAL, NUMERIC_BIGGER, COUNTER_SMALLER, COUNTER_SMALLER_OR_EQUAL, NEGATION, BRACKET_OPEN, BRACKET_CLOSE};
	// array of characters used in begin of a successor allowed in any non-option part of the action section
	final public static char[] ACTION_BEGIN = new char[] {POSITION_BEGIN, ATTACHMENT_SIGN, STATE_SIGN, TEXT_MESSAGE_SIGN, COUNTER_SIGN, DIRECTION_START_SIGN, SWAP_SIGN};
	// array of characters to start a numeric comparison, that one of the preconditions
	final public static char[] NUMERIC_COMPARISON_BEGIN = new char[] {NUMERIC_SMALLER, NUMERIC_EQUAL, NUMERIC_BIGGER};
	// array of numeric signs {+, -}
	final public static char[] SIGNS = new char[] {PLUS, MINUS};
	// returns true if the given value is a + or -
	public static final boolean isSign(char value) {
		// Only '+' and '-' count; digits and other characters return false.
		for (int i = 0; i < SIGNS.length; i++)
			if (SIGNS[i] == value)
				return true;
		return false;
	}
	// returns true if the given character is a neighbour denotation (0, 1 or *), returns false otherwise
	public static final boolean doesNeighbourDenoteExist(char denote) {
		if (denote == GlobalConstants.NEIGHBOUR_DONT_CARE ||
			denote == GlobalConstants.NEIGHBOUR_EMPTY ||
			denote == GlobalConstants.NEIGHBOUR_FULL)
			return true;
		return false;
	}
	// returns true if the given character is a priority found, false otherwise
	public static final boolean doesPriorityExist(char priority) {
		if (priority == GlobalConstants.PRIORITY_SMALLER ||
			priority == GlobalConstants.PRIORITY_SMALLER_OR_EQUAL ||
			priority == GlobalConstants.PRIORITY_DONT_CARE)
			return true;
		return false;
	}
	// returns true if the given attachment exist (0 or 1), false otherwise
	public static final boolean doesAgentAttachmentExist(char attachment) {
		// Agent files accept only a definite 0 or 1. '*' is allowed only in rules; see
		// doesRuleAttachmentExist.
		if (attachment == GlobalConstants.ATTACHMENT_ATTACHED ||
			attachment == GlobalConstants.ATTACHMENT_NOT_ATTACHED)
			return true;
		return false;
	}
	// returns true if the given rule attachment exist (0, 1 or *), false otherwise
	public static final boolean doesRuleAttachmentExist(char attachment) {
		if (attachment == GlobalConstants.ATTACHMENT_ATTACHED ||
			attachment == GlobalConstants.ATTACHMENT_NOT_ATTACHED ||
			attachment == GlobalConstants.ATTACHMENT_DONT_CARE)
			return true;
		return false;
	}	
	// returns true if the given attachment behaviour exist (0, 1, * or +), false otherwise
	public static final boolean doesAttachmentBehaviourExist(char attachment) {
		// The same 0 and 1 as the attachment states, plus '*' to keep the previous state and '+'
		// for always attached.
		if (attachment == GlobalConstants.ATTACHMENT_ATTACHED ||
			attachment == GlobalConstants.ATTACHMENT_NOT_ATTACHED ||
			attachment == GlobalConstants.ATTACHMENT_STAY_LIKE_BEFORE ||
			attachment == GlobalConstants.ATTACHMENT_ALWAYS_ATTACHED)
			return true;
		return false;
	}
	// returns true if the given number-comparison exist (<, =, or >), false otherwise
	public static final boolean doesNumberComparerExist(char comparer) {
		if (comparer == GlobalConstants.NUMERIC_BIGGER ||
			comparer == GlobalConstants.NUMERIC_EQUAL ||
			comparer == GlobalConstants.NUMERIC_SMALLER)
			return true;
		return false;
	}
	// returns true if the given calculation exist (+, -, *, '/', A, I, M), false otherwise
	public static final boolean doesCalculationExist(char calculation) {
		if (calculation == GlobalConstants.CALCULATION_ADD ||
			calculation == GlobalConstants.CALCULATION_SUBTRACT ||
			calculation == GlobalConstants.CALCULATION_MULTIPLY ||
			calculation == GlobalConstants.CALCULATION_DIVIDE ||
			calculation == GlobalConstants.CALCULATION_MAXIMUM ||
			calculation == GlobalConstants.CALCULATION_MINIMUM ||
			calculation == GlobalConstants.CALCULATION_MODULO)
			return true;
		return false;
	}
	// returns a string with the specified length full of asterisks (*)
	public static final String getAsteriskString(int length) {
		// A length of zero or less yields the empty string.
		String val = "";
		for (int i = 0; i < length; i++)
			val += ASTERISK;
		return val;
	}
	// returns a string with NOT attached attachment for all four possible places
	public static final String getNotAttachedString() {
		// Yields one '0' per direction, i.e. "0000" for the four 2D directions.
		String val = "";
		// stored attachments
		for (int i = 0; i < NUM_OF_DIRECTIONS_2D; i++)
			val += ATTACHMENT_NOT_ATTACHED;
		return val;
	}
	// extracts the directory path of a file path
	public static final String extractDirectory(String path) {
		// Returns null when the path has no separator, or has one only at index 0: "/files" gives
		// null, "/opt/app/files" gives "/opt/app".
		String dir = null;
		int index = path.lastIndexOf(File.separator);
		if (index > 0) {
			dir = path.substring(0, index);
		}		
		return dir;
	}
	// returns true if font exist
	public static final boolean existFont(String fontName) {
		// Names must match a family name exactly, case included.
		String[] families = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		for (int i = 0; i < families.length; i++) {
			if (families[i].equals(fontName))
				return true;
		}
		return false;
	}	
	// array for remove errors from the agents view
	private static final String[] AGENTS_ERRORS = {PARSE_ERROR_STR, POS_RANGE_ERROR_STR, CTR_RANGE_ERROR_STR, 
												   ATTACHMENT_ERROR_NOT_FOUND_STR, ATTACHMENT_ERROR_NOT_SYMMETRICAL_STR, 
												   DUPLICATE_POSITION_STR};
	// array for remove errors from the rules view
	private static final String[] RULES_ERRORS = {DUPLICATE_RULE_NAME_STR, PRIORITY_ERROR_STR, PRECONDITION_ERROR_STR,
												  PRECONDITION_ERROR_MIXED_STR, ACTION_ERROR_STR, RULES_INIT_SYNTAX_ERROR,
												  RULES_INCLUDE_ERROR};
	// removes errors of the agents file because it should display normal
	public static final String replaceAgentErrorMessages(String text) {
		String ret = text;		
		// Removes each message with 0 to 5 of its leading characters dropped. The messages start
		// with five spaces, so j = 5 matches "% SYNTAX ERROR ..." with no indentation. The full
		// form runs first so that its leading spaces go along with it. The strings pass through
		// replaceAll and are therefore read as regular expressions.
		for (int i = 0; i < AGENTS_ERRORS.length; i++)
			for (int j = 0; j <= 5; j++)
				ret = ret.replaceAll(AGENTS_ERRORS[i].substring(j), "");		
		return ret;				
	}	
	// removes errors of the rules file because it should display normal
	public static final String replaceRulesErrorMessages(String text) {
		String ret = text;		
		// Same scheme as for the agents view: each message is removed with 0 to 5 leading spaces.
		for (int i = 0; i < RULES_ERRORS.length; i++) 
			for (int j = 0; j <= 5; j++)
				ret = ret.replaceAll(RULES_ERRORS[i].substring(j), "");
		return ret;				
	}			
	// method to check where the files directory is saved
	private static final String getFilesFolder(String subdir) {
		String fileSeparator = File.separator;
		String pathSeparator = File.pathSeparator;
		String userDir = System.getProperties().getProperty("user.dir");
		// Each leading ".." in the class path drops one directory from user.dir and one entry from
		// the front of the class path. For example, user.dir "/home/u/run" with class path
		// "../bin" becomes "/home/u" and "bin". Each leading ".." needs a matching parent in
		// user.dir.
		String classPath = System.getProperties().getProperty("java.class.path");
        // remove the ../.. at the front 
		while (classPath.startsWith("..")) {
			// remove from user.dir the last directory
			userDir = userDir.substring(0, userDir.lastIndexOf(fileSeparator));
			// remove the front from class path till the next file separator char
			classPath = classPath.substring(classPath.indexOf(fileSeparator) + 1);
		}
		// When the class path is exactly the jar name, the jar was started from user.dir, so
		// nothing is appended.
		String program = userDir; 
		if (!classPath.equals(PROGRAM_NAME))
			program += fileSeparator + classPath;
		// Dropping the last four characters strips the separator plus "bin": "/home/u/bin" becomes
		// "/home/u".
		if (program.endsWith(fileSeparator + "bin")) {
			program = program.substring(0, program.length() - 4);
		}
		else if (program.endsWith(PROGRAM_NAME)) {
			// Strips the jar file name and keeps its directory.
			program = program.substring(0, program.lastIndexOf(fileSeparator));
		}
		File f = new File(program);
		// A derived location that does not exist falls back to plain user.dir.
		if (!f.exists()) {
			program = userDir;
			f = new File(program);
		}
		if (subdir.equals(FILE_SUB_DIR)) {
    		// if no config file is found there, fall back to the first class path entry
    		String configFile = program + File.separator + subdir + File.separator + "config.txt";	
    		// The files folder counts as found only if config.txt exists inside it.
    		f = new File(configFile);
    		if (!f.exists()) {
    			// Otherwise the first class path entry is used, cut at the path separator and
    			// stripped of "bin" or the jar name in the same way.
    			program = classPath;
    			int index = -1;
    			if ((index = program.indexOf(pathSeparator)) >= 0) {
    				program = program.substring(0, index);
    			}
    			if (program.endsWith(fileSeparator + "bin")) {
    				program = program.substring(0, program.length() - 4);
    			}
    			else if (program.endsWith(PROGRAM_NAME) && program.lastIndexOf(fileSeparator) >= 0) {
    				program = program.substring(0, program.lastIndexOf(fileSeparator));
    			}
    		}
		}
		// The result has no trailing separator, so callers append File.separator themselves.
		return program + fileSeparator + subdir;
	}
	// extracts the program directory from the file directory
	private static final String getProgramFolder() {
		return extractDirectory(getFilesFolder(FILE_SUB_DIR));
	}
	// finds a good install font standard
	private static final String getStandardFont() {
		String font = "";
		// candidate standard fonts
		String[] standardFonts = new String[]{"SansSerif", "Courier New", "Serif", "Lucida Sans", "Arial Black"};
		String[] families = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		// The choice follows the order of the system font list, not the order of the candidates
		// above.
		for (int i = 0; i < families.length; i++) {
			for (int j = 0; j < standardFonts.length; j++) {
				if (families[i].equals(standardFonts[j])) {
					font = standardFonts[j];
					break;
				}
				if (font.length() > 0)
					break;
			}
		}
		// With no candidate installed, the first family the environment reports is used.
		if (font.length() == 0)
			font = families[0];
		return font;
	}	
}
