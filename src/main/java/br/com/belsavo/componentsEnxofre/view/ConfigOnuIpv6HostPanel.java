/*
 * Swing panel that reads, edits, applies and removes the IPv6 host settings of one ONU, identified
 * by equipment, slot, port and ONU number, through a remote GPONOnuIpv6HostService. init loads the
 * settings via refreshFields and caches them in onuIpv6Host. That cached object is the baseline
 * for the red/black colouring done on focus loss and for hasChangesView. The DHCPv6 and RSMode
 * checkboxes switch the address, router and prefix fields between fixed dynamic defaults and free
 * entry. apply and remove each start a new thread for the service call, then reload, restore or
 * clear the cache and fields.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.IPV6TextFieldDocument;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.LimitedNumberTextFielDocument;
import br.com.belsavo.abstractcomponent.utils.ParksTextFieldDocument;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuIpv6HostService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnuIpv6Host;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * init, save and hasChangesView are overridden from OnuAbstractPanel, and nameLock is handed to
 * its constructor unchanged.
 */
public class ConfigOnuIpv6HostPanel extends OnuAbstractPanel {

	private final static long serialVersionUID = -1403923224099664867L;
	private transient JTextField tfIPv6;
	private transient JTextField tfDefaultRouter;
	private transient JTextField tfOnuID;
	private transient JTextField tfPrefixLength;

	private transient JCheckBox cbRsmode;
	private transient JCheckBox cbDHCPv6;
	private transient JButton btnApply;
	private transient JButton btnRemove;
	/**
	 * Configuration last read from the device, or null when the ONU has none; while null, the
	 * focus handlers do nothing and hasChangesView reports no changes.
	 */
	private transient GPONOnuIpv6Host onuIpv6Host;
	/**
	 * These four values pick the target ONU and are passed to every service call; the NE address
	 * comes from equip on each call.
	 */
	private final transient AbstractEquipament equip;
	private final transient int slot;
	private final transient int port;
	private final transient int onuID;
	private static final Logger log = Logger.getLogger(ConfigOnuBasicInformationPanel.class);

	/**
	 * Create the panel.
	 */
	public ConfigOnuIpv6HostPanel(final AbstractEquipament equip, final int slotNo, final int portNo, final int onuID,
			final String nameLock, final boolean isActive) {
		super(nameLock);

		// Must run before setNames and disableFields, which dereference the components it creates;
		// reversing the order would throw NullPointerException.
		initComponents();

		this.equip = equip;
		slot = slotNo;
		port = portNo;
		this.onuID = onuID;
		setNames();
		// An inactive panel starts with every input and both buttons disabled, and refreshFields
		// later copies btnApply's state to btnRemove, so remove stays off too.
		if (!isActive) {
			disableFields();
		}
		// The ONU ID field is hidden but still read by apply and compared by hasChangesView and
		// clear.
		tfOnuID.setVisible(false);
	}

	@Override
	public void save() throws Exception {
		// apply only starts a thread and returns, so save returns before the device call ends, and
		// failures appear as dialogs instead of reaching the caller.
		apply();

	}

	/**
	 * A null result means no configuration exists: remove is disabled and the fields keep whatever
	 * they held. Otherwise each field is filled and reset to black, since it now matches the
	 * cache.
	 */
	private void refreshFields() throws ConfigurationException {
		final GPONOnuIpv6HostService onuIpv6Svc = RMIServiceFactory.getInstance()
				.getObject(GPONOnuIpv6HostService.class);

		onuIpv6Host = onuIpv6Svc.getOnuIpv6Conf(equip.getNE().getIp(), slot, port, onuID);

		if (onuIpv6Host == null) {
			btnRemove.setEnabled(false);
		} else {
			tfIPv6.setText(onuIpv6Host.getIpv6Address());
			tfIPv6.setForeground(Color.BLACK);

			// The stored int is shown as text, e.g. 64 becomes "64", which the later parseInt
			// comparisons turn back into 64.
			tfPrefixLength.setText(String.valueOf(onuIpv6Host.getOnLinkPrefixLength()));
			tfPrefixLength.setForeground(Color.BLACK);

			tfDefaultRouter.setText(onuIpv6Host.getDefaultRouter());
			tfDefaultRouter.setForeground(Color.BLACK);

			tfOnuID.setText(onuIpv6Host.getOnuID());
			tfOnuID.setForeground(Color.BLACK);

			cbDHCPv6.setSelected(onuIpv6Host.isDhcpV6Mode());
			cbRsmode.setSelected(onuIpv6Host.isRsMode());

			// Remove follows Apply's enabled state, so a panel disabled at construction keeps
			// Remove off even when a configuration exists.
			btnRemove.setEnabled(btnApply.isEnabled());
		}
	}

