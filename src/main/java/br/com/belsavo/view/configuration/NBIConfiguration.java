/*
 * Shows the NBI server settings in a Swing form: heartbeat and keep-alive switches, each with an
 * interval in minutes, plus the server port. init fetches the settings over RMI through NBIService
 * and fills the widgets. It also keeps each value as a string snapshot. hasChangesView compares
 * the widgets against those snapshots. save validates the form, sends the values, refreshes the
 * snapshots and then offers to restart the NBI server. The service field is assigned by init and
 * by the details button, and save and restartServer use it without fetching it, so init must run
 * before save.
 */
package br.com.belsavo.view.configuration;

import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.LimitedNumberTextFielDocument;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.nbi.NBIService;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.rmi.ServiceFactory;
import br.com.belsavo.service.util.vo.KeyValue;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * <p>
 * Aba de configuracao do NBI.
 * </p>
 */
public class NBIConfiguration extends ConfigurationAbstractPanel {
    private static final long serialVersionUID = -9021106491019227746L;
    private Logger log = Logger.getLogger(NBIConfiguration.class);
    /**
     * String snapshots of the server values, compared with the widgets in save and hasChangesView.
     * Booleans are held as "true" or "false". A key absent on the server is held as the text
     * "null", which never equals a checkbox state, so that flag then always counts as changed.
     */
    private String heartbeatEnable;
    private String keepliveEnable;
    private String heartbeatInterval;
    private String keepaliveInterval;
    private String portServer;
    /**
     * Shared RMI proxy for the NBI service, reassigned on each init and each details-button click.
     */
    private NBIService service;
    private JButton jButtonConnectionStatus;
    private JCheckBox jCheckBoxHeartBeat;
    private JCheckBox jCheckBoxKeepLive;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JTextField jTextFieldHeartBeatInterval;
    private JTextField jTextFieldKeepLiveInterval;
    private JTextField jTextFieldPortServer;

