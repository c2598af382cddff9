package br.com.belsavo.service.neconfiguration.gpon;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.CapabilityOfOnu;
import br.com.belsavo.service.annotation.Accounting;
import br.com.belsavo.service.messaging.NotificationService;
import br.com.belsavo.service.neconfiguration.OnuCapabilitiesService;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.vo.EthVlanTranslation;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONBandwidth;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONDataFlow;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONEthUni;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnu;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnuFlow;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnuIpv4Host;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONRateControl;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONTcontSvc;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONTcontVirtualPortBind;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONVirtualPort;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONVirtualPortSvc;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONVlanTranslation;
import br.com.belsavo.service.neconfiguration.gpon.vo.ONUsUsing;
import br.com.belsavo.service.neconfiguration.ready.EquipReadyConfigurationService;
import br.com.belsavo.service.security.impl.AuthAuditServiceImpl;
import br.com.belsavo.service.topo.impl.TopoCacheService;
import br.com.belsavo.service.util.vo.KeyValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import org.apache.log4j.Logger;

public class GPONDataFlowServiceImpl implements GPONDataFlowService {

    /**
     * Services used for the joins in this class. Most are called with the network element IP as
     * the first argument, and each reads or writes one kind of GPON profile or ONU record.
     */
    @Inject
    private GPONVirtualPortServiceImpl vpSvc;
    @Inject
    private GPONBandwidthServiceImpl bwdSvc;
    @Inject
    private GPONOnuFlowServiceImpl flowSvc;
    @Inject
    private GPONVlanTranslationServiceImpl vtSvc;
    @Inject
    private GPONStaticMultiGroupServiceImpl multiGroupSvc;
    @Inject
    private GPONRateControlServiceImpl rcSvc;
    @Inject
    private GPONEthUniServiceImpl ethSvc;
    @Inject
    private GPONMulticastOperServiceImpl multicastSvc;
    @Inject
    private GPONTcontSvcServiceImpl tcSvc;
    @Inject
    private GPONTcontVPServiceImpl tcvpSvc;
    @Inject
    private GPONVirtualPortSvcServiceImpl vpsSvc;
    @Inject
    private GPONOnuServiceImpl onuSvc;
    @Inject
    private EquipReadyConfigurationService onuReadySvc;
    @Inject
    private transient NotificationService nsSvc;
    @Inject
    private OnuCapabilitiesService onuCapabilitiesSrc;
    @Inject
    private AuthAuditServiceImpl auditSvc;
    @Inject
	private TopoCacheService topoCache;
    
    private static final String I18N_FLOW_CAT = "category_onu_flow_prof";
    /**
     * I18N message key for the audit entries in updateFlow, formatted with the sub-flow index2 and
     * the profile name.
     */
    private static final String I18N_OP_ADD_SUBFLOW = "op_add_subflow";
    
    private static Logger logAutoConfigOnu = Logger.getLogger("AUTO_CONFIGONU");
    private static Logger log = Logger.getLogger(GPONDataFlowServiceImpl.class);

    /**
     * Returns the virtual port IDs on the NE that flow profile flowBeingUsedIndex does not
     * reference. List.contains makes this a linear scan for each port. For example, a flow using
     * [1, 2] on an NE with ports [1, 2, 3, 4] yields [3, 4]. removeUnusedVirtualPorts deletes
     * exactly this list.
     */
    public List<Integer> getUnusedVirtualPorts(String ip, int flowBeingUsedIndex) throws ConfigurationException {
        List<Integer> vpsBeingUsed = flowSvc.getVirtualPortsFromFlow(ip, flowBeingUsedIndex);
        List<Integer> vpsToRemove = new ArrayList<Integer>();
        List<Integer> l = vpSvc.getAllVirtualPortIDs(ip);
        for (Integer i : l) {
            if (!vpsBeingUsed.contains(i)) {
                vpsToRemove.add(i);
            }
        }
        return vpsToRemove;
    }

    /**
     * Builds one GPONDataFlow row for each pairing of a flow of profile flowIndex with a binding
     * of profile bindIndex that share a nonzero virtual port number. Bandwidth, rate limit and GEM
     * port details are looked up for each row.
     */
    public List<GPONDataFlow> getFlowsAndBindings(String ip, int slot, int port, int onu, int flowIndex, int bindIndex,
            String onuIpAddress) throws ConfigurationException {
        List<GPONOnuFlow> flowsForOnu = getOnuFlows(ip, flowIndex);
        List<GPONTcontVirtualPortBind> bindingsForONU = tcvpSvc.getBindings(ip, bindIndex);
        List<GPONDataFlow> toReturn = new ArrayList<GPONDataFlow>();
        GPONOnu gponOnu = onuSvc.get(ip, slot, port, onu);

        // Maps T-CONT service profile index to upstream bandwidth profile index once, so the
        // nested loop needs no per-row service call for it.
        List<GPONTcontSvc> tconts = tcSvc.getAll(ip);
        Map<Integer, Integer> mapTconts = new HashMap<Integer, Integer>();
        for (GPONTcontSvc tcont : tconts) {
            mapTconts.put(tcont.getOnuTcontServiceProfileIndex(), tcont.getUpstreamBandwidthProfileIndex());
        }
        // Only the map is used after this point.
        tconts = null;
        List<GPONVirtualPortSvc> vitualports = vpsSvc.getAll(ip);
        // Maps virtual-port service profile index to its encryption flag. Rows look this up
        // through the binding's service profile number, not through the virtual port number.
        Map<Integer, Boolean> mapVirtual = new HashMap<Integer, Boolean>();
        for (GPONVirtualPortSvc gponVirtualPortSvc : vitualports) {
            mapVirtual.put(gponVirtualPortSvc.getIndex(), gponVirtualPortSvc.isEncryptionMode());
        }
        vitualports = null;
        for (GPONTcontVirtualPortBind binding : bindingsForONU) {
            for (GPONOnuFlow flow : flowsForOnu) {
                int flowVirtualPort = flow.getVirtualPortNo();
                int bindingVirtualPort = binding.getVpNo();
                // A virtual port number of 0 counts as unset, so a flow or binding without a port
                // never pairs, even with another zero.
                if (flowVirtualPort != 0 && bindingVirtualPort != 0 && (flowVirtualPort == bindingVirtualPort)) {
                    GPONDataFlow myP = new GPONDataFlow();
                    
                    myP.setSlotNo(slot);
                    myP.setPortNo(port);
                    myP.setOnuId(onu);
                    myP.setOnuSerial(gponOnu.getSerial());
                    myP.setOnuAlias(gponOnu.getAlias());
                    myP.setProfileName(flow.getProfileName());
                    myP.setVlan(Integer.toString(flow.getVlanIdStart()));
                    myP.setEncryptionMode(mapVirtual.get(binding.getVpSvcNo()));
                    myP.setUniPort(flow.getUniPorts());
                    myP.setOnuCfgOnuIPAddress(onuIpAddress);
                    myP.setMatchingVPortFlowBinding("" + flowVirtualPort);
                    myP.setOnuTcontVPortBindingIndex(Integer.toString(bindIndex));
                    // Holds the bandwidth profile index reached through the binding's T-CONT
                    // service profile. String.valueOf turns a missing map entry into the text
                    // "null".
                    myP.setTcontServiceProfIndex(String.valueOf(mapTconts.get(binding.getTcontSvcProfIndex())));
                    myP.setBandwidthProfileIndex(Integer.toString(binding.getIndex()));
                    myP.setOnuFlowIndex(flow.getIndex1());
                    myP.setOnuFlowIndex2(flow.getIndex2());
                    myP.setUniType(flow.getUniType());
                    
                    // With no T-CONT service profile mapping, no bandwidth lookup happens and band
                    // stays null.
                    Integer bwdIndex = mapTconts.get(binding.getTcontSvcProfIndex());
                    GPONBandwidth bandwidth = bwdIndex == null ? null : bwdSvc.getById(ip, bwdIndex);
                    String band = null;
                    if (bandwidth != null) {
                        myP.setTrafficType(Integer.toString(bandwidth.getType()));
                        // Formats "fixed / assured / maximum" and prints 0 for the parts a type
                        // does not use. For example, type 3 with assured 1024 and maximum 2048
                        // gives "0 / 1024 / 2048". Type 5 and any unknown type print all three
                        // values.
                        switch (bandwidth.getType()) {
                        case 1:
                            band = bandwidth.getFixed() + " / " + 0 + " / " + 0;
                            break;
                        case 2:
                            band = 0 + " / " + bandwidth.getAssured() + " / " + 0;
                            break;
                        case 3:
                            band = 0 + " / " + bandwidth.getAssured() + " / " + bandwidth.getMaximum();
                            break;
                        case 4:
                            band = 0 + " / " + 0 + " / " + bandwidth.getMaximum();
                            break;
                        case 5:
                            band = bandwidth.getFixed() + " / " + bandwidth.getAssured() + " / " + bandwidth.getMaximum();
                            break;
                        default:
                            band = bandwidth.getFixed() + " / " + bandwidth.getAssured() + " / " + bandwidth.getMaximum();
                        }
                    }
                    
                    myP.setBandwidth(band);
                    // Uses getRateLimit with the binding's profile index and virtual port. It
                    // yields -1 when no rate-control profile is attached.
                    myP.setOnuRateLimit(Integer.toString(getRateLimit(ip, binding.getIndex(), binding.getVpNo())));

                    // A null answer drops the row entirely, even though its fields are already
                    // filled. A two-element answer is the GEM port and a state where 1 means
                    // enabled. Any other length gives no GEM port and a disabled service.
                    String[] vportInfo = vpSvc.getVirtualPortInformation(ip, slot, port, onu, flowVirtualPort);
                    if (vportInfo == null) {
                        continue;
                    }
                    if (vportInfo.length == 2) {
                        myP.setGemPort(vportInfo[0]);
                        if (Integer.parseInt(vportInfo[1]) == 1) {
                            myP.setServiceEnabled(true);
                        } else {
                            myP.setServiceEnabled(false);
                        }
                    } else {
                        myP.setGemPort(null);
                        myP.setServiceEnabled(false);
                    }
                    toReturn.add(myP);
                }
            }
        }
        return toReturn;
    }

    /**
     * Reads only the flows of profile index1 from the flow service.
     */
    private List<GPONOnuFlow> getOnuFlows(String ip, int index1) throws ConfigurationException {
        return flowSvc.getAll(ip, index1);
    }

