/*
 * Builds the configuration window for one GPON ONU, addressed by OLT IP, slot, port and ONU ID,
 * and keeps it updated through the equipment's event manager. Construction runs in a fixed order:
 * refresh the ONU record and its capabilities from the agent, derive feature flags, create the
 * eager panels and lock the basic one, build the tree from those flags, register for events and
 * fill the header labels. Selecting a tree node swaps the matching panel, some created on demand,
 * into a card area on a worker thread. openDialog frames the view, and close releases the lock,
 * the event registrations and the frame.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ParksJFrame;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.abstractcomponent.utils.ClientLocklThread;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.ModuleUtils;
import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.componentsEnxofre.bussiness.Enxofre;
import br.com.belsavo.componentsEnxofre.bussiness.EventManager;
import br.com.belsavo.componentsEnxofre.bussiness.EventObserver;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.CapabilityOfOLT;
import br.com.belsavo.service.CapabilityOfOnu;
import br.com.belsavo.service.neconfiguration.NECapabilitiesService;
import br.com.belsavo.service.neconfiguration.OnuCapabilitiesService;
import br.com.belsavo.service.neconfiguration.SystemConfigurationService;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONEthUniProService;
import br.com.belsavo.service.neconfiguration.gpon.GPONEthUniService;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnu;
import br.com.belsavo.service.neconfiguration.tr069.TR069Parameter;
import br.com.belsavo.service.neconfiguration.tr069.TR069Service;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.util.ProductTypeService;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.apache.log4j.Logger;

/**
 * Acts as an EventObserver so that alias changes, the OLT module reopening and requests to jump to
 * the basic, advanced or TR-069 nodes reach the open window through update.
 */
public class ConfigOnuView extends javax.swing.JPanel implements EventObserver{

    private static final long serialVersionUID = -1434700831707417011L;
    
    /**
     * Fixed frame size in pixels applied by MyThread, which also makes the frame non-resizable.
     */
    private static final int SIZE_X = 1200;
    private static final int SIZE_Y = 600;
    private ParksJFrame myFrame;
    private ConfigOnuBasicInformationPanel onuConfigBasicInfoPanel;
    /**
     * Panels keyed by Class.toString() of their class, that is "class " followed by the fully
     * qualified name. The same key is the card name in displayPanel. A missing key means the
     * feature is off or the panel has not been created yet.
     */
    private Map<String, OnuAbstractPanel> panelsMap = new HashMap<String, OnuAbstractPanel>();
    /**
     * Key of the panel currently shown. It starts at the basic panel so that the constructor and
     * the first tree selection find an entry to read and remove.
     */
    private String lastPanel = ConfigOnuBasicInformationPanel.class.toString();
    /**
     * The four identity fields stay fixed for the view's life. The numeric ones are kept as
     * strings and parsed with Integer.parseInt wherever a service needs ints, so a non-numeric
     * value raises NumberFormatException at the first database lookup during construction.
     */
    private final transient String ip;    
    private final transient String slotNo;
    private final transient String portNo;
    private final transient String onuID;
    private AbstractEquipament equip;
    private GPONOnu onu;
    /**
     * Lock name built from the OLT IP and the "slot.port.onu" index. The basic panel locks it, and
     * several editable panels receive the same name.
     */
    private String nameLock;
    /**
     * Fetched first in the constructor because every later loading step calls it.
     */
    private GPONOnuService onuSvc;
    
    private static final Logger LOG = Logger.getLogger(ConfigOnuView.class);
    /**
     * Tree labels are resolved once, when the class loads. loadTree builds nodes from these
     * constants and treeValueChanged matches the selected node's text against the same constants,
     * so each label stays tied to its branch.
     */
    private static final String ONU_INFORMATION = I18N.getInstance().getMessage("configonu.info");
    private static final String OTHER_INFORMATION = I18N.getInstance().getMessage("configonu.otherinfo");
    private static final String BASIC_CONTACT = I18N.getInstance().getMessage("configonu.contactinfo");
    private static final String LOCATION_INFORMATION = I18N.getInstance().getMessage("configonu.locationinfo");
    private static final String BASIC_INFO = I18N.getInstance().getMessage("configonuview.tree.basicinfo");
    private static final String ADVANCED_INFORMATION = I18N.getInstance().getMessage("configonu.advanced");
    private static final String SERVICE_CONF = I18N.getInstance().getMessage("configonuview.tree.serviceconf");
    private static final String SERVICE_QOS = I18N.getInstance().getMessage("configonuview.tree.serviceqos");
    private static final String ETH_INFO = I18N.getInstance().getMessage("configonuview.tree.ethinfo");
    private static final String ETH_CONF = I18N.getInstance().getMessage("configonuview.tree.ethconf");
    private static final String GEM_PORT = I18N.getInstance().getMessage("configonuview.tree.gemport");
    private static final String MULTGROUP = I18N.getInstance().getMessage("configonuview.tree.multigroup");
    private static final String MULTCAST = I18N.getInstance().getMessage("configonuview.tree.multicast");
    private static final String CONFIG_OFF = I18N.getInstance().getMessage("configonuview.tree.configoff");
    private static final String IPV6 = I18N.getInstance().getMessage("configonu.ipv6");
    private static final String IPHOST = I18N.getInstance().getMessage("configonu.iphost");
    private static final String DOT1X = I18N.getInstance().getMessage("dot1x");
    private static final String PORT_SECURITY = I18N.getInstance().getMessage("portsecurity");
    private static final String TR_INFO = I18N.getInstance().getMessage("configonuview.tr069.info");
    private static final String TR_BASIC = I18N.getInstance().getMessage("configonuview.tr069.basic");
    private static final String TR_ADVANCED = I18N.getInstance().getMessage("configonuview.tr069.advanced");
    /**
     * These two labels are fixed text rather than translated messages, but they are matched in the
     * same way as the others.
     */
    private static final String TR_069_ACS = "TR-069 ACS Configuration";
    private static final String PPPOE_CONF = "PPPoE Configuration";
    /**
     * Checked once at class initialisation, so a permission change later in the session does not
     * affect trees built afterwards.
     */
    private static final boolean TR069_PERMISSION = SecurityAdmin.hasPermission("System Tools Management");
    /**
     * True only when TR-069 is enabled on the server and the parameter lookup for this ONU's
     * serial returned at least one entry. It gates the TR-069 basic and advanced panels and their
     * nodes.
     */
    private boolean hasTR069;
    /**
     * Gates creation of the TR-069 panels. hasOnuTr069 holds the same ONU-and-OLT capability check
     * and gates the tree node, so the node and its panel appear together.
     */
    private boolean hasTR069Support;
    private boolean hasDot1x;
    private boolean hasPortSec;
    private boolean hasIpv6;
    private boolean hasIpHostSupport;
    /**
     * The QoS, multicast and multigroup flags are computed only when the OLT supports OEM ONUs.
     * Otherwise they stay false and the hasPanel methods fall back on authentic.
     */
    private boolean qos_support;
    private boolean multicast;
    private boolean multigroup;
    private boolean ethConf;
    private boolean oltOEMOnu;
    /**
     * Gates the GEM port statistics node in the tree.
     */
    private boolean hasPM;
    /**
     * Result of the authenticity check for this ONU. It is required for 802.1X, statistics and the
     * configuration-offline node, and for QoS, multicast and multigroup on OLTs without OEM ONU
     * support.
     */
    private boolean authentic;
    /**
     * Set by loadIsActive. When false it hides the Ethernet, 802.1X, port-security and IPv6 nodes,
     * and it is passed to several panels.
     */
    private boolean isActive;
    /**
     * Ethernet UNI count read in setupPanels. It must be set before hasEthConfPanel runs, because
     * that check needs a count above zero.
     */
    private int eths;
    private boolean hasPPPoESupport;
	private boolean hasOnuTr069;
    
    
    private JPanel basicPanel;
    private JPanel bayFacePanel;
    private JPanel borderPanel;
    private JPanel headPanel;
    private JPanel displayPanel;
    private JPanel infoPanel;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabelOLTAlias;
    private JLabel jLabelOLTIP;
    private JLabel jLabelONUID;
    private JLabel jLabelONUalias;
    private JLabel jLabelPON;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JSplitPane jSplitPane1;
    private JTree tree;
    private JPanel treePanel;
    
