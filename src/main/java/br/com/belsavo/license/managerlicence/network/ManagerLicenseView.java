/*
 * A modal Swing dialog that either registers a new customer with a demo license or accepts the key
 * of an existing customer, both through ManagerLicenseResource. Registration reads the five text
 * fields into a Customer, checks the license stored under the local key, saves the customer, and
 * builds and saves a demo license for it. It then shows that license and stores the customer key
 * locally. The other button asks for a customer key and looks that customer up. Each flow records
 * its outcome in the properties map under SUCESS_SAVE or ERROR_SAVE, which the caller reads
 * through getProperties once the modal dialog has closed.
 */
package br.com.belsavo.license.managerlicence.network;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.license.managerlicence.ManagerLicenseResource;
import br.com.belsavo.license.managerlicence.ShowLicenseView;
import br.com.belsavo.license.managerlicence.vo.Customer;
import br.com.belsavo.license.managerlicence.vo.License;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.util.ProductTypeService;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Locale;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.ws.rs.core.Response;

import org.apache.log4j.Logger;

import sun.awt.AppContext;

@SuppressWarnings("serial")
public class ManagerLicenseView extends JDialog {

	/**
	 * Outcome of the dialog: SUCESS_SAVE maps to the resulting Customer and ERROR_SAVE to the
	 * Exception that stopped the flow. It stays empty when the dialog is closed by the timeout
	 * thread or the window control.
	 */
	private final Properties properties = new Properties();
	/**
	 * Keys used in properties; callers must use these exact strings to read the outcome.
	 */
	public static final String ERROR_SAVE = "error";
	public static final String SUCESS_SAVE = "sucess";
	private static Logger log = Logger.getLogger(ManagerLicenseView.class);

	private static final long serialVersionUID = 1022858986316644672L;

	/**
	 * Remote resource used for the license lookup, customer save, lookup and removal, and license
	 * save. It is null when the no-argument constructor is used.
	 */
	private final ManagerLicenseResource licenseResouces;
	/**
	 * Looked up from ServiceContext when the dialog is created; only its product name is used,
	 * stamped onto the demo license.
	 */
	private final ProductTypeService productType = (ProductTypeService) ServiceContext.getInstance()
			.getObject(ProductTypeService.class);

	private JButton btRegistration;
	private JButton btAlreadyReg;
	private JLabel lbName;
	private JLabel lbCNPJ;
	private JLabel lbEmail;
	private JLabel lbFone;
	private JLabel lbResponsible;
	private JTextField txtCnpj;
	private BackgroundManagerLicenseView pnLicense;
	private JTextField txtName;
	private JTextField txtEmail;
	private JTextField txtFone;
	private JTextField txtReponsible;

	/**
	 * Same setup as the resource-taking constructor but without a resource; main uses it.
	 */
	public ManagerLicenseView() {
		// Modal dialog owned by a fresh JFrame, so setVisible(true) blocks the caller until
		// closeWindow disposes the dialog.
		super(new JFrame(), true);
		licenseResouces = null;
		// Starts the five-minute timeout before any component exists; the thread only checks
		// visibility after its sleep.
		Thread taskControlTimeWindowsOpen = new Thread(new TaskControlTimeWindowsOpen());
		taskControlTimeWindowsOpen.start();
		// Sets the locale on I18N and on the AppContext component default before initComponents,
		// so components created afterwards pick up en-US.
		I18N.getInstance().setLocale(new Locale("en", "US"));
		AppContext.getAppContext().put("JComponent.defaultLocale", I18N.getInstance().getLocale());
		setIconImage(InterfaceUtils.getImagem(ParksAbstractComponentConstants.IMAGE_LOGO_PARKS1_16x16));
		initComponents();
		// Enter in any of these fields or on the registration button clicks btRegistration,
		// starting the registration flow.
		txtEmail.addKeyListener(new ActionKey());
		txtName.addKeyListener(new ActionKey());
		btRegistration.addKeyListener(new ActionKey());
		txtCnpj.addKeyListener(new ActionKey());
		txtReponsible.addKeyListener(new ActionKey());
		txtFone.addKeyListener(new ActionKey());

	}

