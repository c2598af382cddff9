/*
 * Shows a panel for editing the trap community string and trap port held by a remote TrapService.
 * The constructor builds the widgets. init must run next: it loads the current values, keeps them
 * as a baseline and attaches the focus listeners. The baseline strings are shared by save,
 * hasChangesView and the focus listeners, which all compare the trimmed field text against them.
 * save validates both fields first, then sends only the values that differ from the baseline.
 */
package br.com.belsavo.view.configuration;

import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.abstractcomponent.utils.HostNameTextFieldDocument;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.LimitedNumberTextFielDocument;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.trap.TrapService;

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

/**
 * This contains the traps configuration
 *
 */
public class TrapsConfiguration extends ConfigurationAbstractPanel {

	private static final long serialVersionUID = 5548241181984455121L;

	/**
	 * Baseline port as last loaded or saved, kept as a String so every comparison against the
	 * field text is string to string.
	 */
	private String portTrap;

	/**
	 * Baseline community as last loaded or saved; it stays null until init runs.
	 */
	private String communityTrap;

	private TrapService trapService;
    
	public TrapsConfiguration(){
		// The service is looked up once here and reused by init and save.
		this.trapService = RMIServiceFactory.getInstance().getObject(TrapService.class);
		initComponents();
		// The community document is set in the constructor, while the port document is installed
		// later by init.
		jtfComunity.setDocument( new HostNameTextFieldDocument( 30 ) );
	}
	
	
	public void init() throws Exception{
		this.communityTrap = trapService.getTrapCommunity();
		// The int from the service becomes text, e.g. 1000 becomes "1000", to match the field's
		// content.
		this.portTrap = Integer.toString(trapService.getTrapPort());
		jtfComunity.setText( communityTrap );
		jtfComunity.setEnabled(true);
		// The document is installed before setText so the loaded value is inserted into the new
		// document.
		jtfPort.setDocument( new LimitedNumberTextFielDocument( 65535 ) );
		jtfPort.setText( portTrap );
		// Only the port needs the permission check; the community field is enabled for every user.
		jtfPort.setEnabled(SecurityAdmin.hasPermission("Server Administration Management"));
		jtfPort.addFocusListener( new MyFocusListenerPortTrap() );
		jtfComunity.addFocusListener( new MyFocusListenerComunityTrap() );	
	}
	
	
	public void save() throws Exception{
		try {
			// Validation runs before any service call, so invalid input sends nothing.
			validateAbaTrap();	
			// Trimmed text is compared, so a field holding " public " against a baseline of
			// "public" sends nothing.
			if (!jtfComunity.getText().trim().equals(communityTrap)) {				
				trapService.setTrapCommunity(jtfComunity.getText().trim());
				// Each baseline is updated only after its own service call returns. If the port
				// call then fails, the community stays saved and hasChangesView reports only the
				// port.
				communityTrap = jtfComunity.getText().trim();
			}
			if( !jtfPort.getText().trim().equals( portTrap ) ){				
				trapService.setTrapPort(Integer.parseInt(jtfPort.getText().trim()));
				portTrap = jtfPort.getText().trim();
			}
		} catch (BusinessRulesException ex) {
			// Rule violations are shown as information and other failures as a generic error. Both
			// are rethrown so the caller also sees the failure.
			JOptionPaneParks.showMessageInformation(ex.getMessage());
			throw ex;
		} catch (Exception ex) {
			JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("serverconf.save.error", new Object[]{"Traps"}));
			throw ex;
		}
	}
	
	/**
	 * Both checks run before throwing, so an invalid port and an empty community give one
	 * exception whose message holds both lines.
	 */
	private void validateAbaTrap() throws BusinessRulesException{

		StringBuilder mensagem = new StringBuilder(); 

		if( !InterfaceUtils.isValidPort( jtfPort.getText() ) ){
			mensagem.append( I18N.getInstance().getMessage( "field_port_invalid" ) ).append( "\n" );
		}

		if( "".equals( jtfComunity.getText().trim() ) ){
			mensagem.append( I18N.getInstance().getMessage( "field_community_invalid" ) );			
		}

		if( mensagem.length() != 0 ){
			throw new BusinessRulesException( mensagem.toString() );
		}

	}

	@Override
	public boolean hasChangesView() {
		boolean ret = false;
		// Uses the same trimmed comparison as save, so what counts as a change here is exactly
		// what save would send.
		if (!jtfComunity.getText().trim().equals(communityTrap)) {
			ret = true;
		}
		if( !jtfPort.getText().trim().equals( portTrap )){
			ret = true;
		}
		return ret;
	}
	
	
	class MyFocusListenerComunityTrap implements FocusListener {

		public void focusGained(FocusEvent e) {
			setForegroundTextFieldComunityTrap();
		}

		public void focusLost(FocusEvent e) {
			setForegroundTextFieldComunityTrap();
		}
	}

	private void setForegroundTextFieldComunityTrap() {
		// Red marks a value that differs from the baseline; it is recomputed only when focus is
		// gained or lost, not on each keystroke.
		if (!jtfComunity.getText().trim().equals(this.communityTrap)){
			jtfComunity.setForeground(Color.RED);
		} else {
			jtfComunity.setForeground(Color.BLACK);
		}
	}
	
	class MyFocusListenerPortTrap implements FocusListener {

		public void focusGained(FocusEvent e) {
			setForegroundTextFieldPortTrap();
		}

		public void focusLost(FocusEvent e) {
			setForegroundTextFieldPortTrap();
		}
	}

	private void setForegroundTextFieldPortTrap() {
		if (!jtfPort.getText().trim().equals(this.portTrap)){
			jtfPort.setForeground(Color.RED);
		} else {
			jtfPort.setForeground(Color.BLACK);
		}
	}

	//CHECKSTYLE:OFF
	private void initComponents() {
		// Lays out a two-row grid: labels sit in column 0, fields in column 1, with the port on
		// row 0 and the community on row 1.
		jPanelTraps = new JPanel();
		jtfPort = new JTextField();
		jtfComunity = new JTextField();
		jLPort = new ParksJLabel();
		jLComunity = new ParksJLabel();

		setMinimumSize(new Dimension(419, 336));
		setPreferredSize(new Dimension(419, 336));
		setLayout(new BorderLayout());

		jPanelTraps.setBorder(BorderFactory.createTitledBorder("Traps"));
		jPanelTraps.setMinimumSize(new Dimension(419, 336));
		jPanelTraps.setPreferredSize(new Dimension(419, 336));
		jPanelTraps.setLayout(new GridBagLayout());

		GridBagConstraints gridBagConstraints;
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 80;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		jPanelTraps.add(jtfPort, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 80;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		jPanelTraps.add(jtfComunity, gridBagConstraints);

		jLPort.setText(I18N.getInstance().getMessage("serverconf.trapport")+":");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 5);
		jPanelTraps.add(jLPort, gridBagConstraints);

		jLComunity.setText(I18N.getInstance().getMessage("serverconf.community")+":");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 5);
		jPanelTraps.add(jLComunity, gridBagConstraints);
	
		add(jPanelTraps, BorderLayout.CENTER);
		
	}

	private JTextField jtfComunity;
	private JTextField jtfPort;
	private JPanel jPanelTraps;
	private JLabel jLComunity;
	private JLabel jLPort;
	
}
