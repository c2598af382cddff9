/*
 * Form for adding an OLT by hand: IP, CIDR, hostname, community and port. Add checks the IP and
 * the port through InterfaceUtils, passes the trimmed values to the explorer's addOlt and
 * disposes. Cancel and the window's close button both dispose and then call the explorer's
 * removeSelect while the static cancelling flag is set. A MibAddNode built during that call
 * disposes itself instead of showing.
 */
package br.com.belsavo.ComponentsGraphics;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Dialog of the MIB browser that adds an OLT by hand to its OLT combo. Closing it without adding
 * puts the combo back on its first entry.
 */
public class MibAddNode extends ParksJDialog {

	private static final long serialVersionUID = -4416722934436511905L;

	/**
	 * Set while a cancel moves the combo back to its first entry. When that entry is the
	 * "Add OLT..." one itself, the dialog it would open again is not shown.
	 */
	private static boolean cancelling = false;

	private final MibExplorer explorer;
	private JTextField jtfIp;
	private JTextField jtfCidr;
	private JTextField jtfHostname;
	private JTextField jtfCommunity;
	private JTextField jtfPort;

	public MibAddNode(MibExplorer explorer) {
		super(explorer, "Add OLT", true);
		this.explorer = explorer;
		initComponents();
		setLocationRelativeTo(explorer);
		// A dialog built while cancel is running is disposed at once and never shown. This keeps
		// the cancel from reopening the form.
		if (!cancelling) {
			setVisible(true);
		} else {
			dispose();
		}
	}

	private void initComponents() {
		jtfIp = new JTextField(15);
		// CIDR, community and port start with defaults that the user may keep.
		jtfCidr = new JTextField("24", 15);
		jtfHostname = new JTextField(15);
		jtfCommunity = new JTextField("public", 15);
		jtfPort = new JTextField("161", 15);

		JPanel fields = new JPanel(new GridLayout(5, 2, 5, 5));
		fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		fields.add(new ParksJLabel("IP address"));
		fields.add(jtfIp);
		fields.add(new ParksJLabel("CIDR"));
		fields.add(jtfCidr);
		fields.add(new ParksJLabel("Hostname"));
		fields.add(jtfHostname);
		fields.add(new ParksJLabel("Community"));
		fields.add(jtfCommunity);
		fields.add(new ParksJLabel("Port"));
		fields.add(jtfPort);

		JButton jbAdd = new ParksJButton("Add");
		jbAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				add();
			}
		});
		JButton jbCancel = new ParksJButton("Cancel");
		jbCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cancel();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(jbAdd);
		buttons.add(jbCancel);

		// The close button is routed to cancel through the listener below, so closing the window
		// also resets the combo.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				cancel();
			}
		});
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
	}

	private void add() {
		String ip = jtfIp.getText().trim();
		String port = jtfPort.getText().trim();
		// Accepts a dotted IPv4 address or an IPv6 literal; host names are refused.
		if (!InterfaceUtils.isValidIP(ip)) {
			JOptionPaneParks.showMessageInformation("Invalid IP address");
			jtfIp.requestFocus();
			return;
		}
		if (!InterfaceUtils.isValidPort(port)) {
			JOptionPaneParks.showMessageInformation("Invalid port");
			jtfPort.requestFocus();
			return;
		}
		// CIDR, hostname and community are only trimmed, not checked.
		explorer.addOlt(ip, jtfCidr.getText().trim(), jtfHostname.getText().trim(), jtfCommunity.getText().trim(), port);
		dispose();
	}

	private void cancel() {
		// Disposed first, then the flag is set before removeSelect. The finally block clears the
		// flag even if removeSelect throws; a flag left set would suppress every later dialog.
		dispose();
		cancelling = true;
		try {
			explorer.removeSelect();
		} finally {
			cancelling = false;
		}
	}
}
