/*
 * Auto-configures one GPON ONU, identified on a network element by a dotted slot.port.id string.
 * run() calls createAndApplyFlow, which loads the ONU, fetches the auto-config rules stored for
 * its network element, and picks the highest-priority rule the ONU satisfies. It then submits mass
 * task type 3, passing the rule's mirror ONU as the aux value. When the object was built from a
 * MassTaskObject, run() writes success or error back to that task's status. The remaining helpers
 * build flow, bandwidth and rate-limit models from server parameters or LDAP-style properties, and
 * provision the VLAN, bandwidth profile, flow or subflow and VLAN translation on the equipment.
 */
package br.com.belsavo.autoconfig;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.AutoConfigRulesDB;
import br.com.belsavo.db.configuration.OnuBandwidthCfg;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.alarmsandevents.AlarmService;
import br.com.belsavo.service.alarmsandevents.EventService;
import br.com.belsavo.service.alarmsandevents.vo.Alarm;
import br.com.belsavo.service.alarmsandevents.vo.Event;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONBandwidthServiceImpl;
import br.com.belsavo.service.neconfiguration.gpon.GPONDataFlowService;
import br.com.belsavo.service.neconfiguration.gpon.GPONEthUniService;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuServiceImpl;
import br.com.belsavo.service.neconfiguration.gpon.GPONVlanTranslationServiceImpl;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONBandwidth;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnu;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnuFlow;
import br.com.belsavo.service.neconfiguration.macfilteredratelimit.MacFilteredRateLimitService;
import br.com.belsavo.service.neconfiguration.macfilteredratelimit.vo.MacFilteredRateLimit;
import br.com.belsavo.service.neconfiguration.masstask.MassTaskService;
import br.com.belsavo.service.neconfiguration.masstask.vo.MassTaskObject;
import br.com.belsavo.service.neconfiguration.masstask.vo.MassTaskStatus;
import br.com.belsavo.service.neconfiguration.vlan.VlanService;
import br.com.belsavo.service.neconfiguration.vlan.vo.Vlan;
import br.com.belsavo.service.severity.SeverityService;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.service.util.DBAccessService;
import br.com.belsavo.service.util.vo.DateAdapter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Each instance serves one ONU on one device, and ip and idDest are fixed at construction. It runs
 * as a Runnable, so a mass task can process many ONUs on worker threads.
 */
public class AutoConfigOperation implements Runnable {
    private String ip;
    private String idDest;
    /**
     * Holds the rules that matched in the latest eligibility check; it is cleared and refilled
     * whenever that check gets a non-empty rule list.
     */
    private List<AutoConfigRulesDB> listRules;
    private DBAccessService dbAccessService;
    private ServerParametersService sps;
    private GPONBandwidthServiceImpl bwdSvc;
    private VlanService vlanSvc;
    private GPONVlanTranslationServiceImpl vtSvc;
    private GPONOnuServiceImpl onuSvc;
    private GPONDataFlowService dfs;
    private MacFilteredRateLimitService mrls;
    private GPONEthUniService ethSvc;
    private EventService evtSvc;
    private AlarmService alarmSvc;
    private SeverityService severitySvc;
    private MassTaskService massTaskSvc;
    /**
     * Only the MassTaskObject constructor sets this to true, so status reporting happens only for
     * instances built that way.
     */
    private boolean updateStatus;
    private MassTaskObject mto;
    private static Logger logAutoConfigOnu = Logger.getLogger("AUTO_CONFIGONU");
    /**
     * Compared against the bandwidth type string in getModelBandwith to choose between the
     * assured-plus-margin and best-effort profile shapes.
     */
    private static final String TCONT_MGT = "3";
    private static final String TCONT_INTERNET = "2";
    /**
     * Compared against a flow's UNI port bitmap; createCustomFlow maps this value to port 6 and
     * the iphost value to port 5. getPortBitMap builds LAN bitmaps only from the values 1, 2, 4
     * and 8, which never sum to either of these.
     */
    private static final int VEIP_BITMAP = 32;
    private static final int IPHOST_BITMAP = 16;
    private static final String ROUTER_STRING = "ROUTER";
    private static final String BAND_NAME = "BAND_NAME";
    private static final String FLOW_NAME = "FLOW_NAME";

