package agent_system.config;

import agent_system.global.AgentParser;
import agent_system.global.ErrorHandler;
import agent_system.global.GlobalConstants;
import agent_system.io.file.MyFileReader;
import agent_system.io.file.MyFileWriter;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

/**
 * This class is used to read and store the application parameters and to write them back to the corresponding file.
 */
public class ConfigManager {

	private File configFile;
	private MyFileReader reader;
	private MyFileWriter writer;
	
	private static AgentParser parser = new AgentParser();
	private ErrorHandler errorHandler;
	
	/**
	 * These maps are static but filled by the constructor, so every new instance replaces the
	 * stored option objects for the same keys.
	 */
	private final static HashMap RUNNING_OPTIONS = new HashMap();
	private final static HashMap LAYOUT_OPTIONS = new HashMap();
	private final static HashMap BEHAVIOUR_OPTIONS = new HashMap();
	private final static HashMap LIMITATIONS = new HashMap();
	
	/**
	 * Static and never cleared here, so both accumulate across readConfig calls and instances.
	 */
	private static Vector fileLines = new Vector();
	private static int numOfReadOptions = 0;
	
	/**
	 * Constructor of this class.
	 * @param h Instance of error handler class.
	 */
	public ConfigManager(ErrorHandler h) {
				
		// Save reference to error handler
		this.errorHandler = h;
		
		// Associate classes with option identifiers
		RUNNING_OPTIONS.put("history", new HistoryOption());
		RUNNING_OPTIONS.put("logging", new LoggingOption());
		RUNNING_OPTIONS.put("timeout", new TimeoutOption());
		RUNNING_OPTIONS.put("rules_warning", new RulesWarningOption());
		
		LAYOUT_OPTIONS.put("color_bg",new ColorBGOption());
		LAYOUT_OPTIONS.put("color_grid", new ColorGridOption());
		LAYOUT_OPTIONS.put("color_agent_not_att", new ColorAgentAloneOption());
		LAYOUT_OPTIONS.put("color_agent_att", new ColorAgentAttOption());
		LAYOUT_OPTIONS.put("color_attached_arm", new ColorAttachmentOption());
		LAYOUT_OPTIONS.put("color_text", new ColorTextOption());
		LAYOUT_OPTIONS.put("color_error_text", new ColorErrorTextOption());
		LAYOUT_OPTIONS.put("color_tooltip", new ColorTooltipOption());
		LAYOUT_OPTIONS.put("color_tooltip_text", new ColorTooltipTextOption());
		LAYOUT_OPTIONS.put("current_font", new FontOption());
		LAYOUT_OPTIONS.put("current_font_size", new FontSizeOption());
		
		BEHAVIOUR_OPTIONS.put("position_changes_last", new PositionChangesLastOption());
		BEHAVIOUR_OPTIONS.put("perform_messages_first_move_last", new PerformMessagesFirstOption());
		
		LIMITATIONS.put("coordinates_range", new CoordinatesOption());
		
	}
	
	/**
	 * This method reads all parameters.
	 * @param configFileName Path of configuration file.
	 * @throws IllegalArgumentException If configuration file could not be read or does not contain all parameters to be read.
	 * @throws IOException If a line of the configuration file could not be read.
	 */
	public void readConfig(String configFileName) throws IllegalArgumentException, IOException {
		
		// Read all options from file
		String line;
		openReaderFile(configFileName);
		// Every line is recorded, including blank and comment lines, so writeConfig can reproduce
		// the file layout.
		while ((line = reader.readLine()) != null) {
			parser.setString(line);
			readOption();
		}
		closeReaderFile();
        
		// If number of read options does not equal number of all parameters
		if (numOfReadOptions != GlobalConstants.NUM_OF_OPTIONS) {
			throw new IllegalArgumentException(
				"Error on reading the file \"" + configFile + "\"!"+GlobalConstants.LSEP +
				numOfReadOptions + " options instead of "+GlobalConstants.NUM_OF_OPTIONS + " read!");
		}
				
	}
	
	/**
	 * This method writes a configuration file containing all parameters.
	 */
	public void writeConfig() {
			
		openWriterFile();
		String option;
		Vector keyAndOption;
		Object o;
		
		// Iterate all entries and print them to file
		for (int i=0; i<fileLines.size(); i++) {
		
			// One element means a raw line that is written back unchanged. Two elements mean an
			// identifier and its Option, written as "identifier=current value".
			keyAndOption = (Vector)fileLines.get(i);
			option = (String)keyAndOption.get(0);
			try {
				// Found an option
				if (keyAndOption.size() > 1) {
					o = keyAndOption.get(1);
					writer.printLine(option + '=' + ((Option)o).getCurrentStringValue());
				}
				// No option found
				else writer.printLine(option);
			}
			catch(IOException ioe) {
				// The writer is closed before exiting, so the partly written file is released.
				closeWriterFile();
				errorHandler.printErrorAndExit(ioe);
			}
			
		}
		
		closeWriterFile();
		
	}
	
	/**
	 * Returns object (class identifier) related to specific option name.
	 * @param option Option name.
	 * @return Object (class identifier) related to specific option name.
	 */
	public static Object getRunningOption(String option) {
		// Returns null for an unknown name.
		if (RUNNING_OPTIONS.containsKey(option)) return RUNNING_OPTIONS.get(option);
		else return null;
	}
	
	/**
	 * Returns object (class identifier) related to specific option name.
	 * @param option Option name.
	 * @return Object (class identifier) related to specific option name.
	 */
	public static Object getLayoutOption(String option) {
		if (LAYOUT_OPTIONS.containsKey(option)) return LAYOUT_OPTIONS.get(option);
		else return null;
	}
	
