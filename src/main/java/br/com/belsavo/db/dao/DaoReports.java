/*
 * Assembles rows for network inventory, ONU inventory and user audit reports by querying
 * management services and copying their values into report model beans. getInventarioOlt and
 * getOlts walk OLTs, parsing equipment software versions and system descriptions. getOlts also
 * gathers interfaces, transceivers and per-PON ONU counts per category, while getInventarioOnu
 * lists ONUs across the chosen OLTs. getInventarioAccout reads filter values and passes them to
 * getValuesDB, which filters audit trails by a date and time window. getInventarioOnu rebuilds the
 * summary field that getSummary returns, so getSummary reflects the most recent getInventarioOnu
 * call and is null before any.
 */
package br.com.belsavo.db.dao;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.db.beans.NE;
import br.com.belsavo.framework.exceptions.DataBaseException;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.InterfacesService;
import br.com.belsavo.service.neconfiguration.SystemConfigurationService;
import br.com.belsavo.service.neconfiguration.ethernet.EthernetIfTableService;
import br.com.belsavo.service.neconfiguration.ethernet.vo.EthernetInterface;
import br.com.belsavo.service.neconfiguration.generalequipmentconfiguration.GeneralEquipmentConfigurationService;
import br.com.belsavo.service.neconfiguration.generalequipmentconfiguration.vo.Equipment;
import br.com.belsavo.service.neconfiguration.generalinformation.GeneralEquipmentInformationService;
import br.com.belsavo.service.neconfiguration.generalinformation.vo.CPU;
import br.com.belsavo.service.neconfiguration.generalinformation.vo.MemoryStats;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuIpv6HostService;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.gpon.GPONPonService;
import br.com.belsavo.service.neconfiguration.gpon.GPONTcontVPService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnu;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnuIpv6Host;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONTcontVirtualPortBind;
import br.com.belsavo.service.neconfiguration.gpon.vo.OnuDBConfigVO;
import br.com.belsavo.service.neconfiguration.vo.Interface;
import br.com.belsavo.service.neconfiguration.vo.SystemConfiguration;
import br.com.belsavo.service.report.OnuReportEnum;
import br.com.belsavo.service.report.jasper.model.ReportAccountModel;
import br.com.belsavo.service.report.jasper.model.ReportCounterOltAndOnusByCategoriesModel;
import br.com.belsavo.service.report.jasper.model.ReportInventarioInterfaceGponModel;
import br.com.belsavo.service.report.jasper.model.ReportInventarioInterfaceModel;
import br.com.belsavo.service.report.jasper.model.ReportInventarioMgmtModel;
import br.com.belsavo.service.report.jasper.model.ReportInventarioOltModel;
import br.com.belsavo.service.report.jasper.model.ReportInventarioOnuModel;
import br.com.belsavo.service.report.jasper.model.ReportInventarioOnuModelSummary;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.rmi.ServiceFactory;
import br.com.belsavo.service.security.AuthAuditService;
import br.com.belsavo.service.security.vo.AuditTrail;
import br.com.belsavo.service.sfp.TransceiverInformationService;
import br.com.belsavo.service.sfp.vo.TransceiverInformation;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.service.topo.vo.ManagedObject;
import br.com.belsavo.service.util.vo.KeyValue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * Instances carry state: summary is replaced by each getInventarioOnu call and read back by
 * getSummary, so both calls have to go through the same instance.
 */
public class DaoReports implements InterfaceDaoReports {

	/**
	 * Supplies the abstract equipment list used by getInventarioOlt and the discovery timestamp
	 * used by getOlts.
	 */
	private DaoEquipment daoequ = new DaoEquipment();

	/**
	 * Holds the per-OLT status rows from the latest getInventarioOnu call, plus a trailing "Total"
	 * row when there is more than one; null until that method first runs.
	 */
	private List<ReportInventarioOnuModelSummary> summary;

	private static final Logger log = Logger.getLogger("Report");

	/**
	 * TopoService status value treated as inactive: such an NE shows "INACTIVE" as uptime in
	 * getOlts, gets no ONU fetch there, and gets no IPv6 lookups in getInventarioOnu.
	 */
	private static final int NE_INACTIVE = 1;

