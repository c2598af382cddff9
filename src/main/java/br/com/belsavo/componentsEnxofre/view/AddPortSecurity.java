/*
 * A Swing panel, shown in a dialog through openDialog, that collects a port security profile name,
 * one allowed MAC address and a choice of LAN ports 1 to 4 on one ONU, then submits them to the
 * remote port security service. On construction it asks the Ethernet UNI service which physical
 * ports the ONU has and enables only the matching checkboxes. The mode decides whether the name
 * field can be edited and how Save submits. Saving runs on a worker thread behind a progress
 * window, sends a new profile object carrying exactly one entry, and then clears the form. The
 * dialog stays open until Close disposes the enclosing window.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJDialog;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.MacAddressTextFieldDocument;
import br.com.belsavo.abstractcomponent.utils.ParksTextFieldDocument;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONEthUniService;
import br.com.belsavo.service.neconfiguration.portsecurity.PortSecurityService;
import br.com.belsavo.service.neconfiguration.portsecurity.vo.PortSecurityProfileEntryVO;
import br.com.belsavo.service.neconfiguration.portsecurity.vo.PortSecurityProfileVO;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class AddPortSecurity extends javax.swing.JPanel {

	private static final long serialVersionUID = -1568942105110827414L;

	private javax.swing.JTextField jtfProfileName;
	private javax.swing.JTextField jtfMacAddress;
	private javax.swing.JCheckBox jcb1;
	private javax.swing.JCheckBox jcb2;
	private javax.swing.JCheckBox jcb3;
	private javax.swing.JCheckBox jcb4;
	/**
	 * Slot, PON port and ONU id identify the ONU whose physical ports are queried; ip comes from
	 * the equipment's NE and is sent with every save.
	 */
	private final int slotNo;
	private final int portNo;
	private final int onuID;
	private final String ip;
	/**
	 * Read only in ADD_ENTRY_OP and EDIT_ENTRY_OP, for its name and, when adding an entry, its
	 * index; ADD_PROFILE_OP never touches it.
	 */
	private final PortSecurityProfileVO profile;
	private final int mode;

	/**
	 * Emptied and then replaced by the service result in updateOnuInterfaces, so it always
	 * reflects the last query.
	 */
	private List<Integer> onuInterfaces = new ArrayList<Integer>();;
	/**
	 * Resolved once when the class initializes, so every dialog uses the message loaded at that
	 * moment.
	 */
	private final static String TITLE = I18N.getInstance().getMessage("portsecurity");
	private static final int SIZE_X = 350;
	private static final int SIZE_Y = 230;
	public static final int ADD_PROFILE_OP = 1;
	public static final int ADD_ENTRY_OP = 2;
	public static final int EDIT_ENTRY_OP = 3;

	private static final Logger log = Logger.getLogger(AddPortSecurity.class);

	/**
	 * Creates new form AddPortSecurity
	 */
	public AddPortSecurity(final AbstractEquipament equip, final int mode, PortSecurityProfileVO profile, int slotNo, int portNo, int onuID) {
		this.slotNo = slotNo;
		this.portNo = portNo;
		this.onuID = onuID;
		this.ip = equip.getNE().getIp();
		this.profile = profile;
		this.mode = mode;

		// The fields are null until initComponents runs, so the documents, the port query and the
		// name text must all come after it.
		initComponents();
		// The documents are installed before any setText so the profile name below is written into
		// the new name document.
		jtfMacAddress.setDocument(new MacAddressTextFieldDocument());
		jtfProfileName.setDocument(new ParksTextFieldDocument(63));
		updateOnuInterfaces();

		// In edit mode the name stays editable; when adding an entry the name is locked because
		// the entry goes into the existing profile picked by its index.
		if (this.mode == EDIT_ENTRY_OP) {
			jtfProfileName.setText(this.profile.getPortSecurityProfileName());

		} else if (this.mode == ADD_ENTRY_OP) {
			jtfProfileName.setText(this.profile.getPortSecurityProfileName());
			jtfProfileName.setEditable(false);
		}
	}

	private void setNames() {
		jtfMacAddress.setName("jtfMacAddress_portsec");
		jtfProfileName.setName("jtfProfileName_portsec");
		jcb1.setName("jcb1_portsec");
		jcb2.setName("jcb2_portsec");
		jcb3.setName("jcb3_portsec");
		jcb4.setName("jcb4_portsec");

	}

	/**
	 * Runs synchronously on the caller's thread, which is the constructor's, so the dialog is
	 * built only after the remote call returns. On a ConfigurationException the list stays empty
	 * after clear(), so all four checkboxes end up disabled. Example: a result of [1, 2] enables
	 * boxes 1 and 2 and disables 3 and 4.
	 */
	private void updateOnuInterfaces() {
		onuInterfaces.clear();
		try {
			GPONEthUniService ethSvc = RMIServiceFactory.getInstance().getObject(GPONEthUniService.class);
			onuInterfaces = ethSvc.getAllPhysicalPorts(ip, slotNo, portNo, onuID);

		} catch (ConfigurationException e) {
			log.error("Error geting onu interfaces information: ", e);
			JOptionPaneParks.showMessageError("Error: ", e);
		}

		// The int argument is autoboxed to Integer, so contains compares by value against the
		// returned port numbers.
		jcb1.setEnabled(onuInterfaces.contains(1) ? true : false);
		jcb2.setEnabled(onuInterfaces.contains(2) ? true : false);
		jcb3.setEnabled(onuInterfaces.contains(3) ? true : false);
		jcb4.setEnabled(onuInterfaces.contains(4) ? true : false);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {

		// Three regions: the name row to the north, the titled Entry panel with the MAC field and
		// port checkboxes in the centre, and the buttons to the south.
		setLayout(new BorderLayout(0, 0));

		JPanel panel = new JPanel();
		add(panel);
		panel.setLayout(new BorderLayout(0, 0));

		JPanel panelName = new JPanel();
		panel.add(panelName, BorderLayout.NORTH);
		GridBagLayout gblPanelName = new GridBagLayout();
		// The trailing zero width and Double.MIN_VALUE weight add an extra empty column and row
		// that take any spare space.
		gblPanelName.columnWidths = new int[] { 112, 86, 110, 0 };
		gblPanelName.rowHeights = new int[] { 20, 0 };
		gblPanelName.columnWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
		gblPanelName.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
		panelName.setLayout(gblPanelName);

		JLabel lblProfileName = new ParksJLabel(I18N.getInstance().getMessage("profile_name") + ":");
		GridBagConstraints gbcLblProfileName = new GridBagConstraints();
		gbcLblProfileName.anchor = GridBagConstraints.EAST;
		gbcLblProfileName.insets = new Insets(20, 0, 0, 5);
		gbcLblProfileName.gridx = 0;
		gbcLblProfileName.gridy = 0;
		panelName.add(lblProfileName, gbcLblProfileName);

		jtfProfileName = new JTextField();
		GridBagConstraints gbcJtfProfileName = new GridBagConstraints();
		gbcJtfProfileName.fill = GridBagConstraints.HORIZONTAL;
		// Spans columns 1 and 2, so the name field is as wide as both.
		gbcJtfProfileName.gridwidth = 2;
		gbcJtfProfileName.insets = new Insets(20, 0, 0, 5);
		gbcJtfProfileName.gridx = 1;
		gbcJtfProfileName.gridy = 0;
		panelName.add(jtfProfileName, gbcJtfProfileName);
		jtfProfileName.setColumns(10);

		JPanel panelData = new JPanel();
		panelData.setBorder(new TitledBorder(null, "Entry", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panel.add(panelData);
		GridBagLayout gblPanelData = new GridBagLayout();
		gblPanelData.columnWidths = new int[] { 108, 120, 12, 0 };
		gblPanelData.rowHeights = new int[] { 0, 32, 16, 0 };
		// Column 1 and row 1 carry weight 1.0, so the MAC field and the checkbox row stretch while
		// the labels keep their size.
		gblPanelData.columnWeights = new double[] { 0.0, 1.0, 0.0, Double.MIN_VALUE };
		gblPanelData.rowWeights = new double[] { 0.0, 1.0, 0.0, Double.MIN_VALUE };
		panelData.setLayout(gblPanelData);

		JLabel lblMacAddress = new ParksJLabel(I18N.getInstance().getMessage("macadd") + ":");
		GridBagConstraints gbcLblMacAddress = new GridBagConstraints();
		gbcLblMacAddress.insets = new Insets(20, 0, 5, 5);
		gbcLblMacAddress.anchor = GridBagConstraints.EAST;
		gbcLblMacAddress.gridx = 0;
		gbcLblMacAddress.gridy = 0;
		panelData.add(lblMacAddress, gbcLblMacAddress);

		jtfMacAddress = new JTextField();
		GridBagConstraints gbcJtfMacAddress = new GridBagConstraints();
		gbcJtfMacAddress.insets = new Insets(20, 0, 5, 5);
		gbcJtfMacAddress.fill = GridBagConstraints.HORIZONTAL;
		gbcJtfMacAddress.gridx = 1;
		gbcJtfMacAddress.gridy = 0;
		panelData.add(jtfMacAddress, gbcJtfMacAddress);
		jtfMacAddress.setColumns(10);

		JLabel lblPort = new ParksJLabel(I18N.getInstance().getMessage("portsecurity.lanport") + ":");
		GridBagConstraints gbcLblPort = new GridBagConstraints();
		gbcLblPort.anchor = GridBagConstraints.EAST;
		gbcLblPort.insets = new Insets(0, 0, 5, 5);
		gbcLblPort.gridx = 0;
		gbcLblPort.gridy = 1;
		panelData.add(lblPort, gbcLblPort);

		JPanel panel1 = new JPanel();
		GridBagConstraints gbcPanel1 = new GridBagConstraints();
		gbcPanel1.insets = new Insets(0, 0, 5, 5);
		gbcPanel1.fill = GridBagConstraints.BOTH;
		gbcPanel1.gridx = 1;
		gbcPanel1.gridy = 1;
		panelData.add(panel1, gbcPanel1);
		panel1.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

		jcb1 = new JCheckBox("1");
		panel1.add(jcb1);

		jcb2 = new JCheckBox("2");
		panel1.add(jcb2);

		jcb3 = new JCheckBox("3");
		panel1.add(jcb3);

		jcb4 = new JCheckBox("4");
		panel1.add(jcb4);

		JPanel panelButtons = new JPanel();
		add(panelButtons, BorderLayout.SOUTH);
		panelButtons.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

		JButton btnSave = new ParksJButton(I18N.getInstance().getMessage("save"));
		// Both buttons only delegate to the protected handlers below.
		btnSave.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				jbSaveActionPerformed(evt);
			}
		});
		panelButtons.add(btnSave);

		JButton btnClose = new ParksJButton(I18N.getInstance().getMessage("close"));
		btnClose.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				jbCloseActionPerformed(evt);
			}
		});
		panelButtons.add(btnClose);
	}

	/**
	 * The name is wiped only when creating a profile; in the other modes it holds the existing
	 * profile's name and must survive for further entries.
	 */
	private void clearFields() {
		if (mode == ADD_PROFILE_OP)
			jtfProfileName.setText("");
		
		jtfMacAddress.setText("");
		jcb1.setSelected(false);
		jcb2.setSelected(false);
		jcb3.setSelected(false);
		jcb4.setSelected(false);
	}

	protected void jbCloseActionPerformed(ActionEvent evt) {
		closeWindow();
	}

	protected void jbSaveActionPerformed(ActionEvent evt) {
		final PortSecurityProfileVO prof = this.profile;

		// invokeLater calls the Thread object's run, which runs progress on the event thread; that
		// Thread is never started. The save work meanwhile runs on the separate thread below, so
		// the event thread is not held by the remote call.
		final Progress progress = new Progress(null, true);
		SwingUtilities.invokeLater(new Thread(progress));
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					PortSecurityService psSvc = RMIServiceFactory.getInstance().getObject(PortSecurityService.class);

					// A fresh object is sent rather than the profile passed in, carrying only the
					// ip, the typed name and a single entry built from the form.
					PortSecurityProfileVO portSecurityProfileVO = new PortSecurityProfileVO();

					portSecurityProfileVO.setIp(ip);
					portSecurityProfileVO.setPortSecurityProfileName(jtfProfileName.getText());

					List<PortSecurityProfileEntryVO> entriesList = new ArrayList<PortSecurityProfileEntryVO>();
					entriesList.add(getEntry());

					portSecurityProfileVO.setPortSecurityProfileEntryVOs(entriesList);

					// ADD_PROFILE_OP creates a profile; ADD_ENTRY_OP copies the index from the
					// given profile so the service adds the entry to that profile.
					if (mode == ADD_PROFILE_OP) {
						psSvc.setPortSecurityProfile(portSecurityProfileVO);

					} else if (mode == ADD_ENTRY_OP) {
						portSecurityProfileVO.setPortSecurityProfileIndex(prof.getPortSecurityProfileIndex());
						portSecurityProfileVO.setPortSecurityProfileEntryVOs(entriesList);
						psSvc.addPortSecurityProfileEntry(portSecurityProfileVO);

					} else if (mode == EDIT_ENTRY_OP) {
					}
					// The success path disposes the progress window here, and each handled
					// exception disposes it in its own catch before showing a message.
					progress.dispose();
				} catch (BusinessRulesException bse) {
					log.error("Error saving PortSecurity.", bse);
					progress.dispose();
					JOptionPaneParks.showMessageWarning(bse.getMessage());
					// The return still runs the finally block, so the form is cleared even after a
					// rejected save and the user must type the values again.
					return;
				} catch (ConfigurationException ce) {
					log.error("Configuration error saving PortSecurity.", ce);
					progress.dispose();
					JOptionPaneParks.showMessageError("Error: ", ce);
					return;
				} finally {
					// Runs after success or a handled failure; the dialog is not closed, so
					// another entry can be entered right away.
					clearFields();
				}
			}
		});
		thread.start();

	}

	/**
	 * The MAC text is taken as typed into the MAC document, and the port field receives the list
	 * of checked port numbers, not a packed value.
	 */
	private PortSecurityProfileEntryVO getEntry() {
		PortSecurityProfileEntryVO entry = new PortSecurityProfileEntryVO();
		entry.setPortSecurityAllowedMacAddress(jtfMacAddress.getText());
		entry.setPortSecurityPortBitmap(getPortList());
		return entry;
	}

	/**
	 * Ports are added in ascending order; with 1 and 3 checked the result is [1, 3]. When nothing
	 * is checked the list is empty and is sent as it is.
	 */
	private List<Integer> getPortList() {
		List<Integer> ports = new ArrayList<Integer>();
		if (jcb1.isSelected())
			ports.add(1);

		if (jcb2.isSelected())
			ports.add(2);

		if (jcb3.isSelected())
			ports.add(3);

		if (jcb4.isSelected())
			ports.add(4);

		return ports;
	}

	/**
	 * getTopLevelAncestor can return a non-Window container or null; in those cases nothing is
	 * disposed.
	 */
	private void closeWindow() {
		Container cont = this.getTopLevelAncestor();
		if (cont instanceof Window) {
			Window window = (Window) cont;
			window.dispose();
		}
	}

	/**
	 * The panel is built first, so the ONU port query finishes before the dialog appears. The size
	 * is fixed at 350 by 230 and cannot be changed by the user, and the dialog is centred on the
	 * given window. When modal is true, setVisible blocks the caller until the dialog is disposed.
	 */
	public static void openDialog(final AbstractEquipament equip, Window window, boolean modal, final int mode,
			final PortSecurityProfileVO profile, final int slotNo, final int portNo, final int onuID) {

		AddPortSecurity addPortSec = new AddPortSecurity(equip, mode, profile, slotNo, portNo, onuID);
		JDialog dialog = new ParksJDialog(window, TITLE, equip);
		dialog.setModal(modal);
		dialog.getContentPane().add(addPortSec);
		dialog.setSize(SIZE_X, SIZE_Y);
		dialog.setResizable(false);
		dialog.setLocationRelativeTo(window);
		dialog.setIconImage(InterfaceUtils.getImagem(ParksAbstractComponentConstants.IMAGE_LOGO_PARKS1_16x16));
		dialog.setVisible(true);

	}
}
