/*
 * Edits the server's SSH port for users with server administration permission. init reads the
 * stored port through the remote service factory and shows it, save writes the field back when it
 * differs, and the portSsh field is the reference that save, hasChangesView and the red/black
 * colouring compare against. init has to run before the others, because until then portSsh is 0
 * and the field is empty.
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

public class SSHConfiguration extends ConfigurationAbstractPanel {

	private static final long serialVersionUID = 4195352517442230940L;
	private Logger log = Logger.getLogger(SSHConfiguration.class);
	private int portSsh;
	private JLabel jLPortSsh;
	private JPanel jPanelSsh;
	private JTextField jTextFieldPortSsh;

	public SSHConfiguration() {
		initComponents();
		// Created in initComponents, so the field's document can only be replaced after it. The
		// document is built with 65535.
		jTextFieldPortSsh.setDocument(new LimitedNumberTextFielDocument(65535));
		jTextFieldPortSsh.setName("jTextFieldPortSsh");
	}

	@Override
	public void init() throws Exception {
		ServiceFactory sf = RMIServiceFactory.getInstance();
    	ServerParametersService serverConf = sf.getObject(ServerParametersService.class);

    	// A stored value that is not an integer throws NumberFormatException out of init.
    	portSsh = Integer.parseInt(serverConf.getConfiguration("portSSH"));
		jTextFieldPortSsh.setText(portSsh+"");
		jTextFieldPortSsh.setEnabled(SecurityAdmin.hasPermission("Server Administration Management"));
		jTextFieldPortSsh.addFocusListener(new MyFocusListener());
	}
	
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

	@Override
	public void save() throws Exception {
		try {
			// An unchanged port returns without a remote call. Empty text throws
			// NumberFormatException, which the general catch logs, shows as an error and rethrows.
			if(Integer.parseInt(jTextFieldPortSsh.getText())==portSsh) return;
			ServiceFactory sf = RMIServiceFactory.getInstance();
	    	ServerParametersService serverConf = sf.getObject(ServerParametersService.class);
			// Sends the field text as typed, while portSsh below keeps the parsed int.
			serverConf.setConfiguration("portSSH", jTextFieldPortSsh.getText());
			// Set only after setConfiguration returns, so a failed write keeps the old port and
			// the field still counts as changed.
			portSsh = Integer.parseInt(jTextFieldPortSsh.getText());
			setForegroundTextField();
			log.debug("Alterado porta SSH: "+portSsh);
		}catch (BusinessRulesException e) {
			// A business rule failure shows its own message as information and is rethrown.
			JOptionPaneParks.showMessageInformation(e.getMessage());
			throw e;
		}catch (Exception ex) {
			log.error("Falha ao alterar porta SSH.\n", ex);
			JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("serverconf.save.error", new Object[]{"SSH"}));
			throw ex;
		} 
	}
	
	@Override
	public boolean hasChangesView() {
		// Empty text throws NumberFormatException to the caller instead of returning a result.
		if(portSsh != Integer.parseInt(jTextFieldPortSsh.getText())){
			return true;
		}
		return false;
	}
	private  void setForegroundTextField() {
		// Compares the port as stored, with no unit conversion, so any edit that differs from
		// portSsh turns the text red.
		if(differs(portSsh, jTextFieldPortSsh)) {
			jTextFieldPortSsh.setForeground(Color.RED);
		}else { 
			jTextFieldPortSsh.setForeground(Color.BLACK);
		}
	}
	
	/**
	 * A single GridBagLayout row: the localized label in column 0 anchored east, and the port
	 * field in column 1, widened by ipadx and filling horizontally.
	 */
	private void initComponents() {
		jPanelSsh = new JPanel();
		jTextFieldPortSsh = new JTextField();
		jLPortSsh = new ParksJLabel();

		setPreferredSize(new Dimension(419, 336));
		setLayout(new BorderLayout());

		jPanelSsh.setBorder(BorderFactory.createTitledBorder("SSH"));
		jPanelSsh.setMinimumSize(new Dimension(419, 336));
		jPanelSsh.setPreferredSize(new Dimension(419, 336));
		jPanelSsh.setLayout(new GridBagLayout());

		GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 68;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		jPanelSsh.add(jTextFieldPortSsh, gridBagConstraints);

		jLPortSsh.setText(I18N.getInstance().getMessage("serverconf.sshport") + ":");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(0, 0, 0, 5);
		jPanelSsh.add(jLPortSsh, gridBagConstraints);

		add(jPanelSsh, BorderLayout.CENTER);
	}

}