    /**
     * Delegates service lookup to the two-argument constructor, then keeps the task so that run()
     * can update its status.
     */
    public AutoConfigOperation(MassTaskObject obj) {
        this(obj.getIp(), obj.getFullID());
        this.mto = obj;
        updateStatus = true;
    }

    /**
     * All services are looked up once from the ServiceContext singleton, so every later call on
     * this instance uses these same service objects.
     */
    public AutoConfigOperation(String ip, String idDest) {
        this.ip = ip;
        this.idDest = idDest;
        sps = ServiceContext.getInstance().getObject(ServerParametersService.class);
        bwdSvc = ServiceContext.getInstance().getObject(GPONBandwidthServiceImpl.class);
        vlanSvc = ServiceContext.getInstance().getObject(VlanService.class);
        vtSvc = ServiceContext.getInstance().getObject(GPONVlanTranslationServiceImpl.class);
        onuSvc = ServiceContext.getInstance().getObject(GPONOnuServiceImpl.class);
        dfs = ServiceContext.getInstance().getObject(GPONDataFlowService.class);
        mrls = ServiceContext.getInstance().getObject(MacFilteredRateLimitService.class);
        ethSvc = ServiceContext.getInstance().getObject(GPONEthUniService.class);
        evtSvc = ServiceContext.getInstance().getObject(EventService.class);
        alarmSvc = ServiceContext.getInstance().getObject(AlarmService.class);
        severitySvc = ServiceContext.getInstance().getObject(SeverityService.class);
        massTaskSvc = ServiceContext.getInstance().getObject(MassTaskService.class);
        dbAccessService = ServiceContext.getInstance().getObject(DBAccessService.class);
        listRules = new ArrayList<>();
    }

    @Override
    public void run() {
        // Only ConfigurationException is caught, so any other exception leaves run() without a
        // status update. A normal return also counts as success, including the early return when
        // no rule applies.
        try {
            createAndApplyFlow(ip,idDest);
            if (updateStatus && mto != null) {
                addStatusTaskSucess(mto);
            }
        } catch (ConfigurationException e) {
            logAutoConfigOnu.error("error run",e);
            if (updateStatus && mto != null) {
                addStatusTaskError(mto, e);
            }
        }
    }

    private void addStatusTaskSucess(MassTaskObject obj) {
        MassTaskStatus statusTask = obj.getStatus();
        statusTask.setMessage(I18N.getInstance().getMessage("masstask.success.autoconfig"));
        statusTask.setStatus(MassTaskStatus.MassTaskStatusValue.SUCCESS.name());
        statusTask.setTime(DateAdapter.marshal(new Date()));
        massTaskSvc.updateStatus(statusTask);
    }

    /**
     * The status message is the exception's own message, so the wording comes from whatever layer
     * threw it.
     */
    private void addStatusTaskError(MassTaskObject obj,Exception exception) {
        MassTaskStatus statusTask = obj.getStatus();
        statusTask.setMessage(exception.getMessage());
        statusTask.setStatus(MassTaskStatus.MassTaskStatusValue.ERROR.name());
        statusTask.setTime(DateAdapter.marshal(new Date()));
        massTaskSvc.updateStatus(statusTask);
    }

