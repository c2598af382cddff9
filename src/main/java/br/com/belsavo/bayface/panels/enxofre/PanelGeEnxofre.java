/*
 * Builds a Swing panel with eight port views, four FastEthernet and four FastEthernet2View, each
 * labeled GE0/0 to GE0/7, and keeps them in step with the equipment's interface data. Construction
 * first creates the views, then maps each interface index to one view by matching a slot substring
 * in the interface name. Each call to update(index) reads that interface's admin status, oper
 * status, speed and SFP presence. It sets the mapped view's protocol status and two LEDs through
 * three helpers. The helpers pick the concrete view type at run time.
 */
package br.com.belsavo.bayface.panels.enxofre;

import br.com.belsavo.ComponentsGraphics.AbstractModelView;
import br.com.belsavo.ComponentsGraphics.FastEthernet;
import br.com.belsavo.ComponentsGraphics.FastEthernet2View;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.InterfaceEquipmentData;
import br.com.belsavo.bayface.panels.IfacesBayfacePanel;
import br.com.belsavo.internationalization.I18N;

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
 * Gets its interface list from IfacesBayfacePanel through getIfacesList and getIface, and answers
 * that class's update(int) for one interface index at a time.
 */
public class PanelGeEnxofre extends IfacesBayfacePanel {

	private static final long serialVersionUID = -5854578551271041162L;

	/**
	 * Keys are interface indexes and values are the port views they drive; it is filled once by
	 * initIfaces. An interface whose name matches no slot has no entry, so update on that index
	 * hands null to the helpers, which then throw ViewException. Two interfaces matching the same
	 * slot both map to the same view.
	 */
	private Map<Integer, JPanel> ifaces = new HashMap<Integer, JPanel>();
	
	/**
	 * I18N message key for the localized text of every ViewException these helpers throw.
	 */
	private static final String BAYFACE_ERROR = "bayface.component.error";
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private FastEthernet ge00;
	private FastEthernet ge01;
	private FastEthernet ge02;
	private FastEthernet ge03;
	/**
	 * Slots ge04 to ge07 use FastEthernet2View while ge00 to ge03 use FastEthernet, which is why
	 * the status helpers must branch on both types.
	 */
	private FastEthernet2View ge04;
	private FastEthernet2View ge05;
	private FastEthernet2View ge06;
	private FastEthernet2View ge07;
	/**
	 * jLabel104 and jLabel112 are given colors and sizes but no text in initComponents.
	 */
	private JLabel jLabel104;
	private JLabel jLabel112;
	private JPanel jPanel111;
	private JPanel jPanel122;
	private JPanel jPanel126;
	private JPanel jPanel128;
	private JPanel jPanel175;
	private JPanel jPanel176;
	private JPanel jPanel177;
	private JPanel jPanel178;
	private JLabel lbGE00;
	private JLabel lbGE01;
	private JLabel lbGE03;
	private JLabel lbGE04;
	private JLabel lbGE05;
	private JLabel lbGE06;
	private JLabel lbGE07;
	/**
	 * Despite its name, lbGE1 carries the text GE0/2 and sits above the ge02 slot.
	 */
	private JLabel lbGE1;
	private JPanel pnEthernet1;
	private JPanel pnEthernet2;
	private JPanel pnGE03;
	private JPanel pnGE47;
	private JPanel pnGEs;
	// End of variables declaration//GEN-END:variables

	
	public PanelGeEnxofre(List<InterfaceEquipmentData> ifInterfaces) {
		// The superclass must receive the list first, since initIfaces reads it back through
		// getIfacesList.
		super(ifInterfaces);
		// The views must exist before initIfaces runs, because the map stores these references and
		// would otherwise hold nulls.
		initComponents();
		initIfaces();
	}
	
