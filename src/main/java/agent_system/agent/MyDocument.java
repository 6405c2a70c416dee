package agent_system.agent;

import agent_system.Commander;
import agent_system.global.GlobalConstants;
import agent_system.io.file.MyFileReader;
import agent_system.io.gui.steer.SteerPanel;

import java.awt.Color;
import java.io.IOException;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

/**
 * MyDocument based on DefaultStyledDocument.
 * It provides a set of named text styles for its lines.
 */
public class MyDocument extends DefaultStyledDocument {
	
	/**
	 * generated serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * adds all available styles
	 */
	public MyDocument() {
		this.addStyles(this);
	}
	
	/**
	 * makes a clone of this document and copy it to doc
	 * if doc is already filled, it will be cleared
	 * @param doc
	 */
	public void copyContentToAnother(StyledDocument doc){
		if (SteerPanel.isDebug()&&!SteerPanel.isTestFlag())
		   System.out.println("---------------------------- MyDocumtent.copyContentToAnother ----------------------");
		if (doc.getLength()>0)
			clearDocument(doc);
		this.addStyles(doc);
		
		Element root = this.getDefaultRootElement();
		
		try {
			for (int lpParagraph = 0; lpParagraph < root.getElementCount(); lpParagraph++) {
				Element paragraph = root.getElement(lpParagraph);
				
				for (int lpText = 0; lpText < paragraph.getElementCount(); lpText++) {        
					Element text = paragraph.getElement(lpText);
					SimpleAttributeSet copyAttrs = new SimpleAttributeSet(text.getAttributes());
					int startOffset = text.getStartOffset();
					int endOffset = text.getEndOffset();
					int len = endOffset-startOffset;
			
					String copyString = this.getText(startOffset, len);
					if (copyString.length()>0){
						doc.insertString(startOffset, copyString, copyAttrs);
						doc.setParagraphAttributes(startOffset, len, copyAttrs, true);
					}
				}
			}
		} catch (BadLocationException e) {
			System.err.println("cloneDocument - BadLocationException occurred!");
			Commander.endWithError();
		}
	}

	/**
	 * appends the string 'line' to the end of 'doc'
	 * @param line 
	 * @param style name of the style to use
	 */
	public void addString(String line, String style) {	
        try {	        
            this.insertString(this.getLength(), line, this.getStyle(style));	                 		
        } catch (BadLocationException ble) {
        	System.err.println("Couldn't insert initial text into text pane.");
        	Commander.endWithError();
        }
	}
	
	/**
	 * writes all content of reader to MyDocument
	 * @param reader
	 * @param iterationString prefix of the lines marking an iteration
	 * @param iterationStart value from SteerPanel: beginning iteration number
	 * @param iterationEnd value from SteerPanel: ending iteration number
	 * @throws IOException
	 */
	public void writeDocument(MyFileReader reader, String iterationString, int iterationStart, int iterationEnd) throws IOException{
		/* variable declaration */
		String line = null;
		boolean isToWrite = false;
		boolean wroteLast = false;
		boolean iterationAlreadyWrote = false;

		// first line has to be printed
		if ((line = reader.readLine()) == null){
			return;
		}
		
		// adding the first line
		this.clearDocument(this);
		this.addString(line + GlobalConstants.LSEP, "bold");
		
		
		/* for all other lines */
		while((line = reader.readLine()) != null){
			
			// without an iteration range every line is added, otherwise only the selected iterations
			if (iterationStart == 0 && iterationEnd == 0) {
				this.addString(line + GlobalConstants.LSEP, "regular");
			} else {
				isToWrite = isToWrite(line, iterationString, iterationStart, iterationEnd, iterationAlreadyWrote, wroteLast);
				
				if(isToWrite){
					if(iterationAlreadyWrote && !wroteLast){
						this.addString(GlobalConstants.ITERATION_BREAKER, "regular");
					}
					this.addString(line + GlobalConstants.LSEP, "regular");
					iterationAlreadyWrote=true;
				}
				
			}			
			wroteLast=isToWrite;
		}
	}
	
	/**
	 * adds a style according to a style-key
	 * @param doc specified document
	 */
	private void addStyles(StyledDocument doc) {
		if(doc.getStyle("regular")!=null) {
			doc.removeStyle("regular");
			doc.removeStyle("grey");
			doc.removeStyle("bold");
			doc.removeStyle("red");
		}
		
		final Style def = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);
        Style regular = doc.addStyle("regular", def);
        StyleConstants.setFontFamily(def, GlobalConstants.CURRENT_FONT);
        StyleConstants.setFontSize(def, GlobalConstants.CURRENT_FONT_SIZE);
		
        Style comment = doc.addStyle("grey", def);
        StyleConstants.setForeground(comment, Color.GRAY);

        Style bold = doc.addStyle("bold", regular);
        StyleConstants.setBold(bold, true);
        Style error = doc.addStyle("red", bold);
        StyleConstants.setForeground(error, Color.RED);
	}
	
	/**
	 * checks line, if its a line of the sequence iterationString from iterationStart until iterationEnd
	 * @param line
	 * @param iterationString
	 * @param iterationStart
	 * @param iterationEnd
	 * @param iterationAlreadyWrote boolean to check, if at least one iteration is already written
	 * @param wroteLast boolean to check, if a line from same iteration than line has already been written 
	 * @return true if line is should be shown, false otherwise
	 */
	private boolean isToWrite(String line, String iterationString, int iterationStart, int iterationEnd, boolean iterationAlreadyWrote, boolean wroteLast){
		/* variable declaration */
		String iterationEndText = iterationString + String.valueOf(iterationEnd);
		String iterationBeforeEndText = iterationString + String.valueOf(iterationEnd-1);
		boolean isToWrite = false;
		boolean isIterationString = false;
		boolean correctLine = false;
		
		
		if(line.equals(iterationEndText)){
			isToWrite=false;
		} else if (line.equals(iterationBeforeEndText) && iterationAlreadyWrote){
			isToWrite=true;
		} else {
			// check iterationString and set isIterationString
			for (int i=iterationStart; i<iterationEnd-1; i++){
				if(line.startsWith(iterationString)){
					isIterationString=true;
					if (line.equals(iterationString+String.valueOf(i))){
						correctLine=true;
						break;
					}
					correctLine=false;
				}
			}
			
			if((isIterationString&&correctLine)||(!isIterationString&&wroteLast)){
				isToWrite=true;	
			} else if (isIterationString && !correctLine){
				isToWrite=false;
			}
			
		}
		
		
		return isToWrite;

	}
	
	/**
	 * removes all content from doc
	 * @param doc
	 */
	private void clearDocument(StyledDocument doc){
		try {
			doc.remove(0, doc.getLength());
		} catch (BadLocationException e) {
			System.err.println(e.getMessage());
			throw new IllegalArgumentException();
		}
	}
}
