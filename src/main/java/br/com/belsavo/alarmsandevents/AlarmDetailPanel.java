/*
 * Shows one alarm's details in a Swing panel that is meant to sit inside a JDialog, and lets the
 * user act on that alarm through the remote AlarmService. The constructor builds the widgets,
 * loads the alarm and then sets the button states. The type field decides where loadData and
 * getNotes read from: the active store for types 2 and 5, and history for any other type. Actions
 * that move an alarm to history switch type to 3 and lock the panel read-only. All listeners share
 * the alarm field, which is replaced on each reload, and most actions end by calling loadData so
 * the labels and notes match the server.
 */
package br.com.belsavo.alarmsandevents;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.PossibleCausesAlarmView;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.alarmsandevents.AlarmService;
import br.com.belsavo.service.alarmsandevents.vo.Alarm;
import br.com.belsavo.service.alarmsandevents.vo.AlarmNote;
import br.com.belsavo.service.client.ClientGUIService;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.severity.ClientSeverityCache;
import br.com.belsavo.service.util.vo.KeyValue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * Handlers cast getTopLevelAncestor() to JDialog (the severity dialog casts it to Window), so the
 * panel must be inside a JDialog before any button is pressed.
 */
public class AlarmDetailPanel extends JPanel {
    private static final long serialVersionUID = 7631214237808797443L;
    private static final Logger log = Logger.getLogger(AlarmDetailPanel.class);
    
    /**
     * Last alarm fetched from the server. It is null before the first load and whenever the
     * service returns nothing for alarmId, and both loadData and several handlers overwrite it.
     */
    private Alarm alarm;
    /**
     * Selects the data source: 2 or 5 means the active store and any other value means history.
     * Handlers set it to 3 when an alarm leaves the active store, which sends later loads and note
     * reads to history.
     */
    private int type;
    
    /**
     * Shared day/month/year, 24-hour formatter used for the created and modified labels and for
     * each note's timestamp.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    
    private JButton btnPickUp;
    private JButton btnAnnotate;
    private JButton btnRefresh;
    private JButton btnChangeSeverity;
    private JButton btnAssignedUser;
    private JLabel jlSeverity;
    private JLabel jlCreatedAt;
    private JLabel jlLastModified;
    private JTextArea jtaDescription;
    private JLabel jlNE;
    private JLabel jlOwner;
    private JTextArea jtaNotes;
    private JLabel jlabelAssignedUserValue;
    /**
     * Fixed for the panel's lifetime; every reload and every dialog opened from here uses this id.
     */
    private final long alarmId;
    private JButton btnEvents;
    private ParksJLabel lblAlarmType;
    private ParksJLabel lblAlarmTypeValue;

    /**
     * readOnly only ever disables the action buttons. It never stops data from loading.
     */
    public AlarmDetailPanel(int type, long alarmId, boolean readOnly) {
        this.type = type;
        this.alarmId = alarmId;
        initComponents();
        // No code has assigned alarm at this point, so the condition holds and loadData runs
        // whether or not the panel is read-only.
        if(alarm==null||!readOnly){
            loadData(alarmId);
        }
        // The order matters here. The assigned-user check needs the alarm that loadData fetched,
        // and setReadOnly runs last so that a read-only panel disables any button the earlier
        // calls enabled.
        setEnableButtonAssignedUser(alarm, type);
        setEnableButtonEventRelated();
        setReadOnly(readOnly);
    }
    
