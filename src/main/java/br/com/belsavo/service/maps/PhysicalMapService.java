/*
 * Declares operations on physical maps: creating, updating and removing maps; placing, moving and
 * removing symbols, portals and containers on them; and reading map data, symbol sizes and images.
 * Two createOrUpdatePhysicalMap overloads are published as separate web operations, and the second
 * also takes a logical map id. Map creation, map removal, symbol placement and symbol removal by
 * network element id declare BusinessRulesException to report rule violations.
 */
package br.com.belsavo.service.maps;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.maps.vo.PhysicalMap;
import br.com.belsavo.service.util.vo.KeyValue;

import java.io.IOException;
import java.util.List;

import javax.jws.WebMethod;
import javax.swing.ImageIcon;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

public interface PhysicalMapService {
	
	/**
	 * String type values declared next to createVirtualObject, whose type parameter is a plain
	 * String.
	 */
	public static final String VIRTUAL_OBJECT_NETWORK = "network";
	public static final String VIRTUAL_OBJECT_SERVER = "server";
	
	public void createVirtualObject(String physicalMapId, String name,
			String type);
	
	@WebMethod(operationName = "createOrUpdatePhysicalMap")
	@ResponseWrapper(className = "createOrUpdatePhysicalMapResponse")
	@RequestWrapper(className = "createOrUpdatePhysicalMap")
	public void createOrUpdatePhysicalMap(String mapId, String name, String fileName) 
	    throws BusinessRulesException;
	
	/**
	 * Java overloads can share a name, but web service operations need distinct names and wrapper
	 * classes, so this overload is published as createOrUpdatePhysicalMap2 with its own request
	 * and response wrappers.
	 */
	@WebMethod(operationName = "createOrUpdatePhysicalMap2")
	@ResponseWrapper(className = "createOrUpdatePhysicalMapResponse2")
	@RequestWrapper(className = "createOrUpdatePhysicalMap2")
	public void createOrUpdatePhysicalMap(String mapId, String name, String fileName, String logicalMapId) 
	    throws BusinessRulesException;
	
	public void removePhysicalMap(String mapId)
	    throws  BusinessRulesException;

	public void setSymbolOnPhysicalMap(String mapId, String symbolId, String neId)
	    throws BusinessRulesException;
	
	public void removeSymbolOnPhysicalMap(String symbolId);
	
	public void moveSymbolToPhysicalMap(String symbolId, String newMapId);
	
	public void createPortal(String mapId, String targetSymbolId);
	
	public void removePortal(String symbolId);
	
	public PhysicalMap getPhysicalMap(String mapId);
	
	public List<PhysicalMap> getAllPhysicalMaps();

	public String getPhysicalMapForSymbol(String symbolId);
	
	public String getLogicalMapForSymbol(String symbolId);
	
	public List<KeyValue<String, String>> getAvailableSymbolsToPortal(String symbolId, String targetMapId);
	
	public void refreshSymbol(String symbolId);
	
	public void createOrUpdateContainer(String symbolId, String targetMapId, String containerName);
		
	public void removeContainer(String symbolId, String ownerMapId);
	
	public List<KeyValue<String, String>> getAvailableMapsToContainer(String symbolId);
	
	/**
	 * Removes by network element id rather than by symbol id, unlike removeSymbolOnPhysicalMap.
	 */
	public void removeSymbolOnPhysicalMapByNEID(String neId)
    throws BusinessRulesException;
	
	public void mergePortals(String[] idsToMerge);
	
	public void expandMergedPortal(String portalId);
	
	public void updateSymbolImage(String symbolId, String symbolName, String neType);
	
	public void updateSymbolSize(String oltId, String name, int width, int height);
	
	/**
	 * Read counterpart of updateSymbolSize, addressed by the same two arguments and returning the
	 * size as an int array.
	 */
	public int[] getSymbolSize(String oltId, String name);
	
	/**
	 * Loads a Swing ImageIcon by file name and throws IOException when reading fails.
	 */
	public ImageIcon getImage(String fileName) throws IOException;
}
