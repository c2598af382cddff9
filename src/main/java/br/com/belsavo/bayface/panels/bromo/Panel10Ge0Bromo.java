/*
 * Draws a 140-pixel-tall bay-face row for two 10-gigabit ports. The row holds a grey spacer, a
 * port panel with the labels XE0/1 and XE0/0 around two stacked SFP widgets, and a narrower
 * spacer. The constructor builds the widgets, names them, then binds interface indexes to widgets
 * by visual name, choosing between the port panel and an empty placeholder that share one grid
 * cell. Later, update looks up the widget for an index and turns the interface's admin and
 * operational status into a status code for it.
 */
package br.com.belsavo.bayface.panels.bromo;

import br.com.belsavo.ComponentsGraphics.SFP;
import br.com.belsavo.abstractcomponent.utils.InterfaceEquipmentData;
import br.com.belsavo.bayface.panels.IfacesBayfacePanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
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

public class Panel10Ge0Bromo extends IfacesBayfacePanel {

    /**
     * Keyed by interface index and filled only in initIfaces, so it points at one of the two SFP
     * widgets. Two interfaces with the same visual name but different indexes both map to the same
     * widget.
     */
    private Map<Integer, SFP> ifaces10Ge0;

    private JLabel jLabel109;
    private JLabel jLabel54;
    private JLabel jLabel57;
    private JLabel jLabel96;
    private JLabel jLabel97;
    private JLabel jLabelSpaceSup;
    private JPanel jPanel101;
    private JPanel jPanel102;
    private JPanel jPanel125;
    private JPanel jPanel127;
    private JPanel jPanel134;
    private JPanel jPanel37;
    private JPanel jPanel41;
    private JPanel jPanel82;
    private JPanel pn10Ge0;
    private JPanel pnNo10Ge0;
    private JPanel pnSpace0;
    private JPanel pnSpace1;
    private SFP sfpXE00;
    private SFP sfpXE01;

    /**
     * Order matters: initComponents must create the widgets before setName and initIfaces touch
     * them, and the map must exist before initIfaces fills it.
     */
    public Panel10Ge0Bromo(List<InterfaceEquipmentData> ifInterfaces) {
        super(ifInterfaces);
        this.ifaces10Ge0 = new HashMap<>();
        initComponents();
        setName();
        initIfaces();
    }

    private void setName() {
        this.pn10Ge0.setName("BayFace10Ge0BromoPanel");
        this.pnNo10Ge0.setName("BayFaceNo10Ge0BromoPanel");
        this.sfpXE01.setName("BayFace10Ge1BromoSfpXE01");
        this.sfpXE00.setName("BayFace10Ge1BromoSfpXE00");
    }

    /**
     * Runs after initComponents, so its visibility and colour changes override the defaults set
     * there.
     */
    private void initIfaces() {
        // With no interfaces the port panel is hidden, leaving the placeholder in the shared cell.
        // The top spacer label is repainted in the panel grey, so its orange strip blends away.
        if (this.getIfacesList().size() == 0) {
            this.pn10Ge0.setVisible(false);
            this.jLabelSpaceSup.setBackground(new Color(70, 70, 70));
        } else {
            // GridBagLayout skips invisible children, so hiding one panel leaves only the other in
            // grid column 1.
            this.pnNo10Ge0.setVisible(false);
        }
        // Matches the exact visual name, space included. Interfaces with any other name get no map
        // entry, so update must only be called for indexes bound here.
        for (InterfaceEquipmentData i : this.getIfacesList()) {
            if ("XE 0/1".equals(i.getVisualName())) {
                this.ifaces10Ge0.put(i.getIndex(), this.sfpXE01);
            } else if ("XE 0/0".equals(i.getVisualName())) {
                this.ifaces10Ge0.put(i.getIndex(), this.sfpXE00);
            }
        }
    }

