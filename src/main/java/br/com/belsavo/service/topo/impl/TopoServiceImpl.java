/*
 * Maintains the topology of managed network elements (NEs) and their sub-elements in the database
 * through DBAccessServiceAdapter, and announces every change through NotificationService messages
 * and client broadcasts. Adding an NE discovers its basic SNMP configuration, saves a
 * managed-object row, stores its connection properties as parameters and records an event;
 * removing one deletes it with its children. Sub-NEs, whose ids follow the ip:description:index
 * pattern used in the queries here, are reconciled against index-to-status maps reported from the
 * device, and each needs a parent that isInTopo accepts. Status and managed-state changes update
 * rows and publish batched notifications, while protection-switching data turns clear backup PONs
 * into Dormant and rewrites virtual PON indices into a combined protection syntax. The helper
 * objects built in init must exist before any public method runs.
 */
package br.com.belsavo.service.topo.impl;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.configuration.EquipmentCfg;
import br.com.belsavo.db.mo.ManagedObjectDB;
import br.com.belsavo.db.mo.ManagedObjectDBNotFind;
import br.com.belsavo.service.alarmsandevents.AlarmService;
import br.com.belsavo.service.alarmsandevents.EventService;
import br.com.belsavo.service.alarmsandevents.vo.Event;
import br.com.belsavo.service.annotation.Accounting;
import br.com.belsavo.service.client.vo.NEAndSubNEs;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.maps.PhysicalMapsBackupRestoreService;
import br.com.belsavo.service.messaging.NotificationService;
import br.com.belsavo.service.messaging.NotificationServiceConstants;
import br.com.belsavo.service.messaging.event.ListStatusChanged;
import br.com.belsavo.service.messaging.event.NeManagedChanged;
import br.com.belsavo.service.messaging.event.StatusChanged;
import br.com.belsavo.service.messaging.event.SubNEAdded;
import br.com.belsavo.service.messaging.event.SubNEsAdded;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.impl.InterfacesServiceImpl;
import br.com.belsavo.service.neconfiguration.protectionswitching.ProtectionSwitchingService;
import br.com.belsavo.service.protectionswitching.vo.ProtectionSwitching;
import br.com.belsavo.service.security.AuthAuditService;
import br.com.belsavo.service.severity.SeverityService;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.service.topo.CategoryService;
import br.com.belsavo.service.topo.SplitterService;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.service.topo.TopoServiceConstants;
import br.com.belsavo.service.topo.filter.ControllerFilterManagerObject;
import br.com.belsavo.service.topo.vo.ManagedObject;
import br.com.belsavo.service.topo.vo.SplitterInfo;
import br.com.belsavo.service.util.ClientCommServiceImpl;
import br.com.belsavo.service.util.DBAccessService;
import br.com.belsavo.service.util.vo.KeyValue;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.ejb.Startup;
import javax.inject.Inject;
import javax.jws.WebMethod;

import org.apache.log4j.Logger;

/**
 * The four helper objects declared after the constants are built in init rather than injected.
 */
@Startup
public class TopoServiceImpl  implements TopoService {

	/**
	 * Used only when a virtual PON is removed, to look up its protection-switching entry so the
	 * notification can carry its active and backup PONs.
	 */
	@Inject
	private TopoCacheService topoCache;
	/**
	 * Receives every topology notification sent here, and is also handed to the parameter store
	 * built in init.
	 */
	@Inject
	private transient NotificationService ns;
	@Inject
	private transient SplitterService splitterSvc;
	/**
	 * Supplies the physical PONs behind a virtual PON, and the protection-switching lists used to
	 * show backup PONs as Dormant.
	 */
	@Inject
	private ProtectionSwitchingService pss;
	@Inject
	private transient ServerParametersService paramSvc;
	@Inject
	private transient CategoryService catSvc;
	/**
	 * Consulted by isAExistingPon to confirm that a non-virtual PON has a matching interface
	 * description on the device.
	 */
	@Inject
	private InterfacesServiceImpl ifaceSvc;
	@Inject
	private SeverityService severityService;
	@Inject
	private EventService evtSv;
	@Inject
	private AlarmService alarmSvc;
	@Inject
	private AuthAuditService auditSvc;
	@Inject
	private PhysicalMapsBackupRestoreService pmBackupSvc;
	/**
	 * Sends SubNEsAdded messages straight to connected clients, in addition to the SUB NE ADDED
	 * notification.
	 */
	@Inject
    private ClientCommServiceImpl clientCommSvc;

	private final transient Logger log = Logger.getLogger(TopoServiceImpl.class);

	/**
	 * Index prefix of a virtual PON; such indices pass isAExistingPon without an interface lookup
	 * and are expanded into protection syntax.
	 */
	private static final String VIRTUAL_PON = "3";

	/**
	 * Notification key under which a removed virtual PON's active and backup PONs travel as a
	 * two-element array.
	 */
	private static final String PONS_PROTECTION = "psPons";

	private static final String GPON_PON = "GPON_PON";
	private static final String INDEX = "index";
	private static final String PARENT = "PARENT";
	private static final String INDICE = "INDICE";
	/**
	 * Stores the per-object name/value parameters of NEs; built over the database adapter in init.
	 */
	private ManagedObjectParameters moParameters;
	private ContextFindBasicConfiguration findBasicConfiguration;
	private ControllerFilterManagerObject filterManagerObject;
	private DBAccessServiceAdapter dbAccessAdapter;

	@PostConstruct
	private void init() {
		// The adapter is created first because the parameter store built below takes it as an
		// argument.
		dbAccessAdapter = new DBAccessServiceAdapter(ServiceContext.getInstance().getObject(DBAccessService.class));
		findBasicConfiguration = new ContextFindBasicConfiguration();
		filterManagerObject = new ControllerFilterManagerObject();
		moParameters = new ManagedObjectParametersImpl(dbAccessAdapter,ns);
		
	}
	
