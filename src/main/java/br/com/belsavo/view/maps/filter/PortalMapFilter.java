/*
 * Map filter labelled "Portals" that shows only nodes whose id begins with "portal_", hiding links
 * and other elements.
 */
package br.com.belsavo.view.maps.filter;

import br.com.belsavo.maps.AbstractNode;
import br.com.belsavo.maps.MapFilter;
import br.com.belsavo.maps.Node;

public class PortalMapFilter extends MapFilter {
	
	private static final long serialVersionUID = 6063221912265617806L;

	public PortalMapFilter(){
		setName("Portals");
	}

	public boolean isVisible(AbstractNode an) {
		boolean visible = false;
		// Anything that is not a Node stays invisible.
		if(an instanceof Node){
			Node node = (Node) an;
		   	if(node.getId().startsWith("portal_")){
		   		visible = true;	
		   	}
		}		
		return visible;
	}

}
