/*
 * Keeps master/slave redundancy pairs of network elements, each identified by IP, and records
 * which PONs each side carries, using an in-memory list of pairs reloaded from
 * RedundancyParksEquipmentDB records. Creating a pair enables each listed PON on the master and
 * disables it on the slave. Switching or updating moves one PON or all of them: the old side is
 * disabled, the new side enabled, the record's comma-separated active lists are rewritten and info
 * events are raised. PONs are written as "slot.port" and parsed into two integers for
 * GPONPonService. updateResync and compareConfiguration run on new threads: one reconciles admin
 * states using keep-alive checks, the other runs a database comparison procedure per PON, raises a
 * result event and writes differences to a CSV file.
 */
package br.com.belsavo.service.neconfiguration.redundancy;

import br.com.belsavo.abstractcomponent.utils.CSVUtils;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.RedundancyParksEquipmentDB;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.process.rmi.UserContext;
import br.com.belsavo.service.alarmsandevents.EventService;
import br.com.belsavo.service.alarmsandevents.vo.Event;
import br.com.belsavo.service.keepalive.KeepAliveService;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONPonService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONPon;
import br.com.belsavo.service.neconfiguration.redundancy.vo.RedundancyEquipmentVO;
import br.com.belsavo.service.severity.SeverityService;
import br.com.belsavo.service.topo.impl.TopoCacheService;
import br.com.belsavo.service.util.DBAccessService;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.ejb.Startup;
import javax.inject.Inject;

import org.apache.log4j.Logger;

/**
 * Pair lookups across the class build a VO with the same IP as master and slave and find the
 * stored pair through List.indexOf, so matching follows RedundancyEquipmentVO.equals.
 */
@Startup
public class RedundancyEquipmentServiceImpl implements RedundancyService {

	@Inject
	private DBAccessService dbSvc;

	@Inject
	private SeverityService severityService;

	@Inject
	private TopoCacheService topoCache;
	
	@Inject
	private GPONPonService ponService;

	@Inject
	private KeepAliveService keepAliveService;

	@Inject
	private EventService eventSvc;

	/**
	 * Pairs cache. updateCache replaces the whole list, while create and remove(ip, pon) edit it
	 * in place; the capacity of 4 is only a sizing hint.
	 */
	private List<RedundancyEquipmentVO> cacheList = new ArrayList<RedundancyEquipmentVO>(4);

	/**
	 * Admin-state value for an enabled PON; updateResync uses the literal 1 for the same value.
	 */
	private final static int UP = 1;

	/**
	 * Admin-state value for a disabled PON; the literal 2 passed to setAdminState in updateResync
	 * means the same.
	 */
	private final static int DOWN = 2;

	private static final transient Logger log = Logger.getLogger(RedundancyEquipmentServiceImpl.class);

	@PostConstruct
	public void construtor() {
		// @PostConstruct runs after injection, so dbSvc is already set when the cache first loads.
		updateCache();
	}

