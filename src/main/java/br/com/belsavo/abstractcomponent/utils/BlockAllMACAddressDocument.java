/*
 * Swing document that ignores removals and single-character inserts, so keystrokes never change
 * it, while a whole text of up to 18 characters can still be placed in it.
 */
package br.com.belsavo.abstractcomponent.utils;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Documento somente leitura para um mac_address: bloqueia a digitacao e a
 * remocao, aceitando apenas textos inteiros de ate 18 caracteres.
 * 
 */
public class BlockAllMACAddressDocument extends PlainDocument {

	private static final long serialVersionUID = 4120321974720866456L;

	/**
	 * Constructor do filtro de MAC Address.
	 */
	public BlockAllMACAddressDocument() {
	}

	/** bloqueia a remocao de caracteres. */
	@Override
	public void remove(int offs, int len) throws BadLocationException {
	}

	/** substitui o metodo insert para limitar o tamanho do mac address. */
	@Override
	public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
		// Length 1 is what one keystroke inserts; only inserts of two or more characters, such as
		// a programmatic setText, get past this test.
		if (str.length() > 1) {
			// Because remove does nothing, a second setText adds to the text already there: 17
			// characters present plus 17 more gives 34 > 18, so it is dropped.
			if ((getLength() + str.length()) <= 18) {
				super.insertString(offset, str, attr);
			}
		}

	}
}
