/*
 * Reads ONU bandwidth profiles from a GPON equipment over SNMP, filters them by the traffic types
 * a set of QoS entries needs, and writes profiles, rate controls and scheduler indexes back.
 * updateModelFromDatabase must run first: it fills the shared list that both getList methods read,
 * merging two SNMP subtrees into one Bandwidth per row index. applyConfigurationToEquipment
 * validates the QoS list, then for each entry makes sure rate-control rows exist through the
 * remote rate-control service and points the service profile's scheduler at one. The set and query
 * methods address the equipment given at construction; the equipment argument of
 * applyConfigurationToEquipment is not used for writes.
 */
package br.com.belsavo.client.qos.model;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.acesssnmp.InterfaceAcessSNMP;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.oids.GetTargetSnmp;
import br.com.belsavo.acesssnmp.oids.SetTargetSnmp;
import br.com.belsavo.acesssnmp.oids.ValuesSnmp;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.interfaces.VlanPolicy;
import br.com.belsavo.beansEquipaments.model.AbstractModuleModel;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.InterfacesService;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONDataFlowService;
import br.com.belsavo.service.neconfiguration.gpon.GPONRateControlService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONRateControl;
import br.com.belsavo.service.neconfiguration.vo.Interface;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

public class ChangeBandwidthModel extends AbstractModuleModel {
	
	/**
	 * Subtree read by updateModelFromDatabase in its second pass, used only for the upload column
	 * of rows the first pass already found.
	 */
	public final String OID_ENTRY_DOWNSTREAM = ".pkQoSBandwidthProfEntry";
	
	/**
	 * Subtree whose rows become Bandwidth entries; each variable name is split on "." into a
	 * column name and then a row index.
	 */
	public final String OID_ENTRY = ".onuBwProfEntry";
	public final String OID_POLICY_MAP_VLAN = ".pkQoSPolicyMapMatchVlan";
	
	/**
	 * Filled by updateModelFromDatabase and returned as-is by getList(), so callers hold the same
	 * list that the next refresh clears and refills.
	 */
	private List<Bandwidth> list = new ArrayList<Bandwidth>();
	private AbstractEquipament equip;

	/**
	 * Remote SNMP facade looked up once per model instance; every SNMP read and write in this
	 * class goes through it.
	 */
	private InterfaceAcessSNMP facade =
		RMIServiceFactory.getInstance().getObject(InterfaceAcessSNMP.class);

	/**
	 * The equipment kept here is what the set and query methods address; updateModelFromDatabase
	 * uses its own argument instead.
	 */
	public ChangeBandwidthModel(AbstractEquipament equip) {
		this.equip = equip;
	}
	
	@Override
	public void updateModelFromDatabase(AbstractEquipament equip) 
			throws AcessSnmpException, Exception {

		// Cleared first so a null equipment leaves an empty list rather than stale profiles.
		list.clear();
		if (equip != null) {
			
			List<String> variables = new ArrayList<String>();
			variables.add(OID_ENTRY);
			GetTargetSnmp get = new GetTargetSnmp(equip);
			get.setValues(variables);
			get.setNameBean("br.com.belsavo.db.beans.BeanQoSBandwidthProf");
			List<ValuesSnmp> ret = facade.getSnmpSubTree(get);
			
			// collect the profile indexes returned by the equipment
			Set<Integer> set = new HashSet<Integer>();
			for (ValuesSnmp v : ret) {
				StringTokenizer st = new StringTokenizer(v.getName(), ".");
				st.nextToken(); // ignore field
				int index = Integer.parseInt(st.nextToken());
				set.add(index);
			}
			
			// Rows are keyed by the index string, so all columns of one row merge into a single
			// Bandwidth; the first column seen for a row creates it.
			Map<String, Bandwidth> map = new HashMap<String, Bandwidth>();
			if (ret != null) { // sanity check...
				for (ValuesSnmp v : ret) {
					StringTokenizer st = new StringTokenizer(v.getName(), ".");
					String field = st.nextToken();
					String index = st.nextToken();
					Bandwidth b = map.get(index);
					if (b == null) {
						b = new Bandwidth();
						String[] arr = index.split("\\.");
						// profId is the numeric value of the row index; a non-numeric index throws
						// NumberFormatException.
						b.setProfId(Integer.parseInt(arr[0]));
						map.put(index, b);
					}
					
					// Unrecognised column names are ignored; numeric columns go through
					// Integer.parseInt and throw on non-numeric values, while a null profile name
					// becomes "".
					if ("onuBwProfileName".equals(field)) {
						String s = v.getValue();
						b.setProfName(((s != null)? s : ""));
					} else if ("trafficType".equals(field)) {
						int s = Integer.parseInt(v.getValue());
						b.setTrafficType(s);
					} else if ("fixedBandwidth".equals(field)) {
						int s = Integer.parseInt(v.getValue());
						b.setDownloadFixed(s);
					} else if ("assuredBandwidth".equals(field)) {
						int s = Integer.parseInt(v.getValue());
						b.setDownloadAssured(s);
					} else if ("maximumBandwidth".equals(field)) {
						int s = Integer.parseInt(v.getValue());
						b.setDownloadMaximum(s);
					} else if ("pkQoSBandwidthProfUpload".equals(field)) {
						int s = Integer.parseInt(v.getValue());
						b.setUpload(s);
					}
				}
			}
			
			// take the upload values of the known profiles from the
			// bandwidth profile table
			variables.clear();
			variables.add(OID_ENTRY_DOWNSTREAM);
			get = new GetTargetSnmp(equip);
			get.setValues(variables);
			ret = facade.getSnmpSubTree(get);
			
			// Only rows created in the first pass are updated, and this upload value replaces any
			// read there.
			for (ValuesSnmp v : ret) {
				StringTokenizer st = new StringTokenizer(v.getName(), ".");
				String field = st.nextToken();
				String index = st.nextToken();
				Bandwidth b = map.get(index);
				if (b != null && 
						"pkQoSBandwidthProfUpload".equals(field)) {
					b.setUpload(Integer.parseInt(v.getValue()));
				}
			}
			
			list.clear();
			list.addAll(map.values());
			// Sorted by Bandwidth's natural ordering, which Collections.sort requires the class to
			// provide.
			Collections.sort(list);
		}
	}

