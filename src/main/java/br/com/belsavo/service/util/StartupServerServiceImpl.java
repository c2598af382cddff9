/*
 * Tracks server startup status, beginning as STARTING. The constructor starts one background task
 * that waits timeMonitoring (300000) and, if nothing has called setStatus to move the status off
 * STARTING by then, sets it to ERROR. The status field is shared between the caller's thread and
 * that task.
 */
package br.com.belsavo.service.util;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class StartupServerServiceImpl implements StartupServerService {
	
	private StatusStartup status;
	private Executor executor;
	
	public StartupServerServiceImpl() {
		this.status = StatusStartup.STARTING;
		this.executor = Executors.newSingleThreadExecutor();
		this.executor.execute(new MonitorStartupServer());
	}
	
	public void setStatus(StatusStartup status) {
		this.status = status;
	}

	@Override
	public StatusStartup getStatusStartup() {
		return this.status;
	}
	
	private class MonitorStartupServer implements Runnable {
		private long timeMonitoring = 5 * 60 * 1000;
		@Override
		public void run() {
			waitStartupServer();
			if (serverNotStartup()) {// if sever don`t startup in timeMonitoring
				status = StatusStartup.ERROR;
			}
		}
		
		private boolean serverNotStartup() {
			return status.equals(StatusStartup.STARTING);
		}

		private void waitStartupServer() {
			InterfaceUtils.sleep(timeMonitoring);
		}
	}
	
}
