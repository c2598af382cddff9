/*
 * Edits an equipment's VLAN configuration by reading the stored configuration rows, turning each
 * VLAN bitmap into a sorted set of IDs with VlanServiceUtils.getVlanIds, changing the set, and
 * writing it back as a bitmap with toBitMap through cfgSvc. The VLAN database holds one bitmap of
 * all VLANs and three flag bitmaps, regular, L2 transparency and isolated; createVlan, removeVlan
 * and updateVlan always rewrite all four together. IDs pass through toVlanId before anything is
 * written, so one bad ID in a batch stops the whole call. Mapping calls translate interface names
 * with toIfIndex, and QinQ changes end with reloadEncapsulations.
 */
package br.com.belsavo.service.neconfiguration.vlan;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.beans.BeanVlanModeDot1q;
import br.com.belsavo.db.configuration.Dot1QMappingTableCfg;
import br.com.belsavo.db.configuration.MacMappingCfg;
import br.com.belsavo.db.configuration.ProtocolMappingCfg;
import br.com.belsavo.db.configuration.QinQMappingTableCfg;
import br.com.belsavo.db.configuration.VlanDatabaseCfg;
import br.com.belsavo.db.configuration.VlanIfTableCfg;
import br.com.belsavo.db.configuration.VlanInBandCfg;
import br.com.belsavo.service.neconfiguration.InterfacesService;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;
import br.com.belsavo.service.neconfiguration.vlan.constants.VlanConstants;
import br.com.belsavo.service.neconfiguration.vlan.vo.Vlan;
import br.com.belsavo.service.neconfiguration.vlan.vo.VlanDot1Q;
import br.com.belsavo.service.neconfiguration.vlan.vo.VlanIface;
import br.com.belsavo.service.neconfiguration.vlan.vo.VlanInBand;
import br.com.belsavo.service.neconfiguration.vlan.vo.VlanProtocolMacMapping;
import br.com.belsavo.service.neconfiguration.vlan.vo.VlanQinQ;
import br.com.belsavo.utils.ClientServerUtils;
import br.com.belsavo.utils.VlanServiceUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.inject.Inject;

/**
 * VLANs of an equipment through its configuration entities: the VLAN database bitmaps
 * (VlanDatabaseCfg), the per-interface policies (VlanIfTableCfg), in-band VLANs, QinQ and Dot1Q
 * mappings, and the mappings by protocol and MAC. Reads come from ConfigurationService's copy of
 * the equipment; writes go to the equipment first and then to that copy. An update starts from the
 * stored row, since ConfigurationService.update stores only the fields its argument holds.
 * <p>
 * The clients pass the equipment IP as the last argument of the interface and mapping calls
 * (addVlansToUplinkIface(iface, vlans, ip), createDot1QMapping(iface, s, c, ip), ...), and the
 * interface of a mapping by its name; the parameters here are named after that use.
 */
public class VlanServiceImpl implements VlanService {

	/** TruthValue of VLANIFPORTBRIDGING. */
	private static final String PORT_BRIDGING_ENABLED = "1";
	/**
	 * updateIfacePortBridging writes this value for any map value other than Boolean.TRUE,
	 * including null.
	 */
	private static final String PORT_BRIDGING_DISABLED = "2";

	/**
	 * Every read and write of configuration rows in this class goes through this service.
	 */
	@Inject
	private ConfigurationService cfgSvc;

	/**
	 * Used only by toIfIndex, to turn an interface name into its ifIndex.
	 */
	@Inject
	private InterfacesService ifaceSvc;

	// ---------------------------------------------------------------- VLAN database

	@Override
	public void createVlan(List<Vlan> vlans, String nmsAgentID) throws BusinessRulesException, ConfigurationException {
		// The four bitmaps are copied into TreeSets so they can be edited and then rebuilt in
		// ascending order.
		VlanDatabaseCfg db = getVlanDatabase(nmsAgentID);
		Set<Integer> all = new TreeSet<>(VlanServiceUtils.getVlanIds(db.getBitMap()));
		Set<Integer> regular = new TreeSet<>(VlanServiceUtils.getVlanIds(db.getRegularBitMap()));
		Set<Integer> l2Trans = new TreeSet<>(VlanServiceUtils.getVlanIds(db.getL2TransBitMap()));
		Set<Integer> isolated = new TreeSet<>(VlanServiceUtils.getVlanIds(db.getIsolatedBitMap()));
		// Each flag is written both ways, so a VLAN that already exists and is created again with
		// a flag false loses that flag. A bad ID throws before updateVlanDatabase, so nothing from
		// the batch is written.
		for (Vlan vlan : vlans) {
			int id = toVlanId(vlan.getVlanID());
			all.add(id);
			setBit(regular, id, vlan.isVlanRegular());
			setBit(l2Trans, id, vlan.isVlanL2Transparency());
			setBit(isolated, id, vlan.isVlanIsolated());
		}
		// Stored VLANs {1, 10} with regular {1}: creating 20 as regular only gives all {1, 10, 20}
		// and regular {1, 20}, and 20 stays out of the other two sets.
		updateVlanDatabase(nmsAgentID, all, regular, l2Trans, isolated);
	}

