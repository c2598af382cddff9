package br.com.belsavo.componentsEnxofre.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.componentsEnxofre.bussiness.Enxofre;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.gpon.GPONBandwidthService;
import br.com.belsavo.service.neconfiguration.gpon.GPONDataFlowService;
import br.com.belsavo.service.neconfiguration.gpon.GPONMulticastOperService;
import br.com.belsavo.service.neconfiguration.gpon.GPONStaticMultiGroupService;
import br.com.belsavo.service.neconfiguration.gpon.GPONVlanTranslationService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONDataFlow;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONMulticastOper;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONStaticMultiGroup;
import br.com.belsavo.service.util.vo.KeyValue;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.testsupport.PollingProcess;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

import standin.InProcessStandIn;

/**
 * The OLT window's profiles and the create-data-service wizard on the stand-in's PON 1.1: the
 * wizard is walked from its first panel to FINISH as a person clicks Next, and the data flow it
 * sets on ONU 1.1.1 is read back from the device; each profile lists the ONUs using it.
 */
@Order(3)
class ProfilesWizardStandInTest {

	static final String IP = "127.0.0.19";
	private static InProcessStandIn device;
	static GPONDataFlowService dfSvc;

	@BeforeAll
	static void start() throws Exception {
		device = PollingProcess.addPolledNode(IP);
		dfSvc = service(GPONDataFlowService.class);
	}

	@AfterAll
	static void stop() throws Exception {
		PollingProcess.removePolledNode(IP, device);
	}

	@SuppressWarnings("unchecked")
	static <T> T service(Class<T> c) {
		return (T) RMIServiceFactory.getInstance().getObject(c);
	}

	/** The enabled button of a showing window with this text, or null. */
	static AbstractButton button(Container c, String text) {
		for (Component k : c.getComponents()) {
			if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()) && k.isShowing() && k.isEnabled()) {
				return (AbstractButton) k;
			}
			if (k instanceof Container) {
				AbstractButton b = button((Container) k, text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	@Test
	void wizardWalksToFinishAndSetsTheFlowOnTheOnu() throws Exception {
		Enxofre olt = ControllerOpenONU.getInstance(IP);
		WizardCall call = WizardCall.getInstanceForPon(olt, 1, 1);
		// FINISH applies the profile to the ONU, creates the data flow and then hands the PON's
		// refreshed model to the observers.
		CountDownLatch created = new CountDownLatch(1);
		call.addObserver((o, model) -> created.countDown());
		new Thread(() -> call.openWizard("1", false)).start();
		StringBuilder seen = new StringBuilder();
		long end = System.currentTimeMillis() + 60_000;
		while (!created.await(500, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows()) {
					if (!w.isShowing() || !(w instanceof JDialog)) {
						continue;
					}
					JOptionPane pane = find((JDialog) w);
					if (pane != null) {
						seen.append(pane.getMessage()).append('\n');
						((JDialog) w).dispose();
						continue;
					}
					AbstractButton next = button(w, "Next >");
					next = next != null ? next : button(w, "Finish");
					if (next != null) {
						seen.append("click " + next.getText() + "\n");
						next.doClick();
					}
				}
			});
		}
		assertEquals(0, created.getCount(), "the wizard did not create the flow: " + seen);
		assertEquals("1", String.valueOf(device.value(".1.3.6.1.4.1.6771.10.1.5.1.7.1.1.1")), seen.toString());
		assertEquals(1, service(GPONOnuService.class).get(IP, 1, 1, 1).getFlowIndex());
		// The ONU's Flow table (Service configuration) lists the flow on the virtual port made from
		// the profile's binding, with its bandwidth and the GEM port the OLT gave it.
		List<GPONDataFlow> flows = dfSvc.getDataFlowsByProfile(IP, 1, 1, 1);
		assertEquals(1, flows.size(), seen.toString());
		assertEquals("internet", flows.get(0).getProfileName());
		assertEquals("0 / 0 / 102400", flows.get(0).getBandwidth());
		assertEquals("1", flows.get(0).getGemPort());
		// The flow profile's "ONUs using this profile" dialog now lists the ONU.
		Map<Integer, List<String>> using = KeyValue.toMapWithList(service(GPONOnuService.class).findOnuByFlow(IP, List.of(1)));
		ONUsUsingProf dialog = new ONUsUsingProf(IP, null, false, using.get(1));
		assertEquals("PRKS00A1B2C3", table(dialog).getValueAt(0, 2));
		dialog.dispose();
	}

	static JTable table(Container c) {
		for (Component k : c.getComponents()) {
			JTable t = k instanceof JTable ? (JTable) k : k instanceof Container ? table((Container) k) : null;
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	@Test
	void bandwidthProfileIsCreatedAndListed() throws Exception {
		GPONBandwidthService bwdSvc = service(GPONBandwidthService.class);
		int id = bwdSvc.createOrUpdateBandwidthProfile(IP, 0, "bw-10M", 3, 0, 0, 10240);
		assertEquals("bw-10M", String.valueOf(device.value(".1.3.6.1.4.1.6771.10.2.4.1.2." + id)));
		assertTrue(bwdSvc.getAll(IP).stream().anyMatch(b -> "bw-10M".equals(b.getName())));
	}

	@Test
	void multicastOperationProfileIsUpdatedAndReadBack() throws Exception {
		GPONMulticastOperService moSvc = service(GPONMulticastOperService.class);
		GPONMulticastOper mo = moSvc.getAll(IP).get(0);
		assertEquals("iptv", mo.getName());
		mo.setMaxSimultaneousGroup(32);
		moSvc.update(IP, mo);
		assertEquals("32", String.valueOf(device.value(".1.3.6.1.4.1.6771.10.2.19.1.8.1")));
		assertEquals(32, moSvc.getAll(IP).get(0).getMaxSimultaneousGroup());
	}

	@Test
	void multicastOperationFormRefusesADuplicatedNameAndTooManyGroups() throws Exception {
		GPONMulticastOperService moSvc = service(GPONMulticastOperService.class);
		GPONMulticastOper mo = moSvc.getAll(IP).get(0);
		mo.setMaxSimultaneousGroup(2000);
		BusinessRulesException e = assertThrows(BusinessRulesException.class, () -> moSvc.create(IP, mo));
		assertTrue(e.getMessage().contains(I18N.getInstance().getMessage("onuflow.warning.profilename.duplicated")), e.getMessage());
		assertTrue(e.getMessage().contains("MaxSimultaneousGroup invalid [0-1024]"), e.getMessage());
		assertEquals(1, moSvc.getAll(IP).size());
	}

	@Test
	void staticMulticastAndVlanTranslationProfilesAreListed() throws Exception {
		GPONStaticMultiGroup g = service(GPONStaticMultiGroupService.class).getAll(IP).get(0);
		assertEquals("canais", g.getName());
		assertEquals("vlan-100", service(GPONVlanTranslationService.class).getAll(IP).get(0).getName());
	}

	static JOptionPane find(Container c) {
		for (Component k : c.getComponents()) {
			if (k instanceof JOptionPane) {
				return (JOptionPane) k;
			}
			if (k instanceof Container) {
				JOptionPane p = find((Container) k);
				if (p != null) {
					return p;
				}
			}
		}
		return null;
	}
}