	/**
	 * Registers PONs for a pair, either adding them to an existing pair or creating a new one;
	 * nothing happens if either IP is missing from the topology cache.
	 */
	public void create(String masterIp, String slaveIp, List<String> pons) throws ConfigurationException {
		if (!topoCache.isInTopo(masterIp) || !topoCache.isInTopo(slaveIp)) {
			return;
		}
		RedundancyEquipmentVO vo = new RedundancyEquipmentVO(masterIp, slaveIp);
		// A match means the call adds PONs to an existing pair instead of creating one.
		int index = cacheList.indexOf(vo);
		boolean update = index >= 0;
		if (update) {
			RedundancyEquipmentVO vCache = cacheList.get(index);
			// Any requested PON already listed for the pair rejects the whole call before any
			// device is changed.
			boolean match = vCache.getListPons().stream().anyMatch(element -> pons.contains(element));
			if (match) {
				throw new ConfigurationException(I18N.getInstance().getMessage("redundancy.create.inuse"));
			}
			// Requested PONs come first, then the master's current active PONs: with pons [1.2]
			// and active [1.1] the builder holds "1.2,1.1," and the trailing comma is then
			// dropped.
			StringBuilder builder = new StringBuilder();
			for (String p : pons) {
				builder.append(p).append(",");
			}
			for (String p : vCache.getListMasterPonsActive()) {
				builder.append(p).append(",");
			}
			if (!pons.isEmpty()) {
				builder.deleteCharAt(builder.length() - 1);
			}
			try {
				// Devices are changed before the record is written, so a BusinessRulesException
				// from a PON lookup leaves the stored record untouched, though earlier PONs in the
				// list may already be changed.
				setAdministrativePons(masterIp, slaveIp, pons);
				// The record is keyed by master IP; if none exists a new one is built from the
				// combined list, otherwise only its master active list is replaced.
				RedundancyParksEquipmentDB equip = dbSvc.getObjectById(vCache.getMasterIp(), RedundancyParksEquipmentDB.class);
				if (equip == null) {
					equip = new RedundancyParksEquipmentDB(masterIp, slaveIp, builder.toString());
				} else {
					equip.setMasterPonActive(builder.toString());
				}
				dbSvc.saveOrUpdate(equip);
				// Reloads from the database so the cached pair shows the new master list.
				updateCache();
				String toLog = "Redundancy updated:  " + masterIp + "-" + slaveIp;
				log.debug(toLog);
			} catch (BusinessRulesException e) {
				throw new ConfigurationException(e.getMessage(), e);
			}
		} else {
			// New pair: the requested PONs alone form the master active list.
			StringBuilder builder = new StringBuilder();
			for (String p : pons) {
				builder.append(p).append(",");
			}
			if (!pons.isEmpty()) {
				builder.deleteCharAt(builder.length() - 1);
			}
			vo.setMasterPonActive(builder.toString());
			RedundancyValidation valid = new RedundancyValidation();
			try {
				// Validation runs before any device or database change, so a rejected pair leaves
				// everything untouched.
				valid.validate(vo);
				setAdministrativePons(masterIp, slaveIp, pons);
				RedundancyParksEquipmentDB equip = new RedundancyParksEquipmentDB(masterIp, slaveIp, builder.toString());
				dbSvc.saveOrUpdate(equip);
				// The VO is added directly instead of reloading, so the cache holds only the
				// fields set on it here.
				cacheList.add(vo);
				String toLog = "Redundancy created:  " + masterIp + "-" + slaveIp;
				log.debug(toLog);
				// The event carries the whole comma-separated list as its sub-NE id.
				generateEvent(builder.toString(), masterIp, slaveIp);
			} catch (BusinessRulesException e) {
				throw new ConfigurationException(e.getMessage(), e);
			}
		}
	}

	/**
	 * Enables each PON on the master and disables it on the slave. Errors from ponService.get
	 * propagate and stop the loop, while update errors are only logged so the remaining PONs are
	 * still processed.
	 */
	private void setAdministrativePons(String masterIp, String slaveIp, List<String> pons) throws ConfigurationException, BusinessRulesException {
		GPONPon masterp;
		GPONPon slavep;
		for (String pon : pons) {
			// Splits on a literal dot: "1.2" gives slot 1 and port 2 for both lookups.
			String[] ponv = pon.split("\\.");
			masterp = ponService.get(masterIp, Integer.parseInt(ponv[0]), Integer.parseInt(ponv[1]));
			slavep = ponService.get(slaveIp, Integer.parseInt(ponv[0]), Integer.parseInt(ponv[1]));
			masterp.setAdminState(UP);
			try {
				ponService.update(masterIp, masterp);
			} catch (Exception e) {
				log.error(e);
			}
			slavep.setAdminState(DOWN);
			try {
				ponService.update(slaveIp, slavep);
			} catch (Exception e) {
				log.error(e);
			}
		}
	}

	public void update(String masterIp, String newIp, String pon) throws ConfigurationException, BusinessRulesException {
		// Non-forced move, so the record's last-change user becomes "system".
		update(masterIp, newIp, pon, false);
	}