	public ManagerLicenseView(ManagerLicenseResource licenseResouces) {
		super(new JFrame(), true);
		this.licenseResouces = licenseResouces;
		Thread taskControlTimeWindowsOpen = new Thread(new TaskControlTimeWindowsOpen());
		taskControlTimeWindowsOpen.start();
		I18N.getInstance().setLocale(new Locale("en", "US"));
		AppContext.getAppContext().put("JComponent.defaultLocale", I18N.getInstance().getLocale());
		setIconImage(InterfaceUtils.getImagem(ParksAbstractComponentConstants.IMAGE_LOGO_PARKS1_16x16));
		initComponents();
		txtEmail.addKeyListener(new ActionKey());
		txtName.addKeyListener(new ActionKey());
		btRegistration.addKeyListener(new ActionKey());
		txtCnpj.addKeyListener(new ActionKey());
		txtReponsible.addKeyListener(new ActionKey());
		txtFone.addKeyListener(new ActionKey());

	}

	/**
	 * Builds the layout first, then replaces the Verdana fonts set in init with TitilliumWeb at
	 * 16pt for labels and 14pt for fields. The order matters: calling init afterwards would undo
	 * these fonts. Both buttons are fixed at 140x46 so their images have a stable size.
	 */
	private void initComponents() {

		init();

		// Set before pack so pack sizes the dialog around 727x519 rather than the content's
		// natural size.
		setPreferredSize(new Dimension(727, 519));

		Font lblsFont = InterfaceUtils.getFont("TitilliumWeb-Regular.ttf").deriveFont(16F);
		Font tfFont = InterfaceUtils.getFont("TitilliumWeb-Regular.ttf").deriveFont(14F);

		lbCNPJ.setFont(lblsFont);
		lbEmail.setFont(lblsFont);
		lbFone.setFont(lblsFont);
		lbName.setFont(lblsFont);
		lbResponsible.setFont(lblsFont);

		txtEmail.setFont(tfFont);
		txtName.setFont(tfFont);
		txtCnpj.setFont(tfFont);
		txtFone.setFont(tfFont);
		txtReponsible.setFont(tfFont);

		btRegistration.setMinimumSize(new Dimension(140, 46));
		btRegistration.setPreferredSize(new Dimension(140, 46));

		btAlreadyReg.setMinimumSize(new Dimension(140, 46));
		btAlreadyReg.setPreferredSize(new Dimension(140, 46));

		pack();

	}

