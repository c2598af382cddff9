/*
 * Supplies the accounting report's rows by passing the current filter to the reports DAO's
 * getInventarioAccout and returning the list it gives back.
 */
package br.com.belsavo.service.report.jasper.descriptor;

import br.com.belsavo.db.dao.InterfaceDaoReports;

import java.util.List;

public class ReportAccountDescriptor extends AbstractReportDescriptor {

	private static final long serialVersionUID = -4094535774458963098L;

	private InterfaceDaoReports daoReport;

	public ReportAccountDescriptor(InterfaceDaoReports daoReport) throws Exception {
		super(3, "Accounting", "report_account.jasper");
		this.daoReport = daoReport;
	}

	@Override
	public List<? extends Object> getValues() {
		// Any DAO failure is logged and turned into a null return, so callers get either the DAO's
		// list or null.
		try {
			return daoReport.getInventarioAccout(getFilter());
		} catch (Exception e) {
			log.error("Error", e);
		}
		return null;
	}

}
