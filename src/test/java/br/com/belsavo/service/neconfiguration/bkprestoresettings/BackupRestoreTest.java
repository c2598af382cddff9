package br.com.belsavo.service.neconfiguration.bkprestoresettings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import org.snmp4j.smi.OctetString;

import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.systemconfiguration.FTPClientConfigurationService;
import br.com.belsavo.service.systemconfiguration.vo.FTPCredential;
import br.com.belsavo.testsupport.ServerProcess;
import br.com.belsavo.testsupport.StandInNode;
import standin.InProcessStandIn;

/**
 * Backup OLT and Restore (Tools > OLT backup/restore): with the server's FTP parameters set to an
 * FTP server on loopback, a backup of the stand-in device lands in its folder there, and restoring
 * that file brings back the configuration the device had.
 */
@Order(3)
class BackupRestoreTest {

	private static final String SYS_NAME = "1.3.6.1.2.1.1.5.0";
	/**
	 * Read before the restore and compared after it, so an octet value must come back byte for
	 * byte.
	 */
	private static final String OLT_CAPABILITIES = "1.3.6.1.4.1.3893.800.1.0";
	private static FakeFtpServer ftp;
	private static UnixFakeFileSystem files;
	private static StandInNode node;
	private static BackupRestoreSettingsService service;

	@BeforeAll
	static void start() throws Exception {
		ServerProcess.ensureStarted();
		ftp = new FakeFtpServer();
		// Port 0 lets the fake server choose a free control port. saveCredentials runs only after
		// start, so it reads the port actually bound.
		ftp.setServerControlPort(0);
		files = new UnixFakeFileSystem();
		// The backup account's home, /, must exist in the fake file system.
		files.add(new DirectoryEntry("/"));
		ftp.setFileSystem(files);
		ftp.addUserAccount(new UserAccount("backup", "secret", "/"));
		ftp.start();
		// The other account's home is a subdirectory, added after start, for the second test.
		files.add(new DirectoryEntry("/home/other"));
		ftp.addUserAccount(new UserAccount("other", "secret", "/home/other"));
		// From here on, server backups go to the backup account, whose host folder the first test
		// reads from the root.
		saveCredentials("backup");
		node = new StandInNode();
		service = RMIServiceFactory.getInstance().getObject(BackupRestoreSettingsService.class);
		// the node's backup settings are made when the server handles its "NE ADDED" message
		for (int i = 0; i < 100 && service.getById(InProcessStandIn.HOST) == null; i++) {
			Thread.sleep(100);
		}
	}

	/** As the Server administration's FTP panel saves them. */
	private static void saveCredentials(String user) throws Exception {
		FTPCredential credential = new FTPCredential();
		credential.setServer("127.0.0.1");
		credential.setServerType("1");
		credential.setPort(ftp.getServerControlPort());
		credential.setUser(user);
		credential.setPassword("secret");
		RMIServiceFactory.getInstance().getObject(FTPClientConfigurationService.class).saveCredentials(credential);
	}

	@AfterAll
	static void stop() throws Exception {
		node.close();
		ftp.stop();
	}

	@Test
	void backupIsStoredOnTheFtpServerAndRestoredToTheDevice() throws Exception {
		// Each account lists only its own host folder. A backup the other test made under
		// /home/other is not counted, so exactly one file is expected.
		service.proceedBackup(InProcessStandIn.HOST, true);
		Set<String> backups = service.getBackupFiles(InProcessStandIn.HOST, true);
		assertEquals(1, backups.size(), "backups: " + backups);
		String backup = backups.iterator().next();
		// Backups are stored in a folder named after the host under the account's home, which here
		// is the root.
		FileEntry file = (FileEntry) files.getEntry("/" + InProcessStandIn.HOST + "/" + backup);
		String content = new String(file.createInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// The stored line for sysName is the OID, then 4, then the hex of the device's initial
		// name, standin-olt.
		assertTrue(content.contains(SYS_NAME + " 4 " + new OctetString("standin-olt").toHexString()), content);

		Object capabilities = node.device.value(OLT_CAPABILITIES);
		// Renaming first makes the restore visible: sysName returns to standin-olt only if the
		// restore wrote it.
		node.device.put(SYS_NAME, new OctetString("renamed-olt"));
		service.proceedRestore(InProcessStandIn.HOST, backup);
		assertEquals("standin-olt", node.device.value(SYS_NAME).toString());
		// octets come back as they were, not as the text of their hex
		assertEquals(capabilities, node.device.value(OLT_CAPABILITIES));
	}

	@Test
	void backupIsListedWhenTheFtpAccountsHomeIsNotTheRoot() throws Exception {
		// With these credentials the server logs in with home /home/other. Both the stored backup
		// and its listing must be relative to that home.
		saveCredentials("other");
		try {
			service.proceedBackup(InProcessStandIn.HOST, true);
			Set<String> backups = service.getBackupFiles(InProcessStandIn.HOST, true);
			assertEquals(1, backups.size(), "backups: " + backups);
			assertTrue(files.exists("/home/other/" + InProcessStandIn.HOST + "/" + backups.iterator().next()));
		} finally {
			// Restores the backup account so the other test, and later classes sharing the server,
			// see the original credentials.
			saveCredentials("backup");
		}
	}
}
