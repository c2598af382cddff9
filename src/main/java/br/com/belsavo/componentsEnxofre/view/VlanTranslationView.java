/*
 * A Swing panel lists the VLAN translation profiles of a GPON network element and the translations
 * inside the selected profile, using data fetched over RMI from GPONVlanTranslationService and
 * GPONDataFlowService, keyed by the element's IP. The top table holds one row per profile index.
 * Selecting a row there reloads the bottom table, which keeps only that profile's entries. Add and
 * edit buttons call AddVlanTranslationNew.openDialog with a mode number from 0 to 3 and then
 * reload the tables, while removals run on a worker thread behind a progress dialog. In tree mode
 * the panel adds a "Use" column listing the ONUs that use each profile, hides the add, edit and
 * close buttons, and reloads on ONU alias events; otherwise it loads its data at once.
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
import br.com.belsavo.service.neconfiguration.gpon.GPONVlanTranslationService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONVlanTranslation;
import br.com.belsavo.service.neconfiguration.gpon.vo.ONUsUsing;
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
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * Implementing EventObserver lets update(key, obj) reload both tables when the ONU alias events
 * registered in the constructor fire. The overrides at the end fulfil the EnxofreAbstractPanelView
 * contract.
 */
public class VlanTranslationView extends EnxofreAbstractPanelView implements EventObserver {
    private static final long serialVersionUID = 765749826511163968L;
    private static final String TITLE = I18N.getInstance().getMessage("vlantranslation.title");
    /**
     * Fixed frame and dialog size used by openFrame and openDialog, which both make the window
     * non-resizable.
     */
    private static final int SIZE_X = 800;
    private static final int SIZE_Y = 400;

    /**
     * Backs jtTrans; its setList keeps only the entries belonging to the profile selected in
     * jtVlan.
     */
    private MyTableModel tableModel = new MyTableModel();
    private Logger log = Logger.getLogger(VlanTranslationView.class);
    /**
     * Created in the constructor rather than at the declaration, because MyProfTableModel's
     * constructor reads isOpenByTree. Field initializers run before the constructor body assigns
     * that flag, so the flag would still read false there.
     */
    private MyProfTableModel tableModelProf;
    private AbstractEquipament equip;
    /**
     * slot, port and onuId are only passed on to the AddVlanTranslationNew dialogs. Every service
     * query here is keyed by the network element IP instead.
     */
    private int slot;
    private int port;
    private String onuId;
    /**
     * Tree mode decides the extra "Use" column, the ButtonColumn, the alias event registration,
     * the ONU usage lookup in refreshTableProf and which buttons are visible.
     */
    private boolean isOpenByTree;
    /**
     * Read once in the constructor; setPermission can replace it later, and the change applies at
     * the next setEnableButtons call.
     */
    private boolean permission;

    /**
     * Creates new form VlanTranslationPanel
     */
    public VlanTranslationView(AbstractEquipament equip, int slot, int port, String onuId, boolean isOpenByTree) {
        this.equip = equip;
        this.slot = slot;
        this.port = port;
        this.onuId = onuId;
        this.isOpenByTree = isOpenByTree;
        permission = SecurityAdmin.hasPermission("Configure Profiles");

        // Must come before initComponents, which installs this model on jtVlan.
        tableModelProf = new MyProfTableModel();
        initComponents();
        super.setName("VlanTranslationPanel");
        jtVlan.setName("VlanTranslationProfileTable");
        jbRemove.setName("VlanTranslationRemoveButton");
        jbRemoveTrans.setName("VlanTranslationRemoveTransButton");
        jtTrans.setName("VlanTranslationTransTable");
        // Column reordering is disabled because the action handlers read jtVlan.getValueAt(row, 0)
        // by view column and parse it as the profile index. A moved column would hand them the
        // name instead.
        jtVlan.getTableHeader().setReorderingAllowed(false);
        jtTrans.getTableHeader().setReorderingAllowed(false);


        //add listener para atualizar tabela debaixa
        VlanTranslationView.SelectionListener listener = new VlanTranslationView.SelectionListener(jtVlan);
        // The same listener watches both row and column selection, so any finished selection
        // change on the profile table reloads the translation table and recomputes the button
        // states.
        jtVlan.getSelectionModel().addListSelectionListener(listener);
        jtVlan.getColumnModel().getSelectionModel().addListSelectionListener(listener);
        // Selecting a translation changes no data, so this listener only recomputes button states.
        SelectionListenerTrans listenerFlow = new SelectionListenerTrans(jtTrans);
        jtTrans.getSelectionModel().addListSelectionListener(listenerFlow);
        jtTrans.getColumnModel().getSelectionModel().addListSelectionListener(listenerFlow);

        InterfaceUtils.centerColumnTable(jtVlan);
        InterfaceUtils.centerColumnTable(jtTrans);

        //seta enable dos botoes
        setEnableButtons();

        // In tree mode no data is loaded here. The tables stay empty until update(Object) or an
        // alias event triggers a refresh.
        if(isOpenByTree){
            // Column 2 exists only in tree mode, because MyProfTableModel adds "Use" as a third
            // column only when isOpenByTree is set.
            new ButtonColumn(jtVlan, 2);
            ((Enxofre)equip).getEventManager().register(EventManager.Events.ONU_ALIAS_CHANGED, this);
            ((Enxofre)equip).getEventManager().register(EventManager.Events.ONU_ALIAS_REMOVED, this);

        }else{
            // No profile is selected yet, so refreshTableProf falls through to refreshTable, and
            // MyTableModel.setList leaves the translation table empty until the user picks a
            // profile.
            refreshTableProf();
            refreshTable();
        }
    }

