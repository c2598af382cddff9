/*
 * Modal dialog that asks for a new password twice and asks the remote SecurityAdminService to
 * replace the given user's current password with it. The three-argument constructor stores the
 * user name and current password and picks the explanatory label from the cause text; init then
 * centers and shows the dialog. On OK the two entries must match and be non-empty, or both fields
 * are cleared and the dialog stays open. A successful change also updates SecurityAdmin's stored
 * password when the user is the session's own user. Cancel or closing the window disposes the
 * dialog without a call.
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

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;

import org.apache.log4j.Logger;

public class ChangePassword extends JDialog {

	private static final long serialVersionUID = 3795410598611286943L;
	
	private Logger log = Logger.getLogger(ChangePassword.class);

	/**
	 * Set only by the three-argument constructor and passed unchanged to changeUserPassword.
	 */
	private String user;
	private String curpass;
	
	/**
	 * Compared with equals on the constant side, so a null cause matches nothing and raises no
	 * exception.
	 */
	private static final String CAUSE_FIRST_LOGIN="First Login"; 

	/**
	 * Create
	 * 
	 * @param parent
	 * @param modal
	 */
	public ChangePassword(Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
	}

	/**
	 * Create
	 * 
	 * @param user
	 * @param curpass
	 * @param cause
	 */
	public ChangePassword(String user, String curpass, String cause) {
		// No owner and modal, so showing the dialog blocks the caller until it is disposed.
		this(null, true);
		this.user = user;
		this.curpass = curpass;
		// A cause other than the three known strings, including null, leaves the default English
		// text from initComponents in place.
		if (CAUSE_FIRST_LOGIN.equals(cause))
			jlbCause.setText(I18N.getInstance().getMessage("login.label.changepass.firstlogin"));
		else if ("Password Expired".equals(cause))
			jlbCause.setText(I18N.getInstance().getMessage("login.label.changepass.passexpired"));
		else if ("Change".equals(cause))
			jlbCause.setText(I18N.getInstance().getMessage("login.label.changepass.passexpired.change"));
	}

	public void init() {
		// A null argument centers the dialog on the screen; because the dialog is modal,
		// setVisible(true) returns only after OK or Cancel disposes it.
		this.setLocationRelativeTo(null);
		this.setVisible(true);

	}

	// <editor-fold defaultstate="collapsed"
	// desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Grid rows: 0 is the cause label across three columns, 1 and 2 are the labelled password
        // fields spanning columns 1 and 2, and 4 holds OK and Cancel; row 3 is left empty.
        jLabel2 = new ParksJLabel();
        jLabel3 = new ParksJLabel();
        jPasswordFieldNewPass = new JPasswordField();
        jPasswordFieldRetypePass = new JPasswordField();
        jButtonOk = new ParksJButton();
        jButton1 = new ParksJButton();
        jlbCause = new ParksJLabel();

        // Closing the window only disposes it, the same as Cancel; no password change is sent.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Change Password");
        setIconImage(InterfaceUtils.getImagem("parks_ico_pn.png"));
        getContentPane().setLayout(new GridBagLayout());

        jLabel2.setText("New Password:");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(14, 48, 0, 0);
        getContentPane().add(jLabel2, gridBagConstraints);

        jLabel3.setText("Retype New Password:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(14, 10, 0, 0);
        getContentPane().add(jLabel3, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        // ipadx widens the field by 134 pixels beyond its preferred width.
        gridBagConstraints.ipadx = 134;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(11, 4, 0, 18);
        getContentPane().add(jPasswordFieldNewPass, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.ipadx = 134;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(11, 4, 0, 18);
        getContentPane().add(jPasswordFieldRetypePass, gridBagConstraints);

        jButtonOk.setText("OK");
        jButtonOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonOkActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.ipadx = 12;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(18, 10, 11, 0);
        getContentPane().add(jButtonOk, gridBagConstraints);

        jButton1.setText("Cancel");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(18, 10, 11, 18);
        getContentPane().add(jButton1, gridBagConstraints);

        // Default text, replaced by the constructor whenever the cause is one of the three known
        // strings.
        jlbCause.setText("Your password has expired, please type a new one.");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        getContentPane().add(jlbCause, gridBagConstraints);

        // pack sizes the dialog to the preferred sizes of this grid, so no explicit size is set.
        pack();
    }// </editor-fold>//GEN-END:initComponents

	private void jButton1ActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jButton1ActionPerformed
		this.dispose();
	}// GEN-LAST:event_jButton1ActionPerformed

	private void jButtonOkActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jButtonOkActionPerformed
		// getPassword returns a char array; both are turned into Strings so they can be compared
		// and sent to the service.
		String p1 = new String(jPasswordFieldNewPass.getPassword());
		String p2 = new String(jPasswordFieldRetypePass.getPassword());

		// Equality is checked first, so one mismatch message covers, for example, "abc" against
		// "abd" or "abc" against an empty field; both fields are cleared and the dialog stays
		// open.
		if (!p1.equals(p2)) {
			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("pass.diferentpass"));
			jPasswordFieldNewPass.setText("");
			jPasswordFieldRetypePass.setText("");
			return;
		}
		
		// Reached only with equal entries, so checking p1 alone catches the case where both were
		// left empty.
		if (p1.isEmpty()){
			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("pass.empty"));
			jPasswordFieldNewPass.setText("");
			jPasswordFieldRetypePass.setText("");
			return;
		}

		try {

			// A failure to obtain the service also falls to the outer catch, which shows the
			// generic error and then lets the dialog close.
			SecurityAdminService secAdminSvc = RMIServiceFactory.getInstance().getObject(SecurityAdminService.class);
			// The inner catch keeps rule rejections from the service apart from other failures:
			// their message is shown as is and the dialog stays open for another try.
			try {
				secAdminSvc.changeUserPassword(user, curpass, p1);
				// The session's own user: its next change starts from the new password.
				if (user.equals(SecurityAdmin.getUser())) {
					SecurityAdmin.setPassword(p1);
				}
			} catch (BusinessRulesException e) {
				JOptionPaneParks.showMessageWarning(e.getMessage());
				return;
			}

		} catch (Exception e) {
			// The log names the session's user, which may differ from the user whose password was
			// being changed.
			log.error("Error on changing password to the user " + SecurityAdmin.getUser(), e);
			JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("pass.changeerror"));
		}

		// Reached after success or an error; a rule rejection returns above so the user can retry.
		this.dispose();

	}// GEN-LAST:event_jButtonOkActionPerformed

	// Variables declaration - do not modify
    private JButton jButton1;
    private JButton jButtonOk;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPasswordField jPasswordFieldNewPass;
    private JPasswordField jPasswordFieldRetypePass;
    private JLabel jlbCause;
    // End of variables declaration

}
