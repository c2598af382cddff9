/*
 * Drives the OLT window's profile dialogs and the data-service wizard against the device at IP
 * through real Swing components. It checks what reaches the device and what the services return.
 * Dialogs are opened from another thread or with a queued click, and then `await` repeatedly
 * probes on the event thread with `find`, `button` or `table` until the component shows; `click`
 * queues its click, so a modal dialog it opens never blocks the test. Tests that need profile
 * permissions run their body through `asSuper`, which logs in as super, installs the client token
 * and parameter processor, and removes them afterwards. `IP`, `device` and `dfSvc` are set once
 * before all tests; the other test class also uses `await` and the `JOptionPane` `find`.
 */
package br.com.belsavo.componentsEnxofre.view;

import static br.com.belsavo.testsupport.ServerProcess.service;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.componentsEnxofre.bussiness.Enxofre;
import br.com.belsavo.componentsEnxofre.wizard.Wizard;
import br.com.belsavo.componentsEnxofre.wizard.descriptor.StaticMultiGroupProfPanelDescriptor;
import br.com.belsavo.componentsEnxofre.wizard.descriptor.VlanTranslationPanelDescriptor;
import br.com.belsavo.componentsEnxofre.wizard.panel.VlanTranslationPanelWzd;
import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.abstractcomponent.utils.ClientLocklThread;
import br.com.belsavo.client.qos.model.Bandwidth;
import br.com.belsavo.client.qos.model.BandwidthModel;
import br.com.belsavo.client.qos.view.OnuBandwidth;
import br.com.belsavo.client.rmi.ClientParamProcessor;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.rmi.RMIExporter;
import br.com.belsavo.service.security.LoginService;
import br.com.belsavo.service.security.SecurityAdminService;
import br.com.belsavo.service.security.vo.User;
import br.com.belsavo.service.neconfiguration.portsecurity.vo.PortSecurityProfileVO;
import br.com.belsavo.service.security.vo.LoginInfo;
import br.com.belsavo.service.neconfiguration.gpon.GPONBandwidthService;
import br.com.belsavo.service.neconfiguration.gpon.GPONDataFlowService;
import br.com.belsavo.service.neconfiguration.gpon.GPONMulticastOperService;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuFlowService;
import br.com.belsavo.service.neconfiguration.gpon.GPONStaticMultiGroupService;
import br.com.belsavo.service.neconfiguration.gpon.GPONVlanTranslationService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONDataFlow;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONMulticastOper;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnuFlow;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONStaticMultiGroup;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONVlanTranslation;
import br.com.belsavo.service.util.vo.KeyValue;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.testsupport.ComponentSearch;
import br.com.belsavo.testsupport.PollingProcess;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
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

	/**
	 * Address of this class's device, different from the other test class's, so the two do not
	 * share device state.
	 */
	static final String IP = "127.0.0.19";
	/**
	 * Device handle used to read raw values that the services and dialogs have written.
	 */
	private static InProcessStandIn device;
	/**
	 * Data-flow service proxy shared by the flow tests.
	 */
	static GPONDataFlowService dfSvc;

	@BeforeAll
	static void start() throws Exception {
		// Adds the device to polling and keeps its handle for removal in stop.
		device = PollingProcess.addPolledNode(IP);
		dfSvc = service(GPONDataFlowService.class);
	}

	@AfterAll
	static void stop() throws Exception {
		// Removes the node with the handle received in start.
		PollingProcess.removePolledNode(IP, device);
	}

	/** The enabled button of a showing window with this text, or null. */
	static AbstractButton button(Container c, String text) {
		// Searches depth-first in component order, so the first match wins; a button that is
		// hidden or disabled is skipped.
		for (Component k : c.getComponents()) {
			if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()) && k.isShowing() && k.isEnabled()) {
				return (AbstractButton) k;
			}
			// Every Swing component is a Container, so the search also looks inside buttons that
			// did not match.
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
		// The OLT object for IP, used both for the wizard and for the profile dialogs.
		Enxofre olt = ControllerOpenONU.getInstance(IP);
		// Wizard call for PON 1.1.
		WizardCall call = WizardCall.getInstanceForPon(olt, 1, 1);
		// FINISH applies the profile to the ONU, creates the data flow and then hands the PON's
		// refreshed model to the observers.
		CountDownLatch created = new CountDownLatch(1);
		// The latch reaches zero when the observers are notified at FINISH, which ends the loop
		// below.
		call.addObserver((o, model) -> created.countDown());
		// Opened off the test thread, so the test can keep driving the windows while openWizard
		// runs.
		new Thread(() -> call.openWizard("1", false)).start();
		StringBuilder seen = new StringBuilder();
		// The walk may take up to a minute in total.
		long end = System.currentTimeMillis() + 60_000;
		// The latch wait also paces the loop, one scan of the windows every half second.
		while (!created.await(500, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows()) {
					if (!w.isShowing() || !(w instanceof JDialog)) {
						continue;
					}
					// Any option pane is recorded and closed, so a message does not stop the walk
					// and appears in the failure text.
					JOptionPane pane = find((JDialog) w);
					if (pane != null) {
						seen.append(pane.getMessage()).append('\n');
						((JDialog) w).dispose();
						continue;
					}
					// Prefers an enabled Next > and falls back to Finish, clicking at most one of
					// them in each window per pass.
					AbstractButton next = button(w, "Next >");
					next = next != null ? next : button(w, "Finish");
					if (next != null) {
						seen.append("click " + next.getText() + "\n");
						next.doClick();
					}
				}
			});
		}
		// The latch at zero means FINISH completed and notified the observers; the log of clicks
		// and messages explains a failure.
		assertEquals(0, created.getCount(), "the wizard did not create the flow: " + seen);
		// The ONU's row on the device holds flow index 1.
		assertEquals("1", String.valueOf(device.value(".1.3.6.1.4.1.6771.10.1.5.1.7.1.1.1")), seen.toString());
		assertEquals(1, service(GPONOnuService.class).get(IP, 1, 1, 1).getFlowIndex());
		// The ONU's Flow table (Service configuration) lists the flow on the virtual port made from
		// the profile's binding, with its bandwidth and the GEM port the OLT gave it.
		List<GPONDataFlow> flows = dfSvc.getDataFlowsByProfile(IP, 1, 1, 1);
		assertEquals(1, flows.size(), seen.toString());
		assertEquals("internet", flows.get(0).getProfileName());
		// Bandwidth is shown as three values separated by " / ".
		assertEquals("0 / 0 / 102400", flows.get(0).getBandwidth());
		assertEquals("1", flows.get(0).getGemPort());
		// The flow profile's "ONUs using this profile" dialog now lists the ONU.
		Map<Integer, List<String>> using = KeyValue.toMapWithList(service(GPONOnuService.class).findOnuByFlow(IP, List.of(1)));
		ONUsUsingProf dialog = new ONUsUsingProf(IP, null, false, using.get(1));
		// Column 2 of the dialog's first row holds the ONU's serial.
		assertEquals("PRKS00A1B2C3", table(dialog).getValueAt(0, 2));
		// Disposes of the dialog so it is not found by later window searches.
		dialog.dispose();
	}

	@Test
	void staticMulticastGroupStepGoesBackToVlanTranslation() throws Exception {
		Enxofre olt = ControllerOpenONU.getInstance(IP);
		// Building the Wizard creates its dialog, which is disposed of below.
		Wizard wizard = new Wizard(olt, 1, 1);
		// VLAN translation is the only step whose Next leads to the static multicast group step.
		assertEquals(VlanTranslationPanelDescriptor.IDENTIFIER, new StaticMultiGroupProfPanelDescriptor(wizard, olt).getBackPanelDescriptor());
		wizard.getDialog().dispose();
	}

	/**
	 * The wizard's VLAN translation step: its Manage Profiles opens the profiles' dialog, where a
	 * profile is added and then edited as a person does, and the step's combo lists it afterwards.
	 */
	@Test
	void vlanTranslationProfileIsCreatedAndEditedFromTheWizardStepsManageProfiles() throws Exception {
		// Runs as super, since the dialog's buttons need the profile permission.
		asSuper(ProfilesWizardStandInTest::createAndEditVlanTranslationFromTheWizard);
	}

	/** Edit opens a profile with its stored ethertype and priorities, and its Edit keeps them on the device. */
	@Test
	void vlanTranslationEditKeepsTheProfilesEthertypeAndPriorities() throws Exception {
		GPONVlanTranslationService vtSvc = service(GPONVlanTranslationService.class);
		// Profile created through the service with a non-default ethertype, priority and tag
		// values, which the edit must keep.
		GPONVlanTranslation p = new GPONVlanTranslation();
		p.setName("pppoe310");
		p.setFilterInnerVID(310);
		p.setFilterOuterVID(4096);
		p.setTreatmentInnerVID(311);
		p.setTreatmentOuterVID(4096);
		p.setFilterEthertype(2);
		p.setFilterInnerPriority(5);
		p.setTreatmentTagsRemove(2);
		p.setTreatmentTagsMode(3);
		vtSvc.create(IP, p);
		// The profile is found by name, since the service assigns its indexes.
		GPONVlanTranslation vt = vtSvc.getAll(IP).stream().filter(v -> "pppoe310".equals(v.getName())).findFirst().get();
		// The two indexes joined by "." form the suffix of the profile's row on the device.
		String row = vt.getIndex1() + "." + vt.getIndex2();
		// Opens the form in edit mode on that row.
		AddVlanTranslation.openDialog(ControllerOpenONU.getInstance(IP), null, false, AddVlanTranslation.EDIT_MODE, vt.getIndex1(), vt.getIndex2());
		AddVlanTranslation edit = await(() -> find(AddVlanTranslation.class));
		// Only the treatment inner VID is changed before Edit.
		SwingUtilities.invokeAndWait(() -> field(edit, "jtfTreatmentInnerVID").setText("312"));
		click(edit, I18N.getInstance().getMessage("addvlantranslation.edit"));
		// Waits until the device holds the new VID, showing the edit was saved.
		await(() -> "312".equals(String.valueOf(device.value(".1.3.6.1.4.1.6771.10.2.8.1.19." + row))) ? row : null);
		// These three columns still hold the values set at creation (2, 5 and 2), so the edit did
		// not reset them.
		assertEquals("2", String.valueOf(device.value(".1.3.6.1.4.1.6771.10.2.8.1.13." + row)));
		assertEquals("5", String.valueOf(device.value(".1.3.6.1.4.1.6771.10.2.8.1.10." + row)));
		assertEquals("2", String.valueOf(device.value(".1.3.6.1.4.1.6771.10.2.8.1.14." + row)));
		// Closes the form by its localized Close button.
		click(edit, I18N.getInstance().getMessage("close"));
	}

	@Test
	void multicastOperationFormEditsAProfileOfMoreThanNineGroups() throws Exception {
		asSuper(ProfilesWizardStandInTest::editMulticastOperationProfileOfMoreThanNineGroups);
	}

	@Test
	void multicastOperationFormEditShowsTheProfilesVlan() throws Exception {
		asSuper(ProfilesWizardStandInTest::editMulticastOperationProfileShowsItsVlan);
	}

	/** Logged in as the client logs in, so that super's "Configure Profiles" enables the buttons. */
	static void asSuper(Probe<?> job) throws Exception {
		// The login made as the desktop client does, with super's credentials.
		LoginInfo login = new LoginInfo();
		login.setUser("super");
		login.setPassword("super");
		login.setRememberMe(true);
		login.setIp("127.0.0.1");
		login.setTypeClient(ParksAbstractComponentConstants.TypeClient.DESKTOP);
		// The token from the login is installed before the processor and SecurityAdmin.init, so
		// client calls carry it.
		SecurityAdmin.setToken(service(LoginService.class).login(login));
		RMIExporter.setParamProcessor(new ClientParamProcessor());
		SecurityAdmin.init("super", "super", "127.0.0.1");
		try {
			// The job's return value is discarded; Probe is used only so it may throw.
			job.get();
		} finally {
			// Logs out and clears the processor and token even when the job fails, so later tests
			// start without a session.
			service(LoginService.class).logout(login);
			RMIExporter.setParamProcessor(null);
			SecurityAdmin.setToken(null);
		}
	}

	/**
	 * A user of the Users group, whom neither "Configure Profiles" nor "Port Security Configuration"
	 * is granted: selecting a bandwidth or port security profile enables no edit, remove or apply,
	 * and the bandwidth profiles still list in the tree.
	 */
	@Test
	void profileButtonsStayOffForAUserWithoutThePermission() throws Exception {
		// New user in the Users group, with status 1.
		User oper = new User();
		oper.setUser("viewer");
		oper.setName("");
		oper.setGroup("Users");
		oper.setStatus(1);
		// The user is added as super; asSuper's finally clears that session before the checks run.
		asSuper(() -> {
			service(SecurityAdminService.class).addUser(oper, "viewerpw");
			return null;
		});
		try {
			// The client now acts as viewer.
			SecurityAdmin.init("viewer", "viewerpw", "127.0.0.1");
			// Confirms the precondition: viewer lacks "Configure Profiles".
			assertFalse(br.com.belsavo.service.impl.SecurityAdmin.hasPermission("Configure Profiles"));
			Enxofre olt = ControllerOpenONU.getInstance(IP);
			// One empty profile in the model gives the table a row to select.
			BandwidthModel model = new BandwidthModel(olt);
			model.getList().add(new Bandwidth());
			OnuBandwidth bandwidth = new OnuBandwidth(olt, model, false);
			new OnuBandwidth(olt, model, true);
			// Port security panel for ONU 1.1.1, with the lock name the window uses.
			ConfigOnuPortSecurity portSec = new ConfigOnuPortSecurity(olt, 1, 1, 1, ClientLocklThread.createNameLock(IP, "1.1.1"), true);
			I18N i18n = I18N.getInstance();
			SwingUtilities.invokeAndWait(() -> {
				// Selects the bandwidth row and puts a profile in the port security combo, as a
				// person picking one would.
				ComponentSearch.find(bandwidth, JTable.class, null).setRowSelectionInterval(0, 0);
				ComponentSearch.find(portSec, JComboBox.class, null).addItem(new PortSecurityProfileVO());
			});
			// The message key doubles as the assertion label, naming the button that was enabled.
			for (String text : new String[] { "edit", "remove" }) {
				assertFalse(ComponentSearch.find(bandwidth, JButton.class, i18n.getMessage(text)).isEnabled(), text);
			}
			for (String text : new String[] { "remove", "apply" }) {
				assertFalse(ComponentSearch.find(portSec, JButton.class, i18n.getMessage(text)).isEnabled(), text);
			}
		} finally {
			// Removes the user as super even when an assertion failed.
			asSuper(() -> {
				service(SecurityAdminService.class).removeUser("viewer");
				return null;
			});
		}
	}

	/** Edit shows an IPTV row's assured and an Internet row's maximum download, the fields their save writes. */
	@Test
	void bandwidthEditShowsTheDownloadEachTrafficTypeKeeps() throws Exception {
		asSuper(() -> {
			BandwidthModel model = new BandwidthModel(ControllerOpenONU.getInstance(IP));
			// type takes 2 and then 4, giving two rows of profile 7 with assured 1024 and maximum
			// 2048.
			for (int type = 2; type <= 4; type += 2) {
				Bandwidth b = new Bandwidth();
				b.setProfId(7);
				b.setTrafficType(type);
				b.setDownloadAssured(1024);
				b.setDownloadMaximum(2048);
				model.getList().add(b);
			}
			OnuBandwidth view = new OnuBandwidth(ControllerOpenONU.getInstance(IP), model, false);
			SwingUtilities.invokeAndWait(() -> {
				// Row 0 is the type-2 row, and Edit fills the form from the selection.
				ComponentSearch.find(view, JTable.class, null).setRowSelectionInterval(0, 0);
				ComponentSearch.find(view, JButton.class, I18N.getInstance().getMessage("edit")).doClick();
			});
			// jsDownload2 must show the assured 1024 and jsDownload4 the maximum 2048.
			for (String[] s : new String[][] { { "jsDownload2", "1024" }, { "jsDownload4", "2048" } }) {
				java.lang.reflect.Field f = OnuBandwidth.class.getDeclaredField(s[0]);
				f.setAccessible(true);
				assertEquals(s[1], String.valueOf(((javax.swing.JSpinner) f.get(view)).getValue()), s[0]);
			}
			return null;
		});
	}

	/** With "none" chosen in the ONU's port security combo there is no profile to add an entry to. */
	@Test
	void portSecurityAddEntryIsOffWhileNoProfileIsChosen() throws Exception {
		asSuper(() -> {
			// Port security panel for ONU 1.1.1 on this OLT.
			ConfigOnuPortSecurity portSec = new ConfigOnuPortSecurity(ControllerOpenONU.getInstance(IP), 1, 1, 1, ClientLocklThread.createNameLock(IP, "1.1.1"), true);
			// Puts the "none" entry in the combo, so no profile is chosen.
			SwingUtilities.invokeAndWait(() -> ComponentSearch.find(portSec, JComboBox.class, null).addItem(I18N.getInstance().getMessage("none")));
			assertFalse(ComponentSearch.find(portSec, JButton.class, I18N.getInstance().getMessage("portsecurity.entry.add")).isEnabled());
			return null;
		});
	}

	static Object createAndEditVlanTranslationFromTheWizard() throws Exception {
		// Wizard call for PON 1.1, opened on its own thread below.
		WizardCall call = WizardCall.getInstanceForPon(ControllerOpenONU.getInstance(IP), 1, 1);
		new Thread(() -> call.openWizard("1", false)).start();
		// Each probe clicks Next once while the VLAN translation step is not yet showing;
		// getWizard can be null until openWizard has created it.
		VlanTranslationPanelWzd step = await(() -> {
			VlanTranslationPanelWzd shown = find(VlanTranslationPanelWzd.class);
			AbstractButton next = shown == null && call.getWizard() != null ? button(call.getWizard().getDialog(), "Next >") : null;
			if (next != null) {
				next.doClick();
			}
			return shown;
		});
		// The step's Manage Profiles opens the profiles' view.
		click(step, "Manage Profiles");
		VlanTranslationView view = await(() -> find(VlanTranslationView.class));
		I18N i18n = I18N.getInstance();
		click(view, i18n.getMessage("vlantranslation.addprofile"));
		AddVlanTranslation add = await(() -> find(AddVlanTranslation.class));
		// Fills the add form on the event thread: name, filter VIDs and treatment VIDs.
		SwingUtilities.invokeAndWait(() -> {
			for (String[] f : new String[][] { { "jtfProfile", "vlan300" }, { "jtfInnerVID", "300" }, { "jtfOuterVID", "4096" },
					{ "jtfTreatmentInnerVID", "301" }, { "jtfTreatmentOuterVID", "4096" } }) {
				field(add, f[0]).setText(f[1]);
			}
		});
		click(add, i18n.getMessage("addvlantranslation.create"));
		GPONVlanTranslationService vtSvc = service(GPONVlanTranslationService.class);
		// Waits until the service lists the new profile, then builds its device row suffix from
		// its indexes.
		GPONVlanTranslation vt = await(() -> vtSvc.getAll(IP).stream().filter(v -> "vlan300".equals(v.getName())).findFirst().orElse(null));
		String row = vt.getIndex1() + "." + vt.getIndex2();
		// The treatment inner VID typed in the form is stored on the device.
		assertEquals("301", String.valueOf(device.value(".1.3.6.1.4.1.6771.10.2.8.1.19." + row)));
		click(add, i18n.getMessage("close"));

		// Edit profile opens the form with the profile's name and values, and Edit changes that row.
		SwingUtilities.invokeAndWait(() -> {
			JTable profiles = table(view);
			// Selects the row whose column 1 is vlan300; if several match, the last one stays
			// selected.
			for (int r = 0; r < profiles.getRowCount(); r++) {
				if ("vlan300".equals(profiles.getValueAt(r, 1))) {
					profiles.setRowSelectionInterval(r, r);
				}
			}
		});
		click(view, i18n.getMessage("vlantranslation.editprofile"));
		AddVlanTranslation edit = await(() -> find(AddVlanTranslation.class));
		SwingUtilities.invokeAndWait(() -> {
			// An assertion failing here is thrown again by invokeAndWait wrapped in
			// InvocationTargetException, so the test still fails.
			assertEquals("vlan300", field(edit, "jtfProfile").getText());
			field(edit, "jtfTreatmentInnerVID").setText("302");
		});
		click(edit, i18n.getMessage("addvlantranslation.edit"));
		// Waits until the device holds the edited VID under the same row, showing Edit changed
		// that profile.
		await(() -> "302".equals(String.valueOf(device.value(".1.3.6.1.4.1.6771.10.2.8.1.19." + row))) ? row : null);
		click(edit, i18n.getMessage("close"));
		click(view, i18n.getMessage("close"));

		// Back in the step, the reloaded combo offers the profile and choosing it sets the wizard's
		// property for that ETH UNI.
		ParksJComboBox<?> combo = await(() -> step.isShowing() ? find(ParksJComboBox.class, "WizardVlanTransEth1") : null);
		SwingUtilities.invokeAndWait(() -> combo.setSelectedItem("vlan300"));
		assertEquals("vlan300", combo.getSelectedItem());
		// Choosing the profile stores its first index as the wizard property for the first ETH
		// UNI.
		assertEquals(String.valueOf(vt.getIndex1()), call.getWizard().getProperty(Wizard.SELECTED_VLANTRANSLATION_PROFILE_INDEX[0]));
		// Closes the wizard without finishing it.
		SwingUtilities.invokeAndWait(() -> call.getWizard().getDialog().dispose());
		return null;
	}

	/** The multicast operation dialog's Edit shows profile 1's group count and keeps a count of three digits. */
	static Object editMulticastOperationProfileOfMoreThanNineGroups() throws Exception {
		// Opens the view and waits for it, then reads profile 1's current group count from the
		// service.
		MulticastOperProfView.openDialog(ControllerOpenONU.getInstance(IP), null, false);
		MulticastOperProfView view = await(() -> find(MulticastOperProfView.class));
		String groups = String.valueOf(service(GPONMulticastOperService.class).getAll(IP).get(0).getMaxSimultaneousGroup());
		SwingUtilities.invokeAndWait(() -> table(view).setRowSelectionInterval(0, 0));
		I18N i18n = I18N.getInstance();
		click(view, i18n.getMessage("edit"));
		JTextField max = maxGroups(view);
		// Waits until Edit has loaded that count into the field.
		await(() -> groups.equals(max.getText()) ? max : null);
		SwingUtilities.invokeAndWait(() -> max.setText("100"));
		// The button's label comes from the key "onubandwidth.editprofile".
		click(view, i18n.getMessage("onubandwidth.editprofile"));
		// Waits until the device stores 100 for profile 1, three digits kept.
		await(() -> "100".equals(String.valueOf(device.value(".1.3.6.1.4.1.6771.10.2.19.1.8.1"))) ? max : null);
		// Disposes of the window containing the view.
		SwingUtilities.invokeAndWait(() -> ((Window) view.getTopLevelAncestor()).dispose());
		return null;
	}

	/** Edit of profile 1 with its upstream IGMP tag control on the VLAN (3) shows the profile's VLAN, the OLT's last. */
	static Object editMulticastOperationProfileShowsItsVlan() throws Exception {
		// VLAN 200 created in the OLT window; the OLT's VLANs as the flow form (AddOnuFlow) loads them.
		ControllerOpenONU.getInstance(IP).getVlanListModel().createVlanByList(new String[] { "200" });
		// Reloads the OLT's VLAN list after creating VLAN 200, so the last entry is the OLT's last
		// VLAN.
		ControllerOpenONU.getInstance(IP).getVlanListModel().updateVlanList();
		List<String> vlans = ControllerOpenONU.getInstance(IP).getVlanListModel().getVlanIDList();
		GPONMulticastOperService moSvc = service(GPONMulticastOperService.class);
		GPONMulticastOper mo = moSvc.getAll(IP).get(0);
		// Keeps the profile's tag control and VLAN so the finally block restores them.
		int tag = mo.getUpstreamIGMPTagControl(), vlan = mo.getVlanId();
		mo.setUpstreamIGMPTagControl(3);
		// The profile gets the last VLAN of the list, the value the form must show.
		mo.setVlanId(Integer.parseInt(vlans.get(vlans.size() - 1)));
		moSvc.update(IP, mo);
		MulticastOperProfView.openDialog(ControllerOpenONU.getInstance(IP), null, false);
		MulticastOperProfView view = await(() -> find(MulticastOperProfView.class));
		try {
			SwingUtilities.invokeAndWait(() -> table(view).setRowSelectionInterval(0, 0));
			click(view, I18N.getInstance().getMessage("edit"));
			JTextField max = maxGroups(view);
			// Waits until Edit has filled the form, judged by the group-count field.
			await(() -> String.valueOf(mo.getMaxSimultaneousGroup()).equals(max.getText()) ? max : null);
			java.lang.reflect.Field f = MulticastOperProfView.class.getDeclaredField("jComboBoxVlanId");
			f.setAccessible(true);
			// The combo holds VLAN ids as strings, so the profile's VLAN is compared as text.
			assertEquals(String.valueOf(mo.getVlanId()), ((javax.swing.JComboBox<?>) f.get(view)).getSelectedItem());
		} finally {
			SwingUtilities.invokeAndWait(() -> ((Window) view.getTopLevelAncestor()).dispose());
			// Restores the profile's tag control and VLAN on the device for later tests.
			mo.setUpstreamIGMPTagControl(tag);
			mo.setVlanId(vlan);
			moSvc.update(IP, mo);
		}
		return null;
	}

	static JTextField maxGroups(MulticastOperProfView view) throws ReflectiveOperationException {
		// Reads the view's private group-count field by reflection.
		java.lang.reflect.Field f = MulticastOperProfView.class.getDeclaredField("jTextFieldMaxSimultaneousGroup");
		f.setAccessible(true);
		return (JTextField) f.get(view);
	}

	/** Clicks the button later, as a modal dialog it opens would block a click made and waited for. */
	static void click(Container c, String text) throws Exception {
		// Waits up to a minute for an enabled, showing button with this text.
		AbstractButton b = await(() -> button(c, text));
		SwingUtilities.invokeLater(b::doClick);
	}

	/**
	 * Reflection on AddVlanTranslation's own fields, cast to JTextField; a missing field throws
	 * IllegalStateException.
	 */
	static JTextField field(AddVlanTranslation form, String name) {
		try {
			java.lang.reflect.Field f = AddVlanTranslation.class.getDeclaredField(name);
			f.setAccessible(true);
			return (JTextField) f.get(form);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The first showing component of this class (and name, if given) in any window. */
	static <T extends Component> T find(Class<T> type, String... name) {
		// Searches only showing windows, in Window.getWindows order, and returns the first match.
		for (Window w : Window.getWindows()) {
			T t = w.isShowing() ? find(w, type, name) : null;
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	static <T extends Component> T find(Container c, Class<T> type, String... name) {
		for (Component k : c.getComponents()) {
			// An empty name array matches any name; otherwise the component's name must equal
			// name[0].
			if (type.isInstance(k) && k.isShowing() && (name.length == 0 || name[0].equals(k.getName()))) {
				return type.cast(k);
			}
			// Recurses into every container, depth-first.
			T t = k instanceof Container ? find((Container) k, type, name) : null;
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/**
	 * Unlike Supplier, a probe may throw checked exceptions.
	 */
	interface Probe<T> {
		T get() throws Exception;
	}

	/** Asks on the event thread every half second, for up to a minute, until the answer is not null. */
	static <T> T await(Probe<T> probe) throws Exception {
		// Sleeps before each probe, so the first answer comes after half a second at the earliest.
		// A checked exception from the probe is wrapped, and invokeAndWait throws it again wrapped
		// in InvocationTargetException.
		AtomicReference<T> found = new AtomicReference<>();
		long end = System.currentTimeMillis() + 60_000;
		while (found.get() == null) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("not reached in time");
			}
			Thread.sleep(500);
			SwingUtilities.invokeAndWait(() -> {
				try {
					found.set(probe.get());
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
		}
		return found.get();
	}

	static JTable table(Container c) {
		for (Component k : c.getComponents()) {
			// First JTable depth-first; unlike find, it does not require the table to be showing.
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
		// The returned id is the profile's row index on the device.
		int id = bwdSvc.createOrUpdateBandwidthProfile(IP, 0, "bw-10M", 3, 0, 0, 10240);
		assertEquals("bw-10M", String.valueOf(device.value(".1.3.6.1.4.1.6771.10.2.4.1.2." + id)));
		assertTrue(bwdSvc.getAll(IP).stream().anyMatch(b -> "bw-10M".equals(b.getName())));
	}

	@Test
	void editedFlowProfileIsStillFoundByName() throws Exception {
		// as the data flow profiles' Edit applies a profile
		GPONOnuFlow flow = dfSvc.getAllFlows(IP).get(0);
		// Writes a flow profile back unchanged, as Edit does.
		dfSvc.updateFlow(IP, flow, false);
		// Search by name, counted only for this OLT, must still find exactly one profile.
		assertEquals(1, service(GPONOnuFlowService.class).search(flow.getProfileName(), true, true).stream()
				.filter(f -> IP.equals(f.getIpNe())).count());
	}

	@Test
	void multicastOperationProfileIsUpdatedAndReadBack() throws Exception {
		GPONMulticastOperService moSvc = service(GPONMulticastOperService.class);
		// The device's first multicast operation profile is named "iptv".
		GPONMulticastOper mo = moSvc.getAll(IP).get(0);
		assertEquals("iptv", mo.getName());
		mo.setMaxSimultaneousGroup(32);
		moSvc.update(IP, mo);
		// The device column for profile 1 holds the new group count.
		assertEquals("32", String.valueOf(device.value(".1.3.6.1.4.1.6771.10.2.19.1.8.1")));
		assertEquals(32, moSvc.getAll(IP).get(0).getMaxSimultaneousGroup());
	}

	@Test
	void multicastOperationFormRefusesADuplicatedNameAndTooManyGroups() throws Exception {
		GPONMulticastOperService moSvc = service(GPONMulticastOperService.class);
		GPONMulticastOper mo = moSvc.getAll(IP).get(0);
		// Copying an existing profile, with its name, and a count of 2000 breaks two rules at
		// once.
		mo.setMaxSimultaneousGroup(2000);
		BusinessRulesException e = assertThrows(BusinessRulesException.class, () -> moSvc.create(IP, mo));
		// The one exception carries both messages, duplicate name and group range.
		assertTrue(e.getMessage().contains(I18N.getInstance().getMessage("onuflow.warning.profilename.duplicated")), e.getMessage());
		assertTrue(e.getMessage().contains("MaxSimultaneousGroup invalid [0-1024]"), e.getMessage());
		// Nothing was created: the OLT still has one profile.
		assertEquals(1, moSvc.getAll(IP).size());
	}

	@Test
	void staticMulticastAndVlanTranslationProfilesAreListed() throws Exception {
		// The device's first static multicast group profile and first VLAN translation profile, by
		// name.
		GPONStaticMultiGroup g = service(GPONStaticMultiGroupService.class).getAll(IP).get(0);
		assertEquals("canais", g.getName());
		assertEquals("vlan100", service(GPONVlanTranslationService.class).getAll(IP).get(0).getName());
	}

	@Test
	void staticMulticastGroupProfileIsCreatedWhereItsEditAndItsBindingsReadIt() throws Exception {
		// Edit profile and a binding's parent read the profile at index2 1.
		GPONStaticMultiGroupService mgSvc = service(GPONStaticMultiGroupService.class);
		GPONStaticMultiGroup g = new GPONStaticMultiGroup();
		g.setName("esportes");
		g.setMulticastGemPortNo(3800);
		g.setMulticastVLANID(200);
		g.setMulticastGroupAddressStart("224.0.0.1");
		g.setMulticastGroupAddressStop("224.0.0.2");
		g.setSourceIPAddress("10.0.0.1");
		// The service assigns the profile's first index, which is then found by name.
		mgSvc.create(IP, g);
		int profile = mgSvc.getAll(IP).stream().filter(m -> "esportes".equals(m.getName())).findFirst().get().getIndex1();
		// get with index2 1 returns the new profile, as Edit and the bindings read it.
		assertEquals("esportes", mgSvc.get(IP, profile, 1).getName());
		// The device row under the profile and ".1" holds the group stop address.
		assertEquals("224.0.0.2", String.valueOf(device.value(".1.3.6.1.4.1.6771.10.2.14.1.8." + profile + ".1")));
	}

	/**
	 * Depth-first search for the first JOptionPane, showing or not; the other test class uses it
	 * to read dialog messages.
	 */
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
