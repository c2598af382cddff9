/*
 * Keeps splitter records and their slot rows in sync with the database, and announces each change
 * through the notification service. Splitters are grouped by NE ip and PON and linked through
 * parent ids; a splitter with no parent is the root of its PON, and each splitter stores its
 * attached ONU ids as one comma-joined string. Reads go through dbSvc and are turned into
 * SplitterInfo objects by the shared SplitterConverter. Writes go through processSaveOrUpdate,
 * which persists a row and then sends change events, while both saveOrUpdate entry points gather
 * newly created splitters into one "SPLITTER ADDED" event. Removals clear slot rows before
 * deleting the splitter row and notify afterwards.
 */
package br.com.belsavo.service.topo.impl;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.CategoryNE;
import br.com.belsavo.db.SplitterInfoDB;
import br.com.belsavo.db.SplitterSlotDB;
import br.com.belsavo.db.UserCategoryPermission;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.process.rmi.UserContext;
import br.com.belsavo.service.annotation.Accounting;
import br.com.belsavo.service.messaging.NotificationService;
import br.com.belsavo.service.messaging.event.ListSplitterAdded;
import br.com.belsavo.service.messaging.event.SplitterAdded;
import br.com.belsavo.service.security.AuthAuditService;
import br.com.belsavo.service.severity.SeverityService;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.service.topo.SplitterService;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.service.topo.converter.SplitterConverter;
import br.com.belsavo.service.topo.vo.SplitterInfo;
import br.com.belsavo.service.topo.vo.SplitterSlot;
import br.com.belsavo.service.util.DBAccessService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;

import javax.inject.Inject;

import org.apache.log4j.Logger;

/**
 * Holds no per-call state apart from the injected collaborators and the converter, so one instance
 * can serve many calls; only createRootPon is serialized.
 */
public class SplitterServiceImpl implements SplitterService {

	private final Logger log = Logger.getLogger(SplitterServiceImpl.class);
	/**
	 * One converter instance is shared by every method for the string/list and entity/value-object
	 * conversions.
	 */
	private final SplitterConverter splitterConverter = new SplitterConverter();
	
	@Inject
	private DBAccessService dbSvc;
	@Inject
	private NotificationService ns;
	@Inject
	private AuthAuditService auditSvc;
	@Inject
	private SeverityService severityCache;
	@Inject private TopoService topoSvc;
	/**
	 * Supplies the "defaultCategory" setting that getAllSplitters reads on each call.
	 */
	@Inject private ServerParametersService svc;
	
	
	
	public List<SplitterInfo> getAll() {		
		return null;
	}

	
	/**
	 * Copies the stored columns one by one into a new value object, converting the ONU string to a
	 * list and the parent to its own SplitterInfo. Returns null both when no row has this id and
	 * when the lookup throws, so callers cannot tell those two cases apart.
	 */
	@Override
	public SplitterInfo  getSplitter(long id) {
		try {
			SplitterInfoDB msi = dbSvc.getObjectById(id, SplitterInfoDB.class);
			if (msi == null)
				return null;
			SplitterInfo si = new SplitterInfo();
			si.setCardinality(msi.getCardinality());
			si.setName(msi.getName());
			si.setIp(msi.getIp());
			si.setLinkedOnus(splitterConverter.convertStringLinkedONUsToList(msi.getLinkedOnus()));
			si.setParent(msi.getParent() != null ? splitterConverter.convertToSplitterInfo(msi.getParent()) : null);
			si.setPon(msi.getPon());
			si.setId(msi.getId());
			si.setDescription(msi.getDescription());
			si.setObservation(msi.getObservation());
			si.setLocation(msi.getLocation());
			si.setAttenuation(msi.getAttenuation());
			si.setLongitude(msi.getLongitude());
			si.setLatitude(msi.getLatitude());

			return si;
		} catch (Exception e) {
			log.error("Error", e);
			return null;
		}
	}
	
	
	
