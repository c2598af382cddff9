package br.com.belsavo.service.firmwareupgrade.onu;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.firmwareupgrade.vo.OnuFirmwareFileVO;

import java.util.List;

/**
 * Lists the ONU image files available, and sends one of them, by file name, to the NE at
 * ipAddress. Upload failures surface as BusinessRulesException.
 */
public interface ONUFirmwareUpgradeInterface {
	/**
	 * 
	 * Method content what image files are on
	 * the file system to be uploaded to ONUs
	 * 
	 * @return List<OnuFirmwareFileVO>
	 */
	public List<OnuFirmwareFileVO> getAvailableImageFiles();

	/**
	 * Send ONT Image download to HW
	 * 
	 * @param ipAddress
	 * @param fileName
	 * @throws BusinessRulesException 
	 */
	public void uploadONUImage(String ipAddress, String fileName) throws BusinessRulesException;
}
