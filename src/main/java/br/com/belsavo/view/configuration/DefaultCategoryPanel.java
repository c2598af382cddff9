/*
 * Shows whether the server's default category exists as an enable/disable radio pair and lets a
 * permitted user create or remove it. init must run first: it asks the remote CategoryService for
 * the current state, selects the matching button and stores that choice in initValue.
 * hasChangesView and save both compare the current selection against initValue. save calls the
 * service only when the two differ. On failure, save shows a message, puts the selection back to
 * initValue and rethrows.
 */
package br.com.belsavo.view.configuration;

import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.topo.CategoryService;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public class DefaultCategoryPanel extends ConfigurationAbstractPanel{

	private static final long serialVersionUID = -895694746613170645L;
	private ButtonGroup buttonGroup1;
    private JLabel jLabel1;
    private JRadioButton jrbDisable;
    private JRadioButton jrbEnable;
	/**
	 * Whether Enable was selected at the last init or successful save; it stays false until init
	 * runs.
	 */
	boolean initValue;


    public DefaultCategoryPanel() {
        initComponents();
        jrbEnable.setName("jrbEnable");
        jrbDisable.setName("jrbDisable");
    }

    
    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        jLabel1 = new JLabel();
        jrbEnable = new JRadioButton();
        jrbDisable = new JRadioButton();

        setLayout(new GridBagLayout());

        jLabel1.setText(I18N.getInstance().getMessage("serverconf.defaultcategory"));
        add(jLabel1, new GridBagConstraints());

        // Putting both buttons in buttonGroup1 makes them mutually exclusive, so exactly one is
        // selected once init has run.
        buttonGroup1.add(jrbEnable);
        jrbEnable.setText(I18N.getInstance().getMessage("generic.enable"));
		add(jrbEnable, new GridBagConstraints());

        buttonGroup1.add(jrbDisable);
        jrbDisable.setText(I18N.getInstance().getMessage("generic.disable"));
        add(jrbDisable, new GridBagConstraints());
    }
    
    
	public void init() throws Exception {
		CategoryService catSvc = RMIServiceFactory.getInstance().getObject(CategoryService.class);
		if(catSvc.isDefaultCategoryCreated()) jrbEnable.setSelected(true);
		else jrbDisable.setSelected(true);
		// With one button always selected, initValue is true exactly when the default category
		// already exists.
		initValue = jrbEnable.isSelected();
		// Without the permission, both buttons are disabled but still show the server state.
		boolean hasPermission = SecurityAdmin.hasPermission("Server Administration Management");
		jrbEnable.setEnabled(hasPermission);
		jrbDisable.setEnabled(hasPermission);
	}
	public boolean hasChangesView() {
		return !(initValue== jrbEnable.isSelected());
	}

	public void save() throws Exception {
		CategoryService catSvc = RMIServiceFactory.getInstance().getObject(CategoryService.class);
		// An unchanged selection makes no remote call at all.
		if(initValue!= jrbEnable.isSelected()){
			try {
				if(jrbEnable.isSelected()) catSvc.createDefaultCategory();
				else catSvc.removeDefaultCategory();
				// The baseline moves only after the service call returns, so a failed call keeps
				// the old value for the rollback below.
				initValue = jrbEnable.isSelected();
			} catch (BusinessRulesException e) {
				JOptionPaneParks.showMessageWarning(e.getMessage());
				// The selection is restored before rethrowing, so the view matches the server
				// again; business-rule failures show a warning, and any other failure shows an
				// error.
				if(initValue) jrbEnable.setSelected(true);
				else jrbDisable.setSelected(true);
				throw e;
			} catch (Exception e) {
				JOptionPaneParks.showMessageError(e.getMessage());
				if(initValue) jrbEnable.setSelected(true);
				else jrbDisable.setSelected(true);
				throw e;
			}
		}
	}
}
