/*
 * Swing panel that shows and edits whether an equipment's SSH and Telnet services are on or off,
 * plus its Telnet user, password and port. The constructor builds the widgets, fetches the
 * equipment's configuration over RMI by IP and selects the matching combo items. The public update
 * refetches and refills everything, and getValues packs the current widget state into a new
 * configuration object. The last fetched configuration is kept as a baseline: each combo's action
 * listener compares its selection against it and paints the combo red when they differ. The combos
 * are editable only when enabled and the class-wide permission flag is true.
 */
package br.com.belsavo.ComponentsGraphics;

import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.generalequipmentconfiguration.GeneralEquipmentConfigurationService;
import br.com.belsavo.service.neconfiguration.generalequipmentconfiguration.vo.EquipmentConfiguration;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * View Class of SecurityServices MVC
 * 
 */
public class SecurityServicesView extends AbstractModelView {

    private static final long serialVersionUID = 3563735236313966804L;

    /**
     * Item order encodes the service code as selected index + 1: "on" at index 0 means "1" and
     * "off" at index 1 means "2". The messages are resolved once, when each instance is created.
     */
    private String[] valuesService = { I18N.getInstance().getMessage("on"),
            I18N.getInstance().getMessage("off") };

    private static Logger log = Logger.getLogger(SecurityServicesView.class);

    /**
     * Baseline for the colour checks in the combo listeners, which parse its SSH and Telnet
     * strings. It must be non-null before any combo fires an action event, because those handlers
     * dereference it.
     */
    private EquipmentConfiguration equipmentConfiguration;

    private String ip;

    /**
     * Static and final, so the permission is checked once when the class loads and is shared by
     * every instance. A later change in permissions is not seen by this view.
     */
    private static final boolean CONFIGURE_PERMISSION = SecurityAdmin.hasPermission("Configure OLT Services");

    /**
     * Creates new form SecurityServicesView
     * 
     * @param ip
     *            {@link String}
     */
    public SecurityServicesView(String ip) {
        // Must run before the service calls below, because update(int, int) fills and selects
        // combos that initComponents creates.
        initComponents();
        this.ip = ip;

        GeneralEquipmentConfigurationService configurationService = RMIServiceFactory
                .getInstance().getObject(GeneralEquipmentConfigurationService.class);
        try {
            // Assigned before update runs, because adding items and setting the selection fire the
            // combo listeners, which read this baseline.
            equipmentConfiguration = configurationService.getEquipmentConfiguration(ip);
            // The stored codes are used directly as indices minus one. For example, SSH "1" and
            // Telnet "2" select "on" and "off". This differs from the public update, which maps
            // anything other than "1" to "off".
            update(Integer.parseInt(equipmentConfiguration.getSSH()),
                    Integer.parseInt(equipmentConfiguration.getTelnet()));
        } catch (ConfigurationException e) {
            // Only ConfigurationException is caught. The combos then stay without items and the
            // baseline stays null.
            log.error("Error", e);
        }

    }

    private javax.swing.JComboBox jComboBoxSshServer;
    private javax.swing.JComboBox jComboBoxTelnetServer;
    private javax.swing.JLabel jLabelSSHSErver;
    private javax.swing.JLabel jLabelSSHSErver1;
    private javax.swing.JLabel jLabelTelnetServer;
    private javax.swing.JLabel jLabelTelnetServer1;
    private javax.swing.JPanel jPanel1;

    private javax.swing.JPanel jPanel2;
    /**
     * Built as a JPasswordField in initComponents. getValues reads it through getText.
     */
    private javax.swing.JTextField jtfPass;
    private javax.swing.JTextField jtfUser;
    /**
     * Shows "23" from initComponents until update overwrites it with the stored port.
     */
    private JTextField jtfPort;

    // End of variables declaration//GEN-END:variables

