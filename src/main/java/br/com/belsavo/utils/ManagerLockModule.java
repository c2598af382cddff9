/*
 * Tracks which client IP holds the lock on each module IP, with one StatusLock per client|module
 * key in a shared map. lockModule grants, refreshes or releases a lock and refuses a lock held by
 * another client, and callBack applies client replies that confirm or drop locks. A PoollingLock
 * thread, started when the single instance is built, counts each cycle in which a held lock goes
 * unconfirmed. After a two-minute sleep it removes locks whose count reached
 * StatusLock.MAX_CONNECTIONS_ATTEMPTS. Callers and the thread reach the map only while holding the
 * manager's monitor.
 */
package br.com.belsavo.utils;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.internationalization.I18N;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

public class ManagerLockModule {
	private static ManagerLockModule instance;

	/**
	 * The key comes from InterfaceUtils.makeKey1(client, module), and the code reads it back by
	 * splitting on '|', with the client at index 0 and the module at index 1.
	 */
	private Map<String, StatusLock> locks = new HashMap<String, StatusLock>();

	private final static Logger log = Logger.getLogger(ManagerLockModule.class);

	/**
	 * The polling thread loops forever from the moment the first instance is built.
	 */
	private ManagerLockModule() {
		log.info("iniciado");
		new PoollingLock().start();
	}

	public static ManagerLockModule getInstance() {
		if (instance == null) {
			instance = new ManagerLockModule();
		}
		return instance;
	}

	/**
	 * Both IPs must be valid or IllegalArgumentException is thrown. When the same client locks
	 * again, only initModule is set, so the next cycle skips counting it. A lock held by another
	 * client makes this throw with the holder's IP. Otherwise a fresh StatusLock with zero
	 * attempts is stored. An unlock removes only this client's own entry, so a release by a
	 * non-holder changes nothing.
	 */
	public synchronized void lockModule(String ipClient, String ipModulo, boolean lock) throws Exception {
		if (InterfaceUtils.isValidIP(ipClient) && InterfaceUtils.isValidIP(ipModulo)) {
			String ipClientHaveLock = getClientHaveLockModule(ipModulo);

			if (ipClientHaveLock != null && lock && ipClientHaveLock.equals(ipClient)) {
				locks.get(InterfaceUtils.makeKey1(ipClient, ipModulo)).setInitModule(true);
				return;
			}

			// With lock true, this point is reached only when no entry exists for the module or
			// another client holds it, so a held lock here belongs to someone else.
			if (lock && getInstance().isLockModule(ipModulo)) {
				throw new Exception(I18N.getInstance().getMessage("module_read") + " " + getClientHaveLockModule(ipModulo));
			}

			if (!lock && locks.containsKey(InterfaceUtils.makeKey1(ipClient, ipModulo))) {
				locks.remove(InterfaceUtils.makeKey1(ipClient, ipModulo));
				log.info("UNLOCK [MODULO:" + ipModulo + "] no [CLIENT:" + ipClient + "]");
			}

			if (lock) {
				locks.put(InterfaceUtils.makeKey1(ipClient, ipModulo), new StatusLock(lock, (byte) 0));
				log.info("LOCK [MODULO:" + ipModulo + "] no [CLIENT:" + ipClient + "]");
			}
		} else {
			throw new IllegalArgumentException("Ip invalido");
		}
	}

	/**
	 * obj must be a String of rows separated by ';', each 'client|module|status', for example
	 * 'A|B|true;C|D|false'. A true status resets the lock's unanswered count to zero and keeps it
	 * alive, while any other status removes it. Rows with fewer than three fields throw
	 * ArrayIndexOutOfBoundsException, and unknown keys are only logged.
	 */
	public synchronized void callBack(Object obj) {
		String values = (String) obj;
		String[] rows = values.split(";");
		for (String st : rows) {
			String key = InterfaceUtils.makeKey1(st.split("\\|")[0], st.split("\\|")[1]);
			String statusLock = st.split("\\|")[2];

			if (locks.containsKey(key)) {
				StatusLock temp = locks.get(key);

				// Boolean.valueOf is true only for 'true' in any case, so any other text, even
				// malformed text, takes the removal branch.
				if (Boolean.valueOf(statusLock)) {
					temp.setClientConnectionsAttempts((byte) 0);
					log.debug("callBack - Atualizado Lock [key:" + key + "] - [ConnectionsAttempts:" + temp.getClientConnectionsAttempts() + "]");
				} else {
					temp = null;

					locks.remove(key);

					log.debug("callBack - Removido Lock [key:" + key + "]");
				}
			} else {
				log.debug("callBack - Chave nao encontrada [" + key + "]");
			}
		}
	}

	/**
	 * Returns the lock flag of the first entry whose module part matches, or false when no entry
	 * names the module.
	 */
	private boolean isLockModule(String ipModule) {
		if (!InterfaceUtils.isValidIP(ipModule)) {
			throw new IllegalArgumentException("Ip invalido");
		}

		Iterator<String> it = locks.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			if (key.split("\\|")[1].equals(ipModule)) {
				return locks.get(key).isLock();
			}
		}

