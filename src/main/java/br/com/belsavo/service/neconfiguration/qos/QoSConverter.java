/*
 * Converts QoS configuration between two forms: stored records whose numeric fields are strings
 * (the *Cfg types), and view objects whose numeric fields are ints. The records cover policy maps,
 * interface policy links, interface rate-limit rows, schedules and schedule-interface links. Every
 * overload is static, keeps no state, builds a fresh target and copies fields one by one. Strings
 * are parsed with Integer.parseInt in one direction, and ints are rendered with String.valueOf or
 * Integer.toString in the other. No overload sets the device IP on a record. The service classes
 * read a record and convert it to a view object, or convert a view object and then call setIp on
 * the result before writing it.
 */
package br.com.belsavo.service.neconfiguration.qos;

import br.com.belsavo.db.configuration.QoSIfTableCfg;
import br.com.belsavo.db.configuration.QoSInterfacePolicyCfg;
import br.com.belsavo.db.configuration.QoSInterfaceScheduleCfg;
import br.com.belsavo.db.configuration.QoSPolicyMapCfg;
import br.com.belsavo.db.configuration.QoSScheduleCfg;
import br.com.belsavo.service.qos.vo.PolicyMap;
import br.com.belsavo.service.qos.vo.PolicyMapInterfaceLink;
import br.com.belsavo.service.qos.vo.QoSIFTable;
import br.com.belsavo.service.qos.vo.QoSSchedule;
import br.com.belsavo.service.qos.vo.ScheduleInterfaceLink;

/**
 * Class Converter.
 */
public class QoSConverter {

    /**
     * Convert.
     * 
     * @param cfg
     *            the cfg
     * @return the policy map
     */
    public static PolicyMap convert(QoSPolicyMapCfg cfg) {
        // Every numeric field goes through Integer.parseInt, so a stored value that is null,
        // empty, non-numeric or outside int range throws NumberFormatException, and no PolicyMap
        // is returned. The map name and ACL name are copied as strings without change.
        PolicyMap pm = new PolicyMap();
        pm.setCbs(Integer.parseInt(cfg.getCbs()));
        pm.setCir(Integer.parseInt(cfg.getCir()));
        pm.setConformAction(Integer.parseInt(cfg.getConformAction()));
        pm.setExceedAction(Integer.parseInt(cfg.getExceedAction()));
        pm.setMatchAcl(cfg.getMatchACLName());
        pm.setMatchCos(Integer.parseInt(cfg.getMatchCos()));
        pm.setMatchDscp(Integer.parseInt(cfg.getMatchDscp()));
        pm.setMatchInnerCos(Integer.parseInt(cfg.getMatchInnerCos()));
        pm.setMatchInnerVlan(Integer.parseInt(cfg.getMatchInnerVlan()));
        pm.setMatchVlan(Integer.parseInt(cfg.getMatchVlan()));
        pm.setName(cfg.getMapName());
        pm.setPbs(Integer.parseInt(cfg.getPbs()));
        pm.setPir(Integer.parseInt(cfg.getPir()));
        pm.setSetCos(Integer.parseInt(cfg.getSetCos()));
        pm.setSetDscp(Integer.parseInt(cfg.getSetDscp()));
        // The record's TX-queue field feeds the view object's queue field. The reverse mapping at
        // the matching line of convert(PolicyMap) must stay in step with this pairing.
        pm.setSetQueue(Integer.parseInt(cfg.getSetTXQueue()));
        pm.setViolateAction(Integer.parseInt(cfg.getViolateAction()));
        return pm;
    }

