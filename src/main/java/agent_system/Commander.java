/*
 * Coordinates a 2D agent simulation. It builds the error handler, config, agent and rule managers,
 * rule checker, rule performer and logger into static fields, reads the configured agents and
 * rules files, and optionally starts an AgentGUI on its own thread. Each loop step clears changed
 * agents, fetches and filters rules, performs them, cross-checks agent positions and adds a
 * history entry; back and backToStart restore from that history. The iteration counter is shared
 * static state, and errors printed through printError or printWarning are also stored in history
 * under iteration+1 so stepping back can replay them. The gui field is assigned only in
 * startGUIAndLog, so the methods that use gui need the GUI started first.
 */
package agent_system;

import agent_system.agent.Agent2D;
import agent_system.agent.AgentManager;
import agent_system.agent.AgentSteer;
import agent_system.config.ConfigManager;
import agent_system.exception.PosOutOfRangeException;
import agent_system.global.CounterDirectory;
import agent_system.global.Direction2D;
import agent_system.global.DirectionDirectory2D;
import agent_system.global.ErrorHandler;
import agent_system.global.GlobalConstants;
import agent_system.global.Logger;
import agent_system.global.Position2D;
import agent_system.io.gui.AgentGUI;
import agent_system.io.gui.ErrorGUI;
import agent_system.io.gui.OutOfMemoryDialog;
import agent_system.io.gui.steer.SteerPanel;
import agent_system.rules.RuleManager;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

public class Commander
{

   /**
    * When true, loop prints the current thread name at the start of every step.
    */
   public static boolean debug = false;

   /**
    * Typed as AgentSteer but assigned an AgentManager in initComponents; static so the static
    * helpers findAgent, printError and setAgentsAndRules can reach it.
    */
   protected static AgentSteer agentManager;

   protected static RuleManager ruleManager;

   protected static RuleChecker ruleChecker;

   protected static PostOffice postOffice = new PostOffice();

   protected static ErrorHandler errorHandler;

   protected static Logger logger;

   /**
    * Number of completed steps; while a step runs, the iteration being computed is iteration+1.
    */
   protected static int iteration = 0;

   private static RulePerformer rulePerformer;

   private static ConfigManager configManager;

   private static AgentGUI gui;

   private static DirectionDirectory2D directory = new DirectionDirectory2D();

   /**
    * Static, so the flag passed to the most recently constructed Commander applies to every
    * instance.
    */
   private static boolean withGUI = false;

   /**
    * Count returned by readAgents; a value above zero adds a warning text at GUI start and is
    * shown next to the agents file name.
    */
   private static int numOfAgentsErrors;

   /**
    * Set when the initial agents file throws IllegalArgumentException, which stops setGUIValues
    * from pushing agents into the GUI.
    */
   private static boolean agentsReadException = false;

   private static int numOfRulesErrors;

   private static boolean rulesReadException = false;

   private OutOfMemoryDialog outOfMemoryGUI = new OutOfMemoryDialog();

   /**
    * Runs the AgentGUI under the name "RenderThread"; created and started in startGUIAndLog.
    */
   private Thread guiThread;

   public Commander(boolean withGUI)
   {
      // Writes the instance argument into a static field.
      Commander.withGUI = withGUI;
   }

   /**
    * Start of program, either with or without GUI
    * 
    * @param endProgramAfter
    *           boolean
    */
   public void start(boolean endProgramAfter)
   {
      try
      {
         // An InstantiationException ends the program through printFatalErrorAndExit. An
         // IllegalArgumentException shows a dialog and returns before any GUI is started.
         initComponents(endProgramAfter);
      }
      catch (InstantiationException e)
      {
         printFatalErrorAndExit(e);
      }
      catch (IllegalArgumentException e)
      {
         new ErrorGUI(e.getMessage(), 3);
         return;
      }
      // Without a GUI, start returns after initialisation.
      if(withGUI)
      {
         startGUIAndLog(endProgramAfter);
      }
   }

   public void performMultipleSteps(int number, boolean jump, boolean endAfter, File agentsDestFile)
   {
      try
      {
         // Waits one second before delegating. An interruption is only printed, and the steps are
         // still handed to the GUI.
         Thread.sleep(1000);
      }
      catch (InterruptedException e)
      {
         e.printStackTrace();
      }
      gui.performMultipleSteps(number, jump, endAfter, agentsDestFile);
   }

