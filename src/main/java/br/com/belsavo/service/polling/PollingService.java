/*
 * Web service contract for starting, checking, removing and stopping polling of a named network
 * element. It also takes notifications when statistics or thresholds are added, changed or
 * removed.
 */
package br.com.belsavo.service.polling;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.statistics.vo.Statistics;

import java.util.Properties;

import javax.jws.WebMethod;
import javax.jws.WebService;

@WebService
public interface PollingService {

    public enum PropertiesPolling {
        ADD_MO,
        FORCE_UPDATE,
    }

    public enum TypePolling {
        CONFIGURATION, STATUS, UNKNOWN;
    }

    /**
     * Starts polling of the given kind on the element now; the Properties hold extra options for
     * the run.
     */
    @WebMethod
    public void runNow(String neName, TypePolling typePolling, Properties properties) throws BusinessRulesException;

    /**
     * Reports run state for the element as an int rather than a boolean.
     */
    @WebMethod
    public int isRunning(String neName);

    public void removePolling(String neName);

    public void shutdown(String neName);

    public void notifierAddOrUpdateStatistics(Statistics statistics);

    public void notifierRemoveStatistics(Statistics statistics);

    public void notifierRemoveThreshold(int statisticsId);
}
