/*
 * Swing panel that shows and edits the LACP settings of aggregated ports on one network element,
 * reached by its IP through a LacpService obtained from RMIServiceFactory. update(Object) fills
 * the aggregation combo with the device's interface-table names, loads the ports of the selected
 * aggregation into the interface combo and copies the chosen port into the edit fields through
 * populateView. Item and focus listeners compare edited fields with the selected port and recolor
 * them, getValues builds a new LacpPortAgg from the fields, and hasChangesView reports whether any
 * field differs. The statusLoadValues flag, shared by all these listeners, is cleared while code
 * changes combos itself, so that only user edits trigger recoloring. A read-only table model lists
 * one port per interface table of the device.
 */
package br.com.belsavo.client.lacp.view;

import br.com.belsavo.ComponentsGraphics.AbstractModelView;
import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.service.acl.vo.BiMapValues;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.LimitedNumberTextFielDocument;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.lacp.LacpService;
import br.com.belsavo.service.lacp.vo.LacpIFTable;
import br.com.belsavo.service.lacp.vo.LacpPortAgg;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * 
 * Class responsible for LACP Port Aggregation tab.
 * 
 */
public class LcapPortAggregationView extends AbstractModelView {
    private static final long serialVersionUID = 12345679845874613L;
    private static Logger log = Logger.getLogger(LcapPortAggregationView.class);
    /**
     * Gate read by every listener: while false, combo and focus events caused by code (update,
     * actionChangeChannelGroupConf) skip recoloring and reloading. It must be set back to true
     * after each programmatic load, or user edits stop being tracked.
     */
    private boolean statusLoadValues = true;
    /**
     * Backs the ports table; it is created with the panel, so initComponents can attach it and
     * defineRendener can size its nine columns.
     */
    private final MyTableModel tbModel = new MyTableModel();
    private JTable jTable;
    /**
     * Keyed by the port index taken from LacpPortAgg.getIndex(); isValidGroupChannel looks up the
     * channel group of each listed port here.
     */
    private final Map<Integer, LacpPortAgg> mapViewPortsLACP = new HashMap<Integer, LacpPortAgg>();
    /**
     * Read once in the constructor; setEnabledPanel combines it with the requested state, so a
     * user without the permission never gets editable fields.
     */
    private final boolean permission;
    /**
     * Address of the network element passed to every LacpService call; setIp changes the device
     * used by later calls.
     */
    private String ip;

    public enum OptionLacpEnable {
	ENABLE(1), DISABLE(1);

	int option;

	OptionLacpEnable(int selectedIndex) {
	    option = selectedIndex;
	}

	public int getValue() {
	    return option;
	}
    };

    /**
     * Values 1 and 2 are the codes kept in LacpPortAgg; the aggregate-type combo lists them in the
     * same order, so its index is always value minus one.
     */
    public enum OptionAggregateType {
	AGGREGATE(1), INDIVIDUAL(2);

	int option;

	OptionAggregateType(int selectedIndex) {
	    option = selectedIndex;
	}

	public int getValue() {
	    return option;
	}
    }

    /**
     * Values 1 and 2 match the channel-mode codes in LacpPortAgg and the channel-mode combo order,
     * ACTIVE at index 0 and PASSIVE at index 1.
     */
    public enum OptionChannelMode {
	ACTIVE(1), PASSIVE(2);

	int option;

	OptionChannelMode(int selectedIndex) {
	    option = selectedIndex;
	}

	public int getValue() {
	    return option;
	}
    }

    /**
     * Values 0 and 1 are compared with the digit at position 6 of the port's actor admin state,
     * and they also equal the timeout combo's indices.
     */
    public enum OptionTimeout {
	LONG(0), SHORT(1);

	int option;

	OptionTimeout(int selectedIndex) {
	    option = selectedIndex;
	}

	public int getValue() {
	    return option;
	}
    }

    /**
     * Returns the panel's own map instance, so entries a caller adds are the ones
     * isValidGroupChannel reads.
     */
    public Map<Integer, LacpPortAgg> getPortsMapsLacp() {
	return mapViewPortsLACP;
    };

    /**
     * Fixes the width of each of the nine table columns by giving it equal minimum, maximum,
     * current and preferred widths. It needs the table model to be attached first, since
     * getColumn(8) requires nine columns; the constructor calls it after initComponents for that
     * reason.
     */
    public void defineRendener() {
	// Pixel widths per column; the column indexes used below follow the order of
	// MyTableModel.columns (interface, channel group, type, mode, timeout, admin key, port
	// priority, system priority, status).
	final int iInterface = 104;
	final int iAggregation = 64;
	final int iStatus = 48;
	final int iChMode = 57;
	final int iChGroup = 59;
	final int iAdminKey = 65;
	final int iPortPriority = 64;
	final int iSysPriority = 63;
	final int iTimeout = 56;

	// The local variable shadows the field but holds the same instance, because getJTable only
	// creates the table once.
	JTable jTable = getJTable();
	InterfaceUtils.centerColumnTable(jTable);
	// With every column pinned to a fixed width, resizing one column can only move width to its
	// right neighbour, which is also pinned.
	getJTable().setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);

	// Column 0 (interface name) gets the widest slot, 104 pixels.
	jTable.getColumnModel().getColumn(0).setMinWidth(iInterface);
	jTable.getColumnModel().getColumn(0).setMaxWidth(iInterface);
	jTable.getColumnModel().getColumn(0).setWidth(iInterface);
	jTable.getColumnModel().getColumn(0).setPreferredWidth(iInterface);

	// Column 1 shows the channel group, so it takes iChGroup; the constant names are not in column
	// order.
	jTable.getColumnModel().getColumn(1).setMinWidth(iChGroup);
	jTable.getColumnModel().getColumn(1).setMaxWidth(iChGroup);
	jTable.getColumnModel().getColumn(1).setWidth(iChGroup);
	jTable.getColumnModel().getColumn(1).setPreferredWidth(iChGroup);

	jTable.getColumnModel().getColumn(2).setMinWidth(iAggregation);
	jTable.getColumnModel().getColumn(2).setMaxWidth(iAggregation);
	jTable.getColumnModel().getColumn(2).setWidth(iAggregation);
	jTable.getColumnModel().getColumn(2).setPreferredWidth(iAggregation);

	jTable.getColumnModel().getColumn(3).setMinWidth(iChMode);
	jTable.getColumnModel().getColumn(3).setMaxWidth(iChMode);
	jTable.getColumnModel().getColumn(3).setWidth(iChMode);
	jTable.getColumnModel().getColumn(3).setPreferredWidth(iChMode);

	jTable.getColumnModel().getColumn(4).setMinWidth(iTimeout);
	jTable.getColumnModel().getColumn(4).setMaxWidth(iTimeout);
	jTable.getColumnModel().getColumn(4).setWidth(iTimeout);
	jTable.getColumnModel().getColumn(4).setPreferredWidth(iTimeout);

	jTable.getColumnModel().getColumn(5).setMinWidth(iAdminKey);
	jTable.getColumnModel().getColumn(5).setMaxWidth(iAdminKey);
	jTable.getColumnModel().getColumn(5).setWidth(iAdminKey);
	jTable.getColumnModel().getColumn(5).setPreferredWidth(iAdminKey);

