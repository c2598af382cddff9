/*
 * Builds a fixed-size Swing strip, 918 by 140 pixels, showing labeled port components: eight SFP
 * ports in two groups of four, each with ACT and LK LEDs, two more SFP ports without LEDs, four
 * Ethernet port components in a 2 by 2 grid, and a two-line model title. The constructor hands the
 * interface list to the superclass and then runs three steps in a fixed order. initComponents
 * creates and nests every component. setNames gives the port and LED components names. initIfaces
 * walks getIfacesList() and links each port component to an interface index, and each LED-bearing
 * SFP to its two LEDs, in the inherited ifaces, jLedLKMap and jLedACTMap.
 */
package br.com.belsavo.bayface.panels.niquel;

import br.com.belsavo.ComponentsGraphics.FastEthernet;
import br.com.belsavo.ComponentsGraphics.FastEthernet2View;
import br.com.belsavo.ComponentsGraphics.JLed;
import br.com.belsavo.ComponentsGraphics.SFP;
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
 * All the layout hangs from pn1, a GridBagLayout with ten columns and two rows. Row 0 holds pnHead
 * across columns 0 to 7. Row 1 holds, from left to right: the GP2/1 to GP2/4 group, a separator,
 * the GP1/1 to GP1/4 group, a separator, the model-title block, a separator, the GE1/1 and GE1/0
 * pair, and a separator. Columns 8 and 9 span both rows with the Ethernet grid and a final
 * separator. Preferred widths add to 208+23+208+30+154+20+108+26+102+37 = 916.
 */
