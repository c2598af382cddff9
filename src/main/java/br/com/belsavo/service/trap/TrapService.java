/*
 * Declares trap handling: trap port, community and filter task limit settings, trap filter
 * management, and processing of a single Trap.
 */
package br.com.belsavo.service.trap;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.trap.vo.TrapFilterVO;

import java.io.IOException;
import java.util.List;

/**
 * <code>TrapService</code>
 * <p>
 * Interface fornecedora de serviço de trap
 */
public interface TrapService {
	/**
	 * Changing the port or community declares IOException as well as BusinessRulesException.
	 */
	public void setTrapPort(int port) throws BusinessRulesException,
			IOException;

	public void setTrapCommunity(String trap) throws BusinessRulesException,
			IOException;
	
	/**
	 * Changing the filter task limit declares InterruptedException, so callers must handle
	 * interruption.
	 */
	public void setMaxTaskTrapFilter(int maxTask) throws 
	  BusinessRulesException, InterruptedException;
	
	public int getTrapPort();
	
	public String getTrapCommunity();
	
	public int getMaxTaskTrapFilter();
	
	public List<TrapFilterVO> getTrapFilters();
	
	public void addTrapFilter(TrapFilterVO trap) throws BusinessRulesException;
	
	public void removeTrapFilter(TrapFilterVO trap) throws BusinessRulesException;
	
	public void updateTrapFilter(TrapFilterVO trap) throws BusinessRulesException;

	/**
	 * processTrap declares no checked exceptions.
	 */
	public void processTrap(Trap trap);

	
}
