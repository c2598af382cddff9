/*
 * Builds an alarm search form as a Swing panel, turns its state into an AlarmFilter, asks the
 * remote AlarmService for matching alarms and hands any hits to AlarmsAndEventsController. The
 * static open methods put the panel in a modal dialog. The constructor lays out the rows, wires
 * the listeners that enable or disable dependent inputs, and ends by pre-filling the widgets from
 * the given filter. On Search, validateData checks that a severity is chosen, getFilter reads
 * every widget into a new filter, and the service is called. A non-empty result opens the results
 * view and closes the dialog; otherwise a warning is shown and the form stays open. The filter
 * field holds the filter passed in, then the last one searched, and its history flag is carried
 * into every new filter.
 */
package br.com.belsavo.alarmsandevents;

import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.alarm.ConstantsAlarm;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.alarmsandevents.AlarmService;
import br.com.belsavo.service.alarmsandevents.validator.AlarmFilterValidator;
import br.com.belsavo.service.alarmsandevents.vo.AlarmFilter;
import br.com.belsavo.service.alarmsandevents.vo.PaginatedList;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.severity.ClientSeverityCache;

import com.michaelbaranov.microba.calendar.DatePicker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.renderer.DefaultListRenderer;

/**
 * close() casts the top-level ancestor to JDialog, so this panel is meant to sit inside a JDialog,
 * as open(Window, AlarmFilter) arranges.
 */
public class AlarmSearch extends JPanel {

	private static final long serialVersionUID = 1999003235457476295L;
	private static final String I18N_AND = "generic.and";
	private static final String I18N_ANY = "generic.any";
	@SuppressWarnings("unused")
	private static final String I18N_ACK = "alarmsandevents.acknowledge";
	/**
	 * Placeholder put first in each combo. The renderers show it untranslated, and getFilter turns
	 * it into null, meaning no restriction on that field.
	 */
	private static final String EMPTY_COMBO_CHOICE = "...";
	private static final Logger log = Logger.getLogger(AlarmSearch.class);

	private JComboBox<String> jcbDescription;
	
	private JTextField jtfNE;
	private JTextField jtfSubNE;

	private final JLabel lblNewLabel1 = new JLabel(I18N.getInstance().getMessage("generic.user"));
	private JComboBox<String> jcbUser;
	private DatePicker dpLastModifiedStart;
	private DatePicker dpLastModifiedStop;
	private DatePicker dpCreateAtStart;
	private DatePicker dpCreateAtStop;
	
	private JCheckBox jcbClear;
	private JCheckBox jcbWarning;
	private JCheckBox jcbMinor;
	private JCheckBox jcbMajor;
	private JCheckBox jcbCritical;

	private JRadioButton jrbAny;
	private JRadioButton jrbYes;
	private JRadioButton jrbNo;
	private JCheckBox jcbLastModified;
	private JCheckBox jcbCreated;
	/**
	 * Starts as the constructor argument (possibly null) and is replaced by the filter built on
	 * each Search; getFilter copies only its history flag.
	 */
	private AlarmFilter filter;
	private JPanel panel25;
	private JButton btnSave;
	private JPanel panel21;
	private JPanel panel30;
	private AlarmFilterValidator validator = new AlarmFilterValidator();
	private JLabel lblType;
	private JComboBox<String> jcbType;

	/**
	 * A null filter makes setFilter do nothing, so the form keeps its defaults: all severities,
	 * any acknowledgement, any dates.
	 */
	public AlarmSearch() {
		this(null);
	}

	public AlarmSearch(AlarmFilter filter) {
		this.filter = filter;
		// Column 0 holds labels and column 1 the inputs, and only column 1 takes extra width. Rows
		// 0 to 9 hold the form, and rows 2, 3, 7, 8 and 9 share any extra height; the last entries
		// of each array act as fillers.
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 0, 0, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 1.0, 1.0, 0.0, 0.0, 0.0, 1.0, 1.0, 1.0,
				Double.MIN_VALUE };
		setLayout(gridBagLayout);
		
