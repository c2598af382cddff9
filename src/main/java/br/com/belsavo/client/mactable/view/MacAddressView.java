/*
 * Shows a device's MAC address table and its aging time setting in a Swing panel, addressed by the
 * ip given at construction. The constructor builds the widgets, fills the combos and checks
 * whether the device can clear its table. update then loads the aging time, the interface list and
 * the full MAC list from remote services. The full list is cached in the list field. The filters
 * only work on that cached list and replace the rows the table model shows, without calling the
 * service. apply writes the aging time back, and hasChangesView compares the widgets with the last
 * value read; the permission flag read once at construction gates loading and enabling.
 */
package br.com.belsavo.client.mactable.view;

import br.com.belsavo.ComponentsGraphics.AbstractModelView;
import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.service.acl.vo.BiMapValues;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.LimitedNumberTextFielDocument;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.CapabilityOfOLT;
import br.com.belsavo.service.neconfiguration.NECapabilitiesService;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.mactable.MACAddressService;
import br.com.belsavo.service.neconfiguration.mactable.vo.MACAddress;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * Its entry points are update, apply and hasChangesView. The inner MyTableModel shares the service
 * handle, ip and cached list with the view.
 */
public class MacAddressView extends AbstractModelView {

	private static final long serialVersionUID = 1632540319356857795L;
	private MACAddressService macAddressSvc;
	private String ip;
	/**
	 * Aging time as last read from the device; zero or less means disabled. It is the baseline for
	 * the red change marks and for hasChangesView, and apply does not update it.
	 */
	private int agingTime;
	/**
	 * Full MAC list from the latest successful fetch in MyTableModel.updateTable. It stays null
	 * until a fetch succeeds and keeps its old contents when a later fetch fails.
	 */
	private List<MACAddress> list;
	private MyTableModel tbModel = new MyTableModel();
	private static Logger log = Logger.getLogger(MacAddressView.class);
	/**
	 * Read once in the constructor. When false, updateFrame disables the controls and returns
	 * before loading anything, and enabled never turns a control on.
	 */
	private boolean permission = false;

	//Enum to filters
	public enum Filters {
		ALL(0), IVLAN(1), INTERFACE(2), OVLAN(3);

		int filter;

		Filters(int value) {
			this.filter = value;
		}

		public int getValue() {
			return filter;
		}
	}

	/**
	 * 0 and 1 are the aging combo item values, and also their indices, because getValuesAgingTime
	 * adds disable first.
	 */
	public enum IsEnableAgingTime {
		DISABLE(0), ENABLE(1);

		int value;

		IsEnableAgingTime(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}
	
	/** Creates new form MacAddressView */
	public MacAddressView(final String ip) {
		this.ip = ip;
		this.macAddressSvc = RMIServiceFactory.getInstance().getObject(MACAddressService.class);
		permission = SecurityAdmin.hasPermission("Configure QoS");
		// initComponents creates every widget the later steps touch. insertValidateFields replaces
		// the text documents before updateFrame writes any text into them.
		initComponents();
		insertValidateFields();
		populateCombo();
		// This runs after initComponents, so getJTable returns the table already placed in the
		// scroll pane.
		defineRenderersJTable();
		boolean clear = false;
		NECapabilitiesService capabilitySvc = RMIServiceFactory.getInstance()
			.getObject(NECapabilitiesService.class);
		// If the capability query fails, clear stays false and the Clear L2 button is hidden.
		try {
			clear = capabilitySvc.hasCapability(CapabilityOfOLT.MAC_ADDRESS_CLEAR.getBitPosition(), ip);
		} catch (ConfigurationException e1) {
			log.error(e1, e1);
		}
		this.btnClearL2.setVisible(clear);
		// Visibility follows the device capability and the enabled state follows the user's
		// permission. Nothing else in the view changes the button after this.
		this.btnClearL2.setEnabled(permission);
	}
	
