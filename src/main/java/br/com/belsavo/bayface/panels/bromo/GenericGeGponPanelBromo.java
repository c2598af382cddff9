/*
 * Draws a block of up to eight pluggable ports in a grid of four columns and two rows, with name
 * labels above the upper row and below the lower row, and a narrow spacer column on the left.
 * initComponents fills every cell with a fixed-size dark placeholder. Callers then call addIface
 * once per port, and numCol and numLine track the next cell to fill: each column is filled lower
 * cell first, then upper cell, before moving right. Each placement also writes the port name into
 * the label for that row and column. setSpace affects only the spacer's upper label.
 */
package br.com.belsavo.bayface.panels.bromo;

import br.com.belsavo.ComponentsGraphics.SFP;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Class to represent panels in Bromo model with GE or Gpon Port Interfaces
 */
public class GenericGeGponPanelBromo extends JPanel {

	/**
	 * Grid column, 0 to 3, where the next port goes; it also indexes both label lists, which hold
	 * four labels each.
	 */
	private int numCol = 0;
	/**
	 * Grid row for the next port: 1 is the lower row and 0 is the upper row. It starts at 1, so
	 * the first port fills the lower cell of column 0.
	 */
	private int numLine = 1;

	/**
	 * Labels above the upper row, in column order 0 to 3; labelsInf holds the labels below the
	 * lower row in the same order.
	 */
	private List<JLabel> labelsSup = new ArrayList<JLabel>();
	private List<JLabel> labelsInf = new ArrayList<JLabel>();

	private JLabel jLabel0;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel94;
	private JLabel jLabelSpaceSup;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel5;
	private JPanel jPanel6;
	private JPanel jPanel7;
	private JPanel jPanel8;
	private JPanel jPanel97;
	private JPanel jPanel98;
	private JPanel jPanelIfaces;
	private JPanel jPanelNamesInf;
	private JPanel jPanelNamesSup;
	private JPanel jPanelSpace0;
	private JPanel pnIfaces;

	/**
	 * The labels only exist after initComponents, so the lists must be filled afterwards or they
	 * would hold nulls.
	 */
	public GenericGeGponPanelBromo() {
		initComponents();

		// Odd-numbered labels sit in the upper name strip and even-numbered ones in the lower
		// strip, so list position equals grid column.
		labelsSup.add(jLabel1);
		labelsSup.add(jLabel3);
		labelsSup.add(jLabel5);
		labelsSup.add(jLabel7);

		labelsInf.add(jLabel0);
		labelsInf.add(jLabel2);
		labelsInf.add(jLabel4);
		labelsInf.add(jLabel6);
	}

	/**
	 * Method for add an interface in the panel
	 * 
	 * @param iface
	 *            {@link SFP}
	 * @param name
	 *            Interface Name
	 */
	public void addIface(SFP iface, String name) {

		// A name starting with "GP 1" that arrives while column 0 is next moves straight to column
		// 2, leaving columns 0 and 1 as placeholders. For example, a first call with "GP 1/1"
		// lands at column 2, lower row, labelled by jLabel4. The following calls then fill (2,0),
		// (3,1) and (3,0).
		if (name.startsWith("GP 1") && numCol == 0) {
			numCol += 2;
		}
		// Row 0 takes its name from the label above the grid and row 1 from the label below it.
		if (numLine == 0) {
			setText(labelsSup.get(numCol), name);

		} else {
			setText(labelsInf.get(numCol), name);
		}

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = numCol;
		gridBagConstraints.gridy = numLine;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		// Index 0 puts the port first in the child order, which Swing paints above the disabled
		// placeholder that already occupies the same cell.
		pnIfaces.add(iface, gridBagConstraints, 0);

		// The cell is advanced after placing, so the numCol and numLine values used above were
		// those of the current port.
		setPosition();
	}

	/**
	 * Set when there are a space in the panel
	 * 
	 * @param withSpace
	 *            if there are a space
	 */
	public void setSpace(boolean withSpace) {
		// Passing false leaves the label as it is and does not restore the dark background.
		if (withSpace) {
			this.jLabelSpaceSup.setBackground(new Color(204, 51, 0));
		}
	}

	/**
	 * Walks the cells in the order (0,1), (0,0), (1,1), (1,0), through to (3,0). A lower-row
	 * placement only switches to the upper row of the same column. An upper-row placement moves
	 * one column right, or back to column 0 after column 3, and switches to the lower row. After
	 * eight ports the ninth goes to (0,1) again.
	 */
	private void setPosition() {
		// Both branches require the upper row, so the column never changes right after a lower-row
		// placement.
		if (numCol < 3 && numLine != 1) {
			numCol++;
		} else if (numCol == 3 && numLine != 1) {
			numCol = 0;
		}
		if (numLine == 1)
			numLine = 0;
		else
			numLine = 1;

	}

