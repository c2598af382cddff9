/*
 * Runs the network-backed license check. On first use it either recovers a customer key from the
 * license server using the local key, or opens a registration view for a demo license. It then
 * confirms that the stored customer key resolves to a customer, sends a batch of usage statistics
 * (equipment serials, ONU and OLT counts, login audit data) as InformationCustomer records under
 * the license id, and passes customer and license to ControlLicenseValidation. Every remote call
 * goes through licenseResouces, the proxy built in init() from the ip and port properties, so init
 * must run before monitoringLicence or getLicense.
 */
package br.com.belsavo.license.managerlicence.network;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.license.managerlicence.ManagerLicenseResource;
import br.com.belsavo.license.managerlicence.ProviderLicense;
import br.com.belsavo.license.managerlicence.exception.ManagerLicenseException;
import br.com.belsavo.license.managerlicence.exception.ValidationLicenseException;
import br.com.belsavo.license.managerlicence.vo.Customer;
import br.com.belsavo.license.managerlicence.vo.InformationCustomer;
import br.com.belsavo.license.managerlicence.vo.License;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.generalequipmentconfiguration.GeneralEquipmentConfigurationService;
import br.com.belsavo.service.neconfiguration.generalequipmentconfiguration.vo.Equipment;
import br.com.belsavo.service.security.AuthAuditService;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Set;

import org.apache.log4j.Logger;

public class ManagerLicenseNetworkProvider extends ProviderLicense {

	private static final Logger log = Logger.getLogger("Licences");
	private static final Logger logConsole = Logger.getLogger("CONSOLE");
	/**
	 * Remote license resource proxy; it is null until init() assigns it, so any earlier call fails
	 * with a NullPointerException.
	 */
	private ManagerLicenseResource licenseResouces;
	/**
	 * Overwritten by hasErrorKeyCustomer on every validation; processMonitoringLicence works with
	 * its own local customer instead.
	 */
	private Customer customer;
	/**
	 * Property key, not an address: init and isOnLiveServerLicense both look up the server host
	 * with getProperty(ip).
	 */
	private String ip = "ip";
	/**
	 * Both services are taken from ServiceContext when the instance is constructed, so the context
	 * must already hold them at that point.
	 */
	private GeneralEquipmentConfigurationService equipService = (GeneralEquipmentConfigurationService) ServiceContext
			.getInstance().getObject(GeneralEquipmentConfigurationService.class);
	private AuthAuditService authAuditService = (AuthAuditService) ServiceContext.getInstance()
			.getObject(AuthAuditService.class);

	/**
	 * Validation failures reach the caller unchanged. Any other exception, including connection
	 * errors, goes to Utils.handlerErrorComunicationServerLicense and is not rethrown from here.
	 */
	@Override
	protected void monitoringLicence() throws Exception {
		try {

			processMonitoringLicence();

		} catch (ValidationLicenseException vl) {

			throw vl;

		} catch (Exception e) {

			Utils.handlerErrorComunicationServerLicense();

		}
	}

	/**
	 * Order matters: make sure a customer key exists (recovered or newly registered), check that
	 * it resolves, fetch customer and license, send statistics, and only then validate the
	 * license.
	 */
	private void processMonitoringLicence() throws Exception {

		if (notExistCustomer()) {

			boolean ok = hasLicenceOnServerAndSave();

			if (!ok) {
				// Reached only when the server has no customer for the local key; the demo
				// registration throws unless the view reports success.
				saveCustomerAndLicenseDemo();
			}

		}

		// Runs whether the key was already stored or was just saved, so a registration that left
		// no usable key stops here with a ValidationLicenseException.
		this.validateKeyCustomer();

		Customer customer = null;
		License license = null;

		// Fetched again even though validateKeyCustomer just loaded the same customer into the
		// field.
		customer = licenseResouces.getCustomer(Utils.getKeyCustomer());

		license = customer.getLicense();

		// enviar informacoes ao gerenciados de licenças
		this.sendClientInformationsToManagerLicense(license.getIdLicense());

		// Validation runs after the statistics are sent, so they are reported even when the
		// license turns out to be invalid.
		ControlLicenseValidation controlLicenseValidation = new ControlLicenseValidation();

		controlLicenseValidation.validateLicense(customer, license);

		log.info(license.toString());

	}