	public void switchOff(String ipAddress, String pon) throws ConfigurationException, BusinessRulesException {
		// Moves PONs away from ipAddress onto its partner; a null pon moves every PON of the pair.
		RedundancyEquipmentVO find = new RedundancyEquipmentVO(ipAddress, ipAddress);
		// Reloads first so lastChangeDate and lastChangePon come from the database.
		updateCache();
		RedundancyEquipmentVO re;
		int ix = cacheList.indexOf(find);
		if (ix >= 0) {
			re = cacheList.get(ix);
			// Elapsed time is truncated to whole seconds, so 59.9 s counts as 59.
			long difMilli = new Date().getTime() - re.getLastChangeDate().getTime();
			int timeInSeconds = (int) (difMilli / 1000);
			boolean allPons = pon == null;
			// Rejects a repeat switch of the same PON within 60 seconds of its last change;
			// switching all PONs, or a different PON, is not limited.
			if (!allPons && timeInSeconds < 60 && re.getLastChangePon().equals(pon)) {
				String msg = "Redundancy last modification unless 1 minute:" + ipAddress + pon;
				log.info(msg);
				throw new BusinessRulesException(msg);
			}
			List<String> pons = new ArrayList<String>();
			// The first update argument is always the side losing the PON: master to slave when
			// ipAddress is the master, otherwise slave to master.
			if (ipAddress.equals(re.getMasterIp())) {
				if (allPons) {
					pons = re.getListPons();
					for (String gponPon : pons) {
						update(re.getMasterIp(), re.getSlaveIp(), gponPon);
					}
				} else {
					update(re.getMasterIp(), re.getSlaveIp(), pon);
				}
			} else {
				if (allPons) {
					pons = re.getListPons();
					for (String gponPon : pons) {
						update(re.getSlaveIp(), re.getMasterIp(), gponPon);
					}
				} else {
					update(re.getSlaveIp(), re.getMasterIp(), pon);
				}
			}
		}
	}

	/**
	 * Moves one PON from masterIp, the side giving it up, to newIp, then updates the pair record,
	 * reloads the cache and raises events; returns at once if masterIp is not in the topology.
	 */
	public void update(String masterIp, String newIp, String pon, boolean force) throws ConfigurationException, BusinessRulesException {
		if (!topoCache.isInTopo(masterIp)) {
			return;
		}
		RedundancyEquipmentVO find = new RedundancyEquipmentVO(masterIp, newIp);
		// The stored master IP of the matched pair is the record key, whichever direction the move
		// goes.
		String keyMaster = cacheList.get(cacheList.indexOf(find)).getMasterIp();
		RedundancyParksEquipmentDB equip = dbSvc.getObjectById(keyMaster, RedundancyParksEquipmentDB.class);
		GPONPon oldp;
		GPONPon newp;
		if (equip != null) {
			// This and the transfers below reach the database only through the saveOrUpdate at the
			// end.
			equip.setLastChangePon(pon);
			String user = UserContext.getUsername();
			String toLog = "update:  " + masterIp + " " + newIp + ":" + pon;
			String[] ponv = pon.split("\\.");
			oldp = ponService.get(masterIp, Integer.parseInt(ponv[0]), Integer.parseInt(ponv[1]));
			newp = ponService.get(newIp, Integer.parseInt(ponv[0]), Integer.parseInt(ponv[1]));
			// antiga down. The old side may be the NE that failed (a reboot trap switches it off),
			// so its failure is only logged and the PON still comes up on the other side.
			oldp.setAdminState(DOWN);
			try {
				ponService.update(masterIp, oldp);
			} catch (Exception e) {
				log.error(e);
			}
			// nova up
			newp.setAdminState(UP);
			try {
				ponService.update(newIp, newp);
			} catch (Exception e) {
				log.error(e, e);
				// Failure to enable the new side aborts before the record is saved, so the stored
				// active lists still show the old side.
				throw new ConfigurationException(e.getMessage(), e);
			}
			// Direction is chosen against the record's master IP: newIp equal to it means slave to
			// master.
			if (newIp.equals(keyMaster)) {
				// transferir slave pro master
				transferPonFromSlaveToMaster(equip, pon);
			} else {
				// transferir master pro slave
				transferPonFromMasterToSlave(equip, pon);
			}
			// Overrides the "system" value the transfer methods set, so only a forced call records
			// the current user.
			equip.setLastChangeBy((force) ? user : "system");
			dbSvc.saveOrUpdate(equip);

			updateCache();

			toLog = toLog + " updated";
			log.debug(toLog);
			// The "Master" event goes to newIp, the side now carrying the PON, and the "Slave"
			// event to the other IP of the pair.
			generateEvent(pon, newIp, newIp.equals(keyMaster) ? masterIp : keyMaster);
		} else {
			log.debug("Update not save, is null");
		}
	}

