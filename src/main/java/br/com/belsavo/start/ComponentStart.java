/*
 * Opens the management window for a network element identified by IP, first on the server and then
 * locally, while tracking open and opening modules in the shared ControllerModuleOpenMap. init
 * runs on the caller's thread. It either re-shows an already open module, or checks whether the
 * element may be managed, marks it as opening, loads its SNMP settings into fields and starts a
 * thread on this object. run then opens the module on the server, builds the equipment object
 * through startComponent, registers it and shows it. ip and the SNMP fields must be set by init
 * before the thread starts, because run and startComponent only read them.
 */
package br.com.belsavo.start;

import br.com.belsavo.ComponentsGraphics.AbstractEquipamentView;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.Abstractequipament.NE;
import br.com.belsavo.beansEquipaments.Abstractequipament.factory.FactoryEquipaments;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.componentsEnxofre.view.ControllerOpenONU;
import br.com.belsavo.framework.utils.ControllerModuleOpenMap;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.processtrap.ManagerProcessTrap;
import br.com.belsavo.service.CapabilityOfOLT;
import br.com.belsavo.service.TemporarySNMPInfoService;
import br.com.belsavo.service.client.ClientGUIService;
import br.com.belsavo.service.neconfiguration.NECapabilitiesService;
import br.com.belsavo.service.neconfiguration.SystemConfigurationService;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.rmi.ServiceFactory;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.service.util.ProductTypeService;
import br.com.belsavo.service.util.vo.KeyValue;
import br.com.belsavo.view.MainGUI;
import br.com.belsavo.view.login.InactivityListener;

import java.awt.event.ActionEvent;
import java.net.Inet4Address;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

/**
 * Classe de inicializacao do componente de abertura de modulo do controller
 */
public class ComponentStart implements Runnable {

	/**
	 * IP
	 */
	private String ip;

	/**
	 * Mascara
	 */
	private String mask;

	/**
	 * Comunidade de escrita
	 */
	private String comWrite;

	/**
	 * Comunidade de leitura
	 */
	private String comRead;

	/**
	 * Porta utilizada para intercambio de pacotes SNMP
	 */
	private Integer port;

	/**
	 * Versao do SNMP
	 */
	private Integer vSNMP;

	/**
	 * Tempo de timeout do SNMP
	 */
	private Integer tOut;

	/**
	 * Usuario do SNMP v3
	 */
	private String userName;

	/**
	 * Nivel de seguranca
	 */
	private String securityLevel;

	/**
	 * Senha de autenticacao
	 */
	private String authPassword;

	/**
	 * Senha privada
	 */
	private String privPassword;

	/**
	 * Algoritmo de autenticacao
	 */
	private String authProtocol;

	/**
	 * Protocolo de privacidade
	 */
	private String privProtocol;

	/**
	 * Logger
	 */
	private static Logger log = Logger.getLogger(ComponentStart.class);
	/**
	 * Singleton registry, keyed by IP, of modules that are open and modules still being opened; it
	 * is shared with the rest of the client.
	 */
	private final ControllerModuleOpenMap controllerModuleOpenMap = ControllerModuleOpenMap.getInstance();

