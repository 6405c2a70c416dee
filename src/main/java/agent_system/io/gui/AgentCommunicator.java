package agent_system.io.gui;

import java.io.File;

/**
 * Lets GUI code save the current agents to a file chosen through a dialog with the given title.
 */
public interface AgentCommunicator {
	
	/**
	 * It saves all the agents to a file 
	 * @param title: the title of the file chooser that asks for the file
	 * @return the file written to
	 */
	public File 	saveCurrentAgents(String title);

	/**
	 * It saves all the agents to a file and initializes them
	 * @param title: the title of the file chooser that asks for the file
	 */
	public void 	saveAndInitCurrentAgents(String title);
}