    private Properties createCustomFlow(String ip, String idDest, GPONOnuFlow beanFlow, OnuBandwidthCfg beanBand)
            throws ConfigurationException {
        Properties props = new Properties();
        String nameProf = beanFlow.getProfileName();
        String nameBw = beanBand.getProfName();
        String vlan = beanFlow.getVlanIdStart() + "";
        logAutoConfigOnu.info("####### createCustomFlow #######");
        logAutoConfigOnu.info(ip + " ONU: " + idDest + " " + "autoConfigFlowName" + " " + nameProf);
        logAutoConfigOnu.info(ip + " ONU: " + idDest + " " + "Vlan " + vlan);
        logAutoConfigOnu.info(ip + " ONU: " + idDest + " " + "autoConfigBandwithName" + " " + nameBw);

        // Stays -1 if the bandwidth lookup or creation throws BusinessRulesException, because that
        // exception is only logged.
        int bandIndex = -1;
        try {
            List<Vlan> listVlan = new ArrayList<>(1);
            listVlan.add(new Vlan(vlan));
            vlanSvc.createVlan(listVlan, ip);
            logAutoConfigOnu.info(ip + " ONU: " + idDest + " " + "Vlan " + vlan + " created");
        } catch (BusinessRulesException e) {
            logAutoConfigOnu.info(ip + " ONU: " + idDest + " " + "Vlan " + vlan + " already exist");
        }
        try {
            GPONBandwidth bw = bwdSvc.getByName(ip, nameBw);
            if (bw == null) {
                // The profile fields are numeric strings parsed here, so a non-numeric value
                // throws NumberFormatException.
                bandIndex = bwdSvc.createOrUpdateBandwidthProfile(ip, Integer.parseInt(beanBand.getProfIndex()), nameBw,
                        Integer.parseInt(beanBand.getType()), Integer.parseInt(beanBand.getFixedBwd()),
                        Integer.parseInt(beanBand.getAssuredBwd()), Integer.parseInt(beanBand.getMaximumBwd()));
                logAutoConfigOnu.info(ip + " ONU: " + idDest + " " + "Bandwith " + nameBw + " created: " + bandIndex);

                // createOrUpdateBandwidthProfile signals failure with -1, and this is the only
                // bandwidth failure that aborts the method.
                if (bandIndex == -1) {
                    logAutoConfigOnu.info(ip + " ONU: " + idDest + " " + "bandwith error ");
                    throw new ConfigurationException("Bandwith create error");
                }
            } else {
                bandIndex = bw.getId();
                logAutoConfigOnu.info(ip + " ONU: " + idDest + " " + "Vlan " + vlan + " already exist: " + bandIndex);
            }
        } catch (BusinessRulesException e) {
            logAutoConfigOnu.error(ip + " ONU: " + idDest + " " + e.getMessage(), e);
        }

        GPONOnuFlow bean = null;
        // An unprovisioned flow (index 0 or less) gets a whole new flow. A provisioned one gets a
        // subflow under its existing index1, unless a matching flow is already present.
        if (isNotProvisioned(beanFlow.getIndex1())) {
            // verify if exist the same flow
            bean = getFlowCompatible(beanFlow, bandIndex);
            if (bean == null) {
                bean = beanFlow;
                try {
                    bean.setSelectedBandwidthProfIndex(bandIndex);
                    bean = dfs.createFlow(ip, bean, false);
                    logAutoConfigOnu
                            .info(ip + " ONU: " + idDest + " " + "Flow " + nameProf + " created: " + bean.getIndex1());
                } catch (BusinessRulesException e) {
                    logAutoConfigOnu.error(ip + " ONU: " + idDest + " " + e.getMessage(), e);
                }
            } else {
                logAutoConfigOnu
                        .info(ip + " ONU: " + idDest + " " + "Flow " + nameProf + " already exist: " + bean.getIndex1());
            }
        } else {
            // verify if exist the same flow
            bean = getFlowCompatible(beanFlow, bandIndex);
            if (bean == null) {
                try {
                    beanFlow.setSelectedBandwidthProfIndex(bandIndex);
                    // Adds the subflow under the template's index1 with sub-index 0 and "-". The
                    // last argument is true only when the bitmap selects the VEIP port.
                    bean = dfs.createSubFlow(ip, beanFlow.getIndex1(), 0, "-", beanFlow,
                            beanFlow.getUniPortBitmap() == VEIP_BITMAP);
                    logAutoConfigOnu.info(ip + " ONU: " + idDest + " " + "SubFlow " + nameProf + " created: "
                            + bean.getIndex1() + "." + bean.getIndex2());
                } catch (BusinessRulesException e) {
                    logAutoConfigOnu.error(e.getMessage(), e);
                }
            }
        }
        int vt = -1;
        try {
            // The lookup returns -1 when no translation exists for this VLAN. In that case a
            // default untagged translation is created for the single VLAN.
            vt = vtSvc.getIndexVlanTranslationByVlan(ip, Integer.parseInt(vlan));
            if (vt == -1) {
                List<Integer> listVlan = new ArrayList<>(1);
                listVlan.add(new Integer(vlan));
                vt = vtSvc.createDefaultUntaggedVlanTransForVlans(ip, listVlan);
                logAutoConfigOnu.info(ip + " ONU: " + idDest + " " + "VlanTranslation created: " + vt);
            } else
                logAutoConfigOnu.info(ip + " ONU: " + idDest + " " + "VlanTranslation already exist: " + vt);
        } catch (BusinessRulesException e) {
            logAutoConfigOnu.error(ip + " ONU: " + idDest + " " + e.getMessage(), e);
        }

        int flowIndex = bean.getIndex1();
        Map<Integer, Integer> vlanProfs = new HashMap<>();
        // VEIP and iphost flows map the translation to one fixed port. Otherwise every physical
        // port numbered 1 to 4 on the ONU gets it, and other port numbers are ignored.
        if (bean.getUniPortBitmap() == VEIP_BITMAP) {
            int port = 6;// veip
            vlanProfs.put(port, vt);
        } else if (bean.getUniPortBitmap() == IPHOST_BITMAP) {
            int port = 5;// iphost
            vlanProfs.put(port, vt);
        } else {
            // lan ports
            String[] arrOnu = idDest.split("\\.");
            List<Integer> onuInterfaces = ethSvc.getAllPhysicalPorts(ip, Integer.parseInt(arrOnu[0]),
                    Integer.parseInt(arrOnu[1]), Integer.parseInt(arrOnu[2]));
            for (Integer portEth : onuInterfaces) {
                if (portEth == 1 || portEth == 2)
                    vlanProfs.put(portEth, vt);
                if (portEth == 3 || portEth == 4)
                    vlanProfs.put(portEth, vt);
            }
        }
        // Both values are non-String objects, so getProperty returns null for these keys. Callers
        // must read them with get().
        props.put("flowIndex", flowIndex);
        props.put("vlanTransProf", vlanProfs);
        return props;
    }

