/*
 * Edits the SMTP settings that a remote ServerParametersService keeps as named string parameters.
 * init reads the parameters into a MailCredential and then copies them into the form fields. save
 * reads the fields back into a new MailCredential and writes each parameter. hasChangesView
 * compares freshly read parameters with the current field text. The mail field carries values from
 * loadDb to loadForm and from readForm to saveDb, so each pair must run in that order. One
 * listener type switches the username and password fields on the encryption choice and runs an
 * SMTP test send off the event thread.
 */
package br.com.belsavo.view.configuration;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.LimitedTextFieldDocument;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.service.systemconfiguration.ServerParametersService.MailEncryptionValues;
import br.com.belsavo.service.systemconfiguration.vo.MailCredential;
import br.com.belsavo.service.util.SmtpService;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Swing configuration panel; all state lives in the form widgets, the mail field and the two
 * remote services.
 */
public class MailConfiguration extends ConfigurationAbstractPanel {

	private static final long serialVersionUID = 7576450175423831750L;

	/**
	 * Used only by loadDb, to record a stored port that cannot be parsed.
	 */
	private Logger log = Logger.getLogger(MailConfiguration.class);

	/**
	 * Replaced by a new instance on every load and every read of the form, so it never holds
	 * values from an earlier cycle.
	 */
	private MailCredential mail;

	/**
	 * Resolved in the constructor; every parameter read and write in this panel goes through it.
	 */
	private ServerParametersService spSvc;

	/**
	 * The two action commands let the shared MyActionListener type tell the combo box apart from
	 * the test button.
	 */
	private String ACTION_BOX_AUTENTICATION = "ComboBoxAutentication";

	private String ACTION_SEND_EMAIL = "ACTION_SEND_EMAIL";

	/**
	 * Resolved when the field is initialised, before the constructor body runs; only the test-send
	 * action uses it.
	 */
	private SmtpService smtpSvc = RMIServiceFactory.getInstance().getObject(SmtpService.class);

	public MailConfiguration() {
		// Widgets must exist before the lines below configure them.
		initComponents();
		jLabelMin.setText(I18N.get("status.min"));
		this.spSvc = RMIServiceFactory.getInstance().getObject(ServerParametersService.class);

		jComboBoxAutentication.setActionCommand(ACTION_BOX_AUTENTICATION);
		// Registered before loadForm runs, so the selection that loadForm sets also fires this
		// listener and sets the editable state of username and password.
		jComboBoxAutentication.addActionListener(new MyActionListener());

		// Replacing the document replaces the text model, so text set earlier in initComponents is
		// dropped and the field stays empty until loadForm fills it.
		jtfPort.setDocument(new LimitedTextFieldDocument(5, true));

		jButton1.setActionCommand(ACTION_SEND_EMAIL);
		// jButton1 also has a listener from initComponents that calls an empty method; this
		// registration is the one that starts the test send.
		jButton1.addActionListener(new MyActionListener());

		jtfTolerance.setDocument(new LimitedTextFieldDocument(5, true));
	}

	@Override
	public void init() throws Exception {
		// loadDb must come first because loadForm copies its values out of mail.
		loadDb();
		loadForm();

	}

	/**
	 * Copies the stored parameters into a new MailCredential. A blank port leaves 0, and a port
	 * that fails to parse is logged and also becomes 0; for example "abc" throws
	 * NumberFormatException and is stored as 0. A null port value throws on isEmpty, which the
	 * same catch turns into 0.
	 */
	private void loadDb() {

		mail = new MailCredential();
		mail.setPassword(spSvc.getConfiguration("mailPassword"));
		mail.setEmailsToSend(spSvc.getConfiguration("MailTo"));
		mail.setServer(spSvc.getConfiguration("mailServer"));
		mail.setUsername(spSvc.getConfiguration("mailUsername"));
		int p = 0;
		try {
			String aux = spSvc.getConfiguration("mailPort");
			if (!aux.isEmpty()) {
				p = Integer.parseInt(aux);
			}
		} catch (Exception e) {
			log.error(e, e);
			p = 0;
		}

		mail.setPort(p);
	}

