/*
 * Keeps a client-side copy of a device's ACL rules, their distinct names, the interface list and
 * the ACL-to-interface links, and changes them on the device through SNMP SET requests sent via a
 * facade obtained over RMI. updateModelFromDatabase walks the rule table, groups the column values
 * into ACL objects by name and index, and rebuilds the sorted rule and name lists.
 * updateLinksFromDatabase does the same for interface links, using the interface list that the
 * first rule refresh loads. Create and link calls validate first, then send creator columns
 * followed by a create trigger, and write an audit record whether the SET succeeds or fails.
 * Removals first check that no interface link still uses the ACL, loading the links on demand.
 */
package br.com.belsavo.client.acl.model;

import br.com.belsavo.abstractcomponent.utils.Accounting;
import br.com.belsavo.abstractcomponent.utils.InterfaceEquipmentData;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.acesssnmp.InterfaceAcessSNMP;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.oids.GetTargetSnmp;
import br.com.belsavo.acesssnmp.oids.SetTargetSnmp;
import br.com.belsavo.acesssnmp.oids.ValuesSnmp;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.AbstractModuleModel;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.client.acl.view.AddACLView;
import br.com.belsavo.internationalization.I18N;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each audited method builds the same audit text for both outcomes, passing 0 after a successful
 * SET and 3 just before rethrowing an AcessSnmpException.
 */
public class ACLModel extends AbstractModuleModel {

	/**
	 * Rules currently known for the device. A refresh rebuilds them in sorted order, but
	 * createACLRule appends without sorting, so the order can differ until the next refresh.
	 */
	private List<ACL> list = new ArrayList<ACL>();
	/**
	 * Null until updateLinksFromDatabase runs. removeAcl and removeAclRule load it on demand,
	 * while validateLink reads it directly and needs it loaded first.
	 */
	private List<ACLInterfaceLink> listLinks;	
	/**
	 * Distinct rule names in sorted order, recomputed from list by updateAclNames after each
	 * change to list.
	 */
	private List<String> listAclNames = new ArrayList<String>();
	/**
	 * Null until the first updateModelFromDatabase with a non-null equipment; after that this
	 * class never reloads it.
	 */
	private List<InterfaceEquipmentData> listInterfaces;
	private AbstractEquipament equip;

	/**
	 * Resolved once when the model is built, so every SNMP get and set in this class goes through
	 * this same remote facade.
	 */
	private InterfaceAcessSNMP facade = (InterfaceAcessSNMP) RMIServiceFactory
			.getInstance().getObject(InterfaceAcessSNMP.class);

	public ACLModel(AbstractEquipament equip) {
		this.equip = equip;
	}

	/**
	 * Root of the rule table; a subtree walk from it returns every column of every rule.
	 */
	private static final String OID_ENTRY = ".pkAclRuleEntry";

	/**
	 * Clears list first, so a null equipment leaves the model with no rules. The GET uses the
	 * parameter, while loadInterfaces uses the equipment given to the constructor.
	 */
	public void updateModelFromDatabase(AbstractEquipament equip)
			throws AcessSnmpException, Exception {

		list.clear();

		if (equip != null) {

			List<String> variables = new ArrayList<String>();
			variables.add(OID_ENTRY);

			GetTargetSnmp get = new GetTargetSnmp(equip);
			get.setValues(variables);
			get.setNameBean("br.com.belsavo.db.beans.BeanAclRule");

			// The walk yields one value per table cell, so a rule with three populated columns
			// arrives as three separate entries.
			List<ValuesSnmp> ret = facade.getSnmpSubTree(get);

			// Keyed by name plus "." plus index, e.g. "web.3", so all columns of one rule land on
			// the same ACL object whatever order the cells arrive in.
			Map<String, ACL> map = new HashMap<String, ACL>();

			if (ret != null) {

				for (ValuesSnmp v : ret) {

					// Splits on dots into column name, ACL name and rule index, e.g.
					// "pkAclRuleType.web.3" gives field pkAclRuleType, name web and index 3. Fewer
					// than three tokens throws NoSuchElementException out of the method.
					StringTokenizer st = new StringTokenizer(v.getName(), ".");

					String field = st.nextToken();
					String name = st.nextToken();
					String index = st.nextToken();

					ACL acl = map.get(name + "." + index);

					if (acl == null) {
						acl = new ACL();
						acl.setName(name);
						acl.setIndex(Integer.parseInt(index));

						map.put(name + "." + index, acl);
					}

					// Columns not listed below are ignored. Numeric columns go through
					// Integer.parseInt, so a non-numeric value aborts the whole refresh and leaves
					// list cleared.
					if ("pkAclRuleType".equals(field)) {
						int value = Integer.parseInt(v.getValue());
						acl.setType(value);
					} else if ("pkAclRuleProtocol".equals(field)) {
						int value = Integer.parseInt(v.getValue());
						acl.setProtocol(value);
					} else if ("pkAclRuleSourceIP".equals(field)) {
						acl.setSourceIP(v.getValue());
					} else if ("pkAclRuleSourceWildcard".equals(field)) {
						acl.setSourceWildcard(v.getValue());
					} else if ("pkAclRuleSourcePortOperation".equals(field)) {
						int value = Integer.parseInt(v.getValue());
						acl.setSourcePortOperation(value);
					} else if ("pkAclRuleSourcePort".equals(field)) {
						int value = Integer.parseInt(v.getValue());
						acl.setSourcePort(value);
					} else if ("pkAclRuleSourcePort2".equals(field)) {
						int value = Integer.parseInt(v.getValue());
						acl.setSourcePort2(value);
					} else if ("pkAclRuleDestinationIP".equals(field)) {
						acl.setDestinationIP(v.getValue());
					} else if ("pkAclRuleDestinationWildcard".equals(field)) {
						acl.setDestinationWildcard(v.getValue());
					} else if ("pkAclRuleDestinationPortOperation".equals(field)) {
						int value = Integer.parseInt(v.getValue());
						acl.setDestinationPortOperation(value);
					} else if ("pkAclRuleDestinationPort".equals(field)) {
						int value = Integer.parseInt(v.getValue());
						acl.setDestinationPort(value);
					} else if ("pkAclRuleDestinationPort2".equals(field)) {
						int value = Integer.parseInt(v.getValue());
						acl.setDestinationPort2(value);
					} else if ("pkAclRuleDSCP".equals(field)) {
						int value = Integer.parseInt(v.getValue());
						acl.setDscp(value);
					} else if ("pkAclRuleTOS".equals(field)) {
						int value = Integer.parseInt(v.getValue());
						acl.setTos(value);
					} else if ("pkAclRuleMAC".equals(field)) {
						acl.setMac(v.getValue());
					} else if ("pkAclRuleTCPFlag".equals(field)) {
						int value = Integer.parseInt(v.getValue());
						acl.setTcpFlag(value);
					} else if ("pkAclRuleTCPConnection".equals(field)) {
						int value = Integer.parseInt(v.getValue());
						acl.setTcpConnection(value);
					} else if ("pkAclRuleDestinationMAC".equals(field)) {
						acl.setMacDestination(v.getValue());
					}
				}
			}

			// list and listAclNames are refilled together under the model's lock, the same lock
			// updateLinksFromDatabase holds while refilling listLinks.
			synchronized (this) {
				list.clear();
				list.addAll(map.values());
				// Sorting uses ACL's natural ordering, so ACL must stay Comparable.
				Collections.sort(list);

				updateAclNames();
			}
			
			// Interfaces are fetched only on the first refresh and then reused, including by
			// updateLinksFromDatabase when it names links.
			if (listInterfaces == null) {
				loadInterfaces();
			}
		}
	}

