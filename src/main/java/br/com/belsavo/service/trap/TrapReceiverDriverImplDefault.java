/*
 * Backs the driver with an AdventNet SnmpTrapReceiver. start creates a receiver, registers an
 * inner bridge listener and applies the stored configuration. The bridge converts each event with
 * TrapConverter and passes it to the base class notification. isRunning only reports whether a
 * receiver object exists, and stop stops that receiver and drops it.
 */
package br.com.belsavo.service.trap;

import br.com.belsavo.service.trap.converter.TrapConverter;

import com.adventnet.snmp.beans.SnmpTrapReceiver;
import com.adventnet.snmp.beans.TrapEvent;

import java.io.IOException;

/**
 * Default implementation of {@link TrapReceiverDriver}, backed by a {@link SnmpTrapReceiver}
 */
public class TrapReceiverDriverImplDefault extends  TrapReceiverDriver {

    private SnmpTrapReceiver snmpTrapReceiver;
  
    public TrapReceiverDriverImplDefault(TrapReceiverConfiguration trapServerConfiguration) {
        super(trapServerConfiguration);
    }
    
    @Override
    public void start() throws IOException {
	snmpTrapReceiver = new SnmpTrapReceiver();
	// The receiver field is set before the configuration is applied, so if applying throws, the
	// field stays set and isRunning reports true.
	snmpTrapReceiver.addTrapListener(new TrapListenerDriverImplDefault());
	applyConfigurations(getTrapServerConfiguration());
    }

    /**
     * Community, port and address are applied in that order. Any exception from these setters
     * comes back wrapped in IOException, and setters that ran before the failure stay applied.
     */
    private void applyConfigurations(TrapReceiverConfiguration trapServerConfiguration) throws IOException {
	try {
	    snmpTrapReceiver.setCommunity(trapServerConfiguration.getTrapCommunity());
	    snmpTrapReceiver.setPortWithExceptionMsg(trapServerConfiguration.getTrapPort());
	    snmpTrapReceiver.setLocalAddresses(new String[]{trapServerConfiguration.getLocalAddresses()});
	} catch (Exception e) {
	    throw new IOException(e);
	} 
    }

    @Override
    public void stop() throws IOException {
        // The null check makes stop do nothing when the driver was never started or is already
        // stopped. Clearing the field lets a later start or restart build a fresh receiver.
        if (snmpTrapReceiver != null) {
            snmpTrapReceiver.stop();
            snmpTrapReceiver = null;
        }
    }
    
    @Override
    public void restart(TrapReceiverConfiguration trapServerConfiguration) throws IOException {
	// Running means a receiver has been created. A running driver gets the argument applied to its
	// existing receiver. Otherwise the argument is stored and a fresh one starts with it.
	if (isRunning()) {
	    applyConfigurations(trapServerConfiguration);
	} else {
	    setTrapServerConfiguration(trapServerConfiguration);
	    start();
	}
    }
    
    @Override
    public boolean isRunning() {
	return snmpTrapReceiver != null;
    }
    
    /**
     * Kept as an inner, non-static class so it can call the enclosing driver's receivedTrap. Each
     * event is converted and delivered on whatever thread the receiver uses to report it.
     */
    class TrapListenerDriverImplDefault implements com.adventnet.snmp.beans.TrapListener {

        public void receivedTrap(TrapEvent trapEvent) {
            TrapReceiverDriverImplDefault.this.receivedTrap(TrapConverter.toTrap(trapEvent));
        }
    }

}
