/*
 * Builds and drives the main window of the agent simulator. The constructor creates a tab pane
 * with a universe view, an agents-and-rules editor, three read-only log views and an agents
 * generator, then wires the menu entries to the buttons and listeners of those panels. A rendering
 * request made on the event dispatch thread or on the thread named main only raises a static
 * render flag. The polling loop in run(), when it runs on another thread, picks that flag up and
 * calls renderAll, which hands the painting back to the dispatch thread with invokeAndWait. Static
 * flags for the paint lock, a pending resize and an open error popup gate that path. Keys and tab
 * switches are routed by the selected tab's component name, and closing the window goes through
 * end(), which asks before it discards modified data.
 */
package agent_system.io.gui;

import agent_system.Commander;
import agent_system.agent.MyDocument;
import agent_system.global.AgentKeyStorer;
import agent_system.global.ErrorHandlerObservable;
import agent_system.global.GlobalConstants;
import agent_system.global.LoggingObservable;
import agent_system.io.file.FileHandler;
import agent_system.io.file.MyFileWriter;
import agent_system.io.gui.agents_rules.AgentsRulesPanel;
import agent_system.io.gui.agents_rules.MyFileChooser;
import agent_system.io.gui.agents_rules.TextReadOnlyPanel;
import agent_system.io.gui.creator.UniverseCreator;
import agent_system.io.gui.steer.ConfigDialog;
import agent_system.io.gui.steer.MenuBar;
import agent_system.io.gui.steer.SteerPanel;
import agent_system.io.gui.universe.UniversePanel;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The graphical user interface (GUI) is implemented in this class. It offers all panels and all user interactions that
 * are needed for using this program.
 */
public class AgentGUI extends JFrame implements AWTEventListener, AgentCommunicator, Runnable {

    /**
     * Renders everything again whenever an observed dialog is hidden, moved, resized or shown.
     */
    class DialogComponentListener implements ComponentListener{
        @Override
        public void componentHidden(ComponentEvent e) {
            // Component events arrive on the dispatch thread, where renderAll only raises the
            // render flag, so the actual redraw happens on the next pass of run().
            renderAll();
        }

        @Override
        public void componentMoved(ComponentEvent e) {
            renderAll();
        }

        @Override
        public void componentResized(ComponentEvent e) {
            renderAll();
        }

        @Override
        public void componentShown(ComponentEvent e) {
            renderAll();
        }
    }

    public static long startMillisec = 0;

    /** The String of the current iteration */
    protected String iter = "";

    /** The content pane of the main frame */
    protected Container contentPane;

    /** The Commander of the Agent System */
    private static Commander commander;

    /** The working panel of the GUI offers tabs to switch between the different panels */
    private static MyWorkingPanel workingPanel = new MyWorkingPanel();

    /** The menubar of the main window */
    private static MenuBar menubar;

    /** The global key storer stores the status of the modifier keys */
    private static AgentKeyStorer keyStorer;

    /** Handles the Exit entry of the program menu */
    private static ProgramEnd programEnd;

    /** Universe panel containing the steering and draw panel for the universe */
    private static UniversePanel universePanel;

    /** Panel to change the agent definitions and the rules */
    private AgentsRulesPanel agentsRulesPanel;

    /** Actions ouput panel shows the log actions entry */
    private TextReadOnlyPanel actionsPanel;

    /** Positions ouput panel shows the log positions entry */
    private TextReadOnlyPanel positionsPanel;

    /** Error output panel shows the log error entry */
    private TextReadOnlyPanel errorPanel;

    /** Agents generator panel to create agent sets */
    private UniverseCreator universeCreator;

    /** Help box dialog to show keyboard shortcuts to the user */
    private HelpBox helpBox;

    /** Help box dialog to show known color names for agent states to the user */
    private HelpBoxColorStates helpBoxColorStates;

    /** Help about dialog to show informations about the tool to the user */
    private HelpAbout helpAbout;

    /**
     * A new dialog is built by each startInfoPopup call and kept here so that its button listeners
     * can hide it.
     */
    private JDialog infoDialog;

    /**
     * Set by performMultipleSteps; when it is non-null, endInternal writes the current agent set
     * to this file on exit.
     */
    private File agentsDestFile;

    /** Current iteration */
    private static int iteration = -1;

    /** Maximum iteration up to the current iteration */
    private static int maxIteration = 0;

    /** Minimum x value for a new drawing size */
    private int minX = GlobalConstants.MIN_X;

    /** Minimum y value for a new drawing size */
    private int minY = GlobalConstants.MIN_Y;

    /** Maximum y value for a new drawing size */
    private int maxY = GlobalConstants.MAX_Y;

    /**
     * Within this class it is only ever set to true, by renderAll just before a universe render;
     * other code reads it through isPaintDetailsSet.
     */
    private static boolean paintDetails = false;

    /** Prevents rendering for the duration of its lock. */
    private static boolean paintLock = false;

    /** Marks the GUI, that the drawing size needs to be refreshed */
    private static boolean setNewSize = false;

    /** Marks the GUI, that a repaint should be performed */
    private static boolean render = false;

    /** Marks the GUI, that an error popup is opened */
    private static boolean errorPopupOpened = false;

    /** Listener added to the help dialogs to re-render the GUI when they change. */
    private DialogComponentListener dialogComponentListener =  new DialogComponentListener();

    private static final long serialVersionUID = 1L;