	/**
	 * Each record is a separate remote call made in this fixed order. An exception from a call, or
	 * from a builder that does not catch its own errors such as the serial-number lookup, skips
	 * every later record. The OLT version and last-login builders swallow their errors and send
	 * fallback codes instead.
	 */
	private void sendClientInformationsToManagerLicense(Long id) throws Exception {
		licenseResouces.saveOrUpdateInformationCustomer(this.builderInformationCustomerWithSerialNumber(id));
		licenseResouces.saveOrUpdateInformationCustomer(this.builderInformationCustomerWithHostName(id));
		licenseResouces.saveOrUpdateInformationCustomer(this.builderInformationCustomerVersionClient(id));
		licenseResouces.saveOrUpdateInformationCustomer(this.builderInformationCustomerQtdOnusClient(id));
		licenseResouces.saveOrUpdateInformationCustomer(this.builderInformationCustomerQtdActiveOnusClient(id));
		licenseResouces.saveOrUpdateInformationCustomer(this.builderInformationCustomerQtdByModelClient(id));
		licenseResouces.saveOrUpdateInformationCustomer(this.builderInformationCustomerQtdByHwTypeClient(id));
		licenseResouces.saveOrUpdateInformationCustomer(this.builderInformationCustomerQtdByVersion0Client(id));
		licenseResouces.saveOrUpdateInformationCustomer(this.builderInformationCustomerQtdByVersion1Client(id));
		licenseResouces.saveOrUpdateInformationCustomer(this.builderInformationCustomerLasLoginDesktop(id));
		licenseResouces.saveOrUpdateInformationCustomer(this.builderInformationCustomerQtdByVendor(id));
		licenseResouces.saveOrUpdateInformationCustomer(this.builderInformationCustomerQtdByHack(id));
		licenseResouces.saveOrUpdateInformationCustomer(this.builderInformationCustomerLasLoginMobile(id));
		licenseResouces.saveOrUpdateInformationCustomer(this.builderInformationCustomerQtdOLTs(id));
		licenseResouces.saveOrUpdateInformationCustomer(this.builderInformationCustomerQtdOLTBySwVersion(id));
		licenseResouces.saveOrUpdateInformationCustomer(this.builderInformationCustomerQtdOLTByHwVersion(id));
		licenseResouces.saveOrUpdateInformationCustomer(this.builderInformationCustomerQtdOLTByBootVersion(id));

		// Offsets are negative day counts; the builders negate them for the label, so -30 becomes
		// "Qtd login desktop last 30".
		licenseResouces.saveOrUpdateInformationCustomer(this.builderInformationCustomerQtdLoginDesktop(id, -30));
		licenseResouces.saveOrUpdateInformationCustomer(this.builderInformationCustomerQtdLoginDesktop(id, -60));
		licenseResouces.saveOrUpdateInformationCustomer(this.builderInformationCustomerQtdLoginDesktop(id, -90));
		licenseResouces.saveOrUpdateInformationCustomer(this.builderInformationCustomerQtdLoginDesktop(id, -365));
		licenseResouces.saveOrUpdateInformationCustomer(this.builderInformationCustomerQtdLoginMobile(id, -30));
		licenseResouces.saveOrUpdateInformationCustomer(this.builderInformationCustomerQtdLoginMobile(id, -60));
		licenseResouces.saveOrUpdateInformationCustomer(this.builderInformationCustomerQtdLoginMobile(id, -90));
		licenseResouces.saveOrUpdateInformationCustomer(this.builderInformationCustomerQtdLoginMobile(id, -365));

	}