	@Override
	public void removeVlan(List<Integer> vlans, String nmsAgentID) throws BusinessRulesException, ConfigurationException {
		VlanDatabaseCfg db = getVlanDatabase(nmsAgentID);
		Set<Integer> all = new TreeSet<>(VlanServiceUtils.getVlanIds(db.getBitMap()));
		Set<Integer> regular = new TreeSet<>(VlanServiceUtils.getVlanIds(db.getRegularBitMap()));
		Set<Integer> l2Trans = new TreeSet<>(VlanServiceUtils.getVlanIds(db.getL2TransBitMap()));
		Set<Integer> isolated = new TreeSet<>(VlanServiceUtils.getVlanIds(db.getIsolatedBitMap()));
		for (Integer id : vlans) {
			// Called only for its range check; the result is dropped. Removing an ID that is not
			// configured leaves the sets unchanged.
			toVlanId(String.valueOf(id));
			all.remove(id);
			regular.remove(id);
			l2Trans.remove(id);
			isolated.remove(id);
		}
		// updateVlanDatabase fetches the database row again and overwrites all four bitmaps with
		// these sets.
		updateVlanDatabase(nmsAgentID, all, regular, l2Trans, isolated);
	}

	@Override
	public List<Vlan> getAllVlan(String nmsAgentID) throws ConfigurationException {
		VlanDatabaseCfg db = getVlanDatabase(nmsAgentID);
		List<Integer> regular = VlanServiceUtils.getVlanIds(db.getRegularBitMap());
		List<Integer> l2Trans = VlanServiceUtils.getVlanIds(db.getL2TransBitMap());
		List<Integer> isolated = VlanServiceUtils.getVlanIds(db.getIsolatedBitMap());
		List<Vlan> ret = new ArrayList<>();
		// One Vlan per bit of the main bitmap, in the order getVlanIds returns; a flag bit set for
		// an ID missing from the main bitmap produces no entry.
		for (Integer id : VlanServiceUtils.getVlanIds(db.getBitMap())) {
			Vlan vlan = new Vlan(String.valueOf(id), l2Trans.contains(id));
			vlan.setVlanRegular(regular.contains(id));
			vlan.setVlanIsolated(isolated.contains(id));
			ret.add(vlan);
		}
		return ret;
	}

	/**
	 * Rewrites the regular, L2 transparency and isolation flags of each VLAN.
	 */
	@Override
	public void updateVlan(List<Vlan> vlans, String nmsAgentID) throws BusinessRulesException, ConfigurationException {
		VlanDatabaseCfg db = getVlanDatabase(nmsAgentID);
		Set<Integer> all = new TreeSet<>(VlanServiceUtils.getVlanIds(db.getBitMap()));
		Set<Integer> regular = new TreeSet<>(VlanServiceUtils.getVlanIds(db.getRegularBitMap()));
		Set<Integer> l2Trans = new TreeSet<>(VlanServiceUtils.getVlanIds(db.getL2TransBitMap()));
		Set<Integer> isolated = new TreeSet<>(VlanServiceUtils.getVlanIds(db.getIsolatedBitMap()));
		for (Vlan vlan : vlans) {
			// Unlike createVlan, this refuses an ID not already in the main bitmap, and the main
			// set is written back unchanged.
			int id = toExistingVlanId(all, vlan.getVlanID());
			setBit(regular, id, vlan.isVlanRegular());
			setBit(l2Trans, id, vlan.isVlanL2Transparency());
			setBit(isolated, id, vlan.isVlanIsolated());
		}
		updateVlanDatabase(nmsAgentID, all, regular, l2Trans, isolated);
	}

	@Override
	public void setVlanL2Transparency(Vlan vlan, String nmsAgentID) throws BusinessRulesException, ConfigurationException {
		// Only the L2 transparency bitmap changes; the other bitmaps go back to cfgSvc.update
		// unchanged in the same stored row.
		VlanDatabaseCfg db = getVlanDatabase(nmsAgentID);
		Set<Integer> l2Trans = new TreeSet<>(VlanServiceUtils.getVlanIds(db.getL2TransBitMap()));
		int id = toExistingVlanId(VlanServiceUtils.getVlanIds(db.getBitMap()), vlan.getVlanID());
		setBit(l2Trans, id, vlan.isVlanL2Transparency());
		db.setL2TransBitMap(VlanServiceUtils.toBitMap(l2Trans));
		cfgSvc.update(db);
	}

