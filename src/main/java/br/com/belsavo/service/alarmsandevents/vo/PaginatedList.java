/*
 * Serializable holder for one page of results: the items plus a total count, the page size and
 * page number in use, a sort key and a reverse flag. It only stores these values and derives
 * nothing from them.
 */
package br.com.belsavo.service.alarmsandevents.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PaginatedList implements Serializable {
	
	private static final long serialVersionUID = 7574986692953886508L;
	
	/**
	 * Starts as an empty list rather than null, so a fresh instance can be read without a null
	 * check.
	 */
	private List<Object> list = new ArrayList<Object>();
	/**
	 * Stored apart from list.size(), so it can differ from the number of items held.
	 */
	private long totalCount;
	private int currentMaxPageSize;
	private int currentPage;
	private int sortedBy;
	private boolean reverse;
	
	public List<Object> getList() {
    	return list;
    }
	public void setList(List<Object> list) {
    	this.list = list;
    }
	public long getTotalCount() {
    	return totalCount;
    }
	public void setTotalCount(long totalCount) {
    	this.totalCount = totalCount;
    }
	public int getCurrentMaxPageSize() {
    	return currentMaxPageSize;
    }
	public void setCurrentMaxPageSize(int currentMaxPageSize) {
    	this.currentMaxPageSize = currentMaxPageSize;
    }
	public int getCurrentPage() {
    	return currentPage;
    }
	public void setCurrentPage(int currentPage) {
    	this.currentPage = currentPage;
    }
	public int getSortedBy() {
    	return sortedBy;
    }
	public void setSortedBy(int sortedBy) {
    	this.sortedBy = sortedBy;
    }
	public boolean isReverse() {
    	return reverse;
    }
	public void setReverse(boolean reverse) {
    	this.reverse = reverse;
    }
	
}
