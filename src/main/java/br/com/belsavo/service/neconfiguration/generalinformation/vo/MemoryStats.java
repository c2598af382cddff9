/*
 * Three serializable string fields for total, free and used memory, kept as text exactly as set;
 * nothing here parses them or checks that used plus free equals total.
 */
package br.com.belsavo.service.neconfiguration.generalinformation.vo;

import java.io.Serializable;

/**
 * Memory usage of the equipment, as its agent reports it.
 */
public class MemoryStats implements Serializable {

	private static final long serialVersionUID = 4513390884268874975L;

	private String total;
	private String free;
	private String used;

	public MemoryStats() {
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getFree() {
		return free;
	}

	public void setFree(String free) {
		this.free = free;
	}

	public String getUsed() {
		return used;
	}

	public void setUsed(String used) {
		this.used = used;
	}
}
