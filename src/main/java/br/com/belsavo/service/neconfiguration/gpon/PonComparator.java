/*
 * Orders PON configurations by the sum of their slot and port numbers.
 */
package br.com.belsavo.service.neconfiguration.gpon;

import br.com.belsavo.db.configuration.GPONPonCfg;

import java.util.Comparator;

class PonComparator implements Comparator<GPONPonCfg> {
	
	
	
	public PonComparator() {
		
	}

	@Override
	public int compare(GPONPonCfg o1, GPONPonCfg o2) {
		
		int soma1 = Integer.parseInt(o1.getSlotNo()) + Integer.parseInt(o1.getPortNo());
		int soma2 = Integer.parseInt(o2.getSlotNo()) + Integer.parseInt(o2.getPortNo());
		
		// Slot 1 port 3 (sum 4) sorts after slot 2 port 1 (sum 3), and slot 2 port 2 ties with
		// slot 1 port 3.
		return soma1 - soma2 ;
	}

}
