/*
 * Keeps a local copy of one equipment's QoS scheduling blocks and its interface-to-block links,
 * loading both by SNMP subtree walks through a remote access facade and changing them with SNMP
 * sets. Blocks must be reloaded before links, because loading links looks up each link's block
 * name in the block list and drops links whose block is not found. Creating, removing, linking and
 * unlinking each send one SNMP set, record an audit message with a success or failure status, and
 * then edit the local lists directly instead of reloading. Creation first refreshes the block list
 * and validates the new block's name, type and per-slot bandwidths or weights. A reload replaces a
 * list's contents while holding the instance lock, and the getters return those same list objects.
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

import org.apache.log4j.Logger;

/**
 * Model that maintains the scheduling blocks of the equipment.
 */
public class ScheduleModel extends AbstractModuleModel {

	/*oids*/

	final public String OID_SCHEDULE_ENTRY = ".pkQoSScheduleEntry";

	/**
	 * Subtree root for the interface-to-block link walk; the interface index is the second part of
	 * each returned name.
	 */
	final public String OID_SCHEDULE_INTERFACE_ENTRY = ".pkQoSInterfaceScheduleEntry";

	/**
	 * Equipment that every set and audit message targets; the reload methods use their own
	 * parameter instead.
	 */
	private AbstractEquipament equip;
	/**
	 * Remote SNMP access facade, obtained once in the constructor and shared by every read and
	 * write.
	 */
	private InterfaceAcessSNMP facade;

	/** list of scheduling block */
	private List<Schedule> list;

	/** list of link blocks */
	private List<ScheduleInterfaceLink> listInterfaceLinks;

	/**
	 * Logs NoSuchNameException failures, which are logged and not rethrown.
	 */
	private Logger log;

	/**
	 * Constructor
	 * 
	 * @param equip
	 *            equipment referente
	 */
	public ScheduleModel(AbstractEquipament equip) {
		this.equip = equip;
		// Obtained through the RMI service factory, so every SNMP call made by this model goes
		// through this remote object.
		facade = RMIServiceFactory.getInstance().getObject(
				InterfaceAcessSNMP.class);
		// Both lists start empty, so the getters return empty lists rather than null until a
		// reload or create fills them.
		list = new ArrayList<Schedule>();
		listInterfaceLinks = new ArrayList<ScheduleInterfaceLink>();
		log = Logger.getLogger(getClass());
	}

	/**
	 * Update the scheduling block list from database
	 * 
	 * @param equip
	 * @throws AcessSnmpException
	 * @throws Exception
	 */
	public void updateModelFromDatabase(AbstractEquipament equip)
			throws AcessSnmpException, Exception {
		// Groups the walked values by index, one Schedule per table row. Example:
		// "pkQoSScheduleName.3" splits into field "pkQoSScheduleName" and index "3", so the value
		// becomes the name of block 3.
		Map<String, Schedule> m = new HashMap<String, Schedule>();
		List<String> variables = new ArrayList<String>();
		variables.add(OID_SCHEDULE_ENTRY);
		GetTargetSnmp get = new GetTargetSnmp(equip);
		get.setValues(variables);
		get.setNameBean("br.com.belsavo.db.beans.BeanQoSSchedule");
		List<ValuesSnmp> ret = facade.getSnmpSubTree(get);
		for (ValuesSnmp v : ret) {
			// Splitting on an escaped dot keeps the column name in the first element and the row
			// index in the second; a name without a dot makes str[1] throw
			// ArrayIndexOutOfBoundsException.
			String[] str = v.getName().split("\\.");
			String field = str[0];
			String index = str[1];

			// The first value seen for an index creates the block and parses its index;
			// Integer.parseInt throws NumberFormatException on a non-numeric index or value.
			Schedule p = m.get(index);

			if (p == null) {
				p = new Schedule();
				p.setIndex(Integer.parseInt(index));
				m.put(index, p);
			}

			// Columns not matched by any branch below are ignored. Each matched numeric column is
			// parsed as an int into the slot 0 to 7 named in the column.
			if ("pkQoSScheduleName".equals(field)) {
				p.setName(v.getValue());
			} else if ("pkQoSScheduleType".equals(field)) {
				p.setType(Integer.parseInt(v.getValue()));
			} else if ("pkQoSSchedule0MaxBandwidth".equals(field)) {
				p.setMaxBwd0(Integer.parseInt(v.getValue()));
			} else if ("pkQoSSchedule1MaxBandwidth".equals(field)) {
				p.setMaxBwd1(Integer.parseInt(v.getValue()));
			} else if ("pkQoSSchedule2MaxBandwidth".equals(field)) {
				p.setMaxBwd2(Integer.parseInt(v.getValue()));
			} else if ("pkQoSSchedule3MaxBandwidth".equals(field)) {
				p.setMaxBwd3(Integer.parseInt(v.getValue()));
			} else if ("pkQoSSchedule4MaxBandwidth".equals(field)) {
				p.setMaxBwd4(Integer.parseInt(v.getValue()));
			} else if ("pkQoSSchedule5MaxBandwidth".equals(field)) {
				p.setMaxBwd5(Integer.parseInt(v.getValue()));
			} else if ("pkQoSSchedule6MaxBandwidth".equals(field)) {
				p.setMaxBwd6(Integer.parseInt(v.getValue()));
			} else if ("pkQoSSchedule7MaxBandwidth".equals(field)) {
				p.setMaxBwd7(Integer.parseInt(v.getValue()));
			} else if ("pkQoSSchedule0MinBandwidth".equals(field)) {
				p.setMinBwd0(Integer.parseInt(v.getValue()));
			} else if ("pkQoSSchedule1MinBandwidth".equals(field)) {
				p.setMinBwd1(Integer.parseInt(v.getValue()));
			} else if ("pkQoSSchedule2MinBandwidth".equals(field)) {
				p.setMinBwd2(Integer.parseInt(v.getValue()));
			} else if ("pkQoSSchedule3MinBandwidth".equals(field)) {
				p.setMinBwd3(Integer.parseInt(v.getValue()));
			} else if ("pkQoSSchedule4MinBandwidth".equals(field)) {
				p.setMinBwd4(Integer.parseInt(v.getValue()));
			} else if ("pkQoSSchedule5MinBandwidth".equals(field)) {
				p.setMinBwd5(Integer.parseInt(v.getValue()));
			} else if ("pkQoSSchedule6MinBandwidth".equals(field)) {
				p.setMinBwd6(Integer.parseInt(v.getValue()));
			} else if ("pkQoSSchedule7MinBandwidth".equals(field)) {
				p.setMinBwd7(Integer.parseInt(v.getValue()));
			} else if ("pkQoSSchedule0Weight".equals(field)) {
				p.setWeight0(Integer.parseInt(v.getValue()));
			} else if ("pkQoSSchedule1Weight".equals(field)) {
				p.setWeight1(Integer.parseInt(v.getValue()));
			} else if ("pkQoSSchedule2Weight".equals(field)) {
				p.setWeight2(Integer.parseInt(v.getValue()));
			} else if ("pkQoSSchedule3Weight".equals(field)) {
				p.setWeight3(Integer.parseInt(v.getValue()));
			} else if ("pkQoSSchedule4Weight".equals(field)) {
				p.setWeight4(Integer.parseInt(v.getValue()));
			} else if ("pkQoSSchedule5Weight".equals(field)) {
				p.setWeight5(Integer.parseInt(v.getValue()));
			} else if ("pkQoSSchedule6Weight".equals(field)) {
				p.setWeight6(Integer.parseInt(v.getValue()));
			} else if ("pkQoSSchedule7Weight".equals(field)) {
				p.setWeight7(Integer.parseInt(v.getValue()));
			}

		}

		// The whole walk is parsed into the local map before the shared list is touched, so a
		// parse failure leaves the previous list unchanged. Clear, add and sort happen together
		// under the lock, and sorting uses Schedule's natural order.
		synchronized (this) {
			list.clear();
			list.addAll(m.values());
			Collections.sort(list);
		}
	}

