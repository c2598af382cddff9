/*
 * Swing text document that lets through only digits and a configurable set of single-character
 * symbols. Each insert keeps the allowed characters and silently drops the rest, instead of
 * rejecting the whole string.
 */
package br.com.belsavo.abstractcomponent.utils;

import java.util.ArrayList;
import java.util.List;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class NumberWithCustomExceptionSymbolDocument extends PlainDocument {
	
	private static final long serialVersionUID = 8907886598011649630L;
	/**
	 * Entries are compared as one-character strings, so an entry longer than one character never
	 * matches.
	 */
	private final List<String> listException;

	public NumberWithCustomExceptionSymbolDocument(final List<String> listException) {
		this.listException = listException;
	}
	
	public NumberWithCustomExceptionSymbolDocument(final char ch) {
		this.listException = new ArrayList<String>();
		this.listException.add(String.valueOf(ch));
	}
	
	@Override
	public void insertString(final int offset, final String str, final AttributeSet attr) throws BadLocationException {
    	if (str != null) {
    		final StringBuilder accepted = new StringBuilder();
    		for (int i = 0; i < str.length(); i++) {
                if (Character.isDigit(str.charAt(i)) || this.isSymbolException(str.charAt(i))) {
                    accepted.append(str.charAt(i));
                }
            }
    		// The filtered text is inserted even when nothing survives; for example "12a-3" with
    		// exception '-' inserts "12-3".
    		super.insertString(offset, accepted.toString(), attr);
    	}
    }
	
	
	private boolean isSymbolException(final char ch) {
		return listException.contains(String.valueOf(ch));
	}

}
