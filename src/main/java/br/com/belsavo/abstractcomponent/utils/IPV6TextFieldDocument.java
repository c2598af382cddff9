/*
 * IPv6 address field document that uses CustomTextFieldDocument's filter to keep hex digits and
 * colons, upper-cases the result with the application locale, and checks the text before offset
 * plus the new characters for colon rules and group length before inserting.
 */
package br.com.belsavo.abstractcomponent.utils;

import br.com.belsavo.internationalization.I18N;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class IPV6TextFieldDocument extends PlainDocument {

	private static final long serialVersionUID = -4762663072894591417L;

	private static final String ACCEPTEDVALUES = "0123456789abcdefABCDEF:";

	/**
	 * Used only for its filter, with a limit of 39; an offset past 39 makes acceptString return
	 * null and the insert is dropped.
	 */
	private final transient CustomTextFieldDocument doc = new CustomTextFieldDocument(39, ACCEPTEDVALUES);

	@Override
	public void insertString(int offset, String text, AttributeSet attr) throws BadLocationException {

		String ip = doc.acceptString(offset, text, attr);

		if (ip != null) {

			ip = ip.toUpperCase(I18N.getInstance().getLocale());

			// Only the text before offset is checked; any characters after it are left out of the
			// validation.
			StringBuilder fullString = new StringBuilder(getText(0, offset));
			fullString.insert(offset, ip);

			// at most one "::" and never ":::"
			if (fullString.indexOf("::") != fullString.lastIndexOf("::") || fullString.indexOf(":::") != -1) {
				return;
			}

			int numOctets = fullString.toString().split(":").length;

			String tokens[] = fullString.toString().split("\\:");

			for (int i = 0; i < tokens.length; i++) {

				String token = tokens[i];

				// A group longer than four characters is allowed only when it is the last group
				// and there are fewer than eight; the inserted text then gets a leading colon, so
				// "ABCD" followed by "1" becomes "ABCD:1".
				if (token.length() > 4) {
					if (i == tokens.length - 1 && numOctets < 8) {
						ip = getNewStringBuilder(ip).insert(0, ':').toString();
					} else {
						return;
					}
				}

			}

			super.insertString(offset, ip, attr);

		}
	}

	private StringBuilder getNewStringBuilder(String text) {
		return new StringBuilder(text);
	}
}
