/*
 * Converts GPON virtual port service profiles between stored configuration records, whose fields
 * are all strings and which are keyed by device ip and profile index, and GPONVirtualPortSvc value
 * objects with int and boolean fields. Every lookup loads all records for the ip through
 * cfgSvc.getAll and filters them in memory. get builds on getAll. The partial edits
 * changeRCProfile and update(ip, index, weight, priority) fetch the full object with get, change a
 * few fields, then rewrite every field through the private update. create takes a fresh index from
 * dbIndexSvc and writes only the numeric fields above zero.
 */
package br.com.belsavo.service.neconfiguration.gpon;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.configuration.GPONVirtualPortServiceCfg;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONVirtualPortSvc;
import br.com.belsavo.service.neconfiguration.impl.DBIndexService;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Gerencia os VirtualPortSvc GPON
 *
 */
public class GPONVirtualPortSvcServiceImpl implements GPONVirtualPortSvcService {
	
	/**
	 * Store used for every read, delete, create and update of the configuration records.
	 */
	@Inject
	private ConfigurationService cfgSvc;
	/**
	 * Used only by create, to assign the index of a new profile.
	 */
	@Inject
	private DBIndexService dbIndexSvc;

	@Override
	public boolean hasRateControl( String ip, int rcIndex ) throws ConfigurationException {
		List<GPONVirtualPortServiceCfg> lc = cfgSvc.getAll(GPONVirtualPortServiceCfg.class, ip);
		for( GPONVirtualPortServiceCfg c: lc){
				// Matches if either of the two rate-control index fields equals rcIndex. parseInt
				// throws NumberFormatException on a null or non-numeric field, which aborts the
				// whole check.
				if( (Integer.parseInt(c.getUpstreamRateControlSchedulerProfileIndex())==rcIndex) ||
						(Integer.parseInt(c.getuSRateControlSchedulerProfileIndex())==rcIndex))
					return true;
		}
		return false;
	}

	@Override
	public List<GPONVirtualPortSvc> getAll(String ip) throws ConfigurationException {
		List<GPONVirtualPortServiceCfg> lc = cfgSvc.getAll(GPONVirtualPortServiceCfg.class, ip);
		List<GPONVirtualPortSvc> l = new ArrayList<GPONVirtualPortSvc>();
		GPONVirtualPortSvc g;
		for( GPONVirtualPortServiceCfg c: lc){
			g = new GPONVirtualPortSvc();
			// Each string field is parsed with parseInt, so a single record with a non-numeric
			// value in any of these fields makes the whole call throw instead of skipping that
			// record.
			g.setIndex(Integer.parseInt(c.getProfIndex()));
			g.setName(c.getProfName());
			g.setTypeOfService(Integer.parseInt(c.getTypeOfService()));
			// Only the stored value "1" gives true; "2" and any other value give false.
			g.setEncryptionMode("1".equals(c.getEncryptionMode()));
			g.setDownstreamBandwidthProfileIndex(Integer.parseInt(c.getDownstreamBandwidthProfileIndex()));
			g.setDownstreamFlowPriority(Integer.parseInt(c.getDownstreamFlowPriority()));
			g.setDownstreamPriorityQueueProfileIndex(Integer.parseInt(c.getDownstreamPriorityQueueProfileIndex()));
			g.setDownstreamQueuingSchedulingType(Integer.parseInt(c.getDownstreamQueuingSchedulingType()));
			g.setUpstreamBandwidthProfileIndex(Integer.parseInt(c.getUpstreamBandwidthProfileIndex()));
			g.setUpstreamFlowPriority(Integer.parseInt(c.getUpstreamFlowPriority()));
			g.setUpstreamFlowWeight(Integer.parseInt(c.getUpstreamFlowWeight()));
			g.setUpstreamPriorityQueueProfileIndex(Integer.parseInt(c.getUpstreamPriorityQueueProfileIndex()));
			g.setUpstreamQosMethod(Integer.parseInt(c.getUpstreamQosMethod()));
			g.setUpstreamRateControlSchedulerProfileIndex(Integer.parseInt(c.getUpstreamRateControlSchedulerProfileIndex()));
			g.setUpstreamTrafficMappingType(Integer.parseInt(c.getUpstreamTrafficMappingType()));
			g.setUSRateControlSchedulerProfileIndex(Integer.parseInt(c.getuSRateControlSchedulerProfileIndex()));
			l.add(g);
		}
		return l;
	}