	@Accounting(operation="op_add_node_v2", object="0",category="category_topo")
	public void addNE(String ip, String cidr, String readCommunity, String writeCommunity, int port, String versionSnmp) throws BusinessRulesException, Exception {
		// Passes an empty user; only addNEV3 supplies one.
		processAddNEAndTryLogException(ip, cidr, readCommunity, writeCommunity, port, versionSnmp,"");
	}

	private void processAddNE(String ip, String cidr, String readCommunity, String writeCommunity, int port, String versionSnmp, String user) throws BusinessRulesException, Exception {
	
		Properties propertiesNE = TopoServiceUtils.builderPropertiesNE(ip, cidr, readCommunity, writeCommunity, port, versionSnmp, user);
		// Asks the SNMP finder for the device's basic configuration; its sysDescr entry becomes
		// the description of the new row.
		Properties basicConfiguration = findBasicConfiguration.executeFind(TopoServiceConstants.Protocol.SNMP).find(propertiesNE);		
		// The polling interval must parse as an integer, and the NE starts at the clear severity
		// with no parent.
		ManagedObjectDB ne = TopoServiceUtils.builderMoDB(ip,
				Integer.parseInt(paramSvc.getConfiguration("pollingIntervalStatus")),
				(short) severityService.getClear(), null, (String) basicConfiguration.get("sysDescr"),
				TopoServiceConstants.TypeMO.NE, TopoServiceConstants.Protocol.SNMP, null,
				TopoServiceUtils.builderProtocolKeepAlive(TopoServiceConstants.Protocol.SNMP));
		// The filter sees the merged properties before the row is saved; parameters are stored
		// only after the save, with the IP as the object id.
		filterManagerObject.notifierFilter(ne,concatProperties(propertiesNE,basicConfiguration));
		dbAccessAdapter.saveOrUpdate(ne);
		setParameters(propertiesNE,ip);	
		
		 // The IP serves both as the NE id and as the single description parameter of the event.
		 createEvent("event.added.ne",ip,"",ip);
		 
		 Map<String, Object> params = new HashMap<String, Object>();
		 params.put("ip",ip);
		 params.put(NotificationServiceConstants.LAST_VALUE_ID, ip);
		 ns.sendNotification("NE ADDED",params);
			
	}

	/**
	 * Builds and stores an event for an NE or sub-NE; an empty paramI18 adds no description
	 * parameter, and a business-rule failure while storing is only logged so the caller carries
	 * on.
	 */
	private void createEvent(String message,String id,String subNeid,String paramI18){
	
		Event event = new Event();
		event.setDescription(message);
		event.setNeid(id);
		event.setSubNeId(subNeid);
		if(!"".equals(paramI18)){
			event.addDescriptionParams(paramI18);
		}
		
		try {
			evtSv.create(event);
		}catch (BusinessRulesException e) {
			log.error(e.getMessage(),e);
		}
	}
	/**
	 * The second putAll wins on duplicate keys, so caller-given values override discovered ones;
	 * e.g. a port present in both sets keeps the caller's port.
	 */
	private Properties concatProperties(Properties propToFindDefaultsParameters,Properties propFindDefaultProperties){
		Properties ret = new Properties();
		ret.putAll(propFindDefaultProperties);
		ret.putAll(propToFindDefaultsParameters);
		return ret;
	}
	
	/**
	 * A null set is a no-op; every key is cast to String, so each key must be a String, and every
	 * value is stored as its string form.
	 */
	private void setParameters(Properties proprieties,String idMO) throws Exception {
		if(proprieties != null){
			Enumeration<Object> enumKeys = proprieties.keys();
			while (enumKeys.hasMoreElements()) {
				String key = (String) enumKeys.nextElement();
				String value = String.valueOf(proprieties.get(key)) ; 
				moParameters.setParameter(idMO,key,value);
			}
		}
	}

	public void addNetwok(String ip) throws BusinessRulesException, Exception {

	}

	public boolean existNetwork(String ip) {
		return false;
	}

	@Accounting(operation="op_remove_ne", object="0",category="category_topo")
	public void removeNE(String idMO) throws BusinessRulesException {
		try {			
			log.info("Processing the remove NE "+idMO+" and SubNE\u00b4s.");
			processRemoveNE(idMO);
			log.info("Removed NE "+idMO + " and SubNE\u00b4s with succesfully.");
			
		} catch(Exception e) {
			log.error(e.getMessage(),e);
		}
	}

	private void processRemoveNE(String idMO) throws Exception {
		InterfaceUtils.isStringEmpty(idMO);
		// Deletes the NE row together with its children; parameter removal follows, and a partial
		// failure there is only logged at debug level.
		dbAccessAdapter.removeParentAndChildrens(idMO);
		if(!moParameters.removeAllParameters(idMO)){
			log.debug("Some parameters NE "+idMO + " were not removed" );
		}
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("ip",idMO);			
		 params.put(NotificationServiceConstants.LAST_VALUE_ID, idMO);
		ns.sendNotification("NE REMOVED", params);
		
	}	

	@Override
	public List<String> getAllNEs() {
		// Returns NE names, or an empty list if the lookup throws.
		List<String> ret = new ArrayList<String>(0);
		try{
			
			ret = processGetAllNEs();
			
		}catch (Exception e) {
			log.error(e.getMessage(),e);
		}
		
		return ret;
	}
	
	@Override
	public List<ManagedObject> getAllNEsMO(){
		List<ManagedObject> ret = new ArrayList<ManagedObject>();
		try{
		
			ret = processGetAllNEsMO();
			
		}catch (Exception e) {
			log.error(e.getMessage(),e);
		}
		
		return ret;

		
	}

