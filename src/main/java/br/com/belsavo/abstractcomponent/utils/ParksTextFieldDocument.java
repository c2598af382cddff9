package br.com.belsavo.abstractcomponent.utils;

import java.text.Normalizer;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Valida a entrada de texto nos fields, não permitindo a escrita de alguns caracteres especiais
 * e utilizando o normalize, para não entrar letras com acentuação.
 * 
 * @see ParksStringValidatorUtils#getNotPermitedCharacters()
 *
 */
public class ParksTextFieldDocument extends PlainDocument { 
 
	private static final long serialVersionUID = 5657839280516042145L;
	private final int limit;

	public ParksTextFieldDocument(int limit) {
		super();
		this.limit = limit;
	}
	
	public ParksTextFieldDocument() { 
		// The default limit is 255 characters.
		this.limit = 255;
	}

	@Override
	public void insertString(final int offset, final String str, final AttributeSet attr) throws BadLocationException { 
		
		// textos com mais de um caractere (ex.: colar) sao inseridos no fim
		final boolean insertOnEnd = ((str != null && str.length() > 1) ? true : false);
		
		// Each character is filtered on its own. Spaces and forbidden characters are dropped, and
		// insertion stops at limit. With limit 5 and 3 characters present, pasting "a b!cd"
		// appends "ab".
		if(str != null && str.length() > 0) {
    		for(int i = 0; i < str.length(); i++) {
    			final String part = String.valueOf(str.charAt(i));
				final int currLength = getLength();
				if(currLength < limit && !ParksConstants.WHITESPACE.equals(part) && !ParksStringValidatorUtils.getNotPermitedCharacters().contains(part)) {
					// NFD splits "é" into "e" plus an accent that is then stripped. Characters
					// with no ASCII base, such as "ß", become empty and insert nothing.
					super.insertString(((insertOnEnd) ? currLength : offset), Normalizer.normalize(part, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", ""), attr);
				}
			}
		}
	}
}
