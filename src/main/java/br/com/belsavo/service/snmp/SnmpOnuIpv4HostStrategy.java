/*
 * Manages ONU IPv4 host rows over SNMP, each indexed by slot, port, logical port and physical
 * port. create writes "4" to the row-status column directly and then hands the remaining columns
 * to update. update, delete, selectAll and change detection are handled by a SnmpSelectiveStrategy
 * built from the given default strategy and the OID list. select fetches every listed column for
 * one index and maps the results back by position. The list forms of create and delete always
 * throw a RuntimeException.
 */
package br.com.belsavo.service.snmp;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.db.configuration.Configuration;
import br.com.belsavo.db.configuration.GPONOnuIpv4HostCfg;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.util.ConfigurationStrategy;
import br.com.belsavo.service.neconfiguration.util.EquipmentConfigurationException;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class SnmpOnuIpv4HostStrategy implements ConfigurationStrategy {

	private final transient SNMPService snmpSvc;
	private final transient SnmpSelectiveStrategy selectiveStrategy;
	private final transient SnmpAnnotationBasedMapper mapper = new SnmpAnnotationBasedMapper();
	//OIDs utilizadas no select de get
	private final transient List<String> oids = new ArrayList<String>();
	/**
	 * Ends with a dot, so create builds its index without a leading dot, while select adds one
	 * because the list entries have none.
	 */
	private static final String OIDONUIPV4ROWSTATUS = ".1.3.6.1.4.1.3893.1.23.13.1.1.24."; 
	
	public SnmpOnuIpv4HostStrategy(SnmpDefaultStrategy strategy) {
		this.oids.add(".1.3.6.1.4.1.3893.1.23.13.1.1.6");//pkDHCPMacAddr
		this.oids.add(".1.3.6.1.4.1.3893.1.23.13.1.1.7");//pkDHCPIntId
		this.oids.add(".1.3.6.1.4.1.3893.1.23.13.1.1.8");//pkDHCPIntIP
		this.oids.add(".1.3.6.1.4.1.3893.1.23.13.1.1.9");//pkDHCPIntMask
		this.oids.add(".1.3.6.1.4.1.3893.1.23.13.1.1.10");//pkDHCPIntRouter
		this.oids.add(".1.3.6.1.4.1.3893.1.23.13.1.1.11");//pkDHCPIntRouterMask
		this.oids.add(".1.3.6.1.4.1.3893.1.23.13.1.1.12");//pkDHCPIntUplinkDNS1
		this.oids.add(".1.3.6.1.4.1.3893.1.23.13.1.1.13");//pkDHCPIntUplinkDNS2
		this.oids.add(".1.3.6.1.4.1.3893.1.23.13.1.1.14");//pkDHCPIntUplinkNTP
		this.oids.add(".1.3.6.1.4.1.3893.1.23.13.1.1.15");//pkDHCPOption1
		this.oids.add(".1.3.6.1.4.1.3893.1.23.13.1.1.16");//pkDHCPOption2
		this.oids.add(".1.3.6.1.4.1.3893.1.23.13.1.1.17");//pkDHCPOption3
		this.oids.add(".1.3.6.1.4.1.3893.1.23.13.1.1.18");//pkDHCPOption4
		this.oids.add(".1.3.6.1.4.1.3893.1.23.13.1.1.19");//pkDHCPOption5
		this.oids.add(".1.3.6.1.4.1.3893.1.23.13.1.1.20");//pkDHCPOption6
		this.oids.add(".1.3.6.1.4.1.3893.1.23.13.1.1.22");//pkDHCPOption12
		this.oids.add(".1.3.6.1.4.1.3893.1.23.13.1.1.23");//pkDHCPDescription
		// The row-status column is listed too, so select and the selective strategy read it along
		// with the data columns.
		this.oids.add(".1.3.6.1.4.1.3893.1.23.13.1.1.24");//pkL7DhcpServerRowStatus
		
		this.selectiveStrategy = new SnmpSelectiveStrategy(strategy, this.oids);
		this.snmpSvc = ServiceContext.getInstance()
				.getObject(SNMPService.class);
	}
	
	@Override
	public void create(Configuration cfg) throws EquipmentConfigurationException {
		GPONOnuIpv4HostCfg onuIpv4Cfg = (GPONOnuIpv4HostCfg) cfg;
		
		String index = onuIpv4Cfg.getSlotNo()+"."+onuIpv4Cfg.getPortNo()+"."+onuIpv4Cfg.getLogicalPortNo()+"."+onuIpv4Cfg.getPhysicalportno();
		Properties prop = new Properties();
		prop.setProperty(OIDONUIPV4ROWSTATUS + index, "4");
		try {
			// When this set throws, the exception leaves before update runs, so no other column is
			// written for the new row.
			snmpSvc.set(cfg.getIp(), prop);
		} catch (AcessSnmpException e) {
			throw new EquipmentConfigurationException(e);
		}
		
		//depois de criar faz um update para atualizar as propriedades
		update(onuIpv4Cfg);
	}

	@Override
	public void update(Configuration cfg) throws EquipmentConfigurationException {
		selectiveStrategy.update(cfg);
	}

	@Override
	public void delete(Configuration cfg) throws EquipmentConfigurationException {
		selectiveStrategy.delete(cfg);
	}

	@Override
	public <T extends Configuration> T select(T cfg)
			throws EquipmentConfigurationException {
		GPONOnuIpv4HostCfg onuIpv4Cfg = (GPONOnuIpv4HostCfg)cfg;
		try {
			// The same four-part index as create, with a leading dot because the column OIDs in
			// the list have no trailing dot.
			String index = "." + onuIpv4Cfg.getSlotNo()+"."+onuIpv4Cfg.getPortNo()+"."+onuIpv4Cfg.getLogicalPortNo()+"."+onuIpv4Cfg.getPhysicalportno();
			List<String> oidGetList = new ArrayList<String>();
			for(String oid : oids){
				oidGetList.add(oid + index);
			}

			String[] oidsArr = oidGetList.toArray(new String[oidGetList.size()]);
			String[] ret = snmpSvc.get(onuIpv4Cfg.getIp(), oidsArr);
			// The plain column OIDs without the index, paired with ret by position for the mapper.
			oidsArr = oids.toArray(new String[oidGetList.size()]);
			return (T)mapper.mapFromArrays(GPONOnuIpv4HostCfg.class, oidsArr, ret);
		} catch (AcessSnmpException e) {
			throw new EquipmentConfigurationException(e);
		}	
	}

	@Override
	public <T extends Configuration> List<T> selectAll(Class<T> clazz, String ip)
			throws EquipmentConfigurationException {
		return selectiveStrategy.selectAll(clazz, ip);
	}

	@Override
	public void create(List<Configuration> cfgList)
			throws EquipmentConfigurationException {
		// RuntimeException is unchecked and is not an EquipmentConfigurationException, so callers
		// that catch only that type will not catch it.
		throw new RuntimeException("Not supported");
	}

	@Override
	public void delete(List<Configuration> cfgList)
			throws EquipmentConfigurationException {
		throw new RuntimeException("Not supported");
		
	}

	@Override
	public boolean hasChangedConfiguration(String ip)
			throws EquipmentConfigurationException {
		return selectiveStrategy.hasChangedConfiguration(ip);
	}

}
