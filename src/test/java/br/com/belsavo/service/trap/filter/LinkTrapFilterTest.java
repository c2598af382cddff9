package br.com.belsavo.service.trap.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.Callable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

import br.com.belsavo.service.alarmsandevents.AlarmService;
import br.com.belsavo.service.alarmsandevents.EventService;
import br.com.belsavo.service.alarmsandevents.vo.AbstractEvent;
import br.com.belsavo.service.alarmsandevents.vo.Alarm;
import br.com.belsavo.service.alarmsandevents.vo.PaginatedList;
import br.com.belsavo.service.neconfiguration.ethernet.EthernetIfTableService;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.severity.SeverityService;
import br.com.belsavo.testsupport.ServerProcess;
import br.com.belsavo.testsupport.StandInNode;
import standin.InProcessStandIn;

/**
 * The stand-in's vendor link-down trap, received by the server on UDP 162, goes through its filter
 * to the event and the link alarm of the interface; its link-up trap clears that alarm.
 */
@Order(3)
class LinkTrapFilterTest {

	/**
	 * Interface index carried in the trap; the server names that interface giga-ethernet0/0.
	 */
	private static final int GIGA_ETHERNET_0_0 = 11;

	private static StandInNode node;
	private static AlarmService alarms;

	@BeforeAll
	static void nodeWithItsInterfaces() throws Exception {
		ServerProcess.ensureStarted();
		node = new StandInNode();
		// The filters update the stored interface rows: read them as the OLT window's Interfaces area does.
		RMIServiceFactory.getInstance().getObject(EthernetIfTableService.class).getEthernetIfTableFromAgent(InProcessStandIn.HOST);
		alarms = RMIServiceFactory.getInstance().getObject(AlarmService.class);
	}

	@AfterAll
	static void removeNode() throws Exception {
		node.close();
	}

	@Test
	void linkDownRaisesTheLinkAlarmAndLinkUpClearsIt() throws Exception {
		SeverityService severities = RMIServiceFactory.getInstance().getObject(SeverityService.class);
		node.device.sendLinkTrap(162, GIGA_ETHERNET_0_0, false);
		// get returns null until the filter has stored the alarm, so this polls until it exists.
		Alarm down = waitFor(() -> alarms.get("alarm.link", InProcessStandIn.HOST, "giga-ethernet0/0"));
		// A link down is raised at critical severity.
		assertEquals(severities.getCritical(), down.getSeverity());
		PaginatedList events = RMIServiceFactory.getInstance().getObject(EventService.class).getEventsForAlarm(down.getId(), 0, 5, 0, false);
		// The first event listed for the alarm must be the link-down one.
		assertEquals("event.linkdown", ((AbstractEvent) events.getList().get(0)).getDescription());

		node.device.sendLinkTrap(162, GIGA_ETHERNET_0_0, true);
		// Cleared means either no alarm at all or one at clear severity. The Boolean only tells
		// waitFor to stop.
		waitFor(() -> {
			Alarm a = alarms.get("alarm.link", InProcessStandIn.HOST, "giga-ethernet0/0");
			return a == null || a.getSeverity() == severities.getClear() ? Boolean.TRUE : null;
		});
	}

	/**
	 * Calls check every 200 ms and returns its first non-null value. After 15 s it fails.
	 */
	private static <T> T waitFor(Callable<T> check) throws Exception {
		long end = System.currentTimeMillis() + 15_000;
		T v;
		while ((v = check.call()) == null) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(200);
		}
		return v;
	}
}
