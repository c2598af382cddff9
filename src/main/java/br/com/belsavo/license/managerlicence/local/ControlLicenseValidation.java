/*
 * Checks a dongle snapshot in two ordered steps: first that the key is connected, then how many
 * days are left. A disconnected key fails with the status text before any date is examined. A key
 * inside the warning window records a will-expire event through the license service, and a
 * negative day count fails with a localized message. The license service is either injected or
 * fetched lazily from the service context on first use.
 */
package br.com.belsavo.license.managerlicence.local;

import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.license.LicenseService;

public class ControlLicenseValidation {

	/**
	 * Warning window in days, inclusive at both ends, so anything from 0 through 15 days left
	 * triggers the will-expire event.
	 */
	public static final int WARNING_LICENSE_EXPIRED = 15;

	private LicenseService licenseService;

	public ControlLicenseValidation() {
	}

	public ControlLicenseValidation(LicenseService licenseSErv) {
		this.licenseService = licenseSErv;
	}

	public void validate(HardKeyInfor hardKeyInfor) throws Exception {
		validateConnection(hardKeyInfor);
		validateDataExpiration(hardKeyInfor);
	}

	private LicenseService getLicenseService() {
		if (licenseService == null) {
			licenseService = (LicenseService) ServiceContext.getInstance().getObject(LicenseService.class);
		}
		return licenseService;
	}

	private void validateDataExpiration(HardKeyInfor hardKeyInfor) throws Exception {
		// The warning check runs first, so a count of 0 raises an event rather than an error; only
		// negative counts reach the expired branch.
		if (isOnDaysToNotifyLicenseExpiration(hardKeyInfor)) {
			getLicenseService().createEventLicenseWillExpire(hardKeyInfor.getDayToExpired());
		} else if (isLicenseExpired(hardKeyInfor)) {
			throw new Exception(
					I18N.getInstance().getMessage("license.expired", new Object[] { hardKeyInfor.getDateExpired() }));
		}
	}

	private boolean isLicenseExpired(HardKeyInfor hardKeyInfor) {
		return hardKeyInfor.getDayToExpired() < 0;
	}

	private boolean isOnDaysToNotifyLicenseExpiration(HardKeyInfor hardKeyInfor) {
		return hardKeyInfor.getDayToExpired() >= 0 && hardKeyInfor.getDayToExpired() <= WARNING_LICENSE_EXPIRED;
	}

	private void validateConnection(HardKeyInfor hardKeyInfor) throws Exception {
		if (notIsConnected(hardKeyInfor)) {
			throw new Exception(HardKeyStatus.showMessageStatus(hardKeyInfor.getStatus()));
		}
	}

	private boolean notIsConnected(HardKeyInfor hardKeyInfor) {
		return !hardKeyInfor.isConnected();
	}

}
