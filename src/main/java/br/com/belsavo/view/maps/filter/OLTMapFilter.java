/*
 * Map filter labelled "OLTs" that shows a node only when it has an image and its menu ends with
 * the GPON OLT menu class name.
 */
package br.com.belsavo.view.maps.filter;

import br.com.belsavo.maps.AbstractNode;
import br.com.belsavo.maps.MapFilter;
import br.com.belsavo.maps.Node;

public class OLTMapFilter extends MapFilter {
	
	private static final long serialVersionUID = 6063221912265617806L;

	public OLTMapFilter(){
		setName("OLTs");				
	}

	public boolean isVisible(AbstractNode an) {
		if(an instanceof Node){
			Node node = (Node) an;
		   	// The image check runs first, so nodes without an image never have their menu read.
		   	if(node.getImage()!=null && node.getMenu().endsWith("br.com.belsavo.menus.GPONOLTMenu")){
		   		return true;		   		
		   	}
		}		
		return false;
	}

}
