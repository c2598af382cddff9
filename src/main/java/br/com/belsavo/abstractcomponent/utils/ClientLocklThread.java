/*
 * Keeps a named lock on the remote LockService alive from a background thread and releases it when
 * the thread stops. getInstance keeps one thread per lock name in a shared map; the caller must
 * start it, and it then calls getLock once per interval. Interrupting the thread, directly or
 * through unLockAll, ends the loop, calls unLock and removes the map entry, so a later getInstance
 * for that name builds a new thread.
 */
package br.com.belsavo.abstractcomponent.utils;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.LockService;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

public class ClientLocklThread extends Thread {
	private LockService lock;

	private String name;

	private long timeOut;

	private Logger log = Logger.getLogger(ClientLocklThread.class);

	private static Map<String, ClientLocklThread> mapLockThreads = new ConcurrentHashMap<String, ClientLocklThread>();

	public static ClientLocklThread getInstance(String nameLock) {

		if (mapLockThreads.containsKey(nameLock)) {

			return mapLockThreads.get(nameLock);

		} else {

			mapLockThreads.put(nameLock, new ClientLocklThread(nameLock));
			return mapLockThreads.get(nameLock);
		}
	}

	private ClientLocklThread(String name) {
		// The default interval is 30000 ms between getLock calls.
		this(name, 30000);
	}

	private ClientLocklThread(String name, long timeOut) {
		try {
			lock = RMIServiceFactory.getInstance().getObject(LockService.class);
			this.name = name;
			this.timeOut = timeOut;
		} catch (Exception e) {
			log.error("error: " + e.getMessage());
		}

	}

	@Override
	public void run() {
		while (!Thread.interrupted()) {
			try {

				// The first getLock happens only after one full interval has passed.
				Thread.sleep(this.timeOut);
				lock.getLock(this.name);

			} catch (BusinessRulesException e) {
				// o rmi perdeu a conexao tenta refazê-la
				lock = RMIServiceFactory.getInstance().getObject(LockService.class);
			} catch (Exception e) {
				// Any other exception ends the renewal loop. An interrupt during sleep arrives
				// here as InterruptedException, which is how unLockAll stops each thread.
				log.debug("unlock: " + e.getMessage());
				break;
			}
		}
		try {
			// This runs on every exit from the loop, so the lock is released whether the thread
			// was interrupted or the service failed.
			lock.unLock(this.name);
			mapLockThreads.remove(this.name);
		} catch (BusinessRulesException e1) {
			log.error("error: " + e1.getMessage());
		}
	}

	public static void unLockAll() {

		for (Map.Entry<String, ClientLocklThread> thread : mapLockThreads.entrySet()) {

			thread.getValue().interrupt();
		}
	}

	public static String createNameLock(String IpAdressOlt, String id) {
		try {
			InetAddress host = InetAddress.getLocalHost();
			// The name joins the device address, the id, this host's address and the current user,
			// as in <ip>_<id>:<host>:<user>. The same device and id locked from two hosts or by
			// two users therefore give different names.
			String nameLock = IpAdressOlt + "_" + id + ":" + host.getHostAddress() + ":" + SecurityAdmin.getUser();
			return nameLock;
		} catch (UnknownHostException e) {
			Logger.getLogger(ClientLocklThread.class).error("error getting ip of the client", e);

			// The method returns null when the local host address cannot be resolved.
			return null;
		}

	}
}
