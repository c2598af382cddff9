package br.com.belsavo.server.polling.controller;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.server.polling.PollingData;
import br.com.belsavo.server.polling.PollingDataValidation;
import br.com.belsavo.server.polling.ProgressPolling;
import br.com.belsavo.service.topo.vo.ManagedObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ThreadFactory;

import org.apache.log4j.Logger;

/**
 * Runs the polling of one PollingData on its own pausable pool. The inPolling and
 * countErrorPolling maps are static, so every controller shares them.
 */
public final class PollingController {

	private long contTask = 0;
	private long contPolling = 0;
	private final ThreadFactory threadFactory = new ThreadFactoryBuilder();
	private final PausableThreadPoolExecutor executorPolling = new PausableThreadPoolExecutor(threadFactory);
	private final Logger log;
	private static Logger logServer = Logger.getLogger("POLLING_SERVER");
	private final PollingData pollingInformation;
	/**
	 * Keyed by TaskPolling, whose equality depends only on the MO, so this map holds at most one
	 * entry per MO across all controllers.
	 */
	private static final Map<TaskPolling, ProgressPolling> inPolling = new Hashtable<TaskPolling, ProgressPolling>();
	/**
	 * Consecutive polling failures per MO, shared by every task of every controller.
	 */
	private static final Map<ManagedObject, Integer> countErrorPolling = new Hashtable<ManagedObject, Integer>();

	/**
	 * 
	 * @param pollingInformation
	 * @throws BusinessRulesException
	 */
	public PollingController(final PollingData pollingInformation) throws BusinessRulesException {
		/**
		 * verifica se o objeto Polling está de acordo com as regras de negócio
		 */
		new PollingDataValidation().validate(pollingInformation);
		this.pollingInformation = pollingInformation;
		this.log = Logger.getLogger(pollingInformation.getDescription());

	}

	/**
	 * Retorna o tempo de intervalo para ser realizado o polling
	 * 
	 * @return
	 */
	public int getTimePolling() {
		// TIME_POLLING must be present and numeric, or parseInt throws NumberFormatException. The
		// scheduler reads the value as minutes.
		return Integer.parseInt(this.pollingInformation.getProperties().getProperty("TIME_POLLING"));
	}

