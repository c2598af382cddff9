/*
 * Local license provider backed by a dongle. init tries to open the key and, if the key is missing
 * or its driver seems absent, reinstalls the driver and tries once more. If the key is still
 * unreachable, it fails with a NotFoundHardKeyException carrying the status text.
 * monitoringLicence reads a snapshot and passes it to ControlLicenseValidation, and getLicense
 * maps a snapshot onto a License value.
 */
package br.com.belsavo.license.managerlicence.local;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.license.managerlicence.ManagerLicenceConstants;
import br.com.belsavo.license.managerlicence.ProviderLicense;
import br.com.belsavo.license.managerlicence.exception.ManagerLicenseException;
import br.com.belsavo.license.managerlicence.exception.NotFoundHardKeyException;
import br.com.belsavo.license.managerlicence.network.Utils;
import br.com.belsavo.license.managerlicence.vo.License;

import java.io.File;

import org.apache.log4j.Logger;

public class ManagerLicenseLocalProvider extends ProviderLicense {

	private static Logger log = Logger.getLogger("CONSOLE");

	private static final String NAME_HASP_DINST_HELP = "haspdinst_instrucoes.txt";

	private HardKey hardKey;

	private ControlLicenseValidation controlLicenseValidation;

	public ManagerLicenseLocalProvider() {
		this.hardKey = new HardKeyImpl();
		controlLicenseValidation = new ControlLicenseValidation();
	}

	@Override
	protected void monitoringLicence() throws Exception {
		// init does nothing after its first success, so each monitoring pass costs one key read
		// plus validation.
		hardKey.init();
		HardKeyInfor hardKeyInfor = hardKey.getHardKeyInfor();
		controlLicenseValidation.validate(hardKeyInfor);
	}

	@Override
	public License getLicense() {
		License ret = new License();
		HardKeyInfor hardKeyInfor = hardKey.getHardKeyInfor();
		ret.setDateExpiration(hardKeyInfor.getDateExpired());
		ret.setDateRequest(hardKeyInfor.getDateStart());
		// Zero or more days left is reported as released; a negative count is reported as expired.
		if (hardKeyInfor.getDayToExpired() >= 0) {
			ret.setStatus(ManagerLicenceConstants.LicenseStatus.STATUS_LIBERADA);
		} else {
			ret.setStatus(ManagerLicenceConstants.LicenseStatus.STATUS_EXPIRED);
		}
		// The type text must match a LicenseType constant name after upper-casing. An empty or
		// unknown value makes valueOf throw IllegalArgumentException, and a null type throws
		// NullPointerException.
		ret.setLicenseType(ManagerLicenceConstants.LicenseType.valueOf(hardKeyInfor.getTypeLicense().toUpperCase()));
		ret.setText(Utils.getVirtualMachine());
		return ret;
	}

	@Override
	public void init() throws ManagerLicenseException {

		try {
			processInit();
		} catch (ManagerLicenseException m) {
			throw m;
		} catch (Exception e) {
			ManagerLicenseException exception = new ManagerLicenseException(e.getMessage(), e);
			throw exception;
		}
	}

	public void processInit() throws ManagerLicenseException, Exception {
		try {
			hardKey.init();
		} catch (Exception e) {
			installDriver();
		}

		HardKeyInfor hardKeyInfor = hardKey.getHardKeyInfor();
		// Only driver-related codes lead to the reinstall-and-retry path; any other disconnected
		// status fails at once.
		if (hardKeyInfor.isNotConnected() && isErrorNotFoundDriver(hardKeyInfor)) {
			installDriver();

			hardKey.init();
			hardKeyInfor = hardKey.getHardKeyInfor();
			if (hardKeyInfor.isNotConnected()) {
				throwManagerLicenseException(hardKeyInfor.getStatus());
			}
		} else if (hardKeyInfor.isNotConnected()) {
			throwManagerLicenseException(hardKeyInfor.getStatus());
		}
	}

	private void installDriver() throws Exception, InterruptedException {
		// On systems matched as Windows 10 or Server, only a log line points to the instructions
		// file. Elsewhere the driver is removed and then installed, with fixed waits of 25 and 60
		// seconds after each command.
		if (isWindows10OrServer()) {
			log.info("Please install dongle driver manually. " + "(See: " + ParksAbstractComponentConstants.DIRECTORY_BIN + File.separator + NAME_HASP_DINST_HELP + ")");

		} else {

			log.info("Installing the dongle driver, please wait this operation may take a few moments");

			long timeWaitUnistall = 1000 * 25;
			InterfaceUtils.executeBat("haspdinst.exe -r -fr -kp -fss -purge -nomsg");
			Thread.sleep(timeWaitUnistall);

			InterfaceUtils.executeBat("haspdinst.exe -i -fi -kp -fss -v -nomsg");

			long timeWaitIstall = 1000 * 60;
			Thread.sleep(timeWaitIstall);

		}
	}

	private boolean isWindows10OrServer() {
		return System.getProperty("os.name").contains("Windows 10") 
				|| System.getProperty("os.name").contains("10")
				|| System.getProperty("os.name").contains("Server");
	}

	private void throwManagerLicenseException(int statusHardKey) throws ManagerLicenseException {
		NotFoundHardKeyException exception = new NotFoundHardKeyException(HardKeyStatus.showMessageStatus(statusHardKey));
		throw exception;
	}

	private boolean isErrorNotFoundDriver(HardKeyInfor hardKeyInfor) {
		return hardKeyInfor.getStatus() == 14 ||
				hardKeyInfor.getStatus() == 401 ||
				hardKeyInfor.getStatus() == 400 ||
				hardKeyInfor.getStatus() == 401 ||
				hardKeyInfor.getStatus() == 42 ||
				hardKeyInfor.getStatus() == 7;
	}

}
