/*
 * Lists the ONUs of the PON given by the wizard's DEVICE_PROP and PON_PROP, read from
 * GPONOnuService for the equipment's IP, and keeps SELECTED_ONUID in step with the combo. Items
 * are added in list order, so the combo index maps straight into the onus list. Other steps read
 * the chosen ONU's alias or serial and its equipment id through the public getters, and Next is
 * enabled once an ONU is selected.
 */
package br.com.belsavo.componentsEnxofre.wizard.panel;

import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.componentsEnxofre.wizard.Wizard;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnu;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * First wizard step: chooses the ONU of the PON that receives the data service.
 */
public class IntroductionPanel extends JPanel {

	private static final long serialVersionUID = 3081717233415624112L;

	private final Logger log = Logger.getLogger(IntroductionPanel.class);

	private final Wizard wizard;
	private final AbstractEquipament equip;
	private final ParksJComboBox<String> cmbOnu = new ParksJComboBox<String>();
	/**
	 * It starts as an empty list, so a failed service call leaves an empty combo rather than a
	 * null list.
	 */
	private List<GPONOnu> onus = new ArrayList<GPONOnu>();

	/**
	 * @param onuId ONU selected at start, as a decimal id
	 */
	public IntroductionPanel(Wizard wizard, AbstractEquipament equip, String onuId) {
		this.wizard = wizard;
		this.equip = equip;
		initComponents();
		// DEVICE_PROP and PON_PROP must already be in the wizard, because loadOnus parses them and
		// Integer.parseInt throws when one is missing.
		loadOnus(onuId);
	}

	private void initComponents() {
		setBorder(BorderFactory.createTitledBorder("ONU"));
		setLayout(new FlowLayout(FlowLayout.LEFT));
		add(new ParksJLabel("ONU:"));
		cmbOnu.setName("WizardIntroductionOnuCombo");
		add(cmbOnu);
		cmbOnu.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Only the SELECTED half of a change is handled; the DESELECTED event for the old
				// item is ignored.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					wizard.addProperty(Wizard.SELECTED_ONUID, getSelectedOnuId());
					wizard.setEnabledNextButton(isNextReady());
				}
			}
		});
	}

	private void loadOnus(String onuId) {
		int slot = Integer.parseInt(wizard.getProperty(Wizard.DEVICE_PROP));
		int port = Integer.parseInt(wizard.getProperty(Wizard.PON_PROP));
		try {
			GPONOnuService onuSvc = RMIServiceFactory.getInstance().getObject(GPONOnuService.class);
			onus = onuSvc.getAll(equip.getNE().getIp(), slot, port);
		} catch (ConfigurationException e) {
			log.error("Error loading ONUs", e);
			JOptionPaneParks.showMessageError(e.getMessage(), e);
		}
		// If onuId is null or matches no ONU, the combo keeps whatever selection it already has.
		int selected = -1;
		for (int i = 0; i < onus.size(); i++) {
			GPONOnu onu = onus.get(i);
			// The item text joins id, alias or serial, and equipment id, for example "5 - onu-A -
			// EQ1".
			cmbOnu.addItem(onu.getId() + " - " + aliasOrSerial(onu) + " - " + onu.getEquipmentID());
			// The ids are compared as text, so "5" matches ONU 5 but "05" does not.
			if (onuId != null && onuId.equals(String.valueOf(onu.getId()))) {
				selected = i;
			}
		}
		if (selected >= 0) {
			cmbOnu.setSelectedIndex(selected);
		}
	}

	private static String aliasOrSerial(GPONOnu onu) {
		// A null or empty alias falls back to the serial.
		return onu.getAlias() == null || onu.getAlias().isEmpty() ? onu.getSerial() : onu.getAlias();
	}

	private GPONOnu getSelectedOnu() {
		int i = cmbOnu.getSelectedIndex();
		// Index -1 means nothing is selected.
		return i < 0 ? null : onus.get(i);
	}

	/**
	 * @return the selected ONU id, -1 when none
	 */
	public int getSelectedOnuId() {
		GPONOnu onu = getSelectedOnu();
		return onu == null ? -1 : onu.getId();
	}

	public String getSelectedEquipmentId() {
		GPONOnu onu = getSelectedOnu();
		return onu == null || onu.getEquipmentID() == null ? "" : onu.getEquipmentID();
	}

	public String getSelectedOnuAliasOrSerial() {
		GPONOnu onu = getSelectedOnu();
		return onu == null ? "" : aliasOrSerial(onu);
	}

	/**
	 * Keeps the wizard's ONU property in step with the combo.
	 */
	public void updateData() {
		// With no selection, the property is left as it is rather than set to -1.
		if (getSelectedOnu() != null) {
			wizard.addProperty(Wizard.SELECTED_ONUID, getSelectedOnuId());
		}
	}

	public boolean isNextReady() {
		return getSelectedOnu() != null;
	}
}
