/*
 * Reads a whole local file into memory and uploads it through the remote FileTransferService with
 * the "FIRMWARE_FILE" tag, logging any failure and showing it in an error dialog. getFile always
 * returns null, so this strategy only sends files and never resolves local paths.
 */
package br.com.belsavo.abstractcomponent.utils;

import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.util.FileTransferService;

import java.io.File;
import java.io.FileInputStream;

import org.apache.log4j.Logger;

public class FirmwareResourceLoadStrategy implements ResourceLoadStrategy {

	private static Logger log = Logger.getLogger(FirmwareResourceLoadStrategy.class);

	@Override
	public void sendFile(File from, String to) {
		try {
			FileTransferService fts = RMIServiceFactory.getInstance().getObject(FileTransferService.class);
			int bytesRead = 0, count;
			// The buffer is sized from the file length, and the loop keeps reading until the
			// buffer is full or the stream ends.
			byte[] data = new byte[(int) from.length()];
			FileInputStream fis = new FileInputStream(from);
			while (bytesRead < data.length && (count = fis.read(data, bytesRead, data.length - bytesRead)) != -1) {
				bytesRead += count;
			}
			fis.close();
			fts.saveFileOnServer(data, to, "FIRMWARE_FILE");
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			JOptionPaneParks.showMessageError(e.getMessage());
		}
	}

	@Override
	public File getFile(String filePath) {
		return null;
	}

}