	/**
	 * Raises two info events with the same description key, one per IP: the first labelled
	 * "Master", the second "Slave", both with the PON as sub-NE id.
	 */
	private void generateEvent(String pon, String masterIp, String newIp) throws BusinessRulesException {
		Event eventMaster = new Event();
		eventMaster.setDescription("event.redundancy.changed");
		eventMaster.setSeverity(severityService.getInfo());
		eventMaster.setNeid(masterIp);
		eventMaster.setSubNeId(pon);
		eventMaster.addDescriptionParams("Master");
		eventSvc.create(eventMaster);

		Event eventSlave = new Event();
		eventSlave.setDescription("event.redundancy.changed");
		eventSlave.setSeverity(severityService.getInfo());
		eventSlave.setNeid(newIp);
		eventSlave.addDescriptionParams("Slave");
		eventSlave.setSubNeId(pon);
		eventSvc.create(eventSlave);
	}

	/**
	 * Moves pon from the record's slave list to its master list: master "1.1", slave "1.2" and pon
	 * "1.2" give slave "" and master "1.1,1.2".
	 */
	private void transferPonFromSlaveToMaster(RedundancyParksEquipmentDB equip, String pon) {
		// remover da lista slave
		String slavePon = equip.getSlavePonActive();
		String[] arr = slavePon.split("\\,");
		List<String> newPons = new ArrayList<String>(Arrays.asList(arr));
		if (newPons.contains(pon)) {
			newPons.remove(pon);
			StringBuilder builder = new StringBuilder();
			for (String p : newPons) {
				builder.append(p).append(",");
			}
			if (!newPons.isEmpty()) {
				builder.deleteCharAt(builder.length() - 1);
			}
			equip.setSlavePonActive(builder.toString());
			equip.setMasterPonActive(equip.getMasterPonActive() + "," + pon);
		}

		// Also appends pon when it was absent from the slave list; if the block above already
		// added it, this check finds it, so it is not added twice.
		String masterPon = equip.getMasterPonActive();
		String[] arrmaster = masterPon.split("\\,");
		// This Arrays.asList view is fixed-size, which is enough because it is only searched.
		List<String> newPonsmaster = Arrays.asList(arrmaster);
		if (!newPonsmaster.contains(pon)) {
			equip.setMasterPonActive(equip.getMasterPonActive() + "," + pon);
		}
		equip.setLastChangePon(pon);
		equip.setLastChangeBy("system");
	}

	/**
	 * Mirror of transferPonFromSlaveToMaster: master "1.1,1.2", slave "1.3" and pon "1.2" give
	 * master "1.1" and slave "1.3,1.2".
	 */
	private void transferPonFromMasterToSlave(RedundancyParksEquipmentDB equip, String pon) {
		// remover da lista master
		String masterPon = equip.getMasterPonActive();
		String[] arr = masterPon.split("\\,");
		List<String> newPons = new ArrayList<String>(Arrays.asList(arr));

		String slavePon = equip.getSlavePonActive();
		String[] arrSlave = slavePon.split("\\,");
		// The slave list is read before the master list is rewritten, and the removal and the
		// append are checked independently.
		List<String> newPonsSlave = Arrays.asList(arrSlave);

		if (newPons.contains(pon)) {
			newPons.remove(pon);
			StringBuilder builder = new StringBuilder();
			for (String p : newPons) {
				builder.append(p).append(",");
			}
			if (!newPons.isEmpty()) {
				builder.deleteCharAt(builder.length() - 1);
			}
			equip.setMasterPonActive(builder.toString());
		}
		if (!newPonsSlave.contains(pon)) {
			equip.setSlavePonActive(equip.getSlavePonActive() + "," + pon);
		}
		equip.setLastChangePon(pon);
		equip.setLastChangeBy("system");
	}

