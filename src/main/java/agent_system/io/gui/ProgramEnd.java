package agent_system.io.gui;

/**
 *  Ends the program through the GUI.
 */
public class ProgramEnd {
    
    private AgentGUI gui;

    // -- c'tor -------------------------------------------------------------
    public ProgramEnd(AgentGUI gui) {
    	this.gui = gui;
    }

    public void end() {
        gui.end();
    }
    
}
