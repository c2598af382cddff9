/*
 * Builds the details text appended to threshold e-mails. For the given collects it first looks up
 * GPON ONU records for those whose OID lies under the GPONOnuCfg SNMP table, mapping each such OID
 * to the ONU's serial, MAC, IP and alias. It then writes a MOID header, a localized heading and
 * one line per collect with its identificator, value and any ONU details. The lookup result is
 * kept in a field that each builder call replaces before the lines are written.
 */
package br.com.belsavo.server.polling.statistics.threshold;

import br.com.belsavo.abstractcomponent.utils.BuilderMessage;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.beansmibs.Oid;
import br.com.belsavo.db.configuration.GPONOnuCfg;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.annotation.snmp.SnmpTable;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnu;
import br.com.belsavo.service.statistics.StatisticsConstants;
import br.com.belsavo.service.statistics.vo.CollectStatistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class BuilderMessageDetailsOfActionSendMailWithThresholdMath implements BuilderMessage {

	private static Logger log = Logger.getLogger(BuilderMessageDetailsOfActionSendMailWithThresholdMath.class);
	private GPONOnuService gponOnuSvc  = ServiceContext.getInstance().getObject(GPONOnuService.class);
	/**
	 * Maps identificator to ONU details text; rebuilt by findDetails at the start of every builder
	 * call, so it reflects only the latest list.
	 */
	private Map<String, String> serialNumberDetails = new HashMap<String, String>();

	@Override
	public String builder(Object obj) {
		
		// The argument must be a List of CollectStatistics; anything else fails with
		// ClassCastException.
		List<CollectStatistics> list = (List<CollectStatistics>) obj;
		// Must run before the forEach, since builderDetails reads the map this fills.
		findDetails(list);
		StringBuilder message = new StringBuilder();

		
		// An empty list gives an empty MOID and only the header lines.
		message.append("\n")
		.append("MOID: ")
		.append(getMoid(list))
		.append("\n");
		
		message.append(I18N.getInstance().getMessage("statistics.collect.details")).append("\n");
		
		list.forEach( collect -> 
			message.append(I18N.getInstance().getMessage("statistics.collect.identificator"))
			.append(':')
			.append(collect.getIdentificator())
			.append(" ")
			.append("-")
			.append(" ")
			
			.append(I18N.getInstance().getMessage("value"))
			.append(':')
			.append(collect.getValue())
			.append(" ")
			.append("-")
			.append(" ")
			
			.append(I18N.getInstance().getMessage("generic.details"))
			.append(':')
			.append(builderDetails(collect))
			.append("\n")
		);

		return message.toString();
	}

	private void findDetails(List<CollectStatistics> collections) {
		serialNumberDetails = findSerialNumberFromONU(collections);
		
	}

	private String builderDetails(CollectStatistics collection) {

		// Collects with no ONU match get an empty details field.
		return serialNumberDetails.getOrDefault(collection.getIdentificator(), "");
	}

	private Map<String, String> findSerialNumberFromONU(List<CollectStatistics> list) {
		Map<String, String>	ret = null;
	
		// When no collect qualifies, no service call is made and an empty map comes back.
		List<String> listIndices = getIndicesOnlyGponONU(list);
		
		if(!listIndices.isEmpty()) {
			
			// All collects are taken to come from one statistics, so the first one's IP is used
			// for every index.
			String ip = getIp(list);	
			
			List<GPONOnu> listGponOnu = gponOnuSvc.getAll(ip, listIndices);
			
			ret = mapperOidONUWithIdentificatorStatistics(listGponOnu, list);
		
		} else {
			ret = new HashMap<String,String>();
		}
		
		return ret;
	}

	private Map<String, String> mapperOidONUWithIdentificatorStatistics(List<GPONOnu> listGponOnu, List<CollectStatistics> listStatistics) {

		Map<String, String>	ret = new HashMap<String, String>();


		for (GPONOnu gpononu : listGponOnu) {

			// Every ONU is compared with every collect, and a later ONU matching the same
			// identificator overwrites an earlier one; for instance a full index of 5.12 matches
			// an identificator ending in .5.12, while an index of 2 does not match one ending in
			// .12.
			for (CollectStatistics collection : listStatistics) {
			
				// Matched by the whole index at the end of the OID, after a dot.
				if(collection.getIdentificator().endsWith("." + gpononu.getFullIndex())) {
					
					ret.put(collection.getIdentificator(), "Serial Number ONU: " + gpononu.getSerial() + " MAC ONU: " + gpononu.getMacAddress() + " IP ONU: " +  gpononu.getIpv4Onu() +  " ALIAS ONU: " + gpononu.getAlias());
				
				}
				
			}
			
		}

		return ret;
	}

	private String getIp(List<CollectStatistics> list) {
		String ret = "";
		
		if(!list.isEmpty())
			ret = list.get(0).getFromStatistics().getIp();
		
		return ret;
	}
	
	private String getMoid(List<CollectStatistics> list) {
		String ret = "";
		
		if(!list.isEmpty())
			ret = list.get(0).getFromStatistics().getIdmo();
		
		return ret;
	}

	private List<String> getIndicesOnlyGponONU(List<CollectStatistics> list) {
		List<String> listIndices = new ArrayList<String>();
	

		if (list != null) {

			// Keeps only SNMP collects under the GPONOnuCfg table OID; a collect whose index
			// cannot be extracted is logged and skipped while the rest still count.
			list.stream().filter(collection -> collection.getFromStatistics().getProtocol().equals(StatisticsConstants.Protocol.SNMP) && isOidGPONOnuCfg(collection.getIdentificator())).forEach(collection -> {

				try {

					listIndices.add(InterfaceUtils.getIndex(new Oid(collection.getIdentificator())));

				} catch (Exception e) {

					log.error(e);

				}

			});

		}

		return listIndices;

	}
	
	private boolean isOidGPONOnuCfg(String oid) {
		
		// The table OID comes from the SnmpTable annotation on GPONOnuCfg, and the check is a
		// plain string prefix test.
		return oid.startsWith(GPONOnuCfg.class.getAnnotation(SnmpTable.class).oid());
		
	}

}
