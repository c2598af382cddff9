/*
 * Manages the IPv6 host settings of each ONU on a GPON OLT, where the OLT is identified by its IP.
 * Settings are read and written through ConfigurationService, and each change is logged in the
 * audit service. Reads go through getAll, which returns nothing unless the OLT reports the IPv6
 * ONU capability; single lookups and create-or-update choices scan that list by slot, port and
 * logical port. setIpv6OnOnu fills derived fields for static settings, validates, writes the
 * entry, and stores read-back values when DHCPv6 or RS mode is newly switched on.
 */
package br.com.belsavo.service.neconfiguration.gpon;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.configuration.GPONOnuIpv6HostCfg;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.CapabilityOfOLT;
import br.com.belsavo.service.neconfiguration.NECapabilitiesService;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.converter.GPONOnuIpv6Converter;
import br.com.belsavo.service.neconfiguration.gpon.util.GponOnuIpv6ServiceUtility;
import br.com.belsavo.service.neconfiguration.gpon.validation.GPONOnuIpv6ConfValidationImpl;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnuIpv6Host;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;
import br.com.belsavo.service.security.impl.AuthAuditServiceImpl;
import br.com.belsavo.service.util.DBAccessService;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

public class GPONOnuIpv6HostServiceImpl implements GPONOnuIpv6HostService {

    @Inject private transient ConfigurationService cfgSvc;
    @Inject private transient DBAccessService dbSvc;
    @Inject private transient AuthAuditServiceImpl auditSvc;
    @Inject private transient NECapabilitiesService capSvc;
    
    /**
     * Static but assigned in the post-construct init, so it is null until an instance is
     * initialized, is shared by all instances and is replaced each time another instance
     * initializes; the same holds for validator.
     */
    private static GPONOnuIpv6Converter converter;
    
    private static GPONOnuIpv6ConfValidationImpl validator;
    
    private static final String IPV6_BUNDLE = "ipv6";
    private static final String IPV6_CREATE_BUNDLE = "ipv6.op.create.ipv6conf";
    private static final String IPV6_REMOVE_BUNDLE = "ipv6.op.remove.ipv6conf";
    
    /**
     * Localized labels resolved once when the class loads; audit messages use them to show the
     * DHCPv6 and RS mode flags.
     */
    private static final String ENABLED = I18N.getInstance().getMessage("generic.enable");;
    private static final String DISABLED = I18N.getInstance().getMessage("generic.disable");
    
    @PostConstruct
    private void init() {
        validator = new GPONOnuIpv6ConfValidationImpl();
        converter = new GPONOnuIpv6Converter();
    }

    /**
     * Returns an empty, mutable list for a null or empty ip or when the capability check fails, so
     * callers cannot tell "no entries" from "not supported".
     */
    public List<GPONOnuIpv6Host> getAll(String ip) throws ConfigurationException {
        List<GPONOnuIpv6Host> onusIpv6Vo = new ArrayList<GPONOnuIpv6Host>();
        
        if (ip != null && !ip.isEmpty() && capSvc.hasCapability(CapabilityOfOLT.IPV6_ONU.getBitPosition(), ip)) {
            List<GPONOnuIpv6HostCfg> onusIpv6 = cfgSvc.getAll(GPONOnuIpv6HostCfg.class, ip);
            
            for (GPONOnuIpv6HostCfg onuIpv6 : onusIpv6) {
                onusIpv6Vo.add(converter.convert(onuIpv6));
            }
        }
        
        return onusIpv6Vo;
    }
    
    @Override
    public GPONOnuIpv6Host getOnuIpv6Conf(String ip, int slot, int port, int onuID) throws ConfigurationException {
        GPONOnuIpv6Host toReturn = null;
        
        // Scans every entry without breaking, so if several entries share slot, port and logical
        // port the last one wins; returns null when nothing matches, including when getAll is
        // empty.
        for (GPONOnuIpv6Host onuIpv6 : getAll(ip)) {
            if (onuIpv6.getSlotNo() == slot 
                && onuIpv6.getPortNo() == port 
                && onuIpv6.getLogicalPortNo() == onuID) {
                toReturn = onuIpv6;
            }
        }
        
        return toReturn;
    }

