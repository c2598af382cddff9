/*
 * For each NE IP, builds a dot1x profile configuration from the profile definition and an index
 * obtained from the DB index service. It creates that configuration and records an OLT success. It
 * then applies the profile index to every ONU the GPON service reports on that NE. Failures are
 * isolated per IP, so the next IP is still processed, and subclasses can replace setProfileOnONU
 * to skip the ONU step.
 */
package br.com.belsavo.service.neconfiguration.dot1x;

import br.com.belsavo.db.configuration.Dot1xProfileCfg;
import br.com.belsavo.db.configuration.Dot1xProfileONUCfg;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.log4j.Logger;

public class TaskSetProfileOnOLTAndONU implements Callable<List<StatusTaskConfigurationProfileOnOLTAndONU>>{

	/**
	 * Filled during call() and never cleared, so a second call() appends to the earlier entries.
	 */
	private final transient List<StatusTaskConfigurationProfileOnOLTAndONU> listStatusTask = new ArrayList<StatusTaskConfigurationProfileOnOLTAndONU>();
	private final transient ParametersTaskSetProfileOnOLTAndONU parameters;
	
	private static final Logger log = Logger.getLogger(TaskSetProfileOnOLTAndONU.class);

	public TaskSetProfileOnOLTAndONU(ParametersTaskSetProfileOnOLTAndONU parameters){
		this.parameters = parameters;		
	}

	@Override
	public List<StatusTaskConfigurationProfileOnOLTAndONU> call() throws Exception {
		
		List<String> listIpsNE = parameters.getIpsNEs();
		for (String ip : listIpsNE) {
			try {
				//Monta objeto e configura opções básicas
				Dot1xProfileCfg dot1xProfileCfg = this.getDot1xProfileCfg(ip);
				// The OLT profile is created before its ONUs are touched, and the OLT success is
				// recorded before any ONU entry for the same IP.
				setProfileOnOLT(dot1xProfileCfg);
				this.addStatusTaskSucess(ip, "");
				setProfileOnONU(dot1xProfileCfg);
				
			} catch (Exception e) {
				// Also reached when setProfileOnONU rethrows. An ONU failure therefore gives two
				// error entries: one for the ONU index and one with an empty interface for the NE.
				addStatusTaskError(ip, "", e);
			}	
		}
		log.info(this.listStatusTask);
		return this.listStatusTask;
	}
	
	public void setProfileOnONU(Dot1xProfileCfg dot1xProfileCfg) throws Exception{
		// índices de todas as ONUs da OLT
		List<String> indices = parameters.getGponOnuService().getAllIndexes(dot1xProfileCfg.getIp());				
		for(String indice : indices){
			try{
				executeSetProfileOnONU(dot1xProfileCfg.getIp(), indice, dot1xProfileCfg.getProfileIndex());
				addStatusTaskSucess(dot1xProfileCfg.getIp(), indice);
			}
			catch(Exception e){
				addStatusTaskError(dot1xProfileCfg.getIp(), indice, e) ;
				// Rethrowing stops the remaining ONUs of this NE. The OLT profile already created
				// is not removed here.
				throw e; 
			}
		}
	}
	
	public void setProfileOnOLT(Dot1xProfileCfg dot1xProfileCfg)throws Exception {

		// Inserir profile na base de dados
		this.parameters.getConfigurationService().create(dot1xProfileCfg);

	}

	private void executeSetProfileOnONU(String ipNE, String indice, String profileIndex) throws Exception {
		Dot1xProfileONUCfg dot1xProfileONUCfg = new CreatorDot1xProfileONUCfg.Builder(ipNE, indice, profileIndex).builder();
		// Writes the profile index by updating the ONU configuration built from the IP and the
		// "slot.port.logical" index.
		parameters.getConfigurationService().update(dot1xProfileONUCfg);
	}
	
	private void addStatusTaskSucess(String ipNE, String iface){
		StatusTaskConfigurationProfileOnOLTAndONU statusTask = new StatusTaskConfigurationProfileOnOLTAndONU.Builder()
																					  .withIP(ipNE)
																					  .withMessage("Sucess Set Profile")
																					  .withStatus(StatusTaskConfigurationProfileOnOLTAndONU.STATUS.SUCESS)
																					  .withDate(new Date())
																					  .withInterface(iface)
																					  .builder();
		this.listStatusTask.add(statusTask);
	}
	
	private void addStatusTaskError(String ipNE, String iface, Exception exception){
		StatusTaskConfigurationProfileOnOLTAndONU statusTask = new StatusTaskConfigurationProfileOnOLTAndONU.Builder()
																					  .withIP(ipNE)
																					  .withMessage(exception.getMessage() != null ? exception.getMessage() : exception.toString())
																					  .withStatus(StatusTaskConfigurationProfileOnOLTAndONU.STATUS.ERROR)
																					  .withDate(new Date())
																					  .withInterface(iface)
																					  .builder();
		this.listStatusTask.add(statusTask);
	}
	
	
	private Dot1xProfileCfg getDot1xProfileCfg(String ipNE) throws Exception{
		// withNextAvailableIndexFromDb runs once per IP, so each NE's configuration takes its
		// index from a separate DB index lookup.
		return new CreatorDot1xProfileCfg.Builder(parameters.getDot1xProfileManagementToApply(), ipNE)
									         .withNextAvailableIndexFromDb(parameters.getDbIndexService())
									         .builder();
	}
}
