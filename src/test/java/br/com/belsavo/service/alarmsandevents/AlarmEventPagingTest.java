/*
 * Creates six alarms, each with one event, on a node added for the test, then reads the alarm and
 * event lists page by page as the client's tables do. The node is attached to category 1 because
 * the lists show only alarms of nodes in the user's categories. With a page size of 5, page 0
 * holds five rows and page 1 holds at least the sixth. An event page far past the end still
 * returns rows.
 */
package br.com.belsavo.service.alarmsandevents;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

import br.com.belsavo.service.alarmsandevents.vo.AbstractEvent;
import br.com.belsavo.service.alarmsandevents.vo.Alarm;
import br.com.belsavo.service.alarmsandevents.vo.Event;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.topo.CategoryService;
import br.com.belsavo.testsupport.ServerProcess;
import br.com.belsavo.testsupport.StandInNode;
import standin.InProcessStandIn;

/**
 * The paged alarm and event lists that the client's tables read over RMI: page 0 is full and
 * page 1 holds the rest (or, past the end, the last page). The lists show the alarms of the nodes
 * in the user's categories: the rows belong to the stand-in, added as a node in the default category.
 */
@Order(3)
class AlarmEventPagingTest {

	private static AlarmService alarms;
	private static EventService events;
	private static StandInNode node;

	@BeforeAll
	static void sixAlarmsWithTheirEvents() throws Exception {
		ServerProcess.ensureStarted();
		node = new StandInNode();
		RMIServiceFactory.getInstance().getObject(CategoryService.class).attachNEToCategory(InProcessStandIn.HOST, 1);
		alarms = RMIServiceFactory.getInstance().getObject(AlarmService.class);
		events = RMIServiceFactory.getInstance().getObject(EventService.class);
		for (int i = 0; i < 6; i++) {
			Event e = new Event();
			e.setDescription("paging test " + i);
			e.setType("paging");
			e.setSeverity(3);
			e.setNeid(InProcessStandIn.HOST);
			Alarm a = new Alarm();
			a.setDescription("paging test " + i);
			a.setAlarmType("paging");
			a.setSeverity(3);
			a.setNeid(InProcessStandIn.HOST);
			a.setSubNeId("");
			// The value events.create returns is the one get accepts as an event id, and it links
			// each alarm to its event as the alarm is created.
			alarms.create(a, Collections.singletonList(events.create(e)));
		}
	}

	@AfterAll
	static void removeNode() throws Exception {
		node.close();
	}

	@Test
	void alarmPagesHoldTheirRows() {
		assertEquals(5, alarms.getAll(0, 5).getList().size());
		assertFalse(alarms.getAll(1, 5).getList().isEmpty());
	}

	@Test
	void eventPagesHoldTheirRows() {
		List<Object> page0 = events.getAll(0, 5, 0, false).getList();
		assertEquals(5, page0.size());
		for (Object e : page0) {
			// the client's event table splits each row's description parameters
			assertNotNull(((AbstractEvent) e).getDescriptionParams());
		}
		assertFalse(events.getAll(1, 5, 0, false).getList().isEmpty());
		// Page 9 with size 5 starts well past six rows, yet the list is not empty because the last
		// page is returned instead.
		assertFalse(events.getAll(9, 5, 0, false).getList().isEmpty());
	}

	@Test
	void eventReadBackKeepsItsType() throws Exception {
		Event e = new Event();
		e.setDescription("typed event");
		e.setType("paging");
		e.setSeverity(3);
		e.setNeid(InProcessStandIn.HOST);
		// The type must survive the create and get round trip, not only the description.
		assertEquals("paging", events.get(events.create(e)).getType());
	}
}
