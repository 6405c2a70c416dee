/*
 * Shows and edits a rectangular coordinate range (minimal and maximal X and Y) held by
 * ConfigManager's "coordinates_range" option, as one tab of a ConfigDialog. create builds the tab
 * and fills four text fields from the option's current value; setValues refreshes them later.
 * storeValues compares the fields with that value and, when they differ, opens a QuestionDialog
 * with this panel as its PanelChanger. save then parses the fields and pushes the range to the GUI
 * creator, GlobalConstants and the option, and rereads the agents file. The fields, button and
 * data panel are static, so every instance shares them.
 */
package agent_system.io.gui.steer;

import agent_system.Commander;
import agent_system.config.ConfigManager;
import agent_system.config.CoordinatesOption;
import agent_system.global.AgentParser;
import agent_system.global.GlobalConstants;
import agent_system.global.PanelChanger;
import agent_system.io.gui.AgentGUI;
import agent_system.io.gui.QuestionDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Passed as the PanelChanger to the QuestionDialog opened in storeValues; load and save both clear
 * questionDialogIsOpen, so grabFocusToOpenedDialog reports true only between opening that dialog
 * and one of those calls.
 */
public class LimitationsPanel extends JPanel implements PanelChanger{
   private static final long serialVersionUID = 1L;
   private ConfigDialog configDialog;
   
   /**
    * Static and shared by all instances; each call to create adds another coordinates panel to it
    * through addLimitationsPanel.
    */
   private static JPanel dataPanel = new JPanel(new BorderLayout(20, 5));
   
   private static String limitationsString = "Limitations";
   private static String coordinatesLabelText = "Range of coordinates";
   
   private static String minXLabel = "Minimal X Coordinate";
   private static String maxXLabel = "Maximal X Coordinate";
   private static String minYLabel = "Minimal Y Coordinate";
   private static String maxYLabel = "Maximal Y Coordinate";
   
   /**
    * The array index order 0 minX, 1 maxX, 2 minY, 3 maxY is used for reading, resetting,
    * comparing and storing alike.
    */
   private static JTextField minX = new JTextField();
   private static JTextField maxX = new JTextField();
   private static JTextField minY = new JTextField();
   private static JTextField maxY = new JTextField();
   
   private static String attLabelText = "ATTENTION!";
   private static String firstAttLabelText = ">> Not editable if Iteration > 0 !";
   private static String secAttLabelText = ">> Don't have an effect if Limitations option " +
                                           "('U'-parameter) in agents file is used!";
   
   /**
    * Each call to create registers one more listener on this shared button.
    */
   private static JButton standardButton = new JButton("Reset to standard limitations");
   
   private boolean questionDialogIsOpen = false;

   
   public LimitationsPanel(ConfigDialog configDialog) {
      super();
      this.configDialog = configDialog;
   }
   
