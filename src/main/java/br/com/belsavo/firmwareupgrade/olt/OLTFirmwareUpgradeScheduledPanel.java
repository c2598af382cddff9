/*
 * Shows the scheduled firmware upgrade tasks fetched from a remote service and lets the user
 * cancel one task, cancel all of them, or edit one. The panel has two modes, decided only by
 * whether the schedule table is enabled. In list mode the table's selection drives the edit and
 * cancel buttons. In edit mode the table is disabled, and the lower form (model filter, image
 * file, date, time and equipment list) is filled from the selected task, with save and cancel
 * enabled. Remote calls mostly run on new threads while a progress window is shown, and a
 * cancellation or completed save ends with init reloading the table.
 */
package br.com.belsavo.firmwareupgrade.olt;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.TimeTextFieldDocument;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.client.ClientGUIService;
import br.com.belsavo.service.client.vo.CategoryAndNEs;
import br.com.belsavo.service.client.vo.TreeStructure;
import br.com.belsavo.service.firmwareupgrade.FirmwareUpgradeService;
import br.com.belsavo.service.firmwareupgrade.vo.FirmwareUpgradeReturnTask;
import br.com.belsavo.service.firmwareupgrade.vo.FirmwareUpgradeTask;
import br.com.belsavo.service.neconfiguration.generalequipmentconfiguration.GeneralEquipmentConfigurationService;
import br.com.belsavo.service.neconfiguration.generalequipmentconfiguration.vo.Equipment;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.topo.vo.Category;
import br.com.belsavo.service.util.vo.KeyValue;
import br.com.belsavo.view.maps.ClientTopoCache;

import com.michaelbaranov.microba.calendar.DatePicker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.beans.PropertyVetoException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.text.PlainDocument;

import org.apache.log4j.Logger;

/**
 * Callers construct the panel with its hosting dialog and must call init to fill the table; the
 * constructor loads no schedules.
 */
public class OLTFirmwareUpgradeScheduledPanel extends javax.swing.JPanel {

	
	
	private static final long serialVersionUID = 2844874041349915997L;
	private Logger log = Logger.getLogger(OLTFirmwareUpgradeScheduledPanel.class);
    /**
     * Remote service proxies, fetched once in the constructor and shared by every handler and
     * worker thread below.
     */
    ClientGUIService cgSvc;
    GeneralEquipmentConfigurationService gecSvc;
    FirmwareUpgradeService fuSvc;
    /**
     * List model currently installed in jLOlts; each populateListNeByFilter call replaces it with
     * a new one.
     */
    private DefaultListModel model;
    /**
     * Owner dialog for every Progress window this panel opens.
     */
    private JDialog parentDialog;
    
    
    
    /**
     * Builds all widgets first, then obtains the client GUI, equipment configuration and firmware
     * upgrade services from the factory.
     */
    public OLTFirmwareUpgradeScheduledPanel(JDialog parentDialog) {
        this.parentDialog = parentDialog;
        initComponents();
        cgSvc = RMIServiceFactory.getInstance().getObject(ClientGUIService.class);
        gecSvc = RMIServiceFactory.getInstance().getObject(GeneralEquipmentConfigurationService.class);
        fuSvc = RMIServiceFactory.getInstance().getObject(FirmwareUpgradeService.class);
    }
    
    /**
     * Reloads the table only in list mode; while the table is disabled for editing the call does
     * nothing. The Progress runnable is queued on the event thread, while a new thread fetches the
     * tasks, refreshes the buttons and then disposes the progress window.
     */
    protected void init(){
        if(jTListScheduled.isEnabled()){
            final Progress p = new Progress(parentDialog);
            javax.swing.SwingUtilities.invokeLater(new Thread(p));
            Thread t = new Thread(new Runnable() {
                public void run(){
                    getAllSchedules();
                    updateButtons();
                    p.dispose();
                }
            });
            t.start();
        }
    }
    
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jSPListScheduled = new javax.swing.JScrollPane();
        jTListScheduled = new JTable(new ScheduledUpgradeTableModel());
        jPanel4 = new javax.swing.JPanel();
        editButton = new ParksJButton();
        removeButton = new ParksJButton();
        removeAllButton = new ParksJButton();
        jPanel2 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        jPanel10 = new javax.swing.JPanel();
        oltFilterComboBox = new ParksJComboBox();
        jPanel11 = new javax.swing.JPanel();
        imageFilesComboBox = new ParksJComboBox();
        jPanel12 = new javax.swing.JPanel();
        dateLabel = new ParksJLabel();
        timeLabel = new ParksJLabel();
        timeTextField = new javax.swing.JTextField();
        datePicker = new DatePicker();
        jPanel8 = new javax.swing.JPanel();
        jPanel13 = new javax.swing.JPanel();
        jSPListOlts = new javax.swing.JScrollPane();
        jLOlts = new JList();
        jPanel6 = new javax.swing.JPanel();
        jPanel9 = new javax.swing.JPanel();
        jPanel14 = new javax.swing.JPanel();
        saveButton = new ParksJButton();
        cancelButton = new ParksJButton();

