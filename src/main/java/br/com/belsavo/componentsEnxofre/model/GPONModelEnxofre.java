/*
 * Holds two GPON configuration value objects, the previous one and the edited one, and writes the
 * edited one to the network element through a GPONSysCfgService obtained from the RMI service
 * factory. Both beans must be set through their setters before a configuration is applied. When
 * applied, the authentication methods of the two beans are compared first, then newBean is sent
 * keyed by the element's IP. Only after the update returns does the equipment's event manager get
 * the change event. Database and agent refresh return null, and traps are ignored.
 */
package br.com.belsavo.componentsEnxofre.model;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.exceptions.LockConfigurationException;
import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.componentsEnxofre.bussiness.Enxofre;
import br.com.belsavo.componentsEnxofre.bussiness.EventManager;
import br.com.belsavo.processtrap.Trap;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONSysCfgService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONConfigs;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import org.apache.log4j.Logger;

/**
 * 
 * classe GPONModelEnxofre
 * 
 *
 */
public class GPONModelEnxofre extends EnxofreAbstractPanelModel{


	/**
	 * Fixed list of three authentication method names, exposed as a public constant.
	 */
	public static final String[] AUTHENTICATION_METHOD_TYPES = new String[] {"snOnly","snAndPassword","disable"};

	/**
	 * Logger
	 */
	private Logger log = Logger.getLogger(GPONModelEnxofre.class);

	
	/**
	 * 
	 * newBean
	 */
	private GPONConfigs newBean;
	
	/**
	 * 
	 * oldBean
	 */
	private GPONConfigs oldBean;

	
	/**
	 * Loads nothing from the database and returns null.
	 */
	@Override
	public EnxofreAbstractPanelModel updateModelFromDatabase(
			AbstractEquipament equip) throws AcessSnmpException {
		return null;
	}

	/**
	 * The conf argument is only checked for null; the values sent come from this instance's
	 * newBean and oldBean fields.
	 */
	@Override
	public void applyConfigurationToEquipment(EnxofreAbstractPanelModel conf,
			AbstractEquipament equip) throws LockConfigurationException,
			TimeOutException, AcessSnmpException, Exception {
		
		if(equip!=null && conf!=null){
			try {


				// Worked out before the update, so the event reflects whether newBean's method
				// differed from oldBean's.
				boolean authMethodChanged = false;

				if(newBean.getAuthenticationMethod() != oldBean.getAuthenticationMethod()){
					authMethodChanged = true;
				}

				// The service is looked up again on every apply.
				GPONSysCfgService sysCfgSvc = RMIServiceFactory.getInstance().getObject(GPONSysCfgService.class);
				sysCfgSvc.update(equip.getNE().getIp(), newBean);

				// Reached only when update did not throw; equip must be an Enxofre for the cast,
				// and the event carries the new method value.
				if(authMethodChanged){
					((Enxofre)equip).getEventManager().fireEvent(EventManager.Events.AUTHENTICATION_METHOD_CHANGED,newBean.getAuthenticationMethod());
				}

			} catch (ConfigurationException e) {
				// Logged and rethrown so the caller still sees the failure; other exception types
				// pass through without this log entry.
				log.error("Erro ao aplicar configurações de GPON.", e);
				throw e;
			}




		}

	}

	@Override
	public EnxofreAbstractPanelModel updateModelFromAgent(
			AbstractEquipament equip) throws AcessSnmpException {    
		// This model has no agent refresh.
		return null;
	}

	/**
	 * Traps do not change this panel.
	 */
	@Override
	public void applyConfigurationToPanelByTrap(Trap trap) {
	}

	/**
	 * @return the newBean
	 */
	public GPONConfigs getNewBean() {
		return newBean;
	}

	/**
	 * @param newBean the newBean to set
	 */
	public void setNewBean(GPONConfigs newBean) {
		this.newBean = newBean;
	}

	/**
	 * @return the oldBean
	 */
	public GPONConfigs getOldBean() {
		return oldBean;
	}

	/**
	 * @param oldBean the oldBean to set
	 */
	public void setOldBean(GPONConfigs oldBean) {
		this.oldBean = oldBean;
	}

}
