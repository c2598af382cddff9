package br.com.belsavo.abstractcomponent.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** A number field limited to a range, typed into one key at a time. */
class LimitedNumberTextFielDocumentTest {

	@Test
	void numberAboveATwoDigitMinimumIsTypedDigitByDigit() throws Exception {
		JTextField field = new JTextField();
		field.setDocument(new LimitedNumberTextFielDocument(10, 99));
		SwingUtilities.invokeAndWait(() -> {
			field.replaceSelection("1");
			field.replaceSelection("5");
		});
		assertEquals("15", field.getText());
	}
}
