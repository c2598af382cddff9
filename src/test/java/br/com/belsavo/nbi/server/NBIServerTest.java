/*
 * Exercises the server's northbound TCP interface end to end, as a connected system sees it. A
 * login over RMI installs its session token on every later RMI call. The ordered tests then share
 * one socket reader and one alarm id. Test 1 raises a node polling alarm and reads its
 * acknowledgement notification. Test 2 clears the alarm and reads the next notification, relying
 * on test 1's id. Test 3 fills the connection limit and checks that the next socket is closed. The
 * method order is required because this static state passes from test to test.
 */
package br.com.belsavo.nbi.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.service.alarmsandevents.AlarmService;
import br.com.belsavo.service.alarmsandevents.EventService;
import br.com.belsavo.service.alarmsandevents.vo.Alarm;
import br.com.belsavo.service.alarmsandevents.vo.Event;
import br.com.belsavo.service.rmi.ExtraParameterProcessor;
import br.com.belsavo.service.rmi.RMIExporter;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.security.LoginService;
import br.com.belsavo.service.security.vo.LoginInfo;
import br.com.belsavo.testsupport.ServerProcess;
import br.com.belsavo.testsupport.StandInNode;
import standin.InProcessStandIn;

/**
 * The server's NBI (TCP 2030) as a connected system sees it: acknowledging an alarm of the node
 * itself, raised as the polling server raises it (no sub-NE id), is pushed to the connection, and
 * so is its move to history when the polling clears it, where it stays acknowledged; a connection
 * beyond the third is closed.
 */
@Order(3)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class NBIServerTest {

	private static final int NBI_PORT = 2030;

	/**
	 * Shared across the ordered tests: nbi is opened in test 1 and read again in test 2, and
	 * alarmId links the notifications of both.
	 */
	private static StandInNode node;
	private static LoginInfo login;
	/**
	 * Every opened socket is kept here, so the teardown closes all of them and test 3 can count
	 * them against the limit of three.
	 */
	private static final List<Socket> sockets = new ArrayList<>();
	private static BufferedReader nbi;
	private static long alarmId;

	@BeforeAll
	static void nodeAndLoggedInUser() throws Exception {
		ServerProcess.ensureStarted();
		node = new StandInNode();
		login = new LoginInfo();
		login.setUser("super");
		login.setPassword("super");
		login.setRememberMe(true);
		login.setIp(InProcessStandIn.HOST);
		login.setTypeClient(ParksAbstractComponentConstants.TypeClient.DESKTOP);
		// The token is captured by the processor below, so it is obtained before any later call
		// needs a session.
		String token = RMIServiceFactory.getInstance().getObject(LoginService.class).login(login);
		// The calls carry the session token, as the client's calls do.
		RMIExporter.setParamProcessor(new ExtraParameterProcessor() {
			public void setParameter(Object param) {
			}

			public Object getParameter() {
				return token;
			}
		});
	}

	@AfterAll
	static void logoutAndRemoveNode() throws Exception {
		for (Socket s : sockets) {
			s.close();
		}
		RMIServiceFactory.getInstance().getObject(LoginService.class).logout(login);
		RMIExporter.setParamProcessor(null);
		node.close();
	}

	private static Socket connect() throws Exception {
		Socket s = new Socket(InProcessStandIn.HOST, NBI_PORT);
		// The 15 second read timeout makes nbiLine throw instead of blocking forever if the
		// expected notification never arrives.
		s.setSoTimeout(15_000);
		sockets.add(s);
		return s;
	}

	@Test
	@Order(1)
	void acknowledgingAnAlarmOfTheNodeReachesTheConnection() throws Exception {
		// Connecting before the polling error means the connection already exists when the alarm's
		// notifications are pushed to it.
		nbi = new BufferedReader(new InputStreamReader(connect().getInputStream(), StandardCharsets.UTF_8));
		pollingEvent("alarmsandevents.pollingerror");
		AlarmService alarms = RMIServiceFactory.getInstance().getObject(AlarmService.class);
		Alarm alarm = alarms.get("alarm.pollingstatus", InProcessStandIn.HOST, null);
		assertNotNull(alarm);
		alarmId = alarm.getId();

		alarms.setAcknowledged(alarmId);
		String line = nbiLine(1);
		// The empty ObjectElement field between two tabs shows that the alarm carries no sub-NE
		// id.
		assertEquals(true, line.contains("\tNEName=" + InProcessStandIn.HOST + "\tObjectElement=\t"), line);
	}

	@Test
	@Order(2)
	void theClearedAlarmGoesToHistoryAcknowledged() throws Exception {
		pollingEvent("alarmsandevents.pollingok");
		// The type 2 line is read only to confirm the clear was pushed; the assertions then look
		// the alarm up in history by test 1's id.
		nbiLine(2);
		Alarm history = RMIServiceFactory.getInstance().getObject(AlarmService.class).getAlarmInHistory(alarmId);
		assertEquals(true, history.isAcknowledged());
		assertEquals("super", history.getUser());
	}

	/** An event of the node as the polling server creates it: no sub-NE id. */
	private static void pollingEvent(String description) throws Exception {
		Event event = new Event();
		event.setDescription(description);
		event.setNeid(InProcessStandIn.HOST);
		event.setSubNeId(null);
		RMIServiceFactory.getInstance().getObject(EventService.class).create(event);
	}

	/** The next NBI message of the given notification type about the alarm; others are skipped. */
	private static String nbiLine(int notificationType) throws Exception {
		// Both fields are bounded by tabs, so a line for id 123 does not match when the id is 12.
		String expected = "\tNotificationType=" + notificationType + "\tNotificationID=" + alarmId + "\t";
		String line;
		while (!(line = nbi.readLine()).contains(expected)) {
			// the resync of the stored alarms and the alarm's creation come first
		}
		return line;
	}

	@Test
	@Order(3)
	void aFourthConnectionIsClosed() throws Exception {
		// Test 1 already holds one connection, so this opens only as many more as are needed to
		// reach three.
		while (sockets.size() < 3) {
			connect();
		}
		// The pause gives the server time to register the three connections before the fourth is
		// opened.
		Thread.sleep(500);
		// A read of -1 means end of stream, so the server closed the fourth socket; if the socket
		// stayed open, the read would instead throw when its timeout expires.
		assertEquals(-1, connect().getInputStream().read());
	}
}
