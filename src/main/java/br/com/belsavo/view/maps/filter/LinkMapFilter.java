/*
 * Map filter labelled "Links" that shows every element that is a Link and hides all others.
 */
package br.com.belsavo.view.maps.filter;

import br.com.belsavo.maps.AbstractNode;
import br.com.belsavo.maps.Link;
import br.com.belsavo.maps.MapFilter;

public class LinkMapFilter extends MapFilter {
	
	private static final long serialVersionUID = 6063221912265617806L;

	public LinkMapFilter(){
		setName("Links");
	}

	/**
	 * Visibility depends only on the element's type.
	 */
	public boolean isVisible(AbstractNode an) {
		if(an instanceof Link){
			return true;
		}
		return false;
	}

}
