/*
 * Base class for the reports that are filled from a filter. A caller sets the filter, calls
 * getValues for the rows, which subclasses may use to put entries into parameters, and only then
 * reads getParameters, so that order must be kept. getSummary can be overridden to add summary
 * rows.
 */
package br.com.belsavo.service.report.jasper.descriptor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * A report that ReportGenerator can fill: its id, its name, the .jasper file under
 * ReportGenerator.PATH_REPORT, the filter set by the caller before each fill, the rows read for
 * that filter and the parameters the report receives with them.
 */
public abstract class AbstractReportDescriptor implements Serializable {

	private static final long serialVersionUID = -2513094512093760478L;

	/**
	 * One logger named "Report", shared by every descriptor subclass.
	 */
	protected static final Logger log = Logger.getLogger("Report");

	private final int id;

	private final String name;

	private final String jasperFile;

	/**
	 * Starts as an empty map, so getFilter never returns null unless setFilter is given null;
	 * setFilter keeps the caller's map itself, so later changes to it show here.
	 */
	private Map<String, Object> filter = new HashMap<String, Object>();

	/**
	 * Report parameters; subclasses fill them while reading their values, so they are read after
	 * getValues.
	 */
	protected final Map<String, Object> parameters = new HashMap<String, Object>();

	public AbstractReportDescriptor(int id, String name, String jasperFile) {
		this.id = id;
		this.name = name;
		this.jasperFile = jasperFile;
	}

	/**
	 * The rows of the report for the current filter.
	 */
	public abstract List<? extends Object> getValues();

	/**
	 * Summary rows of the report; a report without a summary has none.
	 */
	public Collection<?> getSummary() {
		// A new empty list on each call, so callers may add to it without touching later results.
		return new ArrayList<Object>();
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getJasperFile() {
		return jasperFile;
	}

	public Map<String, Object> getFilter() {
		return filter;
	}

	public void setFilter(Map<String, Object> filter) {
		this.filter = filter;
	}

	/**
	 * Returns the live map, so changes by the caller also reach later fills of this descriptor.
	 */
	public Map<String, Object> getParameters() {
		return parameters;
	}
}
