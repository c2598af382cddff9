/*
 * Keeps, for one equipment, a sorted map of switch mappings, each tying an interface and a master
 * VLAN to a list of VLAN IDs, keyed from the interface name and the master ID. updateMappingSwitch
 * replaces the whole map from an SNMP walk. createMappingSwitch checks its input against the
 * equipment's VLAN and interface models and sends only the new IDs to the remote VlanService. It
 * then updates the map so each sent ID sits under the requested master and is taken from other
 * masters on the same interface. removeMappingSwitch only calls the service.
 */
package br.com.belsavo.beansEquipaments.model;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.acesssnmp.InterfaceAcessSNMP;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.oids.GetTargetSnmp;
import br.com.belsavo.acesssnmp.oids.ValuesSnmp;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.vlan.VlanService;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.collections.CollectionUtils;
import org.apache.log4j.Logger;

public class VlanMappingSwitchModel {
	// Para criar mapping
	public static final String OID_CREATE_MAPPING_IF_NAME = "pkSwitchMappingCreateIFName.0";
	public static final String OID_CREATE_MAPPING_VLAN_LIST = "pkSwitchMappingCreateVlanList.0";
	public static final String OID_CREATE_MAPPING_ID_VLAN = "pkSwitchMappingCreateVlanID.0";
	// Criar mapping
	public static final String OID_CREATE_MAPPING = "pkSwitchMappingCreator.0";

	public static final String OID_REMOVE_MAPPING = "pkSwitchMappingCreator.0";

	public static final String OID_LIST_MAPPING = "pkSwitchMappingEntry.";

	private AbstractEquipament equip;
	private Logger log = Logger.getLogger(VlanMappingSwitchModel.class);
	/**
	 * Replaced as a whole by updateMappingSwitch, and edited in place by createMappingSwitch and
	 * removeVlanListIdOfOtherMappings.
	 */
	private Map<String, MappingSwitchModel> mappings = new TreeMap<String, MappingSwitchModel>();

	private VlanService vlanService;

	private boolean isMappingUpdate;

	/**
	 * The equipment is not checked for null here. The VlanService proxy is fetched once and kept.
	 */
	public VlanMappingSwitchModel(AbstractEquipament equip) {
		this.equip = equip;
		vlanService = RMIServiceFactory.getInstance().getObject(
				VlanService.class);
	}

