/*
 * Groups the Dot1xProfileCfgVO entries of one element under its IP. The no-arg constructor leaves
 * both fields null, and the list is kept by reference, not copied.
 */
package br.com.belsavo.service.neconfiguration.dot1x.vo;

import java.io.Serializable;
import java.util.List;

public class Dot1xFullProfileCfgVO implements Serializable{

	private static final long serialVersionUID = -6736799593305673379L;
	
	private String ip;
	private List<Dot1xProfileCfgVO> list;
	
	public Dot1xFullProfileCfgVO(){
		
	}

	public Dot1xFullProfileCfgVO(String ip, List<Dot1xProfileCfgVO> list) {
		super();
		this.ip = ip;
		this.list = list;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public List<Dot1xProfileCfgVO> getList() {
		return list;
	}

	public void setList(List<Dot1xProfileCfgVO> list) {
		this.list = list;
	}
	
}
