/*
 * Listener bus for trap notifications. It keeps an ordered list of ProcessTrapListener objects and
 * has one trapXxx method per trap kind. Each of these wraps the Trap in a single ProcessTrapEvent
 * and calls the matching processTrapXxx callback on every registered listener, in registration
 * order. Registration and the dispatch methods marked synchronized lock this instance, so another
 * thread cannot add or remove a listener while one of those loops runs.
 */
package br.com.belsavo.processtrap;

import java.util.LinkedList;

import org.apache.log4j.Logger;

public class ProcessTrap
{
    /**
     * LinkedList keeps insertion order, which is the order listeners are called in;
     * addProcessTrapListener keeps duplicates out.
     */
    private final LinkedList<ProcessTrapListener> listener = new LinkedList<ProcessTrapListener>();

    private final Logger log = Logger.getLogger(ProcessTrap.class);

    public ProcessTrap()
    {
        log.info("Iniciado");
    }

    /**
     * Add a listener to this bus. If the listener is present on the bus and it
     * is added again, it does nothing.
     */
    public synchronized void addProcessTrapListener(ProcessTrapListener lis)
    {
        // contains compares with equals, so two equal listeners count as one and only the first is
        // kept. The check is a linear scan of the list.
        if (!listener.contains(lis))
        {
            listener.add(lis);
            log.debug("ProcessTrapListener adicionado");
        }
    }

    /**
     * Removes a listener from this bus. If the listener is not present on the
     * bus, it does nothing.
     */
    public synchronized void removeProcessTrapListener(ProcessTrapListener lis)
    {
        // LinkedList.remove drops only the first equal element and returns false when nothing
        // matched, so nothing is logged in that case.
        if (listener.remove(lis))
        {
            log.debug("ProcessTrapListener removido");
        }
    }

    public synchronized void trapLinkUp(Trap trap)
    {
        log.debug("Chamando listener de TrapLinkUp");
        // All listeners of this dispatch share one event object. Any state a listener changes
        // through getSource is seen by the listeners called after it.
        ProcessTrapEvent event = new ProcessTrapEvent(trap);
        // If a listener throws, the loop stops, later listeners are not called and the exception
        // propagates to the caller. A listener that calls addProcessTrapListener or
        // removeProcessTrapListener from inside its callback already holds the same reentrant
        // lock. It changes the list during iteration, which can make the for-each throw
        // ConcurrentModificationException.
        for (ProcessTrapListener l : this.listener)
        {
            l.processTrapLinkUp(event);
        }
    }

    /**
     * Same pattern as trapLinkUp but forwards to processTrapLinkDown. The standard-subtree link
     * traps use the separate trapLinkUpGeneral and trapLinkDownGeneral methods and callbacks.
     */
    public synchronized void trapLinkDown(Trap trap)
    {
        log.debug("Chamando listener de TrapLinkDown");
        ProcessTrapEvent event = new ProcessTrapEvent(trap);
        for (ProcessTrapListener l : this.listener)
        {
            l.processTrapLinkDown(event);
        }
    }

    public synchronized void trapBoardRemove(Trap trap)
    {
        log.debug("Chamando listener de trapBoardRemove");
        ProcessTrapEvent event = new ProcessTrapEvent(trap);
        for (ProcessTrapListener l : this.listener)
        {
            l.processTrapBoardRemove(event);
        }
    }

    public synchronized void trapBoardInsert(Trap trap)
    {
        log.debug("Chamando listener de trapBoardInsert");
        ProcessTrapEvent event = new ProcessTrapEvent(trap);
        for (ProcessTrapListener l : this.listener)
        {
            l.processTrapBoardInsert(event);
        }
    }
    
    public synchronized void trapBoardStateChanged(Trap trap)
    {
        log.debug("Chamando listener de trapBoardStateChanged");
        ProcessTrapEvent event = new ProcessTrapEvent(trap);
        for (ProcessTrapListener l : this.listener)
        {
            l.processTrapBoardStateChanged(event);
        }
    }

    public synchronized void trapPower(Trap trap)
    {
        log.debug("Chamando listener de trapPower");
        ProcessTrapEvent event = new ProcessTrapEvent(trap);
        for (ProcessTrapListener l : this.listener)
        {
            l.processTrapPower(event);
        }
    }

    public synchronized void trapLockConfiguration(Trap trap)
    {
        log.debug("Chamando listener de trapLockConfiguration");
        ProcessTrapEvent event = new ProcessTrapEvent(trap);
        for (ProcessTrapListener l : this.listener)
        {
            l.processTrapLockConfiguration(event);
        }
    }

    /**
     * Every registered listener receives this call, because the class does no filtering by trap
     * kind; a listener ignores kinds it does not handle inside its own callback.
     */
    public synchronized void trapColdStart(Trap trap)
    {
        log.debug("Chamando listener de trapColdStart");
        ProcessTrapEvent event = new ProcessTrapEvent(trap);
        for (ProcessTrapListener l : this.listener)
        {
            l.processTrapColdStart(event);
        }
    }

    public synchronized void trapFirmwareUpdate(Trap trap)
    {
        log.debug("Chamando listener de trapFirmwareUpdate");
        ProcessTrapEvent event = new ProcessTrapEvent(trap);
        for (ProcessTrapListener l : this.listener)
        {
            l.processTrapFirmwareUpdate(event);
        }
    }

    public synchronized void trapLinkUpGeneral(Trap trap)
    {
        log.debug("Chamando listener de trapLinkUpGeneral");
        ProcessTrapEvent event = new ProcessTrapEvent(trap);
        for (ProcessTrapListener l : this.listener)
        {
            l.processTrapLinkUpGeneral(event);
        }
    }

