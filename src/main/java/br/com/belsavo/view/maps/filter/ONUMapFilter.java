/*
 * Map filter labelled "ONUs" that shows only nodes whose id begins with "ONU ", including the
 * trailing space.
 */
package br.com.belsavo.view.maps.filter;

import br.com.belsavo.maps.AbstractNode;
import br.com.belsavo.maps.MapFilter;
import br.com.belsavo.maps.Node;

public class ONUMapFilter extends MapFilter {
	
	private static final long serialVersionUID = 6063221912265617806L;

	public ONUMapFilter(){
		setName("ONUs");
	}

	public boolean isVisible(AbstractNode an) {
		if(an instanceof Node){
			Node node = (Node) an;
		   	// Without the space in the prefix, ids such as "ONUX" would also match.
		   	if(node.getId().startsWith("ONU ")){
		   		return true;		   		
		   	}
		}		
		return false;
	}

}
