/*
 * Processes a trap taken from the event's source. The first tree node whose panel is a transceiver
 * information panel gets the trap, and then the view updates the interface named by the trap's
 * first varbind with false.
 */
package br.com.belsavo.componentsEnxofre.bussiness.command;

import br.com.belsavo.componentsEnxofre.view.EnxofreTreeNode;
import br.com.belsavo.componentsEnxofre.view.EnxofreView;
import br.com.belsavo.componentsEnxofre.view.TransceiverInformationViewEnxofre;
import br.com.belsavo.processtrap.ProcessTrapEvent;
import br.com.belsavo.processtrap.Trap;

import org.apache.log4j.Logger;

public class ProcessTrapSfpPresentOffRunnable implements Runnable {
	
	private static Logger log = Logger.getLogger(ProcessTrapSfpPresentOffRunnable.class);
	private EnxofreView view;
	private ProcessTrapEvent trapEvt;
	
	public ProcessTrapSfpPresentOffRunnable(EnxofreView view, ProcessTrapEvent trapEvt) {
		this.view = view;
		this.trapEvt = trapEvt;
	}
	
	@Override
	public void run() {
		Trap trap = (Trap)trapEvt.getSource();
		log.info("Processando "+trap);
        for (EnxofreTreeNode node : view.getTreeStructure().getNodeList()) {
            if (node.getPanelView() instanceof TransceiverInformationViewEnxofre) {
                node.applyConfigurationToPanelByTrap(trap);
                // Stops after the first match, so later transceiver panels do not receive this
                // trap.
                break;
            }
        }
        
        // A failure here, such as an empty varbind list, is only logged, and the panel update
        // above has already been applied.
        try {
        	String index = trap.getVarbinds().get(0);
        	view.updateInterface(index, false);
        } catch (Exception e) {
        	log.error(e.getMessage(), e);
        }
	}
}
