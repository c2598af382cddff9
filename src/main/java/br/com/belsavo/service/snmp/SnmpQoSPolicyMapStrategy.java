/*
 * Creates, deletes and lists QoS policy maps on a device over SNMP. Create copies each set field
 * of the configuration to its own scalar creator OID, then adds a create trigger to the same
 * Properties so that one set call sends them all. Delete addresses a table row whose index is
 * encoded from the map name. selectAll walks the table subtree, groups the returned values by row
 * index, rebuilds each map name from that index and fills annotated fields by reflection. update
 * and select throw NotImplementedException, and change detection is passed to the default
 * strategy.
 */
package br.com.belsavo.service.snmp;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.db.configuration.Configuration;
import br.com.belsavo.db.configuration.QoSPolicyMapCfg;
import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.util.ConfigurationStrategy;
import br.com.belsavo.service.neconfiguration.util.EquipmentConfigurationException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.commons.lang.NotImplementedException;

public class SnmpQoSPolicyMapStrategy implements ConfigurationStrategy {
	
	private final transient SNMPService snmpSvc;
	
	private final transient SnmpDefaultStrategy defaultStrategy;
	
	/**
	 * Derives the column OIDs that selectAll fetches from annotations on the configuration class.
	 */
	private final SnmpAnnotationBasedMapper mapper = new SnmpAnnotationBasedMapper();
	
	/**
	 * Scalar OIDs ending in ".0"; create writes a field's value here only when the field is set.
	 */
	private static final String OID_PKQOSPOLICYMAPCREATORNAME = ".1.3.6.1.4.1.3893.1.14.1.1.1.1.0";
	private static final String OID_PKQOSPOLICYMAPCREATORMATCHACLNAME = ".1.3.6.1.4.1.3893.1.14.1.1.1.2.0";
	private static final String OID_PKQOSPOLICYMAPCREATORMATCHCOS = ".1.3.6.1.4.1.3893.1.14.1.1.1.3.0";
	private static final String OID_PKQOSPOLICYMAPCREATORMATCHINNERCOS = ".1.3.6.1.4.1.3893.1.14.1.1.1.4.0";
	private static final String OID_PKQOSPOLICYMAPCREATORMATCHDSCP = ".1.3.6.1.4.1.3893.1.14.1.1.1.5.0";
	private static final String OID_PKQOSPOLICYMAPCREATORMATCHVLAN = ".1.3.6.1.4.1.3893.1.14.1.1.1.6.0";
	private static final String OID_PKQOSPOLICYMAPCREATORMATCHINNERVLAN = ".1.3.6.1.4.1.3893.1.14.1.1.1.7.0";
	
	private static final String OID_PKQOSPOLICYMAPCREATORCIR = ".1.3.6.1.4.1.3893.1.14.1.1.1.8.0";
	private static final String OID_PKQOSPOLICYMAPCREATORCBS = ".1.3.6.1.4.1.3893.1.14.1.1.1.9.0";
	private static final String OID_PKQOSPOLICYMAPCREATORPIR = ".1.3.6.1.4.1.3893.1.14.1.1.1.10.0";
	private static final String OID_PKQOSPOLICYMAPCREATORPBS = ".1.3.6.1.4.1.3893.1.14.1.1.1.11.0";
	private static final String OID_PKQOSPOLICYMAPCREATORCONFORMACTION = ".1.3.6.1.4.1.3893.1.14.1.1.1.12.0";
	private static final String OID_PKQOSPOLICYMAPCREATOREXCEEDACTION = ".1.3.6.1.4.1.3893.1.14.1.1.1.13.0";
	private static final String OID_PKQOSPOLICYMAPCREATORVIOLATEACTION = ".1.3.6.1.4.1.3893.1.14.1.1.1.14.0";
	
	private static final String OID_PKQOSPOLICYMAPCREATORSETCOS = ".1.3.6.1.4.1.3893.1.14.1.1.1.15.0";
	private static final String OID_PKQOSPOLICYMAPCREATORSETDSCP = ".1.3.6.1.4.1.3893.1.14.1.1.1.16.0";
	private static final String OID_PKQOSPOLICYMAPCREATORSETTXQUEUE = ".1.3.6.1.4.1.3893.1.14.1.1.1.17.0";
	
	private static final String OID_PKQOSPOLICYMAPCREATE = ".1.3.6.1.4.1.3893.1.14.1.1.1.18.0";
	/**
	 * Table column prefix ending in a dot; delete appends the encoded name index to it.
	 */
	private static final String OID_PKQOSPOLICYMAPDELETE = ".1.3.6.1.4.1.3893.1.14.1.1.2.1.18.";
	