	/**
	 * An id of 0 marks a splitter that has not been persisted yet, and isUpdate is its exact
	 * complement. Callers test the original object, whose id stays 0 after saving, so a new
	 * splitter is still recognized as new after processSaveOrUpdate returns.
	 */
	private boolean isSave(SplitterInfo obj) {
		return obj.getId() == 0;
	}

	
	/**
	 * For an update, it loads the stored row first so it can compare name and cardinality and
	 * capture the previously linked ONUs, then overwrites the columns and saves. For a new object
	 * it starts from an empty row. Returns the id of the saved row, which is the generated id for
	 * an insert.
	 */
	private long processSaveOrUpdate(SplitterInfo obj) {
        SplitterInfoDB m = new SplitterInfoDB();
        boolean changed = false;
        if (isUpdate(obj)) {
        	m = dbSvc.getObjectById(obj.getId(), SplitterInfoDB.class);
        	// Name and cardinality are compared null-safely. For example, a stored "1:8" against
        	// an incoming "1:16" makes changed true, which triggers "SPLITTER CARDINALITY_CHANGED"
        	// after the save.
        	changed = !Objects.equals(
                    m.getCardinality(),
                    obj.getCardinality()) ||
                    !Objects.equals(
                            m.getName(),
                            obj.getName());
        }
        m.setName(obj.getName());
        m.setCardinality(obj.getCardinality());
        m.setIp(obj.getIp());
        // The old ONU set must be read before setLinkedOnus overwrites it. For example,
        // "1.1.3,1.1.4" becomes {1.1.3, 1.1.4}. For a new row the stored value is null, so the set
        // stays empty.
        Set<String> onuBefore = new HashSet<>();
        if (m.getLinkedOnus() != null) {
        	for (String onu : m.getLinkedOnus().split("\\,")) {
            	onuBefore.add(onu);
            }
        }
        m.setLinkedOnus(splitterConverter.convertLinkedONUsListToString(obj.getLinkedOnus()));
        // The parent is set only when one is given, as a stub entity holding just the id. On an
        // update with a null parent, the loaded row keeps its stored parent.
        if (obj.getParent() != null) {
        	SplitterInfoDB parent = new SplitterInfoDB();
        	parent.setId(obj.getParent().getId());
	
        	m.setParent(parent);
        }
        m.setPon(obj.getPon());
        m.setLocation(obj.getLocation());
        m.setDescription(obj.getDescription());
        m.setObservation(obj.getObservation());
        m.setAttenuation(obj.getAttenuation());
        m.setLongitude(obj.getLongitude());
        m.setLatitude(obj.getLatitude());
        m.setName(obj.getName());
        // The returned entity is used from here on, so the id returned at the end is the one the
        // database assigned.
        m = dbSvc.saveOrUpdate(m);

        // Only updates send events here; new splitters are announced in one batch by the calling
        // saveOrUpdate.
        if (isUpdate(obj)) {
            Map<String, Object> params = new HashMap<>();
            if (changed) {
                params.put("ip", obj.getIp());
                params.put("pon", obj.getPon());
                params.put("splitterId", obj.getId());
                params.put("cardinality", obj.getCardinality());
                params.put("name", obj.getName());
                ns.sendNotification("SPLITTER CARDINALITY_CHANGED", params);
            }
            if (obj.getLinkedOnus() != null && !"".equals(obj.getLinkedOnus())){
                List<String> str = obj.getLinkedOnus();
                // Each ONU in the new list that was not linked before gets its own attach event,
                // and ONUs that were dropped get none. For example, before {a,b} and after [b,c]
                // yields one event, for c.
                for (String onu : str) {
                    if (!onuBefore.contains(onu)) {
                        params = new HashMap<>();
                        params.put("ip", obj.getIp());
                        params.put("id", obj.getId());
                        params.put("pon", obj.getPon());
                        params.put("subNEName", onu);
                        ns.sendNotification("SUB NE ATTACHED TO SPLITTER", params);
                    }
                }
            }
            // SPLITTER UPDATED
            params = new HashMap<>();
            params.put("ip", obj.getIp());
            params.put("pon", obj.getPon());
            params.put("id", obj.getId());
            params.put("name", obj.getName());
            params.put("location", obj.getLocation());
            params.put("description", obj.getDescription());
            params.put("observation", obj.getObservation());
            params.put("attenuation", obj.getAttenuation());
            params.put("onus", obj.getLinkedOnus());
            // Sent on every update, even when no field differed.
            ns.sendNotification("SPLITTER CHANGED", params);
        }
        return m.getId();
	}
	
	
	private boolean isUpdate(SplitterInfo obj) {
		return obj.getId() != 0;
	}
	
	
	/**
	 * Skips name validation. Each item runs in its own try, so a failing item is logged and
	 * skipped while the rest still save. All successfully created items are announced together
	 * after the loop; if there are none, no event is sent.
	 */
	@Override
	public void saveOrUpdate(List<SplitterInfo> l) {
        List<SplitterAdded> listSplitterAdded = new ArrayList<>();
        for (SplitterInfo si : l) {
			try {
                long id = processSaveOrUpdate(si);
                fillListSplitterAdded(si, listSplitterAdded, id);
			} catch (Exception e) {
				log.error(e.getMessage(), e);
			}
		}
        sendNotificationSplitterAdded(listSplitterAdded);

	}


	/**
	 * Validates the name first, and unlike the list variant it lets exceptions from the save reach
	 * the caller.
	 */
	public long saveOrUpdate(SplitterInfo obj) throws BusinessRulesException {
        validateName(obj);
        // SPLITTER ADDED
        List<SplitterAdded> listSplitterAdded = new ArrayList<>();
        long id = processSaveOrUpdate(obj);
        fillListSplitterAdded(obj, listSplitterAdded, id);
        sendNotificationSplitterAdded(listSplitterAdded);
        return id;
	}


    /**
     * Only new splitters with a non-empty name are checked. The query matches on name and PON
     * only, not ip, so the same name on the same PON of another NE also counts as a clash. Updates
     * are never checked.
     */
    private void validateName(SplitterInfo obj)
            throws BusinessRulesException {
        if (obj.getName() != null && !obj.getName().isEmpty()) {
            if (!isUpdate(obj)) {
                Properties props = new Properties();
                props.put("name", obj.getName());
                props.put("pon", obj.getPon());
                List<SplitterInfoDB> list = dbSvc.getObjects(SplitterInfoDB.class, props);
                if (!list.isEmpty()) {
                   throw new BusinessRulesException(I18N.getInstance().getMessage("configuresplitterview.name.exists"));
                }
            }
        }
    }