    /**
     * Convert.
     * 
     * @param vo
     *            the vo
     * @return the QoS policy map cfg
     */
    public static QoSPolicyMapCfg convert(PolicyMap vo) {
        // A round trip through both overloads gives back the number, not the original text: a
        // stored cir of "0100" parses to 100 and is written back as "100". Ints always render as
        // plain decimal strings, and a value of 0 becomes "0".
        QoSPolicyMapCfg cfg = new QoSPolicyMapCfg();
        cfg.setCbs(String.valueOf(vo.getCbs()));
        cfg.setCir(String.valueOf(vo.getCir()));
        cfg.setConformAction(String.valueOf(vo.getConformAction()));
        cfg.setExceedAction(String.valueOf(vo.getExceedAction()));
        cfg.setMatchACLName(vo.getMatchAcl());
        cfg.setMatchCos(String.valueOf(vo.getMatchCos()));
        cfg.setMatchDscp(String.valueOf(vo.getMatchDscp()));
        cfg.setMatchInnerCos(String.valueOf(vo.getMatchInnerCos()));
        cfg.setMatchInnerVlan(String.valueOf(vo.getMatchInnerVlan()));
        cfg.setMatchVlan(String.valueOf(vo.getMatchVlan()));
        cfg.setMapName(vo.getName());
        cfg.setPbs(String.valueOf(vo.getPbs()));
        cfg.setPir(String.valueOf(vo.getPir()));
        cfg.setSetCos(String.valueOf(vo.getSetCos()));
        cfg.setSetDscp(String.valueOf(vo.getSetDscp()));
        // Mirrors the queue pairing in convert(QoSPolicyMapCfg), sending the view's queue value to
        // the record's TX-queue field.
        cfg.setSetTXQueue(String.valueOf(vo.getSetQueue()));
        cfg.setViolateAction(String.valueOf(vo.getViolateAction()));
        return cfg;
    }

    /**
     * Convert.
     * 
     * @param vo
     *            the vo
     * @return the QoS interface policy cfg
     */
    public static QoSInterfacePolicyCfg convert(PolicyMapInterfaceLink vo) {
        // Copies only the interface id, the link index and the policy map name, which goes into
        // the profile field. The interface name is not copied, so the reverse overload takes it as
        // a separate argument.
        QoSInterfacePolicyCfg cfg = new QoSInterfacePolicyCfg();
        cfg.setIfIndex(String.valueOf(vo.getInterfaceId()));
        cfg.setInterfacePolicyIndex(String.valueOf(vo.getIndex()));
        cfg.setProfile(vo.getPolicyMapName());
        return cfg;
    }

    /**
     * Convert.
     * 
     * @param cfg
     *            the cfg
     * @param ifaceName
     *            the iface name
     * @return the policy map interface link
     */
    public static PolicyMapInterfaceLink convert(QoSInterfacePolicyCfg cfg,
            String ifaceName) {
        // The interface name comes from the caller, not from the record. Both the policy index and
        // the ifIndex must parse as ints or NumberFormatException is thrown.
        PolicyMapInterfaceLink vo = new PolicyMapInterfaceLink();
        vo.setIndex(Integer.parseInt(cfg.getInterfacePolicyIndex()));
        vo.setInterfaceId(Integer.parseInt(cfg.getIfIndex()));
        vo.setInterfaceName(ifaceName);
        vo.setPolicyMapName(cfg.getProfile());
        return vo;
    }

    /**
     * Convert.
     * 
     * @param cfg
     *            the cfg
     * @return the QoS if table
     */
    public static QoSIFTable convert(QoSIfTableCfg cfg) {
        // Each numeric field is parsed as a plain int. For example, a rate limit stored as "1000"
        // becomes 1000, while "" or "1k" throws NumberFormatException.
        QoSIFTable vo = new QoSIFTable();

        vo.setIfIndex(Integer.parseInt(cfg.getIfIndex()));
        vo.setIfName(cfg.getIfName());
        vo.setLimitIn(Integer.parseInt(cfg.getRateLimitIn()));
        vo.setLimitOut(Integer.parseInt(cfg.getRateLimitOut()));

        return vo;
    }

