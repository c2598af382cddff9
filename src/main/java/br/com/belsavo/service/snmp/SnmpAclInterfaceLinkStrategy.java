/*
 * Links an ACL name to an interface index and direction on a device over SNMP, and reads those
 * links back as AclInterfaceRuleCfg objects. create sends the non-null creator values and the
 * create trigger in one set call. delete writes to the row addressed by ifIndex and encoded name,
 * then drops the stored row. selectAll reads the table with getFastSubTree and rebuilds one object
 * per row index, while select and hasChangedConfiguration go to the default strategy.
 */
package br.com.belsavo.service.snmp;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.db.configuration.AclInterfaceRuleCfg;
import br.com.belsavo.db.configuration.Configuration;
import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.util.ConfigurationStrategy;
import br.com.belsavo.service.neconfiguration.util.EquipmentConfigurationException;
import br.com.belsavo.service.util.DBAccessService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

public class SnmpAclInterfaceLinkStrategy implements ConfigurationStrategy {
	/**
	 * Row-delete column prefix; delete appends ifIndex and the encoded ACL name to address one
	 * row.
	 */
	private static final String OID_PKACLINTERFACEACLDELETE = ".1.3.6.1.4.1.3893.1.16.1.2.2.1.4.";
	private static final String OID_PKACLINTERFACEACLCREATORIFINDEX = ".1.3.6.1.4.1.3893.1.16.1.2.1.1.0";
	private static final String OID_PKACLINTERFACEACLCREATORACLNAME = ".1.3.6.1.4.1.3893.1.16.1.2.1.2.0";
	private static final String OID_PKACLINTERFACEACLCREATORDIRECTION = ".1.3.6.1.4.1.3893.1.16.1.2.1.3.0";
	private static final String OID_PKACLINTERFACEACLCREATE = ".1.3.6.1.4.1.3893.1.16.1.2.1.4.0";
	
	/**
	 * Both services are looked up in the constructor from the ServiceContext singleton, so they
	 * must be registered there before this strategy is built.
	 */
	private final transient SNMPService snmpSvc;
	private final transient DBAccessService dbSvc; 
	private final transient SnmpDefaultStrategy defaultStrategy;
	
	private final SnmpAnnotationBasedMapper mapper = new SnmpAnnotationBasedMapper();

	public SnmpAclInterfaceLinkStrategy(SnmpDefaultStrategy defaultStrategy) {
		this.snmpSvc = ServiceContext.getInstance().getObject(SNMPService.class);
		this.dbSvc = ServiceContext.getInstance().getObject(DBAccessService.class);
		this.defaultStrategy = defaultStrategy;
	}

	public void create(Configuration o) throws EquipmentConfigurationException {
		AclInterfaceRuleCfg cfg = (AclInterfaceRuleCfg) o;
		Properties p = new Properties();
		if(cfg.getIfIndex() != null){
			p.put(OID_PKACLINTERFACEACLCREATORIFINDEX, cfg.getIfIndex());
		}
		if(cfg.getRuleName() != null){
			p.put(OID_PKACLINTERFACEACLCREATORACLNAME, cfg.getRuleName());			
		}
		if(cfg.getDirection() != null){
			p.put(OID_PKACLINTERFACEACLCREATORDIRECTION, cfg.getDirection());			
		}
		try {
			// When ifIndex, name and direction are all null, nothing is sent and the method
			// returns normally; create never writes to the database.
			if (p.size() > 0){
				p.put(OID_PKACLINTERFACEACLCREATE, "2");
				snmpSvc.set(o.getIp(), p);
			}
		} catch (AcessSnmpException e) {
			throw new EquipmentConfigurationException(e);
		}
	}

	/**
	 * Runs one create per item in list order; the first failure stops the loop, and earlier links
	 * stay on the device.
	 */
	public void create(List<Configuration> o) throws EquipmentConfigurationException {
		for(Configuration c : o){
			create(c);
		}
	}

	public void update(Configuration o) throws EquipmentConfigurationException {
		//FIXME: verificar qual a ação do produto em caso de mudanças na regra
	}

	public void delete(Configuration o) throws EquipmentConfigurationException {
		AclInterfaceRuleCfg cfg = (AclInterfaceRuleCfg) o;
		Properties p = new Properties();
		p.put(OID_PKACLINTERFACEACLDELETE+cfg.getIfIndex()+"."+getAclNameIndex(cfg.getRuleName()), "2");
		try {
			snmpSvc.set(cfg.getIp(), p);
			// Reached only when the set did not throw, so a failed device delete keeps the stored
			// row.
			dbSvc.removeObject(cfg);
		} catch (AcessSnmpException e) {
			throw new EquipmentConfigurationException(e);
		}
	}

	// SNMP string index: length followed by each character code, dot separated
	private String getAclNameIndex(String aclName) {
		// Example: "ab" gives "2.97.98"; an empty name gives "0." with a trailing dot. The codes
		// are UTF-16 char values.
		StringBuilder sb = new StringBuilder();
		sb.append(aclName.length()).append(".");
		for(int i = 0 ; i<aclName.length(); i++){
			sb.append((int)aclName.charAt(i));
			if(i != aclName.length() -1){
				sb.append(".");
			}
		}
		return sb.toString();
	}

	public void delete(List<Configuration> o) throws EquipmentConfigurationException {
		for(Configuration c : o){
			delete(c);
		}
	}

	public <T extends Configuration> T select(T o) throws EquipmentConfigurationException {
		return defaultStrategy.select(o);
	}

	private String getClassOid(Class<? extends Configuration> c) {
		SnmpTable ann = c.getAnnotation(SnmpTable.class);
		if(ann == null)
			return null;
		
		return ann.oid();				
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
				String tmp = snmp.replace(".1.3.6.1.4.1.3893.1.16.1.2.2.1", "");
				// Stripping the entry prefix leaves ".column.index"; the text after the second dot
				// is the row key.
				String key = tmp.substring(tmp.indexOf(".",1)+1);
				String value = p.getProperty(snmp);
				AclInterfaceRuleCfg cfg = (AclInterfaceRuleCfg) m.get(key);
				if(cfg == null){
					cfg = new AclInterfaceRuleCfg();
					cfg.setIp(ip);
					// index is: ifIndex.nameLength.charCode.charCode...
					StringTokenizer st = new StringTokenizer(key, ".");
					List<Character> l = new ArrayList<Character>();
					cfg.setIfIndex(st.nextToken());
					// Skips the length token; a non-numeric code token makes parseInt throw, which
					// is wrapped below.
					st.nextToken();
					while(st.hasMoreTokens()){
						int valueASc = Integer.parseInt(st.nextToken());
						l.add(Character.toChars(valueASc)[0]);
					}
					StringBuilder sb = new StringBuilder();
					for(Character d : l){
						sb.append(d);
					}
					cfg.setRuleName(sb.toString());
					m.put(key,  cfg);
				}
				
				// Only non-index @Snmp fields declared on c itself are matched. The field whose
				// OID plus row key equals this instance OID receives the value as a String, so
				// such fields must be String-typed.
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
			List<T> l = new ArrayList<T>();
			l.addAll((Collection<T>) m.values());
			return l;
		} catch (Exception e) {
			throw new EquipmentConfigurationException(e);
		}
	}

	public boolean hasChangedConfiguration(String ip) throws EquipmentConfigurationException {
		return defaultStrategy.hasChangedConfiguration(ip);
	}

}
