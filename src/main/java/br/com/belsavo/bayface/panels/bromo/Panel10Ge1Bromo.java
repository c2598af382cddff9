/*
 * Builds a Swing bay-face panel that shows two XFP port widgets, labelled XE1/0 and XE1/1, each
 * with an L LED and an A LED, under a brand and model caption. The constructor creates the
 * widgets, names them, and binds the interfaces in the inherited list to the widgets. Binding uses
 * each interface's visual name and fills three maps keyed by interface index. The constructor then
 * writes the model caption. Later, update(index) reads the admin and oper status of that interface
 * and recolours its port and LEDs. When the interface list is empty, an alternate panel with only
 * the caption and a red strip is shown in the same place.
 */
package br.com.belsavo.bayface.panels.bromo;

import br.com.belsavo.ComponentsGraphics.JLed;
import br.com.belsavo.ComponentsGraphics.XFP2;
import br.com.belsavo.abstractcomponent.utils.InterfaceEquipmentData;
import br.com.belsavo.bayface.panels.IfacesBayfacePanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

/**
 * The panel is a three-column GridBag row: a narrow spacer, the main area, and a second narrow
 * spacer. The main area holds either the port panel or the no-port panel.
 */
public class Panel10Ge1Bromo extends IfacesBayfacePanel {
	
	private static final long serialVersionUID = 8198638601145951771L;
	/**
	 * These three maps share keys: an interface index from InterfaceEquipmentData.getIndex(),
	 * filled only by initIfaces. Together they hold the widget set that update(index) recolours
	 * for that interface.
	 */
	private Map<Integer, XFP2> ifaces10Ge1 = new HashMap<>();
	private Map<Integer, JLed> ledAct = new HashMap<>();
	private Map<Integer, JLed> ledLk = new HashMap<>();
	
	/**
	 * The call order is required: initComponents creates every widget that setName, initIfaces and
	 * setModel dereference, so calling any of them first throws NullPointerException. setModel
	 * also reads the interface list that super(ifInterfaces) sets up, to pick which caption label
	 * to fill.
	 */
	public Panel10Ge1Bromo(List<InterfaceEquipmentData> ifInterfaces, String model){
		super(ifInterfaces);
		initComponents();
		setName();
		initIfaces();
		setModel(model);
	}
	
	/**
	 * Gives fixed component names, readable through getName(), to the two alternative panels and
	 * to every widget that update later recolours.
	 */
	private void setName(){
		pn10Ge1.setName("BayFace10Ge1BromoPanel");
		pnNo10Ge1.setName("BayFaceNo10Ge1BromoPanel");
		ledXFP10A.setName("BayFace10Ge1BromoLedXFP10A");
		ledXFP10L.setName("BayFace10Ge1BromoLedXFP10L");
		ledXFP11A.setName("BayFace10Ge1BromoLedXFP11A");
		ledXFP11L.setName("BayFace10Ge1BromoLedXFP11L");
		xfpXE10.setName("BayFace10Ge1BromoXfpXE10");
		xfpXE11.setName("BayFace10Ge1BromoXfpXE11");
	}
	
	/**
	 * Runs after initComponents, because both panels must exist before one of them is hidden.
	 */
	private void initIfaces(){
		// Both panels are added to the same grid cell (gridx 1, gridy 0), so hiding one leaves
		// exactly the other visible. Example: an empty list shows only the caption panel; one or
		// more interfaces show the ports.
		if (getIfacesList().size() == 0){
			pn10Ge1.setVisible(false);
		}else{
			pnNo10Ge1.setVisible(false);
		}
		// Only the exact visual names "XE 1/0" and "XE 1/1" are bound; any other interface in the
		// list gets no widgets, so update must not be called with its index. If the same index
		// appears twice, the later entry overwrites the earlier mapping.
		for (InterfaceEquipmentData i :  getIfacesList()){
			if (i.getVisualName().equals("XE 1/0")){
				ifaces10Ge1.put(i.getIndex(), xfpXE10);
				ledAct.put(i.getIndex(), ledXFP10A);
				ledLk.put(i.getIndex(), ledXFP10L);
			}else if (i.getVisualName().equals("XE 1/1")){
				ifaces10Ge1.put(i.getIndex(), xfpXE11);
				ledAct.put(i.getIndex(), ledXFP11A);
				ledLk.put(i.getIndex(), ledXFP11L);
			}
		}
	}
	
