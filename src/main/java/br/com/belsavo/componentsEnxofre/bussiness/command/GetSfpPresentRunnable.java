/*
 * Looks up the interface index of the model's current PON, asks the RMI transceiver information
 * service about that interface on the equipment's IP, and keeps the present value it reports.
 * Callers read it with getReturnedValue after run completes; it stays as it was, null on a fresh
 * instance, when the index is null or any step throws, because errors are only logged.
 */
package br.com.belsavo.componentsEnxofre.bussiness.command;

import br.com.belsavo.componentsEnxofre.model.PonDeviceModelEnxofre;
import br.com.belsavo.componentsEnxofre.view.EnxofreView;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.sfp.TransceiverInformationService;

import org.apache.log4j.Logger;

public class GetSfpPresentRunnable implements Runnable {

	private static Logger log = Logger.getLogger(GetSfpPresentRunnable.class);
	private PonDeviceModelEnxofre model;
	private EnxofreView view;
	private String returnedValue;
	
	public GetSfpPresentRunnable(PonDeviceModelEnxofre model, EnxofreView view) {
		this.model = model;
		this.view = view;
	}
	
	@Override
	public void run() {
		
		try {
            	String iface = model.getIndexIfTablePonInterface(model.getIndicePon());
            	if(iface!=null){    
            		TransceiverInformationService transceiverInformationService = RMIServiceFactory.getInstance().getObject(TransceiverInformationService.class);
                	// Integer.parseInt fails on a non-numeric index, and that failure lands in the
                	// catch below.
                	returnedValue = transceiverInformationService.getInformationByIface(Integer.parseInt(iface), model.getEquip().getNE().getIp()).getPresent();            	
            	}
            
        } catch (Exception e) {
            log.error("Error getting TransceiverModel Bean.", e);
        }
	}

	public String getReturnedValue() {
		return returnedValue;
	}
	

}