	/**
	 * Returns, per equipment idMO, a list whose leading rows describe equipment entries that have
	 * a software version, followed by one row per ONU when withOnus is true. With a null or empty
	 * ipsOlts, equipment is read by passing null properties; otherwise each IP is looked up
	 * separately through the "idmo" property and the results are concatenated. Duplicate IPs yield
	 * duplicate equipment, but the map keeps one list per idMO, the last one written.
	 */
	@SuppressWarnings("unchecked")
	public Map<String, List<ReportInventarioOltModel>> getInventarioOlt(
			String[] ipsOlts, boolean withOnus) throws DataBaseException {

		Map<String, List<ReportInventarioOltModel>> ret = new HashMap<String, List<ReportInventarioOltModel>>();

		try {

			Properties propertes = null;
			List<ManagedObject> equips = new ArrayList<ManagedObject>();
			if (ipsOlts != null && ipsOlts.length > 0) {
				for (int i = 0; i < ipsOlts.length; i++) {
					// A fresh Properties per IP keeps each query filtered by a single idmo value.
					propertes = new Properties();
					propertes.put("idmo", ipsOlts[i]);
					equips.addAll(daoequ.getAllAbstractEquipment(propertes));
				}
			} else {
				equips = daoequ.getAllAbstractEquipment(propertes);
			}

			for (ManagedObject o : equips) {
				List<ReportInventarioOltModel> listinventarioModel = new ArrayList<ReportInventarioOltModel>();
				GeneralEquipmentConfigurationService generalEquipmentConfigurationService = ServiceContext
						.getInstance().getObject(
								GeneralEquipmentConfigurationService.class);
				List<Equipment> equipments = generalEquipmentConfigurationService
						.getEquipments(o.getIdMO());
				// Only entries with a non-empty software version become rows; the others are
				// skipped here.
				for (Equipment equipment : equipments) {
					if (equipment.getSwVersion() != null
							&& !"".equals(equipment.getSwVersion())) {
						ReportInventarioOltModel inventarioModel = new ReportInventarioOltModel();
						inventarioModel.setSerial_number(equipment
								.getSerialNo());
						inventarioModel.setIp(o.getName());
						inventarioModel.setVersion_hw(equipment.getHwID());

						// The version string is read as two ';'-separated parts, each
						// "label:value"; for "boot:1.0;sys:2.0" the boot field gets "1.0" and the
						// system field "2.0". With any other number of parts both stay unset, and
						// a part without ':' throws, ending the whole call with DataBaseException.
						String[] listVers = equipment.getSwVersion().split(
								"\\;");
						if (listVers.length == 2) {

							String[] value = listVers[0].split("\\:");
							inventarioModel.setSw_boot(value[1]);

							value = listVers[1].split("\\:");
							inventarioModel.setSw_sistema(value[1]);
						}
						listinventarioModel.add(inventarioModel);
					}
				}

				SystemConfigurationService sysSvc = ServiceContext
						.getInstance().getObject(
								SystemConfigurationService.class);

				SystemConfiguration cfg = sysSvc.getSystemConfiguration(o
						.getIdMO());

				// Model is the first three space-separated words of the description up to its
				// first comma, so "A B C D, x" gives "A B C"; fewer than three words there throws
				// ArrayIndexOutOfBoundsException, which the catch wraps.
				String[] modelSplit = cfg.getDescription().split(",")[0].split(" ");
				String model = new StringBuilder(modelSplit[0]).append(" ").append(
						modelSplit[1]).append(" ").append(modelSplit[2])
						.toString();

				// Model and hostname are set only on the first row, when there is one.
				if (!listinventarioModel.isEmpty()) {
					listinventarioModel.get(0).setModelo(model);
					listinventarioModel.get(0).setHostname(cfg.getName());
				}

				// ONU rows carry only IPv4 and serial, leaving the equipment fields unset, and are
				// appended after the equipment rows of the same OLT.
				if (withOnus) {
					GPONOnuService onuSvc = ServiceContext
							.getInstance().getObject(GPONOnuService.class);

					List<GPONOnu> l = onuSvc.getAll((o.getIdMO()));
					if (!l.isEmpty()) {
						for (GPONOnu b : l) {
							ReportInventarioOltModel inventarioModel = new ReportInventarioOltModel();
							inventarioModel.setOnu(b.getIpv4Onu());
							inventarioModel.setOnuSerial(b.getSerial());
							listinventarioModel.add(inventarioModel);
						}
					}
				}
				ret.put(o.getIdMO(), listinventarioModel);
			}

			return ret;
		} catch (Exception e) {
			log.error(e.getMessage());
			throw new DataBaseException(e);
		}
	}