	/**
	 * Update the interface link list from database
	 * 
	 * @param equip
	 * @throws AcessSnmpException
	 * @throws Exception
	 */
	public void updateScheduleLinksFromDatabase(AbstractEquipament equip)
			throws AcessSnmpException, Exception {
		// Keyed by interface index, so each interface yields at most one link regardless of how
		// many columns the walk returns for it.
		Map<Integer, ScheduleInterfaceLink> m = new HashMap<Integer, ScheduleInterfaceLink>();
		List<String> variables = new ArrayList<String>();
		variables.add(OID_SCHEDULE_INTERFACE_ENTRY);
		GetTargetSnmp get = new GetTargetSnmp(equip);
		get.setValues(variables);
		get.setNameBean("br.com.belsavo.db.beans.BeanQoSInterfaceSchedule");
		List<ValuesSnmp> ret = facade.getSnmpSubTree(get);

		// Looked up once per reload and used only when an interface index is seen for the first
		// time.
		InterfacesService interfacesService = RMIServiceFactory
				.getInstance().getObject(InterfacesService.class);

		for (ValuesSnmp v : ret) {
			// Same name layout as the block walk: column name, then the interface index.
			String[] str = v.getName().split("\\.");
			String field = str[0];
			int index = Integer.parseInt(str[1]);

			ScheduleInterfaceLink p = m.get(index);

			// Resolves the interface's display name remotely from the equipment's IP and the
			// interface index, once per new interface.
			if (p == null) {
				p = new ScheduleInterfaceLink();
				p.setInterfaceId(index);
				p.setInterfaceName(interfacesService
						.getNameForInterfaceAtIndex(equip.getNE().getIp(),
								index));
				m.put(index, p);
			}

			// The value of this column is the block index the interface points at. The matching
			// name is taken from the block list, so updateModelFromDatabase must run first or
			// names stay unresolved.
			if ("pkQoSInterfaceScheduleIndex".equals(field)) {
				p.setIndex(Integer.parseInt(v.getValue()));

				// try to get the block name
				for (Schedule s : list) {
					// The first block with the same index wins. Example: interface 5 holding value
					// 2, with block 2 named "gold" in the list, gets schedule name "gold".
					if (s.getIndex() == p.getIndex()) {
						// found it
						p.setScheduleName(s.getName());
						break;
					}
				}

			}

		}

		// removes all the blocks that are not linked to any block of scheduling
		Set<Integer> s = new HashSet<Integer>();
		// Iterates over a copy of the keys, so removing entries from m inside the loop cannot
		// throw ConcurrentModificationException.
		s.addAll(m.keySet());
		for (Iterator<Integer> it = s.iterator(); it.hasNext();) {
			Integer key = it.next();

			String pname = m.get(key).getScheduleName();

			// A link whose block index matched no loaded block keeps a null name and is dropped.
			// This includes interfaces set to -1 by unlinkSchedule, unless some block has index
			// -1.
			if (pname == null || pname.isEmpty()) {
				m.remove(key);
			}
		}

		// Same locked swap as the block reload; links are sorted in ScheduleInterfaceLink's
		// natural order.
		synchronized (this) {
			listInterfaceLinks.clear();
			listInterfaceLinks.addAll(m.values());
			Collections.sort(listInterfaceLinks);
		}
	}