    /**
     * An index of 0 or below means the flow does not yet exist on the equipment.
     */
    private boolean isNotProvisioned(int flow) {
        return flow <= 0;
    }

    /**
     * Scans every flow on this instance's device, not on a given address. A flow is compatible
     * when its profile name, bandwidth index, port bitmap and start VLAN all equal the template's.
     * A provisioned template must also share index1. The last compatible flow in the list wins,
     * and null means none matched.
     */
    private GPONOnuFlow getFlowCompatible(GPONOnuFlow beanFlow, int bandIndex) throws ConfigurationException {
        List<GPONOnuFlow> listF = dfs.getAllFlows(ip);
        GPONOnuFlow flow = null;
        for (GPONOnuFlow gponOnuFlow : listF) {
            boolean compare = gponOnuFlow.getProfileName().equals(beanFlow.getProfileName())
                    && gponOnuFlow.getSelectedBandwidthProfIndex() == bandIndex
                    && beanFlow.getUniPortBitmap() == gponOnuFlow.getUniPortBitmap()
                    && beanFlow.getVlanIdStart() == gponOnuFlow.getVlanIdStart();
            if (isNotProvisioned(beanFlow.getIndex1()) && compare) {
                flow = gponOnuFlow;
            } else if (beanFlow.getIndex1() == gponOnuFlow.getIndex1() && compare) {
                flow = gponOnuFlow;
            }
        }
        return flow;
    }

    /**
     * Builds a single-VLAN iphost flow template from server parameters: start and stop VLAN are
     * equal, and priority and rate limit are 0. A non-numeric VLAN parameter throws
     * NumberFormatException.
     */
    private GPONOnuFlow getModelDBIPhostFlowProfile() {
        String nameProf = sps.getConfiguration("autoConfigFlowName");
        String vlan = sps.getConfiguration("autoConfigVlanIpHost");
        GPONOnuFlow bean = new GPONOnuFlow();
        bean.setProfileName(nameProf);
        bean.setUniType(1);
        bean.setUniPortBitmap(IPHOST_BITMAP);
        bean.setUpstreamMapType(2);
        bean.setVlanIdStart(Integer.parseInt(vlan));
        bean.setVlanIdStop(Integer.parseInt(vlan));
        bean.setPriority(0);
        bean.setRateLimit(0);
        return bean;
    }

    /**
     * The profile name gets ":" plus the rate appended. For type "3", assured equals the rate and
     * the maximum adds 128: a rate of "1024" gives assured 1024 and maximum 1152. Any other type
     * gets assured 0 and a maximum equal to the rate. Fixed bandwidth is always "0".
     */
    private OnuBandwidthCfg getModelBandwith(String nameProf, String type, String kbps) {
        OnuBandwidthCfg bean = new OnuBandwidthCfg();
        bean.setProfName(nameProf + ":" + kbps);
        bean.setFixedBwd("0");
        if (TCONT_MGT.equals(type)) {
            bean.setAssuredBwd(kbps);
            bean.setMaximumBwd(Integer.parseInt(kbps) + 128 + "");
        } else {
            bean.setAssuredBwd("0");
            bean.setMaximumBwd(kbps);
        }
        bean.setType(type);
        bean.setProfIndex("-1");
        return bean;
    }

