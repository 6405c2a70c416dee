package agent_system.io.gui.agents_rules;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * The DocumentSizeFilter refuses any insertion that would make the document
 * longer than the given number of characters.
 */
public class DocumentSizeFilter extends DocumentFilter {
	private int maxCharacters;

	/**
	 * DocumentSizeFilter constructor
	 * @param maxChars the maximal number of characters of the document
	 */
	public DocumentSizeFilter(int maxChars){
		this.maxCharacters = maxChars;
	}

	/** inserts the string only if the document does not get too long
	 */
	@Override
	public void insertString(FilterBypass fb, int offs, String str, AttributeSet a) throws BadLocationException {
		if (fb.getDocument().getLength() + str.length() <= maxCharacters) {
			super.insertString(fb, offs, str, a);
		} else {
			Toolkit.getDefaultToolkit().beep();
		}
	}

	/** replaces the text only if the document does not get too long
	 */
	@Override
	public void replace(FilterBypass fb, int offs, int length, String str, AttributeSet a) throws BadLocationException {
		if (str == null || fb.getDocument().getLength() + str.length() - length <= maxCharacters) {
			super.replace(fb, offs, length, str, a);
		} else {
			Toolkit.getDefaultToolkit().beep();
		}
	}
}
