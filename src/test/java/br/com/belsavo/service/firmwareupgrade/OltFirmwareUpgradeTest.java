/*
 * Runs an OLT firmware upgrade job against a StandInNode and follows it until it reaches the
 * saving step. The test first stores the Telnet credentials the job logs in with. It then writes
 * an image file into a folder named after the node's model and submits one task. It polls the
 * task's state every half second for up to a minute, then compares the bytes the device received
 * with the file it wrote. The image file is deleted in finally, and try-with-resources closes the
 * node.
 */
package br.com.belsavo.service.firmwareupgrade;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

import br.com.belsavo.service.firmwareupgrade.vo.FirmwareUpgradeReturnTask;
import br.com.belsavo.service.firmwareupgrade.vo.FirmwareUpgradeTask;
import br.com.belsavo.service.firmwareupgrade.vo.FirmwareUpgradeTask.FirmwareUpgradeState;
import br.com.belsavo.service.neconfiguration.generalequipmentconfiguration.GeneralEquipmentConfigurationService;
import br.com.belsavo.service.neconfiguration.generalequipmentconfiguration.vo.EquipmentConfiguration;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.util.vo.KeyValue;
import br.com.belsavo.testsupport.ServerProcess;
import br.com.belsavo.testsupport.StandInNode;
import standin.InProcessStandIn;

/**
 * OLT firmware upgrade (Tools > Firmware upgrade > OLT, run now): the job logs into the stand-in's
 * CLI with the OLT's Telnet user, sends "firmware upgrade", uploads the image to the OLT's FTP
 * service and sends "firmware save"; the device then reads "saving". The job's own waits for the
 * reboot take over 5 minutes (constants), so the test follows it up to SAVING.
 */
@Order(3)
class OltFirmwareUpgradeTest {

	@Test
	void imageIsSentAndSaved() throws Exception {
		ServerProcess.ensureStarted();
		FirmwareUpgradeService fuSvc = RMIServiceFactory.getInstance().getObject(FirmwareUpgradeService.class);
		String ip = InProcessStandIn.HOST;
		File bin = null;
		try (StandInNode node = new StandInNode()) {
			// as Security services of the OLT's window saves the Telnet user
			GeneralEquipmentConfigurationService gec = RMIServiceFactory.getInstance().getObject(GeneralEquipmentConfigurationService.class);
			EquipmentConfiguration ec = gec.getEquipmentConfiguration(ip);
			ec.setTelnetUser("admin");
			ec.setTelnetPass("admin");
			gec.updateEquipmentConfiguration(ec, ip);

			String model = KeyValue.toMap(fuSvc.getNeModels(Collections.singleton(ip))).get(ip);
			// The folder is named after the node's model with its spaces removed.
			File folder = new File(ServerProcess.ROOT, "firmwareupgrade/" + model.replace(" ", ""));
			folder.mkdirs();
			bin = new File(folder, "test-olt.dwn");
			ByteArrayOutputStream image = new ByteArrayOutputStream();
			// The version 9.9.9 follows the bSeP marker and ends at a NUL byte; the assertion
			// below checks that getVersionFirmwareFile reads it from there.
			image.write("image header\nbSeP000000".getBytes(StandardCharsets.US_ASCII));
			image.write("9.9.9\0 image body".getBytes(StandardCharsets.US_ASCII));
			Files.write(bin.toPath(), image.toByteArray());

			FirmwareUpgradeTask task = new FirmwareUpgradeTask();
			task.setIpAddress(ip);
			task.setHostAlias("standin-olt");
			task.setNewSysVersion(fuSvc.getVersionFirmwareFile(bin.getName()));
			task.setFileName(bin.getName());
			FirmwareUpgradeReturnTask fur = fuSvc.addTasks(Collections.singletonList(task), -1L,
					FirmwareUpgradeService.FirmwareUpgradePolicy.POLICY_ADD);
			assertEquals("9.9.9", task.getNewSysVersion());
			assertEquals(1, fur.getIdSubmittedTasks().size(), fur.toString());
			// The submitted map has a single key, the new task's id.
			long id = fur.getIdSubmittedTasks().keySet().iterator().next();

			FirmwareUpgradeState state = null;
			for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(500)) {
				// as the progress tab polls it
				state = FirmwareUpgradeState.fromInteger(KeyValue.toMap(fuSvc.getCurrentStatus(Collections.singleton(id))).get(id));
				// States numbered above 7, other than FTP and LOGIN, also end the wait, and the
				// assertion below then reports which state was reached.
				if (state == FirmwareUpgradeState.SAVING || state.getStateValue() > 7 && state != FirmwareUpgradeState.FTP
						&& state != FirmwareUpgradeState.LOGIN) {
					break;
				}
			}
			assertEquals(FirmwareUpgradeState.SAVING, state);
			// The device keeps uploaded files by name, and the upload must match the written image
			// byte for byte.
			assertArrayEquals(image.toByteArray(), node.device.file(bin.getName()));
		} finally {
			// bin stays null if the test failed before the file was created.
			if (bin != null) {
				bin.delete();
			}
		}
	}
}