    /**
     * With an empty list no event goes out, so a batch made up only of updates announces nothing
     * here.
     */
    private void sendNotificationSplitterAdded(List<SplitterAdded> listSplitterAdded) {
        if (!listSplitterAdded.isEmpty()){
            ListSplitterAdded splittersAdded = new ListSplitterAdded();
            splittersAdded.setSplitterAddeds(listSplitterAdded);
            Map<String, Object> params = new HashMap<>();
            params.put("splitters", splittersAdded);

            ns.sendNotification("SPLITTER ADDED", params);
        }
    }

    /**
     * The id argument carries the generated id, because toSplitterAdded copies the value object's
     * own id, which is still 0 for a new splitter.
     */
    private void fillListSplitterAdded(SplitterInfo si, List<SplitterAdded> listSplitterAdded, long id) {
		if (isSave(si)){
            SplitterAdded splitterAdded = toSplitterAdded(si);
            splitterAdded.setSplitterId(id);
            listSplitterAdded.add(splitterAdded);
        }
	}


    private SplitterAdded toSplitterAdded(SplitterInfo splitterInfo) {
        SplitterAdded ret = new SplitterAdded();
        ret.setIp(splitterInfo.getIp());
        ret.setCardinality(splitterInfo.getCardinality());
        // -1 stands for "no parent", meaning a root splitter.
        ret.setParentId(splitterInfo.getParent() == null ? -1 : splitterInfo.getParent().getId());
        ret.setPon(splitterInfo.getPon());
        ret.setSplitterId(splitterInfo.getId());
        ret.setName(splitterInfo.getName());
        return ret;
    }


	/**
	 * Refuses roots (no parent) and splitters that still have linked ONUs or child splitters. It
	 * then deletes this splitter's slot rows, then the slot row it occupies in its parent, then
	 * the splitter row by an id-only entity, and finally sends "SPLITTER REMOVED".
	 */
	@Accounting(operation="op_remove_splitter", category="category_topo")
	public void remove(SplitterInfo si) throws BusinessRulesException {
		if (si.getParent() == null) {
			throw new BusinessRulesException(I18N.getInstance().getMessage("configuresplitterview.notremove"));
		}else if (hasChildNodes(si)) {
			throw new BusinessRulesException(I18N.getInstance().getMessage("configuresplitterview.haschild"));
		}
		
		SplitterInfoDB msi = new SplitterInfoDB();
		msi.setId(si.getId());
		// Remove todos os registro da tabela PKDATASPLITTERSLOT referentes ao splitter
		this.removeAllSplitterSlots(si.getId());
		
		// The slot a child occupies in its parent is stored with type "SPLITTER" and the child's
		// id as its info string, as saveOrUpdateSplitterSlot writes it.
		SplitterSlot splitterSlot = this.getSplitterSlotByInfoIdAndType(Long.toString(si.getId()), "SPLITTER");
		// Remove o registro do MAPEDITMODE
		if (splitterSlot != null) this.remove(splitterSlot);
		dbSvc.removeObject(msi);
		
        Map<String, Object> params = new HashMap<>();
        params.put("ip", si.getIp());
        params.put("pon", si.getPon());
        List<String> ids = new ArrayList<>();
        ids.add(String.valueOf(si.getId()));
        params.put("ids", ids);
        ns.sendNotification("SPLITTER REMOVED", params);
	}

	
	/**
	 * Any linked ONU counts as a child. Otherwise it scans every splitter on the same ip and PON
	 * for one whose parent id equals this id. A failed query, which returns null, is treated as
	 * having no children.
	 */
	public boolean hasChildNodes(SplitterInfo si) {
		if (si.getLinkedOnus() != null && !si.getLinkedOnus().isEmpty()) 
			return true;
		
		List<SplitterInfo> lista = getSplitters(si.getIp(), si.getPon());
		if (lista == null) return false;
		
		for (SplitterInfo splitterInfo : lista) {
			if (splitterInfo.getParent() != null && splitterInfo.getParent().getId() == si.getId())
				return true;
		}
		return false;
	}
	
	
	/**
	 * With no user in the context, every splitter is returned. With a user, results are limited to
	 * splitters whose ip belongs to a category granted to that user or to the configured default
	 * category. The default category is parsed with Integer.parseInt, so a non-numeric setting
	 * throws NumberFormatException.
	 */
	public List<SplitterInfo> getAllSplitters() {
		String user = UserContext.getUsername();
		StringBuilder hql = new StringBuilder();
		hql.append("FROM " + SplitterInfoDB.class.getSimpleName());
		
		if (user != null) {
			int defaultCategoryId = Integer.parseInt(svc.getConfiguration("defaultCategory"));
			hql.append(" WHERE ip IN (SELECT neip FROM " + CategoryNE.class.getSimpleName()
					+ " WHERE categoryne IN ");
			// quotes in the user name are doubled so they cannot end the HQL literal
			hql.append(" (SELECT pkcatid FROM " + 
							UserCategoryPermission.class.getSimpleName() + " WHERE pkuser = '" + user.replace("'", "''") + "') OR categoryne = "+defaultCategoryId+")");
		}
		@SuppressWarnings({ "unchecked", "deprecation" })
		List<Object> splitters = dbSvc.executeGenericHql(hql.toString());
		List<SplitterInfo> toReturn = new ArrayList<SplitterInfo>();
		
		for (Object o : splitters) {
			toReturn.add(splitterConverter.convertToSplitterInfo((SplitterInfoDB) o));
		}
		return toReturn;
	}

	
	/**
	 * A null PON leaves the PON filter out, so this returns every splitter of the ip.
	 */
	@Override
	public List<SplitterInfo> getSplitters(String ip) {
		return getSplitters(ip, null);
	}

	
	/**
	 * Returns an empty list when nothing matches and null when the query throws; several callers
	 * rely on that null check.
	 */
	@Override
	public List<SplitterInfo> getSplitters(String ip, String pon) {
		Properties props = new Properties();
		props.setProperty("ip", ip);
		if (pon != null) props.setProperty("pon", pon);
		try {
			List<SplitterInfoDB> lista = dbSvc.getObjects(SplitterInfoDB.class, props);
			List<SplitterInfo> rList = new ArrayList<SplitterInfo>();
			for (SplitterInfoDB m : lista) {
				rList.add(splitterConverter.convertToSplitterInfo(m));
			}
			return rList;
		} catch (Exception e) {
			log.error("Error", e);
			return null;
		}
	}