	/**
	 * Fills the combo with the enum constants in their declaration order, then selects the stored
	 * constant. valueOf throws if the stored name matches no constant, and that exception leaves
	 * init. The tolerance must also parse as an integer, or init fails at the minutes calculation.
	 */
	private void loadForm() {

		jComboBoxAutentication.removeAllItems();
		for (MailEncryptionValues values : ServerParametersService.MailEncryptionValues.values()) {
			jComboBoxAutentication.addItem(values);
		}

		ServerParametersService.MailEncryptionValues encryption = MailEncryptionValues.valueOf(spSvc.getConfiguration("mailEncriptografy"));

		jComboBoxAutentication.setSelectedItem(encryption);
		jtfMailServer.setText(mail.getServer());
		jtfPassword.setText(mail.getPassword());
		// A blank or unreadable stored port shows up here as "0".
		jtfPort.setText(mail.getPort() + "");
		jtfUsername.setText(mail.getUsername());
		jtfSender.setText(mail.getEmailsToSend());

		String tol = spSvc.getConfiguration("MailNotificationTime");
		jtfTolerance.setText(tol);

		// tolerance is stored in seconds; show it rounded up to minutes
		int m = (int) Math.ceil(Integer.parseInt(tol) / 60.0);
		// For 90 seconds, 90 / 60.0 gives 1.5, which rounds up to 2; 60 gives exactly 1 and 0
		// gives 0. Dividing by 60.0 rather than 60 keeps the fraction that ceil needs.
		jtfMin.setText(String.valueOf(m));
	}

	/**
	 * Only the text fields go into mail. saveDb reads the encryption choice and the tolerance
	 * straight from their widgets.
	 */
	private void readForm() {

		mail = new MailCredential();

		// A blank or non-numeric port or tolerance throws NumberFormatException, which leaves save()
		// before anything is written.
		mail.setPort(Integer.parseInt(jtfPort.getText()));
		// The port text is parsed as it stands, while the tolerance is trimmed first, so " 30 "
		// passes this check. The parsed tolerance is only checked here and is not kept.
		Integer.parseInt(jtfTolerance.getText().trim());
		mail.setServer(jtfMailServer.getText());
		mail.setPassword(jtfPassword.getText());
		mail.setEmailsToSend(jtfSender.getText());
		mail.setUsername(jtfUsername.getText());

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * br.com.belsavo.view.configuration.ConfigurationAbstractPanel#save()
	 */
	@Override
	public void save() throws Exception {
		// readForm runs before saveDb, so a parse failure stops the save before any parameter is
		// written. A BusinessRulesException shows its own message as information, and any other
		// exception shows the generic save error with "Mail" as its argument. Both rethrow so the
		// caller still sees the failure.
		try {
			readForm();
			saveDb();
		} catch (BusinessRulesException e) {
			JOptionPaneParks.showMessageInformation(e.getMessage());
			throw e;
		} catch (Exception e) {
			JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("serverconf.save.error", new Object[]{"Mail"}));
			throw e;
		}
	}

	/**
	 * Writes one parameter per call, in the order shown. An exception from one call leaves the
	 * parameters before it already written. Text values are trimmed before they are stored, and
	 * the port is stored as its decimal string.
	 */
	private void saveDb() throws BusinessRulesException {

		spSvc.setConfiguration("mailServer", mail.getServer().trim());
		spSvc.setConfiguration("mailPassword", mail.getPassword().trim());
		spSvc.setConfiguration("mailPort", mail.getPort() + "");
		spSvc.setConfiguration("MailTo", mail.getEmailsToSend().trim());
		spSvc.setConfiguration("mailUsername", mail.getUsername().trim());

		// The enum constant name is stored so that loadForm can turn it back into the constant
		// with valueOf.
		String encription = ((MailEncryptionValues) jComboBoxAutentication.getSelectedItem()).name();
		spSvc.setConfiguration("mailEncriptografy", encription.trim());
		// Stored as trimmed text, so a field holding " 90 " is saved as "90".
		spSvc.setConfiguration("MailNotificationTime", jtfTolerance.getText().trim());

	}

