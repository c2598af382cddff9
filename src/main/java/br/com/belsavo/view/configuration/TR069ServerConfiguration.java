/*
 * Lets an administrator view and edit the TR-069 ACS database connection settings and switch the
 * feature on or off. The constructor builds the Swing form and looks up the TR069Service remote
 * object. init then loads a TR069Credential from that service into the four text fields and the
 * Enable/Disable pair, and keeps that object as the baseline that hasChangesView compares the form
 * against. save builds a fresh credential from the form, makes it the new baseline and sends it to
 * the service. The test button saves first and then asks the service to test what it stored, so a
 * successful save means the test uses the values on screen.
 */
package br.com.belsavo.view.configuration;

import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.neconfiguration.tr069.TR069Credential;
import br.com.belsavo.service.neconfiguration.tr069.TR069Service;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import org.apache.log4j.Logger;

public class TR069ServerConfiguration extends ConfigurationAbstractPanel {

    /**
     * Baseline set by init or by save; it stays null until one of them runs, so hasChangesView
     * needs one of those calls first.
     */
    private TR069Credential credentials;
    /**
     * Remote service looked up once in the constructor; every load, save and test goes through it.
     */
    private TR069Service trDb;
    private Logger log = Logger.getLogger(FTPConfiguration.class);
    private javax.swing.JButton jbTest;
    private javax.swing.JPanel jPanelFtp;
    /**
     * The four labels sit in rows 1 to 4 of column 0 and read user, password, server and port, in
     * that order; each text field shares a row with its label.
     */
    private javax.swing.JLabel jlFTPNICs;
    private javax.swing.JLabel jlFTPPassword;
    private javax.swing.JLabel jlFTPPort;
    private javax.swing.JLabel jlFTPUsername;
    /**
     * This field is read from and written to the credential's ACS-DB user value, and sits on row 1
     * beside the "ACS-DB User" label.
     */
    private javax.swing.JTextField jtfAcsUrl;
    private javax.swing.JTextField jtfdbPort;
    private javax.swing.JTextField jtfAcsPass;
    private javax.swing.JTextField jtfacsDbServer;
    private javax.swing.JLabel lblEnableTr;
    private GridBagConstraints gbc_jtfAcsUrl;
    private GridBagConstraints gbc_jtfAcsPass;
    private GridBagConstraints gbc_jtfacsDbServer;
    private GridBagConstraints gbc_jtfdbPort;
    private GridBagConstraints gbc_jbTest;
    private JRadioButton jrdbtnEnable;
    private JRadioButton jrdbtnDisable;

    /**
     * Components are built before the service lookup, and nothing is loaded here; the fields stay
     * empty until init runs.
     */
    public TR069ServerConfiguration() {
        initComponents();
        trDb = RMIServiceFactory.getInstance().getObject(
                TR069Service.class);
    }

    /**
     * The Enable/Disable buttons follow the "Server Administration Management" right, while the
     * text fields and test button follow the stored enabled flag. A user without the right
     * therefore sees greyed fields whenever TR-069 is stored as off, and cannot turn it on.
     */
    @Override
    public void init() throws Exception {
        credentials = trDb.getCredentials();
        jtfacsDbServer.setText(credentials.getAcsDBserver());
        jtfAcsPass.setText(credentials.getAcsDBPass());
        jtfAcsUrl.setText(credentials.getAcsDBuser());
        jtfdbPort.setText(credentials.getAcsDBport());
        boolean permission = SecurityAdmin.hasPermission("Server Administration Management");
        jrdbtnEnable.setEnabled(permission);
        jrdbtnDisable.setEnabled(permission);
        boolean edit = credentials.isEnable(); 
        jtfacsDbServer.setEnabled(edit);
        jtfAcsPass.setEnabled(edit);
        jtfAcsUrl.setEnabled(edit);
        jtfdbPort.setEnabled(edit);
        jbTest.setEnabled(edit);
        // Only Enable is set here; when the stored flag is false, Disable keeps the selection it
        // was given in initComponents.
        jrdbtnEnable.setSelected(edit);
    }

    /**
     * The new credential becomes the baseline as soon as it is built, so after a successful save
     * hasChangesView reports no change until the form is edited again.
     */
    @Override
    public void save() throws Exception {
        credentials = new TR069Credential();
        credentials.setAcsDBserver(jtfacsDbServer.getText());
        credentials.setAcsDBport(jtfdbPort.getText());
        credentials.setAcsDBuser(jtfAcsUrl.getText());
        credentials.setAcsDBPass(jtfAcsPass.getText());
        // The flag is stored as an integer: 1 when Enable is selected, 0 otherwise.
        credentials.setEnable(jrdbtnEnable.isSelected() ? 1 : 0);
        try {
            trDb.saveCredentials(credentials);
        } catch (Exception e) {
            log.error("Error on saving TR069 credentials: ", e);
            JOptionPaneParks.showMessageError(e.getMessage(), e);
            throw e;
        }

    }

