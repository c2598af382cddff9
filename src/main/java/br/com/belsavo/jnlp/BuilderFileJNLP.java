package br.com.belsavo.jnlp;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.systemconfiguration.NICConfigurationService;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.service.util.ProductTypeService;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Classe responsavel por gerar o arquivo de configuracao das caracteristicas do arquivo JNLP.
 */
public class BuilderFileJNLP {

	/**
	 * Shared by every call and cleared before each document is built.
	 */
	private static StringBuilder datas = new StringBuilder();
	private static final String DIR_LIBS = "jwsclient";
	private static final String CLASS_MAIN_CLIENT = "br.com.belsavo.view.login.Login";
	private static String PORT_SERVER_WEB = "9090";
	private static final String EXTENSION_FILE_JAR = ".jar";
	private static final String NAME_FILE_JNLP = "parks.jnlp";
	private static final String SEPARATOR_DIR_SERVER_WEB = "/";
	private static final String VERSION_JAVA = "1.7+";
	private static final String TAM_MAX_HEAP = "512";
	private static final String TAM_MIN_HEAP = "256";
	private static final Logger log = Logger.getLogger(BuilderFileJNLP.class);
	
	/**
	 * Metodo principal do JNLP.
	 */
	public static void builder() throws Exception {
		ServerParametersService sps = ServiceContext.getInstance().getObject(
		        ServerParametersService.class);
		// Must run before builderDatasJnlp, because startJnlp reads PORT_SERVER_WEB.
		PORT_SERVER_WEB = sps.getConfiguration("keyPortWebserverConfiguration");
		builderDatasJnlp();
		builderFileJnlp();
	}

	/**
	 * Metodo responsavel por montar as propriedades do arquivo JNLP.
	 */
	private static void builderDatasJnlp() throws Exception {
		// The call order fixes the element order in the file: XML header, jnlp open, information,
		// resources, application-desc, security, jnlp close.
		datas.setLength(0);
		headerFile();
		startJnlp();
		information();
		resources();
		applicationDesc();
		security();
		endJnlp();
	}

	/**
	 * Metodo responsavel por identificar o arquivo jar conforme padrao para criacao em lista.
	 */
	private static boolean isFileJar(String nameFile) {
		return (nameFile.endsWith(EXTENSION_FILE_JAR));
	}

	/**
	 * Metodo responsavel por gravar o arquivo .jnlp.
	 */
	private static void builderFileJnlp() throws Exception {
		// Overwrites any existing parks.jnlp in the web resources directory.
		FileWriter file = new FileWriter(new File(ParksAbstractComponentConstants.DIRECTORY_RESOURCES_WEB
		        + File.separator + NAME_FILE_JNLP));
		file.write(datas.toString());
		file.close();
	}

	/**
	 * Metodo responsavel por fechar o elemento jnlp.
	 */
	private static void endJnlp() {
		datas.append("</jnlp>").append("\n");
	}

	/**
	 * Metodo modulo de segurança do arquivo .jnlp.
	 */
	private static void security() {
		// Java Web Start grants all-permissions only when the jars are signed.
		datas.append("<security> <all-permissions/>\t</security>").append("\n");
	}

	/**
	 * Metodo modulo de aplicacao do arquivo .jnlp.
	 */
	private static void applicationDesc() throws UnknownHostException {
		datas.append("<application-desc main-class='").append(CLASS_MAIN_CLIENT).append("'>").append("\n");
		datas.append("</application-desc>").append("\n");
	}

	/**
	 * Metodo responsavel por obter os nomes dos jars do cliente dentro de uma lista.
	 */
	private static List<String> getLibs() throws IOException {
		List<String> libs = new ArrayList<String>();
		File file = new File(ParksAbstractComponentConstants.DIRECTORY_JWS_CLIENT);
		// listFiles returns null if the path is not a directory or cannot be read. In that case no
		// jar elements are written. Its ordering is unspecified, so the order of jars may vary.
		File[] files = file.listFiles();
		if (files == null) {
			files = new File[0];
			log.warn("Jar(s) nao foram adicionados no arquivo JNLP.");
		}
		for (File arquivos : files) {
			if (isFileJar(arquivos.getName())) {
				libs.add(arquivos.getName());
			}
		}
		return libs;
	}

	/**
	 * Metodo responsavel por montar as informacoes com as bibliotecas do arquivo .jnlp.
	 */
	private static void resources() throws IOException {
		datas.append("<resources>").append("\n");
		datas.append("<j2se initial-heap-size='").append(TAM_MIN_HEAP).append("M' max-heap-size='")
		        .append(TAM_MAX_HEAP).append("M' version='").append(VERSION_JAVA).append("'/>").append("\n");
		datas.append("<property name='jnlp.pk_mode_abstract' value='2'/>").append("\n");
		datas.append("<property name='jnlp.versionEnabled' value='true'/>").append("\n");
		// System.getProperty returns null when the property is unset, and that null is appended as
		// the text "null".
		datas.append("<property name='jnlp.pk.product.type'  value='").append(System.getProperty("pk.product.type"))
		        .append("'/>").append("\n");
		for (String nameLib : getLibs()) {
			datas.append("<jar href='");
			// The href is relative to the codebase, e.g. "jwsclient/client.jar". Jars listed from
			// DIRECTORY_JWS_CLIENT must be served under jwsclient/.
			datas.append("").append(DIR_LIBS).append(SEPARATOR_DIR_SERVER_WEB);
			datas.append(nameLib).append("'");
			datas.append("/>").append("\n");
		}
		datas.append("</resources>").append("\n");
	}

	/**
	 * Metodo responsavel pelas propriedades base do arquivo .jnlp.
	 */
	private static void information() {
		String productTypeName = ServiceContext.getInstance().getObject(
		        ProductTypeService.class).getFullNameProduct();
		datas.append("<information>").append("\n");
		datas.append("<title>").append(productTypeName).append("</title>").append("\n");
		datas.append("<vendor>Acme Networks</vendor>").append("\n");
		datas.append("<homepage href='help/index.html'/>").append("\n");
		datas.append("<description>").append(productTypeName).append("</description>").append("\n");
		datas.append("<icon href='logo_parks.png'/>").append("\n");
		datas.append("<shortcut online='true'>").append("\n");
		datas.append("<desktop/>").append("\n");
		datas.append("<menu submenu='Acme Network Manager'/>").append("\n");
		datas.append("</shortcut>").append("\n");
		datas.append("</information>").append("\n");
	}

	/**
	 * Metodo responsavel por obter o endereco interno do servidor web.
	 */
	private static String getIpServer() throws UnknownHostException {
		return ServiceContext.getInstance().getObject(NICConfigurationService.class)
		        .getNICConfiguration();
	}

	/**
	 * Metodo responsavel por iniciar a criacao do arquivo .jnlp.
	 */
	private static void startJnlp() throws UnknownHostException {
		datas.append("<jnlp codebase='http://").append(getIpServer()).append(":").append(PORT_SERVER_WEB)
		        .append("' href='").append(NAME_FILE_JNLP).append("'>").append("\n");
	}

	/**
	 * Metodo responsavel pelo cabecalho XML do arquivo .jnlp.
	 */
	private static void headerFile() {
		datas.append("<?xml version='1.0' encoding='UTF-8'?>").append("\n");
	}
}
