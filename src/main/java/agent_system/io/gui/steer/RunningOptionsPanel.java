/*
 * Builds the "Running options" tab of the configuration dialog, which shows and edits four running
 * options kept by ConfigManager: history, logging, timeout and rules warning. create() first loads
 * each option's current value into the widgets, then builds one sub-panel per option and places
 * them left to right in the shared GridBagLayout panel, then registers the tab and its reset
 * button with the dialog. setValues() reloads the widgets from ConfigManager, and storeValues()
 * writes the widget state back both to the ConfigManager option objects and to the matching
 * GlobalConstants fields. All widgets, button groups and layout constraints are static, so every
 * instance of this class shares them.
 */
package agent_system.io.gui.steer;

import agent_system.config.ConfigManager;
import agent_system.config.HistoryOption;
import agent_system.config.LoggingOption;
import agent_system.config.RulesWarningOption;
import agent_system.config.TimeoutOption;
import agent_system.global.AgentParser;
import agent_system.global.GlobalConstants;
import agent_system.io.gui.AgentGUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * This class defines the Running options tab in the ConfigDialog. It shows
 * and stores the history, logging, timeout and rules warning options.
 */
public class RunningOptionsPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	/** the configuration dialog */
	private ConfigDialog configDialog;

	/** panel for options data */
	private static JPanel dataPanel = new JPanel(new GridBagLayout());

	/** the grid bag constraints */
	private static GridBagConstraints gbConstraints = new GridBagConstraints();

	/** the options tab text */
	private static String runningOptionsString = "Running options";

	/** group for history buttons */
	private static ButtonGroup historyGroup = new ButtonGroup();

	/** history option texts */
	private static String historyLabelText = "History options";
	private static String historyOffString = "Off";
	private static String history20String = "Last 20 steps";
	private static String historyOnString = "All Steps";

	/** history option buttons */
	private static JRadioButton historyOff = new JRadioButton(historyOffString,
			false);
	private static JRadioButton history20 = new JRadioButton(history20String, false);
	private static JRadioButton historyOn = new JRadioButton(historyOnString,
			true);

	/** group for logging buttons */
	private static ButtonGroup loggingGroup = new ButtonGroup();

	/** logging option texts */
	private static String loggingLabelText = "Logging options";
	private static String loggingOnString = "All";
	private static String loggingErrorString = "Errors";
	private static String loggingOffString = "Off";

	/** logging option buttons */
	private static JRadioButton loggingOn = new JRadioButton(loggingOnString,
			true);
	/**
	 * All three logging buttons start selected, but create() calls setLoggingOption before
	 * addLoggingPanel puts them in loggingGroup, so only one of them is still selected when the
	 * group is formed.
	 */
	private static JRadioButton loggingError = new JRadioButton(
			loggingErrorString, true);
	private static JRadioButton loggingOff = new JRadioButton(
			loggingOffString, true);

	/** timeout option texts */
	private static String timeoutLabelText = "Timeout options";
	/**
	 * Label text beside the timeout field; storeTimeoutOptions declares a local variable with the
	 * same name that hides this field.
	 */
	private static String timeoutString = "Timeout multiple steps";

	/** timeout text field */
	private static JTextField timeoutField = new JTextField();

	/** group for rules warning buttons */
	private static ButtonGroup rulesWarningGroup = new ButtonGroup();

	/** rules warning option texts */
	private static String rulesWarningLabelText = "Rules warning option";
	/**
	 * Shown under the rules-warning buttons in addRulesWarningPanel.
	 */
	private static String rulesWarningCmtText =
		"ATTENTION: Coming into effect if new rules are opened or stored.";
	
	/** rules warning option button texts */
	private static String rulesWarningOffString = "Off";
	private static String rulesWarningOnString = "On";
	
	/** rules warning option buttons */
	private static JRadioButton rulesWarningOff = new JRadioButton(rulesWarningOffString,
			false);
	private static JRadioButton rulesWarningOn = new JRadioButton(rulesWarningOnString,
			true);
	
	/** standard values button */
	private static JButton standardButton =
		new JButton("Reset to standard running options");

	/**
	 * the constructor for the running options panel
	 * 
	 * @param configDialog the configuration dialog
	 */
	public RunningOptionsPanel(ConfigDialog configDialog) {
		// The dialog is used later by create() to place the reset button and add the tab, and by
		// the store methods to clear history.
		this.configDialog = configDialog;
	}

	/** create and fill the options panel */
	public void create() {
		// Horizontal gap 20 and vertical gap 5 between regions; only NORTH is used, for dataPanel.
		setLayout(new BorderLayout(20, 5)); // overall panel

		// initialize button values
		setHistoryOptions();
		// Widget values are loaded before any sub-panel is built, so each button group receives
		// buttons that already have a single selection.
		setLoggingOptions();
		setTimeoutOptions();
		setRulesWarningOptions();

		// create history panel
		addHistoryPanel();

		// create logging options panel
		addLoggingPanel();

		// create timeout panel
		addTimeoutPanel();

		// create rules warning panel
		addRulesWarningPanel();

		// set total layout
		add(dataPanel, BorderLayout.NORTH);

		// defaults button
		standardButton.addActionListener(new ActionListener() {
			// Puts only the standard values into the widgets; nothing reaches ConfigManager until
			// storeValues() runs.
			public void actionPerformed(ActionEvent e) {
				setStandardValues();
				repaint();
			}
		});
		// Shares the dialog's key listener, as every widget on this tab does.
		standardButton.addKeyListener(ConfigDialog.keyListenerConfigDialog);
		configDialog.addButtonPanel(this, standardButton);
		// The tab has no icon and no tooltip.
		configDialog.configPanel.addTab(runningOptionsString, null, this, null);
	}

	
	/**
	 * set the button values from the current running options
	 */
	public void setValues() {
		// initialize button values
		setHistoryOptions();
		// Overwrites any unsaved widget choices with ConfigManager's current values; logging
		// buttons are also re-enabled or disabled from the current iteration.
		setLoggingOptions();
		setTimeoutOptions();
		setRulesWarningOptions();
	}
	
	/**
	 * store the values
	 */
	public void storeValues() {
		// store all options
		storeHistoryOptions();
		// Each store step is independent, but storeLoggingOptions may reread the agent input file,
		// so it runs before timeout and rules warning are stored.
		storeLoggingOptions();
		storeTimeoutOptions();
		storeRulesWarningOption();
	}
	
	/**
	 * set the standard values
	 */
	private void setStandardValues() {
		// Standard values come from the same option objects that hold the current values, looked
		// up by the keys "history", "logging", "timeout" and "rules_warning".
		HistoryOption historyOption = (HistoryOption) ConfigManager
				.getRunningOption("history");
		LoggingOption loggingOption = (LoggingOption) ConfigManager
				.getRunningOption("logging");
		TimeoutOption timeoutOption = (TimeoutOption) ConfigManager
				.getRunningOption("timeout");
		RulesWarningOption rulesWarningOption = (RulesWarningOption) ConfigManager
				.getRunningOption("rules_warning");

		setHistoryOption(historyOption.getStandardValue());
		setLoggingOption(loggingOption.getStandardValue());
		// The timeout is an int, so it is shown as its decimal text, for example 30 becomes "30".
		timeoutField.setText(String.valueOf(timeoutOption.getStandardValue()));
		setRulesWarningOption(rulesWarningOption.getStandardValue());	
	}
	
	/**
	 * set the history options
	 */
	private void setHistoryOptions() {
		HistoryOption historyOption = (HistoryOption) ConfigManager
				.getRunningOption("history");
		// HistoryOption stores an int that is compared with the GlobalConstants HISTORY_ constants
		// in setHistoryOption.
		int historyOptionValue = historyOption.getCurrentValue();
		setHistoryOption(historyOptionValue);
	}
	
	/**
	 * set the history options
	 * 
	 *  @param historyOption: the <code>historyOption</code> integer option
	 *  from the ConfigManager base configuration
	 */
	private void setHistoryOption(int historyOption) {
		// A value that matches none of the three cases leaves the current selection unchanged.
		switch (historyOption) {
		case GlobalConstants.HISTORY_OFF:
			historyOff.setSelected(true);
			break;
		case GlobalConstants.HISTORY_ALL:
			historyOn.setSelected(true);
			break;
		case GlobalConstants.HISTORY_LAST_20:
			history20.setSelected(true);
			break;
		}
		// History buttons and the reset button are enabled on every call, whatever value was
		// given.
		historyOn.setEnabled(true);
		history20.setEnabled(true);
		historyOff.setEnabled(true);
		standardButton.setEnabled(true);
	}
	
	/**
	 * stores the selected history option
	 */
	private void storeHistoryOptions() {
		// Each branch updates both ConfigManager and GlobalConstants.HISTORY_OPTION. Off and Last
		// 20 also clear the dialog's history, while All keeps it. If no button is selected,
		// nothing is stored.
		if (historyOff.isSelected()) {
			((HistoryOption) ConfigManager.getRunningOption("history"))
					.setCurrentValue(GlobalConstants.HISTORY_OFF);
			GlobalConstants.HISTORY_OPTION = GlobalConstants.HISTORY_OFF;
			configDialog.clearHistory();
		}
		else {
			if (history20.isSelected()) {
				((HistoryOption) ConfigManager.getRunningOption("history"))
					.setCurrentValue(GlobalConstants.HISTORY_LAST_20);
				GlobalConstants.HISTORY_OPTION = GlobalConstants.HISTORY_LAST_20;
				configDialog.clearHistory();
			}
			else {
				if (historyOn.isSelected()) {
					((HistoryOption) ConfigManager.getRunningOption("history"))
							.setCurrentValue(GlobalConstants.HISTORY_ALL);
					GlobalConstants.HISTORY_OPTION = GlobalConstants.HISTORY_ALL;
				}
			}
		}
	}

	/**
	 * this method creates the history options panel
	 */
	private void addHistoryPanel() {
		// history options
		historyOn.addKeyListener(ConfigDialog.keyListenerConfigDialog);
		history20.addKeyListener(ConfigDialog.keyListenerConfigDialog);
		historyOff.addKeyListener(ConfigDialog.keyListenerConfigDialog);

		// The group makes the three history choices mutually exclusive.
		historyGroup.add(historyOn);
		historyGroup.add(history20);
		historyGroup.add(historyOff);

		JPanel historyPanel = new JPanel(new BorderLayout(20, 5));
		JPanel radioPanel = new JPanel(new BorderLayout(20, 10));
		JLabel historyLabel = new JLabel(historyLabelText, SwingConstants.CENTER);

		// panel without border and label
		historyPanel.add(historyLabel, BorderLayout.NORTH);
		radioPanel.add(historyOn, BorderLayout.NORTH);
		radioPanel.add(history20, BorderLayout.CENTER);
		radioPanel.add(historyOff, BorderLayout.SOUTH);
		// Wrapping radioPanel at NORTH of another BorderLayout panel keeps the buttons at their
		// preferred height instead of stretching them over the column's height.
		JPanel immediatePanel = new JPanel(new BorderLayout(20, 5));
		immediatePanel.add(radioPanel, BorderLayout.NORTH);

		historyPanel.add(immediatePanel, BorderLayout.CENTER);

		// History goes in column 0 and spans 4 rows. Because gbConstraints is shared, the
		// gridwidth of 1 and the insets of 5 above and below and 20 left and right carry over to
		// the later panels, which change only gridx, gridy and gridheight.
		gbConstraints.gridx = 0;
		gbConstraints.gridy = 0;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 4;
		gbConstraints.insets = new Insets(5, 20, 5, 20);

		((GridBagLayout) dataPanel.getLayout()).setConstraints(historyPanel,
				gbConstraints);
		dataPanel.add(historyPanel);
	}
	
	/** sets all logging options */
	private void setLoggingOptions() {
		// logging options
		loggingOn.addKeyListener(ConfigDialog.keyListenerConfigDialog);
		loggingError.addKeyListener(ConfigDialog.keyListenerConfigDialog);
		loggingOff.addKeyListener(ConfigDialog.keyListenerConfigDialog);
		
		LoggingOption loggingOption = (LoggingOption) ConfigManager
			.getRunningOption("logging");
		// LoggingOption holds an int that is compared with GlobalConstants.LOGGING_ALL and
		// LOGGING_ERROR in setLoggingOption.
		int loggingOptionValue = loggingOption.getCurrentValue();
		setLoggingOption(loggingOptionValue);
	}
	
	/**
	 * sets all Logging Options for a single [LoggingOption] value;
	 * the buttons can only be changed before the first iteration
	 * 
	 * @param loggingOption: the <code>loggingOption</code> number setting 
	 * @see LoggingOption
	 */
	private void setLoggingOption(int loggingOption) {
		// Any value other than ALL or ERROR selects Off.
		if (loggingOption == GlobalConstants.LOGGING_ALL) {
			loggingOn.setSelected(true);
			loggingError.setSelected(false);
			loggingOff.setSelected(false);
		}
		else if (loggingOption == GlobalConstants.LOGGING_ERROR) {
			loggingOn.setSelected(false);
			loggingError.setSelected(true);
			loggingOff.setSelected(false);
		}
		else {
			loggingOn.setSelected(false);
			loggingError.setSelected(false);
			loggingOff.setSelected(true);		
		}
		// Logging buttons can be changed only while AgentGUI reports iteration 0. From the first
		// iteration on they are disabled, which also makes storeLoggingOptions skip storing.
		if (AgentGUI.getIteration() == 0) {
			loggingOn.setEnabled(true);
			loggingError.setEnabled(true);
			loggingOff.setEnabled(true);
		}
		else {
			loggingOn.setEnabled(false);
			loggingError.setEnabled(false);
			loggingOff.setEnabled(false);
		}
	}

	/** stores the logging options and rereads the agent input file */
	private void storeLoggingOptions() {
		// loggingOn's enabled state stands for all three buttons, since setLoggingOption always
		// enables or disables them together.
		if (!loggingOn.isEnabled()) {
			return;
		}

		if (loggingOn.isSelected()) {
			GlobalConstants.LOGGING_OPTION = GlobalConstants.LOGGING_ALL;
		}
		else if (loggingError.isSelected()) {
			GlobalConstants.LOGGING_OPTION = GlobalConstants.LOGGING_ERROR;
		}
		else {
			GlobalConstants.LOGGING_OPTION = GlobalConstants.LOGGING_OFF;
		}

		((LoggingOption) ConfigManager.getRunningOption("logging"))
				.setCurrentValue(GlobalConstants.LOGGING_OPTION);

		// The agent input file is reread on every store while the path is non-empty, even if the
		// logging choice did not change.
		if (GlobalConstants.AGENT_INPUT_FILE.length() != 0) {
			File file = new File(GlobalConstants.AGENT_INPUT_FILE);
			if (file != null) {
				AgentGUI.getCommander().readNewAgents(file);
			}
		}
	}

	/** adds the logging options panel */
	private void addLoggingPanel() {
		// logging options
		loggingGroup.add(loggingOn);
		loggingGroup.add(loggingError);
		loggingGroup.add(loggingOff);

		JPanel loggingPanel = new JPanel(new BorderLayout(20, 5));
		JPanel radioPanel = new JPanel(new BorderLayout(20, 10));
		JLabel loggingLabel = new JLabel(loggingLabelText, SwingConstants.CENTER);

		// panel without border and label
		loggingPanel.add(loggingLabel, BorderLayout.NORTH);
		radioPanel.add(loggingOn, BorderLayout.NORTH);
		radioPanel.add(loggingError, BorderLayout.CENTER);
		radioPanel.add(loggingOff, BorderLayout.SOUTH);

		// A Swing component has one parent, so adding radioPanel to immediatePanel below removes
		// it from loggingPanel again. immediatePanel then takes the CENTER region.
		loggingPanel.add(radioPanel, BorderLayout.CENTER);
		JPanel immediatePanel = new JPanel(new BorderLayout(20, 5));
		immediatePanel.add(radioPanel, BorderLayout.NORTH);
		loggingPanel.add(immediatePanel, BorderLayout.CENTER);

		// Logging goes in column 1 and spans 4 rows, next to the history column.
		gbConstraints.gridx = 1;
		gbConstraints.gridy = 0;
		gbConstraints.gridheight = 4;
		((GridBagLayout) dataPanel.getLayout()).setConstraints(loggingPanel,
				gbConstraints);
		dataPanel.add(loggingPanel);
	}
	
	/** sets timeout values for multiple steps */
	private void setTimeoutOptions() {
		TimeoutOption timeoutOption = (TimeoutOption) ConfigManager
				.getRunningOption("timeout");
		int timeoutOptionValue = timeoutOption.getCurrentValue();
		timeoutField.setText(String.valueOf(timeoutOptionValue));
		// The shared dialog key listener is attached here, during value loading, rather than in
		// addTimeoutPanel.
		timeoutField.addKeyListener(ConfigDialog.keyListenerConfigDialog);
	}
	
	/** stores timeout values for multiple steps */
	private void storeTimeoutOptions() {
		String timeoutString = timeoutField.getText();
		AgentParser p = new AgentParser();

		// Text that AgentParser does not accept as a number is ignored, and the previous timeout
		// stays in effect in both GlobalConstants and ConfigManager.
		if (p.isNumber(timeoutString)) {
			int timeout = Integer.parseInt(timeoutString);
			GlobalConstants.MULTIPLE_STEPS_TIMEOUT = timeout;
			((TimeoutOption) ConfigManager.getRunningOption("timeout"))
					.setCurrentValue(timeout);
		}
	}

	/** create timeout fields */
	private void addTimeoutPanel() {
		// timeout for multiple steps
		JPanel timeoutPanel = new JPanel(new BorderLayout(20, 5));
		JPanel timeoutDataPanel = new JPanel(new FlowLayout());
		JLabel timeoutOverview = new JLabel(timeoutLabelText,
				SwingConstants.CENTER);

		// panel without border and label
		timeoutField.setPreferredSize(new Dimension(50, 20));
		// Numbers in the 50 by 20 pixel field are right-aligned.
		timeoutField.setHorizontalAlignment(JLabel.RIGHT);
		timeoutPanel.add(timeoutOverview, BorderLayout.NORTH);
		JLabel timeoutLabel = new JLabel(timeoutString, SwingConstants.CENTER);
		timeoutDataPanel.add(timeoutLabel);
		timeoutDataPanel.add(timeoutField);
		timeoutPanel.add(timeoutDataPanel, BorderLayout.CENTER);

		// Timeout goes in column 2 and spans 2 rows, so it is shorter than the history and logging
		// columns.
		gbConstraints.gridx = 2;
		gbConstraints.gridy = 0;
		gbConstraints.gridheight = 2;
		((GridBagLayout) dataPanel.getLayout()).setConstraints(timeoutPanel,
				gbConstraints);
		dataPanel.add(timeoutPanel);
	}
	
	/**
	 * sets the currently chosen RulesWarningOption
	 */
	private void setRulesWarningOptions() {
		// rules warning show option
		RulesWarningOption rulesWarningOption = (RulesWarningOption) ConfigManager
				.getRunningOption("rules_warning");
		// The rules-warning option is a boolean: true selects On and false selects Off.
		boolean rulesWarningOptionValue = rulesWarningOption.getCurrentValue();
		setRulesWarningOption(rulesWarningOptionValue);
	}
	
	/**
	 * sets the currently chosen RulesWarningOption
	 * 
	 *  @param rulesWarningOption: if true: warning
	 */
	private void setRulesWarningOption(boolean rulesWarningOption) {
		if (rulesWarningOption) {
			rulesWarningOn.setSelected(true);
		}
		else {
			rulesWarningOff.setSelected(true);
		}
		// Both rules-warning buttons and the reset button are enabled on every call.
		rulesWarningOn.setEnabled(true);
		rulesWarningOff.setEnabled(true);
		standardButton.setEnabled(true);
	}
	
	/**
	 * stores the RulesWarningOption current setting
	 */
	private void storeRulesWarningOption() {
		// A value is written only when the selection differs from the stored value. For example,
		// with the stored value true and Off selected, the option is set to false,
		// RULES_WARNING_OPTION becomes false and history is cleared. Switching from Off to On sets
		// both to true without clearing history. An unchanged selection stores nothing.
		if (rulesWarningOff.isSelected()
			&& ((RulesWarningOption) ConfigManager.getRunningOption(
					"rules_warning")).getCurrentValue()) {
			((RulesWarningOption) ConfigManager.getRunningOption("rules_warning"))
			.setCurrentValue(false);
			GlobalConstants.RULES_WARNING_OPTION = false;
			configDialog.clearHistory();
		}
		else if (rulesWarningOn.isSelected()
			&& ! ((RulesWarningOption) ConfigManager.getRunningOption(
					"rules_warning")).getCurrentValue()) {
			((RulesWarningOption) ConfigManager.getRunningOption("rules_warning"))
			.setCurrentValue(true);
			GlobalConstants.RULES_WARNING_OPTION = true;
		}
	}

	/** This method adds the rules warning panel */
	private void addRulesWarningPanel() { 
		rulesWarningOn.addKeyListener(ConfigDialog.keyListenerConfigDialog);
		rulesWarningOff.addKeyListener(ConfigDialog.keyListenerConfigDialog);

		rulesWarningGroup.add(rulesWarningOn);
		rulesWarningGroup.add(rulesWarningOff);

		JPanel rulesWarningPanel = new JPanel(new BorderLayout(20, 5));
		JPanel radioPanel = new JPanel(new BorderLayout(20, 10));
		JLabel rulesWarningLabel = new JLabel(rulesWarningLabelText, SwingConstants.CENTER);

		// panel without border and label
		rulesWarningPanel.add(rulesWarningLabel, BorderLayout.NORTH);
		// The note label goes below the buttons, at SOUTH of immediatePanel.
		JLabel rulesWarningCmt = new JLabel(rulesWarningCmtText, SwingConstants.CENTER);
		radioPanel.add(rulesWarningOn, BorderLayout.NORTH);
		radioPanel.add(rulesWarningOff, BorderLayout.CENTER);
		JPanel immediatePanel = new JPanel(new BorderLayout(20, 5));
		immediatePanel.add(radioPanel, BorderLayout.NORTH);
		immediatePanel.add(rulesWarningCmt, BorderLayout.SOUTH);
		rulesWarningPanel.add(immediatePanel, BorderLayout.CENTER);

		// Rules warning goes in column 3 and spans 3 rows, with the insets carried over from the
		// history panel.
		gbConstraints.gridx = 3;
		gbConstraints.gridy = 0;
		gbConstraints.gridheight = 3;
		((GridBagLayout) dataPanel.getLayout()).setConstraints(rulesWarningPanel,
				gbConstraints);
		dataPanel.add(rulesWarningPanel);
	}
}
