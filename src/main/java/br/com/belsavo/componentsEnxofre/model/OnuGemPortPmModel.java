/*
 * Collects current GEM port performance counters for one ONU, identified by slot, port and ONU ID,
 * from the SNMP agent and turns them into OnuGemPortPm rows. updateModelFromAgent fetches the SNMP
 * subtree below slot.port.onu. loadValues splits each returned OID into a column and a row index
 * and fills one row per GEM port, and getOnuGemPort returns the rows sorted by GEM port number.
 * While loading, the Rx and Tx total-block columns are also summed across all GEM ports into two
 * running totals.
 */
package br.com.belsavo.componentsEnxofre.model;

import br.com.belsavo.acesssnmp.InterfaceAcessSNMP;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.exceptions.LockConfigurationException;
import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.acesssnmp.oids.GetTargetSnmp;
import br.com.belsavo.acesssnmp.oids.ValuesSnmp;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.componentsEnxofre.view.OnuGemPortPm;
import br.com.belsavo.processtrap.Trap;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class OnuGemPortPmModel extends EnxofreAbstractPanelModel {

    private String slotNo;

    private String portNo;

    private String onuID;
    
    /**
     * Sum of the Tx total-block values from the last load; loadValues resets it to zero at its
     * start.
     */
    private long totalTxBlocks;
    
    private long totalRxBlocks;
    
    private static final String DOT = ".";

    /**
     * Rows keyed by slot.port.onu.gemPort as taken from the OID. Entries persist across loads and
     * are updated in place when the same key comes back.
     */
    private Map<String, OnuGemPortPm> mapOnuGemPortPm = new HashMap<String, OnuGemPortPm>();

    /**
     * Maps each counter name to the OID prefix of its column, FIELD plus the column number, so
     * loadValues can match a returned column by string comparison.
     */
    private Map<String, String> mapNames = new HashMap<>();

    private static final String FIELD = ".1.3.6.1.4.1.6771.10.4.5.1."; 
    
    public static final String OID_ONU_GEM_PORT_PM = ".onuGemPortPmCurrentEntry";
    
    public static final String ONUGEMPORTPMCURRXTOTALFRAMES = "onuGemPortPmCurRxTotalFrames";
    
    public static final String ONUGEMPORTCURPMRXLOSTPACKETS = "onuGemPortCurPmRxLostPackets";
    
    public static final String ONUGEMPORTCURPMRXMISINSERTEDPACKETS ="onuGemPortCurPmRxMisinsertedPackets";
    
    public static final String ONUGEMPORTCURPMRXTOTALPACKETS = "onuGemPortCurPmRxTotalPackets";
    
    public static final String ONUGEMPORTCURPMRXTOTALBLOCKS = "onuGemPortCurPmRxTotalBlocks";
    
    public static final String ONUGEMPORTCURPMTXTOTALBLOCKS = "onuGemPortCurPmTxTotalBlocks";
    
    public static final String ONUGEMPORTCURPMRXIMPAIREDBLOCKS = "onuGemPortCurPmRxImpairedBlocks";
    
    private Logger log = Logger.getLogger( OnuGemPortPmModel.class );

    public OnuGemPortPmModel( String slotNo, String portNo, String onuID ) {
        this.slotNo = slotNo;
        this.portNo = portNo;
        this.onuID = onuID;
        populateMapNames();
    }

    private void populateMapNames() {
        mapNames.put( ONUGEMPORTPMCURRXTOTALFRAMES, FIELD + 5 );
        mapNames.put( ONUGEMPORTCURPMRXLOSTPACKETS, FIELD + 6 );
        mapNames.put( ONUGEMPORTCURPMRXMISINSERTEDPACKETS, FIELD + 7 );
        mapNames.put( ONUGEMPORTCURPMRXTOTALPACKETS, FIELD + 8 );
        mapNames.put( ONUGEMPORTCURPMRXTOTALBLOCKS, FIELD + 9 );
        mapNames.put( ONUGEMPORTCURPMTXTOTALBLOCKS, FIELD + 10 );
        mapNames.put( ONUGEMPORTCURPMRXIMPAIREDBLOCKS, FIELD + 11 );
    }

    /**
     * Returns a new list on each call, ordered by the GEM port number parsed as an int, so port 10
     * follows port 9 rather than port 1.
     */
    public List <OnuGemPortPm> getOnuGemPort() {
        List <OnuGemPortPm> listOnuGemPortPm = new ArrayList<OnuGemPortPm>( mapOnuGemPortPm.values() );
        if( !listOnuGemPortPm.isEmpty() ) {
            Collections.sort( listOnuGemPortPm, new Comparator<OnuGemPortPm>() {
                @Override
                public int compare( OnuGemPortPm o1, OnuGemPortPm o2 ) {
                    return Integer.parseInt( o1.getOnuGemPortCurPmOltGEMPortNo() ) - Integer.parseInt( o2.getOnuGemPortCurPmOltGEMPortNo() );
                }
            } );
        }
        return listOnuGemPortPm;
    }

    @Override
    public EnxofreAbstractPanelModel updateModelFromAgent( AbstractEquipament equip ) throws AcessSnmpException {

        // The bean name is set on the target before the query. The subtree suffix passed with it
        // is slot.port.onu; for example, slot 1, port 2 and ONU 3 give 1.2.3.
        GetTargetSnmp getTarget = new GetTargetSnmp( equip );
        getTarget.setNameBean( "br.com.belsavo.db.beans.BeanGemPortPm" );

        try {
            InterfaceAcessSNMP facade = RMIServiceFactory.getInstance().getObject( InterfaceAcessSNMP.class );
            List<ValuesSnmp> ret = facade.getSnmpSubTreeFromAgent( getTarget, slotNo + DOT + portNo + DOT + onuID );
            loadValues( ret );
        } catch( Exception e ) {
            log.error( "Error get from agent: GemPort PM ", e );
        }

        return this;
    }

    private void loadValues( List<ValuesSnmp> ret ) {
    	// Totals restart at zero on every load so they reflect only this response, even though
    	// rows from earlier loads remain in the map.
    	setTotalTxBlocks( 0 );
    	setTotalRxBlocks( 0 );
    	
        if( ret != null && !ret.isEmpty() ) {
            for( ValuesSnmp snmpValue : ret ) {
                // The OID is expected to start with a dot followed by the FIELD prefix. Splitting
                // on dots then gives an empty first element, the eleven prefix components in
                // positions 1 to 11, the column at 12, slot, port and ONU at 13 to 15, and the GEM
                // port at 16. For an OID ending in .9.1.2.3.7 after FIELD, field is 9, gemPort is
                // 7 and index is 1.2.3.7.
                String[] arr = snmpValue.getOid().getOid().split("\\.");
                String field = arr[12+0];
                String gemPort = arr[12+4];
                String index = arr[12+1] + DOT + arr[12+2] + DOT + arr[12+3] + DOT + gemPort;
                
                // A row is created the first time its index appears and is stamped with this
                // model's slot, port and ONU plus the GEM port from the OID. Later columns for the
                // same index only fill in fields.
                if( mapOnuGemPortPm.get( index ) == null ) {
                    OnuGemPortPm onuGemPortPm = new OnuGemPortPm();
                    onuGemPortPm.setIndex( index );
                    mapOnuGemPortPm.put( index, onuGemPortPm );
                    mapOnuGemPortPm.get( index ).setOnuGemPortCurPmSlotNo( slotNo );
                    mapOnuGemPortPm.get( index ).setOnuGemPortCurPmPortNo( portNo );
                    mapOnuGemPortPm.get( index ).setOnuGemPortCurPmLogicalPortNo( onuID );
                    mapOnuGemPortPm.get( index ).setOnuGemPortCurPmOltGEMPortNo( gemPort );
                }
                
                try {
	                // Rebuilding FIELD plus the column number and comparing it with the mapNames
	                // entries picks the setter. Columns outside 5 to 11 match nothing and are
	                // skipped.
	                if( mapNames.get( ONUGEMPORTPMCURRXTOTALFRAMES ).equals( FIELD + field ) ){
	                	mapOnuGemPortPm.get( index ).setOnuGemPortPmCurRxTotalFrames( snmpValue.getValue() );
	                } else if( mapNames.get( ONUGEMPORTCURPMRXLOSTPACKETS ).equals( FIELD + field ) ) {
	                	mapOnuGemPortPm.get( index ).setOnuGemPortCurPmRxLostPackets( snmpValue.getValue() );
	                } else if( mapNames.get( ONUGEMPORTCURPMRXMISINSERTEDPACKETS ).equals( FIELD + field ) ){
	                	mapOnuGemPortPm.get( index ).setOnuGemPortCurPmRxMisinsertedPackets( snmpValue.getValue() );
	                } else if( mapNames.get( ONUGEMPORTCURPMRXTOTALPACKETS).equals( FIELD + field ) ){
	                	mapOnuGemPortPm.get( index ).setOnuGemPortCurPmRxTotalPackets( snmpValue.getValue() );
	                } else if( mapNames.get( ONUGEMPORTCURPMRXTOTALBLOCKS ).equals( FIELD + field ) ){
	                	mapOnuGemPortPm.get( index ).setOnuGemPortCurPmRxTotalBlocks( snmpValue.getValue() );
	                	// The string value is stored on the row before it is parsed, so a
	                	// non-numeric value still appears in the row but is left out of the total.
	                	setTotalRxBlocks( getTotalRxBlocks() + Long.parseLong( snmpValue.getValue() ) );
	                } else if( mapNames.get( ONUGEMPORTCURPMTXTOTALBLOCKS ).equals( FIELD + field) ){
	                	mapOnuGemPortPm.get( index ).setOnuGemPortCurPmTxTotalBlocks( snmpValue.getValue() );
	                	setTotalTxBlocks( getTotalTxBlocks() + Long.parseLong( snmpValue.getValue() ) );
	                } else if( mapNames.get( ONUGEMPORTCURPMRXIMPAIREDBLOCKS ).equals( FIELD + field) ){
	                	mapOnuGemPortPm.get( index ).setOnuGemPortCurPmRxImpairedBlocks( snmpValue.getValue() );
	                }  
                } catch ( NumberFormatException e ) {
                	log.error("error: " + e.getMessage());
                }
            }
        }
    }

    @Override
    public EnxofreAbstractPanelModel updateModelFromDatabase( AbstractEquipament equip ) throws AcessSnmpException {
        return null;
    }

    @Override
    public void applyConfigurationToEquipment( EnxofreAbstractPanelModel conf, AbstractEquipament equip ) throws LockConfigurationException, TimeOutException, AcessSnmpException, Exception {

    }

    @Override
    public void applyConfigurationToPanelByTrap( Trap trap ) {

    }

    public long getTotalTxBlocks() {
        return totalTxBlocks;
    }

    public void setTotalTxBlocks(long totalTxBlocks) {
        this.totalTxBlocks = totalTxBlocks;
    }

    public long getTotalRxBlocks() {
        return totalRxBlocks;
    }

    public void setTotalRxBlocks(long totalRxBlocks) {
        this.totalRxBlocks = totalRxBlocks;
    }

}
