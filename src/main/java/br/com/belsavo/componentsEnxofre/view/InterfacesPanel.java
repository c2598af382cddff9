/*
 * Builds and drives a Swing panel that shows the Ethernet interfaces of an Enxofre equipment in
 * three tabs: the management interfaces MGMT and MGMT 1, the Giga Ethernet ports, and a third tab
 * for the 1 and 10 Giga Ethernet groups. The constructor first lays out the widgets. It then fills
 * one IfacesConfigurationPanel per port group with one EthernetConfigurationView per interface,
 * reading values from an InterfacesModelEnxofre built for the same equipment. update pushes a
 * model into the widgets, and getValues builds a fresh model from them; validateUserInput and
 * hasChangesView compare the widgets against models before anything is applied. Shared fields
 * carry each group's combo settings into initIfacesPanel, so the group initializers must run in a
 * fixed order.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.JLed;
import br.com.belsavo.ComponentsGraphics.Mgt1InformationView;
import br.com.belsavo.ComponentsGraphics.MgtInformationView;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.ComponentsGraphics.ifaceConf.EthernetConfigurationView;
import br.com.belsavo.ComponentsGraphics.ifaceConf.IfaceConfiguration;
import br.com.belsavo.ComponentsGraphics.ifaceConf.IfacesConfigurationPanel;
import br.com.belsavo.abstractcomponent.utils.InterfaceEquipmentData;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.componentsEnxofre.bussiness.Enxofre;
import br.com.belsavo.componentsEnxofre.model.InterfacesModelEnxofre;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.neconfiguration.ethernet.EthernetIfTableService;
import br.com.belsavo.service.neconfiguration.ethernet.constants.EthernetIfTableConstants;
import br.com.belsavo.service.neconfiguration.ethernet.vo.EthernetInterface;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * 
 * Panel for ethernet interfaces view.
 * 
 */
public class InterfacesPanel extends EnxofreAbstractPanelView {

    private static final long serialVersionUID = 2641168368497183548L;

    /** logger */
    private static Logger log = Logger.getLogger(InterfacesPanel.class);

    /** Equipment current */
    private Enxofre equip;

    /** Type of interface. */
    private boolean isTypeEnabled = true;

    /** Default is enable edition of combo. */
    private boolean isMediaEnabled = true;

    /** String combo type. */
    private String[] valuesComboType;

    /** List of label of media types. */
    private String[] valuesComboMedia;

    /** Ipmask 0.0.0.0 */
    private final String ip_0_0_0_0 = "0.0.0.0";

    /**
     * Flag Apply permission.
     */
    private static final boolean APPLY_PERMISSION = SecurityAdmin
            .hasPermission("Configure Interfaces");

    /** Panel concentric 10GE0. */
    private IfacesConfigurationPanel ifaces10Ge0Panel;

    /** Panel concentric 10GE1. */
    private IfacesConfigurationPanel ifaces10Ge1Panel;

    /** Panel concentric 10GE enxofre. */
    private IfacesConfigurationPanel ifaces10GeEnxofrePanel;

    /** Panel concentric GE1. */
    private IfacesConfigurationPanel ifacesGe1Panel;

    /** Panel concentric GE0. */
    private IfacesConfigurationPanel ifacesGePanel;

    /** Titled panel of Giga Ethernet interfaces. */
    private JPanel jPanel1;

    /** panel titled that contain panel ledStatus and MgtInformationView */
    private JPanel jPanel10;

    /** panel that contain panel ledStatusMGT1 and MgtInformationView 1 */
    private JPanel jPanel11;

    /**
     * Header row above the Giga Ethernet interface rows; its labels sit in the panel's default
     * FlowLayout with fixed widths.
     */
    private JPanel jPanel13;

    /**
     * Header row for the 10 Giga Ethernet 1 group; unlike jPanel13, jPanel15 and jPanel18, it has
     * no Speed column.
     */
    private JPanel jPanel14;

    /**
     * Header row for the 10 Giga Ethernet 0 group, including a Speed column.
     */
    private JPanel jPanel15;

    /**
     * Holds the MGMT 1 title row above mgtInformationView1.
     */
    private JPanel jPanel16;

    /**
     * Right-aligned row holding the MGMT 1 title and its LED.
     */
    private JPanel jPanel17;

    /**
     * Header row for the Giga Ethernet 1 group.
     */
    private JPanel jPanel18;

    /**
     * Header row for the group shown by ifaces10GeEnxofrePanel; like jPanel14, it has no Speed
     * column.
     */
    private JPanel jPanel19;

    /**
     * Wrapper placed in the center of this panel; its only child is the tabbed pane.
     */
    private JPanel jPanel2;

    /** panel that contain flowlayout */
    private JPanel jPanel5;

    /**
     * Content of the first tab, which places the MGMT and MGMT 1 columns side by side; setNames
     * gives it a component name.
     */
    private JPanel jPanel6;

    /**
     * Content of the GigaEthernet tab, holding jPanel1 in a GridBagLayout.
     */
    private JPanel jPanel7;

    /**
     * Content of the third tab; its GridBagLayout puts the Ge1 and 10Ge1 boxes in row 0 and the
     * 10Ge0 and Enxofre boxes in row 1.
     */
    private JPanel jPanel8;

    /**
     * Holds the MGMT title row above mgtInformationView0.
     */
    private JPanel jPanel9;

    /**
     * Holds three tabs in insertion order: 0 MGMT-MGMT1, 1 GigaEthernet, 2 10 GigaEthernet; the
     * init methods retitle index 2 and may disable it.
     */
    private JTabbedPane jTabbedPane1;

    private JLabel labDescription;

    private JLabel labDescription1;

    private JLabel labDescription2;

    private JLabel labDescription3;

    private JLabel labDescription4;

    /**
     * Spacer with no text that takes the first 40 pixels of the Giga Ethernet header row.
     */
    private JLabel labInvisible;

    private JLabel labInvisible1;

    /**
     * Spacer of the 10 Giga Ethernet 0 header; on Niquel equipment the constructor widens it from
     * 40 to 63 pixels.
     */
    private JLabel labInvisible2;

    private JLabel labInvisible3;

    private JLabel labInvisible4;

    private JLabel labLink;

    private JLabel labSpeed;

    private JLabel labLink1;

    private JLabel labLink2;

    private JLabel labSpeed2;

    private JLabel labLink3;

    private JLabel labSpeed3;

    private JLabel labLink4;

    private JLabel labMedia;

    private JLabel labMedia1;

    private JLabel labMedia2;

    private JLabel labMedia3;

    private JLabel labMedia4;

    private JLabel labPM;

    private JLabel labPM1;

    private JLabel labPM2;

    private JLabel labPM3;

    private JLabel labPM4;

    /**
     * Type column heading; only the Giga Ethernet header has one. The constructor hides it unless
     * the equipment is Bromo, which matches initGe0Ifaces enabling the Type combo only on Bromo.
     */
    private JLabel labType;

    /**
     * Bold title of the MGMT column.
     */
    private JLabel lbMGT1;

    private JLabel lbMGT2;

    /**
     * setStatusLedMGTs sets its color from the admin and oper status of ifIndex 1.
     */
    private JLed ledStatusMGT0;

    /**
     * setStatusLedMGTs colors it only while the MGMT 1 VLAN combo is off; the constructor also
     * hands this LED to mgtInformationView1.
     */
    private JLed ledStatusMGT1;

    /** MGMT */
    private MgtInformationView mgtInformationView0;

    /** MGMT 1 */
    private Mgt1InformationView mgtInformationView1;

    /** title panel interface 10Ge */
    private JPanel panel10Ge0;

    /** title panel interface 10Ge 1 */
    private JPanel panel10Ge1;

