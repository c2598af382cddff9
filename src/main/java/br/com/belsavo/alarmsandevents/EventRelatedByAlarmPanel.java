/*
 * Reuses the alarm/event list panel to show the items related to one alarm in a modal dialog, and
 * hides its refresh, filter, export and label controls. The type code picks the dialog title, and
 * open builds and shows the dialog.
 */
package br.com.belsavo.alarmsandevents;

import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.alarmsandevents.vo.AlarmFilter;
import br.com.belsavo.service.alarmsandevents.vo.PaginatedList;

import javax.swing.JDialog;

public class EventRelatedByAlarmPanel extends EventAlarmPanel {

	private static final long serialVersionUID = 6613202177400688812L;
	
	/**
	 * Fallback title for any type other than 6 or 7. The constructor may overwrite it after the
	 * superclass constructor and customizePanel have run.
	 */
	private String title = I18N.getInstance().getMessage("unknow");

	public EventRelatedByAlarmPanel(PaginatedList paginatedList, Long alarmId, int type) {
		super(type, paginatedList, new AlarmFilter(), alarmId);
		customizePanel();
		// type 7: related alarms, type 6: related events
		if (type == 7) {
			title = I18N.getInstance().getMessage("alarm.related");  
		}else if (type == 6) {
			title = I18N.getInstance().getMessage("event.related");
		}
	}

	/**
	 * Convenience form with no preloaded list; it passes null on to the superclass.
	 */
	public EventRelatedByAlarmPanel(Long alarmId, int type) {
		this(null,alarmId,type);
	}
	
	private void customizePanel() {
		btnRefresh.setVisible(false);
		jbFilter.setVisible(false);
		lblFilter.setVisible(false);
		lblNewLabel.setVisible(false);
		lblAsd.setVisible(false);
		btnExport.setVisible(false);
	}
	
	public void open(JDialog parent) {
		JDialog dialog = new JDialog(parent);
		dialog.getContentPane().add(this);
		// This title is replaced by the setTitle(title) call before the dialog is shown.
		dialog.setTitle(AlarmsAndEventsUtils.getSeverityName(1));
		dialog.setSize(800, 450);
		dialog.setModal(true);
		dialog.setLocationRelativeTo(parent);
		dialog.setTitle(title);
		// The dialog is modal, so this call blocks until the user closes it.
		dialog.setVisible(true);
	}
}
