/*
 * Text document that filters every insertion. It takes the text whole only when every character is
 * printable ASCII and the result stays within the limit; otherwise it drops the insertion
 * entirely.
 */
package br.com.belsavo.abstractcomponent.utils;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Accepts only printable ASCII characters (space to '~'), up to a limit.
 */
public class AsciiTextFieldDocument extends PlainDocument {

	private static final long serialVersionUID = -1637342384651384542L;

	private int limit;

	public AsciiTextFieldDocument(int limit) {
		super();
		this.limit = limit;
	}

	@Override
	public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
		// A null insertion is ignored.
		if (str == null)
			return;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// One bad character rejects the whole insertion, for example a paste, and nothing is
			// inserted partly.
			if (c < ' ' || c > '~')
				return;
		}
		// Text that would pass the limit is refused whole, not cut to fit.
		if ((getLength() + str.length()) <= limit) {
			super.insertString(offset, str, attr);
		}
	}
}
