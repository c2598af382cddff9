/*
 * Declares how files reach the server: raw bytes are saved under a file name and a file-type
 * string, and the stored image names can be listed; four string constants are offered for file
 * types.
 */
package br.com.belsavo.service.util;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;

import java.util.List;

public interface FileTransferService {
    public static final String ANY_FILE = "ANY_FILE";
    public static final String MAP_ICON_ELEMENT = "MAP_ICON_ELEMENT";
    public static final String MAP_BACKGROUND = "MAP_BACKGROUND";
    public static final String FIRMWARE_FILE = "FIRMWARE_FILE";
    
    public void saveFileOnServer(byte[] image, String fileName, String fileType) throws BusinessRulesException;
    public List<String> getAllImageNames();
}
