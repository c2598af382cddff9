/*
 * Declares license lookup, license-error reporting and an expiry-warning event that takes the days
 * remaining.
 */
package br.com.belsavo.service.license;

import br.com.belsavo.license.managerlicence.vo.License;

public interface LicenseService {
	public License getLicence();
	public void errorLicense(String message);
	public void createEventLicenseWillExpire(int remainingDays);
}
