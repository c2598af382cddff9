/*
 * Swing panel that lists the protocol and MAC-address VLAN mappings of one equipment and lets the
 * user create or delete them. The constructor builds the widgets, fills the protocol combo from
 * VALUES_PROTOCOL and attaches a shared button listener. update() reloads the sorted VLAN list and
 * rebuilds the mapping table from the VlanService reached through RMIServiceFactory. Each button
 * press runs createMapping or deleteMapping on a new thread while a Progress dialog is shown, then
 * rebuilds the table. The enablePanel and isBlockEvent flags are shared between the listeners and
 * gate the MAC field and the focus-loss handling of the table's embedded lists.
 */
package br.com.belsavo.client.vlan.view;

import br.com.belsavo.ComponentsGraphics.AbstractModelView;
import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.Accounting;
import br.com.belsavo.abstractcomponent.utils.CenteredListCellRenderer;
import br.com.belsavo.abstractcomponent.utils.ExtendedJTable;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.MacAddressTextFieldDocument;
import br.com.belsavo.abstractcomponent.utils.MappingMacProtocolTableModel;
import br.com.belsavo.abstractcomponent.utils.VlanMappingMacProtocolTableModel;
import br.com.belsavo.acesssnmp.exceptions.LockConfigurationException;
import br.com.belsavo.acesssnmp.exceptions.NoWritePermissionException;
import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.beansEquipaments.model.MappingMacProtocolModel;
import br.com.belsavo.beansEquipaments.model.VlanMappingMacProtocolModel;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.vlan.VlanService;
import br.com.belsavo.service.neconfiguration.vlan.vo.VlanProtocolMacMapping;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class VlanMappingMacProtocolView extends AbstractModelView {	
	
	/**
	 * Checked for null in the constructor. It supplies the VLAN IDs, the mapping operations, the
	 * NE IP used for audit and service calls, and the lock details shown on a lock error.
	 */
	private AbstractEquipament equip;
	
	private Logger log = Logger.getLogger(VlanMappingMacProtocolView.class);
	
	/**
	 * Both buttons share ActionButtons, and this command string is how its run method tells which
	 * action to perform.
	 */
	private static final String ACTION_CREATE_MAPPING = "create_mapping";
	private static final String ACTION_REMOVE_MAPPING = "remove_mapping";
	
	/**
	 * Holds the last value passed to setEnabledButtons. The combo handler reads it so that picking
	 * index 0 cannot re-enable the MAC field while the panel is disabled.
	 */
	private boolean enablePanel = false;
	/**
	 * True while the pointer is over the table. It starts true, so a focus loss before any mouse
	 * movement still clears the list selection.
	 */
	private boolean isBlockEvent = true;
	
	private JButton btCreateMapping;
	private JButton btDeleteMapping;
	private JComboBox jComboBoxProtocol;
	private JLabel jLabel1;
	private JPanel jPanel1;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JTextField jTextFieldIdAddMac;
	private JLabel lblAdressMac;
	private JLabel lblInterface;
	private JList listVlan;
	private JPanel panelPolicies;
	private JPanel panelVlanList;
	private JPanel panelVlanXInterfaces;
	private JTable tblMapping;

	public VlanMappingMacProtocolView(AbstractEquipament equip) {
		if(equip == null)
			throw new IllegalArgumentException("AbstractEquipmament null");
		
		this.equip = equip;
		
		// initComponents must run first, because setNames, populateStaticsCombo and the listener
		// wiring below all dereference the widgets it creates.
		initComponents();
		setNames();
		
		populateStaticsCombo();
		
		// Two separate ActionButtons instances are attached, and the action command set on each
		// button picks the branch.
		btCreateMapping.addActionListener(new ActionButtons());
		btCreateMapping.setActionCommand(ACTION_CREATE_MAPPING);
		btDeleteMapping.addActionListener(new ActionButtons());
		btDeleteMapping.setActionCommand(ACTION_REMOVE_MAPPING);
		// Entering and leaving the table flips isBlockEvent, which decides whether
		// adjustListSelection acts.
		tblMapping.addMouseListener(new MouseAdapter(){
			public void mouseEntered(MouseEvent evt){
				tblMappingMouseEntered(evt);
			}
			
			public void mouseExited(MouseEvent evt){
				tblMappingMouseExited(evt);
			}
		});
	}
	
	private void tblMappingMouseEntered(MouseEvent evt) {
		isBlockEvent = true;
	}
	
	private void tblMappingMouseExited(MouseEvent evt) {
		isBlockEvent = false;
	}
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        jPanel1 = new JPanel();
        panelVlanXInterfaces = new JPanel();
        btCreateMapping = new ParksJButton();
        lblInterface = new ParksJLabel();
        jComboBoxProtocol = new ParksJComboBox();
        lblAdressMac = new ParksJLabel();
        jTextFieldIdAddMac = new JTextField();
        jLabel1 = new ParksJLabel();
        panelVlanList = new JPanel();
        jScrollPane1 = new JScrollPane();
        listVlan = new JList();
        panelPolicies = new JPanel();
        jScrollPane2 = new JScrollPane();
        tblMapping = new ExtendedJTable();
        btDeleteMapping = new JButton();

        // A one-row grid lets the single child, jPanel1, fill the whole view.
        setLayout(new java.awt.GridLayout(1, 0));

        jPanel1.setBorder(BorderFactory.createEtchedBorder());

        panelVlanXInterfaces.setBorder(BorderFactory.createTitledBorder(null, "Create Mapping", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.BOLD, 11), new Color(0, 0, 0)));

        btCreateMapping.setText("Create Mapping");

        lblInterface.setText("Protocol:");

        // Every selection change re-evaluates whether the MAC field may be typed into.
        jComboBoxProtocol.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jComboBoxProtocolActionPerformed(evt);
            }
        });

        lblAdressMac.setText("Mac Address:");

        // Text typed into the MAC field goes through the MacAddressTextFieldDocument installed
        // here.
        jTextFieldIdAddMac.setDocument(new MacAddressTextFieldDocument());

        jLabel1.setFont(new Font("Tahoma", Font.BOLD, 12));
        jLabel1.setText("OR");

        panelVlanList.setBorder(BorderFactory.createTitledBorder(null, I18N.getInstance().getMessage("vlan_list"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.BOLD, 11), new Color(0, 0, 0)));

        // Single selection means getSelectedValue in createMapping returns the one VLAN the
        // mapping is for.
        listVlan.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        listVlan.setCellRenderer(new CenteredListCellRenderer(SwingConstants.CENTER, SwingConstants.CENTER, true));
        jScrollPane1.setViewportView(listVlan);

        GroupLayout panelVlanListLayout = new GroupLayout(panelVlanList);
        panelVlanList.setLayout(panelVlanListLayout);
        panelVlanListLayout.setHorizontalGroup(
            panelVlanListLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelVlanListLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE)
                .addContainerGap())
        );
        panelVlanListLayout.setVerticalGroup(
            panelVlanListLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelVlanListLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout panelVlanXInterfacesLayout = new GroupLayout(panelVlanXInterfaces);
        panelVlanXInterfaces.setLayout(panelVlanXInterfacesLayout);
        panelVlanXInterfacesLayout.setHorizontalGroup(
            panelVlanXInterfacesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, panelVlanXInterfacesLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panelVlanXInterfacesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lblAdressMac)
                    .addComponent(lblInterface))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(panelVlanXInterfacesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jComboBoxProtocol, 0, 139, Short.MAX_VALUE)
                    .addComponent(jTextFieldIdAddMac, GroupLayout.DEFAULT_SIZE, 139, Short.MAX_VALUE)
                    .addComponent(jLabel1))
                .addGap(18, 18, 18)
                .addGroup(panelVlanXInterfacesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(btCreateMapping)
                    .addComponent(panelVlanList, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(14, 14, 14))
        );
        panelVlanXInterfacesLayout.setVerticalGroup(
            panelVlanXInterfacesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, panelVlanXInterfacesLayout.createSequentialGroup()
                .addContainerGap(49, Short.MAX_VALUE)
                .addGroup(panelVlanXInterfacesLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(lblAdressMac)
                    .addGroup(panelVlanXInterfacesLayout.createSequentialGroup()
                        .addGroup(panelVlanXInterfacesLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jComboBoxProtocol, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(lblInterface))
                        .addGap(10, 10, 10)
                        .addComponent(jLabel1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jTextFieldIdAddMac, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addGap(116, 116, 116))
            .addGroup(panelVlanXInterfacesLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(panelVlanList, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btCreateMapping, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(24, Short.MAX_VALUE))
        );

        panelPolicies.setBorder(BorderFactory.createTitledBorder(null, "Mapping", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.BOLD, 11), new Color(0, 0, 0)));

        // Rows are added by updateMappingTable. deleteMapping reads column 0 back as a JLabel and
        // columns 1 and 2 as JScrollPanes wrapping JLists.
        tblMapping.setModel(new VlanMappingMacProtocolTableModel());
        jScrollPane2.setViewportView(tblMapping);

        btDeleteMapping.setText("Delete Mapping");
        // The layout below overrides this size with a width of 121 and a height of 18.
        btDeleteMapping.setPreferredSize(new Dimension(93, 23));

        GroupLayout panelPoliciesLayout = new GroupLayout(panelPolicies);
        panelPolicies.setLayout(panelPoliciesLayout);
        panelPoliciesLayout.setHorizontalGroup(
            panelPoliciesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelPoliciesLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panelPoliciesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane2, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 395, Short.MAX_VALUE)
                    .addComponent(btDeleteMapping, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        panelPoliciesLayout.setVerticalGroup(
            panelPoliciesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, panelPoliciesLayout.createSequentialGroup()
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 201, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(btDeleteMapping, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(panelVlanXInterfaces, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(panelPolicies, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(panelVlanXInterfaces, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addGap(15, 15, 15)
                    .addComponent(panelPolicies, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );

        add(jPanel1);
    }// </editor-fold>//GEN-END:initComponents

	private void jComboBoxProtocolActionPerformed(ActionEvent evt) {
		// The MAC field is usable only when index 0 is selected, which createMapping treats as the
		// MAC path, and the panel is enabled. For example, enablePanel true with index 2 selected
		// disables the field; index 0 with enablePanel false also disables it.
		jTextFieldIdAddMac.setEnabled((jComboBoxProtocol.getSelectedIndex() == 0 && enablePanel ? true : false));
	}

	@Override
	public void update(Object values) throws ViewException {
		try {
			log.info("update");
			
			populateDinamicsCombo();
			updateMappingTable();
			
			jTextFieldIdAddMac.setText("");
			jComboBoxProtocol.setSelectedIndex(0);
			
			if(tblMapping.getModel().getRowCount() == 0)
				btDeleteMapping.setEnabled(false);
			else
				btDeleteMapping.setEnabled(SecurityAdmin.hasPermission("Configure Mapping Protocol"));
		} catch (Exception e) {
			throw new ViewException(e);
		}
	}

	@Override
	public Object getValues() throws ViewException {
		// This view hands no values back to callers.
		return null;
	}

	@Override
	public void setButtonsOnUnikeyEvent(boolean enable) {
		log.debug("Nao implementado metodo setButtonsOnUnikeyEvent");
	}
	
	/**
	 * Each item's position matches its index in VALUES_PROTOCOL. createMapping sends the selected
	 * index as the protocol, and deleteMapping maps names back to indices, so the order must stay
	 * the same.
	 */
	private void populateStaticsCombo(){
		jComboBoxProtocol.removeAllItems();
		for(String st : VlanMappingMacProtocolModel.VALUES_PROTOCOL)
			jComboBoxProtocol.addItem(st);				
	}
	
	
	/**
	 * VLAN IDs arrive as strings and are sorted as Integers, so "100","20","3" show as 3, 20, 100
	 * rather than in string order. An ID that is not numeric makes parseInt throw, and update
	 * wraps that in a ViewException.
	 */
	private void populateDinamicsCombo() {
		listVlan.removeAll();
		List<String> vlans = new ArrayList<String>();
		vlans.addAll(equip.getVlanListModel().getVlanIDList());
		
		Integer[] stsIds = new Integer [vlans.size()];
		for(int i = 0; i < vlans.size(); i++) {
			int vlanID = Integer.parseInt(vlans.get(i));
			stsIds[i] = vlanID;
		}
		Arrays.sort(stsIds);
		// setListData replaces the list's data; the removeAll above removes only child components.
		listVlan.setListData(stsIds);
	}
	
	/**
	 * Records the flag and sets all four controls, but later calls can override two of them.
	 * update recomputes Delete from row count and permission, and the combo handler recomputes the
	 * MAC field.
	 */
	public void setEnabledButtons(boolean enable) {
		enablePanel = enable;
		btCreateMapping.setEnabled(enable);
		btDeleteMapping.setEnabled(enable);
		jComboBoxProtocol.setEnabled(enable);
		jTextFieldIdAddMac.setEnabled(enable);
	}
	
	/**
	 * Runs when a protocol or MAC list inside a table row loses focus. If the pointer is still
	 * over the table, focus moved to another cell, so the old selection is dropped; this keeps the
	 * selection in a single cell list at a time. The cells are then re-fired so the table repaints
	 * the embedded lists, and Delete is re-enabled when the user has the mapping permission.
	 */
	private void adjustListSelection(FocusEvent evt) {
		if(isBlockEvent) {
			JList jListSelected = (JList) evt.getComponent();		
			// The interval starts at 0 and reaches the model size, so it covers every item in the
			// list that lost focus.
			jListSelected.removeSelectionInterval(0, jListSelected.getModel().getSize());
			
			int numRows = tblMapping.getModel().getRowCount();
			int numCols = tblMapping.getModel().getColumnCount();
			
			for(int row = 0; row <= numRows; row++) {
				for(int col = 1; col <= numCols; col++) {
					((VlanMappingMacProtocolTableModel) tblMapping.getModel()).fireTableCellUpdated(row, col);
				}
			}
			// Once a cell has been interacted with, Delete depends only on the permission and not
			// on the row count.
			btDeleteMapping.setEnabled(SecurityAdmin.hasPermission("Configure Mapping Protocol"));
		}
	}

	/**
	 * Each mapping from the service becomes one row: a centered VLAN label, and protocol and MAC
	 * lists that each hold zero or one item. If the service call fails, the error is logged and
	 * shown, the list stays empty, and the table ends up cleared.
	 */
	private void updateMappingTable() {
		VlanService vlanService = RMIServiceFactory.getInstance().getObject(VlanService.class);
		if(equip != null){
			List<VlanProtocolMacMapping> list = new ArrayList<VlanProtocolMacMapping>();
			try {
				list = vlanService.getAllProtocolAndMacMapping(equip.getNE().getIp());
			} catch (ConfigurationException e) {
				log.error(e, e);
				JOptionPaneParks.showMessageError(e.getMessage(), e);
			}
			
			VlanMappingMacProtocolTableModel tableModel = (VlanMappingMacProtocolTableModel) tblMapping.getModel();
			// The model is emptied first, so rows from a previous load never mix with the new
			// ones.
			tableModel.clear();
				
			for(final VlanProtocolMacMapping mapping : list){
				final JLabel idVlan = new JLabel();
				idVlan.setText(mapping.getVlan());
				idVlan.setHorizontalAlignment(JLabel.CENTER);
					
				final JScrollPane scrollProtocol = new JScrollPane();
				final JList listProtocol = new JList();
				scrollProtocol.setName("scrollListProtocol");
				listProtocol.setModel(new javax.swing.AbstractListModel() {
					public int getSize() {
						// The list holds one item when the mapping has a protocol index, and none
						// when that index is null.
						return (mapping.getProtocolIndex() == null ? 0 : 1);
					}
								
					public Object getElementAt(int i) {
						try{
							// The string index is parsed and looked up in VALUES_PROTOCOL; a
							// non-numeric or out-of-range value yields a null element instead of
							// an exception. For example, "2" displays VALUES_PROTOCOL[2].
							return VlanMappingMacProtocolModel.VALUES_PROTOCOL[Integer.parseInt(mapping.getProtocolIndex())];
						} catch(Exception e) {
							return null;
						}
					}
				});
				listProtocol.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				listProtocol.setCellRenderer(new CenteredListCellRenderer(SwingConstants.CENTER, SwingConstants.CENTER, true));
				// Leaving either embedded list runs adjustListSelection, which keeps the selection
				// to a single cell list at a time.
				listProtocol.addFocusListener(new FocusAdapter() {
					public void focusLost(FocusEvent evt) {
						adjustListSelection(evt);
					}
				});
				listProtocol.setName("listProtocol");
				scrollProtocol.setViewportView(listProtocol);
				
				final JScrollPane scrollAddressMac = new JScrollPane();
				final JList listAddressMac = new JList();
				scrollAddressMac.setName("scrollListAddressMac");
				listAddressMac.setModel(new AbstractListModel(){
					public int getSize() {
						return (mapping.getMacIndex() == null ? 0 : 1);
					}
								
					public Object getElementAt(int i) {
						// The MAC value is shown as it comes from the mapping, with no conversion.
						return mapping.getMacIndex();
					}
				});
				
				listAddressMac.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				listAddressMac.setCellRenderer(new CenteredListCellRenderer(SwingConstants.CENTER, SwingConstants.CENTER, true));
				listAddressMac.addFocusListener(new FocusAdapter() {
					public void focusLost(FocusEvent evt) {
						adjustListSelection(evt);
					}
				});
				
				listAddressMac.setName("listAdressMac");
				scrollAddressMac.setViewportView(listAddressMac);
				
				MappingMacProtocolTableModel mappingModel = new MappingMacProtocolTableModel();
				mappingModel.setIdVlan(idVlan);
				mappingModel.setProtocol(scrollProtocol);
				mappingModel.setAddressMac(scrollAddressMac);
				tableModel.add(mappingModel);
				
				// These run once for each row added. With an empty mapping list they do not run,
				// and only clear() changes the model.
				tblMapping.setRowHeight(53);
				tableModel.fireTableDataChanged();
				tableModel.fireTableStructureChanged();
			}
		}
	}
	
	/**
	 * Runs on the worker thread started by ActionButtons. Index 0 means a MAC mapping and any
	 * other index means a protocol mapping with that index. On success the audit is written with
	 * status 0; on failure it is written with status 3 and the exception is rethrown so the caller
	 * can show it.
	 */
	private void createMapping(Progress p) throws Exception{
		Integer valuesids = (Integer) listVlan.getSelectedValue();
		// Captured before the service call so the catch block writes the audit text that matches
		// the attempted mapping type.
		boolean isByProtocol = jComboBoxProtocol.getSelectedIndex() != 0;
		// With no VLAN selected, the progress dialog is closed before the modal message so the two
		// dialogs do not stack.
		if(valuesids == null){
			p.dispose();
			JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("create.mapping.warning.vlan"));
			return;
		} 
		
		try{
			if(equip == null)
				return;
			
			if(jComboBoxProtocol.getSelectedIndex() != 0){
				// The selected combo index is sent unchanged as the protocol value, so index k
				// means VALUES_PROTOCOL[k].
				equip.getVlanListModel()
					.getMappingMacProtocol()
					.createMappingByProtocol((Integer) listVlan.getSelectedValue(),
											jComboBoxProtocol.getSelectedIndex());
				
				Accounting.setAuditMessage(I18N.getInstance().getMessage("op_create_mapping_protocol",
						new Object [] {((String) jComboBoxProtocol.getSelectedItem()), listVlan.getSelectedValue().toString()}), 
						0, 
						equip.getNE().getIp(), 
						I18N.getInstance().getMessage("category_vlan"));
				
				// The progress dialog is not closed here, because the caller closes it after
				// refreshing the table.
				return;
			}
			
			// A null or empty MAC field with index 0 falls through to the warning below.
			if(jTextFieldIdAddMac.getText() != null && !jTextFieldIdAddMac.getText().equals("")){
				equip.getVlanListModel()
					.getMappingMacProtocol()
					.createMappingByMacAddress((Integer) listVlan.getSelectedValue(),
												jTextFieldIdAddMac.getText());
				
				Accounting.setAuditMessage(I18N.getInstance().getMessage("op_create_mapping_mac",
						new Object [] {jTextFieldIdAddMac.getText(), listVlan.getSelectedValue().toString()}), 
						0, 
						equip.getNE().getIp(), 
						I18N.getInstance().getMessage("category_vlan"));
				return;
			}
			
			// Reached only when index 0 is selected and the MAC field is empty.
			p.dispose();
			JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("create.mapping.warning.macaddress"));
			
		} catch(Exception e){			
			// The failure audit uses the same message key and arguments as the success path, but
			// with status 3.
			if(isByProtocol)
				Accounting.setAuditMessage(I18N.getInstance().getMessage("op_create_mapping_protocol",
						new Object [] {((String) jComboBoxProtocol.getSelectedItem()), listVlan.getSelectedValue().toString()}), 
						3, 
						equip.getNE().getIp(), 
						I18N.getInstance().getMessage("category_vlan"));
			else
				Accounting.setAuditMessage(I18N.getInstance().getMessage("op_create_mapping_mac",
						new Object [] {jTextFieldIdAddMac.getText(), listVlan.getSelectedValue().toString()}), 
						3, 
						equip.getNE().getIp(), 
						I18N.getInstance().getMessage("category_vlan"));		
			throw e;
		}
	}
	
	/**
	 * Each table row with something selected in its protocol or MAC list becomes one
	 * MappingMacProtocolModel. The request is refused if any row has more than one value of a
	 * kind, or if more than five values are selected in total. Otherwise the mappings are removed
	 * one by one, each with its own audit entry.
	 */
	private void deleteMapping(Progress p) throws Exception{
		VlanMappingMacProtocolTableModel tableModel = (VlanMappingMacProtocolTableModel) tblMapping.getModel();
		if(tableModel != null){
			List<MappingMacProtocolModel> listModelToDelete = new ArrayList<MappingMacProtocolModel>();
			for(int i=0; i<tableModel.getRowCount(); i++){
				String vlanId = ((JLabel) tableModel.getValueAt(i, 0)).getText();
				
				JScrollPane scrollProtocol = (JScrollPane) tableModel.getValueAt(i, 1);
				JList jlistProtocol = (JList) scrollProtocol.getViewport().getView();
				
				JScrollPane scrollMacAddress = (JScrollPane) tableModel.getValueAt(i, 2);
				JList jlistMacAddress = (JList) scrollMacAddress.getViewport().getView();
				
				// The selection is read from the JList inside each cell's scroll pane, so only
				// items the user clicked are deleted.
				Object [] protocolSelectTemp = jlistProtocol.getSelectedValues();
				Object [] macAddressSelectTemp = jlistMacAddress.getSelectedValues();
				
				// The selected objects are copied into String arrays so they can be matched
				// against VALUES_PROTOCOL and passed to addAddressMac.
				String [] macAddressSelect = Arrays.copyOf(macAddressSelectTemp, macAddressSelectTemp.length, 
                        String[].class); 
				
				String [] protocolStringSelect = Arrays.copyOf(protocolSelectTemp, protocolSelectTemp.length, 
                        String[].class); 
				
				// Rows with nothing selected are skipped entirely.
				if(macAddressSelect.length != 0 || protocolStringSelect.length != 0){
					int [] protocolIntSelect = new int[protocolStringSelect.length];
					
					// Each protocol name is turned back into its position by a linear search
					// through VALUES_PROTOCOL. A name that is not found leaves the slot at its
					// default of 0.
					for(int s=0; s<protocolStringSelect.length; s++){
						for(int k=0; k<VlanMappingMacProtocolModel.VALUES_PROTOCOL.length; k++){
							if(VlanMappingMacProtocolModel.VALUES_PROTOCOL[k].equals(protocolStringSelect[s])){
								protocolIntSelect[s] = k;
								break;
							}
						}
					}
					
					MappingMacProtocolModel temp = new MappingMacProtocolModel();
					// The VLAN ID comes back from the row's label text, which updateMappingTable
					// set from mapping.getVlan().
					temp.setIdVlan(Integer.parseInt(vlanId));
					
					for(String st : macAddressSelect)
						temp.addAddressMac(st);
					
					for(int pro : protocolIntSelect)
						temp.addProtocol(pro);
					
					listModelToDelete.add(temp);
				}
			}
			
			// With nothing selected, only a warning is shown; the caller still refreshes the table
			// and closes the progress dialog.
			if(listModelToDelete.isEmpty()){
				JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("delete.mapping.warning.noselection"));
				return;
			}
			
			// Counts every selected MAC and protocol across all rows. For example, three rows each
			// with both a MAC and a protocol selected give 6, which exceeds the limit of 5.
			int contMapToDelete = 0;
			for(MappingMacProtocolModel mapp : listModelToDelete){
				contMapToDelete += mapp.getAddressMac().size();
				contMapToDelete += mapp.getProtocol().size();
				// More than one MAC or more than one protocol in a single row aborts the delete
				// before anything is removed.
				if((mapp.getAddressMac().size() > 1) || (mapp.getProtocol().size() > 1)){
					p.dispose();
					JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("delete.mapping.warning"));
					return;
				}
			}
			
			// at most 5 mappings may be removed at once
			if(contMapToDelete > 5){
				p.dispose();
				log.debug("Usuario ultrapassou o limite maximo permitido para remocao de mapeamento.");
				JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("create.mapping.warning.limitexceeded", new Object [] {Integer.valueOf(5)}));
				return;
			}
			
			// Within each row, MAC mappings are removed before protocol mappings. The first
			// failure is audited with status 3 and rethrown; removals already done are kept, and
			// the remaining ones are not attempted.
			for(MappingMacProtocolModel mapp : listModelToDelete){
				for(String mac : mapp.getAddressMac()){
					try{
						equip.getVlanListModel().getMappingMacProtocol().removeMappingByMacAddress(mapp.getIdVlan(), mac);
						Accounting.setAuditMessage(I18N.getInstance().getMessage("op_remove_mapping_mac", new Object [] {mac,
								mapp.getIdVlan()} ), 
								0, 
								equip.getNE().getIp(), 
								I18N.getInstance().getMessage("category_vlan"));
						
					} catch(Exception e){
						Accounting.setAuditMessage(I18N.getInstance().getMessage("op_remove_mapping_mac", new Object [] {mac,
								mapp.getIdVlan()} ), 
								3, 
								equip.getNE().getIp(), 
								I18N.getInstance().getMessage("category_vlan"));
						throw e;
					}
				}
				
				// Each protocol is an index into VALUES_PROTOCOL, which also gives its name for
				// the audit text.
				for(Integer protocol : mapp.getListProtocol()){
					// Success is audited with status 0, and the protocol name is read from
					// VALUES_PROTOCOL at the removed index.
					try{
						equip.getVlanListModel().getMappingMacProtocol().removeMappingByProtocol(mapp.getIdVlan(), protocol);
						Accounting.setAuditMessage(I18N.getInstance().getMessage("op_remove_mapping_protocol", 
								new Object [] {(VlanMappingMacProtocolModel.VALUES_PROTOCOL[protocol]),
								mapp.getIdVlan()}), 
								0, 
								equip.getNE().getIp(), 
								I18N.getInstance().getMessage("category_vlan"));
						
					} catch(Exception e){
						Accounting.setAuditMessage(I18N.getInstance().getMessage("op_remove_mapping_protocol", 
								new Object [] {(VlanMappingMacProtocolModel.VALUES_PROTOCOL[protocol]),
								mapp.getIdVlan()}), 
								3, 
								equip.getNE().getIp(), 
								I18N.getInstance().getMessage("category_vlan"));
						throw e;
					}
				}
				
			}
			// Closed here on success; the caller also closes it after the refresh.
			p.dispose();
		}
	}
	
	
	/**
	 * Runs the chosen action on a new thread so the event thread stays free to show the modal
	 * Progress dialog. Every outcome disposes the dialog, including through the finally block.
	 * Errors are turned into messages by type: lock errors get the lock type name appended, a
	 * timeout shows the time_out text, and a write-permission error shows its localized message.
	 */
	private class ActionButtons implements ActionListener{

		public void actionPerformed(final ActionEvent e) {
			final Progress p = new Progress(null, true);
			Thread t = new Thread(new Runnable() {
				public void run() {
					try {
						if(equip != null){
							// The Thread object here only wraps p as a Runnable; invokeLater calls
							// its run method on the event thread, and that Thread is never
							// started.
							SwingUtilities.invokeLater(new Thread(p));
							
							if(e.getActionCommand().equals(ACTION_CREATE_MAPPING)){
								createMapping(p);
							}
							else if(e.getActionCommand().equals(ACTION_REMOVE_MAPPING)){
								deleteMapping(p);
							}
							else
								log.warn("Commando desconhecido");
							
							// The refresh runs after every command, including when the action
							// stopped early with a warning, so the table always reflects the
							// device after a button press.
							updateMappingTable();
							p.dispose();
						}
					} catch (LockConfigurationException e1) {
						p.dispose();
						log.error("Erro de lock de configuracao", e1);
						// The message is extended with the name of the lock type currently held on
						// the equipment.
						JOptionPaneParks.showMessageWarning(e1.getMessage() + " "
								+ equip.getLockConfiguration().getTypeLock().name());
					} catch (BusinessRulesException v) {
						p.dispose();
						JOptionPaneParks.showMessageWarning(v.getMessage());
					} catch (ViewException v) {
						p.dispose();
						JOptionPaneParks.showMessageWarning(v.getMessage());
					} catch (Exception e1) {
						p.dispose();
						// Timeout and write-permission errors have no catch clause of their own,
						// so they are picked out here with instanceof.
						if (e1 instanceof TimeOutException) {
							JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("time_out"));
							log.error("Time Out", e1);
						}else if(e1 instanceof NoWritePermissionException){
							JOptionPaneParks.showMessageError(e1.getLocalizedMessage());
							log.error(e1.getLocalizedMessage());
						}
						else {
							log.debug("error", e1);
							JOptionPaneParks.showMessageError(e1.getMessage());
						}
					} finally {
						p.dispose();
					}
				}
			});
			t.start();
		}
	
	}
	
	/**
	 * Gives the panel and its controls fixed names. It must run after initComponents, which
	 * creates the components being named.
	 */
	private void setNames() {
		super.setName("MapMacPanel");
		btCreateMapping.setName("MapMacCreateButton");
		jComboBoxProtocol.setName("MapMacProtocolComboBox");
		jTextFieldIdAddMac.setName("MapMacAddressTextField");
		listVlan.setName("MapMacVlanList");
		tblMapping.setName("MapMacMappingTable");
		btDeleteMapping.setName("MapMacDeleteButton");
	}
}
