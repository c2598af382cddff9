package br.com.belsavo.beansEquipaments.Abstractequipament;

import br.com.belsavo.ComponentsGraphics.AbstractEquipamentView;
import br.com.belsavo.abstractcomponent.utils.IfInterfaceUtil;
import br.com.belsavo.abstractcomponent.utils.InterfaceEquipmentData;
import br.com.belsavo.acesssnmp.oids.GetTargetSnmp;
import br.com.belsavo.acesssnmp.oids.SetTargetSnmp;
import br.com.belsavo.beansEquipaments.model.LockConfigurationModel;
import br.com.belsavo.beansEquipaments.model.VlanInterfacesModel;
import br.com.belsavo.beansEquipaments.model.VlanListModel;
import br.com.belsavo.beansEquipaments.model.VlanModeModel;
import br.com.belsavo.processtrap.ProcessTrap;
import br.com.belsavo.processtrap.Trap;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;

import org.apache.log4j.Logger;

/**
 * Equality and hashing depend only on the concrete class and the NE, not on the name, model or
 * serial number.
 */
public abstract class AbstractEquipament {
	
	/**
	 * Constant to define the maximum number of task running in background
	 */
	public static final int MAX_NUMBER_TASK_RUN_IN_BACKGROUND = 5;

	/**
	 * Informações do equipamento.
	 */
	private String name;
	private String model;
	private String serialNumber;
	private String contact;
	private String location;
	private NE networkElement;

	/**
	 * ProcessTrap accepted to handle and log.<br>
	 * This field is transient to avoid serializable attempt
	 */
	protected transient ProcessTrap processTrap = new ProcessTrap();
	
	/**
	 * GETSNMP para ser usado em todo o equipamento.<br>
	 * This field is transient to avoid serializable attempt
	 */
	protected transient GetTargetSnmp getTargetSnmp;

	/**
	 * SETSNMP para ser usado em todo o equipamento.<br>
	 * This field is transient to avoid serializable attempt
	 */
	protected transient SetTargetSnmp setTargetSnmp;
	
	/**
	 * LockConfiguration model representation which store the information about him.<br>
	 * This field is transient to avoid serializable attempt
	 */
	protected transient LockConfigurationModel lockConfiguration;
	
	/**
	 * Main jframe which manage the equipments.<br>
	 * This field is transient to avoid serializable attempt
	 */
	protected transient AbstractEquipamentView view;

	/**
	 * VlanMode model representation which store the information about him.<br>
	 * This field is transient to avoid serializable attempt
	 */
	protected transient VlanModeModel vlanModeModel;
	
	/**
	 * VlanList model representation which store the information about him.<br>
	 * This field is transient to avoid serializable attempt
	 */
	protected transient VlanListModel vlanListModel;
	
	/**
	 * VlanInterfaces model representation which store the information about him.<br>
	 * This field is transient to avoid serializable attempt
	 */
	protected transient VlanInterfacesModel vlanInterfacesModel;
	
	/**
	 * Session timeout module id.
	 */
	protected int idSessionTimeOutModule = -1;

	/**
	 * Family codes returned by getEquipamentModel; -1 means no family matched.
	 */
	public static final int ENXOFRE = 0;
	public static final int NIQUEL = 1;
	public static final int BROMO = 2;
	public static final int ITRIO = 3;
	public static final int SILICIO = 4;
	public static final int ITRIO4 = 5;

	/**
	 * Fixed pool of 5 threads with an unbounded queue: a sixth concurrent task waits in the queue
	 * instead of being rejected. Core threads may time out, so idle threads end after the 5 ms
	 * keep-alive.
	 */
	private transient ThreadPoolExecutor threadsRunningBackground =  new ThreadPoolExecutor(MAX_NUMBER_TASK_RUN_IN_BACKGROUND,
			  MAX_NUMBER_TASK_RUN_IN_BACKGROUND, 5L, TimeUnit.MILLISECONDS,
			  new LinkedBlockingQueue<Runnable>());

	{
		threadsRunningBackground.allowCoreThreadTimeOut(true);
	}

	/**
	 * 
	 * Abstraction class over Interfaces
	 * <br>
	 * This field is transient to avoid serializable attempt
	 */
	private transient IfInterfaceUtil getIfInterfaceUtil;

	private static Logger log = Logger.getLogger(AbstractEquipament.class);
	
