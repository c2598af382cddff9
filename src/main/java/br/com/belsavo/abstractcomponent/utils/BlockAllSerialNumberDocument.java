/*
 * Uses the same read-only scheme as the MAC address document, with a 12-character limit, and
 * ignores removals and single-character inserts.
 */
package br.com.belsavo.abstractcomponent.utils;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class BlockAllSerialNumberDocument extends PlainDocument {

	private static final long serialVersionUID = 4120321974720866456L;

	public BlockAllSerialNumberDocument() {
	}

	/** bloqueia a remocao de caracteres. */
	@Override
	public void remove(int offs, int len) throws BadLocationException {
	}
	
	@Override
	public void insertString(int offset, String str, AttributeSet attr)
					throws BadLocationException {
		if (str.length() > 1 ) {			
			
			// An empty document takes a 12-character text (0 + 12 <= 12); any later
			// multi-character insert pushes the total past 12 and is dropped.
			if ((getLength() + str.length()) <= 12) {
				super.insertString(offset, str, attr);
			}

		}

	}
}