	/**
	 * Selects rows whose TYPE is NE and converts each to the client-side ManagedObject.
	 */
	private List<ManagedObject> processGetAllNEsMO() {
		List<ManagedObject> ret = new ArrayList<ManagedObject>();
		Properties criteria = new Properties();
		criteria.put("TYPE", TopoServiceConstants.TypeMO.NE.toString());
		List<ManagedObjectDB> listManagedObjectDB = dbAccessAdapter.getObjects(ManagedObjectDB.class, criteria);
		for (ManagedObjectDB modb : listManagedObjectDB) {
			ret.add(TopoServiceUtils.convertToManagedObjectDB(modb));
		}
		
		return ret;
	}
	
	/**
	 * Same query as processGetAllNEsMO, but keeps only each row's name.
	 */
	private List<String> processGetAllNEs() {
		List<String> ret = new ArrayList<String>();
		Properties criteria = new Properties();
		criteria.put("TYPE", TopoServiceConstants.TypeMO.NE.toString());
		List<ManagedObjectDB> listManagedObjectDB = dbAccessAdapter.getObjects(ManagedObjectDB.class, criteria);
		
		for (ManagedObjectDB modb : listManagedObjectDB) {
			ret.add(modb.getName());
		}
		
		return ret;
	}
	
	private List<NEAndSubNEs> processGetAllNEsAndFirstLevelSubNEs() {
		Map<String, List<String>> map = new HashMap<String, List<String>>();
		List<String> listAllNE = getAllNEs();
		List<Object> listMap = dbAccessAdapter.findAllNEsAndFirstLevelSubNEs(listAllNE);
		
		for (Object r : listMap) {
			Object[] row = (Object[]) r;
			String parent = (String) row[2];
			String indice = (String) row[1];
			if (map.containsKey(parent)) {
				map.get(parent).add(indice);
			} else {
				List<String> indices = new ArrayList<String>();
				indices.add(indice);
				map.put(parent, indices);
			}
		}
		
		List<NEAndSubNEs> ret = new ArrayList<NEAndSubNEs>();
		for (String ne : map.keySet()){
            NEAndSubNEs elems = new NEAndSubNEs();
            elems.setNe(ne);
            elems.setSubNes(map.get(ne));
            ret.add(elems);
        }
		
		return ret;
	}
	
	/**
	 * Falls back to an empty list, never null, when the query fails.
	 */
	public List<NEAndSubNEs> getAllNEsAndFirstLevelSubNEs() {
		 List<NEAndSubNEs> ret = null;
		try {
			ret =  processGetAllNEsAndFirstLevelSubNEs();
		} catch (Exception e) {
			log.error(e);
			ret = new ArrayList<NEAndSubNEs>();
		}
		
		return ret;
	}
	
	@Override
	public List<NEAndSubNEs> getAllNEsAndFirstLevelSubNEsProtectionSyntax() {
		
		List<NEAndSubNEs> lista = getAllNEsAndFirstLevelSubNEs();
		
		for(NEAndSubNEs ne : lista){
			List<String> physicalPonsRemove = new ArrayList<String>(2);
			List<String> subNes = ne.getSubNes();
			for(int i=0; i<subNes.size(); i++){
			
				// Only PON-level indices with exactly two dot-separated parts are considered.
				if(subNes.get(i).split("\\.").length == 2){
					if(subNes.get(i).startsWith(VIRTUAL_PON)) {
						List<String> physicalPons;
						try {
							physicalPons = pss.getPhysicalPons(ne.getNe(), subNes.get(i));
							physicalPonsRemove.addAll(physicalPons);
							String protectionPon = subNes.get(i) + ":" + physicalPons.get(0) +":"+physicalPons.get(1);
							// The sub-NE list is changed in place, so the returned NEAndSubNEs
							// objects carry the rewritten index.
							subNes.set(i, protectionPon);
						} catch (ConfigurationException e) {
							log.error("Error OLT: "+ne.getNe()+" "+e.getMessage());
						} catch (BusinessRulesException e) {
							log.error("Error OLT: "+ne.getNe()+" "+e.getMessage());
						}
					}
				}
			}
			
			// Physical PONs are removed after the loop so the positions the loop walks through do
			// not shift under it.
			if(!physicalPonsRemove.isEmpty()){
				for (String pon : physicalPonsRemove) {
					ne.getSubNes().remove(pon);
				}	
			}
		}
		return lista;
	}

	/**
	 * Logs and rethrows; a business-rule exception without a message is logged as a generic
	 * warning naming the IP.
	 */
	private void processAddNEAndTryLogException(String ip, String cidr, String readCommunity,
			String writeCommunity, int port, String versionSnmp, String user) throws BusinessRulesException, Exception {
		try {
			log.info("Processing adding NE "+ip + " in the system. ");
			processAddNE(ip, cidr, readCommunity, writeCommunity, port, versionSnmp, user);
			log.info("Added NE "+ ip + " in the system with succefully.");
			
		} catch (BusinessRulesException b) {
			log.warn((InterfaceUtils.isNull(b.getMessage())? "Not added NE "+ip : b.getMessage()));
			throw b;
		} catch(Exception e) {
			log.error(e.getMessage(),e);
			throw e;
		}
	}
	
	@Accounting(operation="op_add_node_v3", object="0",category="category_topo")
	public void addNEV3(String ip, String cidr, String user, String authType, int port) throws Exception {
		processAddNEAndTryLogException(ip, cidr, user, user, port, "v3",user);
	}


	/**
	 * Every failure yields an empty list; business-rule and configuration errors are logged as
	 * warnings, anything else as an error.
	 */
	public List<String> getAllSubNEs(String idMOFromNE) {
		List<String> ret = null;
		try {
			ret = processGetAllSubNEs(idMOFromNE);
		} catch (BusinessRulesException b) {
			log.warn(b.getMessage());
			ret = new ArrayList<String>(0);
		} catch( ConfigurationException e) {
			log.warn("Not found configuration "+e.getMessage());
			ret = new ArrayList<String>(0);
		} catch(Exception e) {
			log.error(e.getMessage(),e);
			ret = new ArrayList<String>(0);
		}
		
		
		return ret;
	}