	/**
	 * listIdsVlan must be non-null and in ascending order. Its length is read before any other
	 * check on it, and the master ID is looked for in it with a binary search.
	 */
	public void createMappingSwitch(String iface, Integer idVlanMaster,
			int[] listIdsVlan) throws AcessSnmpException, BusinessRulesException {
		log.info("createMappingSwitch");
		if (iface == null || idVlanMaster == null || listIdsVlan.length == 0) {
			throw new IllegalArgumentException("Parameters invalids");
		}

		
		 // An existing mapping for the same interface and master turns the request into an append
		 // of the missing IDs only. For example, a mapping holding {20,21} asked for [20,22] keeps
		 // just 22, and asked for [20,21] is refused.
		 MappingSwitchModel mappSwTemp =mappings.get(InterfaceUtils.makeKey1(iface,Integer.toString(idVlanMaster)));
		 List<Integer> valuesListToAdd = new ArrayList<Integer>();
		 //verifica se já existe algum mapping
		if(mappSwTemp != null){
			// Se existe mantem na lista somente os valores que nao estão no list
			for(int i : listIdsVlan){
				if(! mappSwTemp.containsValueListIdVlan(i)){
					valuesListToAdd.add(i);
				}
			}
			//se todos os valores da listVlanId para adicionar já estao contido no SwitchModel
			if(valuesListToAdd.isEmpty()){
				throw new BusinessRulesException("Vlan list ["+mappSwTemp.getIdsVlan().toString()+"] already created in the Interface ["+iface+"] Vlan ID ["+idVlanMaster+ "]");
			}
		}

		// Without the interface model, the request ends in IllegalArgumentException before any
		// device call.
		if (equip.getVlanInterfacesModel() != null) {
			if (equip.getVlanListModel().getVlan(idVlanMaster.toString()) == null)
				throw new BusinessRulesException("Vlan ID does no exist ["
						+ idVlanMaster + "]");
			// The range check runs after the lookup in the VLAN list, so an ID missing from the
			// list is reported as nonexistent, not as out of range.
			if (idVlanMaster < 1 || idVlanMaster > 4095)
				throw new BusinessRulesException(I18N.getInstance()
						.getMessage("invalid_range"));

			// Arrays.binarySearch finds the master ID reliably only when the list is in ascending
			// order.
			int ret = Arrays.binarySearch(listIdsVlan, idVlanMaster
					.intValue());
			if (ret >= 0)
				throw new BusinessRulesException(
						"Vlan ID can not be on the Vlan List");

			for (int i : listIdsVlan) {
				if (equip.getVlanListModel().getVlan(Integer.toString(i)) == null) {
					throw new BusinessRulesException(
							"Vlan List ID does no exist [" + i + "]");
				}
			}

			int modeIface = equip.getVlanInterfacesModel().getIfaceMode(
					iface);
			// modo 4: Dot1q
			if (modeIface == 4)
				throw new BusinessRulesException("Mode invalid to create "
						+ "mapping [Dot1q]");
			// se ja existe o mapping entao envia somente os valores novos da lista
			if(mappSwTemp != null){
				// The array is rebuilt from valuesListToAdd, so the service call and the later
				// cache steps see only the IDs not yet mapped.
				listIdsVlan = new int [valuesListToAdd.size()];
				for(int i=0;i< listIdsVlan.length;i++){
					listIdsVlan[i] = valuesListToAdd.get(i);
				}
			}
			
			try {
				// A service failure is rethrown as BusinessRulesException before any map change,
				// so the cache is left untouched.
				vlanService.createDot1QMapping(iface, idVlanMaster+"", listIdsVlan,equip.getNE().getIp());
			} catch (ConfigurationException e1) {
				throw new BusinessRulesException(e1);
			}

			// listTemp holds the IDs actually sent. It drives both the merge below and the removal
			// from other masters.
			Set<Integer> listTemp = new HashSet<Integer>();
			for (int i : listIdsVlan)
				listTemp.add(i);
			// se o switchModel for nulo entao cria um novo SwitchModel Senão faz a junção dos SwitchModels
			if(mappSwTemp != null){
				// The loop walks a HashSet copy, so its order is unspecified. It stops at a
				// mapping with another master on this interface that shares an ID, once the
				// existing mapping holds every new ID.
				innerloop:
				for(MappingSwitchModel modelTemp : getMappingsSwitchModel()){
					// se encontra uma interface igual entao compara a vlanMaster
					if(modelTemp.getIface().equals(mappSwTemp.getIface())){
						//se a vlanMaster forem iguais entao por consequencia nao estara na lista Vlans
						if(modelTemp.getIdVlanMaster() == mappSwTemp.getIdVlanMaster()){
							//adiciona os novos valores da lista no Objeto MappingSwitchModel temporario "mappSwTemp" 
							for(Integer i : valuesListToAdd){
								// When the loop reaches the existing mapping itself, the new IDs
								// are appended to it.
								mappSwTemp.addValueListIdVlan(i);
							}
						}else{
							//se as vlans forem diferentes verifica a lista de vlan entre :
							boolean exitFor = false;
							// IDs that another master on this interface also holds are added to
							// mappSwTemp too; only a true return from addValueListIdVlan is
							// logged.
							Collection<Integer> intersection =CollectionUtils.intersection(modelTemp.getIdsVlan(), listTemp);
							for(Integer idVlan :intersection  ){
								//se nao existir ele adiciona o valor da lista
								if(mappSwTemp.addValueListIdVlan(idVlan)){
									log.debug("Adicionado VlanListID "+idVlan+" da interface "+mappSwTemp.getIface()+" da VlanID "+mappSwTemp.getIdVlanMaster());
								}
								exitFor = true; 
							}
							if(exitFor && mappSwTemp.getIdsVlan().containsAll(valuesListToAdd))
								break innerloop;
							
						}
						
						
					}
				}
			
			}else{
				// A first mapping for this interface and master stores the full sent list under
				// the same key the lookup above uses.
				mappSwTemp = new MappingSwitchModel(iface,idVlanMaster,listIdsVlan);
				mappings.put(InterfaceUtils.makeKey1(iface,Integer.toString(idVlanMaster)), mappSwTemp);
				log.info("Criado MappingSwitch: ["+mappSwTemp+"]");
			}
				

			
			// Every sent ID is then stripped from other masters on the same interface. For
			// example, with master 10 holding {20,21}, creating master 30 with [20] leaves master
			// 10 with {21} and master 30 with {20}.
			removeVlanListIdOfOtherMappings(getMappingsSwitchModel(), iface, idVlanMaster, listTemp);
			return;
		}else{
			log.debug("Instancie o objeto VlanInterfacesModel ");
			throw new IllegalArgumentException("Error Intern");
		}
		
	}

