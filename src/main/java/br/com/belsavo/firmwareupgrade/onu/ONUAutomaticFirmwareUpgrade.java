/*
 * Modal dialog for choosing an OLT from a network element tree and switching each of its PONs
 * between activated and deactivated for automatic ONU firmware upgrade; two more tabs hold the
 * upload and status views and refresh when selected. Selecting a tree node starts a worker thread
 * that calls populateDeviceInfo. It loads the OLT state into oltBean, builds an editable copy in
 * newOltBean, and builds one panel of label and combo rows per device, plus one panel for
 * protection pairs. Combo edits write into newOltBean. Apply sends both beans to the model and
 * Undo reloads from the OLT. updateBottons enables both buttons only while the two beans differ.
 */
package br.com.belsavo.firmwareupgrade.onu;

import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJDialog;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.firmwareupgrade.onu.DeviceBean;
import br.com.belsavo.service.firmwareupgrade.onu.PonBean;
import br.com.belsavo.service.firmwareupgrade.vo.OltBean;
import br.com.belsavo.service.neconfiguration.protectionswitching.ProtectionSwitchingService;
import br.com.belsavo.service.protectionswitching.vo.ProtectionSwitching;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.topo.vo.ParksTreeNode;
import br.com.belsavo.view.MainGUI;
import br.com.belsavo.view.maps.ClientTopoCache;
import br.com.belsavo.view.tree.ParksJTreeNe;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * Modal dialog owned by the main window; each long operation shows a modal Progress dialog and
 * runs on its own thread.
 */
public class ONUAutomaticFirmwareUpgrade extends ParksJDialog {

	private static final long serialVersionUID = -8459273828616574840L;
	
	/**
	 * Uses plain String order on keys of the form "device_N", so "device_10" sorts before
	 * "device_2".
	 */
	private Map<String,JPanel> jPDevicesMap = new TreeMap<String,JPanel>();
	// Keys are "device.pon", or "working_protect" for a protection pair; ordered by the numeric
	// value of the digits alone
	private Map<String,JComboBox> jCBDevicesMap = new TreeMap<String,JComboBox>(new Comparator<String>() {
		@Override
		public int compare(String t1, String t2) {
			// Strips dots and underscores and compares what is left as a number: "1.10" gives 110
			// and "2.1" gives 21, so 2.1 sorts first. Keys that collapse to the same digits, such
			// as 1.11 and 11.1, compare equal, and the later put replaces the earlier entry.
			int t1Value = Integer.parseInt(t1.replaceAll("[._]", ""));
			int t2Value = Integer.parseInt(t2.replaceAll("[._]", ""));
			return Integer.compare(t1Value, t2Value);
		}
	});
	/**
	 * Uses the same ordering as the combo map, so the n-th label and the n-th combo belong to the
	 * same PON.
	 */
	private Map<String,JLabel> jLDevicesMap = new TreeMap<String,JLabel>(new Comparator<String>() {
		@Override
		public int compare(String t1, String t2) {
			int t1Value = Integer.parseInt(t1.replaceAll("[._]", ""));
			int t2Value = Integer.parseInt(t2.replaceAll("[._]", ""));
			return Integer.compare(t1Value, t2Value);
		}
	});
	/**
	 * Performs the remote reads and writes of PON state and compares the baseline with the edited
	 * copy.
	 */
	private OnuFirmwareUpgradeModel onuFirmwareUpgradeModel = new OnuFirmwareUpgradeModel();
    private ParksJTreeNe treeNE;
    /**
     * Baseline as read from the OLT. Edits never touch it; only newOltBean changes.
     */
    private OltBean oltBean;
    /**
     * Editable copy that the combos write into. It is null when no OLT is loaded or the load
     * stopped early, which keeps Apply and Undo disabled.
     */
    private OltBean newOltBean;
    /**
     * While this is true, jCBPonActionPerformed ignores combo events.
     */
    private boolean isPopulatingDeviceInfo = false;
    /**
     * Progress dialog of the latest background task, replaced each time a new task starts.
     */
    private Progress p;
    /**
     * The tree listener reloads only when the selected node's id differs from this value.
     */
    private String lastEqSelected = "";
    private OnuFirmwareUpload uploadPanel;
    private FirmwareUpgradeStatusView viewPanel;
    private Logger log = Logger.getLogger(ONUAutomaticFirmwareUpgrade.class);
    
