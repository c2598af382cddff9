package br.com.belsavo.componentsEnxofre;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import br.com.belsavo.beansEquipaments.Abstractequipament.NE;
import br.com.belsavo.componentsEnxofre.bussiness.Enxofre;
import br.com.belsavo.componentsEnxofre.model.InterfacePortBridgingModelEnxofre;
import br.com.belsavo.componentsEnxofre.model.LacpParametersModelEnxofre;
import br.com.belsavo.componentsEnxofre.model.PonDeviceModelEnxofre;
import br.com.belsavo.componentsEnxofre.view.LacpParametersViewEnxofre;
import br.com.belsavo.service.neconfiguration.ready.EquipReadyConfigurationService;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.testsupport.PollingProcess;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

import standin.InProcessStandIn;

/**
 * Applies of the OLT window's areas on the stand-in, once the polling server's configuration poll
 * has made its window ready, through the areas' models as the window calls them.
 */
@Order(3)
class OltWindowAppliesTest {

	static final String IP = "127.0.0.122";
	private static InProcessStandIn device;

	@BeforeAll
	static void start() throws Exception {
		device = PollingProcess.addPolledNode(IP, "pkcfgvlaniftable", "pkcfglacpiftable");
		EquipReadyConfigurationService ready = RMIServiceFactory.getInstance().getObject(EquipReadyConfigurationService.class);
		long end = System.currentTimeMillis() + 90_000;
		while (!ready.isEquipReadyToConfigure(IP)) {
			if (System.currentTimeMillis() > end) {
				throw new IllegalStateException("the configuration poll did not make " + IP + " ready, see target/polling-test.log");
			}
			Thread.sleep(500);
		}
	}

	@AfterAll
	static void stop() throws Exception {
		PollingProcess.removePolledNode(IP, device);
	}

	@Test
	void portBridgingAndVlanPolicyAppliesKeepTheStoredRowsTheAreasRead() throws Exception {
		Enxofre olt = new Enxofre(new NE(IP), "FiberLink 10008S", true);
		// Interfaces > Port bridging: giga-ethernet0/1 (ifIndex 12) Enable -> Disable, Apply.
		InterfacePortBridgingModelEnxofre bridging = new InterfacePortBridgingModelEnxofre(olt);
		bridging.updateModelFromDatabase(olt);
		InterfacePortBridgingModelEnxofre values = new InterfacePortBridgingModelEnxofre(olt);
		values.setIfacePortBridging(Collections.singletonMap(12, false));
		bridging.applyConfigurationToEquipment(values, olt);
		// VLAN > Policy: VLAN 200 added to gpon1/1 as trunk.
		olt.getVlanListModel().createVlanByList(new String[] { "200" });
		olt.getVlanInterfacesModel().createVlanPolicy("gpon1/1", new String[] { "200" }, 2, 1);

		// VLAN > Policy and PON(1) read the rows again.
		olt.getVlanInterfacesModel().updateVlanPolicies();
		assertEquals(2, olt.getVlanInterfacesModel().getIfaceMode("giga-ethernet0/1"));
		assertFalse(olt.getVlanInterfacesModel().getIfacePortBridging(12));
		PonDeviceModelEnxofre pon = new PonDeviceModelEnxofre(PonDeviceModelEnxofre.INDICE_PON1, olt);
		pon.updateModelFromDatabase(olt);
		assertEquals(1, pon.getPortBridging());
		assertEquals("2", device.value("1.3.6.1.4.1.3893.1.24.2.1.1.6.12").toString());
	}

	@Test
	void lacpParametersApplyKeepsTheNotificationsShown() throws Exception {
		Enxofre olt = new Enxofre(new NE(IP), "FiberLink 10008S", true);
		AtomicReference<LacpParametersViewEnxofre> panel = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> panel.set(new LacpParametersViewEnxofre(olt)));
		panel.get().update(olt);
		// giga-ethernet0/0 shows its link-up and link-down notifications Enabled; Apply.
		LacpParametersModelEnxofre model = (LacpParametersModelEnxofre) panel.get().getModel();
		model.applyConfigurationToEquipment(model, olt);
		assertEquals("1", device.value("1.3.6.1.4.1.3893.1.17.2.1.11.11").toString());
		assertEquals("1", device.value("1.3.6.1.4.1.3893.1.17.2.1.12.11").toString());
	}
}
