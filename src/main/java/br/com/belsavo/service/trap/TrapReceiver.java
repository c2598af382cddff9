package br.com.belsavo.service.trap;

import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The <code>TrapReceiver</code> is responsible for use {@link TrapReceiverDriver}
 * Provides a common API to receive trap over IP
 * Here the driver is delegated the job to listen the traps
 * When a trap is received, you should notify the listeners added {@link TrapListener} 
 * 
 *
 */
public class TrapReceiver {

    private TrapReceiverDriver driver;

    private static final Logger log = Logger.getLogger(TrapReceiver.class);

    /**
     * The driver is required. A null one is rejected here so every later call can delegate to it
     * without a check.
     */
    public TrapReceiver(TrapReceiverDriver driver) {
	if (driver == null) {
	    throw new IllegalArgumentException("TrapReceiverDriver invalid null");
	}
	this.driver = driver;
    }

    /**
     * Start the driver to listen the traps
     * @throws IOException
     */
    public void start() throws IOException {
	driver.start();
	log.info(TrapReceiver.class.getName() 	+ 
		" started with driver " + driver.getClass().getName() + "\n");
    }
    
    /**
     * Restart the driver if it is running. <br />
     * Otherwise it will start the driver with the configuration
     * @param trapServerConfiguration
     * @throws IOException 
     */
    public void restart(TrapReceiverConfiguration trapServerConfiguration) throws IOException {
	// The driver applies the new configuration first. It is stored here only after restart returns,
	// so a running driver whose restart throws keeps the previous configuration (a stopped one has
	// stored the new one to start with it).
	driver.restart(trapServerConfiguration);
	driver.setTrapServerConfiguration(trapServerConfiguration);
	log.info(driver.getClass().getName() + " successfully restart !!!! " + 
		driver.getTrapServerConfiguration() + "\n");
    }
    
    /**
     * 
     * @return true if the driver is running, otherwise false
     */
    public boolean isRunning() {
	return driver.isRunning();
    }

    public void stop() throws IOException {
	driver.stop();
	log.info(driver.getClass().getName() + " successfully stop !!!! " + 
		driver.getTrapServerConfiguration() + "\n");
    }
    
    /**
     * Add a new listener 
     * @param trapListener
     */
    public void addTrapListener(TrapListener trapListener) {
	driver.addTrapListener(trapListener);
    }
    
    /**
     * @return the list of listeners held by the driver
     */
    public List<TrapListener> getTrapListeners() {
	return driver.getTrapListeners();
    }

    /**
     * Traps received after this reach no listener until one is added again.
     */
    public void removeAllTrapListener() {
	driver.removeAllTrapListener();
    }

    /**
     * Hands the trap to the driver, which notifies every registered listener in the order they
     * were added.
     */
    public void receivedTrap(Trap trap) {
	driver.receivedTrap(trap);
    }
}
