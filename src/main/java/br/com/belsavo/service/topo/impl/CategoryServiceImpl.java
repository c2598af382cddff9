/*
 * Manages categories that group NEs: reading them, optionally limited to the logged user's
 * permitted categories plus the default category; validating and saving them; removing them; and
 * attaching or detaching NEs. Reads and writes go through the injected database service. Each
 * change ends with a notification, and several paths also write an audit entry. The default
 * category's id lives in server configuration under "defaultCategory", and a value of 0 or less
 * means it does not exist. Subcategory trees are rebuilt in memory from the parent links of the
 * category list rather than queried level by level.
 */
package br.com.belsavo.service.topo.impl;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.CategoryDB;
import br.com.belsavo.db.CategoryNE;
import br.com.belsavo.db.UserCategoryPermission;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.process.rmi.UserContext;
import br.com.belsavo.service.annotation.Accounting;
import br.com.belsavo.service.client.vo.CategoryAndNEs;
import br.com.belsavo.service.maps.impl.CategoryMapServiceImpl;
import br.com.belsavo.service.messaging.NotificationService;
import br.com.belsavo.service.neconfiguration.SystemConfigurationService;
import br.com.belsavo.service.security.AuthAuditService;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.service.topo.CategoryService;
import br.com.belsavo.service.topo.SplitterService;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.service.topo.vo.Category;
import br.com.belsavo.service.topo.vo.SplitterInfo;
import br.com.belsavo.service.util.DBAccessService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.annotation.Resource;
import javax.inject.Inject;
import javax.xml.ws.WebServiceContext;

import org.apache.log4j.Logger;

public class CategoryServiceImpl implements CategoryService{

	@Resource
	protected WebServiceContext context;

	@Inject
	private TopoService topoSvc;
	@Inject
	private DBAccessService dbSvc;
	@Inject
	private SplitterService splitterSvc;
	@Inject
	private ServerParametersService svc;
	@Inject
	private NotificationService ns ;
	@Inject
	private AuthAuditService auditSvc;
	@Inject
	private SystemConfigurationService sysConfSvc;

	private Logger log = Logger.getLogger(CategoryServiceImpl.class);


	@Override
	/**
	 * Get All categories from Database.
	 *
	 * @param checkPermissions if checkPermission is true, the categories returned will respect the permission list of the user. For every user,
	 * the default category will be allowed.
	 */
	public List<Category> getAllCategories(boolean checkPermissions) {
		List<Category> l = new ArrayList<>();
		List<CategoryDB> cat = null;
		String user = UserContext.getUsername();
		// Filtering applies only when asked and a user is logged in; otherwise every category is
		// returned. The default category is always allowed. Single quotes in the user name are
		// doubled so the name stays inside the HQL string literal.
		if (checkPermissions && (user != null)) {
			int defaultCategoryId = Integer.parseInt(svc.getConfiguration("defaultCategory"));
			cat = dbSvc.getObjectsUsingHQL(CategoryDB.class, "FROM " + CategoryDB.class.getSimpleName() +
					" WHERE ID in (select pkcatid from " + UserCategoryPermission.class.getSimpleName() + " where pkuser = '" + user.replace("'", "''") + "') OR ID = " + defaultCategoryId );
		} else {
			cat = dbSvc.getAll(CategoryDB.class);
		}

		for (CategoryDB s: cat) {
			Category c = new Category();
			c.setId(s.getId());
			c.setName(s.getName());
			c.setImage(s.getImage());

			// The parent gets only its id and name; its own parent is not filled in.
			if (s.getParent() != null) {
				Category p = new Category();
				p.setId(s.getParent().getId());
				p.setName(s.getParent().getName());
				c.setParent(p);
			}
			l.add(c);
		}
		return l;
	}

	@Override
	/**
	 * Get All categories from Database, checking the permissions of the logged user.
	 */
	public List<Category> getAllCategories() {
		// This no-argument form always filters by the logged user's permissions.
		return getAllCategories(true);
	}

