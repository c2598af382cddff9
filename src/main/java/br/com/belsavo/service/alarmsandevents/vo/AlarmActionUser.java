/*
 * Holds two duplicate-free string lists for one user, one of IPs and one of alarms. The add
 * methods check membership with contains before appending, while the setters replace a list
 * wholesale and skip that check.
 */
package br.com.belsavo.service.alarmsandevents.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p>Description : classe responsavel pelas informacoas de de cada usuario</p>
 */
public class AlarmActionUser implements Serializable{

	private static final long serialVersionUID = 3083172167800917148L;
	/**
	 * Duplicates are kept out only through addIP and addAlarm. The getters return these same list
	 * objects, so callers can change them directly.
	 */
	List<String> listIPs = new ArrayList<String>();
	List<String> listAlarms = new ArrayList<String>();

	public void addIP(String ip){
		if (!hasIP(ip)){
			listIPs.add(ip);
		}
	}
	
	public void addAlarm(String alarm){
		if (!hasAlarm(alarm)){
			listAlarms.add(alarm);
		}
	}

	public List<String> getListAlarms() {
		return listAlarms;
	}

	public List<String> getListIPs() {
		return listIPs;
	}

	public boolean hasIP(String ip){
		return listIPs.contains(ip);
	}
	public boolean hasAlarm(String alarm){
		return listAlarms.contains(alarm);
	}

	public void setListAlarm(List<String> list){
		this.listAlarms = list;
	}

	public void setListIps(List<String> list){
		this.listIPs = list;
	}

}
