/*
 * Builds a fixed Swing picture of a device front panel with optical and copper ports, and links
 * each drawn port to an interface index taken from the list handed to the constructor. The
 * constructor passes that list to GenericNiquelPanel, builds the whole component tree in
 * initComponents, names the port and LED components in setNames, and then walks the inherited
 * interface list in initIfaces. That walk fills the inherited ifaces map and the jLedXFPMap,
 * jLedLKMap and jLedACTMap maps that tie ports to their LEDs. Indices 4 to 19 are bound; read left
 * to right, the optical ports run from index 19 down to 8, and copper ports 4 to 7 form a
 * two-by-two block at the right.
 */
package br.com.belsavo.bayface.panels.niquel;

import br.com.belsavo.ComponentsGraphics.FastEthernet;
import br.com.belsavo.ComponentsGraphics.FastEthernet2View;
import br.com.belsavo.ComponentsGraphics.JLed;
import br.com.belsavo.ComponentsGraphics.SFP;
import br.com.belsavo.ComponentsGraphics.XFP2;
import br.com.belsavo.abstractcomponent.utils.InterfaceEquipmentData;

import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The panel keeps its preferred size at 918 x 140. The inherited maps hold the same component
 * objects that are added to the tree here, so any code that reaches a port or LED through those
 * maps acts on the one drawn on screen.
 */
public class PanelNiquel10008S10GSeriesII extends GenericNiquelPanel {

	/**
	 * Fixed serialization id. Changing it makes instances serialized with the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -1898832106280590186L;
	/**
	 * The four copper ports. The top pair are FastEthernet and the bottom pair FastEthernet2View.
	 * initIfaces binds them to indices 4 to 7, in the order of their 00 to 03 suffixes.
	 */
	private FastEthernet gigaEthernet00;
    private FastEthernet gigaEthernet01;
    private FastEthernet2View gigaEthernet02;
    private FastEthernet2View gigaEthernet03;
    /**
     * Captions that exist only for layout: the ACT and LK tags, the port captions such as GP2/1,
     * and blank coloured bars that carry the caption strip through the separator columns. None of
     * them is registered in any map.
     */
    private JLabel jLabel103;
    private JLabel jLabel104;
    private JLabel jLabel105;
    private JLabel jLabel108;
    private JLabel jLabel111;
    private JLabel jLabel112;
    private JLabel jLabel12;
    private JLabel jLabel122;
    private JLabel jLabel125;
    private JLabel jLabel128;
    private JLabel jLabel129;
    private JLabel jLabel13;
    private JLabel jLabel130;
    private JLabel jLabel131;
    private JLabel jLabel132;
    private JLabel jLabel43;
    private JLabel jLabel45;
    private JLabel jLabel46;
    private JLabel jLabel48;
    private JLabel jLabel49;
    private JLabel jLabel5;
    private JLabel jLabel51;
    private JLabel jLabel52;
    private JLabel jLabel55;
    private JLabel jLabel58;
    private JLabel jLabel60;
    private JLabel jLabel61;
    private JLabel jLabel68;
    private JLabel jLabel69;
    private JLabel jLabel7;
    private JLabel jLabel70;
    private JLabel jLabel71;
    private JLabel jLabel72;
    private JLabel jLabel73;
    private JLabel jLabel90;
    private JLabel jLabel94;
    private JLabel jLabel98;
    /**
     * Wrapper panels that exist only to nest layouts. Their numbers carry no meaning, and nothing
     * in this class reads them outside initComponents.
     */
    private JPanel jPanel104;
    private JPanel jPanel115;
    private JPanel jPanel117;
    private JPanel jPanel118;
    private JPanel jPanel119;
    private JPanel jPanel12;
    private JPanel jPanel120;
    private JPanel jPanel121;
    private JPanel jPanel122;
    private JPanel jPanel126;
    private JPanel jPanel128;
    private JPanel jPanel138;
    private JPanel jPanel140;
    private JPanel jPanel153;
    private JPanel jPanel154;
    private JPanel jPanel155;
    private JPanel jPanel156;
    private JPanel jPanel157;
    private JPanel jPanel158;
    private JPanel jPanel159;
    private JPanel jPanel16;
    private JPanel jPanel160;
    private JPanel jPanel161;
    private JPanel jPanel162;
    private JPanel jPanel163;
    private JPanel jPanel164;
    private JPanel jPanel165;
    private JPanel jPanel166;
    private JPanel jPanel167;
    private JPanel jPanel168;
    private JPanel jPanel169;
    private JPanel jPanel17;
    private JPanel jPanel170;
    private JPanel jPanel177;
    private JPanel jPanel178;
    private JPanel jPanel18;
    private JPanel jPanel19;
    private JPanel jPanel22;
    private JPanel jPanel23;
    private JPanel jPanel24;
    private JPanel jPanel27;
    private JPanel jPanel28;
    private JPanel jPanel29;
    private JPanel jPanel30;
    private JPanel jPanel32;
    private JPanel jPanel36;
    private JPanel jPanel40;
    private JPanel jPanel42;
    private JPanel jPanel43;
    private JPanel jPanel44;
    private JPanel jPanel45;
    private JPanel jPanel46;
    private JPanel jPanel47;
    private JPanel jPanel48;
    private JPanel jPanel49;
    private JPanel jPanel50;
    private JPanel jPanel53;
    private JPanel jPanel54;
    private JPanel jPanel55;
    private JPanel jPanel62;
    private JPanel jPanel63;
    private JPanel jPanel64;
    private JPanel jPanel65;
    private JPanel jPanel66;
    private JPanel jPanel67;
    private JPanel jPanel68;
    private JPanel jPanel69;
    private JPanel jPanel70;
    private JPanel jPanel71;
    private JPanel jPanel73;
    private JPanel jPanel74;
    private JPanel jPanel81;
    private JPanel jPanel93;
    private JPanel jPanel98;
    /**
     * The two stacked title labels at the top of the 10G block.
     */
    private JLabel labFiberlink2;
    private JLabel labModelo2;
    /**
     * Copper captions. lbGE01 and lbGE00 show GE0/1 and GE0/0 above the top row. lbGE05 and lbGE04
     * show GE0/3 and GE0/2 below the bottom row.
     */
    private JLabel lbGE00;
    private JLabel lbGE01;
    private JLabel lbGE04;
    private JLabel lbGE05;
    /**
     * Activity and link LEDs for the eight GP slots. initIfaces registers each one against its SFP
     * in jLedACTMap or jLedLKMap.
     */
    private JLed ledActGP11;
    private JLed ledActGP12;
    private JLed ledActGP13;
    private JLed ledActGP14;
    private JLed ledActGP21;
    private JLed ledActGP22;
    private JLed ledActGP23;
    private JLed ledActGP24;
    private JLed ledLKGP11;
    private JLed ledLKGP12;
    private JLed ledLKGP13;
    private JLed ledLKGP14;
    private JLed ledLKGP21;
    private JLed ledLKGP22;
    private JLed ledLKGP23;
    private JLed ledLKGP24;
    /**
     * LEDs between the two XFP cages. In jLedXFPMap, ledXFP0 is paired with xfpXE00 and ledXFP1
     * with xfpXE01.
     */
    private JLed ledXFP0;
    private JLed ledXFP1;
    /**
     * Named sections. pnPrincipal1 is the single child of this panel and carries the GridBag grid;
     * the other pn panels are its cells or the containers inside them.
     */
    private JPanel pn10G1;
    private JPanel pnEthernet1;
    private JPanel pnGE0_3;
    private JPanel pnGE1;
    private JPanel pnGEs;
    private JPanel pnGPONDevice1;
    private JPanel pnGPONDevice2;
    private JPanel pnHead;
    private JPanel pnModelNiquel1;
    private JPanel pnPrincipal1;
    private JPanel pnSeparator1;
    private JPanel pnSeparator2;
    private JPanel pnSeparator3;
    private JPanel pnSeparator4;
    private JPanel pnSeparator5;
    private JPanel pnXE00;
    private JPanel pnXE01;
    private JPanel pnXFP3;
    /**
     * Pluggable-port components: sfpGE10 and sfpGE11 for the two GE1 slots, and sfpGP11 to sfpGP24
     * for the GP slots. Each is bound to exactly one interface index in initIfaces.
     */
    private SFP sfpGE10;
    private SFP sfpGE11;
    private SFP sfpGP11;
    private SFP sfpGP12;
    private SFP sfpGP13;
    private SFP sfpGP14;
    private SFP sfpGP21;
    private SFP sfpGP22;
    private SFP sfpGP23;
    private SFP sfpGP24;
    /**
     * The two 10G cages, bound to indices 10 and 11.
     */
    private XFP2 xfpXE00;
    private XFP2 xfpXE01;

    /**
     * The three calls must stay in this order. setNames and initIfaces both dereference component
     * fields, and those fields are null until initComponents has run. If initIfaces ran first, it
     * would put null values into the maps.
     */
    public PanelNiquel10008S10GSeriesII(List<InterfaceEquipmentData> ifInterfaces) {
        super(ifInterfaces);
        // Creates every component and fills the container tree under pnPrincipal1.
        initComponents();
        // Must follow initComponents, or each setName call would throw NullPointerException on a
        // still-null field.
        this.setNames();
        // Reads the list through the inherited getIfacesList(), which the superclass constructor
        // received as ifInterfaces.
        this.initIfaces();
    }

    /**
     * Gives each port and LED a fixed name through Component.setName, so it can be found by name
     * while walking the component tree, apart from the field it sits in. All 34 named components
     * are exactly the ones initIfaces can register; captions and wrapper panels keep the default
     * null name. The strings are literals, so two instances of this panel carry identical names.
     */
    private void setNames() {
        // The copper port names use the same 00 to 03 suffixes as their fields.
        gigaEthernet00.setName("BayfaceNiquelGigaEthernet00");
        gigaEthernet01.setName("BayfaceNiquelGigaEthernet01");
        gigaEthernet02.setName("BayfaceNiquelGigaEthernet02");
        gigaEthernet03.setName("BayfaceNiquelGigaEthernet03");
        sfpGE10.setName("BayfaceNiquelSfpGE10");
        sfpGE11.setName("BayfaceNiquelSfpGE11");
        // The XFP cages and their LEDs have GE in their names although their fields and captions
        // say XE. A lookup by name must use these exact strings.
        xfpXE00.setName("BayfaceNiquelXfpGE00");
        ledXFP0.setName("BayfaceNiquelLedXfpGE00");
        xfpXE01.setName("BayfaceNiquelXfpGE01");
        ledXFP1.setName("BayfaceNiquelLedXfpGE01");
        // The GP SFP names follow the field names one to one. The order initIfaces binds indices
        // in (12 to sfpGP14, and so on) plays no part here.
        sfpGP11.setName("BayfaceNiquelSfpGP11");
        sfpGP12.setName("BayfaceNiquelSfpGP12");
        sfpGP13.setName("BayfaceNiquelSfpGP13");
        sfpGP14.setName("BayfaceNiquelSfpGP14");
        sfpGP21.setName("BayfaceNiquelSfpGP21");
        sfpGP22.setName("BayfaceNiquelSfpGP22");
        sfpGP23.setName("BayfaceNiquelSfpGP23");
        sfpGP24.setName("BayfaceNiquelSfpGP24");
        // LED names follow their fields, with the LK and Act pair for each slot next to each
        // other.
        ledLKGP11.setName("BayfaceNiquelLedLKGP11");
        ledActGP11.setName("BayfaceNiquelLedActGP11");
        ledLKGP12.setName("BayfaceNiquelLedLKGP12");
        ledActGP12.setName("BayfaceNiquelLedActGP12");
        ledLKGP13.setName("BayfaceNiquelLedLKGP13");
        ledActGP13.setName("BayfaceNiquelLedActGP13");
        ledLKGP14.setName("BayfaceNiquelLedLKGP14");
        ledActGP14.setName("BayfaceNiquelLedActGP14");
        ledLKGP21.setName("BayfaceNiquelLedLKGP21");
        ledActGP21.setName("BayfaceNiquelLedActGP21");
        ledLKGP22.setName("BayfaceNiquelLedLKGP22");
        ledActGP22.setName("BayfaceNiquelLedActGP22");
        ledLKGP23.setName("BayfaceNiquelLedLKGP23");
        ledActGP23.setName("BayfaceNiquelLedActGP23");
        ledLKGP24.setName("BayfaceNiquelLedLKGP24");
        ledActGP24.setName("BayfaceNiquelLedActGP24");
    }