	/**
	 * Removes one PON from a pair. If the pair's cached list holds exactly one PON, the whole
	 * record and cache entry are deleted, whatever pon was given; without a cached pair or a
	 * stored record nothing happens.
	 */
	public void remove(String ipAddress, String pon) {
		RedundancyEquipmentVO find = new RedundancyEquipmentVO(ipAddress, ipAddress);
		int ix = cacheList.indexOf(find);
		if (ix >= 0) {
			RedundancyEquipmentVO vo = cacheList.get(ix);
			RedundancyParksEquipmentDB r = dbSvc.getObjectById(vo.getMasterIp(), RedundancyParksEquipmentDB.class);
			if (r != null && vo.getListPons().size() == 1) {
				dbSvc.removeObject(r);
				cacheList.remove(ix);
			} else if (r != null) {
				String masterPons = r.getMasterPonActive();
				String slavePons = r.getSlavePonActive();
				// Removes the entry equal to pon from each list. From "1.1,1.3", removing "1.3"
				// leaves "1.1" and removing "1.1" leaves "1.3".
				masterPons = removePon(masterPons, pon);
				slavePons = removePon(slavePons, pon);
				r.setMasterPonActive(masterPons);
				r.setSlavePonActive(slavePons);
				dbSvc.saveOrUpdate(r);
				// The cache entry is replaced in place by a conversion of the saved record,
				// without a full reload.
				cacheList.set(ix, convert(r));
			}
		}
	}

	/**
	 * List.remove deletes only the first equal entry, and an absent pon leaves the list as it was.
	 */
	private static String removePon(String pons, String pon) {
		List<String> list = new ArrayList<String>(Arrays.asList(pons.split("\\,")));
		list.remove(pon);
		return String.join(",", list);
	}

	/**
	 * The new list is filled completely before the single assignment, so code holding the previous
	 * list keeps a complete one during the reload.
	 */
	private void updateCache() {
		List<RedundancyParksEquipmentDB> localCacheList = dbSvc.getAll(RedundancyParksEquipmentDB.class);
		List<RedundancyEquipmentVO> localCacheList2 = new ArrayList<RedundancyEquipmentVO>(localCacheList.size());
		for (RedundancyParksEquipmentDB object : localCacheList) {
			localCacheList2.add(convert(object));
		}
		cacheList = localCacheList2;
	}

	/**
	 * Copies the record's fields one to one into a new VO.
	 */
	private RedundancyEquipmentVO convert(RedundancyParksEquipmentDB odb) {
		RedundancyEquipmentVO vo = new RedundancyEquipmentVO();
		vo.setMasterIp(odb.getMasterIp());
		vo.setSlaveIp(odb.getSlaveIp());
		vo.setMasterPonActive(odb.getMasterPonActive());
		vo.setSlavePonActive(odb.getSlavePonActive());
		vo.setLastChangeBy(odb.getLastChangeBy());
		vo.setLastChangePon(odb.getLastChangePon());
		vo.setLastChangeDate(odb.getLastChangeDate());
		return vo;
	}

	@Override
	public RedundancyEquipmentVO getByIP(String ipAddress) {
		// Returns the matched cached pair or an empty VO, never null; callers test getMasterIp()
		// for null to detect the empty case.
		RedundancyEquipmentVO find = new RedundancyEquipmentVO(ipAddress, ipAddress);
		int ix = cacheList.indexOf(find);
		if (ix >= 0) {
			return cacheList.get(ix);
		}
		return new RedundancyEquipmentVO();
	}

	public List<RedundancyEquipmentVO> getAll() {
		// Reloads only when the cache is empty and returns the cached list itself, not a copy.
		if (cacheList.isEmpty()) {
			updateCache();
		}
		return cacheList;
	}