	@Override
	public void init() throws Exception {
		refreshFields();

		// Setar campos de acordo com o tipo Mode: DHCPv6 ou RSMode.
		if (cbDHCPv6.isSelected() || cbRsmode.isSelected()) {
			checkDynamicIpConfiguration();
		}
	}

	private void disableFields() {
		cbDHCPv6.setEnabled(false);
		cbRsmode.setEnabled(false);

		tfDefaultRouter.setEnabled(false);
		tfIPv6.setEnabled(false);
		tfPrefixLength.setEnabled(false);
		tfOnuID.setEnabled(false);

		btnApply.setEnabled(false);
		btnRemove.setEnabled(false);
	}

	private void setNames() {
		super.setName("OnuConfigIPv6HostPanel");

		cbDHCPv6.setName("cbDHCIPv6");
		cbRsmode.setName("cbRsmodeIPv6");

		tfDefaultRouter.setName("tfDefaultRouterIPv6");
		tfPrefixLength.setName("tfPrefixLengthIPv6");
		tfIPv6.setName("tfIPv6");
		tfOnuID.setName("tfOnuIDIPv6");

		btnApply.setName("btnApplyIPv6");
		btnRemove.setName("btnRemoveIPv6");
	}

	@Override
	public boolean hasChangesView() {
		boolean hasChanges = false;
		if (onuIpv6Host != null) {
			if (!tfIPv6.getText().equalsIgnoreCase(onuIpv6Host.getIpv6Address())) {
				hasChanges = true;
			}
			if (!"".equals(tfPrefixLength.getText())
					&& Integer.parseInt(tfPrefixLength.getText()) != onuIpv6Host.getOnLinkPrefixLength()) {
				hasChanges = true;
			}
			if (!tfDefaultRouter.getText().equalsIgnoreCase(onuIpv6Host.getDefaultRouter())) {
				hasChanges = true;
			}
			if (!tfOnuID.getText().equals(onuIpv6Host.getOnuID())) {
				hasChanges = true;
			}
		}
		return hasChanges;
	}

