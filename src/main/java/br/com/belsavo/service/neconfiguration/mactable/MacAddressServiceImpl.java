/*
 * Reads and writes a device's MAC address table settings, addressed by IP. Each call checks
 * whether the device has the MAC_ADDRESSV2_MIB capability and uses the second-generation
 * configuration record types if it does, or the first-generation ones if not. Aging time is read
 * from the first aging record and written back as a string through the configuration service,
 * after a range check. The MAC table listing can first ask the configuration service to load fresh
 * records; in the v2 layout it also turns interface indexes into names through the interface
 * service. Clearing the table is a single SNMP set. The class keeps no state of its own between
 * calls.
 */
package br.com.belsavo.service.neconfiguration.mactable;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.configuration.MACAging2Cfg;
import br.com.belsavo.db.configuration.MACAgingCfg;
import br.com.belsavo.db.configuration.MACTable2Cfg;
import br.com.belsavo.db.configuration.MACTableCfg;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.CapabilityOfOLT;
import br.com.belsavo.service.annotation.Accounting;
import br.com.belsavo.service.neconfiguration.InterfacesService;
import br.com.belsavo.service.neconfiguration.NECapabilitiesService;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.mactable.vo.MACAddress;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;
import br.com.belsavo.service.snmp.SNMPService;
import br.com.belsavo.service.util.vo.KeyValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.inject.Inject;

/**
 * Provide all kind of access for Mac Address OLT data (like Parks MIB or MAC Address MIBs).
 */
public class MacAddressServiceImpl implements MACAddressService {

    @Inject
    private ConfigurationService configSvc;
    @Inject
    private NECapabilitiesService oltCapSvc;
    @Inject
    private InterfacesService ifSvc;
    @Inject
    private SNMPService snmpSvc;

    /**
     * Several interface indexes can carry the same name, so names pass through a set and are then
     * sorted. For example, {1:"eth1", 2:"eth1", 3:"eth0"} gives ["eth0", "eth1"].
     */
    public List<String> getListInterfaces(String ip) throws ConfigurationException {
        final Set<String> unique = new HashSet<>();

        final Map<Integer, String> lif = KeyValue.toMap(ifSvc.getInterfaceNames(ip));
        final Set<Map.Entry<Integer, String>> lifi = lif.entrySet();
        for (Map.Entry<Integer, String> entry : lifi) {
            unique.add(entry.getValue());
        }

        final List<String> listInterfaces = new ArrayList<>();
        for (String sInterface : unique) {
            listInterfaces.add(sInterface);
        }
        Collections.sort(listInterfaces);

        return listInterfaces;
    }

    /**
     * The -1 is always overwritten, because both branches parse the first record's aging time. An
     * empty record list makes get(0) throw, and a non-numeric value makes parseInt throw
     * NumberFormatException.
     */
    public int getAgingTime(String ip) throws ConfigurationException {
        boolean v2 = oltCapSvc.hasCapability(CapabilityOfOLT.MAC_ADDRESSV2_MIB.getBitPosition(), ip);
        int agTime = -1;
        if (v2) {
            agTime = Integer.parseInt(configSvc.getAll(MACAging2Cfg.class, ip).get(0).getAgingTime());
        } else {
            agTime = Integer.parseInt(configSvc.getAll(MACAgingCfg.class, ip).get(0).getAgingTime());
        }
        return agTime;
    }

    @Accounting(category = "category_macaddress", operation = "macadd.opagingtime", object = "0")
    public void setAgingTime(String ip, int agingTime) throws ConfigurationException, BusinessRulesException {
        // The check runs before the capability lookup, so a rejected value never reaches either
        // configuration record.
        validateBusinessRules(agingTime);
        if (oltCapSvc.hasCapability(CapabilityOfOLT.MAC_ADDRESSV2_MIB.getBitPosition(), ip)) {
            MACAging2Cfg cfg = new MACAging2Cfg();
            cfg.setIp(ip);
            cfg.setAgingTime(Integer.toString(agingTime));
            configSvc.update(cfg);
        } else {
            MACAgingCfg cfg = new MACAgingCfg();
            cfg.setIp(ip);
            cfg.setAgingTime(Integer.toString(agingTime));
            configSvc.update(cfg);
        }
    }

    /**
     * Only the v2 branch resolves the port through the interface map and sets the outer VLAN. The
     * v1 branch copies its port string as stored and leaves the outer VLAN unset.
     */
    public List<MACAddress> getAllMacAddress(String ip, boolean updateAgent) throws ConfigurationException {
        boolean v2 = oltCapSvc.hasCapability(CapabilityOfOLT.MAC_ADDRESSV2_MIB.getBitPosition(), ip);
        List<MACAddress> lv = new ArrayList<>();
        if (v2) {
            if (updateAgent) {
                configSvc.load(MACTable2Cfg.class, ip);
            }
            List<MACTable2Cfg> l = configSvc.getAll(MACTable2Cfg.class, ip);
            final Map<Integer, String> lif = KeyValue.toMap(ifSvc.getInterfaceNames(ip));
            for (MACTable2Cfg m : l) {
                MACAddress v = new MACAddress();
                v.setIndex(m.getMacIndex());
                // If the parsed ifIndex has no entry in the interface map, the port is set to
                // null. A non-numeric ifIndex makes parseInt throw.
                v.setPkMacPort(lif.get(Integer.parseInt(m.getIfIndex())));
                v.setPkMacMacAddr(m.getMacMacAddr());
                v.setPkMacVlan(m.getMacInnerVlan());
                v.setPkMacOuterVlan(m.getMacOuterVlan());
                lv.add(v);
            }
        } else {
            if (updateAgent) {
                configSvc.load(MACTableCfg.class, ip);
            }
            List<MACTableCfg> l = configSvc.getAll(MACTableCfg.class, ip);
            for (MACTableCfg m : l) {
                MACAddress v = new MACAddress();
                v.setIndex(m.getPkMacIndex());
                v.setPkMacMacAddr(m.getPkMacMacAddr());
                v.setPkMacPort(m.getPkMacPort());
                v.setPkMacVlan(m.getPkMacVlan());
                lv.add(v);
            }
        }
        return lv;
    }

    /**
     * Check the aging time range and throw exception when it is out of range
     * 
     * @param agingTime
     * @throws BusinessRulesException
     */
    private void validateBusinessRules(int agingTime) throws BusinessRulesException {
        // Only values above 10000 are rejected. For example, 10001 throws, while 10000, 1, 0 and
        // any negative value all pass.
        if ((agingTime > 0) && ((agingTime < 1) || (agingTime > 10000))) {
            throw new BusinessRulesException(I18N.getInstance().getMessage("macadd.message"));
        }
    }

    public void clearL2MacTable(String ipaddress) throws BusinessRulesException {

        String pkMac2ClearTable = ".1.3.6.1.4.1.3893.701.4.0";
        Properties props = new Properties();
        // The value is placed as a string under a single OID key, and the SNMP service sends this
        // property set to the device.
        props.put(pkMac2ClearTable, "2");
        try {
            snmpSvc.set(ipaddress, props);
        } catch (AcessSnmpException e) {
            // The SNMP failure is rethrown as a business rule exception that keeps the original
            // message and cause.
            throw new BusinessRulesException(e.getMessage(), e);
        }
    }
}
