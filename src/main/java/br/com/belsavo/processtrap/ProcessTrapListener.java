/*
 * Callback contract for receivers of trap notifications, with one method per trap kind.
 * ProcessTrap calls the method whose name matches its own trapXxx dispatch method. An
 * implementation must provide all 25 methods and runs inside ProcessTrap's dispatch loop, so an
 * exception it throws stops delivery to the listeners after it.
 */
package br.com.belsavo.processtrap;

import java.util.EventListener;

public interface ProcessTrapListener extends EventListener
{
    void processTrapLinkUp(ProcessTrapEvent event);

    void processTrapLinkDown(ProcessTrapEvent event);

    void processTrapBoardRemove(ProcessTrapEvent event);

    void processTrapBoardInsert(ProcessTrapEvent event);

    void processTrapBoardStateChanged(ProcessTrapEvent event);
    
    void processTrapPower(ProcessTrapEvent event);

    void processTrapLockConfiguration(ProcessTrapEvent event);

    void processTrapColdStart(ProcessTrapEvent event);

    void processTrapConfiguration(ProcessTrapEvent event);

    void processTrapFirmwareUpdate(ProcessTrapEvent event);

    /**
     * Reached through trapLinkUpGeneral, separately from processTrapLinkUp.
     */
    void processTrapLinkUpGeneral(ProcessTrapEvent event);

    void processTrapLinkDownGeneral(ProcessTrapEvent event);

    /**
     * Distinct from processTrapRSTPStatusChanged below; ProcessTrap routes trapRstpStateChanged
     * here.
     */
    void processTrapRstpStateChanged(ProcessTrapEvent event);

    void processTrapPonLinkStatus(ProcessTrapEvent event);

    void processTrapPonDiscovery(ProcessTrapEvent event);

    void processTrapOnuLinkStatus(ProcessTrapEvent event);

    void processTrapLacpLinkUp(ProcessTrapEvent event);

    void processTrapLacpLinkDown(ProcessTrapEvent event);

    void processTrapLacpInterface(ProcessTrapEvent event);

    void processTrapSfpPresentOn(ProcessTrapEvent event);

    void processTrapSfpPresentOff(ProcessTrapEvent event);

    void processTrapBlacklist(ProcessTrapEvent event);
    
    void processTrapProtectionSwitching(ProcessTrapEvent event);

    void processTrapRSTPStatusChanged(ProcessTrapEvent event);

    void processTrapLosi(ProcessTrapEvent event);
}
