/*
 * Produces the OLT inventory report's rows and its parameter totals. getValues runs
 * executeGetValues, which resets the instance state and loads OLT models from the reports DAO with
 * the current filter. It then sorts them into valid, invalid and inactive lists, counts ONUs by
 * status over the valid ones, picks the no-data message for the ONU subreport from the filter, and
 * writes everything into the shared parameters map. These steps depend on that order because each
 * one reads fields the previous one fills.
 */
package br.com.belsavo.service.report.jasper.descriptor;

import br.com.belsavo.db.dao.InterfaceDaoReports;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.report.jasper.model.ReportInventarioOltModel;
import br.com.belsavo.service.report.jasper.model.ReportInventarioOnuModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.management.RuntimeErrorException;

import org.apache.log4j.Logger;

public class ReportOltDescriptor extends AbstractReportDescriptor {

	private static final long serialVersionUID = -8762589403571359666L;

	private InterfaceDaoReports daoReport;

	/**
	 * Valid models are the report's rows and include inactive OLTs; the invalid and inactive lists
	 * are used only for their sizes in the parameters.
	 */
	private List<Object> reportInventarioOltModelValid = new ArrayList<Object>();
	private List<Object> reportInventarioOltModelInvalid = new ArrayList<Object>();
	private List<Object> reportInventarioOltModelInactive = new ArrayList<Object>();
	private int contOnusActives;
	private int contOnusInactives;
	private int contOnusOtherStatus;
	private int contOnus;
	private int contOlt;
	/**
	 * Stays empty unless the filter holds one of the all_onus, actives_onus or inactives_onus
	 * keys.
	 */
	private String messageNoDataToSubReportONU;
	private static final Logger log = Logger.getLogger("Report");
	public static final String STATUS_OLT_INACTIVE = "INACTIVE";

	public ReportOltDescriptor(InterfaceDaoReports daoReport) throws Exception {
		super(2, I18N.getInstance().getMessage("report") + " OLT", null);
		this.daoReport = daoReport;
	}

	@Override
	public List<Object> getValues() {
		try {
			executeGetValues();
		} catch (Exception e) {
			log.error("Error", e);
			throw new RuntimeErrorException(new Error(e));
		}
		// The field list itself is returned, so a later getValues call clears and refills the same
		// list a caller may still hold.
		return reportInventarioOltModelValid;
	}

	@Override
	public String getJasperFile() {
		return "report_inventario_olt.jasper";
	}

	@Override
	public void setFilter(Map<String, Object> filter) {
		super.setFilter(filter);
	}

	private void executeGetValues() throws Exception {
		// Reset comes first so the totals and lists reflect only this call's DAO result.
		restartVariables();
		Map<String, ReportInventarioOltModel> ret = daoReport.getOlts(getFilter());
		accountsReportInventarioOltModel(ret);
		accountsReportCounters();
		configureMessageNoDataToSubReportONU();
		applyReportParameters();
	}

	/**
	 * Only the presence of each key matters, not its value. all_onus wins over actives_onus, which
	 * wins over inactives_onus, and with none of them the message keeps whatever restartVariables
	 * last set.
	 */
	public void configureMessageNoDataToSubReportONU() {
		Boolean filterAllOnus = getFilter().containsKey("all_onus");
		Boolean filterActivesOnus = getFilter().containsKey("actives_onus");
		Boolean filterInactivesOnus = getFilter().containsKey("inactives_onus");
		if (filterAllOnus) {
			messageNoDataToSubReportONU = I18N.getInstance().getMessage("report.nodata.subreportonu.allonus");
		} else if (filterActivesOnus) {
			messageNoDataToSubReportONU = I18N.getInstance().getMessage("report.nodata.subreportonu.activeonus");

		} else if (filterInactivesOnus) {
			messageNoDataToSubReportONU = I18N.getInstance().getMessage("report.nodata.subreportonu.inactiveonus");
		}
	}

	private void restartVariables() {
		messageNoDataToSubReportONU = "";
		reportInventarioOltModelValid.clear();
		reportInventarioOltModelInvalid.clear();
		reportInventarioOltModelInactive.clear();
		contOnusActives = 0;
		contOnusInactives = 0;
		contOnusOtherStatus = 0;
		contOlt = 0;
	}

