/*
 * Defines a lifecycle contract: start a process, query whether it is running, and stop it.
 */
package br.com.belsavo.process;


public interface RunProcess {
	
	public void start();
	
	public boolean isRunning();
	
	public void stop();
	
}
