/*
 * Turns SFP transceiver traps into a TransceiverInformation and pushes it to the transceiver view,
 * which must be set before a trap arrives. The database and agent loads return null and applying
 * configuration does nothing, so traps are the only input this model acts on.
 */
package br.com.belsavo.componentsEnxofre.model;

import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.exceptions.LockConfigurationException;
import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.client.sfp.view.TransceiverInformationView;
import br.com.belsavo.processtrap.Trap;
import br.com.belsavo.service.sfp.vo.TransceiverInformation;

import org.apache.log4j.Logger;

public class TransceiverInformationModelEnxofre extends EnxofreAbstractPanelModel {
	private static Logger log = Logger.getLogger(TransceiverInformationModelEnxofre.class);
	private TransceiverInformationView view;

	@Override
	public EnxofreAbstractPanelModel updateModelFromDatabase(final AbstractEquipament equip) throws AcessSnmpException {
		return null;
	}

	@Override
	public EnxofreAbstractPanelModel updateModelFromAgent(final AbstractEquipament equip) throws AcessSnmpException {
		return null;
	}

	@Override
	public void applyConfigurationToEquipment(EnxofreAbstractPanelModel conf, AbstractEquipament equip)
        throws BusinessRulesException,
                LockConfigurationException,
                TimeOutException,
                AcessSnmpException,
                Exception {
	}

	@Override
	public void applyConfigurationToPanelByTrap(Trap trap) {

		try {
			TransceiverInformation transceiverInformation = new TransceiverInformation();
			// Varbinds are read by position: 0 is the interface index and 1 the presence state,
			// while the trap description is used as the interface description.
			transceiverInformation.setIfIndex(trap.getVarbinds().get(0));
			transceiverInformation.setIfDescr(trap.getDescription());
			transceiverInformation.setPresent(trap.getVarbinds().get(1));

			// A pkSfpPresentOff trap sets only the three fields above. Any other description also
			// reads positions 2 to 6 as connector, laser wavelength, nominal bit rate, vendor name
			// and vendor serial number.
			if (!"pkSfpPresentOff".equals(trap.getDescription())) {
				transceiverInformation.setTransceiverConnector(trap.getVarbinds().get(2));
				transceiverInformation.setTransceiverLaserWavelength(trap.getVarbinds().get(3));
				transceiverInformation.setTransceiverNominalBitRate(trap.getVarbinds().get(4));
				transceiverInformation.setVendorName(trap.getVarbinds().get(5));
				transceiverInformation.setVendorSN(trap.getVarbinds().get(6));
			}

			view.update(transceiverInformation);
		} catch (ViewException e) {
			log.warn(e.getMessage());
			JOptionPaneParks.showMessageInformation(e.getMessage());
		}
	}

	public TransceiverInformationView getView() {
		return view;
	}

	public void setView(TransceiverInformationView view) {
		this.view = view;
	}
}
