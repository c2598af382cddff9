/*
 * Builds a Swing tree of categories, the network elements (by IP) in each, and optionally their
 * sub-elements, from data fetched over RMI. The category, category-to-NE and NE-to-sub-NE lists
 * are each fetched on first use, when the field is empty, and then reused for the life of the
 * tree. Category lists are sorted by full path, so a parent always comes before its children; the
 * tree-building and subcategory lookups depend on that order. Structure changes are made directly
 * on the nodes, and the view is refreshed and expanded later on the event thread.
 */
package br.com.belsavo.view.tree;

import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.client.vo.CategoryAndNEs;
import br.com.belsavo.service.client.vo.NEAndSubNEs;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.topo.CategoryService;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.service.topo.vo.Category;
import br.com.belsavo.service.topo.vo.ParksTreeNode;
import br.com.belsavo.view.maps.ClientTopoCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Observer;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class ParksJTreeSplit extends ParksJTreeNe implements Observer {

	private static final long serialVersionUID = 8097106095942769955L;
	private static final Logger log = Logger.getLogger(ParksJTreeSplit.class);
	private List<CategoryAndNEs> nesByCategory = new ArrayList<CategoryAndNEs>();
	private List<NEAndSubNEs> subNEsByNE = new ArrayList<NEAndSubNEs>();
	private List<Category> categories = new ArrayList<Category>();
	/**
	 * Localized root label; passing it as rootCategory means "show all categories" rather than a
	 * name filter.
	 */
	private static final String ROOT_CAT = I18N.getInstance().getMessage("userconf.category");

	public ParksJTreeSplit() {
		this(true, true, ROOT_CAT);
	}

	/**
	 * With showCategories set, rootCategory filters the categories by name. Otherwise, if showNEs
	 * is set, it must be an exact category name whose NEs are listed straight under the root. With
	 * both flags off, the tree is left unpopulated.
	 */
	public ParksJTreeSplit(boolean showCategories, boolean showNEs, String rootCategory) {
		treeModel = (DefaultTreeModel) this.getModel();
		setParksPatterns();
		populateComponent(showCategories, showNEs, rootCategory);
	}

	private void populateComponent(boolean showCategories, boolean showNEs, String rootCategory) {
		if(showCategories) {
			populateTreeWithCategories(showNEs, true, rootCategory);	
		} else {
			if(showNEs) {
				populateTreeWithNEs(rootCategory, true, null);	
			}
		}
		expandRows();
	}

	/**
	 * Builds the full category tree with NEs under each category; showPon decides whether sub-NE
	 * children are added.
	 */
	public ParksJTreeSplit(boolean showPon) {
		populateComponent(showPon);
	}


	private void populateComponent(boolean showPon) {
		populateTreeWithCategories(true, showPon, ROOT_CAT);
	}

	/**
	 * Clears the root and rebuilds it, so repeated calls replace the previous content rather than
	 * adding to it.
	 */
	public void populateTreeWithCategories(boolean showNEs, boolean showPon, String rootCategory) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) this.getModel().getRoot();
		rootNode = root;
		rootNode.setUserObject(ROOT_CAT);
		rootNode.removeAllChildren();
		List<Category> toShowCategories = new ArrayList<>();
		
		if(rootCategory.equals(ROOT_CAT)) {
			toShowCategories = getCategories();
		} else {
			toShowCategories = getCategoryThatMatch(rootCategory);
		}
		
		// This loop relies on parents coming before children in the list. A category whose parent
		// the filter leaves out is shown directly under the root; one whose parent the user is not
		// granted is not shown, as in the main tree.
		for (Category cat : toShowCategories) {
			if (cat.getParent() == null || (!toShowCategories.contains(cat.getParent()) && getCategories().contains(cat.getParent()))) {
				DefaultMutableTreeNode node = addCategory(cat);
				if(showNEs)
					populateTreeWithNEs(cat.getName(), showPon, node);
			} else {
				// The preorder search looks for the node already created for the parent id; if
				// none is found, the category is not shown.
				Enumeration<?> en = root.preorderEnumeration();
				while (en.hasMoreElements()) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) en.nextElement();
					if (node.getUserObject() instanceof Category) {
						if (((Category) node.getUserObject()).getId() == cat.getParent().getId()) {
							DefaultMutableTreeNode children = new DefaultMutableTreeNode(cat);
							node.add(children);
							if(showNEs)
								populateTreeWithNEs(cat.getName(), showPon, children);
							break;
						}
					}
				}
			}
		}

		expandPath(new TreePath(root.getPath()));
		update();
	}

	/**
	 * A null rootNode turns the whole tree root into this category's node, relabelled and emptied
	 * first; otherwise NEs are appended under the given node. An empty name just clears the
	 * current root.
	 */
	private void populateTreeWithNEs(String rootCategory, boolean showPon, DefaultMutableTreeNode rootNode) {
		if (!rootCategory.isEmpty()) {
			DefaultMutableTreeNode root = rootNode;
			if(root == null) {
				root = (DefaultMutableTreeNode) this.getModel().getRoot();
				this.rootNode = root;
				this.rootNode.setUserObject(rootCategory);
				this.rootNode.removeAllChildren();
			} 
			
			for (String ip : getNEsByCategory(getCategory(rootCategory).getId())) {
				ParksTreeNode ptree = new ParksTreeNode(ip);
				ptree.setAlias(ClientTopoCache.getInstance().getAlias(ip));
				DefaultMutableTreeNode cn = new DefaultMutableTreeNode(ptree);
				root.add(cn);
				// Every entry for this IP is scanned, so sub-NEs from several entries with the
				// same NE are all added, in the order set by getSubNEs.
				for (NEAndSubNEs subs : getSubNEs()) {
					if (subs.getNe().equals(ip)) {
						if(showPon) {
							for (String sub : subs.getSubNes()) {
								cn.add(new DefaultMutableTreeNode(new ParksTreeNode(ip + GPON_PON + sub)));
							}
						}
					}
				}
			}
		} else {
			this.rootNode.removeAllChildren();
		}
		update();
	}
	
	/**
	 * Nodes are changed without DefaultTreeModel events, so the view is refreshed by re-installing
	 * its UI, queued on the event thread.
	 */
	private void update() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				updateUI();
			}
		});
	}

	/**
	 * Lists each selected category directly under the root, without nesting, each with its NEs and
	 * sub-NEs.
	 */
	public void showOltsInSelectedCat(List<Category> selectedsCategories) {		
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) this.getModel().getRoot();
		rootNode = root;
		rootNode.setUserObject("Categories");
		rootNode.removeAllChildren();
		for (Category cat : selectedsCategories) {
			DefaultMutableTreeNode node = addCategory(cat);
			populateTreeWithNEs(cat.getName(), true, node);
		}
		expandPath(new TreePath(rootNode.getPath()));
	}

	public void filterTreeByNE(String match) {

	}

	public void expandRows() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// getRowCount is read on every pass because expanding a row adds its children as
				// new rows, so the loop reaches and opens the whole tree.
				for (int index = 0; index < getRowCount(); index ++) {
					expandRow(index);
				}
			}
		});
	}

	/**
	 * Collects all descendants in one pass, relying on the parent-first order: for A, A/B, A/B/C
	 * with parent A, B is added as a child of A, then C because B is already in the list.
	 */
	private List<Category> getSubCategoriesByCategory(Category parent) {
		List<Category> subcatCategories = new ArrayList<>();
		for (Category cat : getCategories()) {
			if (cat.getParent() != null && (cat.getParent().equals(parent) || subcatCategories.contains(cat.getParent()))) {
				subcatCategories.add(cat);
			}
		}
		return subcatCategories;
	}
	
	/**
	 * Returns the first category with exactly this name, or null if none has it.
	 */
	private Category getCategory(String categoryName) {
		Category toReturn = null;
		for (Category cat : getCategories()) {
			if (cat.getName().equals(categoryName)) {
				toReturn = cat;
				break;
			}
		}
		return toReturn;
	}
	
	/**
	 * Case-insensitive substring match, each hit followed by its descendants: filter "b" over Net,
	 * Net/Branch, Net/Branch/Box gives Branch, Box.
	 */
	private List<Category> getCategoryThatMatch(String match) {
		List<Category> toReturn = new ArrayList<>();
		for (Category cat : getCategories()) {
			// A match already listed as a subcategory of an earlier match is not listed again.
			if (!toReturn.contains(cat) && cat.getName().toUpperCase().contains(match.toUpperCase())) {
				toReturn.add(cat);
				toReturn.addAll(getSubCategoriesByCategory(cat));
			}
		}
		return toReturn;
	}
	
	

	/**
	 * Each NE's sub-NE list is sorted in place, ignoring case. The key is the middle field of a
	 * three-part colon-separated name and the first field otherwise, so "x:B:y" sorts after "A".
	 */
	private List<NEAndSubNEs> getSubNEs() {
		if (subNEsByNE.isEmpty()) {
			TopoService tpSvc = RMIServiceFactory.getInstance().getObject(TopoService.class);	
			subNEsByNE = tpSvc.getAllNEsAndFirstLevelSubNEsProtectionSyntax();
			for (NEAndSubNEs sub : subNEsByNE) {
				Collections.sort(sub.getSubNes(), new Comparator<String>() {
					@Override
					public int compare(String o1, String o2) {
						String[] vetor1 = o1.split(":");
						String[] vetor2 = o2.split(":");
						String ps1 = vetor1.length == 3 ? vetor1[1] : vetor1[0];
						String ps2 = vetor2.length == 3 ? vetor2[1] : vetor2[0];
						return ps1.compareToIgnoreCase(ps2);
					}
				});
			}
		}
		return subNEsByNE;
	}

	/**
	 * Sorted by full path; a path is a prefix of its children's paths and so compares lower, which
	 * puts parents ahead of children.
	 */
	public List<Category> getCategories() {
		if (categories.isEmpty()) {
			CategoryService catSvc = RMIServiceFactory.getInstance().getObject(CategoryService.class);	
			categories = catSvc.getAllCategories();
			Collections.sort(categories, new ComparatorCategory(categories));
		}
		return categories;
	}

	/**
	 * Returns the NE list of the entry whose id matches, the last one if several match, or an
	 * empty list if none does.
	 */
	private List<String> getNEsByCategory(Integer idCat) {
		List<String> nes = new ArrayList<String>();
		if (nesByCategory.isEmpty()) {
			CategoryService catSvc = RMIServiceFactory.getInstance().getObject(CategoryService.class);	
			nesByCategory = catSvc.getAllCategoriesAndNEs();
		}

		for (CategoryAndNEs cat : nesByCategory) {
			if (cat.getCategory() == idCat.intValue()) {
				nes = cat.getNes();
			}
		}
		return nes;
	}

	/**
	 * Orders categories by their "grandparent/parent/name" path. Ancestors are looked up by id in
	 * the given list, so C under B under A compares as "A/B/C".
	 */
	private class ComparatorCategory implements Comparator<Category> {

		private List<Category> categories = new ArrayList<>();

		public ComparatorCategory(List<Category> categories) {
			this.categories = categories;
		}

		@Override
		public int compare(Category cat1, Category cat2) {
			StringBuilder pn1 = new StringBuilder();
			StringBuilder pn2 = new StringBuilder();

			Category parent = cat1.getParent();
			while(parent != null) {				
				// Each ancestor is prepended, so the path is built from the nearest ancestor
				// outward; an id missing from the list ends the walk.
				pn1.insert(0, getName(parent.getId()) + "/");
				parent = getParent(parent.getId());
			}
			pn1.append(cat1.getName());
			
			parent = cat2.getParent();
			while(parent != null) {				
				pn2.insert(0, getName(parent.getId()) + "/");
				parent = getParent(parent.getId()); 
			}
			pn2.append(cat2.getName());

			return pn1.toString().compareToIgnoreCase(pn2.toString());
		}
		
		private String getName(int id) {
			for (Category c : categories) {
				if (c.getId() == id)
					return c.getName();
			}			
			return null;
		}
		
		private Category getParent(int id) {
			for (Category c : categories) {
				if (c.getId() == id)
					return c.getParent();
			}
			return null;
		}
	}
}