    /**
     * Convert.
     * 
     * @param vo
     *            the vo
     * @return the QoS if table cfg
     */
    public static QoSIfTableCfg convert(QoSIFTable vo) {
        // Integer.toString gives the same text as String.valueOf for an int, so records written
        // here match records written by the other overloads.
        QoSIfTableCfg cfg = new QoSIfTableCfg();

        cfg.setIfIndex(Integer.toString(vo.getIfIndex()));
        cfg.setIfName(vo.getIfName());
        cfg.setRateLimitIn(Integer.toString(vo.getLimitIn()));
        cfg.setRateLimitOut(Integer.toString(vo.getLimitOut()));

        return cfg;
    }

    /**
     * Convert.
     * 
     * @param p
     *            the p
     * @return the QoS schedule
     */
    public static QoSSchedule convert(QoSScheduleCfg p) {
        // Copies the index and type, then 24 per-slot fields: max bandwidth, min bandwidth and
        // weight for slots 0 to 7. If any one of these 26 strings is not a valid int, the whole
        // conversion fails.
        QoSSchedule vo = new QoSSchedule();
        vo.setIndex(Integer.parseInt(p.getScheduleIndex()));
        vo.setName(p.getName());
        vo.setType(Integer.parseInt(p.getType()));
        vo.setMaxBwd0(Integer.parseInt(p.getMaxBandwidth0()));
        vo.setMaxBwd1(Integer.parseInt(p.getMaxBandwidth1()));
        vo.setMaxBwd2(Integer.parseInt(p.getMaxBandwidth2()));
        vo.setMaxBwd3(Integer.parseInt(p.getMaxBandwidth3()));
        vo.setMaxBwd4(Integer.parseInt(p.getMaxBandwidth4()));
        vo.setMaxBwd5(Integer.parseInt(p.getMaxBandwidth5()));
        vo.setMaxBwd6(Integer.parseInt(p.getMaxBandwidth6()));
        vo.setMaxBwd7(Integer.parseInt(p.getMaxBandwidth7()));
        vo.setMinBwd0(Integer.parseInt(p.getMinBandwidth0()));
        vo.setMinBwd1(Integer.parseInt(p.getMinBandwidth1()));
        vo.setMinBwd2(Integer.parseInt(p.getMinBandwidth2()));
        vo.setMinBwd3(Integer.parseInt(p.getMinBandwidth3()));
        vo.setMinBwd4(Integer.parseInt(p.getMinBandwidth4()));
        vo.setMinBwd5(Integer.parseInt(p.getMinBandwidth5()));
        vo.setMinBwd6(Integer.parseInt(p.getMinBandwidth6()));
        vo.setMinBwd7(Integer.parseInt(p.getMinBandwidth7()));
        vo.setWeight0(Integer.parseInt(p.getWeight0()));
        vo.setWeight1(Integer.parseInt(p.getWeight1()));
        vo.setWeight2(Integer.parseInt(p.getWeight2()));
        vo.setWeight3(Integer.parseInt(p.getWeight3()));
        vo.setWeight4(Integer.parseInt(p.getWeight4()));
        vo.setWeight5(Integer.parseInt(p.getWeight5()));
        vo.setWeight6(Integer.parseInt(p.getWeight6()));
        vo.setWeight7(Integer.parseInt(p.getWeight7()));

        return vo;
    }

