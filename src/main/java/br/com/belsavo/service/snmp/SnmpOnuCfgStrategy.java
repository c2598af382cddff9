/*
 * Configures GPON ONUs over SNMP, mixing direct SNMP calls with a SnmpSelectiveStrategy that wraps
 * the given default strategy and is given the OID list built in the constructor. create and update
 * map the ONU through the annotation mapper, add the serial number rewritten by
 * convertSerialToHex, and send one set call. select reads every listed column for one
 * slot/port/logical-port index and maps the values back by position. delete, the list operations,
 * selectAll and change detection go to the selective strategy, so the OID list drives both paths
 * and adding a column there affects both.
 */
package br.com.belsavo.service.snmp;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.db.configuration.Configuration;
import br.com.belsavo.db.configuration.GPONOnuCfg;
import br.com.belsavo.service.annotation.snmp.SnmpTable;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.util.ConfigurationStrategy;
import br.com.belsavo.service.neconfiguration.util.EquipmentConfigurationException;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class SnmpOnuCfgStrategy implements ConfigurationStrategy {

	private SNMPService snmpSvc;
	private SnmpSelectiveStrategy selectiveStrategy;
	private SnmpAnnotationBasedMapper mapper = new SnmpAnnotationBasedMapper();

	private static final String OID_SERIAL = ".1.3.6.1.4.1.6771.10.1.5.1.18";
	/**
	 * Order matters: select pairs the values it gets back with these OIDs by position.
	 */
	private List<String> oids = new ArrayList<String>();
	
	public SnmpOnuCfgStrategy(SnmpDefaultStrategy defaultStrategy) {
		
		oids.add(".1.3.6.1.4.1.6771.10.1.5.1.4");//onu_olt_type
		oids.add(".1.3.6.1.4.1.6771.10.1.5.1.5");//onu_olt_id
		oids.add(".1.3.6.1.4.1.6771.10.1.5.1.6");//hardware_ver
		oids.add(".1.3.6.1.4.1.6771.10.1.5.1.7");//software_ver
		oids.add(".1.3.6.1.4.1.6771.10.1.5.1.11");//eth_ports
		oids.add(".1.3.6.1.4.1.6771.10.1.5.1.15");//telephony_ports
		oids.add(".1.3.6.1.4.1.6771.10.1.5.1.16");//vlan_id
		oids.add(OID_SERIAL);//sn_vendor
		oids.add(".1.3.6.1.4.1.6771.10.1.5.1.23");//prev_sn_vendor
		oids.add(".1.3.6.1.4.1.6771.10.1.5.1.32");//disabled_eth_ports
		oids.add(".1.3.6.1.4.1.6771.10.1.5.1.36");//upgrade_state
		oids.add(".1.3.6.1.4.1.6771.10.1.5.1.40");//div_state
		oids.add(".1.3.6.1.4.1.6771.10.1.5.1.44");//disabled_div_modes
		oids.add(".1.3.6.1.4.1.6771.10.1.5.1.45");
		oids.add(".1.3.6.1.4.1.6771.10.1.5.1.46");
		oids.add(".1.3.6.1.4.1.6771.10.1.5.1.47");
		oids.add(".1.3.6.1.4.1.6771.10.1.5.1.48");
		oids.add(".1.3.6.1.4.1.6771.10.1.5.1.62");//us_cir(%)
		oids.add(".1.3.6.1.4.1.6771.10.1.5.1.63");//ds_cir(%)
		oids.add(".1.3.6.1.4.1.6771.10.1.5.1.25");//admin_status
		// The alias and the IP address, which the alias and IP conflict searches read from every row.
		oids.add(".1.3.6.1.4.1.6771.10.1.5.1.19");
		oids.add(".1.3.6.1.4.1.6771.10.1.5.1.12");
		// The total T-CONT number and the PM switch, which the ONU's conversion (GPONOnuServiceImpl), its readiness,
		// its window and the statistics poll (hasGemPortStatsEnabled) read.
		oids.add(".1.3.6.1.4.1.6771.10.1.5.1.8");
		oids.add(".1.3.6.1.4.1.6771.10.1.5.1.10");
		// The ONU's MAC, which the rate limit of the ONU window's Advanced tab is set and read by.
		oids.add(".1.3.6.1.4.1.6771.10.1.5.1.20");
		
		
		// Built only after every OID has been added to the list.
		this.selectiveStrategy = new SnmpSelectiveStrategy(defaultStrategy, oids);
		this.snmpSvc = ServiceContext.getInstance()
				.getObject(SNMPService.class);
	}
	@Override
	public void create(Configuration o) throws EquipmentConfigurationException {
		// The read-create column comes from the mapper for the ONU's class; "4" is written to it
		// at the ONU's key, in the same set call as the mapped columns.
		String readCreateOid = mapper.getReadCreateOid(o.getClass());
		Properties p = new Properties();
		try {
			
			p = mapper.mapToProperties(o);
			p.setProperty(readCreateOid + mapper.getKey(o), "4");
			
			GPONOnuCfg cfg = (GPONOnuCfg)o;
			// Only null is skipped here, so any other serial must have at least four characters,
			// since convertSerialToHex reads the first four.
			if (cfg.getSerialNumber() != null) {
				String serial = convertSerialToHex(cfg.getSerialNumber());
				p.setProperty(OID_SERIAL + mapper.getKey(o), serial);
			}
			snmpSvc.set(o.getIp(), p);
			// Runs only after the set succeeded; when the SNMP call throws, the defaults are not
			// applied.
			mapper.setDefaultValues(o);
		} catch (AcessSnmpException e) {
			throw new EquipmentConfigurationException(e);
		}
	}

	@Override
	public void update(Configuration o) throws EquipmentConfigurationException {
		Properties p = mapper.mapToProperties(o);
		try {
			// serial
			GPONOnuCfg cfg = (GPONOnuCfg)o;
			// A null or empty serial is left out of the set, so update does not touch the device's
			// serial column.
			if (cfg.getSerialNumber() != null && !cfg.getSerialNumber().isEmpty()) {
				String serial = convertSerialToHex(cfg.getSerialNumber());
				p.setProperty(OID_SERIAL + mapper.getKey(o), serial);
			}
			
			//só faz o set se houver algo no Properties
			if(p.size() > 0){
				
				snmpSvc.set(o.getIp(), p);
			}
		} catch (AcessSnmpException e) {
			throw new EquipmentConfigurationException(e);
		}
	}

	@Override
	public void delete(Configuration o) throws EquipmentConfigurationException {
		selectiveStrategy.delete(o);
	}

	@Override
	public <T extends Configuration> T select(T o)
			throws EquipmentConfigurationException {
		GPONOnuCfg cfg = (GPONOnuCfg)o;
		try {
			// Slot 1, port 2 and logical port 3 give ".1.2.3", which is appended to each column
			// OID.
			String index = "." + cfg.getSlotNo() + "." + cfg.getPortNo()+ "."+ cfg.getLogicalPortNo();
			List<String> oidGetList = new ArrayList<String>();
			for(String oid : oids){
				oidGetList.add(oid + index);
			}

			String[] oidsArr = oidGetList.toArray(new String[oidGetList.size()]);
			// The values come back in the same order as oidsArr, and so in the order of the oids
			// list.
			String[] ret = snmpSvc.get(cfg.getIp(), oidsArr);
			// Rebuilt from the plain column OIDs without the index, so the mapper matches values
			// by column; it has one entry per value because oidGetList was built one per OID.
			oidsArr = oids.toArray(new String[oidGetList.size()]);
			return (T)mapper.mapFromArrays(GPONOnuCfg.class, oidsArr, ret);
		} catch (AcessSnmpException e) {
			throw new EquipmentConfigurationException(e);
		}
		
	}

	@Override
	public <T extends Configuration> List<T> selectAll(Class<T> c, String ip)
			throws EquipmentConfigurationException {
		return selectiveStrategy.selectAll(c, ip);
	}
	
	private String getClassOid(Class<? extends Configuration> c) {
		SnmpTable ann = c.getAnnotation(SnmpTable.class);
		if (ann == null) {
			return null;
		}
		return ann.oid();
	}

	private String convertSerialToString(String serial) {
		String split = "\\.";
		StringBuilder retorno = new StringBuilder();
		if(serial == null){
			throw new IllegalArgumentException("Parameter invalid null");
		}
		if(serial.split(split).length != 16){
			throw new IllegalArgumentException("Parameter invalid, value must be in 53.48.53.50.52.98.53.51.48.48.98.52.53.48.49.48, for exemple");
		}
		String[] serialSplit = serial.split(split);
		for(int i = 0; i< 8 ; i++){
			int d1 = Integer.parseInt(serialSplit[i]);
			i++;
			int d2 = Integer.parseInt(serialSplit[i]);
			char c1,c2;
			c1 = (char) d1;
			c2 = (char) d2;
			String valueHex = new StringBuilder().append(c1).append(c2).toString();
			int value = Integer.parseInt(valueHex, 16);
			char c = (char) value;
			
			retorno.append(c);
		}
		for(int i = 8; i< serialSplit.length; i++){
			int d1 = Integer.parseInt(serialSplit[i]);
			char c1 = (char) d1;
			
			retorno.append(c1);
		}
		
		return retorno.toString();
	}
	
	/**
	 * The first four characters become the hex of their char codes and the rest is appended
	 * unchanged: "ABCD1234" gives "41", "42", "43", "44" and then "1234", so "414243441234". The
	 * hex is lowercase and unpadded, so a char code below 16 yields a single digit.
	 */
	private String convertSerialToHex(String serial) {
		StringBuilder sb = new StringBuilder();
		int prks = 4;
		for(int i = 0; i < prks; i++){
			sb.append(Integer.toHexString(serial.charAt(i)));
		}
		sb.append(serial.substring(prks));
		
		return sb.toString();
	}
	@Override
	public void create(List<Configuration> o)
			throws EquipmentConfigurationException {
		selectiveStrategy.create(o);
	}
	@Override
	public void delete(List<Configuration> o)
			throws EquipmentConfigurationException {
		selectiveStrategy.delete(o);
	}
	@Override
	public boolean hasChangedConfiguration(String ip)
			throws EquipmentConfigurationException {
		// Change detection is fully delegated, using the same OID list.
		return selectiveStrategy.hasChangedConfiguration(ip);
	}
	
}