	/**
	 * Contrutor usado para instanciar Equipamentos em sua classe extendida.
	 */
	public AbstractEquipament() {};
	
	public AbstractEquipament(NE ne, String model) {
		this(ne, model, false);
	}
	
	/**
	 * Only null and a single space are rejected; an empty string or other blank text is accepted.
	 * The exact model "GenericEquipment" skips the SNMP targets and models, so their getters
	 * return null.
	 */
	public AbstractEquipament(NE ne, String model, boolean fast){
		this.networkElement = ne;
		
		if(model != null && !" ".equals(model))
			this.model = model;
		else throw new IllegalArgumentException("Model is invalid.");
		
		if(!model.equals("GenericEquipment")) {
			
			this.getTargetSnmp = new GetTargetSnmp(this);
			this.setTargetSnmp = new SetTargetSnmp(this);
			this.vlanModeModel = new VlanModeModel(this);
			this.vlanListModel = new VlanListModel(this);
			this.vlanInterfacesModel = new VlanInterfacesModel(this);
			this.lockConfiguration = new LockConfigurationModel(this);
	
			// With fast set to true, interfaces are created lazily on the first getIfInterfaceUtil
			// call. createInterfaces is overridable and runs from this constructor, before
			// subclass field initializers have run.
			if(!fast)
				createInterfaces();
		}
	}

	/**
	 * Sets the contact
	 * @param contact
	 */
	public void setContact(String contact) {
		this.contact = contact;
	}

	/**
	 * Sets the sys.location
	 * @param location
	 */
	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * Classe 'AbstractEquipamentView' para usar os métodos de inicializar uma classe
	 * 'EquipamentView'. 
	 * 
	 * @return A classe 'AbstractEquipamentView' de um determinado Equipamento.
	 */
	public AbstractEquipamentView getView(){
		return view;
	}


	/**
	 * Sets which model is representing
	 * A model identifies the equipment character (e.g FibeLink 10004S | FiberLink 4S | FiberLink 30024 III|...) 
	 * @param model
	 */
	public void setModel(String model) {
		this.model = model;
	}
	
	/**
	 * Sets the name.
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Sets the serial number.
	 * @param serialNumber
	 */
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
		
	/**
	 * @return the contact
	 */
	public String getContact() {
		return contact;
	}
	
	/**
	 * Implements to make this equipment visible or not, 
	 * @param visible
	 */
	public abstract void setVisibleView( boolean visible );
	
	/**
	 * This method verify if the given interface is in protection switching state.
	 * 
	 * @param iface The interface name in format XgY.Z where :<br>
	 * 				x-> fe|ge<br>
				y-> Module number |0<br>
				z-> Port number<br>
	 * @return True if the given iface is in protection switching.
	 */
	public abstract boolean isIfaceInProtectionSwitching(String iface);
	
	public String getLocation() {
		return location;
	}
	
	public String getModel() {
		return model;
	}
	
	public String getName() {
		return name;
	}
	
	public String getSerialNumber() {
		return serialNumber;
	}


	public NE getNE() {
		return networkElement;
	}

	/**
	 * @return AbstractSnmp Object = class responsável por executar os GETS para o
	 * 			Equipamento Específico que a estende
	*/
	@Deprecated
	public GetTargetSnmp getTargetSnmpGet(){
		return getTargetSnmp;
	}
	


	/**
	 * @return AbstractSnmp Object = class responsável por executar os SETS para o
	 * 			Equipamento Específico que a estende
	 */
	@Deprecated
	public SetTargetSnmp getTargetSnmpSet(){
		return setTargetSnmp;
	}

	public LockConfigurationModel getLockConfiguration() {
		return lockConfiguration;
	}

	public VlanModeModel getVlanModeModel() {
		return this.vlanModeModel;
	}
	
	public VlanListModel getVlanListModel() {
		return this.vlanListModel;
	}

	public VlanInterfacesModel getVlanInterfacesModel() {
		return this.vlanInterfacesModel;
	}

	public int getIdSessionTimeOutModule() {
		return idSessionTimeOutModule;
	}

	public void setIdSessionTimeOutModule(int idSessionModuleTimeOutModule) {
		this.idSessionTimeOutModule = idSessionModuleTimeOutModule;
	}

