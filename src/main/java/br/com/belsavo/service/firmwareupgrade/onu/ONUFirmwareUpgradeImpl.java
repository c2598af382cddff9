/*
 * Lists ONU images from a server directory and sends a chosen one to an OLT over FTP.
 * getAvailableImageFiles pairs each .cfg file with a binary of the same name that FirmwareValidate
 * accepts, then loads the pair. uploadONUImage repeats that scan, picks the entry by name and
 * streams its binary. Load and transfer failures are logged, and every upload failure reaches the
 * caller as a BusinessRulesException.
 */
package br.com.belsavo.service.firmwareupgrade.onu;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.firmwareupgrade.FirmwareUpgradeOperation;
import br.com.belsavo.service.firmwareupgrade.vo.EnumFirmwareErros;
import br.com.belsavo.service.firmwareupgrade.vo.FirmwareValidate;
import br.com.belsavo.service.firmwareupgrade.vo.OnuFirmwareFileVO;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.log4j.Logger;

/**
 * ONU images kept by the server in DIRECTORY_ONU_FIRMWARE, each a binary with its .cfg descriptor
 * of the same base name (as AddOnuFirmware uploads them). An image is sent to an OLT by FTP with
 * the upload account of the OLT firmware upgrade; the client then points the OLT's hardware types
 * at it by SNMP.
 */
public class ONUFirmwareUpgradeImpl implements ONUFirmwareUpgradeInterface {

	private static final Logger log = Logger.getLogger(ONUFirmwareUpgradeImpl.class);

	private static final String EXTENSION_DESCRIPTOR = ".cfg";

	@Override
	public List<OnuFirmwareFileVO> getAvailableImageFiles() {
		List<OnuFirmwareFileVO> ret = new ArrayList<>();
		File[] files = new File(ParksAbstractComponentConstants.DIRECTORY_ONU_FIRMWARE).listFiles();
		// listFiles returns null when the directory is missing or cannot be read, so an empty list
		// is returned instead of failing.
		if (files == null) {
			return ret;
		}
		for (File cfg : files) {
			if (!cfg.isFile() || !cfg.getName().endsWith(EXTENSION_DESCRIPTOR)) {
				continue;
			}
			String name = InterfaceUtils.getNameWithoutExtension(cfg.getName());
			// For each descriptor, the inner loop walks the whole listing again. The first partner
			// that passes validation wins, and the break stops any further matches. A pair that
			// fails validation is skipped without a log entry. A pair that fails to load is logged
			// and skipped.
			for (File bin : files) {
				if (bin.isFile() && !bin.equals(cfg) && name.equals(InterfaceUtils.getNameWithoutExtension(bin.getName()))
						&& FirmwareValidate.validateBinCfg(bin, cfg) == EnumFirmwareErros.noError) {
					try {
						ret.add(FirmwareValidate.load(bin, cfg));
					} catch (IOException e) {
						log.error("Error reading " + cfg.getAbsolutePath(), e);
					}
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * fileName is the image's name without extension, as getAvailableImageFiles lists it.
	 */
	@Override
	public void uploadONUImage(String ipAddress, String fileName) throws BusinessRulesException {
		OnuFirmwareFileVO image = null;
		// The list is rebuilt from disk on every call, so an image added or removed since the
		// client last listed is already reflected here.
		for (OnuFirmwareFileVO vo : getAvailableImageFiles()) {
			if (vo.getName() != null && vo.getName().equals(fileName)) {
				image = vo;
				break;
			}
		}
		if (image == null) {
			throw new BusinessRulesException("ONU image not found: " + fileName);
		}

		FTPClient ftp = new FTPClient();
		try (InputStream in = new FileInputStream(image.getBin())) {
			ftp.connect(ipAddress);
			// A negative greeting reply and a refused login both end in the same exception, and
			// the finally block still disconnects.
			if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())
					|| !ftp.login(FirmwareUpgradeOperation.FTP_USER, FirmwareUpgradeOperation.FTP_PASSWORD)) {
				throw new BusinessRulesException("FTP login refused by " + ipAddress);
			}
			// Passive mode and binary type are set before storeFile, because ASCII mode would
			// alter the image's bytes.
			ftp.enterLocalPassiveMode();
			ftp.setFileType(FTP.BINARY_FILE_TYPE);
			if (!ftp.storeFile(image.getNameExtension(), in)) {
				throw new BusinessRulesException("FTP transfer of " + image.getNameExtension() + " to " + ipAddress + " failed: "
						+ ftp.getReplyString());
			}
			ftp.logout();
			log.info("ONU image " + image.getNameExtension() + " sent to " + ipAddress);
		} catch (IOException e) {
			log.error("Error sending ONU image " + fileName + " to " + ipAddress, e);
			throw new BusinessRulesException(e.getMessage(), e);
		} finally {
			if (ftp.isConnected()) {
				try {
					ftp.disconnect();
				} catch (IOException e) {
					log.error(e.getMessage(), e);
				}
			}
		}
	}
}