    /**
     * Compares each field with the baseline by string equality, and the Enable selection with the
     * stored flag; any one difference is enough. If a baseline value is null, equals returns
     * false, so that field counts as changed.
     */
    @Override
    public boolean hasChangesView() {
        boolean hasChange = false;
        if (!jtfacsDbServer.getText().equals(credentials.getAcsDBserver())) {
            hasChange = true;
        }
        if (!jtfAcsPass.getText().equals(credentials.getAcsDBPass())) {
            hasChange = true;
        }
        if (!jtfAcsUrl.getText().equals(credentials.getAcsDBuser())) {
            hasChange = true;
        }
        if (!jtfdbPort.getText().equals(credentials.getAcsDBport())) {
            hasChange = true;
        }
        
        if(jrdbtnEnable.isSelected() != credentials.isEnable()){
            hasChange = true;
        }
        
        return hasChange;
    }

    private void initComponents() {
        jPanelFtp = new javax.swing.JPanel();
        jlFTPNICs = new javax.swing.JLabel();
        jlFTPPort = new javax.swing.JLabel();
        jlFTPUsername = new javax.swing.JLabel();
        jlFTPPassword = new javax.swing.JLabel();
        jtfAcsPass = new javax.swing.JTextField();
        jtfacsDbServer = new javax.swing.JTextField();
        jtfdbPort = new javax.swing.JTextField();
        jbTest = new javax.swing.JButton();
        jtfAcsUrl = new javax.swing.JTextField();

        setPreferredSize(new java.awt.Dimension(419, 336));
        setRequestFocusEnabled(false);
        setLayout(new java.awt.BorderLayout());

        jPanelFtp.setBorder(javax.swing.BorderFactory.createTitledBorder("TR-069 Server"));
        jPanelFtp.setMinimumSize(new java.awt.Dimension(419, 336));
        jPanelFtp.setPreferredSize(new java.awt.Dimension(419, 336));
        jPanelFtp.setLayout(new java.awt.GridBagLayout());
        
        lblEnableTr = new JLabel();
        lblEnableTr.setText("TR-069 status");
        
        // The status label and both radio buttons share row 0. The two buttons occupy the same
        // cell at column 1, with Enable anchored west and Disable anchored east.
        GridBagConstraints gbc_lblEnableTr = new GridBagConstraints();
        gbc_lblEnableTr.fill = GridBagConstraints.HORIZONTAL;
        gbc_lblEnableTr.insets = new Insets(5, 0, 5, 5);
        gbc_lblEnableTr.gridx = 0;
        gbc_lblEnableTr.gridy = 0;
        jPanelFtp.add(this.lblEnableTr, gbc_lblEnableTr);
        
        jrdbtnEnable = new JRadioButton("Enable"); 
        // Both buttons' listeners pass the state of Enable, so choosing Enable turns the fields
        // and test button on and choosing Disable turns them off.
        jrdbtnEnable.addActionListener(new ActionListener(){
                    public void actionPerformed(ActionEvent e){
                        setFieldsEnable(jrdbtnEnable.isSelected());
            }
        });
        // The group makes the two buttons mutually exclusive. It already exists here because field
        // initializers run before the constructor body, whatever their position in the class.
        buttonGroup.add(jrdbtnEnable);
        GridBagConstraints gbc_jrdbtnEnable = new GridBagConstraints();
        gbc_jrdbtnEnable.anchor = GridBagConstraints.WEST;
        gbc_jrdbtnEnable.insets = new Insets(0, 0, 5, 5);
        gbc_jrdbtnEnable.gridx = 1;
        gbc_jrdbtnEnable.gridy = 0;
        jPanelFtp.add(jrdbtnEnable, gbc_jrdbtnEnable);
        
        jrdbtnDisable = new JRadioButton("Disable"); 
        jrdbtnDisable.addActionListener(new ActionListener(){
                    public void actionPerformed(ActionEvent e){
                        setFieldsEnable(jrdbtnEnable.isSelected());
            }
        });
        // Disable is the default selection until init applies the stored flag.
        jrdbtnDisable.setSelected(true);
        buttonGroup.add(jrdbtnDisable);
        GridBagConstraints gbc_jrdbtnDisable = new GridBagConstraints();
        gbc_jrdbtnDisable.anchor = GridBagConstraints.EAST;
        gbc_jrdbtnDisable.insets = new Insets(0, 0, 5, 0);
        gbc_jrdbtnDisable.gridx = 1;
        gbc_jrdbtnDisable.gridy = 0;
        jPanelFtp.add(jrdbtnDisable, gbc_jrdbtnDisable);
        
        

        jlFTPNICs.setText("ACS-DB User");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 5);
        jPanelFtp.add(this.jlFTPNICs, gridBagConstraints);

