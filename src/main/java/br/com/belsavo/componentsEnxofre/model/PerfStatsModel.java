/*
 * Holds the index of a GPON interface on an Enxofre equipment. The index is looked up once from
 * the slot and port at construction and exposed through getIndex. The panel model operations do no
 * work: the database and agent reads return null, and apply and trap handling do nothing.
 */
package br.com.belsavo.componentsEnxofre.model;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.exceptions.LockConfigurationException;
import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.interfaces.AbstractDevice;
import br.com.belsavo.componentsEnxofre.bussiness.Enxofre;
import br.com.belsavo.processtrap.Trap;

import org.apache.log4j.Logger;

public class PerfStatsModel extends EnxofreAbstractPanelModel {

	private AbstractDevice abstractDevice;
	private final Enxofre equip;
	private final int index;
	private final Logger log = Logger.getLogger( PerfStatsModel.class );

	/**
	 * The equipment must be an Enxofre, or the cast throws ClassCastException. The interface name
	 * is built as gpon plus the slot, a slash and the port, so slot 1 and port 3 look up gpon1/3.
	 */
	public PerfStatsModel( AbstractEquipament equip, String slotNo, String portNo ) {
		this.equip = ( Enxofre ) equip;
		this.index = equip.getIfInterfaceUtil().getIndexByNameInterface( "gpon" + slotNo + "/" + portNo );
	}
	
	public int getIndex() {
		return index;
	}

	@Override
	public EnxofreAbstractPanelModel updateModelFromDatabase( AbstractEquipament equip ) throws AcessSnmpException {
		return null;
	}

	@Override
	public void applyConfigurationToEquipment( EnxofreAbstractPanelModel conf, AbstractEquipament equip ) throws LockConfigurationException, TimeOutException, AcessSnmpException, Exception {

	}

	@Override
	public synchronized EnxofreAbstractPanelModel updateModelFromAgent( AbstractEquipament equip ) throws AcessSnmpException {
		return null;
	}

	@Override
	public void applyConfigurationToPanelByTrap( Trap trap ) {
	}
}