	private void initIfaces() {
		// Runs once, at construction, so interfaces added to the list later never reach the map.
		for (InterfaceEquipmentData iface : this.getIfacesList()) {
			
			String ifaceName = iface.getName();
			Integer index = iface.getIndex();
			
			// The checks run in order from 0/0 to 0/7, and the first substring found picks the
			// view. For example, a name ending in 0/3 fails the first three tests and maps to
			// ge03. Because contains is a plain substring test, a name holding two of these
			// substrings goes to the earlier one.
			if(ifaceName.contains("0/0")) {
				ifaces.put(index, ge00);
			} 
			else if(ifaceName.contains("0/1")) {
				ifaces.put(index, ge01);
			}
			else if(ifaceName.contains("0/2")) {
				ifaces.put(index, ge02);
			}
			else if(ifaceName.contains("0/3")) {
				ifaces.put(index, ge03);
			}
			else if(ifaceName.contains("0/4")) {
				ifaces.put(index, ge04);
			}
			else if(ifaceName.contains("0/5")) {
				ifaces.put(index, ge05);
			}
			else if(ifaceName.contains("0/6")) {
				ifaces.put(index, ge06);
			}
			else if(ifaceName.contains("0/7")) {
				ifaces.put(index, ge07);
			}
		}
	}

