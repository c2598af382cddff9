/*
 * Holds the simulator settings in one static Properties object shared by all callers. load fills
 * it from neSimulator.properties in a given directory, setConfigurations replaces it, and save
 * writes it back. Reads go through getProperty, which turns a missing key into an empty string,
 * and the typed helpers build on that. Load and save errors are logged only when the enable key is
 * exactly "true", so with the simulator off a failed load leaves the settings unchanged and logs
 * nothing.
 */
package br.com.belsavo.nesimulator;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.internationalization.I18N;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Referente aos atributos de configurações do Simulator (Lê o arquivo neSimulator.properties)  
 */
public class NeSimulatorConfiguration {
		
	/**
	 * Configurações do NE Simulator
	 */
	public static final String NAME_FILE_CONFIGURATON = "neSimulator.properties";	
	
	public static final String KEY_ENABLE_SIMULATOR = "enable";
	public static final String KEY_PROTOCOL_SIMULATOR = "protocol";	
	public static final String KEY_SIMULATOR_IP = "simulator.ip";
	public static final String KEY_SIMULATOR_PORT = "simulator.port";
	public static final String KEY_AGENTS_IP = "agents.ip";
	public static final String KEY_AGENTS_SNMP_COMMUNITY = "agents.snmp.community";
	public static final String KEY_AGENTS_SNMP_PORT = "agents.snmp.port";		
	public static final String KEY_TIME_WAIT_CACHE_RESPONSE = "time.wait.cache.response";
		
	public static final String KEY_AGENTS_SNMP_TRAP_COMMUNITY = "agents.snmp.trap.community";
	public static final String KEY_AGENTS_SNMP_TRAP_PORT = "agents.snmp.trap.port";
	public static final String KEY_TIME_SENDING_BETWEEN_EACH_TRAP = "time.sending.between.each.trap";
	public static final String KEY_TIME_EXECUTION_TASK_SEND_TRAP = "time.execution.task.send.trap";
	public static final String KEY_NMS_IP = "nms.ip"; 
	public static final String KEY_NMS_AGENTS_SNMP_TRAP_PORT = "nms.agents.snmp.trap.port";
	
	public static final String KEY_ENABLE_TRAP_RECEIVER = "enable.trap.receiver";
	public static final String KEY_ENABLE_TRAP_SEND = "enable.trap.send";
		
	public static final String KEY_CONFIG_DATA_SERVER_TOTAL_NE = "config.data.server.total.ne";
	public static final String KEY_CONFIG_DATA_SERVER_TOTAL_EVENT_BY_NE = "config.data.server.total.event.by.ne";
	
	private static Logger log = Logger.getLogger(Logger.class);
	
	/**
	 * load merges into this object, so keys from an earlier load or setConfigurations stay unless
	 * the file overrides them.
	 */
	private static Properties configurations = new Properties();
	
	private NeSimulatorConfiguration(){		
	}
		
	/**
	 * Replaces the shared object outright; later load calls then add to the replacement.
	 */
	public static void setConfigurations(Properties config) {
		configurations = config;
	}
	
	public static Properties getConfigurations() {
		return configurations;
	}
	
	/**
	 * Returns false instead of throwing when the file can't be opened or written, for example when
	 * the directory does not exist.
	 */
	public static boolean save(String path) {
		boolean ret = true;
		try {
			OutputStream outputStream = new FileOutputStream(path + File.separator + NAME_FILE_CONFIGURATON);			
			configurations.store(outputStream, "");
		}catch (Exception e) {
			if("true".equals(getProperty(KEY_ENABLE_SIMULATOR))) {
				log.error("Error save file " + path + File.separator + NAME_FILE_CONFIGURATON,e);
			}
			ret = false;		
		}
		return ret;
	}
	
	public static void load(String path){
		try{
			InputStream input = new FileInputStream(path + File.separator + NAME_FILE_CONFIGURATON);
			configurations.load(input);									
			log.info("Load file " + path + File.separator + NAME_FILE_CONFIGURATON + " wich sucessully.");
		}catch (Exception e) {
			if("true".equals(getProperty(KEY_ENABLE_SIMULATOR))){
			 	log.error("Error Load file " + path + File.separator + NAME_FILE_CONFIGURATON,e);
			}
		}
	}
	
	/**
	 * Never returns null for a missing key, so callers can compare or parse the result without a
	 * null check.
	 */
	public static String getProperty(String key){
		String ret = "";
		if(configurations.containsKey(key)){
			 ret = configurations.getProperty(key); 
		}		
		return ret;
	}
	
	/**
	 * Yields 0 when the key is missing or its value is not an integer, because the parse failure
	 * is swallowed; for example "1500" gives 1500 and "1.5s" gives 0.
	 */
	public static int getTimeWaitCacheResponse(){
		int ret = 0;
		try {
			String retString = NeSimulatorConfiguration.getProperty(NeSimulatorConfiguration.KEY_TIME_WAIT_CACHE_RESPONSE);
			ret = Integer.parseInt(retString);
		}catch (Exception e) {
		}
		return ret;
	}	
	
	/**
	 * @return String representation the configurations values
	 */
	public static String showConfiguration(){
		return I18N.getInstance().getMessage("ne.simulator.app.name") + " " + configurations.toString();
	}	
	
	/**
	 * 
	 * @return if enable simulator = true and protocol snmp
	 */
	public static boolean isEnableSimulatorSnmp() {
		// Boolean.valueOf ignores case, so enable=TRUE with protocol=snmp counts as enabled here,
		// while the error logging in save and load needs a lowercase "true".
		boolean isEnableSimulator = Boolean.valueOf(NeSimulatorConfiguration.getProperty(NeSimulatorConfiguration.KEY_ENABLE_SIMULATOR));
		boolean isProtocolSnmpSimulator = ("SNMP".equalsIgnoreCase(NeSimulatorConfiguration.getProperty(NeSimulatorConfiguration.KEY_PROTOCOL_SIMULATOR)));
		return (isEnableSimulator && isProtocolSnmpSimulator);
	}
	
	public static boolean existAgentsIP(String ipAgent){
		boolean isValid = false;		
		String ipAgents = NeSimulatorConfiguration.getProperty(NeSimulatorConfiguration.KEY_AGENTS_IP);
		if(ipAgents != null && InterfaceUtils.isValidIP(ipAgents)) {
			isValid = ipAgents.equals(ipAgent);
		}else if(ipAgents != null && ipAgents.contains(","))  {
			String[] ips = ipAgents.split("\\,");
			for (String ip : ips) {
				if(ip.equals(ipAgent)) {
					isValid = true;
					break;
				}
			}
		}	
		return isValid;				
	}	
}
