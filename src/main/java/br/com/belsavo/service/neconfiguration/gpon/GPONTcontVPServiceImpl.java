/*
 * Maps T-CONT/virtual-port bindings to string-field configuration records for one network element,
 * given by IP, and stores them through the configuration service. create and update build a fresh
 * record from the binding and hand it over. remove and the lookups read records back, and getAll
 * parses each string field back to int. The plain database service is used only when no IP is
 * given, and the index service only to allocate a profile index. searchTcontIndexAvaliable and
 * getTcontIndexByProfIndex are built on getAll(ip).
 */
package br.com.belsavo.service.neconfiguration.gpon;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.configuration.GPONTcontVirtualPortCfg;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONTcontVirtualPortBind;
import br.com.belsavo.service.neconfiguration.impl.DBIndexService;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;
import br.com.belsavo.service.util.DBAccessService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.inject.Inject;

public class GPONTcontVPServiceImpl implements GPONTcontVPService {
	
	
	@Inject
	private ConfigurationService cfgSvc;
	
	@Inject
	private DBAccessService dbSvc;
	
	@Inject
	private DBIndexService dbIndexSvc;
	
	public void create(String ip, GPONTcontVirtualPortBind bind) throws ConfigurationException, BusinessRulesException {
		int tcontProfIndex;
		// A binding index of zero means none was chosen, so the next free profile index for this
		// IP is taken from the database; any other value is used as given.
		if (bind.getIndex() == 0) {
			tcontProfIndex = this.dbIndexSvc.getNextAvailableIndexFromDb(ip, GPONTcontVirtualPortCfg.class);
		} else {
			tcontProfIndex = bind.getIndex();
		}
		int vpNo = bind.getVpNo();
		GPONTcontVirtualPortCfg cfg = new GPONTcontVirtualPortCfg();
		cfg.setIp(ip);
		cfg.setProfIndex(Integer.toString(tcontProfIndex));
		cfg.setVpNo(Integer.toString(vpNo));
		cfg.setProfName(bind.getName());
		cfg.setTcontIndex(Integer.toString(bind.getTcontIndex()));
		cfg.setTcontSvcProfIndex(Integer.toString(bind.getTcontSvcProfIndex()));
		cfg.setVpSvcProfIndex(Integer.toString(bind.getVpSvcNo()));
		this.cfgSvc.create(cfg);
	}

	public void update(String ip, GPONTcontVirtualPortBind bind) throws ConfigurationException {
		GPONTcontVirtualPortCfg cfg = new GPONTcontVirtualPortCfg();
		cfg.setIp(ip);
		cfg.setProfIndex(Integer.toString(bind.getIndex()));
		cfg.setVpNo(Integer.toString(bind.getVpNo()));
		cfg.setProfName(bind.getName());
		cfg.setTcontIndex(Integer.toString(bind.getTcontIndex()));
		cfg.setTcontSvcProfIndex(Integer.toString(bind.getTcontSvcProfIndex()));
		cfg.setVpSvcProfIndex(Integer.toString(bind.getVpSvcNo()));
		// The name copied a few lines above is overwritten here, so the record handed to update
		// carries a null profile name.
		cfg.setProfName(null);
		
		this.cfgSvc.update(cfg);
	}

	public void remove(String ip, int index, int virtualPort) throws ConfigurationException {
		List<GPONTcontVirtualPortCfg> l = this.cfgSvc.getAll(GPONTcontVirtualPortCfg.class, ip);
		for (GPONTcontVirtualPortCfg c : l) {
			// A virtualPort of zero acts as a wildcard: every record with this profile index is
			// deleted, e.g. index 2 with virtualPort 0 removes both rows (2,1) and (2,3);
			// otherwise only the row whose VP number also matches.
			if ((c.getProfIndex()).equals(Integer.toString(index)) && 
					(virtualPort == 0 || (c.getVpNo().equals(Integer.toString(virtualPort))))) {
				this.cfgSvc.delete(c);
			}
		}
	}

