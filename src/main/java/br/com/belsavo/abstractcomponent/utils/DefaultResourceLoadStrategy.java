/*
 * Resolves paths to local File objects and uploads a local file by reading it fully into memory
 * and passing the bytes to the remote FileTransferService from RMIServiceFactory, tagged
 * "ANY_FILE".
 */
package br.com.belsavo.abstractcomponent.utils;

import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.util.FileTransferService;

import java.io.File;
import java.io.FileInputStream;

import org.apache.log4j.Logger;

public class DefaultResourceLoadStrategy implements ResourceLoadStrategy {

	private static Logger log = Logger.getLogger(DefaultResourceLoadStrategy.class);

	@Override
	public File getFile(String filePath) {
		log.trace(filePath);
		return new File(filePath);
	}

	@Override
	public void sendFile(File from, String to) {
		try {
			FileTransferService fts = RMIServiceFactory.getInstance().getObject(FileTransferService.class);
			int bytesRead = 0, count;
			// The array is sized from the file length, and the loop repeats because one read may
			// return fewer bytes than asked for.
			byte[] data = new byte[(int) from.length()];
			FileInputStream fis = new FileInputStream(from);
			while (bytesRead < data.length && (count = fis.read(data, bytesRead, data.length - bytesRead)) != -1) {
				bytesRead += count;
			}
			fis.close();
			fts.saveFileOnServer(data, to, "ANY_FILE");
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			JOptionPaneParks.showMessageError(e.getMessage());
		}
	}

}
