package br.com.belsavo.service.neconfiguration.dot1x;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

import br.com.belsavo.service.CapabilityOfOLT;
import br.com.belsavo.service.neconfiguration.NECapabilitiesService;
import br.com.belsavo.service.neconfiguration.dot1x.vo.Dot1xProfileCfgVO;
import br.com.belsavo.service.neconfiguration.dot1x.vo.Dot1xProfileManagementVO;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.testsupport.ServerProcess;
import br.com.belsavo.testsupport.StandInNode;
import standin.InProcessStandIn;

/**
 * 802.1x > Attach: the equipment tree offers the OLTs with the 802.1x capability, and applying a
 * server profile to the OLT sets it on the device.
 */
@Order(3)
class Dot1xAttachTest {

	@Test
	void serverProfileIsAttachedToTheOlt() throws Exception {
		ServerProcess.ensureStarted();
		try (StandInNode node = new StandInNode()) {
			assertTrue(RMIServiceFactory.getInstance().getObject(NECapabilitiesService.class)
					.hasCapability(CapabilityOfOLT.DOT1X.getBitPosition(), InProcessStandIn.HOST), "the Attach tree keeps the OLT");
			Dot1xService service = RMIServiceFactory.getInstance().getObject(Dot1xService.class);
			Dot1xProfileManagementVO profile = new Dot1xProfileManagementVO();
			profile.setProfileName("radius-test");
			profile.setServerAddress("127.0.0.6");
			profile.setServerKey("radius");
			profile.setServerProxy("127.0.0.7");
			profile.setServerTimeOut(5);
			service.createProfileManagement(profile);
			// The id is looked up by name in the profile list. If the name occurs twice, the last
			// match wins; if it never occurs, id stays null.
			Integer id = null;
			for (Dot1xProfileManagementVO p : service.loadProfilesManagement()) {
				if ("radius-test".equals(p.getProfileName())) {
					id = p.getId();
				}
			}
			service.setProfileOnOLTByProfileManagement(id, Collections.singletonList(InProcessStandIn.HOST));
			// the server sets it in the background
			List<Dot1xProfileCfgVO> onOlt = null;
			// Reads the OLT's profiles every 300 ms for up to 15 seconds. attached(null) is false,
			// so at least one read always happens.
			for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end && !attached(onOlt); Thread.sleep(300)) {
				onOlt = service.getAllByOLT(InProcessStandIn.HOST);
			}
			assertTrue(attached(onOlt), "profiles on the OLT: " + onOlt);
			service.removeProfileManagement(id);
		}
	}

	private static boolean attached(List<Dot1xProfileCfgVO> onOlt) {
		// Both the name and the server address must match, so a profile with the same name but
		// another address does not count.
		return onOlt != null && onOlt.stream().anyMatch(p -> "radius-test".equals(p.getProfileName()) && "127.0.0.6".equals(p.getAuthServerAddress()));
	}
}
