/*
 * Modal options dialog that shows four option panels as tabs and holds their edits until they are
 * confirmed. Each call to show first reloads every panel through setValues. OK or the Enter key
 * saves all four through storeValues, and Cancel or Escape reloads them; in each case the dialog
 * then hides. The GUI, the key listener and the screen position are static, so each new dialog
 * replaces them for all instances.
 */
package agent_system.io.gui.steer;

import agent_system.io.gui.AgentGUI;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class ConfigDialog
    extends JDialog
    implements ActionListener {

    private static final long serialVersionUID = 1L;

    protected static final int standardHGapOuter = 20;
    protected static final int standardVGapOuter = 5;
    protected static final int standardHGapInner = 20;
    protected static final int standardVGapInner = 5;
    protected static final int standardTextWidth = 50;
    protected static final int standardTextHeight = 20;
    protected static final int standardColorField = 20;

    protected JTabbedPane configPanel = new JTabbedPane();

    /**
     * Field initializers run before the constructor body, so these panels are built before this
     * instance assigns gui and keyListenerConfigDialog.
     */
    protected RunningOptionsPanel runningOptionsPanel = new RunningOptionsPanel(this);
    protected LayoutOptionsPanel layoutOptionsPanel = new LayoutOptionsPanel(this);
    protected BehaviourOptionsPanel behaviourOptionsPanel = new BehaviourOptionsPanel(this);
    protected LimitationsPanel limitationsPanel = new LimitationsPanel(this);

    protected static AgentGUI gui;

    protected static KeyListenerConfigDialog keyListenerConfigDialog;

    private static final int posXOffset = 0;
    /**
     * Added to the caller's position, so a request for (100, 200) places the dialog at (100, 240).
     */
    private static final int posYOffset = 40;
    private static int posX = 0;
    private static int posY = 0;

    private static String okText = "OK";
    private static String cancelText = "Cancel";

    public ConfigDialog(AgentGUI gui, int posX, int posY) {
        ConfigDialog.gui = gui;
        ConfigDialog.posX = posX + posXOffset;
        ConfigDialog.posY = posY + posYOffset;
        // Must exist before create, which attaches it to the tab pane; addButtonPanel attaches the
        // same listener to the buttons.
        keyListenerConfigDialog = new KeyListenerConfigDialog(this);
        create();
    }

    /**
     * Because the dialog is modal, super.show blocks until it is hidden again; reloading first
     * drops edits left from an earlier cancelled session.
     */
    @Override
    public void show() {
        runningOptionsPanel.setValues();
        layoutOptionsPanel.setValues();
        behaviourOptionsPanel.setValues();
        limitationsPanel.setValues();
        repaint();
        super.show();
    }

    /**
     * The color chooser is tried first and the limitations panel's opened dialog second; this
     * dialog is raised only when neither takes focus and it is visible, and true is returned only
     * in that case.
     */
    public boolean grabFocusToDialog() {
        if (!layoutOptionsPanel.grabFocusToColorChooser() && !limitationsPanel.grabFocusToOpenedDialog() && isVisible()) {
            super.toFront();
            return true;
        }
        return false;
    }

    public static void storeFontSize() {
        LayoutOptionsPanel.storeFontSize();
    }

    public void clearHistory() {
        // inform main GUI
        gui.clearHistory();
    }

    /**
     * Any command other than OK or Cancel leaves the dialog unchanged.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals(okText)) {
            storeValuesAndClose();
        } else
            if (e.getActionCommand().equals(cancelText)) {
                resetValuesAndClose();
            }
    }

    protected void storeValuesAndClose() {
        runningOptionsPanel.storeValues();
        layoutOptionsPanel.storeValues();
        behaviourOptionsPanel.storeValues();
        limitationsPanel.storeValues();
        setVisible(false);
    }

    protected void resetValuesAndClose() {
        runningOptionsPanel.setValues();
        layoutOptionsPanel.setValues();
        behaviourOptionsPanel.setValues();
        limitationsPanel.setValues();
        setVisible(false);
    }

    /**
     * Puts a FlowLayout row of OK, Cancel and the given extra button at the SOUTH edge of panel;
     * the buttons carry the key listener so Enter and Escape still work while one of them has
     * focus.
     */
    protected void addButtonPanel(JPanel panel, JButton standardButton) {
        JButton ok = new JButton(okText);
        ok.setActionCommand(okText);
        ok.addKeyListener(keyListenerConfigDialog);
        JButton cancel = new JButton(cancelText);
        cancel.setActionCommand(cancelText);
        cancel.addKeyListener(keyListenerConfigDialog);

        ok.addActionListener(this);
        cancel.addActionListener(this);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout());

        buttonPanel.add(ok);
        buttonPanel.add(cancel);
        buttonPanel.add(standardButton);
        panel.add(buttonPanel, BorderLayout.SOUTH);
    }

    private void create() {
        setTitle("Options");
        setLocation(posX, posY);
        setModal(true);
        configPanel.addKeyListener(keyListenerConfigDialog);
        layoutOptionsPanel.create();
        runningOptionsPanel.create();
        behaviourOptionsPanel.create();
        limitationsPanel.create();
        // JTabbedPane only selects a component that is one of its tabs, so the panels must be tabs
        // by now; the dialog is packed with this tab showing.
        configPanel.setSelectedComponent(runningOptionsPanel);

        getContentPane().add(configPanel);
        pack();
        setVisible(false);
        // After packing, the tab held in LayoutOptionsPanel's static field becomes the one shown
        // first.
        configPanel.setSelectedComponent(LayoutOptionsPanel.layoutOptionsPanel);
    }

}
