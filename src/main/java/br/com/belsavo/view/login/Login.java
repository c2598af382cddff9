/*
 * Shows the login window and, on a successful login, hands control to the main application window.
 * The constructor sets up logging and then builds the form on a new thread. That build reads a
 * semicolon-separated host list from login.properties unless TYPE is 2, and the list decides
 * whether the host is typed into a text field or picked from a combo box. Connect validates the
 * fields and the host, asks the RMI LoginService whether this client version is current, logs in
 * and stores the token, then initialises SecurityAdmin and closes the login window. A worker
 * thread then opens the websocket and builds MainGUI. The static host must be set before
 * connectWebSocket runs, because it builds the websocket URI from that field.
 */
package br.com.belsavo.view.login;

import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.LimitedNumberTextFielDocument;
import br.com.belsavo.abstractcomponent.utils.LogParksImplLog4J;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.beansmibs.BeansMibs;
import br.com.belsavo.client.rmi.ClientParamProcessor;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.processtrap.ManagerProcessTrap;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.messaging.websocket.endpoint.MessageReceiver;
import br.com.belsavo.service.rmi.RMIExporter;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.security.LoginService;
import br.com.belsavo.service.security.exception.AuthenticationException;
import br.com.belsavo.service.security.vo.LoginInfo;
import br.com.belsavo.view.MainGUI;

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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.Locale;
import java.util.Scanner;

import javassist.ClassPool;
import javassist.LoaderClassPath;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.websocket.DeploymentException;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;
import org.glassfish.tyrus.client.ClientManager;

import sun.awt.AppContext;

@SuppressWarnings("restriction")
public class Login extends JFrame {

	private static final long serialVersionUID = 1508694570293223176L;
	
	/**
	 * Resolved from the working directory when the class loads, so with user.dir /opt/app the file
	 * is /opt/app/conf/login.properties.
	 */
	public static final String loginPropFile = System.getProperty("user.dir") + File.separator + "conf" + File.separator + "login.properties";

	/**
	 * Compared with the server's client version in checkVersion; it also appears in the window
	 * title.
	 */
	private int version;
	/**
	 * Raw text after the first '=' on the first line of login.properties; it stays null when the
	 * file is skipped (TYPE 2) or can't be read.
	 */
	private String ipsFromFile;
	/**
	 * Set in initComponents from the number of host entries; btConnectionActionPerformed uses it
	 * to choose between reading txtHost and reading jcbHost.
	 */
	private boolean singleIP;

	private static final Logger log = Logger.getLogger(Login.class);

	/**
	 * Static because the static connectWebSocket builds its URI from it; init sets it from
	 * LOGIN_HOST when TYPE is 2, and the connect handler sets it from the chosen address when TYPE
	 * is 1.
	 */
	private static String host;

	/**
	 * Screen interface for fields and objects for components graphic
	 */
	private JButton btConnection;
	private JButton btQuit;
	private JTextField ftPort;
	private ImagePanel portPanel;

	private JLabel lbHost;
	private JLabel lbPassword;
	private JLabel lbPort;
	private JLabel lbUserName;
	private JPasswordField passPassword;
	private PnLogin pnLogin;
	private JTextField txtHost;
	private JComboBox jcbHost;
	private ImagePanel hostPanel;
	private JTextField txtUserName;
	private JPanel panel;

	private JPanel panel_2;

	/**
	 * Define and log setup run on the calling thread before anything logs; the rest runs on the
	 * thread below, so the constructor returns before the frame exists.
	 */
	public Login() throws Exception {
		ParksAbstractComponentConstants.Define();
		
		configureLog4j();
		
		// Yields 44, shown as "V. 44" in the title and as "44.0" in checkVersion's update warning.
		version = Integer.parseInt("44");
		
		// init and openFrame run on this plain thread, not the event dispatch thread; any
		// Throwable is shown in an error dialog and the frame is then never opened.
		Thread t = new Thread(() -> {
			try {
				init();
				openFrame();
				log.info("Iniciando Gerência " + I18N.getInstance().getMessage("rebrand.company") + "NMS");
			} catch (Throwable e) {
				JOptionPaneParks.showMessageError(e);
			}
		});
		t.start();
	}

