package br.com.belsavo.service.neconfiguration.templateconfigonu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.belsavo.abstractcomponent.utils.ClientCommunicationCreator;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnuIpv4Host;
import br.com.belsavo.service.neconfiguration.templateconfigonu.vo.Command;
import br.com.belsavo.service.neconfiguration.templateconfigonu.vo.Configuration;
import br.com.belsavo.service.neconfiguration.templateconfigonu.vo.TaskInformation;
import br.com.belsavo.service.polling.PollingService;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.testsupport.PollingProcess;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

import standin.InProcessStandIn;

/**
 * Tools > Configuration ONU and the ONU's Template configuration: the shipped template is sent line
 * by line to the CLI of the stand-in's ONU 1.1.1, once the ONU has a static address on its IP host
 * (as the IP host tab sets it) and the status poll and a resync have read the ONU and its address.
 */
@Order(3)
class TemplateConfigOnuTest {

	static final String IP = "127.0.0.22";
	static final String ONU_IP = "127.0.0.23";
	private static InProcessStandIn device;
	private static TemplateConfigOnuService service;

	@BeforeAll
	static void start() throws Exception {
		device = PollingProcess.addPolledNode(IP);
		GPONOnuService onuSvc = RMIServiceFactory.getInstance().getObject(GPONOnuService.class);
		// Reads the first existing IP host of ONU 1.1.1, changes it and saves it back, as the IP
		// host tab does.
		GPONOnuIpv4Host host = onuSvc.getIpv4Hosts(IP, 1, 1, 1, true).get(0);
		host.setOnuIpHostIpOptions(0);
		host.setOnuIpHostIpAddress(ONU_IP);
		host.setOnuIpHostMask("255.0.0.0");
		onuSvc.saveIpv4Host(IP, host);
		PollingService polling = RMIServiceFactory.getInstance().getObject(PollingService.class);
		// A wait comes before and after each runNow. The status poll therefore reads the ONU
		// before the forced resync reads its address.
		awaitPolled(polling);
		polling.runNow(IP, PollingService.TypePolling.STATUS, new Properties());
		awaitPolled(polling);
		// Only the configuration run carries FORCE_UPDATE set to true; the status run gets empty
		// properties.
		Properties force = new Properties();
		force.put(PollingService.PropertiesPolling.FORCE_UPDATE.toString(), Boolean.TRUE);
		polling.runNow(IP, PollingService.TypePolling.CONFIGURATION, force);
		awaitPolled(polling);
		// Setup fails early if the address never reached the server, since every test connects to
		// ONU_IP.
		assertEquals(ONU_IP, onuSvc.getOnuIpAddress(IP, 1, 1, 1));
		service = RMIServiceFactory.getInstance().getObject(TemplateConfigOnuService.class);
	}

	private static void awaitPolled(PollingService polling) throws Exception {
		// The first sleep gives a just-requested poll time to begin, so isRunning is not read as
		// idle beforehand. The loop then waits until isRunning returns -1 or 60 seconds pass, and
		// does not fail on timeout.
		Thread.sleep(2000);
		for (long end = System.currentTimeMillis() + 60_000; polling.isRunning(IP) != -1 && System.currentTimeMillis() < end;) {
			Thread.sleep(500);
		}
	}

	@AfterAll
	static void stop() throws Exception {
		PollingProcess.removePolledNode(IP, device);
	}

	/** The template the list offers for the ONU, with the values typed for its commands. */
	private static Configuration template(String... values) {
		// Picks onu-wifi.xml from the templates offered for ONU 1.1.1; get() throws if it is
		// missing.
		Configuration conf = service.getConfigurations(new ParametersTemplateConfigOnuService.Builder(IP, "1.1.1").builder())
				.stream().filter(c -> c.getName().equals("onu-wifi.xml")).findFirst().get();
		List<Command> commands = conf.getCommands();
		// Values fill the commands in order. Going by the tests' reads, these are hostname, then
		// wifi ssid, then wifi password. Passing fewer values leaves the remaining commands as
		// shipped.
		for (int i = 0; i < values.length; i++) {
			commands.get(i).setValueCommand(values[i]);
		}
		return conf;
	}

