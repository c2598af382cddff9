/*
 * Reads equipment data and device configuration through DAOs and remote services, keyed by device
 * IP. One path fetches a device's SNMP parameters from the topology service, loads configuration
 * beans of a class named at runtime, and writes each bean back through the configuration DAO. The
 * other methods are plain criteria queries over the two DAO fields, which are created once per
 * instance and shared by every call.
 */
package br.com.belsavo.process;

import br.com.belsavo.db.beans.AbstractConfigurationEquipment;
import br.com.belsavo.db.beans.NE;
import br.com.belsavo.db.dao.DaoConfigurationEquipment;
import br.com.belsavo.db.dao.DaoEquipment;
import br.com.belsavo.db.loaddata.LoadDataBeanTypeScale;
import br.com.belsavo.db.loaddata.LoadDataBeanTypeTable;
import br.com.belsavo.framework.exceptions.DataBaseException;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.ready.EquipReadyConfigurationService;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.service.topo.vo.ManagedObject;
import br.com.belsavo.service.util.vo.KeyValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

class HandlersDao {

	private DaoEquipment dao = new DaoEquipment();

	private DaoConfigurationEquipment daoConf = new DaoConfigurationEquipment();

	private static final Logger log = Logger.getLogger(HandlersDao.class);

	public void getAllConfigurationEquipment(String ip, boolean forceGetAll) throws Exception {
		log.info("getAllConfigurationEquipment");
		try {
			EquipReadyConfigurationService equipReadySvc = 
					RMIServiceFactory.getInstance().getObject(EquipReadyConfigurationService.class);
			
			// The readiness service is always called first; when forceGetAll is true the else
			// branch is taken whatever it returns, and both branches only log.
			if (equipReadySvc.isEquipReadyToConfigure(ip) && !forceGetAll) {
				log.debug("Configurações iniciais já carregadas para equipamento "+ip);
				
			} else {
				log.debug("Carregando configuracoes iniciais do equipamento "+ip+" [forceGetAll: "+forceGetAll+"]");
			
			}
		} catch (Exception e) {
			log.error("Error getAllConfigurationEquipment", e);
			// Rethrown after logging so the caller still sees the failure from the RMI lookup or
			// the readiness call.
			throw e; 
		}
	}
	
	public void getAllConfigurationEquipmentByConfiguration(String nomeConfiguration,String ipNe) throws Exception{
		log.debug("getAllConfigurationEquipmentByConfiguration");
		// nomeConfiguration must be the fully qualified name of an AbstractConfigurationEquipment
		// subclass with an accessible no-arg constructor; the instance is only used to read its
		// MIB type.
		Class<AbstractConfigurationEquipment> c =  (Class<AbstractConfigurationEquipment>) Class.forName(nomeConfiguration);
		AbstractConfigurationEquipment conf = c.newInstance();
		
		TopoService topoService = ServiceContext.getInstance().getObject(TopoService.class);
		// versionSnmp, readCommunity and portSnmp must all be present in the device parameters,
		// and portSnmp must parse as an int, e.g. "161" becomes 161.
		Properties propNe = KeyValue.toProperties(topoService.getParameters(ipNe));
		
		NE neTemp = new NE();
		neTemp.setName(ipNe);
		neTemp.setVersion(propNe.get("versionSnmp").toString());
		neTemp.setCommunity(propNe.get("readCommunity").toString());						
		neTemp.setSnmpport(Integer.parseInt(propNe.get("portSnmp").toString()));
		// USERNAME is optional and falls back to an empty string.
		neTemp.setUserName(propNe.containsKey("USERNAME")?propNe.get("USERNAME").toString():"");
		neTemp.setProperties(propNe);
		
		List<AbstractConfigurationEquipment> lista = null;
		
		// Only the exact value "SCALE" selects the scalar loader; any other MIB type is loaded as
		// a table.
		if (conf.getTypeMib().equals("SCALE")){
			LoadDataBeanTypeScale loadDataBeanTypeScale = new LoadDataBeanTypeScale(c, neTemp);
			lista = loadDataBeanTypeScale.loadData();
		}
		else{			
			LoadDataBeanTypeTable loadDataBeanTypeTable = new LoadDataBeanTypeTable(c, neTemp);
			lista = loadDataBeanTypeTable.loadData();
		}
		
		// This local DAO shadows the field, and each loaded bean is updated one at a time in list
		// order.
		DaoConfigurationEquipment daoConf = new DaoConfigurationEquipment();
		for (int i = 0; i<lista.size(); i++){
			daoConf.updateConfiguration(lista.get(i));
		}
	}	
	
	
	public List<ManagedObject> getAllAbstractEquipmentByCriteria(Properties criteria){
		return dao.getAllAbstractEquipment(criteria);
	}
	
	public List<AbstractConfigurationEquipment> getAbstractConfigurationEquipmentByCriteria(Class<? extends AbstractConfigurationEquipment> className,String ip, Properties criteria){
		
		try {
			// Both branches make the same call, so a null ip is passed through to the DAO
			// unchanged.
			if (ip != null) return daoConf.getAbstractConfigurationEquipmentByCriteria(className, ip, criteria); 
			
			else return daoConf.getAbstractConfigurationEquipmentByCriteria(className,null, criteria);
			
		} catch (DataBaseException e) {
			log.error("Error",e);
		}
		// Reached only after a DataBaseException, so callers must tell a null result apart from an
		// empty list.
		return null;
	}
	
	public List<String> getAllIpListByCriteria(Properties criteria){
		
		// Returns each managed object's getIdMO value in the order the DAO lists them.
		List<ManagedObject> equips = dao.getAllAbstractEquipment(criteria);
		List<String> ipsRet = new ArrayList<String>();

		for (ManagedObject obj : equips){
			ipsRet.add(obj.getIdMO());
		}
		
		return ipsRet;
	}
	
}