    /**
     * For a profile index above 1, returns the bandwidth profile name of each binding of that
     * profile, one entry per binding, so duplicates can appear. For index 1 or lower it returns
     * the names of all bandwidth profiles on the NE.
     */
    public List<String> getBandwidthsProfNames(String ip, int flowIndex1) throws ConfigurationException {
        List<String> profNames = new ArrayList<String>();
        if (flowIndex1 > 1) {
            for (GPONTcontVirtualPortBind bind : tcvpSvc.getAll(ip)) {
                if (bind.getIndex() == flowIndex1) {
                    GPONTcontSvc svc = tcSvc.get(ip, bind.getTcontSvcProfIndex());
                    GPONBandwidth bwd = bwdSvc.getById(ip, svc.getUpstreamBandwidthProfileIndex());
                    profNames.add(bwd.getName());
                }
            }
        } else {
            for (GPONBandwidth band : bwdSvc.getAll(ip)) {
                profNames.add(band.getName());
            }
        }
        return profNames;
    }

    /**
     * Chains three lookups: bandwidth id to banda, T-CONT service profile to bandwidth id, binding
     * "index.vpNo" to banda. For example, binding 3 on port 2 with service profile 7 pointing at
     * bandwidth 4 of banda 100 gives "3.2" → 100. Any broken link in the chain leaves a null value
     * for that key.
     */
    public List<KeyValue<String, Integer>> getBandaOfAllFlows(String ip) throws ConfigurationException {
        Map<Integer, Integer> mapBwd = new HashMap<Integer, Integer>();
        Map<Integer, Integer> mapSvc = new HashMap<Integer, Integer>();
        Map<String, Integer> mapProfile = new HashMap<String, Integer>();
        for (GPONBandwidth bwd : bwdSvc.getAll(ip)) {
            mapBwd.put(bwd.getId(), bwd.getBanda());
        }

        for (GPONTcontSvc svc : tcSvc.getAll(ip)) {
            mapSvc.put(svc.getOnuTcontServiceProfileIndex(), svc.getUpstreamBandwidthProfileIndex());
        }
        for (GPONTcontVirtualPortBind bind : tcvpSvc.getAll(ip)) {
            String indexBind = bind.getIndex() + "." + bind.getVpNo();
            int index = bind.getTcontSvcProfIndex();
            mapProfile.put(indexBind, mapBwd.get(mapSvc.get(index)));
        }

        return KeyValue.toKeyValue(mapProfile);
    }

    /**
     * Reuses getBandaOfAllFlows and keeps only keys whose part before the dot equals profile. For
     * example, "3.2" is kept for profile 3 and "13.2" is not.
     */
    public List<KeyValue<String, Integer>> getBandaOfFlowProfile(String ip, int profile) throws ConfigurationException {
        Map<String, Integer> map = KeyValue.toMap(getBandaOfAllFlows(ip));
        Map<String, Integer> mapRet = new HashMap<String, Integer>();
        for (Map.Entry<String, Integer> filter : map.entrySet()) {
            String[] id = filter.getKey().split("\\.");
            if (Integer.parseInt(id[0]) == profile) {
                mapRet.put(filter.getKey(), filter.getValue());
            }
        }
        return KeyValue.toKeyValue(mapRet);
    }

    /**
     * Returns the bandwidth profile name for each binding, keyed "index.vpNo". Each binding costs
     * two service lookups, and the result of getById is dereferenced directly, so every binding is
     * expected to resolve to an existing bandwidth profile.
     */
    public List<KeyValue<String, String>> getBandwidthsForCurrentBinds(String ip) throws ConfigurationException {
        Map<String, String> bwds = new HashMap<String, String>();
        for (GPONTcontVirtualPortBind bind : tcvpSvc.getAll(ip)) {
            GPONTcontSvc svc = tcSvc.get(ip, bind.getTcontSvcProfIndex());
            bwds.put(bind.getIndex() + "." + bind.getVpNo(),
                    bwdSvc.getById(ip, svc.getUpstreamBandwidthProfileIndex()).getName());
        }
        return KeyValue.toKeyValue(bwds);
    }
    
    /**
     * Same key scheme as getBandwidthsForCurrentBinds, but the value is the upstream queuing
     * scheduling type of the binding's T-CONT service profile.
     */
    public List<KeyValue<String, Integer>> getSchedulersForCurrentBinds(String ip) throws ConfigurationException {
    	Map<String, Integer> bwds = new HashMap<String, Integer>();
    	for (GPONTcontVirtualPortBind bind : tcvpSvc.getAll(ip)) {
    		GPONTcontSvc svc = tcSvc.get(ip, bind.getTcontSvcProfIndex());
    		bwds.put(bind.getIndex() + "." + bind.getVpNo(), svc.getUpstreamQueuingSchedulingType());
    	}
    	return KeyValue.toKeyValue(bwds);
    }

    /**
     * Same three-map chain as getBandaOfAllFlows, with the bandwidth type name as the value
     * instead of banda.
     */
    public List<KeyValue<String, String>> getBwdTypeNameOfAllFlows(String ip) throws ConfigurationException {
        Map<Integer, String> mapBwd = new HashMap<Integer, String>();
        Map<Integer, Integer> mapSvc = new HashMap<Integer, Integer>();
        Map<String, String> mapProfile = new HashMap<String, String>();
        for (GPONBandwidth bwd : bwdSvc.getAll(ip)) {
            mapBwd.put(bwd.getId(), bwd.getTypeName());
        }

        for (GPONTcontSvc svc : tcSvc.getAll(ip)) {
            mapSvc.put(svc.getOnuTcontServiceProfileIndex(), svc.getUpstreamBandwidthProfileIndex());
        }
        for (GPONTcontVirtualPortBind bind : tcvpSvc.getAll(ip)) {
            String indexBind = bind.getIndex() + "." + bind.getVpNo();
            int index = bind.getTcontSvcProfIndex();
            mapProfile.put(indexBind, mapBwd.get(mapSvc.get(index)));
        }

        return KeyValue.toKeyValue(mapProfile);
    }

    /**
     * Resolves encryption through the binding's virtual-port service profile number. Bindings
     * whose service profile is not found map to null.
     */
    public List<KeyValue<String, Boolean>> getEncryptionModeOfAllFlows(String ip) throws ConfigurationException {
        Map<Integer, Boolean> mapSvc = new HashMap<Integer, Boolean>();
        Map<String, Boolean> mapProfile = new HashMap<String, Boolean>();
        for (GPONVirtualPortSvc svc : vpsSvc.getAll(ip)) {
            mapSvc.put(svc.getIndex(), svc.isEncryptionMode());
        }
        for (GPONTcontVirtualPortBind bind : tcvpSvc.getAll(ip)) {
            String indexBind = bind.getIndex() + "." + bind.getVpNo();
            int index = bind.getVpSvcNo();
            mapProfile.put(indexBind, mapSvc.get(index));
        }
        return KeyValue.toKeyValue(mapProfile);
    }

    /**
     * Resolves each binding to the PIR of the upstream rate-control profile of its virtual-port
     * service profile. An index of 0 has no rate-control profile and so maps to null.
     */
    public List<KeyValue<String, Integer>> getRateLimitOfAllFlows(String ip) throws ConfigurationException {
        Map<Integer, Integer> mapRC = new HashMap<Integer, Integer>();
        Map<Integer, Integer> mapSvc = new HashMap<Integer, Integer>();
        Map<String, Integer> mapProfile = new HashMap<String, Integer>();
        for (GPONRateControl rc : rcSvc.getAll(ip)) {
            mapRC.put(rc.getIndex(), rc.getPir());
        }
        for (GPONVirtualPortSvc svc : vpsSvc.getAll(ip)) {

            mapSvc.put(svc.getIndex(), svc.getUpstreamRateControlSchedulerProfileIndex());
        }
        for (GPONTcontVirtualPortBind bind : tcvpSvc.getAll(ip)) {
            String indexBind = bind.getIndex() + "." + bind.getVpNo();
            int index = bind.getVpSvcNo();
            mapProfile.put(indexBind, mapRC.get(mapSvc.get(index)));
        }

        return KeyValue.toKeyValue(mapProfile);
    }

