/*
 * Combines the SNMP service contract with java.rmi.Remote for remote invocation.
 */
package br.com.belsavo.nesimulator;

import br.com.belsavo.service.snmp.SNMPService;

import java.rmi.Remote;

public interface SNMPSimulatorService extends SNMPService, Remote {			
}
