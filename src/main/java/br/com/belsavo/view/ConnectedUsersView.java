/*
 * Shows a dialog listing connected user sessions. Each constructor builds the empty layout first,
 * then init adds a ConnectedUsersPanel and loads its data. The data loads on a background thread
 * while a progress indicator runs, and the indicator is disposed when loading ends. Only after
 * that setup is the dialog titled, placed and shown.
 */
package br.com.belsavo.view;

import br.com.belsavo.ComponentsGraphics.ParksJDialog;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class ConnectedUsersView extends ParksJDialog {

	
	private static final long serialVersionUID = 280849892535388453L;
	private static Logger log = Logger.getLogger(ConnectedUsersView.class);
	
	private ConnectedUsersPanel connectedUsersPanel = null;
		
	/**
	 * Takes the owner and modality from the caller, but the dialog is still centred on the main
	 * window rather than on parent.
	 */
	public ConnectedUsersView(Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		init();		
		setIconImage(InterfaceUtils.getImagem("parks_ico_pn.png"));	
		setTitle(I18N.getInstance().getMessage("authmain.view.user_session"));
		setLocationRelativeTo(MainGUI.getInstance());
		setResizable(true);
		// For a modal dialog, setVisible(true) blocks until the dialog closes, so the constructor
		// returns only then.
		setVisible(true);
		
	}
	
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
			log.error("Error getting online users",ex);
		}
		
		final Progress p= new Progress(this);
		// The Thread serves only as a Runnable here: invokeLater calls its run on the event thread
		// and starts no new thread.
		SwingUtilities.invokeLater(new Thread(p));
		
		Thread t = new Thread(new Runnable() {
			public void run() {				
				try {
					if (connectedUsersPanel != null) {
						connectedUsersPanel.setData();
					}
				} finally {
					p.dispose();
				}
			}			
		});
		t.start();
	
	}

    private void initComponents() {

        jPanel1 = new JPanel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jPanel1.setPreferredSize(new java.awt.Dimension(650, 400));
        jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.PAGE_AXIS));

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        pack();
    }
    
    private JPanel jPanel1;
    
}
