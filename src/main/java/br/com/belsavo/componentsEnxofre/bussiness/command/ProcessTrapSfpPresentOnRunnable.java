/*
 * Processes a trap taken from the event's source. Every tree node whose panel is a transceiver
 * information panel gets the trap, and then the view updates the interface named by the trap's
 * first varbind with true.
 */
package br.com.belsavo.componentsEnxofre.bussiness.command;

import br.com.belsavo.componentsEnxofre.view.EnxofreTreeNode;
import br.com.belsavo.componentsEnxofre.view.EnxofreView;
import br.com.belsavo.componentsEnxofre.view.TransceiverInformationViewEnxofre;
import br.com.belsavo.processtrap.ProcessTrapEvent;
import br.com.belsavo.processtrap.Trap;

import org.apache.log4j.Logger;

public class ProcessTrapSfpPresentOnRunnable implements Runnable {
	
	private static Logger log = Logger.getLogger(ProcessTrapSfpPresentOnRunnable.class);
	private EnxofreView view;
	private ProcessTrapEvent trapEvt;
	
	public ProcessTrapSfpPresentOnRunnable(EnxofreView view, ProcessTrapEvent trapEvt) {
		this.view = view;
		this.trapEvt = trapEvt;
	}
	
	@Override
	public void run() {
		Trap trap = (Trap)trapEvt.getSource();
		log.info("Processando "+trap);
        // There is no break, so every matching node is updated, whereas the off handler stops at
        // the first one.
        for (EnxofreTreeNode node : view.getTreeStructure().getNodeList()) {
            if (node.getPanelView() instanceof TransceiverInformationViewEnxofre) {
                node.applyConfigurationToPanelByTrap(trap);
            }
        }
        
        // An empty varbind list or an updateInterface failure is only logged, after the panels
        // have already been updated.
        try {
        	String index = trap.getVarbinds().get(0);
        	view.updateInterface(index, true);
        } catch (Exception e) {
        	log.error(e.getMessage(), e);
        }
	}
}
