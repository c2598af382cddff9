/*
 * A Swing panel for viewing and editing static multicast group entries of one network element,
 * fetched over RMI by the element's IP. The entries are shown as two linked tables. The upper
 * table has one row per distinct index1, which is a profile. The lower table lists the entries of
 * the selected profile, which are its bindings. A profile selection change reloads the bindings
 * and recomputes button state. Create and edit open AddStaticMultiGroupProfView and then reload
 * both tables. Removals run on a worker thread behind a Progress window and queue the reload on
 * the event thread. When opened from the tree, the panel adds a "Use" column listing the ONUs that
 * use each profile, and it reloads on ONU alias events.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJDialog;
import br.com.belsavo.ComponentsGraphics.ParksJFrame;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.acesssnmp.exceptions.GeneralErrorException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.componentsEnxofre.bussiness.Enxofre;
import br.com.belsavo.componentsEnxofre.bussiness.EventManager;
import br.com.belsavo.componentsEnxofre.bussiness.EventObserver;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONDataFlowService;
import br.com.belsavo.service.neconfiguration.gpon.GPONStaticMultiGroupService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONStaticMultiGroup;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractCellEditor;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * Panel placed in a frame or dialog by openFrame/openDialog, or embedded by tree code when
 * isOpenByTree is true; both inner table models read this panel's fields (isOpenByTree,
 * jtProfiles, tableModelProf), so they only work as inner instances of it.
 */
public class StaticMultiGroupProfBindingView extends EnxofreAbstractPanelView implements EventObserver {

    private static final long serialVersionUID = -4084072540785189139L;

    /**
     * Resolved once when the class loads and used as the window title by openFrame and openDialog.
     */
    private static final String TITLE = I18N.getInstance().getMessage("multigroupbinding.title");

    /**
     * Window width for openFrame/openDialog; it matches the 700 by 400 fixed size set on the panel
     * in initComponents.
     */
    private static final int SIZE_X = 700;

    private static final int SIZE_Y = 400;

    private static Logger log = Logger.getLogger(StaticMultiGroupProfBindingView.class);

    /**
     * Built during field initialization, before the constructor body runs; its setList depends on
     * jtProfiles and tableModelProf, so it must not be fed data before initComponents.
     */
    private MyTableModel tableModel = new MyTableModel();

    /**
     * Not initialized at the declaration because MyProfTableModel's constructor reads
     * isOpenByTree, which is only assigned in the constructor body; a field initializer would
     * always see false and omit the "Use" column.
     */
    private MyProfTableModel tableModelProf;

    /**
     * Only its NE IP is used for service calls; the equipment itself, with slotNo, portNo and
     * onuID, is passed through to the create/edit dialogs.
     */
    private AbstractEquipament equip;

    private int slotNo;

    private int portNo;

    private int onuID;

    /**
     * Action command that ActionButtons compares against to pick removeProfile; REMOVE_BINDING
     * picks removeBinding.
     */
    private final String REMOVE_PROFILE = "remove_profile";

    private final String REMOVE_BINDING = "remove_binding";

    /**
     * When true, the profile table gets the extra "Use" column with ButtonColumn, the
     * create/edit/close buttons are hidden, and loading is driven by update calls and ONU alias
     * events instead of the constructor.
     */
    private boolean isOpenByTree;

    /**
     * Evaluated once at construction; a later permission change is not seen until a new panel is
     * built.
     */
    private boolean permission;

