/*
 * Reads six system values from a network element over SNMP and returns them as named Properties,
 * using connection settings from the caller's props.
 */
package br.com.belsavo.service.topo.impl;

import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.snmp.SNMPService;

import java.util.List;
import java.util.Properties;

/**
 * Uses SNMP connection for service information equipment
 */
class FindBasicConfigurationFromNeSNMP implements FindBasicConfiguration {

    private SNMPService snmpService;

    public FindBasicConfigurationFromNeSNMP(SNMPService snmpService) {
        this.snmpService = snmpService;
    }

    /**
     * Fetches the service from ServiceContext, which must already hold it.
     */
    public FindBasicConfigurationFromNeSNMP() {
        this(ServiceContext.getInstance().getObject(SNMPService.class));
    }

    /**
     * Find basics information NE via SNMP.
     * @param props Used by SNMPServices
     * @return Properties with the system values (sysDescr, sysObjectID, sysUpTime,
     * sysContact, sysName, sysLocation).
     */
    @Override
    public Properties find(Properties props) throws Exception {
        Properties ret = new Properties();
        // This order fixes the order of valuesRead, which the puts below read by index 0 to 5.
        String oids[] = {".1.3.6.1.2.1.1.1.0",
            ".1.3.6.1.2.1.1.2.0",
            ".1.3.6.1.2.1.1.3.0",
            ".1.3.6.1.2.1.1.4.0",
            ".1.3.6.1.2.1.1.5.0",
            ".1.3.6.1.2.1.1.6.0"};


        // A missing key among ip, readCommunity, writeCommunity, portSnmp or versionSnmp throws
        // NullPointerException; a non-numeric portSnmp throws NumberFormatException.
        List<String> valuesRead = snmpService.getVar(props.get("ip").toString(),
                props.get("readCommunity").toString(), props.get("writeCommunity").toString(),
                Integer.parseInt(props.get("portSnmp").toString()), props.get("versionSnmp").toString(), oids);
        // Fewer than six returned values throw IndexOutOfBoundsException, and a null value makes
        // Properties.put throw.
        ret.put("sysDescr", valuesRead.get(0));
        ret.put("sysObjectID", valuesRead.get(1));
        ret.put("sysUpTime", valuesRead.get(2));
        ret.put("sysContact", valuesRead.get(3));
        ret.put("sysName", valuesRead.get(4));
        ret.put("sysLocation", valuesRead.get(5));
        return ret;
    }
}
