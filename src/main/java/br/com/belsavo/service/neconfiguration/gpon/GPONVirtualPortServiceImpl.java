/*
 * Manages GPON virtual ports on a network element given by IP, each keyed by slot, port, ONU
 * (logical port) and virtual-port number. Reads and writes go through the configuration service,
 * whose string-field records convert turns into typed value objects, with "1" meaning true. Two
 * paths write straight to the database service: getGEMPorts, which re-reads rows through the
 * configuration strategy and saves them, and updateFromAgentByIndex, which finds an ONU's virtual
 * ports over SNMP on a background thread and stores each row read from the agent. update calls
 * getGEMPorts after enabling a port.
 */
package br.com.belsavo.service.neconfiguration.gpon;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.configuration.GPONVirtualPortCfg;
import br.com.belsavo.service.annotation.Accounting;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONVirtualPort;
import br.com.belsavo.service.neconfiguration.impl.DBIndexService;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;
import br.com.belsavo.service.neconfiguration.util.ConfigurationStrategy;
import br.com.belsavo.service.snmp.SNMPService;
import br.com.belsavo.service.util.DBAccessService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.inject.Inject;

public class GPONVirtualPortServiceImpl implements GPONVirtualPortService {
	
	@Inject
	private SNMPService snmpSvc;
	
	@Inject
	private ConfigurationService cfgSvc;
	
	@Inject
	private DBAccessService dbSvc;
	
	@Inject
	private DBIndexService dbIndexSvc;
	
	public List<Integer> getAllVirtualPortIDs(String ip)
			throws ConfigurationException {
		// A set collapses repeats, since the same virtual-port number can exist under several
		// ONUs; e.g. rows with VP 3, 1, 3 yield [1, 3] after sorting.
		Set<Integer> set = new HashSet<Integer>();
		List<GPONVirtualPortCfg> l = this.cfgSvc.getAll(GPONVirtualPortCfg.class, ip);
		for (GPONVirtualPortCfg c : l) {
			set.add(Integer.parseInt(c.getVirtualPortNo()));
		}
		List<Integer> r = new ArrayList<Integer>();
		r.addAll(set);
		
		Collections.sort(r);
		
		return r;
	}

	public List<GPONVirtualPort> getAll(String ip, int slot, int port, int onu)
			throws ConfigurationException {
		Properties p = new Properties();
		p.setProperty("SLOTNO", String.valueOf(slot));
		p.setProperty("PORTNO", String.valueOf(port));
		p.setProperty("LOGPORTNO", String.valueOf(onu));
		List<GPONVirtualPortCfg> l = this.cfgSvc.get(GPONVirtualPortCfg.class, ip, p);
		List<GPONVirtualPort> lc = new ArrayList<GPONVirtualPort>(l.size());
		for (GPONVirtualPortCfg gponVirtualPortCfg : l) {
			lc.add(this.convert(gponVirtualPortCfg));
		}
		
		return lc;
	}

	private GPONVirtualPort convert(GPONVirtualPortCfg c) {
		GPONVirtualPort v = new GPONVirtualPort();
		
		v.setSlotNo(Integer.parseInt(c.getSlotNo()));
		v.setPortNo(Integer.parseInt(c.getPortNo()));
		v.setLogicalPortNo(Integer.parseInt(c.getLogicalPortNo()));
		v.setVirtualPortNo(Integer.parseInt(c.getVirtualPortNo()));
		// Any state other than the string "1", including null, becomes false; the write side
		// stores "2" for false.
		v.setAdministrativeState("1".equals(c.getAdministrativeState()));
		v.setOperationalState("1".equals(c.getOperationalState()));		
		v.setEncryptionMode("1".equals(c.getEncryptionMode()));
		v.setOltGEMPortNo(Integer.parseInt(c.getOltGEMPortNo()));
		
		return v;
	}

	public List<GPONVirtualPort> getAll(String ip) throws ConfigurationException {
		return getAll(ip, -1, -1, -1);
	}

	@Accounting(category = "category_vp", operation = "op_remove_vp")
	public void remove(String ip, int slotNo, int portNo, int onuId, int vpNo) throws ConfigurationException {
		// Only the IP and the four key fields are set; this key-only record is what the
		// configuration service is asked to delete.
		GPONVirtualPortCfg c = new GPONVirtualPortCfg();
		c.setIp(ip);
		c.setSlotNo(Integer.toString(slotNo));
		c.setPortNo(Integer.toString(portNo));
		c.setLogicalPortNo(Integer.toString(onuId));
		c.setVirtualPortNo(Integer.toString(vpNo));
		
		this.cfgSvc.delete(c);
	}

