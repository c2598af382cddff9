/*
 * Builds a Swing form that collects a QoS policy map for one network element and sends it to a
 * remote policy map service. The constructor loads ACL names, lays out the widgets and fills the
 * CoS and DSCP combos. It then runs setCombos and setMode, which decide which match lists, rate
 * fields and action extras are filled, enabled or visible. Item and action listeners rerun those
 * helpers whenever the mode, an action or a match checkbox changes. On Create, getValues turns the
 * widget state into a PolicyMap on the event thread. A worker thread then calls the service, and
 * the outcome is posted back to the event thread, which either shows success and clears the form
 * or shows the error.
 */
package br.com.belsavo.client.qos.view;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJDialog;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.LimitedTextFieldDocument;
import br.com.belsavo.abstractcomponent.utils.ModuleUtils;
import br.com.belsavo.abstractcomponent.utils.ParksTextFieldDocument;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.client.acl.ACLModel;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.vlan.VlanService;
import br.com.belsavo.service.neconfiguration.vlan.vo.Vlan;
import br.com.belsavo.service.qos.QoSPolicyMapService;
import br.com.belsavo.service.qos.vo.DscpValue;
import br.com.belsavo.service.qos.vo.PolicyMap;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Meant to be hosted in a JDialog, as openDialog does. jbCreateActionPerformed casts the top-level
 * ancestor to JDialog, so placing the panel in any other kind of window makes Create throw a
 * ClassCastException.
 */
public class AddPolicyMap extends JPanel {

	private static final long serialVersionUID = 7075526698297443306L;
	/**
	 * Resolved once, when the class is initialized, so every dialog opened afterwards shows the
	 * message looked up at that moment.
	 */
	private static final String TITLE = I18N.getInstance().getMessage("policymap.addpolicymap.title");
	/**
	 * Fixed dialog size in pixels, applied by openDialog, which also makes the dialog
	 * non-resizable, so the layout below must fit in 550 by 570.
	 */
	private static final int SIZE_X = 550;
	private static final int SIZE_Y = 570;
	/**
	 * Built lazily by setDscpValues and setCosValues on first use, then reused by every instance
	 * and every combo that needs those choices.
	 */
	private static DscpValue[] dscpArray = null;
	private static Integer[] cosArray = null;
	private static Logger log = Logger.getLogger(AddPolicyMap.class);
	/**
	 * Network element address read from the equipment in the constructor; it is the key for both
	 * the VLAN lookup and the createPolicyMap call.
	 */
	private final String ipNe;
	/**
	 * ACL names offered by the ACL match combo. The list stays empty when loading the ACL model
	 * fails. It holds a single blank entry when the ACL module is absent.
	 */
	private List<String> acls = new ArrayList<String>();

	/** Creates new form AddPolicyMap */
	public AddPolicyMap(AbstractEquipament equip) {
		ipNe = equip.getNE().getIp();
		// ACL names are fetched only when the ACL module is present; otherwise a placeholder entry
		// is used below.
		if (ModuleUtils.isModuleAvailable("ACL")) {
			try {
				ACLModel aclModel = new ACLModel(equip);
				acls = aclModel.getAclNames();
			} catch (Exception e) {
				log.error(e.getMessage(), e);
				JOptionPaneParks.showMessageError(e.getMessage());
			}
		} else {
			// One blank entry keeps the ACL combo from being empty when the module is not
			// installed.
			acls.add("");
		}

		initComponents();

		jtfName.setDocument(new ParksTextFieldDocument(110));
		// These three calls must come before setCombos. setCombos calls setSelectedIndex(0) on the
		// set combos, and JComboBox throws IllegalArgumentException for index 0 on an empty model.
		setCosValues(this.jcbSetCoS);
		setCosValues(this.jcbSetTxQueue);
		setDscpValues(this.jcbSetDscp);
		// setCombos fills the match lists and hides the set combos for the default all-Transmit
		// actions. setMode then enables only CIR for mode index 0.
		setCombos();
		setMode();
		// The length-limited documents replace the default ones created in initComponents, so they
		// must be installed before any text is entered.
		jtfCir.setDocument(new LimitedTextFieldDocument(8, true));
		jtfCbs.setDocument(new LimitedTextFieldDocument(5, true));
		jtfPir.setDocument(new LimitedTextFieldDocument(8, true));
		jtfPbs.setDocument(new LimitedTextFieldDocument(5, true));
		jtfDscp.setDocument(new LimitedTextFieldDocument(2, true));
		jtfDscpCode.setDocument(new LimitedTextFieldDocument(2, true));
		// The manual DSCP match code and its label stay hidden until the DSCP match is active and
		// the code entry with value -1 is chosen. The success label stays hidden until a create
		// succeeds.
		jlblDscpCode.setVisible(false);
		jtfDscp.setVisible(false);
		jlSuccess.setVisible(false);

	}

