/*
 * Holds a category number together with a list of NE name strings, and two instances count as
 * equal when their category numbers match, whatever their lists hold.
 */
package br.com.belsavo.service.client.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A class to work like structure to easy operation in theirs fields.
 * 
 */
public class CategoryAndNEs implements Serializable{
	private static final long serialVersionUID = -5325408864706714903L;
	private int category;
	/**
	 * Starts as an empty list, so callers can add through getNes() at once; setNes replaces it
	 * outright.
	 */
	private List<String> nes = new ArrayList<String>();
	
	public CategoryAndNEs() {
		
	}
	
	public CategoryAndNEs(int category) {
		this.category = category;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public List<String> getNes() {
		return nes;
	}

	public void setNes(List<String> nes) {
		this.nes = nes;
	}
	
	/**
	 * Only the category is compared, so list lookups such as contains or indexOf find an entry by
	 * category alone.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof CategoryAndNEs)) {
			return false;
		}
		CategoryAndNEs cat = (CategoryAndNEs)obj;
		return cat.getCategory() == getCategory();
	}
}
