/*
 * Edits one server parameter, allowSameUserLogin, through ServerParametersService. init reads the
 * stored string and ticks the checkbox when it equals "1". save writes "1" or "0" back only when
 * the choice differs from the last loaded or saved value, then asks for a restart. hasChangesView
 * makes the same comparison.
 */
package br.com.belsavo.view.configuration;

import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.rmi.ServiceFactory;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class LoginConfiguration extends ConfigurationAbstractPanel {

    // Variables declaration//GEN-BEGIN:variables
    private static final long serialVersionUID = -7752390346952538392L;
    private String allowedIdleTime;
    /**
     * The last loaded or saved value of allowSameUserLogin, which is null if the service returned
     * none.
     */
    private String sameUserSimLogin;

    private Logger log = Logger.getLogger(LoginConfiguration.class);
    private JPanel jPanelLogin;
    private JCheckBox jcbAllowSameUser;

    // End of variables declaration//GEN-END:variables

    /**
     * Creates new form LoginConfiguration
     * */
    public LoginConfiguration() {
        initComponents();
        // This font is set after initComponents, so it replaces whatever font the generated code
        // left.
        jcbAllowSameUser.setFont(new Font("Microsoft Sans Serif", Font.PLAIN, 12)); // NOI18N
        jcbAllowSameUser.setName("jcbAllowSameUser"); // NOI18N
    }

    @Override
    public void init() throws Exception {

	// Same user simultaneous login
	// ---------------------------------------------------------------------------------------

	ServiceFactory sf = RMIServiceFactory.getInstance();

	ServerParametersService serverConf = sf
		.getObject(ServerParametersService.class);

	sameUserSimLogin = serverConf.getConfiguration("allowSameUserLogin");
	// Only "1" ticks the box. Any other value, including null, leaves it unticked.
	jcbAllowSameUser.setSelected("1".equals(sameUserSimLogin));
	// Only users with server administration permission can change the box.
	jcbAllowSameUser.setEnabled(SecurityAdmin.hasPermission("Server Administration Management"));

    }

    @Override
    public void save() throws Exception {
	try {
	    String selected = (jcbAllowSameUser.isSelected()) ? "1" : "0";

	    // The remote call is skipped when the choice equals the snapshot. A null snapshot always
	    // differs, so the first save writes "0" or "1".
	    if (!selected.equals(sameUserSimLogin)) {
		ServiceFactory sf = RMIServiceFactory.getInstance();

		ServerParametersService serverConf = sf
			.getObject(ServerParametersService.class);

		serverConf.setConfiguration("allowSameUserLogin", selected);

		// The snapshot is updated only after the remote write succeeds, so a failed save keeps
		// reporting a change.
		sameUserSimLogin = selected;

		log.debug("Alterada permissao de login simultaneo para mesmo usuario: " + sameUserSimLogin);
		JOptionPane.showMessageDialog(null,
			I18N.getInstance().getMessage("serverconf.restart"),
			I18N.getInstance().getMessage("login.alowsameuser"),
			JOptionPane.INFORMATION_MESSAGE);
	    }
	} catch (Exception e) {
	    // Failures are logged, shown with a generic localized message and rethrown.
	    log.error("Error saving login configuration.", e);
            JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("serverconf.save.login.error"));
	    throw e;
	}

    }

    @Override
    public boolean hasChangesView() {
	// Uses the same mapping as save: for example, a ticked box gives "1", which is then compared
	// with the snapshot.
	if (!((jcbAllowSameUser.isSelected()) ? "1" : "0").equals(sameUserSimLogin)) {
	    return true;
	}
	return false;
    }

    /** This method is called from within the constructor to
     * initialize the form. */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents

    private void initComponents() {

        jPanelLogin = new JPanel();
        jcbAllowSameUser = new JCheckBox();

        setPreferredSize(new Dimension(419, 336));
        setLayout(new BorderLayout());

        jPanelLogin.setBorder(BorderFactory.createTitledBorder(I18N.getInstance().getMessage("serverconf.login")));
        jPanelLogin.setMinimumSize(new Dimension(419, 336));
        jPanelLogin.setPreferredSize(new Dimension(419, 336));
        jPanelLogin.setLayout(new GridBagLayout());

        jcbAllowSameUser.setText(I18N.getInstance().getMessage("login.alowsameuser"));
        jcbAllowSameUser.setHorizontalAlignment(SwingConstants.CENTER);
        // Null sizes let the checkbox size itself from its text, and ipadx then widens it by 250
        // pixels.
        jcbAllowSameUser.setMaximumSize(null);
        jcbAllowSameUser.setMinimumSize(null);
        jcbAllowSameUser.setPreferredSize(null);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 250;
        jPanelLogin.add(jcbAllowSameUser, gridBagConstraints);

        add(jPanelLogin, "Center");
    }

    // </editor-fold>
}
