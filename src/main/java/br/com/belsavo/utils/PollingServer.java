/*
 * Starts the polling server and keeps checking that it is reachable. start hands one task to a
 * single-thread executor. That task first launches the server through a Windows batch file, but
 * only when the configured polling host is this machine. It then loops every minute, checking
 * whether the server's RMI service can be looked up and logging the result. The static
 * processServer is set by a local launch and makes later start calls return early, and stop asks
 * the PollingService from the service context to shut down.
 */
package br.com.belsavo.utils;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.process.RunProcess;
import br.com.belsavo.server.polling.service.ServerPollingService;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.polling.PollingService;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.systemconfiguration.NICConfigurationService;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.log4j.Appender;
import org.apache.log4j.Logger;

public class PollingServer implements RunProcess {
	private static Process processServer;
	
	private final static Logger log = Logger.getLogger(PollingServer.class);
			
	private static Executor executor = Executors.newSingleThreadExecutor();

	private static NICConfigurationService nICConfigurationService = ServiceContext.getInstance().getObject(NICConfigurationService.class);
	
	private static double contConnectSuccefully = 0;
	
    private static final String COMMAND_DOS = "cmd.exe ";
    private static final String C = "/C";
    
	/**
	 * When the host is local, the polling host is first replaced by the NIC configuration. cmd /C
	 * start then opens the batch in its own titled window, with bin under the current directory as
	 * the working directory. The method does not wait for the server to come up. When the host is
	 * remote, nothing is launched and processServer is returned as it is, possibly null.
	 */
	private static Process laucherAndWaitServer() throws IOException, InterruptedException {
		//Nao deve ser inicalido o Polling Server se ele não estiver localizado na mesma maquina do NMS
		if (isPollingServerLocal()) {
			ParksAbstractComponentConstants.SERVER_POLLING_HOST = nICConfigurationService.getNICConfiguration();
			
			log.info("Starting " + I18N.getInstance().getMessage("polling.server.app.name") + " ...");
			
            String parameterBatchToStartByNms =  "start_by_nms_system";
            
            String absolutepath = new File("").getCanonicalPath();
            ProcessBuilder p = new ProcessBuilder(PollingServer.COMMAND_DOS, PollingServer.C, " start \"Polling Server\" startServerPolling.bat " + parameterBatchToStartByNms);
            p.directory(new File(absolutepath + File.separator + "bin"));
            processServer = p.start();
            
            log.info("Waiting " + I18N.getInstance().getMessage("polling.server.app.name") + " started ...");
		} else {
			logOnConsoleAndFile("\nNo starting " + I18N.getInstance().getMessage("polling.server.app.name") + " local, he must be running on IP: " + ParksAbstractComponentConstants.SERVER_POLLING_HOST + " Port: " + ParksAbstractComponentConstants.SERVER_POLLING_PORT);
		}
		
		return processServer;
	}
	
	/**
	 * Attaches the console appender for this one message only, so the remote-host notice also
	 * reaches the console.
	 */
	private static void logOnConsoleAndFile(String message) {
		Appender appenderConsole = Logger.getLogger("CONSOLE").getAppender("ConsoleServerAppender");
		
		log.addAppender(appenderConsole);
		log.info(message);
		log.removeAppender(appenderConsole);
	}
	
	private static boolean isEqualsIpNms(String ipNms) {
		return (InterfaceUtils.getNetworkInterfaces().contains(ipNms));
	}

	private static boolean isPollingServerLocal() {
		// Local means the host is literally 'localhost' or one of this machine's interface
		// addresses.
		return (ParksAbstractComponentConstants.SERVER_POLLING_HOST.equals("localhost") || isEqualsIpNms(ParksAbstractComponentConstants.SERVER_POLLING_HOST));
	}

	/**
	 * Any exception during the RMI lookup, not only a refused connection, counts as not running.
	 */
	private static boolean isRunningServerPolling() {
		boolean ret = false;
		
		try {
			RMIServiceFactory.getInstance(ParksAbstractComponentConstants.SERVER_POLLING_HOST, ParksAbstractComponentConstants.SERVER_POLLING_PORT).getObject(ServerPollingService.class);
			ret = true;
		} catch (Exception n) {
			ret = false;
		}
		
		return ret;
	}

	/**
	 * Never returns normally. Only an interrupted sleep ends it, and start's task then logs the
	 * exception.
	 */
	private static void monitorServerPolling() throws InterruptedException {
		boolean isRunningServerPolling;
		while (true) {
			//Dormir 1 minuto.
			Thread.sleep(60000);
			
			//Procura se o servico no servidor de polling esta no ar
			isRunningServerPolling = isRunningServerPolling();
			
			if (showMessageConnectSuccefully(isRunningServerPolling)) {
				log.info("Connect " + I18N.getInstance().getMessage("polling.server.app.name") + " on IP: " + ParksAbstractComponentConstants.SERVER_POLLING_HOST + " Port: " + ParksAbstractComponentConstants.SERVER_POLLING_PORT);
			}
			
			if (!isRunningServerPolling) {
				log.error("Could not connect " + I18N.getInstance().getMessage("polling.server.app.name") + " on IP: " + ParksAbstractComponentConstants.SERVER_POLLING_HOST + " Port: " + ParksAbstractComponentConstants.SERVER_POLLING_PORT);
			}
		}
	}
	
	/**
	 * Every check counts, whether the server is up or down, and success is reported only when the
	 * counter is 0, 10, 20 and so on. With the server up on checks 1 to 12, for example, it logs
	 * on the first and the eleventh.
	 */
	private static boolean showMessageConnectSuccefully(boolean isRunningServerPolling) {
		boolean ret = isRunningServerPolling && (contConnectSuccefully % 10 == 0);
		contConnectSuccefully++;
		
		return ret;
	}

	public void start() {
		// Only a local launch sets processServer.
		if (processServer != null) {
			log.info(I18N.getInstance().getMessage("polling.server.app.name") + " is already initialized");
			return;
		}
		
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					laucherAndWaitServer();
					
					monitorServerPolling();
				} catch (Exception e) {
					log.error(e.getMessage(), e);
				}
			}
		}, PollingServer.class.getCanonicalName());

		// The executor has a single thread, so its tasks run one after another, and the Thread
		// object serves here only as a Runnable.
		executor.execute(t);
	}

	public boolean isRunning() {
		return isRunningServerPolling();
	}

	public void stop() {
		// Shutdown is handed to the PollingService, and the launched process is not touched here.
		PollingService service = ServiceContext.getInstance().getObject(PollingService.class);
		service.shutdown("The server ParksNMS it was shutdown");
	}
}
