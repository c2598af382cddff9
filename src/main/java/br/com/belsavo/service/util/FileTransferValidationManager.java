/*
 * Checks an uploaded file's bytes against the validation rule registered for a type key, so an
 * unknown key or bad content is rejected before use. The validator map is either passed in or
 * filled with four fixed keys by the no-argument constructor. validateFile looks up the validator
 * and then runs three checks in order: the validator's own check, then the detected extension
 * against its allowed list, then the byte length against its maximum. Failed checks raise
 * BusinessRulesException with a translated message; null data, an unknown key or a null extension
 * list raise IllegalArgumentException.
 */
package br.com.belsavo.service.util;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.filetransfer.validation.DefaultValidation;
import br.com.belsavo.service.filetransfer.validation.FileTransferValidation;
import br.com.belsavo.service.filetransfer.validation.FirmwareValidation;
import br.com.belsavo.service.filetransfer.validation.MapBackGroundValidation;
import br.com.belsavo.service.filetransfer.validation.MapIconElementValidation;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class FileTransferValidationManager {
	private static final Logger log = Logger.getLogger(FileTransferValidationManager.class);
	private Map<String, FileTransferValidation> mapValidations = new HashMap<>();

	/**
	 * Uses the given map as it is, so the four built-in keys are absent unless the caller puts
	 * them in.
	 */
	public FileTransferValidationManager(Map<String, FileTransferValidation> mapValidations){
		this.mapValidations = mapValidations;
	}
	
	public FileTransferValidationManager(){
		fillMapValidations();
	}

	/**
	 * Realiza todas as validações de acordo com o tipo de arquivo informado.
	 * 
	 * @param typeFile
	 * @param data
	 * @throws BusinessRulesException
	 * @throws IllegalArgumentException
	 *             Será lançado esta exceção caso seja informado um arquivo não
	 *             encontrado ou mapFiles não implementado.
	 */
	public void validateFile(String typeFile, byte[] data) throws BusinessRulesException {
		if (data == null) {
			throw new IllegalArgumentException(I18N.getInstance().getMessage("filetransfer.fileinvalid"));
		}

		FileTransferValidation validation = null;
		// Keys are case-sensitive map keys, for example "FIRMWARE_FILE"; any other string ends in
		// the exception below.
		validation = this.mapValidations.get(typeFile);
		if (validation == null) {
			throw new IllegalArgumentException(typeFile + " no has class of Validation");
		}
		validation.validate(data);
		validateFileExtesion(validation, data);
		validateFileSize(validation, data);
	}

	private void validateFileSize(FileTransferValidation validation, byte[] data) throws BusinessRulesException {
		long size = validation.getFileSizeMax();
		// The limit is inclusive: with a maximum of 1024, a 1024-byte file passes and a 1025-byte
		// file fails.
		if (data.length > size) {
			throw new BusinessRulesException(
					I18N.getInstance().getMessage("filetransfer.validate.filesize") + " [" + size + "] bytes");

		}
	}

	private void validateFileExtesion(FileTransferValidation validation, byte[] data) throws BusinessRulesException {
		List<String> ret = validation.getValidFileExtensions();
		if (ret == null) {
			throw new IllegalArgumentException("List extension invalids");
		}
		// May be null when the content type cannot be guessed; null equals no listed extension, so
		// a non-empty list then rejects the file.
		String extesion = getExtensionFile(data);
		// an empty list accepts any extension
		boolean valid = ret.isEmpty();
		for (String ext : ret) {
			if (ext.equalsIgnoreCase(extesion)) {
				valid = true;
				break;
			}
		}
		if (!valid) {
			throw new BusinessRulesException(I18N.getInstance()
					.getMessage("filetransfer.validate.fileextension", new Object[] { extesion }));
		}
	}

	private void fillMapValidations() {
		// Clears the empty map created with the field before the four built-in validators are
		// added.
		this.mapValidations.clear();
		this.mapValidations.put("ANY_FILE", new DefaultValidation());
		this.mapValidations.put("MAP_ICON_ELEMENT", new MapIconElementValidation());
		this.mapValidations.put("MAP_BACKGROUND", new MapBackGroundValidation());
		this.mapValidations.put("FIRMWARE_FILE", new FirmwareValidation());
	}

	private String getExtensionFile(byte[] file) {
		String ret = null;
		try {
			InputStream is = new BufferedInputStream(new ByteArrayInputStream(file));
			// Detects the type from the leading bytes, not from a file name; the stream is
			// buffered because guessing needs mark and reset.
			ret = URLConnection.guessContentTypeFromStream(is);
			String[] split = ret.split("/");
			// Keeps the subtype, so a guessed "image/png" gives "png"; if no type is guessed, the
			// split fails, the error is logged and null is returned.
			ret = split[1];
		} catch (Exception e) {
			log.error("Error find extensionFile", e);
		}
		return ret;
	}
}
