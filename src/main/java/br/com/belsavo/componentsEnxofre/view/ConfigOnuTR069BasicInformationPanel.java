/*
 * Shows and edits the basic TR-069 settings of one device, identified by a serial string, through
 * a TR069Service looked up over RMI. The constructor only builds the Swing layout. init() must run
 * before save() or the Apply button, because loadData is where the service reference is obtained
 * and the widgets are filled from the returned parameter map. Applying reads the provisioning
 * mode, weekly frequency and derived periodic interval from the widgets and sends them, with a
 * fixed spread value, as one list to the service. The frequency field rewrites the read-only
 * interval field on every key release, and two bottom buttons open an advanced window or fire an
 * event on the owning equipment.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.AsciiTextFieldDocument;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.LimitedNumberTextFielDocument;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.componentsEnxofre.bussiness.Enxofre;
import br.com.belsavo.componentsEnxofre.bussiness.EventManager;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.tr069.TR069CodesEnum;
import br.com.belsavo.service.neconfiguration.tr069.TR069Parameter;
import br.com.belsavo.service.neconfiguration.tr069.TR069Service;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * The init, save and hasChangesView overrides are this panel's entry points. The widget fields
 * below are the only state that loading and applying share.
 */
public class ConfigOnuTR069BasicInformationPanel extends OnuAbstractPanel {

    private static final long serialVersionUID = 5203191507005269639L;
    /**
     * Fixed value sent as the spread parameter on every apply. The local randomization in
     * spreadCalc uses its own 1.2 factor and never reads this string.
     */
    private static final String SPREAD = "20";
    /**
     * Assigned only in loadData, so it stays null until init() has run, and
     * applyConfigurationToEquipment calls it directly.
     */
    private TR069Service onuSvc;
    /**
     * Key for every service call and every parameter built here; loadData also displays it as the
     * ACS user.
     */
    private String serial;
    private final Logger log = Logger.getLogger(ConfigOnuTR069BasicInformationPanel.class);
    private long upTime;
    /**
     * Cast to Enxofre by the Reboot button, so that button needs an Enxofre instance here or the
     * cast throws ClassCastException.
     */
    private AbstractEquipament equip;

    /**
     * Stores the arguments and builds the widgets; no remote call happens until init().
     */
    public ConfigOnuTR069BasicInformationPanel(String serial, AbstractEquipament equip) {
        this.equip = equip;
        this.serial = serial;
        initComponents();
    }

    @Override
    public void save() throws Exception {
        // Takes the same path as the Apply button and passes null because the event argument is
        // never read.
        applyConfigurationToEquipment(null);
    }

    @Override
    public void init() throws Exception {
        // Fetches current values from the service and fills the widgets, which also makes onuSvc
        // usable for later saves.
        loadData();
    }

    @Override
    public boolean hasChangesView() {
        // Always reports no unsaved changes, whatever has been typed into the panel.
        return false;
    }