   public void startHelpGUI()
   {
      new ErrorGUI(GlobalConstants.HELP_STRING, 3);
   }

   public void startErrorGUI(String error)
   {
      new ErrorGUI(error, 3);
   }

   /**
    * Performs one simulation step and returns whether any rule was performed. When repaint is
    * false, a non-empty message is shown as the GUI error; message must not be null in that case
    * because its length is read.
    */
   public boolean loop(boolean repaint, String message)
   {
      if (debug)
      {
         System.out.println("#################### Commander.loop, Thread: " + Thread.currentThread().getName());
      }
      boolean wasAnyRulePerformed = false;
      //	release CPU for other Java threads
      if (iteration % 100 == 0)
      {
         // Also true at iteration 0, so the very first step yields too.
         Thread.yield();
      }
      try
      {
         // Resets the changed-agents record before any rule runs, and clears the GUI error text
         // left from the previous step.
         agentManager.clearChangedAgents();
         gui.setError("");
         // output of iteration
         ErrorHandler.setCurrentIteration(iteration + 1);
         errorHandler.printLine("% Iteration " + (iteration + 1));
         // The order matters: rules are fetched first, then rules that are invalid for the current
         // agents are dropped, and only then are the rest performed.
         ruleChecker.checkAndGetRules();
         ruleChecker.checkAndRemoveInvalidRules(agentManager.getCurrentAgents());
         wasAnyRulePerformed = rulePerformer.performRules();
         // Runs after the rules so that any inconsistency is reported under the same iteration
         // number, iteration+1, as this step's rule errors.
         checkConsistency();
         // back() and backToStart() later load the agent manager's history, which this entry adds
         // to.
         agentManager.addHistoryEntry();
      }
      catch (InstantiationException e)
      {
         printFatalErrorAndExit(e);
      }
      catch (IllegalAccessException e)
      {
         printFatalErrorAndExit(e);
      }
      // Incremented only after the whole step. On an InstantiationException or
      // IllegalAccessException the program has already exited, so this line is not reached.
      iteration++;
      agentManager.setIteration(iteration);
      // write to logFile
      writePosition();
      gui.setIteration(iteration);
      gui.setAgents(agentManager.getCurrentAgents());
      setGUIStatus();
      // With repaint, the full view is rendered; otherwise only the error view is rendered.
      if (repaint)
      {
         gui.render();
      }
      else
      {
         if (message.length() > 0)
         {
            gui.setError(message);
         }
         gui.renderError();
      }
      return wasAnyRulePerformed;
   }

   /**
    * Runs the same step sequence as loop, but prints the milliseconds taken by each stage on one
    * console line. Unlike loop, it does not set ErrorHandler's current iteration, update the
    * status bar or report whether a rule ran.
    */
   public void testLoop(boolean repaint)
   {
      //	release CPU for other Java threads
      if (iteration % 100 == 0)
      {
         Thread.yield();
      }
      try
      {
         // Each print() shows the time since the previous print() and restarts the clock, so every
         // number is the duration of the stage just before it.
         print();
         agentManager.clearChangedAgents();
         print();
         gui.setError("");
         // output of iteration
         errorHandler.printLine("% Iteration " + (iteration + 1));
         ruleChecker.checkAndGetRules();
         print();
         ruleChecker.checkAndRemoveInvalidRules(agentManager.getCurrentAgents());
         print();
         rulePerformer.performRules();
         print();
         checkConsistency();
         print();
         print();
         agentManager.addHistoryEntry();
         print();
      }
      catch (InstantiationException e)
      {
         printFatalErrorAndExit(e);
      }
      catch (IllegalAccessException e)
      {
         printFatalErrorAndExit(e);
      }
      iteration++;
      agentManager.setIteration(iteration);
      // write to logFile
      writePosition();
      print();
      gui.setIteration(iteration);
      gui.setAgents(agentManager.getCurrentAgents());
      if (repaint)
      {
         gui.render();
      }
      print();
      // Ends the console line of timings for this step.
      System.out.println("");
   }

