/*
 * Reads and removes GPON blacklist entries through the configuration strategy that
 * ConfigurationService picks for the blacklist record class and IP. Entries are parsed from string
 * fields into GPONBlacklist values. The status helpers reduce them to "slot.port" keys, or to a
 * yes/no answer for one port. Removal deletes the matching record, then sends a notification with
 * the IP, PON and serial.
 */
package br.com.belsavo.service.neconfiguration.gpon;

import br.com.belsavo.db.configuration.GPONBlacklistCfg;
import br.com.belsavo.service.annotation.Accounting;
import br.com.belsavo.service.messaging.NotificationService;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONBlacklist;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

public class GPONBlacklistServiceImpl implements GPONBlacklistService {

	@Inject
	private ConfigurationService cfgSvc;
	
	@Inject
	private NotificationService notifSvc;

	public List<GPONBlacklist> getAll(String ip) throws ConfigurationException {
		
		// Every entry for the element is fetched. Slot, port and cause are parsed from strings, so
		// a non-numeric value throws NumberFormatException.
		List<GPONBlacklistCfg> cfgs = cfgSvc.getConfigurationStrategy(GPONBlacklistCfg.class, ip).selectAll(GPONBlacklistCfg.class, ip);

		List<GPONBlacklist> list = new ArrayList<GPONBlacklist>();

		for (GPONBlacklistCfg cfg : cfgs) {
			GPONBlacklist blacklist = newBlacklist();
			blacklist.setSlot(Integer.parseInt(cfg.getSlotNo()));
			blacklist.setPort(Integer.parseInt(cfg.getPortNo()));
			blacklist.setSerialNumber(cfg.getSerialNumber());
			blacklist.setCause(Integer.parseInt(cfg.getBlackListCause()));
			
			list.add(blacklist);
		}

		return list;
	}

	private GPONBlacklist newBlacklist() {
		return new GPONBlacklist();
	}

	public List<GPONBlacklist> getAll(String ip, int slot, int port) throws ConfigurationException {

		// The full list is read and then filtered in memory by slot and port.
		List<GPONBlacklistCfg> l = cfgSvc.getConfigurationStrategy(GPONBlacklistCfg.class, ip).selectAll(GPONBlacklistCfg.class, ip);
		List<GPONBlacklist> r = new ArrayList<GPONBlacklist>();

		for (GPONBlacklistCfg c : l) {
			if (Integer.parseInt(c.getSlotNo()) == slot && Integer.parseInt(c.getPortNo()) == port) {
				GPONBlacklist b = new GPONBlacklist();
				b.setSlot(Integer.parseInt(c.getSlotNo()));
				b.setPort(Integer.parseInt(c.getPortNo()));
				b.setSerialNumber(c.getSerialNumber());
				b.setCause(Integer.parseInt(c.getBlackListCause()));
				r.add(b);
			}
		}

		return r;
	}

	@Override
	@Accounting(category="category_blacklist_prof", object="3",operation="op_remove_blacklist")
	public void remove(String ip, int slot, int port, String serial) throws ConfigurationException {

		GPONBlacklistCfg c = new GPONBlacklistCfg();
		c.setIp(ip);
		c.setSlotNo(Integer.toString(slot));
		c.setPortNo(Integer.toString(port));
		c.setSerialNumber(serial);
		
		// The delete comes before the notification, so if delete throws, no notification is sent.
		cfgSvc.getConfigurationStrategy(GPONBlacklistCfg.class, ip).delete(c);
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("ip",ip);
		// The PON is formatted as slot.port (slot 1, port 3 gives "1.3"), the same form
		// getBlackListStatus returns.
		params.put("pon",slot+"."+port);
		params.put("serial",serial);
		
		notifSvc.sendNotification("REMOVED FROM BLACKLIST", params);
		

	}

	public Set<String> getBlackListStatus(String ip) throws ConfigurationException {

		List<GPONBlacklist> l = getAll(ip);
		// A set, so several blacklisted serials on one port yield a single "slot.port" entry.
		Set<String> r = new HashSet<String>();

		for (GPONBlacklist g : l) {
			r.add(g.getSlot() + "." + g.getPort());
		}

		return r;
	}

	public boolean getBlackListStatus(String ip, int slot, int port) throws ConfigurationException {

		List<GPONBlacklist> l = getAll(ip, slot, port);

		// True when the port has at least one blacklist entry.
		return !l.isEmpty();
	}

}
