/*
 * Reads and writes an NE's system record (name, contact, location, description, uptime, services,
 * object id) through the configuration service, where every per-IP read takes the first SystemCfg
 * row for that IP. Name changes, whether direct or through setSystemConfiguration, are followed by
 * an "NE NAME CHANGED" notification carrying the new name and IP. Bulk name lookups read all
 * SystemCfg rows in one HQL or SQL statement instead of going per IP. A Timer-driven task,
 * scheduled when an NE is added, polls until the equipment is ready and then announces its current
 * name.
 */
package br.com.belsavo.service.neconfiguration.impl;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.configuration.SystemCfg;
import br.com.belsavo.service.annotation.Accounting;
import br.com.belsavo.service.annotation.ValidationBusinessRules;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.messaging.NotificationService;
import br.com.belsavo.service.messaging.NotificationServiceConstants;
import br.com.belsavo.service.neconfiguration.SystemConfigurationService;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.ready.EquipReadyConfigurationService;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;
import br.com.belsavo.service.neconfiguration.vo.SystemConfiguration;
import br.com.belsavo.service.security.impl.AuthAuditServiceImpl;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.service.util.DBAccessService;
import br.com.belsavo.service.util.vo.KeyValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import org.apache.log4j.Logger;

@ValidationBusinessRules
public class SystemConfigurationServiceImpl implements SystemConfigurationService{

	@Inject
	private ConfigurationService cfgSvc;
	@Inject
	private DBAccessService dbSvc;
	@Inject
	private NotificationService notificationSvc;
	@Inject
	private AuthAuditServiceImpl auditSvc;
	@Inject
	private TopoService topoService;	

	private static final String NAME = "NAME";
	/**
	 * A single Timer thread runs every TaskCheckNameOnAddNe in sequence, so one task waiting out
	 * its retries delays the next scheduled one.
	 */
	private Timer timer = new Timer();
	private static Logger log = Logger.getLogger(SystemConfigurationServiceImpl.class);
	@Override
	public String getSysoid(String ip) throws ConfigurationException{
		// Like the other single-IP getters, this takes the first row unchecked; an IP with no
		// SystemCfg row throws IndexOutOfBoundsException.
		List<SystemCfg>l = cfgSvc.getAll(SystemCfg.class, ip);
		SystemCfg cfg = l.get(0);
		return cfg.getObjectID();
	}

