/*
 * Holds the license helpers. They read and write the customer key and a communication-failure
 * counter as server parameters, build a machine key and a virtual-machine note for demo licenses,
 * and report ONU and OLT counts and version data from the database and GUI service. The failure
 * counter is stored Base64-encoded. handlerErrorComunicationServerLicense reads it through
 * getContFailComunication, increments it, writes it back through setConfiguration, and then either
 * raises an event or throws once the count passes MAX_FAIL_COMMUNICATAION. The database counting
 * helpers log any exception and return 0 or the map built so far instead of throwing.
 */
package br.com.belsavo.license.managerlicence.network;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.configuration.GPONOnuCfg;
import br.com.belsavo.db.configuration.SystemCfg;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.license.managerlicence.ManagerLicenceConstants;
import br.com.belsavo.license.managerlicence.exception.ValidationLicenseException;
import br.com.belsavo.license.managerlicence.vo.License;
import br.com.belsavo.service.alarmsandevents.EventService;
import br.com.belsavo.service.alarmsandevents.vo.Event;
import br.com.belsavo.service.client.ClientGUIService;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.severity.SeverityService;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.service.util.DBAccessService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;

public class Utils {

	/**
	 * Uses the "Licences" logger category rather than the class name, so these messages are
	 * grouped with the other license logs.
	 */
	private static final Logger log = Logger.getLogger("Licences");

	/**
	 * The count must exceed this to throw: a count of 240 still only raises an event, and 241
	 * throws.
	 */
	public static final int MAX_FAIL_COMMUNICATAION = 240;
	/**
	 * Failure counts from 120 upward produce critical events; counts below 120 produce warnings.
	 */
	public static final int CRITICAL_ERROR_COMMUNICATION = 120;
	/**
	 * When getKey reads this UUID value, it does not use it and builds the key from the BIOS and
	 * OS serial numbers instead.
	 */
	public static final String UNKNOWN_SN = "03000200-0400-0500-0006-000700080009";

	/**
	 * Returns the raw "license_id_customer" parameter, or null when the service returns null.
	 */
	public static String getKeyCustomer() {
		ServerParametersService service = (ServerParametersService) ServiceContext.getInstance()
				.getObject(ServerParametersService.class);
		String value = service.getConfiguration("license_id_customer");
		return value == null ? null : value;
	}

	public static void saveKeyCustomer(String key) throws BusinessRulesException {
		ServerParametersService service = (ServerParametersService) ServiceContext.getInstance()
				.getObject(ServerParametersService.class);
		service.setConfiguration("license_id_customer", key);
	}

	/**
	 * Converts both ways with the platform default charset; encode and decode round-trip text, for
	 * example "0" becomes "MA==" and "MA==" decodes back to "0".
	 */
	public static String decode(String value) {
		return new String(Base64.decodeBase64(value.getBytes()));
	}

	public static String encode(String value) {
		return new String(Base64.encodeBase64(value.getBytes()));
	}

	/**
	 * Prefers the system UUID. When the UUID equals UNKNOWN_SN, the key is the BIOS serial
	 * immediately followed by the OS serial, with no separator.
	 */
	public static String getKey() {

		String sn = InterfaceUtils.getUUID();
		if (UNKNOWN_SN.equals(sn)) {
			sn = InterfaceUtils.getSerialNumberBios() + InterfaceUtils.getSerialNumberOS();
		}
		return sn;
	}

	/**
	 * Lowercases the vendor and stops at the first substring match. For example, "VMware, Inc."
	 * becomes "vmware, inc.", which does not contain "virtual" but does contain "vmware", so the
	 * result is "VirtualMachine: vmware, inc.". With no match the result is an empty string.
	 */
	public static String getVirtualMachine() {

		String obs = "";
		String vendor = InterfaceUtils.getVendor().toLowerCase();

		List<String> virtualList = new ArrayList<String>();
		virtualList.add("virtual");
		virtualList.add("vmware");
		virtualList.add("kvm");
		virtualList.add("bochs");
		virtualList.add("hvm");
		virtualList.add("xen");
		for (String virtual : virtualList) {
			if (vendor.contains(virtual)) {
				obs = "VirtualMachine: " + vendor;
				break;
			}
		}

		return obs;
	}

