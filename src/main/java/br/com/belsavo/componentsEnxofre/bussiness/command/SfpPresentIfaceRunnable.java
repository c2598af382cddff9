/*
 * Fetches transceiver information for one interface index on one IP through the RMI service and
 * records its present field as an int. Callers read getReturnedValue after run, where -1 means no
 * value was obtained.
 */
package br.com.belsavo.componentsEnxofre.bussiness.command;

import br.com.belsavo.componentsEnxofre.view.EnxofreView;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.sfp.TransceiverInformationService;
import br.com.belsavo.service.sfp.vo.TransceiverInformation;

import org.apache.log4j.Logger;

public class SfpPresentIfaceRunnable implements Runnable {

	private static Logger log = Logger.getLogger(SfpPresentIfaceRunnable.class);
	/**
	 * Holds -1 before run, and after any run where the service or its answer is null or where the
	 * call or the parse fails.
	 */
	private int returnedValue = -1;
	private EnxofreView view;
	private int index;
	private String ip;
	
	public SfpPresentIfaceRunnable(EnxofreView view, int index, String ip) {
		this.view = view;
		this.index = index;
		this.ip = ip;
	}
	
	@Override
	public void run() {
		TransceiverInformation sfp = null;
        int sfpPresent = -1;

        try {
        	TransceiverInformationService transceiverInformationService = RMIServiceFactory.getInstance().getObject(TransceiverInformationService.class);
        	sfp = (transceiverInformationService != null) ? transceiverInformationService.getInformationByIface(this.index, this.ip) : null;

        	if (sfp != null) {
        		sfpPresent = Integer.parseInt(sfp.getPresent());
        	}
            
        } catch (Exception e) {
            log.error("Error on get Transceiver model.", e);
        }

        // Assigned outside the try, so a failed run overwrites an earlier result with -1. For
        // example, present "1" gives 1, while a non-numeric present gives -1.
        returnedValue = sfpPresent;
	}

	public int getReturnedValue() {
		return returnedValue;
	}

}