	/**
	 * Loads children by PARENT (the trimmed NE id) and keeps each child's index that
	 * isAExistingPon accepts, passing the child's name as the parent.
	 */
	private List<String> processGetAllSubNEs(String ne) throws Exception {
		Properties criteria = new Properties();
		criteria.put(PARENT, ne.trim());
		List<ManagedObject> listMOdb = getManagedObjects(criteria);
		List<String> ret = new ArrayList<String>();
		for (ManagedObject mo : listMOdb) {
			if (isAExistingPon(mo.getName(),mo.getIndice())) {
				ret.add(mo.getIndice());
			}
		}

		return ret;
	}
	
	/**
	 * Verifica se o objeto e uma equipamento.
	 * 
	 * @param idMO
	 * @return boolean
	 */
	private boolean isMoTypeNE(String idMO) {
		boolean ret = false;	
		// No null check is needed because getManagedObject substitutes a placeholder for a missing
		// row.
		ManagedObject moNE = getManagedObject(idMO);
		if (TopoServiceConstants.TypeMO.NE.toString().equals(moNE.getType())) {
			ret = true;
		}
		return ret;
	}

	/**
	 * Verifica se a PON realmente existe
	 * 
	 * @param parent
	 * @param index
	 * @return boolean
	 */
	private boolean isAExistingPon(String parent, String index) throws ConfigurationException {
	
		String ip = parent;
		if(parent.contains(":GPON_")){
			ip = parent.split("\\:")[0];
		}
		
		String[] indexArr = index.split("\\.");
		
		if(indexArr.length==3){ // indices com tres partes sao reduzidos ao indice da PON
			index = indexArr[0] + "." + indexArr[1]; 
		}
		
		boolean ponExists = false;
		int numIndexPons = 2;
		// PONs virtuais comecam com 3; as demais sao verificadas pela descricao da interface
		if (index.split("\\.").length == numIndexPons
				&& (index.startsWith(VIRTUAL_PON) || 
						ifaceSvc.getInterfaceByDescription(ip, "gpon"+index.replace(".", "/")) != null
				)
			) {
			
			
			ponExists = true;			
		}

		return ponExists;
	}

	/**
	 * Runs the full sub-NE query, interface lookups included, just to test for emptiness; any
	 * failure counts as having no sub-NEs.
	 */
	@Override
	public boolean hasSubNEs(String ne) {
		// Obtem todos os subnes e verifica se tem pelo menos um.
		return !getAllSubNEs(ne).isEmpty();
	}

	@Override
	public List<String> getAllSubNEsProtectionSyntax(String ip) {
		List<String> list = getAllSubNEs(ip);
		List<String> physicalPonsRemove = new ArrayList<String>(2);
		List<String> pons = new ArrayList<String>();
		String protectionPon = "";
		for (String ponAux : list) {
			String[] arr = ponAux.split("\\.");

			if (arr.length == 2) {

				if (ponAux.startsWith(VIRTUAL_PON)) {
					List<String> physicalPons;
					try {
						physicalPons = pss.getPhysicalPons(ip, ponAux);
						physicalPonsRemove.addAll(physicalPons);
						protectionPon = ponAux + ":" + physicalPons.get(0) + ":" + physicalPons.get(1);
						pons.add(protectionPon);
					} catch (ConfigurationException e) {
						log.error(e);
					} catch (BusinessRulesException e) {
						log.error(e);
					}

				} else {
					pons.add(ponAux);
				}
			}
		}
		if (!physicalPonsRemove.isEmpty()) {
			for (String pon : physicalPonsRemove) {
				pons.remove(pon);
			}
		}
		return pons;
	}

	/**
	 * type must name a TypeMO constant, otherwise valueOf throws IllegalArgumentException; the
	 * result holds object ids, not names.
	 */
	public List<String> getAllNEsByType(String type) {
		
		Properties criteria = new Properties();
		criteria.put("TYPE", TopoServiceConstants.TypeMO.valueOf(type));
		List<ManagedObjectDB> listManagerObject  = dbAccessAdapter.getObjects(ManagedObjectDB.class,criteria);
		List<String> ret = new ArrayList<String>();
		for (ManagedObjectDB modb : listManagerObject) {
			ret.add(modb.getIdMO());
		}	
		
		return ret;
	}


	
	@Override
	public boolean isManaged(String ip) {
		ManagedObject managedObject = getManagedObject(ip);
		return managedObject.isManaged();
	}

	@Override
	public boolean isInTopo(String ip) {
		boolean existConf = false;
		boolean existsMO = dbAccessAdapter.getObjectById(ip, ManagedObjectDB.class) != null;
		// Se o nó não está no Topo, verifica se há configuração do equipamento para o IP.
		if (!existsMO) {
			if (InterfaceUtils.isValidIP(ip)) {
				Properties criteria = new Properties();
				criteria.put("IPNE", ip);
				existConf = !dbAccessAdapter.getObjects(EquipmentCfg.class, criteria).isEmpty();
			}
		}
	
		return existConf || existsMO;
	}

