/*
 * JPA entity that links a network element IP to a CategoryDB through the CATEGORYNE foreign key,
 * cached in region categoryNeDb. Sorting and toString both go through the linked category's name.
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
 * Category NE links given category and an NE ip.
 *
 */

@Entity
@Table(name = "pkdatacategoryne")
@Cache(region="categoryNeDb", usage = CacheConcurrencyStrategy.READ_WRITE)
public class CategoryNE implements Serializable,Comparable<CategoryNE> {
	
	private static final long serialVersionUID = -2137635566218129673L;

	@Id
	@GeneratedValue
	@Column(name = "ID")
	private int id;

	@Column(name = "NEIP")
	private String neip;
	
	/**
	 * This must be set before toString or compareTo is called, since both dereference it.
	 */
	@ManyToOne
	@JoinColumn(name = "CATEGORYNE")
	private CategoryDB categoryne;

	public String getNe() {
		return neip;
	}

	public void setNe(String ne) {
		this.neip = ne;
	}

	public CategoryDB getCategory() {
		return categoryne;
	}

	public void setCategory(CategoryDB categoryFk) {
		this.categoryne = categoryFk;
	}
	
	public int getId() {
		return id;
	}
	
	
	public void setId(int id) {
		this.id = id;
	}

	@Override
	public String toString() {
		return this.categoryne.getName();
	}

	@Override
	public int compareTo(CategoryNE other) {
		// Compares by category name, ignoring case, so two links to the same category compare as
		// equal whatever their IPs.
		return this.categoryne.getName().compareToIgnoreCase(other.categoryne.getName());
	}

}