    /**
     * Looks up the service, reads the basic parameter map for the serial and copies each entry
     * into its widget, treating "-" as the marker for a missing value. It then derives the next
     * expected connection time from two of the widgets it just filled.
     */
    private void loadData() throws ConfigurationException {
        onuSvc = RMIServiceFactory.getInstance().getObject(TR069Service.class);
        // Starts as an empty map so that, if the remote call below fails, the lookups that follow
        // still run against a map instead of null.
        Map<String, TR069Parameter> onuBasic = new HashMap<>();
        try {
            onuBasic = onuSvc.getBasicParameters(serial);
        } catch (Exception e) {
            // Only logged: no dialog is shown, and loading continues with whatever the map holds.
            log.error(e, e);

        }

        jl1Conn.setText(InterfaceUtils.getHyphenIfNullFromMap(onuBasic, TR069CodesEnum.OWRA_FirstConnectTms));
        jlLastConn.setText(InterfaceUtils.getHyphenIfNullFromMap(onuBasic, TR069CodesEnum.OWRA_LastConnectTms));
        // The serial itself is shown as the ACS user, and the MAC label is reset to a hyphen on
        // every load.
        jlAcsUser.setText(serial);
        jlMAC.setText("-");
        jlModel.setText(InterfaceUtils.getHyphenIfNullFromMap(onuBasic, TR069CodesEnum.DEVICE_INFO_ModelName));
        jtfFrequency.setText(InterfaceUtils.getHyphenIfNullFromMap(onuBasic, TR069CodesEnum.OWRA_Frequency));
        jtfWipaddress.setText(InterfaceUtils.getHyphenIfNullFromMap(onuBasic, TR069CodesEnum.OWRA_PublicIPAddress));
        jtfLocalIp.setText(InterfaceUtils.getHyphenIfNullFromMap(onuBasic, TR069CodesEnum.MANAGEMENT_LANDeviceIPAddress));
        String mode = InterfaceUtils.getHyphenIfNullFromMap(onuBasic, TR069CodesEnum.OWRA_ProvisioningMode);
        String perEnable = InterfaceUtils.getHyphenIfNullFromMap(onuBasic, TR069CodesEnum.MANAGEMENT_PeriodicInformEnable);
        // A missing mode selects OFF. Otherwise setSelectedItem is used, and on this non-editable
        // combo box Swing leaves the current selection unchanged when the value is not OFF,
        // READALL or REGULAR.
        if ("-".equals(mode)) {
            jcbProvMode.setSelectedIndex(0);
        } else {
            jcbProvMode.setSelectedItem(mode);
        }
        // Only the exact string "true" selects Enable. A missing value, "false" or any other text
        // selects the "-" entry, so loadData never selects Disable at index 2.
        if ("-".equals(perEnable)) {
            jcbInformEnable.setSelectedIndex(0);
        } else if (Boolean.TRUE.toString().equals(perEnable)) {
            jcbInformEnable.setSelectedIndex(1);
        } else {
            jcbInformEnable.setSelectedIndex(0);
        }

        // Set before the block below, which reads this field back as its number of seconds.
        jtfPeriodicInterval.setText(InterfaceUtils.getHyphenIfNullFromMap(onuBasic, TR069CodesEnum.MANAGEMENT_PeriodicInformInterval));

        // Next connection = last connection + periodic interval; shown in red when already overdue
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            GregorianCalendar gc = new GregorianCalendar();
            // Parsing the label text back means a hyphen in either field throws here. The catch
            // below logs it and leaves jlNextConn with its previous text and colour, which is "-"
            // in black on the first load.
            gc.setTime(sdf.parse(jlLastConn.getText()));
            // The interval is added as seconds: with 3600 the label shows one hour after the last
            // connection, and with 86400 one day after it.
            gc.add(Calendar.SECOND, Integer.parseInt(jtfPeriodicInterval.getText()));
            jlNextConn.setText(sdf.format(gc.getTime()));
            GregorianCalendar gc2 = new GregorianCalendar();
            gc2.setTime(new Date());
            // Red marks a computed next connection that is already in the past by the client's
            // clock.
            if (gc.before(gc2)) {
                jlNextConn.setForeground(Color.RED);
            } else {
                jlNextConn.setForeground(Color.BLACK);
            }
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
    }
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JLabel jlAcsUser;
    private javax.swing.JLabel jLabelPowerLevel;
    private javax.swing.JLabel jLabelPowerLevelTX;
    private javax.swing.JLabel jl1Conn;
    private javax.swing.JPanel jPanel;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JButton jbAdd;
    private javax.swing.JComboBox jcbMode;
    private javax.swing.JTextField jtfWipaddress;
    private ParksJLabel parksJLabel_2;
    private ParksJLabel parksJLabel_3;
    private ParksJLabel prksjlblIpv;
    private ParksJLabel prksjlblPeriodicInterval;
    /**
     * Read-only text written by loadData and by the frequency key listener, and read by
     * applyConfigurationToEquipment.
     */
    private JTextField jtfPeriodicInterval;
    private ParksJLabel prksjlblPeriodicInformEnable;
    private JPanel panel;
    /**
     * Editable count of provisionings per week, sent unchanged as the frequency parameter on
     * apply.
     */
    private JTextField jtfFrequency;
    private JLabel label;
    private JTextField jtfSpread;
    private ParksJLabel parksJLabel_1;
    private ParksJLabel jlModel;
    private ParksJLabel jlLastConn;
    private JLabel lblNextConnection;
    private ParksJLabel jlNextConn;
    private ParksJLabel prksjlblProvisioningMode;
    private ParksJLabel jlMAC;
    private GridBagConstraints gbc_jlAcsUser;
    private GridBagConstraints gbc_jl1Conn;
    private GridBagConstraints gbc_jlLastConn;
    private ParksJButton prksjbtnGreboot;
    private JComboBox jcbProvMode;
    private JComboBox jcbInformEnable;
    private GridBagConstraints gbc_jtfWipaddress;
    private ParksJLabel prksjlblLanIpAddress;
    private JTextField jtfLocalIp;
    private ParksJButton prksjbtnOpen;
    private JLabel lblNewLabel;

