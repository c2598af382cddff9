/*
 * Manages QoS schedules, and their binding to interfaces, on a device identified by IP. Schedules
 * are read, created and deleted through ConfigurationService using QoSConverter. Each link row is
 * enriched with an interface name from InterfacesService and with schedule details looked up by
 * index through DBAccessService. The schedule index "-1" marks an interface with no schedule, and
 * listings skip such rows. Unlinking writes "-1" to the device over SNMP first, and only then to
 * the database. Removing a schedule unlinks it from every interface before deleting it. Linking
 * and unlinking each record a SUCCESS or ERROR audit entry.
 */
package br.com.belsavo.service.neconfiguration.qos;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.configuration.QoSInterfaceScheduleCfg;
import br.com.belsavo.db.configuration.QoSScheduleCfg;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.annotation.Accounting;
import br.com.belsavo.service.annotation.ValidationBusinessRules;
import br.com.belsavo.service.neconfiguration.InterfacesService;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.qos.impl.validation.QoSScheduleValidationImpl;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;
import br.com.belsavo.service.qos.QoSScheduleService;
import br.com.belsavo.service.qos.vo.QoSSchedule;
import br.com.belsavo.service.qos.vo.ScheduleInterfaceLink;
import br.com.belsavo.service.security.AuthAuditService;
import br.com.belsavo.service.snmp.SNMPService;
import br.com.belsavo.service.util.DBAccessService;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.inject.Inject;

/**
 * Service Implementation.
 * 
 * 
 */
@ValidationBusinessRules
public class QoSScheduleServiceImpl implements QoSScheduleService {

    @Inject
    private ConfigurationService cfgSvc;
    @Inject
    private InterfacesService ifaceSvc;
    @Inject
    private DBAccessService dbSvc;
    @Inject
    private AuthAuditService auditSvc;
    @Inject
    private SNMPService snmpSvc;

    @Override
    public List<QoSSchedule> getAll(String ip) throws ConfigurationException {
        // Results keep the order returned by the configuration service.
        List<QoSScheduleCfg> list = this.cfgSvc.getAll(QoSScheduleCfg.class,
                ip);
        List<QoSSchedule> toReturn = new ArrayList<>();
        for (QoSScheduleCfg p : list) {
            toReturn.add(QoSConverter.convert(p));
        }
        return toReturn;
    }

    @Accounting(category = "category_schedule", object = "0", operation = "op_add_schedule")
    @Override
    public void createSchedule(String ip, QoSSchedule vo)
            throws BusinessRulesException, ConfigurationException {
        // Validation runs first, so a duplicate name or a validator failure throws before anything
        // is written.
        validate(vo, ip);
        QoSScheduleCfg cfg = QoSConverter.convert(vo);
        cfg.setIp(ip);
        this.cfgSvc.create(cfg);
    }

    @Accounting(category = "category_schedule", object = "0", operation = "op_remove_schedule")
    @Override
    public void removeSchedule(String ip, QoSSchedule pm)
            throws ConfigurationException {
        // Every interface bound to this schedule is reset to "-1" before the delete. If any unlink
        // throws, the ConfigurationException propagates and the schedule is not deleted, though
        // earlier unlinks have already taken effect.
        unlinkSchedule(ip, pm);
        QoSScheduleCfg cfg = QoSConverter.convert(pm);
        cfg.setIp(ip);
        this.cfgSvc.delete(cfg);
    }

    @Override
    public void createScheduleInterfaceLink(String ip, ScheduleInterfaceLink si)
            throws ConfigurationException {
        // The row is built here without the converter so that the IP and schedule index are both
        // set. Sending it as an update points the interface at the new schedule index.
        QoSInterfaceScheduleCfg cfg = new QoSInterfaceScheduleCfg();
        cfg.setIfIndex(String.valueOf(si.getInterfaceId()));
        cfg.setIp(ip);
        cfg.setScheduleIndex(String.valueOf(si.getScheduleIndex()));
        try {
            this.cfgSvc.update(cfg);
            // The SUCCESS audit is written only after the update returns. On a
            // ConfigurationException, an ERROR audit with the same message and category is written
            // and the same exception is rethrown.
            this.auditSvc.audit(
                    "SUCCESS",
                    I18N.getInstance().getMessage(
                            "op_set_scheduleinterface",
                            new Object[] { si.getScheduleName(), si.getInterfaceName() }),
                    cfg.getIp(),
                    I18N.getInstance().getMessage(
                            "category_scheduleinterface"));
        } catch (ConfigurationException e) {
            this.auditSvc.audit(
                    "ERROR",
                    I18N.getInstance().getMessage(
                            "op_set_scheduleinterface",
                            new Object[] { si.getScheduleName(), si.getInterfaceName() }),
                    cfg.getIp(),
                    I18N.getInstance().getMessage(
                            "category_scheduleinterface"));
            throw e;
        }
    }

