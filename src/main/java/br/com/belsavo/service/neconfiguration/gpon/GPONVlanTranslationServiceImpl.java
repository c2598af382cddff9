/*
 * Manages the VLAN translation profiles of a GPON network element, which is addressed by its IP.
 * Profiles are stored as string-valued GPONVlanTranslationCfg records through the configuration
 * service. A profile is a group of entries that share index1, and each entry has its own index2
 * and its own copy of the profile name. Reads turn records into GPONVlanTranslation beans through
 * getAll, which most lookups call again on each use, and writes turn beans back into records.
 * create, update and both remove methods each write a SUCCESS or ERROR audit record before they
 * return or rethrow.
 */
package br.com.belsavo.service.neconfiguration.gpon;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.configuration.GPONVlanTranslationCfg;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONVlanTranslation;
import br.com.belsavo.service.neconfiguration.impl.DBIndexService;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;
import br.com.belsavo.service.security.AuthAuditService;
import br.com.belsavo.service.util.vo.KeyValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

public class GPONVlanTranslationServiceImpl implements GPONVlanTranslationService {

    /**
     * Source of the stored records: it reads, creates, updates, deletes and loads translation
     * entries for an IP.
     */
    @Inject
    private ConfigurationService cfgSvc;

    /**
     * Allocates index1 for new profiles and index2 for entries added under an existing index1.
     */
    @Inject
    private DBIndexService dbIndexSvc;

    /**
     * Receives one SUCCESS or ERROR record per create, update or remove call, with a localized
     * message and category.
     */
    @Inject
    private AuthAuditService auditSvc;

    /**
     * Message keys for the audit text. OP_ADD_PROF is used when create starts a new profile and
     * takes the name. OP_ADD is used when an entry joins an existing profile and takes index2 and
     * then the name.
     */
    private static final String I18N_AUDIT_OP_REMOVE = "op_remove_vlan_trans_prof";
    private static final String I18N_AUDIT_CATEGORY = "category_onu_vlan_trans_prof";
    private static final String I18N_AUDIT_OP_ADD_PROF = "op_add_vlan_trans";
    private static final String I18N_AUDIT_OP_ADD = "op_add_vlan_trans2";

    /**
     * Returns one bean per stored entry, in the order the configuration service gives them. A null
     * or non-numeric numeric field makes Integer.parseInt throw, and the whole call fails. A
     * stored downstream mode of "0" becomes true and anything else becomes false, which mirrors
     * how create and update write it.
     */
    public List<GPONVlanTranslation> getAll(String ip) throws ConfigurationException {
        List<GPONVlanTranslationCfg> l = cfgSvc.getAll(GPONVlanTranslationCfg.class, ip);
        List<GPONVlanTranslation> r = new ArrayList<>();
        GPONVlanTranslation g;
        for (GPONVlanTranslationCfg c : l) {
            g = new GPONVlanTranslation();
            g.setIndex1(Integer.parseInt(c.getIndex1()));
            g.setIndex2(Integer.parseInt(c.getIndex2()));
            g.setName(c.getProfName());
            g.setDownstreamMode("0".equals(c.getDownstreamMode()));
            g.setFilterOuterPriority(Integer.parseInt(c.getFilterOuterPriority()));
            g.setFilterOuterVID(Integer.parseInt(c.getFilterOuterVID()));
            g.setFilterInnerPriority(Integer.parseInt(c.getFilterInnerPriority()));
            g.setFilterInnerVID(Integer.parseInt(c.getFilterInnerVID()));
            g.setFilterEthertype(Integer.parseInt(c.getFilterEthertype()));
            g.setTreatmentTagsRemove(Integer.parseInt(c.getTreatmentTagsRemove()));
            g.setTreatmentOuterPriority(Integer.parseInt(c.getTreatmentOuterPriority()));
            g.setTreatmentOuterVID(Integer.parseInt(c.getTreatmentOuterVID()));
            g.setTreatmentInnerPriority(Integer.parseInt(c.getTreatmentInnerPriority()));
            g.setTreatmentInnerVID(Integer.parseInt(c.getTreatmentInnerVID()));
            g.setTreatmentTagsMode(Integer.parseInt(c.getTreatmentTagsMode()));
            r.add(g);
        }
        return r;
    }

