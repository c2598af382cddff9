/*
 * Serves transceiver (SFP) data for one equipment, identified by its IP. getAllSFPModel reads
 * detected module types live over SNMP and keys them by PON port name, which it derives from the
 * interface list. The other read methods turn stored TransceiverInformationCfg records into
 * TransceiverInformation objects, either through cfgSvc.getAll or through a configuration
 * strategy. The trap methods write or delete those records through dbAccessService, matching them
 * by ifIndex compared as a string.
 */
package br.com.belsavo.service.neconfiguration.sfp.impl;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.db.configuration.TransceiverInformationCfg;
import br.com.belsavo.service.CapabilityOfOLT;
import br.com.belsavo.service.neconfiguration.InterfacesService;
import br.com.belsavo.service.neconfiguration.NECapabilitiesService;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;
import br.com.belsavo.service.neconfiguration.vo.Interface;
import br.com.belsavo.service.sfp.TransceiverInformationService;
import br.com.belsavo.service.sfp.vo.TransceiverInformation;
import br.com.belsavo.service.snmp.SNMPService;
import br.com.belsavo.service.util.DBAccessService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.inject.Inject;

/**
 * This class implements TransceiverInformationService interface methods.
 * 
 */
public class TransceiverInformationServiceImpl implements TransceiverInformationService {

	@Inject
	private ConfigurationService cfgSvc;

	@Inject
	private DBAccessService dbAccessService;

	@Inject
	private InterfacesService intSvc;

	@Inject
	private SNMPService snmpSvc;
	
	@Inject
	private NECapabilitiesService neCap;
	
	/**
	 * Root OID of the subtree walked in getAllSFPModel; each returned key is this prefix, a dot,
	 * and the interface index.
	 */
	private static final String pkSfpTransceiverDetectedType = ".1.3.6.1.4.1.3893.1.28.1.1.1.1"; 

	/**
	 * Returns an empty map when the equipment lacks SFP detection or the agent returns nothing.
	 * Keys are the IP, an underscore and the PON name, for example "<ip>_1.3", and values are the
	 * agent's raw type value.
	 */
	@Override
	public Map<String, String> getAllSFPModel(String ip) throws ConfigurationException {

		Map<String, String> map = new HashMap<String, String>();

		if (!neCap.hasCapability(CapabilityOfOLT.SFP_DETECTION.getBitPosition(), ip)) {
			return map;
		}

		Map<String, String> mapIface = new HashMap<String, String>();

		// Only AcessSnmpException is caught, leaving the map empty. Exceptions from the interface
		// lookup or elsewhere propagate to the caller.
		try {
			// Query the index and the value of this leaf

			Properties agent = snmpSvc.getSubTree(ip, pkSfpTransceiverDetectedType);

			// The interface list is fetched only when the walk returned data, so equipment without
			// detected modules costs a single SNMP request.
			if (agent != null && !agent.isEmpty()) {

				List<Interface> interfaces = intSvc.getInterfaces(ip);
				for (Interface iface : interfaces) {
					// Only interfaces whose description starts with "gpon" are mapped, keyed by
					// ifIndex as text.
					if (iface.getDescription().startsWith("gpon")) {
						String pon = iface.getDescription();
						// For example, the description "gpon1/3" becomes "1.3".
						pon = pon.replace("gpon", "").replace("/", ".");
						mapIface.put(iface.getIfIndex() + "", pon);
					}
				}

				Set<Map.Entry<Object, Object>> a = agent.entrySet();
				String index;
				for (Map.Entry<Object, Object> entry : a) {

					// Removing the prefix and its dot leaves just the index, which is then looked
					// up in mapIface. An index with no gpon interface yields a key ending in
					// "_null".
					index = entry.getKey().toString().replace(pkSfpTransceiverDetectedType + ".", "");

					map.put(ip + "_" + mapIface.get(index), entry.getValue().toString());

				}

			}

		} catch (AcessSnmpException t) {
			// Do nothing...
		}

		return map;

	}