	/**
	 * Returns a new HashSet of the map's values, so loops that remove from the map can walk it
	 * while the map changes. Values equal by MappingSwitchModel equality collapse to one.
	 */
	public Set<MappingSwitchModel> getMappingsSwitchModel() {
		Collection<MappingSwitchModel> col = mappings.values();
		return new HashSet<MappingSwitchModel>(col);
	}

	public Set<MappingSwitchModel> getMappingsSwitchModelByNameIface(
			String nameIface) {
		Iterator<MappingSwitchModel> it = mappings.values().iterator();
		Set<MappingSwitchModel> ret = new HashSet<MappingSwitchModel>();
		while (it.hasNext()) {
			MappingSwitchModel temp = it.next();
			if (temp.getIface().equals(nameIface))
				ret.add(temp);
		}
		return ret;
	}

	/**
	 * Builds a probe model from the arguments and returns the stored instance equal to it, or
	 * null. The map key is not used, so the search is a linear scan.
	 */
	public MappingSwitchModel getMappingSwitchModel(String iface,
			Integer idVlanMaster, int[] listIdsVlan) {
		MappingSwitchModel temp = new MappingSwitchModel(iface, idVlanMaster,
				listIdsVlan);
		if (!mappings.containsValue(temp))
			return null;

		Iterator<MappingSwitchModel> it = mappings.values().iterator();
		while (it.hasNext()) {
			MappingSwitchModel object = it.next();
			if (object.equals(temp))
				return object;
		}
		return null;
	}

