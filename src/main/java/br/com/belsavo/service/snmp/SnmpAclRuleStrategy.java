/*
 * Creates, deletes and reads ACL rule rows on a device over SNMP and keeps the stored AclRuleCfg
 * rows in step with it. create writes the fields that hold a real value to the creator scalars in
 * one set and fires the trigger in a second set. updateDb then rereads the whole table through
 * selectAll and saves it. delete removes every rule of an ACL name in one request, drops the
 * matching stored rows and rereads likewise. update and select throw NotImplementedException.
 */
package br.com.belsavo.service.snmp;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.db.configuration.AclRuleCfg;
import br.com.belsavo.db.configuration.Configuration;
import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.util.ConfigurationStrategy;
import br.com.belsavo.service.neconfiguration.util.EquipmentConfigurationException;
import br.com.belsavo.service.util.DBAccessService;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.commons.lang.NotImplementedException;

public class SnmpAclRuleStrategy implements ConfigurationStrategy{
	/**
	 * IP protocol number of TCP; the TCP connection value is sent on create only when the protocol
	 * equals this.
	 */
	private static final String TCP = "6";
	private static final String OID_PKACLRULECREATORNAME = ".1.3.6.1.4.1.3893.1.16.1.1.1.1.0";
	private static final String OID_PKACLRULECREATORTYPE = ".1.3.6.1.4.1.3893.1.16.1.1.1.3.0";
	private static final String OID_PKACLRULECREATORPROTOCOL  = ".1.3.6.1.4.1.3893.1.16.1.1.1.4.0";
	private static final String OID_PKACLRULECREATORSOURCEIP = ".1.3.6.1.4.1.3893.1.16.1.1.1.5.0";
	private static final String OID_PKACLRULECREATORSOURCEWILDCARD = ".1.3.6.1.4.1.3893.1.16.1.1.1.6.0";
	private static final String OID_PKACLRULECREATORSOURCEPORTOPERATION = ".1.3.6.1.4.1.3893.1.16.1.1.1.7.0";
	private static final String OID_PKACLRULECREATORSOURCEPORT = ".1.3.6.1.4.1.3893.1.16.1.1.1.8.0";
	private static final String OID_PKACLRULECREATORSOURCEPORT2 = ".1.3.6.1.4.1.3893.1.16.1.1.1.9.0";
	private static final String OID_PKACLRULECREATORDESTINATIONIP = ".1.3.6.1.4.1.3893.1.16.1.1.1.10.0";
	private static final String OID_PKACLRULECREATORDESTINATIONWILDCARD = ".1.3.6.1.4.1.3893.1.16.1.1.1.11.0";
	private static final String OID_PKACLRULECREATORDESTINATIONPORTOPERATION = ".1.3.6.1.4.1.3893.1.16.1.1.1.12.0";
	private static final String OID_PKACLRULECREATORDESTINATIONPORT = ".1.3.6.1.4.1.3893.1.16.1.1.1.13.0";
	private static final String OID_PKACLRULECREATORDESTINATIONPORT2 = ".1.3.6.1.4.1.3893.1.16.1.1.1.14.0";
	private static final String OID_PKACLRULECREATORDSCP = ".1.3.6.1.4.1.3893.1.16.1.1.1.15.0";
	private static final String OID_PKACLRULECREATORTOS = ".1.3.6.1.4.1.3893.1.16.1.1.1.16.0";
	private static final String OID_PKACLRULECREATORMAC = ".1.3.6.1.4.1.3893.1.16.1.1.1.17.0";
	private static final String OID_PKACLRULECREATORTCPFLAG = ".1.3.6.1.4.1.3893.1.16.1.1.1.18.0";
	private static final String OID_PKACLRULECREATORTCPCONNECTION = ".1.3.6.1.4.1.3893.1.16.1.1.1.19.0";
	/**
	 * Trigger scalar: create writes "2" to build the staged rule, and delete writes "4" together
	 * with a name.
	 */
	private static final String OID_PKACLRULECREATE = ".1.3.6.1.4.1.3893.1.16.1.1.1.20.0";
	private static final String OID_PKACLRULECREATORDESTINATIONMAC = ".1.3.6.1.4.1.3893.1.16.1.1.1.21.0";
	
	
	/**
	 * Taken from the ServiceContext singleton in the constructor, which must already hold these
	 * services.
	 */
	private final transient SNMPService snmpSvc;
	private final transient DBAccessService dbSvc;

	private final transient SnmpDefaultStrategy defaultStrategy;
	
	private final SnmpAnnotationBasedMapper mapper = new SnmpAnnotationBasedMapper();

	public SnmpAclRuleStrategy(SnmpDefaultStrategy defaultStrategy) {
		this.snmpSvc = ServiceContext.getInstance().getObject(SNMPService.class);
		this.dbSvc = ServiceContext.getInstance().getObject(DBAccessService.class);
		this.defaultStrategy = defaultStrategy;
		
	}

