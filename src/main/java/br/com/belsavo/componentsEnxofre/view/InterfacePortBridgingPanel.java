/*
 * Lets the user switch port bridging on or off for each interface of the equipment, with each
 * interface shown as a single enable/disable combo. The interfaces are grouped into five bordered
 * panels by kind. update takes a map from interface index to Boolean, either from a supplied model
 * or from the equipment's VLAN interface model, and selects the matching combo entry. getValues
 * reverses this into a new model. Whether the panels can be edited depends on the caller's flag
 * and on the "Configure Interfaces" permission.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.ComponentsGraphics.ifaceConf.IfaceConfiguration;
import br.com.belsavo.ComponentsGraphics.ifaceConf.IfaceConfigurationSingleCombo;
import br.com.belsavo.ComponentsGraphics.ifaceConf.IfacesConfigurationPanel;
import br.com.belsavo.abstractcomponent.utils.InterfaceEquipmentData;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.componentsEnxofre.model.InterfacePortBridgingModelEnxofre;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class InterfacePortBridgingPanel extends EnxofreAbstractPanelView {
	private static final long serialVersionUID = 1L;
	private AbstractEquipament equip;
	private static Logger log = Logger.getLogger(InterfacePortBridgingPanel.class);
	/**
	 * The order matters: position 0 is "enable" and position 1 is "disable", which matches the
	 * ENABLED and DISABLED indices used to select and read the combos.
	 */
	String[] valuesCombo = new String[] { I18N.getInstance().getMessage("enable"),
			I18N.getInstance().getMessage("disable") };
	/**
	 * Because it is static, the permission is checked once when the class loads and is not
	 * rechecked for later instances.
	 */
	private static final boolean CONFIGURE_PERMISSION = SecurityAdmin.hasPermission("Configure Interfaces");
	private static final int ENABLED = 0;
	private static final int DISABLED = 1;
	private IfacesConfigurationPanel ifaces10Ge0Panel;
	private IfacesConfigurationPanel ifaces10Ge1Panel;
	private IfacesConfigurationPanel ifaces10GeEnxofrePanel;
	private IfacesConfigurationPanel ifacesGEPanel;
	private IfacesConfigurationPanel ifacesGe1Panel;
	private JPanel jPanel4;

	public InterfacePortBridgingPanel(AbstractEquipament equip) {
		// The group panels are created here first, because init() fills them and sets their
		// borders.
		initComponents();
		if (equip != null)
			this.equip = equip;
		else
			log.warn("AbstractEquipament null");
		// The model receives the constructor argument as given, even when it is null.
		setModel(new InterfacePortBridgingModelEnxofre(equip));
		init();
	}

	/**
	 * Each call fetches one interface list from the equipment and fills the matching panel, adding
	 * combos in list order.
	 */
	private void init() {
		initGeIfaces();
		init10Ge0Ifaces();
		init10Ge1Ifaces();
		init10GeIfacesEnxofre();
		initGe1Ifaces();
	}

	private void initIfacesPanel(List<InterfaceEquipmentData> ifaces, IfacesConfigurationPanel ifacesPanel) {
		// A group with no interfaces is hidden entirely rather than shown empty.
		if (ifaces.size() == 0) {
			ifacesPanel.setVisible(false);
		} else {
			for (int i = 0; i < ifaces.size(); i++) {
				InterfaceEquipmentData iface = ifaces.get(i);
				IfaceConfigurationSingleCombo ifaceCombo = new IfaceConfigurationSingleCombo(iface);
				ifaceCombo.setValuesCombo(valuesCombo);
				ifacesPanel.addIface(ifaceCombo);
			}
		}

	}

	private void initGeIfaces() {
		List<InterfaceEquipmentData> ifaces = equip.getIfInterfaceUtil().getListInterfacesGe0();
		initIfacesPanel(ifaces, ifacesGEPanel);
		ifacesGEPanel.setBorder(BorderFactory.createTitledBorder("Giga Ethernet 0"));
	}

	private void init10Ge0Ifaces() {
		List<InterfaceEquipmentData> ifaces = equip.getIfInterfaceUtil().getListInterfaces10Ge0();
		initIfacesPanel(ifaces, ifaces10Ge0Panel);
		ifaces10Ge0Panel.setBorder(BorderFactory.createTitledBorder("10 Giga Ethernet 0"));
	}

	private void init10Ge1Ifaces() {
		List<InterfaceEquipmentData> ifaces = equip.getIfInterfaceUtil().getListInterfaces10Ge1();
		initIfacesPanel(ifaces, ifaces10Ge1Panel);
		ifaces10Ge1Panel.setBorder(BorderFactory.createTitledBorder("10 Giga Ethernet 1"));
	}

	private void init10GeIfacesEnxofre() {
		List<InterfaceEquipmentData> ifaces = equip.getIfInterfaceUtil().getListInterfaces10GeEnxofre();
		initIfacesPanel(ifaces, ifaces10GeEnxofrePanel);
		ifaces10GeEnxofrePanel.setBorder(BorderFactory.createTitledBorder("10 Giga Ethernet"));
	}

	private void initGe1Ifaces() {
		List<InterfaceEquipmentData> ifaces = equip.getIfInterfaceUtil().getListInterfacesGe1();
		initIfacesPanel(ifaces, ifacesGe1Panel);
		ifacesGe1Panel.setBorder(BorderFactory.createTitledBorder("Giga Ethernet 1"));
	}

	/**
	 * Builds the panels of the form and lays them out.
	 */
	private void initComponents() {
		GridBagConstraints gridBagConstraints;

		jPanel4 = new JPanel();
		ifacesGEPanel = new IfacesConfigurationPanel();
		ifaces10Ge1Panel = new IfacesConfigurationPanel();
		ifaces10Ge0Panel = new IfacesConfigurationPanel();
		ifaces10GeEnxofrePanel = new IfacesConfigurationPanel();
		ifacesGe1Panel = new IfacesConfigurationPanel();

		setLayout(new BorderLayout());
		jPanel4.setLayout(new GridBagLayout());
		gridBagConstraints = new GridBagConstraints();
		// The GE0 group occupies column 0 across two rows and fills its area. A 10-pixel right
		// inset separates it from column 1.
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 0, 0, 10);
		jPanel4.add(ifacesGEPanel, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		// The 10GE1 group shares column 1, row 0 with the GE1 group added later.
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		jPanel4.add(ifaces10Ge1Panel, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		// The 10GE0 and 10GE Enxofre groups share column 1, row 1, and both are anchored to the
		// bottom of that cell.
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.SOUTH;
		jPanel4.add(ifaces10Ge0Panel, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.SOUTH;
		jPanel4.add(ifaces10GeEnxofrePanel, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		jPanel4.add(ifacesGe1Panel, gridBagConstraints);

		add(jPanel4, BorderLayout.CENTER);
	}

	@Override
	public void setEnabledPanel(boolean enabled) {
		// Without the permission, every group is disabled even when enabled is true.
		this.enabledPanel = enabled && CONFIGURE_PERMISSION;
		this.ifaces10Ge0Panel.setEnabled(enabledPanel);
		this.ifaces10Ge1Panel.setEnabled(enabledPanel);
		this.ifaces10GeEnxofrePanel.setEnabled(enabledPanel);
		this.ifacesGe1Panel.setEnabled(enabledPanel);
		this.ifacesGEPanel.setEnabled(enabledPanel);
	}

	@Override
	public boolean validateUserInput() {
		return true;
	}

	@Override
	public void setEnableInnerButtonsPanel() {
		log.debug("Nao implementado metodo setEnableInnerButtonsPanel");
	}

	private void updateIfacePanel(IfacesConfigurationPanel ifacesPanel, Map<Integer, Boolean> mapValues) throws ViewException {
		for (IfaceConfiguration i : ifacesPanel.getIfaceConf().values()) {
			// Every interface in the panel must have an entry in the map. A missing index unboxes
			// null and throws NullPointerException, which update wraps in ViewException.
			boolean hasPortBridging = mapValues.get(i.getIface().getIndex()).booleanValue();
			i.update(hasPortBridging ? ENABLED : DISABLED);
		}
	}

	@Override
	public void update(Object values) throws ViewException {
		log.debug("update");
		Map<Integer, Boolean> mapValues = null;
		try {
			// A supplied InterfacePortBridgingModelEnxofre wins. For null or any other type, the
			// current values come from the equipment's VLAN interface model.
			if (values != null && values instanceof InterfacePortBridgingModelEnxofre)
				mapValues = ((InterfacePortBridgingModelEnxofre) values).getIfacePortBridging();
			else
				mapValues = equip.getVlanInterfacesModel().getIfacePortBridging();

			updateIfacePanel(ifacesGEPanel, mapValues);
			updateIfacePanel(ifaces10Ge0Panel, mapValues);
			updateIfacePanel(ifaces10Ge1Panel, mapValues);
			updateIfacePanel(ifaces10GeEnxofrePanel, mapValues);
			updateIfacePanel(ifacesGe1Panel, mapValues);
			// After loading, editing is turned on, still subject to the permission check.
			this.setEnabledPanel(true);
		} catch (Exception e) {
			throw new ViewException(e);
		}
	}

	private void getValuesIfacePanel(IfacesConfigurationPanel ifacePanel, Map<Integer, Boolean> values) throws ViewException {
		for (IfaceConfiguration i : ifacePanel.getIfaceConf().values()) {
			// Combo index 0 ("enable") gives 0 + 1 == 1, so true; index 1 ("disable") gives 2, so
			// false.
			values.put(i.getIface().getIndex(), (((Integer) i.getValues()).intValue() + 1) == 1);
		}
	}

	@Override
	public Object getValues() throws ViewException {
		log.debug("getValues");
		// All five groups write into one map keyed by interface index, so a later group overwrites
		// an earlier one that has the same index.
		Map<Integer, Boolean> values = new HashMap<Integer, Boolean>();
		try {
			getValuesIfacePanel(ifacesGEPanel, values);
			getValuesIfacePanel(ifaces10Ge0Panel, values);
			getValuesIfacePanel(ifaces10Ge1Panel, values);
			getValuesIfacePanel(ifaces10GeEnxofrePanel, values);
			getValuesIfacePanel(ifacesGe1Panel, values);
		} catch (Exception e) {
			throw new ViewException(e);
		}
		InterfacePortBridgingModelEnxofre retModel = new InterfacePortBridgingModelEnxofre(equip);
		retModel.setIfacePortBridging(values);
		return retModel;
	}

	@Override
	public void setButtonsOnUnikeyEvent(boolean enable) {
		log.debug("Nao implementado metodo setButtonsOnUnikeyEvent");
	}

	private boolean hasChangesView(IfacesConfigurationPanel ifacePanel, Map<Integer, Boolean> values) throws ViewException {
		for (IfaceConfiguration i : ifacePanel.getIfaceConf().values()) {
			// The loop returns as soon as it finds the first combo that reports a change.
			if (i.hasChanges())
				return true;
		}
		return false;
	}

	@Override
	public boolean hasChangesView() {
		Map<Integer, Boolean> values = equip.getVlanInterfacesModel().getIfacePortBridging();
		try {
			// The checks short-circuit at the first group with a change. If any check throws, the
			// error is logged and the method reports no changes.
			return hasChangesView(ifacesGEPanel, values) || hasChangesView(ifacesGe1Panel, values) || hasChangesView(ifaces10Ge1Panel, values)
					|| hasChangesView(ifaces10GeEnxofrePanel, values) || hasChangesView(ifaces10Ge0Panel, values);
		} catch (ViewException e) {
			log.error("Error on hasChangesView.", e);
		}
		return false;
	}
}
