/*
 * A placeholder panel that shows one large label and an empty icon label, centred with a 100-pixel
 * vertical gap. The label reads "GPON" unless a message is passed in. It accepts any input,
 * ignores updates and returns null values, so it can stand in any slot that expects a panel view.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ViewException;

public class EmptyPanel extends EnxofreAbstractPanelView {

	private static final long serialVersionUID = -3202590667149090673L;

	private javax.swing.JLabel jLabel1;

	private javax.swing.JLabel jLabelIcone;

	public EmptyPanel() {
		initComponents();
	}

	/**
	 * initComponents must run first so that jLabel1 exists before the message replaces its default
	 * text.
	 */
	public EmptyPanel(String mensagem) {
		initComponents();
		jLabel1.setText(mensagem);
	}

	private void initComponents() {
		jLabel1 = new javax.swing.JLabel();
		jLabelIcone = new javax.swing.JLabel();

		setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 100));

		jLabel1.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 48));
		jLabel1.setText("GPON");

		add(jLabel1);
		add(jLabelIcone);
	}

	public void setEnabledPanel(boolean enabled) {
		this.enabledPanel = enabled;
	}

	public boolean validateUserInput() {
		return true;
	}

	public void update(Object values) throws ViewException {
	}

	public Object getValues() throws ViewException {
		return null;
	}

	public void setButtonsOnUnikeyEvent(boolean enable) {
	}

	@Override
	public void setEnableInnerButtonsPanel() {
	}
}
