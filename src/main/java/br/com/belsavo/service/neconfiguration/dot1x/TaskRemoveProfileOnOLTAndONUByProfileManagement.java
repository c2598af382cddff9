/*
 * For each NE IP given, lists all dot1x profile configurations stored on that NE and deletes each
 * one, recording a success. It then deletes the ONU profile configuration for every ONU index the
 * GPON service reports on that NE, recording one entry per ONU. Per-ONU failures are recorded and
 * skipped. Any other failure stops the remaining IPs and is recorded once against the IP being
 * processed, and the list is then logged and returned.
 */
package br.com.belsavo.service.neconfiguration.dot1x;

import br.com.belsavo.db.Dot1xProfileManagement;
import br.com.belsavo.db.configuration.Dot1xProfileCfg;
import br.com.belsavo.db.configuration.Dot1xProfileONUCfg;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.log4j.Logger;

public class TaskRemoveProfileOnOLTAndONUByProfileManagement implements Callable<List<StatusTaskConfigurationProfileOnOLTAndONU>>{
	private final ConfigurationService configurationService;
	private final List<StatusTaskConfigurationProfileOnOLTAndONU> listStatusTask = new ArrayList<StatusTaskConfigurationProfileOnOLTAndONU>();
	private final Dot1xProfileManagement dot1xProfileMgm;
	private final List<String> ipsNe;
	private final GPONOnuService gponOnuService;
	
	private static final Logger log = Logger.getLogger(TaskRemoveProfileOnOLTAndONUByProfileManagement.class);
	
	public TaskRemoveProfileOnOLTAndONUByProfileManagement(Dot1xProfileManagement dot1xProfileMgm, List<String> ipsNe, ConfigurationService configurationService, GPONOnuService gponOnuService){
		this.configurationService = configurationService; 
		this.dot1xProfileMgm = dot1xProfileMgm;
		this.ipsNe = ipsNe;
		this.gponOnuService = gponOnuService;
	}
	
	/**
	 * Builds the profile configuration from dot1xProfileMgm and the given IP with
	 * CreatorDot1xProfileCfg, then deletes it.
	 */
	public void executeRemoveProfileOLT(String ip)throws Exception {
		Dot1xProfileCfg toDelete = new CreatorDot1xProfileCfg.Builder(dot1xProfileMgm, ip).builder();
		configurationService.delete(toDelete);
	}
	
	public void executeRemoveProfileONU(Dot1xProfileCfg dot1xProfileCfg) throws Exception{
		// índices de todas as ONUs da OLT
		List<String> indices = gponOnuService.getAllIndexes(dot1xProfileCfg.getIp());
		for(String indice : indices){
			try{
				executeSetProfileOnONU(dot1xProfileCfg.getIp(), indice, dot1xProfileCfg.getProfileIndex());
				addStatusTaskSucess(dot1xProfileCfg.getIp(), indice);
			}
			catch(Exception e){
				addStatusTaskError(dot1xProfileCfg.getIp(), indice, e) ;
			}
		}
	}

	

  @Override
  public List<StatusTaskConfigurationProfileOnOLTAndONU> call() throws Exception {
    // Declared outside the try so the catch can attribute a failure to the IP in progress. It is
    // still null if the failure happens before the first IP is read.
    String ipNE = null;
    try {
      for (int cont = 0; cont < ipsNe.size(); cont++) {
        ipNE = ipsNe.get(cont);
        List<Dot1xProfileCfg> listCfg = configurationService.getAll(Dot1xProfileCfg.class, ipNE);
        for (Dot1xProfileCfg profileCfg : listCfg) {
          // The OLT profile is deleted and its success recorded before its ONUs are handled, so
          // the ONU entries follow the OLT entry in the list.
          configurationService.delete(profileCfg);
          this.addStatusTaskSucess(ipNE, "");
          this.executeRemoveProfileONU(profileCfg);
        }

      }
    } catch (Exception e) {
      // An error here ends the loop: IPs after ipNE are not processed, and deletes already done
      // are not undone.
      addStatusTaskError(ipNE, "", e);
    }
    log.info(listStatusTask);
    return this.listStatusTask;
  }
	
	private void executeSetProfileOnONU(String ipNE, String indice, String profileIndex) throws Exception {
		// Builds the ONU configuration from the NE IP, the "slot.port.logical" index and the
		// profile index, then deletes it from the configuration store.
		Dot1xProfileONUCfg dot1xProfileONUCfg = new CreatorDot1xProfileONUCfg.Builder(ipNE, indice, profileIndex).builder();
		this.configurationService.delete(dot1xProfileONUCfg);
	}
	
	protected void addStatusTaskSucess(String ipNE, String iface){
		StatusTaskConfigurationProfileOnOLTAndONU statusTask = new StatusTaskConfigurationProfileOnOLTAndONU.Builder()
																					  .withIP(ipNE)
																					  .withMessage("Sucess Remove Profile")
																					  .withStatus(StatusTaskConfigurationProfileOnOLTAndONU.STATUS.SUCESS)
																					  .withDate(new Date())
																					  .withInterface(iface)
																					  .builder();
		this.listStatusTask.add(statusTask);
	}
	
	protected void addStatusTaskError(String ipNE, String iface, Exception exception){
		StatusTaskConfigurationProfileOnOLTAndONU statusTask = new StatusTaskConfigurationProfileOnOLTAndONU.Builder()
																					  .withIP(ipNE)
																					  .withMessage(exception.getMessage() != null ? exception.getMessage() : exception.toString())
																					  .withStatus(StatusTaskConfigurationProfileOnOLTAndONU.STATUS.ERROR)
																					  .withDate(new Date())
																					  .withInterface(iface)
																					  .builder();
		this.listStatusTask.add(statusTask);
	}
}