   /**
    * Steps one iteration back: it loads the last history entry, decrements iteration, rewrites the
    * position log and replays the stored diagnostics for the iteration now shown.
    */
   public void back() throws IllegalArgumentException
   {
      try
      {
         agentManager.loadLastHistoryEntry();
      }
      catch (InstantiationException e)
      {
         printFatalErrorAndExit(e);
      }
      // No lower bound is applied here; the iteration simply drops by one.
      iteration--;
      // output of iteration
      ErrorHandler.setCurrentIteration(iteration);
      agentManager.setIteration(iteration);
      // write to logFile
      writePosition();
      gui.setError("");
      gui.setIteration(iteration);
      errorHandler.printLine("% Iteration " + iteration);
      // print errors from iteration
      String[] errors = agentManager.getErrorsFromHistory(iteration);
      if (errors != null)
      {
         for (int i = 0; i < errors.length; i++)
         {
            // Uses errorHandler directly rather than Commander.printError, so the replayed errors
            // are not added to history a second time.
            errorHandler.printError(errors[i]);
         }
      }
      // print warnings from iteration
      String[] warnings = agentManager.getWarningsFromHistory(iteration);
      if (warnings != null)
      {
         for (int i = 0; i < warnings.length; i++)
         {
            errorHandler.printWarning(warnings[i]);
         }
      }
      // Calls the removal methods with the current iteration as both bounds, once for errors and
      // once for warnings.
      agentManager.removeErrorHistoryFrom(iteration, iteration);
      agentManager.removeWarningHistoryFrom(iteration, iteration);
      gui.setAgents(agentManager.getCurrentAgents());
      setGUIStatus();
      gui.renderAll();
   }

   public void backToStart() throws IllegalArgumentException
   {
      try
      {
         // Restores the start history entry and resets the step counter to 0.
         agentManager.loadStartHistoryEntry();
      }
      catch (InstantiationException e)
      {
         printFatalErrorAndExit(e);
      }
      // delete errors
      agentManager.removeErrorHistoryFrom(0, iteration);
      agentManager.removeWarningHistoryFrom(0, iteration);
      iteration = 0;
      // output of iteration
      ErrorHandler.setCurrentIteration(iteration);
      gui.setError("");
      // write to logFile
      writePosition();
      agentManager.setIteration(iteration);
      gui.setIteration(iteration);
      errorHandler.printLine("% Iteration " + iteration);
      gui.setError("");
      gui.setAgents(agentManager.getCurrentAgents());
      setGUIStatus();
      gui.renderAll();
   }

   /**
    * Closes the error and log streams and saves the configuration before exiting with status 0.
    */
   public void endLoop()
   {
      errorHandler.close();
      logger.close();
      // save config
      configManager.writeConfig();
      // Stop program
      System.exit(0);
   }
   
   
   /**
    * Exits with status -1; used for fatal errors and for missing input files when the program
    * should end.
    */
   public static void endWithError()
   {
      // Stop program
      System.exit(-1);
   }

   /**
    * Loads a new agents file. It first closes the error and log streams and reopens them on the
    * same configured files, then reattaches the GUI and the agent manager, reads the agents and
    * resets the iteration to 0.
    */
   public void readNewAgents(File agentsFile)
   {
      // close streams
      errorHandler.close();
      logger.close();
      try
      {
         errorHandler = new ErrorHandler(GlobalConstants.ERROR_FILE);
         errorHandler.setGUI(gui);
         logger = new Logger(GlobalConstants.POSITION_OUTPUT_FILE, GlobalConstants.ACTIONS_OUTPUT_FILE);
         agentManager.setErrorHandler(errorHandler);
         //read Agents
         numOfAgentsErrors = agentManager.readAgents(agentsFile);
         iteration = 0;
         agentManager.setIteration(iteration);
         System.gc();
         Thread.yield();
      }
      catch (InstantiationException e)
      {
         printFatalErrorAndExit(e);
      }
      catch (IllegalArgumentException e)
      {
         // After this dialog the method does not return; it still goes on to print the version,
         // write positions and refresh the GUI.
         new ErrorGUI("Cannot open output file! The file can be already opened!", -1);
      }
      printVersion();
      // write to logFile
      writePosition();
      // Refreshes the agents part of the GUI but not the rules part.
      setGUIValues(true, false);
      gui.init();
      gui.renderAll();
   }