	private InformationCustomer builderInformationCustomerQtdByVersion1Client(Long id) {
		String value = this.builderStringClient(Utils.getQtdOnuByVersion1(), true);
		InformationCustomer ic = new InformationCustomer(id.toString(), "Qtds ONUS by Version1", value);
		return ic;
	}

	/**
	 * Concatenates "key: value, " for each entry and keeps the trailing separator; an empty map
	 * gives "". For example, {"unknown"->"3"} gives "unknown: 3, ". Entry order follows the map's
	 * own iteration order.
	 */
	private String builderStringClient(Map<String, String> map, boolean hexa) {
		String value = "";
		for (Entry<String, String> entry : map.entrySet()) {

			String convert = entry.getKey();
			// When hexa is true each key is hex-decoded, except the literal "unknown", which is
			// passed through unchanged.
			convert = (!hexa || "unknown".equals(convert)) ? convert : InterfaceUtils.convertHexToString(convert);

			value += convert + ":" + " " + entry.getValue() + "," + " ";
		}
		return value;
	}

	private InformationCustomer builderInformationCustomerQtdByVersion0Client(Long id) {

		String value = this.builderStringClient(Utils.getQtdOnuByVersion0(), true);
		InformationCustomer ic = new InformationCustomer(id.toString(), "Qtds ONUS by Version0", value);
		return ic;

	}

	private InformationCustomer builderInformationCustomerQtdByHwTypeClient(Long id) {
		String value = this.builderStringClient(Utils.getQtdOnuByHwType(), false);
		InformationCustomer ic = new InformationCustomer(id.toString(), "Qtds ONUS by HwType", value);
		return ic;
	}

	private InformationCustomer builderInformationCustomerQtdByVendor(Long id) {

		String value = this.builderStringClient(Utils.getQtdOnuByVendor(), false);
		InformationCustomer ic = new InformationCustomer(id.toString(), "Qtds ONUS by Vendor", value);
		return ic;
	}

	private InformationCustomer builderInformationCustomerQtdByHack(Long id) {

		String value = this.builderStringClient(Utils.getQtdOnuByHack(), false);
		InformationCustomer ic = new InformationCustomer(id.toString(), "Qtds ONUS by Hack", value);
		return ic;

	}

	private InformationCustomer builderInformationCustomerQtdOLTByHwVersion(Long id) {

		// "E2" is sent as the value whenever the lookup throws, for example when the equipment
		// query fails.
		String value = "E2";
		try {
			value = this.getOLTsByHWVersion();
		} catch (Exception e) {
		}
		InformationCustomer ic = new InformationCustomer(id.toString(), "Qtds OLT by HW Version", value);
		return ic;

	}

	private InformationCustomer builderInformationCustomerQtdOLTByBootVersion(Long id) {

		String value = "E2";
		try {
			value = this.getOLTsByBootVersion();
		} catch (Exception e) {
		}
		InformationCustomer ic = new InformationCustomer(id.toString(), "Qtds OLT by Boot Version", value);
		return ic;
	}

	private InformationCustomer builderInformationCustomerQtdOLTBySwVersion(Long id) {

		String value = "E2";
		try {
			value = this.getOLTsBySwVersion();
		} catch (Exception e) {
		}
		InformationCustomer ic = new InformationCustomer(id.toString(), "Qtds OLT by SW Version", value);
		return ic;
	}

	private InformationCustomer builderInformationCustomerQtdByModelClient(Long id) {

		String value = this.builderStringClient(Utils.getQtdOnuByModel(), false);
		InformationCustomer ic = new InformationCustomer(id.toString(), "Qtds ONUS by Model", value);
		return ic;
	}

	private InformationCustomer builderInformationCustomerQtdOnusClient(Long id) {

		InformationCustomer ic = new InformationCustomer(id.toString(), "Qtd ONUs client",
				String.valueOf(Utils.getQtdOnus()));
		return ic;

	}

	private InformationCustomer builderInformationCustomerQtdOLTs(Long id) {

		InformationCustomer ic = new InformationCustomer(id.toString(), "Qtd OLTs", String.valueOf(Utils.getQtdOLTs()));
		return ic;

	}