	/**
	 * Carrega o modulo para inexiblizado no mapa fisico
	 */
	public void init(String ip, boolean managed) {
		try {
			// An already open module is only made visible again, and any opening mark for its ip
			// is cleared.
			if (controllerModuleOpenMap.isOpenModuleMap(ip)) {
				log.debug("Modulo " + ip + " ja esta aberto");
				controllerModuleOpenMap.removeModuleInOpeningProcess(ip);
				controllerModuleOpenMap.getModuleByIp(ip).setVisibleView(true);
				return;
			} else {
				NECapabilitiesService capabilitySvc = RMIServiceFactory
						.getInstance().getObject(NECapabilitiesService.class);
				ProductTypeService ts = RMIServiceFactory.getInstance()
						.getObject(ProductTypeService.class);

				ServerParametersService serverConf = RMIServiceFactory
						.getInstance().getObject(ServerParametersService.class);
				// The server setting allowManagerAllEquip equal to 1 lets any element be opened; a
				// non-numeric value throws NumberFormatException, which the catch below handles.
				boolean allowForce = Integer.parseInt(serverConf
						.getConfiguration("allowManagerAllEquip")) == 1;
				// Opening goes ahead when forcing is allowed, the product type is not Intellion,
				// or the element reports the POL capability bit; otherwise only a warning is
				// shown.
				if (allowForce
						|| !ts.isIntellion()
						|| capabilitySvc.hasCapability(
								CapabilityOfOLT.POL.getBitPosition(), ip)) {
					// The opening mark is set before the SNMP lookup, so a failure in
					// findParametersSnmp reaches the catch below, which removes the mark again.
					controllerModuleOpenMap.addModuleInOpeningProcess(ip);
					MainGUI.getInstance().setStatus(
							I18N.getInstance().getMessage("module.isopening"));
					this.ip = ip;
					findParametersSnmp();
					Thread t = new Thread(this);
					// init returns right after starting the thread, and the finally block then
					// clears the status text, so module.isopening shows only while the SNMP
					// parameters load.
					t.start();
				} else {
					log.debug("Modulo " + ip + " model is not manageable");
					JOptionPaneParks.showMessageWarning(I18N.getInstance()
							.getMessage("openolt.notpol"));
				}
			}
		} catch (Exception ex) {
			controllerModuleOpenMap.removeModuleInOpeningProcess(ip);
			// progress is created in run, so it is null here unless an earlier run on this object
			// already set it.
			if (progress != null) {
				progress.dispose();
			}
			JOptionPaneParks.showMessageError(ex.getMessage(), ex);
			log.error(ex.getMessage(), ex);
			return;
		} finally {
			MainGUI.getInstance().setStatus("");
		}
	}

	/**
	 * Busca os parametros SNMP iniciais de acesso do equipamento
	 */
	private void findParametersSnmp() {
		mask = "255.255.255.0";
		List<KeyValue<String, String>> list = RMIServiceFactory
				.getInstance().getObject(TemporarySNMPInfoService.class)
				.getSnmpInfo(ip);
		// Key/value pairs from the server become Properties, so a repeated key keeps its last
		// value; a null value makes setProperty throw NullPointerException.
		Properties equipProps = new Properties();
		for (KeyValue<String, String> kv : list) {
			equipProps.setProperty(kv.getKey(), kv.getValue());
		}
		comWrite = equipProps.getProperty("commProtocol.writeCommunity");
		comRead = equipProps.getProperty("commProtocol.readCommunity");
		// A missing port property makes parseInt throw NumberFormatException, which reaches init's
		// catch and cancels the opening.
		port = Integer.parseInt(equipProps.getProperty("commProtocol.port"));
		ServiceFactory sf = RMIServiceFactory.getInstance();
		ServerParametersService serverConf = sf
				.getObject(ServerParametersService.class);
		tOut = Integer.parseInt(serverConf.getConfiguration("snmpTimeOut"));
		String versionSnmp = equipProps.getProperty("commProtocol.version");
		// The v3 user and key fields are not set by this class, so NE receives null for them.
		if ("v1".equals(versionSnmp)) {
			vSNMP = 1;
		} else if ("v2c".equals(versionSnmp)) {
			vSNMP = 2;
		} else if ("v3".equals(versionSnmp)) {
			vSNMP = 3;
		}
	}

	/**
	 * Set at the start of run and read by init's error handling.
	 */
	private Progress progress;

