/*
 * A command-line launcher that starts or stops a server by running Windows batch scripts and
 * checks the server's state over RMI. main reads an operation code and an optional RMI port, then
 * builds the shared RMI factory that stopServerNMS, isRunning and the status polling all rely on.
 * A start runs the MySQL script, drops the database, optionally runs a custom SQL script, launches
 * the server script and polls StartupServerService until it reports SUCCESS or ERROR. Output of
 * child processes is echoed with a tag, and the outcome becomes the process exit code.
 */
package br.com.belsavo.utils;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.client.rmi.ClientParamProcessor;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.rmi.RMIExporter;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.shutdown.ShutdownServerService;
import br.com.belsavo.service.shutdown.vo.ShutdownServer;
import br.com.belsavo.service.util.StartupServerService;
import br.com.belsavo.service.util.StartupServerService.StatusStartup;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.rmi.registry.Registry;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.log4j.xml.DOMConfigurator;

public class StartNmsServerMonitor {

	private static final String COMMAND_DOS = "cmd.exe ";
	private static final String PATCH_BIN = "C:\\ParksNMS\\bin\\";
	private static final String C = "/C";
	
	/**
	 * These two values become the process exit code through System.exit in main.
	 */
	private static final int RESULT_OK = 0;
	private static final int RESULT_ERROR = 1;

	/**
	 * Codes match the integer given as args[0]; code 2 has no branch in main and prints as an
	 * empty name.
	 */
	private static final int SHUTDOWN = 0;
	private static final int START_CUSTOM = 3;
	private static final int START = 1;
	/**
	 * Stays START when no arguments are given.
	 */
	private static int operation = START;
	
	/**
	 * Default registry port, replaced only when exactly two arguments are given.
	 */
	private static int portRMI = Registry.REGISTRY_PORT;
	private static RMIServiceFactory rmiService;

	// indexado pelo codigo da operacao
	private static String[] operationName = {"SHUTDOWN","START","","START_CUSTOM"};

	/**
	 * Must run before any operation, since every RMI lookup goes through rmiService; the token and
	 * parameter processor are set before the factory for localhost at portRMI is obtained.
	 */
	private static void startRmiServiceFactory() {
		SecurityAdmin.setToken("root");
		RMIExporter.setParamProcessor(new ClientParamProcessor());
		rmiService = RMIServiceFactory.getInstance("localhost", portRMI);
	}
	
	@Override
	public String toString() {
		return "StartNmsServerMonitor ";
	}
	