	/**
	 * Creates every widget, then places the panels on the outer GridBag grid. Row 0 holds the
	 * name, row 1 the match criteria and row 2 the mode. Row 3 has the rate values in column 0 and
	 * the actions in column 1. Row 4 holds the buttons and the success label.
	 */
	private void initComponents() {

		this.jPanel1 = new JPanel();
		this.jLblAcl = new ParksJLabel();
		this.jCboMatchAcl = new ParksJComboBox();
		this.jLblOuterVlan = new ParksJLabel();
		this.jCboMatchOuterCoS = new ParksJComboBox();
		this.jLblOuterCoS = new ParksJLabel();
		this.jCboMatchInnerVlan = new ParksJComboBox();
		this.jtfDscp = new JTextField();
		this.jLblDscp = new ParksJLabel();
		this.jCboMatchDscp = new ParksJComboBox();
		this.jCboxAcl = new JCheckBox();
		this.jCboxDscp = new JCheckBox();
		this.jCboxOuterCos = new JCheckBox();
		this.jCboxOuterVlan = new JCheckBox();
		this.jLblInnerVlan = new ParksJLabel();
		this.jCboxInnerVlan = new JCheckBox();
		this.jLblInnerCoS = new ParksJLabel();
		this.jCboxInnerCoS = new JCheckBox();
		this.jCboMatchOuterVlan = new ParksJComboBox();
		this.jCboMatchInnerCoS = new ParksJComboBox();
		this.jlblDscpCode = new JLabel();
		this.jPanel3 = new JPanel();
		this.jlCir = new ParksJLabel();
		this.jtfCir = new JTextField();
		this.jtfCbs = new JTextField();
		this.jlCbs = new ParksJLabel();
		this.jtfPir = new JTextField();
		this.jlPir = new ParksJLabel();
		this.jtfPbs = new JTextField();
		this.jlPbs = new ParksJLabel();
		this.jlKbps = new ParksJLabel();
		this.jlKbps1 = new ParksJLabel();
		this.jlKbps2 = new ParksJLabel();
		this.jlKbps3 = new ParksJLabel();
		this.jPanel2 = new JPanel();
		this.jLabel7 = new ParksJLabel();
		this.jcbConform = new ParksJComboBox();
		this.jcbExceed = new ParksJComboBox();
		this.jLabel9 = new ParksJLabel();
		this.jcbViolate = new ParksJComboBox();
		this.jlTxQueue = new ParksJLabel();
		this.jcbSetDscp = new ParksJComboBox();
		this.jcbSetTxQueue = new ParksJComboBox();
		this.jcbSetCoS = new ParksJComboBox();
		this.jlDscp = new ParksJLabel();
		this.jlCos = new ParksJLabel();
		this.jLabel13 = new ParksJLabel();
		this.jtfDscpCode = new JTextField();
		this.jlDscpCode2 = new ParksJLabel();
		this.jPanel6 = new JPanel();
		this.jPanel4 = new JPanel();
		this.jbCreate = new ParksJButton();
		this.jbClose = new ParksJButton();
		this.jPanel7 = new JPanel();
		this.jPanel5 = new JPanel();
		this.jlSuccess = new ParksJLabel();
		this.jPanel8 = new JPanel();
		this.jLabel1 = new ParksJLabel();
		this.jtfName = new JTextField();
		this.jPanel9 = new JPanel();
		this.jLblMode = new ParksJLabel();
		this.jCboMode = new ParksJComboBox();

		setLayout(new GridBagLayout());

		// The match panel uses column 0 for labels, column 1 for the Active checkboxes and column
		// 2 for the value combos. Columns 3 and 4 hold the manual DSCP code on row 3. Rows 2, 3,
		// 5, 6, 7 and 8 are ACL, DSCP, outer CoS, outer VLAN, inner CoS and inner VLAN.
		this.jPanel1.setBorder(BorderFactory.createTitledBorder("Match by"));
		this.jPanel1.setLayout(new GridBagLayout());

		this.jLblAcl.setText(I18N.getInstance().getMessage("policymap.aclname"));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.LINE_END;
		gridBagConstraints.insets = new Insets(4, 0, 0, 0);
		jPanel1.add(this.jLblAcl, gridBagConstraints);

		// Each match combo starts disabled and is enabled only by its Active checkbox handler.
		this.jCboMatchAcl.setEnabled(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 80;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 5, 5, 0);
		this.jPanel1.add(this.jCboMatchAcl, gridBagConstraints);

		this.jLblOuterVlan.setText(I18N.getInstance().getMessage("policymap.vlan"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.anchor = GridBagConstraints.LINE_END;
		gridBagConstraints.insets = new Insets(4, 0, 0, 0);
		this.jPanel1.add(this.jLblOuterVlan, gridBagConstraints);

		this.jCboMatchOuterCoS.setEnabled(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 5, 5, 0);
		this.jPanel1.add(this.jCboMatchOuterCoS, gridBagConstraints);

		this.jLblOuterCoS.setText(I18N.getInstance().getMessage("policymap.cos"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.LINE_END;
		gridBagConstraints.insets = new Insets(4, 0, 0, 0);
		this.jPanel1.add(this.jLblOuterCoS, gridBagConstraints);

		this.jCboMatchInnerVlan.setEnabled(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 5, 5, 0);
		this.jPanel1.add(this.jCboMatchInnerVlan, gridBagConstraints);

		this.jtfDscp.setColumns(3);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 20;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 5, 5, 0);
		this.jPanel1.add(this.jtfDscp, gridBagConstraints);

		this.jLblDscp.setText(I18N.getInstance().getMessage("policymap.dscp"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.LINE_END;
		gridBagConstraints.insets = new Insets(4, 0, 0, 0);
		this.jPanel1.add(this.jLblDscp, gridBagConstraints);

		this.jCboMatchDscp.setEnabled(false);
		// Shows or hides the manual DSCP code field whenever the DSCP match selection fires an
		// action event.
		this.jCboMatchDscp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jCboMatchDscpActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 5, 5, 0);
		this.jPanel1.add(this.jCboMatchDscp, gridBagConstraints);

		// Ticking a checkbox only enables its combo. getValues reads a match value only for ticked
		// boxes, so a disabled combo's selection is ignored.
		this.jCboxAcl.setText(I18N.getInstance().getMessage("policymap.active"));
		this.jCboxAcl.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jCboxAclActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.insets = new Insets(1, 0, 0, 0);
		this.jPanel1.add(this.jCboxAcl, gridBagConstraints);

		this.jCboxDscp.setText(I18N.getInstance().getMessage("policymap.active"));
		this.jCboxDscp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jCboxDscpActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.insets = new Insets(1, 0, 0, 0);
		this.jPanel1.add(this.jCboxDscp, gridBagConstraints);

		this.jCboxOuterCos.setText(I18N.getInstance().getMessage("policymap.active"));
		this.jCboxOuterCos.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jCboxOuterCosActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.insets = new Insets(1, 0, 0, 0);
		this.jPanel1.add(this.jCboxOuterCos, gridBagConstraints);

		this.jCboxOuterVlan.setText(I18N.getInstance().getMessage("policymap.active"));
		this.jCboxOuterVlan.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jCboxOuterVlanActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.insets = new Insets(1, 0, 0, 0);
		this.jPanel1.add(this.jCboxOuterVlan, gridBagConstraints);

		this.jLblInnerVlan.setText(I18N.getInstance().getMessage("policymap.innervlan"));//$NON-NLS-1$
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.anchor = GridBagConstraints.LINE_END;
		gridBagConstraints.insets = new Insets(4, 0, 0, 0);
		this.jPanel1.add(this.jLblInnerVlan, gridBagConstraints);

		this.jCboxInnerVlan.setText(I18N.getInstance().getMessage("policymap.active"));
		this.jCboxInnerVlan.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jCboxInnerVlanActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.insets = new Insets(1, 0, 0, 0);
		this.jPanel1.add(this.jCboxInnerVlan, gridBagConstraints);

		this.jLblInnerCoS.setText(I18N.getInstance().getMessage("policymap.innercos"));//$NON-NLS-1$
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.anchor = GridBagConstraints.LINE_END;
		gridBagConstraints.insets = new Insets(4, 0, 0, 0);
		this.jPanel1.add(this.jLblInnerCoS, gridBagConstraints);

		this.jCboxInnerCoS.setText(I18N.getInstance().getMessage("policymap.active"));
		this.jCboxInnerCoS.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jCboxInnerCoSActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.insets = new Insets(1, 0, 0, 0);
		this.jPanel1.add(this.jCboxInnerCoS, gridBagConstraints);

		this.jCboMatchOuterVlan.setEnabled(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 5, 5, 0);
		this.jPanel1.add(this.jCboMatchOuterVlan, gridBagConstraints);

		this.jCboMatchInnerCoS.setEnabled(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 5, 5, 0);
		this.jPanel1.add(this.jCboMatchInnerCoS, gridBagConstraints);

		this.jlblDscpCode.setText(I18N.getInstance().getMessage("policymap.code"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.insets = new Insets(0, 7, 0, 0);
		this.jPanel1.add(this.jlblDscpCode, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		add(this.jPanel1, gridBagConstraints);

		// The values panel puts CIR, CBS, PIR and PBS on rows 0, 2, 4 and 6, each with its unit
		// label in column 2.
		this.jPanel3.setBorder(BorderFactory.createTitledBorder("Values"));
		this.jPanel3.setLayout(new GridBagLayout());

		this.jlCir.setText(I18N.getInstance().getMessage("policymap.cir"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		this.jPanel3.add(this.jlCir, gridBagConstraints);

		this.jtfCir.setColumns(6);
		this.jtfCir.setMaximumSize(new Dimension(15, 20));
		this.jtfCir.setMinimumSize(new Dimension(15, 20));
		this.jtfCir.setPreferredSize(new Dimension(15, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 40;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 5, 5, 5);
		this.jPanel3.add(this.jtfCir, gridBagConstraints);

		this.jtfCbs.setMaximumSize(new Dimension(15, 20));
		this.jtfCbs.setMinimumSize(new Dimension(15, 20));
		this.jtfCbs.setPreferredSize(new Dimension(15, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 5, 5, 5);
		this.jPanel3.add(this.jtfCbs, gridBagConstraints);

		this.jlCbs.setText(I18N.getInstance().getMessage("policymap.cbs"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		this.jPanel3.add(this.jlCbs, gridBagConstraints);

		this.jtfPir.setMaximumSize(new Dimension(15, 20));
		this.jtfPir.setMinimumSize(new Dimension(15, 20));
		this.jtfPir.setPreferredSize(new Dimension(15, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 5, 5, 5);
		this.jPanel3.add(this.jtfPir, gridBagConstraints);

		this.jlPir.setText(I18N.getInstance().getMessage("policymap.pir"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		this.jPanel3.add(this.jlPir, gridBagConstraints);

		this.jtfPbs.setMaximumSize(new Dimension(15, 20));
		this.jtfPbs.setMinimumSize(new Dimension(15, 20));
		this.jtfPbs.setPreferredSize(new Dimension(15, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 5, 5, 5);
		this.jPanel3.add(this.jtfPbs, gridBagConstraints);

		this.jlPbs.setText(I18N.getInstance().getMessage("policymap.pbs"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		this.jPanel3.add(this.jlPbs, gridBagConstraints);

		// The burst sizes, PBS and CBS, are labelled in kb. The rates, CIR and PIR, are labelled
		// with the localized rate text plus kbps.
		this.jlKbps.setText("kb");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 5, 5, 5);
		this.jPanel3.add(this.jlKbps, gridBagConstraints);

		this.jlKbps1.setText(I18N.getInstance().getMessage("qos.informrate") + " kbps");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 5, 5, 5);
		this.jPanel3.add(this.jlKbps1, gridBagConstraints);

		this.jlKbps2.setText("kb");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 5, 5, 5);
		this.jPanel3.add(this.jlKbps2, gridBagConstraints);

		this.jlKbps3.setText(I18N.getInstance().getMessage("qos.informrate") + " kbps");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 5, 5, 5);
		this.jPanel3.add(this.jlKbps3, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		add(this.jPanel3, gridBagConstraints);

		// The actions panel has conform, exceed and violate on rows 0, 2 and 4. The optional set
		// CoS, set DSCP, manual DSCP code and TX queue controls are on rows 5, 6, 7 and 8.
		this.jPanel2.setBorder(BorderFactory.createTitledBorder("Actions"));
		this.jPanel2.setLayout(new GridBagLayout());

		this.jLabel7.setText(I18N.getInstance().getMessage("policymap.conformaction"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		this.jPanel2.add(this.jLabel7, gridBagConstraints);

		// The order of these entries defines the action codes. getValues sends index plus one, so
		// Transmit is 1, Drop is 2, Transmit CoS is 3, Transmit DSCP is 4 and Transmit TX Queue is
		// 5. setCombos tests the raw indices 2, 3 and 4.
		this.jcbConform.setModel(new DefaultComboBoxModel(new String[] { "Transmit", "Drop", "Transmit CoS",
				"Transmit DSCP", "Transmit TX Queue" }));
		// Any change of an action reruns setCombos, which shows only the set combos that the
		// chosen actions need.
		jcbConform.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent evt) {
				jcbConformItemStateChanged(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 5, 5, 5);
		this.jPanel2.add(this.jcbConform, gridBagConstraints);

		this.jcbExceed.setModel(new DefaultComboBoxModel(new String[] { "Transmit", "Drop", "Transmit CoS",
				"Transmit DSCP", "Transmit TX Queue" }));
		this.jcbExceed.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent evt) {
				jcbExceedItemStateChanged(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 5, 5, 5);
		this.jPanel2.add(this.jcbExceed, gridBagConstraints);

		this.jLabel9.setText(I18N.getInstance().getMessage("policymap.exceedaction"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		this.jPanel2.add(this.jLabel9, gridBagConstraints);

		this.jcbViolate.setModel(new DefaultComboBoxModel(new String[] { "Transmit", "Drop", "Transmit CoS",
				"Transmit DSCP", "Transmit TX Queue" }));
		jcbViolate.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent evt) {
				jcbViolateItemStateChanged(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 5, 5, 5);
		this.jPanel2.add(this.jcbViolate, gridBagConstraints);

		this.jlTxQueue.setText(I18N.getInstance().getMessage("policymap.settxqueue"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		this.jPanel2.add(this.jlTxQueue, gridBagConstraints);

		this.jcbSetDscp.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent evt) {
				jcbSetDscpItemStateChanged(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 5, 5, 5);
		this.jPanel2.add(this.jcbSetDscp, gridBagConstraints);

		// The set combos get their models later, from the constructor, and setCombos keeps them
		// hidden unless some action asks for them.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 5, 5, 5);
		this.jPanel2.add(this.jcbSetTxQueue, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 5, 5, 5);
		this.jPanel2.add(this.jcbSetCoS, gridBagConstraints);

		this.jlDscp.setText(I18N.getInstance().getMessage("policymap.setdscp"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		this.jPanel2.add(this.jlDscp, gridBagConstraints);

		this.jlCos.setText(I18N.getInstance().getMessage("policymap.setcos"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		this.jPanel2.add(this.jlCos, gridBagConstraints);

		this.jLabel13.setText(I18N.getInstance().getMessage("policymap.violateaction"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		this.jPanel2.add(this.jLabel13, gridBagConstraints);

		this.jtfDscpCode.setColumns(3);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 5, 5, 5);
		this.jPanel2.add(this.jtfDscpCode, gridBagConstraints);

		jlDscpCode2.setText(I18N.getInstance().getMessage("policymap.dscpcode"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		this.jPanel2.add(this.jlDscpCode2, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		add(this.jPanel2, gridBagConstraints);

		// The button area stacks the success message to the north and the Create and Close buttons
		// to the south.
		this.jPanel6.setLayout(new BorderLayout());

		this.jbCreate.setText(I18N.getInstance().getMessage("create"));
		this.jbCreate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jbCreateActionPerformed(evt);
			}
		});
		this.jPanel4.add(this.jbCreate);

		this.jbClose.setText(I18N.getInstance().getMessage("close"));
		this.jbClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jbCloseActionPerformed(evt);
			}
		});
		this.jPanel4.add(this.jbClose);
		this.jPanel4.add(this.jPanel7);
		this.jPanel6.add(this.jPanel4, "South");

		this.jPanel5.setLayout(new FlowLayout(FlowLayout.LEFT));

		this.jlSuccess.setFont(new Font("Tahoma", Font.BOLD, 11));
		this.jlSuccess.setForeground(new Color(51, 153, 0));
		this.jlSuccess.setText(I18N.getInstance().getMessage("generic.successfullyadded"));
		this.jPanel5.add(this.jlSuccess);

		this.jPanel6.add(this.jPanel5, "North");

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		add(this.jPanel6, gridBagConstraints);

		this.jPanel8.setBorder(BorderFactory.createTitledBorder("Policy Map"));
		this.jPanel8.setLayout(new GridBagLayout());

		this.jLabel1.setText(I18N.getInstance().getMessage("policymap.name"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		this.jPanel8.add(this.jLabel1, gridBagConstraints);

		this.jtfName.setColumns(18);
		this.jtfName.setMaximumSize(new Dimension(150, 20));
		this.jtfName.setMinimumSize(new Dimension(150, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 50;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 5, 5, 0);
		this.jPanel8.add(this.jtfName, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		add(this.jPanel8, gridBagConstraints);

		this.jPanel9.setBorder(BorderFactory.createTitledBorder("Mode"));
		this.jPanel9.setLayout(new GridBagLayout());

		this.jLblMode.setText(I18N.getInstance().getMessage("policymap.mode"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		this.jPanel9.add(this.jLblMode, gridBagConstraints);

		// The mode index is sent unchanged as the policy map mode, and setMode keys on it. In that
		// order 0 is Committed, 1 is single rate three color, 2 is Peak and 3 is triple rate three
		// color, so reordering changes what is sent.
		this.jCboMode.setModel(new DefaultComboBoxModel(new String[] { "Committed", "Single Rate Three Color Marking",
				"Peak", "Triple Rate Three Color Marking" }));
		// Fires for both the deselected and the selected item. setMode reads only the current
		// index, so running it twice gives the same state.
		this.jCboMode.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				jCboModeStateChanged(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 5, 5, 0);
		this.jPanel9.add(this.jCboMode, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		add(this.jPanel9, gridBagConstraints);
	}

	private void jcbConformItemStateChanged(ItemEvent evt) {
		// A change also fires DESELECTED for the old item, so this test keeps setCombos, and its
		// VLAN fetch, from running twice.
		if (ItemEvent.SELECTED == evt.getStateChange()) {
			setCombos();
		}
	}

	private void jcbExceedItemStateChanged(ItemEvent evt) {
		if (ItemEvent.SELECTED == evt.getStateChange()) {
			setCombos();
		}
	}

	private void jcbViolateItemStateChanged(ItemEvent evt) {
		if (ItemEvent.SELECTED == evt.getStateChange()) {
			setCombos();
		}
	}

	/**
	 * Disposes the enclosing window without creating anything.
	 */
	private void jbCloseActionPerformed(ActionEvent evt) {
		closeWindow();
	}

	/**
	 * Validates on the event thread, runs the remote create on a worker thread and applies the
	 * outcome back on the event thread.
	 */
	private void jbCreateActionPerformed(ActionEvent evt) {

		final PolicyMap p;
		try {
			p = getValues();
		} catch (Exception e) {
			jlSuccess.setVisible(false);
			JOptionPaneParks.showMessageWarning(e.getMessage());
			return;
		}
		// Disabled so a second policy map cannot be submitted while one is in flight. Both
		// outcomes below enable it again.
		jbCreate.setEnabled(false);
		final Progress prog = new Progress((JDialog) getTopLevelAncestor());
		// The Thread object is used only as a Runnable. invokeLater runs the progress display on
		// the event thread and never starts the thread.
		SwingUtilities.invokeLater(new Thread(prog));
		// The remote call runs here, off the event thread, so the form keeps repainting while the
		// service works.
		Thread t = new Thread(new Runnable() {
			public void run() {
				Exception error = null;
				try {
					QoSPolicyMapService qosSvc = RMIServiceFactory.getInstance().getObject(
							QoSPolicyMapService.class);
					qosSvc.createPolicyMap(ipNe, p);
				} catch (Exception e) {
					error = e;
				}
				// The anonymous Runnable can only capture a final or effectively final variable,
				// hence this copy of error.
				final Exception failure = error;
				// Swing state must be touched on the event thread, so the result is handed back
				// through invokeLater.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						prog.dispose();
						jbCreate.setEnabled(true);
						if (failure == null) {
							jlSuccess.setVisible(true);
							// After a success the form is cleared for the next entry, while the
							// success message stays visible.
							resetFields();
						} else {
							jlSuccess.setVisible(false);
							JOptionPaneParks.showMessageWarning(failure.getMessage());
						}
					}
				});
			}
		});
		t.start();
	}

	/**
	 * Reads the widgets into a new PolicyMap and throws an Exception carrying a user-facing
	 * message when the input is incomplete. It reads Swing state, so it must be called on the
	 * event thread.
	 */
	private PolicyMap getValues() throws Exception {
		PolicyMap p = new PolicyMap();
		p.setName(this.jtfName.getText());
		p.setMode(this.jCboMode.getSelectedIndex());
		// values
		if (!this.jtfCir.getText().trim().isEmpty() && this.jtfCir.isEnabled()) {
			p.setCir(Integer.parseInt(this.jtfCir.getText()));
		}
		if (!this.jtfCbs.getText().trim().isEmpty() && this.jtfCbs.isEnabled()) {
			p.setCbs(Integer.parseInt(this.jtfCbs.getText()));
		}
		if (!this.jtfPir.getText().trim().isEmpty() && this.jtfPir.isEnabled()) {
			p.setPir(Integer.parseInt(this.jtfPir.getText()));
		}
		if (!this.jtfPbs.getText().trim().isEmpty() && this.jtfPbs.isEnabled()) {
			p.setPbs(Integer.parseInt(this.jtfPbs.getText()));
		}
		// Actions
		int conform = this.jcbConform.getSelectedIndex() + 1;
		int exceed = this.jcbExceed.getSelectedIndex() + 1;
		int violate = this.jcbViolate.getSelectedIndex() + 1;
		p.setConformAction(conform);
		// Exceed is sent only in the modes that enable it. When disabled, setMode has reset it to
		// Transmit, so its code of 1 in the list below triggers no set value.
		if (this.jcbExceed.isEnabled()) {
			p.setExceedAction(exceed);
		}
		p.setViolateAction(violate);

		// The set values are chosen by the codes across all three actions. For example, conform
		// Transmit CoS (3) with violate Drop (2) gives hasCos true, and only the CoS value is
		// added.
		List<Integer> l = new ArrayList<>();
		l.add(conform);
		l.add(exceed);
		l.add(violate);
		boolean hasCos = l.contains(3);
		boolean hasDscp = l.contains(4);
		boolean hasTxQueue = l.contains(5);

		if (hasCos) {
			p.setSetCos((Integer) this.jcbSetCoS.getSelectedItem());
		}
		if (hasDscp) {
			DscpValue dscp = (DscpValue) this.jcbSetDscp.getSelectedItem();
			// The value -1 marks the manual code entry, so the number comes from the DSCP code
			// field. An empty field makes parseInt throw a NumberFormatException.
			if (dscp.getValue() == -1) {
				p.setSetDscp(Integer.parseInt(this.jtfDscpCode.getText()));
			} else {
				p.setSetDscp(dscp.getValue());
			}
		}
		if (hasTxQueue) {
			p.setSetQueue((Integer) this.jcbSetTxQueue.getSelectedItem());
		}

		// Tracks whether any match criterion was ticked; at least one is required.
		boolean selectMatch = false;

		if (this.jCboxOuterCos.isSelected()) {
			p.setMatchCos((Integer) this.jCboMatchOuterCoS.getSelectedItem());
			selectMatch = true;
		}
		if (this.jCboxInnerCoS.isSelected()) {
			p.setMatchInnerCos((Integer) this.jCboMatchInnerCoS.getSelectedItem());
			selectMatch = true;
		}
		if (this.jCboxAcl.isSelected()) {
			p.setMatchAcl((String) this.jCboMatchAcl.getSelectedItem());
			selectMatch = true;
		}
		if (this.jCboxOuterVlan.isSelected()) {
			// The VLAN combo is empty when getVlans found no VLANs. A specific message is raised
			// here instead of reading a null selection.
			if (this.jCboMatchOuterVlan.getItemCount() == 0) {
				String message = I18N.getInstance().getMessage("policemap.novalue",
						new String[] { I18N.getInstance().getMessage("policymap.vlan") });
				throw new Exception(message);
			}
			p.setMatchVlan((Integer) this.jCboMatchOuterVlan.getSelectedItem());
			selectMatch = true;
		}

		if (this.jCboxInnerVlan.isSelected()) {
			if (this.jCboMatchInnerVlan.getItemCount() == 0) {
				String message = I18N.getInstance().getMessage("policemap.novalue",
						new String[] { I18N.getInstance().getMessage("policymap.innervlan") });
				throw new Exception(message);
			}
			p.setMatchInnerVlan((Integer) this.jCboMatchInnerVlan.getSelectedItem());
			selectMatch = true;
		}

		if (this.jCboxDscp.isSelected()) {
			selectMatch = true;
			DscpValue dscp = (DscpValue) this.jCboMatchDscp.getSelectedItem();
			// The same -1 entry selects the manual match code typed into the DSCP match field.
			if (dscp.getValue() == -1) {
				p.setMatchDscp(Integer.parseInt(this.jtfDscp.getText()));
			} else {
				p.setMatchDscp(dscp.getValue());
			}
		}

		if (!selectMatch) {
			throw new Exception(I18N.getInstance().getMessage("qos.selectmatch"));
		}

		return p;
	}

	/**
	 * Clears the form after a successful create. Setting a selection index fires item listeners
	 * only when the selection actually changes, so a change to an action reruns setCombos and a
	 * change to the mode reruns setMode.
	 */
	private void resetFields() {
		this.jtfName.setText("");
		this.jtfCbs.setText("");
		this.jtfCir.setText("");
		this.jtfDscp.setText("");
		this.jtfPbs.setText("");
		this.jtfPir.setText("");

		this.jcbConform.setSelectedIndex(0);
		this.jcbExceed.setSelectedIndex(0);
		this.jcbViolate.setSelectedIndex(0);
		this.jcbSetCoS.setSelectedIndex(0);
		this.jcbSetDscp.setSelectedIndex(0);
		this.jcbSetTxQueue.setSelectedIndex(0);
		this.jtfDscpCode.setText("");

		// The ACL and VLAN lists can be empty, and setSelectedIndex(0) on an empty model throws.
		// The DSCP and CoS combos below always hold their static entries.
		if (this.jCboMatchAcl.getItemCount() > 0) {
			this.jCboMatchAcl.setSelectedIndex(0);
		}
		if (this.jCboMatchOuterVlan.getItemCount() > 0) {
			this.jCboMatchOuterVlan.setSelectedIndex(0);
		}
		if (this.jCboMatchInnerVlan.getItemCount() > 0) {
			this.jCboMatchInnerVlan.setSelectedIndex(0);
		}
		this.jCboMatchDscp.setSelectedIndex(0);
		this.jCboMatchOuterCoS.setSelectedIndex(0);
		this.jCboMatchInnerCoS.setSelectedIndex(0);

		this.jCboMode.setSelectedIndex(0);

		// setSelected does not fire action events, so the checkbox handlers do not run here and
		// the match combos are disabled explicitly below.
		this.jCboxInnerCoS.setSelected(false);
		this.jCboxOuterCos.setSelected(false);
		this.jCboxAcl.setSelected(false);
		this.jCboxOuterVlan.setSelected(false);
		this.jCboxInnerVlan.setSelected(false);
		this.jCboxDscp.setSelected(false);

		this.jCboMatchInnerCoS.setEnabled(false);
		this.jCboMatchOuterCoS.setEnabled(false);
		this.jCboMatchAcl.setEnabled(false);
		this.jCboMatchOuterVlan.setEnabled(false);
		this.jCboMatchInnerVlan.setEnabled(false);
		this.jCboMatchDscp.setEnabled(false);

	}

	/**
	 * Shows the manual DSCP code field only for the -1 entry. It clears the field when another
	 * entry is chosen, so stale text does not linger.
	 */
	private void jcbSetDscpItemStateChanged(ItemEvent evt) {
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			DscpValue dscp = (DscpValue) this.jcbSetDscp.getSelectedItem();
			if (dscp.getValue() == -1) {
				this.jtfDscpCode.setVisible(true);
				this.jlDscpCode2.setVisible(true);
			} else {
				this.jtfDscpCode.setVisible(false);
				this.jlDscpCode2.setVisible(false);
				this.jtfDscpCode.setText("");
			}
		}
	}

	private void jCboModeStateChanged(ItemEvent evt) {
		setMode();
	}

	/**
	 * Each Active checkbox simply mirrors its state onto the enabled flag of its match combo.
	 */
	private void jCboxAclActionPerformed(ActionEvent evt) {
		this.jCboMatchAcl.setEnabled(this.jCboxAcl.isSelected());
	}

	/**
	 * The code field is toggled only while the -1 entry is selected. For any other entry,
	 * jCboMatchDscpActionPerformed already keeps it hidden.
	 */
	private void jCboxDscpActionPerformed(ActionEvent evt) {
		boolean activeDscp = this.jCboxDscp.isSelected();
		int codeDspc = ((DscpValue) this.jCboMatchDscp.getSelectedItem()).getValue();
		this.jCboMatchDscp.setEnabled(activeDscp);
		if (codeDspc == -1) {
			this.jlblDscpCode.setVisible(activeDscp);
			this.jtfDscp.setVisible(activeDscp);
		}
	}

	private void jCboxOuterCosActionPerformed(ActionEvent evt) {
		this.jCboMatchOuterCoS.setEnabled(this.jCboxOuterCos.isSelected());
	}

	private void jCboxOuterVlanActionPerformed(ActionEvent evt) {
		this.jCboMatchOuterVlan.setEnabled(this.jCboxOuterVlan.isSelected());
	}

	private void jCboxInnerCoSActionPerformed(ActionEvent evt) {
		this.jCboMatchInnerCoS.setEnabled(this.jCboxInnerCoS.isSelected());
	}

	private void jCboxInnerVlanActionPerformed(ActionEvent evt) {
		this.jCboMatchInnerVlan.setEnabled(this.jCboxInnerVlan.isSelected());
	}

	/**
	 * Shows the manual match code for the -1 entry. For any other entry it hides and empties the
	 * code field, so getValues never parses leftover text.
	 */
	private void jCboMatchDscpActionPerformed(ActionEvent evt) {
		if (((DscpValue) this.jCboMatchDscp.getSelectedItem()).getValue() == -1) {
			this.jlblDscpCode.setVisible(true);
			this.jtfDscp.setVisible(true);
		} else {
			this.jlblDscpCode.setVisible(false);
			this.jtfDscp.setVisible(false);
			this.jtfDscp.setText("");
		}
	}

	/**
	 * Enables the rate fields and labels that the mode uses. Index 0 uses only CIR, 1 uses CIR,
	 * CBS and PBS, 2 uses only PIR, and 3 uses all four. The exceed action is available only in
	 * modes 1 and 3.
	 */
	private void setMode() {
		if (this.jCboMode.getSelectedIndex() == 0) {
			this.jtfCir.setEnabled(true);
			this.jtfCbs.setEnabled(false);
			this.jtfPir.setEnabled(false);
			this.jtfPbs.setEnabled(false);

			this.jlCir.setEnabled(true);
			this.jlCbs.setEnabled(false);
			this.jlPir.setEnabled(false);
			this.jlPbs.setEnabled(false);
			// actions
			this.jcbExceed.setEnabled(false);
			// Resetting exceed to Transmit while it is disabled keeps a hidden exceed choice from
			// asking for a CoS, DSCP or queue value.
			this.jcbExceed.setSelectedIndex(0);
			this.jLabel9.setEnabled(false);
		} else if (this.jCboMode.getSelectedIndex() == 1) { // srTCM
			this.jtfCir.setEnabled(true);
			this.jtfCbs.setEnabled(true);
			this.jtfPir.setEnabled(false);
			this.jtfPbs.setEnabled(true);

			this.jlCir.setEnabled(true);
			this.jlCbs.setEnabled(true);
			this.jlPir.setEnabled(false);
			this.jlPbs.setEnabled(true);
			// actions
			this.jcbExceed.setEnabled(true);
			this.jLabel9.setEnabled(true);
		} else if (this.jCboMode.getSelectedIndex() == 2) { // peak
			this.jtfCir.setEnabled(false);
			this.jtfCbs.setEnabled(false);
			this.jtfPir.setEnabled(true);
			this.jtfPbs.setEnabled(false);

			this.jlCir.setEnabled(false);
			this.jlCbs.setEnabled(false);
			this.jlPir.setEnabled(true);
			this.jlPbs.setEnabled(false);
			// actions
			this.jcbExceed.setEnabled(false);
			this.jcbExceed.setSelectedIndex(0);
			this.jLabel9.setEnabled(false);
		} else if (this.jCboMode.getSelectedIndex() == 3) { // trTCM
			this.jtfCir.setEnabled(true);
			this.jtfCbs.setEnabled(true);
			this.jtfPir.setEnabled(true);
			this.jtfPbs.setEnabled(true);

			this.jlCir.setEnabled(true);
			this.jlCbs.setEnabled(true);
			this.jlPir.setEnabled(true);
			this.jlPbs.setEnabled(true);
			// actions
			this.jcbExceed.setEnabled(true);
			this.jLabel9.setEnabled(true);
		}
	}

	/**
	 * Rebuilds every match combo model from current data and shows or hides the set controls for
	 * the chosen actions. It calls getVlans, and so the VLAN service, each time it runs.
	 */
	private void setCombos() {
		// Selections are saved before the models are replaced, because a new DefaultComboBoxModel
		// starts with its first item selected.
		int acl = this.jCboMatchAcl.getSelectedIndex();
		int dscp = this.jCboMatchDscp.getSelectedIndex();
		int outerCoS = this.jCboMatchOuterCoS.getSelectedIndex();
		int outerVlan = this.jCboMatchOuterVlan.getSelectedIndex();
		int innerCoS = this.jCboMatchInnerCoS.getSelectedIndex();
		int innerVlan = this.jCboMatchInnerVlan.getSelectedIndex();

		this.jCboMatchAcl.setModel(new DefaultComboBoxModel(acls.toArray()));

		// The VLAN IDs are sorted ascending as integers, and both VLAN combos get their own model
		// built from the same list.
		List<Integer> vlans = getVlans();
		Collections.sort(vlans);
		this.jCboMatchOuterVlan.setModel(new DefaultComboBoxModel(vlans.toArray()));
		this.jCboMatchInnerVlan.setModel(new DefaultComboBoxModel(vlans.toArray()));
		setCosValues(this.jCboMatchOuterCoS);
		setCosValues(this.jCboMatchInnerCoS);
		setDscpValues(this.jCboMatchDscp);

		// The raw 0-based indices are used here, so 2, 3 and 4 mean Transmit CoS, Transmit DSCP
		// and Transmit TX Queue, matching codes 3, 4 and 5 in getValues.
		List<Integer> l = new ArrayList<>();
		l.add(this.jcbConform.getSelectedIndex());
		l.add(this.jcbExceed.getSelectedIndex());
		l.add(this.jcbViolate.getSelectedIndex());
		boolean hasCos = l.contains(2);
		this.jlCos.setVisible(hasCos);
		this.jcbSetCoS.setVisible(hasCos);
		// A hidden set combo goes back to its first entry, so it starts from there when it is
		// shown again.
		if (!hasCos) {
			this.jcbSetCoS.setSelectedIndex(0);
		}
		boolean hasDscp = l.contains(3);
		this.jlDscp.setVisible(hasDscp);
		this.jcbSetDscp.setVisible(hasDscp);
		// With no DSCP action, the manual code field is hidden as well, whatever entry was chosen
		// before.
		if (!hasDscp) {
			this.jcbSetDscp.setSelectedIndex(0);
			this.jtfDscpCode.setVisible(false);
			this.jlDscpCode2.setVisible(false);
		}
		boolean hasTxQueue = l.contains(4);
		this.jlTxQueue.setVisible(hasTxQueue);
		this.jcbSetTxQueue.setVisible(hasTxQueue);
		if (!hasTxQueue) {
			this.jcbSetTxQueue.setSelectedIndex(0);
		}

		// The saved indices are restored only if at least one combo had a selection. In that case
		// any combo saved at -1 is also set to no selection. If all were -1, each fresh model
		// keeps its first item selected.
		if (acl > -1 || dscp > -1 || outerCoS > -1 || outerVlan > -1 || innerCoS > -1 || innerVlan > -1) {
			this.jCboMatchAcl.setSelectedIndex(acl);
			this.jCboMatchDscp.setSelectedIndex(dscp);
			this.jCboMatchOuterCoS.setSelectedIndex(outerCoS);
			this.jCboMatchOuterVlan.setSelectedIndex(outerVlan);
			this.jCboMatchInnerCoS.setSelectedIndex(innerCoS);
			this.jCboMatchInnerVlan.setSelectedIndex(innerVlan);
		}
	}

	/**
	 * Asks the VLAN service for all VLANs of the element and parses each ID as an integer. A
	 * ConfigurationException is logged and the list gathered so far is returned, possibly empty.
	 * An ID that is not numeric makes parseInt throw out of this method.
	 */
	private List<Integer> getVlans() {
		VlanService vlanSvc = RMIServiceFactory.getInstance().getObject(VlanService.class);
		List<Integer> vlans = new ArrayList<>();
		try {
			for (Vlan v : vlanSvc.getAllVlan(ipNe)) {
				vlans.add(Integer.parseInt(v.getVlanID()));
			}
		} catch (ConfigurationException e) {
			log.error("Error getting vlans.", e);
		}
		return vlans;
	}

	/**
	 * Class-of-service values 0 to 7, built once and shared. Each DefaultComboBoxModel copies the
	 * array into its own list, so combos do not share selection.
	 */
	private void setCosValues(JComboBox jcb) {
		if (cosArray == null) {
			cosArray = new Integer[8];
			for (int i = 0; i < cosArray.length; i++) {
				cosArray[i] = i;
			}
		}
		jcb.setModel(new DefaultComboBoxModel(cosArray));
	}

	/**
	 * Named DSCP code points in display order, built once and shared, ending with an entry whose
	 * value -1 marks manual entry of a code. The handlers test that value to show the code field.
	 */
	private void setDscpValues(JComboBox jcb) {
		if (dscpArray == null) {
			List<DscpValue> l = new ArrayList<DscpValue>();
			DscpValue dv = new DscpValue();
			dv.setName("Best Effort");
			dv.setValue(0);
			l.add(dv);
			dv = new DscpValue();
			dv.setName("AF11");
			dv.setValue(10);
			l.add(dv);
			dv = new DscpValue();
			dv.setName("AF12");
			dv.setValue(12);
			l.add(dv);
			dv = new DscpValue();
			dv.setName("AF13");
			dv.setValue(14);
			l.add(dv);
			dv = new DscpValue();
			dv.setName("AF21");
			dv.setValue(18);
			l.add(dv);
			dv = new DscpValue();
			dv.setName("AF22");
			dv.setValue(20);
			l.add(dv);
			dv = new DscpValue();
			dv.setName("AF23");
			dv.setValue(22);
			l.add(dv);
			dv = new DscpValue();
			dv.setName("AF31");
			dv.setValue(26);
			l.add(dv);
			dv = new DscpValue();
			dv.setName("AF32");
			dv.setValue(28);
			l.add(dv);
			dv = new DscpValue();
			dv.setName("AF33");
			dv.setValue(30);
			l.add(dv);
			dv = new DscpValue();
			dv.setName("AF41");
			dv.setValue(34);
			l.add(dv);
			dv = new DscpValue();
			dv.setName("AF42");
			dv.setValue(36);
			l.add(dv);
			dv = new DscpValue();
			dv.setName("AF43");
			dv.setValue(38);
			l.add(dv);
			dv = new DscpValue();
			dv.setName("CS1");
			dv.setValue(8);
			l.add(dv);
			dv = new DscpValue();
			dv.setName("CS2");
			dv.setValue(16);
			l.add(dv);
			dv = new DscpValue();
			dv.setName("CS3");
			dv.setValue(24);
			l.add(dv);
			dv = new DscpValue();
			dv.setName("CS4");
			dv.setValue(32);
			l.add(dv);
			dv = new DscpValue();
			dv.setName("CS5");
			dv.setValue(40);
			l.add(dv);
			dv = new DscpValue();
			dv.setName("CS6");
			dv.setValue(48);
			l.add(dv);
			dv = new DscpValue();
			dv.setName("CS7");
			dv.setValue(56);
			l.add(dv);
			dv = new DscpValue();
			dv.setName("EF");
			dv.setValue(46);
			l.add(dv);
			dv = new DscpValue();
			dv.setName("DSCP Code <0-63>");
			dv.setValue(-1);
			l.add(dv);
			dscpArray = l.toArray(new DscpValue[l.size()]);
		}
		jcb.setModel(new DefaultComboBoxModel(dscpArray));
	}

	/**
	 * Disposes the top-level window only when the ancestor is a Window; otherwise it does nothing.
	 */
	private void closeWindow() {
		Container c = this.getTopLevelAncestor();
		if (c instanceof Window) {
			Window d = (Window) c;
			d.dispose();
		}
	}

	/**
	 * Builds the form, which fetches ACL names and VLANs while it is constructed, and shows it in
	 * a fixed-size dialog centred on the given window. With modal true, setVisible blocks until
	 * the dialog is closed.
	 */
	public static void openDialog(AbstractEquipament equip, Window window, boolean modal) {
		AddPolicyMap c = new AddPolicyMap(equip);
		JDialog j = new ParksJDialog(window, TITLE);
		j.setModal(modal);
		j.getContentPane().add(c);
		j.setSize(SIZE_X, SIZE_Y);
		j.setResizable(false);
		j.setLocationRelativeTo(window);
		j.setVisible(true);
	}

	private JLabel jLabel1;

	private JLabel jLabel13;

	private JLabel jLabel7;

	private JLabel jLabel9;

	private JLabel jLblAcl;

	private JLabel jLblDscp;

	private JLabel jLblInnerCoS;

	private JLabel jLblInnerVlan;

	private JLabel jLblMode;

	private JLabel jLblOuterCoS;

	private JLabel jLblOuterVlan;

	private JPanel jPanel1;

	private JPanel jPanel2;

	private JPanel jPanel3;

	private JPanel jPanel4;

	private JPanel jPanel5;

	private JPanel jPanel6;

	private JPanel jPanel7;

	private JPanel jPanel8;

	private JPanel jPanel9;

	/**
	 * The Active checkboxes decide which match values getValues reads.
	 */
	private JCheckBox jCboxAcl;

	private JCheckBox jCboxDscp;

	private JCheckBox jCboxInnerCoS;

	private JCheckBox jCboxInnerVlan;

	private JCheckBox jCboxOuterCos;

	private JCheckBox jCboxOuterVlan;

	private JComboBox jCboMatchAcl;

	private JComboBox jCboMatchDscp;

	private JComboBox jCboMatchInnerCoS;

	private JComboBox jCboMatchInnerVlan;

	private JComboBox jCboMatchOuterCoS;

	private JComboBox jCboMatchOuterVlan;

	private JComboBox jCboMode;

	private JButton jbClose;

	private JButton jbCreate;

	/**
	 * The action combos, whose indices map to action codes as described in initComponents.
	 */
	private JComboBox jcbConform;

	private JComboBox jcbExceed;

	private JComboBox jcbSetCoS;

	private JComboBox jcbSetDscp;

	private JComboBox jcbSetTxQueue;

	private JComboBox jcbViolate;

	private JLabel jlCbs;

	private JLabel jlCir;

	private JLabel jlCos;

	private JLabel jlDscp;

	private JLabel jlDscpCode2;

	private JLabel jlKbps;

	private JLabel jlKbps1;

	private JLabel jlKbps2;

	private JLabel jlKbps3;

	private JLabel jlPbs;

	private JLabel jlPir;

	private JLabel jlSuccess;

	private JLabel jlTxQueue;

	private JLabel jlblDscpCode;

	private JTextField jtfCbs;

	private JTextField jtfCir;

	/**
	 * Manual DSCP code for the match, read when the DSCP match combo holds the -1 entry.
	 */
	private JTextField jtfDscp;

	/**
	 * Manual DSCP code for the set action, read when the set DSCP combo holds the -1 entry.
	 */
	private JTextField jtfDscpCode;

	private JTextField jtfName;

	private JTextField jtfPbs;

	private JTextField jtfPir;

}