	/*
	 * Baseado na lista recebida, verifica se as PONs estao releamente na base, se nao tiver, remove ou adiciona.
	 */
	@Override
	public void checkSubNEs(String ip, String type, Map<String, Integer> subNEIds) {

		// The caller's map is consumed: matched entries are removed and whatever remains is added
		// as new sub-NEs. Example: stored 1.1 and 1.2 with reported {1.2: s, 1.3: t} removes 1.1,
		// updates 1.2 only if its status is not s, and adds 1.3.
		Properties criteria = new Properties();
		criteria.put("IDMO",
				ip + ":" + TopoServiceConstants.DescriptionMO.valueOf(type).toString() + ":%");
		List<ManagedObjectDB> listMOdb = dbAccessAdapter.getObjects(ManagedObjectDB.class,criteria);
		Map<String, Integer> idsToUpdate = new HashMap<String, Integer>();
		for (ManagedObjectDB modb : listMOdb) {
			// Remove all the PON that are not more in the device
			if (!subNEIds.containsKey(modb.getIndice())) {
				// Removes only this row, unlike processcheckSubNEs, which removes the row and its
				// children.
				dbAccessAdapter.removeObject(modb);

				Map<String, Object> params = new HashMap<String, Object>();
				params.put("ip", ip);
				params.put(INDEX, modb.getIndice());
				if(GPON_PON.equals(type)){
					if(modb.getIndice().startsWith(VIRTUAL_PON)){
						// For a virtual PON the part after the first dot is the
						// protection-switching id, e.g. index 3.4 gives id 4; the cached entry's
						// active and backup PONs go into the notification.
						String id = modb.getIndice().split("\\.")[1];						
						ProtectionSwitching ps = topoCache.getProtectionSwitchingById(ip, id);
						if(ps != null){
							String[] psPons = new String[2];
							if(ps.getId().equals(id)){ 
								psPons[0]=ps.getActivePon(); 
								psPons[1]=ps.getBackupPon();
								params.put(PONS_PROTECTION, psPons);
							}
						}
					}			
				}
				ns.sendNotification("SUB NE REMOVED", params);
				continue;
			}

			// A status is queued only when it differs; the entry then leaves the map so it is not
			// added again below.
			Integer newStatus = subNEIds.get(modb.getIndice());
			if (modb.getStatus() != Short.valueOf(newStatus.toString())) {
				idsToUpdate.put(modb.getIndice(), newStatus);
			}
			subNEIds.remove(modb.getIndice());
		}
		// Additions run before status updates, each using what the loop left in its map.
		List<ManagedObject> listSubNEAdded = toListMO(ip, type, subNEIds);
		addSubNEs(listSubNEAdded);
		updateStatus(ip, type, idsToUpdate);

	}

	/**
	 * Transforma o mapa em uma lista do Managedobject.<br/>
	 * Monta todos os indices que são descobertos como subnodos de
	 * um nodo(supernodo).<br/>
	 * 
	 * @return List<ManagedObject>
	 */
	private List<ManagedObject> toListMO(String ip, String type, Map<String, Integer> subNEIds) {
		// Each remaining entry becomes one ManagedObject with the IP as parent; polling and
		// description keep their ManagedObject defaults.
		List<ManagedObject> listSubNEAdded = new ArrayList<ManagedObject>();
		for (Map.Entry<String, Integer> entry : subNEIds.entrySet()) {
			ManagedObject mo = new ManagedObject();
			mo.setParent(ip);
			mo.setType(type);
			mo.setIndice(entry.getKey());
			mo.setStatus(Short.valueOf(entry.getValue().toString()));
			listSubNEAdded.add(mo);
		}
		return listSubNEAdded;
	}

	@Override
	public void checkSubNEs(String ip, String type, String subNEId, Map<String, Integer> subNEIds) {
		try {
			processcheckSubNEs(ip, type, subNEId, subNEIds);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}

	private void processcheckSubNEs(String ip, String type, String subNEId, Map<String, Integer> subNEIds)
			throws Exception {

		Properties criteria = new Properties();
		criteria.put("IDMO",
				ip + ":" + TopoServiceConstants.DescriptionMO.valueOf(type).toString() + ":" + subNEId + ".%");
		List<ManagedObjectDB> listMOdb = dbAccessAdapter.getObjects(ManagedObjectDB.class,criteria);
		for (ManagedObjectDB modb : listMOdb) {
			// Remove all the PON that are not more in the device
			if (!subNEIds.containsKey(modb.getIndice())) {
				// Removes the row with its children, and the notification carries no protection
				// data.
				dbAccessAdapter.removeParentAndChildrens(modb.getIdMO());

				Map<String, Object> params = new HashMap<String, Object>();
				params.put("ip", ip);
				params.put(INDEX, modb.getIndice());
				ns.sendNotification("SUB NE REMOVED", params);
				continue;
			}
			subNEIds.remove(modb.getIndice());

		}

		List<ManagedObject> listSubNEAdded = toListMO(ip, type, subNEIds);
		addSubNEs(listSubNEAdded);
	}

	@Override
	public void updateStatus(String ip, int status) {
		Map<String, Integer> statusMap = new HashMap<String, Integer>();
		statusMap.put(ip, status);
		updateStatus(ip, "", statusMap);
	}

	@Override
	public void updateStatus(String ip, String type, String subNEId, int status) {
		Map<String, Integer> statusMap = new HashMap<String, Integer>();
		statusMap.put(subNEId, status);
		updateStatus(ip, type, statusMap);
	}

	/**
	 * Each id is updated on its own: a failure is logged and the rest continue, and one NE STATUS
	 * CHANGED notification lists only ids whose stored status changed; when none changed, nothing
	 * is sent.
	 */
	public void updateStatus(String ip, String type, Map<String, Integer> statusMap) {

		ListStatusChanged listStatusChanged = new ListStatusChanged();
		StatusChanged statusChanged = null;

		for (String id : statusMap.keySet()) {
			try {
				if(processUpdateStatus(ip, type, id, statusMap.get(id))) {
					if ("".equals(type)) {
						statusChanged = new StatusChanged(ip, statusMap.get(id));
						
					} else {
						statusChanged = new StatusChanged(ip, id, type, statusMap.get(id));
					}

					listStatusChanged.addStatusChanged(statusChanged);
				}

			} catch (Exception e) {
				log.error(e.getMessage(), e);
			}

		}
		
		if (!listStatusChanged.getListStatusChanged().isEmpty()) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("statusChanged", listStatusChanged);
			ns.sendNotification("NE STATUS CHANGED", params);
		}
	}

