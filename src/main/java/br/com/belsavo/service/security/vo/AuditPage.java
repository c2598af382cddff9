/*
 * Serializable result of a paged audit query: the entries of one page plus the overall count and
 * the page count. The three values are set separately, and nothing here keeps them consistent with
 * each other.
 */
package br.com.belsavo.service.security.vo;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the audit trail, with the totals the view pages by.
 */
public class AuditPage implements Serializable {

	private static final long serialVersionUID = 7453081264725066108L;

	private List<AuditTrail> list;
	private int total;
	private int totalPages;

	public List<AuditTrail> getList() {
		return list;
	}

	public void setList(List<AuditTrail> list) {
		this.list = list;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}
}
