/*
 * Holds the program's global settings as static fields: directory paths, script paths, hosts,
 * ports, the product serial and resource file names. Define() first overrides some defaults from
 * JVM system properties. It then builds every installation path once per JVM, either from the
 * working directory (TYPE 1) or from the Java Web Start codebase (TYPE 2). In Web Start mode it
 * also swaps the resource loader in InterfaceUtils. Path fields stay null until Define() has run,
 * so callers must invoke it before reading them. All fields are public, mutable and
 * unsynchronized.
 */
package br.com.belsavo.abstractcomponent.constants;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.WebStartResourceLoadStrategy;

import java.io.File;
import java.net.URL;

import javax.jnlp.BasicService;
import javax.jnlp.ServiceManager;

public abstract class ParksAbstractComponentConstants {

    /**
     * Set only after the path block finishes. Because isDefine already returns early on repeat
     * calls, that block runs at most once per JVM.
     */
    private static boolean aux = false;
    /**
     * Set before any parsing. A second call therefore returns at once, even when the first one
     * threw; in that case the path fields stay null.
     */
    private static boolean isDefine = false;
    /**
     * Caminho relativo aos arquivos do servidor do NMS.
     */
    public static String DIRECTORY_ENVIRONMENT_PARKS;
    /**
     * Null until Define() runs. In PARKS_NMS mode it resolves to <user.dir>/conf, the same value
     * as DIRECTORY_RESOURCES.
     */
    public static String DIRECTORY_CONFIG_SNMP;
    public static String DIRECTORY_RESOURCES;
    public static String DIRECTORY_PUMT;
    public static String DIRECTORY_PUMT_START;
    public static String DIRECTORY_HELP;
    public static String DIRECTORY_TMP;
    public static String DIRECTORY_SCHEDULED_REPORTS;
    public static String DIRECTORY_FIRMWARE_UPGRADE;
    public static String DIRECTORY_MAPS;
    public static String DIRECTORY_IMAGES;
    public static String DIRECTORY_BIN;
    public static String DIRECTORY_ONU_FIRMWARE;
    public static String DIRECTORY_BACKUP;    
    public static String PHYSICAL_MAPS_BACKUP_PATH;
    public static String DIRECTORY_LIBS;
    public static String PATH_MIB_BROWSER_WEBNMS;
    // Modos de execucao aceitos em TYPE
    public static final int PARKS_NMS = 1;
    public static final int WEB_START = 2;
    // Enums de tipo de execucao e de cliente
    public enum EXECUTION_NMS{SERVER, CLIENT}
    public enum TypeClient{DESKTOP, MOBILE, WEB}
    /**
     * Ip do servidor do NMS.
     */
    public static String LOGIN_HOST = "localhost";
    /**
     * Porta do servidor de polling.
     */
    public static int SERVER_POLLING_PORT = 1100;
    /**
     * Ip do servidor de polling.
     */
    public static String SERVER_POLLING_HOST = "localhost";
    /**
     * Informa se o servidor de polling deve ser iniciado
     */
    public static String SERVER_POLLING_START = "true";
    /**
     * Número de série do produto.
     */
    public static String SERIAL;
    /**
     * Caminho do diretório dos mibs que vem no sistema.
     */
    public static final String DIRECTORY_MIBS = "MIBS";
    /**
     * Caminho do diretório do hibernate.
     */
    public static String DIRECTORY_HIBERNATE;
    /**
     * Caminho do arquivo do hibernate.
     */
    public static String DIRECTORY_FILE_HIBERNATE;
    /**
     * Caminhos dos scripts de inicialização dos servidores
     */
    public static String PATH_START_PARKS_SERVER;
    public static String PATH_START_POLLING_SERVER;
    /**
     * Caminho de arquivos de configuração para o serviço de webserver
     */
    public static String PATH_WEBSERVER_CONF;
    public static String DIRECTORY_JWS_CLIENT;
    public static String DIRECTORY_RESOURCES_WEB;
    /**
     * Define a porta do RMI<br>
     * Varíavel de ambiente <code>java.rmi.server.port</code> 
     */
    public static int PORT_RMI = 1099;
    /**
     * Diretório dos binários do apache
     */
    public static String DIRECTORY_APACHE_BIN;
    /**
     * Variável de uso para habilitar o monitoramento de licença<br>
     * Valor padrão "<code>true</code>"
     */
    public static boolean LICENSE_MONITORING_ENABLE = true;
    /**
     * Tempo que o monitoramento de licença irá esperar após a iniciação do sistema para fazer a primeira verificação da licença<br>
     * Varíavel de ambiente <code>pk.license.monitoring.time</code>
     */
    public static int LICENSE_MONITORING_TIME = 0;
    /**
     * Caminho dos arquivos binários do mysql
     */
    public static String PATH_DATA_BASE_BIN;
    /**
     * Porta do serviço de web
     */
    public static int PORT_WEB_SERVICE = 8010;
    /**
     * Modo de execução (PARKS_NMS ou WEB_START)
     */
    public static int TYPE = 1;
    /**
     * Diretório onde ficam as imagens de mapa
     */
    public static String DIRECTORY_IMAGE_MAPS;
    