	@Override
	public void setVlanIsolated(Vlan vlan, String nmsAgentID) throws BusinessRulesException, ConfigurationException {
		// Same steps as setVlanL2Transparency, applied to the isolated bitmap.
		VlanDatabaseCfg db = getVlanDatabase(nmsAgentID);
		Set<Integer> isolated = new TreeSet<>(VlanServiceUtils.getVlanIds(db.getIsolatedBitMap()));
		int id = toExistingVlanId(VlanServiceUtils.getVlanIds(db.getBitMap()), vlan.getVlanID());
		setBit(isolated, id, vlan.isVlanIsolated());
		db.setIsolatedBitMap(VlanServiceUtils.toBitMap(isolated));
		cfgSvc.update(db);
	}

	@Override
	public boolean hasVlan(String vlanId, String nmsAgentID) throws ConfigurationException {
		// Trims and parses the ID with no range check, so an out-of-range number simply gives
		// false; a non-numeric string throws NumberFormatException.
		return VlanServiceUtils.getVlanIds(getVlanDatabase(nmsAgentID).getBitMap()).contains(Integer.valueOf(vlanId.trim()));
	}

	// ---------------------------------------------------------------- in-band VLANs

	@Override
	public List<VlanInBand> getAllVlanInBand(String nmsAgentID) throws ConfigurationException {
		List<VlanInBand> ret = new ArrayList<>();
		// Each row becomes a VlanInBand with tag, priority and ifIndex, and the result is ordered
		// by VlanInBand's own compareTo.
		for (VlanInBandCfg cfg : cfgSvc.getAll(VlanInBandCfg.class, nmsAgentID)) {
			VlanInBand vlan = new VlanInBand(cfg.getTagId(), cfg.getPriority());
			vlan.setIfIndex(cfg.getIfIndex());
			ret.add(vlan);
		}
		Collections.sort(ret);
		return ret;
	}

	@Override
	public void createVlanInBand(String nmsAgentID, VlanInBand vlan) throws ConfigurationException, BusinessRulesException {
		// Allows at most one in-band VLAN per interface: any stored row on the same ifIndex stops
		// the call. A VlanInBand with a null ifIndex skips this check.
		for (VlanInBandCfg cfg : cfgSvc.getAll(VlanInBandCfg.class, nmsAgentID)) {
			if (vlan.getIfIndex() != null && vlan.getIfIndex().equals(cfg.getIfIndex())) {
				throw new BusinessRulesException("An in-band VLAN already exists on this interface [Vlan ID: " + cfg.getTagId() + "]");
			}
		}
		// The tag ID is stored as given, without toVlanId's range check.
		VlanInBandCfg cfg = new VlanInBandCfg();
		cfg.setIp(nmsAgentID);
		cfg.setTagId(vlan.getId());
		cfg.setIfIndex(vlan.getIfIndex());
		cfg.setPriority(vlan.getPriority());
		cfgSvc.create(cfg);
	}

	@Override
	public void removeVlanInBand(String nmsAgentID, String vlanID) throws ConfigurationException {
		// Only the key fields, equipment IP and tag, are set; that is all the delete needs to name
		// the row.
		VlanInBandCfg cfg = new VlanInBandCfg();
		cfg.setIp(nmsAgentID);
		cfg.setTagId(vlanID);
		cfgSvc.delete(cfg);
	}

	@Override
	public void updatePriorityVlanInBand(String nmsAgentID, VlanInBand vlanInBand) throws ConfigurationException {
		// Starts from a row holding only the keys, then swaps in the stored row with the same tag
		// so the update keeps its ifIndex. If no stored row matches, the update carries only the
		// keys and the new priority.
		VlanInBandCfg cfg = new VlanInBandCfg();
		cfg.setIp(nmsAgentID);
		cfg.setTagId(vlanInBand.getId());
		for (VlanInBandCfg stored : cfgSvc.getAll(VlanInBandCfg.class, nmsAgentID)) {
			if (cfg.getTagId().equals(stored.getTagId())) {
				cfg = stored;
			}
		}
		cfg.setPriority(vlanInBand.getPriority());
		cfgSvc.update(cfg);
	}

	// ---------------------------------------------------------------- interfaces

