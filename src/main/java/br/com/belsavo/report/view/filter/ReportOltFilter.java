/*
 * Turns the OLT report's selected fields into a map of boolean flags: getFilterValues tests the
 * view's chosen names against FIELDS by position, and hasSelectChildrenOfCategory tests tree paths
 * against a selected node.
 */
package br.com.belsavo.report.view.filter;

import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.report.view.ReportCustomView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.TreePath;

/**
 * Filter fot OLT report
 */
public class ReportOltFilter implements ReportAbstractFilter {

	private static final String[] FIELDS = new String[] { "Active ONUs",
			"Inactive Onus", "MGMT", "Interfaces" };

	@Override
	public String[] getFields() {
		return FIELDS;
	}

	@Override
	public String getNameReport() {
		return "OLT";
	}

	@Override
	public String toString() {
		return getNameReport();
	}

	@Override
	public Map<String, Object> getFilterValues(ReportCustomView view) {
		Map<String, Object> data = new HashMap<String, Object>();

		List<String> list = view.getFieldsToReport();

		// Tests go by index, so reordering FIELDS changes which flag each name drives.
		boolean activeOnu = list.contains(FIELDS[0]);
		boolean inactiveOnu = list.contains(FIELDS[1]);
		boolean mgmt = list.contains(FIELDS[2]);
		boolean noInterfaces = !list.contains(FIELDS[3]);

		// Both ONU fields give only all_onus; Active ONUs alone gives actives_onus true and
		// no_onus false.
		if (activeOnu && inactiveOnu) {
			data.put("all_onus", true);
		} else if (activeOnu) {
			data.put("actives_onus", true);
		} else if (inactiveOnu) {
			data.put("inactives_onus", true);
		}
		// Only true when neither ONU field is chosen; no ONU key is put in that case.
		data.put("no_onus", !(activeOnu || inactiveOnu));
		data.put("no_interfaces", noInterfaces);
		data.put("mgmt", mgmt);
		return data;
	}

	private boolean hasSelectChildrenOfCategory(TreePath[] path,
			TreePath tSelect) {
		try {
			for (TreePath t : path) {
				// Matches when a path's second-to-last component has the same toString as
				// tSelect's last component; a path with fewer than two components throws and is
				// rethrown as select_an_olt.
				if (t.getPathComponent(t.getPathCount() - 2).toString()
						.equals(tSelect.getLastPathComponent().toString())) {
					return true;
				}
			}
		} catch (Exception e) {
			throw new IllegalArgumentException(I18N.getInstance().getMessage(
					"select_an_olt"));
		}
		return false;
	}

	@Override
	public int getId() {
		return 2;
	}
}
