/*
 * Builds the right-click menu for a portal on a map, reading the node id and the map name from the
 * given properties. The map's selected nodes are fetched once here, and the merge and remove
 * actions work on that list. Opening the submap and removing are always offered. Merging is
 * offered only when several selected portals share a target map, and expanding only for a merged
 * portal when at most one portal is selected. Each changing action calls the remote
 * PhysicalMapService and then reloads the map so the view shows the result.
 */
package br.com.belsavo.menus;

import br.com.belsavo.ComponentsGraphics.ParksJPopupMenu;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.maps.AbstractNode;
import br.com.belsavo.maps.ParksMap;
import br.com.belsavo.maps.Portal;
import br.com.belsavo.service.maps.PhysicalMapService;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.view.maps.ClientMapController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JMenuItem;

public class PortalMenu extends ParksJPopupMenu{
	
	private static final long serialVersionUID = -6177825960309708474L;

	public PortalMenu(Properties props) {
		
		final String id = props.getProperty("ID");
		final String map = props.getProperty("MAP");
		
		// Throws if MAP names no loaded map; the list got here is the one the click handlers
		// iterate later.
		ParksMap pkmap = ClientMapController.getInstance().getParksMap(map);
		final List<AbstractNode> selected = pkmap.getSelected();
		
		JMenuItem menu = addParksJMenuItem(I18N.getInstance().getMessage("menu.opensubmap"));
		menu.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// The portal is looked up again by id at click time and cast, so ID must name a
				// Portal on that map.
				Portal portal = (Portal) ClientMapController.getInstance().getParksMap(map).get(id);
				ClientMapController.getInstance().openMap(portal.getTo());
			}
		});
		add(menu);
		
		boolean allPortalsToSameMap = allPortalsToSameMap(selected);
		
		if(countPortals(selected) > 1 && allPortalsToSameMap){
			menu = addParksJMenuItem(I18N.getInstance().getMessage("maps.portal.mergeportals"));
			menu.addActionListener(new ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					PhysicalMapService mapSvc = (RMIServiceFactory.getInstance().getObject(PhysicalMapService.class));
					
					// The clicked id goes first and repeats are skipped: with id p1 and selection
					// [p1, p2, a non-portal node], the array sent is [p1, p2].
					List<String> portals = new ArrayList<String>();
					portals.add(id);
					for (AbstractNode an : selected) {
						if(an instanceof Portal && 
								!portals.contains(an.getId())){
							portals.add(an.getId());
						}
					}
					mapSvc.mergePortals(portals.toArray(new String[portals.size()]));
					ClientMapController.getInstance().reload(map);
				}
			});
			add(menu);
		}
		
		// Merged portals are recognised only by this id prefix; the offer is skipped when two or
		// more portals are selected.
		if(countPortals(selected) <= 1 && id.startsWith("portal_merged_")){
			menu = addParksJMenuItem(I18N.getInstance().getMessage("maps.portal.expandportal"));
			menu.addActionListener(new ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					PhysicalMapService mapSvc = (RMIServiceFactory.getInstance().getObject(PhysicalMapService.class));
					mapSvc.expandMergedPortal(id);
					ClientMapController.getInstance().reload(map);
				}
			});
			add(menu);
		}
		
		menu = addParksJMenuItem(I18N.getInstance().getMessage("remove"));
		menu.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if(JOptionPaneParks.showOptionDialog(I18N.getInstance().getMessage("generic.questionremove"), I18N.getInstance().getMessage("generic.warning"))){
					PhysicalMapService mapSvc = (RMIServiceFactory.getInstance().getObject(PhysicalMapService.class));
					// Only Portal instances in the selection are removed, and nothing happens
					// unless the user confirms.
					for (AbstractNode an : selected) {
						if(an instanceof Portal){
							mapSvc.removePortal(an.getId());
						}
					}
					ClientMapController.getInstance().reload(map);
				}
			}
		});
		add(menu);
	}
	
	/**
	 * Compares each portal's target map with the first portal's and stops at the first difference;
	 * no portals or one portal gives true.
	 */
	private boolean allPortalsToSameMap(List<AbstractNode> selected){
		String first = null;
		for (AbstractNode an : selected) {
			if(an instanceof Portal){
				
				Portal portal = (Portal)an;
				
				if(first == null){
					first = portal.getTo();
				}
				
				if(!portal.getTo().equals(first)){
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Non-portal nodes in the selection are ignored, so an empty selection counts as zero.
	 */
	private int countPortals(List<AbstractNode> selected){
		
		int count = 0;
		
		for (AbstractNode an : selected) {
			if(an instanceof Portal){
				count ++;
			}
		}
		
		return count;
	}
}
