/*
 * Builds a face view with three interface groups: a GPON panel that holds both physical and
 * virtual interfaces, a GE panel, and a 10G-0 panel that is created only when there are three or
 * more 10G-0 interfaces. The GE panel goes in with addPanel argument 4 and the 10G panel with 3.
 * update sends an interface index to a panel by name prefix, in the same way as BayfaceItrio.
 */
package br.com.belsavo.bayface.panels.itrio;

import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.IfInterfaceUtil;
import br.com.belsavo.abstractcomponent.utils.InterfaceEquipmentData;
import br.com.belsavo.bayface.panels.AbstractBayfaceModelPanel;
import br.com.belsavo.bayface.panels.IfacesBayfacePanel;
import br.com.belsavo.bayface.panels.bromo.PanelGeBromo;

import java.util.List;

import org.apache.log4j.Logger;

public class BayfaceSilicio extends AbstractBayfaceModelPanel {

	private static final long serialVersionUID = -2014308679465599270L;

	private IfacesBayfacePanel panelGe;
	private IfacesBayfacePanel panelGpon;
	private IfacesBayfacePanel panel10Ge1;
	private IfacesBayfacePanel panel10Ge0;
	private IfacesBayfacePanel panel10Ge02;

	private String model = "";

	private static Logger log = Logger.getLogger(BayfaceSilicio.class);

	public BayfaceSilicio(IfInterfaceUtil ifacesUtil, String equipModel) {
		super(ifacesUtil);
		this.model = equipModel;
		// If init throws, the error is only logged, and any panels it had not reached yet stay
		// null.
		try {
			init();
		} catch (Exception e) {
			log.error("Error: " + e.getMessage(), e);
		}
	}

	private void init() throws Exception {

		createGponPanel();
		createGePanel();
		create10Ge02Panel();

	}

	private void create10Ge02Panel() throws ViewException {
		List<InterfaceEquipmentData> if10ge0 = this.getIfaceUtils().getListInterfaces10Ge0();
		// the 10G panel is only shown when there are three or more 10G ifaces
		if (if10ge0.size() >= 3) {
			panel10Ge02 = new Panel10Ge4Itrio(if10ge0);
			addPanel(panel10Ge02, 3);
		}
	}

	private void createGponPanel() throws Exception {
		List<InterfaceEquipmentData> gpon = this.getIfaceUtils().getListInterfacesGponAll();
		// add virtual gpon to panelGpon
		gpon.addAll(this.getIfaceUtils().getListInterfacesVirtualGpon());
		this.panelGpon = new PanelGponSilicio(gpon, this.getIfaceUtils().getProtectionSwitchingList());
		addPanel(panelGpon, 2);
	}

	private void createGePanel() throws ViewException {
		List<InterfaceEquipmentData> ge = this.getIfaceUtils().getListInterfacesGe0();
		this.panelGe = new PanelGeBromo(ge);
		addPanel(panelGe, 4);
	}

	@Override
	public void update(int index) throws ViewException {
		InterfaceEquipmentData iface = this.getIfaceUtils().getInterfaceByIndex(index);
		String nameIface = iface.getName();
		if (nameIface.startsWith("virtual-gpon")) {
			// A virtual GPON change redraws the whole GPON panel rather than a single index.
			this.panelGpon.updateAll();
		} else if (nameIface.startsWith("gpon")) {
			this.panelGpon.update(index);
		} else if (nameIface.startsWith("giga-ethernet0")) {
			this.panelGe.update(index);
		} else if (nameIface.startsWith("10giga-ethernet0")) {
			// panel10Ge0 is never assigned in this class, so this test always fails and every
			// 10giga-ethernet0 change goes to panel10Ge02.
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
