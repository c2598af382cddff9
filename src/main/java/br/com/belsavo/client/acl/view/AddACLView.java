/*
 * Builds a Swing form for one ACL rule and keeps its fields enabled or disabled to match the
 * chosen filter and port operations. On Create it turns the enabled fields into an ACL value and
 * passes it to ACLModel.createACLRule on a worker thread. A shared listener on the filter and
 * port-operation combos calls updateEnabledFields, and buildACL relies on that enabled state,
 * reading disabled fields as empty. The static openDialog methods wrap the panel in a
 * ParksJDialog, which the create and close actions expect as the top-level window.
 */
package br.com.belsavo.client.acl.view;

import br.com.belsavo.ComponentsGraphics.ParksJDialog;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.client.acl.ACLModel;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.acl.vo.ACL;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Form that creates an ACL rule on the equipment through ACLModel.createACLRule. Opened with a
 * name, the rule is added to that existing ACL and the name cannot be changed.
 */
public class AddACLView extends JPanel {

	private static final long serialVersionUID = 1L;

	private static Logger log = Logger.getLogger(AddACLView.class);

	/**
	 * Port operation of a rule, with the value the equipment stores.
	 */
	public enum PortOperation {
		/**
		 * Each option equals the enum's ordinal, which matches the PORT_OPERATIONS index, so
		 * buildACL maps a combo index straight through values(); for example "Range" at index 4
		 * gives 4.
		 */
		DISABLE(0), EQUAL(1), GREATER_THAN(2), LESS_THAN(3), RANGE(4);
		int option;

		private PortOperation(int selectedIndex) {
			this.option = selectedIndex;
		}

		public int getValue() {
			return option;
		}
	}

	/** Filter names and the protocol numbers they stand for; MAC has no protocol. */
	private static final String[] FILTERS = { "ICMP", "IGMP", "IP", "TCP", "UDP", "ESP", "MAC" };
	/**
	 * Read by jcbFilter's selected index, so it must keep the same length and order as FILTERS;
	 * selecting "TCP" (index 3) gives 6, and -1 marks the MAC filter for updateEnabledFields and
	 * buildACL.
	 */
	private static final int[] PROTOCOLS = { 1, 2, 4, 6, 17, 50, -1 };
	private static final String[] PORT_OPERATIONS = { "-", "Equal", "Greater than", "Less than", "Range" };
	private static final String[] TOS = { "-", "Minimize delay", "Maximize throughput", "Maximize reliability",
			"Minimize cost", "Normal service" };
	private static final String[] TCP_CONNECTIONS = { "None", "New", "Established", "Released" };

	private final ACLModel model;

	private JTextField jtfName = new JTextField(20);
	/**
	 * Its index plus one becomes the ACL type, so Permit is 1 and Deny is 2.
	 */
	private JComboBox jcbType = new JComboBox(new String[] { "Permit", "Deny" });
	private JComboBox jcbFilter = new JComboBox(FILTERS);
	private JTextField jtfSourceIP = new JTextField(15);
	private JTextField jtfSourceWildcard = new JTextField(15);
	private JComboBox jcbSourcePortOperation = new JComboBox(PORT_OPERATIONS);
	private JTextField jtfSourcePort = new JTextField(6);
	private JTextField jtfSourcePort2 = new JTextField(6);
	private JTextField jtfDestinationIP = new JTextField(15);
	private JTextField jtfDestinationWildcard = new JTextField(15);
	private JComboBox jcbDestinationPortOperation = new JComboBox(PORT_OPERATIONS);
	private JTextField jtfDestinationPort = new JTextField(6);
	private JTextField jtfDestinationPort2 = new JTextField(6);
	private JTextField jtfDscp = new JTextField(4);
	private JComboBox jcbTos = new JComboBox(TOS);
	private JTextField jtfMac = new JTextField(17);
	private JTextField jtfMacDestination = new JTextField(17);
	private JComboBox jcbTcpConnection = new JComboBox(TCP_CONNECTIONS);
	private JButton jbtCreate = new JButton();
	private JButton jbtClose = new JButton();

	/**
	 * The name is locked when aclName is given; updateEnabledFields runs last because the combo
	 * listeners fire only on later changes, so the initial enabled state must be set here.
	 */
	public AddACLView(AbstractEquipament equip, String aclName, ACLModel model) {
		this.model = model;
		initComponents();
		if (aclName != null) {
			jtfName.setText(aclName);
			jtfName.setEnabled(false);
		}
		updateEnabledFields();
	}