	private InformationCustomer builderInformationCustomerQtdActiveOnusClient(Long id) {

		InformationCustomer ic = new InformationCustomer(id.toString(), "Qtd Active ONUs client",
				String.valueOf(Utils.getQtdActiveOnus()));
		return ic;

	}

	private InformationCustomer builderInformationCustomerLasLoginMobile(Long id) {

		// "E1" is sent when getting or formatting the last mobile login throws for any reason,
		// including a null audit record.
		String value = "E1";
		try {
			value = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss")
					.format(authAuditService.getLastLoginMobile().getAuditTime());
		} catch (Exception e) {
		}
		InformationCustomer ic = new InformationCustomer(id.toString(), "Last login mobile", value);
		return ic;

	}

	private InformationCustomer builderInformationCustomerLasLoginDesktop(Long id) {

		// Same fallback as the mobile variant: any exception leaves "E1".
		String value = "E1";
		try {
			value = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss")
					.format(authAuditService.getLastLoginDesktop().getAuditTime());
		} catch (Exception e) {
		}
		InformationCustomer ic = new InformationCustomer(id.toString(), "Last login desktop", value);
		return ic;

	}

	/**
	 * days is passed straight to the audit service as a negative offset; only the label shows it
	 * as positive.
	 */
	private InformationCustomer builderInformationCustomerQtdLoginDesktop(Long id, int days) {

		long value = authAuditService.getQtdLoginDesktop(days);
		InformationCustomer ic = new InformationCustomer(id.toString(), "Qtd login desktop last " + days * -1,
				value + "");
		return ic;

	}

	private InformationCustomer builderInformationCustomerQtdLoginMobile(Long id, int days) {

		long value = authAuditService.getQtdLoginMobile(days);
		InformationCustomer ic = new InformationCustomer(id.toString(), "Qtd login mobile last " + days * -1,
				value + "");
		return ic;

	}

	private InformationCustomer builderInformationCustomerVersionClient(Long id) {

		InformationCustomer ic = new InformationCustomer(id.toString(), "Version client",
				String.valueOf(Utils.getVersion()));
		return ic;

	}

	/**
	 * Looks the customer up by the installation key Utils.getKey(). If the server returns a
	 * non-empty customer key, it is saved locally. A BusinessRulesException while saving is only
	 * logged and the method still returns true, which leaves validateKeyCustomer to catch a key
	 * that was not stored.
	 */
	private boolean hasLicenceOnServerAndSave() {

		Customer customer = licenseResouces.getCustomerByUUID(Utils.getKey());

		// The empty check comes first, but "".equals(null) is false, so a null key still reaches
		// the null test without throwing.
		boolean errorKey = "".equals(customer.getKeyCustomer()) || customer.getKeyCustomer() == null;

		if (errorKey) {
			return false;
		}

		try {
			Utils.saveKeyCustomer(customer.getKeyCustomer());
		} catch (BusinessRulesException e) {
			log.warn(e.getMessage());
		}

		return true;
	}

	private InformationCustomer builderInformationCustomerWithHostName(Long id) {
		// The host name is the output of running the external "hostname" command through
		// InterfaceUtils.
		InformationCustomer ic = new InformationCustomer(id.toString(), "HostName",
				InterfaceUtils.executeBatAndReturnExit("hostname"));
		return ic;
	}

	/**
	 * Reachability of the configured license server; a non-numeric port property throws
	 * NumberFormatException from parseInt.
	 */
	private boolean isOnLiveServerLicense() throws Exception {

		return InterfaceUtils.isPortInUse(getPropeties().getProperty(ip),
				Integer.parseInt(getPropeties().getProperty("port")));
	}

	private InformationCustomer builderInformationCustomerWithSerialNumber(Long id) throws Exception {

		InformationCustomer ic = new InformationCustomer(id.toString(), "Serial Number NEs",
				this.getSerialNumberInformationCustomer());
		return ic;

	}