    /**
     * Refuses removal while any ONU on the NE has this binding profile as its T-CONT/VP index.
     */
    private void isPossibleRemoveTcontVPBind(String ip, int index) throws BusinessRulesException, ConfigurationException {
        for (GPONOnu onu : onuSvc.getAll(ip)) {
            if (onu.getTcontVPIndex() == index) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("tcontvp.used"));
            }
        }
    }

    /**
     * Uses the first binding matching both the profile index and the virtual port. It returns -1
     * when there is no such binding or when its virtual-port service profile has no upstream
     * rate-control profile (index 0).
     */
    public int getRateLimit(String ip, int index1, int index2) throws ConfigurationException {
        for (GPONTcontVirtualPortBind tcont : tcvpSvc.getAll(ip)) {
            if (index1 == tcont.getIndex() && index2 == tcont.getVpNo()) {
                GPONVirtualPortSvc svc = vpsSvc.get(ip, tcont.getVpSvcNo());
                if (svc.getUpstreamRateControlSchedulerProfileIndex() != 0) {
                    GPONRateControl rc = rcSvc.get(ip, svc.getUpstreamRateControlSchedulerProfileIndex());
                    return rc.getPir();
                }
                return -1;
            }
        }
        return -1;
    }

    /**
     * Returns false both when no binding matches and when the matching binding's service profile
     * is not encrypted.
     */
    public boolean getEncryptionMode(String ip, int index1, int index2) throws ConfigurationException {
        for (GPONTcontVirtualPortBind tcont : tcvpSvc.getAll(ip)) {
            if (index1 == tcont.getIndex() && index2 == tcont.getVpNo()) {
                GPONVirtualPortSvc svc = vpsSvc.get(ip, tcont.getVpSvcNo());
                return svc.isEncryptionMode();
            }
        }
        return false;
    }

    /**
     * Derives the stored name as name + "-" + (vpNo - 1); for example, "internet" with vpNo 1
     * becomes "internet-0". createSubFlow and processActiveDataFlows later cut this suffix off
     * again. The virtual-port service profile is created first so that its index can go into the
     * binding. VEIP flows pass a rate limit of 0, so they get no rate-control profile. The
     * caller's bind object is changed in place.
     */
    public void createTContVPBind(String ip, GPONTcontVirtualPortBind bind, boolean encryptionMode, int rateLimit,
            boolean isVEIP) throws ConfigurationException, BusinessRulesException {
        String profName = bind.getName() + "-" + (bind.getVpNo() - 1);
        GPONVirtualPortSvc vps = getVirtualPortSVC(ip, encryptionMode, isVEIP ? 0 : rateLimit, profName);
        bind.setVpSvcNo(vps.getIndex());
        bind.setName(profName);
        tcvpSvc.create(ip, bind);
    }

    /**
     * Returns "slot.port.id" keys of ONUs whose T-CONT/VP index equals index. The set removes
     * duplicates.
     */
    public Set<String> getOnusUsingTcontVPService(String ip, int index) throws ConfigurationException {
        Set<String> s = new HashSet<String>();
        for (GPONOnu onu : onuSvc.getAll(ip)) {
            if (onu.getTcontVPIndex() == index) {
                s.add("" + onu.getSlot() + "." + onu.getPort() + "." + onu.getId());
            }
        }
        return s;
    }

    /**
     * Works in three stages: T-CONT service profiles pointing at bwdId, then the binding profile
     * indexes using those service profiles, then the ONUs assigned to those binding profiles. Each
     * stage avoids duplicates with a linear contains check.
     */
    public List<String> getOnusUsingBandwidth(String ip, int bwdId) throws ConfigurationException {
        List<Integer> listBws = new ArrayList<Integer>();
        List<Integer> listProfiles = new ArrayList<Integer>();
        List<String> onulist = new ArrayList<String>();
        for (GPONTcontSvc aux : tcSvc.getAll(ip)) {
            if (aux.getUpstreamBandwidthProfileIndex() == bwdId) {
                listBws.add(tcSvc.get(ip, aux.getOnuTcontServiceProfileIndex()).getOnuTcontServiceProfileIndex());
            }
        }
        for (GPONTcontVirtualPortBind auxP : tcvpSvc.getAll(ip)) {
            if (listBws.contains(auxP.getTcontSvcProfIndex()) && !listProfiles.contains(auxP.getIndex())) {
                listProfiles.add(auxP.getIndex());
            }
        }
        for (GPONOnu onu : onuSvc.getAll(ip)) {
            String onuIndex = "" + onu.getSlot() + "." + onu.getPort() + "." + onu.getId();
            if (listProfiles.contains(onu.getTcontVPIndex()) && !onulist.contains(onuIndex)) {
                onulist.add(onuIndex);
            }
        }
        return onulist;
    }


    /**
     * Builds one ONUsUsing per bandwidth profile, with an empty list for unused profiles. Bindings
     * and ONUs are fetched again inside the loops on each pass. With onlyOne set, both loops stop
     * once one ONU is found, which is enough for an is-used answer.
     */
    public List<ONUsUsing> getOnusUsingBandwidth(String ip, boolean onlyOne) throws ConfigurationException {

        List<ONUsUsing> list = new ArrayList<ONUsUsing>();

        for (GPONBandwidth b : bwdSvc.getAll(ip)) {
            List<String> onuList = new ArrayList<String>();
            List<GPONTcontVirtualPortBind> tcontVPList = new ArrayList<GPONTcontVirtualPortBind>();
            for (GPONTcontVirtualPortBind tcontVPBean : tcvpSvc.getAll(ip)) {
                if (onlyOne && !onuList.isEmpty()) {
                    break;
                }
                GPONTcontSvc svc = tcSvc.get(ip, tcontVPBean.getTcontSvcProfIndex());
                // Skips bindings whose T-CONT service profile points at a different bandwidth
                // profile.
                if (svc.getUpstreamBandwidthProfileIndex() != b.getId()) {
                    continue;
                }
                tcontVPList.add(tcontVPBean);
                for (GPONOnu onu : onuSvc.getAll(ip)) {
                    if (onlyOne && !onuList.isEmpty()) {
                        break;
                    }
                    String onuIndex = "" + onu.getSlot() + "." + onu.getPort() + "." + onu.getId();
                    if (onu.getTcontVPIndex() == tcontVPBean.getIndex() && !onuList.contains(onuIndex)) {
                        onuList.add(onuIndex);
                    }
                }
            }
            list.add(new ONUsUsing(b.getId(), onuList));
        }

        return list;
    }

    /**
     * Runs the reference check first so that a bandwidth profile still in use is never removed.
     */
    public void removeBandwidth(String ip, int index) throws BusinessRulesException, ConfigurationException {
        isPossibleRemoveBandwidth(ip, index);
        bwdSvc.remove(ip, index);
    }

    /**
     * Blocks removal as soon as any T-CONT service profile references the bandwidth, even one that
     * no binding uses.
     */
    private void isPossibleRemoveBandwidth(String ip, int index)
            throws BusinessRulesException, ConfigurationException {
        List<GPONTcontSvc> tcontSvc = tcSvc.getAll(ip);
        for (GPONTcontSvc tspe : tcontSvc) {
            if (index == tspe.getUpstreamBandwidthProfileIndex()) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("onubandwidth.profile.used.by.vp"));
            }
        }
    }

    /**
     * Finds the binding of flow.getIndex1() on the flow's virtual port, then changes its
     * virtual-port service profile. With type set, only the upstream weight and priority are
     * updated. Otherwise a rate-control profile with the view's SIR/PIR is reused or created and
     * attached, and a replaced profile is deleted at the end.
     */
    public void applyQoSOnFlow(String ip, GPONVirtualPortSvc vpSvc, String portBindingIndex,
            boolean type, boolean alreadyQosProfile, GPONOnuFlow flow,
            GPONRateControl rateControlFromView) throws ConfigurationException, BusinessRulesException {
        List<GPONTcontVirtualPortBind> bindings = tcvpSvc.getBindings(ip, flow.getIndex1());
        GPONTcontVirtualPortBind bind = null;
        for (GPONTcontVirtualPortBind bin : bindings) {
            if (bin.getVpNo() == flow.getVirtualPortNo()) {
                bind = bin;
                break;
            }
        }
        int index = alreadyQosProfile ? bind.getVpSvcNo() : bind.getVpSvcNo();
        // A delRC of 0 means there is nothing to delete. It is set only in the rate-control
        // branch.
        int indexRC, delRC = 0;
        List<GPONRateControl> retRC;
        if (type) {

            vpsSvc.update(ip, index, vpSvc.getUpstreamFlowWeight(), vpSvc.getUpstreamFlowPriority());
        } else {

            int sir = rateControlFromView.getSir();
            int pir = rateControlFromView.getPir();
            // Reuses the first existing profile with the same SIR and PIR, so identical limits
            // share one profile.
            retRC = rcSvc.searchRateControl(ip, sir, pir);
            if (retRC.isEmpty()) {
                GPONRateControl rc = new GPONRateControl();
                // Names a new profile "sir:pir"; for example, SIR 512 and PIR 1024 give
                // "512:1024".
                rc.setProfileName(sir + ":" + pir);
                rc.setPir(pir);
                rc.setSir(sir);
                indexRC = rcSvc.create(ip, rc);
            } else {
                indexRC = retRC.get(0).getIndex();

            }
            // Attaches first, then reads the old index from the service profile. Without
            // alreadyQosProfile the old index is set to indexRC, so nothing is deleted.
            changeRCProfile(ip, indexRC, index);
            int oldIndexRC = alreadyQosProfile ? vpsSvc.get(ip, bind.getVpSvcNo())
                    .getUSRateControlSchedulerProfileIndex()
                    : indexRC;
            if (indexRC != oldIndexRC) {
                delRC = oldIndexRC;
            }
        }

        if (delRC != 0) {
            rcSvc.remove(ip, delRC);
        }

    }

    /**
     * Attaches only a rate-control profile that exists on the NE. An unknown index raises the
     * "ratecontrol.used" message.
     */
    public void changeRCProfile(String ip, int rcIndex, int vpSvcValue) throws ConfigurationException, BusinessRulesException {
        if (rcSvc.getAllIndexes(ip).contains(rcIndex)) {
            vpsSvc.changeRCProfile(ip, rcIndex, vpSvcValue);
            return;
        }
        throw new BusinessRulesException(I18N.getInstance().getMessage("ratecontrol.used"));
    }

    /**
     * Returns true when any binding of the profile reaches a bandwidth profile of type 2, the type
     * this class treats as IPTV; getVPortsWithIPTV uses the same test.
     */
    public boolean isIPTVTcontVPort(String ip, int profileIndex) throws ConfigurationException {
        for (GPONTcontVirtualPortBind t : tcvpSvc.getAll(ip)) {
            if (t.getIndex() == profileIndex) {
                GPONTcontSvc tcont = tcSvc.get(ip, t.getTcontSvcProfIndex());
                GPONBandwidth bwd = bwdSvc.getById(ip, tcont.getUpstreamBandwidthProfileIndex());
                if (bwd.getType() == 2) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A binding of the profile with T-CONT service profile 0 has no bandwidth behind it, and that
     * is what counts as incomplete here.
     */
    public boolean hasIncompleteFlow(String ip, int profileIndex) throws ConfigurationException {
        for (GPONTcontVirtualPortBind t : tcvpSvc.getAll(ip)) {
            if (t.getIndex() == profileIndex) {
                int index = t.getTcontSvcProfIndex();
                if (index == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Collects the virtual port numbers of the profile's bindings whose bandwidth profile type is
     * 2.
     */
    public Set<Integer> getVPortsWithIPTV(String ip, int profileIndex) throws ConfigurationException {
        Set<Integer> vPortsWithIPTV = new HashSet<Integer>();
        for (GPONTcontVirtualPortBind t : tcvpSvc.getAll(ip)) {
            if (t.getIndex() == profileIndex) {
                GPONTcontSvc tcont = tcSvc.get(ip, t.getTcontSvcProfIndex());
                GPONBandwidth bwd = bwdSvc.getById(ip, tcont.getUpstreamBandwidthProfileIndex());
                if (bwd.getType() == 2) {
                    vPortsWithIPTV.add(t.getVpNo());
                }
            }
        }
        return vPortsWithIPTV;
    }

    /**
     * Linear membership test on the UNI port array of a flow.
     */
    private boolean contains(int[] arr, int v) {
        for (int i : arr) {
            if (v == i) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when some flow of this profile lists uniPort among its UNI ports and runs on a virtual
     * port found by getVPortsWithIPTV. createDataFlow uses this to decide whether to assign
     * multicast profiles.
     */
    public boolean isIPTVSetOnUniPort(String ip, int flow, int uniPort) throws ConfigurationException {
        Set<Integer> vPortsWithIPTV = getVPortsWithIPTV(ip, flow);
        List<GPONOnuFlow> l = getAllFlows(ip);
        for (GPONOnuFlow f : l) {
            if (f.getIndex1() == flow && contains(f.getUniPorts(), uniPort) && vPortsWithIPTV.contains(f.getVirtualPortNo())) {
                return true;
            }
        }
        return false;

    }

    /**
     * True when any binding on the NE references the T-CONT service profile. removeFlow calls it
     * only after deleting bindings, so the bindings being removed do not count.
     */
    @Override
    public boolean isTcontSvcInUse(String ip, int index) throws ConfigurationException {
        List<GPONTcontVirtualPortBind> l = tcvpSvc.getAll(ip);
        for (GPONTcontVirtualPortBind v : l) {
            if (v.getTcontSvcProfIndex() == index) {
                return true;
            }

        }

        return false;
    }

    /**
     * Removes a rate-control profile only when no virtual-port service profile references it.
     */
    public void removeRateControl(String ip, int id) throws ConfigurationException, BusinessRulesException {
        if (!vpsSvc.hasRateControl(ip, id)) {
            rcSvc.remove(ip, id);
        } else {
            throw new BusinessRulesException(I18N.getInstance().getMessage("ratecontrol.used"));
        }
    }

    /**
     * Reads both rate-control indexes before the service profile is removed. The US rate-control
     * profile is removed first, and the upstream rate-limit profile is removed unless it is the
     * same index, so a shared index is removed once. If no profile is found both stay 0 and only
     * the service profile removal runs. It returns true or throws.
     */
    public boolean removeVPSvc(String ip, int index) throws ConfigurationException, BusinessRulesException {
        int rateControl = 0;
        int rateLimit = 0;
        GPONVirtualPortSvc prof = vpsSvc.get(ip, index);
        if (prof != null) {
            rateLimit = prof.getUpstreamRateControlSchedulerProfileIndex();
            rateControl = prof.getUSRateControlSchedulerProfileIndex();
        }
        
        vpsSvc.remove(ip, index);
        if (rateControl != 0) {            
            rcSvc.remove(ip, rateControl);
        }
        if (rateLimit != 0) {
            if (rateControl == 0) {
                rcSvc.remove(ip, rateLimit);
            } else if (rateControl != rateLimit) {
                rcSvc.remove(ip, rateLimit);
            }
        }
        
        return true;
    }

    /**
     * Both overloads check UNI usage with the first index only before removing.
     */
    public void removeMulticastGroup(String ip, int index1, int index2) throws ConfigurationException, BusinessRulesException {
        isPossibleRemoveMulticastGroup(ip, index1);
        multiGroupSvc.remove(ip, index1, index2);
    }

    public void removeMulticastGroup(String ip, int id) throws ConfigurationException, BusinessRulesException {
        isPossibleRemoveMulticastGroup(ip, id);
        multiGroupSvc.remove(ip, id);
    }

    /**
     * Refuses while any ETH UNI on the NE references the static multicast group profile.
     */
    private void isPossibleRemoveMulticastGroup(String ip, int index)
            throws BusinessRulesException, ConfigurationException {

        boolean isSet = ethSvc.isMulticastGroupSet(ip, index);
        if (isSet) {
            throw new BusinessRulesException(I18N.getInstance().getMessage("error_used_profile"));
        }
    }


    /**
     * Creates a new virtual-port service profile on each call. For a positive rate limit it reuses
     * the first rate-control profile whose SIR and PIR both equal the limit, or creates one under
     * profName. For example, 2048 looks for SIR 2048 / PIR 2048. A limit of 0 or below attaches no
     * rate-control profile. createTContVPBind reads getIndex() from the returned object after
     * vpsSvc.create.
     */
    public GPONVirtualPortSvc getVirtualPortSVC(String ip, boolean encryptionMode, int rateLimit,
            String profName) throws ConfigurationException, BusinessRulesException {
        GPONVirtualPortSvc vpSVC = new GPONVirtualPortSvc();
        vpSVC.setName(profName);
        vpSVC.setEncryptionMode(encryptionMode);

        GPONRateControl rateLimitSched = null;
        if (rateLimit > 0) {
            for (GPONRateControl rateSched : rcSvc.getAll(ip)) {
                if (rateSched.getSir() == rateLimit && rateSched.getPir() == rateLimit) {
                    rateLimitSched = rateSched;
                    break;
                }
            }
            if (rateLimitSched == null) {
                GPONRateControl rc = new GPONRateControl();
                rc.setPir(rateLimit);
                rc.setSir(rateLimit);
                rc.setProfileName(profName);
                rc.setIndex(rcSvc.create(ip, rc));
                rateLimitSched = rc;
            }
            vpSVC.setUpstreamRateControlSchedulerProfileIndex(rateLimitSched.getIndex());
        }
        vpsSvc.create(ip, vpSVC);
        return vpSVC;
    }

    /**
     * Refuses while any ONU on the NE is assigned flow profile index.
     */
    public void isPossibleRemoveOnuFlow(String ip, int index) throws BusinessRulesException, ConfigurationException {
        List<GPONOnu> l = onuSvc.getAll(ip);
        for (GPONOnu onu : l) {
            if (onu.getFlowIndex() == index) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("error_used_profile"));
            }
        }

    }

    /**
     * The flow index is read before the ONU record is removed, because it cannot be read
     * afterwards. Virtual port records are cleared only for ONUs that had a flow (index above 0).
     */
    @Override
    public void removeOnu(String ip, int slot, int port, int id) throws ConfigurationException {
        int flow = onuSvc.get(ip, slot, port, id).getFlowIndex();
        onuSvc.remove(ip, slot, port, id);
        ethSvc.removeAllFromDB(ip, slot, port, id);
        if (flow > 0) {
            vpSvc.removeAllFromDB(ip, slot, port, id);
        }
    }

    /**
     * Refuses while any ETH UNI references the VLAN translation profile.
     */
    private void isPossibleRemoveVT(String ip, int id) throws BusinessRulesException, ConfigurationException {

        boolean isSet = ethSvc.isVLANTranslationSet(ip, id);
        if (isSet) {
            throw new BusinessRulesException(I18N.getInstance().getMessage("error_used_profile"));
        }
    }

    /**
     * Removes the whole VLAN translation profile after the usage check.
     */
    public void removeVT(String ip, int index1) throws ConfigurationException, BusinessRulesException {
        isPossibleRemoveVT(ip, index1);
        vtSvc.remove(ip, index1);
    }

    /**
     * Removes one entry (index2) of the profile, with the usage check still done on the profile
     * index1.
     */
    public void removeVT(String ip, int index1, int index2) throws ConfigurationException, BusinessRulesException {
        isPossibleRemoveVT(ip, index1);
        vtSvc.remove(ip, index1, index2);
    }

    /**
     * Groups ONU keys by VLAN translation profile index, including index 0 for UNIs without
     * translation. UNIs add "slot.port.onuID". IP hosts add "slot.port.physicalportno". An ONU
     * with several UNIs on the same profile appears once per UNI.
     */
    public List<ONUsUsing> getOnusUsingVT(String ip) throws ConfigurationException {
        List<GPONEthUni> euList = ethSvc.getAll(ip);
        List<GPONOnuIpv4Host> lipv4 = onuSvc.getIpv4Hosts(ip);
        List<ONUsUsing> onusUsingList = new ArrayList<ONUsUsing>();
        for (GPONEthUni ethUniBean : euList) {
            int index = ethUniBean.getVlanTransProfIndex();
            // The list is searched linearly by profile id; containsKey creates the group on first
            // sight and get returns it.
            if (!containsKey(onusUsingList, index)) {
                onusUsingList.add(new ONUsUsing(index, new ArrayList<String>()));
            }
            get(onusUsingList, index).getOnus().add(
                    ethUniBean.getSlotNo() + "." + ethUniBean.getPortNo() + "." + ethUniBean.getOnuID());
        }
        for (GPONOnuIpv4Host bean : lipv4) {
            int index = bean.getOnuIpHostOnuVLANTranslationProfileIndex();
            if (!containsKey(onusUsingList, index)) {
                onusUsingList.add(new ONUsUsing(index, new ArrayList<String>()));
            }
            get(onusUsingList, index).getOnus()
                    .add(bean.getSlotNo() + "." + bean.getPortNo() + "." + bean.getPhysicalportno());
        }
        return onusUsingList;
    }

    /**
     * Returns the group with this profile id, or null when none exists.
     */
    private ONUsUsing get(List<ONUsUsing> onusUsingList, int index) {
        ONUsUsing onus = null;

        for (ONUsUsing ou : onusUsingList) {
            if (ou.getProfileId() == index) {
                onus = ou;
                break;
            }
        }

        return onus;
    }

    private boolean containsKey(List<ONUsUsing> onusUsingList, int index) {
        boolean contains = false;

        for (ONUsUsing ou : onusUsingList) {
            if (ou.getProfileId() == index) {
                contains = true;
                break;
            }
        }

        return contains;
    }

    /**
     * Lists, for each UNI and IP host of the ONU that has a VLAN translation profile above 0, the
     * translation rows of that profile. One entry is added for each row of the profile that
     * matches, and each entry carries all rows of that profile.
     */
    public List<EthVlanTranslation> getListEthUniVlanTranslation(String ip, int slot, int port, int onuId)
            throws ConfigurationException {
        List<GPONVlanTranslation> vtList = vtSvc.getAll(ip);
        List<GPONEthUni> euList = ethSvc.getAll(ip, slot, port, onuId);
        List<EthVlanTranslation> list = new ArrayList<EthVlanTranslation>();
        List<GPONOnuIpv4Host> lipv4 = onuSvc.getIpv4Hosts(ip, slot, port, onuId);

        for (GPONEthUni ethUniBean : euList) {
            if (ethUniBean.getOnuID() == onuId && ethUniBean.getSlotNo() == slot && ethUniBean.getPortNo() == port
                    && ethUniBean.getVlanTransProfIndex() > 0) {
                for (GPONVlanTranslation vt : vtList) {
                    if (ethUniBean.getVlanTransProfIndex() == vt.getIndex1()) {
                        EthVlanTranslation ethVlan = new EthVlanTranslation();
                        ethVlan.setEth(ethUniBean.getPhysicalPortNo());
                        ethVlan.setVts(getVlanTranlationsByIndex(vtList, vt.getIndex1()));
                        list.add(ethVlan);
                    }
                }
            }
        }

        for (GPONOnuIpv4Host ethUniBean : lipv4) {
            // IP hosts are matched to the ONU through their logical port number.
            if (ethUniBean.getSlotNo() == slot && ethUniBean.getPortNo() == port
                    && ethUniBean.getLogicalPortNo() == onuId
                    && ethUniBean.getOnuIpHostOnuVLANTranslationProfileIndex() > 0) {
                for (GPONVlanTranslation vt : vtList) {
                    if (ethUniBean.getOnuIpHostOnuVLANTranslationProfileIndex() == vt.getIndex1()) {
                        EthVlanTranslation ethVlan = new EthVlanTranslation();
                        // Prefixes the digit 5 to the IP host's physical port to form the reported
                        // eth number; for example, port 1 becomes 51.
                        ethVlan.setEth(Integer.parseInt(5 + String.valueOf(ethUniBean.getPhysicalportno())));
                        ethVlan.setVts(getVlanTranlationsByIndex(vtList, vt.getIndex1()));
                        list.add(ethVlan);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Returns every translation row whose index1 equals index, in list order.
     */
    private List<GPONVlanTranslation> getVlanTranlationsByIndex(List<GPONVlanTranslation> vtList, int index) {
        List<GPONVlanTranslation> list = new ArrayList<GPONVlanTranslation>();

        for (GPONVlanTranslation vt : vtList) {
            if (vt.getIndex1() == index) {
                list.add(vt);
            }
        }
        return list;
    }

    /**
     * Returns "slot.port.onuID" for each UNI with this static multicast group, one entry per UNI.
     */
    public List<String> getOnusUsingMultiGroup(String ip, int multiGroupId) throws ConfigurationException {
        List<String> onuList = new ArrayList<String>();
        for (GPONEthUni ethUni : ethSvc.getAll(ip)) {
            if (ethUni.getStaticMulticastGroupsProfIndex() == multiGroupId) {
                onuList.add(ethUni.getSlotNo() + "." + ethUni.getPortNo() + "." + ethUni.getOnuID());
            }
        }
        return onuList;
    }

    /**
     * Returns the nonzero static multicast group profile indexes of the ONU's UNIs, one per UNI,
     * so duplicates can appear.
     */
    public List<Integer> getMultiGroupByOnu(String ip, int slot, int port, int id) throws ConfigurationException {
        List<Integer> multiGroups = new ArrayList<Integer>();
        for (GPONEthUni ethUni : ethSvc.getAll(ip)) {
            if (slot == ethUni.getSlotNo() && port == ethUni.getPortNo() && id == ethUni.getOnuID() && ethUni.getStaticMulticastGroupsProfIndex() != 0) {
                multiGroups.add(ethUni.getStaticMulticastGroupsProfIndex());
            }
        }
        return multiGroups;
    }

    /**
     * Filters UNIs on a nonzero static multicast group index, then returns their multicast
     * operation profile index.
     */
    public List<Integer> getMultiCastByOnu(String ip, int slot, int port, int id) throws ConfigurationException {
        List<Integer> multiCasts = new ArrayList<Integer>();
        for (GPONEthUni ethUni : ethSvc.getAll(ip)) {
            if (slot == ethUni.getSlotNo() && port == ethUni.getPortNo() && id == ethUni.getOnuID() && ethUni.getStaticMulticastGroupsProfIndex() != 0) {
                multiCasts.add(ethUni.getMulticastOperationProfIndex());
            }
        }
        return multiCasts;
    }

    /**
     * Refuses while any ETH UNI references the multicast operation profile.
     */
    public void isPossibleRemoveProf(String ip, int index) throws BusinessRulesException, ConfigurationException {

        boolean isSet = ethSvc.isMulticastSet(ip, index);
        if (isSet) {
            throw new BusinessRulesException(I18N.getInstance().getMessage("error_used_profile"));
        }
    }

    public void removeMulticastOper(String ip, int id) throws ConfigurationException, BusinessRulesException {
        isPossibleRemoveProf(ip, id);
        multicastSvc.remove(ip, id);
    }

    /**
     * Returns "slot.port.onuID" for each UNI using the multicast operation profile.
     */
    public List<String> getOnusUsingMulticastOper(String ip, int multiCastId) throws ConfigurationException {
        List<String> onuList = new ArrayList<String>();
        for (GPONEthUni ethUni : ethSvc.getAll(ip)) {
            if (ethUni.getMulticastOperationProfIndex() == multiCastId) {
                onuList.add(ethUni.getSlotNo() + "." + ethUni.getPortNo() + "." + ethUni.getOnuID());
            }
        }
        return onuList;
    }

    /**
     * The ONU usage check runs only when this is the profile's last binding, so removing one of
     * several bindings is allowed while ONUs use the profile.
     */
    public void removeTcontVP(String ip, int index, int virtualPort) throws ConfigurationException, BusinessRulesException {

        if ((tcvpSvc.getBindings(ip, index)).size() == 1) {
            isPossibleRemoveTcontVPBind(ip, index);
        }
        tcvpSvc.remove(ip, index, virtualPort);

    }

    /**
     * Removes every binding of the profile, with virtual port 0 standing for all, after the ONU
     * usage check.
     */
    public void removeTcontVP(String ip, int index) throws ConfigurationException, BusinessRulesException {
        isPossibleRemoveTcontVPBind(ip, index);
        tcvpSvc.remove(ip, index, 0);
    }

    /**
     * Returns the distinct T-CONT indexes of the profile's bindings whose bandwidth matches.
     * Bindings with T-CONT service profile 0 are skipped before the lookup.
     */
    public List<Integer> loadGroupsInUse(String ip, int profileID, int bandwidthIndex) throws ConfigurationException {
        List<Integer> tconts = new ArrayList<Integer>();

        for (GPONTcontVirtualPortBind bind : tcvpSvc.getAll(ip)) {
            if (bind.getTcontSvcProfIndex() > 0) {
                GPONTcontSvc ts = tcSvc.get(ip, bind.getTcontSvcProfIndex());
                if (bind.getIndex() == profileID && ts.getUpstreamBandwidthProfileIndex() == bandwidthIndex
                        && !tconts.contains(bind.getTcontIndex())) {
                    tconts.add(bind.getTcontIndex());
                }
            }
        }
        return tconts;
    }

    /**
     * Adds a sub-flow to profileId. The flow row is created first, so its index2 becomes the new
     * binding's virtual port. With shared non-zero, the T-CONT of a same-named binding with the
     * same bandwidth is reused. With shared 0, the profile must have fewer than six distinct
     * T-CONT indexes, and a free T-CONT index is requested from the binding service.
     */
    @Override
    @Accounting(operation = "op_add_flow_prof", category = I18N_FLOW_CAT, object = "4")
    public GPONOnuFlow createSubFlow(String ip, int profileId, int shared, String tcontIndex, GPONOnuFlow bean,
            boolean isVEIP) throws ConfigurationException, BusinessRulesException {
        boolean sharedTcont = true;
        if (shared == 0) {
            sharedTcont = false;
        }
        validateBusinessRules(bean);

        // This snapshot is read before the new binding is created, so the loops below see only the
        // existing bindings.
        List<GPONTcontVirtualPortBind> beanTcontVirtualPortList = tcvpSvc.getAll(ip);

        if (!sharedTcont) {
            List<String> tconts = new ArrayList<String>();
            for (GPONTcontVirtualPortBind tcont : beanTcontVirtualPortList) {
                if (tcont.getIndex() == profileId && !tconts.contains(Integer.toString(tcont.getTcontIndex()))) {
                    tconts.add(Integer.toString(tcont.getTcontIndex()));
                }
            }
            // For example, a profile already using T-CONT indexes 1 through 6 is refused a
            // seventh.
            if (tconts.size() >= 6) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("onuflow.six.bandwidth"));
            }
        }

        bean.setIndex1(profileId);
        bean = flowSvc.create(ip, bean);

        boolean encryptionMode = (bean.getEncryptionMode() == 1) ? true : false;

        GPONTcontVirtualPortBind tconVp = new GPONTcontVirtualPortBind();
        tconVp.setName(bean.getProfileName());
        tconVp.setVpNo(bean.getIndex2());

        if (sharedTcont) {

            for (GPONTcontVirtualPortBind bind : beanTcontVirtualPortList) {
                String profileName = bind.getName();
                // Removes the "-N" suffix added by createTContVPBind, cutting at the last hyphen;
                // for example, "voice-1" becomes "voice".
                if (profileName.contains("-")) {
                    profileName = profileName.substring(0, profileName.lastIndexOf("-"));
                }
                GPONTcontSvc ts = tcSvc.get(ip, bind.getTcontSvcProfIndex());
                // The loop does not break, so when several bindings match, the last one decides.
                // When none match, tconVp keeps its default T-CONT index and service profile.
                // tcontIndex must parse as an integer here.
                if (profileName.equals(bean.getProfileName())
                        && ts.getUpstreamBandwidthProfileIndex() == bean.getSelectedBandwidthProfIndex()) {
                    tconVp.setTcontIndex(Integer.parseInt(tcontIndex));
                    tconVp.setTcontSvcProfIndex(ts.getOnuTcontServiceProfileIndex());
                }
            }
        } else {
            int bw = bean.getSelectedBandwidthProfIndex();
            // Reuses the first T-CONT service profile for this bandwidth, or creates one named
            // after the flow.
            List<GPONTcontSvc> ret = tcSvc.search(ip, bw, 0);
            int indexTSP = ret.isEmpty() ? tcSvc.create(ip, 0, bw, bean.getProfileName())
                    : ret.get(0).getOnuTcontServiceProfileIndex();
            tconVp.setTcontSvcProfIndex(indexTSP);
            tconVp.setTcontIndex(tcvpSvc.searchTcontIndexAvaliable(ip, profileId));
        }
        tconVp.setIndex(profileId);
        createTContVPBind(ip, tconVp, encryptionMode, bean.getRateLimit(), isVEIP);
        bean.setVirtualPortNo(tconVp.getIndex());
        // The returned flow's virtual port number ends up equal to index2, which is the vpNo of
        // the new binding.
        bean.setVirtualPortNo(bean.getIndex2());

        return bean;
    }

    /**
     * Collects both failures before throwing, joined by newlines. The hyphen check skips a null
     * name, and isCleanField decides the rest. Hyphens are refused because "-" separates the base
     * name from the suffix in binding names.
     */
    public void validateBusinessRules(GPONOnuFlow bean) throws BusinessRulesException {
        StringBuilder message = new StringBuilder();
        if (bean.getProfileName() != null && bean.getProfileName().contains("-")) {
            message.append(I18N.getInstance().getMessage("onuflow.warning.profilename.hifen") + "\n");
        }
        if (!InterfaceUtils.isCleanField(bean.getProfileName())) {
            message.append(I18N.getInstance().getMessage("onuflow.warning.profilename.space") + "\n");
        }
        if (!message.toString().isEmpty()) {
            throw new BusinessRulesException(message.toString());
        }
    }

    /**
     * Creates the first flow of a profile. It uses the same find-or-create T-CONT service profile
     * step as createSubFlow, fixes the T-CONT index at 1, and uses the profile index assigned by
     * flowSvc.create.
     */
    @Override
    @Accounting(operation = "op_add_flow_prof", category = I18N_FLOW_CAT, object = "1")
    public GPONOnuFlow createFlow(String ip, GPONOnuFlow bean, boolean isVEIP) throws ConfigurationException, BusinessRulesException {
        validateBusinessRules(bean);
        bean = flowSvc.create(ip, bean);

        boolean encryptionMode = (bean.getEncryptionMode() == 1) ? true : false;

        GPONTcontVirtualPortBind tconVp = new GPONTcontVirtualPortBind();
        tconVp.setName(bean.getProfileName());
        tconVp.setVpNo(bean.getIndex2());
        int bw = bean.getSelectedBandwidthProfIndex();
        List<GPONTcontSvc> ret = tcSvc.search(ip, bw, 0);
        int indexTSP = ret.isEmpty() ? tcSvc.create(ip, 0, bw, bean.getProfileName())
                : ret.get(0).getOnuTcontServiceProfileIndex();
        tconVp.setTcontSvcProfIndex(indexTSP);
        tconVp.setTcontIndex(1);
        tconVp.setIndex(bean.getIndex1());

        createTContVPBind(ip, tconVp, encryptionMode, bean.getRateLimit(), isVEIP);
        bean.setVirtualPortNo(bean.getIndex2());
        return bean;
    }

    /**
     * Index2 0 means the whole profile.
     */
    public void removeFlow(String ip, int index1) throws ConfigurationException, BusinessRulesException {
        removeFlow(ip, index1, 0);
    }

    @Accounting(operation = "op_remove_flow", category = I18N_FLOW_CAT, object = "0")
    public void removeFlow(String ip, int index1, int index2) throws ConfigurationException, BusinessRulesException {
        isPossibleRemoveOnuFlow(ip, index1);

        List<GPONTcontVirtualPortBind> onuTcontVPortsBinds = tcvpSvc.getAll(ip);

        if (index2 > 0) {
            GPONTcontVirtualPortBind tvp = null;
            for (GPONTcontVirtualPortBind bean : onuTcontVPortsBinds) {
                if (bean.getIndex() == index1 && bean.getVpNo() == index2) {
                    tvp = bean;
                    break;
                }
            }
            // When no binding matches, nothing is removed and the call returns quietly.
            if (tvp != null) {
                GPONVirtualPortSvc gvps = vpsSvc.get(ip, tvp.getVpSvcNo());
                GPONTcontSvc gtc = tcSvc.get(ip, tvp.getTcontSvcProfIndex());
                // The binding goes before the service profile, and the service profile goes before
                // the reference checks. This way hasRateControl and isTcontSvcInUse count only the
                // references that remain.
                tcvpSvc.remove(ip, index1, index2);
                vpsSvc.remove(ip, gvps.getIndex());
                int rateLimitIdx = gvps.getUpstreamRateControlSchedulerProfileIndex();
                int rateControlIdx = gvps.getUSRateControlSchedulerProfileIndex();
                if (rateLimitIdx != 0 && !vpsSvc.hasRateControl(ip, rateLimitIdx)) {
                    rcSvc.remove(ip, rateLimitIdx);
                }
                // Skips the US rate-control index when it equals the rate-limit index, so one
                // shared profile is not removed twice.
                if (rateControlIdx != 0 && rateControlIdx != rateLimitIdx && !vpsSvc.hasRateControl(ip, rateControlIdx)) {
                    rcSvc.remove(ip, rateControlIdx);
                }
                if (!isTcontSvcInUse(ip, gtc.getOnuTcontServiceProfileIndex())) {
                    tcSvc.remove(ip, gtc.getOnuTcontServiceProfileIndex());
                }
                flowSvc.remove(ip, index1, index2);
            }
            return;
        }

        List<GPONVirtualPortSvc> vPortSvcToRemove = new ArrayList<GPONVirtualPortSvc>();
        List<GPONTcontSvc> tcontSvcToRemove = new ArrayList<GPONTcontSvc>();

        // Collects the distinct service and T-CONT service profiles of the profile's bindings.
        // contains relies on the equals of these value types.
        for (GPONTcontVirtualPortBind bean : onuTcontVPortsBinds) {
            if (bean.getIndex() == index1) {
                GPONVirtualPortSvc auxA = vpsSvc.get(ip, bean.getVpSvcNo());
                GPONTcontSvc auxB = tcSvc.get(ip, bean.getTcontSvcProfIndex());
                if (!vPortSvcToRemove.contains(auxA)) {
                    vPortSvcToRemove.add(auxA);
                }
                if (!tcontSvcToRemove.contains(auxB)) {
                    tcontSvcToRemove.add(auxB);
                }
            }
        }

        List<Integer> rateControlToRemove = new ArrayList<Integer>();
        for (GPONVirtualPortSvc bean : vPortSvcToRemove) {
            if (bean.getUpstreamRateControlSchedulerProfileIndex() != 0) {
                int aux = bean.getUpstreamRateControlSchedulerProfileIndex();
                if (!rateControlToRemove.contains(aux)) {
                    rateControlToRemove.add(aux);
                }
            }
            if (bean.getUSRateControlSchedulerProfileIndex() != 0) {
                int aux = bean.getUSRateControlSchedulerProfileIndex();
                if (!rateControlToRemove.contains(aux)) {
                    rateControlToRemove.add(aux);
                }
            }
        }
        // The bindings are removed before their service profiles, and those before rate-control
        // and T-CONT service profiles. This makes the in-use checks below count only references
        // outside this profile.
        tcvpSvc.remove(ip, index1);

        for (GPONVirtualPortSvc bean : vPortSvcToRemove) {
            vpsSvc.remove(ip, bean.getIndex());
        }

        for (Integer index : rateControlToRemove) {
            if (!vpsSvc.hasRateControl(ip, index)) {
                rcSvc.remove(ip, index);
            }
        }

        for (GPONTcontSvc bean : tcontSvcToRemove) {
            if (!isTcontSvcInUse(ip, bean.getOnuTcontServiceProfileIndex())) {
                tcSvc.remove(ip, bean.getOnuTcontServiceProfileIndex());
            }
        }

        flowSvc.remove(ip, index1);
    }

    /**
     * Points the sub-flow's binding at a T-CONT service profile for the newly selected bandwidth,
     * found or created. If no binding matches index2, only the flow row changes. An audit entry
     * with the sub-flow message records success or error, and the exception is rethrown.
     */
    @Accounting(operation = "op_change_flow", category = I18N_FLOW_CAT, object = "1")
    public void updateFlow(String ip, GPONOnuFlow bean, boolean isVEIP) throws ConfigurationException, BusinessRulesException {
        try {
            validateBusinessRules(bean);
            flowSvc.update(ip, bean);
            int bw = bean.getSelectedBandwidthProfIndex();
            List<GPONTcontSvc> ret = tcSvc.search(ip, bw, 0);
            int indexTSP = ret.isEmpty() ? tcSvc.create(ip, 0, bw, bean.getProfileName())
                    : ret.get(0).getOnuTcontServiceProfileIndex();
            GPONTcontVirtualPortBind aux = null;
            List<GPONTcontVirtualPortBind> l = tcvpSvc.getBindings(ip, bean.getIndex1());
            for (GPONTcontVirtualPortBind vpb : l) {
                if (vpb.getVpNo() == bean.getIndex2()) {
                    aux = vpb;
                    break;
                }
            }
            if (aux != null) {
                aux.setTcontSvcProfIndex(indexTSP);
                tcvpSvc.update(ip, aux);
            }
            auditSvc.audit("SUCCESS", I18N.getInstance().getMessage(I18N_OP_ADD_SUBFLOW,
                    new Object[] { bean.getIndex2(), bean.getProfileName() }), ip, I18N.getInstance().getMessage(I18N_FLOW_CAT));
        } catch (Exception e) {
            auditSvc.audit("ERROR", I18N.getInstance().getMessage(I18N_OP_ADD_SUBFLOW,
                    new Object[] { bean.getIndex2(), bean.getProfileName() }), ip, I18N.getInstance().getMessage(I18N_FLOW_CAT));
            throw e;
        }

    }

    /**
     * Sorts the list from flowSvc in place by the natural order of GPONOnuFlow.
     */
    @Override
    public List<GPONOnuFlow> getAllFlows(String ip) throws ConfigurationException {
        List<GPONOnuFlow> list = flowSvc.getAll(ip);
        Collections.sort(list);
        return list;
    }

    /**
     * Keeps the first flow seen for each profile index1, in flowSvc order, giving one
     * representative per profile.
     */
    public List<GPONOnuFlow> getProfilesOnly(String ip) throws ConfigurationException {
        List<GPONOnuFlow> list = flowSvc.getAll(ip);
        List<GPONOnuFlow> lr = new ArrayList<GPONOnuFlow>();
        List<Integer> lc = new ArrayList<Integer>();
        for (GPONOnuFlow gponOnuFlow : list) {
            if (!lc.contains(gponOnuFlow.getIndex1())) {
                lc.add(gponOnuFlow.getIndex1());
                lr.add(gponOnuFlow);
            }
        }
        return lr;
    }

    /**
     * Removes flows of other profiles from the fetched list through its iterator, then sorts what
     * is left.
     */
    public List<GPONOnuFlow> get(String ip, int index) throws ConfigurationException {
        List<GPONOnuFlow> list = flowSvc.getAll(ip);
        for (Iterator<GPONOnuFlow> it = list.iterator(); it.hasNext();) {
            if (it.next().getIndex1() != index) {
                it.remove();
            }
        }
        Collections.sort(list);
        return list;
    }

    /**
     * Returns the distinct start VLANs of the profile's flows as strings.
     */
    public Set<String> getVlansFromFlow(String ip, int index) throws ConfigurationException {
        Set<String> s = new HashSet<String>();
        List<GPONOnuFlow> l = flowSvc.getAll(ip);
        for (GPONOnuFlow f : l) {
            if (f.getIndex1() == index) {
                s.add(Integer.toString(f.getVlanIdStart()));
            }

        }
        return s;
    }

    /**
     * Builds the virtual ports the flow profile needs, one per binding, administratively enabled,
     * with encryption taken from the binding's service profile. It compares them with the ports
     * already on the ONU by slot, port, ONU and virtual port number. Ports not yet present are
     * created and their GEM ports fetched; ports already present are updated.
     */
    public void createOrUpdateVirtualPorts(String ip, int slot, int port, int onuId, int flow) throws ConfigurationException,
            BusinessRulesException {
        List<GPONVirtualPort> vps = new ArrayList<GPONVirtualPort>();

        for (GPONTcontVirtualPortBind tcontVP : tcvpSvc.getAll(ip, flow)) {
            GPONVirtualPortSvc vpSVC = vpsSvc.get(ip, tcontVP.getVpSvcNo());
            GPONVirtualPort aux = new GPONVirtualPort();
            aux.setEncryptionMode(vpSVC.isEncryptionMode());
            aux.setVirtualPortNo(tcontVP.getVpNo());
            aux.setLogicalPortNo(onuId);
            aux.setPortNo(port);
            aux.setSlotNo(slot);
            aux.setAdministrativeState(true);
            vps.add(aux);
        }

        List<GPONVirtualPort> allVPs = vpSvc.getAll(ip, slot, port, onuId);

        List<GPONVirtualPort> alreadyCreatedVPs = new ArrayList<GPONVirtualPort>();
        for (GPONVirtualPort vp : allVPs) {
            if (contains(vps, vp)) {
                vps.remove(vp);
                alreadyCreatedVPs.add(vp);
            }
        }
        for (GPONVirtualPort vp : vps) {
            vpSvc.create(ip, slot, port, onuId, vp.isAdministrativeState(), vp.isEncryptionMode());
        }
        if (!vps.isEmpty()) {
            // Only the newly created ports need their GEM ports fetched.
            vpSvc.getGEMPorts(ip, vps);
        }

        if (!alreadyCreatedVPs.isEmpty()) {
            for (GPONVirtualPort vp : alreadyCreatedVPs) {
                vpSvc.update(ip, vp);
            }
        }
    }

    /**
     * Matches on slot, port, logical port and virtual port number only.
     */
    private boolean contains(List<GPONVirtualPort> l, GPONVirtualPort vp) {
        for (GPONVirtualPort v : l) {
            if (v.getSlotNo() == vp.getSlotNo() && v.getPortNo() == vp.getPortNo() && v.getLogicalPortNo() == vp.getLogicalPortNo()
                    && v.getVirtualPortNo() == vp.getVirtualPortNo()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks the sorted flows from the end, so the result is in reverse order. Bindings are fetched
     * again for each flow. A flow is kept when one of its profile's bindings has the same virtual
     * port, the given T-CONT index and the profile flowId.
     */
    public List<GPONOnuFlow> getFlows(String ip, int flowId, int tcont) throws ConfigurationException {
        List<GPONOnuFlow> l = getAllFlows(ip);
        List<GPONOnuFlow> flows = new ArrayList<GPONOnuFlow>();
        for (int i = (l.size() - 1); i >= 0; i--) {
            GPONOnuFlow flow = l.get(i);
            List<GPONTcontVirtualPortBind> bindings = tcvpSvc.getBindings(ip, flow.getIndex1());
            for (GPONTcontVirtualPortBind bin : bindings) {
                if (bin.getVpNo() == flow.getVirtualPortNo() && bin.getTcontIndex() == tcont && bin.getIndex() == flowId) {
                    flows.add(flow);
                    break;
                }
            }
        }
        return flows;
    }

    /**
     * Like the three-argument overload without the T-CONT filter. It starts from flowId's flows,
     * which are unsorted and reversed by the backward loop.
     */
    public List<GPONOnuFlow> getFlows(String ip, int flowId) throws ConfigurationException {
        List<GPONOnuFlow> l = getAllFlows(ip, flowId);
        List<GPONOnuFlow> flows = new ArrayList<GPONOnuFlow>();
        for (int i = (l.size() - 1); i >= 0; i--) {
            GPONOnuFlow flow = l.get(i);
            List<GPONTcontVirtualPortBind> bindings = tcvpSvc.getBindings(ip, flow.getIndex1());
            for (GPONTcontVirtualPortBind bin : bindings) {
                if (bin.getVpNo() == flow.getVirtualPortNo() && bin.getIndex() == flowId) {
                    flows.add(flow);
                    break;
                }
            }
        }
        return flows;
    }

    private List<GPONOnuFlow> getAllFlows(String ip, int flowId) throws ConfigurationException {
        return flowSvc.getAll(ip, flowId);
    }

    /**
     * Each removal failure is logged and skipped, so one bad port does not stop the rest.
     */
    public void removeUnusedVirtualPorts(String ip, int slot, int port, int onu, int flow) throws ConfigurationException {
        for (int vp : getUnusedVirtualPorts(ip, flow)) {
            try {
                vpSvc.remove(ip, slot, port, onu, vp);
            } catch (Exception e) {
                log.warn("Error removing virtual port " + slot + "." + port + "." + onu + "." + vp, e);
            }
        }
    }

    /**
     * Applies flow profile flowIndex to an ONU in this order: virtual ports, ONU flow and
     * T-CONT/VP assignment, UNI VLAN translation and multicast profiles, then removal of virtual
     * ports the flow does not use.
     */
    @Accounting(operation = "op_add_data_service", category = "category_data_service", object = "0")
    public void createDataFlow(String ip, int slot, int port, int onu, int flowIndex,
            List<KeyValue<Integer, Integer>> ethUniVlanProfiles, int staticMultiGroupProfIndex, int multiCastProfIndex,
            String auditInfo) throws ConfigurationException, BusinessRulesException {
        createOrUpdateVirtualPorts(ip, slot, port, onu, flowIndex);
        onuSvc.setTcontVP(ip, slot, port, onu, flowIndex);
        onuSvc.setFlow(ip, slot, port, onu, flowIndex);

        List<Integer> ports = ethSvc.getAllPhysicalPorts(ip, slot, port, onu);

        // Pads the caller's list, which must be modifiable, with profile 0 for each physical port
        // not given. This clears translation on UNIs left out.
        for (Integer p : ports) {
            if (!containsKey(ethUniVlanProfiles, p)) {
                ethUniVlanProfiles.add(new KeyValue<Integer, Integer>(p, 0));
            }
        }

        Map<Integer, Integer> iphostVlanT = new HashMap<Integer, Integer>();
        for (KeyValue<Integer, Integer> kv : ethUniVlanProfiles) {
            // Keys of 12 and above stand for IP host ports, numbered from key minus 11; for
            // example, key 12 is IP host 1. They also stay in the list for the UNI loop below.
            if (kv.getKey() >= 12) {
                iphostVlanT.put((kv.getKey() - 11), kv.getValue());
            }
        }

        // A hardware type of "0" is handled as IP-host capable without asking the capability
        // service.
        boolean newIpHost = onuSvc.get(ip, slot, port, onu).getHwType().equals("0") ? true
                : onuCapabilitiesSrc.hasCapability(CapabilityOfOnu.IP_HOST_CONFIG_DATA.getBitPosition(), ip, "" + slot,
                        "" + port, "" + onu);

        if (newIpHost) {
            List<GPONOnuIpv4Host> iphosts = onuSvc.getIpv4Hosts(ip, slot, port, onu);
            // IP hosts not named in the list get translation profile 0.
            for (GPONOnuIpv4Host iph : iphosts) {
                if (iphostVlanT.containsKey(iph.getPhysicalportno())) {
                    iph.setOnuIpHostOnuVLANTranslationProfileIndex(iphostVlanT.get(iph.getPhysicalportno()));
                } else {
                    iph.setOnuIpHostOnuVLANTranslationProfileIndex(0);
                }
                onuSvc.saveIpv4Host(ip, iph);
            }
        }

        if (ethUniVlanProfiles != null && !ethUniVlanProfiles.isEmpty()) {
            for (KeyValue<Integer, Integer> kv : ethUniVlanProfiles) {
                Integer uniport = kv.getKey();
                if (KeyValue.get(ethUniVlanProfiles, uniport) != null) {
                    ethSvc.setVTIndex(ip, slot, port, onu, uniport, kv.getValue());
                    // A multicast profile is written when it is 0, which clears it, or when the
                    // flow carries IPTV on that UNI. Otherwise the UNI keeps its current value.
                    if (staticMultiGroupProfIndex == 0 || isIPTVSetOnUniPort(ip, flowIndex, uniport)) {
                        ethSvc.setMultiGroupIndex(ip, slot, port, onu, uniport, staticMultiGroupProfIndex);
                    }
                    if (multiCastProfIndex == 0 || isIPTVSetOnUniPort(ip, flowIndex, uniport)) {
                        ethSvc.setMulticastOperIndex(ip, slot, port, onu, uniport, multiCastProfIndex);
                    }
                }
            }
        }
        removeUnusedVirtualPorts(ip, slot, port, onu, flowIndex);
    }

    /**
     * Compares by int value, so equal Integer objects from different sources match.
     */
    private boolean containsKey(List<KeyValue<Integer, Integer>> ethUniVlanProfiles, Integer p) {
        boolean contains = false;
        for (KeyValue<Integer, Integer> kv : ethUniVlanProfiles) {
            if (p.intValue() == kv.getKey().intValue()) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * Asks only whether each bandwidth profile has at least one ONU, which keeps the scan short.
     */
    public List<ONUsUsing> getOnusUsingBandwidth(String ip) throws ConfigurationException {
        return getOnusUsingBandwidth(ip, true);
    }

    /**
     * Uses the ONU's own flow index, T-CONT/VP index and IPv4 address as inputs to
     * getFlowsAndBindings.
     */
    public List<GPONDataFlow> getDataFlowsByProfile(String ip, int slot, int port, int id) throws ConfigurationException {
        GPONOnu onu = onuSvc.get(ip, slot, port, id);
        List<GPONDataFlow> l = getFlowsAndBindings(ip, slot, port, id, onu.getFlowIndex(), onu.getTcontVPIndex(),
                onu.getIpv4Onu());
        return l;
    }

    /**
     * Writes back view rows: the administrative state of each virtual port, and a UNI update that
     * reuses the row's matching virtual port number as both physical port and loopback GEM port.
     * The matching port text comes from getFlowsAndBindings as a plain number, so parseInt accepts
     * it. An empty IP or an empty list does nothing.
     */
    public void applyGponDataFlow(String ip, List<GPONDataFlow> viewList) throws ConfigurationException {
        if ((ip.isEmpty()) || viewList.isEmpty()) {
            return;
        }
        for (int i = 0; i < viewList.size(); i++) {
            GPONDataFlow viewPonOnu = viewList.get(i);
            GPONVirtualPort vp = new GPONVirtualPort();
            vp.setSlotNo(viewPonOnu.getSlotNo());
            vp.setPortNo(viewPonOnu.getPortNo());
            vp.setLogicalPortNo(viewPonOnu.getOnuId());
            vp.setVirtualPortNo(Integer.parseInt(viewPonOnu.getMatchingVPortFlowBinding()));
            vp.setAdministrativeState(viewPonOnu.isServiceEnabled());
            vpSvc.update(ip, vp);

            GPONEthUni eu = new GPONEthUni();
            eu.setSlotNo(viewPonOnu.getSlotNo());
            eu.setPortNo(viewPonOnu.getPortNo());
            eu.setOnuID(viewPonOnu.getOnuId());
            eu.setPhysicalPortNo(Integer.parseInt(viewPonOnu.getMatchingVPortFlowBinding()));
            eu.setOnuEthUniCfgLoopbackGemPort(Integer.parseInt(viewPonOnu.getMatchingVPortFlowBinding()));
            ethSvc.update(eu, ip);
        }

    }

    @Override
    public void transferFlow(String ip, String nameOri, String idDest) throws ConfigurationException {
        // The destination ONU is polled right after the transfer so that cached ONU, UNI and
        // virtual port data reflect the moved flow.
        onuSvc.transferFlow(ip, nameOri, idDest);
        quickPollingOnu(ip, idDest);
    }

    /**
     * This method does a quick refresh of onu data
     */
    private void quickPollingOnu(String ipNe, String idDest) throws ConfigurationException {
        // Refreshes in the order ONU, ETH UNIs, virtual ports.
        onuSvc.updateFromAgentByIndex(ipNe, idDest);
        ethSvc.updateFromAgentByIndex(ipNe, idDest);
        vpSvc.updateFromAgentByIndex(ipNe, idDest, 5);
    }

    /**
     * Returns a map that has all active data flows
     */
    public Map<String, GPONOnu> getActiveDataFlowsMap() throws ConfigurationException {
        // Passes an empty IP, so bindings of all NEs are read and names carry the NE alias.
        Map<String, List<GPONOnu>> m = onuSvc.getAll();
        return processActiveDataFlows(m, "");
    }

    /**
     * Returns a map that has all active data flows for selected NE
     */
    public Map<String, GPONOnu> getActiveDataFlowsMap(String ip) throws ConfigurationException {
        // Wraps the single NE's ONUs in a one-entry map, so both overloads share
        // processActiveDataFlows.
        List<GPONOnu> list = onuSvc.getAll(ip);
        Map<String, List<GPONOnu>> m = new HashMap<String, List<GPONOnu>>(1);
        m.put(ip, list);
        return processActiveDataFlows(m, ip);
    }

    /**
     * Returns one representative ONU per flow display name, for ONUs whose flow index is above 1.
     * When several ONUs share a name, the one with more Ethernet ports wins, and ties keep the
     * earlier one. Names are the binding name up to the first hyphen; for example, "internet-0"
     * gives "internet", or "internet [alias]" when all NEs are listed.
     */
    private Map<String, GPONOnu> processActiveDataFlows(Map<String, List<GPONOnu>> m, String ip)
            throws ConfigurationException {
        Map<String, GPONOnu> map = new HashMap<String, GPONOnu>();

        // Flow profile names keyed by "index:NE ip", with the NE alias when no NE is selected
        Map<String, String> mapIndexNames = new HashMap<String, String>();

        // All flow bindings in DB
        List<GPONTcontVirtualPortBind> tconVirtualList = ip.isEmpty() ? tcvpSvc.getAll() : tcvpSvc.getAll(ip);
        for (GPONTcontVirtualPortBind gponTcontVirtualPortBind : tconVirtualList) {
            // The first binding seen for each profile on each NE sets its name, and later sub-flow
            // bindings are skipped.
            if(!mapIndexNames.containsKey(gponTcontVirtualPortBind.getIndex() + ":" + gponTcontVirtualPortBind.getIpNE())) {
            	String value = gponTcontVirtualPortBind.getName().split("-")[0];
            	String vPLus = (" [" + topoCache.getNEAliasFromIp(gponTcontVirtualPortBind.getIpNE()) + "]");
            	value = ip.isEmpty() ? value + vPLus : value;
            	mapIndexNames.put(gponTcontVirtualPortBind.getIndex() + ":" + gponTcontVirtualPortBind.getIpNE(), value);
            }
        }

        // Map of number of eths for onu
        Map<String, Integer> mapEths = ethSvc.getAllNumberOfEthsFromDB(ip);

        // Run all onus and get only with flow
        for (Map.Entry<String, List<GPONOnu>> entry : m.entrySet()) {
            for (GPONOnu onu : entry.getValue()) {
                int flowIndex = onu.getFlowIndex();
                if (flowIndex > 1) {
                    // A flow index with no binding name gives null and is skipped by the else
                    // branch.
                    String name = mapIndexNames.get(flowIndex + ":" + onu.getIpNE());
                    if (map.containsKey(name)) {
                        GPONOnu onuOld = map.get(name);

                        String keyOld = onuOld.getIpNE() + "." + onuOld.getSlot() + "." + onuOld.getPort() + "."
                                + onuOld.getId();
                        String keyNew = onu.getIpNE() + "." + onu.getSlot() + "." + onu.getPort() + "." + onu.getId();

                        // UNI counts are keyed "ipNE.slot.port.id", and a missing count is read as
                        // 0.
                        int ethsOld = 0;
                        if (mapEths.containsKey(keyOld)) {
                            ethsOld = mapEths.get(keyOld);
                        }
                        int ethsNew = 0;
                        if (mapEths.containsKey(keyNew)) {
                            ethsNew = mapEths.get(keyNew);
                        }

                        if (ethsNew > ethsOld) {
                            map.put(name, onu);
                        }
                    } else if (name != null){
                        map.put(name, onu);
                    }
                }
            }
        }
        return map;
    }

    /**
     * Marks the ONU ready with "1", refreshes its UNIs from the agent, then sends a "SUB NE NAME
     * CHANGED" notification with the ONU's IP, alias, "slot.port.id" index and serial.
     */
    private void processIsMibUpload(String ipAddress, String indice, GPONOnu onu) throws ConfigurationException {
        onuReadySvc.update(ipAddress, indice, "1");
        ethSvc.updateFromAgentByIndex(ipAddress, indice);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("ip", ipAddress);
        params.put("newName", onu.getAlias());
        params.put("index", onu.getSlot() + "." + onu.getPort() + "." + onu.getId());
        params.put("serial", onu.getSerial());
        nsSvc.sendNotification("SUB NE NAME CHANGED", params);
    }

    /**
     * Returns true at once when the ONU is already marked ready. Otherwise it polls the ONU and
     * counts it ready if the hardware type is not "0", the vendor is not empty and it has T-CONTs,
     * or if it reports the OEM capability. Any exception, including an indice without three
     * dot-separated parts, is logged and yields false.
     */
    public boolean isMibUpload(String ipAddress, String indice) {
        boolean confOK = false;
        try {
            confOK = onuReadySvc.isEquipReadyToConfigure(ipAddress, indice);
            if (confOK) {
                return confOK;
            }

            GPONOnu onu = onuSvc.updateFromAgentByIndex(ipAddress, indice);

            int tcontNumber = onu.getTotalTCONTNumber();
            String vendor = onu.getVendorID();
            String hwType = onu.getHwType();

            logInitIsMibUpload(ipAddress, indice, tcontNumber, vendor, hwType);

            String invalidNumber = "0";
            boolean isOnuParks = !hwType.equals(invalidNumber) && !vendor.isEmpty() && tcontNumber > 0;
            if (isOnuParks) {
                processIsMibUpload(ipAddress, indice, onu);
                confOK = true;

            } else {
                String[] indiceSplit = indice.split("\\.");
                boolean isOnuOem = onuCapabilitiesSrc.hasCapability(CapabilityOfOnu.OEM_ONU.getBitPosition(),
                        ipAddress, indiceSplit[0], indiceSplit[1], indiceSplit[2]);
                if (isOnuOem) {
                    processIsMibUpload(ipAddress, indice, onu);
                    confOK = true;
                }

            }
        } catch (Exception e) {
            log.error("Error in isMibUpload " + e.getMessage(), e);
        }
        return confOK;
    }

    /**
     * Writes three info lines for vendor, hardware type and T-CONT count, each tagged with the ONU
     * index and NE IP.
     */
    private void logInitIsMibUpload(String ipAddress, String indice, int tcontNumber, String vendor, String hwType) {
        String fromIp = " from IP: ";
        String is = " IS: ";
        String sustenido = "#";
        log.info(sustenido + " VENDOR beanConfigOnu from ID: " + indice + is + vendor + fromIp + ipAddress);
        log.info(sustenido + " HWType beanConfigOnu from ID: " + indice + is + hwType + fromIp + ipAddress);
        log.info(sustenido + " TCONT beanConfigOnu from ID: " + indice + is + tcontNumber + fromIp + ipAddress);
    }

}