    /**
     * Binds each interface index in the inherited list to the component drawn for it. Indices
     * outside 4 to 19 fall through the switch, which has no default, so they get no component and
     * no error. A repeated index puts the identical key and component again. ifaces is keyed by
     * index, but the LED maps are keyed by the port component, so finding an index's LED takes two
     * lookups: index to port, then port to LED.
     */
    private void initIfaces() {
        for (InterfaceEquipmentData iface : getIfacesList()) {
            // Read left to right on screen, the bound ports run from index 19 down to 8. For the
            // optical ports, the case order below is the reverse of the on-screen order.
            switch (iface.getIndex()) {

                // Copper block. Index 4 is the top-right port (GE0/0), 5 top-left (GE0/1), 6
                // bottom-right (GE0/2) and 7 bottom-left (GE0/3). This follows from the add order
                // into the 2 x 2 grid in initComponents.
                case 4:
                    ifaces.put(iface.getIndex(), gigaEthernet00);
                    break;
                case 5:
                    ifaces.put(iface.getIndex(), gigaEthernet01);
                    break;
                case 6:
                    ifaces.put(iface.getIndex(), gigaEthernet02);
                    break;
                case 7:
                    ifaces.put(iface.getIndex(), gigaEthernet03);
                    break;
                // Index 8 is the right GE1 slot, captioned GE1/0, and 9 is the left one, GE1/1.
                // These slots have no LEDs, so only ifaces gets an entry.
                case 8:
                    ifaces.put(iface.getIndex(), sfpGE10);
                    break;
                case 9:
                    ifaces.put(iface.getIndex(), sfpGE11);
                    break;
                // Each XFP cage has a single LED, keyed in jLedXFPMap by the cage component. Index
                // 10 is XE0/0, the right cage of the 10G block, and its LED is the one beside the
                // caption 0.
                case 10:
                    ifaces.put(iface.getIndex(), xfpXE00);
                    jLedXFPMap.put(xfpXE00, ledXFP0);
                    break;
                case 11:
                    ifaces.put(iface.getIndex(), xfpXE01);
                    jLedXFPMap.put(xfpXE01, ledXFP1);
                    break;
                // GP1 slots are bound in descending slot order: index 12 is GP1/4, the rightmost
                // of its group, and 15 is GP1/1, the leftmost. For example, index 13 maps to
                // sfpGP13, captioned GP1/3, and stores ledLKGP13 and ledActGP13 under sfpGP13 in
                // the link and activity maps.
                case 12:
                    ifaces.put(iface.getIndex(), sfpGP14);
                    jLedLKMap.put(sfpGP14, ledLKGP14);
                    jLedACTMap.put(sfpGP14, ledActGP14);
                    break;
                case 13:
                    ifaces.put(iface.getIndex(), sfpGP13);
                    jLedLKMap.put(sfpGP13, ledLKGP13);
                    jLedACTMap.put(sfpGP13, ledActGP13);
                    break;
                case 14:
                    ifaces.put(iface.getIndex(), sfpGP12);
                    jLedLKMap.put(sfpGP12, ledLKGP12);
                    jLedACTMap.put(sfpGP12, ledActGP12);
                    break;
                case 15:
                    ifaces.put(iface.getIndex(), sfpGP11);
                    jLedLKMap.put(sfpGP11, ledLKGP11);
                    jLedACTMap.put(sfpGP11, ledActGP11);
                    break;
                // Same pattern for the GP2 group: 16 is GP2/4 and 19 is GP2/1, the leftmost port
                // on the whole panel.
                case 16:
                    ifaces.put(iface.getIndex(), sfpGP24);
                    jLedLKMap.put(sfpGP24, ledLKGP24);
                    jLedACTMap.put(sfpGP24, ledActGP24);
                    break;
                case 17:
                    ifaces.put(iface.getIndex(), sfpGP23);
                    jLedLKMap.put(sfpGP23, ledLKGP23);
                    jLedACTMap.put(sfpGP23, ledActGP23);
                    break;
                case 18:
                    ifaces.put(iface.getIndex(), sfpGP22);
                    jLedLKMap.put(sfpGP22, ledLKGP22);
                    jLedACTMap.put(sfpGP22, ledActGP22);
                    break;
                case 19:
                    ifaces.put(iface.getIndex(), sfpGP21);
                    jLedLKMap.put(sfpGP21, ledLKGP21);
                    jLedACTMap.put(sfpGP21, ledActGP21);
                    break;
            }
        }
    }

