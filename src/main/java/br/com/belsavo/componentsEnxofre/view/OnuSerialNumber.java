/*
 * A small panel with an internationalised label and a 14-column text field; callers read the
 * trimmed text and use the focus helpers to point the user at the field.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.internationalization.I18N;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * One serial number row of AddOnuView: a label and the field where the ONU serial number
 * (4 vendor letters and 8 hex digits) is typed.
 */
public class OnuSerialNumber extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * 14 columns sets only the preferred width, not a length limit.
	 */
	private JTextField jtfSerial = new JTextField(14);

	public OnuSerialNumber() {
		setLayout(new BorderLayout(10, 0));
		ParksJLabel label = new ParksJLabel();
		label.setText(I18N.getInstance().getMessage("configonu.serialnumber") + ":");
		add(label, BorderLayout.WEST);
		add(jtfSerial, BorderLayout.CENTER);
	}

	/** The typed serial number, without surrounding blanks. */
	public String getSerial() {
		return jtfSerial.getText().trim();
	}

	public void requestFocusOnSerialField() {
		jtfSerial.requestFocusInWindow();
	}

	/** Selects the serial number, so a rejected one is shown and typed over. */
	public void selectedText() {
		// Focus is requested first so the selection shows in the focused field.
		jtfSerial.requestFocusInWindow();
		jtfSerial.selectAll();
	}
}