    private void initComponents() {// GEN-BEGIN:initComponents
        jPanel1 = new javax.swing.JPanel();
        jLabelTelnetServer = new ParksJLabel();
        jComboBoxTelnetServer = new ParksJComboBox();
        jLabelSSHSErver = new ParksJLabel();
        jComboBoxSshServer = new ParksJComboBox();
        jPanel2 = new javax.swing.JPanel();
        jLabelTelnetServer1 = new ParksJLabel("Telnet user");
        jtfUser = new javax.swing.JTextField();
        jLabelSSHSErver1 = new ParksJLabel("Telnet password");
        jtfPass = new javax.swing.JPasswordField();
        jPanel1.setBorder(BorderFactory.createEtchedBorder());

        jLabelTelnetServer.setText(I18N.getInstance().getMessage("telnet_server") + ":");

        // Each selection change, including ones made in code by setSelectedIndex, runs the colour
        // check against the baseline.
        jComboBoxTelnetServer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxTelnetServerActionPerformed(evt);
            }
        });

        jLabelSSHSErver.setText(I18N.getInstance().getMessage("ssh_server") + ":");

        jComboBoxSshServer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxSshServerActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Labels are fixed at 100 px with an 18 px gap. The Telnet combo is fixed at 90 px, while
        // the SSH combo may stretch.
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(
                javax.swing.GroupLayout.Alignment.LEADING).addGroup(
                jPanel1Layout.createSequentialGroup().addContainerGap().addGroup(
                        jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false).addGroup(
                                jPanel1Layout.createSequentialGroup().addComponent(jLabelTelnetServer,
                                        javax.swing.GroupLayout.PREFERRED_SIZE, 100,
                                        javax.swing.GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(
                                        jComboBoxTelnetServer, javax.swing.GroupLayout.PREFERRED_SIZE, 90,
                                        javax.swing.GroupLayout.PREFERRED_SIZE)).addGroup(
                                jPanel1Layout.createSequentialGroup().addComponent(jLabelSSHSErver,
                                        javax.swing.GroupLayout.PREFERRED_SIZE, 100,
                                        javax.swing.GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(
                                        jComboBoxSshServer, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))));
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(
                javax.swing.GroupLayout.Alignment.LEADING).addGroup(
                jPanel1Layout.createSequentialGroup().addGap(18, 18, 18).addGroup(
                        jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(
                                jLabelTelnetServer, javax.swing.GroupLayout.PREFERRED_SIZE, 20,
                                javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(
                                jComboBoxTelnetServer, javax.swing.GroupLayout.PREFERRED_SIZE, 20,
                                javax.swing.GroupLayout.PREFERRED_SIZE)).addGap(10, 10, 10).addGroup(
                        jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(
                                jComboBoxSshServer, javax.swing.GroupLayout.PREFERRED_SIZE, 20,
                                javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(jLabelSSHSErver,
                                javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))));

        jPanel2.setBorder(BorderFactory.createEtchedBorder());

        // The text given to the constructor is replaced on the next line, so the label shows
        // "Telnet port".
        ParksJLabel prksjlblTelnetPort = new ParksJLabel("Telnet password");
        prksjlblTelnetPort.setText("Telnet port");

        jtfPort = new JTextField();
        jtfPort.setText("23");
        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        // The user and password rows mirror the server panel above: 100 px labels, an 18 px gap, a
        // 90 px user field and a stretchable password field. The port row sits below them with the
        // same widths.
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(
                        jPanel2Layout
                                .createSequentialGroup()
                                .addContainerGap()
                                .addGroup(
                                        jPanel2Layout
                                                .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                .addGroup(
                                                        jPanel2Layout
                                                                .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING,
                                                                        false)
                                                                .addGroup(
                                                                        jPanel2Layout
                                                                                .createSequentialGroup()
                                                                                .addComponent(jLabelTelnetServer1,
                                                                                        javax.swing.GroupLayout.PREFERRED_SIZE,
                                                                                        100,
                                                                                        javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                                .addGap(18)
                                                                                .addComponent(
                                                                                        jtfUser,
                                                                                        javax.swing.GroupLayout.PREFERRED_SIZE,
                                                                                        90,
                                                                                        javax.swing.GroupLayout.PREFERRED_SIZE))
                                                                .addGroup(
                                                                        jPanel2Layout
                                                                                .createSequentialGroup()
                                                                                .addComponent(jLabelSSHSErver1,
                                                                                        javax.swing.GroupLayout.PREFERRED_SIZE,
                                                                                        100,
                                                                                        javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                                .addGap(18)
                                                                                .addComponent(
                                                                                        jtfPass,
                                                                                        0,
                                                                                        javax.swing.GroupLayout.DEFAULT_SIZE,
                                                                                        Short.MAX_VALUE)))
                                                .addGroup(
                                                        jPanel2Layout
                                                                .createSequentialGroup()
                                                                .addComponent(prksjlblTelnetPort,
                                                                        javax.swing.GroupLayout.PREFERRED_SIZE, 100,
                                                                        javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                .addGap(18)
                                                                .addComponent(jtfPort,
                                                                        javax.swing.GroupLayout.PREFERRED_SIZE, 90,
                                                                        javax.swing.GroupLayout.PREFERRED_SIZE))).addContainerGap(
                                javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(
                        jPanel2Layout
                                .createSequentialGroup()
                                .addGap(18)
                                .addGroup(
                                        jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                .addComponent(jLabelTelnetServer1, javax.swing.GroupLayout.PREFERRED_SIZE,
                                                        20, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addComponent(jtfUser, javax.swing.GroupLayout.PREFERRED_SIZE, 20,
                                                        javax.swing.GroupLayout.PREFERRED_SIZE)).addGap(10)
                                .addGroup(
                                        jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                .addComponent(jtfPass, javax.swing.GroupLayout.PREFERRED_SIZE, 20,
                                                        javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addComponent(jLabelSSHSErver1, javax.swing.GroupLayout.PREFERRED_SIZE,
                                                        20, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 9, Short.MAX_VALUE)
                                .addGroup(
                                        jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                                .addComponent(prksjlblTelnetPort, javax.swing.GroupLayout.PREFERRED_SIZE,
                                                        20, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addComponent(jtfPort, javax.swing.GroupLayout.PREFERRED_SIZE,
                                                        javax.swing.GroupLayout.DEFAULT_SIZE,
                                                        javax.swing.GroupLayout.PREFERRED_SIZE)).addContainerGap()));
        jPanel2.setLayout(jPanel2Layout);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // jPanel1 is fixed at 231 px wide, while jPanel2 starts at zero width and may grow. A 209
        // px gap follows on the right.
        layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
                layout.createSequentialGroup().addContainerGap().addGroup(
                        layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING).addComponent(
                                jPanel2, javax.swing.GroupLayout.Alignment.LEADING, 0,
                                0, Short.MAX_VALUE).addComponent(jPanel1,
                                javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 231,
                                javax.swing.GroupLayout.PREFERRED_SIZE)).addGap(209)));
        // The panels sit 48 px from the top. jPanel1 is fixed at 83 px tall and jPanel2 takes its
        // preferred height.
        layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
                layout.createSequentialGroup().addGap(48).addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE,
                        83, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(
                        javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(jPanel2,
                        javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
                        javax.swing.GroupLayout.PREFERRED_SIZE).addContainerGap(51, Short.MAX_VALUE)));
    }// GEN-END:initComponents

    private void jtfPassActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void jtfUserActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Compares the selection against the baseline code. For example, with a baseline Telnet of
     * "1", picking "off" (index 1) gives 2 ≠ 1, so the text turns red; picking "on" again gives 1
     * = 1 and turns it black.
     */
    private void jComboBoxTelnetServerActionPerformed(java.awt.event.ActionEvent evt) {
        if (jComboBoxTelnetServer.getSelectedIndex() + 1 == Integer.parseInt(equipmentConfiguration.getTelnet())) {
            jComboBoxTelnetServer.setForeground(Color.BLACK);
        } else {
            jComboBoxTelnetServer.setForeground(Color.RED);
        }
    }

    /**
     * Same check as the Telnet combo, but against the baseline SSH code.
     */
    private void jComboBoxSshServerActionPerformed(java.awt.event.ActionEvent evt) {
        if (jComboBoxSshServer.getSelectedIndex() + 1 == Integer.parseInt(equipmentConfiguration.getSSH())) {
            jComboBoxSshServer.setForeground(Color.BLACK);
        } else {
            jComboBoxSshServer.setForeground(Color.RED);
        }
    }

    /**
     * The argument is ignored. Data is always refetched from the service for the current ip, and a
     * ConfigurationException is logged rather than turned into a ViewException.
     */
    public void update(Object values) throws ViewException {
        log.debug("update");
        GeneralEquipmentConfigurationService configurationService = RMIServiceFactory
                .getInstance().getObject(GeneralEquipmentConfigurationService.class);
        try {
            EquipmentConfiguration equipmentConfiguration = configurationService.getEquipmentConfiguration(ip);
            // Replaces the baseline before the selections below fire the listeners, so those
            // listeners compare against the fresh values.
            this.equipmentConfiguration = equipmentConfiguration;
            // Items are added only when the combos are empty. This covers the case where the
            // constructor's fetch failed, and stops the two labels from being appended again to
            // combos that already hold them.
            if (jComboBoxSshServer.getItemCount() == 0) {
                loadCombo();
                setEnabledCombos(true);
            }
            // Only the exact string "1" selects "on". Any other value, including null, selects
            // "off".
            if ("1".equals(equipmentConfiguration.getSSH())) {
                jComboBoxSshServer.setSelectedIndex(0);
            } else {
                jComboBoxSshServer.setSelectedIndex(1);
            }

            if ("1".equals(equipmentConfiguration.getTelnet())) {
                jComboBoxTelnetServer.setSelectedIndex(0);
            } else {
                jComboBoxTelnetServer.setSelectedIndex(1);
            }

            // Overwrites all three text fields, including the port default of "23", with the
            // stored values.
            jtfPass.setText(equipmentConfiguration.getTelnetPass());
            jtfUser.setText(equipmentConfiguration.getTelnetUser());
            jtfPort.setText(equipmentConfiguration.getTelnetPort());

            // Resets both combos to black so a freshly loaded view shows no pending changes. This
            // matters when a stored code is neither "1" nor "2", where the listeners above would
            // have painted red.
            refreshAllFieldsForegroundView();

        } catch (ConfigurationException e) {
            log.error(e.getMessage(), e);
        }
    }

    /**
     * Builds a new object holding only the five fields read from the widgets, rather than changing
     * the baseline. Codes follow index + 1: "on" gives "1", "off" gives "2", and no selection
     * (index -1) gives "0".
     */
    public Object getValues() throws ViewException {
        log.debug("getValues");
        EquipmentConfiguration equipmentConfiguration = new EquipmentConfiguration();
        equipmentConfiguration.setSSH(Integer.toString((jComboBoxSshServer.getSelectedIndex() + 1)));
        equipmentConfiguration.setTelnet(Integer.toString((jComboBoxTelnetServer.getSelectedIndex() + 1)));
        equipmentConfiguration.setTelnetPass(jtfPass.getText());
        equipmentConfiguration.setTelnetUser(jtfUser.getText());
        equipmentConfiguration.setTelnetPort(jtfPort.getText());
        return equipmentConfiguration;
    }

    /**
     * Appends items unconditionally, so it expects empty combos; a second call would list each
     * label twice. A code of n selects index n - 1.
     */
    private void update(int ssh, int telnet) {

        loadCombo();
        jComboBoxSshServer.setSelectedIndex(ssh - 1);
        jComboBoxTelnetServer.setSelectedIndex(telnet - 1);

        // Reinstalls each combo's UI delegate from the current look and feel after the items and
        // selection are set.
        jComboBoxSshServer.updateUI();
        jComboBoxTelnetServer.updateUI();

        // Combos become editable only if CONFIGURE_PERMISSION is also true.
        setEnabledCombos(true);
    }

    /**
     * Adds each label to both combos in the same order, so one index means the same service state
     * in either combo.
     */
    private void loadCombo() {
        for (String st : valuesService) {
            jComboBoxSshServer.addItem(st);
            jComboBoxTelnetServer.addItem(st);
        }
    }

    /**
     * Colours are set directly here without reading the baseline, unlike the listener checks.
     */
    private void refreshAllFieldsForegroundView() {
        jComboBoxSshServer.setForeground(Color.BLACK);
        jComboBoxTelnetServer.setForeground(Color.BLACK);
    }

    @Override
    public void setButtonsOnUnikeyEvent(boolean enable) {

    }

    /**
     * Enable or disable the service combos, subject to the configure permission
     * 
     * @param enabled
     *            {@link boolean}
     */
    public void setEnabledCombos(boolean enabled) {
        // The permission flag gates both combos. Passing true has no effect without the
        // permission, while false always disables them.
        jComboBoxSshServer.setEnabled(enabled && CONFIGURE_PERMISSION);
        jComboBoxTelnetServer.setEnabled(enabled && CONFIGURE_PERMISSION);
    }

    /**
     * Get the Equipment Configuration
     * 
     * @return {@link EquipmentConfiguration}
     */
    public EquipmentConfiguration getEquipmentConfiguration() {
        // Returns the baseline from the last fetch or the last setter call, not what the user has
        // edited. getValues returns the edited state.
        return equipmentConfiguration;
    }

    /**
     * Set the Equipment Configuration
     * 
     * @param equipmentConfiguration
     *            {@link EquipmentConfiguration}
     */
    public void setEquipmentConfiguration(EquipmentConfiguration equipmentConfiguration) {
        // Only replaces the baseline. Colours are re-evaluated against it at the next combo action
        // event, not at once.
        this.equipmentConfiguration = equipmentConfiguration;
    }

    /**
     * Get the Ip address for the field
     * 
     * @return {@link String}
     */
    public String getIp() {
        // The address used by update(Object) on each refetch.
        return ip;
    }

    /**
     * Set the Ip address for the field
     * 
     * @param ip
     *            {@link String}
     */
    public void setIp(String ip) {
        // Does not refetch; the new address takes effect on the next call to update(Object).
        this.ip = ip;
    }

}