		JLabel lblDescription = new JLabel(I18N.getInstance().getMessage("generic.description") + ":");
		GridBagConstraints gbclblDescription = new GridBagConstraints();
		gbclblDescription.insets = new Insets(5, 0, 5, 5);
		gbclblDescription.anchor = GridBagConstraints.EAST;
		gbclblDescription.gridx = 0;
		gbclblDescription.gridy = 0;
		add(lblDescription, gbclblDescription);
		// Shifts the message keys one slot to make room for the placeholder. For example, three
		// ALARMS keys give a four-entry array with "..." at index 0 and ALARMS[i] at i + 1.
		String[] descs = new String[ConstantsAlarm.ALARMS.length + 1];
		descs[0] = EMPTY_COMBO_CHOICE;
		for(int i=0; i<ConstantsAlarm.ALARMS.length; i++){
			descs[i+1] = ConstantsAlarm.ALARMS[i];
		}
		jcbDescription = new ParksJComboBox(new DefaultComboBoxModel<String>(descs));
		// The model holds message keys and this renderer translates them only for display.
		// getSelectedItem therefore returns the key, which is what getFilter sends and what
		// setFilter must pass back. The placeholder is skipped because it is not a key.
		jcbDescription.setRenderer(new DefaultListRenderer(){
			private static final long serialVersionUID = 7638313062278817394L;
			@Override
			public Component getListCellRendererComponent(JList list, Object value,
					int index, boolean isSelected, boolean cellHasFocus) {
				JLabel label = (JLabel) super.getListCellRendererComponent(
						list, value, index, isSelected, cellHasFocus);
				String str = (String) value;
				if (!EMPTY_COMBO_CHOICE.equals(str)) {
					label.setText(I18N.getInstance().getMessage(str));
				}
				return label;
			}
		});
		GridBagConstraints gbcjtfDescription = new GridBagConstraints();
		gbcjtfDescription.insets = new Insets(5, 0, 5, 10);
		gbcjtfDescription.fill = GridBagConstraints.HORIZONTAL;
		gbcjtfDescription.gridx = 1;
		gbcjtfDescription.gridy = 0;
		add(jcbDescription, gbcjtfDescription);

		lblType = new JLabel(I18N.getInstance().getMessage("alarmsandevents.alarmtype") + ":");
		GridBagConstraints gbcLblType = new GridBagConstraints();
		gbcLblType.anchor = GridBagConstraints.EAST;
		gbcLblType.insets = new Insets(0, 0, 5, 5);
		gbcLblType.gridx = 0;
		gbcLblType.gridy = 1;
		add(lblType, gbcLblType);
		// Built the same way as the description list: placeholder at index 0, then each
		// ALARM_TYPES key shifted by one and translated by the renderer below.
		String[] types = new String[ConstantsAlarm.ALARM_TYPES.length + 1];
		types[0] = EMPTY_COMBO_CHOICE;
		for(int i=0; i<ConstantsAlarm.ALARM_TYPES.length; i++){
			types[i+1] = ConstantsAlarm.ALARM_TYPES[i];
		}
		jcbType = new ParksJComboBox(new DefaultComboBoxModel<String>(types));
		jcbType.setRenderer(new DefaultListRenderer(){
			private static final long serialVersionUID = 7638313062278817394L;
			@Override
			public Component getListCellRendererComponent(JList list, Object value,
					int index, boolean isSelected, boolean cellHasFocus) {
				JLabel label = (JLabel) super.getListCellRendererComponent(
						list, value, index, isSelected, cellHasFocus);
				String str = (String) value;
				if (!EMPTY_COMBO_CHOICE.equals(str)) {
					label.setText(I18N.getInstance().getMessage(str));
				}
				return label;
			}
		});
		GridBagConstraints gbcJcbType = new GridBagConstraints();
		gbcJcbType.insets = new Insets(0, 0, 5, 10);
		gbcJcbType.fill = GridBagConstraints.HORIZONTAL;
		gbcJcbType.gridx = 1;
		gbcJcbType.gridy = 1;
		add(jcbType, gbcJcbType);
		
		JLabel lblSeverity = new JLabel(I18N.getInstance().getMessage("severity") + ":");
		GridBagConstraints gbclblSeverity = new GridBagConstraints();
		gbclblSeverity.anchor = GridBagConstraints.EAST;
		gbclblSeverity.insets = new Insets(0, 0, 5, 5);
		gbclblSeverity.gridx = 0;
		gbclblSeverity.gridy = 2;
		add(lblSeverity, gbclblSeverity);
	
