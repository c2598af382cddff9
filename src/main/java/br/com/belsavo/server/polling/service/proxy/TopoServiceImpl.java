/*
 * Implements TopoService as a pass-through: every method obtains a remote TopoService from
 * RMIServiceFactory, forwards its arguments unchanged, returns the remote result and lets the
 * remote exceptions propagate. The remote address is the injected ServerParametersService's
 * "ipNms" entry plus the fixed RMI port. It is looked up again on each call rather than held in
 * this class, so a changed "ipNms" value is used from the next call on. The injected parameters
 * service is the only state kept here.
 */
package br.com.belsavo.server.polling.service.proxy;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.client.vo.NEAndSubNEs;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.service.topo.vo.ManagedObject;
import br.com.belsavo.service.util.vo.KeyValue;

import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.inject.Inject;

public class TopoServiceImpl implements TopoService{

	/**
	 * Must be injected before any method runs, because every forwarding call reads "ipNms" through
	 * it; if the field is still null, every call fails with a NullPointerException.
	 */
	@Inject
	private ServerParametersService parametersService;

	/**
	 * Resolves the remote service on each call from the current "ipNms" setting and
	 * ParksAbstractComponentConstants.PORT_RMI; whether the factory reuses a connection for the
	 * same address is up to RMIServiceFactory.
	 */
	private TopoService getTopoService(){
		TopoService topoService = RMIServiceFactory.getInstance(parametersService.getConfiguration("ipNms"),ParksAbstractComponentConstants.PORT_RMI).getObject(TopoService.class);
		return topoService;
	}

	@Override
	public void addNE(String idMO, String cidr, String readCommunity,
			String writeCommunity, int port, String version)
					throws BusinessRulesException, Exception {
		// Checked exceptions from the remote addNE, BusinessRulesException included, reach the
		// caller as thrown; nothing is retried or wrapped here.
		getTopoService().addNE(idMO, cidr, readCommunity, writeCommunity, port, version);
	}

	@Override
	public void addNEV3(String idMO, String cidr, String user, String authType,
			int port) throws BusinessRulesException, Exception {
		getTopoService().addNEV3(idMO, cidr, user, authType, port);
	}

	@Override
	public void removeNE(String idMO) throws BusinessRulesException {
		getTopoService().removeNE(idMO);
	}


	@Override
	public List<String> getAllNEs() {
		return getTopoService().getAllNEs();
	}

	@Override
	public List<NEAndSubNEs> getAllNEsAndFirstLevelSubNEs() {
		return getTopoService().getAllNEsAndFirstLevelSubNEs();
	}

	@Override
	public List<String> getAllSubNEs(String idMOFromNE) {
		return getTopoService().getAllSubNEs(idMOFromNE);		
	}

	@Override
	public List<String> getAllNEsByType(String type) {
		return getTopoService().getAllNEsByType(type);
	}

	@Override
	public boolean isManaged(String ip) {
		return getTopoService().isManaged(ip);
	}

	/**
	 * The map is handed on as it is; this class neither reads it nor fills it.
	 */
	@Override
	public void checkSubNEs(String ip, String type, Map<String, Integer> subNEIds){
		getTopoService().checkSubNEs(ip, type, subNEIds);		
	}	


	@Override
	public void checkSubNEs(String ip, String type, String subNEId, Map<String, Integer> subNEIds){
		getTopoService().checkSubNEs(ip, type, subNEId, subNEIds);	
	}

	/**
	 * The three updateStatus overloads differ only in scope: the NE given by ip, one sub-NE given
	 * by type and id, or many sub-NEs mapped from id to new status. Each one forwards its
	 * arguments unchanged.
	 */
	@Override
	public void updateStatus(String ip, int newStatus) {
		getTopoService().updateStatus(ip, newStatus);	
	}

	@Override
	public void updateStatus(String ip,String type, String subNEId, int newStatus) {
		getTopoService().updateStatus(ip,type, subNEId, newStatus);		
	}	

	@Override
	public void updateStatus(String ip,String type, Map<String, Integer> subNeIdByStatus) {
		getTopoService().updateStatus(ip,type, subNeIdByStatus);	
	}

	@Override
	public void removeSubNE(String ip, String type, String subNeId) {
		getTopoService().removeSubNE(ip, type, subNeId);		
	}

	@Override
	public void addSubNE(String idMOParent, String type, String subNeId, int status) {
		getTopoService().addSubNE(idMOParent, type, subNeId, status);	
	}	

	@Override
	public void addSubNE(String idMOParent, String gponOnu, String subNeId, int status, String alias) {
		getTopoService().addSubNE(idMOParent, gponOnu, subNeId, status, alias);				
	}

	@Override
	public void addSubNEs(List<ManagedObject> subNes) {
		getTopoService().addSubNEs(subNes);
	}


	@Override
	public int getStatus(String mo) {
		return getTopoService().getStatus(mo);
	}

	@Override
	public List<KeyValue<String, Integer>> getNEAndSubNEsStatus(String idMOFromNE) {
		return getTopoService().getNEAndSubNEsStatus(idMOFromNE);
	}	

	@Override
	public void setManaged(String ip, boolean managed) {
		getTopoService().setManaged(ip, managed);
	}

	@Override
	public List<NEAndSubNEs> getAllNEsAndFirstLevelSubNEsProtectionSyntax() {
		return getTopoService().getAllNEsAndFirstLevelSubNEsProtectionSyntax();
	}	

	@Override
	public boolean hasSubNEs(String ne) {
		return getTopoService().hasSubNEs(ne);
	}

	@Override
	public List<String> getAllSubNEsProtectionSyntax(String idMOFromNE) {
		return getTopoService().getAllSubNEsProtectionSyntax(idMOFromNE);
	}	

	@Override
	public boolean isInTopo(String ip) {
		return getTopoService().isInTopo(ip);
	}

	@Override
	public void setParameter(String ip, String nameParameter, String valueParameter)throws BusinessRulesException {
		getTopoService().setParameter(ip, nameParameter, valueParameter);
	}

	@Override
	public ManagedObject getManagedObject(String ip) {
		return getTopoService().getManagedObject(ip);
	}

	@Override
	public List<ManagedObject> getManagedObjects(Properties criteria) {
		return getTopoService().getManagedObjects(criteria);
	}

	@Override
	public List<KeyValue<String, String>> getParameters(String ip){
		return getTopoService().getParameters(ip);
	}


	@Override
	public List<ManagedObject> getAllNEsMO() {
		return getTopoService().getAllNEsMO();
	}

	/**
	 * The old and new IP and the SNMP settings go out in a single remote call, and this class does
	 * not check any of them first.
	 */
	@Override
	public void changeNeIP(String oldIP,String newIP,String cidr,
			String readCommunity, String writeCommunity,int port,String versionSnmp)
					throws BusinessRulesException, Exception {
		getTopoService().changeNeIP(oldIP, newIP, cidr, readCommunity, writeCommunity, port, versionSnmp);
	}

	@Override
	public List<ManagedObject> getAllNEAndSubNEsStatus() {
		return getTopoService().getAllNEAndSubNEsStatus();
	}

}