	@Override
	public List<VlanIface> getAllVlanIface(String nmsAgentID) throws ConfigurationException {
		List<VlanIface> ret = new ArrayList<>();
		// The member, exception and uplink bitmaps become Vlan lists, and the other settings are
		// copied as the row holds them.
		for (VlanIfTableCfg cfg : cfgSvc.getAll(VlanIfTableCfg.class, nmsAgentID)) {
			VlanIface iface = new VlanIface();
			iface.setPkVlanIfIndex(cfg.getIfIndex());
			iface.setPkVlanIfMode(cfg.getMode());
			iface.setListMember(toVlans(VlanServiceUtils.getVlanIds(cfg.getMemberBitMap())));
			iface.setListException(toVlans(VlanServiceUtils.getVlanIds(cfg.getExceptionBitMap())));
			iface.setListUplink(toVlans(VlanServiceUtils.getVlanIds(cfg.getUplinkBitMap())));
			iface.setPkVlanIfPortBridging(cfg.getPortBridging());
			iface.setPkVlanIfEtherType(cfg.getEtherType());
			iface.setPkVlanIfEtherTypeAllowed(cfg.getEtherTypeAllowed());
			iface.setPkVlanIfTpidSelection(cfg.getTpidSelection());
			ret.add(iface);
		}
		Collections.sort(ret);
		return ret;
	}

	/**
	 * Reads the interface table from the equipment again into the stored copy, then lists it.
	 */
	@Override
	public List<VlanIface> getAllVlanIfaceFromAgent(String nmsAgentID) throws ConfigurationException {
		// The load must come first so that the list that follows shows what the equipment now
		// reports rather than the earlier copy.
		cfgSvc.load(VlanIfTableCfg.class, nmsAgentID);
		return getAllVlanIface(nmsAgentID);
	}

	@Override
	public void addVlansToUplinkIface(String ifIndex, List<Vlan> vlans, String nmsAgentID) throws BusinessRulesException, ConfigurationException {
		// When the interface has no stored row, getVlanIf returns one holding only the IP and
		// ifIndex, and the update then writes just the uplink bitmap onto it.
		VlanIfTableCfg current = getVlanIf(nmsAgentID, ifIndex);
		Set<Integer> uplink = new TreeSet<>(VlanServiceUtils.getVlanIds(current.getUplinkBitMap()));
		for (Vlan vlan : vlans) {
			// Each ID is range-checked, and a bad one throws before the update, leaving the uplink
			// list as it was.
			uplink.add(toVlanId(vlan.getVlanID()));
		}
		current.setUplinkBitMap(VlanServiceUtils.toBitMap(uplink));
		cfgSvc.update(current);
	}

	@Override
	public void removeVlansFromUplinkIface(String ifIndex, List<Vlan> vlans, String nmsAgentID) throws ConfigurationException {
		VlanIfTableCfg current = getVlanIf(nmsAgentID, ifIndex);
		Set<Integer> uplink = new TreeSet<>(VlanServiceUtils.getVlanIds(current.getUplinkBitMap()));
		for (Vlan vlan : vlans) {
			// IDs here are not range-checked. An ID not on the uplink list is ignored, and a
			// non-numeric one throws NumberFormatException before anything is written.
			uplink.remove(Integer.valueOf(vlan.getVlanID()));
		}
		current.setUplinkBitMap(VlanServiceUtils.toBitMap(uplink));
		cfgSvc.update(current);
	}

	/**
	 * Writes the policy of one interface: its mode and its member (add) and exception VLANs. With
	 * type REMOVE the lists name the VLANs taken out of the interface, with ADD those put in, and
	 * with CHANGE_MODE they are the interface's whole lists.
	 */
	@Override
	public void updateVlanPolicies(List<Vlan> addVlans, List<Vlan> exceptionVlans, String ifIndex, int mode, String nmsAgentID, int type)
			throws BusinessRulesException, ConfigurationException {
		// With stored members {10, 20}: ADD with [30] gives {10, 20, 30}, REMOVE with [20] gives
		// {10}, and CHANGE_MODE with [30] gives {30}, because that type starts from empty sets.
		// Exceptions follow the same rule.
		VlanIfTableCfg current = getVlanIf(nmsAgentID, ifIndex);
		Set<Integer> member = new TreeSet<>();
		Set<Integer> exception = new TreeSet<>();
		if (type != VlanConstants.CHANGE_MODE) {
			member.addAll(VlanServiceUtils.getVlanIds(current.getMemberBitMap()));
			exception.addAll(VlanServiceUtils.getVlanIds(current.getExceptionBitMap()));
		}
		// Any type other than REMOVE sets the bit. toIds skips null entries and does no range
		// check.
		for (Integer id : toIds(addVlans)) {
			setBit(member, id, type != VlanConstants.REMOVE);
		}
		for (Integer id : toIds(exceptionVlans)) {
			setBit(exception, id, type != VlanConstants.REMOVE);
		}
		// The mode is written on every call, whatever the type, so ADD and REMOVE also send the
		// mode they are given.
		current.setMode(String.valueOf(mode));
		current.setMemberBitMap(VlanServiceUtils.toBitMap(member));
		current.setExceptionBitMap(VlanServiceUtils.toBitMap(exception));
		cfgSvc.update(current);
	}

