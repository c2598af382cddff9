package br.com.belsavo.service.trap;

/**
 *
 * The <code>TrapListener</code> is responsible for listen the Trap objects
 *
 */
public interface TrapListener {
    
    /**
     * Receive a trap and handler this object
     * @param trap
     */
    void receivedTrap(Trap trap);
}