    private void createAndApplyFlow(String ip, String idDest) throws ConfigurationException {
        // get info of onu
        String[] arrOnu = idDest.split("\\.");
        // The ONU is read from the device first because the rule query is keyed by the ONU's own
        // network element address.
        GPONOnu onu = onuSvc.get(ip, Integer.parseInt(arrOnu[0]), Integer.parseInt(arrOnu[1]), Integer.parseInt(arrOnu[2]));
        Properties filter = new Properties();
        filter.put("ipAddress", onu.getIpNE());
        // Rules are matched against the filter properties, here only the ipAddress of the ONU's
        // network element.
        List<AutoConfigRulesDB> rules = dbAccessService.getObjects(AutoConfigRulesDB.class, filter);
        AutoConfigRulesDB onuRule = checkIfOnuIsElegible(onu, rules);
        if (onuRule == null || onuRule.getRule() == null) {
            return;
        }
        // Failures of the task execution are logged here and rethrown, so they reach the error
        // status in run().
        try {
            logAutoConfigOnu.info(ip + " ONU: " + idDest + " " + "apply profile... ");
            // The PON is written as slot.port, the same form the "pon" rule key compares against.
            String ponName = onu.getSlot() + "." + onu.getPort();
            // This local task object is distinct from the field mto, which is the task whose
            // status run() updates.
            MassTaskObject mto = new MassTaskObject();
            mto.setIp(ip);
            mto.setPon(ponName);
            mto.setOnu(onu);
            mto.setSerial(onu.getSerial());
            mto.setAux(onuRule.getOnuMirror());
            massTaskSvc.executeTask(3, mto);
            logAutoConfigOnu.info(ip + " ONU: " + idDest + " " + "profile has been successfully applied ");
        } catch (Exception e) {
            logAutoConfigOnu.error(ip + " ONU: " + idDest + " " + e.getMessage(), e);
            throw new ConfigurationException(e.getMessage());
        }
    }

    /**
     * Verify if onu validate all rules in database
     * 
     * @param onu information in database
     * @param rules list of rules in database
     * @return the rule with greater priority
     */
    private AutoConfigRulesDB checkIfOnuIsElegible(GPONOnu onu, List<AutoConfigRulesDB> rules) {
        // A null or empty rule list returns null, which makes createAndApplyFlow return without
        // doing anything.
        if (rules != null && !rules.isEmpty()) {
            listRules.clear();
            for (AutoConfigRulesDB line : rules) {
                // A rule is a comma-separated list of key=value pairs. It is lowercased first, so
                // every value is compared in lowercase.
                String rule = line.getRule().toLowerCase();
                String[] rulesValidate = rule.split("\\,");
                int contValidate = 0;
                for (String validate : rulesValidate) {
                    String[] rulesV = validate.split("\\=");
                    switch (rulesV[0]) {
                        case "alias":
                            // Every key except flowindex only counts when the ONU's flow index is
                            // 0, that is, when it has no flow yet.
                            if (onu.getFlowIndex() == 0) {
                                // Matches when the lowercased alias ends with the rule value:
                                // "alias=01" matches an alias "ClientA01".
                                if (onu.getAlias().toLowerCase().endsWith(rulesV[1]))
                                    contValidate++;
                            }
                            break;
                        case "serial":
                            if (onu.getFlowIndex() == 0) {
                                if (String.valueOf(onu.getSerial()).equalsIgnoreCase(rulesV[1]))
                                    contValidate++;
                            }
                            break;
                        case "model":
                            if (onu.getFlowIndex() == 0) {
                                // A leading "%" turns the value into a substring match:
                                // "model=%abc" matches equipment "XABC1". Without it, the whole
                                // equipment ID must match, ignoring case.
                                if (rulesV[1].startsWith("%")) {
                                    if (onu.getEquipmentID().toLowerCase().contains(rulesV[1].substring(1)))
                                        contValidate++;
                                } else if (onu.getEquipmentID().equalsIgnoreCase(rulesV[1]))
                                    contValidate++;
                            }
                            break;
                        case "flowindex":
                            // The flow index is compared as its decimal string, so "flowindex=0"
                            // selects ONUs without a flow.
                            if (String.valueOf(onu.getFlowIndex()).equalsIgnoreCase(rulesV[1]))
                                contValidate++;
                            break;
                        case "hwtype":
                            if (onu.getFlowIndex() == 0) {
                                if (String.valueOf(onu.getHwType()).equals(rulesV[1]))
                                    contValidate++;
                            }
                            break;
                        case "pon":
                            if (onu.getFlowIndex() == 0) {
                                if ((onu.getSlot() + "." + onu.getPort()).equals(rulesV[1]))
                                    contValidate++;
                            }
                            break;
                        default:
                    }
                }
                // A rule is eligible only if every pair passed, so "alias=x,pon=1.2" needs both
                // checks. A pair with an unknown key never counts, so a rule containing one never
                // qualifies.
                if (rulesValidate.length == contValidate) {
                    listRules.add(line);
                }
            }
            // Starts from a placeholder with priority 0, and only a strictly greater priority
            // replaces the current choice. Ties therefore keep the earliest rule, and if nothing
            // exceeds 0 the placeholder itself is returned.
            AutoConfigRulesDB major = new AutoConfigRulesDB();
            major.setPriority(0);
            for (AutoConfigRulesDB autoConfigRulesDB : listRules) {
                if (autoConfigRulesDB.getPriority() > major.getPriority())
                    major = autoConfigRulesDB;
            }
            return major;
        }
        return null;
    }