	/**
	 * Values equal to a field's unset sentinel are skipped: "0" for ports and the TCP flag, and
	 * "-1" for port operations, DSCP, TOS, protocol and TCP connection. The other fields are sent
	 * whenever they are non-null.
	 */
	public void create(Configuration o) throws EquipmentConfigurationException {
		AclRuleCfg cfg = (AclRuleCfg) o;
		Properties p = new Properties();
		if(cfg.getRuleName() != null){
			p.put(OID_PKACLRULECREATORNAME, cfg.getRuleName());	
		}
		if(cfg.getRuleDestinationIP() != null){
			p.put(OID_PKACLRULECREATORDESTINATIONIP, cfg.getRuleDestinationIP());	
		}
		if(cfg.getRuleDestinationMAC() != null){
			p.put(OID_PKACLRULECREATORDESTINATIONMAC, cfg.getRuleDestinationMAC());	
		}
		if(cfg.getRuleDestinationPort() != null && !cfg.getRuleDestinationPort().equals("0")){
			p.put(OID_PKACLRULECREATORDESTINATIONPORT, cfg.getRuleDestinationPort());	
		}
		if(cfg.getRuleDestinationPort2() != null && !cfg.getRuleDestinationPort2().equals("0")){
			p.put(OID_PKACLRULECREATORDESTINATIONPORT2, cfg.getRuleDestinationPort2());	
		}
		if(cfg.getRuleDestinationPortOperation() != null && !cfg.getRuleDestinationPortOperation().equals("-1")){
			p.put(OID_PKACLRULECREATORDESTINATIONPORTOPERATION, cfg.getRuleDestinationPortOperation());	
		}
		if(cfg.getRuleDestinationWildcard() != null){
			p.put(OID_PKACLRULECREATORDESTINATIONWILDCARD, cfg.getRuleDestinationWildcard());	
		}
		if(cfg.getRuleDSCP() != null && !cfg.getRuleDSCP().equals("-1")){
			p.put(OID_PKACLRULECREATORDSCP, cfg.getRuleDSCP());	
		}
		if(cfg.getRuleMAC() != null ){
			p.put(OID_PKACLRULECREATORMAC, cfg.getRuleMAC());	
		}
		if(cfg.getRuleProtocol() != null && !cfg.getRuleProtocol().equals("-1")){
			p.put(OID_PKACLRULECREATORPROTOCOL, cfg.getRuleProtocol());	
		}
		if(cfg.getRuleSourceIP() != null){
			p.put(OID_PKACLRULECREATORSOURCEIP, cfg.getRuleSourceIP());	
		}
		if(cfg.getRuleSourcePort() != null && !cfg.getRuleSourcePort().equals("0")){
			p.put(OID_PKACLRULECREATORSOURCEPORT, cfg.getRuleSourcePort());	
		}
		if(cfg.getRuleSourcePort2() != null && !cfg.getRuleSourcePort2().equals("0")){
			p.put(OID_PKACLRULECREATORSOURCEPORT2, cfg.getRuleSourcePort2());	
		}
		if(cfg.getRuleSourcePortOperation() != null && !cfg.getRuleSourcePortOperation().equals("-1")){
			p.put(OID_PKACLRULECREATORSOURCEPORTOPERATION, cfg.getRuleSourcePortOperation());	
		}
		if(cfg.getRuleSourceWildcard() != null){
			p.put(OID_PKACLRULECREATORSOURCEWILDCARD, cfg.getRuleSourceWildcard());	
		}
		if(cfg.getRuleTCPFlag() != null && !cfg.getRuleTCPFlag().equals("0")){
			p.put(OID_PKACLRULECREATORTCPFLAG, cfg.getRuleTCPFlag());	
		}
		if(cfg.getRuleTOS() != null && !cfg.getRuleTOS().equals("-1")){
			p.put(OID_PKACLRULECREATORTOS, cfg.getRuleTOS());	
		}
		if(cfg.getRuleType() != null){
			p.put(OID_PKACLRULECREATORTYPE, cfg.getRuleType());	
		}
		// Example: protocol "17" with connection "1" sends no connection value, while protocol "6"
		// with "1" sends it. A null protocol also fails this check.
		if(TCP.equals(cfg.getRuleProtocol()) && cfg.getRuleTCPConnection() != null && !cfg.getRuleTCPConnection().equals("-1")){
			p.put(OID_PKACLRULECREATORTCPCONNECTION, cfg.getRuleTCPConnection());	
		}
		try {
			// With every field unset, nothing is sent, no trigger fires and the database is not
			// refreshed.
			if (p.size() > 0){
				snmpSvc.set(o.getIp(), p);
				// The trigger goes out in its own set after the staged values. If that second call
				// fails, the staged values stay on the device and the database is not refreshed.
				p.clear();
				p.put(OID_PKACLRULECREATE, "2");
				snmpSvc.set(o.getIp(), p);
				updateDb(cfg.getIp());
			}
		} catch (AcessSnmpException e) {
			throw new EquipmentConfigurationException(e);
		}
	}
	
	/**
	 * Rereads every rule on the device with selectAll and hands the whole list to saveOrUpdate;
	 * the saved objects come from device state, not from the cfg passed in.
	 */
	private void updateDb(String ip) throws EquipmentConfigurationException{
		List<Serializable> update = new ArrayList<Serializable>();
		update.addAll(selectAll(AclRuleCfg.class, ip));
		dbSvc.saveOrUpdate(update);
	}

