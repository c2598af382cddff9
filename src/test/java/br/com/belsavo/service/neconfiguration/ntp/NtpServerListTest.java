/*
 * Adds two NTP servers through NtpService without setting an index, then lists all servers. It
 * checks that both addresses are present and removes both by the index the server assigned.
 */
package br.com.belsavo.service.neconfiguration.ntp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

import br.com.belsavo.service.neconfiguration.ntp.vo.NtpServer;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.testsupport.ServerProcess;

/**
 * Tools > NTP: each server added in the window (sent without an index) is kept beside the others.
 */
@Order(3)
class NtpServerListTest {

	@Test
	void twoAddedServersAreBothListed() throws Exception {
		ServerProcess.ensureStarted();
		NtpService service = RMIServiceFactory.getInstance().getObject(NtpService.class);
		service.createOrUpdate(server("ntp-a", "127.0.0.31"));
		service.createOrUpdate(server("ntp-b", "127.0.0.32"));
		// Only names starting with ntp- are kept, so other entries do not affect the comparison.
		// The addresses are sorted so the list order does not matter.
		List<NtpServer> added = service.getAll().stream().filter(s -> s.getName().startsWith("ntp-")).collect(Collectors.toList());
		try {
			assertEquals(List.of("127.0.0.31", "127.0.0.32"), added.stream().map(NtpServer::getIpServer).sorted().collect(Collectors.toList()));
		} finally {
			for (NtpServer s : added) {
				// Removal uses the index read back from getAll, because the objects sent were
				// created without one.
				service.remove(s.getIndex());
			}
		}
	}

	private static NtpServer server(String name, String ip) {
		NtpServer s = new NtpServer();
		s.setName(name);
		s.setIpServer(ip);
		s.setIpType("1");
		return s;
	}
}
