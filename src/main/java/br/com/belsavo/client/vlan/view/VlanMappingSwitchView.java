/*
 * Swing panel for one piece of equipment that creates and deletes VLAN mappings on its interfaces.
 * The user picks an interface, types a VLAN ID and selects one list VLAN to create a mapping;
 * existing mappings appear in a table from which selected inner IDs can be removed. update() fills
 * the interface combo and VLAN list from the equipment, rebuilds the table from the remote
 * VlanService, then sets which controls are enabled. Create and delete call the equipment's
 * mapping-switch model on a background thread behind a modal Progress, write an audit record
 * (status 0 on success, 3 on failure), then rebuild the table on the Swing thread. The
 * isBlockEvent flag ties the table's mouse listener to the focus listener on each row's inner
 * list.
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
import br.com.belsavo.abstractcomponent.utils.InterfaceEquipmentData;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.LimitedTextFieldDocument;
import br.com.belsavo.abstractcomponent.utils.MappingSwitchTableModel;
import br.com.belsavo.abstractcomponent.utils.VlanMappingSwitchTableModel;
import br.com.belsavo.acesssnmp.exceptions.LockConfigurationException;
import br.com.belsavo.acesssnmp.exceptions.NoWritePermissionException;
import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.neconfiguration.InterfacesService;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.vlan.VlanService;
import br.com.belsavo.service.neconfiguration.vlan.constants.VlanConstants;
import br.com.belsavo.service.neconfiguration.vlan.vo.VlanDot1Q;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * View registered through AbstractModelView; update() is the entry point that loads data, while
 * the create and delete buttons change the device and reload the table.
 */
public class VlanMappingSwitchView extends AbstractModelView
{

    /**
     * Equipment whose VLAN models, interface data and NE IP back every action; it stays null with
     * the no-arg constructor, in which case the create worker and updateMappingTable do nothing.
     */
    private AbstractEquipament equip;
    private Logger log = Logger.getLogger(VlanMappingSwitchView.class);
    /**
     * True while the pointer is over tblMapping, false once it leaves. The inner lists' focus
     * listener clears a list's selection only while this is true, so clicking another row's list
     * keeps at most one row selected, while clicking Delete (outside the table) keeps the
     * selection for the delete handler to read.
     */
    private boolean isBlockEvent = true;
    /**
     * Cria o componente
     */
    public VlanMappingSwitchView()
    {
        // initComponents must run before setNames, because setNames sets names on the fields it
        // creates.
        initComponents();
        setNames();
    }

    /**
     * Cria o componente para o equipamento
     * @param equip
     */
    public VlanMappingSwitchView(AbstractEquipament equip)
    {
        initComponents();
        // Assigned after initComponents, which does not read equip; update() must be called later
        // to load data.
        this.equip = equip;
        setNames();
    }
    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds every widget and the nested GroupLayouts; the handlers wired here forward to the
        // private *ActionPerformed and mouse methods below.
        jPanel1 = new javax.swing.JPanel();
        panelVlanXInterfaces = new javax.swing.JPanel();
        lblInterface = new ParksJLabel();
        lblMode = new ParksJLabel();
        panelVlanList = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        listVlan = new JList();
        btCreateMapping = new ParksJButton();
        jTextFieldIdVlanMestre = new javax.swing.JTextField();
        jComboBoxIface = new ParksJComboBox();
        jLabelstatus = new javax.swing.JLabel();
        panelPolicies = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        tblMapping = new ExtendedJTable();
        btDeleteMapping = new ParksJButton();

        // One-row grid so the single bordered jPanel1 added at the end fills this panel.
        setLayout(new java.awt.GridLayout(1, 0));

        jPanel1.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        panelVlanXInterfaces.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Create Mapping", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11), new java.awt.Color(0, 0, 0)));


        lblInterface.setText("Interface:");

        lblMode.setText("Vlan ID:");

        panelVlanList.setBorder(javax.swing.BorderFactory.createTitledBorder(null,I18N.getInstance().getMessage("vlan_list"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11), new java.awt.Color(0, 0, 0)));

        // listVlan receives an Integer[] from populateDinamicsCombo, which the create handler
        // casts back to Integer.
        listVlan.setCellRenderer(new CenteredListCellRenderer(JLabel.CENTER, JLabel.CENTER, true));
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

