package br.com.belsavo.abstractcomponent.utils;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Accepts only digits (and ',' in float mode) whose resulting value stays within the range; a
 * value with fewer digits than the minimum may stay below it while it is typed.
 */
public class LimitedNumberTextFielDocument extends PlainDocument {

	private static final long serialVersionUID = -958343719934510178L;
	private final float MAX_VALUE;
	private Float minValue;
	private boolean acceptFloat;

	public LimitedNumberTextFielDocument(int maxValue) {
		MAX_VALUE = maxValue;
	}

	public LimitedNumberTextFielDocument(int minValue, int maxValue) {
		this(maxValue);
		this.minValue = (float) minValue;
	}

	public LimitedNumberTextFielDocument(float minValue, float maxValue) {
		MAX_VALUE = maxValue;
		this.minValue = minValue;
		acceptFloat = true;
	}

	@Override
	public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {

		if (str == null)
			return;
		for (int i = 0; i < str.length(); i++) {
			if (Character.isDigit(str.charAt(i)) || (acceptFloat && str.charAt(i) == ',')) {
			} else {
				return;
			}
		}
		int currLength = getLength();
		String currText = getText(0, currLength);
		// The range check uses the text as it will be after the insertion.
		String newText = currText.substring(0, offset) + str + currText.substring(offset);
		if(acceptFloat && newText.indexOf(',') != newText.lastIndexOf(',')){
			return;
		}
		if(acceptFloat && newText.endsWith(",")){
			// Pads a trailing comma so "12," parses as 12.0.
			newText +=0;
		}
		if(acceptFloat &&newText.startsWith("00")){
			return;
		} else if(acceptFloat && newText.startsWith(",")){
			str = "0" + str;
		}
		// Allows at most two decimals: "1,25" passes, "1,255" is rejected.
		if(acceptFloat && newText.indexOf(',') >= 0 && newText.indexOf(',') < newText.length() - 3){
			return;
		}
			
		float size = Float.parseFloat(newText.replace(',', '.'));
		if (size > MAX_VALUE)
			return;
		// The minimum applies once the whole part has as many digits as the minimum, so with a
		// minimum of 10 a first "1" is taken and "15" can be typed, while "05" is refused.
		if(minValue != null && size < minValue && newText.split(",")[0].length() >= String.valueOf(minValue.intValue()).length())
			return;
		super.insertString(offset, str, attr);
	}
}
