/*
 * Reads a device's MAC table over SNMP into MACTable2Cfg objects. selectAll walks the table OID
 * from the class's @SnmpTable annotation, asking for the non-index columns the mapper returns for
 * the class. It then decodes each returned OID: after the column number comes the row index, made
 * of an interface index, a length element, the MAC address bytes and a trailing MAC index. Values
 * from the outer- and inner-VLAN columns are merged into one object per row index. The SNMP
 * service is looked up in ServiceContext when the strategy is built.
 */
package br.com.belsavo.service.snmp;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.db.configuration.Configuration;
import br.com.belsavo.db.configuration.MACTable2Cfg;
import br.com.belsavo.service.annotation.snmp.SnmpTable;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.util.ConfigurationStrategy;
import br.com.belsavo.service.neconfiguration.util.EquipmentConfigurationException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class SnmpMacTable2Strategy implements ConfigurationStrategy {

	/**
	 * Ends with a dot, so stripping it leaves "column.index" for selectAll to split.
	 */
	private final String PREFIX = ".1.3.6.1.4.1.3893.701.3.1.";
	private final String PKMACOUTERVLAN = ".1.3.6.1.4.1.3893.701.3.1.3";
	private final String PKMACINNERVLAN = ".1.3.6.1.4.1.3893.701.3.1.4";
	private SNMPService snmpSvc;
	private SnmpAnnotationBasedMapper mapper = new SnmpAnnotationBasedMapper();

	public SnmpMacTable2Strategy() {
		this.snmpSvc = ServiceContext.getInstance()
				.getObject(SNMPService.class);
	}

	@Override
	public void create(Configuration o) throws EquipmentConfigurationException {

	}

	@Override
	public void update(Configuration o) throws EquipmentConfigurationException {

	}

	@Override
	public void delete(Configuration o) throws EquipmentConfigurationException {

	}

	@Override
	public <T extends Configuration> T select(T o)
			throws EquipmentConfigurationException {
		return null;
	}

	@Override
	public <T extends Configuration> List<T> selectAll(Class<T> c, String ip)
			throws EquipmentConfigurationException {
		String oid = getClassOid(c);
		try {
			String subtreeOid = mapper.getFirstNonIndexOid(c);
			String[] fields = mapper.getAllNonIndexOids(c); 
			Properties p = snmpSvc.getFastSubTree(ip, oid, subtreeOid, fields);
			Map<String, MACTable2Cfg> m = new HashMap<String, MACTable2Cfg>();
			for (Object o : p.keySet()) {
				String snmp = (String)o;
				String value = p.getProperty(snmp);
				String tmp = snmp.replace(PREFIX, "");
				// Example: "…701.3.1.3.5.6.0.17.34.51.68.85.1" becomes "3.5.6.0.17.34.51.68.85.1"
				// and then key "5.6.0.17.34.51.68.85.1" once the column "3." is dropped.
				String key = tmp.substring(tmp.indexOf(".") + 1);
				String[] tocv = key.split("\\.");
				List<String> list = Arrays.asList(tocv);
				List<String> lc = new ArrayList<String>();
				// Copied into an ArrayList because the list from Arrays.asList is fixed-size and
				// the remove calls below would throw UnsupportedOperationException.
				lc.addAll(list);
				String ifIndex = lc.remove(0); //ifindex
				// The length element is dropped unread; the MAC is whatever lies between it and
				// the last element. The index needs at least three elements, or a remove throws
				// IndexOutOfBoundsException.
				lc.remove(0); //macaddrsize
				String macIndex = lc.remove(lc.size() - 1); //pkMacIndex
				String macAddr = "";
				for (String cha : lc) {
					// Each element becomes one char with that code, so "0.17.34" gives three chars
					// with codes 0, 17 and 34, not hex text. A non-numeric element throws
					// NumberFormatException, which is not caught here.
					macAddr += (char)Integer.parseInt(cha);
				}
				// The whole index is the key, so the outer- and inner-VLAN values of a row land on
				// one object; ifIndex, MAC and MAC index are set only when it is first seen.
				MACTable2Cfg mac = m.get(key);
				if (mac == null) {
					mac = new MACTable2Cfg();
					mac.setIp(ip);
					mac.setIfIndex(ifIndex);
					mac.setMacMacAddr(macAddr);
					mac.setMacIndex(macIndex);
					m.put(key, mac);
				}
				// Columns other than these two still create the object but set no VLAN on it.
				if (snmp.startsWith(PKMACOUTERVLAN)) {
					mac.setMacOuterVlan(value);
				} else if (snmp.startsWith(PKMACINNERVLAN)) {
					mac.setMacInnerVlan(value);
				}
			}
			List<T> l = new ArrayList<T>();
			// Unchecked cast: the objects are always MACTable2Cfg, so c must be MACTable2Cfg or a
			// supertype.
			l.addAll((Collection<? extends T>)m.values());
			return l;
		} catch (AcessSnmpException e) {
			throw new EquipmentConfigurationException(e);
		}
	}
	
	
	private String getClassOid(Class<? extends Configuration> c) {
		SnmpTable ann = c.getAnnotation(SnmpTable.class);
		if (ann == null) {
			return null;
		}
		return ann.oid();
	}
	

	@Override
	public void create(List<Configuration> o)
			throws EquipmentConfigurationException {
		
	}

	@Override
	public void delete(List<Configuration> l)
			throws EquipmentConfigurationException {
		
	}

	@Override
	public boolean hasChangedConfiguration(String ip) {
		return true;
	}
}
