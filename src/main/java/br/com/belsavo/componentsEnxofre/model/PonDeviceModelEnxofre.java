/*
 * Holds the settings and state of one GPON PON port, named by a slot.port index such as 1.3, and
 * moves them between the network element services and the view. updateModelFromDatabase reads
 * stored data and updateModelFromAgent reads the device; both fill port bridging from the VLAN
 * interface list and the GPONPon state from the PON service. applyConfigurationToEquipment
 * compares a model built by the view with this one and pushes the differences. The equipment must
 * be set, by the two-argument constructor or an update method, before any index helper runs.
 */
package br.com.belsavo.componentsEnxofre.model;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.componentsEnxofre.bussiness.Enxofre;
import br.com.belsavo.componentsEnxofre.view.EnxofreView;
import br.com.belsavo.componentsEnxofre.view.PonDevicePanel;
import br.com.belsavo.processtrap.Trap;
import br.com.belsavo.service.neconfiguration.InterfacesService;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONPonService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONPon;
import br.com.belsavo.service.neconfiguration.statistics.StatsConfigService;
import br.com.belsavo.service.neconfiguration.statistics.vo.StatsConfig;
import br.com.belsavo.service.neconfiguration.vlan.VlanService;
import br.com.belsavo.service.neconfiguration.vlan.vo.VlanIface;
import br.com.belsavo.service.neconfiguration.vo.Interface;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.sfp.vo.TransceiverInformation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class PonDeviceModelEnxofre extends EnxofreAbstractPanelModel{

	private static Logger log = Logger.getLogger(PonDeviceModelEnxofre.class);

	/**
	 * Index strings in slot.port form, the format indicePon must follow so that splitting on the
	 * dot yields a slot and a port.
	 */
	public static final String INDICE_PON1 = "1.1";
	public static final String INDICE_PON2 = "1.2";
	public static final String INDICE_PON3 = "1.3";
	public static final String INDICE_PON4 = "1.4";

	public static final String INDICE_PON5 = "2.1";
	public static final String INDICE_PON6 = "2.2";
	public static final String INDICE_PON7 = "2.3";
	public static final String INDICE_PON8 = "2.4";
	
	public static final String INDICE_PON15 = "1.5";
	public static final String INDICE_PON16 = "1.6";
	public static final String INDICE_PON17 = "1.7";
	public static final String INDICE_PON18 = "1.8";
	public static final String INDICE_PON19 = "1.9";
	public static final String INDICE_PON_10 = "1.10";
	public static final String INDICE_PON_11 = "1.11";
	public static final String INDICE_PON_12 = "1.12";
	public static final String INDICE_PON_13 = "1.13";
	public static final String INDICE_PON_14 = "1.14";
	public static final String INDICE_PON_15 = "1.15";
	public static final String INDICE_PON_16 = "1.16";
	
	public static final String GPON = "gpon";

	/**
	 * Starts as an empty GPONPon so the state getters and setters work before any load; the update
	 * methods replace it with the object the service returns.
	 */
	private GPONPon pon = new GPONPon();
	private boolean enablePm;
	private String indicePon;
	public Map<Integer, String> transceiver_type_values;
	private int profileFecTx;
	private int portBridging;
	private Enxofre equip;

	public PonDeviceModelEnxofre() {
		
	}
	
	public String getIndicePon() {
		return indicePon;
	}

	public void setIndicePon(String indicePon) {
		this.indicePon = indicePon;
	}

	public int getOperStatus(){
		return pon.getOperState();
	}
	
	/**
	 * PM state is exposed as 1 for enabled and 2 for disabled, and applyConfigurationToEquipment
	 * compares and decodes these strings.
	 */
	public String getEnablePm(){
		return enablePm ? "1" : "2";
	}
	
	public void setEnablePm(boolean enablePm) {
		this.enablePm = enablePm;
	} 

	public void setOperStatus(int operStatus) { 
		this.pon.setOperState(operStatus);
	} 

	public void setPon(GPONPon pon){
		this.pon = pon;
	}
	
	public GPONPon getPon(){
		return pon;
	}
	
	public int getStatusInterface() {
		return pon.getAdminState();
	}

	public void setStatusInterface(int statusInterface) {
		pon.setAdminState(statusInterface);
	}

	/**
	 * Casts the equipment to Enxofre, so any other equipment type fails here.
	 */
	public PonDeviceModelEnxofre(String indicePon, AbstractEquipament equip) {
		this.equip = (Enxofre) equip; 
		this.indicePon = indicePon;
	}

	public int getProfileFecTx() {
		return profileFecTx;
	}

	public void setProfileFecTx(int profileFecTx) {
		this.profileFecTx = profileFecTx;
	}

	public int getPortBridging() {
		return portBridging;
	}

	public void setPortBridging(int portBridging) {
		this.portBridging = portBridging;
	}

	@Override
	public EnxofreAbstractPanelModel updateModelFromDatabase(AbstractEquipament equip) throws AcessSnmpException {
		// Takes the bridging value from the VLAN interface whose ifIndex string matches this
		// port's; if none matches, the previous value is kept. The PON state is then read for the
		// slot and port parsed from indicePon, so 2.4 gives slot 2, port 4.
		if(equip != null){
			this.equip = (Enxofre) equip;
			VlanService vlanSvc;
			try {
				vlanSvc = RMIServiceFactory.getInstance().getObject(VlanService.class);
				List<VlanIface> l = vlanSvc.getAllVlanIface(equip.getNE().getIp());
				for (VlanIface v : l) {
					if (v.getPkVlanIfIndex().equals(getIndexIfTablePonInterface(indicePon))) {
						this.setPortBridging(Integer.parseInt(v.getPkVlanIfPortBridging()));
						break;
					}
				}
				log.debug("Executado updateModelFromDatabase");				
				GPONPonService ponSvc = RMIServiceFactory.getInstance().getObject(GPONPonService.class);
				String[] arr = indicePon.split("\\.");
				pon = ponSvc.get(equip.getNE().getIp(), Integer.parseInt(arr[0]), Integer.parseInt(arr[1]));
			} catch (ConfigurationException e) {
				throw new AcessSnmpException(e);
			}
			// Only the database load marks the model as updated; a null equipment returns null and
			// leaves the model unchanged.
			setModelUpdated(true);
			return this;
		}else{
			return null;
		}
	}

	public void loadPMFromDatabase() throws Exception{
		StatsConfigService statsSvc = RMIServiceFactory.getInstance().getObject(StatsConfigService.class);
		String[] pon = indicePon.split("\\.");
		int index = equip.getIfInterfaceUtil().getIndexByNameInterface((Integer.parseInt(pon[0]) >= 3 ? "virtual-" : "") + GPON + pon[0] + "/" + pon[1]);
		StatsConfig sConfig = statsSvc.getStatsConfigByIndex(equip.getNE().getIp(), index);
		// No stored statistics configuration counts as PM disabled.
		setEnablePm(sConfig == null ? false : sConfig.isStatsEnable());
	}
	
	public Enxofre getEquip() {
		return equip;
	}

	public void setEquip(Enxofre equip) {
		this.equip = equip;
	}

	@Override
	public EnxofreAbstractPanelModel updateModelFromAgent(AbstractEquipament equip) throws AcessSnmpException {
		VlanService vlanSvc;
		// Same steps as the database load, but VLAN interfaces and PON state are read live from
		// the agent, and the model is not marked updated.
		if(equip != null){
			this.equip = (Enxofre) equip; 
			try {
				vlanSvc = RMIServiceFactory.getInstance().getObject(VlanService.class);
				List<VlanIface> l = vlanSvc.getAllVlanIfaceFromAgent(equip.getNE().getIp());
				for (VlanIface v : l) {
					if (v.getPkVlanIfIndex().equals(getIndexIfTablePonInterface(indicePon))) {
						this.setPortBridging(Integer.parseInt(v.getPkVlanIfPortBridging()));
						break;
					}
				}	
				GPONPonService ponSvc = RMIServiceFactory.getInstance().getObject(GPONPonService.class);
				String[] arr = indicePon.split("\\.");
				pon = ponSvc.getCurrent(equip.getNE().getIp(), Integer.parseInt(arr[0]), Integer.parseInt(arr[1]));
			} catch (ConfigurationException e) {
				throw new AcessSnmpException(e);
			}
			log.debug("Executado updateModelFromAgent");
			return this;
		} else {
			return null;
		}		
	}

	@Override
	public void applyConfigurationToEquipment(EnxofreAbstractPanelModel conf, AbstractEquipament equip) throws Exception {		
		// This model holds the current state and conf holds the values edited in the view. Only a
		// changed bridging value or PM state is sent, and each is copied into this model after its
		// service call returns. The PON object is always sent, with slot and port set from this
		// model's index.
		if(equip != null && conf != null){
			try {				
				PonDeviceModelEnxofre fromView = ((PonDeviceModelEnxofre)conf);
				
				if (fromView.getPortBridging() != getPortBridging()){
					VlanService vlanSvc = RMIServiceFactory.getInstance().getObject(VlanService.class);
					Map<Integer, Boolean> ifacesToUpdate = new HashMap<Integer, Boolean>();			
					// The service takes a map from ifIndex to a flag, which is true when the view
					// asks for bridging value 1.
					ifacesToUpdate.put(Integer.parseInt(getIndexIfTablePonInterface(indicePon)), (fromView.getPortBridging() == 1));
					vlanSvc.updateIfacePortBridging(ifacesToUpdate, equip.getNE().getIp());
					setPortBridging(fromView.getPortBridging());
				}
				
				if(fromView.getEnablePm() != this.getEnablePm()){
					StatsConfigService statsSvc = RMIServiceFactory.getInstance().getObject(StatsConfigService.class);
					String[] pon = indicePon.split("\\.");
					int index = equip.getIfInterfaceUtil().getIndexByNameInterface((Integer.parseInt(pon[0]) >= 3 ? "virtual-" : "") + GPON + pon[0] + "/" + pon[1]);
					String ip = equip.getNE().getIp();
					statsSvc.enableInterfaceStatisticTasks(ip, index, "1".equals(fromView.getEnablePm()));
					setEnablePm("1".equals(fromView.getEnablePm()));
				}
				
				GPONPonService ponSvc = RMIServiceFactory.getInstance().getObject(GPONPonService.class);
				String[] arr = indicePon.split("\\.");
				fromView.getPon().setSlot(Integer.parseInt(arr[0]));
				fromView.getPon().setPort(Integer.parseInt(arr[1]));
				ponSvc.update(equip.getNE().getIp(), fromView.getPon());
				equip.getIfInterfaceUtil().updateInterfacesStatus(fromView.getPon());
				
				// An admin state change is followed by a five second pause before the model is
				// reloaded from the database, so the stored state is read only after that delay.
				if (fromView.getStatusInterface() != this.getStatusInterface()) {
					Thread.sleep(5000);
					this.updateModelFromDatabase(equip);
				}
				
			} catch (Exception e) {
				// The error is logged and then rethrown, so the caller still sees the failure.
				log.error("Erro ao aplicar configuracoes de PON.", e);
				throw e;
			}
		}
	}

	public String getIndexIfTablePonInterface(String index) throws AcessSnmpException{
		// Builds the interface name from "slot.port". For example, "1.3" becomes "gpon1/3". Slots 3
		// and above use the virtual prefix, so "3.2" becomes
		// "virtual-gpon3/2".
		String key = (Integer.parseInt(index.split("\\.")[0]) >= 3 ? "virtual-" : "") + GPON + index.replace(".", "/");
		return Integer.toString(equip.getIfInterfaceUtil().getIndexByNameInterface(key));
	}

	/**
	 * Reverse of getIndexIfTablePonInterface: turns an ifIndex string back into the interface
	 * name.
	 */
	public String getIndexPonByIfTableIndex(String key) throws AcessSnmpException{
		return equip.getIfInterfaceUtil().getNameIfaceByIndex(Integer.parseInt(key));
	}

	/**
	 * Reads this port's admin and oper status from the agent into the PON object; any failure is
	 * logged and leaves the previous values in place.
	 */
	public void getIfTableValues() {
		InterfacesService ifaceSvc = RMIServiceFactory.getInstance().getObject(InterfacesService.class);
		try {
			Interface iface = ifaceSvc.getInterfaceFromAgent(equip.getNE().getIp(), Integer.parseInt(this.getIndexIfTablePonInterface(this.indicePon)));
			this.setStatusInterface(iface.getAdminStatus());
			this.setOperStatus(iface.getOperStatus());
		} catch (Exception e) {
			log.error("", e);
		}
	}
	
	/**
	 * Returns 1 when the view reports an active ONU on this port, whatever the state. Otherwise it
	 * returns 0 for admin off, 1 for admin and oper on, 2 for admin on with oper off, and -1 for
	 * any other pair. For example, admin ON with oper OFF and no active ONU gives 2.
	 */
	public int getStatusPON(EnxofreView enxofreView) {
		boolean hasOnuActive = enxofreView.hasOnuActiveInPON(Integer.parseInt(indicePon.split("\\.")[0]), 
				Integer.parseInt(indicePon.split("\\.")[1]));	

		int statusPON = -1;
		
		if(hasOnuActive){
			statusPON = 1;
		}
		else if(this.getStatusInterface() == PonDevicePanel.State.OFF.getValue()){
			statusPON = 0;
		}
		else if(this.getStatusInterface() == PonDevicePanel.State.ON.getValue() && this.getOperStatus() == PonDevicePanel.State.ON.getValue()){
			statusPON = 1;
		}
		else if(this.getStatusInterface() == PonDevicePanel.State.ON.getValue() && this.getOperStatus() == PonDevicePanel.State.OFF.getValue()){
			statusPON = 2;
		}
		
		return statusPON;
	}
	
	/**
	 * Transceiver types are read from the database, not from the device.
	 */
	public List<TransceiverInformation> getAllTransciversType() throws ConfigurationException {
		GPONPonService ponSvc = RMIServiceFactory.getInstance().getObject(GPONPonService.class);
		return ponSvc.getAllTransceiversTypeFromDB();
	}

	@Override
	public void applyConfigurationToPanelByTrap(Trap trap) {		
	}	
}
