/*
 * Modal form that collects an address, SNMP version, communities or user, and port. It validates
 * them on the event thread, then runs the remote TopoService call on a new background thread while
 * a Progress dialog is shown. The constructor builds, packs and shows the dialog itself, so
 * callers only construct it. The selected version decides whether the community fields or the user
 * field is enabled. After a successful add, the node is attached to a category looked up by name,
 * or else to the server's defaultCategory id; an IP change attaches to neither.
 */
package br.com.belsavo.addNode;

import br.com.belsavo.ComponentsGraphics.ParksJDialog;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.service.topo.CategoryService;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.service.topo.vo.Category;
import br.com.belsavo.view.MainGUI;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Dialog that adds a node (NE) to the topology through TopoService, by SNMP v1/v2c with
 * communities or v3 with a user. Opened with a category, the new node is also attached to it, else
 * to the default category (server parameter defaultCategory) when there is one; opened in CHANGE_IP mode for an NE, it moves that NE to a new address with changeNeIP.
 */
public class AddNewNode extends ParksJDialog {

	private static final long serialVersionUID = 1L;

	private static Logger log = Logger.getLogger(AddNewNode.class);

	/** Mode of the (int, String) constructor that changes the IP of an existing NE. */
	public static final int CHANGE_IP = 2;

	private static final String[] VERSIONS = { "v1", "v2c", "v3" };

	/**
	 * Name matched against Category.getName() in attachToCategory; when null, the default category
	 * is used instead.
	 */
	private final String category;
	/**
	 * Non-null only in CHANGE_IP mode, where it changes the title, fills in the IP field, makes OK
	 * call changeNeIP and skips the default category.
	 */
	private final String oldNeid;

	private JTextField jtfIp = new JTextField(20);
	private JComboBox jcbVersion = new JComboBox(VERSIONS);
	private JTextField jtfReadCommunity = new JTextField("public", 20);
	private JTextField jtfWriteCommunity = new JTextField("private", 20);
	private JTextField jtfUser = new JTextField(20);
	private JTextField jtfPort = new JTextField("161", 6);
	private JButton jbtOk = new JButton();
	private JButton jbtCancel = new JButton();

	public AddNewNode() {
		this(null, null);
	}

	/**
	 * category is the name of the category the new node goes to.
	 */
	public AddNewNode(String category) {
		this(category, null);
	}

	/**
	 * With mode CHANGE_IP, neid is the NE whose IP is changed; any other mode adds a node.
	 */
	public AddNewNode(int mode, String neid) {
		this(null, mode == CHANGE_IP ? neid : null);
	}

	private AddNewNode(String category, String oldNeid) {
		super(MainGUI.getInstance(), I18N.getInstance().getMessage("mainmenu.tools.addnode"), true);
		this.category = category;
		this.oldNeid = oldNeid;
		initComponents();
		if (oldNeid != null) {
			setTitle(I18N.getInstance().getMessage("addnode.changeip", new Object[] { oldNeid }));
			// The NE id becomes the starting text of the IP field.
			jtfIp.setText(oldNeid);
		}
		// Sizing and centering must follow initComponents so that every row is counted.
		pack();
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}

