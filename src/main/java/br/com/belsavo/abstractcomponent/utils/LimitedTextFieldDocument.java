/*
 * Swing document model that refuses any insertion which would push the text past limit characters,
 * or, with onlyNumbers set, any inserted string holding a non-digit; a refused insertion is
 * dropped whole, never trimmed to fit.
 */
package br.com.belsavo.abstractcomponent.utils;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Limits the text to a number of characters, optionally to digits only.
 */
public class LimitedTextFieldDocument extends PlainDocument {

	private static final long serialVersionUID = -3270434417766403571L;

	private int limit;

	private boolean onlyNumbers;

	public LimitedTextFieldDocument(int limit) {
		this(limit, false);
	}

	public LimitedTextFieldDocument(int limit, boolean onlyNumbers) {
		super();
		this.limit = limit;
		this.onlyNumbers = onlyNumbers;
	}

	@Override
	public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
		if (str == null)
			return;
		if (onlyNumbers) {
			for (int i = 0; i < str.length(); i++) {
				if (!Character.isDigit(str.charAt(i)))
					return;
			}
		}
		// Checks the length after insertion: with limit 5 and 3 characters present, pasting "abc"
		// gives 6, so nothing is inserted.
		if ((getLength() + str.length()) <= limit) {
			super.insertString(offset, str, attr);
		}
	}
}
