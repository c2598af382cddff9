/*
 * Assembles the front view from four interface panels, each built from an interface list fetched
 * through getIfaceUtils(), plus a heading band, all placed in this panel's GridBag grid. The
 * constructor runs the create steps in a fixed order; if one throws, the error is logged and the
 * steps after it are skipped, leaving their fields null. Later, update(index) looks the interface
 * up by index and hands the index to the subpanel chosen by the prefix of the interface name.
 */
package br.com.belsavo.bayface.panels.enxofre;

import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.IfInterfaceUtil;
import br.com.belsavo.abstractcomponent.utils.InterfaceEquipmentData;
import br.com.belsavo.bayface.panels.AbstractBayfaceModelPanel;
import br.com.belsavo.bayface.panels.IfacesBayfacePanel;

import java.awt.GridBagConstraints;
import java.util.List;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class BayfaceEnxofre extends AbstractBayfaceModelPanel {

	private static final long serialVersionUID = -1772784405348024762L;
	private IfacesBayfacePanel panelGe;
	private IfacesBayfacePanel panelGpon;
	private IfacesBayfacePanel panelGe1;
	private IfacesBayfacePanel panelXe;
	private JPanel companyPanel;
	
	private static Logger log = Logger.getLogger(BayfaceEnxofre.class);
	
	public BayfaceEnxofre(IfInterfaceUtil ifaces) {
		super(ifaces);
		
		try {
			init();
		} catch (Exception e) {
			log.error("Error: " + e.getMessage(), e);
		}
	}

	private void init() throws Exception {
		createGponPanel();
		createGePanel();
		createGe1Panel();
		createXePanel();
		createCompanyPanel();
	}

	private void createGePanel() throws ViewException {
		List<InterfaceEquipmentData> ge = getIfaceUtils().getListInterfacesGe0();
		panelGe = new PanelGeEnxofre(ge);
		// Column 5 starts at row 0 and spans two rows, so the GE panel stands beside both the
		// heading band and the row-1 panels.
		GridBagConstraints gridBagConstraints = this.getConstraints(5);
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 2;
		addPanel(panelGe, gridBagConstraints);
	}
	
	private void createGe1Panel() throws ViewException {
		List<InterfaceEquipmentData> ge = getIfaceUtils().getListInterfacesGe1();
		panelGe1 = new PanelGe1Enxofre(ge);
		this.addPanel(panelGe1, getConstraints(4));
	}
	
	private void createXePanel() throws ViewException {
		List<InterfaceEquipmentData> ge = getIfaceUtils().getListInterfaces10GeEnxofre();
		panelXe = new PanelXeEnxofre(ge);
		
		this.addPanel(panelXe, getConstraints(3));
	}

	private void createGponPanel() throws Exception {
		List<InterfaceEquipmentData> gpon = getIfaceUtils().getListInterfacesGponAll();
		// Virtual GPON interfaces are appended to the full GPON list so that one panel receives
		// both sets.
		gpon.addAll(getIfaceUtils().getListInterfacesVirtualGpon());
		panelGpon = new PanelGponEnxofre(gpon);
		this.addPanel(panelGpon, getConstraints(2));
	}
	
	private void createCompanyPanel() {
		companyPanel = new PanelCompanyEnxofre();
		// Starting at column 2 and spanning three columns (2, 3, 4) puts the band in row 0 above
		// the GPON, 10G and GE1 panels.
		GridBagConstraints gridBagConstraints = getConstraints(2);
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 3;
		
		this.addPanel(companyPanel, gridBagConstraints);
	}

	/**
	 * Every panel defaults to row 1 in the given column, filling its cell and anchored to the top;
	 * callers override gridy or spans where needed.
	 */
	private GridBagConstraints getConstraints(int posX) {
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = posX;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
	    gridBagConstraints.anchor = GridBagConstraints.NORTH;
	    
	    return gridBagConstraints;
	}
	
	@Override
	public void update(int index) throws ViewException {
		InterfaceEquipmentData iface = getIfaceUtils().getInterfaceByIndex(index);
		String nameIface = iface.getName();
		// The prefix tests pick the subpanel. "10giga-ethernet" does not start with
		// "giga-ethernet", so the checks never overlap, and a name matching no prefix is ignored.
		if (nameIface.startsWith("gpon")) {
			panelGpon.update(index);
		} else if(nameIface.startsWith("giga-ethernet0")) {
			panelGe.update(index);
		} else if (nameIface.startsWith("giga-ethernet1")) {
			panelGe1.update(index);
		} else if(nameIface.startsWith("10giga-ethernet")) {
			panelXe.update(index);
		}
	}
}
