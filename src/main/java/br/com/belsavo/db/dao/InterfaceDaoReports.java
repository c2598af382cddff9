/*
 * Declares the queries behind the inventory and account reports, each taking a map of named
 * criteria.
 */
package br.com.belsavo.db.dao;

import br.com.belsavo.framework.exceptions.DataBaseException;
import br.com.belsavo.service.report.jasper.model.ReportAccountModel;
import br.com.belsavo.service.report.jasper.model.ReportInventarioOltModel;
import br.com.belsavo.service.report.jasper.model.ReportInventarioOnuModel;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface InterfaceDaoReports {
	
	/**
	 * Results come back keyed by string rather than as a list.
	 */
	public abstract Map<String, ReportInventarioOltModel> getOlts(	Map<String, Object> criterios) throws DataBaseException;

	public abstract List<ReportInventarioOnuModel> getInventarioOnu(Map<String, Object> criterios) throws DataBaseException;

	public abstract List<ReportAccountModel> getInventarioAccout(Map<String, Object> criterios) throws DataBaseException;
	
	/**
	 * Takes no criteria, and the element type of the result is left open.
	 */
	public abstract Collection<?> getSummary()throws DataBaseException;

}