	@Override
	public void updateIfacePortBridging(Map<Integer, Boolean> portBridging, String nmsAgentID) throws ConfigurationException {
		// Each interface is a separate update, so a failure on one entry leaves the earlier
		// entries already written.
		for (Map.Entry<Integer, Boolean> entry : portBridging.entrySet()) {
			VlanIfTableCfg cfg = getVlanIf(nmsAgentID, String.valueOf(entry.getKey()));
			cfg.setPortBridging(Boolean.TRUE.equals(entry.getValue()) ? PORT_BRIDGING_ENABLED : PORT_BRIDGING_DISABLED);
			cfgSvc.update(cfg);
		}
	}

	// ---------------------------------------------------------------- QinQ mapping

	/**
	 * Maps the C VLANs of listC to the S VLAN newS on the interface, adding them to the mapping
	 * when one already exists.
	 */
	@Override
	public void createQinQMapping(String iface, String newS, List<Vlan> listC, String nmsAgentID) throws BusinessRulesException, ConfigurationException {
		// The S VLAN is range-checked first, before any lookup.
		toVlanId(newS);
		String ifIndex = toIfIndex(iface, nmsAgentID);
		QinQMappingTableCfg current = null;
		// Rows are matched on both the S VLAN and the ifIndex; if more than one matches, the last
		// one is kept.
		for (QinQMappingTableCfg cfg : cfgSvc.getAll(QinQMappingTableCfg.class, nmsAgentID)) {
			if (newS.equals(cfg.getQinQMapVlanTagID()) && ifIndex.equals(cfg.getQinQMapIfIndex())) {
				current = cfg;
			}
		}
		// A stored mapping with C VLANs {100, 101} and listC [102] becomes {100, 101, 102}; with
		// no stored mapping the result is {102}.
		Set<Integer> c = new TreeSet<>();
		if (current != null) {
			c.addAll(VlanServiceUtils.getVlanIds(current.getQinQMapCVlanBitMap()));
		}
		for (Vlan vlan : listC) {
			c.add(toVlanId(vlan.getVlanID()));
		}
		// Whether to create or update depends only on whether a matching row was found.
		QinQMappingTableCfg cfg = current == null ? newQinQ(nmsAgentID, newS, ifIndex) : current;
		cfg.setQinQMapCVlanBitMap(VlanServiceUtils.toBitMap(c));
		if (current == null) {
			cfgSvc.create(cfg);
		} else {
			cfgSvc.update(cfg);
		}
		// Runs only after the write succeeded, since an exception from create or update skips it.
		reloadEncapsulations(nmsAgentID);
	}

	/**
	 * The device lists its QinQ mappings by port in its 802.1Q encapsulation table, which the OLT
	 * window reads from the stored rows (BeanVlanModeDot1q): they are read again after a change.
	 */
	private static void reloadEncapsulations(String nmsAgentID) {
		new ClientServerUtils().loadData(BeanVlanModeDot1q.class.getName(), nmsAgentID);
	}

	@Override
	public List<VlanQinQ> getAllQinQMapping(String nmsAgentID) throws ConfigurationException {
		List<VlanQinQ> ret = new ArrayList<>();
		for (QinQMappingTableCfg cfg : cfgSvc.getAll(QinQMappingTableCfg.class, nmsAgentID)) {
			// The interface is given as the stored ifIndex, not the name the create and remove
			// calls take, and rows come in the order cfgSvc returns them.
			VlanQinQ qinq = new VlanQinQ(cfg.getQinQMapVlanTagID(), cfg.getQinQMapIfIndex());
			qinq.setListCVlan(toVlans(VlanServiceUtils.getVlanIds(cfg.getQinQMapCVlanBitMap())));
			ret.add(qinq);
		}
		return ret;
	}