	@Accounting(category="category_topo", operation="op_add_category")
	public int createOrUpdateCategory(Category category) throws BusinessRulesException {
		// Validation runs before any entity is built, so a rejected name writes nothing.
		validateCategory(category);
		// An id of 0 marks a new category; any other id updates that row in place.
		boolean createCategory = (category.getId() == 0);
		CategoryDB catDB = new CategoryDB();
		catDB.setId(category.getId());
		catDB.setImage(category.getImage());
		catDB.setName(category.getName());
		if (category.getParent() != null) {
			// The parent is a reference that carries only its id, so the parent row itself is not
			// rewritten.
			CategoryDB parent = new CategoryDB();
			parent.setId(category.getParent().getId());
			catDB.setParent(parent);
		}
		CategoryDB c = dbSvc.saveOrUpdate(catDB);
		// Both branches send the same fields read from the saved entity; only the event name
		// differs between create and change.
		if (createCategory) {
			category.setId(catDB.getId());
			Map<String, Object> params = new HashMap<>();
			params.put("id", c.getId());
			params.put("name", c.getName());
			params.put("parentId", ((c.getParent() == null) ? null : c.getParent().getId()));
			params.put("image", c.getImage());
			ns.sendNotification("CATEGORY ADDED", params);
		} else {
			Map<String, Object> params = new HashMap<>();
			params.put("id", c.getId());
			params.put("name", c.getName());
			params.put("parentId", ((c.getParent() == null) ? null : c.getParent().getId()));
			params.put("image", c.getImage());
			ns.sendNotification("CATEGORY CHANGED", params);
		}
		return category.getId();
	}

	/**
	 * A name passes only if it is not blank, has none of the forbidden characters, is at most 20
	 * characters long, differs from the localized default-category name ignoring case, and is used
	 * by no other category.
	 */
	private void validateCategory(Category category) throws BusinessRulesException {
		String name = category.getName();
		if(name.trim().isEmpty()) {
			throw new BusinessRulesException(I18N.getInstance().getMessage("categoryview.name"));
		}
		// The name cannot contain any of the following: ' " ! ? < > |
		if(name.matches(".*['|\"|\\|!|?|<|>].*")) {
			throw new BusinessRulesException(I18N.getInstance().getMessage("categoryview.name2"));
		}
		// Length is measured on the untrimmed name, so leading and trailing spaces count toward
		// the limit of 20.
		if(name.length() > 20) {
			throw new BusinessRulesException(I18N.getInstance().getMessage("categoryview.limit"));
		}
		if(name.equalsIgnoreCase(I18N.getInstance().getMessage("category.defaultcategory"))) {
			throw new BusinessRulesException(I18N.getInstance().getMessage("category.namecantbedefaultcategory"));
		}

		Properties criteria = new Properties();
		criteria.put("name", name);
		// Matching its own row is allowed. When updating category 5 named "Core", a row with id 5
		// passes, but a row with id 7 named "Core" is rejected.
		for (CategoryDB existing : dbSvc.getObjects(CategoryDB.class, criteria)) {
			if (existing.getId() != category.getId()) {
				log.info("Category Name already exists");
				throw new BusinessRulesException(I18N.getInstance().getMessage("categoryview.equal"));
			}
		}
	}