	public List<Bandwidth> getList() {
		return list;
	}

	/**
	 * Returns the entries of every profile ID whose entries together cover every traffic type in
	 * the filter, in list order. Example: filter types {1,3}; profile 5 with types {1,2,3} keeps
	 * all three entries, profile 6 with only {1} is dropped. An empty filter requires nothing, so
	 * the whole list comes back.
	 */
	public List<Bandwidth> getList(List<QoS> filter) {
		// get all bandwidths with the specified information
		/* 
		 * each profile must support all the bandwidths, thus, policies with
		 * one bandwidth but missing the others might have issues 
		 */

		
		Set<Integer> requiredBandwidths = new HashSet<Integer>();
		for (QoS q : filter) {
			requiredBandwidths.add(q.getTrafficType());
		}
		
		// map the traffic types of all the bandwidths with the same profile ID
		List<Bandwidth> l = new ArrayList<Bandwidth>();
		Map<Integer, Set<Integer>> map = new HashMap<Integer, Set<Integer>>();
		for (Bandwidth b : list) {
			if (!map.containsKey(b.getProfId())) {
				map.put(b.getProfId(), new HashSet<Integer>());
			}
			
			map.get(b.getProfId()).add(b.getTrafficType());
		}
		
		Set<Integer> profsWithAllTypes = new HashSet<Integer>();
		for (Integer key : map.keySet()) {
			Set<Integer> bwds = map.get(key);
			if (bwds.containsAll(requiredBandwidths)) {
				profsWithAllTypes.add(key);
			}
		}
		
		// then, select all profiles with all traffic types needed
		for (Bandwidth b : list) {
			if (profsWithAllTypes.contains(b.getProfId())) {
				l.add(b);
			}
		}
		
		return l;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void applyConfigurationToEquipment(Object conf, AbstractEquipament equip)
			throws AcessSnmpException, Exception {
		// Validation covers the whole list before any write, so one invalid entry stops the
		// configuration with nothing sent.
		validateBusinessRules(conf);
		// start configuration
		List<QoS> l = (List<QoS>)conf;
		for (QoS q : l) {
			// The profile's upload value is passed as the rate, which becomes both SIR and PIR of
			// a rate control created for the vport service profile index.
			setONUDownstreamConfiguration(q.getBandwidthProfile().getUpload(),
					q.getVportSvcProf());
			setONUUpstreamConfiguration(q);
		}
	}

	/**
	 * Called once per entry by applyConfigurationToEquipment; it does nothing.
	 */
	public void setONUUpstreamConfiguration(QoS q) {
		// nothing to configure upstream
	}

	/**
	 * Column prefix; the row index, the vport service profile, is appended after the trailing dot.
	 */
	public final String OID_VP_SVC_RATE_CONTROL_SCHEDULER =
		".onuVPortSvcProfUpstreamRateControlSchedulerProfileIndex.";
	
	/**
	 * Ensures rate controls exist at index 1 and at index vpService, then writes vpService into
	 * the scheduler column of row vpService. Example: downstream 10240, vpService 7, neither index
	 * present: creates index 1 with defaults, creates index 7 with SIR = PIR = 10240, then sets
	 * the scheduler column of row 7 to "7". An existing index 7 is left as is, so its SIR and PIR
	 * keep their old values.
	 */
	public void setONUDownstreamConfiguration(int downstream, int vpService) 
			throws AcessSnmpException, ConfigurationException, 
			BusinessRulesException {
		
		
		/*
		 * if there is no rate control index for the profile, it is created
		 * with sir and pir set to the requested downstream; then the
		 * OID_VP_SVC_RATE_CONTROL_SCHEDULER of the profile is set to that
		 * index
		 */
		
		List<ValuesSnmp> values = new ArrayList<ValuesSnmp>();
		SetTargetSnmp set = new SetTargetSnmp(equip);
		boolean hasEmptyRate = false;
		boolean hasIndexForProf = false;
		
		// retrieve all the indexes...
		GPONRateControlService rcSvc =
			RMIServiceFactory.getInstance().getObject(
					GPONRateControlService.class);
		
		Set<Integer> s = rcSvc.getAllIndexes(equip.getNE().getIp());
		if (s.contains(1)) {
			hasEmptyRate = true;
		}
		
		if (s.contains(vpService)) {
			hasIndexForProf = true;
		}
		
		// Index 1 is the rate control that removeRateControlScheduler points a profile back to
		// before deleting the profile's own.
		if (!hasEmptyRate) {
			// no rate control under index 1: create one with no configuration
			GPONRateControl rc = new GPONRateControl();
			rcSvc.create(equip.getNE().getIp(), rc);
		}
		
		if (!hasIndexForProf) {
			// create the index...
			values.clear();
			GPONRateControl rc = new GPONRateControl();
			rc.setIndex(vpService);
			rc.setSir(downstream);
			rc.setPir(downstream);
			rcSvc.create(equip.getNE().getIp(), rc);
		}
		
		values.clear();
		values.add(new ValuesSnmp(Integer.toString(vpService), 
				OID_VP_SVC_RATE_CONTROL_SCHEDULER + vpService));
		set = new SetTargetSnmp(equip);
		set.setValues(values);
		set.setNameBean("BeanQoSBandwidthProf;BeanQoSIFTable;" +
				"BeanQoSInterfacePolicy;BeanQoSInterfaceSchedule;"+
				"BeanQoSPolicyMap;BeanQoSPriorityProf;BeanQoSSchedule");		
		facade.setSnmp(set);
	}

	/**
	 * Maps each profile string to the SIR of the rate control whose index equals it, or -1 when
	 * none matches. Example: ["3","9"] with only index 3 at SIR 2048 gives {3=2048, 9=-1}. Each
	 * string must parse as an int or NumberFormatException is thrown.
	 */
	public Map<String, Integer> getRateControlScheduler(List<String> vPServiceProfs) 
			throws AcessSnmpException, ConfigurationException {
		GPONRateControlService rcSvc = RMIServiceFactory.
			getInstance().getObject(GPONRateControlService.class);
		List<GPONRateControl> ret = rcSvc.getAll(equip.getNE().getIp());
		Map<String, Integer> rateContrSch = new HashMap<String, Integer>();
		for (String vPS : vPServiceProfs) {
			for (GPONRateControl rc : ret) {
				if (Integer.parseInt(vPS) == rc.getIndex()) {
					// If several rate controls share the index, the last one read wins.
					rateContrSch.put(vPS, rc.getSir()); // sir == pir
				}
			}
			if (!rateContrSch.containsKey(vPS)) {
				rateContrSch.put(vPS, -1);
			}
		}
		return rateContrSch;
	}

	/**
	 * Does nothing when no rate control exists at the given index.
	 */
	public void removeRateControlScheduler(int index) 
			throws AcessSnmpException, ConfigurationException, 
			BusinessRulesException {
		GPONRateControlService rcSvc = RMIServiceFactory.
			getInstance().getObject(GPONRateControlService.class);
		GPONDataFlowService dfSvc = RMIServiceFactory.
			getInstance().getObject(GPONDataFlowService.class);
		Set<Integer> s = rcSvc.getAllIndexes(equip.getNE().getIp());
		
		// only if the rate control under the index exists...
		if (s.contains(index)) {
			List<ValuesSnmp> values = new ArrayList<ValuesSnmp>();
			SetTargetSnmp set = new SetTargetSnmp(equip);
			// Points the scheduler of row index back to rate control 1 before that row's own rate
			// control is removed, so the profile does not refer to the removed index.
			values.add(new ValuesSnmp("1", 
					OID_VP_SVC_RATE_CONTROL_SCHEDULER + index));
			set = new SetTargetSnmp(equip);
			set.setValues(values);
			set.setNameBean("BeanQoSBandwidthProf,BeanQoSIFTable,"+
					"BeanQoSInterfacePolicy,BeanQoSInterfaceSchedule,"+
					"BeanQoSPolicyMap,BeanQoSPriorityProf,BeanQoSSchedule");
			facade.setSnmp(set);
			
			// remove the rate control index from the equipment
			dfSvc.removeRateControl(equip.getNE().getIp(), index);
		}
	}

	public final String OID_PROFILE_NAME = ".onuBwProfileName.";
	public final String OID_TRAFFIC_TYPE = ".trafficType.";
	public final String OID_FIXED = ".fixedBandwidth.";
	public final String OID_ASSURED = ".assuredBandwidth.";
	public final String OID_MAXIMUM = ".maximumBandwidth.";
	public final String OID_ROW_STATUS = ".onuBwProfRowStatus.";

	public static final String OID_BANDWIDTH_PROF_INDEX = ".pkQoSBandwidthProfCreatorProfIndex.0";
	public static final String OID_BANDWIDTH_PROF_UPLOAD = ".pkQoSBandwidthProfCreatorUpload.0";
	public static final String OID_BANDWIDTH_PROF_CREATE = ".pkQoSBandwidthProfCreate.0";
	public static final String OID_BANDWIDTH_PROF_DELETE = ".pkQoSBandwidthProfDelete.";
	
	/**
	 * Writes the profile name and each download rate above zero to the profile's row, then deletes
	 * and recreates the profile's bandwidth association with its upload value. Example: profId 4
	 * with assured 0, fixed 2048 and maximum 8192 writes the name, ".fixedBandwidth.4" = "2048"
	 * and ".maximumBandwidth.4" = "8192"; assured is skipped. The name is always added, so the
	 * first set request always goes out.
	 */
	public void setBandwidthOnGPON(Bandwidth p) throws AcessSnmpException,
			RemoteException {
		List<ValuesSnmp> values = new ArrayList<ValuesSnmp>();
		List<String> operations = new ArrayList<String>();
		
		values.add(new ValuesSnmp(p.getProfName(), OID_PROFILE_NAME + p.getProfId()));
		operations.add(I18N.getInstance().getMessage("op_profile_name",
				new Object[] {p.getProfName()}));

		if (p.getDownloadAssured() > 0) {
			values.add(new ValuesSnmp(Integer.toString(p.getDownloadAssured()), 
					OID_ASSURED + p.getProfId()));
			operations.add(I18N.getInstance().getMessage("op_assured_bandwidth",
					new Object[] {p.getDownloadAssured()}));
		}

		if (p.getDownloadFixed() > 0) {
			values.add(new ValuesSnmp(Integer.toString(p.getDownloadFixed()), 
					OID_FIXED + p.getProfId()));
			operations.add(I18N.getInstance().getMessage("op_fixed_bandwidth",
					new Object[] {p.getDownloadFixed()}));
		}

		if (p.getDownloadMaximum() > 0) {
			values.add(new ValuesSnmp(Integer.toString(p.getDownloadMaximum()), 
					OID_MAXIMUM + p.getProfId()));
			operations.add(I18N.getInstance().getMessage("op_maximum_bandwidth",
					new Object[] {p.getDownloadMaximum()}));
		}
		
		SetTargetSnmp set = new SetTargetSnmp(equip);
		if (!values.isEmpty()) {
			set.setValues(values);
			set.setNameBean("BeanQoSBandwidthProf,BeanQoSIFTable," +
					"BeanQoSInterfacePolicy,BeanQoSInterfaceSchedule," +
					"BeanQoSPolicyMap,BeanQoSPriorityProf,BeanQoSSchedule");
			facade.setSnmp(set);
		}

		// erase the bandwidth profile association, then recreate it with
		// the profile index and upload value
		values.clear();
		// Deletion targets row profId + ".1" of the delete column, written with value "2"; its
		// result is not checked.
		values.add(new ValuesSnmp("2", OID_BANDWIDTH_PROF_DELETE
				+ p.getProfId() + ".1"));
		set = new SetTargetSnmp(equip);
		set.setValues(values);
		facade.setSnmp(set); // TODO warn user about results
		
		values.clear();
		// The three creator variables go in one set request: profile index, upload value, then the
		// create trigger.
		values.add(new ValuesSnmp(Integer.toString(p.getProfId()), OID_BANDWIDTH_PROF_INDEX));
		values.add(new ValuesSnmp(Integer.toString(p.getUpload()), OID_BANDWIDTH_PROF_UPLOAD));
		values.add(new ValuesSnmp("2", OID_BANDWIDTH_PROF_CREATE));
		set = new SetTargetSnmp(equip);
		set.setValues(values);
		facade.setSnmp(set); // TODO warn user about results
	}

	/**
	 * Returns the ifIndex strings of interfaces whose VLAN policy lists the VLAN in its add or
	 * except list, limited to names starting with "giga" when downstream and "gpon" otherwise.
	 * Policies are refreshed first if the VLAN model reports them out of date; with no VLAN
	 * interface model the result is empty.
	 */
	public String[] getInterfacesByVlan(int vlan, boolean downstream) 
			throws AcessSnmpException {
		List<String> interfaces = new ArrayList<String>();

		if (equip.getVlanInterfacesModel() != null) {
			if (!equip.getVlanInterfacesModel().isPoliciesListUpdate()) {
				equip.getVlanInterfacesModel().updateVlanPolicies();
			}
			for (VlanPolicy p : equip.getVlanInterfacesModel().getPoliciesList()) {
				if ((p.getAddVlanList().contains(Integer.toString(vlan)) ||
						p.getExceptVlanStringList().contains(Integer.toString(vlan))) 
						&& ((downstream && p.getIface().startsWith("giga")) ||
								(!downstream && p.getIface().startsWith("gpon")))) {
					interfaces.add(p.getIface());
				}
			}
		}
		
		List<String> ifIndexes = new ArrayList<String>();
		InterfacesService ifaceSvc = RMIServiceFactory.
			getInstance().getObject(InterfacesService.class);
		try {
			// Interface descriptions must equal the policy interface names; a
			// ConfigurationException from the service is rethrown as AcessSnmpException with the
			// cause kept.
			List<Interface> ifaces = ifaceSvc.getInterfaces(equip.getNE().getIp());
			for (Interface v : ifaces) {
				if (interfaces.contains(v.getDescription())) {
					ifIndexes.add(String.valueOf(v.getIfIndex()));
				}
			}
		} catch (ConfigurationException e) {
			throw new AcessSnmpException(e.getMessage(), e);
		}
		
		return ifIndexes.toArray(new String[ifIndexes.size()]);
	}

	/**
	 * Checks each entry in order and throws at the first rule it breaks: slot, port and ONU ID at
	 * least 1; a non-blank, valid VOIP server IP when the traffic type is 1; VLAN above 0; a
	 * bandwidth profile with ID above 0. obj must be a List of QoS.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void validateBusinessRules(Object obj) throws BusinessRulesException {
		List<QoS> l = (List<QoS>)obj;
		for (QoS q : l) {
			if (q.getSlot() < 1 || q.getPort() < 1 || q.getOnuId() < 1) {
				throw new BusinessRulesException("Invalid slot, port and/or " +
						"ONU ID.");
			} else if (q.getTrafficType() == 1 && 
					(q.getVoipServerIp() == null || "".equals(q.getVoipServerIp().trim()) ||
					!InterfaceUtils.isValidIP(q.getVoipServerIp().trim()))) {
				throw new BusinessRulesException("Invalid IP address for " +
						"VOIP Server.");
			} else if (q.getVlan() <= 0) {
				throw new BusinessRulesException("Invalid VLAN.");
			} else if (q.getBandwidthProfile() == null || 
					q.getBandwidthProfile().getProfId() <= 0) {
				throw new BusinessRulesException("Invalid Bandwidth Profile.");
			}
		}
	}


	
	/**
	 * Picks the download figure for the traffic type: 1 fixed, 2 and 3 assured, 4 maximum, 5 all
	 * three as "fixed / assured / maximum", so 0, 10240 and 20480 give "0 / 10240 / 20480"; any
	 * other type gives "".
	 */
	public static String getDownload(Bandwidth b) {
		int type = b.getTrafficType();
		if (type == 1) {
			return Integer.toString(b.getDownloadFixed());
		} else if (type == 2) {
			return Integer.toString(b.getDownloadAssured());
		} else if (type == 3) {
			return Integer.toString(b.getDownloadAssured());
		} else if (type == 4) {
			return Integer.toString(b.getDownloadMaximum());
		} else if (type == 5) {
			return b.getDownloadFixed() + " / " + b.getDownloadAssured() + " / "
					+ b.getDownloadMaximum();
		} else {
			return "";
		}
	}
	
}
