/*
 * Builds the Bromo bay face from four port panels: GPON, GE, and two 10GE groups. Each panel gets
 * the interface list that the shared IfInterfaceUtil returns for its group and is registered
 * through addPanel at positions 1 to 4. After construction, update(index) looks up the interface
 * by index and passes the refresh to the panel that owns its name prefix.
 */
package br.com.belsavo.bayface.panels.bromo;

import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.IfInterfaceUtil;
import br.com.belsavo.abstractcomponent.utils.InterfaceEquipmentData;
import br.com.belsavo.bayface.panels.AbstractBayfaceModelPanel;
import br.com.belsavo.bayface.panels.IfacesBayfacePanel;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * class for represent the Bromo model panel for bayface
 * 
 * @see AbstractBayfaceModelPanel
 */
public class BayfaceBromo extends AbstractBayfaceModelPanel {

	private static final long serialVersionUID = -2014308679465599270L;

	/**
	 * Holds the GE0 ports; update sends interfaces named "giga-ethernet0..." here.
	 */
	private IfacesBayfacePanel panelGe;

	private IfacesBayfacePanel panelGpon;

	private IfacesBayfacePanel panel10Ge1;

	private IfacesBayfacePanel panel10Ge0;

	/**
	 * Passed on only to the second 10GE panel, so it must be set before init runs.
	 */
	private String model = "";

	private static Logger log = Logger.getLogger(BayfaceBromo.class);

	/**
	 * Constructor
	 * 
	 * @param ifacesUtil
	 *            {@link IfInterfaceUtil}
	 * 
	 * @param equipModel
	 *            Equipment model
	 */
	public BayfaceBromo(IfInterfaceUtil ifacesUtil, String equipModel) {
		super(ifacesUtil);
		this.model = equipModel;
		// Failures while building the sub-panels are logged and not rethrown, so the constructor
		// itself never fails because of them.
		try {
			init();
		} catch (Exception e) {
			log.error("Error: " + e.getMessage(), e);
		}
	}

	/**
	 * Panels are created and added in position order 1 to 4.
	 */
	private void init() throws Exception {

		createGponPanel();
		createGePanel();
		create10Ge0Panel();
		create10Ge1Panel();

	}

	private void create10Ge1Panel() throws ViewException {
		List<InterfaceEquipmentData> if10ge1 = getIfaceUtils()
				.getListInterfaces10Ge1();
		panel10Ge1 = new Panel10Ge1Bromo(if10ge1, model);
		addPanel(panel10Ge1, 4);
	}

	private void create10Ge0Panel() throws ViewException {
		List<InterfaceEquipmentData> if10ge0 = getIfaceUtils()
				.getListInterfaces10Ge0();
		panel10Ge0 = new Panel10Ge0Bromo(if10ge0);
		addPanel(panel10Ge0, 3);

	}

	private void createGponPanel() throws Exception {

		List<InterfaceEquipmentData> gpon = getIfaceUtils()
				.getListInterfacesGponAll();
		// Virtual GPON interfaces are appended after the physical ones so that one panel shows
		// both kinds. This is why update redraws the whole GPON panel when a virtual-gpon
		// interface changes.
		gpon.addAll(getIfaceUtils().getListInterfacesVirtualGpon());
		panelGpon = new PanelGponBromo(gpon, getIfaceUtils()
				.getProtectionSwitchingList());
		addPanel(panelGpon, 1);

	}

	private void createGePanel() throws ViewException {

		List<InterfaceEquipmentData> ge = getIfaceUtils()
				.getListInterfacesGe0();
		panelGe = new PanelGeBromo(ge);
		addPanel(panelGe, 2);
	}

	@Override
	public void update(int index) throws ViewException {

		InterfaceEquipmentData iface = getIfaceUtils()
				.getInterfaceByIndex(index);
		String nameIface = iface.getName();

		// The prefixes do not overlap: "10giga-ethernet0/1" does not start with "giga-ethernet0",
		// and "virtual-gpon" does not start with "gpon". So each name reaches at most one branch,
		// and a name that matches none of them is ignored.
		if (nameIface.startsWith("virtual-gpon"))
			panelGpon.updateAll();
		else if (nameIface.startsWith("gpon"))
			panelGpon.update(index);
		else if (nameIface.startsWith("giga-ethernet0"))
			panelGe.update(index);
		else if (nameIface.startsWith("10giga-ethernet0"))
			panel10Ge0.update(index);
		else if (nameIface.startsWith("10giga-ethernet1"))
			panel10Ge1.update(index);
	}

}
