/*
 * Adapts ServerWebService to the RunProcess lifecycle. start and stop delegate to it, an
 * IOException from start is only logged, and isRunning probes whether anything listens on
 * localhost at PORT_WEB_SERVICE, while the server itself binds to the configured NIC address.
 */
package br.com.belsavo.ws;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.process.RunProcess;

import java.io.IOException;

import org.apache.log4j.Logger;

public class ServerWebServiceRunProcess implements RunProcess {
	private static Logger log = Logger.getLogger(ServerWebServiceRunProcess.class);
	
	@Override
	public void start() {
		try {
			ServerWebService.start();
		} catch (IOException e) {
			log.error(e.getMessage(), e);
		}
		
	}
	@Override
	public boolean isRunning() {
		return InterfaceUtils.isPortInUse("localhost", ParksAbstractComponentConstants.PORT_WEB_SERVICE);
		
	}
	
	@Override
	public void stop() {
		ServerWebService.stop();
	}


}