   /**
    * Loads a new rules file. The streams are reopened as in readNewAgents, agents are reset to
    * their start state, the iteration is reset to 0 and the rules are read; readAgents decides
    * whether the agents part of the GUI is refreshed too.
    */
   public void readNewRules(File rulesFile, boolean readAgents)
   {
      if (SteerPanel.isDebug() && !SteerPanel.isTestFlag())
      {
         System.out.println("&&&&&&&&&&&&&&&&&&&& Commander.readNewRules &&&&&&&&&&&&&&&&&&&&");
         System.out.println("    readagents? " + readAgents);
      }
      // close streams
      errorHandler.close();
      logger.close();
      try
      {
         errorHandler = new ErrorHandler(GlobalConstants.ERROR_FILE);
         errorHandler.setGUI(gui);
         logger = new Logger(GlobalConstants.POSITION_OUTPUT_FILE, GlobalConstants.ACTIONS_OUTPUT_FILE);
         agentManager.setErrorHandler(errorHandler);
         // initComponents blanks AGENT_INPUT_FILE when the agents file failed to load; in that
         // case the start-entry reload and history cleanup are skipped.
         if (GlobalConstants.AGENT_INPUT_FILE.length() != 0)
         {
            agentManager.loadStartHistoryEntry();
            // delete errors
            agentManager.removeErrorHistoryFrom(0, iteration);
            agentManager.removeWarningHistoryFrom(0, iteration);
         }

         iteration = 0;
         agentManager.setIteration(iteration);
         // The rule manager gets the new error handler only after readRules has returned.
         numOfRulesErrors = ruleManager.readRules(rulesFile);
         ruleManager.setErrorHandler(errorHandler);
      }
      catch (InstantiationException e)
      {
         printFatalErrorAndExit(e);
      }
      catch (IllegalArgumentException e)
      {
         // Unlike readNewAgents, both failure branches return here without refreshing the GUI.
         new ErrorGUI("Cannot open output file! The file can be already opened!", -1);
         return;
      }
      catch (IOException e)
      {
         new ErrorGUI(e.getMessage(), 3);
         e.printStackTrace();
         return;
      }

      printVersion();
      // write to logFile
      writePosition();
      setGUIValues(readAgents, true);
      gui.init();
      gui.renderAll();
   }

   public int getNumOfHistoryEntries()
   {
      return agentManager.getNumOfHistoryEntries();
   }

   public void clearHistory()
   {
      agentManager.clearHistory();
   }

   /**
    * Removes the agent history and requests a garbage collection before printing the error and
    * showing the dialog; the program then exits with -1.
    */
   public void handleOutOfMemory()
   {
      agentManager.removeHistory();
      System.gc();
      errorHandler.printError("OutOfMemory");
      outOfMemoryGUI.setVisible(true);
      System.exit(-1);
   }

   /**
    * Wraps the coordinates in a Position2D; a PosOutOfRangeException from the agent manager passes
    * through to the caller.
    */
   public static Agent2D findAgent(int posX, int posY) throws PosOutOfRangeException
   {
      Position2D positionFind = new Position2D();
      positionFind.setPosition(posX, posY);
      return agentManager.getAgentToPosition(positionFind);
   }

   /**
    * Pushes the current agents, rules, actions, positions and error documents into the GUI again,
    * then rebuilds its read-only text panel.
    */
   public static void setAgentsAndRules()
   {
      // set agentsDocument and rulesDocument because it is reloaded
      gui.setAgentsDocument(agentManager.getAgentsDocument());
      gui.setRulesDocument(ruleManager.getRulesDocument());
      gui.setActionsDocument(logger.getActionDocument());
      gui.setPositionsDocument(logger.getPositionDocument());
      gui.setErrorDocument(errorHandler.getErrorDocument());
      gui.initTextReadOnlyPanel();
   }

   /**
    * Prints the error and stores it in history under iteration+1, the iteration being computed, so
    * back() can replay it for that iteration.
    */
   public static void printError(String error)
   {
      errorHandler.printError(error);
      agentManager.addErrorToHistory(error, iteration + 1);
   }