    /**
     * metodo que seta enabled dos botoes
     */
    private void setEnableButtons() {
        // Each action needs the permission and an enabled panel. Profile actions need a selected
        // profile, and translation removal needs both a selected profile and a selected translation.
        boolean allowed = permission && jtVlan.isEnabled();
        jbRemove.setEnabled(allowed && jtVlan.getSelectedRowCount() > 0);
        jbRemoveTrans.setEnabled(allowed && jtVlan.getSelectedRowCount() > 0 && jtTrans.getSelectedRowCount() > 0);
        jbVlanTrans.setEnabled(allowed && jtVlan.getSelectedRowCount() > 0);
        jbProf.setEnabled(allowed);
        jbEditCancelTrans.setEnabled(allowed && jtTrans.getSelectedRowCount() > 0);
        jbEditCancelProf.setEnabled(allowed && jtVlan.getSelectedRowCount() > 0);

        // In tree mode only the two remove buttons stay visible; close, add and edit are hidden.
        jbClose.setVisible(!isOpenByTree);
        jbVlanTrans.setVisible(!isOpenByTree);
        jbProf.setVisible(!isOpenByTree);
        jbEditCancelTrans.setVisible(!isOpenByTree);
        jbEditCancelProf.setVisible(!isOpenByTree);
    }

    /**
     * Refresh profile table
     */
    private void refreshTableProf(){
        try {
            GPONVlanTranslationService vtSvc =
                    RMIServiceFactory.getInstance().getObject(GPONVlanTranslationService.class);
            GPONDataFlowService dfSvc =
                    RMIServiceFactory.getInstance().getObject(GPONDataFlowService.class);
            // The selected row is saved before setList, because fireTableDataChanged makes the
            // JTable drop its selection.
            int row = jtVlan.getSelectedRow();
            // The result can hold several entries with the same profile index (index1);
            // MyProfTableModel.setList reduces them to one row per profile.
            List<GPONVlanTranslation> l = vtSvc.getAll(equip.getNE().getIp());
            if (isOpenByTree) {
                // Each entry gets a non-null ONU list, empty when no usage record matches, so
                // ButtonColumn and isCellEditable can call isEmpty without a null check.
                List<ONUsUsing> auxList = dfSvc.getOnusUsingVT(equip.getNE().getIp());

                for (GPONVlanTranslation vt : l){
                    ONUsUsing onusUsing = get(auxList, vt.getIndex1());
                    if (onusUsing == null){
                        vt.setOnusUsing(new ArrayList<String>());
                    }else{
                        vt.setOnusUsing(onusUsing.getOnus());
                    }
                }
            }
            tableModelProf.setList(l);
            // The previous selection is restored and clamped to the new last row. For example, row
            // 4 selected with only 3 rows left becomes row 2. Setting it fires SelectionListener,
            // which reloads the translation table.
            if(jtVlan.getModel().getRowCount() > 0 && row >= 0){
                jtVlan.setColumnSelectionInterval(0, jtVlan.getModel().getColumnCount() - 1);
                row = (row < jtVlan.getModel().getRowCount()) ? row : jtVlan.getModel().getRowCount() - 1;
                jtVlan.setRowSelectionInterval(row, row);
            }else{
                // With no rows or no earlier selection nothing fires the listener, so the
                // translation table is refreshed directly, which empties it.
                refreshTable();
            }
        } catch ( Exception e ) {
            log.error("Erro ao tentar instanciar ConfigClient para registrar a task.", e);
            JOptionPaneParks.showMessageError(e.getMessage(), e);
        }
    }

