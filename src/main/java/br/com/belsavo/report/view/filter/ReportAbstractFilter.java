package br.com.belsavo.report.view.filter;

import br.com.belsavo.report.view.ReportCustomView;

import java.util.Map;

/**
 * The Interface ReportAbstractFilter.
 */
public interface ReportAbstractFilter {

	/**
	 * Gets the fields.
	 * 
	 * @return the fields
	 */
	String[] getFields();

	/**
	 * Gets the name report.
	 * 
	 * @return the name report
	 */
	String getNameReport();

	/**
	 * Gets the filter values.
	 * 
	 * @param view
	 *            the view
	 * @return the filter values
	 */
	Map<String, Object> getFilterValues(ReportCustomView view);

	/**
	 * Return the id.
	 * 
	 * @return the id.
	 */
	int getId();
}
