/*
 * Collects ERPS ring statistics and three global failure counters for one equipment over SNMP.
 * updateModelFromDatabase first asks the server utilities to load the stats bean for the
 * equipment's IP. It then walks the ring stats entry subtree, grouping values into lists keyed by
 * "context.ring", and finally reads three scalar counters.
 */
package br.com.belsavo.client.erps.model;

import br.com.belsavo.abstractcomponent.utils.ClientServerUtilsInterface;
import br.com.belsavo.acesssnmp.InterfaceAcessSNMP;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.oids.GetTargetSnmp;
import br.com.belsavo.acesssnmp.oids.ValuesSnmp;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.AbstractModuleModel;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ERPSStatsModel extends AbstractModuleModel{

	/**
	 * The key is the second and third dotted parts of each value name, so "col.1.2" goes under
	 * "1.2"; each list holds one ERPSStat per remaining column.
	 */
	private Map<String, List<ERPSStat>> stats = new HashMap<String, List<ERPSStat>>(); 
	
	/**
	 * Each counter keeps the string "0" until a load returns it, and keeps its last value if a
	 * later load omits it.
	 */
	private String memFail ="0";
	private String buffFail ="0";
	private String timerFail ="0";
	
	
	private Logger log = Logger.getLogger(ERPSStatsModel.class);
	
	/**
	 * Synchronized so two concurrent loads do not interleave the clear and the fill. The getters
	 * are not synchronized, and getStats returns the live map.
	 */
	public synchronized void updateModelFromDatabase(AbstractEquipament equip)	throws AcessSnmpException, Exception {
		stats.clear();
		ClientServerUtilsInterface utils = RMIServiceFactory.getInstance().getObject(ClientServerUtilsInterface.class);
		utils.loadData("br.com.belsavo.db.beans.BeanERPSStats", equip.getNE().getIp());
		InterfaceAcessSNMP facade = RMIServiceFactory.getInstance().getObject(InterfaceAcessSNMP.class);
		GetTargetSnmp get = new GetTargetSnmp(equip);
		List<String> lista  = new ArrayList<String>(2);
		lista.add(".pkErpsRingStatsEntry");
		get.setValues(lista);
		get.setNameBean("br.com.belsavo.db.beans.BeanERPSStats");
		List<ValuesSnmp> retorno = facade.getSnmpSubTree(get);
		for(ValuesSnmp v : retorno){
			String[] str = v.getName().split("\\.");
			// A name with fewer than three dotted parts throws ArrayIndexOutOfBoundsException
			// here.
			String index = str[1]+"."+str[2];
			List<ERPSStat> l = stats.get(index);
			if(l == null){
				l = new ArrayList<ERPSStat>();
				stats.put(index, l);
			}
			// The index columns and the clear-stats column are skipped after the list is created,
			// so a row still gets an entry, possibly empty, when only those columns come back.
			if("pkErpsContextId".equals(str[0]) || "pkErpsRingId".equals(str[0]) || "pkErpsRingClearRingStats".equals(str[0])) continue;
			ERPSStat s = new ERPSStat();
			s.setName(str[0]);
			s.setValue(v.getValue());
			l.add(s);
		}
		InterfaceAcessSNMP facadeNms = RMIServiceFactory.getInstance().getObject(InterfaceAcessSNMP.class);
		 get = new GetTargetSnmp(equip);
		lista.clear();
		lista.add(".pkErpsMemFailCount.0");
		lista.add(".pkErpsBufFailCount.0");
		lista.add(".pkErpsTimerFailCount.0");
		get.setValues(lista);
		retorno = facadeNms.getSnmpValuesFromAgent(get);
		for(ValuesSnmp v : retorno){
			String oid = v.getOid().getOid();
			// Counters are told apart by the end of the numeric OID: "1.0", "2.0" and "3.0" select
			// the memory, buffer and timer counts, checked in that order.
			if(oid.endsWith("1.0")) memFail = v.getValue();
			else if(oid.endsWith("2.0")) buffFail = v.getValue();
			else if(oid.endsWith("3.0")) timerFail = v.getValue();
		}
	}

	
	public Map<String, List<ERPSStat>> getStats() {
		return stats;
	}


	public String getMemFail() {
		return memFail;
	}


	public String getBuffFail() {
		return buffFail;
	}


	public String getTimerFail() {
		return timerFail;
	}
	
	
	
}
