/*
 * Swing panel that shows and edits VLAN mappings, either by protocol or by MAC address, for one
 * equipment object. The constructor builds the components, fills the VLAN list from the
 * equipment's VLAN IDs and the protocol combo from VALUES_PROTOCOL, then wires both buttons to
 * ActionButtons. update rebuilds the table from the equipment's mapping model; each table cell
 * holds a Swing component, and deleteMapping reads the user's selections back out of those
 * components. Button clicks run createMapping or deleteMapping on a worker thread behind a
 * Progress dialog, then queue a table rebuild on the event thread. The enablePanel flag, set by
 * setEnabledButtons, decides whether the combo handler may enable the MAC field.
 */
package br.com.belsavo.ComponentsGraphics;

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

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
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

/**
 * Embedded view whose create and delete actions go straight to the equipment's mapping model;
 * getValues hands nothing back to the caller.
 */
public class VlanMappingMacProtocolView extends AbstractModelView{

    /**
     * Set once by the constructor, which rejects null, and never reassigned, so every method reads
     * the same equipment.
     */
    private AbstractEquipament equip = null;
    private Logger log = Logger.getLogger(VlanMappingMacProtocolView.class);
    /**
     * Action commands put on the two buttons; ActionButtons compares the event's command against
     * them to choose between create and delete.
     */
    private final String ACTION_CREATE_MAPPING = "create_mapping";
    private final String ACTION_REMOVE_MAPPING = "remove_mapping";
    /**
     * Remembered from setEnabledButtons so the combo handler does not re-enable the MAC field
     * while the panel is disabled; while it is false, any combo action leaves the field disabled.
     */
    private boolean enablePanel = false;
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

    /**
     * Order matters: initComponents must create the fields before the populate calls use them.
     * Each button gets its own ActionButtons instance, and the action command set next to it picks
     * the operation.
     */
    public VlanMappingMacProtocolView(AbstractEquipament equip) {
        if (equip == null) {
            throw new IllegalArgumentException("AbstractEquipmament null");
        }

        this.equip = equip;
        initComponents();
        populateDinamicsCombo();
        populateStaticsCombo();
        btCreateMapping.addActionListener(new ActionButtons());
        btCreateMapping.setActionCommand(ACTION_CREATE_MAPPING);
        btDeleteMapping.addActionListener(new ActionButtons());
        btDeleteMapping.setActionCommand(ACTION_REMOVE_MAPPING);
      
        
    }

    /** Builds and lays out the form components.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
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

        // A grid of one row and any number of columns holds only jPanel1, so that panel fills the
        // whole view.
        setLayout(new GridLayout(1, 0));

        jPanel1.setBorder(BorderFactory.createEtchedBorder());

        panelVlanXInterfaces.setBorder(BorderFactory.createTitledBorder(null, "Create Mapping", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.BOLD, 11), new Color(0, 0, 0)));

        btCreateMapping.setText("Create Mapping");

        lblInterface.setText("Protocol:");

        jComboBoxProtocol.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jComboBoxProtocolActionPerformed(evt);
            }
        });

        lblAdressMac.setText("Mac Address:");

        // The MAC field's input rules live in this document class; createMapping itself checks
        // only that the text is not empty.
        jTextFieldIdAddMac.setDocument(new MacAddressTextFieldDocument());

        jLabel1.setFont(new Font("Tahoma", Font.BOLD, 12)); // NOI18N
        jLabel1.setText("OR");

        panelVlanList.setBorder(BorderFactory.createTitledBorder(null, I18N.getInstance().getMessage("vlan_list"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.BOLD, 11), new Color(0, 0, 0)));

        // Single selection means getSelectedValue in createMapping yields exactly the one VLAN the
        // user chose, or null if none is chosen.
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

        // Both updateMappingTable and deleteMapping cast getModel() to this class, so swapping the
        // model type would break those casts.
        tblMapping.setModel(new VlanMappingMacProtocolTableModel());
        jScrollPane2.setViewportView(tblMapping);

        btDeleteMapping.setText("Delete Mapping");
        // The layout below overrides this size and gives the button a preferred width of 121 and a
        // height of 18.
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
    }// </editor-fold>

    /**
     * The MAC field is editable only in MAC mode (combo index 0) and only while the panel is
     * enabled; picking any protocol index, say 2, disables it.
     */
    private void jComboBoxProtocolActionPerformed(ActionEvent evt) {
        jTextFieldIdAddMac.setEnabled(jComboBoxProtocol.getSelectedIndex() == 0 && enablePanel);               
    }

