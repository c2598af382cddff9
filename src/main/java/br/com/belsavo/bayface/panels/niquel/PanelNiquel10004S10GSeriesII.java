/*
 * Builds a fixed Swing picture of a network device's front panel and ties its port widgets to the
 * equipment interfaces passed in. The constructor runs three private steps in order.
 * initComponents creates and nests every panel, caption, LED and port widget. setNames gives the
 * port widgets and LEDs fixed component names. initIfaces walks the inherited interface list and
 * registers one widget per known interface index in maps inherited from GenericNiquelPanel,
 * pairing the XFP and GP-captioned SFP widgets with their LEDs. The later steps rely on the
 * component fields, which stay null until initComponents assigns them.
 */
package br.com.belsavo.bayface.panels.niquel;

import br.com.belsavo.ComponentsGraphics.FastEthernet;
import br.com.belsavo.ComponentsGraphics.FastEthernet2View;
import br.com.belsavo.ComponentsGraphics.JLed;
import br.com.belsavo.ComponentsGraphics.SFP;
import br.com.belsavo.ComponentsGraphics.XFP2;
import br.com.belsavo.abstractcomponent.utils.InterfaceEquipmentData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Front panel with four copper ports, two GE SFP cages, two XFP cages and four GP-captioned SFP
 * cages with link and activity LEDs. It is laid out in one 916 by 140 inner panel centered in this
 * component.
 */
public class PanelNiquel10004S10GSeriesII extends GenericNiquelPanel {

    /**
     * Fixed serialization version for this Serializable Swing component. Changing it makes
     * instances serialized before the change unreadable.
     */
    private static final long serialVersionUID = 4642743345189137673L;

    /**
     * Copper port registered for interface index 4. It sits in the top row of the two-by-two
     * copper grid, to the right of gigaEthernet01, under the GE0/0 caption.
     */
    private FastEthernet gigaEthernet00;

    private FastEthernet gigaEthernet01;

    /**
     * The two bottom-row copper ports (indexes 6 and 7) use FastEthernet2View rather than
     * FastEthernet. They sit under the GE0/2 and GE0/3 captions at the bottom of that grid.
     */
    private FastEthernet2View gigaEthernet02;

    private FastEthernet2View gigaEthernet03;

    /**
     * The numbered labels are either white-on-orange port captions, white ACT, LK, 0 and 1 texts
     * beside LEDs, or opaque labels with no text set. An opaque label paints only its background,
     * so those show as plain colored strips in the caption row.
     */
    private JLabel jLabel104;

    private JLabel jLabel105;

    private JLabel jLabel108;

    private JLabel jLabel11;

    private JLabel jLabel111;

    private JLabel jLabel112;

    private JLabel jLabel122;

    private JLabel jLabel125;

    private JLabel jLabel128;

    private JLabel jLabel129;

    private JLabel jLabel130;

    private JLabel jLabel131;

    private JLabel jLabel132;

    private JLabel jLabel51;

    private JLabel jLabel52;

    private JLabel jLabel55;

    private JLabel jLabel58;

    private JLabel jLabel6;

    private JLabel jLabel60;

    private JLabel jLabel61;

    private JLabel jLabel68;

    private JLabel jLabel69;

    private JLabel jLabel70;

    private JLabel jLabel71;

    private JLabel jLabel72;

    private JLabel jLabel73;

    private JLabel jLabel8;

    private JLabel jLabel9;

    private JLabel jLabel98;

    /**
     * The numbered panels are layout wrappers only. None of them is registered in initIfaces or
     * named in setNames, so they can be renumbered or regrouped without touching the interface
     * mapping.
     */
    private JPanel jPanel104;

    private JPanel jPanel105;

    private JPanel jPanel107;

    private JPanel jPanel108;

    private JPanel jPanel110;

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

    private JPanel jPanel170;

    private JPanel jPanel177;

    private JPanel jPanel178;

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

    private JPanel jPanel72;

    private JPanel jPanel78;

    private JPanel jPanel85;

    private JPanel jPanel86;

    /**
     * Two centered bold labels stacked in pnModelNiquel1 above the XFP cages, giving the brand and
     * model text.
     */
    private JLabel labFiberlink2;

    private JLabel labModelo2;

    /**
     * Captions above and below the copper grid. They are laid out right to left to match the
     * grid's column order.
     */
    private JLabel lbGE00;

    private JLabel lbGE01;

    private JLabel lbGE04;

    private JLabel lbGE05;

    /**
     * Activity and link LEDs of the four GP-captioned SFP cages. initIfaces stores each one in
     * jLedACTMap or jLedLKMap, keyed by its SFP widget.
     */
    private JLed ledActGP11;

    private JLed ledActGP12;

    private JLed ledActGP13;

    private JLed ledActGP14;

    private JLed ledLKGP11;

    private JLed ledLKGP12;

    private JLed ledLKGP13;

    private JLed ledLKGP14;

    /**
     * Indicator LEDs for the two XFP cages, shown beside the texts 0 and 1 between the cages.
     * initIfaces stores them in jLedXFPMap keyed by xfpXE00 and xfpXE01.
     */
    private JLed ledXFP0;

    private JLed ledXFP1;

    /**
     * Inner 916 by 140 panel holding every section in one GridBagLayout. This component's
     * FlowLayout keeps it at that preferred size.
     */
    private JPanel pn1;

    /**
     * Middle section with the model text on top and the two XFP cages with their indicator LEDs
     * below.
     */
    private JPanel pn10G;

    private JPanel pnEthernet1;

    private JPanel pnGE;

    /**
     * Fixed 102 by 140 block with the copper grid in the center and captions above and below it.
     * It is the only child of pnGEs.
     */
    private JPanel pnGE0_3;

    private JPanel pnGEs;

    /**
     * Four equal columns, one per GP-captioned SFP cage. Each column stacks an LED row, the cage
     * and a caption.
     */
    private JPanel pnGPONDevice;

    /**
     * Top strip spanning the first eight grid columns above the row of port sections. It holds no
     * children.
     */
    private JPanel pnHead;

    private JPanel pnModelNiquel1;

    /**
     * Four columns shaped like the GP cage columns, each holding only an empty caption strip. They
     * fill the leftmost 208 pixels of the port row.
     */
    private JPanel pnNoGPONDevice;

    /**
     * Narrow spacer columns between sections. Each carries an empty caption strip at its bottom so
     * the orange caption line runs unbroken across the panel.
     */
    private JPanel pnSeparator1;

    private JPanel pnSeparator2;

    private JPanel pnSeparator3;

    private JPanel pnSeparator4;

    private JPanel pnSeparator5;

    private JPanel pnXE00;

    private JPanel pnXE01;

    private JPanel pnXFP3;

    /**
     * SFP cages captioned GE1/0 and GE1/1, registered for indexes 8 and 9. They have no LEDs.
     */
    private SFP sfpGE10;

    private SFP sfpGE11;

    /**
     * SFP cages captioned GP1/1 to GP1/4. initIfaces maps indexes 12 to 15 onto them in reverse
     * order.
     */
    private SFP sfpGP11;

    private SFP sfpGP12;

    private SFP sfpGP13;

    private SFP sfpGP14;

    /**
     * XFP cages captioned XE0/0 and XE0/1 and registered for indexes 10 and 11. XE0/1 is drawn on
     * the left.
     */
    private XFP2 xfpXE00;

    private XFP2 xfpXE01;

    /**
     * The list is handed to the base class first. The three private steps then run in a fixed
     * order, because each later step dereferences fields that only initComponents assigns.
     */
    public PanelNiquel10004S10GSeriesII(final List<InterfaceEquipmentData> ifInterfaces) {
        super(ifInterfaces);
        // Must run before setNames and initIfaces. Until it runs, every widget field is null, so
        // calling setName on one or storing it in a map would fail or store nulls.
        initComponents();
        setNames();
        // Runs last because it stores the widget objects themselves in the inherited maps. Those
        // must be the same instances that initComponents placed on screen.
        initIfaces();
    }

