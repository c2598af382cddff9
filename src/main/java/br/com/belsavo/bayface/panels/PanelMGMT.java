/*
 * Draws a management block with a console port and a MGT0 port stacked in a raised frame, an RST
 * LED, and caption labels, and keeps each port's LED in step with its interface status. The
 * constructor builds the widgets, then maps interface index 1 to the MGT0 widget and index 2 to
 * the console widget in ifacesComponents. update(index) looks the widget up by index, finds the
 * list entry with the same index, and turns the widget's second LED on for UP and off otherwise.
 * updateAll from the base class repeats this for each listed entry.
 */
package br.com.belsavo.bayface.panels;

import br.com.belsavo.ComponentsGraphics.FastEthernet;
import br.com.belsavo.ComponentsGraphics.FastEthernet2View;
import br.com.belsavo.abstractcomponent.utils.InterfaceEquipmentData;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.util.HashMap;
import java.util.List;

import javax.swing.JPanel;

public class PanelMGMT extends IfacesBayfacePanel {

	/**
	 * Index-to-widget lookup used by update; the constructor fills it with keys 1 and 2 only after
	 * initComponents has created the widgets.
	 */
	HashMap<Integer, JPanel> ifacesComponents = new HashMap<Integer,JPanel>();
	
	private br.com.belsavo.ComponentsGraphics.FastEthernet fastEthernetConsole;
	private br.com.belsavo.ComponentsGraphics.FastEthernet2View fastEthernetMGT0;
	private javax.swing.JLabel jLabel113;
	private javax.swing.JLabel jLabel114;
	private javax.swing.JLabel jLabel99;
	private javax.swing.JPanel jPanel103;
	private javax.swing.JPanel jPanel109;
	private javax.swing.JPanel jPanel112;
	private javax.swing.JPanel jPanel129;
	private javax.swing.JPanel jPanel135;
	private javax.swing.JPanel jPanel171;
	private javax.swing.JPanel jPanel172;
	private javax.swing.JPanel jPanel79;
	private javax.swing.JPanel jPanel80;
	private javax.swing.JPanel jPanel83;
	private javax.swing.JPanel jPanel84;
	private javax.swing.JLabel lbConsole;
	private javax.swing.JLabel lbMGMT;

	/**
	 * Reset LED, set to gray once in the constructor; update never touches it.
	 */
	private br.com.belsavo.ComponentsGraphics.JLed ledRST;
	private javax.swing.JPanel pnConsoleMGT;
	private javax.swing.JPanel pnEspaco;
	private javax.swing.JPanel pnLedsRST;
	private javax.swing.JPanel pnMGMT;
	private javax.swing.JPanel pnRST;

	/**
	 * Creates new form PanelMGMT
	 */
	public PanelMGMT(List<InterfaceEquipmentData> ifInterfaces) {

		// The base constructor stores the list and runs its own private initComponents, which sets
		// a GridBagLayout. Private methods are not overridden, so both versions run and this
		// class's initComponents then replaces that layout with a FlowLayout.
		super(ifInterfaces);
		this.initComponents();
		
		// Keys must match the getIndex() values in the list: index 1 drives the MGT0 port and
		// index 2 the console port.
		this.ifacesComponents.put(1, this.fastEthernetMGT0);
		this.ifacesComponents.put(2, this.fastEthernetConsole);

		this.ledRST.setCor(Color.GRAY);

	}