   /**
    * Same as printError, but for warnings: printed now and stored under iteration+1.
    */
   public static void printWarning(String warning)
   {
      errorHandler.printWarning(warning);
      agentManager.addWarningToHistory(warning, iteration + 1);
   }

   /**
    * A color mapped to the agent's state by the rule manager wins. Otherwise, for example, an
    * unmapped state with standAlone() true gives COLOR_AGENT_ALONE, and false gives
    * COLOR_AGENT_ATTACHED.
    */
   public Color getAgentColor(Agent2D agent)
   {
      Color agentColor = null;
      if ((agentColor = ruleManager.getColorToState(agent.getState().getString())) == null)
      {
         if (agent.getAttachedNeighbours().standAlone())
         {
            agentColor = GlobalConstants.COLOR_AGENT_ALONE;
         }
         else
         {
            agentColor = GlobalConstants.COLOR_AGENT_ATTACHED;
         }
      }
      return agentColor;
   }

   public String getCurrentAgentsSetAsString()
   {
      return agentManager.getCurrentAgentsSetAsString();
   }

   // /////////////////////////////////////////////////////////////////////////////////////
   // // PRIVATE
   // /////////////////////////////////////////////////////////////////////////////////////

   private void print()
   {
      // Prints the milliseconds since AgentGUI.startMillisec and then moves that shared static
      // mark to now.
      long val = new Date().getTime();
      System.out.print(" " + (val - AgentGUI.startMillisec));
      AgentGUI.startMillisec = val;
   }

   /**
    * Init of errorHandler, configManager, agentManager, ruleManager, ruleChecker, rulePerformer and logger
    * 
    * @param endProgramAfter
    *           boolean
    * @throws InstantiationException
    * @throws IllegalArgumentException
    */
   private void initComponents(boolean endProgramAfter) throws InstantiationException, IllegalArgumentException
   {
      // The error handler is created first because ConfigManager, AgentManager and RuleManager
      // receive it. The config is read before the agents and rules files, whose names are taken
      // from GlobalConstants.
      try
      {
         errorHandler = new ErrorHandler(GlobalConstants.ERROR_FILE);
         configManager = new ConfigManager(errorHandler);
         agentManager = new AgentManager();
         agentManager.setErrorHandler(errorHandler);
         ruleManager = new RuleManager();
         ruleManager.setErrorHandler(errorHandler);
         ruleChecker = new RuleChecker();
         rulePerformer = new RulePerformer();
         logger = new Logger(GlobalConstants.POSITION_OUTPUT_FILE, GlobalConstants.ACTIONS_OUTPUT_FILE);

         configManager.readConfig(GlobalConstants.CONFIG_FILE);
         try
         {
            // If reading fails, the file name is copied into AGENT_INPUT_FILE_WRONG and
            // AGENT_INPUT_FILE is blanked. Later code treats a blank name as "file not found" and
            // disables agent editing.
            numOfAgentsErrors = agentManager.readAgents(GlobalConstants.AGENT_INPUT_FILE);
         }
         catch (IllegalArgumentException e)
         {
            // remember the wrong agents file
            GlobalConstants.AGENT_INPUT_FILE_WRONG = GlobalConstants.AGENT_INPUT_FILE;
            GlobalConstants.AGENT_INPUT_FILE = "";
            agentsReadException = true;
         }
         agentManager.setIteration(iteration);
         try
         {
            // Rules are handled the same way: on failure the name moves to RULES_INPUT_FILE_WRONG
            // and RULES_INPUT_FILE is blanked.
            numOfRulesErrors = ruleManager.readRules(GlobalConstants.RULES_INPUT_FILE);
         }
         catch (IllegalArgumentException e)
         {
            // remember the wrong rule file
            GlobalConstants.RULES_INPUT_FILE_WRONG = GlobalConstants.RULES_INPUT_FILE;
            GlobalConstants.RULES_INPUT_FILE = "";
            rulesReadException = true;
         }
      }
      catch (IOException e)
      {
         // The IOException is shown and printed but not rethrown, so start goes on to the GUI
         // setup.
         new ErrorGUI(e.getMessage(), 3);
         e.printStackTrace();
      }
   }