	/**
	 * Returns object (class identifier) related to specific option name.
	 * @param option Option name.
	 * @return Object (class identifier) related to specific option name.
	 */
	public static Object getPositionChangesLastOption(String option) {
		// Both behaviour getters search the same map, so either one returns any behaviour option
		// by name.
		if (BEHAVIOUR_OPTIONS.containsKey(option)) return BEHAVIOUR_OPTIONS.get(option);
		else return null;
	}
	
	/**
	 * Returns object (class identifier) related to specific option name.
	 * @param option Option name.
	 * @return Object (class identifier) related to specific option name.
	 */
	public static Object getPerformMessagesFirstOption(String option) {
		if (BEHAVIOUR_OPTIONS.containsKey(option)) return BEHAVIOUR_OPTIONS.get(option);
		else return null;
	}
	
	/**
	 * Returns object (class identifier) related to specific option name.
	 * @param option Option name.
	 * @return Object (class identifier) related to specific option name.
	 */
	public static Object getLimitationsOption(String option) {
		if (LIMITATIONS.containsKey(option)) return LIMITATIONS.get(option);
		else return null;
	}
	
	/**
	 * This method opens configuration file for reading.
	 * @param configFileName Path of configuration file.
	 * @throws IllegalArgumentException If configuration file could not be read.
	 */
	private void openReaderFile(String configFileName) throws IllegalArgumentException {
		// Both are reset so that a failed open leaves no stale handle from an earlier call.
		reader = null;
		writer = null;
		try {
			configFile = new File(configFileName);
			reader = new MyFileReader(configFile);
		} catch(Exception ex) {
			throw new IllegalArgumentException(
				"Error on reading the file \"" + configFile + "\"!"+GlobalConstants.LSEP +
				"Please check usage of the program and if file exists!");
		}
	}

	/**
	 * This method closes configuration file for reading.
	 */
	private void closeReaderFile() {
		reader.close();
	}
	
	/**
	 * This method opens configuration file for writing.
	 * @throws IllegalArgumentException If configuration file could not be written to.
	 */
	private void openWriterFile() throws IllegalArgumentException {
		writer = null;
		try {
			writer = new MyFileWriter();
			// Writes to the file from the last readConfig call, so readConfig must run first.
			writer.setOutputFile(configFile, false);
		} catch(Exception e) {
			throw new IllegalArgumentException("Error on writing to file \"" + configFile + "\"!");
		}
	}

	/**
	 * This method closes configuration file for writing.
	 */
	private void closeWriterFile() {
		try { writer.close();
		} catch(IOException ioe) { }
	}
		
	/**
	 * This method reads one specific parameter.
	 * @throws IllegalArgumentException If read parameter was wrong.
	 */
	private void readOption() throws IllegalArgumentException {
		
		Vector keyAndOption;
		String identifier;
		String option;
		Option optionObj;
		
		// Save original line
		keyAndOption = new Vector();
		// The raw line is recorded first, so comment lines are kept and fileLines.size() gives the
		// line number in the error message below.
		keyAndOption.add(0, parser.getOriginalText());
		fileLines.add(keyAndOption);
		identifier = null;
		option = null;
		optionObj = null;

		// If no relevant data return
		if (getTextWithoutComment() == null) return;
		
		try {
			// Get identifier and option
			identifier = parser.getOriginalTextBeforeSignWithoutCmt('=');
			parser.getAndRemoveFirstSign();
			option = parser.getOriginalTextAfterSignWithoutCmt('=');
			
			// If no option was read
			if (option.length() == 0) throw new IllegalArgumentException();
			
			// Get specific option class and store read option parameter if possible
			if (RUNNING_OPTIONS.containsKey(identifier)) {
				optionObj = (Option)RUNNING_OPTIONS.get(identifier);
				optionObj.storeValue(option);
			}
			else if (LAYOUT_OPTIONS.containsKey(identifier)) {
				optionObj = (Option)LAYOUT_OPTIONS.get(identifier);
				optionObj.storeValue(option);
			}
			else if (BEHAVIOUR_OPTIONS.containsKey(identifier)) {
				optionObj = (Option)BEHAVIOUR_OPTIONS.get(identifier);
				optionObj.storeValue(option);
			}
			else if (LIMITATIONS.containsKey(identifier)) {
				optionObj = (Option)LIMITATIONS.get(identifier);
				optionObj.storeValue(option);
			}
			else throw new IllegalArgumentException();
		}
		// Wrong parameter was read
		catch(IllegalArgumentException iae) {
			throw new IllegalArgumentException("Error on reading the file \"" + GlobalConstants.CONFIG_FILE  + "\" in line " + fileLines.size());
		}
		
		// The raw entry is replaced by identifier and Option so that writeConfig writes the
		// current value. Any trailing comment on that line is lost on write.
		fileLines.remove(fileLines.size()-1);
		keyAndOption = new Vector();
		keyAndOption.add(0, identifier);
		keyAndOption.add(1, optionObj);
		fileLines.add(keyAndOption);
		numOfReadOptions++;
		
	}

	/**
	 * Returns the option of a read line of the configuration file before any comment signs.
	 * @return The option of a read line of the configuration file before any comment signs.
	 */
	private String getTextWithoutComment() {
		String calcText;
		try {
			// '%' starts a comment. The catch below suggests a missing '%' throws, in which case
			// the whole text is used.
			calcText = parser.getStringBeforeSign('%');
			// Null means nothing to read, e.g. for "% comment" or an empty line.
			if (calcText.length() == 0) calcText = null;
		}
		catch (IllegalArgumentException iae) {
			calcText = parser.getText();
			if (calcText.length() == 0) calcText = null;
		}
		return calcText;
	}
	
}