    /**
     * Refreshes in a fixed order: the VLAN list, then the table, then the inputs.
     * setSelectedIndex(0) fires the combo's action listener even when index 0 is already selected,
     * so the MAC field's enabled state is recomputed. Any failure is rethrown wrapped in
     * ViewException.
     */
    @Override
    public void update(Object values) throws ViewException {
        try {
            log.info("update");
            this.populateDinamicsCombo();
            this.updateMappingTable();
            jTextFieldIdAddMac.setText("");
            jComboBoxProtocol.setSelectedIndex(0);
            // The delete button depends on the rows just rebuilt. An empty table disables it;
            // otherwise the permission check decides, overriding whatever setEnabledButtons last
            // set.
            if (tblMapping.getModel().getRowCount() == 0) {
                btDeleteMapping.setEnabled(false);
            } else {
                btDeleteMapping.setEnabled(SecurityAdmin.hasPermission("Configure Mapping Protocol"));
                
            }
            
        } catch (Exception e) {
            throw new ViewException(e);
        }
    }

    @Override
    public Object getValues() throws ViewException {
        return null;
    }

    /**
     * Not acted on here; the call is only logged at debug level.
     */
    @Override
    public void setButtonsOnUnikeyEvent(boolean enable) {
        log.debug("Nao implementado metodo setButtonsOnUnikeyEvent");
    }

    /**
     * Combo position equals the VALUES_PROTOCOL index: createMapping passes the selected index as
     * the protocol number, and deleteMapping maps protocol names back to indices. The array's
     * order therefore defines the protocol numbers.
     */
    private void populateStaticsCombo() {
        this.jComboBoxProtocol.removeAllItems();
        for (String st : VlanMappingMacProtocolModel.VALUES_PROTOCOL) {
            this.jComboBoxProtocol.addItem(st);
        }
    }

    /**
     * VLAN IDs arrive as strings and are parsed to Integer so the sort is numeric; for example
     * "10","2","7" shows as 2, 7, 10 instead of 10, 2, 7. A non-numeric ID throws
     * NumberFormatException, which update wraps in ViewException and the constructor passes on.
     */
    private void populateDinamicsCombo() {
        this.listVlan.removeAll();
        int tam = equip.getVlanListModel().getVlanIDList().size();
        Integer[] stsIds = new Integer[tam];
        for (int i=0; i < tam; i++) {
            stsIds[i] = Integer.parseInt(equip.getVlanListModel().getVlanIDList().get(i));
        }
        Arrays.sort(stsIds);
        // setListData replaces the list's whole content with the sorted array, so the previous
        // selection is lost.
        this.listVlan.setListData(stsIds);
    }

    /**
     * Sets every input control and the stored flag the combo handler consults. The delete button
     * may later be changed again by update, based on the row count and the permission check.
     */
    public void setEnabledButtons(boolean enable) {
        this.enablePanel = enable;
        btCreateMapping.setEnabled(enable);
        btDeleteMapping.setEnabled(enable);
        jComboBoxProtocol.setEnabled(enable);
        jTextFieldIdAddMac.setEnabled(enable);
    }

