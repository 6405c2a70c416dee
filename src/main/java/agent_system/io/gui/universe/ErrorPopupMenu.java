package agent_system.io.gui.universe;

import agent_system.global.GlobalConstants;

import javax.swing.JLabel;
import javax.swing.JPopupMenu;

public class ErrorPopupMenu extends JPopupMenu {

	private static final long serialVersionUID = 1L;
	private static int MAX_NUM_OF_ERRORS = 10;
	private JLabel[] errors = new JLabel[MAX_NUM_OF_ERRORS + 1];
	
	/**
	 * Constructor
	 */
	public ErrorPopupMenu() {
		for (int i = 0; i <= MAX_NUM_OF_ERRORS; i++) {
			errors[i] = new JLabel();
			errors[i].setForeground(GlobalConstants.COLOR_ERROR);
			errors[i].setVisible(false);
			insert(errors[i], i);
		}
	}
	
	/**
	 * Adds an error at last place
	 * 
	 * @param error the error to add
	 */
	public void addError(String error) {
		int index = getOpenedComponentsCount();
		if (index >= MAX_NUM_OF_ERRORS) {
			index = MAX_NUM_OF_ERRORS;
			errors[MAX_NUM_OF_ERRORS].setText(" < < < < Further errors are occured! Details see error.log! > > > > ");
		} else {
			errors[index].setText(" " + error + " ");
		}
		for (int i = 0; i <= index; i++) {
			errors[i].setVisible(true);
			insert(errors[i], i);
		}
	}
	
	/**
	 * Removes all errors
	 */
	public void removeErrors() {
		for (int i = 0; i <= MAX_NUM_OF_ERRORS; i++) {
			errors[i].setText("");
			errors[i].setVisible(false);
		}
	}
	
	/**
	 * Returns the number of the errors which are displayed
	 * 
	 * @return the number of errors
	 */
	public int getOpenedComponentsCount() {
		int numOfComponents = getComponentCount();
		int value = 0;
		for (int i = 0; i < numOfComponents; i++) {
			if (getComponent(i).isVisible()) {
				value++;
			}
		}
		return value;
	}
	
}