    /**
     * Método responsável pela inicialização de diversos parâmetros
     * de configurações da classe
     * @throws Exception
     */
    public static void Define() throws Exception {
    	// Guard for single execution: everything below, including property parsing, happens at
    	// most once.
    	if(isDefine){
    		return;
    	}
    	isDefine = true;
    	
        try {
        	// The jnlp-prefixed property wins when both are set. Integer.valueOf throws
        	// NumberFormatException on non-numeric text, and that exception leaves Define()
        	// through the rethrow below.
        	if(System.getProperty("jnlp.pk_mode_abstract") != null){
        		TYPE = Integer.valueOf(System.getProperty("jnlp.pk_mode_abstract"));
        		
        	} else if (System.getProperty("pk_mode_abstract") != null){
        		TYPE = Integer.valueOf(System.getProperty("pk_mode_abstract"));
        	}
        	
        	// The same parse rule applies here. For example, -Dpk.server.polling.port=abc aborts
        	// Define() before any path is built.
        	if (System.getProperty("pk.server.polling.port") != null) {
				SERVER_POLLING_PORT = Integer.valueOf(System.getProperty("pk.server.polling.port"));
			}
        	
        	if (System.getProperty("pk.serial") != null) {
				SERIAL = System.getProperty("pk.serial");
			}
        	
        	if (System.getProperty("pk.server.polling.host") != null) {
				SERVER_POLLING_HOST = System.getProperty("pk.server.polling.host");
			}
        	
        	// Only the exact lowercase string "false" switches polling off. "FALSE", "0" or any
        	// other value keeps the default "true".
        	if (System.getProperty("pk.server.polling.start") != null && 
        		"false".equals(System.getProperty("pk.server.polling.start"))) {
				SERVER_POLLING_START = "false";
			}
        	
        	// A non-numeric value throws, like the port above. An absent property keeps 1099.
        	if (System.getProperty("java.rmi.server.port") != null) {
				PORT_RMI = Integer.valueOf(System.getProperty("java.rmi.server.port"));
			}
        	
        	if (System.getProperty("pk.license.monitoring.time") != null) {
				// Unlike the other numeric properties, a malformed value here is swallowed and
				// LICENSE_MONITORING_TIME stays 0.
				try {
					LICENSE_MONITORING_TIME = Integer.parseInt(System.getProperty("pk.license.monitoring.time"));
				} catch (Exception e) {
				}
			}
        	
			
        } catch (Exception e) {
            // Rethrows the exception to the caller. Fields assigned before the failing property
            // keep their new values.
            throw e;
        }
        
        if (!aux) {

        	// Local installation mode: every path hangs off the process working directory.
        	if (TYPE == PARKS_NMS) {
				LOGIN_HOST = System.getProperty("ip.nms");
				// A missing or empty ip.nms falls back to localhost.
				LOGIN_HOST = (LOGIN_HOST != null && !LOGIN_HOST.isEmpty()) ? LOGIN_HOST:"localhost";
				
				//Define diretorio onde se encontra o local de instalacao do NMS
				DIRECTORY_ENVIRONMENT_PARKS = System.getProperty("user.dir");
				// For example, with user.dir=/opt/nms and "/" as separator, DIRECTORY_BIN becomes
				// /opt/nms/bin.
				DIRECTORY_BIN = DIRECTORY_ENVIRONMENT_PARKS + File.separator + "bin";
				DIRECTORY_CONFIG_SNMP = DIRECTORY_ENVIRONMENT_PARKS + File.separator + "conf";
				DIRECTORY_HELP = DIRECTORY_ENVIRONMENT_PARKS + File.separator + "html";
				DIRECTORY_RESOURCES = DIRECTORY_ENVIRONMENT_PARKS + File.separator + "conf";
				DIRECTORY_PUMT = DIRECTORY_ENVIRONMENT_PARKS + File.separator + "ParksUpgradeManagerTools";
				// Points to a .bat script file, not a directory, despite the DIRECTORY_ prefix.
				DIRECTORY_PUMT_START = DIRECTORY_PUMT + File.separator + "startUpgradeClient.bat";
				DIRECTORY_LIBS = DIRECTORY_ENVIRONMENT_PARKS + File.separator + "libs";
				PATH_MIB_BROWSER_WEBNMS = DIRECTORY_ENVIRONMENT_PARKS + File.separator + "bin" + File.separator + 
						"browsers" + File.separator + "ParksMibBrowser.bat";
				DIRECTORY_TMP = DIRECTORY_ENVIRONMENT_PARKS + File.separator + "tmp";
				DIRECTORY_SCHEDULED_REPORTS = DIRECTORY_ENVIRONMENT_PARKS + File.separator + "scheduledreports";
				DIRECTORY_FIRMWARE_UPGRADE = DIRECTORY_ENVIRONMENT_PARKS + File.separator + "firmwareupgrade";
				DIRECTORY_MAPS = DIRECTORY_ENVIRONMENT_PARKS + File.separator + "maps";
				// The last folder name contains a space, so callers building command lines from it
				// must quote it.
				DIRECTORY_ONU_FIRMWARE = DIRECTORY_FIRMWARE_UPGRADE + File.separator + "ONU Firmware"; 
				DIRECTORY_BACKUP = DIRECTORY_ENVIRONMENT_PARKS + File.separator + "backup";
				PHYSICAL_MAPS_BACKUP_PATH = DIRECTORY_BACKUP + File.separator + "physicalmaps";
				// Ends with a separator, so the next line appends "maps" directly, giving for
				// example /opt/nms/web/ROOT/images/maps/.
				DIRECTORY_IMAGES = DIRECTORY_ENVIRONMENT_PARKS + File.separator + "web" + File.separator + "ROOT" + File.separator + "images" +File.separator;
				DIRECTORY_IMAGE_MAPS = DIRECTORY_IMAGES + "maps"+ File.separator;
				//Caminhos do Hibernate
				DIRECTORY_HIBERNATE = DIRECTORY_ENVIRONMENT_PARKS + File.separator + "classes";
				// Yields <user.dir>/classes/hbnlib/hibernate.cfg.xml.
				DIRECTORY_FILE_HIBERNATE = DIRECTORY_HIBERNATE + File.separator + "hbnlib" + File.separator + "hibernate.cfg.xml";
				PATH_START_PARKS_SERVER = DIRECTORY_ENVIRONMENT_PARKS + File.separator + "bin" + File.separator + "startParksServer.bat";
				PATH_START_POLLING_SERVER = DIRECTORY_ENVIRONMENT_PARKS + File.separator + "bin" + File.separator + "startServerPolling.bat";
				PATH_WEBSERVER_CONF = DIRECTORY_ENVIRONMENT_PARKS + File.separator + "apache-tomcat" + File.separator + "conf" + File.separator + "server.xml";
				DIRECTORY_RESOURCES_WEB = DIRECTORY_ENVIRONMENT_PARKS + File.separator + "web" + File.separator + "ROOT";
				DIRECTORY_JWS_CLIENT = DIRECTORY_RESOURCES_WEB + File.separator + "jwsclient";
				// Both bin directories end with a separator, so executable names can be appended
				// without one.
				DIRECTORY_APACHE_BIN = DIRECTORY_ENVIRONMENT_PARKS + File.separator + "apache-tomcat"+ File.separator+"bin"+File.separator;
				PATH_DATA_BASE_BIN = DIRECTORY_ENVIRONMENT_PARKS + File.separator + "mysql"+ File.separator+"bin"+File.separator;
			} else if(TYPE == WEB_START) {
				try {
					// The lookup succeeds only inside a JNLP runtime. Elsewhere it throws, and the
					// catch falls back to File.separator while LOGIN_HOST keeps its previous
					// value.
					BasicService bs = (BasicService)ServiceManager.lookup("javax.jnlp.BasicService");
					URL url_codebase = bs.getCodeBase();
					DIRECTORY_ENVIRONMENT_PARKS = url_codebase.toURI().toString();
					LOGIN_HOST = url_codebase.getHost();	
				} catch (Exception e) {
					// With the fallback on a "/" system, DIRECTORY_BIN becomes /bin.
					DIRECTORY_ENVIRONMENT_PARKS = File.separator;
				}
				// This branch never assigns DIRECTORY_PUMT, DIRECTORY_PUMT_START, DIRECTORY_MAPS,
				// PHYSICAL_MAPS_BACKUP_PATH or DIRECTORY_APACHE_BIN, so those stay null in Web
				// Start mode.
				DIRECTORY_BIN = DIRECTORY_ENVIRONMENT_PARKS + "bin";
				DIRECTORY_CONFIG_SNMP = DIRECTORY_ENVIRONMENT_PARKS + "conf";
				DIRECTORY_HELP = DIRECTORY_ENVIRONMENT_PARKS + "html";
				DIRECTORY_RESOURCES = DIRECTORY_ENVIRONMENT_PARKS + "conf";
				DIRECTORY_LIBS = DIRECTORY_ENVIRONMENT_PARKS + "libs";
				PATH_MIB_BROWSER_WEBNMS = DIRECTORY_ENVIRONMENT_PARKS + File.separator + "bin" + File.separator + 
						"browsers" + File.separator + "ParksMibBrowser.bat";
				// The temporary directory comes from the local JVM rather than from the codebase.
				DIRECTORY_TMP = System.getProperty("java.io.tmpdir");
				DIRECTORY_SCHEDULED_REPORTS = DIRECTORY_ENVIRONMENT_PARKS + "scheduledreports";
				DIRECTORY_FIRMWARE_UPGRADE = DIRECTORY_ENVIRONMENT_PARKS + File.separator + "firmwareupgrade";
				DIRECTORY_ONU_FIRMWARE = DIRECTORY_FIRMWARE_UPGRADE + File.separator + "ONU Firmware"; 
				DIRECTORY_IMAGES = DIRECTORY_ENVIRONMENT_PARKS + File.separator + "web" + File.separator + "ROOT" + File.separator + "images" +File.separator;
				DIRECTORY_IMAGE_MAPS = DIRECTORY_IMAGES + "maps"+ File.separator;
				DIRECTORY_BACKUP = DIRECTORY_ENVIRONMENT_PARKS + File.separator + "backup";
				// Here the base already includes hbnlib, so the file path on the next line ends in
				// classes/hbnlib/hibernate.cfg.xml, the same as in PARKS_NMS mode.
				DIRECTORY_HIBERNATE = DIRECTORY_ENVIRONMENT_PARKS + "classes" + File.separator + "hbnlib";
				DIRECTORY_FILE_HIBERNATE = DIRECTORY_HIBERNATE + File.separator + "hibernate.cfg.xml";
				PATH_START_PARKS_SERVER = DIRECTORY_ENVIRONMENT_PARKS + File.separator + "bin" + File.separator + "startParksServer.bat";
				PATH_START_POLLING_SERVER = DIRECTORY_ENVIRONMENT_PARKS + File.separator + "bin" + File.separator + "startServerPolling.bat";
				DIRECTORY_RESOURCES_WEB = DIRECTORY_ENVIRONMENT_PARKS + File.separator + "web" + File.separator + "ROOT";
				DIRECTORY_JWS_CLIENT = DIRECTORY_RESOURCES_WEB + File.separator + "jwsclient";
				PATH_WEBSERVER_CONF = DIRECTORY_ENVIRONMENT_PARKS + File.separator + "apache-tomcat" + File.separator + "conf" + File.separator + "server.xml";
				PATH_DATA_BASE_BIN = DIRECTORY_ENVIRONMENT_PARKS + File.separator + "mysql"+ File.separator+"bin"+File.separator;
				//Recursos passam a ser carregados via Web Start
				InterfaceUtils.setRle(new WebStartResourceLoadStrategy());
			}
			
			// Marks the paths as built. It is reached even when TYPE matched neither mode.
			aux = true;
		}
    }
    
