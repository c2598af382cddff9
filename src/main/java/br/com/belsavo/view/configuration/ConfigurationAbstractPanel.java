package br.com.belsavo.view.configuration;

import javax.swing.JPanel;
import javax.swing.JTextField;

public abstract class ConfigurationAbstractPanel extends JPanel
{
	private static final long serialVersionUID = 4142272232853913119L;

	public abstract void init() throws Exception;
	
	public abstract void save() throws Exception;
	
	/**
	 * By default reports no pending changes. Subclasses override this to compare their fields.
	 */
	public boolean hasChangesView() { return false; }

	/**
	 * True when the field's text is not the saved number, so also when it is empty or not a number.
	 */
	protected static boolean differs(int saved, JTextField field) {
		try {
			return saved != Integer.parseInt(field.getText());
		} catch (NumberFormatException e) {
			return true;
		}
	}
}
