/*
 * Edits the server's event settings: the maximum stored events, the maximum historic events, and
 * the event lifetime in days with its enable flag. It also offers removal of the whole event
 * history. init fetches both remote services, loads the four settings into baseline fields and the
 * widgets, and applies the user's permission. The focus listener colors edited numbers red.
 * hasChangesView and save compare the text fields against those baselines, and save writes each
 * changed key and moves its baseline. When any of the three numbers was saved, the history check
 * runs on a worker thread. The history removal runs in the background or behind a progress
 * display, depending on the current historic count.
 */
package br.com.belsavo.view.configuration;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.LimitedTextFieldDocument;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.SecurityAdmin;
import br.com.belsavo.service.alarmsandevents.EventService;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.rmi.ServiceFactory;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

public class EventConfiguration extends ConfigurationAbstractPanel{

	private static final long serialVersionUID = -6863150572454784851L;

	/**
	 * Action commands assigned in the constructor and matched in MyActionListener to pick the
	 * handler.
	 */
	private String ACTION_BUTTON_DELETE_ALL_EVENTS_HISTORIC = "ACTION_BUTTON_DELETE_ALL_EVENTS_HISTORIC";
	
	private String ACTION_CHECK_BOX_EVENT_TIME_LIFE_ENABLE = "ACTION_CHECK_BOX_EVENT_TIME_LIFE_ENABLE";
	
	/**
	 * Both services are null until init runs, so save and the removal actions depend on init
	 * having been called.
	 */
	private ServerParametersService serverConf;
	private EventService eventService;
	
	/**
	 * Values as last read from or written to the server; they are the baseline for red coloring
	 * and change detection.
	 */
	private long maxRegisterEvents, maxRegisterEventsHistoric;
	private int timeLifeDaysEvents;
	private boolean timeLifeDaysEventsEnable;
	
    private JButton jButtonRemoveAllEventsHistorics;
    private JCheckBox jCheckBoxEnableTimeLifeEvent;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JTextField jTextFieldMaxRegisterEvents;
    private JTextField jTextFieldMaxRegisterEventsHistoric;
    private JTextField jTextFieldTimeLifeEvent;
    
    

    public EventConfiguration() {
        initComponents();
        
        // Each field's length limit is the digit count of the upper bound shown in its tooltip,
        // for example 6 characters for 400000 and 2 for 60.
        jTextFieldMaxRegisterEvents.setDocument(new LimitedTextFieldDocument("400000".length(), true));
        jTextFieldMaxRegisterEventsHistoric.setDocument(new LimitedTextFieldDocument("1000000".length(), true));
        jTextFieldTimeLifeEvent.setDocument(new LimitedTextFieldDocument("60".length(), true));
        
        // Tooltips show the range as min..max text, for example 5000..400000.
        jTextFieldMaxRegisterEvents.setToolTipText(new StringBuffer("5000").append("..")
        		.append("400000").toString());
        
        jTextFieldMaxRegisterEventsHistoric.setToolTipText(new StringBuffer("10000")
        		.append("..").append("1000000").toString());
        
        jTextFieldTimeLifeEvent.setToolTipText(new StringBuffer("5").append("..")
        		.append("60").toString());
        
        jCheckBoxEnableTimeLifeEvent.setToolTipText(I18N.getInstance().getMessage("event.life.time.in.days.enable"));
        
        // Separate MyActionListener instances are used, but routing depends only on the action
        // command set on each source.
        jButtonRemoveAllEventsHistorics.addActionListener(new MyActionListener());
        jButtonRemoveAllEventsHistorics.setActionCommand(ACTION_BUTTON_DELETE_ALL_EVENTS_HISTORIC);
        
        jCheckBoxEnableTimeLifeEvent.addActionListener(new MyActionListener());
        jCheckBoxEnableTimeLifeEvent.setActionCommand(ACTION_CHECK_BOX_EVENT_TIME_LIFE_ENABLE);

    }