	/**
	 * Returns the internal list itself, so callers see later reloads and edits, and any change
	 * they make alters this model's list.
	 */
	public List<Schedule> getList() {
		return list;
	}

	/**
	 * Returns the internal link list itself, with the same sharing as getList.
	 */
	public List<ScheduleInterfaceLink> getInterfaceLinks() {
		return listInterfaceLinks;
	}

	/**
	 * Prefix for the delete column; the block index is appended, so index 4 gives
	 * "pkQoSScheduleDelete.4".
	 */
	public static String OID_SCHEDULE_DELETE = "pkQoSScheduleDelete.";

	/**
	 * Deletes block index on the equipment with a single set of "2" on the delete column, audits
	 * the outcome, and then removes the block from the local list.
	 */
	public void removeSchedule(int index) throws AcessSnmpException {
		List<String> operations = new ArrayList<String>();

		try {

			List<ValuesSnmp> values = new ArrayList<ValuesSnmp>();

			// Only this one variable is sent; the name of the block being deleted is not part of
			// the request.
			values.add(new ValuesSnmp("2", OID_SCHEDULE_DELETE + index));

			SetTargetSnmp set = new SetTargetSnmp(equip);
			set.setValues(values);
			set.setNameBean("BeanQoSBandwidthProf;BeanQoSIFTable;BeanQoSInterfacePolicy;BeanQoSInterfaceSchedule;BeanQoSPolicyMap;BeanQoSPriorityProf;BeanQoSSchedule");
			facade.setSnmp(set);

			// Success is audited with status 0 and failure with status 3, both under the schedule
			// category and the equipment's IP.
			Accounting.setAuditMessage(
					I18N.getInstance().getMessage("qosschedule.removeschedule",
							operations.toArray()), 0,
					equip.getNE().getIp(), I18N.getInstance().getMessage(
							"category_schedule"));
		} catch (NoSuchNameException e) {
			// means that no such index was found, so warn the user.
			log.warn("Invalid index while removing schedule", e);
		} catch (AcessSnmpException e) {
			// Any other access failure is audited as status 3 and rethrown, so the local list
			// keeps the block.
			Accounting.setAuditMessage(
					I18N.getInstance().getMessage("qosschedule.removeschedule",
							operations.toArray()), 3,
					equip.getNE().getIp(), I18N.getInstance().getMessage(
							"category_schedule"));

			throw e;
		}

		// removes from list
		Schedule l;
		// This loop is also reached after a NoSuchNameException, which is logged only. It removes
		// at most the first block with that index and breaks at once, and leaves the list
		// unchanged if no block matches.
		for (int i = 0; i < list.size(); i++) {
			l = list.get(i);

			if (l.getIndex() == index) {
				list.remove(l);
				break;
			}
		}

	}

	/**
	 * Clears the link on interface ifIndex by setting its block index column to -1, audits the
	 * outcome, and then drops that interface's entry from the local link list.
	 */
	public void unlinkSchedule(int ifIndex) throws AcessSnmpException {
		List<String> operations = new ArrayList<String>();

		try {

			List<ValuesSnmp> values = new ArrayList<ValuesSnmp>();

			// OID_INTERFACE_SCHEDULE_INDEX is an instance field initialized before any method can
			// run, so its later declaration is not a problem; ifIndex 7 gives
			// ".pkQoSInterfaceScheduleIndex.7".
			values.add(new ValuesSnmp("-1", OID_INTERFACE_SCHEDULE_INDEX
					+ ifIndex));

			SetTargetSnmp set = new SetTargetSnmp(equip);
			set.setValues(values);
			set.setNameBean("BeanQoSBandwidthProf;BeanQoSIFTable;BeanQoSInterfacePolicy;BeanQoSInterfaceSchedule;BeanQoSPolicyMap;BeanQoSPriorityProf;BeanQoSSchedule");
			facade.setSnmp(set);

			// Audited under the schedule-interface category with status 0 on success.
			Accounting.setAuditMessage(I18N.getInstance().getMessage(
					"op_set_scheduleinterface", operations.toArray()),
					0, equip.getNE().getIp(), I18N
							.getInstance().getMessage(
									"category_scheduleinterface"));
		} catch (NoSuchNameException e) {
			// means that no such index was found, so warn the user.
			log.warn("Invalid index while removing schedule", e);
		} catch (AcessSnmpException e) {
			// Failure is audited as status 3 and rethrown, so the local link stays.
			Accounting.setAuditMessage(I18N.getInstance().getMessage(
					"op_set_scheduleinterface", operations.toArray()),
					3, equip.getNE().getIp(), I18N
							.getInstance().getMessage(
									"category_scheduleinterface"));

			throw e;
		}

		// removes from list
		ScheduleInterfaceLink l;
		// Removes only the first link for this interface; the loop is reached both after success
		// and after a logged NoSuchNameException.
		for (int i = 0; i < listInterfaceLinks.size(); i++) {
			l = listInterfaceLinks.get(i);

			if (l.getInterfaceId() == ifIndex) {
				listInterfaceLinks.remove(l);
				break;
			}
		}

	}

