/*
 * Remote contract for the polling server: callers can start polling a managed object at once, ask
 * by id whether a polling is running, drop a managed object's polling, and shut the service down
 * with a key.
 */
package br.com.belsavo.server.polling.service;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.polling.PollingService;
import br.com.belsavo.service.statistics.vo.Statistics;
import br.com.belsavo.service.topo.vo.ManagedObject;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Properties;

public interface ServerPollingService extends Remote{
	
	void runNow(ManagedObject mo, PollingService.TypePolling type, Properties extraInfo) throws BusinessRulesException, RemoteException;
	
	int isRunning(String poId) throws RemoteException;
	
	void removePolling(ManagedObject mo) throws RemoteException;
	
	void shutdown(String key) throws RemoteException;
	
	
	/**
	 * These notifier calls pass statistics and threshold changes, and unlike the methods above
	 * they declare no RemoteException.
	 */
	void notifierAddOrUpdateStatistics(Statistics stat);
	
	void notifierRemoveStatistics(Statistics stat);
	
	void notifierRemoveThreshold(int id) ;
	
}
