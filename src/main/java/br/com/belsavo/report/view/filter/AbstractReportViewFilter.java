package br.com.belsavo.report.view.filter;

import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.service.report.vo.Report;

import java.util.HashMap;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * The Class AbstractReportViewFilter.
 */
public abstract class AbstractReportViewFilter extends JPanel {

	private static final long serialVersionUID = 8474769576367717964L;
	private static Logger log = Logger.getLogger(AbstractReportViewFilter.class);

	/**
	 * Instantiates a new abstract report view filter.
	 * 
	 * @throws Exception
	 *             the exception
	 */
	public AbstractReportViewFilter() throws Exception {
		initComponents();
	}

	private void initComponents() {

		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 400, Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 300, Short.MAX_VALUE));
	}

	/**
	 * Gets the filter view for report.
	 * 
	 * @param r
	 *            the report
	 * @return the filter view for report
	 */
	public static AbstractReportViewFilter getFilterViewForReport(Report r) {

		try {
			AbstractReportViewFilter filterView;
			// Only report id 3 has a filter panel. Any other id returns null, so callers must
			// handle a null panel.
			switch (r.getId()) {
			case 3:
				filterView = new ReportAccountViewFilter();
				break;
			default:
				filterView = null;
				break;
			}
			return filterView;
		} catch (Exception e) {
			log.error("Error", e);
			JOptionPaneParks.showMessageError(e.getMessage());
		}
		return null;
	}

	/**
	 * Gets the filter values.
	 * 
	 * @return the filter values
	 */
	public Map<String, Object> getFilterValues() {
		// The default is a new, empty map. Panels that collect values override this.
		return new HashMap<String, Object>();
	}

	/**
	 * Sets the filter values.
	 * 
	 * @param filter
	 *            the new filter values
	 */
	public void setFilterValues(Map<String, Object> filter) {
	}

	/**
	 * Update view.
	 */
	public abstract void updateView();
}