   /**
    * Start GUI and init log
    * 
    * @param endProgramAfter
    *           boolean
    */
   private void startGUIAndLog(boolean endProgramAfter)
   {
      // Creates the GUI and its thread together, but the thread is started only at the end, after
      // error texts and GUI values are set.
      guiThread = new Thread(gui = new AgentGUI(this), "RenderThread");
      errorHandler.setGUI(gui);
      printVersion();
      // Collects the file problems into one text, joined by LSEP. A missing file prints the text
      // built so far to the error handler. A file that was read with errors only adds its text,
      // which later reaches the GUI through gui.start.
      String error = "";
      if (GlobalConstants.RULES_INPUT_FILE.length() == 0)
      {
         // special error message for rules file
         error += " Error on reading the file \"" + GlobalConstants.RULES_INPUT_FILE_WRONG
               + "\": File not found! ";
         errorHandler.printError(error);
      }
      else
      {
         if (numOfRulesErrors > 0)
         {
            // special error message for rules file
            if (error.length() > 0)
            {
               error += GlobalConstants.LSEP;
            }
            error += " Error on reading the file \"" + GlobalConstants.RULES_INPUT_FILE
                  + "\": Wrong Rules read! See Agents and Rules ";
         }
      }
      if (GlobalConstants.AGENT_INPUT_FILE.length() == 0)
      {
         if (error.length() > 0)
         {
            error += GlobalConstants.LSEP;
         }
         // special error message for agents file
         error += " Error on reading the file \"" + GlobalConstants.AGENT_INPUT_FILE_WRONG
               + "\": File not found! ";
         // When both files are missing, this second print repeats the rules message followed by
         // the agents message.
         errorHandler.printError(error);
      }
      else
      {
         if (numOfAgentsErrors > 0)
         {
            // special error message for agents file
            if (error.length() > 0)
            {
               error += GlobalConstants.LSEP;
            }
            error += " Error on reading the file \"" + GlobalConstants.AGENT_INPUT_FILE
                  + "\": Wrong Agents or irregular limitations read! See Agents and Rules ";
         }
      }
      // The initial positions are written only when neither file reported a problem.
      if (error.length() == 0)
      {
         writePosition();
      }
      setGUIValues(!agentsReadException, !rulesReadException);
      // With endProgramAfter, a missing rules or agents file prints the text to the console and
      // exits with -1 before the GUI starts. A file with faulty entries does not stop the program.
      if (endProgramAfter
            && (GlobalConstants.RULES_INPUT_FILE.length() == 0 || GlobalConstants.AGENT_INPUT_FILE
                  .length() == 0))
      {
         // end program
         System.out.println(error);
         endWithError();
      }
      gui.start(error);

      AgentGUI.setRepaintMode(true);
      guiThread.start();
   }

   /**
    * Prints the version-number
    */
   private void printVersion()
   {
      logger.printPositionLine("% Agent System 2D v1.1");
      logger.printActionLine("% Agent System 2D v1.1");
      errorHandler.printLine("% Agent System 2D v1.1");
   }

   /**
    * Pushes the iteration, a cleared error, the status, the log documents and the observables into
    * the GUI every time. The agents and rules parts are pushed only when their flag is set.
    */
   private void setGUIValues(boolean setAgents, boolean setRules)
   {
      gui.setIteration(iteration);
      gui.setError("");
      setGUIStatus();

      if (setAgents)
      {
         gui.setAgents(agentManager.getCurrentAgents());
         gui.setAgentsDocument(agentManager.getAgentsDocument());
         gui.setAgentsFileName(agentManager.getAgentsFileName(), agentManager.getCurrentAgents()
               .size(), numOfAgentsErrors);
      }

      if (setRules)
      {
         gui.setRulesDocument(ruleManager.getRulesDocument());
         gui.setRulesFileName(ruleManager.getRulesFileName(), ruleManager.getCurrentRules().size(),
               numOfRulesErrors, ruleManager.getNumberOfWarnings());
      }

      // A blank file name, as set after a failed read, disables editing of that part in the GUI.
      if (GlobalConstants.AGENT_INPUT_FILE.length() == 0)
      {
         gui.disableAgentsModify();
      }

      if (GlobalConstants.RULES_INPUT_FILE.length() == 0)
      {
         gui.disableRulesModify();
      }

      gui.setActionsDocument(logger.getActionDocument());
      gui.setPositionsDocument(logger.getPositionDocument());
      gui.setErrorDocument(errorHandler.getErrorDocument());
      gui.setLoggingObservable(logger);
      gui.setErrorHandlerObservable(errorHandler);
   }

