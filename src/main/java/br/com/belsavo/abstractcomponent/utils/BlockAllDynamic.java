/*
 * Swing document that ignores every removal and accepts text only while it is empty, so a field
 * keeps whatever was first inserted and cannot be edited afterwards.
 */
package br.com.belsavo.abstractcomponent.utils;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class BlockAllDynamic extends PlainDocument  {

	private static final long serialVersionUID = 5521874851347737169L;

	public BlockAllDynamic() {
	}

	@Override
	public void remove(int offs, int len) throws BadLocationException {
	}

	@Override
	public void insertString(int offset, String str, AttributeSet attr)
			throws BadLocationException {
		if (str.length() > 0) {			
			
			// so aceita o texto quando o documento esta vazio
			if ((getLength() + str.length()) <= str.length()) {
				// The sum test reduces to getLength() <= 0. An empty document plus "ABC" gives 3
				// <= 3 and is kept; a later "D" gives 4 <= 1 and is dropped.
				super.insertString(offset, str, attr);
			}

		}

	}

}
