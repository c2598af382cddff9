/*
 * Contract for loaders that read configuration beans from an equipment, failing with an SNMP
 * access exception.
 */
package br.com.belsavo.db.loaddata;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.db.beans.AbstractConfigurationEquipment;

import java.util.List;

public interface InterfaceLoadData {
	public List<AbstractConfigurationEquipment> loadData() throws AcessSnmpException;
}