	private String OID_IF_DESC = ".ifEntry.ifDescr";

	/**
	 * Uses the equipment given to the constructor and sorts the returned list in place by its
	 * natural ordering.
	 */
	private void loadInterfaces() throws AcessSnmpException {
		listInterfaces = equip.getIfInterfaceUtil().getInterfaces();
				
		Collections.sort(listInterfaces);
	}
	
	/**
	 * A HashSet drops repeated names. For example, rules web.1, web.2 and dns.1 give the sorted
	 * list [dns, web].
	 */
	private void updateAclNames() {
		Set<String> s = new HashSet<String>();

		for (ACL a : list)
			s.add(a.getName());

		listAclNames.clear();
		listAclNames.addAll(s);
		Collections.sort(listAclNames);
	}

	/**
	 * Returns the live list rather than a copy, so callers see later refreshes and removals
	 * directly.
	 */
	public List<ACL> getList() {
		return list;
	}

	/**
	 * Scalar creator columns with instance .0. A rule is built by setting these and then the
	 * create column, all in one SET request.
	 */
	private String OID_ACL_CREATOR_NAME = ".pkAclRuleCreatorName.0";
	private String OID_ACL_CREATOR_TYPE = ".pkAclRuleCreatorType.0";
	private String OID_ACL_CREATOR_PROTOCOL = ".pkAclRuleCreatorProtocol.0";
	private String OID_ACL_CREATOR_SRC_IP = ".pkAclRuleCreatorSourceIP.0";
	private String OID_ACL_CREATOR_SRC_WILDCARD = ".pkAclRuleCreatorSourceWildcard.0";
	private String OID_ACL_CREATOR_SRC_PORT_OPERATION = ".pkAclRuleCreatorSourcePortOperation.0";
	private String OID_ACL_CREATOR_SRC_PORT = ".pkAclRuleCreatorSourcePort.0";
	private String OID_ACL_CREATOR_SRC_PORT2 = ".pkAclRuleCreatorSourcePort2.0";
	private String OID_ACL_CREATOR_DEST_IP = ".pkAclRuleCreatorDestinationIP.0";
	private String OID_ACL_CREATOR_DEST_WILDCARD = ".pkAclRuleCreatorDestinationWildcard.0";
	private String OID_ACL_CREATOR_DEST_PORT_OPERATION = ".pkAclRuleCreatorDestinationPortOperation.0";
	private String OID_ACL_CREATOR_DEST_PORT = ".pkAclRuleCreatorDestinationPort.0";
	private String OID_ACL_CREATOR_DEST_PORT2 = ".pkAclRuleCreatorDestinationPort2.0";
	private String OID_ACL_CREATOR_DSCP = ".pkAclRuleCreatorDSCP.0";
	private String OID_ACL_CREATOR_TOS = ".pkAclRuleCreatorTOS.0";
	private String OID_ACL_CREATOR_MAC = ".pkAclRuleCreatorMAC.0";
	private String OID_ACL_CREATOR_MAC_DESTINATION = ".pkAclRuleCreatorDestinationMAC.0";
	private String OID_ACL_CREATOR_TCP_FLAG = ".pkAclRuleCreatorTCPFlag.0";
	private String OID_ACL_CREATOR_TCP_CONNECTION = ".pkAclRuleCreatorTCPConnection.0";
	private String OID_ACL_CREATOR_CREATE = ".pkAclRuleCreate.0";

