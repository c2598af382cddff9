/*
 * Adds physical-map items to another popup menu when the Physical Maps module is available. It
 * takes the current selection from the map's ParksMap and drops links and root or OLT-view
 * splitter nodes. Inside a physical map it offers moving to another physical map, removal, a
 * portal, and image and size changes. Elsewhere it offers opening the symbol's physical map and
 * placing the selection on one. Both submenus list physical maps sorted by full parent path,
 * indented by depth, with the current map disabled; all changes go through PhysicalMapService from
 * RMIServiceFactory.
 */
package br.com.belsavo.menus;

import br.com.belsavo.ComponentsGraphics.ChangeSymbolSize;
import br.com.belsavo.ComponentsGraphics.ParksJPopupMenu;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.ModuleUtils;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.maps.AbstractNode;
import br.com.belsavo.maps.Link;
import br.com.belsavo.maps.Node;
import br.com.belsavo.maps.ParksMap;
import br.com.belsavo.service.maps.PhysicalMapService;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.view.ChangeSymbolImageInPhysicalMaps;
import br.com.belsavo.view.PortalDestinationView;
import br.com.belsavo.view.maps.ClientMapController;
import br.com.belsavo.view.utils.ParksMainTree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.apache.log4j.Logger;

/**
 * Provides menu items for manipulation of physical maps.
 */
public class PhysicalMenu extends ParksJPopupMenu{
	private static final long serialVersionUID = -6177825960309708474L;
	
	private final Logger log = Logger.getLogger(PhysicalMenu.class);
	
	private static final String I18N_MOVE_TO_PHYSICAL = "maps.movetophysical";

	/**
	 * Creates menu items for manipulation of physical maps
	 * @param main The main menu, where the submenus will be attached
	 * @param id Selected object ID
	 * @param map ID of the map the selection belongs to
	 */
	public void addPhysicalMapsMenu(ParksJPopupMenu main, final String id, final String map) {
		// Without the module nothing is added to the main menu, not even the separator.
		if (ModuleUtils.isModuleAvailable("Physical Maps")) {
			
			main.add(new JPopupMenu.Separator());
			
			// o objeto ParksMap permite adquirir os objetos selecionados
			// (+ de 1 é possivel)
			final ParksMap pkmap = ClientMapController
					.getInstance().getParksMap(map);
			// removeInvalidSymbols edits this list in place, so later size checks count only the
			// nodes left after filtering.
			final List<AbstractNode> selected = pkmap.getSelected();

			removeInvalidSymbols(selected);

			// Map IDs with this prefix take the physical-map branch; any other map takes the else
			// branch.
			if (map.startsWith("physicalmap_")) {
				
				JMenuItem menu = new JMenu(I18N.getInstance().getMessage(I18N_MOVE_TO_PHYSICAL));
				final Map<String, String> maps = ParksMainTree.getInstance().getPhysicalMaps();
				List<String> orderedKeys = new ArrayList<>(maps.keySet());
				// Keys are ordered by full path label. For example, maps labelled A, A/B and C
				// sort as A, A/B, C, so a child lands right after its parent here.
				Collections.sort(orderedKeys, new Comparator<String>() {
					@Override
					public int compare(String o1, String o2) {
						String full1 = getFullLabel(maps, o1);
						String full2 = getFullLabel(maps, o2);
						return full1.compareTo(full2);
					}
				});
				for (final String mapid : orderedKeys) {
					JMenuItem menuItem = new JMenuItem(getLevels(maps, mapid) + maps.get(mapid));
					// The entry for the map currently shown is disabled, so a symbol cannot be
					// moved onto that same map.
					menuItem.setEnabled(!mapid.equals(map));
					setParksPatterns(menuItem);
					menu.add(menuItem);
					menuItem.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							try {
								PhysicalMapService mapSvc = RMIServiceFactory.
									getInstance().getObject(PhysicalMapService.class);
								// Each node is moved and the target map opened in turn. The first
								// exception stops the loop, leaves earlier nodes already moved,
								// and is shown in an error dialog.
								for (AbstractNode an : selected) {
									mapSvc.moveSymbolToPhysicalMap(mapid, an.getId());
									ClientMapController.getInstance().openMap(mapid);
								}
							} catch(Exception ex) {
								JOptionPaneParks.showMessageError(ex.getMessage(), ex);
							}
						}
					});
				}
				main.add(menu);
				