    /**
     * Builds a one-row GridBagLayout. Column 0 is the left spacer, column 1 holds both the port
     * panel and the placeholder, and column 2 is the right spacer.
     */
    private void initComponents() {

        this.pnSpace0 = new JPanel();
        this.jPanel134 = new JPanel();
        this.jLabelSpaceSup = new JLabel();
        this.jPanel101 = new JPanel();
        this.jLabel96 = new JLabel();
        this.pn10Ge0 = new JPanel();
        this.jPanel37 = new JPanel();
        this.jPanel82 = new JPanel();
        this.jLabel57 = new JLabel();
        this.jPanel125 = new JPanel();
        this.sfpXE01 = new SFP();
        this.sfpXE00 = new SFP();
        this.jPanel41 = new JPanel();
        this.jLabel54 = new JLabel();
        this.pnNo10Ge0 = new JPanel();
        this.jPanel127 = new JPanel();
        this.jLabel109 = new JLabel();
        this.pnSpace1 = new JPanel();
        this.jPanel102 = new JPanel();
        this.jLabel97 = new JLabel();

        // Width may stretch, but height stays at 140, matching the preferred height of every
        // column.
        this.setMaximumSize(new Dimension(Integer.MAX_VALUE, 140));
        this.setMinimumSize(new Dimension(55, 140));
        this.setLayout(new GridBagLayout());

        this.pnSpace0.setBackground(new Color(70, 70, 70));
        this.pnSpace0.setPreferredSize(new Dimension(40, 140));
        this.pnSpace0.setLayout(new BorderLayout());

        this.jPanel134.setBackground(new Color(70, 70, 70));
        this.jPanel134.setPreferredSize(new Dimension(15, 24));

        this.jLabelSpaceSup.setBackground(new Color(204, 51, 0));
        this.jLabelSpaceSup.setForeground(Color.white);
        this.jLabelSpaceSup.setHorizontalAlignment(SwingConstants.CENTER);
        this.jLabelSpaceSup.setOpaque(true);
        this.jLabelSpaceSup.setPreferredSize(new Dimension(40, 14));
        this.jPanel134.add(this.jLabelSpaceSup);

        this.pnSpace0.add(this.jPanel134, "North");

        this.jPanel101.setBackground(new Color(70, 70, 70));
        this.jPanel101.setPreferredSize(new Dimension(15, 24));

        this.jLabel96.setBackground(new Color(204, 51, 0));
        this.jLabel96.setForeground(Color.white);
        this.jLabel96.setHorizontalAlignment(SwingConstants.CENTER);
        this.jLabel96.setOpaque(true);
        this.jLabel96.setPreferredSize(new Dimension(40, 14));
        this.jPanel101.add(this.jLabel96);

        this.pnSpace0.add(this.jPanel101, "South");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // The spacer stretches to the row height.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        this.add(this.pnSpace0, gridBagConstraints);

        // The port panel uses BorderLayout: label XE0/1 on top, the two SFP widgets in the centre,
        // and label XE0/0 at the bottom.
        this.pn10Ge0.setMinimumSize(new Dimension(45, 140));
        this.pn10Ge0.setPreferredSize(new Dimension(55, 140));
        this.pn10Ge0.setLayout(new BorderLayout());

        this.jPanel37.setBackground(new Color(70, 70, 70));
        this.jPanel37.setMinimumSize(new Dimension(20, 30));
        this.jPanel37.setPreferredSize(new Dimension(65, 24));
        // GridLayout(1, 0) means one row with as many columns as there are children, so the single
        // child fills the strip.
        this.jPanel37.setLayout(new GridLayout(1, 0));

        this.jPanel82.setBackground(new Color(70, 70, 70));
        this.jPanel82.setPreferredSize(new Dimension(65, 29));

        this.jLabel57.setBackground(new Color(204, 51, 0));
        this.jLabel57.setForeground(Color.white);
        this.jLabel57.setHorizontalAlignment(SwingConstants.CENTER);
        this.jLabel57.setText("XE0/1");
        this.jLabel57.setOpaque(true);
        this.jLabel57.setPreferredSize(new Dimension(65, 14));
        this.jPanel82.add(this.jLabel57);

        this.jPanel37.add(this.jPanel82);

        this.pn10Ge0.add(this.jPanel37, "First");

        this.jPanel125.setBackground(new Color(70, 70, 70));
        this.jPanel125.setPreferredSize(new Dimension(65, 80));
        this.jPanel125.setLayout(new GridBagLayout());

        GroupLayout sfpXE01Layout = new GroupLayout(this.sfpXE01);
        this.sfpXE01.setLayout(sfpXE01Layout);
        // The gap of 0/45/Short.MAX_VALUE gives the SFP a preferred size of 45x33 that can still
        // grow up to Short.MAX_VALUE.
        sfpXE01Layout.setHorizontalGroup(
                sfpXE01Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 45, Short.MAX_VALUE)
        );
        sfpXE01Layout.setVerticalGroup(
                sfpXE01Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 33, Short.MAX_VALUE)
        );

        // Only gridx is set and gridy stays RELATIVE, so each widget added at gridx 0 goes below
        // the previous one. This puts sfpXE01 above sfpXE00, matching the label order.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        this.jPanel125.add(this.sfpXE01, gridBagConstraints);

        // Uses the same 45x33 preferred size as sfpXE01, so the two widgets line up in the column.
        GroupLayout sfpXE00Layout = new GroupLayout(this.sfpXE00);
        this.sfpXE00.setLayout(sfpXE00Layout);
        sfpXE00Layout.setHorizontalGroup(
                sfpXE00Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 45, Short.MAX_VALUE)
        );
        sfpXE00Layout.setVerticalGroup(
                sfpXE00Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 33, Short.MAX_VALUE)
        );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        this.jPanel125.add(this.sfpXE00, gridBagConstraints);

        this.pn10Ge0.add(this.jPanel125, "Center");

        this.jPanel41.setBackground(new Color(70, 70, 70));
        this.jPanel41.setMinimumSize(new Dimension(38, 28));
        this.jPanel41.setPreferredSize(new Dimension(65, 24));

        this.jLabel54.setBackground(new Color(204, 51, 0));
        this.jLabel54.setForeground(Color.white);
        this.jLabel54.setHorizontalAlignment(SwingConstants.CENTER);
        this.jLabel54.setText("XE0/0");
        this.jLabel54.setOpaque(true);
        this.jLabel54.setPreferredSize(new Dimension(65, 14));
        this.jPanel41.add(this.jLabel54);

        this.pn10Ge0.add(this.jPanel41, "Last");
        // Uses the same constraints as pnNo10Ge0 below, so both panels sit in column 1; initIfaces
        // decides which one is visible.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        this.add(this.pn10Ge0, gridBagConstraints);

        // The placeholder has the same 55x140 footprint as the port panel, so the row keeps its
        // width when no interface is listed.
        this.pnNo10Ge0.setBackground(new Color(70, 70, 70));
        this.pnNo10Ge0.setMaximumSize(new Dimension(Integer.MAX_VALUE, 140));
        this.pnNo10Ge0.setMinimumSize(new Dimension(55, 140));
        this.pnNo10Ge0.setPreferredSize(new Dimension(55, 140));
        this.pnNo10Ge0.setLayout(new BorderLayout());

        this.jPanel127.setBackground(new Color(70, 70, 70));
        this.jPanel127.setPreferredSize(new Dimension(60, 24));

        this.jLabel109.setBackground(new Color(204, 51, 0));
        this.jLabel109.setForeground(Color.white);
        this.jLabel109.setHorizontalAlignment(SwingConstants.CENTER);
        this.jLabel109.setOpaque(true);
        this.jLabel109.setPreferredSize(new Dimension(65, 14));
        this.jPanel127.add(this.jLabel109);

        // It has only a bottom label strip, matching the bottom strips of the other columns.
        this.pnNo10Ge0.add(this.jPanel127, "South");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        this.add(this.pnNo10Ge0, gridBagConstraints);

        this.pnSpace1.setBackground(new Color(70, 70, 70));
        this.pnSpace1.setPreferredSize(new Dimension(15, 140));
        this.pnSpace1.setLayout(new BorderLayout());

        this.jPanel102.setBackground(new Color(70, 70, 70));
        this.jPanel102.setPreferredSize(new Dimension(15, 24));

        this.jLabel97.setBackground(new Color(204, 51, 0));
        this.jLabel97.setForeground(Color.white);
        this.jLabel97.setHorizontalAlignment(SwingConstants.CENTER);
        this.jLabel97.setOpaque(true);
        this.jLabel97.setPreferredSize(new Dimension(30, 14));
        this.jPanel102.add(this.jLabel97);

        this.pnSpace1.add(this.jPanel102, "South");
        // The right spacer goes in column 2; its 15-pixel width is narrower than the 40-pixel left
        // spacer.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        this.add(this.pnSpace1, gridBagConstraints);
    }

    /**
     * Reads the widget bound in initIfaces and the interface data for the same index. Admin 1 with
     * oper 1 gives code 1, and admin 1 with any other oper status gives 2. Any admin status other
     * than 1 gives 0, whatever the oper status. For example, admin 1 with oper 2 calls
     * setStatusInterface(2, present). SFP presence is passed through unchanged in every case.
     */
    @Override
    public void update(int index) {
        SFP sfp = this.ifaces10Ge0.get(index);
        InterfaceEquipmentData iface = this.getIface(index);

        if (iface.getAdminStatus() == 1) {
            if (iface.getOperStatus() == 1) {
                sfp.setStatusInterface(1, iface.isSfpPresent());
            } else {
                sfp.setStatusInterface(2, iface.isSfpPresent());
            }
        } else {
            sfp.setStatusInterface(0, iface.isSfpPresent());
        }
    }

}
