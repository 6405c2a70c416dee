/*
 * A Swing button group that also carries a name, which is fixed at construction.
 */
package agent_system.io.gui.creator;

import javax.swing.ButtonGroup;

public class MyButtonGroup extends ButtonGroup {

	private static final long serialVersionUID = 1L;
	private String name;
	
	public MyButtonGroup(String name) {
		super();
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
}
