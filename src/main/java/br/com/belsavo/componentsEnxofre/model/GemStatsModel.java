/*
 * Reads GEM port performance counters for one ONU, chosen by the slot, port and ONU id given to
 * the constructor, from an SNMP subtree walk run through a remote facade. updateModelFromDatabase
 * triggers the walk. Each returned variable name is split into a field name and a five-part index.
 * Only rows for the chosen ONU at interval 0 are kept, and counters with the same index are merged
 * into one GemStatsObject. The list is then replaced with these objects. Applying configuration
 * and trap handling do nothing, and agent refresh returns null.
 */
package br.com.belsavo.componentsEnxofre.model;

import br.com.belsavo.acesssnmp.InterfaceAcessSNMP;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.exceptions.LockConfigurationException;
import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.acesssnmp.oids.GetTargetSnmp;
import br.com.belsavo.acesssnmp.oids.ValuesSnmp;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.processtrap.Trap;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GemStatsModel extends EnxofreAbstractPanelModel {
    
    /**
     * Root of the subtree requested from the agent; the leading dot is part of the requested name.
     */
    public final String OID_ENTRY_GEM = ".onuGemPortPmEntry";

    private List<GemStatsObject> list = new ArrayList<GemStatsObject>();
    
    private String slotNo; 
    
    private String portNo;
    
    private String onuId;
    
    /**
     * The three ids, joined with dots, form the prefix used to filter the walk results.
     */
    public GemStatsModel(String slotNo, String portNo, String onuId){
	this.slotNo = slotNo;
	this.portNo = portNo;
	this.onuId = onuId;
    }



    /**
     * Returns this after the walk, or null and no walk when equip is null.
     */
    @Override
    public EnxofreAbstractPanelModel updateModelFromDatabase(AbstractEquipament equip) throws AcessSnmpException {
	
	if(equip != null){
	
	    this.setGemPortPm(equip);
	    
	    setModelUpdated(true);
		
	    return this;
	}
	
	return null;
	
    }
    
    
    
    
    
    private void setGemPortPm(AbstractEquipament equip) throws AcessSnmpException {
	List<String> variables = new ArrayList<String>();
	variables.add(OID_ENTRY_GEM);
	
	GetTargetSnmp get = new GetTargetSnmp(equip);
	get.setValues(variables);
	// Bean class name passed with the request, alongside the variable list.
	get.setNameBean("br.com.belsavo.db.beans.BeanGemPortPm");
	
	InterfaceAcessSNMP facade = RMIServiceFactory.getInstance().getObject(InterfaceAcessSNMP.class);
	List<ValuesSnmp> ret = facade.getSnmpSubTree(get);
	// A null result leaves the current list unchanged.
	if(ret == null){
	    return;
	}
	
	if(ret != null){
	    
	    Map<String, GemStatsObject> map = new HashMap<String, GemStatsObject>();
	    
	    for(ValuesSnmp v: ret){
		
		// The name must have at least six dot-separated parts
		// (field.slot.port.onu.gemPort.interval), or the array reads below throw
		// ArrayIndexOutOfBoundsException; "onuGemPortPmRxTotalFrames.1.2.3.4.0" gives field
		// "onuGemPortPmRxTotalFrames" and index "1.2.3.4.0".
		String[] st = v.getName().split("\\.");
		
		String field = st[0];
		String slot = st[1];
		String port = st[2];
		String onu = st[3];
		String gemPort = st[4];
		String intervalId = st[5];
		
		String index = slot+"."+port+"."+onu+"."+gemPort+"."+intervalId;
		
		
		// The trailing dot stops partial id matches: with onuId "3" the prefix is "1.2.3.", so
		// index "1.2.31.4.0" is skipped; rows with an interval other than "0" are skipped too.
		String desiredindex = slotNo+"."+portNo+"."+onuId+".";
		// Only entries of the selected ONU are kept
		if(!index.startsWith(desiredindex) || !"0".equals(intervalId)){
		    continue;
		}
		
		
		
		// Variables with the same index fill the same object, so one object ends up holding every
		// counter of a GEM port.
		GemStatsObject o = map.get(index);
		if(o == null){
		    o = new GemStatsObject();
		    o.setSlotNo(slot);
		    o.setPortNo(port);
		    o.setLogicalPortNo(onu);
		    o.setGemPortNo(gemPort);
		    o.setIntervalID(intervalId);
		    
		    map.put(index, o);
		}
		
		// A field name not listed in this chain adds nothing, though its row object is still
		// created; counters never seen keep their "-" default.
		if("onuGemPortPmRxTotalFrames".equals(field)){
		    
			String s = v.getValue();
		    
		    o.setTotalFrames(s);
		    
		}else if("onuGemPortPmRxLostPackets".equals(field)){

		    	String s = v.getValue();
		    
		    o.setLostPackets(s);
		    
		}else if("onuGemPortPmRxMisinsertedPackets".equals(field)){
		    
			String s = v.getValue();
		    
		    o.setMisinsertedPackets(s);
		    
		}else if("onuGemPortPmRxTotalPackets".equals(field)){
		    
			String s = v.getValue();
		    
		    o.setTotalPackets(s);
		    
		}else if("onuGemPortPmRxTotalBlocks".equals(field)){
		    
			String s = v.getValue();
		    
		    o.setTotalBlocks(s);
		    
		}else if("onuGemPortPmTxTotalBlocks".equals(field)){
		    
			String s = v.getValue();
		    
		    o.setTxTotalBlocks(s);
		    
		}else if("onuGemPortPmRxImpairedBlocks".equals(field)){
		    
			String s = v.getValue();
		    
		    o.setImpairedBlocks(s);
		    
		}
		
	    }
	    
	    // The list is cleared and refilled in place only after a non-null walk; the order follows
	    // HashMap iteration and so is unspecified.
	    this.list.clear();
	    
	    for(GemStatsObject o: map.values()){
		this.list.add(o);
	    }
	    
	    
	}
	
	
	
	
    }
    
    

    @Override
    public void applyConfigurationToEquipment(EnxofreAbstractPanelModel conf,
	    AbstractEquipament equip) throws LockConfigurationException,
	    TimeOutException, AcessSnmpException, Exception {
	
	

    }

    @Override
    public EnxofreAbstractPanelModel updateModelFromAgent(
	    AbstractEquipament equip) throws AcessSnmpException {
	return null;
    }

    @Override
    public void applyConfigurationToPanelByTrap(Trap trap) {
	
    }

    
    

	/**
	 * Returns the held list itself, which the next refresh clears and refills.
	 */
	public List<GemStatsObject> getList() {
		return list;
	}

	public void setList(List<GemStatsObject> list) {
		this.list = list;
	}

}
