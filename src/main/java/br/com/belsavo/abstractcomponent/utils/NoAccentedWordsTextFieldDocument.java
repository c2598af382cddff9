package br.com.belsavo.abstractcomponent.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Rejeita a inserção de textos que contenham caracteres diferentes de letras sem acento,
 * dígitos, '_' e '-' (inclusive acentos e cedilha).
 *
 */
public class NoAccentedWordsTextFieldDocument extends PlainDocument { 

	private static final long serialVersionUID = 4120321974720866456L;
	
	@Override
	public void insertString(int offset, String str, AttributeSet attr)
	throws BadLocationException { 
		if(str == null)	return;

		// One disallowed character rejects the whole insertion, so pasting "abc def" inserts
		// nothing. CASE_INSENSITIVE admits upper-case letters too.
		final Pattern p = Pattern.compile("[^a-z0-9_\\-]", Pattern.CASE_INSENSITIVE);
		final Matcher m = p.matcher(str);
		final boolean hasSpecialCaracter = m.find();

		if (hasSpecialCaracter) return;
		super.insertString(offset, str, attr);
	} 
}
