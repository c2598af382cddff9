/*
 * Runs one dot1x profile assignment for an ONU as a Callable and reports how it went as a status
 * list. call builds a Dot1xProfileONUCfg from the value object, hands it to
 * ConfigurationService.update and records one SUCESS or ERROR entry in the instance's list. The
 * list lives as long as the task, so each call on the same instance appends one more entry.
 * getConf reads existing ONU dot1x rows by NE IP, slot, port and logical port.
 */
package br.com.belsavo.service.neconfiguration.dot1x;

import br.com.belsavo.db.configuration.Dot1xProfileONUCfg;
import br.com.belsavo.service.neconfiguration.dot1x.vo.Dot1xProfileONUCfgVO;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.apache.log4j.Logger;

public class TaskSetProfileOnONU implements
		Callable<List<StatusTaskConfigurationProfileOnOLTAndONU>> {

	private static final Logger log = Logger.getLogger(TaskSetProfileOnONU.class);

	private final ConfigurationService configurationService;

	private final Dot1xProfileONUCfgVO dot1xProfileONUCfgVO;

	/**
	 * Sized for one entry, because each run of call adds exactly one status.
	 */
	private final List<StatusTaskConfigurationProfileOnOLTAndONU> listStatusTask = new ArrayList<StatusTaskConfigurationProfileOnOLTAndONU>(1);

	public TaskSetProfileOnONU(Dot1xProfileONUCfgVO dot1xProfileONUCfgVO,
			ConfigurationService configurationService) {
		this.dot1xProfileONUCfgVO = dot1xProfileONUCfgVO;
		this.configurationService = configurationService;
	}

	@Override
	public List<StatusTaskConfigurationProfileOnOLTAndONU> call()
			throws Exception {

		// The config is built outside the try, so an exception from the builder or the value
		// object's getters leaves call instead of becoming an ERROR status. The config uses
		// buildIndice, while the status entries report getIndice.
		Dot1xProfileONUCfg dot1xProfileONUCfg = new CreatorDot1xProfileONUCfg.Builder(
				dot1xProfileONUCfgVO.getIpNE(), dot1xProfileONUCfgVO.buildIndice(),
				dot1xProfileONUCfgVO.getOnuDot1xProfileIndex())
				.withPortSecurityProfileIndex(
						dot1xProfileONUCfgVO.getOnuPortSecurityProfileIndex()).builder();

		// Any failure from update is caught and turned into an ERROR status, so call returns
		// normally and the caller reads the result from the list.
		try {
			configurationService.update(dot1xProfileONUCfg);
			addStatusTaskSucess(dot1xProfileONUCfgVO.getIpNE(),dot1xProfileONUCfgVO.getIndice());
		} catch (Exception e) {
			addStatusTaskError(dot1xProfileONUCfgVO.getIpNE(), dot1xProfileONUCfgVO.getIndice(),e);
		}

		log.info(listStatusTask);
		return listStatusTask;
	}

	private void addStatusTaskSucess(final String ipNE, String iface) {
		final StatusTaskConfigurationProfileOnOLTAndONU statusTask = 
				new StatusTaskConfigurationProfileOnOLTAndONU.Builder()
				.withIP(ipNE)
				.withMessage("Sucess Set Profile")
				.withStatus(StatusTaskConfigurationProfileOnOLTAndONU.STATUS.SUCESS)
				.withDate(new Date())
				.withInterface(iface)
				.builder();
		listStatusTask.add(statusTask);
	}

	private void addStatusTaskError(final String ipNE, String iface, Exception exception) {
		final StatusTaskConfigurationProfileOnOLTAndONU statusTask =
		new StatusTaskConfigurationProfileOnOLTAndONU.Builder()
		.withIP(ipNE)
		.withMessage(exception.getMessage() != null ? exception.getMessage() : exception.toString())
		.withStatus(StatusTaskConfigurationProfileOnOLTAndONU.STATUS.ERROR)
		.withDate(new Date())
		.withInterface(iface)
		.builder();
		listStatusTask.add(statusTask);
	}

	/**
	 * Returns the first row that matches all four criteria, or null when the config service throws
	 * ConfigurationException. An empty result makes get(0) throw IndexOutOfBoundsException, which
	 * the catch does not cover.
	 */
	private Dot1xProfileONUCfg getConf(String ipNe, String slot, String port, String onuId) {

		List<Dot1xProfileONUCfg> conf = new ArrayList<Dot1xProfileONUCfg>();
		Properties criteria = new Properties();
		criteria.put("IPNE", ipNe);
		criteria.put("ONUDOT1XSLOT", slot);
		criteria.put("ONUDOT1XPORT", port);
		criteria.put("ONUDOT1XLOGICALPORT", onuId);

		try {
			conf = configurationService.get(Dot1xProfileONUCfg.class,
					ipNe, criteria);
			return conf.get(0);
		} catch (ConfigurationException e) {
			log.error("Error: ", e);
		}

		return null;
	}
}