    /**
     * Creates an "ldap.down" or "ldap.up" event for this device, but only when an "alarm.ldap"
     * alarm exists for it. A clear notice is skipped when the alarm already has the clear
     * severity. With no alarm, no event is made.
     */
    private void generateAlarmOrClear(boolean error) {
        Event event = new Event();
        event.setDescription(error ? "ldap.down" : "ldap.up");
        event.setNeid(ip);
        try {
            Alarm alarm = alarmSvc.get("alarm.ldap", ip, null);
            if (alarm != null) {
                if (severitySvc.getClear() == alarm.getSeverity() && !error) {
                    logAutoConfigOnu.info("alarm not generated");
                } else {
                    evtSvc.create(event);
                    logAutoConfigOnu.info(ip + " ONU: " + idDest + " " + "event generated: " + event.getDescription());
                }
            }
        } catch (BusinessRulesException ex) {
            logAutoConfigOnu.error("Error on generate event.", ex);
        }
    }

    /**
     * Re-reads the ONU, sets the alias when a different non-null one is given, and turns DHCP on
     * if needed. The device is written once, and only when something changed.
     */
    private void updateAliasAndDHCP(String alias) throws ConfigurationException, BusinessRulesException {
        String[] arrOnu = idDest.split("\\.");
        GPONOnu onu = onuSvc.get(ip, Integer.parseInt(arrOnu[0]), Integer.parseInt(arrOnu[1]), Integer.parseInt(arrOnu[2]));
        boolean onuUpdate = false;
        if (alias != null && !alias.equals(onu.getAlias())) {
            onu.setAlias(alias);// update alias
            logAutoConfigOnu.info(ip + " ONU: " + idDest + " " + "Alias " + onu.getAlias() + " changed to: " + alias);
            onuUpdate = true;
        }
        if (!onu.isDHCPenable()) {
            onu.setDHCPenable(true);
            logAutoConfigOnu.info(ip + " ONU: " + idDest + " " + "DHCP Enabled");
            onuUpdate = true;
        }
        if (onuUpdate) {
            onuSvc.update(ip, onu);
        }
    }

    /**
     * Router mode always selects the VEIP bit. Otherwise LAN ports 1 to 4 add 1, 2, 4 and 8: an
     * ONU with ports 1 and 3 gives 5, and one with no such ports gives 0.
     */
    private int getPortBitMap(String ip, boolean router, int slot, int port, int id) throws ConfigurationException {
        if (router) {
            return VEIP_BITMAP;
        }
        List<Integer> onuInterfaces = ethSvc.getAllPhysicalPorts(ip, slot, port, id);
        int i = 0;
        if (onuInterfaces.contains(1)) {
            i++;
        }
        if (onuInterfaces.contains(2)) {
            i += 2;
        }
        if (onuInterfaces.contains(3)) {
            i += 4;
        }
        if (onuInterfaces.contains(4)) {
            i += 8;
        }
        return i;
    }