	@Override
	public String getName(String ip) throws ConfigurationException{
		List<SystemCfg> l = cfgSvc.getAll(SystemCfg.class, ip);
		// With no stored row, the record is fetched through the configuration strategy for
		// SystemCfg and its first entry persisted, so later reads find it in the store.
		if (l.isEmpty()){
			l = cfgSvc.getConfigurationStrategy(SystemCfg.class, ip).selectAll(SystemCfg.class, ip);
			dbSvc.saveOrUpdate((Serializable) l.get(0));
		}
		SystemCfg cfg = l.get(0);
		return cfg.getName();
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<KeyValue<String,String>> getNames(Set<String> ips) throws ConfigurationException{
		List<KeyValue<String,String>> list = new ArrayList<KeyValue<String,String>>();
		// All rows are fetched and filtered in memory against ips; requested IPs without a row are
		// simply absent, and each row holds the IP then the name.
		String hql = "SELECT ipne, pkname22 FROM " + SystemCfg.class.getSimpleName();
		List<Object>ret = dbSvc.executeGenericHql(hql);
		for(Object r: ret){
			Object [] row = (Object[])r;
			if(ips.contains(row[0])){
				list.add(new KeyValue<String,String>((String)row[0],(String)row[1]));
			}
		}
		return list;

	}

	@Accounting(operation = "op_new_name", category = "category_olt", object="0")
	public void setName(String ip, String name) throws ConfigurationException{
		List<SystemCfg>l =cfgSvc.getAll(SystemCfg.class, ip);
		SystemCfg cfg = l.get(0);
		cfg.setName(name);
		// The notification is sent only after update returns; an exception from update skips it.
		cfgSvc.update(cfg);
		Map<String ,Object> params= new HashMap<String ,Object>();
		params.put("newName", name);
		params.put("ip", ip);
		params.put(NotificationServiceConstants.LAST_VALUE_ID, ip);
		notificationSvc.sendNotification("NE NAME CHANGED",params);

	}

	public String getDescription(String ip) throws ConfigurationException{
		List<SystemCfg> list = cfgSvc.getAll(SystemCfg.class, ip);
		SystemCfg cfg = list.get(0);
		return cfg.getDescription();
	}

	public String getUptime(String ip) throws ConfigurationException{
		List<SystemCfg> list = cfgSvc.getAll(SystemCfg.class, ip);
		SystemCfg cfg = list.get(0);
		return cfg.getSysUpTime();
	}

	public String getUptimeFromAgentAndUpdateDB(String ip) throws ConfigurationException{
		// load must run first so getUptime reads the refreshed stored value rather than the
		// previous one.
		cfgSvc.load(SystemCfg.class, ip);
		return getUptime(ip);
	}

	public String getContact(String ip) throws ConfigurationException{
		List<SystemCfg> list = cfgSvc.getAll(SystemCfg.class, ip);
		SystemCfg cfg = list.get(0);
		return cfg.getContact();
	}
	@Accounting(operation = "op_new_contact", category = "category_olt", object="0")
	public void setContact(String ip, String contact) throws ConfigurationException{
		List<SystemCfg> list = cfgSvc.getAll(SystemCfg.class, ip);
		SystemCfg cfg = list.get(0);
		cfg.setContact(contact);
		cfgSvc.update(cfg);
	}

	public String getLocation(String ip) throws ConfigurationException{
		List<SystemCfg> l = cfgSvc.getAll(SystemCfg.class, ip);
		SystemCfg cfg = l.get(0);
		return(cfg.getLocation());
	}
	@Accounting(operation = "op_new_location", category = "category_olt", object="0")
	public void setLocation(String ip, String location) throws ConfigurationException{
		List<SystemCfg> l = cfgSvc.getAll(SystemCfg.class, ip);
		SystemCfg cfg = l.get(0);
		cfg.setLocation(location);
		cfgSvc.update(cfg);

	}
	public int getServices(String ip) throws ConfigurationException{
		List<SystemCfg> l = cfgSvc.getAll(SystemCfg.class, ip);
		SystemCfg cfg = l.get(0);
		// Services is stored as text; a non-numeric value makes parseInt throw
		// NumberFormatException.
		return Integer.parseInt(cfg.getServices());
	}
	@Override
	public SystemConfiguration getSystemConfiguration(String ip) throws ConfigurationException, BusinessRulesException {
		List<SystemCfg>cfgs = cfgSvc.getAll(SystemCfg.class, ip);
		SystemCfg cfg = cfgs.get(0);
		SystemConfiguration configuration = new SystemConfiguration();
		configuration.setContact(cfg.getContact());
		configuration.setLocation(cfg.getLocation());
		configuration.setName(cfg.getName());
		configuration.setDescription(cfg.getDescription());
		configuration.setUptime(cfg.getSysUpTime());
		return configuration;
	}

	public void setSystemConfiguration(String ip, SystemConfiguration configuration) throws ConfigurationException, BusinessRulesException{
		List<SystemCfg>cfgs  = cfgSvc.getAll(SystemCfg.class, ip);
		SystemCfg oldCfg =cfgs.get(0);
		// A fresh record is built so only location, name and contact come from the caller;
		// description, object id, services and uptime are carried over from the stored row so the
		// update does not blank them.
		SystemCfg newCfg = new SystemCfg();

		newCfg.setIp(ip);
		newCfg.setLocation(configuration.getLocation());
		newCfg.setName(configuration.getName());
		newCfg.setContact(configuration.getContact());
		newCfg.setDescription(oldCfg.getDescription());
		newCfg.setObjectID(oldCfg.getObjectID());
		newCfg.setServices(oldCfg.getServices());
		newCfg.setSysUpTime(oldCfg.getSysUpTime());
		try {
			cfgSvc.update(newCfg);
			auditSvc.autoAudit(oldCfg, newCfg, "SUCCESS");
		}catch (Exception e) {
			auditSvc.autoAudit(oldCfg, newCfg, "ERROR");
			throw e;
		}
		Map<String, Object>params = new HashMap<String ,Object>();
		params.put("newName", configuration.getName());
		params.put("ip", ip);
		params.put(NotificationServiceConstants.LAST_VALUE_ID, ip);
		notificationSvc.sendNotification("NE NAME CHANGED",params);
	}
	@SuppressWarnings({"unchecked", "rawtypes"})
	public List<KeyValue<String, String>> findByName(String name, boolean equals, boolean caseSensitive) {
		List<KeyValue<String,String>>list = new ArrayList<>();
		// A null name returns an empty list without querying.
		if(name != null){
			Properties criteria= new Properties();
			// BINARY makes the comparison case sensitive
			String fieldPattern = (caseSensitive ? "BINARY " : "") + NAME;
			// A non-exact search wraps the name in % for a substring match, so "olt" becomes
			// "%olt%"; an exact search uses the name as given.
			String valuePattern = (equals ? "" : "%") + name + (equals ? "" : "%"); 
			criteria.setProperty(NAME, valuePattern);
			// Backslashes and single quotes in the pattern are doubled before it is placed inside
			// the quoted literal.
			String [][]m = dbSvc.getStringMatrixFromSQL("SELECT IPNE, NAME FROM pkcfgsystem WHERE "+ fieldPattern+" LIKE '"+valuePattern.replace("\\", "\\\\").replace("'", "''")+"'");
			for(String [] arr: m){
				list.add(new KeyValue(arr[0], arr[1]));
			}
		}
		return list;		
	}
	public List<SystemConfiguration> getAllSystemConfiguration() {
		List<SystemConfiguration> ret = new ArrayList<>();
		List<SystemCfg>cfgs = dbSvc.getAll(SystemCfg.class);
		for(SystemCfg cfg:cfgs){
			SystemConfiguration configuration = new SystemConfiguration();
			configuration.setContact(cfg.getContact());
			configuration.setLocation(cfg.getLocation());
			configuration.setName(cfg.getName());
			configuration.setDescription(cfg.getDescription());
			configuration.setUptime(cfg.getSysUpTime());
			configuration.setIp(cfg.getIp());
			ret.add(configuration);
		}
		return ret;
	}
	
	/**
	 * Runs once per added NE on the shared timer: it checks readiness, then either announces the
	 * name or waits a minute and checks again.
	 */
	class TaskCheckNameOnAddNe extends TimerTask{
		private String ip;
		
		public TaskCheckNameOnAddNe(String ip){
			this.ip = ip;
		}
		
		@Override
		public void run() {
			// Exceptions are logged here because one escaping a TimerTask's run would stop the
			// Timer thread and cancel every other scheduled task.
			try{
				processRun();
			}catch(Exception e){log.error(e);}			
		}

		private void processRun() throws Exception{
			EquipReadyConfigurationService equipReadyConfigurationService = ServiceContext.getInstance().getObject(EquipReadyConfigurationService.class);
			int retry = 0;
			int maxRetry = 10;
			boolean isEquipReadyToConfigure = false;

			do{
				isEquipReadyToConfigure = equipReadyConfigurationService.isEquipReadyToConfigure(ip);

				if(isEquipReadyToConfigure){
					Map<String ,Object> paramsNameChanged= new HashMap<String ,Object>();
					// getName may also fetch and store the record from the equipment when no row
					// exists yet.
					paramsNameChanged.put("newName",getName(ip));
					paramsNameChanged.put("ip",ip);
					notificationSvc.sendNotification("NE NAME CHANGED",paramsNameChanged);
				}else{
					/* WAIT FOR EQUIPMENT TO BOOT */
					long oneMinute = 60000L;
					// The sleep blocks the shared timer thread for the full minute.
					InterfaceUtils.sleep(oneMinute);
					// Stop if the managed object no longer exists
					if(noExistMO(ip)) return;
				}

			}while(retry++ < maxRetry && !isEquipReadyToConfigure);
		}
		private boolean noExistMO(String ip){
			return "".equals(topoService.getManagedObject(ip).getIdMO());
		}
		
	}
	
	@Override
	public void checkNameOnAddNe(String ip) {
		// The task first runs 10 seconds after scheduling; this method returns immediately.
		int delay = 10000;
		timer.schedule(new TaskCheckNameOnAddNe(ip), delay);
	}
	@Override
	public Map<String,String> getAllNames() {
		Map<String,String>map = new HashMap<>();
		String sql = "SELECT ipne, pkname22 FROM " + SystemCfg.class.getSimpleName();
		@SuppressWarnings("unchecked")
		List<Object>ret = dbSvc.executeGenericHql(sql.toString());
		for(Object r: ret){
			Object [] row = (Object[])r;
			// Every row is included; if two rows share an IP, the later one in the result
			// overwrites the earlier.
			map.put((String)row[0],(String)row[1]);
		}
		return map;
	}
}
