/*
 * Builds a fixed Swing drawing of a device front panel and ties each drawn port to an equipment
 * interface index. The panel has four GP optical ports, each with ACT and LK LEDs, two GE optical
 * ports and four GE copper ports. The constructor hands the interface list to GenericNiquelPanel,
 * then builds the component tree in initComponents, names the port and LED components in setNames,
 * and finally walks the list in initIfaces. initIfaces fills the inherited ifaces map (interface
 * index to port component) and the jLedLKMap and jLedACTMap maps (GP port component to its LED).
 * The later two steps dereference fields that only initComponents assigns, so the constructor's
 * call order must be kept.
 */
package br.com.belsavo.bayface.panels.niquel;

import br.com.belsavo.ComponentsGraphics.FastEthernet;
import br.com.belsavo.ComponentsGraphics.FastEthernet2View;
import br.com.belsavo.ComponentsGraphics.JLed;
import br.com.belsavo.ComponentsGraphics.SFP;
import br.com.belsavo.abstractcomponent.utils.InterfaceEquipmentData;

import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The whole drawing sits in pn1, a GridBagLayout of ten columns. Row 0 holds only pnHead, spanning
 * columns 0 to 7. Row 1 holds, left to right: the empty port block, a separator, the GP block, a
 * separator, the model block, a separator, the GE optical block and a separator. Columns 8 and 9
 * (the copper ports and a final separator) span both rows.
 */
public class PanelNiquel10004SSeriesII extends GenericNiquelPanel {

	/**
	 * Fixed serialization id; JPanel is Serializable, so this class inherits that contract.
	 */
	private static final long serialVersionUID = 4408908211800660110L;

	// Components
	private FastEthernet gigaEthernet00;
	/**
	 * Copper port views: gigaEthernet00 and 01 are FastEthernet, 02 and 03 are FastEthernet2View.
	 * In initIfaces they receive interface indices 4 to 7, and in initComponents they fill the two
	 * rows of pnEthernet1.
	 */
	private FastEthernet gigaEthernet01;
	private FastEthernet2View gigaEthernet02;
	private FastEthernet2View gigaEthernet03;
	/**
	 * Labels used mostly as orange strips with no text that form the bottom band of the panel.
	 * Only jLabel55, 61, 70, 73, 125 and 128 carry port text; the ACT and LK captions sit in
	 * jLabel51, 52, 58, 60, 68, 69, 71 and 72.
	 */
	private javax.swing.JLabel jLabel104;
	private javax.swing.JLabel jLabel105;
	private javax.swing.JLabel jLabel108;
	private javax.swing.JLabel jLabel11;
	private javax.swing.JLabel jLabel111;
	private javax.swing.JLabel jLabel112;
	private javax.swing.JLabel jLabel117;
	private javax.swing.JLabel jLabel120;
	private javax.swing.JLabel jLabel121;
	private javax.swing.JLabel jLabel125;
	private javax.swing.JLabel jLabel128;
	private javax.swing.JLabel jLabel51;
	private javax.swing.JLabel jLabel52;
	private javax.swing.JLabel jLabel55;
	private javax.swing.JLabel jLabel58;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel jLabel60;
	private javax.swing.JLabel jLabel61;
	private javax.swing.JLabel jLabel68;
	private javax.swing.JLabel jLabel69;
	private javax.swing.JLabel jLabel70;
	private javax.swing.JLabel jLabel71;
	private javax.swing.JLabel jLabel72;
	private javax.swing.JLabel jLabel73;
	private javax.swing.JLabel jLabel8;
	private javax.swing.JLabel jLabel9;
	private javax.swing.JLabel jLabel98;
	/**
	 * Wrapper panels that exist only for layout: they hold sizes, background colour and nesting,
	 * and no behaviour.
	 */
	private javax.swing.JPanel jPanel104;
	private javax.swing.JPanel jPanel105;
	private javax.swing.JPanel jPanel107;
	private javax.swing.JPanel jPanel108;
	private javax.swing.JPanel jPanel110;
	private javax.swing.JPanel jPanel122;
	private javax.swing.JPanel jPanel126;
	private javax.swing.JPanel jPanel128;
	private javax.swing.JPanel jPanel138;
	private javax.swing.JPanel jPanel140;
	private javax.swing.JPanel jPanel141;
	private javax.swing.JPanel jPanel142;
	private javax.swing.JPanel jPanel143;
	private javax.swing.JPanel jPanel144;
	private javax.swing.JPanel jPanel148;
	private javax.swing.JPanel jPanel149;
	private javax.swing.JPanel jPanel150;
	private javax.swing.JPanel jPanel151;
	private javax.swing.JPanel jPanel152;
	private javax.swing.JPanel jPanel153;
	private javax.swing.JPanel jPanel154;
	private javax.swing.JPanel jPanel155;
	private javax.swing.JPanel jPanel156;
	private javax.swing.JPanel jPanel157;
	private javax.swing.JPanel jPanel158;
	private javax.swing.JPanel jPanel159;
	private javax.swing.JPanel jPanel160;
	private javax.swing.JPanel jPanel161;
	private javax.swing.JPanel jPanel162;
	private javax.swing.JPanel jPanel163;
	private javax.swing.JPanel jPanel164;
	private javax.swing.JPanel jPanel165;
	private javax.swing.JPanel jPanel177;
	private javax.swing.JPanel jPanel178;
	private javax.swing.JPanel jPanel36;
	private javax.swing.JPanel jPanel40;
	private javax.swing.JPanel jPanel42;
	private javax.swing.JPanel jPanel43;
	private javax.swing.JPanel jPanel44;
	private javax.swing.JPanel jPanel45;
	private javax.swing.JPanel jPanel46;
	private javax.swing.JPanel jPanel47;
	private javax.swing.JPanel jPanel48;
	private javax.swing.JPanel jPanel49;
	private javax.swing.JPanel jPanel50;
	private javax.swing.JPanel jPanel53;
	private javax.swing.JPanel jPanel54;
	private javax.swing.JPanel jPanel55;
	private javax.swing.JPanel jPanel62;
	private javax.swing.JPanel jPanel63;
	private javax.swing.JPanel jPanel64;
	private javax.swing.JPanel jPanel65;
	private javax.swing.JPanel jPanel66;
	private javax.swing.JPanel jPanel67;
	private javax.swing.JPanel jPanel68;
	private javax.swing.JPanel jPanel69;
	private javax.swing.JPanel jPanel70;
	private javax.swing.JPanel jPanel71;
	private javax.swing.JPanel jPanel72;
	private javax.swing.JPanel jPanel78;
	private javax.swing.JPanel jPanel85;
	private javax.swing.JPanel jPanel86;
	/**
	 * The two stacked text lines of the model block in the middle of row 1.
	 */
	private javax.swing.JLabel labFiberlink1;
	private javax.swing.JLabel labModelo1;
	/**
	 * Copper port captions. lbGE00 and lbGE01 show GE0/0 and GE0/1 above the top row. lbGE04 and
	 * lbGE05 show GE0/2 and GE0/3 below the bottom row, whatever their names suggest.
	 */
	private JLabel lbGE00;
	private JLabel lbGE01;
	private JLabel lbGE04;
	private JLabel lbGE05;
	/**
	 * ACT and LK LEDs for the four GP ports. initIfaces registers each one in jLedACTMap or
	 * jLedLKMap, keyed by its GP SFP component.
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
	 * Named grid cells of pn1 and their inner blocks; the comments where they are placed in
	 * initComponents give each one's column.
	 */
	private JPanel pn1;
	private JPanel pnEthernet1;
	private JPanel pnGE;
	private JPanel pnGE0_3;
	private JPanel pnGEs;
	private JPanel pnGPONDevice;
	private JPanel pnHead;
	private JPanel pnModelNiquel;
	private JPanel pnNo10G;
	private JPanel pnNoGPONDevice;
	private JPanel pnSeparator1;
	private JPanel pnSeparator2;
	private JPanel pnSeparator3;
	private JPanel pnSeparator4;

	private JPanel pnSeparator5;

	private JPanel pnXFP2;

	/**
	 * Optical port views: sfpGE10 and sfpGE11 are the two GE ports, and sfpGP11 to sfpGP14 are the
	 * four GP ports that also have LEDs.
	 */
	private SFP sfpGE10;
	private SFP sfpGE11;
	private SFP sfpGP11;
	private SFP sfpGP12;
	private SFP sfpGP13;

	private SFP sfpGP14;

