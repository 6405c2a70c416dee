package agent_system.io.gui.creator;

import java.io.File;

import javax.swing.JPanel;

/**
 * Abstract base panel declaring the methods for reading, saving
 * and resetting agents in the creator
 */
@SuppressWarnings("serial")
public abstract class AbstractCreatorPanel extends JPanel implements
		CreatorKeyListenerIF {
	
		public abstract void readAndDisplayAgents(File specificPathAgents,
                boolean save, boolean firstSaveSelected);
		public abstract void readAgentsAndClearUndoEvents(File file);
		public abstract void resetFile(File file) ;
		public abstract void saveSelectedAgents();
		public abstract void recoverSelectedAgents();
		public abstract void saveAndInitCreatorAgents(File filePathAgents);
		public abstract void setEnabledDrawPanel(boolean enabled) ;

}