	public List<GPONTcontVirtualPortBind> getBindings(String ip, int index) throws ConfigurationException {
		return getAll(ip, index);
	}

	public List<GPONTcontVirtualPortBind> getAll(String ip, int index) throws ConfigurationException {
		List<GPONTcontVirtualPortCfg> lc = new ArrayList<GPONTcontVirtualPortCfg>();
		// A null IP reads every stored record of all elements from the database; index zero reads
		// all records of that IP; otherwise the query is narrowed by PROFINDEX and IPNE.
		if (ip == null) {
			// get from DB whatever we have
			lc = dbSvc.getAll(GPONTcontVirtualPortCfg.class);
		} else if (index == 0) {
			lc = this.cfgSvc.getAll(GPONTcontVirtualPortCfg.class, ip);
		} else {
			Properties p = new Properties();
			p.put("PROFINDEX", String.valueOf(index));
			p.put("IPNE", ip);
			lc = this.cfgSvc.get(GPONTcontVirtualPortCfg.class, ip, p);
		}
		
		List<GPONTcontVirtualPortBind> l = new ArrayList<GPONTcontVirtualPortBind>();
		for (GPONTcontVirtualPortCfg c : lc) {
			GPONTcontVirtualPortBind g = new GPONTcontVirtualPortBind();
			
			g.setIndex(Integer.parseInt(c.getProfIndex()));
			g.setName(c.getProfName());
			g.setTcontIndex(Integer.parseInt(c.getTcontIndex()));
			g.setTcontSvcProfIndex(Integer.parseInt(c.getTcontSvcProfIndex()));
			g.setVpNo(Integer.parseInt(c.getVpNo()));
			g.setVpSvcNo(Integer.parseInt(c.getVpSvcProfIndex()));
			g.setIpNE(c.getIp());
			
			l.add(g);
		}
		
		return l;
	}

	@Override
	public List<GPONTcontVirtualPortBind> getAll(String ip) throws ConfigurationException {
		return getAll(ip, 0);
	}
	
	public int searchTcontIndexAvaliable(String ip, int profileID) throws ConfigurationException{
		//AllTconts = [1,2,3,4,5,6]
		ArrayList<Integer> tconts = new ArrayList<Integer>(Arrays.asList(1,2,3,4,5,6));		
		//beanTcontVirtualPortList for IP
		List<GPONTcontVirtualPortBind> beanTcontVirtualPortList = this.getAll(ip);
		//remove the tconts already used by this TcontProfile
		for (GPONTcontVirtualPortBind tcont : beanTcontVirtualPortList){
			// Only this profile's bindings count, and removing by Integer object deletes that
			// value, not a position; a value outside 1..6 is ignored.
			if(tcont.getIndex() == profileID){
				int aux = Integer.valueOf(tcont.getTcontIndex());
				tconts.remove(Integer.valueOf(aux));
			}
		}
		//search Tcont with Number lower 
		int menor = 7;
		// Returns the smallest T-CONT from 1 to 6 not bound to the profile, or 7 when all six are
		// used; e.g. T-CONTs 1 and 3 used leaves [2,4,5,6], giving 2.
		for(Integer index: tconts){
			menor = Math.min(index, menor);
		}
		return menor;
	}

	public void remove(String ip, int index) throws ConfigurationException, BusinessRulesException {
		remove(ip, index, 0);		
	}

	public int getTcontIndexByProfIndex(String ip, int index) throws ConfigurationException, BusinessRulesException {
		List<GPONTcontVirtualPortBind> beanTcontVirtualPortList = this.getAll(ip);
		for (GPONTcontVirtualPortBind tcont : beanTcontVirtualPortList){
			// The first binding with this profile index wins and its T-CONT service profile index
			// is returned; -1 means none matched.
			if(tcont.getIndex() == index){
				return tcont.getTcontSvcProfIndex();
			}
		}
		return -1;
	}

	public List<GPONTcontVirtualPortBind> getAll() throws ConfigurationException {
		// getAll(null) reaches the database branch of getAll(ip, index), so the result covers
		// every network element.
		return getAll(null);
	}

}
