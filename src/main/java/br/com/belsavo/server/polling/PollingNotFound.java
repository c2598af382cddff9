/*
 * Polling step whose only action is to log a "polling not found" warning.
 */
package br.com.belsavo.server.polling;

import br.com.belsavo.service.topo.vo.ManagedObject;

import java.util.Properties;

import org.apache.log4j.Logger;

public class PollingNotFound extends Polling {

  private static final Logger log = Logger.getLogger(PollingNotFound.class);

  @Override
  public void executePolling(ManagedObject mo, Properties properties) throws PollingException {
    log.warn("polling not found");
  }

}
