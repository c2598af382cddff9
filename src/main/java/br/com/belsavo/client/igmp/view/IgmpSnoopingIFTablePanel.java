/*
 * Shows one combo per equipment interface for choosing its IGMP snooping mode (disable, multicast
 * host, multicast router), grouped in titled panels by interface family, and reads the modes
 * through the remote IgmpService. The two-argument constructor builds the layout, fills each panel
 * from the equipment's interface lists, and registers as an Observer whose notifications enable or
 * disable all panels. update(Object) loads the device's per-interface table, keyed by interface
 * index, and sets each combo to the stored value minus one. getValues and hasChangesView add one
 * back, to build device values or compare against them. A family with no interfaces has its panel
 * hidden.
 */
package br.com.belsavo.client.igmp.view;

import br.com.belsavo.ComponentsGraphics.AbstractModelView;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.ComponentsGraphics.ifaceConf.IfaceConfiguration;
import br.com.belsavo.ComponentsGraphics.ifaceConf.IfaceConfigurationSingleCombo;
import br.com.belsavo.ComponentsGraphics.ifaceConf.IfacesConfigurationPanel;
import br.com.belsavo.abstractcomponent.utils.InterfaceEquipmentData;
import br.com.belsavo.abstractcomponent.utils.Observed;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.igmp.IgmpService;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.util.vo.KeyValue;

