/*
 * Shows a small modal dialog where the user picks a new severity for one alarm, then sends it
 * through the AlarmService obtained from RMIServiceFactory. open wraps a new panel in a JDialog
 * and does not return until the dialog closes. The combo box holds severity numbers displayed by
 * name via AlarmsAndEventsUtils.getSeverityName. Both buttons end by disposing the enclosing
 * window cast to JDialog, so the panel must sit inside a JDialog.
 */
package br.com.belsavo.alarmsandevents;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.alarmsandevents.AlarmService;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Edit alarm severity.
 */
public class ChangeAlarmSeverityPanel extends JPanel {

	private static final long serialVersionUID = -2674633705805587523L;
	private static final Logger log = Logger.getLogger(ChangeAlarmSeverityPanel.class);
	
	private final JComboBox<Integer> comboBox;
	
	private static final String I18N_CHANGE_SEVERITY = "alarmsandevents.changealarmseverity.changeseverity";
	
	/**
	 * @param alarmId The alarm id.
	 */
	public ChangeAlarmSeverityPanel(final long alarmId) {
		this.setLayout(new BorderLayout(0, 0));
		JPanel panel = new JPanel();
		this.add(panel, BorderLayout.CENTER);
		
		JLabel lblChangeSeverityTo = new ParksJLabel(
				I18N.getInstance().getMessage("alarmsandevents.changealarmseverity.changeseverityto"));
		panel.add(lblChangeSeverityTo);
		
		this.comboBox = new ParksJComboBox();
		// Offers the numbers 5 down to 1. A DefaultComboBoxModel built from a non-empty array
		// selects its first item, so 5 is preselected and getSelectedItem has a value at click
		// time. A number matching no ClientSeverityCache value is shown as its digits.
		this.comboBox.setModel(new DefaultComboBoxModel<>(new Integer[] {
				Integer.valueOf(5),
				Integer.valueOf(4),
				Integer.valueOf(3),
				Integer.valueOf(2),
				Integer.valueOf(1)
		}));
		this.comboBox.setRenderer(new DefaultListCellRenderer() {
			
			private static final long serialVersionUID = -4473559210554312399L;

			@Override
			public Component getListCellRendererComponent(final JList<?> list, final Object value, final int index,
			boolean isSelected, boolean cellHasFocus) {
				JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				// value is the Integer item, also when painting the closed combo's display area,
				// where index is -1; the label's text is replaced by the severity name.
				final int sev = (Integer)value;
				final String name = AlarmsAndEventsUtils.getSeverityName(sev);
				label.setText(name);
				return label;
			}
		});
		panel.add(this.comboBox);
		
		JPanel panel_1 = new JPanel();
		this.add(panel_1, BorderLayout.SOUTH);
		
		JButton btnChangeSeverity = new ParksJButton(I18N.getInstance().getMessage(ChangeAlarmSeverityPanel.I18N_CHANGE_SEVERITY));
		btnChangeSeverity.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				// Reads the selection at click time and sends it for this alarm id. A
				// BusinessRulesException is shown as a warning with its message; any other failure
				// is logged and shown as an error.
				final int severity = (Integer)ChangeAlarmSeverityPanel.this.comboBox.getSelectedItem();
				final AlarmService alarmSvc = RMIServiceFactory.getInstance().getObject(AlarmService.class);
				try {
					alarmSvc.updateSeverity(alarmId, severity);
					JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("generic.successfullychanged"));
				} catch (final BusinessRulesException e1) {
					JOptionPaneParks.showMessageWarning(e1.getMessage());
				} catch (Exception e1) {
					log.error(e1.getMessage(), e1);
					JOptionPaneParks.showMessageError(e1.getMessage(), e1);
				}
				// Runs after the try block in every case, so the dialog closes whether the update
				// succeeded, was refused or failed.
				ChangeAlarmSeverityPanel.this.close();
			}
		});
		panel_1.add(btnChangeSeverity);
		
		JButton btnClose = new ParksJButton(I18N.getInstance().getMessage("close"));
		btnClose.addActionListener(new ActionListener() {			
			public void actionPerformed(final ActionEvent evt) {
				ChangeAlarmSeverityPanel.this.close();				
			}
		});
		panel_1.add(btnClose);
	}

	/**
	 * Close the dialog.
	 */
	private void close() {
		((JDialog)this.getTopLevelAncestor()).dispose();
	}

	/**
	 * Open.
	 * 
	 * @param w The parent window.
	 * @param alarmId The alarm id.
	 * @return The dialog.
	 */
	public static JDialog open(final Window w, final long alarmId) {
		// Because the dialog is modal, setVisible blocks until it is disposed, so open returns
		// only after the user has closed it. A null w gives an ownerless dialog centred on the
		// screen.
		final JDialog dialog = new JDialog(w);
		dialog.setTitle(I18N.getInstance().getMessage(ChangeAlarmSeverityPanel.I18N_CHANGE_SEVERITY));
		dialog.getContentPane().add(new ChangeAlarmSeverityPanel(alarmId));
		dialog.setSize(200, 120);
		dialog.setModal(true);
		dialog.setLocationRelativeTo(w);
		dialog.setVisible(true);
		return dialog;
	}
}