	/**
	 * Retorna o percentual de progresso do polling retorna -1 caso nao
	 * esteja em polling
	 * 
	 * @param mo
	 * @return
	 */
	public static int getProgressPolling(ManagedObject mo) {
		// Stays -1 when the MO has no task in inPolling, or when the lookup throws.
		int ret = -1;
		try {
			TaskPolling taskToFind = new TaskPolling(mo);
			ProgressPolling progress = inPolling.get(taskToFind);
			if (progress != null) {
				ret = progress.getValue();
			}
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * Classifica o mapa por importancia e retorna um queue a ser executado no
	 * Polling
	 * 
	 * @param map
	 * @return
	 */
	private List<ManagedObject> toQueueSort(Map<Integer, List<ManagedObject>> map) {
		List<ManagedObject> ret = new LinkedList<ManagedObject>();
		List<Integer> listSort = new ArrayList<Integer>(map.keySet());
		Collections.sort(listSort);
		for (Integer indice : listSort) {
			List<ManagedObject> listPolling = map.get(indice);
			for (ManagedObject mo : listPolling) {
				ret.add(mo);
			}
		}
		return ret;

	}

	/**
	 * Realiza um merge dos ManagedObjects que estão da fila de execução com
	 * a
	 * lista de ManagedObjects a serem executados.
	 * 
	 * @param listRunninng
	 * @param listNewToProcess
	 * @return
	 */
	private List<ManagedObject> mergeQueue(List<ManagedObject> listRunninng, List<ManagedObject> listNewToProcess) {
		List<ManagedObject> listToProcess = new ArrayList<ManagedObject>();
		if (listRunninng.isEmpty()) {
			listToProcess.addAll(listNewToProcess);
		} else {
			for (int i = 0; i < listRunninng.size(); i++) {
				if (listNewToProcess.contains(listRunninng.get(i))) {
					listToProcess.add(listRunninng.get(i));
					listNewToProcess.remove(listRunninng.get(i));
				}
			}
			for (int i = 0; i < listNewToProcess.size(); i++)
				listToProcess.add(listNewToProcess.get(i));

		}
		return listToProcess;
	}

	/**
	 * Retorna uma lista de MOs que estão na fila de execução
	 * 
	 * @return
	 */
	private List<ManagedObject> getListRunning() {
		List<ManagedObject> ret = new ArrayList<ManagedObject>();
		Iterator<Runnable> it = getQueue().iterator();
		while (it.hasNext()) {
			TaskPolling task = (TaskPolling) it.next();
			ret.add(task.mo);
		}
		return ret;
	}

	/**
	 * 
	 * @return the queue used to hold the tasks
	 */
	private Queue<Runnable> getQueue() {
		return this.executorPolling.getQueue();
	}

	/**
	 * Limpa a fila de execução
	 */
	private void clearQueue() {
		getQueue().clear();

	}

	/**
	 * Monta a nova lista de MOs a processar e limpa a fila de execução
	 */
	private List<ManagedObject> processQueuePolling() {
		List<ManagedObject> listToProcess;
		// Reading the waiting tasks and clearing them happen under the queue's monitor. This runs
		// between pausePollings and resumePollings.
		synchronized (getQueue()) {
			/**
			 * constroi um lista de MOs baseado na importancia.
			 */
			List<ManagedObject> listNewToProcess = toQueueSort(this.pollingInformation.buiderGroupMoToPolling());
			/**
			 * mantem no inicio da lista os MOs que ainda aguardavam na fila
			 */
			listToProcess = this.mergeQueue(this.getListRunning(), listNewToProcess);
			// Every waiting MO is now in listToProcess and will be submitted again, so without
			// this clear it would be polled twice.
			this.clearQueue();
		}
		return listToProcess;
	}

	/**
	 * Aguarda enquanto houver pollings em execucao
	 * 
	 * @throws InterruptedException
	 */
	private void waitWhilePollingActives() throws InterruptedException {
		// wait needs this object's monitor, which startPollings holds because it is synchronized.
		// The loop rechecks every 5 s, or sooner on notify.
		while (this.executorPolling.getActiveCount() > 0) {
			this.log.debug("Aguardando finalizar " + this.getDescriptionPolling() + ", para iniciar um novo polling..... :(");
			this.wait(5000);
		}
	}

	private void pausePollings() {
		this.executorPolling.pause();
	}

	private void resumePollings() {
		this.executorPolling.resume();
	}

	/**
	 * 
	 * @param task
	 */
	private void executePolling(TaskPolling task) {
		this.executorPolling.execute(task);
	}

	/**
	 * 
	 * @param mo
	 */
	public static void removePolling(ManagedObject mo) {
		TaskPolling taskToFind = new TaskPolling(mo);
		Iterator<TaskPolling> it = inPolling.keySet().iterator();
		while (it.hasNext()) {
			TaskPolling task = it.next();
			if (task.equals(taskToFind)) {
				task.interruptTask();
				it.remove();
				logServer.info("Removido " + mo.getIdMO() + " from polling");
			}
		}
	}

	public void shutDownAfterCompletePolling() {
		this.executorPolling.shutdown();
	}

	/**
	 * Processo inicial do Polling, o algoritmo monta a lista de elementos a
	 * serem
	 * realizado o polling baseado na importancia. Elementos que ainda
	 * aguardavam na fila de execução são colocados no início da nova lista.
	 * 
	 * Acesso sincronizado evita problema de conculta simultânea
	 */
	public synchronized void startPollings() {
		try {
			this.processStartPolling();
		} catch (Exception e) {
			this.log.error(e.getMessage(), e);
		}
	}

	/**
	 * Constroi uma lista baseado em prioridade de MO level, constroi as tarefas
	 * (Thread) e executa as mesmas;
	 * 
	 * @throws Exception
	 */
	private void processStartPolling() throws Exception {
		this.pausePollings();
		/**
		 * Retorna ma lista de MO baseado na importancia dos mesmos, mantendo
		 * no inicio os elementos que ainda aguardavam na fila.
		 */
		List<ManagedObject> queueToProcess = this.processQueuePolling();
		// The pool resumes before the wait so tasks already running can finish and let the active
		// count reach zero.
		this.resumePollings();
		/**
		 * Aguarda até que todas os Pollings terminem.
		 */
		this.waitWhilePollingActives();
		// Counts cycles. It only feeds the log tag from getDescriptionPolling.
		this.contPolling++;
		/**
		 * log com a lista de MO em ordem de execução no polling
		 */
		this.showQueueToProcess(queueToProcess);
		for (ManagedObject mo : queueToProcess) {
			// A task whose MO is still in inPolling is rejected in beforePolling.
			TaskPolling task = new TaskPolling(mo, this.pollingInformation, inPolling, countErrorPolling);
			this.log.debug("Execute Polling [" + this.getDescriptionPolling() + "] IdMO: " + mo.getIdMO());
			this.executePolling(task);
		}

	}

	private class ThreadFactoryBuilder implements ThreadFactory {

		@Override
		public Thread newThread(Runnable r) {
			// contTask grows with each new thread, giving names like "PollingController-desc(0)".
			return new Thread(r, PollingController.class.getSimpleName() + "-" + pollingInformation.getDescription() + "(" + (contTask++) + ")");
		}
	}

	/**
	 * 
	 * @return
	 */
	private String getDescriptionPolling() {
		return "[" + this.pollingInformation.getDescription() + ":" + this.contPolling + "]";
	}

	/**
	 * 
	 * @param queueToProcess
	 */
	private void showQueueToProcess(List<ManagedObject> queueToProcess) {
		StringBuilder message = new StringBuilder(("Preparando para iniciar o Polling " + this.getDescriptionPolling() + "\n"));
		int cont = 1;
		if (queueToProcess.isEmpty()) {
			message.append("Nenhum MO para realizar polling.");
		} else {
			for (ManagedObject mo : queueToProcess) {
				message.append(cont).append(":").append(mo.toString()).append("\n");
				cont++;
			}
		}
		this.log.debug(message);
		logServer.info(message);
	}

	/**
	 * Hash and equality depend only on pollingInformation.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.pollingInformation == null) ? 0 : this.pollingInformation.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		PollingController other = (PollingController) obj;
		return this.pollingInformation.equals(other.pollingInformation);
	}

	@Override
	public String toString() {
		return this.getClass().getSimpleName() + "-" + this.pollingInformation.getDescription();
	}
}
