package agent_system.io.gui;

import java.io.File;

public interface AgentCommunicator {
	
	/**
	 * It saves all the agents to a file 
	 * @param nameForFile: the name of the file to write in
	 * @return the file written to
	 */
	public File 	saveCurrentAgents(String nameForFile);

	/**
	 * It saves all the agents to a file and initializes them
	 * @param nameForFile: the name of the file to write in
	 */
	public void 	saveAndInitCurrentAgents(String nameForFile);
}