    /** Create the frame for the 2D universe and all panels for shown areas/buttons */
    public AgentGUI(Commander commander){
        if (Commander.debug) {
            System.out.println("#################### AgentGUI Constructor ####################");
        }
        // The close button does nothing by itself; the WINDOW_CLOSING event is caught in
        // eventDispatched and sent to end(), which can ask before discarding modified files.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        // programEnd is the target of the Exit menu entry, so it must exist before createMenubar
        // runs.
        programEnd = new ProgramEnd(this);
        // The commander is held in a static field, so getCommander returns null until a frame has
        // been constructed and returns the latest one afterwards.
        AgentGUI.commander = commander;
        menubar = new MenuBar(this);
        keyStorer = new AgentKeyStorer();
        // contentPane must be set before createWorkingPanel, which adds the tab pane to it.
        contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        setJMenuBar(menubar);
        // Order matters here. createWorkingPanel builds every panel that the menu entries refer
        // to, so createMenubar must follow it. createMenubar also creates the help dialogs, so
        // helpBox, helpBoxColorStates and helpAbout stay null until then.
        createWorkingPanel();
        createMenubar();
        // The generator and universe panels are initialised here only when the frame is
        // constructed on the thread named main. invokeAndWait runs both init calls on the dispatch
        // thread and blocks until they finish; it cannot be called from the dispatch thread
        // itself. On any other thread the constructor skips these init calls.
        if(Thread.currentThread().getName().equals("main")){
            try{
                EventQueue.invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        if (Commander.debug) {
                            System.out.println("------------ AgentGUI.run ----------------");
                        }
                        universeCreator.init();
                        universePanel.init();
                    }
                });
            }catch(InterruptedException e){
                e.printStackTrace();
            }catch(InvocationTargetException e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void eventDispatched(AWTEvent event){
        if (Commander.debug) {
            System.out.println("#################### AgentGUI.eventDispatched ####################");
            System.out.println(" " + event.getID()+" pressed");
            System.out.println(" hashcode: " + event.hashCode());
        }
        // The listener is registered on the default toolkit, so it sees the window events of every
        // window. Activating any window triggers a full paint. A closing request is acted on only
        // when it comes from this frame, which leaves dialogs to close by themselves.
        if (event.getID() == WindowEvent.WINDOW_ACTIVATED) {
            paint(getGraphics());
        }else if(event.getID() == WindowEvent.WINDOW_CLOSING && event.getSource() instanceof AgentGUI){
            end();
        }
    }

    int brokentimer = 0;

    @Override
    public void run() {
        // Polls every 100 ms and never returns; an interrupt during sleep is printed and the loop
        // goes on. The flag is cleared before renderAll, so a request raised while rendering is
        // still seen on the next pass.
        while(true){
            if(render){
                render = false;
                renderAll();
                // When grabFocusToOpenedOptions returns true after a render, the menubar is
                // repainted as well.
                if(menubar.grabFocusToOpenedOptions()){
                    menubar.repaint();
                }
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void paint(Graphics g) {
        if (Commander.debug) {
            System.out.println("#################### AgentGUI.paint ####################");
        }
        // When paint runs on the dispatch thread, renderAll only raises the render flag, and the
        // content pane repaint covers the Swing components in the meantime. When paint runs on a
        // worker thread, renderAll renders at once.
        renderAll();
        contentPane.repaint();
        // Focus goes back to an open universe dialog if there is one; only otherwise is the About
        // dialog asked to take focus.
        if(universePanel.grabFocusToOpenedDialog()){
            return;
        }
        helpAbout.grabFocusToOpenedDialog();
    }

    /** @return the commander of the MAS */
    public static Commander getCommander() {
        return commander;
    }

    /** @return the workingPanel */
    public static MyWorkingPanel getWorkingPanel() {
        return workingPanel;
    }

    /** @return the menubar */
    public static MenuBar getMenubar() {
        return menubar;
    }

    /** @return the keyStorer */
    public static AgentKeyStorer getKeyStorer() {
        return keyStorer;
    }

    /** @return the dialogComponentListener */
    public ComponentListener getDialogComponentListener() {
        return dialogComponentListener;
    }

    /** @return the iteration */
    public static int getIteration() {
        return iteration;
    }

    /** @return the iteration String */
    public String getIterationString() {
        return iter;
    }

    /** @return the drawWidth */
    public int getDrawWidth() {
        // These size getters delegate to universePanel, so they need createWorkingPanel to have
        // run.
        return universePanel.getDrawWidth();
    }

    /** @return the drawHeight */
    public int getDrawHeight() {
        return universePanel.getDrawHeight();
    }

    /** @return the universe_width */
    public int getUniverseWidth() {
        return universePanel.getUniverseWidth();
    }

    /** @return the universe_heigth */
    public int getUniverseHeight() {
        return universePanel.getUniverseHeigth();
    }

    /** @return the agent_size */
    public static int[] getAgentSize() {
        // Returns the whole array of agent sizes; getAgentIndex picks the entry currently in use,
        // as setDrawSize does.
        return UniversePanel.getAgentSize();
    }

    /** @return the agent_index */
    public static int getAgentIndex() {
        return UniversePanel.getAgentIndex();
    }

    public void setDrawSize(boolean resizeManually) {
        if (Commander.debug) {
            System.out.println("#################### AgentGUI.setDrawSize ####################");
        }
        // Nothing is resized before the first iteration has been set (iteration still -1) or while
        // painting is locked. In that case the request is kept in setNewSize and applied later by
        // renderAll on a worker thread.
        if(iteration >= 0 && !isPaintLockSet()){
            // resizeManually is passed unchanged to both the universe panel and the generator.
            universePanel.setDrawSize(getSize(), resizeManually);
            universePanel.adjustScrollValues();
            // The editor first gets the universe size in pixels, cells times the current agent
            // size: 50 by 40 cells at an agent size of 4 give 200 by 160. Its size is set again a
            // few steps below from the working panel size.
            agentsRulesPanel
                    .setDrawSize(new Dimension(getDrawWidth() * UniversePanel.getAgentSize()[UniversePanel.getAgentIndex()],
                            universePanel.getDrawHeight() * UniversePanel.getAgentSize()[UniversePanel.getAgentIndex()]));
            // The log and editor panels get the working panel area minus the menubar height. For
            // example, a 1100 by 600 working panel with a 25 pixel menubar yields 1100 by 575.
            int width = workingPanel.getWidth();
            int height = workingPanel.getHeight() - menubar.getHeight();
            actionsPanel.setDrawSize(new Dimension(width, height));
            positionsPanel.setDrawSize(new Dimension(width, height));
            errorPanel.setDrawSize(new Dimension(width, height));
            agentsRulesPanel.setDrawSize(new Dimension(width, height));
            universeCreator.setDrawSize(getSize(), resizeManually);
            universeCreator.adjustScrollValues();
        }else{
            setNewSize(true);
        }
    }

    public void adaptCreatorRange(int[] newValue) {
        universeCreator.adaptCreatorRange(newValue);
    }

    /**
     * Sets the given agents in the universe panel.
     */
    public void setAgents(ArrayList agents) {
        universePanel.setAgents(agents);
    }

    public void start(String errorMsg) {
        // Clearing the error text requires the universe panel, which the constructor has already
        // created.
        setError("");
        // From this point on, window activation and closing reach eventDispatched.
        Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.WINDOW_EVENT_MASK);
        // The editor and the log panels build their content here, before pack, so pack can use
        // their preferred sizes.
        agentsRulesPanel.create();
        actionsPanel.create();
        positionsPanel.create();
        errorPanel.create();
        // The generator tab is selected while the frame is packed and shown; only afterwards is
        // the universe tab selected and given focus.
        workingPanel.setSelectedComponent(universeCreator);
        setTitle("Agent System 2D v1.1");
        pack();
        setVisible(true);
        workingPanel.setSelectedComponent(universePanel);
        workingPanel.grabFocus();
        // An empty message means no error. A non-empty message opens the missing-file popup, which
        // also keeps renderAll idle until errorPopupClosed runs. errorMsg must not be null.
        if(errorMsg.length() > 0){
            startErrorPopup(errorMsg);
        }
    }

    /** Initializes the user interface to the starting values of the universe and the agents (=starting positions) */
    public void init() {
        // Resetting maxIteration to 0 makes the log tabs list iterations from scratch;
        // setIteration raises it again as steps are made.
        maxIteration = 0;
        universePanel.getSteerPanel().initButtons();
        actionsPanel.initIterations();
        positionsPanel.initIterations();
        errorPanel.initIterations();
    }

    /** Clear all history elements which are stored for each step */
    public void clearHistory() {
        commander.clearHistory();
    }

    /**
     * The frame's own repaint does nothing, so repaint requests on this frame trigger no drawing.
     * Redraws go through paint, renderAll and the render flag instead.
     */
    @Override
    public void repaint(){ }

    public void render() {
        if (Commander.debug) {
            System.out.println(
                    "#################### AgentGUI.render " + Thread.currentThread().getName() + "  ####################");
        }
        // Dispatches on the selected tab's component name; nothing is rendered for the three log
        // tabs. An OutOfMemoryError raised during rendering is passed to the commander instead of
        // propagating.
        try{
            // Unlike renderAll, this calls universePanel.render on the calling thread, without
            // invokeAndWait and without checking the paint lock.
            if (workingPanel.getSelectedComponent().getName().equals("Universe")) {
                if (Commander.debug) {
                    System.out.println("#################### AgentGUI.render " + Thread.currentThread().getName()
                            + "  ####################");
                }
                universePanel.render();
            }else if(workingPanel.getSelectedComponent().getName().equals("Agents and Rules")){
                agentsRulesPanel.repaint();
                agentsRulesPanel.grabFocus();
            }else if(workingPanel.getSelectedComponent().getName().equals("Agents generator")){
                System.out.println("CREATOR RENDER ALL 4");
                universeCreator.renderAll();
            }
        }catch(OutOfMemoryError e){
            getCommander().handleOutOfMemory();
        }
    }

    /** Renders the error changes of the selected panel. */
    public void renderError(){
        if (Commander.debug) {
            System.out.println("#################### AgentGUI.renderError " + Thread.currentThread().getName() + "  ####################");
        }
        // Uses the same tab dispatch as render, but asks the universe panel only for renderError;
        // the editor and generator tabs are still redrawn in full.
        try {
            if (workingPanel.getSelectedComponent().getName().equals("Universe")) {
                if (Commander.debug) {
                    System.out.println("#################### AgentGUI.renderError " + Thread.currentThread().getName()
                            + "  BEFORE P() ####################");
                }
                universePanel.renderError();
            } else if (workingPanel.getSelectedComponent().getName().equals("Agents and Rules")) {
                agentsRulesPanel.repaint();
                agentsRulesPanel.grabFocus();
            } else if (workingPanel.getSelectedComponent().getName().equals("Agents generator")) {
                System.out.println("CREATOR RENDER ALL 3");
                universeCreator.renderAll();
            }
        } catch(OutOfMemoryError e){
            getCommander().handleOutOfMemory();
        }
    }

    public void renderWindow() {
        if (Commander.debug) {
            System.out.println(
                    "#################### AgentGUI.renderWindow " + Thread.currentThread().getName() + "  ####################");
        }
        try {
            if (workingPanel.getSelectedComponent().getName().equals("Universe")) {
                if (Commander.debug) {
                    System.out.println("#################### AgentGUI.renderWindow " + Thread.currentThread().getName()
                            + "  BEFORE P() ####################");
                }
                // invokeAndWait throws an Error when it is called on the dispatch thread. That
                // thread therefore calls renderWindow directly, and every other thread waits until
                // the dispatch thread has run it.
                if (EventQueue.isDispatchThread()) {
                    universePanel.renderWindow();
                } else {
                    try {
                        EventQueue.invokeAndWait(new Runnable() {
                            @Override
                            public void run() {
                                universePanel.renderWindow();
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            } else if (workingPanel.getSelectedComponent().getName().equals("Agents and Rules")) {
                agentsRulesPanel.repaint();
                agentsRulesPanel.grabFocus();
            } else if (workingPanel.getSelectedComponent().getName().equals("Agents generator")) {
                System.out.println("CREATOR RENDER ALL 2");
                universeCreator.renderAll();
            }
        } catch (OutOfMemoryError e) {
            getCommander().handleOutOfMemory();
        }
    }

    public void paintAndRenderAll() {
        // Does the same as paintCreator: both go through paint with the frame's current Graphics.
        paint(getGraphics());
    }

    public void renderAll(){
        if (Commander.debug) {
            System.out.println("#################### AgentGUI.renderAll " + Thread.currentThread().getName()
                    + " MAX_X: " + GlobalConstants.MAX_X + ", newSizeset? " + isNewSizeSet() + " ####################");
        }
        // While the missing-file popup is open, this returns without even raising the render flag,
        // so requests made in that time are dropped rather than queued.
        if(errorPopupOpened) {
            return;
        }
        // Only a worker thread renders directly; the event dispatch and main threads hand over to run()
        if(!EventQueue.isDispatchThread() && !Thread.currentThread().getName().equals("main")){
            // Only a worker thread gets here. The painting itself is handed to the dispatch thread
            // with invokeAndWait, so this thread blocks until the panel is drawn.
            try {
                // A resize postponed by setDrawSize is applied here first, always with
                // resizeManually true, and the flag is then cleared so the resize happens once.
                // Unlike setDrawSize, this step does not check the iteration or the paint lock.
                if(isNewSizeSet()){
                    universePanel.setDrawSize(getSize(), true);
                    universePanel.adjustScrollValues();
                    universeCreator.setDrawSize(getSize(), true);
                    universeCreator.adjustScrollValues();
                    setNewSize(false);
                }
                // With the paint lock set, the universe is not redrawn; only the working panel and
                // menubar repaints at the end still run.
                if(workingPanel.getSelectedComponent().getName().equals("Universe") && !isPaintLockSet()){
                    if (Commander.debug) {
                        System.out.println("#################### AgentGUI.renderAllNEW " + Thread.currentThread().getName()
                                + " before setDrawSize " + isNewSizeSet() + " ####################");
                    }
                    if (Commander.debug) {
                        System.out.println("#################### AgentGUI.renderAllNEW " + Thread.currentThread().getName()
                                + " before P() setDrawSize? " + isNewSizeSet() + " ####################");
                    }
                    setPaintDetails(true);
                    try {
                        EventQueue.invokeAndWait(new Runnable() {
                            @Override
                            public void run() {
                                universePanel.renderAll();
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }else if(workingPanel.getSelectedComponent().getName().equals("Agents and Rules")){
                    agentsRulesPanel.repaint();
                    // Focus is pulled back into the editor only when no help dialog is active,
                    // neither find dialog is open and the menubar has no open options to focus.
                    // This keeps the editor from taking focus away from those windows. The null
                    // checks cover the time before createMenubar has created the help dialogs.
                    if( (helpBox == null || !helpBox.isActive()) &&
                            (helpBoxColorStates == null || !helpBoxColorStates.isActive()) &&
                            !agentsRulesPanel.getAgentsPanel().isFind() && !agentsRulesPanel.getRulesPanel().isFind() &&
                            !menubar.grabFocusToOpenedOptions()){
                        agentsRulesPanel.grabFocus();
                    }
                }else if(workingPanel.getSelectedComponent().getName().equals("Agents generator")){
                    // The generator is rendered on the dispatch thread while this thread waits, as
                    // in the universe branch but without a paint lock check.
                    try {
                        EventQueue.invokeAndWait(new Runnable() {
                            @Override
                            public void run() {
                                universeCreator.renderAll();
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
                // These two repaints run for every tab, including the log tabs, which get no other
                // rendering here.
                workingPanel.repaint();
                menubar.repaint();
            }catch(OutOfMemoryError e){
                getCommander().handleOutOfMemory();
            }
            if (Commander.debug) {
                System.out.println("#################### AgentGUI.renderAllNEW E N D " + Thread.currentThread().getName()
                        + " MAX_X: " + GlobalConstants.MAX_X + ", newSizeset? " + isNewSizeSet() + " ####################");
            }
        }else{
            // On the dispatch thread or the main thread, only the render flag is raised. When
            // run() executes on another thread, it notices the flag within about 100 ms and calls
            // renderAll again, which then takes the branch above.
            setRepaintMode(true);
        }
    }

    /** Execute painting everything */
    public void paintCreator(){
        paint(getGraphics());
    }

    /** Performs the number of steps and remembers the file the agents are saved to on exit. */
    public void performMultipleSteps(int number, boolean jump, boolean stopAfter, File agentsDestFile) {
        // The destination is remembered for endInternal, which writes the current agents there on
        // exit if an agent input file is also set. Passing null clears it.
        this.agentsDestFile = agentsDestFile;
        universePanel.performMultipleSteps(number, jump, stopAfter);
    }

    /** Saves the single log files. */
    public void saveLogFiles(){
        actionsPanel.save();
        positionsPanel.save();
        errorPanel.save();
    }

    /** Sets the agent_index of the universe panel */
    public static void setAgentIndex(int agent_index) {
        UniversePanel.setAgentIndex(agent_index);
    }

    /** Sets the current iteration value */
    public void setIteration(int iteration) {
        // iteration is static and shared, while the display string iter belongs to this frame.
        // maxIteration only grows here: going back from step 20 to step 5 keeps it at 20, so the
        // log tabs still list iterations up to 20. Only init resets it.
        AgentGUI.iteration = iteration;
        iter = "Iteration "+String.valueOf(iteration);
        if(iteration > maxIteration) {
            maxIteration = iteration;
        }
    }

    /** Sets the error text */
    public void setError(String error) {
        // The error and status texts live in the universe panel, so these setters need it to
        // exist.
        universePanel.setError(error);
    }

    /** Adds the error string to current error text */
    public void addError(String error) {
        universePanel.addError(error);
    }

    /** Sets the status text parts */
    public void setStatus(String text1, String text2, String text3, String text4) {
        universePanel.setStatus(text1, text2, text3, text4);
    }

    /** Set the document to the agents text area */
    public void setAgentsDocument(MyDocument agentsDoc){
        agentsRulesPanel.setAgentsDoc(agentsDoc);
    }

    /** Set the document to the rules text area */
    public void setRulesDocument(MyDocument rulesDoc){
        agentsRulesPanel.setRulesDoc(rulesDoc);
    }

    /** Prevents changing the agents text. */
    public void disableAgentsModify(){
        agentsRulesPanel.disableAgentsModify();
    }

    /** Prevents changing the rules text. */
    public void disableRulesModify(){
        agentsRulesPanel.disableRulesModify();
    }


    /**
     * Sets the filepath of the agent file together with the read counts.
     * @param name String of the file path.
     * @param numOfReadAgents number of read agents.
     * @param numOfErrors number of errors.
     */
    public void setAgentsFileName(String name, int numOfReadAgents, int numOfErrors){
        agentsRulesPanel.setAgentsFileName(name, numOfReadAgents, numOfErrors);
    }

    /**
     * Sets the filepath of the rule file together with the read counts.
     * @param name String of the file path.
     * @param numOfReadRules number of read rules.
     * @param numOfErrors number of errors.
     * @param numOfWarnings number of warnings.
     */
    public void setRulesFileName(String name, int numOfReadRules, int numOfErrors, int numOfWarnings){
        agentsRulesPanel.setRulesFileName(name, numOfReadRules, numOfErrors, numOfWarnings);
    }

    /** Set the document to the actions text area */
    public void setActionsDocument(MyDocument actionsDoc){
        actionsPanel.setDocument(actionsDoc);
    }


    /** Set the document to the positions text area */
    public void setPositionsDocument(MyDocument positionsDoc){
        positionsPanel.setDocument(positionsDoc);
    }

    /** Set the LoggingObservable to the actions and positions text areas */
    public void setLoggingObservable(LoggingObservable observable){
        // The actions and positions panels both observe the same logging observable.
        actionsPanel.setLoggingObservable(observable);
        positionsPanel.setLoggingObservable(observable);
    }

    /** Set the ErrorHandlerObservable to the errors text area */
    public void setErrorHandlerObservable(ErrorHandlerObservable observable){
        errorPanel.setErrorHandlerObservable(observable);
    }

    /** Set the document to the errors text area */
    public void setErrorDocument(MyDocument errorDoc){
        errorPanel.setDocument(errorDoc);
    }

    /** Sets the minimum x value for a new drawing size */
    public void setMinX(int min){
        minX = min;
    }

    /** Sets the minimum y value for a new drawing size */
    public void setMinY(int min){
        minY = min;
    }

    /** Sets the maximum y value for a new drawing size */
    public void setMaxY(int max){
        maxY = max;
    }

    /**
     * Set the visibility of the details of the 2D picture
     */
    public static void setPaintDetails(boolean paintDetails) {
        AgentGUI.paintDetails = paintDetails;
    }

    /** Set the render value to true to render everything */
    public static void setRepaintMode(boolean repaintMode) {
        // Only raises or clears the flag; the next pass of run() renders when it is true.
        render = repaintMode;
    }

    /** Set the new_Size value to true to set the draw size */
    public static void setNewSize(boolean setNewSize) {
        if (Commander.debug) {
            System.out.println("#################### AgentGUI.Set NEW_SIZE to "+setNewSize+", Thread: "+Thread.currentThread().getName());
        }
        // setDrawSize raises this when it cannot resize yet, and renderAll clears it after
        // applying the size on a worker thread.
        AgentGUI.setNewSize = setNewSize;
    }

    /**
     * Set the paint_Lock value to the given value. If paintLock is set, rendering is prevented for the duration of its
     * lock.
     */
    public static void setPaintLock(boolean paintLock) {
        if (Commander.debug) {
            System.out.println("#################### AgentGUI.Set PAINT_LOCK to "+paintLock+", Thread: "+Thread.currentThread().getName());
        }
        // The lock blocks setDrawSize and the universe branch of renderAll. The scroll bars are
        // disabled while it is held and enabled again when it is released. universePanel must
        // exist before this is called.
        AgentGUI.paintLock = paintLock;
        universePanel.enableScrollBars(!paintLock);
    }

    @Override
    public File saveCurrentAgents(String title) {
        // The chooser opens in the configured file directory. The chosen file, or null when none
        // is chosen, is returned whether or not writing it succeeded.
        File dir = new File(GlobalConstants.FILE_DIRECTORY);
        MyFileChooser fc = new MyFileChooser(dir);
        fc.setDialogTitle(title);
        File destFile = fc.showDialogAndGetFile(this);
        // saveFile ignores a null destination, so cancelling writes nothing.
        saveFile(destFile);
        return destFile;
    }

    private void saveFile(File destFile){
        if(destFile == null){
            return;
        }
        // The commander serialises the whole current agent set to one string, which is written in
        // a single print. An IOException is only printed, so callers are not told about it.
        String agents = commander.getCurrentAgentsSetAsString();
        MyFileWriter writer = new MyFileWriter();
        writer.setOutputFile(destFile, false);
        try {
            writer.print(agents);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveAndInitCurrentAgents(String title) {
        File file = saveCurrentAgents(title);
        // Only when a file was chosen does it become the new agent input file, and the commander
        // then reads the agents back from the file just written.
        if(file != null){
            GlobalConstants.AGENT_INPUT_FILE = file.getAbsolutePath();
            commander.readNewAgents(file);
        }
    }

    public void saveAndInitCreatorAgents(String title, File agentFile) {
        // Unlike saveAndInitCurrentAgents, no dialog is shown. agentFile must be non-null; it
        // becomes the new agent input file and is read, and the universe tab is selected
        // afterwards.
        GlobalConstants.AGENT_INPUT_FILE = agentFile.getAbsolutePath();
        commander.readNewAgents(agentFile);
        workingPanel.setSelectedComponent(universePanel);
    }

    /** @return the minimum X value */
    public int getMinX(){
        return minX;
    }

    /** @return the minimum Y value */
    public int getMinY(){
        return minY;
    }

    /** @return the maximum Y value */
    public int getMaxY(){
        return maxY;
    }

    /** @return top border between menubar and draw panel */
    public int getTopBorder() {
        return universePanel.getTopBorder();
    }

    /** @return true, if paint_Details is set */
    public boolean isPaintDetailsSet() {
        return paintDetails;
    }

    /** @return true, if paint_Lock is set */
    public boolean isPaintLockSet() {
        return paintLock;
    }

    /** @return true, if NewSize is set */
    public boolean isNewSizeSet(){
        return setNewSize;
    }

    /**
     * Forwards key presses to the log panels, agentsRulesPanel or universeCreator, depending on the selected tab.
     *
     * @param e KeyEvent
     */
    public void consumeShortkeyPressed(KeyEvent e){
        if(SteerPanel.isDebug() && !SteerPanel.isTestFlag()){
            System.out.println("#################### AgentGUI.consumeShortkeyPressed ####################");
            System.out.println(" " + e.getKeyChar()+" pressed");
            System.out.println(" keycode: " + e.getKeyCode());
        }
        // Routes by the selected tab's name. Log tabs get their panel's own key listener, while
        // the editor and the generator get their consume methods. On the Universe tab nothing is
        // forwarded here; the working panel itself carries the steer panel's key listener.
        if(workingPanel.getSelectedComponent().getName().equals("actions.log")){
            actionsPanel.getKeyListener().keyPressed(e);
        }else if(workingPanel.getSelectedComponent().getName().equals("positions.log")){
            positionsPanel.getKeyListener().keyPressed(e);
        }else if(workingPanel.getSelectedComponent().getName().equals("error.log")){
            errorPanel.getKeyListener().keyPressed(e);
        }else if(workingPanel.getSelectedComponent().getName().equals("Agents and Rules")){
            agentsRulesPanel.consumeShortkeyPressed(e);
        }else if(workingPanel.getSelectedComponent().getName().equals("Agents generator")){
            universeCreator.consumeShortkeyPressed(e);
        }
    }

    /**
     * Forwards key releases to the log panels, agentsRulesPanel or universeCreator, depending on the selected tab.
     *
     * @param e KeyEvent
     */
    public void consumeShortkeyReleased(KeyEvent e){
        if(SteerPanel.isDebug() && !SteerPanel.isTestFlag()){
            System.out.println("#################### AgentGUI.consumeShortkeyReleased ####################");
            System.out.println(" " + e.getKeyChar()+" pressed");
            System.out.println(" keycode: " + e.getKeyCode());
        }
        // Mirrors consumeShortkeyPressed for key releases, with the same routing by tab name.
        if(workingPanel.getSelectedComponent().getName().equals("actions.log")){
            actionsPanel.getKeyListener().keyReleased(e);
        }else if(workingPanel.getSelectedComponent().getName().equals("positions.log")){
            positionsPanel.getKeyListener().keyReleased(e);
        }else if(workingPanel.getSelectedComponent().getName().equals("error.log")){
            errorPanel.getKeyListener().keyReleased(e);
        }else if(workingPanel.getSelectedComponent().getName().equals("Agents and Rules")){
            agentsRulesPanel.consumeShortkeyReleased(e);
        }else if(workingPanel.getSelectedComponent().getName().equals("Agents generator")){
            universeCreator.consumeShortkeyReleased(e);
        }
    }

    /**
     * Changes tab and can avoid disabled tabs.
     * It can change between Universe, Agents and Rules, actions text, positions text and error text and Agents
     * generator tabs.
     */
    public static void changeTab(){
        int currentIndex = workingPanel.getSelectedIndex();
        int nextIndex = -1;
        // Scanning starts one tab after the current one and wraps around: with six tabs and tab 5
        // selected, it starts at 0. If tab 0 is current and tab 1 is disabled, the loop skips 1
        // and picks 2.
        int index = (currentIndex + 1) % workingPanel.getComponentCount();
        // The loop ends at the first enabled tab it finds. The current tab is reached last, so it
        // is chosen again only when every other tab is disabled.
        while(nextIndex == -1){
            if(workingPanel.isEnabledAt(index)){
                nextIndex = index;
            }
            index++;
            if(index >= workingPanel.getComponentCount()){
                index = 0;
            }
        }
        if(SteerPanel.isDebug() && !SteerPanel.isTestFlag()){
            System.out.println("#################### AgentGUI.changeTab ####################");
            System.out.println("CurrentIndex: "+currentIndex+", nextIndex"+nextIndex+", nextindex enabled? "+
                    workingPanel.getComponent(nextIndex).isEnabled());
        }
        // The universe tooltips are switched off when leaving the Universe tab; this check uses
        // the tab title, not the component name.
        if(workingPanel.getTitleAt(currentIndex).equals("Universe")){
            universePanel.disableTooltips();
        }
        // The stored Control state is cleared before switching; changeTabReverse does not clear
        // it.
        getKeyStorer().setControlPressed(false);
        workingPanel.setSelectedIndex(nextIndex);
    }

    /** Changes tab in reverse order and can avoid disabled tabs. */
    public static void changeTabReverse(){
        int currentIndex = workingPanel.getSelectedIndex();
        int nextIndex = -1;
        // Scanning starts one tab before the current one and counts down, wrapping below 0 to the
        // last tab: with six tabs and tab 0 selected, it starts at 5.
        int index = (currentIndex > 0) ? (currentIndex - 1) : (workingPanel.getComponentCount() -1);
        while(nextIndex == -1){
            if(workingPanel.isEnabledAt(index)){
                nextIndex = index;
            }
            index--;
            if(index < 0){
                index = workingPanel.getComponentCount() - 1;
            }
        }
        if(SteerPanel.isDebug() && !SteerPanel.isTestFlag()){
            System.out.println("#################### AgentGUI.changeTabReverse ####################");
            System.out.println("CurrentIndex: "+currentIndex+", nextIndex"+nextIndex+", nextindex enabled? "+
                    workingPanel.getComponent(nextIndex).isEnabled());
        }
        if(workingPanel.getTitleAt(currentIndex).equals("Universe")){
            universePanel.disableTooltips();
        }
        workingPanel.setSelectedIndex(nextIndex);
    }

    /**
     * Adds the iterations up to the maximum iteration to the selected log panel.
     */
    public void initTextReadOnlyPanel(){
        // Does what the tab change listener does for the log tabs: the selected log panel gets the
        // iterations up to maxIteration, and other tabs are ignored.
        if(workingPanel.getSelectedComponent().getName().equals("actions.log")){
            actionsPanel.addIterations(maxIteration);
        }else if(workingPanel.getSelectedComponent().getName().equals("positions.log")){
            positionsPanel.addIterations(maxIteration);
        }else if(workingPanel.getSelectedComponent().getName().equals("error.log")){
            errorPanel.addIterations(maxIteration);
        }
    }

    /**
     * Enlarges the sizes of the displayed fonts
     */
    public static void incrementFontSize(){
        int currentFontSize = GlobalConstants.CURRENT_FONT_SIZE;
        int numFontSizes = GlobalConstants.FONT_SIZES.length;
        int newFontSize = -1;
        int i = 0;
        // FONT_SIZES holds the sizes as strings in list order, and each entry must parse as an
        // integer. The loop finds the current size and takes the next entry. With 10, 12, 14 and a
        // current size of 12, i=0 does not match and i=1 matches, giving 14. Reaching the last
        // entry stops the loop with that entry, so 14 stays 14, and a current size missing from
        // the list also becomes the last size.
        while(newFontSize < 0){
            int size = Integer.parseInt(GlobalConstants.FONT_SIZES[i]);
            if(i == numFontSizes -1){
                newFontSize = size;
            }else if(size == currentFontSize){
                newFontSize = Integer.parseInt(GlobalConstants.FONT_SIZES[i +1]);
            }
            i++;
        }
        // storeFontSize and setAgentsAndRules run only after CURRENT_FONT_SIZE already holds the
        // new size.
        GlobalConstants.CURRENT_FONT_SIZE = newFontSize;
        ConfigDialog.storeFontSize();
        Commander.setAgentsAndRules();
    }

    /**
     * Decrements the sizes of the displayed fonts
     */
    public static void decrementFontSize(){
        int currentFontSize = GlobalConstants.CURRENT_FONT_SIZE;
        int numFontSizes = GlobalConstants.FONT_SIZES.length;
        int newFontSize = -1;
        int i = numFontSizes -1;
        // Walks down from the last entry and takes the entry before the current size. With 10, 12,
        // 14 and a current size of 12, i=2 does not match and i=1 matches, giving 10. Reaching
        // index 0 stops the loop with the smallest size, so 10 stays 10, and a size missing from
        // the list becomes the smallest.
        while(newFontSize < 0){
            int size = Integer.parseInt(GlobalConstants.FONT_SIZES[i]);
            if(i == 0){
                newFontSize = size;
            }else if(size == currentFontSize){
                newFontSize = Integer.parseInt(GlobalConstants.FONT_SIZES[i -1]);
            }
            i--;
        }
        GlobalConstants.CURRENT_FONT_SIZE = newFontSize;
        ConfigDialog.storeFontSize();
        Commander.setAgentsAndRules();
    }

    /**
     * Enables or disables verbose tooltips in UniversePanel.
     * @param verbose boolean value
     */
    public static void verboseTooltips(boolean verbose){
        UniversePanel.verboseTooltips(verbose);
    }

    /** Exits the program */
    public void end(){
        // Exits at once when neither the agents and rules nor the generator hold modifications.
        // Otherwise the modal popup lets the user save, discard or go back.
        if(!agentsRulesPanel.isAgentsOrRulesModify() && !universeCreator.isEditable()) {
            endInternal();
        }else{
            startInfoPopup();
        }
    }

    private void endInternal(){
        // The agents are written to the file set by performMultipleSteps only when that file was
        // given and an agent input file path is configured. Then the temporary directory is
        // emptied and the commander's loop is ended; every exit path in this class finishes here.
        if(agentsDestFile != null && GlobalConstants.AGENT_INPUT_FILE.length() != 0){
            saveFile(agentsDestFile);
        }
        new FileHandler().cleanOutDir(new File(GlobalConstants.TMP_DIRECTORY));
        commander.endLoop();
    }

    /** Marks the error popup as closed and selects the second tab. */
    protected static void errorPopupClosed() {
        if(SteerPanel.isDebug() && !SteerPanel.isTestFlag()){
            System.out.println("#################### AgentGUI.errorPopupClosed ####################");
        }
        // Clearing the flag lets renderAll render again; the agents-and-rules tab is then selected
        // and the tab pane takes focus.
        errorPopupOpened = false;
        workingPanel.setSelectedIndex(MyWorkingPanel.TAB_AGENTS_RULES);
        workingPanel.grabFocus();
    }

    /** Create new working panel for the tabs of the different Agent System panels */
    private void createWorkingPanel(){
        if(Commander.debug){
            System.out.println("--------------- AgentGUI.createWorkingPanel");
        }
        // Minimum size of the tab pane in pixels: 1100 wide and 600 high.
        workingPanel.setMinimumSize(new Dimension(1100, 600));
        // The strings given to the panels here are the names that render, the key routing and the
        // change listener compare with getName(). The tab titles use the same strings. The tab
        // order is Universe, Agents and Rules, the three logs, then the Agents generator.
        universePanel = new UniversePanel(this, "Universe");
        agentsRulesPanel = new AgentsRulesPanel("Agents and Rules", this);
        agentsRulesPanel.setDoubleBuffered(true);
        actionsPanel = new TextReadOnlyPanel("actions.log");
        positionsPanel = new TextReadOnlyPanel("positions.log");
        errorPanel = new TextReadOnlyPanel("error.log");
        workingPanel.addTab("Universe", null, universePanel, null);
        workingPanel.addTab("Agents and Rules", null, agentsRulesPanel, null);
        workingPanel.addTab("actions.log", null, actionsPanel, null);
        workingPanel.addTab("positions.log", null, positionsPanel, null);
        workingPanel.addTab("error.log", null, errorPanel, null);
        universeCreator = new UniverseCreator(this, "Agents generator");
        workingPanel.addTab("Agents generator", null, universeCreator, null);
        // The steer panel's key listener sits on the tab pane itself, so the universe shortcuts
        // reach it while the pane has focus.
        workingPanel.addKeyListener(universePanel.getSteerPanel().getKeyListener());
        workingPanel.addChangeListener(new ChangeListener(){
            @Override
            public void stateChanged(ChangeEvent evt) {
                // Each time a log tab is selected, its panel is filled with iterations up to
                // maxIteration; selecting the editor tab moves focus into the editor.
                JTabbedPane pane = (JTabbedPane)evt.getSource();
                if(pane.getSelectedComponent().getName().equals("actions.log")){
                    actionsPanel.addIterations(maxIteration);
                }else if(pane.getSelectedComponent().getName().equals("positions.log")){
                    positionsPanel.addIterations(maxIteration);
                }else if(pane.getSelectedComponent().getName().equals("error.log")){
                    errorPanel.addIterations(maxIteration);
                }else if(pane.getSelectedComponent().getName().equals("Agents and Rules")){
                    agentsRulesPanel.grabFocus();
                }
            }
        });
        contentPane.add(workingPanel, BorderLayout.NORTH);
    }

    /** Create the menubar for this program */
    private void createMenubar(){
        // Each menu goes to its own position constant from MenuBar. Every method called here
        // relies on the panels that createWorkingPanel built.
        addProgramMenu();
        addUniverseMenu();
        addAgentsMenu();
        addRulesMenu();
        addLoggingMenu();
        addCreatorMenu();
        addOptionsMenu();
        addHelpMenu();
    }

    /** Adds a program menu to the menubar. */
    private void addProgramMenu(){
        menubar.addMenu(MenuBar.MENU_EXIT_POS, "Exit", 'P');
        menubar.addEntry(MenuBar.MENU_EXIT_POS, "Exit", MenuBar.EXIT, 'e', programEnd, MenuBar.EXIT);
    }

    /** Adds a universe menu to the menubar. */
    private void addUniverseMenu(){
        menubar.addMenu(MenuBar.MENU_UNIVERSE_POS, "Universe", 'u');
        // Universe entries take their labels from the steer panel's buttons and are bound to those
        // buttons. The two save entries at the end are bound to this frame with their own command
        // constants instead.
        menubar.addEntry(MenuBar.MENU_UNIVERSE_POS, universePanel.getSteerPanel().getStart().getText(), MenuBar.START, 's',
                universePanel.getSteerPanel().getStart(), -1);
        menubar.addEntry(MenuBar.MENU_UNIVERSE_POS, universePanel.getSteerPanel().getStop().getText(), MenuBar.STOP, 'p',
                universePanel.getSteerPanel().getStop(), -1);
        menubar.addEntry(MenuBar.MENU_UNIVERSE_POS, universePanel.getSteerPanel().getReset().getText(), MenuBar.RESET_UNIV, 't',
                universePanel.getSteerPanel().getReset(), -1);
        menubar.getMenu(MenuBar.MENU_UNIVERSE_POS).addSeparator();
        menubar.addEntry(MenuBar.MENU_UNIVERSE_POS, universePanel.getSteerPanel().getBackToStart().getText(), MenuBar.BACK_TO_START, 'c',
                universePanel.getSteerPanel().getBackToStart(), -1);
        menubar.addEntry(MenuBar.MENU_UNIVERSE_POS, universePanel.getSteerPanel().getMultipleStepsBackward().getText(), MenuBar.BACK_10, '0',
                universePanel.getSteerPanel().getMultipleStepsBackward(), -1);
        menubar.addEntry(MenuBar.MENU_UNIVERSE_POS, universePanel.getSteerPanel().getBack().getText(), MenuBar.BACK, 'b',
                universePanel.getSteerPanel().getBack(), -1);
        menubar.getMenu(MenuBar.MENU_UNIVERSE_POS).addSeparator();
        menubar.addEntry(MenuBar.MENU_UNIVERSE_POS, universePanel.getSteerPanel().getNextStep().getText(), MenuBar.NEXT, 'n',
                universePanel.getSteerPanel().getNextStep(), -1);
        menubar.addEntry(MenuBar.MENU_UNIVERSE_POS, universePanel.getSteerPanel().getMultipleStepsForward().getText(), MenuBar.NEXT_10, '1',
                universePanel.getSteerPanel().getMultipleStepsForward(), -1);
        menubar.addEntry(MenuBar.MENU_UNIVERSE_POS, universePanel.getSteerPanel().getMultipleStepsButton().getText(), MenuBar.NEXT_N, 'x',
                universePanel.getSteerPanel().getMultipleStepsButton(), -1);
        menubar.addEntry(MenuBar.MENU_UNIVERSE_POS, universePanel.getSteerPanel().getJumpButton().getText(), MenuBar.JUMP, 'j',
                universePanel.getSteerPanel().getJumpButton(), -1);
        menubar.addEntry(MenuBar.MENU_UNIVERSE_POS, universePanel.getSteerPanel().getEndlessRun().getText(), MenuBar.RUN, 'f',
                universePanel.getSteerPanel().getEndlessRun(), -1);
        menubar.getMenu(MenuBar.MENU_UNIVERSE_POS).addSeparator();
        menubar.addEntry(MenuBar.MENU_UNIVERSE_POS, universePanel.getSteerPanel().getSaveAgents().getText(), MenuBar.SAVE_AGENTS, 'v',
                this, MenuBar.SAVE_AGENTS);
        menubar.addEntry(MenuBar.MENU_UNIVERSE_POS, universePanel.getSteerPanel().getSaveAndInitAgents().getText(), MenuBar.SAVE_AND_INIT_AGENTS, 'i',
                this, MenuBar.SAVE_AND_INIT_AGENTS);
    }

    /** Adds an agents menu to the menubar. */
    private void addAgentsMenu(){
        menubar.addMenu(MenuBar.MENU_AGENT_POS, "Agents", 'a');
        menubar.addEntry(MenuBar.MENU_AGENT_POS, "New Agents", MenuBar.NEW, 'n', agentsRulesPanel.getAgentsPanel(), MenuBar.NEW);
        menubar.addEntry(MenuBar.MENU_AGENT_POS, "Open Agents", MenuBar.OPEN, 'o', agentsRulesPanel.getAgentsPanel(), MenuBar.OPEN);
        menubar.addEntry(MenuBar.MENU_AGENT_POS, "Modify Agents", MenuBar.MODIFY, 'm', agentsRulesPanel.getAgentsPanel(), MenuBar.MODIFY);
        menubar.addEntry(MenuBar.MENU_AGENT_POS, "Reset Agents", MenuBar.RESET, 'r', agentsRulesPanel.getAgentsPanel(), MenuBar.RESET);
        menubar.addEntry(MenuBar.MENU_AGENT_POS, "Save Agents", MenuBar.SAVE, 's', agentsRulesPanel.getAgentsPanel(), MenuBar.SAVE);
        menubar.addEntry(MenuBar.MENU_AGENT_POS, "Save Agents As", MenuBar.SAVEAS, 'v', agentsRulesPanel.getAgentsPanel(), MenuBar.SAVEAS);
        menubar.addSeparation(MenuBar.MENU_AGENT_POS);
        menubar.addEntry(MenuBar.MENU_AGENT_POS, "Undo Agents", MenuBar.UNDO, 'u', agentsRulesPanel.getAgentsPanel().getUndoAction(), MenuBar.UNDO);
        // The menubar is registered with the undo and redo actions of the agents editor, as it is
        // for the rules editor further down.
        agentsRulesPanel.getAgentsPanel().getUndoAction().setActionObserverAgents(menubar);
        menubar.addEntry(MenuBar.MENU_AGENT_POS, "Redo Agents", MenuBar.REDO, 'e', agentsRulesPanel.getAgentsPanel().getRedoAction(), MenuBar.REDO);
        agentsRulesPanel.getAgentsPanel().getRedoAction().setActionObserverAgents(menubar);
        menubar.addEntry(MenuBar.MENU_AGENT_POS, "Find agent text", MenuBar.FIND, 'f', agentsRulesPanel.getAgentsPanel(), MenuBar.FIND);
        menubar.addEntry(MenuBar.MENU_AGENT_POS, "Replace agent text", MenuBar.REPLACE, 'p', agentsRulesPanel.getAgentsPanel(), MenuBar.REPLACE);
    }

    /** Adds a rules menu to the menubar. */
    private void addRulesMenu(){
        menubar.addMenu(MenuBar.MENU_RULES_POS, "Rules", 'r');
        menubar.addEntry(MenuBar.MENU_RULES_POS, "New Rules", MenuBar.NEW, 'n', agentsRulesPanel.getRulesPanel(), MenuBar.NEW);
        menubar.addEntry(MenuBar.MENU_RULES_POS, "Open Rules", MenuBar.OPEN, 'o', agentsRulesPanel.getRulesPanel(), MenuBar.OPEN);
        menubar.addEntry(MenuBar.MENU_RULES_POS, "Modify Rules", MenuBar.MODIFY, 'm', agentsRulesPanel.getRulesPanel(), MenuBar.MODIFY);
        menubar.addEntry(MenuBar.MENU_RULES_POS, "Reset Rules", MenuBar.RESET, 'r', agentsRulesPanel.getRulesPanel(), MenuBar.RESET);
        menubar.addEntry(MenuBar.MENU_RULES_POS, "Save Rules", MenuBar.SAVE, 's', agentsRulesPanel.getRulesPanel(), MenuBar.SAVE);
        menubar.addEntry(MenuBar.MENU_RULES_POS, "Save Rules As", MenuBar.SAVEAS, 'v', agentsRulesPanel.getRulesPanel(), MenuBar.SAVEAS);
        menubar.addSeparation(MenuBar.MENU_RULES_POS);
        menubar.addEntry(MenuBar.MENU_RULES_POS, "Undo Rules", MenuBar.UNDO, 'u', agentsRulesPanel.getRulesPanel().getUndoAction(), MenuBar.UNDO);
        agentsRulesPanel.getRulesPanel().getUndoAction().setActionObserverRules(menubar);
        menubar.addEntry(MenuBar.MENU_RULES_POS, "Redo Rules", MenuBar.REDO, 'e', agentsRulesPanel.getRulesPanel().getRedoAction(), MenuBar.REDO);
        agentsRulesPanel.getRulesPanel().getRedoAction().setActionObserverRules(menubar);
        menubar.addEntry(MenuBar.MENU_RULES_POS, "Find rules text", MenuBar.FIND, 'f', agentsRulesPanel.getRulesPanel(), MenuBar.FIND);
        menubar.addEntry(MenuBar.MENU_RULES_POS, "Replace rules text", MenuBar.REPLACE, 'p', agentsRulesPanel.getRulesPanel(), MenuBar.REPLACE);
    }

    /** Adds a logging menu to the menubar. */
    private void addLoggingMenu(){
        menubar.addMenu(MenuBar.MENU_ACTIONS_POS, "Actions", 'c');
        menubar.addEntry(MenuBar.MENU_ACTIONS_POS, "Save Actions as", MenuBar.SAVE_LOG, 's', actionsPanel, MenuBar.SAVE_LOG);
        menubar.addEntry(MenuBar.MENU_ACTIONS_POS, "Find actions text", MenuBar.FIND_LOG, 'f', actionsPanel, MenuBar.FIND_LOG);
        menubar.addMenu(MenuBar.MENU_POSITIONS_POS, "Positions", 'o');
        menubar.addEntry(MenuBar.MENU_POSITIONS_POS, "Save Positions as", MenuBar.SAVE_LOG, 's', positionsPanel, MenuBar.SAVE_LOG);
        menubar.addEntry(MenuBar.MENU_POSITIONS_POS, "Find positions text", MenuBar.FIND_LOG, 'f', positionsPanel, MenuBar.FIND_LOG);
        menubar.addMenu(MenuBar.MENU_ERROR_POS, "Errors", 'e');
        menubar.addEntry(MenuBar.MENU_ERROR_POS, "Save Error as", MenuBar.SAVE_LOG, 's', errorPanel, MenuBar.SAVE_LOG);
        menubar.addEntry(MenuBar.MENU_ERROR_POS, "Find errors text", MenuBar.FIND_LOG, 'f', errorPanel, MenuBar.FIND_LOG);
    }

    /** Adds an agents generator menu to the menubar. */
    private void addCreatorMenu(){
        menubar.addMenu(MenuBar.MENU_GENERATOR_POS, "Agents generator", 'g');
        // Generator entries take the labels of the generator panel's buttons; the later undo, redo
        // and change entries use those buttons' tooltip texts as labels.
        menubar.addEntry(MenuBar.MENU_GENERATOR_POS, universeCreator.getAgentsPanelCreator().getNewButton().getText(), MenuBar.NEW_CREATOR, 'n',
                universeCreator.getAgentsPanelCreator().getNewButton(), -1);
        menubar.addEntry(MenuBar.MENU_GENERATOR_POS, universeCreator.getAgentsPanelCreator().getOpenButton().getText(), MenuBar.OPEN_CREATOR, 'o',
                universeCreator.getAgentsPanelCreator().getOpenButton(), -1);
        menubar.addEntry(MenuBar.MENU_GENERATOR_POS, universeCreator.getAgentsPanelCreator().getModifyButton().getText(), MenuBar.MODIFY_CREATOR, 'm',
                universeCreator.getAgentsPanelCreator().getModifyButton(), -1);
        menubar.addEntry(MenuBar.MENU_GENERATOR_POS, universeCreator.getAgentsPanelCreator().getRefreshButton().getText(), MenuBar.REFRESH_CREATOR, 'h',
                universeCreator.getAgentsPanelCreator().getRefreshButton(), -1);
        menubar.addEntry(MenuBar.MENU_GENERATOR_POS, universeCreator.getAgentsPanelCreator().getResetButton().getText(), MenuBar.RESET_CREATOR, 'r',
                universeCreator.getAgentsPanelCreator().getResetButton(), -1);
        menubar.addEntry(MenuBar.MENU_GENERATOR_POS, universeCreator.getAgentsPanelCreator().getSaveButton().getText(), MenuBar.SAVE_CREATOR, 's',
                universeCreator.getAgentsPanelCreator().getSaveButton(), -1);
        menubar.addEntry(MenuBar.MENU_GENERATOR_POS, universeCreator.getAgentsPanelCreator().getSaveAsButton().getText(), MenuBar.SAVEAS_CREATOR, 'v',
                universeCreator.getAgentsPanelCreator().getSaveAsButton(), -1);
        menubar.addEntry(MenuBar.MENU_GENERATOR_POS, universeCreator.getAgentsPanelCreator().getSaveAndInitButton().getText(), MenuBar.SAVE_AND_INIT_CREATOR, 'i',
                universeCreator.getAgentsPanelCreator().getSaveAndInitButton(), -1);
        menubar.addEntry(MenuBar.MENU_GENERATOR_POS, "Find agent text", MenuBar.FIND_CREATOR, 'f', universeCreator.getAgentsPanelCreator(), MenuBar.FIND_CREATOR);
        menubar.addEntry(MenuBar.MENU_GENERATOR_POS, "Replace agent text", MenuBar.REPLACE_CREATOR, 'p', universeCreator.getAgentsPanelCreator(), MenuBar.REPLACE_CREATOR);
        menubar.addSeparation(MenuBar.MENU_GENERATOR_POS);
        // The Mode, Actions and Options submenus bind to the generator steer panel's mode buttons,
        // action buttons and attach radio buttons.
        menubar.addSubMenu(MenuBar.MENU_GENERATOR_POS, MenuBar.MODE_CREATOR,"Mode", 'e');
        menubar.addSubMenuEntry(MenuBar.MENU_GENERATOR_POS, MenuBar.MODE_CREATOR, MenuBar.SINGLE_MODE, 's',
                universeCreator.getCreatorPanel().getSteerPanelCreator().getSingleMode(), -1);
        menubar.addSubMenuEntry(MenuBar.MENU_GENERATOR_POS, MenuBar.MODE_CREATOR, MenuBar.LINE_MODE, 'l',
                universeCreator.getCreatorPanel().getSteerPanelCreator().getLineMode(), -1);
        menubar.addSubMenuEntry(MenuBar.MENU_GENERATOR_POS, MenuBar.MODE_CREATOR, MenuBar.RECT_MODE, 'r',
                universeCreator.getCreatorPanel().getSteerPanelCreator().getRectangleMode(), -1);
        menubar.addSubMenu(MenuBar.MENU_GENERATOR_POS, MenuBar.ACTIONS_CREATOR,"Actions", 'a');
        menubar.addSubMenuEntry(MenuBar.MENU_GENERATOR_POS, MenuBar.ACTIONS_CREATOR, MenuBar.ADD_AGENTS, 'a',
                universeCreator.getCreatorPanel().getSteerPanelCreator().getAddAgents(), -1);
        menubar.addSubMenuEntry(MenuBar.MENU_GENERATOR_POS, MenuBar.ACTIONS_CREATOR, MenuBar.REMOVE_AGENTS, 'r',
                universeCreator.getCreatorPanel().getSteerPanelCreator().getDeleteAgents(), -1);
        menubar.addSubMenuEntry(MenuBar.MENU_GENERATOR_POS, MenuBar.ACTIONS_CREATOR, MenuBar.SELECT_AGENTS, 's',
                universeCreator.getCreatorPanel().getSteerPanelCreator().getSelectAgents(), -1);
        menubar.addSubMenu(MenuBar.MENU_GENERATOR_POS, MenuBar.OPTIONS_CREATOR,"Options", 't');
        menubar.addSubMenuEntry(MenuBar.MENU_GENERATOR_POS, MenuBar.OPTIONS_CREATOR, MenuBar.DETACH_AGENTS, 'd',
                universeCreator.getCreatorPanel().getSteerPanelCreator().getAttachNoneRadio(), -1);
        menubar.addSubMenuEntry(MenuBar.MENU_GENERATOR_POS, MenuBar.OPTIONS_CREATOR, MenuBar.ATTACH_LINE_AGENTS, 'c',
                universeCreator.getCreatorPanel().getSteerPanelCreator().getAttachLineRadio(), -1);
        menubar.addSubMenuEntry(MenuBar.MENU_GENERATOR_POS, MenuBar.OPTIONS_CREATOR, MenuBar.ATTACH_ALL_AGENTS, 'a',
                universeCreator.getCreatorPanel().getSteerPanelCreator().getAttachAllRadio(), -1);
        menubar.addSeparation(MenuBar.MENU_GENERATOR_POS);
        menubar.addEntry(MenuBar.MENU_GENERATOR_POS, universeCreator.getCreatorPanel().getSteerPanelCreator().getUndo().getToolTipText(), MenuBar.UNDO_CREATOR, 'u',
                universeCreator.getCreatorPanel().getSteerPanelCreator().getUndo(), -1);
        menubar.addEntry(MenuBar.MENU_GENERATOR_POS, universeCreator.getCreatorPanel().getSteerPanelCreator().getRedo().getToolTipText(), MenuBar.REDO_CREATOR, 'd',
                universeCreator.getCreatorPanel().getSteerPanelCreator().getRedo(), -1);
        menubar.addEntry(MenuBar.MENU_GENERATOR_POS, universeCreator.getCreatorPanel().getSteerPanelCreator().getChangeState().getToolTipText(), MenuBar.CHANGE_STATE, 'g',
                universeCreator.getCreatorPanel().getSteerPanelCreator().getChangeState(), -1);
        menubar.addEntry(MenuBar.MENU_GENERATOR_POS, universeCreator.getCreatorPanel().getSteerPanelCreator().getChangeCounters().getToolTipText(), MenuBar.CHANGE_COUNTERS, 'c',
                universeCreator.getCreatorPanel().getSteerPanelCreator().getChangeCounters(), -1);
    }

    /** Adds an options menu to the menubar. */
    private void addOptionsMenu(){
        menubar.addMenu(MenuBar.MENU_OPTIONS_POS, "Options", 't');
        // This is the only entry built with a null target.
        menubar.addEntry(MenuBar.MENU_OPTIONS_POS, "Options", 0, 'O', null, 1);
    }

    /** Adds a help menu to the menubar. */
    private void addHelpMenu(){
        menubar.addMenu(MenuBar.MENU_HELP_POS, "Help", 'H');
        // The help dialogs are created inline while their entries are added. Each gets the shared
        // dialog listener, so showing, moving, resizing or hiding any of them asks for a full
        // render.
        menubar.addEntry(MenuBar.MENU_HELP_POS, "Shortcuts", MenuBar.SHORTKEY, 'S', helpBox = new HelpBox(), MenuBar.SHORTKEY);
        helpBox.addComponentListener(dialogComponentListener);
        menubar.addEntry(MenuBar.MENU_HELP_POS, "Color names for states", MenuBar.COLORSTATES, 'C', helpBoxColorStates = new HelpBoxColorStates(), MenuBar.COLORSTATES);
        helpBoxColorStates.addComponentListener(dialogComponentListener);
        menubar.addEntry(MenuBar.MENU_HELP_POS, "About", MenuBar.ABOUT, 'A', helpAbout = new HelpAbout(), MenuBar.ABOUT);
        helpAbout.addComponentListener(dialogComponentListener);
    }

    private void startErrorPopup(String errorMsg){
        // The flag is set first so renderAll stays idle while the dialog is open; errorPopupClosed
        // clears it again.
        errorPopupOpened = true;
        MissingFileDialog dialog = new MissingFileDialog(errorMsg);
        // Like this frame in start, the dialog is registered for the window events of all windows
        // on the default toolkit.
        Toolkit.getDefaultToolkit().addAWTEventListener(dialog, AWTEvent.WINDOW_EVENT_MASK);
        // Centres the dialog horizontally over the working panel: a frame at x 100, a 1100 wide
        // working panel and a 300 wide dialog give 100 + 400 = 500. Vertically, it sits below the
        // menubar, offset by the universe panel's y and twice the steer panel height.
        int posX = getX() + (workingPanel.getWidth() - dialog.getWidth())/2;
        int posY = getY() + menubar.getHeight() + (int)universePanel.getLocation().getY() +
                universePanel.getSteerPanel().getHeight()*2;
        dialog.start(posX, posY);
    }

    private void startInfoPopup(){
        infoDialog = new JDialog();
        infoDialog.getContentPane().setLayout(new BorderLayout());
        infoDialog.setTitle("Attention");
        // Because the dialog is modal, setVisible(true) at the end blocks the caller until the
        // dialog is hidden or the program ends.
        infoDialog.setModal(true);
        infoDialog.getContentPane().add(new JLabel("  A file is modified! "), BorderLayout.NORTH);
        JPanel buttonPanel = new JPanel(new FlowLayout());
        JButton close =  new JButton("Close");
        // Close hides the dialog and re-renders. Escape on any of the three buttons leads to the
        // same result.
        close.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e){
                infoDialog.setVisible(false);
                renderAll();
            }
        });
        close.addKeyListener(new KeyListener(){
            @Override
            public void keyTyped(KeyEvent e){
            }

            @Override
            public void keyPressed(KeyEvent e){
                if(e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_SPACE){
                    infoDialog.setVisible(false);
                    renderAll();
                }else if(e.getKeyCode() == KeyEvent.VK_ESCAPE){
                    infoDialog.setVisible(false);
                    renderAll();
                }
            }

            @Override
            public void keyReleased(KeyEvent e){
            }

        });
        JButton exit =  new JButton("Exit without save");
        // Calls endInternal directly. Modified agents and rules are not saved, but endInternal
        // still writes agentsDestFile if one was set.
        exit.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e){
                endInternal();
            }
        });
        exit.addKeyListener(new KeyListener(){
            @Override
            public void keyTyped(KeyEvent e){
            }

            @Override
            public void keyPressed(KeyEvent e){
                if(e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_SPACE){
                    endInternal();
                }else if(e.getKeyCode() == KeyEvent.VK_ESCAPE){
                    infoDialog.setVisible(false);
                    renderAll();
                }
            }

            @Override
            public void keyReleased(KeyEvent e){
            }

        });
        JButton save =  new JButton("Save and exit");
        save.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e){
                infoDialog.setVisible(false);
                saveAndExit();
            }
        });
        save.addKeyListener(new KeyListener(){
            @Override
            public void keyTyped(KeyEvent e){
            }

            @Override
            public void keyPressed(KeyEvent e){
                // Any key pressed on this button hides the dialog first. Enter or Space then saves
                // and exits, Escape re-renders, and any other key leaves the dialog closed without
                // exiting.
                infoDialog.setVisible(false);
                if(e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_SPACE){
                    saveAndExit();
                }else if(e.getKeyCode() == KeyEvent.VK_ESCAPE){
                    renderAll();
                }
            }

            @Override
            public void keyReleased(KeyEvent e){

            }
        });
        // Save comes first in the flow layout, but focus is placed on Close before the dialog is
        // shown.
        buttonPanel.add(save);
        buttonPanel.add(exit);
        buttonPanel.add(close);
        infoDialog.getContentPane().add(buttonPanel, BorderLayout.CENTER);
        infoDialog.pack();
        int posX = getX() + (workingPanel.getWidth() - infoDialog.getWidth())/2;
        int posY = getY() + menubar.getHeight() + (int)universePanel.getLocation().getY() +
                universePanel.getSteerPanel().getHeight()*2;
        infoDialog.setLocation(posX, posY);
        close.grabFocus();
        infoDialog.setVisible(true);
    }

    private void saveAndExit(){
        // Each modified part has its tab selected before it is saved, agents and rules first, then
        // the generator. The render and endInternal follow whether or not anything was saved.
        if(agentsRulesPanel.isAgentsOrRulesModify()){
            workingPanel.setSelectedComponent(agentsRulesPanel);
            agentsRulesPanel.saveAgentsAndRules();
        }
        if(universeCreator.isEditable()){
            workingPanel.setSelectedComponent(universeCreator);
            universeCreator.saveAgents();
        }
        renderAll();
        endInternal();
    }

}
