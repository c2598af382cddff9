/*
 * Simulates a trap receiver driver whose whole lifecycle is one flag. start sets the flag and logs
 * the configuration, stop clears it, and restart calls start only while the flag is clear.
 * isRunning reports the flag, so the driver counts as running from start until stop.
 */
package br.com.belsavo.service.trap;

import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * Driver of the simulator mode (-Dpk_trap_receiver_simulator): it opens no socket. Its traps are
 * built by the trap sender window and handed to it through {@link TrapReceiver#receivedTrap(Trap)},
 * which passes them to the listeners as the default driver does with the traps of the network.
 */
public class TrapReceiverDriverImplSimulator extends TrapReceiverDriver {

    private static final Logger log = Logger.getLogger(TrapReceiverDriverImplSimulator.class);

    /**
     * Volatile, so a start or stop made on one thread is seen by isRunning when it is called from
     * another.
     */
    private volatile boolean running;

    public TrapReceiverDriverImplSimulator(TrapReceiverConfiguration trapServerConfiguration) {
	super(trapServerConfiguration);
    }

    @Override
    public void start() throws IOException {
	running = true;
	log.info("Trap receiver simulator started " + getTrapServerConfiguration());
    }

    @Override
    public void stop() throws IOException {
	running = false;
    }

    /**
     * Nothing is bound, so a running simulator only keeps the new configuration, which
     * TrapReceiver stores after this call.
     */
    @Override
    public void restart(TrapReceiverConfiguration trapServerConfiguration) throws IOException {
	// A stopped simulator is started here, so after restart it is always running; a running one is
	// left exactly as it was.
	if (!isRunning()) {
	    start();
	}
    }

    @Override
    public boolean isRunning() {
	return running;
    }

}
