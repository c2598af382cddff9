/*
 * Shows and edits the PPPoE profile bound to each IPv4 host of one GPON ONU, reached through the
 * remote GPON ONU service. init fetches all profiles and hosts, links each profile to the host
 * whose profile index matches it in a map keyed by host physical port number, and then fills the
 * host combo. Each change of selection redraws the form from that map. apply runs from the Apply
 * button or from save, works on a background thread, and creates, updates or removes the selected
 * host's profile, depending on whether a profile is shown and whether PPPoE Enable is checked. The
 * redraw, the change check and apply all share the field that holds the shown profile, so init
 * must run before the form is edited.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.PppoeStatusEnum;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnu;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnuIpv4Host;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnuPppoeConfig;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class ConfigOnuPppoeConfigPanel extends OnuAbstractPanel {
    private static final long serialVersionUID = 1796836212916289245L;

    private GPONOnu onuSerial;

    /**
     * Slot, port and ONU id are copied from the GPONOnu at construction; together with ip they
     * address every service call.
     */
    private final int slot;

    private final int port;

    private final int onuID;

    private final String ip;

    private GPONOnuService onuSvc;

    private static final Logger log = Logger.getLogger(ConfigOnuPppoeConfigPanel.class);

    /**
     * Every PPPoE profile from the last fetch; updateList replaces the whole list.
     */
    private List<GPONOnuPppoeConfig> list;
    private List<GPONOnuIpv4Host> listIpHost;

    /**
     * Profiles keyed by the physical port number of the host that references them. Only matched
     * profiles get an entry, and when a key repeats, the last match wins.
     */
    private Map<Integer, GPONOnuPppoeConfig> mapHostPppoe;
    /**
     * Profile shown in the form. Null means the selected host has none, which sends the next apply
     * down the create path.
     */
    private GPONOnuPppoeConfig pppoeConfig;
    /**
     * Host last read from the combo by refreshFields or apply.
     */
    private GPONOnuIpv4Host iphost;

    private JTextField tfUsername;
    private JTextField tfPass;
    private JButton btnApply;
    private JButton btnRefresh;
    private ParksJLabel lblmac;
    private JTextField tfStatus;
    private JSeparator separator;
    private JComboBox jcbAuthType;
    private ParksJLabel prksjlblUserType;
    private ParksJLabel prksjlblName;
    private JTextField tfDuration;
    private JCheckBox chbNAT;
    private ParksJLabel prksjlblInterface;
    private JComboBox jcbIpHost;
    private ParksJLabel prksjlblPppoeEnable;
    private JCheckBox chbPppoeEnable;
    private ParksJLabel prksjlblNatEnable;


    /**
     * Stores the ONU's coordinates and looks up the service but loads no data, so the form stays
     * empty until init runs.
     */
    public ConfigOnuPppoeConfigPanel(GPONOnu onu) {
        this.slot = onu.getSlot();
        this.port = onu.getPort();
        this.onuID = onu.getId();
        this.ip = onu.getIpNE();
        list = new ArrayList<GPONOnuPppoeConfig>();
        listIpHost = new ArrayList<GPONOnuIpv4Host>();
        mapHostPppoe = new HashMap<Integer, GPONOnuPppoeConfig>();
        this.onuSvc = RMIServiceFactory.getInstance().getObject(GPONOnuService.class);
        initComponents();
    }

    @Override
    public void save() throws Exception {
        // apply only starts a worker thread, so save returns before the remote calls finish. Their
        // errors are shown in dialogs rather than thrown from here.
        apply();
    }

    /**
     * Reads the selected IP host from the combo. With no selection the form is cleared. It only
     * redraws from the cached map and makes no remote call.
     */
    private void refreshFields() {
        iphost = (GPONOnuIpv4Host)jcbIpHost.getSelectedItem();
        if (iphost != null && mapHostPppoe.containsKey(iphost.getPhysicalportno())){
            pppoeConfig = mapHostPppoe.get(iphost.getPhysicalportno());
            // The duration is shown as its plain numeric value through string concatenation.
            tfDuration.setText(pppoeConfig.getOnlineDuration()+"");
            tfPass.setText(pppoeConfig.getPassword());
            tfUsername.setText(pppoeConfig.getUsername());
            // The stored auth type is used as the combo index: 0 auto, 1 chap, 2 pap. A value
            // outside 0..2 makes setSelectedIndex throw IllegalArgumentException.
            jcbAuthType.setSelectedIndex(pppoeConfig.getAuthType());
            chbNAT.setSelected(pppoeConfig.getNatEnable() == 1);
            // The status number is used as an ordinal of PppoeStatusEnum, so a value past the last
            // constant throws ArrayIndexOutOfBoundsException.
            PppoeStatusEnum enu = PppoeStatusEnum.values()[pppoeConfig.getStatus()];
            tfStatus.setText(enu.name());
            // Checked only while this host still points at the profile's index.
            chbPppoeEnable.setSelected(iphost.getOnuIpHostOnuPppoeProfIndex() == pppoeConfig.getIndex());
        }else{
            tfDuration.setText("");
            tfPass.setText("");
            tfUsername.setText("");
            jcbAuthType.setSelectedIndex(0);
            chbNAT.setSelected(false);
            chbPppoeEnable.setSelected(false);
            tfStatus.setText(PppoeStatusEnum.UNCONFIGURED.name());
            // Clearing the current profile here is what makes the next apply create a profile
            // instead of updating one.
            pppoeConfig = null;
        }

    }

    @Override
    public void init() throws Exception {
        // The lists and the map must be loaded before the combo is filled and the form is drawn
        // from them.
        updateList(false);
        // With no hosts the combo keeps its empty model, so refreshFields finds no selection and
        // shows the cleared form.
        if (!listIpHost.isEmpty()){
            jcbIpHost.setModel(new DefaultComboBoxModel(listIpHost.toArray()));
        }
        refreshFields();
    }

    private void updateList(boolean b) {
        try {
            list = onuSvc.getPppoe(ip, slot + "", port + "", onuID + "");
            if (!list.isEmpty()){
                // Takes the first profile as current; when init follows with refreshFields, that
                // value is replaced by the selected host's profile or by null.
                pppoeConfig = list.get(0);
            }
            listIpHost = onuSvc.getIpv4Hosts(ip, slot, port, onuID);
            // Cleared before relinking, so a host whose profile has disappeared loses its entry
            // instead of keeping a stale one.
            mapHostPppoe.clear();
            // Link each PPPoE profile to the IP host that references it
            for (GPONOnuIpv4Host host: listIpHost)
                for (GPONOnuPppoeConfig pppoe: list)
                    if (pppoe.getIndex() == host.getOnuIpHostOnuPppoeProfIndex()){
                        // Example: a host with physical port 1 that references profile index 3
                        // gives profile 3 an ipHostIndex of 1 and the map entry 1 → profile 3. A
                        // host whose index matches no profile gets no entry and shows as
                        // UNCONFIGURED.
                        pppoe.setIpHostIndex(host.getPhysicalportno());
                        mapHostPppoe.put(host.getPhysicalportno(),pppoe);
                    }
        } catch (ConfigurationException e) {
            // A failure is logged and shown as a warning instead of being rethrown. Fields
            // assigned before the failing call keep their new values, and the rest keep their old
            // ones.
            log.error(e, e);
            JOptionPaneParks.showMessageWarning(e.getMessage());
        }
    }

    /**
     * Reports a change only when a profile is shown and a non-empty field differs from it, ignoring
     * case. Empty fields never count as a change.
     */
    @Override
    public boolean hasChangesView() {
        boolean hasChanges = false;
        if (pppoeConfig != null) {
            // Auth type, NAT and PPPoE Enable are not compared, so changing only those reports no
            // change.
            if (!this.tfUsername.getText().isEmpty() && !this.tfUsername.getText().equalsIgnoreCase(pppoeConfig.getUsername()))
                hasChanges = true;
            if (!this.tfPass.getText().isEmpty() && !this.tfPass.getText().equalsIgnoreCase(pppoeConfig.getPassword()))
                hasChanges = true;
        }
        return hasChanges;
    }

    private void initComponents() {

        setMinimumSize(new Dimension(850, 300));
        setLayout(new BorderLayout());

        JPanel lblDhcp = new JPanel();
        add(lblDhcp, BorderLayout.CENTER);
        lblDhcp.setBorder(new TitledBorder(null, "PPPoE Configuration", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        GridBagLayout gbl_lblDhcp = new GridBagLayout();
        gbl_lblDhcp.columnWidths = new int[] {20, 20, 50};
        // Rows with height 0 stay empty. Row 14 is the only row with weight, so it takes the spare
        // height and keeps the buttons in row 15 at the bottom.
        gbl_lblDhcp.rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 26, 57};
        gbl_lblDhcp.columnWeights = new double[] {1.0, 1.0, 1.0};
        gbl_lblDhcp.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0};
        lblDhcp.setLayout(gbl_lblDhcp);

        prksjlblInterface = new ParksJLabel("IP Host Index");
        prksjlblInterface.setText("Interface");
        prksjlblInterface.setHorizontalAlignment(SwingConstants.LEFT);
        GridBagConstraints gbc_prksjlblInterface = new GridBagConstraints();
        gbc_prksjlblInterface.anchor = GridBagConstraints.EAST;
        gbc_prksjlblInterface.insets = new Insets(0, 0, 5, 5);
        gbc_prksjlblInterface.gridx = 0;
        gbc_prksjlblInterface.gridy = 2;
        lblDhcp.add(prksjlblInterface, gbc_prksjlblInterface);

        jcbIpHost = new JComboBox();
        // Every change of selection in the host combo redraws the form from the cached map.
        jcbIpHost.addActionListener (new ActionListener () {
            public void actionPerformed(ActionEvent e) {
                loadForm();
            }
        });
        GridBagConstraints gbc_jcbIpHost = new GridBagConstraints();
        gbc_jcbIpHost.insets = new Insets(0, 0, 5, 5);
        gbc_jcbIpHost.fill = GridBagConstraints.HORIZONTAL;
        gbc_jcbIpHost.gridx = 1;
        gbc_jcbIpHost.gridy = 2;
        lblDhcp.add(jcbIpHost, gbc_jcbIpHost);

        prksjlblPppoeEnable = new ParksJLabel("IP Host Index");
        prksjlblPppoeEnable.setText("PPPoE Enable");
        prksjlblPppoeEnable.setHorizontalAlignment(SwingConstants.LEFT);
        GridBagConstraints gbc_prksjlblPppoeEnable = new GridBagConstraints();
        gbc_prksjlblPppoeEnable.anchor = GridBagConstraints.EAST;
        gbc_prksjlblPppoeEnable.insets = new Insets(0, 0, 5, 5);
        gbc_prksjlblPppoeEnable.gridx = 0;
        gbc_prksjlblPppoeEnable.gridy = 3;
        lblDhcp.add(prksjlblPppoeEnable, gbc_prksjlblPppoeEnable);

        this.chbPppoeEnable = new JCheckBox("");
        GridBagConstraints gbc_chbPppoeEnable = new GridBagConstraints();
        gbc_chbPppoeEnable.anchor = GridBagConstraints.WEST;
        gbc_chbPppoeEnable.insets = new Insets(0, 0, 5, 5);
        gbc_chbPppoeEnable.gridx = 1;
        gbc_chbPppoeEnable.gridy = 3;
        lblDhcp.add(this.chbPppoeEnable, gbc_chbPppoeEnable);

        lblmac = new ParksJLabel("IP Host Index");
        lblmac.setText("Status");
        lblmac.setHorizontalAlignment(SwingConstants.LEFT);
        GridBagConstraints gbc_lblmac = new GridBagConstraints();
        gbc_lblmac.anchor = GridBagConstraints.EAST;
        gbc_lblmac.insets = new Insets(0, 0, 5, 5);
        gbc_lblmac.gridx = 0;
        gbc_lblmac.gridy = 4;
        lblDhcp.add(lblmac, gbc_lblmac);

        tfStatus = new JTextField();
        // Status and duration are display only. They are disabled, and apply never reads them.
        tfStatus.setEnabled(false);
        tfStatus.setName("OnuConfigBasicInfoIp");
        tfStatus.setColumns(10);
        GridBagConstraints gbc_tfStatus = new GridBagConstraints();
        gbc_tfStatus.insets = new Insets(0, 0, 5, 5);
        gbc_tfStatus.fill = GridBagConstraints.HORIZONTAL;
        gbc_tfStatus.gridx = 1;
        gbc_tfStatus.gridy = 4;
        lblDhcp.add(tfStatus, gbc_tfStatus);
        
        prksjlblUserType = new ParksJLabel("IP Host Index");
        prksjlblUserType.setText("Online Duration");
        prksjlblUserType.setHorizontalAlignment(SwingConstants.LEFT);
        GridBagConstraints gbc_prksjlblUserType = new GridBagConstraints();
        gbc_prksjlblUserType.insets = new Insets(0, 0, 5, 5);
        gbc_prksjlblUserType.anchor = GridBagConstraints.EAST;
        gbc_prksjlblUserType.gridx = 0;
        gbc_prksjlblUserType.gridy = 5;
        lblDhcp.add(prksjlblUserType, gbc_prksjlblUserType);

        tfDuration = new JTextField();
        tfDuration.setEnabled(false);
        tfDuration.setName("OnuConfigBasicInfoIp");
        tfDuration.setColumns(10);
        GridBagConstraints gbc_tfDuration = new GridBagConstraints();
        gbc_tfDuration.insets = new Insets(0, 0, 5, 5);
        gbc_tfDuration.fill = GridBagConstraints.HORIZONTAL;
        gbc_tfDuration.gridx = 1;
        gbc_tfDuration.gridy = 5;
        lblDhcp.add(tfDuration, gbc_tfDuration);

        separator = new JSeparator();
        GridBagConstraints gbc_separator = new GridBagConstraints();
        gbc_separator.fill = GridBagConstraints.HORIZONTAL;
        gbc_separator.gridwidth = 3;
        gbc_separator.insets = new Insets(0, 0, 5, 0);
        gbc_separator.gridx = 0;
        gbc_separator.gridy = 6;
        lblDhcp.add(separator, gbc_separator);

        prksjlblName = new ParksJLabel("IP Host Index");
        prksjlblName.setText("Auth Type");
        prksjlblName.setHorizontalAlignment(SwingConstants.LEFT);
        GridBagConstraints gbc_prksjlblName = new GridBagConstraints();
        gbc_prksjlblName.anchor = GridBagConstraints.EAST;
        gbc_prksjlblName.insets = new Insets(0, 0, 5, 5);
        gbc_prksjlblName.gridx = 0;
        gbc_prksjlblName.gridy = 8;
        lblDhcp.add(prksjlblName, gbc_prksjlblName);

        jcbAuthType = new JComboBox();
        // The item order sets the auth type numbers that refreshFields selects and apply stores.
        jcbAuthType.setModel(new DefaultComboBoxModel(new String[] {"auto", "chap", "pap"}));
        GridBagConstraints gbc_jcbAuthType = new GridBagConstraints();
        gbc_jcbAuthType.insets = new Insets(0, 0, 5, 5);
        gbc_jcbAuthType.fill = GridBagConstraints.HORIZONTAL;
        gbc_jcbAuthType.gridx = 1;
        gbc_jcbAuthType.gridy = 8;
        lblDhcp.add(jcbAuthType, gbc_jcbAuthType);

        JLabel lblIpv = new ParksJLabel("IP Address");
        lblIpv.setText("Username");
        lblIpv.setHorizontalAlignment(SwingConstants.LEFT);
        GridBagConstraints gbclblIpv = new GridBagConstraints();
        gbclblIpv.anchor = GridBagConstraints.EAST;
        gbclblIpv.insets = new Insets(0, 0, 5, 5);
        gbclblIpv.gridx = 0;
        gbclblIpv.gridy = 9;
        lblDhcp.add(lblIpv, gbclblIpv);

        tfUsername = new JTextField();
        GridBagConstraints gbc_tfUsername = new GridBagConstraints();
        gbc_tfUsername.insets = new Insets(0, 0, 5, 5);
        gbc_tfUsername.fill = GridBagConstraints.HORIZONTAL;
        gbc_tfUsername.gridx = 1;
        gbc_tfUsername.gridy = 9;
        lblDhcp.add(tfUsername, gbc_tfUsername);
        tfUsername.setColumns(10);

        JLabel lblmask = new ParksJLabel("Prefix Length");
        lblmask.setText("Password");
        GridBagConstraints gbc_lblmask = new GridBagConstraints();
        gbc_lblmask.anchor = GridBagConstraints.EAST;
        gbc_lblmask.insets = new Insets(0, 0, 5, 5);
        gbc_lblmask.gridx = 0;
        gbc_lblmask.gridy = 10;
        lblDhcp.add(lblmask, gbc_lblmask);

        tfPass = new JTextField();
        tfPass.setMaximumSize(new Dimension(10, 20));
        GridBagConstraints gbc_tfPass = new GridBagConstraints();
        gbc_tfPass.fill = GridBagConstraints.HORIZONTAL;
        gbc_tfPass.insets = new Insets(0, 0, 5, 5);
        gbc_tfPass.gridx = 1;
        gbc_tfPass.gridy = 10;
        lblDhcp.add(tfPass, gbc_tfPass);
        tfPass.setColumns(10);

        prksjlblNatEnable = new ParksJLabel("IP Host Index");
        prksjlblNatEnable.setText("NAT Enable");
        prksjlblNatEnable.setHorizontalAlignment(SwingConstants.LEFT);
        GridBagConstraints gbc_prksjlblNatEnable = new GridBagConstraints();
        gbc_prksjlblNatEnable.anchor = GridBagConstraints.EAST;
        gbc_prksjlblNatEnable.insets = new Insets(0, 0, 5, 5);
        gbc_prksjlblNatEnable.gridx = 0;
        gbc_prksjlblNatEnable.gridy = 11;
        lblDhcp.add(prksjlblNatEnable, gbc_prksjlblNatEnable);

        this.chbNAT = new JCheckBox("");
        // This default never survives init, because refreshFields sets the box from the profile or
        // unchecks it.
        chbNAT.setSelected(true);
        GridBagConstraints gbc_chbNAT = new GridBagConstraints();
        gbc_chbNAT.anchor = GridBagConstraints.WEST;
        gbc_chbNAT.insets = new Insets(0, 0, 5, 5);
        gbc_chbNAT.gridx = 1;
        gbc_chbNAT.gridy = 11;
        lblDhcp.add(this.chbNAT, gbc_chbNAT);

        JPanel panelButtons = new JPanel();
        FlowLayout flPanelButtons = (FlowLayout) panelButtons.getLayout();
        flPanelButtons.setAlignOnBaseline(true);
        flPanelButtons.setAlignment(FlowLayout.RIGHT);
        GridBagConstraints gbcpanelButtons = new GridBagConstraints();
        gbcpanelButtons.insets = new Insets(0, 0, 20, 0);
        gbcpanelButtons.anchor = GridBagConstraints.WEST;
        gbcpanelButtons.gridwidth = 3;
        gbcpanelButtons.fill = GridBagConstraints.VERTICAL;
        gbcpanelButtons.gridx = 0;
        gbcpanelButtons.gridy = 15;
        lblDhcp.add(panelButtons, gbcpanelButtons);

        btnApply = new ParksJButton(I18N.getInstance().getMessage("apply"));
        panelButtons.add(btnApply);

        btnRefresh = new ParksJButton(I18N.getInstance().getMessage("refresh"));
        panelButtons.add(btnRefresh);

        btnApply.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event){
                apply();
            }

        });

        // Redraws from the cache only, so changes made on the device elsewhere appear only after
        // init runs again.
        btnRefresh.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event){
                refreshFields();
            }

        });
    }

    /**
     * Called on each host combo selection change.
     */
    protected void loadForm() {
        refreshFields();        
    }

    private boolean validateData(Progress progress) throws ConfigurationException {
        return true;
    }

    private void apply() {
        // Created modal with no owner; it is disposed both on success and on
        // ConfigurationException.
        final Progress progress = new Progress(null, true);
        // The remote calls run on a new thread, so the button handler returns at once.
        Thread thread = new Thread(new Runnable() {

            public void run() {
                try {
                    if (validateData(progress)){
                        // The selection is read again here, so a host must be selected. Its
                        // physical port keys the map, and its slot, port and logical port are
                        // copied into the profile.
                        iphost = (GPONOnuIpv4Host)jcbIpHost.getSelectedItem();
                        boolean applyProf = chbPppoeEnable.isSelected();
                        String user = tfUsername.getText();
                        String pass = tfPass.getText();
                        int auth = jcbAuthType.getSelectedIndex();
                        boolean nat = chbNAT.isSelected();

                        boolean create = false;
                        // A null current profile means the selected host has none. The create path
                        // then runs whether or not PPPoE Enable is checked.
                        if (pppoeConfig == null){
                            pppoeConfig = new GPONOnuPppoeConfig();
                            create = true;
                        }

                        pppoeConfig.setAuthType(auth);
                        pppoeConfig.setIpHostIndex(iphost.getPhysicalportno());
                        pppoeConfig.setSlotNo(iphost.getSlotNo());
                        pppoeConfig.setPortNo(iphost.getPortNo());
                        pppoeConfig.setLogicalPortNo(iphost.getLogicalPortNo());
                        pppoeConfig.setNatEnable(nat? 1:0);
                        pppoeConfig.setUsername(user);
                        pppoeConfig.setPassword(pass);
                        pppoeConfig.setIpNE(ip);

                        // Existing profile: removed when PPPoE is unchecked, otherwise updated
                        if (create){
                            onuSvc.createPppoe(pppoeConfig);
                            // The service picks the new profile's index and points the host at
                            // it, so both are read back.
                            updateList(false);
                            // Reloads from the refreshed map. If the new profile is not yet linked
                            // to this host, pppoeConfig stays null and the next apply creates
                            // again.
                            pppoeConfig = mapHostPppoe.get(iphost.getPhysicalportno());
                            if (pppoeConfig != null)
                                iphost.setOnuIpHostOnuPppoeProfIndex(pppoeConfig.getIndex());
                        }else
                            if (!applyProf && pppoeConfig != null){
                                try{
                                    onuSvc.removePppoe(pppoeConfig);
                                }catch(Exception ex){}
                                // Only the cache entry is dropped; the form fields keep their text
                                // until the next redraw.
                                mapHostPppoe.remove(iphost.getPhysicalportno());
                                pppoeConfig = null;
                            }else
                                if (pppoeConfig != null)
                                onuSvc.updatePppoe(pppoeConfig);

                        progress.dispose();
                        // Success is reported after whichever of create, remove or update ran.
                        JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("configonu.success.apply"));
                    }
                } catch (ConfigurationException e) {
                    // A ConfigurationException from any service call in the branches above lands
                    // here, and the error dialog carries the exception.
                    log.error("Error on apply configuration.", e);
                    progress.dispose();
                    JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("configonu.error.apply"), e);
                }
            }

        });
        thread.start();
    }
}