	jTable.getColumnModel().getColumn(6).setMinWidth(iPortPriority);
	jTable.getColumnModel().getColumn(6).setMaxWidth(iPortPriority);
	jTable.getColumnModel().getColumn(6).setWidth(iPortPriority);
	jTable.getColumnModel().getColumn(6).setPreferredWidth(iPortPriority);

	jTable.getColumnModel().getColumn(7).setMinWidth(iSysPriority);
	jTable.getColumnModel().getColumn(7).setMaxWidth(iSysPriority);
	jTable.getColumnModel().getColumn(7).setWidth(iSysPriority);
	jTable.getColumnModel().getColumn(7).setPreferredWidth(iSysPriority);

	// The last column, 8, shows the enable status and is the narrowest at 48 pixels.
	jTable.getColumnModel().getColumn(8).setMinWidth(iStatus);
	jTable.getColumnModel().getColumn(8).setMaxWidth(iStatus);
	jTable.getColumnModel().getColumn(8).setWidth(iStatus);
	jTable.getColumnModel().getColumn(8).setPreferredWidth(iStatus);
    }

    /**
     * Method responsible for initializing the table.
     * 
     * @return JTable - Instance of JTable.
     */
    public JTable getJTable() {
	// Lazy creation: initComponents also gets the table through this method, so jTableLacpPorts
	// and jTable are the same object.
	if (jTable == null) {
	    jTable = new JTable();
	    InterfaceUtils.centerColumnTable(jTable);
	}
	return jTable;
    }

    /**
     * An empty combo counts as valid and only the "UNDEFINED" entry, whose value is -1, is
     * rejected; any group 0 to 31 passes.
     */
    public boolean isValidSelectedGroup() {
	if (jCboChannelGroup.getSelectedItem() == null)
	{
	    return true;
	} else if (((BiMapValues) jCboChannelGroup.getSelectedItem()).getValue() == -1) {
	    return false;
	}
	return true;
    }

    /**
     * Builds the panel for the device of the given equipment; equip.getNE() must return an element
     * with an IP, since it is read here at once.
     */
    public LcapPortAggregationView(AbstractEquipament equip) {
	setBorder(new TitledBorder("LACP Interfaces"));
	// The permission check happens only here, so a change of rights after construction is not seen
	// by setEnabledPanel.
	permission = SecurityAdmin.hasPermission("Configure LACP");
	ip = equip.getNE().getIp();

	// initComponents creates every field, so it must run before initCombo,
	// insertMaskValidateFields and defineRendener, which all use those fields or the table
	// columns.
	initComponents();
	initCombo();

	insertMaskValidateFields();

	defineRendener();
    }

    /**
     * Method responsible for initializing the validation mask for the fields
     * Administrative Key and System priority.
     */
    public void insertMaskValidateFields() {
	// Each text field gets its own LimitedNumberTextFielDocument instance; a Swing Document holds
	// a component's text, so one shared document would make both fields show the same value.
	LimitedNumberTextFielDocument documentPriority = new LimitedNumberTextFielDocument(65535);
	jTxtSystemPriority.setDocument(documentPriority);

	documentPriority = new LimitedNumberTextFielDocument(65535);
	jTxtAdministrativeKey.setDocument(documentPriority);
    }

    /**
     * Method responsible for initializing combos.
     */
    public void initCombo() {

	// The order of entries in each list sets the index mapping that populateView, updateValueField
	// and actionChangeChannelGroupConf rely on, for example aggregate at 0 and individual at 1.
	jCboAggregateType.setModel(new DefaultComboBoxModel<Object>(getValuesAggregateType().toArray()));
	jCboStatusLacp.setModel(new DefaultComboBoxModel<Object>(getValuesLacpEnable().toArray()));
	jCboChannelMode.setModel(new DefaultComboBoxModel<Object>(getValuesChannelMode().toArray()));
	jCboTimeOut.setModel(new DefaultComboBoxModel<Object>(getValuesTimeout().toArray()));
	// The channel-group list puts "UNDEFINED" (-1) first and groups 0 to 31 after it, so a group's
	// index is its value plus one.
	jCboChannelGroup.setModel(new DefaultComboBoxModel<Object>(getValuesChannelGroup().toArray()));
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

	// Only the combos and text fields are created here; their option lists are set later by
	// initCombo.
	jPnlConfigurationOption = new javax.swing.JPanel();
	jLblInterface = new ParksJLabel();
	jCboInterface = new ParksJComboBox();
	jLblAggregateType = new ParksJLabel();
	jCboAggregateType = new ParksJComboBox();
	jLblChannelMode = new ParksJLabel();
	jLblTimeoutl = new ParksJLabel();
	jLblStatusLACP = new ParksJLabel();
	jCboTimeOut = new ParksJComboBox();
	jCboStatusLacp = new ParksJComboBox();
	jCboChannelMode = new ParksJComboBox();
	jLblAdministrativeKey = new ParksJLabel();
	jTxtAdministrativeKey = new javax.swing.JTextField();
	jTxtSystemPriority = new javax.swing.JTextField();
	jLblSystemPriority = new ParksJLabel();
	jLblAggregation = new ParksJLabel();
	jCboLacpAggregation = new ParksJComboBox();
	jCboChannelGroup = new ParksJComboBox();
	jLblChannelGroup = new ParksJLabel();
	jPnlTableInterfaces = new javax.swing.JPanel();
	jScrollPane1 = new javax.swing.JScrollPane();
	// The table comes from getJTable so that the lazy instance is the one placed in the scroll
	// pane.
	jTableLacpPorts = getJTable();

	// Set after the constructor's own TitledBorder, so this localized border is the one that
	// remains.
	setBorder(javax.swing.BorderFactory.createTitledBorder(I18N.getInstance().getMessage("lacp.portaggregation")));

	jPnlConfigurationOption.setBorder(javax.swing.BorderFactory.createTitledBorder(I18N.getInstance().getMessage(
		"lacp.aggregation")));
	// Grid rows of the form: 0 aggregation, 1 interface, 2 channel group, 3 aggregate type, 4
	// channel mode, 5 timeout, 6 admin key, 8 system priority, 9 status; row 7 holds nothing.
	// Labels sit in column 0 and editors in column 1.
	jPnlConfigurationOption.setLayout(new java.awt.GridBagLayout());

	jLblInterface.setText(I18N.getInstance().getMessage("lacp.interface") + ":");
	java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 1;
	gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
	gridBagConstraints.ipadx = 15;
	gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
	jPnlConfigurationOption.add(jLblInterface, gridBagConstraints);
	jLblInterface.getAccessibleContext().setAccessibleName("");

	// Choosing an interface copies that port into all edit fields; see
	// jCboInterfaceItemStateChanged.
	jCboInterface.addItemListener(new java.awt.event.ItemListener() {
	    public void itemStateChanged(java.awt.event.ItemEvent evt) {
		jCboInterfaceItemStateChanged(evt);
	    }
	});
	gridBagConstraints = new java.awt.GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 1;
	gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
	gridBagConstraints.ipadx = 30;
	gridBagConstraints.insets = new java.awt.Insets(6, 0, 0, 0);
	jPnlConfigurationOption.add(jCboInterface, gridBagConstraints);

	jLblAggregateType.setText(I18N.getInstance().getMessage("lacp.aggregatetype") + ":");
	gridBagConstraints = new java.awt.GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 3;
	gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
	gridBagConstraints.ipadx = 15;
	gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
	jPnlConfigurationOption.add(jLblAggregateType, gridBagConstraints);

	jCboAggregateType.addItemListener(new java.awt.event.ItemListener() {
	    public void itemStateChanged(java.awt.event.ItemEvent evt) {
		jCboAggregateTypeItemStateChanged(evt);
	    }
	});
	gridBagConstraints = new java.awt.GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 3;
	gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
	gridBagConstraints.ipadx = 30;
	gridBagConstraints.insets = new java.awt.Insets(6, 0, 0, 0);
	jPnlConfigurationOption.add(jCboAggregateType, gridBagConstraints);

	jLblChannelMode.setText(I18N.getInstance().getMessage("lacp.channelmode") + ":");
	gridBagConstraints = new java.awt.GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 4;
	gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
	gridBagConstraints.ipadx = 15;
	gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
	jPnlConfigurationOption.add(jLblChannelMode, gridBagConstraints);

	jLblTimeoutl.setText(I18N.getInstance().getMessage("lacp.timeout") + ":");
	gridBagConstraints = new java.awt.GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 5;
	gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
	gridBagConstraints.ipadx = 15;
	gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
	jPnlConfigurationOption.add(jLblTimeoutl, gridBagConstraints);

	jLblStatusLACP.setText(I18N.getInstance().getMessage("lacp.laccpstatus") + ":");
	gridBagConstraints = new java.awt.GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 9;
	gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
	gridBagConstraints.ipadx = 15;
	gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
	jPnlConfigurationOption.add(jLblStatusLACP, gridBagConstraints);

	jCboTimeOut.addItemListener(new java.awt.event.ItemListener() {
	    public void itemStateChanged(java.awt.event.ItemEvent evt) {
		jCboTimeOutItemStateChanged(evt);
	    }
	});
	gridBagConstraints = new java.awt.GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 5;
	gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
	gridBagConstraints.ipadx = 30;
	gridBagConstraints.insets = new java.awt.Insets(6, 0, 0, 0);
	jPnlConfigurationOption.add(jCboTimeOut, gridBagConstraints);

	jCboStatusLacp.addItemListener(new java.awt.event.ItemListener() {
	    public void itemStateChanged(java.awt.event.ItemEvent evt) {
		jCboStatusLacpItemStateChanged(evt);
	    }
	});
	gridBagConstraints = new java.awt.GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 9;
	gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
	gridBagConstraints.ipadx = 30;
	gridBagConstraints.insets = new java.awt.Insets(6, 0, 0, 0);
	jPnlConfigurationOption.add(jCboStatusLacp, gridBagConstraints);

	jCboChannelMode.addItemListener(new java.awt.event.ItemListener() {
	    public void itemStateChanged(java.awt.event.ItemEvent evt) {
		jCboChannelModeItemStateChanged(evt);
	    }
	});
	gridBagConstraints = new java.awt.GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 4;
	gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
	gridBagConstraints.ipadx = 30;
	gridBagConstraints.insets = new java.awt.Insets(6, 0, 0, 0);
	jPnlConfigurationOption.add(jCboChannelMode, gridBagConstraints);

	jLblAdministrativeKey.setText(I18N.getInstance().getMessage("lacp.administrativekey") + ":");
	gridBagConstraints = new java.awt.GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 6;
	gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
	gridBagConstraints.ipadx = 15;
	gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
	jPnlConfigurationOption.add(jLblAdministrativeKey, gridBagConstraints);

	// The text fields are checked when they lose focus, not on each keystroke, so the color
	// changes only after the user leaves the field.
	jTxtAdministrativeKey.addFocusListener(new java.awt.event.FocusAdapter() {
	    public void focusLost(java.awt.event.FocusEvent evt) {
		jTxtAdministrativeKeyFocusLost(evt);
	    }
	});
	gridBagConstraints = new java.awt.GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 6;
	gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
	gridBagConstraints.ipadx = 30;
	gridBagConstraints.insets = new java.awt.Insets(6, 0, 0, 0);
	jPnlConfigurationOption.add(jTxtAdministrativeKey, gridBagConstraints);

	jTxtSystemPriority.addFocusListener(new java.awt.event.FocusAdapter() {
	    public void focusLost(java.awt.event.FocusEvent evt) {
		jTxtSystemPriorityFocusLost(evt);
	    }
	});
	gridBagConstraints = new java.awt.GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 8;
	gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
	gridBagConstraints.ipadx = 30;
	gridBagConstraints.insets = new java.awt.Insets(6, 0, 0, 0);
	jPnlConfigurationOption.add(jTxtSystemPriority, gridBagConstraints);

	jLblSystemPriority.setText(I18N.getInstance().getMessage("lacp.systempriority") + ":");
	gridBagConstraints = new java.awt.GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 8;
	gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
	gridBagConstraints.ipadx = 15;
	gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
	jPnlConfigurationOption.add(jLblSystemPriority, gridBagConstraints);

	jLblAggregation.setText(I18N.getInstance().getMessage("lacp.aggregationname") + ":");
	gridBagConstraints = new java.awt.GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 0;
	gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
	gridBagConstraints.ipadx = 15;
	gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
	jPnlConfigurationOption.add(jLblAggregation, gridBagConstraints);

	jCboLacpAggregation.addItemListener(new java.awt.event.ItemListener() {
	    public void itemStateChanged(java.awt.event.ItemEvent evt) {
		jCboLacpAggregationItemStateChanged(evt);
	    }
	});
	gridBagConstraints = new java.awt.GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 0;
	gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
	gridBagConstraints.ipadx = 30;
	gridBagConstraints.insets = new java.awt.Insets(6, 0, 0, 0);
	jPnlConfigurationOption.add(jCboLacpAggregation, gridBagConstraints);

	jCboChannelGroup.addItemListener(new java.awt.event.ItemListener() {
	    public void itemStateChanged(java.awt.event.ItemEvent evt) {
		jCboChannelGroupItemStateChanged(evt);
	    }
	});
	gridBagConstraints = new java.awt.GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 2;
	gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
	gridBagConstraints.ipadx = 30;
	gridBagConstraints.insets = new java.awt.Insets(6, 0, 0, 0);
	jPnlConfigurationOption.add(jCboChannelGroup, gridBagConstraints);

	jLblChannelGroup.setText(I18N.getInstance().getMessage("lacp.channelgroup") + ":");
	gridBagConstraints = new java.awt.GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 2;
	gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
	gridBagConstraints.ipadx = 15;
	gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
	jPnlConfigurationOption.add(jLblChannelGroup, gridBagConstraints);

	jPnlTableInterfaces.setBorder(javax.swing.BorderFactory.createTitledBorder(I18N.getInstance().getMessage(
		"lacp.aggregationconfiguration")));

	// The table model is attached here, before defineRendener sizes the columns it defines.
	jTableLacpPorts.setModel(tbModel);
	jScrollPane1.setViewportView(jTableLacpPorts);

	javax.swing.GroupLayout jPnlTableInterfacesLayout = new javax.swing.GroupLayout(jPnlTableInterfaces);
	jPnlTableInterfaces.setLayout(jPnlTableInterfacesLayout);
	// The scroll pane starts at 583 by 282 pixels and may grow to fill the table panel.
	jPnlTableInterfacesLayout.setHorizontalGroup(jPnlTableInterfacesLayout
		.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
			jPnlTableInterfacesLayout
				.createSequentialGroup()
				.addContainerGap()
				.addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 583,
					Short.MAX_VALUE).addContainerGap()));
	jPnlTableInterfacesLayout.setVerticalGroup(jPnlTableInterfacesLayout
		.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
			jPnlTableInterfacesLayout
				.createSequentialGroup()
				.addContainerGap()
				.addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 282,
					Short.MAX_VALUE).addContainerGap()));

	javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
	this.setLayout(layout);
	// The configuration panel keeps a fixed 303-pixel width, and the table panel takes all
	// remaining horizontal space.
	layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
		layout.createSequentialGroup()
			.addComponent(jPnlConfigurationOption, javax.swing.GroupLayout.PREFERRED_SIZE, 303,
				javax.swing.GroupLayout.PREFERRED_SIZE)
			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
			.addComponent(jPnlTableInterfaces, javax.swing.GroupLayout.DEFAULT_SIZE,
				javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
	layout.setVerticalGroup(layout
		.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
		.addGroup(
			layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(
					layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addComponent(jPnlTableInterfaces, javax.swing.GroupLayout.PREFERRED_SIZE,
							javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addComponent(jPnlConfigurationOption, javax.swing.GroupLayout.DEFAULT_SIZE, 334,
							Short.MAX_VALUE))
				.addContainerGap()));
    }

    /**
     * Method responsible for returning the selected item.
     * 
     * @return LacpPortAgg - Instance of LacpPortAgg.
     */
    public LacpPortAgg getValueModelSelected() {
	// Same result as getSelectedInterface and getSelectedInterfaceModel; the listeners use this
	// one to test that a port is selected.
	return (LacpPortAgg) jCboInterface.getSelectedItem();
    }

    /**
     * Event that is triggered when the focus is lost at the System Priority
     * field.
     * 
     * @param evt
     *            - Event.
     */
    private void jTxtSystemPriorityFocusLost(java.awt.event.FocusEvent evt) {
	// Recolors only when a port is selected and the panel is not being filled by code.
	if (getValueModelSelected() != null && statusLoadValues) {
	    updateValueField("jTxtSystemPriority");
	}
    }

    /**
     * Event that is triggered when the focus is lost at the Administrative Key
     * field.
     * 
     * @param evt
     *            - Event.
     */
    private void jTxtAdministrativeKeyFocusLost(java.awt.event.FocusEvent evt) {
	if (getValueModelSelected() != null && statusLoadValues) {
	    updateValueField("jTxtAdministrativeKey");
	}
    }

    /**
     * Event that is triggered when the focus is lost at the Port Priority
     * field.
     * 
     * @param evt
     *            - Event.
     */
    private void jTxtPortPriorityFocusLost(java.awt.event.FocusEvent evt) {
    }

    /**
     * Combo that lists the interfaces, at this time the system will populate
     * the fields related to the selected interface.
     * 
     * @param evt
     *            - Event.
     */
    private void jCboInterfaceItemStateChanged(java.awt.event.ItemEvent evt) {
	// The event type is not checked, so this runs on both deselection and selection; either way it
	// reads the combo's current item and does nothing when the combo is empty.
	final LacpPortAgg lacpPort = (LacpPortAgg) jCboInterface.getSelectedItem();
	if (lacpPort != null) {
	    populateView(lacpPort);
	    // populateView changes combos while statusLoadValues may be true, so their listeners may
	    // color fields; resetting to black afterwards makes a freshly loaded port show no changes.
	    refreshColorFields();
	}
    }

    /**
     * Event triggered when the aggregation type changes.
     * 
     * @param evt
     *            - Event.
     */
    private void jCboAggregateTypeItemStateChanged(java.awt.event.ItemEvent evt) {

    }

    /**
     * Method responsible for LACP port status change.
     * 
     * @param evt
     *            - Event.
     */
    private void jCboStatusLacpItemStateChanged(java.awt.event.ItemEvent evt) {
	if (getValueModelSelected() != null && statusLoadValues) {
	    updateValueField("jCboStatusLacp");
	}
    }

    /**
     * Method responsible for changing the channel mode of a port.
     * 
     * @param evt
     *            - Event.
     */
    private void jCboChannelModeItemStateChanged(java.awt.event.ItemEvent evt) {
	if (getValueModelSelected() != null && statusLoadValues) {
	    updateValueField("jCboChannelMode");
	}
    }

    /**
     * Method responsible for changing the channel group of a port.
     * 
     * @param evt
     *            - Event.
     */
    private void jCboChannelGroupItemStateChanged(java.awt.event.ItemEvent evt) {

	// The color is set first from the new group; actionChangeChannelGroupConf then resets or
	// restores the dependent combos with the flag cleared, so those changes do not recolor
	// anything.
	if (getValueModelSelected() != null && statusLoadValues) {

	    updateValueField("jCboChannelGroup");

	    actionChangeChannelGroupConf();
	}
    }

    /**
     * Method responsible for changing the timeout of a port.
     * 
     * @param evt
     *            - Event.
     */
    private void jCboTimeOutItemStateChanged(java.awt.event.ItemEvent evt) {
	final LacpPortAgg m = getValueModelSelected();
	if (m != null && statusLoadValues) {
	    updateValueField("jCboTimeOut");
	}
    }

    /**
     * Event responsible for reloading the interfaces and the table for the
     * Aggregation selected.
     * 
     * @param evt
     *            - Event.
     */
    private void jCboLacpAggregationItemStateChanged(java.awt.event.ItemEvent evt) {
	// Skipped during update, which loads the interfaces itself. Reloading the interface combo
	// fires its listener, which fills the fields with the first port of the new aggregation.
	if (statusLoadValues) {
	    loadComboInterfaces();
	    refreshColorFields();
	    tbModel.updateTable();
	}
    }

    /**
     * Method responsible for validating the channel group when it was selected.
     * 
     * @return boolean - Valid channel group?
     */
    public boolean isValidGroupChannel() {
	// Collects the channel group of every port in the selected aggregation plus the chosen group;
	// the choice is valid when each collected group is either the chosen one or -1. Example: ports
	// with groups -1 and 3, chosen 3 gives valid; chosen 4 gives invalid because 3 differs.
	// Choosing "UNDEFINED" (-1) skips the check and returns true.
	final List<Integer> groupChannel = new ArrayList<Integer>();
	boolean bValidGroupChannel = true;

	if (jCboLacpAggregation.getSelectedItem() != null) {

	    // The interface combo holds the ports of the selected aggregation (loadComboInterfaces).
	    // Every port index must have an entry in mapViewPortsLACP, or get returns null and the
	    // call throws.
	    for (int i = 0; i < jCboInterface.getItemCount(); i++) {
		int key = ((LacpPortAgg) jCboInterface.getItemAt(i)).getIndex();
		groupChannel.add(mapViewPortsLACP.get(key).getPortChannelGroup());
	    }

	    // Requires a selected channel-group item whenever an aggregation is selected, since the
	    // cast result is dereferenced.
	    int selectedChGroup = ((BiMapValues) jCboChannelGroup.getSelectedItem()).getValue();
	    if (selectedChGroup != -1) {
		groupChannel.add(selectedChGroup);
		for (int aux : groupChannel) {
		    if (aux != selectedChGroup && aux != -1) {
			bValidGroupChannel = false;
			break;
		    }
		}
	    }
	}
	return bValidGroupChannel;
    }

    /**
     * Method responsible for resetting channel mode, timeout and aggregation
     * type when the channel group differs from the model, or restoring the
     * model values otherwise.
     */
    private void actionChangeChannelGroupConf() {
	// Callers invoke this only after checking that a port is selected, so m is not null here.
	final LacpPortAgg m = getValueModelSelected();
	jCboChannelMode.setForeground(Color.BLACK);
	jCboTimeOut.setForeground(Color.BLACK);
	jCboAggregateType.setForeground(Color.BLACK);
	// Cleared so the setSelectedIndex calls below do not re-enter updateValueField or this method
	// through the combo listeners.
	statusLoadValues = false;
	// A group different from the model's resets the combos to ACTIVE, short timeout (index 1,
	// value 1) and AGGREGATE, leaving the selected model object untouched. The same group
	// puts back the values stored in the model.
	if (m.getPortChannelGroup() != ((BiMapValues) jCboChannelGroup.getSelectedItem()).getValue()) {
	    jCboChannelMode.setSelectedIndex(0);
	    jCboTimeOut.setSelectedIndex(1);
	    jCboAggregateType.setSelectedIndex(0);
	} else {
	    if (m.getPortChannelMode() == OptionChannelMode.ACTIVE.getValue()) {
		jCboChannelMode.setSelectedIndex(0);
	    } else {
		jCboChannelMode.setSelectedIndex(1);
	    }

	    if (m.getPortAggregateOrIndividual() == OptionAggregateType.AGGREGATE.getValue()) {
		jCboAggregateType.setSelectedIndex(0);
	    } else {
		jCboAggregateType.setSelectedIndex(1);
	    }
	    // Position 6 of the admin state is the timeout digit written by getFieldValueTimeout; for
	    // example "00000111" yields 1, so the short entry at index 1 is chosen.
	    final String sTimeout = String.valueOf(m.getPortActorAdminState().charAt(6));
	    final int iTimeout = Integer.parseInt(sTimeout);

	    if (iTimeout == OptionTimeout.LONG.getValue()) {
		jCboTimeOut.setSelectedIndex(0);
	    } else {
		jCboTimeOut.setSelectedIndex(1);
	    }
	}

	// Restored so later user edits are tracked again.
	statusLoadValues = true;
    }

    /**
     * Method responsible to return the selected interface in the view.
     * 
     * @return LacpPortAgg - Instance of LacpPortAgg.
     */
    public LacpPortAgg getSelectedInterface() {
	return (LacpPortAgg) jCboInterface.getSelectedItem();
    }

    /**
     * Method responsible for returning the LacpPortAgg selected in Interfaces
     * combo.
     * 
     * @return LacpPortAgg - Instance of LacpPortAgg.
     */
    public LacpPortAgg getSelectedInterfaceModel() {
	return (LacpPortAgg) jCboInterface.getSelectedItem();
    }

    /**
     * Method responsible for enabling or disabling the screen, if that is for
     * the user's permission .
     * 
     * @param enable
     *            - Enable or disable?
     */
    public void setEnabledPanel(boolean enable) {
	// The panel is enabled only when the caller asks for it and the user holds the "Configure
	// LACP" permission; for example, setEnabledPanel(true) without the permission disables every
	// field.
	enable = (enable && permission ? true : false);

	jCboInterface.setEnabled(enable);
	jCboAggregateType.setEnabled(enable);
	jCboLacpAggregation.setEnabled(enable);
	jCboInterface.setEnabled(enable);
	jCboAggregateType.setEnabled(enable);
	jCboStatusLacp.setEnabled(enable);
	jCboChannelMode.setEnabled(enable);
	jCboChannelGroup.setEnabled(enable);
	jCboTimeOut.setEnabled(enable);

	jTxtAdministrativeKey.setEnabled(enable);
	jTxtSystemPriority.setEnabled(enable);

    }

    /**
     * Method responsible for updating the interface with the LacpPortAgg
     * informed.
     * 
     * @param m
     *            - LacpPortAgg to show.
     */
    private void populateView(LacpPortAgg m) {
	// Numbers are shown as their decimal text; focus-lost checks later compare this text with the
	// model.
	jTxtAdministrativeKey.setText(m.getPortActorAdminKey() + "");
	jTxtSystemPriority.setText(m.getPortActorSystemPriority() + "");

	// An undefined group (-1) selects "UNDEFINED" at index 0 and leaves the combo editable; an
	// assigned group locks it, for example group 5 selects index 6 and disables the combo.
	if (m.getPortChannelGroup() == -1) {
	    jCboChannelGroup.setEnabled(true);
	    jCboChannelGroup.setSelectedIndex(0);
	} else {
	    jCboChannelGroup.setSelectedIndex(m.getPortChannelGroup() + 1);
	    jCboChannelGroup.setEnabled(false);
	}

	if (m.getPortChannelMode() == OptionChannelMode.ACTIVE.getValue()) {
	    jCboChannelMode.setSelectedIndex(0);
	} else {
	    jCboChannelMode.setSelectedIndex(1);
	}

	if (m.getPortAggregateOrIndividual() == OptionAggregateType.AGGREGATE.getValue()) {
	    jCboAggregateType.setSelectedIndex(0);
	} else {
	    jCboAggregateType.setSelectedIndex(1);
	}

	// The model's enable code is compared with ENABLE's value: a match selects index 0, anything
	// else index 1.
	if (m.getPortEnable() == OptionLacpEnable.ENABLE.getValue()) {
	    jCboStatusLacp.setSelectedIndex(0);
	} else {
	    jCboStatusLacp.setSelectedIndex(1);
	}

	// Expects an admin state of at least seven characters whose position 6 is a decimal digit; 0
	// selects long and any other digit short.
	final String sTimeout = String.valueOf(m.getPortActorAdminState().charAt(6));

	final int iTimeout = Integer.parseInt(sTimeout);

	if (iTimeout == OptionTimeout.LONG.getValue()) {
	    jCboTimeOut.setSelectedIndex(0);
	} else {
	    jCboTimeOut.setSelectedIndex(1);
	}
    }

    /**
     * Method responsible for cleaning all fields in the panel.
     */
    public void clearAllFields() {
	// The interface and aggregation combos get empty models, while the other combos keep their
	// fixed option lists and return to their first entry.
	jCboInterface.setModel(new DefaultComboBoxModel<Object>());
	jCboLacpAggregation.setModel(new DefaultComboBoxModel<Object>());
	jCboChannelGroup.setSelectedIndex(0);
	jCboAggregateType.setSelectedIndex(0);
	jCboStatusLacp.setSelectedIndex(0);
	jCboChannelMode.setSelectedIndex(0);
	jCboTimeOut.setSelectedIndex(0);

	jTxtSystemPriority.setText("");
	jTxtAdministrativeKey.setText("");

	// With no aggregation selected, updateTable leaves the table with zero rows.
	tbModel.updateTable();
    }

    /*
     * (non-Javadoc)
     * 
     * @see br.com.belsavo.ComponentsGraphics.AbstractModelView#hasChangesView()
     */
    @Override
    public boolean hasChangesView() {
	// Compares the selected port with the field values, checking them in a fixed order and
	// stopping at the first difference. A new service lookup and a remote port query happen on
	// each call.
	LacpService lacpService = RMIServiceFactory.getInstance().getObject(LacpService.class);
	boolean hasChanged = false;

	try {
	    LacpPortAgg lacpPort = getSelectedInterface();
	    // Nothing is compared when the device reports no aggregated ports or no interface is
	    // selected; the result is then false.
	    if (lacpService.getAllLacpAggPorts(this.ip).size() > 0 && lacpPort != null) {

		if (lacpPort.getPortChannelGroup() != ((BiMapValues) jCboChannelGroup.getSelectedItem()).getValue()) {
		    hasChanged = true;
		}

		else if (lacpPort.getPortActorSystemPriority() != Integer.parseInt(jTxtSystemPriority.getText())) {
		    hasChanged = true;
		}

		else if (lacpPort.getPortActorAdminKey() != Integer.parseInt(jTxtAdministrativeKey.getText())) {
		    hasChanged = true;
		}

		else if (lacpPort.getPortAggregateOrIndividual() != ((BiMapValues) jCboAggregateType.getSelectedItem())
			.getValue()) {
		    hasChanged = true;
		} else if (lacpPort.getPortEnable() != ((BiMapValues) jCboStatusLacp.getSelectedItem()).getValue()) {
		    hasChanged = true;
		} else if (lacpPort.getPortChannelMode() != ((BiMapValues) jCboChannelMode.getSelectedItem())
			.getValue()) {
		    hasChanged = true;
		} else {
		    // The model's timeout digit is compared as text with the timeout combo's value, 0 or
		    // 1; for example state "00000101" against "short" (1) means no change.
		    String mAdminState = String.valueOf(lacpPort.getPortActorAdminState().charAt(6));
		    String vAdminState = String.valueOf(((BiMapValues) jCboTimeOut.getSelectedItem()).getValue());
		    if (!mAdminState.equals(vAdminState)) {
			hasChanged = true;
		    }
		}
	    }
	} catch (NumberFormatException e) {
	    log.error(e.getMessage(), e);
	} catch (ConfigurationException e) {
	    log.error(e.getMessage(), e);
	} catch (BusinessRulesException e) {
	    log.error(e.getMessage(), e);
	}
	return hasChanged;
    }

    /**
     * Method responsible for printing in red font if the value of the field was
     * changed.
     * 
     * @param fieldName
     *            - Name of the field.
     */
    public void updateValueField(String fieldName) {
	// Compares one field, chosen by its name string, with the selected port. A name that matches
	// no branch does nothing.
	final LacpPortAgg m = getValueModelSelected();

	if (getSelectedInterface() == null) {
	    return;
	}

	if (fieldName.equals("jTxtSystemPriority")) {
	    // System Priority
	    InterfaceUtils.colorIfChanged(m.getPortActorSystemPriority() + "", jTxtSystemPriority);
	} else if (fieldName.equals("jTxtAdministrativeKey")) {
	    InterfaceUtils.colorIfChanged(m.getPortActorAdminKey() + "", jTxtAdministrativeKey);
	} else if (fieldName.equals("jCboAggregateType")) {
	    // Combos pass the model's expected index, its code minus one; for example INDIVIDUAL (2)
	    // is expected at index 1.
	    InterfaceUtils.colorIfChanged((m.getPortAggregateOrIndividual() - 1), jCboAggregateType);
	} else if (fieldName.equals("jCboStatusLacp")) {
	    InterfaceUtils.colorIfChanged((m.getPortEnable() - 1), jCboStatusLacp);
	} else if (fieldName.equals("jCboChannelMode")) {
	    InterfaceUtils.colorIfChanged((m.getPortChannelMode() - 1), jCboChannelMode);
	} else if (fieldName.equals("jCboChannelGroup")) {
	    // The channel group is compared by value, not index, so "UNDEFINED" matches a model group
	    // of -1.
	    if (m.getPortChannelGroup() != ((BiMapValues) jCboChannelGroup.getSelectedItem()).getValue()) {
		jCboChannelGroup.setForeground(Color.RED);
	    } else {
		jCboChannelGroup.setForeground(Color.BLACK);
	    }
	} else if (fieldName.equals("jCboTimeOut")) {

	    // The admin state built from the combos carries the timeout combo's value at position 6,
	    // so only the timeout digits are compared here.
	    final String valueModel = String.valueOf(m.getPortActorAdminState().charAt(6));
	    final String valueView = String.valueOf(getFieldValueTimeout().charAt(6));

	    if (!valueModel.equals(valueView)) {
		jCboTimeOut.setForeground(Color.RED);
	    } else {
		jCboTimeOut.setForeground(Color.BLACK);
	    }
	}
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * br.com.belsavo.ComponentsGraphics.AbstractModelView#update(java.lang.Object
     * )
     */
    @Override
    public void update(Object values) throws ViewException {
	// Reloads the panel from the device whenever the view is refreshed; values only needs to be
	// non-null, and its content is not read.
	LacpService lacpSvc = RMIServiceFactory.getInstance().getObject(LacpService.class);
	// Cleared so that filling the combos below does not start listener reloads or recoloring.
	statusLoadValues = false;
	int allLacpPortsSize = 0;
	try {
	    // If the query fails, the count stays 0 and the panel is cleared and disabled below.
	    allLacpPortsSize = lacpSvc.getAllUniqueLacpIFTables(ip).size();
	} catch (ConfigurationException e) {
	    log.error(e.getMessage(), e);
	}
	if (values != null && allLacpPortsSize > 0) {

	    setEnabledPanel(true);

	    jCboLacpAggregation.removeAllItems();
	    
	    try {
	    // Aggregation names are added in the order the service returns them; the first name added
	    // becomes the combo's selection, as in any default combo model starting empty.
	    for (String ifTableName : lacpSvc.getAllUniqueLacpIFTables(ip)) {
		lacpSvc.getIFTableByAggName(ip, ifTableName);
		jCboLacpAggregation.addItem(ifTableName);
	    }
	    } catch (ConfigurationException e) {
		log.error(e.getMessage(), e);
	    } catch (BusinessRulesException e) {
		log.error(e.getMessage(), e);
	    }
	    
	    // Called directly because the aggregation listener was skipped while the flag was false;
	    // it loads the ports of the first aggregation.
	    loadComboInterfaces();

	    jCboLacpAggregation.setSelectedIndex(0);

	    // Needs the interface combo to hold a port after loading, since populateView reads the
	    // model at once.
	    populateView((LacpPortAgg) jCboInterface.getSelectedItem());

	    tbModel.updateTable();

	    // Set back before refreshColorFields, so the fields start black and user edits from here
	    // on are tracked.
	    statusLoadValues = true;

	    refreshColorFields();
	} else {
	    // Reached when values is null or the device has no interface tables, including a failed
	    // count query.
	    clearAllFields();
	    setEnabledPanel(false);
	}

    }

    /**
     * Method responsible for repainting the colours of the fields to normal.
     */
    public void refreshColorFields() {
	jTxtSystemPriority.setForeground(Color.BLACK);
	jTxtAdministrativeKey.setForeground(Color.BLACK);
	jCboAggregateType.setForeground(Color.BLACK);
	jCboStatusLacp.setForeground(Color.BLACK);
	jCboChannelMode.setForeground(Color.BLACK);
	jCboChannelGroup.setForeground(Color.BLACK);
	jCboTimeOut.setForeground(Color.BLACK);
    }

    /**
     * Method responsible for populating the combo "Interfaces" based on the
     * selected item in the combo "Aggregation".
     */
    private void loadComboInterfaces() {
	// Does nothing when no aggregation is selected. Emptying and refilling the combo fires the
	// interface listener, which fills the fields from the new selection.
	if (jCboLacpAggregation.getSelectedItem() != null) {
	    jCboInterface.removeAllItems();
	    LacpService lacpService = null;
	    lacpService = RMIServiceFactory.getInstance().getObject(LacpService.class);
	    try {
		// Service failures are only logged, leaving the interface combo empty or partly filled.
		List<LacpPortAgg> ports = lacpService.getAllAggPortsByIFName(ip, (String) jCboLacpAggregation
			.getSelectedItem());

		for (LacpPortAgg port : ports) {
		    jCboInterface.addItem(port);
		}

	    } catch (ConfigurationException e) {
		log.error(e.getMessage(), e);
	    } catch (BusinessRulesException e) {
		log.error(e.getMessage(), e);
	    }
	}

    }

    /*
     * (non-Javadoc)
     * 
     * @see br.com.belsavo.ComponentsGraphics.AbstractModelView#getValues()
     */
    @Override
    public Object getValues() throws ViewException {

	// Returns null when no interface is selected; otherwise a new LacpPortAgg carrying the
	// selected port's index and the values of all fields.
	if (getSelectedInterface() == null) {
	    return null;
	}

	int index = getSelectedInterface().getIndex();

	LacpPortAgg lacpPort = new LacpPortAgg();
	lacpPort.setIndex(index);

	// An empty text field is sent as -1; non-numeric text throws NumberFormatException out of this
	// method.
	if (jTxtSystemPriority.getText().equals("")) {
	    lacpPort.setPortActorSystemPriority(-1);
	} else {
	    lacpPort.setPortActorSystemPriority(Integer.parseInt(jTxtSystemPriority.getText()));
	}

	if (jTxtAdministrativeKey.getText().equals("")) {
	    lacpPort.setPortActorAdminKey(-1);
	} else {
	    lacpPort.setPortActorAdminKey(Integer.parseInt(jTxtAdministrativeKey.getText()));
	}

	// The type is chosen by comparing the selected item's text with the localized individual
	// label; a match gives 2 and any other text gives 1.
	if (I18N.getInstance().getMessage("lacp.individualcbo").equals(jCboAggregateType.getSelectedItem().toString())) {
	    lacpPort.setPortAggregateOrIndividual(2);

	} else {
	    lacpPort.setPortAggregateOrIndividual(1);

	}

	// Gives 1 only when the selected text equals the message for key "enabled", and 2 otherwise.
	if (I18N.getInstance().getMessage("enabled").equals(jCboStatusLacp.getSelectedItem().toString())) {
	    lacpPort.setPortEnable(1);

	} else {
	    lacpPort.setPortEnable(2);

	}

	if (I18N.getInstance().getMessage("lacp.passivecbo").equals(jCboChannelMode.getSelectedItem().toString())) {
	    lacpPort.setPortChannelMode(2);

	} else {
	    lacpPort.setPortChannelMode(1);

	}

	// The group is taken by value, so "UNDEFINED" is sent as -1.
	lacpPort.setPortChannelGroup(((BiMapValues) jCboChannelGroup.getSelectedItem()).getValue());

	// Aggregation type, timeout and channel mode are also packed into this bit string.
	lacpPort.setPortActorAdminState(getFieldValueTimeout());

	return lacpPort;
    }

    /**
     * Method responsible for building the admin state bits from the
     * aggregation type, timeout and channel mode combos.
     * 
     * @return String - Admin state bits.
     */
    private String getFieldValueTimeout() {

	// Five fixed zeros, then position 5 is the aggregate flag, position 6 the timeout value and
	// position 7 the active flag. Example: aggregate, short and active give "00000111";
	// individual, long and passive give "00000000".
	String bits = "00000";

	bits += (((BiMapValues) jCboAggregateType.getSelectedItem()).getValue() == 1 ? "1" : "0");
	// The timeout combo's value, 0 or 1, is appended directly as its digit.
	bits += (((BiMapValues) jCboTimeOut.getSelectedItem()).getValue());
	bits += (((BiMapValues) jCboChannelMode.getSelectedItem()).getValue() == 1 ? "1" : "0");

	return bits;
    }

    // variables declaration
    private javax.swing.JComboBox jCboAggregateType;
    private javax.swing.JComboBox jCboChannelGroup;
    private javax.swing.JComboBox jCboChannelMode;
    private javax.swing.JComboBox jCboInterface;
    private javax.swing.JComboBox jCboLacpAggregation;
    private javax.swing.JComboBox jCboStatusLacp;
    private javax.swing.JComboBox jCboTimeOut;
    private javax.swing.JLabel jLblAdministrativeKey;
    private javax.swing.JLabel jLblAggregateType;
    private javax.swing.JLabel jLblAggregation;
    private javax.swing.JLabel jLblChannelGroup;
    private javax.swing.JLabel jLblChannelMode;
    private javax.swing.JLabel jLblInterface;
    private javax.swing.JLabel jLblStatusLACP;
    private javax.swing.JLabel jLblSystemPriority;
    private javax.swing.JLabel jLblTimeoutl;
    private javax.swing.JPanel jPnlConfigurationOption;
    private javax.swing.JPanel jPnlTableInterfaces;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable jTableLacpPorts;
    private javax.swing.JTextField jTxtAdministrativeKey;
    private javax.swing.JTextField jTxtSystemPriority;

    /**
     * Method responsible for loading the list Port Enable.
     * 
     * @return List of BiMapValues - Enable or Disable.
     */
    public List<BiMapValues> getValuesLacpEnable() {
	List<BiMapValues> l = new ArrayList<BiMapValues>();
	BiMapValues bm = new BiMapValues();
	bm.setName(I18N.getInstance().getMessage("generic.enable"));
	bm.setValue(1);
	l.add(bm);

	bm = new BiMapValues();
	bm.setName(I18N.getInstance().getMessage("generic.disable"));
	bm.setValue(2);
	l.add(bm);

	return l;

    }

    /**
     * Method responsible for loading the list of channel groups.
     * 
     * @return List of BiMapValues - "UNDEFINED" (-1) and channel groups 0 to 31.
     */
    public List<BiMapValues> getValuesChannelGroup() {
	// Yields 33 entries: "UNDEFINED" with value -1 at index 0, then groups 0 to 31, each at index
	// value plus one.
	List<BiMapValues> l = new ArrayList<BiMapValues>();
	BiMapValues bm = new BiMapValues();
	bm.setName(I18N.getInstance().getMessage("lacp.undefined"));
	bm.setValue(-1);
	l.add(bm);

	for (int i = 0; i <= 31; i++) {
	    bm = new BiMapValues();
	    bm.setName(i + "");
	    bm.setValue(i);
	    l.add(bm);
	}

	return l;

    }

    /**
     * Method responsible for loading the list Working mode LACP Channel Mode.
     * 
     * @return List of BiMapValues - Active or Passive.
     */
    public List<BiMapValues> getValuesChannelMode() {
	List<BiMapValues> l = new ArrayList<BiMapValues>();
	BiMapValues bm = new BiMapValues();
	bm.setName(I18N.getInstance().getMessage("lacp.activecbo"));
	bm.setValue(1);
	l.add(bm);

	bm = new BiMapValues();
	bm.setName(I18N.getInstance().getMessage("lacp.passivecbo"));
	bm.setValue(2);
	l.add(bm);

	return l;

    }

    /**
     * Method responsible for loading the Aggregation Type list.
     * 
     * @return List of BiMapValues - Aggregate or Individual.
     */
    public List<BiMapValues> getValuesAggregateType() {
	List<BiMapValues> l = new ArrayList<BiMapValues>();
	BiMapValues bm = new BiMapValues();
	bm.setName(I18N.getInstance().getMessage("lacp.aggregatecbo"));
	bm.setValue(1);
	l.add(bm);

	bm = new BiMapValues();
	bm.setName(I18N.getInstance().getMessage("lacp.individualcbo"));
	bm.setValue(2);
	l.add(bm);

	return l;
    }

    /**
     * Method responsible for loading the list Timeout.
     * 
     * @return List of BiMapValues - Long, Short.
     */
    public List<BiMapValues> getValuesTimeout() {
	// Names are literal rather than localized, and they match the "long" and "short" text the
	// table shows. Values 0 and 1 equal both the combo index and the timeout digit of the admin
	// state.
	List<BiMapValues> l = new ArrayList<BiMapValues>();
	BiMapValues bm = new BiMapValues();
	bm.setName("long");
	bm.setValue(0);
	l.add(bm);

	bm = new BiMapValues();
	bm.setName("short");
	bm.setValue(1);
	l.add(bm);

	return l;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    @Override
    public void setButtonsOnUnikeyEvent(boolean enable) {
    }

    /**
     * Class responsible for table management of LACP Ports.
     */
    private class MyTableModel extends DefaultTableModel {
	private static final long serialVersionUID = 7371884494898906063L;
	/**
	 * Column order must match the indexes sized in defineRendener and the branches of getValueAt.
	 */
	private final String[] columns = { I18N.getInstance().getMessage("lacp.tableportagg.interface"),
		I18N.getInstance().getMessage("lacp.tableportagg.chgroup"),
		I18N.getInstance().getMessage("lacp.tableportagg.type"),
		I18N.getInstance().getMessage("lacp.tableportagg.chmode"),
		I18N.getInstance().getMessage("lacp.tableportagg.timeout"),
		I18N.getInstance().getMessage("lacp.tableportagg.adminkey"),
		I18N.getInstance().getMessage("lacp.tableportagg.portpriority"),
		I18N.getInstance().getMessage("lacp.tableportagg.syspriority"),
		I18N.getInstance().getMessage("lacp.tableportagg.status") };

	/**
	 * List information of LACP ports.
	 */
	private List<LacpPortAgg> l;

	/**
	 * Refreshes only when an aggregation is selected, but then lists one port per interface table
	 * of the whole device, looked up by each table's interface name; otherwise it shows no rows.
	 */
	public void updateTable() {
	    if (jCboLacpAggregation.getSelectedItem() != null) {
		LacpService lacpService = RMIServiceFactory.getInstance().getObject(LacpService.class);
		List<LacpPortAgg> lacpPorts = new ArrayList<LacpPortAgg>();

		try {
		    List<LacpIFTable> ifNames = lacpService.getAllLacpIFTables(ip);

		    for (LacpIFTable ifTable : ifNames) {
			lacpPorts.add(lacpService.getAggPortsByName(ip, ifTable.getIFName()));
		    }

		} catch (ConfigurationException e) {
		   log.error(e.getMessage(), e);
		} catch (BusinessRulesException e) {
		    log.error(e.getMessage(), e);
		}

		// A new list is built on each refresh, so rows from the previous refresh never remain.
		l = new ArrayList<LacpPortAgg>();

		for (LacpPortAgg port : lacpPorts) {
		    l.add(port);
		}

	    } else {
		l = new ArrayList<LacpPortAgg>();
	    }

	    // Tells the JTable to reread row count and all cells from the new list.
	    fireTableDataChanged();
	}

	@Override
	public int getColumnCount() {
	    return columns.length;
	}

	@Override
	public String getColumnName(int column) {
	    return columns[column];
	}

	@Override
	public boolean isCellEditable(int row, int column) {
	    // Cells are read-only; ports are edited only through the form on the left.
	    return false;
	}

	@Override
	public int getRowCount() {
	    if (l != null) {
		return l.size();
	    }
	    return 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.DefaultTableModel#getValueAt(int, int)
	 */
	@Override
	public Object getValueAt(int row, int column) {
	    // Each column turns a field into display text. Example: group -1 shows "--"; type 1 shows
	    // the aggregate label; mode 1 the active label; admin state digit 6 equal to '1' shows
	    // "short"; enable code 1 shows the enable label.
	    LacpPortAgg lacpPort = l.get(row);
	    if (column == 0) {
		return lacpPort.getPortName();
	    } else if (column == 1) {
		if (lacpPort.getPortChannelGroup() == -1) {
		    return "--";
		} else {
		    return lacpPort.getPortChannelGroup();
		}
	    } else if (column == 2) {
		return (lacpPort.getPortAggregateOrIndividual() == 1 ? I18N.getInstance().getMessage(
			"lacp.aggregatecbo") : I18N.getInstance().getMessage("lacp.individualcbo"));
		
	    } else if (column == 3) {
		return (lacpPort.getPortChannelMode() == 1 ? I18N.getInstance().getMessage("lacp.activecbo") : I18N
			.getInstance().getMessage("lacp.passivecbo"));
	    } else if (column == 4) {
		// Any digit other than '1' at position 6, including '0', shows "long".
		if ("1".equals(String.valueOf(lacpPort.getPortActorAdminState().charAt(6)))) {
		    return "short";
		}
		return "long";
	    } else if (column == 5) {
		return lacpPort.getPortActorAdminKey();
	    } else if (column == 6) {
		return lacpPort.getPortActorPortPriority();
	    } else if (column == 7) {
		return lacpPort.getPortActorSystemPriority();
	    } else if (column == 8) {
		return (lacpPort.getPortEnable() == 1 ? I18N.getInstance().getMessage("generic.enable") : I18N
			.getInstance().getMessage("generic.disable"));
	    }

	    // Column indexes outside 0 to 8 return null.
	    return null;
	}
    }

}