	/**
	 * Builds one row per ONU for every OLT IP listed under "olts", a map of category to IP list,
	 * and rebuilds the summary field. For any OLT with ONUs, "showParams" must map the FLOWNAME,
	 * SFP and IPV6 names to Booleans, because each is unboxed and a missing key throws
	 * NullPointerException. A null filters map or missing "olts" fails before the try, so that
	 * exception is not wrapped.
	 */
	@Override
	public List<ReportInventarioOnuModel> getInventarioOnu(
			Map<String, Object> filters) throws DataBaseException {
		log.debug("getInventarioOnu... Filters" + filters.size());
		List<ReportInventarioOnuModel> ret = new ArrayList<ReportInventarioOnuModel>();

		Map<String, List<String>> ipsOltsmap = (Map<String, List<String>>) filters
				.get("olts");
		Map<String, Boolean> columns = (Map<String, Boolean>) filters
				.get("showParams");

		Set<Map.Entry<String, List<String>>> entries = ipsOltsmap.entrySet();

		List<String> ips = new ArrayList<String>();
		// Flattening drops the category; an IP listed under two categories is processed twice and
		// gets two summary rows.
		for (Map.Entry<String, List<String>> entry : entries) {
			List<String> list = entry.getValue();
			for (String ip : list) {
				ips.add(ip);
			}
		}

		log.debug("getInventarioOnu... Olts" + ips.size());

		try {

			GPONOnuService onuSvc = ServiceContext
					.getInstance().getObject(GPONOnuService.class);

			GPONOnuIpv6HostService ipv6Svc = ServiceContext
					.getInstance().getObject(GPONOnuIpv6HostService.class);

			TopoService topoService = ServiceContext
					.getInstance().getObject(TopoService.class);

			GPONTcontVPService vpSvc = ServiceContext
					.getInstance().getObject(GPONTcontVPService.class);

			SystemConfigurationService sysSvc = ServiceContext
					.getInstance().getObject(SystemConfigurationService.class);

			ServerParametersService serverParametersService = ServiceContext
					.getInstance()
					.getObject(ServerParametersService.class);

			TransceiverInformationService sfpSvc = ServiceContext
					.getInstance().getObject(
							TransceiverInformationService.class);

			GPONPonService ponSvc = ServiceContext
					.getInstance().getObject(GPONPonService.class);
			// Known transceiver types, used below to replace a raw SFP model string with its
			// interface description when an equal TransceiverInformation is found.
			List<TransceiverInformation> sfpDesc = ponSvc
					.getAllTransceiversTypeFromDB();

			// Declared outside the IP loop and reassigned only when the SFP column is shown;
			// entries left from an earlier OLT never match later ones because every key starts
			// with its OLT IP.
			Map<String, String> mapSfp = new HashMap<String, String>();

			// ONUs of every OLT keyed by OLT IP, fetched once and then looked up per IP.
			Map<String, List<GPONOnu>> m = onuSvc.getAll();

			// Sorting first makes both the summary rows and the processing order ascending by IP
			// text, which is lexicographic, so "x.10" comes before "x.9".
			Collections.sort(ips);
			Map<String, String> mapAlias = KeyValue.toMap(sysSvc
					.getNames(new HashSet<String>(ips)));

			summary = new ArrayList<ReportInventarioOnuModelSummary>();

			for (String ip : ips) {

				// A summary row is added for every IP, even one without ONUs, and the code below
				// always updates the last row, which is the one for this IP.
				summary.add(new ReportInventarioOnuModelSummary(ip));

				// The OLT label is its configured name unless that name is null, empty or equal,
				// ignoring case, to the literal checked here; in those cases the IP is used.
				String ipOrName = (mapAlias.get(ip) != null
						&& !mapAlias.get(ip).isEmpty() && !"Parks"
						.equalsIgnoreCase(mapAlias.get(ip))) ? mapAlias.get(ip)
						: ip;

				// Without ONUs only the alias is recorded on this OLT's summary row, leaving its
				// counters untouched.
				if (!m.containsKey(ip)) {
					ReportInventarioOnuModelSummary s = summary.get(summary
							.size() - 1);
					s.setOltAlias(ipOrName);
					continue;
				} else {
					List<GPONOnu> l = m.get(ip);

					// Fetched once per OLT and compared with NE_INACTIVE in the IPv6 check below.
					Integer neStatus = topoService.getStatus(ip);

					// Flow names keyed by virtual port index; the map stays empty when the
					// FLOWNAME column is off, so every row's flowName is left unset.
					Map<Integer, String> vpsMap = new HashMap<Integer, String>();

					if (columns.get(OnuReportEnum.FLOWNAME.toString())) {
						List<GPONTcontVirtualPortBind> vps = vpSvc.getAll(ip);
						for (GPONTcontVirtualPortBind gponTcontVirtualPortBind : vps) {
							vpsMap.put(gponTcontVirtualPortBind.getIndex(),
									gponTcontVirtualPortBind.getName());
						}
					}

					if (columns.get(OnuReportEnum.SFP.toString())) {
						mapSfp = sfpSvc.getAllSFPModel(ip);
					}

					for (GPONOnu beanEq : l) {

						ReportInventarioOnuModel inventarioModel = new ReportInventarioOnuModel();
						// The "slot.port.id" index, e.g. slot 1, port 2, id 5 gives "1.2.5", is
						// the key for the ONU configuration lookups below.
						String indice = beanEq.getSlot() + "."
								+ beanEq.getPort() + "." + beanEq.getId();

						// "-" is the default, replaced only when the OLT's SFP map has an entry
						// for this ONU's PON under "<ip>_slot.port"; that entry's text is then
						// swapped for the matching type's ifDescr when sfpDesc contains an equal
						// TransceiverInformation.
						inventarioModel.setSfp("-");
						if (mapSfp != null && !mapSfp.isEmpty()) {
							String key = ip + "_" + beanEq.getSlot() + "."
									+ beanEq.getPort();
							if (mapSfp.containsKey(key)) {
								String desc = mapSfp.get(key);
								int idxSfp = sfpDesc
										.indexOf(new TransceiverInformation(desc));
								if (idxSfp >= 0) {
									desc = sfpDesc.get(idxSfp).getIfDescr();
								}
								inventarioModel.setSfp(desc);
							}
						}

						inventarioModel.setOnuid(indice);
						inventarioModel.setAlias(beanEq.getAlias());
						inventarioModel.setModelo(beanEq.getEquipmentID());
						inventarioModel.setIpv4(beanEq.getIpv4Onu());
						inventarioModel.setSignal(beanEq.getPowerLevel());
						inventarioModel.setMacaddress(beanEq.getMacAddress());
						inventarioModel.setGateway(beanEq.getGateway());
						inventarioModel.setStatus(beanEq.getPrimaryStatus());

						// Per-ONU configuration from the database; its note, user location, box
						// and access IP feed the row.
						OnuDBConfigVO onuDBConfigVO = onuSvc.getOnuConfigInfo(
								beanEq.getIpNE(), indice);

						onuDBConfigVO.setMapLocation(onuSvc
								.getMapLocationByOnuId(beanEq.getIpNE(), indice));

						// A stored reference of 0 means none was set, so the server-wide
						// "globalDefaultRxReference" parameter is parsed instead; a non-numeric
						// value throws NumberFormatException and aborts the whole report.
						if (onuDBConfigVO.getRxRef() == 0) {
							int rx = Integer.parseInt(serverParametersService
									.getConfiguration("globalDefaultRxReference"));
							onuDBConfigVO.setRxRef(rx);
						}

						inventarioModel.setRxRef(String.valueOf(onuDBConfigVO
								.getRxRef()));
						inventarioModel.setNote(onuDBConfigVO.getNote());

						inventarioModel.setLocationMap(onuSvc
								.getMapLocationByOnuId(beanEq.getIpNE(),
										beanEq.getFullIndex()));

						inventarioModel.setLocationUser(onuDBConfigVO
								.getUserLocation());
						inventarioModel.setBox(onuDBConfigVO.getBox());
						inventarioModel.setIpClient(onuDBConfigVO.getAccessIP());
						inventarioModel.setMode(beanEq.getMode());

						// Rows whose flow index has no matching virtual port keep no flow name.
						if (vpsMap.containsKey(beanEq.getFlowIndex())) {
							inventarioModel.setFlowName(vpsMap.get(beanEq
									.getFlowIndex()));
						}

						GPONOnuIpv6Host ipv6Cfg = null;

						// IPv6 is looked up only when the column is shown and the OLT is not
						// inactive; otherwise "-" is written.
						if (columns.get(OnuReportEnum.IPV6.toString()) == true) {
							if (neStatus != NE_INACTIVE) {
								ipv6Cfg = ipv6Svc.getOnuIpv6Conf(ip,
										beanEq.getSlot(), beanEq.getPort(),
										beanEq.getId());
							}

						}

						inventarioModel.setIpv6(ipv6Cfg != null ? ipv6Cfg
								.getIpv6Address() : "-");
						inventarioModel.setOlt(ipOrName);
						inventarioModel.setSerial(beanEq.getSerial());

						// The boot image version is hex-encoded; after conversion an empty result
						// shows "-", and a value lacking ")" gets one appended, so "V1(a" becomes
						// "V1(a)".
						String version = InterfaceUtils
								.convertHexToString(beanEq
										.getImageInstance0Version());

						if (version.isEmpty()) {
							inventarioModel.setBootversion("-");
						} else if (version.contains(")")) {
							inventarioModel.setBootversion(version);
						} else {
							inventarioModel.setBootversion(version.concat(")"));
						}

						inventarioModel
								.setSystemversion(InterfaceUtils
										.convertHexToString(beanEq
												.getImageInstance1Version()));

						ret.add(inventarioModel);

						// The chained calls show the summary setters return the row itself; each
						// ONU's status and its rx reference and signal pair are fed into the
						// current OLT's row.
						ReportInventarioOnuModelSummary s = summary.get(summary
								.size() - 1);
						s.setStatus(inventarioModel.getStatus())
								.setLow(inventarioModel.getRxRef(),
										inventarioModel.getSignal())
								.setOltAlias(ipOrName);
					}
				}
			}

			log.debug("getInventarioOnu... ret" + ret.size());

			// The "Total" row sums active, inactive, low and unknown over all per-OLT rows and is
			// added only when there are at least two of them, so a single-OLT report has no total.
			if (summary.size() > 1) {
				int active = 0, inactive = 0, unknown = 0, low = 0;
				for (ReportInventarioOnuModelSummary rioms : summary) {
					active += rioms.getActive();
					inactive += rioms.getInactive();
					low += rioms.getLow();
					unknown += rioms.getUnknown();
				}

				summary.add(new ReportInventarioOnuModelSummary()
						.setActive(active).setInactive(inactive)
						.setUnknown(unknown).setLow(low).setOltAlias("Total"));
				log.debug("getInventarioOnu... active " + active);
			}
		} catch (Exception e) {
			// At this point summary may already hold a partial list, since it was replaced before
			// the loop started.
			log.error(e.getMessage());
			throw new DataBaseException(e);
		}
		// Sorting relies on the ONU model's natural order and runs after the try, outside the
		// wrapping.
		Collections.sort(ret);
		return ret;
	}

