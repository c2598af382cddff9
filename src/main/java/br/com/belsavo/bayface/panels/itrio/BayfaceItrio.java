/*
 * Builds an equipment face view from the interface lists of the IfInterfaceUtil passed to the
 * constructor, making one panel per interface group and adding each with addPanel. The constructor
 * runs init, and each create method reads its list from getIfaceUtils(), builds a panel and keeps
 * it in a field. update later sends a changed interface index to the panel holding it by matching
 * the interface name's prefix. The 10G-0 group gets one of two panel types, chosen by its
 * interface count, and both are added with addPanel argument 4.
 */
package br.com.belsavo.bayface.panels.itrio;

import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.IfInterfaceUtil;
import br.com.belsavo.abstractcomponent.utils.InterfaceEquipmentData;
import br.com.belsavo.bayface.panels.AbstractBayfaceModelPanel;
import br.com.belsavo.bayface.panels.IfacesBayfacePanel;
import br.com.belsavo.bayface.panels.bromo.Panel10Ge0Bromo;
import br.com.belsavo.bayface.panels.bromo.Panel10Ge1Bromo;
import br.com.belsavo.bayface.panels.bromo.PanelGeBromo;

import java.util.List;

import org.apache.log4j.Logger;

public class BayfaceItrio extends AbstractBayfaceModelPanel {

	private static final long serialVersionUID = -2014308679465599270L;

	private IfacesBayfacePanel panelGe;
	private IfacesBayfacePanel panelGpon;
	private IfacesBayfacePanel panel10Ge1;
	private IfacesBayfacePanel panel10Ge0;
	private IfacesBayfacePanel panel10Ge02;

	private String model = "";

	private static Logger log = Logger.getLogger(BayfaceItrio.class);

	public BayfaceItrio(IfInterfaceUtil ifacesUtil, String equipModel) {
		super(ifacesUtil);
		this.model = equipModel;
		// Any exception from init is logged, not thrown, so panels created before the failure stay
		// added and the later ones stay null.
		try {
			init();
		} catch (Exception e) {
			log.error("Error: " + e.getMessage(), e);
		}
	}

	private void init() throws Exception {

		createGponPanel();
		createGePanel();
		create10Ge0Panel();
		create10Ge1Panel();
		create10Ge02Panel();

	}

	private void create10Ge1Panel() throws ViewException {
		List<InterfaceEquipmentData> if10ge1 = this.getIfaceUtils().getListInterfaces10Ge1();
		// The equipment model string is passed to the 10G-1 panel only.
		panel10Ge1 = new Panel10Ge1Bromo(if10ge1, model);
		addPanel(panel10Ge1, 5);
	}

	private void create10Ge0Panel() throws ViewException {
		List<InterfaceEquipmentData> if10ge0 = this.getIfaceUtils().getListInterfaces10Ge0();
		// Fewer than three 10G-0 interfaces use the small Bromo panel; three or more use
		// Panel10Ge4Itrio in create10Ge02Panel.
		if (if10ge0.size() < 3) {
			panel10Ge0 = new Panel10Ge0Bromo(if10ge0);
			addPanel(panel10Ge0, 4);
		}
	}

	private void create10Ge02Panel() throws ViewException {
		List<InterfaceEquipmentData> if10ge0 = this.getIfaceUtils().getListInterfaces10Ge0();
		// three or more 10G ifaces use the larger panel in place of panel10Ge0
		if (if10ge0.size() >= 3) {
			panel10Ge02 = new Panel10Ge4Itrio(if10ge0);
			addPanel(panel10Ge02, 4);
		}
	}

	private void createGponPanel() throws Exception {
		List<InterfaceEquipmentData> gpon = this.getIfaceUtils().getListInterfacesGponAll();
		// add virtual gpon to panelGpon
		gpon.addAll(this.getIfaceUtils().getListInterfacesVirtualGpon());
		this.panelGpon = new PanelGponItrio(gpon, this.getIfaceUtils().getProtectionSwitchingList());
		addPanel(panelGpon, 2);
	}

	private void createGePanel() throws ViewException {
		List<InterfaceEquipmentData> ge = this.getIfaceUtils().getListInterfacesGe0();
		this.panelGe = new PanelGeBromo(ge);
		addPanel(panelGe, 3);
	}

	@Override
	public void update(int index) throws ViewException {
		InterfaceEquipmentData iface = this.getIfaceUtils().getInterfaceByIndex(index);
		String nameIface = iface.getName();
		// A virtual GPON change refreshes the whole GPON panel with updateAll instead of one
		// index, and names matching no prefix are ignored.
		if (nameIface.startsWith("virtual-gpon")) {
			this.panelGpon.updateAll();
		} else if (nameIface.startsWith("gpon")) {
			this.panelGpon.update(index);
		} else if (nameIface.startsWith("giga-ethernet0")) {
			this.panelGe.update(index);
		} else if (nameIface.startsWith("10giga-ethernet0")) {
			// When init completes, exactly one of panel10Ge0 and panel10Ge02 is set, because the
			// two create methods test opposite sides of a count of 3. For example, 2 interfaces go
			// to panel10Ge0, and 4 go to panel10Ge02.
			if (panel10Ge0 != null) {
				this.panel10Ge0.update(index);
			} else {
				this.panel10Ge02.update(index);
			}
		} else if (nameIface.startsWith("10giga-ethernet1")) {
			this.panel10Ge1.update(index);
		}
	}

}