	/**
	 * Upper labels start with the dark panel colour, so the red background makes a label stand out
	 * only once a port name is assigned. Lower labels are red from the start.
	 */
	private void setText(JLabel label, String text) {
		label.setText(text);
		// The component name is "Label" plus the port text; for example, "GE 3" gives "LabelGE 3".
		label.setName("Label" + text);
		label.setBackground(new Color(204, 51, 0));
	}

	/**
	 * Builds the static layout: the spacer column is at grid (0,0), and the port area, with its
	 * two name strips, is at (1,0) of this panel.
	 */
	private void initComponents() {
		jPanelSpace0 = new JPanel();
		jPanel97 = new JPanel();
		jLabelSpaceSup = new JLabel();
		jPanel98 = new JPanel();
		jLabel94 = new JLabel();
		jPanelIfaces = new JPanel();
		pnIfaces = new JPanel();
		jPanel1 = new JPanel();
		jPanel2 = new JPanel();
		jPanel3 = new JPanel();
		jPanel4 = new JPanel();
		jPanel5 = new JPanel();
		jPanel6 = new JPanel();
		jPanel7 = new JPanel();
		jPanel8 = new JPanel();
		jPanelNamesInf = new JPanel();
		jLabel0 = new JLabel();
		jLabel2 = new JLabel();
		jLabel4 = new JLabel();
		jLabel6 = new JLabel();
		jPanelNamesSup = new JPanel();
		jLabel1 = new JLabel();
		jLabel3 = new JLabel();
		jLabel5 = new JLabel();
		jLabel7 = new JLabel();

		setLayout(new GridBagLayout());

		// The spacer is 25 wide and 140 tall, the same height as the port area beside it, so the
		// two columns line up.
		jPanelSpace0.setBackground(new Color(70, 70, 70));
		jPanelSpace0.setMinimumSize(new Dimension(25, 140));
		jPanelSpace0.setPreferredSize(new Dimension(25, 140));
		jPanelSpace0.setLayout(new BorderLayout());

		jPanel97.setBackground(new Color(70, 70, 70));
		jPanel97.setPreferredSize(new Dimension(30, 24));

		// The spacer's upper label starts in the dark background colour, invisible against its
		// panel until setSpace(true) turns it red.
		jLabelSpaceSup.setBackground(new Color(70, 70, 70));
		jLabelSpaceSup.setForeground(Color.white);
		jLabelSpaceSup.setHorizontalAlignment(SwingConstants.CENTER);
		jLabelSpaceSup.setOpaque(true);
		jLabelSpaceSup.setPreferredSize(new Dimension(50, 14));
		jPanel97.add(jLabelSpaceSup);

		jPanelSpace0.add(jPanel97, BorderLayout.NORTH);

		jPanel98.setBackground(new Color(70, 70, 70));
		jPanel98.setPreferredSize(new Dimension(30, 24));

		// The spacer's lower label is red from the start, unlike the upper one.
		jLabel94.setBackground(new Color(204, 51, 0));
		jLabel94.setForeground(Color.white);
		jLabel94.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel94.setOpaque(true);
		jLabel94.setPreferredSize(new Dimension(50, 14));
		jPanel98.add(jLabel94);

		jPanelSpace0.add(jPanel98, BorderLayout.SOUTH);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		// Anchored west so the spacer stays against the left edge if this panel is wider than its
		// contents.
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		add(jPanelSpace0, gridBagConstraints);

		// The port area is 225 by 140: the port grid in the centre, with a name strip to the north
		// and another to the south.
		jPanelIfaces.setMinimumSize(new Dimension(225, 140));
		jPanelIfaces.setPreferredSize(new Dimension(225, 140));
		jPanelIfaces.setLayout(new BorderLayout());

		// Uses a GridBagLayout so that addIface can drop ports into the same gridx/gridy cells as
		// the placeholders below.
		pnIfaces.setBackground(new Color(70, 70, 70));
		pnIfaces.setPreferredSize(new Dimension(225, 70));
		pnIfaces.setLayout(new GridBagLayout());

		// Each of the eight placeholders is a disabled dark panel of 55 by 43. It keeps its cell
		// sized when no port has been added there.
		jPanel1.setBackground(new Color(70, 70, 70));
		jPanel1.setEnabled(false);
		jPanel1.setPreferredSize(new Dimension(55, 43));

		// The GroupLayout gaps give the empty panel a preferred size of 55 by 43 that can still
		// stretch.
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGap(0, 55, Short.MAX_VALUE));
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGap(0, 43, Short.MAX_VALUE));

		// The placeholders are added column by column, upper cell then lower cell, matching the
		// coordinates that addIface later uses for ports.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		pnIfaces.add(jPanel1, gridBagConstraints);

		jPanel2.setBackground(new Color(70, 70, 70));
		jPanel2.setEnabled(false);
		jPanel2.setPreferredSize(new Dimension(55, 43));

		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGap(0, 55, Short.MAX_VALUE));
		jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGap(0, 43, Short.MAX_VALUE));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		pnIfaces.add(jPanel2, gridBagConstraints);

		jPanel3.setBackground(new Color(70, 70, 70));
		jPanel3.setEnabled(false);
		jPanel3.setPreferredSize(new Dimension(55, 43));

		GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
		jPanel3.setLayout(jPanel3Layout);
		jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGap(0, 55, Short.MAX_VALUE));
		jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGap(0, 43, Short.MAX_VALUE));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		pnIfaces.add(jPanel3, gridBagConstraints);

		jPanel4.setBackground(new Color(70, 70, 70));
		jPanel4.setEnabled(false);
		jPanel4.setPreferredSize(new Dimension(55, 43));

		GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
		jPanel4.setLayout(jPanel4Layout);
		jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGap(0, 55, Short.MAX_VALUE));
		jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGap(0, 43, Short.MAX_VALUE));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		pnIfaces.add(jPanel4, gridBagConstraints);

		jPanel5.setBackground(new Color(70, 70, 70));
		jPanel5.setEnabled(false);
		jPanel5.setPreferredSize(new Dimension(55, 43));

		GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
		jPanel5.setLayout(jPanel5Layout);
		jPanel5Layout.setHorizontalGroup(jPanel5Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGap(0, 55, Short.MAX_VALUE));
		jPanel5Layout.setVerticalGroup(jPanel5Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGap(0, 43, Short.MAX_VALUE));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		pnIfaces.add(jPanel5, gridBagConstraints);

		jPanel6.setBackground(new Color(70, 70, 70));
		jPanel6.setEnabled(false);
		jPanel6.setPreferredSize(new Dimension(55, 43));

		GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
		jPanel6.setLayout(jPanel6Layout);
		jPanel6Layout.setHorizontalGroup(jPanel6Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGap(0, 55, Short.MAX_VALUE));
		jPanel6Layout.setVerticalGroup(jPanel6Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGap(0, 43, Short.MAX_VALUE));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		pnIfaces.add(jPanel6, gridBagConstraints);

		jPanel7.setBackground(new Color(70, 70, 70));
		jPanel7.setEnabled(false);
		jPanel7.setPreferredSize(new Dimension(55, 43));

		GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
		jPanel7.setLayout(jPanel7Layout);
		jPanel7Layout.setHorizontalGroup(jPanel7Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGap(0, 55, Short.MAX_VALUE));
		jPanel7Layout.setVerticalGroup(jPanel7Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGap(0, 43, Short.MAX_VALUE));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		pnIfaces.add(jPanel7, gridBagConstraints);

		jPanel8.setBackground(new Color(70, 70, 70));
		jPanel8.setEnabled(false);
		jPanel8.setPreferredSize(new Dimension(55, 43));

		GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
		jPanel8.setLayout(jPanel8Layout);
		jPanel8Layout.setHorizontalGroup(jPanel8Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGap(0, 55, Short.MAX_VALUE));
		jPanel8Layout.setVerticalGroup(jPanel8Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGap(0, 43, Short.MAX_VALUE));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 1;
		pnIfaces.add(jPanel8, gridBagConstraints);

		// The grid takes the centre of the port area, between the two name strips added below.
		jPanelIfaces.add(pnIfaces, BorderLayout.CENTER);

		// The lower name strip is 225 wide, which equals the label widths 57 + 56 + 56 + 56, so
		// each label sits under one grid column.
		jPanelNamesInf.setBackground(new Color(70, 70, 70));
		jPanelNamesInf.setPreferredSize(new Dimension(225, 24));

		// Label 0 is one pixel wider than the others and also has a minimum width of 55.
		jLabel0.setBackground(new Color(204, 51, 0));
		jLabel0.setForeground(Color.white);
		jLabel0.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel0.setMinimumSize(new Dimension(55, 14));
		jLabel0.setOpaque(true);
		jLabel0.setPreferredSize(new Dimension(57, 14));

		jLabel2.setBackground(new Color(204, 51, 0));
		jLabel2.setForeground(Color.white);
		jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel2.setOpaque(true);
		jLabel2.setPreferredSize(new Dimension(56, 14));

		jLabel4.setBackground(new Color(204, 51, 0));
		jLabel4.setForeground(Color.white);
		jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel4.setOpaque(true);
		jLabel4.setPreferredSize(new Dimension(56, 14));

		jLabel6.setBackground(new Color(204, 51, 0));
		jLabel6.setForeground(Color.white);
		jLabel6.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel6.setOpaque(true);
		jLabel6.setPreferredSize(new Dimension(56, 14));

		GroupLayout jPanelNamesInfLayout = new GroupLayout(jPanelNamesInf);
		jPanelNamesInf.setLayout(jPanelNamesInfLayout);
		// Flexible gaps on both sides centre the four labels, and zero gaps between them keep them
		// edge to edge.
		jPanelNamesInfLayout
				.setHorizontalGroup(jPanelNamesInfLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGap(0, 225, Short.MAX_VALUE)
						.addGroup(
								jPanelNamesInfLayout
										.createParallelGroup(
												GroupLayout.Alignment.LEADING)
										.addGroup(
												jPanelNamesInfLayout
														.createSequentialGroup()
														.addGap(0, 0,
																Short.MAX_VALUE)
														.addComponent(
																jLabel0,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addGap(0, 0, 0)
														.addComponent(
																jLabel2,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addGap(0, 0, 0)
														.addComponent(
																jLabel4,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addGap(0, 0, 0)
														.addComponent(
																jLabel6,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addGap(0, 0,
																Short.MAX_VALUE))));
		// Flexible gaps of 5 pixels above and below the labels centre the 14-pixel labels
		// vertically in the 24-pixel strip.
		jPanelNamesInfLayout
				.setVerticalGroup(jPanelNamesInfLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGap(0, 24, Short.MAX_VALUE)
						.addGroup(
								jPanelNamesInfLayout
										.createParallelGroup(
												GroupLayout.Alignment.LEADING)
										.addGroup(
												jPanelNamesInfLayout
														.createSequentialGroup()
														.addGap(0, 5,
																Short.MAX_VALUE)
														.addGroup(
																jPanelNamesInfLayout
																		.createParallelGroup(
																				GroupLayout.Alignment.LEADING)
																		.addComponent(
																				jLabel0,
																				GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE)
																		.addComponent(
																				jLabel2,
																				GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE)
																		.addComponent(
																				jLabel4,
																				GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE)
																		.addComponent(
																				jLabel6,
																				GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE))
														.addGap(0, 5,
																Short.MAX_VALUE))));

		jPanelIfaces.add(jPanelNamesInf, BorderLayout.SOUTH);

		jPanelNamesSup.setBackground(new Color(70, 70, 70));
		// A centred FlowLayout with no horizontal gap and a vertical gap of 5 uses the same label
		// widths as the lower strip, so the upper names line up over the same columns.
		jPanelNamesSup.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 5));

		// The upper labels start in the dark background colour and stay hidden against the strip
		// until setText gives them a name and turns them red.
		jLabel1.setBackground(new Color(70, 70, 70));
		jLabel1.setForeground(Color.white);
		jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel1.setMinimumSize(new Dimension(55, 14));
		jLabel1.setOpaque(true);
		jLabel1.setPreferredSize(new Dimension(57, 14));
		jPanelNamesSup.add(jLabel1);

		jLabel3.setBackground(new Color(70, 70, 70));
		jLabel3.setForeground(Color.white);
		jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel3.setOpaque(true);
		jLabel3.setPreferredSize(new Dimension(56, 14));
		jPanelNamesSup.add(jLabel3);

		jLabel5.setBackground(new Color(70, 70, 70));
		jLabel5.setForeground(Color.white);
		jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel5.setOpaque(true);
		jLabel5.setPreferredSize(new Dimension(56, 14));
		jPanelNamesSup.add(jLabel5);

		jLabel7.setBackground(new Color(70, 70, 70));
		jLabel7.setForeground(Color.white);
		jLabel7.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel7.setOpaque(true);
		jLabel7.setPreferredSize(new Dimension(56, 14));
		jPanelNamesSup.add(jLabel7);

		jPanelIfaces.add(jPanelNamesSup, BorderLayout.NORTH);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		// Anchored north-west so the port area stays tight against the spacer at the top.
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		add(jPanelIfaces, gridBagConstraints);
	}

}