    /**
     * Builds three regions. The centre is a titled grid with the editable settings and the Apply
     * button, the top is a strip of read-only identity and connection-time labels, and the bottom
     * is a row with the Open and Reboot buttons. The read-only labels start as hyphens until
     * loadData runs.
     */
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jPanel = new javax.swing.JPanel();

        // Installed on the WAN address field below, so any text loadData later sets there goes
        // through this document.
        AsciiTextFieldDocument documentAscii = new AsciiTextFieldDocument(10);
        jPanel2 = new javax.swing.JPanel();

        jcbMode = new ParksJComboBox();
        jcbMode.setEnabled(false);
        jcbMode.setEditable(true);

        jPanel6 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        // A new JPanel uses FlowLayout by default, which is why this cast holds. The gap and left
        // alignment shape the Open/Reboot row.
        FlowLayout flowLayout = (FlowLayout) jPanel4.getLayout();
        flowLayout.setHgap(10);
        flowLayout.setAlignment(FlowLayout.LEFT);

        setMinimumSize(new java.awt.Dimension(850, 300));
        setLayout(new java.awt.BorderLayout());

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(I18N.getInstance().getMessage("configonuview.tree.basicinfo")));
        jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.Y_AXIS));

        jPanel.setAlignmentY(BOTTOM_ALIGNMENT);
        jPanel.setMinimumSize(new Dimension(300, 0));
        jPanel.setPreferredSize(new Dimension(300, 0));

        GridBagLayout gbl_jPanel = new GridBagLayout();
        // Rows 4 and 5 take all spare height, so the Apply panel anchored south-east in row 5
        // stays at the bottom. Column 6 takes all spare width.
        gbl_jPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0, 1.0};
        gbl_jPanel.columnWidths = new int[]{80, 0, 143, 103, 150, 0, 150};
        gbl_jPanel.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
        jPanel.setLayout(gbl_jPanel);

        prksjlblIpv = new ParksJLabel();
        prksjlblIpv.setText("Provisioning Mode");
        prksjlblIpv.setFont(new Font("Tahoma", Font.BOLD, 11));
        prksjlblIpv.setHorizontalAlignment(SwingConstants.LEFT);
        GridBagConstraints gbcPrksjlblIpv = new GridBagConstraints();
        gbcPrksjlblIpv.anchor = GridBagConstraints.WEST;
        gbcPrksjlblIpv.fill = GridBagConstraints.VERTICAL;
        gbcPrksjlblIpv.insets = new Insets(5, 5, 5, 5);
        gbcPrksjlblIpv.gridx = 1;
        gbcPrksjlblIpv.gridy = 1;
        jPanel.add(prksjlblIpv, gbcPrksjlblIpv);

        jcbProvMode = new JComboBox<String>();
        // Index order matters: applyConfigurationToEquipment maps index 0 to OFF, index 1 to
        // READALL and every other index to REGULAR.
        jcbProvMode.setModel(new DefaultComboBoxModel<String>(new String[]{"OFF", "READALL", "REGULAR"}));

        GridBagConstraints gbc_jcbProvMode = new GridBagConstraints();
        gbc_jcbProvMode.fill = GridBagConstraints.BOTH;
        gbc_jcbProvMode.insets = new Insets(5, 5, 5, 5);
        gbc_jcbProvMode.gridx = 2;
        gbc_jcbProvMode.gridy = 1;
        jPanel.add(jcbProvMode, gbc_jcbProvMode);

        jcbMode.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"Unknown", "Bridge", "Router"}));

        jLabel2 = new ParksJLabel();
        jLabel2.setFont(new Font("Tahoma", Font.BOLD, 11));
        jLabel2.setText("WAN IP Address");

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanel.add(jLabel2, gridBagConstraints);

        jPanel2.setMaximumSize(new java.awt.Dimension(32767, 33));
        jPanel2.setPreferredSize(new java.awt.Dimension(719, 33));

        GridBagLayout gbl_jPanel2 = new GridBagLayout();
        gbl_jPanel2.columnWidths = new int[]{85, 61, 0};
        gbl_jPanel2.rowHeights = new int[]{23, 0};
        gbl_jPanel2.columnWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
        gbl_jPanel2.rowWeights = new double[]{0.0, Double.MIN_VALUE};
        jPanel2.setLayout(gbl_jPanel2);

        jbAdd = new ParksJButton();
        jbAdd.setText(I18N.getInstance().getMessage("apply"));
        // The Apply button and save() both end in applyConfigurationToEquipment.
        jbAdd.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                applyConfigurationToEquipment(evt);
            }
        });
        GridBagConstraints gbcJbAdd = new GridBagConstraints();
        gbcJbAdd.insets = new Insets(5, 5, 5, 10);
        gbcJbAdd.anchor = GridBagConstraints.NORTHWEST;
        gbcJbAdd.gridx = 1;
        gbcJbAdd.gridy = 0;
        jPanel2.add(jbAdd, gbcJbAdd);

        jtfWipaddress = new javax.swing.JTextField();
        // The WAN and LAN address fields are display-only, and neither is sent back on apply.
        jtfWipaddress.setEditable(false);
        jtfWipaddress.setDocument(documentAscii);
        jtfWipaddress.setColumns(14);
        gbc_jtfWipaddress = new GridBagConstraints();
        gbc_jtfWipaddress.gridx = 4;
        gbc_jtfWipaddress.gridy = 1;
        gbc_jtfWipaddress.fill = GridBagConstraints.BOTH;
        gbc_jtfWipaddress.ipadx = 20;
        gbc_jtfWipaddress.insets = new Insets(5, 5, 5, 5);
        jPanel.add(jtfWipaddress, gbc_jtfWipaddress);

        prksjlblLanIpAddress = new ParksJLabel();
        prksjlblLanIpAddress.setText("LAN IP Address");
        prksjlblLanIpAddress.setFont(new Font("Tahoma", Font.BOLD, 11));
        GridBagConstraints gbc_prksjlblLanIpAddress = new GridBagConstraints();
        gbc_prksjlblLanIpAddress.fill = GridBagConstraints.VERTICAL;
        gbc_prksjlblLanIpAddress.anchor = GridBagConstraints.WEST;
        gbc_prksjlblLanIpAddress.insets = new Insets(5, 5, 5, 5);
        gbc_prksjlblLanIpAddress.gridx = 5;
        gbc_prksjlblLanIpAddress.gridy = 1;
        jPanel.add(prksjlblLanIpAddress, gbc_prksjlblLanIpAddress);

        jtfLocalIp = new javax.swing.JTextField();
        jtfLocalIp.setEditable(false);
        jtfLocalIp.setColumns(14);
        GridBagConstraints gbc_jtfLocalIp = new GridBagConstraints();
        gbc_jtfLocalIp.fill = GridBagConstraints.BOTH;
        gbc_jtfLocalIp.insets = new Insets(5, 5, 5, 10);
        gbc_jtfLocalIp.gridx = 6;
        gbc_jtfLocalIp.gridy = 1;
        jPanel.add(jtfLocalIp, gbc_jtfLocalIp);

        jLabel3 = new ParksJLabel();
        jLabel3.setFont(new Font("Tahoma", Font.BOLD, 11));
        jLabel3.setText("Frequency / Week");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanel.add(jLabel3, gridBagConstraints);

        panel = new JPanel();
        GridBagConstraints gbcPanel = new GridBagConstraints();
        gbcPanel.insets = new Insets(0, 0, 5, 5);
        gbcPanel.fill = GridBagConstraints.BOTH;
        gbcPanel.gridx = 2;
        gbcPanel.gridy = 3;
        jPanel.add(panel, gbcPanel);
        GridBagLayout gbl_panel = new GridBagLayout();
        gbl_panel.columnWidths = new int[]{130, 0, 20};
        gbl_panel.columnWeights = new double[]{1.0, 0.0, 0.0};
        gbl_panel.rowWeights = new double[]{0.0};
        panel.setLayout(gbl_panel);

        jtfFrequency = new JTextField();
        jtfFrequency.setToolTipText("Provisionings pr week");
        // Replaces the default document, so typed text goes through LimitedNumberTextFielDocument
        // before the key listener below reads it.
        jtfFrequency.setDocument(new LimitedNumberTextFielDocument(0, 10000));
        jtfFrequency.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                // Runs after every key release, so the interval field tracks each edit of the
                // weekly frequency.
                String f = jtfFrequency.getText();
                freqCalc(f);
                jtfPeriodicInterval.setText(freqCalc(f));
            }

            // Seconds between provisionings for the given number of provisionings per week
            private String freqCalc(String f) {
                // Example: 7 per week gives 7.0/7 × 86400 = 86400 seconds, and 10000 per week
                // gives 60.48, which is truncated to 60.
                int freq = Integer.parseInt(f);
                // A frequency of 0 makes this Infinity. The remainder below is then NaN, the cast
                // of NaN to int gives 0, and the method returns "0".
                double qtd = 7.0 / freq;
                qtd *= 86400.0;
                // Subtracting the fractional part truncates the value, so for positive input the
                // seconds are rounded down, for example 3 per week gives about 201600.
                double fractionalPart = qtd % 1;
                int integralPart = (int) (qtd - fractionalPart);
                return String.valueOf(integralPart);
            }
        });
        jtfFrequency.setColumns(10);
        GridBagConstraints gbc_jtfFrequency = new GridBagConstraints();
        gbc_jtfFrequency.fill = GridBagConstraints.BOTH;
        gbc_jtfFrequency.insets = new Insets(5, 5, 5, 5);
        gbc_jtfFrequency.gridx = 0;
        gbc_jtfFrequency.gridy = 0;
        panel.add(jtfFrequency, gbc_jtfFrequency);

        label = new JLabel("/");
        GridBagConstraints gbcLabel = new GridBagConstraints();
        gbcLabel.insets = new Insets(5, 5, 5, 5);
        gbcLabel.gridx = 1;
        gbcLabel.gridy = 0;
        panel.add(label, gbcLabel);

        jtfSpread = new JTextField();
        jtfSpread.setEnabled(false);
        // A fixed, disabled divisor shown after the frequency. It matches the 7 days used by
        // freqCalc.
        jtfSpread.setText("7");
        jtfSpread.setMinimumSize(new Dimension(30, 20));
        jtfSpread.setPreferredSize(new Dimension(30, 20));
        jtfSpread.setMaximumSize(new Dimension(30, Integer.MAX_VALUE));
        jtfSpread.setColumns(10);
        GridBagConstraints gbc_jtfSpread = new GridBagConstraints();
        gbc_jtfSpread.insets = new Insets(5, 5, 5, 5);
        gbc_jtfSpread.gridx = 2;
        gbc_jtfSpread.gridy = 0;
        panel.add(jtfSpread, gbc_jtfSpread);

        prksjlblPeriodicInterval = new ParksJLabel();
        prksjlblPeriodicInterval.setFont(new Font("Tahoma", Font.BOLD, 11));
        prksjlblPeriodicInterval.setText("Periodic Interval");
        GridBagConstraints gbc_prksjlblPeriodicInterval = new GridBagConstraints();
        gbc_prksjlblPeriodicInterval.anchor = GridBagConstraints.WEST;
        gbc_prksjlblPeriodicInterval.fill = GridBagConstraints.VERTICAL;
        gbc_prksjlblPeriodicInterval.insets = new Insets(5, 5, 5, 5);
        gbc_prksjlblPeriodicInterval.gridx = 3;
        gbc_prksjlblPeriodicInterval.gridy = 3;
        jPanel.add(prksjlblPeriodicInterval, gbc_prksjlblPeriodicInterval);

        jtfPeriodicInterval = new JTextField();
        // Not typed into directly; only loadData and the frequency listener change its text.
        jtfPeriodicInterval.setEditable(false);
        jtfPeriodicInterval.setName("OnuConfigBasicInfoIpMask");
        jtfPeriodicInterval.setMaximumSize(new Dimension(10, 20));
        jtfPeriodicInterval.setColumns(10);
        GridBagConstraints gbc_jtfPeriodicInterval = new GridBagConstraints();
        gbc_jtfPeriodicInterval.insets = new Insets(5, 5, 5, 5);
        gbc_jtfPeriodicInterval.fill = GridBagConstraints.BOTH;
        gbc_jtfPeriodicInterval.gridx = 4;
        gbc_jtfPeriodicInterval.gridy = 3;
        jPanel.add(jtfPeriodicInterval, gbc_jtfPeriodicInterval);

        prksjlblPeriodicInformEnable = new ParksJLabel();
        prksjlblPeriodicInformEnable.setFont(new Font("Tahoma", Font.BOLD, 11));
        prksjlblPeriodicInformEnable.setText("Periodic Inform Enable");
        GridBagConstraints gbc_prksjlblPeriodicInformEnable = new GridBagConstraints();
        gbc_prksjlblPeriodicInformEnable.anchor = GridBagConstraints.EAST;
        gbc_prksjlblPeriodicInformEnable.insets = new Insets(5, 5, 5, 5);
        gbc_prksjlblPeriodicInformEnable.gridx = 5;
        gbc_prksjlblPeriodicInformEnable.gridy = 3;
        jPanel.add(prksjlblPeriodicInformEnable, gbc_prksjlblPeriodicInformEnable);

        jcbInformEnable = new JComboBox<String>();
        // Index 0 is the "-" placeholder that loadData falls back to when no value is found or the
        // value is not "true".
        jcbInformEnable.setModel(new DefaultComboBoxModel<String>(new String[]{"-", "Enable", "Disable"}));
        GridBagConstraints gbc_jcbInformEnable = new GridBagConstraints();
        gbc_jcbInformEnable.insets = new Insets(5, 5, 5, 10);
        gbc_jcbInformEnable.fill = GridBagConstraints.BOTH;
        gbc_jcbInformEnable.gridx = 6;
        gbc_jcbInformEnable.gridy = 3;
        jPanel.add(jcbInformEnable, gbc_jcbInformEnable);

        // Unit caption placed under the periodic interval field in row 4.
        lblNewLabel = new ParksJLabel("(seconds)");
        GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
        gbc_lblNewLabel.anchor = GridBagConstraints.NORTHEAST;
        gbc_lblNewLabel.insets = new Insets(0, 5, 5, 5);
        gbc_lblNewLabel.gridx = 4;
        gbc_lblNewLabel.gridy = 4;
        jPanel.add(lblNewLabel, gbc_lblNewLabel);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
        gridBagConstraints.insets = new Insets(30, 0, 20, 0);
        // The Apply panel spans columns 4 to 6 of the bottom row.
        jPanel.add(jPanel2, gridBagConstraints);

        jPanel1.add(jPanel);

        // The main form goes in the centre; the identity strip is added at PAGE_START and the
        // button row at SOUTH further down.
        add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanel6.setLayout(new BorderLayout());

        jPanel5.setLayout(new GridBagLayout());

        parksJLabel_1 = new ParksJLabel();
        GridBagConstraints gbc_parksJLabel_1_1 = new GridBagConstraints();
        gbc_parksJLabel_1_1.anchor = GridBagConstraints.NORTHWEST;
        gbc_parksJLabel_1_1.insets = new Insets(25, 10, 5, 5);
        gbc_parksJLabel_1_1.gridx = 0;
        gbc_parksJLabel_1_1.gridy = 0;
        jPanel5.add(parksJLabel_1, gbc_parksJLabel_1_1);
        parksJLabel_1.setText(I18N.getInstance().getMessage("model"));
        parksJLabel_1.setFont(new Font("Tahoma", Font.BOLD, 11));

        jlModel = new ParksJLabel();
        GridBagConstraints gbc_jlModel = new GridBagConstraints();
        gbc_jlModel.fill = GridBagConstraints.BOTH;
        gbc_jlModel.insets = new Insets(25, 10, 5, 5);
        gbc_jlModel.gridx = 1;
        gbc_jlModel.gridy = 0;
        jPanel5.add(jlModel, gbc_jlModel);
        jlModel.setText("-");

        jLabel9 = new ParksJLabel();
        jLabel9.setFont(new Font("Tahoma", Font.BOLD, 11));
        jLabel9.setText("ACS User");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(25, 10, 5, 5);
        jPanel5.add(jLabel9, gridBagConstraints);

        jlAcsUser = new ParksJLabel();
        // Replaced by the serial once loadData runs.
        jlAcsUser.setText("-");
        gbc_jlAcsUser = new GridBagConstraints();
        gbc_jlAcsUser.gridx = 3;
        gbc_jlAcsUser.gridy = 0;
        gbc_jlAcsUser.fill = GridBagConstraints.BOTH;
        gbc_jlAcsUser.anchor = GridBagConstraints.NORTHWEST;
        gbc_jlAcsUser.insets = new Insets(25, 10, 5, 5);
        jPanel5.add(jlAcsUser, gbc_jlAcsUser);

        prksjlblProvisioningMode = new ParksJLabel();
        // Despite the field's name, this label reads "MAC Address" and sits beside jlMAC.
        prksjlblProvisioningMode.setText("MAC Address");
        prksjlblProvisioningMode.setFont(new Font("Tahoma", Font.BOLD, 11));
        GridBagConstraints gbc_prksjlblProvisioningMode = new GridBagConstraints();
        gbc_prksjlblProvisioningMode.anchor = GridBagConstraints.NORTHWEST;
        gbc_prksjlblProvisioningMode.insets = new Insets(25, 10, 5, 5);
        gbc_prksjlblProvisioningMode.gridx = 4;
        gbc_prksjlblProvisioningMode.gridy = 0;
        jPanel5.add(prksjlblProvisioningMode, gbc_prksjlblProvisioningMode);

        jlMAC = new ParksJLabel();
        jlMAC.setText("-");
        GridBagConstraints gbc_jlMAC = new GridBagConstraints();
        gbc_jlMAC.fill = GridBagConstraints.BOTH;
        gbc_jlMAC.insets = new Insets(25, 10, 5, 0);
        gbc_jlMAC.gridx = 5;
        gbc_jlMAC.gridy = 0;
        jPanel5.add(jlMAC, gbc_jlMAC);

        jLabelPowerLevel = new ParksJLabel();
        jLabelPowerLevel.setFont(new Font("Tahoma", Font.BOLD, 11));
        // The power-level field names are as they stand; these two labels carry the first and last
        // connection captions and sit beside jl1Conn and jlLastConn.
        jLabelPowerLevel.setText(I18N.getInstance().getMessage("tr069.time.first"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 10, 20, 5);
        jPanel5.add(jLabelPowerLevel, gridBagConstraints);

        jl1Conn = new ParksJLabel();
        jl1Conn.setText("-");
        gbc_jl1Conn = new GridBagConstraints();
        gbc_jl1Conn.gridx = 1;
        gbc_jl1Conn.gridy = 1;
        gbc_jl1Conn.fill = GridBagConstraints.BOTH;
        gbc_jl1Conn.anchor = GridBagConstraints.NORTHWEST;
        gbc_jl1Conn.insets = new Insets(5, 10, 20, 5);
        jPanel5.add(jl1Conn, gbc_jl1Conn);

        jPanel6.add(jPanel5, BorderLayout.CENTER);

        jLabelPowerLevelTX = new javax.swing.JLabel();
        jLabelPowerLevelTX.setFont(new Font("Tahoma", Font.BOLD, 11));
        jLabelPowerLevelTX.setText(I18N.getInstance().getMessage("tr069.time.last"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 10, 20, 5);
        jPanel5.add(jLabelPowerLevelTX, gridBagConstraints);

        jlLastConn = new ParksJLabel();
        jlLastConn.setText("-");
        gbc_jlLastConn = new GridBagConstraints();
        gbc_jlLastConn.fill = GridBagConstraints.BOTH;
        gbc_jlLastConn.insets = new Insets(5, 10, 20, 5);
        gbc_jlLastConn.gridx = 3;
        gbc_jlLastConn.gridy = 1;
        jPanel5.add(jlLastConn, gbc_jlLastConn);

        lblNextConnection = new JLabel();
        lblNextConnection.setText(I18N.getInstance().getMessage("tr069.time.next"));
        lblNextConnection.setFont(new Font("Tahoma", Font.BOLD, 11));
        GridBagConstraints gbc_lblNextConnection = new GridBagConstraints();
        gbc_lblNextConnection.insets = new Insets(5, 10, 20, 5);
        gbc_lblNextConnection.anchor = GridBagConstraints.NORTHWEST;
        gbc_lblNextConnection.gridx = 4;
        gbc_lblNextConnection.gridy = 1;
        jPanel5.add(lblNextConnection, gbc_lblNextConnection);

        jlNextConn = new ParksJLabel();
        // Text and colour are later set by loadData's next-connection calculation.
        jlNextConn.setText("-");
        GridBagConstraints gbc_jlNextConn = new GridBagConstraints();
        gbc_jlNextConn.fill = GridBagConstraints.BOTH;
        gbc_jlNextConn.insets = new Insets(5, 10, 20, 0);
        gbc_jlNextConn.gridx = 5;
        gbc_jlNextConn.gridy = 1;
        jPanel5.add(jlNextConn, gbc_jlNextConn);

        jPanel7.setLayout(new GridBagLayout());

        jPanel6.add(jPanel7, BorderLayout.LINE_END);

        add(jPanel6, BorderLayout.PAGE_START);

        prksjbtnOpen = new ParksJButton();
        prksjbtnOpen.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The Progress object reaches invokeLater wrapped in a Thread, so its run()
                // executes on the event dispatch thread. Meanwhile the advanced window is built on
                // a separate worker thread started below.
                final Progress progress = new Progress(new JFrame(), true);
                SwingUtilities.invokeLater(new Thread(progress));
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // The window is built before progress is disposed, so the progress display
                        // covers construction time. Only after that is the new window shown.
                        ConfigOnuTR069AdvancedInformationPanelConfig f = new ConfigOnuTR069AdvancedInformationPanelConfig(serial);
                        progress.dispose();
                        f.setVisible(true);
                    }
                }).start();

            }
        });
        prksjbtnOpen.setText("Open");
        jPanel4.add(prksjbtnOpen);

        prksjbtnGreboot = new ParksJButton();
        jPanel4.add(prksjbtnGreboot);
        // Makes no service call; it only fires CHANGE_TO_BASIC with a null payload on the
        // equipment's event manager, which requires equip to be an Enxofre.
        prksjbtnGreboot.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                ((Enxofre) equip).getEventManager().fireEvent(EventManager.Events.CHANGE_TO_BASIC, null);
            }
        });
        prksjbtnGreboot.setText("Reboot");

        add(jPanel4, BorderLayout.SOUTH);
    }

    /**
     * Reads the widgets, builds four TR069Parameter entries keyed by the serial and sends them in
     * one updateOrCreateBasic call, then reports success or the exception in a dialog. It needs
     * onuSvc from a prior loadData.
     */
    public void applyConfigurationToEquipment(java.awt.event.ActionEvent evt) {

        // Index 0 sends OFF, index 1 sends READALL and index 2 sends REGULAR.
        String mode = jcbProvMode.getSelectedIndex() == 0 ? "OFF" : jcbProvMode.getSelectedIndex() == 1 ? "READALL" : "REGULAR";
        // The frequency is sent as typed, while the interval is the derived seconds value
        // randomized by spreadCalc, so two applies of the same settings can send different
        // intervals.
        String freq = jtfFrequency.getText();
        String freqInterval = jtfPeriodicInterval.getText();
        freqInterval = spreadCalc(freqInterval);
        TR069Parameter trMode = new TR069Parameter(serial, TR069CodesEnum.OWRA_ProvisioningMode.toString(), mode);
        TR069Parameter trFreq = new TR069Parameter(serial, TR069CodesEnum.OWRA_Frequency.toString(), freq);
        // Spread always carries the SPREAD constant; the disabled jtfSpread field is not read
        // here.
        TR069Parameter trSpread = new TR069Parameter(serial, TR069CodesEnum.OWRA_Spread.toString(), SPREAD);
        TR069Parameter trInterval = new TR069Parameter(serial, TR069CodesEnum.OWERA_PeriodicInterval.toString(), freqInterval);

        // List order is frequency, mode, spread, interval.
        List<TR069Parameter> list = new ArrayList<>();
        list.add(trFreq);
        list.add(trMode);
        list.add(trSpread);
        list.add(trInterval);
        // Only the remote call is guarded. A failure is logged and its message shown in an error
        // dialog, and the success dialog appears only when the call returns normally.
        try {
            onuSvc.updateOrCreateBasic(serial, list);
            JOptionPaneParks.showMessageInformation("Success!");
        } catch (Exception e) {
            log.error(e, e);
            JOptionPaneParks.showMessageError(e.getMessage(), e);
        }

    }

    // Randomizes the interval by up to 20% in either direction
    private String spreadCalc(String freqInterval) {
        // Example: 100 gives a truncated diff of 20, so nextInt(-20, 21) picks from -20 to 20 and
        // the result lies between 80 and 120. For 4, the diff of about 0.8 truncates to 0,
        // nextInt(0, 1) returns 0, and 4 is sent unchanged.
        int freq = Integer.parseInt(freqInterval);
        double diff = freq * 1.2;
        diff -= Integer.parseInt(freqInterval);
        double fractionalPart = diff % 1;
        // Truncation drops any fraction, so the window never exceeds 20% of the interval and is 0
        // for intervals below 5.
        int integralPart = (int) (diff - fractionalPart);
        // The upper bound of nextInt is exclusive, hence the +1 that makes both ends of the window
        // reachable.
        int randomNum = ThreadLocalRandom.current().nextInt(integralPart * -1, integralPart + 1);
        return String.valueOf(freq + randomNum);
    }

}