    /**
     * Creates the static multicast group profile/binding view.
     * 
     * @param isOpenByTree when true, shows the column with the ONUs using each profile and listens to ONU alias events
     */
    public StaticMultiGroupProfBindingView(AbstractEquipament equip, int slotNo, int portNo, int logicalPortNo,
            boolean isOpenByTree) {

        this.equip = equip;
        this.slotNo = slotNo;
        this.portNo = portNo;
        this.onuID = logicalPortNo;
        this.isOpenByTree = isOpenByTree;
        // Every button that changes data is enabled only when this is true, see setEnableButtons.
        permission = SecurityAdmin.hasPermission("Configure Profiles");

        // Must come after isOpenByTree is set and before initComponents, which installs it on
        // jtProfiles.
        tableModelProf = new MyProfTableModel();
        initComponents();

        // Disabling reordering keeps view column indices equal to model indices, which the code
        // relies on when it reads the profile id from column 0 and installs ButtonColumn on column
        // 2.
        jtProfiles.getTableHeader().setReorderingAllowed(false);
        jtBind.getTableHeader().setReorderingAllowed(false);

        // Registered on both the row and column selection models, so setting either interval in
        // refreshTableProf triggers a bindings reload.
        SelectionListener listener = new SelectionListener(jtProfiles);
        jtProfiles.getSelectionModel().addListSelectionListener(listener);
        jtProfiles.getColumnModel().getSelectionModel().addListSelectionListener(listener);

        SelectionListenerFlow listenerFlow = new SelectionListenerFlow(jtBind);
        jtBind.getSelectionModel().addListSelectionListener(listenerFlow);
        jtBind.getColumnModel().getSelectionModel().addListSelectionListener(listenerFlow);

        // In tree mode nothing is loaded here; the tables stay empty until update(Object) or an
        // ONU alias event calls refreshTableProf and refreshTable.
        if (this.isOpenByTree) {
            new ButtonColumn(jtProfiles, 2);
            ((Enxofre) equip).getEventManager().register(EventManager.Events.ONU_ALIAS_CHANGED, this);
            ((Enxofre) equip).getEventManager().register(EventManager.Events.ONU_ALIAS_REMOVED, this);
        } else {
            // Profiles are loaded first; with no profile selected yet, the binding model clears
            // itself, so the lower table stays empty until a profile is picked.
            refreshTableProf();
            refreshTable();
        }

        setEnableButtons();

        // Each remove button gets its own ActionButtons instance; the action command set right
        // after tells the shared logic which removal to run.
        jbRemove.addActionListener(new StaticMultiGroupProfBindingView.ActionButtons());
        jbRemove.setActionCommand(REMOVE_PROFILE);
        jbRemoveFlow.addActionListener(new StaticMultiGroupProfBindingView.ActionButtons());
        jbRemoveFlow.setActionCommand(REMOVE_BINDING);
    }

    public StaticMultiGroupProfBindingView(AbstractEquipament equip, int slotNo, int portNo, int logicalPortNo) {
        this(equip, slotNo, portNo, logicalPortNo, false);
    }

    /**
     * Each data-changing button requires both permission and the inherited enabledPanel flag;
     * remove and edit also need a selected row in their own table, and creating a binding needs a
     * selected profile. In tree mode only the two remove buttons remain visible.
     */
    private void setEnableButtons() {
        jbRemove.setEnabled(permission && enabledPanel && jtProfiles.getSelectedRowCount() > 0);
        jbRemoveFlow.setEnabled(permission && enabledPanel && jtBind.getSelectedRowCount() > 0);
        jbCreateFlow.setEnabled(permission && enabledPanel && jtProfiles.getSelectedRowCount() > 0);
        jbCreateProf.setEnabled(permission && enabledPanel);
        jbEditFlow.setEnabled(permission && enabledPanel && jtBind.getSelectedRowCount() > 0);
        jbEditProf.setEnabled(permission && enabledPanel && jtProfiles.getSelectedRowCount() > 0);
        jbClose.setVisible(!isOpenByTree);
        jbCreateFlow.setVisible(!isOpenByTree);
        jbCreateProf.setVisible(!isOpenByTree);
        jbEditFlow.setVisible(!isOpenByTree);
        jbEditProf.setVisible(!isOpenByTree);
    }

    /**
     * Reloads the profile table while trying to keep the user's row. setL fires a data change that
     * clears the selection, so the previous row is saved first and then reselected, clamped to the
     * new size; for example, row 4 with only 3 rows left becomes row 2. Reselecting fires
     * SelectionListener, which reloads the bindings; when nothing can be reselected, refreshTable
     * is called directly so the bindings are cleared instead. Any exception is logged and shown.
     */
    private void refreshTableProf() {
        try {
            GPONStaticMultiGroupService mgSvc = RMIServiceFactory.getInstance()
                    .getObject(GPONStaticMultiGroupService.class);
            GPONDataFlowService dfSvc = RMIServiceFactory.getInstance()
                    .getObject(GPONDataFlowService.class);
            List<GPONStaticMultiGroup> l = mgSvc.getAll(equip.getNE().getIp());
            // Tree mode asks the data flow service once per entry in the full list, bindings
            // included, for the ONUs using that entry's index1; the "Use" column and its
            // editability read this list.
            if (isOpenByTree) {
                for (GPONStaticMultiGroup vt : l) {
                    vt.setOnusUsing(dfSvc.getOnusUsingMultiGroup(equip.getNE().getIp(), vt.getIndex1()));
                }
            }

            int row = jtProfiles.getSelectedRow();
            tableModelProf.setL(l);
            if (jtProfiles.getModel().getRowCount() > 0 && row >= 0) {
                jtProfiles.setColumnSelectionInterval(0, jtProfiles.getModel().getColumnCount() - 1);
                row = row < jtProfiles.getModel().getRowCount() ? row : jtProfiles.getModel().getRowCount() - 1;
                jtProfiles.setRowSelectionInterval(row, row);
            } else {
                this.refreshTable();
            }
            // In tree mode the last column is skipped because ButtonColumn is its renderer and a
            // centered default renderer would replace it.
            for (int i = 0; i < (this.isOpenByTree ? jtProfiles.getColumnCount() - 1 : jtProfiles.getColumnCount()); i++) {
                DefaultTableCellRenderer centralizado = new DefaultTableCellRenderer();
                centralizado.setHorizontalAlignment(SwingConstants.CENTER);
                jtProfiles.getColumnModel().getColumn(i).setCellRenderer(centralizado);
            }
        } catch (Exception e) {
            log.error("Error", e);
            JOptionPaneParks.showMessageError(e.getMessage());
        }
    }