    /**
     * Rebuilds the table from scratch: clear, then add one row per equipment mapping. Each row has
     * a centered VLAN-id label plus two scroll panes, one wrapping a list of protocol names and
     * one wrapping a list of MAC addresses. deleteMapping depends on this exact column layout
     * (label, protocol pane, MAC pane).
     */
    private void updateMappingTable() {
        if (equip != null) {
            // Every call goes through the equipment's VLAN list model, so the table shows whatever
            // that model holds at the time of the call.
            Iterator<MappingMacProtocolModel> mappingVlans = equip.getVlanListModel().getMappingMacProtocol().getMappingMacProtocolModel().iterator();
            VlanMappingMacProtocolTableModel tableModel = (VlanMappingMacProtocolTableModel) tblMapping.getModel();
            tableModel.clear();
            while (mappingVlans.hasNext()) {
                // Final so the anonymous list models below can capture it; they read this
                // mapping's arrays each time the list asks for its size or an element.
                final MappingMacProtocolModel mapping = mappingVlans.next();
                JLabel idVlan = new JLabel();
                // deleteMapping later parses this label text back with Integer.parseInt to rebuild
                // the VLAN id.
                idVlan.setText(mapping.getIdVlan().toString());
                idVlan.setHorizontalAlignment(SwingConstants.CENTER);
                JScrollPane scrollProtocol = new JScrollPane();
                JList listProtocol = new JList();
                scrollProtocol.setName("scrollListProtocol");
                listProtocol.setModel(new AbstractListModel() {

                    @Override
                    public int getSize() {
                        // One list row for each stored protocol index.
                        return mapping.getListProtocol().length;
                    }

                    // Protocol name for the stored index; null if it is out of range
                    @Override
                    public Object getElementAt(int i) {
                        try {
                            return VlanMappingMacProtocolModel.VALUES_PROTOCOL[mapping.getListProtocol()[i]];
                        } catch (Exception e) {
                            return null;
                        }
                    }
                });
                listProtocol.setCellRenderer(new CenteredListCellRenderer(SwingConstants.CENTER, SwingConstants.CENTER, true));
                listProtocol.setName("listProtocol");
                // A non-empty list always shows its vertical scroll bar; an empty one keeps the
                // scroll pane's default policy.
                if (mapping.getListProtocol().length != 0) {
                    scrollProtocol.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
                }
                scrollProtocol.setViewportView(listProtocol);

                JScrollPane scrollAddressMac = new JScrollPane();
                JList listAddressMac = new JList();
                scrollAddressMac.setName("scrollListAddressMac");
                listAddressMac.setModel(new AbstractListModel() {

                    @Override
                    public int getSize() {
                        return mapping.getListAddressMac().length;
                    }

                    @Override
                    public Object getElementAt(int i) {
                        // MAC addresses are shown exactly as stored. deleteMapping copies the
                        // selected values into a String array, so they must be Strings.
                        return mapping.getListAddressMac()[i];
                    }
                });
                listAddressMac.setCellRenderer(new CenteredListCellRenderer(SwingConstants.CENTER, SwingConstants.CENTER, true));
                listAddressMac.setName("listAdressMac");
                if (mapping.getListAddressMac().length != 0) {
                    scrollAddressMac.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
                }
                scrollAddressMac.setViewportView(listAddressMac);

                MappingMacProtocolTableModel mappingModel = new MappingMacProtocolTableModel();
                mappingModel.setIdVlan(idVlan);
                mappingModel.setProtocol(scrollProtocol);
                mappingModel.setAddressMac(scrollAddressMac);
                tableModel.add(mappingModel);
                // Rows are made tall enough to show several list entries inside each cell.
                tblMapping.setRowHeight(53);
                // Both events are fired once per added row, with the structure change coming after
                // the data change.
                tableModel.fireTableDataChanged();
                tableModel.fireTableStructureChanged();
            }
        }
    }

