/*
 * Serializable holder of one report schedule. The report starts as an empty Report, so getReport
 * returns null only if a caller sets null, while filter and timeVector stay null until set.
 */
package br.com.belsavo.service.report.vo;

import br.com.belsavo.service.util.vo.KeyValue;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * A scheduled report: its name, the report, the filter it runs with, and per week day the hours it
 * runs at.
 */
public class ReportSchedule implements Serializable {

	private static final long serialVersionUID = -1508647953756552997L;

	private String name;
	private Report report = new Report();
	/**
	 * Filter values are typed Object, so each value placed here must itself be serializable for
	 * the schedule to serialize.
	 */
	private List<KeyValue<String, Object>> filter;
	/**
	 * The getter returns this same nested vector, not a copy, so a caller who edits the days or
	 * hours through it changes this schedule.
	 */
	private Vector<Vector<Integer>> timeVector;

	public ReportSchedule() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Report getReport() {
		return report;
	}

	public void setReport(Report report) {
		this.report = report;
	}

	public List<KeyValue<String, Object>> getFilter() {
		return filter;
	}

	public void setFilter(List<KeyValue<String, Object>> filter) {
		this.filter = filter;
	}

	public Vector<Vector<Integer>> getTimeVector() {
		return timeVector;
	}

	public void setTimeVector(Vector<Vector<Integer>> timeVector) {
		this.timeVector = timeVector;
	}
}