	/*
	 * OIDS
	 */
	private String OID_SCHEDULE_CREATOR_NAME = "pkQoSScheduleCreatorName.0";

	/**
	 * Each creator column is a scalar with instance ".0". createSchedule fills these columns and
	 * then triggers creation with OID_SCHEDULE_CREATOR_CREATE.
	 */
	private String OID_SCHEDULE_CREATOR_TYPE = "pkQoSScheduleCreatorType.0";

	private String OID_SCHEDULE_CREATOR_MAX_BWD_0 = "pkQoSScheduleCreator0MaxBandwidth.0";

	private String OID_SCHEDULE_CREATOR_MAX_BWD_1 = "pkQoSScheduleCreator1MaxBandwidth.0";

	private String OID_SCHEDULE_CREATOR_MAX_BWD_2 = "pkQoSScheduleCreator2MaxBandwidth.0";

	private String OID_SCHEDULE_CREATOR_MAX_BWD_3 = "pkQoSScheduleCreator3MaxBandwidth.0";

	private String OID_SCHEDULE_CREATOR_MAX_BWD_4 = "pkQoSScheduleCreator4MaxBandwidth.0";

	private String OID_SCHEDULE_CREATOR_MAX_BWD_5 = "pkQoSScheduleCreator5MaxBandwidth.0";

	private String OID_SCHEDULE_CREATOR_MAX_BWD_6 = "pkQoSScheduleCreator6MaxBandwidth.0";

	private String OID_SCHEDULE_CREATOR_MAX_BWD_7 = "pkQoSScheduleCreator7MaxBandwidth.0";

	private String OID_SCHEDULE_CREATOR_MIN_BWD_0 = "pkQoSScheduleCreator0MinBandwidth.0";

	private String OID_SCHEDULE_CREATOR_MIN_BWD_1 = "pkQoSScheduleCreator1MinBandwidth.0";

	private String OID_SCHEDULE_CREATOR_MIN_BWD_2 = "pkQoSScheduleCreator2MinBandwidth.0";

	private String OID_SCHEDULE_CREATOR_MIN_BWD_3 = "pkQoSScheduleCreator3MinBandwidth.0";

	private String OID_SCHEDULE_CREATOR_MIN_BWD_4 = "pkQoSScheduleCreator4MinBandwidth.0";

	private String OID_SCHEDULE_CREATOR_MIN_BWD_5 = "pkQoSScheduleCreator5MinBandwidth.0";

	private String OID_SCHEDULE_CREATOR_MIN_BWD_6 = "pkQoSScheduleCreator6MinBandwidth.0";

	private String OID_SCHEDULE_CREATOR_MIN_BWD_7 = "pkQoSScheduleCreator7MinBandwidth.0";

	private String OID_SCHEDULE_CREATOR_WEIGHT_0 = "pkQoSScheduleCreator0Weight.0";

	private String OID_SCHEDULE_CREATOR_WEIGHT_1 = "pkQoSScheduleCreator1Weight.0";

	private String OID_SCHEDULE_CREATOR_WEIGHT_2 = "pkQoSScheduleCreator2Weight.0";

	private String OID_SCHEDULE_CREATOR_WEIGHT_3 = "pkQoSScheduleCreator3Weight.0";

	private String OID_SCHEDULE_CREATOR_WEIGHT_4 = "pkQoSScheduleCreator4Weight.0";

	private String OID_SCHEDULE_CREATOR_WEIGHT_5 = "pkQoSScheduleCreator5Weight.0";

	private String OID_SCHEDULE_CREATOR_WEIGHT_6 = "pkQoSScheduleCreator6Weight.0";

	private String OID_SCHEDULE_CREATOR_WEIGHT_7 = "pkQoSScheduleCreator7Weight.0";

	/**
	 * The create trigger is written with value "2" in the same set that carries every creator
	 * field.
	 */
	private String OID_SCHEDULE_CREATOR_CREATE = "pkQoSScheduleCreate.0";