	/**
	 * pack runs first so that centring uses the final size; a null argument centres the frame on
	 * the screen.
	 */
	private void openFrame() {
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}

	/**
	 * readLoginFile must run before initComponents, which splits ipsFromFile to fill the host
	 * list. initComponents hides the host and port widgets, and the branch at the end shows them
	 * again unless TYPE is 2.
	 */
	private void init() throws Throwable {
		setVisible(false);
		setPreferredSize(new Dimension(710, 477));
		getContentPane().setMinimumSize(new Dimension(710, 480));
		setTitle("Acme Client: V. " + (version));
		initJavassistClassloader();
		RMIExporter.setParamProcessor(new ClientParamProcessor());
		LogParksImplLog4J logParksImplLog4j = new LogParksImplLog4J(
				Logger.getLogger(I18N.class));

		I18N.getInstance().setLogParks(logParksImplLog4j);

		// The locale is fixed to en_US rather than taken from the system, and the next step makes
		// it the default for components created afterwards in this AppContext.
		I18N.getInstance().setLocale(new Locale("en", "US"));

		AppContext.getAppContext().put("JComponent.defaultLocale",
				I18N.getInstance().getLocale());
		Image im = InterfaceUtils
				.getImagem(ParksAbstractComponentConstants.IMAGE_LOGO_PARKS1_16x16);
		setIconImage(im);

		// With TYPE 2 the file isn't read, so ipsFromFile stays null and the host list falls back
		// to "localhost".
		if (ParksAbstractComponentConstants.TYPE != 2) {
			
			readLoginFile();
		}

		initComponents();

		// With TYPE 2 the host is fixed to LOGIN_HOST and the host/port widgets stay hidden;
		// otherwise they are shown so the user can see and edit them.
		if (ParksAbstractComponentConstants.TYPE == 2) {
			host = ParksAbstractComponentConstants.LOGIN_HOST;
			RMIServiceFactory.log = new LogParksImplLog4J(
					Logger.getLogger(RMIServiceFactory.class));
		} else {
			lbHost.setVisible(true);
			lbPort.setVisible(true);
			txtHost.setVisible(true);
			ftPort.setVisible(true);
			if (hostPanel != null && portPanel != null) {
				hostPanel.setVisible(true);
				portPanel.setVisible(true);
			}
		}
	}

	private void readLoginFile() {
		try {
			// A missing file throws FileNotFoundException, an IOException, which is logged and
			// shown, and ipsFromFile stays null. An empty file makes nextLine throw
			// NoSuchElementException, which reaches the constructor thread's catch instead.
			Scanner scanner = new Scanner(new File(loginPropFile));
			String value = scanner.nextLine();
			ipsFromFile = value.substring(value.indexOf("=") + 1);
		} catch (IOException e) {
			log.error(e);
			JOptionPaneParks.showMessageError("Arquivo login não encontrado", e);
		}
	}

