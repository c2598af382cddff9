/*
 * Shows and edits the SNMP timeout and retry count, which are kept as server parameters. init()
 * fetches both values through the RMI service factory, keeps them as integers and fills the
 * fields. Those kept values are the baseline that hasChangesView() and save() compare the parsed
 * field text against, and that the focus listener uses to color the fields. save() writes only the
 * parameters whose value differs and moves the baseline forward after each write. Editing is
 * enabled only with the server administration permission.
 */
package br.com.belsavo.view.configuration;

import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.LimitedNumberTextFielDocument;
import br.com.belsavo.abstractcomponent.utils.LimitedTextFieldDocument;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.rmi.ServiceFactory;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * Tab definitions of SNMP preferences.
 * 
 */
public class SnmpConfiguration extends ConfigurationAbstractPanel {

    private static final long serialVersionUID = 1629529338107463635L;
    /**
     * Last loaded or saved timeout, compared against the field text; package-private, unlike
     * retry.
     */
    int timeout;
    /**
     * Last loaded or saved retry count, with the same role as timeout.
     */
    private int retry;
    private Logger log = Logger.getLogger(SnmpConfiguration.class);
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel jLabel1;
    private JLabel jLblSnmpTimeout;
    private JLabel jLblUnit;
    private JPanel jPanelSsh;
    private JTextField jTextFieldRetrySnmp;
    private JTextField jtfSnmpTimeout;

    // End of variables declaration//GEN-END:variables

    /** Creates new form SnmpConfiguration */
    public SnmpConfiguration() {

        initComponents();
        // Replacing a document drops any text the field held, so the values have to be set after
        // this, as init() does.
        jtfSnmpTimeout.setDocument(new LimitedNumberTextFielDocument(180));
        jTextFieldRetrySnmp.setDocument(new LimitedTextFieldDocument(2, true));
        jtfSnmpTimeout.setName("jtfSnmpTimeout");
        jTextFieldRetrySnmp.setName("jTextFieldRetrySnmp");
    }

    /**
     * Initialize values to component
     * 
     * @throws Exception
     */
    @Override
    public void init() throws Exception {

        ServiceFactory sf = RMIServiceFactory.getInstance();
        ServerParametersService serverConf = sf.getObject(ServerParametersService.class);
        // The stored value must parse as an int: parseInt throws NumberFormatException for a
        // non-numeric or missing value, and then the field stays unfilled and the exception leaves
        // init().
        String strTimeout = serverConf.getConfiguration("snmpTimeOut");
        timeout = Integer.parseInt((strTimeout));
        jtfSnmpTimeout.setText(strTimeout);

        String strRetry = serverConf.getConfiguration("snmpRetry");
        retry = Integer.parseInt((strRetry));
        jTextFieldRetrySnmp.setText(strRetry);

        // One permission check enables or disables both fields.
        boolean permission = SecurityAdmin.hasPermission("Server Administration Management");
        jtfSnmpTimeout.setEnabled(permission);
        jTextFieldRetrySnmp.setEnabled(permission);

        // Each init() call attaches a new listener to each field.
        jtfSnmpTimeout.addFocusListener(new MyFocusListener());
        jTextFieldRetrySnmp.addFocusListener(new MyFocusListener());
    }

