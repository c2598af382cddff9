/*
 * Base for license providers. Subclasses supply init, getLicense and the periodic check, while
 * this class keeps their merged Properties and runs the check on a java.util.Timer at the period
 * stored under TIME_MONITORING. Exceptions from a check are logged and reported through
 * LicenseService.
 */
package br.com.belsavo.license.managerlicence;

import br.com.belsavo.license.managerlicence.exception.ManagerLicenseException;
import br.com.belsavo.license.managerlicence.vo.License;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.license.LicenseService;
import br.com.belsavo.service.util.ProductTypeService;

import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public abstract class ProviderLicense {
	private Properties properties = new Properties();
	private ProductTypeService productType = (ProductTypeService) ServiceContext.getInstance()
			.getObject(ProductTypeService.class);
	private static Logger log = Logger.getLogger("Licences");
	public static final String TIME_MONITORING = "time.task";

	public void setPropeties(Properties prop) {
		properties.putAll(prop);
	}

	public Properties getPropeties() {
		return properties;
	}

	protected abstract void monitoringLicence() throws Exception;

	public abstract License getLicense();

	public abstract void init() throws ManagerLicenseException;

	/**
	 * Each call starts a new Timer whose first run happens at once and then repeats every
	 * timeMonitoring() milliseconds.
	 */
	public void startMonitoringLicense() {
		log.info("starting monitoring license " + getClass().getSimpleName() + " Product Name: "
				+ productType.getFullNameProduct());
		Timer timer = new Timer();
		int timeMonitoring = timeMonitoring();

		timer.schedule(new TaskMonitoring(), 0, timeMonitoring);

	}

	private int timeMonitoring() {

		// The stored value is cast directly to int, so it must be an Integer; a missing key yields
		// 0.
		int ret = getPropeties().containsKey(ProviderLicense.TIME_MONITORING)
				? (int) getPropeties().get(ProviderLicense.TIME_MONITORING)
				: 0;

		if (ret == 0) {
			log.warn("Time monitoring not configured :(");
		}

		return ret;
	}

	class TaskMonitoring extends TimerTask {

		@Override
		public void run() {
			// Catching here keeps an exception from ending the Timer's thread, so later scheduled
			// checks still run.
			try {
				monitoringLicence();
			} catch (Exception e) {
				log.error(e.getMessage(), e);
				LicenseService licenseService = (LicenseService) ServiceContext.getInstance()
						.getObject(LicenseService.class);
				licenseService.errorLicense(e.getMessage());

			}

		}

	}

}
