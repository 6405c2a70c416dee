package agent_system.global;

/** 
 * A user-defined parser.
 */
public class AgentParser {
	
	private String text;
	private String originalText;
	
	public void setString(String text) {
		originalText = text;
		int pos = -1;
		pos = text.indexOf('%');
		if (pos >= 0) {
			text = text.substring(0, pos);
		}
		String[] copy = text.split("[\\s]");
		String filteredText = new String();
		for (int i=0; i<copy.length; i++) {
			filteredText += copy[i];
		}
		this.text = filteredText;
	}
	
	/**
	 * Returns the value stored in text.
	 * 
	 * @return The String.
	 */
	public String getText() { 
		return text;
	}
	
	/**
	 * Returns the original value stored in originalText.
	 * 
	 * @return The String.
	 */
	public String getOriginalText() {
		return originalText;
	}
	
	/**
	 * Returns the first character in the stored text.
	 * @return the first character in the text
	 * @throws IllegalArgumentException if the text is empty
	 */
	public char getFirstSign() throws IllegalArgumentException {
		if (text.length() < 1) {
			throw new IllegalArgumentException();
		}
		return text.charAt(0);
	}
	
	/**
	 * Returns the first character in the stored text and removes it.
	 * @throws IllegalArgumentException if the text is empty
	 */
	public char getAndRemoveFirstSign() throws IllegalArgumentException {
		if (text.length() < 1) {
			throw new IllegalArgumentException();
		}
		char returnValue = text.charAt(0);
		text = text.substring(1);
		return returnValue;
	}
	
	/**
	 * Returns the first numOfSigns characters of the stored String and removes them.
	 * 
	 * @param numOfSigns an int indicating the number of signs
	 * @return a string containing the first <code>numOfSigns</code> characters of the stored text
	 * @throws IllegalArgumentException if the text is shorter than <code>numOfSigns</code> or
	 * <code>numOfSigns</code> is not a positive number
	 */
	public String getAndRemoveString(int numOfSigns) throws IllegalArgumentException {
		if ((text.length() < numOfSigns) || (numOfSigns < 1)) {
			throw new IllegalArgumentException();
		}
		String returnValue = text.substring(0, numOfSigns);
		text = text.substring(numOfSigns);
		return returnValue;
	}
	
	/**
	 * Returns the original text without a comment.
	 * 
	 */
	public String getOriginalTextWithoutCmt() {
		int cmtIndex = originalText.indexOf('%');
		if (cmtIndex >= 0) {
			return originalText.substring(0,cmtIndex).trim();
		}
		else {
			return originalText.trim();
		}
	}
	
	/**
	 * Returns the text in the original text stored before the sign passed
	 * on, without a comment.
	 * 
	 * @param sign a char indicating the sign
	 */
	public String getOriginalTextBeforeSignWithoutCmt(char sign) throws IllegalArgumentException {
		int index = -1;
		index = originalText.indexOf(sign);
		int cmtIndex = originalText.indexOf('%');
		if ((index < 0) || (index > originalText.length() - 1)) {
			throw new IllegalArgumentException();
		}
		else if (!((cmtIndex < 0) || (index < 0) || (cmtIndex > index))) {
			throw new IllegalArgumentException();
		}
		else {
			return originalText.substring(0,index);
		}
	}
	
	/**
	 * Returns the text in the original text stored after the sign passed
	 * on, without a comment.
	 * 
	 * @param sign a char indicating the sign
	 */
	public String getOriginalTextAfterSignWithoutCmt(char sign) throws IllegalArgumentException {
		int index = -1;
		index = originalText.indexOf(sign);
		if ((index < 0) || (index > originalText.length() - 1)) {
			throw new IllegalArgumentException();
		}
		else {
			int cmtIndex = originalText.indexOf('%');
			String ret = "";
			if (cmtIndex >= 0) {
				ret = originalText.substring(index + 1, cmtIndex);
			}
			else {
				ret = originalText.substring(index + 1);
			}
			return ret;
		}
	}
	
