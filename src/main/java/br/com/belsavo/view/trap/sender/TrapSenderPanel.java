/*
 * Builds an SNMP trap from the text typed in a window and hands it straight to a TrapReceiver,
 * which gets it as it would a trap from the network. The constructor lays out the agent, community
 * and trap OID fields, the varbind area, a status label and a Send button whose click runs send().
 * send() reads the fields, calls the static buildTrap and passes the result to the receiver, then
 * shows either the sent trap OID or the error on the label. buildTrap touches no window state, so
 * it can be called on its own with plain strings.
 */
package br.com.belsavo.view.trap.sender;

import br.com.belsavo.service.trap.Trap;
import br.com.belsavo.service.trap.TrapReceiver;

import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.lang.management.ManagementFactory;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * Window of the trap receiver simulator mode: it builds a trap from its fields and hands it to
 * the simulator's TrapReceiver, which passes it to the trap filters as a trap from the network.
 * The varbinds are one "oid=value" a line; like an SNMPv2 trap, sysUpTime.0 and snmpTrapOID.0
 * come first, so the lines are varbinds 2, 3, ...
 */
public class TrapSenderPanel extends JFrame {

	private static final long serialVersionUID = 1L;

	private static final Logger log = Logger.getLogger(TrapSenderPanel.class);

	private static final String OID_SYS_UP_TIME = ".1.3.6.1.2.1.1.3.0";

	private static final String OID_SNMP_TRAP_OID = ".1.3.6.1.6.3.1.1.4.1.0";

	/* SNMPv1 generic trap type enterpriseSpecific */
	private static final int TYPE_ENTERPRISE_SPECIFIC = 6;

	/**
	 * The one receiver that every Send delivers to, fixed for the life of the window.
	 */
	private final TrapReceiver trapReceiver;

	private final JTextField txtAgent = new JTextField("127.0.0.1", 20);

	private final JTextField txtCommunity = new JTextField("public", 20);

	private final JTextField txtTrapOid = new JTextField(20);

	private final JTextArea txtVarbinds = new JTextArea(8, 40);

	/**
	 * Starts as a single space so the label keeps a nonzero preferred size when pack() lays out
	 * the button row.
	 */
	private final JLabel lblStatus = new JLabel(" ");

	public TrapSenderPanel(TrapReceiver trapReceiver) {
		this.trapReceiver = trapReceiver;
		setTitle("Trap sender (simulator)");
		// Closing frees this window only; the rest of the application keeps running.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		JPanel fields = new JPanel(new GridLayout(3, 2));
		fields.add(new JLabel("Agent IP"));
		fields.add(txtAgent);
		fields.add(new JLabel("Community"));
		fields.add(txtCommunity);
		fields.add(new JLabel("Trap OID"));
		fields.add(txtTrapOid);

		JPanel varbinds = new JPanel(new BorderLayout());
		varbinds.add(new JLabel("Varbinds (oid=value, one a line)"), BorderLayout.NORTH);
		varbinds.add(new JScrollPane(txtVarbinds), BorderLayout.CENTER);

		JButton btSend = new JButton("Send");
		// Named so the button can be found by name in the component tree.
		btSend.setName("btSend");
		btSend.addActionListener(e -> send());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(lblStatus);
		buttons.add(btSend);

		getContentPane().add(fields, BorderLayout.NORTH);
		getContentPane().add(varbinds, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Sizes the frame from its parts' preferred sizes; the constructor does not make the
		// window visible.
		pack();
	}

	private void send() {
		// Parse errors and receiver errors land in the same catch, so a trap reaches the receiver
		// only when every line was built without error.
		try {
			Trap trap = buildTrap(txtAgent.getText().trim(), txtCommunity.getText().trim(), txtTrapOid.getText().trim(),
					txtVarbinds.getText());
			trapReceiver.receivedTrap(trap);
			lblStatus.setText("Sent " + trap.getTrapOid());
		} catch (Exception e) {
			log.error("Error sending trap", e);
			lblStatus.setText("Error: " + e.getMessage());
		}
	}

	/**
	 * A line without "=" is rejected; the value is the text after the first "=".
	 */
	static Trap buildTrap(String agent, String community, String trapOid, String varbindLines) {
		// JVM uptime in milliseconds divided by 10 gives hundredths of a second, the TimeTicks
		// unit: 12,345 ms becomes 1234 ticks.
		long upTime = ManagementFactory.getRuntimeMXBean().getUptime() / 10;
		Vector<SnmpVarBind> varbinds = new Vector<SnmpVarBind>();
		varbinds.add(new SnmpVarBind(new SnmpOID(OID_SYS_UP_TIME), SnmpVar.createVariable(Long.toString(upTime), SnmpAPI.TIMETICKS)));
		varbinds.add(new SnmpVarBind(new SnmpOID(OID_SNMP_TRAP_OID), SnmpVar.createVariable(trapOid, SnmpAPI.OBJID)));
		// Splits on LF or CRLF and skips blank lines; for the line ".1.2.3 = a=b" the OID is
		// ".1.2.3" and the value is "a=b".
		for (String line : varbindLines.split("\\r?\\n")) {
			if (line.trim().isEmpty()) {
				continue;
			}
			int eq = line.indexOf('=');
			if (eq < 0) {
				// One bad line aborts the whole trap; send() shows this message and nothing is
				// delivered.
				throw new IllegalArgumentException("Varbind without '=': " + line);
			}
			// Every typed value becomes an OCTET STRING, whatever type the OID has.
			varbinds.add(new SnmpVarBind(new SnmpOID(line.substring(0, eq).trim()), new SnmpString(line.substring(eq + 1).trim())));
		}

		Trap trap = new Trap();
		trap.setIpAgentAddress(agent);
		trap.setCommunity(community);
		trap.setEnterprise(trapOid);
		trap.setType(TYPE_ENTERPRISE_SPECIFIC);
		trap.setSpecificType(0);
		trap.setSysUptime(upTime);
		trap.setDefinition("");
		// Read back from the varbind, as TrapConverter does for a trap of the network.
		trap.setTrapOid(varbinds.get(1).getVariable().getVarObject().toString());
		trap.setVarbindsFromAdventNet(varbinds);
		return trap;
	}
}
