/*
 * Reacts to named notification messages by updating the stored maps, broadcasting matching events
 * to connected clients, and keeping the topology cache in step. onMessageReceived passes each
 * message to processOnMessageReceived, which looks up all services from ServiceContext and then
 * picks a branch by exact string match on the message name. Each branch reads its own keys from
 * the params map and casts them to the types it expects, so senders must put values of exactly
 * those types. Unknown names fall through without effect, and any exception is logged instead of
 * propagating to the caller.
 */
package br.com.belsavo.service.maps.messaging;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.maps.MapSymbolDB;
import br.com.belsavo.service.component.MessageListener;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.maps.GponPonMap;
import br.com.belsavo.service.maps.LinkSetMap;
import br.com.belsavo.service.maps.SplitterMap;
import br.com.belsavo.service.maps.impl.BasicMapServiceImpl;
import br.com.belsavo.service.maps.impl.CategoryMapServiceImpl;
import br.com.belsavo.service.maps.impl.GPONMapServiceImpl;
import br.com.belsavo.service.maps.impl.GenericMapServiceImpl;
import br.com.belsavo.service.maps.impl.PhysicalMapServiceImpl;
import br.com.belsavo.service.messaging.event.CategoryChanged;
import br.com.belsavo.service.messaging.event.CategoryRemoved;
import br.com.belsavo.service.messaging.event.DefaultCategoryCreated;
import br.com.belsavo.service.messaging.event.DefaultCategoryRemoved;
import br.com.belsavo.service.messaging.event.ListSplitterAdded;
import br.com.belsavo.service.messaging.event.NEAddedToCategory;
import br.com.belsavo.service.messaging.event.NENameChanged;
import br.com.belsavo.service.messaging.event.ProtectionSwitchingAdd;
import br.com.belsavo.service.messaging.event.ProtectionSwitchingRemoved;
import br.com.belsavo.service.messaging.event.SplitterAdded;
import br.com.belsavo.service.messaging.event.SplitterRemoved;
import br.com.belsavo.service.messaging.event.SubNEAdded;
import br.com.belsavo.service.messaging.event.SubNEAttachedToSplitter;
import br.com.belsavo.service.messaging.event.SubNERemoved;
import br.com.belsavo.service.messaging.event.SubNEsAdded;
import br.com.belsavo.service.neconfiguration.SystemConfigurationService;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnu;
import br.com.belsavo.service.neconfiguration.protectionswitching.ProtectionSwitchingService;
import br.com.belsavo.service.protectionswitching.vo.ProtectionSwitching;
import br.com.belsavo.service.topo.impl.TopoCacheService;
import br.com.belsavo.service.util.ClientCommServiceImpl;
import br.com.belsavo.service.util.DBAccessService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * This listener has ability to update maps based of messages sent from server
 */
public class MapMessageListener extends MessageListener {
    /**
     * Logs go to the named category "MESSAGES_NOTIFICATION" rather than a class-based logger.
     */
    private static final Logger log = Logger.getLogger("MESSAGES_NOTIFICATION");