	/**
	 * Totals are written as strings, while SHOW_SIGNAL is the Boolean true. The two OLT list sizes
	 * count the models set aside as invalid or as inactive.
	 */
	public void applyReportParameters() {
		parameters.clear();
		parameters.put("TOTAL_OLT", Integer.toString(contOlt));
		parameters.put("TOTAL_ONUS_ACTIVES", Integer.toString(contOnusActives));
		parameters.put("TOTAL_ONUS_INACTIVES", Integer.toString(contOnusInactives));
		parameters.put("TOTAL_ONUS_OTHER_STATUS", Integer.toString(contOnusOtherStatus));
		parameters.put("TOTAL_ONUS", Integer.toString(contOnus));
		parameters.put("TOTAL_OLT_INVALID", Integer.toString(reportInventarioOltModelInvalid.size()));
		parameters.put("TOTAL_OLT_INACTIVE", Integer.toString(reportInventarioOltModelInactive.size()));
		parameters.put("MESSAGE_NODATA_SUB_REPORT_ONU", messageNoDataToSubReportONU);
		parameters.put("SHOW_SIGNAL", true);
	}

	/**
	 * Counts ONUs once per distinct OLT IP, using the Properties table as a seen-set. Properties
	 * rejects null keys, which is why null-IP models are kept out of the valid list beforehand.
	 * For example, valid models at IPs a, a and b with 2, 4 and 1 ONUs give contOlt 2 and count 3
	 * ONUs, because the second a is skipped.
	 */
	private void accountsReportCounters() {
		Properties checkOnus = new Properties();
		for (Object obj : reportInventarioOltModelValid) {
			ReportInventarioOltModel value = (ReportInventarioOltModel) obj;
			if (!checkOnus.containsKey(value.getIp())) {
				checkOnus.put(value.getIp(), value.getIp());
				for (ReportInventarioOnuModel onuModel : value.getReportInventarioOnuModelToParameters()) {
					if (isOnuActive(onuModel.getStatusInt())) {
						contOnusActives++;
					} else if (isOnuInactive(onuModel.getStatusInt())) {
						contOnusInactives++;
					} else {
						contOnusOtherStatus++;
					}
				}
			}
		}
		contOlt = checkOnus.size();
		contOnus = contOnusActives + contOnusInactives + contOnusOtherStatus;
	}

	// ONU status code 1 means inactive
	private boolean isOnuInactive(int status) {
		return (1 == status);
	}

	// ONU status code 3 means active
	private boolean isOnuActive(int status) {
		return (3 == status);
	}

	/**
	 * Sorts each DAO model into the lists. A model with a null IP goes only to the invalid list,
	 * one whose sysUpTime equals INACTIVE goes to both the inactive and the valid list, and every
	 * other model goes to the valid list.
	 */
	private void accountsReportInventarioOltModel(Map<String, ReportInventarioOltModel> mapReportInventarioOltModel) {
		Iterator<String> it = mapReportInventarioOltModel.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			ReportInventarioOltModel reportInventarioOltModelTemp = mapReportInventarioOltModel.get(key);
			if (isReportInventarioOltModelInvalid(reportInventarioOltModelTemp)) {
				reportInventarioOltModelInvalid.add(reportInventarioOltModelTemp);
				continue;
			}
			if (isReportInventarioOltModelInactive(reportInventarioOltModelTemp)) {
				reportInventarioOltModelInactive.add(reportInventarioOltModelTemp);
			}
			// So add as valid if it not is invalid, but can it is a OLT that is
			// inactive.
			reportInventarioOltModelValid.add(reportInventarioOltModelTemp);
		}
	}

	private boolean isReportInventarioOltModelInvalid(ReportInventarioOltModel reportInventarioOltModel) {
		return reportInventarioOltModel.getIp() == null;
	}

	private boolean isReportInventarioOltModelInactive(ReportInventarioOltModel reportInventarioOltModel) {
		// An OLT counts as inactive only when its sysUpTime text is exactly INACTIVE, compared
		// case-sensitively.
		return reportInventarioOltModel.getSysUpTime().equals(STATUS_OLT_INACTIVE);
	}
}