	@Override
	public boolean hasChangesView() {
		String to = spSvc.getConfiguration("MailTo");
		String server = spSvc.getConfiguration("mailServer");
		int port = Integer.parseInt(spSvc.getConfiguration("mailPort"));
		String user = spSvc.getConfiguration("mailUsername");
		String password = spSvc.getConfiguration("mailPassword");
		String encription = spSvc.getConfiguration("mailEncriptografy");
		String tol = spSvc.getConfiguration("MailNotificationTime");

		boolean ret = false;

		// Text is compared untrimmed, so a field that differs from the stored value only by
		// surrounding spaces counts as changed even though save would trim it.
		if (!to.equals(jtfSender.getText())) {
			ret = true;
		}
		// A server mismatch returns at once; the other checks set ret and go on, which gives the
		// same true result.
		if (!server.equals(jtfMailServer.getText())) {
			return true;
		}
		// The port is compared as a number, and only when the field holds a number. A stored "25"
		// against a field "025" counts as unchanged, and non-numeric port text never counts as a
		// change.
		if (InterfaceUtils.isNumber(jtfPort.getText())) {
			if (port != Integer.parseInt(jtfPort.getText())) {
				ret = true;
			}
		}
		if (!user.equals(jtfUsername.getText())) {
			ret = true;
		}
		if (!password.equals(jtfPassword.getText()))
			ret = true;

		String encriptionCombo = ((MailEncryptionValues) jComboBoxAutentication.getSelectedItem()).name();
		if (!encription.equals(encriptionCombo))
			ret = true;
		// The tolerance is compared as text, so "60" against "060" counts as changed.
		if (!tol.equals(jtfTolerance.getText()))
			ret = true;

		return ret;

	}

	/**
	 * One listener class serves both the encryption combo and the test button, and it dispatches
	 * on the action command. Each registration gets its own instance, but none of them holds
	 * state.
	 */
	class MyActionListener implements ActionListener {

		public void actionPerformed(ActionEvent ae) {

			try {
				if (ACTION_BOX_AUTENTICATION.equals(ae.getActionCommand())) {
					JComboBox cb = (JComboBox) ae.getSource();
					MailEncryptionValues itemSelected = (MailEncryptionValues) cb.getSelectedItem();
					if (itemSelected != null) {
						// With no encryption, username and password are cleared and locked, so a
						// later save stores empty strings for both. Any other choice only unlocks
						// the fields and keeps their text.
						if (itemSelected.equals(MailEncryptionValues.NONE)) {
							jtfUsername.setEditable(false);
							jtfPassword.setEditable(false);
							jtfPassword.setText("");
							jtfUsername.setText("");
						} else {
							jtfUsername.setEditable(true);
							jtfPassword.setEditable(true);
						}

					}
				} else if (ACTION_SEND_EMAIL.equals(ae.getActionCommand())) {
					// The progress dialog is shown through invokeLater, while the test send runs
					// on a new thread so the event thread stays free to paint it.
					final Progress p = new Progress(null, true, false);
					SwingUtilities.invokeLater(new Thread(p));
					Thread t = new Thread(new Runnable() {
						public void run() {

							try {
								smtpSvc.sendTest();
								// The dialog is disposed before the result message so that it is
								// gone when the message appears; the finally block disposes it
								// again on every path.
								p.disposeLater();
								JOptionPaneParks.showMessageInformation("Ok");

							} catch (Exception e) {
								p.disposeLater();
								// The message of the thrown exception is shown as the error text.
								JOptionPaneParks.showMessageError(e.getMessage());
							} finally {
								p.disposeLater();
							}
						}
					});
					t.start();

				}

			} catch (Exception e) {
				// Failures on the event thread, such as a cast of an unexpected combo item, are
				// shown together with their exception.
				JOptionPaneParks.showMessageError(e.getMessage(), e);

			}
		}

	}

	// Variables declaration - do not modify
	private JButton jButton1;
	private JButton jButton2;
	/**
	 * Holds MailEncryptionValues constants; code elsewhere in this class casts the selected item
	 * to that type.
	 */
	private JComboBox jComboBoxAutentication;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabelMin;
	private JButton jbDetails;
	private JLabel jlLastEmail;
	private JLabel jlMailServer;
	private JLabel jlPass;
	private JLabel jlPort;
	private JLabel jlSender;
	private JLabel jlTolerance;
	private JLabel jlUsername1;
	private JTextField jtfMailServer;
	/**
	 * Disabled display of the tolerance in minutes. It is only ever written, never read back when
	 * saving.
	 */
	private JTextField jtfMin;
	private JPasswordField jtfPassword;
	private JTextField jtfPort;
	private JTextField jtfSender;
	/**
	 * Tolerance in seconds. It drives the minutes display, the change check, the saved parameter
	 * and the details dialog.
	 */
	private JTextField jtfTolerance;
	private JTextField jtfUsername;