	/** Creates new form PanelNiquel10004SSeriesII */
	public PanelNiquel10004SSeriesII(List<InterfaceEquipmentData> ifInterfaces) {
		// The parent receives the interface list first, so getIfacesList and the ifaces and LED
		// maps are ready before initIfaces uses them.
		super(ifInterfaces);
		// This must run before setNames and initIfaces. Until it runs every component field is
		// null: setNames would throw, and initIfaces would store null values in the maps.
		initComponents();
		setNames();
		// Runs last, after every port and LED component exists, so the maps hold the same
		// component objects that are shown on screen.
		initIfaces();
	}

	
	/**
	 * Gives the ten port components and eight LEDs fixed, distinct names that Component.getName
	 * returns, all sharing the same prefix. Labels and wrapper panels stay unnamed. The method has
	 * no guard against null fields, so it depends on initComponents having run.
	 */
	private void setNames() {		
		gigaEthernet00.setName("BayfaceNiquelGigaEthernet00");
		gigaEthernet01.setName("BayfaceNiquelGigaEthernet01");
		
		// The two FastEthernet2View ports are named in the same pattern as the FastEthernet ones,
		// so the port number suffix alone tells all four apart.
		gigaEthernet02.setName("BayfaceNiquelGigaEthernet02");
		gigaEthernet03.setName("BayfaceNiquelGigaEthernet03");

		
		// The GE optical SFPs get suffixes 10 and 11, matching their field names; their on-screen
		// captions read GE1/0 and GE1/1.
		sfpGE10.setName("BayfaceNiquelSfpGE10");
		sfpGE11.setName("BayfaceNiquelSfpGE11");

		
		// GP SFP suffixes 11 to 14 follow the captions GP1/1 to GP1/4, not the interface indices,
		// which run the other way (13 down to 10).
		sfpGP11.setName("BayfaceNiquelSfpGP11");
		sfpGP12.setName("BayfaceNiquelSfpGP12");
		sfpGP13.setName("BayfaceNiquelSfpGP13");
		sfpGP14.setName("BayfaceNiquelSfpGP14");
		

		// Each LK and ACT LED pair shares the suffix of the GP SFP it is keyed to in initIfaces.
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
	 * Maps each reported interface to its drawn component by a fixed index table. Copper ports
	 * take indices 4 to 7, GE optical ports take 8 and 9, and GP ports take 10 to 13. GP ports
	 * also link their two LEDs. An index outside 4 to 13 matches no case and is skipped silently.
	 * A repeated index is stored again under the same key with the same component.
	 */
	private void initIfaces() {
		// Only interfaces in the list that getIfacesList returns are mapped. A port whose index
		// never appears gets no entry in any map, even though it is still drawn.
		for (InterfaceEquipmentData iface : this.getIfacesList()) {
			// The switch keys on the interface index alone; names, types and any other fields of
			// InterfaceEquipmentData play no part in the mapping.
			switch (iface.getIndex()) {
			// Indices 4, 5, 6 and 7 go in order to gigaEthernet00 to gigaEthernet03, shown under
			// the captions GE0/0, GE0/1, GE0/2 and GE0/3.
			case 4:
				this.ifaces.put(iface.getIndex(), gigaEthernet00);
				break;
			case 5:
				this.ifaces.put(iface.getIndex(), gigaEthernet01);
				break;
			case 6:
				this.ifaces.put(iface.getIndex(), gigaEthernet02);
				break;
			case 7:
				this.ifaces.put(iface.getIndex(), gigaEthernet03);
				break;
			// Index 8 goes to sfpGE10, drawn under the caption GE1/0 in the right column of pnGE;
			// index 9 goes to sfpGE11 under GE1/1 in the left column.
			case 8:
				this.ifaces.put(iface.getIndex(), sfpGE10);
				break;
			case 9:
				this.ifaces.put(iface.getIndex(), sfpGE11);
				break;
			// GP indices run in reverse of the captions. Index 10 is sfpGP14, the fourth column
			// with caption GP1/4; index 13 is sfpGP11, the first column with caption GP1/1.
			case 10:
				this.ifaces.put(iface.getIndex(), sfpGP14);
				// The LED maps are keyed by the SFP component object, not by the index. Code that
				// holds the port component can therefore find its LEDs without knowing the index.
				this.jLedLKMap.put(sfpGP14, ledLKGP14);
				this.jLedACTMap.put(sfpGP14, ledActGP14);
				break;
			case 11:
				this.ifaces.put(iface.getIndex(), this.sfpGP13);
				this.jLedLKMap.put(sfpGP13, ledLKGP13);
				this.jLedACTMap.put(sfpGP13, ledActGP13);
				break;
			case 12:
				this.ifaces.put(iface.getIndex(), this.sfpGP12);
				this.jLedLKMap.put(sfpGP12, ledLKGP12);
				this.jLedACTMap.put(sfpGP12, ledActGP12);
				break;
			// Index 13 is the highest handled. It lands on the leftmost GP column (GP1/1) together
			// with that column's LED pair.
			case 13:
				this.ifaces.put(iface.getIndex(), this.sfpGP11);
				this.jLedLKMap.put(sfpGP11, ledLKGP11);
				this.jLedACTMap.put(sfpGP11, ledActGP11);
				break;
			}
		}
	}
	


	
	/**
	 * Builds the full component tree in one pass. It first creates every component, then
	 * configures each block and adds it to its parent. Each grid cell of pn1 is added with its own
	 * GridBagConstraints. Adds within a GridLayout or FlowLayout parent decide left-to-right
	 * order, so reordering them moves ports on screen. add(pn1) comes last.
	 */
	private void initComponents() {
		// A single variable is reused, but each cell gets a fresh GridBagConstraints instance.
		// This keeps one cell's gridwidth or gridheight from carrying over into the next cell.
		java.awt.GridBagConstraints gridBagConstraints;

		// Every field is created before any is configured, so the later configuring code can refer
		// to any component in any order without hitting null.
		pn1 = new javax.swing.JPanel();
		pnHead = new javax.swing.JPanel();
		pnNoGPONDevice = new javax.swing.JPanel();
		jPanel72 = new javax.swing.JPanel();
		jPanel105 = new javax.swing.JPanel();
		jLabel6 = new javax.swing.JLabel();
		jPanel78 = new javax.swing.JPanel();
		jPanel107 = new javax.swing.JPanel();
		jLabel8 = new javax.swing.JLabel();
		jPanel85 = new javax.swing.JPanel();
		jPanel108 = new javax.swing.JPanel();
		jLabel9 = new javax.swing.JLabel();
		jPanel86 = new javax.swing.JPanel();
		jPanel110 = new javax.swing.JPanel();
		jLabel11 = new javax.swing.JLabel();
		pnSeparator1 = new javax.swing.JPanel();
		jPanel104 = new javax.swing.JPanel();
		jLabel98 = new javax.swing.JLabel();
		pnGPONDevice = new javax.swing.JPanel();
		jPanel36 = new javax.swing.JPanel();
		jPanel40 = new javax.swing.JPanel();
		jPanel42 = new javax.swing.JPanel();
		jLabel51 = new javax.swing.JLabel();
		ledActGP11 = new JLed();
		jPanel43 = new javax.swing.JPanel();
		jLabel52 = new javax.swing.JLabel();
		ledLKGP11 = new JLed();
		jPanel44 = new javax.swing.JPanel();
		sfpGP11 = new SFP();
		jPanel45 = new javax.swing.JPanel();
		jLabel55 = new javax.swing.JLabel();
		jPanel46 = new javax.swing.JPanel();
		jPanel47 = new javax.swing.JPanel();
		jPanel48 = new javax.swing.JPanel();
		jLabel58 = new javax.swing.JLabel();
		ledActGP12 = new JLed();
		jPanel49 = new javax.swing.JPanel();
		jLabel60 = new javax.swing.JLabel();
		ledLKGP12 = new JLed();
		jPanel50 = new javax.swing.JPanel();
		sfpGP12 = new SFP();
		jPanel53 = new javax.swing.JPanel();
		jLabel61 = new javax.swing.JLabel();
		jPanel54 = new javax.swing.JPanel();
		jPanel55 = new javax.swing.JPanel();
		jPanel62 = new javax.swing.JPanel();
		jLabel68 = new javax.swing.JLabel();
		ledActGP13 = new JLed();
		jPanel63 = new javax.swing.JPanel();
		jLabel69 = new javax.swing.JLabel();
		ledLKGP13 = new JLed();
		jPanel64 = new javax.swing.JPanel();
		sfpGP13 = new SFP();
		jPanel65 = new javax.swing.JPanel();
		jLabel70 = new javax.swing.JLabel();
		jPanel66 = new javax.swing.JPanel();
		jPanel67 = new javax.swing.JPanel();
		jPanel68 = new javax.swing.JPanel();
		jLabel71 = new javax.swing.JLabel();
		ledActGP14 = new JLed();
		jPanel69 = new javax.swing.JPanel();
		jLabel72 = new javax.swing.JLabel();
		ledLKGP14 = new JLed();
		jPanel70 = new javax.swing.JPanel();
		sfpGP14 = new SFP();
		jPanel71 = new javax.swing.JPanel();
		jLabel73 = new javax.swing.JLabel();
		pnSeparator2 = new javax.swing.JPanel();
		jPanel140 = new javax.swing.JPanel();
		jLabel111 = new javax.swing.JLabel();
		pnNo10G = new javax.swing.JPanel();
		pnXFP2 = new javax.swing.JPanel();
		jPanel141 = new javax.swing.JPanel();
		jPanel142 = new javax.swing.JPanel();
		jPanel143 = new javax.swing.JPanel();
		jLabel117 = new javax.swing.JLabel();
		jPanel144 = new javax.swing.JPanel();
		jPanel148 = new javax.swing.JPanel();
		jPanel149 = new javax.swing.JPanel();
		jLabel120 = new javax.swing.JLabel();
		jPanel150 = new javax.swing.JPanel();
		jPanel151 = new javax.swing.JPanel();
		jPanel152 = new javax.swing.JPanel();
		jLabel121 = new javax.swing.JLabel();
		pnModelNiquel = new javax.swing.JPanel();
		labFiberlink1 = new javax.swing.JLabel();
		labModelo1 = new javax.swing.JLabel();
		pnSeparator3 = new javax.swing.JPanel();
		jPanel138 = new javax.swing.JPanel();
		jLabel108 = new javax.swing.JLabel();
		pnGE = new javax.swing.JPanel();
		jPanel154 = new javax.swing.JPanel();
		jPanel155 = new javax.swing.JPanel();
		jPanel156 = new javax.swing.JPanel();
		jPanel157 = new javax.swing.JPanel();
		jPanel158 = new javax.swing.JPanel();
		sfpGE11 = new SFP();
		jPanel159 = new javax.swing.JPanel();
		jLabel125 = new javax.swing.JLabel();
		jPanel160 = new javax.swing.JPanel();
		jPanel161 = new javax.swing.JPanel();
		jPanel162 = new javax.swing.JPanel();
		jPanel163 = new javax.swing.JPanel();
		jPanel164 = new javax.swing.JPanel();
		sfpGE10 = new SFP();
		jPanel165 = new javax.swing.JPanel();
		jLabel128 = new javax.swing.JLabel();
		pnSeparator4 = new javax.swing.JPanel();
		jPanel153 = new javax.swing.JPanel();
		jLabel105 = new javax.swing.JLabel();
		pnGEs = new javax.swing.JPanel();
		pnGE0_3 = new javax.swing.JPanel();
		pnEthernet1 = new javax.swing.JPanel();
		gigaEthernet01 = new FastEthernet();
		gigaEthernet00 = new  FastEthernet();
		gigaEthernet03 = new FastEthernet2View();
		gigaEthernet02 = new FastEthernet2View();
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

		// Width 916 is the sum of the preferred column widths of pn1: 208+23+208+30+154+20+108+26
		// = 777 for row 1, plus 102 for the copper block and 37 for the last separator. Height 140
		// is the 35-pixel head row plus the 105-pixel port row.
		setMinimumSize(new java.awt.Dimension(916, 140));
		setPreferredSize(new java.awt.Dimension(916, 140));
		// A centred FlowLayout with zero gaps shows pn1 at its preferred 916x140 with no padding
		// around it.
		setLayout(new java.awt.FlowLayout(


		java.awt.FlowLayout.CENTER, 0, 0));

		// The grey 70,70,70 used here is repeated as the background of almost every inner panel,
		// which makes nesting boundaries invisible.
		pn1.setBackground(new java.awt.Color(70, 70, 70));
		pn1.setMinimumSize(new java.awt.Dimension(916, 140));
		pn1.setPreferredSize(new java.awt.Dimension(916, 140));
		pn1.setLayout(new java.awt.GridBagLayout());


		// pnHead holds no components; it only reserves the 35-pixel top row. Its minimum width of
		// 730 only counts when GridBagLayout falls back to minimum sizes because pn1 is smaller
		// than its preferred size.
		pnHead.setBackground(new java.awt.Color(70, 70, 70));
		pnHead.setMaximumSize(new java.awt.Dimension(35, 32767));
		pnHead.setMinimumSize(new java.awt.Dimension(730, 35));
		pnHead.setPreferredSize(new java.awt.Dimension(35, 35));
		pnHead.setLayout(new java.awt.GridBagLayout());

		// gridwidth 8 spreads pnHead over columns 0 to 7. Its preferred width of 35 is far below
		// the 777 of those columns, so it adds height but no width.
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 8;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		pn1.add(pnHead, gridBagConstraints);

		// An empty port block the same size as pnGPONDevice. GridLayout(1,0) splits its 208 pixels
		// into four equal columns of 52.
		pnNoGPONDevice.setMinimumSize(new java.awt.Dimension(208, 105));
		pnNoGPONDevice.setPreferredSize(new java.awt.Dimension(208, 105));
		pnNoGPONDevice.setLayout(new java.awt.GridLayout(1, 0));

		// Each of the four placeholder columns has only a textless orange label at its bottom
		// edge, so the orange band continues under the empty block.
		jPanel72.setBackground(new java.awt.Color(70, 70, 70));
		jPanel72.setMinimumSize(new java.awt.Dimension(40, 60));
		jPanel72.setPreferredSize(new java.awt.Dimension(55, 60));
		jPanel72.setLayout(new java.awt.BorderLayout());

		jPanel105.setBackground(new java.awt.Color(70, 70, 70));

		// Opaque with an orange background and no text, this label draws only a coloured strip.
		// The same pattern repeats for every textless label in this method.
		jLabel6.setBackground(new java.awt.Color(204, 51, 0));
		jLabel6.setForeground(java.awt.Color.white);
		jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabel6.setOpaque(true);
		jLabel6.setPreferredSize(new java.awt.Dimension(55, 14));
		jPanel105.add(jLabel6);

		jPanel72.add(jPanel105, java.awt.BorderLayout.PAGE_END);

		pnNoGPONDevice.add(jPanel72);

		jPanel78.setBackground(new java.awt.Color(70, 70, 70));
		jPanel78.setMinimumSize(new java.awt.Dimension(40, 60));
		jPanel78.setPreferredSize(new java.awt.Dimension(55, 60));
		jPanel78.setLayout(new java.awt.BorderLayout());

		jPanel107.setBackground(new java.awt.Color(70, 70, 70));

		jLabel8.setBackground(new java.awt.Color(204, 51, 0));
		jLabel8.setForeground(java.awt.Color.white);
		jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabel8.setOpaque(true);
		jLabel8.setPreferredSize(new java.awt.Dimension(55, 14));
		jPanel107.add(jLabel8);

		jPanel78.add(jPanel107, java.awt.BorderLayout.PAGE_END);

		pnNoGPONDevice.add(jPanel78);

		jPanel85.setBackground(new java.awt.Color(70, 70, 70));
		jPanel85.setMinimumSize(new java.awt.Dimension(40, 60));
		jPanel85.setPreferredSize(new java.awt.Dimension(55, 60));
		jPanel85.setLayout(new java.awt.BorderLayout());

		jPanel108.setBackground(new java.awt.Color(70, 70, 70));

		jLabel9.setBackground(new java.awt.Color(204, 51, 0));
		jLabel9.setForeground(java.awt.Color.white);
		jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabel9.setOpaque(true);
		jLabel9.setPreferredSize(new java.awt.Dimension(55, 14));
		jPanel108.add(jLabel9);

		jPanel85.add(jPanel108, java.awt.BorderLayout.PAGE_END);

		pnNoGPONDevice.add(jPanel85);

		jPanel86.setBackground(new java.awt.Color(70, 70, 70));
		jPanel86.setMinimumSize(new java.awt.Dimension(40, 60));
		jPanel86.setPreferredSize(new java.awt.Dimension(55, 60));
		jPanel86.setLayout(new java.awt.BorderLayout());

		jPanel110.setBackground(new java.awt.Color(70, 70, 70));

		jLabel11.setBackground(new java.awt.Color(204, 51, 0));
		jLabel11.setForeground(java.awt.Color.white);
		jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabel11.setOpaque(true);
		jLabel11.setPreferredSize(new java.awt.Dimension(55, 14));
		jPanel110.add(jLabel11);

		jPanel86.add(jPanel110, java.awt.BorderLayout.PAGE_END);

		pnNoGPONDevice.add(jPanel86);

		// Column 0 of row 1; fill BOTH stretches the block to the full cell height of 105.
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		pn1.add(pnNoGPONDevice, gridBagConstraints);

		// Separators carry no ports. Their only content is a bottom orange strip that keeps the
		// label band unbroken between port blocks.
		pnSeparator1.setBackground(new java.awt.Color(70, 70, 70));
		pnSeparator1.setMinimumSize(new java.awt.Dimension(26, 105));
		pnSeparator1.setPreferredSize(new java.awt.Dimension(23, 105));
		pnSeparator1.setLayout(new java.awt.BorderLayout());

		jPanel104.setBackground(new java.awt.Color(70, 70, 70));

		jLabel98.setBackground(new java.awt.Color(204, 51, 0));
		jLabel98.setForeground(java.awt.Color.white);
		jLabel98.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabel98.setOpaque(true);
		jLabel98.setPreferredSize(new java.awt.Dimension(55, 14));
		jPanel104.add(jLabel98);

		// BorderLayout SOUTH places the strip on the bottom edge, level with the port captions in
		// the neighbouring blocks.
		pnSeparator1.add(jPanel104, java.awt.BorderLayout.SOUTH);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		pn1.add(pnSeparator1, gridBagConstraints);

		// Four GP columns in GridLayout(1,0), added left to right as GP1/1 to GP1/4.
		pnGPONDevice.setBackground(new java.awt.Color(70, 70, 70));
		pnGPONDevice.setMinimumSize(new java.awt.Dimension(208, 105));
		pnGPONDevice.setPreferredSize(new java.awt.Dimension(208, 105));
		pnGPONDevice.setLayout(new java.awt.GridLayout(1, 0));

		// Each GP column is a BorderLayout: the LED row on top, the SFP in the centre and the port
		// caption at the bottom. The GE optical columns later reuse this shape without LEDs, so
		// their SFPs line up with these.
		jPanel36.setMinimumSize(new java.awt.Dimension(40, 60));
		jPanel36.setPreferredSize(new java.awt.Dimension(55, 60));
		jPanel36.setLayout(new java.awt.BorderLayout());

		// GridLayout(1,0) with two children splits the LED row into equal ACT and LK halves.
		jPanel40.setBackground(new java.awt.Color(70, 70, 70));
		jPanel40.setMinimumSize(new java.awt.Dimension(20, 30));
		jPanel40.setLayout(new java.awt.GridLayout(1, 0));

		// The ACT caption and LED share a default FlowLayout panel, so they sit side by side.
		jPanel42.setBackground(new java.awt.Color(70, 70, 70));
		jPanel42.setMaximumSize(new java.awt.Dimension(35, 45));
		jPanel42.setMinimumSize(new java.awt.Dimension(1, 1));
		jPanel42.setPreferredSize(new java.awt.Dimension(35, 45));

		jLabel51.setForeground(new java.awt.Color(255, 255, 255));
		jLabel51.setText("ACT");
		jPanel42.add(jLabel51);

		ledActGP11.setBackground(new java.awt.Color(70, 70, 70));

		// The LED has no children. The gap of 0 minimum, 10 preferred and unbounded maximum gives
		// it a 10x10 preferred size that the surrounding FlowLayout respects.
		javax.swing.GroupLayout ledActGP11Layout = new javax.swing.GroupLayout(
				ledActGP11);
		ledActGP11.setLayout(ledActGP11Layout);
		ledActGP11Layout.setHorizontalGroup(ledActGP11Layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 10,
						Short.MAX_VALUE));
		ledActGP11Layout.setVerticalGroup(ledActGP11Layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 10,
						Short.MAX_VALUE));