	/**
	 * Numeric-like fields equal to "0" are treated as unset; the name and ACL fields use an
	 * empty-string check instead.
	 */
	private static final String INVALID = "0";
	
	public SnmpQoSPolicyMapStrategy(SnmpDefaultStrategy defaultStrategy) {
		snmpSvc = ServiceContext.getInstance().getObject(SNMPService.class);
		this.defaultStrategy = defaultStrategy;
	}

	@Override
	public void create(Configuration o)
			throws EquipmentConfigurationException {
		QoSPolicyMapCfg cfg = (QoSPolicyMapCfg)o;
		Properties p = new Properties();
		
		if (cfg.getCbs() != null && !cfg.getCbs().equals(INVALID))
			p.put(OID_PKQOSPOLICYMAPCREATORCBS, cfg.getCbs());
		
		if (cfg.getCir() != null && !cfg.getCir().equals(INVALID))
			p.put(OID_PKQOSPOLICYMAPCREATORCIR, cfg.getCir());
		
		if (cfg.getConformAction() != null && !cfg.getConformAction().equals(INVALID))
			p.put(OID_PKQOSPOLICYMAPCREATORCONFORMACTION, cfg.getConformAction());
		
		if (cfg.getExceedAction() != null && !cfg.getExceedAction().equals(INVALID))
			p.put(OID_PKQOSPOLICYMAPCREATOREXCEEDACTION, cfg.getExceedAction());
		
		if (cfg.getMapName() != null && !cfg.getMapName().isEmpty())
			p.put(OID_PKQOSPOLICYMAPCREATORNAME, cfg.getMapName());
		
		if (cfg.getMatchACLName() != null && !cfg.getMatchACLName().isEmpty())
			p.put(OID_PKQOSPOLICYMAPCREATORMATCHACLNAME, cfg.getMatchACLName());
		
		if (cfg.getMatchCos() != null && !cfg.getMatchCos().equals(INVALID))
			p.put(OID_PKQOSPOLICYMAPCREATORMATCHCOS, cfg.getMatchCos());
		
		if (cfg.getMatchDscp() != null && !cfg.getMatchDscp().equals(INVALID))
			p.put(OID_PKQOSPOLICYMAPCREATORMATCHDSCP, cfg.getMatchDscp());
		
		if (cfg.getMatchInnerCos() != null && !cfg.getMatchInnerCos().equals(INVALID))
			p.put(OID_PKQOSPOLICYMAPCREATORMATCHINNERCOS, cfg.getMatchInnerCos());
		
		if (cfg.getMatchInnerVlan() != null && !cfg.getMatchInnerVlan().equals(INVALID))
			p.put(OID_PKQOSPOLICYMAPCREATORMATCHINNERVLAN, cfg.getMatchInnerVlan());
		
		if (cfg.getMatchVlan() != null && !cfg.getMatchVlan().equals(INVALID))
			p.put(OID_PKQOSPOLICYMAPCREATORMATCHVLAN, cfg.getMatchVlan());
		
		if (cfg.getPbs() != null && !cfg.getPbs().equals(INVALID))
			p.put(OID_PKQOSPOLICYMAPCREATORPBS, cfg.getPbs());
		
		if (cfg.getPir() != null && !cfg.getPir().equals(INVALID))
			p.put(OID_PKQOSPOLICYMAPCREATORPIR, cfg.getPir());
		
		if (cfg.getSetCos() != null && !cfg.getSetCos().equals(INVALID))
			p.put(OID_PKQOSPOLICYMAPCREATORSETCOS, cfg.getSetCos());
		
		if (cfg.getSetDscp() != null && !cfg.getSetDscp().equals(INVALID))
			p.put(OID_PKQOSPOLICYMAPCREATORSETDSCP, cfg.getSetDscp());
		
		if (cfg.getSetTXQueue() != null && !cfg.getSetTXQueue().equals(INVALID))
			p.put(OID_PKQOSPOLICYMAPCREATORSETTXQUEUE, cfg.getSetTXQueue());
		
		if (cfg.getViolateAction() != null && !cfg.getViolateAction().equals(INVALID))
			p.put(OID_PKQOSPOLICYMAPCREATORVIOLATEACTION, cfg.getViolateAction());
		
		try {
			// When every field was skipped, nothing is sent, not even the create trigger; a map
			// name alone is enough to send.
			if (p.size() > 0) {
				// The trigger is put in the same Properties, so it travels in the same set call as
				// the field values.
				p.put(OID_PKQOSPOLICYMAPCREATE,"2");
				snmpSvc.set(o.getIp(),p);
			}
		} catch (AcessSnmpException e) {
			throw new EquipmentConfigurationException(e);
		}
	}