	/**
	 * Serials of the equipment matching EQUIPINDEX=1, joined with "-" and no trailing separator.
	 * With three entries tam counts 3, 2, 1, so a separator follows the first two only; an empty
	 * list gives "".
	 */
	private String getSerialNumberInformationCustomer() throws Exception {
		Properties criteria = new Properties();
		criteria.put("EQUIPINDEX", "1");
		List<Equipment> listEquipment = equipService.getEquipments(criteria);
		StringBuilder serialNumbers = new StringBuilder();
		int tam = listEquipment.size();
		for (Equipment equip : listEquipment) {
			serialNumbers.append(equip.getSerialNo());
			if (tam-- > 1)
				serialNumbers.append("-");
		}
		return serialNumbers.toString();
	}

	/**
	 * Counts equipment per hardware id. Two "A" and one "B" give "A: 2-B: 1", in HashMap iteration
	 * order.
	 */
	private String getOLTsByHWVersion() throws Exception {
		Properties criteria = new Properties();
		criteria.put("EQUIPINDEX", "1");
		List<Equipment> listEquipment = equipService.getEquipments(criteria);
		StringBuilder builder = new StringBuilder();

		Map<String, Integer> map = new HashMap<>();

		for (Equipment equip : listEquipment) {

			String version = equip.getHwID();

			if (!map.containsKey(version)) {
				map.put(version, 1);
			} else {
				int count = map.get(version);
				map.replace(version, ++count);
			}

		}

		Set<Entry<String, Integer>> entries = map.entrySet();
		// separators are placed between the grouped entries
		int tam = map.size();

		for (Entry<String, Integer> entry : entries) {
			builder.append(entry.getKey() + ": " + entry.getValue());

			if (tam-- > 1)
				builder.append("-");
		}

		return builder.toString();
	}

	private String getOLTsByBootVersion() throws Exception {
		Properties criteria = new Properties();
		criteria.put("EQUIPINDEX", "1");
		List<Equipment> listEquipment = equipService.getEquipments(criteria);
		StringBuilder builder = new StringBuilder();

		Map<String, Integer> map = new HashMap<>();

		for (Equipment equip : listEquipment) {

			// Boot version is the text before the first ';' of the software version string.
			String version = equip.getSwVersion().split("\\;")[0];

			if (!map.containsKey(version)) {
				map.put(version, 1);
			} else {
				int count = map.get(version);
				map.replace(version, ++count);
			}

		}

		Set<Entry<String, Integer>> entries = map.entrySet();
		// separators are placed between the grouped entries
		int tam = map.size();

		for (Entry<String, Integer> entry : entries) {
			builder.append(entry.getKey() + ": " + entry.getValue());

			// This method alone separates groups with " - "; the hardware and software variants
			// use a bare "-".
			if (tam-- > 1)
				builder.append(" ").append("-").append(" ");
		}

		return builder.toString();
	}

	private String getOLTsBySwVersion() throws Exception {
		Properties criteria = new Properties();
		criteria.put("EQUIPINDEX", "1");
		List<Equipment> listEquipment = equipService.getEquipments(criteria);
		StringBuilder builder = new StringBuilder();

		Map<String, Integer> map = new HashMap<>();

		for (Equipment equip : listEquipment) {

			// Software version is the second ';'-separated field. A value with no ';' throws
			// ArrayIndexOutOfBoundsException, which the builder catches, so "E2" is sent.
			String version = equip.getSwVersion().split("\\;")[1];

			if (!map.containsKey(version)) {
				map.put(version, 1);
			} else {
				int count = map.get(version);
				map.replace(version, ++count);
			}

		}

		Set<Entry<String, Integer>> entries = map.entrySet();
		// separators are placed between the grouped entries
		int tam = map.size();

		for (Entry<String, Integer> entry : entries) {
			builder.append(entry.getKey() + ": " + entry.getValue());

			if (tam-- > 1)
				builder.append("-");
		}

		return builder.toString();
	}

