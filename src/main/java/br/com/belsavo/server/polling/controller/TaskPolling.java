/*
 * Wraps one poll of one managed object as a runnable that the controller's executor runs. run asks
 * the listener to register the task, gets the polling implementation for the object, runs it with
 * merged properties, and reports success, failure and completion back to the listener. Equality by
 * managed object lets a task built from the object alone act as a lookup or removal key in the
 * shared maps.
 */
package br.com.belsavo.server.polling.controller;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.server.polling.Polling;
import br.com.belsavo.server.polling.PollingData;
import br.com.belsavo.server.polling.ProgressPolling;
import br.com.belsavo.service.topo.vo.ManagedObject;

import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

public class TaskPolling extends Thread {

	ManagedObject mo;
	private PollingData pollingData;
	private PollingExecutionListener pollingExecutionListener;
	/**
	 * Static and reassigned by every constructor, so all tasks log through the logger picked by
	 * the most recently constructed one.
	 */
	private static Logger log;
	private static long contTask;
	private long idTask;
	private Polling polling;

	/**
	 * 
	 * @param mo
	 */
	public TaskPolling(ManagedObject mo) {
		this.mo = mo;
		log = Logger.getLogger("POLLING_SERVER");

	}

	/**
	 * Construtor padrao da instancia
	 * 
	 * @param mo
	 * @param pollingData
	 * @param inPolling
	 * @param countErrorPolling
	 */
	public TaskPolling(final ManagedObject mo, final PollingData pollingData, final Map<TaskPolling, ProgressPolling> inPolling,
							final Map<ManagedObject, Integer> countErrorPolling) {
		this.mo = mo;
		this.pollingData = pollingData;
		this.idTask = ++TaskPolling.contTask;
		this.pollingExecutionListener = new PollingExecutionListenerImpl(inPolling, countErrorPolling);
		log = Logger.getLogger(pollingData.getDescription());
	}

	/**
	 * Has effect only after processRun has assigned the polling instance; before that there is
	 * nothing to flag.
	 */
	public void interruptTask() {
		if (this.polling != null) {
			this.polling.setInterruptPolling(true);
		}
	}

	@Override
	public void run() {
		// BusinessRulesException (duplicate or removed object) and interruption are logged without
		// calling exceptionPolling, so only other exceptions count as polling errors.
		try {
			this.processRun();
		} catch (BusinessRulesException b) {
			log.debug(b.getMessage());
		} catch (InterruptedException e) {
			log.warn("Polling interrompido " + this.getDescriptionPolling() + " "
					+ this.mo.toString());
		} catch (Exception e) {
			try {
				this.pollingExecutionListener.exceptionPolling(this);
			} catch (Exception pe) {
				log.error("Ocorreu um erro no tratamento da exception no Polling "
						+ this.getDescriptionPolling() + " " + this.mo.toString(), pe);
			}
			log.error("Ocorreu um erro no Polling " + this.getDescriptionPolling() + " "
					+ this.mo.toString(), e);
		} finally {
			// Runs on every outcome, and after exceptionPolling when the poll failed.
			this.pollingExecutionListener.afterPolling(this);
		}
	}

	/**
	 * 
	 * @return
	 */
	private String getDescriptionPolling() {
		return "[" + this.pollingData.getDescription() + ":" + this.idTask + "]";
	}

	/**
	 * Order matters: beforePolling must register the task before polling starts, and
	 * afterPollingSuccefully runs only if executePolling returned without throwing.
	 */
	private void processRun() throws BusinessRulesException, Exception {
		ProgressPolling progress = this.pollingExecutionListener.beforePolling(this);
		this.polling = this.pollingData.getPolling(this.mo);
		log.debug("Executing Polling [" + this.getDescriptionPolling() + "] IdMO: "
				+ this.mo.getIdMO());
		polling.executePolling(this.mo, this.builderPropertiesToPolling(progress,
				this.pollingData.getProperties()));
		log.debug("Polling Executed [" + this.getDescriptionPolling() + "] IdMO: "
				+ this.mo.getIdMO());
		/**
		 * Apos sucesso na execucao do polling, envia informacao para o
		 * listener!
		 */
		this.pollingExecutionListener.afterPollingSuccefully(this);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.mo == null) ? 0 : this.mo.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		TaskPolling other = (TaskPolling) obj;
		return this.mo.equals(other.mo);

	}

	/**
	 * Monta um properties com as informacoes proprias do polling e das informacoes
	 * definidas na configuracao
	 * 
	 * @param progress
	 * @param propertiesPolling
	 * @return
	 */
	private Properties builderPropertiesToPolling(ProgressPolling progress, Properties propertiesPolling) {
		// Configured properties are added last, so a configured progress or pollingdataname key
		// would replace the internal value.
		Properties ret = this.builderPropertiesIntern(progress);
		ret.putAll(propertiesPolling);
		return ret;
	}

	/**
	 * Monta informacoes internas do properties
	 * 
	 * @param progress
	 * @return
	 */
	private Properties builderPropertiesIntern(ProgressPolling progress) {
		Properties ret = new Properties();
		ret.put("progress", progress);
		ret.put("pollingdataname", this.pollingData.getDescription());
		return ret;
	}

	/**
	 * Retorna valor do Properties definido para o polling
	 * 
	 * @param key
	 * @return
	 */
	public Object getPollingDataProperty(String key) {
		Object ret = null;
		// Null polling data, as in a key-only task, yields null instead of failing.
		if (this.pollingData != null) {
			Properties props = this.pollingData.getProperties();
			if (props.get(key) != null) {
				ret = props.get(key);
			}
		}
		return ret;
	}

}