	/**
	 * Takes the C VLANs c out of the mapping of S VLAN s on the interface; the mapping goes when
	 * none is left.
	 */
	@Override
	public void removeQinQMapping(String iface, Integer s, int[] c, String nmsAgentID) throws ConfigurationException {
		// If no row matches, nothing is written, but the encapsulations are still reloaded.
		String ifIndex = toIfIndex(iface, nmsAgentID);
		for (QinQMappingTableCfg current : cfgSvc.getAll(QinQMappingTableCfg.class, nmsAgentID)) {
			if (String.valueOf(s).equals(current.getQinQMapVlanTagID()) && ifIndex.equals(current.getQinQMapIfIndex())) {
				// With stored C VLANs {100, 101}, c = [101] leaves {100} and updates the row,
				// while c = [100, 101] empties it and deletes the mapping. IDs in c that are not
				// mapped are ignored.
				Set<Integer> remaining = remove(VlanServiceUtils.getVlanIds(current.getQinQMapCVlanBitMap()), c);
				if (remaining.isEmpty()) {
					// The delete gets a new row holding only the keys: IP, S VLAN and ifIndex.
					cfgSvc.delete(newQinQ(nmsAgentID, String.valueOf(s), ifIndex));
				} else {
					current.setQinQMapCVlanBitMap(VlanServiceUtils.toBitMap(remaining));
					cfgSvc.update(current);
				}
			}
		}
		reloadEncapsulations(nmsAgentID);
	}

	// ---------------------------------------------------------------- Dot1Q mapping

	@Override
	public List<VlanDot1Q> getAllDot1QMapping(String nmsAgentID) throws ConfigurationException {
		// Built like getAllQinQMapping: the interface is the stored ifIndex and the rows are not
		// sorted.
		List<VlanDot1Q> ret = new ArrayList<>();
		for (Dot1QMappingTableCfg cfg : cfgSvc.getAll(Dot1QMappingTableCfg.class, nmsAgentID)) {
			VlanDot1Q dot1q = new VlanDot1Q(cfg.getDot1QMapVlanTagID(), cfg.getDot1QMapIfIndex());
			dot1q.setListCVlan(toVlans(VlanServiceUtils.getVlanIds(cfg.getDot1QMapVlanBitMap())));
			ret.add(dot1q);
		}
		return ret;
	}

	/**
	 * Takes the VLANs c out of the mapping of VLAN s on the interface; the mapping goes when none
	 * is left.
	 */
	@Override
	public void removeDot1QMapping(String iface, String s, int[] c, String nmsAgentID) throws ConfigurationException {
		// Same steps as removeQinQMapping, except that s is already a string and no encapsulation
		// reload follows.
		String ifIndex = toIfIndex(iface, nmsAgentID);
		for (Dot1QMappingTableCfg current : cfgSvc.getAll(Dot1QMappingTableCfg.class, nmsAgentID)) {
			if (s.equals(current.getDot1QMapVlanTagID()) && ifIndex.equals(current.getDot1QMapIfIndex())) {
				Set<Integer> remaining = remove(VlanServiceUtils.getVlanIds(current.getDot1QMapVlanBitMap()), c);
				if (remaining.isEmpty()) {
					cfgSvc.delete(newDot1Q(nmsAgentID, s, ifIndex));
				} else {
					current.setDot1QMapVlanBitMap(VlanServiceUtils.toBitMap(remaining));
					cfgSvc.update(current);
				}
			}
		}
	}

	/**
	 * Maps the VLANs listC to VLAN s on the interface, adding them to the mapping when one already
	 * exists.
	 */
	@Override
	public void createDot1QMapping(String iface, String s, int[] listC, String nmsAgentID) throws BusinessRulesException, ConfigurationException {
		// s and each entry of listC pass toVlanId, so one bad ID stops the call before anything is
		// written.
		toVlanId(s);
		String ifIndex = toIfIndex(iface, nmsAgentID);
		Dot1QMappingTableCfg current = null;
		for (Dot1QMappingTableCfg cfg : cfgSvc.getAll(Dot1QMappingTableCfg.class, nmsAgentID)) {
			if (s.equals(cfg.getDot1QMapVlanTagID()) && ifIndex.equals(cfg.getDot1QMapIfIndex())) {
				current = cfg;
			}
		}
		Set<Integer> c = new TreeSet<>();
		if (current != null) {
			c.addAll(VlanServiceUtils.getVlanIds(current.getDot1QMapVlanBitMap()));
		}
		// listC [5, 6] added to a stored mapping {4} gives {4, 5, 6}; duplicates collapse in the
		// set.
		for (int id : listC) {
			c.add(toVlanId(String.valueOf(id)));
		}
		Dot1QMappingTableCfg cfg = current == null ? newDot1Q(nmsAgentID, s, ifIndex) : current;
		cfg.setDot1QMapVlanBitMap(VlanServiceUtils.toBitMap(c));
		if (current == null) {
			cfgSvc.create(cfg);
		} else {
			cfgSvc.update(cfg);
		}
	}

	// ---------------------------------------------------------------- mapping by protocol and MAC