   /**
    * Cross-checks the two views of the agents. Part A looks up each agent from the coordinate
    * listing at its own position and reports a position mismatch. Part B looks up each agent from
    * the container and reports when a different id is found there. A position out of range is
    * reported as error C in both parts. All reports go through printError, so they land in history
    * under iteration+1.
    */
   private void checkConsistency()
   {
      // A: Consistency of agents referenced by universe (positions) and agents container
      ArrayList universeAgents = agentManager.getCurrentAgentsByCoordinates();
      for (int agentNr = 0; agentNr < universeAgents.size(); agentNr++)
      {
         // compare agents from universe with agents from agent container
         Agent2D universeAgent = (Agent2D) universeAgents.get(agentNr);
         Agent2D agentToPositionUniverseAgent = null;
         try
         {
            agentToPositionUniverseAgent = agentManager.getAgentToPosition(universeAgent
                  .getPosition());
         }
         catch (PosOutOfRangeException e)
         {
            // write error
            String error = "Consistency Error C at agent " + universeAgent.getPosition().getX()
                  + "," + universeAgent.getPosition().getY() + "! It is out of universe";
            printError(error);
         }
         if (agentToPositionUniverseAgent != null)
         {
            int uPosX = universeAgent.getPosition().getX();
            int uPosY = universeAgent.getPosition().getY();
            int aPosX = agentToPositionUniverseAgent.getPosition().getX();
            int aPosY = agentToPositionUniverseAgent.getPosition().getY();
            if (aPosX != uPosX || aPosY != uPosY)
            {
               int id = agentToPositionUniverseAgent.getId();
               // write error
               String error = "Consistency Error A: " + GlobalConstants.LSEP + "  " + "  "
                     + "Universe[" + uPosX + "," + uPosY + "] = " + id + "  " + "  " + "Agent["
                     + id + "] = " + aPosX + "," + aPosY;
               printError(error);
            }
         }
      }
      // B: Consistency of agents referenced by agents container and the universe
      ArrayList agents = agentManager.getCurrentAgents();
      for (int agentNr = 0; agentNr < agents.size(); agentNr++)
      {
         // compare agents from agent container with agents from universe
         Agent2D agent = (Agent2D) agents.get(agentNr);
         int aPosX = agent.getPosition().getX();
         int aPosY = agent.getPosition().getY();
         Agent2D universeAgent = null;
         try
         {
            universeAgent = agentManager.getAgentToPosition(agent.getPosition());
         }
         catch (PosOutOfRangeException e)
         {
            // write error
            String error = "Consistency Error C at agent " + agent.getPosition().getX() + ","
                  + agent.getPosition().getY() + "! It is out of universe";
            printError(error);
         }
         if (universeAgent != null && universeAgent.getId() != agent.getId())
         {
            // write error
            String error = "Consistency Error B: " + GlobalConstants.LSEP + "  " + "  "
                  + "Universe[" + aPosX + "," + aPosY + "] = " + universeAgent.getId()
                  + GlobalConstants.LSEP + "  " + "  " + "Agent[" + agent.getId() + "] = " + aPosX
                  + "," + aPosY;
            printError(error);
         }
      }
   }