	/**
	 * Sends one new block to the equipment and appends it to the local list. Validation runs
	 * against a block list that was just reloaded, so name uniqueness is checked against what the
	 * equipment currently holds. BusinessRulesException is thrown before any SNMP write. After a
	 * logged NoSuchNameException, p is still appended.
	 */
	public void createSchedule(Schedule p) throws AcessSnmpException,
			RemoteException, BusinessRulesException, Exception {
		// Uses the field equip, reloading the shared block list, so validateBusinessRules checks
		// against fresh data.
		updateModelFromDatabase(equip);
		validateBusinessRules(p);
		// Collects the localized name and type lines that become the arguments of the audit
		// message.
		List<String> operations = new ArrayList<String>();
		try {
			List<ValuesSnmp> values = new ArrayList<ValuesSnmp>();

			// Name and type are always sent. The numeric slots below are sent only when they pass
			// setValueOnField's limit.
			values.add(new ValuesSnmp(p.getName(), OID_SCHEDULE_CREATOR_NAME));
			operations.add(I18N.getInstance()
					.getMessage("qosschedule.name") + " - " + p.getName());
			values.add(new ValuesSnmp(Integer.toString(p.getType()),
					OID_SCHEDULE_CREATOR_TYPE));
			operations.add(I18N.getInstance()
					.getMessage("qosschedule.type") + " - " + p.getType());

			// Bandwidths are sent only when greater than 0, so unset (-1) and 0 are both left out
			// of the set.
			setValueOnField(values, p.getMaxBwd0(), OID_SCHEDULE_CREATOR_MAX_BWD_0, 0);
			setValueOnField(values, p.getMaxBwd1(), OID_SCHEDULE_CREATOR_MAX_BWD_1, 0);
			setValueOnField(values, p.getMaxBwd2(), OID_SCHEDULE_CREATOR_MAX_BWD_2, 0);
			setValueOnField(values, p.getMaxBwd3(), OID_SCHEDULE_CREATOR_MAX_BWD_3, 0);
			setValueOnField(values, p.getMaxBwd4(), OID_SCHEDULE_CREATOR_MAX_BWD_4, 0);
			setValueOnField(values, p.getMaxBwd5(), OID_SCHEDULE_CREATOR_MAX_BWD_5, 0);
			setValueOnField(values, p.getMaxBwd6(), OID_SCHEDULE_CREATOR_MAX_BWD_6, 0);
			setValueOnField(values, p.getMaxBwd7(), OID_SCHEDULE_CREATOR_MAX_BWD_7, 0);

			setValueOnField(values, p.getMinBwd0(), OID_SCHEDULE_CREATOR_MIN_BWD_0, 0);
			setValueOnField(values, p.getMinBwd1(), OID_SCHEDULE_CREATOR_MIN_BWD_1, 0);
			setValueOnField(values, p.getMinBwd2(), OID_SCHEDULE_CREATOR_MIN_BWD_2, 0);
			setValueOnField(values, p.getMinBwd3(), OID_SCHEDULE_CREATOR_MIN_BWD_3, 0);
			setValueOnField(values, p.getMinBwd4(), OID_SCHEDULE_CREATOR_MIN_BWD_4, 0);
			setValueOnField(values, p.getMinBwd5(), OID_SCHEDULE_CREATOR_MIN_BWD_5, 0);
			setValueOnField(values, p.getMinBwd6(), OID_SCHEDULE_CREATOR_MIN_BWD_6, 0);
			setValueOnField(values, p.getMinBwd7(), OID_SCHEDULE_CREATOR_MIN_BWD_7, 0);

			// Weights use limit -1, so 0 is sent but the unset marker -1 is not. Example: weight 0
			// goes out as "0", while minimum bandwidth 0 is dropped.
			setValueOnField(values, p.getWeight0(), OID_SCHEDULE_CREATOR_WEIGHT_0, -1);
			setValueOnField(values, p.getWeight1(), OID_SCHEDULE_CREATOR_WEIGHT_1, -1);
			setValueOnField(values, p.getWeight2(), OID_SCHEDULE_CREATOR_WEIGHT_2, -1);
			setValueOnField(values, p.getWeight3(), OID_SCHEDULE_CREATOR_WEIGHT_3, -1);
			setValueOnField(values, p.getWeight4(), OID_SCHEDULE_CREATOR_WEIGHT_4, -1);
			setValueOnField(values, p.getWeight5(), OID_SCHEDULE_CREATOR_WEIGHT_5, -1);
			setValueOnField(values, p.getWeight6(), OID_SCHEDULE_CREATOR_WEIGHT_6, -1);
			setValueOnField(values, p.getWeight7(), OID_SCHEDULE_CREATOR_WEIGHT_7, -1);

			// Appended after every field, so the trigger comes last in the single variable list.
			values.add(new ValuesSnmp("2", OID_SCHEDULE_CREATOR_CREATE));

			SetTargetSnmp set = new SetTargetSnmp(equip);
			set.setValues(values);
			set.setNameBean("BeanQoSBandwidthProf;BeanQoSIFTable;BeanQoSInterfacePolicy;BeanQoSInterfaceSchedule;BeanQoSPolicyMap;BeanQoSPriorityProf;BeanQoSSchedule");
			facade.setSnmp(set);

			// Success is audited with status 0 and the collected name/type operations as message
			// arguments.
			Accounting.setAuditMessage(
					I18N.getInstance().getMessage("op_add_schedule",
							operations.toArray()), 0,
					equip.getNE().getIp(), I18N.getInstance().getMessage(
							"category_schedule"));
		} catch (NoSuchNameException e) {
			// means that no such index was found, so warn the user.
			log.warn("Invalid index while removing schedule", e);
		} catch (AcessSnmpException e) {
			// Failure is audited as status 3 and rethrown, so p is not added locally.
			Accounting.setAuditMessage(
					I18N.getInstance().getMessage("op_add_schedule",
							operations.toArray()), 3,
					equip.getNE().getIp(), I18N.getInstance().getMessage(
							"category_schedule"));
			throw e;
		}
		// Appended without re-sorting and with the index p already carries, because this method
		// assigns none; a later updateModelFromDatabase replaces it with the equipment's view.
		list.add(p);
	}