	@Override
	public void createMappingByProtocol(String vlanID, String protocol, String nmsAgentID) throws ConfigurationException {
		// Neither the VLAN nor the protocol index is checked here, and the row is keyed by the
		// protocol index.
		ProtocolMappingCfg cfg = new ProtocolMappingCfg();
		cfg.setIp(nmsAgentID);
		cfg.setProtoMapIndex(protocol);
		cfg.setProtoMapVlanId(vlanID);
		cfgSvc.create(cfg);
	}

	@Override
	public void removeMappingByProtocol(String protocol, String nmsAgentID) throws ConfigurationException {
		// Only the IP and protocol index are set, since they name the row to delete.
		ProtocolMappingCfg cfg = new ProtocolMappingCfg();
		cfg.setIp(nmsAgentID);
		cfg.setProtoMapIndex(protocol);
		cfgSvc.delete(cfg);
	}

	/**
	 * address is the MAC in hex (00:11:22:33:44:55); the row is indexed on the equipment by its
	 * decimal octets and stored in hex, which SnmpMacMappingStrategy converts.
	 */
	@Override
	public void createMappingByMAC(String vlanID, String address, String nmsAgentID) throws ConfigurationException {
		MacMappingCfg cfg = new MacMappingCfg();
		cfg.setIp(nmsAgentID);
		cfg.setMacMapIndexDecimal(address);
		cfg.setMacMapVlanId(vlanID);
		cfgSvc.create(cfg);
	}

	@Override
	public void removeMappingByMAC(String address, String nmsAgentID) throws ConfigurationException {
		// Uses the same decimal-index field as createMappingByMAC, so address must be given in the
		// same form.
		MacMappingCfg cfg = new MacMappingCfg();
		cfg.setIp(nmsAgentID);
		cfg.setMacMapIndexDecimal(address);
		cfgSvc.delete(cfg);
	}

	@Override
	public List<VlanProtocolMacMapping> getAllProtocolAndMacMapping(String nmsAgentID) throws ConfigurationException {
		List<VlanProtocolMacMapping> ret = new ArrayList<>();
		// Protocol rows come first, then MAC rows. Each entry sets only one of protocolIndex or
		// macIndex, and the final sort mixes both by VlanProtocolMacMapping's order.
		for (ProtocolMappingCfg cfg : cfgSvc.getAll(ProtocolMappingCfg.class, nmsAgentID)) {
			VlanProtocolMacMapping mapping = new VlanProtocolMacMapping(cfg.getProtoMapVlanId());
			mapping.setProtocolIndex(cfg.getProtoMapIndex());
			ret.add(mapping);
		}
		for (MacMappingCfg cfg : cfgSvc.getAll(MacMappingCfg.class, nmsAgentID)) {
			VlanProtocolMacMapping mapping = new VlanProtocolMacMapping(cfg.getMacMapVlanId());
			// MAC rows are read back through getMacMapIndex, not the decimal field that the create
			// call sets.
			mapping.setMacIndex(cfg.getMacMapIndex());
			ret.add(mapping);
		}
		Collections.sort(ret);
		return ret;
	}

	// ---------------------------------------------------------------- helpers

	/**
	 * The VLAN database of the equipment; an empty one when the equipment gave none.
	 */
	private VlanDatabaseCfg getVlanDatabase(String nmsAgentID) throws ConfigurationException {
		// Only the first row is used; the fallback row holds just the IP, so callers build on it
		// as on an empty database.
		List<VlanDatabaseCfg> list = cfgSvc.getAll(VlanDatabaseCfg.class, nmsAgentID);
		if (list.isEmpty()) {
			VlanDatabaseCfg db = new VlanDatabaseCfg();
			db.setIp(nmsAgentID);
			return db;
		}
		return list.get(0);
	}

	private void updateVlanDatabase(String nmsAgentID, Set<Integer> all, Set<Integer> regular, Set<Integer> l2Trans, Set<Integer> isolated)
			throws ConfigurationException {
		// The row is fetched again here rather than passed in, and all four bitmaps are replaced
		// together, so each set must already hold its final contents.
		VlanDatabaseCfg cfg = getVlanDatabase(nmsAgentID);
		cfg.setBitMap(VlanServiceUtils.toBitMap(all));
		cfg.setRegularBitMap(VlanServiceUtils.toBitMap(regular));
		cfg.setL2TransBitMap(VlanServiceUtils.toBitMap(l2Trans));
		cfg.setIsolatedBitMap(VlanServiceUtils.toBitMap(isolated));
		cfgSvc.update(cfg);
	}

