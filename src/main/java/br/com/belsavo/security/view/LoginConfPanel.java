/*
 * Edits one user's idle timeout through the remote SecurityAdminService. A ticked checkbox means
 * unlimited, stored as 0; otherwise the text field holds the minutes. initFields must run first:
 * it looks up the service, remembers the user name and loads the stored value into the widgets and
 * into idleTime. The save button calls save, which shows a progress dialog and, on a new thread,
 * compares, validates, updates the user and writes an audit entry. idleTime is shared by both
 * methods and holds the value last read or written.
 */
package br.com.belsavo.security.view;

import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.Accounting;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.LimitedNumberTextFielDocument;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.security.SecurityAdminService;
import br.com.belsavo.service.security.vo.User;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class LoginConfPanel extends JPanel {

	private static final long serialVersionUID = 5202330493842456222L;
	/**
	 * Stored timeout as text, set by initFields and save; save skips the update when the field
	 * text equals it.
	 */
	private String idleTime;

	/**
	 * User being edited; set by initFields and used by save for the lookup and the audit text.
	 */
	private String username;

	private SecurityAdminService secSvc;

	private Logger log = Logger.getLogger(LoginConfPanel.class);

	/**
	 * Written into the disabled field when the stored value is unlimited, so unticking the
	 * checkbox right after loading shows 120.
	 */
	private static final String DEFAULT_IDLETIME = "120";

	private static final String NEVER_TERMINATE = "0";

	/**
	 * Inclusive range in minutes accepted by isValidIdleTime; both bounds are also inserted into
	 * the range error message.
	 */
	private static final int MIN_IDLETIME = 10;

	private static final int MAX_IDLETIME = 240;

	/** Creates new form LoginConfPanel */
	public LoginConfPanel() {
		initComponents();
		setNames();
		// Must follow initComponents, which creates jtfIdleTime; it replaces the document that the
		// field was created with.
		jtfIdleTime.setDocument(new LimitedNumberTextFielDocument(1, 240));
	}

	/**
	 * Seta o nome dos componentes
	 */
	private void setNames() {
		jcbNeverTerminate.setName("jcbNeverTerminate");
		jtfIdleTime.setName("jtfIdleTime");
		jbtSaveLoginConf.setName("jbtSaveLoginConf");
	}

	/**
	 * Inicializa o painel com as informações do usuário
	 * 
	 * @param username
	 */
	public void initFields(String username) {
		try {
			// The service is fetched here rather than in the constructor, so save depends on
			// initFields having set secSvc and username first.
			secSvc = RMIServiceFactory.getInstance()
			.getObject(SecurityAdminService.class);
			this.username = username;

			// A stored 0 becomes the string "0", which the NEVER_TERMINATE comparison below relies
			// on.
			idleTime = String.valueOf(secSvc.getUserByName(username)
					.getIdleTimeOut());

			// quando o idletime é definido como 0 o tempo é ilimitado
			if (NEVER_TERMINATE.equals(idleTime)) {
				jcbNeverTerminate.setSelected(true);
				jtfIdleTime.setEnabled(false);
				jtfIdleTime.setText(DEFAULT_IDLETIME); // se o cara desabilitar
				// o "never terminate" o
				// default será aplicado
			} else {
				jtfIdleTime.setText(idleTime);
				jcbNeverTerminate.setSelected(false);
				jtfIdleTime.setEnabled(true);
			}

		} catch (Exception e) {
			// On failure the widgets keep their previous state; only a log entry and an
			// information dialog result.
			log.error("Error in init panel Idle Time configuration for user "
					+ username, e);
			JOptionPaneParks.showMessageInformation(I18N.getInstance()
					.getMessage("serverconf.init.error"));
		}
	}

	private void save() {
		// The progress dialog is started through invokeLater while the work runs on the separate
		// thread t. Each normal way out of run calls disposeLater before returning or showing a
		// dialog.
		final Progress p = new Progress(null, true);
		SwingUtilities.invokeLater(new Thread(p));
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					String newIdleTime = jtfIdleTime.getText();

					// Unchanged text means nothing to save: stored 45 with the field still at 45
					// returns at once. When the stored value is unlimited, initFields put 120 in
					// the field, so this check does not match "0", and saving with the box still
					// ticked writes 0 again.
					if (newIdleTime.equals(idleTime)) {
						p.disposeLater();
						return;
					}

					// A ticked checkbox overrides whatever the field holds and stores 0 without
					// any range check.
					if (jcbNeverTerminate.isSelected()) {
						idleTime = NEVER_TERMINATE;
					} else {
						// A value outside 10 to 240, such as 5 or 300, leaves idleTime unchanged.
						// It throws a localized message holding the field label, both bounds and
						// the minutes unit to the ViewException branch.
						if (isValidIdleTime(newIdleTime)) {
							idleTime = newIdleTime;
						} else {
							p.disposeLater();
							throw new ViewException(
									I18N.getInstance().getMessage(
											"serverconf.save.error.range",
											new Object[] {
													I18N.getInstance()
													.getMessage(
													"serverconf.login.idletime"),
													MIN_IDLETIME, MAX_IDLETIME,
													I18N.getInstance()
													.getMessage("status.min") }));
						}
					}
					// Reads the user record again and changes only its timeout on that copy before
					// sending it back.
					User user = secSvc.getUserByName(username);
					user.setIdleTimeOut(Integer.parseInt(idleTime));
					secSvc.updateUser(user);

					// Success audit, with code 0, carrying the new value and the user name.
					Accounting.setAuditMessage(I18N.getInstance().getMessage(
							"op_change_login_allowedidletime", new Object[] {
									idleTime, username }), 0, null,I18N
									.getInstance().getMessage(
									"category_server_administration"));

					p.disposeLater();
				} catch (ViewException e) {
					// Failure audit with code 3; in this branch idleTime was not reassigned, so
					// the message shows the previous value.
					Accounting.setAuditMessage(I18N.getInstance().getMessage(
							"op_change_login_allowedidletime", new Object[] {
									idleTime, username }), 3,
									null, I18N.getInstance().getMessage(
									"category_server_administration"));

					log.error("Range error on saving login configuration: ", e);
					p.disposeLater();
					JOptionPaneParks.showMessageInformation(e.getMessage());
				} catch (Exception e) {
					// Here idleTime may already hold the new value, if the failure came from the
					// service calls after it was assigned.
					Accounting.setAuditMessage(I18N.getInstance().getMessage(
							"op_change_login_allowedidletime", new Object[] {
									idleTime, username }), 3,
									null, I18N.getInstance().getMessage(
									"category_server_administration"));

					log
					.error(
							"Error saving Idle Time configuration configuration for user "
							+ username, e);
					p.disposeLater();
					JOptionPaneParks.showMessageError(I18N.getInstance()
							.getMessage("serverconf.save.login.error"));
				}
			}

		});

		t.start();

	}

	private boolean isValidIdleTime(String idleTime) {
		// Empty text is rejected first so that Integer.valueOf is not called on it. Non-numeric
		// text makes valueOf throw NumberFormatException, which save reports through its generic
		// error branch.
		return !"".equals(idleTime)
		&& (Integer.valueOf(idleTime) >= MIN_IDLETIME)
		&& (Integer.valueOf(idleTime) <= MAX_IDLETIME);
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		this.jPanelIdleTime = new JPanel();
		this.jPanel3 = new JPanel();
		this.jcbNeverTerminate = new JCheckBox();
		this.jLabel1 = new JLabel();
		this.jtfIdleTime = new JTextField();
		this.jLabel2 = new JLabel();
		this.jPanel2 = new JPanel();
		this.jbtSaveLoginConf = new JButton();

		setName("");
		setLayout(new BorderLayout());

		this.jPanelIdleTime.setBorder(BorderFactory.createTitledBorder(""));
		this.jPanelIdleTime.setMaximumSize(new Dimension(388, 140));
		this.jPanelIdleTime.setPreferredSize(new Dimension(397, 100));
		this.jPanelIdleTime.setLayout(new BorderLayout());

		this.jPanel3.setLayout(new GridBagLayout());

		this.jcbNeverTerminate.setFont(new Font("SansSerif", Font.PLAIN, 12));
		// Starts ticked, with the field disabled and showing 0, matching the unlimited state until
		// initFields loads real data.
		this.jcbNeverTerminate.setSelected(true);
		this.jcbNeverTerminate.setText(I18N.getInstance().getMessage(
		"login.lockscreen.neverterminate"));
		this.jcbNeverTerminate.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent evt) {
				jcbNeverTerminateItemStateChanged(evt);
			}
		});

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(15, 8, 0, 0);
		this.jPanel3.add(this.jcbNeverTerminate, gridBagConstraints);

		this.jLabel1.setFont(new Font("SansSerif", Font.PLAIN, 12));
		this.jLabel1.setText(I18N.getInstance().getMessage(
		"login.lockscreen.information"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(21, 8, 0, 0);
		this.jPanel3.add(this.jLabel1, gridBagConstraints);

		this.jtfIdleTime.setFont(new Font("SansSerif", Font.PLAIN, 12));
		this.jtfIdleTime.setText("0");
		this.jtfIdleTime.setEnabled(false);
		this.jtfIdleTime.setMaximumSize(new Dimension(10, 22));
		this.jtfIdleTime.setMinimumSize(new Dimension(10, 22));
		this.jtfIdleTime.setPreferredSize(new Dimension(10, 22));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridheight = 2;
		// Adds 61 pixels of internal padding to the field's width on top of its 10-pixel size
		// settings.
		gridBagConstraints.ipadx = 61;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(18, 10, 19, 0);
		this.jPanel3.add(this.jtfIdleTime, gridBagConstraints);

		this.jLabel2.setFont(new Font("SansSerif", Font.PLAIN, 12));
		this.jLabel2.setText(I18N.getInstance().getMessage("status.min"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(21, 10, 0, 0);
		this.jPanel3.add(this.jLabel2, gridBagConstraints);

		// "First", "Center" and "South" are BorderLayout constraint strings: options at the top,
		// this group in the centre, the save button at the bottom.
		this.jPanelIdleTime.add(this.jPanel3, "First");

		add(this.jPanelIdleTime, "Center");

		this.jPanel2.setPreferredSize(new Dimension(73, 33));
		this.jPanel2.setLayout(new FlowLayout(FlowLayout.TRAILING));

		this.jbtSaveLoginConf.setFont(new Font("SansSerif", Font.PLAIN, 12));
		this.jbtSaveLoginConf.setText(I18N.getInstance().getMessage("save"));
		this.jbtSaveLoginConf.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jbtSaveLoginConfActionPerformed(evt);
			}
		});

		this.jPanel2.add(this.jbtSaveLoginConf);

		add(this.jPanel2, "South");

		getAccessibleContext().setAccessibleDescription("");
	}

	public JPanel getjPanelIdleTime() {
		return jPanelIdleTime;
	}

	/**
	 * Ticking writes 0 so that save's unchanged check sees "0". Unticking only re-enables the
	 * field and leaves 0 in it, which isValidIdleTime rejects until the user types 10 to 240.
	 */
	private void jcbNeverTerminateItemStateChanged(ItemEvent evt) {
		if (jcbNeverTerminate.isSelected()) {
			jtfIdleTime.setText(NEVER_TERMINATE);
			jtfIdleTime.setEnabled(false);
		} else {
			jtfIdleTime.setEnabled(true);
		}
	}

	private void jbtSaveLoginConfActionPerformed(ActionEvent evt) {
		save();
	}

	// Variables declaration
	private JLabel jLabel1;

	private JLabel jLabel2;

	private JPanel jPanel2;

	private JPanel jPanel3;

	private JPanel jPanelIdleTime;

	private JButton jbtSaveLoginConf;

	private JCheckBox jcbNeverTerminate;

	private JTextField jtfIdleTime;
	// End of variables declaration

}
