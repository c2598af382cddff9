package br.com.belsavo.dot1xconfiguration;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJDialog;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.dot1x.vo.Dot1xProfileCfgVO;
import br.com.belsavo.service.neconfiguration.dot1x.vo.Dot1xProfileManagementVO;
import br.com.belsavo.view.MainGUI;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;

/**
 * Dot1x main screen.
 * 
 *
 */
public class ConfigureDot1xView extends ParksJDialog {
	
	/** tAB ccreate profile */
	protected static final int TAB_CREATE_PROFILE = 0;
	/** tAB attach profile */
	protected static final int TAB_ATTACH_PROFILE = 1;

	private JButton jBCloseDialog;
	private JTabbedPane jTabbedPane;
	private AddNewDot1xProfilePanel addNewDot1x;
	private AttachDot1xProfilePanel attachDot1x;
	private JPanel panel1;
	
	/**
	 * Creates and shows the modal dot1x configuration dialog.
	 */
	public ConfigureDot1xView() {
		// Modal and owned by the main window, so the setVisible at the end of this constructor
		// blocks until the dialog is closed.
		super(MainGUI.getInstance(),true);
		this.getContentPane().setMaximumSize(new Dimension(500,Integer.MAX_VALUE));
		this.setPreferredSize(new Dimension(490,600));
		this.setBounds(new java.awt.Rectangle(600,411,132,38));

		// initComponents must run first, because addPanels adds tabs to the pane it creates.
		initComponents();
		addPanels();
		setIconImage(InterfaceUtils.getImagem("parks_ico_pn.png"));
    	this.setTitle(I18N.getInstance().getMessage("dot1x"));
    	this.setLocationRelativeTo(MainGUI.getInstance());  
    	
    	this.setResizable(false);
        this.setVisible(true);
	}

	/**
	 * Method responsible for adding the panels to the tabs.
	 */
	private void addPanels() {

		// Both panels exist before the first addTab, because adding the first tab selects it and
		// fires the change listener, which calls init on the create panel.
		addNewDot1x = new AddNewDot1xProfilePanel(this);
		addNewDot1x.setPreferredSize(new Dimension(460,480));
		addNewDot1x.setName("addNewDot1xPanel");

		attachDot1x = new AttachDot1xProfilePanel(this);
		attachDot1x.setPreferredSize(new Dimension(460,480));
		attachDot1x.setName("attachDot1xPanel");

		// Tab order must match TAB_CREATE_PROFILE and TAB_ATTACH_PROFILE, since the change
		// listener and getAttachProfilePanel look panels up by index.
		jTabbedPane.addTab(I18N.getInstance().getMessage("dot1x.add.server"),addNewDot1x);
		jTabbedPane.addTab(I18N.getInstance().getMessage("dot1x.attach"),attachDot1x);
		
		// Index 0 is already selected by the first addTab, so this fires no second change event.
		jTabbedPane.setSelectedIndex(0);		
	}
	
	/** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
  
        jTabbedPane = new javax.swing.JTabbedPane();
        jTabbedPane.setMaximumSize(new java.awt.Dimension(450, 32767));
        jTabbedPane.setName("jTabbedPane_dot1x"); // NOI18N

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        jTabbedPane.setPreferredSize(new java.awt.Dimension(490, 525));
        // Fires on every tab selection, not only the first, so a panel's init runs again on each
        // visit.
        jTabbedPane.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jTabbedPaneStateChanged(evt);
            }
        });
        
        getContentPane().setLayout(new java.awt.BorderLayout(0, 0));
        getContentPane().add(this.jTabbedPane, java.awt.BorderLayout.NORTH);

        panel1 = new JPanel();
        java.awt.FlowLayout flowLayout = (java.awt.FlowLayout)panel1.getLayout();
        flowLayout.setAlignment(java.awt.FlowLayout.RIGHT);
        getContentPane().add(panel1, java.awt.BorderLayout.SOUTH);

        jBCloseDialog = new ParksJButton();
        jBCloseDialog.setHorizontalAlignment(SwingConstants.RIGHT);
        panel1.add(jBCloseDialog);
        jBCloseDialog.setText(I18N.getInstance().getMessage("op_fu_close"));
        jBCloseDialog.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBCloseDialogActionPerformed();
            }
        });

        pack();
    }

    /**
     * Method is called by tabbed pane, to perform the actions of each tab chosen.
     * @param evt
     */
	private void jTabbedPaneStateChanged(ChangeEvent evt) {
		JTabbedPane source = (JTabbedPane)evt.getSource();
		switch (source.getSelectedIndex()) {
		case TAB_CREATE_PROFILE: addNewDot1x.init();
			break;
		case TAB_ATTACH_PROFILE: attachDot1x.init();
			break;
		default:
		}
	}
	
	private void jBCloseDialogActionPerformed() {
		dispose();
	}

	protected JTabbedPane getjTabbedPane() {
		return jTabbedPane;
	}

	/**
	 * Method returned panel used so that the attach profile is performed
	 * after a successful profile creation.
	 * 
	 * @return the attach panel
	 */
	public AttachDot1xProfilePanel getAttachProfilePanel() {
		// Throws ClassCastException if the attach panel is moved away from index 1.
		return (AttachDot1xProfilePanel) getjTabbedPane().getComponentAt(TAB_ATTACH_PROFILE);
	}
	
	/**
	 * Checks whether the dot1x olt profile matches the local profile.
	 * @param dot1xProf
	 * @param localProf
	 * @return <li> true -> if profiles are the same. </li>
	 * <li> false -> if profiles are not the same. </li> 
	 */
	public boolean areProfilesEquals(Dot1xProfileCfgVO dot1xProf,
			Dot1xProfileManagementVO localProf) {
		// All five fields must match. A null from a left-hand getter or from getServerTimeOut
		// throws NullPointerException. The local timeout is compared as its toString text, so both
		// sides must format the number alike.
		boolean equals = dot1xProf.getAuthServerAddress().equals(localProf.getServerAddress())
		&& dot1xProf.getAuthServerKey().equals(localProf.getServerKey())
		&& dot1xProf.getAuthServerProxy().equals(localProf.getServerProxy())
		&& dot1xProf.getAuthServerTimeout().equals(localProf.getServerTimeOut().toString())
		&& dot1xProf.getProfileName().equals(localProf.getProfileName());
		return equals;
	}
	
	
    
}
