/*
 * Modal dialog that loads every possible alarm cause record from a remote service. It lists their
 * descriptions in a combo box, sorted by translated text, and shows the selected record's
 * user-defined cause in a read-only text area, or the default cause when no user cause is set. The
 * Edit button switches an edit mode whose only state is the button's own label; saving writes the
 * text back through the service, records an audit entry and leaves edit mode. Moving the combo
 * away from an item with unsaved edits asks whether to apply them before the next item's text is
 * loaded. init must succeed for the dialog to appear: on failure map becomes null and setVisible
 * does nothing.
 */
package br.com.belsavo.ComponentsGraphics;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.abstractcomponent.utils.Accounting;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.alarmsandevents.PossibleAlarmCausesService;
import br.com.belsavo.service.alarmsandevents.vo.PossibleAlarmCauses;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.renderer.DefaultListRenderer;

public class PossibleCausesAlarmView extends JDialog {

	private static final long serialVersionUID = 570729067898447078L;


	/**
	 * Remote service obtained in init; it is read once for the full list and written by
	 * updatePossibleCausesAlarm.
	 */
	private PossibleAlarmCausesService service;

	private Logger log = Logger.getLogger(PossibleCausesAlarmView.class);

	/**
	 * Cause records keyed by description, which is also the combo item and the i18n key the
	 * renderer translates. Duplicate descriptions keep only the last record returned by getAll.
	 * Set to null when init fails, which is what makes setVisible refuse to show the dialog.
	 */
	private HashMap<String, PossibleAlarmCauses> map = new HashMap<String, PossibleAlarmCauses>();

	/**
	 * Placeholder added as the first combo item; selecting it clears the text area, and
	 * getSelectItemCombo rejects it with a prompt.
	 */
	private static final String VALUE_INIT_COMBO = "...";

	/**
	 * The translated text of these keys on jButtonEdit is the edit-mode flag read by isModeEdit
	 * and jButtonEditActionPerformed.
	 */
	private static final String EDIT = "edit";
	private static final String SAVE = "save";

	private static final String POSSIBLE_CAUSES = "generic.possible.cause.alarm";

	private static final String NOT_SUPPORTED = "generic.possible.cause.alarm.notsupport";

	private static final String UPDATE="op.change.possible.cause.alarm.update";

	private static final String ALARMS="generic.alarms";
	/**
	 * Creates new form PossibleCauseAlarmView
	 */
	public PossibleCausesAlarmView() {
		// The owner is a new frame that is never shown. Because the dialog is modal,
		// setVisible(true) blocks here until the dialog closes.
		super(new JFrame(), I18N.getInstance().getMessage(POSSIBLE_CAUSES), true);

		if (init()) {
			setVisible(true);
		}
	}