    /**
     * Runs the steps in dependency order: onuSvc before the data load, the loaded onu before the
     * capability checks that read its serial, the flags before the panels and the tree, and
     * initComponents (inside setupPanels) before any access to a label or to the tree.
     */
    public ConfigOnuView(AbstractEquipament equip, String slotNo, String portNo, String onuID, boolean isTreeStructure) throws Exception {
        this.slotNo = slotNo; 
        this.portNo = portNo; 
        this.onuID = onuID;
        this.equip = equip;
        this.ip = equip.getNE().getIp();
        onuSvc = RMIServiceFactory.getInstance().getObject(GPONOnuService.class);
        getOnuDataFromDataBase();
        setupCapabilities();
        try {
            setupPanels();
            loadTree();
            registerEvents();
            setData();
            // The root is row 0 and loadTree expands the information node, so row 2 is the
            // basic-information leaf. Selecting it fires treeValueChanged, which shows and
            // initialises that panel on its own thread.
            tree.setSelectionRow(2);
            // Places the basic panel in the card area under its own key as the first card.
            displayPanel.add(panelsMap.get(lastPanel), lastPanel);
            setNames();
        } catch (Exception e) {
            // Only the steps from setupPanels onward can hold the lock. On any failure the basic
            // panel, if it was created, is unlocked before the exception propagates. Failures in
            // the data load or the capability checks leave no lock to release.
            if(panelsMap.containsKey(ConfigOnuBasicInformationPanel.class.toString())){
                panelsMap.get(ConfigOnuBasicInformationPanel.class.toString()).unLock();
            }
            throw e;
        }
    }

    /**
     * Fills the header labels. It needs initComponents to have created them and onu to be loaded
     * for the alias.
     */
    private void setData() throws ConfigurationException{
    	SystemConfigurationService systemSvc = RMIServiceFactory.getInstance().getObject(SystemConfigurationService.class);
        String hostname = systemSvc.getName(ip);
        
        // An empty hostname from the system service is replaced by a fixed default label.
        hostname = (("".equals(hostname)) ? "PARKS" : hostname);
   	 	jLabelOLTAlias.setText(hostname);
        jLabelOLTIP.setText(ip);
        jLabelPON.setText(slotNo + "." + portNo);
        // Builds on the PON label: with slot "1", port "2" and ONU "5" the labels read "1.2" and
        // "1.2.5".
        jLabelONUID.setText(jLabelPON.getText() + "." + onuID);
   	    jLabelONUalias.setText(onu.getAlias() );
    }
    
    /**
     * Each feature flag needs the ONU capability bit and usually the matching OLT capability bit,
     * sometimes a licensed module too. The flags are read later by setupPanels, loadTree and the
     * hasPanel methods.
     */
    private void setupCapabilities() throws ConfigurationException{
    	OnuCapabilitiesService capabilityOnuSvc = RMIServiceFactory.getInstance().getObject(OnuCapabilitiesService.class);
    	NECapabilitiesService capabilitySvc = RMIServiceFactory.getInstance().getObject(NECapabilitiesService.class);
    	
        TR069Service tr069Svc = RMIServiceFactory.getInstance().getObject(TR069Service.class);
        
        // Computed first because the 802.1X and statistics flags below depend on it.
        authentic = onuSvc.isAuthenticParks(ip, slotNo, portNo, onuID);
        
        // When TR-069 is disabled on the server, hasTR069 keeps its default of false and no lookup
        // is made.
        if(tr069Svc.isTR069Enable()){
	        try{
	            String serial = onu.getSerial();
	        	Map<String,TR069Parameter> basicParameters = tr069Svc.getBasicParameters(serial);
	            hasTR069 = !basicParameters.isEmpty();
	        }catch(Exception e){
	         	// A failed lookup is logged, treated as no TR-069 data and reported in a warning
	         	// dialog, without stopping construction.
	         	LOG.error("Error: ",e);
	         	hasTR069 = false;
	         	JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("tr069.db.error"));
	         }
        }

        // Pattern for the flags that follow: && short-circuits, so a missing ONU capability skips
        // the OLT and module checks.
        hasIpHostSupport 	= capabilityOnuSvc.hasCapability(CapabilityOfOnu.IP_HOST_CONFIG_DATA.getBitPosition(), ip, slotNo, portNo, onuID) &&
        					  capabilitySvc.hasCapability(CapabilityOfOLT.IPHOST_TABLE_SUPPORT.getBitPosition(), ip);
        hasPPPoESupport 	= capabilityOnuSvc.hasCapability(CapabilityOfOnu.PPPOE.getBitPosition(), ip, slotNo, portNo, onuID) &&
	  					  capabilitySvc.hasCapability(CapabilityOfOLT.ONU_PPPOE_SUPPORT.getBitPosition(), ip);
        hasOnuTr069 		= capabilityOnuSvc.hasCapability(CapabilityOfOnu.TR_069_SUPPORT.getBitPosition(), ip, slotNo, portNo, onuID) &&
				  			  capabilitySvc.hasCapability(CapabilityOfOLT.GPON_ONU_TR_069.getBitPosition(), ip);
        hasIpv6 			= capabilityOnuSvc.hasCapability(CapabilityOfOnu.IPV6_HOST_SUPPORT.getBitPosition(), ip, slotNo, portNo, onuID) &&
        					  ModuleUtils.isModuleAvailable("IPV6 Onu") &&
        					  capabilitySvc.hasCapability(CapabilityOfOLT.IPV6_ONU.getBitPosition(), ip);
        // Unlike the other features, 802.1X also requires an authentic ONU.
        hasDot1x 			= capabilityOnuSvc.hasCapability(CapabilityOfOnu.DOT1X.getBitPosition(), ip, slotNo, portNo, onuID) &&
        					  ModuleUtils.isModuleAvailable("DOT1X") && 
        					  capabilitySvc.hasCapability(CapabilityOfOLT.DOT1X.getBitPosition(), ip) && authentic;
        hasPortSec 			= capabilityOnuSvc.hasCapability(CapabilityOfOnu.PORT_SECURITY.getBitPosition(), ip, slotNo, portNo, onuID) &&
        					  ModuleUtils.isModuleAvailable("Port Security") &&
        					  capabilitySvc.hasCapability(CapabilityOfOLT.PORT_SECURITY.getBitPosition(), ip);
        
        // Performance statistics need only the statistics module and an authentic ONU, with no
        // capability bit.
        hasPM				= ModuleUtils.isModuleAvailable("graph statistics") && authentic;
       