	private void initJavassistClassloader() {
		// Let Javassist resolve classes through the application class loader
		ClassPool classPool = ClassPool.getDefault();
		// The loader of BusinessRulesException is appended as an extra search path of the shared
		// default pool, so Javassist can find classes that loader sees.
		ClassLoader loader = BusinessRulesException.class.getClassLoader();
		classPool.appendClassPath(new LoaderClassPath(loader));
	}
	
	
	/**
	 * The file appender is added only when TYPE isn't 2, while the console appender is always
	 * added. Both hang off the root logger, so every logger in the process writes through them.
	 */
	private void configureLog4j() {
		String patternLayout = "%d [%t] %-5p %c - %m%n";
		if (ParksAbstractComponentConstants.TYPE != 2) {

			RollingFileAppender fileAppender = new RollingFileAppender();
			fileAppender.setName("FILE");
			// Rolls over at 5MB and keeps at most five backups; its DEBUG threshold only matters
			// when the root level below is lowered to ALL.
			fileAppender.setFile("logs\\ClientAcme.log");
			fileAppender.setLayout(new PatternLayout(patternLayout));
			fileAppender.setThreshold(Level.DEBUG);
			fileAppender.setAppend(true);
			fileAppender.setMaxFileSize("5MB");
			fileAppender.setMaxBackupIndex(5);

			// Must run after the setters and before the appender is attached, so the file is
			// opened with these settings.
			fileAppender.activateOptions();

			Logger.getRootLogger().addAppender(fileAppender);
		}

		ConsoleAppender consoleAppender = new ConsoleAppender();

		consoleAppender.setLayout(new PatternLayout(patternLayout));
		consoleAppender.setName("CONSOLE");
		consoleAppender.setWriter(new OutputStreamWriter(System.out));
		// The console shows INFO and above even in debug mode; DEBUG lines go only to the file.
		consoleAppender.setThreshold(Level.INFO);

		

		Logger.getRootLogger().addAppender(consoleAppender);

		// Boolean.valueOf is true only for "true" in any letter case, so -Dpk_debug=true sets the
		// root level to ALL; a missing or other value keeps INFO.
		if (Boolean.valueOf(System.getProperty("pk_debug"))) {
			System.out.println("\n**** DEBUG ACTIVE ***\n");
			LogManager.getRootLogger().setLevel(Level.ALL);
		} else {
			LogManager.getRootLogger().setLevel(Level.INFO);
		}
	}

