/*
 * Builds the "Behaviour options" tab of the configuration dialog, offering two boolean simulation
 * options as pairs of radio buttons. create lays out the tab once, hooks up the reset button and
 * registers the panel with the ConfigDialog. setValues copies each option's current value from
 * ConfigManager into the buttons. storeValues writes the selected choice back to both
 * GlobalConstants and the ConfigManager option object. All widgets are static, so every instance
 * shares the same buttons and selection state. The buttons, including the reset button, can only
 * be changed while AgentGUI reports iteration 0.
 */
package agent_system.io.gui.steer;

import agent_system.config.ConfigManager;
import agent_system.config.PerformMessagesFirstOption;
import agent_system.config.PositionChangesLastOption;
import agent_system.global.GlobalConstants;
import agent_system.io.gui.AgentGUI;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

public class BehaviourOptionsPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    
    private ConfigDialog configDialog;
	
	/**
	 * Holds both option sub-panels side by side; it is static, so it is shared across instances
	 * like the buttons it contains.
	 */
	private static JPanel dataPanel = new JPanel(new BorderLayout(20, 5));
	
	private static String behaviourOptionsString = "Behaviour options";
	private static ButtonGroup positionChangesLastGroup = new ButtonGroup();
	private static String positionChangesLastLabelText = "Agent options";
	private static String positionChangesLastOnString = "Perform rules with position changes last";
	private static String positionChangesLastOffString = "Perform rules in natural order";
	/**
	 * Initial selection is taken from GlobalConstants when the class is loaded; setValues later
	 * overrides it with the ConfigManager value.
	 */
	private static JRadioButton positionChangesLastOn = new JRadioButton(
			positionChangesLastOnString, GlobalConstants.POSITION_CHANGES_LAST);
	private static JRadioButton positionChangesLastOff = new JRadioButton(
			positionChangesLastOffString, !GlobalConstants.POSITION_CHANGES_LAST);
	
	private static ButtonGroup performMessagesFirstGroup = new ButtonGroup();
	private static String performMessagesFirstLabelText = "Message delivering option";
	private static String performMessagesFirstTrueString = "Send and deliver all messages before moving";
	private static String performMessagesFirstFalseString = "Move agents first; send and deliver messages afterwards";
	private static JRadioButton performMessagesFirstTrueButton = 
		new JRadioButton(performMessagesFirstTrueString, GlobalConstants.PERFORM_MESSAGES_FIRST);
	private static JRadioButton performMessagesFirstFalseButton = 
		new JRadioButton(performMessagesFirstFalseString, !GlobalConstants.PERFORM_MESSAGES_FIRST);
	
	/**
	 * Restores the standard value of both options in the buttons only; nothing is stored until
	 * storeValues runs.
	 */
	private static JButton standardButton = new JButton("Reset to standard behaviour options");
	

	public BehaviourOptionsPanel(ConfigDialog configDialog) {
		this.configDialog = configDialog;
	}
	
	/**
	 * Buttons are initialised before they are placed into their groups and panels, and the panel
	 * is added as a tab only after the button panel is attached.
	 */
	public void create() {
		setLayout(new BorderLayout(20, 5));
        setPositionChangesLastOptions();
        setPerformMessagesFirstOptions();
        
		addPositionChangesLastPanel();
		addPerformMessagesFirstPanel();

		// Placing the data panel WEST keeps it at its preferred width, while the empty EAST and
		// SOUTH panels fill the remaining space.
		add(dataPanel, BorderLayout.WEST);
		add(new JPanel(), BorderLayout.EAST);
		add(new JPanel(new BorderLayout(20, 5)), BorderLayout.SOUTH);

		standardButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only the radio buttons change here; the repaint shows the new selection.
				setStandardValues();
				repaint();
			}
		});
		standardButton.addKeyListener(ConfigDialog.keyListenerConfigDialog);
        // The ConfigDialog places the reset button below this panel alongside its own dialog
        // buttons.
        configDialog.addButtonPanel(this, standardButton);
		configDialog.configPanel.addTab(behaviourOptionsString, null, this, null);
	}

	
	/**
	 * Refreshes the buttons from the current ConfigManager values, for example when the dialog is
	 * shown again.
	 */
	public void setValues() {
        setPositionChangesLastOptions();
        setPerformMessagesFirstOptions();
	}
	
	/**
	 * Commits the selected buttons; both the global flags used by the simulation and the config
	 * options are updated together, so they cannot diverge.
	 */
	public void storeValues() {
		storePositionChangesLastOptions();
		storePerformMessagesFirstOptions();
	}
	
	/**
	 * Looks up each option under its configuration key and applies its standard value through the
	 * same setters used for current values, so the enable rules apply here too.
	 */
	private void setStandardValues() {
	    PositionChangesLastOption positionChangesLastOption = 
	    	(PositionChangesLastOption) ConfigManager.getPositionChangesLastOption("position_changes_last");
	    setPositionChangesLastOption(positionChangesLastOption.getStandardValue());

	    PerformMessagesFirstOption performMessagesFirstOption = 
	    	(PerformMessagesFirstOption) ConfigManager.getPerformMessagesFirstOption("perform_messages_first_move_last");
	    setPerformMessagesFirstOption(performMessagesFirstOption.getStandardValue());
	}
	
	private void setPositionChangesLastOptions() {
		// The shared dialog key listener lets keyboard input on these buttons be handled the same
		// way as in the rest of the dialog.
		positionChangesLastOn.addKeyListener(ConfigDialog.keyListenerConfigDialog);
		positionChangesLastOff.addKeyListener(ConfigDialog.keyListenerConfigDialog);
		
		boolean positionChangesLastOption = ((PositionChangesLastOption) 
				ConfigManager.getPositionChangesLastOption("position_changes_last")).getCurrentValue();
		setPositionChangesLastOption(positionChangesLastOption);
	}
	
	private void setPositionChangesLastOption(boolean positionChangesLastOption) {
		// Options may only change before the first iteration; after the simulation has stepped,
		// the buttons show the value but are disabled, and the reset button is disabled as well.
		if (AgentGUI.getIteration() == 0) {
			positionChangesLastOn.setEnabled(true);
			positionChangesLastOff.setEnabled(true);
			standardButton.setEnabled(true);
		} else {
			positionChangesLastOn.setEnabled(false);
			positionChangesLastOff.setEnabled(false);
			standardButton.setEnabled(false);
		}
		// Both buttons are set explicitly so the pair always shows exactly one choice, even before
		// the ButtonGroup has been set up.
		if (positionChangesLastOption) {
			positionChangesLastOn.setSelected(true);
			positionChangesLastOff.setSelected(false);
		} else {
			positionChangesLastOn.setSelected(false);
			positionChangesLastOff.setSelected(true);
		}
	}
	
	private void storePositionChangesLastOptions() {
		// The "on" button decides the value; any other state, including neither button selected,
		// stores false.
		if (positionChangesLastOn.isSelected()) {
			GlobalConstants.POSITION_CHANGES_LAST = true;
			((PositionChangesLastOption) ConfigManager.getPositionChangesLastOption("position_changes_last")).setCurrentValue(true);
		} else {
			GlobalConstants.POSITION_CHANGES_LAST = false;
			((PositionChangesLastOption) ConfigManager.getPositionChangesLastOption("position_changes_last")).setCurrentValue(false);
		}
	}
	
	private void addPositionChangesLastPanel() {
		// Grouping makes the two buttons mutually exclusive once the panel is built.
		positionChangesLastGroup.add(positionChangesLastOn);
		positionChangesLastGroup.add(positionChangesLastOff);
	
		JPanel positionChangesLastPanel = new JPanel(new BorderLayout(20, 5));
		JPanel radioPanel = new JPanel(new BorderLayout(20, 10));
		JLabel positionChangesLastLabel = new JLabel(positionChangesLastLabelText,
				SwingConstants.CENTER);
		positionChangesLastPanel.add(positionChangesLastLabel, BorderLayout.NORTH);
	
		// The "on" choice sits above the "off" choice; wrapping radioPanel in the NORTH of
		// immediatePanel keeps the buttons packed at the top.
		radioPanel.add(positionChangesLastOn, BorderLayout.NORTH);
		radioPanel.add(positionChangesLastOff, BorderLayout.CENTER);

		JPanel immediatePanel = new JPanel(new BorderLayout(20, 5));
		immediatePanel.add(radioPanel, BorderLayout.NORTH);
		positionChangesLastPanel.add(immediatePanel, BorderLayout.CENTER);
		
		// The agent option takes the left slot of the shared data panel.
		dataPanel.add(positionChangesLastPanel, BorderLayout.WEST);
	}
	
	private void setPerformMessagesFirstOptions() {
		performMessagesFirstTrueButton.addKeyListener(ConfigDialog.keyListenerConfigDialog);
		performMessagesFirstFalseButton.addKeyListener(ConfigDialog.keyListenerConfigDialog);
		
		boolean performMessagesFirstOption = ((PerformMessagesFirstOption) ConfigManager.getPerformMessagesFirstOption(
				"perform_messages_first_move_last")).getCurrentValue();
		setPerformMessagesFirstOption(performMessagesFirstOption);
	}
	
	private void setPerformMessagesFirstOption(boolean performMessagesFirstOption) {
		// Same iteration-0 rule as the position option; whichever setter runs last sets the reset
		// button's state, and both use the same condition.
		if (AgentGUI.getIteration() == 0) {
			performMessagesFirstTrueButton.setEnabled(true);
			performMessagesFirstFalseButton.setEnabled(true);
			standardButton.setEnabled(true);

		} else {
			performMessagesFirstTrueButton.setEnabled(false);
			performMessagesFirstFalseButton.setEnabled(false);
			standardButton.setEnabled(false);
		}
		if (performMessagesFirstOption) {
			performMessagesFirstTrueButton.setSelected(true);
			performMessagesFirstFalseButton.setSelected(false);
		} else {
			performMessagesFirstTrueButton.setSelected(false);
			performMessagesFirstFalseButton.setSelected(true);
		}
	}

	private void storePerformMessagesFirstOptions() {
		// Like the position option, anything other than the "true" button being selected stores
		// false.
		if (performMessagesFirstTrueButton.isSelected()) {
			GlobalConstants.PERFORM_MESSAGES_FIRST = true;
			((PerformMessagesFirstOption) ConfigManager.getPerformMessagesFirstOption("perform_messages_first_move_last")).setCurrentValue(true);
		} else {
			GlobalConstants.PERFORM_MESSAGES_FIRST = false;
			((PerformMessagesFirstOption) ConfigManager.getPerformMessagesFirstOption("perform_messages_first_move_last")).setCurrentValue(false);
		}
	}
	
	private void addPerformMessagesFirstPanel() {
		performMessagesFirstGroup.add(performMessagesFirstTrueButton);
		performMessagesFirstGroup.add(performMessagesFirstFalseButton);
	
		JPanel performMessagesFirstPanel = new JPanel(new BorderLayout(20, 5));
		JPanel radioPanel = new JPanel(new BorderLayout(20, 10));
		JLabel performMessagesFirstLabel = new JLabel(performMessagesFirstLabelText,
				SwingConstants.CENTER);
		performMessagesFirstPanel.add(performMessagesFirstLabel, BorderLayout.NORTH);
	
		radioPanel.add(performMessagesFirstTrueButton, BorderLayout.NORTH);
		radioPanel.add(performMessagesFirstFalseButton, BorderLayout.CENTER);

		JPanel immediatePanel = new JPanel(new BorderLayout(20, 5));
		immediatePanel.add(radioPanel, BorderLayout.NORTH);
		performMessagesFirstPanel.add(immediatePanel, BorderLayout.CENTER);
		
		// The message option fills the centre slot, to the right of the agent option.
		dataPanel.add(performMessagesFirstPanel, BorderLayout.CENTER);
	}
	
	
}
