/*
 * Reads and updates the per-device interface table held through ConfigurationService, converting
 * between stored InterfacesCfg rows, whose index and status fields are strings, and Interface
 * beans, which hold them as ints. Most reads call cfgSvc.getAll and drop rows whose description
 * contains "loopback". getInterfacesFromAgent calls cfgSvc.load first, and getInterfaceFromAgent
 * reads both status columns over SNMP and saves them before copying. Status writes pass
 * validateData and then go to cfgSvc.update or dbSvc.saveOrUpdate. Admin-status changes from
 * setInterfaceStatus and updatePonStatus are audited with a localized up or down label.
 */
package br.com.belsavo.service.neconfiguration.impl;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.configuration.InterfacesCfg;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.InterfacesService;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONPon;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;
import br.com.belsavo.service.neconfiguration.util.EquipmentConfigurationException;
import br.com.belsavo.service.neconfiguration.vo.Interface;
import br.com.belsavo.service.security.AuthAuditService;
import br.com.belsavo.service.snmp.SNMPService;
import br.com.belsavo.service.util.DBAccessService;
import br.com.belsavo.service.util.vo.KeyValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class InterfacesServiceImpl implements InterfacesService {

	@Inject private ConfigurationService cfgSvc;
	@Inject private DBAccessService dbSvc;
	@Inject private SNMPService snmpSvc;
	@Inject private AuthAuditService auditSvc;
	
	/**
	 * Status codes as stored in InterfacesCfg strings, matching the IF-MIB values up(1), down(2)
	 * and dormant(5).
	 */
	private static final String UP = "1";
	private static final String DOWN = "2";
	private static final String DORMANT = "5";

	/**
	 * These are the int admin states of a GPONPon. Only PON_UP is compared against, so any other
	 * state is audited as down.
	 */
	private static final int PON_UP = 1;
	private static final int PON_DOWN = 2;
	
	@Override
	public List<KeyValue<Integer, String>> getInterfaceNames(String ipAddress) 
			throws ConfigurationException 
	{
		// Keyed by ifIndex parsed as an int, so a non-numeric ifIndex throws NumberFormatException
		// and a repeated ifIndex keeps the description of the last row read. Loopback rows are not
		// filtered here.
		List<InterfacesCfg> ifacesList = cfgSvc.getAll(InterfacesCfg.class, ipAddress);
		Map<Integer, String> nameMap = new HashMap<Integer, String>();
		for (InterfacesCfg cfg : ifacesList) 
		{
			nameMap.put(Integer.parseInt(cfg.getIfIndex()), cfg.getDescription());
		}
		return KeyValue.toKeyValue(nameMap);
	}

	@Override
	public String getNameForInterfaceAtIndex(String ipAddress, int ifIndex)
			throws ConfigurationException 
	{
		String name = null;
		// Linear search of the name list that returns null when no interface has this ifIndex.
		for (KeyValue<Integer, String> kv : getInterfaceNames(ipAddress)) 
		{
			if (kv.getKey() == ifIndex) 
			{
				name = kv.getValue();
				break;
			}
		}
		return name;
		
	}
	
	@Override
	public List<Interface> getInterfaces(String ipAddress)
			throws ConfigurationException 
	{
		List<InterfacesCfg> l = cfgSvc.getAll(InterfacesCfg.class, ipAddress);
		List<Interface> ifaces = new ArrayList<Interface>();
		for (InterfacesCfg cfg : l) {
			// The loopback filter is a substring match, so any description containing "loopback"
			// is hidden from the result.
			if(!cfg.getDescription().contains("loopback"))
			{
				Interface ifc = copyFromCfg(cfg);
				ifaces.add(ifc);
			}
		}
		return ifaces;
	}
	
	/**
	 * This is different from getInterfaces() in that it queries the
	 * agent itself using cfgSvc.load() 
	 */
	@Override
	public List<Interface> getInterfacesFromAgent(String ipAddress)
			throws ConfigurationException
	{
		List<Interface> ifaces = new ArrayList<Interface>();
		
		// update all interfaces from agent
		cfgSvc.load(InterfacesCfg.class, ipAddress);
		
		// now query db
		List<InterfacesCfg> list = cfgSvc.getAll(InterfacesCfg.class, ipAddress);
		for (InterfacesCfg cfg : list) 
		{
			if(!cfg.getDescription().contains("loopback"))
			{
				Interface ifc = copyFromCfg(cfg);
				ifaces.add(ifc);
			}
		}
		
		return ifaces;
	}
	
	/**
	 * Returns an interface from the agent given the ifIndex
	 * @param ipAddress
	 * @param ifIndex
	 * @return
	 * @throws ConfigurationException
	 */
	public Interface getInterfaceFromAgent(String ipAddress, int ifIndex)
		throws ConfigurationException
	{
		
		// These are the IF-MIB ifTable columns ifAdminStatus (.7) and ifOperStatus (.8) with the
		// ifIndex appended; for example, ifIndex 3 gives .1.3.6.1.2.1.2.2.1.7.3.
		String adminStatusOID = ".1.3.6.1.2.1.2.2.1.7." + ifIndex;
		String operStatusOID = ".1.3.6.1.2.1.2.2.1.8." + ifIndex;
		
		String[] status;
		try {
			
			status = snmpSvc.get(ipAddress, new String[] {adminStatusOID, operStatusOID});
			// Values come back in request order. A literal "NULL" in either slot, like an
			// AcessSnmpException, surfaces as EquipmentConfigurationException before anything is
			// saved.
			if (("NULL".equals(status[0])) || ("NULL".equals(status[1]))) throw new EquipmentConfigurationException("Null value");
			
		} catch (AcessSnmpException e) {
			throw new EquipmentConfigurationException(e);
		}
		
		Interface iface = null;
		
		// get the single interface bean from the list
		List<InterfacesCfg> listIfaces = cfgSvc.getAll(InterfacesCfg.class, ipAddress);
		
		// There is no break, so every non-loopback row with this ifIndex gets the fresh statuses
		// and is saved, and the bean from the last match is returned. The result is null if no row
		// matches.
		for (InterfacesCfg cfg : listIfaces) 
		{
			if((!cfg.getDescription().contains("loopback")) && (Integer.parseInt(cfg.getIfIndex()) == ifIndex))
			{
				cfg.setAdminStatus(status[0]);
				cfg.setOperStatus(status[1]);
				
				dbSvc.saveOrUpdate(cfg);
				
				iface = copyFromCfg(cfg);
				
			}

		}
		
		return iface;
		
	}

	@Override
	public void setInterfaceStatus(String ipAddress, String index, String adminStatus) 
			throws ConfigurationException, BusinessRulesException
	{
		// The stored row must exist and already hold valid statuses, otherwise validateData throws
		// BusinessRulesException. The requested adminStatus itself is not checked.
		InterfacesCfg iface = this.getInterface(ipAddress, index);
		validateData(ipAddress, index, iface);
		
		// Nothing is written or audited when the stored admin status already equals the requested
		// one.
		if (!iface.getAdminStatus().equals(adminStatus))
		{
			iface.setAdminStatus(adminStatus);
			String name = iface.getDescription();
			cfgSvc.update(iface);
			
			String up = I18N.getInstance().getMessage("generic.up");
			String down = I18N.getInstance().getMessage("generic.down");
			
			// The audit label is up only for "1"; any other requested value is logged as down.
			auditSvc.audit("SUCCESS", 
					I18N.getInstance().getMessage("op_admin_status", 
							new Object[] {name, adminStatus.equals(UP) ? up : down}),
							ipAddress,
							I18N.getInstance().getMessage("category_interfaces"));
		}
	}

	/**
	 * Updates the status of an agent's interfaces when this status has been changed by a
	 * trap. 
	 */
	public void setInterfaceStatusByTrap(String ipAddress, String index, int operStatus) 
			throws ConfigurationException, BusinessRulesException
	{
		// The index argument is looked up as a description, ignoring case, and turned into an
		// ifIndex. An unknown description yields null, which matches no row in getInterface, so
		// validateData rejects it.
		InterfacesCfg i = this.getInterface(ipAddress, this.getInterfaceByDescription(ipAddress, index));
		validateData(ipAddress, index, i);
		
		// Validation ran on the stored statuses, so the trap value is not range-checked. The row
		// is saved through dbSvc, not through cfgSvc.update as in setInterfaceStatus.
		i.setOperStatus(String.valueOf(operStatus));
		dbSvc.saveOrUpdate(i);
	}
	
	public InterfacesCfg getInterface(String ipAddress, String ifIndex) 
			throws ConfigurationException
	{
		// Exact string comparison, so "03" does not match "3". The first matching row is returned,
		// loopback rows included, or null.
		List<InterfacesCfg> l = cfgSvc.getAll(InterfacesCfg.class, ipAddress);
		for (InterfacesCfg cfg : l) {
			if(cfg.getIfIndex().equals(ifIndex)){
				return cfg;
			}
		}
		return null;
	}

	@Override
	public void updatePonStatus(String ipAddress, GPONPon pon) throws ConfigurationException 
	{
		String name;
		// Slot 3 gets the virtual-gpon prefix, so slot 3 port 4 gives "virtual-gpon3/4" and slot 1
		// port 2 gives "gpon1/2", matched exactly against descriptions.
		if(pon.getSlot() == 3){ //virtual-gpon
			name = "virtual-gpon";
		}
		else
		{
			name = "gpon";
		}
		name = name + pon.getSlot() + "/" + pon.getPort();
		// getInterfaces skips loopback rows, and only the first interface with a matching
		// description is updated.
		for (Interface i : getInterfaces(ipAddress)) 
		{
			if(i.getDescription().equals(name))
			{
				// Taken before the setters overwrite the admin status, so it compares the
				// previously stored value with the new one.
				boolean changedAdminStatus = i.getAdminStatus() != pon.getAdminState();
				i.setAdminStatus(pon.getAdminState());
				i.setOperStatus(pon.getOperState());

				// copyFromValue builds a new row without the device address, so the ip has to be
				// set before cfgSvc.update.
				InterfacesCfg cfg = copyFromValue(i);
				cfg.setIp(ipAddress);
				cfgSvc.update(cfg);
				
				String up = I18N.getInstance().getMessage("generic.up");
				String down = I18N.getInstance().getMessage("generic.down");
				
				// Only admin-state changes are audited; a change of oper state alone is saved
				// without an audit entry.
				if (changedAdminStatus) 
				{
					auditSvc.audit("SUCCESS", 
							I18N.getInstance().getMessage("op_admin_status", new Object[] {name, pon.getAdminState()== PON_UP ? up : down}), 
							ipAddress,
							I18N.getInstance().getMessage("category_interfaces"));

				}
				
				break;
			}
		}
		
	}
	
	/**
	 * Valida os dados da interface
	 * @param ip
	 * @param index
	 * @param iface
	 * @throws BusinessRulesException
	 */
	private void validateData(String ip, String index, InterfacesCfg iface) throws BusinessRulesException
	{
		if(iface == null)
		{
			throw new BusinessRulesException(I18N.getInstance().getMessage("invalid.interface"));
		}
		
		// Admin status must be up or down, while oper status may also be dormant; the messages
		// carry the description in upper case.
		if(!UP.equals(iface.getAdminStatus()) && !DOWN.equals(iface.getAdminStatus()))
		{
			throw new BusinessRulesException(I18N.getInstance().getMessage("invalid.adminstatus", new Object[] {iface.getDescription().toUpperCase()}));
		}
		if(!UP.equals(iface.getOperStatus()) && !DOWN.equals(iface.getOperStatus()) && !DORMANT.equals(iface.getOperStatus()))
		{
			throw new BusinessRulesException(I18N.getInstance().getMessage("invalid.operstatus", new Object[] {iface.getDescription().toUpperCase()}));
		}
	}

	private Interface copyFromCfg(InterfacesCfg iface) 
	{
		Interface bean = new Interface ();
		// Index and both statuses are parsed to int, so a non-numeric stored value throws
		// NumberFormatException and aborts the whole listing.
		bean.setIfIndex                    (Integer.parseInt(iface.getIfIndex()));
		bean.setAdminStatus                (Integer.parseInt(iface.getAdminStatus()));
		bean.setOperStatus                 (Integer.parseInt(iface.getOperStatus()));
		bean.setDescription                (iface.getDescription());
		bean.setInDiscards                 (iface.getInDiscards());
		bean.setInErrors                   (iface.getInErrors());
		bean.setInNUcastPkts               (iface.getInNUcastPkts());
		bean.setInOctets                   (iface.getInOctets());
		bean.setInUcastPkts                (iface.getInUcastPkts());
		bean.setInUnknownProtos            (iface.getInUnknownProtos());
		bean.setLastChange                 (iface.getLastChange());
		bean.setMtu                        (iface.getMtu());
		bean.setOutDiscards                (iface.getOutDiscards());
		bean.setOutErrors                  (iface.getOutErrors());
		bean.setOutNUcastPkts              (iface.getOutNUcastPkts());
		bean.setOutOctets                  (iface.getOutOctets());
		bean.setOutQLen                    (iface.getOutQLen());
		bean.setOutUcastPkts               (iface.getOutUcastPkts());
		bean.setSpeed                      (iface.getSpeed());
		// The row's specific and type fields map to the bean's Pkspecific and Pktype;
		// copyFromValue maps them back the same way.
		bean.setPkspecific                 (iface.getSpecific());
		bean.setPktype                     (iface.getType());
		bean.setPhysAddress(iface.getPhysAddress());
		return bean;
	}
	
	private InterfacesCfg copyFromValue(Interface iface) 
	{
		InterfacesCfg cfg = new InterfacesCfg();
		// The int fields become decimal strings, the form that the UP, DOWN and DORMANT constants
		// in validateData compare against.
		cfg.setIfIndex              (String.valueOf(iface.getIfIndex()));
		cfg.setAdminStatus          (String.valueOf(iface.getAdminStatus()));
		cfg.setOperStatus           (String.valueOf(iface.getOperStatus()));
		cfg.setDescription          (iface.getDescription());
		cfg.setInDiscards           (iface.getInDiscards());
		cfg.setInErrors             (iface.getInErrors());
		cfg.setInNUcastPkts         (iface.getInNUcastPkts());
		cfg.setInOctets             (iface.getInOctets());
		cfg.setInUcastPkts          (iface.getInUcastPkts());
		cfg.setInUnknownProtos      (iface.getInUnknownProtos());
		cfg.setLastChange           (iface.getLastChange());
		cfg.setMtu                  (iface.getMtu());
		cfg.setOutDiscards          (iface.getOutDiscards());
		cfg.setOutErrors            (iface.getOutErrors());
		cfg.setOutNUcastPkts        (iface.getOutNUcastPkts());
		cfg.setOutOctets            (iface.getOutOctets());
		cfg.setOutQLen              (iface.getOutQLen());
		cfg.setOutUcastPkts         (iface.getOutUcastPkts());
		cfg.setSpeed                (iface.getSpeed());
		cfg.setSpecific             (iface.getPkspecific());
		cfg.setType                 (iface.getPktype());
		cfg.setPhysAddress(iface.getPhysAddress());
		return cfg;
	}

	/**
	 * Returns interface index for a given description (case-insensitive). If more than one
	 * interface has the same description, the first one found is returned; null if none matches.
	 */
	@Override
	public String getInterfaceByDescription(String ipAddress, String description) throws ConfigurationException 
	{
		
		List<InterfacesCfg> l = cfgSvc.getAll(InterfacesCfg.class, ipAddress);
		for (InterfacesCfg cfg : l) 
		{
			if(cfg.getDescription().equalsIgnoreCase(description))
			{
				return cfg.getIfIndex();
			}
		}
		
		return null;
		
	}

}
