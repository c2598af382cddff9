/*
 * A modal dialog that reports whether a device answers, either from a ping command run remotely
 * through the SNMP access service or from three isAlive checks through the client service. Each
 * entry point shows a progress window and does the remote work on a new thread. It then writes the
 * text into the read-only pane, disposes the progress window and shows the dialog, or shows an
 * error message on failure.
 */
package br.com.belsavo.ComponentsGraphics;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.acesssnmp.InterfaceAcessSNMP;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.client.ClientGUIService;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class PingStatistics extends ParksJDialog {

	private static final long serialVersionUID = 8548217442041995827L;
	private Logger log = Logger.getLogger(PingStatistics.class);
	private JScrollPane jScrollPane1;
	private JTextPane jTextPane1;

	/**
	 * Creates new form PingStatistics
	 */
	public PingStatistics() {
		initComponents();
		jTextPane1.setName("PingTextPane");
		// This runs after the pack in initComponents, so the fixed size wins. Centring is repeated
		// because the superclass centred the dialog while it was still empty.
		this.setSize(426, 159);
		this.setTitle("Ping ICMP");
		this.setIconImage(InterfaceUtils.getImagem(ParksAbstractComponentConstants.IMAGE_LOGO_PARKS1_16x16));
		this.setLocationRelativeTo(null);
		this.setModal(true);
	}

	public void init(String ip) {
		// Looked up on the calling thread, outside the worker's try, so a lookup failure
		// propagates to the caller instead of showing the error message.
		InterfaceAcessSNMP facade = RMIServiceFactory.getInstance()
				.getObject(InterfaceAcessSNMP.class);

		final Progress p = new Progress(null, true);
		SwingUtilities.invokeLater(new Thread(p));

		// init consult
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				// only host names and addresses may reach the remote command line
				if (ip == null || !ip.matches("[\\w.:-]+")) {
					SwingUtilities.invokeLater(p::dispose);
					JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("ping.error"));
					return;
				}
				try {
					String sReturn = facade.execCommand("ping -n 3 " + ip);
					jTextPane1.setText(sReturn);
					p.dispose();
					// Because the dialog is modal, this call blocks the worker thread until the
					// user closes it.
					setVisible(true);
				} catch (Exception e) {
					p.dispose();
					log.error(e.getMessage(), e);
					JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("ping.error"));
				}
			}
		});
		t.start();
	}

	// ping via SNMP
	public void initSNMP(String ip) {
		this.setTitle("Ping SNMP");
		final Progress p = new Progress(null, true);
		SwingUtilities.invokeLater(new Thread(p));

		// init consult
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
				ClientGUIService clientGUIService = RMIServiceFactory.getInstance()
						.getObject(ClientGUIService.class);
				
				int loop = 3;
				int cont = 0;
				for (int i = 0; i < loop; i++) {					
					// Each true answer counts as a success; with two of three, the text reads
					// Success: 2 and Fail: 1.
					if (clientGUIService.isAlive(ip)) {
						cont++;
					}
				}
				p.dispose();
								
				StringBuilder msg = new StringBuilder().append("get SNMP from: ").append(ip).append("\n").append("\n");
				msg.append("Result: ").append("\n");
				msg.append("Success: ").append(cont).append("\n");
				msg.append("Fail: ").append(loop - cont).append("\n");

				jTextPane1.setText(msg.toString());
				setVisible(true);
				} catch (Exception e) {
					p.dispose();
					log.error(e.getMessage(), e);
					JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("ping.error"));
				}
			}
		});
		t.start();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {

		jScrollPane1 = new JScrollPane();
		jTextPane1 = new JTextPane();

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		jTextPane1.setEditable(false);
		jScrollPane1.setViewportView(jTextPane1);

		getContentPane().add(jScrollPane1, BorderLayout.CENTER);

		pack();
	}

}