    /**
     * Convert.
     * 
     * @param p
     *            the p
     * @return the QoS schedule cfg
     */
    public static QoSScheduleCfg convert(QoSSchedule p) {
        // The exact inverse of convert(QoSScheduleCfg). The setter order has no effect, because
        // each setter writes its own field.
        QoSScheduleCfg cfg = new QoSScheduleCfg();

        cfg.setScheduleIndex(Integer.toString(p.getIndex()));
        cfg.setType(Integer.toString(p.getType()));
        cfg.setName(p.getName());
        cfg.setMaxBandwidth0(Integer.toString(p.getMaxBwd0()));
        cfg.setMaxBandwidth1(Integer.toString(p.getMaxBwd1()));
        cfg.setMaxBandwidth2(Integer.toString(p.getMaxBwd2()));
        cfg.setMaxBandwidth3(Integer.toString(p.getMaxBwd3()));
        cfg.setMaxBandwidth4(Integer.toString(p.getMaxBwd4()));
        cfg.setMaxBandwidth5(Integer.toString(p.getMaxBwd5()));
        cfg.setMaxBandwidth6(Integer.toString(p.getMaxBwd6()));
        cfg.setMaxBandwidth7(Integer.toString(p.getMaxBwd7()));
        cfg.setMinBandwidth0(Integer.toString(p.getMinBwd0()));
        cfg.setMinBandwidth1(Integer.toString(p.getMinBwd1()));
        cfg.setMinBandwidth2(Integer.toString(p.getMinBwd2()));
        cfg.setMinBandwidth3(Integer.toString(p.getMinBwd3()));
        cfg.setMinBandwidth4(Integer.toString(p.getMinBwd4()));
        cfg.setMinBandwidth5(Integer.toString(p.getMinBwd5()));
        cfg.setMinBandwidth6(Integer.toString(p.getMinBwd6()));
        cfg.setMinBandwidth7(Integer.toString(p.getMinBwd7()));
        cfg.setWeight0(Integer.toString(p.getWeight0()));
        cfg.setWeight1(Integer.toString(p.getWeight1()));
        cfg.setWeight2(Integer.toString(p.getWeight2()));
        cfg.setWeight3(Integer.toString(p.getWeight3()));
        cfg.setWeight4(Integer.toString(p.getWeight4()));
        cfg.setWeight5(Integer.toString(p.getWeight5()));
        cfg.setWeight6(Integer.toString(p.getWeight6()));
        cfg.setWeight7(Integer.toString(p.getWeight7()));

        return cfg;
    }

    /**
     * Convert.
     * 
     * @param p
     *            the p
     * @param sc
     *            the sc
     * @return the QoS interface schedule cfg
     */
    public static QoSInterfaceScheduleCfg convert(ScheduleInterfaceLink p,
            QoSScheduleCfg sc) {
        // Copies only the interface id and schedule index from the link. Nothing is read from the
        // schedule record argument, and the IP is left for the caller to set.
        QoSInterfaceScheduleCfg cfg = new QoSInterfaceScheduleCfg();
        cfg.setIfIndex(String.valueOf(p.getInterfaceId()));
        cfg.setScheduleIndex(String.valueOf(p.getScheduleIndex()));

        return cfg;
    }

    /**
     * Convert.
     * 
     * @param p
     *            the p
     * @param interfaceName
     *            the interface name
     * @param schedule
     *            the schedule
     * @return the schedule interface link
     */
    public static ScheduleInterfaceLink convert(QoSInterfaceScheduleCfg p,
            String interfaceName, QoSSchedule schedule) {
        // The schedule name and index come from the resolved schedule argument, not from the
        // record's own schedule index. The caller must therefore look that schedule up first, as
        // getAllScheduleMapInterfaceLink does.
        ScheduleInterfaceLink vo = new ScheduleInterfaceLink();

        vo.setInterfaceId(Integer.parseInt(p.getIfIndex()));
        vo.setInterfaceName(interfaceName);
        vo.setScheduleName(schedule.getName());
        vo.setScheduleIndex(schedule.getIndex());

        return vo;
    }

    /**
     * Convert.
     * 
     * @param si
     *            the si
     * @return the QoS interface schedule cfg
     */
    public static QoSInterfaceScheduleCfg convert(ScheduleInterfaceLink si) {
        // Sets only the interface id. The schedule index stays at whatever a new
        // QoSInterfaceScheduleCfg holds until the caller assigns one, as unlinkSchedule does with
        // "-1".
        QoSInterfaceScheduleCfg cfg = new QoSInterfaceScheduleCfg();
        cfg.setIfIndex(String.valueOf(si.getInterfaceId()));
        return cfg;
    }
}