        // True when the ONU can configure Ethernet speed or is not flagged as an OEM ONU. An OEM
        // ONU without the speed capability gets false.
        ethConf				= capabilityOnuSvc.hasCapability(CapabilityOfOnu.ETHERNET_SPEED_CONFIGURATION.getBitPosition(), ip, slotNo, portNo, onuID) ||
        					  !capabilityOnuSvc.hasCapability(CapabilityOfOnu.OEM_ONU.getBitPosition(), ip, slotNo, portNo, onuID);
        // Same address as ip, read again from the equipment.
        oltOEMOnu			= capabilitySvc.hasCapability(CapabilityOfOLT.OEM_ONU_SUPPORT.getBitPosition(), equip.getNE().getIp());
        
        hasTR069Support 	= capabilityOnuSvc.hasCapability(CapabilityOfOnu.TR_069_SUPPORT.getBitPosition(), ip, slotNo, portNo, onuID) &&
        					  capabilitySvc.hasCapability(CapabilityOfOLT.GPON_ONU_TR_069.getBitPosition(), ip);
        
        // These per-ONU capabilities are queried only on an OLT with OEM ONU support. QoS accepts
        // either the rate-controlled bit or the weighted round-robin bit.
        if(oltOEMOnu){
        	qos_support = capabilityOnuSvc.hasCapability(CapabilityOfOnu.QOS_RATE_CONTROLLED.getBitPosition(), ip, slotNo, portNo, onuID) ||
        				  capabilityOnuSvc.hasCapability(CapabilityOfOnu.QOS_WEIGHTED_ROUND_ROBIN.getBitPosition(), ip, slotNo, portNo, onuID);
           	multicast 	= capabilityOnuSvc.hasCapability(CapabilityOfOnu.IGMP_MULTICAST_CONFIGURATION.getBitPosition(), ip, slotNo, portNo, onuID);
           	multigroup 	= capabilityOnuSvc.hasCapability(CapabilityOfOnu.IGMP_MULTICAST_GROUP.getBitPosition(), ip, slotNo, portNo, onuID);
        }
    }
    
    /**
     * Compares the hardware type stored before and after the agent update to decide whether the
     * stored record is stale. It refreshes the ONU capabilities on every open, and finishes with
     * loadIsActive, which needs the loaded onu.
     */
    private void getOnuDataFromDataBase() throws Exception{
    	 
    	// The ints come from the string identity fields, so the first non-numeric value ends
    	// construction here.
    	GPONOnu onuDb = onuSvc.get(ip, Integer.parseInt(slotNo), Integer.parseInt(portNo), Integer.parseInt(onuID));//Pega o hwType presente no banco antes da atualizacao
    	String hwTypeDb = (onuDb == null) ? null : onuDb.getHwType();
    	onu = onuSvc.updateHwTypeFromAgent(ip, slotNo, portNo, onuID);//Atualiza hwtype se existir discrepancia com o agente
    	
    	// Any null forces a refresh. Otherwise a refresh is needed only when the types differ:
    	// stored "A" and agent "B" gives true, while "A" and "A" gives false.
    	boolean needUpdate = (onu == null || hwTypeDb == null)?true:(!hwTypeDb.equals(onu.getHwType())); //Verifica se foi necessario atualizar o hwType
        String indice = slotNo + "." + portNo + "." + onuID;
        GPONEthUniService ethSvc = RMIServiceFactory.getInstance().getObject(GPONEthUniService.class);
        OnuCapabilitiesService capabilityOnuSvc = RMIServiceFactory.getInstance().getObject(OnuCapabilitiesService.class);
        // Runs on every open, before setupCapabilities queries OnuCapabilitiesService.
        capabilityOnuSvc.updateAndGetCapabilityToONUFromAgent(ip, slotNo, portNo, onuID); 
    	  
    	if (needUpdate) {//Se precisava atualizar hwType, entao significa que qualquer dado presente
    		//No banco ou não está com o tipo correto da ONU ou  nao esta atualizado com o agente
            onu = onuSvc.updateFromAgentByIndex(ip, indice);
         
            if(onu==null){//Se a ONU sumiu do agente
                throw new RuntimeException(I18N.getInstance().getMessage("configonu.nosuchonuondb"));
             }

            // The Ethernet UNI records are refreshed with the same index, but only on this path.
            ethSvc.updateFromAgentByIndex(ip, indice);
        }
        
    	// Called last because it reads the vendor ID and TCONT count of the onu set above.
    	loadIsActive();        
    }
    
    
    /**
     * Builds the view components, the lock name and every panel created up front. The optional
     * panels follow the flags from setupCapabilities.
     */
    private void setupPanels() throws Exception{
    	GPONEthUniService ethSvc = RMIServiceFactory.getInstance().getObject(GPONEthUniService.class);
        TR069Service tr069Svc = RMIServiceFactory.getInstance().getObject(TR069Service.class);
        
        // Must run before any panel is built, because the panels receive this name.
        nameLock = ClientLocklThread.createNameLock(ip, slotNo + "." + portNo + "." + onuID);
    	// Creates the tree, the labels and the card area. setData, loadTree and the constructor
    	// depend on it running here.
    	initComponents();
        
    	eths = ethSvc.getNumberOfEths(equip.getNE().getIp(), Integer.parseInt(slotNo), Integer.parseInt(portNo), Integer.parseInt(onuID));
    	// True when the list of physical ports of this ONU contains the value 6. It is passed to
    	// the basic and advanced panels.
    	boolean hasVEIP = ethSvc.getAllPhysicalPorts(equip.getNE().getIp(), Integer.parseInt(slotNo), Integer.parseInt(portNo), Integer.parseInt(onuID)).contains(6);
        boolean hasEth = eths > 0 ;
        // Receives hasTR069, so setupCapabilities must have finished before this call.
        onuConfigBasicInfoPanel = new ConfigOnuBasicInformationPanel(equip, slotNo, portNo, onuID, nameLock, isActive, hasEth, hasVEIP, hasTR069);
        panelsMap.put(lastPanel, onuConfigBasicInfoPanel);
        // The basic panel is locked as soon as it exists. close() releases the lock, so every path
        // that discards a constructed view must go through close; a failed construction releases it.
        panelsMap.get(lastPanel).lock();
        
		// The advanced panel is always created, whatever the flags.
		panelsMap.put(ConfigOnuAdvancedPanel.class.toString(), new ConfigOnuAdvancedPanel(equip, onu, isActive, hasEth, hasVEIP));
        // hasEthConfPanel reads eths, so it must follow the count above.
        if(hasEthConfPanel()){
        	panelsMap.put(ConfigOnuEthernetPanel.class.toString(), new ConfigOnuEthernetPanel(ip, slotNo, portNo, onuID, eths, onu.isGiga(), nameLock));
        }
        
        // Created eagerly; treeValueChanged also builds one if the key is absent.
        panelsMap.put(ConfigOnuGemPortStatisticsPanel.class.toString(), new ConfigOnuGemPortStatisticsPanel(equip,
          		    Integer.parseInt(slotNo), 
          		    Integer.parseInt(portNo), 
          		    Integer.parseInt(onuID)));
        
        // Each optional panel is stored only when its flag is true, and loadTree lists its node
        // under the same flag (plus isActive for IPv6), so a listed node finds its key.
        if(hasIpv6)panelsMap.put(ConfigOnuIpv6HostPanel.class.toString(), new ConfigOnuIpv6HostPanel(equip,
    										    Integer.parseInt(slotNo), 
    										    Integer.parseInt(portNo), 
    										    Integer.parseInt(onuID),
    										    nameLock,isActive));
        
        if(hasIpHostSupport)panelsMap.put(ConfigOnuIpv4HostPanel.class.toString(), new ConfigOnuIpv4HostPanel(equip,
				    Integer.parseInt(slotNo), 
				    Integer.parseInt(portNo), 
				    Integer.parseInt(onuID),
				    nameLock));
        
        if(hasPPPoESupport)panelsMap.put(ConfigOnuPppoeConfigPanel.class.toString(), new ConfigOnuPppoeConfigPanel(onu));          
        
        if(hasDot1x)panelsMap.put(ConfigOnuDot1xPanel.class.toString(), new ConfigOnuDot1xPanel(equip, 
    													Integer.parseInt(slotNo), 
    													Integer.parseInt(portNo), 
    													Integer.parseInt(onuID),
    													nameLock,isActive));
        
        if(hasPortSec)panelsMap.put(ConfigOnuPortSecurity.class.toString(), new ConfigOnuPortSecurity(equip, 
					 										Integer.parseInt(slotNo), 
					 										Integer.parseInt(portNo), 
					 										Integer.parseInt(onuID),
					 										nameLock,isActive));
        // The access panel needs only the capability. The basic and advanced TR-069 panels also
        // need parameter data for the serial.
        if(hasTR069Support){
        	panelsMap.put(ConfigOnuTR069ConfigAccessPanel.class.toString(), new ConfigOnuTR069ConfigAccessPanel(onu));
       		if(hasTR069){
        		panelsMap.put(ConfigOnuTR069BasicInformationPanel.class.toString(), new ConfigOnuTR069BasicInformationPanel(onu.getSerial(),equip));
        		panelsMap.put(ConfigOnuTR069AdvancedInformationPanel.class.toString(), new ConfigOnuTR069AdvancedInformationPanel(onu.getSerial()));
       		}
        }        
        
    }
    
    /**
     * All five conditions must hold: at least one Ethernet UNI, an active ONU, Ethernet support on
     * the OLT, an authentic ONU or an OEM-capable OLT, and ethConf. The service is queried on each
     * call that passes the first two conditions, and both setupPanels and loadTree call this
     * method.
     */
    private boolean hasEthConfPanel() throws ConfigurationException {
        GPONEthUniProService ethUniProSvc = RMIServiceFactory.getInstance().getObject(GPONEthUniProService.class);
        return (eths > 0 && isActive 
                && ethUniProSvc.isEth(ip) 
                && ((authentic) || (oltOEMOnu)) && ethConf);
	}
    
    /**
     * Returns the OLT address this view was opened for.
     */
    public String getIpFromOlt(){
    	return ip;
    }

    /**
     * Starts from the field's current value and sets it true only under the rule below. Every
     * caught failure sets it false.
     */
    private boolean loadIsActive() throws TimeOutException
    {
    	try
        {
            int primaryStatus = onuSvc.getPrimaryStatus(ip, Integer.parseInt(slotNo), Integer.parseInt(portNo), Integer.parseInt(onuID));

            // Active only when the primary status is neither 0 nor 1 and the trimmed vendor ID
            // equals the initial-serial constant of GPONOnuService. A null vendor ID leaves the
            // ONU inactive.
            if (primaryStatus != 0 && primaryStatus != 1 && onu.getVendorID() != null
                    && GPONOnuService.INIT_SERIAL_NUMBER_PARKS.equals (onu.getVendorID().trim())) {
                isActive = true;
            }
            //Checa se a onu possui TCONTs, do contrario deve ficar inativo
            if(onu.getTotalTCONTNumber() == 0 && isActive){
            	isActive = false;
            	JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("configonuview.tconterror"));
            }
            
        } catch(ConfigurationException e){
        	// Service failures are rethrown as TimeOutException, which ends construction.
        	isActive = false;
            LOG.error("Error: ", e);
            throw new TimeOutException(e.getMessage());
        } catch (NumberFormatException e) {
        	// A bad number is only logged, so construction continues with an inactive ONU.
        	isActive = false;
        	LOG.error("NumberFormatException Error", e);
		}  catch (Exception e) {
			isActive = false;
			LOG.error("Error: ", e);
			// Other exceptions are rethrown as timeouts only when their message mentions
			// TimeOutException. Otherwise an error dialog is shown and construction continues with
			// an inactive ONU.
			if(e.getMessage() != null && e.getMessage().contains("TimeOutException")){
                throw new TimeOutException(e.getMessage());
            }else{
                JOptionPaneParks.showMessageError("Error loading ONU Configurations." , e);
            }
        }
        
        return isActive;
    }
    
    /**
     * Builds the node hierarchy from the flags. A node's text is its only link to a panel, since
     * treeValueChanged compares it with the same constants.
     */
    private void loadTree() throws ConfigurationException {

    	// The root is visible, so rows count from it: the root is row 0, the information node row
    	// 1 and its first child row 2.
    	DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("ONU");
        DefaultMutableTreeNode node,subNode,leafNode;
        DefaultMutableTreeNode basicNode = null;
        DefaultMutableTreeNode advancedNode = null;
		ProductTypeService ts = RMIServiceFactory.getInstance().getObject(ProductTypeService.class);

        node = new DefaultMutableTreeNode(ONU_INFORMATION);
        subNode = new DefaultMutableTreeNode(OTHER_INFORMATION);

        // Basic and advanced are always the first two children, which keeps the basic leaf at row
        // 2 after expandRow(1).
        basicNode = new DefaultMutableTreeNode(BASIC_INFO);
        advancedNode = new DefaultMutableTreeNode(ADVANCED_INFORMATION);
        node.add(basicNode);
        node.add(advancedNode);
        
        if(hasIpHostSupport){
        	leafNode = new DefaultMutableTreeNode(IPHOST);
        	node.add(leafNode);        	
        }	
        
        if(hasPPPoESupport){
        	// advancedNode is reused for the PPPoE and contact nodes; only the label decides which
        	// panel is shown.
        	advancedNode = new DefaultMutableTreeNode(PPPOE_CONF);
        	node.add(advancedNode);
        }        
        
        // The IPv6 node also requires an active ONU, while its panel is created from hasIpv6
        // alone.
        if(isActive && hasIpv6){
        	leafNode = new DefaultMutableTreeNode(IPV6);
        	node.add(leafNode);   
        }
        
        // The contact-information node appears only when the product-type service's check returns
        // true. Its panel is created on first selection.
        if(ts.isIntellion()){
        	advancedNode = new DefaultMutableTreeNode(BASIC_CONTACT);
        	subNode.add(advancedNode);
        }
      
        // The location node is always present and maps to ConfigOnuOtherInformationPanel.
        leafNode = new DefaultMutableTreeNode(LOCATION_INFORMATION);
        subNode.add(leafNode);
        
        node.add(subNode);        
        rootNode.add(node);
        
        // Service configuration is always listed. Its panel is created the first time it is
        // selected.
        node = new DefaultMutableTreeNode(SERVICE_CONF);
        rootNode.add(node);
        
        if(hasPanelQoS()) {
        	node = new DefaultMutableTreeNode(SERVICE_QOS);
        	rootNode.add(node);
        }
        
        if(hasPanelMultigroup()){
        	node = new DefaultMutableTreeNode(MULTGROUP);
        	rootNode.add(node);
        }
        
        if(hasPanelMulticast()){
        	node = new DefaultMutableTreeNode(MULTCAST);
        	rootNode.add(node);
        }
        
        if(hasPanelConfigOff()){
        	node = new DefaultMutableTreeNode(CONFIG_OFF);
        	rootNode.add(node);
        }

        // The Ethernet, 802.1X and port-security nodes are listed only for an active ONU. The
        // Ethernet group holds a single configuration leaf.
        if(isActive){
        	if(hasEthConfPanel()){
        		node = new DefaultMutableTreeNode(ETH_INFO);
        		subNode = new DefaultMutableTreeNode(ETH_CONF);
                node.add(subNode);        
                rootNode.add(node);
            }
        	if(hasDot1x){
	        	node = new DefaultMutableTreeNode(DOT1X);
	        	rootNode.add(node);
        	}
        	if(hasPortSec){
	        	node = new DefaultMutableTreeNode(PORT_SECURITY);
	        	rootNode.add(node);
        	}
        }
        
        // The GEM port statistics node follows hasPM, although that panel is built in every case.
        if(hasPM){
        	node = new DefaultMutableTreeNode(GEM_PORT);
        	rootNode.add(node);
        }
        
        // The ACS leaf is always the first child of the TR-069 group. The CHANGE_TO_TR069 handler
        // relies on this by selecting the row after the group.
        if(hasOnuTr069){
	        node = new DefaultMutableTreeNode(TR_INFO);
	        rootNode.add(node);
	        leafNode = new DefaultMutableTreeNode(TR_069_ACS);
	        node.add(leafNode);
	        // The basic and advanced TR-069 leaves need parameter data and the tools permission;
	        // basic is added before advanced.
	        if(hasTR069 && TR069_PERMISSION){
	            advancedNode = new DefaultMutableTreeNode(TR_ADVANCED);
	            subNode = new DefaultMutableTreeNode(TR_BASIC);
	            node.add(subNode);
	            node.add(advancedNode);
	        }	
        }
     
        tree.setModel(new DefaultTreeModel(rootNode));
        // Expands the information node so that its children occupy rows 2 onward.
        tree.expandRow(1);
    }

	/**
	 * Short-circuits, so the OLT capability is queried only for an authentic ONU.
	 */
	private boolean hasPanelConfigOff() throws ConfigurationException {
		NECapabilitiesService capabilitySvc = RMIServiceFactory.getInstance().getObject(NECapabilitiesService.class);
		return authentic && capabilitySvc.hasCapability(CapabilityOfOLT.CONFIG_OFFLINE.getBitPosition(), ip);
	}
	
	/**
	 * On an OEM-capable OLT the ONU capability decides; otherwise authenticity does. For example,
	 * a non-OEM OLT with an authentic ONU gets the node even with multicast false.
	 */
	private boolean hasPanelMulticast() {
		boolean hasPanel;
		hasPanel = (oltOEMOnu && multicast) || (!oltOEMOnu && authentic);
		return hasPanel;
	}
	
	private boolean hasPanelMultigroup() {
		boolean hasPanel;
		hasPanel = (oltOEMOnu && multigroup) || (!oltOEMOnu && authentic);
		return hasPanel;
	}

	/**
	 * Same rule as the multicast and multigroup checks, using the QoS flag.
	 */
	private boolean hasPanelQoS() {
	    boolean hasPanel;		
	    hasPanel = (oltOEMOnu && qos_support) || (!oltOEMOnu && authentic);
		return hasPanel;
	}

	/**
	 * Lays out a header grid above a split pane. The left side of the split pane holds the tree
	 * and the right side holds a CardLayout panel for the feature panels.
	 */
	private void initComponents() 
    {
		headPanel = new JPanel();
		basicPanel = new JPanel();
		jLabel1 = new ParksJLabel();
		jLabel2 = new ParksJLabel();
		jLabel3 = new ParksJLabel();
		jLabel4 = new ParksJLabel();
		jLabelPON = new ParksJLabel();
		jLabelOLTIP = new ParksJLabel();
		jLabelONUID = new ParksJLabel();
		jLabelONUalias = new ParksJLabel();
		jLabel5 = new ParksJLabel();
		jLabelOLTAlias = new ParksJLabel();
		jSeparator2 = new javax.swing.JSeparator();
		jSeparator3 = new javax.swing.JSeparator();
		borderPanel = new JPanel();
		bayFacePanel = new JPanel();
		infoPanel = new JPanel();
		jSplitPane1 = new JSplitPane();
		treePanel = new JPanel();
		jScrollPane1 = new JScrollPane();
		tree = new JTree();
		displayPanel = new JPanel();
		// Vertical box: the header first, then the split pane.
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		headPanel.setLayout(new BorderLayout());
		
		basicPanel.setLayout(new GridBagLayout());

		//jLabel1
		jLabel1.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
		jLabel1.setText("OLT IP Address:");
		// Grid rows: 0 hostname, 1 OLT IP, 2 PON, 3 separators, 4 ONU ID, 5 alias. Column 0 holds
		// captions and column 1 the values set by setData.
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
	    gridBagConstraints.gridy = 1;
	    gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
	    gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 0);
	    basicPanel.add(jLabel1, gridBagConstraints);
	    
		//jLabel2
		jLabel2.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
		jLabel2.setText("PON:");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
		gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 0);
		basicPanel.add(jLabel2, gridBagConstraints);

		//jLabel3
		jLabel3.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
		jLabel3.setText("ONU ID:");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
		gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 0);
		basicPanel.add(jLabel3, gridBagConstraints);

		//jLabel4
		jLabel4.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
		jLabel4.setText("ONU Alias:");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
		// The alias row adds 20 pixels below itself, closing the grid.
		gridBagConstraints.insets = new java.awt.Insets(10, 10, 20, 0);
		basicPanel.add(jLabel4, gridBagConstraints);
		
		//jLabelPON
		jLabelPON.setText("value");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
		gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 0);

		basicPanel.add(jLabelPON, gridBagConstraints);

		//jLabelOLTIP
		jLabelOLTIP.setText("value                  ");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
		gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 0);
		basicPanel.add(jLabelOLTIP, gridBagConstraints);

		//jLabelONUID
		jLabelONUID.setText("value");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
		gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 0);
		basicPanel.add(jLabelONUID, gridBagConstraints);

		//jLabelONUalias
		jLabelONUalias.setText("value");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
		gridBagConstraints.insets = new java.awt.Insets(10, 10, 20, 0);
		basicPanel.add(jLabelONUalias, gridBagConstraints);

		//jLabel5
		jLabel5.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
		jLabel5.setText("OLT Hostname: ");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
		gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 0);
		basicPanel.add(jLabel5, gridBagConstraints);

		//jLabelOLTAlias
		jLabelOLTAlias.setText("value");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
		gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 0);
		basicPanel.add(jLabelOLTAlias, gridBagConstraints);

		//jSeparator2
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
		gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
		basicPanel.add(jSeparator2, gridBagConstraints);

		//jSeparator3
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
		basicPanel.add(jSeparator3, gridBagConstraints);
		
		headPanel.add(basicPanel, BorderLayout.LINE_START);
		// borderPanel and bayFacePanel are added empty.
		headPanel.add(borderPanel, BorderLayout.PAGE_START);

		bayFacePanel.setLayout(new java.awt.GridBagLayout());

		headPanel.add(bayFacePanel, BorderLayout.CENTER);

		add(headPanel);

		infoPanel.setLayout(new BoxLayout(infoPanel, BoxLayout.LINE_AXIS));

		jSplitPane1.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

		treePanel.setLayout(new BoxLayout(treePanel, BoxLayout.LINE_AXIS));

		tree.setPreferredSize(new java.awt.Dimension(250, 64));
		// Each change of selection runs treeValueChanged, including setSelectionRow calls from the
		// constructor and from update.
		tree.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {
			public void valueChanged(javax.swing.event.TreeSelectionEvent evt) {
				treeValueChanged(evt);
			}
		});
		jScrollPane1.setViewportView(tree);

		treePanel.add(jScrollPane1);

		jSplitPane1.setLeftComponent(treePanel);

		// Panels are added with their map key as the card name.
		displayPanel.setLayout(new java.awt.CardLayout());

		jSplitPane1.setRightComponent(displayPanel);

		infoPanel.add(jSplitPane1);

		add(infoPanel);
    }

    /**
     * Saves the panel under the given key and confirms success in a dialog. A missing key skips
     * both, and a failed save is only logged, so the user sees no message.
     */
    private void applyByHasChangesView(final String className) {
        try{
	        if(panelsMap.containsKey(className)){
	            panelsMap.get(className).save();//verificar se o panel é um abstract panel
				//A funcionalidade tem que se igual ao botao Apply de cada panel
	            JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("serverconf.success.save"));
	        }
        }catch(Exception e){
            LOG.error("Error saving node.",e);
        }
        // Repaints whether or not the save succeeded.
        repaint();
    }

    
    /**
     * Runs on the event thread. It first offers to save unsaved edits of the outgoing panel, then
     * shows a progress dialog and lets a worker thread remove the outgoing card and add the one
     * matching the selected label.
     */
    private void treeValueChanged(TreeSelectionEvent evt) 
    {
        // lastPanel still names the outgoing panel here, so its edits are checked before the
        // switch. Declining skips the save, and the switch still happens.
        if(panelsMap.get(lastPanel).hasChangesView()){
            String sApply = I18N.getInstance().getMessage("message_confirm_apply_changes");
            String sWarning = I18N.getInstance().getMessage("warning");
        
            boolean bAuxJOption = JOptionPaneParks.showOptionDialog(sApply, sWarning);
        
            if(bAuxJOption){
                applyByHasChangesView(lastPanel);
            }
        }
        // The progress dialog is started later on the event thread and closed in the worker's
        // finally block.
        final Progress p = new Progress(new JFrame(), true);
		SwingUtilities.invokeLater(new Thread(p));
        
        // The swap, including panel construction and init, runs on this thread while the event
        // thread shows the progress dialog.
        Thread t = new Thread(new Runnable(){
		
			public void run() {
		        try{ 
			            // Returns null if the selection was cleared; the resulting exception is
			            // caught below and shown in an error dialog.
			            String itemSelect = tree.getLastSelectedPathComponent().toString();
			            // Because the card is removed first, a label that matches no branch, such
			            // as a group node, leaves the card area empty while lastPanel keeps its
			            // key.
			            displayPanel.remove(panelsMap.get(lastPanel));
			            // All branches except the advanced and Ethernet ones set lastPanel before
			            // checking the map. Those two change it only when their panel exists.
			            if(itemSelect.equals(BASIC_INFO)){
			                lastPanel = ConfigOnuBasicInformationPanel.class.toString();
			                if(panelsMap.containsKey(lastPanel)){
			                	panelsMap.get(lastPanel).init();
			                	displayPanel.add(panelsMap.get(lastPanel), lastPanel);
			                }
			            }
			            else if(itemSelect.equals(ADVANCED_INFORMATION)){
			                if(panelsMap.containsKey(ConfigOnuAdvancedPanel.class.toString())){
			                	lastPanel = ConfigOnuAdvancedPanel.class.toString();
			                	panelsMap.get(lastPanel).init();
			                	displayPanel.add(panelsMap.get(lastPanel), lastPanel);
			                }
			            }else if(itemSelect.equals(ETH_CONF)){			                
			                if(panelsMap.containsKey(ConfigOnuEthernetPanel.class.toString())){
			                    lastPanel = ConfigOnuEthernetPanel.class.toString();			                    
			                    panelsMap.get(lastPanel).init();			                    
			                    displayPanel.add(panelsMap.get(lastPanel), lastPanel);
			                }
			            }
			            else if(itemSelect.equals(SERVICE_CONF)){
			                // Service configuration is built on first selection and reused
			                // afterwards. The first time it is shown without init; later times,
			                // with init.
			                lastPanel = ServiceConfigurationPanel.class.toString();
			                if(panelsMap.containsKey(lastPanel)){
			                	panelsMap.get(lastPanel).init();
			                	displayPanel.add(panelsMap.get(lastPanel), lastPanel);
			                }else{
				                ServiceConfigurationPanel servConfPanel = new ServiceConfigurationPanel(onuID, Integer.parseInt(slotNo), Integer.parseInt(portNo), equip, nameLock);
				                servConfPanel.setName("OnuConfigServicePanel");
				                panelsMap.put(lastPanel,servConfPanel);
				                displayPanel.add(panelsMap.get(lastPanel), lastPanel);
			                }
			            }else if(itemSelect.equals(MULTGROUP)){
			                lastPanel = MultiGroupInformation.class.toString();
			                if(panelsMap.containsKey(lastPanel)){
			                	panelsMap.get(lastPanel).init();
			                	displayPanel.add(panelsMap.get(lastPanel), lastPanel);
			                }else{
				                panelsMap.put(lastPanel,new MultiGroupInformation(equip, 
							              Integer.parseInt(slotNo), 
							              Integer.parseInt(portNo), 
							              Integer.parseInt(onuID)));
				                displayPanel.add(panelsMap.get(lastPanel), lastPanel);
			                }
			            }else if(itemSelect.equals(GEM_PORT)){			            			                
			            	lastPanel = ConfigOnuGemPortStatisticsPanel.class.toString();
			            
			                if(panelsMap.containsKey(lastPanel)){
			                    panelsMap.get(lastPanel).init();
			                	displayPanel.add(panelsMap.get(lastPanel), lastPanel);
			                }else{
				                panelsMap.put(lastPanel,new ConfigOnuGemPortStatisticsPanel(equip,
				                									 Integer.parseInt(slotNo), 
				                									 Integer.parseInt(portNo), 
				                									 Integer.parseInt(onuID)));
				                displayPanel.add(panelsMap.get(lastPanel), lastPanel);
			                }
			            }else if(itemSelect.equals(SERVICE_QOS)){
			            	lastPanel = ServiceQosInformationPanel.class.toString();
			                if(panelsMap.containsKey(lastPanel)){
			                	panelsMap.get(lastPanel).init();
			                	displayPanel.add(panelsMap.get(lastPanel), lastPanel);
			                }else{
			                	panelsMap.put(lastPanel,new ServiceQosInformationPanel(onuID, Integer.parseInt(slotNo), Integer.parseInt(portNo), equip, nameLock));
				                displayPanel.add(panelsMap.get(lastPanel), lastPanel);
			                }
			            }else if(itemSelect.equals(MULTCAST)){
			            	lastPanel = MulticastOperInformation.class.toString();
			            	 if(panelsMap.containsKey(lastPanel)){
			                    panelsMap.get(lastPanel).init();
			                	displayPanel.add(panelsMap.get(lastPanel), lastPanel);
			                }else{
			                	panelsMap.put(lastPanel, new MulticastOperInformation(equip,
			              		    Integer.parseInt(slotNo), 
			              		    Integer.parseInt(portNo), 
			              		    Integer.parseInt(onuID)));
				                displayPanel.add(panelsMap.get(lastPanel), lastPanel);
			                }
			            }else if(itemSelect.equals(CONFIG_OFF)){
			            	lastPanel = ConfigOffErrors.class.toString();
			            	 if(panelsMap.containsKey(lastPanel)){
			                    panelsMap.get(lastPanel).init();
			                	displayPanel.add(panelsMap.get(lastPanel), lastPanel);
			                }else{
			                	ConfigOffErrors configOff = new ConfigOffErrors(equip.getNE().getIp(), 
			              		    								Integer.parseInt(slotNo), 
			              		    								Integer.parseInt(portNo), 
			              		    								Integer.parseInt(onuID));
			                	// Unlike the other panels built here on demand, the
			                	// configuration-offline panel is initialised right after
			                	// construction.
			                	configOff.init();
			                	panelsMap.put(lastPanel, configOff);
				                displayPanel.add(panelsMap.get(lastPanel), lastPanel);
			                }
			            }else if(itemSelect.equals(IPV6)){
			                // These branches have no fallback: the node is listed only under the
			                // same flag that made setupPanels build the panel.
			                lastPanel = ConfigOnuIpv6HostPanel.class.toString();
			                if(panelsMap.containsKey(lastPanel)){
			                    panelsMap.get(lastPanel).init();
			                    displayPanel.add(panelsMap.get(lastPanel), lastPanel);
			                }
			            }
			            else if(itemSelect.equals(IPHOST)){
			                lastPanel = ConfigOnuIpv4HostPanel.class.toString();
			                if(panelsMap.containsKey(lastPanel)){
			                	panelsMap.get(lastPanel).init();
			                    displayPanel.add(panelsMap.get(lastPanel), lastPanel);
			                }
			            }
			            else if(itemSelect.equals(PPPOE_CONF)){
			                lastPanel = ConfigOnuPppoeConfigPanel.class.toString();
			                if(panelsMap.containsKey(lastPanel)){
			                	panelsMap.get(lastPanel).init();
			                	displayPanel.add(panelsMap.get(lastPanel), lastPanel);
			                }
			            }
			            
			            else if(itemSelect.equals(DOT1X)){
			                lastPanel = ConfigOnuDot1xPanel.class.toString();
			                if(panelsMap.containsKey(lastPanel)){
			                    panelsMap.get(lastPanel).init();
			                	displayPanel.add(panelsMap.get(lastPanel), lastPanel);
			                }
			            }else if(itemSelect.equals(PORT_SECURITY)){
			                lastPanel = ConfigOnuPortSecurity.class.toString();
			                if(panelsMap.containsKey(lastPanel)){
			                    panelsMap.get(lastPanel).init();
			                	displayPanel.add(panelsMap.get(lastPanel), lastPanel);
			                }
			            }
			            else if(itemSelect.equals(BASIC_CONTACT)){
			                // Contact information is built on first selection from the string
			                // identity fields.
			                lastPanel = ConfigOnuContactInformationPanel.class.toString();
			                if(panelsMap.containsKey(lastPanel)){
			                	panelsMap.get(lastPanel).init();
			                	displayPanel.add(panelsMap.get(lastPanel), lastPanel);
			                }else{
			                	panelsMap.put(lastPanel, new ConfigOnuContactInformationPanel(equip, slotNo, portNo, onuID));
			                	displayPanel.add(panelsMap.get(lastPanel), lastPanel);
			                }
			            }
			            else if(itemSelect.equals(LOCATION_INFORMATION)){
			                lastPanel = ConfigOnuOtherInformationPanel.class.toString();
			                if(panelsMap.containsKey(lastPanel)){
			                	panelsMap.get(lastPanel).init();
			                	displayPanel.add(panelsMap.get(lastPanel), lastPanel);
			                }else{
			                	panelsMap.put(lastPanel, new ConfigOnuOtherInformationPanel(equip, slotNo, portNo, onuID));
			                    displayPanel.add(panelsMap.get(lastPanel), lastPanel);
			                }
			            }
			            else if(itemSelect.equals(TR_BASIC)){
			                lastPanel = ConfigOnuTR069BasicInformationPanel.class.toString();
			                if(panelsMap.containsKey(lastPanel)){
			                	panelsMap.get(lastPanel).init();
			                	displayPanel.add(panelsMap.get(lastPanel), lastPanel);
			                }
			            }else if(itemSelect.equals(TR_ADVANCED)){
			                lastPanel = ConfigOnuTR069AdvancedInformationPanel.class.toString();
			                if(panelsMap.containsKey(lastPanel)){
			                	panelsMap.get(lastPanel).init();
			                	displayPanel.add(panelsMap.get(lastPanel), lastPanel);
			                }
			            }else if(itemSelect.equals(TR_069_ACS)){
			                 // The ACS leaf exists only under hasOnuTr069, which is the same check
			                 // that created this panel.
			                 lastPanel = ConfigOnuTR069ConfigAccessPanel.class.toString();
			                 if(panelsMap.containsKey(lastPanel)){
			               	  panelsMap.get(lastPanel).init();
			               	  displayPanel.add(panelsMap.get(lastPanel), lastPanel);
			                 }
			            }
		            }catch(Exception e){
		               // Any failure, including a panel constructor error, is logged and shown
		               // with its message.
		               LOG.error("error: "+e.getMessage(),e);
		               JOptionPaneParks.showMessageError(e.getMessage(), e);
		            }finally {
		            	// Always closes the progress dialog and refreshes the card area, even
		            	// after a failure.
		            	p.disposeLater();
		            	displayPanel.updateUI();
		            	displayPanel.repaint();
		            	setVisible(true);
		            	requestFocus();
		            	setVisible(true);
		            }
			}
               
		});
       t.start();
    }

    /**
     * Releases what the view holds: the basic panel's lock, its entry in the open-ONU list when
     * fromView is true, the window count for the OLT, the event registrations of this view and of
     * every observer panel, and finally the frame.
     */
    public void close(boolean fromView) {
    	if(panelsMap.containsKey(ConfigOnuBasicInformationPanel.class.toString())){
    		panelsMap.get(ConfigOnuBasicInformationPanel.class.toString()).unLock();
    	}
    	if (fromView) {
            ControllerOpenONU.removeOnusOpen(ip, slotNo, portNo, onuID);//Remove ID from the open onu's list
        }
        // Runs whatever the value of fromView.
        ControllerOpenONU.removeWindowsCont(ip);
        // equip is cast to Enxofre here and in registerEvents, so the view works only with that
        // equipment type.
        List<EventManager.Events> events = ((Enxofre) equip).getEventManager().getRegisteredEvents(this);
        ((Enxofre) equip).getEventManager().unregister(events,this);
		
        // Only panels that implement EventObserver and still have registrations are unregistered.
        for(String key : panelsMap.keySet()){
        	if(panelsMap.get(key) instanceof EventObserver){
        		events = ((Enxofre) equip).getEventManager().getRegisteredEvents((EventObserver) panelsMap.get(key));
        		if(!events.isEmpty()){
        			((Enxofre) equip).getEventManager().unregister(events, (EventObserver) panelsMap.get(key));
        		}
        	}
        }
		
    	// myFrame is set by MyThread through setFrame, so close needs the frame to exist.
    	myFrame.dispose();

    }
    
    /**
     * Builds the view on the caller's thread, then starts MyThread and joins it. As a result, the
     * frame is visible and attached through setFrame before the view is returned. Exceptions from
     * construction reach the caller and no frame is made.
     */
    public static ConfigOnuView openDialog(AbstractEquipament equip, Window window, String slotNo, String portNo, String onuID, boolean modal) throws Exception {
		ConfigOnuView c = new ConfigOnuView(equip, slotNo, portNo, onuID, false);
		MyThread t = new MyThread(c, equip, slotNo, portNo, onuID);
		t.start();
		t.join();
		
		return c;
    }

    /**
     * Builds and shows the frame for a view that is already fully constructed.
     */
    private static class MyThread extends Thread {
    	private final ConfigOnuView c;
    	
    	public MyThread(ConfigOnuView c, AbstractEquipament equip, String slot, String port, String id) {
            this.c = c;
    	}
    	
    	public void run() {
    		// The frame title is the alias, or the "slot.port.onu" label when the alias is empty.
    		String title = ("".equals(c.jLabelONUalias.getText()))?c.jLabelONUID.getText():c.jLabelONUalias.getText();
		
            ParksJFrame frame = new ParksJFrame (title);
            
            frame.add(c);
            frame.setSize(SIZE_X, SIZE_Y);
            frame.setResizable(false);
            frame.setIconImage(InterfaceUtils.getImagem(ParksAbstractComponentConstants.IMAGE_LOGO_PARKS1_16x16));
            // A null argument centres the frame on the screen.
            frame.setLocationRelativeTo(null);
            // Closing the window calls close(true), which also removes the ONU from the open list.
            frame.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent evt) {
                    c.close(true);
                }
            });
            
            frame.setVisible(true);
            c.setFrame(frame);
    	}    
    }

	/**
	 * Handles the six registered events. Only ConfigurationException from the ONU lookups is
	 * caught and logged; any other exception goes back to the caller of update.
	 */
	@Override
	public void update(EventManager.Events key, Object obj) {
		try {
			// The payload is a String array: index 3 is read as the ONU serial and index 4 as the
			// new alias. The ONU is reloaded so that the serial compared is current.
			if(EventManager.Events.ONU_ALIAS_CHANGED.equals(key)){
				String arr[] = (String[])obj;
				GPONOnu onu = onuSvc.get(((Enxofre) equip).getNE().getIp(), Integer.parseInt(slotNo), Integer.parseInt(portNo), Integer.parseInt(onuID));
				if(arr[3].equals(onu.getSerial())){
					// A blank alias falls back to the serial: index 3 "ABC" with index 4 "  "
					// shows "ABC".
					String onuName = (arr[4]!=null && !"".equals(arr[4].trim()))?arr[4]:arr[3];
					jLabelONUalias.setText(onuName);
					// Same title rule as in MyThread.
					String title = ("".equals(jLabelONUalias.getText()))?jLabelONUID.getText():jLabelONUalias.getText();
					
					myFrame.setTitle(title);
				}
			}
			else if(EventManager.Events.OLT_ALIAS_CHANGED.equals(key)){
				jLabelOLTAlias.setText(obj.toString());
			}
			else if(EventManager.Events.OLT_MODULE_OPEN.equals(key)){
				// Applies only when the reopened OLT has this view's address. equip and onu are
				// replaced with fresh instances.
				if(ip.equals(obj)){
					this.equip = ControllerOpenONU.getInstance((String)obj);
					
					this.onu = onuSvc.get(((Enxofre) equip).getNE().getIp(), Integer.parseInt(slotNo), Integer.parseInt(portNo), Integer.parseInt(onuID));
 			        
			        if (eths > 0) {
			            // Rebuilds the Ethernet panel whenever an Ethernet UNI exists, checking
			            // only eths. The rebuilt panel replaces the map entry but is not added to
			            // the card area here.
			            panelsMap.put(ConfigOnuEthernetPanel.class.toString(), new ConfigOnuEthernetPanel(ip, slotNo, portNo, onuID, eths, onu.isGiga(), nameLock));
			        }
			       
			        // Registers this view again with the event manager of the new equipment
			        // instance.
			        registerEvents();
				}
			}else if(EventManager.Events.CHANGE_TO_ADVANCED.equals(key)){
				// Scans visible rows only, so a label inside a collapsed group is not found. Each
				// match is selected, which triggers treeValueChanged.
				for (int i = 0; i < tree.getRowCount(); i++) {
					DefaultMutableTreeNode node = ((DefaultMutableTreeNode) tree.getPathForRow(i).getLastPathComponent());
					if((node.getUserObject() instanceof String) && ((String)node.getUserObject()).equals(ADVANCED_INFORMATION)){
						tree.setSelectionRow(i);
					}
				}
				
			}else if(EventManager.Events.CHANGE_TO_BASIC.equals(key)){
				for (int i = 0; i < tree.getRowCount(); i++) {
					DefaultMutableTreeNode node = ((DefaultMutableTreeNode) tree.getPathForRow(i).getLastPathComponent());
					if((node.getUserObject() instanceof String) && ((String)node.getUserObject()).equals(BASIC_INFO)){
						tree.setSelectionRow(i);
					}
				}
			}else if(EventManager.Events.CHANGE_TO_TR069.equals(key)){
				for (int i = 0; i < tree.getRowCount(); i++) {
					DefaultMutableTreeNode node = ((DefaultMutableTreeNode) tree.getPathForRow(i).getLastPathComponent());
					if((node.getUserObject() instanceof String) && ((String)node.getUserObject()).equals(TR_INFO)){
						// Expands the TR-069 group so that its first child, the ACS leaf, becomes
						// row i + 1 and is selected.
						tree.expandRow(i);
						tree.setSelectionRow(i + 1);
					}
				}
			}
		} catch (ConfigurationException e1) {
			LOG.error(e1.getMessage(), e1);
		}
		
	}

	/**
	 * Registers on the equipment's event manager for the six events handled in update. close asks
	 * the manager for this view's registrations and unregisters them.
	 */
	private void registerEvents() {
		((Enxofre) equip).getEventManager().register(EventManager.Events.ONU_ALIAS_CHANGED, this);
		((Enxofre) equip).getEventManager().register(EventManager.Events.OLT_ALIAS_CHANGED, this);
		((Enxofre) equip).getEventManager().register(EventManager.Events.OLT_MODULE_OPEN, this);
		((Enxofre) equip).getEventManager().register(EventManager.Events.CHANGE_TO_ADVANCED, this);
		((Enxofre) equip).getEventManager().register(EventManager.Events.CHANGE_TO_BASIC, this);
		((Enxofre) equip).getEventManager().register(EventManager.Events.CHANGE_TO_TR069, this);
	}

	/**
	 * Called by MyThread after the frame is shown; close disposes the frame stored here.
	 */
	public void setFrame(ParksJFrame frame) {
		this.myFrame = frame;		
	}
	
	public ParksJFrame getFrame() {
		return this.myFrame;
		
	}

	/**
	 * Gives the tree and the basic panel fixed component names, which other code can find through
	 * getName.
	 */
	private void setNames() {
		tree.setName("OnuConfigViewTree");
		if(onuConfigBasicInfoPanel != null)
			onuConfigBasicInfoPanel.setName("OnuConfigBasicInfoPanel");
	}
	
}
