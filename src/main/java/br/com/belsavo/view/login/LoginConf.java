/*
 * Window with one text field for the server list. The constructor fills it from the first line of
 * the login properties file. Save overwrites that file with a single ips line, closes this window
 * and opens a new Login.
 */
package br.com.belsavo.view.login;

import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Scanner;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * Edits the server list of conf/login.properties (IPs separated by ';') and reopens the login
 * window, which reads the file again.
 */
public class LoginConf extends JFrame {

	private static final long serialVersionUID = 1L;

	private static final Logger log = Logger.getLogger(LoginConf.class);

	private static final String KEY = "ips";

	private JTextField txtIps = new JTextField(30);

	public LoginConf() {
		setTitle("Servers");
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		JPanel fields = new JPanel(new FlowLayout());
		fields.add(new JLabel("IPs (;)"));
		txtIps.setName("txtIps");
		txtIps.setText(read());
		fields.add(txtIps);
		JButton btSave = new JButton("Save");
		btSave.setName("btSave");
		btSave.addActionListener(e -> save());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(btSave);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(null);
	}

	private String read() {
		// Only the first line is read, and only the text after its first '=' is kept, so "ips=a;b"
		// gives "a;b"; a line without '=' is kept whole. A missing or empty file is logged and
		// leaves the field empty.
		try (Scanner scanner = new Scanner(new File(Login.loginPropFile))) {
			String value = scanner.nextLine();
			return value.substring(value.indexOf("=") + 1);
		} catch (Exception e) {
			log.error(e);
			return "";
		}
	}

	private void save() {
		try (PrintWriter out = new PrintWriter(Login.loginPropFile)) {
			// Rewrites the file from scratch with this one line, so anything else it held is lost.
			out.println(KEY + "=" + txtIps.getText().trim());
		} catch (IOException e) {
			log.error(e);
			JOptionPaneParks.showMessageError(e);
			// On a write failure the window stays open and no new login window appears.
			return;
		}
		dispose();
		try {
			new Login();
		} catch (Exception e) {
			JOptionPaneParks.showMessageError(e);
		}
	}
}