	private VlanIfTableCfg getVlanIf(String nmsAgentID, String ifIndex) throws ConfigurationException {
		// Matched by exact string equality on ifIndex, and the first match is returned.
		for (VlanIfTableCfg cfg : cfgSvc.getAll(VlanIfTableCfg.class, nmsAgentID)) {
			if (ifIndex.equals(cfg.getIfIndex())) {
				return cfg;
			}
		}
		// This row holds only the keys, so an update on it sends only the fields the caller then
		// sets.
		return newVlanIf(nmsAgentID, ifIndex);
	}

	private static VlanIfTableCfg newVlanIf(String nmsAgentID, String ifIndex) {
		VlanIfTableCfg cfg = new VlanIfTableCfg();
		cfg.setIp(nmsAgentID);
		cfg.setIfIndex(ifIndex);
		return cfg;
	}

	/**
	 * The ifIndex of the interface that the mapping calls name (gpon1/1), which the mapping rows
	 * are indexed and listed by; a name no interface has is kept as given.
	 */
	private String toIfIndex(String iface, String nmsAgentID) throws ConfigurationException {
		// "gpon1/1" becomes whatever ifIndex the interface service returns. When the service
		// returns null the string passes through, and rows are then matched on the raw name.
		String ifIndex = ifaceSvc.getInterfaceByDescription(nmsAgentID, iface);
		return ifIndex == null ? iface : ifIndex;
	}

	private static QinQMappingTableCfg newQinQ(String nmsAgentID, String s, String ifIndex) {
		QinQMappingTableCfg cfg = new QinQMappingTableCfg();
		cfg.setIp(nmsAgentID);
		cfg.setQinQMapVlanTagID(s);
		cfg.setQinQMapIfIndex(ifIndex);
		return cfg;
	}

	private static Dot1QMappingTableCfg newDot1Q(String nmsAgentID, String s, String ifIndex) {
		Dot1QMappingTableCfg cfg = new Dot1QMappingTableCfg();
		cfg.setIp(nmsAgentID);
		cfg.setDot1QMapVlanTagID(s);
		cfg.setDot1QMapIfIndex(ifIndex);
		return cfg;
	}

	/**
	 * A VLAN ID from 1 to MAX_VLAN; anything else is refused.
	 */
	private static int toVlanId(String vlanId) throws BusinessRulesException {
		try {
			// Trims before parsing, so " 100 " is read as 100. "12a" fails to parse and a null ID
			// throws NullPointerException; both fall through to the refusal below, with the given
			// text in the message.
			int id = Integer.parseInt(vlanId.trim());
			if (id >= VlanConstants.MIN_VLAN_ID_ALLOWED && id <= MAX_VLAN) {
				return id;
			}
		} catch (NumberFormatException | NullPointerException e) {
			// refused below
		}
		throw new BusinessRulesException("Vlan ID invalid [" + vlanId + "] - [min:" + VlanConstants.MIN_VLAN_ID_ALLOWED + "] [max:" + MAX_VLAN + "]");
	}

	private static int toExistingVlanId(Collection<Integer> existing, String vlanId) throws BusinessRulesException {
		// The range check comes first, so an out-of-range ID gets the invalid message rather than
		// the does-not-exist one.
		int id = toVlanId(vlanId);
		if (!existing.contains(id)) {
			throw new BusinessRulesException("Vlan ID does not exist [" + vlanId + "]");
		}
		return id;
	}

	/**
	 * Turns a boolean flag into set membership: true adds the ID and false removes it, and neither
	 * changes anything when the set already agrees.
	 */
	private static void setBit(Set<Integer> set, int id, boolean on) {
		if (on) {
			set.add(id);
		} else {
			set.remove(id);
		}
	}

	private static Set<Integer> remove(List<Integer> ids, int[] toRemove) {
		// Copies into a new TreeSet, so the list passed in is never changed and the result is
		// sorted; IDs to remove that are not present are ignored.
		Set<Integer> ret = new TreeSet<>(ids);
		for (int id : toRemove) {
			ret.remove(id);
		}
		return ret;
	}

	private static List<Integer> toIds(List<Vlan> vlans) {
		List<Integer> ret = new ArrayList<>();
		if (vlans != null) {
			for (Vlan vlan : vlans) {
				// A null list gives an empty result, and null entries or IDs are skipped. A
				// non-numeric ID throws NumberFormatException, and no range check is made.
				if (vlan != null && vlan.getVlanID() != null) {
					ret.add(Integer.valueOf(vlan.getVlanID().trim()));
				}
			}
		}
		return ret;
	}

	private static List<Vlan> toVlans(List<Integer> ids) {
		List<Vlan> ret = new ArrayList<>();
		for (Integer id : ids) {
			// Each ID becomes a Vlan through the one-argument constructor, in input order.
			ret.add(new Vlan(String.valueOf(id)));
		}
		return ret;
	}
}
