/*
 * Holds the thread pool size for ManagerTrapFilter. It defaults to 10, and the setter accepts only
 * 1 to 50 inclusive.
 */
package br.com.belsavo.service.trap.filter;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;

public class ManagerTrapFilterConfiguration {
	
	public static final int TAM_TASK_DEFAULT = 10;
	private static final int TAM_MAX = 50;
	private static final int TAM_MIN = 1;
	private int tamTaskManagerTrapFilterRunning;

	public ManagerTrapFilterConfiguration(){
		tamTaskManagerTrapFilterRunning = TAM_TASK_DEFAULT;
	}
	
	public int getTamTaskManagerTrapFilterRunning() {
		return tamTaskManagerTrapFilterRunning;
	}
	
	public void setTamTaskManagerTrapFilterRunning(
			int tamTaskManagerTrapFilterRunning) throws BusinessRulesException {
		// For example, 0 or 51 throws BusinessRulesException and leaves the previous size in
		// place.
		if(tamTaskManagerTrapFilterRunning < TAM_MIN || tamTaskManagerTrapFilterRunning > TAM_MAX )
			throw new BusinessRulesException("Lengh max task invalid. Max: "+TAM_MAX+" Min: "+TAM_MIN);
		this.tamTaskManagerTrapFilterRunning = tamTaskManagerTrapFilterRunning;
	}	
	
}