	public void create(String ip, int slot, int port, int onu, boolean adminStatus, 
			boolean encryption) throws ConfigurationException, BusinessRulesException {
		List<Integer> allVps = this.getAllVirtualPortIDs(ip);
		// The limit counts distinct virtual-port numbers across the whole element, not rows, so 40
		// ONUs all using VP 1 count once.
		if (allVps.size() >= 40) {
			throw new BusinessRulesException("Can't create more virtual ports");	
		}

		// The new virtual-port number is the next free index within this slot, port and ONU.
		int index = this.dbIndexSvc.getNextAvailableIndexFromDb(ip, GPONVirtualPortCfg.class,
				slot,port,onu);
		
		GPONVirtualPortCfg c = new GPONVirtualPortCfg();
		c.setIp(ip);
		c.setSlotNo(Integer.toString(slot));
		c.setPortNo(Integer.toString(port));
		c.setLogicalPortNo(Integer.toString(onu));
		c.setVirtualPortNo(Integer.toString(index));
		// Booleans are encoded as "1" for true and "2" for false, matching what convert reads
		// back.
		c.setAdministrativeState(adminStatus ? "1" : "2");
		c.setEncryptionMode(encryption ? "1" : "2");
		
		this.cfgSvc.create(c);
	}

	@Accounting(category = "category_vp", operation = "op_change_vp")
	public void update(String ip, GPONVirtualPort vp) throws ConfigurationException {
		List<GPONVirtualPortCfg> l = this.cfgSvc.getAll(GPONVirtualPortCfg.class, ip);
		boolean updateGemPort = false;
		GPONVirtualPortCfg c = null;
		// Scans every record of the element for one matching all four key fields; if none matches,
		// the method does nothing.
		for (GPONVirtualPortCfg t : l) {
			if (vp.getSlotNo() == Integer.parseInt(t.getSlotNo()) &&
					vp.getPortNo() == Integer.parseInt(t.getPortNo()) &&
					vp.getLogicalPortNo() == Integer.parseInt(t.getLogicalPortNo()) &&
					vp.getVirtualPortNo() == Integer.parseInt(t.getVirtualPortNo())) {
				c = t;
				break;
			}
		}
		
		if (c != null) {
			updateGemPort = vp.isAdministrativeState();
			// Administrative state is always written, while encryption mode changes only when the
			// requested value differs from the stored one.
			c.setAdministrativeState(vp.isAdministrativeState() ? "1" : "2");			
			boolean encryptionMode = true;
			if (!"1".equals(c.getEncryptionMode())) encryptionMode = false;
			
			if ( encryptionMode != vp.isEncryptionMode() )
				c.setEncryptionMode(vp.isEncryptionMode() ? "1" : "2");
			
			this.cfgSvc.update(c);
			// Only an enabled port has its row re-read through the configuration strategy and
			// saved to the database.
			if(updateGemPort){
				List<GPONVirtualPort> vps = new ArrayList<GPONVirtualPort>(1);
				vps.add(vp);
				getGEMPorts(ip,vps);
			}
		}
	}

	public GPONVirtualPort get(String ip, int slot, int port, int onu, int vp) throws ConfigurationException {
		List<GPONVirtualPort> l = getAll(ip, slot, port, onu);
		for (GPONVirtualPort v : l) {
			if (v.getVirtualPortNo() == vp) {
				return v;
			}
		}
		return null;
	}

	public String[] getVirtualPortInformation(String ip, int slotNo, int portNo, int onuId, int virtualPort)
			throws ConfigurationException {
		
		// On a match the result is {GEM port number, "1" or "2" for admin state}; with no match
		// null is returned, not this array.
		String[] toReturn = {null,null};
			
		List<GPONVirtualPort> vPorts = getAll(ip, slotNo, portNo, onuId);
		
		for (GPONVirtualPort vPort : vPorts) {
			if(virtualPort == vPort.getVirtualPortNo()
					&& vPort.getPortNo() == portNo
					&& vPort.getSlotNo() == slotNo
					&& vPort.getLogicalPortNo() == onuId){
				
				toReturn[0] = Integer.toString(vPort.getOltGEMPortNo());
				toReturn[1] = (vPort.isAdministrativeState()) ? "1" : "2";
				
				return toReturn;
			}
		}

		return null;
	}

	public void removeAllFromDB(String ip, int slot, int port, int id)
			throws ConfigurationException {
		// Works on the database copy only, removing every virtual port of one ONU whatever its
		// virtual-port number.
		List<GPONVirtualPortCfg> lc = this.dbSvc.getAllConfiguration(GPONVirtualPortCfg.class, ip);
		for (GPONVirtualPortCfg c : lc) {
			if (Integer.parseInt(c.getSlotNo()) == slot &&
					Integer.parseInt(c.getPortNo()) == port &&
					Integer.parseInt(c.getLogicalPortNo()) == id) {
				this.dbSvc.removeObject(c);
			}
		}
	}

