/*
 * Shows and edits three GPON system settings of one network element: authentication method,
 * encryption mode and key exchange interval. update reads the current settings over RMI by the
 * element's IP, keeps them in c and as the model's old bean, and fills the widgets. getValues
 * turns the widgets back into a new settings object and stores it as the model's new bean. Combo
 * indices start at 0 and device codes at 1, so every conversion adds or subtracts 1. The listeners
 * and hasChangesView compare against c, so update must have succeeded before the user edits; it
 * reruns whenever the equipment signals GPON_TABLE_RELOADED.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.LimitedTextFieldDocument;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.componentsEnxofre.bussiness.Enxofre;
import br.com.belsavo.componentsEnxofre.bussiness.EventManager;
import br.com.belsavo.componentsEnxofre.bussiness.EventObserver;
import br.com.belsavo.componentsEnxofre.model.GPONModelEnxofre;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONSysCfgService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONConfigs;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class GPONPanel extends EnxofreAbstractPanelView implements EventObserver {
	private static final long serialVersionUID = 9108651004336764238L;
	private GPONModelEnxofre model;
	private String ip;
	/**
	 * Settings last read from the device; reference for change highlighting and hasChangesView,
	 * null until the first successful update.
	 */
	private GPONConfigs c;
	private Logger log = Logger.getLogger(GPONPanel.class);
	/**
	 * Evaluated once when the class loads, so a permission change only takes effect for newly
	 * loaded classes; setEnabledPanel ANDs every enable request with it.
	 */
	private static final boolean CONFIGURE_PERMISSION = SecurityAdmin.hasPermission("Configure PON");
	
    private javax.swing.JLabel jLabelUnitSec1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JComboBox jcbSysCfgAuthenticationMethod;
    private javax.swing.JComboBox jcbSysCfgEncryptionMode;
    private javax.swing.JLabel jlSysCfgAuthenticationMethod;
    private javax.swing.JLabel jlSysCfgEncryptionMode;
    private javax.swing.JLabel jlSysCfgKeyExchangeInterval;
    private javax.swing.JTextField jtfSysCfgKeyExchangeInterval;

    /**
     * The equipment must be an Enxofre, since the constructor casts it to reach its event manager.
     */
    public GPONPanel(AbstractEquipament equip) {
    	// The panel is named before anything else, then the model is built, the widgets created,
    	// and the widgets named; setName() must follow initComponents because it dereferences the
    	// widgets.
    	super.setName("OltGponSystemConfig");
    	this.ip = equip.getNE().getIp();
    	model = new GPONModelEnxofre();
    	setModel(model);
    	initComponents();
    	setName();
    	((Enxofre)equip).getEventManager().register(EventManager.Events.GPON_TABLE_RELOADED, this);
    }
    
    /**
     * No-argument overload, separate from Component.setName(String), that gives each editable
     * widget a fixed component name.
     */
    public void setName() {
    	jcbSysCfgEncryptionMode.setName("jcbSysCfgEncryptionMode");
    	jcbSysCfgAuthenticationMethod.setName("jcbSysCfgAuthenticationMethod");
    	jtfSysCfgKeyExchangeInterval.setName("jtfSysCfgKeyExchangeInterval");
    }
    
    @Override
	public void update(EventManager.Events key, Object obj) {
		// Both key and obj are ignored; any event reloads the panel from the device, and a failed
		// reload is only logged, so the widgets keep their previous values.
		try {
			update(new Object());
		} catch (ViewException e) {
			log.error(e.getMessage(),e);
		}
	}

    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new JPanel();
        jcbSysCfgEncryptionMode = new ParksJComboBox();
        jlSysCfgEncryptionMode = new ParksJLabel();
        jlSysCfgKeyExchangeInterval = new ParksJLabel();
        jcbSysCfgAuthenticationMethod = new ParksJComboBox();
        jtfSysCfgKeyExchangeInterval = new JTextField();
        // The field gets this document before any text is set, so every value typed or loaded
        // passes through it; 5 matches the five columns set below and the five digits of the 26000
        // upper bound.
        LimitedTextFieldDocument doc = new LimitedTextFieldDocument(5, true);
        jtfSysCfgKeyExchangeInterval.setDocument(doc);
        jlSysCfgAuthenticationMethod = new ParksJLabel();
        jLabelUnitSec1 = new JLabel();

        setLayout(new GridBagLayout());

        jPanel1.setBorder(BorderFactory.createTitledBorder(null, "GPON System Configuration", TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.BOLD, 11), new Color(0, 0, 0)));
        jPanel1.setPreferredSize(new Dimension(340, 155));
        jPanel1.setLayout(new GridBagLayout());

        // Index 0 is "enabled" and index 1 is "disabled", so device code 1 means enabled and 2
        // means disabled.
        jcbSysCfgEncryptionMode.setModel(new DefaultComboBoxModel<>(new String[] { "enabled", "disabled" }));
        jcbSysCfgEncryptionMode.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jcbSysCfgEncryptionModeActionPerformed(evt);
            }
        });
        // Grid layout: column 0 holds labels, column 1 inputs, column 2 the seconds unit; row 1 is
        // authentication, row 2 encryption, row 3 the interval.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 15);
        jPanel1.add(jcbSysCfgEncryptionMode, gridBagConstraints);
        
        jlSysCfgEncryptionMode.setText(I18N.getInstance().getMessage("gpon.encryptionmode")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        jPanel1.add(jlSysCfgEncryptionMode, gridBagConstraints);

        jlSysCfgKeyExchangeInterval.setText(I18N.getInstance().getMessage("gpon.keyexchangeinterval")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
        gridBagConstraints.insets = new Insets(5, 0, 15, 0);
        jPanel1.add(jlSysCfgKeyExchangeInterval, gridBagConstraints);

        // The order of AUTHENTICATION_METHOD_TYPES must match the device's codes, because entry i
        // is sent as code i+1.
        jcbSysCfgAuthenticationMethod.setModel(new DefaultComboBoxModel<>(GPONModelEnxofre.AUTHENTICATION_METHOD_TYPES));
        jcbSysCfgAuthenticationMethod.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jcbSysCfgAuthenticationMethodActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 15);
        jPanel1.add(jcbSysCfgAuthenticationMethod, gridBagConstraints);

        jtfSysCfgKeyExchangeInterval.setColumns(5);
        jtfSysCfgKeyExchangeInterval.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jtfSysCfgKeyExchangeIntervalActionPerformed(evt);
            }
        });
        jtfSysCfgKeyExchangeInterval.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                jtfSysCfgKeyExchangeIntervalFocusLost(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 15, 15);
        jPanel1.add(jtfSysCfgKeyExchangeInterval, gridBagConstraints);

        jlSysCfgAuthenticationMethod.setText(I18N.getInstance().getMessage("gpon.authenticationmethod"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        jPanel1.add(jlSysCfgAuthenticationMethod, gridBagConstraints);

        jLabelUnitSec1.setText("s");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // The negative left inset pulls the "s" unit label close to the interval field.
        gridBagConstraints.insets = new Insets(5, -5, 15, 0);
        jPanel1.add(jLabelUnitSec1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(15, 15, 15, 15);
        add(jPanel1, gridBagConstraints);
    }//GEN-END:initComponents

    private void jtfSysCfgKeyExchangeIntervalFocusLost(FocusEvent evt) {//GEN-FIRST:event_jtfSysCfgKeyExchangeIntervalFocusLost
        // The device value is turned into text so it can be compared with the field's text.
        InterfaceUtils.colorIfChanged(Integer.toString(c.getKeyExchangeInterval()), jtfSysCfgKeyExchangeInterval);
    }//GEN-LAST:event_jtfSysCfgKeyExchangeIntervalFocusLost

	private void jcbSysCfgAuthenticationMethodActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jcbSysCfgAuthenticationMethodActionPerformed
		// Device code minus 1 gives the combo index the device holds, e.g. code 2 is index 1.
		InterfaceUtils.colorIfChanged(c.getAuthenticationMethod() - 1, jcbSysCfgAuthenticationMethod);
	}//GEN-LAST:event_jcbSysCfgAuthenticationMethodActionPerformed

	private void jcbSysCfgEncryptionModeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jcbSysCfgEncryptionModeActionPerformed
		InterfaceUtils.colorIfChanged(c.getEncryptionMode() - 1, jcbSysCfgEncryptionMode);
		// The interval field is editable only while encryption is set to "enabled" (index 0).
		if(jcbSysCfgEncryptionMode.getSelectedIndex() == 0){
			jtfSysCfgKeyExchangeInterval.setEnabled(true);
		}else{
			jtfSysCfgKeyExchangeInterval.setEnabled(false);
		}
	}//GEN-LAST:event_jcbSysCfgEncryptionModeActionPerformed

	private void jtfSysCfgKeyExchangeIntervalActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jtfSysCfgKeyExchangeIntervalActionPerformed
	}//GEN-LAST:event_jtfSysCfgKeyExchangeIntervalActionPerformed

	@Override
	public void setEnabledPanel(boolean enabledPanel) {
		// Controls are enabled only when the caller asks and the user has the Configure PON
		// permission.
		this.enabledPanel = enabledPanel && CONFIGURE_PERMISSION;
		jcbSysCfgAuthenticationMethod.setEnabled(this.enabledPanel);
		jcbSysCfgEncryptionMode.setEnabled(this.enabledPanel);
		jtfSysCfgKeyExchangeInterval.setEnabled(this.enabledPanel);
	}

	@Override
	public boolean validateUserInput() {
        String text = jtfSysCfgKeyExchangeInterval.getText();
        // Empty text is rejected; otherwise the value must lie in 30..26000 inclusive, e.g. "29"
        // is rejected and "30" accepted.
        if (!text.isEmpty()) {
			int i = Integer.parseInt(text);
			if (i >= 30 && i <= 26000) {
				return true;
			}
		}
                
		// Reached for empty or out-of-range input; shows a warning and reports failure.
		JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("gpon.keyexchangeinterval.invalid"));
		return false;
	}

	@Override
	public void setEnableInnerButtonsPanel() {
		// the GPON panel has no additional buttons (for example, open dialog)
	}

	@Override
	public Object getValues() throws ViewException {
		// A fresh object is built from the widgets with the +1 mapping, e.g. "disabled" at index 1
		// becomes encryption mode 2.
		GPONConfigs m = new GPONConfigs();
		m.setAuthenticationMethod(jcbSysCfgAuthenticationMethod.getSelectedIndex() + 1);
		m.setEncryptionMode(jcbSysCfgEncryptionMode.getSelectedIndex() + 1);
		m.setKeyExchangeInterval(Integer.parseInt(jtfSysCfgKeyExchangeInterval.getText()));
		// The new bean sits beside the old bean set in update, so the returned model carries both
		// the device state and the requested state.
		model.setNewBean(m);
		return model;
	}

	@Override
	public void setButtonsOnUnikeyEvent(boolean enable) {		
	}

	@Override
	public void update(Object obj) throws ViewException {
		// c and the old bean are replaced only when the read succeeds; a ConfigurationException is
		// rethrown as ViewException and leaves the widgets untouched.
		GPONSysCfgService sysCfgSvc = RMIServiceFactory.getInstance().getObject(GPONSysCfgService.class);
		try {
			c = sysCfgSvc.getAll(ip);
			model.setOldBean(c);
		} catch (ConfigurationException e) {
			throw new ViewException(e.getMessage(), e);
		}
		int index = c.getEncryptionMode() - 1;
		jcbSysCfgEncryptionMode.setSelectedIndex(index);
		jtfSysCfgKeyExchangeInterval.setText(Integer.toString(c.getKeyExchangeInterval()));
		index = c.getAuthenticationMethod() - 1;
		jcbSysCfgAuthenticationMethod.setSelectedIndex(index);
		// Foregrounds go back to black so freshly loaded values show as unchanged.
		jcbSysCfgAuthenticationMethod.setForeground(Color.BLACK);
		jcbSysCfgEncryptionMode.setForeground(Color.BLACK);
		jtfSysCfgKeyExchangeInterval.setForeground(Color.BLACK);
		// Same rule as the encryption listener: the interval is editable only while encryption is
		// enabled.
		if(jcbSysCfgEncryptionMode.getSelectedIndex() == 0){
			jtfSysCfgKeyExchangeInterval.setEnabled(true);
		}else{
			jtfSysCfgKeyExchangeInterval.setEnabled(false);
		}
	}

	@Override
	public boolean hasChangesView() {
		// Each widget is compared with c; the interval is compared as text, so "0300" against a
		// stored 300 counts as a change.
		int ind = jcbSysCfgAuthenticationMethod.getSelectedIndex() + 1;		
		if(ind != c.getAuthenticationMethod()){
			return true;
		}
		ind = jcbSysCfgEncryptionMode.getSelectedIndex() + 1;
		if(ind != c.getEncryptionMode()){
			return true;
		}		
		if(!jtfSysCfgKeyExchangeInterval.getText().equals(Integer.toString(c.getKeyExchangeInterval()))){
			return true;
		}
		return false;
	}
}