    public synchronized void trapLinkDownGeneral(Trap trap)
    {
        log.debug("Chamando listener de trapLinkDownGeneral");
        ProcessTrapEvent event = new ProcessTrapEvent(trap);
        for (ProcessTrapListener l : this.listener)
        {
            l.processTrapLinkDownGeneral(event);
        }
    }

    public synchronized void trapRstpStateChanged(Trap trap)
    {
        log.debug("Chamando listener de trapRstpStateChanged");
        ProcessTrapEvent event = new ProcessTrapEvent(trap);
        for (ProcessTrapListener l : this.listener)
        {
            l.processTrapRstpStateChanged(event);
        }
    }

    /**
     * trapConfiguration and trapLockConfiguration reach different callbacks,
     * processTrapConfiguration and processTrapLockConfiguration.
     */
    public synchronized void trapConfiguration(Trap trap)
    {
        log.debug("Chamando listener de trapConfiguration");
        ProcessTrapEvent event = new ProcessTrapEvent(trap);
        for (ProcessTrapListener l : this.listener)
        {
            l.processTrapConfiguration(event);
        }
    }

    /**
     * PON link status and ONU link status are dispatched separately, to processTrapPonLinkStatus
     * and processTrapOnuLinkStatus.
     */
    public synchronized void trapPonLinkStatus(Trap trap)
    {
        log.debug("Chamando listener de trapPonLinkStatus");
        ProcessTrapEvent event = new ProcessTrapEvent(trap);
        for (ProcessTrapListener l : this.listener)
        {
            l.processTrapPonLinkStatus(event);
        }
    }

    public synchronized void trapPonDiscovery(Trap trap)
    {
        log.debug("Chamando listener de trapPonDiscovery");
        ProcessTrapEvent event = new ProcessTrapEvent(trap);
        for (ProcessTrapListener l : this.listener)
        {
            l.processTrapPonDiscovery(event);
        }
    }

    public synchronized void trapOnuLinkStatus(Trap trap)
    {
        log.debug("Chamando listener de trapOnuLinkStatus");
        ProcessTrapEvent event = new ProcessTrapEvent(trap);
        for (ProcessTrapListener l : this.listener)
        {
            l.processTrapOnuLinkStatus(event);
        }
    }
    
    public synchronized void trapLosi(Trap trap)
    {
        log.debug("Chamando listener de trapLosi");
        ProcessTrapEvent event = new ProcessTrapEvent(trap);
        for (ProcessTrapListener l : this.listener)
        {
            l.processTrapLosi(event);
        }
    }
    
    public synchronized void trapLacpLinkUp(Trap trap)
    {
        log.debug("Chamando listener de trapLACPLinkUP");
        ProcessTrapEvent event = new ProcessTrapEvent(trap);
        for (ProcessTrapListener l : this.listener)
        {
            l.processTrapLacpLinkUp(event);
        }
    }
    
    public synchronized void trapLacpLinkDown(Trap trap)
    {
        log.debug("Chamando listener de trapLACPLinkDown");
        ProcessTrapEvent event = new ProcessTrapEvent(trap);
        for (ProcessTrapListener l : this.listener)
        {
            l.processTrapLacpLinkDown(event);
        }
    }
    
    /**
     * The log text says LACPNotification, but the callback reached is processTrapLacpInterface.
     */
    public synchronized void trapLacpInterface(Trap trap)
    {
        log.debug("Chamando listener de trapLACPNotification");
        ProcessTrapEvent event = new ProcessTrapEvent(trap);
        for (ProcessTrapListener l : this.listener)
        {
            l.processTrapLacpInterface(event);
        }
    }
    
    public synchronized void trapSfpPresentOn(Trap trap)
    {
        log.debug("Chamando listener de trapSfpPresentOn");
        ProcessTrapEvent event = new ProcessTrapEvent(trap);
        for (ProcessTrapListener l : this.listener)
        {
            l.processTrapSfpPresentOn(event);
        }
    }
    
    public synchronized void trapSfpPresentOff(Trap trap)
    {
        log.debug("Chamando listener de trapSfpPresentOff");
        ProcessTrapEvent event = new ProcessTrapEvent(trap);
        for (ProcessTrapListener l : this.listener)
        {
            l.processTrapSfpPresentOff(event);
        }
    }
    
    public synchronized void trapBlacklist(Trap trap)
    {
        log.debug("Chamando listener de trapBlacklist");
        ProcessTrapEvent event = new ProcessTrapEvent(trap);
        for (ProcessTrapListener l : this.listener)
        {
            l.processTrapBlacklist(event);
        }
    }
    
    /**
     * trapRstpStatusChanged reuses this log text, so that log line alone does not tell the two
     * dispatches apart.
     */
    public synchronized void trapProtectionSwitching(Trap trap)
    {
        log.debug("Chamando listener de trapProtectionSwitch");
        ProcessTrapEvent event = new ProcessTrapEvent(trap);
        for (ProcessTrapListener l : this.listener)
        {
            l.processTrapProtectionSwitching(event);
        }
    }    

    /**
     * Reaches processTrapRSTPStatusChanged, which is a separate callback from the
     * processTrapRstpStateChanged used by trapRstpStateChanged; the two names differ in case and
     * wording.
     */
    public void trapRstpStatusChanged(Trap trap)
    {
        log.debug("Chamando listener de trapProtectionSwitch");
        ProcessTrapEvent event = new ProcessTrapEvent(trap);
        for (ProcessTrapListener l : this.listener)
        {
            l.processTrapRSTPStatusChanged(event);
        }
    }
}