    @Override
    public void unlinkSchedule(String ip, QoSSchedule pm)
            throws ConfigurationException {
        // Links are matched to the schedule by name, whereas isScheduleinALink matches by index.
        for (ScheduleInterfaceLink link : getAllScheduleMapInterfaceLink(ip)) {
            if (link.getScheduleName().equals(pm.getName())) {
                unlinkSchedule(ip, link);
            }
        }
    }

    @Override
    public List<ScheduleInterfaceLink> getAllScheduleMapInterfaceLink(String ip)
            throws ConfigurationException {
        List<QoSInterfaceScheduleCfg> list = this.cfgSvc.getAll(
                QoSInterfaceScheduleCfg.class, ip);
        List<ScheduleInterfaceLink> toReturn = new ArrayList<>();
        for (QoSInterfaceScheduleCfg c : list) {
            // The interface name is looked up for every row, including rows skipped just below,
            // and each ifIndex must parse as an int.
            String ifaceName = ifaceSvc
                    .getNameForInterfaceAtIndex(ip, Integer.parseInt(c
                            .getIfIndex()));
            // Rows whose schedule index is "-1" mean no schedule is assigned, so they produce no
            // link.
            if (!"-1".equals(c.getScheduleIndex())) {
                // getScheduleByIndex throws IndexOutOfBoundsException if no schedule row for this
                // device has the stored index, and that aborts the whole listing.
                QoSSchedule schedule = QoSConverter
                        .convert(getScheduleByIndex(ip, c.getScheduleIndex()));
                toReturn.add(QoSConverter.convert(c, ifaceName, schedule));
            }
        }
        return toReturn;
    }

    @Override
    public void unlinkSchedule(String ip, ScheduleInterfaceLink si)
            throws ConfigurationException {
        // The converter copies only the interface id, and the IP is added here.
        QoSInterfaceScheduleCfg cfg = QoSConverter.convert(si);
        cfg.setIp(ip);

        Properties p = new Properties();
        // The instance suffix of the OID is the interface id, so interface 5 gives a key ending in
        // ".5", and the value written is "-1".
        p.put(".1.3.6.1.4.1.3893.1.14.1.4.1.1." + si.getInterfaceId(), "-1");
        try {
            // The device is changed first, and the database row is set to "-1" only if the SNMP
            // set succeeds. That way the stored state never shows an unlink the device did not
            // accept.
            snmpSvc.set(ip, p);
            cfg.setScheduleIndex("-1");
            dbSvc.saveOrUpdate(cfg);
            this.auditSvc.audit(
                    "SUCCESS",
                    I18N.getInstance().getMessage(
                            "op_set_scheduleinterface",
                            new Object[] { si.getScheduleName(), si.getInterfaceName() }),
                    cfg.getIp(),
                    I18N.getInstance().getMessage(
                            "category_scheduleinterface"));
        } catch (AcessSnmpException e) {
            this.auditSvc.audit(
                    "ERROR",
                    I18N.getInstance().getMessage(
                            "op_set_scheduleinterface",
                            new Object[] { si.getScheduleName(), si.getInterfaceName() }),
                    cfg.getIp(),
                    I18N.getInstance().getMessage(
                            "category_scheduleinterface"));
            // Only SNMP failures are caught. Each is audited as ERROR and then wrapped in a
            // ConfigurationException to match the declared signature.
            throw new ConfigurationException(e);
        }
    }

    /**
     * Get Schedule by given index.
     * 
     * @param ip
     * @param scheduleIndex
     * @return QoSScheduleCfg.
     */
    private QoSScheduleCfg getScheduleByIndex(String ip, String scheduleIndex) {
        // The query filters only by SCHEDULEINDEX, so rows from every device come back, and the IP
        // filter below narrows them to this device.
        Properties p = new Properties();
        p.put("SCHEDULEINDEX", scheduleIndex);
        // The first matching row of this device is used. An empty result throws IndexOutOfBoundsException.
        List<QoSScheduleCfg> matches = new ArrayList<>();
        for (QoSScheduleCfg c : dbSvc.getObjects(QoSScheduleCfg.class, p)) {
            if (ip.equals(c.getIp())) {
                matches.add(c);
            }
        }
        return matches.get(0);
    }

    @Override
    public boolean isScheduleinALink(String ip, QoSSchedule sc)
            throws ConfigurationException {
        for (ScheduleInterfaceLink link : getAllScheduleMapInterfaceLink(ip)) {
            // Matches by schedule index, and returns true on the first link that uses it.
            if (link.getScheduleIndex() == sc.getIndex()) {
                return true;
            }
        }
        return false;
    }

    private void validate(QoSSchedule vo, String ip)
            throws BusinessRulesException, ConfigurationException {
        // The duplicate check compares names case-sensitively against every schedule currently
        // configured on the device.
        for (QoSSchedule s : getAll(ip)) {
            if (s.getName().equals(vo.getName())) {
                throw new BusinessRulesException(I18N.getInstance()
                        .getMessage("qosschedule.error.alreadyexists"));
            }
        }
        // A new validator is created for each call. Its failures propagate to createSchedule after
        // the duplicate-name check has passed.
        QoSScheduleValidationImpl validator = new QoSScheduleValidationImpl();
        validator.validate(vo);
    }
}
