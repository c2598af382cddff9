/*
 * Shows OLT firmware upgrade tasks from a remote FirmwareUpgradeService in a table with creation
 * time, host, IP, a progress bar, a colour-coded status and elapsed time. init starts two
 * background threads kept in static fields. One fetches the task list chosen by the filter (all
 * running, or created since a date and time) every 60 seconds and passes it to a TasksLoadWorker,
 * which appends rows with new ids and starts one TaskReaderWorker per new row. The other polls
 * current states every second for unfinished rows and publishes a snapshot map that each reader
 * reads through getRemoteTaskById to turn states into progress, status and elapsed-time cells.
 * destroy clears globalRun, stops both threads, cancels the workers and empties the table, and the
 * filter handlers call it before calling init again.
 */
package br.com.belsavo.firmwareupgrade.olt;

import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.ServerTimeInterface;
import br.com.belsavo.abstractcomponent.utils.TimeTextFieldDocument;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.firmwareupgrade.FirmwareUpgradeService;
import br.com.belsavo.service.firmwareupgrade.vo.FirmwareUpgradeTask;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.util.vo.KeyValue;

import com.michaelbaranov.microba.calendar.DatePicker;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.PlainDocument;

import org.apache.log4j.Logger;

/**
 * Panel holding the filter row and the progress table; init starts the polling and destroy stops
 * it, and the filter handlers run destroy and then init to switch what is shown.
 */
public class OLTFirmwareUpgradeProgressPanel extends javax.swing.JPanel {

    private static final long serialVersionUID = 3386258809445358375L;
    
    private final Logger log = Logger.getLogger(OLTFirmwareUpgradeProgressPanel.class);
    
    /**
     * Positive values are the bar percentage reached at each stage. A failed stage reuses that
     * stage's value negated, for example LOGIN 10 and LOGIN_FAILED -10, and CANCELED is -1.
     * ProgressCellRender turns any of these back into a positive bar value and draws it in red, so
     * the bar shows how far the task got before it failed.
     */
    private static final int PROGRESS_QUEUE = 0;
    private static final int PROGRESS_ACTIVE = 5;
    private static final int PROGRESS_LOGIN = 10;
    private static final int PROGRESS_LOGIN_FAILED = -10;
    private static final int PROGRESS_FTP = 15;
    private static final int PROGRESS_FTP_FAILED = -15;
    private static final int PROGRESS_UPLOADING = 20;
    private static final int PROGRESS_UPLOADED = 30;
    private static final int PROGRESS_SAVING = 50;
    private static final int PROGRESS_SAVING_FAILED = -50;
    private static final int PROGRESS_REBOOT = 80;
    private static final int PROGRESS_REBOOT_FAILED = -80;
    private static final int PROGRESS_COMPLETED = 100;
    private static final int PROGRESS_COMPLETED_FAILED = -100;
    private static final int PROGRESS_CANCELED = -1;
    /**
     * Lookup list for ProgressCellRender: a cell value counts as failed only if it equals one of
     * these codes.
     */
    private static final int[] PROGRESS_FAILED = {PROGRESS_CANCELED, PROGRESS_LOGIN_FAILED, PROGRESS_FTP_FAILED,PROGRESS_SAVING_FAILED, PROGRESS_REBOOT_FAILED, PROGRESS_COMPLETED_FAILED};
    
    /**
     * Choices in the filter combo. The combo model holds the localized label strings, not the enum
     * constants, so the handlers map a selection back through getFilterValue.
     */
    private enum Filters {

        ALL_RUNNING(I18N.getInstance().getMessage("op_fu_progress_filter2")),
        BY_DATA(I18N.getInstance().getMessage("op_fu_progress_filter3"));
        private String filterValue;

        Filters(String filterValue) {
            this.filterValue = filterValue;
        }

        public String getFilterValue() {
            return filterValue;
        }
    };
    
    /**
     * Read by the list-polling thread on every pass to pick which service call to make; set by the
     * filter handlers between destroy and init.
     */
    private Filters filter = Filters.ALL_RUNNING;
    
    private DatePicker      datePicker;
    private JButton         jBApplyFilterData;
    private JComboBox       jCBFilterType;
    private JPanel          jPFilter;
    private JPanel          jPProgress;
    private JProgressBar    jProgressBar;
    private JScrollPane     jSPFirmwareUpgradeProgress;
    private JTable          jTFirmwareUpgradeProgress;
    private JTextField      timeTextField;
    private JLabel          jLFrom;   
    /**
     * Static, so one of each is shared by every instance of this panel; the start methods reuse a
     * live thread instead of creating another.
     */
    private static Thread   getContinuousTasks = null;
    private static Thread   getContinuousStatusTasks = null;
    /**
     * At most one TasksLoadWorker is in flight; the polling thread hands over a new batch only
     * when this one is null or DONE.
     */
    private TasksLoadWorker loadWorker = null;
    /**
     * One reader worker per task id. An entry is replaced only when its worker is DONE, and each
     * worker removes its own entry in done(), so this path never gives one id two live readers.
     */
    private final Map<Long, TaskReaderWorker> mRowReaderWorker = new ConcurrentHashMap<Long, TaskReaderWorker>();
    /**
     * Latest id-to-task snapshot from the status thread. Each pass replaces the whole map rather
     * than changing it, and readers look tasks up by id.
     */
    private Map<Long, FirmwareUpgradeTask> remoteTaskMap = new ConcurrentHashMap<Long, FirmwareUpgradeTask>();
    
    private final String dateFormat;
    /**
     * Loop condition for both polling threads and the list thread's own run; destroy sets it false
     * and init sets it true again before starting anything.
     */
    private boolean globalRun = true;
    private final JDialog parentDialog;
    private final FirmwareUpgradeService fuSvc;
    /**
     * Last set fetched by the list thread, or null when the fetch failed; init's wait loop
     * compares its size with the table row count.
     */
    private Set<FirmwareUpgradeTask> listMonitoringTasks;
    private List<FirmwareUpgradeTask> initialMonitoringTasks;

    /**
     * Creates new form OLTFirmwareUpgradeProgressPanel
     */
    public OLTFirmwareUpgradeProgressPanel(JDialog parentDialog) {
        this.parentDialog = parentDialog;
        // Remote service proxy fetched once; every poll and status lookup in this panel goes
        // through it.
        fuSvc = RMIServiceFactory.getInstance().getObject(FirmwareUpgradeService.class);
        initComponents();
        // Labels are added in enum order, so ALL_RUNNING is the first combo item and becomes the
        // model's initial selection, matching the field default.
        List<String> filter = new ArrayList<String>();

        for (Filters f : Filters.values()) {
            filter.add(f.getFilterValue());
        }

        jCBFilterType.setModel(new DefaultComboBoxModel(filter.toArray()));
        // Read only when column 0 is rendered, where it is joined with " HH:mm".
        dateFormat = "dd/MM/yyyy";
    }

