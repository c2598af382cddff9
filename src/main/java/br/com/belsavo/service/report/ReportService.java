/*
 * Declares report operations: running a report by type code and key-value parameters, listing
 * reports, saving, deleting and listing report schedules, fetching a report's bytes in a given
 * format, and previewing a filled JasperReports print.
 */
package br.com.belsavo.service.report;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.report.vo.Report;
import br.com.belsavo.service.report.vo.ReportSchedule;
import br.com.belsavo.service.util.vo.KeyValue;

import java.util.List;

import net.sf.jasperreports.engine.JasperPrint;

public interface ReportService {

	/**
	 * Fields of an interface are implicitly public static final, so these format names are
	 * constants even without the modifiers.
	 */
	public String EXTENSION_HTML_FILES = "htmlfiles";
	public String EXTENSION_HTML = "html";
	public String EXTENSION_PDF = "pdf";
	public String EXTENSION_CSV = "csv";
	
	public String PARAMETER_NAME_REPORT = "NAME_REPORT";
	
	/**
	 * Type codes passed as reportType to the methods below.
	 */
	public static final int REPORT_ONU = 1;
	public static final int REPORT_OLT = 2;
	public static final int REPORT_ACCOUNT = 3;
	public static final int REPORT_CATEGORY = 4;
	
	long getReportSync(int reportType, String name, List<KeyValue<String, Object>> parameters);
	
	List<Report> getReports();
	
	void saveReportSchedule(ReportSchedule reportSchedule) throws BusinessRulesException;
	
	boolean deleteReportSchedule(String name) throws BusinessRulesException;
	
	List<ReportSchedule> getSchedules();

	byte[] getReport(long reportId, String extension);
	
	List<?> getValuesReport(int reportType, List<KeyValue<String, Object>> parameters);
	
	JasperPrint getReportSyncPreview(int reportType, List<KeyValue<String, Object>> parameters);

}
