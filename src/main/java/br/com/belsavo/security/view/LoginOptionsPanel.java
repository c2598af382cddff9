/*
 * Shows and edits three server parameters: two on/off flags stored as 1 or 0, and a free-text
 * maximum-attempts value. The constructor builds the widgets first, then init reads the current
 * values through the RMI-provided parameter service. init copies them into both the widgets and
 * three baseline fields. save later pushes back only the values that differ from that baseline.
 * The save button is enabled only for holders of the security administration permission.
 */
package br.com.belsavo.security.view;

import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class LoginOptionsPanel extends JPanel{
	private static final long serialVersionUID = -5872433922202948303L;
	private JTextField tfLoginAtt;
	private JCheckBox cbFirstLogin;
	private JCheckBox cbSimLogin;
	private JButton btnNewButton;
	/**
	 * Baseline values, as last read from or written to the server, that save compares the widgets
	 * against. The two ints hold each flag as parsed, so 1 means on and any other number shows as
	 * off.
	 */
	private int allowSameUSerLogin;
	private int changePass;
	private String maxAttempts;
	private static Logger log = Logger.getLogger(LoginOptionsPanel.class);

	/**
	 * initComponets must run before init, because init writes into the widgets it creates.
	 */
	public LoginOptionsPanel() {
		initComponets();
		init();
		// Only the save button is gated. The widgets stay editable for everyone, but without the
		// permission nothing can be sent.
		btnNewButton.setEnabled(SecurityAdmin.hasPermission("Security Administration Management"));
	}

	/**
	 * Public, so it can be called again to reload the widgets and baseline from the server, which
	 * discards unsaved edits. Integer.parseInt throws NumberFormatException if either flag
	 * parameter is not integer text, and that exception reaches the caller, including the
	 * constructor.
	 */
	public void init() {
		ServerParametersService serverConf = RMIServiceFactory.getInstance()
				.getObject(ServerParametersService.class);

		changePass = Integer.parseInt(serverConf.getConfiguration("changePassFirstLogin"));
		maxAttempts = serverConf.getConfiguration("maxLoginAttempts");

		allowSameUSerLogin = Integer.parseInt(serverConf.getConfiguration("allowSameUserLogin"));

		tfLoginAtt.setText(maxAttempts);
		// A stored value other than 1 shows unchecked. For example, with a stored 2, saving sends
		// 0, because 0 differs from the baseline 2.
		cbFirstLogin.setSelected(changePass == 1);
		cbSimLogin.setSelected(allowSameUSerLogin == 1);
	}

	private void initComponets() {
		setLayout(new BorderLayout(0, 0));

		JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(null, I18N.getInstance().getMessage("authmain.loginoptions"),
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		GridBagLayout gblpanel = new GridBagLayout();
		// There are four rows: the two checkboxes, the attempts label with its field, and a
		// 73-pixel row for the note. Column 1 takes all the extra width.
		gblpanel.rowHeights = new int[] { 0, 0, 0, 73 };
		gblpanel.columnWidths = new int[] { 133, 22 };
		gblpanel.columnWeights = new double[] { 0.0, 1.0 };
		gblpanel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0 };
		panel.setLayout(gblpanel);
		add(panel);

		cbFirstLogin = new JCheckBox(I18N.getInstance().getMessage("authmain.loginoptions.firstlogin"));
		GridBagConstraints gbcCbFirstLogin = new GridBagConstraints();
		// The checkbox spans both columns so it can extend across the label column and the field
		// column.
		gbcCbFirstLogin.gridwidth = 2;
		gbcCbFirstLogin.anchor = GridBagConstraints.NORTHWEST;
		gbcCbFirstLogin.insets = new Insets(0, 15, 10, 0);
		gbcCbFirstLogin.gridx = 0;
		gbcCbFirstLogin.gridy = 0;
		panel.add(cbFirstLogin, gbcCbFirstLogin);

		cbSimLogin = new JCheckBox(I18N.getInstance().getMessage("allowSameUserLogin"));
		GridBagConstraints gbcCbSimLogin = new GridBagConstraints();
		gbcCbSimLogin.insets = new Insets(0, 15, 10, 0);
		gbcCbSimLogin.gridwidth = 2;
		gbcCbSimLogin.anchor = GridBagConstraints.NORTHWEST;
		gbcCbSimLogin.gridx = 0;
		gbcCbSimLogin.gridy = 1;
		panel.add(cbSimLogin, gbcCbSimLogin);

		JLabel lblNewLabel = new JLabel(I18N.getInstance().getMessage("authmain.loginoptions.maxretries"));
		GridBagConstraints gbcLblNewLabel = new GridBagConstraints();
		gbcLblNewLabel.anchor = GridBagConstraints.EAST;
		gbcLblNewLabel.insets = new Insets(0, 20, 5, 5);
		gbcLblNewLabel.gridx = 0;
		gbcLblNewLabel.gridy = 2;
		panel.add(lblNewLabel, gbcLblNewLabel);

		tfLoginAtt = new JTextField();
		GridBagConstraints gbcTfLoginAtt = new GridBagConstraints();
		gbcTfLoginAtt.anchor = GridBagConstraints.WEST;
		gbcTfLoginAtt.insets = new Insets(0, 0, 5, 0);
		gbcTfLoginAtt.gridx = 1;
		gbcTfLoginAtt.gridy = 2;
		panel.add(tfLoginAtt, gbcTfLoginAtt);
		tfLoginAtt.setColumns(10);

		JLabel lblNewLabel1 = new JLabel(I18N.getInstance().getMessage("authmain.loginoptions.maxretries.exp"));
		lblNewLabel1.setFont(new Font("Tahoma", Font.ITALIC, 9));
		GridBagConstraints gbcLblNewLabel1 = new GridBagConstraints();
		gbcLblNewLabel1.anchor = GridBagConstraints.NORTHWEST;
		gbcLblNewLabel1.insets = new Insets(0, 0, 0, 5);
		gbcLblNewLabel1.gridx = 1;
		gbcLblNewLabel1.gridy = 3;
		panel.add(lblNewLabel1, gbcLblNewLabel1);

		JPanel panelButtons = new JPanel();
		// A JPanel's default layout is a FlowLayout, so this cast holds. Right alignment puts the
		// save button at the bottom right.
		FlowLayout flowLayout = (FlowLayout) panelButtons.getLayout();
		flowLayout.setAlignment(FlowLayout.RIGHT);
		add(panelButtons, BorderLayout.SOUTH);

		btnNewButton = new JButton(I18N.getInstance().getMessage("save"));
		btnNewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				save();
			}
		});
		panelButtons.add(btnNewButton);
	}

	/**
	 * Sends only the parameters that differ from the baseline read by init, one call each. The
	 * baseline is refreshed as each parameter is sent, so a later save compares against the values
	 * last saved. If a call throws, parameters sent before it stay changed and the rest are skipped.
	 */
	protected void save() {
		ServerParametersService serverConf = RMIServiceFactory.getInstance()
				.getObject(ServerParametersService.class);

		try {
			int newFirstLogin = cbFirstLogin.isSelected() ? 1 : 0;
			if (newFirstLogin != changePass) {
				serverConf.setConfiguration("changePassFirstLogin", String.valueOf(newFirstLogin));
				changePass = newFirstLogin;
			}
			// The text is compared and sent as typed, with no trimming or parsing, so any change,
			// even added whitespace, counts as a difference.
			String newMaxAttempts = tfLoginAtt.getText();
			if (!maxAttempts.equals(newMaxAttempts)) {
				serverConf.setConfiguration("maxLoginAttempts", newMaxAttempts);
				maxAttempts = newMaxAttempts;
			}
			int newAllowSimLogin = cbSimLogin.isSelected() ? 1 : 0;
			if (newAllowSimLogin != allowSameUSerLogin) {
				serverConf.setConfiguration("allowSameUserLogin", String.valueOf(newAllowSimLogin));
				allowSameUSerLogin = newAllowSimLogin;
			}

			// Shown even when nothing differed and no call was made.
			JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("op_apply_sucess"));
		} catch (BusinessRulesException e) {
			log.error("error saving conf.", e);
			JOptionPaneParks.showMessageWarning(e.getMessage());
		}
	}
}