	/**
	 * Lays out a GridBag panel with a 109px top row, then label-and-field rows for name, email and
	 * contact. In those rows the label sits in column 1 and the field spans columns 2 to 6
	 * (gridwidth 5). Row 4 holds CNPJ in columns 2 and 3 and phone in columns 5 and 6. Row 5 holds
	 * the two buttons in columns 3 and 5. A GroupLayout then stretches the panel over the whole
	 * content pane.
	 */
	private void init() {

		pnLicense = new BackgroundManagerLicenseView();
		GridBagLayout gbl_pnLogin = new GridBagLayout();
		gbl_pnLogin.columnWidths = new int[] { 71, 0, 47, 31, 0, 120, 60, 0 };
		gbl_pnLogin.rowHeights = new int[] { 109, 39, 39, 39, 39, 95 };
		gbl_pnLogin.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0,
				0.0, 0.0, Double.MIN_VALUE };
		gbl_pnLogin.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 };
		pnLicense.setLayout(gbl_pnLogin);

		lbName = new JLabel();
		GridBagConstraints gbc_lbHost = new GridBagConstraints();
		gbc_lbHost.anchor = GridBagConstraints.WEST;
		gbc_lbHost.insets = new Insets(5, 5, 5, 5);
		gbc_lbHost.gridx = 1;
		gbc_lbHost.gridy = 1;
		pnLicense.add(lbName, gbc_lbHost);
		lbName.setFont(new Font("Verdana", Font.BOLD, 14));
		lbName.setForeground(Color.WHITE);
		lbName.setText("COMPANY");

		lbEmail = new JLabel();
		GridBagConstraints gbc_lbUserName = new GridBagConstraints();
		gbc_lbUserName.anchor = GridBagConstraints.WEST;
		gbc_lbUserName.insets = new Insets(5, 5, 5, 5);
		gbc_lbUserName.gridx = 1;
		gbc_lbUserName.gridy = 2;
		pnLicense.add(lbEmail, gbc_lbUserName);
		lbEmail.setText("EMAIL");
		lbEmail.setForeground(Color.WHITE);

		lbResponsible = new JLabel();
		GridBagConstraints gbc_lbResp = new GridBagConstraints();
		gbc_lbResp.anchor = GridBagConstraints.WEST;
		gbc_lbResp.insets = new Insets(5, 5, 5, 5);
		gbc_lbResp.gridx = 1;
		gbc_lbResp.gridy = 3;
		pnLicense.add(lbResponsible, gbc_lbResp);
		lbResponsible.setFont(new Font("Verdana", Font.BOLD, 14));
		lbResponsible.setText("CONTACT");
		lbResponsible.setForeground(Color.WHITE);

		txtReponsible = new JTextField();
		txtReponsible.setMaximumSize(new Dimension(200, 20));
		txtReponsible.setPreferredSize(new Dimension(200, 20));
		txtReponsible.setMinimumSize(new Dimension(200, 20));

		GridBagConstraints gbc_passResp = new GridBagConstraints();
		gbc_passResp.fill = GridBagConstraints.BOTH;
		gbc_passResp.gridwidth = 5;
		gbc_passResp.insets = new Insets(5, 0, 5, 0);
		gbc_passResp.gridx = 2;
		gbc_passResp.gridy = 3;
		pnLicense.add(txtReponsible, gbc_passResp);

		lbCNPJ = new JLabel();
		GridBagConstraints gbc_lbPassword = new GridBagConstraints();
		gbc_lbPassword.anchor = GridBagConstraints.WEST;
		gbc_lbPassword.insets = new Insets(5, 5, 5, 15);
		gbc_lbPassword.gridx = 1;
		gbc_lbPassword.gridy = 4;
		pnLicense.add(lbCNPJ, gbc_lbPassword);
		lbCNPJ.setFont(new Font("Verdana", Font.BOLD, 14));
		lbCNPJ.setText("CNPJ");
		lbCNPJ.setForeground(Color.WHITE);

		txtCnpj = new JTextField();
		txtCnpj.setMaximumSize(new Dimension(Integer.MAX_VALUE, 20));
		txtCnpj.setName("txtCnpj"); // NOI18N
		txtCnpj.setPreferredSize(new Dimension(200, 20));
		txtCnpj.setMinimumSize(new Dimension(200, 20));

		GridBagConstraints gbc_passPassword = new GridBagConstraints();
		gbc_passPassword.gridwidth = 2;
		gbc_passPassword.fill = GridBagConstraints.BOTH;
		gbc_passPassword.insets = new Insets(5, 0, 5, 5);
		gbc_passPassword.gridx = 2;
		gbc_passPassword.gridy = 4;
		pnLicense.add(txtCnpj, gbc_passPassword);

		txtName = new JTextField();
		txtName.setMaximumSize(new Dimension(200, 20));

		GridBagConstraints gbc_txtHost = new GridBagConstraints();
		gbc_txtHost.fill = GridBagConstraints.BOTH;
		gbc_txtHost.gridwidth = 5;
		gbc_txtHost.insets = new Insets(5, 0, 5, 0);
		gbc_txtHost.gridx = 2;
		gbc_txtHost.gridy = 1;
		pnLicense.add(txtName, gbc_txtHost);

		txtEmail = new JTextField();
		txtEmail.setMaximumSize(new Dimension(200, 20));
		txtEmail.setName("txtEmail"); // NOI18N
		txtEmail.setPreferredSize(new Dimension(200, 20));
		txtEmail.setMinimumSize(new Dimension(200, 20));

		GridBagConstraints gbc_txtUserName = new GridBagConstraints();
		gbc_txtUserName.fill = GridBagConstraints.BOTH;
		gbc_txtUserName.gridwidth = 5;
		gbc_txtUserName.insets = new Insets(5, 0, 5, 0);
		gbc_txtUserName.gridx = 2;
		gbc_txtUserName.gridy = 2;
		pnLicense.add(txtEmail, gbc_txtUserName);

		GroupLayout groupLayout = new GroupLayout(getContentPane());
		groupLayout.setHorizontalGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(pnLicense, GroupLayout.DEFAULT_SIZE, 704, Short.MAX_VALUE));
		groupLayout.setVerticalGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(pnLicense, GroupLayout.DEFAULT_SIZE, 462, Short.MAX_VALUE));

		// Paints only alr_reg_customer.png scaled to the button's size. Because
		// super.paintComponent is not called, the text set below is not drawn, and nothing is
		// drawn if the image is missing.
		btAlreadyReg = new JButton() {
			@Override
			public void paintComponent(Graphics g) {
				Image imgFundo = InterfaceUtils.getImagem("alr_reg_customer.png");
				if (imgFundo != null) {
					g.drawImage(imgFundo, 0, 0, getWidth(), getHeight(), this);
				}

			}
		};
		btAlreadyReg.setBorderPainted(false);
		btAlreadyReg.setContentAreaFilled(false);
		btAlreadyReg.setFocusPainted(false);
		btAlreadyReg.setOpaque(false);
		btAlreadyReg.setName("btAlreadyReg");
		// Enter on this button disposes the dialog and ends the JVM with status 0. It bypasses
		// btQuitActionPerformed, so no outcome is recorded.
		btAlreadyReg.addKeyListener(new KeyAdapter() {

			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					ManagerLicenseView.this.dispose();
					System.exit(0);
				}

			}

		});

		// Same image-only painting as btAlreadyReg, using reg_customer.png.
		btRegistration = new JButton() {
			@Override
			public void paintComponent(Graphics g) {
				Image imgFundo = InterfaceUtils.getImagem("reg_customer.png");
				if (imgFundo != null) {
					g.drawImage(imgFundo, 0, 0, getWidth(), getHeight(), this);
				}

			}
		};
		btRegistration.setBorderPainted(false);
		btRegistration.setContentAreaFilled(false);
		btRegistration.setFocusPainted(false);
		btRegistration.setOpaque(false);
		btRegistration.setName("btRegistration");
		btRegistration.addKeyListener(new ActionKey());

		lbFone = new JLabel();
		GridBagConstraints gbc_lbFone = new GridBagConstraints();
		gbc_lbFone.anchor = GridBagConstraints.WEST;
		gbc_lbFone.insets = new Insets(5, 5, 5, 5);
		gbc_lbFone.gridx = 4;
		gbc_lbFone.gridy = 4;
		pnLicense.add(lbFone, gbc_lbFone);
		lbFone.setFont(new Font("Verdana", Font.BOLD, 14));
		lbFone.setText("PHONE");
		lbFone.setForeground(Color.WHITE);

		txtFone = new JTextField();
		txtFone.setMaximumSize(new Dimension(Integer.MAX_VALUE, 20));
		txtFone.setPreferredSize(new Dimension(200, 20));
		txtFone.setMinimumSize(new Dimension(200, 20));

		GridBagConstraints gbc_passFone = new GridBagConstraints();
		gbc_passFone.fill = GridBagConstraints.BOTH;
		gbc_passFone.gridwidth = 2;
		gbc_passFone.insets = new Insets(5, 0, 5, 0);
		gbc_passFone.gridx = 5;
		gbc_passFone.gridy = 4;
		pnLicense.add(txtFone, gbc_passFone);
		GridBagConstraints gbc_btConnection = new GridBagConstraints();
		gbc_btConnection.insets = new Insets(5, 0, 0, 5);
		gbc_btConnection.gridx = 3;
		gbc_btConnection.gridy = 5;
		pnLicense.add(btRegistration, gbc_btConnection);
		btRegistration.setBackground(new Color(153, 153, 153));
		btRegistration.setFont(new Font("Verdana", Font.BOLD, 14));
		btRegistration.setForeground(new Color(255, 255, 255));
		btRegistration.setText("Customer registration");
		btRegistration.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		// A click, or doClick from ActionKey, runs the registration flow.
		btRegistration.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				btConnectionActionPerformed(evt);
			}
		});

		GridBagConstraints gbc_btQuit = new GridBagConstraints();
		gbc_btQuit.insets = new Insets(5, 0, 0, 5);
		gbc_btQuit.gridx = 5;
		gbc_btQuit.gridy = 5;
		pnLicense.add(btAlreadyReg, gbc_btQuit);
		btAlreadyReg.setBackground(new Color(153, 153, 153));
		btAlreadyReg.setFont(new Font("Verdana", Font.BOLD, 14));
		btAlreadyReg.setForeground(new Color(255, 255, 255));
		btAlreadyReg.setText("Customer already registered");
		btAlreadyReg.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		// A click runs the existing-customer key flow.
		btAlreadyReg.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {

				btQuitActionPerformed(evt);

			}
		});

		getContentPane().setLayout(groupLayout);

		btAlreadyReg.addKeyListener(new KeyAdapter() {

			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					ManagerLicenseView.this.dispose();
					System.exit(0);
				}

			}

		});

		pack();
	}

	/**
	 * Turns Enter into btRegistration.doClick(), which fires the registration action listener just
	 * as a mouse click would.
	 */
	private class ActionKey extends KeyAdapter {
		@Override
		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				btRegistration.doClick();
			}
		}
	}

	/**
	 * dispose releases the modal dialog, which returns control to the caller waiting in
	 * setVisible(true).
	 */
	private void closeWindow() {
		dispose();
		setVisible(false);
	}

	/**
	 * Field text is copied into the Customer exactly as typed, with no trimming or empty check at
	 * this point. The steps that follow run in this order: check the license under the local key,
	 * save the customer, save the demo license, show it, store the key locally, record success,
	 * then close.
	 */
	private void btConnectionActionPerformed(java.awt.event.ActionEvent evt) {
		String name = txtName.getText();
		String email = txtEmail.getText();
		String cnpj = txtCnpj.getText();
		String resp = txtReponsible.getText();
		String fone = txtFone.getText();
		Customer customer = new Customer();
		customer.setCnpj(cnpj);
		customer.setNameCustomer(name);
		customer.setEmail(email);
		customer.setFone(fone);
		customer.setResponsible(resp);

		try {

			// Any BusinessRulesException from this check or from the later steps skips everything
			// after it.
			License licenseFromDb = licenseResouces.getLicense(Utils.getKey());
			
			ControlLicenseValidation.validateKeyLicenseIsOtherCustomer(licenseFromDb);
			
			Response response = licenseResouces.saveCustomer(customer);
			
			// Replaces the local Customer with the server's copy, which supplies the id that
			// saveLicense needs for cleanup and the key stored below.
			customer = response.readEntity(Customer.class);
			
			// If saving the demo license fails, saveLicense has already removed the customer, so
			// no customer is left without a license.
			ShowLicenseView showlicense = new ShowLicenseView(saveLicense(customer));
			
			showlicense.setVisible(true);

			// The key is stored only after the license has been saved and shown.
			Utils.saveKeyCustomer(customer.getKeyCustomer());
			
			properties.put(SUCESS_SAVE, customer);
			
			closeWindow();

		} catch (BusinessRulesException e) {
			JOptionPaneParks.showMessageWarning(e.getMessage());
		} catch (Exception ex) {
			JOptionPaneParks.showMessageError(ex.getMessage());
			properties.put(ERROR_SAVE, ex);
			closeWindow();
		}

	}

	/**
	 * Builds a demo license from Utils, sets the product name and customer, and saves it. On any
	 * failure it removes the just-saved customer by id and rethrows. Java's precise rethrow lets
	 * the Exception be rethrown under a BusinessRulesException clause because that is the only
	 * checked exception the try block can raise.
	 */
	private License saveLicense(Customer customer) throws BusinessRulesException {
		License license = null;
		try {
			License licenseDemo = Utils.builderLicenseDemo();
			licenseDemo.setProductType(productType.getNameProduct());
			licenseDemo.setCustomer(customer);
			license = licenseResouces.saveLicense(licenseDemo);
			return license;
		} catch (Exception e) {
			licenseResouces.removeCustomer(customer.getIdCustomer());
			throw e;
		}
	}

	/**
	 * Prompts for a customer key and looks that customer up. A null or empty key on the result
	 * records ERROR_SAVE with a warning. Otherwise it records SUCESS_SAVE and stores the typed key
	 * locally, where a storage failure is only logged. The dialog closes in both cases, so a wrong
	 * key cannot be retried here.
	 */
	private void btQuitActionPerformed(java.awt.event.ActionEvent evt) {

		String key = JOptionPane.showInputDialog(null, I18N.getInstance().getMessage("license.fill.key.customer"));

		Customer customer = licenseResouces.getCustomer(key);

		// "".equals(...) is null-safe, so an empty key and a missing key both count as errors in
		// either order.
		boolean errorKey = "".equals(customer.getKeyCustomer()) || customer.getKeyCustomer() == null;

		if (errorKey) {
			String message = I18N.getInstance().getMessage("license.error.key.customer");
			Exception ex = new Exception(message);
			JOptionPaneParks.showMessageWarning(message);
			properties.put(ERROR_SAVE, ex);
		} else {
			properties.put(SUCESS_SAVE, customer);
			try {
				// The key typed by the user is stored, not the one returned on the Customer.
				Utils.saveKeyCustomer(key);
			} catch (BusinessRulesException e) {
				log.warn(e.getMessage());
			}
		}
		closeWindow();

	}
	
	/**
	 * Sleeps 300000 ms (five minutes) and closes the dialog if it is still showing. It writes
	 * nothing to properties, so a timed-out caller finds neither key.
	 */
	class TaskControlTimeWindowsOpen implements Runnable{

		@Override
		public void run() {
			InterfaceUtils.sleep(300000L);
			if(ManagerLicenseView.this.isVisible()){
				closeWindow();
			}
		}
		
	}

	/**
	 * Runs the dialog standalone with no resource attached.
	 */
	public static void main(String args[]) {

		ManagerLicenseView loginScreen = new ManagerLicenseView();
		loginScreen.setName("loginScreen");
		loginScreen.setVisible(true);
	}

	/**
	 * Returns the live map, not a copy, so it reflects whatever the flows recorded before the
	 * dialog closed.
	 */
	public Properties getProperties() {
		return properties;
	}

}
