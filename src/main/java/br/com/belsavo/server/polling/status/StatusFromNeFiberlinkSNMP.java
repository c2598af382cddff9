/*
 * Polling step that refreshes a network element's status in two timed stages: a PON status read,
 * then an ONU primary status read. Each read goes through a service from the service context and
 * is keyed by the object's id. Before each stage, progress advances by half of this polling's
 * share. The inherited interrupt check runs before each stage and again at the end.
 */
package br.com.belsavo.server.polling.status;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.server.polling.Polling;
import br.com.belsavo.server.polling.ProgressPolling;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.gpon.GPONPonService;
import br.com.belsavo.service.topo.vo.ManagedObject;

import java.util.Properties;

import org.apache.log4j.Logger;

public class StatusFromNeFiberlinkSNMP extends Polling {

	@Override
	public void executePolling(ManagedObject mo, Properties properties) throws Exception {
		ProgressPolling progress = (ProgressPolling) properties.get("progress");
		String namepollingdataname = (String) properties.get("pollingdataname");
		Logger log = Logger.getLogger(namepollingdataname);
		int totalTask = 2;
		// Integer division: a share of 100 gives 50 per stage, while a share of 5 gives 2, so 1
		// unit is never reported.
		int incrementValue = progress.getTotalValueByPolling() / totalTask;
		log.debug("Before getStatus equipment " + mo.getIdMO());

		GPONPonService gPONPonService = ServiceContext.getInstance().getObject(GPONPonService.class);

		GPONOnuService gPONOnuServiceImpl = ServiceContext.getInstance()
				.getObject(GPONOnuService.class);
		checkIfInterruptPolling();
		progress.increaseValue(incrementValue);
		// Waits two seconds before each service call.
		InterfaceUtils.sleep(2000L);
		gPONPonService.getStatus(mo.getIdMO());
		log.debug("After getStatus equipment " + mo.getIdMO());
		checkIfInterruptPolling();
		log.debug("Before getPrimaryStatus equipment " + mo.getIdMO());
		progress.increaseValue(incrementValue);
		InterfaceUtils.sleep(2000L);
		gPONOnuServiceImpl.getPrimaryStatus(mo.getIdMO());

		log.debug("After getPrimaryStatus equipment " + mo.getIdMO());
		checkIfInterruptPolling();
	}
}