	/*
	 * If there is at least one NE attached to this category or to one of its
	 * subcategories, a BusinessRulesException is thrown and the category is not removed.
	 */
	public void removeCategory(int categoryId) throws BusinessRulesException {
		// The default-category check throws inside the try, so even that refusal is audited as
		// ERROR before it is rethrown.
		int defaultCategoryId = Integer.parseInt(svc.getConfiguration("defaultCategory"));
		CategoryDB cat = dbSvc.getObjectById(categoryId, CategoryDB.class);
		try{
			if(categoryId == defaultCategoryId) {
				throw new BusinessRulesException(I18N.getInstance().getMessage("category.defaultcategorycantberemoved"));
			}
			// This check includes NEs of subcategories, but the subcategory check below runs
			// first, so that message takes priority.
			boolean hasNEs = !getAllNEsByCategory(categoryId, true).isEmpty();
			
			if(hasSubcategories(categoryId)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage("category.removechildcategories"));
			}
			if(hasNEs) {
				throw new BusinessRulesException(I18N.getInstance().getMessage("category.removenes"));
			}
			
			String name = cat.getName();
			// The name is kept before this point for the audit text; removal is given a fresh
			// entity that carries only the id.
			cat = new CategoryDB();
			cat.setId(categoryId);
			dbSvc.removeObject(cat);
	
			auditSvc.audit("SUCCESS", 
					I18N.getInstance().getMessage("op_remove_category",new Object[]{name}), null, 
					I18N.getInstance().getMessage("category_topo"));
			Map<String, Object> params = new HashMap<>();
			params.put("id", categoryId);
			ns.sendNotification("CATEGORY REMOVED", params);
		}catch(Exception e){
			auditSvc.audit("ERROR", 
					I18N.getInstance().getMessage("op_remove_category", 
							new Object[]{cat.getName()}), "", 
					I18N.getInstance().getMessage("category_topo"));
			throw e;
		}
	}
	
	private boolean hasSubcategories(int categoryId) {
		// Counts the rows whose parent is this id; only direct children matter here.
		Long ret = dbSvc.getCountAll(CategoryDB.class, " WHERE parent = " + categoryId);
		return (ret > 0);
	}
	
	/**
	 * Builds a map from category name to NE list for the category and all its descendants. Lookups
	 * use indexOf and contains with a new CategoryAndNEs built from the id, so they depend on that
	 * class's equality.
	 */
	public Map<String,List<String>> getAllNEsFromCategoryRecursive(Category cat){
	
		Map<String,List<String>> ipsOlts = new HashMap<>();
		List<Category> listCatChild= new ArrayList<>();
		getSubCategories(cat, getAllCategories(), listCatChild);
		List<CategoryAndNEs> catNe = getAllCategoriesAndNEs();
		CategoryAndNEs can = new CategoryAndNEs(cat.getId());

		List<String> lAux = catNe.get(catNe.indexOf(can)).getNes();
		// A category with no NEs gets no key in the map.
		if (!lAux.isEmpty()){
			ipsOlts.put(cat.getName(), new ArrayList<String>());
			ipsOlts.get(cat.getName()).addAll(lAux);
		}
		
		for (Category category : listCatChild) {
			can = new CategoryAndNEs(category.getId());
			if (catNe.contains(can)){
				// Descendants with the same name merge into one list under that key.
				if (ipsOlts.containsKey(category.getName()))
					ipsOlts.get(category.getName()).addAll(catNe.get(catNe.indexOf(can)).getNes());
				else{
					ipsOlts.put(category.getName(), new ArrayList<String>());
					ipsOlts.get(category.getName()).addAll(catNe.get(catNe.indexOf(can)).getNes());
				}
			}
		}
	
		return ipsOlts;
	}
	
	public List<Category> getChildrensCategoryromCategoryRecursive(Category cat){
		List<Category> listCatChild= new ArrayList<>();
		// Descendants come back in depth-first order, each child followed by its own subtree.
		getSubCategories(cat, getAllCategories(), listCatChild);
		return listCatChild;
	}
	
	/**
	 * For each category whose parent is cat, this adds it and then recurses into it. For A above B
	 * above C, starting at A yields [B, C]. Ending the recursion depends on the parent links
	 * having no cycle.
	 */
	private void getSubCategories(Category cat, List<Category> listCat, List<Category> listCatChild){
		for (Category category : listCat) {
			if (category.getParent()!=null){
				if (category.getParent().getId() == cat.getId()){
					listCatChild.add(category);
					getSubCategories(category, listCat, listCatChild);
				}
			}
		}		
	}

	@Override	
	public List<CategoryAndNEs> getAllCategoriesAndNEs() {
		// Only ids the logged user may see are included, and each gets an entry even when it has
		// no NEs.
		List<Integer> lcdb = getAllCategoryIds();
		List<CategoryAndNEs> list= new ArrayList<>();
		// With no permitted categories the method returns an empty list and never issues a query
		// with an empty IN list.
		if (!lcdb.isEmpty()) {
			StringBuilder hql = new StringBuilder("FROM " + CategoryNE.class.getSimpleName() + " WHERE CATEGORYNE in (");
			for (Integer cid : lcdb) {
				hql.append(cid).append(",");
			}
			// Every id is followed by a comma, so the last one is dropped. Ids 1, 4 and 9 give "in
			// (1,4,9)".
			hql.deleteCharAt(hql.length() - 1);
			hql.append(")");

			for (int category : lcdb) {
				list.add(new CategoryAndNEs(category));
			}

			List<CategoryNE> lcne = dbSvc.getObjectsUsingHQL(CategoryNE.class, hql.toString());
			for (CategoryNE ne : lcne) {
				// Every returned row belongs to an id in the IN list, and each such id got an
				// entry above, so the lookup finds a target.
				int category = ne.getCategory().getId();
				get(list, category).getNes().add(ne.getNe());
			}
		}

		return list;
	}

	/**
	 * Linear search that returns the first entry for the id, or null if there is none.
	 */
	private CategoryAndNEs get(List<CategoryAndNEs> list,int category) {
		CategoryAndNEs ret = null;
		for (CategoryAndNEs cat : list) {
			if (cat.getCategory() == category) {
				ret = cat;
				break;
			}
		}
		return ret;
	}

	@Override
	public void attachNEToCategory(String ne, int categoryId) {

		// Permissions are ignored here so that a link hidden from this user is still found.
		// Attaching an NE that is already in the category does nothing and sends no notification.
		List<Integer> attached = getAllCategoriesByNE(ne, false);
		if (!attached.contains(categoryId)) {
			CategoryNE catNe = new CategoryNE();
			catNe.setNe(ne);
			CategoryDB cat = new CategoryDB();
			cat.setId(categoryId);
			catNe.setCategory(cat);
			catNe = dbSvc.saveOrUpdate(catNe);

			List<String> list = topoSvc.getAllSubNEsProtectionSyntax(ne);

			// Sub-NE names are ordered by one ':' field, ignoring case. When a name has three
			// fields the middle one is used, otherwise the first. "a:B:c" sorts by "B".
			Collections.sort(list, new Comparator<String>() {
				@Override
				public int compare(String o1, String o2) {
					String[] vetor1 = o1.split(":");
					String[] vetor2 = o2.split(":");
					String ps1 = vetor1.length == 3 ? vetor1[1] : vetor1[0];
					String ps2 = vetor2.length == 3 ? vetor2[1] : vetor2[0];
					return ps1.compareToIgnoreCase(ps2);
				}
			});

			List<String> pons = new ArrayList<>();
			for (String s : list) {
				String[] arr = s.split("\\.");
				// Only names with exactly two '.'-separated parts or three ':'-separated parts are
				// kept. "1.2" is kept and "1.2.3" is not.
				if (arr.length == 2 || s.split(":").length == 3) {
					pons.add(s);
				}
			}
			if (pons.size() > 0) {
				List<SplitterInfo> ls = splitterSvc.getSplitters(ne);
				for(int i=0;i<pons.size();i++) {
					String pon = pons.get(i);
					// Each kept name is replaced by the first splitter that has no parent on the
					// same value, joined with '|'. "1.2" with such a splitter of id 7 becomes
					// "1.2|7".
					for (SplitterInfo si: ls) {
						if (si.getParent()==null && si.getPon().equals(pon)) {
							pons.set(i, si.getPon()+"|"+si.getId());
							break;
						}
					}
				}
			}


			// The category is reloaded only to put its name into the audit text.
			cat = dbSvc.getObjectById(categoryId, CategoryDB.class);
			auditSvc.audit("SUCCESS", 
					I18N.getInstance().getMessage("op_attach_ne_category",new Object[]{ne, cat.getName()}), null, 
					I18N.getInstance().getMessage("category_topo"));
			Map<String, Object> params = new HashMap<>();
			params.put("id", categoryId);
			params.put("ip", ne);
			params.put("pons", pons.toArray(new String[]{}));
			ns.sendNotification("NE ADDED TO CATEGORY", params);
		}

	}

	/*
	 * Detach NE from category. If it is the last category of the NE, the NE can not be 
	 * detached (a BusinessRulesException is thrown).
	 */
	public void detachNEFromCategory(String ne, int categoryId) throws BusinessRulesException {
		// An NE must keep at least one category. In [3,5], detaching 5 removes that link. In [3],
		// detaching 3 throws. In [3], detaching 9 does nothing. Only the first matching row is
		// removed.
		List<Integer> categories = getAllCategoriesByNE(ne, false);
		if (categories.size() > 1) {
			Properties criteria = new Properties();
			criteria.put("NEIP", ne);
			criteria.put("CATEGORYNE", categoryId);
			List<CategoryNE> l = dbSvc.getObjects(CategoryNE.class, criteria);
			if (!l.isEmpty()) {
				int id = l.get(0).getId();
				CategoryNE catNe = new CategoryNE();
				catNe.setId(id);
				dbSvc.removeObject(catNe);
				CategoryDB cat = dbSvc.getObjectById(categoryId, CategoryDB.class);
				
				auditSvc.audit("SUCCESS", 
						I18N.getInstance().getMessage("op_detach_ne_category",new Object[]{ne, cat.getName()}), null, 
						I18N.getInstance().getMessage("category_topo"));
				Map<String, Object> params = new HashMap<>();
				params.put("id", categoryId);
				params.put("ip", ne);
				ns.sendNotification("NE REMOVED FROM CATEGORY", params);
			}
		} else if (categories.contains(categoryId)) {
			throw new BusinessRulesException(I18N.getInstance().getMessage("category.attachtoanother"));
		}
	}

	@Override
	/**
	 * Get a list with all categories linked to the ne, checking the
	 * category permission of the logged user
	 */
	public List<Integer> getAllCategoriesByNE(String ne) {
		return getAllCategoriesByNE(ne, true);
	}
	
	/**
	 * The HQL selects the category association, so each row is cast to CategoryDB. Quotes in the
	 * NE are doubled to keep it inside the literal.
	 */
	public List<Integer> getAllCategoriesByNE(String ne, boolean checkPermissions) {
		StringBuilder hql = new StringBuilder();
		hql.append("SELECT categoryne FROM CategoryNE WHERE neip = '" + String.valueOf(ne).replace("'", "''") + "'");
		List<Object> cats = dbSvc.executeGenericHql(hql.toString());
		List<Integer> m = new ArrayList<>();
		for (Object l: cats) {
			CategoryDB row = (CategoryDB) l;
			m.add(row.getId());
		}

		if (checkPermissions) {
			//remove categories not allowed by the user
			List<Integer> permittedCategories = getAllCategoryIds();
			Iterator<Integer> it = m.iterator();
			while(it.hasNext()) {
				int cat = it.next();
				if(!permittedCategories.contains(cat)) {
					it.remove();
				}
			}
		}
		return m;
	}
	
	public List<String> getAllNEsByCategory(int categoryId, boolean includeSubCategories) {
		List<CategoryNE> lcne = dbSvc.getAll(CategoryNE.class);
		
		String sql = "SELECT neip FROM CategoryNE WHERE categoryne = " + categoryId;
		List<Object> ips = dbSvc.executeGenericHql(sql);
		List<String> m = new ArrayList<>();
		for (Object l: ips) {
			m.add((String) l);
		}
		// Descendants come from the permission-filtered category list, so NEs of categories hidden
		// from the user are not added.
		if (includeSubCategories) {
			List<Category> categories = getAllCategories();
			Set<Integer> subCategories = new HashSet<>();
			subCategories.add(categoryId);
			// Categories already in the set are dropped from the working list, so each is matched
			// once. The loop stops after a pass adds nothing. For chain 1, 2, 3 it takes at most
			// three passes.
			removeCategoriesInSet(subCategories, categories);
			boolean found = true;
			while (found) {
				found = false;
				for (Category c: categories) {
					if (c.getParent() != null && subCategories.contains(c.getParent().getId())) {
						found = true;
						subCategories.add(c.getId());
					}
				}
				removeCategoriesInSet(subCategories, categories);
			}

			for (CategoryNE cne: lcne) {
				// NEs already listed directly are not added twice.
				if (subCategories.contains(cne.getCategory().getId()) && !m.contains(cne.getNe())) {
					m.add(cne.getNe());
				}
			}
		}
		return m;
	}
	
	/**
	 * Changes the given list in place.
	 */
	private void removeCategoriesInSet(Set<Integer> s, List<Category> l) {
		Iterator<Category> i = l.iterator();
		while(i.hasNext()) {
			Category c = i.next();
			if (s.contains(c.getId())) {
				i.remove();
			}
		}
	}
	
	/**
	 * Returns a list of all categories ids allowed to the logged user. If the user is null, a list of all categories are returned.
	 */
	public List<Integer> getAllCategoryIds() {
		String user = UserContext.getUsername();
		StringBuilder hql = new StringBuilder("select id FROM CategoryDB ");
		if (user != null) {
			// A logged user always gets the default category as well, whatever the permission
			// table holds.
			int defaultCategoryId = Integer.parseInt(svc.getConfiguration("defaultCategory"));
			//Filter by permissions
			hql.append("WHERE id IN (select pkcatid from UserCategoryPermission");
			hql.append(" WHERE pkuser = '" + user.replace("'", "''") + "')");
			hql.append(" OR id = " + defaultCategoryId);
		}
		List<Object> cats = dbSvc.executeGenericHql(hql.toString());
		List<Integer> categoryIds = new ArrayList<>();
		for(Object o : cats) {
			categoryIds.add((Integer) o);
		}
		return categoryIds;
	}

	@Override
	@Accounting(category="category_topo", operation="op_createdefaultcategory")
	/**
	 * Create a default Category with a name defined by the I18N. That category is not created 
	 * if it was created before.
	 */
	public void createDefaultCategory() {
		if(!isDefaultCategoryCreated()) {
			CategoryDB catDB = new CategoryDB();
			catDB.setName(I18N.getInstance().getMessage("category.defaultcategory"));
			CategoryDB c = dbSvc.saveOrUpdate(catDB);
	
			try {
				// If storing the new id fails, the error is only logged, and the notification is
				// still sent with the saved id.
				svc.setConfiguration("defaultCategory", Integer.toString(c.getId()));
			} catch (BusinessRulesException e) {
				log.error("Error", e);
			}
	
			Map<String, Object> params = new HashMap<>();
			params.put("id", c.getId());
			ns.sendNotification("DEFAULT CATEGORY CREATED", params);
		}
	}
	
	@Accounting(category="category_topo", operation="op_removedefaultcategory")
	/**
	 * Remove default category if there is no NE attached to it, otherwise a BusinessRulesException is thrown.
	 */
	public void removeDefaultCategory() throws BusinessRulesException {
		int catId = Integer.parseInt(svc.getConfiguration("defaultCategory"));
		// Only NEs attached directly count; subcategories are not checked. Success resets the
		// configuration to "0", so isDefaultCategoryCreated then returns false.
		boolean hasNEs = !getAllNEsByCategory(catId, false).isEmpty();
		if(!hasNEs) {
			CategoryDB cat = new CategoryDB();
			cat.setId(catId);
			dbSvc.removeObject(cat);
			svc.setConfiguration("defaultCategory", "0");
			Map<String, Object> params = new HashMap<>();
			params.put("id", catId);
			ns.sendNotification("DEFAULT CATEGORY REMOVED", params);
		} else {
			throw new BusinessRulesException(I18N.getInstance().getMessage("category.removenes"));
		}
	}
	
	public boolean isDefaultCategoryCreated() {
		int catId = Integer.parseInt(svc.getConfiguration("defaultCategory"));
		// Any stored id above zero counts as created; "0" is the value written when the default
		// category is removed.
		return catId > 0;
	}

	@Override
	public void detachNEFromAllCategories(String ne) {
		Properties criteria = new Properties();
		criteria.setProperty("neip", ne);
		List<CategoryNE> l = dbSvc.getObjects(CategoryNE.class, criteria);
		if (!l.isEmpty()) {
			for (CategoryNE catNe: l) {
				dbSvc.removeObject(catNe);
				catSvc.removeNEFromCategoryMap(catNe.getCategory().getId(), ne);
				Map<String, Object> params = new HashMap<>();
				params.put("id", catNe.getCategory().getId());
				params.put("ip", ne);
				ns.sendNotification("NE REMOVED FROM CATEGORY", params);
			}
		}
	}

	@Override
	public Category get(int categoryId) {
		CategoryDB c = dbSvc.getObjectById(categoryId, CategoryDB.class);
		Category r = new Category();
		r.setId(c.getId());
		r.setName(c.getName());
		r.setImage(c.getImage());
		// Only the parent's id is set here, unlike getAllCategories, which also copies the
		// parent's name.
		if (c.getParent() != null) {
			Category p = new Category();
			p.setId(c.getParent().getId());
			r.setParent(p);
		}

		return r;
	}

	/**
	 * Used by detachNEFromAllCategories to keep category maps in step with removed links.
	 */
	@Inject
	private CategoryMapServiceImpl catSvc;

}
