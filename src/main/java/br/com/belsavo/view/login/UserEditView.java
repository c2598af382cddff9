/*
 * Loads the logged user from the remote service by the current login name and shows the name and
 * e-mail in a two-row form. On save, the trimmed values are written back into that same User,
 * which is sent with updateUser. The constructor packs and shows the dialog itself.
 */
package br.com.belsavo.view.login;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.security.SecurityAdminService;
import br.com.belsavo.service.security.vo.User;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog of the User menu: edits the logged user's full name and e-mail through the remote
 * SecurityAdminService, and opens ChangePassword for a new password. The constructor returns when
 * the dialog is closed.
 */
public class UserEditView extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Field initialisers run before the constructor body, so the service is ready when the user is
	 * fetched.
	 */
	private final SecurityAdminService secAdminSvc = RMIServiceFactory.getInstance()
			.getObject(SecurityAdminService.class);

	private final User user;

	private JTextField txtName = new JTextField(25);
	private JTextField txtEmail = new JTextField(25);

	public UserEditView() {
		// Builds the dialog with no owner window.
		this(null);
	}

	public UserEditView(Window owner) {
		super(owner, I18N.getInstance().getMessage("mainmenu.user.edit"), ModalityType.APPLICATION_MODAL);
		// Fetched once; the form and save work on this object.
		user = secAdminSvc.getUserByName(SecurityAdmin.getUser());
		setIconImage(InterfaceUtils.getImagem("parks_ico_pn.png"));
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		initComponents();
		pack();
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	private void initComponents() {
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 10, 5, 10);
		gbc.anchor = GridBagConstraints.WEST;
		txtName.setName("txtName");
		txtName.setText(user.getName());
		txtEmail.setName("txtEmail");
		txtEmail.setText(user.getEmail());
		// addRow shares gbc, so the insets and west anchor set above carry over to both rows.
		addRow(panel, gbc, 0, new ParksJLabel("Name:"), txtName);
		addRow(panel, gbc, 1, new ParksJLabel("E-mail:"), txtEmail);

		JButton btPassword = new ParksJButton();
		btPassword.setText("Change Password");
		// Opens the password dialog with the current login name and password; it does not use the
		// fields of this form.
		btPassword.addActionListener(e -> new ChangePassword(SecurityAdmin.getUser(), SecurityAdmin.getPassword(), "Change").init());
		JButton btSave = new ParksJButton();
		btSave.setName("btSave");
		btSave.setText(I18N.getInstance().getMessage("save"));
		btSave.addActionListener(e -> save());
		JPanel buttons = new JPanel();
		buttons.add(btPassword);
		buttons.add(btSave);
		// These values change only after the rows are added; GridBagLayout copies constraints on
		// add, so the rows keep their own values.
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.EAST;
		panel.add(buttons, gbc);
		getContentPane().add(panel);
	}

	/**
	 * Puts the label in column 0 and the field in column 1 of the given row, reusing the caller's
	 * gbc.
	 */
	private static void addRow(JPanel panel, GridBagConstraints gbc, int row, ParksJLabel label, JTextField field) {
		gbc.gridx = 0;
		gbc.gridy = row;
		panel.add(label, gbc);
		gbc.gridx = 1;
		panel.add(field, gbc);
	}

	private void save() {
		// The User is changed before the call, so after a rejected update it already holds the new
		// values, and a second save sends them again.
		user.setName(txtName.getText().trim());
		user.setEmail(txtEmail.getText().trim());
		try {
			secAdminSvc.updateUser(user);
			dispose();
		} catch (BusinessRulesException e) {
			JOptionPaneParks.showMessageError(e.getMessage());
		}
	}
}
