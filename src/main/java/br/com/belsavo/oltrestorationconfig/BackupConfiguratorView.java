/*
 * Shows a dialog for a remote backup task: Start and Stop buttons, status labels, and two fields
 * for the interval in minutes and the number of files kept. The constructor builds the components,
 * gets the BackupRestoreSettingsService through RMIServiceFactory, then hands the service calls to
 * background threads while a Progress object runs on the event dispatch thread. One thread polls
 * the task state every five seconds until the dialog is disposed. The fields interval and maxFiles
 * hold the last loaded or saved values, and the Save button is enabled only while the text fields
 * differ from them.
 */
package br.com.belsavo.oltrestorationconfig;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJDialog;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.LimitedNumberTextFielDocument;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.bkprestoresettings.BackupRestoreSettingsService;
import br.com.belsavo.service.neconfiguration.bkprestoresettings.vo.BackupRestoreSettingState;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.util.vo.KeyValue;
import br.com.belsavo.view.MainGUI;
import br.com.belsavo.view.maps.ClientTopoCache;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class BackupConfiguratorView extends ParksJDialog {
    private static final long serialVersionUID = -4053628551795636123L;
    
    /**
     * Per-instance logger used by every background thread for both success and failure messages.
     */
    private Logger log = Logger.getLogger(BackupConfiguratorView.class);
    private static final String ICON_IMAGE = "parks_ico_pn.png";
    private static final String TITLE = "op_rm";
    
    /**
     * Remote service behind every read and write in this dialog; it is set in the constructor
     * before init() starts any thread that calls it.
     */
    private BackupRestoreSettingsService bkpRestoreSvc;
    /**
     * Baseline for the Save button and for the restart question after saving; it is null if
     * loading the properties failed.
     */
    private String interval;     /*-- Tempo entre cada backup --*/
    /**
     * Baseline compared with jTFNumFiles by updateSaveButton and jBSaveActionPerformed.
     */
    private String maxFiles;     /*-- Número máximo de arquivos preservados para recuperação --*/
    
    // Declaração dos elementos da GUI
    private JButton jBClose;
    private JButton jBSave;
    private JButton jBStart;
    private JButton jBStop;
    private JLabel jLDateStart;
    private JLabel jLDateStop;
    private JLabel jLLastIP;
    private JLabel jLStatus;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabelFin;
    private JLabel jLabelStart;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JTextField jTFInterval;
    private JTextField jTFNumFiles;
    
    /**
     * Components must exist before setNames and init touch them, and the service must be set
     * before init, whose threads call it at once; the dialog is shown only after title, icon and
     * position are set.
     */
    public BackupConfiguratorView() {
        super(MainGUI.getInstance(), true);
        this.initComponents();
        this.setNames();
        
        this.bkpRestoreSvc = RMIServiceFactory.getInstance().getObject(BackupRestoreSettingsService.class);
        this.init();
        
        this.setIconImage(InterfaceUtils.getImagem(ICON_IMAGE));
        this.setTitle(I18N.getInstance().getMessage(TITLE));
        this.setLocationRelativeTo(MainGUI.getInstance());
        this.setResizable(false);
        this.setVisible(true);
    }
    
    /**
     * Atribui nomes aos componentes
     */
    private void setNames() {
        jBSave.setName("jbSave");
        jTFInterval.setName("jtfInterval");
        jTFNumFiles.setName("jtfFiles");
    }
    
    /**
     * Inicia as configurações dos componentes
     */
    private void init() {
        // These overwrite the fixed "Start:" and "Finish:" texts set in initComponents with
        // translated ones.
        jLabelStart.setText(I18N.getInstance().getMessage("op_rm_status_start") + ":");
        jLabelFin.setText(I18N.getInstance().getMessage("finish") + ":");
        
        /*-- Atribui um valor máximo ao campo intervalo --*/
        this.jTFInterval.setDocument(new LimitedNumberTextFielDocument(1440));
        
        /*-- Atribui um valor máximo ao campo número máximo de backups --*/
        this.jTFNumFiles.setDocument(new LimitedNumberTextFielDocument(60));
        
        // Passing p inside a Thread to invokeLater only calls p.run() on the event dispatch
        // thread; that Thread object is never started, and p is disposed by the worker below on
        // success or failure.
        Progress p = new Progress(this); 
        SwingUtilities.invokeLater(new Thread(p));
        
        // Loading happens off the event dispatch thread. The poller is started first and outside
        // the try, so status keeps updating even if loading fails.
        Thread t = new Thread(new Runnable() {
            public void run() {
                continuousReadTaskStatus();
                
                try {
                    updateStatusButtons();
                    
                    // Values are loaded before the listeners are added, so the setText calls in
                    // loadTaskProperties do not fire updateSaveButton and Save stays disabled. The
                    // documents were already replaced above, so the listeners attach to the
                    // limited documents that stay in place.
                    loadTaskProperties();
                    
                    addLisnerJTFInterval();
                    addLisnerJTFMaxFiles();
                    
                    p.dispose();
                    
                } catch (Exception ex) {
                    p.dispose();
                    log.error("Error loading form", ex);
                    JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("op_rm_task_form_error"));
                }
            }
        });
        t.start();
    }
    
    /**
     * Atualiza o botão salvar
     */
    private void updateSaveButton() {
        // Enabled as soon as either field differs from its baseline, for example loaded "30" and
        // "10", typing "45" enables Save and typing "30" again disables it. If a baseline is null,
        // equals returns false and Save stays enabled.
        if (this.jTFInterval.getText().equals(this.interval) && this.jTFNumFiles.getText().equals(this.maxFiles)) {
            this.jBSave.setEnabled(false);
        } else {
            this.jBSave.setEnabled(true);
        }
    }
    
    /**
     * Atribui um LisnerJTF para o JTFInterval
     */
    private void addLisnerJTFInterval() {
        // Any edit, insertion or removal in the interval field re-evaluates the Save button.
        this.jTFInterval.getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {
                updateSaveButton();
            }
            public void insertUpdate(DocumentEvent e) {
                updateSaveButton();
            }
            public void removeUpdate(DocumentEvent e) {
                updateSaveButton();
            }
        });
    }

    /**
     * Atribui um LisnerJTF ao JTFMaxFiles
     */
    private void addLisnerJTFMaxFiles() {
        // Same as for the interval field, so that a change in either field alone is enough to
        // enable Save.
        this.jTFNumFiles.getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {
                updateSaveButton();
            }
            public void insertUpdate(DocumentEvent e) {
                updateSaveButton();
            }
            public void removeUpdate(DocumentEvent e) {
                updateSaveButton();
            }
        });
    }
    
    /**
     * Adicionar os elementos da GUI
     */
    private void initComponents() {
        // Layout: jPanel1 holds the status panel at the top, the task panel in the centre and the
        // Close button at the bottom; inside the status panel, jPanel9 holds the status rows and
        // jPanel4 the Start and Stop buttons.
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        jBStart = new ParksJButton();
        jBStop = new ParksJButton();
        jPanel9 = new JPanel();
        jLStatus = new ParksJLabel();
        jLDateStart = new ParksJLabel();
        jLDateStop = new ParksJLabel();
        jLLastIP = new ParksJLabel();
        jLabelStart = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jLabelFin = new JLabel();
        jPanel3 = new JPanel();
        jPanel5 = new JPanel();
        jLabel1 = new ParksJLabel();
        jLabel2 = new ParksJLabel();
        jTFInterval = new JTextField();
        jTFNumFiles = new JTextField();
        jLabel4 = new ParksJLabel();
        jPanel6 = new JPanel();
        jBSave = new ParksJButton();
        jPanel8 = new JPanel();
        jBClose = new ParksJButton();

        // Disposing on close makes isDisplayable() false, which is what ends the status polling
        // loop.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMaximumSize(null);
        setMinimumSize(new Dimension(280, 290));
        setPreferredSize(new Dimension(280, 390));
        // Window closing is routed to formWindowClosing, which has an empty body.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        jPanel1.setMinimumSize(new Dimension(280, 280));
        jPanel1.setPreferredSize(new Dimension(280, 280));
        jPanel1.setLayout(new BorderLayout());

        jPanel2.setBorder(BorderFactory.createTitledBorder(I18N.getInstance().getMessage("op_rm_status")));
        jPanel2.setMinimumSize(new Dimension(280, 190));
        jPanel2.setPreferredSize(new Dimension(280, 170));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setMaximumSize(null);
        // Centred, with a gap of 30 between the buttons.
        jPanel4.setLayout(new FlowLayout(FlowLayout.CENTER, 30, 5));

        jBStart.setText(I18N.getInstance().getMessage("op_rm_status_start"));
        jBStart.setMinimumSize(new Dimension(85, 23));
        jBStart.setPreferredSize(new Dimension(85, 23));
        jBStart.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBStartActionPerformed(evt);
            }
        });
        jPanel4.add(jBStart);

        jBStop.setText(I18N.getInstance().getMessage("op_rm_status_stop"));
        jBStop.setMinimumSize(new Dimension(85, 23));
        jBStop.setPreferredSize(new Dimension(85, 23));
        jBStop.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBStopActionPerformed(evt);
            }
        });
        jPanel4.add(jBStop);

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        jPanel9.setMinimumSize(new Dimension(260, 33));
        jPanel9.setPreferredSize(new Dimension(260, 110));
        // Grid with column 0 for captions and column 1 for values; rows are 0 status, 1 host, 2
        // start date, 3 finish date.
        jPanel9.setLayout(new GridBagLayout());

        jLStatus.setHorizontalAlignment(SwingConstants.LEFT);
        jLStatus.setToolTipText("");
        jLStatus.setMaximumSize(new Dimension(200, 15));
        jLStatus.setMinimumSize(new Dimension(200, 15));
        jLStatus.setPreferredSize(new Dimension(200, 15));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new Insets(5, 10, 0, 0);
        jPanel9.add(jLStatus, gridBagConstraints);

        jLDateStart.setHorizontalAlignment(SwingConstants.LEFT);
        jLDateStart.setToolTipText("");
        jLDateStart.setMaximumSize(new Dimension(200, 15));
        jLDateStart.setMinimumSize(new Dimension(200, 15));
        jLDateStart.setPreferredSize(new Dimension(200, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new Insets(5, 10, 0, 0);
        jPanel9.add(jLDateStart, gridBagConstraints);

        jLDateStop.setHorizontalAlignment(SwingConstants.LEFT);
        jLDateStop.setToolTipText("");
        jLDateStop.setMaximumSize(new Dimension(200, 15));
        jLDateStop.setMinimumSize(new Dimension(200, 15));
        jLDateStop.setPreferredSize(new Dimension(200, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        // The last row gets a bottom inset of 10 to separate it from the buttons below.
        gridBagConstraints.insets = new Insets(5, 10, 10, 0);
        jPanel9.add(jLDateStop, gridBagConstraints);

        jLLastIP.setHorizontalAlignment(SwingConstants.LEFT);
        jLLastIP.setToolTipText("");
        jLLastIP.setMaximumSize(new Dimension(200, 15));
        jLLastIP.setMinimumSize(new Dimension(200, 15));
        jLLastIP.setPreferredSize(new Dimension(200, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new Insets(5, 10, 0, 0);
        jPanel9.add(jLLastIP, gridBagConstraints);

        // Placeholder text; init replaces it with the translated caption.
        jLabelStart.setText("Start:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        jPanel9.add(jLabelStart, gridBagConstraints);

        jLabel5.setText("Host:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        jPanel9.add(jLabel5, gridBagConstraints);

        jLabel6.setText("Status:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        jPanel9.add(jLabel6, gridBagConstraints);

        // Placeholder text; init replaces it with the translated caption.
        jLabelFin.setText("Finish:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new Insets(5, 5, 10, 0);
        jPanel9.add(jLabelFin, gridBagConstraints);

        jPanel2.add(jPanel9, BorderLayout.PAGE_START);

        jPanel1.add(jPanel2, BorderLayout.PAGE_START);

        jPanel3.setBorder(BorderFactory.createTitledBorder(I18N.getInstance().getMessage("op_rm_task")));
        // The width is not capped.
        jPanel3.setMaximumSize(new Dimension(Integer.MAX_VALUE, 100));
        jPanel3.setMinimumSize(new Dimension(280, 107));
        jPanel3.setPreferredSize(new Dimension(280, 70));
        jPanel3.setLayout(new BorderLayout());

        jPanel5.setMinimumSize(new Dimension(260, 50));
        jPanel5.setPreferredSize(new Dimension(260, 50));
        // Grid with captions in column 0, the two input fields in column 1, and the "min." unit in
        // column 2 of the interval row only.
        jPanel5.setLayout(new GridBagLayout());

        jLabel1.setText(I18N.getInstance().getMessage("op_rm_task_interval") + ":");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 5);
        jPanel5.add(jLabel1, gridBagConstraints);

        jLabel2.setText(I18N.getInstance().getMessage("op_rm_task_max_files") + ":"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 5);
        jPanel5.add(jLabel2, gridBagConstraints);

        jTFInterval.setMinimumSize(new Dimension(133, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // ipadx widens each field by 50 pixels beyond its preferred width.
        gridBagConstraints.ipadx = 50;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 5);
        jPanel5.add(jTFInterval, gridBagConstraints);

        jTFNumFiles.setMinimumSize(new Dimension(133, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 50;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 5);
        jPanel5.add(jTFNumFiles, gridBagConstraints);

        jLabel4.setText("min.");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 5);
        jPanel5.add(jLabel4, gridBagConstraints);

        jPanel3.add(jPanel5, BorderLayout.CENTER);

        jPanel6.setMaximumSize(null);
        jPanel6.setMinimumSize(new Dimension(260, 33));
        jPanel6.setPreferredSize(new Dimension(260, 33));
        jPanel6.setLayout(new FlowLayout(FlowLayout.CENTER, 30, 5));

        jBSave.setText(I18N.getInstance().getMessage("op_rm_task_save")); // NOI18N
        // Save starts disabled; only the document listeners added in init can enable it.
        jBSave.setEnabled(false);
        jBSave.setMinimumSize(new Dimension(85, 23));
        jBSave.setPreferredSize(new Dimension(85, 23));
        jBSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBSaveActionPerformed(evt);
            }
        });
        jPanel6.add(jBSave);

        jPanel3.add(jPanel6, BorderLayout.PAGE_END);

        jPanel1.add(jPanel3, BorderLayout.CENTER);

        jPanel8.setMaximumSize(null);
        jPanel8.setMinimumSize(new Dimension(280, 33));
        jPanel8.setPreferredSize(new Dimension(280, 33));
        jPanel8.setLayout(new FlowLayout(FlowLayout.CENTER, 30, 5));

        jBClose.setText(I18N.getInstance().getMessage("op_rm_task_close")); // NOI18N
        jBClose.setMinimumSize(new Dimension(85, 23));
        jBClose.setPreferredSize(new Dimension(85, 23));
        jBClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBCloseActionPerformed(evt);
            }
        });
        jPanel8.add(jBClose);

        jPanel1.add(jPanel8, BorderLayout.PAGE_END);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        pack();
    }
    
    /**
     * Iniciar o backup
     * 
     * @param evt Action
     */
    private void jBStartActionPerformed(ActionEvent evt) { 
        // Same pattern as the other actions: Progress runs on the event dispatch thread while a
        // worker makes the remote call.
        final Progress p = new Progress(this);
        
        SwingUtilities.invokeLater(new Thread(p));
        
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    // If the remote start throws, the buttons are not updated and the exception
                    // message is shown as is.
                    bkpRestoreSvc.startBackupTask();
                    p.dispose();
                    
                    // Button states are read back from the service instead of being assumed from
                    // the call, so they match the state the service reports.
                    updateStatusButtons();
                    // Focus moves to Stop, the button that is now the useful one.
                    jBStop.requestFocus();
                    
                    log.info("Backup configuration task started.");
                    
                } catch (Exception ex) {
                    p.dispose();
                    log.error("Error during try to start backup configuration task.", ex);
                    JOptionPaneParks.showMessageError(ex.getMessage());
                }
            }
        });
        t.start();
    }
    
    /**
     * Finaliza o Backup
     * 
     * @param evt Action
     */
    private void jBStopActionPerformed(ActionEvent evt) {
        // Mirrors jBStartActionPerformed, calling stopBackupTask and moving focus to Start.
        final Progress p = new Progress(this);
        
        SwingUtilities.invokeLater(new Thread(p));
        
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    // On failure, p is disposed and the buttons keep their previous state.
                    bkpRestoreSvc.stopBackupTask();
                    p.dispose();
                    
                    updateStatusButtons();
                    jBStart.requestFocus();
                    
                    log.info("Backup configuration task stoped.");
                    
                } catch (Exception ex) {
                    p.dispose();
                    log.error("Error during try to stop backup configuration task.", ex);
                    JOptionPaneParks.showMessageError(ex.getMessage());
                }
            }
        });
        t.start();
    }
    
    /**
     * Salva as alterações relativas ao intervalo e quantidade de arquivos gerados em um backup
     * 
     * @param evt Action
     */
    private void jBSaveActionPerformed(ActionEvent evt) {
        
        // Nothing to save when both fields still match the baselines.
        if (this.jTFInterval.getText().equals(this.interval) && this.jTFNumFiles.getText().equals(this.maxFiles)) {
            return;
        }
        
        /*-- Valida o intervalo de tempo --*/
        if (!(InterfaceUtils.isNumberInt(this.jTFInterval.getText()) && Integer.parseInt(this.jTFInterval.getText()) != 0)) {
            JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("op_rm_task_interval_invalid"));
            return;
        }
        
        /*-- Valida o número de arquivos --*/
        if (!(InterfaceUtils.isNumberInt(this.jTFNumFiles.getText()) && Integer.parseInt(this.jTFNumFiles.getText()) != 0)) {
            JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("op_rm_task_max_files_invalid"));
            return;
        }
        
        final Progress p = new Progress(this);
        
        SwingUtilities.invokeLater(new Thread(p));
        
        Thread t = new Thread(new Runnable() {
            public void run() {
                // The property keys must match those read in loadTaskProperties, otherwise later
                // loads would not see the saved values.
                Map<String, String> conf = new HashMap<String, String>();
                conf.put("bkpRecoveryTimeIntervalMinutes", jTFInterval.getText());
                conf.put("bkpRecoveryMaxBackupedFiles", jTFNumFiles.getText());
                
                try {
                    // The baselines are updated only after this call returns, so a failed save
                    // leaves them unchanged and Save stays enabled.
                    bkpRestoreSvc.saveBackupPropertiesTask(KeyValue.toKeyValue(conf));
                    
                    /*-- Verifica se o intervalo foi alterado para chamar o botão parar e start --*/
                    boolean hasIntervalChanged = !interval.equals(jTFInterval.getText());
                    
                    interval = jTFInterval.getText();
                    maxFiles = jTFNumFiles.getText();
                    
                    log.info("Backup configuration properties saved.");
                    
                    // With the baselines now equal to the fields, Save is disabled until the next
                    // edit.
                    jBSave.setEnabled(false);
                    p.dispose();
                    
                    // A restart is offered only when the interval changed and the service reports
                    // state 2; a change to the number of files alone never triggers it.
                    if (hasIntervalChanged) {
                        // 2 = backup em execução
                        if (bkpRestoreSvc.getBackupTaskStage().getState() == 2) {
                            // The remote task is stopped and started again only if the user
                            // accepts the dialog.
                            if (JOptionPaneParks.showOptionDialog(I18N.getInstance().getMessage("op_rm_restart_question"), I18N.getInstance().getMessage("generic.restart"))) {
                                // The same Progress object is run again for the restart and
                                // disposed once both remote calls return.
                                SwingUtilities.invokeLater(new Thread(p));
                                // Stop must come before start so the task restarts and picks up
                                // the new interval.
                                bkpRestoreSvc.stopBackupTask();
                                bkpRestoreSvc.startBackupTask();
                                p.dispose();
                                
                                updateStatusButtons();
                            }
                        }
                    }
                } catch (Exception ex) {
                    // Any failure, in the save or during the restart, ends here with the same
                    // save-error message.
                    p.dispose();
                    log.error("Unable to save properties.", ex);
                    JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("op_rm_error_save_properties"));
                }
            }
        });
        t.start();
    }
    
    /**
     * Fecha o atual JDialog
     * 
     * @param evt Action
     */
    private void jBCloseActionPerformed(ActionEvent evt) {            
        this.dispose();
    }    
    
    /**
     * Windows Close
     * 
     * @param evt Window
     */
    private void formWindowClosing(WindowEvent evt) {
    }
    
    /**
     * Atualiza a situação do botões de start e stop
     */
    private void updateStatusButtons() {
        // State 2 leaves only Stop enabled and state 1 leaves only Start enabled; any other value
        // leaves both buttons as they were.
        switch (bkpRestoreSvc.getBackupTaskStage().getState()) {
            case 2 :
                this.jBStart.setEnabled(false);
                this.jBStop.setEnabled(true);
                break;
                
            case 1 :
                this.jBStart.setEnabled(true);
                this.jBStop.setEnabled(false);
                break;
        }
    }
    
    /**
     * Atualiza a situação do backup
     */
    private void continuousReadTaskStatus() {
        // The dialog is captured so the anonymous Runnable can test and dispose it.
        final JDialog recoveryManagerWindow = this;
        
        Thread t = new Thread(new Runnable() {
            // The flag belongs to this Runnable only. It is cleared only when a status read fails,
            // and the loop also ends once the dialog has been disposed.
            private boolean run = true;
            
            public void run() {
                
                // The loop ends when a read fails or the dialog is no longer displayable, so after
                // closing it stops within one 5-second sleep.
                while (this.run && recoveryManagerWindow.isDisplayable()) {
                    BackupRestoreSettingState stage = null;
                    
                    try {
                        // Each pass asks the service for a fresh state; nothing is cached between
                        // passes.
                        stage = bkpRestoreSvc.getBackupTaskStage();
                        
                        jLDateStart.setText(stage.getDateStart());
                        jLDateStop.setText(stage.getDateStop());
                        
                        // The label shows the topology alias unless it is null, empty or "PARKS"
                        // in any letter case, in which case it shows the raw address; for example
                        // alias "parks" falls back to the address.
                        String alias = ClientTopoCache.getInstance().getAlias(stage.getOltIP());
                        boolean returnAlias = (alias != null && !alias.isEmpty() && !"PARKS".equalsIgnoreCase(alias));
                        alias = returnAlias ? alias : stage.getOltIP();
                        
                        jLLastIP.setText(alias);
                        
                        // Same codes as updateStatusButtons: 1 is shown as stopped, 2 as running,
                        // and any other value as "-".
                        switch (stage.getState()) {
                            case 1 :
                                jLStatus.setText(I18N.getInstance().getMessage("op_rm_status_bk_stoped"));
                                break;
                                
                            case 2 :
                                jLStatus.setText(I18N.getInstance().getMessage("op_rm_status_bk_running"));
                                break;
                                
                            default :
                                jLStatus.setText("-");
                                break;
                        }
                        
                    } catch (Exception ex) {
                        // One failed read shows an error, stops polling and closes the whole
                        // dialog.
                        log.error("Error during try to read backup configuration task status.", ex);
                        JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("op_rm_error_read_estatus"));
                        
                        this.run = false;
                        recoveryManagerWindow.dispose();
                    }
                    
                    // No sleep after a failure, so the loop exits at once.
                    if (this.run) {
                        try {
                            // Polling interval of 5000 ms, so the labels can lag the real state by
                            // up to five seconds.
                            Thread.sleep(5000);
                        } catch (InterruptedException ex) {
                            // An interrupt is only logged; the loop continues with the next pass.
                            log.error("Error to sleep continuousReadTask thread.", ex);
                        }
                    }
                }
            }
        });
        t.start();
    }
    
    /**
     * Define as propriedades no painel
     */
    private void loadTaskProperties() {
        try {
            // The remote key-value list is turned into a map and read by the same keys that
            // jBSaveActionPerformed writes.
            Map<String, String> p = KeyValue.toMap(bkpRestoreSvc.findBackupPropertiesTask());
            
            // A missing key gives null here, which then leaves the field empty and keeps Save
            // enabled in updateSaveButton.
            this.interval = p.get("bkpRecoveryTimeIntervalMinutes");
            this.maxFiles = p.get("bkpRecoveryMaxBackupedFiles");

            this.jTFInterval.setText(this.interval);
            this.jTFNumFiles.setText(this.maxFiles);
            
        } catch (Exception ex) {
            this.log.error("Unable to load properties", ex);
            JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("op_rm_error_load_properties"));
        }
    }
}