        jlFTPPort.setText("ACS-DB Password");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 5);
        jPanelFtp.add(this.jlFTPPort, gridBagConstraints);

        jlFTPUsername.setText("ACS-DB Server");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 5);
        jPanelFtp.add(this.jlFTPUsername, gridBagConstraints);

        jlFTPPassword.setText("ACS-DB Port");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 5);
        jPanelFtp.add(this.jlFTPPassword, gridBagConstraints);

        // Text fields go in column 1 on the same rows as their labels and fill horizontally, so
        // they stretch with the column.
        jtfAcsPass.setPreferredSize(new java.awt.Dimension(133, 20));
        gbc_jtfAcsPass = new java.awt.GridBagConstraints();
        gbc_jtfAcsPass.gridx = 1;
        gbc_jtfAcsPass.gridy = 2;
        gbc_jtfAcsPass.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gbc_jtfAcsPass.anchor = java.awt.GridBagConstraints.EAST;
        gbc_jtfAcsPass.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanelFtp.add(this.jtfAcsPass, gbc_jtfAcsPass);

        jtfacsDbServer.setMinimumSize(new java.awt.Dimension(133, 20));
        gbc_jtfacsDbServer = new java.awt.GridBagConstraints();
        gbc_jtfacsDbServer.gridx = 1;
        gbc_jtfacsDbServer.gridy = 3;
        gbc_jtfacsDbServer.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gbc_jtfacsDbServer.anchor = java.awt.GridBagConstraints.EAST;
        gbc_jtfacsDbServer.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanelFtp.add(this.jtfacsDbServer, gbc_jtfacsDbServer);

        jtfdbPort.setMinimumSize(new java.awt.Dimension(133, 20));
        gbc_jtfdbPort = new java.awt.GridBagConstraints();
        gbc_jtfdbPort.gridx = 1;
        gbc_jtfdbPort.gridy = 4;
        gbc_jtfdbPort.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gbc_jtfdbPort.anchor = java.awt.GridBagConstraints.EAST;
        gbc_jtfdbPort.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanelFtp.add(this.jtfdbPort, gbc_jtfdbPort);

        // The test button sits alone in row 5 under the fields; its caption comes from the I18N
        // bundle, while the labels use fixed English text.
        jbTest.setText(I18N.getInstance().getMessage("ftp.testing"));
        jbTest.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBTestFTPConnectionActionPerformed(evt);
            }
        });
        gbc_jbTest = new java.awt.GridBagConstraints();
        gbc_jbTest.gridx = 1;
        gbc_jbTest.gridy = 5;
        gbc_jbTest.insets = new java.awt.Insets(5, 5, 0, 5);
        jPanelFtp.add(this.jbTest, gbc_jbTest);

        jtfAcsUrl.setPreferredSize(new java.awt.Dimension(133, 20));
        gbc_jtfAcsUrl = new java.awt.GridBagConstraints();
        gbc_jtfAcsUrl.gridx = 1;
        gbc_jtfAcsUrl.gridy = 1;
        gbc_jtfAcsUrl.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gbc_jtfAcsUrl.anchor = java.awt.GridBagConstraints.EAST;
        gbc_jtfAcsUrl.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanelFtp.add(this.jtfAcsUrl, gbc_jtfAcsUrl);

        add(jPanelFtp, java.awt.BorderLayout.CENTER);
    }
    /**
     * Switches the four text fields and the test button together; the radio buttons are left alone
     * so the user can switch back.
     */
    protected void setFieldsEnable(boolean selected) {
        jtfacsDbServer.setEnabled(selected);
        jtfAcsPass.setEnabled(selected);
        jtfAcsUrl.setEnabled(selected);
        jtfdbPort.setEnabled(selected);
        jbTest.setEnabled(selected);
    }

    /**
     * Saves first so the service tests the values on screen; a failed save is logged and shown,
     * but the test still runs against whatever the service already holds. A true result shows the
     * success text and a false result or a BusinessRulesException shows the failure text, both as
     * warning dialogs; other exceptions are not caught here.
     */
    private void jBTestFTPConnectionActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            save();
        } catch (Exception e) {
            log.error("Error on saving TR069 credentials: ", e);
            JOptionPaneParks.showMessageError(e.getMessage(), e);
        }
        try {
            if (this.trDb.testCredentials()) {
                JOptionPaneParks.showMessageWarning(I18N.getInstance()
                        .getMessage("success"));
            } else {
                JOptionPaneParks.showMessageWarning(I18N.getInstance()
                        .getMessage("failure"));
            }
        } catch (BusinessRulesException e) {
            JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage(
                    "failure"));
        }
    }

    private void jcbFTPNICsActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private final ButtonGroup buttonGroup = new ButtonGroup();
}