    /**
     * Builds the detail grid in NORTH, the button row in SOUTH and the notes area in CENTER. Value
     * labels start empty, and loadData fills them later.
     */
    private void initComponents() {
            setLayout(new BorderLayout(0, 0));
    
            JPanel panel = new JPanel();
            add(panel, BorderLayout.NORTH);
            GridBagLayout gblpanel = new GridBagLayout();
            // Only row 3 has a nonzero row weight, and every real column weight is zero.
            gblpanel.columnWidths = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
            gblpanel.rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
            gblpanel.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
            gblpanel.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
            panel.setLayout(gblpanel);
    
            // Grid map: row 0 holds the description; row 1 created (cols 0–1) and severity (cols
            // 2–3); row 2 alarm type; row 3 last modified and pick-up owner; row 4 NE and assigned
            // user.
            JLabel lblDescription = new ParksJLabel(I18N.getInstance().getMessage("generic.description") +":");
            GridBagConstraints gbclblDescription = new GridBagConstraints();
            gbclblDescription.anchor = GridBagConstraints.NORTHEAST;
            gbclblDescription.insets = new Insets(0, 0, 5, 5);
            gbclblDescription.gridx = 0;
            gbclblDescription.gridy = 0;
            panel.add(lblDescription, gbclblDescription);
    
            JLabel lblCreateAt = new ParksJLabel(I18N.getInstance().getMessage("generic.datetime.created") +":");
            GridBagConstraints gbclblCreateAt = new GridBagConstraints();
            gbclblCreateAt.anchor = GridBagConstraints.NORTHEAST;
            gbclblCreateAt.insets = new Insets(0, 0, 7, 5);
            gbclblCreateAt.gridx = 0;
            gbclblCreateAt.gridy = 1;
            panel.add(lblCreateAt, gbclblCreateAt);
    
            JLabel lblSeverity = new ParksJLabel(I18N.getInstance().getMessage("severity") + ":");
            GridBagConstraints gbcLblSeverity = new GridBagConstraints();
            gbcLblSeverity.anchor = GridBagConstraints.NORTHEAST;
            gbcLblSeverity.insets = new Insets(0, 5, 7, 5);
            gbcLblSeverity.gridx = 2;
            gbcLblSeverity.gridy = 1;
            panel.add(lblSeverity, gbcLblSeverity);
    
            jlSeverity = new ParksJLabel("");
            GridBagConstraints gbcJlSeverity = new GridBagConstraints();
            gbcJlSeverity.anchor = GridBagConstraints.NORTHWEST;
            gbcJlSeverity.insets = new Insets(0, 0, 7, 5);
            gbcJlSeverity.gridx = 3;
            gbcJlSeverity.gridy = 1;
            panel.add(jlSeverity, gbcJlSeverity);
    
            jlCreatedAt = new ParksJLabel("");
            GridBagConstraints gbcjlCreatedAt = new GridBagConstraints();
            gbcjlCreatedAt.anchor = GridBagConstraints.NORTHWEST;
            gbcjlCreatedAt.insets = new Insets(0, 0, 7, 5);
            gbcjlCreatedAt.gridx = 1;
            gbcjlCreatedAt.gridy = 1;
            panel.add(jlCreatedAt, gbcjlCreatedAt);
            
            
    		//alarm type
            
    		lblAlarmType = new ParksJLabel(I18N.getInstance().getMessage("alarmsandevents.alarmtype")+":");
    		GridBagConstraints gbcLblAlarmType = new GridBagConstraints();
    		gbcLblAlarmType.anchor = GridBagConstraints.EAST;
    		gbcLblAlarmType.insets = new Insets(0, 0, 7, 5);
    		gbcLblAlarmType.gridx = 0;
    		gbcLblAlarmType.gridy = 2;
    		panel.add(lblAlarmType, gbcLblAlarmType);
    		
    		lblAlarmTypeValue = new ParksJLabel("");
    		GridBagConstraints gbcLblAlarmTypeValue = new GridBagConstraints();
    		gbcLblAlarmTypeValue.anchor = GridBagConstraints.WEST;
    		gbcLblAlarmTypeValue.insets = new Insets(0, 0, 5, 5);
    		gbcLblAlarmTypeValue.gridx = 1;
    		gbcLblAlarmTypeValue.gridy = 2;
    		panel.add(lblAlarmTypeValue, gbcLblAlarmTypeValue);
            
            JLabel lblLastModified = new ParksJLabel(I18N.getInstance().getMessage("generic.lastmodified") + ":");
            GridBagConstraints gbclblLastModified = new GridBagConstraints();
            gbclblLastModified.anchor = GridBagConstraints.NORTHEAST;
            gbclblLastModified.insets = new Insets(0, 0, 7, 5);
            gbclblLastModified.gridx = 0;
            gbclblLastModified.gridy = 3;
            panel.add(lblLastModified, gbclblLastModified);
    
            jlLastModified = new ParksJLabel("");
            GridBagConstraints gbcjlLastModified = new GridBagConstraints();
            gbcjlLastModified.anchor = GridBagConstraints.NORTHWEST;
            gbcjlLastModified.insets = new Insets(0, 0, 7, 5);
            gbcjlLastModified.gridx = 1;
            gbcjlLastModified.gridy = 3;
            panel.add(jlLastModified, gbcjlLastModified);
            // loadData replaces this text once an alarm is found. Until then, or when the alarm is
            // missing, it stays on screen.
            jlLastModified.setText("test");
    
            JLabel lblNe = new ParksJLabel(I18N.getInstance().getMessage("generic.ne") +":");
            GridBagConstraints gbclblNe = new GridBagConstraints();
            gbclblNe.anchor = GridBagConstraints.NORTHEAST;
            gbclblNe.insets = new Insets(0, 0, 7, 5);
            gbclblNe.gridx = 0;
            gbclblNe.gridy = 4;
            panel.add(lblNe, gbclblNe);
    
    
            JLabel lblOwner = new ParksJLabel(I18N.getInstance().getMessage("alarmsandevents.pickupack") + ":");
            GridBagConstraints gbclblOwner = new GridBagConstraints();
            gbclblOwner.anchor = GridBagConstraints.NORTHEAST;
            gbclblOwner.insets = new Insets(0, 5, 7, 5);
            gbclblOwner.gridx = 2;
            gbclblOwner.gridy = 3;
            panel.add(lblOwner, gbclblOwner);
            
            JLabel jlabelAssignedUser = new ParksJLabel(I18N.getInstance().getMessage("alarmsandevents.assignedto") + ":");
            GridBagConstraints gridbAssignedUser = new GridBagConstraints();
            gridbAssignedUser.anchor = GridBagConstraints.NORTHEAST;
            gridbAssignedUser.insets = new Insets(0, 5, 7, 5);
            gridbAssignedUser.gridx = 2;
            gridbAssignedUser.gridy = 4;
            panel.add(jlabelAssignedUser, gridbAssignedUser);
            
            jlabelAssignedUserValue = new ParksJLabel("");
            GridBagConstraints gridbAssignedUserValue = new GridBagConstraints();
            gridbAssignedUserValue.anchor = GridBagConstraints.NORTHEAST;
            gridbAssignedUserValue.insets = new Insets(0, 0, 7, 5);
            gridbAssignedUserValue.gridx = 3;
            gridbAssignedUserValue.gridy = 4;
            panel.add(jlabelAssignedUserValue, gridbAssignedUserValue);
    
            jtaDescription = new JTextArea();
            jtaDescription.setEditable(false);
            jtaDescription.setRows(4);
            jtaDescription.setColumns(50);
            GridBagConstraints gbcjtaDescription = new GridBagConstraints();
            // The read-only description spans columns 1–3 so that its 50-column width does not
            // widen only the value column.
            gbcjtaDescription.gridwidth = 3;
            gbcjtaDescription.insets = new Insets(0, 0, 5, 5);
            gbcjtaDescription.gridx = 1;
            gbcjtaDescription.gridy = 0;
            panel.add(jtaDescription, gbcjtaDescription);
    
            jlOwner = new ParksJLabel("");
            GridBagConstraints gbcjlOwner = new GridBagConstraints();
            gbcjlOwner.anchor = GridBagConstraints.NORTHWEST;
            gbcjlOwner.insets = new Insets(0, 0, 7, 5);
            gbcjlOwner.gridx = 3;
            gbcjlOwner.gridy = 3;
            panel.add(jlOwner, gbcjlOwner);
    
    
            JPanel panel1 = new JPanel();
            add(panel1, BorderLayout.SOUTH);
    
            String pickUnpink = I18N.getInstance().getMessage("alarmsandevents.acknowledgeunackknowledge");
            btnPickUp = new ParksJButton(pickUnpink);
            // Toggles acknowledgement on the server, then reloads and re-evaluates the
            // assigned-user button.
            btnPickUp.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent event) {
                AlarmService alarmSvc = RMIServiceFactory.getInstance().getObject(AlarmService.class);
                    try {
                        // The branch follows the acknowledgement state from the last load, not a
                        // fresh server read.
                        if(alarm.isAcknowledged()){
                            alarmSvc.setUnacknowledged(alarmId);
                            
                        }else{
                            alarmSvc.setAcknowledged(alarmId);
                            // Acknowledging an alarm whose severity equals the cached clear value
                            // sends it to history. Type becomes 3, so the loadData below reads
                            // history, and setReadOnly(true) disables the action buttons.
                            if(alarm.getSeverity()==ClientSeverityCache.getInstance().getClear()){
                                JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("alarmsandevents.alarmsenttohistory"));
                                type = 3;
                                setReadOnly(true);
                            }
                        }
                        
                        loadData(alarmId);
                        // Must run after loadData because acknowledgement has just changed. With
                        // type 3 the button stays disabled even though the alarm is acknowledged.
                        setEnableButtonAssignedUser(alarm, type);
                    } catch (Exception e) {
                        log.warn(e.getMessage(),e);
                        JOptionPaneParks.showMessageWarning(e.getMessage());
                    }
                }
            });
            panel1.add(btnPickUp);
            
            btnAssignedUser = new ParksJButton(I18N.getInstance().getMessage("alarmsandevents.assignedto"));
            btnAssignedUser.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    try {
                        // Fetches a fresh copy so the assignment dialog starts from the server's
                        // current state. loadData runs once setVisible returns.
                        AlarmService alarmSvc = RMIServiceFactory.getInstance().getObject(AlarmService.class);
                        alarm = alarmSvc.get(alarmId);
                        AlarmAssignedUserPanel view = new AlarmAssignedUserPanel((JDialog)getTopLevelAncestor(), alarm);
                        view.setVisible(true);
                        loadData(alarmId);
                    } catch (Exception e1) {
                        log.warn(e1.getMessage(), e1);
                        JOptionPaneParks.showMessageWarning(e1.getMessage());
                    }
                }
            });
            panel1.add(btnAssignedUser);
    
            btnAnnotate = new ParksJButton(I18N.getInstance().getMessage("alarmsandevents.notes.annotation"));
            btnAnnotate.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent event) {
                    // The note dialog is owned by the enclosing dialog and centred on it.
                    JDialog dialog = new JDialog((JDialog) getTopLevelAncestor());
                    dialog.getContentPane().add(new AlarmNotePanel(alarmId));
                    dialog.pack();
                    dialog.setLocationRelativeTo(getTopLevelAncestor());
                    dialog.setTitle(I18N.getInstance().getMessage("alarmsandevents.notes.addnote"));
                    dialog.setVisible(true);
                    // Reloads when the note dialog closes so that the notes area shows the new
                    // entry.
                    dialog.addWindowListener(new WindowAdapter() {
                        @Override
                        public void windowClosed(WindowEvent event) {
                            loadData(alarmId);
                        }
                    });
                }
            });
            panel1.add(btnAnnotate);
    
            btnRefresh = new ParksJButton(I18N.getInstance().getMessage("refresh"));
            // Refresh only reloads. It does not re-evaluate any button states.
            btnRefresh.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent event) {
                    loadData(alarmId);
                }
            });
    
            btnChangeSeverity = new ParksJButton(I18N.getInstance().getMessage("alarmsandevents.changealarmseverity.changeseverity"));
            btnChangeSeverity.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent event) {
                    // ChangeAlarmSeverityPanel.open returns the dialog so that a close listener
                    // can be attached to it.
                    JDialog dialog = ChangeAlarmSeverityPanel.open((Window) getTopLevelAncestor(), alarmId);
                    
                    dialog.addWindowListener(new WindowAdapter() {
                        @Override
                        public void windowClosed(WindowEvent event) {
                            AlarmService alarmSvc = RMIServiceFactory.getInstance().getObject(AlarmService.class);
                            // Checks both stores after the change. An alarm found only in history
                            // means the new severity moved it there.
                            alarm = alarmSvc.get(alarmId);
                            Alarm alarmHistory = alarmSvc.getAlarmInHistory(alarmId);
                            // In that case the panel switches to history mode (type 3, read-only)
                            // before reloading, so loadData reads the history store.
                            if (alarm == null && alarmHistory != null) { 
                                alarm = alarmHistory;
                                JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("alarmsandevents.alarmsenttohistory"));
                                type = 3;
                                setReadOnly(true);
                            }
                            // If type is still 2 or 5 and the alarm has gone from the active
                            // store, loadData shows the no-such-alarm warning.
                            loadData(alarmId);
                        }
                    });
                }
            });
            panel1.add(btnChangeSeverity);
            panel1.add(btnRefresh);
            
            		JButton btnPossibleCauses = new ParksJButton(I18N.getInstance().getMessage("generic.possible.cause"));
            		btnPossibleCauses.addActionListener(new ActionListener() {
            			public void actionPerformed(ActionEvent e) {
            				// Uses the description of the last loaded alarm.
            				new PossibleCausesAlarmView(alarm.getDescription());
            			}
            		});
            		panel1.add(btnPossibleCauses);
            		
            		btnEvents = new ParksJButton(I18N.getInstance().getMessage("event.related"));
            		btnEvents.addActionListener(new ActionListener() {
            			public void actionPerformed(ActionEvent e) {
            				try {
            					openViewEventsRelatedByAlarm();
            				} catch (Exception e1) {
            					log.error(e1);
            					JOptionPaneParks.showMessageError(e1);
            				}
            			}

            			private void openViewEventsRelatedByAlarm() {
            					// Passes the alarm id and the constant 6 to
            					// EventRelatedByAlarmPanel. This button is enabled only for types
            					// 2 and 5.
            					EventRelatedByAlarmPanel eventRelatedByAlarmPanel = new EventRelatedByAlarmPanel(alarmId, 6);
            					eventRelatedByAlarmPanel.open((JDialog) getTopLevelAncestor());
            			}
            		});
            panel1.add(btnEvents);
    
            JButton btnClose = new ParksJButton(I18N.getInstance().getMessage("close"));
            // Disposes the whole enclosing dialog, not just this panel.
            btnClose.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent event) {
                    ((JDialog) getTopLevelAncestor()).dispose();
                }
            });
            panel1.add(btnClose);
        
        // Added last but placed at column 1 of row 4, beside the assigned-user label and value in
        // columns 2–3.
        jlNE = new ParksJLabel("");
        GridBagConstraints gbcjlNE = new GridBagConstraints();
        gbcjlNE.anchor = GridBagConstraints.NORTHWEST;
        gbcjlNE.insets = new Insets(0, 0, 7, 5);
        gbcjlNE.gridx = 1;
        gbcjlNE.gridy = 4;
        panel.add(jlNE, gbcjlNE);
        
        JPanel panel2 = new JPanel();
        panel2.setBorder(new TitledBorder(null, I18N.getInstance().getMessage("alarmsandevents.notes.notesforalarm"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        // In CENTER, the notes box takes whatever space BorderLayout leaves after the grid and the
        // button row.
        add(panel2, BorderLayout.CENTER);
        panel2.setLayout(new BorderLayout(0, 0));
        
        JScrollPane scrollPane = new JScrollPane();
        panel2.add(scrollPane, BorderLayout.CENTER);
        
        jtaNotes = new JTextArea();
        // Wraps at word boundaries and cannot be edited. getNotes supplies the whole text on each
        // load.
        jtaNotes.setLineWrap(true);
        jtaNotes.setWrapStyleWord(true);
        jtaNotes.setEditable(false);
        jtaNotes.setRows(10);
        scrollPane.setViewportView(jtaNotes);
    }

    
    private void setEnableButtonEventRelated() {
    	// Enabled only for types 2 and 5. The constructor is the only caller, so a later switch to
    	// type 3 does not change it.
    	if(type!=2 && type!=5)
    		btnEvents.setEnabled(false);
		else
			btnEvents.setEnabled(true);
		
	}

	private void setReadOnly(boolean isReadOnly) {
        // Only ever disables. Passing false leaves the current button states as they are, and
        // Refresh, Events and Close are never touched.
        if (isReadOnly) {
            btnAnnotate.setEnabled(false);
            btnPickUp.setEnabled(false);
            btnChangeSeverity.setEnabled(false);
            btnAssignedUser.setEnabled(false);
        } 
    }
    
    /**
     * Habilita ou desabilita o botão de atribuição de usuário conforme o alarme e o tipo.
     * @param alarm The {@link Alarm} instance.
     * @param type The {@link Alarm} type.
     */
    private void setEnableButtonAssignedUser(Alarm alarm, int type){
        // Example: an acknowledged alarm with type 3 leaves the button disabled, and so does a
        // null alarm with type 2.
        if(alarm != null && alarm.isAcknowledged() && ((type == 2) || (type == 5))){
            btnAssignedUser.setEnabled(true);
        }else{
            btnAssignedUser.setEnabled(false);
        }
    }
    
    
    
    /**
     * Preenche componentes gráficos do painel para o alarme dado como parâmetro.
     * @param alarmId The {@link Alarm} identification.
     */
    private void loadData(long alarmId) {
        AlarmService alarmSvc = RMIServiceFactory.getInstance().getObject(AlarmService.class);
        // For history types the change-severity button is disabled again on every load, so a
        // history alarm can never get it back.
        if(type ==2 || type== 5){
            alarm = alarmSvc.get(alarmId);
        }else{
            btnChangeSeverity.setEnabled(false);
            alarm = alarmSvc.getAlarmInHistory(alarmId);
        }

        // On a miss, alarm is now null, the labels keep their previous text and getAlarm returns
        // null.
        if (alarm == null) {
            log.warn("unknown alarm id");
            JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("alarmsandevents.nosuchalarmpleaserefresh"));
        } else {
    
            Date createdAt = new Date(alarm.getCreatedAt());
            jlCreatedAt.setText(sdf.format(createdAt));
    
            Date lastModified = new Date(alarm.getLastModified());
            jlLastModified.setText(sdf.format(lastModified));
    
            jlOwner.setText(alarm.getUser() == null ? "" : alarm.getUser());
            // The numeric severity is replaced a few lines below by the padded severity name.
            jlSeverity.setText(Integer.toString(alarm.getSeverity()));
            jlabelAssignedUserValue.setText(alarm.getAssignedUser());
            
            // alarm entity referente ao tipo do alarme
            lblAlarmTypeValue.setText(I18N.getInstance().getMessage(alarm.getAlarmType()));
    
            String ret = setSpaces( AlarmsAndEventsUtils.getSeverityName(alarm.getSeverity()));
            jlSeverity.setText(ret);
            ClientGUIService guiSvc = RMIServiceFactory.getInstance().getObject(ClientGUIService.class);
            // The severity-to-colour map is rebuilt from the GUI service on every load. Color(int)
            // takes the RGB from the low 24 bits and is fully opaque.
            Map<Integer, Color> colors = new HashMap<Integer, Color>();
            List<KeyValue<Integer, Integer>> list = guiSvc.getSeverityColors();
            for (KeyValue<Integer, Integer> entry : list) {
                colors.put(entry.getKey(), new Color(entry.getValue().intValue()));
            }
            jlSeverity.setFont(jlSeverity.getFont().deriveFont(Font.BOLD));
            // The 2-pixel border takes the colour mapped to this alarm's severity.
            jlSeverity.setBorder(BorderFactory.createLineBorder(colors.get(alarm.getSeverity()), 2));
            
            String description = alarm.getText();
            // A null or empty alarm text both end up as an empty description.
            jtaDescription.setText(description !=null && !"".equals(description)?description:"");

            // NE label example: neid "A" and subneid "B" give "A - B"; an empty neid with subneid
            // "B" gives " - B"; if both are missing the label is "".
            String neid = alarm.getNeid() == null || alarm.getNeid().isEmpty() ? "" : alarm.getNeid();
            String subneid = alarm.getSubNeId() == null  || alarm.getSubNeId().isEmpty()? "" : " - " +alarm.getSubNeId();
            
            jlNE.setText(neid + subneid);
            // Notes are looked up by the loaded alarm's own id and read from the same store
            // selected by type.
            jtaNotes.setText(getNotes(alarm.getId()));
         }
    }
    
    
    /**
     * Recupera notas (anotações) do alarme dados seu identificador.
     * @param id The alarm identification.
     * @return A {@link String} containing notes (annotations) of the alarm.
     */
    private String getNotes(long id) {
        // Notes are read from the active store only for types 2 and 5, and from history for every
        // other type.
        AlarmService alarmSvc = RMIServiceFactory.getInstance().getObject(AlarmService.class);
        // Each note becomes one line of the form "timestamp (user): text". The "(user)" part is
        // left out when the user is null.
        List<AlarmNote> noteList;
        if(type ==2 || type == 5)
            noteList = alarmSvc.getNotes(id);
        else
            noteList = alarmSvc.getNotesInHistory(id);
    
        StringBuilder notes = new StringBuilder();
        for (AlarmNote note : noteList) {
            Date date = new Date(note.getTime());
            notes.append(sdf.format(date));
            if(note.getUser()!=null){
                notes.append(" (").append(note.getUser()).append(")");
            }
            notes.append(": ");
            
            // Translatable notes have the form I18N:key:arg1:arg2. Splitting on ':' gives
            // arr[0]="I18N", arr[1]=key and the arguments from index 2 on, so an argument that
            // itself contains ':' is split into several arguments.
            if(note.getDescription().startsWith("I18N:")) {
                String[] arr = note.getDescription().split("\\:");
    
                List<String> args = new ArrayList<String>();
                for(int i = 2; i < arr.length; i++) {
                    args.add(arr[i]);
                }
                
                String message = I18N.getInstance().getMessage(arr[1], args.toArray());
                // Placeholders "(1)" to "(7)" in the resolved message become padded severity
                // names, e.g. "from (3) to (5)" gets the names of severities 3 and 5.
                for (int j = 1; j < 8; j++) {
                    message = message.replace("(" + j + ")", setSpaces( AlarmsAndEventsUtils.getSeverityName(j)));
                }
                notes.append(message);
                
            } else {
                // Plain notes are appended exactly as stored.
                notes.append(note.getDescription());
            }
            notes.append("\n");
        }
        return notes.toString();
    }

	
	/**
	 * Pads one space on each side, e.g. "X" becomes " X", so names do not touch the border or the
	 * surrounding text.
	 */
	private String setSpaces(String str) {
		return " "+str+" ";
	}

	/**
	 * Returns the most recently loaded alarm, which may be null after a failed load.
	 */
	public Alarm getAlarm() {
		return alarm;
	}

}