	/**
	 * Picks the first splitter without a parent in query order. Returns null when there is none or
	 * when the query failed.
	 */
	@Override
	public SplitterInfo getRootSplitter(String ip, String pon) {
		List<SplitterInfo> lista = getSplitters(ip, pon);
		if (lista == null) return null;
		
		SplitterInfo si = null;
		for (SplitterInfo splitterInfo : lista) {
			if (splitterInfo.getParent() == null) {
				si = splitterInfo;
				break;
			}
		}
		return si;
	}


	/**
	 * Sorts by SplitterInfo's natural ordering, then returns the first splitter that has a parent,
	 * or null if every one is a root.
	 */
	@Override
	public SplitterInfo getFirstParentSplitter(String ip, String pon) {
		List<SplitterInfo> lista = getSplitters(ip, pon);
		Collections.sort(lista);
		
		if (lista == null) return null;
		
		SplitterInfo si = null;
		for (SplitterInfo splitterInfo : lista) {
			if (splitterInfo.getParent() != null) {
				si = splitterInfo;
				break;
			}
		}
		return si;
	}

	
	/**
	 * Being synchronized, two calls on this instance cannot both see a PON without a root and both
	 * insert one. Missing roots are created with cardinality "-" and id 0 and saved as one batch.
	 * The virtual-device step then runs for every listed PON, not only for the new ones.
	 */
	@Override
	public synchronized void createRootPon(String ip, List<String> pons) {
		List<SplitterInfo> lista = new ArrayList<SplitterInfo>();
		
		for (String p : pons) {
			SplitterInfo si = getRootSplitter(ip, p);
			if (si == null) {
				si = new SplitterInfo();
				si.setCardinality("-");
				si.setIp(ip);
				si.setPon(p);
				si.setId(0);
				
				lista.add(si);
			}
		}
		this.saveOrUpdate(lista);
		this.createSplitterVirtualDevice(ip, pons);
	}
 
    /**
     * For each splitter returned on a PON whose name starts with "3", it saves a new 2:1 child
     * with no name, so validateName passes it. A business error is logged and the loop continues.
     */
    private void createSplitterVirtualDevice(String ip, List<String> pons) {
        for (String pon : pons) {
            List<SplitterInfo> lista = getSplitters(ip, pon);
            for (SplitterInfo splitterInfo : lista) {
                if (splitterInfo.getPon().startsWith("3")) {
                    SplitterInfo spliterVirtual = new SplitterInfo();
                    spliterVirtual.setIp(ip);
                    spliterVirtual.setPon(pon);

                    SplitterInfo parent = new SplitterInfo();
                    parent.setId(splitterInfo.getId());
                    spliterVirtual.setParent(parent);
                    spliterVirtual.setCardinality("2:1");
                    try {
                        this.saveOrUpdate(spliterVirtual);
                    } catch (BusinessRulesException e) {
                        log.error(e,e);

                    }
                }
            }
        }
    }




