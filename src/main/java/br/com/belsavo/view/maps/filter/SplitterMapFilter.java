/*
 * Map filter labelled "Splitters" that shows only nodes whose id begins with "Splitter ", with a
 * capital S and a trailing space.
 */
package br.com.belsavo.view.maps.filter;

import br.com.belsavo.maps.AbstractNode;
import br.com.belsavo.maps.MapFilter;
import br.com.belsavo.maps.Node;

public class SplitterMapFilter extends MapFilter {
	
	private static final long serialVersionUID = 6063221912265617806L;

	public SplitterMapFilter(){
		setName("Splitters");
	}

	public boolean isVisible(AbstractNode an) {
		if(an instanceof Node){
			Node node = (Node) an;
		   	// The prefix is case-sensitive, so "splitter " would not match.
		   	if(node.getId().startsWith("Splitter ")){
		   		return true;		   		
		   	}
		}		
		return false;
	}

}