    /**
     * Persist data
     * 
     * @throws Exception
     */
    @Override
    public void save() throws Exception {
        try {
            ServiceFactory sf = RMIServiceFactory.getInstance();
            ServerParametersService sysCfg = sf.getObject(ServerParametersService.class);
            // Only changed values are sent. With a baseline of 5, a field of "10" writes "10" and
            // the baseline becomes 10, while "5" sends nothing. An empty or non-numeric field
            // throws NumberFormatException, which the generic catch below reports and rethrows.
            if (timeout != Integer.parseInt(jtfSnmpTimeout.getText())) {
                sysCfg.setConfiguration("snmpTimeOut", jtfSnmpTimeout.getText());
                timeout = Integer.parseInt(jtfSnmpTimeout.getText());
            }
            // Timeout is handled before retry, so a failure here leaves a newly saved timeout with
            // its baseline already moved forward.
            if (retry != Integer.parseInt(jTextFieldRetrySnmp.getText())) {
                sysCfg.setConfiguration("snmpRetry", jTextFieldRetrySnmp.getText());
                retry = Integer.parseInt(jTextFieldRetrySnmp.getText());
            }
        } catch (BusinessRulesException e) {
            // Range violations raised by the service are shown with their own message as
            // information, then rethrown so the caller knows the save failed.
            log.info("Range error on saving SNMP Configuration: ", e);
            JOptionPaneParks.showMessageInformation(e.getMessage());
            throw e;
        } catch (Exception e) {
            // Any other failure is logged as an error and shown with a generic message before
            // being rethrown.
            log.error("Error on saving SNMP Configuration: ", e);
            JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("serverconf.save.login.error"));
            throw e;
        }
    }

    /**
     * Inform if view changed something
     * 
     * @return true for changes, false for opposite
     */
    @Override
    public boolean hasChangesView() {
        // An empty or non-numeric field makes parseInt throw NumberFormatException here instead of
        // reporting a change.
        if (timeout != Integer.parseInt(jtfSnmpTimeout.getText()))
            return true;
        if (retry != Integer.parseInt(jTextFieldRetrySnmp.getText()))
            return true;
        return false;
    }

    /**
     * Change color of input field according value changed.
     */
    class MyFocusListener implements FocusListener {

        /**
         * Gaining and losing focus both recolor the two fields, so entering or leaving either
         * field refreshes the colors of both.
         */
        @Override
        public void focusGained(FocusEvent e) {
            setForegroundTextField();
        }

        @Override
        public void focusLost(FocusEvent e) {
            setForegroundTextField();
        }
    }

    /**
     * Red marks a value that differs from the last loaded or saved one, or an empty field. Black
     * marks a value that matches it.
     */
    private void setForegroundTextField() {
        // Colors are refreshed only on focus changes; save() and init() do not call this, so a
        // color can lag a baseline change until the next focus event.
        if (differs(timeout, jtfSnmpTimeout))
            jtfSnmpTimeout.setForeground(Color.RED);
        else
            jtfSnmpTimeout.setForeground(Color.BLACK);

        if (differs(retry, jTextFieldRetrySnmp))
            jTextFieldRetrySnmp.setForeground(Color.RED);
        else
            jTextFieldRetrySnmp.setForeground(Color.BLACK);
    }

    /**
     * Two GridBagLayout rows: the timeout label, field and seconds label in row 0, and the retry
     * label and field in row 1.
     */
    private void initComponents() {
        jPanelSsh = new JPanel();
        jtfSnmpTimeout = new JTextField();
        jLblUnit = new ParksJLabel();
        jLabel1 = new ParksJLabel();
        jTextFieldRetrySnmp = new JTextField();
        jLblSnmpTimeout = new ParksJLabel();

        setLayout(new java.awt.BorderLayout());

        // The title is the literal "SNMP" rather than an I18N message, unlike the labels below.
        jPanelSsh.setBorder(BorderFactory.createTitledBorder("SNMP"));
        jPanelSsh.setMinimumSize(new java.awt.Dimension(419, 336));
        jPanelSsh.setPreferredSize(new java.awt.Dimension(419, 336));
        jPanelSsh.setLayout(new java.awt.GridBagLayout());

        // GridBagLayout adds ipadx 25 to this 50 pixel preferred width, so each field is laid out
        // about 75 pixels wide and stretches horizontally with its column.
        jtfSnmpTimeout.setPreferredSize(new java.awt.Dimension(50, 20));
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 25;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
        jPanelSsh.add(jtfSnmpTimeout, gridBagConstraints);

        jLblUnit.setText(I18N.getInstance().getMessage("unit.seconds"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 5);
        jPanelSsh.add(jLblUnit, gridBagConstraints);

        jLabel1.setText(I18N.getInstance().getMessage("serverconf.retry") + ":");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 5);
        jPanelSsh.add(jLabel1, gridBagConstraints);

        jTextFieldRetrySnmp.setPreferredSize(new java.awt.Dimension(50, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 25;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
        jPanelSsh.add(jTextFieldRetrySnmp, gridBagConstraints);

        jLblSnmpTimeout.setText(I18N.getInstance().getMessage("serverconf.snmptimeout") + ":");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 5);
        jPanelSsh.add(jLblSnmpTimeout, gridBagConstraints);

        add(jPanelSsh, java.awt.BorderLayout.CENTER);
    }
}
