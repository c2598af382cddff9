/*
 * Document for a single IPv4 address field. It allows digits and dots, at most three dots and no
 * leading or doubled dot, and requires every part to be at most three digits and no greater than
 * 255, judged on the text as it would read after inserting at offset.
 */
package br.com.belsavo.abstractcomponent.utils;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class IPTextFieldDocument extends PlainDocument {

	private static final long serialVersionUID = -4762663072894591417L;

	@Override
	public void insertString(int offset, String text, AttributeSet attr) throws BadLocationException {

		boolean okEntry = true;
		int maxNumDots = 3;

		if (text == null) {
			okEntry = false;
		}

		for (int i = 0; i < text.length(); i++) {
			if ((!Character.isDigit(text.charAt(i)) && text.charAt(i) != '.')) {
				okEntry = false;
			}
		}

		int currLength = getLength();
		String currText = getText(0, currLength);

		if (text.startsWith(".")) {

			if (currText.isEmpty()) {
				okEntry = false;
			}

			if (currText.endsWith(".")) {
				okEntry = false;
			}

			// Counts dots by deleting every other character; a fourth dot is refused.
			int numDots = currText.replaceAll("[^.]", "").length();
			if (numDots == maxNumDots) {
				okEntry = false;
			}
		}

		String[] parts = null;
		if (offset >= 0) {
			String init = getText(0, offset);
			String end = getText(offset, (currLength - offset));
			String fulltext = init + text + end;
			// The limit of 4 leaves any text after a fourth dot in the last part, where it fails
			// the number check.
			parts = fulltext.split("\\.", 4);
		}

		// A lone "." skips the part check because an empty part would fail parseInt; the dot rules
		// above already apply to it.
		if (parts != null && !".".equals(text)) {

			for (String range : parts) {
				try {
					if (range.length() > 3 || Integer.parseInt(range) > 255) {
						okEntry = false;
					}
				} catch (NumberFormatException e) {
					okEntry = false;
				}
			}

			if (okEntry) {

				// A three-digit last part before the fourth gets a trailing dot, so "19" followed
				// by "2" becomes "192.".
				if (parts[parts.length - 1].length() == 3 && parts.length < 4) {
					super.insertString(offset, text + ".", attr);
				} else {
					super.insertString(offset, text, attr);
				}
			}
		} else {
			if (okEntry) {
				super.insertString(offset, text, attr);
			}
		}
	}
}
