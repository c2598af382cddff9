/*
 * Serves a fixed, in-memory set of bandwidth plans and filters them by the traffic types a QoS
 * list needs; nothing is read from or written to equipment. updateModelFromDatabase rebuilds the
 * list that both getList methods read, so it must run before them. applyConfigurationToEquipment
 * only runs validateBusinessRules, which rejects a QoS list by the same rules the bandwidth-change
 * model applies.
 */
package br.com.belsavo.client.qos.model;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.AbstractModuleModel;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ManagePriorityProfsModel extends AbstractModuleModel {
	
	private List<Bandwidth> list = new ArrayList<Bandwidth>();
	
	/**
	 * Ignores equip and rebuilds twelve entries under four plan names: Plano Standard with types 1
	 * to 4, Plano VOIP with 1 and 3, Plano Internet basico with 4, and Plano Premium with 1 to 5.
	 * Every entry has assured download 10240 and upload 1024, and no profile ID is set.
	 */
	public void updateModelFromDatabase(AbstractEquipament equip) 
			throws AcessSnmpException, Exception {
		// Cleared so repeated calls do not duplicate the entries.
		list.clear();
		Bandwidth q;
		
		q = new Bandwidth();
		q.setProfName("Plano Standard");
		q.setTrafficType(1);
		q.setDownloadAssured(10240);
		q.setUpload(1024);
		list.add(q);

		q = new Bandwidth();
		q.setProfName("Plano Standard");
		q.setTrafficType(2);
		q.setDownloadAssured(10240);
		q.setUpload(1024);
		list.add(q);


		q = new Bandwidth();
		q.setProfName("Plano Standard");
		q.setTrafficType(3);
		q.setDownloadAssured(10240);
		q.setUpload(1024);
		list.add(q);

		q = new Bandwidth();
		q.setProfName("Plano Standard");
		q.setTrafficType(4);
		q.setDownloadAssured(10240);
		q.setUpload(1024);
		list.add(q);

		q = new Bandwidth();
		q.setProfName("Plano VOIP");
		q.setTrafficType(1);
		q.setDownloadAssured(10240);
		q.setUpload(1024);
		list.add(q);		

		q = new Bandwidth();
		q.setProfName("Plano VOIP");
		q.setTrafficType(3);
		q.setDownloadAssured(10240);
		q.setUpload(1024);
		list.add(q);
		
		q = new Bandwidth();
		q.setProfName("Plano Internet basico");
		q.setTrafficType(4);
		q.setDownloadAssured(10240);
		q.setUpload(1024);
		list.add(q);
		
		q = new Bandwidth();
		q.setProfName("Plano Premium");
		q.setTrafficType(1);
		q.setDownloadAssured(10240);
		q.setUpload(1024);
		list.add(q);
		
		q = new Bandwidth();
		q.setProfName("Plano Premium");
		q.setTrafficType(2);
		q.setDownloadAssured(10240);
		q.setUpload(1024);
		list.add(q);		
		
		q = new Bandwidth();
		q.setProfName("Plano Premium");
		q.setTrafficType(3);
		q.setDownloadAssured(10240);
		q.setUpload(1024);
		list.add(q);
		
		q = new Bandwidth();
		q.setProfName("Plano Premium");
		q.setTrafficType(4);
		q.setDownloadAssured(10240);
		q.setUpload(1024);
		list.add(q);
		
		q = new Bandwidth();
		q.setProfName("Plano Premium");
		q.setTrafficType(5);
		q.setDownloadAssured(10240);
		q.setUpload(1024);
		list.add(q);
	}

	public List<Bandwidth> getList() {
		return list;
	}

	/**
	 * Same coverage filter as the bandwidth-change model, but grouped by plan name instead of
	 * profile ID. Example with filter types {1,3}: Standard, VOIP and Premium cover both, so their
	 * 4 + 2 + 5 = 11 entries come back and the single Internet basico entry is dropped; an empty
	 * filter returns every entry.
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
		
		// map all the bandwidths with the same name, which must exist one per 
		// traffic type
		List<Bandwidth> l = new ArrayList<Bandwidth>();
		// Grouping by name means two plans sharing a name merge into one set of traffic types.
		Map<String, Set<Integer>> map = new HashMap<String, Set<Integer>>();
		for (Bandwidth b : list) {
			if (!map.containsKey(b.getProfName())) {
				map.put(b.getProfName(), new HashSet<Integer>());
			}
			
			map.get(b.getProfName()).add(b.getTrafficType());
		}
		
		Set<String> profsWithAllTypes = new HashSet<String>();
		for (String key : map.keySet()) {
			Set<Integer> bwds = map.get(key);
			if (bwds.containsAll(requiredBandwidths)) {
				profsWithAllTypes.add(key);
			}
		}
		
		// then, select all profiles with all traffic types needed
		for (Bandwidth b : list) {
			if (profsWithAllTypes.contains(b.getProfName())) {
				l.add(b);
			}
		}
		
		return l;
	}

	@Override
	public void applyConfigurationToEquipment(Object conf, AbstractEquipament equip)
			throws AcessSnmpException, Exception {
		
		// Performs no equipment writes: a valid list returns with nothing applied, an invalid one
		// throws BusinessRulesException.
		validateBusinessRules(conf);
	}

	/**
	 * Same checks in the same order as the bandwidth-change model; "<= 0" on these int fields is
	 * the same test as its "< 1". The first failing entry throws.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void validateBusinessRules(Object obj) throws BusinessRulesException {
		List<QoS> l = (List<QoS>)obj;
		for (QoS q : l) {
			if (q.getSlot() <= 0 || q.getPort() <= 0 || q.getOnuId() <= 0) {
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

}