		jPanel42.add(ledActGP11);

		jPanel40.add(jPanel42);

		jPanel43.setBackground(new java.awt.Color(70, 70, 70));
		jPanel43.setPreferredSize(new java.awt.Dimension(25, 24));

		jLabel52.setForeground(new java.awt.Color(255, 255, 255));
		jLabel52.setText("LK");
		jPanel43.add(jLabel52);

		ledLKGP11.setBackground(new java.awt.Color(70, 70, 70));

		javax.swing.GroupLayout ledLKGP11Layout = new javax.swing.GroupLayout(
				ledLKGP11);
		ledLKGP11.setLayout(ledLKGP11Layout);
		ledLKGP11Layout.setHorizontalGroup(ledLKGP11Layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 10,
						Short.MAX_VALUE));
		ledLKGP11Layout.setVerticalGroup(ledLKGP11Layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 10,
						Short.MAX_VALUE));

		jPanel43.add(ledLKGP11);

		jPanel40.add(jPanel43);

		// PAGE_START here and NORTH in the next columns place the LED row in the same top region
		// for a normal top-to-bottom orientation.
		jPanel36.add(jPanel40, java.awt.BorderLayout.PAGE_START);

		// A fixed 55x32 holder with a zero-gap FlowLayout keeps the SFP at the same place in every
		// column.
		jPanel44.setBackground(new java.awt.Color(70, 70, 70));
		jPanel44.setMaximumSize(new java.awt.Dimension(55, 32));
		jPanel44.setMinimumSize(new java.awt.Dimension(55, 32));
		jPanel44.setPreferredSize(new java.awt.Dimension(55, 32));
		jPanel44.setLayout(new java.awt.FlowLayout(


		java.awt.FlowLayout.CENTER, 0, 0));

		// An explicitly set preferred size takes precedence over what the GroupLayout below
		// computes, so the SFP asks for 55x35.
		sfpGP11.setPreferredSize(new java.awt.Dimension(55, 35));

		// The GroupLayout holds only gaps of 45 by 25 preferred and 0 minimum, so the SFP can
		// shrink to nothing and draws no child components.
		javax.swing.GroupLayout sfpGP11Layout = new javax.swing.GroupLayout(sfpGP11);
		sfpGP11.setLayout(sfpGP11Layout);
		sfpGP11Layout.setHorizontalGroup(sfpGP11Layout.createParallelGroup(


		javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 45, Short.MAX_VALUE));
		sfpGP11Layout.setVerticalGroup(sfpGP11Layout.createParallelGroup(


		javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 25, Short.MAX_VALUE));

		jPanel44.add(sfpGP11);

		jPanel36.add(jPanel44, java.awt.BorderLayout.CENTER);

		jPanel45.setBackground(new java.awt.Color(70, 70, 70));
		jPanel45.setMinimumSize(new java.awt.Dimension(39, 30));

		// Caption GP1/1 sits under sfpGP11, the column that initIfaces links to interface index
		// 13.
		jLabel55.setBackground(new java.awt.Color(204, 51, 0));
		jLabel55.setForeground(java.awt.Color.white);
		jLabel55.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabel55.setText("GP1/1");
		jLabel55.setOpaque(true);
		jLabel55.setPreferredSize(new java.awt.Dimension(55, 14));
		jPanel45.add(jLabel55);

		jPanel36.add(jPanel45, java.awt.BorderLayout.PAGE_END);

		// This add puts column one in the leftmost slot of pnGPONDevice; the next three adds fill
		// slots two to four.
		pnGPONDevice.add(jPanel36);

		// Second GP column, same structure as the first; it only uses NORTH and SOUTH where the
		// first used PAGE_START and PAGE_END.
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

		javax.swing.GroupLayout ledActGP12Layout = new javax.swing.GroupLayout(
				ledActGP12);
		ledActGP12.setLayout(ledActGP12Layout);
		ledActGP12Layout.setHorizontalGroup(ledActGP12Layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 10,
						Short.MAX_VALUE));
		ledActGP12Layout.setVerticalGroup(ledActGP12Layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 10,
						Short.MAX_VALUE));

		jPanel48.add(ledActGP12);

		jPanel47.add(jPanel48);

		jPanel49.setBackground(new java.awt.Color(70, 70, 70));
		jPanel49.setPreferredSize(new java.awt.Dimension(25, 24));

		jLabel60.setForeground(new java.awt.Color(255, 255, 255));
		jLabel60.setText("LK");
		jPanel49.add(jLabel60);

		ledLKGP12.setBackground(new java.awt.Color(70, 70, 70));

		javax.swing.GroupLayout ledLKGP12Layout = new javax.swing.GroupLayout(
				ledLKGP12);
		ledLKGP12.setLayout(ledLKGP12Layout);
		ledLKGP12Layout.setHorizontalGroup(ledLKGP12Layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 10,
						Short.MAX_VALUE));
		ledLKGP12Layout.setVerticalGroup(ledLKGP12Layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 10,
						Short.MAX_VALUE));

		jPanel49.add(ledLKGP12);

		jPanel47.add(jPanel49);

		jPanel46.add(jPanel47, java.awt.BorderLayout.NORTH);

		jPanel50.setBackground(new java.awt.Color(70, 70, 70));
		jPanel50.setMaximumSize(new java.awt.Dimension(55, 32));
		jPanel50.setMinimumSize(new java.awt.Dimension(55, 32));
		jPanel50.setPreferredSize(new java.awt.Dimension(55, 32));
		jPanel50.setLayout(new java.awt.FlowLayout(


		java.awt.FlowLayout.CENTER, 0, 0));

		sfpGP12.setPreferredSize(new java.awt.Dimension(55, 35));

		javax.swing.GroupLayout sfpGP12Layout = new javax.swing.GroupLayout(sfpGP12);
		sfpGP12.setLayout(sfpGP12Layout);
		sfpGP12Layout.setHorizontalGroup(sfpGP12Layout.createParallelGroup(


		javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 45, Short.MAX_VALUE));
		sfpGP12Layout.setVerticalGroup(sfpGP12Layout.createParallelGroup(


		javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 25, Short.MAX_VALUE));

		jPanel50.add(sfpGP12);

		jPanel46.add(jPanel50, java.awt.BorderLayout.CENTER);

		jPanel53.setBackground(new java.awt.Color(70, 70, 70));
		// A centred FlowLayout with a vertical gap of 5 gives the caption holder a preferred
		// height of 5+14+5 = 24.
		jPanel53.setLayout(new java.awt.FlowLayout(


		java.awt.FlowLayout.CENTER, 0, 5));

		jLabel61.setBackground(new java.awt.Color(204, 51, 0));
		jLabel61.setForeground(java.awt.Color.white);
		jLabel61.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		// Caption GP1/2, under sfpGP12, which initIfaces links to index 12.
		jLabel61.setText("GP1/2");
		jLabel61.setOpaque(true);
		jLabel61.setPreferredSize(new java.awt.Dimension(55, 14));
		jPanel53.add(jLabel61);

		jPanel46.add(jPanel53, java.awt.BorderLayout.SOUTH);

		pnGPONDevice.add(jPanel46);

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

		javax.swing.GroupLayout ledActGP13Layout = new javax.swing.GroupLayout(
				ledActGP13);
		ledActGP13.setLayout(ledActGP13Layout);
		ledActGP13Layout.setHorizontalGroup(ledActGP13Layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 10,
						Short.MAX_VALUE));
		ledActGP13Layout.setVerticalGroup(ledActGP13Layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 10,
						Short.MAX_VALUE));

		jPanel62.add(ledActGP13);

		jPanel55.add(jPanel62);

		jPanel63.setBackground(new java.awt.Color(70, 70, 70));
		jPanel63.setPreferredSize(new java.awt.Dimension(25, 24));

		jLabel69.setForeground(new java.awt.Color(255, 255, 255));
		jLabel69.setText("LK");
		jPanel63.add(jLabel69);

		ledLKGP13.setBackground(new java.awt.Color(70, 70, 70));

		javax.swing.GroupLayout ledLKGP13Layout = new javax.swing.GroupLayout(
				ledLKGP13);
		ledLKGP13.setLayout(ledLKGP13Layout);
		ledLKGP13Layout.setHorizontalGroup(ledLKGP13Layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 10,
						Short.MAX_VALUE));
		ledLKGP13Layout.setVerticalGroup(ledLKGP13Layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 10,
						Short.MAX_VALUE));

		jPanel63.add(ledLKGP13);

		jPanel55.add(jPanel63);

		jPanel54.add(jPanel55, java.awt.BorderLayout.PAGE_START);

		// This holder asks for 51x60 where the others use 55x32. pnGPONDevice has its own fixed
		// preferred size, so the difference does not change the block's size; the CENTER region
		// takes whatever height remains.
		jPanel64.setBackground(new java.awt.Color(70, 70, 70));
		jPanel64.setMinimumSize(new java.awt.Dimension(1, 1));
		jPanel64.setPreferredSize(new java.awt.Dimension(51, 60));
		jPanel64.setLayout(new java.awt.FlowLayout(


		java.awt.FlowLayout.CENTER, 0, 0));

		sfpGP13.setPreferredSize(new java.awt.Dimension(55, 35));

		javax.swing.GroupLayout sfpGP13Layout = new javax.swing.GroupLayout(sfpGP13);
		sfpGP13.setLayout(sfpGP13Layout);
		sfpGP13Layout.setHorizontalGroup(sfpGP13Layout.createParallelGroup(


		javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 45, Short.MAX_VALUE));
		sfpGP13Layout.setVerticalGroup(sfpGP13Layout.createParallelGroup(


		javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 25, Short.MAX_VALUE));

		jPanel64.add(sfpGP13);

		jPanel54.add(jPanel64, java.awt.BorderLayout.CENTER);

		jPanel65.setBackground(new java.awt.Color(70, 70, 70));
		jPanel65.setLayout(new java.awt.FlowLayout(


		java.awt.FlowLayout.CENTER, 0, 5));

		jLabel70.setBackground(new java.awt.Color(204, 51, 0));
		jLabel70.setForeground(java.awt.Color.white);
		jLabel70.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		// Caption GP1/3, under sfpGP13, which initIfaces links to index 11.
		jLabel70.setText("GP1/3");
		jLabel70.setOpaque(true);
		jLabel70.setPreferredSize(new java.awt.Dimension(55, 14));
		jPanel65.add(jLabel70);

		jPanel54.add(jPanel65, java.awt.BorderLayout.PAGE_END);

		pnGPONDevice.add(jPanel54);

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

		javax.swing.GroupLayout ledActGP14Layout = new javax.swing.GroupLayout(
				ledActGP14);
		ledActGP14.setLayout(ledActGP14Layout);
		ledActGP14Layout.setHorizontalGroup(ledActGP14Layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 10,
						Short.MAX_VALUE));
		ledActGP14Layout.setVerticalGroup(ledActGP14Layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 10,
						Short.MAX_VALUE));

		jPanel68.add(ledActGP14);

		jPanel67.add(jPanel68);

		jPanel69.setBackground(new java.awt.Color(70, 70, 70));
		jPanel69.setPreferredSize(new java.awt.Dimension(25, 24));

		jLabel72.setForeground(new java.awt.Color(255, 255, 255));
		jLabel72.setText("LK");
		jPanel69.add(jLabel72);

		ledLKGP14.setBackground(new java.awt.Color(70, 70, 70));

		javax.swing.GroupLayout ledLKGP14Layout = new javax.swing.GroupLayout(
				ledLKGP14);
		ledLKGP14.setLayout(ledLKGP14Layout);
		ledLKGP14Layout.setHorizontalGroup(ledLKGP14Layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 10,
						Short.MAX_VALUE));
		ledLKGP14Layout.setVerticalGroup(ledLKGP14Layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 10,
						Short.MAX_VALUE));

		jPanel69.add(ledLKGP14);

		jPanel67.add(jPanel69);

		jPanel66.add(jPanel67, java.awt.BorderLayout.PAGE_START);

		jPanel70.setBackground(new java.awt.Color(70, 70, 70));
		jPanel70.setMinimumSize(new java.awt.Dimension(1, 1));
		jPanel70.setPreferredSize(new java.awt.Dimension(55, 32));
		jPanel70.setLayout(new java.awt.FlowLayout(


		java.awt.FlowLayout.CENTER, 0, 0));

		sfpGP14.setPreferredSize(new java.awt.Dimension(55, 35));

		javax.swing.GroupLayout sfpGP14Layout = new javax.swing.GroupLayout(sfpGP14);
		sfpGP14.setLayout(sfpGP14Layout);
		sfpGP14Layout.setHorizontalGroup(sfpGP14Layout.createParallelGroup(


		javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 45, Short.MAX_VALUE));
		sfpGP14Layout.setVerticalGroup(sfpGP14Layout.createParallelGroup(


		javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 25, Short.MAX_VALUE));

		jPanel70.add(sfpGP14);

		jPanel66.add(jPanel70, java.awt.BorderLayout.CENTER);

		jPanel71.setBackground(new java.awt.Color(70, 70, 70));
		// A minimum width of 65 only matters if the column is laid out at minimum size; at
		// preferred size GridLayout gives every column 52.
		jPanel71.setMinimumSize(new java.awt.Dimension(65, 24));
		jPanel71.setLayout(new java.awt.FlowLayout(


		java.awt.FlowLayout.CENTER, 0, 5));

		jLabel73.setBackground(new java.awt.Color(204, 51, 0));
		jLabel73.setForeground(java.awt.Color.white);
		jLabel73.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		// Caption GP1/4, under sfpGP14, which initIfaces links to index 10, the lowest GP index.
		jLabel73.setText("GP1/4");
		jLabel73.setOpaque(true);
		jLabel73.setPreferredSize(new java.awt.Dimension(55, 14));
		jPanel71.add(jLabel73);

		jPanel66.add(jPanel71, java.awt.BorderLayout.PAGE_END);

		pnGPONDevice.add(jPanel66);

		// Column 2 of row 1, between the first two separators.
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		pn1.add(pnGPONDevice, gridBagConstraints);

		// The widest separator at 30 pixels; it divides the GP block from the model block.
		pnSeparator2.setBackground(new java.awt.Color(70, 70, 70));
		pnSeparator2.setMinimumSize(new java.awt.Dimension(30, 105));
		pnSeparator2.setPreferredSize(new java.awt.Dimension(30, 105));
		pnSeparator2.setLayout(new java.awt.BorderLayout());

		jPanel140.setBackground(new java.awt.Color(70, 70, 70));

		jLabel111.setBackground(new java.awt.Color(204, 51, 0));
		jLabel111.setForeground(java.awt.Color.white);
		jLabel111.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabel111.setOpaque(true);
		jLabel111.setPreferredSize(new java.awt.Dimension(55, 14));
		jPanel140.add(jLabel111);

		pnSeparator2.add(jPanel140, java.awt.BorderLayout.SOUTH);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		pn1.add(pnSeparator2, gridBagConstraints);

		// The model block asks for a preferred height of 61 but a minimum of 105. fill BOTH in a
		// row that is 105 high stretches it to 154x105 either way.
		pnNo10G.setBackground(new java.awt.Color(70, 70, 70));
		pnNo10G.setMinimumSize(new java.awt.Dimension(154, 105));
		pnNo10G.setPreferredSize(new java.awt.Dimension(154, 61));
		pnNo10G.setLayout(new java.awt.BorderLayout());

		// Three side-by-side blocks in a zero-gap FlowLayout: 63 + 28 + 63 = 154, exactly the
		// block's width, so they fit on one line without wrapping.
		pnXFP2.setBackground(new java.awt.Color(70, 70, 70));
		pnXFP2.setMaximumSize(new java.awt.Dimension(184, 61));
		pnXFP2.setMinimumSize(new java.awt.Dimension(146, 61));
		pnXFP2.setPreferredSize(new java.awt.Dimension(146, 61));
		pnXFP2.setLayout(new java.awt.FlowLayout(


		java.awt.FlowLayout.CENTER, 0, 0));

		// The left block is an empty 63x37 area above a textless orange strip. No port component
		// is placed in it.
		jPanel141.setBackground(new java.awt.Color(70, 70, 70));
		jPanel141.setMinimumSize(new java.awt.Dimension(14, 61));
		jPanel141.setPreferredSize(new java.awt.Dimension(63, 60));
		jPanel141.setLayout(new java.awt.FlowLayout(


		java.awt.FlowLayout.CENTER, 0, 0));

		// A GroupLayout with one gap and no components reserves a 63x37 area that shows only the
		// background.
		jPanel142.setBackground(new java.awt.Color(70, 70, 70));
		jPanel142.setPreferredSize(new java.awt.Dimension(63, 37));

		javax.swing.GroupLayout jPanel142Layout = new javax.swing.GroupLayout(
				jPanel142);
		jPanel142.setLayout(jPanel142Layout);
		jPanel142Layout.setHorizontalGroup(jPanel142Layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 63,
						Short.MAX_VALUE));
		jPanel142Layout.setVerticalGroup(jPanel142Layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 37,
						Short.MAX_VALUE));

		jPanel141.add(jPanel142);

		jPanel143.setBackground(new java.awt.Color(70, 70, 70));
		jPanel143.setPreferredSize(new java.awt.Dimension(92, 24));

		jLabel117.setBackground(new java.awt.Color(204, 51, 0));
		jLabel117.setForeground(java.awt.Color.white);
		jLabel117.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabel117.setOpaque(true);
		jLabel117.setPreferredSize(new java.awt.Dimension(63, 14));
		jPanel143.add(jLabel117);

		jPanel141.add(jPanel143);

		pnXFP2.add(jPanel141);

		// Narrow middle block between the two empty areas. It holds an empty panel and a textless
		// strip, so it only spaces the outer blocks apart.
		jPanel144.setMaximumSize(new java.awt.Dimension(0, 0));
		jPanel144.setMinimumSize(new java.awt.Dimension(20, 0));
		jPanel144.setPreferredSize(new java.awt.Dimension(28, 60));
		jPanel144.setLayout(new java.awt.FlowLayout(


		java.awt.FlowLayout.CENTER, 15, 0));

		jPanel148.setBackground(new java.awt.Color(70, 70, 70));
		jPanel148.setMinimumSize(new java.awt.Dimension(35, 32));
		jPanel148.setPreferredSize(new java.awt.Dimension(35, 35));
		jPanel148.setLayout(new java.awt.FlowLayout(


		java.awt.FlowLayout.CENTER, 5, 2));

		jPanel144.add(jPanel148);

		jPanel149.setBackground(new java.awt.Color(70, 70, 70));
		jPanel149.setPreferredSize(new java.awt.Dimension(92, 29));

		jLabel120.setBackground(new java.awt.Color(204, 51, 0));
		jLabel120.setForeground(java.awt.Color.white);
		jLabel120.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabel120.setOpaque(true);
		jLabel120.setPreferredSize(new java.awt.Dimension(63, 14));

		// The GroupLayout centres the 63-pixel strip. Horizontally it is 14 + 63 + 15 = 92 and
		// vertically 7 + 14 + 8 = 29, matching the panel's preferred 92x29. The extra gaps can
		// grow, so the strip stays roughly centred if the panel is resized.
		javax.swing.GroupLayout jPanel149Layout = new javax.swing.GroupLayout(
				jPanel149);
		jPanel149.setLayout(jPanel149Layout);
		jPanel149Layout.setHorizontalGroup(jPanel149Layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 92,
						Short.MAX_VALUE).addGroup(jPanel149Layout.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING).addGroup(
										jPanel149Layout.createSequentialGroup().addGap(0,
												14, Short.MAX_VALUE).addComponent(
														jLabel120, javax.swing.GroupLayout.PREFERRED_SIZE,
														javax.swing.GroupLayout.DEFAULT_SIZE,
														javax.swing.GroupLayout.PREFERRED_SIZE).addGap(
																0, 15, Short.MAX_VALUE))));
		jPanel149Layout.setVerticalGroup(jPanel149Layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 29,
						Short.MAX_VALUE).addGroup(jPanel149Layout.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING).addGroup(
										jPanel149Layout.createSequentialGroup().addGap(0, 7,
												Short.MAX_VALUE).addComponent(jLabel120,
														javax.swing.GroupLayout.PREFERRED_SIZE,
														javax.swing.GroupLayout.DEFAULT_SIZE,
														javax.swing.GroupLayout.PREFERRED_SIZE).addGap(
																0, 8, Short.MAX_VALUE))));

		jPanel144.add(jPanel149);

		pnXFP2.add(jPanel144);

		// The right block repeats the left one: an empty 63x35 area and an orange strip holder.
		jPanel150.setPreferredSize(new java.awt.Dimension(63, 60));
		jPanel150.setLayout(new java.awt.FlowLayout(


		java.awt.FlowLayout.CENTER, 0, 0));

		jPanel151.setBackground(new java.awt.Color(70, 70, 70));
		jPanel151.setPreferredSize(new java.awt.Dimension(63, 35));

		javax.swing.GroupLayout jPanel151Layout = new javax.swing.GroupLayout(
				jPanel151);
		jPanel151.setLayout(jPanel151Layout);
		jPanel151Layout.setHorizontalGroup(jPanel151Layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 63,
						Short.MAX_VALUE));
		jPanel151Layout.setVerticalGroup(jPanel151Layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 35,
						Short.MAX_VALUE));

		jPanel150.add(jPanel151);

		jPanel152.setBackground(new java.awt.Color(70, 70, 70));
		jPanel152.setPreferredSize(new java.awt.Dimension(92, 29));

		jLabel121.setBackground(new java.awt.Color(204, 51, 0));
		jLabel121.setForeground(java.awt.Color.white);
		jLabel121.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabel121.setOpaque(true);
		jLabel121.setPreferredSize(new java.awt.Dimension(63, 14));

		// This variant aligns the strip to the trailing edge with a fixed 15-pixel right margin
		// and a fixed 7-pixel top margin. At the preferred 92-pixel width the result is the same
		// 14 + 63 + 15 as the left block.
		javax.swing.GroupLayout jPanel152Layout = new javax.swing.GroupLayout(
				jPanel152);
		jPanel152.setLayout(jPanel152Layout);
		jPanel152Layout.setHorizontalGroup(jPanel152Layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 92,
						Short.MAX_VALUE).addGroup(jPanel152Layout.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING).addGroup(
										javax.swing.GroupLayout.Alignment.TRAILING,
										jPanel152Layout.createSequentialGroup()
										.addContainerGap(14, Short.MAX_VALUE)
										.addComponent(jLabel121,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
												.addGap(15, 15, 15))));
		jPanel152Layout.setVerticalGroup(jPanel152Layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 32,
						Short.MAX_VALUE).addGroup(jPanel152Layout.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING).addGroup(
										jPanel152Layout.createSequentialGroup().addGap(7, 7, 7)
										.addComponent(jLabel121,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
												.addContainerGap(
														javax.swing.GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE))));

		jPanel150.add(jPanel152);

		pnXFP2.add(jPanel150);

		// SOUTH takes pnXFP2's preferred height of 61, leaving 105 - 61 = 44 pixels of the block
		// for the model text in CENTER.
		pnNo10G.add(pnXFP2, java.awt.BorderLayout.SOUTH);

		// GridLayout(2,0) stacks the two text labels in equal rows, 22 pixels each out of the 44
		// that remain.
		pnModelNiquel.setBackground(new java.awt.Color(70, 70, 70));
		pnModelNiquel.setMaximumSize(new java.awt.Dimension(35, 32767));
		pnModelNiquel.setPreferredSize(new java.awt.Dimension(35, 35));
		pnModelNiquel.setLayout(new java.awt.GridLayout(2, 0));
		labFiberlink1.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 14));
		labFiberlink1.setForeground(new java.awt.Color(255, 255, 255));
		labFiberlink1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		labFiberlink1.setText("FiberLink");
		pnModelNiquel.add(labFiberlink1);

		labModelo1.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 14));
		labModelo1.setForeground(new java.awt.Color(255, 255, 255));
		labModelo1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		// The model line shown on the panel; it is fixed text and does not come from the interface
		// list.
		labModelo1.setText("10004S  Series II");
		pnModelNiquel.add(labModelo1);

		// CENTER takes the 154x44 area left above pnXFP2.
		pnNo10G.add(pnModelNiquel, java.awt.BorderLayout.CENTER);

		// Column 4 of row 1, the middle of the panel.
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		pn1.add(pnNo10G, gridBagConstraints);

		// The narrowest separator at 20 pixels, between the model block and the GE optical block.
		pnSeparator3.setBackground(new java.awt.Color(70, 70, 70));
		pnSeparator3.setMinimumSize(new java.awt.Dimension(20, 105));
		pnSeparator3.setPreferredSize(new java.awt.Dimension(20, 105));
		pnSeparator3.setLayout(new java.awt.BorderLayout());

		jPanel138.setBackground(new java.awt.Color(70, 70, 70));

		jLabel108.setBackground(new java.awt.Color(204, 51, 0));
		jLabel108.setForeground(java.awt.Color.white);
		jLabel108.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabel108.setOpaque(true);
		jLabel108.setPreferredSize(new java.awt.Dimension(55, 14));
		jPanel138.add(jLabel108);

		pnSeparator3.add(jPanel138, java.awt.BorderLayout.SOUTH);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		pn1.add(pnSeparator3, gridBagConstraints);

		// Two GE optical columns in GridLayout(1,0); 108 / 2 gives each column 54 pixels.
		pnGE.setBackground(new java.awt.Color(70, 70, 70));
		pnGE.setMinimumSize(new java.awt.Dimension(108, 105));
		pnGE.setPreferredSize(new java.awt.Dimension(108, 105));
		pnGE.setLayout(new java.awt.GridLayout(1, 0));

		// Same BorderLayout shape as a GP column, but the top row has empty panels instead of
		// LEDs. This keeps the SFP at the same height as the GP SFPs.
		jPanel154.setMinimumSize(new java.awt.Dimension(40, 60));
		jPanel154.setPreferredSize(new java.awt.Dimension(55, 60));
		jPanel154.setLayout(new java.awt.BorderLayout());

		// The only top-row holders with no background set, so they show the default panel colour
		// rather than the grey.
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
		jPanel158.setLayout(new java.awt.FlowLayout(


		java.awt.FlowLayout.CENTER, 0, 0));

		// Left column SFP, which initIfaces links to index 9.
		sfpGE11.setPreferredSize(new java.awt.Dimension(55, 35));

		javax.swing.GroupLayout sfpGE11Layout = new javax.swing.GroupLayout(sfpGE11);
		sfpGE11.setLayout(sfpGE11Layout);
		sfpGE11Layout.setHorizontalGroup(sfpGE11Layout.createParallelGroup(


		javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 45, Short.MAX_VALUE));
		sfpGE11Layout.setVerticalGroup(sfpGE11Layout.createParallelGroup(


		javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 25, Short.MAX_VALUE));

		jPanel158.add(sfpGE11);

		jPanel154.add(jPanel158, java.awt.BorderLayout.CENTER);

		jPanel159.setBackground(new java.awt.Color(70, 70, 70));

		jLabel125.setBackground(new java.awt.Color(204, 51, 0));
		jLabel125.setForeground(java.awt.Color.white);
		jLabel125.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		// The left column is captioned GE1/1; GE1/0 is on the right, so the captions decrease from
		// left to right here.
		jLabel125.setText("GE1/1");
		jLabel125.setOpaque(true);
		jLabel125.setPreferredSize(new java.awt.Dimension(55, 14));
		jPanel159.add(jLabel125);

		jPanel154.add(jPanel159, java.awt.BorderLayout.PAGE_END);

		pnGE.add(jPanel154);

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
		jPanel164.setLayout(new java.awt.FlowLayout(


		java.awt.FlowLayout.CENTER, 0, 0));

		// Right column SFP, which initIfaces links to index 8.
		sfpGE10.setPreferredSize(new java.awt.Dimension(55, 35));

		javax.swing.GroupLayout sfpGE10Layout = new javax.swing.GroupLayout(sfpGE10);
		sfpGE10.setLayout(sfpGE10Layout);
		sfpGE10Layout.setHorizontalGroup(sfpGE10Layout.createParallelGroup(


		javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 45, Short.MAX_VALUE));
		sfpGE10Layout.setVerticalGroup(sfpGE10Layout.createParallelGroup(


		javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 25, Short.MAX_VALUE));

		jPanel164.add(sfpGE10);

		jPanel160.add(jPanel164, java.awt.BorderLayout.CENTER);

		jPanel165.setBackground(new java.awt.Color(70, 70, 70));
		jPanel165.setMinimumSize(new java.awt.Dimension(67, 24));

		jLabel128.setBackground(new java.awt.Color(204, 51, 0));
		jLabel128.setForeground(java.awt.Color.white);
		jLabel128.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		// This caption is set to 67 wide, wider than the 54-pixel column that GridLayout gives it.
		jLabel128.setText("GE1/0");
		jLabel128.setMaximumSize(new java.awt.Dimension(67, 14));
		jLabel128.setMinimumSize(new java.awt.Dimension(67, 14));
		jLabel128.setOpaque(true);
		jLabel128.setPreferredSize(new java.awt.Dimension(67, 14));
		jPanel165.add(jLabel128);

		jPanel160.add(jPanel165, java.awt.BorderLayout.PAGE_END);

		pnGE.add(jPanel160);

		// Column 6 of row 1, the last port block in that row.
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 6;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		pn1.add(pnGE, gridBagConstraints);

		// Separator between the GE optical block and the copper block, 26 pixels wide.
		pnSeparator4.setBackground(new java.awt.Color(70, 70, 70));
		pnSeparator4.setMinimumSize(new java.awt.Dimension(26, 105));
		pnSeparator4.setPreferredSize(new java.awt.Dimension(26, 105));
		pnSeparator4.setLayout(new java.awt.BorderLayout());

		jPanel153.setBackground(new java.awt.Color(70, 70, 70));

		jLabel105.setBackground(new java.awt.Color(204, 51, 0));
		jLabel105.setForeground(java.awt.Color.white);
		jLabel105.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabel105.setOpaque(true);
		jLabel105.setPreferredSize(new java.awt.Dimension(55, 14));
		jPanel153.add(jLabel105);

		pnSeparator4.add(jPanel153, java.awt.BorderLayout.SOUTH);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 7;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		pn1.add(pnSeparator4, gridBagConstraints);

		// pnGEs has no size of its own; with pnGE0_3 at LINE_END it takes pnGE0_3's preferred
		// 102x140.
		pnGEs.setLayout(new java.awt.BorderLayout());

		// The copper block is 102x140, the full height of both pn1 rows.
		pnGE0_3.setMinimumSize(new java.awt.Dimension(102, 140));
		pnGE0_3.setPreferredSize(new java.awt.Dimension(102, 140));
		pnGE0_3.setLayout(new java.awt.BorderLayout());

		// GridLayout(2,0) with four children works out to two columns, so the adds fill row one
		// and then row two. The preferred width of 122 is cut to the 102 that BorderLayout CENTER
		// gives it.
		pnEthernet1.setMinimumSize(new java.awt.Dimension(122, 100));
		pnEthernet1.setPreferredSize(new java.awt.Dimension(122, 100));
		pnEthernet1.setLayout(new java.awt.GridLayout(2, 0));
		// Add order sets the grid: the top row is gigaEthernet01 then 00, and the bottom row is 03
		// then 02. Each row is numbered right to left, matching the caption order above and below.
		pnEthernet1.add(gigaEthernet01);
		pnEthernet1.add(gigaEthernet00);
		pnEthernet1.add(gigaEthernet03);
		pnEthernet1.add(gigaEthernet02);

		// CENTER gets 140 minus the 24-pixel caption rows on top and bottom, so 92 pixels, or 46
		// per copper port row.
		pnGE0_3.add(pnEthernet1, java.awt.BorderLayout.CENTER);

		jPanel177.setBackground(new java.awt.Color(70, 70, 70));
		jPanel177.setPreferredSize(new java.awt.Dimension(200, 24));

		// Caption GE0/3 is added first, on the left, under gigaEthernet03, which initIfaces links
		// to index 7.
		lbGE05.setBackground(new java.awt.Color(204, 51, 0));
		lbGE05.setForeground(java.awt.Color.white);
		lbGE05.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		lbGE05.setText("GE0/3");
		lbGE05.setMinimumSize(new java.awt.Dimension(51, 14));
		lbGE05.setOpaque(true);
		lbGE05.setPreferredSize(new java.awt.Dimension(52, 14));

		lbGE04.setBackground(new java.awt.Color(204, 51, 0));
		lbGE04.setForeground(java.awt.Color.white);
		lbGE04.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		lbGE04.setText("GE0/2");
		lbGE04.setOpaque(true);
		lbGE04.setPreferredSize(new java.awt.Dimension(52, 14));

		// The two 52-pixel captions sit flush together, 104 wide, between flexible gaps that
		// centre them; vertically 5 + 14 + 5 gives the 24-pixel height.
		javax.swing.GroupLayout jPanel177Layout = new javax.swing.GroupLayout(
				jPanel177);
		jPanel177.setLayout(jPanel177Layout);
		jPanel177Layout.setHorizontalGroup(jPanel177Layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 104,
						Short.MAX_VALUE).addGroup(jPanel177Layout.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING).addGroup(
										jPanel177Layout.createSequentialGroup().addGap(0, 0,
												Short.MAX_VALUE).addComponent(lbGE05,
														javax.swing.GroupLayout.PREFERRED_SIZE,
														javax.swing.GroupLayout.DEFAULT_SIZE,
														javax.swing.GroupLayout.PREFERRED_SIZE)
														.addGap(0, 0, 0).addComponent(lbGE04,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE)
																.addGap(0, 0, Short.MAX_VALUE))));
		jPanel177Layout.setVerticalGroup(jPanel177Layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 24,
						Short.MAX_VALUE).addGroup(jPanel177Layout.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING).addGroup(
										jPanel177Layout.createSequentialGroup().addGap(0, 5,
												Short.MAX_VALUE).addGroup(
														jPanel177Layout.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
																.addComponent(lbGE05,
																		javax.swing.GroupLayout.PREFERRED_SIZE,
																		javax.swing.GroupLayout.DEFAULT_SIZE,
																		javax.swing.GroupLayout.PREFERRED_SIZE)
																		.addComponent(lbGE04,
																				javax.swing.GroupLayout.PREFERRED_SIZE,
																				javax.swing.GroupLayout.DEFAULT_SIZE,
																				javax.swing.GroupLayout.PREFERRED_SIZE))
																				.addGap(0, 5, Short.MAX_VALUE))));

		pnGE0_3.add(jPanel177, java.awt.BorderLayout.SOUTH);

		jPanel178.setBackground(new java.awt.Color(70, 70, 70));
		jPanel178.setLayout(new java.awt.FlowLayout(


		java.awt.FlowLayout.CENTER, 0, 5));

		// GE0/1 is added before GE0/0, so the FlowLayout puts it on the left, above gigaEthernet01
		// at index 5.
		lbGE01.setBackground(new java.awt.Color(204, 51, 0));
		lbGE01.setForeground(java.awt.Color.white);
		lbGE01.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		lbGE01.setText("GE0/1");
		lbGE01.setOpaque(true);
		lbGE01.setPreferredSize(new java.awt.Dimension(51, 14));
		jPanel178.add(lbGE01);

		lbGE00.setBackground(new java.awt.Color(204, 51, 0));
		lbGE00.setForeground(java.awt.Color.white);
		lbGE00.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		lbGE00.setText("GE0/0");
		lbGE00.setOpaque(true);
		lbGE00.setPreferredSize(new java.awt.Dimension(51, 14));
		jPanel178.add(lbGE00);

		pnGE0_3.add(jPanel178, java.awt.BorderLayout.NORTH);

		// LINE_END pins the copper block to the trailing side of pnGEs.
		pnGEs.add(pnGE0_3, java.awt.BorderLayout.LINE_END);

		// gridheight 2 makes the copper block span rows 0 and 1 in column 8, so it is as tall as
		// the head row and port row together.
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 8;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		pn1.add(pnGEs, gridBagConstraints);

		// The last separator is 37 wide and spans the full 140 height on the right edge.
		pnSeparator5.setBackground(new java.awt.Color(70, 70, 70));
		pnSeparator5.setMinimumSize(new java.awt.Dimension(37, 20));
		pnSeparator5.setPreferredSize(new java.awt.Dimension(37, 140));
		pnSeparator5.setLayout(new java.awt.BorderLayout());

		// The bottom strip is the same orange band as the other separators, widened to 37 to fill
		// this column.
		jPanel122.setBackground(new java.awt.Color(70, 70, 70));
		jPanel122.setPreferredSize(new java.awt.Dimension(37, 24));

		jLabel104.setBackground(new java.awt.Color(204, 51, 0));
		jLabel104.setForeground(java.awt.Color.white);
		jLabel104.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabel104.setOpaque(true);
		jLabel104.setPreferredSize(new java.awt.Dimension(37, 14));
		jPanel122.add(jLabel104);

		pnSeparator5.add(jPanel122, java.awt.BorderLayout.SOUTH);

		jPanel126.setBackground(new java.awt.Color(70, 70, 70));
		jPanel126.setPreferredSize(new java.awt.Dimension(37, 24));
		pnSeparator5.add(jPanel126, java.awt.BorderLayout.NORTH);

		// The top holder's label uses the grey background and has no text, so nothing is visible
		// there.
		jPanel128.setBackground(new java.awt.Color(70, 70, 70));
		jPanel128.setPreferredSize(new java.awt.Dimension(37, 24));

		jLabel112.setBackground(new java.awt.Color(70, 70, 70));
		jLabel112.setForeground(java.awt.Color.white);
		jLabel112.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabel112.setOpaque(true);
		jLabel112.setPreferredSize(new java.awt.Dimension(37, 14));
		jPanel128.add(jLabel112);

		pnSeparator5.add(jPanel128, java.awt.BorderLayout.NORTH);

		// Column 9 spans both rows, like the copper block.
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 9;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		pn1.add(pnSeparator5, gridBagConstraints);

		// pn1 is added to this panel only after its whole tree is built; the outer FlowLayout then
		// centres it at its preferred 916x140.
		add(pn1);
	}

}
