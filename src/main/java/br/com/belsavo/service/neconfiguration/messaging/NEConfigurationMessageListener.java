/*
 * Handles NE and sub-NE lifecycle messages by choosing a branch from the message name, with each
 * branch driven by the values in the params map. Every call first resolves its services from
 * ServiceContext and reads "ip" and "index", then runs at most one branch; a name with no matching
 * branch changes nothing. Removals clear per-NE or per-ONU state from caches, readiness and
 * storage. Additions seed defaults. Protection switching events drop the affected ONUs, re-read
 * the NE's configuration from the agent and then release a lock.
 */
package br.com.belsavo.service.neconfiguration.messaging;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.dao.DaoConfigurationEquipment;
import br.com.belsavo.service.LockService;
import br.com.belsavo.service.component.MessageListener;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.messaging.event.ListStatusChanged;
import br.com.belsavo.service.messaging.event.StatusChanged;
import br.com.belsavo.service.messaging.event.SubNEAdded;
import br.com.belsavo.service.messaging.event.SubNEsAdded;
import br.com.belsavo.service.neconfiguration.InterfacesService;
import br.com.belsavo.service.neconfiguration.NECapabilitiesService;
import br.com.belsavo.service.neconfiguration.SystemConfigurationService;
import br.com.belsavo.service.neconfiguration.bkprestoresettings.BackupRestoreSettingsService;
import br.com.belsavo.service.neconfiguration.bkprestoresettings.BackupRestoreSettingsServiceImpl;
import br.com.belsavo.service.neconfiguration.bkprestoresettings.vo.BackupRestore;
import br.com.belsavo.service.neconfiguration.ethernet.EthernetIfTableService;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuServiceImpl;
import br.com.belsavo.service.neconfiguration.gpon.GPONPonService;
import br.com.belsavo.service.neconfiguration.gpon.GPONPonServiceImpl;
import br.com.belsavo.service.neconfiguration.impl.InterfacesServiceImpl;
import br.com.belsavo.service.neconfiguration.impl.NECapabilitiesServiceImpl;
import br.com.belsavo.service.neconfiguration.impl.OnuCapabilitiesServiceImpl;
import br.com.belsavo.service.neconfiguration.ready.EquipReadyConfigurationService;
import br.com.belsavo.service.neconfiguration.ready.EquipReadyConfigurationServiceImpl;
import br.com.belsavo.service.neconfiguration.redundancy.RedundancyEquipmentServiceImpl;
import br.com.belsavo.service.neconfiguration.sshkey.SSHKeysService;
import br.com.belsavo.service.neconfiguration.sshkey.SSHKeysServiceImpl;
import br.com.belsavo.service.neconfiguration.statistics.StatsConfigService;
import br.com.belsavo.service.neconfiguration.vlan.VlanService;
import br.com.belsavo.service.neconfiguration.vlan.VlanServiceImpl;
import br.com.belsavo.service.topo.impl.TopoCacheService;
import br.com.belsavo.service.util.DBAccessService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Reacts to NE and sub-NE lifecycle messages by updating the related configuration services.
 */
public class NEConfigurationMessageListener extends MessageListener {

	/**
	 * Logs under the named category "MESSAGES_NOTIFICATION" rather than the class name, so where
	 * output goes depends on the log4j setup for that name.
	 */
	private final Logger log = Logger.getLogger("MESSAGES_NOTIFICATION");
	/**
	 * Number of dot-separated parts in an ONU index, for example "1.2.5" splits into 3.
	 */
	private static final int ONU = 3;

