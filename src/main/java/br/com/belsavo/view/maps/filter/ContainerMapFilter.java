/*
 * Map filter labelled "Containers" that shows only nodes whose id begins with "container_", so
 * links and other elements are hidden.
 */
package br.com.belsavo.view.maps.filter;

import br.com.belsavo.maps.AbstractNode;
import br.com.belsavo.maps.MapFilter;
import br.com.belsavo.maps.Node;

public class ContainerMapFilter extends MapFilter {
	
	private static final long serialVersionUID = 6063221912265617806L;

	public ContainerMapFilter(){
		setName("Containers");
	}

	public boolean isVisible(AbstractNode an) {
		boolean visible = false;
		// Anything that is not a Node stays invisible.
		if(an instanceof Node){
			Node node = (Node) an;
		   	if(node.getId().startsWith("container_")){
		   		visible = true;	
		   	}
		}		
		return visible;
	}

}
