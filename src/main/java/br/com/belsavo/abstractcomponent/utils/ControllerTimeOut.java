/*
 * Singleton that watches sessions for inactivity. startSession gives each
 * InterfaceControllerTimeOut a new id and a SessionTimeOut thread, and updateSession marks the
 * session active. When a full interval passes with no update, the thread calls actionToTimeOut.
 * stopSession cancels that action and drops the session from the map, and the thread also removes
 * its own session when it ends.
 */
package br.com.belsavo.abstractcomponent.utils;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Classe que controla uma session. Para a aplicacao de dispositivos ele vai
 * manter em um timeOuts alguma operacao. Ao finaliza ou interromper uma session
 * a operacao realiza uma acao.
 * 
 */
public class ControllerTimeOut {

	private static Logger log = Logger.getLogger(ControllerTimeOut.class);

	/**
	 * Shared default interval: each startSession overwrites it, and every new SessionTimeOut
	 * copies the current value.
	 */
	private int timeOuts = 60000; // milliseconds;

	private Map<Integer, SessionTimeOut> timeOutsSession;

	private static ControllerTimeOut instance;

	/**
	 * Ids start at 1 and are never reused; the increment happens inside the synchronized
	 * startSession.
	 */
	private static int contSessions = 1;

	/**
	 * Construtor da classe.
	 */
	private ControllerTimeOut() {
		this.timeOutsSession = new HashMap<Integer, ControllerTimeOut.SessionTimeOut>();

		log.debug("Iniciado...");
	}

	/**
	 * Metodo que retorna a sua instancia.
	 * 
	 * @return ControllerTimeOut.
	 */
	public static ControllerTimeOut getInstance() {
		if (instance == null) {
			instance = new ControllerTimeOut();
		}
		return instance;
	}

	/**
	 * Inicia uma session.
	 * @param timeOut tempo limite de espera
	 * 
	 * @return retorna o id da session.
	 */
	public synchronized int startSession(InterfaceControllerTimeOut e, int timeOut) {

		int idSession = contSessions++;

		e.setIdSession(idSession);

		// Must be set before the SessionTimeOut below is built, because its timeOut field copies
		// timeOuts at that moment; sessions already running keep their own value.
		this.timeOuts = timeOut;

		log.debug("Start session [" + idSession + "]");

		this.timeOutsSession.put(idSession, new SessionTimeOut(e));
		this.timeOutsSession.get(idSession).start();

		return idSession;
	}

	/**
	 * Atualiza uma session.
	 * 
	 * 
	 * @param idSession
	 *            id session
	 */
	public void updateSession(int idSession) {

		if (!this.timeOutsSession.containsKey(idSession)) {
			log.warn(idSession + " invalida");
			return;
		}

		log.debug("Update session [" + idSession + "]");

		SessionTimeOut session = this.timeOutsSession.get(idSession);
		// This only sets a flag: the thread sees it after its current sleep ends and then sleeps
		// one more full interval.
		session.setUpdateTimeOut(true);

	}

	/**
	 * Interrompe uma session sem executar o metodo actionToTimeOut da session.
	 * 
	 * @param idSession
	 *            id session
	 */
	public void stopSession(int idSession) {
		if (!this.timeOutsSession.containsKey(idSession)) {
			log.warn(idSession + " invalida");
			return;
		}

		log.debug("Stop session [" + idSession + "]");

		SessionTimeOut session = this.timeOutsSession.get(idSession);
		// The thread keeps sleeping until its interval ends, then skips actionToTimeOut because
		// this flag is now false.
		session.setExecuteAction(false);
		session = null;
		this.timeOutsSession.remove(idSession);
	}

	/**
	 * Classe que extende Thread para manter a session ativa.
	 */
	private class SessionTimeOut extends Thread {

		private InterfaceControllerTimeOut session;

		private boolean updateTimeOut;

		private boolean executeAction;

		/**
		 * Copied from the outer timeOuts when the thread object is created, which fixes this
		 * session's interval.
		 */
		private final int timeOut = timeOuts;

		public SessionTimeOut(InterfaceControllerTimeOut i) {
			// Starting as true guarantees at least one full sleep before any timeout.
			this.updateTimeOut = true;
			this.executeAction = true;
			super.setName("SessionTimeOut-" + i.getIdSession());
			this.session = i;
		}

		public void setUpdateTimeOut(boolean updateTimeOut) {
			this.updateTimeOut = updateTimeOut;
		}

		public void setExecuteAction(boolean b) {
			this.executeAction = b;
		}

		@Override
		public void run() {
			try {
				// Se tiver progresso, permanece aqui ate ficar oscioso por this.timeOuts.
				while (this.updateTimeOut) {
					// Clearing the flag before each sleep means an update during the sleep causes
					// one more sleep. With 60000 ms, an update at 50 s moves the end to 120 s, so
					// the action fires between one and two intervals after the last update.
					this.updateTimeOut = false;
					sleep(this.timeOut);
				}

				// Executa uma mensagem atingiu o tempo de inoperancia.
				if (this.executeAction) {

					log.debug("Execute actionToTimeOut " + super.getName());

					this.session.actionToTimeOut();
				}

			} catch (InterruptedException ex) {
				ex.printStackTrace();
			} finally {
				// finally always removes the session; if stopSession already removed it, this call
				// only logs a warning.
				stopSession(this.session.getIdSession());
			}

			log.debug("End.. " + super.getName());
		}

	}

}
