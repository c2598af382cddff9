/*
 * Answers whether the element at an IP has an integer-coded capability, and removes that IP from a
 * capability cache.
 */
package br.com.belsavo.service.neconfiguration;

import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;

public interface NECapabilitiesService {
	boolean hasCapability(int capability, String ip)
			throws ConfigurationException;

	void removeFromCapabilityCache(String ip);
}
