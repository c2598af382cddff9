/*
 * Builds a fixed front-panel block of three stacked GridBagLayout rows: a dark box with a brand
 * label over a model label, a strip with three LEDs, and a row of red PWR and SYS captions. The
 * constructor lays everything out and lights the SYS LED green. After that, setModel replaces the
 * two header texts and updateLedFont drives the two LEDs captioned 0 and 1. No interface list is
 * involved, unlike the other panels in this package.
 */
package br.com.belsavo.bayface.panels;

import java.awt.Color;

public class PanelFonts extends javax.swing.JPanel {
	
	private javax.swing.JLabel jLabelFont0;
	private javax.swing.JLabel jLabelFont1;
	private javax.swing.JLabel jLabelPWR;
	private javax.swing.JLabel jLabelSYS;
	private javax.swing.JLabel jLabelSpace;
	private javax.swing.JPanel jPanel87;
	private javax.swing.JPanel jPanel88;
	private javax.swing.JPanel jPanel89;
	private javax.swing.JLabel labelCompany;
	private javax.swing.JLabel labelModel;
	/**
	 * LEDs shown after the captions 0 and 1 inside jPanel87; their state comes only from
	 * updateLedFont.
	 */
	private br.com.belsavo.ComponentsGraphics.JLed ledFonte0;
	private br.com.belsavo.ComponentsGraphics.JLed ledFonte1;
	/**
	 * Sits in jPanel88 to the right of the 0/1 LEDs; it is set to green once in the constructor
	 * and changed nowhere else in this class.
	 */
	private br.com.belsavo.ComponentsGraphics.JLed ledSYS;
	private javax.swing.JPanel pnLedsPWR;
	private javax.swing.JPanel pnModelo;

	/**
	 * Creates new form PanelFonts
	 */
	public PanelFonts() {
		// initComponents must run first because it creates ledSYS; calling setCor before it would
		// dereference a null field.
		this.initComponents();
		this.ledSYS.setCor(Color.GREEN);
	}

	/**
	 * Splits on each single space: token 0 goes to labelCompany, token 1 goes to labelModel, and
	 * anything after that is ignored, so "AB CD EF" shows AB over CD. The text needs at least one
	 * space, otherwise x[1] throws ArrayIndexOutOfBoundsException. Two spaces in a row yield an
	 * empty token, so "AB  CD" leaves the model label blank.
	 */
	public void setModel(String model) {
		String[] x  = model.split(" ");
		// Shrinks the brand text from the 24-point size set in initComponents to 18 and centres
		// it; labelModel keeps its 18-point font but switches from trailing to centred alignment.
		this.labelCompany.setFont(new java.awt.Font("Arial Black", java.awt.Font.BOLD, 18)); // NOI18N
		this.labelCompany.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		this.labelCompany.setText(x[0]);
		this.labelModel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		this.labelModel.setText(x[1]);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {

		pnModelo = new javax.swing.JPanel();
		labelCompany = new javax.swing.JLabel();
		labelModel = new javax.swing.JLabel();
		pnLedsPWR = new javax.swing.JPanel();
		jPanel87 = new javax.swing.JPanel();
		jLabelFont0 = new javax.swing.JLabel();
		ledFonte0 = new br.com.belsavo.ComponentsGraphics.JLed();
		jLabelFont1 = new javax.swing.JLabel();
		ledFonte1 = new br.com.belsavo.ComponentsGraphics.JLed();
		jPanel88 = new javax.swing.JPanel();
		jLabelSpace = new javax.swing.JLabel();
		ledSYS = new br.com.belsavo.ComponentsGraphics.JLed();
		jPanel89 = new javax.swing.JPanel();
		jLabelPWR = new javax.swing.JLabel();
		jLabelSYS = new javax.swing.JLabel();

		// Height is held at 140 for both maximum and preferred size while the maximum width is
		// unbounded, so a layout that honours maximum size can stretch this panel only
		// horizontally.
		setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, 140));
		setPreferredSize(new java.awt.Dimension(120, 140));
		setLayout(new java.awt.GridBagLayout());

		pnModelo.setBackground(new java.awt.Color(70, 70, 70));
		pnModelo.setMinimumSize(new java.awt.Dimension(120, 81));
		pnModelo.setLayout(new java.awt.GridBagLayout());

		labelCompany.setFont(new java.awt.Font("Arial Black", java.awt.Font.BOLD, 24)); // NOI18N
		labelCompany.setForeground(new java.awt.Color(255, 255, 255));
		// Default brand text shown until setModel replaces it; labelModel starts with no text.
		labelCompany.setText("Parks");
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		// ipadx widens the brand label by 40 px beyond its text width.
		gridBagConstraints.ipadx = 40;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		pnModelo.add(labelCompany, gridBagConstraints);

