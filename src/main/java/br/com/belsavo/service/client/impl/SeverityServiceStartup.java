/*
 * At startup, loads the severity definitions into SeverityServiceImpl. If the database returns
 * none, it registers the built-in names, levels and colors; otherwise it registers each stored
 * row. The fetched list is kept in a field so the default checks can look names up in it. The
 * injected SeverityService must be a SeverityServiceImpl, because the cast fails for any other
 * implementation.
 */
package br.com.belsavo.service.client.impl;

import br.com.belsavo.db.SeverityInforDB;
import br.com.belsavo.service.severity.SeverityService;
import br.com.belsavo.service.severity.SeverityServiceImpl;

import java.awt.Color;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.ejb.Startup;
import javax.inject.Inject;

/**
 * This class should be used initializing severities used by {@link SeverityServiceImpl} through
 * method {@link SeverityServiceStartup#initSeverities()}
 * </br>
 * If doesn't exits record for severities in database should be added default values
 * </br>
 * Default values are: </br>
 * </br> ==========================================
 * </br> Critical  = [1] -> [255, 22, 4](RGB)
 * </br> Major     = [2] -> [255, 153, 0](RGB)
 * </br> Minor     = [3] -> [247, 255, 22](RGB)
 * </br> Warning   = [4] -> [8, 250, 255](RGB)
 * </br> Clear     = [5] -> [Color.GREEN](RGB)
 * </br> Info      = [6] -> [Color.GRAY](RGB)
 * </br> Unmanaged = [7] -> [Color.GRAY](RGB)
 * </br> Unknown   = [7] -> [Color.GRAY](RGB)
 * </br> Dormant   = [51] -> [Color.BLUE](RGB)
 * </br> ==========================================
 *
 */
@Startup
public class SeverityServiceStartup {
	
	@Inject
	private SeverityService severityService;
	
	private List<SeverityInforDB> listSeverityInforDB;
	
	@PostConstruct
	public void init(){
		initSeverities();
	}

	private void initSeverities() {
		// Cast needed because getSeverityInforDB and setSeverityInfor are used from the
		// implementation class, not the interface.
		SeverityServiceImpl serviceImpl = (SeverityServiceImpl) severityService;
		listSeverityInforDB = serviceImpl.getSeverityInforDB();
		// A null list and an empty list are treated the same way: both lead to registering the
		// defaults.
		if(listSeverityInforDB == null || listSeverityInforDB.isEmpty()){
			setValuesDefault(serviceImpl);
		}else{
			setValuesFromDB(listSeverityInforDB, serviceImpl);
		}
	}

	/**
	 * Put values of severities</br>
	 * This method is called if for all severities don't have records in database
	 * 
	 * @param serviceImpl
	 */
	private void setValuesDefault(SeverityServiceImpl serviceImpl) {
		// Each default is registered only when no matching entry exists in the fetched list;
		// Unmanaged and Unknown both use level 7, so the same level gets two names.
		if(noExistSeverityInforDB("Critical"))
			serviceImpl.setSeverityInfor(new SeverityInforDB("Critical", 1, new Color(255, 22, 4)));
		if(noExistSeverityInforDB("Major"))
			serviceImpl.setSeverityInfor(new SeverityInforDB("Major", 2, new Color(255, 153, 0)));
		if(noExistSeverityInforDB("Minor"))
			serviceImpl.setSeverityInfor(new SeverityInforDB("Minor", 3, new Color(247, 255, 22)));
		if(noExistSeverityInforDB("Warning"))
			serviceImpl.setSeverityInfor(new SeverityInforDB("Warning", 4, new Color(8, 250, 255)));
		if(noExistSeverityInforDB("Clear"))
			serviceImpl.setSeverityInfor(new SeverityInforDB("Clear", 5, Color.GREEN));
		if(noExistSeverityInforDB("Info"))
			serviceImpl.setSeverityInfor(new SeverityInforDB("Info", 6, Color.GRAY));
		if(noExistSeverityInforDB("Unmanaged"))
			serviceImpl.setSeverityInfor(new SeverityInforDB("Unmanaged", 7, Color.GRAY));
		if(noExistSeverityInforDB("Unknown"))
			serviceImpl.setSeverityInfor(new SeverityInforDB("Unknown", 7, Color.GRAY));
		if(noExistSeverityInforDB("Dormant"))
			serviceImpl.setSeverityInfor(new SeverityInforDB("Dormant", 51, Color.BLUE));
	}

	/**
	 * Registers the stored rows in list order without adding defaults for any names that are
	 * missing.
	 */
	private void setValuesFromDB(List<SeverityInforDB> listSeverityInforDB, SeverityServiceImpl serviceImpl) {
		for(SeverityInforDB severityInforDB : listSeverityInforDB){
			serviceImpl.setSeverityInfor(severityInforDB);
		}
	}
	
	private boolean noExistSeverityInforDB(String name){
		// Checks by List.contains against a SeverityInforDB built from the name alone, so the
		// match depends on how that class defines equals; a null list counts as having no entries.
		return listSeverityInforDB == null || !listSeverityInforDB.contains(new SeverityInforDB(name));
	}

}
