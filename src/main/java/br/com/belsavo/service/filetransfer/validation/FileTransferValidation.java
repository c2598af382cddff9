package br.com.belsavo.service.filetransfer.validation;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;

import java.util.List;

/**
 * Rules a file must meet before transfer. Each file type supplies its own content check,
 * extensions and size limit.
 */
public interface FileTransferValidation {

	/**
	 * Validates -----> For more detail consult the implementation.
	 * @param file
	 * @throws BusinessRulesException 
	 */
	public void validate(byte[] file) throws BusinessRulesException;
	/**
	 * obtain valid file extension -----> For more detail consult the implementation.
	 * @return valid file extensions
	 */
	public List<String> getValidFileExtensions();
	
	/**
	 * maximum size of the file in disk (byte)
	 * @return the filesizemax
	 */
	public long getFileSizeMax();
}