    /** title panel interface 10Ge Enxofre */
    private JPanel panel10GeEnxofre;

    /**
     * Titled box of the Giga Ethernet 1 group; it shares cell (0,0) of jPanel8 with panel10Ge1 and
     * is hidden when the group has no interfaces.
     */
    private JPanel panelGe1;

    /**
     * Constructor
     * 
     * @param equip equipment current.
     */
    public InterfacesPanel(AbstractEquipament equip) {
        // The model must be set before initComponents and init, because initIfacesPanel reads each
        // interface's values from getModel(). The cast on the next line throws ClassCastException
        // if equip is not an Enxofre.
        this.setModel(new InterfacesModelEnxofre(equip));
        this.equip = (Enxofre) equip;
        // Widgets are built first because every later step, init included, works on the fields
        // this call creates.
        initComponents();
        setNames();

        // A failure while filling the port groups is logged and shown in a dialog, but
        // construction goes on, so the panel still opens with the groups filled before the
        // failure.
        try {
            init();
        } catch (Exception e) {
            log.error("Error on init interface panels.", e);
            JOptionPaneParks.showMessageError("Error on load interface data.");
        }

        mgtInformationView0.setFixIP(false);
        mgtInformationView1.setFixIP(false);

        // These sizes replace the ones set in initComponents (870x370 maximum and minimum, 820x380
        // preferred), so all three bounds end at 920x370.
        this.setMaximumSize(new Dimension(920, 370));
        this.setMinimumSize(new Dimension(920, 370));
        this.setPreferredSize(new Dimension(920, 370));

        // Only Bromo equipment shows the Type heading; on Niquel equipment the 10 Giga Ethernet 0
        // header spacer also grows from 40 to 63 pixels.
        if (!this.equip.isBromo()) {
            labType.setVisible(false);
            if (this.equip.isNiquel()) {
                labInvisible2.setPreferredSize(new Dimension(63, 20));
            }
        }

        // These component names match the border titles that initComponents gives the two views.
        this.mgtInformationView0.setName("MGMT");
        this.mgtInformationView1.setName("MGMT 1");

        // The MGMT 1 view receives the same LED that setStatusLedMGTs colors.
        this.mgtInformationView1.setLed(ledStatusMGT1);

        // Any change in either management status combo reruns disableOrEnableComboMGT with no
        // argument, which recomputes which interface combo stays editable.
        this.mgtInformationView0.addItemListenerComboInterfaceStatusMGT(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                disableOrEnableComboMGT();
            }
        });
        this.mgtInformationView1.addItemListenerComboInterfaceStatusMGT(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                disableOrEnableComboMGT();
            }
        });

        // Runs last, after the listeners exist and the port groups are filled. APPLY_PERMISSION is
        // evaluated once, when the class is loaded, and every instance reuses it.
        setEnabledPanel(APPLY_PERMISSION);
    }

    private void setNames() {
        jPanel6.setName("IFacesMgmtPanel");
    }

    /**
     * Init method of interface concentric.
     */
    private void init() throws Exception {
        // Order matters here. Each initializer overwrites the shared combo fields before calling
        // initIfacesPanel, and each may overwrite the title of tab 2, so the last applicable one
        // decides that title. Example: Ge1 with 2 ports, 10Ge0 with 1, 10Ge1 with 1 and Enxofre
        // with none gives 1 Giga Ethernet, then 1 & 10 Giga Ethernet, and finally 10 Giga
        // Ethernet.
        initGe0Ifaces();

        initGe1Ifaces();

        init10Ge0Ifaces();

        init10Ge1Ifaces();

        init10GeIfacesEnxofre();

        // Tab 2 holds only the Ge1 and 10 Gigabit groups, so it is disabled when all four of those
        // lists are empty; the Ge0 list is not counted because its ports sit on tab 1.
        if ((this.equip.getIfInterfaceUtil().getListInterfaces10Ge0().size() == 0)
                && (this.equip.getIfInterfaceUtil().getListInterfaces10Ge1().size() == 0)
                && (this.equip.getIfInterfaceUtil().getListInterfacesGe1().size() == 0)
                && (this.equip.getIfInterfaceUtil().getListInterfaces10GeEnxofre().size() == 0)) {
            jTabbedPane1.setEnabledAt(2, false);
        }
    }

    /**
     * Method to auxiliate init interface.
     * 
     * @param ifaces interfaces.
     * @param ifacesPanel panel concentric.
     * @throws Exception exception.
     */
    private void initIfacesPanel(List<InterfaceEquipmentData> ifaces,
            IfacesConfigurationPanel ifacesPanel) throws Exception {
        // An empty group hides its panel instead of adding rows; each caller checks the same list
        // again to hide the titled box around it.
        if (ifaces.size() == 0) {
            ifacesPanel.setVisible(false);
        } else {
            for (int i = 0; i < ifaces.size(); i++) {
                InterfaceEquipmentData iface = ifaces.get(i);

                // Each row pairs the model's EthernetInterface, found under the interface index,
                // with the interface data. It also takes the combo flags and value arrays the
                // caller left in the shared fields. If the map has no entry for that index, the
                // view receives null.
                EthernetConfigurationView ifaceCombo = new EthernetConfigurationView(
                        ((InterfacesModelEnxofre) this.getModel())
                                .getIfacesMap().get(iface.getIndex()), iface, isMediaEnabled,
                        isTypeEnabled, valuesComboType, valuesComboMedia);

                // Rows are added in the order of the interface list.
                ifacesPanel.addIface(ifaceCombo);
            }
        }
    }

    /**
     * Method to initialize ge0 interfaces.
     * 
     * @throws Exception exception.
     */
    private void initGe0Ifaces() throws Exception {
        // Media config enabled on combo media.
        isMediaEnabled = true;

        // Type combo is enabled only on Bromo.
        isTypeEnabled = this.equip.isBromo();
        // Bromo equipment edits the connector through the Type combo and gets an empty media list.
        // Other equipment gets the Ge0 media list and keeps valuesComboType at its previous value,
        // which on the first run is the field default null.
        if (isTypeEnabled) {
            this.valuesComboType = EthernetIfTableConstants.VALUES_MEDIA_CONN;
            // Nothing for media combo.
            this.valuesComboMedia = new String[0];
        } else {
            this.valuesComboMedia = EthernetIfTableConstants.VALUES_MEDIA_GE0;
        }

        // Ge0 rows go into the panel on the GigaEthernet tab, tab 1.
        initIfacesPanel(this.equip.getIfInterfaceUtil().getListInterfacesGe0(), ifacesGePanel);
    }

    /**
     * Method init ge1.
     * 
     * @throws Exception exception.
     */
    private void initGe1Ifaces() throws Exception {
        // Type config disable on combo Type.
        isTypeEnabled = false;
        // Media config enabled on combo media.
        isMediaEnabled = true;

        // The SFP media list is used here and by the Enxofre group, while both 10Ge groups use
        // SFP2. valuesComboType is not reset, so on Bromo these rows receive the connector list
        // left by initGe0Ifaces, with the Type combo disabled.
        this.valuesComboMedia = EthernetIfTableConstants.VALUES_MEDIA_SFP;
        initIfacesPanel(this.equip.getIfInterfaceUtil().getListInterfacesGe1(), ifacesGe1Panel);
        // With Ge1 ports, the box is retitled and tab 2 is named for 1 Gigabit. Without them, the
        // box is hidden and tab 2 gets the 10 Gigabit title as the starting value for the later
        // initializers.
        if (this.equip.getIfInterfaceUtil().getListInterfacesGe1().size() > 0) {
            panelGe1.setBorder(BorderFactory.createTitledBorder("1 Giga Ethernet 1"));
            jTabbedPane1.setTitleAt(2, "1 Giga Ethernet");
        } else {
            jTabbedPane1.setTitleAt(2, "10 Giga Ethernet");
            panelGe1.setVisible(false);
        }
    }

    /**
     * Method to initialize 10Ge0 interfaces.
     * 
     * @throws Exception exception.
     */
    private void init10Ge0Ifaces() throws Exception {
        // Type config disable on combo Type.
        isTypeEnabled = false;
        // Media config enabled on combo media.
        isMediaEnabled = true;

        this.valuesComboMedia = EthernetIfTableConstants.VALUES_MEDIA_SFP2;
        initIfacesPanel(this.equip.getIfInterfaceUtil().getListInterfaces10Ge0(), ifaces10Ge0Panel);
        // The tab title names both speeds only when Ge1 ports exist too. With no 10Ge0 ports, the
        // box is hidden and the title stays as initGe1Ifaces left it.
        if (this.equip.getIfInterfaceUtil().getListInterfaces10Ge0().size() > 0) {
            panel10Ge0.setBorder(BorderFactory.createTitledBorder("10 Giga Ethernet 0"));
            if (this.equip.getIfInterfaceUtil().getListInterfacesGe1().size() > 0) {
                jTabbedPane1.setTitleAt(2, "1 & 10 Giga Ethernet");
            } else {
                jTabbedPane1.setTitleAt(2, "10 Giga Ethernet");
            }
        } else {
            panel10Ge0.setVisible(false);
        }
    }

    /**
     * Method to initialize 10Ge1 interfaces.
     * 
     * @throws Exception exception.
     */
    private void init10Ge1Ifaces() throws Exception {
        // Type config disable on combo Type.
        isTypeEnabled = false;
        // Media config enabled on combo media.
        isMediaEnabled = true;

        this.valuesComboMedia = EthernetIfTableConstants.VALUES_MEDIA_SFP2;
        initIfacesPanel(this.equip.getIfInterfaceUtil().getListInterfaces10Ge1(), ifaces10Ge1Panel);
        // Any 10Ge1 port resets the tab title to 10 Giga Ethernet, replacing a 1 & 10 title that
        // init10Ge0Ifaces may have set.
        if (this.equip.getIfInterfaceUtil().getListInterfaces10Ge1().size() > 0) {
            jTabbedPane1.setTitleAt(2, "10 Giga Ethernet");

            panel10Ge1.setBorder(BorderFactory.createTitledBorder("10 Giga Ethernet 1"));
        } else {
            panel10Ge1.setVisible(false);
        }
    }

    /**
     * Method to initialize 10Ge interfaces Enxofre.
     * 
     * @throws Exception
     */
    private void init10GeIfacesEnxofre() throws Exception {
        // Type config disable on combo Type.
        isTypeEnabled = false;
        // Media config enabled on combo media.
        isMediaEnabled = true;

        this.valuesComboMedia = EthernetIfTableConstants.VALUES_MEDIA_SFP;
        initIfacesPanel(this.equip.getIfInterfaceUtil().getListInterfaces10GeEnxofre(),
                ifaces10GeEnxofrePanel);
        // Here the combined 1 & 10 title is set only when Ge1 ports also exist; otherwise the
        // earlier title is kept.
        if (this.equip.getIfInterfaceUtil().getListInterfaces10GeEnxofre().size() > 0) {
            // This plain titled border replaces the bold Tahoma border set in initComponents.
            panel10GeEnxofre.setBorder(BorderFactory.createTitledBorder("10 Giga Ethernet"));
            if (this.equip.getIfInterfaceUtil().getListInterfacesGe1().size() > 0) {
                jTabbedPane1.setTitleAt(2, "1 & 10 Giga Ethernet");
            }
        } else {
            panel10GeEnxofre.setVisible(false);
        }
    }

    /** This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        // Every widget is created before any is configured, so the layout code below can add them
        // to their containers in any order.
        jPanel2 = new JPanel();
        jTabbedPane1 = new JTabbedPane();
        jPanel6 = new JPanel();
        jPanel10 = new JPanel();
        jPanel9 = new JPanel();
        jPanel5 = new JPanel();
        lbMGT1 = new ParksJLabel();
        ledStatusMGT0 = new JLed();
        FlowLayout flowLayout = (FlowLayout) ledStatusMGT0.getLayout();
        mgtInformationView0 = new MgtInformationView();
        jPanel11 = new JPanel();
        jPanel16 = new JPanel();
        jPanel17 = new JPanel();
        lbMGT2 = new ParksJLabel();
        ledStatusMGT1 = new JLed();
        mgtInformationView1 = new Mgt1InformationView();
        jPanel7 = new JPanel();
        jPanel1 = new JPanel();
        jPanel13 = new JPanel();
        labInvisible = new JLabel();
        labLink = new JLabel();
        labSpeed = new JLabel();
        labMedia = new JLabel();
        labType = new JLabel();
        labPM = new JLabel();
        labDescription = new JLabel();
        ifacesGePanel = new IfacesConfigurationPanel();
        jPanel8 = new JPanel();
        panelGe1 = new JPanel();
        jPanel18 = new JPanel();
        labInvisible3 = new JLabel();
        labLink3 = new JLabel();
        labSpeed3 = new JLabel();
        labMedia3 = new JLabel();
        labPM3 = new JLabel();
        labDescription3 = new JLabel();
        ifacesGe1Panel = new IfacesConfigurationPanel();
        panel10Ge1 = new JPanel();
        jPanel14 = new JPanel();
        labInvisible1 = new JLabel();
        labLink1 = new JLabel();
        labMedia1 = new JLabel();
        labPM1 = new JLabel();
        labDescription1 = new JLabel();
        ifaces10Ge1Panel = new IfacesConfigurationPanel();
        panel10Ge0 = new JPanel();
        jPanel15 = new JPanel();
        labInvisible2 = new JLabel();
        labLink2 = new JLabel();
        labSpeed2 = new JLabel();
        labMedia2 = new JLabel();
        labPM2 = new JLabel();
        labDescription2 = new JLabel();
        ifaces10Ge0Panel = new IfacesConfigurationPanel();
        labInvisible4 = new JLabel();
        labLink4 = new JLabel();
        labMedia4 = new JLabel();
        labPM4 = new JLabel();
        labDescription4 = new JLabel();
        jPanel19 = new JPanel();
        panel10GeEnxofre = new JPanel();
        ifaces10GeEnxofrePanel = new IfacesConfigurationPanel();

        // The constructor replaces these bounds once this method returns.
        setMaximumSize(new Dimension(870, 370));
        setMinimumSize(new Dimension(870, 370));
        setPreferredSize(new Dimension(820, 380));
        setLayout(new BorderLayout());

        jPanel2.setLayout(new BorderLayout());

        jPanel6.setLayout(new GridBagLayout());

        jPanel10.setLayout(new BorderLayout());

        jPanel9.setLayout(new BorderLayout());

        jPanel5.setLayout(new FlowLayout(FlowLayout.RIGHT));

        // Derives a bold font three points larger than the label's current font; a 12-point base
        // gives a 15-point bold title.
        lbMGT1.setFont(lbMGT1.getFont().deriveFont(lbMGT1.getFont().getStyle() | Font.BOLD, lbMGT1.getFont().getSize()+3));
        lbMGT1.setText("MGMT");
        jPanel5.add(lbMGT1);

        ledStatusMGT0.setMinimumSize(new Dimension(20, 20));
        ledStatusMGT0.setPreferredSize(new Dimension(20, 20));
        jPanel5.add(ledStatusMGT0);

        jPanel9.add(jPanel5, BorderLayout.PAGE_START);

        mgtInformationView0.setBorder(BorderFactory.createTitledBorder("MGMT"));
        jPanel9.add(mgtInformationView0, BorderLayout.SOUTH);

        jPanel10.add(jPanel9, BorderLayout.PAGE_START);

        // Both MGMT columns sit in the same GridBag row, with 10-pixel insets on their facing
        // sides, which leaves a 20-pixel gap between them.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 5, 0, 10);
        jPanel6.add(jPanel10, gridBagConstraints);

        jPanel11.setLayout(new BorderLayout());

        jPanel16.setLayout(new BorderLayout());

        jPanel17.setLayout(new FlowLayout(FlowLayout.RIGHT));

        lbMGT2.setFont(lbMGT2.getFont().deriveFont(lbMGT2.getFont().getStyle() | Font.BOLD, lbMGT2.getFont().getSize()+3));
        lbMGT2.setText("MGMT 1");
        jPanel17.add(lbMGT2);

        ledStatusMGT1.setMinimumSize(new Dimension(20, 20));
        ledStatusMGT1.setPreferredSize(new Dimension(20, 20));
        jPanel17.add(ledStatusMGT1);

        jPanel16.add(jPanel17, BorderLayout.PAGE_START);

        mgtInformationView1.setBorder(BorderFactory.createTitledBorder("MGMT 1"));
        jPanel16.add(mgtInformationView1, BorderLayout.SOUTH);

        jPanel11.add(jPanel16, BorderLayout.PAGE_START);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 10, 0, 5);
        jPanel6.add(jPanel11, gridBagConstraints);

        // Tabs are added so that they get indexes 0, 1 and 2; init and the group initializers
        // address the third tab as index 2.
        jTabbedPane1.addTab("MGMT-MGMT1", jPanel6);

        jPanel7.setLayout(new GridBagLayout());
        jPanel1.setBorder(BorderFactory.createTitledBorder(null, "Giga Ethernet", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.BOLD, 11)));
        jPanel1.setMinimumSize(new Dimension(850, 340));
        jPanel1.setPreferredSize(new Dimension(850, 360));
        jPanel1.setLayout(new GridBagLayout());

        // The header row keeps the default FlowLayout; the fixed preferred widths below give each
        // column heading its size.
        jPanel13.setPreferredSize(new Dimension(550, 25));

        labInvisible.setFont(new Font("Tahoma", Font.BOLD, 14));
        labInvisible.setHorizontalAlignment(SwingConstants.CENTER);
        labInvisible.setPreferredSize(new Dimension(40, 20));
        jPanel13.add(labInvisible);

        labSpeed.setFont(new Font("Tahoma", Font.BOLD, 14));
        labSpeed.setHorizontalAlignment(SwingConstants.CENTER);
        labSpeed.setText("Speed");
        labSpeed.setPreferredSize(new Dimension(80, 20));
        jPanel13.add(labSpeed);

        labLink.setFont(new Font("Tahoma", Font.BOLD, 14));
        labLink.setHorizontalAlignment(SwingConstants.CENTER);
        labLink.setText("Link");
        labLink.setPreferredSize(new Dimension(80, 20));
        jPanel13.add(labLink);

        labMedia.setFont(new Font("Tahoma", Font.BOLD, 14));
        labMedia.setHorizontalAlignment(SwingConstants.CENTER);
        labMedia.setText("Media");
        labMedia.setPreferredSize(new Dimension(84, 20));
        jPanel13.add(labMedia);

        labType.setFont(new Font("Tahoma", Font.BOLD, 14));
        labType.setHorizontalAlignment(SwingConstants.CENTER);
        labType.setText("Type");
        labType.setPreferredSize(new Dimension(80, 20));
        jPanel13.add(labType);

        labPM.setFont(new Font("Tahoma", Font.BOLD, 14));
        labPM.setHorizontalAlignment(SwingConstants.CENTER);
        labPM.setText("PM");
        labPM.setPreferredSize(new Dimension(81, 20));
        jPanel13.add(labPM);

        labDescription.setFont(new Font("Tahoma", Font.BOLD, 14));
        labDescription.setHorizontalAlignment(SwingConstants.CENTER);
        labDescription.setText("Description");
        labDescription.setPreferredSize(new Dimension(210, 20));
        jPanel13.add(labDescription);

        // Headers go in grid row 0 and the interface rows in row 1 of the same column, both
        // filling in both directions.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        jPanel1.add(jPanel13, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        jPanel1.add(ifacesGePanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        jPanel7.add(jPanel1, gridBagConstraints);

        jTabbedPane1.addTab("GigaEthernet", jPanel7);

        jPanel8.setPreferredSize(new Dimension(600, 360));
        jPanel8.setLayout(new GridBagLayout());

        // initGe1Ifaces replaces this border with a plain titled border when Ge1 ports exist.
        panelGe1.setBorder(BorderFactory.createTitledBorder(null, "Giga Ethernet 1", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.BOLD, 11)));
        panelGe1.setPreferredSize(new Dimension(700, 160));
        panelGe1.setLayout(new GridBagLayout());

        jPanel18.setPreferredSize(new Dimension(500, 25));

        labInvisible3.setFont(new Font("Tahoma", Font.BOLD, 14));
        labInvisible3.setHorizontalAlignment(SwingConstants.CENTER);
        labInvisible3.setPreferredSize(new Dimension(40, 20));
        jPanel18.add(labInvisible3);

        labSpeed3.setFont(new Font("Tahoma", Font.BOLD, 14));
        labSpeed3.setHorizontalAlignment(SwingConstants.CENTER);
        labSpeed3.setText("Speed");
        labSpeed3.setPreferredSize(new Dimension(80, 20));
        jPanel18.add(labSpeed3);

        labLink3.setFont(new Font("Tahoma", Font.BOLD, 14));
        labLink3.setHorizontalAlignment(SwingConstants.CENTER);
        labLink3.setText("Link");
        labLink3.setPreferredSize(new Dimension(80, 20));
        jPanel18.add(labLink3);

        labMedia3.setFont(new Font("Tahoma", Font.BOLD, 14));
        labMedia3.setHorizontalAlignment(SwingConstants.CENTER);
        labMedia3.setText("Media");
        labMedia3.setPreferredSize(new Dimension(84, 20));
        jPanel18.add(labMedia3);

        labPM3.setFont(new Font("Tahoma", Font.BOLD, 14));
        labPM3.setHorizontalAlignment(SwingConstants.CENTER);
        labPM3.setText("PM");
        labPM3.setPreferredSize(new Dimension(81, 20));
        jPanel18.add(labPM3);

        labDescription3.setFont(new Font("Tahoma", Font.BOLD, 14));
        labDescription3.setHorizontalAlignment(SwingConstants.CENTER);
        labDescription3.setText("Description");
        labDescription3.setPreferredSize(new Dimension(210, 20));
        jPanel18.add(labDescription3);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        panelGe1.add(jPanel18, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        panelGe1.add(ifacesGe1Panel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // panelGe1 and panel10Ge1 are both placed at cell (0,0). The init methods hide a group
        // with no ports, and GridBagLayout leaves invisible components out of the layout.
        jPanel8.add(panelGe1, gridBagConstraints);

        // Starts with the same title as panelGe1; init10Ge1Ifaces replaces it with 10 Giga
        // Ethernet 1 when that group has ports.
        panel10Ge1.setBorder(BorderFactory.createTitledBorder(null, "Giga Ethernet 1", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.BOLD, 11)));
        panel10Ge1.setPreferredSize(new Dimension(600, 160));
        panel10Ge1.setLayout(new GridBagLayout());

        jPanel14.setPreferredSize(new Dimension(500, 25));

        labInvisible1.setFont(new Font("Tahoma", Font.BOLD, 14));
        labInvisible1.setHorizontalAlignment(SwingConstants.CENTER);
        labInvisible1.setPreferredSize(new Dimension(40, 20));
        jPanel14.add(labInvisible1);

        labLink1.setFont(new Font("Tahoma", Font.BOLD, 14));
        labLink1.setHorizontalAlignment(SwingConstants.CENTER);
        labLink1.setText("Link");
        labLink1.setPreferredSize(new Dimension(80, 20));
        jPanel14.add(labLink1);

        labMedia1.setFont(new Font("Tahoma", Font.BOLD, 14));
        labMedia1.setHorizontalAlignment(SwingConstants.CENTER);
        labMedia1.setText("Media");
        labMedia1.setPreferredSize(new Dimension(84, 20));
        jPanel14.add(labMedia1);

        labPM1.setFont(new Font("Tahoma", Font.BOLD, 14));
        labPM1.setHorizontalAlignment(SwingConstants.CENTER);
        labPM1.setText("PM");
        labPM1.setPreferredSize(new Dimension(81, 20));
        jPanel14.add(labPM1);

        labDescription1.setFont(new Font("Tahoma", Font.BOLD, 14));
        labDescription1.setHorizontalAlignment(SwingConstants.CENTER);
        labDescription1.setText("Description");
        labDescription1.setPreferredSize(new Dimension(210, 20));
        jPanel14.add(labDescription1);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        panel10Ge1.add(jPanel14, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        panel10Ge1.add(ifaces10Ge1Panel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        jPanel8.add(panel10Ge1, gridBagConstraints);

        // init10Ge0Ifaces retitles this box to 10 Giga Ethernet 0 when it has ports.
        panel10Ge0.setBorder(BorderFactory.createTitledBorder(null, "10 Giga Ethernet", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.BOLD, 11)));
        panel10Ge0.setPreferredSize(new Dimension(700, 200));
        panel10Ge0.setLayout(new GridBagLayout());

        jPanel15.setPreferredSize(new Dimension(500, 25));

        labInvisible2.setFont(new Font("Tahoma", Font.BOLD, 14));
        labInvisible2.setHorizontalAlignment(SwingConstants.CENTER);
        labInvisible2.setPreferredSize(new Dimension(40, 20));
        jPanel15.add(labInvisible2);

        labSpeed2.setFont(new Font("Tahoma", Font.BOLD, 14));
        labSpeed2.setHorizontalAlignment(SwingConstants.CENTER);
        labSpeed2.setText("Speed");
        labSpeed2.setPreferredSize(new Dimension(80, 20));
        jPanel15.add(labSpeed2);

        labLink2.setFont(new Font("Tahoma", Font.BOLD, 14));
        labLink2.setHorizontalAlignment(SwingConstants.CENTER);
        labLink2.setText("Link");
        labLink2.setPreferredSize(new Dimension(80, 20));
        jPanel15.add(labLink2);

        labMedia2.setFont(new Font("Tahoma", Font.BOLD, 14));
        labMedia2.setHorizontalAlignment(SwingConstants.CENTER);
        labMedia2.setText("Media");
        labMedia2.setPreferredSize(new Dimension(84, 20));
        jPanel15.add(labMedia2);

        labPM2.setFont(new Font("Tahoma", Font.BOLD, 14));
        labPM2.setHorizontalAlignment(SwingConstants.CENTER);
        labPM2.setText("PM");
        labPM2.setPreferredSize(new Dimension(81, 20));
        jPanel15.add(labPM2);

        labDescription2.setFont(new Font("Tahoma", Font.BOLD, 14));
        labDescription2.setHorizontalAlignment(SwingConstants.CENTER);
        labDescription2.setText("Description");
        labDescription2.setPreferredSize(new Dimension(210, 20));
        jPanel15.add(labDescription2);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        panel10Ge0.add(jPanel15, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        panel10Ge0.add(ifaces10Ge0Panel, gridBagConstraints);

        // Row 1 of jPanel8 with no fill, so the box keeps its preferred 700x200 size.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        jPanel8.add(panel10Ge0, gridBagConstraints);

        jTabbedPane1.addTab("10 GigaEthernet", jPanel8);

        panel10GeEnxofre.setBorder(BorderFactory.createTitledBorder(null, "10 Giga Ethernet", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.BOLD, 11)));
        panel10GeEnxofre.setPreferredSize(new Dimension(700, 160));
        panel10GeEnxofre.setLayout(new GridBagLayout());

        jPanel19.setPreferredSize(new Dimension(500, 25));

        labInvisible4.setFont(new Font("Tahoma", Font.BOLD, 14));
        labInvisible4.setHorizontalAlignment(SwingConstants.CENTER);
        labInvisible4.setPreferredSize(new Dimension(40, 20));
        jPanel19.add(labInvisible4);

        labLink4.setFont(new Font("Tahoma", Font.BOLD, 14));
        labLink4.setHorizontalAlignment(SwingConstants.CENTER);
        labLink4.setText("Link");
        labLink4.setPreferredSize(new Dimension(80, 20));
        jPanel19.add(labLink4);

        labMedia4.setFont(new Font("Tahoma", Font.BOLD, 14));
        labMedia4.setHorizontalAlignment(SwingConstants.CENTER);
        labMedia4.setText("Media");
        labMedia4.setPreferredSize(new Dimension(84, 20));
        jPanel19.add(labMedia4);

        labPM4.setFont(new Font("Tahoma", Font.BOLD, 14));
        labPM4.setHorizontalAlignment(SwingConstants.CENTER);
        labPM4.setText("PM");
        labPM4.setPreferredSize(new Dimension(81, 20));
        jPanel19.add(labPM4);

        labDescription4.setFont(new Font("Tahoma", Font.BOLD, 14));
        labDescription4.setHorizontalAlignment(SwingConstants.CENTER);
        labDescription4.setText("Description");
        labDescription4.setPreferredSize(new Dimension(210, 20));
        jPanel19.add(labDescription4);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        panel10GeEnxofre.add(jPanel19, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        panel10GeEnxofre.add(ifaces10GeEnxofrePanel, gridBagConstraints);

        // Shares row 1 of jPanel8 with panel10Ge0; here too, the init methods hide a group with no
        // ports.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        jPanel8.add(panel10GeEnxofre, gridBagConstraints);

        jPanel2.add(jTabbedPane1, BorderLayout.CENTER);

        add(jPanel2, BorderLayout.CENTER);
    }

    /** {@inheritDoc}. */
    @Override
    public void setEnabledPanel(boolean enabled) {
        // enabledPanel is inherited and also guards disableOrEnableComboMGT, so it must be set
        // before that call below.
        enabledPanel = enabled;

        // enable/disable panels concentric.
        ifaces10Ge0Panel.setEnabled(enabledPanel);
        ifaces10Ge1Panel.setEnabled(enabledPanel);
        ifaces10GeEnxofrePanel.setEnabled(enabledPanel);
        ifacesGe1Panel.setEnabled(enabledPanel);
        ifacesGePanel.setEnabled(enabledPanel);

        // When enabled, the MGMT combos are not simply switched on: passing true sends
        // disableOrEnableComboMGT into its status-based rule. When disabled, the whole MGMT views
        // are turned off, not only their combos.
        if (enabled) {
            // disable/enable edition of combo interfaces of MGT and MGT 1.
            disableOrEnableComboMGT(enabled);
        } else {
            // Disable all fields of MGT and MGMT 1.
            this.mgtInformationView0.setEnabledPanel(false);
            this.mgtInformationView1.setEnabledPanel(false);
        }
    }

    /**
     * Auxiliar method to update values.
     * 
     * @param ifacesPanel interface panel.
     * @param model interfaces model.
     * @throws Exception exception.
     */
    private void updateIfacePanel(IfacesConfigurationPanel ifacesPanel,
            InterfacesModelEnxofre model) throws Exception {
        // Each row is refreshed from the ifaces map of this panel's own model (getModel()), looked
        // up by the row's interface index, while its PM flag comes from the device PM map of the
        // model argument.
        for (IfaceConfiguration i : ifacesPanel.getIfaceConf().values()) {
            i.update(((InterfacesModelEnxofre) this.getModel()).getIfacesMap()
                    .get(i.getIface().getIndex()));

            ((EthernetConfigurationView) i).setEnablePM(model.getDevicePmMap().get(
                    i.getIface().getIndex()));
        }
    }

    /** {@inheritDoc}. */
    @Override
    @SuppressWarnings("unchecked")
    public void update(Object obj) throws ViewException {
        log.debug("update");

        // obj must be an InterfacesModelEnxofre; any other type throws ClassCastException before
        // either try block runs.
        InterfacesModelEnxofre model = (InterfacesModelEnxofre) obj;

        // Port groups are refreshed first. Any failure is rethrown as a ViewException that carries
        // only the message, and the MGMT part is then skipped.
        try {
            // Update view with values of model.
            updateIfacePanel(ifacesGePanel, model);
            updateIfacePanel(ifaces10Ge0Panel, model);
            updateIfacePanel(ifaces10Ge1Panel, model);
            updateIfacePanel(ifaces10GeEnxofrePanel, model);
            updateIfacePanel(ifacesGe1Panel, model);
        } catch (Exception e) {
            throw new ViewException(e.getMessage());
        }

        // update tab mgmt

        try {
            // ifIndex 1 is the MGMT entry of the model's map; setStatusLedMGTs reads the same
            // entry.
            mgtInformationView0.update(model.getIfacesMap().get(1));

            // The model is refreshed from the agent only while the equipment's inband VLAN data is
            // marked as not updated, and this happens before the MGMT 1 list is read.
            if (!equip.getIfInterfaceUtil().isVlanInbandUpdated()) {
                model.updateModelFromAgent(equip);
            }

            // If no lan/vlan interface is assigned to the Mgmt interface,
            // the selected index is the MGMT 1 interface (ifIndex 2);
            // otherwise it is the ifIndex of the lan/vlan assigned to it.
            if (model.getMgmt1List().isEmpty()) {
                mgtInformationView1.update(model.getMgt1());
                model.setMgmt1Selected(2);
            } else {
                // There are lan/vlan assigned to Mgmt interface
                mgtInformationView1.update(model.getMgmt1List());
                // When lan/vlan interfaces are assigned, the selection follows whichever entry the
                // MGMT 1 combo shows after the list is loaded.
                model.setMgmt1Selected(mgtInformationView1.getVlanComboSelected().getIfIndex());
            }

            // LEDs are set last, after mgtInformationView1 is loaded, because the MGMT 1 LED
            // depends on whether its VLAN combo is on.
            setStatusLedMGTs(model);
        } catch (Exception e) {
            // Every MGMT error collapses into one generic ViewException, without the cause.
            throw new ViewException("Error updating view.");
        }
    }

    /**
     * Set status LED of MGTs interfaces.
     * 
     * @param model model mib.
     * @throws Exception exception on set status.
     */
    @SuppressWarnings("unchecked")
    public void setStatusLedMGTs(InterfacesModelEnxofre model) throws Exception {
        // updating and setting the led color based on the operStatus
        if (model.getIfacesMap().get(1).getAdminStatus() == 1) {
            // MGMT LED: admin 1 with oper 1 gives green, admin 1 with any other oper status gives
            // red, and any admin status other than 1 gives gray. Example: admin 1 and oper 2 shows
            // red.
            if (model.getIfacesMap().get(1).getOperStatus() == 1) {
                this.ledStatusMGT0.setCor(Color.GREEN);
            } else {
                this.ledStatusMGT0.setCor(Color.RED);
            }
        } else {
            this.ledStatusMGT0.setCor(Color.GRAY);
        }

        // The MGMT 1 LED looks only at the admin status of ifIndex 2, so it is green or gray and
        // never red; while the VLAN combo is on, this method leaves it unchanged.
        if (!this.mgtInformationView1.isVlanComboEnable()) {
            if (model.getIfacesMap().get(2).getAdminStatus() == 1) {
                this.ledStatusMGT1.setCor(Color.GREEN);
            } else {
                this.ledStatusMGT1.setCor(Color.GRAY);
            }
        }
    }

    /**
     * Copies the values of the interfaces panel into the model.
     * 
     * @param ifacePanel
     * @param values
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
    private void getValuesIfacePanel(IfacesConfigurationPanel ifacePanel, InterfacesModelEnxofre values)
            throws Exception {
        // Every row's interface index must have an entry in the target model's ifaces map;
        // otherwise get returns null, the copy throws, and getValues wraps the error in a
        // ViewException.
        for (IfaceConfiguration i : ifacePanel.getIfaceConf().values()) {
            EthernetConfigurationView e = (EthernetConfigurationView) i;

            int index = e.getIface().getIndex();

            values.getIfacesMap().get(index).setName(e.getEthIface().getName());
            values.getIfacesMap().get(index).setAdminStatus(e.getStatusInterface());
            values.getIfacesMap().get(index).setMedia(e.getStatusMedia());
            values.getIfacesMap().get(index).setDescription(e.getDescription());

            // A connector of -1 is skipped, which leaves the model's media connector as loaded;
            // hasChangesView applies the same -1 rule.
            if (e.getConnector() != -1) {
                values.getIfacesMap().get(index).setMediaconn(e.getConnector());
            }
            // The PM flag is recorded under the interface index for every row.
            values.addDevicePmMap(index, e.isEnablePM());
        }
    }

    /** {@inheritDoc}. */
    @Override
    @SuppressWarnings("unchecked")
    public Object getValues() throws ViewException {
        log.debug("getValues");

        // A fresh model is built from the equipment, so the model returned by getModel() is never
        // changed here; the view's values are copied over the fresh one.
        InterfacesModelEnxofre modelRet = new InterfacesModelEnxofre(equip);

        try {
            getValuesIfacePanel(ifacesGePanel, modelRet);
            getValuesIfacePanel(ifaces10Ge0Panel, modelRet);
            getValuesIfacePanel(ifaces10Ge1Panel, modelRet);
            getValuesIfacePanel(ifaces10GeEnxofrePanel, modelRet);
            getValuesIfacePanel(ifacesGe1Panel, modelRet);

            // Check values of MGT.
            modelRet.getMgt0().setAdminStatus(mgtInformationView0.getStatusInterfaceMGT());
            modelRet.getMgt0().setIpaddress(this.mgtInformationView0.getIpMGT());
            modelRet.getMgt0().setIpmask(this.mgtInformationView0.getMask());

            // With the VLAN combo off, MGMT 1 edits go into the model's MGMT 1 entry and the
            // selection is ifIndex 2, as in update. With the combo on, they go into the interface
            // that getEthByIface finds for the combo's ifIndex, and that ifIndex becomes the
            // selection.
            if (!mgtInformationView1.isVlanComboEnable()) {
                modelRet.getMgt1().setAdminStatus(mgtInformationView1.getStatusInterfaceMGT());
                modelRet.getMgt1().setIpaddress(this.mgtInformationView1.getIpMGT());
                modelRet.getMgt1().setIpmask(this.mgtInformationView1.getMask());
                modelRet.setMgmt1Selected(2);
            } else {
                // Check changes of MGT 1.
                EthernetInterface mgt = mgtInformationView1.getVlanComboSelected();

                EthernetInterface mAux = modelRet.getEthByIface(mgt.getIfIndex());
                mAux.setAdminStatus(mgtInformationView1.getStatusInterfaceMGT());
                mAux.setIpaddress(this.mgtInformationView1.getIpMGT());
                mAux.setIpmask(this.mgtInformationView1.getMask());

                modelRet.setMgmt1Selected(mgt.getIfIndex());
            }
            return modelRet;
        } catch (Exception e) {
            // Unlike in update, the original exception is kept here as the cause.
            throw new ViewException(e);
        }
    }

    /** {@inheritDoc}. */
    @Override
    @SuppressWarnings("unchecked")
    public boolean validateUserInput() {
        try {
            // model holds the values that getValues read back from the widgets, not the values
            // loaded into this panel; every check below compares against it.
            InterfacesModelEnxofre model = (InterfacesModelEnxofre) this.getValues();

            EthernetInterface mgtView = (EthernetInterface) mgtInformationView0.getValues();

            // The MGMT view runs its own validation only when the admin status it reports equals
            // the one copied into the model; a false result stops validation.
            if (mgtView.getAdminStatus() == model.getMgt0().getAdminStatus()) {
                if (!mgtInformationView0.validationView()) {
                    // Validate MGT communication host.
                    return false;
                }
            }

            // When the MGMT IP or mask differs from the model, an empty IP or mask fails with a
            // warning. A filled pair only shows a warning naming the old and new IP, and
            // validation continues.
            if (!mgtInformationView0.getIpMGT().equals(model.getMgt0().getIpaddress())
                    || !mgtInformationView0.getMask().equals(model.getMgt0().getIpmask())) {
                if ("".equals(mgtInformationView0.getIpMGT())
                        || "".equals(mgtInformationView0.getMask())) {
                    // The MGMT prefix tells the user which interface the shared message refers to;
                    // the chain below reuses the same message with MGMT 0 and MGMT 1 prefixes.
                    JOptionPaneParks.showMessageWarning("MGMT: "
                            + I18N.getInstance().getMessage("configonu.ip.mask.together"));

                    return false;
                } else {
                    JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage(
                            "ip.mgmt.change",
                            new Object[]{"MGMT", model.getMgt0().getIpaddress(),
                                mgtInformationView0.getIpMGT()}));
                }
            }

            if (mgtInformationView0.getIpMGT().isEmpty() || mgtInformationView1.getIpMGT().isEmpty()) {

                JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage(
                        "ntpmanager.ip.empty"));
                return false;
            } else if (mgtInformationView0.getMask().isEmpty()
                    || mgtInformationView1.getMask().isEmpty()) {
                JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("mask.empty"));
                return false;

            } else if (!InterfaceUtils.isValidIP(mgtInformationView0.getIpMGT())
                    || !InterfaceUtils.isValidIP(mgtInformationView1.getIpMGT())) {
                JOptionPaneParks.showMessageWarning(I18N.getInstance()
                        .getMessage("generic.invalidip"));
                return false;
            } else if (!InterfaceUtils.isValidMaskSubNet(mgtInformationView0.getMask())
                    || !InterfaceUtils.isValidMaskSubNet(mgtInformationView1.getMask())) {
                JOptionPaneParks.showMessageWarning(I18N.getInstance()
                        .getMessage("field_mask_invalid"));
                return false;
            } else if (!isIp_0_0_0_0(mgtInformationView0.getIpMGT(), mgtInformationView0.getMask())
                    && !InterfaceUtils.isValidNetwork(mgtInformationView0.getIpMGT(),
                            mgtInformationView0.getMask())) {
                JOptionPaneParks.showMessageWarning("MGMT 0: "
                        + I18N.getInstance().getMessage("configonu.ip.mask.together"));
                return false;
            } else if (!isIp_0_0_0_0(mgtInformationView1.getIpMGT(), mgtInformationView1.getMask())
                    && !InterfaceUtils.isValidNetwork(mgtInformationView1.getIpMGT(),
                            mgtInformationView1.getMask())) {
                JOptionPaneParks.showMessageWarning("MGMT 1: "
                        + I18N.getInstance().getMessage("configonu.ip.mask.together"));
                return false;
            }

            // The MGMT 1 index comes from getValues: 2 when the VLAN combo is off, otherwise the
            // ifIndex selected in that combo.
            int indexMgtFromView1 = model.getMgmt1Selected();
            // A changed MGMT 1 IP or mask only warns and does not stop validation; the warning
            // names the old IP, taken from the ifaces map under the same index.
            if (!mgtInformationView1.getIpMGT().equals(
                    model.getEthByIface(indexMgtFromView1).getIpaddress())
                    || !mgtInformationView1.getMask().equals(
                            model.getEthByIface(indexMgtFromView1)
                                    .getIpmask())) {
                JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage(
                        "ip.mgmt.change",
                        new Object[]{
                            "MGMT 1",
                            model.getIfacesMap().get(indexMgtFromView1)
                                    .getIpaddress(), mgtInformationView1.getIpMGT()}));
            }

            // Same rule as for MGMT: the MGMT 1 view validates itself only when its reported admin
            // status matches the model's MGMT 1 entry.
            mgtView = (EthernetInterface) mgtInformationView1.getValues();
            if (mgtView.getAdminStatus() == model.getMgt1().getAdminStatus()) {
                if (!mgtInformationView1.validationView()) {
                    // Return of validation.
                    return false;
                }
            }

            // The VLAN check below covers every entry of the model's ifaces map.
            List<EthernetInterface> ifaces = new ArrayList<EthernetInterface>();
            ifaces.addAll(model.getIfacesMap().values());

            // Get the stored ethernet interfaces of the equipment.
            EthernetIfTableService ifaceSvc = RMIServiceFactory.getInstance().getObject(
                    EthernetIfTableService.class);

            // The stored interface table is fetched over RMI using the equipment's NE IP; it
            // supplies the admin statuses that the edited ones are compared with. A remote failure
            // lands in the catch below.
            List<EthernetInterface> listFromDb = ifaceSvc.getEthernetIfTable(equip.getNE().getIp());
            // VLAN policies are reloaded only when the VLAN model reports its policy list as not
            // up to date, so getVlansForInterface below sees loaded data.
            if (!model.getEquip().getVlanInterfacesModel().isPoliciesListUpdate()) {
                model.getEquip().getVlanInterfacesModel().updateVlanPolicies();
            }

            for (int i = 0; i < ifaces.size(); i++) {
                EthernetInterface d = ifaces.get(i);

                List<String> vlanList = model.getEquip().getVlanInterfacesModel()
                        .getVlansForInterface(d.getName());
                // Interfaces whose only VLAN is 1 are skipped.
                if (!isVlanOne(vlanList)) {
                    // The probe carries only the name, so the lookup depends on how
                    // EthernetInterface.equals compares entries. With no match, indexOf gives -1,
                    // get throws, and the catch below fails validation.
                    EthernetInterface ethernetInterfaceTempToFind = new EthernetInterface();
                    ethernetInterfaceTempToFind.setName(d.getName());
                    int index = listFromDb.indexOf(ethernetInterfaceTempToFind);

                    // Confirmation is asked only when an interface with VLANs attached is being
                    // set to admin status 2 and its stored status differs. Example: VLANs 10 and
                    // 20, stored status 1 and edited status 2 open the dialog; an empty VLAN list
                    // never does.
                    if ((listFromDb.get(index).getAdminStatus() != d.getAdminStatus())
                            && (!vlanList.isEmpty()) && (d.getAdminStatus() == 2)) {
                        StringBuffer msg = new StringBuffer();

                        msg.append(I18N.getInstance().getMessage(
                                "vlan_attached_to_interface_on_removal"));

                        // The message names the interface by its visual name, looked up by ifIndex
                        // in the equipment's interface data.
                        InterfaceEquipmentData iface = this.equip.getIfInterfaceUtil()
                                .getInterfaceByIndex(d.getIfIndex());
                        msg.append(iface.getVisualName());
                        msg.append("\n");
                        msg.append(I18N.getInstance().getMessage("vlan_confirm_interface_removal"));

                        // A false result means the user declined, and one refusal ends validation;
                        // accepting moves on to the next interface.
                        if (!JOptionPaneParks.showOptionDialog(msg.toString(),
                                I18N.getInstance().getMessage("warning"))) {
                            return false;
                        }
                    }
                }
            }
            // Reached only when every interface passed or was confirmed.
            return true;
        } catch (Exception ex) {
            // Any exception, remote and lookup failures included, is logged and shown, and the
            // input is treated as invalid.
            log.error("Erro ao validar painel de interfaces.", ex);
            JOptionPaneParks.showMessageError("Error in validate interfaces panel.");
            return false;
        }
    }

    /**
     * True only for a list with exactly one element equal to 1: [1] gives true, while [1, 10] and
     * an empty list give false.
     */
    private boolean isVlanOne(List<String> vlanList) {
        return vlanList.size() == 1 && "1".equals(vlanList.get(0));
    }

    private boolean isIp_0_0_0_0(final String ip1, final String ip2) {
        return ip_0_0_0_0.equals(ip1) && ip_0_0_0_0.equals(ip2);
    }

    /** {@inheritDoc}. */
    @Override
    public void setButtonsOnUnikeyEvent(boolean bln) {
    }

    /**
     * Disable or enable flag of Interfaces combo MGMT and MGMT Flag enabled
     * panel MGT.
     * 
     * @param isFromSetEnabledPanel
     */
    private void disableOrEnableComboMGT(boolean... isFromSetEnabledPanel) {
        // Nothing changes while the panel is disabled; setEnabledPanel(false) has already turned
        // off both MGMT views.
        if (!enabledPanel) {
            return;
        }

        // The varargs choose the mode. No argument (the status listeners) or a single true
        // (setEnabledPanel) runs the status rule in the else branch. A single false sets both
        // interface combos to false, and two or more arguments do nothing.
        if ((isFromSetEnabledPanel.length != 0)
                && ((isFromSetEnabledPanel.length != 1) || (isFromSetEnabledPanel[0] != true))) {
            if (isFromSetEnabledPanel.length == 1) {
                // Called with false: disable/enable both MGMT combos.
                this.mgtInformationView0.setEnableComboInterfaceMGT(isFromSetEnabledPanel[0]);
                this.mgtInformationView1.setEnableComboInterfaceMGT(isFromSetEnabledPanel[0]);
            }
        } else {
            // Called by the status combo listeners or by setEnabledPanel(true).

            // Out of Service = 2
            // Inservice = 1
            if ((this.mgtInformationView0.getStatusInterfaceMGT() == 2)
                    && (this.mgtInformationView1.getStatusInterfaceMGT() == 1)) {

                // MGT out of services and mgt1 is inservice, mgt1 combo is
                // disabled.
                this.mgtInformationView1.setEnableComboInterfaceMGT(false);
            } else {
                this.mgtInformationView1.setEnableComboInterfaceMGT(true);
            }

            // The rule is symmetric: a combo is locked only when its own interface is in service
            // (1) and the other one is out of service (2). Example: MGMT 0 at 2 and MGMT 1 at 1
            // locks the MGMT 1 combo and leaves the MGMT 0 combo enabled, while both at 1 enables
            // both.
            if ((this.mgtInformationView1.getStatusInterfaceMGT() == 2)
                    && (this.mgtInformationView0.getStatusInterfaceMGT() == 1)) {

                // MGT1 out of services and mgt is inservice, mgt combo is
                // disabled.
                this.mgtInformationView0.setEnableComboInterfaceMGT(false);
            } else {
                this.mgtInformationView0.setEnableComboInterfaceMGT(true);
            }
        }
    }

    /** {@inheritDoc}. */
    @Override
    public void setEnableInnerButtonsPanel() {
    }

    /**
     * Check if exists changes on interfaces view.
     * 
     * @param ifacePanel iface panel.
     * @param values mib mode.
     * @return true: has changes <br>
     *         false: otherwise.
     * @throws Exception exception.
     */
    @SuppressWarnings("unchecked")
    private boolean hasChangesView(IfacesConfigurationPanel ifacePanel, InterfacesModelEnxofre values)
            throws Exception {
        // Returns at the first difference between a row and the model entry under its interface
        // index, checking admin status, media, description, connector and PM flag in that order.
        for (IfaceConfiguration i : ifacePanel.getIfaceConf().values()) {
            EthernetConfigurationView e = (EthernetConfigurationView) i;

            int index = e.getIface().getIndex();

            if (values.getIfacesMap().get(index).getAdminStatus() != e.getStatusInterface()) {
                return true;
            }

            if (values.getIfacesMap().get(index).getMedia() != e.getStatusMedia()) {
                return true;
            }

            // A null description in the model entry throws here; the public hasChangesView catches
            // that and reports no changes.
            if (!values.getIfacesMap().get(index).getDescription().equals(
                    e.getDescription())) {
                return true;
            }

            // A connector of -1 is not compared, matching the skip in getValuesIfacePanel.
            if ((e.getConnector() != -1)
                    && (values.getIfacesMap().get(index).getMediaconn() != e.getConnector())) {
                return true;
            }

            // The PM map needs an entry for every row index; a missing entry throws on
            // booleanValue.
            if (values.getDevicePmMap().get(index).booleanValue() != e.isEnablePM()) {
                return true;
            }
        }
        return false;
    }

    /** {@inheritDoc}. */
    @Override
    @SuppressWarnings("unchecked")
    public boolean hasChangesView() {
        // Compares the widgets with the model loaded into this panel, not with a fresh copy built
        // from the equipment.
        InterfacesModelEnxofre model = (InterfacesModelEnxofre) getModel();

        try {
            // Check changes of MGT.
            if (mgtInformationView0.getStatusInterfaceMGT() != model.getMgt0().getAdminStatus()) {
                return true;
            }

            if (!mgtInformationView0.getIpMGT().equals(model.getMgt0().getIpaddress())) {
                return true;
            }

            if (!mgtInformationView0.getMask().equals(model.getMgt0().getIpmask())) {
                return true;
            }

            // MGMT 1 is compared with ifIndex 2 unless the VLAN combo is on; in that case the
            // combo's selected interface is used, as in getValues.
            int indexMgt1 = 2;
            if (mgtInformationView1.isVlanComboEnable()) {
                // MGT 1 refers to the lan/vlan selected in the combo.
                EthernetInterface mgt = mgtInformationView1.getVlanComboSelected();
                indexMgt1 = mgt.getIfIndex();
            }

            // Check changes of MGT 1.
            if (mgtInformationView1.getStatusInterfaceMGT() != model.getEthByIface(indexMgt1).getAdminStatus()) {
                return true;
            }

            if (!mgtInformationView1.getIpMGT().equals(model.getEthByIface(indexMgt1).getIpaddress())) {
                return true;
            }

            if (!mgtInformationView1.getMask().equals(model.getEthByIface(indexMgt1).getIpmask())) {
                return true;
            }

            // Port groups are checked only after both MGMT views match, and the || chain stops at
            // the first group that has a change.
            return hasChangesView(ifacesGePanel, model) || hasChangesView(ifacesGe1Panel, model)
                    || hasChangesView(ifaces10Ge1Panel, model)
                    || hasChangesView(ifaces10Ge0Panel, model)
                    || hasChangesView(ifaces10GeEnxofrePanel, model);
        } catch (Exception e) {
            log.error("Error on hasChangesView.", e);
            // Any exception is logged and reported as no changes.
            return false;
        }
    }
}
