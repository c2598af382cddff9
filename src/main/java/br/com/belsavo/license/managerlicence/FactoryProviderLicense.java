/*
 * Holds one process-wide license provider, created and initialized on the first call and returned
 * unchanged afterwards. The product type and the license_ws_ip parameter pick network or local. If
 * init fails with ManagerLicenseException, the other kind is built and initialized once in its
 * place.
 */
package br.com.belsavo.license.managerlicence;

import br.com.belsavo.license.managerlicence.exception.ManagerLicenseException;
import br.com.belsavo.license.managerlicence.local.ManagerLicenseLocalProvider;
import br.com.belsavo.license.managerlicence.network.ManagerLicenseNetworkProvider;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.service.util.ProductTypeService;

import org.apache.log4j.Logger;

public class FactoryProviderLicense {

	private static ProviderLicense provider;
	/**
	 * Resolved once when the class loads, so the service context must already hold
	 * ProductTypeService by then.
	 */
	private static ProductTypeService productType = (ProductTypeService) ServiceContext.getInstance()
			.getObject(ProductTypeService.class);

	private static Logger log = Logger.getLogger("Licences");

	/**
	 * Synchronized so that concurrent first calls create and initialize only one provider. The usb
	 * flag is computed on every call but matters only while provider is still null.
	 */
	public static synchronized ProviderLicense getProviderAndInitiates() throws Exception {
		ServerParametersService parameters = (ServerParametersService) ServiceContext.getInstance()
				.getObject(ServerParametersService.class);
		String url = parameters.getConfiguration("license_ws_ip");
		boolean usb = url.equalsIgnoreCase("usb");

		if (provider == null) {
			// Easy products go to the network unless license_ws_ip is "usb". Intellion products or
			// a "usb" setting go local, and any other product gets the no-op provider.
			if (productType.isEasy() && !usb) {
				provider = new BuilderManagerLicenseProvider()
						.setTypeProvider(BuilderManagerLicenseProvider.TypeProvider.NETWORK).builder();

			} else if (productType.isIntellion() || usb) {
				provider = new BuilderManagerLicenseProvider()
						.setTypeProvider(BuilderManagerLicenseProvider.TypeProvider.LOCAL).builder();
			} else {
				provider = new ProviderNotImplemented();
			}

			try {
				log.info("Starting provider " + provider.getClass().getSimpleName());
				provider.init();
			} catch (ManagerLicenseException e) {
				log.error(e);
				tryInitException(provider, e);
			}

		}

		return provider;
	}

	/**
	 * Local falls back to network and network to local; for any other provider the original
	 * exception is rethrown. If the fallback's init also fails, that exception propagates, but
	 * provider already holds the fallback, so later calls return it without initializing again.
	 */
	private static void tryInitException(ProviderLicense provider, ManagerLicenseException e)
			throws ManagerLicenseException, Exception {
		if (isProviderLocal()) {
			changeProviderAndInitiates(BuilderManagerLicenseProvider.TypeProvider.NETWORK);
		} else if (isProviderNetwork()) {
			changeProviderAndInitiates(BuilderManagerLicenseProvider.TypeProvider.LOCAL);
		} else {
			throw e;
		}
	}

	private static void logChangeProvider(String nameProviderNow, String nameProviderNew) {
		log.info("Changing provider from " + nameProviderNow + " to " + nameProviderNew);
	}

	private static void changeProviderAndInitiates(BuilderManagerLicenseProvider.TypeProvider newtypeProvider)
			throws ManagerLicenseException, Exception {
		String nameProviderNow = provider.getClass().getSimpleName();

		provider = new BuilderManagerLicenseProvider().setTypeProvider(newtypeProvider).builder();

		String nameProviderNew = provider.getClass().getSimpleName();

		logChangeProvider(nameProviderNow, nameProviderNew);

		provider.init();
	}

	private static boolean isProviderLocal() {
		return provider instanceof ManagerLicenseLocalProvider;
	}

	private static boolean isProviderNetwork() {
		return provider instanceof ManagerLicenseNetworkProvider;
	}
}