	 /**
	  * Builds the view tree on a root GridBagLayout. Column 0 holds pnGEs with both four-port
	  * blocks, and column 1 holds the narrow jPanel111 strip.
	  */
	 private void initComponents() {//GEN-BEGIN:initComponents
        pnGEs = new JPanel();
        pnGE03 = new JPanel();
        pnEthernet1 = new JPanel();
        ge01 = new FastEthernet();
        ge00 = new FastEthernet();
        ge05 = new FastEthernet2View();
        ge04 = new FastEthernet2View();
        jPanel177 = new JPanel();
        lbGE05 = new JLabel();
        lbGE04 = new JLabel();
        jPanel178 = new JPanel();
        lbGE01 = new JLabel();
        lbGE00 = new JLabel();
        pnGE47 = new JPanel();
        pnEthernet2 = new JPanel();
        ge03 = new FastEthernet();
        ge02 = new FastEthernet();
        ge07 = new FastEthernet2View();
        ge06 = new FastEthernet2View();
        jPanel175 = new JPanel();
        lbGE07 = new JLabel();
        lbGE06 = new JLabel();
        jPanel176 = new JPanel();
        lbGE03 = new JLabel();
        lbGE1 = new JLabel();
        jPanel111 = new JPanel();
        jPanel122 = new JPanel();
        jLabel104 = new JLabel();
        jPanel126 = new JPanel();
        jPanel128 = new JPanel();
        jLabel112 = new JLabel();

        setLayout(new GridBagLayout());

        pnGEs.setLayout(new BorderLayout());

        // Fixes the block at 102 by 140 so the port grid and its two label bars keep a set size.
        pnGE03.setMinimumSize(new Dimension(102, 140));
        pnGE03.setPreferredSize(new Dimension(102, 140));
        pnGE03.setLayout(new BorderLayout());

        pnEthernet1.setMinimumSize(new Dimension(122, 100));
        pnEthernet1.setPreferredSize(new Dimension(122, 100));
        // GridLayout with 2 rows and 0 columns works out the column count from the child count, so
        // four children give two columns. They fill row by row: ge01 and ge00 on top, ge05 and
        // ge04 below, matching the label order above and below.
        pnEthernet1.setLayout(new GridLayout(2, 0));
        pnEthernet1.add(ge01);
        pnEthernet1.add(ge00);
        pnEthernet1.add(ge05);
        pnEthernet1.add(ge04);

        pnGE03.add(pnEthernet1, BorderLayout.CENTER);

        jPanel177.setBackground(new Color(70, 70, 70));
        jPanel177.setPreferredSize(new Dimension(200, 24));

        // Every port label shares this style: white text centered on an opaque red-orange fill.
        // setOpaque(true) is needed or JLabel does not paint its background.
        lbGE05.setBackground(new Color(204, 51, 0));
        lbGE05.setForeground(Color.white);
        lbGE05.setHorizontalAlignment(SwingConstants.CENTER);
        lbGE05.setText("GE0/5");
        lbGE05.setMinimumSize(new Dimension(51, 14));
        lbGE05.setOpaque(true);
        lbGE05.setPreferredSize(new Dimension(52, 14));

        lbGE04.setBackground(new Color(204, 51, 0));
        lbGE04.setForeground(Color.white);
        lbGE04.setHorizontalAlignment(SwingConstants.CENTER);
        lbGE04.setText("GE0/4");
        lbGE04.setOpaque(true);
        lbGE04.setPreferredSize(new Dimension(52, 14));

        GroupLayout jPanel177Layout = new GroupLayout(jPanel177);
        jPanel177.setLayout(jPanel177Layout);
        // The flexible zero-minimum gaps on both sides center the GE0/5 and GE0/4 labels, with no
        // gap between them. The outer 104 gap sets the bar's minimum width.
        jPanel177Layout.setHorizontalGroup(
            jPanel177Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 104, Short.MAX_VALUE)
            .addGroup(jPanel177Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel177Layout.createSequentialGroup()
                    .addGap(0, 0, Short.MAX_VALUE)
                    .addComponent(lbGE05, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, 0).addComponent(lbGE04, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, Short.MAX_VALUE))));

        // Gaps of 5 above and below a 14-high label give 5 + 14 + 5 = 24, the bar's preferred
        // height. Both gaps stretch equally when the bar grows taller.
        jPanel177Layout.setVerticalGroup(
            jPanel177Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 24, Short.MAX_VALUE)
            .addGroup(jPanel177Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel177Layout.createSequentialGroup()
                    .addGap(0, 5, Short.MAX_VALUE)
                    .addGroup(jPanel177Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(lbGE05, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(lbGE04, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGap(0, 5, Short.MAX_VALUE))));

        // The bar goes under the grid in BorderLayout.SOUTH, so the GE0/5 and GE0/4 labels sit
        // under the bottom row of ports.
        pnGE03.add(jPanel177, BorderLayout.SOUTH);

        jPanel178.setBackground(new Color(70, 70, 70));
        // Center alignment with hgap 0 puts the GE0/1 and GE0/0 labels edge to edge, and vgap 5
        // adds space above them.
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

        // Placed in NORTH, above the top row, so the GE0/1 and GE0/0 labels line up with ge01 and
        // ge00.
        pnGE03.add(jPanel178, BorderLayout.NORTH);

        // In a left-to-right layout LINE_END is the right side, so the ge00 to ge05 block shows to
        // the right of the pnGE47 block.
        pnGEs.add(pnGE03, BorderLayout.LINE_END);

        pnGE47.setMinimumSize(new Dimension(102, 140));
        pnGE47.setPreferredSize(new Dimension(102, 140));
        pnGE47.setLayout(new BorderLayout());

        pnEthernet2.setMinimumSize(new Dimension(122, 100));
        pnEthernet2.setPreferredSize(new Dimension(122, 100));
        // Same 2-by-2 fill as pnEthernet1: ge03 and ge02 on top, ge07 and ge06 below.
        pnEthernet2.setLayout(new GridLayout(2, 0));
        pnEthernet2.add(ge03);
        pnEthernet2.add(ge02);
        pnEthernet2.add(ge07);
        pnEthernet2.add(ge06);

        pnGE47.add(pnEthernet2, BorderLayout.CENTER);

        jPanel175.setBackground(new Color(70, 70, 70));
        jPanel175.setPreferredSize(new Dimension(200, 24));

        lbGE07.setBackground(new Color(204, 51, 0));
        lbGE07.setForeground(Color.white);
        lbGE07.setHorizontalAlignment(SwingConstants.CENTER);
        lbGE07.setText("GE0/7");
        lbGE07.setOpaque(true);
        lbGE07.setPreferredSize(new Dimension(52, 14));

        lbGE06.setBackground(new Color(204, 51, 0));
        lbGE06.setForeground(Color.white);
        lbGE06.setHorizontalAlignment(SwingConstants.CENTER);
        lbGE06.setText("GE0/6");
        lbGE06.setOpaque(true);
        lbGE06.setPreferredSize(new Dimension(52, 14));

        GroupLayout jPanel175Layout = new GroupLayout(jPanel175);
        jPanel175.setLayout(jPanel175Layout);
        // Mirrors the jPanel177 layout: the GE0/7 and GE0/6 labels are centered side by side, with
        // an outer gap of 104.
        jPanel175Layout.setHorizontalGroup(
            jPanel175Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 104, Short.MAX_VALUE)
            .addGroup(jPanel175Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel175Layout.createSequentialGroup()
                    .addGap(0, 0, Short.MAX_VALUE)
                    .addComponent(lbGE07, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, 0).addComponent(lbGE06, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, Short.MAX_VALUE))));

        // The same 5 + 14 + 5 = 24 vertical layout as jPanel177.
        jPanel175Layout.setVerticalGroup(
            jPanel175Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 24, Short.MAX_VALUE)
            .addGroup(jPanel175Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel175Layout.createSequentialGroup()
                    .addGap(0, 5, Short.MAX_VALUE)
                    .addGroup(jPanel175Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(lbGE07, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(lbGE06, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGap(0, 5, Short.MAX_VALUE))));

        pnGE47.add(jPanel175, BorderLayout.SOUTH);

        jPanel176.setBackground(new Color(70, 70, 70));
        jPanel176.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 5));

        lbGE03.setBackground(new Color(204, 51, 0));
        lbGE03.setForeground(Color.white);
        lbGE03.setHorizontalAlignment(SwingConstants.CENTER);
        lbGE03.setText("GE0/3");
        lbGE03.setOpaque(true);
        lbGE03.setPreferredSize(new Dimension(51, 14));
        jPanel176.add(lbGE03);

        lbGE1.setBackground(new Color(204, 51, 0));
        lbGE1.setForeground(Color.white);
        lbGE1.setHorizontalAlignment(SwingConstants.CENTER);
        lbGE1.setText("GE0/2");
        lbGE1.setOpaque(true);
        lbGE1.setPreferredSize(new Dimension(51, 14));
        jPanel176.add(lbGE1);

        pnGE47.add(jPanel176, BorderLayout.NORTH);

        // LINE_START puts this block on the left of pnGEs, across from pnGE03.
        pnGEs.add(pnGE47, BorderLayout.LINE_START);

        // A fresh GridBagConstraints for each child, so settings from one add never carry over to
        // the next.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // WEST keeps the port blocks against the left of cell (0,0) when the cell is wider than
        // they are.
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(pnGEs, gridBagConstraints);

        jPanel111.setBackground(new Color(70, 70, 70));
        // A narrow 22 by 140 side strip, the same height as the two port blocks.
        jPanel111.setPreferredSize(new Dimension(22, 140));
        jPanel111.setLayout(new BorderLayout());

        jPanel122.setBackground(new Color(70, 70, 70));
        jPanel122.setPreferredSize(new Dimension(37, 24));

        jLabel104.setBackground(new Color(204, 51, 0));
        jLabel104.setForeground(Color.white);
        jLabel104.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel104.setOpaque(true);
        jLabel104.setPreferredSize(new Dimension(37, 14));
        jPanel122.add(jLabel104);

        jPanel111.add(jPanel122, BorderLayout.SOUTH);

        jPanel126.setBackground(new Color(70, 70, 70));
        jPanel126.setPreferredSize(new Dimension(37, 24));
        jPanel111.add(jPanel126, BorderLayout.NORTH);

        jPanel128.setBackground(new Color(70, 70, 70));
        jPanel128.setPreferredSize(new Dimension(37, 24));

        jLabel112.setBackground(new Color(204, 51, 0));
        jLabel112.setForeground(Color.white);
        jLabel112.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel112.setOpaque(true);
        jLabel112.setPreferredSize(new Dimension(37, 14));
        jPanel128.add(jLabel112);

        jPanel111.add(jPanel128, BorderLayout.NORTH);

        gridBagConstraints = new GridBagConstraints();
        // The strip goes in column 1, to the right of the port blocks, on the same row.
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        // BOTH stretches the strip to fill its grid cell, so it tracks the row height even when
        // the port blocks set that height.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(jPanel111, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents


	/**
	 * Maps an interface's state onto its view. Admin 1 and oper 1 give status 1 and LED1 on, with
	 * LED2 on for speed 100 or 1000. Admin 1 with any other oper value gives status 2 and both
	 * LEDs off. Any admin value other than 1 gives status 0 and both LEDs off. SFP presence is
	 * passed on in all three cases.
	 */
	@Override
	 public void update(int index) throws ViewException {
		
		InterfaceEquipmentData iface = this.getIface(index);
		JPanel panel = ifaces.get(index);
		// The map values are typed as JPanel, so this cast is what lets the same view reach the
		// AbstractModelView helpers. A null from an unmapped index passes through the cast
		// unchanged.
		AbstractModelView abstractModelView = (AbstractModelView) panel;
		
		// Only the exact value 1 counts as admin up. Every other code falls to the last branch, so
		// oper status is never read for an admin-down port.
		if(iface.getAdminStatus() == 1) {

			if(iface.getOperStatus() == 1) {

				this.setStatusFastEthernet(abstractModelView, 1, iface.isSfpPresent());
				this.setStatusLed1FastEthernet(abstractModelView, true);
				
				// Speed is compared as a string, so only the exact texts 100 and 1000 light LED2.
				// For example, speed 10, 10000 or null turns it off. The equals call on the
				// literal also handles a null speed without error.
				if("100".equals(iface.getSpeed()) || "1000".equals(iface.getSpeed())) {
					this.setStatusLed2FastEthernet(abstractModelView, true);
				} else {
					this.setStatusLed2FastEthernet(abstractModelView, false);
				}

			} else {
				// Status 2 marks a port that is admin up but operationally down.
				this.setStatusFastEthernet(abstractModelView, 2, iface.isSfpPresent());
				this.setStatusLed1FastEthernet(abstractModelView, false);
				this.setStatusLed2FastEthernet(abstractModelView, false);
			}

		} else {
			// Status 0 marks an admin-down port.
			this.setStatusFastEthernet(abstractModelView, 0, iface.isSfpPresent());
			this.setStatusLed1FastEthernet(abstractModelView, false);
			this.setStatusLed2FastEthernet(abstractModelView, false);
		}
	}

	/**
	 * Sends setStatusProtocol to whichever of the two view types the component is. Any other
	 * value, including null, for which instanceof is false, throws ViewException with the
	 * localized BAYFACE_ERROR text.
	 */
	private void setStatusFastEthernet(AbstractModelView component, int status, boolean isSfpPresent) throws ViewException {
		if (component instanceof FastEthernet) {
			((FastEthernet) component).setStatusProtocol(status, isSfpPresent);
		} else if (component instanceof FastEthernet2View) {
			((FastEthernet2View) component).setStatusProtocol(status, isSfpPresent);
		} else {
			throw new ViewException(I18N.getInstance().getMessage(BAYFACE_ERROR));
		}
	}
	
	/**
	 * Same two-type dispatch as setStatusFastEthernet, applied to LED1. It also throws
	 * ViewException for null or any other type.
	 */
	private void setStatusLed1FastEthernet(AbstractModelView component, boolean statusLed1) throws ViewException {
		if (component instanceof FastEthernet) {
			((FastEthernet) component).setStatusLed1(statusLed1);
		} else if (component instanceof FastEthernet2View) {
			((FastEthernet2View) component).setStatusLed1(statusLed1);
		} else {
			throw new ViewException(I18N.getInstance().getMessage(BAYFACE_ERROR));
		}
	}
	
	/**
	 * Same two-type dispatch for LED2. update always calls it last, after the protocol status and
	 * LED1 are set.
	 */
	private void setStatusLed2FastEthernet(AbstractModelView component, boolean statusLed2) throws ViewException {
		if (component instanceof FastEthernet) {
			((FastEthernet) component).setStatusLed2(statusLed2);
		} else if (component instanceof FastEthernet2View) {
			((FastEthernet2View) component).setStatusLed2(statusLed2);
		} else {
			throw new ViewException(I18N.getInstance().getMessage(BAYFACE_ERROR));
		}
	}
	
}
