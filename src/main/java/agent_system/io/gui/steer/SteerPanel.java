package agent_system.io.gui.steer;

import agent_system.global.AgentParser;
import agent_system.global.GlobalConstants;
import agent_system.io.gui.AgentGUI;
import agent_system.io.gui.MyWorkingPanel;
import agent_system.io.gui.universe.DrawPanel;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * interface for starting/stopping the simulation.
 */
public class SteerPanel extends JPanel {
	/**
	 * Button that also enables or disables its entry in the menu.
	 */
	class MenuJButton extends JButton {
		/** default serial id */
		private static final long serialVersionUID = 1L;
		/** enable or disable entry with number index in menu 1 */
		private int menuIndex = -1;
		
		/**
		 * Constructs button and initializes attributes.
		 * 
		 *  @param name for setting as button name
		 *  @param menuIndex menu item to control
		 */
		public MenuJButton(String name, int menuIndex) {
		      super(name);
		      this.menuIndex = menuIndex;
		}

		/**
		 * Enables or disables this button. Also enables or disables the menu entry
		 * 
		 */
		@Override
		public void setEnabled(boolean value) {
			if ( gui != null && AgentGUI.getMenubar() != null) { 
				AgentGUI.getMenubar().setEnabledEntry(MenuBar.MENU_UNIVERSE_POS, menuIndex, value);
			}
			super.setEnabled(value);
		}
	  }
	  /** 	display debugging information */
	  private static boolean debug = false;
	  /** used in test to output performed rules */
	  private static boolean testFlag = false;
	  /** agents for history */
	  protected ArrayList agents;
	  /** start button */
	  protected MenuJButton start = new MenuJButton("Start",MenuBar.START);
	  /** reset button */
	  protected MenuJButton reset = new MenuJButton("Reset",MenuBar.RESET_UNIV);
	  /** test button */
	  protected JButton test = new JButton("Test");
	  /** back button */
	  protected MenuJButton backToStart = new MenuJButton("Back to start",MenuBar.BACK_TO_START);
	  /** back 10 steps in history list button */
	  protected MenuJButton multipleStepsBackward = new MenuJButton("10 Steps Back",MenuBar.BACK_10);
	  /** back 1 step in history list button */
	  protected MenuJButton back = new MenuJButton("Back",MenuBar.BACK);
	  /** next button */
	  protected MenuJButton nextStep = new MenuJButton("Next Step",MenuBar.NEXT);
	  /** take 10 steps button */
	  protected MenuJButton multipleStepsForward = new MenuJButton("Next 10 Steps",MenuBar.NEXT_10);
	  /** take named number steps button */
	  protected MenuJButton multipleStepsButton = new MenuJButton("Next n steps",MenuBar.NEXT_N);
	  /** jump to named number steps */
	  protected MenuJButton jumpButton = new MenuJButton("Jump n",MenuBar.JUMP);
	  /** run until stopped button */
	  protected MenuJButton endlessRun = new MenuJButton("Run forever",MenuBar.RUN);
	  /** stop branching or endless run or test button */
	  protected MenuJButton stop = new MenuJButton("Stop",MenuBar.STOP);
	  /** copies the current universe of the GUI to the agent file and returns the current agent */  
	  protected MenuJButton saveAgents = new MenuJButton("Save current Agents",MenuBar.SAVE_AGENTS);
	  /** same as save all agents plus initiation of agents */
	  protected MenuJButton saveAndInitAgents = new MenuJButton("Save and initialize Agents",MenuBar.SAVE_AND_INIT_AGENTS);
	  /** Number for dialog */
	  protected String multipleStepsNumber = "";
	  /** combo box to insert the number of steps in a dialog */
	  protected JComboBox multipleStepsBox;
	   /** save old state */
	  private int multipleStepsBoxIndexLast = -1;
	   /** Number for dialog */
	  protected String jumpNumber = "";
	  /** choices for nextStepDialog */
	  private static Vector steps = new Vector();
	  /** Dialog to enter the number of steps */
	  private NextDialog multipleStepsDialog = new NextDialog("Insert number",this);
	  /** maximal number of steps */
	  private final static int MAX_STEPS = 1000;
	  /** reference to GUI class */
	  private AgentGUI gui;
	  /** reference to Drawing Area */
	  private DrawPanel drawPanel; 
	  /** Dialog to enter the jump number of iterations */
	  private JumpDialog jumpDialog;
	  /** remember status of the control buttons */
	  private boolean  controlPressedLast= false;
	  /** the key listernes */
	  private KeyListenerMain keyListenerMain;
	  /** the key listeners for the dialogs */
	  protected KeyListenerGivenSteps keyListenerGivenSteps;
	  protected KeyListenerJumpSteps keyListenerJumpSteps;
	  /** the timer to run the loop */
	  private Timer timer;
	  /** the number is of loops forward or back */
	  private int loopNr = -1;
	  /** is a "next step" just running in the timer */
	  boolean loopCurrently = false;
	  /** the dialog to show that no more rules can be performed */
	  private JDialog rulePerformInfoDialog;
	  /** should stop after perform 10 steps or jump n steps */
	  private static boolean stopAfterPerformMultipleSteps = false;
	  /** default serial id */
	  private final static long serialVersionUID = 1;

	  /**
	   * Constructs the panel and initializes attributes.
	  */
	  public SteerPanel(AgentGUI gui) {
	    this.gui = gui;
	    keyListenerMain = new KeyListenerMain(this);
	    keyListenerGivenSteps = new KeyListenerGivenSteps(this);
	    keyListenerJumpSteps = new KeyListenerJumpSteps(this);
	    create();
	  }
	  
	  /**
	   * Initial an create the buttons.
	  */
	  public void initButtons() {
		  if  ( GlobalConstants.AGENT_INPUT_FILE.length() == 0 || 
		        GlobalConstants.RULES_INPUT_FILE.length() == 0 )	{
			  start.setEnabled(false);
		  } else {
		      start.setEnabled(true);
		  }
		  saveAgents.setEnabled(false);
		  saveAndInitAgents.setEnabled(false);
		  reset.setEnabled(false);
		  backToStart.setEnabled(false);
		  multipleStepsBackward.setEnabled(false);
		  back.setEnabled(false);
		  nextStep.setEnabled(false);
		  multipleStepsForward.setEnabled(false);
		  multipleStepsButton.setEnabled(false);
		  multipleStepsBox.setEnabled(false);
		  jumpButton.setEnabled(false);
		  endlessRun.setEnabled(false);
		  stop.setEnabled(false);
	  }	  

	  /**
	   * Query the debug settings.
	   * 
	   * @return is debug for this package set?
	   */
	  public static boolean isDebug() {
		  return debug;
	  }