	/**
	 * Fills the caption label that belongs to whichever panel initIfaces left visible, using the
	 * same empty-list test.
	 */
	private void setModel(String model){
		// The replace is case-sensitive and removes every occurrence. Example: "Fiberlink ABC"
		// becomes "ABC", while "FiberLink ABC" stays unchanged. A null model throws
		// NullPointerException here.
		String viewModel = model.replace("Fiberlink ", "");
		if (getIfacesList().size() == 0){
			lbModelo2.setText(viewModel);
		}else{
			lbModelo1.setText(viewModel);
		}
	}
	
	/**
	 * Creates and lays out every widget. The sizes chosen here are tuned so that the strips, ports
	 * and captions line up; the comments below trace the numbers that make them fit.
	 */
	private void initComponents() 
	{

		pnSpace1 = new JPanel();
		jPanel102 = new JPanel();
		jLabel98 = new JLabel();
		pn10Ge1 = new JPanel();
		jPanel15 = new JPanel();
		jPanel3 = new JPanel();
		jPanel133 = new JPanel();
		jPanel59 = new JPanel();
		ledXFP10L = new JLed();
		jLabel63 = new JLabel();
		ledXFP10A = new JLed();
		jLabel64 = new JLabel();
		jPanel60 = new JPanel();
		jLabel89 = new JLabel();
		jPanel2 = new JPanel();
		jPanel130 = new JPanel();
		xfpXE10 = new XFP2();
		jPanel5 = new JPanel();
		jLabel67 = new JLabel();
		jPanel4 = new JPanel();
		jPanel132 = new JPanel();
		jPanel61 = new JPanel();
		ledXFP11L = new JLed();
		jLabel65 = new JLabel();
		ledXFP11A = new JLed();
		jLabel66 = new JLabel();
		jPanel113 = new JPanel();
		jLabel97 = new JLabel();
		jPanel10 = new JPanel();
		jPanel131 = new JPanel();
		xfpXE11 = new XFP2();
		jPanel11 = new JPanel();
		jLabel100 = new JLabel();
		jPanel1 = new JPanel();
		jLabel2 = new JLabel();
		lbModelo1 = new JLabel();
		pnNo10Ge1 = new JPanel();
		jPanel6 = new JPanel();
		jLabel4 = new JLabel();
		lbModelo2 = new JLabel();
		jPanel114 = new JPanel();
		jPanel116 = new JPanel();
		jLabel102 = new JLabel();
		pnSpace2 = new JPanel();
		jPanel103 = new JPanel();
		jLabel99 = new JLabel();

		// The outer grid uses column 0 for pnSpace1, column 1 for the shared main cell, and column
		// 2 for pnSpace2, all in row 0 and filling BOTH ways.
		setLayout(new GridBagLayout());

		pnSpace1.setBackground(new Color(70, 70, 70));
		pnSpace1.setPreferredSize(new Dimension(15, 140));
		pnSpace1.setLayout(new BorderLayout());

		jPanel102.setBackground(new Color(70, 70, 70));
		jPanel102.setPreferredSize(new Dimension(15, 24));

		jLabel98.setBackground(new Color(204, 51, 0));
		jLabel98.setForeground(Color.white);
		// The same red (204, 51, 0) strip, 14 pixels high,
		// is repeated under each column to draw one bar across the whole panel.
		jLabel98.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel98.setOpaque(true);
		jLabel98.setPreferredSize(new Dimension(30, 14));
		jPanel102.add(jLabel98);

		// The strip sits in the spacer's south edge, so it lines up with the strips at the bottom
		// of the port columns.
		pnSpace1.add(jPanel102, BorderLayout.SOUTH);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		add(pnSpace1, gridBagConstraints);

		// The preferred size of 190x140 equals that of pnNo10Ge1, so the shared cell keeps one
		// size whichever panel is visible.
		pn10Ge1.setBackground(new Color(70, 70, 70));
		pn10Ge1.setMaximumSize(new Dimension(184, 61));
		pn10Ge1.setMinimumSize(new Dimension(146, 61));
		pn10Ge1.setPreferredSize(new Dimension(190, 140));
		pn10Ge1.setLayout(new BorderLayout());

		// Each child below is added with a fresh default GridBagConstraints, whose RELATIVE gridx
		// places it just right of the previous one. This gives four columns left to right: LEDs
		// XE1/0, port XE1/0, LEDs XE1/1, port XE1/1.
		jPanel15.setLayout(new GridBagLayout());

		jPanel3.setBackground(new Color(70, 70, 70));
		jPanel3.setMaximumSize(new Dimension(0, 0));
		jPanel3.setMinimumSize(new Dimension(20, 0));
		jPanel3.setPreferredSize(new Dimension(33, 73));
		// With a 33 px width and 15 px gaps on both sides, a row has almost no room, so FlowLayout
		// puts each child on its own row and stacks them vertically. Their heights are 8 + 41 + 24
		// = 73, which matches the preferred height.
		jPanel3.setLayout(new FlowLayout(FlowLayout.CENTER, 15, 0));

		jPanel133.setBackground(new Color(70, 70, 70));
		jPanel133.setPreferredSize(new Dimension(10, 8));
		jPanel3.add(jPanel133);

		jPanel59.setBackground(new Color(70, 70, 70));
		jPanel59.setMinimumSize(new Dimension(35, 25));
		jPanel59.setPreferredSize(new Dimension(31, 41));
		jPanel59.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 2));

		ledXFP10L.setBackground(new Color(70, 70, 70));

		 
		// A JLed has no children, so this single 10 px gap alone gives it a preferred size of
		// 10x10.
		GroupLayout ledXFP10LLayout = new GroupLayout(ledXFP10L);
		ledXFP10L.setLayout(ledXFP10LLayout);
		ledXFP10LLayout.setHorizontalGroup(
				ledXFP10LLayout.createParallelGroup(Alignment.LEADING)
					.addGap(0, 10, Short.MAX_VALUE)
		);
		ledXFP10LLayout.setVerticalGroup(
				ledXFP10LLayout.createParallelGroup(Alignment.LEADING)
					.addGap(0, 10, Short.MAX_VALUE)
		);

		jPanel59.add(ledXFP10L);

		jLabel63.setForeground(new Color(255, 255, 255));
		jLabel63.setText("L");
		jPanel59.add(jLabel63);

		ledXFP10A.setBackground(new Color(70, 70, 70));

		 
		GroupLayout ledXFP10ALayout = new GroupLayout(ledXFP10A);
		ledXFP10A.setLayout(ledXFP10ALayout);
		ledXFP10ALayout.setHorizontalGroup(
				ledXFP10ALayout.createParallelGroup(Alignment.LEADING)
					.addGap(0, 10, Short.MAX_VALUE)
		);
		ledXFP10ALayout.setVerticalGroup(
				ledXFP10ALayout.createParallelGroup(Alignment.LEADING)
					.addGap(0, 10, Short.MAX_VALUE)
		);
		jPanel59.add(ledXFP10A);

		jLabel64.setForeground(new Color(255, 255, 255));
		jLabel64.setText("A");
		jPanel59.add(jLabel64);

		jPanel3.add(jPanel59);

		jPanel60.setBackground(new Color(70, 70, 70));
		jPanel60.setPreferredSize(new Dimension(33, 24));

		jLabel89.setBackground(new Color(204, 51, 0));
		jLabel89.setForeground(Color.white);
		jLabel89.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel89.setOpaque(true);
		jLabel89.setPreferredSize(new Dimension(35, 14));

		 
		GroupLayout jPanel60Layout = new GroupLayout(jPanel60);
		jPanel60.setLayout(jPanel60Layout);
		// Flexible zero gaps on both sides of the label centre it horizontally within the 35 px
		// width.
		jPanel60Layout.setHorizontalGroup(
				jPanel60Layout.createParallelGroup(Alignment.LEADING)
					.addGap(0, 35, Short.MAX_VALUE)
					.addGroup(jPanel60Layout.createParallelGroup(Alignment.LEADING)
						.addGroup(jPanel60Layout.createSequentialGroup()
							.addGap(0, 0, Short.MAX_VALUE)
							.addComponent(jLabel89, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addGap(0, 0, Short.MAX_VALUE)
				))
		);
		// The vertical layout gives 5 + 14 + 5 = 24, which equals the panel's preferred height, so
		// the red strip sits centred in it.
		jPanel60Layout.setVerticalGroup(
				jPanel60Layout.createParallelGroup(Alignment.LEADING)
					.addGap(0, 24, Short.MAX_VALUE)
					.addGroup(jPanel60Layout.createParallelGroup(Alignment.LEADING)
						.addGroup(jPanel60Layout.createSequentialGroup()
							.addGap(0, 5, Short.MAX_VALUE)
							.addComponent(jLabel89, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addGap(0, 5, Short.MAX_VALUE)
				))
		);
		jPanel3.add(jPanel60);

		jPanel15.add(jPanel3, new GridBagConstraints());

		jPanel2.setBackground(new Color(70, 70, 70));
		jPanel2.setMaximumSize(new Dimension(62, 69));
		jPanel2.setPreferredSize(new Dimension(62, 73));
		// With no gaps, a 10 px spacer plus the 63 px port exceed the 62 px width, so each child
		// wraps onto its own row: spacer, port, caption strip.
		jPanel2.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

		jPanel130.setBackground(new Color(70, 70, 70));
		jPanel130.setPreferredSize(new Dimension(10, 8));
		jPanel2.add(jPanel130);

		// An explicit preferred size of 63x39 takes precedence over the 49x25 that the GroupLayout
		// below would report.
		xfpXE10.setPreferredSize(new Dimension(63, 39));

		 
		GroupLayout xfpXE10Layout = new GroupLayout(xfpXE10);
		xfpXE10.setLayout(xfpXE10Layout);
		xfpXE10Layout.setHorizontalGroup(
				xfpXE10Layout.createParallelGroup(Alignment.LEADING)
					.addGap(0, 49, Short.MAX_VALUE)
		);
		xfpXE10Layout.setVerticalGroup(
				xfpXE10Layout.createParallelGroup(Alignment.LEADING)
					.addGap(0, 25, Short.MAX_VALUE)
		);
		jPanel2.add(xfpXE10);

		jPanel5.setBackground(new Color(70, 70, 70));
		jPanel5.setPreferredSize(new Dimension(62, 38));

		jLabel67.setBackground(new Color(204, 51, 0));
		jLabel67.setForeground(Color.white);
		jLabel67.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel67.setText("XE1/0");
		// A minimum of 0 lets the horizontal group below, which uses the label's own minimum,
		// shrink it to nothing or stretch it to the full panel width.
		jLabel67.setMaximumSize(new Dimension(0, 0));
		jLabel67.setMinimumSize(new Dimension(0, 0));
		jLabel67.setOpaque(true);
		jLabel67.setPreferredSize(new Dimension(62, 14));

		 
		GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
		jPanel5.setLayout(jPanel5Layout);
		jPanel5Layout.setHorizontalGroup(
				jPanel5Layout.createParallelGroup(Alignment.LEADING)
					.addGap(0, 62, Short.MAX_VALUE)
					.addGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING)
						.addComponent(jLabel67, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		));
		// The vertical layout gives 7 above, 14 for the label and 17 below, which is 38, the
		// panel's preferred height.
		jPanel5Layout.setVerticalGroup(
				jPanel5Layout.createParallelGroup(Alignment.LEADING)
					.addGap(0, 38, Short.MAX_VALUE)
					.addGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING)
						.addGroup(jPanel5Layout.createSequentialGroup()
							.addGap(7, 7, 7)
							.addComponent(jLabel67, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addContainerGap(17, Short.MAX_VALUE)
				))
		);
		jPanel2.add(jPanel5);

		jPanel15.add(jPanel2, new GridBagConstraints());

		jPanel4.setBackground(new Color(70, 70, 70));
		jPanel4.setMaximumSize(new Dimension(0, 0));
		jPanel4.setMinimumSize(new Dimension(20, 0));
		// This column mirrors jPanel3: 10 for the spacer, 39 for the LED panel and 24 for the
		// strip, which is 73.
		jPanel4.setPreferredSize(new Dimension(31, 73));
		jPanel4.setLayout(new FlowLayout(FlowLayout.CENTER, 15, 0));

		jPanel132.setBackground(new Color(70, 70, 70));
		// This spacer has no preferred size of its own; an empty panel with the default FlowLayout
		// reports 10x10.
		jPanel4.add(jPanel132);

		jPanel61.setBackground(new Color(70, 70, 70));
		jPanel61.setMinimumSize(new Dimension(35, 32));
		jPanel61.setPreferredSize(new Dimension(31, 39));
		jPanel61.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 2));

		ledXFP11L.setBackground(new Color(70, 70, 70));

		 
		GroupLayout ledXFP11LLayout = new GroupLayout(ledXFP11L);
		ledXFP11L.setLayout(ledXFP11LLayout);
		ledXFP11LLayout.setHorizontalGroup(
				ledXFP11LLayout.createParallelGroup(Alignment.LEADING)
					.addGap(0, 10, Short.MAX_VALUE)
		);
		ledXFP11LLayout.setVerticalGroup(
				ledXFP11LLayout.createParallelGroup(Alignment.LEADING)
					.addGap(0, 10, Short.MAX_VALUE)
		);

		jPanel61.add(ledXFP11L);

		jLabel65.setForeground(new Color(255, 255, 255));
		jLabel65.setText("L");
		jPanel61.add(jLabel65);

		ledXFP11A.setBackground(new Color(70, 70, 70));

		 
		GroupLayout ledXFP11ALayout = new GroupLayout(ledXFP11A);
		ledXFP11A.setLayout(ledXFP11ALayout);
		ledXFP11ALayout.setHorizontalGroup(
				ledXFP11ALayout.createParallelGroup(Alignment.LEADING)
					.addGap(0, 10, Short.MAX_VALUE)
		);
		ledXFP11ALayout.setVerticalGroup(
				ledXFP11ALayout.createParallelGroup(Alignment.LEADING)
					.addGap(0, 10, Short.MAX_VALUE)
		);
		jPanel61.add(ledXFP11A);

		jLabel66.setForeground(new Color(255, 255, 255));
		jLabel66.setText("A");
		jPanel61.add(jLabel66);

		jPanel4.add(jPanel61);

		jPanel113.setBackground(new Color(70, 70, 70));
		jPanel113.setPreferredSize(new Dimension(31, 24));

		jLabel97.setBackground(new Color(204, 51, 0));
		jLabel97.setForeground(Color.white);
		jLabel97.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel97.setOpaque(true);
		jLabel97.setPreferredSize(new Dimension(31, 14));

		 
		GroupLayout jPanel113Layout = new GroupLayout(jPanel113);
		jPanel113.setLayout(jPanel113Layout);
		jPanel113Layout.setHorizontalGroup(
				jPanel113Layout.createParallelGroup(Alignment.LEADING)
					.addGap(0, 31, Short.MAX_VALUE)
					.addGroup(jPanel113Layout.createParallelGroup(Alignment.LEADING)
						.addGroup(jPanel113Layout.createSequentialGroup()
							.addGap(0, 0, Short.MAX_VALUE)
							.addComponent(jLabel97, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addGap(0, 0, Short.MAX_VALUE)
				))
		);
		jPanel113Layout.setVerticalGroup(
				jPanel113Layout.createParallelGroup(Alignment.LEADING)
					.addGap(0, 24, Short.MAX_VALUE)
					.addGroup(jPanel113Layout.createParallelGroup(Alignment.LEADING)
						.addGroup(jPanel113Layout.createSequentialGroup()
							.addGap(0, 5, Short.MAX_VALUE)
							.addComponent(jLabel97, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addGap(0, 5, Short.MAX_VALUE)
				))
		);
		jPanel4.add(jPanel113);

		jPanel15.add(jPanel4, new GridBagConstraints());

		jPanel10.setBackground(new Color(70, 70, 70));
		jPanel10.setPreferredSize(new Dimension(64, 73));
		jPanel10.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

		jPanel131.setBackground(new Color(70, 70, 70));
		jPanel131.setPreferredSize(new Dimension(10, 9));
		jPanel10.add(jPanel131);

		xfpXE11.setPreferredSize(new Dimension(63, 38));

		 
		GroupLayout xfpXE11Layout = new GroupLayout(xfpXE11);
		xfpXE11.setLayout(xfpXE11Layout);
		xfpXE11Layout.setHorizontalGroup(
				xfpXE11Layout.createParallelGroup(Alignment.LEADING)
					.addGap(0, 49, Short.MAX_VALUE)
		);
		xfpXE11Layout.setVerticalGroup(
				xfpXE11Layout.createParallelGroup(Alignment.LEADING)
					.addGap(0, 24, Short.MAX_VALUE)
		);
		jPanel10.add(xfpXE11);

		jPanel11.setBackground(new Color(70, 70, 70));
		jPanel11.setPreferredSize(new Dimension(65, 38));

		jLabel100.setBackground(new Color(204, 51, 0));
		jLabel100.setForeground(Color.white);
		jLabel100.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel100.setText("XE1/1");
		jLabel100.setOpaque(true);
		jLabel100.setPreferredSize(new Dimension(63, 14));

		 
		GroupLayout jPanel11Layout = new GroupLayout(jPanel11);
		jPanel11.setLayout(jPanel11Layout);
		jPanel11Layout.setHorizontalGroup(
				jPanel11Layout.createParallelGroup(Alignment.LEADING)
					.addGap(0, 65, Short.MAX_VALUE)
					.addGroup(jPanel11Layout.createParallelGroup(Alignment.LEADING)
						.addComponent(jLabel100, GroupLayout.DEFAULT_SIZE, 65, Short.MAX_VALUE)
		));
		// The vertical sum matches jPanel5: 7 + 14 + 17 = 38.
		jPanel11Layout.setVerticalGroup(
				jPanel11Layout.createParallelGroup(Alignment.LEADING)
					.addGap(0, 38, Short.MAX_VALUE)
					.addGroup(jPanel11Layout.createParallelGroup(Alignment.LEADING)
						.addGroup(jPanel11Layout.createSequentialGroup()
							.addGap(7, 7, 7)
							.addComponent(jLabel100, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addContainerGap(17, Short.MAX_VALUE)
				))
		);
		jPanel10.add(jPanel11);

		jPanel15.add(jPanel10, new GridBagConstraints());

		// In the port panel, the four-column row sits at the bottom and the caption block takes
		// the remaining space above it.
		pn10Ge1.add(jPanel15, BorderLayout.SOUTH);

		jPanel1.setBackground(new Color(70, 70, 70));
		jLabel2.setFont(new Font("Arial Black", Font.BOLD, 22));
		jLabel2.setForeground(new Color(255, 255, 255));
		jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel2.setText("FiberLink");
		jLabel2.setHorizontalTextPosition(SwingConstants.RIGHT);
		lbModelo1.setFont(new Font("Arial Rounded MT Bold", Font.PLAIN, 16));
		lbModelo1.setForeground(new Color(255, 255, 255));
		lbModelo1.setHorizontalAlignment(SwingConstants.RIGHT);
		lbModelo1.setText("jLabel4");
		lbModelo1.setVerticalTextPosition(SwingConstants.TOP);

		 
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		// The fixed 133 px brand label follows a gap with a preferred size of 57, so it is
		// right-aligned; together they make 190, the panel's preferred width. The model label is
		// trailing-aligned and stretches across the full width.
		jPanel1Layout.setHorizontalGroup(
				jPanel1Layout.createParallelGroup(Alignment.LEADING)
					.addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
						.addGap(0, 57, Short.MAX_VALUE)
						.addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 133, GroupLayout.PREFERRED_SIZE))
					.addComponent(lbModelo1, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);
		// The brand label absorbs the spare height, the model label directly below keeps its
		// preferred height, and a fixed 30 px gap separates the captions from the port row.
		jPanel1Layout.setVerticalGroup(
				jPanel1Layout.createParallelGroup(Alignment.LEADING)
					.addGroup(jPanel1Layout.createSequentialGroup()
						.addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addGap(0, 0, 0)
						.addComponent(lbModelo1)
						.addGap(30, 30, 30))
		);

		pn10Ge1.add(jPanel1, BorderLayout.CENTER);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		// This cell is shared with pnNo10Ge1, added below; initIfaces decides which of the two
		// stays visible.
		add(pn10Ge1, gridBagConstraints);

		pnNo10Ge1.setBackground(new Color(70, 70, 70));
		pnNo10Ge1.setMinimumSize(new Dimension(20, 30));
		pnNo10Ge1.setPreferredSize(new Dimension(190, 140));
		pnNo10Ge1.setLayout(new BorderLayout());

		jPanel6.setBackground(new Color(70, 70, 70));

		jLabel4.setFont(new Font("Arial Black", Font.BOLD, 22));
		jLabel4.setForeground(new Color(255, 255, 255));
		jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel4.setText("FiberLink");
		jLabel4.setHorizontalTextPosition(SwingConstants.RIGHT);

		lbModelo2.setFont(new Font("Arial Rounded MT Bold", Font.PLAIN, 16));
		lbModelo2.setForeground(new Color(255, 255, 255));
		lbModelo2.setHorizontalAlignment(SwingConstants.RIGHT);
		lbModelo2.setText("jLabel4");

		 
		GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
		jPanel6.setLayout(jPanel6Layout);
		// The 158 px brand label is right-aligned after a flexible gap of preferred size 22,
		// followed by a trailing container gap. The model label starts a fixed 78 px in and
		// stretches to the right edge.
		jPanel6Layout.setHorizontalGroup(
				jPanel6Layout.createParallelGroup(Alignment.LEADING)
					.addGroup(Alignment.TRAILING, jPanel6Layout.createSequentialGroup()
						.addGroup(jPanel6Layout.createParallelGroup(Alignment.TRAILING)
							.addGroup(jPanel6Layout.createSequentialGroup()
								.addContainerGap(22, Short.MAX_VALUE)
								.addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 158, GroupLayout.PREFERRED_SIZE))
							.addGroup(jPanel6Layout.createSequentialGroup()
								.addGap(78, 78, 78)
								.addComponent(lbModelo2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
						.addContainerGap())
		);
		// Here the brand label takes the spare height, and a fixed 39 px gap keeps the model text
		// above the bottom strip.
		jPanel6Layout.setVerticalGroup(
				jPanel6Layout.createParallelGroup(Alignment.LEADING)
					.addGroup(jPanel6Layout.createSequentialGroup()
						.addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(lbModelo2)
						.addGap(39, 39, 39))
		);
		pnNo10Ge1.add(jPanel6, BorderLayout.NORTH);

		jPanel114.setBackground(new Color(70, 70, 70));
		jPanel114.setPreferredSize(new Dimension(210, 140));
		jPanel114.setLayout(new BorderLayout());

		jPanel116.setBackground(new Color(70, 70, 70));
		jPanel116.setPreferredSize(new Dimension(210, 26));

		jLabel102.setBackground(new Color(204, 51, 0));
		jLabel102.setForeground(Color.white);
		jLabel102.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel102.setOpaque(true);
		jLabel102.setPreferredSize(new Dimension(210, 14));

		 
		GroupLayout jPanel116Layout = new GroupLayout(jPanel116);
		jPanel116.setLayout(jPanel116Layout);
		// The group sizes the strip at 190 wide, stretching with the panel. This value applies in
		// place of the label's own 210 px preference.
		jPanel116Layout.setHorizontalGroup(
				jPanel116Layout.createParallelGroup(Alignment.LEADING)
					.addGap(0, 190, Short.MAX_VALUE)
					.addGroup(jPanel116Layout.createParallelGroup(Alignment.LEADING)
						.addComponent(jLabel102, GroupLayout.DEFAULT_SIZE, 190, Short.MAX_VALUE)
		));
		jPanel116Layout.setVerticalGroup(
				jPanel116Layout.createParallelGroup(Alignment.LEADING)
					.addGap(0, 32, Short.MAX_VALUE)
					.addGroup(jPanel116Layout.createParallelGroup(Alignment.LEADING)
						.addGroup(jPanel116Layout.createSequentialGroup()
							.addGap(7, 7, 7)
							.addComponent(jLabel102, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				))
		);
		jPanel114.add(jPanel116, BorderLayout.SOUTH);

		// The strip's panel sits in jPanel114's south edge, and jPanel114 sits in this panel's
		// south edge, so the strip lands at the bottom like the port-row strips.
		pnNo10Ge1.add(jPanel114, BorderLayout.SOUTH);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		add(pnNo10Ge1, gridBagConstraints);

		pnSpace2.setBackground(new Color(70, 70, 70));
		pnSpace2.setPreferredSize(new Dimension(15, 140));
		pnSpace2.setLayout(new BorderLayout());

		jPanel103.setBackground(new Color(70, 70, 70));
		jPanel103.setPreferredSize(new Dimension(15, 24));

		jLabel99.setBackground(new Color(204, 51, 0));
		jLabel99.setForeground(Color.white);
		jLabel99.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel99.setOpaque(true);
		jLabel99.setPreferredSize(new Dimension(30, 14));
		jPanel103.add(jLabel99);

		pnSpace2.add(jPanel103, BorderLayout.SOUTH);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		// This is the right-hand spacer, mirroring pnSpace1 in column 0.
		add(pnSpace2, gridBagConstraints);
	}

	/**
	 * Each widget field is assigned only in initComponents, which the constructor runs first, so
	 * all of them are non-null in every other method.
	 */
	private JLabel jLabel100;
	private JLabel jLabel102;
	private JLabel jLabel2;
	private JLabel jLabel4;
	private JLabel jLabel63;
	private JLabel jLabel64;
	private JLabel jLabel65;
	private JLabel jLabel66;
	private JLabel jLabel67;
	private JLabel jLabel89;
	private JLabel jLabel97;
	private JLabel jLabel98;
	private JLabel jLabel99;
	private JPanel jPanel1;
	private JPanel jPanel10;
	private JPanel jPanel102;
	private JPanel jPanel103;
	private JPanel jPanel11;
	private JPanel jPanel113;
	private JPanel jPanel114;
	private JPanel jPanel116;
	private JPanel jPanel130;
	private JPanel jPanel131;
	private JPanel jPanel132;
	private JPanel jPanel133;
	private JPanel jPanel15;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel5;
	private JPanel jPanel59;
	private JPanel jPanel6;
	private JPanel jPanel60;
	private JPanel jPanel61;
	private JLabel lbModelo1;
	private JLabel lbModelo2;
	private JLed ledXFP10A;
	private JLed ledXFP10L;
	private JLed ledXFP11A;
	private JLed ledXFP11L;
	private JPanel pn10Ge1;
	private JPanel pnNo10Ge1;
	private JPanel pnSpace1;
	private JPanel pnSpace2;
	private XFP2 xfpXE10;
	private XFP2 xfpXE11;



	/**
	 * Atualiza os botões de interface de acordo com o status  
	 * @param index índice da interface
	 */
	@Override
	public void update(int index) {
		// The index must be one that initIfaces bound. For any other index these map lookups
		// return null, and the calls below then throw NullPointerException.
		XFP2 xfp = ifaces10Ge1.get(index);
		JLed act = ledAct.get(index);
		JLed lk = ledLk.get(index);
		// The status comes from the inherited lookup using the same index. SFP presence is passed
		// to the port widget in every branch, independently of the status code.
		InterfaceEquipmentData iface = getIface(index);
		// Only status 1 counts as admin up, and only 1 as oper up. Any other code, not just 2,
		// falls into the DOWN or ADMIN DOWN branch. Admin up and oper up gives code 1, yellow A
		// and green L. Admin up and oper down gives code 2, gray A and gray L. Admin down gives
		// code 0 with both LEDs gray.
		if (iface.getAdminStatus() == 1){
			if (iface.getOperStatus() == 1){//UP
				xfp.setStatusInterface(1, iface.isSfpPresent());
				act.setCor(Color.YELLOW);
				lk.setCor(Color.GREEN);
			}else { //DOWN
				xfp.setStatusInterface(2, iface.isSfpPresent());
				act.setCor(Color.GRAY);
				lk.setCor(Color.GRAY);
			}
		}else { //ADMIN DOWN
			xfp.setStatusInterface(0, iface.isSfpPresent());
			act.setCor(Color.GRAY);
			lk.setCor(Color.GRAY);
		}
		
	}

}
