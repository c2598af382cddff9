/*
 * Shows a device's system configuration in a bordered panel. Model, serial number and IP appear as
 * read-only labels; name, contact and location are editable fields. update stores the given
 * SystemConfiguration as a baseline and fills every field. After that, focus-lost handlers paint
 * an editable field red when its text differs from the baseline and black when it matches.
 * validationView checks the edited text with the static isValid methods, and
 * getSystemConfiguration or the three getters return the edited text. update must run before any
 * field loses focus, because the handlers read the stored baseline.
 */
package br.com.belsavo.ComponentsGraphics;

import br.com.belsavo.abstractcomponent.utils.ParksTextFieldDocument;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.vo.SystemConfiguration;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class DeviceInformationView extends AbstractModelView {

	private static final long serialVersionUID = -5643418140928952689L;
	/**
	 * Baseline from the last update, compared on every focus loss. It is null until update runs,
	 * so a focus-lost handler that fires before then throws NullPointerException.
	 */
	private SystemConfiguration systemConfiguration;
	private static Logger log = Logger.getLogger(DeviceInformationView.class);
	/**
	 * Kept only through setIp and getIp; update shows the configuration's IP in labIPDesc and does
	 * not touch this field.
	 */
	private String ip;
        private JLabel labContact;
        private JLabel labDescModel;
        private JLabel labIP;
        private JLabel labIPDesc;
        private JLabel labLocation;
        private JLabel labModel;
        private JLabel labName;
        private JLabel labSerialNumber;
        private JLabel labSerialNumberDesc;
        private JPanel pnInfo;
        private JPanel pnInfoLab;
        private JTextField textContact;
        private JTextField textLocation;
        private JTextField textName;

	/**
	 * Documents are replaced after initComponents has built the fields. Their size arguments, 40
	 * and 63, equal the length limits in isValidName, isValidContact and isValidLocation.
	 */
	public DeviceInformationView() {
		initComponents();
		setNames();
		textName.setDocument(new ParksTextFieldDocument(40));
		textLocation.setDocument(new ParksTextFieldDocument(63));
		textContact.setDocument(new ParksTextFieldDocument(63));
	}

	/**
	 * Gives the three editable fields fixed component names, so they can be found through
	 * Component.getName.
	 */
	private void setNames() {
		this.textName.setName("OltDeviceInfoName");
		this.textContact.setName("OltDeviceInfoContact");
		this.textLocation.setName("OltDeviceInfoLocation");
	}

        private void initComponents(){
            this.pnInfoLab = new JPanel();
            this.labModel = new ParksJLabel();
            this.labSerialNumber = new ParksJLabel();
            this.labIP = new ParksJLabel();
            this.labName = new ParksJLabel();
            this.labContact = new ParksJLabel();
            this.labLocation = new ParksJLabel();
            this.pnInfo = new JPanel();
            this.labDescModel = new ParksJLabel();
            this.labSerialNumberDesc = new ParksJLabel();
            this.labIPDesc = new ParksJLabel();
            this.textName = new JTextField();
            this.textContact = new JTextField();
            this.textLocation = new JTextField();

            this.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0), 1, true));

            // Both panels use seven rows with a 7-pixel vertical gap and hold six components each.
            // Label k therefore lines up with value k, and the seventh row stays empty.
            this.pnInfoLab.setLayout(new java.awt.GridLayout(7, 0, 0, 7));

            this.labModel.setText(I18N.getInstance().getMessage("model") + ":");
            this.pnInfoLab.add(this.labModel);

            this.labSerialNumber.setText(I18N.getInstance().getMessage("serial_number") + ":");
            this.pnInfoLab.add(this.labSerialNumber);

            this.labIP.setText(I18N.getInstance().getMessage("ip_address") + ":");
            this.pnInfoLab.add(this.labIP);

            this.labName.setText(I18N.getInstance().getMessage("name") + ":");
            this.pnInfoLab.add(this.labName);

            this.labContact.setText(I18N.getInstance().getMessage("contact") + ":");
            this.pnInfoLab.add(this.labContact);

            this.labLocation.setText(I18N.getInstance().getMessage("location") + ":");
            this.pnInfoLab.add(this.labLocation);

            this.pnInfo.setLayout(new java.awt.GridLayout(7, 0, 0, 7));

            this.labDescModel.setBackground(new java.awt.Color(153, 153, 153));
            this.labDescModel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
            this.pnInfo.add(this.labDescModel);

            this.labSerialNumberDesc.setBackground(new java.awt.Color(153, 153, 153));
            this.pnInfo.add(this.labSerialNumberDesc);
            this.pnInfo.add(this.labIPDesc);

            this.textName.setToolTipText("");
            this.textName.addFocusListener(new java.awt.event.FocusAdapter() {
                public void focusLost(java.awt.event.FocusEvent evt) {
                    textNameFocusLost(evt);
                }
            });
            this.pnInfo.add(this.textName);

            this.textContact.addFocusListener(new java.awt.event.FocusAdapter() {
                public void focusLost(java.awt.event.FocusEvent evt) {
                    textContactFocusLost(evt);
                }
            });
            this.pnInfo.add(this.textContact);

            this.textLocation.addFocusListener(new java.awt.event.FocusAdapter() {
                public void focusLost(java.awt.event.FocusEvent evt) {
                    textLocationFocusLost(evt);
                }
            });
            this.pnInfo.add(this.textLocation);

            // Horizontally: a 19-pixel gap, the label column at its preferred width, a 10-pixel
            // gap, then the value column, which prefers 296 pixels and can grow, then 27 pixels.
            // Vertically, a stretchable container gap sits above a non-resizable group holding
            // both columns, so extra height goes into that gap.
            javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
            this.setLayout(layout);
            layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                    .addGap(19, 19, 19)
                    .addComponent(this.pnInfoLab, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGap(10, 10, 10)
                    .addComponent(this.pnInfo, javax.swing.GroupLayout.DEFAULT_SIZE, 296, Short.MAX_VALUE)
                    .addGap(27, 27, 27))
            );
            layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                        .addComponent(this.pnInfoLab, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(this.pnInfo, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 172, Short.MAX_VALUE))
                )
            );
        }

	/**
	 * Red marks a contact that differs from the last update's value, and black means it matches.
	 * The comparison is exact, so a single trailing space turns the field red.
	 */
	private void textContactFocusLost(java.awt.event.FocusEvent evt) {
		if (this.systemConfiguration.getContact().equals(this.textContact.getText()))
			this.textContact.setForeground(java.awt.Color.BLACK);
		else
			this.textContact.setForeground(java.awt.Color.RED);
	}

	/**
	 * Same rule as the contact handler, applied to location.
	 */
	private void textLocationFocusLost(java.awt.event.FocusEvent evt) {
		if (this.systemConfiguration.getLocation().equals(this.textLocation.getText()))
			this.textLocation.setForeground(java.awt.Color.BLACK);
		else
			this.textLocation.setForeground(java.awt.Color.RED);
	}

	/**
	 * Same rule as the contact handler, applied to name.
	 */
	private void textNameFocusLost(java.awt.event.FocusEvent evt) {
		if (this.systemConfiguration.getName().equals(this.textName.getText()))
			this.textName.setForeground(java.awt.Color.BLACK);
		else
			this.textName.setForeground(java.awt.Color.RED);
	}

	/**
	 * Checks name, then contact, then location, and throws on the first failure only, so a bad
	 * name hides a bad contact. Name has its own message key; the other two put the field label in
	 * front of a shared length message.
	 */
	public void validationView() throws ViewException {
		if (!isValidName(this.textName.getText()))
			throw new ViewException(I18N.getInstance().getMessage("info_name_invalid"));
		if (!isValidContact(this.textContact.getText()))
			throw new ViewException(I18N.getInstance().getMessage("contact") + ": " + I18N.getInstance().getMessage("info_length_invalid"));
		if (!isValidLocation(this.textLocation.getText()))
			throw new ViewException(I18N.getInstance().getMessage("location") + ": " + I18N.getInstance().getMessage("info_length_invalid"));
	}

	@Override
	public void update(Object values) throws ViewException {
		log.debug("update");
		try {
			SystemConfiguration configuration = (SystemConfiguration) values;
			this.systemConfiguration = configuration;
			this.textName.setText(configuration.getName());
			this.textLocation.setText(configuration.getLocation());
			this.textContact.setText(configuration.getContact());
			this.labDescModel.setText(configuration.getModel());
			this.labSerialNumberDesc.setText(configuration.getSerialNumber());
			this.labIPDesc.setText(configuration.getIp());

			if (configuration.getName().equals(this.textName.getText()))
				this.textName.setForeground(java.awt.Color.BLACK);
			else
				this.textName.setForeground(java.awt.Color.RED);

			if (configuration.getLocation().equals(this.textLocation.getText()))
				this.textLocation.setForeground(java.awt.Color.BLACK);
			else
				this.textLocation.setForeground(java.awt.Color.RED);

			if (configuration.getContact().equals(this.textContact.getText()))
				this.textContact.setForeground(java.awt.Color.BLACK);
			else
				this.textContact.setForeground(java.awt.Color.RED);
		}
		catch (Exception e) { throw new ViewException(e); }
	}

	@Override
	public Object getValues() throws ViewException {
		return null;
	}

	public String getContactDevice() {
		return this.textContact.getText();
	}

	public String getLocationDevice() {
		return this.textLocation.getText();
	}

	public String getNameDevice() {
		return this.textName.getText();
	}

	@Override
	public void setButtonsOnUnikeyEvent(boolean enable) {
	}

	/**
	 * Rejects null, empty, longer than 40 chars, any space, and any char outside 33 to 126 other
	 * than code point 166. For example, "OLT-1" passes, "OLT 1" fails on the space, and "Olé"
	 * fails because é is 233. codePointAt is called at char indexes, so the high half of a
	 * surrogate pair yields a supplementary code point, which is above 126 and rejected.
	 */
	public static boolean isValidName(String name) {

		if (name == null || name.equals("")) return false;
		if (name.length() > 40) return false;

		if (name.contains(" ")) return false;
		for (int i = 0; i < name.length(); i++) {
			if (name.codePointAt(i) < 33 || (name.codePointAt(i) > 126 && name.codePointAt(i) != 166))
				return false;
		}

		return true;
	}

	/**
	 * Only length is checked: empty text passes, and 64 chars fail. A null argument throws instead
	 * of returning false.
	 */
	public static boolean isValidContact(String contact) {

		if (contact.length() > 63) return false;

		return true;
	}

	/**
	 * Same 63-char length rule as isValidContact, with the same handling of empty and null input.
	 */
	public static boolean isValidLocation(String location) {

		if (location.length() > 63) return false;

		return true;
	}

	/**
	 * Affects only the three editable fields; the read-only labels are unchanged.
	 */
	public void setFieldsEditable(boolean editable) {
		this.textName.setEditable(editable);
		this.textContact.setEditable(editable);
		this.textLocation.setEditable(editable);
	}

	/**
	 * Builds a new SystemConfiguration holding only name, location and contact, copied untrimmed
	 * from the fields. Model, serial number and IP are not copied, and the stored baseline is not
	 * changed.
	 */
	public SystemConfiguration getSystemConfiguration() throws ViewException {
		SystemConfiguration configuration = null;
		configuration = new SystemConfiguration();
		configuration.setName(this.textName.getText());
		configuration.setLocation(this.textLocation.getText());
		configuration.setContact(this.textContact.getText());
		return configuration;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}
}