    /**
     * Builds a single-VLAN flow template from the LDAP properties, using the FLOW_NAME entry and
     * the caller's port bitmap. The MODE entry must be present because it is trimmed.
     */
    private GPONOnuFlow getModelFlowProfile(Properties propsLDAP, int port) {
        String nameProf = (String) propsLDAP.get(FLOW_NAME);
        String vlan = "" + propsLDAP.get(ConexaoLdap.Fields.VLAN.name());
        boolean router =
                ROUTER_STRING.equalsIgnoreCase(propsLDAP.getProperty(ConexaoLdap.Fields.MODE.name()).trim());
        GPONOnuFlow bean = new GPONOnuFlow();
        bean.setProfileName(nameProf);
        bean.setUniType(1);
        bean.setUniPortBitmap(port);
        bean.setUpstreamMapType(2);
        bean.setVlanIdStart(Integer.parseInt(vlan));
        bean.setVlanIdStop(Integer.parseInt(vlan));
        bean.setPriority(0);
        bean.setRateLimit(0);
        return bean;
    }

    /**
     * The MAC comes from the "mac" entry and the rate from the UP entry run through convertToMb.
     * The interface is the first two parts of the ONU id, so "1.2.7" gives "1.2".
     */
    private MacFilteredRateLimit getModelRateLimit(String idOnu, Properties propsLDAP) {
        MacFilteredRateLimit rl = new MacFilteredRateLimit();
        rl.setMac((String) propsLDAP.get("mac"));
        rl.setRate(convertToMb(
                (String) propsLDAP.get(ConexaoLdap.Fields.UP.name())) + "");
        String[] pon = idOnu.split("\\.");
        rl.setIface(pon[0] + "." + pon[1]);
        return rl;
    }

    /**
     * Adds flowName, bwName, bwKbps and bwType entries to the same Properties the caller passed
     * in. bwKbps is the DOWN value parsed as an integer, and bwType is always "4".
     */
    private void configPropsLDAP(Properties propsLDAP) {
        Properties p = new Properties();
        int down = Integer.parseInt(propsLDAP.get(ConexaoLdap.Fields.DOWN.name()) + "");
        String rb = propsLDAP.getProperty(ConexaoLdap.Fields.MODE.name()).trim().equalsIgnoreCase("bridge") ? "B" : "R";
        p.put("flowName", propsLDAP.get(FLOW_NAME));
        p.put("bwName", propsLDAP.get(BAND_NAME));
        p.put("bwKbps", down + "");
        p.put("bwType", "4");
        propsLDAP.putAll(p);
    }


    /**
     * Gets a number and corrects to the multiple of 64
     */
    private static long roundMultiple64(double i) {
        // Math.round gives the nearest multiple, with halves rounding up: 90 gives 64, 100 gives
        // 128, and 96 gives 128.
        return ((Math.round(i / 64)) * 64);
    }

    /**
     * Divides by 1000, rounds up to two decimals, multiplies by 1024, rounds up to a whole number,
     * then to the nearest multiple of 64. For "1500": 1.5, then 1.50, then 1536, then 1536. A
     * result beyond the int range makes Integer.parseInt throw.
     */
    private int convertToMb(String value) {
        double convert = Double.parseDouble(value.trim());
        // kilo
        convert /= 1000;
        BigDecimal bd = new BigDecimal(convert).setScale(2, RoundingMode.UP);
        double d = bd.doubleValue();
        // mega
        d *= 1024;
        bd = new BigDecimal(d).setScale(0, RoundingMode.UP);
        d = bd.doubleValue();
        long multiple = bd.longValue(); // 64x
        multiple = AutoConfigOperation.roundMultiple64(multiple);
        return Integer.parseInt(multiple + "");
    }

    /**
     * The integer division truncates before the BigDecimal is built, so the decimal is always
     * zero: "2500" gives 2 and returns "2.0".
     */
    private String convertForNameFlow(String valor) {
        int v = Integer.parseInt(valor);
        v /= 1000;
        BigDecimal bd = new BigDecimal(v).setScale(1, RoundingMode.HALF_UP);
        double d = bd.doubleValue();
        return d + "";
    }
}