	/**
	 * Dispatch is by exact string match on the trap OID. A trap with no matching OID is logged at
	 * debug level and dropped.
	 */
	public void processTrap(Trap trap) {
		log.info("Trap " + trap.getDescription() + " chegou no modulo " + getModel());

		// LINK UP TRAP
		if(trap.getTypeTrap().equals(".1.3.6.1.4.1.3893.1.4.1.3.1"))
			processTrap.trapLinkUp(trap);
		// LINK DOWN TRAP
		else if(trap.getTypeTrap().equals(".1.3.6.1.4.1.3893.1.4.1.3.2"))
			processTrap.trapLinkDown(trap);
		// BOARD REMOVE TRAP
		else if(trap.getTypeTrap().equals(".1.3.6.1.4.1.3893.2.2.2"))
			processTrap.trapBoardRemove(trap);
		// BOARD INSERT TRAP
		else if(trap.getTypeTrap().equals(".1.3.6.1.4.1.3893.2.2.1"))
			processTrap.trapBoardInsert(trap);
		// BOARD STATE_CHANGED TRAP
		else if(trap.getTypeTrap().equals(".1.3.6.1.4.1.3893.2.2.5"))
			processTrap.trapBoardStateChanged(trap);
		// POWER TRAP
		else if(trap.getTypeTrap().equals(".1.3.6.1.4.1.3893.1.3.4.1.1"))
			processTrap.trapPower(trap);
		// LOCK CONFIGURATION
		else if(trap.getTypeTrap().equals(".1.3.6.1.4.1.3893.2.2.3")){
			processTrap.trapLockConfiguration(trap);
		}
		// COLD START
		else if(trap.getTypeTrap().equals(".1.3.6.1.6.3.1.1.5.1")){
			processTrap.trapColdStart(trap);
		}
		// CONFIGURATION
		else if(trap.getTypeTrap().equals(".1.3.6.1.4.1.3893.1.5.1.4")){
			processTrap.trapConfiguration(trap);
		}
		// FIRMWARE UPDATE TRAP
		else if(trap.getTypeTrap().equals(".1.3.6.1.4.1.3893.2.2.4")){
			processTrap.trapFirmwareUpdate(trap);
		}
		// LINK UP GENERIC TRAP
		else if(trap.getTypeTrap().equals(".1.3.6.1.6.3.1.1.5.4")){
			processTrap.trapLinkUpGeneral(trap);
		}
		// LINK DOWN GENERIC TRAP
		else if(trap.getTypeTrap().equals(".1.3.6.1.6.3.1.1.5.3")){
			processTrap.trapLinkDownGeneral(trap);
		}
		// RSTP STATE_CHANGED TRAP
		else if(trap.getTypeTrap().equals(".1.3.6.1.4.1.3893.1.12.3.1")){
			processTrap.trapRstpStateChanged(trap);
		}
		else if (trap.getTypeTrap().equals(".1.3.6.1.4.1.6771.10.3.3.1.1")) {
			processTrap.trapPonLinkStatus(trap);
		}
		else if (trap.getTypeTrap().equals(".1.3.6.1.4.1.6771.10.3.4.2.5")) {
			processTrap.trapPonDiscovery(trap);
		}
		else if (trap.getTypeTrap().equals(".1.3.6.1.4.1.6771.10.3.2.2.1")) {
			processTrap.trapOnuLinkStatus(trap);
		}
		else if (trap.getTypeTrap().equals(".1.3.6.1.4.1.6771.10.3.4.1.1")) {
			processTrap.trapLosi(trap);
		}
		else if (trap.getTypeTrap().equals(".1.3.6.1.4.1.3893.1.17.5.1")) {
			processTrap.trapLacpLinkUp(trap);
		}
		else if (trap.getTypeTrap().equals(".1.3.6.1.4.1.3893.1.17.5.2")) {
			processTrap.trapLacpLinkDown(trap);
		}
		else if (trap.getTypeTrap().equals(".1.3.6.1.4.1.3893.1.17.5.3")) {
			processTrap.trapLacpInterface(trap);
		}
		else if (trap.getTypeTrap().equals(".1.3.6.1.4.1.3893.1.21.1.2.1")) {
			processTrap.trapSfpPresentOn(trap);
		}
		else if (trap.getTypeTrap().equals(".1.3.6.1.4.1.3893.1.21.1.2.2")) {
			processTrap.trapSfpPresentOff(trap);
		}
		else if (trap.getTypeTrap().equals(".1.3.6.1.4.1.6771.10.3.4.2.6")) {
			processTrap.trapBlacklist(trap);
		}
		else if (trap.getTypeTrap().equals(".1.3.6.1.4.1.6771.10.3.3.2.2")){
			processTrap.trapProtectionSwitching(trap);
		}
		else if (trap.getTypeTrap().equals(".1.3.6.1.4.1.3893.1.12.3.2")) {
			processTrap.trapRstpStatusChanged(trap);
		}
		else log.debug("Trap descartada " + trap.getDescription());
	}


