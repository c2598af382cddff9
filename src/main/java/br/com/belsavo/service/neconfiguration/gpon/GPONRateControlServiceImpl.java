/*
 * Manages rate-control scheduler profiles of a network element, each stored as a string-typed
 * GPONRateControlSchedulerCfg keyed by IP and profile index. create builds and stores a row from a
 * GPONRateControl, and remove deletes one by index. getAll parses every stored row back into value
 * objects, and get and searchRateControl filter its fresh list.
 */
package br.com.belsavo.service.neconfiguration.gpon;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.configuration.GPONRateControlSchedulerCfg;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONRateControl;
import br.com.belsavo.service.neconfiguration.impl.DBIndexService;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

public class GPONRateControlServiceImpl implements GPONRateControlService {

	@Inject
	private ConfigurationService cfgSvc;
	
	@Inject
	private DBIndexService dbIndexSvc;

	/**
	 * An index of 0 means none was chosen: the next free index is taken from the database and
	 * written back onto rc, so both the caller's object and the return value carry it. The profile
	 * name is sir:pir, e.g. sir 100 and pir 200 give 100:200.
	 */
	public int create(String ip, GPONRateControl rc) throws ConfigurationException, BusinessRulesException {
		GPONRateControlSchedulerCfg g = new GPONRateControlSchedulerCfg();
		g.setIp(ip);
		
		if (rc.getIndex() == 0) {
			int index = dbIndexSvc.getNextAvailableIndexFromDb(ip, GPONRateControlSchedulerCfg.class);
			g.setSchedulerProfileIndex(Integer.toString(index));
			rc.setIndex(index);
		}
		else {
			g.setSchedulerProfileIndex(Integer.toString(rc.getIndex()));
		}
		
		g.setProfileName(Integer.toString(rc.getSir()) + ":" + Integer.toString(rc.getPir()));
		g.setPir(Integer.toString(rc.getPir()));
		g.setSir(Integer.toString(rc.getSir()));
		g.setSchedulerWeight(Integer.toString(rc.getWeight()));
		cfgSvc.create(g);
		return rc.getIndex();
	}
	
	/**
	 * Ids of 0 or below are ignored. Otherwise a row holding only the IP and index is passed to
	 * delete.
	 */
	public void remove(String ip, int id) throws ConfigurationException, BusinessRulesException {
		if (id > 0) {
			GPONRateControlSchedulerCfg g = new GPONRateControlSchedulerCfg();
			g.setIp(ip);
			g.setSchedulerProfileIndex(Integer.toString(id));
			cfgSvc.delete(g);
		}
	}
	
	public List<GPONRateControl> getAll(String ip) throws ConfigurationException {
		List<GPONRateControlSchedulerCfg> r = cfgSvc.getAll(GPONRateControlSchedulerCfg.class, ip);
		List<GPONRateControl> l = new ArrayList<GPONRateControl>();
		
		for (GPONRateControlSchedulerCfg c: r) {
			GPONRateControl g = new GPONRateControl();
			g.setIndex(Integer.parseInt(c.getSchedulerProfileIndex()));
			g.setProfileName(c.getProfileName());
			g.setPir(Integer.parseInt(c.getPir()));
			g.setSir(Integer.parseInt(c.getSir()));
			g.setWeight(Integer.parseInt(c.getSchedulerWeight()));
			l.add(g);
		}
		return l;
	}

	/**
	 * Removes entries in place from the new list returned by getAll, keeping only profiles whose
	 * sir and pir both equal the arguments.
	 */
	public List<GPONRateControl> searchRateControl(String ip, int sir, int pir) throws ConfigurationException {
		List<GPONRateControl> l = this.getAll(ip);
		
		Iterator<GPONRateControl> it = l.iterator();
		while (it.hasNext()) {
			GPONRateControl rc = it.next();
			if (rc.getPir() != pir || rc.getSir() != sir) {
				it.remove();
			}
		}
		return l;
	}

	/**
	 * Parses each stored index; repeated indexes appear once in the set.
	 */
	public Set<Integer> getAllIndexes(String ip) throws ConfigurationException {
		List<GPONRateControlSchedulerCfg> r = cfgSvc.getAll(GPONRateControlSchedulerCfg.class, ip);
		Set<Integer> s = new HashSet<>();
		
		for (GPONRateControlSchedulerCfg c: r) {
			s.add(Integer.valueOf(c.getSchedulerProfileIndex()));
		}
		return s;
	}

	/**
	 * Scans the freshly parsed list and returns null when no profile has this index.
	 */
	public GPONRateControl get(String ip, int index) throws ConfigurationException {
		List<GPONRateControl> rcs = getAll(ip);
		
		for (GPONRateControl rc: rcs) {
			if (rc.getIndex() == index) {
				return rc; 
			}
		}
		return null;
	}
}