	private void initComponents() {

		this.pnConsoleMGT = new javax.swing.JPanel();
		this.jPanel171 = new javax.swing.JPanel();
		this.jPanel172 = new javax.swing.JPanel();
		this.jLabel113 = new javax.swing.JLabel();
		this.pnRST = new javax.swing.JPanel();
		this.pnEspaco = new javax.swing.JPanel();
		this.jPanel135 = new javax.swing.JPanel();
		this.pnLedsRST = new javax.swing.JPanel();
		this.jPanel112 = new javax.swing.JPanel();
		this.ledRST = new br.com.belsavo.ComponentsGraphics.JLed();
		this.jPanel129 = new javax.swing.JPanel();
		this.jLabel114 = new javax.swing.JLabel();
		this.jPanel103 = new javax.swing.JPanel();
		this.jPanel109 = new javax.swing.JPanel();
		this.jLabel99 = new javax.swing.JLabel();
		this.pnMGMT = new javax.swing.JPanel();
		this.jPanel80 = new javax.swing.JPanel();
		this.lbConsole = new javax.swing.JLabel();
		this.jPanel79 = new javax.swing.JPanel();
		this.fastEthernetConsole = new br.com.belsavo.ComponentsGraphics.FastEthernet();
		this.fastEthernetMGT0 = new br.com.belsavo.ComponentsGraphics.FastEthernet2View();
		this.jPanel83 = new javax.swing.JPanel();
		this.jPanel84 = new javax.swing.JPanel();
		this.lbMGMT = new javax.swing.JLabel();

		this.setMaximumSize(new java.awt.Dimension(110, 140));
		this.setMinimumSize(new java.awt.Dimension(110, 140));
		// Replaces the GridBagLayout set by the base constructor; all content goes into
		// pnConsoleMGT, the single child of this panel.
		this.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

		this.pnConsoleMGT.setBackground(new java.awt.Color(70, 70, 70));
		this.pnConsoleMGT.setMaximumSize(new java.awt.Dimension(112, 140));
		this.pnConsoleMGT.setMinimumSize(new java.awt.Dimension(61, 140));
		// Children of pnConsoleMGT flow left to right with no gaps: spacer jPanel171, the RST
		// column pnRST, spacer jPanel103, then the port column pnMGMT.
		this.pnConsoleMGT.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

		this.jPanel171.setBackground(new java.awt.Color(70, 70, 70));
		this.jPanel171.setMinimumSize(new java.awt.Dimension(8, 10));
		this.jPanel171.setPreferredSize(new java.awt.Dimension(8, 140));
		this.jPanel171.setLayout(new java.awt.BorderLayout());

		this.jPanel172.setBackground(new java.awt.Color(70, 70, 70));

		// jLabel113, like jLabel99 below, is styled as a red opaque caption but is never given
		// text in this class.
		this.jLabel113.setBackground(new java.awt.Color(204, 51, 0));
		this.jLabel113.setForeground(java.awt.Color.white);
		this.jLabel113.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		this.jLabel113.setOpaque(true);
		this.jLabel113.setPreferredSize(new java.awt.Dimension(55, 14));
		this.jPanel172.add(this.jLabel113);

		this.jPanel171.add(this.jPanel172, java.awt.BorderLayout.SOUTH);

		this.pnConsoleMGT.add(this.jPanel171);

		// pnRST stacks three rows: an empty 81 px tall spacer, the RST LED, and its caption.
		this.pnRST.setMinimumSize(new java.awt.Dimension(33, 59));
		this.pnRST.setLayout(new java.awt.GridBagLayout());

		this.pnEspaco.setBackground(new java.awt.Color(70, 70, 70));
		this.pnEspaco.setPreferredSize(new java.awt.Dimension(33, 81));
		this.pnEspaco.setLayout(new java.awt.BorderLayout(5, 5));

		this.jPanel135.setBackground(new java.awt.Color(70, 70, 70));
		this.jPanel135.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 5));
		this.pnEspaco.add(this.jPanel135, java.awt.BorderLayout.LINE_END);

		GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		this.pnRST.add(this.pnEspaco, gridBagConstraints);

		this.pnLedsRST.setBackground(new java.awt.Color(70, 70, 70));
		this.pnLedsRST.setMaximumSize(new java.awt.Dimension(70, 35));
		this.pnLedsRST.setMinimumSize(new java.awt.Dimension(14, 14));
		this.pnLedsRST.setPreferredSize(new java.awt.Dimension(33, 35));

		this.jPanel112.setBackground(new java.awt.Color(70, 70, 70));
		this.jPanel112.setMinimumSize(new java.awt.Dimension(14, 14));
		this.jPanel112.setPreferredSize(new java.awt.Dimension(14, 14));
		// jPanel112 is an empty 14 x 14 box placed ahead of ledRST in the default FlowLayout of
		// pnLedsRST.
		this.pnLedsRST.add(this.jPanel112);

		this.ledRST.setBackground(new java.awt.Color(70, 70, 70));

		javax.swing.GroupLayout ledRSTLayout = new javax.swing.GroupLayout(this.ledRST);
		this.ledRST.setLayout(ledRSTLayout);
		ledRSTLayout.setHorizontalGroup(
				ledRSTLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGap(0, 10, Short.MAX_VALUE)
				);
		ledRSTLayout.setVerticalGroup(
				ledRSTLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGap(0, 10, Short.MAX_VALUE)
				);

		this.pnLedsRST.add(this.ledRST);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		this.pnRST.add(this.pnLedsRST, gridBagConstraints);

		this.jPanel129.setBackground(new java.awt.Color(70, 70, 70));
		this.jPanel129.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 5));

		this.jLabel114.setBackground(new java.awt.Color(204, 51, 0));
		this.jLabel114.setForeground(java.awt.Color.white);
		this.jLabel114.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		this.jLabel114.setText("RST");
		this.jLabel114.setOpaque(true);
		this.jLabel114.setPreferredSize(new java.awt.Dimension(33, 14));
		this.jPanel129.add(this.jLabel114);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		this.pnRST.add(this.jPanel129, gridBagConstraints);

		this.pnConsoleMGT.add(this.pnRST);

		this.jPanel103.setBackground(new java.awt.Color(70, 70, 70));
		this.jPanel103.setMinimumSize(new java.awt.Dimension(8, 10));
		this.jPanel103.setPreferredSize(new java.awt.Dimension(8, 140));
		this.jPanel103.setLayout(new java.awt.BorderLayout());

		this.jPanel109.setBackground(new java.awt.Color(70, 70, 70));

		this.jLabel99.setBackground(new java.awt.Color(204, 51, 0));
		this.jLabel99.setForeground(java.awt.Color.white);
		this.jLabel99.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		this.jLabel99.setOpaque(true);
		this.jLabel99.setPreferredSize(new java.awt.Dimension(55, 14));
		this.jPanel109.add(this.jLabel99);

		this.jPanel103.add(this.jPanel109, java.awt.BorderLayout.SOUTH);

		this.pnConsoleMGT.add(this.jPanel103);

		this.pnMGMT.setPreferredSize(new java.awt.Dimension(54, 140));
		this.pnMGMT.setLayout(new java.awt.GridBagLayout());

		this.jPanel80.setBackground(new java.awt.Color(70, 70, 70));
		this.jPanel80.setMinimumSize(new java.awt.Dimension(61, 21));
		this.jPanel80.setPreferredSize(new java.awt.Dimension(54, 22));

		this.lbConsole.setBackground(new java.awt.Color(70, 70, 70));
		this.lbConsole.setForeground(java.awt.Color.white);
		this.lbConsole.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		this.lbConsole.setText("CONSOLE");
		this.lbConsole.setMaximumSize(new java.awt.Dimension(100, 14));
		this.lbConsole.setMinimumSize(new java.awt.Dimension(61, 14));
		this.lbConsole.setOpaque(true);
		this.lbConsole.setPreferredSize(new java.awt.Dimension(61, 14));
		this.jPanel80.add(this.lbConsole);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		this.pnMGMT.add(this.jPanel80, gridBagConstraints);

		this.jPanel79.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
		this.jPanel79.setPreferredSize(new java.awt.Dimension(54, 94));
		// GridLayout(2, 0) fixes two rows and derives the column count from the number of
		// children, so the two ports stack vertically in add order: console on top, MGT0 below.
		this.jPanel79.setLayout(new java.awt.GridLayout(2, 0));

		this.fastEthernetConsole.setPreferredSize(new java.awt.Dimension(70, 58));
		this.jPanel79.add(this.fastEthernetConsole);

		this.fastEthernetMGT0.setForeground(new java.awt.Color(204, 204, 204));
		this.fastEthernetMGT0.setPreferredSize(new java.awt.Dimension(70, 58));
		this.jPanel79.add(this.fastEthernetMGT0);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		this.pnMGMT.add(this.jPanel79, gridBagConstraints);

		this.jPanel83.setBackground(new java.awt.Color(70, 70, 70));
		this.jPanel83.setPreferredSize(new java.awt.Dimension(54, 24));
		this.jPanel83.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

		this.jPanel84.setBackground(new java.awt.Color(70, 70, 70));
		this.jPanel84.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 5));

		this.lbMGMT.setBackground(new java.awt.Color(204, 51, 0));
		this.lbMGMT.setForeground(java.awt.Color.white);
		this.lbMGMT.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		this.lbMGMT.setText("MGT0");
		this.lbMGMT.setMaximumSize(new java.awt.Dimension(100, 14));
		this.lbMGMT.setOpaque(true);
		this.lbMGMT.setPreferredSize(new java.awt.Dimension(61, 14));
		this.jPanel84.add(this.lbMGMT);

		this.jPanel83.add(this.jPanel84);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		this.pnMGMT.add(this.jPanel83, gridBagConstraints);

		this.pnConsoleMGT.add(this.pnMGMT);

		this.add(this.pnConsoleMGT);
	}

	/**
	 * Fetches the widget for index first, then scans the list; an index absent from the list
	 * changes nothing. For each matching entry, getOperStatus() == UP (1) turns LED 2 on and any
	 * other code, such as DOWN (2) or DORMANT (5), turns it off; when entries repeat, the last one
	 * wins. Example: index 2 with status 2 sets the console port's LED 2 to false.
	 */
	@Override
	public void update(int index) {
		// The result is null for any key other than 1 or 2; such an index, if it is also in the
		// list, reaches the else branches, and the call on the null cast throws
		// NullPointerException.
		JPanel mgmt = this.ifacesComponents.get(index);
		
		for (InterfaceEquipmentData i: this.getIfacesList()){
			if(i.getIndex()==index){
				if (i.getOperStatus() == UP) {
					
					// FastEthernet and FastEthernet2View are separate types, so the call is
					// dispatched by instanceof; any widget that is not a FastEthernet is cast to
					// FastEthernet2View.
					if(mgmt instanceof FastEthernet){
						((FastEthernet)mgmt).setStatusLed2(true);
					}else{
						((FastEthernet2View)mgmt).setStatusLed2(true);
					}

				}else{
					// Same dispatch as above, for the off state.
					if(mgmt instanceof FastEthernet){
						((FastEthernet)mgmt).setStatusLed2(false);
					}else{
						((FastEthernet2View)mgmt).setStatusLed2(false);
					}
				}
			}
		}
		
	}

}