    /**
     * Returns one bean per distinct index1, holding only index1 and the name of the first entry
     * seen for it. The dedupe compares raw index strings, so for example "5" and "05" would count
     * as different profiles.
     */
    public List<GPONVlanTranslation> getProfilesName(String ip) throws ConfigurationException {
        List<GPONVlanTranslationCfg> l = cfgSvc.getAll(GPONVlanTranslationCfg.class, ip);
        List<GPONVlanTranslation> r = new ArrayList<>();
        List<String> lc = new ArrayList<>();
        GPONVlanTranslation g;
        for (GPONVlanTranslationCfg c : l) {
            g = new GPONVlanTranslation();
            if (!lc.contains(c.getIndex1())) {
                lc.add(c.getIndex1());
                g.setIndex1(Integer.parseInt(c.getIndex1()));
                g.setName(c.getProfName());
                r.add(g);
            }
        }
        return r;
    }

    /**
     * Creates an untagged vlan translation profile with one entry per Vlan
     *
     * @param ip
     * @param vlans
     * @return
     * @throws ConfigurationException
     * @throws BusinessRulesException
     */
    public int createDefaultUntaggedVlanTransForVlans(String ip, List<Integer> vlans) throws ConfigurationException, BusinessRulesException {
        // Stays 0 when vlans is null or empty, and then nothing is created.
        int index1 = 0;

        if (vlans != null && !vlans.isEmpty()) {
            GPONVlanTranslation bean = new GPONVlanTranslation();
            // The name lists the VLANs in input order with no spaces. For example, [100, 200, 300]
            // gives "[100,200,300]" and [100] gives "[100]". The loop leaves a trailing comma, and
            // deleteCharAt removes it.
            StringBuilder vlansBuilder = new StringBuilder("[");
            if (vlans.size() == 1) {
                vlansBuilder.append(vlans.get(0)).append("]");
            } else {
                for (Integer porta : vlans) {
                    vlansBuilder.append(porta).append(",");
                }
                vlansBuilder.deleteCharAt(vlansBuilder.length() - 1);
                vlansBuilder.append("]");
            }

            bean.setName(vlansBuilder.toString());
            int countName = 0;
            //Check if the name profile already exists
            while (alreadyHasProfileName(ip, bean.getName())) {
                countName++;
                bean.setName(vlansBuilder.toString() + "(" + countName + ")");
            }

            // Rebuilt from the same parts, so it equals the name the loop settled on. Later
            // entries reuse it.
            String beanName = vlansBuilder.toString() + (countName > 0 ? "(" + countName + ")" : "");

            bean.setFilterEthertype(0L);
            bean.setDownstreamMode(true);
            bean.setFilterOuterPriority(15L);
            bean.setFilterInnerPriority(15L);
            bean.setFilterOuterVID(4096);
            bean.setFilterInnerVID(4096);
            bean.setTreatmentOuterPriority(15L);
            bean.setTreatmentOuterVID(0);
            bean.setTreatmentInnerPriority(0L);
            bean.setTreatmentInnerVID(vlans.get(0));
            bean.setTreatmentTagsRemove(1);
            bean.setTagsMode(GPONVlanTranslationService.TAGS_MODE[0]);

            // Index1 is still 0 on this bean, so create allocates a new index1 and gives this
            // first entry index2 = 2. The returned index1 ties the rest of the VLANs to the same
            // profile.
            index1 = this.create(ip, bean);

            if (vlans.size() > 1) {
                // Each remaining VLAN gets an entry with the same settings, differing only in
                // treatment inner VID. Setting index1 makes create allocate only a new index2
                // under it.
                for (int i = 1; i < vlans.size(); i++) {
                    bean = new GPONVlanTranslation();
                    bean.setName(beanName);
                    bean.setFilterEthertype(0L);
                    bean.setDownstreamMode(true);
                    bean.setFilterOuterPriority(15L);
                    bean.setFilterInnerPriority(15L);
                    bean.setFilterOuterVID(4096);
                    bean.setFilterInnerVID(4096);
                    bean.setTreatmentOuterPriority(15L);
                    bean.setTreatmentOuterVID(0);
                    bean.setTreatmentInnerPriority(0L);
                    bean.setTreatmentTagsRemove(1);
                    bean.setTagsMode(GPONVlanTranslationService.TAGS_MODE[0]);
                    bean.setTreatmentInnerVID(vlans.get(i));
                    bean.setIndex1(index1);
                    this.create(ip, bean);
                }
            }
        }

        return index1;
    }

