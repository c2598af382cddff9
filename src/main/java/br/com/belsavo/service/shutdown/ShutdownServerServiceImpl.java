/*
 * Keeps a process-wide hook list and one executor thread registered as a JVM shutdown hook, both
 * static so that every instance shares them. Shutting down sets the executor's message and calls
 * System.exit with its code. The JVM then runs the executor, and through it every hook in the
 * order added.
 */
package br.com.belsavo.service.shutdown;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.process.rmi.UserContext;
import br.com.belsavo.service.shutdown.vo.ShutdownServer;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

public class ShutdownServerServiceImpl implements ShutdownService {

	private static List<ShutdownHook> hooks = new ArrayList<ShutdownHook>(5);

	private static ExecutorShutdownHook executorShutdown;

	/**
	 * Registers the executor only once, because later instances find it already set.
	 */
	@PostConstruct
	public void init() {
		if (InterfaceUtils.isNull(executorShutdown)) {
			initExecutorShutdown();
		}
	}

	private void initExecutorShutdown() {
		executorShutdown = new ExecutorShutdownHook(hooks);
		Runtime.getRuntime().addShutdownHook(executorShutdown);
	}

	/**
	 * Requires a logged-in user name in UserContext. Without one it throws BusinessRulesException
	 * and nothing is stopped.
	 */
	@Override
	public void shutdown(ShutdownServer shutdownServer) throws BusinessRulesException {
		// Verifica se o usuario esta logado, pois nao e qualquer um que pode
		// desligar o servidor
		if (UserContext.getUsername() == null) {
			throw new BusinessRulesException("User invalid");
		}
		shutdownNow(shutdownServer);
	}

	@Override
	public void addShutdownHook(ShutdownHook hook) {
		hooks.add(hook);
	}

	@Override
	public void shutdownNow(ShutdownServer shutdownServer) {
		// Para o servidor independente se existe usuario ou nao.
		if (InterfaceUtils.isNull(executorShutdown)) {
			initExecutorShutdown();
		}
		executorShutdown.setShutdownServer(shutdownServer);
		// Does not return. The process exit status is the ShutdownServer code.
		System.exit(shutdownServer.getCode());
	}

}
