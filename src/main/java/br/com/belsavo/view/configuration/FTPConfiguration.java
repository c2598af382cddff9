/*
 * Edits the FTP credentials kept by a remote configuration service: server, port, user and
 * password. init fetches an FTPCredential, keeps both it and a text snapshot of each value, and
 * fills the fields from them. save copies only the changed fields into that same credential and
 * sends it back, while hasChangesView compares the fields with the snapshots. init must run before
 * save, because save reads the stored credential and snapshots. A port of 0 in the credential and
 * an empty port field stand for each other in both directions.
 */
package br.com.belsavo.view.configuration;

import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.LimitedNumberTextFielDocument;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.systemconfiguration.FTPClientConfigurationService;
import br.com.belsavo.service.systemconfiguration.vo.FTPCredential;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class FTPConfiguration extends ConfigurationAbstractPanel {

    private static final long serialVersionUID = 7576450118263831750L;

    // Variables declaration//GEN-BEGIN:variables
    private String serverFtp;
    /**
     * Together with serverFtp, these snapshots hold the values last loaded or saved, as text. save
     * and hasChangesView compare the fields against them, and portFtp is empty when the stored
     * port is 0.
     */
    private String portFtp;
    private String usernameFtp;
    private String passwordFtp;
    /**
     * Rewritten on every hasChangesView call, these flags hold only the outcome of the latest
     * comparison and are not read anywhere else in this class.
     */
    private boolean serverFtpChanged = false;
    private boolean portFtpChanged = false;
    private boolean usernameFtpChanged = false;
    private boolean passwordFtpChanged = false;
    /**
     * The credential loaded by init. save edits it in place and sends it back, so values that were
     * not changed keep what was fetched.
     */
    private FTPCredential credentials;
    /**
     * Remote service, obtained through RMIServiceFactory, that loads, saves and tests the
     * credentials.
     */
    private FTPClientConfigurationService ftpClient;

    private Logger log = Logger.getLogger(FTPConfiguration.class);
    private JButton jBTestFTPConnection;
    private JPanel jPanelFtp;
    private JLabel jlFTPNICs;
    private JLabel jlFTPPassword;
    private JLabel jlFTPPort;
    private JLabel jlFTPUsername;
    private JTextField jtfFIP;
    private JPasswordField jtfFTPPassword;
    private JTextField jtfFTPPort;
    private JTextField jtfFTPUsername;
    // End of variables declaration//GEN-END:variables

    /**
     * Creates new form FTPConfiguration
     * */
    public FTPConfiguration() {
        initComponents();
        setNames();

	// Looked up once per panel and reused by init, save and the test button.
	ftpClient = RMIServiceFactory.getInstance().getObject(
		FTPClientConfigurationService.class);

	// Replaces the port field's document with one built for a limit of 65535, the highest TCP port
	// number.
	jtfFTPPort.setDocument(new LimitedNumberTextFielDocument(65535));
    }

    private void setNames() {
	// These names are set apart from the localized texts, so they stay the same whatever language
	// I18N serves. The server field carries the name jcbFTPNICs.
	jtfFIP.setName("jcbFTPNICs");
	jtfFTPPort.setName("jtfFTPPort");
	jtfFTPUsername.setName("jtfFTPUsername");
	jtfFTPPassword.setName("jtfFTPPassword");
	jBTestFTPConnection.setName("jBTestFTPConnection");
    }

    @Override
    public void init() throws Exception {

	// FTP Configuration
	// --------------------------------------------------------------------------------------------------------------------------
	credentials = ftpClient.findCredentials();
	serverFtp = credentials.getServer();
	// A stored port of 0 is shown as an empty field. For example, 21 becomes "21" but 0 becomes
	// "".
	portFtp = (credentials.getPort() == 0) ? "" : Integer.toString(credentials.getPort());
	jtfFTPPort.setText(portFtp);

	usernameFtp = credentials.getUser();
	jtfFTPUsername.setText(usernameFtp);

	passwordFtp = credentials.getPassword();
	jtfFTPPassword.setText(passwordFtp);

	// Only the server field depends on the server administration permission. This class leaves the
	// other fields enabled.
	jtfFIP.setText(serverFtp);
	jtfFIP.setEnabled(SecurityAdmin.hasPermission("Server Administration Management"));

    }

    @Override
    public void save() throws Exception {

	// The password comes back as a char array and is turned into a String so it can be compared
	// with the snapshot.
	String pass = new String(jtfFTPPassword.getPassword());

	// Each value goes into the credential and its snapshot only when it differs from the snapshot,
	// so afterwards hasChangesView finds these values unchanged.
	if (!passwordFtp.equals(pass)) {
	    credentials.setPassword(pass);
	    passwordFtp = pass;
	}

	if (!portFtp.equals(jtfFTPPort.getText())) {

	    // An empty port field is stored as 0, mirroring init. For example, clearing "21" sets port
	    // 0 and the snapshot "".
	    if (jtfFTPPort.getText().isEmpty()) {
		credentials.setPort(0);
	    } else {
		credentials.setPort(Integer.parseInt(jtfFTPPort.getText()));
	    }

	    portFtp = jtfFTPPort.getText();
	}

	if (!usernameFtp.equals(jtfFTPUsername.getText())) {
	    credentials.setUser(jtfFTPUsername.getText());
	    usernameFtp = jtfFTPUsername.getText();
	}

	if (!serverFtp.equals(jtfFIP.getText())) {
	    credentials.setServer(jtfFIP.getText());
	    serverFtp = jtfFIP.getText();
	}

	try {
	    // The credential is sent even when no value was changed.
	    ftpClient.saveCredentials(credentials);

	} catch (BusinessRulesException brex) {

	    // A business rule failure is logged at info level and shown with the service's own
	    // message, then rethrown so the caller knows the save failed. This catch comes before the
	    // general one so these failures get their own message.
	    log.info("erro de busines rules exception ", brex);
	    JOptionPaneParks.showMessageInformation(brex.getMessage());
	    throw brex;

	} catch (Exception e) {
	    // Any other failure shows a generic localized error instead of the exception text, and is
	    // then rethrown.
	    log.error("Error on saving FTP credentials: ", e);
	    JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("serverconf.save.login.error"));
	    throw e;
	}

    }

    @Override
    public boolean hasChangesView() {
	// The flags are cleared first, so a value that was changed but later restored is no longer
	// reported.
	serverFtpChanged = false;
	portFtpChanged = false;
	usernameFtpChanged = false;
	passwordFtpChanged = false;

	// The server is compared only when both the field and its snapshot exist, so a null server
	// snapshot never counts as a change.
	if (jtfFIP != null && serverFtp != null) {
	    if (!serverFtp.equals(jtfFIP.getText())) {
		serverFtpChanged = true;
	    }
	}

	// For each remaining value, a non-null snapshot counts as changed when the field text differs,
	// and a null snapshot counts as changed when the field tested here is not empty.
	if (portFtp != null && !portFtp.equals(jtfFTPPort.getText()) || portFtp == null && !jtfFTPUsername.getText().isEmpty())
	    portFtpChanged = true;

	if (usernameFtp != null && !usernameFtp.equals(jtfFTPUsername.getText()) || usernameFtp == null
		&& !jtfFTPUsername.getText().isEmpty())
	    usernameFtpChanged = true;

	if (passwordFtp != null && !passwordFtp.equals(jtfFTPPassword.getText()) || passwordFtp == null
		&& !jtfFTPPassword.getText().isEmpty())
	    passwordFtpChanged = true;

	// A single changed value is enough for the whole panel to count as changed.
	return serverFtpChanged || portFtpChanged || usernameFtpChanged || passwordFtpChanged;
    }

    /** This method is called from within the constructor to
     * initialize the form. */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents

    private void initComponents() {

        jPanelFtp = new JPanel();
        jlFTPNICs = new JLabel();
        jlFTPPort = new JLabel();
        jlFTPUsername = new JLabel();
        jlFTPPassword = new JLabel();
        jtfFTPPort = new JTextField();
        jtfFTPUsername = new JTextField();
        jtfFTPPassword = new JPasswordField();
        jBTestFTPConnection = new JButton();
        jtfFIP = new JTextField();

        setPreferredSize(new Dimension(419, 336));
        setRequestFocusEnabled(false);
        setLayout(new BorderLayout());

        jPanelFtp.setBorder(BorderFactory.createTitledBorder("FTP"));
        jPanelFtp.setMinimumSize(new Dimension(419, 336));
        jPanelFtp.setPreferredSize(new Dimension(419, 336));
        jPanelFtp.setLayout(new GridBagLayout());

        jlFTPNICs.setText(I18N.getInstance().getMessage("ftp.server") + ":");
        // Grid layout: labels sit in column 0 and inputs in column 1. Rows 0 to 3 hold server,
        // port, user and password, and row 4 holds the test button.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 5);
        jPanelFtp.add(jlFTPNICs, gridBagConstraints);

        jlFTPPort.setText(I18N.getInstance().getMessage("ftp.port") + ":");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 5);
        jPanelFtp.add(jlFTPPort, gridBagConstraints);

        jlFTPUsername.setText(I18N.getInstance().getMessage("ftp.user") + ":");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 5);
        jPanelFtp.add(jlFTPUsername, gridBagConstraints);

        jlFTPPassword.setText(I18N.getInstance().getMessage("ftp.password") + ":");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 5);
        jPanelFtp.add(jlFTPPassword, gridBagConstraints);

        jtfFTPPort.setPreferredSize(new Dimension(133, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        jPanelFtp.add(jtfFTPPort, gridBagConstraints);

        jtfFTPUsername.setMinimumSize(new Dimension(133, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        jPanelFtp.add(jtfFTPUsername, gridBagConstraints);

        jtfFTPPassword.setMinimumSize(new Dimension(133, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        jPanelFtp.add(jtfFTPPassword, gridBagConstraints);

        jBTestFTPConnection.setText(I18N.getInstance().getMessage("ftp.testing"));
        jBTestFTPConnection.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jBTestFTPConnectionActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        jPanelFtp.add(jBTestFTPConnection, gridBagConstraints);

        jtfFIP.setPreferredSize(new Dimension(133, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        jPanelFtp.add(jtfFIP, gridBagConstraints);

        add(jPanelFtp, "Center");
    }

    // </editor-fold>

    private void jcbFTPNICsActionPerformed(ActionEvent evt) {

    }

    private void jBTestFTPConnectionActionPerformed(ActionEvent evt) {
	// The test uses the values currently typed, not the stored credential. An empty port is sent
	// as 0, as in save. Success and failure both appear as information messages.
	if (ftpClient.testConnection(jtfFIP.getText(), jtfFTPPort.getText().isEmpty() ? 0 : Integer.parseInt(jtfFTPPort.getText()), jtfFTPUsername.getText(),
		jtfFTPPassword.getText())) {
	    JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("ftp.conection.success"));
	} else {
	    JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("ftp.conection.failed"));
	}
    }
}
