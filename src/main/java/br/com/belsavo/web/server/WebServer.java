/*
 * Runs one process-wide HTTP server that serves static web files through HandlerWebStart. start
 * binds to the address from NICConfigurationService and the port from ServerParametersService,
 * then sets a two-thread executor. The static start flag makes repeated start calls only log, and
 * stop clears it so restart can create a new server. The two sendResponseAndCloseConnection
 * helpers write a whole body and close the response stream, which ends the exchange for the
 * handler.
 */
package br.com.belsavo.web.server;

import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.systemconfiguration.NICConfigurationService;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.web.server.handler.HandlerWebStart;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.log4j.Logger;

public class WebServer {
	private static Logger log = Logger.getLogger("ServerWeb");
	private static HttpServer server;
	private static boolean start;

	public static void start() throws IOException {
		if (!start){
			// A backlog of 0 lets the system choose the queue length for pending connections.
			server = HttpServer.create(new InetSocketAddress(getIP(), getPort()), 0);
			createContexts(server);
			// With a fixed pool of two threads, at most two requests are handled at once and the
			// rest wait in the executor queue.
			server.setExecutor(Executors.newFixedThreadPool(2, new ThreadFactoryBuilder()));
			server.start();
			start = true;
			log.info("Started " + WebServer.class.getSimpleName());
		} else {
			log.info(WebServer.class.getSimpleName() + " running :)");
		}
	}

	private static String getIP() throws UnknownHostException {
		return ServiceContext.getInstance().getObject(NICConfigurationService.class).getNICConfiguration(); 
	}
	
	private static int getPort() {
		ServerParametersService service = ServiceContext.getInstance().getObject(ServerParametersService.class);
		// The port is stored as text under keyPortWebserverConfiguration, so a non-numeric value
		// makes start throw NumberFormatException.
		return Integer.parseInt(service.getConfiguration("keyPortWebserverConfiguration"));
	}


	private static void createContexts(HttpServer server) {
		server.createContext("/", new HandlerWebStart());
	}
	
	
	public static void sendResponseAndCloseConnection(HttpExchange request, String message, int code) throws IOException {
		request.sendResponseHeaders(code, message.length());
		OutputStream os = request.getResponseBody();
		os.write(message.toString().getBytes());
		os.close();
	}
	
	/**
	 * Loads the whole file into one array sized from file.length() before sending headers, so the
	 * length header equals the file size. All three streams are closed in finally, even when
	 * reading or sending fails.
	 */
	public static void sendResponseAndCloseConnection(HttpExchange request, File file, int code) throws IOException {
		FileInputStream fis = null;
		BufferedInputStream bis = null;
		OutputStream os =  null;
		try {
			log.info("tamanho free: "+Runtime.getRuntime().freeMemory() );
			byte [] bytearray  = new byte [(int)file.length()];
			fis = new FileInputStream(file);
			bis = new BufferedInputStream(fis);
			bis.read(bytearray, 0, bytearray.length);
			request.sendResponseHeaders(code, file.length());
			os = request.getResponseBody();
			os.write(bytearray,0,bytearray.length);
			os.flush();
		} finally{
			if (fis!=null)
				fis.close();
			if (bis!=null)
				bis.close();
			if (os!=null)
				os.close();
		}
	
	}
	
	
	private static class ThreadFactoryBuilder implements ThreadFactory {
		long contTask;
		@Override
		public Thread newThread(Runnable r) {
			// Threads are named by a per-factory counter, for example WebServer(0) and then
			// WebServer(1).
			return new Thread(r, WebServer.class.getSimpleName() + "(" + contTask++ + ")");
		}
	}

	public static void stop() {
		if (server!=null){
			// Waits up to one second for running exchanges before closing. The server reference is
			// kept, so a later stop calls stop on the same instance again.
			server.stop(1);
			start = false;
			log.info("Stoped " + WebServer.class.getSimpleName());
		}
	}

	public static void restart() throws IOException {
		stop();
		start();
	}

}