	public void updateResync(String ipAddress) {
		// Runs on a new thread, so the caller does not wait for keep-alive checks, device calls or
		// the five-second pauses.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					RedundancyEquipmentVO find = new RedundancyEquipmentVO(ipAddress, ipAddress);
					// Reloads so the pair and its record come from the database before
					// reconciling.
					updateCache();
					int ix = cacheList.indexOf(find);
					if (ix < 0) {
						return;
					}
					RedundancyEquipmentVO re = cacheList.get(ix);
					RedundancyParksEquipmentDB equip = dbSvc.getObjectById(re.getMasterIp(), RedundancyParksEquipmentDB.class);
					String[] pons = re.getPons();
					boolean masterAlive = false;
					boolean slaveAlive = false;
					// Each side gets a keep-alive check with a 5 second timeout and 2 retries.
					int timeoutSec = 5;
					int retry = 2;
					if (keepAliveService.isAlive(re.getMasterIp(), timeoutSec, retry)) {
						masterAlive = true;
					}
					if (keepAliveService.isAlive(re.getSlaveIp(), timeoutSec, retry)) {
						slaveAlive = true;
					}
					// With neither side reachable nothing is changed.
					if (!masterAlive && !slaveAlive) {
						log.error(RedundancyEquipmentServiceImpl.class.getName() + " " + re.getMasterIp() + " " + re.getSlaveIp() + " Master && Slave off");
						return;
					}
					GPONPon masterPon=null, slavePon=null;
					// Each PON is handled and saved on its own; an exception inside a branch is
					// logged and the record is still saved.
					for (String pon : pons) {
						String[] ponv = pon.split("\\.");
						if (masterAlive) {
							masterPon = ponService.get(re.getMasterIp(), Integer.parseInt(ponv[0]), Integer.parseInt(ponv[1]));
						}
						if (slaveAlive) {
							slavePon = ponService.get(re.getSlaveIp(), Integer.parseInt(ponv[0]), Integer.parseInt(ponv[1]));
						}
						// Only one side alive: that side is enabled and the record marks it as
						// carrying the PON.
						if (masterAlive && !slaveAlive) {
							try {
								masterPon.setAdminState(1);//ok master
								ponService.update(re.getMasterIp(), masterPon);
								transferPonFromSlaveToMaster(equip, pon);
							} catch (Exception e) {
								log.error(e);
							}
						} else if (!masterAlive && slaveAlive) {
							try {
								slavePon.setAdminState(1);//ok slave
								ponService.update(re.getSlaveIp(), slavePon);
								transferPonFromMasterToSlave(equip, pon);
							} catch (Exception e) {
								log.error(e);
							}
						} else if (masterAlive && slaveAlive) {
							// Both alive and both enabled: the slave is disabled and the master
							// keeps the PON.
							if (masterPon.getAdminState() == 1 && slavePon.getAdminState() == 1) {
								try {
									slavePon.setAdminState(2);// slave passar pra off
									ponService.update(re.getSlaveIp(), slavePon);
									transferPonFromSlaveToMaster(equip, pon);
								} catch (Exception e) {
									log.error(e);
								}
							} else if (masterPon.getAdminState() == 2 && slavePon.getAdminState() == 2) {
								try {
									masterPon.setAdminState(1);// master passar pra on
									ponService.update(re.getMasterIp(), masterPon);
									transferPonFromSlaveToMaster(equip, pon);
								} catch (Exception e) {
									log.error(e);
								}
							} else if (masterPon.getAdminState() == 1 && masterPon.getOperState() == 2) {
								try {
									masterPon.setAdminState(2);
									slavePon.setAdminState(1);
									ponService.update(re.getMasterIp(), masterPon);
									Thread.sleep(5000);
									ponService.update(re.getSlaveIp(), slavePon);
									transferPonFromMasterToSlave(equip, pon);
								} catch (Exception e) {
									log.error(e);
								}
							} else if (slavePon.getAdminState() == 1 && slavePon.getOperState() == 2) {
								try {
									slavePon.setAdminState(2);
									masterPon.setAdminState(1);
									ponService.update(re.getSlaveIp(), slavePon);
									Thread.sleep(5000);
									ponService.update(re.getMasterIp(), masterPon);
									transferPonFromSlaveToMaster(equip, pon);
								} catch (Exception e) {
									log.error(e);
								}
							} else if (slavePon.getAdminState() == 1) {
								transferPonFromMasterToSlave(equip, pon);//DB only
							} else if (masterPon.getAdminState() == 1) {
								transferPonFromSlaveToMaster(equip, pon);//DB only
							}
						}
						// update
						dbSvc.saveOrUpdate(equip);
						re = convert(equip);
					}
					// Reloads once all PONs are saved, so the cache matches the final record.
					updateCache();
				} catch (Exception e) {
					log.error(e, e);
				}
			}
		}).start();
	}

	//Compare the PON configuration of both equipments through a database procedure
	public void compareConfiguration(String ipAddress) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					RedundancyEquipmentVO red = getByIP(ipAddress);
					// A null master IP means getByIP found no pair, so there is nothing to
					// compare.
					if (red.getMasterIp() == null) {
						return;
					}
					List<String> pons = red.getListPons();
					// The comparison partner is the other IP of the pair.
					String ipBackup = ipAddress.equals(red.getMasterIp()) ? red.getSlaveIp() : red.getMasterIp(); 
					String[][] mat;
					for (String currentPon : pons) {
						List<String> list = new ArrayList<>();
						String[] ponv = currentPon.split("\\.");
						// Each value is escaped before being placed inside the quoted literals of
						// the procedure call.
						mat = dbSvc.getStringMatrixFromSQL("call proc_redundance_compare('" + escapeSql(ipAddress) + "','" + escapeSql(ipBackup) + "','"
								+ escapeSql(ponv[0]) + "','" + escapeSql(ponv[1]) + "');");
						// Only the second column of each returned row is kept; an empty result
						// counts as matching configurations.
						for (String[] arr : mat) {
							list.add(arr[1]);
						}
						// The result event is raised for every PON, while the CSV is written only
						// when differences exist.
						generateEvent2(currentPon, ipAddress, ipBackup, list.isEmpty());
						toCsv(ipAddress, currentPon, list);
					}
				} catch (Exception e) {
					log.error(e, e);
				}
			}
		}).start();
	}

	// Escapes a value used inside a quoted SQL literal
	private static String escapeSql(String value) {
		// null is returned unchanged; concatenated into the call it becomes the text null.
		if (value == null) {
			return null;
		}
		// Backslashes are doubled, then single quotes: "a'b" becomes "a''b".
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Raises the comparison result on yet another thread; status true selects the ok key and false
	 * the error key, with both IPs and the PON as description parameters.
	 */
	private void generateEvent2(String pon, String masterIp, String slaveIp, boolean status) throws BusinessRulesException {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
							Event eventMaster = new Event();
							if (status) {
								eventMaster.setDescription("event.redudancy.compare.ok");
							} else {
								eventMaster.setDescription("event.redudancy.compare.error");
							}
							eventMaster.setNeid(masterIp);
							eventMaster.setSubNeId(pon);
							eventMaster.addDescriptionParams(masterIp);
							eventMaster.addDescriptionParams(pon);
							eventMaster.addDescriptionParams(slaveIp);
							eventMaster.addDescriptionParams(pon);
							eventSvc.create(eventMaster);
				} catch (Exception e) {
					log.error(e, e);
				}
			} 
		}).start();
	}

	private void toCsv(String ip, String pon, List<String> list) throws IOException {
		// Nothing is written for an empty list.
		if (!list.isEmpty()) {
			File f = new File(ip + "-" + pon + "redundance.csv");
			FileWriter writer = new FileWriter(f.toString());
			CSVUtils.writeLine(writer, Arrays.asList("IPAddress", "Slot", "Port", "Id", "Alias", "PM", "Flow", "L2TRANSPARENCY", "MACLIMIT", "DHCPMODE",
					"DEFAULTGATEWAY", "ETHPORTPMTHRESHOLDINDEX", "IPADDRESS", "IPMASK", "MACADDRESS", "SERIALNUMBER", "TCONTVPBINDINDEX", "TCONTVPBINDTYPE",
					"TRAFFICMANAGEMENTOPTION", "UPSTREAMTRAFFICMAPPINGINDEX", "UPSTREAMTRAFFICMAPPINGTYPE"));
			for (String line : list) {
				// Each row string is written as a single field under the 21-column header.
				CSVUtils.writeLine(writer, Arrays.asList(line));
			}
			writer.flush();
			writer.close();
		}
	}
	
	/**
	 * Deletes only the pair's database record; cacheList keeps the entry until the next
	 * updateCache.
	 */
	public void remove(String ipAddress) {
		RedundancyEquipmentVO find = new RedundancyEquipmentVO(ipAddress, ipAddress);
		int ix = cacheList.indexOf(find);
		if (ix >= 0) {
			RedundancyParksEquipmentDB r = dbSvc.getObjectById(cacheList.get(ix).getMasterIp(), RedundancyParksEquipmentDB.class);
			if (r != null) {
				dbSvc.removeObject(r);
			}
		}
	}
}
