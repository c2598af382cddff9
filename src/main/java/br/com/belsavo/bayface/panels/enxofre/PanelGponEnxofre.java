/*
 * Draws a Swing front-panel picture of eight optical ports in two groups of four, and repaints one
 * port at a time from interface data. Each port is an SFP widget with an ACT LED and an LK LED
 * above it and a red-orange name tag below it. The constructor gives the interface list to the
 * superclass and builds the fixed widget tree in initComponents. It then hides the second group
 * when the list holds exactly four entries, and runs initIfaces to key each port's widget and its
 * two LEDs by the interface index. The three maps filled there are the only state update reads: it
 * finds the entries for one index and sets the SFP status and LED colours from that interface's
 * admin and oper values. initComponents must run before initIfaces, because the maps copy field
 * references that stay null until the widgets are created.
 */
package br.com.belsavo.bayface.panels.enxofre;

import br.com.belsavo.ComponentsGraphics.JLed;
import br.com.belsavo.ComponentsGraphics.SFP;
import br.com.belsavo.abstractcomponent.utils.InterfaceEquipmentData;
import br.com.belsavo.bayface.panels.IfacesBayfacePanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Lays out five columns in one GridBagLayout row. Column 0 is a margin with a blank tag. Column 1
 * holds the GP2 group pn10008S and the blank four-slot panel pn10004S, both added to that cell.
 * Column 2 is a narrow spacer, column 3 is the GP1 group pnGPON1, and column 4 is another margin.
 * Apart from the possible hiding of pn10008S, the only per-port state kept after construction is
 * in the three maps declared next.
 */
public class PanelGponEnxofre extends IfacesBayfacePanel {
  private static final long serialVersionUID = -6740199074376429777L;
  /**
   * Maps an interface index to its port's SFP widget. The value type is JPanel, so an SFP must be
   * assignable to JPanel, and update casts the value back to SFP. Only initIfaces fills this map;
   * if two interfaces share an index, the widget put last stays.
   */
  private Map<Integer, JPanel> ifaces=new HashMap<>();;
  /**
   * Maps an interface index to the ACT LED of the same port stored in ifaces. initIfaces always
   * writes the same key to all three maps in one branch, so the maps hold matching key sets.
   */
  private Map<Integer,JLed> jLedACTMap =new HashMap<>();
  /**
   * Maps an interface index to the port's LK LED; update turns it green only when admin and oper
   * status are both 1, and gray otherwise.
   */
  private Map<Integer,JLed> jLedLKMap  =new HashMap<>();
  /**
   * Caption texts shared by all eight LK labels and all eight ACT labels, so changing one constant
   * relabels every port at once.
   */
  private static final String LK  = "LK";
  private static final String ACT = "ACT";
  
  // Variables declaration - do not modify  
  private SFP gpon11;
  /**
   * With gpon11 just above, these are the eight SFP port widgets. The first digit is the group (1
   * for pnGPON1, 2 for pn10008S) and the second is the port. This matches the GPx/y tag texts and
   * the x/y substrings that initIfaces searches interface names for.
   */
  private SFP gpon12;
  private SFP gpon13;
  private SFP gpon14;
  private SFP gpon21;
  private SFP gpon22;
  private SFP gpon23;
  private SFP gpon24;
  /**
   * Caption and tag labels. The ACT and LK captions are white text. The port tags and the margin
   * labels are opaque with a red-orange background. The margin labels jLabel6, jLabel8, jLabel9,
   * jLabel11, jLabel98, jLabel111 and jLabel112 get no text here, so they show only as coloured
   * strips.
   */
  private JLabel jLabel103;
  private JLabel jLabel11;
  private JLabel jLabel111;
  private JLabel jLabel112;
  private JLabel jLabel12;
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
  private JLabel jLabel6;
  private JLabel jLabel60;
  private JLabel jLabel61;
  private JLabel jLabel68;
  private JLabel jLabel69;
  private JLabel jLabel7;
  private JLabel jLabel70;
  private JLabel jLabel71;
  private JLabel jLabel72;
  private JLabel jLabel73;
  private JLabel jLabel8;
  private JLabel jLabel9;
  private JLabel jLabel90;
  private JLabel jLabel94;
  private JLabel jLabel98;
  /**
   * Container panels that nest the layout. They are configured and filled only inside
   * initComponents, and no method reads them afterwards.
   */
  private JPanel jPanel102;
  private JPanel jPanel104;
  private JPanel jPanel105;
  private JPanel jPanel107;
  private JPanel jPanel108;
  private JPanel jPanel110;
  private JPanel jPanel115;
  private JPanel jPanel117;
  private JPanel jPanel118;
  private JPanel jPanel119;
  private JPanel jPanel12;
  private JPanel jPanel120;
  private JPanel jPanel121;
  private JPanel jPanel139;
  private JPanel jPanel140;
  private JPanel jPanel141;
  private JPanel jPanel142;
  private JPanel jPanel16;
  private JPanel jPanel17;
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
  private JPanel jPanel72;
  private JPanel jPanel73;
  private JPanel jPanel74;
  private JPanel jPanel78;
  private JPanel jPanel81;
  private JPanel jPanel85;
  private JPanel jPanel86;
  private JPanel jPanel93;
  private JPanel jPanel98;
  /**
   * The ACT and LK indicator LEDs, one pair per port, which initIfaces registers in the two LED
   * maps and update recolours.
   */
  private JLed ledActGpon11;
  private JLed ledActGpon12;
  private JLed ledActGpon13;
  private JLed ledActGpon14;
  private JLed ledActGpon21;
  private JLed ledActGpon22;
  private JLed ledActGpon23;
  private JLed ledActGpon24;
  private JLed ledLKGpon11;
  private JLed ledLKGpon12;
  private JLed ledLKGpon13;
  private JLed ledLKGpon14;
  private JLed ledLKGpon21;
  private JLed ledLKGpon22;
  private JLed ledLKGpon23;
  private JLed ledLKGpon24;
  /**
   * pn10004S holds four blank tag slots and shares grid column 1 with pn10008S, which holds ports
   * GP2/1 to GP2/4. pnGPON1 holds ports GP1/1 to GP1/4.
   */
  private JPanel pn10004S;
  private JPanel pn10008S;
  private JPanel pnGPON1;
  // End of variables declaration  
 
