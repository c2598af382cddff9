/*
 * Provides the ONU inventory report. getValues fetches ONU rows from the reports DAO with the
 * current filter and copies the filter's "showParams" flags into the report parameters, and
 * getSummary returns the DAO's summary collection.
 */
package br.com.belsavo.service.report.jasper.descriptor;

import br.com.belsavo.db.dao.InterfaceDaoReports;
import br.com.belsavo.framework.exceptions.DataBaseException;
import br.com.belsavo.internationalization.I18N;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ReportDynamicOnuDescriptor extends AbstractReportDescriptor {

    private static final long serialVersionUID = 7977111862771580741L;
    private InterfaceDaoReports daoReport;
    
    public ReportDynamicOnuDescriptor(InterfaceDaoReports daoReport) throws Exception {
        super(1, I18N.getInstance().getMessage("report") + " ONU", "report_table_ONU.jasper");
        this.daoReport = daoReport;
    }

    @Override
    public List<? extends Object> getValues() {
        List<? extends Object> ret;
        try {
            // Parameters are cleared first so flags from an earlier call do not linger. The
            // "showParams" map is copied only after the rows are fetched; if it is absent, putAll
            // throws and the method returns null.
            parameters.clear();
            ret = daoReport.getInventarioOnu(getFilter());
            Map<String,Boolean> pr = (Map<String,Boolean>)getFilter().get("showParams");
            parameters.putAll(pr);
            return ret;
        } catch (Exception e) {
            log.error("Error",e);
        }
        return null;
    }
    
    
    @Override
    public Collection<?> getSummary() {
        // A DataBaseException is logged and gives a null result.
        try {
            return daoReport.getSummary();
        } catch (DataBaseException e) {
            log.error("Error",e);
        }
        return null;
    }

}