	/**
	 * Runs validateBusinessRules before anything is sent, so an invalid or duplicate rule raises
	 * BusinessRulesException without touching the device. Returns the rule's name once the SET
	 * succeeds.
	 */
	public String createACLRule(ACL acl) throws RemoteException,
			AcessSnmpException, BusinessRulesException {
		
		validateBusinessRules(acl);

		List<ValuesSnmp> values = new ArrayList<ValuesSnmp>();
		List<String> operations = new ArrayList<String>();
		
		// Name and type are always sent. Each later field is sent only when it differs from its
		// unset marker: -1 for protocol, port operations, DSCP and TOS; 0 for ports and TCP flags;
		// null for addresses, wildcards and MACs.
		values.add(new ValuesSnmp(acl.getName(), OID_ACL_CREATOR_NAME));
		// Each field that is sent also adds a localized "label - value" line, and these lines
		// become the arguments of the audit message.
		operations.add(I18N.getInstance().getMessage("acl.name") + " - " + acl.getName());

		values.add(new ValuesSnmp(Integer.toString(acl.getType()), OID_ACL_CREATOR_TYPE));
		operations.add(I18N.getInstance().getMessage("acl.type") + " - " + acl.getType());

		if (acl.getProtocol() != -1) {
			values.add(new ValuesSnmp(Integer.toString(acl.getProtocol()), OID_ACL_CREATOR_PROTOCOL));
			operations.add(I18N.getInstance().getMessage("acl.protocol") + " - " + acl.getProtocol());
		}
		if (acl.getSourceIP() != null) {
			values.add(new ValuesSnmp(acl.getSourceIP(), OID_ACL_CREATOR_SRC_IP));
			operations.add(I18N.getInstance().getMessage("acl.sourceip") + " - " + acl.getSourceIP());
		}
		if (acl.getSourceWildcard() != null) {
			values.add(new ValuesSnmp(acl.getSourceWildcard(), OID_ACL_CREATOR_SRC_WILDCARD));
			operations.add(I18N.getInstance().getMessage("acl.sourcewildcard") + " - " + acl.getSourceWildcard());
		}
		if (acl.getSourcePortOperation() != -1) {
			values.add(new ValuesSnmp(Integer.toString(acl.getSourcePortOperation()),
					OID_ACL_CREATOR_SRC_PORT_OPERATION));
			operations.add(I18N.getInstance().getMessage("acl.sourceportoperation") + " - " + acl.getSourcePortOperation());
		}
		if (acl.getSourcePort() != 0) {
			values.add(new ValuesSnmp(Integer.toString(acl.getSourcePort()),
					OID_ACL_CREATOR_SRC_PORT));
			operations.add(I18N.getInstance().getMessage("acl.sourceport") + " - " + acl.getSourcePort());
		}
		if (acl.getSourcePort2() != 0) {
			values.add(new ValuesSnmp(Integer.toString(acl.getSourcePort2()),
					OID_ACL_CREATOR_SRC_PORT2));
			operations.add(I18N.getInstance().getMessage("acl.sourceport2") + " - " + acl.getSourcePort2());
		}
		if (acl.getDestinationIP() != null) {
			values.add(new ValuesSnmp(acl.getDestinationIP(), OID_ACL_CREATOR_DEST_IP));
			operations.add(I18N.getInstance().getMessage("acl.destinationip") + " - " + acl.getDestinationIP());
		}
		if (acl.getDestinationWildcard() != null) {
			values.add(new ValuesSnmp(acl.getDestinationWildcard(),
					OID_ACL_CREATOR_DEST_WILDCARD));
			operations.add(I18N.getInstance().getMessage("acl.destinationwildcard") + " - " + acl.getDestinationWildcard());
		}
		if (acl.getDestinationPortOperation() != -1) {
			values.add(new ValuesSnmp(Integer.toString(acl
					.getDestinationPortOperation()),
					OID_ACL_CREATOR_DEST_PORT_OPERATION));
			operations.add(I18N.getInstance().getMessage("acl.destinationportoperation") + " - " + acl.getDestinationPortOperation());
		}
		if (acl.getDestinationPort() != 0) {
			values.add(new ValuesSnmp(Integer.toString(acl.getDestinationPort()),
					OID_ACL_CREATOR_DEST_PORT));
			operations.add(I18N.getInstance().getMessage("acl.destinationport") + " - " + acl.getDestinationPort());
		}
		if (acl.getDestinationPort2() != 0) {
			values.add(new ValuesSnmp(Integer.toString(acl.getDestinationPort2()),
					OID_ACL_CREATOR_DEST_PORT2));
			operations.add(I18N.getInstance().getMessage("acl.destinationport2") + " - " + acl.getDestinationPort2());
		}
		if (acl.getDscp() != -1) {
			values.add(new ValuesSnmp(Integer.toString(acl.getDscp()),
					OID_ACL_CREATOR_DSCP));
			operations.add(I18N.getInstance().getMessage("acl.dscp") + " - " + acl.getDscp());
		}
		if (acl.getTos() != -1) {
			values.add(new ValuesSnmp(Integer.toString(acl.getTos()),
					OID_ACL_CREATOR_TOS));
			operations.add(I18N.getInstance().getMessage("acl.tos") + " - " + acl.getTos());
		}
		if (acl.getMac() != null) {
			values.add(new ValuesSnmp(acl.getMac(), OID_ACL_CREATOR_MAC));
			operations.add(I18N.getInstance().getMessage("acl.mac") + " - " + acl.getMac());
		}
		if (acl.getMacDestination() != null) {
			values.add(new ValuesSnmp(acl.getMacDestination(),
					OID_ACL_CREATOR_MAC_DESTINATION));
			operations.add(I18N.getInstance().getMessage("acl.macdestination") + " - " + acl.getMacDestination());
		}
		if (acl.getTcpFlag() != 0) {
			values.add(new ValuesSnmp(Integer.toString(acl.getTcpFlag()),
					OID_ACL_CREATOR_TCP_FLAG));
			operations.add(I18N.getInstance().getMessage("acl.tcpflag") + " - " + acl.getTcpFlag());
		}
		// This column is tied to protocol 6 (TCP) rather than to its own value, so it is sent even
		// when it is 0, and never for any other protocol.
		if (acl.getProtocol() == 6) {
			values.add(new ValuesSnmp(Integer.toString(acl.getTcpConnection()),
					OID_ACL_CREATOR_TCP_CONNECTION));
			operations.add(I18N.getInstance().getMessage("acl.tcpconnection") + " - " + acl.getTcpConnection());
		}

		// The create trigger is added after all field values, so the device gets the fields and
		// the trigger together in one SET.
		values.add(new ValuesSnmp("2", OID_ACL_CREATOR_CREATE));

		SetTargetSnmp set = new SetTargetSnmp(equip);

		set.setValues(values);
		try{
			// The bean name lists both the link and rule beans separated by a semicolon; every set
			// in this class uses this same value.
			set.setNameBean("BeanAclInterfaceRule;BeanAclRule");
			facade.setSnmp(set);
			Accounting.setAuditMessage(
					I18N.getInstance().getMessage("op_create_acl", operations.toArray()), 
					0, equip.getNE().getIp(),
					I18N.getInstance().getMessage("category_acl"));
		} catch(AcessSnmpException e) {
			Accounting.setAuditMessage(
					I18N.getInstance().getMessage("op_create_acl", operations.toArray()), 
					3, equip.getNE().getIp(),
					I18N.getInstance().getMessage("category_acl"));
			throw e;
		}
		
		// The local list changes only once the SET returns without an exception. The new rule is
		// appended unsorted, and its index is whatever the caller put in the ACL.
		list.add(acl);
		updateAclNames();

		return acl.getName();
	}

