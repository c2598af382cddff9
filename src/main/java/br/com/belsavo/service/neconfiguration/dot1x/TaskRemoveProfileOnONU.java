/*
 * Clears one type of profile from a single ONU. The "slot.port.logical" index is split into
 * criteria together with the NE IP, and the first matching ONU configuration is fetched. Depending
 * on profType, its dot1x or its port security profile index is set to "0", and the configuration
 * is updated. The result list holds one success or one error entry, or none when no configuration
 * matches.
 */
package br.com.belsavo.service.neconfiguration.dot1x;

import br.com.belsavo.db.configuration.Dot1xProfileONUCfg;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.apache.log4j.Logger;

public class TaskRemoveProfileOnONU implements Callable<List<StatusTaskConfigurationProfileOnOLTAndONU>>{

	private final String ipNE;
	private final String indiceONU;
	private final ConfigurationService configuration;
	private final List<StatusTaskConfigurationProfileOnOLTAndONU> listStatusTask = new ArrayList<StatusTaskConfigurationProfileOnOLTAndONU>();
	
	private static final Logger log = Logger.getLogger(TaskRemoveProfileOnONU.class);
	private final String profType;
	/**
	 * Written into a profile index field to detach the ONU from that profile.
	 */
	private static final String NO_PROFILE = "0";
	
	public TaskRemoveProfileOnONU(String ipNE, String indiceONU, ConfigurationService configuration, String profType){
		
		this.indiceONU = indiceONU;
		this.ipNE = ipNE;
		this.configuration = configuration;
		this.profType =profType;
	}

	@Override
	public List<StatusTaskConfigurationProfileOnOLTAndONU> call() throws Exception {
		List<Dot1xProfileONUCfg> cfgs;
		Properties criteria = new Properties();
		Dot1xProfileONUCfg onuConf;
		
		try{
			// indiceONU no formato slot.porta.portaLogica
			criteria.put("IPNE", this.ipNE);
			// For "1.2.3" the parts give slot "1", port "2" and logical port "3". An index with
			// fewer than three parts throws ArrayIndexOutOfBoundsException, which the catch
			// records as an error.
			criteria.put("ONUDOT1XSLOT", this.indiceONU.split("\\.")[0]);
			criteria.put("ONUDOT1XPORT", this.indiceONU.split("\\.")[1]);
			criteria.put("ONUDOT1XLOGICALPORT", this.indiceONU.split("\\.")[2]);
			
			cfgs = this.configuration.get(Dot1xProfileONUCfg.class, ipNE, criteria);
			// With no match, nothing is updated and no entry is added, so the returned list is
			// empty.
			if (!cfgs.isEmpty()){
				// Only the first match is changed, and any further rows matching the same criteria
				// are left as they are.
				onuConf = cfgs.get(0);
				
				// "2" clears the dot1x profile and "1" clears the port security profile. Any other
				// value still runs update on the unchanged row and records success. A null
				// profType throws here and is recorded as an error.
				if (profType.equals("2")){
					onuConf.setOnuDot1xProfileIndex(NO_PROFILE);
				} else if (profType.equals("1")){
					onuConf.setOnuPortSecurityProfileIndex(NO_PROFILE);
				}
				
				this.configuration.update(onuConf);
				this.addStatusTaskSucess(ipNE, indiceONU);
			}			
	    }
	    catch(Exception e){
	      this.addStatusTaskError(ipNE, indiceONU, e);
	    }
		
		log.info(this.listStatusTask);
		return this.listStatusTask;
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