	/**
	 * A missing or empty parameter is treated as an encoded "0", so both cases go through the same
	 * decode path. Any stored value whose decoded text is not an int ends in
	 * ValidationLicenseException, which means an altered counter invalidates the license.
	 */
	public static int getContFailComunication() throws Exception {
		ServerParametersService serverParameters = (ServerParametersService) ServiceContext.getInstance()
				.getObject(ServerParametersService.class);
		String ret = serverParameters.getConfiguration("license_fail_comunication");
		if (ret == null || "".equals(ret))
			ret = encode("0");

		int valueInt = 0;
		try {
			valueInt = Integer.parseInt(decode(ret));
		} catch (Exception e) {
			log.error("Foi alterado o contador de falha de comunicação com o servidor de licença");
			throw new ValidationLicenseException(I18N.getInstance().getMessage("license.invalid"));
		}
		return valueInt;
	}

	/**
	 * Stores the value Base64-encoded, and only when LICENSE_MONITORING_ENABLE is set. When
	 * monitoring is off, the counter is never written. Errors are logged, not rethrown.
	 */
	public static void setConfiguration(String value) {
		if (ParksAbstractComponentConstants.LICENSE_MONITORING_ENABLE) {
			try {
				ServerParametersService serverParameters = (ServerParametersService) ServiceContext.getInstance()
						.getObject(ServerParametersService.class);
				serverParameters.setConfiguration("license_fail_comunication", encode(String.valueOf(value)));
			} catch (Exception e) {
				log.error(e.getMessage(), e);
			}
		}
	}

	/**
	 * The counter is saved before the limit check, so it keeps growing on every call past the
	 * limit. For example, a stored 240 is saved as 241 and then throws, while a stored 119 becomes
	 * 120 and raises a critical event.
	 */
	public static void handlerErrorComunicationServerLicense() throws Exception {
		int contFail = getContFailComunication();
		contFail++;
		setConfiguration(String.valueOf(contFail));
		if (contFail > MAX_FAIL_COMMUNICATAION) {
			throw new ValidationLicenseException(I18N.getInstance().getMessage("license.error.comunication.server"));
		} else {
			builderEventErrorComunication(contFail);
		}
	}

	/**
	 * The description is a message key, and the failure count is passed as its only parameter. The
	 * severity switches from warning to critical once the count reaches
	 * CRITICAL_ERROR_COMMUNICATION.
	 */
	public static void builderEventErrorComunication(long contError) {
		SeverityService severityService = (SeverityService) ServiceContext.getInstance().getObject(SeverityService.class);
		EventService eventService = (EventService) ServiceContext.getInstance().getObject(EventService.class);
		Event event = new Event();
		event.setDescription("license.warning.comunication.server");
		event.addDescriptionParams(Long.toString(contError));
		event.setSeverity(contError >= CRITICAL_ERROR_COMMUNICATION ? severityService.getCritical()
				: severityService.getWarning());
		event.setType("System");
		eventService.createAndNotThrowException(event);

	}

	/**
	 * On physical hardware the text is empty, because getVirtualMachine found no vendor match.
	 */
	public static License builderLicenseDemo() {
		License ret = new License();
		ret.setKey(getKey());
		ret.setText(getVirtualMachine());
		ret.setLicenseType(ManagerLicenceConstants.LicenseType.DEMO);
		ret.setStatus(ManagerLicenceConstants.LicenseStatus.STATUS_LIBERADA);
		return ret;
	}

	/**
	 * Counts all GPONOnuCfg rows. Any exception is logged and 0 is returned.
	 */
	public static long getQtdOnus() {
		DBAccessService service = (DBAccessService) ServiceContext.getInstance().getObject(DBAccessService.class);
		Long size = 0L;
		try {
			size = service.getCountAll(GPONOnuCfg.class, "");

		} catch (Exception e) {
			log.error(e, e);
		}

		return size;

	}

	/**
	 * Counts SystemCfg rows as OLTs, returning 0 on any exception.
	 */
	public static long getQtdOLTs() {
		DBAccessService service = (DBAccessService) ServiceContext.getInstance().getObject(DBAccessService.class);
		Long size = 0L;
		try {
			size = service.getCountAll(SystemCfg.class, "");
		} catch (Exception e) {
			log.error(e, e);
		}

		return size;

	}