		// Holds the five severity checkboxes, all checked at start. setFilter can later change
		// them through setSeverities.
		JPanel panel = new JPanel();
		GridBagConstraints gbcpanel = new GridBagConstraints();
		gbcpanel.anchor = GridBagConstraints.WEST;
		gbcpanel.insets = new Insets(0, 0, 5, 10);
		gbcpanel.gridx = 1;
		gbcpanel.gridy = 2;
		add(panel, gbcpanel);

		jcbClear = new JCheckBox(I18N.getInstance().getMessage("severity.clear"));
		jcbClear.setSelected(true);
		panel.add(jcbClear);

		jcbWarning = new JCheckBox(I18N.getInstance().getMessage("severity.warning"));
		jcbWarning.setSelected(true);
		panel.add(jcbWarning);

		jcbMinor = new JCheckBox(I18N.getInstance().getMessage("severity.minor"));
		jcbMinor.setSelected(true);
		panel.add(jcbMinor);

		jcbMajor = new JCheckBox(I18N.getInstance().getMessage("severity.major"));
		jcbMajor.setSelected(true);
		panel.add(jcbMajor);

		jcbCritical = new JCheckBox(I18N.getInstance().getMessage("severity.critical"));
		jcbCritical.setSelected(true);
		panel.add(jcbCritical);
		
		JLabel lblNeid = new JLabel(I18N.getInstance().getMessage("generic.ne") + ":");
		GridBagConstraints gbclblNeid = new GridBagConstraints();
		gbclblNeid.anchor = GridBagConstraints.NORTHEAST;
		gbclblNeid.insets = new Insets(0, 0, 5, 5);
		gbclblNeid.gridx = 0;
		gbclblNeid.gridy = 3;
		add(lblNeid, gbclblNeid);
		
		JLabel lblNewLabel = new JLabel(I18N.getInstance().getMessage("interface") + ":");
		GridBagConstraints gbclblNewLabel = new GridBagConstraints();
		gbclblNewLabel.insets = new Insets(0, 0, 5, 5);
		gbclblNewLabel.anchor = GridBagConstraints.EAST;
		gbclblNewLabel.gridx = 0;
		gbclblNewLabel.gridy = 4;
		add(lblNewLabel, gbclblNewLabel);
		
		jtfNE = new JTextField();
        jtfNE.addKeyListener(new KeyAdapter(){
        	// The interface field is only editable while an NE is given
        	@Override
        	public void keyReleased(KeyEvent e) {
        		// Clearing the interface text when the NE is emptied means keyboard edits cannot
        		// leave a subneid without a neid. This listener only reacts to key releases, so
        		// setText calls from setFilter do not trigger it.
        		jtfSubNE.setEnabled(!jtfNE.getText().isEmpty());
        		if (jtfNE.getText().isEmpty()) {
        			jtfSubNE.setText("");
        		}
        	}
		});
		GridBagConstraints gbcjtfNE = new GridBagConstraints();
		gbcjtfNE.anchor = GridBagConstraints.NORTHWEST;
		gbcjtfNE.insets = new Insets(0, 0, 5, 10);
		gbcjtfNE.fill = GridBagConstraints.HORIZONTAL;
		gbcjtfNE.gridx = 1;
		gbcjtfNE.gridy = 3;
		add(jtfNE, gbcjtfNE);
		jtfNE.setColumns(10);
		
		jtfSubNE = new JTextField();
		// Disabled at start because the NE field starts empty, matching the key listener above.
		jtfSubNE.setEnabled(false);
		GridBagConstraints gbcjtfSubNE = new GridBagConstraints();
		gbcjtfSubNE.insets = new Insets(0, 0, 5, 10);
		gbcjtfSubNE.fill = GridBagConstraints.HORIZONTAL;
		gbcjtfSubNE.gridx = 1;
		gbcjtfSubNE.gridy = 4;
		add(jtfSubNE, gbcjtfSubNE);
		jtfSubNE.setColumns(10);
		
		JLabel lblAcknowledged = new JLabel(I18N.getInstance().getMessage("alarmsandevents.acknowledge") + ":");
		GridBagConstraints gbclblAcknowledged = new GridBagConstraints();
		gbclblAcknowledged.anchor = GridBagConstraints.EAST;
		gbclblAcknowledged.insets = new Insets(0, 0, 5, 5);
		gbclblAcknowledged.gridx = 0;
		gbclblAcknowledged.gridy = 5;
		add(lblAcknowledged, gbclblAcknowledged);

