/*
 * Base for a session watched for idleness. It holds the id its controller gives it and leaves the
 * time-out action to subclasses.
 */
package br.com.belsavo.abstractcomponent.utils;

/**
 * A session kept by ControllerTimeOut: it receives its id at start and actionToTimeOut runs
 * when the session stays idle past its time-out.
 */
public abstract class InterfaceControllerTimeOut {

	/**
	 * 0 until setIdSession is called.
	 */
	private int idSession;

	public void setIdSession(int idSession) {
		this.idSession = idSession;
	}

	public int getIdSession() {
		return idSession;
	}

	public abstract void actionToTimeOut();
}
