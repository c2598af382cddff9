/*
 * Shows the ONU firmware upgrade task status for each OLT under a network element picked from a
 * combo box. The constructor fills the combo with the topology cache's network elements, sorted by
 * hostname. Find runs a background thread that stores the selected element's IP in
 * ipAddressSelect. refreshTable then asks the model for that element's OLT beans and each OLT's
 * task-to-status map, and turns them into rows for MyTableModel. Clear reuses the OLT list from
 * the last refresh and keeps only OLTs scheduled on or after the picked date. Both passes keep an
 * OLT's earlier rows when its query fails, and they share one failure counter.
 */
package br.com.belsavo.firmwareupgrade.onu;

import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.firmwareupgrade.onu.OnuUpgradeStatus;
import br.com.belsavo.service.firmwareupgrade.vo.OltBean;
import br.com.belsavo.service.util.vo.HostnameIP;
import br.com.belsavo.view.maps.ClientTopoCache;

import com.michaelbaranov.microba.calendar.DatePicker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * Swing panel that holds a combo box, the status table, and a button bar with a date picker.
 */
public class FirmwareUpgradeStatusView extends JPanel {
    
    private static final long serialVersionUID = 7337923406678198516L;
    
    private Logger log = Logger.getLogger(FirmwareUpgradeStatusView.class);
    
    /**
     * Source of the OLT beans and of each OLT's task-to-status map.
     */
    private OnuFirmwareUpgradeModel model = new OnuFirmwareUpgradeModel();
    private MyTableModel tableModel = new MyTableModel();
    /**
     * Set by refreshTable and read by clear; while it is still null, clear returns without
     * touching the table.
     */
    private List<OltBean> lOltBean;
    /**
     * Counts RemoteException and AcessSnmpException failures across refreshTable and clear calls.
     * It goes back to 0 after the timeout dialog shows, so a dialog appears on every fourth
     * counted failure; init treats any nonzero value as an error.
     */
    private int countRefreshException = 0;
    /**
     * Filled from the combo's selected HostnameIP just before refreshTable uses it.
     */
    protected String ipAddressSelect;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JButton jbRefresh;
    private JTable jtStatus;
    private JButton jbClear;
    private JButton jbTemp;
    private DatePicker datePicker1;
    private JComboBox jbOlts;
    
    /** Creates new form FirmwareUpgradeStatusView */
    public FirmwareUpgradeStatusView() {
        initComponents();
        List<HostnameIP> list = ClientTopoCache.getInstance().getNEAliasList();
        // Sorts by hostname with String.compareTo, which is case-sensitive and needs every
        // hostname to be non-null.
        Collections.sort(list, new Comparator<HostnameIP>() {
            public int compare(HostnameIP s1, HostnameIP s2) {
                return s1.getHostname().compareTo(s2.getHostname());
            }
        });
        
        // The combo holds HostnameIP objects, which jbRefreshActionPerformed casts back to read
        // the IP.
        DefaultComboBoxModel comboModel = new DefaultComboBoxModel(list.toArray());
        jbOlts.setModel(comboModel);
        setSize(653, 540);
        setVisible(true);
    }

