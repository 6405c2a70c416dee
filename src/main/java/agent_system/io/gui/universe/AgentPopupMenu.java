/*
 * Builds a popup menu of labels that describe one Agent2D. setAgent inserts a fixed row of hidden
 * labels, at the indexes given by the static position fields, and fills in the id. storeValues
 * then refreshes the position, attachments, state, counters, priority, and the text and numeric
 * messages from each of four directions. Each store method looks up its label by index, then
 * either sets its text and shows it or hides it when the agent's value is a marker for nothing to
 * show. setAgent must run before storeValues, because storeValues reads the agent field and those
 * labels.
 */
package agent_system.io.gui.universe;

import agent_system.agent.Agent2D;

import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPopupMenu;

public class AgentPopupMenu extends JPopupMenu {

	private static final long serialVersionUID = 1L;
	private Agent2D agent;
	/**
	 * Label indexes in menu order, each one past the previous: id 0, position 1, attachments 2,
	 * state 3, counters 4 to 6, priority 7, text messages 8 to 11 and numeric messages 12 to 43.
	 */
	private static int idPos 				= 0;
	private static int posPos 				= idPos + 1;
	private static int attPos 				= posPos + 1;
	private static int statePos				= attPos + 1;
	private static int[] countersPos		= {statePos + 1, statePos + 2, statePos + 3};
	private static int priorityPos			= countersPos[countersPos.length - 1] + 1;
	private static int mtNPos				= priorityPos + 1;
	private static int mtWPos				= mtNPos + 1;
	private static int mtEPos				= mtWPos + 1;
	private static int mtSPos				= mtEPos + 1;
	/**
	 * Numeric message slots take four directions per message number, in the order N, W, E, S, for
	 * numbers 1 to 8, so mnNPos1 is 12 and mnSPos8 is 43.
	 */
	private static int mnNPos1				= mtSPos + 1;
	private static int mnWPos1				= mnNPos1 + 1;
	private static int mnEPos1				= mnWPos1 + 1;
	private static int mnSPos1				= mnEPos1 + 1;
	private static int mnNPos2				= mnSPos1 + 1;
	private static int mnWPos2				= mnNPos2 + 1;
	private static int mnEPos2				= mnWPos2 + 1;
	private static int mnSPos2				= mnEPos2 + 1;
	private static int mnNPos3				= mnSPos2 + 1;
	private static int mnWPos3				= mnNPos3 + 1;
	private static int mnEPos3				= mnWPos3 + 1;
	private static int mnSPos3				= mnEPos3 + 1;
	private static int mnNPos4				= mnSPos3 + 1;
	private static int mnWPos4				= mnNPos4 + 1;
	private static int mnEPos4				= mnWPos4 + 1;
	private static int mnSPos4				= mnEPos4 + 1;
	private static int mnNPos5				= mnSPos4 + 1;
	private static int mnWPos5				= mnNPos5 + 1;
	private static int mnEPos5				= mnWPos5 + 1;
	private static int mnSPos5				= mnEPos5 + 1;
	private static int mnNPos6				= mnSPos5 + 1;
	private static int mnWPos6				= mnNPos6 + 1;
	private static int mnEPos6				= mnWPos6 + 1;
	private static int mnSPos6				= mnEPos6 + 1;
	private static int mnNPos7				= mnSPos6 + 1;
	private static int mnWPos7				= mnNPos7 + 1;
	private static int mnEPos7				= mnWPos7 + 1;
	private static int mnSPos7				= mnEPos7 + 1;
	private static int mnNPos8				= mnSPos7 + 1;
	private static int mnWPos8				= mnNPos8 + 1;
	private static int mnEPos8				= mnWPos8 + 1;
	private static int mnSPos8				= mnEPos8 + 1;
	/**
	 * Highest index in use is 43, so setAgent inserts 44 labels.
	 */
	private static int lastPos				= mnSPos8;
	
	/**
	 * Sets the agent to hold a menu for
	 * 
	 * @param agent the agent 
	 */
	public void setAgent(Agent2D agent) {
		this.agent = agent;
		// Inserting at index i puts the label for each position field at that index. All labels
		// start hidden, and only the id is shown until storeValues runs.
		for (int i = 0; i <= lastPos; i++) {
			JLabel label = new JLabel();
			label.setVisible(false);
			insert(label, i);
		}
		storeId();
	}
	
