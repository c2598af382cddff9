/*
 * Maps the stored static multicast group rows of one device, addressed by ip, into value objects
 * and back, keyed by the pair index1 and index2, where index1 groups the entries of one profile.
 * getAll does every read: the lookups, the per-profile removal and the duplicate-name check all
 * call it, so each of them rereads every row of the device. Writes first pass
 * validateBusinessRules, which gathers every problem into one BusinessRulesException. create and
 * update are audited through their annotation, while removal writes its own SUCCESS or ERROR audit
 * entry for each deleted row.
 */
package br.com.belsavo.service.neconfiguration.gpon;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.configuration.GPONStaticMultiGroupCfg;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.annotation.Accounting;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONStaticMultiGroup;
import br.com.belsavo.service.neconfiguration.impl.DBIndexService;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;
import br.com.belsavo.service.security.impl.AuthAuditServiceImpl;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.inject.Inject;

/**
 * Stored rows keep every numeric field as a string, so this class converts between those strings
 * and the int fields of the value object in both directions.
 */
public class GPONStaticMultiGroupServiceImpl implements GPONStaticMultiGroupService {

    /**
     * Message key for the removal audit text; the deleted row's profile name is passed to it as
     * the single message argument.
     */
    private static final String I18N_AUDIT_OP_REMOVE = "op_remove_multi_group";

    /**
     * Audit category key shared by the annotations on create and update and by the manual audit in
     * remove.
     */
    private static final String I18N_AUDIT_CAT = "category_multi_group";

    @Inject
    private ConfigurationService cfgSvc;

    @Inject
    private DBIndexService dbIndexSvc;

    @Inject
    private AuthAuditServiceImpl auditSvc;

    /**
     * Bounds of the IPv4 multicast block. Group start and stop addresses must fall inside it, and
     * these same strings are appended to the range messages.
     */
    private final String MULTICAST_RANGE_INIT = "224.0.0.0";

    private final String MULTICAST_RANGE_END = "239.255.255.255";


    public List<GPONStaticMultiGroup> getAll(String ip) throws ConfigurationException {

        // Integer.parseInt runs on each numeric field, so a non-numeric value in any of those
        // columns throws NumberFormatException and aborts the whole listing.
        List<GPONStaticMultiGroupCfg> lc = cfgSvc.getAll(GPONStaticMultiGroupCfg.class, ip);
        List<GPONStaticMultiGroup> l = new ArrayList<GPONStaticMultiGroup>();

        for (GPONStaticMultiGroupCfg c : lc) {

            GPONStaticMultiGroup b = new GPONStaticMultiGroup();

            b.setIndex1(Integer.parseInt(c.getIndex1()));
            b.setIndex2(Integer.parseInt(c.getIndex2()));
            b.setName(c.getProfName());
            b.setImputedGroupBandwidth(Integer.parseInt(c.getImputedGroupBandwidth()));
            b.setMulticastGemPortNo(Integer.parseInt(c.getMulticastGemPortNo()));
            b.setMulticastGroupAddressStart(c.getMulticastGroupAddressStart());
            b.setMulticastGroupAddressStop(c.getMulticastGroupAddressStop());
            b.setMulticastVLANID(Integer.parseInt(c.getMulticastVLANID()));
            b.setSourceIPAddress(c.getSourceIPAddress());

            l.add(b);

        }

        // The order follows the configuration service's result, and a device with no rows gives an
        // empty list.
        return l;

    }


    @Accounting(category = GPONStaticMultiGroupServiceImpl.I18N_AUDIT_CAT,
                object = "0",
                operation = "op_add_multi_group")
    public void create(String ip, GPONStaticMultiGroup m) throws ConfigurationException, BusinessRulesException {

        // Passing the real ip turns on the duplicate-name check, so a create whose name matches
        // any stored entry on the device is rejected before an index is allocated.
        validateBusinessRules(m, ip);

        int i1 = m.getIndex1();
        int i2 = m.getIndex2();

        // An index1 of 0 asks for a new profile: a fresh index1 is allocated and its first entry,
        // the profile's own row that its edit and its bindings read as index2 = 1, gets index2 = 1.
        // Otherwise the next free index2 (from 2) is allocated under the given index1.
        if (i1 == 0) {
            i1 = dbIndexSvc.getNextAvailableIndexFromDb(ip, GPONStaticMultiGroupCfg.class);
            i2 = 1;
        } else {
            i2 = dbIndexSvc.getNextAvailableIndexFromDb(ip, GPONStaticMultiGroupCfg.class, m.getIndex1());
        }

        // Fields are copied as strings, and the computed i1 and i2 are stored, not the indexes
        // carried by m.
        GPONStaticMultiGroupCfg cfg = new GPONStaticMultiGroupCfg();

        cfg.setIp(ip);
        cfg.setIndex1(Integer.toString(i1));
        cfg.setIndex2(Integer.toString(i2));
        cfg.setProfName(m.getName());
        cfg.setImputedGroupBandwidth(Integer.toString(m.getImputedGroupBandwidth()));
        cfg.setMulticastGemPortNo(Integer.toString(m.getMulticastGemPortNo()));
        cfg.setMulticastGroupAddressStart(m.getMulticastGroupAddressStart());
        cfg.setMulticastGroupAddressStop(m.getMulticastGroupAddressStop());
        cfg.setMulticastVLANID(Integer.toString(m.getMulticastVLANID()));
        cfg.setSourceIPAddress(m.getSourceIPAddress());

        cfgSvc.create(cfg);

    }