	/**
	 * Returns the next sing that appears most early in this text instance that is used in the given sign array.
	 * 
	 * @param chars the array of possible signs that can be returned
	 * @return a char indicating the sign
	 * @throws IllegalArgumentException if the text does not contain any of the signs passed on
	 */
	public char getNextChar(char[] chars) throws IllegalArgumentException {
		int lowestIndex = Integer.MAX_VALUE;
		int index = -1;
		char returnValue = '\0';
		for (int i=0; i<chars.length; i++) {
			index = text.indexOf(chars[i]);
			if ((index >= 0) && (index < lowestIndex)) {
				returnValue = chars[i];
				lowestIndex = index;
			}
		}
		// if no sign was found
		if (lowestIndex == Integer.MAX_VALUE) {
			throw new IllegalArgumentException();
		}
		return returnValue;
	}
	
	/**
	 * Returns whether the given sign is contained in this text instance or not.
	 * 
	 * @param sign a char indicating the sign
	 * @return a boolean indicating the result
	 */
	public boolean containsSign(char sign) {
		int index = text.indexOf(sign);
		// the sign is not contained in the string
		if ((index < 0) || (index > text.length() - 1)) {
			return false;
		}
		else {
			return true;
		}
	}
	
	/**
	 * Returns the number of times the given string <code>content</code> is located 
	 * <b>within</b> the string.
	 * 
	 */
	public int numOfContainingStrings(String content) throws IllegalArgumentException {
		String string = originalText;
		if (content.length() > string.length()) {
			throw new IllegalArgumentException();
		}
		int num = 0;
		while (true) {
			if ((string.startsWith(content)) || (string.length() < content.length())) {
				if (string.length() < content.length()) {
					return num;
				}
				num += 1;
				string = string.substring(content.length());
			}
			else {
				string = string.substring(1);
			}
		}
	}
	
	/**
	 * Returns the string stored before the next sign stored in this string.
	 * @param sign the sign
	 * @return the string
	 * @throws IllegalArgumentException if the stored text does not contain the sign
	 */
	public String getStringBeforeSign(char sign) throws IllegalArgumentException {
		int index = text.indexOf(sign);
		if ((index < 0) || (index > text.length() - 1)) {
			throw new IllegalArgumentException();
		}
		else {
			return text.substring(0, index);
		}
	}
	
	/**
	 * Returns the string stored before the next sign stored in this string
	 * and removes the result from the stored string.
	 * @param sign the sign
	 * @return the string
	 * @throws IllegalArgumentException if the stored text does not contain the sign
	 */
	public String getAndRemoveStringBeforeSign(char sign) throws IllegalArgumentException {
		String returnValue = getStringBeforeSign(sign);
		text = text.substring(returnValue.length());
		return returnValue;
	}
	
	/**
	 * Returns the string stored before the last contained sign (i.e., the sign closest to the end of the sting)
	 * in this string and removes the result from the stored string.
	 * 
	 * @param sign the sign
	 * @return the string
	 * @throws IllegalArgumentException if the stored text does not contain the sign
	 */
	public String getAndRemoveStringBeforeLastContainedSign(char sign) throws IllegalArgumentException {
		int index = text.lastIndexOf(sign);
		if (index == -1) {
			throw new IllegalArgumentException();
		}
		else {
			String returnValue = text.substring(0,index);
			text = text.substring(returnValue.length());
			return returnValue;
		}
	}
	
