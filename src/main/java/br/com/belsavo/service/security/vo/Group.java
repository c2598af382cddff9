package br.com.belsavo.service.security.vo;

import java.io.Serializable;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * Vo de um grupo
 */
public class Group implements Serializable,
		Comparable<Group> {
	
	private static final long serialVersionUID = 989988958607351493L;
	
	/**
	 * Bean Validation rejects null and names shorter than 4 or longer than 40 characters; "abc",
	 * for example, fails Size.
	 */
	@NotNull(message="")
	@Size(min=4, max=40, message="profile_name")
	private String name;
	
	/**
	 * The range 0 to 10 applies only when a validator runs. The setter accepts any int.
	 */
	@Min(value=0)
	@Max(value=10)
	private int maxSimultaneousLogins;

	/**
	 * Recupera o nome atribuido ao grupo.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Define um novo nome para o grupo.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Recupera o número máximo de logins simultaneos que o grupo pode suportar.
	 */
	public int getMaxSimultaneousLogins() {
		return maxSimultaneousLogins;
	}

	/**
	 * Define o número máximo de logins simultaneos que o grupo suporta 
	 */
	public void setMaxSimultaneousLogins(int maxSimultaneousLogins) {
		this.maxSimultaneousLogins = maxSimultaneousLogins;
	}

	/**
	 * Compara com outro grupo baseado no nome
	 */
	@Override
	public int compareTo(Group other) {
		// Ignores case, so "Admin" and "admin" compare equal. A null name throws
		// NullPointerException.
		return name.compareToIgnoreCase(other.getName());
	}

	@Override
	public String toString()
	{
		return name;	
	}

}