        setPreferredSize(new Dimension(655, 675));
        setLayout(new java.awt.BorderLayout());

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(I18N.getInstance().getMessage("op_fu_scheduled_upgrades")));
        jPanel1.setPreferredSize(new Dimension(671, 320));
        jPanel1.setLayout(new BorderLayout());

        jSPListScheduled.setPreferredSize(new java.awt.Dimension(671, 250));

        // With automatic column creation off, later setModel calls keep the columns configured in
        // setTableColumnProperties, including their widths and centered renderers.
        jTListScheduled.setAutoCreateColumnsFromModel(false);
        // Sorting lets view and model row indexes differ, which is why every handler converts the
        // selected row with convertRowIndexToModel before indexing getLines.
        jTListScheduled.setAutoCreateRowSorter(true);
        jTListScheduled.setModel(jTListScheduled.getModel());
        jTListScheduled.getTableHeader().setReorderingAllowed(false);

        setTableColumnProperties();
        // Edit, save and remove all act on exactly one selected row.
        jTListScheduled.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTListScheduled.getSelectionModel().addListSelectionListener(new UpgradeRowListener());
        // Refreshes the buttons whenever a child component is removed from the table.
        jTListScheduled.addContainerListener(new java.awt.event.ContainerAdapter() {
            public void componentRemoved(java.awt.event.ContainerEvent evt) {
                jTListScheduledComponentRemoved(evt);
            }
        });
        jSPListScheduled.setViewportView(jTListScheduled);

        jPanel3.add(jSPListScheduled);
        jPanel1.add(jPanel3, BorderLayout.CENTER);

        jPanel4.setLayout(new java.awt.FlowLayout(FlowLayout.CENTER, 30, 5));

        editButton.setText(I18N.getInstance().getMessage("op_fu_edit_upgrade"));
        editButton.setEnabled(false);
        editButton.setPreferredSize(new java.awt.Dimension(85, 23));
        editButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editButtonActionPerformed(evt);
            }
        });

        jPanel4.add(editButton);

        removeButton.setText(I18N.getInstance().getMessage("generic.cancel"));
        removeButton.setEnabled(false);
        removeButton.setMinimumSize(new java.awt.Dimension(85, 23));
        removeButton.setPreferredSize(new java.awt.Dimension(85, 23));
        removeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
        });

        jPanel4.add(removeButton);

        removeAllButton.setText(I18N.getInstance().getMessage("generic.cancel_all"));
        removeAllButton.setEnabled(false);
        removeAllButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeAllButtonActionPerformed(evt);
            }
        });

        jPanel4.add(removeAllButton);

        jPanel1.add(jPanel4, BorderLayout.SOUTH);

        add(jPanel1, BorderLayout.PAGE_START);

        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(I18N.getInstance().getMessage("op_fu_edit_scheduled_upgrades")));
        jPanel2.setPreferredSize(new java.awt.Dimension(671, 350));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel5.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jPanel5.setPreferredSize(new java.awt.Dimension(16, 250));
        jPanel5.setLayout(new BoxLayout(jPanel5, BoxLayout.LINE_AXIS));

        jPanel7.setPreferredSize(new Dimension(500, 100));
        jPanel7.setLayout(new BoxLayout(jPanel7, BoxLayout.PAGE_AXIS));

        jPanel10.setBorder(javax.swing.BorderFactory.createTitledBorder(I18N.getInstance().getMessage("op_fu_filter")));
        jPanel10.setPreferredSize(new Dimension(186, 85));
        jPanel10.setLayout(new FlowLayout(FlowLayout.CENTER, 11, 15));

        // The filter combo starts disabled, and its item handler ignores events while it is
        // disabled, so the edit flow can fill and preselect it without starting a second reload.
        oltFilterComboBox.setEnabled(false);
        oltFilterComboBox.setPreferredSize(new Dimension(250, 25));
        oltFilterComboBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                oltFilterComboBoxItemStateChanged(evt);
            }
        });

        jPanel10.add(oltFilterComboBox);

        jPanel7.add(jPanel10);

        jPanel11.setBorder(javax.swing.BorderFactory.createTitledBorder(I18N.getInstance().getMessage("op_fu_img_files_on_server")));
        jPanel11.setPreferredSize(new Dimension(288, 85));
        jPanel11.setLayout(new FlowLayout(FlowLayout.CENTER, 11, 15));

        imageFilesComboBox.setEnabled(false);
        imageFilesComboBox.setPreferredSize(new Dimension(250, 25));
        jPanel11.add(imageFilesComboBox);

        jPanel7.add(jPanel11);

        jPanel12.setBorder(javax.swing.BorderFactory.createTitledBorder(I18N.getInstance().getMessage("op_fu_scheduling")));
        jPanel12.setMinimumSize(new java.awt.Dimension(329, 10));
        jPanel12.setPreferredSize(new Dimension(397, 20));
        jPanel12.setLayout(new GridBagLayout());

        dateLabel.setText(I18N.getInstance().getMessage("op_fu_date") + ":");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        jPanel12.add(dateLabel, gridBagConstraints);

        timeLabel.setText(I18N.getInstance().getMessage("op_fu_time") + ":");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        jPanel12.add(timeLabel, gridBagConstraints);

        timeTextField.setDocument(new PlainDocument());
        timeTextField.setHorizontalAlignment(SwingConstants.CENTER);
        // Placeholder in a plain document; setDateAndTime switches to TimeTextFieldDocument when
        // editing starts, and cleanEditForm restores this same state.
        timeTextField.setText("--:--");
        timeTextField.setEnabled(false);
        timeTextField.setMinimumSize(new Dimension(80, 25));
        timeTextField.setPreferredSize(new Dimension(80, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(5, 0, 0, 10);
        jPanel12.add(timeTextField, gridBagConstraints);

        datePicker.setEnabled(false);
        datePicker.setPreferredSize(new Dimension(100, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 10, 0, 0);
        jPanel12.add(datePicker, gridBagConstraints);

        jPanel7.add(jPanel12);

        jPanel5.add(jPanel7);

        jPanel8.setMinimumSize(new Dimension(33, 20));
        jPanel8.setPreferredSize(new Dimension(327, 100));
        jPanel8.setLayout(new java.awt.BorderLayout());

        jPanel13.setBorder(javax.swing.BorderFactory.createTitledBorder(I18N.getInstance().getMessage("op_fu_available_equip")));
        jPanel13.setMinimumSize(new Dimension(39, 20));
        jPanel13.setPreferredSize(new Dimension(330, 100));
        jPanel13.setLayout(new java.awt.BorderLayout());

        jSPListOlts.setEnabled(false);
        jSPListOlts.setPreferredSize(new Dimension(258, 100));

        // Entries in jLOlts are one-entry maps from NE address to alias, so they need
        // OltBeanRenderer to show readable text.
        jLOlts.setCellRenderer(new OltBeanRenderer());
        jLOlts.setEnabled(false);
        jSPListOlts.setViewportView(jLOlts);

        jPanel13.add(jSPListOlts, BorderLayout.CENTER);

        jPanel8.add(jPanel13, BorderLayout.CENTER);

        jPanel5.add(jPanel8);

        jPanel2.add(jPanel5, BorderLayout.CENTER);

        jPanel6.setLayout(new BoxLayout(jPanel6, BoxLayout.LINE_AXIS));

        jPanel14.setLayout(new java.awt.FlowLayout(FlowLayout.CENTER, 30, 5));

        saveButton.setText(I18N.getInstance().getMessage("save"));
        saveButton.setEnabled(false);
        saveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });

        jPanel14.add(saveButton);

        cancelButton.setText(I18N.getInstance().getMessage("op_fu_cancel"));
        cancelButton.setEnabled(false);
        cancelButton.setMinimumSize(new java.awt.Dimension(85, 23));
        cancelButton.setPreferredSize(new java.awt.Dimension(85, 23));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        jPanel14.add(cancelButton);

        jPanel9.add(jPanel14);

        jPanel6.add(jPanel9);

        jPanel2.add(jPanel6, BorderLayout.SOUTH);

        add(jPanel2, BorderLayout.PAGE_END);

    }

    private void jTListScheduledComponentRemoved(java.awt.event.ContainerEvent evt) {
        updateButtons();
    }

    /**
     * Loads the selected row's task into the edit form and enters edit mode by disabling the
     * table. This button is enabled only while a row is selected, and the view row is converted to
     * a model row because sorting is on.
     */
    private void editButtonActionPerformed(java.awt.event.ActionEvent evt) {
        TableModel tm = jTListScheduled.getModel();
        ScheduledUpgradeTableModel sutm = ((ScheduledUpgradeTableModel) tm);
        final FirmwareUpgradeTask currentSchedule = sutm.getLines().get(jTListScheduled.convertRowIndexToModel(jTListScheduled.getSelectedRow()));

        final Progress p = new Progress(parentDialog);
        javax.swing.SwingUtilities.invokeLater(new Thread(p));

        Thread t = new Thread(new Runnable() {
            public void run() {
            	
                // Gathers the NE addresses of every category into one set, so a single getNeModels
                // call returns the model of each NE.
                TreeStructure tree = cgSvc.getTree();
                List<CategoryAndNEs> categoryNe = tree.getCategoriesAndNEs();

                if (!categoryNe.isEmpty()) {

                    Set<String> ipAddresses = new HashSet<String>();

                    for (CategoryAndNEs cat : categoryNe) {
                        ipAddresses.addAll(cat.getNes());
                    }
                    
                    try {
                        // types maps each NE address to its model name; the filter combo receives
                        // the distinct models and then preselects the model of the task's NE.
                        Map<String, String> types = KeyValue.toMap(fuSvc.getNeModels(ipAddresses));
                        populateComboFilter(types);
                        // The preselection happens while the combo is still disabled, so
                        // oltFilterComboBoxItemStateChanged ignores it; enabling it only
                        // afterwards keeps that order.
                        oltFilterComboBox.setSelectedItem(types.get(currentSchedule.getIpAddress()));
                        oltFilterComboBox.setEnabled(true);

                        // The image files are loaded after the model preselection, because
                        // populateComboImageFile queries files for the selected model.
                        populateComboImageFile();
                        imageFilesComboBox.setSelectedItem(currentSchedule.getFileName());
                        imageFilesComboBox.setEnabled(true);

                        populateListNeByFilter(tree, types);
                        // Finds the entry whose map holds the task's address; the first hit is
                        // selected and scrolled into view, and the loop stops there.
                        for (int i = 0; i < jLOlts.getModel().getSize(); i++) {
                            Map<String, String> m = (Map<String, String>) jLOlts.getModel().getElementAt(i);
                            if (m.get(currentSchedule.getIpAddress()) != null) {
                                jLOlts.setSelectedValue(m, true);
                                break;
                            }
                        }
                        jLOlts.setEnabled(true);

                        setDateAndTime(currentSchedule.getScheduledTime());
                        datePicker.setEnabled(true);
                        timeTextField.setEnabled(true);
                        timeTextField.setEditable(true);
                        // Disabling the table is what marks edit mode: updateButtons then turns
                        // off edit, cancel and cancel all, and turns on save and cancel.
                        jTListScheduled.setEnabled(false);

                    } catch (BusinessRulesException ex) {
                        JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("op_fu_models_error"));
                        log.error("Error loading edit form", ex);
                    }
                    updateButtons();
                    p.dispose();
                } else {
                    p.dispose();
                    JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("op_fu_olt_list_empty"));
                }
            }
        });
        t.start();
    }

    /**
     * After confirmation, asks the server to cancel the selected task by id, and removes the row
     * locally only when the service returns true.
     */
    private void removeButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (!JOptionPaneParks.showOptionDialog(I18N.getInstance().getMessage("op_fu_sfugui_confirm_upgrade_removal"), I18N.getInstance().getMessage("op_fu_sfugui_confirm_upgrade_removal_title"))) {
            return;
        }

        TableModel tm = jTListScheduled.getModel();
        ScheduledUpgradeTableModel dtm = (ScheduledUpgradeTableModel) tm;
        int row = jTListScheduled.getSelectedRow();
        if (row > -1) {

            final FirmwareUpgradeTask scheduledTask = dtm.getLines().get(jTListScheduled.convertRowIndexToModel(row));

            try {
                if (fuSvc.cancelTask(scheduledTask.getId())) {
                    dtm.removeRow(jTListScheduled.convertRowIndexToModel(row));
                    JOptionPaneParks.showMessageDialog(I18N.getInstance().getMessage("op_fu_msg_cancel_schedule"), I18N.getInstance().getMessage("success"));
                } else {
                    JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("op_fu_sfugui_remove_error"));
                }
            } catch (BusinessRulesException ex) {
                log.error("Error removing task " + scheduledTask.getId() + " from the list", ex);
                // Every period in the localized message becomes a colon before the exception
                // detail is added on a new line; for example "Task not removed." becomes "Task not
                // removed:" followed by the detail.
                JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("op_fu_sfugui_remove_error").replace(".", ":") + "\n" + ex.getMessage());
            }
        }
        // Reached after any confirmed attempt, so the table is reloaded from the server whether
        // the cancellation succeeded, failed or threw.
        init();
    }

    /**
     * Cancels every listed task in one service call. If the returned count of removed schedules
     * differs from the row count, it falls back to cancelling tasks one at a time by id.
     */
    private void removeAllButtonActionPerformed(java.awt.event.ActionEvent evt) {

        if (!JOptionPaneParks.showOptionDialog(I18N.getInstance().getMessage("op_fu_sfugui_confirm_all_upgrade_removal"), I18N.getInstance().getMessage("op_fu_sfugui_confirm_upgrade_removal_title"))) {
            return;
        }

        TableModel tm = jTListScheduled.getModel();
        ScheduledUpgradeTableModel sutm = ((ScheduledUpgradeTableModel) tm);

        Set<String> ipAddresses = new HashSet<String>();
        Map<String, Long> individualMap = new HashMap<String, Long>();
        FirmwareUpgradeTask fu;
        // Rows are walked from last to first, so when two rows share an address the lower row's id
        // wins in individualMap; rows A(id 5), B(id 6), A(id 7) give A→5 and B→6.
        for (int index = sutm.getRowCount() - 1; index >= 0; index--) {
            fu = sutm.getLine(index);
            ipAddresses.add(fu.getIpAddress());
            individualMap.put(fu.getIpAddress(), fu.getId());
        }

        FirmwareUpgradeReturnTask fur = fuSvc.cancelAllTasks(ipAddresses);
        // UNABLE_TO_REMOVE is treated as total failure, and no per-task fallback is attempted.
        if (fur.getTaskResult() == FirmwareUpgradeReturnTask.TaskResult.UNABLE_TO_REMOVE) {
            JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("op_fu_sfugui_remove_error"));
        } else {
            // Full success is judged only by comparing the number of returned removed-schedule
            // maps with the number of table rows.
            if (fur.getIpRemovedSchedules().size() == sutm.getRowCount()) {
                JOptionPaneParks.showMessageDialog(I18N.getInstance().getMessage("op_fu_msg_cancel_schedules"), I18N.getInstance().getMessage("success"));
            } else {
                // For each address and for each returned map that lacks that address as a key, the
                // address's task is cancelled by id. A failure is reported with the address
                // inserted where each period of the message was.
                for (String key : individualMap.keySet()) {
                    for (Map<String, Integer> removed : fur.getIpRemovedSchedules()) {
                        if (!removed.containsKey(key)) {
                            try {
                                fuSvc.cancelTask(individualMap.get(key));
                            } catch (BusinessRulesException ex) {
                                log.error("Error removing task " + individualMap.get(key) + " from the list", ex);
                                JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("op_fu_sfugui_remove_error").replace(".", " (" + key + "):") + "\n" + ex.getMessage());
                            }
                        }
                    }
                }
            }
        }
        // Reloads the table from the server after any confirmed attempt, whatever the outcome.
        init();
    }

    /**
     * Reacts to a new model choice in edit mode by reloading the image files and the equipment
     * list for that model, on a worker thread behind a progress window.
     */
    private void oltFilterComboBoxItemStateChanged(java.awt.event.ItemEvent evt) {

        // Deselection events and events fired while the combo is disabled are skipped; the second
        // case covers the preselection made by the edit flow.
        if (evt.getStateChange() == ItemEvent.SELECTED && oltFilterComboBox.isEnabled()) {
            final Progress p = new Progress(parentDialog);
            javax.swing.SwingUtilities.invokeLater(new Thread(p));
            Thread t = new Thread(new Runnable() {
                public void run() {
                    // The image files are refreshed first, from the newly selected model, before
                    // the tree is fetched again to rebuild the equipment list.
                    populateComboImageFile();
                    TreeStructure tree = cgSvc.getTree();
                    List<CategoryAndNEs> categoryNe = tree.getCategoriesAndNEs();

                    if (!categoryNe.isEmpty()) {

                        Set<String> ipAddresses = new HashSet<String>();

                        for (CategoryAndNEs cat : categoryNe) {
                            ipAddresses.addAll(cat.getNes());
                        }

                        try {
                            populateListNeByFilter(tree, KeyValue.toMap(fuSvc.getNeModels(ipAddresses)));
                        } catch (BusinessRulesException ex) {
                            log.error("Error loading NE list", ex);
                            p.dispose();
                            JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("op_fu_models_error"));
                        }
                        updateButtons();
                        p.dispose();
                    } else {
                        p.dispose();
                        JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("op_fu_olt_list_empty"));
                    }
                }
            });
            t.start();
        }
    }

    /**
     * Validates the form, writes the NE, file and time into the selected task, then sends the
     * update on a worker thread. The selected row is still the one chosen at edit time, because
     * the table stays disabled in edit mode.
     */
    private void saveButtonActionPerformed(java.awt.event.ActionEvent evt) {

        if (jLOlts.getSelectedValue() == null) {
            JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("select_an_olt"));
            return;
        }

        TableModel tm = jTListScheduled.getModel();
        ScheduledUpgradeTableModel sutm = ((ScheduledUpgradeTableModel) tm);
        final FirmwareUpgradeTask scheduledTask = sutm.getLines().get(jTListScheduled.convertRowIndexToModel(jTListScheduled.getSelectedRow()));

        if (jLOlts.getSelectedValue() instanceof Map) {

            Map<String, String> ipAlias = (Map<String, String>) jLOlts.getSelectedValue();
            Set<String> key = ipAlias.keySet();
            Iterator<String> it = key.iterator();

            // Each list entry is a one-entry map, so its only key is the NE address.
            final String ipAddress = it.next();

            // The time must be exactly two colon-separated integers, hours 0 to 23 and minutes 0
            // to 59. "14:05" passes, "24:00" fails on the range check, and the placeholder "--:--"
            // fails when parseInt throws.
            String[] hm = this.timeTextField.getText().trim().split(":");

            boolean invalidTime;
            try {
                invalidTime = hm == null || hm.length != 2 || Integer.parseInt(hm[0]) < 0 || Integer.parseInt(hm[0]) > 23
                        || Integer.parseInt(hm[1]) < 0 || Integer.parseInt(hm[1]) > 59;
            } catch (NumberFormatException nfe) {
                invalidTime = true;
            }
            if (invalidTime) {
                JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("op_fu_invalid_time"));
                return;
            }
            // Starts from the picker's date and overrides only the hour and minute, so the seconds
            // and milliseconds come from the picker's date value.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(datePicker.getDate());
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
            calendar.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
            // The new time must be at least 60000 ms, one minute, after the current clock.
            if (calendar.getTimeInMillis() < (System.currentTimeMillis() + 60000)) {
                JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("op_fu_invalid_date_scheduled"));
                return;
            }

            String newFile;
            newFile = (String) imageFilesComboBox.getSelectedItem();

            // If the NE, the file and the exact millisecond time all match the stored task,
            // nothing is sent.
            boolean sameNe = ipAddress.equals(scheduledTask.getIpAddress());
            boolean sameFile = newFile.equals(scheduledTask.getFileName());
            boolean sameDateAndTime = calendar.getTimeInMillis() == scheduledTask.getScheduledTime().getTime();

            if (sameNe && sameFile && sameDateAndTime) {
                JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("op_fu_esfugui_nothing_to_update"));
                return;
            }

            // These setters change the task object held by the table model; the later init call
            // replaces the rows with fresh server data.
            scheduledTask.setIpAddress(ipAddress);
            scheduledTask.setHostAlias(ipAlias.get(ipAddress));

            scheduledTask.setFileName(newFile);

            scheduledTask.setScheduledTime(calendar.getTime());

            final Progress p = new Progress(parentDialog);
            javax.swing.SwingUtilities.invokeLater(new Thread(p));
            Thread t = new Thread(new Runnable() {
                public void run() {
                    boolean reloadForm = true;
                    try {
                        // Uses the first equipment returned for the address. Its firmware string
                        // is reduced to the system version and compared with the selected file's
                        // version.
                        Equipment equipment = gecSvc.getEquipments(scheduledTask.getIpAddress()).get(0);
                        String selectedFileVersion = fuSvc.getVersionFirmwareFile((String) imageFilesComboBox.getSelectedItem());
                        String swVersion = getSystemVersionFromFirmwareString(equipment.getSwVersion());
                        // When the file carries the version already installed, the progress window
                        // is hidden while the user confirms; on yes it is shown again and the
                        // update goes on.
                        if (selectedFileVersion.equals(swVersion)) {
                            p.dispose();
                            if (JOptionPaneParks.showOptionDialog(I18N.getInstance().getMessage("op_fu_invalid_version_question", new Object[]{
                                        "",
                                        scheduledTask.getIpAddress(),
                                        swVersion}), "")) {

                                javax.swing.SwingUtilities.invokeLater(new Thread(p));
                            } else {
                                // Declining skips both finally reloads, so the form stays in edit
                                // mode with the user's values.
                                reloadForm = false;
                                return;
                            }
                        }
                        scheduledTask.setOldSysVersion(swVersion);
                        scheduledTask.setNewSysVersion(selectedFileVersion);

                        try {
                            // Only a result of UPGRADE_STARTED counts as a successful edit; any
                            // other result shows the edit error message.
                            FirmwareUpgradeReturnTask upgradeReturnTask = fuSvc.updateTask(scheduledTask, scheduledTask.getScheduledTime().getTime());
                            p.dispose();
                            if (upgradeReturnTask.getTaskResult() == FirmwareUpgradeReturnTask.TaskResult.UPGRADE_STARTED) {
                                JOptionPaneParks.showMessageDialog(I18N.getInstance().getMessage("op_fu_msg_edit_schedule"), I18N.getInstance().getMessage("success"));
                            } else {
                                JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("op_fu_msg_edit_schedule_error"));
                            }
                        } catch (BusinessRulesException ex) {
                            log.error("Error when editing task", ex);
                            p.dispose();
                            JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("op_fu_msg_edit_schedule_error").replace(".", ":") + "\n" + ex.getMessage());
                        } finally {
                            // The inner finally resets the form and reloads, then clears
                            // reloadForm so the outer finally does not do the same work a second
                            // time.
                            if (reloadForm) {
                                cleanEditForm();
                                init();
                                reloadForm = false;
                            }
                        }
                    } catch (Exception ex) {
                        log.error("Error when editing task", ex);
                        p.dispose();
                        JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("op_fu_msg_edit_schedule_error"));
                    } finally {
                        if (reloadForm) {
                            cleanEditForm();
                            init();
                        }
                    }
                }
            });
            t.start();
        }
    }

    /**
     * Leaves edit mode without sending anything.
     */
    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
        cleanEditForm();
    }

    /**
     * Returns the panel to list mode: it empties and disables every edit widget, resets the date
     * to now and the time to its placeholder, and re-enables the table.
     */
    private void cleanEditForm() {
        oltFilterComboBox.removeAllItems();
        oltFilterComboBox.setEnabled(false);

        imageFilesComboBox.removeAllItems();
        imageFilesComboBox.setEnabled(false);

        // The cast is reached only when the list is non-empty, which happens only after
        // populateListNeByFilter has installed a DefaultListModel.
        while (jLOlts.getModel().getSize() > 0) {
            ((DefaultListModel) jLOlts.getModel()).remove(0);
        }
        jLOlts.setEnabled(false);

        try {
            datePicker.setDate(Calendar.getInstance().getTime());
        } catch (PropertyVetoException ex) {
            log.error("Error setting up default date", ex);
        }
        datePicker.setEnabled(false);

        timeTextField.setEnabled(false);
        timeTextField.setDocument(new PlainDocument());
        timeTextField.setText("--:--");

        // Re-enabling the table ends edit mode and also lets a following init call reload the
        // rows.
        jTListScheduled.setEnabled(true);
        updateButtons();
    }

    

    /**
     * Fixes the widths of columns 0 to 4 and lets the last column absorb any extra width, then
     * centers columns 3, 4 and 5. The table model must therefore have at least six columns.
     */
    private void setTableColumnProperties() {

        jTListScheduled.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

        jTListScheduled.getColumnModel().getColumn(0).setMinWidth(90);
        jTListScheduled.getColumnModel().getColumn(0).setMaxWidth(90);

        jTListScheduled.getColumnModel().getColumn(1).setMinWidth(150);
        jTListScheduled.getColumnModel().getColumn(1).setMaxWidth(150);

        jTListScheduled.getColumnModel().getColumn(2).setMinWidth(95);
        jTListScheduled.getColumnModel().getColumn(2).setMaxWidth(90);

        jTListScheduled.getColumnModel().getColumn(3).setMinWidth(90);
        jTListScheduled.getColumnModel().getColumn(3).setMaxWidth(95);

        jTListScheduled.getColumnModel().getColumn(4).setMinWidth(140);
        jTListScheduled.getColumnModel().getColumn(4).setMaxWidth(140);

        DefaultTableCellRenderer cellRenderer = new DefaultTableCellRenderer();

        cellRenderer.setHorizontalAlignment(SwingConstants.CENTER);

        jTListScheduled.getColumnModel().getColumn(3).setCellRenderer(cellRenderer);
        jTListScheduled.getColumnModel().getColumn(4).setCellRenderer(cellRenderer);
        jTListScheduled.getColumnModel().getColumn(5).setCellRenderer(cellRenderer);
    }

    /**
     * Replaces all rows with the server's scheduled tasks, sorted by creation time with the oldest
     * first. Any failure is logged and its message is shown, and the rows already cleared stay
     * cleared.
     */
    private void getAllSchedules() {
        try {
            List<FirmwareUpgradeTask> listTasks = fuSvc.getAllScheduledTasks();

            TableModel tm = jTListScheduled.getModel();
            ScheduledUpgradeTableModel dtm = (ScheduledUpgradeTableModel) tm;
            dtm.removeAllRows();

            Collections.sort(listTasks, new Comparator<FirmwareUpgradeTask>() {
                public int compare(FirmwareUpgradeTask o1, FirmwareUpgradeTask o2) {
                    return o1.getCreatedTime().compareTo(o2.getCreatedTime());
                }
            });

            dtm.addRow(listTasks);
        } catch (Exception ex) {
            log.error("Error getting scheduled tasks", ex);
            JOptionPaneParks.showMessageError(ex.getMessage());
        }
    }

    /**
     * Splits the firmware string on semicolons and returns the trimmed text after the first colon
     * of the first part that starts with "system", in any case. For example "Boot:1.0;System:
     * 2.3.4" gives "2.3.4". When no part matches it returns "-".
     */
    private String getSystemVersionFromFirmwareString(String firmwareString) {
        String[] firmwareParts = firmwareString.split(";");
        for (String s : firmwareParts) {
            if (s.toLowerCase().startsWith("system")) {
                String[] minorParts = s.split(":");
                if (minorParts != null && minorParts[1] != null) {
                    return minorParts[1].trim();
                }
            }
        }
        return "-";
    }

    /**
     * Refreshes the buttons once a selection change settles, skipping the intermediate events
     * fired while the selection is still adjusting.
     */
    private class UpgradeRowListener implements ListSelectionListener {

        public void valueChanged(ListSelectionEvent event) {
            // ignore extra messages.
            if (event.getValueIsAdjusting()) {
                return;
            }
            updateButtons();
        }
    }

    /**
     * Collects the distinct model names through a HashSet, so duplicates collapse and the combo
     * order is not specified; NEs with models X, X and Y give two entries.
     */
    private void populateComboFilter(Map<String, String> models) {
        Set<String> neModels = new HashSet<String>();
        for (String key : models.keySet()) {
            neModels.add(models.get(key));
        }

        oltFilterComboBox.setModel(new javax.swing.DefaultComboBoxModel(neModels.toArray()));
    }

    /**
     * Does nothing when no model is selected. If the service throws, the combo receives an empty
     * model, so the old file list is not left in place.
     */
    private void populateComboImageFile() {

        if (oltFilterComboBox.getSelectedItem() != null) {

            String[] firmwareFiles = new String[0];
            try {
                firmwareFiles = fuSvc.getAvailableFirmwareImages((String) oltFilterComboBox.getSelectedItem());
            } catch (BusinessRulesException ex) {
                log.error("Error loading list of upgrade image files", ex);
            }

            imageFilesComboBox.setModel(new javax.swing.DefaultComboBoxModel(firmwareFiles));
        }
    }

    /**
     * Always installs a new empty list model, then adds one entry per NE whose model equals the
     * selected filter. It walks categories in tree order and takes their NEs from the matching
     * CategoryAndNEs.
     */
    private void populateListNeByFilter(TreeStructure tree, Map<String, String> types) {
        model = new javax.swing.DefaultListModel();
        jLOlts.setModel(model);

        if (oltFilterComboBox.getSelectedItem() != null) {
            String modelFilter = (String) oltFilterComboBox.getSelectedItem();

            List<CategoryAndNEs> categoryNe = tree.getCategoriesAndNEs();
            List<Category> categories = tree.getCategories();

            for (Category categorie : categories) {

                List<String> nes = get(categoryNe, categorie.getId()).getNes();

                for (String ne : nes) {

                    // types must hold a model for every NE in the tree; getNeModels was called
                    // with exactly these addresses.
                    if (types.get(ne).equals(modelFilter)) {

                        String alias = ClientTopoCache.getInstance().getAlias(ne);
                        Map<String, String> ipAlias = new HashMap<String, String>();
                        // When the topology cache has no alias for the address, a fixed fallback
                        // label is stored as its alias.
                        if (alias != null) {
                            ipAlias.put(ne, alias);
                        } else {
                            ipAlias.put(ne, "PARKS");
                        }
                        model.addElement(ipAlias);
                    }
                }
            }
        }
    }

    /**
     * Returns the first entry whose category id equals id, or null when none matches.
     */
    private CategoryAndNEs get(List<CategoryAndNEs> list, int id) {
        CategoryAndNEs ret = null;
        for (CategoryAndNEs cat : list) {
            if (cat.getCategory() == id) {
                ret = cat;
                break;
            }
        }
        return ret;
    }

    /**
     * Draws each one-entry map as "alias (address)" on the default label; any other value keeps
     * the default rendering.
     */
    class OltBeanRenderer implements ListCellRenderer {

        protected DefaultListCellRenderer defaultRenderer = new DefaultListCellRenderer();

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

            JLabel renderer = (JLabel) defaultRenderer.getListCellRendererComponent(
                    list, value, index, isSelected, cellHasFocus);

            if (value != null) {
                if (value instanceof Map) {

                    Map ipAlias = (Map) value;
                    Set key = ipAlias.keySet();
                    Iterator it = key.iterator();
                    String ip = (String) it.next();

                    renderer.setText(ipAlias.get(ip) + " (" + ip + ")");
                }
            }

            return renderer;
        }
    }

    /**
     * Puts the task's date into the picker and its time into the field as zero-padded 24-hour
     * "HH:mm", so 9:05 shows as "09:05". The field's document is switched to TimeTextFieldDocument
     * before that text is set.
     */
    private void setDateAndTime(Date scheduledTime) {
        try {

            Calendar c = Calendar.getInstance();
            c.setTime(scheduledTime);

            datePicker.setDate(c.getTime());

            String curTime = String.format("%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));

            timeTextField.setDocument(new TimeTextFieldDocument());
            timeTextField.setText(curTime);

        } catch (PropertyVetoException ex) {
            log.error("Error setting up date and time", ex);
        }
    }

    /**
     * Enables edit and cancel only in list mode with a selected row, and cancel all only in list
     * mode with at least one row. Save and cancel are enabled only in edit mode.
     */
    private void updateButtons() {
        editButton.setEnabled(jTListScheduled.isEnabled() && (jTListScheduled.getSelectedRowCount() > 0));
        removeButton.setEnabled(jTListScheduled.isEnabled() && (jTListScheduled.getSelectedRowCount() > 0));
        removeAllButton.setEnabled(((ScheduledUpgradeTableModel) jTListScheduled.getModel()).getRowCount() > 0 && jTListScheduled.isEnabled());
        saveButton.setEnabled(!jTListScheduled.isEnabled());
        cancelButton.setEnabled(!jTListScheduled.isEnabled());
    }
    
    private javax.swing.JButton cancelButton;
    private javax.swing.JLabel dateLabel;
    private com.michaelbaranov.microba.calendar.DatePicker datePicker;
    private javax.swing.JButton editButton;
    private javax.swing.JComboBox imageFilesComboBox;
    private javax.swing.JList jLOlts;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel12;
    private javax.swing.JPanel jPanel13;
    private javax.swing.JPanel jPanel14;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JScrollPane jSPListOlts;
    private javax.swing.JScrollPane jSPListScheduled;
    private javax.swing.JTable jTListScheduled;
    private javax.swing.JComboBox oltFilterComboBox;
    private javax.swing.JButton removeAllButton;
    private javax.swing.JButton removeButton;
    private javax.swing.JButton saveButton;
    private javax.swing.JLabel timeLabel;
    private javax.swing.JTextField timeTextField;
}