	private void initComponents() {
		setLayout(new BorderLayout());
		JPanel form = new JPanel(new GridBagLayout());
		int row = 0;
		// row++ gives each call the next grid row, so reordering these lines reorders the form.
		addRow(form, row++, I18N.getInstance().getMessage("acl.name"), jtfName);
		addRow(form, row++, I18N.getInstance().getMessage("acl.type"), jcbType);
		addRow(form, row++, I18N.getInstance().getMessage("acl.protocol"), jcbFilter);
		addRow(form, row++, I18N.getInstance().getMessage("acl.sourceip"), jtfSourceIP);
		addRow(form, row++, I18N.getInstance().getMessage("acl.sourcewildcard"), jtfSourceWildcard);
		addRow(form, row++, I18N.getInstance().getMessage("acl.sourceportoperation"),
				line(jcbSourcePortOperation, jtfSourcePort, jtfSourcePort2));
		addRow(form, row++, I18N.getInstance().getMessage("acl.destinationip"), jtfDestinationIP);
		addRow(form, row++, I18N.getInstance().getMessage("acl.destinationwildcard"), jtfDestinationWildcard);
		addRow(form, row++, I18N.getInstance().getMessage("acl.destinationportoperation"),
				line(jcbDestinationPortOperation, jtfDestinationPort, jtfDestinationPort2));
		addRow(form, row++, I18N.getInstance().getMessage("acl.dscp"), jtfDscp);
		addRow(form, row++, I18N.getInstance().getMessage("acl.tos"), jcbTos);
		addRow(form, row++, I18N.getInstance().getMessage("acl.mac"), jtfMac);
		addRow(form, row++, I18N.getInstance().getMessage("acl.macdestination"), jtfMacDestination);
		addRow(form, row++, I18N.getInstance().getMessage("acl.tcpconnection"), jcbTcpConnection);
		add(form, BorderLayout.CENTER);

		// One listener serves all three combos and recomputes every enabled state, so a filter
		// change also resets the port fields.
		ActionListener enabler = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateEnabledFields();
			}
		};
		jcbFilter.addActionListener(enabler);
		jcbSourcePortOperation.addActionListener(enabler);
		jcbDestinationPortOperation.addActionListener(enabler);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		jbtCreate.setText(I18N.getInstance().getMessage("add"));
		jbtCreate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jbtCreateActionPerformed();
			}
		});
		jbtClose.setText(I18N.getInstance().getMessage("close"));
		jbtClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				closeWindow();
			}
		});
		buttons.add(jbtCreate);
		buttons.add(jbtClose);
		add(buttons, BorderLayout.SOUTH);
	}

	private static JPanel line(JComponent... components) {
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		for (JComponent c : components) {
			p.add(c);
		}
		return p;
	}

	/**
	 * The label goes in column 0 and the field in column 1 of the same row, both anchored west;
	 * one constraints object is reused because GridBagLayout copies it on each add.
	 */
	private static void addRow(JPanel form, int row, String label, JComponent field) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = row;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(3, 8, 3, 8);
		form.add(new JLabel(label + ":"), c);
		c.gridx = 1;
		form.add(field, c);
	}

	/**
	 * Ports exist only for TCP and UDP, addresses only for IP filters and MAC addresses only for
	 * the MAC filter; the second port only for a range.
	 */
	private void updateEnabledFields() {
		int protocol = PROTOCOLS[jcbFilter.getSelectedIndex()];
		boolean mac = protocol == -1;
		// DSCP and ToS follow the address fields, and the TCP connection state is enabled only for
		// protocol 6.
		boolean ports = protocol == 6 || protocol == 17;
		jtfSourceIP.setEnabled(!mac);
		jtfSourceWildcard.setEnabled(!mac);
		jtfDestinationIP.setEnabled(!mac);
		jtfDestinationWildcard.setEnabled(!mac);
		jtfDscp.setEnabled(!mac);
		jcbTos.setEnabled(!mac);
		jtfMac.setEnabled(mac);
		jtfMacDestination.setEnabled(mac);
		jcbTcpConnection.setEnabled(protocol == 6);
		jcbSourcePortOperation.setEnabled(ports);
		jcbDestinationPortOperation.setEnabled(ports);
		// With ports disabled the operation is treated as 0, so a stale combo choice left from a
		// TCP filter cannot keep the port fields enabled; RANGE (4) enables both port fields,
		// EQUAL (1) only the first.
		int src = ports ? jcbSourcePortOperation.getSelectedIndex() : 0;
		int dst = ports ? jcbDestinationPortOperation.getSelectedIndex() : 0;
		jtfSourcePort.setEnabled(src > 0);
		jtfSourcePort2.setEnabled(src == PortOperation.RANGE.getValue());
		jtfDestinationPort.setEnabled(dst > 0);
		jtfDestinationPort2.setEnabled(dst == PortOperation.RANGE.getValue());
	}

	/**
	 * Gives null for a disabled or blank field, so buildACL sends null for whatever the filter
	 * hides, for example the IP fields under MAC.
	 */
	private static String text(JTextField f) {
		String s = f.getText().trim();
		return (!f.isEnabled() || s.isEmpty()) ? null : s;
	}

	/** An empty or non-numeric field gives the default. */
	private static int number(JTextField f, int def) {
		String s = text(f);
		try {
			// For example "80" gives 80, while "abc", "" or a disabled field give def.
			return s == null ? def : Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/**
	 * Reads the form once into a new ACL; every field that updateEnabledFields disabled comes out
	 * as null or its default.
	 */
	private ACL buildACL() {
		ACL acl = new ACL();
		acl.setName(jtfName.getText().trim());
		acl.setType(jcbType.getSelectedIndex() + 1);
		int protocol = PROTOCOLS[jcbFilter.getSelectedIndex()];
		acl.setProtocol(protocol);
		acl.setSourceIP(text(jtfSourceIP));
		acl.setSourceWildcard(text(jtfSourceWildcard));
		acl.setDestinationIP(text(jtfDestinationIP));
		acl.setDestinationWildcard(text(jtfDestinationWildcard));
		// Port values are set only for an enabled operation other than "-"; the second port falls
		// back to 0 unless Range is chosen, since its field is disabled otherwise.
		if (jcbSourcePortOperation.isEnabled() && jcbSourcePortOperation.getSelectedIndex() > 0) {
			acl.setSourcePortOperation(PortOperation.values()[jcbSourcePortOperation.getSelectedIndex()].getValue());
			acl.setSourcePort(number(jtfSourcePort, 0));
			acl.setSourcePort2(number(jtfSourcePort2, 0));
		}
		if (jcbDestinationPortOperation.isEnabled() && jcbDestinationPortOperation.getSelectedIndex() > 0) {
			acl.setDestinationPortOperation(PortOperation.values()[jcbDestinationPortOperation.getSelectedIndex()].getValue());
			acl.setDestinationPort(number(jtfDestinationPort, 0));
			acl.setDestinationPort2(number(jtfDestinationPort2, 0));
		}
		// DSCP is -1 when the field is empty, non-numeric or disabled by the MAC filter.
		acl.setDscp(number(jtfDscp, -1));
		// The ToS value is the combo index, so "Minimize cost" gives 4, while "-" or a MAC filter
		// give -1.
		acl.setTos(jcbTos.isEnabled() && jcbTos.getSelectedIndex() > 0 ? jcbTos.getSelectedIndex() : -1);
		acl.setMac(text(jtfMac));
		acl.setMacDestination(text(jtfMacDestination));
		// The connection state is the combo index, "None" 0 through "Released" 3, and is set only
		// for TCP.
		if (protocol == 6) {
			acl.setTcpConnection(jcbTcpConnection.getSelectedIndex());
		}
		return acl;
	}

	private void jbtCreateActionPerformed() {
		// The ACL is built on the event thread before the worker starts, so the worker does not
		// read the Swing fields.
		final ACL acl = buildACL();
		// The cast needs the panel to sit in a JDialog, as openDialog provides; the progress
		// dialog is shown through invokeLater and disposed on every path of the worker, including
		// the finally block.
		final Progress prog = new Progress((JDialog) getTopLevelAncestor());
		SwingUtilities.invokeLater(new Thread(prog));
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					model.createACLRule(acl);
					prog.dispose();
					JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("generic.successfullyadded"));
				} catch (Exception e) {
					prog.dispose();
					log.error(e.getMessage(), e);
					JOptionPaneParks.showMessageError(e.getMessage());
				} finally {
					prog.dispose();
				}
			}
		});
		t.start();
	}

	/**
	 * Disposes the enclosing window; if the panel is not inside a Window, nothing happens.
	 */
	private void closeWindow() {
		Container c = getTopLevelAncestor();
		if (c instanceof Window) {
			((Window) c).dispose();
		}
	}

	/**
	 * Opens the form for a new ACL.
	 */
	public static void openDialog(AbstractEquipament equip, Window window, boolean modal, ACLModel model) {
		// A null name leaves the name field editable.
		openDialog(equip, window, modal, null, model);
	}

	/**
	 * Opens the form for a new rule of the ACL aclName. With modal true this blocks until the
	 * dialog is closed.
	 */
	public static void openDialog(AbstractEquipament equip, Window window, boolean modal, String aclName, ACLModel model) {
		AddACLView c = new AddACLView(equip, aclName, model);
		JDialog j = new ParksJDialog(window, I18N.getInstance().getMessage("category_acl"), equip);
		j.setModal(modal);
		j.getContentPane().add(c);
		// Packing after the panel is added sizes the dialog to the form before it is placed
		// relative to window.
		j.pack();
		j.setLocationRelativeTo(window);
		j.setVisible(true);
	}
}