	@Override
	public void create(List<Configuration> o)
			throws EquipmentConfigurationException {
		// Each item gets its own set call, and the first failure stops the loop after the earlier
		// items have already been applied.
		for (Configuration c : o) {
			create(c);
		}
	}

	@Override
	public void update(Configuration o)
			throws EquipmentConfigurationException {
		throw new NotImplementedException();
	}

	@Override
	public void delete(Configuration o)
			throws EquipmentConfigurationException {
		QoSPolicyMapCfg cfg = (QoSPolicyMapCfg)o;
		Properties p = new Properties();
		// Example: name "ab" gives index "2.97.98", so the OID is the delete prefix + "2.97.98". A
		// null name fails inside getPolicyMapNameIndex.
		p.put(OID_PKQOSPOLICYMAPDELETE + getPolicyMapNameIndex(cfg.getMapName()), "2");
		try {
			snmpSvc.set(cfg.getIp(), p);
		} catch (AcessSnmpException e) {
			throw new EquipmentConfigurationException(e);
		}
	}

	@Override
	public void delete(List<Configuration> o)
			throws EquipmentConfigurationException {
		for (Configuration c : o) {
			delete(c);
		}
	}
	
	// Index is the name length followed by each character code, dot-separated.
	private String getPolicyMapNameIndex(String pmName) {
		StringBuilder sb = new StringBuilder();
		// An empty name yields "0." because the loop body never runs.
		sb.append(pmName.length()).append(".");
		for (int i = 0;i<pmName.length();i++) {
			sb.append((int)pmName.charAt(i));
			// Dots go only between character codes, so there is no trailing dot.
			if (i != pmName.length()-1)
				sb.append(".");
		}
		return sb.toString();
	}

	@Override
	public <T extends Configuration> T select(T o)
			throws EquipmentConfigurationException {
		throw new NotImplementedException();
	}
	
	private String getClassOid(Class<? extends Configuration> c){
		SnmpTable ann = c.getAnnotation(SnmpTable.class);
		if (ann == null)
			return null;
		return ann.oid();
	}

	@Override
	public <T extends Configuration> List<T> selectAll(Class<T> c, String ip)
			throws EquipmentConfigurationException {
		String oid = getClassOid(c);
		try {
			String subtreeOid = mapper.getFirstNonIndexOid(c);
			String[] fields = mapper.getAllNonIndexOids(c);
			// The result maps each full returned OID to its value.
			Properties p = snmpSvc.getFastSubTree(ip, oid, subtreeOid,fields);
			Map<String, Configuration> m = new HashMap<String, Configuration>();
			for (Object o : p.keySet()) {
				String snmp = (String)o;
				String tmp = snmp.replace(".1.3.6.1.4.1.3893.1.14.1.1.2.1", "");
				String key = tmp.substring(tmp.indexOf(".",1)+1);
				String value = p.getProperty(snmp);
				// Values from the same row share a key, so they fill the same configuration
				// object.
				QoSPolicyMapCfg cfg = (QoSPolicyMapCfg)m.get(key);
				if (cfg == null) {
					cfg = new QoSPolicyMapCfg();
					cfg.setIp(ip);
					StringTokenizer st = new StringTokenizer(key.substring(key.indexOf(".", 1)+1), ".");
					List<Character> l = new ArrayList<Character>();
					while (st.hasMoreTokens()) {
						int valueASc = Integer.parseInt(st.nextToken());
						l.add(Character.valueOf(Character.toChars(valueASc)[0]));
					}
					StringBuilder sb = new StringBuilder();
					for (Character d : l)
						sb.append(d);
					cfg.setMapName(sb.toString());
					m.put(key, cfg);
				}
				// Scans the class's own fields for the one whose @Snmp column OID plus the row key
				// equals this returned OID, skipping index fields. The value is set as a String,
				// so a field of another type makes set throw.
				Field[] fs = c.getDeclaredFields();
				for (Field f : fs) {
					Snmp ann = f.getAnnotation(Snmp.class);
					if (ann != null && !ann.index()) {
						String annOid = ann.oid() + "." + key;
						if (annOid.equals(snmp)) {
							value = p.getProperty(annOid);
							f.setAccessible(true);
							f.set(cfg, value);
						}
					}
				}
			}
			List<T> l = new ArrayList<T>();
			// Holds one QoSPolicyMapCfg per distinct row key, in HashMap order.
			l.addAll((Collection<? extends T>)m.values());
			return l;		
		} catch (Exception e) {
			throw new EquipmentConfigurationException(e);
		}
	}

	@Override
	public boolean hasChangedConfiguration(String ip)
			throws EquipmentConfigurationException {
		return defaultStrategy.hasChangedConfiguration(ip);
	}

}