	  /**
	   * Set the debug settings.
	   * 
	   * @param debug
	   */
	  public static void setDebug(boolean debug) {
		  SteerPanel.debug = debug;
	  }

	  /**
	   * Set agent index of gui
	   * might have changed when reading new agent file
	   *  
	   * @param agent_index
	   */
	  public void setAgentIndex(int agent_index) {
		  if ( timer != null ) {
			  return;
		  }
		  int oldIndex = AgentGUI.getAgentIndex();
		  AgentGUI.setAgentIndex(agent_index);
		  if ( oldIndex != AgentGUI.getAgentIndex() ) {
			  gui.setDrawSize(true);
			  gui.renderAll();
		  }
	  }
	  /**
	   * Query the testFlag settings.
	   * 
	   * @return if in test mode currently?
	   */
	  public static boolean isTestFlag() {
		  return testFlag;
	  }

	  /**
	   * Set the testFlag settings.
	   * 
	   * @param testFlag can be true, false
	   */
	  public static void setTestFlag(boolean testFlag) {
		  SteerPanel.testFlag = testFlag;
	  }
	  /**
	   * Query the start attribute.
	   * 
	   * @return start button
	   */
	  public JButton getStart() {
	    return start;
	  }

	  /**
	   * Query the reset attribute.
	   * 
	   * @return reset button
	   */
	  public JButton getReset() {
	    return reset;
	  }
	  
	  /**
	   * Query the back attribute.
	   * 
	   * @return back button
	   */
	  public JButton getBack() {
	    return back;
	  }

	  /**
	   * Query the back to start attribute.
	   * 
	   * @return backToStart button
	   */
	  public JButton getBackToStart() {
	    return backToStart;
	  }

	  /**
	   * Query the endlessRun attribute.
	   * 
	   * @return endlessRun button
	   */
	  public JButton getEndlessRun() {
	    return endlessRun;
	  }

	  /**
	   * Query the jumpButton attribute.
	   * 
	   * @return jumpButton
	   */
	  public JButton getJumpButton() {
	    return jumpButton;
	  }

	  /**
	   * Query the multiple steps backward attribute.
	   * 
	   * @return multipleStepsBackward button
	   */
	  public JButton getMultipleStepsBackward() {
	    return multipleStepsBackward;
	  }
	  
	 /**
	   * Query the multiple steps attribute.
	   * 
	   * @return multipleStepsButton button
	   */
	  public JButton getMultipleStepsButton() {
	    return multipleStepsButton;
	  }
	  /**
	   * Query the multiple steps attribute.
	   * 
	   * @return multipleStepsForward button
	   */
	  public JButton getMultipleStepsForward() {
	    return multipleStepsForward;
	  }
	  
	  /**
	   * Query the next step attribute.
	   * 
	   * @return nextStep button
	   */
	  public JButton getNextStep() {
	    return nextStep;
	  }
	  
	  /**
	   * Query the stop attribute.
	   * 
	   * @return stop attribute
	   */
	  public JButton getStop() {
	    return stop;
	  }
	  
	  /**
	   * Query the saveAgent attribute.
	   * 
	   * @return save agents button
	   */
	  public JButton getSaveAgents() {
	    return saveAgents;
	  }

	  /**
	   * Query the save and Init attribute.
	   * 
	   * @return save and init agents button
	   */
	  public JButton getSaveAndInitAgents() {
	    return saveAndInitAgents;
	  }	  
	  
	  /**
	   * Starts the control loop timer forward, backward or as jump.
	   * A delay of 0 is raised to 1 millisecond.
	   * 
	   * @param delayInMilliseconds
	   * @param forward 
	   * @param jump
	   */
	  public synchronized void startTimeout(long delayInMilliseconds, boolean forward, boolean jump) {
		  if ( isDebug() && !isTestFlag())
			  System.out.println("******************** SteerPanel.startTimeout (setPaintLock true), Thread: , Thread: "+Thread.currentThread().getName()+"********************");
		  if ( isDebug() && !isTestFlag())
			  System.out.println(" delay="+delayInMilliseconds);
		  if ( forward ) {
			  AgentGUI.setPaintLock(true);
		  }
		  Thread.yield();	// give other threads the chance to catch up. 
		  if ( delayInMilliseconds == 0 ) {
			  delayInMilliseconds = 1;
		  }
		  if ( jump ) {
			  runJumpTimer(delayInMilliseconds);
		  } else if ( forward ) {
		      runLoopTimer(delayInMilliseconds);
		  } else {
		      runBackTimer(delayInMilliseconds);
		  }
	  }

	  /**
	   * Starts the test control loop.
	   * The timer is started with a delay = 0, printing the time of each iteration
	   * 
	   * @param delayInMilliseconds
	   */
	  public synchronized void startTimeoutTest(long delayInMilliseconds) {
		  if ( isDebug() && !isTestFlag())
			  System.out.println("******************** SteerPanel.startTimeoutTest ********************");
		  Date d = new Date();
		  if ( AgentGUI.startMillisec  == 0 ) {
			  AgentGUI.startMillisec = d.getTime();
			  System.out.println("Iter timer copyUniverse clearChanged checkRules removeInvalidRules performRules checkConsistency storeChanged addHistory writePos repaint");
			  System.out.print(loopNr);
			  long val;
			  System.out.print(" "+((val=(new Date()).getTime())-AgentGUI.startMillisec));
			  AgentGUI.startMillisec = val;
		  }
		  Timer timer = new Timer();
		  final TimerTask testTimer = new TimerTask() {
			  @Override
			  public void run() {
				  AgentGUI.getCommander().testLoop(true);
				  if (isTestFlag() && loopNr > 0) {
					  loopNr--;
					  System.out.print(loopNr);
					  long val;
					  System.out.print(" "+((val=(new Date()).getTime())-AgentGUI.startMillisec));
					  AgentGUI.startMillisec = val;
				  } else {
					  if ( isTestFlag()) {
						  System.out.print(loopNr);
						  long val;
						  System.out.print(" "+((val=(new Date()).getTime())-AgentGUI.startMillisec));
						  AgentGUI.startMillisec = val;
						  AgentGUI.getCommander().endLoop();
					  }
				  }
			  }
		  };
		  timer.scheduleAtFixedRate(testTimer, 0, 1);
	  }
	  
	  /**
	   * Set error message.
	   * 
	   * @param error sets an error message in the drawing area
	   */
	  public void setError(String error) {
		  gui.setError(error);
	  }	

	  /**
	   * Query the KeyListenerMain attribute.
	   * 
	   * @return keyListenerMain
	   */
	  public KeyListenerMain  getKeyListener() {
		  return keyListenerMain;
	  }
	  