	@Override
	public boolean remove(String ip, int index) throws ConfigurationException, BusinessRulesException {
		// An index of zero or below is refused: the method returns false and the store is not
		// touched.
		if( index>0 ){
			// The record carries only ip and index, which act as the key for the delete.
			GPONVirtualPortServiceCfg c = new GPONVirtualPortServiceCfg();
			c.setIp(ip);
			c.setProfIndex(Integer.toString(index));
			cfgSvc.delete(c);
			return true;
		}
		return false;
	}

	@Override
	public void create(String ip, GPONVirtualPortSvc c) throws ConfigurationException {
		GPONVirtualPortServiceCfg g = new GPONVirtualPortServiceCfg();
		// The index is taken before the record is built. It is also written back into the caller's
		// object, so the caller can see which index was assigned.
		int index = dbIndexSvc.getNextAvailableIndexFromDb(ip, GPONVirtualPortServiceCfg.class );
		c.setIndex(index);
		g.setIp(ip);
		g.setProfIndex(Integer.toString(index));
		g.setProfName(c.getName());
		// A value of zero or below leaves the field unset on the record. For example, a
		// typeOfService of 0 is not written at all.
		if( c.getTypeOfService()>0 )
			g.setTypeOfService(Integer.toString(c.getTypeOfService()));
		// Unlike the numeric fields, encryption mode is always written, as "1" for true and "2"
		// for false.
		g.setEncryptionMode(c.isEncryptionMode()?"1":"2");
		if( c.getDownstreamBandwidthProfileIndex()>0 )
			g.setDownstreamBandwidthProfileIndex(Integer.toString(c.getDownstreamBandwidthProfileIndex()));
		if( c.getDownstreamFlowPriority()>0 )
			g.setDownstreamFlowPriority(Integer.toString(c.getDownstreamFlowPriority()));
		if( c.getDownstreamPriorityQueueProfileIndex()>0 )
			g.setDownstreamPriorityQueueProfileIndex(Integer.toString(c.getDownstreamPriorityQueueProfileIndex()));
		if( c.getDownstreamQueuingSchedulingType()>0 )
			g.setDownstreamQueuingSchedulingType(Integer.toString(c.getDownstreamQueuingSchedulingType()));
		if( c.getUpstreamBandwidthProfileIndex()>0 )
			g.setUpstreamBandwidthProfileIndex(Integer.toString(c.getUpstreamBandwidthProfileIndex()));
		if( c.getUpstreamFlowPriority()>0 )
			g.setUpstreamFlowPriority(Integer.toString(c.getUpstreamFlowPriority()));
		if( c.getUpstreamFlowWeight()>0 )
			g.setUpstreamFlowWeight(Integer.toString(c.getUpstreamFlowWeight()));
		if( c.getUpstreamPriorityQueueProfileIndex()>0 )
			g.setUpstreamPriorityQueueProfileIndex(Integer.toString(c.getUpstreamPriorityQueueProfileIndex()));
		if( c.getUpstreamQosMethod()>0 )
			g.setUpstreamQosMethod(Integer.toString(c.getUpstreamQosMethod()));
		if( c.getUpstreamRateControlSchedulerProfileIndex()>0 )
			g.setUpstreamRateControlSchedulerProfileIndex(Integer.toString(c.getUpstreamRateControlSchedulerProfileIndex()));
		if( c.getUpstreamTrafficMappingType()>0 )
			g.setUpstreamTrafficMappingType(Integer.toString(c.getUpstreamTrafficMappingType()));
		if( c.getUSRateControlSchedulerProfileIndex()>0 )
			g.setuSRateControlSchedulerProfileIndex(Integer.toString(c.getUSRateControlSchedulerProfileIndex()));
		cfgSvc.create(g);
	}

	@Override
	public void changeRCProfile(String ip, int rcIndex, int vpSvcValue) throws ConfigurationException, BusinessRulesException {
		// Changes only the uS rate-control field. The upstream rate-control field keeps its stored
		// value.
		GPONVirtualPortSvc g = get(ip, vpSvcValue);
		g.setUSRateControlSchedulerProfileIndex(rcIndex);
		update(ip, g);
	}
	