	/**
	 * Opens with entity, a cause description, preselected; when the loaded causes have no such
	 * description a warning naming it is shown and the dialog is never made visible.
	 */
	public PossibleCausesAlarmView(String entity) {
		super(new JFrame(), I18N.getInstance().getMessage(POSSIBLE_CAUSES), true);
		if (!init()) {
			return;
		}
		if (!this.map.containsKey(entity)) {
			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage(NOT_SUPPORTED, new Object[]{entity}));
		} else {
			// Selecting the item fires the item listener, so the text area is filled before the
			// dialog appears.
			selectedItemCombo(entity);
			setVisible(true);
		}
	}

	private void selectedItemCombo(String entity) {
		this.jComboBoxAlarms.setSelectedItem(entity);
	}

	/**
	 * Causes are fetched and indexed before the components are built, because myInitComponents
	 * fills the combo from map. Any exception, remote or while building the UI, is logged, shown
	 * to the user and disposes the dialog; returning false keeps the constructors from showing it.
	 */
	private boolean init() {
		try {
			service = RMIServiceFactory.getInstance().getObject(
					PossibleAlarmCausesService.class);
			List<PossibleAlarmCauses> list = service.getAll();

			for (PossibleAlarmCauses cause : list) {
				this.map.put(cause.getDescription(), cause);
			}
			initComponents();
			myInitComponents();
			return true;
		} catch (Exception e) {
			this.map = null;
			log.error(e.getMessage(), e);
			JOptionPaneParks.showMessageError(e.getMessage(), e);
			this.dispose();
			return false;
		}

	}

	

	/**
	 * Blocks display of a dialog whose load failed, whoever calls setVisible.
	 */
	@Override
	public void setVisible(boolean visible) {
		if (this.map != null) {
			super.setVisible(visible);
		}
	}

	/**
	 * Metodos criados
	 */

	private void myInitComponents() {
		// Must run after initComponents, which creates jComboBoxAlarms. Items are added before the
		// item listener is attached, so the placeholder becoming the selected item on the first
		// addItem triggers no text update.
		this.setIconImage(InterfaceUtils.getImagem(ParksAbstractComponentConstants.IMAGE_LOGO_PARKS1_16x16));
		this.setLocationRelativeTo(null);
		pack();
		this.jComboBoxAlarms.addItem(VALUE_INIT_COMBO);
		// Sorted by translated text while the combo keeps the untranslated description, which the
		// renderer translates on display; keys a.x translating to "Zeta" and b.y to "Alpha" are
		// listed b.y first.
		List<PossibleAlarmCauses> list = new ArrayList<PossibleAlarmCauses>(this.map.values());
		Collections.sort(list, new Comparator<PossibleAlarmCauses>() {

			@Override
			public int compare(PossibleAlarmCauses o1, PossibleAlarmCauses o2) {
				return I18N.getInstance().getMessage(o1.getDescription())
						.compareTo(I18N.getInstance().getMessage(o2.getDescription()));
			}
		});
		for (Iterator<PossibleAlarmCauses> it = list.iterator(); it.hasNext();) {
			PossibleAlarmCauses model = it.next();
			this.jComboBoxAlarms.addItem(model.getDescription());
		}

		// The combo fires DESELECTED for the old item before SELECTED for the new one, so pending
		// edits on the old item are confirmed or dropped while the text area still holds its text,
		// and only then replaced.
		this.jComboBoxAlarms.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent evt) {
				if (evt.getStateChange() == ItemEvent.DESELECTED) {
					validateChangesAreaDescription((String) evt.getItem());
				} if (evt.getStateChange() == ItemEvent.SELECTED) {
					updateAreadDescription((String) evt.getItem());
				}
			}
		});

		// Displays each description through I18N and leaves the placeholder untranslated.
		this.jComboBoxAlarms.setRenderer(new DefaultListRenderer() {
			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if (!value.equals(VALUE_INIT_COMBO)) {
					label.setText(I18N.getInstance().getMessage((String) value));
				}
				return label;
			}
		});

	}

	/**
	 * Pega item selecionado no combo e valida
	 */
	private String getSelectItemCombo() {
		// Returns the selected description, or null after telling the user to pick an alarm when
		// the placeholder is selected; every caller stops on null.
		String value = (String) this.jComboBoxAlarms.getSelectedItem();
		if (VALUE_INIT_COMBO.equals(value)) {
			JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("select.alarm"));
			return null;
		}
		return value;
	}

	

	/**
	 * Builds three stacked panels: the combo row, the description area and the button row. The
	 * text area starts read-only and Cancel starts disabled, the same state setModeEdit(false)
	 * produces.
	 */
	private void initComponents() {

		jPanelTextArea = new javax.swing.JPanel();
		jScrollPane1 = new javax.swing.JScrollPane();
		jTextAreaDescription = new javax.swing.JTextArea();
		jPanel1 = new javax.swing.JPanel();
		jButtonEdit = new ParksJButton();
		jButton2 = new ParksJButton();
		jButtonCancel = new ParksJButton();
		jPanel2 = new javax.swing.JPanel();
		jLabel1 = new ParksJLabel();
		jComboBoxAlarms = new ParksJComboBox<String>();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setResizable(false);

		jPanelTextArea.setBorder(javax.swing.BorderFactory.createEtchedBorder());

		javax.swing.BoxLayout jPanelTextAreaLayout = new javax.swing.BoxLayout(jPanelTextArea,
				javax.swing.BoxLayout.X_AXIS);
		jPanelTextArea.setLayout(jPanelTextAreaLayout);

		// Made editable only in edit mode by setModeEdit.
		jTextAreaDescription.setEditable(false);
		jTextAreaDescription.setColumns(20);
		jTextAreaDescription.setRows(5);
		jScrollPane1.setViewportView(jTextAreaDescription);

		jPanelTextArea.add(jScrollPane1);

		jPanel1.setBorder(javax.swing.BorderFactory.createEtchedBorder());

		jButtonEdit.setText(I18N.getInstance().getMessage(EDIT));
		jButtonEdit.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonEditActionPerformed(evt);
			}
		});

		// Restore-default only copies the default cause into the text area; nothing is stored
		// until Save.
		jButton2.setText(I18N.getInstance().getMessage("generic.restore.default"));
		jButton2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton2ActionPerformed(evt);
			}
		});

		jButtonCancel.setText(I18N.getInstance().getMessage("cancel"));
		jButtonCancel.setEnabled(false);
		jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonCancelActionPerformed(evt);
			}
		});

		javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(
						jPanel1Layout
								.createSequentialGroup()
								.addGap(187, 187, 187)
								.addComponent(jButtonEdit, javax.swing.GroupLayout.PREFERRED_SIZE, 85,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(jButton2).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(jButtonCancel, javax.swing.GroupLayout.PREFERRED_SIZE, 92,
										javax.swing.GroupLayout.PREFERRED_SIZE).addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(
						jPanel1Layout
								.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
												.addComponent(jButtonEdit).addComponent(jButton2).addComponent(jButtonCancel))
								.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		jPanel2.setBorder(javax.swing.BorderFactory.createEtchedBorder());

		jLabel1.setText(I18N.getInstance().getMessage("generic.alarm"));
		javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(
						jPanel2Layout
								.createSequentialGroup()
								.addGap(171, 171, 171)
								.addComponent(jLabel1)
								.addGap(26, 26, 26)
								.addComponent(jComboBoxAlarms, javax.swing.GroupLayout.PREFERRED_SIZE, 185,
										javax.swing.GroupLayout.PREFERRED_SIZE).addContainerGap(253, Short.MAX_VALUE)));
		jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(
						javax.swing.GroupLayout.Alignment.TRAILING,
						jPanel2Layout
								.createSequentialGroup()
								.addContainerGap(22, Short.MAX_VALUE)
								.addGroup(
										jPanel2Layout
												.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
												.addComponent(jLabel1)
												.addComponent(jComboBoxAlarms, javax.swing.GroupLayout.PREFERRED_SIZE,
														javax.swing.GroupLayout.DEFAULT_SIZE,
														javax.swing.GroupLayout.PREFERRED_SIZE)).addGap(19, 19, 19)));

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
												.addGroup(
														layout.createSequentialGroup().addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addGap(
																0, 0, Short.MAX_VALUE))
												.addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(jPanelTextArea, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
								.addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(jPanelTextArea, javax.swing.GroupLayout.PREFERRED_SIZE, 335,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.PREFERRED_SIZE).addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		pack();
	}

	/**
	 * Saves the text area as the user cause of alarm only when it differs from the stored user
	 * cause; identical text does nothing and leaves edit mode on. The record is changed before the
	 * remote call and restored to previousCause on any exception, so the map keeps the value the
	 * server last accepted.
	 */
	private void updatePossibleCausesAlarm(String alarm) {
		PossibleAlarmCauses model = this.map.get(alarm);
		String previousCause = model.getCauseByUser();
		try {
			String textAreaDescription = jTextAreaDescription.getText();
			if (!textAreaDescription.equals(model.getCauseByUser())) {
				model.setCauseByUser(textAreaDescription);
				service.updatePossibleCausesAlarm(model);
				// The audit text carries the description and at most the first 50 characters of
				// the new cause; a 120-character cause is cut to 50. The numeric argument is 0
				// here and 3 in the generic failure branch below.
				Accounting.setAuditMessage(I18N.getInstance().getMessage(
						UPDATE,
						new String[]{
								model.getDescription(),
								model.getCauseByUser().length() > 50 ? model.getCauseByUser().substring(0, 50) : model
								.getCauseByUser()}), 0, I18N.getInstance().getMessage(POSSIBLE_CAUSES), I18N.getInstance().getMessage(ALARMS));
				JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("serverconf.success.save"));
				setModeEdit(false);
			}
		
		} catch (IllegalArgumentException e) {
			model.setCauseByUser(previousCause);
			JOptionPaneParks.showMessageWarning(e.getMessage());
		} catch (Exception ex) {
			log.error("Error", ex);
			// The audit entry is written before the rollback, so it holds the cause that failed to
			// save.
			Accounting.setAuditMessage(I18N.getInstance().getMessage(
					UPDATE,
					new String[]{
							model.getDescription(),model.getCauseByUser().length() > 50 ? model.getCauseByUser().substring(0, 50) : model
						.getCauseByUser()}), 3, I18N.getInstance().getMessage(POSSIBLE_CAUSES), I18N.getInstance().getMessage(ALARMS));
			model.setCauseByUser(previousCause);
			JOptionPaneParks.showMessageError(ex.getMessage(), ex);
		}
	}

	/**
	 * One button for two actions: with the EDIT text it enters edit mode, with the SAVE text it
	 * saves the selected alarm. Nothing happens while the placeholder is selected.
	 */
	private void jButtonEditActionPerformed(java.awt.event.ActionEvent evt) {
		String alarm = this.getSelectItemCombo();
		if(alarm==null){
			return;
		}
		String mode = jButtonEdit.getText();
		if (mode.equals(I18N.getInstance().getMessage(EDIT))) {
			setModeEdit(true);
		} else {
			updatePossibleCausesAlarm(alarm);
		}
	}

	/**
	 * Fills the text area with the selected alarm's default cause.
	 */
	private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
		String ent = this.getSelectItemCombo();
		if (ent != null) {
			jTextAreaDescription.setText(this.map.get(ent).getCauseDefault());
		}
	}

	/**
	 * Leaves edit mode and reloads the stored text of the current item, discarding unsaved edits.
	 */
	private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {
		setModeEdit(false);
		this.updateAreadDescription((String) this.jComboBoxAlarms.getSelectedItem());
	}

	/**
	 * Called for the item being deselected. The trimmed text is compared with the user cause, or
	 * with the default when the user cause is null, and the user is asked only in edit mode when
	 * they differ. Yes saves through updatePossibleCausesAlarm and No leaves edit mode; either way
	 * the SELECTED handler then replaces the text.
	 */
	private void validateChangesAreaDescription(String entity) {
		if(VALUE_INIT_COMBO.equals(entity)){
			return;
		}
		String valueDesc = jTextAreaDescription.getText().trim();
		String descripion = null;
		if (this.map.get(entity).getCauseByUser() != null) {
			descripion = this.map.get(entity).getCauseByUser();
		} else {
			descripion = this.map.get(entity).getCauseDefault();
		}

		if (!valueDesc.equals(descripion) && isModeEdit()) {
			if (JOptionPaneParks.showOptionDialog(
					I18N.getInstance().getMessage("message_confirm_apply_changes"),
					I18N.getInstance().getMessage("information"))) {
				updatePossibleCausesAlarm(entity);
			} else {
				setModeEdit(false);
			}
		}
	}

	/**
	 * Shows the user cause when it is non-null and non-empty, otherwise the default; the
	 * placeholder clears the area.
	 */
	private void updateAreadDescription(String entity) {
		if (VALUE_INIT_COMBO.equals(entity)) {
			this.jTextAreaDescription.setText("");
			return;
		}
		PossibleAlarmCauses model = this.map.get(entity);
		if (model.getCauseByUser() != null && !"".equals(model.getCauseByUser())) {
			this.jTextAreaDescription.setText(model.getCauseByUser());
		} else {
			this.jTextAreaDescription.setText(model.getCauseDefault());
		}
	}

	/**
	 * Edit mode has no field of its own; it is read from the button label.
	 */
	private boolean isModeEdit() {
		return jButtonEdit.getText().equals(I18N.getInstance().getMessage(SAVE));
	}

	/**
	 * Keeps the button label, text area editability and Cancel enablement in step; all three
	 * decide what Edit, Cancel and deselection do.
	 */
	private void setModeEdit(boolean editMode) {
		if (editMode) {
			jButtonEdit.setText(I18N.getInstance().getMessage(SAVE));
			jTextAreaDescription.setEditable(true);
			jButtonCancel.setEnabled(true);
		} else {
			jButtonEdit.setText(I18N.getInstance().getMessage(EDIT));
			jTextAreaDescription.setEditable(false);
			jButtonCancel.setEnabled(false);
		}
	}

	// Variables declaration - do not modify
	private javax.swing.JButton jButton2;
	private javax.swing.JButton jButtonCancel;
	private javax.swing.JButton jButtonEdit;
	private javax.swing.JComboBox<String> jComboBoxAlarms;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanelTextArea;
	private javax.swing.JScrollPane jScrollPane1;

	private javax.swing.JTextArea jTextAreaDescription;

	// End of variables declaration
}
