/*
 * Builds the creator view as a horizontal split pane, with the agents list panel on the left and
 * the creator drawing panel on the right, then forwards rendering, sizing, scrolling, agent and
 * shortcut-key calls to those panels. The two panels, the split pane and the key listener are
 * static fields, so each new instance replaces them and the panels of the most recently built
 * instance serve every instance and the static getters. init and the forwarding methods therefore
 * need the constructor to have run first.
 */
package agent_system.io.gui.creator;

import agent_system.Commander;
import agent_system.io.gui.AgentGUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class UniverseCreator extends JPanel {
    private static final long serialVersionUID = 1L;
	private static CreatorPanel creatorPanel;
	
	private JPanel universePanel = new JPanel();
	
	private static AgentsPanelCreator agentsPanelCreator;

	/**
	 * Created in the constructor and handed to the AgentsPanelCreator; the consumeShortkey methods
	 * pass key events straight to it.
	 */
	private static KeyListenerPanelCreator keyListener;
	
	private static JSplitPane splitPane = new JSplitPane();

	/**
	 * Set through setLastFocusedPanel; when this panel gains focus, that text panel is offered
	 * focus first.
	 */
	private ExtendedTextPanel lastFocusedPanel;
	
	public UniverseCreator(AgentGUI gui, String name) {
		this.setName(name);
		setLayout(new BorderLayout());

		// The listener is assigned to the static field inside the argument list, so the field and
		// the panel creator start out holding the same object.
		agentsPanelCreator = new AgentsPanelCreator("AgentsCreator", gui, keyListener = 
			new KeyListenerPanelCreator());
		agentsPanelCreator.create();
		universePanel.setLayout(new BorderLayout());
        creatorPanel = new CreatorPanel(gui, agentsPanelCreator, "Creator");
        // Links the panel creator back into its own key listener, so key handling can reach the
        // agents panel.
        KeyListenerPanelCreator keyListenerPanel = agentsPanelCreator.getKeyListener();
        keyListenerPanel.setAgentsPanelCreator(agentsPanelCreator);
        universePanel.add(creatorPanel);

        splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setLeftComponent(agentsPanelCreator);
        splitPane.setRightComponent(universePanel);
        add(splitPane, BorderLayout.CENTER);
        
		addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				if (Commander.debug) {
					System.out.println("++++++++++++++++++++ AGentsRulespanel.focusGained ++++++++++++++++++++");
				}
				// Falls back to the creator panel when no text panel was recorded or it could not
				// take focus.
				if (lastFocusedPanel == null ||
					!lastFocusedPanel.grabFocusToTextPanel()) {
					creatorPanel.grabFocus();
				}
			}
			public void focusLost(FocusEvent e) {}
		});
	}

	public void init() {
		creatorPanel.init();
	}
	
    public void renderAll() {
		if (Commander.debug) {
			System.out.println("~~~~~~~~~~~~~~~~~~~~ UniversePanel.renderAll " + Thread.currentThread().getName() + " ~~~~~~~~~~~~~~~~~~~~");
		}
        if (creatorPanel != null) {
			creatorPanel.renderAll();
        }
    }

    /**
     * The no-argument repaint is overridden with an empty body, so such calls do nothing on this
     * panel.
     */
    public void repaint() {
    }

    public void setAgents(ArrayList agents) {
	    // A null list is ignored and the creator panel keeps its current agents.
	    if (agents == null) {
	        return;
	    }
        creatorPanel.setAgents(agents);
    }

    public void setDrawSize(Dimension d, boolean resizeManually) {
        creatorPanel.setDrawSize(d, resizeManually);
    }
    
    public void saveAgents() {
    	agentsPanelCreator.saveFile();
    }
    
    public void adjustScrollValues() {
    	creatorPanel.adjustScrollValues();
    }

	public CreatorPanel getCreatorPanel() {
		return creatorPanel;
	}
    
	public static int[] getAgentSize() {
		return CreatorPanel.getAgentSize();
	}

	public AgentsPanelCreator getAgentsPanelCreator() {
		return agentsPanelCreator;
	}

	public static int getAgentIndex() {
		return CreatorPanel.getAgentIndex();
	}

	public KeyListenerCreator getKeyListener() {
		return creatorPanel.getKeyListener();
	}

	public void adaptCreatorRange(int[] newValue) {
		creatorPanel.adaptCreatorRange(newValue);
	}

	public boolean isEditable() {
		return agentsPanelCreator.isEditable();
	}

	public void setLastFocusedPanel(ExtendedTextPanel p) {
		this.lastFocusedPanel = p;
	}

    public void consumeShortkeyPressed(KeyEvent e) {
    	keyListener.keyPressed(e);
    }

    public void consumeShortkeyReleased(KeyEvent e) {
    	keyListener.keyReleased(e);
    }
}