    /**
     * Shows a Progress window on the event thread, then sets the date picker to today's midnight
     * on a worker thread and reports earlier refresh failures.
     */
    protected void init() {
        final Progress prog = new Progress(new JFrame(), true);
        SwingUtilities.invokeLater(new Thread(prog));
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    // Truncates the current time to local midnight; for example 14:37:12.500
                    // becomes 00:00:00.000 on the same day.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date());
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    datePicker1.setDate(calendar.getTime());
                    prog.dispose();
                    // Throwing here sends any recorded refresh failure to the catch block, which
                    // shows the generic form error dialog.
                    if (countRefreshException > 0) {
                        throw new Exception("Error on refresh table");
                    }
                } catch (Exception ex) {
                    log.error("Error on starting form", ex);
                    prog.dispose();
                    JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("onufirmwareupgradestatus.form.error"));
                } finally {
                    // The finally block disposes the progress window on every path, so dispose may
                    // run twice after an exception.
                    prog.dispose();
                }
            }
        });
        t.start();
    }
    
    /**
     * Rebuilds every row from live status queries and replaces the table's whole list at the end,
     * so an OLT that now reports no tasks drops out of the table.
     */
    private void refreshTable() throws Exception {
        List<OnuUpgradeStatus> listOnuUpgradeStatus = new ArrayList<OnuUpgradeStatus>();
        lOltBean = model.getlistActiveOnu(ipAddressSelect);
        for (OltBean oltBean : lOltBean) {
            try {
                // Each map key is an ONU task name and each value is a status code that getValueAt
                // turns into a label.
                Map<String, Integer> statusStask = model.getUpgradeStatus(oltBean.getIpAddress());
                Set<String> keys = statusStask.keySet();
                for (String key : keys) {
                    // Null keys are skipped, so they never become rows.
                    if (key != null) {
                        OnuUpgradeStatus onuUpgradeStatus = new OnuUpgradeStatus();
                        onuUpgradeStatus.setOlt(oltBean);
                        onuUpgradeStatus.setOnuTask(key);
                        onuUpgradeStatus.setStatus(statusStask.get(key));
                        listOnuUpgradeStatus.add(onuUpgradeStatus);
                    }
                }
            } catch (Exception ex) {
                log.error("Error on refresh table", ex);
                // Keeps the rows this OLT showed before, matched with OltBean.equals, so one
                // failing OLT does not vanish from the table.
                List<OnuUpgradeStatus> list = tableModel.getOnuUpgradeStatus(oltBean);
                if (list != null) {
                    listOnuUpgradeStatus.addAll(list);
                }
                // Other exception types are only logged. Remote and SNMP failures raise the
                // counter; for example, with the counter at 3 the next failure makes it 4, shows a
                // timeout dialog naming this OLT's alias and IP, and resets it to 0.
                if (!(ex instanceof RemoteException) && !(ex instanceof AcessSnmpException)) {
                    log.error(I18N.getInstance().getMessage("onufirmwareupgradestatus.refresh.error"), ex);
                    continue;
                } else {
                    if (++countRefreshException > 3) {
                        JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("onufirmwareupgradestatus.refresh.timeout", new Object[] { oltBean.getHostAlias(), oltBean.getIpAddress() }));
                        countRefreshException = 0;
                    }
                }
            }
        }
        // Fires a data-changed event, then recenters the columns and repaints the table.
        tableModel.setListOnuStatus(listOnuUpgradeStatus);
        InterfaceUtils.centerColumnTable(jtStatus);
        jtStatus.updateUI();
    }
    
    /**
     * Uses a BorderLayout with the combo at the top, the scrolling table in the center, and Find,
     * Clear and the date picker in a panel at the bottom.
     */
    private void initComponents() {
        jScrollPane1 = new javax.swing.JScrollPane();
        jtStatus = new javax.swing.JTable();
        jPanel1 = new javax.swing.JPanel();
        jbRefresh = new javax.swing.JButton();

        jScrollPane1
                .setBorder(javax.swing.BorderFactory.createTitledBorder(I18N.getInstance().getMessage("onufirmwareupgradestatus.tabletitle")));
        // tableModel is already set here because field initializers run before the constructor
        // calls initComponents.
        jtStatus.setModel(tableModel);
        jtStatus.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jtStatus.getTableHeader().setReorderingAllowed(false);
        java.awt.BorderLayout layout = new java.awt.BorderLayout();
        layout.setVgap(0);
        layout.setHgap(0);
        setLayout(layout);

        // Starts with no items; the constructor sets the sorted model after this method returns.
        jbOlts = new ParksJComboBox();
        add(jbOlts, java.awt.BorderLayout.NORTH);

        jScrollPane1.setViewportView(jtStatus);

        add(jScrollPane1);

        jbRefresh.setText("Find");
        jbRefresh.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbRefreshActionPerformed(evt);
            }
        });

        jPanel1.add(jbRefresh);

        add(jPanel1, java.awt.BorderLayout.SOUTH);

        jbClear = new JButton();
        jbClear.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent e) {
                // Runs clear on a new thread because it makes status queries; unlike Find, it
                // shows no progress window.
                new Thread(new Runnable() {
                    public void run() {
                        clear();
                    }
                }).start();
                
            }
        });
        jbClear.setText("Clear");
        jPanel1.add(jbClear);

        datePicker1 = new DatePicker();
        datePicker1.setFieldEditable(false);
        datePicker1.setMinimumSize(new java.awt.Dimension(85, 25));
        datePicker1.setName("");
        datePicker1.setPreferredSize(new java.awt.Dimension(125, 25));
        jPanel1.add(datePicker1);

    }

    /**
     * Filters the OLTs from the last refresh by scheduled time against the picked date, and
     * queries status again only for those it keeps.
     */
    protected void clear() {
        List<OnuUpgradeStatus> listOnuUpgradeStatus = new ArrayList<OnuUpgradeStatus>(); 
        // Nothing has been loaded yet
        if (lOltBean == null) {
            return;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:ss");
        for (OltBean oltBean : lOltBean) {
            try {
                // Parses the OLT's scheduled time with the pattern above. A ParseException is not
                // a remote or SNMP exception, so it is only logged and the OLT's previous rows
                // stay.
                Date date1 = sdf.parse(oltBean.getOnuUpgradeScheduledTime());
                Date date2 = datePicker1.getDate();
                // OLTs scheduled strictly before the picked date are left out of the table.
                if(date1.before(date2))
                    continue;
                Map<String, Integer> statusStask = model.getUpgradeStatus(oltBean.getIpAddress());
                Set<String> keys = statusStask.keySet();
                for (String key : keys) {
                    if (key != null) {
                        OnuUpgradeStatus onuUpgradeStatus = new OnuUpgradeStatus();
                        onuUpgradeStatus.setOlt(oltBean);
                        onuUpgradeStatus.setOnuTask(key);
                        onuUpgradeStatus.setStatus(statusStask.get(key));
                        listOnuUpgradeStatus.add(onuUpgradeStatus);
                    }
                }
            } catch (Exception ex) {
                log.error("Error on refresh table", ex);
                List<OnuUpgradeStatus> list = tableModel.getOnuUpgradeStatus(oltBean);
                if (list != null) {
                    listOnuUpgradeStatus.addAll(list);
                }
                if (!(ex instanceof RemoteException) && !(ex instanceof AcessSnmpException)) {
                    log.error(I18N.getInstance().getMessage("onufirmwareupgradestatus.refresh.error"), ex);
                    continue;
                } else {
                    if (++countRefreshException > 3) {
                        JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("onufirmwareupgradestatus.refresh.timeout", new Object[] { oltBean.getHostAlias(), oltBean.getIpAddress() }));
                        countRefreshException = 0;
                    }
                }
            }
        }
        tableModel.setListOnuStatus(listOnuUpgradeStatus);
        InterfaceUtils.centerColumnTable(jtStatus);
        jtStatus.updateUI();
    }
    
    private void jbRefreshActionPerformed(java.awt.event.ActionEvent evt) {
        final Progress prog = new Progress(new JFrame(), true);
        SwingUtilities.invokeLater(new Thread(prog));
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    // If nothing is selected the cast yields null, and the NullPointerException
                    // that follows ends in the generic error dialog.
                    HostnameIP bean = (HostnameIP) jbOlts.getSelectedItem();
                    ipAddressSelect = bean.getIpAddress();
                    refreshTable();
                } catch (Exception ex) {
                    log.error("Error on starting form", ex);
                    prog.dispose();
                    JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("onufirmwareupgradestatus.form.error"));
                } finally {
                    prog.dispose();
                }
            }
        });
        t.start();
    }
    
    /**
     * Keeps its rows in its own list rather than in DefaultTableModel's storage, so row count,
     * column count and cell values all come from the overrides below.
     */
    private class MyTableModel extends DefaultTableModel {
        
        private static final long serialVersionUID = 7371884494898906063L;
        private List<OnuUpgradeStatus> listOnuUpgradeStatus;
        /**
         * Header order must match the column indexes 0 to 3 used in getValueAt.
         */
        private String[] columns = { I18N.getInstance().getMessage("onufirmwareupgradestatus.alias"), I18N.getInstance().getMessage("onufirmwareupgradestatus.ip"), I18N.getInstance().getMessage("onufirmwareupgradestatus.onu"), I18N.getInstance().getMessage("onufirmwareupgradestatus.status") };
        
        public void setListOnuStatus(List<OnuUpgradeStatus> listOnuUpgradeStatus) {
            this.listOnuUpgradeStatus = listOnuUpgradeStatus;
            fireTableDataChanged();
        }
        
        /**
         * Returns a new list, empty when nothing has been loaded or no row belongs to this OLT.
         */
        public List<OnuUpgradeStatus> getOnuUpgradeStatus(OltBean oltBean) {
            List<OnuUpgradeStatus> listToReturn = new ArrayList<OnuUpgradeStatus>(0);
            if (listOnuUpgradeStatus != null) {
                for (OnuUpgradeStatus onuUpgradeStatus : listOnuUpgradeStatus) {
                    if (onuUpgradeStatus.getOlt().equals(oltBean)) {
                        listToReturn.add(onuUpgradeStatus);
                    }
                }
            }
            return listToReturn;
        }
        
        @Override
        public int getColumnCount() {
            return columns.length;
        }
        
        @Override
        public boolean isCellEditable(int row, int column) {
            // Every cell is read-only.
            return false;
        }
        
        @Override
        public String getColumnName(int column) {
            return columns[column];
        }
        
        @Override
        public int getRowCount() {
            if (listOnuUpgradeStatus != null) {
                return listOnuUpgradeStatus.size();
            }
            return 0;
        }
        
        @Override
        public Object getValueAt(int row, int column) {
            Object ret = null;
            // Rows whose OLT is null show empty cells in all four columns.
            if ((listOnuUpgradeStatus != null) && (listOnuUpgradeStatus.get(row).getOlt() != null)) {
                if (column == 0) {
                    ret = listOnuUpgradeStatus.get(row).getOlt().getHostAlias();
                } else if (column == 1) {
                    ret = listOnuUpgradeStatus.get(row).getOlt().getIpAddress();
                } else if (column == 2) {
                    ret = listOnuUpgradeStatus.get(row).getOnuTask();
                } else if (column == 3) {
                    // Maps 0 to in progress, 1 to downloading, 2 to activating, 3 to committing, 4
                    // to success and 5 to failure.
                    int i = listOnuUpgradeStatus.get(row).getStatus();
                    if (i == 0)
                        ret = I18N.getInstance().getMessage("onufirmwareupgradestatus.in_progress");
                    else if (i == 1)
                        ret = I18N.getInstance().getMessage("onufirmwareupgradestatus.downloading");
                    else if (i == 3)
                        ret = I18N.getInstance().getMessage("onufirmwareupgradestatus.committing");
                    else if (i == 2)
                        ret = I18N.getInstance().getMessage("onufirmwareupgradestatus.activating");
                    else if (i == 4)
                        ret = I18N.getInstance().getMessage("onufirmwareupgradestatus.success");
                    else if (i == 5)
                        ret = I18N.getInstance().getMessage("onufirmwareupgradestatus.failure");
                    // Any code outside 0 to 5 leaves ret null, so the cell shows the unknown
                    // label.
                    if (ret == null) {
                        ret = I18N.getInstance().getMessage("onufirmwareupgradestatus.unknown");
                    }
                }
            }
            return ret;
        }
    }
}
