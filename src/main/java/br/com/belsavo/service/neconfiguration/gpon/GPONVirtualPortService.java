/*
 * Declares one operation, published as updateVirtualport, that applies a GPONVirtualPort for the
 * given OLT index and declares only ConfigurationException.
 */
package br.com.belsavo.service.neconfiguration.gpon;

import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONVirtualPort;

import javax.jws.WebMethod;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

public interface GPONVirtualPortService {
	
	@WebMethod(operationName = "updateVirtualport")
	@ResponseWrapper(className = "updateVirtualportResponse")
	@RequestWrapper(className = "updateVirtualport")
	public void update(String oltIndex, GPONVirtualPort vo) throws ConfigurationException;
	
}
