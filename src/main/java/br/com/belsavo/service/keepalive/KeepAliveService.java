/*
 * Contract for checking whether a host at an IP address responds, optionally by ICMP or SNMP.
 */
package br.com.belsavo.service.keepalive;

public interface KeepAliveService {

	boolean isAlive(String ipAddress, int timeoutMillisecs, int retries);

	boolean isAlive(String ipAddress);

	boolean isAlive(Protocol protocol, String ipAddress);


	enum Protocol {
		ICMP, SNMP
	}
}