	/**
	 * Refuses to remove an ACL that any interface link still references; links are fetched once if
	 * they were never loaded.
	 */
	public void removeAcl(String aclName) throws BusinessRulesException, AcessSnmpException, Exception {

		if (listLinks == null) {
			updateLinksFromDatabase(equip);
		}

		validateRemoveAclRule(aclName);

		List<ValuesSnmp> values = new ArrayList<ValuesSnmp>();
		List<String> operations = new ArrayList<String>();

		values.add(new ValuesSnmp(aclName, OID_ACL_CREATOR_NAME));
		operations.add(I18N.getInstance().getMessage("acl.name") + " - " + aclName);

		// Setting the creator name together with value 4 on the create column, instead of 2 as in
		// createACLRule, requests removal of the named ACL.
		values.add(new ValuesSnmp("4", OID_ACL_CREATOR_CREATE));

		SetTargetSnmp set = new SetTargetSnmp(equip);
		set.setValues(values);
		try {
			set.setNameBean("BeanAclInterfaceRule;BeanAclRule");
			facade.setSnmp(set);
			Accounting.setAuditMessage(
					I18N.getInstance().getMessage("op_remove_acl", operations.toArray()), 
					0, equip.getNE().getIp(),
					I18N.getInstance().getMessage("category_acl"));
		} catch(AcessSnmpException e) {
			Accounting.setAuditMessage(
					I18N.getInstance().getMessage("op_remove_acl", operations.toArray()), 
					3, equip.getNE().getIp(),
					I18N.getInstance().getMessage("category_acl"));
			throw e;
		}

		// Removes every rule with that name. i-- makes up for the shift after list.remove so the
		// next element is not skipped; e.g. [web.1, web.2, dns.1] becomes [dns.1].
		for (int i = 0; i < list.size(); i++) {
			ACL a = list.get(i);
			if (aclName.equals(a.getName())) {
				list.remove(i);
				i--;
			}
		}
		
		updateAclNames();
	}
	
	/**
	 * These prefixes are completed with the encoded ACL name and the rule index, e.g.
	 * ".pkAclRuleMove.3.119.101.98.2" for rule 2 of ACL "web".
	 */
	private String OID_ACL_MOVE = ".pkAclRuleMove.";
	private String OID_ACL_DELETE = ".pkAclRuleDelete.";
	
	/**
	 * Sends one SET with destIndex as the value for the rule at srcIndex. Nothing is audited and
	 * list is not changed, so the caller must refresh to see the new order.
	 */
	public void moveAclRule(String aclName, int srcIndex, int destIndex)
			throws RemoteException, AcessSnmpException {

		List<ValuesSnmp> values = new ArrayList<ValuesSnmp>();
		String name = getAclNameIndex(aclName);
		String index = name + "." + srcIndex;

		values.add(new ValuesSnmp(Integer.toString(destIndex), OID_ACL_MOVE
				+ index));

		SetTargetSnmp set = new SetTargetSnmp(equip);
		set.setValues(values);
		set.setNameBean("BeanAclInterfaceRule;BeanAclRule");

		facade.setSnmp(set);
	}