    private void initComponents() {

        jLabel1 = new ParksJLabel();
        jLabel2 = new ParksJLabel();
        jLabel3 = new ParksJLabel();
        jLabel4 = new ParksJLabel();
        jButtonRemoveAllEventsHistorics = new ParksJButton();
        jTextFieldMaxRegisterEventsHistoric = new JTextField();
        jTextFieldMaxRegisterEvents = new JTextField();
        jTextFieldTimeLifeEvent = new JTextField();
        jCheckBoxEnableTimeLifeEvent = new JCheckBox();

        setBorder(BorderFactory.createTitledBorder(I18N.getInstance().getMessage("generic.event")));

        jLabel1.setText(I18N.getInstance().getMessage("event.life.time.in.days"));

        jLabel2.setText(I18N.getInstance().getMessage("event.max.register"));

        jLabel3.setText(I18N.getInstance().getMessage("event.historic.max.register"));

        jLabel4.setText(I18N.getInstance().getMessage("event.historic.message.remove.all.register"));

        jButtonRemoveAllEventsHistorics.setText(I18N.getInstance().getMessage("remove"));

        jCheckBoxEnableTimeLifeEvent.setText(I18N.getInstance().getMessage("enable"));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 68, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jButtonRemoveAllEventsHistorics, GroupLayout.PREFERRED_SIZE, 123, Short.MAX_VALUE)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                        .addComponent(jTextFieldMaxRegisterEventsHistoric, GroupLayout.Alignment.LEADING)
                        .addComponent(jTextFieldMaxRegisterEvents, GroupLayout.Alignment.LEADING)
                        .addComponent(jTextFieldTimeLifeEvent, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 123, Short.MAX_VALUE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCheckBoxEnableTimeLifeEvent)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(75, 75, 75)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jTextFieldTimeLifeEvent, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jCheckBoxEnableTimeLifeEvent))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(jTextFieldMaxRegisterEvents, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(jTextFieldMaxRegisterEventsHistoric, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonRemoveAllEventsHistorics)
                    .addComponent(jLabel4))
                .addContainerGap(114, Short.MAX_VALUE))
        );
    }


	public void init() throws Exception {
		ServiceFactory sf = RMIServiceFactory.getInstance();
		serverConf = sf.getObject(ServerParametersService.class);
		eventService = sf.getObject(EventService.class);
		
		// A missing or non-numeric configuration value makes the parse throw NumberFormatException
		// out of init before any widget is filled.
		maxRegisterEventsHistoric = Long.parseLong(serverConf.getConfiguration("eventHistoryMaxRegister"));
		maxRegisterEvents = Long.parseLong(serverConf.getConfiguration("eventMaxRegister"));
		timeLifeDaysEvents = Integer.parseInt(serverConf.getConfiguration("eventLifeTimeInDays"));
		timeLifeDaysEventsEnable = Boolean.parseBoolean(serverConf.getConfiguration("eventLifeTimeEnable"));
		
		jTextFieldMaxRegisterEvents.setText(Long.toString(maxRegisterEvents));
		jTextFieldMaxRegisterEventsHistoric.setText(Long.toString(maxRegisterEventsHistoric));
		jTextFieldTimeLifeEvent.setText(Integer.toString(timeLifeDaysEvents));
		
		jCheckBoxEnableTimeLifeEvent.setSelected(timeLifeDaysEventsEnable);
        
		boolean permission = SecurityAdmin.hasPermission("Server Administration Management");
		jTextFieldMaxRegisterEvents.setEnabled(permission);
		jTextFieldMaxRegisterEventsHistoric.setEnabled(permission);
		jTextFieldTimeLifeEvent.setEnabled(permission);
		jCheckBoxEnableTimeLifeEvent.setEnabled(permission);
		jButtonRemoveAllEventsHistorics.setEnabled(permission);
		
		// Listeners are attached here rather than in the constructor, so they are only present
		// once the baselines exist.
		jTextFieldMaxRegisterEvents.addFocusListener(new MyFocusListener());
		jTextFieldMaxRegisterEventsHistoric.addFocusListener(new MyFocusListener());
		jTextFieldTimeLifeEvent.addFocusListener(new MyFocusListener());
		// With permission, the lifetime field follows the checkbox; without it, the field stays
		// disabled from the lines above.
		if(permission)
			setEventLifeTimeEnable();
	}

	class MyFocusListener implements FocusListener{

		/**
		 * Gaining and losing focus both recolor all three fields, not only the one whose focus
		 * changed.
		 */
		public void focusGained(FocusEvent e) {
			setForegroundTextField();
		}

		public void focusLost(FocusEvent e) {
			setForegroundTextField();
		}
	}
	
	/**
	 * All three texts are parsed before any color is set, so one empty or non-numeric field leaves
	 * every color unchanged. Otherwise each field turns red if it differs from its baseline and
	 * black if not; for example, typing 6000 over a baseline of 5000 gives red. The checkbox is
	 * not colored.
	 */
	private void setForegroundTextField(){
		try{
			long maxRegisterEventsHistoricTemp = Long.parseLong(jTextFieldMaxRegisterEventsHistoric.getText());
			long maxRegisterEventsTemp = Long.parseLong(jTextFieldMaxRegisterEvents.getText());
			int timeLifeDaysEventsTemp = Integer.parseInt(jTextFieldTimeLifeEvent.getText());
			
			if(maxRegisterEventsHistoricTemp != maxRegisterEventsHistoric)
				jTextFieldMaxRegisterEventsHistoric.setForeground(Color.RED);
			else 
				jTextFieldMaxRegisterEventsHistoric.setForeground(Color.BLACK);
			
			if(maxRegisterEventsTemp != maxRegisterEvents)
				jTextFieldMaxRegisterEvents.setForeground(Color.RED);
			else 
				jTextFieldMaxRegisterEvents.setForeground(Color.BLACK);
			
			if(timeLifeDaysEventsTemp != timeLifeDaysEvents)
				jTextFieldTimeLifeEvent.setForeground(Color.RED);
			else 
				jTextFieldTimeLifeEvent.setForeground(Color.BLACK);
		}catch(Exception e){}
	}
	
	
	/**
	 * Any unparseable field makes the result false, so an empty field reads as "no change".
	 * Otherwise the first field found differing returns true, with the checkbox checked last
	 * against its own baseline.
	 */
	public boolean hasChangesView() {
		boolean ret = false;
		try{
			long maxRegisterEventsHistoricTemp = Long.parseLong(jTextFieldMaxRegisterEventsHistoric.getText());
			long maxRegisterEventsTemp = Long.parseLong(jTextFieldMaxRegisterEvents.getText());
			int timeLifeDaysEventsTemp = Integer.parseInt(jTextFieldTimeLifeEvent.getText());
			boolean timeLifeDaysEventsEnableTemp = jCheckBoxEnableTimeLifeEvent.isSelected();
			
			if(maxRegisterEventsHistoricTemp != maxRegisterEventsHistoric)
				ret = true;
			else if(maxRegisterEventsTemp != maxRegisterEvents)
				ret = true;
			else if(timeLifeDaysEventsTemp != timeLifeDaysEvents)
				ret = true;
			else if(timeLifeDaysEventsEnableTemp != timeLifeDaysEventsEnable)
				ret = true;
		}catch(NumberFormatException e){ ret = false;}
		return ret;
	}

	/**
	 * The three numbers are parsed before anything is written, so non-numeric text writes nothing
	 * and ends in the generic catch below.
	 */
	public void save() throws Exception {
		try{
			long maxRegisterEventsHistoricTemp = Long.parseLong(jTextFieldMaxRegisterEventsHistoric.getText());
			long maxRegisterEventsTemp = Long.parseLong(jTextFieldMaxRegisterEvents.getText());
			int timeLifeDaysEventsTemp = Integer.parseInt(jTextFieldTimeLifeEvent.getText());
			boolean timeLifeDaysEventsEnableTemp = jCheckBoxEnableTimeLifeEvent.isSelected();
			
			boolean isUpdatePropertiesCheckEventsHistoric = false;
			
			// Each key is written on its own and its baseline moves right after, so if a later
			// write fails, earlier writes stay saved and are no longer seen as changes.
			if(maxRegisterEventsHistoricTemp != maxRegisterEventsHistoric){
				serverConf.setConfiguration("eventHistoryMaxRegister", String.valueOf(maxRegisterEventsHistoricTemp));
				maxRegisterEventsHistoric = maxRegisterEventsHistoricTemp;
				isUpdatePropertiesCheckEventsHistoric = true;
			}
			if(maxRegisterEventsTemp != maxRegisterEvents){
				serverConf.setConfiguration("eventMaxRegister", String.valueOf(maxRegisterEventsTemp));
				maxRegisterEvents = maxRegisterEventsTemp;
				isUpdatePropertiesCheckEventsHistoric = true;
			}
			if(timeLifeDaysEventsTemp != timeLifeDaysEvents){
				serverConf.setConfiguration("eventLifeTimeInDays", String.valueOf(timeLifeDaysEventsTemp));
				timeLifeDaysEvents = timeLifeDaysEventsTemp;
				isUpdatePropertiesCheckEventsHistoric = true;
			}
			// Toggling only the enable flag does not set isUpdatePropertiesCheckEventsHistoric, so
			// no history check starts.
			if(timeLifeDaysEventsEnableTemp != timeLifeDaysEventsEnable){
				serverConf.setConfiguration("eventLifeTimeEnable", String.valueOf(timeLifeDaysEventsEnableTemp));
				timeLifeDaysEventsEnable = timeLifeDaysEventsEnableTemp;
			}
			
			// Recolors against the new baselines, turning saved fields black.
			setForegroundTextField();
			if(isUpdatePropertiesCheckEventsHistoric){
				// The history check runs on a fresh single-thread executor, so save returns
				// without waiting for it.
				Executor executor = Executors.newSingleThreadExecutor();
				executor.execute(()->{
						eventService.checkEventsHistory();
				});
			}
		}catch(BusinessRulesException e){
			// Business-rule failures show an information dialog and are rethrown to the caller.
			JOptionPaneParks.showMessageInformation(e.getMessage());
			throw e;
		}catch(Exception e){
			// Any other failure, including unparseable text, is only shown as an error dialog and
			// is not propagated.
			JOptionPaneParks.showMessageError(e.getMessage());
		}
	}
	
	/**
	 * The lifetime field is enabled exactly when the checkbox is selected; its text and the saved
	 * value are left as they are.
	 */
	public void setEventLifeTimeEnable(){
		if(jCheckBoxEnableTimeLifeEvent.isSelected())
			jTextFieldTimeLifeEvent.setEnabled(true);
		else
			jTextFieldTimeLifeEvent.setEnabled(false);
	}
	
	private class MyActionListener implements ActionListener{

		public void actionPerformed(ActionEvent event) {
			String action = event.getActionCommand();
			// Commands other than the two defined strings are ignored.
			if(action.equals(ACTION_BUTTON_DELETE_ALL_EVENTS_HISTORIC)){
				deleteAllEventsHistory();
			}else if(action.equals(ACTION_CHECK_BOX_EVENT_TIME_LIFE_ENABLE)){
				setEventLifeTimeEnable();
			}
		}

	    /*
	     * Processo em back ground, pois a quantidade de eventos é superior a 10000.
	     */
	    private void processDeleteAllEventsHistoryInBackground(){
			// The first message is shown on the worker thread before removal starts; the success
			// message follows only if removeAllEventsHistory returns. Catching Throwable also
			// reports Errors through the error dialog.
			Executor executor = Executors.newSingleThreadExecutor();
	    	executor.execute(()->{
				try {
					JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("event.historic.message.remove.all.register.op.executed.background"));
		    		eventService.removeAllEventsHistory();
					JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("event.historic.message.remove.all.register.op.sucessfully"));
				} catch (Throwable t) {
					JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("event.historic.message.remove.all.register.op.error"), t);
				}
	    	});
	    }
	    
	    /*
	     * Processo em foreground, pois a quantidade de eventos é inferior a 10000.
	     */
	    private void processDeleteAllEventsHistoryInForeground(){
	    	// The progress object is run on the Swing event thread through invokeLater, while the
	    	// removal runs on its own thread. The finally block disposes it on both the success
	    	// and the failure path; on failure it is disposed before the error dialog appears.
	    	Progress p = new Progress(null, true);
			SwingUtilities.invokeLater(new Thread(p));
			Thread t = new Thread(()->{
				try {
		    		eventService.removeAllEventsHistory();
				} catch (Exception e) {
					p.dispose();
					JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("event.historic.message.remove.all.register.op.error"), e);
					return;
				}finally{
					p.dispose();
				}
			});
			t.start();
	    }
	    
	    /**
	     * @see {@link #processDeleteAllEventsHistoryInBackground()}
	     * @see {@link #processDeleteAllEventsHistoryInForeground()}
	     */
		private void deleteAllEventsHistory(){
			// Nothing happens unless the user confirms the dialog.
			if(JOptionPaneParks.showOptionDialog(I18N.getInstance().getMessage("event.historic.message.remove.all.register.question"), I18N.
					getInstance().getMessage("warning"))){
				// The count decides the path: 10000 or fewer records use the foreground path with
				// progress, and for example 10001 uses the background path with messages only.
				long totalEventHistory = eventService.getTotalEventsHistory("");
				if(totalEventHistory > Long.parseLong("10000"))
					processDeleteAllEventsHistoryInBackground();
				else
					processDeleteAllEventsHistoryInForeground();
			}
		}
	}
}
