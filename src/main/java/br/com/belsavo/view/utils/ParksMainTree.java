/*
 * Holds one shared main NE tree, created on first use and replaced whenever reset is true; the
 * synchronized method keeps concurrent first calls from creating two.
 */
package br.com.belsavo.view.utils;

import br.com.belsavo.view.tree.ParksJTreeNe;

public class ParksMainTree {
	
	private static ParksJTreeNe instance;
	
	public static ParksJTreeNe getInstance() {
		return getInstance(false);
	}
	
	public synchronized static ParksJTreeNe getInstance(boolean reset) {
		if(instance == null || reset) {
			instance = new ParksJTreeNe(true, true, true, true, true);
			instance.setName("ParksMainTree");
		}
		return instance;
	}
	

}
