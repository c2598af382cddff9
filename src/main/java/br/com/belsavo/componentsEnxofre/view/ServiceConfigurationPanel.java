/*
 * Swing panel that shows the GPON data flows and the Ethernet UNI VLAN translations of one ONU,
 * picked by slot, PON port and ONU id on an equipment, and lets the user toggle the
 * service-enabled and loopback flags of each flow and apply them. init fetches the flows from the
 * remote GPONDataFlowService and keeps them in listFromInit. It gives the flow table clones of
 * them, so hasChangeView can compare edited rows with the originals and enable Apply only when a
 * flag differs. applyConf sends the edited list on a worker thread, then reruns init on the event
 * thread. The define-data-service button opens a wizard through WizardCall; when that wizard
 * notifies this panel with a PonOnuModel for the same ONU, both tables reload and the user is
 * offered to save the OLT configuration.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.ModuleUtils;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.componentsEnxofre.bussiness.Enxofre;
import br.com.belsavo.componentsEnxofre.bussiness.EventManager;
import br.com.belsavo.componentsEnxofre.bussiness.EventObserver;
import br.com.belsavo.componentsEnxofre.model.BooleanCellRenderer;
import br.com.belsavo.componentsEnxofre.model.PonDataServicesTableModel;
import br.com.belsavo.componentsEnxofre.model.PonOnuModel;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.CapabilityOfOLT;
import br.com.belsavo.service.CapabilityOfOnu;
import br.com.belsavo.service.neconfiguration.NECapabilitiesService;
import br.com.belsavo.service.neconfiguration.OnuCapabilitiesService;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONAutoConfigService;
import br.com.belsavo.service.neconfiguration.gpon.GPONDataFlowService;
import br.com.belsavo.service.neconfiguration.gpon.GPONEthUniService;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.gpon.vo.EthVlanTranslation;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONDataFlow;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnu;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONVlanTranslation;
import br.com.belsavo.service.neconfiguration.loopback.GPONLoopBackService;
import br.com.belsavo.service.neconfiguration.macfilteredratelimit.MacFilteredRateLimitService;
import br.com.belsavo.service.neconfiguration.macfilteredratelimit.vo.MacFilteredRateLimit;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.severity.ClientSeverityCache;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.view.SaveConfigurationOperationOLT;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

public class ServiceConfigurationPanel extends OnuAbstractPanel implements EventObserver, Observer {

	private static final long serialVersionUID = 5265573647120576576L;

	/**
	 * One logger per panel instance; every caught failure in this class is reported here, often
	 * alongside a dialog.
	 */
	private Logger log = Logger.getLogger(ServiceConfigurationPanel.class);

	private AbstractEquipament equip;

	/**
	 * Slot (device) and PON port of the ONU, both at least 1 as checked by the constructor; they
	 * form the "slot.port" prefix of every ONU id sent to the services.
	 */
	private int slotNo, portNo;

	private PonDataServicesTableModel tableModel;
	/**
	 * Flows as last fetched by init or by the wizard callback, kept apart from the edited copies
	 * in tableModel so hasChangeView can detect edits.
	 */
	private List<GPONDataFlow> listFromInit;

	private GPONDataFlowService dfSvc;
	/**
	 * ONU number kept as text; it is parsed with Integer.parseInt on each service call, so a
	 * non-numeric value fails there rather than in the constructor.
	 */
	private String onuId;

	private VlanTableModel vlanTableModel;

	private WizardCall wc;

	private JTable dataVlanTranslationTable;
	private JTable dataflowTable;
	private JButton jBtnApply;
	private JButton jButton1;
	private JButton jDefineDataService;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPnlFlow;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;

	private JTextField jtfRate;

	private JLabel jlRate;

	/**
	 * Arguments are checked first and throw; everything after that runs in a try, so a failing
	 * remote call or init leaves a partly filled panel and shows an error dialog instead of
	 * throwing. initComponents must come first because setNames and the font and enable calls use
	 * the widgets it creates. The fields must be assigned before WizardCall, customPonView and
	 * init, which all read them.
	 */
	public ServiceConfigurationPanel(String onuId, int iSlotNo, int iPortNo, AbstractEquipament equipament, String nameLock) {
		super(nameLock);

		if (equipament == null) {
			throw new IllegalArgumentException("AbstractEquipament can't be null.");
		}

		if (iSlotNo < 1 || iPortNo < 1) {
			throw new IllegalArgumentException("SlotNo (device) and portNo (pon) must be > 0");
		}

		// Only null and the empty string are rejected here; a non-numeric id passes and fails
		// later in init at Integer.parseInt, where the catch below reports it.
		if ((onuId == null) || (onuId.equals(""))) {
			throw new IllegalArgumentException("The onuID must be > 0");
		}

		try {
			initComponents();

			setNames();

			((Enxofre) equipament).getEventManager().register(EventManager.Events.WIZARD_CLOSE, this);

			// The service reference is kept for the panel's lifetime and shared by init, applyConf
			// and the wizard callback.
			dfSvc = RMIServiceFactory.getInstance().getObject(GPONDataFlowService.class);

			// Apply starts disabled; only the mouse handler in customPonView turns it on, and only
			// when hasChangeView reports a changed flag.
			jBtnApply.setEnabled(false);
			dataflowTable.getTableHeader().setFont(new Font("SansSerif", Font.BOLD, 11));
			dataVlanTranslationTable.getTableHeader().setFont(new Font("SansSerif", Font.BOLD, 11));

			equip = equipament;
			slotNo = iSlotNo;
			portNo = iPortNo;

			this.onuId = onuId;

			// WizardCall for this equipment, slot and port; wizardCall registers this panel as its
			// observer when it opens the wizard.
			wc = WizardCall.getInstanceForPon(equip, slotNo, portNo);

			tableModel = new PonDataServicesTableModel(equipament, iSlotNo, iPortNo);
			dataflowTable.setModel(tableModel);

			// Must follow setModel, because customPonView removes columns by header text from the
			// column model built from tableModel.
			customPonView();

			vlanTableModel = new VlanTableModel();
			dataVlanTranslationTable.setModel(vlanTableModel);

			dataVlanTranslationTable.getTableHeader().setReorderingAllowed(false);
			dataVlanTranslationTable.setRowSelectionAllowed(true);

			InterfaceUtils.centerColumnTable(dataVlanTranslationTable);

			init();
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			JOptionPaneParks.showMessageError("error: " + e.getMessage());
		}
	}

	/**
	 * Component names give tests and tools a fixed handle that does not depend on the translated
	 * labels.
	 */
	private void setNames() {
		dataflowTable.setName("OnuConfigServFlowTable");
		jBtnApply.setName("OnuConfigServApplyButton");
		dataVlanTranslationTable.setName("OnuConfigServVlanTransTable");
		jDefineDataService.setName("OnuConfigServDefineDataButton");
	}

	/**
	 * Confirmation is asked on the calling thread before any work starts. The progress dialog is
	 * shown through invokeLater, and the remote auto-configuration runs on its own thread with an
	 * id of the form slot.port.onu, e.g. slot 1, port 2, ONU 5 gives "1.2.5".
	 */
	private void autoConfigONU() {
		final boolean confirm = JOptionPaneParks.showOptionDialog(I18N.getInstance()
				.getMessage("configonu.autoconfig.option"), I18N.getInstance().getMessage("warning"));

		final Progress progress = new Progress(null, true);
		SwingUtilities.invokeLater(new Thread(progress));

		Thread t = new Thread(new Runnable() {
			public void run() {
				// When the user declines, the worker thread only closes the progress dialog.
				if (confirm) {
					GPONAutoConfigService onuSvc = RMIServiceFactory.getInstance()
							.getObject(GPONAutoConfigService.class);
					try {
						onuSvc.createAndApplyFlowNow(equip.getNE().getIp(), slotNo + "." + portNo + "." + onuId);
						progress.dispose();

						JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage(
								"configonu.autoconfig.done"));
					} catch (InterruptedException ex) {
						log.error("Error: ", ex);

						progress.dispose();
						JOptionPaneParks.showMessageError(ex.getMessage());
					}
				} else {
					progress.dispose();
				}
			}
		});

		t.start();
	}

	/**
	 * Sets up the flow table view: renderers, selection listeners, column removal based on
	 * permission and equipment, and the click handler that copies the toggled flags back into the
	 * edited flows.
	 */
	private void customPonView() {
		SelectionListener listener = new SelectionListener();
		dataflowTable.getSelectionModel().addListSelectionListener(listener);
		dataflowTable.getColumnModel().getSelectionModel().addListSelectionListener(listener);
		dataflowTable.setDefaultRenderer(Boolean.class, new BooleanCellRenderer());
		dataflowTable.setDefaultRenderer(String.class, new StringCellRenderer());
		dataflowTable.getTableHeader().setReorderingAllowed(false);
		dataflowTable.setRowSelectionAllowed(true);

		// Without the "Provisioning Management" permission the wizard button stays disabled;
		// setEnabledPanel can enable it again.
		if (!SecurityAdmin.hasPermission("Provisioning Management")) {
			jDefineDataService.setEnabled(false);
		}

		// removeColumn only hides view columns; the model keeps them, so model data for these
		// fields is still present.
		removeColumn("ONU Serial Number");
		removeColumn("ONU Alias");

		// The loopback column is kept only when the equipment reports isBromo and the "Loopback"
		// module is available.
		if (!((Enxofre) equip).isBromo() || !ModuleUtils.isModuleAvailable("Loopback")) {
			removeColumn(I18N.getInstance().getMessage("loopback"));
		}

		dataflowTable.addMouseListener(new MouseAdapter() {
			// JTable row and column indices here are view indices. tableModel.getList().get(row)
			// assumes view rows match model rows, which holds because no sorter is set. Any
			// exception is only logged, so a failed check leaves the cell as it was clicked.
			public void mouseClicked(MouseEvent evt) {
				try {
					int col = dataflowTable.columnAtPoint(evt.getPoint());
					int row = dataflowTable.rowAtPoint(evt.getPoint());

					if (col == getColumnIndexByName(I18N.getInstance().getMessage("loopback"))) {
						// Loopback may be set only when the OLT's active loopback PON is this
						// panel's slot and port; otherwise the cell is reset to false and the user
						// is told.
						if (!isLoopbackActive()) {
							dataflowTable.setValueAt(false, row, col);

							JOptionPaneParks
									.showMessageInformation(I18N.getInstance().getMessage("loopback.notcreated"));
							return;
						}

						// Flows whose UNI port list contains port 5 are refused loopback in the
						// same way.
						int[] l = tableModel.getList().get(row).getUniPort();

						boolean contains5 = false;
						for (int uni : l) {
							if (uni == 5) {
								contains5 = true;
								break;
							}
						}

						if (contains5) {
							dataflowTable.setValueAt(false, row, col);

							JOptionPaneParks
									.showMessageInformation(I18N.getInstance().getMessage("loopback.notcreated"));
							return;
						}

						GPONLoopBackService loopSvc = RMIServiceFactory.getInstance().getObject(
								GPONLoopBackService.class);

						// A third check asks the loopback service for the NE's entries; with none,
						// loopback is refused. When accepted, the cell's Boolean is copied into
						// the edited flow and Apply follows hasChangeView.
						if (((Enxofre) equip).isBromo() && (!loopSvc.getAll(equip.getNE().getIp()).isEmpty())) {
							tableModel.getList().get(row).setLoopBack((Boolean) dataflowTable.getValueAt(row, col));

							jBtnApply.setEnabled(hasChangeView());
						} else {
							dataflowTable.setValueAt(false, row, col);

							JOptionPaneParks
									.showMessageInformation(I18N.getInstance().getMessage("loopback.notcreated"));
							return;
						}
					} else if (col == getColumnIndexByName("Service Enabled")) {
						// Service Enabled needs no checks: the cell value goes straight into the
						// edited flow, and Apply is enabled only if some flag now differs from
						// listFromInit.
						tableModel.getList().get(row).setServiceEnabled((Boolean) dataflowTable.getValueAt(row, col));

						jBtnApply.setEnabled(hasChangeView());
					}
				} catch (Exception e) {
					log.error(e);
				}
			}
		});
	}

	/**
	 * Builds "slot.port" for this panel, e.g. slot 1, port 3 gives "1.3". It compares that with
	 * the slot-port text the equipment's interface utility derives from the PON ifIndex the
	 * loopback service reports as used, and returns true only on an exact match.
	 */
	private boolean isLoopbackActive() throws ConfigurationException {
		String slotAndPort = String.valueOf(slotNo) + "." + String.valueOf(portNo);
		GPONLoopBackService loopSvc = RMIServiceFactory.getInstance().getObject(
				GPONLoopBackService.class);

		int ifIndexPon = loopSvc.getUsedPONInterfaceIndex(equip.getNE().getIp());
		String index = "" + equip.getIfInterfaceUtil().getInterfacePonDeviceSlot(ifIndexPon);

		if (!slotAndPort.equals(index)) {
			return false;
		}

		return true;
	}

	/**
	 * Linear search over the visible columns by header text; it returns the view index of the
	 * first match, or -1 when the column is absent, for example after removeColumn hid it.
	 */
	private int getColumnIndexByName(String titleColumn) throws Exception {
		int i;
		for (i = 0; i < dataflowTable.getColumnModel().getColumnCount(); i++) {
			String nameColumn = dataflowTable.getColumnModel().getColumn(i).getHeaderValue().toString();
			if (nameColumn.equals(titleColumn)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Removes from the view every column whose header equals the given text; headers are compared
	 * with toString, so they must be non-null.
	 */
	private void removeColumn(String paramNameColumn) {
		Enumeration<TableColumn> enumTableCol = dataflowTable.getColumnModel().getColumns();
		while (enumTableCol.hasMoreElements()) {
			TableColumn tableColumn = enumTableCol.nextElement();
			String nameColumn = tableColumn.getHeaderValue().toString();
			if (nameColumn.equals(paramNameColumn)) {
				dataflowTable.getColumnModel().removeColumn(tableColumn);
			}
		}
	}

	/**
	 * Selection listener for the data flow table; ignores adjusting events.
	 */
	private class SelectionListener implements ListSelectionListener {

		@Override
		public void valueChanged(ListSelectionEvent e) {
			if (e.getValueIsAdjusting())
				return;

		}
	}

	/**
	 * Centralized the String values on cells
	 */
	private class StringCellRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = -3258671533172388531L;

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {

			// The renderer component is shared by all cells, so the alignment is set on every call
			// before delegating.
			setHorizontalAlignment(SwingConstants.CENTER);
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	/**
	 * Decides whether to warn before opening the wizard. With the OLT's CONFIG_OFFLINE capability,
	 * a warning is shown only if the ONU's MIB upload is not done and its topology status is not
	 * critical. Without the capability, a warning is shown whenever the MIB upload is not done.
	 * All other cases open the wizard directly. The wizard opens only when showOptionDialogOkForce
	 * returns false.
	 */
	private void wizardCall(ActionEvent evt) {
		GPONDataFlowService dataFlowSvc = RMIServiceFactory.getInstance().getObject(
				GPONDataFlowService.class);
		TopoService topoSvc = RMIServiceFactory.getInstance().getObject(TopoService.class);

		String ip = equip.getNE().getIp();

		NECapabilitiesService capabilitySvc = RMIServiceFactory.getInstance().getObject(
				NECapabilitiesService.class);

		boolean hasCapability = false;

		// A failing capability query is logged and treated as no capability, which selects the
		// second branch below.
		try {
			hasCapability = capabilitySvc.hasCapability(
					CapabilityOfOLT.CONFIG_OFFLINE.getBitPosition(), ip);
		} catch (Exception e) {
			log.error(e, e);
		}

		String fullId = slotNo + "." + portNo + "." + onuId;
		// Status key for the topology service, e.g. "<ip>:GPON_ONU:1.2.5" for slot 1, port 2, ONU
		// 5.
		String checkStatus = ip + ":" + "GPON_ONU:" + fullId;

		if ((hasCapability) && (!dataFlowSvc.isMibUpload(equip.getNE().getIp(), fullId))
				&& (topoSvc.getStatus(checkStatus) != ClientSeverityCache.getInstance().getCritical())) {
			if (!JOptionPaneParks.showOptionDialogOkForce(I18N.getInstance().getMessage(
					"openonu.notready"))) {
				wc.openWizard(onuId, true);
				wc.addObserver(this);
			}
		}

		else if ((!hasCapability) && (!dataFlowSvc.isMibUpload(equip.getNE().getIp(), fullId))) {
			if (!JOptionPaneParks.showOptionDialogOkForce(I18N.getInstance().getMessage(
					"openonu.notready"))) {
				wc.openWizard(onuId, true);
				wc.addObserver(this);
			}
		}

		else {
			wc.openWizard(onuId, true);
			wc.addObserver(this);
		}
	}

	/**
	 * Logs the received event.
	 */
	@SuppressWarnings("unchecked")
	public void update(EventManager.Events key, Object obj) {
		log.debug("EventManager Update Key: " + key);
	}

	@SuppressWarnings("unchecked")
	public void update(Observable observable, Object arg) {
		if ((observable != null) && (arg != null)) {
			if (arg instanceof PonOnuModel) {
				WizardCall wcForMe = (WizardCall) observable;
				String slot = wcForMe.getWizard().getProperty("device");
				String pon = wcForMe.getWizard().getProperty("pon");
				// This local onuId shadows the field; the comparison below uses this.onuId for the
				// panel's own value.
				String onuId = wcForMe.getWizard().getProperty("Onuid");

				if ((String.valueOf(slotNo).equals(slot)) && (String.valueOf(portNo).equals(pon))
						&& (String.valueOf(this.onuId).equals(onuId))) {
					try {
						// Unlike init, the table gets the fetched list directly rather than
						// clones, and listFromInit is filled by a second fetch.
						tableModel.setList(dfSvc.getDataFlowsByProfile(equip.getNE().getIp(), slotNo, portNo, Integer
								.parseInt(onuId)));

						vlanTableModel.setList(dfSvc.getListEthUniVlanTranslation(equip.getNE().getIp(), slotNo, portNo,
								Integer.parseInt(onuId)), slotNo + "." + portNo + "." + onuId);
						dataVlanTranslationTable.setModel(vlanTableModel);

						if (!tableModel.getList().isEmpty()) {
							jPnlFlow.setBorder(BorderFactory.createTitledBorder(I18N.getInstance().getMessage(
									"tree.profile.flow")
									+ ": " + tableModel.getList().get(0).getProfileName()));
						}

						listFromInit = dfSvc.getDataFlowsByProfile(equip.getNE().getIp(), slotNo, portNo, Integer
								.parseInt(onuId));

						if (JOptionPaneParks.showOptionDialog(I18N.getInstance().getMessage(
								"save.configuration.question"), I18N.getInstance().getMessage("save.configuration"))) {
							saveConfig();
						}
					} catch (Exception e) {
						log.error("Error", e);
					}
				}
			}
		}
	}

	/**
	 * Saves the OLT configuration.
	 * 
	 * @throws Exception
	 *           in case of error.
	 */
	private void saveConfig() throws AcessSnmpException, InterruptedException, Exception {
		// Saves the configuration of the OLT at the NE's IP through SaveConfigurationOperationOLT,
		// synchronously on the calling thread.
		SaveConfigurationOperationOLT save = new SaveConfigurationOperationOLT(equip.getNE().getIp());
		save.saveConfig();
	}

	/**
	 * The flow panel sits at the top with its table and a bottom bar holding the rate label, the
	 * rate field and Apply. The VLAN translation panel fills the centre, with the
	 * define-data-service button in grid column 1 and the auto-config button in column 2. Both
	 * tables get empty placeholder models that the constructor replaces.
	 */
	private void initComponents() {
		jButton1 = new JButton();
		jPnlFlow = new JPanel();
		jScrollPane1 = new JScrollPane();
		dataflowTable = new JTable();
		jPanel3 = new JPanel();
		jBtnApply = new ParksJButton();
		jPanel1 = new JPanel();
		jScrollPane2 = new JScrollPane();
		dataVlanTranslationTable = new JTable();
		jPanel2 = new JPanel();

		jButton1.setText("jButton1");

		setLayout(new BorderLayout());

		jPnlFlow.setBorder(BorderFactory.createTitledBorder(I18N.getInstance().getMessage(
				"tree.profile.flow")));
		jPnlFlow.setPreferredSize(new Dimension(866, 158));
		jPnlFlow.setLayout(new BorderLayout());

		jScrollPane1.setPreferredSize(new Dimension(850, 100));

		dataflowTable.setModel(new DefaultTableModel(new Object[][] {

		}, new String[] {

		}));
		jScrollPane1.setViewportView(dataflowTable);

		jPnlFlow.add(jScrollPane1, BorderLayout.CENTER);

		jPanel3.setPreferredSize(new Dimension(200, 35));

		jBtnApply.setText(I18N.getInstance().getMessage("apply"));
		jBtnApply.setHorizontalTextPosition(SwingConstants.CENTER);
		jBtnApply.setPreferredSize(new Dimension(135, 22));
		jBtnApply.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				applyConf(evt);
			}
		});
		{
			jlRate = new ParksJLabel(I18N.getInstance().getMessage("onupon.rate"));
		}
		{
			jtfRate = new JTextField();
			// The rate field is display-only; init fills it or hides it.
			jtfRate.setEnabled(false);
			jtfRate.setColumns(10);
		}
		GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
		jPanel3Layout
				.setHorizontalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addGroup(
						jPanel3Layout
								.createSequentialGroup()
								.addComponent(jlRate)
								.addGap(18)
								.addComponent(jtfRate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 143, Short.MAX_VALUE)
								.addComponent(jBtnApply, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE).addContainerGap()));
		jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addGroup(
				jPanel3Layout
						.createSequentialGroup()
						.addGap(0, 12, Short.MAX_VALUE)
						.addGroup(
								jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
										.addComponent(jBtnApply, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
										.addComponent(jlRate)
										.addComponent(jtfRate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))));
		jPanel3.setLayout(jPanel3Layout);

		jPnlFlow.add(jPanel3, BorderLayout.PAGE_END);

		add(jPnlFlow, BorderLayout.PAGE_START);

		jPanel1.setBorder(BorderFactory.createTitledBorder(I18N.getInstance().getMessage(
				"onupon.vlantrans")));
		jPanel1.setMinimumSize(new Dimension(866, 158));
		jPanel1.setPreferredSize(new Dimension(866, 158));
		jPanel1.setLayout(new BorderLayout());

		jScrollPane2.setPreferredSize(new Dimension(850, 100));

		dataVlanTranslationTable.setModel(new DefaultTableModel(new Object[][] {

		}, new String[] {

		}));
		jScrollPane2.setViewportView(dataVlanTranslationTable);

		jPanel1.add(jScrollPane2, BorderLayout.CENTER);

		GridBagLayout gbl_jPanel2 = new GridBagLayout();
		gbl_jPanel2.rowWeights = new double[] { 0.0 };
		gbl_jPanel2.columnWeights = new double[] { 0.0, 0.0, 0.0 };
		gbl_jPanel2.columnWidths = new int[] { 54, 240, 141 };
		jPanel2.setLayout(gbl_jPanel2);

		jPanel1.add(jPanel2, BorderLayout.PAGE_END);

		jDefineDataService = new ParksJButton();
		jDefineDataService.setText(I18N.getInstance().getMessage("onupon.definedataservice"));
		jDefineDataService.setPreferredSize(new Dimension(149, 22));
		jDefineDataService.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				wizardCall(evt);
			}
		});

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(5, 0, 0, 5);
		jPanel2.add(jDefineDataService, gridBagConstraints);

		ParksJButton prksjbtnAutoConfig = new ParksJButton(I18N.getInstance().getMessage("configonu.autoconfig"));
		// The auto-config button is built hidden, and its name duplicates that of the
		// define-data-service button.
		prksjbtnAutoConfig.setVisible(false);
		prksjbtnAutoConfig.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				autoConfigONU();
			}
		});
		prksjbtnAutoConfig.setPreferredSize(new java.awt.Dimension(149, 22));
		prksjbtnAutoConfig.setName("OnuConfigServDefineDataButton");
		GridBagConstraints gbc_prksjbtnAutoConfig = new GridBagConstraints();
		gbc_prksjbtnAutoConfig.insets = new Insets(5, 20, 0, 5);
		gbc_prksjbtnAutoConfig.anchor = GridBagConstraints.EAST;
		gbc_prksjbtnAutoConfig.gridx = 2;
		gbc_prksjbtnAutoConfig.gridy = 0;
		jPanel2.add(prksjbtnAutoConfig, gbc_prksjbtnAutoConfig);

		add(jPanel1, BorderLayout.CENTER);
	}

	/**
	 * Shows a modal progress dialog through invokeLater, then sends the edited flows from a worker
	 * thread. init runs on the event thread through invokeAndWait because it replaces Swing
	 * models. Its exception is carried out in a one-element array and rethrown on the worker, so
	 * the same catch reports it. The finally closes the progress dialog on success and on failure.
	 * evt is not read, which is why save can pass null.
	 */
	private void applyConf(ActionEvent evt) {
		Progress p = new Progress(new JFrame(), true);
		SwingUtilities.invokeLater(new Thread(p));

		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					dfSvc.applyGponDataFlow(equip.getNE().getIp(), tableModel.getList());
					final Exception[] initError = new Exception[1];
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							try {
								init();
								jBtnApply.setEnabled(false);
							} catch (Exception e) {
								initError[0] = e;
							}
						}
					});
					if (initError[0] != null) {
						throw initError[0];
					}
					JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage(
							"generic.successfullychanged"));
				} catch (Exception e) {
					log.error("Error", e);
					JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("error_internal: " + e.getMessage()),
							e);
				} finally {
					p.dispose();
				}
			}
		});
		t.start();
	}

	/**
	 * For each original flow, looks for an edited flow equal under GPONDataFlow.equals and returns
	 * true as soon as serviceEnabled or loopBack differ. For example, an original with service
	 * enabled and its copy now disabled gives true. Other fields are not compared, and
	 * listFromInit must already be filled by init.
	 */
	public boolean hasChangeView() {
		for (int i = 0; i < listFromInit.size(); i++) {
			GPONDataFlow viewPonOnu = listFromInit.get(i);
			for (GPONDataFlow ponOnuModel : tableModel.getList()) {
				if (viewPonOnu.equals(ponOnuModel)) {
					if ((viewPonOnu.isServiceEnabled() != ponOnuModel.isServiceEnabled())
							|| (viewPonOnu.isLoopBack() != ponOnuModel.isLoopBack())) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Set the statte (enable ou disable) of the component
	 * <p>
	 * </p>
	 * 
	 * @param enable
	 *          enable or disable the component.
	 */
	public void setEnabledPanel(boolean enable) {
		jBtnApply.setEnabled(enable);
		jDefineDataService.setEnabled(enable);
	}

	@Override
	public void save() throws Exception {
		// Delegates to applyConf, which works on its own thread, so this returns before the apply
		// has finished and does not throw its errors.
		applyConf(null);
	}

	@Override
	public void init() throws Exception {
		// Loads the VLAN translations, keyed for display by "slot.port.onu", then the flows. The
		// table gets clones of the flows so user edits never touch listFromInit, which
		// hasChangeView relies on. When there are no flows, the border keeps its previous title.
		vlanTableModel.setList(dfSvc.getListEthUniVlanTranslation(equip.getNE().getIp(), slotNo, portNo,
				Integer.parseInt(onuId)), slotNo + "." + portNo + "." + onuId);

		listFromInit = dfSvc.getDataFlowsByProfile(equip.getNE().getIp(), slotNo, portNo, Integer.parseInt(onuId));

		List<GPONDataFlow> newList = new ArrayList<GPONDataFlow>();

		for (GPONDataFlow gponDataFlow : listFromInit) {
			newList.add((GPONDataFlow) gponDataFlow.clone());
		}

		tableModel.setList(newList);
		dataflowTable.setModel(tableModel);

		if (!tableModel.getList().isEmpty()) {
			jPnlFlow
					.setBorder(BorderFactory.createTitledBorder(I18N.getInstance().getMessage("tree.profile.flow")
							+ ": " + tableModel.getList().get(0).getProfileName()));
		}

		dataVlanTranslationTable.setModel(vlanTableModel);

		GPONOnuService onuSvc = RMIServiceFactory.getInstance().getObject(GPONOnuService.class);
		OnuCapabilitiesService onuCapabilitySvc = RMIServiceFactory.getInstance().getObject(
				OnuCapabilitiesService.class);
		GPONOnu onuSerial = onuSvc.get(equip.getNE().getIp(), slotNo, portNo, Integer.parseInt(onuId));

		GPONEthUniService ethSvc = RMIServiceFactory.getInstance().getObject(
				GPONEthUniService.class);

		// The rate row is hidden only when the ONU is not a router, by either hardware mode or
		// capability, and lacks an ETH port (1 to 4) or port 6. For example, ports [1, 2] on a
		// non-router hide it, while ports [1, 6] show it.
		boolean isRouterMode = onuCapabilitySvc.hasCapability(
				CapabilityOfOnu.ROUTER_OPERATION_MODE.getBitPosition(), equip.getNE().getIp(), slotNo + "",
				portNo + "", onuId);
		boolean isHWTypeRouter = "Router".equals(onuSerial.getMode());

		List<Integer> ports = ethSvc.getAllPhysicalPorts(equip.getNE().getIp(), slotNo, portNo, Integer.parseInt(onuId));
		boolean hasEth = ports.contains(1) || ports.contains(2) || ports.contains(3) || ports.contains(4);
		boolean hasVeip = ports.contains(6);

		if ((!isHWTypeRouter) && (!isRouterMode) && (!hasEth || !hasVeip)) {
			jlRate.setVisible(false);
			jtfRate.setVisible(false);
		} else {
			jlRate.setVisible(true);
			jtfRate.setVisible(true);

			MacFilteredRateLimitService macFilteredRateLimitService = RMIServiceFactory
					.getInstance().getObject(MacFilteredRateLimitService.class);
			// The rate comes from the MAC-filtered rate limit found by the ONU's MAC; with no
			// entry the field is left empty.
			MacFilteredRateLimit macFilteredRateLimit = macFilteredRateLimitService.getMacFilteredRateLimitByMAC(
					equip.getNE().getIp(), onuSerial.getMacAddress());
			jtfRate.setText(macFilteredRateLimit == null ? "" : macFilteredRateLimit.getRate());
		}
	}

	/**
	 * Read-only model that flattens the per-ETH VLAN translation lists into one row per distinct
	 * translation, keeping for each translation ID the ETH ports that carry it. For example, eth 1
	 * with A and B plus eth 2 with A gives rows A and B, with A on ports [1, 2] and B on [1].
	 */
	class VlanTableModel extends DefaultTableModel {
		private static final long serialVersionUID = 7620886416099759939L;

		private List<GPONVlanTranslation> list = new ArrayList<GPONVlanTranslation>();
		private Map<String, List<Integer>> map = new HashMap<String, List<Integer>>();

		private final String[] columns = { "Name", "Interface", "Mode", "Action Type", "VLAN X", "VLAN C", "VLAN S",
				"Treatment Inner Priority", "Filter Inner Priority" };

		public void setList(List<EthVlanTranslation> eths, String onuId) {
			map.clear();
			list.clear();
			for (EthVlanTranslation eth : eths) {
				for (GPONVlanTranslation vt : eth.getVts()) {
					// Duplicates are found with list.contains, that is GPONVlanTranslation.equals,
					// while ports are grouped by getID; the two must agree for the port lists to
					// line up with the rows.
					if (!list.contains(vt)) {
						list.add(vt);
						map.put(vt.getID(), new ArrayList<Integer>());
						map.get(vt.getID()).add(Integer.valueOf(eth.getEth()));
					} else {
						map.get(vt.getID()).add(Integer.valueOf(eth.getEth()));
					}
				}
			}
			// Column count and names are fixed, so only a data-changed event is needed.
			fireTableDataChanged();
		}

		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return false;
		}

		@Override
		public int getColumnCount() {
			return columns.length;
		}

		@Override
		public String getColumnName(int column) {

			return columns[column];
		}

		@Override
		public int getRowCount() {
			int rows = 0;
			if (list != null) {
				rows = list.size();
			}
			return rows;
		}

		@Override
		public Object getValueAt(int row, int column) {
			GPONVlanTranslation vt = list.get(row);
			String s = "";

			switch (column) {
			case 0:
				return vt.getName();
			case 1:
				// The ETH port numbers gathered in setList are turned into interface descriptions
				// for display.
				return InterfaceUtils.getIfDescPhysicalPorts(map.get(vt.getID()));
			case 2:
				return vt.getFunction();
			case 3:
				return vt.getActionType();
			case 4:
				// For the "C-F->C-F" function the translated VLAN is shown as "-".
				if ("C-F->C-F".equals(vt.getFunction())) {
					return "-";
				}
				return vt.getTreatmentInnerVID();
			case 5:
				s = Long.toString(vt.getFilterInnerVID());
				// A VID of 4096 is shown as the translated no-filter text; any other value is
				// shown as its number.
				return "4096".equals(s) ? I18N.getInstance().getMessage("vlantranslation.nofilter") : s;
			case 6:
				s = Long.toString(vt.getFilterOuterVID());
				return "4096".equals(s) ? I18N.getInstance().getMessage("vlantranslation.nofilter") : s;
			case 7:
				s = Long.toString(vt.getTreatmentInnerPriority());
				return s == null ? "-" : s;
			case 8:
				s = Long.toString(vt.getFilterInnerPriority());
				return s == null ? "-" : s;
			default:
				return "";
			}
		}
	}
}
