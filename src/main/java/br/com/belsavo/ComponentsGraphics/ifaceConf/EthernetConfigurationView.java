/*
 * Shows one Ethernet interface as a single row of Swing widgets: name and speed labels, combo
 * boxes for admin status, media, connector type and PM, and a description field. The constructor
 * builds the widgets first and then fills and names them, so every setter it calls relies on
 * initComponents having run and on ethIface already being set. update copies an EthernetInterface
 * into the widgets and keeps it as the reference value. getValues copies the widgets back into a
 * clone of that reference. The listeners paint each widget red while it differs from the reference
 * and black when it matches.
 */
package br.com.belsavo.ComponentsGraphics.ifaceConf;

import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.InterfaceEquipmentData;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.ParksTextFieldDocument;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.ethernet.constants.EthernetIfTableConstants;
import br.com.belsavo.service.neconfiguration.ethernet.vo.EthernetInterface;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class EthernetConfigurationView extends IfaceConfiguration {

	private static final long serialVersionUID = 1470001477387666850L;

	/**
	 * Reference interface: the listeners compare against it, getValues clones it, and
	 * setValuesComboMidia() reads its connector code.
	 */
	private EthernetInterface ethIface;
	private String name = "Ethernet";
	private static Logger log = Logger.getLogger(EthernetConfigurationView.class);

	/**
	 * Mirrors the last value passed to setVisible; starts true.
	 */
	private boolean enable = true;

	/**
	 * When false, the type combo is hidden, never filled, and ignored by update and getValues.
	 */
	private boolean isEnabledComboType = false;

	/**
	 * Only setEnablePM changes this; the PM listener compares the selection against it.
	 */
	private boolean enablePM = false;
	/**
	 * Order matters: update, setEnablePM and the PM listener read index 0 as enabled and index 1
	 * as disabled.
	 */
	private String[] valuesPM = { I18N.getInstance().getMessage("enabled"),
			I18N.getInstance().getMessage("disabled") };

	public EthernetConfigurationView(EthernetInterface abstractDevice,
			InterfaceEquipmentData iface, boolean isMediaEnabled, boolean isTypeEnabled,
			String[] valuesType, String[] valuesMedia) {
		super(iface);
		this.isEnabledComboType = isTypeEnabled;
		this.isEnabledComboMedia = isMediaEnabled;
		// Must be set before setValuesComboMidia, which reads ethIface when valuesMedia is empty.
		this.ethIface = abstractDevice;
		initComponents();
		this.setNameIface(iface.getVisualName());
		this.setValuesComboMidia(valuesMedia);
		this.setValuesComboType(valuesType);
		this.setvaluesComboPM();
		this.setComponentsNames(iface.getName());

		// The media flag enables or greys out its combo, while the type flag shows or hides the
		// type combo.
		this.setEnableComboMediaEthernet(isMediaEnabled);
		this.setEnableComboType(isEnabledComboType);
	}

	public EthernetInterface getEthIface() {
		return ethIface;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// super may change every child; the stored flags are then re-applied so the media and type
		// combos keep their own state whatever enabled is.
		super.setEnabled(enabled);
		cbFE1Media.setEnabled(isEnabledComboMedia);
		cbFE1Type.setEnabled(isEnabledComboType);
	}

	private void setComponentsNames(String nameIface) {
		// Prefixes each widget's component name with the interface name, so rows for different
		// interfaces stay distinct; for example "eth1" gives "eth1_cmbMedia".
		cbFE1Media.setName(nameIface + "_cmbMedia");
		cbFE1PM.setName(nameIface + "_cmbPM");
		cbFE1Status.setName(nameIface + "_cmbStatus");
		cbFE1Type.setName(nameIface + "_cmbType");
		jTextFieldDescription.setName(nameIface + "_jtfDescription");
		labFE1.setName(nameIface + "_lblNameIface");
	}

	private void setvaluesComboPM() {
		cbFE1PM.setModel(new DefaultComboBoxModel<String>(valuesPM));
	}

	public void setEnableTextDescription(boolean b) {
		jTextFieldDescription.setVisible(b);
	}

	@Override
	public void setEnableComboInterfaceEthernet(boolean enabled) {
		cbFE1Status.setEnabled(enabled);
	}

	public void setEnableComboMediaEthernet(boolean b) {
		cbFE1Media.setEnabled(b);
	}

	public void setEnableComboType(boolean b) {
		cbFE1Type.setVisible(b);
	}

	public boolean getEnableComboType() {
		return cbFE1Type.isVisible();
	}

	public boolean getEnableTextDescription() {
		return jTextFieldDescription.isVisible();
	}

	/**
	 * Set once by the constructor and re-applied by setEnabled and update.
	 */
	private boolean isEnabledComboMedia;

	private JComboBox cbFE1Media;
	private JComboBox cbFE1PM;
	private JComboBox cbFE1Status;
	private JComboBox cbFE1Type;
	private JTextField jTextFieldDescription;
	private JLabel labFE1;
	private JLabel labSpeed;

	public EthernetInterface getDevice() {
		return ethIface;
	}

	@Override
	public void setVisible(boolean b) {
		super.setVisible(b);
		enable = b;
	}

	public boolean isEnableEthernetConfigurationView() {
		return enable;
	}

	@Override
	public void update(Object values) throws ViewException {
		log.debug("Update");
		try {
			EthernetInterface e = (EthernetInterface) values;
			this.ethIface = e;
			if (e != null) {
				// Admin status codes start at 1 and combo indexes at 0, so a status of 2 selects
				// index 1.
				this.cbFE1Status.setSelectedIndex(e.getAdminStatus() - 1);
				this.cbFE1PM.setSelectedIndex((this.isEnablePM() ? 0 : 1));
				this.jTextFieldDescription.setText(e.getDescription());
				this.jTextFieldDescription.setForeground(Color.BLACK);
				this.labSpeed.setText(e.getSpeed());

				if (this.isEnabledComboType) {
					// Reverse lookup: MAPATYPE maps display text to a code, so the first key whose
					// code equals the connector code is selected; with no match the previous
					// selection stays.
					for (Map.Entry<String, Integer> m : EthernetIfTableConstants.MAPATYPE
							.entrySet()) {
						if (m.getValue().equals(e.getMediaconn())) {
							this.cbFE1Type.setSelectedItem(m.getKey());
							break;
						}
					}
				}

				for (Map.Entry<String, Integer> m : EthernetIfTableConstants.MAPAMEDIA
						.entrySet()) {
					if (m.getValue().equals(e.getMedia())) {
						this.cbFE1Media.setSelectedItem(m.getKey());
						break;
					}
				}

			}
			// Runs even when values is null, so the combos follow the flags either way.
			this.setEnableComboMediaEthernet(isEnabledComboMedia);
			this.setEnableComboType(isEnabledComboType);

		} catch (Exception e) {
			// Any failure, including a values object that is not an EthernetInterface, reaches the
			// caller as a ViewException.
			throw new ViewException(e);
		}
	}

	@Override
	public Object getValues() throws ViewException {
		log.debug("GetValues");
		EthernetInterface ret = null;
		try {
			// Works on a clone so the reference ethIface stays unchanged; widget values are
			// written only into ret.
			ret = (EthernetInterface) ethIface.clone();
			// Passes the selected admin status and the reference's operational status;
			// validationView may ask the user to confirm.
			if (validationView(cbFE1Status.getSelectedIndex() + 1,
					ethIface.getOperStatus())) {
				ret.setAdminStatus(cbFE1Status.getSelectedIndex() + 1);
				ret.setMedia(EthernetIfTableConstants.MAPAMEDIA.get(cbFE1Media
						.getSelectedItem()));

				// With the type combo disabled, the clone keeps the reference's connector code.
				if (isEnabledComboType) {
					ret.setMediaconn(EthernetIfTableConstants.MAPATYPE.get(cbFE1Type
							.getSelectedItem()));
				}
				ret.setDescription(jTextFieldDescription.getText());

			} else {
				// the change was refused: restore the view to the unchanged values
				update(ret);
			}

		} catch (CloneNotSupportedException ex) {
			// After a failed clone ret is still null, so callers get null.
			log.error("Nao foi possivel criar um clone", ex);
		}
		return ret;
	}

	public int getStatusMedia () {
		// The selected media text must be a key of MAPAMEDIA; a missing key yields null, and
		// unboxing it to int throws NullPointerException.
		return EthernetIfTableConstants.MAPAMEDIA.get(cbFE1Media.getSelectedItem());
	}
	
	public int getStatusInterface() {
		// Converts the 0-based index back to the 1-based status code used by update.
		return this.cbFE1Status.getSelectedIndex() + 1;
	}

	public int getConnector() {
		Integer type = EthernetIfTableConstants.MAPATYPE.get(cbFE1Type
				.getSelectedItem());
		// Returns -1 when the selected type has no entry in MAPATYPE, for instance when the type
		// combo was never filled.
		if (type != null) {
			return type;
		} else {
			return -1;
		}
	}
	

	public String getNameIface() {
		return name;
	}

	@Override
	public void setNameIface(String name) {
		this.name = name;
		labFE1.setText(name);
	}

	public void setValuesComboMidia(String[] v) {
		// An empty array falls back to a list chosen from the reference interface's connector
		// code.
		if (v.length == 0) {
			setValuesComboMidia();
			return;
		}
		this.cbFE1Media.setModel(new DefaultComboBoxModel<String>(v));

	}

	public void setValuesComboMidia() {

		// Connector -1 gives the default list, 1 the RJ45 list, and any other code the SFP2 list.
		if (ethIface.getMediaconn() == -1) {
			this.cbFE1Media.setModel(new DefaultComboBoxModel<String>(
					EthernetIfTableConstants.VALUES_MEDIA_DEFAULT));
		} else if (ethIface.getMediaconn() == (1)) {
			this.cbFE1Media.setModel(new DefaultComboBoxModel<String>(
					EthernetIfTableConstants.VALUES_MEDIA_RJ45));
		} else {
			this.cbFE1Media.setModel(new DefaultComboBoxModel<String>(
					EthernetIfTableConstants.VALUES_MEDIA_SFP2));
		}

	}

	public void setValuesComboType(String[] v) {
		// Ignored when the type combo is disabled, which leaves its empty model from
		// initComponents.
		if (this.isEnabledComboType) {
			this.cbFE1Type.setModel(new DefaultComboBoxModel<String>(v));
		}
	}

	public String getDescription() {
		return jTextFieldDescription.getText();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is always
	 * regenerated by the Form Editor.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		labFE1 = new ParksJLabel();
		labSpeed = new ParksJLabel();
		cbFE1Status = new ParksJComboBox();
		cbFE1Media = new ParksJComboBox();
		cbFE1Type = new ParksJComboBox();
		cbFE1PM = new ParksJComboBox();
		jTextFieldDescription = new JTextField();
		jTextFieldDescription
				.setDocument(new ParksTextFieldDocument(20));

		setFocusable(false);
		setPreferredSize(new java.awt.Dimension(610, 30));
		setLayout(new java.awt.FlowLayout(FlowLayout.CENTER, 10, 5));

		labFE1.setHorizontalAlignment(SwingConstants.CENTER);
		labFE1.setText("GE 0/0");
		labFE1.setMinimumSize(new java.awt.Dimension(40, 14));
		add(labFE1);

		labSpeed.setHorizontalAlignment(SwingConstants.CENTER);
		labSpeed.setText("1000");
		labSpeed.setMinimumSize(new java.awt.Dimension(80, 20));
		labSpeed.setPreferredSize(new java.awt.Dimension(80, 20));
		add(labSpeed);

		// update's adminStatus - 1 index relies on the order of these entries.
		cbFE1Status.setModel(new DefaultComboBoxModel(
				EthernetIfTableConstants.VALUES_STATUS_INTERFACE));
		cbFE1Status.setPreferredSize(new java.awt.Dimension(80, 20));
		cbFE1Status.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cbFE1StatusActionPerformed(evt);
			}
		});
		add(cbFE1Status);

		cbFE1Media.setModel(new DefaultComboBoxModel(
				EthernetIfTableConstants.VALUES_MEDIA_RJ45));
		cbFE1Media.setPreferredSize(new java.awt.Dimension(80, 20));
		cbFE1Media.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cbFE1MediaActionPerformed(evt);
			}
		});
		add(cbFE1Media);

		// Left empty here; the constructor fills the type and PM models afterwards.
		cbFE1Type.setModel(new DefaultComboBoxModel());
		cbFE1Type.setPreferredSize(new java.awt.Dimension(80, 20));
		cbFE1Type.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cbFE1TypeActionPerformed(evt);
			}
		});
		add(cbFE1Type);

		cbFE1PM.setModel(new DefaultComboBoxModel());
		cbFE1PM.setPreferredSize(new java.awt.Dimension(80, 20));
		cbFE1PM.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cbFE1PMActionPerformed(evt);
			}
		});
		add(cbFE1PM);

		jTextFieldDescription.setColumns(17);
		jTextFieldDescription.setToolTipText("");
		jTextFieldDescription.setMinimumSize(new java.awt.Dimension(0, 20));
		jTextFieldDescription.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent evt) {
				jTextFieldDescriptionFocusLost(evt);
			}
		});

		add(jTextFieldDescription);

	}// </editor-fold>//GEN-END:initComponents

	private void cbFE1StatusActionPerformed(ActionEvent evt) {
		// Red marks a selection that differs from the reference's admin status.
		if (this.cbFE1Status.getSelectedIndex() == (ethIface.getAdminStatus() - 1)) {
			cbFE1Status.setForeground(Color.BLACK);
		} else {
			cbFE1Status.setForeground(Color.RED);
		}

	}

	private void cbFE1MediaActionPerformed(ActionEvent evt) {
		// The map value is unboxed and compared numerically with the reference media code.
		if (EthernetIfTableConstants.MAPAMEDIA.get(cbFE1Media.getSelectedItem()) == ethIface
				.getMedia()) {
			cbFE1Media.setForeground(Color.BLACK);
		} else {
			cbFE1Media.setForeground(Color.RED);
		}

	}

	private void cbFE1TypeActionPerformed(ActionEvent evt) {
		if (EthernetIfTableConstants.MAPATYPE.get(cbFE1Type.getSelectedItem()) == ethIface
				.getMediaconn()) {
			cbFE1Type.setForeground(Color.BLACK);
		} else {
			cbFE1Type.setForeground(Color.RED);
		}

		// Swaps the media list to match the chosen type; any other type text keeps the current
		// list.
		if ("RJ45".equals(cbFE1Type.getSelectedItem())) {
			this.cbFE1Media
					.setModel(new DefaultComboBoxModel(
							EthernetIfTableConstants.VALUES_MEDIA_RJ45));
		} else if ("SFP".equals(cbFE1Type.getSelectedItem())) {
			this.cbFE1Media
					.setModel(new DefaultComboBoxModel(
							EthernetIfTableConstants.VALUES_MEDIA_SFP));
		}

		// A new model selects its first item. When the user returns to the reference connector,
		// the reference media is selected again instead; for example, switching an RJ45 interface
		// to SFP and back to RJ45 restores its stored media.
		if (ethIface.getMediaconn() == EthernetIfTableConstants.MAPATYPE
				.get(cbFE1Type.getSelectedItem())) {
			for (Map.Entry<String, Integer> m : EthernetIfTableConstants.MAPAMEDIA
					.entrySet()) {
				if (m.getValue().equals(ethIface.getMedia())) {
					this.cbFE1Media.setSelectedItem(m.getKey());
					break;
				}
			}
		}

	}

	private void cbFE1PMActionPerformed(ActionEvent evt) {
		// Black when the selection agrees with enablePM (index 0 with true, index 1 with false),
		// red otherwise.
		if ((this.cbFE1PM.getSelectedIndex() == 0) && (enablePM)) {
			cbFE1PM.setForeground(Color.BLACK);
		} else if ((this.cbFE1PM.getSelectedIndex() == 1) && (!enablePM)) {
			cbFE1PM.setForeground(Color.BLACK);
		} else {
			cbFE1PM.setForeground(Color.RED);
		}

	}

	private void jTextFieldDescriptionFocusLost(FocusEvent evt) {
		// Checked on focus loss, so the colour changes when the user leaves the field, not on each
		// keystroke.
		if (jTextFieldDescription.getText().equals(ethIface.getDescription())) {
			jTextFieldDescription.setForeground(Color.BLACK);
		} else {
			jTextFieldDescription.setForeground(Color.RED);
		}
	}

	@Override
	public void setButtonsOnUnikeyEvent(boolean toSet) {
	}

	private boolean validationView(int statusLink, int statusProtocol) {
		// Only this pair of codes prompts, and the dialog's answer becomes the result; every other
		// pair passes without asking.
		if (statusLink == 2 && statusProtocol == 1) {
			return JOptionPaneParks.showOptionDialog(
					I18N.getInstance().getMessage("dialog_interface_disable") + " [ "
							+ ethIface.getName()
							+ " ] ?\n"
							+ I18N.getInstance().getMessage("dialog_message_default")
							+ " ?", I18N.getInstance().getMessage("warning"),
					JOptionPane.OK_CANCEL_OPTION);
		} else {
			return true;
		}
	}

	@Override
	public void setValuesCombo(String[] values) {

	}

	public JComboBox getCbFE1PM() {
		return cbFE1PM;
	}

	public boolean isEnablePM() {
		// Compares the selected text with the localized enabled message, so an item must be
		// selected; with none, calling equals on null throws NullPointerException.
		return cbFE1PM.getSelectedItem().equals(I18N.getInstance().getMessage("enabled"));
	}

	public void setEnablePM(boolean enablePM) {
		this.enablePM = enablePM;
		// Also moves the PM selection so the combo matches the flag the listener compares against.
		this.cbFE1PM.setSelectedIndex((enablePM ? 0 : 1));
	}

}
