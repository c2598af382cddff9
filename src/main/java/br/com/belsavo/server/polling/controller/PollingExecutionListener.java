package br.com.belsavo.server.polling.controller;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.server.polling.ProgressPolling;

/**
 * TaskPolling calls beforePolling, then afterPollingSuccefully or exceptionPolling, and always
 * afterPolling last. exceptionPolling is not called for a BusinessRulesException or an interrupt.
 */
public interface PollingExecutionListener {

	/**
	 * Metodo executado quando ocorre erro no Polling
	 * 
	 * @param task
	 */
	void exceptionPolling(TaskPolling task);

	/**
	 * Metodo executado apos realizar o Polling
	 * 
	 * @param task
	 */
	void afterPolling(TaskPolling task);

	/**
	 * Metodo executado apos sucesso no Polling
	 * 
	 * @param task
	 */
	void afterPollingSuccefully(TaskPolling task);

	/**
	 * Metodo executado antes de iniciar o polling
	 * 
	 * @param task
	 * @return
	 * @throws BusinessRulesException
	 * @throws Exception
	 */
	ProgressPolling beforePolling(TaskPolling task) throws BusinessRulesException, Exception;

}
