/*
 * JPA entity for a category in pkdatacategory, with a unique name, an image name and an optional
 * parent, so categories form a tree. Rows are kept in Hibernate's second-level cache region
 * categoryDb with read-write concurrency. Both sorting and toString use the name.
 */
package br.com.belsavo.db;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * Implements the category definitions. Each category has an optional parent category
 * and an image name. The link between a category and an NE is
 * implemented in the {@link CategoryNE} class.
 * 
 *
 */

@Entity
@Table(name = "pkdatacategory")
@Cache(region="categoryDb", usage = CacheConcurrencyStrategy.READ_WRITE)
public class CategoryDB implements Serializable,Comparable<CategoryDB> {
	
	private static final long serialVersionUID = -2137635566218129673L;
	
	@Id
	@GeneratedValue
	@Column(name = "ID")
	private int catId5;
	
	/**
	 * With unique = true, generated schemas get a uniqueness constraint on NAME.
	 */
	@Column(name = "NAME", unique = true)
	private String pkCatName5;
	
	@Column(name = "IMAGE")
	private String pkCategoryImage5;
	
	/**
	 * A null value marks a top-level category.
	 */
	@ManyToOne
	@JoinColumn(name = "PARENT")
	private CategoryDB parentCategory5;

	public String getName() {
		return pkCatName5;
	}

	public void setName(String pkname) {
		this.pkCatName5 = pkname;
	}

	public String getImage() {
		return pkCategoryImage5;
	}

	public void setImage(String image) {
		this.pkCategoryImage5 = image;
	}

	public CategoryDB getParent() {
		return parentCategory5;
	}

	public void setParent(CategoryDB parent) {
		this.parentCategory5 = parent;
	}
	
	public int getId() {
		return catId5;
	}
	
	
	public void setId(int id) {
		this.catId5 = id;
	}

	@Override
	public String toString() {
		return this.pkCatName5;
	}

	/**
	 * Compares names case-insensitively, so alpha sorts before Beta. Both names must be non-null,
	 * or a NullPointerException is thrown.
	 */
	@Override
	public int compareTo(CategoryDB other) {
		return this.pkCatName5.compareToIgnoreCase(other.pkCatName5);
	}

}