	/**
	 * Executa a thread de inicializacao do modulo
	 */
	public void run() {
		progress = new Progress(null, true);
		try {
			// Progress runs on its own thread so that this thread can keep opening the module.
			Thread pthread = new Thread(progress);
			pthread.start();
			// Abre o modulo no servidor
			ClientGUIService clientGUIService = RMIServiceFactory
					.getInstance().getObject(ClientGUIService.class);
			try {
				// Tells the server which element to open and this host's IPv4 address. A
				// BusinessRulesException is shown as information; any other failure removes the
				// opening mark and shows an error. Both paths stop here.
				clientGUIService.openModule(ip,
						Inet4Address.getLocalHost().getHostAddress());
			} catch (BusinessRulesException b) {
				log.warn(b);
				progress.dispose();
				JOptionPaneParks.showMessageInformation(b.getMessage());
				return;
			} catch (Exception ex) {
				log.error(ex.getMessage(), ex);
				progress.dispose();
				controllerModuleOpenMap.removeModuleInOpeningProcess(ip);
				JOptionPaneParks.showMessageError(ex.getMessage(), ex);
				return;
			}
			AbstractEquipament equipaments = null;
			// startComponent throws when the element's sysoid matches no known equipment, and that
			// lands in the outer catch.
			equipaments = startComponent();
			equipaments.init();
			ManagerProcessTrap manager = ManagerProcessTrap.getInstance();
			AbstractEquipamentView view = (AbstractEquipamentView) equipaments.getViewEquipaments();
			// The equipment is registered with the trap manager before its window is shown.
			manager.addAbstractEquipament(equipaments);
			view.setLockModule(false);
			// The progress is disposed and its thread joined before the equipment view is made
			// visible.
			progress.dispose();
			pthread.join();
			Thread.sleep(100);
			MainGUI.getInstance().setStatus("");
			equipaments.setVisibleView(true);
			// No reference to the listener is kept. When it fires, its action looks up the module
			// by ip at that moment, disposes and hides its view, and warns that the module timed
			// out.
			@SuppressWarnings("unused")
			InactivityListener inactivity = new InactivityListener(30,
					new AbstractAction() {

						public void actionPerformed(ActionEvent e) {
							ControllerModuleOpenMap.getInstance().getModuleByIp(ip)
									.getViewEquipaments().dispose();
							ControllerModuleOpenMap.getInstance().getModuleByIp(ip)
									.getViewEquipaments().setVisible(false);
							JOptionPaneParks.showMessageWarning(I18N
									.getInstance().getMessage("time.out.module",
											new String[] { ip }));
						}
					}
			);
			// The module is added to the open-module map only after every step above has
			// succeeded.
			controllerModuleOpenMap.addModule(equipaments);
			log.debug("Aberto modulo " + ip);

			if (ControllerOpenONU.containsInstanceOLT(this.ip)) {
				ControllerOpenONU.setNewInstanceOLT(equipaments);
			}

		} catch (Exception ex) {
			controllerModuleOpenMap.removeModuleInOpeningProcess(ip);
			progress.dispose();
			log.error(ex.getMessage(), ex);
			// A cause whose message contains the localized time_out_server text is reported with
			// the generic error_open_manager message.
			if (ex.getCause() != null
					&& ex.getCause().getMessage() != null
					&& ex.getCause()
							.getMessage()
							.contains(
									I18N.getInstance().getMessage("time_out_server"))) {
				JOptionPaneParks.showMessageError(I18N.getInstance()
						.getMessage("error_open_manager"));
			} else {
				// Exceptions without a message fall back to toString, so the checks below always
				// have a string.
				String msg = ex.getMessage();
				if (msg == null) {
					msg = ex.toString();
				}
				if (msg.contains(I18N.getInstance().getMessage("time_out"))) {
					JOptionPaneParks.showMessageError(I18N.getInstance()
							.getMessage("time_out"));
				} else {
					// Cuts the message through the marker and the character after it. For
					// "RemoteException: Error: timeout", i is 17 and the shown text starts at
					// index 24, giving "timeout"; without the marker the whole message is shown.
					int i = msg.indexOf("Error:");
					JOptionPaneParks.showMessageError(msg.substring((i >= 0) ? i + 7 : 0));
				}
			}
		}
	}

	/**
	 * Inicializa o componente do equipamento
	 */
	private AbstractEquipament startComponent() throws Exception {
		Long tempoInicial = System.currentTimeMillis();
		// NE is built from the fields filled by findParametersSnmp, so init must have set them
		// before this runs.
		NE ne = new NE(ip, mask, comWrite, comRead, port, vSNMP, tOut, userName,
				securityLevel, authPassword, privPassword, authProtocol,
				privProtocol);
		AbstractEquipament equipaments = null;
		ServiceFactory sf = RMIServiceFactory.getInstance();
		SystemConfigurationService serverConf = sf
				.getObject(SystemConfigurationService.class);
		String oid = serverConf.getSysoid(ip);
		// The element's sysoid, fetched from the server, selects the equipment class; null means
		// no class matches it.
		equipaments = FactoryEquipaments.getEquipamentType(oid, ne);
		if (equipaments == null) {
			throw new IllegalArgumentException(I18N.getInstance().getMessage(
					"unknown_equipment"));
		}
		// The measured time covers only building the NE and choosing the equipment type, not init
		// or the server openModule call.
		String time = String.valueOf(System.currentTimeMillis() - tempoInicial);
		log.debug("time of opening the window" + time);
		return equipaments;
	}

}
