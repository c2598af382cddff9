/*
 * Picks the FindBasicConfiguration strategy for a protocol: SNMP gets the SNMP-based finder, and
 * any other value, including null, gets the not-found one.
 */
package br.com.belsavo.service.topo.impl;

import br.com.belsavo.service.topo.TopoServiceConstants;

public class ContextFindBasicConfiguration {
	public FindBasicConfiguration executeFind(TopoServiceConstants.Protocol protocol){
		FindBasicConfiguration ret = null;
		if (TopoServiceConstants.Protocol.SNMP.equals(protocol)){
			ret =	new FindBasicConfigurationFromNeSNMP();
		} else{
			ret =	new FindBasicConfigurationNotFound();
		}
		
		return ret;
	}
}
