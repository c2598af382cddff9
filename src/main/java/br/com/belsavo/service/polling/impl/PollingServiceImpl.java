/*
 * Forwards polling requests to a remote polling server reached over RMI, looking the remote
 * service up again on every call through getServerPollingService. runNow first resolves the
 * managed object through the injected topology service. removePolling instead builds a managed
 * object that holds only the id. Apart from runNow's null check and rethrown
 * BusinessRulesException, each method catches any exception, logs it and returns normally, so
 * callers see no failure.
 */
package br.com.belsavo.service.polling.impl;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.server.polling.service.ServerPollingService;
import br.com.belsavo.service.annotation.Accounting;
import br.com.belsavo.service.polling.PollingService;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.statistics.vo.Statistics;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.service.topo.vo.ManagedObject;

import java.rmi.AccessException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.Properties;

import javax.inject.Inject;

import org.apache.log4j.Logger;

public class PollingServiceImpl implements PollingService {

	/**
	 * The logger is registered under the remote interface's class name, so these messages appear
	 * under that category rather than this class.
	 */
	private static final Logger log = Logger.getLogger(ServerPollingService.class);

	@Inject
	private TopoService topo;

	@Override
	public int isRunning(String IdMO) {
		// Stays -1 when the lookup or the remote call throws, so callers get -1 instead of an
		// exception.
		int ret = -1;
		try {
			ret = getServerPollingService().isRunning(IdMO);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
		return ret;
	}

	@Override
	@Accounting(operation = "op_polling_resync", category = "category_polling", object = "0")
	public void runNow(String idMO, TypePolling typePolling, Properties properties) throws BusinessRulesException {
		// Checked before any lookup or remote work, so a null never reaches the topology service
		// or the server.
		if (properties == null) {
			throw new BusinessRulesException("Properties nao pode ser null");
		}
		try {
			ManagedObject mo = topo.getManagedObject(idMO);
			getServerPollingService().runNow(mo, typePolling, properties);
		}
		catch (BusinessRulesException businessException){
			throw businessException;
		}
		catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}

	/**
	 * Each call performs a fresh lookup against the fixed host and port constants; its RMI
	 * exceptions propagate to the callers, which catch them.
	 */
	private ServerPollingService getServerPollingService() throws AccessException, RemoteException, NotBoundException {
		return RMIServiceFactory.getInstance(
				ParksAbstractComponentConstants.SERVER_POLLING_HOST,
				ParksAbstractComponentConstants.SERVER_POLLING_PORT).getObject(ServerPollingService.class);
	}

	@Override
	public void removePolling(String IdMO) {
		try {
			// Only the id is set; every other field keeps the default of a newly built object.
			ManagedObject mo = new ManagedObject();
			mo.setIdMO(IdMO);
			getServerPollingService().removePolling(mo);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}

	@Override
	public void shutdown(String message) {
		try {
			getServerPollingService().shutdown(message);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}

	@Override
	public void notifierAddOrUpdateStatistics(Statistics statistics) {
		try {
			getServerPollingService().notifierAddOrUpdateStatistics(statistics);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}

	@Override
	public void notifierRemoveStatistics(Statistics statistics) {
		try {
			getServerPollingService().notifierRemoveStatistics(statistics);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}

	@Override
	public void notifierRemoveThreshold(int id) {
		try {
			getServerPollingService().notifierRemoveThreshold(id);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}

}