    /**
     * Gives only the port widgets and XFP and GP LEDs a fixed component name; captions and wrapper
     * panels stay unnamed. The strings are literals, so anything that finds these components by
     * name depends on them staying unchanged.
     */
    private void setNames() {
        gigaEthernet00.setName("BayfaceNiquelGigaEthernet00");
        gigaEthernet01.setName("BayfaceNiquelGigaEthernet01");
        gigaEthernet02.setName("BayfaceNiquelGigaEthernet02");
        gigaEthernet03.setName("BayfaceNiquelGigaEthernet03");

        sfpGE10.setName("BayfaceNiquelSfpGE10");
        sfpGE11.setName("BayfaceNiquelSfpGE11");

        // Each XFP cage is named together with its LED, in the same pairs that initIfaces puts
        // into jLedXFPMap.
        xfpXE00.setName("BayfaceNiquelXfpGE00");
        ledXFP0.setName("BayfaceNiquelLedXfpGE00");

        xfpXE01.setName("BayfaceNiquelXfpGE01");
        ledXFP1.setName("BayfaceNiquelLedXfpGE01");

        sfpGP11.setName("BayfaceNiquelSfpGP11");
        sfpGP12.setName("BayfaceNiquelSfpGP12");
        sfpGP13.setName("BayfaceNiquelSfpGP13");
        sfpGP14.setName("BayfaceNiquelSfpGP14");

        // Link and activity LED names follow the same GP suffix as the cage they belong to. For
        // example, ledLKGP11 and ledActGP11 pair with sfpGP11.
        ledLKGP11.setName("BayfaceNiquelLedLKGP11");
        ledActGP11.setName("BayfaceNiquelLedActGP11");
        ledLKGP12.setName("BayfaceNiquelLedLKGP12");
        ledActGP12.setName("BayfaceNiquelLedActGP12");
        ledLKGP13.setName("BayfaceNiquelLedLKGP13");
        ledActGP13.setName("BayfaceNiquelLedActGP13");
        ledLKGP14.setName("BayfaceNiquelLedLKGP14");
        ledActGP14.setName("BayfaceNiquelLedActGP14");
    }

    /**
     * Translates each interface in the inherited list into a widget by its index. The mapping is
     * fixed: 4 to 7 are copper ports, 8 and 9 the GE SFPs, 10 and 11 the XFPs, and 12 to 15 the GP
     * SFPs. The widget goes into ifaces under that same index.
     */
    private void initIfaces() {
        for (final InterfaceEquipmentData iface : getIfacesList()) {
            // There is no default branch. An interface whose index lies outside 4 to 15 matches no
            // case and gets no widget, and its loop pass does nothing.
            switch (iface.getIndex()) {
                // Indexes 4 to 7 follow the field numbering. Index 4 maps to gigaEthernet00 and
                // index 7 to gigaEthernet03.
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
                case 8:
                    ifaces.put(iface.getIndex(), sfpGE10);
                    break;
                case 9:
                    ifaces.put(iface.getIndex(), sfpGE11);
                    break;
                // XFP entries fill two maps. ifaces gets the cage, and jLedXFPMap links that cage
                // to its indicator LED, so index 10 yields xfpXE00 with ledXFP0.
                case 10:
                    ifaces.put(iface.getIndex(), xfpXE00);
                    jLedXFPMap.put(xfpXE00, ledXFP0);
                    break;
                case 11:
                    ifaces.put(iface.getIndex(), xfpXE01);
                    jLedXFPMap.put(xfpXE01, ledXFP1);
                    break;
                // GP indexes run opposite to the captions. Index 12 maps to sfpGP14, 13 to
                // sfpGP13, 14 to sfpGP12 and 15 to sfpGP11. So GP1/1 on screen is interface 15.
                // Each case also files the cage's link LED in jLedLKMap and its activity LED in
                // jLedACTMap, keyed by the cage.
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
            }
        }
    }