	/**
	 * Fills the PDU list SNMP value only where it is greater than the limit value
	 * 
	 * @param values list of values to be filled
	 * @param value values to be added to the Pdu
	 * @param oid the OID of the variable
	 * @param limit the limit value
	 */
	private void setValueOnField(List<ValuesSnmp> values, int value,
			String oid, int limit) {
		// A value is added only when it is strictly greater than limit. Example: with limit 0, 128
		// adds "128" for the OID and -1 adds nothing; with limit -1, 0 is added.
		if (value > limit) {
			values.add(new ValuesSnmp(Integer.toString(value), oid));
		}
	}

	/*
	 * oid for linking / removing links to interfaces
	 */
	private String OID_INTERFACE_SCHEDULE_INDEX = ".pkQoSInterfaceScheduleIndex.";

	/**
	 * Points interface l.getInterfaceId() at block l.getIndex() by writing the block index into
	 * that interface's schedule index column, audits the outcome, and appends l locally.
	 */
	public void linkSchedule(ScheduleInterfaceLink l) throws AcessSnmpException {
		List<String> operations = new ArrayList<String>();

		try {

			List<ValuesSnmp> values = new ArrayList<ValuesSnmp>();

			// Example: block index 3 on interface 5 sends value "3" to
			// ".pkQoSInterfaceScheduleIndex.5".
			values.add(new ValuesSnmp(Integer.toString(l.getIndex()),
					OID_INTERFACE_SCHEDULE_INDEX + l.getInterfaceId()));

			SetTargetSnmp set = new SetTargetSnmp(equip);
			set.setValues(values);
			set.setNameBean("BeanQoSBandwidthProf;BeanQoSIFTable;BeanQoSInterfacePolicy;BeanQoSInterfaceSchedule;BeanQoSPolicyMap;BeanQoSPriorityProf;BeanQoSSchedule");
			facade.setSnmp(set);

			Accounting.setAuditMessage(I18N.getInstance().getMessage(
					"op_set_scheduleinterface", operations.toArray()),
					0, equip.getNE().getIp(), I18N
							.getInstance().getMessage(
									"category_scheduleinterface"));
		} catch (NoSuchNameException e) {
			// means that no such index was found, so warn the user.
			log.warn("Invalid index while removing schedule", e);
		} catch (AcessSnmpException e) {
			// Failure is audited as status 3 and rethrown, so l is not added.
			Accounting.setAuditMessage(I18N.getInstance().getMessage(
					"op_set_scheduleinterface", operations.toArray()),
					3, equip.getNE().getIp(), I18N
							.getInstance().getMessage(
									"category_scheduleinterface"));
			throw e;
		}

		// Appended as given, without checking for an entry for the same interface; a later reload
		// rebuilds the list with one link per interface.
		listInterfaceLinks.add(l);
	}