	/**
	 * Creates a table only if initComponents has not already done so. A table created here would
	 * not be inside the scroll pane.
	 */
	private JTable getJTable() {
		if (jTableMACInformation == null) {
			jTableMACInformation = new JTable();
			jTableMACInformation.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
		return jTableMACInformation;
	}

	/**
	 * Locks the interface and MAC columns at 210 pixels by giving each the same minimum, maximum
	 * and preferred width. The two VLAN columns take the remaining width.
	 */
	private void defineRenderersJTable() {
		final int iInterface = 210;
		final int iMacAddress = 210;

		final JTable jTable = getJTable();
		InterfaceUtils.centerColumnTable(jTable);
		jTable.getColumnModel().getColumn(0).setMinWidth(iInterface);
		jTable.getColumnModel().getColumn(0).setMaxWidth(iInterface);
		jTable.getColumnModel().getColumn(0).setWidth(iInterface);
		jTable.getColumnModel().getColumn(0).setPreferredWidth(iInterface);
		jTable.getColumnModel().getColumn(1).setMinWidth(iMacAddress);
		jTable.getColumnModel().getColumn(1).setMaxWidth(iMacAddress);
		jTable.getColumnModel().getColumn(1).setWidth(iMacAddress);
		jTable.getColumnModel().getColumn(1).setPreferredWidth(iMacAddress);

		getJTable().setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
	}

	/**
	 * The VLAN field and interface combo start disabled, matching the show-all criterion 0 that is
	 * listed first. jCboFilterItemStateChanged enables them when the criterion changes.
	 */
	private void populateCombo() {
		jCboAgingTime.setModel(new javax.swing.DefaultComboBoxModel(
				getValuesAgingTime().toArray()));
		jCboFilter.setModel(new javax.swing.DefaultComboBoxModel(
				getValuesFilter().toArray()));
		jTxtVlanID.setEnabled(false);
		jCboInterface.setEnabled(false);
	}

	/**
	 * A new document starts empty, so any earlier text is dropped. That is why this runs before
	 * updateFrame fills the aging field.
	 */
	private void insertValidateFields() {
		jTxtAgingTime.setDocument(new LimitedNumberTextFielDocument(10000));
		jTxtVlanID.setDocument(new LimitedNumberTextFielDocument(4096));
	}
	
	/**
	 * The argument is ignored; every update reloads all state from the device.
	 */
	@Override
	public void update(Object values) throws ViewException { updateFrame(); }

	/**
	 * Reloads in a fixed order: aging time, interface list, then the MAC table. A failed aging
	 * read disables the panel and returns before the table refresh. A failed interface read is
	 * rethrown as ViewException, which also skips the refresh.
	 */
	private void updateFrame() throws ViewException {
		if(!permission) {
			enabled(false);
			return;
		}
		// Clears any red change marks left from earlier edits.
		jCboAgingTime.setForeground(Color.BLACK);
		jTxtAgingTime.setForeground(Color.BLACK);
		try {
			// agingTime is assigned before setSelectedIndex below, because a selection change
			// fires jCboAgingTimeItemStateChanged, which colors the combo against this field.
			// Example: the device returns 300, so index 1 is selected, the field shows 300 and
			// both stay black.
			agingTime = macAddressSvc.getAgingTime(ip);

			// Zero or a negative value counts as disabled and leaves the field empty.
			if (agingTime <= 0) {
				jCboAgingTime.setSelectedIndex(0);
				jTxtAgingTime.setEnabled(false);
				jTxtAgingTime.setText("");
			} else {
				jCboAgingTime.setSelectedIndex(1);
				jTxtAgingTime.setEnabled(true);
				jTxtAgingTime.setText( Integer.toString(agingTime) );
				jTxtAgingTime.grabFocus();
			}
		} catch (ConfigurationException e1) {
			enabled(false);
			return;
		}

		try {
			List<String> interfaces = macAddressSvc
					.getListInterfaces(ip);

			// With no interfaces the criteria combo, VLAN field, interface combo and filter button
			// are all off. The table still loads unfiltered.
			if (interfaces.size() == 0) {
				this.jCboFilter.setEnabled(false);
				this.jTxtVlanID.setEnabled(false);
				this.jCboInterface.setEnabled(false);
				this.jBtnFilter.setEnabled(false);

			} else {

				this.jCboFilter.setEnabled(true);
				this.jBtnFilter.setEnabled(true);

				// These items are the exact strings that filterInterface compares with each
				// entry's trimmed port.
				this.jCboInterface.setModel(new DefaultComboBoxModel(interfaces
						.toArray()));
			}

		} catch (Exception e) {
			throw new ViewException(e.getMessage());
		}
		// Replaces any filtered view with a freshly fetched full list.
		tbModel.updateTable();
	}

	@Override
	public Object getValues() throws ViewException {
		return null;
	}

	@Override
	public void setButtonsOnUnikeyEvent(boolean enable) { }
	
	/**
	 * The request is ANDed with permission, so enabled(true) cannot unlock controls for a user
	 * without it. The Clear L2 button is not touched here.
	 */
	public void enabled(boolean b) {
		b = b && permission;
		this.jCboAgingTime.setEnabled(b);
		this.jBtnFilter.setEnabled(b);
		this.jCboFilter.setEnabled(b);
		this.jCboInterface.setEnabled(b);
		this.jTableMACInformation.setEnabled(b);
		this.jTxtAgingTime.setEnabled(b);
		this.jTxtVlanID.setEnabled(b);
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		jPanel1 = new JPanel();
		jScrollPane1 = new JScrollPane();
		jTableMACInformation = new JTable();
		jLblInterface = new ParksJLabel();
		jCboFilter = new ParksJComboBox();
		jTxtVlanID = new JTextField();
		jLblCriteria = new ParksJLabel();
		jCboInterface = new ParksJComboBox();
		jLblVlanID = new ParksJLabel();
		jBtnFilter = new ParksJButton();
		jPanel2 = new JPanel();
		jLblAgingTime = new ParksJLabel();
		jTxtAgingTime = new JTextField();
		jLblSeconds = new ParksJLabel();
		jCboAgingTime = new ParksJComboBox();
		jLblTime = new JLabel();

		jPanel1.setBorder(BorderFactory.createTitledBorder(I18N.getInstance().getMessage("macadd.titlesummary")));
		jPanel1.setMaximumSize(new Dimension(663, 279));
		jPanel1.setMinimumSize(new Dimension(663, 279));

		// The table shows tbModel, whose rows the filters replace.
		jTableMACInformation.setModel(this.tbModel);
		jScrollPane1.setViewportView(jTableMACInformation);

		jLblInterface.setText("Interface:");

		jCboFilter.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent evt) {
				jCboFilterItemStateChanged(evt);
			}
		});

