package br.com.belsavo.view.configuration;

import javax.swing.JPanel;

public abstract class ConfigurationAbstractPanel extends JPanel
{
	private static final long serialVersionUID = 4142272232853913119L;

	public abstract void init() throws Exception;
	
	public abstract void save() throws Exception;
	
	/**
	 * By default reports no pending changes. Subclasses override this to compare their fields.
	 */
	public boolean hasChangesView() { return false; }
}
