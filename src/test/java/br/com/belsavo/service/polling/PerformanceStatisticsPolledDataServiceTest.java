package br.com.belsavo.service.polling;

import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.testsupport.ServerProcess;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

/**
 * The service behind the GEM port and bandwidth charts is in the server's context: the chart of a
 * node without collected data answers an empty series (its class has bridge methods, which the
 * server's proxy library must be able to read on Java 17).
 */
@Order(3)
class PerformanceStatisticsPolledDataServiceTest {

	@Test
	void chartDataOfANodeWithoutDataIsEmpty() throws Exception {
		ServerProcess.ensureStarted();
		PerformanceStatisticsPolledDataService svc = RMIServiceFactory.getInstance().getObject(PerformanceStatisticsPolledDataService.class);
		assertTrue(svc.getRxTotalBlocks("127.0.0.32", ".1.1.1.1", 0, System.currentTimeMillis()).isEmpty());
	}
}