  /**
   * Creates the GPON bayface panel.
   * @param ifInterfaces list of ifaces of equipment.
   */
  public PanelGponEnxofre(List<InterfaceEquipmentData> ifInterfaces) {
    // The superclass takes the interface list; this class reads interfaces only through the
    // inherited getIfacesList and getIface.
    super(ifInterfaces);
    // Must come before the setVisible call and before initIfaces, because both dereference fields
    // that stay null until initComponents assigns them.
    initComponents();  
    // With exactly four interfaces the GP2 group is hidden. GridBagLayout skips invisible
    // components, so the column 1 cell is then sized and drawn from pn10004S alone. Any other
    // count, for example 8 or 5, leaves both panels in that cell visible.
    if(getIfacesList().size() == 4){
      pn10008S.setVisible(false);
    }
    // Runs last, so the three maps receive the widgets created above and not null references.
    initIfaces();
  }
  
  /**
   * Registers each interface's SFP and LEDs under its index by testing its name for a group/port
   * substring in a fixed order, 1/1 through 2/4. The first test that matches wins. A name that
   * matches none is skipped and its index appears in no map. For example, a name such as GP2/3
   * fails the four 1/x tests and the 2/1 and 2/2 tests, then lands on gpon23, ledActGpon23 and
   * ledLKGpon23.
   */
  private void initIfaces(){
    for (InterfaceEquipmentData iface : getIfacesList()) {
      String ifaceName = iface.getName();
      // Key under which all three maps store this port; update looks the port up again with the
      // same iface.getIndex() value.
      Integer index    = iface.getIndex();
      // GPON1
      if(ifaceName.contains("1/1")){        
          // Each branch writes one key into all three maps together, so update can always fetch
          // the SFP and both LEDs as a set for a registered index.
          ifaces.put(index,gpon11);
          jLedACTMap.put(index,ledActGpon11);
          jLedLKMap.put(index,ledLKGpon11);
      }else if(ifaceName.contains("1/2")){        
          ifaces.put(index,gpon12);
          jLedACTMap.put(index,ledActGpon12);
          jLedLKMap .put(index,ledLKGpon12);
      }else if(ifaceName.contains("1/3")){        
          ifaces.put(index,gpon13);
          jLedACTMap.put(index,ledActGpon13);
          jLedLKMap.put(index,ledLKGpon13);
      }else if(ifaceName.contains("1/4")){        
          ifaces.put(index,gpon14);
          jLedACTMap.put(index,ledActGpon14);
          jLedLKMap.put(index,ledLKGpon14);
      }
      //GPON 2
      else if(ifaceName.contains("2/1")){        
          // Reached only after all four 1/x tests failed, so a name that contains both a 1/x and a
          // 2/x pattern is mapped to the group 1 port.
          ifaces.put(index,gpon21);
          jLedACTMap.put(index,ledActGpon21);
          jLedLKMap.put(index,ledLKGpon21);
      }else if(ifaceName.contains("2/2")){        
          ifaces.put(index,gpon22);
          jLedACTMap.put(index,ledActGpon22);
          jLedLKMap.put(index,ledLKGpon22);
      }else if(ifaceName.contains("2/3")){        
          ifaces.put(index,gpon23);
          jLedACTMap.put(index,ledActGpon23);
          jLedLKMap.put(index,ledLKGpon23);
      }else if(ifaceName.contains("2/4")){        
          // Last test in the chain; if the name does not contain 2/4 either, the loop moves on
          // without storing anything for this interface.
          ifaces.put(index,gpon24);
          jLedACTMap.put(index,ledActGpon24);
          jLedLKMap.put(index,ledLKGpon24);
      }
    }
  }