	  /**
	   * Grab the focus for the next button.
	   */
	  public void grabFocusToNext() {
		  if ( isDebug() && !isTestFlag())
		      System.out.println("******************** SteerPanel.grabFocusToNext ********************");
		  if  ( nextStep.isEnabled() ) {
			  nextStep.grabFocus();
		  } else if  ( start.isEnabled() ) {
			  start.grabFocus();
		  } else {
			  stop.grabFocus();
		  }
	  }

	  /**
	   * Grab the focus for the opened dialog if available.
	   */
	  public boolean grabFocusToOpenedDialog() {
		  if ( isDebug() && !isTestFlag()) {
		      System.out.println("******************** SteerPanel.grabFocusToOpenedDialog ********************");
		      System.out.println("  is jumpdialog visible? "+jumpDialog.isVisible() );
		      System.out.println("  is jumpdialog showing? "+jumpDialog.isShowing());
		  }
		  boolean focusGrabbed = false;
		  if ( jumpDialog.isVisible() ) {
	            focusGrabbed = true;
	            if ( jumpDialog.isShowing() ) {
	            	jumpDialog.toFront();
	            }
		  } else if ( rulePerformInfoDialog.isVisible() ) {
			  ( (JButton)rulePerformInfoDialog.getContentPane().getComponent(1)).grabFocus();
			  focusGrabbed = true;
		  }
		  return focusGrabbed;
	  }

	  /**
	   * Stop after performing a number of steps or perform a jump  
	   * 
     * @param number
     * @param jump
     * @param stopAfter
	   */
	  public void performMultipleSteps(int number, boolean jump, boolean stopAfter) {
		  stopAfterPerformMultipleSteps = stopAfter;
		  start.setEnabled(false);
		  setForwardButtons();
		  if ( jump ) {
			  jump(number);
		  } else if ( number == 0 ) {
			  endlessRun();
		  } else {
			  multipleStepsForward(number);
		  }
	  }
	  
	  ////////////////////////// ACTIONS FOR BUTTONS //////////////////////////
	  /**
	   * Opens dialog window for Next n steps.
	   */
	  protected void openMultipleStepsWindow() {
		  if ( isDebug() && !isTestFlag()) {
		      System.out.println("******************** SteerPanel.openMultipleStepsWindow ********************");
		  }
		  if (!multipleStepsButton.isEnabled())		{
			  System.out.println("ola k ase");
		      return;
		  }
		  setMultipleStepsButtons();
		  Point pos = multipleStepsButton.getLocationOnScreen();
		  int x = (int) pos.getX();
		  int y = (int) pos.getY();
		  multipleStepsDialog.setLocation(x, y);
		  loopNr = -1;
		  multipleStepsNumber = multipleStepsDialog.getText();
		  multipleStepsDialog.pack();
		  // pack changed size back ...
		  multipleStepsDialog.setSize((int) (multipleStepsDialog.getWidth()*1.5), multipleStepsDialog.getHeight());
		  multipleStepsDialog.setVisible(true);
	  }

	  /**
	   * Opens dialog window for Jump n.
	   */
	  protected void openJumpWindow() {
		  if ( isDebug() && !isTestFlag()) {
		      System.out.println("******************** SteerPanel.openJumpWindow() ********************");
		  }
		  if (gui.isPaintLockSet() || !jumpButton.isEnabled())		{
		      return;
		  }
		  setMultipleStepsButtons();
		  Point pos = jumpButton.getLocationOnScreen();
		  int x = (int) pos.getX();
		  int y = (int) pos.getY();
		  jumpDialog.setLocation(x, y);
		  loopNr = -1;
		  jumpNumber = jumpDialog.getText();
		  jumpDialog.pack();
		  // packed changed size back ...
		  jumpDialog.setSize((int) (jumpDialog.getWidth()*1.5), jumpDialog.getHeight());
		  jumpDialog.setVisible(true);
	  }

	  /**
	   * Stops a jump.
	   */
	  protected void stopJump() {
		  if ( isDebug() && !isTestFlag()) {
		      System.out.println("******************** SteerPanel.stopJump ********************");
		  }
		  stopTimeout();
	  }
	  
	  /**
	   * Handles the start pressed event.
	   */
	  protected void start() {
		  if ( isDebug() && !isTestFlag()) {
		      System.out.println("******************** SteerPanel.start ********************");
		  }
		  if ( !start.isEnabled() || gui.isPaintLockSet() ) // simulation already running
		      return;
		  start.setEnabled(false);
		  setForwardButtons();
	  }

	  /**
	   * Handles the reset pressed event.
	   */
	  protected void reset() {
		  if ( isDebug() && !isTestFlag()) {
		      System.out.println("******************** SteerPanel.reset ********************");
		  }
		  if ( !reset.isEnabled() || gui.isPaintLockSet() ) {
			  return;
		  }
		  // reload the agents from the agent input file
		  if ( GlobalConstants.AGENT_INPUT_FILE.length() != 0 ) {
	          File file = new File(GlobalConstants.AGENT_INPUT_FILE);
	          if ( file != null )
	             AgentGUI.getCommander().readNewAgents(file);
		  }
		  start.setEnabled(true);
		  start.grabFocus();
		  reset.setEnabled(false);
	  }
	  
	  /**
	   * Handles the test pressed event.
	   */
	  protected void test() {
		  if ( isDebug() && !isTestFlag()) {
		     System.out.println("******************** SteerPanel.test ********************");
		  }
		  setTestFlag(true);
		  if ( !test.isEnabled() || gui.isPaintLockSet() ) {
			  return;
		  }
		  setMultipleStepsButtons();
		  AgentGUI.setPaintDetails(true);
		  loopNr = 500;
		  startTimeoutTest(0);
	  }

	  /**
	   * Handles the next pressed event.
	   */
	  protected void nextStep() {
		  if ( isDebug() && !isTestFlag()) {
		      System.out.println("******************** SteerPanel.nextStep ********************");
		  }
		  if ( !nextStep.isEnabled() || gui.isPaintLockSet() || loopCurrently) {
			  return;
		  }
		  setBackwardButtons(true);
		  setForwardButtons();
		  loopCurrently = true;
		  timer = new Timer();
		  final TimerTask nextTimer = new TimerTask() {
			  @Override
			  public void run() {
				  loop();
				  loopCurrently = false;
				  timer.cancel(); // Terminate the timer thread to free memory
				  timer = null;
			  }
		  };
		  timer.schedule(nextTimer, 0);
	  }
	  