    @Accounting(category = GPONStaticMultiGroupServiceImpl.I18N_AUDIT_CAT,
                object = "1",
                operation = "op_change_multi_group")
    public void update(String ip, GPONStaticMultiGroup m) throws ConfigurationException, BusinessRulesException {

        // The empty ip skips the duplicate-name check, so an entry can keep its own name on
        // update; all other field checks still apply.
        validateBusinessRules(m, "");

        GPONStaticMultiGroupCfg cfg = new GPONStaticMultiGroupCfg();

        cfg.setIp(ip);
        // The indexes from m are written as they are, so they select the row that cfgSvc.update
        // changes.
        cfg.setIndex1(Integer.toString(m.getIndex1()));
        cfg.setIndex2(Integer.toString(m.getIndex2()));
        cfg.setProfName(m.getName());
        cfg.setImputedGroupBandwidth(Integer.toString(m.getImputedGroupBandwidth()));
        cfg.setMulticastGemPortNo(Integer.toString(m.getMulticastGemPortNo()));
        cfg.setMulticastGroupAddressStart(m.getMulticastGroupAddressStart());
        cfg.setMulticastGroupAddressStop(m.getMulticastGroupAddressStop());
        cfg.setMulticastVLANID(Integer.toString(m.getMulticastVLANID()));
        cfg.setSourceIPAddress(m.getSourceIPAddress());

        cfgSvc.update(cfg);

    }

    /**
     * Removes every entry whose index1 equals id, that is a profile and all its subflows, one row
     * at a time through the three-argument remove. Each deletion is audited on its own, and an
     * exception stops the loop with the earlier rows already deleted.
     */
    public void remove(String ip, int id) throws ConfigurationException, BusinessRulesException {
        List<GPONStaticMultiGroup> l = getAll(ip);
        for (GPONStaticMultiGroup c : l) {
            if (c.getIndex1() == id) {
                remove(ip, id, c.getIndex2());

             }

        }

    }

    public void remove(String ip, int index1, int index2) throws ConfigurationException, BusinessRulesException {

        Properties criteria = new Properties();
        criteria.put("INDEX1", index1);
        criteria.put("INDEX2", index2);
        // The criteria match on both indexes, and only the first returned row is deleted and
        // audited.
        List<GPONStaticMultiGroupCfg> cfgl = cfgSvc.get(GPONStaticMultiGroupCfg.class, ip, criteria);
        GPONStaticMultiGroupCfg cfg = cfgl.get(0);

        try {
        cfgSvc.delete(cfg);
 // The profile name comes from the row read before deletion, so it is available for both the
 // success entry and the error entry.
 auditSvc.audit("SUCCESS",
                           I18N.getInstance().
                            getMessage(GPONStaticMultiGroupServiceImpl.I18N_AUDIT_OP_REMOVE,
                                       new Object[] {cfg.getProfName()}), ip, I18N.getInstance().
                           getMessage(GPONStaticMultiGroupServiceImpl.I18N_AUDIT_CAT));
        } catch (Exception e) {

        auditSvc.audit("ERROR",
                           I18N.getInstance().
                           getMessage(GPONStaticMultiGroupServiceImpl.I18N_AUDIT_OP_REMOVE,
                                      new Object[] {cfg.getProfName()}), ip, I18N.getInstance().
                           getMessage(GPONStaticMultiGroupServiceImpl.I18N_AUDIT_CAT));
           // The original exception is rethrown after the ERROR audit, so callers still see the
           // failure.
           throw e;
        }
    }

