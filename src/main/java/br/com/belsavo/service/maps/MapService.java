/*
 * Declares updates and lookups of link information by id, plus saving, loading, exporting and
 * importing maps by name, one at a time or all together.
 */
package br.com.belsavo.service.maps;

import br.com.belsavo.service.maps.vo.LinkInfo;
import br.com.belsavo.service.maps.vo.MapSymbol;
import br.com.belsavo.service.maps.vo.MapSymbolPosition;

import java.util.List;

public interface MapService {
	
	public static final String SPLITTER_B_PREFIX = "2:";
	
	public boolean updateLinkInformation(LinkInfo linkInfo);
	
	public LinkInfo getLinkInformation(String linkId);

	/**
	 * Saving takes symbol positions while loading returns symbols, so the two calls do not use the
	 * same element type.
	 */
	public void saveMap(String mapName, List<MapSymbolPosition> list);

	public List<MapSymbol> loadMap(String mapName);
	
	public void exportMaps();
	
	public void importMaps();
	
	public void exportMap(String name);
	
	public void importMap(String name);
}