		labelModel.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 18)); // NOI18N
		labelModel.setForeground(new java.awt.Color(255, 255, 255));
		labelModel.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		// 3 px above and 11 px below separate the model label from the brand label and from the
		// bottom of the box.
		gridBagConstraints.insets = new java.awt.Insets(3, 0, 11, 0);
		pnModelo.add(labelModel, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		add(pnModelo, gridBagConstraints);

		pnLedsPWR.setBackground(new java.awt.Color(70, 70, 70));
		pnLedsPWR.setMaximumSize(new java.awt.Dimension(70, 35));
		pnLedsPWR.setMinimumSize(new java.awt.Dimension(70, 35));
		pnLedsPWR.setPreferredSize(new java.awt.Dimension(35, 35));
		pnLedsPWR.setLayout(new java.awt.GridBagLayout());

		jPanel87.setBackground(new java.awt.Color(70, 70, 70));
		jPanel87.setPreferredSize(new java.awt.Dimension(30, 35));

		jLabelFont0.setForeground(new java.awt.Color(255, 255, 255));
		jLabelFont0.setText("0");
		jPanel87.add(jLabelFont0);

		ledFonte0.setBackground(new java.awt.Color(70, 70, 70));

		// Gives the LED a 10 x 10 preferred size that may stretch up to Short.MAX_VALUE; the same
		// block is repeated for ledFonte1 and ledSYS.
		javax.swing.GroupLayout ledFonte0Layout = new javax.swing.GroupLayout(ledFonte0);
		ledFonte0.setLayout(ledFonte0Layout);
		ledFonte0Layout.setHorizontalGroup(
				ledFonte0Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGap(0, 10, Short.MAX_VALUE)
				);
		ledFonte0Layout.setVerticalGroup(
				ledFonte0Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGap(0, 10, Short.MAX_VALUE)
				);

		jPanel87.add(ledFonte0);

		jLabelFont1.setForeground(new java.awt.Color(255, 255, 255));
		jLabelFont1.setText("1");
		// Caption 1 gets an explicit 7 px preferred and maximum width, while caption 0 sizes
		// itself to its text.
		jLabelFont1.setMaximumSize(new java.awt.Dimension(7, 14));
		jLabelFont1.setPreferredSize(new java.awt.Dimension(7, 9));
		jPanel87.add(jLabelFont1);

		ledFonte1.setBackground(new java.awt.Color(70, 70, 70));

		javax.swing.GroupLayout ledFonte1Layout = new javax.swing.GroupLayout(ledFonte1);
		ledFonte1.setLayout(ledFonte1Layout);
		ledFonte1Layout.setHorizontalGroup(
				ledFonte1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGap(0, 10, Short.MAX_VALUE)
				);
		ledFonte1Layout.setVerticalGroup(
				ledFonte1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGap(0, 10, Short.MAX_VALUE)
				);

		jPanel87.add(ledFonte1);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		pnLedsPWR.add(jPanel87, gridBagConstraints);

		jPanel88.setBackground(new java.awt.Color(70, 70, 70));
		jPanel88.setPreferredSize(new java.awt.Dimension(30, 35));

		// The foreground equals the panel background, so this label's text is invisible and it
		// serves only to push ledSYS right by the label's own width.
		jLabelSpace.setForeground(new java.awt.Color(70, 70, 70));
		jLabelSpace.setText("jLha");
		jPanel88.add(jLabelSpace);

		ledSYS.setBackground(new java.awt.Color(70, 70, 70));

		javax.swing.GroupLayout ledSYSLayout = new javax.swing.GroupLayout(ledSYS);
		ledSYS.setLayout(ledSYSLayout);
		ledSYSLayout.setHorizontalGroup(
				ledSYSLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGap(0, 10, Short.MAX_VALUE)
				);
		ledSYSLayout.setVerticalGroup(
				ledSYSLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGap(0, 10, Short.MAX_VALUE)
				);

		jPanel88.add(ledSYS);

		gridBagConstraints = new java.awt.GridBagConstraints();
		
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		// jPanel88 ends its row in pnLedsPWR.
		gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;

		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		// A 24 px left inset separates the SYS LED group from the 0/1 group.
		gridBagConstraints.insets = new java.awt.Insets(0, 24, 0, 0);
		pnLedsPWR.add(jPanel88, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;

		// ipadx adds 50 px of width to the LED strip row.
		gridBagConstraints.ipadx = 50;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		add(pnLedsPWR, gridBagConstraints);

		jPanel89.setBackground(new java.awt.Color(70, 70, 70));
		// FlowLayout with no horizontal gap packs the PWR and SYS captions side by side, 5 px from
		// the top.
		jPanel89.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 5));

		jLabelPWR.setBackground(new java.awt.Color(204, 51, 0));
		jLabelPWR.setForeground(java.awt.Color.white);
		jLabelPWR.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabelPWR.setText("PWR");
		jLabelPWR.setOpaque(true);
		jLabelPWR.setPreferredSize(new java.awt.Dimension(60, 14));
		jPanel89.add(jLabelPWR);

		jLabelSYS.setBackground(new java.awt.Color(204, 51, 0));
		jLabelSYS.setForeground(java.awt.Color.white);
		jLabelSYS.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabelSYS.setText("SYS");
		jLabelSYS.setOpaque(true);
		jLabelSYS.setPreferredSize(new java.awt.Dimension(60, 14));
		jPanel89.add(jLabelSYS);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		// ipadx adds 79 px of extra width to the caption row.
		gridBagConstraints.ipadx = 79;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		add(jPanel89, gridBagConstraints);
	}

	/**
	 * Sends led0 to the LED after caption 0 and led1 to the LED after caption 1; the ints pass
	 * unchecked to JLed.setStatus, so their meaning is whatever JLed gives them.
	 */
	public void updateLedFont(int led0, int led1) {
		this.ledFonte0.setStatus(led0);
		this.ledFonte1.setStatus(led1);

	}

}