   /**
    * setCoordinates runs before the fields are laid out, so they already show the current range
    * and are locked or unlocked by iteration when the tab appears.
    */
   public void create() {
      setLayout(new BorderLayout(20, 5));
      setCoordinates();
      addLimitationsPanel();
      add(dataPanel, BorderLayout.WEST);
      add(new JPanel(new BorderLayout(20, 5)), BorderLayout.SOUTH);
      
      standardButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // Only the text fields change here; the option and GlobalConstants keep their values
            // until save runs storeLimitations.
            setStandardValues();
            repaint();
         }
      });
      standardButton.addKeyListener(ConfigDialog.keyListenerConfigDialog);
      configDialog.addButtonPanel(this, standardButton);
      configDialog.configPanel.addTab(limitationsString, null, this, null);
   }
   
   /**
    * Rereads the option's current value and reapplies the iteration lock, discarding any unsaved
    * edits in the fields.
    */
   public void setValues() {
      setCoordinates();
   }
   
   /**
    * Nothing is stored here; with unchanged fields no dialog opens and the configuration stays as
    * it is.
    */
   public void storeValues() {
      if(areCoordinatesChanged()) {
         String message = "Attention: Log files are removed and agents file is read once again.";
         String question = "Save log files?";
         questionDialogIsOpen = true;

         // The dialog sits left of and below the reset button, e.g. a button at (300, 40) sized
         // 120 by 25 in a 400-high config dialog places it at (180, 465).
         QuestionDialog dialog = new QuestionDialog(ConfigDialog.gui, this, false, "Question", message, question, 
                                                    standardButton.getX() - standardButton.getWidth(),
                                                    standardButton.getY() + standardButton.getHeight() +
                                                    configDialog.getHeight());
         dialog.setVisible(true);
      }
   }

   /**
    * The flag is cleared before the exception is thrown, so grabFocusToOpenedDialog returns false
    * afterwards even though the exception reaches the caller.
    */
   public void load() {      
      questionDialogIsOpen = false;      
      throw new IllegalArgumentException();
   }
   /**
    * storeLimitations may return without changing anything when a field is not a number, yet the
    * flag is cleared either way.
    */
   public void save() {
      questionDialogIsOpen = false;      
      storeLimitations();
   }
   /**
    * Leaves questionDialogIsOpen and the fields as they are.
    */
   public void cancel() {
   }
   
   public boolean grabFocusToOpenedDialog() {
      // Muss false zurückliefern, wenn er nicht geöffnet war.
      if (questionDialogIsOpen) return true;
      return false;
   }
   
   /**
    * Fields are filled with String.valueOf, the same form areCoordinatesChanged compares against,
    * so freshly set fields never count as changed.
    */
   private void setCoordinates() {
      CoordinatesOption coordinatesOption = (CoordinatesOption)ConfigManager.getLimitationsOption("coordinates_range");
      int[] coordinates = coordinatesOption.getCurrentValue();
      minX.setText(String.valueOf(coordinates[0]));
      maxX.setText(String.valueOf(coordinates[1]));
      minY.setText(String.valueOf(coordinates[2]));
      maxY.setText(String.valueOf(coordinates[3]));
      
      // Wenn Iteration > 0 sind Koordinaten nicht editierbar
      if(AgentGUI.getIteration() == 0) {
         minX.setEnabled(true);
         maxX.setEnabled(true);
         minY.setEnabled(true);
         maxY.setEnabled(true);
         standardButton.setEnabled(true);
      }
      else {
         minX.setEnabled(false);
         maxX.setEnabled(false);
         minY.setEnabled(false);
         maxY.setEnabled(false);
         standardButton.setEnabled(false);
      }
   }
   
   /**
    * Fills the fields with the option's standard value instead of its current one.
    */
   private void setStandardValues() {
      CoordinatesOption coordinatesOption = (CoordinatesOption)ConfigManager.getLimitationsOption("coordinates_range");
      int[] coordinates = coordinatesOption.getStandardValue();
      minX.setText(String.valueOf(coordinates[0]));
      maxX.setText(String.valueOf(coordinates[1]));
      minY.setText(String.valueOf(coordinates[2]));
      maxY.setText(String.valueOf(coordinates[3]));
   }
   
   private void storeLimitations() {
      String minXStr = minX.getText();
      String maxXStr = maxX.getText();
      String minYStr = minY.getText();
      String maxYStr = maxY.getText();
      
      AgentParser p = new AgentParser();
      // All four fields must pass isNumber; if any fails the method returns silently and no part
      // of the configuration changes.
      if (!p.isNumber(minXStr) || !p.isNumber(maxXStr) || !p.isNumber(minYStr) || !p.isNumber(maxYStr)) return;
      
      int minXVal = Integer.parseInt(minXStr);
      int maxXVal = Integer.parseInt(maxXStr);
      int minYVal = Integer.parseInt(minYStr);
      int maxYVal = Integer.parseInt(maxYStr);

      int[] newValue = new int[4];
      newValue[0] = minXVal;
      newValue[1] = maxXVal;
      newValue[2] = minYVal;
      newValue[3] = maxYVal;

      // The GUI creator gets the new range before the option and globals are updated.
      ConfigDialog.gui.adaptCreatorRange(newValue);

      
      ((CoordinatesOption)ConfigManager.getLimitationsOption("coordinates_range")).
      setOldValue(((CoordinatesOption)ConfigManager.getLimitationsOption("coordinates_range")).
      getCurrentValue());
      
      // The range in force before this save has just been recorded as the option's old value; from
      // here the globals, then the option, take the new bounds.
      GlobalConstants.MIN_X = minXVal;
      GlobalConstants.MAX_X = maxXVal;
      GlobalConstants.MIN_Y = minYVal;
      GlobalConstants.MAX_Y = maxYVal;
      
      int[] val = {minXVal, maxXVal, minYVal, maxYVal};
      ((CoordinatesOption)ConfigManager.getLimitationsOption("coordinates_range")).setCurrentValue(val);
      
      // Runs last, after the globals and the option both hold the new range.
      readAgentsFile();
      
   }
   
   /**
    * Builds a 4 by 2 grid of label and field pairs and a 5-row message column whose rows 1 and 3
    * are empty spacer labels; each is placed NORTH in its own BorderLayout panel so it keeps its
    * preferred height.
    */
   private void addLimitationsPanel() {
      JPanel coordinatesPanel = new JPanel(new BorderLayout(20, 5));
      
      JPanel coordinatesDataPanel = new JPanel(new GridLayout(4, 2, 20, 5));
      coordinatesDataPanel.add(new JLabel(minXLabel), 0);
      coordinatesDataPanel.add(minX, 1);
      coordinatesDataPanel.add(new JLabel(maxXLabel), 2);
      coordinatesDataPanel.add(maxX, 3);
      coordinatesDataPanel.add(new JLabel(minYLabel), 4);
      coordinatesDataPanel.add(minY, 5);
      coordinatesDataPanel.add(new JLabel(maxYLabel), 6);
      coordinatesDataPanel.add(maxY, 7);
      
      minX.setHorizontalAlignment(JTextField.RIGHT);
      maxX.setHorizontalAlignment(JTextField.RIGHT);
      minY.setHorizontalAlignment(JTextField.RIGHT);
      maxY.setHorizontalAlignment(JTextField.RIGHT);
      
      minX.addKeyListener(ConfigDialog.keyListenerConfigDialog);
      maxX.addKeyListener(ConfigDialog.keyListenerConfigDialog);
      minY.addKeyListener(ConfigDialog.keyListenerConfigDialog);
      maxY.addKeyListener(ConfigDialog.keyListenerConfigDialog);
      minX.setPreferredSize(new Dimension(50, 20));
      maxX.setPreferredSize(new Dimension(50, 20));
      minY.setPreferredSize(new Dimension(50, 20));
      maxY.setPreferredSize(new Dimension(50, 20));
      
      coordinatesPanel.add(new JLabel(coordinatesLabelText, JLabel.CENTER), BorderLayout.NORTH);
      JPanel immediatePanel = new JPanel(new BorderLayout(20, 5));
      immediatePanel.add(coordinatesDataPanel, BorderLayout.NORTH);
      coordinatesPanel.add(immediatePanel, BorderLayout.WEST);
      JPanel msgPanel = new JPanel(new GridLayout(5, 1, 20, 3));
      msgPanel.add(new JLabel(attLabelText), 0);
      msgPanel.add(new JLabel(""), 1);
      msgPanel.add(new JLabel(firstAttLabelText), 2);
      msgPanel.add(new JLabel(""), 3);
      msgPanel.add(new JLabel(secAttLabelText), 4);
      immediatePanel = new JPanel(new BorderLayout(20, 5));
      immediatePanel.add(msgPanel, BorderLayout.NORTH);
      coordinatesPanel.add(immediatePanel, BorderLayout.CENTER);
      
      dataPanel.add(coordinatesPanel, BorderLayout.CENTER);
      
   }
   
   /**
    * Compares text, not numbers: with current value {0, 100, 0, 50}, fields "0", "100", "0", "050"
    * count as changed, which opens the question dialog although the parsed range is the same.
    */
   private boolean areCoordinatesChanged() {
      CoordinatesOption coordinatesOption = (CoordinatesOption)ConfigManager.getLimitationsOption("coordinates_range");
      int[] coordinates = coordinatesOption.getCurrentValue();
      if(minX.getText().equals(String.valueOf(coordinates[0])) && maxX.getText().equals(String.valueOf(coordinates[1])) &&
      minY.getText().equals(String.valueOf(coordinates[2])) && maxY.getText().equals(String.valueOf(coordinates[3])))      
         return false;      
      else
         return true;      
   }
   
   private void readAgentsFile() {
      if(Commander.debug) System.out.println("******************** LimitationsPanel.readAgentsfile (setPaintLock true,false) ********************");
      
      // An empty AGENT_INPUT_FILE skips the reload, the draw-size reset and the repaint.
      if(GlobalConstants.AGENT_INPUT_FILE.length() != 0) {
         File file = new File(GlobalConstants.AGENT_INPUT_FILE);
         if(file != null) {
            AgentGUI.getCommander().readNewAgents(file);
            // After the new agents are read, draw size is set and the GUI is painted with this
            // panel's Graphics.
            ConfigDialog.gui.setDrawSize(true);
            ConfigDialog.gui.paint(getGraphics());
         }
      }
   }

}
