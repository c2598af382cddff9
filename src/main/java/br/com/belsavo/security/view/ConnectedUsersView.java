/*
 * Opens a resizable dialog holding a ConnectedUsersPanel and fills the panel on a background
 * thread while a progress dialog is up. Both constructors run initComponents, then init, then show
 * the dialog. When modal, setVisible blocks the constructor until the dialog closes, so loading
 * has to start in init first.
 */
package br.com.belsavo.security.view;

import br.com.belsavo.ComponentsGraphics.ParksJDialog;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.view.MainGUI;

import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class ConnectedUsersView extends ParksJDialog {

	private static final long serialVersionUID = 280849892535388453L;

	private static Logger log = Logger.getLogger(ConnectedUsersView.class);
	
	private ConnectedUsersPanel connectedUsersPanel = null;
	
	public ConnectedUsersView(Frame parent, boolean modal) {
		super(parent, modal);
		
		initComponents();
		init();
        setIconImage(InterfaceUtils.getImagem("parks_ico_pn.png"));
        setTitle(I18N.getInstance().getMessage("authmain.view.user_session"));
        setLocationRelativeTo(MainGUI.getInstance());
        setResizable(true);
		setVisible(true);
	}
	
	/**
	 * Always modal, centred over the main window.
	 */
	public ConnectedUsersView() {
		super(MainGUI.getInstance(), true);
		
		initComponents();
		init();
        setIconImage(InterfaceUtils.getImagem("parks_ico_pn.png"));
        setTitle(I18N.getInstance().getMessage("authmain.view.user_session"));
        setLocationRelativeTo(MainGUI.getInstance());
        setResizable(true);
		setVisible(true);
	}
	
	private void init() {
		try {
			connectedUsersPanel = new ConnectedUsersPanel();
			jPanel1.add(connectedUsersPanel);
		} catch (Exception ex) {
			JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("authmain.onlineusers.error"));
			log.error("Error getting online users", ex);
		}

        Progress progress = new Progress(this);
        // Runs the progress dialog on the event thread.
        SwingUtilities.invokeLater(new Thread(progress));
        
		// Fetches the sessions off the event thread so the server calls do not freeze the dialogs.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					if (connectedUsersPanel != null) {
						connectedUsersPanel.setData();
					}
				} finally {
					// Queued after the task that shows it, so the dialog is closed once shown.
					progress.disposeLater();
				}
			}
		});
		thread.start();
	}

	/**
	 * This method is called from within the constructor to initialize the
	 * dialog.
	 */
	private void initComponents() {
		jPanel1 = new JPanel();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		
		this.jPanel1.setPreferredSize(new Dimension(650, 400));
		// Stacks the panel vertically so it fills the 650 by 400 area.
		this.jPanel1.setLayout(new javax.swing.BoxLayout(this.jPanel1, javax.swing.BoxLayout.PAGE_AXIS));
        
		getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);
        
		pack();
	}

	// Variables declaration - do not modify
	private JPanel jPanel1;
	// End of variables declaration
}
