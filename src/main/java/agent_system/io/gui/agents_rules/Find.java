package agent_system.io.gui.agents_rules;

import agent_system.global.GlobalConstants;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * Represents the "Find" dialog.
 */
public class Find extends JFrame{
    private static final long serialVersionUID = 1L;

    class FindKeylistener implements KeyListener{

      public void keyPressed(KeyEvent e) {
          if(e.getKeyCode() == KeyEvent.VK_ENTER){
            // Enter searches first and then hides the dialog; Escape only hides it.
            doFind();
            setVisible(false);
          }
          else if(e.getKeyCode() == KeyEvent.VK_ESCAPE){
            setVisible(false);
          }
      }
      public void keyTyped(KeyEvent e) {
      }
      public void keyReleased(KeyEvent e) {
      }

    }

    //text component that is associated with the dialog
    private JTextComponent component;

    // components of the gui
    private FindKeylistener keylistener = new FindKeylistener();
    private JLabel find = new JLabel("Find");
    private JTextField txtFind = new JTextField(20);
    private ButtonGroup dir = new ButtonGroup();
    private JRadioButton forward = new JRadioButton("Forward",true);
    private JRadioButton backward = new JRadioButton("Backward",false);
    private ButtonGroup sel = new ButtonGroup();
    private JRadioButton all = new JRadioButton("All",true);
    private JRadioButton selected = new JRadioButton("Selected Lines",false);
    private JCheckBox caseSensitive = new JCheckBox("Case Sensitive",true);
    private JCheckBox wrapSearch = new JCheckBox("Wrap Search",true);
    private JButton btnFind = new JButton("Find");
    private JButton btnCancel = new JButton("Cancel");

    //Error dialog if text is not found
    private JDialog errorDialog;

    //current search state
    private int selectionStart = 0;
    private int selectionLength = 0;

/**
 * Creates a new instance of Find.
 */
public Find() {
    // set frame attributes
    this.setTitle("Find");

    // layout
    setupLayout();
    // resize to match size of UI components
    this.pack();
  }

  /**
   * Resets the search position to the top of the text.
   */
  public void init(){
     // The range 0/0 is the marker for "no search yet" checked in doNextFindReal.
     selectionStart = 0;
     selectionLength = 0;
     if(component != null){
       component.setCaretPosition(selectionStart);
     }
  }

  /**
   * sets the component associated with this dialog.
   * @param component The text component that this dialog is
   * associated with.
   */
  public void setComponent(JTextComponent component){
    this.component = component;
  }

  /**
   * Returns whether or not a search text has been entered.
   * Note that this method will return true even if the
   * search returned no results.
   * @return true if the search text is not empty, false otherwise.
   */
  public boolean wasLastSearch(){
    return (txtFind.getText().length() > 0);
  }

  /**
   * Show or hide this Find dialog. The text field is
   * auto-populated with the currently selected text,
   * if there is any.
   */
  public void setVisible(boolean val){
    // component must be set before the dialog is shown, since it is dereferenced here.
    if(val == true && component.getSelectedText() != null
     && component.getSelectedText().length() > 0){
       txtFind.setText(component.getSelectedText());
    }
     // These run on every call, hiding included, so the field is focused with its text selected
     // and typing replaces the old search.
     txtFind.grabFocus();
     txtFind.selectAll();
    super.setVisible(val);
  }

  /**
   * Returns whether or not this dialog is visible. Includes whether or not
   * the error dialog is popped up.
   * @return true if this dialog is visible, false otherwise.
   */
  public boolean isVisible(){
    // The modal error dialog counts as visible too, so callers see the dialog as open while the
    // not-found message is up.
    if(super.isVisible() == false && (errorDialog == null || errorDialog.isVisible() == false)){
      return false;
    }
    else{
      return true;
    }
  }

  /**
   * Performs the actual find operation on the associated
   * text component.
   */
  public void doFind(){
    // An empty document reopens the dialog rather than searching.
    if(component.getDocument().getLength() == 0){
      setVisible(true);  // if user tries to find in blank string
      return;
    }
    if(all.isSelected()){
      // search within whole doc
      selectionStart = 0;
      selectionLength = component.getDocument().getLength();
    }
    else{
      // search within selection
      selectionStart = component.getSelectionStart();
      selectionLength = component.getSelectionEnd() - component.getSelectionStart();
      component.setCaretPosition(selectionStart);
    }
    doNextFind();
   }