		return false;
	}

	/**
	 * Returns the client part of the first key whose module part matches, or null when the module
	 * has no entry.
	 */
	private String getClientHaveLockModule(String ipModule) {
		if (!InterfaceUtils.isValidIP(ipModule)) {
			throw new IllegalArgumentException("Ip invalido");
		}

		Iterator<String> it = locks.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			if (key.split("\\|")[1].equals(ipModule)) {
				return key.split("\\|")[0];
			}
		}

		return null;
	}

	class PoollingLock extends Thread {
		private StringBuilder toSendClients = null;

		/**
		 * Runs with the manager locked and removes entries through the iterator, so the map can
		 * shrink while it is walked. Entries with at least 2 attempts are dropped and the rest are
		 * only logged.
		 */
		private void clearLocksNotUsed() {
			Iterator<String> it = locks.keySet().iterator();
			StringBuilder logStatus = new StringBuilder();
			while (it.hasNext()) {
				String key = it.next();

				if (locks.get(key).getClientConnectionsAttempts() >= StatusLock.MAX_CONNECTIONS_ATTEMPTS) {

					logStatus.append("Removido Lock [client:" + key.split("\\|")[0] + "] - [module: " + key.split("\\|")[1] + "] - [attempts:"
							+ locks.get(key).getClientConnectionsAttempts() + "] pois o client nao respondeu se possui o Lock.\n");

					it.remove();
				} else {
					logStatus.append("Status Lock [client:" + key.split("\\|")[0] + "] - [module: " + key.split("\\|")[1] + "] [lock:"
							+ locks.get(key).isLock() + "] - [attempts:" + locks.get(key).getClientConnectionsAttempts() + "]\n");
				}

			}

			log.info("STATUS LOCKS...");
			if (!logStatus.toString().isEmpty()) {
				log.info(logStatus.toString());
			} else {
				log.info("Nenhum modulo aberto");
			}

		}

		/**
		 * Each cycle takes the manager's lock to count held locks, sleeps two minutes outside it
		 * so lockModule and callBack can run, then takes the lock again to purge.
		 */
		public void run() {
			super.setName("PoollingLock");

			while (true) {
				try {
					synchronized (instance) {
						if (!locks.isEmpty()) {
							toSendClients = new StringBuilder();

							Iterator<String> it = locks.keySet().iterator();
							StringBuilder messageLog = new StringBuilder();
							while (it.hasNext()) {
								String value = it.next();

								// A new or re-requested lock skips one cycle, which clears the
								// flag and leaves the count alone. With no callBack replies, cycle
								// 1 clears the flag, cycle 2 sets attempts to 1 and cycle 3 sets
								// it to 2, and the clearLocksNotUsed that follows removes the
								// lock.
								if (locks.get(value).isInitModule()) {
									locks.get(value).setInitModule(false);
									continue;
								}

								if (locks.get(value).isLock()) {
									toSendClients.append(value).append(";");

									locks.get(value).setClientConnectionsAttempts((byte) (locks.get(value).getClientConnectionsAttempts() + 1));

									messageLog.append("Status Lock [client:" + value.split("\\|")[0] + "] - [module: " + value.split("\\|")[1] + "] [lock:"
											+ locks.get(value).isLock() + "] - [attempts:" + locks.get(value).getClientConnectionsAttempts() + "]\n");
								}
							}

							if (toSendClients.length() != 0) {
								// Drops the trailing ';', so the list reads as keys joined by ';'.
								toSendClients.delete(toSendClients.length() - 1, toSendClients.length());

								log.debug("Enviando dados para os clientes: \n" + messageLog.toString());
							}
						}
					}

					Thread.sleep(120000L);

					synchronized (ManagerLockModule.this) {
						clearLocksNotUsed();
					}
				} catch (InterruptedException e) {
					log.error(e.getMessage(), e);
				} catch (Exception x) {
					log.error(x.getMessage(), x);
				}
			}
		}

	}

	/**
	 * initModule starts true so the first cycle after creation does not count against the lock.
	 */
	private class StatusLock {
		public final static int MAX_CONNECTIONS_ATTEMPTS = 2;
		public final static int MIN_CONNECTIONS_ATTEMPTS = 0;

		private boolean initModule = true;
		private boolean lock;
		private byte clientConnectionsAttempts = MIN_CONNECTIONS_ATTEMPTS;

		public StatusLock(boolean lock, byte clientConnectionsAttempts) {
			this.lock = lock;
			this.clientConnectionsAttempts = clientConnectionsAttempts;
		}

		public boolean isLock() {
			return lock;
		}

		public void setLock(boolean lock) {
			this.lock = lock;
		}

		public byte getClientConnectionsAttempts() {
			return clientConnectionsAttempts;
		}

		public void setClientConnectionsAttempts(byte clientConnectionsAttempts) {
			this.clientConnectionsAttempts = clientConnectionsAttempts;
		}

		public boolean isInitModule() {
			return initModule;
		}

		public void setInitModule(boolean initModule) {
			this.initModule = initModule;
		}
				
		@Override
		public String toString() {
			return "StatusLock [lock=" + lock + ", clientConnectionsAttempts=" + clientConnectionsAttempts + "]";
		}

	}

}
