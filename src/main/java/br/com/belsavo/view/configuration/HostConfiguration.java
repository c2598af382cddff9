package br.com.belsavo.view.configuration;

import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.abstractcomponent.utils.Accounting;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.systemconfiguration.NICConfigurationService;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.apache.log4j.Logger;

public class HostConfiguration extends ConfigurationAbstractPanel {

    private static final long serialVersionUID = 658576788901090973L;

    // Variables declaration//GEN-BEGIN:variables
    private ButtonGroup buttonGroup1;
    private JPanel jPanelHost;
    /**
     * Holds the network interface entries from the service. It is enabled only while the forced IP
     * choice is selected.
     */
    private JComboBox jcbNICs;
    private JRadioButton jrbForceHostIP;
    private JRadioButton jrbNoSpecificHost;
    private JRadioButton jrbNoSpecificHost1;
    // End of variables declaration//GEN-END:variables
    private String hostIp;
    private Logger log = Logger.getLogger(HostConfiguration.class);

    /**
     * Creates new form HostConfiguration
     * */
    public HostConfiguration() {
	initComponents();
	setNames();
    }

    @Override
    public void init() throws Exception {
	// Without server administration permission, init leaves every control disabled.
	boolean permission = SecurityAdmin.hasPermission("Server Administration Management");

	// IP
	// ------------------------------------------------------------------------------------------------
	NICConfigurationService nicService = RMIServiceFactory.getInstance().getObject(
		NICConfigurationService.class);

	// A null value from the service is treated as empty.
	String hostIP = (nicService.getNICConfiguration() == null) ? "" : nicService.getNICConfiguration();

	hostIp = hostIP;

	// The list is refilled from the service's current interfaces on every init.
	jcbNICs.setModel(new DefaultComboBoxModel<>(nicService.getNetworkInterfaces().toArray()));

	if (hostIP.isEmpty() || hostIP.equals("0.0.0.0")) {
	    jrbNoSpecificHost.setSelected(true);
	    jrbForceHostIP.setSelected(false);
	    jcbNICs.setEnabled(false);
	} else {

	    if (!hostIP.equals("auto")) {

		jrbNoSpecificHost.setSelected(false);
		jrbForceHostIP.setSelected(true);
		jcbNICs.setEnabled(true);

		// Selects the entry that equals the stored IP. If none matches, the list keeps its default
		// selection and the forced choice stays selected.
		for (int i = 0; i < jcbNICs.getModel().getSize(); i++) {
		    String n = (String) jcbNICs.getModel().getElementAt(i);
		    if (hostIP.equals(n)) {
			jcbNICs.setSelectedItem(n);
			break;
		    }
		}
		// Runs the forced choice handler to enable the list. The next line disables it again if
		// the user lacks permission.
		jrbForceHostIPActionPerformed(null);
		jcbNICs.setEnabled(permission);
	    } else {
		jrbNoSpecificHost1.setSelected(true);
	    }
	}

	jrbForceHostIP.setEnabled(permission);
	jrbNoSpecificHost.setEnabled(permission);
	jrbNoSpecificHost1.setEnabled(permission);
    }