				menu = addParksJMenuItem(I18N.getInstance().getMessage("maps.removefromphysicalmap"));
				menu.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						if (JOptionPaneParks.showOptionDialog(I18N.getInstance().getMessage("generic.questionremove"), 
								I18N.getInstance().getMessage("generic.warning"))) {
							try {
								PhysicalMapService mapSvc = RMIServiceFactory.
									getInstance().getObject(PhysicalMapService.class);
								for (AbstractNode an : selected) {
									mapSvc.removeSymbolOnPhysicalMap(an.getId());
								}
							} catch(Exception ex) {
								JOptionPaneParks.showMessageError(ex.getMessage(), ex);
							}
						}
					}
				});
				main.add(menu);
				
				// Portal Destination
				if (selected.size() == 1) {
					menu = addParksJMenuItem(I18N.getInstance().getMessage("maps.createportal"));
					menu.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							new PortalDestinationView(id, map);
						}
					});
					main.add(menu);
				}
				
				// Splitter symbols, whose IDs begin with "Splitter ", get no image change item.
				if (!id.startsWith("Splitter ")) {
					// Change Symbol Image In Physical Maps
					menu = addParksJMenuItem("Change Image...");
					menu.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							new ChangeSymbolImageInPhysicalMaps(id, map);
						}
					});
					main.add(menu);
				}

				// change the symbol size
				menu = addParksJMenuItem("Change Symbol Size...");
				menu.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						new ChangeSymbolSize(map, id);
					}
				});
				main.add(menu);
				
			} else {
				
				JMenuItem menu = null;
				
				if (selected.size() == 1) {
					menu = addParksJMenuItem(I18N.getInstance().getMessage("menu.openphysicalmap"));
					menu.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							PhysicalMapService mapSvc = RMIServiceFactory.
								getInstance().getObject(PhysicalMapService.class);
							// This local shadows the map parameter and holds the physical map the
							// clicked symbol is on; null means it is on none.
							String map = mapSvc.getPhysicalMapForSymbol(id);
							if (map == null) {
								JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("menu.nosuchphysicalmap"));
							} else {
								ClientMapController.getInstance().openMap(map);
							}
						}
					});
					main.add(menu);
				}
				
				menu = new JMenu(I18N.getInstance().getMessage("maps.createonphysical"));
				Map<String, String> maps = ParksMainTree.getInstance().getPhysicalMaps();
				
				List<String> orderedKeys = new ArrayList<>(maps.keySet());
				Collections.sort(orderedKeys, new Comparator<String>() {
					@Override
					public int compare(String o1, String o2) {
						String full1 = getFullLabel(maps, o1);
						String full2 = getFullLabel(maps, o2);
						return full1.compareTo(full2);
					}
				});
				
				for (final String mapid : orderedKeys) {
					JMenuItem menuItem = new JMenuItem(getLevels(maps, mapid) + maps.get(mapid));
					menuItem.setEnabled(!mapid.equals(map));
					setParksPatterns(menuItem);
					menu.add(menuItem);
					menuItem.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							PhysicalMapService mapSvc = RMIServiceFactory.
								getInstance().getObject(PhysicalMapService.class);
							
							boolean oneAdded = false;
							String errorMessage = null;
							
							// Only BusinessRulesException is caught per node, so one rejected node
							// does not stop the others; any other exception leaves the listener.
							for (AbstractNode an : selected) {
								try {
									mapSvc.setSymbolOnPhysicalMap(mapid, map, an.getId());
									oneAdded = true;
									// With one node, success opens the target map. A rejection
									// instead opens the map the symbol already sits on and shows
									// the translated message.
									if (selected.size() == 1) {
										ClientMapController.getInstance().openMap(mapid);
									}
								} catch(BusinessRulesException e1) {
									log.warn(e1.getMessage(), e1);									
									errorMessage = e1.getMessage();
									if (selected.size() == 1) {
										String map = mapSvc.getPhysicalMapForSymbol(id);
										ClientMapController.getInstance().openMap(map);
										JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage(e1.getMessage()));
									}
								}

							}
							// With several nodes, the target map opens if any node was placed. If
							// none was, every node was rejected, so errorMessage holds the last
							// rejection's key. An empty selection does nothing.
							if (selected.size() > 1 && oneAdded) {
								ClientMapController.getInstance().openMap(mapid);
							} else if (selected.size() > 1 && !oneAdded){
								JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage(errorMessage));
							}
						}
					});
				}
				
				main.add(menu);
			}
		}
	}

	/**
	 * Indents by three spaces per '/' in the full path label, so a map whose full path is A/B/C
	 * gets six spaces.
	 */
	private String getLevels(Map<String, String> maps, String mapid) {
		String full = getFullLabel(maps, mapid);
		int count = 0;
		for (int i = 0; i < full.length(); i++) {
			char ch = full.charAt(i);
			if (ch == '/') 
				count++;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++)
			sb.append("   ");		
		return sb.toString();
	}
	
	/**
	 * Walks the parent chain through ParksMainTree until the parent is null, prepending each
	 * parent's label and a slash. For C under B under root A, the result is A/B/C.
	 */
	private String getFullLabel(Map<String, String> maps, String id) {
		StringBuilder labelFull = new StringBuilder(maps.get(id));
		String parent = ParksMainTree.getInstance().getPhysicalMapParentId(id);
		while (parent != null) {
			labelFull.insert(0, maps.get(parent) + '/');
			parent = ParksMainTree.getInstance().getPhysicalMapParentId(parent);
		}
		return labelFull.toString();
	}

	/**
	 * Removes links and nodes whose menu is the OLT-view splitter or root splitter menu. It
	 * removes through the iterator, so changing the list mid-loop does not raise
	 * ConcurrentModificationException.
	 */
	private void removeInvalidSymbols(List<AbstractNode> selected) {
		for (Iterator<AbstractNode> it = selected.iterator(); it.hasNext(); ) {
			AbstractNode an = it.next();
			if (an instanceof Link) {
				it.remove();
				continue;
			}
			if (an instanceof Node) {
				String menu = ((Node)an).getMenu();
				if ("br.com.belsavo.menus.GPONOLTViewSplitterMenu".equals(menu)) {
					it.remove();
					continue;
				}
				if ("br.com.belsavo.menus.GPONRootSplitterMenu".equals(menu)) {
					it.remove();
					continue;
				}
			}
		}
	}	
}
