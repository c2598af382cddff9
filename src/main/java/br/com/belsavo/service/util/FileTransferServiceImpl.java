/*
 * Writes client-sent bytes to a file under the working directory and lists the map image files. A
 * write runs in this order: validate the bytes for fileType, resolve fileName against the base,
 * refuse any name whose canonical path leaves the base, create missing parent directories, then
 * write the file, overwriting an existing one.
 */
package br.com.belsavo.service.util;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Receives files sent by the clients. fileName is a path relative to the server's working
 * directory (DIRECTORY_ENVIRONMENT_PARKS), as the clients' resource load strategies build it; the
 * data is first checked by the validation registered for fileType.
 */
public class FileTransferServiceImpl implements FileTransferService {

	private static final Logger log = Logger.getLogger(FileTransferServiceImpl.class);

	private final FileTransferValidationManager validationManager = new FileTransferValidationManager();

	@Override
	public void saveFileOnServer(byte[] image, String fileName, String fileType) throws BusinessRulesException {
		validationManager.validateFile(fileType, image);
		File file = new File(ParksAbstractComponentConstants.DIRECTORY_ENVIRONMENT_PARKS, fileName);
		try {
			String basePath = new File(ParksAbstractComponentConstants.DIRECTORY_ENVIRONMENT_PARKS).getCanonicalPath() + File.separator;
			// Canonical paths resolve ".." and links, so "maps/a.png" passes while "../x" resolves
			// outside the base and is refused. The trailing separator stops a sibling directory
			// whose name only starts with the base name from passing.
			if (!file.getCanonicalPath().startsWith(basePath)) {
				throw new BusinessRulesException("Invalid file name: " + fileName, (Throwable) null);
			}
		} catch (IOException e) {
			throw new BusinessRulesException(e.getMessage(), e);
		}
		if (file.getParentFile() != null) {
			// The result of mkdirs is not checked; if it fails, opening the stream fails and is
			// reported as a BusinessRulesException.
			file.getParentFile().mkdirs();
		}
		try (FileOutputStream fos = new FileOutputStream(file)) {
			fos.write(image);
		} catch (IOException e) {
			log.error("Error saving " + file.getAbsolutePath(), e);
			throw new BusinessRulesException(e.getMessage(), e);
		}
		log.info("File received: " + file.getAbsolutePath());
	}

	/**
	 * Names of the map images, the files in DIRECTORY_IMAGE_MAPS, in alphabetical order.
	 */
	@Override
	public List<String> getAllImageNames() {
		List<String> ret = new ArrayList<>();
		// listFiles returns null when the directory is missing or unreadable, which gives an empty
		// list; subdirectories are skipped.
		File[] files = new File(ParksAbstractComponentConstants.DIRECTORY_IMAGE_MAPS).listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isFile()) {
					ret.add(f.getName());
				}
			}
		}
		Collections.sort(ret);
		return ret;
	}
}