    /**
     * Shows a busy indicator, then on a separate thread starts the list poll (or wakes it), starts
     * the status poll if needed, and waits until the table catches up with the fetched list or a
     * timeout passes.
     */
    protected void init() {
        final Progress p = new Progress(parentDialog);
        // The Thread is used only as a Runnable here, so the indicator's run executes on the event
        // dispatch thread.
        SwingUtilities.invokeLater(new Thread(p));
        // The start-up and waiting happen off the caller's thread, so a call from a Swing event
        // handler does not freeze the UI during the sleeps.
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                // destroy leaves this false, and both thread loops would exit at once if it were
                // not reset before they start.
                globalRun = true;

                // Column widths and renderers are set only when the list thread is first started.
                // If the thread is already alive, interrupting it cuts its 60-second sleep so it
                // fetches again at once.
                if (!isGettingContinuousTasksAlive()) {
                    setTableColumnProperties();
                    startGettingContinuousTasks();
                } else {
                    forceReloadTasks();
                }

                // The status thread reads table rows, so it is started only once the list thread
                // that fills them is running.
                if (isGettingContinuousTasksAlive() && !isGettingContinuousStatusTasks()) {
                    startGettingContinuousStatusTasks();
                }

                // Six checks 500 ms apart give at most 3 seconds. For example, with 4 tasks
                // fetched and 4 rows already in the table, the loop ends at the first check.
                int timeout = 6;

                // Keeps the progress indicator up for a few seconds while the table is being filled
                while (timeout-- > 0 && (listMonitoringTasks == null || ((TableModel) jTFirmwareUpgradeProgress.getModel()).getRowCount() != listMonitoringTasks.size())) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException ex) {
                    }
                }

                // The indicator is closed from this background thread either when the rows match
                // or when the timeout runs out.
                p.dispose();
            }
        });
        t.start();
    }

    /**
     * Stops all polling and reading and empties the table so a following init starts from nothing.
     */
    protected void destroy() {
        // Cleared first so each polling loop exits after the interrupt wakes it. The stop methods
        // wait until the thread is dead, and they would wait forever if the flag were still true.
        globalRun = false;
        stopGettingContinuousTasks();
        stopGettingContinuousStatusTasks();
        // cancel(true) interrupts the worker thread; a cancelled worker's done() skips creating
        // readers.
        if (loadWorker != null && loadWorker.getState() != SwingWorker.StateValue.DONE) {
            loadWorker.cancel(true);
        }
        // Each cancel(true) interrupts a reader's 500 ms sleep, and its loop then sees isCancelled
        // and leaves.
        for (Long key : mRowReaderWorker.keySet()) {
            mRowReaderWorker.get(key).cancel(true);
        }
        // With the table empty, the next TasksLoadWorker finds no matching ids and re-adds every
        // fetched task with a fresh reader.
        clearTableRows();
    }
    
    protected List<FirmwareUpgradeTask> getInitialMonitoringTasks() {
        return initialMonitoringTasks;
    }

    protected void setInitialMonitoringTasks(List<FirmwareUpgradeTask> initialMonitoringTasks) {
        this.initialMonitoringTasks = initialMonitoringTasks;
    }

    /**
     * Builds the filter row (combo, "from" label, date picker, time field, apply button at grid
     * columns 0 to 4) above the scrolling table, stacked vertically with BoxLayout.
     */
    private void initComponents() {
        // This progress bar doubles as the renderer for column 3, installed in
        // setTableColumnProperties.
        jProgressBar = new ProgressCellRender();
        jPFilter = new javax.swing.JPanel();
        jCBFilterType = new br.com.belsavo.ComponentsGraphics.ParksJComboBox();
        jLFrom = new ParksJLabel();
        datePicker = new com.michaelbaranov.microba.calendar.DatePicker();
        timeTextField = new javax.swing.JTextField();
        jBApplyFilterData = new javax.swing.JButton();
        jPProgress = new javax.swing.JPanel();
        jSPFirmwareUpgradeProgress = new javax.swing.JScrollPane();
        jTFirmwareUpgradeProgress = new javax.swing.JTable();

        jProgressBar.setPreferredSize(new java.awt.Dimension(100, 15));
        jProgressBar.setStringPainted(true);

        setBorder(javax.swing.BorderFactory.createTitledBorder(I18N.getInstance().getMessage("op_fu_inprogress")));
        setPreferredSize(new java.awt.Dimension(655, 675));
        setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.PAGE_AXIS));

        jPFilter.setPreferredSize(new java.awt.Dimension(362, 5));
        jPFilter.setLayout(new java.awt.GridBagLayout());

        jCBFilterType.setMaximumSize(null);
        jCBFilterType.setMinimumSize(new java.awt.Dimension(120, 25));
        jCBFilterType.setPreferredSize(new java.awt.Dimension(120, 25));
        jCBFilterType.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jCBFilterTypeItemStateChanged(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
        jPFilter.add(jCBFilterType, gridBagConstraints);

        jLFrom.setText(I18N.getInstance().getMessage("generic.from"));
        jLFrom.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(5, 15, 5, 0);
        jPFilter.add(jLFrom, gridBagConstraints);

        datePicker.setEnabled(false);
        datePicker.setFieldEditable(false);
        datePicker.setMinimumSize(new java.awt.Dimension(110, 25));
        datePicker.setName("");
        datePicker.setPreferredSize(new java.awt.Dimension(110, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 0);
        jPFilter.add(datePicker, gridBagConstraints);

        // Starts with a plain document showing "--:--" while disabled; choosing the date filter
        // swaps in a TimeTextFieldDocument and "00:00".
        timeTextField.setDocument(new PlainDocument());
        timeTextField.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        timeTextField.setText("--:--");
        timeTextField.setEnabled(false);
        timeTextField.setMaximumSize(new java.awt.Dimension(60, 25));
        timeTextField.setMinimumSize(new java.awt.Dimension(60, 25));
        timeTextField.setPreferredSize(new java.awt.Dimension(60, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 0);
        jPFilter.add(timeTextField, gridBagConstraints);

        jBApplyFilterData.setText(I18N.getInstance().getMessage("apply"));
        jBApplyFilterData.setEnabled(false);
        jBApplyFilterData.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBApplyFilterDataActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(5, 10, 5, 0);
        jPFilter.add(jBApplyFilterData, gridBagConstraints);

        add(jPFilter);

        jPProgress.setPreferredSize(new java.awt.Dimension(454, 580));
        jPProgress.setLayout(new java.awt.BorderLayout());

        jSPFirmwareUpgradeProgress.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        // The model is set only here, and every cast of getModel() to TableModel in this class
        // relies on that.
        jTFirmwareUpgradeProgress.setModel(new TableModel());
        jTFirmwareUpgradeProgress.setRowHeight(20);
        jTFirmwareUpgradeProgress.getTableHeader().setReorderingAllowed(false);
        jSPFirmwareUpgradeProgress.setViewportView(jTFirmwareUpgradeProgress);

        jPProgress.add(jSPFirmwareUpgradeProgress, java.awt.BorderLayout.CENTER);

        add(jPProgress);
    }

    /**
     * Checks the time field as "HH:mm" before restarting the poll with the date filter; the poll
     * itself reads the picker and this field on each pass.
     */
    private void jBApplyFilterDataActionPerformed(java.awt.event.ActionEvent evt) {
        String[] hm = timeTextField.getText().trim().split(":");

        boolean invalidTime;
        try {
            // Hours must be 0 to 23 and minutes 0 to 59. "7:05" passes, "24:00" fails on the hour,
            // "0730" fails on the part count, and "ab:10" fails through NumberFormatException.
            invalidTime = hm == null || hm.length != 2 || (Integer.parseInt(hm[0]) < 0 || Integer.parseInt(hm[0]) > 23) || (Integer.parseInt(hm[1]) < 0 || Integer.parseInt(hm[1]) > 59);
        } catch (NumberFormatException nfe) {
            invalidTime = true;
        }
        if (invalidTime) {
            JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("op_fu_invalid_time"));
            return;
        }

        // The running poll is stopped before the filter changes, so no pass with the old filter
        // adds rows to the cleared table.
        destroy();

        filter = Filters.BY_DATA;
        init();
    }

    /**
     * Resets the date to today, then either enables the date controls and clears the table to wait
     * for Apply, or disables them and restarts the all-running poll.
     */
    private void jCBFilterTypeItemStateChanged(java.awt.event.ItemEvent evt) {
        // Swing also fires DESELECTED for the item being left; only the newly selected item is
        // handled.
        if (evt.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
            try {
                // Midnight today with zero seconds and milliseconds; the poll later overwrites
                // only hour and minute, so the query start is exact to the minute.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);

                datePicker.setDate(calendar.getTime());
            } catch (PropertyVetoException ex) {
                log.error("Error: ", ex);
            }

            // This is a reference comparison. It matches only because the combo model holds the
            // very String objects returned by getFilterValue.
            if (jCBFilterType.getSelectedItem() == Filters.BY_DATA.getFilterValue()) {
                datePicker.setEnabled(true);
                jLFrom.setEnabled(true);

                timeTextField.setDocument(new TimeTextFieldDocument());
                timeTextField.setText("00:00");
                timeTextField.setEditable(true);
                timeTextField.setEnabled(true);

                jBApplyFilterData.setEnabled(true);
                // In date mode nothing is polled until Apply is pressed, so the table stays empty
                // until then.
                destroy();
            } else {
                datePicker.setEnabled(false);
                jLFrom.setEnabled(false);
                timeTextField.setEditable(false);
                timeTextField.setEnabled(false);
                timeTextField.setDocument(new PlainDocument());
                timeTextField.setText("--:--");
                jBApplyFilterData.setEnabled(false);

                destroy();

                if (jCBFilterType.getSelectedItem() == Filters.ALL_RUNNING.getFilterValue()) {
                    filter = Filters.ALL_RUNNING;
                }
                // Restarts polling with ALL_RUNNING after destroy emptied the table.
                init();
            }
        }
    }

    /**
     * Columns 0 to 4 get fixed widths (min equals max) and the last column takes whatever width is
     * left; column 3 draws a bar, column 4 a coloured status label, and column 5 centered text.
     */
    private void setTableColumnProperties() {
        jTFirmwareUpgradeProgress.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        jTFirmwareUpgradeProgress.getColumnModel().getColumn(0).setMinWidth(90);
        jTFirmwareUpgradeProgress.getColumnModel().getColumn(0).setMaxWidth(90);
        jTFirmwareUpgradeProgress.getColumnModel().getColumn(1).setMinWidth(150);
        jTFirmwareUpgradeProgress.getColumnModel().getColumn(1).setMaxWidth(150);
        jTFirmwareUpgradeProgress.getColumnModel().getColumn(2).setMinWidth(90);
        jTFirmwareUpgradeProgress.getColumnModel().getColumn(2).setMaxWidth(90);
        jTFirmwareUpgradeProgress.getColumnModel().getColumn(3).setMinWidth(130);
        jTFirmwareUpgradeProgress.getColumnModel().getColumn(3).setMaxWidth(130);
        jTFirmwareUpgradeProgress.getColumnModel().getColumn(4).setMinWidth(120);
        jTFirmwareUpgradeProgress.getColumnModel().getColumn(4).setMaxWidth(120);

        jTFirmwareUpgradeProgress.getColumnModel().getColumn(3).setCellRenderer((TableCellRenderer) jProgressBar);
        jTFirmwareUpgradeProgress.getColumnModel().getColumn(4).setCellRenderer(new StatusColumn());
        
        DefaultTableCellRenderer cellRenderer = new DefaultTableCellRenderer();
        cellRenderer.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        jTFirmwareUpgradeProgress.getColumnModel().getColumn(5).setCellRenderer(cellRenderer);
    }
    
    /**
     * Starts the list thread unless one is alive. Each pass fetches tasks by the current filter,
     * copies them into RowData and hands them to a TasksLoadWorker, then sleeps 60 seconds.
     */
    private boolean startGettingContinuousTasks() {
        // Checking if internal threads are already running
        if ((getContinuousTasks != null && getContinuousTasks.isAlive())) {
            return getContinuousTasks.isAlive();
        }

        getContinuousTasks = new Thread(new Runnable() {

            @Override
            public void run() {
                // Captures the flag at thread start; the loop needs both this and the live
                // globalRun to be true.
                final boolean internalRun = globalRun;

                while (globalRun && internalRun) {
                    try {
                        // Service errors of type BusinessRulesException leave listMonitoringTasks
                        // null, so that pass hands no rows to the table.
                        if (filter == Filters.ALL_RUNNING) {
                            listMonitoringTasks = new HashSet<FirmwareUpgradeTask>(fuSvc.getAllRunningTasks());
                        } else if (filter == Filters.BY_DATA) {
                            // The query start is the picker's day with the hour and minute from
                            // the time field; for example, a midnight date and "14:30" give
                            // 14:30:00 that day, in milliseconds.
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(datePicker.getDate());

                            String[] hm = timeTextField.getText().trim().split(":");
                            
                            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
                            calendar.set(Calendar.MINUTE, Integer.parseInt(hm[1]));

                            listMonitoringTasks = new HashSet<FirmwareUpgradeTask>(fuSvc.getLastCreatedTasks(calendar.getTimeInMillis()));
                        } else {
                            if (getInitialMonitoringTasks() != null) {
                                final Set<Long> taskdsId = new HashSet<Long>();

                                for (FirmwareUpgradeTask monitoring : getInitialMonitoringTasks()) {
                                    taskdsId.add(monitoring.getId());
                                }

                                listMonitoringTasks = new HashSet<FirmwareUpgradeTask>(fuSvc.getFirmwareUpgradeTasks(taskdsId));
                            } else {
                                listMonitoringTasks = null;
                            }
                        }
                    } catch (BusinessRulesException ex) {
                        log.error("Error retrieving olt firmware upgrade list", ex);
                        listMonitoringTasks = null;
                    }

                    // Fresh RowData copies of the fetched tasks; progress and elapsed time are
                    // filled in later by the load worker and readers.
                    Set<RowData> lRowData = new HashSet<RowData>();

                    if (listMonitoringTasks != null) {
                        for (FirmwareUpgradeTask model : listMonitoringTasks) {
                            RowData rowData = new RowData();
                            rowData.setId(model.getId());
                            rowData.setHostAlias(model.getHostAlias());
                            rowData.setIpAddress(model.getIpAddress());
                            rowData.setStateCode(model.getStateCode());
                            rowData.setCreatedTime(model.getCreatedTime());
                            rowData.setRunTimeEffective(model.getRunTimeEffective());
                            rowData.setStatusChangedTime(model.getStatusChangedTime());
                            rowData.setCompletedTime(model.getCompletedTime());
                            rowData.convertRowData(model);
                            lRowData.add(rowData);
                        }
                    }

                    // If the previous load worker is still running, this pass's rows are dropped,
                    // and the next chance comes after the 60-second sleep.
                    if (!lRowData.isEmpty() && (loadWorker == null || loadWorker.getState() == SwingWorker.StateValue.DONE)) {
                        loadWorker = new TasksLoadWorker(lRowData);
                        loadWorker.execute();
                    }

                    if (globalRun) {
                        try {
                            // An interrupt from forceReloadTasks or a stop method ends the sleep
                            // early; the loop then re-checks globalRun and fetches again if still
                            // running.
                            Thread.sleep(60 * 1000);
                        } catch (InterruptedException ex) {
                            log.debug("Sleep interrupted to startGettingContinuousTasks method", ex);
                        }
                    }
                }

                log.debug("Leaving method startGettingContinuousTasks");
            }
        });

        getContinuousTasks.start();

        // Spins until the new thread reports alive; the result is what callers of this method get
        // back.
        while (!getContinuousTasks.isAlive()) {
            if (getContinuousTasks.isAlive()) {
                return true;
            }
        }

        return getContinuousTasks.isAlive();
    }

    private boolean isGettingContinuousTasksAlive() {
        return getContinuousTasks != null && getContinuousTasks.isAlive();
    }

    /**
     * Only the sleep is cut short; with globalRun still true the list thread fetches again at
     * once.
     */
    private void forceReloadTasks() {
        if (isGettingContinuousTasksAlive()) {
            getContinuousTasks.interrupt();
        }
    }

    /**
     * Interrupts the list thread and busy-waits until it has ended, which requires globalRun to be
     * false already and any service call in progress to return; it returns true in every case.
     */
    private boolean stopGettingContinuousTasks() {
        if (isGettingContinuousTasksAlive()) {
            getContinuousTasks.interrupt();

            while (getContinuousTasks.isAlive()) {
                if (!getContinuousTasks.isAlive()) {
                    return true;
                }
            }
        }

        return true;
    }

    private void clearTableRows() {
        ((TableModel) jTFirmwareUpgradeProgress.getModel()).removeAllRows();
    }

    /**
     * Compares a fetched batch against the table by id, appends only the new rows on the event
     * dispatch thread, then starts a TaskReaderWorker for each.
     */
    private class TasksLoadWorker extends SwingWorker<Set<RowData>, RowData> {

        private final Set<RowData> setRowData;

        public TasksLoadWorker(Set<RowData> setRowData) {
            this.setRowData = setRowData;
        }

        /**
         * Runs on the event dispatch thread with rows published by doInBackground. Each row starts
         * at 0% and "00:00:00", and the batch is sorted by creation time; rows already in the
         * table are not reordered.
         */
        @Override
        protected void process(List<RowData> chunks) {
            for (RowData chunk : chunks) {
                chunk.setProgress(0);
                chunk.setElapsedTime("00:00:00");
            }

            Collections.sort(chunks, new Comparator<FirmwareUpgradeTask>() {

                @Override
                public int compare(FirmwareUpgradeTask o1, FirmwareUpgradeTask o2) {
                    return o1.getCreatedTime().compareTo(o2.getCreatedTime());
                }
            });

            ((TableModel) jTFirmwareUpgradeProgress.getModel()).addRows(chunks);
        }

        /**
         * Off the event dispatch thread: nested scan of the batch against the current table rows.
         * The rows list is copy-on-write, so iterating here while the UI appends sees a stable
         * snapshot.
         */
        @Override
        protected Set<RowData> doInBackground() throws Exception {
            Set<RowData> newRowsData = new HashSet<RowData>(0);
            boolean isEqual = false;

            for (RowData rowData : setRowData) {
                for (RowData tableRow : ((TableModel) jTFirmwareUpgradeProgress.getModel()).getRows()) {
                    if (rowData.getId() == tableRow.getId()) {
                        isEqual = true;
                        break;
                    }
                }

                // isEqual is reset after each row so one match does not hide the rows that follow.
                if (!isEqual) {
                    newRowsData.add(rowData);
                    publish(rowData);
                }

                isEqual = false;
            }

            return newRowsData;
        }

        /**
         * Runs on the event dispatch thread once doInBackground returns the new rows. A reader is
         * created for each new id that has no reader or only a finished one, and the readers are
         * started 50 ms apart. These sleeps also run on the event dispatch thread, so n readers
         * hold it for about n times 50 ms.
         */
        @Override
        protected void done() {
            try {
                if (!isCancelled()) {
                    Set<RowData> listRowData = new HashSet<RowData>(get());

                    Map<Long, TaskReaderWorker> internalMapRowReaderWorker = new HashMap<Long, TaskReaderWorker>();

                    for (RowData rowData : listRowData) {
                        TaskReaderWorker readerWorker = mRowReaderWorker.get(rowData.getId());

                        // Registered in the shared map before execute, so a later batch sees the
                        // live worker and does not start a second one for the same id.
                        if (readerWorker == null || (readerWorker != null && readerWorker.getState() == SwingWorker.StateValue.DONE)) {
                            readerWorker = new TaskReaderWorker(rowData);
                            internalMapRowReaderWorker.put(rowData.getId(), readerWorker);
                            mRowReaderWorker.put(rowData.getId(), readerWorker);
                        }
                    }

                    for (Long key : internalMapRowReaderWorker.keySet()) {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                        }

                        internalMapRowReaderWorker.get(key).execute();
                    }
                }
            } catch (Exception ex) {
                log.error("Error loading firmware upgrade tasks", ex);
                JOptionPaneParks.showMessageError(ex.getMessage());
            }
        }
    };

    /**
     * Follows one row until its progress reaches 100 or turns negative. Every 500 ms it maps the
     * task state to a percentage, updates the status and elapsed-time cells, and then takes a
     * fresh copy of the task from the status thread's snapshot.
     */
    private class TaskReaderWorker extends SwingWorker<RowData, RowData> {

        private final RowData uRowData;
        private final TableModel tm;

        private TaskReaderWorker(RowData rowData) {
            this.uRowData = rowData;
            this.tm = ((TableModel) jTFirmwareUpgradeProgress.getModel());

            // SwingWorker notifies property listeners on the event dispatch thread, so writing the
            // progress and status cells here is done on the UI thread. The event fires only when
            // the value passed to setProgress actually changes.
            addPropertyChangeListener(new PropertyChangeListener() {

                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    if ("progress".equals(evt.getPropertyName())) {

                        tm.setValueAt(evt.getNewValue(), ((TableModel) jTFirmwareUpgradeProgress.getModel()).getRows().indexOf(uRowData), 3);
                        tm.setValueAt(uRowData.getStateCode(), ((TableModel) jTFirmwareUpgradeProgress.getModel()).getRows().indexOf(uRowData), 4);
                    }
                }
            });
        }

        /**
         * Posts one cell write to the event dispatch thread; it is skipped when the row is gone
         * from the table, for example after destroy cleared it.
         */
        private void setCellLater(final Object value, final int column) {
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    int index = tm.getRows().indexOf(uRowData);
                    if (index >= 0) {
                        tm.setValueAt(value, index, column);
                    }
                }
            });
        }

        /**
         * Runs the read loop on a worker thread and returns the row when the task ends, fails or
         * is cancelled.
         */
        @Override
        protected RowData doInBackground() throws Exception {

            int progress = 0;

            long sleepTime = 500;
            long elapsedTime = 0;
            boolean saving = false;
            Calendar c = Calendar.getInstance();

            // dif is server time minus local time and is added to the local clock to estimate the
            // server's current time; for example, a server 2000 ms ahead gives dif 2000.
            ServerTimeInterface timeInterface = RMIServiceFactory.getInstance().getObject(ServerTimeInterface.class);
            long dif = timeInterface.getCurrentTime() - System.currentTimeMillis();
            boolean later = dif >= 0 ? true : false;

            // The first pass uses the row itself; later passes use the snapshot object from
            // getRemoteTaskById. The status thread puts the table's own RowData objects into that
            // map, so it is normally this same row, refreshed in place.
            FirmwareUpgradeTask task = uRowData;
            FirmwareUpgradeTask internalTask = task;

            // Ends on completion (100), on any failure or cancel (negative codes), when the task
            // is null, or when the worker is cancelled.
            while (progress < 100 && progress >= 0 && task != null && !isCancelled()) {

                if (internalTask != null) {
                    // States at or below SCHEDULED produce no updates; the worker only sleeps and
                    // checks again.
                    if (task.getStateCode().getStateValue() > FirmwareUpgradeTask.FirmwareUpgradeState.SCHEDULED.getStateValue()) {
                        switch (task.getStateCode()) {
                            case ACTIVE:
                                progress = PROGRESS_ACTIVE;
                                break;
                            case CANCELED:
                                progress = PROGRESS_CANCELED;
                                break;
                            case LOGIN:
                                progress = PROGRESS_LOGIN;
                                break;
                            case LOGIN_ERROR:
                                progress = PROGRESS_LOGIN_FAILED;
                                break;
                            case FTP:
                                progress = PROGRESS_FTP;
                                break;
                            case FTP_ERROR:
                                progress = PROGRESS_FTP_FAILED;
                                break;
                            case UPLOADING:
                                progress = PROGRESS_UPLOADING;
                                break;
                            case UPLOADED:
                                progress = PROGRESS_UPLOADED;
                                break;
                            case SAVING:
                                // Only the first SAVING pass sets 50. After that the time-based
                                // growth below takes over and is not reset by the next pass.
                                if (!saving) {
                                    progress = PROGRESS_SAVING;
                                    saving = true;
                                }
                                break;
                            case SAVED_FAIL:
                                progress = PROGRESS_SAVING_FAILED;
                                saving = false;
                                break;
                            case REBOOT:
                                progress = PROGRESS_REBOOT;
                                saving = false;
                                break;
                            case REBOOT_FAIL:
                                progress = PROGRESS_REBOOT_FAILED;
                                saving = false;
                                break;
                            case COMPLETED_NORMALLY_SUCCESS:
                                progress = PROGRESS_COMPLETED;
                                saving = false;
                                break;
                            case COMPLETED_FAILED:
                                progress = PROGRESS_COMPLETED_FAILED;
                                saving = false;
                                break;
                        }

                        // Keeps the row's state in step with the fetched task, because the
                        // progress listener reads it for column 4.
                        uRowData.setStateCode(task.getStateCode());

                        // Elapsed time is completion minus effective start once completed,
                        // otherwise the estimated server "now" minus effective start. For example,
                        // a start 95,000 ms ago shows "00:01:35".
                        if (task.getStateCode().getStateValue() >= FirmwareUpgradeTask.FirmwareUpgradeState.ACTIVE.getStateValue()) {
                            if (task.getCompletedTime() != null) {
                                elapsedTime = task.getCompletedTime().getTime() - task.getRunTimeEffective().getTime();
                                uRowData.setElapsedTime(convertTime(elapsedTime));
                            } else if (task.getRunTimeEffective() != null) {
                                long time = System.currentTimeMillis() + dif;
                                elapsedTime = time - task.getRunTimeEffective().getTime();
                                uRowData.setElapsedTime(convertTime(elapsedTime));
                            }

                            setCellLater(uRowData.getElapsedTime(), 5);
                        }

                        // While saving, the progress advances 4% per minute spent in that state, up to 79%
                        if (saving && progress < 79) {
                            // The elapsed duration is loaded into the Calendar and only its minute
                            // field is read. Three minutes in SAVING gives 50 + 12 = 62; eight
                            // minutes gives 82, which is capped at 79 so the bar stays below
                            // REBOOT's 80.
                            long time = System.currentTimeMillis() + dif;
                            c.setTimeInMillis(time - task.getStatusChangedTime().getTime());
                            progress = 50 + c.get(Calendar.MINUTE) * 4;
                            if (progress >= 80) {
                                progress = 79;
                            }

                        }

                        // SwingWorker.setProgress accepts only 0 to 100, so failure codes are
                        // written straight into the progress and status cells; the loop then stops
                        // because progress is negative.
                        if (progress >= 0) {
                            setProgress(progress);
                        } else {
                            setCellLater(progress, 3);
                            setCellLater(uRowData.getStateCode(), 4);
                        }

                    }

                    // cancel(true) interrupts this sleep, and continue re-tests the loop
                    // condition, where isCancelled ends it.
                    try {
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException ex) {
                        log.debug("Sleep interrupted to TasksReaderWorker.doInBackground method [TASK ID = " + uRowData.getId() + "]", ex);
                        continue;
                    }

                    if (isCancelled()) {
                        break;
                    }
                }

                // When the snapshot lacks this id, task keeps its last value and internalTask
                // stays null, so the next pass skips the update block and asks the map again.
                internalTask = getRemoteTaskById(uRowData.getId());

                if (internalTask != null) {
                    task = internalTask;
                }
            }

            log.debug("Leaving method TasksReaderWorker.doInBackground [TASK ID = " + uRowData.getId() + "]");
            return uRowData;
        }

        /**
         * Runs on the event dispatch thread after the loop ends or the worker is cancelled, and
         * frees the id so a later load can start a new reader for it.
         */
        @Override
        protected void done() {
            mRowReaderWorker.remove(uRowData.getId());
            log.debug("TasksReaderWorker.doInBackground is done [TASK ID = " + uRowData.getId() + "]");
        }
    }

    /**
     * Formats a millisecond duration as HH:mm:ss, with hours zero-padded to two digits and not
     * wrapped at 24; for example, 3,725,000 ms gives 3725 s, then 62 min 5 s, then 1 h 2 min, so
     * "01:02:05".
     */
    private String convertTime(long ms) {
        String time = "";

        int seconds = (int) ms / 1000;
        ms -= seconds * 1000;

        int minutes = seconds / 60;
        seconds -= minutes * 60;

        int hours = minutes / 60;
        minutes -= hours * 60;

        time += hours < 10 ? "0" + hours : hours;
        time += minutes < 10 ? ":0" + minutes : ":" + minutes;
        time += seconds < 10 ? ":0" + seconds : ":" + seconds;

        return time;
    }

    /**
     * Starts the status thread unless one is alive. Each second it collects unfinished row ids,
     * asks the service for their current state codes, re-fetches any row whose state changed, and
     * publishes the matched rows as the snapshot the readers use.
     */
    private boolean startGettingContinuousStatusTasks() {
        // Checking if internal thread are already running
        if (getContinuousStatusTasks != null && getContinuousStatusTasks.isAlive()) {
            return getContinuousStatusTasks.isAlive();
        }

        getContinuousStatusTasks = new Thread(new Runnable() {

            // Reused each pass and cleared at its start, so only ids of rows with no completion
            // time are queried.
            Set<Long> tasksId = new HashSet<Long>();

            @Override
            public void run() {
                while (globalRun) {
                    tasksId.clear();

                    for (RowData rd : ((TableModel) jTFirmwareUpgradeProgress.getModel()).getRows()) {
                        if (rd.getCompletedTime() == null) {
                            tasksId.add(rd.getId());
                        }
                    }

                    if (!tasksId.isEmpty()) {
                        try {
                            // Keys are task ids and values are numeric state values, compared with
                            // each row's getStateValue below.
                            Map<Long, Integer> mCurrentStatus = KeyValue.toMap(fuSvc.getCurrentStatus(tasksId));
                            Map<Long, FirmwareUpgradeTask> taskMap = new HashMap<Long, FirmwareUpgradeTask>();

                            for (RowData rd : ((TableModel) jTFirmwareUpgradeProgress.getModel()).getRows()) {
                                for (Long key : mCurrentStatus.keySet()) {
                                    if (rd.getId() == key) {
                                        // Only rows whose shown state differs from the server's
                                        // are fully re-fetched, and convertRowData overwrites them
                                        // in place, so readers holding the same object see the new
                                        // state.
                                        if (rd.getStateCode().getStateValue() != mCurrentStatus.get(key)) {
                                            rd.convertRowData(fuSvc.getFirmwareUpgradeTask(key));
                                        }

                                        // Every matched row goes into the snapshot, changed or
                                        // not, so readers keep finding their task while it is
                                        // unfinished.
                                        taskMap.put(key, rd);
                                    }
                                }
                            }

                            // The whole map is swapped in one assignment, so readers never see a
                            // half-built map.
                            setRemoteTaskMap(taskMap);
                        } catch (BusinessRulesException ex) {
                            log.error("Error retrieving olt firmware upgrade status", ex);
                        }
                    }

                    // One-second cadence; an interrupt from stopGettingContinuousStatusTasks ends
                    // the wait early so the loop can see globalRun false.
                    if (globalRun) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException ex) {
                            log.debug("Sleep interrupted to startGettingContinuousStatusTasks", ex);
                        }
                    }
                }

                log.debug("Leaving method startGettingContinuousStatusTasks");
            }
        });

        getContinuousStatusTasks.start();

        while (!getContinuousStatusTasks.isAlive()) {
            if (getContinuousStatusTasks.isAlive()) {
                return true;
            }
        }

        return getContinuousStatusTasks.isAlive();
    }

    private boolean isGettingContinuousStatusTasks() {
        return getContinuousStatusTasks != null && getContinuousStatusTasks.isAlive();
    }

    /**
     * Interrupts the status thread and busy-waits until it has ended, which needs globalRun to be
     * false first; it returns true in every case.
     */
    public boolean stopGettingContinuousStatusTasks() {
        if (isGettingContinuousStatusTasks()) {
            getContinuousStatusTasks.interrupt();

            while (getContinuousStatusTasks.isAlive()) {
                if (!getContinuousStatusTasks.isAlive()) {
                    return true;
                }
            }
        }

        return true;
    }

    /**
     * Returns null before any snapshot has been published, when the last one was empty, or when
     * the id was not in it.
     */
    public synchronized FirmwareUpgradeTask getRemoteTaskById(long id) {
        FirmwareUpgradeTask model = null;

        if (this.remoteTaskMap != null && !this.remoteTaskMap.isEmpty()) {
            model = remoteTaskMap.get(id);
        }

        return model;
    }

    public void setRemoteTaskMap(Map<Long, FirmwareUpgradeTask> remoteTaskList) {
        this.remoteTaskMap = remoteTaskList;
    }

    /**
     * One shared JProgressBar draws every progress cell, so each call must set the value, colour
     * and border again.
     */
    private class ProgressCellRender extends JProgressBar implements TableCellRenderer {

        private static final long serialVersionUID = 487669928350293320L;

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            setFocusable(true);
            // A focused cell gets a blue 2 by 7 pixel border; otherwise the border takes the row's
            // background or selection colour, so the bar looks inset by the same margins.
            setBorder(hasFocus ? BorderFactory.createMatteBorder(2, 7, 2, 7, new Color(102, 143, 205)) : BorderFactory.createMatteBorder(2, 7, 2, 7, isSelected ? table.getSelectionBackground() : table.getBackground()));

            boolean failed = false;
            // A failure code is drawn as its absolute value in red; for example, -50 shows a red
            // bar at 50% and -1 (canceled) shows 1%.
            for (Integer codFailed : PROGRESS_FAILED) {
                if ((Integer) value == codFailed) {
                    if ((Integer) value != PROGRESS_CANCELED || (Integer) value != PROGRESS_SAVING_FAILED) {
                        setValue((Integer) value * -1);
                    }

                    setForeground(Color.RED);
                    failed = true;
                    break;
                }
            }

            // Normal progress values, 0 to 100, are drawn in light blue.
            if (!failed) {
                setForeground(new Color(163, 184, 204));
                setValue((Integer) value);
            }

            return this;
        }
    }

    /**
     * Bold centered label for the status column, red for failure and cancel states, blue for
     * success and black for the rest.
     */
    private class StatusColumn extends JLabel implements TableCellRenderer {

        private static final long serialVersionUID = -6518575509727986738L;

        public StatusColumn() {
            setOpaque(true);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // Column 4 holds localized text, so parseState maps it back to the enum to choose the
            // colour.
            switch (RowData.parseState(value.toString())) {

                case CANCELED:
                    setForeground(Color.RED);
                    break;
                case LOGIN_ERROR:
                    setForeground(Color.RED);
                    break;
                case FTP_ERROR:
                    setForeground(Color.RED);
                    break;
                case SAVED_FAIL:
                    setForeground(Color.RED);
                    break;
                case REBOOT_FAIL:
                    setForeground(Color.RED);
                    break;
                case COMPLETED_NORMALLY_SUCCESS:
                    setForeground(new Color(102, 143, 205));
                    break;
                case COMPLETED_FAILED:
                    setForeground(Color.RED);
                    break;
                default:
                    setForeground(Color.BLACK);

            }

            setFocusable(true);
            setBorder(hasFocus ? BorderFactory.createLineBorder(new Color(102, 143, 205)) : BorderFactory.createEmptyBorder());

            setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
            // Keeps the table's font family and size and only makes it bold.
            setFont(new Font(table.getFont().getName(), Font.BOLD, table.getFont().getSize()));
            setHorizontalAlignment(JLabel.CENTER);
            
            setText(value.toString());
            return this;
        }
    }

    /**
     * A task plus the two display-only values the table shows: the progress percentage and the
     * elapsed-time string.
     */
    private static class RowData extends FirmwareUpgradeTask implements Cloneable {

        private static final long serialVersionUID = 2166310493398802824L;

        private int progress;
        private String elapsedTime;

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public String getElapsedTime() {
            return elapsedTime;
        }

        public void setElapsedTime(String elapsedTime) {
            this.elapsedTime = elapsedTime;
        }

        /**
         * State to localized label for column 4; parseState must recognise every label returned
         * here for StatusColumn to colour it.
         */
        public static String parseString(FirmwareUpgradeTask.FirmwareUpgradeState state) {
            switch (state) {
                case ACTIVE:
                    return I18N.getInstance().getMessage("firmware.upgradetask.active");

                case CANCELED:
                    return I18N.getInstance().getMessage("firmware.upgradetask.canceled");

                case LOGIN:
                    return I18N.getInstance().getMessage("firmware.upgradetask.login");

                case LOGIN_ERROR:
                    return I18N.getInstance().getMessage("firmware.upgradetask.login_error");

                case FTP:
                    return I18N.getInstance().getMessage("firmware.upgradetask.ftp");

                case FTP_ERROR:
                    return I18N.getInstance().getMessage("firmware.upgradetask.ftp_error");

                case UPLOADING:
                    return I18N.getInstance().getMessage("firmware.upgradetask.uploading");

                case UPLOADED:
                    return I18N.getInstance().getMessage("firmware.upgradetask.uploaded");

                case SAVING:
                    return I18N.getInstance().getMessage("firmware.upgradetask.saving");

                case SAVED_FAIL:
                    return I18N.getInstance().getMessage("firmware.upgradetask.saved_fail");

                case REBOOT:
                    return I18N.getInstance().getMessage("firmware.upgradetask.reboot");

                case REBOOT_FAIL:
                    return I18N.getInstance().getMessage("firmware.upgradetask.reboot_fail");

                case COMPLETED_NORMALLY_SUCCESS:
                    return I18N.getInstance().getMessage("firmware.upgradetask.completed_normally_success");

                case COMPLETED_FAILED:
                    return I18N.getInstance().getMessage("firmware.upgradetask.completed_failed");

                case QUEUE:
                    return I18N.getInstance().getMessage("firmware.upgradetask.queue");

                case SCHEDULED:
                    return I18N.getInstance().getMessage("firmware.upgradetask.scheduled");

                default:
                    return "";
            }
        }

        /**
         * Inverse of parseString by comparing label text; if two states translated to the same
         * text the first branch would win, and unknown text returns null.
         */
        public static FirmwareUpgradeTask.FirmwareUpgradeState parseState(String name) {
            if (name.equals(I18N.getInstance().getMessage("firmware.upgradetask.active"))) {
                return FirmwareUpgradeTask.FirmwareUpgradeState.ACTIVE;
            } else if (name.equals(I18N.getInstance().getMessage("firmware.upgradetask.login"))) {
                return FirmwareUpgradeTask.FirmwareUpgradeState.LOGIN;
            } else if (name.equals(I18N.getInstance().getMessage("firmware.upgradetask.login_error"))) {
                return FirmwareUpgradeTask.FirmwareUpgradeState.LOGIN_ERROR;
            } else if (name.equals(I18N.getInstance().getMessage("firmware.upgradetask.canceled"))) {
                return FirmwareUpgradeTask.FirmwareUpgradeState.CANCELED;
            } else if (name.equals(I18N.getInstance().getMessage("firmware.upgradetask.completed_failed"))) {
                return FirmwareUpgradeTask.FirmwareUpgradeState.COMPLETED_FAILED;
            } else if (name.equals(I18N.getInstance().getMessage("firmware.upgradetask.completed_normally_success"))) {
                return FirmwareUpgradeTask.FirmwareUpgradeState.COMPLETED_NORMALLY_SUCCESS;
            } else if (name.equals(I18N.getInstance().getMessage("firmware.upgradetask.ftp"))) {
                return FirmwareUpgradeTask.FirmwareUpgradeState.FTP;
            } else if (name.equals(I18N.getInstance().getMessage("firmware.upgradetask.ftp_error"))) {
                return FirmwareUpgradeTask.FirmwareUpgradeState.FTP_ERROR;
            } else if (name.equals(I18N.getInstance().getMessage("firmware.upgradetask.queue"))) {
                return FirmwareUpgradeTask.FirmwareUpgradeState.QUEUE;
            } else if (name.equals(I18N.getInstance().getMessage("firmware.upgradetask.reboot"))) {
                return FirmwareUpgradeTask.FirmwareUpgradeState.REBOOT;
            } else if (name.equals(I18N.getInstance().getMessage("firmware.upgradetask.reboot_fail"))) {
                return FirmwareUpgradeTask.FirmwareUpgradeState.REBOOT_FAIL;
            } else if (name.equals(I18N.getInstance().getMessage("firmware.upgradetask.uploading"))) {
                return FirmwareUpgradeTask.FirmwareUpgradeState.UPLOADING;
            } else if (name.equals(I18N.getInstance().getMessage("firmware.upgradetask.saved_fail"))) {
                return FirmwareUpgradeTask.FirmwareUpgradeState.SAVED_FAIL;
            } else if (name.equals(I18N.getInstance().getMessage("firmware.upgradetask.saving"))) {
                return FirmwareUpgradeTask.FirmwareUpgradeState.SAVING;
            } else if (name.equals(I18N.getInstance().getMessage("firmware.upgradetask.scheduled"))) {
                return FirmwareUpgradeTask.FirmwareUpgradeState.SCHEDULED;
            } else if (name.equals(I18N.getInstance().getMessage("firmware.upgradetask.uploaded"))) {
                return FirmwareUpgradeTask.FirmwareUpgradeState.UPLOADED;
            }

            return null;
        }
        
        /**
         * Overwrites the nine task fields from the given task but leaves progress and elapsed time
         * alone, so a refreshed row keeps what is on screen.
         */
        public void convertRowData(FirmwareUpgradeTask firmwareUpgradeTask){
            this.setId(firmwareUpgradeTask.getId());
            this.setHostAlias(firmwareUpgradeTask.getHostAlias());
            this.setIpAddress(firmwareUpgradeTask.getIpAddress());
            this.setStateCode(firmwareUpgradeTask.getStateCode());
            this.setCreatedTime(firmwareUpgradeTask.getCreatedTime());
            this.setStatusChangedTime(firmwareUpgradeTask.getStatusChangedTime());
            this.setScheduledTime(firmwareUpgradeTask.getScheduledTime());
            this.setRunTimeEffective(firmwareUpgradeTask.getRunTimeEffective());
            this.setCompletedTime(firmwareUpgradeTask.getCompletedTime());
        }
    }

    /**
     * Read-only six-column model over RowData objects; background threads read its rows while the
     * event dispatch thread appends.
     */
    private class TableModel extends AbstractTableModel {

        private static final long serialVersionUID = 2004980834978330134L;

        private String[] columns = null;
        /**
         * Copy-on-write, so iteration from the polling threads and workers never sees concurrent
         * modification; each add copies the backing array.
         */
        private List<RowData> rows = new CopyOnWriteArrayList<RowData>();

        public TableModel() {
            columns = new String[]{
                        I18N.getInstance().getMessage("op_fu_prog_table_header1"),
                        I18N.getInstance().getMessage("op_fu_prog_table_header2"),
                        I18N.getInstance().getMessage("op_fu_prog_table_header3"),
                        I18N.getInstance().getMessage("op_fu_prog_table_header4"),
                        I18N.getInstance().getMessage("op_fu_prog_table_header5"),
                        I18N.getInstance().getMessage("op_fu_prog_table_header6")};

            setColumns(columns);
        }

        public String[] getColumns() {
            return columns;
        }

        public void setColumns(String[] columns) {
            this.columns = columns;
        }

        public void setRows(List<RowData> rows) {
            this.rows = rows;
        }

        public List<RowData> getRows() {
            return rows;
        }

        @Override
        public int getRowCount() {
            return getRows().size();
        }

        @Override
        public int getColumnCount() {
            return getColumns().length;
        }

        /**
         * Maps each column to a RowData value; column 3 returns the raw progress integer that
         * ProgressCellRender casts.
         */
        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            RowData rowData = getRows().get(rowIndex);

            switch (columnIndex) {
                case 0: // CREATED_TIME
                    // A new formatter per call, so none is shared between threads; the pattern
                    // becomes "dd/MM/yyyy HH:mm".
                    SimpleDateFormat df = new SimpleDateFormat();
                    df.applyPattern(dateFormat+" HH:mm");

                    return df.format(rowData.getCreatedTime().getTime());
                case 1: // HOST
                    return rowData.getHostAlias();
                case 2: // HOST IP
                    return rowData.getIpAddress();
                case 3: // PROGRESS
                    return rowData.getProgress();
                // Returns the localized label, not the enum constant.
                case 4: // STATUS
                    return RowData.parseString(rowData.getStateCode());
                case 5: // ELAPSED TIME
                    return rowData.getElapsedTime();
                default:
                    return "";
            }
        }

        /**
         * Writes one field by column and repaints only that cell. The value's type must match the
         * column: an Integer for 3 and a state enum for 4, even though getValueAt returns text for
         * column 4.
         */
        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            RowData rowData = getRows().get(rowIndex);

            switch (columnIndex) {
                case 0: // CREATED_TIME
                    rowData.setCreatedTime((Date) aValue);
                    break;
                case 1: // HOST
                    rowData.setHostAlias((String) aValue);
                    break;
                case 2: // HOST IP
                    rowData.setIpAddress((String) aValue);
                    break;
                case 3: // PROGRESS
                    rowData.setProgress((Integer) aValue);
                    break;
                case 4: // STATUS
                    rowData.setStateCode((FirmwareUpgradeTask.FirmwareUpgradeState) aValue);
                    break;
                case 5: // ELAPSED TIME
                    rowData.setElapsedTime((String) aValue);
                    break;
            }

            fireTableCellUpdated(rowIndex, columnIndex);
        }

        /**
         * Every cell is display-only; values change only through code.
         */
        @Override
        public boolean isCellEditable(int row, int col) {
            return false;
        }

        public void updateRow(RowData model, int rowIndex) {
            this.getRows().set(rowIndex, model);
            fireTableDataChanged();
        }

        /**
         * Appends every given row to the end in list order, so the table's order is the order in
         * which batches arrived.
         */
        public void addRows(List<RowData> listModel) {
            for (RowData model : listModel) {
                getRows().add(model);
            }

            fireTableRowsInserted(getRowCount() - 1, getRowCount() - 1);
        }

        public void addRow(RowData model) {
            getRows().add(model);
            fireTableRowsInserted(getRowCount() - 1, getRowCount() - 1);
        }

        public void removeRow(int row) {
            getRows().remove(row);
            fireTableRowsDeleted(row, row);
        }

        public void removeAllRows() {
            getRows().clear();
            fireTableRowsDeleted(getRowCount() - 1, getRowCount() - 1);
        }

        @Override
        public String getColumnName(int col) {
            return getColumns()[col];
        }
    }
}
