/*
 * Swing document model that builds the text an insertion would produce and keeps the insertion
 * only if that text is the start of a valid 24-hour time; otherwise the whole insertion is
 * silently dropped.
 */
package br.com.belsavo.abstractcomponent.utils;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Accepts a time as HH:mm (00:00 to 23:59): each insertion must leave a text that is the start
 * of such a time.
 */
public class TimeTextFieldDocument extends PlainDocument {

	private static final long serialVersionUID = -4803553296386932806L;

	private static final String PATTERN = "([01][0-9]|2[0-3]):[0-5][0-9]";

	@Override
	public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
		if (str == null)
			return;
		String current = getText(0, getLength());
		// The offset must lie within the current text, or substring throws before
		// super.insertString is reached.
		String newText = current.substring(0, offset) + str + current.substring(offset);
		if (isStartOfTime(newText)) {
			super.insertString(offset, str, attr);
		}
	}

	/**
	 * True when the text can be completed to a valid time, e.g. "2", "23:" or "23:5".
	 */
	private boolean isStartOfTime(String text) {
		if (text.length() > 5)
			return false;
		// Pads the prefix with the rest of "00:00": "2" becomes "20:00" and matches, "24" becomes
		// "24:00" and fails, "2:" becomes "2::00" and fails, and "" becomes "00:00".
		String complete = text + "00:00".substring(text.length());
		return complete.matches(PATTERN);
	}
}