		JPanel panel1 = new JPanel();
		GridBagConstraints gbcpanel1 = new GridBagConstraints();
		gbcpanel1.anchor = GridBagConstraints.WEST;
		gbcpanel1.insets = new Insets(0, 0, 5, 0);
		gbcpanel1.gridx = 1;
		gbcpanel1.gridy = 5;
		add(panel1, gbcpanel1);

		jrbAny = new JRadioButton(I18N.getInstance().getMessage(I18N_ANY));
		jrbAny.setSelected(true);
		panel1.add(jrbAny);

		jrbYes = new JRadioButton(I18N.getInstance().getMessage("yes"));
		// The user combo only applies to acknowledged alarms. Leaving Yes disables it and resets
		// it to the placeholder so a stale user is not shown later. jcbUser is assigned further
		// down, but no selection change reaches this listener before then.
		jrbYes.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					jcbUser.setEnabled(true);
				} else {
					jcbUser.setEnabled(false);
					jcbUser.setSelectedIndex(0);
				}
			}
		});
		panel1.add(jrbYes);

		jrbNo = new JRadioButton(I18N.getInstance().getMessage("no"));
		panel1.add(jrbNo);

		
		GridBagConstraints gbclblNewLabel1 = new GridBagConstraints();
		gbclblNewLabel1.anchor = GridBagConstraints.EAST;
		gbclblNewLabel1.insets = new Insets(0, 0, 5, 5);
		gbclblNewLabel1.gridx = 0;
		gbclblNewLabel1.gridy = 6;
		add(lblNewLabel1, gbclblNewLabel1);

		// Makes the three options exclusive. getFilter maps Any to an unset acknowledged value,
		// Yes to true and No to false.
		ButtonGroup group = new ButtonGroup();
		group.add(jrbAny);
		group.add(jrbYes);
		group.add(jrbNo);
		// usersList is empty, so the combo holds only the placeholder and getFilter always sends a
		// null ack user.
		String[] usersList = {};
		String[] users = new String[usersList.length + 1];
		users[0] = EMPTY_COMBO_CHOICE;
		for(int i=0; i<usersList.length; i++){
			users[i+1] = usersList[i];
		}
		jcbUser = new JComboBox<String>(new DefaultComboBoxModel<String>(users));
		jcbUser.setEnabled(false);
		GridBagConstraints gbcjtfUser = new GridBagConstraints();
		gbcjtfUser.insets = new Insets(0, 0, 5, 10);
		gbcjtfUser.fill = GridBagConstraints.HORIZONTAL;
		gbcjtfUser.gridx = 1;
		gbcjtfUser.gridy = 6;
		add(jcbUser, gbcjtfUser);

		JLabel lblCreatedAt = new JLabel(I18N.getInstance().getMessage("alarmsandevents.search.createdbetween") + ":");
		GridBagConstraints gbclblCreatedAt = new GridBagConstraints();
		gbclblCreatedAt.anchor = GridBagConstraints.EAST;
		gbclblCreatedAt.insets = new Insets(0, 0, 5, 5);
		gbclblCreatedAt.gridx = 0;
		gbclblCreatedAt.gridy = 7;
		add(lblCreatedAt, gbclblCreatedAt);

		JPanel panel2 = new JPanel();
		GridBagConstraints gbcpanel2 = new GridBagConstraints();
		gbcpanel2.anchor = GridBagConstraints.WEST;
		gbcpanel2.insets = new Insets(0, 0, 5, 0);
		gbcpanel2.gridx = 1;
		gbcpanel2.gridy = 7;
		add(panel2, gbcpanel2);

		// The pickers start disabled because the Any checkbox below starts selected.
		dpCreateAtStart = new DatePicker();
		dpCreateAtStart.setEnabled(false);
		dpCreateAtStop = new DatePicker();
		dpCreateAtStop.setEnabled(false);

		jcbCreated = new JCheckBox(I18N.getInstance().getMessage(I18N_ANY));
		// When Any is checked, the creation range pickers are disabled and getFilter ignores them;
		// unchecking Any enables both pickers.
		jcbCreated.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					dpCreateAtStart.setEnabled(false);
					dpCreateAtStop.setEnabled(false);
				} else {
					dpCreateAtStart.setEnabled(true);
					dpCreateAtStop.setEnabled(true);
				}
			}
		});
		// Runs after the listener is attached and changes the box from unselected to selected, so
		// the listener fires and the pickers stay disabled.
		jcbCreated.setSelected(true);
		panel2.add(jcbCreated);
		panel2.add(dpCreateAtStart);

		JLabel lblAnd = new JLabel(I18N.getInstance().getMessage(I18N_AND));
		panel2.add(lblAnd);
		panel2.add(dpCreateAtStop);
		
		JLabel lblLastModifiedBetween = new JLabel(I18N.getInstance().getMessage("alarmsandevents.search.modifiedbetween") + ":");
		GridBagConstraints gbclblLastModifiedBetween = new GridBagConstraints();
		gbclblLastModifiedBetween.anchor = GridBagConstraints.EAST;
		gbclblLastModifiedBetween.insets = new Insets(0, 10, 5, 5);
		gbclblLastModifiedBetween.gridx = 0;
		gbclblLastModifiedBetween.gridy = 8;
		add(lblLastModifiedBetween, gbclblLastModifiedBetween);

		JPanel panel3 = new JPanel();
		GridBagConstraints gbcpanel3 = new GridBagConstraints();
		gbcpanel3.anchor = GridBagConstraints.WEST;
		gbcpanel3.insets = new Insets(0, 0, 5, 0);
		gbcpanel3.gridx = 1;
		gbcpanel3.gridy = 8;
		add(panel3, gbcpanel3);

		dpLastModifiedStart = new DatePicker();
		dpLastModifiedStart.setEnabled(false);
		dpLastModifiedStop = new DatePicker();
		dpLastModifiedStop.setEnabled(false);

		jcbLastModified = new JCheckBox(I18N.getInstance().getMessage(I18N_ANY));
		// Same rule as the creation range: Any checked disables both last-modified pickers,
		// unchecked enables them.
		jcbLastModified.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					dpLastModifiedStart.setEnabled(false);
					dpLastModifiedStop.setEnabled(false);
				} else {
					dpLastModifiedStart.setEnabled(true);
					dpLastModifiedStop.setEnabled(true);
				}
			}
		});
		jcbLastModified.setSelected(true);
		panel3.add(jcbLastModified);
		panel3.add(dpLastModifiedStart);

		JLabel label = new JLabel(I18N.getInstance().getMessage(I18N_AND));
		panel3.add(label);
		panel3.add(dpLastModifiedStop);
		
	
		// Button bar across both columns in the bottom row: Search on the west, Close on the east,
		// and an empty centre panel as spacer.
		panel25 = new JPanel();
		GridBagConstraints gbcpanel25 = new GridBagConstraints();
		gbcpanel25.insets = new Insets(0, 10, 10, 10);
		gbcpanel25.anchor = GridBagConstraints.EAST;
		gbcpanel25.gridwidth = 2;
		gbcpanel25.fill = GridBagConstraints.BOTH;
		gbcpanel25.gridx = 0;
		gbcpanel25.gridy = 9;
		add(panel25, gbcpanel25);
		panel25.setLayout(new BorderLayout(5, 5));

		JPanel panel4 = new JPanel();
		panel25.add(panel4, BorderLayout.EAST);

		JButton btnClose = new JButton(I18N.getInstance().getMessage("close"));
		btnClose.setHorizontalAlignment(SwingConstants.RIGHT);
		btnClose.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});
		panel4.add(btnClose);

		panel21 = new JPanel();
		panel25.add(panel21, BorderLayout.CENTER);

		panel30 = new JPanel();
		panel25.add(panel30, BorderLayout.WEST);
		
		JButton btnSearch = new JButton(I18N.getInstance().getMessage("generic.search"));
		panel30.add(btnSearch);
		
		// Order matters. Validation runs first so the service is never asked with no severities.
		// The new filter is stored before the call so the results view gets the same filter that
		// was searched. A null or empty result keeps the dialog open with the stored filter.
		btnSearch.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				try {
					validateData();

					AlarmService alarmSvc = RMIServiceFactory.getInstance().getObject(
							AlarmService.class);
					AlarmSearch.this.filter = AlarmSearch.this.getFilter();

					PaginatedList pl = alarmSvc.getFilteredAlarms(AlarmSearch.this.filter);
					if (pl != null && pl.getList() != null && !pl.getList().isEmpty()) {
						AlarmsAndEventsController.getInstance().openFilteredAlarmsView(pl, AlarmSearch.this.filter);
						close();
					} else {
						JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("alarmsandevents.search.noalarmfound"));
					}

				} catch (BusinessRulesException e) {
					// Shows the validation message or any BusinessRulesException from the service.
					// The dialog stays open for correction.
					JOptionPaneParks.showMessageWarning(e.getMessage());
				} 
			}
		});
		
		// Runs last because it writes into widgets created above. Its setSelected calls fire the
		// listeners, so enabled states follow the loaded values.
		setFilter(filter);
	}


	private void setFilter(AlarmFilter filter) {
		if (filter != null) {
			setSeverities(filter.getSeverities());
			// A null field in the filter leaves the widget at its default rather than clearing it.
			if (filter.getNeid() != null) {
				jtfNE.setText(filter.getNeid());
			}
			if (filter.getSubneid() != null) {
				jtfSubNE.setText(filter.getSubneid());
			}
			if (filter.getText() != null) {
				jcbDescription.setSelectedItem(filter.getText());
			}
			if (filter.getAlarmType() != null) {
				jcbType.setSelectedItem(filter.getAlarmType());
			}
			// A null acknowledged value selects Any. True selects Yes, which enables the user
			// combo through its listener, and false selects No.
			jrbAny.setSelected(filter.getAcknowledged() == null);
			if (filter.getAcknowledged() != null) {
				jrbYes.setSelected(filter.getAcknowledged());
				jrbNo.setSelected(!filter.getAcknowledged());
				if (filter.getAckuser() != null) {
					// jcbUser is a plain non-editable JComboBox, so a user not in its model leaves
					// the placeholder selected.
					jcbUser.setSelectedItem(filter.getAckuser());
				}
			}
			// A null createdAtStart means no creation range: Any stays checked. Otherwise Any is
			// unchecked, which enables the pickers, and both dates are loaded from epoch
			// milliseconds.
			if (filter.getCreatedAtStart() == null) {
				jcbCreated.setSelected(true);
			} else {
				jcbCreated.setSelected(false);
				try {
					dpCreateAtStart.setDate(new Date(filter.getCreatedAtStart()));
					dpCreateAtStop.setDate(new Date(filter.getCreatedAtStop()));
				} catch (PropertyVetoException ex) {
					// A vetoed date is only logged, so construction goes on; if the start date is
					// vetoed, the stop date is not set.
					log.error(ex.getMessage(), ex);
				}
			}
			// Same handling as the creation range, keyed on lastModifiedStart.
			if (filter.getLastModifiedStart() == null) {
				jcbLastModified.setSelected(true);
			} else {
				jcbLastModified.setSelected(false);
				try {
					dpLastModifiedStart.setDate(new Date(filter.getLastModifiedStart()));
					dpLastModifiedStop.setDate(new Date(filter.getLastModifiedStop()));
				} catch (PropertyVetoException ex) {
					log.error(ex.getMessage(), ex);
				}
			}
		}
	}

	/**
	 * Select severities when creating or editing a filter; all of them when none are given.
	 */
	private void setSeverities(int[] severities) {
		boolean clear = false;
		boolean warning = false;
		boolean minor = false;
		boolean major = false;
		boolean critical = false;

		if (severities == null) {
			clear = true;
			warning = true;
			minor = true;
			major = true;
			critical = true;
		} else {
			// Each value is compared with the cache's five severity ids. Unknown values are
			// ignored and duplicates are harmless. For example, the major and critical ids leave
			// only Major and Critical checked. An empty array unchecks all five, which
			// validateData then rejects on Search.
			for (int sev : severities) {
				if (sev == ClientSeverityCache.getInstance().getClear())
					clear = true;
				else if (sev == ClientSeverityCache.getInstance().getWarning())
					warning = true;
				else if (sev == ClientSeverityCache.getInstance().getMinor())
					minor = true;
				else if (sev == ClientSeverityCache.getInstance().getMajor())
					major = true;
				else if (sev == ClientSeverityCache.getInstance().getCritical())
					critical = true;
			}
		}

		jcbClear.setSelected(clear);
		jcbWarning.setSelected(warning);
		jcbMinor.setSelected(minor);
		jcbMajor.setSelected(major);
		jcbCritical.setSelected(critical);
	}

	/**
	 * Builds a new filter each time instead of editing the stored one, so only history survives
	 * from it. Every other field comes from the widgets, and unset ones stay at AlarmFilter's
	 * defaults.
	 */
	private AlarmFilter getFilter() {
		AlarmFilter filter = new AlarmFilter();
		if (this.filter != null) {
			filter.setHistory(this.filter.isHistory());
		}
		filter.setSeverities(getSeverities());
		// An empty field becomes null, meaning no NE or interface restriction. The text is not
		// trimmed, so spaces alone count as a value.
		filter.setNeid(jtfNE.getText().isEmpty() ? null : jtfNE.getText());
		filter.setSubneid(jtfSubNE.getText().isEmpty() ? null : jtfSubNE.getText());
		String desc = (String) jcbDescription.getSelectedItem();
		if (EMPTY_COMBO_CHOICE.equals(desc)) {
			desc = null;
		}
		filter.setText(desc);
		String type = (String) jcbType.getSelectedItem();
		if (EMPTY_COMBO_CHOICE.equals(type)) {
			type = null;
		}
		filter.setAlarmType(type);
		// Acknowledged is left unset for Any. The ack user is read only when Yes is selected, and
		// the placeholder becomes null.
		if (!jrbAny.isSelected()) {
			filter.setAcknowledged(jrbYes.isSelected());
			if (jrbYes.isSelected()) {
				String user = (String) jcbUser.getSelectedItem();
				if (EMPTY_COMBO_CHOICE.equals(user)) {
					user = null;
				}
				filter.setAckuser(user);
			}
		}
		// Ranges are sent only when their Any box is unchecked, as epoch milliseconds from each
		// picker's date.
		if (!jcbCreated.isSelected()) {
			filter.setCreatedAtStart(dpCreateAtStart.getDate().getTime());
			filter.setCreatedAtStop(dpCreateAtStop.getDate().getTime());
		}
		if (!jcbLastModified.isSelected()) {
			filter.setLastModifiedStart(dpLastModifiedStart.getDate().getTime());
			filter.setLastModifiedStop(dpLastModifiedStop.getDate().getTime());
		}
		return filter;
	}

	/**
	 * Disposes the enclosing dialog. Close uses it, and so does a search that found alarms.
	 */
	private void close() {
		JDialog dialog = (JDialog) getTopLevelAncestor();
		dialog.dispose();
	}

	/**
	 * The only rule checked is that at least one severity is selected; getSeverities returns an
	 * empty array when none is.
	 */
	private void validateData() throws BusinessRulesException {
		int[] sevs = getSeverities();
		if (sevs.length == 0) {
			throw new BusinessRulesException(I18N.getInstance().getMessage("alarmsandevents.search.noseverityselected"));
		}
	}

	/**
	 * Collects the cache ids of the checked boxes in a fixed order: clear, warning, minor, major,
	 * critical. For example, Minor and Critical checked gives [minorId, criticalId].
	 */
	private int[] getSeverities() {
		List<Integer> list = new ArrayList<Integer>();
		if (jcbClear.isSelected())
			list.add(ClientSeverityCache.getInstance().getClear());
		if (jcbWarning.isSelected())
			list.add(ClientSeverityCache.getInstance().getWarning());
		if (jcbMinor.isSelected())
			list.add(ClientSeverityCache.getInstance().getMinor());
		if (jcbMajor.isSelected())
			list.add(ClientSeverityCache.getInstance().getMajor());
		if (jcbCritical.isSelected())
			list.add(ClientSeverityCache.getInstance().getCritical());
		int[] arr = new int[list.size()];
		for (int i = 0; i < list.size(); i++) {
			arr[i] = list.get(i);
		}
		return arr;
	}
	
	/**
	 * History is set only when true, so false leaves AlarmFilter's default. Either way the filter
	 * passed on is non-null, so getFilter copies its history flag into every search.
	 */
	public static void open(Window window, boolean history) {
		AlarmFilter filter = new AlarmFilter();
		if (history) {
			filter.setHistory(history);
		}
		open(window, filter);
	}

	/**
	 * The dialog is modal, so setVisible blocks the caller until the panel disposes it. It opens
	 * at a fixed 550 by 400, cannot be resized, and is centred on the given window.
	 */
	public static void open(Window window, AlarmFilter filter) {
		JDialog f = new JDialog(window, I18N.getInstance().getMessage("alarmsandevents.search.title"));
		f.setModal(true);
		f.getContentPane().add(new AlarmSearch(filter));
		f.setSize(550, 400);
		f.setResizable(false);
		f.setLocationRelativeTo(window);
		f.setVisible(true);
	}
}
