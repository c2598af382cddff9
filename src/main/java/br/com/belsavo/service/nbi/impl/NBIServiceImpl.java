/*
 * Manages the NBI server through the NBIServer singleton. It persists and reads the server's
 * configuration through DaoConfigurationNBIServer, which is built from ServerParametersService. A
 * restart stops the server and starts it again with the configuration read at that moment.
 * Settings saved with saveConfigurationNBIServer therefore take effect only on the next restart.
 * Restart and configuration save carry @Accounting operation tags.
 */
package br.com.belsavo.service.nbi.impl;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.nbi.server.DaoConfigurationNBIServer;
import br.com.belsavo.nbi.server.NBIServer;
import br.com.belsavo.service.annotation.Accounting;
import br.com.belsavo.service.nbi.NBIService;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.service.util.vo.KeyValue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.annotation.PostConstruct;
import javax.ejb.Startup;
import javax.inject.Inject;

import org.apache.log4j.Logger;

@Startup
public class NBIServiceImpl implements NBIService{
	
	private static final Logger log = Logger.getLogger(NBIServiceImpl.class);
	/**
	 * Filled by injection before init runs; init needs it to build dao.
	 */
	@Inject
	private ServerParametersService serviceParameters;
	private DaoConfigurationNBIServer dao;
	
	public NBIServiceImpl(){
	}
	
	@PostConstruct
	public void init() {
		dao = new DaoConfigurationNBIServer(serviceParameters);
	}
	
	/**
	 * Outside the container init is not called automatically, so dao stays null until init is
	 * invoked after this constructor.
	 */
	public NBIServiceImpl(ServerParametersService serverParametersService) {
		this.serviceParameters = serverParametersService;
	}

	@Accounting(operation="nbi.accouting.operation.restart.servernbi", category="category_server_administration")
	public void restartNBIServer() throws IOException {
		try {
			processRestartNBIServer();
		} catch (Exception e) {
			log.error("Erro restart NBI Server", e);
			throw new IOException(e);
		}
	}

	private void processRestartNBIServer() throws Exception {
		NBIServer server = NBIServer.getInstance();
		server.stop();
		// The configuration is read fresh on each restart, so the latest saved properties are
		// used.
		server.start(dao.getConfigurationNBIServer());
	}
	

	@Accounting(operation="nbi.accouting.operation.change.properties", object="0", category="category_server_administration")
	public void saveConfigurationNBIServer(Properties configurations) throws BusinessRulesException {
		dao.saveConfigurationNBIServer(configurations);
	}

	public String getInformationsConnections() {
		// The returned instance is discarded; the information comes from the static
		// showInformationConnections.
		NBIServer.getInstance();
		return NBIServer.showInformationConnections();
	}

	public List<KeyValue<String, String>> getConfigurationNBIServer() {
		Properties properties = dao.getConfigurationNBIServer();
		List<KeyValue<String, String>> list = new ArrayList<KeyValue<String, String>>();
		// A null Properties gives an empty list rather than null.
		if (properties != null) {
			for (Map.Entry<Object, Object> x : properties.entrySet()) {
				// Keys and values are cast to String, and the list follows the Properties
				// iteration order, not the order in which entries were saved.
				list.add(new KeyValue<String, String>((String) x.getKey(),
						(String) x.getValue()));
			}
		}
		return list;
	}

}
