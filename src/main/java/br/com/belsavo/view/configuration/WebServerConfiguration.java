/*
 * Shows a panel for editing the web server port held by a remote NICConfigurationService. init
 * must run before the other methods: it loads the port into the string baseline that
 * hasChangesView and setForegroundTextField compare against. save sends the raw field text with no
 * local validation. It updates the baseline only after the service accepts the value, and it
 * reports failures in a dialog before rethrowing them.
 */
package br.com.belsavo.view.configuration;

import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.LimitedNumberTextFielDocument;
import br.com.belsavo.abstractcomponent.utils.LimitedTextFieldDocument;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.systemconfiguration.NICConfigurationService;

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

/**
 * This contains the web server port configuration
 * 
 */
public class WebServerConfiguration extends ConfigurationAbstractPanel {

	private static final long serialVersionUID = 2485105715404002732L;

	private Logger log = Logger.getLogger(ONUWebPortConfiguration.class);

	/**
	 * Baseline port as last loaded or saved. It is null until init runs, and both comparison
	 * methods call equals on it.
	 */
	String portWebServerConfiguration;

	public WebServerConfiguration() {
		initComponents();
		jtextFieldWebconfiguration.setName("jtextFieldWebconfiguration");

	}

	public void init() throws Exception{
		// The service is looked up again on each call rather than kept in a field.
		NICConfigurationService nicService = RMIServiceFactory.getInstance().getObject(NICConfigurationService.class);
		portWebServerConfiguration = nicService.getWebServicePort();
		// Replaces the document set in initComponents. It is installed before setText so the
		// loaded port goes into the new document.
		jtextFieldWebconfiguration.setDocument( new LimitedNumberTextFielDocument( 65535 ) );
		jtextFieldWebconfiguration.setText(portWebServerConfiguration);
		jtextFieldWebconfiguration.setEnabled(SecurityAdmin.hasPermission("Server Administration Management"));
		jtextFieldWebconfiguration.addFocusListener( new MyFocusListener() );
	}

	public void save() throws Exception{
		try{
			NICConfigurationService nicService = RMIServiceFactory.getInstance().getObject(NICConfigurationService.class);
			// The text is sent untrimmed and unchecked, so any rejection comes from the service.
			String newPort =  jtextFieldWebconfiguration.getText();
			nicService.saveWebServerPort(newPort );
			// The baseline moves only after saveWebServerPort returns; on an exception it keeps
			// the old value and the field still counts as changed.
			portWebServerConfiguration = newPort;
			log.debug("Alterado porta web configuracao SERVER para [ "+portWebServerConfiguration+"]");

		}catch (BusinessRulesException ex) {
			log.info("Error changing web configuration SERVER", ex);
			JOptionPaneParks.showMessageInformation(ex.getMessage());
			throw ex;
		}catch (Exception ex) {
			log.error("Error changing web configuration SERVER",ex);

			JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("serverconf.save.error", 
					new Object[]{I18N.getInstance().getMessage("web_configuration_onu")}));
			throw ex;
		}
	}

	public boolean hasChangesView() {
		// Comparison is exact and untrimmed, so "8080 " against a baseline of "8080" counts as a
		// change.
		if(!portWebServerConfiguration.equals( jtextFieldWebconfiguration.getText())){
			return true;

		}
		return false;

	}

	class MyFocusListener implements FocusListener {

		public void focusGained(FocusEvent e) {
			setForegroundTextField();
		}

		public void focusLost(FocusEvent e) {
			setForegroundTextField();
		}
	}


	private void setForegroundTextField() {

		// Red marks text that differs from the baseline; it is refreshed only on focus changes.
		if(!portWebServerConfiguration.equals( jtextFieldWebconfiguration.getText())){
			jtextFieldWebconfiguration.setForeground(Color.RED);

		}else{
			jtextFieldWebconfiguration.setForeground(Color.BLACK);
		}

	}

    private void initComponents() {

		jPanel1 = new JPanel();
		jtextFieldWebconfiguration = new JTextField();

		jLabel2 = new ParksJLabel();

		setPreferredSize(new Dimension(419, 336));
		setLayout(new BorderLayout());

		jPanel1.setBorder(BorderFactory.createTitledBorder("Webstart"));
		jPanel1.setMinimumSize(new Dimension(419, 336));
		jPanel1.setPreferredSize(new Dimension(419, 336));
		jPanel1.setLayout(new GridBagLayout());

		jtextFieldWebconfiguration.setColumns(6);
		// This document applies until init replaces it with the numeric one.
		jtextFieldWebconfiguration.setDocument(new LimitedTextFieldDocument(5, true));
		jtextFieldWebconfiguration.setPreferredSize(new Dimension(6, 20));
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 20;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		// The field sits in column 1 of row 0, with its label to its left in column 0.
		jPanel1.add(jtextFieldWebconfiguration, gridBagConstraints);

		jLabel2.setText(I18N.getInstance().getMessage("serverconf.webport")+":");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(0, 0, 0, 5);
		jPanel1.add(jLabel2, gridBagConstraints);

		add(jPanel1, BorderLayout.CENTER);

	}

    private JPanel jPanel1;

    private JLabel jLabel2;

    private JTextField jtextFieldWebconfiguration;
}