	/**
	 * Rewrites every field, zeros included, unlike create, which skips fields at zero. The record
	 * is addressed by the index already held in c.
	 */
	private void update(String ip, GPONVirtualPortSvc c) throws ConfigurationException{
		GPONVirtualPortServiceCfg g = new GPONVirtualPortServiceCfg();
		g.setIp(ip);
		g.setProfIndex(Integer.toString(c.getIndex()));
		g.setProfName(c.getName());
		g.setTypeOfService(Integer.toString(c.getTypeOfService()));
		g.setEncryptionMode(c.isEncryptionMode()?"1":"2");
		g.setDownstreamBandwidthProfileIndex(Integer.toString(c.getDownstreamBandwidthProfileIndex()));
		g.setDownstreamFlowPriority(Integer.toString(c.getDownstreamFlowPriority()));
		g.setDownstreamPriorityQueueProfileIndex(Integer.toString(c.getDownstreamPriorityQueueProfileIndex()));
		g.setDownstreamQueuingSchedulingType(Integer.toString(c.getDownstreamQueuingSchedulingType()));
		g.setUpstreamBandwidthProfileIndex(Integer.toString(c.getUpstreamBandwidthProfileIndex()));
		g.setUpstreamFlowPriority(Integer.toString(c.getUpstreamFlowPriority()));
		g.setUpstreamFlowWeight(Integer.toString(c.getUpstreamFlowWeight()));
		g.setUpstreamPriorityQueueProfileIndex(Integer.toString(c.getUpstreamPriorityQueueProfileIndex()));
		g.setUpstreamQosMethod(Integer.toString(c.getUpstreamQosMethod()));
		g.setUpstreamRateControlSchedulerProfileIndex(Integer.toString(c.getUpstreamRateControlSchedulerProfileIndex()));
		g.setUpstreamTrafficMappingType(Integer.toString(c.getUpstreamTrafficMappingType()));
		g.setuSRateControlSchedulerProfileIndex(Integer.toString(c.getUSRateControlSchedulerProfileIndex()));
		cfgSvc.update(g);
	}

	@Override
	public void update(String ip, int index, int flowWeight, int flowPriority) throws ConfigurationException, BusinessRulesException {
		// Read-modify-write: the full profile is loaded so that the fields not passed in are
		// written back unchanged.
		GPONVirtualPortSvc g = get(ip, index);
		g.setUpstreamFlowWeight(flowWeight);
		g.setUpstreamFlowPriority(flowPriority);
		update(ip, g);
	}

	@Override
	public GPONVirtualPortSvc get(String ip, int index) throws ConfigurationException {
		// Linear scan over a fresh getAll result. Returns the first profile with a matching index,
		// or null if none matches.
		List<GPONVirtualPortSvc> l = getAll(ip);
		for (GPONVirtualPortSvc g : l ){
			if( g.getIndex()==index )
				return g;
		}
		return null;
	}

	@Override
	public int getUpstreamRateControlIndexByProfId(String ip, int index) throws ConfigurationException {
		List<GPONVirtualPortServiceCfg> lc = cfgSvc.getAll(GPONVirtualPortServiceCfg.class, ip);
		for( GPONVirtualPortServiceCfg c: lc){
			// The comparison is between strings, so a stored index of "07" would not match 7.
			// Returns 0 when no profile matches.
			if( c.getProfIndex().equals(Integer.toString(index)))
				return Integer.parseInt(c.getUpstreamRateControlSchedulerProfileIndex());
		}
		return 0;
	}
	
	/**
	 * Retorna o indice do rate control somente se ele for usado por um unico perfil; caso contrario retorna 0.
	 */
	@Override
	public int getRateControlIndexToRemove(String ip, int index) throws ConfigurationException {
		// Counts the records whose upstream rate-control index equals index. If exactly one record
		// matches, e.g. index 5, the result is 5. If two records use 5, the second match pushes
		// cont to 2 and the result is 0. With no match the result is also 0.
		int cont = 0, rcIndex=0;
		List<GPONVirtualPortServiceCfg> lc = cfgSvc.getAll(GPONVirtualPortServiceCfg.class, ip);
		for( GPONVirtualPortServiceCfg c: lc){
			if( Integer.parseInt(c.getUpstreamRateControlSchedulerProfileIndex())==index ){
				if( ++cont > 1 ){
					return 0;
				}else{
					// The parsed value equals index here, so rcIndex just records that exactly one
					// match has been seen.
					rcIndex = Integer.parseInt(c.getUpstreamRateControlSchedulerProfileIndex());
				}
			}
		}
		return rcIndex;
	}

}