	/**
	 * Reads stdout to the end, and stderr on a thread of its own, prefixing each line with the
	 * upper-cased tag. A null tag gives "[]". The call blocks until the process closes both.
	 */
	private static void printLogs(Process process, String tag) throws IOException {
		// get the output from command
		InputStream is = process.getInputStream();
		InputStreamReader isr = new InputStreamReader(is);
		BufferedReader br = new BufferedReader(isr);

		InputStream inError = process.getErrorStream();
		InputStreamReader isrError = new InputStreamReader(inError);
		final BufferedReader brError = new BufferedReader(isrError);
		// Copied into a final local so the anonymous reader thread can use it.
		final String errTag = (tag == null ? "" : tag).toUpperCase();
		// stderr is drained on its own thread so the child never blocks on a full error pipe
		Thread errReader = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String errLine;
					while ((errLine = brError.readLine()) != null) {
						System.out.println("[" + errTag + "]: " + errLine);
					}
				} catch (Exception e) {
					System.err.println("[" + errTag + "]: " + e.getMessage());
					e.printStackTrace();
				}
			}
		});
		errReader.start();

		String line = null;
		try {
			if (tag == null) {
				tag = "";
			}
			while ((line = br.readLine()) != null) {
				System.out.println("[" + tag.toUpperCase() + "]: " + line);
			}

			// Waiting for the stderr thread makes the method return only after both streams have
			// ended.
			errReader.join();
		} catch (Exception e) {
			System.err.println("[" + tag.toUpperCase() + "]: " + e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns at once, handing printLogs to a new single-thread executor so the caller can go on
	 * polling while the server process keeps writing.
	 */
	private static void printLogsOnThread(final Process process, final String tag) throws IOException {
		Executor executor = Executors.newSingleThreadExecutor();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					printLogs(process, tag);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Only an IOException, in practice from starting the process, yields RESULT_ERROR; a
	 * mysqladmin failure that just prints an error still returns RESULT_OK.
	 */
	private static int dropDataBaseServerNMS(){
		int ret = RESULT_OK;
		try {
			System.out.println("Dropando database webnms...");
			// The --force option makes mysqladmin drop the database without asking for
			// confirmation.
			ProcessBuilder p = new ProcessBuilder(COMMAND_DOS, C, "mysqladmin -u root --force drop  webnmsdb");
			// The root password reaches mysqladmin through its environment, not its command line.
			p.environment().put("MYSQL_PWD", System.getProperty("pk.db.root.password", "CHANGE_ME"));
			// Run from the MySQL bin folder so cmd finds mysqladmin there.
			p.directory(new File("C:\\ParksNMS\\mysql\\bin\\"));
			Process process = p.start();
			
			printLogs(process, "BANCO DE DADOS");
		} catch (IOException e) {
			System.out.println("Error executar mysqladmin.bat");
			ret = RESULT_ERROR;
		}
		return ret;
	}
	
	/**
	 * Starts as RESULT_ERROR and stays so when the server is not SUCCESS or STARTING, or when the
	 * status lookup fails after its retries.
	 */
	private static int stopServerNMS() {
		int ret = RESULT_ERROR;

		String message = "***  SHUTDOWN SERVER ***";
		
		try {
			//verifica se o servidor esta rodando antes de solicitar o desligamento
			if (isRunning()) {

				try {
					ShutdownServerService shutdownService = rmiService
							.getObject(ShutdownServerService.class);
					
					if (shutdownService != null) {
						ShutdownServer shutdownServer = new ShutdownServer(message, 0);
						shutdownService.shutdown(shutdownServer);
						ret = RESULT_OK;
					} 
				} catch (Exception e) {
					System.out.println("Server down");
					ret = RESULT_OK;
				}
				
			}
		} catch (Exception e) {
		}
		return ret;
	}

	
	private static void startMysql() {
		try {
			System.out.println("Iniciando banco de dados...");

			ProcessBuilder p = new ProcessBuilder(COMMAND_DOS, C, "startMySQL.bat ");
			p.directory(new File(PATCH_BIN));
			Process process = p.start();

			printLogs(process, "BANCO DE DADOS");
			
			// printLogs has already blocked until the script closed its output; the extra 4
			// seconds give the database time before the drop runs.
			Thread.sleep(4000);
		} catch (Exception e) {
			System.out.println("Error executar startParksServer.bat");
		}
	}

	private static void startCustom() {
		try {
			System.out.println("Custom SQL...");

			// "start" makes cmd launch the script separately and return, and nothing reads its
			// output, so OK is printed as soon as the launch succeeds.
			ProcessBuilder p = new ProcessBuilder(COMMAND_DOS, C, "start customSQL.bat");
			p.directory(new File(PATCH_BIN));
			p.start();
			
			System.out.println(">>>> OK!");
		} catch (Exception e) {
			System.out.println("Error executar customSQL.bat");
		}
	}
	
	/**
	 * Returns RESULT_OK only when the server itself reports SUCCESS; exits the JVM with code 1 if
	 * the script cannot even be launched.
	 */
	private static int startServerNMS() {
		int result = RESULT_ERROR;
		
		// Servidor
		try {
			System.out.println("Iniciando servidor...");

			ProcessBuilder p = new ProcessBuilder(COMMAND_DOS, C, "startParksServer.bat");
			p.directory(new File(PATCH_BIN));
			Process process = p.start();

			// Read on another thread because the server process keeps running and its output would
			// otherwise block this method forever.
			printLogsOnThread(process, "SERVER");
		} catch (Exception e) {
			System.out.println("Error executar startParksServer.bat");
			System.exit(result);
		}

		try {
			// Verifica se o servidor realmente subiu corretamente.
			InterfaceUtils.sleep(60000L);// espera 60 segundos para verificar se o servidor iniciou corretamente
			// No upper bound: each pass looks up the service again (up to 30 tries), waits 5
			// seconds and reads the status, looping on STARTING or any other status until SUCCESS,
			// ERROR or an exception, which also counts as an error.
			while (true) {
				StartupServerService service = getStartupServerServiceWithRetry();
				InterfaceUtils.sleep(5000L);
				StatusStartup status = service.getStatusStartup();
				if (status.equals(StatusStartup.SUCCESS)) {
					result = RESULT_OK;
					System.out.println("####################################### \nSERVIDOR INICIOU CORRETAMENTE\n######################################");
					break;
				} else if(status.equals(StatusStartup.ERROR)){
					result = RESULT_ERROR;
					System.out.println("############################################### \n" +
									  "ERROR, Servidor não iniciou corretamente :( " +
									  "\n###########################################");
					break;
				} else if (status.equals(StatusStartup.STARTING)) {
					System.out.println("Servidor está em processo de inicialização.");
				}
			}
			
		} catch (Exception e) {
			System.out.println("############################################### \n" +
							   "ERROR, Servidor não iniciou corretamente :( " +
							   "\n###########################################");
			result = RESULT_ERROR;
		}
		
		return result;
	}


	/**
	 * Makes up to 30 lookups one second apart, about 30 seconds in all, ignoring lookup
	 * exceptions, and throws if none returns a service.
	 */
	private static StartupServerService getStartupServerServiceWithRetry() throws Exception {
		StartupServerService ret = null;

		for (int i = 0; i < 30; i++) {

			try {
				ret = rmiService.getObject(StartupServerService.class);

				if (ret != null) {
					break;
				}
			} catch (Exception ex) {
				// not logger
			}

			InterfaceUtils.sleep(1000L);
		}

		if (ret == null) {
			throw new Exception("Nao foi conectar o servidor para buscar o serviço " + StartupServerService.class.getSimpleName());
		}

		return ret;
	}

	/**
	 * True for SUCCESS or STARTING, false for any other status; the status is read twice and a
	 * failed lookup propagates to the caller.
	 */
	private static boolean isRunning() throws Exception {
		boolean ret = false;
		
		StartupServerService service = getStartupServerServiceWithRetry();

		ret = service.getStatusStartup().equals(StatusStartup.SUCCESS)
					|| service.getStatusStartup().equals(StatusStartup.STARTING);
		
		return ret;
	}
	

	private static void initLog4j(){
		// Builds a fixed absolute path to the XML configuration.
		String path = "c:\\ParksNMS" + File.separator+ "conf" + File.separator + "log4j.xml";
		DOMConfigurator.configure(path);
	}
	
	public static void main(String[] args) throws Exception {
		if (args.length != 0){
			try{
				if (args.length >= 1) {
					// Only args[0] is read, plus args[1] when there are exactly two arguments.
					// With three or more, the port stays the registry's default, 1099.
					operation = Integer.parseInt(args[0]); 
				} 
				
				if (args.length == 2) {
					portRMI = Integer.parseInt(args[1]);
				}
				
			}catch(NumberFormatException n){
				System.out.println("Parametro da operacao invalida"+n.getMessage());
				System.exit(-1);
			}
		}
		
		startRmiServiceFactory();
		initLog4j();
		
		System.out.println("Operation: "+(operation < operationName.length ? operationName[operation] : String.valueOf(operation)));
		System.out.println("RMI: "+portRMI);
		
		// Each branch ends the JVM with its own result; an unknown code only prints a message and
		// main returns.
		if(operation == SHUTDOWN){
			System.exit(stopServerNMS());
		}else if(operation == START_CUSTOM){
			
			startMysql();
			
			//FIXME: tratar resultado da execucao e caso necessario para o producao o custom
			dropDataBaseServerNMS();	
			
			startCustom();
			
			int ret = startServerNMS();
			
			System.exit(ret);
		}else if(operation == START){
		
			startMysql();
			int ret = dropDataBaseServerNMS();
			
			// With plain START, the server starts only when the drop succeeded; otherwise the exit
			// code is 1.
			if(ret == RESULT_OK){
				ret = startServerNMS();
			}
			
			System.exit(ret);
			
		}else{
			System.out.println("operation invalid. ");
		}

	}

}