public class PanelNiquel10008SSeriesII
  extends GenericNiquelPanel
{
  /**
   * initComponents must run first because setNames and initIfaces dereference fields that only it
   * assigns; calling either one earlier would throw a NullPointerException. initIfaces reads
   * getIfacesList() from the superclass, so any list the superclass builds from ifInterfaces is in
   * place once super returns.
   */
  public PanelNiquel10008SSeriesII(List<InterfaceEquipmentData> ifInterfaces) {
    super(ifInterfaces);
    initComponents();
    setNames();
    initIfaces();
  }
  
  /**
   * Sets 30 distinct component names, one for each of the four Ethernet ports, ten SFPs and
   * sixteen LEDs, so each can be found through Component.getName(). Labels and layout panels get
   * no name. A port or LED added to initComponents gets no name unless a line is added here.
   */
  private void setNames()
  {
    // The four Ethernet components are named by their field names; the order of these calls has no
    // effect.
    this.gigaEthernet00.setName("BayfaceNiquelGigaEthernet00");
    this.gigaEthernet01.setName("BayfaceNiquelGigaEthernet01");
    this.gigaEthernet02.setName("BayfaceNiquelGigaEthernet02");
    this.gigaEthernet03.setName("BayfaceNiquelGigaEthernet03");
    // Both LED-less SFPs, then the eight LED-bearing ones, follow the same naming scheme, each
    // built from its field name.
    this.sfpGE10.setName("BayfaceNiquelSfpGE10");
    this.sfpGE11.setName("BayfaceNiquelSfpGE11");
    this.sfpGP11.setName("BayfaceNiquelSfpGP11");
    this.sfpGP12.setName("BayfaceNiquelSfpGP12");
    this.sfpGP13.setName("BayfaceNiquelSfpGP13");
    this.sfpGP14.setName("BayfaceNiquelSfpGP14");
    this.sfpGP21.setName("BayfaceNiquelSfpGP21");
    this.sfpGP22.setName("BayfaceNiquelSfpGP22");
    this.sfpGP23.setName("BayfaceNiquelSfpGP23");
    this.sfpGP24.setName("BayfaceNiquelSfpGP24");
    // Each LED name pairs LK or Act with the SFP it sits above in the layout, for example the LK
    // and Act LEDs drawn over sfpGP11 in the GP1/1 cell.
    this.ledLKGP11.setName("BayfaceNiquelLedLKGP11");
    this.ledActGP11.setName("BayfaceNiquelLedActGP11");
    this.ledLKGP12.setName("BayfaceNiquelLedLKGP12");
    this.ledActGP12.setName("BayfaceNiquelLedActGP12");
    this.ledLKGP13.setName("BayfaceNiquelLedLKGP13");
    this.ledActGP13.setName("BayfaceNiquelLedActGP13");
    this.ledLKGP14.setName("BayfaceNiquelLedLKGP14");
    this.ledActGP14.setName("BayfaceNiquelLedActGP14");
    this.ledLKGP21.setName("BayfaceNiquelLedLKGP21");
    this.ledActGP21.setName("BayfaceNiquelLedActGP21");
    this.ledLKGP22.setName("BayfaceNiquelLedLKGP22");
    this.ledActGP22.setName("BayfaceNiquelLedActGP22");
    this.ledLKGP23.setName("BayfaceNiquelLedLKGP23");
    this.ledActGP23.setName("BayfaceNiquelLedActGP23");
    this.ledLKGP24.setName("BayfaceNiquelLedLKGP24");
    this.ledActGP24.setName("BayfaceNiquelLedActGP24");
  }
  
  /**
   * Links interface indices to the components built in initComponents. Only indices 4 to 17 are
   * recognised. Any other index falls through the switch without a default branch and is silently
   * skipped, and an empty list leaves ifaces, jLedLKMap and jLedACTMap untouched. Nothing is
   * removed from those collections here, so anything they held beforehand stays.
   */
  private void initIfaces()
  {
  	// The loop order does not matter, because each case writes under its own key: the interface
  	// index for ifaces, and the SFP component for the two LED maps.
  	for(InterfaceEquipmentData iface : getIfacesList())
  	{
  		// The switch is on the same value that becomes the key in ifaces. Example: an interface
  		// with index 10 selects sfpGP14, which is stored under key 10, and sfpGP14 then becomes
  		// the key for ledLKGP14 and ledActGP14.
  		switch(iface.getIndex())
  		{
  		// Indices 4 to 7 map in order to gigaEthernet00 to gigaEthernet03. In the 2 by 2 grid, 00
  		// sits top-right under the GE0/0 label, 01 top-left, 02 bottom-right and 03 bottom-left.
  		// These four get no LED entries.
  		case 4: this.ifaces.put(iface.getIndex(), gigaEthernet00);
  			break;
  		case 5: this.ifaces.put(iface.getIndex(), gigaEthernet01);
  			break;
  		case 6: this.ifaces.put(iface.getIndex(), gigaEthernet02);
  			break;
  		case 7: this.ifaces.put(iface.getIndex(), gigaEthernet03);
  			break;
  		// Index 8 goes to sfpGE10, the right-hand cell labeled GE1/0 in pnGE1, and index 9 goes to
  		// sfpGE11, the left-hand cell labeled GE1/1. Neither has LEDs, so only ifaces is updated.
  		case 8: this.ifaces.put(iface.getIndex(), sfpGE10);
  			break;
  		case 9: this.ifaces.put(iface.getIndex(), sfpGE11);
  			break;
  		// Within the GP1 group the indices run in reverse of the labels: 10 is GP1/4, 11 is GP1/3,
  		// 12 is GP1/2 and 13 is GP1/1. Each case puts three entries, the port under its index and
  		// the LK and ACT LEDs keyed by that port.
  		case 10: this.ifaces.put(iface.getIndex(), sfpGP14);
  			this.jLedLKMap.put(sfpGP14, ledLKGP14);
  			this.jLedACTMap.put(sfpGP14, ledActGP14);
  			break;
  		case 11: this.ifaces.put(iface.getIndex(), sfpGP13);
  			this.jLedLKMap.put(sfpGP13, ledLKGP13);
				this.jLedACTMap.put(sfpGP13, ledActGP13);
  			break;
  		case 12: this.ifaces.put(iface.getIndex(), sfpGP12);
  			this.jLedLKMap.put(sfpGP12, ledLKGP12);
				this.jLedACTMap.put(sfpGP12, ledActGP12);
  			break;
  		case 13: this.ifaces.put(iface.getIndex(), sfpGP11);
  			this.jLedLKMap.put(sfpGP11, ledLKGP11);
				this.jLedACTMap.put(sfpGP11, ledActGP11);
  			break;
  		// The GP2 group follows the same reversed pattern: 14 is GP2/4, 15 is GP2/3, 16 is GP2/2
  		// and 17 is GP2/1, each with its own LK and ACT LEDs.
  		case 14: this.ifaces.put(iface.getIndex(), sfpGP24);
  			this.jLedLKMap.put(sfpGP24, ledLKGP24);
				this.jLedACTMap.put(sfpGP24, ledActGP24);
  			break;
  		case 15: this.ifaces.put(iface.getIndex(), sfpGP23);
  			this.jLedLKMap.put(sfpGP23, ledLKGP23);
				this.jLedACTMap.put(sfpGP23, ledActGP23);
  			break;
  		case 16: this.ifaces.put(iface.getIndex(), sfpGP22);
  			this.jLedLKMap.put(sfpGP22, ledLKGP22);
				this.jLedACTMap.put(sfpGP22, ledActGP22);
  			break;
  		case 17: this.ifaces.put(iface.getIndex(), sfpGP21);
  			this.jLedLKMap.put(sfpGP21, ledLKGP21);
				this.jLedACTMap.put(sfpGP21, ledActGP21);
  			break;
  		}
  	}
  }

  /**
   * Works in three phases. Every field is instantiated first. Each sub-panel is then configured
   * and added, bottom-up, into its parent. Finally pn1 is added to this panel. Add order inside a
   * FlowLayout or GridLayout parent sets visual order from left to right, so reordering the add
   * calls moves ports on screen.
   */
  private void initComponents()
  {
    // Every component must be created in this block before the configuration code below touches
    // it, since the later statements dereference the fields directly.
    this.pn1 = new JPanel();
    this.pnHead = new JPanel();
    this.pnGPONDevice1 = new JPanel();
    this.jPanel12 = new JPanel();
    this.jPanel16 = new JPanel();
    this.jPanel17 = new JPanel();
    this.jLabel5 = new JLabel();
    this.ledActGP21 = new JLed();
    this.jPanel18 = new JPanel();
    this.jLabel7 = new JLabel();
    this.ledLKGP21 = new JLed();
    this.jPanel19 = new JPanel();
    this.sfpGP21 = new SFP();
    this.jPanel22 = new JPanel();
    this.jLabel12 = new JLabel();
    this.jPanel23 = new JPanel();
    this.jPanel24 = new JPanel();
    this.jPanel27 = new JPanel();
    this.jLabel13 = new JLabel();
    this.ledActGP22 = new JLed();
    this.jPanel28 = new JPanel();
    this.jLabel43 = new JLabel();
    this.ledLKGP22 = new JLed();
    this.jPanel29 = new JPanel();
    this.sfpGP22 = new SFP();
    this.jPanel30 = new JPanel();
    this.jLabel45 = new JLabel();
    this.jPanel32 = new JPanel();
    this.jPanel73 = new JPanel();
    this.jPanel74 = new JPanel();
    this.jLabel46 = new JLabel();
    this.ledActGP23 = new JLed();
    this.jPanel81 = new JPanel();
    this.jLabel48 = new JLabel();
    this.ledLKGP23 = new JLed();
    this.jPanel93 = new JPanel();
    this.sfpGP23 = new SFP();
    this.jPanel98 = new JPanel();
    this.jLabel49 = new JLabel();
    this.jPanel115 = new JPanel();
    this.jPanel117 = new JPanel();
    this.jPanel118 = new JPanel();
    this.jLabel90 = new JLabel();
    this.ledActGP24 = new JLed();
    this.jPanel119 = new JPanel();
    this.jLabel94 = new JLabel();
    this.ledLKGP24 = new JLed();
    this.jPanel120 = new JPanel();
    this.sfpGP24 = new SFP();
    this.jPanel121 = new JPanel();
    this.jLabel103 = new JLabel();
    this.pnSeparator1 = new JPanel();
    this.jPanel104 = new JPanel();
    this.jLabel98 = new JLabel();
    this.pnGPONDevice2 = new JPanel();
    this.jPanel36 = new JPanel();
    this.jPanel40 = new JPanel();
    this.jPanel42 = new JPanel();
    this.jLabel51 = new JLabel();
    this.ledActGP11 = new JLed();
    this.jPanel43 = new JPanel();
    this.jLabel52 = new JLabel();
    this.ledLKGP11 = new JLed();
    this.jPanel44 = new JPanel();
    this.sfpGP11 = new SFP();
    this.jPanel45 = new JPanel();
    this.jLabel55 = new JLabel();
    this.jPanel46 = new JPanel();
    this.jPanel47 = new JPanel();
    this.jPanel48 = new JPanel();
    this.jLabel58 = new JLabel();
    this.ledActGP12 = new JLed();
    this.jPanel49 = new JPanel();
    this.jLabel60 = new JLabel();
    this.ledLKGP12 = new JLed();
    this.jPanel50 = new JPanel();
    this.sfpGP12 = new SFP();
    this.jPanel53 = new JPanel();
    this.jLabel61 = new JLabel();
    this.jPanel54 = new JPanel();
    this.jPanel55 = new JPanel();
    this.jPanel62 = new JPanel();
    this.jLabel68 = new JLabel();
    this.ledActGP13 = new JLed();
    this.jPanel63 = new JPanel();
    this.jLabel69 = new JLabel();
    this.ledLKGP13 = new JLed();
    this.jPanel64 = new JPanel();
    this.sfpGP13 = new SFP();
    this.jPanel65 = new JPanel();
    this.jLabel70 = new JLabel();
    this.jPanel66 = new JPanel();
    this.jPanel67 = new JPanel();
    this.jPanel68 = new JPanel();
    this.jLabel71 = new JLabel();
    this.ledActGP14 = new JLed();
    this.jPanel69 = new JPanel();
    this.jLabel72 = new JLabel();
    this.ledLKGP14 = new JLed();
    this.jPanel70 = new JPanel();
    this.sfpGP14 = new SFP();
    this.jPanel71 = new JPanel();
    this.jLabel73 = new JLabel();
    this.pnSeparator2 = new JPanel();
    this.jPanel140 = new JPanel();
    this.jLabel111 = new JLabel();
    this.pnNo10G = new JPanel();
    this.pnXFP2 = new JPanel();
    this.jPanel141 = new JPanel();
    this.jPanel142 = new JPanel();
    this.jPanel143 = new JPanel();
    this.jLabel117 = new JLabel();
    this.jPanel144 = new JPanel();
    this.jPanel148 = new JPanel();
    this.jPanel149 = new JPanel();
    this.jLabel120 = new JLabel();
    this.jPanel150 = new JPanel();
    this.jPanel151 = new JPanel();
    this.jPanel152 = new JPanel();
    this.jLabel121 = new JLabel();
    this.pnModelNiquel = new JPanel();
    this.labFiberlink1 = new JLabel();
    this.labModelo1 = new JLabel();
    this.pnSeparator3 = new JPanel();
    this.jPanel138 = new JPanel();
    this.jLabel108 = new JLabel();
    this.pnGE1 = new JPanel();
    this.jPanel154 = new JPanel();
    this.jPanel155 = new JPanel();
    this.jPanel156 = new JPanel();
    this.jPanel157 = new JPanel();
    this.jPanel158 = new JPanel();
    this.sfpGE11 = new SFP();
    this.jPanel159 = new JPanel();
    this.jLabel125 = new JLabel();
    this.jPanel160 = new JPanel();
    this.jPanel161 = new JPanel();
    this.jPanel162 = new JPanel();
    this.jPanel163 = new JPanel();
    this.jPanel164 = new JPanel();
    this.sfpGE10 = new SFP();
    this.jPanel165 = new JPanel();
    this.jLabel128 = new JLabel();
    this.pnSeparator4 = new JPanel();
    this.jPanel153 = new JPanel();
    this.jLabel105 = new JLabel();
    this.pnGEs = new JPanel();
    this.pnGE0_3 = new JPanel();
    this.pnEthernet1 = new JPanel();
    this.gigaEthernet01 = new FastEthernet();
    this.gigaEthernet00 = new FastEthernet();
    this.gigaEthernet03 = new FastEthernet2View();
    this.gigaEthernet02 = new FastEthernet2View();
    this.jPanel177 = new JPanel();
    this.lbGE05 = new JLabel();
    this.lbGE04 = new JLabel();
    this.jPanel178 = new JPanel();
    this.lbGE01 = new JLabel();
    this.lbGE00 = new JLabel();
    this.pnSeparator5 = new JPanel();
    this.jPanel122 = new JPanel();
    this.jLabel104 = new JLabel();
    this.jPanel126 = new JPanel();
    this.jPanel128 = new JPanel();
    this.jLabel112 = new JLabel();
    
    // Minimum and preferred size are fixed at 918 by 140. The outer FlowLayout then centres pn1,
    // which is 917 by 140, leaving one spare pixel.
    setMinimumSize(new Dimension(918, 140));
    setPreferredSize(new Dimension(918, 140));
    // The two zeros are the horizontal and vertical
    // gaps. The same constructor pattern appears in every FlowLayout below.
    setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
    

    // The dark gray (70, 70, 70) set here is repeated on almost every panel, so their backgrounds
    // blend into one surface. Only the orange port labels stand out.
    this.pn1.setBackground(new Color(70, 70, 70));
    this.pn1.setMinimumSize(new Dimension(917, 140));
    this.pn1.setPreferredSize(new Dimension(917, 140));
    this.pn1.setLayout(new GridBagLayout());
    

    // pnHead holds no children. It only sets the height of grid row 0: its preferred height of 35
    // plus row 1's 105 gives the 140 that the two full-height columns need.
    this.pnHead.setBackground(new Color(70, 70, 70));
    this.pnHead.setMaximumSize(new Dimension(35, 32767));
    this.pnHead.setMinimumSize(new Dimension(730, 35));
    this.pnHead.setPreferredSize(new Dimension(35, 35));
    this.pnHead.setLayout(new GridBagLayout());
    // No weight is set anywhere, so every weightx and weighty
    // stays 0. Columns keep their preferred widths, and any spare space is split around the whole
    // grid instead of widening a cell.
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    // gridwidth 8 stretches pnHead over columns 0 to 7. Columns 8 and 9 are left free for the two
    // components added later with gridheight 2.
    gridBagConstraints.gridwidth = 8;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    this.pn1.add(this.pnHead, gridBagConstraints);
    
    // GridLayout(1, 0) means one row with as many equal-width columns as there are children. With
    // four port cells in 208 pixels, each cell gets 208 / 4 = 52, narrower than the 55 each cell
    // prefers.
    this.pnGPONDevice1.setBackground(new Color(70, 70, 70));
    this.pnGPONDevice1.setMinimumSize(new Dimension(208, 105));
    this.pnGPONDevice1.setPreferredSize(new Dimension(208, 105));
    this.pnGPONDevice1.setLayout(new GridLayout(1, 0));
    

    // One port cell, a BorderLayout with three parts: the LED strip on top, the SFP in the centre
    // and the label at the bottom. In the 105-pixel row the strip takes 45 and the label panel 24,
    // which leaves 105 - 45 - 24 = 36 for the 35-pixel SFP. Every GP cell below is built the same
    // way, so a change here has to be repeated in each of them.
    this.jPanel12.setMinimumSize(new Dimension(40, 60));
    this.jPanel12.setPreferredSize(new Dimension(55, 60));
    this.jPanel12.setLayout(new BorderLayout());
    

    // The two halves, ACT on the left and LK on the right, share the strip equally because
    // GridLayout ignores their differing preferred widths (35 and 25).
    this.jPanel16.setBackground(new Color(70, 70, 70));
    this.jPanel16.setMinimumSize(new Dimension(20, 30));
    this.jPanel16.setLayout(new GridLayout(1, 0));
    

    // jPanel17 keeps JPanel's default FlowLayout, with 5-pixel gaps, so the "ACT" text and the LED
    // sit side by side. Its preferred height of 45 is what makes the whole LED strip 45 tall.
    this.jPanel17.setBackground(new Color(70, 70, 70));
    this.jPanel17.setMaximumSize(new Dimension(35, 45));
    this.jPanel17.setMinimumSize(new Dimension(1, 1));
    this.jPanel17.setPreferredSize(new Dimension(35, 45));
    
    this.jLabel5.setForeground(new Color(255, 255, 255));
    this.jLabel5.setText("ACT");
    this.jPanel17.add(this.jLabel5);
    
    // Giving the LED the strip's background keeps its unpainted area from showing as a different
    // colour.
    this.ledActGP21.setBackground(new Color(70, 70, 70));
    
    // This GroupLayout holds only a gap of 0, 10 and Short.MAX_VALUE. It reports a 10 by 10
    // preferred size that may grow up to Short.MAX_VALUE. Every LED uses the same pattern.
    GroupLayout ledActGP21Layout = new GroupLayout(this.ledActGP21);
    this.ledActGP21.setLayout(ledActGP21Layout);
    ledActGP21Layout.setHorizontalGroup(ledActGP21Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
    		.addGap(0, 10, Short.MAX_VALUE ));
    
    ledActGP21Layout.setVerticalGroup(ledActGP21Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 10, Short.MAX_VALUE));
    
    this.jPanel17.add(this.ledActGP21);
    
    this.jPanel16.add(this.jPanel17);
    
    // The LK half prefers only 25 by 24, but the taller ACT half still decides the strip height,
    // since GridLayout takes the largest preferred height.
    this.jPanel18.setBackground(new Color(70, 70, 70));
    this.jPanel18.setPreferredSize(new Dimension(25, 24));
    
    this.jLabel7.setForeground(new Color(255, 255, 255));
    this.jLabel7.setText("LK");
    this.jPanel18.add(this.jLabel7);
    
    this.ledLKGP21.setBackground(new Color(70, 70, 70));
    
    GroupLayout ledLKGP21Layout = new GroupLayout(this.ledLKGP21);
    this.ledLKGP21.setLayout(ledLKGP21Layout);
    ledLKGP21Layout.setHorizontalGroup(ledLKGP21Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 10, Short.MAX_VALUE));
    
    ledLKGP21Layout.setVerticalGroup(ledLKGP21Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 10, Short.MAX_VALUE));
    
    this.jPanel18.add(this.ledLKGP21);
    
    this.jPanel16.add(this.jPanel18);
    
    this.jPanel12.add(this.jPanel16, "North");
    
    // The FlowLayout has zero gaps, so the SFP is pinned to the top of the centre area and centred
    // horizontally at its preferred size. It is not stretched to fill the cell.
    this.jPanel19.setBackground(new Color(70, 70, 70));
    this.jPanel19.setMinimumSize(new Dimension(1, 1));
    this.jPanel19.setPreferredSize(new Dimension(55, 32));
    this.jPanel19.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
    
    // An explicit preferred size overrides the layout manager's own preferred size, so the SFP
    // reports 55 by 35 rather than the 45 by 25 its GroupLayout describes. The GroupLayout's zero
    // minimums still apply.
    this.sfpGP21.setPreferredSize(new Dimension(55, 35));
    
    // The GroupLayout holds only gaps and no components. It leaves the SFP component free to paint
    // its whole area and gives it a minimum size of 0 by 0.
    GroupLayout sfpGP21Layout = new GroupLayout(this.sfpGP21);
    this.sfpGP21.setLayout(sfpGP21Layout);
    sfpGP21Layout.setHorizontalGroup(sfpGP21Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 45, Short.MAX_VALUE));
    
    sfpGP21Layout.setVerticalGroup(sfpGP21Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 25, Short.MAX_VALUE));
    
    this.jPanel19.add(this.sfpGP21);
    
    this.jPanel12.add(this.jPanel19, "Center");
    
    // Default FlowLayout with 5-pixel gaps. Its height is 5 + 14 + 5 = 24 around the 14-pixel
    // label, the figure used in the cell height sum.
    this.jPanel22.setBackground(new Color(70, 70, 70));
    
    // Port label style used by every label: opaque, so the (204, 51, 0) background is painted;
    // white text; horizontal alignment SwingConstants.CENTER; and 55 px wide to fill
    // one cell.
    this.jLabel12.setBackground(new Color(204, 51, 0));
    this.jLabel12.setForeground(Color.white);
    this.jLabel12.setHorizontalAlignment(SwingConstants.CENTER);
    this.jLabel12.setText("GP2/1");
    this.jLabel12.setOpaque(true);
    this.jLabel12.setPreferredSize(new Dimension(55, 14));
    this.jPanel22.add(this.jLabel12);
    
    this.jPanel12.add(this.jPanel22, "South");
    
    // Added first, so in the GridLayout this cell is the leftmost, GP2/1. The next three adds put
    // GP2/2, GP2/3 and GP2/4 to its right.
    this.pnGPONDevice1.add(this.jPanel12);
    
    // Second GP2 cell. It repeats the first cell's structure exactly, with new components and the
    // label GP2/2.
    this.jPanel23.setMinimumSize(new Dimension(40, 60));
    this.jPanel23.setPreferredSize(new Dimension(55, 60));
    this.jPanel23.setLayout(new BorderLayout());
    

    this.jPanel24.setBackground(new Color(70, 70, 70));
    this.jPanel24.setMinimumSize(new Dimension(20, 30));
    this.jPanel24.setLayout(new GridLayout(1, 0));
    

    this.jPanel27.setBackground(new Color(70, 70, 70));
    this.jPanel27.setMaximumSize(new Dimension(35, 45));
    this.jPanel27.setMinimumSize(new Dimension(1, 1));
    this.jPanel27.setPreferredSize(new Dimension(35, 45));
    
    this.jLabel13.setForeground(new Color(255, 255, 255));
    this.jLabel13.setText("ACT");
    this.jPanel27.add(this.jLabel13);
    
    this.ledActGP22.setBackground(new Color(70, 70, 70));
    
    GroupLayout ledActGP22Layout = new GroupLayout(this.ledActGP22);
    this.ledActGP22.setLayout(ledActGP22Layout);
    ledActGP22Layout.setHorizontalGroup(ledActGP22Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 10, Short.MAX_VALUE));
    
    ledActGP22Layout.setVerticalGroup(ledActGP22Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 10, Short.MAX_VALUE));
    
    this.jPanel27.add(this.ledActGP22);
    
    this.jPanel24.add(this.jPanel27);
    

    this.jPanel28.setBackground(new Color(70, 70, 70));
    this.jPanel28.setPreferredSize(new Dimension(25, 24));
    
    this.jLabel43.setForeground(new Color(255, 255, 255));
    this.jLabel43.setText("LK");
    this.jPanel28.add(this.jLabel43);
    
    this.ledLKGP22.setBackground(new Color(70, 70, 70));
    
    GroupLayout ledLKGP22Layout = new GroupLayout(this.ledLKGP22);
    this.ledLKGP22.setLayout(ledLKGP22Layout);
    ledLKGP22Layout.setHorizontalGroup(ledLKGP22Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 10, Short.MAX_VALUE));
    
    ledLKGP22Layout.setVerticalGroup(ledLKGP22Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 10, Short.MAX_VALUE));
    
    this.jPanel28.add(this.ledLKGP22);
    
    this.jPanel24.add(this.jPanel28);
    
    this.jPanel23.add(this.jPanel24, "North");
    
    this.jPanel29.setBackground(new Color(70, 70, 70));
    this.jPanel29.setMinimumSize(new Dimension(1, 1));
    this.jPanel29.setPreferredSize(new Dimension(55, 32));
    this.jPanel29.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
    
    this.sfpGP22.setPreferredSize(new Dimension(55, 35));
    
    GroupLayout sfpGP22Layout = new GroupLayout(this.sfpGP22);
    this.sfpGP22.setLayout(sfpGP22Layout);
    sfpGP22Layout.setHorizontalGroup(sfpGP22Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 45, Short.MAX_VALUE));
    
    sfpGP22Layout.setVerticalGroup(sfpGP22Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 25, Short.MAX_VALUE));
    
    this.jPanel29.add(this.sfpGP22);
    
    this.jPanel23.add(this.jPanel29, "Center");
    
    this.jPanel30.setBackground(new Color(70, 70, 70));
    
    this.jLabel45.setBackground(new Color(204, 51, 0));
    this.jLabel45.setForeground(Color.white);
    this.jLabel45.setHorizontalAlignment(SwingConstants.CENTER);
    this.jLabel45.setText("GP2/2");
    this.jLabel45.setOpaque(true);
    this.jLabel45.setPreferredSize(new Dimension(55, 14));
    this.jPanel30.add(this.jLabel45);
    
    this.jPanel23.add(this.jPanel30, "South");
    
    this.pnGPONDevice1.add(this.jPanel23);
    
    this.jPanel32.setMinimumSize(new Dimension(40, 60));
    this.jPanel32.setPreferredSize(new Dimension(55, 60));
    this.jPanel32.setLayout(new BorderLayout());
    

    this.jPanel73.setBackground(new Color(70, 70, 70));
    this.jPanel73.setMinimumSize(new Dimension(20, 30));
    this.jPanel73.setLayout(new GridLayout(1, 0));
    

    this.jPanel74.setBackground(new Color(70, 70, 70));
    this.jPanel74.setMaximumSize(new Dimension(35, 45));
    this.jPanel74.setMinimumSize(new Dimension(1, 1));
    this.jPanel74.setPreferredSize(new Dimension(35, 45));
    
    this.jLabel46.setForeground(new Color(255, 255, 255));
    this.jLabel46.setText("ACT");
    this.jPanel74.add(this.jLabel46);
    
    this.ledActGP23.setBackground(new Color(70, 70, 70));
    
    GroupLayout ledActGP23Layout = new GroupLayout(this.ledActGP23);
    this.ledActGP23.setLayout(ledActGP23Layout);
    ledActGP23Layout.setHorizontalGroup(ledActGP23Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 10, Short.MAX_VALUE));
    
    ledActGP23Layout.setVerticalGroup(ledActGP23Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 10, Short.MAX_VALUE));
    
    this.jPanel74.add(this.ledActGP23);
    
    this.jPanel73.add(this.jPanel74);
    

    this.jPanel81.setBackground(new Color(70, 70, 70));
    this.jPanel81.setPreferredSize(new Dimension(25, 24));
    
    this.jLabel48.setForeground(new Color(255, 255, 255));
    this.jLabel48.setText("LK");
    this.jPanel81.add(this.jLabel48);
    
    this.ledLKGP23.setBackground(new Color(70, 70, 70));
    
    GroupLayout ledLKGP23Layout = new GroupLayout(this.ledLKGP23);
    this.ledLKGP23.setLayout(ledLKGP23Layout);
    ledLKGP23Layout.setHorizontalGroup(ledLKGP23Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 10, Short.MAX_VALUE));
    
    ledLKGP23Layout.setVerticalGroup(ledLKGP23Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 10, Short.MAX_VALUE));
    
    this.jPanel81.add(this.ledLKGP23);
    
    this.jPanel73.add(this.jPanel81);
    
    this.jPanel32.add(this.jPanel73, "North");
    
    this.jPanel93.setBackground(new Color(70, 70, 70));
    this.jPanel93.setMinimumSize(new Dimension(1, 1));
    this.jPanel93.setPreferredSize(new Dimension(55, 32));
    this.jPanel93.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
    
    this.sfpGP23.setPreferredSize(new Dimension(55, 35));
    
    GroupLayout sfpGP23Layout = new GroupLayout(this.sfpGP23);
    this.sfpGP23.setLayout(sfpGP23Layout);
    sfpGP23Layout.setHorizontalGroup(sfpGP23Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 45, Short.MAX_VALUE));
    
    sfpGP23Layout.setVerticalGroup(sfpGP23Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 25, Short.MAX_VALUE));
    
    this.jPanel93.add(this.sfpGP23);
    
    this.jPanel32.add(this.jPanel93, "Center");
    
    // The 39 by 26 minimum has no effect on the layout here, because BorderLayout sizes the South
    // part from its preferred height, 24.
    this.jPanel98.setBackground(new Color(70, 70, 70));
    this.jPanel98.setMinimumSize(new Dimension(39, 26));
    
    this.jLabel49.setBackground(new Color(204, 51, 0));
    this.jLabel49.setForeground(Color.white);
    this.jLabel49.setHorizontalAlignment(SwingConstants.CENTER);
    this.jLabel49.setText("GP2/3");
    this.jLabel49.setOpaque(true);
    this.jLabel49.setPreferredSize(new Dimension(55, 14));
    this.jPanel98.add(this.jLabel49);
    
    this.jPanel32.add(this.jPanel98, "South");
    
    this.pnGPONDevice1.add(this.jPanel32);
    
    this.jPanel115.setMinimumSize(new Dimension(40, 60));
    this.jPanel115.setPreferredSize(new Dimension(55, 60));
    this.jPanel115.setLayout(new BorderLayout());
    

    this.jPanel117.setBackground(new Color(70, 70, 70));
    this.jPanel117.setMinimumSize(new Dimension(20, 30));
    this.jPanel117.setLayout(new GridLayout(1, 0));
    

    this.jPanel118.setBackground(new Color(70, 70, 70));
    this.jPanel118.setMaximumSize(new Dimension(35, 45));
    this.jPanel118.setMinimumSize(new Dimension(1, 1));
    this.jPanel118.setPreferredSize(new Dimension(35, 45));
    
    this.jLabel90.setForeground(new Color(255, 255, 255));
    this.jLabel90.setText("ACT");
    this.jPanel118.add(this.jLabel90);
    
    this.ledActGP24.setBackground(new Color(70, 70, 70));
    
    GroupLayout ledActGP24Layout = new GroupLayout(this.ledActGP24);
    this.ledActGP24.setLayout(ledActGP24Layout);
    ledActGP24Layout.setHorizontalGroup(ledActGP24Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 10, Short.MAX_VALUE));
    
    ledActGP24Layout.setVerticalGroup(ledActGP24Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 10, Short.MAX_VALUE));
    
    this.jPanel118.add(this.ledActGP24);
    
    this.jPanel117.add(this.jPanel118);
    

    this.jPanel119.setBackground(new Color(70, 70, 70));
    this.jPanel119.setPreferredSize(new Dimension(25, 24));
    
    this.jLabel94.setForeground(new Color(255, 255, 255));
    this.jLabel94.setText("LK");
    this.jPanel119.add(this.jLabel94);
    
    this.ledLKGP24.setBackground(new Color(70, 70, 70));
    
    GroupLayout ledLKGP24Layout = new GroupLayout(this.ledLKGP24);
    this.ledLKGP24.setLayout(ledLKGP24Layout);
    ledLKGP24Layout.setHorizontalGroup(ledLKGP24Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 10, Short.MAX_VALUE));
    
    ledLKGP24Layout.setVerticalGroup(ledLKGP24Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 10, Short.MAX_VALUE));
    
    this.jPanel119.add(this.ledLKGP24);
    
    this.jPanel117.add(this.jPanel119);
    
    this.jPanel115.add(this.jPanel117, "North");
    
    this.jPanel120.setBackground(new Color(70, 70, 70));
    this.jPanel120.setMinimumSize(new Dimension(1, 1));
    this.jPanel120.setPreferredSize(new Dimension(55, 32));
    this.jPanel120.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
    
    this.sfpGP24.setPreferredSize(new Dimension(55, 35));
    
    GroupLayout sfpGP24Layout = new GroupLayout(this.sfpGP24);
    this.sfpGP24.setLayout(sfpGP24Layout);
    sfpGP24Layout.setHorizontalGroup(sfpGP24Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 45, Short.MAX_VALUE));
    
    sfpGP24Layout.setVerticalGroup(sfpGP24Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 25, Short.MAX_VALUE));
    
    this.jPanel120.add(this.sfpGP24);
    
    this.jPanel115.add(this.jPanel120, "Center");
    
    this.jPanel121.setBackground(new Color(70, 70, 70));
    // A FlowLayout with zero horizontal and 5-pixel vertical gaps gives the same 24-pixel height
    // as the default FlowLayout used in the first two cells.
    this.jPanel121.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 5));
    
    this.jLabel103.setBackground(new Color(204, 51, 0));
    this.jLabel103.setForeground(Color.white);
    this.jLabel103.setHorizontalAlignment(SwingConstants.CENTER);
    this.jLabel103.setText("GP2/4");
    this.jLabel103.setOpaque(true);
    this.jLabel103.setPreferredSize(new Dimension(55, 14));
    this.jPanel121.add(this.jLabel103);
    
    this.jPanel115.add(this.jPanel121, "South");
    
    this.pnGPONDevice1.add(this.jPanel115);
    
    // A fresh GridBagConstraints is made for each add. Reusing the previous object would carry
    // over gridwidth 8 from pnHead and stretch this group across eight columns.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    this.pn1.add(this.pnGPONDevice1, gridBagConstraints);
    
    // Separator column 1: an empty gray area whose only content is a blank orange bar at the
    // bottom, in line with the port labels.
    this.pnSeparator1.setBackground(new Color(70, 70, 70));
    this.pnSeparator1.setMinimumSize(new Dimension(26, 105));
    this.pnSeparator1.setPreferredSize(new Dimension(23, 105));
    this.pnSeparator1.setLayout(new BorderLayout());
    

    this.jPanel104.setBackground(new Color(70, 70, 70));
    
    this.jLabel98.setBackground(new Color(204, 51, 0));
    this.jLabel98.setForeground(Color.white);
    this.jLabel98.setHorizontalAlignment(SwingConstants.CENTER);
    this.jLabel98.setOpaque(true);
    // The bar is 55 pixels wide, inside a separator about 23 wide. FlowLayout keeps the label at
    // its preferred width and centres it, and Swing clips painting to the parent's bounds, so the
    // visible bar spans the separator's full width.
    this.jLabel98.setPreferredSize(new Dimension(55, 14));
    this.jPanel104.add(this.jLabel98);
    
    this.pnSeparator1.add(this.jPanel104, "South");
    
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    this.pn1.add(this.pnSeparator1, gridBagConstraints);
    
    // Second group of four GP cells, laid out like the first: 52 pixels per cell. From left to
    // right they are GP1/1 to GP1/4.
    this.pnGPONDevice2.setBackground(new Color(70, 70, 70));
    this.pnGPONDevice2.setMinimumSize(new Dimension(208, 105));
    this.pnGPONDevice2.setPreferredSize(new Dimension(208, 105));
    this.pnGPONDevice2.setLayout(new GridLayout(1, 0));
    

    this.jPanel36.setMinimumSize(new Dimension(40, 60));
    this.jPanel36.setPreferredSize(new Dimension(55, 60));
    this.jPanel36.setLayout(new BorderLayout());
    

    this.jPanel40.setBackground(new Color(70, 70, 70));
    this.jPanel40.setMinimumSize(new Dimension(20, 30));
    this.jPanel40.setLayout(new GridLayout(1, 0));
    

    this.jPanel42.setBackground(new Color(70, 70, 70));
    this.jPanel42.setMaximumSize(new Dimension(35, 45));
    this.jPanel42.setMinimumSize(new Dimension(1, 1));
    this.jPanel42.setPreferredSize(new Dimension(35, 45));
    
    this.jLabel51.setForeground(new Color(255, 255, 255));
    this.jLabel51.setText("ACT");
    this.jPanel42.add(this.jLabel51);
    
    this.ledActGP11.setBackground(new Color(70, 70, 70));
    
    GroupLayout ledActGP11Layout = new GroupLayout(this.ledActGP11);
    this.ledActGP11.setLayout(ledActGP11Layout);
    ledActGP11Layout.setHorizontalGroup(ledActGP11Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 10, Short.MAX_VALUE));
    
    ledActGP11Layout.setVerticalGroup(ledActGP11Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 10, Short.MAX_VALUE));
    
    this.jPanel42.add(this.ledActGP11);
    
    this.jPanel40.add(this.jPanel42);
    

    this.jPanel43.setBackground(new Color(70, 70, 70));
    this.jPanel43.setPreferredSize(new Dimension(25, 24));
    
    this.jLabel52.setForeground(new Color(255, 255, 255));
    this.jLabel52.setText("LK");
    this.jPanel43.add(this.jLabel52);
    
    this.ledLKGP11.setBackground(new Color(70, 70, 70));
    
    GroupLayout ledLKGP11Layout = new GroupLayout(this.ledLKGP11);
    this.ledLKGP11.setLayout(ledLKGP11Layout);
    ledLKGP11Layout.setHorizontalGroup(ledLKGP11Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 10, Short.MAX_VALUE));
    
    ledLKGP11Layout.setVerticalGroup(ledLKGP11Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 10, Short.MAX_VALUE));
    
    this.jPanel43.add(this.ledLKGP11);
    
    this.jPanel40.add(this.jPanel43);
    
    // "First" is BorderLayout.PAGE_START, which is the top for horizontal text orientation, so it
    // matches "North" in the GP2 cells. Likewise "Last" is PAGE_END, the bottom.
    this.jPanel36.add(this.jPanel40, "First");
    
    // As the Center part, this panel is stretched to whatever the top and bottom parts leave.
    // BorderLayout ignores its fixed minimum, preferred and maximum of 55 by 32 when laying it
    // out.
    this.jPanel44.setBackground(new Color(70, 70, 70));
    this.jPanel44.setMaximumSize(new Dimension(55, 32));
    this.jPanel44.setMinimumSize(new Dimension(55, 32));
    this.jPanel44.setPreferredSize(new Dimension(55, 32));
    this.jPanel44.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
    
    this.sfpGP11.setPreferredSize(new Dimension(55, 35));
    
    GroupLayout sfpGP11Layout = new GroupLayout(this.sfpGP11);
    this.sfpGP11.setLayout(sfpGP11Layout);
    sfpGP11Layout.setHorizontalGroup(sfpGP11Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 45, Short.MAX_VALUE));
    
    sfpGP11Layout.setVerticalGroup(sfpGP11Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 25, Short.MAX_VALUE));
    
    this.jPanel44.add(this.sfpGP11);
    
    this.jPanel36.add(this.jPanel44, "Center");
    
    this.jPanel45.setBackground(new Color(70, 70, 70));
    this.jPanel45.setMinimumSize(new Dimension(39, 30));
    
    this.jLabel55.setBackground(new Color(204, 51, 0));
    this.jLabel55.setForeground(Color.white);
    this.jLabel55.setHorizontalAlignment(SwingConstants.CENTER);
    this.jLabel55.setText("GP1/1");
    this.jLabel55.setOpaque(true);
    this.jLabel55.setPreferredSize(new Dimension(55, 14));
    this.jPanel45.add(this.jLabel55);
    
    this.jPanel36.add(this.jPanel45, "Last");
    
    this.pnGPONDevice2.add(this.jPanel36);
    
    this.jPanel46.setMinimumSize(new Dimension(40, 60));
    this.jPanel46.setPreferredSize(new Dimension(55, 60));
    this.jPanel46.setLayout(new BorderLayout());
    

    this.jPanel47.setBackground(new Color(70, 70, 70));
    this.jPanel47.setMinimumSize(new Dimension(20, 30));
    this.jPanel47.setLayout(new GridLayout(1, 0));
    

    this.jPanel48.setBackground(new Color(70, 70, 70));
    this.jPanel48.setMaximumSize(new Dimension(35, 45));
    this.jPanel48.setMinimumSize(new Dimension(1, 1));
    this.jPanel48.setPreferredSize(new Dimension(35, 45));
    
    this.jLabel58.setForeground(new Color(255, 255, 255));
    this.jLabel58.setText("ACT");
    this.jPanel48.add(this.jLabel58);
    
    this.ledActGP12.setBackground(new Color(70, 70, 70));
    
    GroupLayout ledActGP12Layout = new GroupLayout(this.ledActGP12);
    this.ledActGP12.setLayout(ledActGP12Layout);
    ledActGP12Layout.setHorizontalGroup(ledActGP12Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 10, Short.MAX_VALUE));
    
    ledActGP12Layout.setVerticalGroup(ledActGP12Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 10, Short.MAX_VALUE));
    
    this.jPanel48.add(this.ledActGP12);
    
    this.jPanel47.add(this.jPanel48);
    

    this.jPanel49.setBackground(new Color(70, 70, 70));
    this.jPanel49.setPreferredSize(new Dimension(25, 24));
    
    this.jLabel60.setForeground(new Color(255, 255, 255));
    this.jLabel60.setText("LK");
    this.jPanel49.add(this.jLabel60);
    
    this.ledLKGP12.setBackground(new Color(70, 70, 70));
    
    GroupLayout ledLKGP12Layout = new GroupLayout(this.ledLKGP12);
    this.ledLKGP12.setLayout(ledLKGP12Layout);
    ledLKGP12Layout.setHorizontalGroup(ledLKGP12Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 10, Short.MAX_VALUE));
    
    ledLKGP12Layout.setVerticalGroup(ledLKGP12Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 10, Short.MAX_VALUE));
    
    this.jPanel49.add(this.ledLKGP12);
    
    this.jPanel47.add(this.jPanel49);
    
    this.jPanel46.add(this.jPanel47, "North");
    
    this.jPanel50.setBackground(new Color(70, 70, 70));
    this.jPanel50.setMaximumSize(new Dimension(55, 32));
    this.jPanel50.setMinimumSize(new Dimension(55, 32));
    this.jPanel50.setPreferredSize(new Dimension(55, 32));
    this.jPanel50.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
    
    this.sfpGP12.setPreferredSize(new Dimension(55, 35));
    
    GroupLayout sfpGP12Layout = new GroupLayout(this.sfpGP12);
    this.sfpGP12.setLayout(sfpGP12Layout);
    sfpGP12Layout.setHorizontalGroup(sfpGP12Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 45, Short.MAX_VALUE));
    
    sfpGP12Layout.setVerticalGroup(sfpGP12Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 25, Short.MAX_VALUE));
    
    this.jPanel50.add(this.sfpGP12);
    
    this.jPanel46.add(this.jPanel50, "Center");
    
    this.jPanel53.setBackground(new Color(70, 70, 70));
    this.jPanel53.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 5));
    
    this.jLabel61.setBackground(new Color(204, 51, 0));
    this.jLabel61.setForeground(Color.white);
    this.jLabel61.setHorizontalAlignment(SwingConstants.CENTER);
    this.jLabel61.setText("GP1/2");
    this.jLabel61.setOpaque(true);
    this.jLabel61.setPreferredSize(new Dimension(55, 14));
    this.jPanel53.add(this.jLabel61);
    
    this.jPanel46.add(this.jPanel53, "South");
    
    this.pnGPONDevice2.add(this.jPanel46);
    
    this.jPanel54.setMinimumSize(new Dimension(40, 60));
    this.jPanel54.setPreferredSize(new Dimension(55, 60));
    this.jPanel54.setLayout(new BorderLayout());
    

    this.jPanel55.setBackground(new Color(70, 70, 70));
    this.jPanel55.setMinimumSize(new Dimension(20, 30));
    this.jPanel55.setLayout(new GridLayout(1, 0));
    

    this.jPanel62.setBackground(new Color(70, 70, 70));
    this.jPanel62.setMaximumSize(new Dimension(35, 45));
    this.jPanel62.setMinimumSize(new Dimension(1, 1));
    this.jPanel62.setPreferredSize(new Dimension(35, 45));
    
    this.jLabel68.setForeground(new Color(255, 255, 255));
    this.jLabel68.setText("ACT");
    this.jPanel62.add(this.jLabel68);
    
    this.ledActGP13.setBackground(new Color(70, 70, 70));
    
    GroupLayout ledActGP13Layout = new GroupLayout(this.ledActGP13);
    this.ledActGP13.setLayout(ledActGP13Layout);
    ledActGP13Layout.setHorizontalGroup(ledActGP13Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 10, Short.MAX_VALUE));
    
    ledActGP13Layout.setVerticalGroup(ledActGP13Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 10, Short.MAX_VALUE));
    
    this.jPanel62.add(this.ledActGP13);
    
    this.jPanel55.add(this.jPanel62);
    

    this.jPanel63.setBackground(new Color(70, 70, 70));
    this.jPanel63.setPreferredSize(new Dimension(25, 24));
    
    this.jLabel69.setForeground(new Color(255, 255, 255));
    this.jLabel69.setText("LK");
    this.jPanel63.add(this.jLabel69);
    
    this.ledLKGP13.setBackground(new Color(70, 70, 70));
    
    GroupLayout ledLKGP13Layout = new GroupLayout(this.ledLKGP13);
    this.ledLKGP13.setLayout(ledLKGP13Layout);
    ledLKGP13Layout.setHorizontalGroup(ledLKGP13Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 10, Short.MAX_VALUE));
    
    ledLKGP13Layout.setVerticalGroup(ledLKGP13Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 10, Short.MAX_VALUE));
    
    this.jPanel63.add(this.ledLKGP13);
    
    this.jPanel55.add(this.jPanel63);
    
    this.jPanel54.add(this.jPanel55, "First");
    
    // The 51 by 60 preferred size does not decide this panel's height either. The enclosing cell
    // has its own fixed preferred size and gives the Center part the leftover 36 pixels.
    this.jPanel64.setBackground(new Color(70, 70, 70));
    this.jPanel64.setMinimumSize(new Dimension(1, 1));
    this.jPanel64.setPreferredSize(new Dimension(51, 60));
    this.jPanel64.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
    
    this.sfpGP13.setPreferredSize(new Dimension(55, 35));
    
    GroupLayout sfpGP13Layout = new GroupLayout(this.sfpGP13);
    this.sfpGP13.setLayout(sfpGP13Layout);
    sfpGP13Layout.setHorizontalGroup(sfpGP13Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 45, Short.MAX_VALUE));
    
    sfpGP13Layout.setVerticalGroup(sfpGP13Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 25, Short.MAX_VALUE));
    
    this.jPanel64.add(this.sfpGP13);
    
    this.jPanel54.add(this.jPanel64, "Center");
    
    this.jPanel65.setBackground(new Color(70, 70, 70));
    this.jPanel65.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 5));
    
    this.jLabel70.setBackground(new Color(204, 51, 0));
    this.jLabel70.setForeground(Color.white);
    this.jLabel70.setHorizontalAlignment(SwingConstants.CENTER);
    this.jLabel70.setText("GP1/3");
    this.jLabel70.setOpaque(true);
    this.jLabel70.setPreferredSize(new Dimension(55, 14));
    this.jPanel65.add(this.jLabel70);
    
    this.jPanel54.add(this.jPanel65, "Last");
    
    this.pnGPONDevice2.add(this.jPanel54);
    
    this.jPanel66.setMinimumSize(new Dimension(40, 60));
    this.jPanel66.setPreferredSize(new Dimension(55, 60));
    this.jPanel66.setLayout(new BorderLayout());
    

    this.jPanel67.setBackground(new Color(70, 70, 70));
    this.jPanel67.setMinimumSize(new Dimension(20, 30));
    this.jPanel67.setLayout(new GridLayout(1, 0));
    

    this.jPanel68.setBackground(new Color(70, 70, 70));
    this.jPanel68.setMaximumSize(new Dimension(35, 45));
    this.jPanel68.setMinimumSize(new Dimension(1, 1));
    this.jPanel68.setPreferredSize(new Dimension(35, 45));
    
    this.jLabel71.setForeground(new Color(255, 255, 255));
    this.jLabel71.setText("ACT");
    this.jPanel68.add(this.jLabel71);
    
    this.ledActGP14.setBackground(new Color(70, 70, 70));
    
    GroupLayout ledActGP14Layout = new GroupLayout(this.ledActGP14);
    this.ledActGP14.setLayout(ledActGP14Layout);
    ledActGP14Layout.setHorizontalGroup(ledActGP14Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 10, Short.MAX_VALUE));
    
    ledActGP14Layout.setVerticalGroup(ledActGP14Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 10, Short.MAX_VALUE));
    
    this.jPanel68.add(this.ledActGP14);
    
    this.jPanel67.add(this.jPanel68);
    

    this.jPanel69.setBackground(new Color(70, 70, 70));
    this.jPanel69.setPreferredSize(new Dimension(25, 24));
    
    this.jLabel72.setForeground(new Color(255, 255, 255));
    this.jLabel72.setText("LK");
    this.jPanel69.add(this.jLabel72);
    
    this.ledLKGP14.setBackground(new Color(70, 70, 70));
    
    GroupLayout ledLKGP14Layout = new GroupLayout(this.ledLKGP14);
    this.ledLKGP14.setLayout(ledLKGP14Layout);
    ledLKGP14Layout.setHorizontalGroup(ledLKGP14Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 10, Short.MAX_VALUE));
    
    ledLKGP14Layout.setVerticalGroup(ledLKGP14Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 10, Short.MAX_VALUE));
    
    this.jPanel69.add(this.ledLKGP14);
    
    this.jPanel67.add(this.jPanel69);
    
    this.jPanel66.add(this.jPanel67, "First");
    
    this.jPanel70.setBackground(new Color(70, 70, 70));
    this.jPanel70.setMinimumSize(new Dimension(1, 1));
    this.jPanel70.setPreferredSize(new Dimension(55, 32));
    this.jPanel70.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
    
    this.sfpGP14.setPreferredSize(new Dimension(55, 35));
    
    GroupLayout sfpGP14Layout = new GroupLayout(this.sfpGP14);
    this.sfpGP14.setLayout(sfpGP14Layout);
    sfpGP14Layout.setHorizontalGroup(sfpGP14Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 45, Short.MAX_VALUE));
    
    sfpGP14Layout.setVerticalGroup(sfpGP14Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 25, Short.MAX_VALUE));
    
    this.jPanel70.add(this.sfpGP14);
    
    this.jPanel66.add(this.jPanel70, "Center");
    
    this.jPanel71.setBackground(new Color(70, 70, 70));
    this.jPanel71.setMinimumSize(new Dimension(65, 24));
    // Zero horizontal and 5-pixel vertical gaps give a height of 5 + 14 + 5 = 24, equal to the
    // 24-pixel minimum set on the line above.
    this.jPanel71.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 5));
    
    this.jLabel73.setBackground(new Color(204, 51, 0));
    this.jLabel73.setForeground(Color.white);
    this.jLabel73.setHorizontalAlignment(SwingConstants.CENTER);
    this.jLabel73.setText("GP1/4");
    this.jLabel73.setOpaque(true);
    this.jLabel73.setPreferredSize(new Dimension(55, 14));
    this.jPanel71.add(this.jLabel73);
    
    this.jPanel66.add(this.jPanel71, "Last");
    
    this.pnGPONDevice2.add(this.jPanel66);
    
    // Column 2, right of the first separator; each row-1 block takes the next gridx.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    this.pn1.add(this.pnGPONDevice2, gridBagConstraints);
    
    // Separator column 3 is 30 wide and, like the others, shows only a blank orange bar at its
    // bottom.
    this.pnSeparator2.setBackground(new Color(70, 70, 70));
    this.pnSeparator2.setMinimumSize(new Dimension(30, 105));
    this.pnSeparator2.setPreferredSize(new Dimension(30, 105));
    this.pnSeparator2.setLayout(new BorderLayout());
    

    this.jPanel140.setBackground(new Color(70, 70, 70));
    
    this.jLabel111.setBackground(new Color(204, 51, 0));
    this.jLabel111.setForeground(Color.white);
    this.jLabel111.setHorizontalAlignment(SwingConstants.CENTER);
    this.jLabel111.setOpaque(true);
    this.jLabel111.setPreferredSize(new Dimension(55, 14));
    this.jPanel140.add(this.jLabel111);
    
    this.pnSeparator2.add(this.jPanel140, "South");
    
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    this.pn1.add(this.pnSeparator2, gridBagConstraints);
    
    // The model-title block. The bottom part, pnXFP2, takes its preferred 61 pixels of the
    // 105-pixel row, so the title labels in the centre get 105 - 61 = 44.
    this.pnNo10G.setBackground(new Color(70, 70, 70));
    this.pnNo10G.setMinimumSize(new Dimension(154, 105));
    this.pnNo10G.setPreferredSize(new Dimension(154, 61));
    this.pnNo10G.setLayout(new BorderLayout());
    

    this.pnXFP2.setBackground(new Color(70, 70, 70));
    this.pnXFP2.setMaximumSize(new Dimension(184, 61));
    this.pnXFP2.setMinimumSize(new Dimension(146, 61));
    this.pnXFP2.setPreferredSize(new Dimension(146, 61));
    // Zero-gap FlowLayout holding three children of 63, 28 and 63 pixels. Together they are 63 +
    // 28 + 63 = 154, exactly the width of the 154-pixel column, so they stay on one row. Any extra
    // width would push the last child onto a second row.
    this.pnXFP2.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
    

    this.jPanel141.setBackground(new Color(70, 70, 70));
    this.jPanel141.setMinimumSize(new Dimension(14, 61));
    this.jPanel141.setPreferredSize(new Dimension(63, 60));
    // With zero gaps and a width of 63, the 63-pixel jPanel142 fills the first row. The 92-pixel
    // jPanel143 does not fit beside it, so FlowLayout wraps it onto a second row below.
    this.jPanel141.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
    

    this.jPanel142.setBackground(new Color(70, 70, 70));
    // An empty gray 63 by 37 block. Its GroupLayout gaps only give it a preferred size, which the
    // explicit preferred size sets to the same values.
    this.jPanel142.setPreferredSize(new Dimension(63, 37));
    
    GroupLayout jPanel142Layout = new GroupLayout(this.jPanel142);
    this.jPanel142.setLayout(jPanel142Layout);
    jPanel142Layout.setHorizontalGroup(jPanel142Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 63, Short.MAX_VALUE));
    
    jPanel142Layout.setVerticalGroup(jPanel142Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 37, Short.MAX_VALUE));
    
    this.jPanel141.add(this.jPanel142);
    

    this.jPanel143.setBackground(new Color(70, 70, 70));
    this.jPanel143.setPreferredSize(new Dimension(92, 24));
    
    this.jLabel117.setBackground(new Color(204, 51, 0));
    this.jLabel117.setForeground(Color.white);
    this.jLabel117.setHorizontalAlignment(SwingConstants.CENTER);
    this.jLabel117.setOpaque(true);
    // Another blank orange bar, 63 wide here to match the blocks in this area, centred by
    // jPanel143's default FlowLayout.
    this.jLabel117.setPreferredSize(new Dimension(63, 14));
    this.jPanel143.add(this.jLabel117);
    
    this.jPanel141.add(this.jPanel143);
    
    this.pnXFP2.add(this.jPanel141);
    
    this.jPanel144.setMaximumSize(new Dimension(0, 0));
    this.jPanel144.setMinimumSize(new Dimension(20, 0));
    this.jPanel144.setPreferredSize(new Dimension(28, 60));
    this.jPanel144.setLayout(new FlowLayout(FlowLayout.CENTER, 15, 0));
    

    this.jPanel148.setBackground(new Color(70, 70, 70));
    this.jPanel148.setMinimumSize(new Dimension(35, 32));
    this.jPanel148.setPreferredSize(new Dimension(35, 35));
    // An empty gray block. Its FlowLayout has no children to arrange, so only its 35 by 35
    // preferred size matters.
    this.jPanel148.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 2));
    
    this.jPanel144.add(this.jPanel148);
    

    this.jPanel149.setBackground(new Color(70, 70, 70));
    this.jPanel149.setPreferredSize(new Dimension(92, 29));
    
    // Blank orange bar placed by jPanel149's GroupLayout below rather than by a FlowLayout.
    this.jLabel120.setBackground(new Color(204, 51, 0));
    this.jLabel120.setForeground(Color.white);
    this.jLabel120.setHorizontalAlignment(SwingConstants.CENTER);
    this.jLabel120.setOpaque(true);
    this.jLabel120.setPreferredSize(new Dimension(63, 14));
    
    GroupLayout jPanel149Layout = new GroupLayout(this.jPanel149);
    this.jPanel149.setLayout(jPanel149Layout);
    // Horizontally, stretchable gaps of 14 and 15 around the 63 px label add up to 92, the panel
    // width. Vertically, 7 + 14 + 8 = 29, the panel height. The arguments
    // PREFERRED_SIZE, DEFAULT_SIZE and PREFERRED_SIZE keep the label at its preferred size.
    jPanel149Layout.setHorizontalGroup(jPanel149Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 92, Short.MAX_VALUE)
      .addGroup(jPanel149Layout.createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGroup(jPanel149Layout.createSequentialGroup()
      .addGap(0, 14, Short.MAX_VALUE)
      .addComponent(this.jLabel120, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
      .addGap(0, 15, Short.MAX_VALUE))));
    

    jPanel149Layout.setVerticalGroup(jPanel149Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 29, Short.MAX_VALUE)
      .addGroup(jPanel149Layout.createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGroup(jPanel149Layout.createSequentialGroup()
      .addGap(0, 7, Short.MAX_VALUE)
      .addComponent(this.jLabel120, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
      .addGap(0, 8, Short.MAX_VALUE))));
    

    this.jPanel144.add(this.jPanel149);
    
    this.pnXFP2.add(this.jPanel144);
    

    this.jPanel150.setPreferredSize(new Dimension(63, 60));
    this.jPanel150.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
    

    this.jPanel151.setBackground(new Color(70, 70, 70));
    this.jPanel151.setPreferredSize(new Dimension(63, 35));
    
    // The gray block for jPanel150. It is 63 by 35, two pixels shorter than its counterpart
    // jPanel142.
    GroupLayout jPanel151Layout = new GroupLayout(this.jPanel151);
    this.jPanel151.setLayout(jPanel151Layout);
    jPanel151Layout.setHorizontalGroup(jPanel151Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 63, Short.MAX_VALUE));
    
    jPanel151Layout.setVerticalGroup(jPanel151Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 35, Short.MAX_VALUE));
    
    this.jPanel150.add(this.jPanel151);
    

    this.jPanel152.setBackground(new Color(70, 70, 70));
    this.jPanel152.setPreferredSize(new Dimension(92, 29));
    
    this.jLabel121.setBackground(new Color(204, 51, 0));
    this.jLabel121.setForeground(Color.white);
    this.jLabel121.setHorizontalAlignment(SwingConstants.CENTER);
    this.jLabel121.setOpaque(true);
    this.jLabel121.setPreferredSize(new Dimension(63, 14));
    
    GroupLayout jPanel152Layout = new GroupLayout(this.jPanel152);
    this.jPanel152.setLayout(jPanel152Layout);
    // Unlike jPanel149, this label is aligned to the trailing edge. A container gap of at least 14
    // stretches on its left and a fixed 15-pixel gap sits on its right, so extra width moves the
    // label away from the left edge while keeping it 15 pixels from the right.
    jPanel152Layout.setHorizontalGroup(jPanel152Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 92, Short.MAX_VALUE)
      .addGroup(jPanel152Layout.createParallelGroup(GroupLayout.Alignment.LEADING )
     .addGroup(GroupLayout.Alignment.TRAILING, 
      jPanel152Layout.createSequentialGroup()
      .addContainerGap(14, Short.MAX_VALUE)
      .addComponent(this.jLabel121, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, 
      GroupLayout.PREFERRED_SIZE)
      .addGap(15, 15, 15))));
    

    // Vertically the label is held a fixed 7 pixels from the top, and a stretchable container gap
    // below it takes any remaining height.
    jPanel152Layout.setVerticalGroup(jPanel152Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 32, Short.MAX_VALUE)
      .addGroup(jPanel152Layout.createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGroup(jPanel152Layout.createSequentialGroup()
      .addGap(7, 7, 7)
      .addComponent(this.jLabel121, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
      .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))));
    

    this.jPanel150.add(this.jPanel152);
    
    this.pnXFP2.add(this.jPanel150);
    
    this.pnNo10G.add(this.pnXFP2, "South");
    
    this.pnModelNiquel.setBackground(new Color(70, 70, 70));
    this.pnModelNiquel.setMaximumSize(new Dimension(35, 32767));
    this.pnModelNiquel.setPreferredSize(new Dimension(35, 35));
    // GridLayout(2, 0) with two labels gives one column of two equal rows. In the 44 pixels left
    // by pnNo10G, each title line gets 22.
    this.pnModelNiquel.setLayout(new GridLayout(2, 0));
    // If no font named Arial is installed, Java falls back to a default logical font, so the
    // title's exact look depends on the machine.
    this.labFiberlink1.setFont(new Font("Arial", Font.BOLD, 14));
    this.labFiberlink1.setForeground(new Color(255, 255, 255));
    this.labFiberlink1.setHorizontalAlignment(SwingConstants.CENTER);
    this.labFiberlink1.setText("FiberLink");
    this.pnModelNiquel.add(this.labFiberlink1);
    
    this.labModelo1.setFont(new Font("Arial", Font.BOLD, 14));
    this.labModelo1.setForeground(new Color(255, 255, 255));
    this.labModelo1.setHorizontalAlignment(SwingConstants.CENTER);
    this.labModelo1.setText("10008S Series II");
    this.pnModelNiquel.add(this.labModelo1);
    
    this.pnNo10G.add(this.pnModelNiquel, "Center");
    
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 4;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    // Column 4 has no other component, so pnNo10G's preferred width of 154 sets the column width.
    this.pn1.add(this.pnNo10G, gridBagConstraints);
    
    // Separator column 5, 20 wide, again holding only a bottom orange bar.
    this.pnSeparator3.setBackground(new Color(70, 70, 70));
    this.pnSeparator3.setMinimumSize(new Dimension(20, 105));
    this.pnSeparator3.setPreferredSize(new Dimension(20, 105));
    this.pnSeparator3.setLayout(new BorderLayout());
    

    this.jPanel138.setBackground(new Color(70, 70, 70));
    
    this.jLabel108.setBackground(new Color(204, 51, 0));
    this.jLabel108.setForeground(Color.white);
    this.jLabel108.setHorizontalAlignment(SwingConstants.CENTER);
    this.jLabel108.setOpaque(true);
    this.jLabel108.setPreferredSize(new Dimension(55, 14));
    this.jPanel138.add(this.jLabel108);
    
    this.pnSeparator3.add(this.jPanel138, "South");
    
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 5;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    this.pn1.add(this.pnSeparator3, gridBagConstraints);
    
    this.pnGE1.setBackground(new Color(70, 70, 70));
    this.pnGE1.setMinimumSize(new Dimension(108, 105));
    this.pnGE1.setPreferredSize(new Dimension(108, 105));
    // Two equal GridLayout cells of 108 / 2 = 54 pixels. The first added, GE1/1, is on the left
    // and GE1/0 on the right, the reverse of their index order (9 and 8).
    this.pnGE1.setLayout(new GridLayout(1, 0));
    

    this.jPanel154.setMinimumSize(new Dimension(40, 60));
    this.jPanel154.setPreferredSize(new Dimension(55, 60));
    this.jPanel154.setLayout(new BorderLayout());
    

    // This top strip holds two empty panels instead of LEDs. The 45-pixel preferred height of
    // jPanel156 makes it as tall as the GP cells' LED strips, so the SFPs and labels here line up
    // with the GP rows.
    this.jPanel155.setMinimumSize(new Dimension(20, 30));
    this.jPanel155.setLayout(new GridLayout(1, 0));
    

    this.jPanel156.setBackground(new Color(70, 70, 70));
    this.jPanel156.setMaximumSize(new Dimension(35, 45));
    this.jPanel156.setMinimumSize(new Dimension(1, 1));
    this.jPanel156.setPreferredSize(new Dimension(35, 45));
    this.jPanel155.add(this.jPanel156);
    

    this.jPanel157.setBackground(new Color(70, 70, 70));
    this.jPanel157.setPreferredSize(new Dimension(25, 24));
    this.jPanel155.add(this.jPanel157);
    
    this.jPanel154.add(this.jPanel155, "First");
    
    this.jPanel158.setBackground(new Color(70, 70, 70));
    this.jPanel158.setMaximumSize(new Dimension(55, 32));
    this.jPanel158.setMinimumSize(new Dimension(55, 32));
    this.jPanel158.setPreferredSize(new Dimension(55, 32));
    this.jPanel158.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
    
    // Same sizing as the GP SFPs: the explicit 55 by 35 preferred size overrides the 45 by 25 of
    // the gap-only GroupLayout.
    this.sfpGE11.setPreferredSize(new Dimension(55, 35));
    
    GroupLayout sfpGE11Layout = new GroupLayout(this.sfpGE11);
    this.sfpGE11.setLayout(sfpGE11Layout);
    sfpGE11Layout.setHorizontalGroup(sfpGE11Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 45, Short.MAX_VALUE));
    
    sfpGE11Layout.setVerticalGroup(sfpGE11Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 25, Short.MAX_VALUE));
    
    this.jPanel158.add(this.sfpGE11);
    
    this.jPanel154.add(this.jPanel158, "Center");
    
    this.jPanel159.setBackground(new Color(70, 70, 70));
    
    this.jLabel125.setBackground(new Color(204, 51, 0));
    this.jLabel125.setForeground(Color.white);
    this.jLabel125.setHorizontalAlignment(SwingConstants.CENTER);
    this.jLabel125.setText("GE1/1");
    this.jLabel125.setOpaque(true);
    this.jLabel125.setPreferredSize(new Dimension(55, 14));
    this.jPanel159.add(this.jLabel125);
    
    this.jPanel154.add(this.jPanel159, "Last");
    
    this.pnGE1.add(this.jPanel154);
    
    this.jPanel160.setMinimumSize(new Dimension(40, 60));
    this.jPanel160.setPreferredSize(new Dimension(55, 60));
    this.jPanel160.setLayout(new BorderLayout());
    

    this.jPanel161.setMinimumSize(new Dimension(20, 30));
    this.jPanel161.setLayout(new GridLayout(1, 0));
    

    this.jPanel162.setBackground(new Color(70, 70, 70));
    this.jPanel162.setMaximumSize(new Dimension(35, 45));
    this.jPanel162.setMinimumSize(new Dimension(1, 1));
    this.jPanel162.setPreferredSize(new Dimension(35, 45));
    this.jPanel161.add(this.jPanel162);
    

    this.jPanel163.setBackground(new Color(70, 70, 70));
    this.jPanel163.setPreferredSize(new Dimension(25, 24));
    this.jPanel161.add(this.jPanel163);
    
    this.jPanel160.add(this.jPanel161, "First");
    
    this.jPanel164.setBackground(new Color(70, 70, 70));
    this.jPanel164.setMaximumSize(new Dimension(55, 32));
    this.jPanel164.setMinimumSize(new Dimension(55, 32));
    this.jPanel164.setPreferredSize(new Dimension(55, 32));
    this.jPanel164.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
    
    this.sfpGE10.setPreferredSize(new Dimension(55, 35));
    
    GroupLayout sfpGE10Layout = new GroupLayout(this.sfpGE10);
    this.sfpGE10.setLayout(sfpGE10Layout);
    sfpGE10Layout.setHorizontalGroup(sfpGE10Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 45, Short.MAX_VALUE));
    
    sfpGE10Layout.setVerticalGroup(sfpGE10Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 25, Short.MAX_VALUE));
    
    this.jPanel164.add(this.sfpGE10);
    
    this.jPanel160.add(this.jPanel164, "Center");
    
    this.jPanel165.setBackground(new Color(70, 70, 70));
    this.jPanel165.setMinimumSize(new Dimension(67, 24));
    
    this.jLabel128.setBackground(new Color(204, 51, 0));
    this.jLabel128.setForeground(Color.white);
    this.jLabel128.setHorizontalAlignment(SwingConstants.CENTER);
    this.jLabel128.setText("GE1/0");
    // Minimum, preferred and maximum are all set to 67 by 14, so this label is wider than the
    // 55-pixel labels of the other cells.
    this.jLabel128.setMaximumSize(new Dimension(67, 14));
    this.jLabel128.setMinimumSize(new Dimension(67, 14));
    this.jLabel128.setOpaque(true);
    this.jLabel128.setPreferredSize(new Dimension(67, 14));
    this.jPanel165.add(this.jLabel128);
    
    this.jPanel160.add(this.jPanel165, "Last");
    
    this.pnGE1.add(this.jPanel160);
    
    // Column 6, followed by the last row-1 separator in column 7.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 6;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    this.pn1.add(this.pnGE1, gridBagConstraints);
    
    this.pnSeparator4.setBackground(new Color(70, 70, 70));
    this.pnSeparator4.setMinimumSize(new Dimension(26, 105));
    this.pnSeparator4.setPreferredSize(new Dimension(26, 105));
    this.pnSeparator4.setLayout(new BorderLayout());
    

    this.jPanel153.setBackground(new Color(70, 70, 70));
    
    this.jLabel105.setBackground(new Color(204, 51, 0));
    this.jLabel105.setForeground(Color.white);
    this.jLabel105.setHorizontalAlignment(SwingConstants.CENTER);
    this.jLabel105.setOpaque(true);
    this.jLabel105.setPreferredSize(new Dimension(55, 14));
    this.jPanel153.add(this.jLabel105);
    
    this.pnSeparator4.add(this.jPanel153, "South");
    
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 7;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    this.pn1.add(this.pnSeparator4, gridBagConstraints);
    
    // Only the "After" region (LINE_END, the right for horizontal orientation) is filled, so pnGEs
    // takes its preferred size from pnGE0_3 alone: 102 by 140.
    this.pnGEs.setLayout(new BorderLayout());
    

    this.pnGE0_3.setMinimumSize(new Dimension(102, 140));
    // 140 pixels tall because the column spans both grid rows: pnHead's 35 plus row 1's 105.
    this.pnGE0_3.setPreferredSize(new Dimension(102, 140));
    this.pnGE0_3.setLayout(new BorderLayout());
    

    this.pnEthernet1.setMinimumSize(new Dimension(122, 100));
    this.pnEthernet1.setPreferredSize(new Dimension(122, 100));
    // GridLayout(2, 0) with four children works out to two rows of two. Inside pnGE0_3, the centre
    // area is 102 wide and 140 - 24 - 24 = 92 tall, so each port gets a 51 by 46 cell.
    this.pnEthernet1.setLayout(new GridLayout(2, 0));
    
    // GridLayout fills row by row in add order. The top row is gigaEthernet01 then gigaEthernet00,
    // and the bottom row is gigaEthernet03 then gigaEthernet02, matching the label order above and
    // below.
    this.pnEthernet1.add(this.gigaEthernet01);
    this.pnEthernet1.add(this.gigaEthernet00);
    this.pnEthernet1.add(this.gigaEthernet03);
    this.pnEthernet1.add(this.gigaEthernet02);
    
    this.pnGE0_3.add(this.pnEthernet1, "Center");
    
    this.jPanel177.setBackground(new Color(70, 70, 70));
    this.jPanel177.setPreferredSize(new Dimension(200, 24));
    
    this.lbGE05.setBackground(new Color(204, 51, 0));
    this.lbGE05.setForeground(Color.white);
    this.lbGE05.setHorizontalAlignment(SwingConstants.CENTER);
    this.lbGE05.setText("GE0/3");
    // lbGE05 reads "GE0/3" and sits under gigaEthernet03 in the bottom-left cell. Its preferred
    // width of 52 differs from the 51 used for the top labels.
    this.lbGE05.setMinimumSize(new Dimension(51, 14));
    this.lbGE05.setOpaque(true);
    this.lbGE05.setPreferredSize(new Dimension(52, 14));
    
    this.lbGE04.setBackground(new Color(204, 51, 0));
    this.lbGE04.setForeground(Color.white);
    this.lbGE04.setHorizontalAlignment(SwingConstants.CENTER);
    this.lbGE04.setText("GE0/2");
    this.lbGE04.setOpaque(true);
    this.lbGE04.setPreferredSize(new Dimension(52, 14));
    
    GroupLayout jPanel177Layout = new GroupLayout(this.jPanel177);
    this.jPanel177.setLayout(jPanel177Layout);
    // Two zero-minimum stretchable gaps outside a fixed 0 gap between the labels keep the pair
    // touching and centred. Their combined width, 52 + 52 = 104, is the value in the first gap.
    jPanel177Layout.setHorizontalGroup(jPanel177Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 104, Short.MAX_VALUE)
      .addGroup(jPanel177Layout.createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGroup(jPanel177Layout.createSequentialGroup()
      .addGap(0, 0, Short.MAX_VALUE)
      .addComponent(this.lbGE05, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
      .addGap(0, 0, 0)
      .addComponent(this.lbGE04, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
      .addGap(0, 0, Short.MAX_VALUE))));
    

    // Vertically, 5-pixel stretchable gaps above and below the 14-pixel labels add to 5 + 14 + 5 =
    // 24, the panel's preferred height. The inner parallel group puts both labels on the same
    // line.
    jPanel177Layout.setVerticalGroup(jPanel177Layout
      .createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGap(0, 24, Short.MAX_VALUE)
      .addGroup(jPanel177Layout.createParallelGroup(GroupLayout.Alignment.LEADING )
      .addGroup(jPanel177Layout.createSequentialGroup()
      .addGap(0, 5, Short.MAX_VALUE)
      .addGroup(jPanel177Layout.createParallelGroup(GroupLayout.Alignment.LEADING )
      .addComponent(this.lbGE05, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
      .addComponent(this.lbGE04, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
      .addGap(0, 5, Short.MAX_VALUE))));
    

    this.pnGE0_3.add(this.jPanel177, "South");
    
    this.jPanel178.setBackground(new Color(70, 70, 70));
    // Zero horizontal gap, so the two 51-pixel labels take 51 + 51 = 102, exactly pnGE0_3's width.
    // They stay on one row, each directly above its 51-pixel grid column.
    this.jPanel178.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 5));
    
    this.lbGE01.setBackground(new Color(204, 51, 0));
    this.lbGE01.setForeground(Color.white);
    this.lbGE01.setHorizontalAlignment(SwingConstants.CENTER);
    this.lbGE01.setText("GE0/1");
    this.lbGE01.setOpaque(true);
    this.lbGE01.setPreferredSize(new Dimension(51, 14));
    this.jPanel178.add(this.lbGE01);
    
    this.lbGE00.setBackground(new Color(204, 51, 0));
    this.lbGE00.setForeground(Color.white);
    this.lbGE00.setHorizontalAlignment(SwingConstants.CENTER);
    this.lbGE00.setText("GE0/0");
    this.lbGE00.setOpaque(true);
    this.lbGE00.setPreferredSize(new Dimension(51, 14));
    this.jPanel178.add(this.lbGE00);
    
    this.pnGE0_3.add(this.jPanel178, "North");
    
    this.pnGEs.add(this.pnGE0_3, "After");
    
    // gridheight 2 makes the Ethernet block span rows 0 and 1. This is why row 0 exists only over
    // columns 0 to 7.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 8;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridheight = 2;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    this.pn1.add(this.pnGEs, gridBagConstraints);
    
    this.pnSeparator5.setBackground(new Color(70, 70, 70));
    // The last column is 37 by 140, spanning both rows like the Ethernet block beside it.
    this.pnSeparator5.setPreferredSize(new Dimension(37, 140));
    this.pnSeparator5.setLayout(new BorderLayout());
    

    this.jPanel122.setBackground(new Color(70, 70, 70));
    this.jPanel122.setPreferredSize(new Dimension(37, 24));
    
    this.jLabel104.setBackground(new Color(204, 51, 0));
    this.jLabel104.setForeground(Color.white);
    this.jLabel104.setHorizontalAlignment(SwingConstants.CENTER);
    this.jLabel104.setOpaque(true);
    // This bar is 37 wide, matching the column width instead of the 55 used elsewhere.
    this.jLabel104.setPreferredSize(new Dimension(37, 14));
    this.jPanel122.add(this.jLabel104);
    
    this.pnSeparator5.add(this.jPanel122, "South");
    
    this.jPanel126.setBackground(new Color(70, 70, 70));
    this.jPanel126.setPreferredSize(new Dimension(37, 24));
    this.pnSeparator5.add(this.jPanel126, "North");
    
    this.jPanel128.setBackground(new Color(70, 70, 70));
    this.jPanel128.setPreferredSize(new Dimension(37, 24));
    
    // The opaque background is the same gray as the panel, so this label shows nothing but still
    // takes up 37 by 14 pixels.
    this.jLabel112.setBackground(new Color(70, 70, 70));
    this.jLabel112.setForeground(Color.white);
    this.jLabel112.setHorizontalAlignment(SwingConstants.CENTER);
    this.jLabel112.setOpaque(true);
    this.jLabel112.setPreferredSize(new Dimension(37, 14));
    this.jPanel128.add(this.jLabel112);
    
    this.pnSeparator5.add(this.jPanel128, "North");
    
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 9;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridheight = 2;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    this.pn1.add(this.pnSeparator5, gridBagConstraints);
    
    // pn1 is the only child of this panel. The outer FlowLayout with zero gaps places the
    // 917-pixel pn1 centred in the 918-pixel width.
    add(this.pn1);
  }
  
  /**
   * The four Ethernet port components linked to indices 4 to 7 in initIfaces.
   */
  private FastEthernet gigaEthernet00;
  private FastEthernet gigaEthernet01;
  /**
   * The two bottom-row Ethernet components, GE0/2 and GE0/3, are declared as FastEthernet2View,
   * unlike the top row. Their types must stay in line with the new calls in initComponents.
   */
  private FastEthernet2View gigaEthernet02;
  private FastEthernet2View gigaEthernet03;
  /**
   * The labels are read only inside initComponents in this class; keeping them as fields lets the
   * layout code refer to them across the long build-up.
   */
  private JLabel jLabel103;
  private JLabel jLabel104;
  private JLabel jLabel105;
  private JLabel jLabel108;
  private JLabel jLabel111;
  private JLabel jLabel112;
  private JLabel jLabel117;
  private JLabel jLabel12;
  private JLabel jLabel120;
  private JLabel jLabel121;
  private JLabel jLabel125;
  private JLabel jLabel128;
  private JLabel jLabel13;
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
   * Container panels, named by number. Each is configured and nested once in initComponents and
   * not touched afterwards.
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
  private JPanel jPanel141;
  private JPanel jPanel142;
  private JPanel jPanel143;
  private JPanel jPanel144;
  private JPanel jPanel148;
  private JPanel jPanel149;
  private JPanel jPanel150;
  private JPanel jPanel151;
  private JPanel jPanel152;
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
  private JPanel jPanel17;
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
  private JLabel labFiberlink1;
  private JLabel labModelo1;
  private JLabel lbGE00;
  private JLabel lbGE01;
  private JLabel lbGE04;
  private JLabel lbGE05;
  /**
   * The sixteen LEDs, two per GP SFP. initIfaces links each one to its SFP through jLedACTMap or
   * jLedLKMap, but only when the list contains that port's index.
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
   * The GridBagLayout root that holds every block. It is the only component added directly to this
   * panel.
   */
  private JPanel pn1;
  private JPanel pnEthernet1;
  private JPanel pnGE0_3;
  private JPanel pnGE1;
  private JPanel pnGEs;
  private JPanel pnGPONDevice1;
  private JPanel pnGPONDevice2;
  private JPanel pnHead;
  private JPanel pnModelNiquel;
  private JPanel pnNo10G;
  private JPanel pnSeparator1;
  private JPanel pnSeparator2;
  private JPanel pnSeparator3;
  private JPanel pnSeparator4;
  private JPanel pnSeparator5;
  private JPanel pnXFP2;
  /**
   * The two SFP ports without LEDs, linked to indices 8 and 9 in ifaces only.
   */
  private SFP sfpGE10;
  private SFP sfpGE11;
  /**
   * The eight LED-bearing SFPs, linked to indices 10 to 17 and used as keys in both LED maps.
   */
  private SFP sfpGP11;
  private SFP sfpGP12;
  private SFP sfpGP13;
  private SFP sfpGP14;
  private SFP sfpGP21;
  private SFP sfpGP22;
  private SFP sfpGP23;
  private SFP sfpGP24;
  /**
   * JPanel is Serializable. A fixed serialVersionUID keeps the serialization compatibility check
   * tied to this value rather than to a number computed from the class's structure.
   */
  private static final long serialVersionUID = 6431860602868334465L;
}