	/**
	 * The column name is concatenated straight into HQL such as "select equipmentID,
	 * count(equipmentID) from GPONOnuCfg group by equipmentID", so it must be a mapped property
	 * name. Each row becomes value to count-as-string; an empty value is keyed "unknown". If the
	 * query fails partway, the map holds only the rows read so far.
	 */
	private static Map<String, String> getQtdOnuByColumm(String columm) {
		DBAccessService service = (DBAccessService) ServiceContext.getInstance().getObject(DBAccessService.class);
		Map<String, String> map = new HashMap<String, String>();
		StringBuilder builder = new StringBuilder();
		builder.append("select ").append(columm).append(", count(").append(columm).append(") from ")
				.append(GPONOnuCfg.class.getSimpleName()).append(" group by ").append(columm);

		String hql = builder.toString();
		try {
			List<Object> ret = service.executeGenericHql(hql.toString());
			for (Object r : ret) {
				Object[] row = (Object[]) r;
				String value = String.valueOf(row[0]);
				value = value.isEmpty() ? "unknown" : value;
				map.put(value, String.valueOf(row[1]));
			}
		} catch (Exception e) {
			log.error(e, e);
		}

		return map;
	}

	/**
	 * Groups by vendorID5 like getQtdOnuByColumm, but only over ONUs whose equipmentID starts with
	 * one fixed prefix and whose vendorID5 is not one excluded code.
	 */
	private static Map<String, String> getQtdOnuByHackSQL() {
		DBAccessService service = (DBAccessService) ServiceContext.getInstance().getObject(DBAccessService.class);
		Map<String, String> map = new HashMap<String, String>();
		StringBuilder builder = new StringBuilder();

		builder.append("select ").append("vendorID5").append(", count(").append("vendorID5").append(") from ")
				.append(GPONOnuCfg.class.getSimpleName()).append(" WHERE equipmentID like 'fiberlink%' ")
				.append("AND vendorID5 <> 'PRKS' ").append("group by ").append("vendorID5");

		String hql = builder.toString();
		try {
			List<Object> ret = service.executeGenericHql(hql.toString());
			for (Object r : ret) {
				Object[] row = (Object[]) r;
				String value = String.valueOf(row[0]);
				value = value.isEmpty() ? "unknown" : value;
				map.put(value, String.valueOf(row[1]));
			}
		} catch (Exception e) {
			log.error(e, e);
		}

		return map;
	}

	/**
	 * Each of these public wrappers only fixes which GPONOnuCfg property is grouped.
	 */
	public static Map<String, String> getQtdOnuByModel() {
		return getQtdOnuByColumm("equipmentID");
	}

	public static Map<String, String> getQtdOnuByHwType() {
		return getQtdOnuByColumm("onuHardwareType");
	}

	public static Map<String, String> getQtdOnuByVendor() {
		return getQtdOnuByColumm("vendorID5");
	}

	public static Map<String, String> getQtdOnuByVersion1() {
		return getQtdOnuByColumm("onuImageInstance1Version");
	}

	public static Map<String, String> getQtdOnuByHack() {
		return getQtdOnuByHackSQL();
	}

	public static Map<String, String> getQtdOnuByVersion0() {
		return getQtdOnuByColumm("onuImageInstance0Version");
	}

	/**
	 * Treats primarystatus = 3 as active. The where clause is passed as raw text to getCountAll.
	 */
	public static long getQtdActiveOnus() {
		DBAccessService service = (DBAccessService) ServiceContext.getInstance().getObject(DBAccessService.class);
		Long size = 0L;
		try {
			size = service.getCountAll(GPONOnuCfg.class, " where primarystatus = 3");

		} catch (Exception e) {
			log.error(e, e);
		}

		return size;

	}

	/**
	 * Falls back to "unknown" if the GUI service lookup or its call throws.
	 */
	public static String getVersion() {
		String versao = "unknown";
		try {
			ClientGUIService gui = (ClientGUIService) ServiceContext.getInstance().getObject(ClientGUIService.class);
			versao = gui.getVersion();
		} catch (Exception e) {
			log.error(e, e);
		}
		return versao;
	}

}