    /**
     * Deletes every entry whose index1 matches. The audit name is the name of the last entry
     * deleted, or "" if none matched; with no match, SUCCESS is still audited. On failure, entries
     * already deleted stay deleted, ERROR is audited and the exception is rethrown.
     */
    public void remove(String ip, int index1) throws ConfigurationException, BusinessRulesException {
        List<GPONVlanTranslationCfg> l = cfgSvc.getAll(GPONVlanTranslationCfg.class, ip);
        String name = "";
        try {
            for (GPONVlanTranslationCfg v : l) {
                if (v.getIndex1().equals(Integer.toString(index1))) {
                    cfgSvc.delete(v);
                    name = v.getProfName();
                }
            }
            auditSvc.audit("SUCCESS", I18N.getInstance().getMessage(I18N_AUDIT_OP_REMOVE, new Object[]{name}), ip, I18N.getInstance().getMessage(I18N_AUDIT_CATEGORY));
        } catch (Exception e) {
            auditSvc.audit("ERROR", I18N.getInstance().getMessage(I18N_AUDIT_OP_REMOVE, new Object[]{name}), ip, I18N.getInstance().getMessage(I18N_AUDIT_CATEGORY));
            throw e;
        }
    }

    /**
     * Deletes at most one entry, the first matching both indexes, and audits it as "name -
     * index2". For example, profile "[100,200]" and index2 3 give "[100,200] - 3".
     */
    public void remove(String ip, int index1, int index2) throws ConfigurationException, BusinessRulesException {
        List<GPONVlanTranslationCfg> l = cfgSvc.getAll(GPONVlanTranslationCfg.class, ip);
        String name = "";
        try {
            for (GPONVlanTranslationCfg v : l) {
                if (v.getIndex1().equals(Integer.toString(index1)) && v.getIndex2().equals(Integer.toString(index2))) {
                    cfgSvc.delete(v);
                    name = v.getProfName() + " - " + index2;
                    break;
                }
            }
            auditSvc.audit("SUCCESS", I18N.getInstance().getMessage(I18N_AUDIT_OP_REMOVE, new Object[]{name}), ip, I18N.getInstance().getMessage(I18N_AUDIT_CATEGORY));
        } catch (Exception e) {
            auditSvc.audit("ERROR", I18N.getInstance().getMessage(I18N_AUDIT_OP_REMOVE, new Object[]{name}), ip, I18N.getInstance().getMessage(I18N_AUDIT_CATEGORY));
            throw e;
        }
    }

    public List<GPONVlanTranslation> getAllVlanTrans(String ip) throws ConfigurationException {
        return getAll(ip);
    }