    public void setIpv6OnOnu(String ipNe, GPONOnuIpv6Host ipv6Conf) throws ConfigurationException, BusinessRulesException {
        // Builds the slot.port.onu key used in audit messages; for example, slot 1, port 3, ONU 12
        // gives "1.3.12".
        String index = "";
        index += ipv6Conf.getSlotNo();
        index += ".";
        index += ipv6Conf.getPortNo();
        index += ".";
        index += ipv6Conf.getLogicalPortNo();
        
        // Initial audit arguments; the error path uses them when a failure happens before they are
        // rebuilt below.
        Object[] objToAccouting = new Object[] {
            index,
            ipv6Conf.getIpv6Address(),
            ipv6Conf.getOnLinkPrefixLength(),
            ipv6Conf.getDefaultRouter(),
            ipv6Conf.isDhcpV6Mode() ? ENABLED : DISABLED,
            ipv6Conf.isRsMode() ? ENABLED : DISABLED
        };
        
        // Looked up before anything is written; null means this call creates the entry, which
        // selects both the changedToDinamyc rule and the kind of audit call.
        GPONOnuIpv6Host oldConf = getOnuIpv6Conf(ipNe, ipv6Conf.getSlotNo(), ipv6Conf.getPortNo(), ipv6Conf.getLogicalPortNo());
        // Converted before the static defaults below are applied to ipv6Conf; it is the new side
        // passed to autoAudit on both outcomes.
        GPONOnuIpv6HostCfg newConf = converter.convert(ipv6Conf);
        newConf.setIp(ipNe);

        try {
            boolean changedToDinamyc = false;

            // For a new entry any enabled dynamic mode counts; for example, a new entry with RS
            // mode on and DHCPv6 off gives true.
            if (oldConf == null) {
                changedToDinamyc = ipv6Conf.isDhcpV6Mode() || ipv6Conf.isRsMode();
            } else {
                /* changedToDinamyc = true when:
                 * - dhcpV6Mode changed from unselected to selected;
                 * - rsMode changed from unselected to selected.
                 */
                changedToDinamyc =
                        (ipv6Conf.isDhcpV6Mode() && !oldConf.isDhcpV6Mode())
                                || (ipv6Conf.isRsMode() && !oldConf.isRsMode());
            }
            
            // Static addressing only: the on-link prefix is derived from the address and prefix
            // length, and an empty default router becomes "::".
            if (!ipv6Conf.isDhcpV6Mode() && !ipv6Conf.isRsMode()) {
                String onLinkPrefix = GponOnuIpv6ServiceUtility.getPrefix(ipv6Conf.getIpv6Address(), ipv6Conf.getOnLinkPrefixLength());

                ipv6Conf.setOnLinkPrefix(onLinkPrefix);
                
                if (ipv6Conf.getDefaultRouter().isEmpty()) {
                    ipv6Conf.setDefaultRouter("::");
                }
            }
            
            // Runs after the defaults so it checks the derived prefix; a failure falls into the
            // catch, which audits ERROR and rethrows.
            validator.validate(ipv6Conf);
            
            GPONOnuIpv6HostCfg onuIpv6Cfg = converter.convert(ipv6Conf);
            onuIpv6Cfg.setIp(ipNe);   
            // Chooses create or update with a fresh getOnuIpv6Conf lookup, which repeats the
            // capability check and list scan done for oldConf.
            createOrUpdateIpv6Conf(onuIpv6Cfg);
            
            if (changedToDinamyc) {
                // Reads the entry back through the NE's configuration strategy, then resets the
                // key fields as strings and the NE ip before storing it with saveOrUpdate.
                GPONOnuIpv6HostCfg cfg = this.cfgSvc.getConfigurationStrategy(GPONOnuIpv6HostCfg.class, ipNe).select(onuIpv6Cfg);
                cfg.setSlotNo(String.valueOf(ipv6Conf.getSlotNo()));
                cfg.setPortNo(String.valueOf(ipv6Conf.getPortNo()));
                cfg.setLogicalPortNo(String.valueOf(ipv6Conf.getLogicalPortNo()));
                cfg.setIp(ipNe);
                dbSvc.saveOrUpdate(cfg);
                
                //Update the object with database stored information
                ipv6Conf = converter.convert(cfg);
            }
            
            // Rebuilt after the write so the success audit shows the final values; address and
            // router are upper-cased, so "fe80::1" is logged as "FE80::1".
            objToAccouting = new Object[] {
                index,
                ipv6Conf.getIpv6Address().toUpperCase(),
                ipv6Conf.getOnLinkPrefixLength(),
                ipv6Conf.getDefaultRouter().toUpperCase(),                
                ipv6Conf.isDhcpV6Mode() ? ENABLED : DISABLED,
                ipv6Conf.isRsMode() ? ENABLED : DISABLED
            };
            
            // Creation is logged with the formatted create message, while updates go to autoAudit
            // with the old and new configuration objects.
            if (oldConf == null) {
                auditSvc.audit("SUCCESS", I18N.getInstance().getMessage(IPV6_CREATE_BUNDLE, objToAccouting), ipNe, I18N.getInstance().getMessage(IPV6_BUNDLE));
            } else {
                auditSvc.autoAudit(converter.convert(oldConf), newConf, "SUCCESS");
            }
        } catch (Exception e) {
            if (oldConf == null) {
                auditSvc.audit("ERROR", I18N.getInstance().getMessage(IPV6_CREATE_BUNDLE, objToAccouting), ipNe, I18N.getInstance().getMessage(IPV6_BUNDLE));
            } else {
                auditSvc.autoAudit(converter.convert(oldConf), newConf, "ERROR");
            }
            
            // Rethrows the original exception after auditing, so the caller still sees the
            // failure.
            throw e;
        }
    }