		jLblCriteria.setText(I18N.getInstance().getMessage("macadd.criteria")+":");

		jLblVlanID.setText("VLAN ID:");

		jBtnFilter.setText(I18N.getInstance().getMessage("macadd.buttonfilter"));
		jBtnFilter.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jBtnFilterActionPerformed(evt);
			}
		});

		// Criteria row on top, with the MAC table below it at a fixed height of 186 pixels.
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout
				.setHorizontalGroup(jPanel1Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel1Layout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																GroupLayout.Alignment.TRAILING,
																false)
														.addComponent(
																jScrollPane1,
																GroupLayout.Alignment.LEADING)
														.addGroup(
																GroupLayout.Alignment.LEADING,
																jPanel1Layout
																		.createSequentialGroup()
																		.addComponent(
																				jLblCriteria)
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				jCboFilter,
																				GroupLayout.PREFERRED_SIZE,
																				104,
																				GroupLayout.PREFERRED_SIZE)
																		.addGap(18,
																				18,
																				18)
																		.addComponent(
																				jLblVlanID)
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				jTxtVlanID,
																				GroupLayout.PREFERRED_SIZE,
																				59,
																				GroupLayout.PREFERRED_SIZE)
																		.addGap(18,
																				18,
																				18)
																		.addComponent(
																				jLblInterface)
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				jCboInterface,
																				GroupLayout.PREFERRED_SIZE,
																				134,
																				GroupLayout.PREFERRED_SIZE)
																		.addGap(18,
																				18,
																				18)
																		.addComponent(
																				jBtnFilter,
																				GroupLayout.PREFERRED_SIZE,
																				97,
																				GroupLayout.PREFERRED_SIZE)))
										.addContainerGap(-1, Short.MAX_VALUE)));
		jPanel1Layout
				.setVerticalGroup(jPanel1Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel1Layout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																jLblCriteria)
														.addComponent(jLblVlanID)
														.addComponent(
																jTxtVlanID,
																GroupLayout.PREFERRED_SIZE,
																-1,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																jLblInterface)
														.addComponent(
																jCboInterface,
																GroupLayout.PREFERRED_SIZE,
																-1,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																jCboFilter,
																GroupLayout.PREFERRED_SIZE,
																-1,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(jBtnFilter))
										.addGap(18, 18, 18)
										.addComponent(jScrollPane1,
												GroupLayout.PREFERRED_SIZE, 186,
												GroupLayout.PREFERRED_SIZE)
										.addContainerGap(-1, Short.MAX_VALUE)));

		jPanel2.setBorder(BorderFactory.createTitledBorder(I18N.getInstance().getMessage("macadd.titleconfiguration")));
		jPanel2.setMaximumSize(new Dimension(673, 72));
		jPanel2.setMinimumSize(new Dimension(673, 72));
		jPanel2.setPreferredSize(new Dimension(673, 72));

		jLblAgingTime.setText(I18N.getInstance().getMessage("macadd.agingtime")+":");

		jTxtAgingTime.addFocusListener(new FocusAdapter() {

			@Override
			public void focusLost(FocusEvent evt) {
				jTxtAgingTimeFocusLost(evt);
			}
		});

		jLblSeconds.setText(I18N.getInstance().getMessage("macadd.sec"));

		jCboAgingTime.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent evt) {
				jCboAgingTimeItemStateChanged(evt);
			}
		});

		jLblTime.setText(I18N.getInstance().getMessage("macadd.time")+":");

		// The remote clear runs on a separate thread so the event thread stays free to show the
		// progress dialog.
		this.btnClearL2 = new ParksJButton();
		this.btnClearL2.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Progress is shown through invokeLater and disposed in the finally block when the
				// worker ends, whether the clear succeeded or not.
				final Progress progress = new Progress(null, true);
				SwingUtilities.invokeLater(new Thread(progress));
				Thread t = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							macAddressSvc.clearL2MacTable(ip);
							// The reload touches Swing widgets, so it runs on the event thread.
							// invokeAndWait keeps the worker, and the progress dialog, waiting
							// until the refresh is done.
							SwingUtilities.invokeAndWait(new Runnable() {
								@Override
								public void run() {
									try {
										updateFrame();
									} catch (ViewException e1) {
										JOptionPaneParks.showMessageError(e1.getMessage(), e1);
										log.error("error: " + e1.getMessage(), e1);
									}
								}
							});
						} catch (Exception e) {
							// A failed clear, or a failure raised by invokeAndWait itself, skips
							// the reload and reports the error. A ViewException from updateFrame
							// is handled inside the runnable above.
							progress.dispose();
							JOptionPaneParks.showMessageError(e.getMessage(), e);
							log.error("error: " + e.getMessage(), e);
						} finally {
							progress.dispose();
						}
					}
				});
				t.start();
			}
		});
		this.btnClearL2.setText("Clear L2");
		
		// Aging time controls run left to right, with Clear L2 pushed to the right by a
		// stretchable gap.
		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2Layout
				.setHorizontalGroup(jPanel2Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel2Layout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(jLblAgingTime,
												GroupLayout.PREFERRED_SIZE,
												-1, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jCboAgingTime,
												GroupLayout.PREFERRED_SIZE,
												105, GroupLayout.PREFERRED_SIZE)
										.addGap(18)
										.addComponent(jLblTime)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jTxtAgingTime,
												GroupLayout.PREFERRED_SIZE, 56,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jLblSeconds,
												GroupLayout.PREFERRED_SIZE,
												-1, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED,
												201, Short.MAX_VALUE)
										.addComponent(btnClearL2,
												GroupLayout.PREFERRED_SIZE, 97,
												GroupLayout.PREFERRED_SIZE)
										.addGap(69)));
		jPanel2Layout
				.setVerticalGroup(jPanel2Layout
						.createParallelGroup(GroupLayout.Alignment.TRAILING)
						.addGroup(
								jPanel2Layout
										.createSequentialGroup()
										.addContainerGap(17, Short.MAX_VALUE)
										.addGroup(
												jPanel2Layout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																jLblAgingTime,
																GroupLayout.PREFERRED_SIZE,
																-1,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																jCboAgingTime,
																GroupLayout.PREFERRED_SIZE,
																-1,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(jLblTime)
														.addComponent(
																jTxtAgingTime,
																GroupLayout.PREFERRED_SIZE,
																-1,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																jLblSeconds,
																GroupLayout.PREFERRED_SIZE,
																-1,
																GroupLayout.PREFERRED_SIZE))
										.addContainerGap())
						.addGroup(
								GroupLayout.Alignment.LEADING,
								jPanel2Layout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(btnClearL2)
										.addContainerGap(15, Short.MAX_VALUE)));
		jPanel2.setLayout(jPanel2Layout);

		// The configuration panel sits above the summary panel, and both share one leading edge.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addContainerGap().addGroup(
						layout.createParallelGroup(
								GroupLayout.Alignment.TRAILING, false)
								.addComponent(jPanel2,
										GroupLayout.Alignment.LEADING, -1, 690,
										Short.MAX_VALUE).addComponent(jPanel1,
										GroupLayout.Alignment.LEADING, -1, -1,
										Short.MAX_VALUE)).addContainerGap(-1,
						Short.MAX_VALUE)));
		layout.setVerticalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addGap(6, 6, 6).addComponent(
						jPanel2, GroupLayout.PREFERRED_SIZE, -1,
						GroupLayout.PREFERRED_SIZE).addPreferredGap(
						LayoutStyle.ComponentPlacement.UNRELATED).addComponent(
						jPanel1, GroupLayout.PREFERRED_SIZE, -1,
						GroupLayout.PREFERRED_SIZE).addContainerGap(-1,
						Short.MAX_VALUE)));
	}

	/**
	 * Acts only on SELECTED events, ignoring the paired DESELECTED one. Either VLAN criterion
	 * enables the VLAN field, the interface criterion enables the interface combo, and show-all
	 * disables both. The VLAN text is cleared on every selection.
	 */
	private void jCboFilterItemStateChanged(ItemEvent evt) {
		int valueSelected = 0;

		if (evt.getStateChange() == ItemEvent.SELECTED) {
			valueSelected = ((BiMapValues) jCboFilter.getSelectedItem())
					.getValue();

			if (valueSelected == Filters.ALL.getValue()) {
				this.jTxtVlanID.setEnabled(false);
				this.jCboInterface.setEnabled(false);

			} else if (valueSelected == Filters.IVLAN.getValue()) {
				this.jTxtVlanID.grabFocus();
				this.jTxtVlanID.setEnabled(true);
				this.jCboInterface.setEnabled(false);

			} else if (valueSelected == Filters.INTERFACE.getValue()) {
				this.jTxtVlanID.setEnabled(false);
				this.jCboInterface.setEnabled(true);
			} else if (valueSelected == Filters.OVLAN.getValue()) {
				this.jTxtVlanID.grabFocus();
				this.jTxtVlanID.setEnabled(true);
				this.jCboInterface.setEnabled(false);
			}

			jTxtVlanID.setText("");

		}

	}

	/**
	 * Dispatches on the selected criterion's value. Any exception from a filter shows a generic
	 * error dialog, and only its message is logged.
	 */
	private void jBtnFilterActionPerformed(ActionEvent evt) {
		int valueSelected = 0;
		try {

			valueSelected = ((BiMapValues) jCboFilter.getSelectedItem())
					.getValue();

			if (valueSelected == Filters.ALL.getValue()) {
				filterAnything();

			} else if (valueSelected == Filters.IVLAN.getValue()) {
				filterVlan(true);
			} else if (valueSelected == Filters.INTERFACE.getValue()) {
				filterInterface();
			} else if (valueSelected == Filters.OVLAN.getValue()) {
				filterVlan(false);
			}

		} catch (Exception e) {
			JOptionPaneParks.showMessageDialog(
					I18N.getInstance().getMessage("macadd.error"),
					I18N.getInstance().getMessage("error"));
			log.error(e.getMessage());
		}

	}

	/**
	 * Passes the last loaded aging time, as text, together with the field to
	 * InterfaceUtils.colorIfChanged.
	 */
	private void jTxtAgingTimeFocusLost(final FocusEvent evt) {
		InterfaceUtils.colorIfChanged(Integer.toString(this.agingTime), this.jTxtAgingTime);
	}

	/**
	 * The event state is not checked, so this runs for both DESELECTED and SELECTED; each run
	 * reads the current selection and gives the same result. The combo turns red when its enabled
	 * state differs from the device's. Example: agingTime 300 with Disable selected gives true !=
	 * false, so red.
	 */
	private void jCboAgingTimeItemStateChanged(
			final ItemEvent evt) {
		if (getValueCboAgingTime() == IsEnableAgingTime.DISABLE.getValue()) {
			jTxtAgingTime.setEnabled(false);
			jTxtAgingTime.setForeground(Color.BLACK);
		} else {
			this.jTxtAgingTime.setEnabled(true);
			this.jTxtAgingTime.grabFocus();
		}
		if (this.agingTime > 0 != isEnableAgingTimeView()) {
			this.jCboAgingTime.setForeground(Color.RED);
		} else {
			this.jCboAgingTime.setForeground(Color.BLACK);
		}
	}

	/**
	 * Hands the cached list itself to the model rather than a copy, so both refer to one list
	 * until the next updateTable.
	 */
	private void filterAnything() throws Exception {
		List<MACAddress> listModels = this.list;
		this.tbModel.setValues(listModels);
	}

	/**
	 * inner selects the inner VLAN field, otherwise the outer one is used. Matching is exact
	 * equality of trimmed strings, so the text 10 matches a stored " 10" but not "010". An empty
	 * cached list does nothing. When nothing matches, a warning is shown and the table keeps its
	 * current rows.
	 */
	private void filterVlan(boolean inner) throws Exception {
		if (!list.isEmpty()) {

			// Recria a List do model.
			List<MACAddress> listModels = new ArrayList<MACAddress>();

			// Empty text is rejected with a warning before any matching.
			if (jTxtVlanID.getText().equals("")) {

				JOptionPaneParks.showMessageDialog(
						I18N.getInstance().getMessage("macadd.vlannull"),
						I18N.getInstance().getMessage("warning"));
				return;

			} else {

				String mvlan = "";
				for (MACAddress mac : list) {
					mvlan = inner ? mac.getPkMacVlan().trim() : mac.getPkMacOuterVlan().trim();
					if (mvlan.equals(jTxtVlanID.getText().trim())) {
						listModels.add(mac);
					}
				}

			}
			
			if(listModels.size() == 0) {
				JOptionPaneParks.showMessageDialog(I18N.getInstance().getMessage("macadd.nofound"),
						I18N.getInstance().getMessage("warning"));
				return;
			}

			this.tbModel.setValues(listModels);
		}
	}

	/**
	 * Keeps entries whose trimmed port equals the selected interface's toString. An empty list and
	 * a list with no match behave as in filterVlan.
	 */
	private void filterInterface() throws Exception {
		if (!list.isEmpty()) {

			// Recria a List do model.
			List<MACAddress> listModels = new ArrayList<MACAddress>();

			for (MACAddress mac : list) {
				if (mac.getPkMacPort().trim().equals(
						this.jCboInterface.getSelectedItem().toString())) {
					listModels.add(mac);
				}
			}
			
			if(listModels.size() == 0) {
				JOptionPaneParks.showMessageDialog(I18N.getInstance().getMessage("macadd.nofound"),
						I18N.getInstance().getMessage("warning"));
				return;
			}

			this.tbModel.setValues(listModels);
		}
	}

	/**
	 * Returns the value of the selected aging item: 0 for disable, 1 for enable.
	 */
	private int getValueCboAgingTime() {
		return ((BiMapValues) jCboAgingTime.getSelectedItem()).getValue();
	}

	/**
	 * Reports a change in two cases: aging is enabled and the text differs from the loaded value,
	 * or the enabled state differs from agingTime > 0. Example: loaded 0, Disable selected, empty
	 * text. "0" differs from "", but the combo is not on enable, and false equals false, so there
	 * is no change.
	 */
	@Override
	public boolean hasChangesView() {
		if (!Integer.toString(this.agingTime).equals(jTxtAgingTime.getText())) {
			if (getValueCboAgingTime() == IsEnableAgingTime.ENABLE.getValue()) {
				return true;
			}
		}

		if (this.agingTime > 0 != isEnableAgingTimeView()) {
			return true;
		}
		return false;
	}

	/**
	 * Any value other than disable counts as enabled.
	 */
	private boolean isEnableAgingTimeView() {
		if (getValueCboAgingTime() == IsEnableAgingTime.DISABLE.getValue()) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Items are added in the order all, inner, outer, interface, with values 0, 1, 3, 2. Because
	 * the handlers compare values, this display order does not have to follow the Filters order.
	 */
	private List<BiMapValues> getValuesFilter() {
		final List<BiMapValues> l = new ArrayList<BiMapValues>();
		BiMapValues bm = new BiMapValues();
		bm.setName(I18N.getInstance().getMessage("macadd.filter"));
		bm.setValue(0);
		l.add(bm);
		
		bm = new BiMapValues();
		bm.setName("Inner VLAN");
		bm.setValue(1);
		l.add(bm);
		
		bm = new BiMapValues();
		bm.setName("Outer VLAN");
		bm.setValue(3);
		l.add(bm);
		
		bm = new BiMapValues();
		bm.setName("interface");
		bm.setValue(2);
		l.add(bm);
		return l;
	}

	/**
	 * Disable must stay first. updateFrame and apply use the combo index while other code uses the
	 * value, and the two agree only with this order.
	 */
	private List<BiMapValues> getValuesAgingTime() {
		final List<BiMapValues> l = new ArrayList<BiMapValues>();
		BiMapValues bm = new BiMapValues();
		bm.setName(I18N.getInstance().getMessage("generic.disable"));
		bm.setValue(0);
		l.add(bm);
		bm = new BiMapValues();
		bm.setName(I18N.getInstance().getMessage("generic.enable"));
		bm.setValue(1);
		l.add(bm);
		return l;
	}

	/**
	 * BusinessRulesException from the service becomes a warning dialog. Any other failure,
	 * including parseInt rejecting empty or non-numeric text while Enable is selected, becomes an
	 * error dialog. Nothing is reloaded afterwards, so agingTime keeps its old value until the
	 * next update.
	 */
	public void apply() {
		try {
			// A disabled aging time is sent as 0; the text field is only read when enabled
			int aging = 0;
			if (this.jCboAgingTime.getSelectedIndex() != 0) {
				aging = Integer.parseInt(jTxtAgingTime.getText());
			}

			this.macAddressSvc.setAgingTime(this.ip, aging);
		} catch (BusinessRulesException e) {
			JOptionPaneParks.showMessageWarning(e.getMessage());
			log.warn(e.getMessage());
		} catch (Exception e) {
			JOptionPaneParks.showMessageError(e.getMessage());
			log.error(e.getMessage(), e);
		}
	}

	/**
	 * Widget fields are assigned in initComponents, so they are only valid after the constructor
	 * calls it.
	 */
	private JButton jBtnFilter;
	private JComboBox jCboAgingTime;
	private JComboBox jCboFilter;
	private JComboBox jCboInterface;
	private JLabel jLblAgingTime;
	private JLabel jLblCriteria;
	private JLabel jLblInterface;
	private JLabel jLblSeconds;
	private JLabel jLblTime;
	private JLabel jLblVlanID;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JScrollPane jScrollPane1;
	private JTable jTableMACInformation;
	private JTextField jTxtAgingTime;
	private JTextField jTxtVlanID;
	private JButton btnClearL2;

	/**
	 * Read-only model over its own list l, which is kept apart from the outer list field.
	 * updateTable fills l from the service, and setValues points it at a full or filtered list. It
	 * reads ip and macAddressSvc and writes list in the enclosing view.
	 */
	private class MyTableModel extends DefaultTableModel {

		private static final long serialVersionUID = 7371884494898906063L;

		private String[] columns = { "Interface", "MAC Address", "Inner VLAN", "Outer VLAN" };

		/**
		 * Null until the first updateTable or setValues, which getRowCount reports as zero rows.
		 */
		private List<MACAddress> l;

		public MyTableModel() {
		}

		/**
		 * Always starts from a fresh empty list. A failed fetch therefore leaves the table empty
		 * while the outer list keeps its previous contents. Listeners are notified either way.
		 */
		public void updateTable() {
			l = new ArrayList<MACAddress>();
			try {
				list = macAddressSvc
						.getAllMacAddress(ip, true);
				l.addAll(list);
			} catch (Exception e) {
				log.error(e.getMessage());
			}
			this.fireTableDataChanged();
		}

		public void setValues(List<MACAddress> l) {
			this.l = l;
			this.fireTableDataChanged();
		}

		public int getColumnCount() {
			return columns.length;
		}

		public String getColumnName(int column) {
			return columns[column];
		}

		public boolean isCellEditable(int row, int col) {
			return false;
		}

		public int getRowCount() {
			if (l != null) {
				return l.size();
			} else {
				return 0;
			}
		}

		/**
		 * Column order follows columns: port, MAC, inner VLAN, outer VLAN. Any other index yields
		 * an empty string.
		 */
		public Object getValueAt(int row, int column) {

			if (column == 0) {
				return l.get(row).getPkMacPort();
			}

			if (column == 1) {
				return l.get(row).getPkMacMacAddr();
			}

			if (column == 2) {
				return l.get(row).getPkMacVlan();
			}

			if (column == 3) {
				return l.get(row).getPkMacOuterVlan();
			}

			return "";
		}
	}
}
