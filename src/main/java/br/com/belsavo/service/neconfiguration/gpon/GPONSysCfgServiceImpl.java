/*
 * Reads and writes the device's GPON system settings, always taking the first row returned for the
 * ip, and drives the device's configuration save over SNMP. update reads the old row before
 * writing so the audit service can compare old and new values. dbSaveOLTConfigs starts a save, and
 * getDBSaveOLTConfigs polls its progress. Both branch on the same MONITOR_SAVING_PROCESS_SUPPORT
 * capability, so they use the same set of OIDs.
 */
package br.com.belsavo.service.neconfiguration.gpon;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.db.configuration.GPONSysCfg;
import br.com.belsavo.service.CapabilityOfOLT;
import br.com.belsavo.service.annotation.Accounting;
import br.com.belsavo.service.keepalive.KeepAliveService;
import br.com.belsavo.service.neconfiguration.NECapabilitiesService;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONConfigs;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;
import br.com.belsavo.service.security.impl.AuthAuditServiceImpl;
import br.com.belsavo.service.snmp.SNMPService;

import java.util.Properties;

import javax.inject.Inject;

public class GPONSysCfgServiceImpl implements GPONSysCfgService {

    @Inject
    private ConfigurationService cfgSvc;

    @Inject
    private SNMPService snmpSvc;

    @Inject
    private AuthAuditServiceImpl auditSvc;

    @Inject
    private NECapabilitiesService capabilitySvc;

    @Inject
    private KeepAliveService keepAliveService;

    /**
     * OID used to trigger a configuration save and to read its status.
     */
    private static final String PKCONFIGSAVE = ".1.3.6.1.4.1.3893.1.5.2.1.0";


    @Override
    public int getAuthenticationMethod(String ip) throws ConfigurationException {
        GPONSysCfg cfg = cfgSvc.getAll(GPONSysCfg.class, ip).get(0);
        // The stored value is a string, so a non-numeric value throws NumberFormatException.
        return Integer.parseInt(cfg.getAuthenticationMethod());
    }

    @Override
    public GPONConfigs getAll(String ip) throws ConfigurationException {

        GPONSysCfg cfg = cfgSvc.getAll(GPONSysCfg.class, ip).get(0);

        GPONConfigs vo = new GPONConfigs();

        vo.setAuthenticationMethod(Integer.parseInt(cfg.getAuthenticationMethod()));
        vo.setEncryptionMode(Integer.parseInt(cfg.getEncryptionMode()));
        vo.setKeyExchangeInterval(Integer.parseInt(cfg.getKeyExchangeInterval()));

        return vo;

    }

    @Override
    public void update(String ip, GPONConfigs vo) throws ConfigurationException {
        // The old row is read before the write so the audit receives the values as they were. The
        // new row carries only the three editable fields.
        GPONSysCfg oldCfg = cfgSvc.getAll(GPONSysCfg.class, ip).get(0);

        GPONSysCfg cfg = new GPONSysCfg();
        cfg.setIp(ip);
        cfg.setAuthenticationMethod(Integer.toString(vo.getAuthenticationMethod()));
        cfg.setEncryptionMode(Integer.toString(vo.getEncryptionMode()));
        cfg.setKeyExchangeInterval(Integer.toString(vo.getKeyExchangeInterval()));

        try {
            cfgSvc.update(cfg);
            // Both outcomes are audited with the old and new rows, and the failure is rethrown
            // after the ERROR entry.
            auditSvc.autoAudit(oldCfg, cfg, "SUCCESS");
        } catch (Exception ex) {
            auditSvc.autoAudit(oldCfg, cfg, "ERROR");
            throw ex;
        }
    }


    @Accounting(operation = "op_dbsave_olt",
            category = "category_olt",
            object = "0" )
    public void dbSaveOLTConfigs(String ip) throws ConfigurationException {
        try {
            int timeoutSec = 5;
            int retry = 3;
            // If the device does not answer within 5 seconds over 3 tries, the method returns
            // without saving and without an error.
            if (keepAliveService.isAlive(ip, timeoutSec, retry)) {
                boolean newSaveProcess = capabilitySvc.hasCapability(CapabilityOfOLT.MONITOR_SAVING_PROCESS_SUPPORT.getBitPosition(), ip);

                Properties props = new Properties();
                // Every device gets this write of 2. Devices without the capability also get the
                // second set below.
                props.setProperty(PKCONFIGSAVE, "2");
                snmpSvc.set(ip, props);

                if (!newSaveProcess) {
                    props.clear();
                    props.setProperty(".1.3.6.1.4.1.6771.10.1.1.7.0", "1");
                    snmpSvc.set(ip, props);
                }
            }
        } catch (AcessSnmpException e) {
            throw new ConfigurationException(e.getMessage(), e);
        }
    }

    @Override
    public int getDBSaveOLTConfigs(String ip) throws ConfigurationException {
        try {
            // The capability must be read the same way as in dbSaveOLTConfigs, because it decides
            // whether one OID or two describe the save state.
            boolean newSaveProcess = capabilitySvc.hasCapability(CapabilityOfOLT.MONITOR_SAVING_PROCESS_SUPPORT.getBitPosition(), ip);

            int value = 99;
            String pkConfigSaveValue = snmpSvc.get(ip, PKCONFIGSAVE);
            int pkInt = Integer.parseInt(pkConfigSaveValue);
            value = pkInt;
            // With the capability, the raw value of the first OID is returned unchanged. Without
            // it, only matching pairs map to a state: for example, 3 and 3 gives 3, while 3 with 4
            // falls through to 99.
            if (!newSaveProcess) {
                String gponSysCfgDbSaveStatus = snmpSvc.get(ip, ".1.3.6.1.4.1.6771.10.1.1.8.0");
                int gponInt = Integer.parseInt(gponSysCfgDbSaveStatus);
                if (4 == pkInt && 4 == gponInt) {//SAVING
                    value = 4;
                } else if (3 == pkInt && 3 == gponInt) {//successful
                    value = 3;
                } else if (5 == pkInt && 2 == gponInt) {//failure
                    value = 5;
                } else {//not defined
                    value = 99;
                }
            }
            return value;
        } catch (AcessSnmpException e) {
            // SNMP failures surface as ConfigurationException, keeping the message and the cause.
            throw new ConfigurationException(e.getMessage(), e);
        }
    }
}
