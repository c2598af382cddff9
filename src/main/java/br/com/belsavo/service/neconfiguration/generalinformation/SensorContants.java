package br.com.belsavo.service.neconfiguration.generalinformation;

import java.util.HashMap;
import java.util.Map;

/**
 * Arquivo de Constantes usados pelo Serviço relacionado a Configuração
 * Sensores.
 * 
 * 
 */
public class SensorContants {
	/**
	 * @var O lista de constantes de estado dos sensores.
	 */
	public final static Map<String, String> MAP_STATUS = new HashMap<String, String>();

	static {

		// Keys are status codes as Strings, so get(1) with an Integer finds nothing. Any code
		// other than "1", "2" or "3" returns null from get, so callers must handle the missing
		// case.
		MAP_STATUS.put("1", "ok");
		MAP_STATUS.put("2", "critical");
		MAP_STATUS.put("3", "unavaliable");
		
	}

}