    /**
     * Each check appends its message instead of returning, so the caller gets every problem at
     * once in one BusinessRulesException. Only an UnknownHostException from the group address
     * checks ends validation early.
     */
    public void validateBusinessRules(GPONStaticMultiGroup bean, String ip) throws BusinessRulesException {

        StringBuilder mensagem = new StringBuilder();

        // A null or empty ip disables the duplicate-name check. If reading the stored entries
        // fails, the check is skipped and validation continues.
        if (ip != null && !ip.isEmpty()) {
            try {
                for (GPONStaticMultiGroup prof : getAll(ip)) {
                    // The comparison is exact and case-sensitive, and it runs against every stored
                    // entry, including the other index2 entries of the same profile.
                    if (prof.getName().equals(bean.getName())) {
                        mensagem.append(I18N.getInstance().getMessage("onuflow.warning.profilename.duplicated"));
                        break;
                    }
                }
            } catch (ConfigurationException e) {}
        }

        // The name checks form one chain, so at most one name message is added. They run in this
        // order: missing, longer than 48 characters, containing a hyphen, failing
        // InterfaceUtils.isCleanField. For example, a 50-character name with a hyphen reports only
        // the length.
        if (bean.getName() == null || bean.getName().isEmpty()) {
            mensagem.append(I18N.getInstance().getMessage("static_group_message_warning_profile_name") + "\n");
        } else {
            if (bean.getName().length() > 48) {
                mensagem.append(I18N.getInstance().getMessage("static_group_message_warning_profile_name") +
                                " [>48]\n");
            } else if (bean.getName().contains("-")) {
                mensagem.append(I18N.getInstance().getMessage("onuflow.warning.profilename.hifen") + "\n");
            } else if (!InterfaceUtils.isCleanField(bean.getName())) {
                mensagem.append(I18N.getInstance().getMessage("onuflow.warning.profilename.space") + "\n");
            }
        }

        // The range is inclusive: 3800 and 3999 pass, while 3799 and 4000 fail.
        if (bean.getMulticastGemPortNo() < 3800 || bean.getMulticastGemPortNo() > 3999) {
             mensagem.append(I18N.getInstance().getMessage("port_invalid") + " [3800-3999].\n");
        }

        // The range is inclusive, so a negative value or 32 adds the message.
        if (bean.getImputedGroupBandwidth() < 0 || bean.getImputedGroupBandwidth() > 31) {
            mensagem.append(I18N.getInstance().getMessage("static_group_message_warning_group_bandwidth") +
                            " [0-31].\n");
        }

        try {
        if (bean.getMulticastGroupAddressStart() == null || bean.getMulticastGroupAddressStart().isEmpty() ||
            !InterfaceUtils.isValidIP(bean.getMulticastGroupAddressStart())) {
            mensagem.append(I18N.getInstance().
                             getMessage("static_group_message_warning_group_address_start") + "\n");
        } else if (!InterfaceUtils.isValidRangeIps(MULTICAST_RANGE_INIT, MULTICAST_RANGE_END,
                                                   bean.getMulticastGroupAddressStart())) {
            mensagem.append(I18N.getInstance().
                            getMessage("static_group_message_warning_group_address_start_range") + " [" +
                            MULTICAST_RANGE_INIT + "-" + MULTICAST_RANGE_END + "]\n");
        }
        } catch (UnknownHostException e) {
            // Wrapping the lookup error ends validation at once and drops any messages gathered so
            // far.
            throw new BusinessRulesException(e.getMessage(), e);
        }

        try {

        // The stop address gets the same two-step check as the start address. Start and stop are
        // not compared with each other.
        if (bean.getMulticastGroupAddressStop() == null || bean.getMulticastGroupAddressStop().isEmpty() ||
            !InterfaceUtils.isValidIP(bean.getMulticastGroupAddressStop())) {
            mensagem.append(I18N.getInstance().
                             getMessage("static_group_message_warning_group_address_stop") + "\n");
        } else if (!InterfaceUtils.isValidRangeIps(MULTICAST_RANGE_INIT, MULTICAST_RANGE_END,
                                                   bean.getMulticastGroupAddressStop())) {
            mensagem.append(I18N.getInstance().
                            getMessage("static_group_message_warning_group_address_stop_range") + " [" +
                            MULTICAST_RANGE_INIT + "-" + MULTICAST_RANGE_END + "]\n");
        }

        } catch (UnknownHostException e) {
            throw new BusinessRulesException(e.getMessage(), e);
        }

        // The source address is only checked for format, with no range limit.
        if (bean.getSourceIPAddress() == null || bean.getSourceIPAddress().isEmpty() ||
            !InterfaceUtils.isValidIP(bean.getSourceIPAddress())) {
            mensagem.append(I18N.getInstance().getMessage("static_group_message_warning_source_address") +
                            "\n");
        }

        // The method throws only if at least one message was gathered; otherwise the bean passes.
        if (!mensagem.toString().isEmpty()) {
            throw new BusinessRulesException(mensagem.toString());
        }

    }


    /**
     * A probe with only index1 and index2 set is compared with equals against each stored entry.
     * The first equal entry is returned, or null when none is.
     */
    public GPONStaticMultiGroup get(String ip, int index1, int index2) throws ConfigurationException {
        GPONStaticMultiGroup b = new GPONStaticMultiGroup();
        b.setIndex1(index1);
        b.setIndex2(index2);

        for (GPONStaticMultiGroup st : getAll(ip)) {
            if (st.equals(b)) {
                return st;
            }
        }

        return null;
    }

    /**
     * Collects every entry whose index1 appears in indexList, in getAll order. A duplicate index
     * in the list adds the same entries twice, and an empty list gives an empty result.
     */
    public List<GPONStaticMultiGroup> getProfileAndSubflows(String ip,
                                                            List<Integer> indexList) throws ConfigurationException {

        List<GPONStaticMultiGroup> l = new ArrayList<GPONStaticMultiGroup>();

        for (GPONStaticMultiGroup st : getAll(ip)) {
            for (int index : indexList) {
                if (index == st.getIndex1()) {
                    l.add(st);
                }
            }
        }

        return l;
    }


}
