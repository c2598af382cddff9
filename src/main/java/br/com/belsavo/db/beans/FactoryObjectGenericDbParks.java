/*
 * Maps a table OID to the configuration bean that stores its row.
 * createAbstractConfigurationEquipment gets the row index and the table OID from InterfaceUtils,
 * compares the table OID against a fixed list and builds the matching bean. Some beans take the
 * parsed index; the others take the whole OID so they can split multi-part indexes themselves. An
 * OID with no matching entry raises an exception.
 */
package br.com.belsavo.db.beans;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.beansmibs.Oid;

/*
 * Criacao de objetos de configuracao com base em um OID.
 */
public class FactoryObjectGenericDbParks {

	//Singleton
	private static FactoryObjectGenericDbParks instance;

	private FactoryObjectGenericDbParks() {

	}

	/**
	 * Creates the single instance on the first call and returns the same one afterwards.
	 */
	public static FactoryObjectGenericDbParks getInstance() {
		if (instance == null) {
			instance = new FactoryObjectGenericDbParks();
		}
		return instance;
	}

	public ObjectGenericDbParks createAbstractConfigurationEquipment(Oid oid, String parent) throws Exception {
		ObjectGenericDbParks ret = null;
		// Parsed before any match, so a non-integer index throws NumberFormatException even for a
		// table with no bean.
		Integer index = Integer.parseInt(InterfaceUtils.getIndexOid(oid.getOid()));
		String sysOid = InterfaceUtils.getSysOid(oid);

		// Exact string comparison on the full table OID text, so formatting such as the leading
		// dot must match. The first hit wins.
		if (sysOid.equals(".1.3.6.1.4.1.3893.4.2.1.1")) {
			ret = new BeanNtPerformance(index, parent);
		} else if (sysOid.equals(".1.3.6.1.4.1.3893.1.8.5.1.1")) {
			ret = new BeanVlanMappingSwitch(oid, parent);
		} else if (sysOid.equals(".1.3.6.1.4.1.3893.1.8.7.2.1")) {
			ret = new BeanVlanModeDot1q(oid, parent);
		} else if (sysOid.equals(".1.3.6.1.4.1.3893.1.8.6.1.1")) {
			ret = new BeanVlanModeDot1qOperation(oid, parent);
		} else if (sysOid.equals(".1.3.6.1.4.1.3893.1.8.4.1.1")) {
			ret = new BeanVlanMappingMacProtocol(oid, parent);
		} else if (sysOid.equals(".1.3.6.1.4.1.6771.10.4.1.1")) {
			ret = new BeanPonLinkPm(index, parent);
		} else if (sysOid.equals(".1.3.6.1.4.1.6771.10.4.5.1")) {
			ret = new BeanGemPortPm(index, parent);
		} else if (sysOid.equals(".1.3.6.1.4.1.6771.10.4.3.1")) {
			ret = new BeanEthPortPm(index, parent);
		} else if (sysOid.equals(".1.3.6.1.4.1.6771.10.2.17.1")) {
			ret = new BeanUpgradeTask(index, parent);
		} else if (sysOid.equals(".1.3.6.1.4.1.6771.10.2.18.1")) {
			ret = new BeanUpgradeHwType(index, parent);
		} else if (sysOid.equals(".1.3.6.1.4.1.3893.1.18.1.1.2.1")) {
			ret = new BeanCfmMd(index, parent);
		} else if (sysOid.equals(".1.3.6.1.4.1.3893.1.18.1.2.2.1")) {
			ret = new BeanCfmMa(oid, parent);
		} else if (sysOid.equals(".1.3.6.1.4.1.3893.1.18.1.3.2.1")) {
			ret = new BeanCfmMp(oid, parent);
		}else{
			// Tables with no bean end here: nothing is returned, and the caller gets an Exception
			// that names the OID.
			throw new Exception("A " + oid + " nao possui uma classe de configuracao\nCrie uma para poder persistir no DB.");
		}
		return ret;
	}

}