	public void getGEMPorts(String ip, List<GPONVirtualPort> vps) throws ConfigurationException {
		for (GPONVirtualPort vp : vps) {
			GPONVirtualPortCfg toSelect = new GPONVirtualPortCfg();
			toSelect.setSlotNo(String.valueOf(vp.getSlotNo()));
			toSelect.setPortNo(String.valueOf(vp.getPortNo()));
			toSelect.setLogicalPortNo(String.valueOf(vp.getLogicalPortNo()));
			toSelect.setVirtualPortNo(String.valueOf(vp.getVirtualPortNo()));
			toSelect.setIp(ip);
			
			// The key fields are copied onto the selected record before saving, so the stored row
			// is tied to this IP and key.
			GPONVirtualPortCfg toSave = this.cfgSvc.getConfigurationStrategy(GPONVirtualPortCfg.class, ip).select(toSelect);
			toSave.setSlotNo(toSelect.getSlotNo());
			toSave.setPortNo(toSelect.getPortNo());
			toSave.setLogicalPortNo(toSelect.getLogicalPortNo());
			toSave.setVirtualPortNo(toSelect.getVirtualPortNo());
			toSave.setIp(ip);
			
			this.dbSvc.saveOrUpdate(toSave);
		}		
	}
	
	public void updateFromAgentByIndex(final String ipAddress, final String indice, final int retry) throws ConfigurationException {
		
        // Runs on a new thread, so the caller returns at once and sees neither errors nor results.
        new Thread(new Runnable() {
            @Override
            public void run() {
				// indice must be "slot.port.onu"; with fewer parts the array access throws inside
				// the thread.
				String[] onuid = indice.split("\\.");
				
				GPONVirtualPortCfg toAgent = new GPONVirtualPortCfg();
				
				toAgent.setSlotNo(onuid[0]);
				toAgent.setPortNo(onuid[1]);
				toAgent.setLogicalPortNo(onuid[2]);
				toAgent.setIp(ipAddress);						
				
				int maxRetry = retry;											
				Properties values = null;              
				final String onuVirtualPortCfgRowStatus = ".1.3.6.1.4.1.6771.10.1.6.1.14.";
				
		        // Polls up to retry times: retry 3 allows three SNMP walks, as 3, 2 and 1 pass the
		        // check before decrement. An empty result waits 4 s before the next try; an SNMP
		        // exception retries at once. retry 0 or less means no walk at all.
		        while ((values == null || values.isEmpty()) && maxRetry-- > 0) {
		            try{
			            // Get the virtual port rows of this ONU
		            	values = snmpSvc.getSubTree(ipAddress, 
		            		onuVirtualPortCfgRowStatus
							+ toAgent.getSlotNo() + "." + toAgent.getPortNo() + "." + toAgent.getLogicalPortNo());	            		

						if(values == null || values.isEmpty()){
							try {
								Thread.sleep(4000);
							} catch (InterruptedException e) {
								
							}
						} 
		            } catch (AcessSnmpException ex) {
		            }
		        }
		        
		        // A null result after all tries ends the thread; an empty one falls through and
		        // saves nothing.
		        if (values == null) {
		        	return;
		        }
		        
		        List<String> virtualList = new ArrayList<String>();

		        @SuppressWarnings({ "rawtypes", "unchecked" })
				List<Object> subList = new ArrayList(values.keySet());
				for (Object object : subList) {
					String oid = object.toString();
					String[] arr = oid.split("\\.");
					// The last OID component is taken as the virtual-port number; e.g. a key
					// ending in .1.2.3.5 gives "5".
					virtualList.add(arr[arr.length-1]);
				}
				
		    	try {
					ConfigurationStrategy strategy = cfgSvc.getConfigurationStrategy(GPONVirtualPortCfg.class, ipAddress);
					
					for (String physical : virtualList) {		
						
						GPONVirtualPortCfg fromAgent = new GPONVirtualPortCfg();	    		
						
						// toAgent is reused for every port, with only its virtual-port number
						// changed between selects.
						toAgent.setVirtualPortNo(physical);
						
						// update data from agent 
						fromAgent = strategy.select(toAgent);										
						// Rows the agent does not return are skipped; the rest get their key
						// fields stamped before saving, and any exception in this loop is caught
						// and dropped.
						if (fromAgent != null) {
							fromAgent.setSlotNo(onuid[0]);
							fromAgent.setPortNo(onuid[1]);
							fromAgent.setLogicalPortNo(onuid[2]);
							fromAgent.setVirtualPortNo(physical);
							fromAgent.setIp(ipAddress);
							
							dbSvc.saveOrUpdate(fromAgent);						
						}  
						
					}
		    	} catch (Exception e) {
					
				}
  
            }              
        }).start();
        			
	}	

}
