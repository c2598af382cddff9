/*
 * Text document for host names. It takes an insertion whole when every character is a letter,
 * digit, '-' or '.' and the result stays within the limit. Otherwise it drops the whole insertion.
 */
package br.com.belsavo.abstractcomponent.utils;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Accepts the characters of a host name (letters, digits, '-' and '.'), up to a limit.
 */
public class HostNameTextFieldDocument extends PlainDocument {

	private static final long serialVersionUID = 6009372958171066475L;

	private int limit;

	public HostNameTextFieldDocument(int limit) {
		super();
		this.limit = limit;
	}

	@Override
	public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
		if (str == null)
			return;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// Any other character, such as a space or '_', rejects the whole insertion. Only the
			// characters are checked, not the order of labels or dots.
			if (!((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '-' || c == '.'))
				return;
		}
		// Text that would pass the limit is refused whole, not cut to fit.
		if ((getLength() + str.length()) <= limit) {
			super.insertString(offset, str, attr);
		}
	}
}