    /**
     * Returns 0 for untagged, 1 for single-tagged, and -1 otherwise. Each check reloads all
     * entries, so one call can read the configuration twice.
     */
    public int getSelectProf(String ip, String name) throws ConfigurationException {
        if (isUntaggedProf(ip, name)) {
            return 0;
        } else if (isSingleTagProf(ip, name)) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * Judges the profile only by the first entry carrying that name; later entries with the same
     * name are not examined.
     */
    private boolean isUntaggedProf(String ip, String name) throws ConfigurationException {
        for (GPONVlanTranslation vlan : getAll(ip)) {
            if (vlan.getName().equals(name)) {
                return this.isUntaggedProf(ip, vlan);
            }
        }
        return true;
    }

    /**
     * Matches the bean's function string exactly against "F->X-F". The ip argument is not read.
     */
    private boolean isUntaggedProf(String ip, GPONVlanTranslation vlan) throws ConfigurationException {
        if (!vlan.getFunction().equals("F->X-F")) {
            return false;
        }
        return true;
    }

    /**
     * Like the untagged check, this looks only at the first entry with the given name.
     */
    private boolean isSingleTagProf(String ip, String name) throws ConfigurationException {
        for (GPONVlanTranslation vlan : getAll(ip)) {
            if (vlan.getName().equals(name)) {
                return this.isSingleTagProf(ip, vlan);
            }
        }
        return true;
    }

    /**
     * Single-tagged means the function string is exactly one of "C-F->X-C-F", "C-F->X-F" or
     * "C-F->C-F".
     */
    private boolean isSingleTagProf(String ip, GPONVlanTranslation vlan) throws ConfigurationException {
        if (!vlan.getFunction().equals("C-F->X-C-F") && !vlan.getFunction().equals("C-F->X-F") && !vlan.getFunction().equals("C-F->C-F")) {
            return false;
        }
        return true;
    }

    /**
     * Matches on index1 only and returns the name of the first such entry. It returns "" when no
     * entry has that index.
     */
    public String getProfileName(String ip, int index) throws ConfigurationException {
        for (GPONVlanTranslation vlan : getAll(ip)) {
            if (vlan.getIndex1() == index) {
                return vlan.getName();
            }
        }
        return "";
    }

    /**
     * When the tag type lookup gives null for the name, the result is empty. With isOnlyUntagged
     * false, every entry with that name adds its treatment inner VID. With it true, VIDs are added
     * only when the profile's tag type is 0. A mixed profile (type 3) then yields an empty list.
     */
    public List<Integer> getVlansFromProf(String ip, String name, boolean isOnlyUntagged) throws ConfigurationException {
        List<Integer> vlans = new ArrayList<>();
        KeyValue<String, Integer> kv = KeyValue.get(this.getAllTagTypes(ip), name);
        if (kv != null) {
            int tagType = kv.getValue();
            for (GPONVlanTranslation vlan : getAll(ip)) {
                if (vlan.getName().equals(name)) {
                    if (isOnlyUntagged && tagType == 0) {
                        vlans.add(vlan.getTreatmentInnerVID());
                    } else if (!isOnlyUntagged) {
                        vlans.add(vlan.getTreatmentInnerVID());
                    }
                }
            }
        }
        return vlans;
    }

    /**
     * An exact, case-sensitive match against any entry's name.
     */
    public boolean alreadyHasProfileName(String ip, String profileName) throws ConfigurationException {
        for (GPONVlanTranslation vlanProf : getAll(ip)) {
            if (vlanProf.getName().equals(profileName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a fresh record from the bean and hands it to the configuration service under the
     * bean's index1 and index2. Outer filter priority is always written as "15". Unlike create, it
     * skips validateBusinessRules, always writes the tags mode and sets no inner TPID/DE value.
     */
    public void update(String ip, GPONVlanTranslation prof) throws ConfigurationException, BusinessRulesException {
        GPONVlanTranslationCfg cfg = new GPONVlanTranslationCfg();
        try {
            cfg.setIp(ip);

            cfg.setIndex1(Integer.toString(prof.getIndex1()));
            cfg.setIndex2(Integer.toString(prof.getIndex2()));

            cfg.setProfName(prof.getName());

            cfg.setDownstreamMode(prof.isDownstreamMode() ? "0" : "1");

            cfg.setFilterOuterPriority("15");
            cfg.setFilterOuterVID(Integer.toString(prof.getFilterOuterVID()));
            cfg.setFilterInnerPriority(Long.toString(prof.getFilterInnerPriority()));
            cfg.setFilterInnerVID(Integer.toString(prof.getFilterInnerVID()));
            cfg.setFilterEthertype(Long.toString(prof.getFilterEthertype()));

            cfg.setTreatmentTagsRemove(Integer.toString(prof.getTreatmentTagsRemove()));
            cfg.setTreatmentOuterPriority(Long.toString(prof.getTreatmentOuterPriority()));
            cfg.setTreatmentOuterVID(Integer.toString(prof.getTreatmentOuterVID()));
            cfg.setTreatmentInnerPriority(Long.toString(prof.getTreatmentInnerPriority()));
            cfg.setTreatmentInnerVID(Integer.toString(prof.getTreatmentInnerVID()));
            cfg.setTreatmentTagsMode(Integer.toString(prof.getTreatmentTagsMode()));

            cfgSvc.update(cfg);

            auditSvc.audit("SUCCESS", I18N.getInstance().getMessage("op_change_vlan_trans", new Object[]{prof.getName()}), ip, I18N.getInstance().getMessage(I18N_AUDIT_CATEGORY));
        } catch (Exception e) {
            auditSvc.audit("ERROR", I18N.getInstance().getMessage("op_change_vlan_trans", new Object[]{prof.getName()}), ip, I18N.getInstance().getMessage(I18N_AUDIT_CATEGORY));
            throw e;
        }
    }

    /**
     * Collects one localized line per broken rule: a hyphen in the name, or a failed
     * InterfaceUtils.isCleanField check. It then throws a single exception carrying all of them. A
     * null name throws NullPointerException here.
     */
    public void validateBusinessRules(GPONVlanTranslation bean) throws BusinessRulesException {
        StringBuilder message = new StringBuilder();
        if (bean.getName().contains("-")) {
            message.append(I18N.getInstance().getMessage("onuflow.warning.profilename.hifen") + "\n");
        }
        if (!InterfaceUtils.isCleanField(bean.getName())) {
            message.append(I18N.getInstance().getMessage("onuflow.warning.profilename.space") + "\n");
        }

        if (!message.toString().isEmpty()) {
            throw new BusinessRulesException(message.toString());
        }
    }

    /**
     * Returns the index1 the entry was stored under, so callers can pass it back on later beans to
     * add entries to the same profile.
     */
    public int create(String ip, GPONVlanTranslation bean) throws ConfigurationException, BusinessRulesException {
        boolean newProf = false;
        int index1 = bean.getIndex1();
        int index2 = bean.getIndex2();
        GPONVlanTranslationCfg cfg = new GPONVlanTranslationCfg();
        try {
            // Validation runs before newProf is set, so a rejected name is always audited with the
            // add-entry message, even for a new profile.
            validateBusinessRules(bean);

            // An index1 of 0 means a new profile. It gets the next free index1 from the database,
            // and its first entry takes index2 = 2. Any index2 on the bean is ignored in both
            // branches.
            if (index1 == 0) { // Se index1 não vem preenchido significa um novo prof
                index1 = dbIndexSvc.getNextAvailableIndexFromDb(ip, GPONVlanTranslationCfg.class);
                index2 = 2;
                newProf = true;
            } else { // caso contrario estamos acrescentando algo em um prof
                index2 = dbIndexSvc.getNextAvailableIndexFromDb(ip, GPONVlanTranslationCfg.class, index1);
            }

            cfg.setIp(ip);

            cfg.setIndex1(Integer.toString(index1));
            cfg.setIndex2(Integer.toString(index2));
            cfg.setProfName(bean.getName());
            // True is stored as "0" and false as "1", which is the reverse of how getAll reads it.
            cfg.setDownstreamMode(bean.isDownstreamMode() ? "0" : "1");

            // The outer filter priority is written as "15" whatever the bean holds.
            cfg.setFilterOuterPriority("15");
            cfg.setFilterOuterVID(Integer.toString(bean.getFilterOuterVID()));
            cfg.setFilterInnerPriority(Long.toString(bean.getFilterInnerPriority()));
            cfg.setFilterInnerVID(Integer.toString(bean.getFilterInnerVID()));
            cfg.setFilterEthertype(Long.toString(bean.getFilterEthertype()));

            cfg.setTreatmentTagsRemove(Integer.toString(bean.getTreatmentTagsRemove()));
            cfg.setTreatmentOuterPriority(Long.toString(bean.getTreatmentOuterPriority()));
            cfg.setTreatmentOuterVID(Integer.toString(bean.getTreatmentOuterVID()));
            cfg.setTreatmentInnerPriority(Long.toString(bean.getTreatmentInnerPriority()));
            cfg.setTreatmentInnerVID(Integer.toString(bean.getTreatmentInnerVID()));

            // A tags mode of 0 or less is not written, so the record keeps whatever default it
            // carries.
            if (bean.getTreatmentTagsMode() > 0) {
                cfg.setTreatmentTagsMode(Integer.toString(bean.getTreatmentTagsMode()));
            }
            // Every entry created here gets the fixed inner TPID/DE value "4".
            cfg.setTreatmentInnerTPIDDE("4");

            cfgSvc.create(cfg);

            if (newProf) {
                auditSvc.audit("SUCCESS", I18N.getInstance().getMessage(I18N_AUDIT_OP_ADD_PROF, new Object[]{bean.getName()}), ip, I18N.getInstance().getMessage(I18N_AUDIT_CATEGORY));
            } else {
                auditSvc.audit("SUCCESS", I18N.getInstance().getMessage(I18N_AUDIT_OP_ADD, new Object[]{Integer.valueOf(index2), bean.getName()}), ip, I18N.getInstance().getMessage(I18N_AUDIT_CATEGORY));
            }
        } catch (Exception e) {
            if (newProf) {
                auditSvc.audit("ERROR", I18N.getInstance().getMessage(I18N_AUDIT_OP_ADD_PROF, new Object[]{bean.getName()}), ip, I18N.getInstance().getMessage(I18N_AUDIT_CATEGORY));
            } else {
                auditSvc.audit("ERROR", I18N.getInstance().getMessage(I18N_AUDIT_OP_ADD, new Object[]{cfg.getIndex2(), bean.getName()}), ip, I18N.getInstance().getMessage(I18N_AUDIT_CATEGORY));
            }
            throw e;
        }
        return index1;
    }

    /**
     * Gets all vlan translation profiles organized using the KeyValue structure
     * where the key represents the vlan profile name and the value represents
     * the tag type 0 - untagged, 1 - single-tagged and 3 - untagged +
     * single-tagged
     *
     * @param ip
     * @return Returns a Key value containing all added profiles and their
     * tag types
     * @throws ConfigurationException
     */
    public List<KeyValue<String, Integer>> getAllTagTypes(String ip) throws ConfigurationException {
        // Maps each name to 0 while only untagged entries have been seen and to 1 while only
        // single-tagged ones have. It switches to 3 when the other kind shows up, and 3 never
        // changes afterward. For example, an untagged entry followed by a single-tagged entry
        // under one name gives 0, then 3. Names whose entries fit neither kind are left out, and
        // the output order follows the HashMap.
        Map<String, Integer> m = new HashMap<>();

        List<GPONVlanTranslation> l = this.getAll(ip);

        for (GPONVlanTranslation v : l) {
            if (isUntaggedProf(ip, v)) {
                if (m.get(v.getName()) != null) {
                    if (m.get(v.getName()) == 1) {
                        m.put(v.getName(), 3);
                    }
                } else {
                    m.put(v.getName(), 0);
                }
            } else if (isSingleTagProf(ip, v)) {
                if (m.get(v.getName()) != null) {
                    if (m.get(v.getName()) == 0) {
                        m.put(v.getName(), 3);
                    }
                } else {
                    m.put(v.getName(), 1);
                }
            }
        }

        return KeyValue.toKeyValue(m);
    }

    /**
     * This method receives as parameter a list of Key-Values. Each key-value
     * pair contains as key an index and as value a vlan. Vlans sharing the same
     * key are grouped into a list. The method returns a list of Key-Value pairs
     * where each pair is composed by the index (the same received as key) and
     * a value "index.[vlans]" referencing the untagged profile created for
     * those vlans. Identical vlan lists reuse the same profile.
     *
     * @param ip
     * @param untaggedToCreate
     * @return
     * @throws ConfigurationException
     * @throws BusinessRulesException
     */
    public List<KeyValue<Integer, String>> createDefaultUntaggedVlanTrans(String ip, List<KeyValue> untaggedToCreate) throws ConfigurationException, BusinessRulesException {
        // Maps each input key to its "index.[vlans]" value.
        Map<Integer, String> m = new HashMap<>();
        // Maps each VLAN list's text to the value already built for it, so equal lists share a
        // single profile.
        Map<String, String> createdVlans = new HashMap<>();
        Map<Integer, List<Integer>> a = KeyValue.toMapWithList(untaggedToCreate);
        Set<Map.Entry<Integer, List<Integer>>> b = a.entrySet();
        for (Map.Entry<Integer, List<Integer>> kv : b) {

            List<Integer> vlans = kv.getValue();

            // The list's toString is the reuse key and the value suffix, and its format can differ
            // from the comma-only profile name. Lists with the same VLANs in a different order
            // give different text, so they create separate profiles. For example, if keys 1 and 2
            // both group [100, 200] and the first creation returns index 5, both keys get "5."
            // followed by that list text.
            String vlan = vlans.toString();
            if (!createdVlans.containsKey(vlan)) {
                // An empty group creates nothing and gets index 0.
                int createdIndex = this.createDefaultUntaggedVlanTransForVlans(ip, vlans);
                String value = createdIndex + "." + vlan;
                createdVlans.put(vlan, value);
                m.put(kv.getKey(), value);
            } else {
                m.put(kv.getKey(), createdVlans.get(vlan));
            }
        }

        return KeyValue.toKeyValue(m);
    }

    /**
     * Asks the configuration service to load the translation records for this address.
     */
    public void updateFromAgent(String ipAddress) throws ConfigurationException {
        cfgSvc.load(GPONVlanTranslationCfg.class, ipAddress);
    }

    /**
     * Returns the index1 of the first entry whose treatment inner VID string equals the VLAN's
     * decimal text, or -1 if none matches. When several profiles carry the VLAN, the first one
     * listed wins.
     */
    public int getIndexVlanTranslationByVlan(String ipNe, int vlan) throws ConfigurationException {
        List<GPONVlanTranslationCfg> list = cfgSvc.getAll(GPONVlanTranslationCfg.class, ipNe);
        for (GPONVlanTranslationCfg gponVlanTranslation : list) {
            if (gponVlanTranslation.getTreatmentInnerVID().equals(String.valueOf(vlan))) {
                return Integer.parseInt(gponVlanTranslation.getIndex1());
            }
        }

        return -1;
    }

}
