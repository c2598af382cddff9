/*
 * Shows the server's status polling interval, stored in seconds, as whole minutes and writes it
 * back when a user with server administration permission edits it. The constructor builds the
 * layout, init loads the stored value over the remote service factory, and save converts and
 * stores the edited text. All change checks and the red/black colouring compare against the
 * pollInterval field, which holds 0 until init runs.
 */
package br.com.belsavo.view.configuration;

import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.LimitedNumberTextFielDocument;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.rmi.ServiceFactory;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class PollingStatusConfiguration extends ConfigurationAbstractPanel {

	private static final long serialVersionUID = -1469544148771929645L;
	private int pollInterval;
	private Logger log = Logger.getLogger(PollingStatusConfiguration.class);
	private JLabel jLPollinterval;
	private JLabel jLblUnit;
	private JPanel jPanelPollingConf;
	private JTextField jtfPollInterval;

	public PollingStatusConfiguration(){
		initComponents();
		// The field is created in initComponents, so the document can only be replaced after it.
		// The argument 300 applies to the minutes shown, which would be saved as 18000 seconds.
		jtfPollInterval.setDocument(new LimitedNumberTextFielDocument( 300 ));
	}

	@Override
	public void init() throws Exception {
		ServiceFactory sf = RMIServiceFactory.getInstance();
		ServerParametersService serverConf = sf.getObject(ServerParametersService.class);

		// A stored value that is not an integer throws NumberFormatException out of init.
		pollInterval = Integer.parseInt(serverConf .getConfiguration("pollingIntervalStatus"));
		// Integer division drops leftover seconds: 330 shows "5".
		jtfPollInterval.setText(String.valueOf(pollInterval/60));
		jtfPollInterval.setEnabled(SecurityAdmin.hasPermission("Server Administration Management"));
		jtfPollInterval.addFocusListener(new MyFocusListener());
		// The name is assigned here rather than in the constructor, so the field only carries it
		// once init has run.
		jtfPollInterval.setName("jtfPollStatusInterval");
		jtfPollInterval.setForeground(Color.BLACK);
	}

	@Override
	public void save() throws Exception {
		try {
			// Converts minutes to seconds, so "5" gives 300. Empty text throws
			// NumberFormatException, which the general catch logs, shows and rethrows.
			int pollingIntervalSec = Integer.parseInt(jtfPollInterval.getText()) * 60;
			// An unchanged value returns without a remote call or a recolour. The comparison is in
			// seconds, so with 330 stored, the untouched text "5" still writes 300.
			if(pollingIntervalSec == pollInterval){
				return;
			}
			
			ServiceFactory sf = RMIServiceFactory.getInstance();
			ServerParametersService serverConf = sf.getObject(ServerParametersService.class);
			serverConf.setConfiguration("pollingIntervalStatus",Integer.toString(pollingIntervalSec));	
			// Updated only after setConfiguration returns. A failed write keeps the old value, and
			// hasChangesView goes on reporting the edit.
			pollInterval = pollingIntervalSec;
			
			setForegroundTextField();
			log.debug("Polling Status changed: " + pollInterval);
		}catch (BusinessRulesException e) {
			// Business rule failures show their own message as information. Both catches rethrow
			// so the caller can see that save failed.
			JOptionPaneParks.showMessageInformation(e.getMessage());
			throw e;
		}catch (Exception e) {
			log.error("Error saving Polling Status.", e);
			JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("serverconf.pollingstatus.errosave"));
			throw e;
		}
	}


	@Override
	public boolean hasChangesView() {
		boolean hasChanges = false;
		// A seconds comparison, matching save's early return: with 330 stored, the untouched text
		// "5" counts as a change. Empty text throws NumberFormatException to the caller.
		if(Integer.parseInt(jtfPollInterval.getText())*60 != pollInterval) {
			hasChanges = true;
		}
		return hasChanges;
	}

	/**
	 * Each focus change recolours the field. init adds a new instance every time it is called.
	 */
	class MyFocusListener implements FocusListener {
		@Override
		public void focusGained(FocusEvent e) {
			setForegroundTextField();
		}
		@Override
		public void focusLost(FocusEvent e) {
			setForegroundTextField();
		}
	}
	
	private  void setForegroundTextField() {
		// Red while the field differs from the saved minutes, black when it matches. Empty text
		// counts as a change.
		if(!differs(pollInterval/60, jtfPollInterval)) {
			jtfPollInterval.setForeground(Color.BLACK);
		}else {
			jtfPollInterval.setForeground(Color.RED);
		}
	}
	
	/**
	 * A single GridBagLayout row: the label in column 0 anchored west, the text field in column 1
	 * filling horizontally, and the unit label in column 2. Placement comes from gridx, not from
	 * the order components are added.
	 */
	private void initComponents() {
		jPanelPollingConf = new JPanel();
		jtfPollInterval = new JTextField();
		jLPollinterval = new ParksJLabel();
		jLblUnit = new ParksJLabel();

		setLayout(new BorderLayout());

		jPanelPollingConf.setBorder(BorderFactory.createTitledBorder(I18N
				.getInstance().getMessage("serverconf.polling")));
		jPanelPollingConf.setMinimumSize(new Dimension(419, 336));
		jPanelPollingConf.setPreferredSize(new Dimension(419, 336));
		jPanelPollingConf.setLayout(new GridBagLayout());

		jtfPollInterval.setPreferredSize(new Dimension(50, 20));
		GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 35;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		jPanelPollingConf.add(jtfPollInterval, gridBagConstraints);

		jLPollinterval.setText(I18N.getInstance().getMessage("serverconf.pollingstatus.interval") + ":");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 0, 0, 5);
		jPanelPollingConf.add(jLPollinterval, gridBagConstraints);

		jLblUnit.setText(I18N.getInstance().getMessage("unit.minutes"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		jPanelPollingConf.add(jLblUnit, gridBagConstraints);
		
		add(jPanelPollingConf, BorderLayout.CENTER);

	}

}