	  /**
	   * Handles the 10 steps back pressed event.
	   */
	  protected void back10Steps() {	
	 	  if ( isDebug() && !isTestFlag()) {
		      System.out.println("******************** SteerPanel.back10Steps ********************");
		  }
		  if ( !multipleStepsBackward.isEnabled() || gui.isPaintLockSet() ) {
			  return;
		  }
		  setMultipleStepsButtons();
		  loopNr = 9;
		  // Loop for 10 steps back
		  // When the control key is pressed, loop with timeout = 0
		  if (AgentGUI.getKeyStorer().isControlPressed() ) { 
			  startTimeout(0,false,false);
		  } else {
			  startTimeout(GlobalConstants.MULTIPLE_STEPS_TIMEOUT,false,false);
		  }
	  }
	  
	  /**
	   * Handles the back pressed event.
	   */
	  protected void back() {	
		  if ( isDebug() && !isTestFlag()) {
		      System.out.println("******************** SteerPanel.startTimeout ********************");
		  }
		  if ( !back.isEnabled() || gui.isPaintLockSet() ) {
			  return;
		  }
		  if (AgentGUI.getCommander().getNumOfHistoryEntries() <=1) {
			  back.setEnabled(false);
			  multipleStepsBackward.setEnabled(false);
			  if ( AgentGUI.getIteration() <= 1) {
				  backToStart.setEnabled(false);
			  }
		  }
		  AgentGUI.getCommander().back();
	  }
	  
	  /**
	   * Handles the back to start pressed event.
	   */
	  protected void backToStart() {	
		  if ( isDebug() && !isTestFlag()) {
		      System.out.println("******************** SteerPanel.backToStart ********************");
		  }
		  if ( !backToStart.isEnabled() || gui.isPaintLockSet() ) {
			  return;
		  }
		  backToStart.setEnabled(false);
		  back.setEnabled(false);
		  multipleStepsBackward.setEnabled(false);
		  nextStep.grabFocus();
		  AgentGUI.getCommander().backToStart();
		  return;
	  }

	  
	  /**
	   * Handles the multiple Steps pressed event.
	   * @param numOfSteps
	   */
	  protected void multipleStepsForward(int numOfSteps) {
		  if ( isDebug() && !isTestFlag()) {
		      System.out.println("******************** SteerPanel.multipleStepsForward  ********************");
		      System.out.println(" numOfSteps: "+numOfSteps);
		  }
		  setMultipleStepsButtons();
		  loopNr = numOfSteps - 1;
		  // When the control key is pressed, loop with timeout = 0
		  if (AgentGUI.getKeyStorer().isControlPressed() ) { 
			  startTimeout(0,true,false);
		  } else {
			  startTimeout(GlobalConstants.MULTIPLE_STEPS_TIMEOUT,true,false);
		  }
	  }
	  
	  /**
	   * Handles the jump pressed event.
	   * @param numOfSteps
	   */
	  protected void jump(int numOfSteps) {
		  if ( isDebug() && !isTestFlag()) {
		      System.out.println("******************** SteerPanel.jump(int)  ********************");
		      System.out.println(" numOfSteps: "+numOfSteps);
		  }
		  // no steps or we are busy -> done
		  if ( numOfSteps == 0 || gui.isPaintLockSet() ) {
			  return;
		  }
		  loopNr = numOfSteps - 1;
		  setMultipleStepsButtons();
		  startTimeout(0,true,true);
		}
	  
	  /**
	   * Starts the run.
	   */
	  protected void startGivenSteps() {
		  if ( isDebug() && !isTestFlag()) {
		      System.out.println("******************** SteerPanel.startGivenSteps ********************");
		      System.out.println(" multipleStepsNumber: "+multipleStepsNumber+", "+"selected index: "+multipleStepsBox.getSelectedIndex());
		  }
		  int numOfSteps = -1;
		  multipleStepsNumber = multipleStepsDialog.getText();
		  AgentParser p = new AgentParser();
		  if ( !p.isPositiveNumber(multipleStepsNumber) ) {
			  return;
		  }
		  if ( multipleStepsNumber.length() > 0 ) {
		      numOfSteps =  Integer.parseInt (multipleStepsNumber);
		      multipleStepsNumber = "";
		  }
		  if ( numOfSteps > 0 ) {
		      multipleStepsNumber = String.valueOf(numOfSteps);
		      multipleStepsDialog.setVisible(false);
		      gui.render();
		      multipleStepsForward(numOfSteps);
		  }
	  }
	  
	  /**
	   * Stops the run.
	   */
	  protected void breakGivenSteps2() {
		  multipleStepsBoxIndexLast = multipleStepsBox.getSelectedIndex();
		  multipleStepsBox.setSelectedIndex(0);
		  breakGivenSteps();
	  }

	  /**
	   * Handles the break given steps pressed event.
	   */
	  protected void breakGivenSteps() {
		  if ( isDebug() && !isTestFlag()) {
		      System.out.println("******************** SteerPanel.breakGivenSteps ********************");
		  }
		  multipleStepsDialog.setVisible(false);
		  setBackwardButtonsReverse(true); 

		  setForwardButtons();
		  stop.setEnabled(false);
		  return;
	  }
	  
	  /**
	   * Starts the jump.
	   */
	  protected void startJumpSteps() {
		  if ( isDebug() && !isTestFlag()) {
		      System.out.println("******************** SteerPanel.startJumpSteps ********************");
		      System.out.println(" jumpNumber: "+jumpNumber);
		  }
		  int numOfSteps = -1;
		  jumpNumber = jumpDialog.getText();
		  AgentParser p = new AgentParser();
		  if ( !p.isPositiveNumber(jumpNumber) ) {
			  return;
		  }
		  if ( jumpNumber.length() > 0 ) {
		      numOfSteps =  Integer.parseInt (jumpNumber);
		      jumpNumber = "";
		  }
		  if ( numOfSteps > 0 ) {
			  jumpNumber = String.valueOf(numOfSteps);
			  jumpDialog.setVisible(false);
			  gui.render();
			  jump(numOfSteps);
		  }
	  }
	  
	  /**
	   * Stops jump.
	   */
	  protected void breakJumpSteps() {
		  if ( isDebug() && !isTestFlag()) {
		      System.out.println("******************** SteerPanel.breakJumpSteps ********************");
		  }
		  jumpDialog.setVisible(false);
		  jumpDialog.setText("");
		  setBackwardButtonsReverse(true); 
		  setForwardButtons();
		  stop.setEnabled(false);
		  return;
	  }
	  
