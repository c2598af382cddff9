/*
 * Declares a Thread subclass with an empty constructor and no run override, so starting it does
 * nothing.
 */
package br.com.belsavo.process;


public class ParksListenerConnections extends Thread{	

	
	
	public ParksListenerConnections(){
	}
	
	

	
}