	public void updateMappingSwitch() throws AcessSnmpException {
		log.debug("updateMappingSwitch");
		List<String> indexIfaname = new ArrayList<String>();
		List<String> idVlan = new ArrayList<String>();
		List<String> listVlan = new ArrayList<String>();
		// Results go into a new map that is swapped in at the end. Mappings gone from the device
		// disappear, and a null walk or mismatched lists leave an empty map.
		Map<String, MappingSwitchModel> mappList = new TreeMap<String, MappingSwitchModel>();
		InterfaceAcessSNMP facade = RMIServiceFactory
				.getInstance().getObject(InterfaceAcessSNMP.class);
		GetTargetSnmp get = new GetTargetSnmp(equip);
		get.setValues(OID_LIST_MAPPING);
		get
				.setNameBean("br.com.belsavo.db.beans.BeanVlanMappingSwitch");
		List<ValuesSnmp> resultGet = facade.getSnmpSubTree(get);
		if (resultGet != null) {
			for (ValuesSnmp v : resultGet) {
				String nameVariableMib = v.getName();
				String value = v.getValue();
				if (nameVariableMib
						.startsWith("pkVlanTagIFIndex"))
					indexIfaname.add(value);
				if (nameVariableMib
						.startsWith("pkSwitchMappingVlanID"))
					idVlan.add(value);
				if (nameVariableMib
						.startsWith("pkSwitchMappingVlanList"))
					listVlan.add(value);
			}
			// Rows are built only when the interface and master lists match in length. The i-th
			// VLAN list cell is paired with them by position.
			if (indexIfaname.size() == idVlan.size()) {
				for (int i = 0; i < indexIfaname.size(); i++) {
					// The table holds an interface index, which is turned into a name through the
					// equipment so the keys match those createMappingSwitch builds.
					String nomeIface  = equip.getIfInterfaceUtil().getNameIfaceByIndex(Integer.parseInt(indexIfaname.get(i)));
					// The VLAN list cell is turned into an int array by the two InterfaceUtils
					// calls before the model is built.
					MappingSwitchModel v = new MappingSwitchModel(nomeIface,Integer.parseInt(idVlan.get(i)), InterfaceUtils
									.arrayStringToArrayInt(InterfaceUtils
											.unmountStringWithRangeNumber(listVlan
													.get(i))));
					mappList.put(InterfaceUtils.makeKey1(nomeIface, idVlan.get(i)), v);
				}

			}
		}
		mappings = mappList;
		isMappingUpdate = true;
	}

	/**
	 * Only the device is changed; the cached mappings stay as they are until updateMappingSwitch
	 * rereads the table. A ConfigurationException is rethrown as BusinessRulesException.
	 */
	public void removeMappingSwitch(String iface, String idVlanMaster,
			int[] listIdsVlanToDelete) throws AcessSnmpException, BusinessRulesException {
		log.info("removeMappingSwitch");
		try {
			vlanService.removeDot1QMapping(iface, idVlanMaster, listIdsVlanToDelete, equip.getNE().getIp());
		} catch (ConfigurationException e) {
			throw new BusinessRulesException(e);
		}
	}
	
	/**
	 * mappins must be a snapshot such as getMappingsSwitchModel returns, because entries are
	 * removed from the field map while it is walked.
	 */
	private void removeVlanListIdOfOtherMappings(Set<MappingSwitchModel> mappins,
			String ifaceNameToComparable,Integer vlanMasterToComparable,Set<Integer> vlanListToComparable){
		Set<Integer> remaining = new HashSet<Integer>(vlanListToComparable);
		for(MappingSwitchModel modelTemp : mappins){
			// Only mappings on the same interface with a different master are touched.
			if((modelTemp.getIface().equals(ifaceNameToComparable) && modelTemp.getIdVlanMaster().equals(vlanMasterToComparable)) || !modelTemp.getIface().equals(ifaceNameToComparable) ){
				continue;
			}
			boolean exitFor = false;
			Collection<Integer> intersection = CollectionUtils.intersection(modelTemp.getIdsVlan(), vlanListToComparable);
			for(Integer idVlan : intersection){	
				if( modelTemp.removeValueListIdVlan(idVlan)){
						log.debug("Deletado VlanListID "+idVlan+" da interface "+modelTemp.getIface()+" da VlanID "+modelTemp.getIdVlanMaster());
				}
			// remaining starts as a copy of the sent IDs and shrinks as each is found, so the
			// caller's set is not changed.
			remaining.remove(idVlan);
			exitFor = true;	
			}
			//se o size da lista de vlans for zero entao o mapping deve ser deletado
			if(modelTemp.getListIdsVlan().length == 0){
				mappings.remove(InterfaceUtils.makeKey1(modelTemp.getIface(),Integer.toString(modelTemp.getIdVlanMaster())));
			}
				
			// Processing ends once every sent ID has been found in some mapping.
			if(exitFor && remaining.isEmpty())
				break;
		}
	}

	public boolean isMappingUpdate() {
		return isMappingUpdate;
	}

}
