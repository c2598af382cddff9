/*
 * Runs the process-wide HTTP server for web-service calls. start binds to the configured NIC
 * address on PORT_WEB_SERVICE and creates one context, "/SimpleName", for each ServiceContext
 * class annotated with @WebService. Each context is handled by a HandlerDefaultServiceRequestWS
 * that is also kept in a static list. notifierContexts broadcasts to that list, so it reaches
 * handlers only after start. getParam turns the first line of a POST body into a key-to-value map,
 * and sendResponseAndCloseConnection writes a whole reply and closes the stream.
 */
package br.com.belsavo.ws;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.systemconfiguration.NICConfigurationService;
import br.com.belsavo.ws.handler.HandlerDefaultServiceRequestWS;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.jws.WebService;

import org.apache.log4j.Logger;

public class ServerWebService {
	private static Logger log = Logger.getLogger("ServerWebService");
	private static HttpServer server;
	private static boolean start;
	/**
	 * Filled by createContexts on each start. Nothing in this class removes entries.
	 */
	private static  List<HandlerDefaultServiceRequestWS> handlerDefaultServiceRequestWS = new ArrayList<>();


	public static void start() throws IOException {
		if (!start){
			server = HttpServer.create(new InetSocketAddress(getIP(), ParksAbstractComponentConstants.PORT_WEB_SERVICE), 0);
			createContexts(server);
			// A cached pool creates threads as requests arrive and reuses idle ones, so
			// concurrency is not capped as it is in WebServer.
			server.setExecutor(Executors.newCachedThreadPool(new ThreadFactoryBuilder()));
			server.start();
			start = true;
			log.info("Started " + ServerWebService.class.getSimpleName());
		} else {
			log.info(ServerWebService.class.getSimpleName() + " running :)");
		}
	}

	private static String getIP() throws UnknownHostException {
		return ServiceContext.getInstance().getObject(NICConfigurationService.class).getNICConfiguration(); 
	}

	private static void createContexts(HttpServer server) {
		List<Class<?>> listServices = ServiceContext.getInstance().getRegisteredServices();
		for (Class<?> clazz : listServices){
			if (clazz.getAnnotation(WebService.class)!=null){
				HandlerDefaultServiceRequestWS handler = new HandlerDefaultServiceRequestWS(clazz.getSimpleName());
				// Contexts are keyed by simple class name, so two registered classes with the same
				// simple name would map to the same path.
				server.createContext("/" + clazz.getSimpleName(), handler);
				handlerDefaultServiceRequestWS.add(handler);
				log.debug("Created context /" + clazz.getSimpleName());
			}
		}
		
	}
	
	private static class ThreadFactoryBuilder implements ThreadFactory {
		long contTask;
		@Override
		public Thread newThread(Runnable r) {
			return new Thread(r, ServerWebService.class.getSimpleName() + "(" + contTask++ + ")");
		}
	}

	public static void stop() {
		// Guarded by the start flag, so stop before start, or a second stop, does nothing.
		if (start){
			server.stop(1);
			start = false;
			log.info("Stoped " + ServerWebService.class.getSimpleName());
		} 
	}

	public static void sendResponseAndCloseConnection(HttpExchange request, String message, int code) throws IOException {
		// The length header uses the encoded byte count, so characters that take several bytes in
		// the platform charset are counted correctly.
		byte[] bytes = message.toString().getBytes();
		request.sendResponseHeaders(code, bytes.length);
		OutputStream os = request.getResponseBody();
		os.write(bytes);
		os.flush();
		os.close();
	}
	
	/**
	 * Only POST bodies are read, and only their first line as UTF-8. Other methods, a read error
	 * (logged) or an empty body all give "".
	 */
	private static String getParamQuery(HttpExchange request) {
		String query = "";
		try {
			if (request.getRequestMethod().equals("POST")){
				InputStreamReader isr =  new InputStreamReader(request.getRequestBody(),"utf-8");
				BufferedReader br1 = new BufferedReader(isr);
				query = br1.readLine();
			} else {
				query = "";
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}

		if (query==null)
			query = "";
		return query;
	}

	/**
	 * Convert http parameters in map
	 * @param request
	 * @return
	 * @throws UnsupportedEncodingException 
	 */
	
	
	public static Map<String, Object> getParam(HttpExchange request) throws UnsupportedEncodingException {
		// Splits on & and then =, URL-decoding each part. For example, "a=1&b=2&a=3" gives
		// {a:[1,3], b:"2"}. A pair without "=" gives a null value, and "a=b=c" keeps only "b".
		String query = getParamQuery (request);
		Map<String, Object> parameters = new HashMap<>();
		if (!query.isEmpty()){
			String[] pairs = query.split("[&]");
			for (String pair : pairs) {
				String[] param = pair.split("[=]");
				String key = null;
				String value = null;
				if (param.length > 0) {
					key = URLDecoder.decode(param[0], "UTF-8");
				}
				if (param.length > 1) {
					value = URLDecoder.decode(param[1], "UTF-8");
				}
				// A repeated key turns its String value into a List, and later repeats append to
				// it. When the stored value is null, neither branch matches and the repeat is
				// dropped.
				if (parameters.containsKey(key)) {
					Object obj = parameters.get(key);
					if (obj instanceof List<?>) {
						@SuppressWarnings("unchecked")
						List<String> values = (List<String>) obj;
						values.add(value);
					} else if (obj instanceof String) {
						List<String> values = new ArrayList<>();
						values.add((String) obj);
						values.add(value);
						parameters.put(key, values);
					}
				} else {
					parameters.put(key, value);
				}
			}
		}
		return parameters;
	}

	/**
	 * Forwards a notification to every registered web service handler
	 * @param name
	 * @param params
	 */
	
	public static void notifierContexts(String name, Map<String, Object> params) {
		// Iterates the static list without locking, calling each handler in the order its context
		// was created.
		for(HandlerDefaultServiceRequestWS handler : handlerDefaultServiceRequestWS) {
			handler.notifierContext(name,params);
		}
		
	}

}
