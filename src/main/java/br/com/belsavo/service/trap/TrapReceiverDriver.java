/*
 * Base for trap receiver drivers, holding the current configuration and the registered listeners.
 * Subclasses implement start, stop, restart and isRunning, and call receivedTrap for each trap
 * that arrives. That call hands the trap to every listener in registration order. The
 * copy-on-write list lets listeners be added or cleared while a notification is running; a loop
 * already in progress keeps iterating the snapshot it began with.
 */
package br.com.belsavo.service.trap;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class TrapReceiverDriver {

    private TrapReceiverConfiguration  trapServerConfiguration;
    private final CopyOnWriteArrayList<TrapListener> listTrapListener = new 
	    CopyOnWriteArrayList<TrapListener>();
    
    public TrapReceiverDriver(TrapReceiverConfiguration trapServerConfiguration) {
	this.trapServerConfiguration = trapServerConfiguration;
    }

    public abstract void start() throws IOException;

    public abstract void stop() throws IOException;
    
    public abstract void restart(TrapReceiverConfiguration trapServerConfiguration) throws IOException;    
    
    public abstract boolean isRunning();
    
    public void receivedTrap(Trap trap) {
	notifierTrapListener(trap);
    }

    /**
     * Listeners run synchronously on the caller's thread. An exception thrown by one listener
     * leaves the loop, so the listeners after it do not see that trap.
     */
    private void notifierTrapListener(Trap trap) {
	for (TrapListener trapListener : listTrapListener) {
	    trapListener.receivedTrap(trap);
	}
    }
    public void addTrapListener(TrapListener trapListener) {
	listTrapListener.add(trapListener);
    }
    
    /**
     * Returns the live list itself, so anything a caller adds or clears changes who is notified.
     */
    public List<TrapListener> getTrapListeners() {
	return listTrapListener;
    }

    public void removeAllTrapListener() {
	listTrapListener.clear();
    }

    public TrapReceiverConfiguration getTrapServerConfiguration() {
        return trapServerConfiguration;
    }

    public void setTrapServerConfiguration(TrapReceiverConfiguration trapServerConfiguration) {
        this.trapServerConfiguration = trapServerConfiguration;
    }



}