	/**
	 * Accepts only a Schedule, since the cast throws ClassCastException for anything else. The
	 * first rule broken throws BusinessRulesException with a localized message. Checks run against
	 * the current block list, so the caller must load it first, as createSchedule does.
	 */
	public void validateBusinessRules(Object obj) throws BusinessRulesException {
		Schedule l = (Schedule) obj;

		/*
		 * nombre no vacio
		 * largo hasta 50 caracteres
		 * no deberian haber otros scheduling blocks con el mismo nombre
		 */
		if (l.getName() == null || l.getName().isEmpty()) {
			// A null or empty name is rejected before length is read, so the later length and
			// equals calls never see a null name.
			throw new BusinessRulesException(I18N.getInstance()
					.getMessage("qosschedule.error.name"));
		}
		// Names longer than 50 characters get the same message as an empty name.
		if (l.getName().length() > 50) {
			throw new BusinessRulesException(I18N.getInstance()
					.getMessage("qosschedule.error.name"));
		}
		// Exact, case-sensitive comparison with every loaded block, so "Gold" and "gold" can
		// coexist.
		for (Schedule s : list) {
			if (s.getName().equals(l.getName())) {
				throw new BusinessRulesException(I18N.getInstance()
						.getMessage("qosschedule.error.alreadyexists"));
			}
		}

		// valida los valores segun el tipo
		if (l.getType() <= 0 || l.getType() > 3) {
			// Types outside 1 to 3 are rejected. Type 1 checks only bandwidths, types 2 and 3
			// check only weights, and the fields of the other kind are not looked at.
			throw new BusinessRulesException(I18N.getInstance()
					.getMessage("qosschedule.error.type"));
		} else if (l.getType() == 1) {
			/*
			 * max y min: 64 a 10000000 - multiplo de 64
			 * min sin max no puede
			 */

			String err = ": "
					+ I18N.getInstance().getMessage("invalidintrange",
							new Object[] { 64, 10000000 });
			// -1 marks an unset slot and is skipped. Any other value must lie in 64 to 10000000,
			// so 0 and negatives other than -1 fail. The message is the localized prefix, the slot
			// digit, ": " and the range text.
			if (l.getMinBwd0() != -1
					&& (l.getMinBwd0() > 10000000 || l.getMinBwd0() < 64)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.minbwd")
						+ 0 + err);
			}
			if (l.getMinBwd1() != -1
					&& (l.getMinBwd1() > 10000000 || l.getMinBwd1() < 64)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.minbwd")
						+ 1 + err);
			}
			if (l.getMinBwd2() != -1
					&& (l.getMinBwd2() > 10000000 || l.getMinBwd2() < 64)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.minbwd")
						+ 2 + err);
			}
			if (l.getMinBwd3() != -1
					&& (l.getMinBwd3() > 10000000 || l.getMinBwd3() < 64)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.minbwd")
						+ 3 + err);
			}
			if (l.getMinBwd4() != -1
					&& (l.getMinBwd4() > 10000000 || l.getMinBwd4() < 64)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.minbwd")
						+ 4 + err);
			}
			if (l.getMinBwd5() != -1
					&& (l.getMinBwd5() > 10000000 || l.getMinBwd5() < 64)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.minbwd")
						+ 5 + err);
			}
			if (l.getMinBwd6() != -1
					&& (l.getMinBwd6() > 10000000 || l.getMinBwd6() < 64)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.minbwd")
						+ 6 + err);
			}
			if (l.getMinBwd7() != -1
					&& (l.getMinBwd7() > 10000000 || l.getMinBwd7() < 64)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.minbwd")
						+ 7 + err);
			}

			// All minimum-bandwidth range checks run before the maximum ones, so the first slot
			// reported is the lowest failing minimum, if any.
			if (l.getMaxBwd0() != -1
					&& (l.getMaxBwd0() > 10000000 || l.getMaxBwd0() < 64)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.maxbwd")
						+ 0 + err);
			}
			if (l.getMaxBwd1() != -1
					&& (l.getMaxBwd1() > 10000000 || l.getMaxBwd1() < 64)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.maxbwd")
						+ 1 + err);
			}
			if (l.getMaxBwd2() != -1
					&& (l.getMaxBwd2() > 10000000 || l.getMaxBwd2() < 64)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.maxbwd")
						+ 2 + err);
			}
			if (l.getMaxBwd3() != -1
					&& (l.getMaxBwd3() > 10000000 || l.getMaxBwd3() < 64)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.maxbwd")
						+ 3 + err);
			}
			if (l.getMaxBwd4() != -1
					&& (l.getMaxBwd4() > 10000000 || l.getMaxBwd4() < 64)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.maxbwd")
						+ 4 + err);
			}
			if (l.getMaxBwd5() != -1
					&& (l.getMaxBwd5() > 10000000 || l.getMaxBwd5() < 64)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.maxbwd")
						+ 5 + err);
			}
			if (l.getMaxBwd6() != -1
					&& (l.getMaxBwd6() > 10000000 || l.getMaxBwd6() < 64)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.maxbwd")
						+ 6 + err);
			}
			if (l.getMaxBwd7() != -1
					&& (l.getMaxBwd7() > 10000000 || l.getMaxBwd7() < 64)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.maxbwd")
						+ 7 + err);
			}

			// Multiples of 64 are checked only after every range check has passed. Example: 100 is
			// in range, but 100 % 64 = 36, so it fails here; 128 passes.
			err = ": "
					+ I18N.getInstance()
							.getMessage("qosschedule.mustbemultiple64");
			// Minimums are checked before maximums again, slot by slot from 0 to 7.
			if (l.getMinBwd0() != -1 && (l.getMinBwd0() % 64 != 0)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.minbwd")
						+ 0 + err);
			}
			if (l.getMinBwd1() != -1 && (l.getMinBwd1() % 64 != 0)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.minbwd")
						+ 1 + err);
			}
			if (l.getMinBwd2() != -1 && (l.getMinBwd2() % 64 != 0)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.minbwd")
						+ 2 + err);
			}
			if (l.getMinBwd3() != -1 && (l.getMinBwd3() % 64 != 0)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.minbwd")
						+ 3 + err);
			}
			if (l.getMinBwd4() != -1 && (l.getMinBwd4() % 64 != 0)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.minbwd")
						+ 4 + err);
			}
			if (l.getMinBwd5() != -1 && (l.getMinBwd5() % 64 != 0)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.minbwd")
						+ 5 + err);
			}
			if (l.getMinBwd6() != -1 && (l.getMinBwd6() % 64 != 0)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.minbwd")
						+ 6 + err);
			}
			if (l.getMinBwd7() != -1 && (l.getMinBwd7() % 64 != 0)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.minbwd")
						+ 7 + err);
			}

			// Maximums must also be multiples of 64 when set.
			if (l.getMaxBwd0() != -1 && (l.getMaxBwd0() % 64 != 0)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.maxbwd")
						+ 0 + err);
			}
			if (l.getMaxBwd1() != -1 && (l.getMaxBwd1() % 64 != 0)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.maxbwd")
						+ 1 + err);
			}
			if (l.getMaxBwd2() != -1 && (l.getMaxBwd2() % 64 != 0)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.maxbwd")
						+ 2 + err);
			}
			if (l.getMaxBwd3() != -1 && (l.getMaxBwd3() % 64 != 0)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.maxbwd")
						+ 3 + err);
			}
			if (l.getMaxBwd4() != -1 && (l.getMaxBwd4() % 64 != 0)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.maxbwd")
						+ 4 + err);
			}
			if (l.getMaxBwd5() != -1 && (l.getMaxBwd5() % 64 != 0)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.maxbwd")
						+ 5 + err);
			}
			if (l.getMaxBwd6() != -1 && (l.getMaxBwd6() % 64 != 0)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.maxbwd")
						+ 6 + err);
			}
			if (l.getMaxBwd7() != -1 && (l.getMaxBwd7() % 64 != 0)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.maxbwd")
						+ 7 + err);
			}

			// A minimum may only be set together with a maximum on the same slot; the error uses
			// the maximum-bandwidth prefix for that slot.
			err = ": "
					+ I18N.getInstance().getMessage(
							"qosschedule.error.minwithoutmax");

			// Example: minBwd3 = 128 with maxBwd3 = -1 fails with the maximum-bandwidth message
			// for slot 3. A maximum without a minimum is allowed.
			if (l.getMinBwd0() != -1 && (l.getMaxBwd0() == -1)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.maxbwd")
						+ 0 + err);
			}
			if (l.getMinBwd1() != -1 && (l.getMaxBwd1() == -1)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.maxbwd")
						+ 1 + err);
			}
			if (l.getMinBwd2() != -1 && (l.getMaxBwd2() == -1)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.maxbwd")
						+ 2 + err);
			}
			if (l.getMinBwd3() != -1 && (l.getMaxBwd3() == -1)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.maxbwd")
						+ 3 + err);
			}
			if (l.getMinBwd4() != -1 && (l.getMaxBwd4() == -1)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.maxbwd")
						+ 4 + err);
			}
			if (l.getMinBwd5() != -1 && (l.getMaxBwd5() == -1)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.maxbwd")
						+ 5 + err);
			}
			if (l.getMinBwd6() != -1 && (l.getMaxBwd6() == -1)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.maxbwd")
						+ 6 + err);
			}
			if (l.getMinBwd7() != -1 && (l.getMaxBwd7() == -1)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.maxbwd")
						+ 7 + err);
			}
		} else if (l.getType() == 2) {
			/**
			 * 1 a 127
			 */
			String err = ": "
					+ I18N.getInstance().getMessage("invalidintrange",
							new Object[] { 1, 127 });
			// Type 2: each set weight must be 1 to 127. -1 is skipped, but 0 fails even though
			// setValueOnField would send it.
			if (l.getWeight0() != -1 && (l.getWeight0() < 1
					|| l.getWeight0() > 127)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.weight")
						+ 0 + err);
			}
			if (l.getWeight1() != -1 && (l.getWeight1() < 1
					|| l.getWeight1() > 127)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.weight")
						+ 1 + err);
			}
			if (l.getWeight2() != -1 && (l.getWeight2() < 1
					|| l.getWeight2() > 127)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.weight")
						+ 2 + err);
			}
			if (l.getWeight3() != -1 && (l.getWeight3() < 1
					|| l.getWeight3() > 127)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.weight")
						+ 3 + err);
			}
			if (l.getWeight4() != -1 && (l.getWeight4() < 1
					|| l.getWeight4() > 127)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.weight")
						+ 4 + err);
			}
			if (l.getWeight5() != -1 && (l.getWeight5() < 1
					|| l.getWeight5() > 127)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.weight")
						+ 5 + err);
			}
			if (l.getWeight6() != -1 && (l.getWeight6() < 1
					|| l.getWeight6() > 127)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.weight")
						+ 6 + err);
			}
			if (l.getWeight7() != -1 && (l.getWeight7() < 1
					|| l.getWeight7() > 127)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.weight")
						+ 7 + err);
			}
		} else {
			/**
			 * 1 a 1000
			 */
			String err = ": "
					+ I18N.getInstance().getMessage("invalidintrange",
							new Object[] { 1, 1000 });
			// Reached only for type 3, since types outside 1 to 3 were rejected above. Each set
			// weight must be 1 to 1000, so 128 is allowed here but not for type 2.
			if (l.getWeight0() != -1 && (l.getWeight0() < 1
					|| l.getWeight0() > 1000)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.weight")
						+ 0 + err);
			}
			if (l.getWeight1() != -1 && (l.getWeight1() < 1
					|| l.getWeight1() > 1000)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.weight")
						+ 1 + err);
			}
			if (l.getWeight2() != -1 && (l.getWeight2() < 1
					|| l.getWeight2() > 1000)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.weight")
						+ 2 + err);
			}
			if (l.getWeight3() != -1 && (l.getWeight3() < 1
					|| l.getWeight3() > 1000)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.weight")
						+ 3 + err);
			}
			if (l.getWeight4() != -1 && (l.getWeight4() < 1
					|| l.getWeight4() > 1000)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.weight")
						+ 4 + err);
			}
			if (l.getWeight5() != -1 && (l.getWeight5() < 1
					|| l.getWeight5() > 1000)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.weight")
						+ 5 + err);
			}
			if (l.getWeight6() != -1 && (l.getWeight6() < 1
					|| l.getWeight6() > 1000)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.weight")
						+ 6 + err);
			}
			if (l.getWeight7() != -1 && (l.getWeight7() < 1
					|| l.getWeight7() > 1000)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"qosschedule.error.weight")
						+ 7 + err);
			}
		}

	}
}
