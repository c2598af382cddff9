/*
 * Turns integer category ids into map ids of the form CategoryMap<id> and creates, edits and
 * removes those maps through BasicMapServiceImpl. Removing one element also clears its topology
 * cache entry and sends a notification, while removing a whole map uses the cascading delete.
 */
package br.com.belsavo.service.maps.impl;

import br.com.belsavo.db.maps.MapInfoDB;
import br.com.belsavo.service.messaging.NotificationService;
import br.com.belsavo.service.messaging.event.NERemovedFromCategory;
import br.com.belsavo.service.topo.impl.TopoCacheService;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Used to manage creation and removal of category maps
 */
public class CategoryMapServiceImpl {


	@Inject
	private BasicMapServiceImpl mapSvc;
	@Inject	
	private transient NotificationService ns;
	@Inject
	private TopoCacheService topoCache;
	

	public CategoryMapServiceImpl() {		
	}
	
	/**
	 * Every method here derives the map id this way: id 7 gives "CategoryMap7", so default and
	 * ordinary categories share one id space.
	 */
	public String getCategoryMapName(int id){
		return "CategoryMap"+id;
	}
	
	public void createCategoryMap(int id,String pkname,int parentId, String imageName){
		MapInfoDB map = new MapInfoDB();
		map.setId(this.getCategoryMapName(id));
		map.setLabel(pkname);
		map.setMenu(null );
		map.setImage(imageName);
		mapSvc.createOrUpdate(map);
	}
	
	
	public void editCategoryMap(int id,String name, int parentId, String image){
		MapInfoDB map =   mapSvc.getMap(this.getCategoryMapName(id));
		// An unknown id is ignored, and nothing is created.
		if(map!=null){
			map.setLabel(name);
			map.setImage(image);
			mapSvc.createOrUpdate(map);
		}
	}
	
	public void removeCategoryMap(int id){
		String categoryMapName = this.getCategoryMapName(id);
		// Also deletes submaps named CategoryMap7_..., but not CategoryMap70.
		mapSvc.remove(categoryMapName);
	}
	
	public void removeNEFromCategoryMap(int categoryId, String ip){
		// The symbol id is the ip. Its removal is broadcast before the cache is cleared and the
		// notification is sent.
		mapSvc.remove(this.getCategoryMapName(categoryId), ip);
		topoCache.clearCache(ip);
		
		NERemovedFromCategory message = new NERemovedFromCategory(ip, categoryId);

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("category.id",message);
		ns.sendNotification("CATEGORY MAP REMOVED", params);
	}

	public void createDefaultCategory(int id){
		MapInfoDB map = new MapInfoDB();
		map.setId(this.getCategoryMapName(id));
		map.setLabel("Default Category");
		map.setMenu(null);
		map.setImage(null);
		mapSvc.createOrUpdate(map);
	}
	
	public void removeDefaultCategory(int id){
		mapSvc.remove(this.getCategoryMapName(id));
	}
	
}
