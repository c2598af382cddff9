/*
 * Draws a two-port group, GE1/1 and GE1/0, each shown as an SFP widget with a label beneath it,
 * next to a narrow side column, and keeps each widget's status in step with interface data. The
 * constructor builds the widgets first. It then maps each interface from the inherited list to the
 * widget whose port its name matches, keyed by interface index; initComponents must come first, or
 * the map would hold nulls. update(index) reads the interface through getIface, finds its widget
 * in that map, and sets a status code derived from the administrative and operational status,
 * along with whether an SFP is present.
 */
package br.com.belsavo.bayface.panels.enxofre;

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
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class PanelGe1Enxofre extends IfacesBayfacePanel {

	private static final long serialVersionUID = 6272245986887827213L;
	/**
	 * Maps an interface index to its port widget. Only SFP objects are ever stored, which lets
	 * update cast the value back to SFP. An interface whose name matches neither port has no
	 * entry.
	 */
	private Map<Integer, JPanel> ifaces = new HashMap<Integer, JPanel>();
    private SFP ge10;
    private SFP ge11;
    private JLabel jLabel105;
    private JLabel jLabel125;
    private JLabel jLabel128;
    private JPanel jPanel136;
    private JPanel jPanel153;
    private JPanel jPanel154;
    private JPanel jPanel155;
    private JPanel jPanel156;
    private JPanel jPanel157;
    private JPanel jPanel158;
    private JPanel jPanel159;
    private JPanel jPanel160;
    private JPanel jPanel164;
    private JPanel jPanel165;
    private JPanel jPanel166;
    private JPanel jPanel167;
    private JPanel jPanel168;
    private JPanel pnGE1;

    public PanelGe1Enxofre(List<InterfaceEquipmentData> ifInterfaces) {
        super(ifInterfaces);
        
        initComponents();
        initIfaces();
    }

    private void initIfaces() {
        List<InterfaceEquipmentData> ifacesList = this.getIfacesList();
        for (InterfaceEquipmentData iface : ifacesList) {
			String ifaceName = iface.getName();
			Integer index = iface.getIndex();
			
			// The "1/0" test runs first, so a name containing both substrings goes to ge10. A
			// repeated index overwrites the earlier entry.
			if (ifaceName.contains("1/0")) {
				ifaces.put(index , ge10);
			} else if (ifaceName.contains("1/1")) {
				ifaces.put(index , ge11);
			}
		}
		
	}

	private void initComponents() {

        pnGE1 = new JPanel();
        jPanel154 = new JPanel();
        jPanel158 = new JPanel();
        ge11 = new SFP();
        jPanel159 = new JPanel();
        jLabel125 = new JLabel();
        jPanel155 = new JPanel();
        jPanel156 = new JPanel();
        jPanel157 = new JPanel();
        jPanel160 = new JPanel();
        jPanel164 = new JPanel();
        ge10 = new SFP();
        jPanel165 = new JPanel();
        jLabel128 = new JLabel();
        jPanel166 = new JPanel();
        jPanel167 = new JPanel();
        jPanel168 = new JPanel();
        jPanel136 = new JPanel();
        jPanel153 = new JPanel();
        jLabel105 = new JLabel();

        setLayout(new GridBagLayout());

        pnGE1.setBackground(new Color(70, 70, 70));
        pnGE1.setMinimumSize(new Dimension(108, 105));
        pnGE1.setPreferredSize(new Dimension(108, 105));
        // GridLayout(1, 0) puts every added child in one row of equal-width columns. jPanel154
        // (GE1/1) is added before jPanel160 (GE1/0), so GE1/1 appears on the left.
        pnGE1.setLayout(new GridLayout(1, 0));

        jPanel154.setMinimumSize(new Dimension(40, 60));
        jPanel154.setPreferredSize(new Dimension(55, 60));
        // Each port column uses BorderLayout: a spacer pair at PAGE_START, the SFP in the CENTER
        // and its name label at PAGE_END.
        jPanel154.setLayout(new BorderLayout());

        jPanel158.setBackground(new Color(70, 70, 70));
        jPanel158.setMaximumSize(new Dimension(55, 32));
        jPanel158.setMinimumSize(new Dimension(55, 32));
        jPanel158.setPreferredSize(new Dimension(55, 32));
        // The centred FlowLayout with zero gaps keeps the SFP at its preferred 55 by 35 size
        // rather than stretching it to fill the holder.
        jPanel158.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        ge11.setPreferredSize(new Dimension(55, 35));

        // The GroupLayout gives the SFP no child components, only a 45 by 25 preferred area. The
        // setPreferredSize call above takes precedence for its preferred size.
        GroupLayout ge11Layout = new GroupLayout(ge11);
        ge11.setLayout(ge11Layout);
        ge11Layout.setHorizontalGroup(
            ge11Layout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 45, Short.MAX_VALUE)
        );
        ge11Layout.setVerticalGroup(
            ge11Layout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 25, Short.MAX_VALUE)
        );

        jPanel158.add(ge11);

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

        jPanel155.setMinimumSize(new Dimension(20, 30));
        // GridLayout with default arguments lays the two dark spacer panels side by side in one
        // row, filling the area above the SFP.
        jPanel155.setLayout(new GridLayout());

        jPanel156.setBackground(new Color(70, 70, 70));
        jPanel156.setMaximumSize(new Dimension(35, 45));
        jPanel156.setMinimumSize(new Dimension(1, 1));
        jPanel156.setPreferredSize(new Dimension(35, 45));
        jPanel155.add(jPanel156);

        jPanel157.setBackground(new Color(70, 70, 70));
        jPanel157.setPreferredSize(new Dimension(25, 24));

        jPanel155.add(jPanel157);

        jPanel154.add(jPanel155, BorderLayout.PAGE_START);

        pnGE1.add(jPanel154);

        // Second port column, built the same way as the first but for ge10 with the label GE1/0.
        jPanel160.setMinimumSize(new Dimension(40, 60));
        jPanel160.setPreferredSize(new Dimension(55, 60));
        jPanel160.setLayout(new BorderLayout());

        jPanel164.setBackground(new Color(70, 70, 70));
        jPanel164.setMaximumSize(new Dimension(55, 32));
        jPanel164.setMinimumSize(new Dimension(55, 32));
        jPanel164.setPreferredSize(new Dimension(55, 32));
        jPanel164.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        ge10.setPreferredSize(new Dimension(55, 35));

        GroupLayout ge10Layout = new GroupLayout(ge10);
        ge10.setLayout(ge10Layout);
        ge10Layout.setHorizontalGroup(
            ge10Layout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 45, Short.MAX_VALUE)
        );
        ge10Layout.setVerticalGroup(
            ge10Layout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 25, Short.MAX_VALUE)
        );

        jPanel164.add(ge10);

        jPanel160.add(jPanel164, BorderLayout.CENTER);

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

        jPanel166.setMinimumSize(new Dimension(20, 30));
        jPanel166.setLayout(new GridLayout());

        jPanel167.setBackground(new Color(70, 70, 70));
        jPanel167.setMaximumSize(new Dimension(35, 45));
        jPanel167.setMinimumSize(new Dimension(1, 1));
        jPanel167.setPreferredSize(new Dimension(35, 45));
        jPanel166.add(jPanel167);

        jPanel168.setBackground(new Color(70, 70, 70));
        jPanel168.setPreferredSize(new Dimension(25, 24));

        jPanel166.add(jPanel168);

        jPanel160.add(jPanel166, BorderLayout.PAGE_START);

        pnGE1.add(jPanel160);

        // pnGE1 takes cell (0, 0) and the side column jPanel136 takes (1, 0). Both are anchored
        // NORTHWEST, with no fill or weights.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(pnGE1, gridBagConstraints);

        jPanel136.setBackground(new Color(70, 70, 70));
        jPanel136.setMinimumSize(new Dimension(26, 105));
        jPanel136.setPreferredSize(new Dimension(26, 105));
        jPanel136.setLayout(new BorderLayout());

        jPanel153.setBackground(new Color(70, 70, 70));

        // This label gets colours and opacity but no text, so it shows only as a coloured block at
        // the bottom of the side column.
        jLabel105.setBackground(new Color(204, 51, 0));
        jLabel105.setForeground(Color.white);
        jLabel105.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel105.setOpaque(true);
        jLabel105.setPreferredSize(new Dimension(55, 14));
        jPanel153.add(jLabel105);

        jPanel136.add(jPanel153, BorderLayout.SOUTH);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(jPanel136, gridBagConstraints);
    }

    /**
     * Requires index to belong to an interface that initIfaces mapped; for an unmapped one the map
     * returns null. The status code works out as follows: admin 1 with oper 1 gives 1, admin 1
     * with any other oper value gives 2, and any admin value other than 1 gives 0. For example,
     * admin 1 with oper 2 calls setStatusInterface(2, isSfpPresent()).
     */
    @Override
	public void update(int index) {
		InterfaceEquipmentData iface = this.getIface(index);
		// The lookup uses the index stored on the returned interface, which is the same key
		// initIfaces used.
		SFP pon = (SFP) this.ifaces.get(iface.getIndex());
		if(iface.getAdminStatus() == 1) {
			if(iface.getOperStatus() == 1) {
				pon.setStatusInterface(1, iface.isSfpPresent());
			} else {
				pon.setStatusInterface(2, iface.isSfpPresent());
			}
		} else {
			pon.setStatusInterface(0, iface.isSfpPresent());
		}
	}
    
    
}