	/**
	 * Rejects null arguments, builds the NE or sub-NE id, and saves only when the row exists and
	 * its status differs, returning whether it saved; a missing row just returns false.
	 */
	private boolean processUpdateStatus(String ip, String type, String subNEId, int status) {
		InterfaceUtils.validateParametersNull(new Object[]{ip, type, subNEId});
		String idmo = null;
		if ("".equals(type)) {
			idmo = TopoServiceUtils.builderIdMO(ip);
		} else {
			idmo = TopoServiceUtils.builderIdMO(ip, TopoServiceConstants.DescriptionMO.valueOf(type).toString(), subNEId);
		}

		ManagedObjectDB modb = dbAccessAdapter.getObjectById(idmo,ManagedObjectDB.class);
		if (modb !=null && modb.getStatus() != status) {
			modb.setStatus((short) status);
			dbAccessAdapter.saveOrUpdate(modb);
			return true;
		}
		return false;
	}

	/**
	 * Requires non-blank ip, type and subNEId, then deletes the sub-NE with its children.
	 */
	private void processRemoveSubNE(String ip, String type, String subNEId) throws Exception {
		InterfaceUtils.validateParametersInBlankAndNull(new String[]{ip, type, subNEId});
		String idMO = TopoServiceUtils.builderIdMO(ip, TopoServiceConstants.DescriptionMO.valueOf(type).toString(), subNEId);
		dbAccessAdapter.removeParentAndChildrens(idMO);
	}
	
	/**
	 * Failures while collecting splitter or protection data are logged, so they never undo or fail
	 * the removal that already happened.
	 */
	private void beforeRemoveSubNE(String ip, String type, String subNEId) throws Exception {
		try {
			processBeforeRemoveSubNE(ip, type, subNEId);
		}catch(Exception e) {
			log.error(e.getMessage(),e);
		}
	}