	// End of variables declaration//GEN-END:variables

	// GEN-BEGIN:initComponents
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {
		jlSender = new ParksJLabel();
		jlMailServer = new ParksJLabel();
		jlPort = new ParksJLabel();
		jtfMailServer = new JTextField();
		jtfPort = new JTextField();
		jtfSender = new JTextField();
		jlUsername1 = new ParksJLabel();
		jtfUsername = new JTextField();
		jtfPassword = new JPasswordField();
		jlPass = new ParksJLabel();
		jLabel1 = new ParksJLabel();
		jComboBoxAutentication = new ParksJComboBox();
		jButton1 = new ParksJButton();
		jlTolerance = new ParksJLabel();
		jtfTolerance = new JTextField();
		jLabel2 = new JLabel();
		jtfMin = new JTextField();
		jLabelMin = new ParksJLabel();
		jlLastEmail = new ParksJLabel();
		jButton2 = new ParksJButton();
		jbDetails = new JButton();
		GridBagConstraints gridBagConstraints;

		setBorder(BorderFactory.createTitledBorder("SMTP"));
		setPreferredSize(new Dimension(419, 336));
		setRequestFocusEnabled(false);
		addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent evt) {
				formKeyPressed(evt);
			}
		});
		setLayout(new GridBagLayout());

		jlSender.setText(I18N.getInstance().getMessage("generic.from"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(10, 10, 10, 10);
		add(jlSender, gridBagConstraints);

		jlMailServer.setText("Mail Server");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(10, 10, 10, 10);
		add(jlMailServer, gridBagConstraints);

		jlPort.setText("Port");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(10, 10, 10, 10);
		add(jlPort, gridBagConstraints);

		jtfMailServer.setMinimumSize(new Dimension(160, 20));
		jtfMailServer.setPreferredSize(new Dimension(160, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 9;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(10, 10, 10, 10);
		add(jtfMailServer, gridBagConstraints);

		jtfPort.setMinimumSize(new Dimension(10, 20));
		jtfPort.setPreferredSize(new Dimension(10, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 7;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 5;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 50;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(10, 10, 10, 10);
		add(jtfPort, gridBagConstraints);

		jtfSender.setMinimumSize(new Dimension(100, 20));
		jtfSender.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 9;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(10, 10, 10, 10);
		add(jtfSender, gridBagConstraints);

		jlUsername1.setText("Username");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(10, 10, 10, 10);
		add(jlUsername1, gridBagConstraints);

		jtfUsername.setMinimumSize(new Dimension(100, 20));
		jtfUsername.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 9;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(10, 10, 10, 10);
		add(jtfUsername, gridBagConstraints);

		jtfPassword.setMinimumSize(new Dimension(100, 20));
		jtfPassword.setPreferredSize(new Dimension(100, 20));
		jtfPassword.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				jtfPasswordActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = 9;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(10, 10, 10, 10);
		add(jtfPassword, gridBagConstraints);

		jlPass.setText("Password");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(10, 10, 10, 10);
		add(jlPass, gridBagConstraints);

		jLabel1.setText("Autentication");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(10, 10, 10, 10);
		add(jLabel1, gridBagConstraints);

		jComboBoxAutentication.setMinimumSize(new Dimension(100, 20));
		jComboBoxAutentication.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(10, 10, 10, 10);
		add(jComboBoxAutentication, gridBagConstraints);

		jButton1.setText(I18N.getInstance().getMessage("test"));
		jButton1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 13;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(10, 10, 10, 10);
		add(jButton1, gridBagConstraints);

		jlTolerance.setText("Tolerance (sec)");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(10, 10, 10, 10);
		add(jlTolerance, gridBagConstraints);

		// This text is set in the field's current document, which the constructor replaces, so the
		// field shows what loadForm sets rather than 60.
		jtfTolerance.setText("60");
		jtfTolerance.setToolTipText("Tolerance for email grouping.");
		jtfTolerance.setMinimumSize(new Dimension(50, 20));
		// Only keyReleased does any work; it keeps the minutes display in step while the user
		// types.
		jtfTolerance.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent evt) {
				jtfToleranceKeyPressed(evt);
			}

			@Override
			public void keyReleased(KeyEvent evt) {
				jtfToleranceKeyReleased(evt);
			}

			@Override
			public void keyTyped(KeyEvent evt) {
				jtfToleranceKeyTyped(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.gridwidth = 6;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(10, 10, 10, 10);
		add(jtfTolerance, gridBagConstraints);

		jLabel2.setFont(new Font("Arial Unicode MS", Font.PLAIN, 16));
		jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel2.setText("\u2245");
		jLabel2.setToolTipText("");
		jLabel2.setMinimumSize(new Dimension(20, 14));
		jLabel2.setPreferredSize(new Dimension(20, 14));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 9;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.insets = new Insets(10, 5, 10, 5);
		add(jLabel2, gridBagConstraints);

		// Stays at 10 until loadForm or a tolerance key release recomputes it.
		jtfMin.setText("10");
		jtfMin.setEnabled(false);
		jtfMin.setMinimumSize(new Dimension(30, 20));
		jtfMin.setPreferredSize(new Dimension(30, 20));
		jtfMin.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent evt) {
				jtfMinKeyPressed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 10;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.insets = new Insets(10, 5, 10, 5);
		add(jtfMin, gridBagConstraints);

		jLabelMin.setText("minutes");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 11;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.insets = new Insets(10, 5, 10, 10);
		add(jLabelMin, gridBagConstraints);

		jlLastEmail.setText("Details of service:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 6;
		gridBagConstraints.gridy = 13;
		gridBagConstraints.gridwidth = 5;
		gridBagConstraints.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(10, 10, 10, 10);
		add(jlLastEmail, gridBagConstraints);

		jButton2.setText(I18N.getInstance().getMessage("test"));
		jButton2.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				jButton2ActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 13;
		gridBagConstraints.gridwidth = 6;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(10, 10, 10, 10);
		add(jButton2, gridBagConstraints);

		jbDetails.setText("...");
		jbDetails.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				jbDetailsActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 11;
		gridBagConstraints.gridy = 13;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(10, 10, 10, 10);
		add(jbDetails, gridBagConstraints);
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * jButton2 has no other action attached.
	 */
	private void jButton2ActionPerformed(ActionEvent evt) {}// GEN-LAST:event_jButton2ActionPerformed

	private void jbDetailsActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jbDetailsActionPerformed
		// The tolerance is parsed from the field text here, so empty or non-numeric text throws
		// NumberFormatException out of this handler before any dialog is made.
		new MailConfigurationDetails(new JFrame(), true, Integer.parseInt(jtfTolerance.getText()));
	}// GEN-LAST:event_jbDetailsActionPerformed

	/**
	 * Recomputes the minutes after each key release; for example 125 seconds gives 2.08, which
	 * rounds up to 3. When the text does not parse, such as an empty field mid-edit, the exception
	 * is dropped and the minutes keep their last value.
	 */
	private void jtfToleranceKeyReleased(KeyEvent evt) {// GEN-FIRST:event_jtfToleranceKeyReleased
		try {
			int m = (int) Math.ceil(Integer.parseInt(jtfTolerance.getText()) / 60.0);
			jtfMin.setText(String.valueOf(m));
		} catch (Exception e) {}

	}// GEN-LAST:event_jtfToleranceKeyReleased

	private void jtfToleranceKeyPressed(KeyEvent evt) {// GEN-FIRST:event_jtfToleranceKeyPressed
	}// GEN-LAST:event_jtfToleranceKeyPressed

	private void formKeyPressed(KeyEvent evt) {// GEN-FIRST:event_formKeyPressed
	}// GEN-LAST:event_formKeyPressed

	private void jtfMinKeyPressed(KeyEvent evt) {// GEN-FIRST:event_jtfMinKeyPressed
	}// GEN-LAST:event_jtfMinKeyPressed

	private void jtfToleranceKeyTyped(KeyEvent evt) {// GEN-FIRST:event_jtfToleranceKeyTyped
	}// GEN-LAST:event_jtfToleranceKeyTyped

	private void jtfPasswordActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jtfPasswordActionPerformed
	}// GEN-LAST:event_jtfPasswordActionPerformed

	/**
	 * The test send itself is handled by the MyActionListener added in the constructor.
	 */
	private void jButton1ActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jButton1ActionPerformed
	}// GEN-LAST:event_jButton1ActionPerformed

}
