/*
 * Declares operations to restart a server, save or read its settings (as Properties or string
 * key/value pairs) and report connection information as one string, with IOException or
 * BusinessRulesException signalling failure.
 */
package br.com.belsavo.service.nbi;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.util.vo.KeyValue;

import java.io.IOException;
import java.util.List;
import java.util.Properties;

public interface NBIService {
	public void restartNBIServer() throws IOException;
	public void saveConfigurationNBIServer(Properties properties) throws BusinessRulesException;
	public String getInformationsConnections();
	public List<KeyValue<String, String>> getConfigurationNBIServer();
}