    /**
     * 
     * @throws Exception
     */
    private void createMapping(Progress p) throws Exception {
        // Reads the single selected VLAN. If none is selected, the progress dialog is closed, a
        // message is shown, and nothing is sent to the equipment.
        Integer valuesids = (Integer) this.listVlan.getSelectedValue();
        // Taken before the try so the failure audit below reports the same mode, protocol or MAC,
        // that was attempted.
        boolean isByProtocol = jComboBoxProtocol.getSelectedIndex() != 0;
        if (valuesids == null) {
            p.dispose();
            JOptionPaneParks.showMessageInformation("Select one Vlan");
            return;
        } else {
            try {
                if (equip == null) {
                    return;
                }
                // A non-zero combo index means protocol mode, and that index is the protocol
                // number; for example index 3 calls createMappingByProtocol(vlan, 3), and the
                // audit text uses the combo's item 3. Index 0 means MAC mode.
                if (jComboBoxProtocol.getSelectedIndex() != 0) {
                    equip.getVlanListModel().getMappingMacProtocol().createMappingByProtocol((Integer) listVlan.getSelectedValue(), jComboBoxProtocol.getSelectedIndex());

                  // A successful create is audited with status 0; the catch below audits the same
                  // message with status 3.
                  Accounting.setAuditMessage(I18N.getInstance().getMessage("op_create_mapping_protocol", new Object[]{(String) jComboBoxProtocol.getSelectedItem(), listVlan.getSelectedValue().toString()}), 0, equip.getNE().getIp(), I18N.getInstance().getMessage("category_vlan"));

                } else {
                    // In MAC mode an empty field closes the progress dialog, shows a prompt, and
                    // returns without calling the equipment.
                    if ((jTextFieldIdAddMac.getText() != null) && !jTextFieldIdAddMac.getText().equals("")) {
                        equip.getVlanListModel().getMappingMacProtocol().createMappingByMacAddress((Integer) listVlan.getSelectedValue(), jTextFieldIdAddMac.getText());

                     Accounting.setAuditMessage(I18N.getInstance().getMessage("op_create_mapping_mac", new Object[]{jTextFieldIdAddMac.getText(), listVlan.getSelectedValue().toString()}), 0, equip.getNE().getIp(), I18N.getInstance().getMessage("category_vlan"));

                    } else {
                        p.dispose();
                        JOptionPaneParks.showMessageInformation("Fill field AddressMac");
                        return;
                    }
                }
            } catch (Exception e) {
                if (isByProtocol) {
                  Accounting.setAuditMessage(I18N.getInstance().getMessage("op_create_mapping_protocol", new Object[]{(String) jComboBoxProtocol.getSelectedItem(), listVlan.getSelectedValue().toString()}), 3, equip.getNE().getIp(), I18N.getInstance().getMessage("category_vlan"));

                } else {
                   Accounting.setAuditMessage(I18N.getInstance().getMessage("op_create_mapping_mac", new Object[]{jTextFieldIdAddMac.getText(), listVlan.getSelectedValue().toString()}), 3, equip.getNE().getIp(), I18N.getInstance().getMessage("category_vlan"));
                }

                // Rethrown after auditing so ActionButtons picks the dialog to show from the
                // exception type. On success the dialog is left open here; the caller closes it.
                throw e;
            }
        }
    }