  /**
   * Builds the whole widget tree once: it creates every component, then configures and adds the
   * five grid columns from left to right. Each port cell is a BorderLayout panel. Its top is a
   * one-row GridLayout holding an ACT caption-plus-LED pair and an LK caption-plus-LED pair. Its
   * centre holds the SFP widget in a zero-gap centred FlowLayout, and its bottom holds the port
   * tag. Preferred sizes set the picture's scale: every group is 208x105 and every port cell asks
   * for 55x60.
   */
  private void initComponents() {
    // Each grid column gets a fresh GridBagConstraints object below, so no setting from one add
    // carries over to the next.
    GridBagConstraints gridBagConstraints;

    // Every component is created before any is configured, because the configuration code adds
    // children to parents in an order that needs all of these fields to be non-null.
    jPanel141 = new JPanel();
    jPanel142 = new JPanel();
    jLabel112 = new JLabel();
    pn10008S = new JPanel();
    jPanel12 = new JPanel();
    jPanel16 = new JPanel();
    jPanel17 = new JPanel();
    jLabel5 = new JLabel();
    ledActGpon21 = new JLed();
    jPanel18 = new JPanel();
    jLabel7 = new JLabel();
    ledLKGpon21 = new JLed();
    jPanel19 = new JPanel();
    gpon21 = new SFP();
    jPanel22 = new JPanel();
    jLabel12 = new JLabel();
    jPanel23 = new JPanel();
    jPanel24 = new JPanel();
    jPanel27 = new JPanel();
    jLabel13 = new JLabel();
    ledActGpon22 = new JLed();
    jPanel28 = new JPanel();
    jLabel43 = new JLabel();
    ledLKGpon22 = new JLed();
    jPanel29 = new JPanel();
    gpon22 = new SFP();
    jPanel30 = new JPanel();
    jLabel45 = new JLabel();
    jPanel32 = new JPanel();
    jPanel73 = new JPanel();
    jPanel74 = new JPanel();
    jLabel46 = new JLabel();
    ledActGpon23 = new JLed();
    jPanel81 = new JPanel();
    jLabel48 = new JLabel();
    ledLKGpon23 = new JLed();
    jPanel93 = new JPanel();
    gpon23 = new SFP();
    jPanel98 = new JPanel();
    jLabel49 = new JLabel();
    jPanel115 = new JPanel();
    jPanel117 = new JPanel();
    jPanel118 = new JPanel();
    jLabel90 = new JLabel();
    ledActGpon24 = new JLed();
    jPanel119 = new JPanel();
    jLabel94 = new JLabel();
    ledLKGpon24 = new JLed();
    jPanel120 = new JPanel();
    gpon24 = new SFP();
    jPanel121 = new JPanel();
    jLabel103 = new JLabel();
    pn10004S = new JPanel();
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
    jPanel102 = new JPanel();
    jPanel104 = new JPanel();
    jLabel98 = new JLabel();
    pnGPON1 = new JPanel();
    jPanel36 = new JPanel();
    jPanel40 = new JPanel();
    jPanel42 = new JPanel();
    jLabel51 = new JLabel();
    ledActGpon11 = new JLed();
    jPanel43 = new JPanel();
    jLabel52 = new JLabel();
    ledLKGpon11 = new JLed();
    jPanel44 = new JPanel();
    gpon11 = new SFP();
    jPanel45 = new JPanel();
    jLabel55 = new JLabel();
    jPanel46 = new JPanel();
    jPanel47 = new JPanel();
    jPanel48 = new JPanel();
    jLabel58 = new JLabel();
    ledActGpon12 = new JLed();
    jPanel49 = new JPanel();
    jLabel60 = new JLabel();
    ledLKGpon12 = new JLed();
    jPanel50 = new JPanel();
    gpon12 = new SFP();
    jPanel53 = new JPanel();
    jLabel61 = new JLabel();
    jPanel54 = new JPanel();
    jPanel55 = new JPanel();
    jPanel62 = new JPanel();
    jLabel68 = new JLabel();
    ledActGpon13 = new JLed();
    jPanel63 = new JPanel();
    jLabel69 = new JLabel();
    ledLKGpon13 = new JLed();
    jPanel64 = new JPanel();
    gpon13 = new SFP();
    jPanel65 = new JPanel();
    jLabel70 = new JLabel();
    jPanel66 = new JPanel();
    jPanel67 = new JPanel();
    jPanel68 = new JPanel();
    jLabel71 = new JLabel();
    ledActGpon14 = new JLed();
    jPanel69 = new JPanel();
    jLabel72 = new JLabel();
    ledLKGpon14 = new JLed();
    jPanel70 = new JPanel();
    gpon14 = new SFP();
    jPanel71 = new JPanel();
    jLabel73 = new JLabel();
    jPanel139 = new JPanel();
    jPanel140 = new JPanel();
    jLabel111 = new JLabel();

    // The five columns use gridy 0 and gridx 0 to 4. fill BOTH stretches each panel to its cell,
    // and anchor NORTHWEST places it at the top-left when it does not fill the cell.
    setLayout(new GridBagLayout());

    // Column 0 margin. Its height of 105 matches the groups' 105 so the row stays level. Color
    // 70,70,70 is the dark grey used as background by nearly every panel in the picture.
    jPanel141.setBackground(new Color(70, 70, 70));
    jPanel141.setMinimumSize(new Dimension(30, 105));
    jPanel141.setPreferredSize(new Dimension(30, 105));
    jPanel141.setLayout(new BorderLayout());

    jPanel142.setBackground(new Color(70, 70, 70));

    // Blank opaque tag at the margin's foot. It has the same 55x14 size and red-orange colour as
    // the port tags, so the margin carries a matching strip.
    jLabel112.setBackground(new Color(204, 51, 0));
    jLabel112.setForeground(Color.white);
    jLabel112.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel112.setOpaque(true);
    jLabel112.setPreferredSize(new Dimension(55, 14));
    jPanel142.add(jLabel112);

    jPanel141.add(jPanel142, BorderLayout.SOUTH);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    // Adds the margin at column 0, the leftmost column of the row.
    add(jPanel141, gridBagConstraints);

    // GP2 group. GridLayout(1, 0) puts its four port cells in one row of equal width: at the
    // preferred width of 208 each cell gets 208 / 4 = 52 pixels, a little less than the 55 each
    // cell prefers.
    pn10008S.setBackground(new Color(70, 70, 70));
    pn10008S.setMinimumSize(new Dimension(208, 105));
    pn10008S.setPreferredSize(new Dimension(208, 105));
    pn10008S.setLayout(new GridLayout(1, 0));

    // Port cell for GP2/1. The seven other port cells repeat this exact structure with their own
    // fields, so a change to one cell's look usually has to be repeated in all eight.
    jPanel12.setMinimumSize(new Dimension(40, 60));
    jPanel12.setPreferredSize(new Dimension(55, 60));
    jPanel12.setLayout(new BorderLayout());

    // GridLayout(1, 0) splits the strip above the SFP into two equal halves, ACT on the left and
    // LK on the right.
    jPanel16.setBackground(new Color(70, 70, 70));
    jPanel16.setMinimumSize(new Dimension(20, 30));
    jPanel16.setLayout(new GridLayout(1, 0));

    // Holder for the ACT caption and LED. Its default FlowLayout places the caption and the LED
    // side by side and wraps the LED below if 35 pixels are too narrow for both.
    jPanel17.setBackground(new Color(70, 70, 70));
    jPanel17.setMaximumSize(new Dimension(35, 45));
    jPanel17.setMinimumSize(new Dimension(1, 1));
    jPanel17.setPreferredSize(new Dimension(35, 45));

    jLabel5.setForeground(new Color(255, 255, 255));
    jLabel5.setText(ACT);
    jPanel17.add(jLabel5);

    ledActGpon21.setBackground(new Color(70, 70, 70));

    // The GroupLayout only gives the LED a size. A gap of min 0, preferred 10 and max
    // Short.MAX_VALUE on each axis makes the LED prefer 10x10 while letting it shrink or stretch.
    GroupLayout ledActGpon21Layout = new GroupLayout(ledActGpon21);
    ledActGpon21.setLayout(ledActGpon21Layout);
    ledActGpon21Layout.setHorizontalGroup(
      ledActGpon21Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 10, Short.MAX_VALUE)
    );
    ledActGpon21Layout.setVerticalGroup(
      ledActGpon21Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 10, Short.MAX_VALUE)
    );

    jPanel17.add(ledActGpon21);

    jPanel16.add(jPanel17);

    // Holder for the LK caption and LED, asking for 25x24. The GridLayout parent still gives it
    // the same width as the ACT half.
    jPanel18.setBackground(new Color(70, 70, 70));
    jPanel18.setPreferredSize(new Dimension(25, 24));

    jLabel7.setForeground(new Color(255, 255, 255));
    jLabel7.setText(LK);
    jPanel18.add(jLabel7);

    ledLKGpon21.setBackground(new Color(70, 70, 70));

    GroupLayout ledLKGpon21Layout = new GroupLayout(ledLKGpon21);
    ledLKGpon21.setLayout(ledLKGpon21Layout);
    ledLKGpon21Layout.setHorizontalGroup(
      ledLKGpon21Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 10, Short.MAX_VALUE)
    );
    ledLKGpon21Layout.setVerticalGroup(
      ledLKGpon21Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 10, Short.MAX_VALUE)
    );

    jPanel18.add(ledLKGpon21);

    jPanel16.add(jPanel18);

    jPanel12.add(jPanel16, BorderLayout.NORTH);

    // A centred FlowLayout with zero horizontal and vertical gaps places the SFP widget with no
    // margin inside this 55x32 area.
    jPanel19.setBackground(new Color(70, 70, 70));
    jPanel19.setMinimumSize(new Dimension(1, 1));
    jPanel19.setPreferredSize(new Dimension(55, 32));
    jPanel19.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

    // An explicit preferred size takes precedence over the one the layout manager reports, so this
    // 55x35 overrides the 45x25 that the GroupLayout below would compute.
    gpon21.setPreferredSize(new Dimension(55, 35));

    GroupLayout gpon21Layout = new GroupLayout(gpon21);
    gpon21.setLayout(gpon21Layout);
    gpon21Layout.setHorizontalGroup(
      gpon21Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 45, Short.MAX_VALUE)
    );
    gpon21Layout.setVerticalGroup(
      gpon21Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 25, Short.MAX_VALUE)
    );

    jPanel19.add(gpon21);

    jPanel12.add(jPanel19, BorderLayout.CENTER);

    jPanel22.setBackground(new Color(70, 70, 70));

    jLabel12.setBackground(new Color(204, 51, 0));
    jLabel12.setForeground(Color.white);
    jLabel12.setHorizontalAlignment(SwingConstants.CENTER);
    // Tag text. The GPx/y strings used on the eight tags contain the same x/y substrings that
    // initIfaces searches for, for example GP2/1 contains 2/1.
    jLabel12.setText("GP2/1");
    jLabel12.setOpaque(true);
    jLabel12.setPreferredSize(new Dimension(55, 14));
    jPanel22.add(jLabel12);

    jPanel12.add(jPanel22, BorderLayout.SOUTH);

    // The order of add calls inside a GridLayout sets the left-to-right order, so this group reads
    // GP2/1, GP2/2, GP2/3, GP2/4.
    pn10008S.add(jPanel12);

    // Port cell for GP2/2, built the same way as GP2/1 with its own ACT and LK LEDs and gpon22.
    jPanel23.setMinimumSize(new Dimension(40, 60));
    jPanel23.setPreferredSize(new Dimension(55, 60));
    jPanel23.setLayout(new BorderLayout());

    jPanel24.setBackground(new Color(70, 70, 70));
    jPanel24.setMinimumSize(new Dimension(20, 30));
    jPanel24.setLayout(new GridLayout(1, 0));

    jPanel27.setBackground(new Color(70, 70, 70));
    jPanel27.setMaximumSize(new Dimension(35, 45));
    jPanel27.setMinimumSize(new Dimension(1, 1));
    jPanel27.setPreferredSize(new Dimension(35, 45));

    jLabel13.setForeground(new Color(255, 255, 255));
    jLabel13.setText(ACT);
    jPanel27.add(jLabel13);

    ledActGpon22.setBackground(new Color(70, 70, 70));

    GroupLayout ledActGpon22Layout = new GroupLayout(ledActGpon22);
    ledActGpon22.setLayout(ledActGpon22Layout);
    ledActGpon22Layout.setHorizontalGroup(
      ledActGpon22Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 10, Short.MAX_VALUE)
    );
    ledActGpon22Layout.setVerticalGroup(
      ledActGpon22Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 10, Short.MAX_VALUE)
    );
    jPanel27.add(ledActGpon22);

    jPanel24.add(jPanel27);

    jPanel28.setBackground(new Color(70, 70, 70));
    jPanel28.setPreferredSize(new Dimension(25, 24));

    jLabel43.setForeground(new Color(255, 255, 255));
    jLabel43.setText(LK);
    jPanel28.add(jLabel43);

    ledLKGpon22.setBackground(new Color(70, 70, 70));

    GroupLayout ledLKGpon22Layout = new GroupLayout(ledLKGpon22);
    ledLKGpon22.setLayout(ledLKGpon22Layout);
    ledLKGpon22Layout.setHorizontalGroup(
      ledLKGpon22Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 10, Short.MAX_VALUE)
    );
    ledLKGpon22Layout.setVerticalGroup(
      ledLKGpon22Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 10, Short.MAX_VALUE)
    );
    jPanel28.add(ledLKGpon22);

    jPanel24.add(jPanel28);

    jPanel23.add(jPanel24, BorderLayout.NORTH);

    jPanel29.setBackground(new Color(70, 70, 70));
    jPanel29.setMinimumSize(new Dimension(1, 1));
    jPanel29.setPreferredSize(new Dimension(55, 32));
    jPanel29.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

    gpon22.setPreferredSize(new Dimension(55, 35));

    GroupLayout gpon22Layout = new GroupLayout(gpon22);
    gpon22.setLayout(gpon22Layout);
    gpon22Layout.setHorizontalGroup(
      gpon22Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 45, Short.MAX_VALUE)
    );
    gpon22Layout.setVerticalGroup(
      gpon22Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 25, Short.MAX_VALUE)
    );
    jPanel29.add(gpon22);

    jPanel23.add(jPanel29, BorderLayout.CENTER);

    jPanel30.setBackground(new Color(70, 70, 70));

    jLabel45.setBackground(new Color(204, 51, 0));
    jLabel45.setForeground(Color.white);
    jLabel45.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel45.setText("GP2/2");
    jLabel45.setOpaque(true);
    jLabel45.setPreferredSize(new Dimension(55, 14));
    jPanel30.add(jLabel45);

    jPanel23.add(jPanel30, BorderLayout.SOUTH);

    pn10008S.add(jPanel23);

    // Port cell for GP2/3, the third slot of the GP2 row.
    jPanel32.setMinimumSize(new Dimension(40, 60));
    jPanel32.setPreferredSize(new Dimension(55, 60));
    jPanel32.setLayout(new BorderLayout());

    jPanel73.setBackground(new Color(70, 70, 70));
    jPanel73.setMinimumSize(new Dimension(20, 30));
    jPanel73.setLayout(new GridLayout(1, 0));

    jPanel74.setBackground(new Color(70, 70, 70));
    jPanel74.setMaximumSize(new Dimension(35, 45));
    jPanel74.setMinimumSize(new Dimension(1, 1));
    jPanel74.setPreferredSize(new Dimension(35, 45));

    jLabel46.setForeground(new Color(255, 255, 255));
    jLabel46.setText(ACT);
    jPanel74.add(jLabel46);

    ledActGpon23.setBackground(new Color(70, 70, 70));

    GroupLayout ledActGpon23Layout = new GroupLayout(ledActGpon23);
    ledActGpon23.setLayout(ledActGpon23Layout);
    ledActGpon23Layout.setHorizontalGroup(
      ledActGpon23Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 10, Short.MAX_VALUE)
    );
    ledActGpon23Layout.setVerticalGroup(
      ledActGpon23Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 10, Short.MAX_VALUE)
    );
    jPanel74.add(ledActGpon23);

    jPanel73.add(jPanel74);

    jPanel81.setBackground(new Color(70, 70, 70));
    jPanel81.setPreferredSize(new Dimension(25, 24));

    jLabel48.setForeground(new Color(255, 255, 255));
    jLabel48.setText(LK);
    jPanel81.add(jLabel48);

    ledLKGpon23.setBackground(new Color(70, 70, 70));

    GroupLayout ledLKGpon23Layout = new GroupLayout(ledLKGpon23);
    ledLKGpon23.setLayout(ledLKGpon23Layout);
    ledLKGpon23Layout.setHorizontalGroup(
      ledLKGpon23Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 10, Short.MAX_VALUE)
    );
    ledLKGpon23Layout.setVerticalGroup(
      ledLKGpon23Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 10, Short.MAX_VALUE)
    );
    jPanel81.add(ledLKGpon23);

    jPanel73.add(jPanel81);

    jPanel32.add(jPanel73, BorderLayout.NORTH);

    jPanel93.setBackground(new Color(70, 70, 70));
    jPanel93.setMinimumSize(new Dimension(1, 1));
    jPanel93.setPreferredSize(new Dimension(55, 32));
    jPanel93.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

    gpon23.setPreferredSize(new Dimension(55, 35));

    GroupLayout gpon23Layout = new GroupLayout(gpon23);
    gpon23.setLayout(gpon23Layout);
    gpon23Layout.setHorizontalGroup(
      gpon23Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 45, Short.MAX_VALUE)
    );
    gpon23Layout.setVerticalGroup(
      gpon23Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 25, Short.MAX_VALUE)
    );
    jPanel93.add(gpon23);

    jPanel32.add(jPanel93, BorderLayout.CENTER);

    // Unlike the other GP2 tag holders, this one also sets a 39x26 minimum size; its tag still
    // asks for 55x14.
    jPanel98.setBackground(new Color(70, 70, 70));
    jPanel98.setMinimumSize(new Dimension(39, 26));

    jLabel49.setBackground(new Color(204, 51, 0));
    jLabel49.setForeground(Color.white);
    jLabel49.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel49.setText("GP2/3");
    jLabel49.setOpaque(true);
    jLabel49.setPreferredSize(new Dimension(55, 14));
    jPanel98.add(jLabel49);

    jPanel32.add(jPanel98, BorderLayout.SOUTH);

    pn10008S.add(jPanel32);

    // Port cell for GP2/4, the rightmost slot of the GP2 row.
    jPanel115.setMinimumSize(new Dimension(40, 60));
    jPanel115.setPreferredSize(new Dimension(55, 60));
    jPanel115.setLayout(new BorderLayout());

    jPanel117.setBackground(new Color(70, 70, 70));
    jPanel117.setMinimumSize(new Dimension(20, 30));
    jPanel117.setLayout(new GridLayout(1, 0));

    jPanel118.setBackground(new Color(70, 70, 70));
    jPanel118.setMaximumSize(new Dimension(35, 45));
    jPanel118.setMinimumSize(new Dimension(1, 1));
    jPanel118.setPreferredSize(new Dimension(35, 45));

    jLabel90.setForeground(new Color(255, 255, 255));
    jLabel90.setText(ACT);
    jPanel118.add(jLabel90);

    ledActGpon24.setBackground(new Color(70, 70, 70));

    GroupLayout ledActGpon24Layout = new GroupLayout(ledActGpon24);
    ledActGpon24.setLayout(ledActGpon24Layout);
    ledActGpon24Layout.setHorizontalGroup(
      ledActGpon24Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 10, Short.MAX_VALUE)
    );
    ledActGpon24Layout.setVerticalGroup(
      ledActGpon24Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 10, Short.MAX_VALUE)
    );
    jPanel118.add(ledActGpon24);

    jPanel117.add(jPanel118);

    jPanel119.setBackground(new Color(70, 70, 70));
    jPanel119.setPreferredSize(new Dimension(25, 24));

    jLabel94.setForeground(new Color(255, 255, 255));
    jLabel94.setText(LK);
    jPanel119.add(jLabel94);

    ledLKGpon24.setBackground(new Color(70, 70, 70));

    GroupLayout ledLKGpon24Layout = new GroupLayout(ledLKGpon24);
    ledLKGpon24.setLayout(ledLKGpon24Layout);
    ledLKGpon24Layout.setHorizontalGroup(
      ledLKGpon24Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 10, Short.MAX_VALUE)
    );
    ledLKGpon24Layout.setVerticalGroup(
      ledLKGpon24Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 10, Short.MAX_VALUE)
    );
    jPanel119.add(ledLKGpon24);

    jPanel117.add(jPanel119);

    jPanel115.add(jPanel117, BorderLayout.NORTH);

    jPanel120.setBackground(new Color(70, 70, 70));
    jPanel120.setMinimumSize(new Dimension(1, 1));
    jPanel120.setPreferredSize(new Dimension(55, 32));
    jPanel120.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

    gpon24.setPreferredSize(new Dimension(55, 35));

    GroupLayout gpon24Layout = new GroupLayout(gpon24);
    gpon24.setLayout(gpon24Layout);
    gpon24Layout.setHorizontalGroup(
      gpon24Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 45, Short.MAX_VALUE)
    );
    gpon24Layout.setVerticalGroup(
      gpon24Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 25, Short.MAX_VALUE)
    );
    jPanel120.add(gpon24);

    jPanel115.add(jPanel120, BorderLayout.CENTER);

    jPanel121.setBackground(new Color(70, 70, 70));
    // FlowLayout(CENTER, 0, 5) keeps the default vertical gap of 5 but drops the horizontal gap to
    // 0, where a plain JPanel's default FlowLayout uses 5 on both axes.
    jPanel121.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 5));

    jLabel103.setBackground(new Color(204, 51, 0));
    jLabel103.setForeground(Color.white);
    jLabel103.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel103.setText("GP2/4");
    jLabel103.setOpaque(true);
    jLabel103.setPreferredSize(new Dimension(55, 14));
    jPanel121.add(jLabel103);

    jPanel115.add(jPanel121, BorderLayout.SOUTH);
    pn10008S.add(jPanel115);

    // Column 1 of the main row. pn10004S is added below with the same gridx and gridy, and the
    // constructor hides this group when exactly four interfaces are present.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    add(pn10008S, gridBagConstraints);

    // Four blank port slots. Each holds only an opaque tag with no text at its foot, with no SFP
    // widget or LEDs. PAGE_END is the same edge as SOUTH for left-to-right component orientation.
    pn10004S.setMinimumSize(new Dimension(208, 105));
    pn10004S.setPreferredSize(new Dimension(208, 105));
    pn10004S.setLayout(new GridLayout(1, 0));

    // First blank slot, with the same 55x60 preferred size and 40x60 minimum as a real port cell,
    // so the two panels sharing column 1 ask for the same overall size.
    jPanel72.setBackground(new Color(70, 70, 70));
    jPanel72.setMinimumSize(new Dimension(40, 60));
    jPanel72.setPreferredSize(new Dimension(55, 60));
    jPanel72.setLayout(new BorderLayout());

    jPanel105.setBackground(new Color(70, 70, 70));

    jLabel6.setBackground(new Color(204, 51, 0));
    jLabel6.setForeground(Color.white);
    jLabel6.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel6.setOpaque(true);
    jLabel6.setPreferredSize(new Dimension(55, 14));
    jPanel105.add(jLabel6);

    jPanel72.add(jPanel105, BorderLayout.PAGE_END);

    // Blank slots are added in order like the GP2 cells, so GridLayout gives each the same
    // 52-pixel share of the 208 width.
    pn10004S.add(jPanel72);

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

    pn10004S.add(jPanel78);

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

    pn10004S.add(jPanel85);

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

    pn10004S.add(jPanel86);

    gridBagConstraints = new GridBagConstraints();
    // Same cell as pn10008S (gridx 1, gridy 0). Whichever of the two panels is visible is laid out
    // there.
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    add(pn10004S, gridBagConstraints);

    // Column 2 spacer between the two port groups, 105 high like the groups, with a blank tag at
    // its foot.
    jPanel102.setBackground(new Color(70, 70, 70));
    jPanel102.setMinimumSize(new Dimension(26, 105));
    jPanel102.setPreferredSize(new Dimension(23, 105));
    jPanel102.setLayout(new BorderLayout());

    jPanel104.setBackground(new Color(70, 70, 70));

    jLabel98.setBackground(new Color(204, 51, 0));
    jLabel98.setForeground(Color.white);
    jLabel98.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel98.setOpaque(true);
    jLabel98.setPreferredSize(new Dimension(55, 14));
    jPanel104.add(jLabel98);

    jPanel102.add(jPanel104, BorderLayout.SOUTH);

    gridBagConstraints = new GridBagConstraints();
    // gridx 2 places the spacer between the GP2 group or blank slots at column 1 and the GP1 group
    // at column 3.
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    add(jPanel102, gridBagConstraints);

    // GP1 group. Because it sits at column 3, to the right of column 1, the GP2 ports are drawn to
    // the left of the GP1 ports.
    pnGPON1.setBackground(new Color(70, 70, 70));
    pnGPON1.setMinimumSize(new Dimension(208, 105));
    pnGPON1.setPreferredSize(new Dimension(208, 105));
    pnGPON1.setLayout(new GridLayout(1, 0));

    // Port cell for GP1/1. PAGE_START and PAGE_END below equal NORTH and SOUTH for left-to-right
    // orientation, so the cell matches the GP2 cells.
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
    jLabel51.setText(ACT);
    jPanel42.add(jLabel51);

    ledActGpon11.setBackground(new Color(70, 70, 70));

    GroupLayout ledActGpon11Layout = new GroupLayout(ledActGpon11);
    ledActGpon11.setLayout(ledActGpon11Layout);
    ledActGpon11Layout.setHorizontalGroup(
      ledActGpon11Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 10, Short.MAX_VALUE)
    );
    ledActGpon11Layout.setVerticalGroup(
      ledActGpon11Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 10, Short.MAX_VALUE)
    );
    jPanel42.add(ledActGpon11);

    jPanel40.add(jPanel42);

    jPanel43.setBackground(new Color(70, 70, 70));
    jPanel43.setPreferredSize(new Dimension(25, 24));

    jLabel52.setForeground(new Color(255, 255, 255));
    jLabel52.setText(LK);
    jPanel43.add(jLabel52);

    ledLKGpon11.setBackground(new Color(70, 70, 70));

    GroupLayout ledLKGpon11Layout = new GroupLayout(ledLKGpon11);
    ledLKGpon11.setLayout(ledLKGpon11Layout);
    ledLKGpon11Layout.setHorizontalGroup(
      ledLKGpon11Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 10, Short.MAX_VALUE)
    );
    ledLKGpon11Layout.setVerticalGroup(
      ledLKGpon11Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 10, Short.MAX_VALUE)
    );
    jPanel43.add(ledLKGpon11);

    jPanel40.add(jPanel43);

    jPanel36.add(jPanel40, BorderLayout.PAGE_START);

    // This SFP holder sets its minimum, preferred and maximum sizes all to 55x32. The GP2 holders
    // set only minimum 1x1 and preferred 55x32.
    jPanel44.setBackground(new Color(70, 70, 70));
    jPanel44.setMaximumSize(new Dimension(55, 32));
    jPanel44.setMinimumSize(new Dimension(55, 32));
    jPanel44.setPreferredSize(new Dimension(55, 32));
    jPanel44.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

    gpon11.setPreferredSize(new Dimension(55, 35));

    GroupLayout gpon11Layout = new GroupLayout(gpon11);
    gpon11.setLayout(gpon11Layout);
    gpon11Layout.setHorizontalGroup(
      gpon11Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 45, Short.MAX_VALUE)
    );
    gpon11Layout.setVerticalGroup(
      gpon11Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 25, Short.MAX_VALUE)
    );
    jPanel44.add(gpon11);

    jPanel36.add(jPanel44, BorderLayout.CENTER);

    jPanel45.setBackground(new Color(70, 70, 70));
    jPanel45.setMinimumSize(new Dimension(39, 30));

    jLabel55.setBackground(new Color(204, 51, 0));
    jLabel55.setForeground(Color.white);
    jLabel55.setHorizontalAlignment(SwingConstants.CENTER);
    // GP1/1 matches the 1/1 test in initIfaces, the first test in its chain.
    jLabel55.setText("GP1/1");
    jLabel55.setOpaque(true);
    jLabel55.setPreferredSize(new Dimension(55, 14));
    jPanel45.add(jLabel55);

    jPanel36.add(jPanel45, BorderLayout.PAGE_END);

    // First add to pnGPON1, so GP1/1 is the leftmost port of this group.
    pnGPON1.add(jPanel36);

    // Port cell for GP1/2, with gpon12 and its two LEDs.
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
    jLabel58.setText(ACT);
    jPanel48.add(jLabel58);

    ledActGpon12.setBackground(new Color(70, 70, 70));

    GroupLayout ledActGpon12Layout = new GroupLayout(ledActGpon12);
    ledActGpon12.setLayout(ledActGpon12Layout);
    ledActGpon12Layout.setHorizontalGroup(
      ledActGpon12Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 10, Short.MAX_VALUE)
    );
    ledActGpon12Layout.setVerticalGroup(
      ledActGpon12Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 10, Short.MAX_VALUE)
    );
    jPanel48.add(ledActGpon12);

    jPanel47.add(jPanel48);

    jPanel49.setBackground(new Color(70, 70, 70));
    jPanel49.setPreferredSize(new Dimension(25, 24));

    jLabel60.setForeground(new Color(255, 255, 255));
    jLabel60.setText(LK);
    jPanel49.add(jLabel60);

    ledLKGpon12.setBackground(new Color(70, 70, 70));

    GroupLayout ledLKGpon12Layout = new GroupLayout(ledLKGpon12);
    ledLKGpon12.setLayout(ledLKGpon12Layout);
    ledLKGpon12Layout.setHorizontalGroup(
      ledLKGpon12Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 10, Short.MAX_VALUE)
    );
    ledLKGpon12Layout.setVerticalGroup(
      ledLKGpon12Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 10, Short.MAX_VALUE)
    );
    jPanel49.add(ledLKGpon12);

    jPanel47.add(jPanel49);

    jPanel46.add(jPanel47, BorderLayout.NORTH);

    jPanel50.setBackground(new Color(70, 70, 70));
    jPanel50.setMaximumSize(new Dimension(55, 32));
    jPanel50.setMinimumSize(new Dimension(55, 32));
    jPanel50.setPreferredSize(new Dimension(55, 32));
    jPanel50.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

    gpon12.setPreferredSize(new Dimension(55, 35));

    GroupLayout gpon12Layout = new GroupLayout(gpon12);
    gpon12.setLayout(gpon12Layout);
    gpon12Layout.setHorizontalGroup(
      gpon12Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 45, Short.MAX_VALUE)
    );
    gpon12Layout.setVerticalGroup(
      gpon12Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 25, Short.MAX_VALUE)
    );
    jPanel50.add(gpon12);

    jPanel46.add(jPanel50, BorderLayout.CENTER);

    jPanel53.setBackground(new Color(70, 70, 70));
    // Same zero horizontal gap and 5-pixel vertical gap as the GP2/4 tag holder.
    jPanel53.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 5));

    jLabel61.setBackground(new Color(204, 51, 0));
    jLabel61.setForeground(Color.white);
    jLabel61.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel61.setText("GP1/2");
    jLabel61.setOpaque(true);
    jLabel61.setPreferredSize(new Dimension(55, 14));
    jPanel53.add(jLabel61);

    jPanel46.add(jPanel53, BorderLayout.SOUTH);

    pnGPON1.add(jPanel46);

    // Port cell for GP1/3, with gpon13 and its two LEDs.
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
    jLabel68.setText(ACT);
    jPanel62.add(jLabel68);

    ledActGpon13.setBackground(new Color(70, 70, 70));

    GroupLayout ledActGpon13Layout = new GroupLayout(ledActGpon13);
    ledActGpon13.setLayout(ledActGpon13Layout);
    ledActGpon13Layout.setHorizontalGroup(
      ledActGpon13Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 10, Short.MAX_VALUE)
    );
    ledActGpon13Layout.setVerticalGroup(
      ledActGpon13Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 10, Short.MAX_VALUE)
    );
    jPanel62.add(ledActGpon13);

    jPanel55.add(jPanel62);

    jPanel63.setBackground(new Color(70, 70, 70));
    jPanel63.setPreferredSize(new Dimension(25, 24));

    jLabel69.setForeground(new Color(255, 255, 255));
    jLabel69.setText(LK);
    jPanel63.add(jLabel69);

    ledLKGpon13.setBackground(new Color(70, 70, 70));

    GroupLayout ledLKGpon13Layout = new GroupLayout(ledLKGpon13);
    ledLKGpon13.setLayout(ledLKGpon13Layout);
    ledLKGpon13Layout.setHorizontalGroup(
      ledLKGpon13Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 10, Short.MAX_VALUE)
    );
    ledLKGpon13Layout.setVerticalGroup(
      ledLKGpon13Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 10, Short.MAX_VALUE)
    );
    jPanel63.add(ledLKGpon13);

    jPanel55.add(jPanel63);

    jPanel54.add(jPanel55, BorderLayout.PAGE_START);

    jPanel64.setBackground(new Color(70, 70, 70));
    jPanel64.setMinimumSize(new Dimension(1, 1));
    // This holder asks for 51x60, where the other SFP holders ask for 32 pixels of height. As the
    // BorderLayout centre it still receives whatever space the top strip and tag leave.
    jPanel64.setPreferredSize(new Dimension(51, 60));
    jPanel64.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

    gpon13.setPreferredSize(new Dimension(55, 35));

    GroupLayout gpon13Layout = new GroupLayout(gpon13);
    gpon13.setLayout(gpon13Layout);
    gpon13Layout.setHorizontalGroup(
      gpon13Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 45, Short.MAX_VALUE)
    );
    gpon13Layout.setVerticalGroup(
      gpon13Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 25, Short.MAX_VALUE)
    );
    jPanel64.add(gpon13);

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

    pnGPON1.add(jPanel54);

    // Port cell for GP1/4, the rightmost port of the GP1 row.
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
    jLabel71.setText(ACT);
    jPanel68.add(jLabel71);

    ledActGpon14.setBackground(new Color(70, 70, 70));

    GroupLayout ledActGpon14Layout = new GroupLayout(ledActGpon14);
    ledActGpon14.setLayout(ledActGpon14Layout);
    ledActGpon14Layout.setHorizontalGroup(
      ledActGpon14Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 10, Short.MAX_VALUE)
    );
    ledActGpon14Layout.setVerticalGroup(
      ledActGpon14Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 10, Short.MAX_VALUE)
    );
    jPanel68.add(ledActGpon14);

    jPanel67.add(jPanel68);

    jPanel69.setBackground(new Color(70, 70, 70));
    jPanel69.setPreferredSize(new Dimension(25, 24));

    jLabel72.setForeground(new Color(255, 255, 255));
    jLabel72.setText(LK);
    jPanel69.add(jLabel72);

    ledLKGpon14.setBackground(new Color(70, 70, 70));

    GroupLayout ledLKGpon14Layout = new GroupLayout(ledLKGpon14);
    ledLKGpon14.setLayout(ledLKGpon14Layout);
    ledLKGpon14Layout.setHorizontalGroup(
      ledLKGpon14Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 10, Short.MAX_VALUE)
    );
    ledLKGpon14Layout.setVerticalGroup(
      ledLKGpon14Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 10, Short.MAX_VALUE)
    );
    jPanel69.add(ledLKGpon14);

    jPanel67.add(jPanel69);

    jPanel66.add(jPanel67, BorderLayout.PAGE_START);

    jPanel70.setBackground(new Color(70, 70, 70));
    jPanel70.setMinimumSize(new Dimension(1, 1));
    jPanel70.setPreferredSize(new Dimension(55, 32));
    jPanel70.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

    gpon14.setPreferredSize(new Dimension(55, 35));

    GroupLayout gpon14Layout = new GroupLayout(gpon14);
    gpon14.setLayout(gpon14Layout);
    gpon14Layout.setHorizontalGroup(
      gpon14Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 45, Short.MAX_VALUE)
    );
    gpon14Layout.setVerticalGroup(
      gpon14Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 25, Short.MAX_VALUE)
    );
    jPanel70.add(gpon14);

    jPanel66.add(jPanel70, BorderLayout.CENTER);

    jPanel71.setBackground(new Color(70, 70, 70));
    // The only tag holder with a minimum width of 65, wider than the 55-pixel tag it holds.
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

    pnGPON1.add(jPanel66);

    gridBagConstraints = new GridBagConstraints();
    // gridx 3 places the GP1 group right of the spacer in column 2.
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    add(pnGPON1, gridBagConstraints);

    // Column 4 margin at the right end. It prefers 15 pixels of width but has a 30-pixel minimum,
    // and holds a blank tag at its foot like the left margin.
    jPanel139.setBackground(new Color(70, 70, 70));
    jPanel139.setMinimumSize(new Dimension(30, 105));
    jPanel139.setPreferredSize(new Dimension(15, 105));
    jPanel139.setLayout(new BorderLayout());

    jPanel140.setBackground(new Color(70, 70, 70));

    jLabel111.setBackground(new Color(204, 51, 0));
    jLabel111.setForeground(Color.white);
    jLabel111.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel111.setOpaque(true);
    jLabel111.setPreferredSize(new Dimension(55, 14));
    jPanel140.add(jLabel111);

    jPanel139.add(jPanel140, BorderLayout.SOUTH);

    gridBagConstraints = new GridBagConstraints();
    // Last column of the row, so the row spans gridx 0 to 4.
    gridBagConstraints.gridx = 4;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    add(jPanel139, gridBagConstraints);
  }



  /**
   * Refreshes one port's picture. It fetches the interface for the given index from the
   * superclass, finds its SFP and both LEDs by that interface's own getIndex() value, and applies
   * the status rule described below. It expects initIfaces to have registered that key. An
   * interface whose name matched none of the eight patterns has no entry in any of the three maps.
   */
  @Override
  public void update(int index) {
    // The map lookups below use iface.getIndex(), not the index argument, which matches the key
    // initIfaces used when it filled the maps.
    InterfaceEquipmentData iface = getIface(index);
    // The cast holds for every key put by initIfaces, because it stores only the eight SFP fields
    // in this map.
    SFP pon = (SFP) ifaces.get(iface.getIndex());
    JLed act = jLedACTMap.get(iface.getIndex());
    JLed lk = jLedLKMap.get(iface.getIndex());
    // There are three states. Admin 1 and oper 1 give SFP status 1, ACT yellow and LK green. Admin
    // 1 with any other oper value gives status 2, ACT gray and LK gray. Any other admin
    // value gives status 0 with both LEDs gray.
    if(iface.getAdminStatus() == 1){
      if(iface.getOperStatus() == 1){
       // The isSfpPresent value is passed through unchanged in all three branches, so the SFP
       // widget gets presence separately from the status code.
       pon.setStatusInterface(1, iface.isSfpPresent());
       act.setCor(Color.YELLOW);
       lk.setCor(Color.GREEN);
      }else{
       // LK is gray here because oper is not 1, so the link is down.
       pon.setStatusInterface(2, iface.isSfpPresent());  
       act.setCor(Color.GRAY);
       lk.setCor(Color.GRAY);
      }
    }else{
     // Oper status is read only inside the admin-1 branch. For example, admin 2 with oper 1 still
     // ends here with status 0 and both LEDs gray.
     pon.setStatusInterface(0, iface.isSfpPresent());
     act.setCor(Color.GRAY);
     lk.setCor(Color.GRAY);
    }
  }      
}