   /**
    * Finds the next appearance of the find string from the current
    * location.
    */
   public void doNextFind(){
    doNextFindReal(true);
   }

   /**
    * Deselects the current selection (regardless of where the
    * cursor is) but does not kill the selection bounds of the
    * dialog (so for example, find next can still be called
    * after deselect()).
    */
    public void deselect(){
      // Only the visible selection collapses. selectionStart and selectionLength are kept so find
      // next still works.
      if(component != null)
       component.select(selectionStart, selectionStart); // deselect
    }

    /**
     * Looks for the first occurrence of a string at a line begin in the loaded text This can lead to the textpane to
     * be scrolled to the searched position and the cursor being set to that position
     * @param text the text to look for
     * @param unallowedFollowingCharacters characters that must not follow the found text
     * @return the caret position of the found text, 0 if not found
     */
    public int setCursorToFirstTextAtLineBegin(String text, HashSet unallowedFollowingCharacters){
    	if (text.length() == 0){  
    		return 0;
		}
    	
	    // This rewrites the whole document, replacing each GlobalConstants.LSEP (taken as a
	    // regular expression) with a newline, so the newline test below sees line starts.
	    component.setText(component.getText().replaceAll(GlobalConstants.LSEP, "\n"));
	    // and then proceed looking for the text
    	
    	int foundPosition = -1;
    	int selStartOld = this.selectionStart;
    	int selLenOld = this.selectionLength;
    	String oldSearchText = txtFind.getText();
    	boolean	wrapSearchBefore =  this.wrapSearch.isSelected();
        // Wrapping is turned off so the search ends at the document end instead of cycling back to
        // earlier matches.
        this.wrapSearch.setSelected(false);
   
    	txtFind.setText(text);
    	selectionStart = 0;
        selectionLength = component.getDocument().getLength();
        component.setCaretPosition(0);
        
        // The forward direction is forced here and is not restored afterwards.
        forward.setSelected(true);
        // search on as long as the text is not at a linebegin or until nothing is found (i.e. - 1)
    	boolean finished = false;
    	while (!finished) {
	        // doNextFindReal returns an offset relative to selectionStart, which this loop keeps
	        // moving, so the absolute start is recomputed from the caret left at the match end.
	        foundPosition = doNextFindReal(false);	// search on the text without showing the error dialog
	        if (selectionLength < 0){
	          	System.err.println("SELLENGTH < 0!!! searchtext: '" + text + "'");
	          	System.err.println("TExt: ''''''''''''''''");
	          	System.err.println(component.getText());
	          	System.err.println("TExt: ''''''''''''''''");
	          	finished = true;
	        }
	        if (foundPosition < 0)
	        	finished = true;
	        else
	        	foundPosition = component.getCaretPosition() - text.length();
	        int endpos = foundPosition +  txtFind.getText().length();
	        // A match counts only at offset 0 or right after a newline, and only if no character
	        // follows it or the next one is not in unallowedFollowingCharacters. The set is probed
	        // with Character values.
	        if ((foundPosition == 0 ||  (foundPosition > 0 && 
	        		String.valueOf(component.getText().charAt(foundPosition - 1)).equals("\n"))) 
	        	&& (endpos >= component.getText().length()
	        		|| !unallowedFollowingCharacters.contains(new Character(component.getText().charAt(endpos)))))
	        	finished = true;
	        // Finding the same start again means no progress was made, so the loop stops rather
	        // than repeating.
	        if (selectionStart == foundPosition && !finished){   
	        	finished = true;
        	}
	        // The range is narrowed to begin at the match, so the next pass continues past it.
	        if (foundPosition >=0){
		        // set start to new position
		        selectionStart = foundPosition;
		        selectionLength = component.getDocument().getLength() - selectionStart;
	        }
        }
        
        // found the position, so set the caret accordingly and highlight the whole text
        if (foundPosition >=0) {
	        selectionLength = txtFind.getText().length();
	    	component.select(selectionStart, selectionStart + selectionLength);
        }
        // if nothing was found, return 0 and restore the previous selection
        if (foundPosition < 0){
        	// A miss also returns 0, the same value as a match at the very start. The previous
        	// search range and selection are put back.
        	foundPosition = 0;
        	selectionStart = selStartOld;
        	selectionLength = selLenOld;
        	component.select(selectionStart, selectionStart + selectionLength);
        }
        
        // tidy up before returning
        txtFind.setText(oldSearchText);
        this.wrapSearch.setSelected(wrapSearchBefore);
        return foundPosition;
    }