	/**
	 * For GPON PONs the notification also gets the protection PONs of a virtual PON and the id of
	 * the first splitter whose parent is the root splitter, or -1 when there is none.
	 */
	private void processBeforeRemoveSubNE(String ip, String type, String subNEId) throws Exception{
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("ip", ip);
		params.put(INDEX, subNEId);
		if (TopoServiceConstants.DescriptionMO.GPON_PON.toString().equals(type)) {
			if (subNEId.startsWith(VIRTUAL_PON)) {
				String id = subNEId.split("\\.")[1];
				ProtectionSwitching ps = topoCache.getProtectionSwitchingById(ip, id);
				String[] psPons = new String[2];
				if (ps != null && ps.getId().equals(id)) {
					psPons[0] = ps.getActivePon();
					psPons[1] = ps.getBackupPon();
					params.put(PONS_PROTECTION, psPons);
				}

			}
			
			// si is dereferenced inside the loop for any splitter that has a parent.
			SplitterInfo si = splitterSvc.getRootSplitter(ip, subNEId);
			SplitterInfo splitterB = null;
			List<SplitterInfo> list = splitterSvc.getSplitters(ip, subNEId);
			for (SplitterInfo info : list) {
				if (info.getParent() != null) {
					if (info.getParent().getId() == si.getId()) {
						splitterB = info;
						break;
					}
				}
			}
			
			// Splitters are read before this deletion because the chosen id is needed in the
			// notification.
			splitterSvc.removeAllSplittersFromPON(ip, subNEId);
			params.put("splitterId", splitterB!=null ? splitterB.getId() : "-1" );
		}
		ns.sendNotification("SUB NE REMOVED", params);
	}
	/*
	 * Remove modb daquele ip, para essa pon (indice)
	 * 
	 * @param ip
	 * 
	 * @param type
	 * 
	 * @param subNEId
	 */
	@Override
	public void removeSubNE(String ip, String type, String subNEId) {
		// type must name a DescriptionMO constant; this valueOf runs outside the try. The row is
		// deleted first and the notification follows through beforeRemoveSubNE, so a failed
		// deletion sends no notification.
		String idMO = TopoServiceUtils.builderIdMO(ip, TopoServiceConstants.DescriptionMO.valueOf(type).toString(), subNEId);
		try {
			log.debug("Processing the remove SubNe "+idMO);
			processRemoveSubNE(ip, type, subNEId);
			log.debug("Removed SubNe "+idMO + " with sucesfully.");
			beforeRemoveSubNE(ip, type, subNEId);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}

	@Override
	public void addSubNE(String ip, String type, String subNEId, int status) {
		addSubNE(ip, type, subNEId, status, false, "");

	}

	private void processAddSubNE(String ip, String type, String subNEId, int status, boolean polling, String alias) throws Exception {
		// polling and alias are not used here; the log line builds its id from the raw type, not
		// the description.
		log.debug("Processing add SubNE "+ TopoServiceUtils.builderIdMO(ip, type, subNEId));
		String idMO = TopoServiceUtils.builderIdMO(ip, TopoServiceConstants.DescriptionMO.valueOf(type).toString(), subNEId);
		String parent = TopoServiceUtils.builderParent(ip, type, subNEId);
		ManagedObjectDB modb = 
				TopoServiceUtils.builderMoDB(idMO, 
						Integer.parseInt(paramSvc.getConfiguration("pollingIntervalStatus")), 
						status,
						parent, 
						TopoServiceConstants.DescriptionMO.valueOf(type).toString(),
						TopoServiceConstants.TypeMO.SUB_NE, 
						TopoServiceConstants.Protocol.SNMP,
						subNEId,
						TopoServiceUtils.builderProtocolKeepAlive(TopoServiceConstants.Protocol.SNMP)
						);

		// The check runs after the row is built but before it is saved, so a sub-NE whose parent
		// isInTopo rejects throws and nothing is written.
		if (!isInTopo(parent)) {
			throw new Exception("SubNE "+ idMO +" It does not have a parent");
		}
		dbAccessAdapter.saveOrUpdate(modb);
		this.log.debug("Added SubNE "+ TopoServiceUtils.builderIdMO(ip, type, subNEId) +" in the system with sucefully.");
	}

	/*
	 * @param List<ManagedObject> list recebida no atributo mo.getIndice()
	 * devera conter o index da PON modb devera ser unico para um dado ip
	 * Adiciona modb para esse ip
	 */
	public void addSubNEs(List<ManagedObject> subNes) {
		// A null or empty list returns before any broadcast or notification.
		if (subNes == null || subNes.isEmpty()) {
			return;
		}
		// Each sub-NE is added on its own; failures are logged and left out of the message, which
		// is still broadcast and notified once with ready set, even if every addition failed.
		List<SubNEAdded> listSubNEAdded = new ArrayList<SubNEAdded>();
		SubNEAdded subNEAdded = null;
		for (ManagedObject mo : subNes) {
			try {
				processAddSubNE(mo.getParent(), mo.getType(), mo.getIndice(), mo.getStatus(), mo.isPollingEnabled(), "");	
				
				subNEAdded = toSubNEAdded(mo);
				listSubNEAdded.add(subNEAdded);
			} catch (BusinessRulesException b) {
				log.warn((InterfaceUtils.isNull(b.getMessage())? "Not added SubNE "+TopoServiceUtils.builderIdMO(mo.getParent(), mo.getType(), mo.getIndice()) : b.getMessage()));				
			}catch (Exception e) {
				log.error(e.getMessage(),e);
			}
		}		
				
		SubNEsAdded message = new SubNEsAdded();
		message.setListSubNEAdded(listSubNEAdded);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sub_nes", message);
		params.put("ready", true);
		clientCommSvc.sendBroadcastToAllClients(message);
		
		ns.sendNotification("SUB NE ADDED", params);
	}

	/**
	 * Mapeamento do ManagedObject Topo para o ManagedObject Config
	 * 
	 * @param mo
	 * @return
	 */
	private SubNEAdded toSubNEAdded(ManagedObject mo) {
		SubNEAdded ret = new SubNEAdded();
		ret.setLabel(mo.getDescription());
		ret.setNe(mo.getParent());
		ret.setStatus(mo.getStatus());
		ret.setSubNe(mo.getIndice());
		ret.setType(mo.getType());
		return ret;
	}

	/**
	 * Single-sub-NE form of addSubNEs: on success one SubNEAdded labelled with the alias is
	 * broadcast and notified, without the ready flag; on failure nothing is sent.
	 */
	private void addSubNE(String ip, String type, String subNEId, int status, boolean polling, String alias) {
		try {
			processAddSubNE(ip, type, subNEId, status, polling, alias);
			
			SubNEAdded subNEAdded = new SubNEAdded(ip, subNEId, alias, status, type);
			List<SubNEAdded> listSubNEAdded = new ArrayList<SubNEAdded>();
			listSubNEAdded.add(subNEAdded);
			
			SubNEsAdded message = new SubNEsAdded();
			message.setListSubNEAdded(listSubNEAdded);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("sub_nes", message);
			
			clientCommSvc.sendBroadcastToAllClients(message);
			ns.sendNotification("SUB NE ADDED", params);
		} catch (BusinessRulesException b) {			
			log.warn((InterfaceUtils.isNull(b.getMessage())? "Not added SubNE "+TopoServiceUtils.builderIdMO(ip, type, subNEId) : b.getMessage()));
			
		}catch (Exception e) {
			log.error(e.getMessage(),e);
		}
	}
	
	


	@Override
	public void addSubNE(String ip, String type, String subNEId, int status, String alias) {
		addSubNE(ip, type, subNEId, status, false, alias);
	}

	/**
	 * For each protection-switching entry, finds the backup PON's object in the list with indexOf,
	 * relying on ManagedObject.equals matching a probe that only has the id set, and shows it as
	 * Dormant when its status is clear. An empty list skips the protection lookup.
	 */
	public List<ManagedObject> getAllNEAndSubNEsStatus() {
		List<ManagedObject> ret = dbAccessAdapter.getAllNEAndSubNEsStatus();
		
		if(ret.size() > 0) {
			List<ProtectionSwitching> listProtectionSwitching = pss.getAll();
			
			for(ProtectionSwitching ps :  listProtectionSwitching){
				String idMo = builderIdMoByPsBackupPon(ps);
				
				ManagedObject moToFind = new ManagedObject();
				moToFind.setIdMO(idMo);
				int indMoOnList =ret.indexOf(moToFind);
				
				if(indMoOnList > 0) {
					ManagedObject mo = ret.get(indMoOnList);
					
					if (mo.getStatus() == severityService.getClear()) {
						mo.setStatus(Integer.valueOf(severityService.getSeverity("Dormant")).shortValue());						
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Builds ip:description:backupPon in the sub-NE id format, using the GPON_PON description.
	 */
	private String builderIdMoByPsBackupPon(ProtectionSwitching ps) {
		return new StringBuilder(ps.getIp()).append(":").append(TopoServiceConstants.DescriptionMO.GPON_PON).append(":").
				append(ps.getBackupPon()).toString();
	}
	
	@Override
	public List<KeyValue<String, Integer>> getNEAndSubNEsStatus(String ip) {
		List<Object> matrix = dbAccessAdapter.getParentAndChildrensStatus(ip);
		Map<String, Integer> m = new HashMap<String, Integer>();
		
		Set<String> allowedNEs = new HashSet<String>();
		List<ProtectionSwitching> protectList = null;
		List<Integer> categories = catSvc.getAllCategoriesByNE(ip);
		
		try {
			protectList = pss.getAll(ip);
		} catch (ConfigurationException e1) {
			log.error("error: " + e1.getMessage());
		}
		
		for (Object r : matrix) {
			Object[] arr = (Object[]) r;
			String mo = (String) arr[0];
			String status = String.valueOf((Short) arr[1]);
			
			if (protectList != null && !protectList.isEmpty()) {
				// Ids without a colon are the NE itself and get no Dormant check; the others split
				// as ip:type:index.
				String type = mo.contains(":") ? mo.split("\\:")[1] : "";
				String ponDormant = type.isEmpty() ? "" : mo.split("\\:")[2];
				if (!ponDormant.isEmpty()){
					if (severityService.getClear() == Integer.parseInt(status)){
						for(ProtectionSwitching ps : protectList){
							if (ponDormant.equals(ps.getBackupPon())) {
								status = String.valueOf(severityService.getSeverity("Dormant"));
							}
						}
					}
				}
			}
			
			String ne = mo.contains(":")? mo.split("\\:")[0] : mo;
			if (allowedNEs.contains(ne)) {
				m.put(mo, Integer.parseInt(status));
				continue;
			}
				
			if (!categories.isEmpty()) {
				allowedNEs.add(ne);
				m.put(mo, Integer.parseInt(status));
			}
		}

		List<KeyValue<String, Integer>> list = new ArrayList<KeyValue<String, Integer>>();
		for (Map.Entry<String, Integer> entry : m.entrySet()) {
			list.add(new KeyValue<String, Integer>(entry.getKey(), entry.getValue()));
		}
		
		return list;
	}

	
	@Override
	public int getStatus(String mo) {
		ManagedObject managedObject = getManagedObject(mo);
		return managedObject.getStatus();
	}

	@Override
	@Accounting(operation="op_managed", object="0",category="category_topo")
	public void setManaged(String ip, boolean managed) {
		try {
			log.debug("Processing management change "+ip);
			processSetManaged(ip, managed);
			log.debug("Management change "+ ip + " with succefully.");
		} catch(BusinessRulesException b) {
			log.warn(b.getMessage());
		} catch (Exception e) {
			log.error(e.getMessage(),e);
		}
	}

	/**
	 * Managed NEs go to clear and unmanaged ones to the Unmanaged severity, applied to the NE and
	 * all its children in one update; the notification then carries the statuses read back
	 * afterwards, and an event records the change.
	 */
	private void processSetManaged(String idMO, boolean managed) throws Exception {		
		if(!isMoTypeNE(idMO)){
			throw new BusinessRulesException("IdMO "+idMO+" is not a NE");
		}
		ManagedObjectDB moDB = dbAccessAdapter.getObjectById(idMO,ManagedObjectDB.class);
		if(moDB != null){
			int status = managed?severityService.getClear():severityService.getSeverity("Unmanaged");
			
			dbAccessAdapter.updateManagedAndStatusOfParentAndChildrens(idMO,managed,status);
			
			List<KeyValue<String, Integer>> statusNeAndSubNes = this.getNEAndSubNEsStatus(idMO);
			NeManagedChanged eventToClient = new NeManagedChanged(statusNeAndSubNes);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("ip",idMO);
			params.put("managed",Boolean.toString(managed));
			params.put("neAndSubNEsStatus",eventToClient);			
			ns.sendNotification("NE_MANAGED_CHANGED", params);
			
			createEvent(managed?"event.managed":"event.unmanaged",idMO,"","");
			
		}
	}

	@Override
	public List<KeyValue<String, String>> getParameters(String idMO) {
		return moParameters.getParameters(idMO);
	}

	@Override
	public ManagedObject getManagedObject(String idMO) {
		ManagedObjectDB moDB = dbAccessAdapter.getObjectById(idMO,ManagedObjectDB.class);
		if(moDB == null){
			moDB = new ManagedObjectDBNotFind();
		}
		return TopoServiceUtils.convertToManagedObjectDB(moDB);
	}

	@Override
	@WebMethod
	public List<ManagedObject> getManagedObjects(Properties criteria) {
	
		List<ManagedObject> ret;
		try{
		
			ret = processGetManagedObjects(criteria);
			
		}catch(Exception e){
			log.error(e.getMessage(),e);
			ret = new ArrayList<ManagedObject>(0);
		}
		return ret;
	}
	
	private List<ManagedObject> processGetManagedObjects(Properties criteria) {
		List<ManagedObject> ret = new ArrayList<ManagedObject>();
		List<ManagedObjectDB> moDbs = dbAccessAdapter.getObjects(ManagedObjectDB.class,criteria);
		for (ManagedObjectDB modb : moDbs) {
			ret.add(TopoServiceUtils.convertToManagedObjectDB(modb));
		}
		return ret;
	}

	public void setParameter(String idMO, String nameParameter, String valueParameter) throws BusinessRulesException {
		moParameters.setParameter(idMO, nameParameter, valueParameter);
	}
	

	/**
	 * Adds the NE under the new IP first, so a failed add throws before anything is copied; then
	 * it copies categories, restores the physical-map backup taken from the old IP, moves alarms,
	 * events and audit records, and finally removes the old NE, whose failure is only logged.
	 */
	public void changeNeIP(String oldIP,String newIP, String cidr, String readCommunity, String writeCommunity, int port,String versionSnmp) throws BusinessRulesException, Exception {
		addNE(newIP, cidr,readCommunity,writeCommunity, port,versionSnmp);
		
		List<Integer> catIds = catSvc.getAllCategoriesByNE(oldIP);
		
		for(Integer id: catIds) {
			catSvc.attachNEToCategory(newIP,id);
		}
		
		String path = pmBackupSvc.backupByOLT(oldIP);
		pmBackupSvc.restore(newIP,path);
		
		updateAlarmsAndAuditByChangeIP(oldIP,newIP);
		
		removeNE(oldIP);		
	}

	private void updateAlarmsAndAuditByChangeIP(String oldIP,String newIP) {		
		alarmSvc.updateAlarmsByChangeNeIP(oldIP,newIP);
		evtSv.updateEventsByChangeNeIP(oldIP, newIP);
		auditSvc.updateEventsByChangeNeIP(oldIP, newIP);
	}
			
}