    @Override
    public void save() throws Exception {
	// Read before the try block, but used only when the forced choice is selected.
	String ip = (String) jcbNICs.getSelectedItem();

	try {
	    NICConfigurationService nicService = RMIServiceFactory.getInstance().getObject(
		    NICConfigurationService.class);

	    hostIp = (jrbForceHostIP.isSelected()) ? ip : (jrbNoSpecificHost.isSelected()) ? "0.0.0.0" : "auto";
	    nicService.saveNICConfiguration(hostIp);

	    // After a successful save the user is told a restart is needed. The audit entry records
	    // the forced IP, or null for the other choices.
	    JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("info_restart_system"));
	    Accounting.setAuditMessage(I18N.getInstance().getMessage("op_change_ip_nic", new Object[] {
		    (jrbForceHostIP.isSelected()) ? ip : null }), 0, null
		    , I18N.getInstance().getMessage("category_server_administration"));

	} catch (Exception e) {
	    // On failure the same audit entry is written with code 3 instead of 0, and the error is
	    // then logged, shown and rethrown.
	    Accounting.setAuditMessage(I18N.getInstance().getMessage("op_change_ip_nic", new Object[] {
		    (jrbForceHostIP.isSelected()) ? ip : null }), 3, null
		    , I18N.getInstance().getMessage("category_server_administration"));
	    log.error("Error", e);
	    JOptionPaneParks.showMessageError(e.getMessage());
	    throw e;
	}

    }

    @Override
    public boolean hasChangesView() {

	if (hostIp != null && hostIp.isEmpty() && jcbNICs.isEnabled() || hostIp != null && jrbForceHostIP.isSelected()
		&& !hostIp.equals((String) jcbNICs.getSelectedItem()) || hostIp != null && !hostIp.equals("0.0.0.0")
		&& jrbNoSpecificHost.isSelected() || jrbNoSpecificHost1.isSelected() && !hostIp.equalsIgnoreCase("auto")) {
	    return true;
	}
	return false;
    }

    /** This method is called from within the constructor to
     * initialize the form. */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents

    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        jPanelHost = new JPanel();
        jrbNoSpecificHost = new JRadioButton();
        jrbForceHostIP = new JRadioButton();
        jcbNICs = new ParksJComboBox();
        jrbNoSpecificHost1 = new JRadioButton();

        setPreferredSize(new Dimension(419, 336));
        setLayout(new BorderLayout());

        jPanelHost.setBorder(BorderFactory.createTitledBorder(I18N.getInstance().getMessage("serverconf.nicconfiguration")));
        jPanelHost.setMinimumSize(new Dimension(419, 336));
        jPanelHost.setPreferredSize(new Dimension(419, 336));
        jPanelHost.setLayout(new GridBagLayout());

        // All three radios share this group, so selecting one clears the others.
        buttonGroup1.add(jrbNoSpecificHost);
        jrbNoSpecificHost.setText(I18N.getInstance().getMessage("serverconf.nospecifichost"));
        jrbNoSpecificHost.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jrbNoSpecificHostActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        jPanelHost.add(jrbNoSpecificHost, gridBagConstraints);

        buttonGroup1.add(jrbForceHostIP);
        jrbForceHostIP.setText(I18N.getInstance().getMessage("serverconf.forceip"));
        jrbForceHostIP.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jrbForceHostIPActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new Insets(5, 0, 0, 5);
        jPanelHost.add(jrbForceHostIP, gridBagConstraints);

        // The list starts disabled. Only the forced IP choice enables it.
        jcbNICs.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        jPanelHost.add(jcbNICs, gridBagConstraints);

        buttonGroup1.add(jrbNoSpecificHost1);
        // Auto is the selected choice until init runs.
        jrbNoSpecificHost1.setSelected(true);
        jrbNoSpecificHost1.setText("Auto");
        jrbNoSpecificHost1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jrbNoSpecificHost1ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        jPanelHost.add(jrbNoSpecificHost1, gridBagConstraints);

        add(jPanelHost, "Center");
    }

    // </editor-fold>

    private void jrbNoSpecificHost1ActionPerformed(ActionEvent evt) {

    }

    /**
     * Choosing no specific host disables the list. The Auto handler does not change it.
     */
    private void jrbNoSpecificHostActionPerformed(ActionEvent evt) {
	jcbNICs.setEnabled(false);
    }

    private void jrbForceHostIPActionPerformed(ActionEvent evt) {
	jcbNICs.setEnabled(true);
    }

    private void setNames() {
	jrbNoSpecificHost.setName("jrbNoSpecificHost");
	jrbForceHostIP.setName("jrbForceHostIP");
    }
}