	/**
	 * Copies every stored record for the IP field by field into a new TransceiverInformation,
	 * keeping the order in which getAll returns them. An empty store gives an empty list.
	 */
	@Override
	public List<TransceiverInformation> getAllTransceiverInformation(String ip) throws ConfigurationException {

		List<TransceiverInformation> transceiverInformations = new ArrayList<TransceiverInformation>();

		List<TransceiverInformationCfg> informationCfgs = cfgSvc.getAll(TransceiverInformationCfg.class, ip);
		for (TransceiverInformationCfg informationCfg : informationCfgs) {
			TransceiverInformation transceiverInformation = new TransceiverInformation();
			transceiverInformation.setIfIndex(informationCfg.getIfIndex());
			transceiverInformation.setPresent(informationCfg.getPresent());
			transceiverInformation.setTransceiverConnector(informationCfg.getTransceiverConnector());
			transceiverInformation.setTransceiverLaserWavelength(informationCfg.getTransceiverLaserWavelength());
			transceiverInformation.setTransceiverEncodingMechanism(informationCfg.getTransceiverEncodingMechanism());
			transceiverInformation.setTransceiverNominalBitRate(informationCfg.getTransceiverNominalBitRate());
			transceiverInformation.setVendorName(informationCfg.getVendorName());
			transceiverInformation.setVendorPN(informationCfg.getVendorPN());
			transceiverInformation.setVendorRev(informationCfg.getVendorRev());
			transceiverInformation.setVendorSN(informationCfg.getVendorSN());
			transceiverInformation.setVendorDataCode(informationCfg.getVendorDataCode());
			transceiverInformation.setLinkLengthSupported(informationCfg.getLinkLengthSupported());
			transceiverInformation.setDiagnostics(informationCfg.getDiagnostics());
			transceiverInformation.setDiagTemperature(informationCfg.getDiagTemperature());
			transceiverInformation.setDiagSupplyVoltage(informationCfg.getDiagSupplyVoltage());
			transceiverInformation.setDiagTXOutputPower(informationCfg.getDiagTXOutputPower());
			transceiverInformation.setDiagRXInputPower(informationCfg.getDiagRXInputPower());

			transceiverInformations.add(transceiverInformation);
		}

		return transceiverInformations;
	}

	/**
	 * Returns the first stored record whose ifIndex text equals the decimal form of iface, for
	 * example 5 matches "5" but not "05". Returns null when nothing matches.
	 */
	public TransceiverInformation getInformationByIface(int iface, String ip) throws ConfigurationException {

		List<TransceiverInformationCfg> informationCfgs = cfgSvc.getAll(TransceiverInformationCfg.class, ip);
		for (TransceiverInformationCfg informationCfg : informationCfgs) {
			if (informationCfg.getIfIndex().equals(Integer.toString(iface))) {
				TransceiverInformation transceiverInformation = new TransceiverInformation();
				transceiverInformation.setIfIndex(informationCfg.getIfIndex());
				transceiverInformation.setPresent(informationCfg.getPresent());
				transceiverInformation.setTransceiverConnector(informationCfg.getTransceiverConnector());
				transceiverInformation.setTransceiverLaserWavelength(informationCfg.getTransceiverLaserWavelength());
				transceiverInformation.setTransceiverEncodingMechanism(informationCfg.getTransceiverEncodingMechanism());
				transceiverInformation.setTransceiverNominalBitRate(informationCfg.getTransceiverNominalBitRate());
				transceiverInformation.setVendorName(informationCfg.getVendorName());
				transceiverInformation.setVendorPN(informationCfg.getVendorPN());
				transceiverInformation.setVendorRev(informationCfg.getVendorRev());
				transceiverInformation.setVendorSN(informationCfg.getVendorSN());
				transceiverInformation.setVendorDataCode(informationCfg.getVendorDataCode());
				transceiverInformation.setLinkLengthSupported(informationCfg.getLinkLengthSupported());
				transceiverInformation.setDiagnostics(informationCfg.getDiagnostics());
				transceiverInformation.setDiagTemperature(informationCfg.getDiagTemperature());
				transceiverInformation.setDiagSupplyVoltage(informationCfg.getDiagSupplyVoltage());
				transceiverInformation.setDiagTXOutputPower(informationCfg.getDiagTXOutputPower());
				transceiverInformation.setDiagRXInputPower(informationCfg.getDiagRXInputPower());
				return transceiverInformation;
			}
		}

		return null;

	}

	/**
	 * Deletes only the first record whose ifIndex equals the given one; the break stops further
	 * matches from being removed.
	 */
	public void removeTransceiverInformationByTrap(TransceiverInformation transceiverInformation, String ip)
			throws ConfigurationException {

		List<TransceiverInformationCfg> informationCfgs = cfgSvc.getAll(TransceiverInformationCfg.class, ip);
		for (TransceiverInformationCfg informationCfg : informationCfgs) {
			if (informationCfg.getIfIndex().equals(transceiverInformation.getIfIndex())) {
				// The stored record object itself is removed, not the TransceiverInformation
				// passed in.
				dbAccessService.removeObject(informationCfg);
				break;
			}
		}

	}

	/**
	 * Builds a fresh record from the given data plus the IP and hands it to saveOrUpdate. Whether
	 * this updates an existing row or adds a new one depends on dbAccessService.
	 */
	public void saveTransceiverInformationByTrap(TransceiverInformation transceiverInformation, String ip)
			throws ConfigurationException {

		TransceiverInformationCfg informationCfg = new TransceiverInformationCfg();
		informationCfg.setIfIndex(transceiverInformation.getIfIndex());
		informationCfg.setIp(ip);
		informationCfg.setPresent(transceiverInformation.getPresent());
		informationCfg.setTransceiverConnector(transceiverInformation.getTransceiverConnector());
		informationCfg.setTransceiverLaserWavelength(transceiverInformation.getTransceiverLaserWavelength());
		informationCfg.setTransceiverNominalBitRate(transceiverInformation.getTransceiverNominalBitRate());
		informationCfg.setVendorName(transceiverInformation.getVendorName());
		informationCfg.setVendorSN(transceiverInformation.getVendorSN());
		informationCfg.setTransceiverEncodingMechanism(transceiverInformation.getTransceiverEncodingMechanism());
		informationCfg.setLinkLengthSupported(transceiverInformation.getLinkLengthSupported());
		informationCfg.setVendorPN(transceiverInformation.getVendorPN());
		informationCfg.setDiagRXInputPower(transceiverInformation.getDiagRXInputPower());
		informationCfg.setDiagSupplyVoltage(transceiverInformation.getDiagSupplyVoltage());
		informationCfg.setDiagTXOutputPower(transceiverInformation.getDiagTXOutputPower());
		informationCfg.setDiagTemperature(transceiverInformation.getDiagTemperature());
		informationCfg.setDiagnostics(transceiverInformation.getDiagnostics());
		informationCfg.setVendorDataCode(transceiverInformation.getVendorDataCode());
		informationCfg.setVendorPN(transceiverInformation.getVendorPN());
		informationCfg.setVendorRev(transceiverInformation.getVendorRev());

		dbAccessService.saveOrUpdate(informationCfg);

	}