    /**
     * Fetches the full entry list again and lets MyTableModel.setList keep only the entries of the
     * profile selected in jtProfiles. Only ConfigurationException is caught here; other exceptions
     * reach the caller.
     */
    private void refreshTable() {
        try {
            GPONStaticMultiGroupService mgSvc = RMIServiceFactory.getInstance()
                    .getObject(GPONStaticMultiGroupService.class);

            tableModel.setList(mgSvc.getAll(equip.getNE().getIp()));
            InterfaceUtils.centerColumnTable(jtBind);
        } catch (ConfigurationException e) {
            log.error(e.getMessage(), e);
            JOptionPaneParks.showMessageError(e.getMessage(), e);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The content of this method is always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel2 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        jtProfiles = new javax.swing.JTable();
        jPanel3 = new javax.swing.JPanel();
        jbCreateProf = new ParksJButton();
        jbEditProf = new ParksJButton();
        jbRemove = new ParksJButton();
        jPanel4 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jtBind = new javax.swing.JTable();
        jPanel5 = new javax.swing.JPanel();
        jbCreateFlow = new ParksJButton();
        jbEditFlow = new ParksJButton();
        jbRemoveFlow = new ParksJButton();
        jbClose = new ParksJButton();

        setMaximumSize(new java.awt.Dimension(700, 400));
        setMinimumSize(new java.awt.Dimension(700, 400));
        setPreferredSize(new java.awt.Dimension(700, 400));

        jPanel2.setPreferredSize(new java.awt.Dimension(685, 360));
        jPanel2.setLayout(new java.awt.BorderLayout(5, 5));

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("Profiles"));
        jPanel1.setLayout(new java.awt.BorderLayout());

        jScrollPane2.setPreferredSize(new java.awt.Dimension(452, 100));

        jtProfiles.setModel(tableModelProf);
        jtProfiles.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPane2.setViewportView(jtProfiles);

        jPanel1.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        jbCreateProf.setText(I18N.getInstance().getMessage("tcontvportbinding.createprofile")); // NOI18N
        jbCreateProf.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbCreateProfActionPerformed(evt);
            }
        });
        jPanel3.add(jbCreateProf);

        jbEditProf.setText(I18N.getInstance().getMessage("tcontvportbinding.editprofile")); // NOI18N
        jbEditProf.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbEditProfActionPerformed(evt);
            }
        });
        jPanel3.add(jbEditProf);

        jbRemove.setText(I18N.getInstance().getMessage("tcontvportbinding.removeprof")); // NOI18N
        jbRemove.setEnabled(false);
        jPanel3.add(jbRemove);

        jPanel1.add(jPanel3, java.awt.BorderLayout.SOUTH);

        jPanel2.add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel4.setBorder(javax.swing.BorderFactory.createTitledBorder(I18N.getInstance().getMessage("config.multigroup")));
        jPanel4.setLayout(new java.awt.BorderLayout());

        jtBind.setModel(tableModel);
        jtBind.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.setViewportView(jtBind);

        jPanel4.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        jbCreateFlow.setText(I18N.getInstance().getMessage("tcontvportbinding.createbind")); // NOI18N
        jbCreateFlow.setEnabled(false);
        jbCreateFlow.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbCreateFlowActionPerformed(evt);
            }
        });
        jPanel5.add(jbCreateFlow);

        jbEditFlow.setText(I18N.getInstance().getMessage("tcontvportbinding.editbind")); // NOI18N
        jbEditFlow.setEnabled(false);
        jbEditFlow.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbEditFlowActionPerformed(evt);
            }
        });
        jPanel5.add(jbEditFlow);

        jbRemoveFlow.setText(I18N.getInstance().getMessage("tcontvportbinding.removebind")); // NOI18N
        jbRemoveFlow.setEnabled(false);
        jPanel5.add(jbRemoveFlow);

        jbClose.setText(I18N.getInstance().getMessage("close")); // NOI18N
        jbClose.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbCloseActionPerformed(evt);
            }
        });
        jPanel5.add(jbClose);

        jPanel4.add(jPanel5, java.awt.BorderLayout.SOUTH);

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup().addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, 696, Short.MAX_VALUE).addGap(4, 4, 4)));
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(jPanel2, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE));
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Only reachable with a profile selected, since jbEditProf is disabled otherwise and
     * getSelectedRow would give -1. The id is the index1 text from column 0 of the profile table.
     */
    private void jbEditProfActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jbEditProfActionPerformed

        Window window = (Window) this.getTopLevelAncestor();

        String id = (String) jtProfiles.getValueAt(jtProfiles.getSelectedRow(), 0);
        try {
            GPONStaticMultiGroupService mgSvc = RMIServiceFactory.getInstance()
                    .getObject(GPONStaticMultiGroupService.class);
            // The profile is fetched by index1 with 1 as the last argument, as edit-binding does
            // for its parent, and is handed to the dialog in EDIT_PROFILE mode with no child.
            GPONStaticMultiGroup beanProfile = mgSvc.get(equip.getNE().getIp(), Integer.parseInt(id), 1);
            AddStaticMultiGroupProfView.openDialog(equip, beanProfile, null, window, true, slotNo, portNo, onuID,
                    AddStaticMultiGroupProfView.MODE_OPERATION_VIEW.EDIT_PROFILE);
            // Both tables are reloaded once openDialog returns, so changes made in the dialog show
            // up here.
            refreshTableProf();
            refreshTable();
        } catch (ConfigurationException e) {
            log.info(e.getMessage());
            JOptionPaneParks.showMessageError(e.getMessage());
        }
    }// GEN-LAST:event_jbEditProfActionPerformed

    /**
     * Looks up the selected binding by index1 of the selected profile and index2 of the selected
     * binding row, then opens the dialog in EDIT_BINDING mode with the matching entry as child and
     * its profile as parent.
     */
    private void jbEditFlowActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jbEditFlowActionPerformed

        Window window = (Window) this.getTopLevelAncestor();

        int idProfile = tableModelProf.getL().get(jtProfiles.getSelectedRow()).getIndex1();
        int idBinding = tableModel.getL().get(jtBind.getSelectedRow()).getIndex2();
        try {
            GPONStaticMultiGroup beanToTest = new GPONStaticMultiGroup();
            beanToTest.setIndex1(idProfile);
            beanToTest.setIndex2(idBinding);
            GPONStaticMultiGroupService mgSvc = RMIServiceFactory.getInstance()
                    .getObject(GPONStaticMultiGroupService.class);
            List<GPONStaticMultiGroup> list = mgSvc.getAll(equip.getNE().getIp());
            GPONStaticMultiGroup beanChild = null;
            // No break is used, so if several entries equal the probe, the last one in list order
            // becomes beanChild.
            for (GPONStaticMultiGroup s : list) {
                if (s.equals(beanToTest))
                    beanChild = s;
            }
            GPONStaticMultiGroup beanParent = mgSvc.get(equip.getNE().getIp(), beanChild.getIndex1(), 1);
            AddStaticMultiGroupProfView.openDialog(equip, beanParent, beanChild, window, true, slotNo, portNo, onuID,
                    AddStaticMultiGroupProfView.MODE_OPERATION_VIEW.EDIT_BINDING);

            refreshTableProf();
            refreshTable();
        } catch (ConfigurationException e) {
            log.info(e.getMessage());
            JOptionPaneParks.showMessageError(e.getMessage());
        }
    }// GEN-LAST:event_jbEditFlowActionPerformed

    private void jbCreateProfActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jbCreateProfActionPerformed

        Window window = (Window) this.getTopLevelAncestor();

        // Opens the create-profile dialog and reloads both tables after it returns.
        AddStaticMultiGroupProfView.openDialog(equip, window, true, slotNo, portNo, onuID);
        refreshTableProf();
        refreshTable();
    }// GEN-LAST:event_jbCreateProfActionPerformed

    /**
     * Fetches the selected profile with its bindings through getProfileAndSubflows, using a
     * one-element id list, and passes the first returned entry as parent in ADD_BINDING mode. An
     * empty result opens nothing and skips the reload.
     */
    private void jbCreateFlowActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jbCreateFlowActionPerformed

        Window window = (Window) this.getTopLevelAncestor();

        String id = (String) jtProfiles.getValueAt(jtProfiles.getSelectedRow(), 0);
        // Obtained outside the try, so a failure here is not turned into an error dialog by the
        // catch below.
        GPONStaticMultiGroupService mgSvc = RMIServiceFactory.getInstance()
                .getObject(GPONStaticMultiGroupService.class);
        try {
            List<Integer> ids = new ArrayList<Integer>();
            ids.add(Integer.valueOf(id));
            List<GPONStaticMultiGroup> list = mgSvc.getProfileAndSubflows(equip.getNE().getIp(), ids);
            if (list.isEmpty() == false) {
                GPONStaticMultiGroup beanParent = list.get(0);
                AddStaticMultiGroupProfView.openDialog(equip, beanParent, null, window, true, slotNo, portNo, onuID,
                        AddStaticMultiGroupProfView.MODE_OPERATION_VIEW.ADD_BINDING);
                refreshTableProf();
                refreshTable();
            }
        } catch (ConfigurationException e) {
            log.info(e.getMessage());
            JOptionPaneParks.showMessageError(e.getMessage());
        }
    }// GEN-LAST:event_jbCreateFlowActionPerformed

    /**
     * Disposes the top-level window only when there is one; a panel not yet added to a window, or
     * one embedded in a non-Window container, is left alone.
     */
    private void closeWindow() {
        Container c = this.getTopLevelAncestor();
        if (c instanceof Window) {
            Window d = (Window) c;
            d.dispose();
        }
    }

    private void jbCloseActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jbCloseActionPerformed
        closeWindow();
    }// GEN-LAST:event_jbCloseActionPerformed

    /**
     * Builds a non-tree panel in a non-resizable frame, so the constructor loads the profile table
     * immediately. The frame is made visible before its icon and location are set, and the frame
     * is returned to the caller.
     */
    public static JFrame openFrame(final AbstractEquipament equip, final int slotNo, final int portNo,
            final int logicalPortNo) {

        StaticMultiGroupProfBindingView c = new StaticMultiGroupProfBindingView(equip, slotNo, portNo, logicalPortNo,
                false);
        JFrame j = new ParksJFrame(equip, TITLE);
        j.getContentPane().add(c);
        j.setSize(SIZE_X, SIZE_Y);
        j.setResizable(false);
        j.setVisible(true);
        j.setIconImage(InterfaceUtils.getImagem(ParksAbstractComponentConstants.IMAGE_LOGO_PARKS1_16x16));
        j.setLocationRelativeTo(null);
        j.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        return j;
    }

    /**
     * Same as openFrame but in a dialog centered on window; with modal true, setVisible blocks
     * until the dialog is closed, as Swing modal dialogs do.
     */
    public static void openDialog(final AbstractEquipament equip, final int slotNo, final int portNo,
            final int logicalPortNo, Window window, boolean modal) {

        StaticMultiGroupProfBindingView c = new StaticMultiGroupProfBindingView(equip, slotNo, portNo, logicalPortNo,
                false);
        JDialog j = new ParksJDialog(window, TITLE, equip);
        j.setModal(modal);
        j.getContentPane().add(c);
        j.setSize(SIZE_X, SIZE_Y);
        j.setIconImage(InterfaceUtils.getImagem(ParksAbstractComponentConstants.IMAGE_LOGO_PARKS1_16x16));
        j.setLocationRelativeTo(window);
        j.setResizable(false);
        j.setVisible(true);
    }

    /**
     * Binding table model holding only the entries whose index1 equals that of the selected
     * profile row; removeBinding and edit-binding read entries from getL by jtBind's selected row,
     * which works because no sorter is installed.
     */
    public class MyTableModel extends DefaultTableModel {

        private static final long serialVersionUID = 7371884494898906063L;

        private List<GPONStaticMultiGroup> l = new ArrayList<GPONStaticMultiGroup>();

        /**
         * Seven headers; getValueAt maps each index to one field of the entry, so the two must
         * change together.
         */
        private final String[] columns = {"Index", I18N.getInstance().getMessage("tcontvportbinding.portn"),
                "Group Bandwidth", "Vlan ID", "Group Address Start", "Group Address Stop", "Source IP Address"};

        /**
         * Clears the rows first, so with no profile selected the model is left empty and the
         * method returns early. Otherwise it sorts the passed list in place by
         * GPONStaticMultiGroup's natural order, copies it, and drops entries of other profiles.
         */
        public void setList(List<GPONStaticMultiGroup> l) {

            this.l.clear();

            if (jtProfiles.getSelectedRow() < 0) {
                return;
            }

            Collections.sort(l);

            this.l.addAll(l);

            // keep only the bindings of the selected profile
            for (int i = l.size() - 1; i >= 0; i--) {
                GPONStaticMultiGroup b = this.l.get(i);
                // Recomputed every iteration, though the selected profile does not change during
                // the loop; it is the index1 of the selected row in the profile model.
                int index = tableModelProf.getL().get(jtProfiles.getSelectedRow()).getIndex1();
                if (b.getIndex1() != index) {
                    this.l.remove(i);
                }
            }
            fireTableDataChanged();
        }

        public List<GPONStaticMultiGroup> getL() {
            return l;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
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
            if (l != null) {
                return l.size();
            }
            return 0;
        }

        @Override
        public Object getValueAt(int row, int column) {
            if (column == 0) {
                // The first column joins both indices, so profile 3, binding 2 shows as "3.2".
                return l.get(row).getIndex1() + "." + l.get(row).getIndex2();
            } else if (column == 1) {
                return Integer.toString(l.get(row).getMulticastGemPortNo());
            } else if (column == 2) {
                return Integer.toString(l.get(row).getImputedGroupBandwidth());
            } else if (column == 3) {
                return Integer.toString(l.get(row).getMulticastVLANID());
            } else if (column == 4) {
                return l.get(row).getMulticastGroupAddressStart();
            } else if (column == 5) {
                return l.get(row).getMulticastGroupAddressStop();
            } else if (column == 6) {
                return l.get(row).getSourceIPAddress();
            }
            // Any column beyond the seven defined shows an empty string.
            return "";
        }
    }

    /**
     * Profile table model with one row per distinct index1, built from the same full entry list
     * the binding model uses.
     */
    private class MyProfTableModel extends DefaultTableModel {

        private static final long serialVersionUID = -4791441094981911597L;

        private List<GPONStaticMultiGroup> l = new ArrayList<GPONStaticMultiGroup>();

        /**
         * "Use" is added only in tree mode; getValueAt returns an empty string for it, and
         * ButtonColumn draws the cell from the entry's ONU list instead.
         */
        private String[] columns = {"Index", "Profile Name"};

        public MyProfTableModel() {
            if (isOpenByTree) {
                columns = new String[] {"Index", "Profile Name", "Use"};
            }
        }

        /**
         * Sorts the list and keeps the first entry in that order for each index1; for entries
         * (1,1), (1,2) and (2,1) in that order, the rows are (1,1) and (2,1). The HashSet records
         * which index1 values already have a row.
         */
        public void setL(List<GPONStaticMultiGroup> list) {
            l.clear();
            Collections.sort(list);

            // one row per profile (first entry of each index1)
            Set<Integer> s = new HashSet<Integer>();
            for (GPONStaticMultiGroup b : list) {
                if (s.contains(b.getIndex1()) == false) {
                    l.add(b);
                    s.add(b.getIndex1());
                }
            }
            fireTableDataChanged();
        }

        public List<GPONStaticMultiGroup> getL() {
            return l;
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
        public boolean isCellEditable(int row, int column) {
            // Only the "Use" cell of a profile with at least one ONU is editable, so a click there
            // starts ButtonColumn's editor. In non-tree mode the check stops at isOpenByTree, so
            // getOnusUsing is never consulted.
            return isOpenByTree && column == 2 && tableModelProf.getL().get(row).getOnusUsing().isEmpty() == false;
        }

        @Override
        public int getRowCount() {
            if (l != null) {
                return l.size();
            }
            return 0;
        }

        @Override
        public Object getValueAt(int row, int column) {
            if (column == 0) {
                // Column 0 is the index1 text that edit, create-binding and removeProfile read
                // back and parse.
                return Integer.toString(l.get(row).getIndex1());
            } else if (column == 1) {
                return l.get(row).getName();
            }
            return "";
        }
    }

    /**
     * Renderer and editor for the "Use" column. A cell whose profile has no ONUs shows a "not
     * used" label, and other cells show a button. Clicking the button starts editing, since the
     * model allows it only for those cells, and the editor button's action opens the ONU list.
     */
    private class ButtonColumn extends AbstractCellEditor implements TableCellRenderer, TableCellEditor, ActionListener {

        private static final long serialVersionUID = -244444591774739059L;

        ParksJButton renderButton;

        ParksJButton editButton;

        ParksJLabel label = new ParksJLabel(I18N.getInstance().getMessage("not_used"));

        String text = I18N.getInstance().getMessage("onus");

        /**
         * Installs itself as both renderer and editor of the given column and fixes that column at
         * 110 pixels wide.
         */
        public ButtonColumn(JTable table, int column) {
            renderButton = new ParksJButton();
            renderButton.addActionListener(this);

            editButton = new ParksJButton();
            editButton.setFocusPainted(false);
            editButton.addActionListener(this);

            TableColumnModel columnModel = table.getColumnModel();
            columnModel.getColumn(column).setCellRenderer(this);
            columnModel.getColumn(column).setCellEditor(this);

            columnModel.getColumn(column).setMaxWidth(110);
            columnModel.getColumn(column).setMinWidth(110);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            // The same label and button instances are reused for every cell, so their colors and
            // text are reset on each call. The row index is used directly against the model list
            // because the table has no sorter.
            if (tableModelProf.getL().get(row).getOnusUsing().isEmpty()) {
                if (isSelected) {
                    label.setBackground(table.getSelectionBackground());
                } else {
                    label.setBackground(table.getBackground());
                }
                label.setOpaque(true);
                label.setHorizontalAlignment(SwingConstants.CENTER);

                return label;
            } else {
                renderButton.setForeground(table.getForeground());
                renderButton.setBackground(UIManager.getColor("Button.background"));
                renderButton.setText(text);
                return renderButton;
            }
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
                int column) {
            // Whatever the row, the editor is the same button with the same caption; which ONUs to
            // show is decided in actionPerformed from the selected row.
            editButton.setText(text);
            return editButton;
        }

        @Override
        public Object getCellEditorValue() {
            // Returns the caption only; editing is always cancelled rather than committed, so this
            // value is not written to the model.
            return text;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Cancelling editing first removes the editor button from the cell and keeps the table
            // from calling setValueAt with the editor value.
            fireEditingCanceled();

            // The click on the cell also selects its row in SINGLE_SELECTION mode, so the selected
            // row identifies the profile whose ONUs are listed.
            if (tableModelProf.getL().get(jtProfiles.getSelectedRow()).getOnusUsing().isEmpty() == false) {
                List<String> onus = tableModelProf.getL().get(jtProfiles.getSelectedRow()).getOnusUsing();
                ONUsUsingProf onusPanel = new ONUsUsingProf(equip.getNE().getIp(), null, true, onus);
                onusPanel.setVisible(true);
            }
        }
    }

    /**
     * Reacts to profile selection changes by reloading the bindings for the new profile and
     * recomputing the buttons; events with getValueIsAdjusting set are skipped so a drag reloads
     * only once at its end.
     */
    private class SelectionListener implements ListSelectionListener {
        JTable table;

        // It is necessary to keep the table since it is not possible
        // to determine the table from the event's source
        SelectionListener(JTable table) {
            this.table = table;
        }

        @Override
        public void valueChanged(ListSelectionEvent e) {
            if (e.getValueIsAdjusting()) {
                return;
            }
            if (table.getRowSelectionAllowed()) {
                refreshTable();
                // setEnableButtons on the next line sets jbCreateFlow again, adding permission and
                // enabledPanel to this condition.
                jbCreateFlow.setEnabled(jtProfiles.getSelectedRow() >= 0);
                setEnableButtons();
            }
        }
    }

    /**
     * Binding selection only affects which buttons are enabled; nothing is reloaded.
     */
    private class SelectionListenerFlow implements ListSelectionListener {
        JTable table;

        // It is necessary to keep the table since it is not possible
        // to determine the table from the event's source
        SelectionListenerFlow(JTable table) {
            this.table = table;
        }

        @Override
        public void valueChanged(ListSelectionEvent e) {
            if (e.getValueIsAdjusting()) {
                return;
            }
            if (table.getRowSelectionAllowed()) {
                setEnableButtons();
            }
        }
    }

    /**
     * Runs on ActionButtons' worker thread. It removes the whole profile by its index1 through the
     * data flow service and queues a reload on the event thread. A BusinessRulesException goes up
     * to ActionButtons, which reports the profile as in use.
     */
    private void removeProfile() throws BusinessRulesException, Exception {
        GPONDataFlowService dfSvc = RMIServiceFactory.getInstance()
                .getObject(GPONDataFlowService.class);
        String id = (String) jtProfiles.getValueAt(jtProfiles.getSelectedRow(), 0);

        dfSvc.removeMulticastGroup(equip.getNE().getIp(), Integer.parseInt(id));
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                refreshTable();
                refreshTableProf();
            }
        });
    }

    /**
     * Removes one binding, addressed by the selected profile's index1 and the selected binding
     * row's index2, then queues a reload on the event thread.
     */
    private void removeBinding() throws BusinessRulesException, Exception {

        GPONDataFlowService dfSvc = RMIServiceFactory.getInstance()
                .getObject(GPONDataFlowService.class);
        int idProfile = tableModelProf.getL().get(jtProfiles.getSelectedRow()).getIndex1();
        int idBinding = tableModel.getL().get(jtBind.getSelectedRow()).getIndex2();

        dfSvc.removeMulticastGroup(equip.getNE().getIp(), idProfile, idBinding);
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                refreshTable();
                refreshTableProf();
            }
        });
    }

    /**
     * Runs either removal off the event thread so the window stays responsive. A Progress window
     * is queued on the event thread first, since the Thread passed to invokeLater just runs p
     * there. The worker then picks the removal from the action command.
     */
    private class ActionButtons implements ActionListener {

        @Override
        public void actionPerformed(final ActionEvent e) {

            final Progress p = new Progress(null, true);
            SwingUtilities.invokeLater(new Thread(p));

            Thread t = new Thread(new Runnable() {

                @Override
                public void run() {
                    String command = e.getActionCommand();
                    try {
                        if (command.equals(REMOVE_PROFILE)) {
                            removeProfile();
                        } else if (command.equals(REMOVE_BINDING)) {
                            removeBinding();
                        }
                    } catch (BusinessRulesException e) {
                        log.info(e.getMessage());
                        p.dispose();
                        JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("error_used_profile"));

                    } catch (Exception e) {
                        log.error("Erro ao tentar remover Multicast Group.", e);
                        p.dispose();
                        // A GeneralErrorException whose message is exactly "No error" gets the
                        // same "profile in use" text; any other failure shows its raw message.
                        if (e instanceof GeneralErrorException && e.getMessage().equals("No error")) {
                            JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("error_used_profile"));
                        } else {
                            JOptionPaneParks.showMessageError("Error: " + e.getMessage());
                        }
                    } finally {
                        p.dispose();
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                refreshTableProf();
                                refreshTable();
                            }
                        });
                    }
                }
            });
            t.start();
        }

    }

    /**
     * Stores the inherited enabledPanel flag that setEnableButtons reads, so disabling the panel
     * also disables every data-changing button regardless of selection.
     */
    @Override
    public void setEnabledPanel(boolean enabled) {
        enabledPanel = enabled;
        jtProfiles.setEnabled(enabled);
        jtBind.setEnabled(enabled);
        this.setEnableButtons();
    }

    /**
     * The panel has no input fields of its own, so there is nothing to reject.
     */
    @Override
    public boolean validateUserInput() {
        return true;
    }

    @Override
    public void setEnableInnerButtonsPanel() {
        this.setEnableButtons();
    }

    /**
     * Reloads both tables, with values ignored, while a Progress window over the equipment view is
     * shown. The worker thread only queues work, so both refreshes and the dispose of p run on the
     * event thread in order.
     */
    @Override
    public void update(Object values) throws ViewException {
        final Progress p = new Progress(equip.getViewEquipaments(), true);
        SwingUtilities.invokeLater(new Thread(p));

        // The reload is queued on the event thread behind the progress, since it updates the tables.
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        refreshTableProf();
                        refreshTable();
                        p.dispose();
                    }
                });
            }
        });
        t.start();
    }

    @Override
    public Object getValues() throws ViewException {
        return null;
    }

    @Override
    public void setButtonsOnUnikeyEvent(boolean enable) {
        // Not implementation yet
    }

    /**
     * Observer callback for the ONU alias events registered in tree mode; any key reloads both
     * tables, since the ONU lists in the "Use" column depend on aliases, and failures are only
     * logged.
     */
    @Override
    public void update(EventManager.Events key, Object obj) {

        try {
            refreshTableProf();
            refreshTable();
        } catch (Exception e) {
            log.error("Erro no evento da tela.", e);
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel jPanel1;

    private javax.swing.JPanel jPanel2;

    private javax.swing.JPanel jPanel3;

    private javax.swing.JPanel jPanel4;

    private javax.swing.JPanel jPanel5;

    private javax.swing.JScrollPane jScrollPane1;

    private javax.swing.JScrollPane jScrollPane2;

    private javax.swing.JButton jbClose;

    private javax.swing.JButton jbCreateFlow;

    private javax.swing.JButton jbCreateProf;

    private javax.swing.JButton jbEditFlow;

    private javax.swing.JButton jbEditProf;

    private javax.swing.JButton jbRemove;

    private javax.swing.JButton jbRemoveFlow;

    /**
     * Binding table; its model is tableModel, and its selected row indexes tableModel.getL()
     * directly.
     */
    private javax.swing.JTable jtBind;

    /**
     * Profile table in SINGLE_SELECTION mode; its selected row is the shared state that the
     * binding model, the edit and remove actions, and ButtonColumn all read.
     */
    private javax.swing.JTable jtProfiles;

    // End of variables declaration//GEN-END:variables

}