	@Override
	public void setFont(Font font) {
		super.setFont(font);
		int numOfComponents = getComponentCount();
		for (int i = 0; i < numOfComponents; i++) {
			JLabel label = (JLabel) getComponent(i);
			Font f = label.getFont();
			if (label != null) {
				// Keeps each label's own style but takes the size of the menu's new font.
				label.setFont(f.deriveFont(f.getStyle(), font.getSize()));
			}
		}
	}
	
	/**
	 * Stores the values of the agent in the labels to show in the menu
	 */
	public void storeValues() {
		// Each call writes to its own fixed label, so the order here does not change the result;
		// every call reads the agent field set by setAgent.
		storePosition();
		storeAtt();
		storeState();
		storeCounters();
		storePriority();
		storeTextMessage(mtNPos, agent.getTextMessage("N"), "North");
		storeTextMessage(mtWPos, agent.getTextMessage("W"), "West");
		storeTextMessage(mtEPos, agent.getTextMessage("E"), "East");
		storeTextMessage(mtSPos, agent.getTextMessage("S"), "South");
		// Message numbers 1 to 8 are read for each direction, using the same direction codes as
		// the text messages above.
		storeNumericMessage(mnNPos1, agent.getNumericMessageValue("N", 1), "North", 1);
		storeNumericMessage(mnWPos1, agent.getNumericMessageValue("W", 1), "West", 1);
		storeNumericMessage(mnEPos1, agent.getNumericMessageValue("E", 1), "East", 1);
		storeNumericMessage(mnSPos1, agent.getNumericMessageValue("S", 1), "South", 1);
		storeNumericMessage(mnNPos2, agent.getNumericMessageValue("N", 2), "North", 2);
		storeNumericMessage(mnWPos2, agent.getNumericMessageValue("W", 2), "West", 2);
		storeNumericMessage(mnEPos2, agent.getNumericMessageValue("E", 2), "East", 2);
		storeNumericMessage(mnSPos2, agent.getNumericMessageValue("S", 2), "South", 2);
		storeNumericMessage(mnNPos3, agent.getNumericMessageValue("N", 3), "North", 3);
		storeNumericMessage(mnWPos3, agent.getNumericMessageValue("W", 3), "West", 3);
		storeNumericMessage(mnEPos3, agent.getNumericMessageValue("E", 3), "East", 3);
		storeNumericMessage(mnSPos3, agent.getNumericMessageValue("S", 3), "South", 3);
		storeNumericMessage(mnNPos4, agent.getNumericMessageValue("N", 4), "North", 4);
		storeNumericMessage(mnWPos4, agent.getNumericMessageValue("W", 4), "West", 4);
		storeNumericMessage(mnEPos4, agent.getNumericMessageValue("E", 4), "East", 4);
		storeNumericMessage(mnSPos4, agent.getNumericMessageValue("S", 4), "South", 4);
		storeNumericMessage(mnNPos5, agent.getNumericMessageValue("N", 5), "North", 5);
		storeNumericMessage(mnWPos5, agent.getNumericMessageValue("W", 5), "West", 5);
		storeNumericMessage(mnEPos5, agent.getNumericMessageValue("E", 5), "East", 5);
		storeNumericMessage(mnSPos5, agent.getNumericMessageValue("S", 5), "South", 5);
		storeNumericMessage(mnNPos6, agent.getNumericMessageValue("N", 6), "North", 6);
		storeNumericMessage(mnWPos6, agent.getNumericMessageValue("W", 6), "West", 6);
		storeNumericMessage(mnEPos6, agent.getNumericMessageValue("E", 6), "East", 6);
		storeNumericMessage(mnSPos6, agent.getNumericMessageValue("S", 6), "South", 6);
		storeNumericMessage(mnNPos7, agent.getNumericMessageValue("N", 7), "North", 7);
		storeNumericMessage(mnWPos7, agent.getNumericMessageValue("W", 7), "West", 7);
		storeNumericMessage(mnEPos7, agent.getNumericMessageValue("E", 7), "East", 7);
		storeNumericMessage(mnSPos7, agent.getNumericMessageValue("S", 7), "South", 7);
		storeNumericMessage(mnNPos8, agent.getNumericMessageValue("N", 8), "North", 8);
		storeNumericMessage(mnWPos8, agent.getNumericMessageValue("W", 8), "West", 8);
		storeNumericMessage(mnEPos8, agent.getNumericMessageValue("E", 8), "East", 8);
		storeNumericMessage(mnSPos8, agent.getNumericMessageValue("S", 8), "South", 8);
	}
	