	private void initComponents() {
		JPanel form = new JPanel(new GridBagLayout());
		int row = 0;
		addRow(form, row++, I18N.getInstance().getMessage("ip_address"), jtfIp);
		addRow(form, row++, I18N.getInstance().getMessage("addnode.snmpversion"), jcbVersion);
		addRow(form, row++, I18N.getInstance().getMessage("addnode.readcommunity"), jtfReadCommunity);
		addRow(form, row++, I18N.getInstance().getMessage("addnode.writecommunity"), jtfWriteCommunity);
		addRow(form, row++, I18N.getInstance().getMessage("user_name"), jtfUser);
		addRow(form, row++, I18N.getInstance().getMessage("port"), jtfPort);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(form, BorderLayout.CENTER);

		// The default is selected before the listener is attached, so updateFields is called
		// explicitly below to set the initial field states.
		jcbVersion.setSelectedItem("v2c");
		jcbVersion.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateFields();
			}
		});
		updateFields();

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		jbtOk.setText(I18N.getInstance().getMessage("save"));
		jbtOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jbtOkActionPerformed();
			}
		});
		jbtCancel.setText(I18N.getInstance().getMessage("cancel"));
		jbtCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		buttons.add(jbtOk);
		buttons.add(jbtCancel);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Pressing Enter in any field triggers Save.
		getRootPane().setDefaultButton(jbtOk);
	}

	/**
	 * Places the label in column 0 and the field in column 1 of the row; the same constraints
	 * object can be reused because GridBagLayout copies constraints on add.
	 */
	private static void addRow(JPanel form, int row, String label, JComponent field) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = row;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(4, 8, 4, 8);
		form.add(new JLabel(label + ":"), c);
		c.gridx = 1;
		form.add(field, c);
	}

	/** v3 has a user and no communities; changing the IP is done by community only. */
	private void updateFields() {
		// The combo items are the VERSIONS strings, so a plain string comparison works.
		boolean v3 = "v3".equals(jcbVersion.getSelectedItem());
		jtfReadCommunity.setEnabled(!v3);
		jtfWriteCommunity.setEnabled(!v3);
		jtfUser.setEnabled(v3);
	}

	private void jbtOkActionPerformed() {
		final String ip = jtfIp.getText().trim();
		final String version = (String) jcbVersion.getSelectedItem();
		// Text that isValidIP rejects still passes if it contains a colon, so a string such as
		// "fe80::1" reaches the service unchanged.
		if (!InterfaceUtils.isValidIP(ip) && !ip.contains(":")) {
			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("message.fill.field",
					new Object[] { I18N.getInstance().getMessage("ip_address") }));
			return;
		}
		if (!InterfaceUtils.isValidPort(jtfPort.getText().trim())) {
			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("message.fill.field",
					new Object[] { I18N.getInstance().getMessage("port") }));
			return;
		}
		// Parsed only after isValidPort has accepted the same trimmed text.
		final int port = Integer.parseInt(jtfPort.getText().trim());
		// Refused before any remote work because the IP change call takes communities, not a v3
		// user.
		if (oldNeid != null && "v3".equals(version)) {
			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("addnode.changeip.v3"));
			return;
		}
		final Progress prog = new Progress(null, true);
		// The Progress runnable is queued on the event thread while the service calls run on the
		// thread below, so the dialog stays responsive.
		SwingUtilities.invokeLater(new Thread(prog));
		new Thread(new Runnable() {
			public void run() {
				try {
					TopoService topo = RMIServiceFactory.getInstance().getObject(TopoService.class);
					if (oldNeid != null) {
						topo.changeNeIP(oldNeid, ip, "", jtfReadCommunity.getText(), jtfWriteCommunity.getText(), port, version);
					} else if ("v3".equals(version)) {
						// Only the trimmed user is sent for v3; in the other calls the communities
						// are passed untrimmed.
						topo.addNEV3(ip, "", jtfUser.getText().trim(), "", port);
					} else {
						topo.addNE(ip, "", jtfReadCommunity.getText(), jtfWriteCommunity.getText(), port, version);
					}
					if (category != null) {
						attachToCategory(ip);
					} else if (oldNeid == null) {
						// A value that is not an integer makes parseInt throw into the catch below
						// after the NE has already been added; an id of 0 or less means no default
						// category.
						int defaultCategory = Integer.parseInt(RMIServiceFactory.getInstance()
								.getObject(ServerParametersService.class).getConfiguration("defaultCategory"));
						if (defaultCategory > 0) {
							RMIServiceFactory.getInstance().getObject(CategoryService.class).attachNEToCategory(ip, defaultCategory);
						}
					}
					// Progress is closed before the message box appears; the finally block
					// disposes it again on every path.
					prog.dispose();
					JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("generic.successfullyadded"));
					// The form closes only on success; after an error it stays open so the user
					// can retry.
					dispose();
				} catch (Exception e) {
					prog.dispose();
					log.error(e.getMessage(), e);
					// Falls back to toString when the exception has no message, such as a bare
					// NullPointerException.
					JOptionPaneParks.showMessageError(e.getMessage() == null ? e.toString() : e.getMessage());
				} finally {
					prog.dispose();
				}
			}
		}).start();
	}

	/**
	 * Searches getAllCategories(true) for an exact, case-sensitive name match and attaches the NE
	 * to the first match only. If no name matches, only a warning is logged, so the add is still
	 * reported as a success.
	 */
	private void attachToCategory(String ip) {
		CategoryService catSvc = RMIServiceFactory.getInstance().getObject(CategoryService.class);
		for (Category c : catSvc.getAllCategories(true)) {
			if (category.equals(c.getName())) {
				catSvc.attachNEToCategory(ip, c.getId());
				return;
			}
		}
		log.warn("Category not found: " + category);
	}
}