	/**
	 * Fails at once if the license server is unreachable. Otherwise it shows ManagerLicenseView
	 * and reads its result properties: an "error" entry holds an exception that is rethrown, and a
	 * missing "sucess" entry means the registration did not complete.
	 */
	private void saveCustomerAndLicenseDemo() throws Exception {
		if (!isOnLiveServerLicense()) {
			throw new ValidationLicenseException(I18N.getInstance().getMessage("license.error.comunication.server"));
		}

		ManagerLicenseView view = new ManagerLicenseView(licenseResouces);
		view.setVisible(true);
		Properties properties = view.getProperties();

		if (properties.containsKey("error")) {
			// Assumes the view stored an Exception under "error"; any other type raises
			// ClassCastException.
			throw (Exception) properties.get("error");
		}

		if (!properties.containsKey("sucess")) {
			throw new ValidationLicenseException(
					I18N.getInstance().getMessage("license.error.notsaved.registration.customer"));
		}
	}

	private void validateKeyCustomer() throws Exception {

		boolean errorKey = hasErrorKeyCustomer();

		if (errorKey) {
			throw new ValidationLicenseException(
					I18N.getInstance().getMessage("license.error.notfound.registration.customer"));
		}
	}

	/**
	 * Loads the customer for the stored key into the field as a side effect. An empty or null
	 * customer key counts as an error.
	 */
	private boolean hasErrorKeyCustomer() {

		String id = Utils.getKeyCustomer();
		customer = licenseResouces.getCustomer(id);

		boolean errorKey = "".equals(customer.getKeyCustomer()) || customer.getKeyCustomer() == null;
		return errorKey;
	}

	/**
	 * A stored key of null, the literal string "null", or "" all count as no customer yet.
	 */
	private boolean notExistCustomer() throws Exception {
		String id = Utils.getKeyCustomer();
		return (id == null || "null".equals(id) || "".equals(id));
	}

	/**
	 * The license is looked up by the "key" property and its text comes from "obs". Both
	 * properties must be present, because calling toString on a missing value throws
	 * NullPointerException.
	 */
	@Override
	public License getLicense() {

		Customer customer = licenseResouces.getCustomer(Utils.getKeyCustomer());
		License license = licenseResouces.getLicense(getPropeties().get("key").toString());
		license.setText(getPropeties().get("obs").toString());
		license.setCustomer(customer);

		return license;
	}

	/**
	 * Builds the proxy from the ip and port properties, then runs one monitoring pass. Connection
	 * failures are only logged and init returns normally; other failures become
	 * ManagerLicenseException.
	 */
	@Override
	public void init() throws ManagerLicenseException {
		log.trace("init " + this.getClass().getSimpleName());
		licenseResouces = ManagerLicenseResourceProxy.create(getPropeties().getProperty(ip),
				getPropeties().getProperty("port"));

		try {

			processMonitoringLicence();

		} catch (Exception e) {

			tryMessageAndThrowsManagerLicenseException(e);

		}

	}

	/**
	 * Connection errors are logged to the console and license loggers, and the method returns
	 * without throwing. Any other error is rethrown with its cause's message, prefixed by a
	 * newline, as the text.
	 */
	private void tryMessageAndThrowsManagerLicenseException(Exception e) throws ManagerLicenseException {
		String message = null;

		if (isConnectionException(e)) {

			message = I18N.getInstance().getMessage("license.error.comunication.server");
			logConsole.info(message);
			log.warn(message);

		} else {

			message = "\n" + e.getCause().getMessage();
			throw new ManagerLicenseException(message, e);
		}

	}

	/**
	 * Classifies the error only by substrings of its message, such as "Connection refused" or ":
	 * connect".
	 */
	private boolean isConnectionException(Exception e) {
		return e.getMessage().contains("Connection refused") || e.getMessage().contains("NO ROUTE TO HOST")
				|| e.getMessage().contains("Connection timed out") || e.getMessage().contains(": connect");
	}

}