	/**
     * proceeds the search, returning the text position which was found, -1 for not found
     * @param showErrorDialog indicates if error dialog displaying the search text is to be shown when text is not found
     * @return the position of the found text relative to the search start, -1 if not found at all
     */
    private int doNextFindReal(boolean showErrorDialog) {
    	int found = -1;
        // if no selection length, no search has been done
        if(selectionStart == 0 && selectionLength == 0){
          setVisible(true);
          return found;
        }
        try{
          if(forward.isSelected()){
            found = findForwardPos();
          }
          else{
            found = findBackwardPos();
          }
	          if(found >= 0){
	              // found
		          component.setCaretPosition(selectionStart + found);
		          // hightlight the found text
		          component.setSelectionStart(selectionStart + found);
		          // Setting the end after the start leaves the caret at the match end, which is
		          // where the next forward search continues.
		          component.setSelectionEnd(selectionStart + found
		            + txtFind.getText().length());
	          }
	          else{
	            // not found
	            setVisible(false);
	            if (showErrorDialog)
	            	startErrorDialog();
	          }
	      }
	      catch(Exception e){
	        e.printStackTrace();
	        System.err.println("DOClen, CAret: " + component.getText().length() + "," + component.getCaretPosition());
	        System.err.println("selectionStart, selectionLength: " + selectionStart + "," + selectionLength);
	      }
	    return found;
    }

    /**
     * sets the layout for the dialog.
     */
    private void setupLayout(){
      // set main layout
      this.getContentPane().setLayout(new GridBagLayout());

      // set search text layout
      GridBagConstraints gbConstraints = new GridBagConstraints();
      gbConstraints.gridx = 0;
      gbConstraints.gridy = 0;
      gbConstraints.gridwidth = 2;
      gbConstraints.gridheight = 1;
      // gbConstraints is reused, so these insets carry over to every later component until they
      // are changed for the buttons.
      gbConstraints.insets = new Insets(5,0,5,0);
      ((GridBagLayout)this.getContentPane().getLayout()).setConstraints(find,gbConstraints);
      this.getContentPane().add(find);
      gbConstraints.gridx = 2;
      gbConstraints.gridy = 0;
      gbConstraints.gridwidth = 4;
      gbConstraints.gridheight = 1;
      ((GridBagLayout)this.getContentPane().getLayout()).setConstraints(txtFind,gbConstraints);
      this.getContentPane().add(txtFind);

      // set direction panel
      JPanel direction = getDirectionPanel();
      gbConstraints.gridx = 0;
      gbConstraints.gridy = 1;
      gbConstraints.gridwidth = 2;
      gbConstraints.gridheight = 1;
      ((GridBagLayout)this.getContentPane().getLayout()).setConstraints(direction,gbConstraints);
      this.getContentPane().add(direction);

      // set selection panel
      JPanel selection = getSelectionPanel();
      gbConstraints.gridx = 2;
      gbConstraints.gridy = 1;
      gbConstraints.gridwidth = 2;
      gbConstraints.gridheight = 1;
      ((GridBagLayout)this.getContentPane().getLayout()).setConstraints(selection,gbConstraints);
      this.getContentPane().add(selection);

      // set option panel
      JPanel options  = getOptionsPanel();
      gbConstraints.gridx = 4;
      gbConstraints.gridy = 1;
      gbConstraints.gridwidth = 2;
      gbConstraints.gridheight = 1;
      ((GridBagLayout)this.getContentPane().getLayout()).setConstraints(options,gbConstraints);
      this.getContentPane().add(options);

      // set buttons layout
      gbConstraints.gridx = 1;
      gbConstraints.gridy = 4;
      gbConstraints.gridwidth = 3;
      gbConstraints.gridheight = 1;
      gbConstraints.insets = new Insets(5,20,5,0);
      btnFind.setMnemonic('f');
      ((GridBagLayout)this.getContentPane().getLayout()).setConstraints(btnFind,gbConstraints);
      this.getContentPane().add(btnFind);

      gbConstraints.gridx = 3;
      gbConstraints.gridy = 4;
      gbConstraints.gridwidth = 3;
      gbConstraints.gridheight = 1;
      gbConstraints.insets = new Insets(5,0,5,20);
      btnCancel.setMnemonic('c');
      ((GridBagLayout)this.getContentPane().getLayout()).setConstraints(btnCancel,gbConstraints);
      this.getContentPane().add(btnCancel);

      // setup listeners
      setupListeners();
    }