	  /**
	   * Handles the endless run pressed event.
	   */
	  protected void endlessRun() {
		  if ( isDebug() && !isTestFlag()) {
		      System.out.println("******************** SteerPanel.endlessRun ********************");
		  }
		  if ( !endlessRun.isEnabled() || gui.isPaintLockSet() ) {
			  return;
		  }
		  setMultipleStepsButtons();
		  loopNr = Integer.MAX_VALUE;
		  startTimeout(GlobalConstants.MULTIPLE_STEPS_TIMEOUT,true,false);
	  }

	  /**
	   * Handles the stop pressed event.
	   */
	  protected void stop() {
		  if ( isDebug() && !isTestFlag()) {
		      System.out.println("******************** SteerPanel.stop ********************");
		  }
		  if (isTestFlag()) { // force stop test 
			  AgentGUI.getCommander().endLoop();
		  }
		  if ( !stop.isEnabled() ) {
			  return;
		  }
		  stopTimeout();
	  }	  

	  /**
	   * Handles the save agents pressed event.
	   */
	  protected void saveAgents() {
		  if ( isDebug() && !isTestFlag()) {
		      System.out.println("******************** SteerPanel.saveAgents ********************");
		  }
		  if ( !saveAgents.isEnabled() ) {
		  	  return;
			}
			gui.saveCurrentAgents("Save current agents");
			gui.renderAll();
	  }
	
	  /**
	   * Handles the save and initialize agents pressed event.
	   */
	  protected void saveAndInitAgents() {
		  if ( isDebug() && !isTestFlag()) {
		      System.out.println("******************** SteerPanel.saveAndInitAgents ********************");
		  }
		  if ( !saveAndInitAgents.isEnabled() ) {
		  	  return;
			}
			gui.saveAndInitCurrentAgents("Save and initialize current agents"); 
			gui.renderAll();
	  }
	  
	  /**
	   * Passes a pressed shortkey to the GUI.
	   */
	  protected void consumeShortkeyPressed(KeyEvent e) {
			gui.consumeShortkeyPressed(e);
	  }
	  
	  /**
	    * Passes a released shortkey to the GUI.
	    */
	  protected void consumeShortkeyReleased(KeyEvent e) {
			gui.consumeShortkeyReleased(e);
	  }
	  
	  /**
	    * Handles add Multiple Steps Char
	    */
	  protected void addMultipleStepsChar(char value) {
		  AgentParser p = new AgentParser();
		  if ( !p.isNumber(String.valueOf(value)) ) {
			  return;
		  }
		  if ( (multipleStepsNumber.length() == 0 ||
				multipleStepsNumber.length() == 3) && 
				(  value == '0' )) {
		      return;
		  }
		  if ( multipleStepsNumber.length() == 3 ) {
			  multipleStepsNumber = "";
		  }
		  multipleStepsNumber += value;
		  multipleStepsBox.setSelectedIndex(Integer.parseInt(multipleStepsNumber));
	  }

	  /**
	    * Handles remove last Multiple Steps Char
	    */
	  protected void removeLastMultipleStepsChar() {
		  if ( multipleStepsNumber.length() <= 1 ) {
			  multipleStepsNumber = "";
			  multipleStepsBox.setSelectedIndex(0);
		  } else {
			  multipleStepsNumber =  multipleStepsNumber.substring(0,multipleStepsNumber.length()-1);
			  multipleStepsBox.setSelectedIndex(Integer.parseInt(multipleStepsNumber));
		  }
	  }

	  
	  /////// PRIVATE PART ////////////////////
	  
	  /**
	   * Stop timer.
	   */
       private synchronized void stopTimeout() {
    	   if ( isDebug() && !isTestFlag())
    		   System.out.println(("******************** SteerPanel.stopTimeout setPaintLock(false) , Thread: , Thread: "+
    				   Thread.currentThread().getName()+"********************"));
    	   loopNr = -1;

    	   setForwardButtons();
    	   stop.setEnabled(false);
    	   if (AgentGUI.getIteration() > 0)
    		   setBackwardButtons(true);
		
    	   if (timer != null) {
    		   timer.cancel(); // Terminate the timer thread
    		   timer = null;
	      }
		  AgentGUI.verboseTooltips(false);
	      AgentGUI.setPaintLock(false);
		  gui.renderAll();
       }
	   
	  /**
	    * Create gui of main window.
	    */
	  private void create() {
	    if ( isDebug() ) System.out.println("Debug: "+isDebug());
	     if ( isDebug() && !isTestFlag()) System.out.println("******************** SteerPanel.create ********************");
	    
	    /* create panel and set layout */
	    setLayout(new GridLayout(2,8));
     
	    addStartButton();
	    addSaveButton();
	    addSaveAndInitButton();
	    addBackToStartButton();
	    addMultipleStepsBackwardButton();
        addBackButton();    	    
	    add(new JLabel());
	    addStopButton();
	    addResetButton();
	    addNextStepButton();
	    addMultipleStepsForwardButton();
	    addGivenStepsForwardButton();
	    addJumpButton();
	    addEndlessRunButton();
	    
	    if ( isDebug() && !isTestFlag())
	       addTest();
	    
	    createInfoDialog();
	  }

	  /**
	   * Run one control loop and stop the timer when no more rules are performed.
	   */
       private void loop() {
		  if ( isDebug() && !isTestFlag()) {
			 System.out.println("******************** SteerPanel.loop ********************");
		  }
		  boolean wasAnyRulePerformed = false; 
		  try {
			  wasAnyRulePerformed = AgentGUI.getCommander().loop(true,"");
		   } catch (OutOfMemoryError e) {
		      System.out.println("OUT_OF_MEMORY");
		      AgentGUI.getCommander().handleOutOfMemory();
		      stopTimeout();			    			  
		   } catch (java.lang.NullPointerException e) {
		   }
		   if ( loopNr == -1) {
			   return;
		   }
		   if (loopNr > 0 && wasAnyRulePerformed) {
			   AgentGUI.setPaintDetails(false);
			   loopNr--;
			   if (AgentGUI.getKeyStorer().isControlPressed() != controlPressedLast) {
				   controlPressedLast = AgentGUI.getKeyStorer().isControlPressed();
				   if (timer != null) { 
					   timer.cancel(); // Terminate the timer thread
					   timer = null;
					   AgentGUI.verboseTooltips(false);
				   }
				   // When the control key is pressed, loop with timeout = 0
				   if (AgentGUI.getKeyStorer().isControlPressed() ) { 
					   startTimeout(0,true,false);
				   } else {
					   startTimeout(GlobalConstants.MULTIPLE_STEPS_TIMEOUT,true,false);
				   }
			   }					
		   } else {
			   stopTimeout();
			   setBackwardButtonsReverse(true); 
			   setForwardButtons();
			   stop.setEnabled(false);
			   reset.setEnabled(true);
			   saveAgents.setEnabled(true);
			   saveAndInitAgents.setEnabled(true);
			  if ( stopAfterPerformMultipleSteps ) {
				  gui.end();
			  } else if ( !wasAnyRulePerformed ) {
				  startInfoDialog();
			  }
		   }
	  }
       