	/**
	 * Runs one create per item in order, each followed by a full table reread; the first failure
	 * stops the loop.
	 */
	public void create(List<Configuration> o) throws EquipmentConfigurationException {
		for(Configuration cfg : o){
			create(cfg);
		}		
	}

	public void update(Configuration o) throws EquipmentConfigurationException {
		throw new NotImplementedException();
	}

	/**
	 * Properties rejects a null value, so a null rule name throws NullPointerException before
	 * anything is sent.
	 */
	public void delete(Configuration o) throws EquipmentConfigurationException {
		AclRuleCfg cfg = (AclRuleCfg) o;
		Properties p = new Properties();
		// Name and the "4" trigger go in one request, which removes every rule of the ACL; their
		// stored rows go too (the caller removes cfg's own), then the database is refreshed from
		// the device.
		p.put(OID_PKACLRULECREATORNAME, cfg.getRuleName());
		p.put(OID_PKACLRULECREATE, "4");
		try {
			snmpSvc.set(cfg.getIp(), p);
			// Stored rows for this IP with the same name are removed, except cfg itself as judged
			// by equals; a stored row with a null name throws here.
			for (AclRuleCfg rule : dbSvc.getAllConfiguration(AclRuleCfg.class, cfg.getIp())) {
				if (rule.getRuleName().equals(cfg.getRuleName()) && !rule.equals(cfg)) {
					dbSvc.removeObject(rule);
				}
			}
			updateDb(cfg.getIp());
		} catch (AcessSnmpException e) {
			throw new EquipmentConfigurationException(e);
		}
	
	}

	/**
	 * Each delete removes the whole named ACL, so two rules with the same name send the removal
	 * twice.
	 */
	public void delete(List<Configuration> o) throws EquipmentConfigurationException {
		for(Configuration cfg : o){
			delete(cfg);
		}
	}

	public <T extends Configuration> T select(T o) throws EquipmentConfigurationException {
		throw new NotImplementedException();
	}

	
	@SuppressWarnings("unchecked")
	public <T extends Configuration> List<T> selectAll(Class<T> c, String ip) throws EquipmentConfigurationException {
		String oid = getClassOid(c);
		try {
			String subtreeOid = mapper.getFirstNonIndexOid( c);
			String[] fields = mapper.getAllNonIndexOids(c);
			Properties p = snmpSvc.getFastSubTree(ip, oid, subtreeOid, fields);
			Map<String,Configuration> m = new HashMap<String, Configuration>();
			for( Object o: p.keySet()){
				String snmp = (String)o;
				String tmp = snmp.replace(".1.3.6.1.4.1.3893.1.16.1.1.2.1", "");
				// Stripping the entry prefix leaves ".column.index"; everything after the second
				// dot is the row key.
				String key = tmp.substring(tmp.indexOf(".",1)+1);
				String value = p.getProperty(snmp);
				AclRuleCfg cfg = (AclRuleCfg) m.get(key);
				if(cfg == null){
					cfg = new AclRuleCfg();
					cfg.setIp(ip);
					// index is: nameLength.charCode...charCode.ruleIndex
					StringTokenizer st = new StringTokenizer(key.substring(key.indexOf(".",1)+1), ".");
					List<Character> l = new ArrayList<Character>();
					while(st.hasMoreTokens()){
						int valueASc = Integer.parseInt(st.nextToken());
						// A token above the largest code point makes toChars throw, and a
						// non-numeric one fails parseInt; both are wrapped below.
						l.add(Character.toChars(valueASc)[0]);
					}
					// The last character is turned back into its numeric code, so character 10
					// becomes "10".
					cfg.setRuleIndex(Integer.toString(l.remove(l.size() - 1)));
					StringBuilder sb = new StringBuilder();
					for(Character d : l){
						sb.append(d);
					}
					cfg.setRuleName(sb.toString());
					m.put(key,  cfg);
				}
				
				// Non-index @Snmp fields declared directly on c are set when their OID plus row
				// key equals this instance OID; the value is set as a String.
				Field[] fs =c.getDeclaredFields();
				for(Field f : fs){
					Snmp ann = f.getAnnotation(Snmp.class);
					if(ann != null && !ann.index()){
						String annOid = ann.oid()+"."+key;
						if(annOid.equals(snmp)){
							value = p.getProperty(annOid);
							f.setAccessible(true);
							f.set(cfg, value);
						}
					}
				}
			}
			// List order follows the HashMap and is unspecified.
			List<T> l = new ArrayList<T>();
			l.addAll((Collection<T>) m.values());
			return l;
		} catch (Exception e) {
			throw new EquipmentConfigurationException(e);
		}
	}

	private String getClassOid(Class<? extends Configuration> c) {
		SnmpTable ann = c.getAnnotation(SnmpTable.class);
		if(ann == null)
			return null;
		
		return ann.oid();
	}

	public boolean hasChangedConfiguration(String ip) throws EquipmentConfigurationException {
		return defaultStrategy.hasChangedConfiguration(ip);
	}
}