    /**
     * Every service is resolved on each call, whichever branch runs.
     */
    private void processOnMessageReceived(String name, Map<String, Object> params) throws Exception {
        GenericMapServiceImpl genSvc = ServiceContext.getInstance().getObject(GenericMapServiceImpl.class);
        GPONMapServiceImpl gponSvc = ServiceContext.getInstance().getObject(GPONMapServiceImpl.class);
        CategoryMapServiceImpl catSvc = ServiceContext.getInstance().getObject(CategoryMapServiceImpl.class);
        BasicMapServiceImpl basicSvc = ServiceContext.getInstance().getObject(BasicMapServiceImpl.class);
        PhysicalMapServiceImpl phySvc = ServiceContext.getInstance().getObject(PhysicalMapServiceImpl.class);
        ClientCommServiceImpl clientCommSvc = ServiceContext.getInstance().getObject(ClientCommServiceImpl.class);
        ProtectionSwitchingService pss = ServiceContext.getInstance().getObject(ProtectionSwitchingService.class);
        DBAccessService db = ServiceContext.getInstance().getObject(DBAccessService.class);
        SystemConfigurationService systemService = ServiceContext.getInstance().getObject(SystemConfigurationService.class);
        GPONOnuService onuService = ServiceContext.getInstance().getObject(GPONOnuService.class);
        TopoCacheService topoCache = ServiceContext.getInstance()
                .getObject(TopoCacheService.class);

        // Rename order: persist the map name, tell clients, then update the cached alias.
        if ("NE NAME CHANGED".equals(name)) {
            String ip = (String) params.get("ip");
            String newName = (String) params.get("newName");
            genSvc.setNEName(newName, ip);
            clientCommSvc.sendBroadcastToAllClients((new NENameChanged(ip, newName)));
            topoCache.setAlias(ip, newName);
        } else if ("RESYNC SUCCESSFUL".equals(name)) {

            String symbolID = "SYMBOLID";
            String ip = (String) params.get("ip");
            pss.removeIfNeed(ip); // remove protection switching if need
            String nameSymbol = " (" + ip + ")";
            Properties criteria = new Properties();
            criteria.setProperty(symbolID, ip);
            List<MapSymbolDB> symbols = db.getObjects(MapSymbolDB.class, criteria);
            if (symbols != null && !symbols.isEmpty()) {
                String oldAlias = symbols.get(0).getLabel();
                String alias = systemService.getName(ip);
                if (!(alias + nameSymbol).equals(oldAlias)) {
                    genSvc.setNEName(alias, ip);
                    clientCommSvc.sendBroadcastToAllClients((new NENameChanged(ip, alias)));
                }
            }
            // After a resync the ONU symbols are refreshed from the full current ONU list of that
            // NE.
            List<GPONOnu> onus = onuService.getAll(ip);
            gponSvc.updateOnu(onus);
        } else if ("SUB NE NAME CHANGED".equals(name)) {
            String ip = (String) params.get("ip");
            String newName = (String) params.get("newName");
            String index = (String) params.get("index");
            String serial = (String) params.get("serial");
            gponSvc.setONUName(newName, ip, index, serial);
        } else if ("CATEGORY ADDED".equals(name)) {
            // The cast to int unboxes the value, so "id" must be an Integer. A missing parentId is
            // passed as -1.
            int id = (int) params.get("id");
            String catName = (String) params.get("name");
            Integer parentId = (Integer) params.get("parentId");
            String image = (String) params.get("image");
            catSvc.createCategoryMap(id, catName, parentId == null ? -1 : parentId, image);
        } else if ("CATEGORY CHANGED".equals(name)) {
            int id = (int) params.get("id");
            String catName = (String) params.get("name");
            Integer parentId = (Integer) params.get("parentId");
            String image = (String) params.get("image");
            catSvc.editCategoryMap(id, catName, parentId == null ? -1 : parentId, image);
            clientCommSvc.sendBroadcastToAllClients((new CategoryChanged(id, catName, parentId, image)));
        } else if ("CATEGORY REMOVED".equals(name)) {
            int id = (int) params.get("id");
            catSvc.removeCategoryMap(id);
            clientCommSvc.sendBroadcastToAllClients((new CategoryRemoved(id)));
        } else if ("NE ADDED".equals(name)) {
            String ip = (String) params.get("ip");
            gponSvc.createOLTMaps(ip);
        } else if ("NE ADDED TO CATEGORY".equals(name)) {
            int id = (int) params.get("id");
            String ip = (String) params.get("ip");
            // The cast through Object[] succeeds only when the stored array's runtime type is
            // String[].
            String[] pons = (String[]) (Object[]) params.get("pons");
            gponSvc.addOLTToCategoryMap(id, ip);
            clientCommSvc.sendBroadcastToAllClients((new NEAddedToCategory(id, ip, pons)));
        } else if ("NE REMOVED FROM CATEGORY".equals(name)) {
            int id = (int) params.get("id");
            String ip = (String) params.get("ip");
            catSvc.removeNEFromCategoryMap(id, ip);
        } else if ("SUB NE REMOVED".equals(name)) {
            String ip = (String) params.get("ip");
            String index = (String) params.get("index");
            String type = ":GPON_PON:";
            // An index with exactly two dot parts is a PON (for example "1.4"); anything else,
            // such as "1.4.7", is handled as an ONU.
            if (index.split("\\.").length == 2) {
                gponSvc.removePON(ip, index);
            } else {
                type = ":GPON_ONUS:";
                gponSvc.removeONU(ip, index);
            }
            clientCommSvc.sendBroadcastToAllClients((new SubNERemoved(ip, index)));
            // TopoCacheService
            topoCache.removeHasSubNEs(ip, index);
            String id = ip+type+index;
            topoCache.removeStatus(id);
            topoCache.removeAlias(id);
            topoCache.removeSplitterInfo(ip, index);

        } else if ("SPLITTER ADDED".equals(name)) {
            ListSplitterAdded splittersAdded = (ListSplitterAdded) params.get("splitters");
            List<SplitterMap> listSplitterMapToAdd = new ArrayList<SplitterMap>();
            List<GponPonMap> listGponPonMapToAdd = new ArrayList<GponPonMap>();
            List<LinkSetMap> listLinkSetMapToAdd = new ArrayList<LinkSetMap>();
            // Sorts by the natural order of the SplitterAdded elements before they are split into
            // the three lists.
            Collections.sort(splittersAdded.getSplitterAddeds());
            for (SplitterAdded splitter : splittersAdded.getSplitterAddeds()) {
                // A positive parent id makes a child splitter symbol and -1 makes a PON entry. A
                // parent id of 0 or any other negative value adds neither.
                if (splitter.getParentId() > 0) {
                    SplitterMap splitterMap = new SplitterMap(splitter.getIp(), splitter.getCardinality(), splitter.getPon(), splitter.getSplitterId(), splitter.getParentId(), splitter.getName());
                    listSplitterMapToAdd.add(splitterMap);
                } else if (splitter.getParentId() == -1) {
                    GponPonMap gponPonMap = new GponPonMap(Long.toString(splitter.getSplitterId()), splitter.getIp(), splitter.getPon());
                    listGponPonMapToAdd.add(gponPonMap);
                }
                // An unnamed splitter on a PON starting with "3" is treated as a protection
                // switching link set. Its id is the second dot part of the PON, for example "3.2"
                // gives "2".
                if ( splitter.getPon().startsWith("3") && ( splitter.getName() == null )) {
                	String id =  splitter.getPon().split("\\.")[1];
                	ProtectionSwitching ps = pss.getProtectionSwitchingById(splitter.getIp(), id);
                    String[] psPons = new String[2];
                    // Both PONs stay null unless the returned record carries the same id.
                    if(ps.getId().equals(id)) {
	                	    psPons[0] = ps.getActivePon();
	                	    psPons[1] = ps.getBackupPon();
                    }
                	LinkSetMap linkSetMap = new LinkSetMap(splitter.getIp(), splitter.getPon(), Long.toString(splitter.getSplitterId()), psPons);
                	listLinkSetMapToAdd.add(linkSetMap);
                	clientCommSvc.sendBroadcastToAllClients(new ProtectionSwitchingAdd(ps));
                 
                }
            }
            // Applied after the loop in this order: PON entries, then splitters, then link sets.
            gponSvc.addPon(listGponPonMapToAdd);
            gponSvc.addSplitter(listSplitterMapToAdd);
            gponSvc.addLinkSet(listLinkSetMapToAdd);
        }
        // Atualiza a informação do tooltip do splitter
        else if ("SPLITTER CHANGED".equals(name)) {
            // The cast to long unboxes the value, so "id" must be a Long here, unlike the Integer
            // ids of the category messages.
            long id = (long) params.get("id");
            String ip = (String) params.get("ip");
            String pon = (String) params.get("pon");
            String linkedOnus = (String) params.get("onus");
            gponSvc.updateSplitterTooltip(id, ip, pon, linkedOnus);
        } else if ("SPLITTER REMOVED".equals(name)) {
            String ip = (String) params.get("ip");
            String pon = (String) params.get("pon");
            List<String> ids = (List<String>) params.get("ids");
            List<LinkSetMap> listLinkSetMapToRem = new ArrayList<LinkSetMap>();
            // Mirrors the link-set handling of SPLITTER ADDED. The protection switching record is
            // read from the topology cache here, and the link set carries a null splitter id.
            if ( pon.startsWith("3")) {
            	String id =  pon.split("\\.")[1];
            	ProtectionSwitching ps = topoCache.getProtectionSwitchingById(ip, id);
                String[] psPons = new String[2];
                if(ps.getId().equals(id)) {
	                	psPons[0] = ps.getActivePon();
	                	psPons[1] = ps.getBackupPon();
                }
	            	LinkSetMap linkSetMap = new LinkSetMap(ip, pon, null, psPons);
	            	listLinkSetMapToRem.add(linkSetMap);
	            	clientCommSvc.sendBroadcastToAllClients(new ProtectionSwitchingRemoved(ps));
            }
            gponSvc.removeLinkSet(listLinkSetMapToRem);
            // Each id arrives as a string and is parsed to Long. The PON entry and the splitter
            // are both removed for that id, and a removal event is sent to clients each time.
            for (String sid : ids) {
                Long value = Long.valueOf(sid);
                gponSvc.removePON(ip, pon, value);
                gponSvc.removeSplitter(ip, pon, value);
                clientCommSvc.sendBroadcastToAllClients((new SplitterRemoved(ip, pon, value)));
            }
            // The cache is cleared once per message for the whole PON, after all ids have been
            // handled.
            topoCache.removeSplitterInfo(ip, pon);
            topoCache.removeHasSubNEs(ip+":GPON_PON:"+pon);

        } else if ("SPLITTER CARDINALITY_CHANGED".equals(name)) {
            String ip = (String) params.get("ip");
            String pon = (String) params.get("pon");
            // Same update as SLOTS CHANGED, except that the splitter id is read from "splitterId"
            // instead of "id".
            long splitterId = (long) params.get("splitterId");
            String cardinality = (String) params.get("cardinality");
            String alias = (String) params.get("name");
            gponSvc.setCardinality(ip, pon, splitterId, cardinality, alias);
        } else if ("SUB NE ATTACHED TO SPLITTER".equals(name)) {
            String ip = (String) params.get("ip");
            String subNEName = (String) params.get("subNEName");
            String pon = (String) params.get("pon");
            long id = (long) params.get("id");
            gponSvc.attachOnuToSplitter(ip, subNEName, id);
            clientCommSvc.sendBroadcastToAllClients(new SubNEAttachedToSplitter(id, ip, subNEName, pon));
            topoCache.removeHasSubNEs(ip+":GPON_PON:"+pon);
            topoCache.attachOnuToSplitter(id, subNEName);
        } else if ("SUB NE UPDATE SLOT INFO".equals(name)) {
            String ip = (String) params.get("ip");
            String type = (String) params.get("type");
            String onu = (String) params.get("onu");
            Integer slot = (Integer) params.get("slot");
            String splitterName = (String) params.get("splitterName");
            // Only the "ONU" type updates a tooltip; other types are ignored.
            if ("ONU".equals(type)) {
                gponSvc.updateOnuTooltip(ip, onu, slot, splitterName);

            }
        } else if ("DEFAULT CATEGORY CREATED".equals(name)) {
            int id = (int) params.get("id");
            catSvc.createDefaultCategory(id);
            clientCommSvc.sendBroadcastToAllClients((new DefaultCategoryCreated(id)));
        } else if ("DEFAULT CATEGORY REMOVED".equals(name)) {
            int id = (int) params.get("id");
            catSvc.removeDefaultCategory(id);
            clientCommSvc.sendBroadcastToAllClients((new DefaultCategoryRemoved(id)));
        } else if ("NE REMOVED".equals(name)) {
            String ip = (String) params.get("ip");
            // The physical map step has its own catch, so a BusinessRulesException there is logged
            // after the basic map removal has already happened.
            basicSvc.remove(ip);
            try {
                phySvc.removeSymbolOnPhysicalMapByNEID(ip);
            } catch (BusinessRulesException e) {
                log.error(e.getMessage(), e);
            }
        } else if ("SLOTS CHANGED".equals(name)) {
            long id = (long) params.get("id");
            String ip = (String) params.get("ip");
            String pon = (String) params.get("pon");
            String cardinality = (String) params.get("cardinality");
            String alias = (String) params.get("name");
            gponSvc.setCardinality(ip, pon, id, cardinality, alias);
        } else if ("SUB NE ADDED".equals(name)) {
            // Sub NE ids are "slot.port.id", for example "1.4.7" gives slot 1, port 4 and ONU id
            // 7. Non-ONU entries and ids starting with "3." are skipped.
            List<GPONOnu> listGPONOnu = new ArrayList<GPONOnu>();
            SubNEsAdded message = (SubNEsAdded) params.get("sub_nes");
            for(SubNEAdded subNEAdded : message.getListSubNEAdded()){
                if("GPON_ONU".equals(subNEAdded.getType()) && notIsProtectionSwitch(subNEAdded)){
                    GPONOnu gpon = new GPONOnu();
                    gpon.setAlias(subNEAdded.getLabel());
                    gpon.setIpNE(subNEAdded.getNe());
                    gpon.setSlot(Integer.parseInt(subNEAdded.getSubNe().split("\\.")[0]));
                    gpon.setPort(Integer.parseInt(subNEAdded.getSubNe().split("\\.")[1]));
                    gpon.setId(Integer.parseInt(subNEAdded.getSubNe().split("\\.")[2]));
                    listGPONOnu.add(gpon);
                }
            }
            if(!listGPONOnu.isEmpty()){
                // The whole batch is added under the NE IP of the first collected ONU. Nothing is
                // added when none qualified.
                gponSvc.addONUs(listGPONOnu.get(0).getIpNE(), listGPONOnu);
            }
        }
    }

    /**
     * False only for sub NE ids beginning with "3.", for example "3.1.2"; "1.4.7" gives true.
     */
    private boolean notIsProtectionSwitch(SubNEAdded subNEAdded){
        return !(subNEAdded.getSubNe().startsWith("3."));
    }

    @Override
    public void onMessageReceived(String name, Map<String, Object> params) {
        // Catches every exception, so a failing message is only logged and never reaches the code
        // that delivered it.
        try {
            processOnMessageReceived(name, params);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
    }

}