	private void initComponents() {

		// Rows in the inner panel: 0 holds the checkboxes, 1 the address, 2 the prefix, 3 the
		// router, 4 the hidden ONU ID, and the button strip sits at column 7, row 9.
		setMinimumSize(new Dimension(850, 300));
		setLayout(new BorderLayout());

		final JPanel panel = new JPanel();
		add(panel, BorderLayout.CENTER);
		panel.setBorder(new TitledBorder(null, I18N.getInstance().getMessage("configonu.ipv6.panelborder"),
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		final GridBagLayout gblPanel = new GridBagLayout();
		// columnWidths sets minimum widths for the first four grid columns; the weight arrays
		// decide which columns and rows take extra space.
		gblPanel.columnWidths = new int[] { 20, 20, 50, 300 };
		gblPanel.rowHeights = new int[] { 50 };
		gblPanel.columnWeights = new double[] { 1.0, 1.0, 1.0, 0.0, 1.0, 0.0, 0.0 };
		gblPanel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0 };
		panel.setLayout(gblPanel);

		cbDHCPv6 = new JCheckBox("DHCPv6");
		// Both checkboxes call the same method, which reads both states, so the lock or unlock
		// decision always reflects the pair.
		cbDHCPv6.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				checkDynamicIpConfiguration();
			}
		});

		final GridBagConstraints gbccbDHCPv6 = new GridBagConstraints();
		gbccbDHCPv6.anchor = GridBagConstraints.EAST;
		gbccbDHCPv6.insets = new Insets(0, 0, 5, 5);
		gbccbDHCPv6.gridx = 0;
		gbccbDHCPv6.gridy = 0;

		panel.add(cbDHCPv6, gbccbDHCPv6);

		cbRsmode = new JCheckBox("RSMode");
		cbRsmode.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				checkDynamicIpConfiguration();
			}
		});
		final GridBagConstraints gbccbRsmode = new GridBagConstraints();
		gbccbRsmode.anchor = GridBagConstraints.WEST;
		gbccbRsmode.insets = new Insets(0, 0, 5, 5);
		gbccbRsmode.gridx = 1;
		gbccbRsmode.gridy = 0;

		panel.add(cbRsmode, gbccbRsmode);

		final JLabel lblIpv = new ParksJLabel("IPv6");
		lblIpv.setText("IPv6 Address");
		lblIpv.setHorizontalAlignment(SwingConstants.LEFT);
		final GridBagConstraints gbclblIpv = new GridBagConstraints();
		gbclblIpv.anchor = GridBagConstraints.EAST;
		gbclblIpv.insets = new Insets(0, 0, 5, 5);
		gbclblIpv.gridx = 0;
		gbclblIpv.gridy = 1;

		panel.add(lblIpv, gbclblIpv);

		tfIPv6 = new JTextField();
		tfIPv6.setDocument(new IPV6TextFieldDocument());
		tfIPv6.addFocusListener(new FocusAdapter() {

			public void focusLost(FocusEvent evt) {
				tfIPv6FocusLost(evt);
			}
		});
		final GridBagConstraints gbctfIPv6 = new GridBagConstraints();
		gbctfIPv6.insets = new Insets(0, 0, 5, 5);
		gbctfIPv6.gridwidth = 2;
		gbctfIPv6.fill = GridBagConstraints.HORIZONTAL;
		gbctfIPv6.gridx = 1;
		gbctfIPv6.gridy = 1;

		panel.add(tfIPv6, gbctfIPv6);

		tfIPv6.setColumns(10);

		final JLabel lblPrefixLength = new ParksJLabel("Prefix Length");
		final GridBagConstraints gbclblPrefixLength = new GridBagConstraints();
		gbclblPrefixLength.anchor = GridBagConstraints.EAST;
		gbclblPrefixLength.insets = new Insets(0, 0, 5, 5);
		gbclblPrefixLength.gridx = 0;
		gbclblPrefixLength.gridy = 2;

		panel.add(lblPrefixLength, gbclblPrefixLength);

		tfPrefixLength = new JTextField();
		// Built with bounds 0 and 128, the full range of an IPv6 prefix length in bits.
		tfPrefixLength.setDocument(new LimitedNumberTextFielDocument(0, 128));

		tfPrefixLength.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent evt) {
				tfPrefixLengthFocusLost(evt);
			}
		});
		tfPrefixLength.setMaximumSize(new Dimension(10, 20));
		final GridBagConstraints gbctfPrefixLength = new GridBagConstraints();
		gbctfPrefixLength.anchor = GridBagConstraints.WEST;
		gbctfPrefixLength.insets = new Insets(0, 0, 5, 5);
		gbctfPrefixLength.gridx = 1;
		gbctfPrefixLength.gridy = 2;

		panel.add(tfPrefixLength, gbctfPrefixLength);
		tfPrefixLength.setColumns(10);

		final JLabel lblDefaultRouter = new ParksJLabel(I18N.getInstance().getMessage("configonu.ipv6.defaultrouter"));
		final GridBagConstraints gbclblDefaultRouter = new GridBagConstraints();
		gbclblDefaultRouter.anchor = GridBagConstraints.EAST;
		gbclblDefaultRouter.insets = new Insets(0, 0, 5, 5);
		gbclblDefaultRouter.gridx = 0;
		gbclblDefaultRouter.gridy = 3;

		panel.add(lblDefaultRouter, gbclblDefaultRouter);

		tfDefaultRouter = new JTextField();
		tfDefaultRouter.setDocument(new IPV6TextFieldDocument());
		tfDefaultRouter.addFocusListener(new FocusAdapter() {

			public void focusLost(FocusEvent evt) {
				tfDefaultRouterFocusLost(evt);
			}
		});
		final GridBagConstraints gbctfDefaultRouter = new GridBagConstraints();
		gbctfDefaultRouter.insets = new Insets(0, 0, 5, 5);
		gbctfDefaultRouter.gridwidth = 2;
		gbctfDefaultRouter.fill = GridBagConstraints.HORIZONTAL;
		gbctfDefaultRouter.gridx = 1;
		gbctfDefaultRouter.gridy = 3;

		panel.add(tfDefaultRouter, gbctfDefaultRouter);
		tfDefaultRouter.setColumns(10);

		final JLabel lblOnuId = new ParksJLabel(I18N.getInstance().getMessage("configonu.ipv6.onuid"));
		final GridBagConstraints gbclblOnuId = new GridBagConstraints();
		gbclblOnuId.anchor = GridBagConstraints.EAST;
		gbclblOnuId.insets = new Insets(0, 0, 5, 5);
		gbclblOnuId.gridx = 0;
		gbclblOnuId.gridy = 4;

		panel.add(lblOnuId, gbclblOnuId);
		// Hidden together with tfOnuID, which the constructor hides.
		lblOnuId.setVisible(false);
		tfOnuID = new JTextField();
		tfOnuID.setDocument(new ParksTextFieldDocument(25));
		tfOnuID.addFocusListener(new FocusAdapter() {

			public void focusLost(FocusEvent evt) {
				tfOnuIDFocusLost(evt);
			}
		});
		final GridBagConstraints gbctfOnuID = new GridBagConstraints();
		gbctfOnuID.gridwidth = 2;
		gbctfOnuID.insets = new Insets(0, 0, 5, 5);
		gbctfOnuID.fill = GridBagConstraints.HORIZONTAL;
		gbctfOnuID.gridx = 1;
		gbctfOnuID.gridy = 4;

		panel.add(tfOnuID, gbctfOnuID);
		tfOnuID.setColumns(10);

		final JPanel panelButtons = new JPanel();
		final FlowLayout flPanelButtons = (FlowLayout) panelButtons.getLayout();
		flPanelButtons.setAlignOnBaseline(true);
		flPanelButtons.setAlignment(FlowLayout.RIGHT);
		final GridBagConstraints gbcpanelButtons = new GridBagConstraints();
		gbcpanelButtons.gridwidth = 4;
		gbcpanelButtons.fill = GridBagConstraints.BOTH;
		gbcpanelButtons.gridx = 7;
		gbcpanelButtons.gridy = 9;

		panel.add(panelButtons, gbcpanelButtons);

		btnApply = new ParksJButton(I18N.getInstance().getMessage("apply"));
		panelButtons.add(btnApply);

		btnRemove = new ParksJButton(I18N.getInstance().getMessage("remove"));
		panelButtons.add(btnRemove);
		btnApply.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent event) {
				apply();
			}
		});
		btnRemove.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent event) {
				remove();
			}
		});
	}

	/**
	 * Each focus handler paints its field red when it differs from the cached value and black when
	 * it matches, and returns at once when nothing is cached.
	 */
	protected void tfOnuIDFocusLost(FocusEvent evt) {
		if (onuIpv6Host == null) {
			return;
		}
		if (tfOnuID.getText().equals(onuIpv6Host.getOnuID())) {
			tfOnuID.setForeground(Color.BLACK);
		} else {
			tfOnuID.setForeground(Color.RED);
		}
	}

	protected void tfDefaultRouterFocusLost(FocusEvent evt) {
		if (onuIpv6Host == null) {
			return;
		}
		if (tfDefaultRouter.getText().equalsIgnoreCase(onuIpv6Host.getDefaultRouter())) {
			tfDefaultRouter.setForeground(Color.BLACK);
		} else {
			tfDefaultRouter.setForeground(Color.RED);
		}
	}

	/**
	 * An empty prefix is painted red here, although hasChangesView treats an empty prefix as
	 * unchanged.
	 */
	protected void tfPrefixLengthFocusLost(FocusEvent evt) {
		if (onuIpv6Host == null) {
			return;
		}
		if (!"".equals(tfPrefixLength.getText())
				&& Integer.parseInt(tfPrefixLength.getText()) == onuIpv6Host.getOnLinkPrefixLength()) {
			tfPrefixLength.setForeground(Color.BLACK);
		} else {
			tfPrefixLength.setForeground(Color.RED);
		}
	}

	protected void tfIPv6FocusLost(FocusEvent evt) {
		if (onuIpv6Host == null) {
			return;
		}
		if (tfIPv6.getText().equalsIgnoreCase(onuIpv6Host.getIpv6Address())) {
			tfIPv6.setForeground(Color.BLACK);
		} else {
			tfIPv6.setForeground(Color.RED);
		}
	}

	/**
	 * With either mode checked, the address, router and prefix are fixed to the dynamic defaults
	 * and locked. Unchecking both blanks the address, router and prefix, and returns the ONU ID to
	 * the stored value, so typed values are lost on each toggle.
	 */
	protected void checkDynamicIpConfiguration() {
		// São campos default (::)
		// Prefix-Length default valor 0
		if (cbDHCPv6.isSelected() || cbRsmode.isSelected()) {
			auto();
			tfIPv6.setEnabled(false);
			tfPrefixLength.setEnabled(false);
			tfDefaultRouter.setEnabled(false);
		} else {
			// The clear branch also resets the ONU ID to the cached value, not just the three
			// dynamic fields.
			clear();
			tfIPv6.setEnabled(true);
			tfDefaultRouter.setEnabled(true);
			tfPrefixLength.setEnabled(true);
		}
	}

	/**
	 * Dynamic-mode defaults: "::" for address and router and 0 for the prefix, the values apply
	 * then sends to the device.
	 */
	private void auto() {
		tfDefaultRouter.setText("::");
		tfIPv6.setText("::");
		tfPrefixLength.setText("0");
	}

	private void clear() {
		tfDefaultRouter.setText("");
		tfIPv6.setText("");
		tfPrefixLength.setText("");
		// With no cached configuration, the ONU ID becomes empty.
		tfOnuID.setText(onuIpv6Host == null ? "" : onuIpv6Host.getOnuID());
	}

	/**
	 * Runs on a new thread. The confirmation dialog is shown from that thread; declining changes
	 * nothing. On a ConfigurationException the error is logged and shown, and cache and fields are
	 * left as they were.
	 */
	protected void remove() {
		final Progress progress = new Progress(null, true);
		final Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				final GPONOnuIpv6HostService onuIpv6Svc = RMIServiceFactory.getInstance()
						.getObject(GPONOnuIpv6HostService.class);
				try {
					progress.dispose();
					if (JOptionPaneParks.showOptionDialog(
							I18N.getInstance().getMessage("configonu.ipv6.confirm.remove"), "")) {
						onuIpv6Svc.removeIpv6Conf(equip.getNE().getIp(), slot, port, onuID);
						// The cache is cleared before resetFields, so clear writes "" into the ONU
						// ID and later focus checks and hasChangesView skip their comparisons.
						setOnuIpv6(null);
						resetFields();
						progress.dispose();
						JOptionPaneParks
								.showMessageInformation(I18N.getInstance().getMessage("configonu.ipv6.success.remove"));
					}
				} catch (final ConfigurationException e) {
					log.error("Error on removing configuration.", e);
					progress.dispose();
					JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("configonu.ipv6.error.remove"), e);
				}
			}
		});
		thread.start();
	}

	protected void setOnuIpv6(GPONOnuIpv6Host cfg) {
		this.onuIpv6Host = cfg;
	}

	/**
	 * Copies the six user-editable properties only; slot, port and logical port are left alone. It
	 * returns the target, so a copy into a new object works as a snapshot and a copy back into the
	 * cached object works as a restore.
	 */
	private static GPONOnuIpv6Host copyEditableValues(final GPONOnuIpv6Host from, final GPONOnuIpv6Host to) {
		to.setOnuID(from.getOnuID());
		to.setDhcpV6Mode(from.isDhcpV6Mode());
		to.setRsMode(from.isRsMode());
		to.setDefaultRouter(from.getDefaultRouter());
		to.setIpv6Address(from.getIpv6Address());
		to.setOnLinkPrefixLength(from.getOnLinkPrefixLength());
		return to;
	}

	/**
	 * Unchecking both boxes makes checkDynamicIpConfiguration take its clear branch: address,
	 * router and prefix are blanked and unlocked.
	 */
	protected void resetFields() {
		cbDHCPv6.setSelected(false);
		cbRsmode.setSelected(false);
		checkDynamicIpConfiguration();
	}

	/**
	 * The cached configuration is edited in place before the service call. If the call fails,
	 * onuIpv6Host gets its previous values back, or returns to null when it started as null.
	 */
	private void apply() {
		final Progress progress = new Progress(null, true);
		final Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				final GPONOnuIpv6HostService onuIpv6Svc = RMIServiceFactory.getInstance()
						.getObject(GPONOnuIpv6HostService.class);
				// Whether the cache was empty before this call; both failure paths use it to
				// return the cache to null instead of keeping a half-built object.
				final boolean created = onuIpv6Host == null;
				if (onuIpv6Host == null) { // Create
					// Slot, port and logical port are set only on a newly built configuration; a
					// cached one keeps the values read from the device.
					onuIpv6Host = new GPONOnuIpv6Host();
					onuIpv6Host.setSlotNo(slot);
					onuIpv6Host.setPortNo(port);
					onuIpv6Host.setLogicalPortNo(onuID);
				}
				// Snapshot taken before the fields overwrite the cached object, since the edits
				// below modify that object in place.
				final GPONOnuIpv6Host previous = copyEditableValues(onuIpv6Host, new GPONOnuIpv6Host());

				onuIpv6Host.setOnuID(tfOnuID.getText());
				onuIpv6Host.setDhcpV6Mode(cbDHCPv6.isSelected());
				onuIpv6Host.setRsMode(cbRsmode.isSelected());
				// Address and router are sent lowercased, matching the case-insensitive
				// comparisons used elsewhere.
				onuIpv6Host.setDefaultRouter(tfDefaultRouter.getText().toLowerCase());
				onuIpv6Host.setIpv6Address(tfIPv6.getText().toLowerCase());
				// An empty prefix is sent as 0, e.g. after clear blanked the field and the user
				// left it empty.
				onuIpv6Host.setOnLinkPrefixLength("".equals(tfPrefixLength.getText()) ? 0
						: Integer.parseInt(tfPrefixLength.getText()));

				try {
					onuIpv6Svc.setIpv6OnOnu(equip.getNE().getIp(), onuIpv6Host);
					// The cache and fields are reloaded from the device after a successful set. If
					// this reload throws ConfigurationException, the same catch restores the
					// snapshot even though the set call already returned.
					refreshFields();
					progress.dispose();
					JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("configonu.ipv6.success.apply"));
				} catch (final ConfigurationException e) {
					log.error("Error on apply configuration.", e);
					// copyEditableValues writes the snapshot back into the same cached object and
					// returns it, so setOnuIpv6 stores that restored object.
					setOnuIpv6(created ? null : copyEditableValues(previous, onuIpv6Host));
					progress.dispose();
					JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("configonu.ipv6.error.apply"), e);
				} catch (BusinessRulesException e) {
					log.warn("Business rules error.", e);
					setOnuIpv6(created ? null : copyEditableValues(previous, onuIpv6Host));
					progress.dispose();
					JOptionPaneParks.showMessageWarning(e.getMessage());
				}
			}
		});
		thread.start();
	}

}