    /**
     * A bare file name with no directory part.
     */
    public static final String NAME_FILE_CONFIG_SNMP = "SNMPConf.properties";

    /**
     * Classpath-absolute prefixes with leading and trailing slashes, so a name is appended
     * directly, as in PATH_IMAGE + IMAGE_HELP_16X16.
     */
    public final static String PATH_IMAGE = "/br/com/belsavo/abstractcomponent/imagens/";
    public final static String PATH_FONTS = "/br/com/belsavo/abstractcomponent/fonts/";
    
    /**
     * The intern() call makes this a non-constant expression. The value is therefore read at run
     * time rather than inlined into other classes; the literal itself is already pooled.
     */
    public static final String IMAGE_LOGO_PARKS1_16x16 = "parks_ico_pn.png"
            .intern();
    /**
     * This constant and the next both name the same file.
     */
    public static final String IMAGE_LOGO_PARKS_8x8 = "logo_parks1.jpg";
    public static final String IMAGE_LOGO_PARKS_159x50 = "logo_parks1.jpg";
    public static final String IMAGE_HELP_16X16 = "help.png";
    public static final String IMAGE_USER_GUIDE = "book1.png";
    /**
     * The image names from here on are not final and can be reassigned at run time.
     */
    public static String IMAGE_BACKGROUND_PARKS1 = "fundo_parks1.png";
    public static String IMAGE_ENABLE1 = "enable1.png";
    public static String IMAGE_DISABLE1 = "disable1.png";
    public static String IMAGE_FUNDO_OFICIAL = "fundo_oficial.png";
    public static String IMAGE_FUNDO = "fundo.png";
    /**
     * The extension is uppercase. Classpath lookups inside a jar are case-sensitive, so the
     * resource name must match exactly.
     */
    public static String IMAGE_LOCK = "lock.PNG";
    public static String IMAGE_STATUS_WARNING_16X16 = "status_warning_16X16.png";
    public static String IMAGE_STATUS_OTHER = "status_other.png";
    public static String IMAGE_GRAPH_LINE = "graph_line.png";
    /**
     * The manual file names are compile-time constants, so classes that use them inline the values
     * and need recompiling if they change.
     */
    public static final String MANUAL_NAME_TITANIUM_1064 = "manual_titanium_1064.pdf";
    public static final String MANUAL_NAME_TITANIUM_1004_1008 = "manual_titanium_1004-1008.pdf";
    public static final String MANUAL_NAME_NETAIR_302 = "manual_netair_302.pdf";

    public static final String TELEFONE_PARKS_GERAL = "(0xx00) 0000-0000";
    public static final String EMAIL_PARKS_SUPORTE = "suporte@empresa.example";

	/**
	 * A compile-time constant string that other classes inline. Changing it requires recompiling
	 * every class that uses it.
	 */
	public static final String RMI_SERVICENAME_DAOCONFIGURATIONEQUIPMENT = "DaoConfigurationEquipment";
}
