/*
 * Holds one equipment's VLAN mode as an integer and keeps it in step with the device over SNMP,
 * through a facade obtained from the RMI service factory. updateVlanModel reads pkVlanMode.0 and
 * stores the result. setVlanModel writes a new value only when it differs from the stored one.
 * Because that comparison uses the local copy, reading first keeps writes from being skipped or
 * sent needlessly.
 */
package br.com.belsavo.beansEquipaments.model;

import br.com.belsavo.acesssnmp.InterfaceAcessSNMP;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.oids.GetTargetSnmp;
import br.com.belsavo.acesssnmp.oids.SetTargetSnmp;
import br.com.belsavo.acesssnmp.oids.ValuesSnmp;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * VlanModeModel
 * 
 * Modela VLAN Mode de um equipamento. 
 * 
 *
 */
public class VlanModeModel implements Cloneable {

	public static final String OID_VLAN_MODE = "pkVlanMode.0";
	
	/**
	 * Starts at 1 until a read or write replaces it, and setVlanModel compares against this value.
	 */
	private Integer vlanMode = new Integer(1);
	
	private static Logger log = Logger.getLogger(VlanModeModel.class);

	private  AbstractEquipament equip;

	public VlanModeModel() {
	}
	
	public VlanModeModel( AbstractEquipament equip){
		this.equip =equip;
	}
	
	/**
	 * Atualiza Model de VLAN Mode.
	 * 
	 * @throws AcessSnmpException
	 */
	public void updateVlanModel() throws AcessSnmpException {
		log.debug("updateVlanModel on VlanModeModel");

		InterfaceAcessSNMP facade = RMIServiceFactory.getInstance().getObject(InterfaceAcessSNMP.class);

		GetTargetSnmp get = new GetTargetSnmp( equip );

		List<String> list = new ArrayList<String>(1);

		//obtendo Vlan Mode
		list.add( OID_VLAN_MODE );

		get.setValues( list );

		List<ValuesSnmp> ret = facade.getSnmpValues(get);

		// Only the first returned value is used, since one OID was requested; a non-numeric reply
		// makes Integer.parseInt throw NumberFormatException.
		setVlanMode( Integer.parseInt(ret.get(0).getValue()) );
	}
	
	/**
	 * Seta VLAN Mode. 
	 * 
	 * Aceita um objeto VlanModeModel que deve conter valor de Vlan mode.
	 * 
	 * @throws AcessSnmpException
	 */
	public void setVlanModel(VlanModeModel s) throws AcessSnmpException {
		log.debug("setVlanModel on VlanModeModel");

		List<ValuesSnmp> l = new ArrayList<ValuesSnmp>();

		// Example: stored 1 and s holding 2 adds one pair ("2", pkVlanMode.0); stored 2 and s
		// holding 2 adds nothing.
		if ( !( vlanMode.equals(s.getVlanMode() )) ) {
			l.add(new ValuesSnmp(s.getVlanMode().toString(), VlanModeModel.OID_VLAN_MODE));
		}

		InterfaceAcessSNMP facade = RMIServiceFactory.getInstance().getObject(InterfaceAcessSNMP.class);

		SetTargetSnmp set = new SetTargetSnmp( equip);

		// With nothing to write, no SNMP set is sent and the stored value stays as it is.
		if( l.isEmpty() ) {
			return;
		} else {
			set.setValues(l);
			facade.setSnmp(set);
			// The local copy changes only after setSnmp returns, so if it throws, the old value
			// remains.
			setVlanMode( s.getVlanMode() );
		}
	}
	
	public Integer getVlanMode() {
		return vlanMode;
	}

	public void setVlanMode(Integer vlanMode) {
		this.vlanMode = vlanMode;
	}

	/**
	 * Object.clone copies fields shallowly, so a clone shares the same equipment reference.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
