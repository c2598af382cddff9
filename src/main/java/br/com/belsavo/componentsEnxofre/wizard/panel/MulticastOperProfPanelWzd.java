package br.com.belsavo.componentsEnxofre.wizard.panel;

import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.componentsEnxofre.wizard.Wizard;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONMulticastOperService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONMulticastOper;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Wizard step that picks the multicast operation profile of an IPTV service.
 */
public class MulticastOperProfPanelWzd extends JPanel {

	private static final long serialVersionUID = -4417905466013328712L;

	private final Logger log = Logger.getLogger(MulticastOperProfPanelWzd.class);

	private final Wizard wizard;
	private final AbstractEquipament equip;
	/** Profile name to its index1. */
	private final Map<String, Integer> profiles = new LinkedHashMap<String, Integer>();
	private final ParksJComboBox<String> cmbProfile = new ParksJComboBox<String>();

	public MulticastOperProfPanelWzd(Wizard wizard, AbstractEquipament equip) {
		this.wizard = wizard;
		this.equip = equip;
		setBorder(BorderFactory.createTitledBorder("Multicast Operation Profile"));
		setLayout(new FlowLayout(FlowLayout.LEFT));
		add(new ParksJLabel("Profile:"));
		cmbProfile.setName("WizardMulticastOperCombo");
		add(cmbProfile);
		cmbProfile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				MulticastOperProfPanelWzd.this.wizard.addProperty(Wizard.SELECTED_MULTI_CAST_OPER,
						profiles.get(cmbProfile.getSelectedItem()));
			}
		});
	}

	/**
	 * Reloads the profiles, keeping the current choice when it still exists.
	 */
	public void updateData() {
		Object selected = cmbProfile.getSelectedItem();
		profiles.clear();
		try {
			GPONMulticastOperService svc = (GPONMulticastOperService) RMIServiceFactory.getInstance()
					.getObject(GPONMulticastOperService.class);
			for (GPONMulticastOper group : svc.getAll(equip.getNE().getIp())) {
				if (!profiles.containsKey(group.getName())) {
					profiles.put(group.getName(), group.getIndex());
				}
			}
		} catch (ConfigurationException e) {
			log.error("Error loading multicast operation profiles", e);
			JOptionPaneParks.showMessageError(e.getMessage(), e);
		}
		cmbProfile.removeAllItems();
		for (String name : profiles.keySet()) {
			cmbProfile.addItem(name);
		}
		if (selected != null && profiles.containsKey(selected)) {
			cmbProfile.setSelectedItem(selected);
		}
		wizard.addProperty(Wizard.SELECTED_MULTI_CAST_OPER, profiles.get(cmbProfile.getSelectedItem()));
	}

	public boolean isNextReady() {
		return cmbProfile.getSelectedItem() != null;
	}
}