	private static ParametersTemplateConfigOnuService parameters(Configuration conf) {
		// Each call builds fresh parameters for the same OLT and ONU, connecting over TELNET to
		// ONU_IP as admin.
		return new ParametersTemplateConfigOnuService.Builder(IP, "1.1.1").withIpOnu(ONU_IP).withConfiguration(conf)
				.withIdClientCommuntion(ClientCommunicationCreator.TELNET).withUser("admin").withPassword("admin").builder();
	}

	@Test
	void templateTaskConfiguresTheOnu() throws Exception {
		// The task call returns without waiting for the task to finish. The loop re-reads the task
		// by id every 300 ms for up to 30 seconds, until isTaskDone accepts its status.
		TaskInformation task = service.executeTaskSendConfiguration(
				Collections.singletonList(parameters(template("onu-sala", "casa-lab", "segredo123"))));
		TaskInformation done = task;
		for (long end = System.currentTimeMillis() + 30_000; !TaskInformation.isTaskDone(done.getStatus())
				&& System.currentTimeMillis() < end; Thread.sleep(300)) {
			done = service.getAllTaskInformationsFromTaskSendConfiguration().stream()
					.filter(t -> t.getId().equals(task.getId())).findFirst().get();
		}
		// The task's messages are shown on failure, so a refused line's reply appears in the
		// report.
		assertEquals(TaskInformation.StatusTask.SUCESSFULLY, done.getStatus(), String.valueOf(done.getMessages()));
		assertEquals("onu-sala", device.onuSetting("1.1.1", "hostname"));
		assertEquals("casa-lab", device.onuSetting("1.1.1", "wifi ssid"));
		assertEquals("segredo123", device.onuSetting("1.1.1", "wifi password"));
	}

	@Test
	void lineTheOnuRefusesStopsTheTemplateWithItsReply() {
		// An empty ssid value draws % Incomplete command. from the ONU. sendConfiguration throws
		// with that reply, ending with the refused command in brackets.
		BusinessRulesException e = assertThrows(BusinessRulesException.class,
				() -> service.sendConfiguration(parameters(template("onu-quarto", "", "outra-senha"))));
		assertTrue(e.getMessage().contains("% Incomplete command.") && e.getMessage().endsWith("[wifi ssid]"), e.getMessage());
		// hostname is sent before the refused line, so it is set. The password line comes after it
		// and is never sent.
		assertEquals("onu-quarto", device.onuSetting("1.1.1", "hostname"));
		assertTrue(!"outra-senha".equals(device.onuSetting("1.1.1", "wifi password")), "no line is sent after the refused one");
	}

	@Test
	void commandsOfOneLineAreSentAsTheScriptShowsThem() throws Exception {
		Command wifi = new Command();
		wifi.setNameCommand("wifi");
		Command ssid = new Command();
		ssid.setNameCommand("ssid");
		// The two commands form one line, wifi followed by ssid with its value. The device records
		// the result under wifi ssid.
		ssid.setAttributeValue(true);
		ssid.setValueCommand("sala-2");
		Configuration conf = new Configuration();
		conf.setName("two-commands.xml");
		conf.getLinesConfiguration().add(Arrays.asList(wifi, ssid));
		service.sendConfiguration(parameters(conf));
		assertEquals("sala-2", device.onuSetting("1.1.1", "wifi ssid"));
	}

	@Test
	void onuThatDoesNotAnswerAtItsAddressIsRefusedBeforeAnyConnection() {
		ParametersTemplateConfigOnuService silent = new ParametersTemplateConfigOnuService.Builder(IP, "1.1.1")
				.withIpOnu("127.0.0.24").withConfiguration(template()).withIdClientCommuntion(ClientCommunicationCreator.TELNET)
				.withUser("admin").withPassword("admin").builder();
		BusinessRulesException e = assertThrows(BusinessRulesException.class, () -> service.sendConfiguration(silent));
		// The message names the unreachable address, and the service throws before opening any
		// connection.
		assertEquals("The ONU cannot be reached: 127.0.0.24", e.getMessage());
	}
}