	   /**
		 * Run one jump loop and stop the timer when no more rules are performed.
		 */
	    private void jump() {
			  if ( isDebug() && !isTestFlag()) {
				  System.out.println("******************** SteerPanel.jump  ********************");
				  System.out.println("   loopNr: "+loopNr);
			  }
			  boolean wasAnyRulePerformed = false; 
			  try { 
				  if (loopNr % 10 == 0 )  { 
					  String waitingText = "";
					  if ( loopNr != 0 ) {
						  waitingText = "Wait "+String.valueOf(loopNr)+" steps ...";
					  }
					  wasAnyRulePerformed = AgentGUI.getCommander().loop(false,waitingText);
				  } else {
					  wasAnyRulePerformed = AgentGUI.getCommander().loop(false,"");
				  }
			  } catch (OutOfMemoryError e) {
				  System.out.println("OUT_OF_MEMORY");
				  AgentGUI.getCommander().handleOutOfMemory();
				  stopTimeout();			    			  
			  }
			  if (loopNr > 0 && wasAnyRulePerformed) {
				  loopNr--;
			  } else {
				  stopTimeout();
				  setBackwardButtonsReverse(true); 
				  setForwardButtons();
				  stop.setEnabled(false);
				  if ( stopAfterPerformMultipleSteps ) {
					  gui.end();
				  } else if ( !wasAnyRulePerformed ) {
					  startInfoDialog();
				  }
			  }
		  }
	          
		  /**
       	   * Run back for one complete step.
       	   */
          private void loopBack() {
		     if ( isDebug() && !isTestFlag()) {
		        System.out.println("******************** SteerPanel.loopBack ********************");
		     }
		     AgentGUI.getCommander().back();
 
		     if ( loopNr > 0 && AgentGUI.getCommander().getNumOfHistoryEntries() > 0 ) {
	   		    loopNr--;  
			    if (AgentGUI.getKeyStorer().isControlPressed() != controlPressedLast) {
					controlPressedLast = AgentGUI.getKeyStorer().isControlPressed();
				    if (timer != null) { 
				    	timer.cancel(); // Terminate the timer thread
			        	timer = null;
				    }
	                // When the control key is pressed, loop with timeout = 0
				    if (AgentGUI.getKeyStorer().isControlPressed() ) { 
					   startTimeout(0,false,false);
				    } else {
   				       startTimeout(GlobalConstants.MULTIPLE_STEPS_TIMEOUT,false,false);
				    }
			    }
		     } else {
	           stopTimeout();
		       setForwardButtons();
		       stop.setEnabled(false);
			   if (AgentGUI.getIteration() > 0 && AgentGUI.getCommander().getNumOfHistoryEntries() > 0) {
				   setBackwardButtonsReverse(true); 
			   } else {
				   setBackwardButtonsReverse(false); 
			   }
		       nextStep.setEnabled(true);
		     }
          }
          
		  /**
		   * Start the timer running the jump steps.
		   * 
		   * @param delayInMilliseconds delay 
		   */
	      private void runJumpTimer(long delayInMilliseconds) {
	          AgentGUI.verboseTooltips(true);
			  timer = new Timer();
			  final TimerTask jumpTimer = new TimerTask() {
				  @Override
				  public void run() {
					  jump();
				  }
			  };
	          timer.scheduleAtFixedRate(jumpTimer, 0, delayInMilliseconds);
	      }

		  /**
		   * Start the timer running the forward steps.
		   * 
		   * @param delayInMilliseconds delay 
		   */
	      private void runLoopTimer(long delayInMilliseconds) {
	          AgentGUI.verboseTooltips(true);
			  timer = new Timer();
			  final TimerTask runTimer = new TimerTask() {
				  @Override
				  public void run() {
					  loop();
				  }
			  };
	          timer.scheduleAtFixedRate(runTimer, 0, delayInMilliseconds);
	      }
	      
		  /**
		   * Start the timer running the steps back.
		   * 
		   * @param delayInMilliseconds delay 
		   */
	      private void runBackTimer(long delayInMilliseconds) {
			  timer = new Timer();
			  final TimerTask backTimer = new TimerTask() {
				  @Override
				  public void run() {
					  loopBack();
				  }
			  };
			  timer.scheduleAtFixedRate(backTimer, 0, delayInMilliseconds);
	      }	    
	    
	  /**
	    * Add start button.
	   */
	  private void addStartButton() {
	    if ( isDebug() && !isTestFlag())
	        System.out.println("******************** SteerPanel.addStartButton ********************");
	    
	    start.addActionListener(new ActionListener() {
	      @Override
	      public void actionPerformed(ActionEvent e) {
	    	start();
	      }
	    });
	    
	    start.addKeyListener(keyListenerMain);
	    add(start);
	  }
	  
	  /**
	    * Add reset button.
	   */
	  private void addResetButton() {
	    if ( isDebug() && !isTestFlag())
            System.out.println("******************** SteerPanel.addResetButton ********************");

	    reset.addActionListener(new ActionListener() {
	      @Override
	      public void actionPerformed(ActionEvent e) {
	        reset();
	      }
        });
	    
	    reset.addKeyListener(keyListenerMain);
        add(reset);
	  }
	  
	  /**
	    * Add test button.
	   */
	  private void addTest() {
	    if ( isDebug() && !isTestFlag())
           System.out.println("******************** SteerPanel.addTest ********************");

	    test.addActionListener(new ActionListener() {
	      @Override
	      public void actionPerformed(ActionEvent e) {
	        test();
	      }
	    });
        test.addKeyListener(keyListenerMain);
	    start.setDoubleBuffered(false);
	    add(test);
	  }
	  
	  /**
	    * Add back to start button.
	   */
	  private void addBackToStartButton() {
	    if ( isDebug() && !isTestFlag())
           System.out.println("******************** SteerPanel.addBackToStartButton ********************");

	    backToStart.addActionListener(new ActionListener() {
	      @Override
	      public void actionPerformed(ActionEvent e) {
	        backToStart();
	      }
	    });
	    backToStart.setEnabled(false);
	    backToStart.addKeyListener(keyListenerMain);
        add(backToStart);
	  }
	  
