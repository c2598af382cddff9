/*
 * Modal dialog that hosts the OLT firmware upgrade screens in three tabs: the upgrade form, the
 * scheduled tasks and the progress monitor. Each panel gets this dialog as its owner and can reach
 * the tab pane and the shared task list through the protected accessors. Switching tabs runs the
 * chosen panel's init(). The progress tab is first handed listFUTask as its initial monitoring
 * tasks. Both ways of closing the dialog destroy the progress panel. Each constructor must run
 * initComponents before addPanels, because addPanels fills the tab pane that initComponents
 * creates.
 */
package br.com.belsavo.firmwareupgrade.olt;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJDialog;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.firmwareupgrade.vo.FirmwareUpgradeTask;
import br.com.belsavo.view.MainGUI;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

public class OLTFirmwareUpgradeView extends ParksJDialog {

	private static final long serialVersionUID = 2084189671881423370L;

	private OLTFirmwareUpgradePanel oltFirmwareUpgradePanel;
	private OLTFirmwareUpgradeScheduledPanel scheduledPanel;
	private OLTFirmwareUpgradeProgressPanel progressPanel;
	
	/**
	 * Task list shared between the panels and passed to the progress panel each time its tab is
	 * selected; it is null until setListFUTask is called.
	 */
	private List<FirmwareUpgradeTask> listFUTask;

	/**
	 * These indexes must follow the addTab order in addPanels, because the change listener
	 * switches on the selected index.
	 */
	protected static final int TAB_FIRMWARE_UPGRADE = 0;
	protected static final int TAB_SCHEDULED = 1;
	protected static final int TAB_PROGRESS = 2;

	private JButton jBCloseDialog;
	private JTabbedPane jTabbedPane;

	/**
	 * Creates new form OLTFirmwareUpgradeView
	 * 
	 * @param parent
	 * @param modal
	 */
	public OLTFirmwareUpgradeView(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		addPanels();
		setIconImage(InterfaceUtils.getImagem("parks_ico_pn.png"));
		this.setTitle(I18N.getInstance().getMessage("op_fu_screen_title"));
		this.setLocationRelativeTo(MainGUI.getInstance());
		this.setResizable(false);
		// For a modal dialog this call blocks until the dialog is closed, so the constructor
		// returns only after the user has finished.
		this.setVisible(true);
	}
	
	public OLTFirmwareUpgradeView() {
		// Always modal and owned by the main window, so like the other constructor it returns only
		// after the dialog closes.
		super(MainGUI.getInstance(), true);
		initComponents();
		addPanels();
		setIconImage(InterfaceUtils.getImagem("parks_ico_pn.png"));
		this.setTitle(I18N.getInstance().getMessage("op_fu_screen_title"));
		this.setLocationRelativeTo(MainGUI.getInstance());
		this.setResizable(false);
		this.setVisible(true);
	}

	protected void setListFUTask(List<FirmwareUpgradeTask> listFUTask) {
		this.listFUTask = listFUTask;
	}

	protected List<FirmwareUpgradeTask> getListFUTask() {
		return listFUTask;
	}

	/**
	 * Method responsible for adding the panels to the tabs.
	 */
	private void addPanels() {

		// All three panels are built before any tab is added. Adding the first tab makes it the
		// selected tab, which can fire the change listener and run oltFirmwareUpgradePanel.init()
		// while this method is still running.
		oltFirmwareUpgradePanel = new OLTFirmwareUpgradePanel(this);
		scheduledPanel = new OLTFirmwareUpgradeScheduledPanel(this);
		progressPanel = new OLTFirmwareUpgradeProgressPanel(this);

		jTabbedPane.addTab(I18N.getInstance().getMessage("op_fu_tab_fu"),
				oltFirmwareUpgradePanel);
		jTabbedPane.addTab(I18N.getInstance().getMessage("op_fu_tab_scheduled"),
				scheduledPanel);
		jTabbedPane.addTab(I18N.getInstance().getMessage("op_fu_tab_progress"),
				progressPanel);

		jTabbedPane.setSelectedIndex(0);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {

		jBCloseDialog = new ParksJButton();
		jTabbedPane = new javax.swing.JTabbedPane();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setPreferredSize(new java.awt.Dimension(715, 785));
		this.addWindowListener(new WindowAdapter() {

			public void windowClosing(WindowEvent evt) {
				formWindowClosing(evt);
			}

		});

		jBCloseDialog.setText(I18N.getInstance().getMessage("op_fu_close"));
		jBCloseDialog.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jBCloseDialogActionPerformed(evt);
			}
		});
		jTabbedPane.setPreferredSize(new java.awt.Dimension(685, 785));
		jTabbedPane.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				jTabbedPaneStateChanged(evt);
			}
		});

		// The tab pane stretches to fill the dialog, and the close button sits right-aligned below
		// it with a 5-pixel bottom gap.
		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addContainerGap()
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addComponent(jTabbedPane, javax.swing.GroupLayout.DEFAULT_SIZE, 493, Short.MAX_VALUE)
						.addGroup(javax.swing.GroupLayout.Alignment.TRAILING,
						layout.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE).addComponent(jBCloseDialog)))
						.addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup().addContainerGap()
								.addComponent(jTabbedPane, javax.swing.GroupLayout.DEFAULT_SIZE,
										411, Short.MAX_VALUE)
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(jBCloseDialog)
								.addGap(5, 5, 5)));

		pack();
	}

	/**
	 * Method is called by tabbed pane, to perform the actions of each tab
	 * chosen.
	 * 
	 * @param evt
	 */
	private void jTabbedPaneStateChanged(ChangeEvent evt) {
		JTabbedPane source = (JTabbedPane) evt.getSource();
		switch (source.getSelectedIndex()) {
		case TAB_FIRMWARE_UPGRADE:
			oltFirmwareUpgradePanel.init();
			break;
		case TAB_SCHEDULED:
			scheduledPanel.init();
			break;
		case TAB_PROGRESS:
			// The progress panel keeps monitoring its old list unless it changes. For example, if
			// it watches a non-empty list A and listFUTask is a different list B, A is destroyed,
			// then B is set and init runs. If the current list is null, empty or equal to B,
			// nothing is destroyed, but the list is still set and init runs again.
			List<FirmwareUpgradeTask> lTask = progressPanel
					.getInitialMonitoringTasks();
			if (lTask != null && !lTask.isEmpty()
					&& !lTask.equals(listFUTask)) {
				progressPanel.destroy();
			}
			progressPanel.setInitialMonitoringTasks(listFUTask);
			progressPanel.init();
			break;
		default:
		};
	}

	private void jBCloseDialogActionPerformed(java.awt.event.ActionEvent evt) {
		// The panel must be destroyed here as well, because dispose() does not fire windowClosing,
		// so formWindowClosing would not run for this button.
		progressPanel.destroy();
		dispose();
	}

	private void formWindowClosing(java.awt.event.WindowEvent evt) {
		// Covers closing through the window frame. DISPOSE_ON_CLOSE then disposes the dialog after
		// this listener returns.
		progressPanel.destroy();
	}
	
	protected JTabbedPane getjTabbedPane() {
		return jTabbedPane;
	}
}