	/**
	 * Several lookups are cast to concrete Impl classes, so a context entry of another type ends
	 * in ClassCastException before any branch runs.
	 */
	@SuppressWarnings({ "unchecked", "deprecation" })
	@Override
	public void onMessageReceived(String name, Map<String, Object> params) {

		NECapabilitiesServiceImpl capabilitiesSvc = (NECapabilitiesServiceImpl) ServiceContext
				.getInstance().getObject(NECapabilitiesService.class);
		
		OnuCapabilitiesServiceImpl onuCapSvc = ServiceContext.getInstance().getObject(OnuCapabilitiesServiceImpl.class);

		BackupRestoreSettingsServiceImpl backupRestoreSettingsSvc = (BackupRestoreSettingsServiceImpl) ServiceContext
				.getInstance().getObject(BackupRestoreSettingsService.class);
		
		EquipReadyConfigurationServiceImpl equipReadySvc = (EquipReadyConfigurationServiceImpl) ServiceContext.
				getInstance().getObject(EquipReadyConfigurationService.class);
		
		DBAccessService dbaccessService = ServiceContext.getInstance().getObject(DBAccessService.class);
		
		TopoCacheService topoCache = ServiceContext.getInstance().getObject(TopoCacheService.class);
		
		SystemConfigurationService systemConfigurationService = ServiceContext
				.getInstance().getObject(SystemConfigurationService.class);

		String ipAddress = null;
		String index = null;
		// An absent key leaves the variable null, but a value that is not a String fails the cast
		// and the whole message is dropped without logging.
		try {
			ipAddress = (String) params.get("ip");
			index = (String) params.get("index");
		} catch (Exception e) {
			return;
		}

		VlanServiceImpl vsi = (VlanServiceImpl) ServiceContext.getInstance().getObject(VlanService.class);
		GPONPonServiceImpl psi = (GPONPonServiceImpl) ServiceContext.getInstance().getObject(GPONPonService.class);
		InterfacesServiceImpl isi = (InterfacesServiceImpl) ServiceContext.getInstance().getObject(InterfacesService.class);
		GPONOnuServiceImpl onuSvc = (GPONOnuServiceImpl) ServiceContext.getInstance().getObject(GPONOnuService.class);
		EthernetIfTableService ethSvc = ServiceContext.getInstance().getObject(EthernetIfTableService.class);
		StatsConfigService pmSvc = ServiceContext.getInstance().getObject(StatsConfigService.class);
		RedundancyEquipmentServiceImpl redundancy = ServiceContext.getInstance().getObject(RedundancyEquipmentServiceImpl.class);

		if ("NE REMOVED".equals(name)) {
			// Only the DAO delete below is guarded, so a runtime exception in one of these earlier
			// teardown steps skips the ones after it.
			redundancy.remove(ipAddress);
			dbaccessService.removeAllConfigurationFromNE(ipAddress);
			capabilitiesSvc.removeFromCapabilityCache(ipAddress);
			backupRestoreSettingsSvc.remove(ipAddress);
			SSHKeysServiceImpl sshKeysServiceImpl = (SSHKeysServiceImpl) ServiceContext.getInstance().getObject(SSHKeysService.class);
			sshKeysServiceImpl.detach(ipAddress);
			equipReadySvc.remove(ipAddress);
			DaoConfigurationEquipment daoEq = new DaoConfigurationEquipment();
			try {
				// A failure here is logged and swallowed, and the message still completes.
				daoEq.deleteAllBeansConfiguration(ipAddress);
			} catch (Exception e) {
				log.error(e.getMessage(), e);
			}
		} else if ("NE ADDED".equals(name)) {
			BackupRestore backupRestore = new BackupRestore();
			backupRestore.setIpAddress(ipAddress);
			// A new NE starts with backup/restore disabled. A BusinessRulesException from saving
			// it is only logged, and the name check below still runs.
			backupRestore.setEnabled(false);
			equipReadySvc.create(ipAddress);
			try {
				backupRestoreSettingsSvc.createOrUpdate(backupRestore);
			} catch (BusinessRulesException ex) {
				log.error("Error", ex);
			}
			
			systemConfigurationService.checkNameOnAddNe(ipAddress);
			
		} else if ("NE STATUS CHANGED".equals(name)) {
			// The "statusChanged" param must hold a ListStatusChanged; each entry updates the
			// topology cache keyed by its NE.
			ListStatusChanged listStatusChanged = (ListStatusChanged) params.get("statusChanged");
			for (StatusChanged mo : listStatusChanged.getListStatusChanged()){
				topoCache.updateStatus(mo.getNe(), mo.getStatus());
			}
		} else if ("SUB NE ADDED".equals(name)) {
			SubNEsAdded message = (SubNEsAdded) params.get("sub_nes");
			// An absent "ready" counts as false and is passed on as "0"; true becomes "1".
			boolean ready = params.get("ready") == null ? false : (boolean) params.get("ready");
			List<SubNEAdded> onusAdded = new ArrayList<SubNEAdded>();
			String key;
			for (SubNEAdded subNEAdded : message.getListSubNEAdded()){
				// an index with three parts (slot.port.id) identifies an ONU
				int tamIndex = subNEAdded.getSubNe().split("\\.").length; 
				if (tamIndex == NEConfigurationMessageListener.ONU) {
					onusAdded.add(subNEAdded);
				}
				key = subNEAdded.getNe() + ":" + subNEAdded.getType() + ":" + subNEAdded.getSubNe();
				topoCache.updateStatus(key, subNEAdded.getStatus());
			}
			// Called once with all ONUs of the message, even when that list is empty.
			equipReadySvc.create(onusAdded , ready ? "1" : "0");
		} else if ("SUB NE REMOVED".equals(name)) {
			// A null index counts as 0 parts and is ignored; "1.2" has 2 parts, is not an ONU, and
			// is ignored as well.
			int tamIndex = (index == null ? 0 : index.split("\\.").length); 
			if (tamIndex == NEConfigurationMessageListener.ONU) {
				// Readiness is removed first; a capability removal failure afterwards is only
				// logged.
				equipReadySvc.remove(ipAddress , index);
				try {
					onuCapSvc.removeCapabilityToONU(ipAddress, index);
				} catch (ConfigurationException e) {
					log.error("Error removing capability from: " + ipAddress + " ONU - " + index + " " + e.getMessage());
				}
			}
		} else if ("PROTECTION SWITCHING ADDED".equals(name) || "PROTECTION SWITCHING REMOVED".equals(name)) {
			String ip = (String) params.get("ip");
			String virtual = (String) params.get("virtual");
			// For ADDED, psPons must hold at least two "slot.port" strings; "1.3" gives slot 1,
			// port 3, and only the first two parts are parsed.
			String[] pons = (String[]) params.get("psPons");

			try {
				if ("PROTECTION SWITCHING ADDED".equals(name)) {
					// On add, every ONU under both member PONs is removed from the ONU service.
					String[] pon1 = pons[0].split("\\.");
					String[] pon2 = pons[1].split("\\.");
					onuSvc.removeAllFromPON(ip, Integer.parseInt(pon1[0]), Integer.parseInt(pon1[1]));
					onuSvc.removeAllFromPON(ip, Integer.parseInt(pon2[0]), Integer.parseInt(pon2[1]));
				} else {
					// On remove, ONUs under the virtual PON are dropped and the protection entry
					// leaves the topology cache.
					String[] pon = virtual.split("\\.");
					onuSvc.removeAllFromPON(ip, Integer.parseInt(pon[0]), Integer.parseInt(pon[1]));
					topoCache.removePS(ip, virtual);
				}

				// These steps re-read interfaces, PONs, ethernet, VLANs and statistics from the
				// agent in this order; a ConfigurationException in one skips the later ones.
				isi.getInterfacesFromAgent(ip);
				psi.getAllFromAgent(ip);
				
			ethSvc.getEthernetIfTableFromAgent(ip);

				vsi.getAllVlanIfaceFromAgent(ip);
				pmSvc.getAllAndUpdateFromAgent(ip);

			} catch (ConfigurationException e) {
				// Only the exception message is logged, with no stack trace. Parse or index errors
				// are not caught here but still pass through finally.
				log.error("Error: " + name + " operation IP: " + ip + " " + e.getMessage());
			} finally {
				// The lock is released whether or not the refresh steps above succeed.
				try {
					LockService lockService = ServiceContext.getInstance().getObject(LockService.class);
					lockService.unLock(name + ":UPDATEINTERFACES:" + ip);
				} catch (BusinessRulesException e) {
					log.error("Error: " + name + " operation IP: " + ip + " " + e.getMessage());
				}
			}
		}
	}
}
