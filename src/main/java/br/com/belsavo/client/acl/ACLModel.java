/*
 * Caches three lists for one piece of equipment: its ACL rules, its ACL-to-interface links and its
 * interfaces. Each ACL change goes to the remote AclService obtained from RMIServiceFactory,
 * addressed by the equipment's NE IP. The three getters load lazily and query the service or the
 * equipment only while the cached list is empty, so an empty result is fetched again on every
 * call. updateModelFromDatabase clears all three lists, so the next getter call reloads them.
 */
package br.com.belsavo.client.acl;

import br.com.belsavo.abstractcomponent.utils.InterfaceEquipmentData;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.AbstractModuleModel;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.acl.vo.ACL;
import br.com.belsavo.service.acl.vo.ACLInterfaceLink;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.qos.AclService;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class ACLModel extends AbstractModuleModel {
	
	private List<ACL> list;
	private List<ACLInterfaceLink> listLinks;
	/**
	 * Final, so it is refilled in place with addAll instead of being reassigned like the other two
	 * lists.
	 */
	private final List<InterfaceEquipmentData> listInterfaces;
	private final AbstractEquipament equip;
	
	public ACLModel(AbstractEquipament equip){
		list = new ArrayList<ACL>();
		listLinks = new ArrayList<ACLInterfaceLink>();
		listInterfaces = new ArrayList<InterfaceEquipmentData>();
		this.equip = equip;
	}
	
	/** Limpa as listas em cache; serao recarregadas no proximo acesso. */
	@Override
	public void updateModelFromDatabase(AbstractEquipament equip)
			throws AcessSnmpException, Exception {
		listInterfaces.clear();
		list.clear();
		listLinks.clear();
	}

	@Override
	public void validateBusinessRules(Object obj)
			throws BusinessRulesException {		
		
	}
	
	public void createACLRule(ACL acl) throws 
			BusinessRulesException, ConfigurationException {
		
		AclService aclSvc = RMIServiceFactory.getInstance().getObject(AclService.class); 
		aclSvc.createAcl(equip.getNE().getIp(), acl);
		// The rule is appended only when the cache already holds rules; an empty cache is left
		// empty, so the next getList reloads the whole list from the service.
		if(list != null && !list.isEmpty()){
			list.add(acl);
		}
	}
	
	public void removeAcl(ACL acl) throws 
			BusinessRulesException, ConfigurationException {	
	
		AclService aclSvc = RMIServiceFactory.getInstance().getObject(AclService.class);
		aclSvc.removeAcl(equip.getNE().getIp(), acl);
	}
	
	public void moveAclRule(ACL acl, int destIndex) throws ConfigurationException{
		
		AclService aclSvc = RMIServiceFactory.getInstance().getObject(AclService.class);
		aclSvc.moveAclRule(equip.getNE().getIp(), acl, destIndex);
	}
	
	public void removeAclRule(ACL acl) throws RemoteException, AcessSnmpException, 
			BusinessRulesException, Exception{
		
		AclService aclSvc = RMIServiceFactory.getInstance().getObject(AclService.class);
		aclSvc.removeAclRule(equip.getNE().getIp(), acl);
	}
	
	public void linkAcl(String aclName, int ifIndex, int direction) throws 
			BusinessRulesException, ConfigurationException {		
		
		AclService aclSvc = RMIServiceFactory.getInstance().getObject(AclService.class);
		// The link carries the ACL name, the direction and the interface index; unlinkAcl builds
		// the same object without a direction.
		ACLInterfaceLink aclLink = new ACLInterfaceLink();
		aclLink.setAclName(aclName);
		aclLink.setDirection(direction);
		aclLink.setInterfaceId(ifIndex);
		
		aclSvc.createAclLink(equip.getNE().getIp(), aclLink);
	}
	
	public void unlinkAcl(String aclName, int ifIndex) throws 
			ConfigurationException, BusinessRulesException {
		
		AclService aclSvc = RMIServiceFactory.getInstance().getObject(AclService.class);
		ACLInterfaceLink aclLink = new ACLInterfaceLink();
		aclLink.setAclName(aclName);
		aclLink.setInterfaceId(ifIndex);
		
		aclSvc.removeAclLink(equip.getNE().getIp(), aclLink);
	}
		
	public List<ACLInterfaceLink> getListLinks() throws ConfigurationException {
		
		if(listLinks == null || listLinks.isEmpty()){
		
			AclService aclSvc = RMIServiceFactory.getInstance().getObject(AclService.class);
			// Replaces the cached list with the object the service returns; if that result is
			// empty, the service is asked again on the next call.
			listLinks = aclSvc.getAllAclLinks(equip.getNE().getIp());
		}
		
		return listLinks;
	}

	public List<InterfaceEquipmentData> getListInterfaces() {
		
		if(listInterfaces == null || listInterfaces.isEmpty()){
			listInterfaces.addAll(equip.getIfInterfaceUtil().getInterfaces());
		}		
		return listInterfaces;
	}

	public List<ACL> getList() throws ConfigurationException {
		
		if(list == null || list.isEmpty()){
		
			AclService aclSvc = RMIServiceFactory.getInstance().getObject(AclService.class);
			list = aclSvc.getAllRules(equip.getNE().getIp());
		}
			    
		return list;
	}
	
	public List<String> getAclNames() throws ConfigurationException{		
		
		List<String> names = new ArrayList<String>();
		
		// Collects distinct rule names in first-seen order, so rules named A, B, A give [A, B].
		for(ACL rule : this.getList()){
			if(!names.contains(rule.getName())){
				names.add(rule.getName());
			}
		}		
		
		return names;
	}
	
	public ACL getAclByName(String name) throws ConfigurationException{		
			
		ACL toReturn = null;
		// Returns the first rule whose name matches, or null when none does; name must not be null
		// because equals is called on it.
		for(ACL rule : this.getList()){			
			if(name.equals(rule.getName())){
				toReturn = rule;
				break;
			}
		}
		
		return toReturn;
	}
}
