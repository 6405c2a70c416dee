/*
 * A tabbed pane whose tabs are addressed by fixed index constants, with helpers to enable every
 * tab or leave only one enabled. Both loops take their count from getComponents, so they expect
 * exactly one child component per tab.
 */
package agent_system.io.gui;

import java.awt.Component;

import javax.swing.JTabbedPane;

public class MyWorkingPanel extends JTabbedPane {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Tab indices passed to setEnabledTab and disableAllOtherTabs.
	 */
	public static final int TAB_UNIVERSE = 0;
	public static final int TAB_AGENTS_RULES = 1;
	public static final int TAB_ACTIONS = 2;
	public static final int TAB_POSITIONS = 3;
	public static final int TAB_ERROR = 4;
	
	public void enableAllTabs() {
		Component[] tabs = getComponents();
		for (int i = 0; i < tabs.length; i++)
			setEnabledAt(i, true);
	}
	
	public void setEnabledTab(int tabPos, boolean value) {
		setEnabledAt(tabPos, value);
	}
	
	/**
	 * A tabPos outside the tab range matches no index, so every tab ends up disabled.
	 */
	public void disableAllOtherTabs(int tabPos) {
		Component[] tabs = getComponents();
		for (int i = 0; i < tabs.length; i++) {
			try {
				if (i == tabPos)
					setEnabledAt(i, true);
				else
					setEnabledAt(i, false);
			} catch (ClassCastException e) {
			}
		}
	}
	

}
