/*
 * Loads the server's polling interval, stored in seconds, and lets a user with server
 * administration permission edit it in whole minutes. The constructor builds the layout, init
 * fetches the stored value through the remote service factory, and save writes the edited minutes
 * back as seconds. The pollInterval field is the reference that save, hasChangesView and the
 * red/black text colouring all compare against, so init has to run before they are used.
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

public class PollingConfiguration extends ConfigurationAbstractPanel {
	
	private static final long serialVersionUID = -1469544148771929645L;
	/**
	 * Held in seconds. init replaces it with the stored value, so 1800 only matters if another
	 * method runs before init.
	 */
	private int pollInterval = 1800; //DEFAULT VALUE
	private Logger log = Logger.getLogger(PollingConfiguration.class);
	private JLabel jLPollinterval;
	private JLabel jLblUnit;
	private JPanel jPanelPollingConf;
	private JTextField jtfPollInterval;

	public PollingConfiguration() {
		initComponents();
		// Runs after initComponents because the field is created there. Replacing the document
		// replaces the field's content model, and init fills in the text after this. The argument
		// 1440 applies to the minutes the field shows, which save would turn into 86400 seconds.
		jtfPollInterval.setDocument(new LimitedNumberTextFielDocument(1440));
		jtfPollInterval.setName("jtfPollInterval");
	}

	@Override
	public void init() throws Exception {
    	ServiceFactory sf = RMIServiceFactory.getInstance();
    	ServerParametersService serverConf = sf.getObject(ServerParametersService.class);

    	// The stored string must parse as an int; otherwise NumberFormatException leaves init
    	// before the field is filled.
    	pollInterval = Integer.parseInt(serverConf.getConfiguration("pollingIntervalConfiguration"));
    	// Converts seconds to minutes by integer division, so 1830 shows "30"; any value under 60,
    	// negatives included, shows "0".
    	jtfPollInterval.setText( pollInterval >=60 ? String.valueOf(pollInterval/60): String.valueOf(0) );
    	jtfPollInterval.setEnabled(SecurityAdmin.hasPermission("Server Administration Management"));
    	jtfPollInterval.addFocusListener(new MyFocusListener());
    	jtfPollInterval.setForeground(Color.BLACK);
	}

	@Override
	public void save() throws Exception {
		try {
			// Converts minutes back to seconds, so "25" becomes 1500. Empty text throws
			// NumberFormatException here, which the general catch handles. pollInterval is
			// overwritten before the remote call, so if setConfiguration throws, it already holds
			// the value that was not saved.
			pollInterval = Integer.parseInt(jtfPollInterval.getText())*60;
			
			ServiceFactory sf = RMIServiceFactory.getInstance();
			ServerParametersService serverConf = sf.getObject(ServerParametersService.class);
			// Written on every call, even when the value has not changed.
			serverConf.setConfiguration("pollingIntervalConfiguration", String.valueOf(pollInterval));
			
			setForegroundTextField();
			log.debug("Polling Interval changed: " + pollInterval);
		}catch (BusinessRulesException e) {
			// The business rule's own message is shown as information. Both catches rethrow so the
			// caller still sees the failure.
			JOptionPaneParks.showMessageInformation(e.getMessage());
			throw e;
		}catch (Exception e) {
			log.error("Error saving Polling Interval.", e);
			JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("serverconf.savepollintervalerror"));
			throw e;
		} 
	}
	
	@Override
	public boolean hasChangesView() {
		boolean hasChanges = false;
		// Compares in seconds, while the colouring compares whole minutes. With 1830 stored, the
		// untouched text "30" gives 1800, so this reports a change while the field stays black.
		// Empty text throws NumberFormatException to the caller.
		if(Integer.parseInt(jtfPollInterval.getText())*60 != pollInterval) {
			hasChanges = true;
		}
		return hasChanges;
	}
	
	/**
	 * Recolours the field whenever it gains or loses focus. init attaches a new instance each time
	 * it runs.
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
	
	/**
	 * Red while the field differs from the saved value in whole minutes, black when it matches.
	 * Empty text counts as a change.
	 */
	private  void setForegroundTextField() {
		if(!differs(pollInterval/60, jtfPollInterval)) {
			jtfPollInterval.setForeground(Color.BLACK);
		}else {
			jtfPollInterval.setForeground(Color.RED);
		}
	}
	
	/**
	 * Builds a single GridBagLayout row: the label in column 0 anchored east, the text field in
	 * column 1 and the unit label in column 2. Grid position comes from gridx, not from the order
	 * in which components are added.
	 */
	private void initComponents() {
		jPanelPollingConf = new JPanel();
		jtfPollInterval = new JTextField();
		jLblUnit = new ParksJLabel();
		jLPollinterval = new ParksJLabel();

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
		gridBagConstraints.ipadx = 25;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 5);
		jPanelPollingConf.add(jtfPollInterval, gridBagConstraints);

		
		jLblUnit.setText(I18N.getInstance().getMessage("unit.minutes"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		jPanelPollingConf.add(jLblUnit, gridBagConstraints);
		
		
		jLPollinterval.setText(I18N.getInstance().getMessage("serverconf.pollinterval")+":");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(0, 0, 0, 5);
		jPanelPollingConf.add(jLPollinterval, gridBagConstraints);

		add(jPanelPollingConf, BorderLayout.CENTER);

	}

}
