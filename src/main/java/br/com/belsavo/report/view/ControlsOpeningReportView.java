/*
 * Opens the custom report view; if opening throws, the error is logged and a localized
 * internal-error dialog is shown.
 */
package br.com.belsavo.report.view;

import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;

import org.apache.log4j.Logger;

public class ControlsOpeningReportView {

	/** The Constant log. */
	private static final Logger log = Logger.getLogger(ControlsOpeningReportView.class);
	
	/**
	 * Instantiates a new controls opening report view.
	 */
	public ControlsOpeningReportView(){
		try {
			ReportCustomView.openView();
		} catch (Exception e) {
			// Any failure is caught here, so creating this object never throws.
			log.error("Error", e);
			JOptionPaneParks.showMessageDialog(I18N.getInstance().getMessage("error_internal"), 
					I18N.getInstance().getMessage("error"));
		}
	}
}