	/**
	 * Returns the number of visible labels
	 * 
	 * @return the number of labels
	 */
	public int getOpenedComponentsCount() {
		int numOfComponents = getComponentCount();
		int value = 0;
		// Counts only shown labels, so hidden state, message and unused counter labels are left
		// out.
		for (int i = 0; i < numOfComponents; i++) {
			if (getComponent(i).isVisible()) {
				value++;
			}
		}
		return value;
	}
	
	/**
	 * Stores the agents id in a label
	 */
	private void storeId() {
		JLabel label = (JLabel) getComponent(idPos);
		// The id is set once here by setAgent; storeValues does not refresh it.
		label.setText("Id: " + agent.getId());
		label.setVisible(true);
	}
	
	/**
	 * Stores the agents position in a label
	 */
	private void storePosition() {
		JLabel label = (JLabel) getComponent(posPos);
		label.setText("Pos: " + agent.getPosition().getX() + "," + agent.getPosition().getY());
		label.setVisible(true);
	}
	
	/**
	 * Stores the number of the agents attachments in a label
	 */
	private void storeAtt() {
		JLabel label = (JLabel) getComponent(attPos);
		// The text is the letter A followed directly by the attachments value, with no separator.
		label.setText("A" + agent.getAttachedNeighbours().getAttachments());
		label.setVisible(true);
	}
	
	/**
	 * Stores the agents state in a label
	 */
	private void storeState() {
		JLabel label = (JLabel) getComponent(statePos);
		// A state string of five asterisks hides the label; storeTextMessage treats the same
		// marker as no message.
		if (agent.getState().getString().equals("*****")) {
			label.setVisible(false);
		} else {
			label.setText("S" + agent.getState().getString());
			label.setVisible(true);
		}
	}
	
	/**
	 * Stores the agents counters values in a label
	 */
	private void storeCounters() {
		int cPos = 0;
		JLabel label = (JLabel) getComponent(countersPos[cPos]);
		ArrayList counters = agent.getCounters();
		ArrayList counterNames = agent.getCounterNames();
		String cText = "";
		// Spreads the counters over the counter labels, ten per label: with 12 counters, label 4
		// ends with the first ten and label 5 with the last two.
		for (int i = 0; i < counters.size(); i++) {
			cText += counterNames.get(i) + "=" + ((Integer) counters.get(i)) + " ";
			// At i equal to 0 the first counter is shown at once, but cText is kept and the same
			// label is fetched again. That label is then rewritten when i reaches 9, holding all
			// ten. Each later tenth counter closes its label and moves on to the next.
			if (i == 0 || (i + 1) % 10 == 0) {
				label.setText(cText);
				label.setVisible(true);
				if (i != 0)
					cText = "";
				label = (JLabel) getComponent(countersPos[cPos++]);
			}
		}
		// Writes whatever follows the last full group of ten; with exactly ten counters, this
		// leaves the next label shown with empty text.
		label.setText(cText);
		label.setVisible(true);
	}
	
	/**
	 * Stores the agents current priority in a label
	 */
	private void storePriority() {
		JLabel label = (JLabel) getComponent(priorityPos);
		label.setText("CurrentPriority: " + agent.getCurrentPriority());
		label.setVisible(true);
	}
	
	/**
	 * Stores a text message in a label
	 * 
	 * @param pos the position of the label
	 * @param message the text message to store
	 * @param dir the direction in which the message was sent
	 */
	private void storeTextMessage(int pos, String message, String dir) {
		JLabel label = (JLabel) getComponent(pos);
		// Hides the label when the agent gives no message (null) or the five-asterisk marker.
		if (message == null || message.equals("*****")) {
			label.setVisible(false);
		} else {
			label.setText("TextMessage from " + dir + ": " + message);
			label.setVisible(true);
		}
	}
	
	/**
	 * Stores a numeric message in a label
	 * 
	 * @param pos the position of the label
	 * @param message the numeric message to store
	 * @param dir the direction in which the message was sent
	 * @param number the number of the numeric message
	 */
	private void storeNumericMessage(int pos, int message, String dir, int number) {
		JLabel label = (JLabel) getComponent(pos);
		// -2147483647 marks a missing numeric message
		if (message == -2147483647) {
			label.setVisible(false);
		} else {
			label.setText("Numeric Message " + number + " from " + dir + ": " + message);
			label.setVisible(true);
		}
	}
	
}
