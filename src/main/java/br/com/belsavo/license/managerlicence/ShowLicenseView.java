/*
 * Shows one license as read-only text in a fixed 450 by 330 window, with the product name as
 * heading and an Ok button that closes it. The constructor builds the widgets first, then centers
 * the packed window, sets icon and title, replaces the heading text and fills the text area.
 * fillInformationView turns each license field that is present into one "label: value" line, so a
 * missing field drops its line and a null license leaves the area empty.
 */
package br.com.belsavo.license.managerlicence;

import br.com.belsavo.ComponentsGraphics.ParksJFrame;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.license.managerlicence.vo.License;
import br.com.belsavo.view.maps.ClientTopoCache;

import java.text.SimpleDateFormat;

public class ShowLicenseView extends ParksJFrame {

	private static final long serialVersionUID = -2093849837663187771L;

	public ShowLicenseView(License license) {
		initComponents();

		// Comes after initComponents has packed the window, so centering on screen uses its final
		// size.
		setLocationRelativeTo(null);
		setIconImage(InterfaceUtils.getImagem("parks_ico_pn.png"));
		setTitle(I18N.getInstance().getMessage("license"));

		// Overwrites the placeholder heading set in initComponents.
		jLabel8.setText(ClientTopoCache.getInstance().getFullNameProduct());

		fillInformationView(license);
		jButton1.requestFocus();
	}

	private void fillInformationView(License license) {
		if (license != null) {
			// Lines are appended in a fixed order of name, email, CNPJ, customer key, status, type
			// and expiration, each ending with a newline.
			StringBuilder message = new StringBuilder();

			// customer name
			if (license.getCustomer() != null && license.getCustomer().getNameCustomer() != null) {
				message.append(I18N.getInstance().getMessage("name") + ":").append(" ")
						.append(license.getCustomer().getNameCustomer().toUpperCase()).append("\n");
			}

			// email
			if (license.getCustomer() != null && license.getCustomer().getEmail() != null) {
				message.append("Email").append(":").append(" ")
						.append(license.getCustomer().getEmail().toUpperCase()).append("\n");
			}

			// CNPJ
			if (license.getCustomer() != null && license.getCustomer().getCnpj() != null) {
				message.append("CNPJ").append(":").append(" ")
						.append(license.getCustomer().getCnpj().toUpperCase()).append("\n");
			}

			// key Customer
			String keyCustomer = I18N.getInstance().getMessage("key") + " "
					+ I18N.getInstance().getMessage("customer");
			// The label joins two translated words, and unlike name, email and CNPJ the key value
			// is shown without upper-casing.
			if (license.getCustomer() != null && license.getCustomer().getKeyCustomer() != null) {
				message.append(keyCustomer).append(":").append(" ")
						.append(license.getCustomer().getKeyCustomer()).append("\n");
			}

			// status
			if (license.getStatus().getValue() != null) {
				message.append(I18N.getInstance().getMessage("license.status")).append(":")
						.append(" ").append(license.getStatus().getValue().toUpperCase())
						.append("\n");
			}

			// type
			if (license.getLicenseType().getValue() != null) {
				message.append(I18N.getInstance().getMessage("license.type")).append(":")
						.append(" ").append(license.getLicenseType().getValue().toUpperCase())
						.append("\n");
			}

			if (license.getDateExpiration() != null) {
				// The pattern is all digits, so the locale does not change the layout of the date.
				SimpleDateFormat mdyFormat = new SimpleDateFormat("yyyy-MM-dd",
						I18N.getInstance().getLocale());
				String mdy = mdyFormat.format(license.getDateExpiration());
				message.append(I18N.getInstance().getMessage("license.data.expiration")).append(":")
						.append(" ").append(mdy).append("\n");
			}

			// Replaces any earlier text in one call with all the built lines.
			jTextArea1.setText(message.toString());
		}
	}

	private javax.swing.JButton jButton1;
	private javax.swing.JLabel jLabel8;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JTextArea jTextArea1;

	private void initComponents() {// GEN-BEGIN:initComponents

		jLabel8 = new javax.swing.JLabel();
		jButton1 = new javax.swing.JButton();
		jScrollPane1 = new javax.swing.JScrollPane();
		jTextArea1 = new javax.swing.JTextArea();

		// Closing the window disposes it, the same as pressing Ok.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		// Minimum, maximum and preferred size are equal and resizing is off, so the window stays
		// 450 by 330.
		setMaximumSize(new java.awt.Dimension(450, 330));
		setMinimumSize(new java.awt.Dimension(450, 330));
		setPreferredSize(new java.awt.Dimension(450, 330));
		setResizable(false);

		jLabel8.setFont(new java.awt.Font("Verdana", java.awt.Font.PLAIN, 22));
		jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabel8.setText("License ParksNMS");
		getContentPane().add(jLabel8, java.awt.BorderLayout.PAGE_START);

		jButton1.setText("Ok");
		jButton1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});
		getContentPane().add(jButton1, java.awt.BorderLayout.PAGE_END);

		jTextArea1.setEditable(false);
		jTextArea1.setColumns(20);
		// Wraps long lines at word boundaries to fit the fixed width.
		jTextArea1.setLineWrap(true);
		jTextArea1.setRows(5);
		jTextArea1.setWrapStyleWord(true);
		jScrollPane1.setViewportView(jTextArea1);

		getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

		pack();
	}// GEN-END:initComponents

	private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButton1ActionPerformed
		dispose();
	}// GEN-LAST:event_jButton1ActionPerformed
}