	private javax.swing.JPanel jPDevices;
    private javax.swing.JPanel jPEquip;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jSPEquip;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JButton jbApply;
    private javax.swing.JButton jbUndo;
	private JTabbedPane tabbedPane;
	private javax.swing.JButton jbClose;

    /**
     * Fixes the content size at 700x600 and builds the widgets. init then loads the tree on a
     * worker thread, which makes the dialog visible itself.
     */
    public ONUAutomaticFirmwareUpgrade() {
		super(MainGUI.getInstance(), true);
		
		Dimension dim = new Dimension(700, 600);
		getContentPane().setSize(dim);
		getContentPane().setPreferredSize(dim);
		getContentPane().setMinimumSize(dim);
		getContentPane().setMaximumSize(dim);
		// Must run before init, because createOltList places the tree inside jSPEquip, which is
		// created here.
		initComponents();
		setLocationRelativeTo(MainGUI.getInstance());
		setResizable(false);
		init();
	}

	/**
	 * Queues the Progress dialog on the event thread, then loads the tree and any preselected OLT
	 * on a worker thread. The finally block shows the dialog even when loading fails, and since
	 * the dialog is modal, the worker thread blocks there until it closes.
	 */
	private void init() {
		Progress p = new Progress(MainGUI.getInstance(),
				true);
		setProgressBar(p);
		// The Thread wrapper is never started; invokeLater only calls its run, which runs the
		// Progress on the event thread.
		SwingUtilities.invokeLater(new Thread(p));

		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					createOltList();
					// Only a node whose user object is a ParksTreeNode is loaded; its id is used
					// as the OLT's IP address.
					if (treeNE.getSelectionPath() != null) {
						TreePath tp = treeNE.getSelectionModel()
								.getSelectionPath();
						DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) tp
								.getLastPathComponent();

						if (treeNode != null && treeNode.getUserObject() instanceof ParksTreeNode) {
							String ipAddress = ((ParksTreeNode) treeNode.getUserObject()).getId();
							populateDeviceInfo(ipAddress);
						}
					}
					p.dispose();
				} catch (Exception ex) {
					log.error("Error starting form", ex);
					p.dispose();
					JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("onufirmwareautoupgrade.form.error"));
				} finally {
					setVisible(true);
				}
			}
		});

		t.start();
	}
	
	private void setProgressBar(Progress p) {
		this.p = p;
	}

	private Progress getProgressBar() {
		return p;
	}

	/**
	 * Creates a new tree on each call and replaces the previous one in the scroll pane. When the
	 * topology cache is empty, the tree is still installed, but the progress dialog is closed and
	 * the user is told.
	 */
	private void createOltList() throws Exception {
		treeNE = new ParksJTreeNe();
		jSPEquip.setViewportView(treeNE);
		treeNE.addTreeSelectionListener(new TreeNESelectionListener());
	
		if (ClientTopoCache.getInstance().getNeListSize() == 0) {
			getProgressBar().dispose();
			JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("op_bk_config_list_empty"));
		}
	}
	    
    /**
     * Builds the right-hand panels for one OLT. Example: device 1 has PONs 1 to 4, with PON 3
     * working and PON 4 protection. "Device 1" gets rows PON(1) and PON(2), and 1.3 and 1.4 go
     * into protectedPons. Each protection switching group then adds one row to a final "virtual
     * PONs" panel.
     */
    private void populateDeviceInfo(String ipAddress) {
    	isPopulatingDeviceInfo = true;
    	
		try {
			oltBean = onuFirmwareUpgradeModel.getPonsStatusByIpOltBean(ipAddress);

			// With no devices, newOltBean is set to null and no panel is built.
			if (oltBean.getDeviceList() == null || oltBean.getDeviceList().isEmpty()) {
				newOltBean = null;
				isPopulatingDeviceInfo = false;
				JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("op_bk_device_empty"));
				return;
			}

			newOltBean = new OltBean();
			newOltBean.setIpAddress(oltBean.getIpAddress());

			List<DeviceBean> newDeviceBeanList = new ArrayList<DeviceBean>();
			Map<String, PonBean> protectedPons = new TreeMap<String, PonBean>();
			int lastDeviceNumber = 0;

			for (DeviceBean deviceBean : oltBean.getDeviceList()) {
				// A device without PONs stops the whole load with a message and leaves newOltBean
				// null.
				if (deviceBean.getPonList() == null || deviceBean.getPonList().isEmpty()) {
					newOltBean = null;
					isPopulatingDeviceInfo = false;
					JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("op_bk_pon_empty"));
					return;
				}

				DeviceBean newDeviceBean = new DeviceBean();
				newDeviceBean.setNumber(deviceBean.getNumber());
				List<PonBean> newPonBeanList = new ArrayList<PonBean>();
				newDeviceBeanList.add(newDeviceBean);

				for (PonBean ponBean : deviceBean.getPonList()) {
					// A null PON also stops the load, but without a message.
					if (ponBean == null) {
						newOltBean = null;
						isPopulatingDeviceInfo = false;
						return;
					}

					// Only the number, active flag and the two switching flags are copied; the
					// later comparison and the combo handler rely on these.
					PonBean newPonBean = new PonBean();
					newPonBean.setNumber(ponBean.getNumber());
					newPonBean.setActive(ponBean.isActive());
					newPonBean.setSwitchingWorking(ponBean.isSwitchingWorking());
					newPonBean.setSwitchingProtection(ponBean.isSwitchingProtection());
					newPonBeanList.add(newPonBean);
					
					// Only PONs outside protection switching get their own row. Working and
					// protection PONs are kept in protectedPons and shown later as one virtual
					// pair.
					if (!ponBean.isSwitchingProtection() && !ponBean.isSwitchingWorking()) {
						JLabel jLDevicePon = new ParksJLabel();
						jLDevicePon.setText("PON(" + ponBean.getNumber() + ")");
						jLDevicePon.setName(deviceBean.getNumber() + "." + ponBean.getNumber());
						jLDevicesMap.put(jLDevicePon.getName(), jLDevicePon);

						JComboBox jCBDevicePon = new ParksJComboBox();
						jCBDevicePon.setName(deviceBean.getNumber() + "." + ponBean.getNumber());
						jCBDevicePon.setModel(new javax.swing.DefaultComboBoxModel(new String[] {I18N.getInstance().getMessage("activated"), I18N.getInstance().getMessage("deactivated") }));
						jCBDevicePon.setSelectedIndex(ponBean.isActive() ? 0 : 1);
						jCBDevicePon.setForeground(Color.BLACK);
						jCBDevicePon.addActionListener(new java.awt.event.ActionListener() {
							public void actionPerformed(java.awt.event.ActionEvent evt) {
								jCBPonActionPerformed(evt);
							}
						});
						jCBDevicesMap.put(jCBDevicePon.getName(), jCBDevicePon);
					} else {
						protectedPons.put(deviceBean.getNumber() + "." + ponBean.getNumber(), ponBean);
					}
				}
				
				newDeviceBean.setPonList(newPonBeanList);

				// A panel is made only if this device produced at least one unprotected row, so a
				// device whose PONs are all in protection pairs gets no panel of its own.
				if (!jLDevicesMap.isEmpty() && !jCBDevicesMap.isEmpty()) {
					
					JPanel jPDevice = new JPanel();
					jPDevice.setName("device_" + deviceBean.getNumber());
					jPDevice.setBorder(BorderFactory.createTitledBorder("Device " + deviceBean.getNumber()));
					jPDevice.setLayout(new java.awt.GridBagLayout());
					
					int gridy = 0;
					
					// Labels fill column 0 and combos fill column 1. Both maps iterate in the same
					// order, so row indexes match.
					for (String key : jLDevicesMap.keySet()) {
						java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
						gridBagConstraints.gridx = 0;
						gridBagConstraints.gridy = gridy++;
						gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 5);
						jPDevice.add(jLDevicesMap.get(key), gridBagConstraints);
					}
					
					gridy = 0;
					
					for (String key : jCBDevicesMap.keySet()) {
						java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
						gridBagConstraints.gridx = 1;
						gridBagConstraints.gridy = gridy++;
						gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
						jPDevice.add(jCBDevicesMap.get(key), gridBagConstraints);
					}

					jPDevicesMap.put(jPDevice.getName(), jPDevice);
					// The maps are fields shared across devices and the protection pass, so they
					// are emptied before the next panel collects its rows.
					jLDevicesMap.clear();
					jCBDevicesMap.clear();
				}
				// Used below to name the virtual panel; after devices 1 and 2 it gets "device_3".
				lastDeviceNumber = deviceBean.getNumber(); 
			}

			// Protection switching groups are fetched over RMI for the same OLT IP.
			ProtectionSwitchingService protectionSwitchingService = RMIServiceFactory.getInstance().getObject(ProtectionSwitchingService.class);

			for (ProtectionSwitching beanPS : protectionSwitchingService.getAll(oltBean.getIpAddress())) {
				JLabel jLDevicePon = new ParksJLabel();
				// Each pair is built as "slot.port". For working 1.3, protect 2.3 and id 5, the
				// label reads "1.3<->2.3 (3/5)" and the name is "1.3_2.3". jCBPonActionPerformed
				// later splits the name at "_" to update both PONs.
				String virtualWorking = beanPS.getInitWorkingSlot1() + "." + beanPS.getInitWorkingPort1();
				String virtualProtect = beanPS.getInitProtectSlot2() + "." + beanPS.getInitProtectPort2();
				jLDevicePon.setText(virtualWorking + "<->" + virtualProtect + " (3/" + beanPS.getId() + ")");
				jLDevicePon.setName(virtualWorking + "_" + virtualProtect);
				jLDevicesMap.put(jLDevicePon.getName(), jLDevicePon);

				JComboBox jCBDevicePon = new ParksJComboBox();
				jCBDevicePon.setName(virtualWorking + "_" + virtualProtect);
				jCBDevicePon.setModel(new javax.swing.DefaultComboBoxModel(new String[] { I18N.getInstance().getMessage("activated"), I18N.getInstance().getMessage("deactivated") }));
				
				// The initial selection comes from the working PON's stored state, matched by
				// concatenating slot and port digits. If nothing matches, the combo keeps its
				// model's first item, "activated".
				for (String key : protectedPons.keySet()) {
					if ((key.split("\\.")[0] + key.split("\\.")[1]).equals(virtualWorking.split("\\.")[0] + virtualWorking.split("\\.")[1])) {
						jCBDevicePon.setSelectedIndex(protectedPons.get(key).isActive() ? 0 : 1);
						break;
					}
				}
				
				jCBDevicePon.setForeground(Color.BLACK);
				jCBDevicePon.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						jCBPonActionPerformed(evt);
					}
				});

				jCBDevicesMap.put(jCBDevicePon.getName(), jCBDevicePon);
			}
			
			if (!jLDevicesMap.isEmpty() && !jCBDevicesMap.isEmpty()) {
				
				JPanel jPDevice = new JPanel();
				// The counter is pre-incremented so the virtual panel's key differs from the last
				// device's key.
				jPDevice.setName("device_" + ++lastDeviceNumber);
				jPDevice.setBorder(BorderFactory.createTitledBorder(I18N.getInstance().getMessage("virtual_pons")));
				jPDevice.setLayout(new java.awt.GridBagLayout());
				
				int gridy = 0;
				
				for (String key : jLDevicesMap.keySet()) {
					java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
					gridBagConstraints.gridx = 0;
					gridBagConstraints.gridy = gridy++;
					gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 5);
					jPDevice.add(jLDevicesMap.get(key), gridBagConstraints);
				}
				
				gridy = 0;
				
				for (String key : jCBDevicesMap.keySet()) {
					java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
					gridBagConstraints.gridx = 1;
					gridBagConstraints.gridy = gridy++;
					gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
					jPDevice.add(jCBDevicesMap.get(key), gridBagConstraints);
				}

				jPDevicesMap.put(jPDevice.getName(), jPDevice);
				jLDevicesMap.clear();
				jCBDevicesMap.clear();
			}

			// Adds the device panels in the key order of jPDevicesMap. Clearing the map afterwards
			// keeps the next load from adding the same panels twice.
			for (String key : jPDevicesMap.keySet())
				jPDevices.add(jPDevicesMap.get(key));

			jPDevicesMap.clear();
			// The copy gets its device list only after every device was read without aborting.
			newOltBean.setDeviceList(newDeviceBeanList);
			isPopulatingDeviceInfo = false;
			// Resizes the dialog to fit the newly added panels.
			pack();
		} catch (Exception ex) {
			// On a failure, the progress dialog is closed and the user is told.
			log.error("Error on get pons status from: " + ipAddress, ex);
			getProgressBar().dispose();
			JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("op_bk_pon_status_error"));
		}
    }
    
    /**
     * Empties the right-hand side so the next populateDeviceInfo does not stack panels on top of
     * old ones.
     */
    private void disableDevicePanel() {
		jPDevices.removeAll();
		pack();
    }

    /**
     * Tab 0 holds a split pane, with the tree on the left and the device panels on the right,
     * above a row of Apply, Undo and Close buttons. Tabs 1 and 2 hold the upload and status views.
     */
    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jSplitPane1 = new javax.swing.JSplitPane();
        jPEquip = new javax.swing.JPanel();
        jPEquip.setMinimumSize(new Dimension(400, 10));
        jSPEquip = new javax.swing.JScrollPane();
        jPDevices = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jbApply = new javax.swing.JButton();
        jbUndo = new javax.swing.JButton();
        jbClose = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        setResizable(false);
        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel2.setPreferredSize(new java.awt.Dimension(560, 330));
        jPanel2.setLayout(new javax.swing.BoxLayout(jPanel2, javax.swing.BoxLayout.LINE_AXIS));

        jPEquip.setBorder(javax.swing.BorderFactory.createTitledBorder(I18N.getInstance().getMessage("available_equip")));
        jPEquip.setPreferredSize(new java.awt.Dimension(500, 305));
        jPEquip.setLayout(new java.awt.GridBagLayout());

        jSPEquip.setBackground(new java.awt.Color(255, 255, 255));
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        // Internal padding enlarges the scroll pane's minimum size inside the grid bag.
        gridBagConstraints.ipadx = 200;
        gridBagConstraints.ipady = 270;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jPEquip.add(jSPEquip, gridBagConstraints);

        jSplitPane1.setLeftComponent(jPEquip);

        jPDevices.setPreferredSize(new java.awt.Dimension(300, 330));
        jPDevices.setMaximumSize(new java.awt.Dimension(300, 330));
        jPDevices.setLayout(new javax.swing.BoxLayout(jPDevices, javax.swing.BoxLayout.Y_AXIS));

        jSplitPane1.setRightComponent(jPDevices);
        
        jPanel2.add(jSplitPane1);
        jPanel1.add(jPanel2, java.awt.BorderLayout.CENTER);

        jPanel3.setPreferredSize(new java.awt.Dimension(600, 33));

        jbApply.setText("Apply");
        // Apply and Undo start disabled; only updateBottons enables them.
        jbApply.setEnabled(false);
        jbApply.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbApplyActionPerformed(evt);
            }
        });
        jPanel3.add(jbApply);

        jbUndo.setText(I18N.getInstance().getMessage("undo"));
        jbUndo.setEnabled(false);
        jbUndo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbUndoActionPerformed(evt);
            }
        });
        jPanel3.add(jbUndo);

        jbClose.setText(I18N.getInstance().getMessage("close"));
        jbClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbCloseActionPerformed(evt);
            }
        });
        
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		// The listener is attached before any tab is added, so it also fires while the tabs are
		// being added.
		tabbedPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// Returning to the first tab reloads the tree and empties the device panel. Adding
				// the first tab selects it before the dialog shows; that load is the constructor's.
				if (tabbedPane.getSelectedIndex() == 0 && isVisible()) {
					init();
					disableDevicePanel();
				} else if (tabbedPane.getSelectedIndex() == 1) {
					uploadPanel.refreshTable();
				} else if (tabbedPane.getSelectedIndex() == 2) {
					viewPanel.init();
				}
			}
		});
		getContentPane().add(tabbedPane, BorderLayout.CENTER);

        jPanel3.add(jbClose);
        jPanel1.add(jPanel3, java.awt.BorderLayout.SOUTH);
        
        tabbedPane.add(jPanel1, "OLT/PON " + I18N.getInstance().getMessage("enable"));
        
        uploadPanel = new OnuFirmwareUpload();
		tabbedPane.add(uploadPanel, I18N.getInstance().getMessage("onufirmwareupload.title"));
		viewPanel = new FirmwareUpgradeStatusView();
		tabbedPane.add(viewPanel, I18N.getInstance().getMessage("onufirmwareupgradestatus.title"));

        pack();
        setLocationRelativeTo(null);
    }

    private void jbApplyActionPerformed(java.awt.event.ActionEvent evt) {
    	// Runs only when an OLT is loaded and the model reports a difference.
    	if (newOltBean != null && onuFirmwareUpgradeModel.hasPonsStatusChanged(oltBean, newOltBean)) {
    		Progress p = new Progress(MainGUI.getInstance(), true);
    		setProgressBar(p);
    		SwingUtilities.invokeLater(new Thread(p));

    		Thread t = new Thread(new Runnable() {
    			@Override
    			public void run() {
    				try {
    					// If the update fails, the error is shown, but the code still reloads
    					// below, so the panels show the OLT's real state.
    					onuFirmwareUpgradeModel.updateAutomaticUpgrade(oltBean, newOltBean);
    				} catch (Exception ex) {
    					log.error("Error to update automatic upgrade", ex);
    					p.dispose();
    					JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("op_bk_auto_fail"));
    				}

    				disableDevicePanel();
					// The reload uses whatever node is selected when the worker thread runs.
					DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) treeNE.getLastSelectedPathComponent();

					if (treeNode != null && treeNode.getUserObject() instanceof ParksTreeNode) {
						String ipAddress = ((ParksTreeNode) treeNode.getUserObject()).getId();
						populateDeviceInfo(ipAddress);
					}
					
					updateBottons();
    				p.dispose();
    			}
    		});

    		t.start();
    	}
    }
    
    /**
     * Undo discards edits by reloading from the OLT. The button is only enabled after a load, so a
     * node is selected at that point.
     */
    private void jbUndoActionPerformed(java.awt.event.ActionEvent evt) {
    	if (!treeNE.getLastSelectedPathComponent().toString().isEmpty()) {
    		Progress p = new Progress(MainGUI.getInstance(), true);
    		setProgressBar(p);
    		SwingUtilities.invokeLater(new Thread(p));

    		Thread t = new Thread(new Runnable() {
    			@Override
    			public void run() {
    				disableDevicePanel();

    				TreePath tp = treeNE.getSelectionModel().getSelectionPath();
    				DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) tp.getLastPathComponent();

    				if (treeNode != null && treeNode.getUserObject() instanceof ParksTreeNode) {
    					String ipAddress = ((ParksTreeNode) treeNode.getUserObject()).getId();
    					populateDeviceInfo(ipAddress);
    				}
    				
    				updateBottons();
    				p.dispose();
    			}
    		});

    		t.start();
    	}
    }
    
    /**
     * The dialog was built with DISPOSE_ON_CLOSE, so Close and the window's close button do the
     * same thing.
     */
    private void jbCloseActionPerformed(java.awt.event.ActionEvent evt) {
    	dispose();
    }

    /**
     * Writes a combo change into the copy and colours the combo red when it differs from the
     * baseline.
     */
    private void jCBPonActionPerformed(java.awt.event.ActionEvent evt) {
    	if (!isPopulatingDeviceInfo) {
    		JComboBox comboBox = (JComboBox) evt.getSource();
    		// Gives one "device.pon" name for a normal PON, or two for a protection pair.
    		String[] pons = comboBox.getName().split("_");
    		PonBean pon = null;
    		
    		for (String ponName : pons) {
    			// Numbers are used as 1-based list positions: "2.3" picks device index 1 and PON
    			// index 2. This assumes both bean lists are ordered by number with no gaps.
    			DeviceBean device = oltBean.getDeviceList().get(Integer.parseInt(ponName.substring(0, ponName.indexOf('.'))) - 1);
    			pon = device.getPonList().get(Integer.parseInt(ponName.substring(ponName.indexOf('.') + 1)) - 1);
    			DeviceBean newdevice = newOltBean.getDeviceList().get(Integer.parseInt(ponName.substring(0, ponName.indexOf('.'))) - 1);
    			PonBean newpon = newdevice.getPonList().get(Integer.parseInt(ponName.substring(ponName.indexOf('.') + 1)) - 1);
    			// Index 0 means activated and index 1 means deactivated, matching the model order
    			// set in populateDeviceInfo.
    			newpon.setActive(comboBox.getSelectedIndex() == 0 ? true : false);
    		}
    		
    		if (pon != null) {
    			// For a pair, pon is the last name's baseline, that is, the protection PON.
    			// Example: baseline active, pick "deactivated" and the text turns red; pick
    			// "activated" again and it turns black.
    			if (comboBox.getSelectedIndex() == 0 && pon.isActive()) {
    				comboBox.setForeground(Color.BLACK);
    			} else if (comboBox.getSelectedIndex() == 1 && !pon.isActive()) {
    				comboBox.setForeground(Color.BLACK);
    			} else {
    				comboBox.setForeground(Color.RED);
    			}
    		}
    		
    		updateBottons();
    	}
    }


    /**
     * Loads the chosen OLT on a worker thread, first offering to apply pending edits from the
     * previous OLT.
     */
    class TreeNESelectionListener implements TreeSelectionListener {

		public void valueChanged(TreeSelectionEvent tse) {
			TreePath tp = tse.getPath();

			if (tp != null) {
				DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) tp.getLastPathComponent();

				if (treeNode != null && treeNode.getUserObject() instanceof ParksTreeNode) {
					// Re-selecting the same equipment does not reload.
					if (!lastEqSelected.equals(((ParksTreeNode) treeNode.getUserObject()).getId())) {
						Progress p = new Progress(MainGUI.getInstance(), true);
								
						setProgressBar(p);
						SwingUtilities.invokeLater(new Thread(p));

						Thread t = new Thread(new Runnable() {
							@Override
							public void run() {
								// With unsaved edits, the progress dialog is hidden while the user
								// decides. A confirmed choice applies the edits; either way the
								// new OLT is loaded and any edits not applied are lost.
								if (newOltBean != null && onuFirmwareUpgradeModel.hasPonsStatusChanged(oltBean, newOltBean)) {
									p.dispose();
									
									if (JOptionPaneParks.showOptionDialog(I18N.getInstance().getMessage("message_confirm_apply_changes"), I18N.getInstance().getMessage("continue"))) {
										SwingUtilities.invokeLater(new Thread(p));
										
										try {
											onuFirmwareUpgradeModel.updateAutomaticUpgrade(oltBean, newOltBean);
										} catch (Exception ex) {
											log.error("Error to update automatic upgrade", ex);
											p.dispose();
											JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("op_bk_auto_fail"));
										}
									}
									
									// Shows the progress dialog again if it is not the active
									// window, so it is visible during the reload.
									if (!p.isActive()) {
										SwingUtilities.invokeLater(new Thread(p));
									}
								}

								disableDevicePanel();
								String ipAddress = ((ParksTreeNode) treeNode.getUserObject()).getId();
								populateDeviceInfo(ipAddress);
								p.dispose();
								updateBottons();				
							}
						});

						t.start();
					}

					// The node's text is stored for the comparison on the next selection.
					lastEqSelected = tp.getLastPathComponent().toString();
				}
			}
		}
	}
    
    /**
     * Apply and Undo are always enabled or disabled together, and enabled only when a copy exists
     * and differs from the baseline.
     */
    private void updateBottons() {
    	if (newOltBean != null && onuFirmwareUpgradeModel.hasPonsStatusChanged(oltBean, newOltBean)) {
    		jbApply.setEnabled(true);
    		jbUndo.setEnabled(true);
    	} else {
    		jbApply.setEnabled(false);
    		jbUndo.setEnabled(false);
    	}
    }

}
