/*
 * Queries capabilities of one ONU, identified by an OLT address plus slot, port and ONU numbers,
 * all passed as strings.
 */
package br.com.belsavo.service.neconfiguration;

import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;

import javax.xml.ws.RequestWrapper;

public interface OnuCapabilitiesService {
	/**
	 * JAX-WS uses this class name, hasCapability, for the request wrapper element of this
	 * operation.
	 */
	@RequestWrapper(className = "hasCapability")
	boolean hasCapability(int capability, String olt, String slotNo, String portNo, String onuNo) throws ConfigurationException;
	String updateAndGetCapabilityToONUFromAgent(String ip, String slotNo, String portNo, String onuIndex) throws ConfigurationException;
	boolean isEmpty(String ip, String slotNo, String portNo, String onuNo) throws ConfigurationException;
}
