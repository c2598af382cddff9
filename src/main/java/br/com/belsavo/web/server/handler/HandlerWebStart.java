/*
 * Serves a file from the web resources directory for each request path, mapping "/" to index.jsp.
 * A file is sent only when it is a regular file whose canonical path lies inside that directory,
 * with a Content-Type chosen by the name's ending. Otherwise a small HTML page titled with the
 * product name reports 404, and any exception reports 500. The exchange is always closed at the
 * end.
 */
package br.com.belsavo.web.server.handler;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.util.ProductTypeService;
import br.com.belsavo.web.server.WebServer;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

public class HandlerWebStart implements HttpHandler {
	private static Logger log = Logger.getLogger("ServerWeb");
	
	@Override
	public void handle(HttpExchange request) throws IOException {
		
		String pathWeb = ParksAbstractComponentConstants.DIRECTORY_RESOURCES_WEB;
		String pathfile =  request.getRequestURI().getPath();
		if (pathfile.equals("/")){
			pathfile="/index.jsp";
		}
		log.trace("Processing " + pathfile);
		
		// The raw URI path is appended to the directory, so segments such as ".." are kept until
		// isInsideDirectory resolves them.
		File file = new File(pathWeb + pathfile);
		try{
			// Both checks are needed: isFile rejects directories and missing paths, and the
			// containment check rejects paths like "/../x" that resolve outside the base.
			if (file.isFile() && isInsideDirectory(file, pathWeb)){
				setMimyType(request, file);
				WebServer.sendResponseAndCloseConnection(request, file, 200);
			} else {
				WebServer.sendResponseAndCloseConnection(request, buiderPage("Page not found"), 404);
			}
		} catch (Exception e) {
			WebServer.sendResponseAndCloseConnection(request, buiderPage("Sorry, server error :("), 500);
		} finally{
			request.close();
		}
	}
	
	// Keeps requests from reaching files outside the web resources directory
	private static boolean isInsideDirectory(File file, String directory) throws IOException {
		// A separator is appended so the prefix test matches whole directory names. For example,
		// base /res/web becomes /res/web/, so /res/webx/a.png is rejected.
		String base = new File(directory).getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base += File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}
	
	private void setMimyType(HttpExchange request, File file) {
		Headers responseHeaders = request.getResponseHeaders();
		// Matching is on the plain suffix without a dot, and every other name, including scripts
		// and stylesheets, is sent as text/html.
		if (file.getName().endsWith("jnlp")){
			responseHeaders.add("Content-Type","application/x-java-jnlp-file");
		} else if (file.getName().endsWith("jar")){
			responseHeaders.add("Content-Type","application/java-archive");
		} else if (file.getName().endsWith("png")){
			responseHeaders.add("Content-Type","image/png");
		} else {
			responseHeaders.add("Content-Type","text/html");
		}
			
	}

	private static String getNameProduct() {
		ProductTypeService service = ServiceContext.getInstance().getObject(ProductTypeService.class);
		return service.getNameProduct();
	}
	
	
	/**
	 * The title comes from ProductTypeService on every call, so an error page depends on that
	 * service being registered in ServiceContext.
	 */
	private static String buiderPage(String message) {
		StringBuilder ret = new StringBuilder();
		ret.append("<html><head><link rel='shortcut icon' " + 
				"href='logo_parks.png' >");
		ret.append("<title>");
		ret.append(getNameProduct());
		ret.append("</title></head><body>");
		ret.append("<style>html {background-image: url('parks_background.png');" +
				"  background-repeat: no-repeat;"+
				"\tbackground-position: center; "+
				"  background-size: 100% 105%;");
		ret.append("</style>");
		ret.append("<center><br><br><br><br><br><br><br><br><br><br><br><br>");
		ret.append("<h2>");
		ret.append("<font color='#8a8a8a'>");
		ret.append(message);
		ret.append("</font");
		ret.append("</h2>");
		ret.append("</center></body></html>");
		return ret.toString();
	}

}
