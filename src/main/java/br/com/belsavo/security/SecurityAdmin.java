package br.com.belsavo.security;

import br.com.belsavo.security.view.AuthMain;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.security.SecurityAdminService;
import br.com.belsavo.service.security.SecurityCheckService;
import br.com.belsavo.service.security.vo.Operation;

import java.util.List;

import org.apache.log4j.Logger;

public class SecurityAdmin {
	
	/**
	 * Log4j Logger
	 */
	@SuppressWarnings("unused")
	private Logger log = Logger.getLogger(SecurityAdmin.class);
	
	// Main interface
	private static AuthMain authMain;
	
	// All system's operations
	private static List<Operation> allPermissions;
	
	// Remote services
	private static SecurityCheckService secCheckSvc = RMIServiceFactory.getInstance().getObject(SecurityCheckService.class);
	/**
	 * Both remote service proxies are fetched once, when the class loads.
	 */
	private static SecurityAdminService secAdminSvc = RMIServiceFactory.getInstance().getObject(SecurityAdminService.class);
	
	/**
	 * Constructor, check if the interface is not instantiated, if not, instantiate it.
	 * Then set the visibility to true.
	 */
	public SecurityAdmin(){
		// One AuthMain is shared by all instances; later constructions only show it again, without
		// running init again.
		if(authMain == null) {
			authMain = new AuthMain();
			authMain.init();	
		} 
		authMain.setVisible(true);
	}
	
	
	/**
	 * Checks if the logged in user has a permission given its name.
	 * 
	 * @param operation Operation name
	 * @return true if the user has the permission
	 */
	public static synchronized boolean hasPermission(String operation) {
		return secCheckSvc.hasPermission(operation);
	}
	
	public static List<Operation> getAllPermissions() {
	    // Fetched remotely on the first call and then cached, so later server changes are not
	    // seen.
	    if(allPermissions == null) {
	        allPermissions = secAdminSvc.getAllOperations();
	    }
	    return allPermissions;
	}
	
}