    /**
     * creates and returns the direction panel with mnenonics set.
     * @return JPanel The direction panel.
     */
    private JPanel getDirectionPanel(){
      JPanel direction = new JPanel(new GridBagLayout());
      direction.setBorder(BorderFactory.createTitledBorder("Direction"));
      this.forward.setMnemonic('o');
      dir.add(this.forward);
      this.backward.setMnemonic('a');
      dir.add(this.backward);

      GridBagConstraints gbConstraints = new GridBagConstraints();
      gbConstraints.gridx = 0;
      gbConstraints.gridy = 0;
      gbConstraints.gridwidth = 2;
      gbConstraints.gridheight = 1;
      gbConstraints.anchor = GridBagConstraints.LINE_START;
      ((GridBagLayout)direction.getLayout()).setConstraints(this.forward,gbConstraints);
      direction.add(this.forward);
      gbConstraints.gridx = 0;
      gbConstraints.gridy = 1;
      gbConstraints.gridwidth = 2;
      gbConstraints.gridheight = 1;
      ((GridBagLayout)direction.getLayout()).setConstraints(this.backward,gbConstraints);
      direction.add(this.backward);

      return direction;
    }

    /**
     * creates and returns the selection panel with mnemonics set.
     * @return JPanel The selection panel.
     */
    private JPanel getSelectionPanel(){
      JPanel selection = new JPanel(new GridBagLayout());
      selection.setBorder(BorderFactory.createTitledBorder("Scope"));
      this.all.setMnemonic('l');
      this.sel.add(this.all);
      this.selected.setMnemonic('e');
      this.sel.add(this.selected);

      GridBagConstraints gbConstraints = new GridBagConstraints();
      gbConstraints.gridx = 0;
      gbConstraints.gridy = 0;
      gbConstraints.gridwidth = 2;
      gbConstraints.gridheight = 1;
      gbConstraints.anchor = GridBagConstraints.LINE_START;
      ((GridBagLayout)selection.getLayout()).setConstraints(this.all,gbConstraints);
      selection.add(this.all);
      gbConstraints.gridx = 0;
      gbConstraints.gridy = 1;
      gbConstraints.gridwidth = 2;
      gbConstraints.gridheight = 1;
      ((GridBagLayout)selection.getLayout()).setConstraints(this.selected,gbConstraints);
      selection.add(this.selected);

      return selection;
    }

    /**
     * creates and returns the options panel with mnemonics set.
     * @return JPanel The options panel.
     */
    private JPanel getOptionsPanel(){
      JPanel options = new JPanel(new GridBagLayout());
      options.setBorder(BorderFactory.createTitledBorder("Options"));
      GridBagConstraints gbConstraints = new GridBagConstraints();
      gbConstraints.gridx = 0;
      gbConstraints.gridy = 0;
      gbConstraints.gridwidth = 2;
      gbConstraints.gridheight = 1;
      gbConstraints.anchor = GridBagConstraints.LINE_START;
      this.wrapSearch.setMnemonic('w');
      ((GridBagLayout)options.getLayout()).setConstraints(this.wrapSearch,gbConstraints);
      options.add(this.wrapSearch);
      gbConstraints.gridx = 0;
      gbConstraints.gridy = 1;
      gbConstraints.gridwidth = 2;
      gbConstraints.gridheight = 1;
      this.caseSensitive.setMnemonic('s');
      ((GridBagLayout)options.getLayout()).setConstraints(this.caseSensitive,gbConstraints);
      options.add(this.caseSensitive);

      return options;
    }

