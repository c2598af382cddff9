/*
 * Builds a Swing face for a two-port unit and repaints each port from its interface data. The
 * constructor passes the interface list to the base class and lays out the widgets in
 * initComponents. initIfaces then stores each interface's port widget and LED in two maps keyed by
 * the interface index. update reads those maps for one index and turns the admin and oper status
 * into a code for the port widget and a color for its LED. setStatusXFP sends the code to
 * whichever widget type it finds, so initIfaces must run after initComponents, because it stores
 * the widget objects that method creates.
 */
package br.com.belsavo.bayface.panels.enxofre;

import br.com.belsavo.ComponentsGraphics.JLed;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.ComponentsGraphics.XFP;
import br.com.belsavo.ComponentsGraphics.XFP2;
import br.com.belsavo.abstractcomponent.utils.InterfaceEquipmentData;
import br.com.belsavo.bayface.panels.IfacesBayfacePanel;
import br.com.belsavo.internationalization.I18N;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class PanelXeEnxofre extends IfacesBayfacePanel {
  private static final long serialVersionUID = 2031124912962387113L;
  /**
   * Maps an interface index to the port widget shown for it, either xe10 or xe00; it is filled
   * once in initIfaces and read in update, so an index missing here has no widget to repaint.
   */
  private Map<Integer, JPanel> ifaces = new HashMap<Integer, JPanel>();
  /**
   * Maps the same interface indexes to the LED beside each port; initIfaces writes both maps
   * together, so an index is a key in this map exactly when it is a key in ifaces.
   */
  private Map<Integer, JLed> ledsMap = new HashMap<Integer, JLed>();
  private JLabel jLabel108;
  private JLabel jLabel117;
  private JLabel jLabel120;
  private JLabel jLabel121;
  private JLabel jLabel129;
  private JLabel jLabel130;
  private JLabel jLabel131;
  private JLabel jLabel132;
  private JLabel jLabel83;
  private JPanel jPanel137;
  private JPanel jPanel138;
  private JPanel jPanel141;
  private JPanel jPanel142;
  private JPanel jPanel143;
  private JPanel jPanel144;
  private JPanel jPanel148;
  private JPanel jPanel149;
  private JPanel jPanel150;
  private JPanel jPanel151;
  private JPanel jPanel152;
  private JPanel jPanel167;
  private JPanel jPanel168;
  private JPanel jPanel169;
  private JPanel jPanel170;
  private JPanel jPanel31;
  private JLed ledXE00;
  private JLed ledXE10;

  /**
   * pn10G1 holds the live port widgets and LEDs; pnSem10G is built with the same shape from plain
   * panels and blank labels.
   */
  private JPanel pn10G1;
  private JPanel pnSem10G;
  private JPanel pnXE00;
  private JPanel pnXE10;
  private JPanel pnXFP2;
  private JPanel pnXFP3;
  /**
   * Widget for the 0/0 port; its status setter also takes the SFP presence flag, unlike the one on
   * xe10.
   */
  private XFP2 xe00;
  /**
   * Widget for the 1/0 port, whose status setter takes only the status code.
   */
  private XFP xe10;

  /**
   * Creates new form PanelXeEnxofre
   */
  public PanelXeEnxofre(List<InterfaceEquipmentData> ifInterfaces) {
    // The base class gets the list first, since initIfaces reads it back through getIfacesList.
    super(ifInterfaces);
    // The widgets must exist before initIfaces stores them; calling initIfaces first would put
    // null values into ifaces and ledsMap.
    initComponents();
    initIfaces();
  }

  private void initIfaces() {
    List<InterfaceEquipmentData> ifacesList = this.getIfacesList();
    // An empty list hides the whole pn10G1 block, leaving pnSem10G, which is added to the same
    // grid cell, to show there.
    if (ifacesList.size() > 0) {
      for (InterfaceEquipmentData iface : ifacesList) {
        String ifaceName = iface.getName();
        Integer index = iface.getIndex();
        // The 1/0 test comes first, so a name holding both substrings, such as "1/0/0", goes to
        // xe10. A name with neither substring is left out of both maps, and a repeated index keeps
        // the last interface seen.
        if (ifaceName.contains("1/0")) {
          ifaces.put(index, xe10);
          ledsMap.put(index, ledXE10);
        } else if (ifaceName.contains("0/0")) {
          ifaces.put(index, xe00);
          ledsMap.put(index, ledXE00);
        }
      }
    } else {
      pn10G1.setVisible(false);
    }
  }

  /**
   * Builds the component tree: pn10G1 with the live port widgets and LEDs, pnSem10G with
   * placeholders of the same shape, and the narrow jPanel137 beside them. All widget fields are
   * created up front, because the steps below add them to each other.
   */
  private void initComponents() {

    pn10G1 = new JPanel();
    pnXFP3 = new JPanel();
    pnXE10 = new JPanel();
    xe10 = new XFP();
    jPanel31 = new JPanel();
    jLabel83 = new JLabel();
    jPanel167 = new JPanel();
    jPanel168 = new JPanel();
    jLabel129 = new JLabel();
    ledXE00 = new JLed();
    jLabel130 = new JLabel();
    ledXE10 = new JLed();
    jPanel169 = new JPanel();
    jLabel131 = new JLabel();
    pnXE00 = new JPanel();
    xe00 = new XFP2();
    jPanel170 = new JPanel();
    jLabel132 = new JLabel();
    pnSem10G = new JPanel();
    pnXFP2 = new JPanel();
    jPanel141 = new JPanel();
    jPanel142 = new JPanel();
    jPanel143 = new JPanel();
    jLabel117 = new JLabel();
    jPanel144 = new JPanel();
    jPanel148 = new JPanel();
    jPanel149 = new JPanel();
    jLabel120 = new JLabel();
    jPanel150 = new JPanel();
    jPanel151 = new JPanel();
    jPanel152 = new JPanel();
    jLabel121 = new JLabel();
    jPanel137 = new JPanel();
    jPanel138 = new JPanel();
    jLabel108 = new JLabel();

    // The panel's own layout is a grid; pn10G1 and pnSem10G both go in cell 0,0 and jPanel137 goes
    // in cell 1,0.
    setLayout(new GridBagLayout());

    pn10G1.setBackground(new Color(70, 70, 70));
    pn10G1.setMinimumSize(new Dimension(154, 61));
    pn10G1.setPreferredSize(new Dimension(154, 61));
    pn10G1.setLayout(new BorderLayout());

    pnXFP3.setBackground(new Color(70, 70, 70));
    pnXFP3.setMaximumSize(new Dimension(184, 61));
    pnXFP3.setMinimumSize(new Dimension(146, 61));
    pnXFP3.setPreferredSize(new Dimension(146, 61));
    // pnXFP3 lines up its children left to right with no gaps, in the order they are added below:
    // the XE1/0 slot, the middle column with the LEDs, then the XE0/0 slot.
    pnXFP3.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

    pnXE10.setBackground(new Color(70, 70, 70));
    pnXE10.setMinimumSize(new Dimension(14, 61));
    pnXE10.setPreferredSize(new Dimension(63, 60));
    pnXE10.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

    xe10.setPreferredSize(new Dimension(63, 37));
    pnXE10.add(xe10);

    jPanel31.setBackground(new Color(70, 70, 70));
    jPanel31.setPreferredSize(new Dimension(92, 24));

    // Captions share one style: white text on an orange-red background, 63 by 14 pixels;
    // setOpaque(true) is what makes a JLabel paint its background color.
    jLabel83.setBackground(new Color(204, 51, 0));
    jLabel83.setForeground(Color.white);
    jLabel83.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel83.setText("XE1/0");
    jLabel83.setOpaque(true);
    jLabel83.setPreferredSize(new Dimension(63, 14));
    jPanel31.add(jLabel83);

    pnXE10.add(jPanel31);

    pnXFP3.add(pnXE10);

    // jPanel167 is the middle column between the two ports, with the LED row on top and a caption
    // block below.
    jPanel167.setMaximumSize(new Dimension(0, 0));
    jPanel167.setMinimumSize(new Dimension(20, 0));
    jPanel167.setPreferredSize(new Dimension(28, 60));
    jPanel167.setLayout(new FlowLayout(FlowLayout.CENTER, 15, 0));

    jPanel168.setBackground(new Color(70, 70, 70));
    jPanel168.setMinimumSize(new Dimension(35, 32));
    jPanel168.setPreferredSize(new Dimension(35, 35));
    // The LEDs are added in the order label "0", ledXE00, label "1", ledXE10, so each LED sits to
    // the right of the digit for its port.
    jPanel168.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 2));

    jLabel129.setForeground(new Color(255, 255, 255));
    jLabel129.setText("0");
    jPanel168.add(jLabel129);

    ledXE00.setBackground(new Color(70, 70, 70));

    // A single gap of minimum 0, preferred 10 and maximum Short.MAX_VALUE gives the LED a
    // preferred size of 10 by 10 pixels; ledXE10 below is set up the same way.
    GroupLayout ledXE00Layout = new GroupLayout(ledXE00);
    ledXE00.setLayout(ledXE00Layout);
    ledXE00Layout.setHorizontalGroup(ledXE00Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 10, Short.MAX_VALUE));
    ledXE00Layout.setVerticalGroup(ledXE00Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 10, Short.MAX_VALUE));

    jPanel168.add(ledXE00);

    jLabel130.setForeground(new Color(255, 255, 255));
    jLabel130.setText("1");
    jPanel168.add(jLabel130);

    ledXE10.setBackground(new Color(70, 70, 70));

    GroupLayout ledXE10Layout = new GroupLayout(ledXE10);
    ledXE10.setLayout(ledXE10Layout);
    ledXE10Layout.setHorizontalGroup(ledXE10Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 10, Short.MAX_VALUE));
    ledXE10Layout.setVerticalGroup(ledXE10Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 10, Short.MAX_VALUE));

    jPanel168.add(ledXE10);

    jPanel167.add(jPanel168);

    jPanel169.setBackground(new Color(70, 70, 70));
    jPanel169.setPreferredSize(new Dimension(92, 29));

    jLabel131.setBackground(new Color(204, 51, 0));
    jLabel131.setForeground(Color.white);
    jLabel131.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel131.setOpaque(true);
    jLabel131.setPreferredSize(new Dimension(63, 14));

    // The caption is centered by gaps around it: horizontally 14 + 63 + 15 = 92 and vertically 7 +
    // 14 + 8 = 29, matching the panel's preferred size of 92 by 29; jLabel131 gets no text.
    GroupLayout jPanel169Layout = new GroupLayout(jPanel169);
    jPanel169.setLayout(jPanel169Layout);
    jPanel169Layout.setHorizontalGroup(jPanel169Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 92, Short.MAX_VALUE).addGroup(
        jPanel169Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
            jPanel169Layout.createSequentialGroup().addGap(0, 14, Short.MAX_VALUE).addComponent(jLabel131, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 15, Short.MAX_VALUE))));
    jPanel169Layout.setVerticalGroup(jPanel169Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 29, Short.MAX_VALUE).addGroup(
        jPanel169Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
            jPanel169Layout.createSequentialGroup().addGap(0, 7, Short.MAX_VALUE).addComponent(jLabel131, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 8, Short.MAX_VALUE))));

    jPanel167.add(jPanel169);

    pnXFP3.add(jPanel167);

    pnXE00.setPreferredSize(new Dimension(63, 60));
    pnXE00.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

    xe00.setPreferredSize(new Dimension(63, 35));

    // This layout alone would prefer 49 by 21, but the preferred size of 63 by 35 set just above
    // takes precedence when Swing asks xe00 for its preferred size.
    GroupLayout xe00Layout = new GroupLayout(xe00);
    xe00.setLayout(xe00Layout);
    xe00Layout.setHorizontalGroup(xe00Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 49, Short.MAX_VALUE));
    xe00Layout.setVerticalGroup(xe00Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 21, Short.MAX_VALUE));

    pnXE00.add(xe00);

    jPanel170.setBackground(new Color(70, 70, 70));
    jPanel170.setPreferredSize(new Dimension(92, 29));

    jLabel132.setBackground(new Color(204, 51, 0));
    jLabel132.setForeground(Color.white);
    jLabel132.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel132.setText("XE0/0");
    jLabel132.setOpaque(true);
    jLabel132.setPreferredSize(new Dimension(63, 14));

    GroupLayout jPanel170Layout = new GroupLayout(jPanel170);
    jPanel170.setLayout(jPanel170Layout);
    // Same 14 + 63 + 15 = 92 horizontal split as jPanel169, here with a fixed 15-pixel right gap
    // and the group aligned to the trailing edge. The vertical group starts with a fixed 7-pixel
    // top gap.
    jPanel170Layout.setHorizontalGroup(jPanel170Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 92, Short.MAX_VALUE).addGroup(
        jPanel170Layout
            .createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING,
                jPanel170Layout.createSequentialGroup().addContainerGap(14, Short.MAX_VALUE).addComponent(jLabel132, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                    GroupLayout.PREFERRED_SIZE).addGap(15, 15, 15))));
    jPanel170Layout.setVerticalGroup(jPanel170Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 32, Short.MAX_VALUE).addGroup(
        jPanel170Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
            jPanel170Layout.createSequentialGroup().addGap(7, 7, 7).addComponent(jLabel132, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))));

    pnXE00.add(jPanel170);

    pnXFP3.add(pnXE00);

    // Placing pnXFP3 at SOUTH keeps the ports at the bottom edge of pn10G1.
    pn10G1.add(pnXFP3, BorderLayout.SOUTH);

    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    // ipady adds 44 pixels to the panel's height: its preferred 61 plus 44 gives 105, the same as
    // pnSem10G's minimum height and jPanel137's height.
    gridBagConstraints.ipady = 44;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    add(pn10G1, gridBagConstraints);

    // pnSem10G repeats the pn10G1 structure, but no map points at its parts, so update never
    // changes what it shows.
    pnSem10G.setBackground(new Color(70, 70, 70));
    pnSem10G.setMinimumSize(new Dimension(154, 105));
    pnSem10G.setPreferredSize(new Dimension(154, 61));
    pnSem10G.setLayout(new BorderLayout());

    pnXFP2.setBackground(new Color(70, 70, 70));
    pnXFP2.setMaximumSize(new Dimension(184, 61));
    pnXFP2.setMinimumSize(new Dimension(146, 61));
    pnXFP2.setPreferredSize(new Dimension(146, 61));
    pnXFP2.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

    jPanel141.setBackground(new Color(70, 70, 70));
    jPanel141.setMinimumSize(new Dimension(14, 61));
    jPanel141.setPreferredSize(new Dimension(63, 60));
    jPanel141.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

    jPanel142.setBackground(new Color(70, 70, 70));
    jPanel142.setPreferredSize(new Dimension(63, 37));

    GroupLayout jPanel142Layout = new GroupLayout(jPanel142);
    jPanel142.setLayout(jPanel142Layout);
    // Gives a blank 63 by 37 area, the same preferred size as xe10 in pn10G1.
    jPanel142Layout.setHorizontalGroup(jPanel142Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 63, Short.MAX_VALUE));
    jPanel142Layout.setVerticalGroup(jPanel142Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 37, Short.MAX_VALUE));

    jPanel141.add(jPanel142);

    jPanel143.setBackground(new Color(70, 70, 70));
    jPanel143.setPreferredSize(new Dimension(92, 24));

    jLabel117.setBackground(new Color(204, 51, 0));
    jLabel117.setForeground(Color.white);
    jLabel117.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel117.setOpaque(true);
    jLabel117.setPreferredSize(new Dimension(63, 14));
    jPanel143.add(jLabel117);

    jPanel141.add(jPanel143);

    pnXFP2.add(jPanel141);

    jPanel144.setMaximumSize(new Dimension(0, 0));
    jPanel144.setMinimumSize(new Dimension(20, 0));
    jPanel144.setPreferredSize(new Dimension(28, 60));
    jPanel144.setLayout(new FlowLayout(FlowLayout.CENTER, 15, 0));

    jPanel148.setBackground(new Color(70, 70, 70));
    jPanel148.setMinimumSize(new Dimension(35, 32));
    jPanel148.setPreferredSize(new Dimension(35, 35));
    jPanel148.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 2));
    // jPanel148 is added with no children, so this LED row stays empty.
    jPanel144.add(jPanel148);

    jPanel149.setBackground(new Color(70, 70, 70));
    jPanel149.setPreferredSize(new Dimension(92, 29));

    jLabel120.setBackground(new Color(204, 51, 0));
    jLabel120.setForeground(Color.white);
    jLabel120.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel120.setOpaque(true);
    jLabel120.setPreferredSize(new Dimension(63, 14));

    GroupLayout jPanel149Layout = new GroupLayout(jPanel149);
    jPanel149.setLayout(jPanel149Layout);
    jPanel149Layout.setHorizontalGroup(jPanel149Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 92, Short.MAX_VALUE).addGroup(
        jPanel149Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
            jPanel149Layout.createSequentialGroup().addGap(0, 14, Short.MAX_VALUE).addComponent(jLabel120, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 15, Short.MAX_VALUE))));
    jPanel149Layout.setVerticalGroup(jPanel149Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 29, Short.MAX_VALUE).addGroup(
        jPanel149Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
            jPanel149Layout.createSequentialGroup().addGap(0, 7, Short.MAX_VALUE).addComponent(jLabel120, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 8, Short.MAX_VALUE))));

    jPanel144.add(jPanel149);

    pnXFP2.add(jPanel144);

    jPanel150.setPreferredSize(new Dimension(63, 60));
    jPanel150.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

    jPanel151.setBackground(new Color(70, 70, 70));
    jPanel151.setPreferredSize(new Dimension(63, 35));

    GroupLayout jPanel151Layout = new GroupLayout(jPanel151);
    jPanel151.setLayout(jPanel151Layout);
    // Gives a blank 63 by 35 area, matching xe00's preferred size.
    jPanel151Layout.setHorizontalGroup(jPanel151Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 63, Short.MAX_VALUE));
    jPanel151Layout.setVerticalGroup(jPanel151Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 35, Short.MAX_VALUE));

    jPanel150.add(jPanel151);

    jPanel152.setBackground(new Color(70, 70, 70));
    jPanel152.setPreferredSize(new Dimension(92, 29));

    jLabel121.setBackground(new Color(204, 51, 0));
    jLabel121.setForeground(Color.white);
    jLabel121.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel121.setOpaque(true);
    jLabel121.setPreferredSize(new Dimension(63, 14));

    GroupLayout jPanel152Layout = new GroupLayout(jPanel152);
    jPanel152.setLayout(jPanel152Layout);
    jPanel152Layout.setHorizontalGroup(jPanel152Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 92, Short.MAX_VALUE).addGroup(
        jPanel152Layout
            .createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING,
                jPanel152Layout.createSequentialGroup().addContainerGap(14, Short.MAX_VALUE).addComponent(jLabel121, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                    GroupLayout.PREFERRED_SIZE).addGap(15, 15, 15))));
    jPanel152Layout.setVerticalGroup(jPanel152Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 32, Short.MAX_VALUE).addGroup(
        jPanel152Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
            jPanel152Layout.createSequentialGroup().addGap(7, 7, 7).addComponent(jLabel121, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))));

    jPanel150.add(jPanel152);

    pnXFP2.add(jPanel150);

    pnSem10G.add(pnXFP2, BorderLayout.SOUTH);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    // Unlike pn10G1, pnSem10G fills the whole cell in both directions and is anchored NORTH.
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTH;
    add(pnSem10G, gridBagConstraints);

    // jPanel137 is a 20 by 105 strip in the next grid column, with a blank 55-pixel-wide caption
    // pinned to its bottom.
    jPanel137.setBackground(new Color(70, 70, 70));
    jPanel137.setMinimumSize(new Dimension(20, 105));
    jPanel137.setPreferredSize(new Dimension(20, 105));
    jPanel137.setLayout(new BorderLayout());

    jPanel138.setBackground(new Color(70, 70, 70));

    jLabel108.setBackground(new Color(204, 51, 0));
    jLabel108.setForeground(Color.white);
    jLabel108.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel108.setOpaque(true);
    jLabel108.setPreferredSize(new Dimension(55, 14));
    jPanel138.add(jLabel108);

    jPanel137.add(jPanel138, BorderLayout.SOUTH);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    add(jPanel137, gridBagConstraints);

  }

  /**
   * Este método atualiza a interface gráfica do painel de acordo com o estado da interface indicada
   */
  @Override
  public void update(int index) throws ViewException {
    // panel is null for an index that initIfaces did not map, and such a null is then rejected by
    // setStatusXFP.
    InterfaceEquipmentData iface = getIface(index);
    JPanel panel = ifaces.get(index);

    // Interface ativa ?
    if (iface.getAdminStatus() == 1) {
      // interface operacional ?
      if (iface.getOperStatus() == 1) {
        // setStatusXFP runs before the LED is set, so if it throws, the LED keeps its previous
        // color.
        setStatusXFP(panel, 1, iface.isSfpPresent());
        // The LED is looked up by the interface's own index. Only this case turns it green, and
        // every other case sets it gray.
        ledsMap.get(iface.getIndex()).setCor(Color.GREEN);
      } else {
        setStatusXFP(panel, 2, iface.isSfpPresent());
        ledsMap.get(iface.getIndex()).setCor(Color.GRAY);
      }
    } else {
      setStatusXFP(panel, 0, iface.isSfpPresent());
      ledsMap.get(iface.getIndex()).setCor(Color.GRAY);
    }
  }

  /**
   * Dispatches on the runtime type: an XFP gets only the status code, while an XFP2 also gets the
   * SFP presence flag. Any other component, including null since instanceof is false for null,
   * raises a ViewException carrying the localized message for bayface.component.error.
   */
  private void setStatusXFP(JPanel component, int status, boolean isSfpPresent) throws ViewException {
    if (component instanceof XFP) {
      ((XFP) component).setStatusInterface(status);
    } else {
      if (component instanceof XFP2) {
        ((XFP2) component).setStatusInterface(status, isSfpPresent);
      } else {
        throw new ViewException(I18N.getInstance().getMessage("bayface.component.error"));
      }
    }
  }
}
