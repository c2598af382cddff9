/*
 * Declares read access to the bindings between T-CONTs and virtual ports: all bindings of an OLT,
 * or only those of one T-CONT index.
 */
package br.com.belsavo.service.neconfiguration.gpon;

import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONTcontVirtualPortBind;

import java.util.List;

import javax.jws.WebMethod;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

public interface GPONTcontVPService {
	
	@WebMethod(operationName = "getAllTcontVP")
	@ResponseWrapper(className = "getAllTcontVPResponse")
	@RequestWrapper(className = "getAllTcontVP")
	public List<GPONTcontVirtualPortBind> getAll(String oltIndex) throws ConfigurationException;

	/**
	 * getBindings narrows getAll to one tcontIndex and carries no JAX-WS annotations.
	 */
	public List<GPONTcontVirtualPortBind> getBindings(String oltIndex, int tcontIndex) throws ConfigurationException;

}