    /**
     * Collects, row by row, the protocol and MAC entries the user selected inside each row's
     * lists. It validates them, then removes each one on the equipment and audits it. A row with
     * no selection still produces an entry, with nothing in it to remove.
     */
    private void deleteMapping(Progress p) throws Exception {
        VlanMappingMacProtocolTableModel tableModel = (VlanMappingMacProtocolTableModel) tblMapping.getModel();
        if (tableModel != null) {
            List<MappingMacProtocolModel> listModelToDelete = new ArrayList<MappingMacProtocolModel>();
            for (int i = 0; i < tableModel.getRowCount(); i++) {
                // Columns 0, 1 and 2 hold the label and the two scroll panes built by
                // updateMappingTable; the casts rely on that layout.
                String vlanId = ((JLabel) tableModel.getValueAt(i, 0)).getText();
                JScrollPane scrollProtocol = (JScrollPane) tableModel.getValueAt(i, 1);
                JList jlistProtocol = (JList) scrollProtocol.getViewport().getView();
                JScrollPane scrollMacAddress = (JScrollPane) tableModel.getValueAt(i, 2);
                JList jlistMacAddress = (JList) scrollMacAddress.getViewport().getView();
                Object[] protocolSelectTemp = jlistProtocol.getSelectedValues();
                Object[] macAddressSelectTemp = jlistMacAddress.getSelectedValues();
                // The copy into String[] works because the list models return Strings, or null for
                // a protocol index out of range.
                String[] macAddressSelect = Arrays.copyOf(macAddressSelectTemp, macAddressSelectTemp.length, String[].class);
                String[] protocolStringSelect = Arrays.copyOf(protocolSelectTemp, protocolSelectTemp.length, String[].class);
                int[] protocolIntSelect = new int[protocolStringSelect.length];
                // Turns each selected protocol name back into its VALUES_PROTOCOL index by linear
                // search. A name with no match, including null, leaves the default 0.
                for (int a = 0; a < protocolStringSelect.length; a++) {
                    for (int b = 0; b < VlanMappingMacProtocolModel.VALUES_PROTOCOL.length; b++) {
                        if (VlanMappingMacProtocolModel.VALUES_PROTOCOL[b].equals(protocolStringSelect[a])) {
                            protocolIntSelect[a] = b;
                            break;
                        }
                    }
                }
                MappingMacProtocolModel temp = new MappingMacProtocolModel();
                temp.setIdVlan(Integer.parseInt(vlanId));
                for (String st : macAddressSelect) {
                    temp.addAddressMac(st);
                }

                for (int pro : protocolIntSelect) {
                    temp.addProtocol(pro);
                }

                listModelToDelete.add(temp);
            }
            if (!listModelToDelete.isEmpty()) {
                int contMapToDelete = 0;
                for (MappingMacProtocolModel mapp : listModelToDelete) {
                    contMapToDelete = contMapToDelete + mapp.getAddressMac().size();
                    contMapToDelete = contMapToDelete + mapp.getProtocol().size();
                    // A row with more than one selected MAC or more than one selected protocol
                    // aborts the whole delete, and nothing is removed.
                    if (mapp.getAddressMac().size() > 1 || mapp.getProtocol().size() > 1) {
                        p.dispose();
                        JOptionPaneParks.showMessageWarning("Remove a MAC address/Protocol at a time");
                        return;
                    }
                }

                // The total across all rows is capped at 5. For example, three rows each with one
                // MAC and one protocol selected count 6, so the warning is shown and nothing is
                // removed.
                if (contMapToDelete > 5) {
                    p.dispose();
                    JOptionPaneParks.showMessageWarning("Removal limit exceeded [5]");
                    log.debug("Usuario ultrapassou o limite maximo permitido para remocao de mapeamento.");
                    return;
                }
                // Removes the MACs first, then the protocols, row by row. The first failure is
                // audited with status 3 and rethrown, and removals already done are not undone.
                for (MappingMacProtocolModel mapp : listModelToDelete) {
                    for (String mac : mapp.getAddressMac()) {
                        try {
                            equip.getVlanListModel().getMappingMacProtocol().removeMappingByMacAddress(mapp.getIdVlan(), mac);

                       Accounting.setAuditMessage(I18N.getInstance().getMessage("op_remove_mapping_mac", new Object[]{mac, mapp.getIdVlan()}), 0, equip.getNE().getIp(), I18N.getInstance().getMessage("category_vlan"));

                        } catch (Exception e) {
                        Accounting.setAuditMessage(I18N.getInstance().getMessage("op_remove_mapping_mac", new Object[]{mac, mapp.getIdVlan()}), 3, equip.getNE().getIp(), I18N.getInstance().getMessage("category_vlan"));
                            throw e;
                        }
                    }
                    // The loop variable holds a protocol index, not a MAC address. It is used both
                    // for the remove call and to look up the name for the audit.
                    for (Integer mac : mapp.getListProtocol()) {
                        try {
                            equip.getVlanListModel().getMappingMacProtocol().removeMappingByProtocol(mapp.getIdVlan(), mac);

                        Accounting.setAuditMessage(I18N.getInstance().getMessage("op_remove_mapping_protocol",
                    new Object[]{VlanMappingMacProtocolModel.VALUES_PROTOCOL[mac], mapp.getIdVlan()}), 0,
                    equip.getNE().getIp(), I18N.getInstance().getMessage("category_vlan"));
                        } catch (Exception e) {
                        Accounting.setAuditMessage(I18N.getInstance().getMessage("op_remove_mapping_protocol",
                    new Object[]{VlanMappingMacProtocolModel.VALUES_PROTOCOL[mac], mapp.getIdVlan()}), 3,
                    equip.getNE().getIp(), I18N.getInstance().getMessage("category_vlan"));
                            throw e;
                        }
                    }
                }
                // Reached only when there was at least one row; ActionButtons also closes the
                // dialog afterwards.
                p.dispose();
            }
        }
    }