	/**
	 * Loads audit trails filtered by category and user, then keeps those whose time falls in the
	 * requested window, mapping each into a report row. The value "All", in any case, disables
	 * that filter; any other value, including the empty string that getInventarioAccout uses as
	 * its default, is put into the query properties as is.
	 */
	private List<ReportAccountModel> getValuesDB(String userName,
			String accountBeginDate, String accountBeginTime,
			String accountEndDate, String accountEndTime, String category,
			Locale localeClient) throws Exception {

		List<ReportAccountModel> ret = new ArrayList<ReportAccountModel>();

		final String all = "All";

		Properties properties = new Properties();

		if (!category.equalsIgnoreCase(all))
			properties.put("category", category);

		if (!userName.equalsIgnoreCase(all))
			properties.put("userName", userName);

		List<AuditTrail> auditList = this.getAuditTrails(properties);

		// Audit times are rendered as "dd/MM/yyyy HH:mm:ss", both for the row and as the input
		// that isTimeBetweenBoundaries splits on space, '/' and ':'.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

		// A null list from the service yields an empty result rather than an error.
		if (auditList != null) {
			for (AuditTrail audit : auditList) {

				String dateTime = sdf.format(audit.getAuditTime());

				boolean isTimeBetweenBoundaries = isTimeBetweenBoundaries(
						dateTime, accountBeginDate, accountBeginTime,
						accountEndDate, accountEndTime, localeClient);

				if (isTimeBetweenBoundaries) {
					ReportAccountModel model = new ReportAccountModel();

					String auditedObj = audit.getAuditedObject();

					model.setUserName(audit.getUserName());

					String operationTemp = null;

					// Only for that exact audited-object literal is the object text appended to
					// the operation name after an IP label; every other record shows the operation
					// name alone.
					if (auditedObj.equals("alguma coisa ??")) {
						operationTemp = audit.getOperName().concat(" - IP\u00b4s: ")
								.concat(auditedObj);
					} else {
						operationTemp = audit.getOperName();
					}

					model.setOperation(operationTemp);
					model.setAuditTime(dateTime);
					model.setStatus(audit.getStatus());

					ret.add(model);
				}
			}
		}
		return ret;
	}

	/**
	 * Unlike the other lookups here, the audit service comes from RMIServiceFactory; the filter
	 * properties are passed as built by getValuesDB.
	 */
	private List<AuditTrail> getAuditTrails(Properties properties) {
		ServiceFactory sf = RMIServiceFactory.getInstance();

		AuthAuditService auditService = sf
				.getObject(AuthAuditService.class);

		return auditService.getFilteredAudits(properties);
	}

