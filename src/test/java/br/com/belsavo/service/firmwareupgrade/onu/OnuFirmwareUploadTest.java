package br.com.belsavo.service.firmwareupgrade.onu;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.testsupport.ServerProcess;
import standin.InProcessStandIn;

/**
 * ONU firmware upload (Tools > Firmware upgrade > ONU): an image of the server's ONU firmware
 * folder is sent to the OLT's FTP service.
 */
@Order(3)
class OnuFirmwareUploadTest {

	@Test
	void imageIsUploadedToTheOlt() throws Exception {
		ServerProcess.ensureStarted();
		File folder = new File(ServerProcess.ROOT, "firmwareupgrade/ONU Firmware");
		folder.mkdirs();
		File bin = new File(folder, "test-onu-image.bin");
		File cfg = new File(folder, "test-onu-image.cfg");
		byte[] image = "ONU image bytes".getBytes(StandardCharsets.US_ASCII);
		Files.write(bin.toPath(), image);
		// Both files share the base name passed to uploadONUImage. The finally block deletes both,
		// even when the upload or the assertion fails.
		Files.write(cfg.toPath(), "R1.0,HW-A,HW-B\n".getBytes(StandardCharsets.US_ASCII));
		try (InProcessStandIn device = new InProcessStandIn()) {
			RMIServiceFactory.getInstance().getObject(ONUFirmwareUpgradeInterface.class).uploadONUImage(InProcessStandIn.HOST, "test-onu-image");
			assertArrayEquals(image, device.file("test-onu-image.bin"));
		} finally {
			bin.delete();
			cfg.delete();
		}
	}
}