    /**
     * Runs the chosen operation on a new worker thread so equipment calls do not block the event
     * thread, with a modal Progress dialog shown meanwhile.
     */
    private class ActionButtons implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // A Progress dialog with no owner and modal set to true. It is created here on the
            // event thread, and its run is queued to the event thread from the worker.
            final Progress p = new Progress(null, true);
            Thread t = new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        if (equip != null) {
                            SwingUtilities.invokeLater(new Thread(p));
                            // Inside try, e is the click event from the enclosing method; in the
                            // catch blocks below, e is the caught exception.
                            if (e.getActionCommand().equals(ACTION_CREATE_MAPPING)) {
                                createMapping(p);
                            } else if (e.getActionCommand().equals(ACTION_REMOVE_MAPPING)) {
                                deleteMapping(p);
                            } else {
                                log.warn("Commando desconhecido");
                            }
                            // Queued even when create or delete returned early after a validation
                            // message. Only the table is rebuilt; the VLAN list, the inputs and
                            // the delete button's state keep their current values.
                            SwingUtilities.invokeLater(new Runnable() {

                                @Override
                                public void run() {
                                    updateMappingTable();
                                }
                            });
                            p.dispose();
                        }
                    } catch (LockConfigurationException e) {
                        p.dispose();
                        log.error("Erro de lock de configuracao", e);
                        JOptionPaneParks.showMessageWarning(e.getMessage() + " " + equip.getLockConfiguration().getTypeLock().name());
                    } catch (BusinessRulesException v) {
                        p.dispose();
                        JOptionPaneParks.showMessageWarning(v.getMessage());
                    } catch (ViewException v) {
                        p.dispose();
                        JOptionPaneParks.showMessageWarning(v.getMessage());
                    } catch (Exception e) {
                        p.dispose();
                        if (e instanceof TimeOutException) {
                           JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("time_out"));
                            log.error("Time Out", e);
                        } else if (e instanceof NoWritePermissionException) {
                            JOptionPaneParks.showMessageError(e.getLocalizedMessage());
                            log.error(e.getLocalizedMessage());
                        } else {
                            log.debug("error", e);
                           JOptionPaneParks.showMessageError(e.getMessage());
                        }
                    } finally {
                        // Runs after every outcome, including the normal path, which already
                        // closed the dialog. Queued after the show so a fast outcome still closes it.
                        p.disposeLater();
                    }
                }
            });
            t.start();
        }
    }
}