	/**
	 * Even a single rule cannot be deleted while its ACL is linked to an interface, because the
	 * same link check as in removeAcl runs first.
	 */
	public void removeAclRule(String aclName, int aclIndex)
			throws RemoteException, AcessSnmpException, BusinessRulesException, Exception {

		if (listLinks == null) {
			updateLinksFromDatabase(equip);
		}
		
		validateRemoveAclRule(aclName);

		List<ValuesSnmp> values = new ArrayList<ValuesSnmp>();
		List<String> operations = new ArrayList<String>();

		String index = getAclNameIndex(aclName) + "." + aclIndex;

		// Value 2 on that rule's delete column requests deletion of just that rule.
		values.add(new ValuesSnmp("2", OID_ACL_DELETE + index));
		operations.add(I18N.getInstance().getMessage("acl.name") + " - " + aclName + "." + aclIndex);

		SetTargetSnmp set = new SetTargetSnmp(equip);
		set.setValues(values);
		try {
			set.setNameBean("BeanAclInterfaceRule;BeanAclRule");			
			facade.setSnmp(set);
			Accounting.setAuditMessage(
					I18N.getInstance().getMessage("op_removerule_acl", operations.toArray()), 
					0, equip.getNE().getIp(),
					I18N.getInstance().getMessage("category_acl"));
		} catch(AcessSnmpException e) {
			Accounting.setAuditMessage(
					I18N.getInstance().getMessage("op_removerule_acl", operations.toArray()), 
					3, equip.getNE().getIp(),
					I18N.getInstance().getMessage("category_acl"));
			throw e;
		}	

		// Name plus index identify one rule, as in the refresh map, so the loop stops at the first
		// match.
		for (int i = 0; i < list.size(); i++) {
			ACL a = list.get(i);
			if (aclName.equals(a.getName()) && aclIndex == a.getIndex()) {
				list.remove(i);
				break;
			}
		}
		
		updateAclNames();
	}

	/**
	 * Encodes a string as an SNMP table index: its length, then the numeric code of each
	 * character, all dot-separated; e.g. "ab" gives "2.97.98". Characters beyond ASCII become
	 * their UTF-16 code unit values.
	 */
	private String getAclNameIndex(String aclName) {

		// Igual utilizado pelo SMI
		StringBuilder sb = new StringBuilder();

		sb.append(aclName.length()).append(".");
		for (int i = 0; i < aclName.length(); i++) {
			sb.append((int) aclName.charAt(i));
			if (i != aclName.length() - 1)
				sb.append(".");
		}

		return sb.toString();
	}

	/**
	 * Creator columns for linking an ACL to an interface, filled in and triggered the same way as
	 * the rule creator.
	 */
	private String OID_ACL_INTERFACE_CREATOR_IF_INDEX = ".pkAclInterfaceAclCreatorIfIndex.0";
	private String OID_ACL_INTERFACE_CREATOR_ACL_NAME = ".pkAclInterfaceAclCreatorAclName.0";
	private String OID_ACL_INTERFACE_CREATOR_DIRECTION = ".pkAclInterfaceAclCreatorDirection.0";
	private String OID_ACL_INTERFACE_CREATOR_CREATE = ".pkAclInterfaceAclCreate.0";
	
	/**
	 * Rejects a second link on the same interface and direction, whatever ACL it carries.
	 * listLinks must already be loaded, or the loop throws NullPointerException.
	 */
	public void validateLink(int ifIndex, int direction) throws BusinessRulesException {
		for (ACLInterfaceLink i: listLinks) {
			if (i.getInterfaceId() == ifIndex && i.getDirection() == direction) {
				// Lançar exception
				throw new BusinessRulesException(
						I18N.getInstance().getMessage("aclinterface.error.alreadyexistthisdirection"));
			}
		}
	}

	/**
	 * Only the device is changed. listLinks is not updated, so a later validateLink sees the new
	 * link only after updateLinksFromDatabase.
	 */
	public void linkAcl(String aclName, int ifIndex, int direction) throws RemoteException, AcessSnmpException, BusinessRulesException {

		validateLink(ifIndex, direction);

		List<ValuesSnmp> values = new ArrayList<ValuesSnmp>();
		List<String> operations = new ArrayList<String>();

		values.add(new ValuesSnmp(aclName, OID_ACL_INTERFACE_CREATOR_ACL_NAME));
		operations.add(I18N.getInstance().getMessage("aclinterface.name") + " - " + aclName);
		values.add(new ValuesSnmp(Integer.toString(ifIndex),
				OID_ACL_INTERFACE_CREATOR_IF_INDEX));
		operations.add(I18N.getInstance().getMessage("aclinterface.ifindex") + " - " + ifIndex);
		values.add(new ValuesSnmp(Integer.toString(direction),
				OID_ACL_INTERFACE_CREATOR_DIRECTION));
		operations.add(I18N.getInstance().getMessage("aclinterface.direction") + " - " + direction);

		values.add(new ValuesSnmp("2", OID_ACL_INTERFACE_CREATOR_CREATE));

		SetTargetSnmp set = new SetTargetSnmp(equip);
		set.setValues(values);
		try {
			set.setNameBean("BeanAclInterfaceRule;BeanAclRule");
			facade.setSnmp(set);
			Accounting.setAuditMessage(
					I18N.getInstance().getMessage("op_link_acl", operations.toArray()), 
					0, equip.getNE().getIp(),
					I18N.getInstance().getMessage("category_acl"));
		} catch(AcessSnmpException e) {
			Accounting.setAuditMessage(
					I18N.getInstance().getMessage("op_link_acl", operations.toArray()), 
					3, equip.getNE().getIp(),
					I18N.getInstance().getMessage("category_acl"));
			throw e;
		}		
	}

	/**
	 * The instance is the interface index followed by the encoded ACL name, e.g.
	 * ".pkAclInterfaceAclDelete.5.3.119.101.98" for ifIndex 5 and ACL "web".
	 */
	private String OID_ACL_INTERFACE_DELETE = ".pkAclInterfaceAclDelete.";