        btCreateMapping.setText("Create Mapping");
        btCreateMapping.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btCreateMappingActionPerformed(evt);
            }
        });


        // The text of this field is passed to Integer.parseInt in the create handler on the Swing
        // thread, outside the worker's try block, so only what this document admits reaches that
        // call.
        jTextFieldIdVlanMestre.setDocument(new LimitedTextFieldDocument(4, true));

        // Runs when the user picks an interface, when populateDinamicsCombo adds the first item to
        // an empty model (the combo selects it and fires), and directly from update().
        jComboBoxIface.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxIfaceActionPerformed(evt);
            }
        });

        // Red bold label that shows why creation is disabled for the selected interface's mode.
        jLabelstatus.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 12));
        jLabelstatus.setForeground(new java.awt.Color(255, 0, 0));

        GroupLayout panelVlanXInterfacesLayout = new GroupLayout(panelVlanXInterfaces);
        panelVlanXInterfaces.setLayout(panelVlanXInterfacesLayout);
        panelVlanXInterfacesLayout.setHorizontalGroup(
            panelVlanXInterfacesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelVlanXInterfacesLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panelVlanXInterfacesLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(panelVlanXInterfacesLayout.createSequentialGroup()
                        .addGroup(panelVlanXInterfacesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(lblInterface)
                            .addComponent(lblMode))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(panelVlanXInterfacesLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jComboBoxIface, 0, 143, Short.MAX_VALUE)
                            .addComponent(jTextFieldIdVlanMestre, GroupLayout.DEFAULT_SIZE, 143, Short.MAX_VALUE)))
                    .addComponent(jLabelstatus, GroupLayout.DEFAULT_SIZE, 196, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(panelVlanXInterfacesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(panelVlanList, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btCreateMapping, GroupLayout.Alignment.TRAILING))
                .addContainerGap())
        );
        panelVlanXInterfacesLayout.setVerticalGroup(
            panelVlanXInterfacesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, panelVlanXInterfacesLayout.createSequentialGroup()
                .addGap(19, 19, 19)
                .addGroup(panelVlanXInterfacesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, panelVlanXInterfacesLayout.createSequentialGroup()
                        .addComponent(panelVlanList, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED))
                    .addGroup(panelVlanXInterfacesLayout.createSequentialGroup()
                        .addGap(57, 57, 57)
                        .addGroup(panelVlanXInterfacesLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(lblInterface)
                            .addComponent(jComboBoxIface, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addGroup(panelVlanXInterfacesLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(lblMode)
                            .addComponent(jTextFieldIdVlanMestre, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addComponent(jLabelstatus, GroupLayout.DEFAULT_SIZE, 22, Short.MAX_VALUE)
                        .addGap(38, 38, 38)))
                .addComponent(btCreateMapping, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                .addGap(20, 20, 20))
        );

        panelPolicies.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Mapping", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11), new java.awt.Color(0, 0, 0)));


        // Both updateMappingTable and the delete handler cast the model to
        // VlanMappingSwitchTableModel, so the model must stay of this type.
        tblMapping.setModel(new VlanMappingSwitchTableModel());
        // Entering and leaving the table toggles isBlockEvent, which decides whether inner lists
        // drop their selection when they lose focus.
        tblMapping.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent evt) {
                tblMappingMouseEntered(evt);
            }
            public void mouseExited(MouseEvent evt) {
                tblMappingMouseExited(evt);
            }
        });

        jScrollPane2.setViewportView(tblMapping);

        btDeleteMapping.setText("Delete Mapping");
        btDeleteMapping.setPreferredSize(new java.awt.Dimension(93, 23));
        // Enabled only while the table has rows and the user holds the "Configure Mapping Switch"
        // permission; see update() and the workers.
        btDeleteMapping.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btDeleteMappingActionPerformed(evt);
            }
        });

        GroupLayout panelPoliciesLayout = new GroupLayout(panelPolicies);
        panelPolicies.setLayout(panelPoliciesLayout);
        panelPoliciesLayout.setHorizontalGroup(
            panelPoliciesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, panelPoliciesLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panelPoliciesLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(btDeleteMapping, GroupLayout.PREFERRED_SIZE, 133, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 469, Short.MAX_VALUE))
                .addContainerGap())
        );
        panelPoliciesLayout.setVerticalGroup(
            panelPoliciesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelPoliciesLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 210, GroupLayout.PREFERRED_SIZE)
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
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(panelPolicies, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(22, 22, 22)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(panelVlanXInterfaces, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(panelPolicies, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(15, 15, 15))
        );

        // jPanel1 holds the create panel and the mapping table side by side.
        add(jPanel1);
    }// </editor-fold>//GEN-END:initComponents
    /**
     * Acao de criar mapeamento vlan mestre x vlan escravas
     * @param evt
     */
    private void btCreateMappingActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btCreateMappingActionPerformed
        // Validates the inputs on the Swing thread, then starts a worker that sends the mapping,
        // audits, and reloads the table. Missing selection or an empty ID field only shows an
        // information message and nothing is sent.
        StringBuilder seletedVlans = new StringBuilder();
        //obtem os ids de vlan selecionados na lista
        Object objvlanId[] = listVlan.getSelectedValues();
        // No VLAN chosen in listVlan: stop before any remote call.
        if (objvlanId.length == 0) {
            JOptionPaneParks.showMessageInformation("Select Vlan List");
            return;
        }
        // Because listVlan is in single selection mode, this array holds exactly one ID, e.g.
        // selecting 20 gives {20}.
        int vlanId[] = new int[objvlanId.length];

        //converte os ids de vlan para inteiro e monta a lista separada por ';'
        for (int i = 0; i < objvlanId.length; i++) {

            // Safe cast because populateDinamicsCombo fills listVlan with Integer values.
            Integer temp = (Integer) objvlanId[i];
            vlanId[i] = temp;
            seletedVlans.append(temp);

            if ((i + 1) < objvlanId.length) {
                seletedVlans.append(";");
            }
        }

        // The combo holds interface names as Strings; when it is empty the create button is
        // disabled, so a null name does not normally reach here.
        Object o = jComboBoxIface.getSelectedItem();
        final String iface =  (String) o;

        // The typed ID is required; e.g. text "100" becomes vlanMaster 100.
        if ((jTextFieldIdVlanMestre != null) && (!jTextFieldIdVlanMestre.getText().equals(""))) {
            final Integer vlanMaster = Integer.parseInt(jTextFieldIdVlanMestre.getText());

            // Modal Progress with no owner. It is shown through invokeLater, which calls the
            // Thread's run() and so p's run() on the Swing thread; the Thread object is only a
            // Runnable wrapper and is never started.
            final Progress p = new Progress(null, true);
            Thread t = new Thread(new Runnable() {
                public void run() {
                    try {

                        // With no equipment nothing is sent and no audit is written; the finally
                        // block still releases the progress dialog.
                        if (equip != null) {

                            SwingUtilities.invokeLater(new Thread(p));
                            // Sends interface, typed ID and selected list ID, e.g. ("x", 100,
                            // {20}); it throws the lock, business-rule, time-out or permission
                            // exceptions handled below.
                            equip.getVlanListModel().getMappingSwitchModel().createMappingSwitch( iface,  vlanMaster, vlanId);

                            // Audit status 0 marks success; the list IDs are rendered through
                            // mountStringWithRangeNumber for the message.
                            Accounting.setAuditMessage(I18N.getInstance().getMessage("op_create_mapping_switch", new Object[]{iface, vlanMaster,InterfaceUtils.mountStringWithRangeNumber(vlanId)}), 0,  equip.getNE().getIp(), I18N.getInstance().getMessage("category_vlan"));

                            // invokeAndWait makes the worker wait until the table is rebuilt on
                            // the Swing thread, so the row count read next reflects the new data.
                            SwingUtilities.invokeAndWait(new Runnable() {
                                public void run() {
                                    updateMappingTable();
                                }
                            });
                            // Delete stays usable only when rows exist, the user has "Configure
                            // Mapping Switch" and the panel itself is enabled.
                            if(tblMapping.getModel().getRowCount() == 0){
                                btDeleteMapping.setEnabled(false);
                            } else {
                                btDeleteMapping.setEnabled(SecurityAdmin.hasPermission("Configure Mapping Switch") && isEnabled());
                            }


                            p.dispose();
                        }
                    } catch (LockConfigurationException e) {
                        // Lock failure: close the progress, audit with status 3, and show the
                        // message followed by the name of the equipment's current lock type.
                        p.dispose();
                        Accounting.setAuditMessage(I18N.getInstance().getMessage("op_create_mapping_switch", new Object[]{iface, vlanMaster, InterfaceUtils.mountStringWithRangeNumber(vlanId)}), 3, equip.getNE().getIp(), I18N.getInstance().getMessage("category_vlan"));
                        log.error("Erro de lock de configuracao", e);
                        JOptionPaneParks.showMessageWarning(e.getMessage() + " " + equip.getLockConfiguration().getTypeLock().name());
                        return;
                    }catch(BusinessRulesException v){
                       // Business-rule rejection is shown as a warning and audited as failed,
                       // without logging.
                       p.dispose();

                       Accounting.setAuditMessage(I18N.getInstance().getMessage("op_create_mapping_switch", new Object[]{iface, vlanMaster, InterfaceUtils.mountStringWithRangeNumber(vlanId)}), 3, equip.getNE().getIp(), I18N.getInstance().getMessage("category_vlan"));

                       JOptionPaneParks.showMessageWarning(v.getMessage());

                    } catch (Exception e) {
                        // All other failures are audited as failed, then split into time-out,
                        // missing write permission, or a generic creation error that is only
                        // logged at debug level.
                        p.dispose();
                        Accounting.setAuditMessage(I18N.getInstance().getMessage("op_create_mapping_switch", new Object[]{iface, vlanMaster, InterfaceUtils.mountStringWithRangeNumber(vlanId)}), 3, equip.getNE().getIp(), I18N.getInstance().getMessage("category_vlan"));
                        if (e instanceof TimeOutException) {
                            JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("time_out"));
                            log.error("Time Out", e);
                        } else if (e instanceof NoWritePermissionException) {
                            JOptionPaneParks.showMessageError(e.getLocalizedMessage());
                            log.error(e.getLocalizedMessage());
                        } else {
                            log.debug("error", e);
                            JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("create.mapping.error"));
                        }
                    } finally {
                        // Runs on every path, including the early return in the lock branch, so
                        // the progress dialog is always released.
                        p.disposeLater();
                    }
                }
            });
            // The handler returns at once; results arrive as dialogs and a table reload.
            t.start();
        } else {
            JOptionPaneParks.showMessageInformation("Fill field Vlan ID");
        }


    }//GEN-LAST:event_btCreateMappingActionPerformed

    /**
     * Define o status das caixas da vlan provisionada conforme o modo
     * @param evt
     */
    private void jComboBoxIfaceActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jComboBoxIfaceActionPerformed
        // Null when the combo is empty, e.g. when update() calls this right after an empty
        // populate; then the enabled state is left as update() set it.
        String nameIface = (String) jComboBoxIface.getSelectedItem();
         if(nameIface == null){
           return;
         }
        // First enable every create control by permission, then the mode check below may disable
        // them again.
        this.setEnabledButtons(SecurityAdmin.hasPermission("Configure Mapping Switch") && isEnabled());
        // Only mode 2 permits creating a mapping. Any other mode disables the inputs and shows
        // VLAN_IF_MODES[mode - 1], so modes are read as 1-based: mode 1 shows element 0.
        int mode = this.equip.getVlanInterfacesModel().getIfaceMode(nameIface);
        if(mode != 2){
          jTextFieldIdVlanMestre.setEnabled(false);
          listVlan.setEnabled(false);
          btCreateMapping.setEnabled(false);
          // The tooltip explains why the controls are greyed out for this interface.
          jComboBoxIface.setToolTipText(I18N.getInstance().getMessage("vlan.mappingswitch.mode.tooltip"));
          jLabelstatus.setText(I18N.getInstance().getMessage("vlan.mapping.mode")+" "+VlanConstants.VLAN_IF_MODES[mode -1]);
        } else {
         // Clears a message left over from a previously selected interface.
         jComboBoxIface.setToolTipText(null);
         jLabelstatus.setText("");
        }

    }//GEN-LAST:event_jComboBoxIfaceActionPerformed

    /**
     * Acao de excluir um mapeamento vlan mestre x vlan escravas
     * @param evt
     */
    private void btDeleteMappingActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btDeleteMappingActionPerformed
        // Walks the rows top to bottom and acts on the first row whose inner list has a selection,
        // removing only the selected IDs of that row; later rows are ignored. If no row has a
        // selection the handler ends silently.
        try{
            // Cell values are the Swing components built in updateMappingTable, so the text shown
            // is read straight back from them.
            VlanMappingSwitchTableModel tableModel = (VlanMappingSwitchTableModel) tblMapping.getModel();

              if(tableModel != null){
                    String ifaceName = "";
                    String idVlan = "";
                    for(int i=0; i < tableModel.getRowCount(); i++){
                       // Column 0 holds the interface label and column 1 the master VLAN label.
                       ifaceName = ((JLabel)tableModel.getValueAt(i, 0)).getText();
                       idVlan = ((JLabel)tableModel.getValueAt(i, 1)).getText();

                       log.debug("Valores vindo da tablemodel");
                       log.debug("ifacename: "+ifaceName+ " idvlan: "+ idVlan);



                       // Column 2 holds a JScrollPane whose viewport view is the row's JList of
                       // inner IDs.
                       JScrollPane scroll = (JScrollPane) tableModel.getValueAt(i, 2);
                       JList jlist = (JList)scroll.getViewport().getView();


                       // Selected values come from the mapping's inner list; they are turned into
                       // strings and then an int array, e.g. 20 and 30 become {"20","30"} then
                       // {20, 30}.
                       Object idsObjectSelected[] = jlist.getSelectedValues();

                       String idsStringSelect[] = new String[idsObjectSelected.length];

                        for(int x=0; x < idsStringSelect.length; x++){
                          idsStringSelect[x] = idsObjectSelected[x].toString();
                        }
                        if(idsStringSelect.length != 0){
                            // Returns after the first row with a selection, so only one removal is
                            // started per click.
                            removeEncapsulation(ifaceName, idVlan,  InterfaceUtils.arrayStringToArrayInt(idsStringSelect));
                        return;
                        }
                   }
               }else{
                 log.warn("Unknow model to table");
              }


        } catch (Exception e){
            // Failures while reading the table (casts, conversion) are logged and shown with their
            // message.
            log.error("Error", e);
            JOptionPaneParks.showMessageError(e.getMessage());
        }
    }//GEN-LAST:event_btDeleteMappingActionPerformed

    /**
     * Método para remover o mapeamento vlan mestre x vlan escravas
     */
    private void removeEncapsulation(final String ifaceName, final String idVlan, final int arrayStringToArrayInt[]) {
        // Nothing happens unless the user confirms the delete dialog; then the same worker pattern
        // as creation is used.
        if(JOptionPaneParks.showOptionDialog(I18N.getInstance().getMessage("dialog_message_default"),I18N.getInstance().getMessage("delete"))){

        final Progress p = new Progress(null, true);
        Thread t = new Thread(new Runnable() {

            public void run() {
                try {


                    // Shows the modal progress on the Swing thread while this worker keeps
                    // running.
                    SwingUtilities.invokeLater(new Thread(p));


                    // Removes the given inner IDs from the mapping identified by interface name
                    // and master ID.
                    equip.getVlanListModel().getMappingSwitchModel().removeMappingSwitch(ifaceName,  idVlan, arrayStringToArrayInt);

                   // Success audit names interface and master ID; the failure audits below use the
                   // message key without arguments.
                   Accounting.setAuditMessage(I18N.getInstance().getMessage("op_remove_mapping_switch", new Object[]{ifaceName , idVlan}),0,  equip.getNE().getIp(), I18N.getInstance().getMessage("category_vlan"));

                    // Waits for the Swing thread to rebuild the table before reading its row
                    // count.
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            updateMappingTable();
                        }
                    });
                     // Disables Delete when the last mapping is gone, otherwise re-applies the
                     // permission and panel checks.
                     if(tblMapping.getModel().getRowCount() == 0){
                        btDeleteMapping.setEnabled(false);
                     } else {
                      btDeleteMapping.setEnabled(SecurityAdmin.hasPermission("Configure Mapping Switch") && isEnabled());
                     }


                  
                   p.dispose();

                } catch (LockConfigurationException ex) {
                    // Lock conflict: the warning adds the equipment's current lock type name to
                    // the message.
                    p.dispose();
                   Accounting.setAuditMessage(I18N.getInstance().getMessage("op_remove_mapping_switch"),3,  equip.getNE().getIp(), I18N.getInstance().getMessage("category_vlan"));
                    log.error("Erro de lock de configuracao", ex);
                    JOptionPaneParks.showMessageWarning(ex.getMessage() + " " + equip.getLockConfiguration().getTypeLock().name());
                    return;
                }catch(BusinessRulesException v){
                   p.dispose();
                   Accounting.setAuditMessage(I18N.getInstance().getMessage("op_remove_mapping_switch"),3,  equip.getNE().getIp(), I18N.getInstance().getMessage("category_vlan"));

                   JOptionPaneParks.showMessageWarning(v.getMessage());

                }   catch (Exception ex) {
                    // Time-out and permission failures get their own messages; any other error is
                    // shown with the creation error text and the exception.
                    p.dispose();
                    Accounting.setAuditMessage(I18N.getInstance().getMessage("op_remove_mapping_switch"),3,  equip.getNE().getIp(), I18N.getInstance().getMessage("category_vlan"));
                    if (ex instanceof TimeOutException) {
                        JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("time_out"));
                        log.error("Time Out", ex);
                    } else if (ex instanceof NoWritePermissionException) {
                        JOptionPaneParks.showMessageError(ex.getLocalizedMessage());
                        log.error(ex.getLocalizedMessage());
                    } else {
                        log.debug("error", ex);
                        JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("create.mapping.error"), ex);
                    }
                } finally {
                    // Runs after every branch, so the progress dialog is released even after the
                    // lock branch returns.
                    p.disposeLater();
                }
            }
        });
        t.start();
    }

    }

    private void tblMappingMouseEntered(MouseEvent evt) {
      // Inside the table, inner lists clear their selection on focus loss.
      isBlockEvent = true;
    }

    private void tblMappingMouseExited(MouseEvent evt) {
      // Outside the table (e.g. on Delete), focus loss keeps the selection so the delete handler
      // can read it.
      isBlockEvent = false;
    }

    /**
     * Metodo para atualizar o componente
     */
    @Override
    public void update(Object values) throws ViewException {
        // Order matters: the combo and list are filled first, the table rebuilt, enabled states
        // set, and the combo handler runs last so the interface-mode check can override the
        // blanket enabling.
        try {
            log.info("update");
            populateDinamicsCombo();
            updateMappingTable();
            // No usable interfaces means nothing can be created.
            if(jComboBoxIface.getItemCount() == 0){
                setEnabledButtons(false);
            } else {
                setEnabledButtons(SecurityAdmin.hasPermission("Configure Mapping Switch") && isEnabled());
            }
            // Delete depends only on whether mappings exist plus the permission and panel checks.
            if(tblMapping.getModel().getRowCount() == 0){
               btDeleteMapping.setEnabled(false);
            } else {
             btDeleteMapping.setEnabled(SecurityAdmin.hasPermission("Configure Mapping Switch") && isEnabled());
            }

            // Passes null because the handler reads only the combo's selection, not the event.
            jComboBoxIfaceActionPerformed(null);
        } catch (Exception e) {
            // Any failure, including ViewException from populateDinamicsCombo, reaches the caller
            // wrapped in ViewException.
            throw new ViewException(e);
        }
    }

    /**
     * Nao utilizado
     */
    @Override
    public Object getValues() throws ViewException {
        // Always returns null; this view has no values to hand back.
        return null;
    }

    /**
     * Metodo para preencher o combo de interfaces e a lista de vlans
     */
    private void populateDinamicsCombo() throws ViewException {
        // Fills the interface combo and the VLAN list from the equipment; any failure becomes a
        // ViewException carrying only the message.
        try {

            if (jComboBoxIface != null) {
                // A fresh model drops the previous items and leaves no selection until the first
                // item is added.
                jComboBoxIface.setModel(new DefaultComboBoxModel<>());
            }

            for (InterfaceEquipmentData i : equip.getIfInterfaceUtil().getInterfaces()) {
                // Names starting with "loopback" or "mgmt" and interfaces in protection switching
                // are left out; updateMappingTable also skips protection-switching interfaces.
                if (!i.getName().startsWith("loopback") && !i.getName().startsWith("mgmt")  && !equip.isIfaceInProtectionSwitching(i.getName()) ) {
                    jComboBoxIface.addItem(i.getName());
                }
            }

            listVlan.removeAll();


            // Refreshes the equipment's VLAN list before reading its IDs, which arrive as strings.
            equip.getVlanListModel().updateVlanList();
            List<String> vlans = new ArrayList<String>();
            vlans.addAll(equip.getVlanListModel().getVlanIDList());
            Integer stsIds[] = new Integer[vlans.size()];
            for (int i = 0; i < vlans.size(); i++) {
                // Parsing to Integer makes the sort numeric: "100", "20", "3" become 3, 20, 100
                // rather than the string order "100", "20", "3". A non-numeric ID ends the method
                // with a ViewException.
                int vlanID = Integer.parseInt(vlans.get(i));
                stsIds[i] = vlanID;
            }
            Arrays.sort(stsIds);
           // Single selection means each create request carries exactly one list VLAN.
           listVlan.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            listVlan.setListData(stsIds);
        } catch (Exception e) {
            throw new ViewException(e.getMessage());
        }

    }

    /**
     * Metodo para atualizar o mapeamento da vlan
     */
    private void updateMappingTable() {
        // Services come from RMIServiceFactory. The create and remove workers run this method on
        // the Swing thread.
        VlanService vlanService = RMIServiceFactory.getInstance().getObject(VlanService.class);
        InterfacesService interfacesService = RMIServiceFactory.getInstance().getObject(InterfacesService.class);

        // Without equipment the table keeps its current contents.
        if (equip != null) {
            List<VlanDot1Q> list = new ArrayList<VlanDot1Q>();

            try {
                // On ConfigurationException the error is shown and the list stays empty, so the
                // table ends up cleared.
                list = vlanService.getAllDot1QMapping(equip.getNE().getIp());
            } catch (ConfigurationException ex) {
                JOptionPaneParks.showMessageError(ex.getMessage(), ex);
            }

            VlanMappingSwitchTableModel tableModel = (VlanMappingSwitchTableModel) tblMapping.getModel();

            // Rows are rebuilt from scratch each time; any selection in the old inner lists is
            // lost.
            tableModel.clear();
            for (final VlanDot1Q mapping : list) {

                String iface = "";

                try {

                    // ifIndex arrives as a string and is parsed to an int for the name lookup. If
                    // the lookup fails, an error is shown and the row is still added with an empty
                    // interface name.
                    iface = interfacesService.getNameForInterfaceAtIndex(equip.getNE().getIp(), Integer.parseInt(mapping.getIfIndex()));

                    // Mappings on protection-switching interfaces are not listed, matching the
                    // combo filter.
                    if(equip.isIfaceInProtectionSwitching(iface)){
                       continue;
                    }
                } catch (Exception e1) {
                    JOptionPaneParks.showMessageError(e1.getMessage(), e1);
                }


                // Labels are stored as the cell values; the delete handler reads their text back
                // as interface name and master ID.
                JLabel jLabelIface = new JLabel();
                jLabelIface.setText(iface);
                jLabelIface.setHorizontalAlignment(JLabel.CENTER);

                JLabel jLabelIdVlanMaster = new JLabel();
                jLabelIdVlanMaster.setText(mapping.getsVlan());
                jLabelIdVlanMaster.setHorizontalAlignment(JLabel.CENTER);

                JScrollPane scrollListVlans = new JScrollPane();
                final JList listListVlans = new JList();
                // Focus-loss handler for this row's inner list: while the pointer is inside the
                // table it clears that list's selection and repaints column 2 of every row so the
                // cleared state is drawn.
                listListVlans.addFocusListener(new FocusAdapter() {
                   @Override
                   public void focusLost(FocusEvent evt) {
                      if(isBlockEvent){
                       JList jListSelected = (JList)evt.getComponent();
                       jListSelected.removeSelectionInterval(0,  jListSelected.getModel().getSize());
                       int numRows = tblMapping.getModel().getRowCount();
                       for(int row = 0; row <= numRows; row++){
                         ((VlanMappingSwitchTableModel)tblMapping.getModel()).fireTableCellUpdated(row, 2);
                        }
                      }
                   }
                });

                scrollListVlans.setName("scrollListVlans");
                // The model reads mapping.getListCVlan() on every call, so it shows that list's
                // current contents.
                listListVlans.setModel(new AbstractListModel() {
                    public int getSize() {
                        return mapping.getListCVlan().size();
                    }

                    public Object getElementAt(int i) {
                        return mapping.getListCVlan().get(i);
                    }
                });

                listListVlans.setCellRenderer(new CenteredListCellRenderer(JLabel.CENTER, JLabel.CENTER, true));
                listListVlans.setName("listAddPolicy");
                // A vertical scrollbar is forced whenever there are inner IDs, so the fixed row
                // height still lets all of them be reached.
                if (!mapping.getListCVlan().isEmpty()) {
                    scrollListVlans.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
                }
                scrollListVlans.setViewportView(listListVlans);

                // One row object bundling the interface label, master label and the scroll pane
                // with inner IDs.
                MappingSwitchTableModel mappingModel = new MappingSwitchTableModel();
                mappingModel.setIface(jLabelIface);
                mappingModel.setIdVlanMaster(jLabelIdVlanMaster);
                mappingModel.setListVlans(scrollListVlans);

                tableModel.add(mappingModel);
                // Rows are 53 pixels high so the embedded scroll pane shows several IDs.
                tblMapping.setRowHeight(53);
                // Fired after each added row; the structure change also makes the table re-read
                // its columns.
                tableModel.fireTableDataChanged();
                tableModel.fireTableStructureChanged();

            }
        }
    }

    /**
     * Metodo para habilitar as opcoes do componente
     */
    public void setEnabledButtons(boolean enable) {
        // Each control is enabled only if requested and the panel itself is enabled; the delete
        // button is not handled here but in update() and the workers.
        jComboBoxIface.setEnabled(enable && this.isEnabled());
        jTextFieldIdVlanMestre.setEnabled(enable && this.isEnabled());
        listVlan.setEnabled(enable && this.isEnabled());
        btCreateMapping.setEnabled(enable && this.isEnabled());
    }

    @Override
    public void setButtonsOnUnikeyEvent(boolean enable) {
       // No-op apart from the debug log.
       log.debug("Nao implementado metodo setButtonsOnUnikeyEvent");
    }

    /**
     * Metodo para colocar nome nos componentes do form
     */
    private void setNames() {
        // Fixed component names give each control a stable identifier independent of its visible
        // text.
        super.setName("MapSwitchPanel");
        this.listVlan.setName("MapSwitchVlanList");
        this.btCreateMapping.setName("MapSwitchCreateButton");
        this.jTextFieldIdVlanMestre.setName("MapSwitchVlanTextField");
        this.jComboBoxIface.setName("MapSwitchInterfaceComboBox");
        this.tblMapping.setName("MapSwitchMapTable");
        this.btDeleteMapping.setName("MapSwitchDeleteButton");
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btCreateMapping;
    private javax.swing.JButton btDeleteMapping;
    /**
     * Holds interface names as Strings; the create and combo handlers cast the selection to
     * String.
     */
    private javax.swing.JComboBox jComboBoxIface;
    private javax.swing.JLabel jLabelstatus;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JTextField jTextFieldIdVlanMestre;
    private javax.swing.JLabel lblInterface;
    private javax.swing.JLabel lblMode;
    /**
     * Holds the sorted Integer VLAN IDs set by populateDinamicsCombo, in single selection mode.
     */
    private javax.swing.JList listVlan;
    private javax.swing.JPanel panelPolicies;
    private javax.swing.JPanel panelVlanList;
    private javax.swing.JPanel panelVlanXInterfaces;
    /**
     * Uses a VlanMappingSwitchTableModel whose cells are Swing components; see updateMappingTable.
     */
    private javax.swing.JTable tblMapping;
    // End of variables declaration//GEN-END:variables
}