    /**
     * Creates every child component, then sets sizes, colors, texts and layouts and nests them.
     * Each port column is built as a wrapper with an LED or empty row on top, the cage in the
     * center and a caption below. Widths are chosen so the row of sections fills pn1 exactly.
     */
    private void initComponents() {

        // All components are created before any is configured. The configuration code below can
        // then refer to any field in any order without meeting a null.
        pn1 = new JPanel();
        pnHead = new JPanel();
        pnNoGPONDevice = new JPanel();
        jPanel72 = new JPanel();
        jPanel105 = new JPanel();
        jLabel6 = new JLabel();
        jPanel78 = new JPanel();
        jPanel107 = new JPanel();
        jLabel8 = new JLabel();
        jPanel85 = new JPanel();
        jPanel108 = new JPanel();
        jLabel9 = new JLabel();
        jPanel86 = new JPanel();
        jPanel110 = new JPanel();
        jLabel11 = new JLabel();
        pnSeparator1 = new JPanel();
        jPanel104 = new JPanel();
        jLabel98 = new JLabel();
        pnGPONDevice = new JPanel();
        jPanel36 = new JPanel();
        jPanel40 = new JPanel();
        jPanel42 = new JPanel();
        jLabel51 = new JLabel();
        ledActGP11 = new JLed();
        jPanel43 = new JPanel();
        jLabel52 = new JLabel();
        ledLKGP11 = new JLed();
        jPanel44 = new JPanel();
        sfpGP11 = new SFP();
        jPanel45 = new JPanel();
        jLabel55 = new JLabel();
        jPanel46 = new JPanel();
        jPanel47 = new JPanel();
        jPanel48 = new JPanel();
        jLabel58 = new JLabel();
        ledActGP12 = new JLed();
        jPanel49 = new JPanel();
        jLabel60 = new JLabel();
        ledLKGP12 = new JLed();
        jPanel50 = new JPanel();
        sfpGP12 = new SFP();
        jPanel53 = new JPanel();
        jLabel61 = new JLabel();
        jPanel54 = new JPanel();
        jPanel55 = new JPanel();
        jPanel62 = new JPanel();
        jLabel68 = new JLabel();
        ledActGP13 = new JLed();
        jPanel63 = new JPanel();
        jLabel69 = new JLabel();
        ledLKGP13 = new JLed();
        jPanel64 = new JPanel();
        sfpGP13 = new SFP();
        jPanel65 = new JPanel();
        jLabel70 = new JLabel();
        jPanel66 = new JPanel();
        jPanel67 = new JPanel();
        jPanel68 = new JPanel();
        jLabel71 = new JLabel();
        ledActGP14 = new JLed();
        jPanel69 = new JPanel();
        jLabel72 = new JLabel();
        ledLKGP14 = new JLed();
        jPanel70 = new JPanel();
        sfpGP14 = new SFP();
        jPanel71 = new JPanel();
        jLabel73 = new JLabel();
        pnSeparator2 = new JPanel();
        jPanel140 = new JPanel();
        jLabel111 = new JLabel();
        pn10G = new JPanel();
        pnModelNiquel1 = new JPanel();
        labFiberlink2 = new JLabel();
        labModelo2 = new JLabel();
        pnXFP3 = new JPanel();
        pnXE01 = new JPanel();
        xfpXE01 = new XFP2();
        jPanel166 = new JPanel();
        jLabel122 = new JLabel();
        jPanel167 = new JPanel();
        jPanel168 = new JPanel();
        jLabel129 = new JLabel();
        ledXFP0 = new JLed();
        jLabel130 = new JLabel();
        ledXFP1 = new JLed();
        jPanel169 = new JPanel();
        jLabel131 = new JLabel();
        pnXE00 = new JPanel();
        xfpXE00 = new XFP2();
        jPanel170 = new JPanel();
        jLabel132 = new JLabel();
        pnSeparator3 = new JPanel();
        jPanel138 = new JPanel();
        jLabel108 = new JLabel();
        pnGE = new JPanel();
        jPanel154 = new JPanel();
        jPanel155 = new JPanel();
        jPanel156 = new JPanel();
        jPanel157 = new JPanel();
        jPanel158 = new JPanel();
        sfpGE11 = new SFP();
        jPanel159 = new JPanel();
        jLabel125 = new JLabel();
        jPanel160 = new JPanel();
        jPanel161 = new JPanel();
        jPanel162 = new JPanel();
        jPanel163 = new JPanel();
        jPanel164 = new JPanel();
        sfpGE10 = new SFP();
        jPanel165 = new JPanel();
        jLabel128 = new JLabel();
        pnSeparator4 = new JPanel();
        jPanel153 = new JPanel();
        jLabel105 = new JLabel();
        pnGEs = new JPanel();
        pnGE0_3 = new JPanel();
        pnEthernet1 = new JPanel();
        gigaEthernet01 = new FastEthernet();
        gigaEthernet00 = new FastEthernet();
        gigaEthernet03 = new FastEthernet2View();
        gigaEthernet02 = new FastEthernet2View();
        jPanel177 = new JPanel();
        lbGE05 = new JLabel();
        lbGE04 = new JLabel();
        jPanel178 = new JPanel();
        lbGE01 = new JLabel();
        lbGE00 = new JLabel();
        pnSeparator5 = new JPanel();
        jPanel122 = new JPanel();
        jLabel104 = new JLabel();
        jPanel126 = new JPanel();
        jPanel128 = new JPanel();
        jLabel112 = new JLabel();

        // A centered FlowLayout with zero gaps sizes pn1 to its preferred 916 by 140. It centers
        // pn1 horizontally when this component is wider.
        setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        // The 916 width is the sum of the columns placed below. The port row gives 208 + 23 + 208
        // + 30 + 154 + 20 + 108 + 26 = 777. The two full-height columns add 102 (pnGEs, sized by
        // its child) and 37, for 916 in total. The 140 height is the 35 high head strip plus the
        // 105 high port row, matching those two columns.
        pn1.setBackground(new Color(70, 70, 70));
        pn1.setMinimumSize(new Dimension(916, 140));
        pn1.setPreferredSize(new Dimension(916, 140));
        pn1.setLayout(new GridBagLayout());

        // Spans grid columns 0 to 7 in row 0, above the port sections. Columns 8 and 9 hold
        // full-height blocks instead.
        pnHead.setBackground(new Color(70, 70, 70));
        pnHead.setMaximumSize(new Dimension(35, 32767));
        pnHead.setMinimumSize(new Dimension(730, 35));
        pnHead.setPreferredSize(new Dimension(35, 35));
        pnHead.setLayout(new GridBagLayout());
        // One GridBagConstraints variable is reused, but a new instance is made for each section.
        // pn1.add copies the constraints, so a fresh object keeps settings such as gridwidth 8
        // from carrying over to later cells.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 8;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        pn1.add(pnHead, gridBagConstraints);

        // GridLayout(1, 0) gives one row with as many equal columns as children. Its four children
        // each get 208 / 4 = 52 pixels.
        pnNoGPONDevice.setMinimumSize(new Dimension(208, 105));
        pnNoGPONDevice.setPreferredSize(new Dimension(208, 105));
        pnNoGPONDevice.setLayout(new GridLayout(1, 0));

        jPanel72.setBackground(new Color(70, 70, 70));
        jPanel72.setMinimumSize(new Dimension(40, 60));
        jPanel72.setPreferredSize(new Dimension(55, 60));
        jPanel72.setLayout(new BorderLayout());

        jPanel105.setBackground(new Color(70, 70, 70));

        // These caption labels get no text. Being opaque, they show only an orange 55 by 14 bar,
        // continuing the caption line.
        jLabel6.setBackground(new Color(204, 51, 0));
        jLabel6.setForeground(Color.white);
        jLabel6.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel6.setOpaque(true);
        jLabel6.setPreferredSize(new Dimension(55, 14));
        jPanel105.add(jLabel6);

        jPanel72.add(jPanel105, BorderLayout.PAGE_END);

        pnNoGPONDevice.add(jPanel72);

        jPanel78.setBackground(new Color(70, 70, 70));
        jPanel78.setMinimumSize(new Dimension(40, 60));
        jPanel78.setPreferredSize(new Dimension(55, 60));
        jPanel78.setLayout(new BorderLayout());

        jPanel107.setBackground(new Color(70, 70, 70));

        jLabel8.setBackground(new Color(204, 51, 0));
        jLabel8.setForeground(Color.white);
        jLabel8.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel8.setOpaque(true);
        jLabel8.setPreferredSize(new Dimension(55, 14));
        jPanel107.add(jLabel8);

        jPanel78.add(jPanel107, BorderLayout.PAGE_END);

        pnNoGPONDevice.add(jPanel78);

        jPanel85.setBackground(new Color(70, 70, 70));
        jPanel85.setMinimumSize(new Dimension(40, 60));
        jPanel85.setPreferredSize(new Dimension(55, 60));
        jPanel85.setLayout(new BorderLayout());

        jPanel108.setBackground(new Color(70, 70, 70));

        jLabel9.setBackground(new Color(204, 51, 0));
        jLabel9.setForeground(Color.white);
        jLabel9.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel9.setOpaque(true);
        jLabel9.setPreferredSize(new Dimension(55, 14));
        jPanel108.add(jLabel9);

        jPanel85.add(jPanel108, BorderLayout.PAGE_END);

        pnNoGPONDevice.add(jPanel85);

        jPanel86.setBackground(new Color(70, 70, 70));
        jPanel86.setMinimumSize(new Dimension(40, 60));
        jPanel86.setPreferredSize(new Dimension(55, 60));
        jPanel86.setLayout(new BorderLayout());

        jPanel110.setBackground(new Color(70, 70, 70));

        jLabel11.setBackground(new Color(204, 51, 0));
        jLabel11.setForeground(Color.white);
        jLabel11.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel11.setOpaque(true);
        jLabel11.setPreferredSize(new Dimension(55, 14));
        jPanel110.add(jLabel11);

        jPanel86.add(jPanel110, BorderLayout.PAGE_END);

        pnNoGPONDevice.add(jPanel86);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // Row 1, column 0: the leftmost cell of the port row.
        pn1.add(pnNoGPONDevice, gridBagConstraints);

        // Separators vary in width (23, 30, 20, 26 and 37) only to make the section widths add up
        // to pn1's 916.
        pnSeparator1.setBackground(new Color(70, 70, 70));
        pnSeparator1.setMinimumSize(new Dimension(26, 105));
        pnSeparator1.setPreferredSize(new Dimension(23, 105));
        pnSeparator1.setLayout(new BorderLayout());

        jPanel104.setBackground(new Color(70, 70, 70));

        jLabel98.setBackground(new Color(204, 51, 0));
        jLabel98.setForeground(Color.white);
        jLabel98.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel98.setOpaque(true);
        jLabel98.setPreferredSize(new Dimension(55, 14));
        jPanel104.add(jLabel98);

        pnSeparator1.add(jPanel104, BorderLayout.SOUTH);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        pn1.add(pnSeparator1, gridBagConstraints);

        // Same 208 by 105 four-column grid as pnNoGPONDevice. Each cage column is therefore 52
        // pixels wide and lines up with the blank columns to its left.
        pnGPONDevice.setBackground(new Color(70, 70, 70));
        pnGPONDevice.setMinimumSize(new Dimension(208, 105));
        pnGPONDevice.setPreferredSize(new Dimension(208, 105));
        pnGPONDevice.setLayout(new GridLayout(1, 0));

        // BorderLayout stacks the column. The two-cell LED row goes on top, the cage in the center
        // and the caption at the bottom. The LED row's height comes from its tallest cell,
        // jPanel42 at 45 pixels.
        jPanel36.setMinimumSize(new Dimension(40, 60));
        jPanel36.setPreferredSize(new Dimension(55, 60));
        jPanel36.setLayout(new BorderLayout());

        jPanel40.setBackground(new Color(70, 70, 70));
        jPanel40.setMinimumSize(new Dimension(20, 30));
        jPanel40.setLayout(new GridLayout(1, 0));

        jPanel42.setBackground(new Color(70, 70, 70));
        jPanel42.setMaximumSize(new Dimension(35, 45));
        jPanel42.setMinimumSize(new Dimension(1, 1));
        jPanel42.setPreferredSize(new Dimension(35, 45));

        jLabel51.setForeground(new Color(255, 255, 255));
        jLabel51.setText("ACT");
        jPanel42.add(jLabel51);

        ledActGP11.setBackground(new Color(70, 70, 70));

        // The GroupLayout holds only a gap with minimum 0, preferred 10 and unbounded maximum, in
        // both directions. The LED's layout therefore asks for a 10 by 10 area.
        final GroupLayout ledActGP11Layout = new GroupLayout(ledActGP11);
        ledActGP11.setLayout(ledActGP11Layout);
        ledActGP11Layout.setHorizontalGroup(ledActGP11Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE));
        ledActGP11Layout.setVerticalGroup(ledActGP11Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE));

        jPanel42.add(ledActGP11);

        jPanel40.add(jPanel42);

        jPanel43.setBackground(new Color(70, 70, 70));
        jPanel43.setPreferredSize(new Dimension(25, 24));

        jLabel52.setForeground(new Color(255, 255, 255));
        jLabel52.setText("LK");
        jPanel43.add(jLabel52);

        ledLKGP11.setBackground(new Color(70, 70, 70));

        final GroupLayout ledLKGP11Layout = new GroupLayout(ledLKGP11);
        ledLKGP11.setLayout(ledLKGP11Layout);
        ledLKGP11Layout.setHorizontalGroup(ledLKGP11Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE));
        ledLKGP11Layout.setVerticalGroup(ledLKGP11Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE));

        jPanel43.add(ledLKGP11);

        jPanel40.add(jPanel43);

        jPanel36.add(jPanel40, BorderLayout.PAGE_START);

        // Fixed 55 by 32 holder. Its zero-gap FlowLayout centers the cage without adding padding.
        jPanel44.setBackground(new Color(70, 70, 70));
        jPanel44.setMaximumSize(new Dimension(55, 32));
        jPanel44.setMinimumSize(new Dimension(55, 32));
        jPanel44.setPreferredSize(new Dimension(55, 32));
        jPanel44.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        // The cage gets an explicit 55 by 35 preferred size. Its inner GroupLayout gap of 45 by 25
        // only describes the layout's own extent.
        sfpGP11.setPreferredSize(new Dimension(55, 35));

        final GroupLayout sfpGP11Layout = new GroupLayout(sfpGP11);
        sfpGP11.setLayout(sfpGP11Layout);
        sfpGP11Layout.setHorizontalGroup(sfpGP11Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 45, Short.MAX_VALUE));
        sfpGP11Layout.setVerticalGroup(sfpGP11Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 25, Short.MAX_VALUE));

        jPanel44.add(sfpGP11);

        jPanel36.add(jPanel44, BorderLayout.CENTER);

        jPanel45.setBackground(new Color(70, 70, 70));
        jPanel45.setMinimumSize(new Dimension(39, 30));

        // Captions are opaque white-on-orange, 55 by 14, centered text. jPanel45 keeps the default
        // JPanel FlowLayout, which places the label 5 pixels from its top.
        jLabel55.setBackground(new Color(204, 51, 0));
        jLabel55.setForeground(Color.white);
        jLabel55.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel55.setText("GP1/1");
        jLabel55.setOpaque(true);
        jLabel55.setPreferredSize(new Dimension(55, 14));
        jPanel45.add(jLabel55);

        jPanel36.add(jPanel45, BorderLayout.PAGE_END);

        pnGPONDevice.add(jPanel36);

        jPanel46.setMinimumSize(new Dimension(40, 60));
        jPanel46.setPreferredSize(new Dimension(55, 60));
        jPanel46.setLayout(new BorderLayout());

        jPanel47.setBackground(new Color(70, 70, 70));
        jPanel47.setMinimumSize(new Dimension(20, 30));
        jPanel47.setLayout(new GridLayout(1, 0));

        jPanel48.setBackground(new Color(70, 70, 70));
        jPanel48.setMaximumSize(new Dimension(35, 45));
        jPanel48.setMinimumSize(new Dimension(1, 1));
        jPanel48.setPreferredSize(new Dimension(35, 45));

        jLabel58.setForeground(new Color(255, 255, 255));
        jLabel58.setText("ACT");
        jPanel48.add(jLabel58);

        ledActGP12.setBackground(new Color(70, 70, 70));

        final GroupLayout ledActGP12Layout = new GroupLayout(ledActGP12);
        ledActGP12.setLayout(ledActGP12Layout);
        ledActGP12Layout.setHorizontalGroup(ledActGP12Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE));
        ledActGP12Layout.setVerticalGroup(ledActGP12Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE));

        jPanel48.add(ledActGP12);

        jPanel47.add(jPanel48);

        jPanel49.setBackground(new Color(70, 70, 70));
        jPanel49.setPreferredSize(new Dimension(25, 24));

        jLabel60.setForeground(new Color(255, 255, 255));
        jLabel60.setText("LK");
        jPanel49.add(jLabel60);

        ledLKGP12.setBackground(new Color(70, 70, 70));

        final GroupLayout ledLKGP12Layout = new GroupLayout(ledLKGP12);
        ledLKGP12.setLayout(ledLKGP12Layout);
        ledLKGP12Layout.setHorizontalGroup(ledLKGP12Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE));
        ledLKGP12Layout.setVerticalGroup(ledLKGP12Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE));

        jPanel49.add(ledLKGP12);

        jPanel47.add(jPanel49);

        // NORTH and SOUTH here place the rows exactly as PAGE_START and PAGE_END do in the other
        // columns when text runs left to right.
        jPanel46.add(jPanel47, BorderLayout.NORTH);

        jPanel50.setBackground(new Color(70, 70, 70));
        jPanel50.setMaximumSize(new Dimension(55, 32));
        jPanel50.setMinimumSize(new Dimension(55, 32));
        jPanel50.setPreferredSize(new Dimension(55, 32));
        jPanel50.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        sfpGP12.setPreferredSize(new Dimension(55, 35));

        final GroupLayout sfpGP12Layout = new GroupLayout(sfpGP12);
        sfpGP12.setLayout(sfpGP12Layout);
        sfpGP12Layout.setHorizontalGroup(sfpGP12Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 45, Short.MAX_VALUE));
        sfpGP12Layout.setVerticalGroup(sfpGP12Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 25, Short.MAX_VALUE));

        jPanel50.add(sfpGP12);

        jPanel46.add(jPanel50, BorderLayout.CENTER);

        jPanel53.setBackground(new Color(70, 70, 70));
        // An explicit FlowLayout with a vertical gap of 5 reproduces the default JPanel spacing
        // used for the first caption.
        jPanel53.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 5));

        jLabel61.setBackground(new Color(204, 51, 0));
        jLabel61.setForeground(Color.white);
        jLabel61.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel61.setText("GP1/2");
        jLabel61.setOpaque(true);
        jLabel61.setPreferredSize(new Dimension(55, 14));
        jPanel53.add(jLabel61);

        jPanel46.add(jPanel53, BorderLayout.SOUTH);

        pnGPONDevice.add(jPanel46);

        jPanel54.setMinimumSize(new Dimension(40, 60));
        jPanel54.setPreferredSize(new Dimension(55, 60));
        jPanel54.setLayout(new BorderLayout());

        jPanel55.setBackground(new Color(70, 70, 70));
        jPanel55.setMinimumSize(new Dimension(20, 30));
        jPanel55.setLayout(new GridLayout(1, 0));

        jPanel62.setBackground(new Color(70, 70, 70));
        jPanel62.setMaximumSize(new Dimension(35, 45));
        jPanel62.setMinimumSize(new Dimension(1, 1));
        jPanel62.setPreferredSize(new Dimension(35, 45));

        jLabel68.setForeground(new Color(255, 255, 255));
        jLabel68.setText("ACT");
        jPanel62.add(jLabel68);

        ledActGP13.setBackground(new Color(70, 70, 70));

        final GroupLayout ledActGP13Layout = new GroupLayout(ledActGP13);
        ledActGP13.setLayout(ledActGP13Layout);
        ledActGP13Layout.setHorizontalGroup(ledActGP13Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE));
        ledActGP13Layout.setVerticalGroup(ledActGP13Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE));

        jPanel62.add(ledActGP13);

        jPanel55.add(jPanel62);

        jPanel63.setBackground(new Color(70, 70, 70));
        jPanel63.setPreferredSize(new Dimension(25, 24));

        jLabel69.setForeground(new Color(255, 255, 255));
        jLabel69.setText("LK");
        jPanel63.add(jLabel69);

        ledLKGP13.setBackground(new Color(70, 70, 70));

        final GroupLayout ledLKGP13Layout = new GroupLayout(ledLKGP13);
        ledLKGP13.setLayout(ledLKGP13Layout);
        ledLKGP13Layout.setHorizontalGroup(ledLKGP13Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE));
        ledLKGP13Layout.setVerticalGroup(ledLKGP13Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE));

        jPanel63.add(ledLKGP13);

        jPanel55.add(jPanel63);

        jPanel54.add(jPanel55, BorderLayout.PAGE_START);

        // Unlike the holders of GP1/1 and GP1/2, this holder has a preferred size of 51 by 60 and
        // a 1 by 1 minimum, so its cage can shrink further when space is short.
        jPanel64.setBackground(new Color(70, 70, 70));
        jPanel64.setMinimumSize(new Dimension(1, 1));
        jPanel64.setPreferredSize(new Dimension(51, 60));
        jPanel64.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        sfpGP13.setPreferredSize(new Dimension(55, 35));

        final GroupLayout sfpGP13Layout = new GroupLayout(sfpGP13);
        sfpGP13.setLayout(sfpGP13Layout);
        sfpGP13Layout.setHorizontalGroup(sfpGP13Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 45, Short.MAX_VALUE));
        sfpGP13Layout.setVerticalGroup(sfpGP13Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 25, Short.MAX_VALUE));

        jPanel64.add(sfpGP13);

        jPanel54.add(jPanel64, BorderLayout.CENTER);

        jPanel65.setBackground(new Color(70, 70, 70));
        jPanel65.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 5));

        jLabel70.setBackground(new Color(204, 51, 0));
        jLabel70.setForeground(Color.white);
        jLabel70.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel70.setText("GP1/3");
        jLabel70.setOpaque(true);
        jLabel70.setPreferredSize(new Dimension(55, 14));
        jPanel65.add(jLabel70);

        jPanel54.add(jPanel65, BorderLayout.PAGE_END);

        pnGPONDevice.add(jPanel54);

        jPanel66.setMinimumSize(new Dimension(40, 60));
        jPanel66.setPreferredSize(new Dimension(55, 60));
        jPanel66.setLayout(new BorderLayout());

        jPanel67.setBackground(new Color(70, 70, 70));
        jPanel67.setMinimumSize(new Dimension(20, 30));
        jPanel67.setLayout(new GridLayout(1, 0));

        jPanel68.setBackground(new Color(70, 70, 70));
        jPanel68.setMaximumSize(new Dimension(35, 45));
        jPanel68.setMinimumSize(new Dimension(1, 1));
        jPanel68.setPreferredSize(new Dimension(35, 45));

        jLabel71.setForeground(new Color(255, 255, 255));
        jLabel71.setText("ACT");
        jPanel68.add(jLabel71);

        ledActGP14.setBackground(new Color(70, 70, 70));

        final GroupLayout ledActGP14Layout = new GroupLayout(ledActGP14);
        ledActGP14.setLayout(ledActGP14Layout);
        ledActGP14Layout.setHorizontalGroup(ledActGP14Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE));
        ledActGP14Layout.setVerticalGroup(ledActGP14Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE));

        jPanel68.add(ledActGP14);

        jPanel67.add(jPanel68);

        jPanel69.setBackground(new Color(70, 70, 70));
        jPanel69.setPreferredSize(new Dimension(25, 24));

        jLabel72.setForeground(new Color(255, 255, 255));
        jLabel72.setText("LK");
        jPanel69.add(jLabel72);

        ledLKGP14.setBackground(new Color(70, 70, 70));

        final GroupLayout ledLKGP14Layout = new GroupLayout(ledLKGP14);
        ledLKGP14.setLayout(ledLKGP14Layout);
        ledLKGP14Layout.setHorizontalGroup(ledLKGP14Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE));
        ledLKGP14Layout.setVerticalGroup(ledLKGP14Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE));

        jPanel69.add(ledLKGP14);

        jPanel67.add(jPanel69);

        jPanel66.add(jPanel67, BorderLayout.PAGE_START);

        jPanel70.setBackground(new Color(70, 70, 70));
        jPanel70.setMinimumSize(new Dimension(1, 1));
        jPanel70.setPreferredSize(new Dimension(55, 32));
        jPanel70.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        sfpGP14.setPreferredSize(new Dimension(55, 35));

        final GroupLayout sfpGP14Layout = new GroupLayout(sfpGP14);
        sfpGP14.setLayout(sfpGP14Layout);
        sfpGP14Layout.setHorizontalGroup(sfpGP14Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 45, Short.MAX_VALUE));
        sfpGP14Layout.setVerticalGroup(sfpGP14Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 25, Short.MAX_VALUE));

        jPanel70.add(sfpGP14);

        jPanel66.add(jPanel70, BorderLayout.CENTER);

        jPanel71.setBackground(new Color(70, 70, 70));
        jPanel71.setMinimumSize(new Dimension(65, 24));
        jPanel71.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 5));

        jLabel73.setBackground(new Color(204, 51, 0));
        jLabel73.setForeground(Color.white);
        jLabel73.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel73.setText("GP1/4");
        jLabel73.setOpaque(true);
        jLabel73.setPreferredSize(new Dimension(55, 14));
        jPanel71.add(jLabel73);

        jPanel66.add(jPanel71, BorderLayout.PAGE_END);

        pnGPONDevice.add(jPanel66);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // Row 1, column 2, right of the first separator.
        pn1.add(pnGPONDevice, gridBagConstraints);

        pnSeparator2.setBackground(new Color(70, 70, 70));
        pnSeparator2.setMinimumSize(new Dimension(30, 105));
        pnSeparator2.setPreferredSize(new Dimension(30, 105));
        pnSeparator2.setLayout(new BorderLayout());

        jPanel140.setBackground(new Color(70, 70, 70));

        jLabel111.setBackground(new Color(204, 51, 0));
        jLabel111.setForeground(Color.white);
        jLabel111.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel111.setOpaque(true);
        jLabel111.setPreferredSize(new Dimension(55, 14));
        jPanel140.add(jLabel111);

        pnSeparator2.add(jPanel140, BorderLayout.SOUTH);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        pn1.add(pnSeparator2, gridBagConstraints);

        // 154 pixels wide, equal to the 63 + 28 + 63 of the flow row inside pnXFP3. At that width
        // the two cages and the LED block fit on one line.
        pn10G.setBackground(new Color(70, 70, 70));
        pn10G.setMinimumSize(new Dimension(154, 61));
        pn10G.setPreferredSize(new Dimension(154, 61));
        pn10G.setLayout(new BorderLayout());

        pnModelNiquel1.setBackground(new Color(70, 70, 70));
        pnModelNiquel1.setMaximumSize(new Dimension(35, 32767));
        pnModelNiquel1.setPreferredSize(new Dimension(35, 35));
        // GridLayout(2, 0) stacks the two text labels in two equal rows.
        pnModelNiquel1.setLayout(new GridLayout(2, 0));
        labFiberlink2.setFont(new Font("Arial", Font.BOLD, 14));
        labFiberlink2.setForeground(new Color(255, 255, 255));
        labFiberlink2.setHorizontalAlignment(SwingConstants.CENTER);
        labFiberlink2.setText("FiberLink");
        pnModelNiquel1.add(labFiberlink2);

        labModelo2.setFont(new Font("Arial", Font.BOLD, 14));
        labModelo2.setForeground(new Color(255, 255, 255));
        labModelo2.setHorizontalAlignment(SwingConstants.CENTER);
        labModelo2.setText("10004S  Series II 10G");
        pnModelNiquel1.add(labModelo2);

        pn10G.add(pnModelNiquel1, BorderLayout.NORTH);

        // Placed at pn10G's SOUTH edge, so BorderLayout stretches it to pn10G's full 154 pixels
        // rather than its own 146 preferred width. Its zero-gap FlowLayout then lays out pnXE01,
        // jPanel167 and pnXE00 left to right.
        pnXFP3.setBackground(new Color(70, 70, 70));
        pnXFP3.setMaximumSize(new Dimension(184, 61));
        pnXFP3.setMinimumSize(new Dimension(146, 61));
        pnXFP3.setPreferredSize(new Dimension(146, 61));
        pnXFP3.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        // The cage and pnXE01 are both 63 pixels wide. The zero-gap FlowLayout therefore has no
        // room beside the cage and puts the 92 pixel caption panel on a second line under it.
        pnXE01.setPreferredSize(new Dimension(63, 60));
        pnXE01.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        xfpXE01.setPreferredSize(new Dimension(63, 35));

        final GroupLayout xfpXE01Layout = new GroupLayout(xfpXE01);
        xfpXE01.setLayout(xfpXE01Layout);
        xfpXE01Layout.setHorizontalGroup(xfpXE01Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 49, Short.MAX_VALUE));
        xfpXE01Layout.setVerticalGroup(xfpXE01Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 21, Short.MAX_VALUE));

        pnXE01.add(xfpXE01);

        jPanel166.setBackground(new Color(70, 70, 70));
        jPanel166.setPreferredSize(new Dimension(92, 29));

        jLabel122.setBackground(new Color(204, 51, 0));
        jLabel122.setForeground(Color.white);
        jLabel122.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel122.setText("XE0/1");
        jLabel122.setOpaque(true);
        jLabel122.setPreferredSize(new Dimension(63, 14));

        // The caption is pinned 15 pixels from the right edge, with a flexible gap of at least 14
        // on the left. At 92 pixels wide the 63 pixel label leaves 92 - 63 - 15 = 14 on the left.
        // Vertically it sits a fixed 7 pixels below the top.
        final GroupLayout jPanel166Layout = new GroupLayout(jPanel166);
        jPanel166.setLayout(jPanel166Layout);
        jPanel166Layout.setHorizontalGroup(jPanel166Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 92, Short.MAX_VALUE)
                .addGroup(jPanel166Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, jPanel166Layout.createSequentialGroup()
                                .addContainerGap(14, Short.MAX_VALUE)
                                .addComponent(jLabel122, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE)
                                .addGap(15, 15, 15))));
        jPanel166Layout.setVerticalGroup(jPanel166Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 32, Short.MAX_VALUE)
                .addGroup(jPanel166Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel166Layout
                        .createSequentialGroup().addGap(7, 7, 7)
                        .addComponent(jLabel122, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))));

        pnXE01.add(jPanel166);

        pnXFP3.add(pnXE01);

        jPanel167.setMaximumSize(new Dimension(0, 0));
        jPanel167.setMinimumSize(new Dimension(20, 0));
        jPanel167.setPreferredSize(new Dimension(28, 60));
        // Middle block of the XFP row. Its FlowLayout's 15 pixel horizontal gap spaces the LED
        // block and the blank caption strip.
        jPanel167.setLayout(new FlowLayout(FlowLayout.CENTER, 15, 0));

        jPanel168.setBackground(new Color(70, 70, 70));
        jPanel168.setMinimumSize(new Dimension(35, 32));
        jPanel168.setPreferredSize(new Dimension(35, 35));
        // Holds, in order, the text 0, ledXFP0, the text 1 and ledXFP1. Each LED sits right of the
        // number matching its cage's XE0/n caption.
        jPanel168.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 2));

        jLabel129.setForeground(new Color(255, 255, 255));
        jLabel129.setText("0");
        jPanel168.add(jLabel129);

        ledXFP0.setBackground(new Color(70, 70, 70));

        final GroupLayout ledXFP0Layout = new GroupLayout(ledXFP0);
        ledXFP0.setLayout(ledXFP0Layout);
        ledXFP0Layout.setHorizontalGroup(ledXFP0Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE));
        ledXFP0Layout.setVerticalGroup(ledXFP0Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE));

        jPanel168.add(ledXFP0);

        jLabel130.setForeground(new Color(255, 255, 255));
        jLabel130.setText("1");
        jPanel168.add(jLabel130);

        ledXFP1.setBackground(new Color(70, 70, 70));

        final GroupLayout ledXFP1Layout = new GroupLayout(ledXFP1);
        ledXFP1.setLayout(ledXFP1Layout);
        ledXFP1Layout.setHorizontalGroup(ledXFP1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE));
        ledXFP1Layout.setVerticalGroup(ledXFP1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE));

        jPanel168.add(ledXFP1);

        jPanel167.add(jPanel168);

        jPanel169.setBackground(new Color(70, 70, 70));
        jPanel169.setPreferredSize(new Dimension(92, 29));

        jLabel131.setBackground(new Color(204, 51, 0));
        jLabel131.setForeground(Color.white);
        jLabel131.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel131.setOpaque(true);
        jLabel131.setPreferredSize(new Dimension(63, 14));

        final GroupLayout jPanel169Layout = new GroupLayout(jPanel169);
        jPanel169.setLayout(jPanel169Layout);
        // Both gaps are flexible, so the blank 63 by 14 strip is centered. The 92 - 63 = 29 spare
        // pixels split about 14 and 15, and vertically 29 - 14 = 15 split about 7 and 8.
        jPanel169Layout.setHorizontalGroup(jPanel169Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 92, Short.MAX_VALUE)
                .addGroup(jPanel169Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel169Layout
                        .createSequentialGroup().addGap(0, 14, Short.MAX_VALUE)
                        .addComponent(jLabel131, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 15, Short.MAX_VALUE))));
        jPanel169Layout.setVerticalGroup(jPanel169Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 29, Short.MAX_VALUE)
                .addGroup(jPanel169Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel169Layout
                        .createSequentialGroup().addGap(0, 7, Short.MAX_VALUE)
                        .addComponent(jLabel131, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 8, Short.MAX_VALUE))));

        jPanel167.add(jPanel169);

        pnXFP3.add(jPanel167);

        // Right-hand XFP slot, built like pnXE01 but holding xfpXE00 under the XE0/0 caption.
        pnXE00.setPreferredSize(new Dimension(63, 60));
        pnXE00.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        xfpXE00.setPreferredSize(new Dimension(63, 35));

        final GroupLayout xfpXE00Layout = new GroupLayout(xfpXE00);
        xfpXE00.setLayout(xfpXE00Layout);
        xfpXE00Layout.setHorizontalGroup(xfpXE00Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 49, Short.MAX_VALUE));
        xfpXE00Layout.setVerticalGroup(xfpXE00Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 21, Short.MAX_VALUE));

        pnXE00.add(xfpXE00);

        jPanel170.setBackground(new Color(70, 70, 70));
        jPanel170.setPreferredSize(new Dimension(92, 29));

        jLabel132.setBackground(new Color(204, 51, 0));
        jLabel132.setForeground(Color.white);
        jLabel132.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel132.setText("XE0/0");
        jLabel132.setOpaque(true);
        jLabel132.setPreferredSize(new Dimension(63, 14));

        final GroupLayout jPanel170Layout = new GroupLayout(jPanel170);
        jPanel170.setLayout(jPanel170Layout);
        jPanel170Layout.setHorizontalGroup(jPanel170Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 92, Short.MAX_VALUE)
                .addGroup(jPanel170Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, jPanel170Layout.createSequentialGroup()
                                .addContainerGap(14, Short.MAX_VALUE)
                                .addComponent(jLabel132, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE)
                                .addGap(15, 15, 15))));
        jPanel170Layout.setVerticalGroup(jPanel170Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 32, Short.MAX_VALUE)
                .addGroup(jPanel170Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel170Layout
                        .createSequentialGroup().addGap(7, 7, 7)
                        .addComponent(jLabel132, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))));

        pnXE00.add(jPanel170);

        pnXFP3.add(pnXE00);

        pn10G.add(pnXFP3, BorderLayout.SOUTH);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // Row 1, column 4: the center of the port row.
        pn1.add(pn10G, gridBagConstraints);

        pnSeparator3.setBackground(new Color(70, 70, 70));
        pnSeparator3.setMinimumSize(new Dimension(20, 105));
        pnSeparator3.setPreferredSize(new Dimension(20, 105));
        pnSeparator3.setLayout(new BorderLayout());

        jPanel138.setBackground(new Color(70, 70, 70));

        jLabel108.setBackground(new Color(204, 51, 0));
        jLabel108.setForeground(Color.white);
        jLabel108.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel108.setOpaque(true);
        jLabel108.setPreferredSize(new Dimension(55, 14));
        jPanel138.add(jLabel108);

        pnSeparator3.add(jPanel138, BorderLayout.SOUTH);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        pn1.add(pnSeparator3, gridBagConstraints);

        // Two equal columns, 108 / 2 = 54 pixels each, holding the GE SFP cages. GE1/1 is on the
        // left and GE1/0 on the right.
        pnGE.setBackground(new Color(70, 70, 70));
        pnGE.setMinimumSize(new Dimension(108, 105));
        pnGE.setPreferredSize(new Dimension(108, 105));
        pnGE.setLayout(new GridLayout(1, 0));

        jPanel154.setMinimumSize(new Dimension(40, 60));
        jPanel154.setPreferredSize(new Dimension(55, 60));
        jPanel154.setLayout(new BorderLayout());

        // Top row with two empty cells instead of LEDs. Its 45 pixel height, from jPanel156,
        // matches the GP columns' LED row, so these cages line up with the GP cages.
        jPanel155.setMinimumSize(new Dimension(20, 30));
        jPanel155.setLayout(new GridLayout(1, 0));

        jPanel156.setBackground(new Color(70, 70, 70));
        jPanel156.setMaximumSize(new Dimension(35, 45));
        jPanel156.setMinimumSize(new Dimension(1, 1));
        jPanel156.setPreferredSize(new Dimension(35, 45));
        jPanel155.add(jPanel156);

        jPanel157.setBackground(new Color(70, 70, 70));
        jPanel157.setPreferredSize(new Dimension(25, 24));
        jPanel155.add(jPanel157);

        jPanel154.add(jPanel155, BorderLayout.PAGE_START);

        jPanel158.setBackground(new Color(70, 70, 70));
        jPanel158.setMaximumSize(new Dimension(55, 32));
        jPanel158.setMinimumSize(new Dimension(55, 32));
        jPanel158.setPreferredSize(new Dimension(55, 32));
        jPanel158.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        sfpGE11.setPreferredSize(new Dimension(55, 35));

        final GroupLayout sfpGE11Layout = new GroupLayout(sfpGE11);
        sfpGE11.setLayout(sfpGE11Layout);
        sfpGE11Layout.setHorizontalGroup(sfpGE11Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 45, Short.MAX_VALUE));
        sfpGE11Layout.setVerticalGroup(sfpGE11Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 25, Short.MAX_VALUE));

        jPanel158.add(sfpGE11);

        jPanel154.add(jPanel158, BorderLayout.CENTER);

        jPanel159.setBackground(new Color(70, 70, 70));

        jLabel125.setBackground(new Color(204, 51, 0));
        jLabel125.setForeground(Color.white);
        jLabel125.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel125.setText("GE1/1");
        jLabel125.setOpaque(true);
        jLabel125.setPreferredSize(new Dimension(55, 14));
        jPanel159.add(jLabel125);

        jPanel154.add(jPanel159, BorderLayout.PAGE_END);

        pnGE.add(jPanel154);

        jPanel160.setMinimumSize(new Dimension(40, 60));
        jPanel160.setPreferredSize(new Dimension(55, 60));
        jPanel160.setLayout(new BorderLayout());

        jPanel161.setMinimumSize(new Dimension(20, 30));
        jPanel161.setLayout(new GridLayout(1, 0));

        jPanel162.setBackground(new Color(70, 70, 70));
        jPanel162.setMaximumSize(new Dimension(35, 45));
        jPanel162.setMinimumSize(new Dimension(1, 1));
        jPanel162.setPreferredSize(new Dimension(35, 45));
        jPanel161.add(jPanel162);

        jPanel163.setBackground(new Color(70, 70, 70));
        jPanel163.setPreferredSize(new Dimension(25, 24));
        jPanel161.add(jPanel163);

        jPanel160.add(jPanel161, BorderLayout.PAGE_START);

        jPanel164.setBackground(new Color(70, 70, 70));
        jPanel164.setMaximumSize(new Dimension(55, 32));
        jPanel164.setMinimumSize(new Dimension(55, 32));
        jPanel164.setPreferredSize(new Dimension(55, 32));
        jPanel164.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        sfpGE10.setPreferredSize(new Dimension(55, 35));

        final GroupLayout sfpGE10Layout = new GroupLayout(sfpGE10);
        sfpGE10.setLayout(sfpGE10Layout);
        sfpGE10Layout.setHorizontalGroup(sfpGE10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 45, Short.MAX_VALUE));
        sfpGE10Layout.setVerticalGroup(sfpGE10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 25, Short.MAX_VALUE));

        jPanel164.add(sfpGE10);

        jPanel160.add(jPanel164, BorderLayout.CENTER);

        // This column's caption is 67 pixels wide, with minimum, preferred and maximum all fixed
        // to 67 by 14, wider than the 55 pixel captions elsewhere.
        jPanel165.setBackground(new Color(70, 70, 70));
        jPanel165.setMinimumSize(new Dimension(67, 24));

        jLabel128.setBackground(new Color(204, 51, 0));
        jLabel128.setForeground(Color.white);
        jLabel128.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel128.setText("GE1/0");
        jLabel128.setMaximumSize(new Dimension(67, 14));
        jLabel128.setMinimumSize(new Dimension(67, 14));
        jLabel128.setOpaque(true);
        jLabel128.setPreferredSize(new Dimension(67, 14));
        jPanel165.add(jLabel128);

        jPanel160.add(jPanel165, BorderLayout.PAGE_END);

        pnGE.add(jPanel160);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        pn1.add(pnGE, gridBagConstraints);

        pnSeparator4.setBackground(new Color(70, 70, 70));
        pnSeparator4.setMinimumSize(new Dimension(26, 105));
        pnSeparator4.setPreferredSize(new Dimension(26, 105));
        pnSeparator4.setLayout(new BorderLayout());

        jPanel153.setBackground(new Color(70, 70, 70));

        jLabel105.setBackground(new Color(204, 51, 0));
        jLabel105.setForeground(Color.white);
        jLabel105.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel105.setOpaque(true);
        jLabel105.setPreferredSize(new Dimension(55, 14));
        jPanel153.add(jLabel105);

        pnSeparator4.add(jPanel153, BorderLayout.SOUTH);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        pn1.add(pnSeparator4, gridBagConstraints);

        // BorderLayout with only a LINE_END child. pnGEs's preferred width is pnGE0_3's 102
        // pixels.
        pnGEs.setLayout(new BorderLayout());

        pnGE0_3.setMinimumSize(new Dimension(102, 140));
        pnGE0_3.setPreferredSize(new Dimension(102, 140));
        pnGE0_3.setLayout(new BorderLayout());

        pnEthernet1.setMinimumSize(new Dimension(122, 100));
        pnEthernet1.setPreferredSize(new Dimension(122, 100));
        // GridLayout(2, 0) with four children gives two rows of two, filled left to right, top to
        // bottom. The top row shows gigaEthernet01 then gigaEthernet00, and the bottom row
        // gigaEthernet03 then gigaEthernet02. The captions above and below use the same
        // right-to-left order.
        pnEthernet1.setLayout(new GridLayout(2, 0));
        pnEthernet1.add(gigaEthernet01);
        pnEthernet1.add(gigaEthernet00);
        pnEthernet1.add(gigaEthernet03);
        pnEthernet1.add(gigaEthernet02);

        pnGE0_3.add(pnEthernet1, BorderLayout.CENTER);

        jPanel177.setBackground(new Color(70, 70, 70));
        jPanel177.setPreferredSize(new Dimension(200, 24));

        lbGE05.setBackground(new Color(204, 51, 0));
        lbGE05.setForeground(Color.white);
        lbGE05.setHorizontalAlignment(SwingConstants.CENTER);
        lbGE05.setText("GE0/3");
        lbGE05.setMinimumSize(new Dimension(51, 14));
        lbGE05.setOpaque(true);
        lbGE05.setPreferredSize(new Dimension(52, 14));

        lbGE04.setBackground(new Color(204, 51, 0));
        lbGE04.setForeground(Color.white);
        lbGE04.setHorizontalAlignment(SwingConstants.CENTER);
        lbGE04.setText("GE0/2");
        lbGE04.setOpaque(true);
        lbGE04.setPreferredSize(new Dimension(52, 14));

        // Both captions are 52 wide with no gap between them, 104 pixels together, and flexible
        // gaps on each side center them. Vertically, 5 + 14 + 5 = 24 fills the panel's 24 pixel
        // height.
        final GroupLayout jPanel177Layout = new GroupLayout(jPanel177);
        jPanel177.setLayout(jPanel177Layout);
        jPanel177Layout.setHorizontalGroup(
                jPanel177Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 104, Short.MAX_VALUE)
                        .addGroup(jPanel177Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(jPanel177Layout.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE)
                                        .addComponent(lbGE05, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addGap(0, 0, 0)
                                        .addComponent(lbGE04, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addGap(0, 0, Short.MAX_VALUE))));
        jPanel177Layout.setVerticalGroup(
                jPanel177Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 24, Short.MAX_VALUE)
                        .addGroup(jPanel177Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(jPanel177Layout.createSequentialGroup().addGap(0, 5, Short.MAX_VALUE)
                                        .addGroup(jPanel177Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(lbGE05, GroupLayout.PREFERRED_SIZE,
                                                        GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(lbGE04, GroupLayout.PREFERRED_SIZE,
                                                        GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addGap(0, 5, Short.MAX_VALUE))));

        pnGE0_3.add(jPanel177, BorderLayout.SOUTH);

        jPanel178.setBackground(new Color(70, 70, 70));
        // The default-style FlowLayout centers GE0/1 and GE0/0 side by side, 5 pixels from the
        // top, above their ports.
        jPanel178.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 5));

        lbGE01.setBackground(new Color(204, 51, 0));
        lbGE01.setForeground(Color.white);
        lbGE01.setHorizontalAlignment(SwingConstants.CENTER);
        lbGE01.setText("GE0/1");
        lbGE01.setOpaque(true);
        lbGE01.setPreferredSize(new Dimension(51, 14));
        jPanel178.add(lbGE01);

        lbGE00.setBackground(new Color(204, 51, 0));
        lbGE00.setForeground(Color.white);
        lbGE00.setHorizontalAlignment(SwingConstants.CENTER);
        lbGE00.setText("GE0/0");
        lbGE00.setOpaque(true);
        lbGE00.setPreferredSize(new Dimension(51, 14));
        jPanel178.add(lbGE00);

        pnGE0_3.add(jPanel178, BorderLayout.NORTH);

        pnGEs.add(pnGE0_3, BorderLayout.LINE_END);

        // Columns 8 and 9 span both rows (gridheight 2). The copper block and the last separator
        // run the full 140 pixel height, beside both the head strip and the port row.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        pn1.add(pnGEs, gridBagConstraints);

        // Rightmost full-height spacer, 37 pixels wide, with a blank opaque caption strip at its
        // bottom.
        pnSeparator5.setBackground(new Color(70, 70, 70));
        pnSeparator5.setMinimumSize(new Dimension(37, 20));
        pnSeparator5.setPreferredSize(new Dimension(37, 140));
        pnSeparator5.setLayout(new BorderLayout());

        jPanel122.setBackground(new Color(70, 70, 70));
        jPanel122.setPreferredSize(new Dimension(37, 24));

        jLabel104.setBackground(new Color(204, 51, 0));
        jLabel104.setForeground(Color.white);
        jLabel104.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel104.setOpaque(true);
        jLabel104.setPreferredSize(new Dimension(37, 14));
        jPanel122.add(jLabel104);

        pnSeparator5.add(jPanel122, BorderLayout.SOUTH);

        jPanel126.setBackground(new Color(70, 70, 70));
        jPanel126.setPreferredSize(new Dimension(37, 24));

        pnSeparator5.add(jPanel126, BorderLayout.NORTH);

        jPanel128.setBackground(new Color(70, 70, 70));
        jPanel128.setPreferredSize(new Dimension(37, 24));

        jLabel112.setBackground(new Color(70, 70, 70));
        jLabel112.setForeground(Color.white);
        jLabel112.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel112.setOpaque(true);
        jLabel112.setPreferredSize(new Dimension(37, 14));
        jPanel128.add(jLabel112);

        pnSeparator5.add(jPanel128, BorderLayout.NORTH);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 9;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        pn1.add(pnSeparator5, gridBagConstraints);

        // pn1 is the only child added directly to this component. All other widgets reach the
        // screen through it.
        add(pn1);
    }
}
