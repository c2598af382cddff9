/*
 * Text document that caps the total length. It keeps as much of each insertion as still fits and
 * drops the rest.
 */
package br.com.belsavo.abstractcomponent.utils;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Accepts any text up to a maximum length; an insertion that would pass it is cut to fit.
 */
public class FixedLengthDocument extends PlainDocument {

	private static final long serialVersionUID = 2206359766939541391L;

	private int maxLength;

	public FixedLengthDocument(int maxLength) {
		super();
		this.maxLength = maxLength;
	}

	@Override
	public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
		if (str == null)
			return;
		// Free room left. When the document is full, the insertion is dropped.
		int free = maxLength - getLength();
		if (free <= 0)
			return;
		// Example: a limit of 10 and 8 characters present leaves 2 free, so pasting "abcde"
		// inserts "ab".
		super.insertString(offset, str.length() > free ? str.substring(0, free) : str, attr);
	}
}
