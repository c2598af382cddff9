/*
 * Category report filter: it offers one optional field, "Show ONUs", and when the view lists that
 * field the filter map carries "all_onus" set to true; the report id is 4.
 */
package br.com.belsavo.report.view.filter;

import br.com.belsavo.report.view.ReportCustomView;
import br.com.belsavo.service.client.vo.CategoryAndNEs;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.topo.CategoryService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportCategoryFilter implements ReportAbstractFilter {

	/**
	 * FIELDS[0] is the exact label getFilterValues looks for in the view's selected fields.
	 */
	private static final String[] FIELDS = { "Show ONUs" };

	@Override
	public String getNameReport() {
		return "Category";
	}

	@Override
	public String[] getFields() {
		return FIELDS;
	}

	@Override
	public String toString() {
		return getNameReport();
	}

	@Override
	public Map<String, Object> getFilterValues(ReportCustomView view) {
		CategoryService categoryService = RMIServiceFactory.getInstance().getObject(
				CategoryService.class);
		categoryService.getAllCategoriesAndNEs();
		Map<String, Object> data = new HashMap<String, Object>();
		List<String> list = view.getFieldsToReport();
		// When the field is not listed, the returned map is empty, so "all_onus" is absent rather
		// than false.
		boolean show = list.contains(FIELDS[0]);
		if (show) {
			data.put("all_onus", true);
		}
		return data;
	}

	private String getKey(String categories) {
		try {
			String value = categories.replace("[", "");
			value = value.replace("]", "");
			return value;
		} catch (Exception e) {
			return categories;
		}
	}

	private CategoryAndNEs get(List<CategoryAndNEs> list, int id) {
		CategoryAndNEs ret = null;
		for (CategoryAndNEs cat : list) {
			if (cat.getCategory() == id) {
				ret = cat;
				break;
			}
		}
		return ret;
	}

	@Override
	public int getId() {
		return 4;
	}

}