	  /**
	    * Add multiple steps backward button (10 steps).
	   */
	  private void addMultipleStepsBackwardButton() {
	    if ( isDebug() && !isTestFlag())
           System.out.println("******************** SteerPanel.addMultipleStepsBackwardButton ********************");

	    multipleStepsBackward.addActionListener(new ActionListener() {
	      @Override
	      public void actionPerformed(ActionEvent e) {
	    	back10Steps();
	      }
	    });
	    multipleStepsBackward.setEnabled(false);
	    multipleStepsBackward.addKeyListener(keyListenerMain);
        add(multipleStepsBackward);
	  }
	  
	  /**
	   * Add back button.
	   */
	  private void addBackButton() {
		if ( isDebug() && !isTestFlag())
           System.out.println("******************** SteerPanel.addBackButton ********************");
			  
		back.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				back();
			}
		  });
		back.addKeyListener(keyListenerMain);
		back.setEnabled(false);
	    add(back);
	  }

	  /**
	   * Add next step button.
	   */
	  private void addNextStepButton() {
	    if ( isDebug() && !isTestFlag())
           System.out.println("******************** SteerPanel.addNextStepButton ********************");

		nextStep.setEnabled(false);
	    nextStep.addActionListener(new ActionListener() {
	      @Override
	      public void actionPerformed(ActionEvent e) {
	    	 nextStep();
	      }
	    });
	    nextStep.addKeyListener(keyListenerMain);
	    add(nextStep);
	  }
	  
	  /**
	   * Add multiple steps forward button (10 steps).
	   */
	  private void addMultipleStepsForwardButton() {
	    if ( isDebug() && !isTestFlag())
           System.out.println("******************** SteerPanel.addMultipleStepsForwardButton ********************");

	    multipleStepsForward.setEnabled(false);
	    multipleStepsForward.addActionListener(new ActionListener() {
	      @Override
	      public void actionPerformed(ActionEvent e) {
	    	multipleStepsForward(10);
	      }
	    });
	    multipleStepsForward.addKeyListener(keyListenerMain);
	    add(multipleStepsForward);
	  }

	  /**
	   * Add button and dialog for a given number of steps.
	   */
	  private void addGivenStepsForwardButton() {
	    if ( isDebug() && !isTestFlag())
           System.out.println("******************** SteerPanel.addGivenStepsForwardButton ********************");

	    addMultipleSteps();
		multipleStepsDialog = new NextDialog("Insert number",this);
		multipleStepsDialog.init();
	    multipleStepsDialog.addComponentListener(gui.getDialogComponentListener());
	    Toolkit.getDefaultToolkit().addAWTEventListener(multipleStepsDialog, AWTEvent.WINDOW_EVENT_MASK);
		multipleStepsButton.setEnabled(false);
		multipleStepsButton.addActionListener(new ActionListener() {
	      @Override
	      public void actionPerformed(ActionEvent e) {
	    	openMultipleStepsWindow();
	      }
	    });
	    multipleStepsButton.addKeyListener(keyListenerMain);
	    add(multipleStepsButton);
	  }
	  
	  /**
	   * Add choices for steps dialog.
	  */
	  private void addMultipleSteps() {
	    if ( isDebug() && !isTestFlag())
           System.out.println("******************** SteerPanel.addMultipleSteps ********************");

	    steps.add("Close");
        for (int i = 1; i < MAX_STEPS; i++ ) {
        	steps.add("Next "+(new Integer(i)).toString()+" steps");
        }
        multipleStepsBox = new JComboBox(steps);
        multipleStepsBox.setEnabled(false);
	  }
	  
	  /**
	   * Add button and dialog for jump.
	   */
	  private void addJumpButton() {
	    if ( isDebug() && !isTestFlag())
           System.out.println("******************** SteerPanel.addJumpButton ********************");

	    jumpDialog = new JumpDialog("Insert number",this);
	    jumpDialog.init();
	    jumpDialog.addComponentListener(gui.getDialogComponentListener());
	    Toolkit.getDefaultToolkit().addAWTEventListener(jumpDialog, AWTEvent.WINDOW_EVENT_MASK);
	    jumpButton.setEnabled(false);
	    jumpButton.addActionListener(new ActionListener() {
	      @Override
	      public void actionPerformed(ActionEvent e) {
	        openJumpWindow();
	      }
	    });
	    jumpButton.addKeyListener(keyListenerMain);
	    add(jumpButton);
	  }
	  
	  /**
	    * Add endless run button.
	   */
	  private void addEndlessRunButton() {
	    if ( isDebug() && !isTestFlag())
           System.out.println("******************** SteerPanel.addEndlessRunButton ********************");

	    endlessRun.addActionListener(new ActionListener() {
	      @Override
	      public void actionPerformed(ActionEvent e) {
	        endlessRun();
	      }
	    });
	    endlessRun.addKeyListener(keyListenerMain);
	    endlessRun.setEnabled(false);
	    add(endlessRun);
	  }
	  
	  /**
	    * Add stop button.
	   */
	  private void addStopButton() {
	    if ( isDebug() && !isTestFlag())
           System.out.println("******************** SteerPanel.addStopButton ********************");

	    stop.addActionListener(new ActionListener() {
	      @Override
	      public void actionPerformed(ActionEvent e) {
	        stop();
	      }
	    });
	    stop.addKeyListener(keyListenerMain);
	    stop.setEnabled(false);
	    add(stop);
	  }	  
	
	  /**
	    * Add save agents button.
	   */
	  private void addSaveButton() {
	    if ( isDebug() && !isTestFlag())
           System.out.println("******************** SteerPanel.addSaveButton ********************");
	    
	    saveAgents.addActionListener(new ActionListener() {
	      @Override
	      public void actionPerformed(ActionEvent e) {
	    	  saveAgents();
	      }
	    });
	    saveAgents.addKeyListener(keyListenerMain);
	    saveAgents.setEnabled(true);
	    add(saveAgents);
	  }	  
	  
	  /**
	    * Add save and initialize agents button.
	   */
	  private void addSaveAndInitButton() {
	    if ( isDebug() && !isTestFlag())
           System.out.println("******************** SteerPanel.addSaveAndInitButton ********************");
	   
	    saveAndInitAgents.addActionListener(new ActionListener() {
	      @Override
	      public void actionPerformed(ActionEvent e) {
	    	  saveAndInitAgents();
	      }
	    });
	    saveAndInitAgents.addKeyListener(keyListenerMain);
	    saveAndInitAgents.setEnabled(true);
	    add(saveAndInitAgents);
	  }	  
	  
	  /**
	    * Set the buttons for "forward" because the start is called
	   */
	  private void setForwardButtons() {
	    if ( isDebug() && !isTestFlag())
           System.out.println("******************** SteerPanel.setForwardButtons ********************");
	    
		saveAgents.setEnabled(true);
		saveAndInitAgents.setEnabled(true);
	    reset.setEnabled(true);
		nextStep.setEnabled(true);
		multipleStepsForward.setEnabled(true);
		multipleStepsBox.setEnabled(false);
		multipleStepsButton.setEnabled(true);
		jumpButton.setEnabled(true);
		endlessRun.setEnabled(true);
		nextStep.grabFocus();
		AgentGUI.getWorkingPanel().enableAllTabs();
		AgentGUI.getMenubar().setEnabledMenuBar(true);
	    if ( isDebug() && !isTestFlag()) {
		   System.out.println("setForwardButtons start focused? "+start.hasFocus());
		   System.out.println("setForwardButtons reset focused? "+reset.hasFocus());
		   System.out.println("setForwardButtons test focused? "+test.hasFocus());
		   System.out.println("setForwardButtons backToStart focused? "+backToStart.hasFocus());
		   System.out.println("setForwardButtons backToStart focused? "+multipleStepsBackward.hasFocus());
		   System.out.println("setForwardButtons back focused? "+back.hasFocus());
		   System.out.println("setForwardButtons nextStep focused? "+nextStep.hasFocus());
              System.out.println("setForwardButtons multipleStepsForward focused? "+multipleStepsForward.hasFocus());
			  System.out.println("setForwardButtons multipleStepsButton focused? "+multipleStepsButton.hasFocus());
			  System.out.println("setForwardButtons multipleStepsDialog focused? "+multipleStepsDialog.hasFocus());
			  System.out.println("setForwardButtons multipleStepsBox focused? "+multipleStepsBox.hasFocus());
			  System.out.println("setForwardButtons endlessRun focused? "+endlessRun.hasFocus());
			  System.out.println("setForwardButtons stop focused? "+stop.hasFocus());
		}
	  }
	  
	  /**
	   * Set the buttons for "backward".
	   * Back and multiple steps back are only enabled when a history is kept.
	   */
	  private void setBackwardButtons(boolean value) {
		  if ( isDebug() && !isTestFlag())
		    	System.out.println("******************** SteerPanel.setBackwardButtons ********************");
		  if ( !value ||
		      ( value && 
		        AgentGUI.getCommander().getNumOfHistoryEntries() >= 0 &&
		        GlobalConstants.HISTORY_OPTION != GlobalConstants.HISTORY_OFF) ) {
		    back.setEnabled(value);
		    multipleStepsBackward.setEnabled(value);
		  }
			backToStart.setEnabled(value);
		}
	  
	  /**
       	   * Set the buttons for "backward" because stop is called
	  */
	  private void setBackwardButtonsReverse(boolean value) {  
	    if ( isDebug() && !isTestFlag())
           System.out.println("******************** SteerPanel.setBackwardButtonsReverse ********************");
	    
	  		
	    if ( AgentGUI.getIteration() > 0) {
	        backToStart.setEnabled(true);
	    }
	    value = value && GlobalConstants.HISTORY_OPTION != GlobalConstants.HISTORY_OFF;
		multipleStepsBackward.setEnabled(value);
	    back.setEnabled(value);
	  }
	  
		/**
		 * Set the buttons while multiple steps are running
		 */
		  private void setMultipleStepsButtons() {
			    if ( isDebug() && !isTestFlag())
		           System.out.println("******************** SteerPanel.setMultipleStepsButtons ********************");

			AgentGUI.getWorkingPanel().disableAllOtherTabs(MyWorkingPanel.TAB_UNIVERSE);
			AgentGUI.getMenubar().disableAllOtherMenus(MenuBar.MENU_UNIVERSE_POS);
			reset.setEnabled(false);
			stop.setEnabled(true);
			saveAgents.setEnabled(false);
			saveAndInitAgents.setEnabled(false);
			endlessRun.setEnabled(false);
			multipleStepsBox.setEnabled(false);
			multipleStepsButton.setEnabled(false);
			multipleStepsForward.setEnabled(false);
			jumpButton.setEnabled(false);
			nextStep.setEnabled(false);
			back.setEnabled(false);
			multipleStepsBackward.setEnabled(false);
			backToStart.setEnabled(false);
			stop.grabFocus();
		}
		/**
		   * Create dialog for message when no further rules are found
		 */
		  private void createInfoDialog() {
		      rulePerformInfoDialog = new JDialog();
		      rulePerformInfoDialog.getContentPane().setLayout(new BorderLayout());
		      rulePerformInfoDialog.setTitle("Attention");
		      JLabel l = new JLabel("         No further rule can be performed!        ");
		      rulePerformInfoDialog.getContentPane().setBackground(Color.RED);
	 	      rulePerformInfoDialog.getContentPane().add(l, BorderLayout.CENTER);
	 	      rulePerformInfoDialog.addComponentListener(gui.getDialogComponentListener());
	 	      /* Add close button */	
               JButton close = new JButton("Close");
 	           close.addActionListener(new ActionListener() {
	                    @Override
	                    public void actionPerformed(ActionEvent e) {                       
	                   	 rulePerformInfoDialog.setVisible(false);
	                    }
	                });
                // add listener so keys can close window
 	           close.addKeyListener(new KeyListener() {
 	       	    @Override
 	       	    public void keyPressed(KeyEvent e) {
 	       	    	if (e.getKeyCode()==KeyEvent.VK_SPACE || e.getKeyCode()==KeyEvent.VK_ENTER) {
 	       	            rulePerformInfoDialog.setVisible(false);
 	       	    	} else if (e.getKeyCode()==KeyEvent.VK_CONTROL) {
	  	                // memorize if control key is pressed
 	       	            AgentGUI.getKeyStorer().setControlPressed(true);
 	       	    	}
 	       	    }
 	       	    @Override
 	       	    public void keyReleased(KeyEvent e) {
 	       	    	if (e.getKeyCode()==KeyEvent.VK_CONTROL) {
	  	                // memorize if control key is pressed
		                AgentGUI.getKeyStorer().setControlPressed(false);
 	       	    	}
 	       	    }
 	       	    @Override
 	       	    public void keyTyped(KeyEvent e) {
 	       	    }
 	           });
		  	   rulePerformInfoDialog.getContentPane().add(close, BorderLayout.SOUTH);
		  	   rulePerformInfoDialog.pack();
		}
		  
		/**
		 * Show dialog at center of main frame
		 */
		  private void startInfoDialog() {
		        int x = gui.getX() + gui.getWidth()/2;
		        int y = gui.getY() + gui.getHeight()/2;
		        // adjust position of window by window size
		        x -= rulePerformInfoDialog.getWidth()/2;
		        y -= rulePerformInfoDialog.getHeight()/2;

		        rulePerformInfoDialog.setLocation(x, y);
                rulePerformInfoDialog.setVisible(true);
		}
}
