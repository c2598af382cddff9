/*
 * Supplies fixed sample system messages in place of device data, using the same result shapes as
 * the real service. Every argument is ignored.
 */
package br.com.belsavo.service.neconfiguration.gpon;

import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOltSysMessage;
import br.com.belsavo.service.util.vo.KeyValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GPONOltSysMessageServiceMOCK implements GPONOltSysMessageService {

    @Override
    public List<GPONOltSysMessage> getByOnuIndex(String ipOLT, int slot, int port, int id) throws ConfigurationException {
    
            // Returns three messages that all share id 1 and differ only in description, whatever
            // slot, port or ONU is asked for.
            List<GPONOltSysMessage> l = new ArrayList<GPONOltSysMessage>();
            GPONOltSysMessage m = new GPONOltSysMessage();
            m.setId(1);
            m.setDescription("description of error");
            m.setSeverity("Critical?");
            m.setFacility("Facility");
            l.add(m);
            
            m = new GPONOltSysMessage();
            m.setId(1);
            m.setDescription("description of error 2");
            m.setSeverity("Critical?");
            m.setFacility("Facility");
            l.add(m);
            
            m = new GPONOltSysMessage();
            m.setId(1);
            m.setDescription("description of error 3");
            m.setSeverity("Critical?");
            m.setFacility("Facility");
            l.add(m);

            return l;
    }

    
    @Override
    public List<KeyValue> getAll(String ip) throws ConfigurationException {
     
        List<GPONOltSysMessage> l = new ArrayList<GPONOltSysMessage>();
        GPONOltSysMessage m = new GPONOltSysMessage();
        m.setId(1);
        m.setDescription("description of error");
        m.setSeverity("Critical?");
        m.setFacility("Facility");
        l.add(m);
        
       // Only the key "1.1.1" is present. A getByOnuIndex-style lookup with any other key finds
       // nothing in this data.
       Map<String, List<GPONOltSysMessage>> map = new HashMap<String, List<GPONOltSysMessage>>();
       map.put("1.1.1", l);
       
       return KeyValue.MapWithListToList(map);
    }
    
	@Override
	public List<String> getMessagesForCodes(String ip, List<Integer> codes) throws ConfigurationException {
		// Returns null rather than an empty list, so callers that iterate the result without a
		// null check fail.
		return null;
	}    
}
