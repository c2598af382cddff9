/*
 * Map filter labelled "Nodes" that shows every element that is a Node and hides all others.
 */
package br.com.belsavo.view.maps.filter;

import br.com.belsavo.maps.AbstractNode;
import br.com.belsavo.maps.MapFilter;
import br.com.belsavo.maps.Node;

public class NodeMapFilter extends MapFilter {
	
	private static final long serialVersionUID = 6063221912265617806L;

	public NodeMapFilter(){
		setName("Nodes");
	}

	/**
	 * Visibility depends only on the element's type.
	 */
	public boolean isVisible(AbstractNode an) {
		if(an instanceof Node){
			return true;
		}
		return false;
	}

}