   /**
    * Write agents file to logFile
    */
   private void writePosition()
   {
      // log all
      if (GlobalConstants.LOGGING_OPTION != GlobalConstants.LOGGING_ALL)
      {
         return;
      }
      logger.printPositionLine("% Iteration " + iteration);
      String empty = "  ";
      ArrayList agents = agentManager.getCurrentAgents();
      for (int i = 0; i < agents.size(); i++)
      {
         // Padding shrinks by one space at indices 9 and 99: indices 0–8 get two spaces, 9–98 get
         // one, and 99 and above get none.
         if (i == 9 || i == 99)
         {
            empty = empty.substring(1);
         }
         Agent2D agent = (Agent2D) agents.get(i);
         // Builds a line of the form "<pad><id>: <x>/<y> A<attachments> S<state>", followed by the
         // counters and messages.
         String line = empty + agent.getId() + ":" + " " + agent.getPosition().getX() + "/"
               + agent.getPosition().getY() + " " + 'A'
               + agent.getAttachedNeighbours().getAttachments() + " " + 'S'
               + agent.getState().getString();
         // add counters
         Vector ctrs = CounterDirectory.getAvailableCounters();
         for (int j = 0; j < ctrs.size(); j++)
         {
            String cName = (String) ctrs.get(j);
            line += " " + cName + " " + agent.getCounterValue(cName);
            // After every 15th counter (j = 14, 29, …), the line is broken with a space, two
            // backslashes and a newline, and continues indented.
            if (j > 0 && (j + 1) % 15 == 0)
            {
               line += " \\\\\n                      ";
            }
         }
         line += getMessages(agent);
         line += getNumericMessages(agent);
         logger.printPositionLine(line);
      }
   }

   /**
    * Logs the message to the error file, prints the stack trace and exits with -1.
    */
   private void printFatalErrorAndExit(Exception e)
   {
      errorHandler.printError("Fatal error, end program " + e.getMessage());
      e.printStackTrace();
      Commander.endWithError();
   }

   /**
    * For each direction, adds " M<shortcut><text>" unless the text equals the asterisk string of
    * TEXT_MESSAGE_LENGTH, which is left out.
    */
   private String getMessages(Agent2D agent)
   {
      String msgs = "";
      String astMsg = GlobalConstants.getAsteriskString(GlobalConstants.TEXT_MESSAGE_LENGTH);
      Iterator iter = DirectionDirectory2D.getAvailableDirections().iterator();
      while (iter.hasNext())
      {
         Direction2D dir = (Direction2D) iter.next();
         String shortcut = dir.getShortcut();
         String msg = agent.getTextMessage(shortcut);
         if (!msg.equals(astMsg))
         {
            msgs += " M" + shortcut + msg;
         }
      }
      return msgs;
   }

   /**
    * For each direction, checks the numeric slots 1 to 8 and adds " #<shortcut><slot> <value>" for
    * every set slot.
    */
   private String getNumericMessages(Agent2D agent)
   {
      String msgs = "";
      Iterator iter = DirectionDirectory2D.getAvailableDirections().iterator();
      while (iter.hasNext())
      {
         Direction2D dir = (Direction2D) iter.next();
         String shortcut = dir.getShortcut();
         // -2147483647 marks an unset numeric message
         int msg = agent.getNumericMessageValue(shortcut, 1);
         if (msg != -2147483647)
         {
            msgs += " #" + shortcut + 1 + " " + msg;
         }
         msg = agent.getNumericMessageValue(shortcut, 2);
         if (msg != -2147483647)
         {
            msgs += " #" + shortcut + 2 + " " + msg;
         }
         msg = agent.getNumericMessageValue(shortcut, 3);
         if (msg != -2147483647)
         {
            msgs += " #" + shortcut + 3 + " " + msg;
         }
         msg = agent.getNumericMessageValue(shortcut, 4);
         if (msg != -2147483647)
         {
            msgs += " #" + shortcut + 4 + " " + msg;
         }
         msg = agent.getNumericMessageValue(shortcut, 5);
         if (msg != -2147483647)
         {
            msgs += " #" + shortcut + 5 + " " + msg;
         }
         msg = agent.getNumericMessageValue(shortcut, 6);
         if (msg != -2147483647)
         {
            msgs += " #" + shortcut + 6 + " " + msg;
         }
         msg = agent.getNumericMessageValue(shortcut, 7);
         if (msg != -2147483647)
         {
            msgs += " #" + shortcut + 7 + " " + msg;
         }
         msg = agent.getNumericMessageValue(shortcut, 8);
         if (msg != -2147483647)
         {
            msgs += " #" + shortcut + 8 + " " + msg;
         }
      }
      return msgs;
   }

   /**
    * Shows the static total error and warning counts from ErrorHandler; the two remaining status
    * fields are passed as null.
    */
   private void setGUIStatus()
   {
      gui.setStatus("TotalErrors: " + ErrorHandler.getNumOfTotalErrors(), "TotalWarnings: "
            + ErrorHandler.getNumOfTotalWarnings(), null, null);
   }
}
