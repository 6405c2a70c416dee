package agent_system.io.gui.creator;

import java.io.File;

/**
 * call reLoadOldFile to reload a given file
 */
public interface AgentCreatorLoader {
	void reLoadOldFile (File file);

}