	/**
	 * Deletes every splitter of the ip in descending id order, clearing each one's slot rows
	 * first. For example, ids 3, 7, 5 are removed as 7, 5, 3. No notification is sent, and the
	 * first failure is logged and ends the remaining deletions.
	 */
	@Override
	@Accounting(operation="op_remove_allsplitters", category="category_topo")
	public void removeallSplitters(String ip) {
		Properties props = new Properties();
		props.setProperty("ip", ip);
		try {
			List<SplitterInfoDB> lista = dbSvc.getObjects(SplitterInfoDB.class, props);
			List<SplitterInfo> rList = new ArrayList<SplitterInfo>();
			for (SplitterInfoDB m : lista) {
				rList.add(splitterConverter.convertToSplitterInfo(m));
			}
			
			Comparator<SplitterInfo> comp = Collections.reverseOrder(new Comparator<SplitterInfo>() {
				@Override
				public int compare(SplitterInfo o1, SplitterInfo o2) {
					// The cast difference of the ids is the ascending order; reverseOrder turns it
					// into descending.
					return (int) (o1.getId() - o2.getId());
				}
			});
			Collections.sort(rList, comp);
			for (SplitterInfo sis : rList) {
				SplitterInfoDB msi = new SplitterInfoDB();
				msi.setId(sis.getId());
				// Remove todos os registro da tabela PKDATASPLITTERSLOT referentes ao splitter
				this.removeAllSplitterSlots(sis.getId());
				dbSvc.removeObject(msi);
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}		
	}

	/**
	 * Works like removeallSplitters but limited to one PON, collecting the removed ids for a
	 * single "SPLITTER REMOVED" event. That event is sent even when nothing matched, with an empty
	 * id list, and it is skipped if any deletion throws.
	 */
	@Override
	@Accounting(operation="op_remove_allsplitterspon", category="category_topo")
	public void removeAllSplittersFromPON(String ip, String pon) {
		Properties props = new Properties();
		props.setProperty("ip", ip);
		props.setProperty("pon", pon);
		try {
			List<SplitterInfoDB> lista = dbSvc.getObjects(SplitterInfoDB.class, props);
			List<SplitterInfo> rList = new ArrayList<SplitterInfo>();
			for (SplitterInfoDB m : lista) {
				rList.add(splitterConverter.convertToSplitterInfo(m));
			}
			
			Comparator<SplitterInfo> comp = Collections.reverseOrder(new Comparator<SplitterInfo>() {
				@Override
				public int compare(SplitterInfo o1, SplitterInfo o2) {
					return (int) (o1.getId() - o2.getId());
				}
			});
			Collections.sort(rList, comp);

            Map<String, Object> params = new HashMap<>();
            params.put("ip", ip);
            params.put("pon", pon);
            List<String> ids = new ArrayList<>();
            params.put("ids", ids);

			for (SplitterInfo sis : rList) {
				SplitterInfoDB msi = new SplitterInfoDB();
				msi.setId(sis.getId());
				// Remove todos os registro da tabela PKDATASPLITTERSLOT referentes ao splitter
				this.removeAllSplitterSlots(sis.getId());
				dbSvc.removeObject(msi);
                ids.add(String.valueOf(msi.getId()));
			}
            params.put("ids", ids);

			ns.sendNotification("SPLITTER REMOVED", params);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}		
	}
	

	/**
	 * First detaches each requested ONU from every splitter on the same ip and PON that currently
	 * lists it, deleting that ONU's slot row. It then reloads the target, appends the ONU ids, and
	 * saves all changed splitters plus the target through the batch saveOrUpdate, which sends the
	 * change and attach events. Finally it writes one success audit entry per ONU.
	 */
	@Override
	public void attachOnusToSplitter(SplitterInfo selectSi, List<String> onuIDs) throws BusinessRulesException {
		List<SplitterInfo> l = getSplitters(selectSi.getIp(), selectSi.getPon());
		List<SplitterInfo> splittersToUpdate = new ArrayList<SplitterInfo>();
		for (SplitterInfo si : l) {
			if (si.getLinkedOnus() == null || si.getLinkedOnus().isEmpty()) continue;
			// Holds the old list; setLinkedOnus below installs a new list, so the equals check
			// compares the before and after contents.
			List<String> onusBefore = si.getLinkedOnus();
			for (String jcbOnu : onuIDs) {
				if (si.getLinkedOnus().contains(jcbOnu)) {
					SplitterSlot splitterSlot = this.getSplitterSlotByInfoAndType(si.getIp(),
							jcbOnu, "ONU");
					if (splitterSlot != null) this.remove(splitterSlot);
					// Rebuilds the list without this ONU and without empty entries, joined by
					// commas, and then splits it again. For example, [a,b,c] with b removed gives
					// "a,c" and then [a,c].
					StringBuilder onus = new StringBuilder();
					for (String onu: si.getLinkedOnus()) {//essa é a lista atual de onus.
						if ("".equals(onu) || jcbOnu.equals(onu)) continue;
						onus.append(onu).append(',');
					}
					if (onus.length() > 0) onus.deleteCharAt(onus.length() - 1);
					si.setLinkedOnus(splitterConverter.convertStringLinkedONUsToList(onus.toString()));
				}
			}
			if (!onusBefore.equals(si.getLinkedOnus())) {
				splittersToUpdate.add(si);
			}
		}
		
		// Reloaded from the database, so the target is saved with its stored list plus onuIDs. If
		// the target was also edited in the loop above, it appears twice in the batch, and this
		// copy is saved last.
		selectSi = getSplitter(selectSi.getId());
		
		if (selectSi.getLinkedOnus() != null && !selectSi.getLinkedOnus().isEmpty()) {
			selectSi.getLinkedOnus().addAll(onuIDs);
		} else {
			// With no ONUs on the target, the caller's list itself becomes the linked list.
			selectSi.setLinkedOnus(onuIDs);
		}
	
		splittersToUpdate.add(selectSi);
		this.saveOrUpdate(splittersToUpdate);
		for (String onu : onuIDs) {
			auditSvc.audit("SUCCESS", 
					I18N.getInstance().getMessage("op_attachonu", new Object[]{onu, selectSi.toString()}), selectSi.getIp(), 
					I18N.getInstance().getMessage("category_topo"));
		}
	}
	
	/**
	 * The index must have at least two dot-separated parts; the PON is the first two. For example,
	 * "1.2.5" gives PON "1.2". The ONU is removed from every splitter on that PON, its slot row is
	 * deleted, and only the splitters that changed are saved.
	 */
	@Override
	public void removeOnuAllSplitter(String ip, String index) throws BusinessRulesException {
		
		String[] vpon = index.split("\\.");
        String pon = vpon[0] + "." + vpon[1];
        List<SplitterInfo> l = this.getSplitters(ip, pon);
		List<SplitterInfo> splittersToUpdate = new ArrayList<SplitterInfo>();	
		
		for (SplitterInfo si : l) {
			if (si.getLinkedOnus() == null || si.getLinkedOnus().isEmpty()) continue;
			List<String> onusBefore = si.getLinkedOnus();
			if (si.getLinkedOnus().contains(index)) {
				SplitterSlot splitterSlot = this.getSplitterSlotByInfoAndType(si.getIp(),
						index, "ONU");
				if (splitterSlot != null) this.remove(splitterSlot);
				
				List<String> onus = new ArrayList<String>();
				for (String onu: si.getLinkedOnus()) {//essa é a lista atual de onus.
					if ("".equals(onu) || index.equals(onu)) continue;
					onus.add(onu);
				}
				si.setLinkedOnus(onus);
			}
			if (!onusBefore.equals(si.getLinkedOnus())) {
				splittersToUpdate.add(si);
			}
		}

		this.saveOrUpdate(splittersToUpdate);
	}

	
	/**
	 * Because type is fixed to "SPLITTER", the info string is always the splitter's id. The row is
	 * attached to the parent splitter, or to the splitter itself when it is a root.
	 */
	@Accounting(operation = "op_create_update_splitterslot", object = "0", category = "category_map_editing")
	public void saveOrUpdateSplitterSlot(int slot, SplitterInfo info) {
		SplitterSlotDB slotDB = new SplitterSlotDB();
		
		String type = "SPLITTER";
		String splitterInfo = "SPLITTER".equals(type) ? String.valueOf(info.getId()) : info.getLinkedOnus().toString();
		
		slotDB.setSlot(slot);
		slotDB.setType(type);
		
		SplitterInfo parent = info.getParent() == null ? info: info.getParent();
		slotDB.setSplitterInfoDB(splitterConverter.convertToSplitterInfoDB(parent));
		
		slotDB.setSplitterInfo(splitterInfo);
		dbSvc.saveOrUpdate(slotDB);
	}


	/**
	 * When several rows match the splitter and slot, the last one in getAll order wins.
	 */
	public SplitterSlot getSplitterSlot(long splitterId, int slot) {
		SplitterSlotDB splitterSlotDB = null;
		SplitterSlot splitterSlot = null;
		// Loads the whole slot table and filters in memory.
		List<SplitterSlotDB> slotDBs = dbSvc.getAll(SplitterSlotDB.class);

		for (SplitterSlotDB db : slotDBs) {
			if(db.getSplitterInfoDB().getId() == splitterId && db.getSlot() == slot) {
				splitterSlotDB = db;
			}
		}
		
		if (splitterSlotDB != null) {
			splitterSlot = splitterConverter.convertSlotDBToSlot(splitterSlotDB);	
		}
		
		return splitterSlot;
	}

	
	/**
	 * slots[i] pairs with onuIDs.get(i), so slots must be at least as long as onuIDs. For example,
	 * slots {1,3} with [a,b] puts a in slot 1 and b in slot 3 and sends four events, two per ONU.
	 */
	public void saveOrUpdateSplitterSlotOnu(Integer[] slots, SplitterInfo info, List<String> onuIDs) {
		for (int i = 0; i < onuIDs.size(); i++) {
			SplitterSlotDB slotDB = new SplitterSlotDB();
			String type = "ONU";
			String onuID = onuIDs.get(i);
			Integer slot = slots[i];
			slotDB.setSlot(slot);
			slotDB.setType(type);
			slotDB.setSplitterInfoDB(splitterConverter.convertToSplitterInfoDB(info));
			slotDB.setSplitterInfo(onuID);
			dbSvc.saveOrUpdate(slotDB);
			// Re-read after each write so the events carry the stored name and cardinality; the
			// reloaded object is also what the next row is attached to.
			info = getSplitter(info.getId());

            Map<String, Object> params = new HashMap<>();
            params.put("id", info.getId());
            params.put("ip", info.getIp());
            params.put("pon", info.getPon());
            params.put("cardinality", info.getCardinality());
            params.put("name", info.getName());
            ns.sendNotification("SLOTS CHANGED", params);

            // The same map is cleared and refilled for the second event.
            params.clear();
            params.put("ip", info.getIp());
            params.put("id", info.getId());
            params.put("type", type);
            params.put("onu", onuID);
            params.put("slot", slot);
            params.put("splitterName", info.getName());
            ns.sendNotification("SUB NE UPDATE SLOT INFO", params);

        }
	}


	/**
	 * Compares each row's splitter id after conversion and keeps every match, so a slot stored
	 * twice is listed twice.
	 */
	@Override
	public List<Integer> getSlotsInUse(long splitterId) {
		
		List<Integer> slotsInUse = new ArrayList<Integer>(); 
		
		List<SplitterSlotDB> slotDBs = dbSvc.getAll(SplitterSlotDB.class);
		
		for (SplitterSlotDB db : slotDBs) {
			if (splitterId == splitterConverter.convertToSplitterInfo(db.getSplitterInfoDB()).getId()) {
				slotsInUse.add(db.getSlot());
			}
		}	
		return slotsInUse;
	}

	
	/**
	 * Both ids are compared as strings, and the last matching row in getAll order wins.
	 */
	public SplitterSlot getSplitterSlotByInfoAndSplitterId(String infoId, String splitterId) {
		SplitterSlotDB splitterSlotDB = null;
	
		List<SplitterSlotDB> slotDBs = dbSvc.getAll(SplitterSlotDB.class);
		SplitterSlot splitterSlot = null;
		
		for (SplitterSlotDB db : slotDBs) {
			if (String.valueOf(db.getSplitterInfo()).equals(infoId) &&
					String.valueOf(db.getSplitterInfoDB().getId()).equals(splitterId)) {
				splitterSlotDB = db;
			}
		}
		
		if (splitterSlotDB != null) {
			splitterSlot = splitterConverter.convertSlotDBToSlot(splitterSlotDB);
		}
		
		return splitterSlot;
	}
	
	
	/**
	 * Deletes through a fresh entity built from the slot number and splitter, then reloads that
	 * splitter to send "SLOTS CHANGED" with its ip, PON and cardinality.
	 */
	@Accounting(operation = "op_remove_splitterslot", object = "0", category = "category_map_editing")
    public void remove(SplitterSlot splitterSlot) throws BusinessRulesException {
    	
        SplitterSlotDB db = new SplitterSlotDB();
        db.setSlot(splitterSlot.getSlot());
        db.setSplitterInfoDB(splitterConverter.convertToSplitterInfoDB(splitterSlot.getSplitterInfo()));
        
        dbSvc.removeObject(db);
        SplitterInfo parent = getSplitter(splitterSlot.getSplitterInfo().getId());
        Map<String, Object> params = new HashMap<>();
        params.put("id", parent.getId());
        params.put("ip", parent.getIp());
        params.put("pon", parent.getPon());
        params.put("cardinality", parent.getCardinality());
        ns.sendNotification("SLOTS CHANGED", params);
    }
	
	
    /**
     * Removes the slots one at a time through remove, so one "SLOTS CHANGED" event is sent per
     * slot.
     */
    @Accounting(operation = "op_remove_splitterslot", object = "0", category = "category_map_editing")
    private void removeAllSplitterSlots(long splitterId) throws BusinessRulesException {
    	
    	List<Integer> slots = this.getSlotsInUse(splitterId);
    	for (Integer slot : slots) {
    		SplitterInfo si = new SplitterInfo();
			si.setId(splitterId);
    		SplitterSlot splitterSlot = new SplitterSlot();
    		splitterSlot.setSplitterInfo(si);
    		splitterSlot.setSlot(slot);
    		this.remove(splitterSlot);
    	}    	
    }

	/**
	 * Matches on the NE ip, info string and type; the loop breaks, so the first match in getAll
	 * order wins.
	 */
	@Override
	public SplitterSlot getSplitterSlotByInfoAndType(String ipAddress, String info, String type) {
		List<SplitterSlotDB> slotDBs = dbSvc.getAll(SplitterSlotDB.class);
		SplitterSlot splitterSlot = null;
		SplitterSlotDB slotDb = null;
		for (SplitterSlotDB db : slotDBs) {
			if (db.getSplitterInfoDB().getIp().equals(ipAddress) &&
					db.getSplitterInfo().equals(info) && db.getType().equals(type)) {
				slotDb = db;
				break;
			}
		}
		if (slotDb != null) {
			splitterSlot = splitterConverter.convertSlotDBToSlot(slotDb);
		}
		return splitterSlot;
	}
	
	
	/**
	 * Like getSplitterSlotByInfoAndType but without the ip test, so a matching info string on any
	 * NE is accepted.
	 */
	public SplitterSlot getSplitterSlotByInfoIdAndType(String infoId, String type) {
		List<SplitterSlotDB> slotDBs = dbSvc.getAll(SplitterSlotDB.class);
		SplitterSlot splitterSlot = null;
		SplitterSlotDB slotDb = null;
		
		for (SplitterSlotDB db : slotDBs) {		
			if (String.valueOf(db.getSplitterInfo()).equals(infoId) && db.getType().equals(type)) {
				slotDb = db;
				break;
			}
		}
		
		if (slotDb != null) {
			splitterSlot = splitterConverter.convertSlotDBToSlot(slotDb);	
		}

		return splitterSlot;
	}
	
	/**
	 * True only when the ONU id is in the splitter's linked list.
	 */
	@Override
	public boolean isAttached(long splitterId, String onuId) {
		SplitterInfo si = getSplitter(splitterId);

		if (si.getLinkedOnus() != null && si.getLinkedOnus().contains(onuId)) {
			return true;
		}
		return false;
	}

	/**
	 * True when the other splitter's direct parent has this id; grandparents do not count.
	 */
	@Override
	public boolean isAttached(long splitterId, long anotherSplitterId) {
		SplitterInfo child = getSplitter(anotherSplitterId);
		return child.getParent() != null && child.getParent().getId() == splitterId;
	}
	
	
	/**
	 * The PON is the ONU id up to its last dot. For example, "1.2.5" gives "1.2", and only
	 * splitters on that PON are checked.
	 */
	@Override
	public boolean isAttachedToAny(String ne, String onuId) {
		String pon = onuId.substring(0,onuId.lastIndexOf('.'));
		for (SplitterInfo si : this.getSplitters(ne, pon)) {
			if (si.getLinkedOnus() != null && si.getLinkedOnus().contains(onuId)) {
				return true;
			}
		}
		return false;
	}


	/**
	 * True when the splitter's parent is a root, meaning it sits one level below the root.
	 */
	@Override
	public boolean isFirstSplitter(long splitterId) {
		SplitterInfo si = getSplitter(splitterId);
		
		return si.getParent() != null && isRoot(si.getParent().getId());
	}
	
	
	private boolean isRoot(long id) {
		SplitterInfo si = getSplitter(id);
		return si.getParent() == null;
	}

	
	/**
	 * The database filters by type, and the NE ip is then matched in memory.
	 */
	@Override
	public List<SplitterSlot> getSplittersSlots(String ipNE, String type) {

		List<SplitterSlot> ret = new ArrayList<SplitterSlot>();
		
		Properties criteria = new Properties();
		criteria.put("TYPE", type);
		List<SplitterSlotDB> slotDBs = dbSvc.getObjects(SplitterSlotDB.class, criteria);
		for (SplitterSlotDB db : slotDBs) {
			if (db.getSplitterInfoDB().getIp().equals(ipNE)) {
				ret.add(splitterConverter.convertSlotDBToSlot(db));
			}
		}		
		return ret;
	}

	
	/**
	 * Makes imported splitters keep their imported ids. Roots are handled first, so that the
	 * children saved in the second loop refer to parent ids that already exist. Any splitter whose
	 * id is already present is left untouched. Each new row is inserted under a generated id and
	 * then renumbered with a raw UPDATE.
	 */
	@Override
	public void replaceIdFromImport(List<SplitterInfo> lobj) {
		List<SplitterInfo> lsp = new ArrayList<SplitterInfo>();
		for (SplitterInfo obj : lobj) {
			if (obj.getParent() == null) {
				if (dbSvc.getObjectById(obj.getId(), SplitterInfoDB.class) == null) {
					
					// An existing root on the same ip and PON is renumbered instead of adding a
					// second root. For example, existing id 12 and imported id 40 gives "SET ID=40
					// WHERE ID=12".
					SplitterInfo s = getRootSplitter(obj.getIp(), obj.getPon());
					long actual;
					if (s != null) {
						actual = s.getId();
					} else {
						// No root yet on this ip and pon: it is inserted and then renumbered.
						SplitterInfoDB root = convert(obj);
						root.setId(0);
						actual = dbSvc.saveOrUpdate(root).getId();
					}
					// The placeholders are replaced as text: ACTUAL becomes the current id and
					// TOSET the imported one.
					String sql = "UPDATE pkdatasplitterinfo SET ID=TOSET WHERE  ID=ACTUAL;";
					sql = sql.replace("ACTUAL", actual + "");
					sql = sql.replace("TOSET", obj.getId() + "");
				
					dbSvc.executeSQL(sql);
				}
			} else {
				lsp.add(obj);
			}
		}
		for (SplitterInfo splitterInfo : lsp) {
			SplitterInfoDB db = convert(splitterInfo);
			long toset = db.getId();
			if (dbSvc.getObjectById(toset, SplitterInfoDB.class) == null) {
				// Resetting the id to 0 makes saveOrUpdate insert a new row, whose generated id is
				// then rewritten to toset.
				db.setId(0);
				SplitterInfoDB r = dbSvc.saveOrUpdate(db);
				String sql = "UPDATE pkdatasplitterinfo SET ID=TOSET WHERE  ID=ACTUAL;";
				sql = sql.replace("ACTUAL", r.getId() + "");
				sql = sql.replace("TOSET", toset + "");
			
				dbSvc.executeSQL(sql);
			}
		}
	}
	
	/**
	 * Builds a detached entity with the same field copying as processSaveOrUpdate, but it also
	 * keeps the value object's id and never reads the database.
	 */
	private SplitterInfoDB convert(SplitterInfo obj) {
        SplitterInfoDB m = new SplitterInfoDB();
        m.setId(obj.getId());
        m.setName(obj.getName());
        m.setCardinality(obj.getCardinality());
        m.setIp(obj.getIp());
        Set<String> onuBefore = new HashSet<>();
        if (m.getLinkedOnus() != null) {
        	for (String onu : m.getLinkedOnus().split("\\,")) {
            	onuBefore.add(onu);
            }        	
        }
        m.setLinkedOnus(splitterConverter.convertLinkedONUsListToString(obj.getLinkedOnus()));
        if (obj.getParent() != null) {
        	SplitterInfoDB parent = new SplitterInfoDB();
        	parent.setId(obj.getParent().getId());
	
        	m.setParent(parent);
        }
        m.setPon(obj.getPon());
        m.setLocation(obj.getLocation());
        m.setDescription(obj.getDescription());
        m.setObservation(obj.getObservation());
        m.setAttenuation(obj.getAttenuation());
        m.setLongitude(obj.getLongitude());
        m.setLatitude(obj.getLatitude());
        m.setName(obj.getName());
        return m;
	}
	

}
