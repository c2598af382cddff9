/*
 * ONU report filter: the constructor builds the selectable columns from OnuReportEnum, drops ID
 * and the columns the remote ProductTypeService's product type excludes, and sorts the rest.
 * getFilterValues then turns the view's chosen columns and page orientation into a single
 * "showParams" map of Boolean flags.
 */
package br.com.belsavo.report.view.filter;

import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.report.view.ReportCustomView;
import br.com.belsavo.service.report.OnuReportEnum;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.util.ProductTypeService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.TreePath;

public class ReportDynamicOnuFilter implements ReportAbstractFilter {

	/**
	 * Fixed at construction; getFields returns this same array each time.
	 */
	private String[] fields;

	public ReportDynamicOnuFilter() {
		List<String> flist = new ArrayList<String>();
		List<OnuReportEnum> somethingList = Arrays.asList(OnuReportEnum.values());
		for (OnuReportEnum reportOnuEnum : somethingList) {
			flist.add(reportOnuEnum.toString());
		}
		// ID is never offered as a selectable column.
		flist.remove(OnuReportEnum.ID.toString());

		ProductTypeService ts = RMIServiceFactory.getInstance().getObject(
				ProductTypeService.class);

		// isEasy is checked first, so if both checks would be true, only LOCMAP is removed and
		// FLOWNAME and IPCLIENT stay.
		if (ts.isEasy()) {
			flist.remove(OnuReportEnum.LOCMAP.toString());
		} else if (ts.isIntellion()) {
			flist.remove(OnuReportEnum.FLOWNAME.toString());
			flist.remove(OnuReportEnum.IPCLIENT.toString());
		}

		// Sorted by the enum toString values, not by declaration order.
		Collections.sort(flist);

		fields = flist.toArray(new String[flist.size()]);

	}

	@Override
	public String[] getFields() {
		return fields;
	}

	@Override
	public String getNameReport() {
		return "ONU";
	}

	@Override
	public String toString() {
		return getNameReport();
	}

	@Override
	public Map<String, Object> getFilterValues(ReportCustomView view) {
		Map<String, Object> data = new HashMap<String, Object>();
		List<String> list = view.getFieldsToReport();

		// Each of the 20 columns listed below gets an entry that is true only if the view's list
		// contains its name. A column removed in the constructor still gets an entry, false unless
		// the list names it, while enum values not listed here, such as ID, get none.
		Map<String, Boolean> params = new HashMap<String, Boolean>(22);
		params.put(OnuReportEnum.ALIAS.toString(), list.contains(OnuReportEnum.ALIAS.toString()));
		params.put(OnuReportEnum.BOOTVERSION.toString(), list.contains(OnuReportEnum.BOOTVERSION.toString()));
		params.put(OnuReportEnum.BOX.toString(), list.contains(OnuReportEnum.BOX.toString()));
		params.put(OnuReportEnum.SFP.toString(), list.contains(OnuReportEnum.SFP.toString()));
		params.put(OnuReportEnum.FLOWNAME.toString(), list.contains(OnuReportEnum.FLOWNAME.toString()));
		params.put(OnuReportEnum.GATEWAY.toString(), list.contains(OnuReportEnum.GATEWAY.toString()));
		params.put(OnuReportEnum.IPCLIENT.toString(), list.contains(OnuReportEnum.IPCLIENT.toString()));
		params.put(OnuReportEnum.IPV4.toString(), list.contains(OnuReportEnum.IPV4.toString()));
		params.put(OnuReportEnum.IPV6.toString(), list.contains(OnuReportEnum.IPV6.toString()));
		params.put(OnuReportEnum.LOCMAP.toString(), list.contains(OnuReportEnum.LOCMAP.toString()));
		params.put(OnuReportEnum.LOCUSER.toString(), list.contains(OnuReportEnum.LOCUSER.toString()));
		params.put(OnuReportEnum.MACADDRESS.toString(), list.contains(OnuReportEnum.MACADDRESS.toString()));
		params.put(OnuReportEnum.MODE.toString(), list.contains(OnuReportEnum.MODE.toString()));
		params.put(OnuReportEnum.MODEL.toString(), list.contains(OnuReportEnum.MODEL.toString()));
		params.put(OnuReportEnum.NOTE.toString(), list.contains(OnuReportEnum.NOTE.toString()));
		params.put(OnuReportEnum.RXREF.toString(), list.contains(OnuReportEnum.RXREF.toString()));
		params.put(OnuReportEnum.SERIAL.toString(), list.contains(OnuReportEnum.SERIAL.toString()));
		params.put(OnuReportEnum.SIGNAL.toString(), list.contains(OnuReportEnum.SIGNAL.toString()));
		params.put(OnuReportEnum.STATUS.toString(), list.contains(OnuReportEnum.STATUS.toString()));
		params.put(OnuReportEnum.SYSTEMVERSION.toString(), list.contains(OnuReportEnum.SYSTEMVERSION.toString()));

		// True only for the exact lower-case string "landscape"; any other orientation value gives
		// false.
		params.put("LANDSCAPE", view.getPageOrientation().equals("landscape") ? true : false);

		data.put("showParams", params);
		return data;
	}

	private boolean hasSelectChildrenOfCategory(TreePath[] path, TreePath tSelect) {
		try {
			for (TreePath t : path) {
				if (t.getPathComponent(t.getPathCount() - 2).toString().equals(tSelect.getLastPathComponent().toString())) {
					return true;
				}
			}
			return false;

		} catch (Exception e) {
			throw new IllegalArgumentException(I18N.getInstance().getMessage("select_an_olt"));
		}
	}

	@Override
	public int getId() {
		return 1;
	}

}