    /**
    * Recupera ONUs em query.
    */
    private ONUsUsing get(List<ONUsUsing> onusUsingList, int index){
        ONUsUsing onus = null;
        for (ONUsUsing ou : onusUsingList) {
            if (ou.getProfileId() == index) {
                onus = ou;
                break;
            }
        }
        return onus;
    }

    /**
     * Refresh translation table
     */
    private void refreshTable(){
        // Fetches every entry of the element again and lets MyTableModel.setList filter them to
        // the selected profile. Only ConfigurationException is caught here.
        GPONVlanTranslationService vtSvc = RMIServiceFactory.getInstance().getObject(GPONVlanTranslationService.class);
        try {
          tableModel.setList(vtSvc.getAll(equip.getNE().getIp()));
        }catch (ConfigurationException e){
            log.error("Error loading VLAN Translation table", e);
            JOptionPaneParks.showMessageError(e.getMessage(), e);
        }
    }
    /**
     * Builds the layout with the profile table and its buttons at NORTH, the translation table and
     * its buttons at CENTER, and Close at SOUTH. The selection-dependent buttons start disabled
     * until setEnableButtons sets their real state.
     */
    private void initComponents() {
        jPanel2 = new javax.swing.JPanel();
        jbClose = new ParksJButton();
        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jtVlan = new javax.swing.JTable();
        jPanel3 = new javax.swing.JPanel();
        jbProf = new ParksJButton();
        jbEditCancelProf = new ParksJButton();
        jbRemove = new ParksJButton();
        jPanel4 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        jbVlanTrans = new ParksJButton();
        jbEditCancelTrans = new ParksJButton();
        jbRemoveTrans = new ParksJButton();
        jScrollPane2 = new javax.swing.JScrollPane();
        jtTrans = new javax.swing.JTable();
        
        setLayout(new java.awt.BorderLayout());
        
        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
        
        jbClose.setText(I18N.getInstance().getMessage("close"));
        jbClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbCloseActionPerformed(evt);
            }
        });
        
        jPanel2.add(jbClose);
        
        add(jPanel2, java.awt.BorderLayout.SOUTH);
        
        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("VLAN Translation Profile"));
        jPanel1.setLayout(new java.awt.BorderLayout());
        
        jScrollPane1.setPreferredSize(new java.awt.Dimension(452, 120));
        jtVlan.setModel(tableModelProf);
        // Single selection lets every handler treat getSelectedRow as the one chosen profile.
        jtVlan.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.setViewportView(jtVlan);
        
        jPanel1.add(jScrollPane1, java.awt.BorderLayout.CENTER);
        
        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
        
        jbProf.setText(I18N.getInstance().getMessage("vlantranslation.addprofile"));
        jbProf.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbProfActionPerformed(evt);
            }
        });
        
        jPanel3.add(jbProf);
        
        jbEditCancelProf.setText(I18N.getInstance().getMessage("vlantranslation.editprofile"));
        jbEditCancelProf.setEnabled(false);
        jbEditCancelProf.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbEditCancelProfActionPerformed(evt);
            }
        });
        
        jPanel3.add(jbEditCancelProf);
        
        jbRemove.setText(I18N.getInstance().getMessage("vlantranslation.removeprof"));
        jbRemove.setEnabled(false);
        jbRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbRemoveActionPerformed(evt);
            }
        });
        
        jPanel3.add(jbRemove);
        
        jPanel1.add(jPanel3, java.awt.BorderLayout.SOUTH);
        
        add(jPanel1, java.awt.BorderLayout.NORTH);
        
        jPanel4.setBorder(javax.swing.BorderFactory.createTitledBorder("VLAN Translation"));
        jPanel4.setLayout(new java.awt.BorderLayout());
        
        jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
        
        jbVlanTrans.setText(I18N.getInstance().getMessage("vlantranslation.addtranslation"));
        jbVlanTrans.setEnabled(false);
        jbVlanTrans.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbVlanTransActionPerformed(evt);
            }
        });
        
        jPanel5.add(jbVlanTrans);
        
        jbEditCancelTrans.setText(I18N.getInstance().getMessage("vlantranslation.edittrans"));
        jbEditCancelTrans.setEnabled(false);
        jbEditCancelTrans.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbEditCancelTransActionPerformed(evt);
            }
        });
        
        jPanel5.add(jbEditCancelTrans);
        
        jbRemoveTrans.setText(I18N.getInstance().getMessage("vlantranslation.removetrans"));
        jbRemoveTrans.setEnabled(false);
        jbRemoveTrans.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbRemoveTransActionPerformed(evt);
            }
        });
        
        jPanel5.add(jbRemoveTrans);
        
        jPanel4.add(jPanel5, java.awt.BorderLayout.SOUTH);
        
        jtTrans.setModel(tableModel);
        jtTrans.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPane2.setViewportView(jtTrans);
        
        jPanel4.add(jScrollPane2, java.awt.BorderLayout.CENTER);
        
        add(jPanel4, java.awt.BorderLayout.CENTER);
        
    }
                                                     
    /**
     * Four getParent calls climb from this panel through the content pane, layered pane and root
     * pane to the enclosing window when it is a JFrame or JDialog, as openFrame and openDialog
     * build it. Any other container is left open.
     */
    private void jbCloseActionPerformed(java.awt.event.ActionEvent evt) {
        
        Container c = getParent().getParent().getParent().getParent();
        if(c instanceof Window){
            Window d = (Window) c;
            d.dispose();
        }
    }
                                        
    /**
     * Mode 0 with profile id -1; the profile table is reloaded once the dialog call returns.
     */
    private void jbProfActionPerformed(java.awt.event.ActionEvent evt) {
        Window window = (Window)getTopLevelAncestor();
        AddVlanTranslationNew.openDialog(equip, slot, port, window, true, 0, -1, onuId);
        refreshTableProf();
    }
                                       
    /**
     * Mode 1. The button is enabled only with a profile selected, so the unguarded getSelectedRow
     * on the profile name is reached with a valid row. The name is used to fetch the profile data
     * handed to the dialog.
     */
    private void jbVlanTransActionPerformed(java.awt.event.ActionEvent evt) {
        int row = jtVlan.getSelectedRow();
        int id = -1;
        if(row >= 0){
            id = Integer.parseInt((String)jtVlan.getValueAt(row, 0));
        }
        Window window = (Window)getTopLevelAncestor();
        String selectProf = (String)jtVlan.getValueAt(jtVlan.getSelectedRow(), 1);
        try {
            GPONVlanTranslationService vtSvc = RMIServiceFactory.getInstance().getObject(GPONVlanTranslationService.class);
            // A ConfigurationException from getSelectProf skips the dialog, but both tables are
            // still reloaded below.
            AddVlanTranslationNew.openDialog(equip, slot, port, window, true, 1, id, onuId, vtSvc.getSelectProf(equip.getNE().getIp(), selectProf));
        } catch ( ConfigurationException e ) {
            log.error(e.getMessage(),e);
            JOptionPaneParks.showMessageError(e.getMessage());
        }
        refreshTableProf();
        refreshTable();
    }
                                        
    private void jbRemoveActionPerformed(java.awt.event.ActionEvent evt) {
        remove();
    }
                                        
    private void jbRemoveTransActionPerformed(java.awt.event.ActionEvent evt) {
        removeFlow();
    }
                                              
    /**
     * Mode 2 passes the selected profile index and the translation index shown in the first row of
     * the translation table.
     */
    private void jbEditCancelProfActionPerformed(java.awt.event.ActionEvent evt) {
        Window window = (Window)getTopLevelAncestor();
        int row = jtVlan.getSelectedRow();
        int id = -1;
        if(row >= 0){
            id = Integer.parseInt((String)jtVlan.getValueAt(row, 0));
        }
        int idTrans = Integer.parseInt((String)jtTrans.getValueAt(0, 0));
        AddVlanTranslationNew.openDialog(equip, slot, port, window, true, 2, id, idTrans, onuId);
        refreshTableProf();
    }
                                              
    /**
     * Mode 3 passes the selected profile and translation indexes, each -1 when its table has no
     * selection.
     */
    private void jbEditCancelTransActionPerformed(java.awt.event.ActionEvent evt) {
        int row = jtVlan.getSelectedRow();
        int id = -1;
        if(row >= 0){
            id = Integer.parseInt((String)jtVlan.getValueAt(row, 0));
        }
        row = jtTrans.getSelectedRow();
        int idTrans = -1;
        if(row >= 0){
            idTrans = Integer.parseInt((String)jtTrans.getValueAt(row, 0));
        }
        Window window = (Window)getTopLevelAncestor();
        AddVlanTranslationNew.openDialog(equip, slot, port, window, true, 3, id, idTrans, onuId);
        refreshTableProf();
        refreshTable();
    }
                                             
                       
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JButton jbClose;
    private javax.swing.JButton jbEditCancelProf;
    private javax.swing.JButton jbEditCancelTrans;
    private javax.swing.JButton jbProf;
    private javax.swing.JButton jbRemove;
    private javax.swing.JButton jbRemoveTrans;
    private javax.swing.JButton jbVlanTrans;
    /**
     * Translation table, backed by tableModel.
     */
    private javax.swing.JTable jtTrans;
    /**
     * Profile table, backed by tableModelProf.
     */
    private javax.swing.JTable jtVlan;

   
   
    /**
     * Rows come from its own list through the overridden getRowCount and getValueAt, not from
     * DefaultTableModel's storage. As an inner class it reads the enclosing view's isOpenByTree.
     */
    private class MyProfTableModel extends DefaultTableModel {
        private static final long serialVersionUID = -4791441094981911597L;
        private List<GPONVlanTranslation> l;
        private String columns[] = { "Index", "Name"};

        public MyProfTableModel(){
            l =  new ArrayList<GPONVlanTranslation>();
            // The "Use" column returns "" from getValueAt, because ButtonColumn draws it from the
            // profile's ONU list instead.
            if (isOpenByTree){
                columns = new String[3];
                columns[0] = "Index";
                columns[1] = "Name";
                columns[2] = "Use";

            }
        }

        public List<GPONVlanTranslation> getL() {
            return l;
        }

        /**
         * Copies and sorts the input, then keeps the first entry seen for each index1. Input with
         * index1 values [2, 1, 2] becomes two rows, 1 and 2. Which entry survives for an index
         * depends on GPONVlanTranslation's natural order.
         */
        public void setList( java.util.List<GPONVlanTranslation> l) {
            this.l.clear();
            this.l.addAll(l);
            // keeps only one entry per profile index
            Set<Integer> s = new HashSet<Integer>();
            Collections.sort(this.l);
            List<GPONVlanTranslation> aux = new ArrayList<GPONVlanTranslation>();
            for(GPONVlanTranslation p : this.l) {
                if(!s.contains(p.getIndex1())) {
                    s.add(p.getIndex1());
                    aux.add(p);
                }
            }
            Collections.sort(aux);
            this.l.clear();
            this.l.addAll(aux);
            fireTableDataChanged();
        }

        public int getColumnCount() {
            return columns.length;
        }

        public String getColumnName(int column) {
            return columns[column];
        }

        /**
         * Only a "Use" cell whose profile has ONUs is editable. That lets a click reach
         * ButtonColumn's editor button, while rows showing the "not used" label stay inert.
         */
        public boolean isCellEditable(int row, int column){
            boolean edit = false;

            if (isOpenByTree && ( column == 2  && !l.get(row).getOnusUsing().isEmpty())){
                edit = true;
            }
            return edit;
        }

        public int getRowCount() {
            if(l != null) {
                return l.size();
            } else {
                return 0;
            }
        }

        /**
         * The index is returned as a String because the handlers cast getValueAt(row, 0) to String
         * and pass it to Integer.parseInt.
         */
        public Object getValueAt(int row, int column) {
            if(column == 0) {
                return Integer.toString(l.get(row).getIndex1());
            }
            else if(column == 1) {
                return l.get(row).getName();
            }
            return "";
        }


    }
    private class MyTableModel extends DefaultTableModel {
        private static final long serialVersionUID = 7620886416099759939L;
        private List<GPONVlanTranslation> l;
        private final String columns[] = { "Index", "Mode", "Action Type","VLAN X",
                "VLAN C", "VLAN S", "Treatment Outer Priority", "Treatment Inner Priority", "Filter Inner Priority" };

        public MyTableModel(){
            l =  new ArrayList<GPONVlanTranslation>();
        }
        /**
         * The list is cleared first, so with no selected profile the table ends up empty.
         * Otherwise entries whose index1 differs from the selected profile's index are removed,
         * walking backwards so remove(i) never shifts an unvisited element. With profile "3"
         * selected and index1 values [1, 3, 3], two rows remain.
         */
        public void setList(List<GPONVlanTranslation> l) {
            this.l.clear();
            String index = "";
            if (jtVlan.getSelectedRow() < 0 ){
                return;
            }
            this.l.addAll(l);
            for (int i = this.l.size()-1;i >= 0;i--) {
                GPONVlanTranslation b = this.l.get(i);
                index = (String) jtVlan.getValueAt(jtVlan.getSelectedRow(),0);
                if (b.getIndex1() != Integer.parseInt(index)){
                    this.l.remove(i);
                }
            }
            Collections.sort(this.l);
            fireTableDataChanged();
        }
        public void setList(List<GPONVlanTranslation> l ,String onuId) {
            this.l.clear();
            if (jtVlan.getSelectedRow() < 0 ){
                return;
            }
            for (int i = 0;i >= this.l.size() ;i++) {
                GPONVlanTranslation b = this.l.get(i);
                for (int j = b.getOnusUsing().size() ; j >= 0;j--){
                    if (b.getOnusUsing().get(j).equals(onuId)){
                        this.l.add(b);
                        break;
                    }
                }
            }
            Collections.sort(this.l);
            fireTableDataChanged();
        }
        public List<GPONVlanTranslation> getL() {
            return l;
        }

        public boolean isCellEditable(int row, int column){
            return false;
        }

        public int getColumnCount() {
            return columns.length;
        }

        public String getColumnName(int column) {
            return columns[column];
        }

        public int getRowCount() {
            if(l != null) {
                return l.size();
            } else {
                return 0;
            }
        }

        /**
         * Column 0 shows index2, the translation's own index, as a String; removeFlow and the edit
         * handler parse it.
         */
        public Object getValueAt(int row, int column) {
            if(column == 0) {
                return Integer.toString(l.get(row).getIndex2());
            }
            else if(column == 1) {
                return l.get(row).getFunction();
            }
            else if(column == 2) {
                return l.get(row).getActionType();
            }
            else if(column == 3) {
                // For the "C-F->C-F" function, column 3 shows "-" instead of the treatment inner
                // VID.
                if("C-F->C-F".equals(l.get(row).getFunction())){
                    return "-";
                }else{
                    return Integer.toString(l.get(row).getTreatmentInnerVID());
                }
            }
            else if(column == 4) {
                String s = Long.toString(l.get(row).getFilterInnerVID());
                // A filter VID of 4096 is shown as the localized "no filter" text; any other value
                // is shown as its number.
                return "4096".equals(s) ? I18N.getInstance().getMessage("vlantranslation.nofilter") : s;
            }
            else if(column == 5) {
                String s = Long.toString(l.get(row).getFilterOuterVID());
                return "4096".equals(s) ? I18N.getInstance().getMessage("vlantranslation.nofilter") : s;
            }
            else if(column == 6) {
                String s = Long.toString(l.get(row).getTreatmentOuterPriority());
                return  s == null ? "-" : s;
            }
            else if(column == 7) {
                String s = Long.toString(l.get(row).getTreatmentInnerPriority());
                return s == null ? "-" : s;
            }
            else if(column == 8) {
                String s = Long.toString(l.get(row).getFilterInnerPriority());
                return  s == null ? "-" : s;
            }
            return "";
        }
    }
    /**
     * Renderer and editor for the "Use" column. A profile without ONUs is drawn as the "not used"
     * label, and one with ONUs as a button that opens the ONU list.
     */
    private class ButtonColumn extends AbstractCellEditor implements TableCellRenderer, TableCellEditor, ActionListener {
        private static final long serialVersionUID = -244444591774739059L;
        ParksJButton renderButton;
        ParksJButton editButton;
        ParksJLabel label = new ParksJLabel(I18N.getInstance().getMessage("not_used"));
        String text = I18N.getInstance().getMessage("onus");

        public ButtonColumn(JTable table, int column) {

            renderButton = new ParksJButton();
            renderButton.addActionListener(this);

            editButton = new ParksJButton();
            editButton.setFocusPainted( false );
            editButton.addActionListener(this);

            TableColumnModel columnModel = table.getColumnModel();

            columnModel.getColumn(column).setCellRenderer(this);
            columnModel.getColumn(column).setCellEditor(this);
            columnModel.getColumn(column).setMaxWidth(110);
            columnModel.getColumn(column).setMinWidth(110);
        }


        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // The row is looked up directly in tableModelProf, which matches the view row because
            // jtVlan has no row sorter.
            if ( tableModelProf.getL().get(row).getOnusUsing().isEmpty() ){
                // The label copies the table's selection or normal background so that it blends in
                // with the row.
                if (isSelected){
                    label.setBackground(table.getSelectionBackground());
                }else{
                    label.setBackground(table.getBackground());
                }

                label.setOpaque( true );
                label.setHorizontalAlignment( SwingConstants.CENTER );
                return label;
            }
            renderButton.setForeground(table.getForeground());
            renderButton.setBackground(UIManager.getColor("Button.background"));
            renderButton.setText(text);
            return renderButton;
        }

        /**
         * Because of isCellEditable, this editor button is only installed on rows whose profile
         * has ONUs.
         */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            editButton.setText(text);
            return editButton;
        }

        public Object getCellEditorValue() {
            return text;
        }

        /**
         * Editing is cancelled first so that the table leaves edit mode before the window opens.
         * The ONU list is then taken from the row selected in jtVlan.
         */
        public void actionPerformed(ActionEvent e) {
            fireEditingCanceled();
            if (( ! tableModelProf.getL().get(jtVlan.getSelectedRow()).getOnusUsing().isEmpty() )){

                List<String> onus = tableModelProf.getL().get(jtVlan.getSelectedRow()).getOnusUsing();
                ONUsUsingProf onusPanel = new ONUsUsingProf(equip.getNE().getIp(), null, true, onus);
                onusPanel.setVisible(true);
            }
        }
    }
    private class SelectionListener implements ListSelectionListener {
        JTable table;

        SelectionListener(JTable table) {
            this.table = table;
        }

        /**
         * Adjusting events are skipped so a drag triggers one reload, not one per intermediate
         * row. Each reload calls the remote service on the event thread.
         */
        public void valueChanged(ListSelectionEvent e) {
            if (e.getValueIsAdjusting()) {
                return;
            }

            if (table.getRowSelectionAllowed()) {
                refreshTable();
                setEnableButtons();
            }
        }
    }

    private class SelectionListenerTrans implements ListSelectionListener {
        JTable table;

        SelectionListenerTrans(JTable table) {
            this.table = table;
        }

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
     * Invoking a Thread object through invokeLater only calls its run method on the event thread,
     * which shows the progress dialog p. The removal itself runs on worker thread t.
     */
    private void remove(){
        final Progress p = new Progress(null, true);
        javax.swing.SwingUtilities.invokeLater( new Thread(p));
        Thread t = new Thread(
                new Runnable(){
                    public void run() {
                        try{
                            GPONDataFlowService dfSvc =
                                    RMIServiceFactory.getInstance().getObject(GPONDataFlowService.class);

                            // Removes the whole profile, identified by the index1 of the selected
                            // row.
                            int i1 = tableModelProf.getL().get(jtVlan.getSelectedRow()).getIndex1();

                            dfSvc.removeVT(equip.getNE().getIp(), i1);

                        }catch(BusinessRulesException e){
                            log.info(e.getMessage());
                            p.dispose();
                            JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("error_used_profile"));
                            return;
                        } catch ( Exception e ) {
                            log.error("Erro ao tentar remover Vlan Translation.", e);
                            p.dispose();
                            if((Object) e instanceof GeneralErrorException && e.getMessage().equals("No error")){
                                JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("error_used_profile"));
                                return;
                            }
                            JOptionPaneParks.showMessageError("Error: " + e.getMessage());
                            return;
                        }finally{
                            p.dispose();
                            refreshTable();
                            refreshTableProf();
                        }
                    }
                });
        t.start();
    }

    private void removeFlow(){
        final Progress p = new Progress(null, true);
        javax.swing.SwingUtilities.invokeLater( new Thread(p));
        Thread t = new Thread(
                new Runnable(){
                    public void run() {
                        String transId = "";
                        try{
                            // The profile and translation indexes are read as the Strings the two
                            // models return and passed to the three-argument removeVT, which
                            // removes a single translation.
                            String profId = (String)tableModelProf.getValueAt(jtVlan.getSelectedRow(),0);
                            transId = (String)tableModel.getValueAt(jtTrans.getSelectedRow(),0);
                            GPONDataFlowService dfSvc =
                                    RMIServiceFactory.getInstance().getObject(GPONDataFlowService.class);
                            dfSvc.removeVT(equip.getNE().getIp(), Integer.parseInt(profId), Integer.parseInt(transId));
                        }catch(BusinessRulesException e){
                            log.info(e.getMessage());
                            p.dispose();
                            JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("error_used_profile"));
                            return;
                        } catch ( Exception e ) {
                            log.error(e.getMessage());
                            p.dispose();
                            if((Object) e instanceof GeneralErrorException && e.getMessage().equals("No error")){
                                JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("error_used_profile"));
                                return;
                            }
                            JOptionPaneParks.showMessageError("Error: " + e.getMessage());
                            return;
                        }finally{
                            p.dispose();
                            refreshTable();
                            refreshTableProf();
                        }
                    }
                });
        t.start();
    }

    /**
     * Opens Frame do painel
     * @param equip
     * @param portNo
     */
    public static JFrame openFrame(AbstractEquipament equip, int slotNo, int portNo, int logicalPortNo) {
        VlanTranslationView c =
                new VlanTranslationView(equip, slotNo, portNo, Integer.toString(logicalPortNo), false);

        JFrame j = new ParksJFrame(equip, TITLE);
        j.add(c);
        j.setSize(SIZE_X, SIZE_Y);
        j.setResizable(false);
        j.setIconImage(InterfaceUtils.getImagem(ParksAbstractComponentConstants.IMAGE_LOGO_PARKS1_16x16));
        j.setLocationRelativeTo(null);
        j.setVisible(true);

        // DISPOSE_ON_CLOSE makes the title-bar close release the frame, the same as the Close
        // button's dispose.
        j.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);

        return j;
    }

    /**
     * Same setup as openFrame, but inside a dialog owned by window and centred on it. When modal,
     * setVisible blocks until the dialog closes.
     */
    public static void openDialog(AbstractEquipament equip, int slotNo, int portNo, int logicalPortNo,
                                  Window window, boolean modal) {
        VlanTranslationView c =
            new VlanTranslationView(equip, slotNo, portNo, Integer.toString(logicalPortNo), false);

        JDialog j = new ParksJDialog(window, TITLE, equip);
        j.setModal(modal);
        j.add(c);
        j.setSize(SIZE_X, SIZE_Y);
        j.setResizable(false);
        j.setIconImage(InterfaceUtils.getImagem(ParksAbstractComponentConstants.IMAGE_LOGO_PARKS1_16x16));
        j.setLocationRelativeTo(window);
        j.setVisible(true);
    }

    /**
     * Changes only the flag. Columns, ButtonColumn and event registration fixed in the constructor
     * are not redone, but setEnableButtons, refreshTableProf and isCellEditable read the new
     * value.
     */
    public void setOpenByTree(boolean isOpenByTree) {
        this.isOpenByTree = isOpenByTree;
    }

    public boolean isOpenByTree() {
        return isOpenByTree;
    }
    public void setPermission(boolean permission) {
        this.permission = permission;
    }

    public boolean isPermission() {
        return permission;
    }


    /**
     * A disabled table makes setEnableButtons' allowed flag false, so disabling the panel disables
     * every action button.
     */
    @Override
    public void setEnabledPanel(boolean enabled) {
        enabledPanel = enabled;
        jtVlan.setEnabled(enabled);
        jtTrans.setEnabled(enabled);
        setEnableButtons();
    }

    @Override
    public boolean validateUserInput() {
        return true;
    }

    @Override
    public void setEnableInnerButtonsPanel() {
        setEnableButtons();
    }

    /**
     * values is ignored. Both reloads run on a worker thread behind a progress dialog owned by the
     * equipment's view, which is disposed after both finish.
     */
    @Override
    public void update(Object values) throws ViewException {

        final Progress p = new Progress(equip.getViewEquipaments(), true);
        javax.swing.SwingUtilities.invokeLater( new Thread(p));
        Thread t = new Thread(
                new Runnable() {
                    public void run() {
                        refreshTableProf();
                        refreshTable();
                        p.dispose();
                    }
                }
            );
            t.start();
    }

    @Override
    public Object getValues() throws ViewException {
        return null;
    }

    @Override
    public void setButtonsOnUnikeyEvent(boolean enable) {
    }

    /**
     * Handles the ONU alias events registered in tree mode. key and obj are ignored, both tables
     * reload on the caller's thread, and any exception is logged without being rethrown to the
     * caller.
     */
    @Override
    public void update(final EventManager.Events key, final Object obj) {
        try {
            refreshTableProf();
            refreshTable();
        } catch ( Exception e ) {
            log.error("Erro no evento da tela.", e);
        }
  }
}
