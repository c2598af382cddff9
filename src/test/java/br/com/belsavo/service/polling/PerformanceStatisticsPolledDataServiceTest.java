package br.com.belsavo.service.polling;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.belsavo.componentsEnxofre.view.ControllerOpenONU;
import br.com.belsavo.componentsEnxofre.view.graphs.PercentageBandwidthUtilizationChartViewer;
import br.com.belsavo.service.neconfiguration.statistics.StatsConfigService;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.testsupport.PollingProcess;
import br.com.belsavo.testsupport.ServerProcess;
import br.com.belsavo.testsupport.StandInNode;

import java.awt.event.WindowEvent;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

import standin.InProcessStandIn;

/**
 * The service behind the GEM port and bandwidth charts is in the server's context: the chart of a
 * node without collected data answers an empty series (its class has bridge methods, which the
 * server's proxy library must be able to read on Java 17); once PM is on for a port of a polled
 * node, the polling server collects its statistics and the chart's series fills.
 */
@Order(3)
class PerformanceStatisticsPolledDataServiceTest {

	@Test
	void chartDataOfANodeWithoutDataIsEmpty() throws Exception {
		ServerProcess.ensureStarted();
		PerformanceStatisticsPolledDataService svc = RMIServiceFactory.getInstance().getObject(PerformanceStatisticsPolledDataService.class);
		// No node is polled at this address in this test, so the whole range from 0 to now must be
		// empty.
		assertTrue(svc.getRxTotalBlocks("127.0.0.32", ".1.1.1.1", 0, System.currentTimeMillis()).isEmpty());
	}

	@Test
	void closingOneOfTwoUtilizationChartsLeavesTheClientResponsive() throws Exception {
		ServerProcess.ensureStarted();
		try (StandInNode node = new StandInNode()) {
			PercentageBandwidthUtilizationChartViewer[] charts = new PercentageBandwidthUtilizationChartViewer[2];
			for (int i = 0; i < 2; i++) {
				charts[i] = new PercentageBandwidthUtilizationChartViewer(ControllerOpenONU.getInstance(InProcessStandIn.HOST), 11);
				PercentageBandwidthUtilizationChartViewer chart = charts[i];
				// invokeAndWait returns only after displayChart has run, so both windows are shown
				// before any close starts.
				SwingUtilities.invokeAndWait(chart::displayChart);
			}
			// as a person closes the second chart, then the first; the event thread must come back
			for (int i = 1; i >= 0; i--) {
				WindowEvent close = new WindowEvent(charts[i], WindowEvent.WINDOW_CLOSING);
				// invokeAndWait runs on a pool thread, not the test thread. get with a 10 second
				// limit turns a stuck event thread into a TimeoutException rather than a hung
				// test.
				CompletableFuture.runAsync(() -> {
					try {
						SwingUtilities.invokeAndWait(() -> close.getWindow().dispatchEvent(close));
					} catch (Exception e) {
						// Wrapping the exception lets the checked exception leave the lambda; get
						// rethrows it as an ExecutionException.
						throw new IllegalStateException(e);
					}
				}).get(10, TimeUnit.SECONDS);
			}
		}
	}

	@Test
	void pmOnAPortFillsItsChartWithCollectedRates() throws Exception {
		String ip = "127.0.0.41";
		// a server started anew: it makes a node's statistics definitions on one timer, which the
		// node of each class that added and removed one before holds for a minute
		PollingProcess.stop();
		ServerProcess.stop();
		// Rates are asked for from this moment on, so each entry's time must be at or after it.
		long from = System.currentTimeMillis();
		InProcessStandIn device = PollingProcess.addPolledNode(ip);
		try {
			// once the poll has read the ports' PM rows, PM on for giga-ethernet0/0 (ifIndex 11), as the
			// OLT window's Interfaces area sets it; the server makes the node's statistics definitions
			// a minute after the node was added
			PollingProcess.awaitRows("pkcfgstatsconfig", ip, 14);
			// true turns PM on for ifIndex 11 of this node only.
			RMIServiceFactory.getInstance().getObject(StatsConfigService.class).enableInterfaceStatisticTasks(ip, 11, true);
			PerformanceStatisticsPolledDataService svc = RMIServiceFactory.getInstance().getObject(PerformanceStatisticsPolledDataService.class);
			Map<Long, Long> rates;
			// The loop always sleeps before reading, checking every 5 seconds for up to 4 minutes.
			// This covers the minute before statistics definitions exist plus the collection time.
			long end = System.currentTimeMillis() + 240_000;
			do {
				Thread.sleep(5000);
				rates = svc.getInOctedRate(ip, 11, from, System.currentTimeMillis());
			} while (rates.isEmpty() && System.currentTimeMillis() < end);
			assertFalse(rates.isEmpty(), "rates collected");
			for (Map.Entry<Long, Long> rate : rates.entrySet()) {
				// Keys are times in milliseconds and values must be positive, so rows of zero do
				// not count as collected rates.
				assertTrue(rate.getKey() >= from && rate.getValue() > 0, "a rate of the port at its time: " + rate);
			}
			// Only the port's PM was turned on, so the GEM port series stays empty.
			assertTrue(svc.getRxTotalBlocks(ip, ".1.1.1.1", from, System.currentTimeMillis()).isEmpty(), "GEM port PM off");
		} finally {
			// Removing the node in finally keeps it off the polling server even when the wait or
			// an assertion fails.
			PollingProcess.removePolledNode(ip, device);
		}
	}
}
