/*
 * Builds the navigation tree for one piece of network equipment and shows the panel of the node a
 * user selects. The constructor fills a flat list of EnxofreTreeNode objects, each with a parent,
 * a label, a configure string, a verify string and a panel, and then sorts it. Which sections
 * appear depends on ModuleUtils module checks, capability bits fetched over RMI,
 * protection-switching state, and the equipment's model string and Enxofre flags. Indexes come
 * from a static counter that each build resets to 0. Afterwards callers look nodes up, append
 * nodes with addNewNode, and call displayPanelNode to show one panel and hide the others.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.ModuleUtils;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.componentsEnxofre.bussiness.Enxofre;
import br.com.belsavo.componentsEnxofre.view.acl.ACLInterfaceLinkViewEnxofre;
import br.com.belsavo.componentsEnxofre.view.acl.ACLViewEnxofre;
import br.com.belsavo.componentsEnxofre.view.qos.PolicyMapInterfaceLinkViewEnxofre;
import br.com.belsavo.componentsEnxofre.view.qos.PolicyMapViewEnxofre;
import br.com.belsavo.componentsEnxofre.view.qos.RateLimitViewEnxofre;
import br.com.belsavo.componentsEnxofre.view.qos.ScheduleInterfaceLinkViewEnxofre;
import br.com.belsavo.componentsEnxofre.view.qos.ScheduleViewEnxofre;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.CapabilityOfOLT;
import br.com.belsavo.service.neconfiguration.NECapabilitiesService;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.protectionswitching.ProtectionSwitchingService;
import br.com.belsavo.service.protectionswitching.vo.ProtectionSwitching;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.apache.log4j.Logger;

public class EnxofreTreeStructure{
  /**
   * All labels are static final and are read from I18N once, when the class is initialised. A
   * language change made after that point does not change these strings, and nodes built later
   * still use the first values.
   */
  public static final String DEVICE_INFO = I18N.getInstance().getMessage("tree.deviceinfo");
  public static final String CPU_MEMORY_STATUS = I18N.getInstance().getMessage("tree.cpumemorystats");
  public static final String SENSOR = I18N.getInstance().getMessage("tree.sensor");
  public static final String FLASH = I18N.getInstance().getMessage("tree.flash");
  public static final String INTERFACES = I18N.getInstance().getMessage("tree.interfaces");
  public static final String INTERFACES_STATISTICS = I18N.getInstance().getMessage("tree.interfacestats");
  public static final String INTERFACES_PORT_BRIDGING = I18N.getInstance().getMessage("tree.portbridging");
  public static final String TRANSCEIVER_SFP = I18N.getInstance().getMessage("tree.sfp");
  public static final String GPON = I18N.getInstance().getMessage("tree.gpon");
  public static final String SERVICES = I18N.getInstance().getMessage("tree.services");
  public static final String VLANS = I18N.getInstance().getMessage("tree.vlan");
  public static final String VLANS_CREATE = I18N.getInstance().getMessage("tree.vlan.create");
  public static final String VLANS_POLICY = I18N.getInstance().getMessage("tree.vlan.policy");
  public static final String VLANS_MGT_INBAND = I18N.getInstance().getMessage("tree.vlan.mgtinband");
  public static final String VLANS_MAPPING_SWITCH = I18N.getInstance().getMessage("tree.vlan.mappingswitch");  
  public static final String VLANS_ENCAPSULATION = I18N.getInstance().getMessage("tree.vlan.encapsulation");
  public static final String VLANS_MAPPING_MAC_PROTOCOL = I18N.getInstance().getMessage("tree.vlan.mappingmacprot");
  public static final String VLANS_UPLINK_ISOLATED = I18N.getInstance().getMessage("tree.vlan.uplinkisolated");
  public static final String PROFILES = I18N.getInstance().getMessage("tree.profiles");
  public static final String PROFILE_TCONTVPBINDING = I18N.getInstance().getMessage("tree.profile.tcontvpbinding");
  public static final String PROFILE_BANDWIDTH = I18N.getInstance().getMessage("tree.profile.bandwidth");
  public static final String PROFILE_FLOW = I18N.getInstance().getMessage("tree.profile.flow");
  public static final String PROFILE_VLAN_TRANS = I18N.getInstance().getMessage("tree.profile.vlantran");
  public static final String PROFILE_MULT_GROUP = I18N.getInstance().getMessage("tree.profile.multgroup");
  public static final String PROFILE_MULT_OPERATION = I18N.getInstance().getMessage("tree.profile.multop");  
  public static final String PROFILE_DEFAULT = I18N.getInstance().getMessage("tree.profile.default");
  public static final String IGMP_SNOOPING = I18N.getInstance().getMessage("tree.igmpsnooping");
  public static final String IGMP_SNOOPING_MODE_PERMISSION = I18N.getInstance().getMessage("tree.igmpsnooping.modeperm");
  public static final String IGMP_SNOOPING_V2_GROUP_PERMISSION = I18N.getInstance().getMessage("tree.igmpsnooping.v2groupperm");
  public static final String IGMP_SNOOPING_V3_GROUP_PERMISSION = I18N.getInstance().getMessage("tree.igmpsnooping.v3groupperm");
  public static final String IGMP_SNOOPING_CLIENTS_PERMISSION = I18N.getInstance().getMessage("tree.igmpsnooping.clientperm");
  public static final String IGMP_SNOOPING_MEMBERS_PERMISSION = I18N.getInstance().getMessage("tree.igmpsnooping.membersperm");  
  public static final String IGMP_SNOOPING_MODE = I18N.getInstance().getMessage("tree.igmpsnooping.mode");
  public static final String IGMP_SNOOPING_V2_GROUP = I18N.getInstance().getMessage("tree.igmpsnooping.v2group");
  public static final String IGMP_SNOOPING_V3_GROUP = I18N.getInstance().getMessage("tree.igmpsnooping.v3group");
  public static final String IGMP_SNOOPING_CLIENTS = I18N.getInstance().getMessage("tree.igmpsnooping.clients");
  public static final String IGMP_SNOOPING_MEMBERS = I18N.getInstance().getMessage("tree.igmpsnooping.members");  
  public static final String RSTP = I18N.getInstance().getMessage("tree.rstp");
  public static final String RSTP_INTERFACES = I18N.getInstance().getMessage("tree.rstp.interfaces");
  public static final String RSTP_INFORMATIONS = I18N.getInstance().getMessage("tree.rstp.inforamation");
  public static final String QOS = I18N.getInstance().getMessage("tree.qos");
  public static final String POLICY_MAPS = I18N.getInstance().getMessage("tree.policymaps");
  public static final String POLICY_MAPS_LINK = I18N.getInstance().getMessage("tree.policymaps.links");
  public static final String RATE_LIMIT = I18N.getInstance().getMessage("tree.qos.ratelimit");  
  public static final String SCHEDULE = I18N.getInstance().getMessage("tree.qos.schedule");  
  public static final String SCHEDULE_INTERFACE_LINK = I18N.getInstance().getMessage("tree.qos.schedulelink"); 
  public static final String ACL = I18N.getInstance().getMessage("tree.acl");  
  public static final String ACL_LINK = I18N.getInstance().getMessage("tree.acl.link");
  public static final String LACP = I18N.getInstance().getMessage("lacp.menu");
  public static final String LACP_PARAMETERS = I18N.getInstance().getMessage("lacp.menu.parameters");
  public static final String LACP_PORT_AGGREGATION = I18N.getInstance().getMessage("lacp.menu.portaggregation");
  public static final String LACP_AGGREGATION = I18N.getInstance().getMessage("lacp.menu.aggregation");
  public static final String LACP_STATISTICS = I18N.getInstance().getMessage("lacp.menu.statistics");
  public static final String LACP_SUMMARY = I18N.getInstance().getMessage("lacp.menu.summary");
  public static final String ERPS_STATS = I18N.getInstance().getMessage("erps.menu.stats");
  public static final String ERPS = I18N.getInstance().getMessage("tree.erps");
  public static final String ERPS_RING_CONTEXT_CREATE = I18N.getInstance().getMessage("erps.create");
  public static final String ERPS_RING_STATUS = I18N.getInstance().getMessage("erps.ringstatus");
  public static final String PROFILE_SERVICE = I18N.getInstance().getMessage("tree.profileservice");
  public static final String DEVICE1_PANEL = I18N.getInstance().getMessage("tree.devicepanel1");
  /**
   * Sixteen fixed PON labels with a zero-based index, so PON n uses PON_NAMES[n-1]. For example,
   * the slot index "1.5" is shown as PON_NAMES[4], "PON(5)". The same labels are reused under each
   * device slot node, so the tree nodes for "1.1" and "2.1" share the label "PON(1)".
   */
  public static final String[] PON_NAMES = new String[]{
    "PON(1)",
    "PON(2)",
    "PON(3)",
    "PON(4)",
    "PON(5)",
    "PON(6)",
    "PON(7)",
    "PON(8)",
    "PON(9)",
    "PON(10)",
    "PON(11)",
    "PON(12)",
    "PON(13)",
    "PON(14)",
    "PON(15)",
    "PON(16)"
  };
  /**
   * Each entry joins the slot-1 panel label, a space and one PON label, giving DEVICE1_PANEL + "
   * PON(1)" and so on. Only the first four PON labels are covered, even though slot 1 can get up
   * to sixteen PON nodes below.
   */
  public static final String[] DEVICE1_PON_PERMISSIONS_NAMES = new String[]{
    DEVICE1_PANEL+" "+PON_NAMES[0],
    DEVICE1_PANEL+" "+PON_NAMES[1],
    DEVICE1_PANEL+" "+PON_NAMES[2],
    DEVICE1_PANEL+" "+PON_NAMES[3]
  };
  public static final String DEVICE2_PANEL = I18N.getInstance().getMessage("tree.devicepanel2");
  /**
   * The same four-entry pattern as the slot-1 names, built on the slot-2 panel label instead.
   */
  public static final String[] DEVICE2_PON_PERMISSIONS_NAMES = new String[]{
      DEVICE2_PANEL+" "+PON_NAMES[0],
      DEVICE2_PANEL+" "+PON_NAMES[1],
      DEVICE2_PANEL+" "+PON_NAMES[2],
      DEVICE2_PANEL+" "+PON_NAMES[3]
  };
  public static final String DEVICE3_PANEL = I18N.getInstance().getMessage("tree.devicepanel3");
  /**
   * The same four-entry pattern, built on the slot-3 panel label.
   */
  public static final String[] DEVICE3_PON_PERMISSIONS_NAMES = new String[]{
      DEVICE3_PANEL+" "+PON_NAMES[0],
      DEVICE3_PANEL+" "+PON_NAMES[1],
      DEVICE3_PANEL+" "+PON_NAMES[2],
      DEVICE3_PANEL+" "+PON_NAMES[3]
  };
  /**
   * A literal and not an I18N lookup. The same text is also written out inline as the configure
   * string of every ONUs node created below.
   */
  public static final String ADD_REMOVE_DATASERVICE_PERMISSION = "Provisioning Management";
  public static final String PON1_ONUS = I18N.getInstance().getMessage("tree.pon.ONU");
  public static final String PON1_BLACKLIST = I18N.getInstance().getMessage("tree.pon.blacklist");
  public static final String PON1_CONFIG = I18N.getInstance().getMessage("tree.pon.configonu");
  public static final String PON1_PM_STATS = I18N.getInstance().getMessage("tree.pon.pmstats");
  public static final String CFM = I18N.getInstance().getMessage("tree.cfm");
  public static final String CFM_DOMAIN = I18N.getInstance().getMessage("tree.cfm.domain");
  public static final String CFM_ASSOCIOANTION = I18N.getInstance().getMessage("tree.cfm.association");
  public static final String CFM_POINT = I18N.getInstance().getMessage("tree.cfm.point");
  public static final String EDIT_APPLY = I18N.getInstance().getMessage("tree.editapply");
  public static final String OPEN_REFRESH = I18N.getInstance().getMessage("tree.openrefresh");
  public static final String MAC_TABLE= I18N.getInstance().getMessage("tree.mactable");
  public static final String LOOP_BACK= I18N.getInstance().getMessage("tree.loopback");
  /**
   * One literal with three roles: the module name checked through ModuleUtils, the label of the
   * protection-switching nodes, and the suffix of their "Configure" and "Verify" strings. Changing
   * it changes all three at once.
   */
  public static final String PROTECTION_SWITCH = "Protection Switching";
  /**
   * Static, so every instance of this class shares it. addTreeNodes sets it back to 0 before
   * numbering, so the root node of each newly built structure always gets index 0 and the other
   * nodes follow in creation order.
   */
  private static int nodeCounter = 0;
  private static Logger log = Logger.getLogger(EnxofreTreeStructure.class);
  /**
   * Holds every node of the tree in one flat list. Parent links live in the nodes themselves, not
   * in the list. getNodeList returns this same list object, so changes made by a caller are seen
   * by all lookups here.
   */
  private final List<EnxofreTreeNode> nodeList = new ArrayList<EnxofreTreeNode>();
  private final AbstractEquipament equip;
  private final EnxofreView enxofreView;
  /**
   * An I18N key, not display text. It is resolved with getMessage each time an error dialog is
   * shown.
   */
  private static final String ERROR_INTERNAL = "error_internal";
  /**
   * Both arguments are checked for null before anything is built, so a failed check leaves no
   * partial tree. The whole tree is then built inside the constructor. Any exception that
   * addTreeNodes does not catch itself, such as a failed RMI lookup, leaves the constructor and no
   * object is returned.
   */
  public EnxofreTreeStructure(AbstractEquipament ae, EnxofreView penxofreView) throws Exception {
    super();
    if (ae == null) 
      throw new IllegalArgumentException("AbstractEquipament can't be null.");
    if (penxofreView == null) 
      throw new IllegalArgumentException("EnxofreView can't be null.");    
    this.equip = ae;
    this.enxofreView = penxofreView;
    this.addTreeNodes();
  }


  public List<EnxofreTreeNode> getNodeList() {
    return nodeList;
  }
  /**
   * Nodes must be created parent first, because each child constructor takes its parent node, and
   * each node takes the next counter value at creation. Optional sections follow three patterns: a
   * module check alone, a capability check that may be wrapped in try, or both. A section whose
   * check fails or throws is left out, and the build carries on with the next section.
   */
  private void addTreeNodes() throws Exception{
    // Both service proxies come from the RMIServiceFactory singleton and are used for the whole
    // build. Every capability and protection-switching query below goes through them, keyed by the
    // equipment's NE IP address.
    NECapabilitiesService capabilitySvc = RMIServiceFactory.getInstance().getObject(NECapabilitiesService.class);
    ProtectionSwitchingService protectionSwitchingService = RMIServiceFactory.getInstance().
            getObject(ProtectionSwitchingService.class);
    // Derived from the model text, for example a model containing "2004" gives true. Only the ERPS
    // section uses this local flag; the CFM section asks the equipment's own isBromo method
    // instead.
    boolean isBromo = this.equip.getModel().contains("2002") || this.equip.getModel().contains("2004");
    nodeCounter = 0;
    // The root gets index 0 (counter 0 before the increment), a null parent, the NE IP address as
    // its label, empty strings and a null panel. displayPanelNode and getFirstVisibleNode skip
    // nodes with no panel, so the root is never shown as a panel.
    EnxofreTreeNode rootNode = new EnxofreTreeNode(nodeCounter++,null,this.equip.getNE().getIp(),"","",null);
    nodeList.add(rootNode);
    // These paired "Verify ..." and "Configure ..." strings are the fifth and fourth arguments of
    // EnxofreTreeNode. Later sections follow the same pairing, and an empty string is passed where
    // a node has no such value.
    String verify_device = "Verify Device";
    String configure_device = "Configure Device";    
    this.nodeList.add(new EnxofreTreeNode(nodeCounter++,rootNode,DEVICE_INFO,configure_device,verify_device,new DeviceInformationPanel(this.equip)));
    this.nodeList.add(new EnxofreTreeNode(nodeCounter++,rootNode,CPU_MEMORY_STATUS,"","",new CpuMemoryStatsViewEnxofre(this.equip,"OltCpuMemoryStatsView")));
    try {  
      // hasCapability takes the capability's bit position and the NE IP. If the bit is set, the
      // sensor node is added; if the check throws ConfigurationException, the error is logged and
      // the node is left out.
      if(capabilitySvc.hasCapability(CapabilityOfOLT.SENSOR_MIB.getBitPosition(),this.equip.getNE().getIp())){
        this.nodeList.add(new EnxofreTreeNode(nodeCounter++,rootNode,SENSOR,SENSOR,"",new SensorView(this.equip.getNE().getIp())));
      }
    } catch (ConfigurationException e) {
      log.error(e,e);       
    }
    try {
      // The test is inverted: the flash node appears when the FLASH_FS capability is not reported.
      // If the check itself throws ConfigurationException, the catch block adds the same node
      // anyway. So only a confirmed capability hides it; for example, true from hasCapability
      // gives no flash node.
      if(!capabilitySvc.hasCapability(CapabilityOfOLT.FLASH_FS.getBitPosition(),this.equip.getNE().getIp())){
        this.nodeList.add(new EnxofreTreeNode(nodeCounter++,rootNode,FLASH,"","",new FlashViewEnxofre(this.equip,"OltFlashView")));
      }
    } catch (ConfigurationException e) {
      this.nodeList.add(new EnxofreTreeNode(nodeCounter++,rootNode,FLASH,"","",new FlashViewEnxofre(this.equip,"OltFlashView")));
    }
    String verify_interface = "Verify Interfaces";
    String configure_interface = "Configure Interfaces";
    // The interfaces node is created here, but its two children are created later, after the GPON
    // and services nodes. Their indexes are therefore higher than those of the GPON node, and
    // where they end up in the list depends on the final sort.
    EnxofreTreeNode interfacesNode = new EnxofreTreeNode(nodeCounter++,rootNode,INTERFACES,configure_interface,verify_interface,new InterfacesPanel(this.equip));
    this.nodeList.add(interfacesNode);
    // The SFP section uses a parent with an EmptyPanel and one child holding the real view, both
    // under the same label. Selecting the parent shows only the placeholder panel.
    if(ModuleUtils.isModuleAvailable("SFP")){//validation of the module in controlling
      EnxofreTreeNode transceiverInformation = new EnxofreTreeNode(nodeCounter++,rootNode,TRANSCEIVER_SFP,"","",new EmptyPanel(TRANSCEIVER_SFP));
      this.nodeList.add(transceiverInformation);
      this.nodeList.add(new EnxofreTreeNode(nodeCounter++,transceiverInformation,TRANSCEIVER_SFP,"","",new TransceiverInformationViewEnxofre(this.equip)));
    }
    if(ModuleUtils.isModuleAvailable("Loopback")){//validation of the module in controlling
      // Same two-level pattern as SFP. The parent has an empty configure string but carries
      // "Verify Loopback", while the child carries both strings.
      EnxofreTreeNode loopbackNode = new EnxofreTreeNode(nodeCounter++,rootNode,LOOP_BACK,"","Verify Loopback",new EmptyPanel(LOOP_BACK));
      this.nodeList.add(loopbackNode);
      this.nodeList.add(new EnxofreTreeNode(nodeCounter++,loopbackNode,LOOP_BACK,"Configure Loopback","Verify Loopback",new LoopBackEnxofrePanelView(this.equip)));
    }
    // gponNode is the parent of the slot-1 and slot-2 device nodes and of the profiles node, all
    // created further down.
    EnxofreTreeNode gponNode = new EnxofreTreeNode(nodeCounter++,rootNode,GPON,"Configure PON","Verify PON",new GPONPanel(this.equip));
    this.nodeList.add(gponNode);
    this.nodeList.add(new EnxofreTreeNode(nodeCounter++,rootNode,SERVICES,"Configure OLT Services","Verify OLT Services",new ServicesPanel(this.equip)));
    // Both interface children hang off interfacesNode, created above. The statistics node gets
    // only the verify string; the port bridging node gets both.
    this.nodeList.add(new EnxofreTreeNode(nodeCounter++,interfacesNode,INTERFACES_STATISTICS,"",verify_interface,new InterfacesStatisticsPanel(this.equip)));
    this.nodeList.add(new EnxofreTreeNode(nodeCounter++,interfacesNode,INTERFACES_PORT_BRIDGING,configure_interface,verify_interface,new InterfacePortBridgingPanel(this.equip)));
    String vlan_configure = "VLAN Management";
    // The VLAN parent shows an EmptyPanel. The four children created right after it always exist,
    // with the configure string "VLAN Management" and an empty verify string.
    EnxofreTreeNode vlansNode = new EnxofreTreeNode(nodeCounter++,rootNode,VLANS,"","",new EmptyPanel(VLANS));
    this.nodeList.add(vlansNode);
    this.nodeList.add(new EnxofreTreeNode(nodeCounter++,vlansNode,VLANS_CREATE,vlan_configure,"",new VlanListPanel(this.equip,true)));
    this.nodeList.add(new EnxofreTreeNode(nodeCounter++,vlansNode,VLANS_POLICY,vlan_configure,"",new VlanConfigPanel(this.equip,"VlanConfigPanel")));
    this.nodeList.add(new EnxofreTreeNode(nodeCounter++,vlansNode,VLANS_ENCAPSULATION,vlan_configure,"",new VlanModeDot1qPanel(this.equip)));
    this.nodeList.add(new EnxofreTreeNode(nodeCounter++,vlansNode,VLANS_MGT_INBAND,vlan_configure,"",new VlanMgtInBandPanel(this.equip)));
    // The two mapping nodes depend only on module availability, checked by name through
    // ModuleUtils. No device capability is queried for them.
    if(ModuleUtils.isModuleAvailable("mapping switch")){//validation if the module is on controlling
      this.nodeList.add(new EnxofreTreeNode(nodeCounter++,vlansNode,VLANS_MAPPING_SWITCH,"Configure Mapping Switch","",new VlanMappingSwitchPanel(this.equip)));
    }
    if(ModuleUtils.isModuleAvailable("mapping mac protocol")){//validation if the module is on controlling
        this.nodeList.add(new EnxofreTreeNode(nodeCounter++,vlansNode,VLANS_MAPPING_MAC_PROTOCOL,"Configure Mapping Protocol","",new VlanMappingMacProtocolPanel(this.equip)));
    }
    // This catch takes any Exception, unlike the sensor and flash checks, which catch only
    // ConfigurationException. A runtime failure in the isolated-uplink check or in building its
    // view is logged, and the VLAN section simply lacks this node.
    try {  
      if(capabilitySvc.hasCapability(CapabilityOfOLT.VLAN_ISOLATED.getBitPosition(),this.equip.getNE().getIp())){      
        this.nodeList.add(new EnxofreTreeNode(nodeCounter++,vlansNode,VLANS_UPLINK_ISOLATED,"Configure Mapping Isolated","",new VlanUplinkIsolatedView(this.equip)));
      }
    } catch (Exception e) {
      log.error("Error in Vlan Isolated add node: "+e.getMessage(),e);
    }
    // These strings are shared by every PON node and PON child below, on slot 1, slot 2 and the
    // protection-switching entries alike.
    String device_configure = "Configure PON Port";
    String device_verify = "Verify PON Port";
    String pm_stats = "PM Stats";
    String onu_configuration = "ONU Configuration";
    String blacklist = "Blacklist Management";
    // Only ConfigurationException and BusinessRulesException are caught here; any other exception
    // leaves the constructor. Nodes already added stay in nodeList. For example, a failure while
    // checking PON 3 keeps the device node and the full PON 1 and PON 2 subtrees.
    try {
      // When the Protection Switching module is available and isAllPonsUsingProtectionSwitching
      // returns false for slot 1, only PONs whose "1.N" index is in getFreePSIndex get a node. If
      // the module is absent, or the service reports all slot-1 PONs as protected, the else branch
      // builds every PON of the model with no filtering.
      if(ModuleUtils.isModuleAvailable(PROTECTION_SWITCH)&&!protectionSwitchingService.isAllPonsUsingProtectionSwitching(equip.getNE().getIp(),1)){
        // The slot-1 device node is created whenever this branch runs, even if getFreePSIndex
        // later matches no PON. In that case it has no children.
        EnxofreTreeNode device1Node =new EnxofreTreeNode(nodeCounter++,gponNode,DEVICE1_PANEL,"","",new EmptyPanel("GPON"));
        this.nodeList.add(device1Node);
        // Each PON block adds one PON node and four children: PM stats, ONU configuration,
        // blacklist and ONUs. The slot and PON are passed as ints to PerfStats and PonONUsView, as
        // strings to the config and blacklist views, and as "slot.pon" to PonDevicePanel.
        // getFreePSIndex is called again for every PON.
        if(protectionSwitchingService.getFreePSIndex(equip.getNE().getIp()).contains("1.1")){
          // enxofreView is handed only to PonDevicePanel instances in this class. It is the only
          // place the view given to the constructor is used.
          EnxofreTreeNode dev1Pon1Node =new EnxofreTreeNode(nodeCounter++,device1Node,PON_NAMES[0],device_configure,device_verify,new PonDevicePanel("1.1",this.equip, enxofreView));
          this.nodeList.add(dev1Pon1Node);
          this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon1Node,PON1_PM_STATS,pm_stats,"",new PerfStats(this.equip,1,1)));
          this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon1Node,PON1_CONFIG,onu_configuration,"",new ConfigOnuInformationPanel(this.equip,"1","1",null,true)));        
          this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon1Node,PON1_BLACKLIST,blacklist,"",new BlacklistView(this.equip,"1","1")));        
          this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon1Node,PON1_ONUS,"Provisioning Management","",new PonONUsView(this.equip,1,1)));
        }
        if(protectionSwitchingService.getFreePSIndex(equip.getNE().getIp()).contains("1.2")){
          EnxofreTreeNode dev1Pon2Node =new EnxofreTreeNode(nodeCounter++,device1Node,PON_NAMES[1],device_configure,device_verify,new PonDevicePanel("1.2",this.equip, enxofreView));
          this.nodeList.add(dev1Pon2Node);
          this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon2Node,PON1_PM_STATS,pm_stats,"",new PerfStats(this.equip,1,2)));
          this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon2Node,PON1_CONFIG,onu_configuration,"",new ConfigOnuInformationPanel(this.equip,"1","2",null,true)));
          this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon2Node,PON1_BLACKLIST,blacklist,"",new BlacklistView(this.equip,"1","2")));
          this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon2Node,PON1_ONUS,"Provisioning Management","",new PonONUsView(this.equip,1,2)));
        }
        if(protectionSwitchingService.getFreePSIndex(equip.getNE().getIp()).contains("1.3")){
          EnxofreTreeNode dev1Pon3Node =new EnxofreTreeNode(nodeCounter++,device1Node,PON_NAMES[2],device_configure,device_verify,new PonDevicePanel("1.3",this.equip, enxofreView));
          this.nodeList.add(dev1Pon3Node);
          this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon3Node,PON1_PM_STATS,pm_stats,"",new PerfStats(this.equip,1,3)));
          this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon3Node,PON1_CONFIG,onu_configuration,"",new ConfigOnuInformationPanel(this.equip,"1","3",null,true)));
          this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon3Node,PON1_BLACKLIST,blacklist,"",new BlacklistView(this.equip,"1","3")));
          this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon3Node,PON1_ONUS,"Provisioning Management","",new PonONUsView(this.equip,1,3)));
        }
        if(protectionSwitchingService.getFreePSIndex(equip.getNE().getIp()).contains("1.4")){
          EnxofreTreeNode dev1Pon4Node =new EnxofreTreeNode(nodeCounter++,device1Node,PON_NAMES[3],device_configure,device_verify,new PonDevicePanel("1.4",this.equip, enxofreView));
          this.nodeList.add(dev1Pon4Node);
          this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon4Node,PON1_PM_STATS,pm_stats,"",new PerfStats(this.equip,1,4)));
          this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon4Node,PON1_CONFIG,onu_configuration,"",new ConfigOnuInformationPanel(this.equip,"1","4",null,true)));
          this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon4Node,PON1_BLACKLIST,blacklist,"",new BlacklistView(this.equip,"1","4")));
          this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon4Node,PON1_ONUS,"Provisioning Management","",new PonONUsView(this.equip,1,4)));
        }
          // Both tests cast the equipment to Enxofre, so this filtered branch expects an Enxofre
          // instance; the else branch checks instanceof first. PONs 5 to 8 are considered when
          // either isItrio or isSilicio is true.
          if(((Enxofre)this.equip).isItrio()||((Enxofre)this.equip).isSilicio()){
            if(protectionSwitchingService.getFreePSIndex(equip.getNE().getIp()).contains("1.5")){
              EnxofreTreeNode dev1Pon5Node =new EnxofreTreeNode(nodeCounter++,device1Node,PON_NAMES[4],device_configure,device_verify,new PonDevicePanel("1.5",this.equip, enxofreView));
              this.nodeList.add(dev1Pon5Node);
              this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon5Node,PON1_PM_STATS,pm_stats,"",new PerfStats(this.equip,1,5)));
              this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon5Node,PON1_CONFIG,onu_configuration,"",new ConfigOnuInformationPanel(this.equip,"1","5",null,true)));
              this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon5Node,PON1_BLACKLIST,blacklist,"",new BlacklistView(this.equip,"1","5")));
              this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon5Node,PON1_ONUS,"Provisioning Management","",new PonONUsView(this.equip,1,5)));
            }
            if(protectionSwitchingService.getFreePSIndex(equip.getNE().getIp()).contains("1.6")){
              EnxofreTreeNode dev1Pon6Node =new EnxofreTreeNode(nodeCounter++,device1Node,PON_NAMES[5],device_configure,device_verify,new PonDevicePanel("1.6",this.equip, enxofreView));
              this.nodeList.add(dev1Pon6Node);
              this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon6Node,PON1_PM_STATS,pm_stats,"",new PerfStats(this.equip,1,6)));
              this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon6Node,PON1_CONFIG,onu_configuration,"",new ConfigOnuInformationPanel(this.equip,"1","6",null,true)));
              this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon6Node,PON1_BLACKLIST,blacklist,"",new BlacklistView(this.equip,"1","6")));
              this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon6Node,PON1_ONUS,"Provisioning Management","",new PonONUsView(this.equip,1,6)));
            }
            if(protectionSwitchingService.getFreePSIndex(equip.getNE().getIp()).contains("1.7")){
              EnxofreTreeNode dev1Pon7Node =new EnxofreTreeNode(nodeCounter++,device1Node,PON_NAMES[6],device_configure,device_verify,new PonDevicePanel("1.7",this.equip, enxofreView));
              this.nodeList.add(dev1Pon7Node);
              this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon7Node,PON1_PM_STATS,pm_stats,"",new PerfStats(this.equip,1,7)));
              this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon7Node,PON1_CONFIG,onu_configuration,"",new ConfigOnuInformationPanel(this.equip,"1","7",null,true)));
              this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon7Node,PON1_BLACKLIST,blacklist,"",new BlacklistView(this.equip,"1","7")));
              this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon7Node,PON1_ONUS,"Provisioning Management","",new PonONUsView(this.equip,1,7)));
            }
            if(protectionSwitchingService.getFreePSIndex(equip.getNE().getIp()).contains("1.8")){
              EnxofreTreeNode dev1Pon8Node =new EnxofreTreeNode(nodeCounter++,device1Node,PON_NAMES[7],device_configure,device_verify,new PonDevicePanel("1.8",this.equip, enxofreView));
              this.nodeList.add(dev1Pon8Node);
              this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon8Node,PON1_PM_STATS,pm_stats,"",new PerfStats(this.equip,1,8)));
              this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon8Node,PON1_CONFIG,onu_configuration,"",new ConfigOnuInformationPanel(this.equip,"1","8",null,true)));
              this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon8Node,PON1_BLACKLIST,blacklist,"",new BlacklistView(this.equip,"1","8")));
              this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon8Node,PON1_ONUS,"Provisioning Management","",new PonONUsView(this.equip,1,8)));
            }
          }
        // PONs 9 to 16 depend only on isSilicio. A device for which isItrio alone is true
        // therefore stops at PON 8, and one with neither flag stops at PON 4.
        if(((Enxofre)this.equip).isSilicio()){
          if(protectionSwitchingService.getFreePSIndex(equip.getNE().getIp()).contains("1.9")){
            EnxofreTreeNode dev1Pon9Node =new EnxofreTreeNode(nodeCounter++,device1Node,PON_NAMES[8],device_configure,device_verify,new PonDevicePanel("1.9",this.equip, enxofreView));
            this.nodeList.add(dev1Pon9Node);
            this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon9Node,PON1_PM_STATS,pm_stats,"",new PerfStats(this.equip,1,9)));
            this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon9Node,PON1_CONFIG,onu_configuration,"",new ConfigOnuInformationPanel(this.equip,"1","9",null,true)));
            this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon9Node,PON1_BLACKLIST,blacklist,"",new BlacklistView(this.equip,"1","9")));
            this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon9Node,PON1_ONUS,"Provisioning Management","",new PonONUsView(this.equip,1,9)));
          }
          if(protectionSwitchingService.getFreePSIndex(equip.getNE().getIp()).contains("1.10")){
            EnxofreTreeNode dev1Pon10Node =new EnxofreTreeNode(nodeCounter++,device1Node,PON_NAMES[9],device_configure,device_verify,new PonDevicePanel("1.10",this.equip, enxofreView));
            this.nodeList.add(dev1Pon10Node);
            this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon10Node,PON1_PM_STATS,pm_stats,"",new PerfStats(this.equip,1,10)));
            this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon10Node,PON1_CONFIG,onu_configuration,"",new ConfigOnuInformationPanel(this.equip,"1","10",null,true)));
            this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon10Node,PON1_BLACKLIST,blacklist,"",new BlacklistView(this.equip,"1","10")));
            this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon10Node,PON1_ONUS,"Provisioning Management","",new PonONUsView(this.equip,1,10)));
          }
          if(protectionSwitchingService.getFreePSIndex(equip.getNE().getIp()).contains("1.11")){
            EnxofreTreeNode dev1Pon11Node =new EnxofreTreeNode(nodeCounter++,device1Node,PON_NAMES[10],device_configure,device_verify,new PonDevicePanel("1.11",this.equip, enxofreView));
            this.nodeList.add(dev1Pon11Node);
            this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon11Node,PON1_PM_STATS,pm_stats,"",new PerfStats(this.equip,1,11)));
            this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon11Node,PON1_CONFIG,onu_configuration,"",new ConfigOnuInformationPanel(this.equip,"1","11",null,true)));
            this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon11Node,PON1_BLACKLIST,blacklist,"",new BlacklistView(this.equip,"1","11")));
            this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon11Node,PON1_ONUS,"Provisioning Management","",new PonONUsView(this.equip,1,11)));
          }
          if(protectionSwitchingService.getFreePSIndex(equip.getNE().getIp()).contains("1.12")){
            EnxofreTreeNode dev1Pon12Node =new EnxofreTreeNode(nodeCounter++,device1Node,PON_NAMES[11],device_configure,device_verify,new PonDevicePanel("1.12",this.equip, enxofreView));
            this.nodeList.add(dev1Pon12Node);
            this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon12Node,PON1_PM_STATS,pm_stats,"",new PerfStats(this.equip,1,12)));
            this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon12Node,PON1_CONFIG,onu_configuration,"",new ConfigOnuInformationPanel(this.equip,"1","12",null,true)));
            this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon12Node,PON1_BLACKLIST,blacklist,"",new BlacklistView(this.equip,"1","12")));
            this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon12Node,PON1_ONUS,"Provisioning Management","",new PonONUsView(this.equip,1,12)));
          }
          if(protectionSwitchingService.getFreePSIndex(equip.getNE().getIp()).contains("1.13")){
            EnxofreTreeNode dev1Pon13Node =new EnxofreTreeNode(nodeCounter++,device1Node,PON_NAMES[12],device_configure,device_verify,new PonDevicePanel("1.13",this.equip, enxofreView));
            this.nodeList.add(dev1Pon13Node);
            this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon13Node,PON1_PM_STATS,pm_stats,"",new PerfStats(this.equip,1,13)));
            this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon13Node,PON1_CONFIG,onu_configuration,"",new ConfigOnuInformationPanel(this.equip,"1","13",null,true)));
            this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon13Node,PON1_BLACKLIST,blacklist,"",new BlacklistView(this.equip,"1","13")));
            this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon13Node,PON1_ONUS,"Provisioning Management","",new PonONUsView(this.equip,1,13)));
          }
          if(protectionSwitchingService.getFreePSIndex(equip.getNE().getIp()).contains("1.14")){
            EnxofreTreeNode dev1Pon14Node =new EnxofreTreeNode(nodeCounter++,device1Node,PON_NAMES[13],device_configure,device_verify,new PonDevicePanel("1.14",this.equip, enxofreView));
            this.nodeList.add(dev1Pon14Node);
            this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon14Node,PON1_PM_STATS,pm_stats,"",new PerfStats(this.equip,1,14)));
            this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon14Node,PON1_CONFIG,onu_configuration,"",new ConfigOnuInformationPanel(this.equip,"1","14",null,true)));
            this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon14Node,PON1_BLACKLIST,blacklist,"",new BlacklistView(this.equip,"1","14")));
            this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon14Node,PON1_ONUS,"Provisioning Management","",new PonONUsView(this.equip,1,14)));
          }
          if(protectionSwitchingService.getFreePSIndex(equip.getNE().getIp()).contains("1.15")){
            EnxofreTreeNode dev1Pon15Node =new EnxofreTreeNode(nodeCounter++,device1Node,PON_NAMES[14],device_configure,device_verify,new PonDevicePanel("1.15",this.equip, enxofreView));
            this.nodeList.add(dev1Pon15Node);
            this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon15Node,PON1_PM_STATS,pm_stats,"",new PerfStats(this.equip,1,15)));
            this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon15Node,PON1_CONFIG,onu_configuration,"",new ConfigOnuInformationPanel(this.equip,"1","15",null,true)));
            this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon15Node,PON1_BLACKLIST,blacklist,"",new BlacklistView(this.equip,"1","15")));
            this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon15Node,PON1_ONUS,"Provisioning Management","",new PonONUsView(equip,1,15)));
          }
          if(protectionSwitchingService.getFreePSIndex(equip.getNE().getIp()).contains("1.16")){
            EnxofreTreeNode dev1Pon16Node =new EnxofreTreeNode(nodeCounter++,device1Node,PON_NAMES[15],device_configure,device_verify,new PonDevicePanel("1.16",this.equip, enxofreView));
            this.nodeList.add(dev1Pon16Node);
            this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon16Node,PON1_PM_STATS,pm_stats,"",new PerfStats(this.equip,1,16)));
            this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon16Node,PON1_CONFIG,onu_configuration,"",new ConfigOnuInformationPanel(this.equip,"1","16",null,true)));
            this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon16Node,PON1_BLACKLIST,blacklist,"",new BlacklistView(this.equip,"1","16")));
            this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon16Node,PON1_ONUS,"Provisioning Management","",new PonONUsView(equip,1,16)));
          }
        }
      }else{
         // Here all four PON nodes are created before any of their children, so they get
         // consecutive indexes. If device1Node gets index n, PONs 1 to 4 get n+1 to n+4 and their
         // sixteen children get n+5 to n+20. In the filtered branch each PON is followed directly
         // by its own children.
         EnxofreTreeNode device1Node =new EnxofreTreeNode(nodeCounter++,gponNode,DEVICE1_PANEL,"","",new EmptyPanel("GPON"));
         this.nodeList.add(device1Node);
         EnxofreTreeNode dev1Pon1Node =new EnxofreTreeNode(nodeCounter++,device1Node,PON_NAMES[0],device_configure,device_verify,new PonDevicePanel("1.1",this.equip, enxofreView));
         this.nodeList.add(dev1Pon1Node);
         EnxofreTreeNode dev1Pon2Node =new EnxofreTreeNode(nodeCounter++,device1Node,PON_NAMES[1],device_configure,device_verify,new PonDevicePanel("1.2",this.equip, enxofreView));
         this.nodeList.add(dev1Pon2Node);
         EnxofreTreeNode dev1Pon3Node =new EnxofreTreeNode(nodeCounter++,device1Node,PON_NAMES[2],device_configure,device_verify,new PonDevicePanel("1.3",this.equip, enxofreView));
         this.nodeList.add(dev1Pon3Node);
         EnxofreTreeNode dev1Pon4Node =new EnxofreTreeNode(nodeCounter++,device1Node,PON_NAMES[3],device_configure,device_verify,new PonDevicePanel("1.4",this.equip, enxofreView));
         this.nodeList.add(dev1Pon4Node);
         this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon1Node,PON1_PM_STATS,pm_stats,"",new PerfStats(this.equip,1,1)));
         this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon1Node,PON1_CONFIG,onu_configuration,"",new ConfigOnuInformationPanel(this.equip,"1","1",null,true)));        
         this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon1Node,PON1_BLACKLIST,blacklist,"",new BlacklistView(this.equip,"1","1")));        
         this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon1Node,PON1_ONUS,"Provisioning Management","",new PonONUsView(this.equip,1,1)));
         this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon2Node,PON1_PM_STATS,pm_stats,"",new PerfStats(this.equip,1,2)));
         this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon2Node,PON1_CONFIG,onu_configuration,"",new ConfigOnuInformationPanel(this.equip,"1","2",null,true)));
         this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon2Node,PON1_BLACKLIST,blacklist,"",new BlacklistView(this.equip,"1","2")));
         this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon2Node,PON1_ONUS,"Provisioning Management","",new PonONUsView(this.equip,1,2)));
         this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon3Node,PON1_PM_STATS,pm_stats,"",new PerfStats(this.equip,1,3)));
         this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon3Node,PON1_CONFIG,onu_configuration,"",new ConfigOnuInformationPanel(this.equip,"1","3",null,true)));
         this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon3Node,PON1_BLACKLIST,blacklist,"",new BlacklistView(this.equip,"1","3")));
         this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon3Node,PON1_ONUS,"Provisioning Management","",new PonONUsView(this.equip,1,3)));
         this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon4Node,PON1_PM_STATS,pm_stats,"",new PerfStats(this.equip,1,4)));
         this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon4Node,PON1_CONFIG,onu_configuration,"",new ConfigOnuInformationPanel(this.equip,"1","4",null,true)));
         this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon4Node,PON1_BLACKLIST,blacklist,"",new BlacklistView(this.equip,"1","4")));
         this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1Pon4Node,PON1_ONUS,"Provisioning Management","",new PonONUsView(this.equip,1,4)));
         // PONs 5 to 8 (isItrio or isSilicio) and 9 to 16 (isSilicio) each follow with their children.
         int ponCount = !(this.equip instanceof Enxofre) ? 4 : (((Enxofre)this.equip).isSilicio() ? 16 : (((Enxofre)this.equip).isItrio() ? 8 : 4));
         for(int pon = 5; pon <= ponCount; pon++){
           // Inside the loop each PON node is followed by its four children, unlike PONs 1 to 4
           // above. For pon = 7 the label is PON_NAMES[6], "PON(7)", and the panel index is "1.7".
           EnxofreTreeNode dev1PonNode =new EnxofreTreeNode(nodeCounter++,device1Node,PON_NAMES[pon-1],device_configure,device_verify,new PonDevicePanel("1."+pon,this.equip, enxofreView));
           this.nodeList.add(dev1PonNode);
           this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1PonNode,PON1_PM_STATS,pm_stats,"",new PerfStats(this.equip,1,pon)));
           this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1PonNode,PON1_CONFIG,onu_configuration,"",new ConfigOnuInformationPanel(this.equip,"1",String.valueOf(pon),null,true)));
           this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1PonNode,PON1_BLACKLIST,blacklist,"",new BlacklistView(this.equip,"1",String.valueOf(pon))));
           this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev1PonNode,PON1_ONUS,"Provisioning Management","",new PonONUsView(this.equip,1,pon)));
         }
      }
    } catch (ConfigurationException e1) {      
      // Both handlers print the stack trace to standard error and do not use the logger, and the
      // user sees no dialog. The slot-2 handlers below log the error and show a dialog instead.
      e1.printStackTrace();
    } catch (BusinessRulesException e1) {
      e1.printStackTrace();
    }
    try {
      // Slot 2 uses the same protection-switching test, called with slot 2. In both branches,
      // nodes are created only when the model string contains "10008", "28S", "48S" or "20008S".
      // Only PONs 1 to 4 exist on slot 2; no Enxofre flag adds more.
      if(ModuleUtils.isModuleAvailable(PROTECTION_SWITCH)&&!protectionSwitchingService.isAllPonsUsingProtectionSwitching(equip.getNE().getIp(), 2)){
        if(this.equip.getModel().contains("10008")||this.equip.getModel().contains("28S")||this.equip.getModel().contains("48S")||this.equip.getModel().contains("20008S")){
          // As on slot 1, the device node is added as soon as the model matches, even when no
          // "2.x" index is free, which leaves it without children.
          EnxofreTreeNode device2Node = new EnxofreTreeNode(nodeCounter++,gponNode,DEVICE2_PANEL,"","",new EmptyPanel("GPON"));
          this.nodeList.add(device2Node);
          if(protectionSwitchingService.getFreePSIndex(equip.getNE().getIp()).contains("2.1")){
            EnxofreTreeNode dev2Pon1Node =new EnxofreTreeNode(nodeCounter++,device2Node,PON_NAMES[0],device_configure,device_verify,new PonDevicePanel("2.1",this.equip, enxofreView));
            this.nodeList.add(dev2Pon1Node);
            this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev2Pon1Node,PON1_PM_STATS,pm_stats,"",new PerfStats(this.equip,2,1)));
            this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev2Pon1Node,PON1_CONFIG,onu_configuration,"",new ConfigOnuInformationPanel(this.equip,"2","1",null,true)));        
            this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev2Pon1Node,PON1_BLACKLIST,blacklist,"",new BlacklistView(this.equip,"2","1")));        
            this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev2Pon1Node,PON1_ONUS,"Provisioning Management","",new PonONUsView(this.equip,2,1)));
          }          
          if(protectionSwitchingService.getFreePSIndex(equip.getNE().getIp()).contains("2.2")){
            EnxofreTreeNode dev2Pon2Node =new EnxofreTreeNode(nodeCounter++,device2Node,PON_NAMES[1],device_configure,device_verify,new PonDevicePanel("2.2",this.equip, enxofreView));
            this.nodeList.add(dev2Pon2Node);
            this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev2Pon2Node,PON1_PM_STATS,pm_stats,"",new PerfStats(this.equip,2,2)));
            this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev2Pon2Node,PON1_CONFIG,onu_configuration,"",new ConfigOnuInformationPanel(this.equip,"2","2",null,true)));
            this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev2Pon2Node,PON1_BLACKLIST,blacklist,"",new BlacklistView(this.equip,"2","2")));
            this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev2Pon2Node,PON1_ONUS,"Provisioning Management","",new PonONUsView(this.equip,2,2)));
          }
          if(protectionSwitchingService.getFreePSIndex(equip.getNE().getIp()).contains("2.3")){
            EnxofreTreeNode dev2Pon3Node =new EnxofreTreeNode(nodeCounter++,device2Node,PON_NAMES[2],device_configure,device_verify,new PonDevicePanel("2.3",this.equip, enxofreView));
            this.nodeList.add(dev2Pon3Node);
            this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev2Pon3Node,PON1_PM_STATS,pm_stats,"",new PerfStats(this.equip,2,3)));
            this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev2Pon3Node,PON1_CONFIG,onu_configuration,"",new ConfigOnuInformationPanel(this.equip,"2","3",null,true)));
            this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev2Pon3Node,PON1_BLACKLIST,blacklist,"",new BlacklistView(this.equip,"2","3")));
            this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev2Pon3Node,PON1_ONUS,"Provisioning Management","",new PonONUsView(this.equip,2,3)));
          }
          if(protectionSwitchingService.getFreePSIndex(equip.getNE().getIp()).contains("2.4")){
            EnxofreTreeNode dev2Pon4Node =new EnxofreTreeNode(nodeCounter++,device2Node,PON_NAMES[3],device_configure,device_verify,new PonDevicePanel("2.4",this.equip, enxofreView));
            this.nodeList.add(dev2Pon4Node);
            this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev2Pon4Node,PON1_PM_STATS,pm_stats,"",new PerfStats(this.equip,2,4)));
            this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev2Pon4Node,PON1_CONFIG,onu_configuration,"",new ConfigOnuInformationPanel(this.equip,"2","4",null,true)));
            this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev2Pon4Node,PON1_BLACKLIST,blacklist,"",new BlacklistView(this.equip,"2","4")));
            this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev2Pon4Node,PON1_ONUS,"Provisioning Management","",new PonONUsView(this.equip,2,4)));
          }
          
        }
      }else{
        // Unfiltered slot-2 build, in the same order as slot 1: the four PON nodes first, then the
        // four children of each PON in turn.
        if(this.equip.getModel().contains("10008")||this.equip.getModel().contains("28S")||this.equip.getModel().contains("48S")||this.equip.getModel().contains("20008S")){
          EnxofreTreeNode device2Node = new EnxofreTreeNode(nodeCounter++,gponNode,DEVICE2_PANEL,"","",new EmptyPanel("GPON"));
          this.nodeList.add(device2Node);
          EnxofreTreeNode dev2Pon1Node =new EnxofreTreeNode(nodeCounter++,device2Node,PON_NAMES[0],device_configure,device_verify,new PonDevicePanel("2.1",this.equip, enxofreView));
          this.nodeList.add(dev2Pon1Node);
          EnxofreTreeNode dev2Pon2Node =new EnxofreTreeNode(nodeCounter++,device2Node,PON_NAMES[1],device_configure,device_verify,new PonDevicePanel("2.2",this.equip, enxofreView));
          this.nodeList.add(dev2Pon2Node);
          EnxofreTreeNode dev2Pon3Node =new EnxofreTreeNode(nodeCounter++,device2Node,PON_NAMES[2],device_configure,device_verify,new PonDevicePanel("2.3",this.equip, enxofreView));
          this.nodeList.add(dev2Pon3Node);
          EnxofreTreeNode dev2Pon4Node =new EnxofreTreeNode(nodeCounter++,device2Node,PON_NAMES[3],device_configure,device_verify,new PonDevicePanel("2.4",this.equip, enxofreView));
          this.nodeList.add(dev2Pon4Node);
          this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev2Pon1Node,PON1_PM_STATS,pm_stats,"",new PerfStats(this.equip,2,1)));
          this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev2Pon1Node,PON1_CONFIG,onu_configuration,"",new ConfigOnuInformationPanel(this.equip,"2","1",null,true)));        
          this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev2Pon1Node,PON1_BLACKLIST,blacklist,"",new BlacklistView(this.equip,"2","1")));        
          this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev2Pon1Node,PON1_ONUS,"Provisioning Management","",new PonONUsView(this.equip,2,1)));
          this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev2Pon2Node,PON1_PM_STATS,pm_stats,"",new PerfStats(this.equip,2,2)));
          this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev2Pon2Node,PON1_CONFIG,onu_configuration,"",new ConfigOnuInformationPanel(this.equip,"2","2",null,true)));
          this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev2Pon2Node,PON1_BLACKLIST,blacklist,"",new BlacklistView(this.equip,"2","2")));
          this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev2Pon2Node,PON1_ONUS,"Provisioning Management","",new PonONUsView(this.equip,2,2)));
          this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev2Pon3Node,PON1_PM_STATS,pm_stats,"",new PerfStats(this.equip,2,3)));
          this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev2Pon3Node,PON1_CONFIG,onu_configuration,"",new ConfigOnuInformationPanel(this.equip,"2","3",null,true)));
          this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev2Pon3Node,PON1_BLACKLIST,blacklist,"",new BlacklistView(this.equip,"2","3")));
          this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev2Pon3Node,PON1_ONUS,"Provisioning Management","",new PonONUsView(this.equip,2,3)));
          this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev2Pon4Node,PON1_PM_STATS,pm_stats,"",new PerfStats(this.equip,2,4)));
          this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev2Pon4Node,PON1_CONFIG,onu_configuration,"",new ConfigOnuInformationPanel(this.equip,"2","4",null,true)));
          this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev2Pon4Node,PON1_BLACKLIST,blacklist,"",new BlacklistView(this.equip,"2","4")));
          this.nodeList.add(new EnxofreTreeNode(nodeCounter++,dev2Pon4Node,PON1_ONUS,"Provisioning Management","",new PonONUsView(this.equip,2,4)));
        }       
      }
    } catch (ConfigurationException e1) {
      // ConfigurationException shows an error dialog with the resolved ERROR_INTERNAL text and the
      // exception. BusinessRulesException shows a warning whose second argument is the "warning"
      // message. Both are logged, and the build then goes on with the profiles section.
      JOptionPaneParks.showMessageError(I18N.getInstance().getMessage(ERROR_INTERNAL),e1);
      log.error(e1.getMessage(),e1);      
    } catch (BusinessRulesException e1) {
      JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage(ERROR_INTERNAL),I18N.getInstance().getMessage("warning"));
      log.error(e1.getMessage(),e1);      
    }
    String profiles_verify = "Verify Profiles";
    // Profiles hang under gponNode, not under the root. They are created after both slot sections,
    // so their indexes come after every PON node.
    EnxofreTreeNode profilesNode = new EnxofreTreeNode(nodeCounter++,gponNode,PROFILES,"",profiles_verify,new EmptyPanel(PROFILES));
    this.nodeList.add(profilesNode);
    this.nodeList.add(new EnxofreTreeNode(nodeCounter++,profilesNode,PROFILE_BANDWIDTH,"",profiles_verify,new OnuBandwidth(this.equip,true)));
    // These profile views are built with -1 for each numeric argument, plus an empty string where
    // the constructor takes text, rather than with the slot and PON numbers the per-PON views
    // receive.
    this.nodeList.add(new EnxofreTreeNode(nodeCounter++,profilesNode,PROFILE_FLOW,"",profiles_verify,new OnuFlow(this.equip,-1,-1,-1,true)));
    this.nodeList.add(new EnxofreTreeNode(nodeCounter++,profilesNode,PROFILE_VLAN_TRANS,"",profiles_verify,new VlanTranslationView(this.equip,-1,-1,"",true)));
    this.nodeList.add(new EnxofreTreeNode(nodeCounter++,profilesNode,PROFILE_MULT_GROUP,"",profiles_verify,new StaticMultiGroupProfBindingView(this.equip,-1,-1,-1,true)));
    this.nodeList.add(new EnxofreTreeNode(nodeCounter++,profilesNode,PROFILE_MULT_OPERATION,"",profiles_verify,new MulticastOperProfView(this.equip,true)));
    // Unlike the earlier capability checks, this one has no surrounding try. A
    // ConfigurationException here stops the rest of the build, and the constructor fails with it.
    if(capabilitySvc.hasCapability(CapabilityOfOLT.DEFAULT_GPON_PROFILE.getBitPosition(),this.equip.getNE().getIp())){
      this.nodeList.add(new EnxofreTreeNode(nodeCounter++,profilesNode,PROFILE_DEFAULT,configure_device,profiles_verify,new DefaultProfilesPanel(this.equip)));   
    }
    if(ModuleUtils.isModuleAvailable("QoS")){
      String qos_configure = "Configure QoS";
      String qos_verify = "Verify QoS";
      String polMaps_configure = "Configure Policy Maps";
      String polMaps_verify = "Verify Policy Maps";
      // The QoS section shows an EmptyPanel on its parent and has five children. The policy-map
      // children carry their own configure and verify strings, and the rate-limit and schedule
      // children share the general QoS strings.
      EnxofreTreeNode qosNode = new EnxofreTreeNode(nodeCounter++,rootNode,QOS,"","",new EmptyPanel("QoS"));
      this.nodeList.add(qosNode);
      this.nodeList.add(new EnxofreTreeNode(nodeCounter++,qosNode,POLICY_MAPS,polMaps_configure,polMaps_verify,new PolicyMapViewEnxofre(this.equip)));
      this.nodeList.add(new EnxofreTreeNode(nodeCounter++,qosNode,POLICY_MAPS_LINK,polMaps_configure,polMaps_verify,new PolicyMapInterfaceLinkViewEnxofre(this.equip)));
      this.nodeList.add(new EnxofreTreeNode(nodeCounter++,qosNode,RATE_LIMIT,qos_configure,qos_verify,new RateLimitViewEnxofre(this.equip)));
      this.nodeList.add(new EnxofreTreeNode(nodeCounter++,qosNode,SCHEDULE,qos_configure,qos_verify,new ScheduleViewEnxofre(this.equip)));
      this.nodeList.add(new EnxofreTreeNode(nodeCounter++,qosNode,SCHEDULE_INTERFACE_LINK,qos_configure,qos_verify,new ScheduleInterfaceLinkViewEnxofre(this.equip)));
    }
    if(ModuleUtils.isModuleAvailable("ACL")){
      String acl_configure = "Configure ACL";
      String acl_verify = "Verify ACL";
      // The ACL parent label is the literal "Access-list", not an I18N constant. Its configure
      // string is empty, while both children carry the ACL configure and verify strings.
      EnxofreTreeNode aclNode = new EnxofreTreeNode(nodeCounter++,rootNode,"Access-list","",acl_verify,new EmptyPanel("Access-list"));
      this.nodeList.add(aclNode);
      this.nodeList.add(new EnxofreTreeNode(nodeCounter++,aclNode,ACL,acl_configure,acl_verify,new ACLViewEnxofre(this.equip)));
      this.nodeList.add(new EnxofreTreeNode(nodeCounter++,aclNode,ACL_LINK,acl_configure,acl_verify,new ACLInterfaceLinkViewEnxofre(this.equip)));
    }
    if(ModuleUtils.isModuleAvailable("IGMP")){
      String igmp_configure = "Configure IGMP";
      String igmp_verify = "Verify IGMP";
      // The IGMP view is built before its node because the mode child needs data from it. The mode
      // child gets its observable by casting igmpNode.getPanelView() back to
      // IgmpSnoopingViewEnxofre, the type passed in just above, so the parent node must exist
      // first.
      IgmpSnoopingViewEnxofre igmpSnoopingView = new IgmpSnoopingViewEnxofre(this.equip);
      EnxofreTreeNode igmpNode = new EnxofreTreeNode(nodeCounter++,rootNode,IGMP_SNOOPING,igmp_configure,igmp_verify,igmpSnoopingView);
      this.nodeList.add(igmpNode);
      this.nodeList.add(new EnxofreTreeNode(nodeCounter++,igmpNode,IGMP_SNOOPING_MODE,igmp_configure,igmp_verify,new IgmpSnoopingIFTableViewEnxofre(this.equip,((IgmpSnoopingViewEnxofre)igmpNode.getPanelView()).getView().getIgmpObservable())));
      this.nodeList.add(new EnxofreTreeNode(nodeCounter++,igmpNode,IGMP_SNOOPING_V2_GROUP,"",igmp_verify,new IgmpSnoopingV2GroupViewEnxofre(this.equip)));
      this.nodeList.add(new EnxofreTreeNode(nodeCounter++,igmpNode,IGMP_SNOOPING_V3_GROUP,"",igmp_verify,new IgmpSnoopingV3GroupViewEnxofre(this.equip)));
      this.nodeList.add(new EnxofreTreeNode(nodeCounter++,igmpNode,IGMP_SNOOPING_CLIENTS,"",igmp_verify,new IgmpSnoopingClientTableViewEnxofre(this.equip)));
      this.nodeList.add(new EnxofreTreeNode(nodeCounter++,igmpNode,IGMP_SNOOPING_MEMBERS,"",igmp_verify,new IgmpSnoopingMemberTableViewEnxofre(this.equip)));
    }
    if(ModuleUtils.isModuleAvailable("RSTP")){
      String rstp_configure = "Configure RSTP";
      String rstp_verify = "Verify RSTP";      
      // Same dependency as IGMP. The RSTP interfaces child reads its observable from the parent
      // node's RstpViewEnxofre, so the parent is built and added before that child.
      RstpViewEnxofre rstpViewEnxofre = new RstpViewEnxofre(this.equip);
      EnxofreTreeNode rstpNode = new EnxofreTreeNode(nodeCounter++,rootNode,RSTP,rstp_configure,rstp_verify,rstpViewEnxofre);
      this.nodeList.add(rstpNode);
      this.nodeList.add(new EnxofreTreeNode(nodeCounter++,rstpNode,RSTP_INTERFACES,rstp_configure,rstp_verify,new RstpIFTableViewEnxofre(this.equip,((RstpViewEnxofre)rstpNode.getPanelView()).getView().getRstpObservable())));
      this.nodeList.add(new EnxofreTreeNode(nodeCounter++,rstpNode,RSTP_INFORMATIONS,"",rstp_verify,new RstpIFTableStaticViewEnxofre(this.equip)));
    }
    try{    
      // The section needs both the module and the PROTECTION_SWICHING capability bit. It is
      // wrapped in a catch of any Exception, so a failure partway through is logged and the nodes
      // already added for earlier beans stay in the list.
      if(ModuleUtils.isModuleAvailable(PROTECTION_SWITCH)&&capabilitySvc.hasCapability(CapabilityOfOLT.PROTECTION_SWICHING.getBitPosition(),this.equip.getNE().getIp())){
    	        String ps_configure = "Configure " + PROTECTION_SWITCH;
                String ps_verify = "Verify " + PROTECTION_SWITCH;
                EnxofreTreeNode protectionNode = new EnxofreTreeNode(nodeCounter++, rootNode, PROTECTION_SWITCH, "", ps_verify, new EmptyPanel(PROTECTION_SWITCH));
                nodeList.add(protectionNode);
                nodeList.add(new EnxofreTreeNode(nodeCounter++, protectionNode, PROTECTION_SWITCH , "", ps_verify, new ProtectionSwitchEnxofrePanelView(equip)));           
                // getAll is queried twice: once for the emptiness test and once more for the loop.
                // Each ProtectionSwitching bean becomes one PON-style node with the same four
                // children as a physical PON.
                if(!protectionSwitchingService.getAll(equip.getNE().getIp()).isEmpty()){
                    for(ProtectionSwitching bean : protectionSwitchingService.getAll(equip.getNE().getIp())){
                            // The label joins the working slot and port, the protect slot and
                            // port, and the id. For example, working 1 and 2, protect 2 and 2, and
                            // id "5" give "1.2<->2.2 (virtual-gpon3/5)".
                            String virtual = bean.getInitWorkingSlot1()+"."+bean.getInitWorkingPort1()+"<->"+bean.getInitProtectSlot2()+"."+bean.getInitProtectPort2()+" (virtual-gpon3/"+bean.getId()+")";
                            // These entries use 3 as the slot number. The panel index becomes "3."
                            // plus the id, and Integer.parseInt requires the id to be decimal
                            // text; a NumberFormatException is caught by the handler below and
                            // stops the loop.
                            EnxofreTreeNode devPonNode = new EnxofreTreeNode(nodeCounter++,protectionNode, virtual, ps_configure, ps_verify, new PonDevicePanel("3." + bean.getId(), this.equip, enxofreView));
                            nodeList.add(devPonNode);
                            // Here the PM stats node has an empty configure string and pm_stats as
                            // its verify string, the reverse of the slot PON nodes. The blacklist
                            // node also carries PON1_BLACKLIST as its verify string.
                            nodeList.add(new EnxofreTreeNode(nodeCounter++, devPonNode, PON1_PM_STATS, "", pm_stats, new PerfStats(this.equip, 3, Integer.parseInt(bean.getId()))));
                            nodeList.add(new EnxofreTreeNode(nodeCounter++, devPonNode, PON1_CONFIG, onu_configuration, "", new ConfigOnuInformationPanel(this.equip, "3",bean.getId(), null, true)));
                            nodeList.add(new EnxofreTreeNode(nodeCounter++, devPonNode, PON1_BLACKLIST, blacklist, PON1_BLACKLIST, new BlacklistView(this.equip, "3", bean.getId()+"")));        
                            nodeList.add(new EnxofreTreeNode(nodeCounter++, devPonNode, PON1_ONUS, "Provisioning Management", "", new PonONUsView(this.equip, 3, Integer.parseInt(bean.getId()))));
                    }                    
                }          
	    }
    }catch (Exception e) {
        log.error("Error in Protection Switching add node: "+e.getMessage(),e);
      }
    if(ModuleUtils.isModuleAvailable("LACP")){
      String lacp_configure = "Configure LACP";
      String lacp_verify = "Verify LACP";
      EnxofreTreeNode lacpNode = new EnxofreTreeNode(nodeCounter++,rootNode,LACP,lacp_configure,lacp_verify,new EmptyPanel("LACP"));
      this.nodeList.add(lacpNode);      
      // All five LACP views are created before any child node, in the same order as the five
      // children added right after the parent.
      LacpParametersViewEnxofre lacpParametersViewEnxofre = new LacpParametersViewEnxofre(this.equip);
      LacpViewEnxofre lacpViewEnxofre = new LacpViewEnxofre(this.equip);
      LacpCriteriaViewEnxofre lacpCriteriaViewEnxofre = new LacpCriteriaViewEnxofre(this.equip);
      LacpParametersTableViewEnxofre lacpParametersTableViewEnxofre = new LacpParametersTableViewEnxofre(this.equip);
      LacpAggregationTableViewEnxofre lacpAggregationTableViewEnxofre = new LacpAggregationTableViewEnxofre(this.equip);
      this.nodeList.add(new EnxofreTreeNode(nodeCounter++,lacpNode,LACP_PARAMETERS,lacp_configure,lacp_verify,lacpParametersViewEnxofre));
      this.nodeList.add(new EnxofreTreeNode(nodeCounter++,lacpNode,LACP_PORT_AGGREGATION,lacp_configure,lacp_verify,lacpViewEnxofre));
      this.nodeList.add(new EnxofreTreeNode(nodeCounter++,lacpNode,LACP_AGGREGATION,lacp_configure,lacp_verify,lacpCriteriaViewEnxofre));
      this.nodeList.add(new EnxofreTreeNode(nodeCounter++,lacpNode,LACP_STATISTICS,lacp_configure,lacp_verify,lacpParametersTableViewEnxofre));
      this.nodeList.add(new EnxofreTreeNode(nodeCounter++,lacpNode,LACP_SUMMARY,lacp_configure,lacp_verify,lacpAggregationTableViewEnxofre));
    }
    
    // CFM casts the equipment to Enxofre and asks its isBromo method. This is not the local
    // isBromo variable, which is derived from the model string and is used only for ERPS.
    if(ModuleUtils.isModuleAvailable("CFM") && ((Enxofre)this.equip).isBromo()){
      String cfm_configure = "Configure CFM";
      String cfm_verify = "Verify CFM";
      EnxofreTreeNode cfmNode = new EnxofreTreeNode(nodeCounter++,rootNode,CFM,"",cfm_verify,new EmptyPanel(CFM));
      this.nodeList.add(cfmNode);
      this.nodeList.add(new EnxofreTreeNode(nodeCounter++,cfmNode,CFM_DOMAIN,cfm_configure,cfm_verify,new CfmDomainEnxofrePanelView(this.equip)));
      this.nodeList.add(new EnxofreTreeNode(nodeCounter++,cfmNode,CFM_ASSOCIOANTION,cfm_configure,cfm_verify,new CfmAssociationEnxofrePanelView(this.equip)));
      this.nodeList.add(new EnxofreTreeNode(nodeCounter++,cfmNode,CFM_POINT,cfm_configure,cfm_verify,new CfmPointEnxofrePanelView(this.equip)));
    }
    if(ModuleUtils.isModuleAvailable("MAC Table")){
      String mac_configure = "Configure Mac Address";
      String mac_verify = "Verify Mac Address";
      // The MAC table is a single node directly under the root. Its view is built from the NE IP
      // address alone, not from the equipment object.
      this.nodeList.add(new EnxofreTreeNode(nodeCounter++,rootNode,MAC_TABLE,mac_configure,mac_verify,new MacTableViewEnxofre(this.equip.getNE().getIp())));
    }
    // ERPS uses the model-string flag computed at the start of the build, so it needs the module
    // and a model containing "2002" or "2004".
    if(ModuleUtils.isModuleAvailable("ERPS") && isBromo){
      String erps_configure = "Configure ERPS";
      String erps_verify = "Verify ERPS";
      EnxofreTreeNode erpsNode = new EnxofreTreeNode(nodeCounter++,rootNode,ERPS,erps_configure,erps_verify,new EmptyPanel("ERPS"));
      this.nodeList.add(erpsNode);      
      ContextRingPanel panel =new ContextRingPanel(this.equip); 
      this.nodeList.add(new EnxofreTreeNode(nodeCounter++,erpsNode,ERPS_RING_CONTEXT_CREATE,erps_configure,erps_verify,panel));        
    }
    
    
    // Sorting uses EnxofreTreeNode's natural order, so after this line the list may no longer be
    // in creation order. getFirstVisibleNode and the linear searches below all walk the sorted
    // order.
    Collections.sort(this.nodeList);    
  }

  /**
   * Linear search over all nodes. It returns the first node in list order whose index matches, or
   * null if none does. Indexes are unique within one build, but addNewNode assigns its own values.
   */
  public EnxofreTreeNode getEnxofreTreeNodeFromIndex(int index){
    for(EnxofreTreeNode treeNode : this.nodeList){
      if(treeNode.getIndex() == index){
        return treeNode;
      }
    }
    return null;
  }
  /**
   * Arrays.equals requires the same length and pairwise-equal elements, and two null arrays count
   * as equal. The first node whose path matches is returned, or null when none matches.
   */
  public EnxofreTreeNode getEnxofreTreeNodeFromPath(TreeNode[] path){
    for(EnxofreTreeNode treeNode : this.nodeList){
      if(Arrays.equals(treeNode.getPath(), path)){
        return treeNode;
      }
    }
    return null;
  }  
  /**
   * Returns the first node in sorted order whose panel is not null, or null if no node has one.
   * The root is skipped because its panel is null.
   */
  public EnxofreTreeNode getFirstVisibleNode(){
    for(EnxofreTreeNode treeNode : this.nodeList){
      if(treeNode.getPanelView() != null){
        return treeNode;
      }
    }
    return null;
  }
  /**
   * Scans for the largest index and starts from 0, so an empty list gives 0 and negative indexes
   * are never returned. For indexes 0 to 57 the result is 57.
   */
  public int getLatestIndex(){
    int i = 0;
    for(EnxofreTreeNode treeNode : this.nodeList){
      if(treeNode.getIndex() > i){
        i= treeNode.getIndex();
      }
    }
    return i;
  }
  /**
   * The node must have a panel, since getPanelView() is called before anything else. The panel is
   * hidden, and the node gets the largest index plus one (57 becomes 58). It is appended without
   * sorting again, and nodeCounter is not changed.
   */
  public void addNewNode(EnxofreTreeNode node){
    node.getPanelView().setVisible(false);
    node.setIndex(this.getLatestIndex()+1);
    this.nodeList.add(node);
  }
  /**
   * This method will allow the view to be able to change the view visibility to the selected panel node. 
   * @param {@link EnxofreTreeNode} node: The node to find in the node list.
   * @throws AcessSnmpException 
   */
  public void displayPanelNode(EnxofreTreeNode node) throws AcessSnmpException{
    
    // Every node with a panel is visited, so calling this with a node that is not in the list
    // hides every panel. Nodes without a panel, such as the root, are skipped entirely and are not
    // repainted.
    for(EnxofreTreeNode treeNode : this.nodeList){
      if(treeNode.getPanelView() != null){
        if(treeNode.equals(node)){
          treeNode.getPanelView().setVisible(true);
          // A background load happens only when the panel has a model that reports it is not up to
          // date. A null model, or one already updated, takes the synchronous updateView path
          // below on the calling thread.
          if(treeNode.getPanelView().getModel() != null && !treeNode.getPanelView().getModel().isModelUpdated()){
            // The anonymous Runnable can only capture a final local variable, so the loop variable
            // is copied here.
            final EnxofreTreeNode newNode = treeNode;
            // invokeLater calls the Thread's run method on the event dispatch thread. The Thread
            // object itself is never started, so the Progress code runs as a queued task on the
            // dispatch thread.
            Progress p=new Progress(this.equip.getView(),true);
            SwingUtilities.invokeLater(new Thread(p));
            // The model update runs on a new thread, so displayPanelNode returns before loading
            // ends. A ViewException is only logged. For an AcessSnmpException, a time_out dialog
            // is shown only when its text contains "TimeOutException", and the exception is logged
            // either way.
            Thread t=new Thread(new Runnable(){
              public void run(){
                try {
                try {
                  newNode.updateModelAndView(EnxofreTreeStructure.this.equip);
                } catch (ViewException e) {
                  log.error("Error while trying to display panel from node.", e);
                } catch (AcessSnmpException e) {
                  if(e.toString().contains("TimeOutException")){
                    JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("time_out"));
                  }
                  log.error("Error while trying to display panel from node.", e); 
                }  
                } finally {
                  // Runs after success and after any exception, and closes the progress dialog on
                  // the event dispatch thread after the queued show.
                  p.disposeLater();
                }
              }          
            });
            // The worker starts here, after the progress task has been queued, so the progress
            // dialog and the model load proceed in parallel.
            t.start();
          }else{
            try {
              // Errors from updateView are both logged and shown to the user, prefixed with
              // "Error: ". Visibility was already switched on above, so the panel stays shown even
              // if the update fails.
              treeNode.updateView();
            } catch (ViewException e) {
              log.error("Erro: ", e);
              JOptionPaneParks.showMessageError("Error: "+e.getMessage());                    
            }
          }
        }else{
          // Every other node with a panel is hidden, so at most the matching panel stays visible
          // after the loop.
          treeNode.getPanelView().setVisible(false);
        }
        // Repaint is requested for every visited panel, shown or hidden, in the same pass as the
        // visibility change.
        treeNode.getPanelView().repaint();
      }
    }
  }
  
  
}
