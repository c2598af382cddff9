/*
 * Builds a Swing form that creates a QoS schedule for one equipment and sends it to a remote
 * schedule service. The constructor lays out every widget, shows the strict-priority editor, then
 * installs input documents on the text fields. Selecting a combo item swaps which per-queue editor
 * is visible. Pressing create reads the fields matching the selected index into a QoSSchedule on a
 * worker thread and calls the service with the IP taken from equip.getNE(). On success all fields
 * are cleared; on failure the error is logged and shown. openDialog hosts a new instance in a
 * fixed-size dialog.
 */
package br.com.belsavo.client.qos.view;

import br.com.belsavo.ComponentsGraphics.ParksJDialog;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.LimitedNumberTextFielDocument;
import br.com.belsavo.abstractcomponent.utils.ParksTextFieldDocument;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.qos.QoSScheduleService;
import br.com.belsavo.service.qos.vo.QoSSchedule;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Panel that stacks three per-queue editors for queues Q0 to Q7 in one grid cell and uses
 * visibility to decide which is seen. The strict editor pairs a maximum and a minimum bandwidth
 * field per queue, and the other two editors hold one weight field per queue. Only the strict and
 * WRR editors are read when a schedule is built, and the combo's selected index chooses between
 * them.
 */
public class AddSchedule extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Shared logger; the create worker writes each failure here, with its stack trace, before
	 * showing the message to the user.
	 */
	private static Logger log = Logger.getLogger(AddSchedule.class);

	/**
	 * Looked up once when the class is initialized, so every dialog opened through openDialog
	 * shows the same title text; the create button's label uses the same message key.
	 */
	private static final String TITLE = I18N.getInstance().getMessage(
			"qos.schedule.create");

	/**
	 * Outer size of the form in pixels. It sets both the minimum and preferred size of jPanel2 and
	 * the dialog size in openDialog. It also sets the button bar width, SIZE_X - 100 = 565, which
	 * equals the width of each editor panel.
	 */
	private static final int SIZE_X = 665;
	private static final int SIZE_Y = 500;

	/**
	 * Equipment the schedule is created on. It is read only inside the create worker, through
	 * getNE().getIp(), so it must be able to supply that address when the user presses create. Any
	 * exception raised there is caught and reported the same way as a service failure.
	 */
	private final AbstractEquipament equip;

	/**
	 * Order matters: initComponents creates every widget field, which are null before it runs, so
	 * the visibility calls and init must come after it. Visibility is set by hand because the
	 * combo's initial selection of index 0 is made before its item listener is added, so no
	 * selection event reaches it and the strict editor must be shown explicitly. init then swaps
	 * the documents of the text fields.
	 */
	public AddSchedule(final AbstractEquipament equip) {
		this.equip = equip;
		initComponents();
		jPanelWFQ.setVisible(false);
		jPanelWRR.setVisible(false);
		jPanelStrict.setVisible(true);
		init();
	}

	/**
	 * Creates every widget and builds the hierarchy. This panel uses BorderLayout with jPanel2 in
	 * the center, and jPanel2 is a GridBagLayout. Its row 0 holds the name and type controls, row
	 * 2 holds the three editors in one shared cell, and row 3 holds the buttons. Each queue row
	 * inside an editor is its own small panel with a label in column 0 and a text field in column
	 * 1.
	 */
	private void initComponents() {

		jPanel2 = new JPanel();
		jPanelNameType = new JPanel();
		jLabel2 = new JLabel();
		jtfName = new JTextField();
		jLabel1 = new JLabel();
		jcbScheduleType = new JComboBox<String>();
		jPanelStrict = new JPanel();
		jpnMax0 = new JPanel();
		jlMaxBand = new ParksJLabel();
		jtfMaxBand = new JTextField();
		jpnMax1 = new JPanel();
		jlMaxBand1 = new ParksJLabel();
		jtfMaxBand1 = new JTextField();
		jpnMax2 = new JPanel();
		jlMaxBand2 = new ParksJLabel();
		jtfMaxBand2 = new JTextField();
		jpnMax3 = new JPanel();
		jlMaxBand3 = new ParksJLabel();
		jtfMaxBand3 = new JTextField();
		jpnMax4 = new JPanel();
		jlMaxBand4 = new ParksJLabel();
		jtfMaxBand4 = new JTextField();
		jpnMax5 = new JPanel();
		jlMaxBand5 = new ParksJLabel();
		jtfMaxBand5 = new JTextField();
		jpnMax6 = new JPanel();
		jlMaxBand6 = new ParksJLabel();
		jtfMaxBand6 = new JTextField();
		jpnMax7 = new JPanel();
		jlMaxBand7 = new ParksJLabel();
		jtfMaxBand7 = new JTextField();
		jpnMin0 = new JPanel();
		jlMinBand = new ParksJLabel();
		jtfMinBand = new JTextField();
		jpnMin1 = new JPanel();
		jlMinBand1 = new ParksJLabel();
		jtfMinBand1 = new JTextField();
		jpnMin2 = new JPanel();
		jlMinBand2 = new ParksJLabel();
		jtfMinBand2 = new JTextField();
		jpnMin3 = new JPanel();
		jlMinBand3 = new ParksJLabel();
		jtfMinBand3 = new JTextField();
		jpnMin4 = new JPanel();
		jlMinBand4 = new ParksJLabel();
		jtfMinBand4 = new JTextField();
		jpnMin5 = new JPanel();
		jlMinBand5 = new ParksJLabel();
		jtfMinBand5 = new JTextField();
		jpnMin6 = new JPanel();
		jlMinBand6 = new ParksJLabel();
		jtfMinBand6 = new JTextField();
		jpnMin7 = new JPanel();
		jlMinBand7 = new ParksJLabel();
		jtfMinBand7 = new JTextField();
		jPanelWFQ = new JPanel();
		jpnWeightWFQ0 = new JPanel();
		jlWFQWeight = new ParksJLabel();
		jtfWFQWeight = new JTextField();
		jpnWeightWFQ1 = new JPanel();
		jlWFQWeight8 = new ParksJLabel();
		jtfWFQWeight1 = new JTextField();
		jpnWeightWFQ2 = new JPanel();
		jlWFQWeight9 = new ParksJLabel();
		jtfWFQWeight2 = new JTextField();
		jpnWeightWFQ3 = new JPanel();
		jlWFQWeight10 = new ParksJLabel();
		jtfWFQWeight3 = new JTextField();
		jpnWeightWFQ4 = new JPanel();
		jlWFQWeight11 = new ParksJLabel();
		jtfWFQWeight4 = new JTextField();
		jpnWeightWFQ5 = new JPanel();
		jlWFQWeight12 = new ParksJLabel();
		jtfWFQWeight5 = new JTextField();
		jpnWeightWFQ6 = new JPanel();
		jlWFQWeight13 = new ParksJLabel();
		jtfWFQWeight6 = new JTextField();
		jpnWeightWFQ7 = new JPanel();
		jlWFQWeight14 = new ParksJLabel();
		jtfWFQWeight7 = new JTextField();
		jPanelWRR = new JPanel();
		jpnWeightWRR0 = new JPanel();
		jlWRRWeight = new ParksJLabel();
		jtfWRRWeight = new JTextField();
		jpnWeightWRR1 = new JPanel();
		jlWRRWeight1 = new ParksJLabel();
		jtfWRRWeight1 = new JTextField();
		jpnWeightWRR2 = new JPanel();
		jlWRRWeight2 = new ParksJLabel();
		jtfWRRWeight2 = new JTextField();
		jpnWeightWRR3 = new JPanel();
		jlWRRWeight3 = new ParksJLabel();
		jtfWRRWeight3 = new JTextField();
		jpnWeightWRR4 = new JPanel();
		jlWRRWeight4 = new ParksJLabel();
		jtfWRRWeight4 = new JTextField();
		jpnWeightWRR5 = new JPanel();
		jlWRRWeight5 = new ParksJLabel();
		jtfWRRWeight5 = new JTextField();
		jpnWeightWRR6 = new JPanel();
		jlWRRWeight6 = new ParksJLabel();
		jtfWRRWeight6 = new JTextField();
		jpnWeightWRR7 = new JPanel();
		jlWRRWeight7 = new ParksJLabel();
		jtfWRRWeight7 = new JTextField();
		jPanel1 = new JPanel();
		jbtCreateSchedule = new JButton();
		jbtCancel = new JButton();

		setLayout(new BorderLayout());

		// Minimum and preferred are both fixed to SIZE_X by SIZE_Y, so the grid is laid out at the
		// same size the dialog is given in openDialog.
		jPanel2.setMinimumSize(new Dimension(SIZE_X, SIZE_Y));
		jPanel2.setPreferredSize(new Dimension(SIZE_X, SIZE_Y));
		jPanel2.setLayout(new GridBagLayout());

		// The name/type block prefers 360 by 104 pixels and may shrink to 250 by 86 when space is
		// short.
		jPanelNameType.setMinimumSize(new Dimension(250, 86));
		jPanelNameType.setPreferredSize(new Dimension(360, 104));
		jPanelNameType.setLayout(new GridBagLayout());

		jLabel2.setText(I18N.getInstance().getMessage("name"));
		// A fresh GridBagConstraints is built for each component, so no setting such as gridwidth,
		// fill or anchor carries over from the previous one. ipadx 10 adds 10 pixels to the
		// component's own width, and the insets add 5 pixels above and below it.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.insets = new Insets(5, 0, 5, 0);
		jPanelNameType.add(jLabel2, gridBagConstraints);

		// The name field is pinned to 100 by 20 pixels. Its text is sent as the schedule name
		// exactly as typed, and its length is governed by the document set in init.
		jtfName.setMinimumSize(new Dimension(100, 20));
		jtfName.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.insets = new Insets(5, 0, 5, 0);
		jPanelNameType.add(jtfName, gridBagConstraints);

		jLabel1.setText(I18N.getInstance().getMessage("type"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.insets = new Insets(5, 0, 5, 0);
		jPanelNameType.add(jLabel1, gridBagConstraints);

		// Index 0 is the localized strict-priority label and index 1 is the literal WRR. Both the
		// visibility switch and the create worker go by selected index, not item text, so adding
		// or reordering items changes which editor appears and which type code is sent.
		jcbScheduleType.setModel(new DefaultComboBoxModel<String>(new String[] {
				I18N.getInstance().getMessage("qos.schedule.strict"), "WRR" }));
		jcbScheduleType.setMinimumSize(new Dimension(100, 20));
		jcbScheduleType.setPreferredSize(new Dimension(100, 20));
		// Item events drive the editor swap; the action listener below forwards to its own
		// handler.
		jcbScheduleType.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				jcbScheduleTypeItemStateChanged(evt);
			}
		});
		jcbScheduleType.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				jcbScheduleTypeActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.insets = new Insets(5, 0, 5, 0);
		jPanelNameType.add(jcbScheduleType, gridBagConstraints);

		// Places the name/type block in row 0 of jPanel2. It spans both columns and uses the
		// default center anchor, so it sits centered above the editors.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.ipady = 6;
		gridBagConstraints.insets = new Insets(5, 0, 5, 0);
		jPanel2.add(jPanelNameType, gridBagConstraints);

		// Strict editor: an etched panel of 565 by 300 pixels with two columns. Maximum bandwidth
		// rows sit in column 0 and minimum bandwidth rows in column 1, both at gridy 1 to 8, so
		// each queue's two values sit on one line.
		jPanelStrict.setBorder(BorderFactory.createEtchedBorder());
		jPanelStrict.setMinimumSize(new Dimension(565, 300));
		jPanelStrict.setPreferredSize(new Dimension(565, 300));
		jPanelStrict.setLayout(new GridBagLayout());

		// Every queue row panel is fixed at 225 by 25 pixels and has its own GridBagLayout. The
		// label sits at column 0, filling its cell, anchored north-west, with 5 pixels above it.
		// The text field sits at column 1 at 100 by 20 pixels. The same pattern is repeated for
		// all 32 row panels of the three editors.
		jpnMax0.setMinimumSize(new Dimension(225, 25));
		jpnMax0.setPreferredSize(new Dimension(225, 25));
		jpnMax0.setLayout(new GridBagLayout());

		// Label text is the message for the key followed by a queue suffix, here Q0; the suffix is
		// appended in code, not looked up.
		jlMaxBand.setText(I18N.getInstance().getMessage("qos.schedule.maxband")
				+ " Q0");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.ipady = 6;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		jpnMax0.add(jlMaxBand, gridBagConstraints);

		// All 16 bandwidth fields, maximum and minimum, share this tooltip key; the weight fields
		// use a different one.
		jtfMaxBand.setToolTipText(I18N.getInstance().getMessage(
				"qos.minmax.tooltip"));
		jtfMaxBand.setMinimumSize(new Dimension(100, 20));
		jtfMaxBand.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 10;
		jpnMax0.add(jtfMaxBand, gridBagConstraints);

		// Q0's maximum row goes to column 0 at gridy 1, and each following queue steps down one
		// row.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 0, 5, 0);
		jPanelStrict.add(jpnMax0, gridBagConstraints);

		jpnMax1.setMinimumSize(new Dimension(225, 25));
		jpnMax1.setPreferredSize(new Dimension(225, 25));
		jpnMax1.setLayout(new GridBagLayout());

		jlMaxBand1.setText(I18N.getInstance()
				.getMessage("qos.schedule.maxband") + " Q1");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.ipady = 6;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		jpnMax1.add(jlMaxBand1, gridBagConstraints);

		jtfMaxBand1.setToolTipText(I18N.getInstance().getMessage(
				"qos.minmax.tooltip"));
		jtfMaxBand1.setMinimumSize(new Dimension(100, 20));
		jtfMaxBand1.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 10;
		jpnMax1.add(jtfMaxBand1, gridBagConstraints);

		// The row index is the queue number plus one: Q1 at gridy 2, Q2 at 3, and so on to Q7 at
		// 8, the same rows the minimum column uses.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 0, 5, 0);
		jPanelStrict.add(jpnMax1, gridBagConstraints);

		jpnMax2.setMinimumSize(new Dimension(225, 25));
		jpnMax2.setPreferredSize(new Dimension(225, 25));
		jpnMax2.setLayout(new GridBagLayout());

		jlMaxBand2.setText(I18N.getInstance()
				.getMessage("qos.schedule.maxband") + " Q2");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.ipady = 6;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		jpnMax2.add(jlMaxBand2, gridBagConstraints);

		jtfMaxBand2.setToolTipText(I18N.getInstance().getMessage(
				"qos.minmax.tooltip"));
		jtfMaxBand2.setMinimumSize(new Dimension(100, 20));
		jtfMaxBand2.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 10;
		jpnMax2.add(jtfMaxBand2, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 0, 5, 0);
		jPanelStrict.add(jpnMax2, gridBagConstraints);

		jpnMax3.setMinimumSize(new Dimension(225, 25));
		jpnMax3.setPreferredSize(new Dimension(225, 25));
		jpnMax3.setLayout(new GridBagLayout());

		jlMaxBand3.setText(I18N.getInstance()
				.getMessage("qos.schedule.maxband") + " Q3");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.ipady = 6;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		jpnMax3.add(jlMaxBand3, gridBagConstraints);

		jtfMaxBand3.setToolTipText(I18N.getInstance().getMessage(
				"qos.minmax.tooltip"));
		jtfMaxBand3.setMinimumSize(new Dimension(100, 20));
		jtfMaxBand3.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 10;
		jpnMax3.add(jtfMaxBand3, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 0, 5, 0);
		jPanelStrict.add(jpnMax3, gridBagConstraints);

		jpnMax4.setMinimumSize(new Dimension(225, 25));
		jpnMax4.setPreferredSize(new Dimension(225, 25));
		jpnMax4.setLayout(new GridBagLayout());

		jlMaxBand4.setText(I18N.getInstance()
				.getMessage("qos.schedule.maxband") + " Q4");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.ipady = 6;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		jpnMax4.add(jlMaxBand4, gridBagConstraints);

		jtfMaxBand4.setToolTipText(I18N.getInstance().getMessage(
				"qos.minmax.tooltip"));
		jtfMaxBand4.setMinimumSize(new Dimension(100, 20));
		jtfMaxBand4.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 10;
		jpnMax4.add(jtfMaxBand4, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 0, 5, 0);
		jPanelStrict.add(jpnMax4, gridBagConstraints);

		jpnMax5.setMinimumSize(new Dimension(225, 25));
		jpnMax5.setPreferredSize(new Dimension(225, 25));
		jpnMax5.setLayout(new GridBagLayout());

		jlMaxBand5.setText(I18N.getInstance()
				.getMessage("qos.schedule.maxband") + " Q5");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.ipady = 6;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		jpnMax5.add(jlMaxBand5, gridBagConstraints);

		jtfMaxBand5.setToolTipText(I18N.getInstance().getMessage(
				"qos.minmax.tooltip"));
		jtfMaxBand5.setMinimumSize(new Dimension(100, 20));
		jtfMaxBand5.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 10;
		jpnMax5.add(jtfMaxBand5, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 0, 5, 0);
		jPanelStrict.add(jpnMax5, gridBagConstraints);

		jpnMax6.setMinimumSize(new Dimension(225, 25));
		jpnMax6.setPreferredSize(new Dimension(225, 25));
		jpnMax6.setLayout(new GridBagLayout());

		jlMaxBand6.setText(I18N.getInstance()
				.getMessage("qos.schedule.maxband") + " Q6");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.ipady = 6;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		jpnMax6.add(jlMaxBand6, gridBagConstraints);

		jtfMaxBand6.setToolTipText(I18N.getInstance().getMessage(
				"qos.minmax.tooltip"));
		jtfMaxBand6.setMinimumSize(new Dimension(100, 20));
		jtfMaxBand6.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 10;
		jpnMax6.add(jtfMaxBand6, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 0, 5, 0);
		jPanelStrict.add(jpnMax6, gridBagConstraints);

		jpnMax7.setMinimumSize(new Dimension(225, 25));
		jpnMax7.setPreferredSize(new Dimension(225, 25));
		jpnMax7.setLayout(new GridBagLayout());

		jlMaxBand7.setText(I18N.getInstance()
				.getMessage("qos.schedule.maxband") + " Q7");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.ipady = 6;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		jpnMax7.add(jlMaxBand7, gridBagConstraints);

		jtfMaxBand7.setToolTipText(I18N.getInstance().getMessage(
				"qos.minmax.tooltip"));
		jtfMaxBand7.setMinimumSize(new Dimension(100, 20));
		jtfMaxBand7.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 10;
		jpnMax7.add(jtfMaxBand7, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 0, 5, 0);
		jPanelStrict.add(jpnMax7, gridBagConstraints);

		// Minimum bandwidth rows repeat the maximum rows' panel layout. jtfMinBand to jtfMinBand7
		// hold the values for Q0 to Q7.
		jpnMin0.setMinimumSize(new Dimension(225, 25));
		jpnMin0.setPreferredSize(new Dimension(225, 25));
		jpnMin0.setLayout(new GridBagLayout());

		jlMinBand.setText(I18N.getInstance()
				.getMessage("qos.schedule.minband") + " Q0");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.ipady = 6;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		jpnMin0.add(jlMinBand, gridBagConstraints);

		jtfMinBand.setToolTipText(I18N.getInstance().getMessage(
				"qos.minmax.tooltip"));
		jtfMinBand.setMinimumSize(new Dimension(100, 20));
		jtfMinBand.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 10;
		jpnMin0.add(jtfMinBand, gridBagConstraints);

		// gridx 1 with gridy 1 puts Q0's minimum beside Q0's maximum; Q1 to Q7 follow at gridy 2
		// to 8 in this column.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 0, 5, 0);
		jPanelStrict.add(jpnMin0, gridBagConstraints);

		jpnMin1.setMinimumSize(new Dimension(225, 25));
		jpnMin1.setPreferredSize(new Dimension(225, 25));
		jpnMin1.setLayout(new GridBagLayout());

		jlMinBand1.setText(I18N.getInstance()
				.getMessage("qos.schedule.minband") + " Q1");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.ipady = 6;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		jpnMin1.add(jlMinBand1, gridBagConstraints);

		jtfMinBand1.setToolTipText(I18N.getInstance().getMessage(
				"qos.minmax.tooltip"));
		jtfMinBand1.setMinimumSize(new Dimension(100, 20));
		jtfMinBand1.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 10;
		jpnMin1.add(jtfMinBand1, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 0, 5, 0);
		jPanelStrict.add(jpnMin1, gridBagConstraints);

		jpnMin2.setMinimumSize(new Dimension(225, 25));
		jpnMin2.setPreferredSize(new Dimension(225, 25));
		jpnMin2.setLayout(new GridBagLayout());

		jlMinBand2.setText(I18N.getInstance()
				.getMessage("qos.schedule.minband") + " Q2");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.ipady = 6;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		jpnMin2.add(jlMinBand2, gridBagConstraints);

		jtfMinBand2.setToolTipText(I18N.getInstance().getMessage(
				"qos.minmax.tooltip"));
		jtfMinBand2.setMinimumSize(new Dimension(100, 20));
		jtfMinBand2.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 10;
		jpnMin2.add(jtfMinBand2, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 0, 5, 0);
		jPanelStrict.add(jpnMin2, gridBagConstraints);

		jpnMin3.setMinimumSize(new Dimension(225, 25));
		jpnMin3.setPreferredSize(new Dimension(225, 25));
		jpnMin3.setLayout(new GridBagLayout());

		jlMinBand3.setText(I18N.getInstance()
				.getMessage("qos.schedule.minband") + " Q3");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.ipady = 6;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		jpnMin3.add(jlMinBand3, gridBagConstraints);

		jtfMinBand3.setToolTipText(I18N.getInstance().getMessage(
				"qos.minmax.tooltip"));
		jtfMinBand3.setMinimumSize(new Dimension(100, 20));
		jtfMinBand3.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 10;
		jpnMin3.add(jtfMinBand3, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 0, 5, 0);
		jPanelStrict.add(jpnMin3, gridBagConstraints);

		jpnMin4.setMinimumSize(new Dimension(225, 25));
		jpnMin4.setPreferredSize(new Dimension(225, 25));
		jpnMin4.setLayout(new GridBagLayout());

		jlMinBand4.setText(I18N.getInstance()
				.getMessage("qos.schedule.minband") + " Q4");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.ipady = 6;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		jpnMin4.add(jlMinBand4, gridBagConstraints);

		jtfMinBand4.setToolTipText(I18N.getInstance().getMessage(
				"qos.minmax.tooltip"));
		jtfMinBand4.setMinimumSize(new Dimension(100, 20));
		jtfMinBand4.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 10;
		jpnMin4.add(jtfMinBand4, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 0, 5, 0);
		jPanelStrict.add(jpnMin4, gridBagConstraints);

		jpnMin5.setMinimumSize(new Dimension(225, 25));
		jpnMin5.setPreferredSize(new Dimension(225, 25));
		jpnMin5.setLayout(new GridBagLayout());

		jlMinBand5.setText(I18N.getInstance()
				.getMessage("qos.schedule.minband") + " Q5");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.ipady = 6;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		jpnMin5.add(jlMinBand5, gridBagConstraints);

		jtfMinBand5.setToolTipText(I18N.getInstance().getMessage(
				"qos.minmax.tooltip"));
		jtfMinBand5.setMinimumSize(new Dimension(100, 20));
		jtfMinBand5.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 10;
		jpnMin5.add(jtfMinBand5, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 0, 5, 0);
		jPanelStrict.add(jpnMin5, gridBagConstraints);

		jpnMin6.setMinimumSize(new Dimension(225, 25));
		jpnMin6.setPreferredSize(new Dimension(225, 25));
		jpnMin6.setLayout(new GridBagLayout());

		jlMinBand6.setText(I18N.getInstance()
				.getMessage("qos.schedule.minband") + " Q6");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.ipady = 6;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		jpnMin6.add(jlMinBand6, gridBagConstraints);

		jtfMinBand6.setToolTipText(I18N.getInstance().getMessage(
				"qos.minmax.tooltip"));
		jtfMinBand6.setMinimumSize(new Dimension(100, 20));
		jtfMinBand6.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 10;
		jpnMin6.add(jtfMinBand6, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 0, 5, 0);
		jPanelStrict.add(jpnMin6, gridBagConstraints);

		jpnMin7.setMinimumSize(new Dimension(225, 25));
		jpnMin7.setPreferredSize(new Dimension(225, 25));
		jpnMin7.setLayout(new GridBagLayout());

		jlMinBand7.setText(I18N.getInstance()
				.getMessage("qos.schedule.minband") + " Q7");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.ipady = 6;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		jpnMin7.add(jlMinBand7, gridBagConstraints);

		jtfMinBand7.setToolTipText(I18N.getInstance().getMessage(
				"qos.minmax.tooltip"));
		jtfMinBand7.setMinimumSize(new Dimension(100, 20));
		jtfMinBand7.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 10;
		jpnMin7.add(jtfMinBand7, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 0, 5, 0);
		jPanelStrict.add(jpnMin7, gridBagConstraints);

		// The strict editor takes row 2, spanning both columns, with 5-pixel insets and a
		// north-west anchor. The other two editors are added with identical constraints, so all
		// three occupy this cell and visibility alone decides which one is seen.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.ipady = 6;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		jPanel2.add(jPanelStrict, gridBagConstraints);

		// Single-column editor with rows 0 to 7 for Q0 to Q7 and one weight field per queue. Each
		// row is built like the strict rows.
		jPanelWFQ.setBorder(BorderFactory.createEtchedBorder());
		jPanelWFQ.setMinimumSize(new Dimension(565, 300));
		jPanelWFQ.setPreferredSize(new Dimension(565, 300));
		jPanelWFQ.setLayout(new GridBagLayout());

		jpnWeightWFQ0.setMinimumSize(new Dimension(225, 25));
		jpnWeightWFQ0.setPreferredSize(new Dimension(225, 25));
		jpnWeightWFQ0.setLayout(new GridBagLayout());

		jlWFQWeight.setText(I18N.getInstance()
				.getMessage("qos.schedule.weight") + " Q0");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.ipady = 6;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		jpnWeightWFQ0.add(jlWFQWeight, gridBagConstraints);

		jtfWFQWeight.setToolTipText(I18N.getInstance().getMessage(
				"qos.weight.tooltip"));
		jtfWFQWeight.setMinimumSize(new Dimension(100, 20));
		jtfWFQWeight.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 10;
		jpnWeightWFQ0.add(jtfWFQWeight, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 0, 5, 0);
		jPanelWFQ.add(jpnWeightWFQ0, gridBagConstraints);

		jpnWeightWFQ1.setMinimumSize(new Dimension(225, 25));
		jpnWeightWFQ1.setPreferredSize(new Dimension(225, 25));
		jpnWeightWFQ1.setLayout(new GridBagLayout());

		// Label names here do not follow the queue number: jlWFQWeight8 is labelled Q1,
		// jlWFQWeight9 Q2, and so on up to jlWFQWeight14 for Q7. The text fields, by contrast, are
		// numbered by queue.
		jlWFQWeight8.setText(I18N.getInstance().getMessage(
				"qos.schedule.weight")
				+ " Q1");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.ipady = 6;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		jpnWeightWFQ1.add(jlWFQWeight8, gridBagConstraints);

		jtfWFQWeight1.setToolTipText(I18N.getInstance().getMessage(
				"qos.weight.tooltip"));
		jtfWFQWeight1.setMinimumSize(new Dimension(100, 20));
		jtfWFQWeight1.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 10;
		jpnWeightWFQ1.add(jtfWFQWeight1, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 0, 5, 0);
		jPanelWFQ.add(jpnWeightWFQ1, gridBagConstraints);

		jpnWeightWFQ2.setMinimumSize(new Dimension(225, 25));
		jpnWeightWFQ2.setPreferredSize(new Dimension(225, 25));
		jpnWeightWFQ2.setLayout(new GridBagLayout());

		jlWFQWeight9.setText(I18N.getInstance().getMessage(
				"qos.schedule.weight")
				+ " Q2");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.ipady = 6;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		jpnWeightWFQ2.add(jlWFQWeight9, gridBagConstraints);

		jtfWFQWeight2.setToolTipText(I18N.getInstance().getMessage(
				"qos.weight.tooltip"));
		jtfWFQWeight2.setMinimumSize(new Dimension(100, 20));
		jtfWFQWeight2.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 10;
		jpnWeightWFQ2.add(jtfWFQWeight2, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 0, 5, 0);
		jPanelWFQ.add(jpnWeightWFQ2, gridBagConstraints);

		jpnWeightWFQ3.setMinimumSize(new Dimension(225, 25));
		jpnWeightWFQ3.setPreferredSize(new Dimension(225, 25));
		jpnWeightWFQ3.setLayout(new GridBagLayout());

		jlWFQWeight10.setText(I18N.getInstance().getMessage(
				"qos.schedule.weight")
				+ " Q3");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.ipady = 6;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		jpnWeightWFQ3.add(jlWFQWeight10, gridBagConstraints);

		jtfWFQWeight3.setToolTipText(I18N.getInstance().getMessage(
				"qos.weight.tooltip"));
		jtfWFQWeight3.setMinimumSize(new Dimension(100, 20));
		jtfWFQWeight3.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 10;
		jpnWeightWFQ3.add(jtfWFQWeight3, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 0, 5, 0);
		jPanelWFQ.add(jpnWeightWFQ3, gridBagConstraints);

		jpnWeightWFQ4.setMinimumSize(new Dimension(225, 25));
		jpnWeightWFQ4.setPreferredSize(new Dimension(225, 25));
		jpnWeightWFQ4.setLayout(new GridBagLayout());

		jlWFQWeight11.setText(I18N.getInstance().getMessage(
				"qos.schedule.weight")
				+ " Q4");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.ipady = 6;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		jpnWeightWFQ4.add(jlWFQWeight11, gridBagConstraints);

		jtfWFQWeight4.setToolTipText(I18N.getInstance().getMessage(
				"qos.weight.tooltip"));
		jtfWFQWeight4.setMinimumSize(new Dimension(100, 20));
		jtfWFQWeight4.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 10;
		jpnWeightWFQ4.add(jtfWFQWeight4, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 0, 5, 0);
		jPanelWFQ.add(jpnWeightWFQ4, gridBagConstraints);

		jpnWeightWFQ5.setMinimumSize(new Dimension(225, 25));
		jpnWeightWFQ5.setPreferredSize(new Dimension(225, 25));
		jpnWeightWFQ5.setLayout(new GridBagLayout());

		jlWFQWeight12.setText(I18N.getInstance().getMessage(
				"qos.schedule.weight")
				+ " Q5");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.ipady = 6;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		jpnWeightWFQ5.add(jlWFQWeight12, gridBagConstraints);

		jtfWFQWeight5.setToolTipText(I18N.getInstance().getMessage(
				"qos.weight.tooltip"));
		jtfWFQWeight5.setMinimumSize(new Dimension(100, 20));
		jtfWFQWeight5.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 10;
		jpnWeightWFQ5.add(jtfWFQWeight5, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 0, 5, 0);
		jPanelWFQ.add(jpnWeightWFQ5, gridBagConstraints);

		jpnWeightWFQ6.setMinimumSize(new Dimension(225, 25));
		jpnWeightWFQ6.setPreferredSize(new Dimension(225, 25));
		jpnWeightWFQ6.setLayout(new GridBagLayout());

		jlWFQWeight13.setText(I18N.getInstance().getMessage(
				"qos.schedule.weight")
				+ " Q6");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.ipady = 6;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		jpnWeightWFQ6.add(jlWFQWeight13, gridBagConstraints);

		jtfWFQWeight6.setToolTipText(I18N.getInstance().getMessage(
				"qos.weight.tooltip"));
		jtfWFQWeight6.setMinimumSize(new Dimension(100, 20));
		jtfWFQWeight6.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 10;
		jpnWeightWFQ6.add(jtfWFQWeight6, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 0, 5, 0);
		jPanelWFQ.add(jpnWeightWFQ6, gridBagConstraints);

		jpnWeightWFQ7.setMinimumSize(new Dimension(225, 25));
		jpnWeightWFQ7.setPreferredSize(new Dimension(225, 25));
		jpnWeightWFQ7.setLayout(new GridBagLayout());

		jlWFQWeight14.setText(I18N.getInstance().getMessage(
				"qos.schedule.weight")
				+ " Q7");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.ipady = 6;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		jpnWeightWFQ7.add(jlWFQWeight14, gridBagConstraints);

		jtfWFQWeight7.setToolTipText(I18N.getInstance().getMessage(
				"qos.weight.tooltip"));
		jtfWFQWeight7.setMinimumSize(new Dimension(100, 20));
		jtfWFQWeight7.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 10;
		jpnWeightWFQ7.add(jtfWFQWeight7, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 0, 5, 0);
		jPanelWFQ.add(jpnWeightWFQ7, gridBagConstraints);

		// Placed in the same row-2 cell as the strict editor. The constructor hides it, and both
		// handled cases of the type switch hide it too.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.ipady = 6;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		jPanel2.add(jPanelWFQ, gridBagConstraints);

		// WRR editor, laid out like the WFQ one. Its fields, jtfWRRWeight to jtfWRRWeight7, are
		// what the create worker reads when index 1 is selected.
		jPanelWRR.setBorder(BorderFactory.createEtchedBorder());
		jPanelWRR.setMinimumSize(new Dimension(565, 300));
		jPanelWRR.setPreferredSize(new Dimension(565, 300));
		jPanelWRR.setLayout(new GridBagLayout());

		jpnWeightWRR0.setMinimumSize(new Dimension(225, 25));
		jpnWeightWRR0.setPreferredSize(new Dimension(225, 25));
		jpnWeightWRR0.setLayout(new GridBagLayout());

		jlWRRWeight.setText(I18N.getInstance().getMessage(
				"qos.schedule.weight")
				+ " Q0");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.ipady = 6;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		jpnWeightWRR0.add(jlWRRWeight, gridBagConstraints);

		// This weight tooltip is shared by the eight WRR fields and the eight WFQ fields.
		jtfWRRWeight.setToolTipText(I18N.getInstance().getMessage(
				"qos.weight.tooltip"));
		jtfWRRWeight.setMinimumSize(new Dimension(100, 20));
		jtfWRRWeight.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 10;
		jpnWeightWRR0.add(jtfWRRWeight, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 0, 5, 0);
		// Rows start at gridy 0 here, unlike the strict editor, whose rows start at 1.
		jPanelWRR.add(jpnWeightWRR0, gridBagConstraints);

		jpnWeightWRR1.setMinimumSize(new Dimension(225, 25));
		jpnWeightWRR1.setPreferredSize(new Dimension(225, 25));
		jpnWeightWRR1.setLayout(new GridBagLayout());

		jlWRRWeight1.setText(I18N.getInstance().getMessage(
				"qos.schedule.weight")
				+ " Q1");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.ipady = 6;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		jpnWeightWRR1.add(jlWRRWeight1, gridBagConstraints);

		jtfWRRWeight1.setToolTipText(I18N.getInstance().getMessage(
				"qos.weight.tooltip"));
		jtfWRRWeight1.setMinimumSize(new Dimension(100, 20));
		jtfWRRWeight1.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 10;
		jpnWeightWRR1.add(jtfWRRWeight1, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 0, 5, 0);
		jPanelWRR.add(jpnWeightWRR1, gridBagConstraints);

		jpnWeightWRR2.setMinimumSize(new Dimension(225, 25));
		jpnWeightWRR2.setPreferredSize(new Dimension(225, 25));
		jpnWeightWRR2.setLayout(new GridBagLayout());

		jlWRRWeight2.setText(I18N.getInstance().getMessage(
				"qos.schedule.weight")
				+ " Q2");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.ipady = 6;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		jpnWeightWRR2.add(jlWRRWeight2, gridBagConstraints);

		jtfWRRWeight2.setToolTipText(I18N.getInstance().getMessage(
				"qos.weight.tooltip"));
		jtfWRRWeight2.setMinimumSize(new Dimension(100, 20));
		jtfWRRWeight2.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 10;
		jpnWeightWRR2.add(jtfWRRWeight2, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 0, 5, 0);
		jPanelWRR.add(jpnWeightWRR2, gridBagConstraints);

		jpnWeightWRR3.setMinimumSize(new Dimension(225, 25));
		jpnWeightWRR3.setPreferredSize(new Dimension(225, 25));
		jpnWeightWRR3.setLayout(new GridBagLayout());

		jlWRRWeight3.setText(I18N.getInstance().getMessage(
				"qos.schedule.weight")
				+ " Q3");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.ipady = 6;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		jpnWeightWRR3.add(jlWRRWeight3, gridBagConstraints);

		jtfWRRWeight3.setToolTipText(I18N.getInstance().getMessage(
				"qos.weight.tooltip"));
		jtfWRRWeight3.setMinimumSize(new Dimension(100, 20));
		jtfWRRWeight3.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 10;
		jpnWeightWRR3.add(jtfWRRWeight3, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 0, 5, 0);
		jPanelWRR.add(jpnWeightWRR3, gridBagConstraints);

		jpnWeightWRR4.setMinimumSize(new Dimension(225, 25));
		jpnWeightWRR4.setPreferredSize(new Dimension(225, 25));
		jpnWeightWRR4.setLayout(new GridBagLayout());

		jlWRRWeight4.setText(I18N.getInstance().getMessage(
				"qos.schedule.weight")
				+ " Q4");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.ipady = 6;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		jpnWeightWRR4.add(jlWRRWeight4, gridBagConstraints);

		jtfWRRWeight4.setToolTipText(I18N.getInstance().getMessage(
				"qos.weight.tooltip"));
		jtfWRRWeight4.setMinimumSize(new Dimension(100, 20));
		jtfWRRWeight4.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 10;
		jpnWeightWRR4.add(jtfWRRWeight4, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 0, 5, 0);
		jPanelWRR.add(jpnWeightWRR4, gridBagConstraints);

		jpnWeightWRR5.setMinimumSize(new Dimension(225, 25));
		jpnWeightWRR5.setPreferredSize(new Dimension(225, 25));
		jpnWeightWRR5.setLayout(new GridBagLayout());

		jlWRRWeight5.setText(I18N.getInstance().getMessage(
				"qos.schedule.weight")
				+ " Q5");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.ipady = 6;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		jpnWeightWRR5.add(jlWRRWeight5, gridBagConstraints);

		jtfWRRWeight5.setToolTipText(I18N.getInstance().getMessage(
				"qos.weight.tooltip"));
		jtfWRRWeight5.setMinimumSize(new Dimension(100, 20));
		jtfWRRWeight5.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 10;
		jpnWeightWRR5.add(jtfWRRWeight5, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 0, 5, 0);
		jPanelWRR.add(jpnWeightWRR5, gridBagConstraints);

		jpnWeightWRR6.setMinimumSize(new Dimension(225, 25));
		jpnWeightWRR6.setPreferredSize(new Dimension(225, 25));
		jpnWeightWRR6.setLayout(new GridBagLayout());

		jlWRRWeight6.setText(I18N.getInstance().getMessage(
				"qos.schedule.weight")
				+ " Q6");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.ipady = 6;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		jpnWeightWRR6.add(jlWRRWeight6, gridBagConstraints);

		jtfWRRWeight6.setToolTipText(I18N.getInstance().getMessage(
				"qos.weight.tooltip"));
		jtfWRRWeight6.setMinimumSize(new Dimension(100, 20));
		jtfWRRWeight6.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 10;
		jpnWeightWRR6.add(jtfWRRWeight6, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 0, 5, 0);
		jPanelWRR.add(jpnWeightWRR6, gridBagConstraints);

		jpnWeightWRR7.setMinimumSize(new Dimension(225, 25));
		jpnWeightWRR7.setPreferredSize(new Dimension(225, 25));
		jpnWeightWRR7.setLayout(new GridBagLayout());

		jlWRRWeight7.setText(I18N.getInstance().getMessage(
				"qos.schedule.weight")
				+ " Q7");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.ipady = 6;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		jpnWeightWRR7.add(jlWRRWeight7, gridBagConstraints);

		jtfWRRWeight7.setToolTipText(I18N.getInstance().getMessage(
				"qos.weight.tooltip"));
		jtfWRRWeight7.setMinimumSize(new Dimension(100, 20));
		jtfWRRWeight7.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 10;
		jpnWeightWRR7.add(jtfWRRWeight7, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 0, 5, 0);
		jPanelWRR.add(jpnWeightWRR7, gridBagConstraints);

		// The third editor goes into the same row-2 cell as the other two, with the same insets
		// and anchor.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.ipady = 6;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		jPanel2.add(jPanelWRR, gridBagConstraints);

		// JPanel's default FlowLayout centers the two buttons. The bar is 565 pixels wide (SIZE_X
		// - 100) and 33 pixels high.
		jPanel1.setPreferredSize(new Dimension(SIZE_X - 100, 33));

		// The create button shares its message key with the dialog title.
		jbtCreateSchedule.setText(I18N.getInstance().getMessage(
				"qos.schedule.create"));
		jbtCreateSchedule.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				jbtCreateScheduleActionPerformed(evt);
			}
		});
		jPanel1.add(jbtCreateSchedule);

		// The close button only disposes the hosting window; nothing typed is saved or sent.
		jbtCancel.setText(I18N.getInstance().getMessage("close"));
		jbtCancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				jbtCancelActionPerformed(evt);
			}
		});
		jPanel1.add(jbtCancel);

		// The button bar takes row 3 under the editors, spanning both columns and filling its
		// cell.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		jPanel2.add(jPanel1, gridBagConstraints);

		// jPanel2 is the only child, placed in the center so it takes the whole panel.
		add(jPanel2, BorderLayout.CENTER);
	}

	private void jcbScheduleTypeActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jcbScheduleTypeActionPerformed
	}// GEN-LAST:event_jcbScheduleTypeActionPerformed

	/**
	 * Turns a field's text into an int and returns -1 for anything Integer.parseInt rejects. For
	 * example, "250" gives 250. An empty field, " 250" with a leading space, or "99999999999"
	 * (beyond int range) all throw NumberFormatException and give -1. So a queue left blank
	 * reaches the service as -1.
	 */
	private int getValue(JTextField f) {
		int ret = -1;

		try {
			ret = Integer.parseInt(f.getText());
		} catch (NumberFormatException e) {
			ret = -1;
		}

		return ret;
	}

	/**
	 * Runs on the event dispatch thread when create is pressed. The panel's top-level ancestor is
	 * cast to JDialog for the progress indicator, so the panel must be hosted in a JDialog, as
	 * openDialog does. A host that is another kind of window makes the cast throw before any work
	 * starts.
	 */
	private void jbtCreateScheduleActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jbtCreateScheduleActionPerformed
		final Progress prog = new Progress((JDialog) getTopLevelAncestor());
		// Queues the progress object to run on the event dispatch thread. The Thread wrapper only
		// serves as a Runnable and is never started, so this line creates no extra thread.
		SwingUtilities.invokeLater(new Thread(prog));
		// The schedule is built and sent on a separate thread, so the remote call does not block
		// the event dispatch thread. The handler returns as soon as this thread starts.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				// Field values are read when the worker runs, not at the moment the button was
				// pressed.
				QoSSchedule s = new QoSSchedule();
				s.setName(jtfName.getText());
				// type 1 = strict priority, type 3 = WRR
				if (jcbScheduleType.getSelectedIndex() == 0) {
					s.setType(1);
				} else {
					s.setType(3);
				}
				// Branches on the type code set just above. Code 1 copies all 16 bandwidth fields;
				// any other code copies the eight WRR weights. Only the chosen group's setters are
				// called, so values typed into the hidden editor are not sent. With WRR selected,
				// for example, filled bandwidth fields are ignored.
				if (s.getType() == 1) {
					// Maximum fields map to MaxBwd0 through MaxBwd7 and minimum fields to MinBwd0
					// through MinBwd7 by queue number. The unsuffixed jtfMaxBand and jtfMinBand
					// are queue 0.
					s.setMaxBwd0(getValue(jtfMaxBand));
					s.setMaxBwd1(getValue(jtfMaxBand1));
					s.setMaxBwd2(getValue(jtfMaxBand2));
					s.setMaxBwd3(getValue(jtfMaxBand3));
					s.setMaxBwd4(getValue(jtfMaxBand4));
					s.setMaxBwd5(getValue(jtfMaxBand5));
					s.setMaxBwd6(getValue(jtfMaxBand6));
					s.setMaxBwd7(getValue(jtfMaxBand7));
					s.setMinBwd0(getValue(jtfMinBand));
					s.setMinBwd1(getValue(jtfMinBand1));
					s.setMinBwd2(getValue(jtfMinBand2));
					s.setMinBwd3(getValue(jtfMinBand3));
					s.setMinBwd4(getValue(jtfMinBand4));
					s.setMinBwd5(getValue(jtfMinBand5));
					s.setMinBwd6(getValue(jtfMinBand6));
					s.setMinBwd7(getValue(jtfMinBand7));
				} else /* WRR */{
					// WRR weight fields map to Weight0 through Weight7 by queue number; the
					// unsuffixed jtfWRRWeight is queue 0.
					s.setWeight0(getValue(jtfWRRWeight));
					s.setWeight1(getValue(jtfWRRWeight1));
					s.setWeight2(getValue(jtfWRRWeight2));
					s.setWeight3(getValue(jtfWRRWeight3));
					s.setWeight4(getValue(jtfWRRWeight4));
					s.setWeight5(getValue(jtfWRRWeight5));
					s.setWeight6(getValue(jtfWRRWeight6));
					s.setWeight7(getValue(jtfWRRWeight7));
				}
				try {
					// The service proxy is fetched from the RMI factory on each click. A failure
					// to obtain it lands in the same catch as a failed create call.
					QoSScheduleService qosSvc = RMIServiceFactory
							.getInstance().getObject(QoSScheduleService.class);
					// The schedule is created for the address returned by getIp() on
					// equip.getNE().
					qosSvc.createSchedule(equip.getNE().getIp(), s);
					// Success path: confirm to the user, then clear all 33 text fields so the form
					// is ready for another schedule. The combo keeps its selection, so the same
					// editor stays visible.
					JOptionPaneParks.showMessageInformation(I18N.getInstance()
							.getMessage("generic.successfullyadded"));
					resetFields();
					prog.dispose();
				} catch (Exception e) {
					prog.dispose();
					// Any exception, including one from the lookup or from equip, is logged with
					// its stack trace and its message is shown in an error dialog. The fields are
					// left as typed, so the user can correct them and try again.
					log.error(e.getMessage(), e);
					JOptionPaneParks.showMessageError(e.getMessage());
				} finally {
					prog.dispose();
				}
			}
		});
		t.start();
	}// GEN-LAST:event_jbtCreateScheduleActionPerformed

	private void jbtCancelActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jbtCancelActionPerformed
		closeWindow();
	}// GEN-LAST:event_jbtCancelActionPerformed

	/**
	 * JComboBox reports a change as a DESELECTED event for the old item followed by a SELECTED
	 * event for the new one. Only SELECTED is acted on, so each change swaps panels once.
	 */
	private void jcbScheduleTypeItemStateChanged(ItemEvent evt) {// GEN-FIRST:event_jcbScheduleTypeItemStateChanged
		if (ItemEvent.SELECTED == evt.getStateChange()) {
			int index = jcbScheduleType.getSelectedIndex();
			// Index 0 shows the strict editor and index 1 the WRR editor, hiding the other two in
			// each case; any other index leaves visibility as it is.
			switch (index) {
			case 0:
				jPanelWFQ.setVisible(false);
				jPanelWRR.setVisible(false);
				jPanelStrict.setVisible(true);
				break;
			case 1:
				jPanelWFQ.setVisible(false);
				jPanelWRR.setVisible(true);
				jPanelStrict.setVisible(false);
				break;
			default:
				break;
			}
		}
	}// GEN-LAST:event_jcbScheduleTypeItemStateChanged

	/**
	 * Disposes whatever window contains the panel. getTopLevelAncestor returns null when the panel
	 * is not inside a window hierarchy; the instanceof test then fails and the call does nothing.
	 */
	private void closeWindow() {
		Container c = getTopLevelAncestor();
		if (c instanceof Window) {
			Window d = (Window) c;
			d.dispose();
		}
	}

	/**
	 * Empties the name field and all 32 queue fields of every editor, hidden ones included, so
	 * switching type afterwards shows empty fields. The combo selection is not touched.
	 */
	private void resetFields() {
		this.jtfName.setText("");
		this.jtfMaxBand.setText("");
		this.jtfMaxBand1.setText("");
		this.jtfMaxBand2.setText("");
		this.jtfMaxBand3.setText("");
		this.jtfMaxBand4.setText("");
		this.jtfMaxBand5.setText("");
		this.jtfMaxBand6.setText("");
		this.jtfMaxBand7.setText("");
		this.jtfMinBand.setText("");
		this.jtfMinBand1.setText("");
		this.jtfMinBand2.setText("");
		this.jtfMinBand3.setText("");
		this.jtfMinBand4.setText("");
		this.jtfMinBand5.setText("");
		this.jtfMinBand6.setText("");
		this.jtfMinBand7.setText("");
		this.jtfWFQWeight.setText("");
		this.jtfWFQWeight1.setText("");
		this.jtfWFQWeight2.setText("");
		this.jtfWFQWeight3.setText("");
		this.jtfWFQWeight4.setText("");
		this.jtfWFQWeight5.setText("");
		this.jtfWFQWeight6.setText("");
		this.jtfWFQWeight7.setText("");
		this.jtfWRRWeight.setText("");
		this.jtfWRRWeight1.setText("");
		this.jtfWRRWeight2.setText("");
		this.jtfWRRWeight3.setText("");
		this.jtfWRRWeight4.setText("");
		this.jtfWRRWeight5.setText("");
		this.jtfWRRWeight6.setText("");
		this.jtfWRRWeight7.setText("");
	}
	
	private int getQtdFieldsFill(int limit, JPanel jp) {
		int cont = 0;
		Component[] comps = jp.getComponents(); 
		for (Component comp : comps) {
			if (comp instanceof JPanel) {
				JPanel pAux = (JPanel) comp;
				for (Component compInner : pAux.getComponents()) {
					if (compInner instanceof JTextField) {
						JTextField tAux = (JTextField) compInner;
						if (tAux.getText().isEmpty() == false) {
							cont++;
						}
					}
					if (cont >= limit) {
						break;
					}
				}
			}
			if (cont >= limit) {
				break;
			}
		}
		
		return cont;
	}

	/**
	 * Abre o formulario para cadastro.
	 */
	public static void openDialog(AbstractEquipament equip, Window window,
			boolean modal) {
		// Each call builds a new panel, so no field values carry over between dialogs.
		AddSchedule c = new AddSchedule(equip);

		// The dialog is owned by the given window and titled with TITLE; the panel becomes its
		// only content.
		JDialog j = new ParksJDialog(window, TITLE);
		// When modal is true, the setVisible(true) call below blocks the caller until the dialog
		// is disposed, whether by the close button or otherwise.
		j.setModal(modal);
		j.getContentPane().add(c);
		// Fixed to SIZE_X by SIZE_Y and not resizable, matching jPanel2's preferred size. Because
		// a window's size includes its frame decorations, the content area is somewhat smaller.
		j.setSize(SIZE_X, SIZE_Y);
		j.setResizable(false);
		// Centers the dialog over window; a null window centers it on the screen.
		j.setLocationRelativeTo(window);
		// With a modal dialog this call returns only after the dialog closes.
		j.setVisible(true);
	}
	
	/**
	 * Replaces each field's document, which also drops any text set before. The name field gets a
	 * document built with 50. Bandwidth fields get numeric documents built with 1 and 10000000,
	 * and WRR weight fields get numeric documents built with 1 and 127. getValue later parses
	 * whatever text these documents admit.
	 */
	private void init() {
		jtfName.setDocument(new ParksTextFieldDocument(50));
		jtfMaxBand.setDocument(new LimitedNumberTextFielDocument(1, 10000000));
		jtfMaxBand1.setDocument(new LimitedNumberTextFielDocument(1, 10000000));
		jtfMaxBand2.setDocument(new LimitedNumberTextFielDocument(1, 10000000));
		jtfMaxBand3.setDocument(new LimitedNumberTextFielDocument(1, 10000000));
		jtfMaxBand4.setDocument(new LimitedNumberTextFielDocument(1, 10000000));
		jtfMaxBand5.setDocument(new LimitedNumberTextFielDocument(1, 10000000));
		jtfMaxBand6.setDocument(new LimitedNumberTextFielDocument(1, 10000000));
		jtfMaxBand7.setDocument(new LimitedNumberTextFielDocument(1, 10000000));
		jtfMinBand.setDocument(new LimitedNumberTextFielDocument(1, 10000000));
		jtfMinBand.setDocument(new LimitedNumberTextFielDocument(1, 10000000));
		jtfMinBand1.setDocument(new LimitedNumberTextFielDocument(1, 10000000));
		jtfMinBand2.setDocument(new LimitedNumberTextFielDocument(1, 10000000));
		jtfMinBand3.setDocument(new LimitedNumberTextFielDocument(1, 10000000));
		jtfMinBand4.setDocument(new LimitedNumberTextFielDocument(1, 10000000));
		jtfMinBand5.setDocument(new LimitedNumberTextFielDocument(1, 10000000));
		jtfMinBand6.setDocument(new LimitedNumberTextFielDocument(1, 10000000));
		jtfMinBand7.setDocument(new LimitedNumberTextFielDocument(1, 10000000));
		// WRR weights use the narrower bounds 1 and 127 rather than the bandwidth ones.
		jtfWRRWeight.setDocument(new LimitedNumberTextFielDocument(1, 127));
		jtfWRRWeight1.setDocument(new LimitedNumberTextFielDocument(1, 127));
		jtfWRRWeight2.setDocument(new LimitedNumberTextFielDocument(1, 127));
		jtfWRRWeight3.setDocument(new LimitedNumberTextFielDocument(1, 127));
		jtfWRRWeight4.setDocument(new LimitedNumberTextFielDocument(1, 127));
		jtfWRRWeight5.setDocument(new LimitedNumberTextFielDocument(1, 127));
		jtfWRRWeight6.setDocument(new LimitedNumberTextFielDocument(1, 127));
		jtfWRRWeight7.setDocument(new LimitedNumberTextFielDocument(1, 127));
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JLabel jLabel1;
	/**
	 * Shows the name caption; jLabel1 shows the type caption beside the combo.
	 */
	private JLabel jLabel2;
	/**
	 * Button bar holding the create and close buttons.
	 */
	private JPanel jPanel1;
	/**
	 * Outer grid: name/type at row 0, the three editors at row 2, buttons at row 3.
	 */
	private JPanel jPanel2;
	private JPanel jPanelNameType;
	/**
	 * Strict editor; visible at start and whenever index 0 is selected.
	 */
	private JPanel jPanelStrict;
	private JPanel jPanelWFQ;
	/**
	 * WRR editor; visible only while index 1 is selected.
	 */
	private JPanel jPanelWRR;
	private JButton jbtCancel;
	private JButton jbtCreateSchedule;
	/**
	 * Only its selected index is read: 0 means strict (type code 1) and 1 means WRR (type code 3).
	 */
	private JComboBox jcbScheduleType;
	/**
	 * These labels are created as a project label subclass but held as plain JLabel; only setText
	 * is called on them.
	 */
	private JLabel jlMaxBand;
	private JLabel jlMaxBand1;
	private JLabel jlMaxBand2;
	private JLabel jlMaxBand3;
	private JLabel jlMaxBand4;
	private JLabel jlMaxBand5;
	private JLabel jlMaxBand6;
	private JLabel jlMaxBand7;
	private JLabel jlMinBand;
	private JLabel jlMinBand1;
	private JLabel jlMinBand2;
	private JLabel jlMinBand3;
	private JLabel jlMinBand4;
	private JLabel jlMinBand5;
	private JLabel jlMinBand6;
	private JLabel jlMinBand7;
	private JLabel jlWFQWeight;
	private JLabel jlWFQWeight10;
	private JLabel jlWFQWeight11;
	private JLabel jlWFQWeight12;
	private JLabel jlWFQWeight13;
	private JLabel jlWFQWeight14;
	private JLabel jlWFQWeight8;
	private JLabel jlWFQWeight9;
	private JLabel jlWRRWeight;
	private JLabel jlWRRWeight1;
	private JLabel jlWRRWeight2;
	private JLabel jlWRRWeight3;
	private JLabel jlWRRWeight4;
	private JLabel jlWRRWeight5;
	private JLabel jlWRRWeight6;
	private JLabel jlWRRWeight7;
	private JPanel jpnMax0;
	private JPanel jpnMax1;
	private JPanel jpnMax2;
	private JPanel jpnMax3;
	private JPanel jpnMax4;
	private JPanel jpnMax5;
	private JPanel jpnMax6;
	private JPanel jpnMax7;
	private JPanel jpnMin0;
	private JPanel jpnMin1;
	private JPanel jpnMin2;
	private JPanel jpnMin3;
	private JPanel jpnMin4;
	private JPanel jpnMin5;
	private JPanel jpnMin6;
	private JPanel jpnMin7;
	private JPanel jpnWeightWFQ0;
	private JPanel jpnWeightWFQ1;
	private JPanel jpnWeightWFQ2;
	private JPanel jpnWeightWFQ3;
	private JPanel jpnWeightWFQ4;
	private JPanel jpnWeightWFQ5;
	private JPanel jpnWeightWFQ6;
	private JPanel jpnWeightWFQ7;
	private JPanel jpnWeightWRR0;
	private JPanel jpnWeightWRR1;
	private JPanel jpnWeightWRR2;
	private JPanel jpnWeightWRR3;
	private JPanel jpnWeightWRR4;
	private JPanel jpnWeightWRR5;
	private JPanel jpnWeightWRR6;
	private JPanel jpnWeightWRR7;
	/**
	 * Q0 fields carry no numeric suffix, and fields numbered 1 to 7 are Q1 to Q7. The same holds
	 * for the minimum, WFQ and WRR fields.
	 */
	private JTextField jtfMaxBand;
	private JTextField jtfMaxBand1;
	private JTextField jtfMaxBand2;
	private JTextField jtfMaxBand3;
	private JTextField jtfMaxBand4;
	private JTextField jtfMaxBand5;
	private JTextField jtfMaxBand6;
	private JTextField jtfMaxBand7;
	private JTextField jtfMinBand;
	private JTextField jtfMinBand1;
	private JTextField jtfMinBand2;
	private JTextField jtfMinBand3;
	private JTextField jtfMinBand4;
	private JTextField jtfMinBand5;
	private JTextField jtfMinBand6;
	private JTextField jtfMinBand7;
	/**
	 * Its text is sent unchanged as the schedule name and cleared after a successful create.
	 */
	private JTextField jtfName;
	private JTextField jtfWFQWeight;
	private JTextField jtfWFQWeight1;
	private JTextField jtfWFQWeight2;
	private JTextField jtfWFQWeight3;
	private JTextField jtfWFQWeight4;
	private JTextField jtfWFQWeight5;
	private JTextField jtfWFQWeight6;
	private JTextField jtfWFQWeight7;
	private JTextField jtfWRRWeight;
	private JTextField jtfWRRWeight1;
	private JTextField jtfWRRWeight2;
	private JTextField jtfWRRWeight3;
	private JTextField jtfWRRWeight4;
	private JTextField jtfWRRWeight5;
	private JTextField jtfWRRWeight6;
	private JTextField jtfWRRWeight7;
	// End of variables declaration//GEN-END:variables
}
