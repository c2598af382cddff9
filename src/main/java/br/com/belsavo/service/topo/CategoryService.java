/*
 * Declares category operations: reading categories and their ids, creating, updating and removing
 * them, linking NEs to categories, and creating, removing and checking a default category.
 */
package br.com.belsavo.service.topo;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.client.vo.CategoryAndNEs;
import br.com.belsavo.service.topo.vo.Category;

import java.util.List;
import java.util.Map;

import javax.jws.WebMethod;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

public interface CategoryService {
	@WebMethod(operationName = "getAllCategories")
	@ResponseWrapper(className = "getAllCategoriesResponse")
	@RequestWrapper(className = "getAllCategories")
	List<Category> getAllCategories();

	/**
	 * This overload gets its own operation name and wrapper classes because SOAP operations cannot
	 * share a name the way Java overloads do.
	 */
	@WebMethod(operationName = "getAllCategories2")
	@ResponseWrapper(className = "getAllCategoriesResponse2")
	@RequestWrapper(className = "getAllCategories2")
	List<Category> getAllCategories(boolean includeChildren);

	List<Integer> getAllCategoryIds();

	List<CategoryAndNEs> getAllCategoriesAndNEs();

	int createOrUpdateCategory(Category category) throws BusinessRulesException;

	void removeCategory(int id) throws BusinessRulesException;

	void attachNEToCategory(String ne, int groupId);

	/**
	 * Unlike attachNEToCategory, detaching declares BusinessRulesException, so callers must handle
	 * a rejected detach.
	 */
	void detachNEFromCategory(String ne, int id) throws BusinessRulesException;

	void detachNEFromAllCategories(String neName);

	List<Integer> getAllCategoriesByNE(String neName);

	List<String> getAllNEsByCategory(int categoryId, boolean recursive);

	void createDefaultCategory();

	/**
	 * Removing the default category declares BusinessRulesException, but creating it declares
	 * none.
	 */
	void removeDefaultCategory() throws BusinessRulesException;

	boolean isDefaultCategoryCreated();

	Category get(int categoryId);

	Map<String, List<String>> getAllNEsFromCategoryRecursive(Category category);

	List<Category> getChildrensCategoryromCategoryRecursive(Category category);

}
