/*
 * Fetches the VLANs configured on an equipment's network element through the VLAN service over RMI
 * and returns their IDs as integers in ascending order.
 */
package br.com.belsavo.componentsEnxofre.model;

import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.service.neconfiguration.vlan.VlanService;
import br.com.belsavo.service.neconfiguration.vlan.vo.Vlan;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

public class OnuFlowModel {

	private Logger log = Logger.getLogger( OnuFlowModel.class );
	private AbstractEquipament equip;
	
	public OnuFlowModel( AbstractEquipament equip ){
		this.equip = equip;
	}
	
	/**
	 * Each VLAN ID string is parsed with Integer.parseInt. A failure in the lookup, the service
	 * call or the parse of a non-numeric ID is logged, shown in an error dialog and stops the
	 * loop. The IDs gathered before it are still sorted and returned, so the list may be partial
	 * or empty.
	 */
	public List<Integer> getVlanList() {
		List<Integer> vlanIds = new ArrayList<>();
		
		try {
			VlanService vlanSvc = RMIServiceFactory.getInstance().getObject( VlanService.class );
			List<Vlan> vlanList = vlanSvc.getAllVlan( this.equip.getNE().getIp() );
			
			for( Vlan vlan : vlanList ) {
				vlanIds.add( Integer.parseInt( vlan.getVlanID() ) );
			}
		} catch( Exception e ) {
			log.error( e );
			JOptionPaneParks.showMessageError( e.getMessage() );
		}
		Collections.sort( vlanIds );
		return vlanIds;
	}
}