	/**
	 * @return a JFrame to the configurations dialog
	 */
	public abstract JFrame getViewEquipaments();


	/**
	 * Implements the initial configurations that all equipments have to do
	 */
	public abstract void init();


	public void createInterfaces() {

		/**
		 * Init getIfInterfaceUtil
		 */
		getIfInterfaceUtil = new IfInterfaceUtil(this);
	}

	/**
	 * 
	 * 
	 * @return Return the a list with all interfaces in the equipment. The list is created
	 * using the getIfInterfaceUtil().
	 */
	public abstract List<InterfaceEquipmentData> getListInterfaces();

	/**
	 * Make a snmpget with all equipaments options
	 * @throws Exception 
	 */
	public abstract void getAll() throws Exception;

	/**
	 * Two instances with null NEs count as equal; instances of different subclasses are never
	 * equal, even with the same NE.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		final AbstractEquipament other = (AbstractEquipament) obj;
		if (this.networkElement != null ? this.networkElement.equals(other.networkElement) : other.networkElement == null) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		int hash = 3;
		// Kept consistent with equals by hashing only the NE; a null NE gives 97 * 3 + 0 = 291.
		hash = 97 * hash + (this.networkElement != null ? this.networkElement.hashCode() : 0);
		return hash;
	}

	@Override
	public String toString() {
		// Requires a non-null NE.
		return "AbstractEquipament  Ip: " + this.networkElement.getIp() +
			" Mask: " + this.networkElement.getMask();
	}
	
	/**
	 * 
	 * This method init all buttons in the equipment to begin their actions on Unikey event
	 * @param enable
	 */
	public abstract void setButtonsOnUnikeyEvent(boolean enable);

	
	/**
	 * Add a runnable task to running in background mode, i.e. the application will run the task
	 * in a Thread different than the main thread (AWT-EventQueue) in order not to interact
	 * with the screen/main execution (to doesn't lock the app)
	 * @param task The runnable code to running
	 */
	public void addTaskRunningInBackground(Runnable task){
		this.threadsRunningBackground.execute(task);
	}
	
	/**
	 * @return the ifInterfaceUtil
	 */
	public IfInterfaceUtil getIfInterfaceUtil() {
		// Lazy creation here covers equipment built with fast set to true.
		if(getIfInterfaceUtil == null)
			this.createInterfaces();
		return getIfInterfaceUtil;
	}

	/**
	 * Generic way to execute commands on different equipments. The base
	 * implementation does not support any command and always throws.
	 */
	public Object executeCommand(String command) throws Exception {
		throw new RuntimeException("Command " + command + " not implemented on AbstractEquipment class.");
	}
	
	/**
	 * ********************************************************************
	 * Utility methods
	 * ********************************************************************
	 */

	public static int getEquipamentModel(String model){
		
		// Order matters: "10004S" also contains "4S", so the Series 2 test must run first, then
		// the plain 10004S/10008S test, before the BROMO test. "FiberLink 10008S Series 2" gives
		// NIQUEL, "FiberLink 10004S" gives ENXOFRE, and "FiberLink 4S" gives BROMO.
		if((model.contains("10004S") || model.contains("10008S"))
				&& model.contains("Series 2")){
			return NIQUEL;
		}
		if((model.contains("10004S") || model.contains("10008S"))){
			return ENXOFRE;
		}
		// Any model containing "4S", "8S" or "1S" stops here, before the series checks below are
		// reached.
		if((model.contains("4S") || model.contains("8S") || model.contains("1S"))){
			return BROMO;
		}
		
		// Prefix checks are case-sensitive ("Fiberlink", lowercase l). This test must precede the
		// ITRIO test, because its prefix would also match there.
		if (model.contains("30024") && model.startsWith("Fiberlink 3"))
			return ITRIO4;

		if (model.contains("Series 3") || model.contains("III") || model.startsWith("Fiberlink 3"))
				return ITRIO;
		if (model.contains("Series 4") || model.contains("IV") || model.startsWith("Fiberlink 4"))
			return SILICIO;
		return -1;
	}
}