    /**
     * Creates new form NBIConfiguration
     */
    public NBIConfiguration() {
        // Must come first, because the enabling calls below need the widgets that initComponents
        // creates.
        initComponents();

        // The checkboxes, the interval and port fields and the details button depend on this
        // permission.
        boolean permission = SecurityAdmin.hasPermission("Server Administration Management");
        jCheckBoxHeartBeat.setEnabled(permission);
        jCheckBoxKeepLive.setEnabled(permission);
        jTextFieldHeartBeatInterval.setEnabled(permission);
        jTextFieldKeepLiveInterval.setEnabled(permission);
        jTextFieldPortServer.setEnabled(permission);
        jButtonConnectionStatus.setEnabled(permission);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        jPanel1 = new JPanel();
        jCheckBoxHeartBeat = new JCheckBox();
        jTextFieldHeartBeatInterval = new JTextField();
        jTextFieldHeartBeatInterval.setDocument(new LimitedNumberTextFielDocument(0, 60));
        jCheckBoxKeepLive = new JCheckBox();
        jTextFieldKeepLiveInterval = new JTextField();
        jTextFieldKeepLiveInterval.setDocument(new LimitedNumberTextFielDocument(0, 60));
        jTextFieldPortServer = new JTextField();
        jTextFieldPortServer.setDocument(new LimitedNumberTextFielDocument(0, 99999));
        jLabel3 = new ParksJLabel();
        jLabel4 = new ParksJLabel();
        jLabel2 = new ParksJLabel();
        jLabel5 = new ParksJLabel();
        jLabel6 = new ParksJLabel();
        jButtonConnectionStatus = new JButton();
        jLabel1 = new ParksJLabel();
        jLabel7 = new ParksJLabel();

        // The same 419 by 336 size is used for the preferred, minimum and maximum sizes, so the
        // titled panel keeps that size wherever the layout honours these limits.
        setPreferredSize(new Dimension(419, 336));
        setLayout(new BorderLayout());

        jPanel1.setBorder(BorderFactory.createTitledBorder("NBI"));
        jPanel1.setMaximumSize(new Dimension(419, 336));
        jPanel1.setMinimumSize(new Dimension(419, 336));
        jPanel1.setPreferredSize(new Dimension(419, 336));
        jPanel1.setLayout(new GridBagLayout());

        // Both switches start selected. init replaces these states with the server values.
        jCheckBoxHeartBeat.setSelected(true);
        jCheckBoxHeartBeat.setText("Enable");
        // A ChangeListener on a JCheckBox fires on any button-model change, such as rollover or
        // press, not only on selection. The handler may therefore run many times, but it reads
        // only isSelected, so repeated runs give the same result.
        jCheckBoxHeartBeat.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jCheckBoxHeartBeatStateChanged(evt);
            }
        });

        // Grid plan: rows 0, 2, 4 and 6 hold heartbeat, keep-alive, port and the details button.
        // Column 0 holds the row labels, column 2 the checkboxes and the port field, column 3 the
        // interval labels, column 4 the interval fields and column 5 the minutes units.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        jPanel1.add(jCheckBoxHeartBeat, gridBagConstraints);

        jTextFieldHeartBeatInterval.setColumns(2);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // ipadx adds 53 pixels to the field's minimum width, because setColumns(2) alone would
        // leave it very narrow.
        gridBagConstraints.ipadx = 53;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 15, 0, 0);
        jPanel1.add(jTextFieldHeartBeatInterval, gridBagConstraints);

        jCheckBoxKeepLive.setSelected(true);
        jCheckBoxKeepLive.setText("Enable");
        jCheckBoxKeepLive.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jCheckBoxKeepLiveStateChanged(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(10, 10, 0, 0);
        jPanel1.add(jCheckBoxKeepLive, gridBagConstraints);

        jTextFieldKeepLiveInterval.setColumns(2);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 53;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(10, 15, 0, 0);
        jPanel1.add(jTextFieldKeepLiveInterval, gridBagConstraints);

        jTextFieldPortServer.setColumns(2);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 53;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(10, 15, 0, 0);
        jPanel1.add(jTextFieldPortServer, gridBagConstraints);

        // Every label text comes from I18N with ": " appended, except the two minutes units
        // further down.
        jLabel3.setText(I18N.getInstance().getMessage("nbi.keepalive") + ": ");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(10, 0, 0, 0);
        jPanel1.add(jLabel3, gridBagConstraints);

        jLabel4.setText(I18N.getInstance().getMessage("nbi.portserver") + ": ");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(10, 0, 0, 0);
        jPanel1.add(jLabel4, gridBagConstraints);

        jLabel2.setText(I18N.getInstance().getMessage("nbi.heartbeat") + ": ");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel1.add(jLabel2, gridBagConstraints);

        jLabel5.setText(I18N.getInstance().getMessage("nbi.interval") + ": ");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        jPanel1.add(jLabel5, gridBagConstraints);

        jLabel6.setText(I18N.getInstance().getMessage("nbi.interval") + ": ");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(10, 10, 0, 0);
        jPanel1.add(jLabel6, gridBagConstraints);

        jButtonConnectionStatus.setText(I18N.getInstance().getMessage("nbi.connection.details"));
        jButtonConnectionStatus.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonConnectionStatusActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(15, 0, 0, 0);
        jPanel1.add(jButtonConnectionStatus, gridBagConstraints);

        jLabel1.setText(I18N.getInstance().getMessage("unit.minutes"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        jPanel1.add(jLabel1, gridBagConstraints);

        jLabel7.setText(I18N.getInstance().getMessage("unit.minutes"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(10, 5, 0, 0);
        jPanel1.add(jLabel7, gridBagConstraints);

        add(jPanel1, BorderLayout.CENTER);
    }

    /**
     * Shows whatever getInformationsConnections returns in an information dialog, using a freshly
     * fetched service.
     */
    private void jButtonConnectionStatusActionPerformed(ActionEvent evt) {
        try {
            // Fetches the proxy again instead of reusing the field, so the button works even if
            // init has not run, and it replaces the shared field.
            ServiceFactory sf = RMIServiceFactory.getInstance();
            service = sf.getObject(NBIService.class);
            JOptionPaneParks.showMessageDialog(service.getInformationsConnections(), "Information", JOptionPane.INFORMATION_MESSAGE);
            log.debug("Show connection status");
        } catch (Exception e) {
            // Failures are only logged. The user sees no dialog when the details cannot be
            // fetched.
            log.error("Error to show connection status: " + e);
        }
    }

    /**
     * Unchecking forces the interval to "0" and locks it, and checking unlocks it without
     * restoring the old value. For example, an interval of 15 becomes 0, and re-checking leaves 0,
     * which validation then rejects as below 1.
     */
    private void jCheckBoxHeartBeatStateChanged(ChangeEvent evt) {

        if (jCheckBoxHeartBeat.isSelected()) {
            jTextFieldHeartBeatInterval.setEditable(true);
        } else {
            // The "0" is later sent to the server as the interval. Validation skips it because the
            // switch is off.
            jTextFieldHeartBeatInterval.setText("0");
            jTextFieldHeartBeatInterval.setEditable(false);
        }
    }

    /**
     * Same rule as the heartbeat handler, applied to the keep-alive switch and its interval field.
     */
    private void jCheckBoxKeepLiveStateChanged(ChangeEvent evt) {
        if (jCheckBoxKeepLive.isSelected()) {
            jTextFieldKeepLiveInterval.setEditable(true);
        } else {
            jTextFieldKeepLiveInterval.setText("0");
            jTextFieldKeepLiveInterval.setEditable(false);
        }
    }

    /**
     * Carrega a configuracao atual do servidor NBI.
     */
    @Override
    public void init() throws Exception {
        // Reads the settings as key/value pairs and turns them into Properties so they can be
        // looked up by key name.
        ServiceFactory sf = RMIServiceFactory.getInstance();
        service = sf.getObject(NBIService.class);
        List<KeyValue<String, String>> keysvalues = service.getConfigurationNBIServer();
        Properties nbis = KeyValue.toProperties(keysvalues);

        // Order matters: setSelected can fire the change listener, which writes "0" into the
        // interval field. The interval texts set below then overwrite it with the server value.
        // Only the exact text "true" selects the box.
        jCheckBoxHeartBeat.setSelected("true".equals(String.valueOf(nbis.get("nbiHeartbeatEnable"))));
        jCheckBoxKeepLive.setSelected("true".equals(String.valueOf(nbis.get("nbiKeepAliveEnable"))));
        // String.valueOf on a missing key yields the text "null", which then appears in the field.
        jTextFieldHeartBeatInterval.setText(String.valueOf(nbis.get("nbiHeartbeatInterval")));
        jTextFieldKeepLiveInterval.setText(String.valueOf(nbis.get("nbiKeepAliveInterval")));
        jTextFieldPortServer.setText(String.valueOf(nbis.get("nbiPortServer")));

        // Snapshots are taken from the same Properties, so right after init hasChangesView returns
        // false, as long as the widgets keep the text they were given.
        heartbeatEnable = String.valueOf(nbis.get("nbiHeartbeatEnable"));
        keepliveEnable = String.valueOf(nbis.get("nbiKeepAliveEnable"));
        heartbeatInterval = String.valueOf(nbis.get("nbiHeartbeatInterval"));
        keepaliveInterval = String.valueOf(nbis.get("nbiKeepAliveInterval"));
        portServer = String.valueOf(nbis.get("nbiPortServer"));

    }

    @Override
    public void save() throws Exception {
        try {
            // Runs first, so invalid input throws a ViewException before anything is sent to the
            // server.
            validateAbaNBI();
            Properties props = new Properties();
            // The keys match those read in init, and the checkboxes are written as "true" or
            // "false".
            props.put("nbiHeartbeatEnable", jCheckBoxHeartBeat.isSelected() ? "true" : "false");
            props.put("nbiHeartbeatInterval", jTextFieldHeartBeatInterval.getText());
            props.put("nbiKeepAliveInterval", jTextFieldKeepLiveInterval.getText());
            props.put("nbiKeepAliveEnable", jCheckBoxKeepLive.isSelected() ? "true" : "false");
            props.put("nbiPortServer", jTextFieldPortServer.getText());
            // If this call throws, the snapshot updates below are skipped, so hasChangesView still
            // reports the unsaved changes.
            service.saveConfigurationNBIServer(props);

            // Gera Log
            if (!heartbeatEnable.equals(jCheckBoxHeartBeat.isSelected() ? "true" : "false")) {
                heartbeatEnable = jCheckBoxHeartBeat.isSelected() ? "true" : "false";
                log.debug("Alterado heartbeat no NBI : " + jCheckBoxHeartBeat.isSelected());
            }
            if (!jTextFieldHeartBeatInterval.getText().equals(heartbeatInterval)) {
                heartbeatInterval = jTextFieldHeartBeatInterval.getText();
                log.debug("Alterado heartbeat interval no NBI : " + jTextFieldHeartBeatInterval.getText());
            }
            if (!keepliveEnable.equals(jCheckBoxKeepLive.isSelected() ? "true" : "false")) {
                keepliveEnable = jCheckBoxKeepLive.isSelected() ? "true" : "false";
                log.debug("Alterado keeplive no NBI : " + jCheckBoxKeepLive.isSelected());
            }
            if (!jTextFieldKeepLiveInterval.getText().equals(keepaliveInterval)) {
                keepaliveInterval = jTextFieldKeepLiveInterval.getText();
                log.debug("Alterado keeplive interval no NBI : " + jTextFieldKeepLiveInterval.getText());
            }
            if (!jTextFieldPortServer.getText().equals(portServer)) {
                portServer = jTextFieldPortServer.getText();
                log.debug("Alterado port interval no NBI : " + jTextFieldPortServer.getText());
            }

            // Offered only after a successful send, and its own failures do not reach the catch
            // below.
            restartServer();
        } catch (Exception ex) {
            log.error("Error save NBI Configuration", ex);
            // Validation messages are shown as information. Any other failure gets the generic NBI
            // save error. In both cases the exception is rethrown to the caller.
            if (ex instanceof ViewException) {
                JOptionPaneParks.showMessageDialog(ex.getMessage(), "Information", JOptionPane.INFORMATION_MESSAGE);
            } else {
                JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("serverconf.save.nbi.error"));
            }
            throw ex;
        }
    }

    /**
     * Restarts only when the confirmation dialog returns true.
     */
    private void restartServer() {
        if (JOptionPaneParks.showOptionDialog(I18N.getInstance().getMessage("nbi.message.confirm.restart"), I18N.getInstance().getMessage("continue"))) {

            try {
                service.restartNBIServer();
            } catch (Exception e) {
                // A failed restart is logged and swallowed, so save still completes normally.
                log.error("Error restart NBI Configuration", e);
            }
        }
    }

    /**
     * Diz se o panel modificou alguma informacao.
     */
    @Override
    public boolean hasChangesView() {
        // Returns true at the first field that differs from its snapshot, in the order heartbeat
        // flag, heartbeat interval, keep-alive flag, keep-alive interval, port.
        if (!heartbeatEnable.equals(jCheckBoxHeartBeat.isSelected() ? "true" : "false")) {
            return (true);
        }
        if (!jTextFieldHeartBeatInterval.getText().equals(heartbeatInterval)) {
            return (true);
        }
        if (!keepliveEnable.equals(jCheckBoxKeepLive.isSelected() ? "true" : "false")) {
            return (true);
        }
        if (!jTextFieldKeepLiveInterval.getText().equals(keepaliveInterval)) {
            return (true);
        }
        if (!jTextFieldPortServer.getText().equals(portServer)) {
            return (true);
        }
        return (false);
    }

    /**
     * Collects every problem as a newline-ended line and throws one ViewException holding them
     * all. For example, both switches on with intervals "0" and a rejected port gives three lines.
     */
    private void validateAbaNBI() throws ViewException {
        StringBuilder mensagem = new StringBuilder();
        if (jCheckBoxHeartBeat.isSelected() && jTextFieldHeartBeatInterval.getText().isEmpty()) {
            mensagem.append(I18N.getInstance().getMessage("nbi.heartbeatInterval.empty")).append("\n");
        }
        // isNumber is checked before parseInt, so text it rejects never reaches the parse.
        if (jCheckBoxHeartBeat.isSelected() && InterfaceUtils.isNumber(jTextFieldHeartBeatInterval.getText()) && Integer.parseInt(jTextFieldHeartBeatInterval.getText()) < 1) {
            mensagem.append(I18N.getInstance().getMessage("nbi.heartbeatInterval.invalid")).append("\n");
        }
        if (jCheckBoxKeepLive.isSelected() && jTextFieldKeepLiveInterval.getText().isEmpty()) {
            mensagem.append(I18N.getInstance().getMessage("nbi.keepaliveInterval.empty")).append("\n");
        }
        if (jCheckBoxKeepLive.isSelected() && InterfaceUtils.isNumber(jTextFieldKeepLiveInterval.getText()) && Integer.parseInt(jTextFieldKeepLiveInterval.getText()) < 1) {
            mensagem.append(I18N.getInstance().getMessage("nbi.keepaliveInterval.invalid")).append("\n");
        }
        // The port is checked whatever the switch states are.
        if (!InterfaceUtils.isValidPort(jTextFieldPortServer.getText())) {
            mensagem.append(I18N.getInstance().getMessage("field_port_invalid")).append("\n");
        }
        if (mensagem.length() != 0) {
            throw new ViewException(mensagem.toString());
        }
    }
}
