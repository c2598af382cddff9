/*
 * Pairs an ONU firmware binary file with its configuration file, and adds a revision string, the
 * hardware types it applies to, and a display name with an extension. toString returns the name,
 * so an instance displays as its name and shows null until setName is called.
 */
package br.com.belsavo.service.firmwareupgrade.vo;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OnuFirmwareFileVO implements Serializable{

	private static final long serialVersionUID = 844360217387257796L;
	private File bin;
	private File cfg;
	private String rev;
	/**
	 * Starts as an empty list, so getHwTypes returns null only if setHwTypes was given null. The
	 * getter returns the live list, so edits by callers change this object.
	 */
	private ArrayList<String> hwTypes = new ArrayList<String>();

	private String name;
	private String nameExtension;
	
	public void setName(String name){
		this.name=name;
	}
	
	public void setNameExtension(String nameExtension){
		this.nameExtension=nameExtension;
	}
	
	

	public List<String> getHwTypes() {
		return hwTypes;
	}

	public void setHwTypes(ArrayList<String> hwTypes) {
		this.hwTypes = hwTypes;
	}

	public String getName() {
		return name;
	}

	public OnuFirmwareFileVO(File bin, File cfg) {
		this.bin = bin;
		this.cfg = cfg;
	}

	public File getBin() {
		return bin;
	}
	public void setBin(File bin) {
		this.bin = bin;
	}
	public File getCfg() {
		return cfg;
	}
	public void setCfg(File cfg) {
		this.cfg = cfg;
	}
	public String getRev() {
		return rev;
	}
	public void setRev(String rev) {
		this.rev = rev;
	}

	@Override
	public String toString() {
		return this.name;
	}

	public String getNameExtension() {
		return nameExtension;
	}
	
	
}