	/**
	 * Returns true when all four bounds are null or empty, or the audit time is null. Dates are
	 * dd/MM/yyyy and times HH:mm, so seconds are ignored. The test is strict, so an audit in the
	 * same minute as a bound is excluded. When only some bounds are empty, splitting "" yields one
	 * element, so reading index 2 throws and the caller wraps it.
	 */
	private boolean isTimeBetweenBoundaries(String currentDateTime,
			String accountBeginDate, String accountBeginTime,
			String accountEndDate, String accountEndTime, Locale localeClient) {

		if ((accountBeginDate == null || accountBeginDate.isEmpty())
				&& (accountEndDate == null || accountEndDate.isEmpty())
				&& (accountBeginTime == null || accountBeginTime.isEmpty())
				&& (accountEndTime == null || accountEndTime.isEmpty())
				|| currentDateTime == null) {
			return true;
		}

		if (!accountBeginDate.isEmpty() && accountEndDate.isEmpty()) {
		}

		// Each date must split into day, month and year and each time into hour and minute;
		// missing parts throw ArrayIndexOutOfBoundsException and non-numeric parts throw
		// NumberFormatException.
		String[] beginDate = accountBeginDate.split("\\/");
		String[] beginTime = accountBeginTime.split("\\:");

		Calendar beginCalendar = Calendar.getInstance();
		String[] endDate = accountEndDate.split("\\/");
		String[] endTime = accountEndTime.split("\\:");

		Calendar endCalendar = Calendar.getInstance();

		// Calendar months are zero-based, hence the minus one: a month field of 03 becomes month
		// index 2, which is March.
		beginCalendar.set(Integer.parseInt(beginDate[2]),
				Integer.parseInt(beginDate[1]) - 1,
				Integer.parseInt(beginDate[0]),
				Integer.parseInt(beginTime[0]),
				Integer.parseInt(beginTime[1]));

		endCalendar.set(Integer.parseInt(endDate[2]),
				Integer.parseInt(endDate[1]) - 1,
				Integer.parseInt(endDate[0]), Integer.parseInt(endTime[0]),
				Integer.parseInt(endTime[1]));

		// The formatted audit time splits into its date and "HH:mm:ss"; only hours and minutes are
		// parsed, matching the minute precision of the bounds.
		String[] current = currentDateTime.split(" ");
		String[] currentDate = current[0].split("/");
		String[] currentTime = current[1].split(":");

		Calendar currentCalendar = Calendar.getInstance();

		currentCalendar.set(Integer.parseInt(currentDate[2]),
				Integer.parseInt(currentDate[1]) - 1,
				Integer.parseInt(currentDate[0]),
				Integer.parseInt(currentTime[0]),
				Integer.parseInt(currentTime[1]));

		if (currentCalendar.after(beginCalendar)
				&& currentCalendar.before(endCalendar)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Builds one inventory row per OLT per category from the "olts" map. The flags "all_onus",
	 * "actives_onus" and "inactives_onus" count as set when their key is present, whatever its
	 * value, while "no_onus", "no_interfaces" and "mgmt" are read as Booleans when present and
	 * default to false. Rows are keyed by OLT name plus display category, so the TreeMap orders
	 * them by that string.
	 */
	@Override
	public Map getOlts(Map filters) throws DataBaseException {
		log.info("processing getOlts");

		Boolean all_onus = filters.containsKey("all_onus");
		Boolean actives_onus = filters.containsKey("actives_onus");
		Boolean inactives_onus = filters.containsKey("inactives_onus");

		Boolean no_onus = Boolean.valueOf(filters.containsKey("no_onus")) ? (Boolean) filters
				.get("no_onus") : false;
		Boolean no_interfaces = Boolean.valueOf(filters
				.containsKey("no_interfaces")) ? (Boolean) filters
				.get("no_interfaces") : false;
		Boolean mgmt = Boolean.valueOf(filters.containsKey("mgmt")) ? (Boolean) filters
				.get("mgmt") : false;

		Map<String, List<String>> ipsOlts = (Map<String, List<String>>) filters
				.get("olts");

		// Per-category counters of OLTs and ONUs by state, ordered by category text; the same map
		// instance is attached to every row, so each row sees the final totals once the loop ends.
		Map<String, ReportCounterOltAndOnusByCategoriesModel> counterOltAndOnusByCategories = new TreeMap<String, ReportCounterOltAndOnusByCategoriesModel>();
		Map<String, ReportInventarioOltModel> ret = new TreeMap<String, ReportInventarioOltModel>();
		
		// Obtained before the try, so a failure in this lookup is not wrapped in
		// DataBaseException.
		TopoService topoService = ServiceContext.getInstance()
				.getObject(TopoService.class);

		try {
			ReportCounterOltAndOnusByCategoriesModel cat;
			Iterator it = ipsOlts.keySet().iterator();
			while (it.hasNext()) {
				// Category keys are strings; the raw Iterator needs the cast.
				String categories = (String) it.next();

				List<String> listIps = ipsOlts.get(categories);

				if (!counterOltAndOnusByCategories.containsKey(categories)) {
					cat = new ReportCounterOltAndOnusByCategoriesModel();
					cat.setCategories(categories);
					counterOltAndOnusByCategories.put(categories, cat);
				}
				for (String ip : listIps) {
					// The NE bean carries only the IP as its name; every lookup below uses
					// eq.getName().
					NE eq = new NE();
					eq.setName(ip);

					counterOltAndOnusByCategories.get(categories).addOlt();
					Integer neStatus = topoService.getStatus(ip);

					ReportInventarioOltModel inventarioModel = new ReportInventarioOltModel();

					inventarioModel
							.setCounterOltAndOnusByCategories(counterOltAndOnusByCategories);
					// Display form of the category: commas become "->" and brackets are removed,
					// so "[Core,Edge]" becomes "Core->Edge".
					String valueCat = categories.replace(",", "->");
					valueCat = valueCat.replace("[", "");
					valueCat = valueCat.replace("]", "");
					inventarioModel.setCategoria(valueCat);
					GeneralEquipmentConfigurationService generalEquipmentConfigurationService = ServiceContext
							.getInstance().getObject(
									GeneralEquipmentConfigurationService.class);
					List<Equipment> equipments = generalEquipmentConfigurationService
							.getEquipments(eq.getName());

					// Entries with a software version fill the serial, hardware and software
					// fields, a later such entry overwriting an earlier one; entries without one
					// are checked for index "2" or "3", whose board status goes to setStatusFonte1
					// or setStatusFonte2.
					for (Equipment equipment : equipments) {
						if (equipment.getSwVersion() != null
								&& !"".equals(equipment.getSwVersion())) {
							inventarioModel.setSerial_number(equipment
									.getSerialNo());
							inventarioModel.setIp(eq.getName());
							inventarioModel.setVersion_hw(equipment.getHwID());

							// Same "label:value;label:value" parsing as in getInventarioOlt, with
							// the same failure on a part lacking ':'.
							String[] listVers = equipment.getSwVersion().split(
									"\\;");
							if (listVers.length == 2) {

								String[] value = listVers[0].split("\\:");
								inventarioModel.setSw_boot(value[1]);

								value = listVers[1].split("\\:");
								inventarioModel.setSw_sistema(value[1]);
							}
						} else {
							if ("2".equals(equipment.getIndex()))
								inventarioModel.setStatusFonte1(equipment
										.getBoardStatus());
							else if ("3".equals(equipment.getIndex()))
								inventarioModel.setStatusFonte2(equipment
										.getBoardStatus());
						}
					}
					SystemConfigurationService sysSvc = ServiceContext
							.getInstance().getObject(
									SystemConfigurationService.class);

					SystemConfiguration cfg = sysSvc
							.getSystemConfiguration(eq.getName());

					GeneralEquipmentInformationService generalEquipmentInformationService = ServiceContext
							.getInstance().getObject(
									GeneralEquipmentInformationService.class);

					// Same three-word model extraction as in getInventarioOlt; fewer than three
					// words before the first comma throws.
					String[] modelSplit = cfg.getDescription().split(",")[0]
							.split(" ");
					String model = new StringBuilder(modelSplit[0]).append(" ")
							.append(modelSplit[1]).append(" ").append(
									modelSplit[2]).toString();

					inventarioModel.setModelo(model);
					inventarioModel.setHostname(cfg.getName());
					
					// An inactive NE shows "INACTIVE" instead of its uptime.
					if(neStatus == NE_INACTIVE) 
						inventarioModel.setSysUpTime("INACTIVE");
					else 
						inventarioModel.setSysUpTime(cfg.getUptime());

					long dataDiscovery = daoequ.getDataDiscovery(eq.getName());
					inventarioModel
							.setDataDiscovery(Long.toString(dataDiscovery));
					// The CPU idle value and free memory go to the row; a null result is only
					// logged at debug level and the field stays unset.
					CPU cpu = generalEquipmentInformationService.getCPU(eq
							.getName());
					MemoryStats memoryStats = generalEquipmentInformationService
							.getMemoryStats(eq.getName());
					if (cpu != null) {
						inventarioModel.setCpu(cpu.getIdle());
					} else {
						log.debug("Configuration not found CPUStats !!");
					}

					if (memoryStats != null) {
						inventarioModel.setMemory(memoryStats.getFree());
					} else {
						log.debug("Configuration not found MemoryStats !!");
					}

					// All sublists start null and stay null unless a branch below fills them: with
					// no_interfaces true the interface and GPON lists remain null, and with
					// no_onus true so does the ONU list.
					inventarioModel.setReportInventarioInterfaceGponModel(null);
					inventarioModel.setReportInventarioInterfaceModel(null);
					inventarioModel.setReportInventarioMgmtModel(null);
					inventarioModel.setReportInventarioOnuModel(null);

					if (no_interfaces == true) {

					}

					if (mgmt == false) {

					}

					if (no_onus == true) {

					}

					List<ReportInventarioInterfaceModel> listInterfaceModel = new ArrayList<ReportInventarioInterfaceModel>(
							equipments.size());
					List<ReportInventarioInterfaceGponModel> listInterfaceGpon = new ArrayList<ReportInventarioInterfaceGponModel>(
							equipments.size());

					// Ethernet interfaces are read when interfaces are wanted or mgmt is
					// requested; names starting with "mgmt" go to the management list and the rest
					// to the interface list, which is attached only when no_interfaces is false.
					if (no_interfaces == false || mgmt == true) {
						EthernetIfTableService ethSvc = ServiceContext
								.getInstance().getObject(
										EthernetIfTableService.class);

						ReportInventarioMgmtModel interfaceModel;
						ReportInventarioInterfaceModel interfaceModelManag;
						List<ReportInventarioMgmtModel> listMgmtModel = new ArrayList<ReportInventarioMgmtModel>();

						List<EthernetInterface> ethList = ethSvc
								.getEthernetIfTable(eq.getName());
						// Sorting relies on EthernetInterface's natural order.
						Collections.sort(ethList);

						for (EthernetInterface c : ethList) {
							if (!c.getName().startsWith("mgmt")) {
								interfaceModelManag = new ReportInventarioInterfaceModel();
								interfaceModelManag.setIndice("" + c.getIfIndex());
								interfaceModelManag.setDescription(c.getDescription());
								interfaceModelManag.setName(c.getName());
								interfaceModelManag.setStatus("" + c.getOperStatus());
								listInterfaceModel.add(interfaceModelManag);
							}else{
								interfaceModel = new ReportInventarioMgmtModel();
								interfaceModel.setDescription(c.getDescription());
								interfaceModel.setName(c.getName());
								interfaceModel.setStatus("" + c.getOperStatus());
								interfaceModel.setIpAddress(c.getIpaddress());
								interfaceModel.setMask(c.getIpmask());
								listMgmtModel.add(interfaceModel);
							}
						}

						if (no_interfaces == false) {

							inventarioModel
									.setReportInventarioInterfaceModel(listInterfaceModel);
						}

						// The management list is attached whenever this branch runs, including
						// when mgmt is false.
						inventarioModel
								.setReportInventarioMgmtModel(listMgmtModel);

					}

					if (no_interfaces == false) {
						InterfacesService ifaceSvc = ServiceContext
								.getInstance().getObject(
										InterfacesService.class);

						GPONPonService gponService = ServiceContext
								.getInstance().getObject(GPONPonService.class);


						for (Interface c : ifaceSvc.getInterfaces(eq.getName())) {
							// Any description containing "gpon" is taken, which already includes
							// "virtual-gpon" descriptions.
							if (c.getDescription().contains("gpon")
									|| c.getDescription().contains(
											"virtual-gpon")) {
								ReportInventarioInterfaceGponModel interfaceModel = new ReportInventarioInterfaceGponModel();
								String[] newIndice = null;

								// Protection switch interfaces get their "slot.port" index from
								// the static helper; if it returns null, the split below throws
								// and the whole call fails wrapped.
								if (isInterfaceProtectionSwitch(c
										.getDescription())) {
									interfaceModel
											.setIndice(getIndiceInterfaceProtectionSwitch(c
													.getDescription()));
									String newIndiceTemp = getIndiceInterfaceProtectionSwitch(c
											.getDescription());
									newIndice = newIndiceTemp.split("\\.");
									interfaceModel.setIndiceToSfp(Integer
											.toString(c.getIfIndex()));

								} else {
									// Plain interfaces drop the first four characters and split on
									// '/' or '-', so "gpon1/2" gives ["1","2"] and index "1.2";
									// the ifIndex text is kept separately for transceiver
									// matching.
									newIndice = c.getDescription().substring(4)
											.replace("/", "-").split("-");
									interfaceModel
											.setIndice(new StringBuilder(
													newIndice[0]).append(".")
													.append(newIndice[1])
													.toString());
									interfaceModel.setIndiceToSfp(Integer
											.toString(c.getIfIndex()));
								}

								interfaceModel.setStatus(Integer.toString(c
										.getOperStatus()));

								// The PON description comes from the PON service, using slot and
								// port parsed from the index parts.
								interfaceModel
										.setDescription(gponService
												.get(
														eq.getName(),
														Integer
																.parseInt(newIndice[0]),
														Integer
																.parseInt(newIndice[1]))
												.getDescription());

								interfaceModel.setName(c.getDescription());
								listInterfaceGpon.add(interfaceModel);
							}
						}
						// Sorting relies on the GPON model's natural order.
						Collections.sort(listInterfaceGpon);
						inventarioModel
								.setReportInventarioInterfaceGponModel(listInterfaceGpon);

						TransceiverInformationService transceiverInformationService = ServiceContext
								.getInstance().getObject(
										TransceiverInformationService.class);

						// Transceivers are matched to Ethernet rows by comparing their ifIndex
						// with the row index text; the first match gets sfp "1", serial and part
						// number, and the inner loop stops there.
						for (TransceiverInformation transceiverInformation : transceiverInformationService
								.getAllTransceiverInformation(eq.getName())) {

							for (ReportInventarioInterfaceModel beanIface : listInterfaceModel) {
								if (transceiverInformation.getIfIndex().equals(
										beanIface.getIndice())) {
									beanIface.setSfp("1");
									beanIface.setSerial(transceiverInformation
											.getVendorSN());
									beanIface
											.setPartNumber(transceiverInformation
													.getVendorPN());
									break;
								}
							}
						}

						// The second pass fetches the transceiver list again and matches GPON rows
						// through the ifIndex text stored in indiceToSfp.
						for (TransceiverInformation transceiverInformation : transceiverInformationService
								.getAllTransceiverInformation(eq.getName())) {

							for (ReportInventarioInterfaceGponModel beanIface : listInterfaceGpon) {
								if (transceiverInformation.getIfIndex()
										.equals(beanIface.getIndiceToSfp())) {
									beanIface.setSfp("1");
									beanIface.setSerial(transceiverInformation
											.getVendorSN());
									beanIface
											.setPartNumber(transceiverInformation
													.getVendorPN());
									break;
								}
							}
						}
					}

					if (no_onus == false) {
						GPONOnuService onuSvc = ServiceContext
								.getInstance().getObject(GPONOnuService.class);

						GPONOnuIpv6HostService ipv6Svc = ServiceContext
								.getInstance().getObject(
										GPONOnuIpv6HostService.class);
						
						// ONUs are fetched only for an NE that is not inactive and with at least
						// one ONU flag set; otherwise the list is empty and every PON count is "0".
						boolean getOnus = neStatus != NE_INACTIVE && 
							 ( all_onus || actives_onus || inactives_onus);

						// The empty default keeps every loop below from doing anything when ONUs
						// are not fetched, so each PON count ends up "0".
						List<GPONOnu> l = new ArrayList<GPONOnu>(); 
						
						Map<String, Integer> statusMap = new HashMap<String, Integer>();

						if (getOnus)
						{
							l = onuSvc.getAll(eq.getName());
							// Status per ONU keyed "slot.port.id", the same format as the index
							// built below.
							statusMap =
									KeyValue.toMap(onuSvc.getPrimaryStatus(eq.getName()));
						}

						ReportInventarioOnuModel onuModel;

						List<ReportInventarioOnuModel> listOnuModel = new ArrayList<ReportInventarioOnuModel>(
								l.size());

						List<ReportInventarioOnuModel> listOnuModelToParameters = new ArrayList<ReportInventarioOnuModel>(
								l.size());

						for (GPONOnu beanEq : l) {

							onuModel = new ReportInventarioOnuModel();
							onuModel.setModelo(beanEq.getEquipmentID());
							onuModel.setIpv4(beanEq.getIpv4Onu());

							GPONOnuIpv6Host ipv6Cfg = null;

							if (getOnus) {
								ipv6Cfg = ipv6Svc
										.getOnuIpv6Conf(eq.getName(),
												beanEq.getSlot(),
												beanEq.getPort(), beanEq.getId());
							}
							onuModel
									.setIpv6(ipv6Cfg != null ? ipv6Cfg
											.getIpv6Address() : "-");

							// A missing power level shows "-".
							onuModel
									.setSignal(beanEq.getPowerLevel() == null ? "-"
											: beanEq.getPowerLevel());
							onuModel.setOlt(eq.getName());
							onuModel.setSerial(beanEq.getSerial());

							String version = InterfaceUtils
									.convertHexToString(beanEq
											.getImageInstance0Version());

							// A null conversion leaves the boot version unset and an empty one
							// shows "-"; unlike getInventarioOnu, no ")" is appended.
							if (version != null) {
								if (version.isEmpty()) {
									onuModel.setBootversion("-");
								} else {
									onuModel.setBootversion(version);
								}
							}

							String indice = beanEq.getSlot() + "."
									+ beanEq.getPort() + "." + beanEq.getId();

							onuModel
									.setSystemversion(InterfaceUtils
											.convertHexToString(beanEq
													.getImageInstance1Version()));

							// A status missing from the map defaults to 1, so that ONU is shown
							// and counted as inactive.
							Integer status = statusMap.get(indice) ;
							
							if ( status == null )
								status = 1;
							
							onuModel.setStatus(Integer.toString(status));
							onuModel.setOnuid(indice);
							onuModel.setAlias(beanEq.getAlias());

							// listOnuModel keeps only ONUs selected by the flags: all of them,
							// those with status 3, or those with status 1;
							// listOnuModelToParameters keeps every fetched ONU regardless.
							if (all_onus == true
									|| (actives_onus == true && 3 == status)
									|| (inactives_onus == true && 1 == status)) {
								listOnuModel.add(onuModel);
							}

							listOnuModelToParameters.add(onuModel);
						}
						Collections.sort(listOnuModel);
						inventarioModel
								.setReportInventarioOnuModel(listOnuModel);

						inventarioModel
								.setReportInventarioOnuModelToParameters(listOnuModelToParameters);

						// Per-PON counters keyed "slot.port", the same format as the GPON row
						// index, so they can be matched below.
						HashMap<String, Integer> contOnusActives = new HashMap<String, Integer>();
						HashMap<String, Integer> contOnusInactives = new HashMap<String, Integer>();
						HashMap<String, Integer> contOnusOtherState = new HashMap<String, Integer>();

						for (GPONOnu beanEq : l) {
							String indicePon = beanEq.getSlot() + "."
									+ beanEq.getPort();
							String indiceOnu = beanEq.getSlot() + "."
									+ beanEq.getPort() + "." + beanEq.getId();

							Integer status = statusMap.get(indiceOnu);
							
							if ( status == null )
								status = 1;
							
							// Status 3 counts as active, 1 as inactive and anything else as other,
							// both per PON and in the category counters; ONUs 1.2.1, 1.2.2 and
							// 1.2.3 with statuses 3, 3 and 1 give PON "1.2" two active and one
							// inactive.
							if (3 == status) {
								if (contOnusActives.containsKey(indicePon)) {
									Integer value = contOnusActives
											.get(indicePon);
									contOnusActives.put(indicePon, ++value);
								} else {
									contOnusActives.put(indicePon, new Integer(
											1));
								}

								counterOltAndOnusByCategories.get(categories)
										.addOnusActive();

							} else if (1 == status) {
								if (contOnusInactives.containsKey(indicePon)) {
									Integer value = contOnusInactives
											.get(indicePon);
									contOnusInactives.put(indicePon, ++value);
								} else {
									contOnusInactives.put(indicePon,
											new Integer(1));
								}

								counterOltAndOnusByCategories.get(categories)
										.addOnusInactives();
							} else {
								if (contOnusOtherState.containsKey(indicePon)) {
									Integer value = contOnusOtherState
											.get(indicePon);
									contOnusOtherState.put(indicePon, ++value);
								} else {
									contOnusOtherState.put(indicePon,
											new Integer(1));
								}
								counterOltAndOnusByCategories.get(categories)
										.addOnusOtherStatus();
							}
						}

						// Each GPON row gets its three counts as text, "0" when the PON had no ONU
						// in that state; with no_interfaces true this list is empty and only the
						// category counters change.
						for (ReportInventarioInterfaceGponModel igpon : listInterfaceGpon) {

							Integer valueContOnusActive = contOnusActives
									.get(igpon.getIndice());
							Integer valueContOnusInactives = contOnusInactives
									.get(igpon.getIndice());
							Integer valueContOnusOtherState = contOnusOtherState
									.get(igpon.getIndice());

							igpon
									.setOnusActives(valueContOnusActive == null ? "0"
											: Integer
													.toString(valueContOnusActive));
							igpon
									.setOnusInactives(valueContOnusInactives == null ? "0"
											: Integer
													.toString(valueContOnusInactives));
							igpon
									.setOnusOtherState(valueContOnusOtherState == null ? "0"
											: Integer
													.toString(valueContOnusOtherState));
						}
					}
					// A repeated IP within the same category produces the same key and overwrites
					// the earlier row.
					ret.put(eq.getName() + inventarioModel.getCategoria(),
							inventarioModel);
				}
			}

			return ret;
		} catch (Exception e) {
			log.error(e.getMessage());
			throw new DataBaseException(e);
		}
	}

	/**
	 * Reads the optional filter keys from props, each defaulting to "" and localeClient to null,
	 * and delegates to getValuesDB. The casts run before the try, so a value of the wrong type
	 * throws ClassCastException unwrapped, and a key present with a null value passes null on.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<ReportAccountModel> getInventarioAccout(Map props)
			throws DataBaseException {

		String username = "";
		String accountBeginDate = "";
		String accountBeginTime = "";
		String accountEndDate = "";
		String accountEndTime = "";
		String category = "";
		Locale localeClient = null;

		if (props.containsKey("userName")) {
			username = (String) props.get("userName");
		}

		if (props.containsKey("accountBeginDate")) {
			accountBeginDate = (String) props.get("accountBeginDate");
		}

		if (props.containsKey("accountBeginTime")) {
			accountBeginTime = (String) props.get("accountBeginTime");
		}

		if (props.containsKey("accountEndDate")) {
			accountEndDate = (String) props.get("accountEndDate");
		}

		if (props.containsKey("accountEndTime")) {
			accountEndTime = (String) props.get("accountEndTime");
		}

		if (props.containsKey("category")) {
			category = (String) props.get("category");
		}

		if (props.containsKey("localeClient")) {
			localeClient = (Locale) props.get("localeClient");
		}

		try {
			return getValuesDB(username, accountBeginDate, accountBeginTime,
					accountEndDate, accountEndTime, category, localeClient);
		} catch (Exception e) {
			log.error(e.getMessage());
			throw new DataBaseException(e);
		}
	}

	/**
	 * True only for a non-null description starting with "virtual-gpon".
	 */
	public static boolean isInterfaceProtectionSwitch(String description) {
		return (description != null) ? description.startsWith("virtual-gpon")
				: false;

	}

	/**
	 * Builds the "slot.port" index from a protection switch interface
	 * description such as virtual-gpon0/1; returns null if it can't be parsed.
	 */
	public static String getIndiceInterfaceProtectionSwitch(String description) {

		try {

			// "virtual-gpon0/1" splits on '-' into "virtual" and "gpon0/1"; dropping four
			// characters leaves "0/1", which gives "0.1". A null description or any missing part
			// lands in the catch.
			String[] indTemp1 = description.split("-");

			String[] indTemp2 = (indTemp1[1].substring(4)).split("/");

			StringBuilder sb = new StringBuilder();

			sb.append(indTemp2[0]).append(".").append(indTemp2[1]).toString();

			return sb.toString();

		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * Returns the list object built by the most recent getInventarioOnu call on this instance,
	 * including its "Total" row when present; null if that method has not run.
	 */
	@Override
	public Collection<?> getSummary() throws DataBaseException {
		return summary;
	}
}
