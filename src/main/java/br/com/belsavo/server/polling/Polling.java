/*
 * Base for one polling step on a managed object. Subclasses do the work in executePolling and call
 * checkIfInterruptPolling between stages, which throws InterruptedException after
 * setInterruptPolling(true).
 */
package br.com.belsavo.server.polling;

import br.com.belsavo.service.topo.vo.ManagedObject;

import java.util.Properties;

public abstract class Polling {

  private boolean interruptPolling;

  public abstract void executePolling(ManagedObject mo, Properties properties) throws Exception;

  public void checkIfInterruptPolling() throws InterruptedException {
    if (this.interruptPolling) {
      throw new InterruptedException();
    }
  }

  public void setInterruptPolling(boolean value) {
    this.interruptPolling = value;
  }

}
