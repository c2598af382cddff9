/*
 * Turns OLT system-message rows into per-ONU lists of dictionary messages and looks up dictionary
 * descriptions by code. Each message row carries a string of '0'/'1' flags. After the dictionary
 * is sorted, flag i selects dictionary entry i-1. Lists are keyed "slot.port.logicalPort" and
 * wrapped as KeyValue pairs. getByOnuIndex unwraps these pairs to look up one ONU.
 */
package br.com.belsavo.service.neconfiguration.gpon;

import br.com.belsavo.db.configuration.GPONOltSysDicTableCfg;
import br.com.belsavo.db.configuration.GPONOltSysMsgTableCfg;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOltSysMessage;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;
import br.com.belsavo.service.util.vo.KeyValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class GPONOltSysMessageServiceImpl implements GPONOltSysMessageService {
    
    @Inject
    private ConfigurationService cfgSvc;
    
    public GPONOltSysMessageServiceImpl() {}
    
    public GPONOltSysMessage convert(GPONOltSysDicTableCfg old) {
                
        GPONOltSysMessage newMsg = new GPONOltSysMessage();
        // The dictionary id is stored as a string and parsed to int here; a non-numeric id throws
        // NumberFormatException.
        newMsg.setId(Integer.parseInt(old.getId()));
        newMsg.setDescription(old.getDescription());
        newMsg.setFacility(old.getFacility());
        newMsg.setSeverity(old.getSeverity());
        
        return newMsg;
        
    }

    
    public List<GPONOltSysMessage> getByOnuIndex(String ipOLT, int slot, int port, int id) throws ConfigurationException {
        Map<String, List<GPONOltSysMessage>> map = KeyValue.toMapWithList(getAll(ipOLT));
       
        // The key must match the format built in getAll exactly; an ONU with no messages has no
        // key in the map.
        String index = slot+"."+port+"."+id;
        
        return map.get(index);
    }

    public List<KeyValue> getAll(String ipOLT) throws ConfigurationException {
        
        List<GPONOltSysMsgTableCfg> list = cfgSvc.getConfigurationStrategy(GPONOltSysMsgTableCfg.class, ipOLT).selectAll(GPONOltSysMsgTableCfg.class, ipOLT);
        List<GPONOltSysDicTableCfg> dicTable = cfgSvc.getAll(GPONOltSysDicTableCfg.class, ipOLT);
        // Sorting fixes which dictionary entry each flag position and each code refer to, so
        // getAll and getMessagesForCodes must sort the same way.
        Collections.sort(dicTable);
        Map<String, List<GPONOltSysMessage>> map = new HashMap<String, List<GPONOltSysMessage>>();
        
        for(GPONOltSysMsgTableCfg msg : list){
            
            List<GPONOltSysMessage> erros = new ArrayList<GPONOltSysMessage>();
            String index =  msg.getSlotNo()+"."+msg.getPortNo()+"."+msg.getLogicalPortNo();
            String binario = msg.getMsgCodeBf();
 
            // A row is skipped entirely unless its flag string is longer than the dictionary.
            // Character 0 is never examined. Example: dictionary of 3 with flags "0101" selects
            // entries 0 and 2.
            if(binario.length() > dicTable.size()){
                
                // Bit i of the message code flags dictionary entry i-1.
                for (int i = 1; i <= dicTable.size(); i++) {
                  
                    if('1'==binario.charAt(i)){
                        erros.add(convert(dicTable.get(i-1)));
                    }
                }
                // A later row with the same slot, port and logical port replaces the earlier list.
                map.put(index, erros);
            }
           
        }
        
        return KeyValue.MapWithListToList(map);
        
    }    

	public List<String> getMessagesForCodes(String ip, List<Integer> codes) throws ConfigurationException {
		
		List<GPONOltSysDicTableCfg> dicTable = cfgSvc.getAll(GPONOltSysDicTableCfg.class, ip);
		List<String> descList = new ArrayList<String>();
		Collections.sort(dicTable);
		String desc;
		
		for(Integer code : codes){
			// Codes are 1-based like the flag positions, so code 1 is the first sorted entry; a
			// code of 0 or above the dictionary size throws IndexOutOfBoundsException.
			desc = convert(dicTable.get(code-1)).getDescription();
			descList.add(desc);
		}
		
		return descList;
	}

}
