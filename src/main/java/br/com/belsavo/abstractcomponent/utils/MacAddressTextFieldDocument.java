/*
 * Swing document that accepts only hex digits and builds colon-separated MAC text of at most 17
 * characters, inserting colons as digits are typed.
 */
package br.com.belsavo.abstractcomponent.utils;

import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class MacAddressTextFieldDocument extends PlainDocument {

	private static final long serialVersionUID = 4218324028554640874L;

	@Override
	public void insertString(int offset, String str, AttributeSet attr)
			throws BadLocationException {
		if (str == null)
			return;
		for (int i = 0; i < str.length(); i++) {
			if (!Pattern.matches("[0-9a-fA-F]", "" + str.charAt(i))) {
				return;
			}
		}

		// With one digit typed at a time, a colon is appended when the new length is 2, 5, 8, 11
		// or 14, so the second digit gives "ab:"; at length 17 no colon is added.
		if (getLength() + str.length() > 17) {
			return;
		} else if ((getLength() + str.length() + 1) % 3 == 0
				&& getLength() + str.length() <= 16)
			super.insertString(offset, str + ":", attr);
		else if (getLength() + str.length() <= 17) {
			super.insertString(offset, str, attr);
		}

	}
}