	/**
	 * Reads through the configuration strategy selected by IP rather than cfgSvc.getAll. The
	 * result comes from convert, so only diagnostic and vendor fields are filled and ifIndex is
	 * left unset. Returns null when no record matches.
	 */
	public TransceiverInformation getInformationToEquipmentByIndex(int iface, String ip)
			throws ConfigurationException {

		List<TransceiverInformationCfg> cfgs = cfgSvc.getConfigurationStrategy(ip).selectAll(TransceiverInformationCfg.class, ip);

		for (TransceiverInformationCfg cfg : cfgs) {
			if (cfg.getIfIndex().equals(Integer.toString(iface))) {
				return convert(cfg);
			}
		}
		return null;
	}

	/**
	 * Copies only the diagnostics, supply voltage, temperature, TX and RX power, and the vendor
	 * date code, part number and revision. Every other field keeps the default of a new
	 * TransceiverInformation.
	 */
	private TransceiverInformation convert(TransceiverInformationCfg cfg) {
		TransceiverInformation transceiverInformation = new TransceiverInformation();

		transceiverInformation.setDiagRXInputPower(cfg.getDiagRXInputPower());
		transceiverInformation.setDiagSupplyVoltage(cfg.getDiagSupplyVoltage());
		transceiverInformation.setDiagTXOutputPower(cfg.getDiagTXOutputPower());
		transceiverInformation.setDiagTemperature(cfg.getDiagTemperature());
		transceiverInformation.setDiagnostics(cfg.getDiagnostics());
		transceiverInformation.setVendorDataCode(cfg.getVendorDataCode());
		transceiverInformation.setVendorPN(cfg.getVendorPN());
		transceiverInformation.setVendorRev(cfg.getVendorRev());
		
		return transceiverInformation;

	}

	/**
	 * Like getAllTransceiverInformation, but records come from the strategy chosen by both record
	 * class and IP, and all fields are copied.
	 */
	public List<TransceiverInformation> getTransceiverInformationFromAgent(String ip) throws ConfigurationException {

		List<TransceiverInformation> transceiverInformations = new ArrayList<TransceiverInformation>();

		List<TransceiverInformationCfg> informationCfgs = cfgSvc.getConfigurationStrategy(TransceiverInformationCfg.class, ip).selectAll(TransceiverInformationCfg.class, ip);

		for (TransceiverInformationCfg informationCfg : informationCfgs) {
			TransceiverInformation transceiverInformation = new TransceiverInformation();
			transceiverInformation.setIfIndex(informationCfg.getIfIndex());
			transceiverInformation.setPresent(informationCfg.getPresent());
			transceiverInformation.setTransceiverConnector(informationCfg.getTransceiverConnector());
			transceiverInformation.setTransceiverLaserWavelength(informationCfg.getTransceiverLaserWavelength());
			transceiverInformation.setTransceiverEncodingMechanism(informationCfg.getTransceiverEncodingMechanism());
			transceiverInformation.setTransceiverNominalBitRate(informationCfg.getTransceiverNominalBitRate());
			transceiverInformation.setVendorName(informationCfg.getVendorName());
			transceiverInformation.setVendorPN(informationCfg.getVendorPN());
			transceiverInformation.setVendorRev(informationCfg.getVendorRev());
			transceiverInformation.setVendorSN(informationCfg.getVendorSN());
			transceiverInformation.setVendorDataCode(informationCfg.getVendorDataCode());			
			transceiverInformation.setLinkLengthSupported(informationCfg.getLinkLengthSupported());
			transceiverInformation.setDiagnostics(informationCfg.getDiagnostics());
			transceiverInformation.setDiagTemperature(informationCfg.getDiagTemperature());
			transceiverInformation.setDiagSupplyVoltage(informationCfg.getDiagSupplyVoltage());
			transceiverInformation.setDiagTXOutputPower(informationCfg.getDiagTXOutputPower());
			transceiverInformation.setDiagRXInputPower(informationCfg.getDiagRXInputPower());
			
			transceiverInformations.add(transceiverInformation);
		}

		return transceiverInformations;
	}
}
