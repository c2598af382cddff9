/*
 * Looks up a GPON ONU by serial number on one network element and lets the user remove it. The
 * constructor builds the form, then starts a background thread that queries the ONU service. That
 * thread shows the slot, port and serial of the first match and stores them in the id field. After
 * the user confirms, the Remove button splits that id back into three integers and asks the data
 * flow service to remove the ONU. A successful removal, a failed search or the Close button
 * disposes the enclosing window, and openDialog wraps the panel in a fixed-size modal dialog.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJDialog;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.gpon.GPONDataFlowService;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnu;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class SearchOnuView extends JPanel {

	private static final long serialVersionUID = 5364092368899605612L;

	/**
	 * Dialog size in pixels, used by openDialog both for setSize and for the centering arithmetic
	 * over the parent window.
	 */
	private static int SIZE_X = 282;
	private static int SIZE_Y = 105;
	/**
	 * Resolved once, when the class loads, from the message key searchonu.title.
	 */
	private static String TITLE = I18N.getInstance().getMessage("searchonu.title");

	private AbstractEquipament equip;

	private Logger log = Logger.getLogger(getClass());

	/**
	 * id holds the found ONU as slot.port.onuId; the search thread writes it and the removal
	 * thread reads it. serial is the value searched for.
	 */
	private String id, serial;

	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JButton jbClose;
	private JButton jbRemove;
	private JLabel jlDevice;
	private JLabel jlOnu;
	private JLabel jlPon;

	/**
	 * The search starts at once and writes into the labels, so initComponents must run before
	 * searchONU.
	 */
	public SearchOnuView(AbstractEquipament equip, String serial) {
		this.equip = equip;
		this.serial = serial;
		initComponents();
		searchONU();
	}

	/**
	 * Runs the lookup off the calling thread while a modal progress is shown. Only the first
	 * element of a non-empty result is used. An empty list or an exception from the lookup both
	 * fall through to the not-found warning and close the window. A failure to get the service
	 * skips that warning and shows only the error.
	 */
	private void searchONU() {
		final Progress p = new Progress(null, true);
		// Progress is wrapped as a Runnable and started through invokeLater, so it opens on the
		// event thread instead of blocking this method.
		SwingUtilities.invokeLater(new Thread(p));
		Thread t = new Thread(new Runnable() {

			public void run() {
				try {
					GPONOnuService onuSvc = RMIServiceFactory.getInstance().getObject(GPONOnuService.class);

					try {
						List<GPONOnu> l = onuSvc.findOnuBySerial(equip.getNE().getIp(), serial);
						if (!l.isEmpty()) {
							GPONOnu onu = l.get(0);
							jlDevice.setText(Integer.toString(onu.getSlot()));
							jlPon.setText(Integer.toString(onu.getPort()));
							// kept as "slot.port.onuId" for the removal
							id = onu.getSlot() + "." + onu.getPort() + "." + onu.getId();
							jlOnu.setText(onu.getSerial());
							jbRemove.setEnabled(true);
							// Returning here skips the not-found path below, and the finally block
							// still disposes the progress.
							return;
						}
					} catch (Exception e) {
						p.disposeLater();
						log.error(e.getMessage(), e);
						JOptionPaneParks.showMessageError(e.getMessage());
					}

					// Reached when the list is empty, or after the lookup threw and its error was
					// already shown.
					jbRemove.setEnabled(false);
					p.disposeLater();
					JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("searchonu.onunotfound"));
					closeWindow();
				} catch (Exception e1) {
					p.disposeLater();
					log.error(e1.getMessage(), e1);
					JOptionPaneParks.showMessageError(e1.getMessage());
				} finally {
					// The progress is disposed on every path. The earlier calls queue its disposal
					// before a message box is shown.
					p.disposeLater();
				}
			}
		});
		t.start();
	}

	/** Called from the constructor to initialize the form. */
	private void initComponents() {
		jPanel2 = new JPanel();
		jLabel1 = new ParksJLabel();
		jLabel2 = new ParksJLabel();
		jlDevice = new ParksJLabel();
		jlPon = new ParksJLabel();
		jPanel3 = new JPanel();
		jLabel3 = new ParksJLabel();
		jlOnu = new ParksJLabel();
		jPanel1 = new JPanel();
		jbRemove = new ParksJButton();
		jbClose = new ParksJButton();

		setLayout(new BorderLayout());

		jPanel2.setLayout(new GridBagLayout());

		jLabel1.setText("Device");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 5);
		jPanel2.add(jLabel1, gridBagConstraints);

		jLabel2.setText("PON");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
		gridBagConstraints.insets = new Insets(5, 10, 0, 5);
		jPanel2.add(jLabel2, gridBagConstraints);

		jlDevice.setFont(new Font("Tahoma", Font.BOLD, 11));
		jlDevice.setText("-");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		jPanel2.add(jlDevice, gridBagConstraints);

		jlPon.setFont(new Font("Tahoma", Font.BOLD, 11));
		jlPon.setText("-");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		jPanel2.add(jlPon, gridBagConstraints);

		jLabel3.setText("ONU");
		jPanel3.add(jLabel3);

		jlOnu.setFont(new Font("Tahoma", Font.BOLD, 11));
		jlOnu.setText("-");
		jPanel3.add(jlOnu);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 4;
		jPanel2.add(jPanel3, gridBagConstraints);

		add(jPanel2, java.awt.BorderLayout.CENTER);

		jbRemove.setText("Remove");
		jbRemove.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jbRemoveActionPerformed(evt);
			}
		});
		jPanel1.add(jbRemove);

		jbClose.setText("Close");
		jbClose.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jbCloseActionPerformed(evt);
			}
		});
		jPanel1.add(jbClose);

		add(jPanel1, java.awt.BorderLayout.SOUTH);
	}

	/**
	 * Nothing happens unless the user confirms. The stored id is split on literal dots, so slot 1,
	 * port 3, ONU 7 stored as 1.3.7 becomes removeOnu(ip, 1, 3, 7).
	 */
	private void jbRemoveActionPerformed(java.awt.event.ActionEvent evt) {
		if (JOptionPaneParks.showOptionDialog(I18N.getInstance().getMessage("searchonu.reallyremove"), I18N.getInstance().getMessage("warning"))) {
			final Progress p = new Progress(null, true);
			SwingUtilities.invokeLater(new Thread(p));
			Thread t = new Thread(new Runnable() {

				public void run() {
					GPONDataFlowService dfSvc = RMIServiceFactory.getInstance().getObject(GPONDataFlowService.class);

					try {
						// The dot is escaped because split takes a regular expression, in which a
						// bare dot matches any character.
						String[] arr = id.split("\\.");
						dfSvc.removeOnu(equip.getNE().getIp(), Integer.parseInt(arr[0]), Integer.parseInt(arr[1]), Integer.parseInt(arr[2]));
						// Disposed before the message box so the progress does not stay over it;
						// the finally block disposes it again on every path.
						p.dispose();
						JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("generic.successfullyremoved"));
						closeWindow();
					} catch (Exception e1) {
						p.dispose();
						log.error(e1.getMessage(), e1);
						JOptionPaneParks.showMessageError(e1.getMessage());
					} finally {
						p.dispose();
					}
				}
			});
			t.start();
		}
	}

	private void jbCloseActionPerformed(java.awt.event.ActionEvent evt) {
		closeWindow();
	}

	/**
	 * Closes whatever window holds this panel, such as the dialog from openDialog. If the panel
	 * has no window ancestor, nothing happens.
	 */
	private void closeWindow() {
		Container c = this.getTopLevelAncestor();
		if (c instanceof Window) {
			Window d = (Window) c;
			d.dispose();
		}
	}

	/**
	 * Building the panel already starts the search, before the dialog exists. With a parent
	 * window, the position is computed from the parent's bounds: an 800x600 parent at (0,0) gives
	 * left 400-141=259 and top 300-52=248.
	 */
	public static void openDialog(AbstractEquipament equip, Window window, boolean modal, String serial) {
		SearchOnuView c = new SearchOnuView(equip, serial);
		JDialog j = new ParksJDialog(window, TITLE , equip);
		j.setModal(true);
		j.getContentPane().add(c);
		j.setSize(SIZE_X, SIZE_Y);
		j.setResizable(false);
		
		if(window != null){
			int left = window.getX() + window.getWidth() / 2 - SIZE_X / 2;
			int top = window.getY() + window.getHeight() / 2 - SIZE_Y / 2;
			j.setLocation(left, top);
		}
		
		j.setLocationRelativeTo(null);
		j.setIconImage(InterfaceUtils.getImagem(ParksAbstractComponentConstants.IMAGE_LOGO_PARKS1_16x16));
		// The dialog is modal, so setVisible blocks the caller until the window is disposed.
		j.setVisible(true);
	}
}
