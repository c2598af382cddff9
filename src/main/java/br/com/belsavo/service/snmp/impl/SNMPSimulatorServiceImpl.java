/*
 * Implements SNMPService by forwarding each call, with the same arguments, to a remote
 * SNMPSimulatorService, so callers can run against a simulator instead of devices. The remote
 * object is looked up once over RMI in the constructor, using the simulator.ip and simulator.port
 * settings. Every method then returns the simulator's results and exceptions unchanged.
 */
package br.com.belsavo.service.snmp.impl;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.oids.ValuesSnmp;
import br.com.belsavo.nesimulator.NeSimulatorConfiguration;
import br.com.belsavo.nesimulator.SNMPSimulatorService;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.snmp.SNMPService;

import java.util.List;
import java.util.Properties;

import javax.management.RuntimeErrorException;

import org.apache.log4j.Logger;

public class SNMPSimulatorServiceImpl implements SNMPService {

	private static Logger log = Logger.getLogger(SNMPSimulatorServiceImpl.class);

	/**
	 * Remote proxy assigned only in the constructor; every method relies on it.
	 */
	private SNMPSimulatorService snmpSimulatorService;

	/**
	 * A missing or non-numeric port, or a failed RMI lookup, is logged and rethrown as an
	 * unchecked RuntimeErrorException wrapping an Error, so no instance exists without a simulator
	 * connection.
	 */
	public SNMPSimulatorServiceImpl() {
		String ip = NeSimulatorConfiguration.getProperty("simulator.ip");
		String port = NeSimulatorConfiguration.getProperty("simulator.port");
		try {
			snmpSimulatorService = RMIServiceFactory.getInstance(ip, Integer.parseInt(port))
					.getObject(SNMPSimulatorService.class);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			Error error = new Error(e);
			throw new RuntimeErrorException(error, "Error connecting NeSimulador " + ip + ":" + port + ", check it´s running :(");
		}

	}

	@Override
	public Properties getSubTree(String ip, String oid) throws AcessSnmpException {
		return snmpSimulatorService.getSubTree(ip, oid);
	}

	@Override
	public Properties getSubTree(String ip, String oid, int maxRepetitions) throws AcessSnmpException {
		return snmpSimulatorService.getSubTree(ip, oid, maxRepetitions);
	}

	@Override
	public Properties getFastSubTree(String ip, String oid, String nonIndexOid, String[] fields) throws AcessSnmpException {
		return snmpSimulatorService.getFastSubTree(ip, oid, nonIndexOid, fields);
	}

	@Override
	public String get(String ip, String oid) throws AcessSnmpException {
		return snmpSimulatorService.get(ip, oid);
	}

	@Override
	public String[] get(String ip, String[] oids) throws AcessSnmpException {
		return snmpSimulatorService.get(ip, oids);
	}

	@Override
	public List<ValuesSnmp> getBulk(String ip, String[] oids) {
		return snmpSimulatorService.getBulk(ip, oids);
	}

	@Override
	public void set(String ip, Properties p) throws AcessSnmpException {
		snmpSimulatorService.set(ip, p);
	}

	@Override
	public void set(String ip, Properties prop, String[] oidsOrdered) throws AcessSnmpException {
		snmpSimulatorService.set(ip, prop, oidsOrdered);
	}

	@Override
	public String[] get(String ip, String readCommunity, String writeCommunity, int port, String versionSnmp, String[] oids) throws AcessSnmpException {
		return snmpSimulatorService.get(ip, readCommunity, writeCommunity, port, versionSnmp, oids);
	}

	@Override
	public String[] getNext(String ip, String readCommunity, String writeCommunity, int port, String versionSnmp, String oid)
			throws AcessSnmpException {
		return snmpSimulatorService.getNext(ip, readCommunity, writeCommunity, port, versionSnmp, oid);
	}

	@Override
	public List<String> getVar(String ip, String readCommunity, String writeCommunity, int port, String versionSnmp, String[] oids)
			throws AcessSnmpException {
		return snmpSimulatorService.getVar(ip, readCommunity, writeCommunity, port, versionSnmp, oids);
	}

}