	/**
	 * Builds the form on a GridBagLayout. Row 1 of pnLogin holds host and port, row 2 the user
	 * name, row 3 the password, and row 4 a nested panel with the two buttons. The host and port
	 * widgets end hidden, and init decides whether to show them.
	 */
	private void initComponents() {

		setPreferredSize(new Dimension(710, 477));
		Font lblsFont = InterfaceUtils.getFont("TitilliumWeb-Regular.ttf")
				.deriveFont(16f);
		Font tfFont = InterfaceUtils.getFont("TitilliumWeb-Regular.ttf")
				.deriveFont(14f);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setResizable(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// A single cell 736 by 468 with weight 1 stretches pnLogin over the whole content pane.
		gridBagLayout.columnWidths = new int[] { 736, 0 };
		gridBagLayout.rowHeights = new int[] { 468, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		getContentPane().setLayout(gridBagLayout);

		pnLogin = new PnLogin(710, 458);
		pnLogin.setMinimumSize(new Dimension(710, 480));
		GridBagLayout gbl_pnLogin = new GridBagLayout();
		gbl_pnLogin.columnWidths = new int[] { 106, 74, 18, 110, 28, 89, 96,
				104, 0 };
		gbl_pnLogin.rowHeights = new int[] { 209, 37, 39, 43, 91, 0 };
		gbl_pnLogin.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0,
				0.0, 0.0, 1.0, Double.MIN_VALUE };
		gbl_pnLogin.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0,
				Double.MIN_VALUE };
		pnLogin.setLayout(gbl_pnLogin);

		// Port panel

		panel = new JPanel();
		panel.setPreferredSize(new Dimension(200, 10));
		panel.setOpaque(false);
		GridBagConstraints gbcPanel = new GridBagConstraints();
		gbcPanel.anchor = GridBagConstraints.EAST;
		gbcPanel.gridwidth = 2;
		gbcPanel.insets = new Insets(5, 5, 5, 5);
		gbcPanel.fill = GridBagConstraints.VERTICAL;
		gbcPanel.gridx = 5;
		gbcPanel.gridy = 1;
		pnLogin.add(panel, gbcPanel);
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[] { 59, 38, 34, 0 };
		gbl_panel.rowHeights = new int[] { 26, 0 };
		gbl_panel.columnWeights = new double[] { 0.0, 0.0, 0.0,
				Double.MIN_VALUE };
		gbl_panel.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
		panel.setLayout(gbl_panel);

		lbPort = new JLabel();
		GridBagConstraints gbcLbPort = new GridBagConstraints();
		gbcLbPort.anchor = GridBagConstraints.NORTHWEST;
		gbcLbPort.insets = new Insets(0, 0, 0, 10);
		gbcLbPort.gridx = 1;
		gbcLbPort.gridy = 0;
		panel.add(lbPort, gbcLbPort);
		lbPort.setForeground(Color.WHITE);
		lbPort.setFont(lblsFont);
		lbPort.setText("PORT");

		ftPort = new JTextField();
		ftPort.setPreferredSize(new Dimension(100, 20));
		GridBagConstraints gbcFtPort = new GridBagConstraints();
		gbcFtPort.fill = GridBagConstraints.VERTICAL;
		gbcFtPort.anchor = GridBagConstraints.EAST;
		gbcFtPort.gridx = 2;
		gbcFtPort.gridy = 0;
		ftPort.setBorder(new EmptyBorder(0, 2, 0, 0));
		ftPort.setDocument(new LimitedNumberTextFielDocument(555555));
		ftPort.setFont(tfFont);
		ftPort.setMinimumSize(new Dimension(200, 25));
		ftPort.setVisible(false);
		// The port text is only checked for emptiness and logged by the connect handler; it isn't
		// passed to the RMI lookup or the websocket URI in this class.
		ftPort.setText("1099");
		ftPort.addKeyListener(new ActionKey());

		portPanel = new ImagePanel(ftPort);
		panel.add(portPanel, gbcFtPort);

		// Port panel

		lbHost = new JLabel();
		lbHost.setForeground(Color.WHITE);
		lbHost.setFont(lblsFont);
		lbHost.setText("HOST");
		lbHost.setIcon(InterfaceUtils.getImageIcon("task.png"));
		// A double click on the HOST label opens LoginConf and disposes this window.
		lbHost.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					new LoginConf().setVisible(true);
					Login.this.dispose();
				}
			}
		});

		GridBagConstraints gbc_lbHost = new GridBagConstraints();
		gbc_lbHost.anchor = GridBagConstraints.EAST;
		gbc_lbHost.insets = new Insets(5, 5, 5, 10);
		gbc_lbHost.gridx = 1;
		gbc_lbHost.gridy = 1;

		pnLogin.add(lbHost, gbc_lbHost);

		txtHost = new JTextField();
		txtHost.setMinimumSize(new Dimension(6, 25));
		txtHost.setBorder(new EmptyBorder(0, 2, 0, 0));
		txtHost.setFont(tfFont);
		GridBagConstraints gbc_txtHost = new GridBagConstraints();
		gbc_txtHost.fill = GridBagConstraints.BOTH;
		gbc_txtHost.gridwidth = 2;
		gbc_txtHost.insets = new Insets(5, 0, 5, 5);
		gbc_txtHost.gridx = 2;
		gbc_txtHost.gridy = 1;

		hostPanel = new ImagePanel(txtHost);

		jcbHost = new ParksJComboBox();
		// No file value gives {"localhost"}. "a;b" gives two entries, so the combo box is added
		// and singleIP is false. A single entry adds the text field instead, with singleIP true.
		String[] array = ipsFromFile == null ? new String[] { "localhost" }
				: ipsFromFile.split(";");

		DefaultComboBoxModel model = new DefaultComboBoxModel<>(array);

		jcbHost.setModel(model);
		if (array.length > 1) {
			pnLogin.add(jcbHost, gbc_txtHost);
			singleIP = false;
		} else {
			pnLogin.add(hostPanel, gbc_txtHost);
			singleIP = true;
		}
		lbUserName = new JLabel();
		lbUserName.setForeground(Color.WHITE);
		lbUserName.setFont(lblsFont);
		lbUserName.setText("USERNAME");
		GridBagConstraints gbc_lbUserName = new GridBagConstraints();
		gbc_lbUserName.anchor = GridBagConstraints.EAST;
		gbc_lbUserName.fill = GridBagConstraints.VERTICAL;
		gbc_lbUserName.insets = new Insets(10, 5, 5, 10);
		gbc_lbUserName.gridx = 1;
		gbc_lbUserName.gridy = 2;
		pnLogin.add(lbUserName, gbc_lbUserName);

		txtUserName = new JTextField();
		txtUserName.setBorder(new EmptyBorder(0, 2, 0, 0));
		txtUserName.setOpaque(false);
		txtUserName.setName("txtUserName");
		txtUserName.setPreferredSize(new Dimension(340, 20));
		txtUserName.setMinimumSize(new Dimension(340, 25));
		txtUserName.setFont(tfFont);
		GridBagConstraints gbc_txtUserName = new GridBagConstraints();
		gbc_txtUserName.fill = GridBagConstraints.BOTH;
		gbc_txtUserName.gridwidth = 5;
		gbc_txtUserName.insets = new Insets(10, 0, 5, 5);
		gbc_txtUserName.gridx = 2;
		gbc_txtUserName.gridy = 2;

		pnLogin.add(new ImagePanel(txtUserName), gbc_txtUserName);

		lbPassword = new JLabel();
		lbPassword.setForeground(Color.WHITE);
		lbPassword.setFont(lblsFont);
		lbPassword.setText("PASSWORD");
		GridBagConstraints gbc_lbPassword = new GridBagConstraints();
		gbc_lbPassword.anchor = GridBagConstraints.EAST;
		gbc_lbPassword.insets = new Insets(10, 5, 5, 10);
		gbc_lbPassword.gridx = 1;
		gbc_lbPassword.gridy = 3;
		pnLogin.add(lbPassword, gbc_lbPassword);

		passPassword = new JPasswordField();
		passPassword.setBorder(new EmptyBorder(0, 2, 0, 0));
		passPassword.setName("passPassword");
		passPassword.setPreferredSize(new Dimension(340, 20));
		passPassword.setMinimumSize(new java.awt.Dimension(340, 25));
		passPassword.setFont(tfFont);
		GridBagConstraints gbc_passPassword = new GridBagConstraints();
		gbc_passPassword.fill = GridBagConstraints.BOTH;
		gbc_passPassword.gridwidth = 5;
		gbc_passPassword.insets = new java.awt.Insets(10, 0, 5, 5);
		gbc_passPassword.gridx = 2;
		gbc_passPassword.gridy = 3;

		pnLogin.add(new ImagePanel(passPassword), gbc_passPassword);

		// In the single-entry case connect reads this text, so the host comes from LOGIN_HOST, not
		// from the file entry.
		txtHost.setText(ParksAbstractComponentConstants.LOGIN_HOST);

		panel_2 = new JPanel();
		panel_2.setOpaque(false);
		GridBagConstraints gbcPanel_2 = new GridBagConstraints();
		gbcPanel_2.gridwidth = 8;
		gbcPanel_2.gridx = 0;
		gbcPanel_2.gridy = 4;
		pnLogin.add(panel_2, gbcPanel_2);
		GridBagLayout gbl_panel_2 = new GridBagLayout();
		gbl_panel_2.columnWidths = new int[] { 30, 146, 30, 146, 0 };
		gbl_panel_2.rowHeights = new int[] { 50, 0 };
		gbl_panel_2.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0,
				Double.MIN_VALUE };
		gbl_panel_2.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
		panel_2.setLayout(gbl_panel_2);
		// ////////////////////////////////////////////////
		// BUTTONS

		btConnection = new JButton() {
			@Override
			public void paintComponent(Graphics g) {
				Image imgFundo = InterfaceUtils.getImagem("conn_button.png");
				if (imgFundo != null)
					g.drawImage(imgFundo, 0, 0, getWidth(), 49, this);
			}
		};
		GridBagConstraints gbcBtConnection = new GridBagConstraints();
		gbcBtConnection.anchor = GridBagConstraints.NORTHWEST;
		gbcBtConnection.insets = new Insets(0, 0, 0, 25);
		gbcBtConnection.gridx = 1;
		gbcBtConnection.gridy = 0;
		panel_2.add(btConnection, gbcBtConnection);
		btConnection.setBorderPainted(false);
		btConnection.setContentAreaFilled(false);
		btConnection.setFocusPainted(false);
		btConnection.setOpaque(false);
		btConnection.setName("btConnection");
		btConnection.setMinimumSize(new Dimension(146, 15));
		btConnection.setPreferredSize(new Dimension(146, 50));
		// Enter while the button has focus goes through ActionKey to doClick, which fires the same
		// handler as a mouse click.
		btConnection.addKeyListener(new ActionKey());
		btConnection.setFont(new Font("Verdana", Font.BOLD, 14));
		btConnection.setForeground(new Color(255, 255, 255));
		btConnection.setText("Connect");
		btConnection.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				btConnectionActionPerformed(evt);
			}
		});

		btQuit = new JButton() {
			@Override
			public void paintComponent(Graphics g) {
				Image imgFundo = InterfaceUtils.getImagem("quit_button.png");
				if (imgFundo != null)
					g.drawImage(imgFundo, 0, 0, getWidth(), 49, this);
			}
		};
		GridBagConstraints gbcBtQuit = new GridBagConstraints();
		gbcBtQuit.insets = new Insets(0, 0, 0, 25);
		gbcBtQuit.anchor = GridBagConstraints.NORTHWEST;
		gbcBtQuit.gridx = 3;
		gbcBtQuit.gridy = 0;
		panel_2.add(btQuit, gbcBtQuit);
		btQuit.setName("btQuit");
		btQuit.setBorderPainted(false);
		btQuit.setContentAreaFilled(false);
		btQuit.setFocusPainted(false);
		btQuit.setOpaque(false);
		btQuit.setPreferredSize(new Dimension(146, 50));
		btQuit.setMinimumSize(new Dimension(146, 30));
		// Enter on Quit disposes the frame and ends the JVM, the same as clicking it.
		btQuit.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					Login.this.dispose();
					System.exit(0);
				}
			}
		});

		btQuit.setFont(new Font("Verdana", Font.BOLD, 14));
		btQuit.setForeground(new Color(255, 255, 255));
		btQuit.setText("Quit");
		btQuit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				btQuitActionPerformed(evt);
			}
		});
		btQuit.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					Login.this.dispose();
					System.exit(0);
				}
			}
		});
		// BUTTONS
		// ////////////////////////////////////////////////////////

		GridBagConstraints gbcPnLogin = new GridBagConstraints();
		gbcPnLogin.fill = GridBagConstraints.VERTICAL;
		gbcPnLogin.anchor = GridBagConstraints.WEST;
		gbcPnLogin.gridx = 0;
		gbcPnLogin.gridy = 0;
		getContentPane().add(pnLogin, gbcPnLogin);

		/**
		 * Host and port fields start hidden on the Login screen
		 */
		lbHost.setVisible(false);
		lbPort.setVisible(false);
		txtHost.setVisible(false);
		ftPort.setVisible(false);
		hostPanel.setVisible(false);
		portPanel.setVisible(false);

		txtUserName.requestFocus();
		// ActionListenerkey

		txtUserName.addKeyListener(new ActionKey());
		txtHost.addKeyListener(new ActionKey());
		passPassword.addKeyListener(new ActionKey());
	}

	/**
	 * Shared by the text fields and the Connect button, so Enter anywhere in the form starts a
	 * login through the button's action listener.
	 */
	private class ActionKey extends KeyAdapter {
		@Override
		public void keyPressed(KeyEvent e) {

			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				btConnection.doClick();
			}

		}
	}

	/**
	 * Checks run in a fixed order: non-empty fields, then an accepted host, then the version
	 * check, then credentials. Only after both server checks pass is the window closed and the
	 * long startup moved to a worker thread.
	 */
	private void btConnectionActionPerformed(ActionEvent evt) {
		String ipSelected = singleIP ? txtHost.getText() : jcbHost
				.getSelectedItem().toString();
		// Whitespace-only input passes this check, because trimming happens only later when user
		// and password are read.
		if (!(ftPort.getText().isEmpty())
				&& !(txtUserName.getText().isEmpty())
				&& !(new String(passPassword.getPassword()).isEmpty())) {

			log.info("Fazendo login no servidor: [" + ipSelected + "] porta: ["
					+ ftPort.getText() + "]");

			log.debug("User:" + txtUserName.getText());
			log.debug("Valid IP? " + InterfaceUtils.isValidIP(ipSelected));
			log.debug("Is localhost? " + ipSelected.equals("localhost"));

			// A host is accepted when the trimmed text is a valid IP by InterfaceUtils.isValidIP
			// or exactly "localhost"; a name such as "server1" is rejected.
			if (InterfaceUtils.isValidIP(ipSelected.trim())
					|| ipSelected.trim().equals("localhost")) {

				try {

					// Saved here and restored after the version and credential checks, so calls in
					// between can't leave System.out redirected.
					PrintStream outDefault = System.out;

					// Only TYPE 1 takes the host from the form; for other types the host set in
					// init stays in use.
					if (ParksAbstractComponentConstants.TYPE == 1) {
						host = ipSelected.trim();

						ParksAbstractComponentConstants.LOGIN_HOST = host;
					}
					String port = ftPort.getText().trim();

					String user = txtUserName.getText().trim();
					String password = new String(passPassword.getPassword())
							.trim();
					
					// A server that needs a newer client makes checkVersion return false, and the
					// JVM exits here before any credentials are sent.
					if(!checkVersion()) {						
						System.exit(0);
					}
					// Verify credential
					checkCredentials(user,password);
					
					System.setOut(outDefault);
					// Runs after checkCredentials has stored the token, and only when login
					// succeeded, since any failure jumps to a catch block.
					SecurityAdmin.init(user, password, host);					
					dispose();
					
					Progress progress = new Progress(new JFrame(), true);
					// Progress is run on the event dispatch thread, while the worker below does
					// the slow startup.
					SwingUtilities.invokeLater(new Thread(progress));

					// The websocket opens first, so a failed connection is reported before MainGUI
					// is built. A DeploymentException, direct or as the cause, shows a
					// connection-lost warning and exits. Any other error shows the error and makes
					// the disposed login window visible again.
					Thread t = new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								
								connectWebSocket();
								
								MainGUI gui = MainGUI.getInstance();
								new InactivityListener();																
								loadManagerProcessTrap();
								loadBeansMibs();
								progress.dispose();															
								gui.setVisible(true);
							} catch (Exception e) {	
								log.error(e);
								progress.dispose();
								if (isErrorConnection(e)) {
									JOptionPaneParks
											.showMessageWarning(I18N.getInstance().getMessage("connection.lost"));
									System.exit(0);
								} else {
									JOptionPaneParks.showMessageError(e);
									Login.this.setVisible(true);
								}
							}

						}

					});
					t.start();

				} catch (AuthenticationException authenticationException) {

					// Status 6 and status 4 both open ChangePassword with the typed credentials,
					// each with its own I18N message, and clear the password field. Any other
					// status shows the exception's message.
					if (authenticationException.getStatus() == 6) {

						ChangePassword changePass = new ChangePassword(
								txtUserName.getText().trim(),
								new String(passPassword.getPassword()).trim(),
								I18N.getInstance().getMessage("login.firstlogin"));

						changePass.init();
						passPassword.setText("");

					} else {
						
						if(authenticationException.getStatus() == 4) {
							ChangePassword changePass = new ChangePassword(
									txtUserName.getText().trim(),
									new String(passPassword.getPassword()).trim(),
									                         I18N.getInstance().getMessage("login.passexpired"));
							changePass.init();							
							passPassword.setText("");							
						}else {
							
							JOptionPaneParks.showMessageInformation(authenticationException.getMessage());
							
						}						
					}

				} catch (Exception e) {

					log.error("TYPE = " + ParksAbstractComponentConstants.TYPE,
							e);
					if (e.getCause() != null
							&& e.getCause().getCause() instanceof ConnectException) {
						JOptionPane.showMessageDialog(null,
								"Connection refused");
					} else {
						JOptionPane.showMessageDialog(null, e.getMessage());
					}
				}

			} else {
				JOptionPane.showMessageDialog(null, "Invalid or inaccessible host.");
			}
		} else {
			JOptionPane.showMessageDialog(null, "Invalid parameters");

		}

	}

	/**
	 * Asks the server for the required client version. A server reporting 45 against this version
	 * 44 shows the warning "This version is: 44.0 Update to: 45.0" and returns false. An equal or
	 * lower value returns true.
	 */
	private boolean checkVersion() {
		
		LoginService ls = RMIServiceFactory.getInstance().getObject(LoginService.class);		
		int v = ls.getClientVersion();
		
		if(v > version) {			
			JOptionPaneParks.showMessageWarning("Please update this client.\nThis version is: "+version+".0\nUpdate to: "
					  +v+".0");
			return false;
		}		
		return true;
	}

	/**
	 * Looks at the exception and its direct cause only; a DeploymentException nested two levels
	 * deep isn't counted as a connection error.
	 */
	private boolean isErrorConnection(Exception e) {
		return e instanceof DeploymentException
				|| (e.getCause() != null
				&& e.getCause() instanceof DeploymentException);
	}

	/**
	 * getInstance runs on its own thread, so MainGUI is shown without waiting. The progress dialog
	 * is closed before this and loadBeansMibs finish.
	 */
	private void loadManagerProcessTrap() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ManagerProcessTrap.getInstance();
			}
		}).start();
	}

	private void loadBeansMibs() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				BeansMibs.getInstance();
			}
		}).start();
	}

	/**
	 * Sends the user and password with rememberMe set, the DESKTOP client type and this machine's
	 * address. InetAddress.getLocalHost throws UnknownHostException if the local name can't be
	 * resolved. A refused login arrives as AuthenticationException; on success the returned token
	 * is stored on SecurityAdmin.
	 */
	private void checkCredentials(String user, String password) throws UnknownHostException, AuthenticationException {

		LoginService ls = RMIServiceFactory.getInstance().getObject(LoginService.class);
		
		LoginInfo loginVo = new LoginInfo();
		loginVo.setUser(user);
		loginVo.setPassword(password);
		loginVo.setRememberMe(true);
		loginVo.setIp(InetAddress.getLocalHost().getHostAddress());
		loginVo.setTypeClient(ParksAbstractComponentConstants.TypeClient.DESKTOP);
		
		String token = ls.login(loginVo);
		SecurityAdmin.setToken(token);

	}
	
	public static void connectWebSocket() throws Exception {
		
		try {
		ClientManager client = ClientManager.createClient();			
			client.connectToServer(MessageReceiver.class, new URI("ws://"+host+":"+"8081/ws/events"));

		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw e;
		}
		
	}
	
	

	/**
	 * Disposes the frame before exiting, the same steps as Enter on Quit.
	 */
	private void btQuitActionPerformed(ActionEvent evt) {

		dispose();
		System.exit(0);
	}

	/**
	 * @param args
	 *            the command line arguments
	 */
	public static void main(String args[]) throws Exception {
		// The constructor returns once its build thread starts, so setName may run before init has
		// finished building the frame.
		Login loginScreen = new Login();
		loginScreen.setName("loginScreen");
	}
}
