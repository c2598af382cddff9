/*
 * Tests the ONU firmware-upgrade model's PON switch on a device that is registered for polling
 * inside the test and always removed in finally. After waiting for the topology to list the node's
 * sub-NEs, the test reads the PON status twice, activates the first PON of the first device in one
 * copy and passes both copies to updateAutomaticUpgrade. A fresh read must then report that PON as
 * active.
 */
package br.com.belsavo.firmwareupgrade.onu;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

import br.com.belsavo.service.firmwareupgrade.vo.OltBean;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.testsupport.PollingProcess;
import standin.InProcessStandIn;

/**
 * Tools > Firmware upgrade > ONU, OLT/PON enable: a PON of the polled stand-in switched to
 * Activated and applied creates the OLT's upgrade task with that PON's ONUs as participants, and
 * the window reads it back as activated.
 */
@Order(3)
class OnuAutomaticUpgradeTest {

	static final String IP = "127.0.0.27";

	@Test
	void enabledPonIsReadBackAsActivated() throws Exception {
		InProcessStandIn device = PollingProcess.addPolledNode(IP);
		try {
			// the PONs the window lists are the node's PON objects, made after the configuration poll
			TopoService topo = RMIServiceFactory.getInstance().getObject(TopoService.class);
			// Polls every 200 ms, at most 300 times (about a minute), until the sub-NE list is not
			// empty. If it never fills, the loop simply ends after its last try.
			for (int i = 0; i < 300 && topo.getAllSubNEsProtectionSyntax(IP).isEmpty(); i++) {
				Thread.sleep(200);
			}
			OnuFirmwareUpgradeModel model = new OnuFirmwareUpgradeModel();
			OltBean shown = model.getPonsStatusByIpOltBean(IP);
			// The model is read twice: one result is passed as the state shown, the other is
			// edited and passed as the new state.
			OltBean edited = model.getPonsStatusByIpOltBean(IP);
			// The first PON must start inactive, or switching it on would prove nothing.
			assertFalse(edited.getDeviceList().get(0).getPonList().get(0).isActive());
			edited.getDeviceList().get(0).getPonList().get(0).setActive(true);
			model.updateAutomaticUpgrade(shown, edited);
			assertTrue(model.getPonsStatusByIpOltBean(IP).getDeviceList().get(0).getPonList().get(0).isActive());
		} finally {
			PollingProcess.removePolledNode(IP, device);
		}
	}
}
