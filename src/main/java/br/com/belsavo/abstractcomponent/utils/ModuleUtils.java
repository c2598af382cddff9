package br.com.belsavo.abstractcomponent.utils;

import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.AbstractModuleModel;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.systemconfiguration.ToggleFeaturesService;

import java.lang.reflect.Constructor;

import org.apache.log4j.Logger;

/**
 * Creates client modules from their fully qualified class names, so a class absent from the
 * classpath yields null instead of an exception.
 */
public class ModuleUtils {
	/** Classes dos modulos na aplicacao do cliente. */
	public static final String IGMP_MODULE_CLIENT = "br.com.belsavo.client.enxofre.view.IgmpSnoopingConfigPanel";
	public static final String RSTP_MODULE_CLIENT = "br.com.belsavo.client.view.RstpPanel";
	public static final String QOS_MODULE_CLIENT = "br.com.belsavo.client.qos.view.NewQoSView";
	public static final String QOS_RATE_LIMIT_CLIENT = "br.com.belsavo.client.qos.view.RateLimitPanel";
	public static final String QOS_SCHEDULE_CLIENT = "br.com.belsavo.client.qos.view.SchedulePanel";
	public static final String QOS_SCHEDULE_LINK_CLIENT = "br.com.belsavo.client.qos.view.ScheduleInterfaceLinkView"; 
	public static final String ACL_MODULE_CLIENT = "br.com.belsavo.client.acl.view.ACLView";
	public static final String SERVICE_PROFILE_MODULE_CLIENT = "br.com.belsavo.client.services.view.ServiceProfileView";
	/** Classes de link de interface na aplicacao do cliente. */
	public static final String POLICY_MAP_INTERFACE_CLASS = "br.com.belsavo.client.qos.view.InterfacePolicyMapsLink";
	public static final String ACL_INTERFACE_CLASS = "br.com.belsavo.client.acl.view.InterfaceACLLinkView";
	/** Classe do modelo de modulo na aplicacao do cliente. */
	public static final String ACL_MODULE_MODEL = "br.com.belsavo.client.acl.model.ACLModel";
	
	/**
	 * These names are resolved only at runtime through Class.forName. Renaming or moving a target
	 * class makes getModuleInstance return null, with no compile error.
	 */
	public static final String PROTECTION_SWITCHING_MODULE_CLIENT = "br.com.belsavo.client.protection.view.ProtectionSwitchingView";
	public static final String LACP_MODULE_CLIENT = "br.com.belsavo.client.lacp.view.LcapPortAggregationView";
	public static final String CFM_MODULE_CLIENT = "br.com.belsavo.client.cfm.model.DomainModel";
	public static final String MAC_TABLE_MODULE_CLIENT = "br.com.belsavo.client.mactable.view.MacAddressView";
	public static final String LOOP_BACK_MODULE_CLIENT = "br.com.belsavo.client.loopback.view.LoopBackView";
	public static final String SFP_MODULE_CLIENT = "br.com.belsavo.client.sfp.view.TransceiverInformationView";
	public static final String ERPS_VLAN_GROUP = "br.com.belsavo.client.erps.view.ErpsVlanGroupPanel";
	
	
	private static Logger log = Logger.getLogger(ModuleUtils.class);
	
	/**
	 * Verifica se determinado modulo está habilitado.<br>
	 * @param module classe do módulo
	 * @return true se está apto e false caso contrario
	 */
	public static boolean isModuleAvailable(String module) {
		// The toggle service is looked up through RMIServiceFactory on every call, and module is
		// passed unchanged as the key to isEnabled.
		final ToggleFeaturesService tfs = RMIServiceFactory.getInstance().getObject(ToggleFeaturesService.class);
		return tfs.isEnabled(module);
	}
	
	/**
	 * Uses the public no-argument constructor.
	 */
	public static Object getModuleInstance(String clazz) {
		return getModuleInstance(clazz, null);
	}
	
	/**
	 * Obtem uma instancia do modulo se esta instancia estiver disponivel.
	 * Se nao, retornara um null.
	 * @param clazz
	 * @param equip
	 * @return objeto tipado do modulo
	 */
	public static Object getModuleInstance(String clazz, AbstractEquipament equip) {
		try {
			// asSubclass(Object.class) always succeeds. It only gives the Class a typed bound.
			final Class<? extends Object> c = Class.forName(clazz).asSubclass(Object.class);
			if(equip==null) {
				return c.newInstance();
			} else {
				// getConstructor finds only a public constructor whose single parameter is
				// declared exactly as AbstractEquipament. Anything else ends in the generic catch.
				final Constructor<? extends Object> con = c.getConstructor(AbstractEquipament.class);
				return con.newInstance(equip);
			}
		} catch(ClassNotFoundException cnfe) {
			log.debug("Class not found for '"+clazz+"'", cnfe);
		} catch(Exception e) {
			log.error(e.getMessage(), e);
		}
		return null;
	}

	/**
	 * Obtem uma instancia do modulo se esta instancia estiver disponivel.
	 * Se nao, retornara um null.
	 * @param clazz
	 * @param equip
	 * @param model
	 * @return objeto tipado do modulo
	 */
	public static Object getModuleInstance(String clazz, AbstractEquipament equip, AbstractModuleModel model) {
		try {
			final Class<? extends Object> c = Class.forName(clazz).asSubclass(Object.class);
			// With equip null, model is ignored and the no-argument constructor is used.
			if(equip==null) {
				return c.newInstance();
			} else {
				// Requires a public constructor declared exactly as (AbstractEquipament,
				// AbstractModuleModel). model is passed as is, even when null.
				final Constructor<? extends Object> con = c.getConstructor(AbstractEquipament.class, AbstractModuleModel.class);
				return con.newInstance(equip, model);
			}
		} catch(ClassNotFoundException cnfe) {
			log.debug("Class not found for '"+clazz+"'", cnfe);
		} catch(Exception e) {
			log.error(e.getMessage(), e);
		}
		return null;
	}
}