    /**
     * Builds the tree bottom-up. Every field is created first. Then each leaf is configured and
     * added to its wrapper, wrappers are added to section panels, and sections go into
     * pnPrincipal1's GridBagLayout, which is added to this panel last. At preferred sizes the
     * row-1 columns are 208 + 23 + 208 + 30 + 154 + 20 + 108 + 26, plus 102 and 37 for the two
     * full-height columns, which is 916 of the 918 pixels given to the panel.
     */
    private void initComponents() {

        // Creation order has no effect on placement. Within a FlowLayout or GridLayout, only the
        // order of the add calls below decides where each child goes.
        pnPrincipal1 = new javax.swing.JPanel();
        pnHead = new javax.swing.JPanel();
        pnGPONDevice1 = new javax.swing.JPanel();
        jPanel12 = new javax.swing.JPanel();
        jPanel16 = new javax.swing.JPanel();
        jPanel17 = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        ledActGP21 = new br.com.belsavo.ComponentsGraphics.JLed();
        jPanel18 = new javax.swing.JPanel();
        jLabel7 = new javax.swing.JLabel();
        ledLKGP21 = new br.com.belsavo.ComponentsGraphics.JLed();
        jPanel19 = new javax.swing.JPanel();
        sfpGP21 = new br.com.belsavo.ComponentsGraphics.SFP();
        jPanel22 = new javax.swing.JPanel();
        jLabel12 = new javax.swing.JLabel();
        jPanel23 = new javax.swing.JPanel();
        jPanel24 = new javax.swing.JPanel();
        jPanel27 = new javax.swing.JPanel();
        jLabel13 = new javax.swing.JLabel();
        ledActGP22 = new br.com.belsavo.ComponentsGraphics.JLed();
        jPanel28 = new javax.swing.JPanel();
        jLabel43 = new javax.swing.JLabel();
        ledLKGP22 = new br.com.belsavo.ComponentsGraphics.JLed();
        jPanel29 = new javax.swing.JPanel();
        sfpGP22 = new br.com.belsavo.ComponentsGraphics.SFP();
        jPanel30 = new javax.swing.JPanel();
        jLabel45 = new javax.swing.JLabel();
        jPanel32 = new javax.swing.JPanel();
        jPanel73 = new javax.swing.JPanel();
        jPanel74 = new javax.swing.JPanel();
        jLabel46 = new javax.swing.JLabel();
        ledActGP23 = new br.com.belsavo.ComponentsGraphics.JLed();
        jPanel81 = new javax.swing.JPanel();
        jLabel48 = new javax.swing.JLabel();
        ledLKGP23 = new br.com.belsavo.ComponentsGraphics.JLed();
        jPanel93 = new javax.swing.JPanel();
        sfpGP23 = new br.com.belsavo.ComponentsGraphics.SFP();
        jPanel98 = new javax.swing.JPanel();
        jLabel49 = new javax.swing.JLabel();
        jPanel115 = new javax.swing.JPanel();
        jPanel117 = new javax.swing.JPanel();
        jPanel118 = new javax.swing.JPanel();
        jLabel90 = new javax.swing.JLabel();
        ledActGP24 = new br.com.belsavo.ComponentsGraphics.JLed();
        jPanel119 = new javax.swing.JPanel();
        jLabel94 = new javax.swing.JLabel();
        ledLKGP24 = new br.com.belsavo.ComponentsGraphics.JLed();
        jPanel120 = new javax.swing.JPanel();
        sfpGP24 = new br.com.belsavo.ComponentsGraphics.SFP();
        jPanel121 = new javax.swing.JPanel();
        jLabel103 = new javax.swing.JLabel();
        pnSeparator1 = new javax.swing.JPanel();
        jPanel104 = new javax.swing.JPanel();
        jLabel98 = new javax.swing.JLabel();
        pnGPONDevice2 = new javax.swing.JPanel();
        jPanel36 = new javax.swing.JPanel();
        jPanel40 = new javax.swing.JPanel();
        jPanel42 = new javax.swing.JPanel();
        jLabel51 = new javax.swing.JLabel();
        ledActGP11 = new br.com.belsavo.ComponentsGraphics.JLed();
        jPanel43 = new javax.swing.JPanel();
        jLabel52 = new javax.swing.JLabel();
        ledLKGP11 = new br.com.belsavo.ComponentsGraphics.JLed();
        jPanel44 = new javax.swing.JPanel();
        sfpGP11 = new br.com.belsavo.ComponentsGraphics.SFP();
        jPanel45 = new javax.swing.JPanel();
        jLabel55 = new javax.swing.JLabel();
        jPanel46 = new javax.swing.JPanel();
        jPanel47 = new javax.swing.JPanel();
        jPanel48 = new javax.swing.JPanel();
        jLabel58 = new javax.swing.JLabel();
        ledActGP12 = new br.com.belsavo.ComponentsGraphics.JLed();
        jPanel49 = new javax.swing.JPanel();
        jLabel60 = new javax.swing.JLabel();
        ledLKGP12 = new br.com.belsavo.ComponentsGraphics.JLed();
        jPanel50 = new javax.swing.JPanel();
        sfpGP12 = new br.com.belsavo.ComponentsGraphics.SFP();
        jPanel53 = new javax.swing.JPanel();
        jLabel61 = new javax.swing.JLabel();
        jPanel54 = new javax.swing.JPanel();
        jPanel55 = new javax.swing.JPanel();
        jPanel62 = new javax.swing.JPanel();
        jLabel68 = new javax.swing.JLabel();
        ledActGP13 = new br.com.belsavo.ComponentsGraphics.JLed();
        jPanel63 = new javax.swing.JPanel();
        jLabel69 = new javax.swing.JLabel();
        ledLKGP13 = new br.com.belsavo.ComponentsGraphics.JLed();
        jPanel64 = new javax.swing.JPanel();
        sfpGP13 = new br.com.belsavo.ComponentsGraphics.SFP();
        jPanel65 = new javax.swing.JPanel();
        jLabel70 = new javax.swing.JLabel();
        jPanel66 = new javax.swing.JPanel();
        jPanel67 = new javax.swing.JPanel();
        jPanel68 = new javax.swing.JPanel();
        jLabel71 = new javax.swing.JLabel();
        ledActGP14 = new br.com.belsavo.ComponentsGraphics.JLed();
        jPanel69 = new javax.swing.JPanel();
        jLabel72 = new javax.swing.JLabel();
        ledLKGP14 = new br.com.belsavo.ComponentsGraphics.JLed();
        jPanel70 = new javax.swing.JPanel();
        sfpGP14 = new br.com.belsavo.ComponentsGraphics.SFP();
        jPanel71 = new javax.swing.JPanel();
        jLabel73 = new javax.swing.JLabel();
        pnSeparator2 = new javax.swing.JPanel();
        jPanel140 = new javax.swing.JPanel();
        jLabel111 = new javax.swing.JLabel();
        pn10G1 = new javax.swing.JPanel();
        pnModelNiquel1 = new javax.swing.JPanel();
        labFiberlink2 = new javax.swing.JLabel();
        labModelo2 = new javax.swing.JLabel();
        pnXFP3 = new javax.swing.JPanel();
        pnXE01 = new javax.swing.JPanel();
        xfpXE01 = new br.com.belsavo.ComponentsGraphics.XFP2();
        jPanel166 = new javax.swing.JPanel();
        jLabel122 = new javax.swing.JLabel();
        jPanel167 = new javax.swing.JPanel();
        jPanel168 = new javax.swing.JPanel();
        jLabel129 = new javax.swing.JLabel();
        ledXFP0 = new br.com.belsavo.ComponentsGraphics.JLed();
        jLabel130 = new javax.swing.JLabel();
        ledXFP1 = new br.com.belsavo.ComponentsGraphics.JLed();
        jPanel169 = new javax.swing.JPanel();
        jLabel131 = new javax.swing.JLabel();
        pnXE00 = new javax.swing.JPanel();
        xfpXE00 = new br.com.belsavo.ComponentsGraphics.XFP2();
        jPanel170 = new javax.swing.JPanel();
        jLabel132 = new javax.swing.JLabel();
        pnSeparator3 = new javax.swing.JPanel();
        jPanel138 = new javax.swing.JPanel();
        jLabel108 = new javax.swing.JLabel();
        pnGE1 = new javax.swing.JPanel();
        jPanel154 = new javax.swing.JPanel();
        jPanel155 = new javax.swing.JPanel();
        jPanel156 = new javax.swing.JPanel();
        jPanel157 = new javax.swing.JPanel();
        jPanel158 = new javax.swing.JPanel();
        sfpGE11 = new br.com.belsavo.ComponentsGraphics.SFP();
        jPanel159 = new javax.swing.JPanel();
        jLabel125 = new javax.swing.JLabel();
        jPanel160 = new javax.swing.JPanel();
        jPanel161 = new javax.swing.JPanel();
        jPanel162 = new javax.swing.JPanel();
        jPanel163 = new javax.swing.JPanel();
        jPanel164 = new javax.swing.JPanel();
        sfpGE10 = new br.com.belsavo.ComponentsGraphics.SFP();
        jPanel165 = new javax.swing.JPanel();
        jLabel128 = new javax.swing.JLabel();
        pnSeparator4 = new javax.swing.JPanel();
        jPanel153 = new javax.swing.JPanel();
        jLabel105 = new javax.swing.JLabel();
        pnGEs = new javax.swing.JPanel();
        pnGE0_3 = new javax.swing.JPanel();
        pnEthernet1 = new javax.swing.JPanel();
        gigaEthernet01 = new br.com.belsavo.ComponentsGraphics.FastEthernet();
        gigaEthernet00 = new br.com.belsavo.ComponentsGraphics.FastEthernet();
        gigaEthernet03 = new br.com.belsavo.ComponentsGraphics.FastEthernet2View();
        gigaEthernet02 = new br.com.belsavo.ComponentsGraphics.FastEthernet2View();
        jPanel177 = new javax.swing.JPanel();
        lbGE05 = new javax.swing.JLabel();
        lbGE04 = new javax.swing.JLabel();
        jPanel178 = new javax.swing.JPanel();
        lbGE01 = new javax.swing.JLabel();
        lbGE00 = new javax.swing.JLabel();
        pnSeparator5 = new javax.swing.JPanel();
        jPanel122 = new javax.swing.JPanel();
        jLabel104 = new javax.swing.JLabel();
        jPanel126 = new javax.swing.JPanel();
        jPanel128 = new javax.swing.JPanel();
        jLabel112 = new javax.swing.JLabel();

        // The outer panel is pinned at 918 x 140. Its zero-gap centred FlowLayout puts the equally
        // sized pnPrincipal1 at x = (918 - 918) / 2 = 0, flush with the origin.
        setMinimumSize(new java.awt.Dimension(918, 140));
        setPreferredSize(new java.awt.Dimension(918, 140));
        setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

        // The dark grey 70, 70, 70 is repeated on most panels below, so the gaps between cells
        // show one colour. Wrappers that set no background keep the look-and-feel default.
        pnPrincipal1.setBackground(new java.awt.Color(70, 70, 70));
        pnPrincipal1.setMinimumSize(new java.awt.Dimension(918, 140));
        pnPrincipal1.setPreferredSize(new java.awt.Dimension(918, 140));
        // Grid plan. Row 0 holds pnHead across columns 0 to 7. Row 1 holds, left to right, the GP2
        // slots, a separator, the GP1 slots, a separator, the 10G block, a separator, the GE1
        // slots and a separator. Columns 8 and 9 span both rows. No weights are set, so spare
        // space goes around the grid instead of stretching cells.
        pnPrincipal1.setLayout(new java.awt.GridBagLayout());

        // pnHead is an empty spacer whose preferred height of 35 sets row 0. With the 105-high row
        // 1 it gives 35 + 105 = 140, the height the two full-height columns ask for.
        pnHead.setBackground(new java.awt.Color(70, 70, 70));
        pnHead.setMaximumSize(new java.awt.Dimension(35, 32767));
        pnHead.setMinimumSize(new java.awt.Dimension(730, 35));
        pnHead.setPreferredSize(new java.awt.Dimension(35, 35));
        pnHead.setLayout(new java.awt.GridBagLayout());

        // One constraints variable is reused, with a fresh object for each add. GridBagLayout
        // keeps its own copy of the constraints on add, so later changes to this object do not
        // move components already placed.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // A gridwidth of 8 spans the eight row-1 columns, but not columns 8 and 9, which take both
        // rows themselves.
        gridBagConstraints.gridwidth = 8;
        // With fill BOTH, pnHead takes the full width of the columns beneath it, 777 px at
        // preferred sizes, rather than its own preferred width of 35.
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pnPrincipal1.add(pnHead, gridBagConstraints);

        // GP2 section. GridLayout(1, 0) means one row with as many columns as children, so the
        // four slot panels each get 208 / 4 = 52 px, whatever their own preferred width of 55.
        pnGPONDevice1.setBackground(new java.awt.Color(70, 70, 70));
        pnGPONDevice1.setMinimumSize(new java.awt.Dimension(208, 105));
        pnGPONDevice1.setPreferredSize(new java.awt.Dimension(208, 105));
        pnGPONDevice1.setLayout(new java.awt.GridLayout(1, 0));

        // Each slot is a BorderLayout column: LED row in NORTH, SFP in CENTER, caption in SOUTH.
        // In the 105 px cell the LED row takes its preferred 45 px and the caption panel 24 px (a
        // 14 px label plus FlowLayout's default 5 px above and below). The SFP area gets the
        // remaining 105 - 45 - 24 = 36.
        jPanel12.setMinimumSize(new java.awt.Dimension(40, 60));
        jPanel12.setPreferredSize(new java.awt.Dimension(55, 60));
        jPanel12.setLayout(new java.awt.BorderLayout());

        // GridLayout(1, 0) splits the LED row into two equal halves, ACT left and LK right,
        // whatever the cells' preferred widths of 35 and 25. The row's preferred height is the
        // taller cell's 45.
        jPanel16.setBackground(new java.awt.Color(70, 70, 70));
        jPanel16.setMinimumSize(new java.awt.Dimension(20, 30));
        jPanel16.setLayout(new java.awt.GridLayout(1, 0));

        // This cell keeps the default FlowLayout, so the ACT caption and its LED sit side by side,
        // centred.
        jPanel17.setBackground(new java.awt.Color(70, 70, 70));
        jPanel17.setMaximumSize(new java.awt.Dimension(35, 45));
        jPanel17.setMinimumSize(new java.awt.Dimension(1, 1));
        jPanel17.setPreferredSize(new java.awt.Dimension(35, 45));

        // White text on the dark grey background.
        jLabel5.setForeground(new java.awt.Color(255, 255, 255));
        jLabel5.setText("ACT");
        jPanel17.add(jLabel5);

        // The LED background is set to the cell's grey.
        ledActGP21.setBackground(new java.awt.Color(70, 70, 70));

        // The layout holds only a gap of minimum 0, preferred 10 and maximum Short.MAX_VALUE on
        // each axis, and no child components. The LED's preferred size is therefore 10 x 10 plus
        // any insets, and it may shrink or grow.
        javax.swing.GroupLayout ledActGP21Layout = new javax.swing.GroupLayout(ledActGP21);
        ledActGP21.setLayout(ledActGP21Layout);
        ledActGP21Layout.setHorizontalGroup(
            ledActGP21Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE)
        );
        ledActGP21Layout.setVerticalGroup(
            ledActGP21Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE)
        );

        jPanel17.add(ledActGP21);

        jPanel16.add(jPanel17);

        // LK cell. Its preferred size of 25 x 24 only feeds the row height; the GridLayout gives
        // it the same width as the ACT cell.
        jPanel18.setBackground(new java.awt.Color(70, 70, 70));
        jPanel18.setPreferredSize(new java.awt.Dimension(25, 24));

        jLabel7.setForeground(new java.awt.Color(255, 255, 255));
        jLabel7.setText("LK");
        jPanel18.add(jLabel7);

        // Same grey background and 10 x 10 gap-only layout as the ACT LED.
        ledLKGP21.setBackground(new java.awt.Color(70, 70, 70));

        javax.swing.GroupLayout ledLKGP21Layout = new javax.swing.GroupLayout(ledLKGP21);
        ledLKGP21.setLayout(ledLKGP21Layout);
        ledLKGP21Layout.setHorizontalGroup(
            ledLKGP21Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE)
        );
        ledLKGP21Layout.setVerticalGroup(
            ledLKGP21Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE)
        );

        jPanel18.add(ledLKGP21);

        jPanel16.add(jPanel18);

        jPanel12.add(jPanel16, java.awt.BorderLayout.NORTH);

        // A zero-gap centred FlowLayout holds the SFP. In the 52 px column it places the 55 px SFP
        // at x = (52 - 55) / 2 = -1, so the SFP overhangs by about a pixel on each side.
        jPanel19.setBackground(new java.awt.Color(70, 70, 70));
        jPanel19.setMinimumSize(new java.awt.Dimension(1, 1));
        jPanel19.setPreferredSize(new java.awt.Dimension(55, 32));
        jPanel19.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

        // The explicit preferred size of 55 x 35 wins over the 45 x 25 the gap-only layout below
        // would report, because a size set this way is returned as is. The layout still gives a
        // minimum of 0 and an unbounded maximum.
        sfpGP21.setPreferredSize(new java.awt.Dimension(55, 35));

        javax.swing.GroupLayout sfpGP21Layout = new javax.swing.GroupLayout(sfpGP21);
        sfpGP21.setLayout(sfpGP21Layout);
        sfpGP21Layout.setHorizontalGroup(
            sfpGP21Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 45, Short.MAX_VALUE)
        );
        sfpGP21Layout.setVerticalGroup(
            sfpGP21Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 25, Short.MAX_VALUE)
        );

        // FlowLayout sizes the SFP to its preferred 55 x 35, even though the CENTER area is only
        // 52 x 36.
        jPanel19.add(sfpGP21);

        jPanel12.add(jPanel19, java.awt.BorderLayout.CENTER);

        jPanel22.setBackground(new java.awt.Color(70, 70, 70));

        // Captions use an orange-red fill with white text.
        jLabel12.setBackground(new java.awt.Color(204, 51, 0));
        jLabel12.setForeground(new java.awt.Color(255, 255, 255));
        jLabel12.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel12.setText("GP2/1");
        // setOpaque(true) is required because a JLabel is transparent by default and would not
        // paint its background colour at all.
        jLabel12.setOpaque(true);
        // The bar is fixed at 55 x 14, and its text is centred inside it.
        jLabel12.setPreferredSize(new java.awt.Dimension(55, 14));
        jPanel22.add(jLabel12);

        jPanel12.add(jPanel22, java.awt.BorderLayout.SOUTH);

        // The add order into the section is the on-screen order, so GP2/1 is the leftmost slot of
        // the panel.
        pnGPONDevice1.add(jPanel12);

        // GP2/2 slot, with the same structure and sizes as GP2/1. Its SFP and LEDs must match the
        // case for index 18 in initIfaces.
        jPanel23.setMinimumSize(new java.awt.Dimension(40, 60));
        jPanel23.setPreferredSize(new java.awt.Dimension(55, 60));
        jPanel23.setLayout(new java.awt.BorderLayout());

        jPanel24.setBackground(new java.awt.Color(70, 70, 70));
        jPanel24.setMinimumSize(new java.awt.Dimension(20, 30));
        jPanel24.setLayout(new java.awt.GridLayout(1, 0));

        jPanel27.setBackground(new java.awt.Color(70, 70, 70));
        jPanel27.setMaximumSize(new java.awt.Dimension(35, 45));
        jPanel27.setMinimumSize(new java.awt.Dimension(1, 1));
        jPanel27.setPreferredSize(new java.awt.Dimension(35, 45));

        jLabel13.setForeground(new java.awt.Color(255, 255, 255));
        jLabel13.setText("ACT");
        jPanel27.add(jLabel13);

        ledActGP22.setBackground(new java.awt.Color(70, 70, 70));

        javax.swing.GroupLayout ledActGP22Layout = new javax.swing.GroupLayout(ledActGP22);
        ledActGP22.setLayout(ledActGP22Layout);
        ledActGP22Layout.setHorizontalGroup(
            ledActGP22Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE)
        );
        ledActGP22Layout.setVerticalGroup(
            ledActGP22Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE)
        );

        jPanel27.add(ledActGP22);

        jPanel24.add(jPanel27);

        jPanel28.setBackground(new java.awt.Color(70, 70, 70));
        jPanel28.setPreferredSize(new java.awt.Dimension(25, 24));

        jLabel43.setForeground(new java.awt.Color(255, 255, 255));
        jLabel43.setText("LK");
        jPanel28.add(jLabel43);

        ledLKGP22.setBackground(new java.awt.Color(70, 70, 70));

        javax.swing.GroupLayout ledLKGP22Layout = new javax.swing.GroupLayout(ledLKGP22);
        ledLKGP22.setLayout(ledLKGP22Layout);
        ledLKGP22Layout.setHorizontalGroup(
            ledLKGP22Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE)
        );
        ledLKGP22Layout.setVerticalGroup(
            ledLKGP22Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE)
        );

        jPanel28.add(ledLKGP22);

        jPanel24.add(jPanel28);

        jPanel23.add(jPanel24, java.awt.BorderLayout.NORTH);

        jPanel29.setBackground(new java.awt.Color(70, 70, 70));
        jPanel29.setMinimumSize(new java.awt.Dimension(1, 1));
        jPanel29.setPreferredSize(new java.awt.Dimension(55, 32));
        jPanel29.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

        sfpGP22.setPreferredSize(new java.awt.Dimension(55, 35));

        javax.swing.GroupLayout sfpGP22Layout = new javax.swing.GroupLayout(sfpGP22);
        sfpGP22.setLayout(sfpGP22Layout);
        sfpGP22Layout.setHorizontalGroup(
            sfpGP22Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 45, Short.MAX_VALUE)
        );
        sfpGP22Layout.setVerticalGroup(
            sfpGP22Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 25, Short.MAX_VALUE)
        );

        jPanel29.add(sfpGP22);

        jPanel23.add(jPanel29, java.awt.BorderLayout.CENTER);

        jPanel30.setBackground(new java.awt.Color(70, 70, 70));

        jLabel45.setBackground(new java.awt.Color(204, 51, 0));
        jLabel45.setForeground(new java.awt.Color(255, 255, 255));
        jLabel45.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel45.setText("GP2/2");
        jLabel45.setOpaque(true);
        jLabel45.setPreferredSize(new java.awt.Dimension(55, 14));
        jPanel30.add(jLabel45);

        jPanel23.add(jPanel30, java.awt.BorderLayout.SOUTH);

        pnGPONDevice1.add(jPanel23);

        // GP2/3 slot, built the same way. Its components are the ones bound to index 17.
        jPanel32.setMinimumSize(new java.awt.Dimension(40, 60));
        jPanel32.setPreferredSize(new java.awt.Dimension(55, 60));
        jPanel32.setLayout(new java.awt.BorderLayout());

        jPanel73.setBackground(new java.awt.Color(70, 70, 70));
        jPanel73.setMinimumSize(new java.awt.Dimension(20, 30));
        jPanel73.setLayout(new java.awt.GridLayout(1, 0));

        jPanel74.setBackground(new java.awt.Color(70, 70, 70));
        jPanel74.setMaximumSize(new java.awt.Dimension(35, 45));
        jPanel74.setMinimumSize(new java.awt.Dimension(1, 1));
        jPanel74.setPreferredSize(new java.awt.Dimension(35, 45));

        jLabel46.setForeground(new java.awt.Color(255, 255, 255));
        jLabel46.setText("ACT");
        jPanel74.add(jLabel46);

        ledActGP23.setBackground(new java.awt.Color(70, 70, 70));

        javax.swing.GroupLayout ledActGP23Layout = new javax.swing.GroupLayout(ledActGP23);
        ledActGP23.setLayout(ledActGP23Layout);
        ledActGP23Layout.setHorizontalGroup(
            ledActGP23Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE)
        );
        ledActGP23Layout.setVerticalGroup(
            ledActGP23Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE)
        );

        jPanel74.add(ledActGP23);

        jPanel73.add(jPanel74);

        jPanel81.setBackground(new java.awt.Color(70, 70, 70));
        jPanel81.setPreferredSize(new java.awt.Dimension(25, 24));

        jLabel48.setForeground(new java.awt.Color(255, 255, 255));
        jLabel48.setText("LK");
        jPanel81.add(jLabel48);

        ledLKGP23.setBackground(new java.awt.Color(70, 70, 70));

        javax.swing.GroupLayout ledLKGP23Layout = new javax.swing.GroupLayout(ledLKGP23);
        ledLKGP23.setLayout(ledLKGP23Layout);
        ledLKGP23Layout.setHorizontalGroup(
            ledLKGP23Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE)
        );
        ledLKGP23Layout.setVerticalGroup(
            ledLKGP23Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE)
        );

        jPanel81.add(ledLKGP23);

        jPanel73.add(jPanel81);

        jPanel32.add(jPanel73, java.awt.BorderLayout.NORTH);

        jPanel93.setBackground(new java.awt.Color(70, 70, 70));
        jPanel93.setMinimumSize(new java.awt.Dimension(1, 1));
        jPanel93.setPreferredSize(new java.awt.Dimension(55, 32));
        jPanel93.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

        sfpGP23.setPreferredSize(new java.awt.Dimension(55, 35));

        javax.swing.GroupLayout sfpGP23Layout = new javax.swing.GroupLayout(sfpGP23);
        sfpGP23.setLayout(sfpGP23Layout);
        sfpGP23Layout.setHorizontalGroup(
            sfpGP23Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 45, Short.MAX_VALUE)
        );
        sfpGP23Layout.setVerticalGroup(
            sfpGP23Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 25, Short.MAX_VALUE)
        );

        jPanel93.add(sfpGP23);

        jPanel32.add(jPanel93, java.awt.BorderLayout.CENTER);

        jPanel98.setBackground(new java.awt.Color(70, 70, 70));
        // This caption panel keeps the default FlowLayout, so it is 24 px high like the others.
        jPanel98.setMinimumSize(new java.awt.Dimension(39, 26));

        jLabel49.setBackground(new java.awt.Color(204, 51, 0));
        jLabel49.setForeground(new java.awt.Color(255, 255, 255));
        jLabel49.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel49.setText("GP2/3");
        jLabel49.setOpaque(true);
        jLabel49.setPreferredSize(new java.awt.Dimension(55, 14));
        jPanel98.add(jLabel49);

        jPanel32.add(jPanel98, java.awt.BorderLayout.SOUTH);

        pnGPONDevice1.add(jPanel32);

        // GP2/4 slot, the rightmost of the GP2 section, bound to index 16.
        jPanel115.setMinimumSize(new java.awt.Dimension(40, 60));
        jPanel115.setPreferredSize(new java.awt.Dimension(55, 60));
        jPanel115.setLayout(new java.awt.BorderLayout());

        jPanel117.setBackground(new java.awt.Color(70, 70, 70));
        jPanel117.setMinimumSize(new java.awt.Dimension(20, 30));
        jPanel117.setLayout(new java.awt.GridLayout(1, 0));

        jPanel118.setBackground(new java.awt.Color(70, 70, 70));
        jPanel118.setMaximumSize(new java.awt.Dimension(35, 45));
        jPanel118.setMinimumSize(new java.awt.Dimension(1, 1));
        jPanel118.setPreferredSize(new java.awt.Dimension(35, 45));

        jLabel90.setForeground(new java.awt.Color(255, 255, 255));
        jLabel90.setText("ACT");
        jPanel118.add(jLabel90);

        ledActGP24.setBackground(new java.awt.Color(70, 70, 70));

        javax.swing.GroupLayout ledActGP24Layout = new javax.swing.GroupLayout(ledActGP24);
        ledActGP24.setLayout(ledActGP24Layout);
        ledActGP24Layout.setHorizontalGroup(
            ledActGP24Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE)
        );
        ledActGP24Layout.setVerticalGroup(
            ledActGP24Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE)
        );

        jPanel118.add(ledActGP24);

        jPanel117.add(jPanel118);

        jPanel119.setBackground(new java.awt.Color(70, 70, 70));
        jPanel119.setPreferredSize(new java.awt.Dimension(25, 24));

        jLabel94.setForeground(new java.awt.Color(255, 255, 255));
        jLabel94.setText("LK");
        jPanel119.add(jLabel94);

        ledLKGP24.setBackground(new java.awt.Color(70, 70, 70));

        javax.swing.GroupLayout ledLKGP24Layout = new javax.swing.GroupLayout(ledLKGP24);
        ledLKGP24.setLayout(ledLKGP24Layout);
        ledLKGP24Layout.setHorizontalGroup(
            ledLKGP24Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE)
        );
        ledLKGP24Layout.setVerticalGroup(
            ledLKGP24Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE)
        );

        jPanel119.add(ledLKGP24);

        jPanel117.add(jPanel119);

        jPanel115.add(jPanel117, java.awt.BorderLayout.NORTH);

        jPanel120.setBackground(new java.awt.Color(70, 70, 70));
        jPanel120.setMinimumSize(new java.awt.Dimension(1, 1));
        jPanel120.setPreferredSize(new java.awt.Dimension(55, 32));
        jPanel120.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

        sfpGP24.setPreferredSize(new java.awt.Dimension(55, 35));

        javax.swing.GroupLayout sfpGP24Layout = new javax.swing.GroupLayout(sfpGP24);
        sfpGP24.setLayout(sfpGP24Layout);
        sfpGP24Layout.setHorizontalGroup(
            sfpGP24Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 45, Short.MAX_VALUE)
        );
        sfpGP24Layout.setVerticalGroup(
            sfpGP24Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 25, Short.MAX_VALUE)
        );

        jPanel120.add(sfpGP24);

        jPanel115.add(jPanel120, java.awt.BorderLayout.CENTER);

        jPanel121.setBackground(new java.awt.Color(70, 70, 70));
        // An explicit 0 px horizontal and 5 px vertical gap. The vertical gap matches the default
        // used by the other caption panels, so this caption row is also 24 px high.
        jPanel121.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 5));

        jLabel103.setBackground(new java.awt.Color(204, 51, 0));
        jLabel103.setForeground(new java.awt.Color(255, 255, 255));
        jLabel103.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel103.setText("GP2/4");
        jLabel103.setOpaque(true);
        jLabel103.setPreferredSize(new java.awt.Dimension(55, 14));
        jPanel121.add(jLabel103);

        jPanel115.add(jPanel121, java.awt.BorderLayout.SOUTH);

        pnGPONDevice1.add(jPanel115);

        // Row 1, column 0: the leftmost cell of the grid.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pnPrincipal1.add(pnGPONDevice1, gridBagConstraints);

        // A 23 px gap column. Its only content is a caption bar with no text, docked at SOUTH in a
        // 24 px panel like the slot captions, so the orange strip continues at the same height
        // across the gap.
        pnSeparator1.setBackground(new java.awt.Color(70, 70, 70));
        pnSeparator1.setMinimumSize(new java.awt.Dimension(26, 105));
        pnSeparator1.setPreferredSize(new java.awt.Dimension(23, 105));
        pnSeparator1.setLayout(new java.awt.BorderLayout());

        jPanel104.setBackground(new java.awt.Color(70, 70, 70));

        jLabel98.setBackground(new java.awt.Color(204, 51, 0));
        jLabel98.setForeground(new java.awt.Color(255, 255, 255));
        jLabel98.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel98.setOpaque(true);
        jLabel98.setPreferredSize(new java.awt.Dimension(55, 14));
        // The 55 px bar is wider than the 23 px column. Default FlowLayout places it at x = 5 +
        // (13 - 55) / 2 = -16, so its visible part covers the full width of the column.
        jPanel104.add(jLabel98);

        pnSeparator1.add(jPanel104, java.awt.BorderLayout.SOUTH);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pnPrincipal1.add(pnSeparator1, gridBagConstraints);

        // GP1 section: 208 px wide, split into four 52 px slots in the order GP1/1 to GP1/4.
        pnGPONDevice2.setBackground(new java.awt.Color(70, 70, 70));
        pnGPONDevice2.setMinimumSize(new java.awt.Dimension(208, 105));
        pnGPONDevice2.setPreferredSize(new java.awt.Dimension(208, 105));
        pnGPONDevice2.setLayout(new java.awt.GridLayout(1, 0));

        // GP1/1 slot, bound to index 15. It has the same layout as the GP2 slots.
        jPanel36.setMinimumSize(new java.awt.Dimension(40, 60));
        jPanel36.setPreferredSize(new java.awt.Dimension(55, 60));
        jPanel36.setLayout(new java.awt.BorderLayout());

        jPanel40.setBackground(new java.awt.Color(70, 70, 70));
        jPanel40.setMinimumSize(new java.awt.Dimension(20, 30));
        jPanel40.setLayout(new java.awt.GridLayout(1, 0));

        jPanel42.setBackground(new java.awt.Color(70, 70, 70));
        jPanel42.setMaximumSize(new java.awt.Dimension(35, 45));
        jPanel42.setMinimumSize(new java.awt.Dimension(1, 1));
        jPanel42.setPreferredSize(new java.awt.Dimension(35, 45));

        jLabel51.setForeground(new java.awt.Color(255, 255, 255));
        jLabel51.setText("ACT");
        jPanel42.add(jLabel51);

        ledActGP11.setBackground(new java.awt.Color(70, 70, 70));

        javax.swing.GroupLayout ledActGP11Layout = new javax.swing.GroupLayout(ledActGP11);
        ledActGP11.setLayout(ledActGP11Layout);
        ledActGP11Layout.setHorizontalGroup(
            ledActGP11Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE)
        );
        ledActGP11Layout.setVerticalGroup(
            ledActGP11Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE)
        );

        jPanel42.add(ledActGP11);

        jPanel40.add(jPanel42);

        jPanel43.setBackground(new java.awt.Color(70, 70, 70));
        jPanel43.setPreferredSize(new java.awt.Dimension(25, 24));

        jLabel52.setForeground(new java.awt.Color(255, 255, 255));
        jLabel52.setText("LK");
        jPanel43.add(jLabel52);

        ledLKGP11.setBackground(new java.awt.Color(70, 70, 70));

        javax.swing.GroupLayout ledLKGP11Layout = new javax.swing.GroupLayout(ledLKGP11);
        ledLKGP11.setLayout(ledLKGP11Layout);
        ledLKGP11Layout.setHorizontalGroup(
            ledLKGP11Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE)
        );
        ledLKGP11Layout.setVerticalGroup(
            ledLKGP11Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE)
        );

        jPanel43.add(ledLKGP11);

        jPanel40.add(jPanel43);

        // PAGE_START and PAGE_END are the orientation-relative names for the top and bottom
        // regions. With horizontal text they place the LED row and caption the same way NORTH and
        // SOUTH do in the GP2 slots.
        jPanel36.add(jPanel40, java.awt.BorderLayout.PAGE_START);

        // The minimum, maximum and preferred sizes are all pinned to 55 x 32. BorderLayout still
        // gives CENTER the leftover 36 px of height, as in the other slots.
        jPanel44.setBackground(new java.awt.Color(70, 70, 70));
        jPanel44.setMaximumSize(new java.awt.Dimension(55, 32));
        jPanel44.setMinimumSize(new java.awt.Dimension(55, 32));
        jPanel44.setPreferredSize(new java.awt.Dimension(55, 32));
        jPanel44.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

        sfpGP11.setPreferredSize(new java.awt.Dimension(55, 35));

        javax.swing.GroupLayout sfpGP11Layout = new javax.swing.GroupLayout(sfpGP11);
        sfpGP11.setLayout(sfpGP11Layout);
        sfpGP11Layout.setHorizontalGroup(
            sfpGP11Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 45, Short.MAX_VALUE)
        );
        sfpGP11Layout.setVerticalGroup(
            sfpGP11Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 25, Short.MAX_VALUE)
        );

        jPanel44.add(sfpGP11);

        jPanel36.add(jPanel44, java.awt.BorderLayout.CENTER);

        jPanel45.setBackground(new java.awt.Color(70, 70, 70));
        jPanel45.setMinimumSize(new java.awt.Dimension(39, 30));

        jLabel55.setBackground(new java.awt.Color(204, 51, 0));
        jLabel55.setForeground(new java.awt.Color(255, 255, 255));
        jLabel55.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel55.setText("GP1/1");
        jLabel55.setOpaque(true);
        jLabel55.setPreferredSize(new java.awt.Dimension(55, 14));
        jPanel45.add(jLabel55);

        jPanel36.add(jPanel45, java.awt.BorderLayout.PAGE_END);

        pnGPONDevice2.add(jPanel36);

        // GP1/2 slot, bound to index 14.
        jPanel46.setMinimumSize(new java.awt.Dimension(40, 60));
        jPanel46.setPreferredSize(new java.awt.Dimension(55, 60));
        jPanel46.setLayout(new java.awt.BorderLayout());

        jPanel47.setBackground(new java.awt.Color(70, 70, 70));
        jPanel47.setMinimumSize(new java.awt.Dimension(20, 30));
        jPanel47.setLayout(new java.awt.GridLayout(1, 0));

        jPanel48.setBackground(new java.awt.Color(70, 70, 70));
        jPanel48.setMaximumSize(new java.awt.Dimension(35, 45));
        jPanel48.setMinimumSize(new java.awt.Dimension(1, 1));
        jPanel48.setPreferredSize(new java.awt.Dimension(35, 45));

        jLabel58.setForeground(new java.awt.Color(255, 255, 255));
        jLabel58.setText("ACT");
        jPanel48.add(jLabel58);

        ledActGP12.setBackground(new java.awt.Color(70, 70, 70));

        javax.swing.GroupLayout ledActGP12Layout = new javax.swing.GroupLayout(ledActGP12);
        ledActGP12.setLayout(ledActGP12Layout);
        ledActGP12Layout.setHorizontalGroup(
            ledActGP12Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE)
        );
        ledActGP12Layout.setVerticalGroup(
            ledActGP12Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE)
        );

        jPanel48.add(ledActGP12);

        jPanel47.add(jPanel48);

        jPanel49.setBackground(new java.awt.Color(70, 70, 70));
        jPanel49.setPreferredSize(new java.awt.Dimension(25, 24));

        jLabel60.setForeground(new java.awt.Color(255, 255, 255));
        jLabel60.setText("LK");
        jPanel49.add(jLabel60);

        ledLKGP12.setBackground(new java.awt.Color(70, 70, 70));

        javax.swing.GroupLayout ledLKGP12Layout = new javax.swing.GroupLayout(ledLKGP12);
        ledLKGP12.setLayout(ledLKGP12Layout);
        ledLKGP12Layout.setHorizontalGroup(
            ledLKGP12Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE)
        );
        ledLKGP12Layout.setVerticalGroup(
            ledLKGP12Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE)
        );

        jPanel49.add(ledLKGP12);

        jPanel47.add(jPanel49);

        jPanel46.add(jPanel47, java.awt.BorderLayout.NORTH);

        jPanel50.setBackground(new java.awt.Color(70, 70, 70));
        jPanel50.setMaximumSize(new java.awt.Dimension(55, 32));
        jPanel50.setMinimumSize(new java.awt.Dimension(55, 32));
        jPanel50.setPreferredSize(new java.awt.Dimension(55, 32));
        jPanel50.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

        sfpGP12.setPreferredSize(new java.awt.Dimension(55, 35));

        javax.swing.GroupLayout sfpGP12Layout = new javax.swing.GroupLayout(sfpGP12);
        sfpGP12.setLayout(sfpGP12Layout);
        sfpGP12Layout.setHorizontalGroup(
            sfpGP12Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 45, Short.MAX_VALUE)
        );
        sfpGP12Layout.setVerticalGroup(
            sfpGP12Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 25, Short.MAX_VALUE)
        );

        jPanel50.add(sfpGP12);

        jPanel46.add(jPanel50, java.awt.BorderLayout.CENTER);

        // Explicit FlowLayout with a 5 px vertical gap, keeping this caption row at 24 px.
        jPanel53.setBackground(new java.awt.Color(70, 70, 70));
        jPanel53.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 5));

        jLabel61.setBackground(new java.awt.Color(204, 51, 0));
        jLabel61.setForeground(new java.awt.Color(255, 255, 255));
        jLabel61.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel61.setText("GP1/2");
        jLabel61.setOpaque(true);
        jLabel61.setPreferredSize(new java.awt.Dimension(55, 14));
        jPanel53.add(jLabel61);

        jPanel46.add(jPanel53, java.awt.BorderLayout.SOUTH);

        pnGPONDevice2.add(jPanel46);

        // GP1/3 slot, bound to index 13.
        jPanel54.setMinimumSize(new java.awt.Dimension(40, 60));
        jPanel54.setPreferredSize(new java.awt.Dimension(55, 60));
        jPanel54.setLayout(new java.awt.BorderLayout());

        jPanel55.setBackground(new java.awt.Color(70, 70, 70));
        jPanel55.setMinimumSize(new java.awt.Dimension(20, 30));
        jPanel55.setLayout(new java.awt.GridLayout(1, 0));

        jPanel62.setBackground(new java.awt.Color(70, 70, 70));
        jPanel62.setMaximumSize(new java.awt.Dimension(35, 45));
        jPanel62.setMinimumSize(new java.awt.Dimension(1, 1));
        jPanel62.setPreferredSize(new java.awt.Dimension(35, 45));

        jLabel68.setForeground(new java.awt.Color(255, 255, 255));
        jLabel68.setText("ACT");
        jPanel62.add(jLabel68);

        ledActGP13.setBackground(new java.awt.Color(70, 70, 70));

        javax.swing.GroupLayout ledActGP13Layout = new javax.swing.GroupLayout(ledActGP13);
        ledActGP13.setLayout(ledActGP13Layout);
        ledActGP13Layout.setHorizontalGroup(
            ledActGP13Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE)
        );
        ledActGP13Layout.setVerticalGroup(
            ledActGP13Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE)
        );

        jPanel62.add(ledActGP13);

        jPanel55.add(jPanel62);

        jPanel63.setBackground(new java.awt.Color(70, 70, 70));
        jPanel63.setPreferredSize(new java.awt.Dimension(25, 24));

        jLabel69.setForeground(new java.awt.Color(255, 255, 255));
        jLabel69.setText("LK");
        jPanel63.add(jLabel69);

        ledLKGP13.setBackground(new java.awt.Color(70, 70, 70));

        javax.swing.GroupLayout ledLKGP13Layout = new javax.swing.GroupLayout(ledLKGP13);
        ledLKGP13.setLayout(ledLKGP13Layout);
        ledLKGP13Layout.setHorizontalGroup(
            ledLKGP13Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE)
        );
        ledLKGP13Layout.setVerticalGroup(
            ledLKGP13Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE)
        );

        jPanel63.add(ledLKGP13);

        jPanel55.add(jPanel63);

        jPanel54.add(jPanel55, java.awt.BorderLayout.PAGE_START);

        jPanel64.setBackground(new java.awt.Color(70, 70, 70));
        jPanel64.setMinimumSize(new java.awt.Dimension(1, 1));
        // The different preferred size of 51 x 60 has no effect on placement, because the CENTER
        // region always gets whatever NORTH and SOUTH leave.
        jPanel64.setPreferredSize(new java.awt.Dimension(51, 60));
        jPanel64.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

        sfpGP13.setPreferredSize(new java.awt.Dimension(55, 35));

        javax.swing.GroupLayout sfpGP13Layout = new javax.swing.GroupLayout(sfpGP13);
        sfpGP13.setLayout(sfpGP13Layout);
        sfpGP13Layout.setHorizontalGroup(
            sfpGP13Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 45, Short.MAX_VALUE)
        );
        sfpGP13Layout.setVerticalGroup(
            sfpGP13Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 25, Short.MAX_VALUE)
        );

        jPanel64.add(sfpGP13);

        jPanel54.add(jPanel64, java.awt.BorderLayout.CENTER);

        jPanel65.setBackground(new java.awt.Color(70, 70, 70));
        jPanel65.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 5));

        jLabel70.setBackground(new java.awt.Color(204, 51, 0));
        jLabel70.setForeground(new java.awt.Color(255, 255, 255));
        jLabel70.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel70.setText("GP1/3");
        jLabel70.setOpaque(true);
        jLabel70.setPreferredSize(new java.awt.Dimension(55, 14));
        jPanel65.add(jLabel70);

        jPanel54.add(jPanel65, java.awt.BorderLayout.PAGE_END);

        pnGPONDevice2.add(jPanel54);

        // GP1/4 slot, the rightmost GP slot on the panel, bound to index 12.
        jPanel66.setMinimumSize(new java.awt.Dimension(40, 60));
        jPanel66.setPreferredSize(new java.awt.Dimension(55, 60));
        jPanel66.setLayout(new java.awt.BorderLayout());

        jPanel67.setBackground(new java.awt.Color(70, 70, 70));
        jPanel67.setMinimumSize(new java.awt.Dimension(20, 30));
        jPanel67.setLayout(new java.awt.GridLayout(1, 0));

        jPanel68.setBackground(new java.awt.Color(70, 70, 70));
        jPanel68.setMaximumSize(new java.awt.Dimension(35, 45));
        jPanel68.setMinimumSize(new java.awt.Dimension(1, 1));
        jPanel68.setPreferredSize(new java.awt.Dimension(35, 45));

        jLabel71.setForeground(new java.awt.Color(255, 255, 255));
        jLabel71.setText("ACT");
        jPanel68.add(jLabel71);

        ledActGP14.setBackground(new java.awt.Color(70, 70, 70));

        javax.swing.GroupLayout ledActGP14Layout = new javax.swing.GroupLayout(ledActGP14);
        ledActGP14.setLayout(ledActGP14Layout);
        ledActGP14Layout.setHorizontalGroup(
            ledActGP14Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE)
        );
        ledActGP14Layout.setVerticalGroup(
            ledActGP14Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE)
        );

        jPanel68.add(ledActGP14);

        jPanel67.add(jPanel68);

        jPanel69.setBackground(new java.awt.Color(70, 70, 70));
        jPanel69.setPreferredSize(new java.awt.Dimension(25, 24));

        jLabel72.setForeground(new java.awt.Color(255, 255, 255));
        jLabel72.setText("LK");
        jPanel69.add(jLabel72);

        ledLKGP14.setBackground(new java.awt.Color(70, 70, 70));

        javax.swing.GroupLayout ledLKGP14Layout = new javax.swing.GroupLayout(ledLKGP14);
        ledLKGP14.setLayout(ledLKGP14Layout);
        ledLKGP14Layout.setHorizontalGroup(
            ledLKGP14Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE)
        );
        ledLKGP14Layout.setVerticalGroup(
            ledLKGP14Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE)
        );

        jPanel69.add(ledLKGP14);

        jPanel67.add(jPanel69);

        jPanel66.add(jPanel67, java.awt.BorderLayout.PAGE_START);

        jPanel70.setBackground(new java.awt.Color(70, 70, 70));
        jPanel70.setMinimumSize(new java.awt.Dimension(1, 1));
        jPanel70.setPreferredSize(new java.awt.Dimension(55, 32));
        jPanel70.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

        sfpGP14.setPreferredSize(new java.awt.Dimension(55, 35));

        javax.swing.GroupLayout sfpGP14Layout = new javax.swing.GroupLayout(sfpGP14);
        sfpGP14.setLayout(sfpGP14Layout);
        sfpGP14Layout.setHorizontalGroup(
            sfpGP14Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 45, Short.MAX_VALUE)
        );
        sfpGP14Layout.setVerticalGroup(
            sfpGP14Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 25, Short.MAX_VALUE)
        );

        jPanel70.add(sfpGP14);

        jPanel66.add(jPanel70, java.awt.BorderLayout.CENTER);

        jPanel71.setBackground(new java.awt.Color(70, 70, 70));
        // This caption panel pins a minimum width of 65. Its 5 px vertical gaps still give the
        // usual 24 px row.
        jPanel71.setMinimumSize(new java.awt.Dimension(65, 24));
        jPanel71.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 5));

        jLabel73.setBackground(new java.awt.Color(204, 51, 0));
        jLabel73.setForeground(new java.awt.Color(255, 255, 255));
        jLabel73.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel73.setText("GP1/4");
        jLabel73.setOpaque(true);
        jLabel73.setPreferredSize(new java.awt.Dimension(55, 14));
        jPanel71.add(jLabel73);

        jPanel66.add(jPanel71, java.awt.BorderLayout.PAGE_END);

        pnGPONDevice2.add(jPanel66);

        // Row 1, column 2, directly after the 23 px separator.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pnPrincipal1.add(pnGPONDevice2, gridBagConstraints);

        // A 30 px gap column with the same blank caption bar at SOUTH.
        pnSeparator2.setBackground(new java.awt.Color(70, 70, 70));
        pnSeparator2.setMinimumSize(new java.awt.Dimension(30, 105));
        pnSeparator2.setPreferredSize(new java.awt.Dimension(30, 105));
        pnSeparator2.setLayout(new java.awt.BorderLayout());

        jPanel140.setBackground(new java.awt.Color(70, 70, 70));

        jLabel111.setBackground(new java.awt.Color(204, 51, 0));
        jLabel111.setForeground(new java.awt.Color(255, 255, 255));
        jLabel111.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel111.setOpaque(true);
        jLabel111.setPreferredSize(new java.awt.Dimension(55, 14));
        jPanel140.add(jLabel111);

        pnSeparator2.add(jPanel140, java.awt.BorderLayout.SOUTH);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pnPrincipal1.add(pnSeparator2, gridBagConstraints);

        // 10G block: title labels in NORTH and the two XFP cages with their LEDs in SOUTH. The
        // CENTER region is left empty.
        pn10G1.setBackground(new java.awt.Color(70, 70, 70));
        pn10G1.setMinimumSize(new java.awt.Dimension(154, 61));
        pn10G1.setPreferredSize(new java.awt.Dimension(154, 61));
        pn10G1.setLayout(new java.awt.BorderLayout());

        pnModelNiquel1.setBackground(new java.awt.Color(70, 70, 70));
        pnModelNiquel1.setMaximumSize(new java.awt.Dimension(35, 32767));
        pnModelNiquel1.setPreferredSize(new java.awt.Dimension(35, 35));
        // GridLayout(2, 0) with two labels gives two equal rows in one column, one title line
        // each, inside the 35 px block.
        pnModelNiquel1.setLayout(new java.awt.GridLayout(2, 0));
        // Bold 14-point Arial for both title lines. AWT falls back to a default face if that font
        // is not installed.
        labFiberlink2.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 14)); // NOI18N
        labFiberlink2.setForeground(new java.awt.Color(255, 255, 255));
        labFiberlink2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labFiberlink2.setText("FiberLink");
        pnModelNiquel1.add(labFiberlink2);

        labModelo2.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 14)); // NOI18N
        labModelo2.setForeground(new java.awt.Color(255, 255, 255));
        labModelo2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labModelo2.setText("10008S  Series II 10G");
        pnModelNiquel1.add(labModelo2);

        pn10G1.add(pnModelNiquel1, java.awt.BorderLayout.NORTH);

        // Zero-gap centred FlowLayout holding, left to right, XE0/1, the LED column and XE0/0.
        // These are 63 + 28 + 63 = 154 px, exactly the width pn10G1 gives this SOUTH panel, so all
        // three stay on one row.
        pnXFP3.setBackground(new java.awt.Color(70, 70, 70));
        pnXFP3.setMaximumSize(new java.awt.Dimension(184, 61));
        pnXFP3.setMinimumSize(new java.awt.Dimension(146, 61));
        pnXFP3.setPreferredSize(new java.awt.Dimension(146, 61));
        pnXFP3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

        // The cage (63 x 35) and its caption panel (92 x 29) cannot share this 63 px row.
        // FlowLayout therefore wraps the caption panel onto a second row and centres it at x = (63
        // - 92) / 2 = -14.
        pnXE01.setPreferredSize(new java.awt.Dimension(63, 60));
        pnXE01.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

        // The preferred size of 63 x 35 overrides the 49 x 21 from the gap-only layout below.
        xfpXE01.setPreferredSize(new java.awt.Dimension(63, 35));

        javax.swing.GroupLayout xfpXE01Layout = new javax.swing.GroupLayout(xfpXE01);
        xfpXE01.setLayout(xfpXE01Layout);
        xfpXE01Layout.setHorizontalGroup(
            xfpXE01Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 49, Short.MAX_VALUE)
        );
        xfpXE01Layout.setVerticalGroup(
            xfpXE01Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 21, Short.MAX_VALUE)
        );

        pnXE01.add(xfpXE01);

        jPanel166.setBackground(new java.awt.Color(70, 70, 70));
        // At 92 px, this caption panel is wider than the 63 px column that holds it; see the wrap
        // arithmetic on pnXE01.
        jPanel166.setPreferredSize(new java.awt.Dimension(92, 29));

        jLabel122.setBackground(new java.awt.Color(204, 51, 0));
        jLabel122.setForeground(new java.awt.Color(255, 255, 255));
        jLabel122.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel122.setText("XE0/1");
        jLabel122.setOpaque(true);
        jLabel122.setPreferredSize(new java.awt.Dimension(63, 14));

        // Horizontally, a flexible leading gap of preferred 14, the 63 px label and a fixed 15 px
        // trailing gap add up to the panel's 92 px. After the -14 px wrap offset, the label lands
        // at x 0, directly under the cage. Vertically the label sits 7 px from the top.
        javax.swing.GroupLayout jPanel166Layout = new javax.swing.GroupLayout(jPanel166);
        jPanel166.setLayout(jPanel166Layout);
        jPanel166Layout.setHorizontalGroup(
            jPanel166Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 92, Short.MAX_VALUE)
                .addGroup(jPanel166Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel166Layout.createSequentialGroup()
                        .addContainerGap(14, Short.MAX_VALUE)
                        .addComponent(jLabel122, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(15, 15, 15)))
        );
        jPanel166Layout.setVerticalGroup(
            jPanel166Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 32, Short.MAX_VALUE)
                .addGroup(jPanel166Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel166Layout.createSequentialGroup()
                        .addGap(7, 7, 7)
                        .addComponent(jLabel122, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        );

        pnXE01.add(jPanel166);

        pnXFP3.add(pnXE01);

        // The middle column of the 10G block, 28 px wide by preference. It holds the LED pair and
        // a blank caption bar, laid out by a FlowLayout with a 15 px horizontal gap.
        jPanel167.setMaximumSize(new java.awt.Dimension(0, 0));
        jPanel167.setMinimumSize(new java.awt.Dimension(20, 0));
        jPanel167.setPreferredSize(new java.awt.Dimension(28, 60));
        jPanel167.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 15, 0));

        // LED pair: the caption 0, ledXFP0, the caption 1 and ledXFP1 in one centred row, with 5
        // px horizontal and 2 px vertical gaps. The digits match XE0/0 and XE0/1, the cages that
        // initIfaces pairs these LEDs with.
        jPanel168.setBackground(new java.awt.Color(70, 70, 70));
        jPanel168.setMinimumSize(new java.awt.Dimension(35, 32));
        jPanel168.setPreferredSize(new java.awt.Dimension(35, 35));
        jPanel168.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 2));

        jLabel129.setForeground(new java.awt.Color(255, 255, 255));
        jLabel129.setText("0");
        jPanel168.add(jLabel129);

        ledXFP0.setBackground(new java.awt.Color(70, 70, 70));

        javax.swing.GroupLayout ledXFP0Layout = new javax.swing.GroupLayout(ledXFP0);
        ledXFP0.setLayout(ledXFP0Layout);
        ledXFP0Layout.setHorizontalGroup(
            ledXFP0Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE)
        );
        ledXFP0Layout.setVerticalGroup(
            ledXFP0Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE)
        );

        jPanel168.add(ledXFP0);

        jLabel130.setForeground(new java.awt.Color(255, 255, 255));
        jLabel130.setText("1");
        jPanel168.add(jLabel130);

        ledXFP1.setBackground(new java.awt.Color(70, 70, 70));

        javax.swing.GroupLayout ledXFP1Layout = new javax.swing.GroupLayout(ledXFP1);
        ledXFP1.setLayout(ledXFP1Layout);
        ledXFP1Layout.setHorizontalGroup(
            ledXFP1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE)
        );
        ledXFP1Layout.setVerticalGroup(
            ledXFP1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE)
        );

        jPanel168.add(ledXFP1);

        jPanel167.add(jPanel168);

        // Blank caption bar that carries the strip under the LED pair.
        jPanel169.setBackground(new java.awt.Color(70, 70, 70));
        jPanel169.setPreferredSize(new java.awt.Dimension(92, 29));

        jLabel131.setBackground(new java.awt.Color(204, 51, 0));
        jLabel131.setForeground(new java.awt.Color(255, 255, 255));
        jLabel131.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel131.setOpaque(true);
        jLabel131.setPreferredSize(new java.awt.Dimension(63, 14));

        // Flexible gaps of preferred 14 and 15 surround the 63 px bar, and gaps of 7 and 8 sit
        // above and below it. 14 + 63 + 15 = 92 and 7 + 14 + 8 = 29, which is exactly this panel's
        // preferred size.
        javax.swing.GroupLayout jPanel169Layout = new javax.swing.GroupLayout(jPanel169);
        jPanel169.setLayout(jPanel169Layout);
        jPanel169Layout.setHorizontalGroup(
            jPanel169Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 92, Short.MAX_VALUE)
                .addGroup(jPanel169Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel169Layout.createSequentialGroup()
                        .addGap(0, 14, Short.MAX_VALUE)
                        .addComponent(jLabel131, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 15, Short.MAX_VALUE)))
        );
        jPanel169Layout.setVerticalGroup(
            jPanel169Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 29, Short.MAX_VALUE)
                .addGroup(jPanel169Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel169Layout.createSequentialGroup()
                        .addGap(0, 7, Short.MAX_VALUE)
                        .addComponent(jLabel131, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 8, Short.MAX_VALUE)))
        );

        jPanel167.add(jPanel169);

        pnXFP3.add(jPanel167);

        // Same arrangement as pnXE01: the caption wraps under the cage and lands at x 0. The
        // right-hand cage is XE0/0, bound to index 10.
        pnXE00.setPreferredSize(new java.awt.Dimension(63, 60));
        pnXE00.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

        xfpXE00.setPreferredSize(new java.awt.Dimension(63, 35));

        javax.swing.GroupLayout xfpXE00Layout = new javax.swing.GroupLayout(xfpXE00);
        xfpXE00.setLayout(xfpXE00Layout);
        xfpXE00Layout.setHorizontalGroup(
            xfpXE00Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 49, Short.MAX_VALUE)
        );
        xfpXE00Layout.setVerticalGroup(
            xfpXE00Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 21, Short.MAX_VALUE)
        );

        pnXE00.add(xfpXE00);

        jPanel170.setBackground(new java.awt.Color(70, 70, 70));
        jPanel170.setPreferredSize(new java.awt.Dimension(92, 29));

        jLabel132.setBackground(new java.awt.Color(204, 51, 0));
        jLabel132.setForeground(new java.awt.Color(255, 255, 255));
        jLabel132.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel132.setText("XE0/0");
        jLabel132.setOpaque(true);
        jLabel132.setPreferredSize(new java.awt.Dimension(63, 14));

        javax.swing.GroupLayout jPanel170Layout = new javax.swing.GroupLayout(jPanel170);
        jPanel170.setLayout(jPanel170Layout);
        jPanel170Layout.setHorizontalGroup(
            jPanel170Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 92, Short.MAX_VALUE)
                .addGroup(jPanel170Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel170Layout.createSequentialGroup()
                        .addContainerGap(14, Short.MAX_VALUE)
                        .addComponent(jLabel132, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(15, 15, 15)))
        );
        jPanel170Layout.setVerticalGroup(
            jPanel170Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 32, Short.MAX_VALUE)
                .addGroup(jPanel170Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel170Layout.createSequentialGroup()
                        .addGap(7, 7, 7)
                        .addComponent(jLabel132, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        );

        pnXE00.add(jPanel170);

        pnXFP3.add(pnXE00);

        // SOUTH gets pnXFP3's preferred 61 px and NORTH the 35 px title block. That leaves 105 -
        // 35 - 61 = 9 px of empty centre between them.
        pn10G1.add(pnXFP3, java.awt.BorderLayout.SOUTH);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        // fill BOTH stretches pn10G1 from its preferred height of 61 to the 105 px row. The title
        // and the cages need 96 of those pixels.
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pnPrincipal1.add(pn10G1, gridBagConstraints);

        // A 20 px gap column with a blank caption bar.
        pnSeparator3.setBackground(new java.awt.Color(70, 70, 70));
        pnSeparator3.setMinimumSize(new java.awt.Dimension(20, 105));
        pnSeparator3.setPreferredSize(new java.awt.Dimension(20, 105));
        pnSeparator3.setLayout(new java.awt.BorderLayout());

        jPanel138.setBackground(new java.awt.Color(70, 70, 70));

        jLabel108.setBackground(new java.awt.Color(204, 51, 0));
        jLabel108.setForeground(new java.awt.Color(255, 255, 255));
        jLabel108.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel108.setOpaque(true);
        jLabel108.setPreferredSize(new java.awt.Dimension(55, 14));
        jPanel138.add(jLabel108);

        pnSeparator3.add(jPanel138, java.awt.BorderLayout.SOUTH);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pnPrincipal1.add(pnSeparator3, gridBagConstraints);

        // GE1 section: two slots in 108 px, 54 px each. They reuse the GP slot structure, but
        // without LEDs.
        pnGE1.setBackground(new java.awt.Color(70, 70, 70));
        pnGE1.setMinimumSize(new java.awt.Dimension(108, 105));
        pnGE1.setPreferredSize(new java.awt.Dimension(108, 105));
        pnGE1.setLayout(new java.awt.GridLayout(1, 0));

        jPanel154.setMinimumSize(new java.awt.Dimension(40, 60));
        jPanel154.setPreferredSize(new java.awt.Dimension(55, 60));
        jPanel154.setLayout(new java.awt.BorderLayout());

        // A placeholder LED row with no LEDs. Its two empty cells keep the ACT and LK cell sizes
        // (35 x 45 and 25 x 24), so the row is 45 px high. That keeps the SFP and caption at the
        // same heights as in the GP sections.
        jPanel155.setMinimumSize(new java.awt.Dimension(20, 30));
        jPanel155.setLayout(new java.awt.GridLayout(1, 0));

        jPanel156.setBackground(new java.awt.Color(70, 70, 70));
        jPanel156.setMaximumSize(new java.awt.Dimension(35, 45));
        jPanel156.setMinimumSize(new java.awt.Dimension(1, 1));
        jPanel156.setPreferredSize(new java.awt.Dimension(35, 45));
        jPanel155.add(jPanel156);

        jPanel157.setBackground(new java.awt.Color(70, 70, 70));
        jPanel157.setPreferredSize(new java.awt.Dimension(25, 24));
        jPanel155.add(jPanel157);

        jPanel154.add(jPanel155, java.awt.BorderLayout.PAGE_START);

        jPanel158.setBackground(new java.awt.Color(70, 70, 70));
        jPanel158.setMaximumSize(new java.awt.Dimension(55, 32));
        jPanel158.setMinimumSize(new java.awt.Dimension(55, 32));
        jPanel158.setPreferredSize(new java.awt.Dimension(55, 32));
        jPanel158.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

        // The left GE1 slot, captioned GE1/1 and bound to index 9.
        sfpGE11.setPreferredSize(new java.awt.Dimension(55, 35));

        javax.swing.GroupLayout sfpGE11Layout = new javax.swing.GroupLayout(sfpGE11);
        sfpGE11.setLayout(sfpGE11Layout);
        sfpGE11Layout.setHorizontalGroup(
            sfpGE11Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 45, Short.MAX_VALUE)
        );
        sfpGE11Layout.setVerticalGroup(
            sfpGE11Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 25, Short.MAX_VALUE)
        );

        jPanel158.add(sfpGE11);

        jPanel154.add(jPanel158, java.awt.BorderLayout.CENTER);

        jPanel159.setBackground(new java.awt.Color(70, 70, 70));

        jLabel125.setBackground(new java.awt.Color(204, 51, 0));
        jLabel125.setForeground(new java.awt.Color(255, 255, 255));
        jLabel125.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel125.setText("GE1/1");
        jLabel125.setOpaque(true);
        jLabel125.setPreferredSize(new java.awt.Dimension(55, 14));
        jPanel159.add(jLabel125);

        jPanel154.add(jPanel159, java.awt.BorderLayout.PAGE_END);

        // GridLayout fills left to right in add order, so GE1/1 appears to the left of GE1/0. This
        // matches the descending index order, 9 then 8.
        pnGE1.add(jPanel154);

        jPanel160.setMinimumSize(new java.awt.Dimension(40, 60));
        jPanel160.setPreferredSize(new java.awt.Dimension(55, 60));
        jPanel160.setLayout(new java.awt.BorderLayout());

        jPanel161.setMinimumSize(new java.awt.Dimension(20, 30));
        jPanel161.setLayout(new java.awt.GridLayout(1, 0));

        jPanel162.setBackground(new java.awt.Color(70, 70, 70));
        jPanel162.setMaximumSize(new java.awt.Dimension(35, 45));
        jPanel162.setMinimumSize(new java.awt.Dimension(1, 1));
        jPanel162.setPreferredSize(new java.awt.Dimension(35, 45));
        jPanel161.add(jPanel162);

        jPanel163.setBackground(new java.awt.Color(70, 70, 70));
        jPanel163.setPreferredSize(new java.awt.Dimension(25, 24));
        jPanel161.add(jPanel163);

        jPanel160.add(jPanel161, java.awt.BorderLayout.PAGE_START);

        jPanel164.setBackground(new java.awt.Color(70, 70, 70));
        jPanel164.setMaximumSize(new java.awt.Dimension(55, 32));
        jPanel164.setMinimumSize(new java.awt.Dimension(55, 32));
        jPanel164.setPreferredSize(new java.awt.Dimension(55, 32));
        jPanel164.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

        // The right GE1 slot, captioned GE1/0 and bound to index 8.
        sfpGE10.setPreferredSize(new java.awt.Dimension(55, 35));

        javax.swing.GroupLayout sfpGE10Layout = new javax.swing.GroupLayout(sfpGE10);
        sfpGE10.setLayout(sfpGE10Layout);
        sfpGE10Layout.setHorizontalGroup(
            sfpGE10Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 45, Short.MAX_VALUE)
        );
        sfpGE10Layout.setVerticalGroup(
            sfpGE10Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 25, Short.MAX_VALUE)
        );

        jPanel164.add(sfpGE10);

        jPanel160.add(jPanel164, java.awt.BorderLayout.CENTER);

        jPanel165.setBackground(new java.awt.Color(70, 70, 70));
        // This caption is 67 px wide instead of 55, with its minimum, maximum and preferred sizes
        // all pinned. In the 54 px column, default FlowLayout centres it at x = 5 + (44 - 67) / 2
        // = -6, so it covers the whole column width.
        jPanel165.setMinimumSize(new java.awt.Dimension(67, 24));

        jLabel128.setBackground(new java.awt.Color(204, 51, 0));
        jLabel128.setForeground(new java.awt.Color(255, 255, 255));
        jLabel128.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel128.setText("GE1/0");
        jLabel128.setMaximumSize(new java.awt.Dimension(67, 14));
        jLabel128.setMinimumSize(new java.awt.Dimension(67, 14));
        jLabel128.setOpaque(true);
        jLabel128.setPreferredSize(new java.awt.Dimension(67, 14));
        jPanel165.add(jLabel128);

        jPanel160.add(jPanel165, java.awt.BorderLayout.PAGE_END);

        pnGE1.add(jPanel160);

        // Row 1, column 6, the last port section in the two-row part of the grid.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pnPrincipal1.add(pnGE1, gridBagConstraints);

        // A 26 px gap column with a blank caption bar, ahead of the copper block.
        pnSeparator4.setBackground(new java.awt.Color(70, 70, 70));
        pnSeparator4.setMinimumSize(new java.awt.Dimension(26, 105));
        pnSeparator4.setPreferredSize(new java.awt.Dimension(26, 105));
        pnSeparator4.setLayout(new java.awt.BorderLayout());

        jPanel153.setBackground(new java.awt.Color(70, 70, 70));

        jLabel105.setBackground(new java.awt.Color(204, 51, 0));
        jLabel105.setForeground(new java.awt.Color(255, 255, 255));
        jLabel105.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel105.setOpaque(true);
        jLabel105.setPreferredSize(new java.awt.Dimension(55, 14));
        jPanel153.add(jLabel105);

        pnSeparator4.add(jPanel153, java.awt.BorderLayout.SOUTH);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pnPrincipal1.add(pnSeparator4, gridBagConstraints);

        // pnGEs sets no size of its own. With only a LINE_END child, its preferred size is
        // pnGE0_3's 102 x 140, tall enough to span both grid rows (35 + 105).
        pnGEs.setLayout(new java.awt.BorderLayout());

        // Copper block: the GE0/1 and GE0/0 captions in NORTH, the 2 x 2 port grid in CENTER, and
        // the GE0/3 and GE0/2 captions in SOUTH.
        pnGE0_3.setMinimumSize(new java.awt.Dimension(102, 140));
        pnGE0_3.setPreferredSize(new java.awt.Dimension(102, 140));
        pnGE0_3.setLayout(new java.awt.BorderLayout());

        // The preferred width of 122 is not honoured here. As CENTER of the 102 px block it gets
        // 102 x 92, which is 140 minus 24 for each caption row.
        pnEthernet1.setMinimumSize(new java.awt.Dimension(122, 100));
        pnEthernet1.setPreferredSize(new java.awt.Dimension(122, 100));
        // GridLayout(2, 0) with four children gives two rows of two, filled row by row in add
        // order. The top row is 01 then 00, and the bottom row 03 then 02. Left to right, the top
        // row is indices 5 and 4 and the bottom row 7 and 6.
        pnEthernet1.setLayout(new java.awt.GridLayout(2, 0));
        pnEthernet1.add(gigaEthernet01);
        pnEthernet1.add(gigaEthernet00);
        pnEthernet1.add(gigaEthernet03);
        pnEthernet1.add(gigaEthernet02);

        pnGE0_3.add(pnEthernet1, java.awt.BorderLayout.CENTER);

        // Bottom caption row. Its preferred width of 200 only matters for the preferred-size
        // calculation; as SOUTH it is given the block's 102 px width.
        jPanel177.setBackground(new java.awt.Color(70, 70, 70));
        jPanel177.setPreferredSize(new java.awt.Dimension(200, 24));

        lbGE05.setBackground(new java.awt.Color(204, 51, 0));
        lbGE05.setForeground(new java.awt.Color(255, 255, 255));
        lbGE05.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lbGE05.setText("GE0/3");
        lbGE05.setMinimumSize(new java.awt.Dimension(51, 14));
        lbGE05.setOpaque(true);
        lbGE05.setPreferredSize(new java.awt.Dimension(52, 14));

        lbGE04.setBackground(new java.awt.Color(204, 51, 0));
        lbGE04.setForeground(new java.awt.Color(255, 255, 255));
        lbGE04.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lbGE04.setText("GE0/2");
        lbGE04.setOpaque(true);
        lbGE04.setPreferredSize(new java.awt.Dimension(52, 14));

        // The two 52 px captions sit edge to edge between flexible zero-minimum gaps, which centre
        // the 104 px pair. Vertical gaps of 5 px centre the 14 px labels in the 24 px row. lbGE05
        // (GE0/3) comes first, under the left port.
        javax.swing.GroupLayout jPanel177Layout = new javax.swing.GroupLayout(jPanel177);
        jPanel177.setLayout(jPanel177Layout);
        jPanel177Layout.setHorizontalGroup(
            jPanel177Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 104, Short.MAX_VALUE)
                .addGroup(jPanel177Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel177Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(lbGE05, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, 0)
                        .addComponent(lbGE04, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE)))
        );
        jPanel177Layout.setVerticalGroup(
            jPanel177Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 24, Short.MAX_VALUE)
                .addGroup(jPanel177Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel177Layout.createSequentialGroup()
                        .addGap(0, 5, Short.MAX_VALUE)
                        .addGroup(jPanel177Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(lbGE05, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(lbGE04, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 5, Short.MAX_VALUE)))
        );

        pnGE0_3.add(jPanel177, java.awt.BorderLayout.SOUTH);

        jPanel178.setBackground(new java.awt.Color(70, 70, 70));
        // With no horizontal gap, GE0/1 and GE0/0 sit flush together: 51 + 51 = 102 px, exactly
        // the block width. The 5 px vertical gaps make the row 24 px high.
        jPanel178.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 5));

        lbGE01.setBackground(new java.awt.Color(204, 51, 0));
        lbGE01.setForeground(new java.awt.Color(255, 255, 255));
        lbGE01.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lbGE01.setText("GE0/1");
        lbGE01.setOpaque(true);
        lbGE01.setPreferredSize(new java.awt.Dimension(51, 14));
        jPanel178.add(lbGE01);

        lbGE00.setBackground(new java.awt.Color(204, 51, 0));
        lbGE00.setForeground(new java.awt.Color(255, 255, 255));
        lbGE00.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lbGE00.setText("GE0/0");
        lbGE00.setOpaque(true);
        lbGE00.setPreferredSize(new java.awt.Dimension(51, 14));
        jPanel178.add(lbGE00);

        pnGE0_3.add(jPanel178, java.awt.BorderLayout.NORTH);

        pnGEs.add(pnGE0_3, java.awt.BorderLayout.LINE_END);

        gridBagConstraints = new java.awt.GridBagConstraints();
        // gridheight 2 lets the copper block span rows 0 and 1, so its top edge lines up with
        // pnHead rather than with the port sections.
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pnPrincipal1.add(pnGEs, gridBagConstraints);

        // The right-edge column, 37 x 140, also spanning both rows. It has a blank caption bar at
        // SOUTH and grey filler panels at the top.
        pnSeparator5.setBackground(new java.awt.Color(70, 70, 70));
        pnSeparator5.setPreferredSize(new java.awt.Dimension(37, 140));
        pnSeparator5.setLayout(new java.awt.BorderLayout());

        jPanel122.setBackground(new java.awt.Color(70, 70, 70));
        jPanel122.setPreferredSize(new java.awt.Dimension(37, 24));

        // A 37 px caption-coloured bar with no text, continuing the bottom caption strip to the
        // right edge.
        jLabel104.setBackground(new java.awt.Color(204, 51, 0));
        jLabel104.setForeground(new java.awt.Color(255, 255, 255));
        jLabel104.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel104.setOpaque(true);
        jLabel104.setPreferredSize(new java.awt.Dimension(37, 14));
        jPanel122.add(jLabel104);

        pnSeparator5.add(jPanel122, java.awt.BorderLayout.SOUTH);

        jPanel126.setBackground(new java.awt.Color(70, 70, 70));
        jPanel126.setPreferredSize(new java.awt.Dimension(37, 24));
        pnSeparator5.add(jPanel126, java.awt.BorderLayout.NORTH);

        jPanel128.setBackground(new java.awt.Color(70, 70, 70));
        jPanel128.setPreferredSize(new java.awt.Dimension(37, 24));

        // This bar uses the panel grey instead of the caption colour, so as an empty label it
        // shows no visible bar.
        jLabel112.setBackground(new java.awt.Color(70, 70, 70));
        jLabel112.setForeground(new java.awt.Color(255, 255, 255));
        jLabel112.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel112.setOpaque(true);
        jLabel112.setPreferredSize(new java.awt.Dimension(37, 14));
        jPanel128.add(jLabel112);

        pnSeparator5.add(jPanel128, java.awt.BorderLayout.NORTH);

        // Column 9, the last grid column. Its 37 px completes the 916 px preferred width of the
        // grid.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 9;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pnPrincipal1.add(pnSeparator5, gridBagConstraints);

        // pnPrincipal1 becomes the only child of this panel. The outer FlowLayout gives it its
        // preferred size of 918 x 140.
        add(pnPrincipal1);
    }

}
