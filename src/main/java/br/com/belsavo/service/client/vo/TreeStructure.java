/*
 * Bundles four lists into one serializable object: categories, category-to-NE groupings, NE name
 * pairs and NE-to-sub-NE groupings. Each list starts empty, and each getter returns the live list,
 * so callers can fill it in place. The setters replace a list outright.
 */
package br.com.belsavo.service.client.vo;

import br.com.belsavo.service.topo.vo.Category;
import br.com.belsavo.service.util.vo.KeyValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TreeStructure implements Serializable{
	private static final long serialVersionUID = -7997055266056810172L;
	/**
	 * Entries compare equal by category number alone, so new CategoryAndNEs(category) can serve as
	 * the key to find an existing group here.
	 */
	private List<CategoryAndNEs> categoriesAndNEs = new ArrayList<CategoryAndNEs>();
	private List<Category> categories = new ArrayList<Category>(); 
	private List<KeyValue<String, String>> neNames = new ArrayList<KeyValue<String,String>>(); 
	private List<NEAndSubNEs> subNEs = new ArrayList<NEAndSubNEs>(); 
	
	public List<CategoryAndNEs> getCategoriesAndNEs() {
		return categoriesAndNEs;
	}
	public void setCategoriesAndNEs(List<CategoryAndNEs> categoriesAndNEs) {
		this.categoriesAndNEs = categoriesAndNEs;
	}
	public List<Category> getCategories() {
		return categories;
	}
	public void setCategories(List<Category> categories) {
		this.categories = categories;
	}
	public List<KeyValue<String, String>> getNeNames() {
		return neNames;
	}
	public void setNeNames(List<KeyValue<String, String>> neNames) {
		this.neNames = neNames;
	}
	public List<NEAndSubNEs> getSubNEs() {
		return subNEs;
	}
	public void setSubNEs(List<NEAndSubNEs> subNEs) {
		this.subNEs = subNEs;
	}
	
}
