/*
 * Applies a dot1x profile to each NE IP given in the parameters and returns one status entry per
 * IP. For each IP, call fetches that IP's profile value object, converts it with Dot1xConverter
 * and passes it to the parameters' ConfigurationService. A failure on one IP is recorded as ERROR
 * and the loop goes on to the next. Every entry uses an empty interface string.
 */
package br.com.belsavo.service.neconfiguration.dot1x;

import br.com.belsavo.db.configuration.Dot1xProfileCfg;
import br.com.belsavo.service.neconfiguration.dot1x.vo.Dot1xProfileCfgVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.log4j.Logger;

public class TaskUpdateProfileOnOLT implements Callable<List<StatusTaskConfigurationProfileOnOLTAndONU>> {
	
	private final transient List<StatusTaskConfigurationProfileOnOLTAndONU> listStatusTask = new ArrayList<StatusTaskConfigurationProfileOnOLTAndONU>();
	
	private final transient ParametersTaskUpdateProfileOnOLT parameters;
	
	private static final Logger log = Logger.getLogger(TaskUpdateProfileOnOLT.class);

	public TaskUpdateProfileOnOLT(ParametersTaskUpdateProfileOnOLT parameters) {
		this.parameters = parameters;
	}
	
	@Override
	public List<StatusTaskConfigurationProfileOnOLTAndONU> call() throws Exception {
		
		// Reassigned on each pass, so a value left from an earlier IP is never reused after a
		// failed conversion.
		Dot1xProfileCfg cfgToApply = null; 
		List<String> listIpsNE = parameters.getIpsNEs();
		// An empty IP list gives an empty status list. Entries follow the order of the IPs.
		for(String ip : listIpsNE) {
			try {
				Dot1xProfileCfgVO profToApply = parameters.getDot1xProfileCfgToApply(ip);
				cfgToApply = Dot1xConverter.toDot1xProfileCfg(profToApply);
				setProfileOnOLT(cfgToApply);
				addStatusTaskSucess(ip,"");
			} catch (Exception e) {
				addStatusTaskError(ip, "",e);
			}
		}

		log.info(listStatusTask);
		return listStatusTask;
	}
	
	/**
	 * Exceptions go to the caller. Inside call they are caught for each IP.
	 */
	public void setProfileOnOLT(Dot1xProfileCfg dot1xProfileCfg) throws Exception {
		parameters.getConfigurationService().update(dot1xProfileCfg);
	}
	
	private void addStatusTaskSucess(final String ipNE, String iface) {
		final StatusTaskConfigurationProfileOnOLTAndONU statusTask =  new StatusTaskConfigurationProfileOnOLTAndONU.Builder()
		.withIP(ipNE)
		.withMessage("Sucess Updated Profile")
		.withStatus(StatusTaskConfigurationProfileOnOLTAndONU.STATUS.SUCESS)
		.withDate(new Date())
		.withInterface(iface)
		.builder();
		listStatusTask.add(statusTask);
	}
	
	private void addStatusTaskError(final String ipNE,String iface, Exception exception) {
		final StatusTaskConfigurationProfileOnOLTAndONU statusTask = new StatusTaskConfigurationProfileOnOLTAndONU.Builder()
		.withIP(ipNE)
		.withMessage(exception.getMessage() != null ? exception.getMessage() : exception.toString())
		.withStatus(StatusTaskConfigurationProfileOnOLTAndONU.STATUS.ERROR)
		.withDate(new Date())
		.withInterface(iface)
		.builder();
		listStatusTask.add(statusTask);
	}

}
