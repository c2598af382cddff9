/*
 * Scans the view's tree node list and, for each node whose panel view is a transceiver information
 * panel, casts that panel's model to TransceiverInformationModelEnxofre. The cast result is kept
 * only in a loop-local variable.
 */
package br.com.belsavo.componentsEnxofre.bussiness.command;

import br.com.belsavo.componentsEnxofre.bussiness.Enxofre;
import br.com.belsavo.componentsEnxofre.model.TransceiverInformationModelEnxofre;
import br.com.belsavo.componentsEnxofre.view.EnxofreTreeNode;
import br.com.belsavo.componentsEnxofre.view.EnxofreTreeStructure;
import br.com.belsavo.componentsEnxofre.view.EnxofreView;
import br.com.belsavo.componentsEnxofre.view.TransceiverInformationViewEnxofre;

import org.apache.log4j.Logger;

public class GetTransceiverModelRunnable implements Runnable {

	private static Logger log = Logger.getLogger(GetTransceiverModelRunnable.class);
	private Object returnedValue;
	private EnxofreView view;
	private Enxofre enxofre;
	
	public GetTransceiverModelRunnable(EnxofreView view, Enxofre enxofre) {
		this.enxofre = enxofre;
		this.view = view;
	}
	
	@Override
	public void run() {
		EnxofreTreeStructure treeStructure = view.getTreeStructure();
		// The list size comes from getNodeList again on every pass, and nodes with other panel
		// types are skipped.
		for(int i=0;i<treeStructure.getNodeList().size();i++){
        	EnxofreTreeNode node = treeStructure.getNodeList().get(i);
        	if (node.getPanelView() instanceof TransceiverInformationViewEnxofre) {
        		TransceiverInformationViewEnxofre panel = (TransceiverInformationViewEnxofre)node.getPanelView();
        		// Throws ClassCastException if a matching panel carries a model of another type;
        		// run has no catch, so the exception reaches whoever executes the runnable.
        		TransceiverInformationModelEnxofre model = (TransceiverInformationModelEnxofre)panel.getModel();
        	}
        }
	}

	public Object getReturnedValue() {
		return returnedValue;
	}
	

}
