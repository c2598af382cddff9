/*
 * Copies a stored flash record into its view object field by field: the boot bank, the upgrade
 * bank and the firmware version of each of the two banks, with no conversion.
 */
package br.com.belsavo.service.neconfiguration.generalinformation.converter;

import br.com.belsavo.db.configuration.FlashCfg;
import br.com.belsavo.service.neconfiguration.generalinformation.vo.Flash;

public class FlashConverter {
	public Flash convert(FlashCfg cfg) {
		Flash flash = new Flash();
		flash.setBootBank(cfg.getBootBank());
		flash.setFirmwareVersionBank1(cfg.getFirmwareVersionBank1());
		flash.setFirmwareVersionBank2(cfg.getFirmwareVersionBank2());
		flash.setUpgradeBank(cfg.getUpgradeBank());
		return flash;
	}
}
