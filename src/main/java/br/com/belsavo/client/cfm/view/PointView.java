/*
 * Builds a Swing panel for creating and removing CFM points on one equipment. It has two tabs: a
 * form with domain, association, ID, type and interface fields, and a table of existing points
 * with a remove button. update refills the domain combo from the mediator's free associations,
 * enables or disables the controls and swaps in a fresh MyTableModel. Button clicks go to
 * MyActionPerformed, which works on a background thread: create builds a PointBean from the form,
 * runs and joins ConfigureVlanToModelTrunk, then creates the point; remove takes the PointBean
 * from the selected row. The VLAN step reports back through a StringBuilder holding "1", "-1" or
 * nothing.
 */
package br.com.belsavo.client.cfm.view;

import br.com.belsavo.ComponentsGraphics.AbstractModelView;
import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.IfInterfaceUtil;
import br.com.belsavo.abstractcomponent.utils.InterfaceEquipmentData;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.exceptions.LockConfigurationException;
import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.client.cfm.model.AssociationBean;
import br.com.belsavo.client.cfm.model.DomainBean;
import br.com.belsavo.client.cfm.model.MediatorCfmModels;
import br.com.belsavo.client.cfm.model.PointBean;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class PointView extends AbstractModelView {

    private static final long serialVersionUID = -7301366531613633665L;
    /**
     * Equipment that supplies the VLAN models, the interface utilities and the lock configuration;
     * it stays null with the no-arg constructor, and the worker in MyActionPerformed does nothing
     * while it is null.
     */
    private AbstractEquipament equip;
    /**
     * Source of the association and point models; the two-argument constructor rejects null here.
     */
    private MediatorCfmModels mediatorCfmModels;
    /**
     * Action commands set on the two buttons and compared by both actionPerformed and
     * validateUserInput to tell create from remove.
     */
    private final String ACTION_BUTTON_CREATE_POINT = "createPoint";
    private final String ACTION_BUTTON_REMOVE_POINT = "removePoint";
    private Logger log = Logger.getLogger(PointView.class);
    /**
     * Static, so it is shared by every PointView; each two-argument constructor overwrites it with
     * its own equipment's utilities before myInitComponents, createPointBean and MyTableModel read
     * it.
     */
    public static IfInterfaceUtil interfaceUtils;
    /**
     * Read once when the view is built; only setEnabledButtons consults it, so update alone can
     * enable buttons regardless of permission.
     */
    private boolean permission = SecurityAdmin.hasPermission("Configure CFM");

    /**
     * Builds the widgets only: no listeners on the buttons, no data load, and equip and
     * mediatorCfmModels stay null.
     */
    public PointView() {
        initComponents();
    }

    /**
     * Order matters: initComponents creates the widgets, interfaceUtils must be set before
     * myInitComponents fills the interface combo, and update inside myInitComponents needs the
     * mediator. A null equip fails with NullPointerException on getIfInterfaceUtil, since only the
     * mediator is checked.
     */
    public PointView(final AbstractEquipament equip, final MediatorCfmModels mediator) {
        if (mediator == null) {
            throw new IllegalArgumentException("MediatorCfmModels invalid");
        }
        initComponents();
        this.equip = equip;
        this.mediatorCfmModels = mediator;
        interfaceUtils = equip.getIfInterfaceUtil();
        myInitComponents();
    }

    /**
     * Each button gets its own MyActionPerformed, so each has a separate status buffer. The
     * interface combo lists only Ethernet interfaces. A failed initial update is logged and the
     * view still opens.
     */
    private void myInitComponents() {
        jButtonCreatePoint.setActionCommand(ACTION_BUTTON_CREATE_POINT);
        jButtonRemovePoint.setActionCommand(ACTION_BUTTON_REMOVE_POINT);
        jButtonCreatePoint.addActionListener(new MyActionPerformed());
        jButtonRemovePoint.addActionListener(new MyActionPerformed());
        jComboBoxType.setModel(new DefaultComboBoxModel(PointBean.VALUES_TYPE));
        jComboBoxInterface.setModel(new DefaultComboBoxModel(interfaceUtils.
                getOnlyInterfaceEthernet().toArray()));
        // The handler ignores its event, so passing null just sets the ID field to match the type
        // shown at start.
        jComboBoxTypeItemStateChanged(null);
        try {
            update(new Object());
        } catch (ViewException ex) {
            log.error("Error update", ex);
        }
        // A taller header row, 60 pixels, for the long column titles of MyTableModel.
        jTableListAssociation.getTableHeader().setPreferredSize(new Dimension(25, 60));
    }

    /**
     * Builds the widget tree: tab one holds the creation form, tab two the table and remove
     * button, both inside jPanel3 at the panel's centre. The 4x4 placeholder table is replaced by
     * MyTableModel on the first update.
     */
    private void initComponents() {
        jPanel3 = new JPanel();
        jTabbedPane1 = new JTabbedPane();
        jPanelNameInterface = new JPanel();
        jLabel2 = new ParksJLabel();
        jLabel3 = new ParksJLabel();
        jLabel4 = new ParksJLabel();
        jComboBoxAssociation = new ParksJComboBox();
        jButtonCreatePoint = new ParksJButton();
        jTextFieldId = new JTextField();
        jComboBoxType = new ParksJComboBox();
        jLabel5 = new ParksJLabel();
        jComboBoxInterface = new ParksJComboBox();
        jLabel1 = new ParksJLabel();
        jComboBoxNamDomain = new ParksJComboBox();
        jPanel2 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTableListAssociation = new JTable();
        jButtonRemovePoint = new JButton();

        setLayout(new java.awt.BorderLayout());

        jPanelNameInterface.setBorder(BorderFactory.createEtchedBorder());

        jLabel2.setText(I18N.getInstance().getMessage("cfm_label_nameassociation") + ":");

        jLabel3.setText("ID:");

        jLabel4.setText(I18N.getInstance().getMessage("type") + ":");

        jButtonCreatePoint.setText(I18N.getInstance().getMessage("cfm_label_createpoint"));

        jComboBoxType.setModel(new DefaultComboBoxModel(PointBean.VALUES_TYPE));
        // JComboBox fires an item event for both deselection and selection, so the handler runs
        // twice per change; it only reads the current selection, so the result is the same.
        jComboBoxType.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jComboBoxTypeItemStateChanged(evt);
            }
        });

        jLabel5.setText(I18N.getInstance().getMessage("name") + " " + I18N.getInstance().getMessage("interface") + ":");

        jLabel1.setText(I18N.getInstance().getMessage("cfm_label_namedomain") + ":");

        // Also fires on the events caused by removeAllItems and addItem during update, each time
        // rebuilding the association combo from the current domain.
        jComboBoxNamDomain.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jComboBoxNamDomainItemStateChanged(evt);
            }
        });

        GroupLayout jPanelNameInterfaceLayout = new GroupLayout(jPanelNameInterface);
        jPanelNameInterface.setLayout(jPanelNameInterfaceLayout);
        jPanelNameInterfaceLayout.setHorizontalGroup(
                jPanelNameInterfaceLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanelNameInterfaceLayout.createSequentialGroup()
                .addGap(267, 267, 267).addGroup(jPanelNameInterfaceLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                addComponent(jLabel3).addComponent(jLabel2).addComponent(jLabel4).addComponent(jLabel5).addComponent(jLabel1))
                .addGap(46, 46, 46).addGroup(jPanelNameInterfaceLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(jButtonCreatePoint, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jTextFieldId).addComponent(jComboBoxAssociation, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jComboBoxType, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jComboBoxInterface, 0, 176, Short.MAX_VALUE)
                .addComponent(jComboBoxNamDomain, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(283, Short.MAX_VALUE)));
        jPanelNameInterfaceLayout.setVerticalGroup(
                jPanelNameInterfaceLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanelNameInterfaceLayout.createSequentialGroup()
                .addGap(30, 30, 30).addGroup(jPanelNameInterfaceLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel1).addComponent(jComboBoxNamDomain, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelNameInterfaceLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jComboBoxAssociation, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel2)).addGap(6, 6, 6)
                .addGroup(jPanelNameInterfaceLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jTextFieldId, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel3)).addGap(6, 6, 6)
                .addGroup(jPanelNameInterfaceLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jComboBoxType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel4)).addGap(6, 6, 6)
                .addGroup(jPanelNameInterfaceLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jComboBoxInterface, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel5)).addGap(18, 18, 18).addComponent(jButtonCreatePoint)
                .addContainerGap(78, Short.MAX_VALUE)));

        jTabbedPane1.addTab(I18N.getInstance().getMessage("cfm_label_createpoint"), jPanelNameInterface);

        jPanel2.setBorder(BorderFactory.createEtchedBorder());

        jTableListAssociation.setModel(new DefaultTableModel(
                new Object[][]{
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String[]{
                    "Title 1", "Title 2", "Title 3", "Title 4"}));
        jScrollPane1.setViewportView(jTableListAssociation);

        jButtonRemovePoint.setText(I18N.getInstance().getMessage("cfm_label_removepoint"));

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap().addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 855, Short.MAX_VALUE)
                .addComponent(jButtonRemovePoint, GroupLayout.Alignment.TRAILING)).addContainerGap()));
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap().addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 217, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jButtonRemovePoint)
                .addContainerGap()));

        jTabbedPane1.addTab(I18N.getInstance().getMessage("cfm_label_listpoint"), jPanel2);

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel3Layout.createSequentialGroup()
                .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 884, Short.MAX_VALUE).addContainerGap()));
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap().addComponent(jTabbedPane1, GroupLayout.PREFERRED_SIZE, 305, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(14, Short.MAX_VALUE)));

        jTabbedPane1.getAccessibleContext().setAccessibleName("I18N.getInstance().getMessage(\"cfm_label_createpoint\") ");

        add(jPanel3, java.awt.BorderLayout.CENTER);
    }

    /**
     * The first entry of PointBean.VALUES_TYPE fixes the ID to "0" and locks the field; any other
     * type clears it for the user. Picking the first type then creating gives an ID of 0 in
     * createPointBean.
     */
    private void jComboBoxTypeItemStateChanged(ItemEvent evt) {
        String type = (String) jComboBoxType.getSelectedItem();
        if (type.equals(PointBean.VALUES_TYPE[0])) {
            jTextFieldId.setText("0");
            jTextFieldId.setEnabled(false);
        } else {
            jTextFieldId.setText("");
            jTextFieldId.setEnabled(true);
        }
    }

    /**
     * The association combo holds at most one item, the association of the selected domain; with
     * no domain selected it is left empty.
     */
    private void jComboBoxNamDomainItemStateChanged(ItemEvent evt) {
        jComboBoxAssociation.removeAllItems();
        DomainBean b = (DomainBean) jComboBoxNamDomain.getSelectedItem();
        if (b != null) {
            AssociationBean ass = b.getAssociateBean();
            jComboBoxAssociation.addItem(ass);
        }
    }

    /**
     * The argument is ignored. Each free association adds its domain to the domain combo; with at
     * least one, the form is enabled and the interface and type reset to their first entries.
     * Otherwise every form control and the create button are disabled.
     */
    public void update(Object o) throws ViewException {
        try {
            List<AssociationBean> list = mediatorCfmModels.getAssociationModel().getListAssociationBeanFree();
            jComboBoxNamDomain.removeAllItems();
            for (AssociationBean as : list) {
                jComboBoxNamDomain.addItem(as.getDomainBean());
            }
            if (jComboBoxNamDomain.getItemCount() > 0) {
                // Syncs the association combo with the domain now selected after the refill.
                jComboBoxNamDomainItemStateChanged(null);
                jComboBoxNamDomain.setEnabled(true);
                // setSelectedIndex(0) throws IllegalArgumentException on an empty combo, so with
                // no Ethernet interfaces this ends as a ViewException.
                jComboBoxInterface.setSelectedIndex(0);
                // Resetting to the first type, when it changes the selection, fires the type
                // handler and fixes the ID at "0".
                jComboBoxType.setSelectedIndex(0);
                jComboBoxAssociation.setEnabled(true);
                jComboBoxInterface.setEnabled(true);
                jComboBoxType.setEnabled(true);
                jButtonCreatePoint.setEnabled(true);
            } else {
                jComboBoxNamDomain.setEnabled(false);
                jComboBoxAssociation.setEnabled(false);
                jComboBoxInterface.setEnabled(false);
                jComboBoxType.setEnabled(false);
                jButtonCreatePoint.setEnabled(false);
            }
            // Remove is usable only while at least one point exists.
            if (mediatorCfmModels.getPointModel().getListPointBean().isEmpty()) {
                jButtonRemovePoint.setEnabled(false);
            } else {
                jButtonRemovePoint.setEnabled(true);
            }
            // A new model is built on every refresh over the list the point model returns.
            // setModel recreates the columns, so the centring is applied again afterwards.
            jTableListAssociation.setModel(new MyTableModel(mediatorCfmModels.getPointModel().getListPointBean()));
            InterfaceUtils.centerColumnTable(jTableListAssociation);
            jTableListAssociation.updateUI();
        } catch (Exception e) {
            throw new ViewException(e);
        }
    }

    /**
     * Returns a new PointBean built from the form's current values on each call.
     */
    public Object getValues() throws ViewException {
        return createPointBean();
    }

    public void setButtonsOnUnikeyEvent(boolean bln) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * update first sets the buttons from the data, then both are overridden: they stay enabled
     * only if b is true and the user has permission; create also needs a free association and
     * remove needs an existing point.
     */
    public void setEnabledButtons(boolean b) {
        // Resets the ID field for the current type, then reloads data before the buttons are
        // recomputed.
        jComboBoxTypeItemStateChanged(null);
        try {
            update(new Object());
        } catch (ViewException ex) {
            log.error("Error update", ex);
        }
        // Queried again after update, so the create button follows the freshly loaded free
        // associations.
        boolean hasAssociation = !mediatorCfmModels.getAssociationModel().getListAssociationBeanFree().isEmpty();
        jButtonCreatePoint.setEnabled((b && permission && hasAssociation));
        jButtonRemovePoint.setEnabled((b && permission && !mediatorCfmModels.getPointModel().getListPointBean().isEmpty()));
    }

    /**
     * Association comes from the combo and may be null if it is empty. The ID is parsed only when
     * isNumber accepts it, else 0: "12" gives 12, "abc" gives 0. Type is stored as its index in
     * VALUES_TYPE, which MyTableModel maps back to text. The interface is stored as the index
     * looked up from the selected interface's name.
     */
    private PointBean createPointBean() {
        PointBean ret = new PointBean();
        ret.setAssociationBean((AssociationBean) jComboBoxAssociation.getSelectedItem());
        ret.setId((InterfaceUtils.isNumber(jTextFieldId.getText()) ? Integer.parseInt(jTextFieldId.getText()) : 0));
        ret.setType(jComboBoxType.getSelectedIndex());
        int indiceInterface = interfaceUtils.getIndexByNameInterface(
                ((InterfaceEquipmentData) jComboBoxInterface.getSelectedItem()).getName());
        ret.setIndexInterface(new Integer(indiceInterface));
        return ret;
    }

    /**
     * Runs in two phases: first it loads the VLAN list and VLAN policies if not yet loaded; then,
     * if the association's VLAN exists on the equipment and the chosen interface's mode is not 2,
     * it asks the user and creates a policy with mode 2. MyActionPerformed joins this thread and
     * reads the status buffer afterwards.
     */
    private class ConfigureVlanToModelTrunk extends Thread {

        private PointBean bean;
        private StringBuilder configureVlanToModelTrunkSucess;

        private ConfigureVlanToModelTrunk(PointBean bean, StringBuilder conf) {
            super("ConfigureVlanToModelTrunk");
            this.bean = bean;
            // clears the status ("1" or "-1") left by a previous run
            conf.replace(0, 2, "");
            this.configureVlanToModelTrunkSucess = conf;
        }

        @Override
        public void run() {
            // If loading fails, the error is logged and the thread ends before the second phase,
            // leaving the status empty.
            Progress p = new Progress(null, true);
            SwingUtilities.invokeLater(new Thread(p));
            try {
                    /**
                     * Garantia que as listas serao carregadas...
                     */
                    if (!equip.getVlanListModel().isUpdateVlanList()) {
                        equip.getVlanListModel().updateVlanList();
                    }
                    if (!equip.getVlanInterfacesModel().isPoliciesListUpdate()) {
                        equip.getVlanInterfacesModel().updateVlanPolicies();
                    }
                    p.dispose();
            } catch (Exception e) {
                log.error("Error update", e);
                return;
            } finally {
                p.dispose();
            }

            Progress p1 = new Progress(null, true);
            SwingUtilities.invokeLater(new Thread(p1));
            try {
                String nameInterface = interfaceUtils.getNameIfaceByIndex(bean.getIndexInterface());
                // Both conditions must hold. A missing VLAN, an interface already in mode 2, or a
                // declined dialog leaves the status empty.
                if (equip.getVlanListModel().getVlan(bean.getAssociationBean().getVlanId().toString()) != null
                        && equip.getVlanInterfacesModel().getIfaceMode(nameInterface) != 2) {
                    if (JOptionPaneParks.showOptionDialog(I18N.getInstance().getMessage("cfm.point.message.confirm.configure.vlan.trunk", new String[]{nameInterface}), I18N.getInstance().getMessage("information"))) {
                        // Arguments are the interface name, an array holding only the
                        // association's VLAN id, then 2 and 1. Only after this returns is "1"
                        // recorded.
                        equip.getVlanInterfacesModel().createVlanPolicy(nameInterface, new String[]{bean.getAssociationBean().getVlanId().toString()}, 2, 1);
                        configureVlanToModelTrunkSucess.append("1");
                    }
                }
                p1.dispose();
            } catch (AcessSnmpException a) {
                log.error("Error", a);
                configureVlanToModelTrunkSucess.append("-1");
                p1.dispose();
                if (a instanceof TimeOutException) {
                    JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("time_out"));
                    return;
                }
                JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("cfm.point.message.erro.configure.vlan.trunk"));
                return;

            } catch (BusinessRulesException b) {
                log.error("Error", b);
                configureVlanToModelTrunkSucess.append("-1");
                p1.dispose();
                JOptionPaneParks.showMessageWarning(b.getMessage());
                return;

            } catch (Exception e) {
                log.error("Error", e);
                configureVlanToModelTrunkSucess.append("-1");
                p1.dispose();
                JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("cfm.point.message.erro.configure.vlan.trunk"));
                return;
            } finally {
                p1.dispose();
            }
        }
    }

    /**
     * Runs button actions off the event thread so SNMP calls and the joined VLAN thread don't
     * block Swing. The create button's instance reuses its buffer on every click;
     * ConfigureVlanToModelTrunk's constructor clears it first.
     */
    private class MyActionPerformed implements ActionListener {

        /**
         * Written by ConfigureVlanToModelTrunk and read here after join; join makes those writes
         * visible to this thread. The remove button's instance never writes to it, so it stays
         * empty there.
         */
        private StringBuilder configureVlanToModelTrunkSucess = new StringBuilder();

        public void actionPerformed(final ActionEvent e) {
            // A true result means the input is invalid; nothing starts and no dialog opens.
            if (validateUserInput(e.getActionCommand())) {
                return;
            }
            final Progress p = new Progress(null, true);
            Thread t = new Thread(new Runnable() {

                public void run() {
                    PointBean bean = null;
                    try {

                        if (equip != null) {
                            if (e.getActionCommand().equals(ACTION_BUTTON_CREATE_POINT)) {
                                bean = createPointBean();
                                ConfigureVlanToModelTrunk configureVlanToModelTrunk = new ConfigureVlanToModelTrunk(bean, configureVlanToModelTrunkSucess);
                                configureVlanToModelTrunk.start();
                                // Waits so the status is final before the point is created. The
                                // point is created whether the VLAN step succeeded, failed or was
                                // skipped.
                                configureVlanToModelTrunk.join();
                                SwingUtilities.invokeLater(new Thread(p));
                                mediatorCfmModels.getPointModel().createPoint(bean);
                                update(new Object());
                                p.dispose();
                                if (configureVlanToModelTrunkSucess.toString().equals("-1")) {
                                    JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("cfm.point.message.sucess.creation.point"));
                                }
                            } else if (e.getActionCommand().equals(ACTION_BUTTON_REMOVE_POINT)) {
                                SwingUtilities.invokeLater(new Thread(p));
                                // Column 1 of MyTableModel returns the PointBean itself, which is
                                // how the selected row's bean is recovered. Removal is keyed by
                                // the association index, the domain index and the point's own
                                // index.
                                bean = ((PointBean) jTableListAssociation.getValueAt(jTableListAssociation.getSelectedRow(), 1));
                                mediatorCfmModels.getPointModel().removePoint(bean.getAssociationBean().getIndice(),
                                        bean.getAssociationBean().getDomainBean().getIndice(),
                                        bean.getIndice());
                                update(new Object());
                                p.dispose();
                            }
                        }

                    } catch (LockConfigurationException lockex) {
                        p.dispose();
                        log.error("Erro de lock de configuracao", lockex);
                        JOptionPaneParks.showMessageWarning(lockex.getMessage() + " " + equip.getLockConfiguration().getTypeLock().name());
                        if (configureVlanToModelTrunkSucess.toString().equals("1")) {
                            String nameInterface = interfaceUtils.getNameIfaceByIndex(bean.getIndexInterface());
                            JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("cfm.point.message.sucess.configure.vlan.trunk", new String[]{nameInterface}));
                        } else if (configureVlanToModelTrunkSucess.toString().equals("-1")) {
                            JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("cfm.point.message.erro.configure.vlan.trunk"));
                        }
                        return;
                    } catch (BusinessRulesException v) {
                        p.dispose();
                        log.error("Error validation", v);
                        JOptionPaneParks.showMessageWarning(v.getMessage());
                        String nameInterface = interfaceUtils.getNameIfaceByIndex(bean.getIndexInterface());
                        if (configureVlanToModelTrunkSucess.toString().equals("1")) {
                            JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("cfm.point.message.sucess.configure.vlan.trunk", new String[]{nameInterface}));
                        } else if (configureVlanToModelTrunkSucess.toString().equals("-1")) {
                            JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("cfm.point.message.erro.configure.vlan.trunk"));
                        }
                        return;
                    } catch (Exception e1) {
                        log.debug("error", e1);
                        p.dispose();
                        if (e1 instanceof TimeOutException) {
                            JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("time_out"));
                            log.error("Time Out", e1);
                            return;
                        }
                        JOptionPaneParks.showMessageError(e1.getMessage());
                        if (configureVlanToModelTrunkSucess.toString().equals("1")) {
                            String nameInterface = interfaceUtils.getNameIfaceByIndex(bean.getIndexInterface());
                            JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("cfm.point.message.sucess.configure.vlan.trunk", new String[]{nameInterface}));
                        } else if (configureVlanToModelTrunkSucess.toString().equals("-1")) {
                            JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("cfm.point.message.erro.configure.vlan.trunk"));
                        }
                        return;
                    } finally {
                        p.dispose();
                    }
                }
            });
            t.start();
        }
    }

    /**
     * Returns true when the action must not go ahead. Only remove is checked: it needs a selected
     * row, and -1 means none. Create always passes this check.
     */
    private boolean validateUserInput(String actionCommand) {
        if (actionCommand.equals(ACTION_BUTTON_REMOVE_POINT)) {
            int selectedRow = jTableListAssociation.getSelectedRow();
            if (selectedRow == -1) {
                JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("info_choose_one_row_table"));
                return true;
            }
        }
        return false;
    }

    /**
     * Read-only model with fourteen columns, one row per PointBean, mapping each column to a bean
     * field.
     */
    private class MyTableModel extends DefaultTableModel {

        private static final long serialVersionUID = -2066186487161446792L;
        /**
         * Replaced by the constructor's list; getRowCount treats a null list as zero rows.
         */
        private List<PointBean> l = new ArrayList<PointBean>();
        private String[] columns = {
            I18N.getInstance().getMessage("cfm.label.domain"),
            I18N.getInstance().getMessage("cfm.label.association"),
            "ID",
            I18N.getInstance().getMessage("type"),
            "Interface",
            I18N.getInstance().getMessage("cfm.point.label.source.address.mac"),
            I18N.getInstance().getMessage("cfm.point.label.destination.address.mac"),
            I18N.getInstance().getMessage("cfm.point.label.fault.type"),
            I18N.getInstance().getMessage("cfm.point.label.ccm.error"),
            I18N.getInstance().getMessage("cfm.point.label.last.error.occurred"),
            I18N.getInstance().getMessage("cfm.point.label.numberlink.upevents"),
            I18N.getInstance().getMessage("cfm.point.label.time.sincelast.linkup"),
            I18N.getInstance().getMessage("cfm.point.label.number.link.down.event"),
            I18N.getInstance().getMessage("cfm.point.label.time.last.link.down.ocurred")
        };

        public MyTableModel(List<PointBean> list) {
            l = list;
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
            return false;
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
            // Row index comes straight from the table, so it must lie within the list. Column 1
            // returns the bean itself, so the cell shows the bean's toString and the remove action
            // reads the bean back. Column 3 turns the stored type index into its text, column 4 an
            // interface index into its name via the shared interfaceUtils, and any other column
            // gives "".
            PointBean bean = l.get(row);
            switch (column) {
                case 0:
                    return bean.getAssociationBean().getDomainBean();
                case 1:
                    return bean;
                case 2:
                    return bean.getId();
                case 3:
                    return PointBean.VALUES_TYPE[bean.getType().intValue()];
                case 4:
                    return interfaceUtils.getNameIfaceByIndex(bean.getIndexInterface());
                case 5:
                    return bean.getSourceMac();
                case 6:
                    return bean.getDestinationMac();
                case 7:
                    return bean.getFaultType();
                case 8:
                    return bean.getErrorCount();
                case 9:
                    return bean.getLastErrorOcurrence();
                case 10:
                    return bean.getLinkUpCount();
                case 11:
                    return bean.getLinkUpOcurrence();
                case 12:
                    return bean.getLinkDownCount();
                case 13:
                    return bean.getLinkDownOcurrence();
                default:
                    return "";
            }
        }
    }
    /**
     * Widgets created in initComponents and set up further by myInitComponents and update.
     */
    private JButton jButtonCreatePoint;
    private JButton jButtonRemovePoint;
    private JComboBox jComboBoxAssociation;
    private JComboBox jComboBoxInterface;
    private JComboBox jComboBoxNamDomain;
    private JComboBox jComboBoxType;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanelNameInterface;
    private JScrollPane jScrollPane1;
    private JTabbedPane jTabbedPane1;
    private JTable jTableListAssociation;
    private JTextField jTextFieldId;
}
