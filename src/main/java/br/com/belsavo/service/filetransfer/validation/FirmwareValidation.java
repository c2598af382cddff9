/*
 * Sets the firmware transfer policy: validate accepts any content, the extension list is empty,
 * and the size limit is 60,000,000 bytes.
 */
package br.com.belsavo.service.filetransfer.validation;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;

import java.util.ArrayList;
import java.util.List;

public class FirmwareValidation implements FileTransferValidation {

	/**
	 * getFileSizeMax widens this value to long, in bytes.
	 */
	private static final int TAM_FILE_SIZE = 60000000;
	
	@Override
	public void validate(byte[] file) throws BusinessRulesException {
		
	}



	@Override
	public List<String> getValidFileExtensions() {
		return new ArrayList<String>(0);
	}

	@Override
	public long getFileSizeMax() {
		return TAM_FILE_SIZE;
	}

}
