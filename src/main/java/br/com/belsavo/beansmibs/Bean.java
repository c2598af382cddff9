/*
 * Holds one bean name, set only by the constructor and read through getBeanName; serializable so
 * it can travel with a Mib.
 */
package br.com.belsavo.beansmibs;

import java.io.Serializable;

/**
 * A bean represented in a {@link Mib}, known by its name.
 */
public class Bean implements Serializable {

	private static final long serialVersionUID = -4117020950823401721L;

	private String beanName;

	public Bean(final String beanName) {
		this.beanName = beanName;
	}

	public String getBeanName() {
		return beanName;
	}
}
