/*
 * Serializable list of at most 35 SNMP property sets, looked up by position or by IP. cont follows
 * the list size as entries are added, removed or cleared.
 */
package br.com.belsavo.abstractcomponent.utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConfigurationsSnmp implements Serializable{

	private static final long serialVersionUID = 3534307371538704473L;
	
	public final int MAX_CONFIGURATION = 35;
	
	private int cont = 0;
	
	private List<PropertiesSnmp> conf = new ArrayList<PropertiesSnmp>(MAX_CONFIGURATION);
	
	public void addConfiguration(PropertiesSnmp p){
		// Below the limit, an entry equal to one already stored is skipped, and a new one goes to
		// the end.
		if(cont<MAX_CONFIGURATION){
			if(!conf.contains(p)){
				conf.add(p);
				cont++;
			}
		}else{
			// At the limit the last entry is dropped and the new one goes to the front without the
			// duplicate check; the size and cont both stay at 35.
			conf.remove(MAX_CONFIGURATION-1);
			conf.add(0, p);
		}
	}
	
	public List<PropertiesSnmp> getConfiguration(){
		// The live list is returned, so changes made through it are not reflected in cont or
		// getSize.
		return conf;
	}
	
	public PropertiesSnmp getConfigurations(int ind){
		if(ind < conf.size() && ind >=0){
			return conf.get(ind);
		}else{
			return null;
		}
	}
	
	public PropertiesSnmp getConfiguration(String ip){
		for (PropertiesSnmp pp : getConfiguration()) {
			// The first case-insensitive match wins; an entry with a null IP throws
			// NullPointerException.
			if(pp.getIp().equalsIgnoreCase(ip)){
				return pp;
			}
		}
		return null;
	}
	
	public void clearConfigurations(){
		conf.clear();
		cont = 0;
	}
	
	public void removeConfiguration(String ip){
		PropertiesSnmp p = getConfiguration(ip);
		if(p!=null){
			if(conf.remove(p)){
				cont--;
			}
		}
	}
	
	public int getSize(){
		return cont;
	}
	
	@Override
	public String toString() {
		
		return "ConfigurationsSnmp";
	}

}