	/**
	 * Returns the string stored before the corresponding closing bracket of a first opening delimiter.
	 * The internal counter will be increased if another open delimiter is located before the 
	 * first closing delimiter, because this means that a sub-statement has begun of which the
	 * delimiters have to be paired as well.
	 * 
	 * @return the string
	 * @throws IllegalArgumentException if the first delimiter found is not an opening one or
	 * if no pair of delimiters can be found
	 */
	public String getAndRemoveStringBeforeMatchingBracket() throws IllegalArgumentException {
		int indexOpen = text.indexOf('(');
		int indexClose = text.indexOf(')');
		if ((indexOpen != 0) || (indexClose == -1)) {
			throw new IllegalArgumentException();
		}
		else {
			getAndRemoveFirstSign();
			int numOfOpenBrackets = 1;
			int numOfCloseBrackets = 0;
			String returnValue = "";
			while (numOfOpenBrackets > numOfCloseBrackets) {
				indexOpen = text.indexOf('(');
				indexClose = text.indexOf(')');
				if ((indexOpen >= 0) && (indexOpen < indexClose)) {
					returnValue += getAndRemoveStringBeforeSign('(');
					returnValue += '(';
					getAndRemoveFirstSign();
					numOfOpenBrackets += 1;
				}
				else {
					returnValue += getAndRemoveStringBeforeSign(')');
					returnValue += ')';
					getAndRemoveFirstSign();
					numOfCloseBrackets += 1;
				}
			}
			return returnValue.substring(0, returnValue.length() - 1);
		}
	}
	
	
	/**
	 * Returns the number of characters in the given string that are
	 * signs stored in {@link GlobalConstants}, or 0 if the string is empty.
	 */
	public int getNumberOfSignsInString(String str) {
		int ret = 0;
		for (int i=0; i<str.length(); i++) {
			for (int j=0; j<GlobalConstants.SIGNS.length; j++) {
				if (str.charAt(i) == GlobalConstants.SIGNS[j]) {
					ret++;
				}
			}
		}
		return ret;
	}
	
	
	/**
	 * Returns whether the string is a valid number.
	 * 
	 */
	public boolean isNumber(String text) {
		try {
			new Integer(text);
			return true;
		}
		catch (NumberFormatException e) {
			return false;
		}
	}
	
	/**
	 * Returns whether the string is a valid positive number greater 0.
	 * 
	 */
	public boolean isPositiveNumber(String text) {
		int number = -1;
		try {
			number = new Integer(text);
		}
		catch (NumberFormatException e) {
			return false;
		}
		if (number <= 0) {
			return false;
		}
		else {
			return true;
		}
	}
	
	/**
	 * Returns the number that is stored in the text.
	 * If the text does not contain a valid number
	 * an {@link IllegalArgumentException} will be thrown.
	 * 
	 */
	public int getNumber() throws IllegalArgumentException {
		Integer returnValue;
		try {
			returnValue = new Integer(text);
		}
		catch (NumberFormatException e) {
			throw new IllegalArgumentException();		
		}
		return returnValue;
	}
	
	/**
	 * Returns whether text is a valid positive hexadecimal number.
	 * 
	 */
	public boolean isPositiveHexNumber(String val) {
		boolean irregularSignFound = false;
		for (int i=0; i<val.length(); i++) {
			if (getPositiveHexValToChar(val.charAt(i)) < 0) {
				irregularSignFound = true;
				break;
			}
		}
		if (irregularSignFound) {
			return false;
		}
		else {
			return true;
		}
	}
	
	/**
	 * Returns the positive hexadecimal number that is stored in the text.
	 * If the text does not contain a valid number
	 * an {@link IllegalArgumentException} will be thrown.
	 * 
	 */
	public int getPositiveHexNumber() throws IllegalArgumentException {
		if (!isPositiveHexNumber(text)) {
			throw new IllegalArgumentException();	    		
		}
		int value = 0;
		for (int i=0; i<text.length(); i++) {
			if (i > 0) {
				value *= 16;
			}
			value += getPositiveHexValToChar(text.charAt(i));
		}
		return value;
	}
	
	/**
	 * Converts a hexadecimal symbol between 0..9 or a..f to its
	 * value between 0 and 15, or returns -1 for any other character.
	 */
	private int getPositiveHexValToChar(char val) {
		// a number between 0 and 9
		if (val >= '0' && val <= '9') {
			return val-'0';
		}
		else {
			// a number between a and f
			if (val >= 'a' && val <= 'f') {
				return val-'a'+10;
			}
		}
		return -1;
	}
	
	
}