import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class IgmpSnoopingIFTablePanel extends AbstractModelView implements Observer {

	private static final long serialVersionUID = -7297354092397319791L;
	private static Logger log = Logger.getLogger(IgmpSnoopingIFTablePanel.class);
	/**
	 * Supplies the interface lists and the NE address used in every service call; it stays null
	 * with the no-argument constructor, which also skips init().
	 */
	private transient AbstractEquipament equip;

	/**
	 * Combo labels in index order; combo index i stands for device value i+1, so "1" is disable,
	 * "2" multicast host and "3" multicast router.
	 */
	private final transient String[] valuesCombo = {
			I18N.getInstance().getMessage("disable"), I18N.getInstance().getMessage("multicast.host"),
			I18N.getInstance().getMessage("multicast.router") };

	/**
	 * Chosen in update(Object) from the IGMP global status, then compared with "1" to give the
	 * Boolean passed to the observer callback.
	 */
	private static final String ENABLE = "1";
	private static final String DISABLE = "2";
	/**
	 * One panel per interface family; all are created in initComponents and must exist before
	 * init() fills them.
	 */
	private transient IfacesConfigurationPanel ifaces10Ge0Panel;
	private transient IfacesConfigurationPanel ifaces10Ge1Panel;
	private transient IfacesConfigurationPanel ifacesGEPanel;
	private transient IfacesConfigurationPanel ifacesGe1Panel;
	private transient IfacesConfigurationPanel ifacesGponPanel;
	/**
	 * Receives the GPON entries at list positions 8 to 15 when there are more than eight GPON
	 * interfaces.
	 */
	private transient IfacesConfigurationPanel ifacesGponPanel16;
	private transient IfacesConfigurationPanel ifacesVirtualGponPanel;

	private transient JPanel jPanel1;

	/**
	 * Creates new form IgmpSnoopingIFTablePanel
	 */
	public IgmpSnoopingIFTablePanel() {
		initComponents();
	}

	/**
	 * Order matters: initComponents creates the panels that init() fills. Notifications from
	 * igmpObservable must carry a Boolean, because update(Observable, Object) casts it.
	 */
	public IgmpSnoopingIFTablePanel(AbstractEquipament equip, Observed igmpObservable) {
		// abserver to update view.
		igmpObservable.addObserver(this);
		this.equip = equip;
		initComponents();
		init();
	}

	/**
	 * Each step reads one interface list from equip and fills its panel; the GPON step may also
	 * split its list across two panels.
	 */
	private void init() {
		initGeIfaces();
		initGPonIfaces();
		init10Ge0Ifaces();
		init10Ge1Ifaces();
		initGe1Ifaces();
		initVirtualGponIfaces();
	}

	/**
	 * Configura os painel pertencentes a iface, alimentando o painel de acordo com
	 * a lista de ifaces passadas
	 * 
	 * @param ifaces
	 * @param ifacesPanel
	 */
	private void initIfacesPanel(List<InterfaceEquipmentData> ifaces, IfacesConfigurationPanel ifacesPanel) {
		// An empty list hides the panel. Otherwise one combo per interface is added in list order,
		// and every combo shares the same label array.
		if (ifaces.isEmpty()) {
			ifacesPanel.setVisible(false);
		} else {
			for (int i = 0; i < ifaces.size(); i++) {
				InterfaceEquipmentData iface = ifaces.get(i);
				IfaceConfigurationSingleCombo ifaceCombo = newObjIfaceConfigurationSingleCombo(iface);
				ifaceCombo.setValuesCombo(valuesCombo);
				ifacesPanel.addIface(ifaceCombo);
			}
		}
	}

	/**
	 * Cria o combo de configuração para a iface.
	 * 
	 * @param iface
	 */
	private IfaceConfigurationSingleCombo newObjIfaceConfigurationSingleCombo(InterfaceEquipmentData iface) {
		return new IfaceConfigurationSingleCombo(iface);
	}

	private void initGeIfaces() {
		initIfacesPanel(equip.getIfInterfaceUtil().getListInterfacesGe0(), ifacesGEPanel);
		ifacesGEPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Giga Ethernet 0"));
	}

	private void initGPonIfaces() {
		try {
			ifacesGponPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("GPON"));
			List<InterfaceEquipmentData> l = equip.getIfInterfaceUtil().getListInterfacesGponNotInPS();

			// Example: with 16 GPON interfaces, positions 8 to 15 go to ifacesGponPanel16 and 0 to
			// 7 go here. With 8 or fewer, all go here and the second panel receives none.
			if (l.size() > 8) {
				// mais de 8 portas: as posições 8 a 15 vão para o segundo painel
				initGPonIfaces16();
				// e as posições 0 a 7 para este painel
				initIfacesPanel(l, ifacesGponPanel, 0, 8);
			} else {
				initIfacesPanel(l, ifacesGponPanel);
			}
		} catch (Exception e) {
			log.error(e.getMessage());
		}

		// Set again outside the try, so the title is applied whatever the try block did.
		ifacesGponPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("GPON"));
	}

	private void initGPonIfaces16() {
		try {
			ifacesGponPanel16.setBorder(javax.swing.BorderFactory.createTitledBorder("GPON"));
			// Fetches the list again instead of receiving it from initGPonIfaces.
			List<InterfaceEquipmentData> l = equip.getIfInterfaceUtil().getListInterfacesGponNotInPS();
			initIfacesPanel(l, ifacesGponPanel16, 8, 16);
		} catch (Exception e) {
			log.error(e.getMessage());
		}

	}

	/**
	 * Inicializa a interface e cria as interfaces de acordo com as ifaces passadas
	 * no parâmetro.
	 * 
	 * @param ifaces - lista de ifaces a serem inseridas no painel, das posições
	 *               min (inclusive) até max (exclusive)
	 */
	private void initIfacesPanel(List<InterfaceEquipmentData> ifaces, IfacesConfigurationPanel ifacesPanel, int min, int max) {

		// Emptiness is checked on the whole list, not on the min..max slice. Every index in the
		// range is read with get(i), so the list must hold at least max entries.
		if (ifaces.isEmpty()) {
			ifacesPanel.setVisible(false);
		} else {
			for (int i = min; i < max; i++) {
				InterfaceEquipmentData iface = ifaces.get(i);
				IfaceConfigurationSingleCombo ifaceCombo = newObjIfaceConfigurationSingleCombo(iface);
				ifaceCombo.setValuesCombo(valuesCombo);
				ifacesPanel.addIface(ifaceCombo);
			}
		}
	}

	private void init10Ge0Ifaces() {
		initIfacesPanel(equip.getIfInterfaceUtil().getListInterfaces10Ge0(), ifaces10Ge0Panel);
		ifaces10Ge0Panel.setBorder(javax.swing.BorderFactory.createTitledBorder("10 Giga Ethernet 0"));
	}

	private void init10Ge1Ifaces() {
		initIfacesPanel(equip.getIfInterfaceUtil().getListInterfaces10Ge1(), ifaces10Ge1Panel);
		ifaces10Ge1Panel.setBorder(javax.swing.BorderFactory.createTitledBorder("10 Giga Ethernet 1"));

	}

	private void initGe1Ifaces() {
		initIfacesPanel(equip.getIfInterfaceUtil().getListInterfacesGe1(), ifacesGe1Panel);
		ifacesGe1Panel.setBorder(javax.swing.BorderFactory.createTitledBorder("Giga Ethernet 1"));
	}

	private void initVirtualGponIfaces() {
		initIfacesPanel(equip.getIfInterfaceUtil().getListInterfacesVirtualGpon(), ifacesVirtualGponPanel);
		ifacesVirtualGponPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Virtual GPON"));
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is always
	 * regenerated by the Form Editor.
	 */
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {

		jPanel1 = new javax.swing.JPanel();
		ifacesGEPanel = new IfacesConfigurationPanel();
		ifaces10Ge1Panel = new IfacesConfigurationPanel();
		ifacesGe1Panel = new IfacesConfigurationPanel();
		ifaces10Ge0Panel = new IfacesConfigurationPanel();
		ifacesGponPanel = new IfacesConfigurationPanel();
		ifacesGponPanel16 = new IfacesConfigurationPanel();
		ifacesVirtualGponPanel = new IfacesConfigurationPanel();

		setBorder(javax.swing.BorderFactory
				.createTitledBorder(I18N.getInstance().getMessage("tree.igmpsnooping.modeperm")));
		setMinimumSize(new java.awt.Dimension(900, 330));
		setPreferredSize(new java.awt.Dimension(900, 330));
		setLayout(new java.awt.BorderLayout());

		jPanel1.setMinimumSize(new java.awt.Dimension(880, 320));
		jPanel1.setPreferredSize(new java.awt.Dimension(880, 320));
		jPanel1.setLayout(new java.awt.GridBagLayout());

		// Column 0 spans both rows and stretches to fill. The empty title is replaced later by
		// initGeIfaces.
		ifacesGEPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 10);
		jPanel1.add(ifacesGEPanel, gridBagConstraints);

		// 10 Giga Ethernet 1 sits in column 1, row 0, anchored to the top of its cell.
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
		jPanel1.add(ifaces10Ge1Panel, gridBagConstraints);

		// Giga Ethernet 1 is placed in the same cell, column 1 row 0, as the 10 Giga Ethernet 1
		// panel.
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		jPanel1.add(ifacesGe1Panel, gridBagConstraints);

		// 10 Giga Ethernet 0 takes column 1, row 1, anchored to the bottom.
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTH;
		jPanel1.add(ifaces10Ge0Panel, gridBagConstraints);

		// The two GPON panels fill columns 2 and 3; each spans both rows and has a 10-pixel left
		// inset.
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
		jPanel1.add(ifacesGponPanel, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
		jPanel1.add(ifacesGponPanel16, gridBagConstraints);

		// gridx and gridy keep their RELATIVE defaults, so GridBagLayout positions the virtual
		// GPON panel relative to the component added just before it.
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
		jPanel1.add(ifacesVirtualGponPanel, gridBagConstraints);

		add(jPanel1, java.awt.BorderLayout.CENTER);
	}// </editor-fold>

	/**
	 * Atualiza os combos do painel com os valores da tabela, retirando o '+1' dos
	 * valores.
	 * 
	 * @param ifacesPanel
	 * @param ifTables
	 */
	private void updateIfacePanel(IfacesConfigurationPanel ifacesPanel, Map<Integer, String> ifTables) throws ViewException {
		// Only combos whose interface index appears in the device map are changed; the others keep
		// their current selection. Example: a stored value "2" selects combo index 1, multicast
		// host.
		for (IfaceConfiguration i : ifacesPanel.getIfaceConf().values()) {
			if (ifTables.get(i.getIface().getIndex()) != null) {
				i.update(Integer.parseInt(ifTables.get(i.getIface().getIndex())) - 1);
			}
		}
	}

	/**
	 * Ignores its argument. Each call fetches the full interface table for this equipment's NE
	 * address, pushes it into all seven panels, and then applies the global IGMP status as the
	 * enabled state.
	 */
	@Override
	public void update(Object values) throws ViewException {
		log.debug("update");
		IgmpService igmpService = RMIServiceFactory.getInstance().getObject(IgmpService.class);
		try {
			// Copies the result into a ConcurrentHashMap, which rejects null keys and values.
			Map<Integer, String> ifTables = new ConcurrentHashMap<>(
					KeyValue.toMap(igmpService.getAllIfTables(equip.getNE().getIp())));

			updateIfacePanel(ifacesGponPanel, ifTables);
			updateIfacePanel(ifacesGponPanel16, ifTables);

			updateIfacePanel(ifacesGEPanel, ifTables);
			updateIfacePanel(ifaces10Ge0Panel, ifTables);
			updateIfacePanel(ifaces10Ge1Panel, ifTables);
			updateIfacePanel(ifacesGe1Panel, ifTables);
			updateIfacePanel(ifacesVirtualGponPanel, ifTables);

			// isStatus() selects ENABLE ("1") or DISABLE ("2"). Comparing that with "1" turns it
			// back into a Boolean, true when IGMP is on, which the observer callback uses to
			// enable or disable all panels.
			update(null, "1".equals(igmpService.getIgmpConfig(equip.getNE().getIp()).isStatus() ? ENABLE : DISABLE));

		} catch (ConfigurationException e) {
			// Service errors are only logged; panels already updated keep their new values and the
			// rest keep their old ones.
			log.error("error to update igmp if table", e);
		}
	}

	/**
	 * Writes the map entry for every interface shown in this panel as its combo index plus one, so
	 * index 2 becomes "3". The entry is removed first, so the lookup that follows returns null,
	 * the equals test fails, and the put runs for each combo.
	 */
	private void getValuesIfacePanel(IfacesConfigurationPanel ifacePanel, Map<Integer, String> values) throws ViewException {
		for (IfaceConfiguration i : ifacePanel.getIfaceConf().values()) {
			Integer comboValue = (Integer) i.getValues();
			comboValue++;

			values.remove(i.getIface().getIndex());
			if (! Integer.toString(comboValue).equals(values.get(i.getIface().getIndex()))) {
				values.put(i.getIface().getIndex(), Integer.toString((Integer) i.getValues() + 1));
			}

		}
	}

	/**
	 * Starts from the device's full table, so interfaces not shown in any panel keep their stored
	 * values, then overlays the panels' selections. On a ConfigurationException it returns only
	 * what was added before the failure, possibly nothing.
	 */
	@Override
	public Object getValues() throws ViewException {
		IgmpService igmpService = RMIServiceFactory.getInstance().getObject(IgmpService.class);
		ConcurrentHashMap<Integer, String> values = new ConcurrentHashMap<>();
		try {
			values.putAll(KeyValue.toMap(igmpService.getAllIfTables(equip.getNE().getIp())));

			getValuesIfacePanel(ifacesGEPanel, values);
			getValuesIfacePanel(ifaces10Ge0Panel, values);
			getValuesIfacePanel(ifaces10Ge1Panel, values);
			getValuesIfacePanel(ifacesGe1Panel, values);

			getValuesIfacePanel(ifacesGponPanel, values);
			getValuesIfacePanel(ifacesVirtualGponPanel, values);
			getValuesIfacePanel(ifacesGponPanel16, values);
		} catch (ConfigurationException e) {
			log.error("error to get values igmp if table: ", e);
		}
		return values;
	}

	/**
	 * Flags a change when any combo's index plus one differs from the stored string. This includes
	 * interfaces missing from the map, whose lookup is null. The loop keeps going after a match,
	 * and only the final boolean is used.
	 */
	private boolean hasChangesView(IfacesConfigurationPanel ifacePanel, Map<Integer, String> ifTables) throws ViewException {
		boolean hasChangesView = false;
		for (IfaceConfiguration i : ifacePanel.getIfaceConf().values()) {
			if ( !Integer.toString((Integer) i.getValues() + 1).equals(ifTables.get(i.getIface().getIndex()))) {
				hasChangesView = true;
			}
		}
		return hasChangesView;
	}

	/**
	 * Short-circuit OR stops at the first panel that reports a change. Service or view errors are
	 * logged and reported as no change.
	 */
	@Override
	public boolean hasChangesView() {
		boolean hasChangesView = false;
		IgmpService igmpService = RMIServiceFactory.getInstance().getObject(IgmpService.class);
		try {
			Map<Integer, String> ifTables = new ConcurrentHashMap<>(
					KeyValue.toMap(igmpService.getAllIfTables(equip.getNE().getIp())));
			hasChangesView = hasChangesView(ifacesGEPanel, ifTables) || hasChangesView(ifacesGe1Panel, ifTables)
					|| hasChangesView(ifaces10Ge1Panel, ifTables) || hasChangesView(ifaces10Ge0Panel, ifTables)
					|| hasChangesView(ifacesGponPanel16, ifTables) || hasChangesView(ifacesGponPanel, ifTables)
					|| hasChangesView(ifacesVirtualGponPanel, ifTables);
		} catch (ConfigurationException |ViewException e) {
			log.error("Error on hasChangesView.", e);
		}
		return hasChangesView;
	}

	/**
	 * Throws for every call, so callers must not invoke it on this panel.
	 */
	@Override
	public void setButtonsOnUnikeyEvent(boolean bln) {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	/**
	 * Applies one flag to all seven family panels, including any hidden for having no interfaces.
	 */
	public void setEnabledPanel(boolean enabled) {

		boolean isEnabled = enabled;
		ifaces10Ge0Panel.setEnabled(isEnabled);
		ifaces10Ge1Panel.setEnabled(isEnabled);
		ifacesGe1Panel.setEnabled(isEnabled);
		ifacesGEPanel.setEnabled(isEnabled);
		ifacesGponPanel.setEnabled(isEnabled);
		ifacesVirtualGponPanel.setEnabled(isEnabled);

		ifacesGponPanel16.setEnabled(isEnabled);

	}

	/**
	 * obj must be a Boolean: unboxing throws NullPointerException for null and ClassCastException
	 * for any other type. The observable argument is not used.
	 */
	@Override
	public void update(Observable observable, Object obj) {
		boolean isEnabled = (boolean) obj;
		setEnabledPanel(isEnabled);

	}

}
