/*
 * Base panel for ONU configuration views: subclasses supply save and init. A panel built with a
 * lock name can hold a named equipment lock, kept by a ClientLocklThread, through lock and unLock.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.abstractcomponent.utils.ClientLocklThread;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.db.exceptions.EquipmentIsLockedException;
import br.com.belsavo.service.LockService;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import javax.swing.JPanel;

public abstract class OnuAbstractPanel extends JPanel {

	private static final long serialVersionUID = 4142272232853913119L;

	private ClientLocklThread lockT;

	private String nameLock;

	private boolean isLock;

	public OnuAbstractPanel() {

	}

	public OnuAbstractPanel(String nameLock) {
		this.nameLock = nameLock;
		this.lockT = ClientLocklThread.getInstance(nameLock);
	}

	public boolean hasChangesView() {
		return false;
	}

	public abstract void save() throws Exception;

	public abstract void init() throws Exception;

	public boolean isLock() {
		return this.isLock;
	}

	/**
	 * Returns true only when acquiring the lock failed; if the lock thread is already running,
	 * nothing is requested. A warning is shown only when the failure's cause is
	 * EquipmentIsLockedException.
	 */
	public boolean lock() {
		try {
			if (this.lockT.isAlive()) {
				this.isLock = false;
			} else {
				LockService lock = RMIServiceFactory.getInstance().getObject(LockService.class);
				lock.getLock(this.nameLock);
				this.lockT = ClientLocklThread.getInstance(this.nameLock);
				this.lockT.start();
				this.isLock = false;
			}
		} catch (Exception e1) {
			this.isLock = true;
			if (e1.getCause() instanceof EquipmentIsLockedException) {
				JOptionPaneParks.showMessageWarning(e1.getMessage());
			}
		}
		return this.isLock;
	}

	/**
	 * Releases the lock by interrupting the lock thread, if it is still running.
	 */
	public void unLock() {
		if (this.lockT.isAlive()) {
			this.lockT.interrupt();
		}
	}
}