	public void unlinkAcl(String aclName, int ifIndex) throws RemoteException,
			AcessSnmpException {

		List<ValuesSnmp> values = new ArrayList<ValuesSnmp>();
		// No field lines are added here, so the unlink audit message is built with an empty
		// argument array.
		List<String> operations = new ArrayList<String>();

		values.add(new ValuesSnmp("2", OID_ACL_INTERFACE_DELETE + ifIndex + "."
				+ getAclNameIndex(aclName)));

		SetTargetSnmp set = new SetTargetSnmp(equip);
		set.setValues(values);
		try {
			set.setNameBean("BeanAclInterfaceRule;BeanAclRule");
			facade.setSnmp(set);
			Accounting.setAuditMessage(
					I18N.getInstance().getMessage("op_unlink_acl", operations.toArray()), 
					0, equip.getNE().getIp(),
					I18N.getInstance().getMessage("category_acl"));
		} catch(AcessSnmpException e) {
			Accounting.setAuditMessage(
					I18N.getInstance().getMessage("op_unlink_acl", operations.toArray()), 
					3, equip.getNE().getIp(),
					I18N.getInstance().getMessage("category_acl"));
			throw e;
		}		
	}

	public List<String> getListAclNames() {
		return listAclNames;
	}

	/**
	 * Checks run in a fixed order and the first failure wins. Every exception thrown inside,
	 * including the rule failures themselves and a ClassCastException for a non-ACL argument, is
	 * rewrapped as a BusinessRulesException with the same message.
	 */
	public void validateBusinessRules(Object obj) throws BusinessRulesException {
		try {
			ACL acl = (ACL) obj;
			// The name must be non-null and, after trimming, 1 to 110 characters long.
			if (acl.getName() == null || acl.getName().trim().isEmpty() || 
					acl.getName().trim().length() > 110) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"acl.error.name"));			
			}

			// With no MAC at all, the protocol must be 1 to 255 and not 41. With a MAC, a protocol
			// of 0 or less marks a MAC-only rule, which then needs at least one non-blank MAC that
			// passes isValidMacAddress.
			if (acl.getMac() == null && acl.getMacDestination() == null && 
					(acl.getProtocol() <= 0 || acl.getProtocol() > 255 || acl
							.getProtocol() == 41)) {
				throw new BusinessRulesException(
						I18N.getInstance().getMessage("acl.error.protocol"));
			} else if (acl.getProtocol() <= 0) {
				if ((acl.getMac() == null || acl.getMac().trim().isEmpty() || !InterfaceUtils.isValidMacAddress(acl.getMac().trim())) &&
						(acl.getMacDestination() == null || acl.getMacDestination().trim().isEmpty() || 
						!InterfaceUtils.isValidMacAddress(acl.getMacDestination().trim()))) {
					throw new BusinessRulesException(I18N.getInstance()
							.getMessage("acl.error.generic", new Object[] {
									(I18N.getInstance().getMessage("acl.macadress"))}));
				}
			}

			// Addresses and wildcards are optional, but when present they must pass isValidIP and
			// must not count as all zeros by isZeroIP.
			if (acl.getSourceIP() != null
					&& (!InterfaceUtils.isValidIP(acl.getSourceIP()) || isZeroIP(acl
							.getSourceIP()))) {
				throw new BusinessRulesException(I18N.getInstance()
						.getMessage("acl.error.generic", new Object[] {
								(I18N.getInstance().getMessage("acl.sourceip"))}));
			}

			if (acl.getDestinationIP() != null
					&& (!InterfaceUtils.isValidIP(acl.getDestinationIP()) || isZeroIP(acl
							.getDestinationIP()))) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"acl.error.generic",
						new Object[] { (I18N.getInstance().getMessage(
								"acl.destinationip")) }));
			}

			if (acl.getSourceWildcard() != null
					&& (!InterfaceUtils.isValidIP(acl.getSourceWildcard()) || isZeroIP(acl
							.getSourceWildcard()))) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"acl.error.generic",
						new Object[] { (I18N.getInstance().getMessage(
								"acl.sourcewildcard")) }));
			}

			if (acl.getDestinationWildcard() != null
					&& (!InterfaceUtils.isValidIP(acl.getDestinationWildcard()) || isZeroIP(acl
							.getDestinationWildcard()))) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"acl.error.generic",
						new Object[] { (I18N.getInstance().getMessage(
								"acl.destinationwildcard")) }));
			}

			// With a port operation set, the first port must be 1 to 65535. The message names it
			// as the range's first port when the operation is RANGE, and as the plain port
			// otherwise.
			if (acl.getSourcePortOperation() > 0
					&& (acl.getSourcePort() < 1 || acl.getSourcePort() > 65535)) {
				if (acl.getSourcePortOperation() == AddACLView.PortOperation.RANGE
						.getValue()) {
					throw new BusinessRulesException(
							I18N.getInstance()
									.getMessage(
											"acl.error.invalidrange",
											new Object[] {
													(I18N.getInstance()
															.getMessage("acl.sourceport1")),
													"1", "65535" }));
				} else {
					throw new BusinessRulesException(
							I18N.getInstance()
									.getMessage(
											"acl.error.invalidrange",
											new Object[] {
													(I18N.getInstance()
															.getMessage("acl.sourceport")),
													"1", "65535" }));
				}
			}

			if (acl.getDestinationPortOperation() > 0
					&& (acl.getDestinationPort() < 1 || acl
							.getDestinationPort() > 65535)) {
				if (acl.getDestinationPortOperation() == AddACLView.PortOperation.RANGE
						.getValue()) {
					throw new BusinessRulesException(
							I18N.getInstance()
									.getMessage(
											"acl.error.invalidrange",
											new Object[] {
													(I18N.getInstance()
															.getMessage("acl.destinationport1")),
													"1", "65535" }));
				} else {
					throw new BusinessRulesException(
							I18N.getInstance()
									.getMessage(
											"acl.error.invalidrange",
											new Object[] {
													(I18N.getInstance()
															.getMessage("acl.destinationport")),
													"1", "65535" }));
				}
			}

			// RANGE also needs a second port within 1 to 65535 that is strictly above the first:
			// 80 to 80 fails, 80 to 90 passes.
			if (acl.getSourcePortOperation() == AddACLView.PortOperation.RANGE.getValue()
					&& (acl.getSourcePort2() < 1 || acl.getSourcePort2() > 65535)) {

				throw new BusinessRulesException(
						I18N.getInstance()
								.getMessage(
										"acl.error.invalidrange",
										new Object[] {
												(I18N.getInstance()
														.getMessage("acl.sourceport2")),
												"1", "65535" }));
			}

			if (acl.getDestinationPortOperation() == AddACLView.PortOperation.RANGE
					.getValue()
					&& (acl.getDestinationPort2() < 1 || acl
							.getDestinationPort2() > 65535)) {

				throw new BusinessRulesException(
						I18N.getInstance()
								.getMessage(
										"acl.error.invalidrange",
										new Object[] {
												(I18N.getInstance()
														.getMessage("acl.destinationport2")),
												"1", "65535" }));
			}

			if (acl.getSourcePortOperation() == AddACLView.PortOperation.RANGE.getValue()
					&& acl.getSourcePort() >= acl.getSourcePort2()) {

				throw new BusinessRulesException(
						I18N.getInstance()
								.getMessage(
										"acl.error.mustnotbehigher",
										new Object[] {
												(I18N.getInstance()
														.getMessage("acl.sourceport1")),
												(I18N.getInstance()
														.getMessage("acl.sourceport2")) }));
			}

			if (acl.getDestinationPortOperation() == AddACLView.PortOperation.RANGE
					.getValue()
					&& acl.getDestinationPort() >= acl.getDestinationPort2()) {

				throw new BusinessRulesException(
						I18N.getInstance()
								.getMessage(
										"acl.error.mustnotbehigher",
										new Object[] {
												(I18N.getInstance()
														.getMessage("acl.destinationport1")),
												(I18N.getInstance()
														.getMessage("acl.destinationport2")) }));
			}

			// Accepts only 0, 1 and 2.
			if (acl.getType() != 0 && (acl.getType() < 1 || acl.getType() > 2)) {
				throw new BusinessRulesException(I18N.getInstance()
						.getMessage("acl.error.generic", new Object[] {
								(I18N.getInstance().getMessage("acl.type"))}));
			}

			// At most one of DSCP and TOS may differ from -1.
			if (acl.getDscp() != -1 && acl.getTos() != -1) {
				throw new BusinessRulesException(
						I18N.getInstance().getMessage(
								"acl.error.invalidtosanddscp"));
			}

			// TOS passes only as -1 or 1 to 5, so both 0 and 6 fail.
			if ((acl.getTos() != -1 && acl.getTos() <= 0) || acl.getTos() >= 6) {
				throw new BusinessRulesException(I18N.getInstance()
						.getMessage("acl.error.generic", new Object[] {
								(I18N.getInstance().getMessage("acl.tos"))}));
			}

			// DSCP passes only as -1 or 0 to 63.
			if ((acl.getDscp() != -1 && acl.getDscp() < 0) || acl.getDscp() > 63) {
				throw new BusinessRulesException(I18N.getInstance()
						.getMessage("acl.error.generic", new Object[] {
								(I18N.getInstance().getMessage("acl.dscp"))}));
			}
			
			// The operation code range of 1 to 4, or -1 for unset, is enforced only for protocols
			// 6 and 17; for other protocols any value passes this step.
			if (acl.getProtocol() == 6 || acl.getProtocol() == 17) {
				
				if (acl.getSourcePortOperation() != -1 && 
						(acl.getSourcePortOperation() < 1 || acl.getSourcePortOperation() > 4)) {
					throw new BusinessRulesException(I18N.getInstance()
							.getMessage("acl.error.generic", new Object[] {
									(I18N.getInstance().getMessage("acl.sourceportoperation"))}));
				}
				
				if (acl.getDestinationPortOperation() != -1 && 
						(acl.getDestinationPortOperation() < 1 || acl.getDestinationPortOperation() > 4)) {
					throw new BusinessRulesException(I18N.getInstance()
							.getMessage("acl.error.generic", new Object[] {
									(I18N.getInstance().getMessage("acl.destinationportoperation"))}));
				}
			}

			// Checked for every protocol, even though createACLRule sends this value only for
			// protocol 6.
			if ((acl.getTcpConnection() < 0)
					|| acl.getTcpConnection() > 3) {
				throw new BusinessRulesException(I18N.getInstance()
						.getMessage("acl.error.generic", new Object[] {
								(I18N.getInstance().getMessage("acl.tcpconnection"))}));
			}
			
			// Duplicate detection relies on ACL.equals against the local list, so it only knows
			// rules that this model loaded or created.
			for (ACL a : list) {
				if (acl.equals(a)) {
					throw new BusinessRulesException(
							I18N.getInstance().getMessage("acl.error.rulealreadyexists"));
				}
			}

			if (!isValidFlagTCP(acl.getTcpFlag())) {
				throw new BusinessRulesException(I18N.getInstance()
						.getMessage("acl.error.generic", new Object[] {
								(I18N.getInstance().getMessage("acl.tcpflag"))}));
			}
		} catch (Exception e) {
			throw new BusinessRulesException(e.getMessage(), e);
		}
	}

	// Each flag uses a pair of bits; the pair "01" is not allowed.
	private boolean isValidFlagTCP(int flags) {

		// start and end bound a two-character window that moves right by two on each pass,
		// beginning at positions 0 to 2.
		int start = -2;
		int end = 0;

		// Zero means no flags and is accepted before any bit checks.
		if (flags == 0)
			return true;

		// Integer.toString with radix 2 writes no leading zeros, so the first pair always starts
		// with 1, and an odd bit count is rejected outright; e.g. 5 ("101") fails.
		String binary = Integer.toString(flags, 2);

		// At most six pairs, so only values up to 4095 can pass.
		if (binary.length() > 12) {
			return false;
		}

		if (binary.length() % 2 != 0)
			return false;

		// Pairs are read from the most significant end. For example, 11 ("1011") passes with pairs
		// 10 and 11, while 9 ("1001") fails on its second pair, 01.
		for (int i = 0; i < binary.length() / 2; i++) {
			start += 2;
			end += 2;
			if (binary.substring(start, end).equals("01"))
				return false;
		}

		return true;
	}

	private boolean isZeroIP(String sourceIP) {
		try {
			int i = Integer.parseInt(sourceIP.replaceAll("\\.", ""));
			if (i != 0)
				return false;

			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
	
	public boolean isValidWildcard(String wildcard){
		Pattern pattern = Pattern.compile("\\b0*(2(5[0-5]|[0-4]\\d)|1?\\d{1,2})(\\.0*(2(5[0-5]|[0-4]\\d)|1?\\d{1,2})){3}\\b");
		Matcher matcher = pattern.matcher(wildcard);
		return matcher.matches();
	}

	/**
	 * Live list, null until links are first loaded.
	 */
	public List<ACLInterfaceLink> getListLinks() {
		return listLinks;
	}

	private String OID_ACL_INTERFACE_ENTRY = ".pkAclInterfaceAclEntry";

	/**
	 * Unlike updateModelFromDatabase, this reads listInterfaces without loading it.
	 * updateModelFromDatabase must therefore have run first with a non-null equipment, or naming a
	 * link throws NullPointerException.
	 */
	public void updateLinksFromDatabase(AbstractEquipament equip)
			throws AcessSnmpException, Exception {

		Map<String, ACLInterfaceLink> m = new HashMap<String, ACLInterfaceLink>();

		List<String> variables = new ArrayList<String>();
		variables.add(OID_ACL_INTERFACE_ENTRY);

		GetTargetSnmp get = new GetTargetSnmp(equip);
		get.setValues(variables);
		get.setNameBean("br.com.belsavo.db.beans.BeanAclInterfaceRule");

		List<ValuesSnmp> ret = facade.getSnmpSubTree(get);

		for (ValuesSnmp v : ret) {
			// Names are split on dots into column, numeric index and ACL name, e.g.
			// "pkAclInterfaceAclDirection.5.web" gives index 5 and name web. Only the third part
			// is kept as the name.
			String[] parts = v.getName().split("\\.");

			String field = parts[0];
			int index = Integer.parseInt(parts[1]);
			String name = parts[2];

			// Keyed by index plus name, so all columns of one link collapse into one object.
			ACLInterfaceLink link = m.get(index + "." + name);

			if (link == null) {
				link = new ACLInterfaceLink();
				link.setAclName(name);
				// The interface id comes from the value of whichever cell for this key arrives
				// first. The name is then found by matching that id against the cached interfaces,
				// and stays unset when nothing matches.
				link.setInterfaceId(Integer.parseInt(v.getValue()));
				
				for (InterfaceEquipmentData itfc: listInterfaces) {
					if (itfc.getIndex() == link.getInterfaceId()) {
						link.setInterfaceName(itfc.getName());
						break;
					}
				}
				
				m.put(index + "." + name, link);
			}

			// Only the direction column is copied onto an existing link; other columns matter only
			// on the cell that creates it.
			if ("pkAclInterfaceAclDirection".equals(field)) {
				link.setDirection(Integer.parseInt(v.getValue()));
			}
		}

		// Iterates over a copy of the key set, so removing entries from m inside the loop does not
		// disturb the iteration.
		Set<String> s = new HashSet<String>();
		s.addAll(m.keySet());

		Iterator<String> it = s.iterator();

		while (it.hasNext()) {
			String key = it.next();

			// Drops links whose ACL name is null or empty.
			if (m.get(key).getAclName() == null
					|| m.get(key).getAclName().isEmpty()) {
				m.remove(key);
			}
		}

		// Once created, listLinks keeps its identity: it is cleared and refilled under the model's
		// lock, so references returned by getListLinks see the new content.
		synchronized (this) {

			if (listLinks == null)
				listLinks = new ArrayList<ACLInterfaceLink>();

			listLinks.clear();

			listLinks.addAll(m.values());
			Collections.sort(listLinks);
		}
	}

	public List<InterfaceEquipmentData> getListInterfaces() {
		return listInterfaces;
	}
	
	/**
	 * Collects every interface linked to aclName into one message, a header followed by one
	 * interface name per line, and throws it as a BusinessRulesException if any link matched. With
	 * no matches it returns normally. listLinks must be non-null.
	 */
	private void validateRemoveAclRule(String aclName) throws BusinessRulesException {
		StringBuilder message = new StringBuilder();
		boolean firstMessage = false;

		for (ACLInterfaceLink link : listLinks) {
			if (link.getAclName().equals(aclName)) {
				if (!firstMessage) {
					message.append(
							I18N.getInstance().getMessage(
									"acl.remove.accesslist.used"))
							.append(":\n").append(link.getInterfaceName())
							.append("\n");
					firstMessage = true;
				} else {
					message.append(link.getInterfaceName()).append("\n");
				}
			}
		} 
		
		if (!message.toString().isEmpty()) {
			throw new BusinessRulesException(message.toString());
		}
	}
}
