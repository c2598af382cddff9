/*
 * Removes one OLT dot1x profile and detaches it from ONUs. call() first finds every ONU
 * configuration on the profile's NE that points at this profile's index, then sets each to "0" and
 * updates it. After that it deletes the OLT profile itself. Each ONU gets its own success or error
 * entry, one OLT-level entry with an empty interface closes the run, and the list is logged and
 * returned.
 */
package br.com.belsavo.service.neconfiguration.dot1x;

import br.com.belsavo.db.configuration.Dot1xProfileCfg;
import br.com.belsavo.db.configuration.Dot1xProfileONUCfg;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.apache.log4j.Logger;

public class TaskRemoveProfileOnOLTAndONU implements Callable<List<StatusTaskConfigurationProfileOnOLTAndONU>> {
  protected final Dot1xProfileCfg dot1xProfileCfg;
  protected final ConfigurationService configurationService;
  /**
   * Accumulates across call(). Calling call() twice on the same instance appends to the same list.
   */
  protected List<StatusTaskConfigurationProfileOnOLTAndONU> listStatusTask = new ArrayList<StatusTaskConfigurationProfileOnOLTAndONU>();
  private static final Logger log = Logger.getLogger(TaskRemoveProfileOnOLTAndONU.class);


  public TaskRemoveProfileOnOLTAndONU(Dot1xProfileCfg dot1xProfileCfg, ConfigurationService configurationService) {
    this.dot1xProfileCfg = dot1xProfileCfg;
    this.configurationService = configurationService;
  }

  @Override
  public List<StatusTaskConfigurationProfileOnOLTAndONU> call() throws Exception {
    // The ONU step runs first, so if the ONU query fails the OLT profile is not deleted. An
    // exception from the query or from the delete skips the final success entry and records one
    // error with an empty interface instead.
    try {
      // primeiro remove o profile das ONUs, depois remove o profile da OLT
      executeRemoveProfileONU();
      executeRemoveProfileOLT();
      addStatusTaskSucess(dot1xProfileCfg.getIp(), "");
    } catch (Exception e) {
      addStatusTaskError(dot1xProfileCfg.getIp(), "", e);
    }
    log.info(this.listStatusTask);
    return this.listStatusTask;
  }

  public void executeRemoveProfileONU() throws Exception {
    Properties criteria = new Properties();
    // Selects only ONU rows whose profile index equals this profile's index, on the NE given by
    // dot1xProfileCfg.getIp().
    criteria.put("ONUDOT1XPROFILEINDEX", dot1xProfileCfg.getProfileIndex());
    List<Dot1xProfileONUCfg> listDot1xProfileONUCfg = configurationService.get(Dot1xProfileONUCfg.class, dot1xProfileCfg.getIp(), criteria);
    for (Dot1xProfileONUCfg dot1xcfgonu : listDot1xProfileONUCfg) {
      // Built outside the per-ONU try. An exception here leaves the remaining ONUs and the OLT
      // delete undone and surfaces in call()'s catch.
      String indice = this.getIndiceONU(dot1xcfgonu.getOnuDot1xSlotNo(), dot1xcfgonu.getOnuDot1xPortNo(),
          dot1xcfgonu.getOnuDot1xLogicalPortNo());
      try {
    	// TODO - DOT1X - Verificar entre 0 e 30 qual é o valor padrão que o GERENCIAPON usa.  
        dot1xcfgonu.setOnuDot1xProfileIndex("0");
        // Per-ONU failures are caught here, so one failing ONU stops neither the loop nor the OLT
        // delete.
        configurationService.update(dot1xcfgonu);
        addStatusTaskSucess(dot1xProfileCfg.getIp(), indice);
      } catch (Exception e) {
        addStatusTaskError(dot1xProfileCfg.getIp(), indice, e);
      }
    }
  }

  public void executeRemoveProfileOLT() throws Exception {
    this.configurationService.delete(dot1xProfileCfg);
  }

  protected String getIndiceONU(String slot, String port, String logical) {
    // Joins the parts with dots: slot "1", port "2" and logical "5" give "1.2.5". This is the
    // format used as the interface in the status entries.
    return new StringBuilder(slot).append(".").append(port).append(".").append(logical).toString();
  }

  protected void addStatusTaskSucess(String ipNE, String iface) {
    StatusTaskConfigurationProfileOnOLTAndONU statusTask = new StatusTaskConfigurationProfileOnOLTAndONU.Builder().withIP(ipNE)
        .withMessage("Sucess Remove Profile").withStatus(StatusTaskConfigurationProfileOnOLTAndONU.STATUS.SUCESS).withDate(new Date())
        .withInterface(iface).builder();
    this.listStatusTask.add(statusTask);
  }

  protected void addStatusTaskError(String ipNE, String iface, Exception exception) {
    StatusTaskConfigurationProfileOnOLTAndONU statusTask = new StatusTaskConfigurationProfileOnOLTAndONU.Builder().withIP(ipNE)
        .withMessage(exception.getMessage() != null ? exception.getMessage() : exception.toString())
        .withStatus(StatusTaskConfigurationProfileOnOLTAndONU.STATUS.ERROR).withDate(new Date())
        .withInterface(iface).builder();
    this.listStatusTask.add(statusTask);
  }
}
