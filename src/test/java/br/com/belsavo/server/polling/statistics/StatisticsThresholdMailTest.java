/*
 * Runs one statistics task in this JVM against the InProcessStandIn device and checks that its
 * threshold mail arrives. Setup starts a small SMTP listener on a free loopback port and points
 * the server's mail parameters at it over RMI. It then joins the local SNMP and mail services as
 * the polling server does. The test builds a sysUpTime statistic with a greater-than-zero mail
 * threshold, runs the task once and waits for exactly one message. The listener thread and the
 * test share the synchronized mails list.
 */
package br.com.belsavo.server.polling.statistics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

import br.com.belsavo.server.polling.service.proxy.SmtpServiceImpl;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.snmp.impl.SnmpTestContext;
import br.com.belsavo.service.statistics.StatisticsConstants;
import br.com.belsavo.service.statistics.ThresholdUtils;
import br.com.belsavo.service.statistics.vo.Statistics;
import br.com.belsavo.service.statistics.vo.Threshold;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.service.topo.impl.TopoCacheServiceImpl;
import br.com.belsavo.service.util.SmtpService;
import br.com.belsavo.testsupport.ServerProcess;
import standin.InProcessStandIn;

/**
 * The polling server's statistics task on sysUpTime (a TimeTicks) of the stand-in device, with a
 * numeric threshold that the value crosses: its mail action goes through the server's mail service
 * to an SMTP listener on loopback, set in the server's mail parameters.
 */
@Order(3)
class StatisticsThresholdMailTest {

	private static InProcessStandIn device;
	private static ServerSocket smtp;
	/**
	 * Written by the listener thread and read by the test, hence the synchronized wrapper; each
	 * entry holds one message's DATA text.
	 */
	private static final List<String> mails = Collections.synchronizedList(new ArrayList<String>());

	@BeforeAll
	static void start() throws Exception {
		ServerProcess.ensureStarted();
		// Port 0 takes any free port, with a backlog of 5, bound to loopback only.
		smtp = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		Thread listener = new Thread(StatisticsThresholdMailTest::serveSmtp);
		// A daemon thread, so the listener blocked in accept cannot keep the JVM alive after the
		// tests.
		listener.setDaemon(true);
		listener.start();
		ServerParametersService server = RMIServiceFactory.getInstance().getObject(ServerParametersService.class);
		server.setConfiguration("mailServer", "127.0.0.1");
		// The port actually chosen is sent, so the server's mail service reaches this listener.
		server.setConfiguration("mailPort", Integer.toString(smtp.getLocalPort()));
		server.setConfiguration("MailTo", "nms@localhost");
		server.setConfiguration("mailEncriptografy", ServerParametersService.MailEncryptionValues.NONE.name());

		device = new InProcessStandIn();
		TopoCacheServiceImpl topoCache = new TopoCacheServiceImpl();
		// The topology cache maps the device's host to its SNMP port, community and version, so
		// the task's SNMP read reaches this device.
		topoCache.set(InProcessStandIn.HOST, "OLT", device.port, "public", "v2c");
		// as the polling server joins its services
		SnmpTestContext.wire(topoCache);
		ServiceContext ctx = ServiceContext.getInstance();
		ctx.getObject(ServerParametersService.class).setConfiguration("ipNms", "127.0.0.1");
		// Registered in this JVM's context, where the task runs, so the threshold action can find
		// a mail service here.
		ctx.addService(SmtpService.class, new SmtpServiceImpl());
	}

	@AfterAll
	static void stop() throws Exception {
		device.close();
		smtp.close();
	}

	/** A minimal SMTP server: accepts every message and keeps its data. */
	private static void serveSmtp() {
		// Serves one connection at a time until stop closes the server socket; accept then throws
		// and the loop ends.
		while (!smtp.isClosed()) {
			try (Socket s = smtp.accept();
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
					PrintWriter out = new PrintWriter(s.getOutputStream(), true)) {
				// The greeting comes first because an SMTP client waits for a 220 before it sends
				// commands.
				out.print("220 localhost\r\n");
				out.flush();
				String line;
				while ((line = in.readLine()) != null) {
					// Upper-casing the line makes command matching case-insensitive.
					String command = line.toUpperCase();
					if (command.startsWith("DATA")) {
						out.print("354 end with .\r\n");
						out.flush();
						StringBuilder data = new StringBuilder();
						// Everything up to the lone dot is the message, including headers such as
						// Subject, which the test's assertions look for.
						while ((line = in.readLine()) != null && !line.equals(".")) {
							data.append(line).append('\n');
						}
						mails.add(data.toString());
						out.print("250 queued\r\n");
					} else if (command.startsWith("QUIT")) {
						out.print("221 bye\r\n");
						out.flush();
						break;
					} else {
						// Every other command, such as HELO, MAIL or RCPT, is accepted with 250.
						out.print("250 ok\r\n");
					}
					out.flush();
				}
			} catch (Exception e) {
				// closed at the end of the test
			}
		}
	}

	@Test
	void uptimeCrossingItsThresholdSendsOneMail() throws Exception {
		Threshold threshold = new Threshold();
		threshold.setName("uptime above zero");
		threshold.setTypeValue(ThresholdUtils.TypeValue.NUMERIC);
		threshold.setTypeOperator(ThresholdUtils.TypeOperator.GREATER);
		// Any positive uptime exceeds 0, so a single reading crosses the threshold.
		threshold.setValue("0");
		threshold.setAction(ThresholdUtils.Action.SEND_EMAIL);
		Properties action = new Properties();
		action.setProperty(ThresholdUtils.PropertiesActionSendEmail.To.name(), "operator@localhost");
		action.setProperty(ThresholdUtils.PropertiesActionSendEmail.Title.name(), "Uptime threshold crossed");
		action.setProperty(ThresholdUtils.PropertiesActionSendEmail.Message.name(), "The OLT is up");
		threshold.setActionProperties(action);
		Statistics statistics = new Statistics();
		statistics.setId(1);
		statistics.setName("uptime");
		statistics.setIp(InProcessStandIn.HOST);
		statistics.setIdmo(InProcessStandIn.HOST);
		// sysUpTime.0, a TimeTicks value, read over SNMP from the device configured in setup.
		statistics.setOid(".1.3.6.1.2.1.1.3.0");
		statistics.setProtocol(StatisticsConstants.Protocol.SNMP);
		statistics.setActive(true);
		statistics.setListThreshold(new ArrayList<Threshold>(List.of(threshold)));

		// run is called directly on the test thread, with no scheduler; the wait below allows for
		// the mail arriving after run returns.
		new StatisticsTask(statistics).run();

		long end = System.currentTimeMillis() + 10000;
		while (mails.isEmpty() && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		// The extra half second gives a second, unwanted mail time to arrive, so the count of 1
		// means something.
		Thread.sleep(500);
		assertEquals(1, mails.size(), "mails: " + mails);
		assertTrue(mails.get(0).contains("Subject: Uptime threshold crossed"), mails.get(0));
		assertTrue(mails.get(0).contains("The OLT is up"), mails.get(0));
	}
}