    @Override
    public void removeIpv6Conf(String ipNe, int slot, int port, int onuID) throws ConfigurationException {
        // The key is built from the arguments before the try, so the error audit can be written
        // even when the lookup throws.
        Object[] objToAccouting = new Object[] {
            slot + "." + port + "." + onuID
        };
        
        try {
            GPONOnuIpv6Host cfg = getOnuIpv6Conf(ipNe, slot, port, onuID);
            
            // Nothing configured means nothing to remove, and no audit entry is written.
            if (cfg == null) {
                return;
            }
            
            GPONOnuIpv6HostCfg onuIpv6Cfg = converter.convert(cfg);
            onuIpv6Cfg.setIp(ipNe);
            // Deletion goes through the configuration service, and success is audited with the
            // remove message.
            cfgSvc.delete(onuIpv6Cfg);
            auditSvc.audit("SUCCESS", I18N.getInstance().getMessage(IPV6_REMOVE_BUNDLE, objToAccouting), ipNe, I18N.getInstance().getMessage(IPV6_BUNDLE));
        } catch (Exception e) {
            auditSvc.audit("ERROR", I18N.getInstance().getMessage(IPV6_REMOVE_BUNDLE, objToAccouting), ipNe, I18N.getInstance().getMessage(IPV6_BUNDLE));
            throw e;
        }
    }
    
    /**
     * Remove Ipv6 configuration directly from database
     */
    public void removeIpv6ConfFromDatabase(String ipNe, int slot, int port, int onuID) throws ConfigurationException {
        try {
            GPONOnuIpv6Host cfg = getOnuIpv6Conf(ipNe, slot, port, onuID);

            if (cfg == null) {
                return;
            }

            GPONOnuIpv6HostCfg onuIpv6Cfg = converter.convert(cfg);
            onuIpv6Cfg.setIp(ipNe);
            // Removes only the stored record through dbSvc and writes no audit entry, unlike
            // removeIpv6Conf, which deletes through cfgSvc and audits.
            dbSvc.removeObject(onuIpv6Cfg);
        } catch (Exception e) {
            throw e;
        }
    }
    
    /**
     * The key fields are strings on the cfg object; parseInt throws NumberFormatException if any
     * of them is not a decimal integer.
     */
    private void createOrUpdateIpv6Conf(GPONOnuIpv6HostCfg onuIpv6Cfg) throws ConfigurationException {
        int slot = Integer.parseInt(onuIpv6Cfg.getSlotNo());
        int port = Integer.parseInt(onuIpv6Cfg.getPortNo());
        int onuID = Integer.parseInt(onuIpv6Cfg.getLogicalPortNo());
        
        if (getOnuIpv6Conf(onuIpv6Cfg.getIp(), slot, port, onuID) == null) {
            cfgSvc.create(onuIpv6Cfg);
        } else {
            cfgSvc.update(onuIpv6Cfg);
        }
    }
}
