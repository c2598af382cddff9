/*
 * Document for a field holding IPv4 addresses separated by semicolons. It accepts only digits,
 * dots and semicolons, rejects a separator at the start or right after another separator, and
 * validates only the last octet of the last address, adding separators automatically as octets
 * fill up.
 */
package br.com.belsavo.abstractcomponent.utils;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class IPListLimitedTextFieldDocument extends PlainDocument {

	private static final long serialVersionUID = 5657839280516042145L;

	private int limit;

	public IPListLimitedTextFieldDocument(int limit) {
		super();
		this.limit = limit;
	}

	@Override
	public void insertString(int offset, String text, AttributeSet attr) throws BadLocationException {
		if (text == null) {
			return;
		}

		boolean matches = true;

		for (int i = 0; i < text.length(); i++) {
			// One character other than a digit, '.' or ';' rejects the whole insert.
			if (!Character.isDigit(text.charAt(i)) && text.charAt(i) != '.' && text.charAt(i) != ';') {
				matches = false;
				break;
			}
		}

		if (!matches) {
			return;
		}

		int currLength = getLength();
		String currText = getText(0, currLength);

		if (currText.isEmpty() && text.startsWith(".") || currText.isEmpty() && text.startsWith(";")) {
			return;
		}

		if (currText.endsWith(".") && (text.startsWith(".") || text.startsWith(";")) || currText.endsWith(";") && (text.startsWith(".") || text.startsWith(";"))) {
			return;
		}

		// The checks treat text as appended at the end, whatever offset is; the real insert still
		// goes to offset.
		String fulltext = currText + text;

		// With limit n, the split gives at most n pieces, and the last piece keeps everything
		// after the (n-1)th semicolon.
		String[] ips = fulltext.split(";", limit);

		if (ips != null) {
			String[] ipField = ips[ips.length - 1].split("\\.", 4);
			if (ipField[(ipField.length - 1)].length() == 4 && (ipField.length == 4 && ips.length == limit)) {
				return;
			}
			if (!ipField[(ipField.length - 1)].isEmpty()) {
				int value;
				try {
					value = Integer.parseInt(ipField[(ipField.length - 1)]);
				} catch (NumberFormatException e) {
					return;
				}
				if (value > 255) {
					return;
				}
			}
			// Completing a three-digit octet before the fourth adds a dot, so "19" followed by "2"
			// becomes "192.".
			if (ipField[(ipField.length - 1)].length() == 3 && ipField.length < 4) {
				super.insertString(offset, text + ".", attr);
			} else if (ipField[(ipField.length - 1)].length() == 4 && ipField.length == 4) {
				super.insertString(offset, ";" + text, attr);
			} else {
				super.insertString(offset, text, attr);
			}
		} else {
			super.insertString(offset, text, attr);
		}
	}
}
