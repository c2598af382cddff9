/*
 * Builds the per-category counter rows for the category report and fills the shared parameters map
 * with OLT and ONU totals. getValues first flattens the nested "olts" filter entry into one
 * category-to-IP-list map and writes it back to the filter, then asks the DAO for OLT models. The
 * category counters come from the first returned OLT model, or are built empty per category when
 * there are none. The OLT models are then copied into reportInventarioOltModelValid and counted by
 * accountsReportCounters, whose totals feed the report parameters.
 */
package br.com.belsavo.service.report.jasper.descriptor;

import br.com.belsavo.db.dao.InterfaceDaoReports;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.report.jasper.model.ReportCounterOltAndOnusByCategoriesModel;
import br.com.belsavo.service.report.jasper.model.ReportInventarioOltModel;
import br.com.belsavo.service.report.jasper.model.ReportInventarioOnuModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.management.RuntimeErrorException;

import org.apache.log4j.Logger;

public class ReportCategoryDescriptor extends AbstractReportDescriptor {

	private static final long serialVersionUID = 8573233185362569993L;

	private InterfaceDaoReports daoReport;

	/**
	 * Holds the OLT models of the latest getValues call; restartVariables empties it so models
	 * from an earlier call are not counted again.
	 */
	private List<Object> reportInventarioOltModelValid = new ArrayList<Object>();
	private int contOnusActives;
	private int contOnusInactives;
	private int contOnusOtherStatus;
	private int contOnus;
	private int contOlt;
	protected static final Logger log = Logger.getLogger("Report");

	public ReportCategoryDescriptor(InterfaceDaoReports daoReport) throws Exception {
		super(4, I18N.getInstance().getMessage("report") + " category", "report_category.jasper");
		this.daoReport = daoReport;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Object> getValues() {
		List<Object> v = new ArrayList<Object>();
		try {
			Map<String, Object> values = new HashMap<String, Object>();
			// The "olts" filter entry maps each group to a map of category name to IP list. The
			// loop below merges all groups into one map, and a later group overwrites a category
			// of the same name. For example, {g1:{A:[ip1]}, g2:{B:[ip2]}} becomes {A:[ip1],
			// B:[ip2]}.
			Map<String, Map<String, List<String>>> datas = (Map<String, Map<String, List<String>>>) getFilter().get(
					"olts");
			Iterator<Map<String, List<String>>> itips = datas.values().iterator();
			while (itips.hasNext()) {
				Map<String, List<String>> ip = itips.next();
				Iterator<String> itV = ip.keySet().iterator();
				while (itV.hasNext()) {
					String key = itV.next();
					List<String> listaIps = ip.get(key);
					values.put(key, listaIps);
				}
			}
			// The flattened map replaces the nested one in the filter before the DAO reads it,
			// while datas still points at the nested map for the fallback below.
			getFilter().put("olts", values);
			Map<String, ReportInventarioOltModel> ret = daoReport.getOlts(getFilter());
			Map<String, ReportCounterOltAndOnusByCategoriesModel> counterOltAndOnusByCategories = null;
			// Only the first entry in the DAO map's iteration order is read, because its model
			// carries the counter map used for the report rows.
			Iterator<String> it = ret.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next();
				ReportInventarioOltModel value = ret.get(key);
				counterOltAndOnusByCategories = value.getCounterOltAndOnusByCategories();
				break;
			}
			// When the DAO returns no OLTs or a null counter map, one empty counter model is built
			// per category name so every category still gets a row; the TreeMap keeps those rows
			// sorted by name.
			if (counterOltAndOnusByCategories == null) {
				counterOltAndOnusByCategories = new TreeMap<String, ReportCounterOltAndOnusByCategoriesModel>();
				itips = datas.values().iterator();
				while (itips.hasNext()) {
					Map<String, List<String>> ip = itips.next();
					Iterator<String> itV = ip.keySet().iterator();
					while (itV.hasNext()) {
						ReportCounterOltAndOnusByCategoriesModel cat = new ReportCounterOltAndOnusByCategoriesModel();
						String key = itV.next();
						cat.setCategories(key);
						counterOltAndOnusByCategories.put(key, cat);
					}
				}
			}
			Iterator<ReportCounterOltAndOnusByCategoriesModel> itCount = counterOltAndOnusByCategories.values()
					.iterator();
			while (itCount.hasNext()) {
				ReportCounterOltAndOnusByCategoriesModel obj = itCount.next();
				v.add(obj);
			}
			// Counters are reset before counting so they start from zero, then the OLT models are
			// collected and counted, and only after that are the totals written.
			restartVariables();
			accountsReportInventarioOltModel(ret);
			accountsReportCounters();
			parameters.clear();
			parameters.put("TOTAL_OLT", Integer.toString(contOlt));
			parameters.put("TOTAL_ONUS_ACTIVES", Integer.toString(contOnusActives));
			parameters.put("TOTAL_ONUS_INACTIVES", Integer.toString(contOnusInactives));
			parameters.put("TOTAL_ONUS_OTHER_STATUS", Integer.toString(contOnusOtherStatus));
			parameters.put("TOTAL_ONUS", Integer.toString(contOnus));
			String all = "all_onus";
			// A missing all_onus entry counts as false; a present entry must be a Boolean, or the
			// cast fails and the catch below wraps the error.
			Boolean show = (Boolean) (getFilter().get("all_onus") == null ? Boolean.FALSE : getFilter().get("all_onus"));
			show = show == true ? Boolean.TRUE : Boolean.FALSE;
			parameters.put("SHOW_ONUS", show);
		} catch (Exception e) {
			// Failures are logged by message only and rethrown wrapped in an Error inside
			// RuntimeErrorException, so callers get an exception rather than a partial list.
			log.error(e.getMessage());
			throw new RuntimeErrorException(new Error(e));
		}
		return v;
	}

	/**
	 * Copies every DAO model into reportInventarioOltModelValid without any filtering.
	 */
	private void accountsReportInventarioOltModel(Map<String, ReportInventarioOltModel> mapReportInventarioOltModel) {
		Iterator<String> it = mapReportInventarioOltModel.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			ReportInventarioOltModel reportInventarioOltModelTemp = mapReportInventarioOltModel.get(key);
			reportInventarioOltModelValid.add(reportInventarioOltModelTemp);
		}
	}

	/**
	 * Counts ONUs per distinct OLT IP, using the Properties table to remember each IP already
	 * seen, so a second model with the same IP adds no ONUs. For example, two models both at IP x
	 * with 2 and 3 ONUs give contOlt 1, and only the first model's 2 ONUs reach the totals. Status
	 * 3 counts as active, 1 as inactive and anything else as other status, and contOnus is the sum
	 * of the three.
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
			contOlt = checkOnus.size();
		}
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
	 * Zeroes the per-call counters and empties the model list that accountsReportCounters
	 * iterates.
	 */
	private void restartVariables() {
		reportInventarioOltModelValid.clear();
		contOnusActives = 0;
		contOnusInactives = 0;
		contOnusOtherStatus = 0;
		contOlt = 0;
		contOlt = 0;
	}

}
