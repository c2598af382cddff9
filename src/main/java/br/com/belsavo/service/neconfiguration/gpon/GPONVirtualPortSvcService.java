package br.com.belsavo.service.neconfiguration.gpon;

import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONVirtualPortSvc;

import javax.jws.WebMethod;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

public interface GPONVirtualPortSvcService {
	
	/**
	 * Looked up by virtual port index within an OLT. The interface declares only this getter and
	 * no update.
	 */
	@WebMethod(operationName = "getVirtualPortSvc")
	@ResponseWrapper(className = "getVirtualPortSvcResponse")
	@RequestWrapper(className = "getVirtualPortSvc")
	public GPONVirtualPortSvc get(String oltIndex, int virtualPortIndex) throws ConfigurationException;

}