    /**
     * Sets up the listeners for the gui components of this class.
     */
    private void setupListeners(){
      // set key listeners
      txtFind.addKeyListener(keylistener);
      // Every control gets the key listener so Enter and Escape work wherever the focus is.
      forward.addKeyListener(keylistener);
      backward.addKeyListener(keylistener);
      all.addKeyListener(keylistener);
      selected.addKeyListener(keylistener);
      caseSensitive.addKeyListener(keylistener);
      wrapSearch.addKeyListener(keylistener);
      btnFind.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
          doFind();
          setVisible(false);
        }
      });
      btnFind.addKeyListener(keylistener);
      btnCancel.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
          setVisible(false);
        }
      });
      btnCancel.addKeyListener(keylistener);
    }

    /**
     * Performs the actual forward search.
     */
    private int findForwardPos() throws BadLocationException{
      // Offsets here are relative to selectionStart, and so is the returned index. After a find,
      // the caret sits at the end of the match, so the search resumes from there. For example,
      // selectionStart 10 and caret 15 give currentPos 5 and a search from offset 6.
      int currentPos = (component.getCaretPosition() - selectionStart);
      int found = -1;
      String text = component.getDocument().getText(selectionStart,selectionLength);
      String searchText = txtFind.getText();
      if(!caseSensitive.isSelected()){
        text = text.toLowerCase();
        searchText = searchText.toLowerCase();
      }
      // At the range start the search must include offset 0, so -1 makes indexOf start at 0
      // instead of 1.
      if(currentPos == 0){
        currentPos = -1;
      }
      found = text.indexOf(searchText,currentPos+1);
      // Wrapping restarts at offset 0 of the range. With wrapping off, a miss stays -1.
      if(wrapSearch.isSelected() && found < 0){
        currentPos = 0;
        if(currentPos == 0){
          currentPos = -1;
        }
        found = text.indexOf(searchText,currentPos+1);
      }
      return found;
    }

    /**
     * Performs the actual backward search.
     */
    private int findBackwardPos() throws BadLocationException{
      // Only the text before the caret, less one character, is searched, so a match ending at the
      // caret (the current selection) is not found again. For example, selectionStart 0 and caret
      // 12 search offsets 0 to 10.
      int searchLength = component.getCaretPosition() - selectionStart - 1; // - 1 for case wherethe current selection is actually the findstring
      // A caret right at the range start would give -1, so it becomes 0 and getText reads an empty
      // span.
      searchLength = (searchLength == -1) ? 0 : searchLength;
      int found = -1;
      String text = component.getDocument().getText(selectionStart,searchLength);
      String searchText = txtFind.getText();
      if(!caseSensitive.isSelected()){
        text = text.toLowerCase();
        searchText = searchText.toLowerCase();
      }
      found = text.lastIndexOf(searchText);
      // Wrapping searches the whole range and takes its last match. searchText is already
      // lower-cased, so only the new text is converted.
      if(wrapSearch.isSelected() && found < 0){
        searchLength = selectionLength;
        text = component.getDocument().getText(selectionStart,searchLength);
        if(!caseSensitive.isSelected()){
          text = text.toLowerCase();
        }
        found = text.lastIndexOf(searchText);
      }
      return found;
    }

/**
 * Pop up the error dialog (text not found!).
 */
private void startErrorDialog(){
    // create and add components to errorDialog;
    errorDialog = new JDialog(this,true);
    // A new modal dialog is built for each miss, so setVisible(true) below blocks until it is
    // closed.
    errorDialog.getContentPane().setLayout(new BorderLayout());
    errorDialog.setTitle("Text not found");
    errorDialog.getContentPane().add(new JLabel("    '" + txtFind.getText() + "' not found!    "),"North");

    JButton close = new JButton("Close");
    close.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        errorDialog.setVisible(false);
        errorDialog.dispose();
      }
    });
    close.addKeyListener(new KeyListener(){
      // Any key pressed on Close dismisses the dialog.
      public void keyPressed(KeyEvent e){
        errorDialog.setVisible(false);
        errorDialog.dispose();
      }
      public void keyTyped(KeyEvent e){}
      public void keyReleased(KeyEvent e){}
    });
    errorDialog.getContentPane().add(close,"Center");

    // size the dialog to its contents
    errorDialog.pack();
    // widen it by 50 pixels
    errorDialog.setSize(errorDialog.getWidth()+50, errorDialog.getHeight());

    // center the error dialog
    int posX = (new Double(this.getLocation().getX()).intValue() + (this.getWidth()-errorDialog.getWidth())/2);
    // The dialog is centred horizontally over this window and placed 100 pixels below its top. For
    // example, x 200, width 400 and dialog width 250 give x 275.
    errorDialog.setLocation(posX,new Double(this.getLocation().getY()).intValue()+100);
    errorDialog.setVisible(true);
    errorDialog.toFront();
  }

}
