/*
 * Runs polling steps against one managed object in the order they were added, all sharing one
 * Properties object. The properties must hold a ProgressPolling under "progress" and a logger name
 * under "pollingdataname". Progress is reset to 1 before the steps and set to 100 after them.
 */
package br.com.belsavo.server.polling;

import br.com.belsavo.service.topo.vo.ManagedObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

public class PollingComposite extends Polling {
  private List<Polling> pollings = new ArrayList<Polling>();

  @Override
  public void setInterruptPolling(boolean value) {
    // Passing the flag to each child lets an interrupt reach whichever step is running.
    super.setInterruptPolling(value);
    for (Polling polling : this.pollings) {
      polling.setInterruptPolling(value);
    }
  }

  public void addPolling(Polling polling) {
    this.pollings.add(polling);
  }

  @Override
  public void executePolling(ManagedObject mo, Properties properties) throws Exception {
    String namepollingdataname = (String) properties.get("pollingdataname");
    ProgressPolling progressPolling = (ProgressPolling) properties.get("progress");
    // The step count sets each step's share: with three steps, getTotalValueByPolling gives 100 /
    // 3 = 33.
    progressPolling.setTotalPolling(this.pollings.size());
    progressPolling.init();
    Logger log = Logger.getLogger(namepollingdataname);
    log.info(">>> Start " + namepollingdataname + " " + mo);
    for (Polling polling : this.pollings) {
      // A step that throws stops the remaining steps, and then end() and the End log line are
      // skipped.
      polling.executePolling(mo, properties);
    }

    progressPolling.end();

    log.info(">>> End " + namepollingdataname + " " + mo);

  }
}
