/*
 * Keeps a cached view of one equipment's QoS policy maps and their interface links, read over SNMP
 * through a remote facade, and writes creations, links and deletions back as SNMP set requests.
 * Both refresh methods walk an SNMP subtree, group the returned values by row key into beans, and
 * then swap the sorted result into a shared list while holding the instance lock. createPolicyMap
 * refreshes the policy map list first, so the duplicate-name check in validateBusinessRules sees
 * current data. It then sends the creator fields with a create trigger last. removePolicyMaps
 * unlinks every interface row that points at a map before deleting the map by its encoded name
 * index. Create and remove record audit entries with level 0 on success and 3 on SNMP failure.
 */
package br.com.belsavo.client.qos.model;

import br.com.belsavo.abstractcomponent.utils.Accounting;
import br.com.belsavo.acesssnmp.InterfaceAcessSNMP;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.exceptions.NoSuchNameException;
import br.com.belsavo.acesssnmp.oids.GetTargetSnmp;
import br.com.belsavo.acesssnmp.oids.SetTargetSnmp;
import br.com.belsavo.acesssnmp.oids.ValuesSnmp;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.AbstractModuleModel;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.beansEquipaments.model.VlanListModel;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.InterfacesService;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class PolicyMapModel extends AbstractModuleModel {

	/**
	 * Subtree root walked by updateModelFromDatabase; each returned name is read as a field part,
	 * a dot, and a row key.
	 */
	public final String OID_POLICY_MAP_ENTRY = ".pkQoSPolicyMapEntry";

	private AbstractEquipament equip;
	/**
	 * Looked up once per instance from the RMI factory; every SNMP read and write in this class
	 * goes through it.
	 */
	private InterfaceAcessSNMP facade = RMIServiceFactory
			.getInstance().getObject(InterfaceAcessSNMP.class);

	/**
	 * Sorted snapshot of policy maps, replaced as a whole by updateModelFromDatabase and read by
	 * validateBusinessRules for the duplicate-name check.
	 */
	private List<PolicyMap> list = new ArrayList<PolicyMap>();
	/**
	 * VLAN ids filled only by updateVlanList.
	 */
	private List<Integer> listVlans = new ArrayList<Integer>();
	/**
	 * Sorted snapshot of interface links, replaced as a whole by updatePMapLinksFromDatabase; only
	 * links that carry a policy map name end up here.
	 */
	private List<PolicyMapInterfaceLink> listInterfaceLinks = new ArrayList<PolicyMapInterfaceLink>();

	private Logger log = Logger.getLogger(this.getClass());

	public PolicyMapModel(AbstractEquipament equip) {
		this.equip = equip;
	}

	/**
	 * Uses the equip argument rather than the field. Rows are grouped by the key after the first
	 * dot, and each key gets one PolicyMap the first time it appears. For example, a value named
	 * "pkQoSPolicyMapCir.gold" with value "1000" sets cir 1000 on the map named "gold". Field
	 * names not listed below are ignored. A non-numeric value in a numeric field throws
	 * NumberFormatException and leaves the cached list unchanged.
	 */
	@Override
	public void updateModelFromDatabase(AbstractEquipament equip)
			throws AcessSnmpException, Exception {

		Map<String, PolicyMap> m = new HashMap<String, PolicyMap>();

		List<String> variables = new ArrayList<String>();
		variables.add(OID_POLICY_MAP_ENTRY);

		GetTargetSnmp get = new GetTargetSnmp(equip);
		get.setValues(variables);
		get.setNameBean("br.com.belsavo.db.beans.BeanQoSPolicyMap");

		List<ValuesSnmp> ret = facade.getSnmpSubTree(get);

		for (ValuesSnmp v : ret) {
			// split takes a regex, so the dot must be escaped; an unescaped "." would match every
			// character. A name with no dot throws ArrayIndexOutOfBoundsException, and any parts
			// after the second are ignored.
			String[] str = v.getName().split("\\.");
			String field = str[0];
			String name = str[1];

			PolicyMap p = m.get(name);
			if (p == null) {
				p = new PolicyMap();
				p.setName(name);
				m.put(name, p);
			}

			if ("pkQoSPolicyMapMatchACLName".equals(field)) {
				p.setMatchAcl(v.getValue());
			} else if ("pkQoSPolicyMapMatchInnerCos".equals(field)) {
				p.setMatchInnerCos(Integer.parseInt(v.getValue()));
			} else if ("pkQoSPolicyMapMatchCos".equals(field)) {
				p.setMatchCos(Integer.parseInt(v.getValue()));
			} else if ("pkQoSPolicyMapMatchDscp".equals(field)) {
				p.setMatchDscp(Integer.parseInt(v.getValue()));
			} else if ("pkQoSPolicyMapMatchInnerVlan".equals(field)) {
				p.setMatchInnerVlan(Integer.parseInt(v.getValue()));
			} else if ("pkQoSPolicyMapMatchVlan".equals(field)) {
				p.setMatchVlan(Integer.parseInt(v.getValue()));
			} else if ("pkQoSPolicyMapCir".equals(field)) {
				p.setCir(Integer.parseInt(v.getValue()));
			} else if ("pkQoSPolicyMapCbs".equals(field)) {
				p.setCbs(Integer.parseInt(v.getValue()));
			} else if ("pkQoSPolicyMapPir".equals(field)) {
				p.setPir(Integer.parseInt(v.getValue()));
			} else if ("pkQoSPolicyMapPbs".equals(field)) {
				p.setPbs(Integer.parseInt(v.getValue()));
			} else if ("pkQoSPolicyMapConformAction".equals(field)) {
				p.setConformAction(Integer.parseInt(v.getValue()));
			} else if ("pkQoSPolicyMapExceedAction".equals(field)) {
				p.setExceedAction(Integer.parseInt(v.getValue()));
			} else if ("pkQoSPolicyMapViolateAction".equals(field)) {
				p.setViolateAction(Integer.parseInt(v.getValue()));
			} else if ("pkQoSPolicyMapSetCos".equals(field)) {
				p.setSetCos(Integer.parseInt(v.getValue()));
			} else if ("pkQoSPolicyMapSetDscp".equals(field)) {
				p.setSetDscp(Integer.parseInt(v.getValue()));
			} else if ("pkQoSPolicyMapSetTXQueue".equals(field)) {
				p.setSetQueue(Integer.parseInt(v.getValue()));
			}
		}

		// All parsing happens in the local map first, so the shared list is only cleared and
		// refilled under the lock. Code that synchronizes on this never sees a half-built list.
		// The sort relies on PolicyMap's natural ordering.
		synchronized (this) {
			list.clear();
			list.addAll(m.values());
			Collections.sort(list);
		}
	}

	/**
	 * Same grouping pattern as updateModelFromDatabase, but keyed by the integer row index. The
	 * interface name is resolved through InterfacesService from the equipment IP and the ifIndex
	 * value.
	 */
	public void updatePMapLinksFromDatabase(AbstractEquipament equip)
			throws AcessSnmpException, Exception {

		Map<Integer, PolicyMapInterfaceLink> m = new HashMap<Integer, PolicyMapInterfaceLink>();

		List<String> variables = new ArrayList<String>();
		variables.add(OID_INTERFACE_POLICY_MAP_ENTRY);

		GetTargetSnmp get = new GetTargetSnmp(equip);
		get.setValues(variables);
		get.setNameBean("br.com.belsavo.db.beans.BeanQoSInterfacePolicy");

		List<ValuesSnmp> ret = facade.getSnmpSubTree(get);

		InterfacesService interfacesService = RMIServiceFactory
				.getInstance().getObject(InterfacesService.class);

		for (ValuesSnmp v : ret) {
			String[] str = v.getName().split("\\.");
			String field = str[0];
			// The row key must be numeric here; otherwise parseInt throws and the refresh aborts
			// before the shared list is touched.
			int index = Integer.parseInt(str[1]);

			PolicyMapInterfaceLink p = m.get(index);
			if (p == null) {
				p = new PolicyMapInterfaceLink();
				p.setIndex(index);
				m.put(index, p);
			}

			if ("pkQoSInterfacePolicyIfIndex".equals(field)) {
				p.setInterfaceId(Integer.parseInt(v.getValue()));
				// Only NumberFormatException is caught and logged; the interface id set just above
				// stays on the link. RemoteException or any other failure from the service
				// propagates out of the method.
				try {
					p.setInterfaceName(interfacesService
							.getNameForInterfaceAtIndex(equip.getNE().getIp(),
									Integer.parseInt(v.getValue())));
				} catch (NumberFormatException e) {
					log.error("Erro ao setar nome da interface: ", e);
				}

			} else if ("pkQoSInterfacePolicyMapProfile".equals(field)) {
				p.setPolicyMapName(v.getValue());
			}
		}

		// drop links that have no policy map name
		Set<Integer> s = new HashSet<Integer>();
		// Iterates over a copy of the keys so that removing entries from m inside the loop cannot
		// throw ConcurrentModificationException.
		s.addAll(m.keySet());
		Iterator<Integer> it = s.iterator();
		while (it.hasNext()) {
			Integer key = it.next();
			String pname = m.get(key).getPolicyMapName();
			// The name is null when no profile value arrived for that row index, and empty when
			// the equipment returned an empty string.
			if (pname == null || pname.isEmpty()) {
				m.remove(key);
			}
		}

		synchronized (this) {
			listInterfaceLinks.clear();
			listInterfaceLinks.addAll(m.values());
			Collections.sort(listInterfaceLinks);
		}
	}

	/**
	 * Returns the field itself, the same object that each refresh clears and refills, so a held
	 * reference shows later refreshes.
	 */
	public List<PolicyMap> getList() {
		return list;
	}

	/**
	 * Returns the field itself, refilled in place by updatePMapLinksFromDatabase.
	 */
	public List<PolicyMapInterfaceLink> getInterfaceLinks() {
		return listInterfaceLinks;
	}

	/**
	 * Intentionally empty; changes reach the equipment only through createPolicyMap,
	 * linkPolicyMaps, the unlink methods and removePolicyMaps.
	 */
	@Override
	public void applyConfigurationToEquipment(Object conf,
			AbstractEquipament equip) throws AcessSnmpException, Exception {
	}

	/**
	 * Reads the profile column of the interface policy table and collects every row index whose
	 * value equals name exactly. It removes those links first and then deletes the map itself. A
	 * null SNMP result is treated as no links.
	 */
	public void removePolicyMaps(String name) throws AcessSnmpException {

		List<String> variables = new ArrayList<String>();
		variables.add(OID_INTERFACE_POLICY_MAP_PROFILE);

		GetTargetSnmp get = new GetTargetSnmp(equip);
		get.setValues(variables);
		get.setNameBean("br.com.belsavo.db.beans.BeanQoSPolicyMap");

		List<ValuesSnmp> ret = facade.getSnmpSubTree(get);
		Set<Integer> indexes = new HashSet<Integer>();
		if (ret != null) {
			for (ValuesSnmp v : ret) {
				// The first token is the field name and is skipped; the second token is the
				// integer row index.
				StringTokenizer st = new StringTokenizer(v.getName(), ".");
				st.nextToken();
				int index = Integer.parseInt(st.nextToken());

				if (name.equals(v.getValue()))
					indexes.add(index);
			}
		}

		// No unlink request is sent when no interface row refers to this map.
		if (indexes.size() > 0)
			unlinkPolicyMaps(indexes);

		List<String> operations = new ArrayList<String>();

		try {

			List<ValuesSnmp> values = new ArrayList<ValuesSnmp>();
			// Writes "2" to the delete column, with the encoded name appended as the row index.
			// For a name "ab", the target is "pkQoSPolicyMapDelete.2.97.98".
			values.add(new ValuesSnmp("2", OID_POLICY_MAP_DELETE
					+ getAclNameIndex(name)));

			SetTargetSnmp set = new SetTargetSnmp(equip);
			set.setValues(values);
			// The same semicolon-separated list of QoS bean names is set on every write in this
			// class.
			set.setNameBean("BeanQoSBandwidthProf;BeanQoSIFTable;BeanQoSInterfacePolicy;BeanQoSInterfaceSchedule;BeanQoSPolicyMap;BeanQoSPriorityProf;BeanQoSSchedule");

			facade.setSnmp(set);

			Accounting.setAuditMessage(I18N.getInstance().getMessage(
					"op_remove_policymap", operations.toArray()),
					0, equip.getNE().getIp(), I18N
							.getInstance().getMessage("category_policymap"));

		} catch (NoSuchNameException e) {
			// Caught before the general SNMP failure, only logged, and not rethrown or audited;
			// removing a name with no matching row therefore returns normally.
			log.warn("Invalid index while removing policy map", e);
		} catch (AcessSnmpException e) {
			// Any other SNMP failure is audited with level 3 and rethrown to the caller.
			Accounting.setAuditMessage(I18N.getInstance().getMessage(
					"op_remove_policymap", operations.toArray()),
					3, equip.getNE().getIp(),
					I18N.getInstance().getMessage("category_policymap"));
			throw e;
		}
	}

	/**
	 * Builds the SNMP index of a name: its length followed by the code of
	 * each character, separated by dots.
	 */
	private String getAclNameIndex(String aclName) {

		// Worked example: "ab" gives "2." for the length, then "97", ".", "98", which makes
		// "2.97.98". Codes are UTF-16 char values, one per char. An empty name gives "0." because
		// the loop never runs.
		StringBuilder sb = new StringBuilder();

		sb.append(aclName.length()).append(".");

		for (int i = 0; i < aclName.length(); i++) {
			sb.append((int) aclName.charAt(i));

			// Dots go only between codes, so the result has no trailing dot after the last code.
			if (i != aclName.length() - 1)
				sb.append(".");
		}

		return sb.toString();
	}

	/**
	 * Remove todos os link de politicas para interfaces com o index igual ao
	 * informado
	 * 
	 * @param indexes
	 * @throws AcessSnmpException
	 */
	public void unlinkPolicyMaps(Set<Integer> indexes)
			throws AcessSnmpException {

		// Copies the indexes and orders them highest first, so {3, 10, 7} becomes delete requests
		// for 10, 7 and 3 in one set request. An empty set builds a request with no values;
		// removePolicyMaps only calls this with at least one index.
		List<Integer> ind = new ArrayList<Integer>();
		ind.addAll(indexes);
		Collections.sort(ind);
		Collections.reverse(ind);

		List<ValuesSnmp> values = new ArrayList<ValuesSnmp>();

		for (int i : ind)
			values.add(new ValuesSnmp("2", OID_INTERFACE_POLICY_MAP_DELETE + i));

		SetTargetSnmp set = new SetTargetSnmp(equip);
		set.setValues(values);
		set.setNameBean("BeanQoSBandwidthProf;BeanQoSIFTable;BeanQoSInterfacePolicy;BeanQoSInterfaceSchedule;BeanQoSPolicyMap;BeanQoSPriorityProf;BeanQoSSchedule");
		facade.setSnmp(set);
	}

	/**
	 * Single-row form of unlinkPolicyMaps: one delete value for row i, in its own set request,
	 * with no audit entry.
	 */
	public void unlinkPolicyMap(int i) throws AcessSnmpException {

		List<ValuesSnmp> values = new ArrayList<ValuesSnmp>();
		values.add(new ValuesSnmp("2", OID_INTERFACE_POLICY_MAP_DELETE + i));

		SetTargetSnmp set = new SetTargetSnmp(equip);
		set.setNameBean("BeanQoSBandwidthProf;BeanQoSIFTable;BeanQoSInterfacePolicy;BeanQoSInterfaceSchedule;BeanQoSPolicyMap;BeanQoSPriorityProf;BeanQoSSchedule");

		set.setValues(values);
		facade.setSnmp(set);
	}

	/**
	 * Creator scalars at instance .0: createPolicyMap stages a new row in them, and the create
	 * trigger in the same request makes the entry.
	 */
	private String OID_POLICY_MAP_CREATOR_NAME = "pkQoSPolicyMapCreatorName.0";
	private String OID_POLICY_MAP_CREATOR_ACL_NAME = "pkQoSPolicyMapCreatorMatchACLName.0";
	private String OID_POLICY_MAP_CREATOR_MATCH_COS = "pkQoSPolicyMapCreatorMatchCos.0";
	private String OID_POLICY_MAP_CREATOR_MATCH_INNER_COS = "pkQoSPolicyMapCreatorMatchInnerCos.0";
	private String OID_POLICY_MAP_CREATOR_MATCH_DSCP = "pkQoSPolicyMapCreatorMatchDscp.0";
	private String OID_POLICY_MAP_CREATOR_MATCH_VLAN = "pkQoSPolicyMapCreatorMatchVlan.0";
	private String OID_POLICY_MAP_CREATOR_MATCH_INNER_VLAN = "pkQoSPolicyMapCreatorMatchInnerVlan.0";
	private String OID_POLICY_MAP_CREATOR_CIR = "pkQoSPolicyMapCreatorCir.0";
	private String OID_POLICY_MAP_CREATOR_CBS = "pkQoSPolicyMapCreatorCbs.0";
	private String OID_POLICY_MAP_CREATOR_PIR = "pkQoSPolicyMapCreatorPir.0";
	private String OID_POLICY_MAP_CREATOR_PBS = "pkQoSPolicyMapCreatorPbs.0";
	private String OID_POLICY_MAP_CREATOR_CONFORM_ACTION = "pkQoSPolicyMapCreatorConformAction.0";
	private String OID_POLICY_MAP_CREATOR_EXCEED_ACTION = "pkQoSPolicyMapCreatorExceedAction.0";
	private String OID_POLICY_MAP_CREATOR_VIOLATE_ACTION = "pkQoSPolicyMapCreatorViolateAction.0";
	private String OID_POLICY_MAP_CREATOR_SET_COS = "pkQoSPolicyMapCreatorSetCos.0";
	private String OID_POLICY_MAP_CREATOR_SET_DSCP = "pkQoSPolicyMapCreatorSetDscp.0";
	private String OID_POLICY_MAP_CREATOR_SET_QUEUE = "pkQoSPolicyMapCreatorSetTXQueue.0";
	private String OID_POLICY_MAP_CREATOR_CREATE = "pkQoSPolicyMapCreate.0";
	/**
	 * Delete column prefix; the caller appends the row index, which for policy maps is the encoded
	 * name from getAclNameIndex.
	 */
	private String OID_POLICY_MAP_DELETE = "pkQoSPolicyMapDelete.";

	/**
	 * Refreshes the cache and validates before building any SNMP values, so a
	 * BusinessRulesException leaves the equipment untouched. values holds the ordered write list,
	 * and operations holds localized "label - value" strings used as arguments to the audit
	 * message.
	 */
	public void createPolicyMap(PolicyMap p) throws AcessSnmpException,
			RemoteException, BusinessRulesException, Exception {

		updateModelFromDatabase(equip);
		validateBusinessRules(p);

		List<ValuesSnmp> values = new ArrayList<ValuesSnmp>();

		List<String> operations = new ArrayList<String>();

		values.add(new ValuesSnmp(p.getName(), OID_POLICY_MAP_CREATOR_NAME));
		operations.add(I18N.getInstance().getMessage("policymap.name") + " - "
				+ p.getName());
		// -1 or lower marks CoS, inner CoS, DSCP, set-CoS and TX queue as unset, so 0 is sent.
		// VLAN, inner VLAN and set-DSCP use > 0, so 0 is skipped there. For example, matchCos 0 is
		// written but matchVlan 0 is not.
		if (p.getMatchCos() > -1) {
			values.add(new ValuesSnmp(Integer.toString(p.getMatchCos()),
					OID_POLICY_MAP_CREATOR_MATCH_COS));
			operations.add(I18N.getInstance().getMessage("policymap.cos")
					+ " - " + p.getMatchCos());
		}
		if (p.getMatchInnerCos() > -1) {
			values.add(new ValuesSnmp(Integer.toString(p.getMatchInnerCos()),
					OID_POLICY_MAP_CREATOR_MATCH_INNER_COS));
			operations.add(I18N.getInstance().getMessage("policymap.innercos")
					+ " - " + p.getMatchInnerCos());
		}
		if (p.getMatchDscp() > -1) {
			values.add(new ValuesSnmp(Integer.toString(p.getMatchDscp()),
					OID_POLICY_MAP_CREATOR_MATCH_DSCP));
			operations.add(I18N.getInstance().getMessage("policymap.dscp")
					+ " - " + p.getMatchDscp());
		}
		if (p.getMatchVlan() > 0) {
			values.add(new ValuesSnmp(Integer.toString(p.getMatchVlan()),
					OID_POLICY_MAP_CREATOR_MATCH_VLAN));
			operations.add(I18N.getInstance().getMessage("policymap.vlan")
					+ " - " + p.getMatchVlan());
		}
		if (p.getMatchInnerVlan() > 0) {
			values.add(new ValuesSnmp(Integer.toString(p.getMatchInnerVlan()),
					OID_POLICY_MAP_CREATOR_MATCH_INNER_VLAN));
			operations.add(I18N.getInstance().getMessage("policymap.innervlan")
					+ " - " + p.getMatchInnerVlan());
		}

		int cir = p.getCir();
		int cbs = p.getCbs();
		int pir = p.getPir();
		int pbs = p.getPbs();
		// The ACL name is sent whenever it is non-null, including when it is empty.
		if (p.getMatchAcl() != null) {
			values.add(new ValuesSnmp(p.getMatchAcl(),
					OID_POLICY_MAP_CREATOR_ACL_NAME));
			operations.add(I18N.getInstance().getMessage("policymap.aclname")
					+ " - " + p.getMatchAcl());
		}
		// Rates and bursts are sent when they are zero or more, so a 0 value is written explicitly
		// and only negative values are left out.
		if (cir >= 0) {
			values.add(new ValuesSnmp(Integer.toString(cir),
					OID_POLICY_MAP_CREATOR_CIR));
			operations.add(I18N.getInstance().getMessage("policymap.cir")
					+ " - " + cir);
		}
		if (cbs >= 0) {
			values.add(new ValuesSnmp(Integer.toString(cbs),
					OID_POLICY_MAP_CREATOR_CBS));
			operations.add(I18N.getInstance().getMessage("policymap.cbs")
					+ " - " + cbs);
		}
		if (pir >= 0) {
			values.add(new ValuesSnmp(Integer.toString(pir),
					OID_POLICY_MAP_CREATOR_PIR));
			operations.add(I18N.getInstance().getMessage("policymap.pir")
					+ " - " + pir);
		}
		if (pbs >= 0) {
			values.add(new ValuesSnmp(Integer.toString(pbs),
					OID_POLICY_MAP_CREATOR_PBS));
			operations.add(I18N.getInstance().getMessage("policymap.pbs")
					+ " - " + pbs);
		}

		// Conform and violate actions are always sent; the exceed action is sent only when it is
		// non-negative.
		values.add(new ValuesSnmp(Integer.toString(p.getConformAction()),
				OID_POLICY_MAP_CREATOR_CONFORM_ACTION));
		operations.add(I18N.getInstance().getMessage(
				"policymap.conformaction")
				+ " - " + p.getConformAction());
		if (p.getExceedAction() >= 0) {
			values.add(new ValuesSnmp(Integer.toString(p.getExceedAction()),
					OID_POLICY_MAP_CREATOR_EXCEED_ACTION));
			operations.add(I18N.getInstance().getMessage(
					"policymap.exceedaction")
					+ " - " + p.getExceedAction());
		}
		values.add(new ValuesSnmp(Integer.toString(p.getViolateAction()),
				OID_POLICY_MAP_CREATOR_VIOLATE_ACTION));
		operations.add(I18N.getInstance().getMessage(
				"policymap.violateaction")
				+ " - " + p.getViolateAction());
		if (p.getSetCos() > -1) {
			values.add(new ValuesSnmp(Integer.toString(p.getSetCos()),
					OID_POLICY_MAP_CREATOR_SET_COS));
			operations.add(I18N.getInstance().getMessage("policymap.setcos")
					+ " - " + p.getSetCos());
		}
		if (p.getSetDscp() > 0) {
			values.add(new ValuesSnmp(Integer.toString(p.getSetDscp()),
					OID_POLICY_MAP_CREATOR_SET_DSCP));
			operations.add(I18N.getInstance().getMessage("policymap.setdscp")
					+ " - " + p.getSetDscp());
		}
		if (p.getSetQueue() > -1) {
			values.add(new ValuesSnmp(Integer.toString(p.getSetQueue()),
					OID_POLICY_MAP_CREATOR_SET_QUEUE));
			operations.add(I18N.getInstance().getMessage(
					"policymap.settxqueue")
					+ " - " + p.getSetQueue());
		}

		// The create trigger is added last, so every creator field above precedes it in the same
		// request.
		values.add(new ValuesSnmp("2", OID_POLICY_MAP_CREATOR_CREATE));

		SetTargetSnmp set = new SetTargetSnmp(equip);
		set.setValues(values);

		// A success is audited with level 0 and an SNMP failure with level 3 before it is
		// rethrown. Other exceptions propagate without any audit entry.
		try {
			set.setNameBean("BeanQoSBandwidthProf;BeanQoSIFTable;BeanQoSInterfacePolicy;BeanQoSInterfaceSchedule;BeanQoSPolicyMap;BeanQoSPriorityProf;BeanQoSSchedule");

			facade.setSnmp(set);

			Accounting.setAuditMessage(I18N.getInstance().getMessage(
					"op_create_policymap", operations.toArray()),
					0, equip.getNE().getIp(), I18N
							.getInstance().getMessage("category_policymap"));

		} catch (AcessSnmpException e) {
			Accounting.setAuditMessage(I18N.getInstance().getMessage(
					"op_create_policymap", operations.toArray()),
					3, equip.getNE().getIp(),
					I18N.getInstance().getMessage("category_policymap"));
			throw e;
		}
	}

	/**
	 * Profile column walked by removePolicyMaps to find the interface rows that reference a map
	 * name.
	 */
	private String OID_INTERFACE_POLICY_MAP_PROFILE = ".pkQoSInterfacePolicyMapProfile";

	/**
	 * Subtree root walked by updatePMapLinksFromDatabase.
	 */
	private String OID_INTERFACE_POLICY_MAP_ENTRY = ".pkQoSInterfacePolicyEntry";
	private String OID_INTERFACE_POLICY_MAP_CREATOR_IF_INDEX = "pkQoSInterfacePolicyCreatorIfIndex.0";
	private String OID_INTERFACE_POLICY_MAP_CREATOR_MAP_PROFILE = "pkQoSInterfacePolicyCreatorMapProfile.0";
	private String OID_INTERFACE_POLICY_MAP_CREATOR_CREATE = "pkQoSInterfacePolicyCreate.0";
	private String OID_INTERFACE_POLICY_MAP_DELETE = "pkQoSInterfacePolicyDelete.";

	/**
	 * Sends one request with the ifIndex, then the map name, then the create trigger. It does no
	 * validation and writes no audit entry, and SNMP failures propagate to the caller.
	 */
	public void linkPolicyMaps(String mapName, int ifaceIndex)
			throws AcessSnmpException {
		List<ValuesSnmp> values = new ArrayList<ValuesSnmp>();

		List<String> operations = new ArrayList<String>();
		values.clear();
		values.add(new ValuesSnmp(Integer.toString(ifaceIndex),
				OID_INTERFACE_POLICY_MAP_CREATOR_IF_INDEX));
		operations
				.add(I18N.getInstance().getMessage("interfacepolicymap.ifindex")
						+ " - " + Integer.toString(ifaceIndex));
		values.add(new ValuesSnmp(mapName,
				OID_INTERFACE_POLICY_MAP_CREATOR_MAP_PROFILE));
		operations.add(I18N.getInstance().getMessage(
				"interfacepolicymap.mapname")
				+ " - " + mapName);
		values.add(new ValuesSnmp("2", OID_INTERFACE_POLICY_MAP_CREATOR_CREATE));

		SetTargetSnmp set = new SetTargetSnmp(equip);
		set.setValues(values);
		set.setNameBean("BeanQoSBandwidthProf;BeanQoSIFTable;BeanQoSInterfacePolicy;BeanQoSInterfaceSchedule;BeanQoSPolicyMap;BeanQoSPriorityProf;BeanQoSSchedule");

		facade.setSnmp(set);
	}

	@Override
	public void validateBusinessRules(Object obj) throws BusinessRulesException {

		// Any object that is not a PolicyMap fails with ClassCastException, not
		// BusinessRulesException.
		PolicyMap p = (PolicyMap) obj;

		// The name must have 1 to 110 characters; null and empty names are rejected here.
		if (p.getName() == null || p.getName().isEmpty()
				|| p.getName().length() > 110)
			throw new BusinessRulesException(I18N.getInstance().getMessage(
					"policymap.error.name"));

		// Mode selects which rate fields are required. Mode 0 needs CIR above zero, mode 1 needs
		// CIR and CBS above zero, and mode 2 needs PIR above zero. Other modes besides 3 skip
		// straight to the range and duplicate checks.
		if (p.getMode() == 0) {
			if (p.getCir() <= 0) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"policymap.error.valueinvalid", new Object[] { "CIR" }));
			}

		} else if (p.getMode() == 1) {
			if (p.getCir() <= 0 || p.getCbs() <= 0) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"policymap.error.valueinvalid",
						new Object[] { "CIR, CBS, PBS" }));
			}

		} else {

			if (p.getMode() == 2) {
				if (p.getPir() <= 0) {
					throw new BusinessRulesException(I18N.getInstance()
							.getMessage("policymap.error.valueinvalid",
									new Object[] { "PIR" }));
				}
			} else if (p.getMode() == 3) {

				// For non-negative values, CIR and CBS must both be zero or both positive, PIR and
				// PBS likewise, and both pairs cannot be zero at once. For example, cir 1000, cbs
				// 100, pir 0, pbs 0 passes, but cir 1000 with cbs 0 fails, and all four at zero
				// fails.
				if ((p.getCbs() == 0 && p.getPir() == 0)
						|| (p.getCir() == 0 && p.getPbs() == 0)
						|| (p.getCir() > 0 && p.getCbs() == 0)
						|| (p.getCbs() > 0 && p.getCir() == 0)
						|| (p.getPir() > 0 && p.getPbs() == 0)
						|| (p.getPbs() > 0 && p.getPir() == 0)) {

					throw new BusinessRulesException(I18N.getInstance()
							.getMessage(
									"policymap.error.mustcombinationvalues"));
				}
			}
		}

		// Only upper bounds are checked here, and they apply in every mode. For example, cbs 10001
		// fails, while a negative value passes this step.
		if (p.getCir() > 10000000)
			throw new BusinessRulesException("CIR: "
					+ I18N.getInstance().getMessage("invalidintrange",
							new Object[] { 0, 10000000 }));
		if (p.getCbs() > 10000)
			throw new BusinessRulesException("CBS: "
					+ I18N.getInstance().getMessage("invalidintrange",
							new Object[] { 0, 10000 }));
		if (p.getPir() > 10000000)
			throw new BusinessRulesException("PIR: "
					+ I18N.getInstance().getMessage("invalidintrange",
							new Object[] { 0, 10000000 }));
		if (p.getPbs() > 10000)
			throw new BusinessRulesException("PBS: "
					+ I18N.getInstance().getMessage("invalidintrange",
							new Object[] { 0, 10000 }));

		// The duplicate check is a case-sensitive match against the cached list, which is why
		// createPolicyMap refreshes that list just before calling this.
		for (PolicyMap m : list) {
			if (m.getName().equals(p.getName()))
				throw new BusinessRulesException(
						I18N.getInstance().getMessage(
								"policymap.error.alreadyexists"));
		}
	}

	public List<Integer> getVlans() {
		return listVlans;
	}

	/**
	 * The list is cleared before the VLAN model refreshes, so if that refresh throws, the list
	 * stays empty. Each VLAN id string must parse as an integer.
	 */
	public void updateVlanList() throws AcessSnmpException {

		listVlans.clear();

		VlanListModel model = equip.getVlanListModel();
		model.updateVlanList();
		List<String> vlans = model.getVlanIDList();

		for (String v : vlans)
			listVlans.add(Integer.parseInt(v));
	}
}
