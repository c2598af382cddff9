/*
 * Shows the outcome of one mass task for a single ONU in a modal dialog. The dialog displays the
 * ONU name, the OLT address, the task name, the status text and the message taken from the given
 * MassTaskStatus, with buttons to open that ONU's configuration view or to close. The constructor
 * builds the widgets, stores the status, fills the labels from it and then shows the dialog.
 * Because the dialog is modal, setVisible blocks, so the constructor returns only after the dialog
 * is disposed. Opening the ONU view does the remote lookup on a worker thread while a progress
 * indicator is shown.
 */
package br.com.belsavo.masstask.view;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJDialog;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.componentsEnxofre.view.OpenONU;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.masstask.vo.MassTaskStatus;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.view.MainGUI;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class MassTaskMessageView extends ParksJDialog {

	/**
	 * Read-only pane for the status message. It spans both grid columns below the labels.
	 */
	private JTextPane messageView;
	private JLabel lblOLT;
	private JLabel lblONU;
	private JLabel lblTask;
	private JLabel lblStatus;
	/**
	 * Enabled when created; fillFields may disable it depending on the task ID and status.
	 */
	private JButton btnConfigOnu;

	/**
	 * Source of every value shown. It is set once in the constructor and read again by openOnuView
	 * to build the element ID.
	 */
	private MassTaskStatus status;
	private Logger log = Logger.getLogger(MassTaskMessageView.class);

	/**
	 * The order of steps matters: initComponents must create the labels and the status must be
	 * stored before fillFields reads both. setVisible comes last because on a modal dialog it
	 * blocks until dispose.
	 */
	public MassTaskMessageView(MassTaskStatus status) {
		super(MainGUI.getInstance(), true);
		initComponents();
		this.status = status;
		fillFields();
		setLocationRelativeTo(MainGUI.getInstance());
		setIconImage(InterfaceUtils.getImagem("parks_ico_pn.png"));
		setTitle(I18N.getInstance().getMessage(""));
		setResizable(false);
		setModal(true);
		setSize(362, 270);
		setVisible(true);
	}

	/**
	 * Copies status fields directly into the widgets. The task label is looked up by task ID in
	 * MassTaskView.MASSTASKS, so an ID with no entry in that map yields null for the label text.
	 */
	private void fillFields() {
		this.lblONU.setText(this.status.getOnuName());
		this.lblOLT.setText(this.status.getIp());
		this.lblTask.setText(MassTaskView.MASSTASKS.get(this.status.getTaskID()));
		this.lblStatus.setText(this.status.getStatus());
		this.messageView.setText(this.status.getMessage());
		// For task ID 2 the config button stays enabled only when the status equals the ERROR
		// value; task 2 with any other status disables it. Every other task ID leaves the button
		// enabled.
		if (this.status.getTaskID() == 2
				&& !this.status.getStatus().equals(MassTaskStatus.MassTaskStatusValue.ERROR.getValue())) {
			this.btnConfigOnu.setEnabled(false);
		}
	}

	private void initComponents() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 303, 0 };
		gridBagLayout.rowHeights = new int[] { 111, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
		getContentPane().setLayout(gridBagLayout);

		JPanel panel = new JPanel();
		GridBagConstraints gbcPanel = new GridBagConstraints();
		gbcPanel.insets = new Insets(10, 0, 0, 0);
		gbcPanel.fill = GridBagConstraints.BOTH;
		gbcPanel.anchor = GridBagConstraints.NORTHWEST;
		gbcPanel.gridx = 0;
		gbcPanel.gridy = 0;
		getContentPane().add(panel, gbcPanel);
		GridBagLayout gblPanel = new GridBagLayout();
		gblPanel.columnWidths = new int[] { 77, 278 };
		// Row 5 is fixed at 100 pixels for the message pane. Row 6 is the only row with weight, so
		// it takes the remaining height and holds the buttons.
		gblPanel.rowHeights = new int[] { 0, 0, 0, 0, 0, 100, 0, 0 };
		gblPanel.columnWeights = new double[] { 0.0, 1.0 };
		gblPanel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
		panel.setLayout(gblPanel);

		JLabel lblNewLabel = new JLabel("ONU:");
		GridBagConstraints gbcLblNewLabel = new GridBagConstraints();
		gbcLblNewLabel.anchor = GridBagConstraints.EAST;
		gbcLblNewLabel.insets = new Insets(0, 0, 5, 5);
		gbcLblNewLabel.gridx = 0;
		gbcLblNewLabel.gridy = 0;
		panel.add(lblNewLabel, gbcLblNewLabel);

		lblONU = new JLabel("");
		GridBagConstraints gbcLblONU = new GridBagConstraints();
		gbcLblONU.anchor = GridBagConstraints.WEST;
		gbcLblONU.insets = new Insets(0, 5, 5, 0);
		gbcLblONU.gridx = 1;
		gbcLblONU.gridy = 0;
		panel.add(lblONU, gbcLblONU);

		JLabel lblDescOlt = new JLabel("OLT:");
		GridBagConstraints gbcLblNewLabel1 = new GridBagConstraints();
		gbcLblNewLabel1.anchor = GridBagConstraints.EAST;
		gbcLblNewLabel1.insets = new Insets(0, 0, 5, 5);
		gbcLblNewLabel1.gridx = 0;
		gbcLblNewLabel1.gridy = 1;
		panel.add(lblDescOlt, gbcLblNewLabel1);

		lblOLT = new JLabel("");
		GridBagConstraints gbcLblOLT = new GridBagConstraints();
		gbcLblOLT.insets = new Insets(0, 5, 5, 0);
		gbcLblOLT.anchor = GridBagConstraints.WEST;
		gbcLblOLT.gridx = 1;
		gbcLblOLT.gridy = 1;
		panel.add(lblOLT, gbcLblOLT);

		JLabel lblDescTask = new JLabel(I18N.getInstance().getMessage("masstask.task"));
		GridBagConstraints gbcLblNewLabel3 = new GridBagConstraints();
		gbcLblNewLabel3.anchor = GridBagConstraints.EAST;
		gbcLblNewLabel3.insets = new Insets(0, 0, 5, 5);
		gbcLblNewLabel3.gridx = 0;
		gbcLblNewLabel3.gridy = 2;
		panel.add(lblDescTask, gbcLblNewLabel3);

		lblTask = new JLabel("");
		GridBagConstraints gbcLblTask = new GridBagConstraints();
		gbcLblTask.anchor = GridBagConstraints.WEST;
		gbcLblTask.insets = new Insets(0, 5, 5, 0);
		gbcLblTask.gridx = 1;
		gbcLblTask.gridy = 2;
		panel.add(lblTask, gbcLblTask);

		JLabel lblDescStatus = new ParksJLabel("Status:");
		GridBagConstraints gbcLblNewLabel4 = new GridBagConstraints();
		gbcLblNewLabel4.anchor = GridBagConstraints.EAST;
		gbcLblNewLabel4.insets = new Insets(0, 0, 5, 5);
		gbcLblNewLabel4.gridx = 0;
		gbcLblNewLabel4.gridy = 3;
		panel.add(lblDescStatus, gbcLblNewLabel4);

		lblStatus = new ParksJLabel("");
		GridBagConstraints gbcLblStatus = new GridBagConstraints();
		gbcLblStatus.insets = new Insets(0, 5, 5, 0);
		gbcLblStatus.anchor = GridBagConstraints.WEST;
		gbcLblStatus.gridx = 1;
		gbcLblStatus.gridy = 3;
		panel.add(lblStatus, gbcLblStatus);

		JLabel lblDescMessage = new ParksJLabel(I18N.getInstance().getMessage("generic.message"));
		GridBagConstraints gbcLblNewLabel7 = new GridBagConstraints();
		gbcLblNewLabel7.anchor = GridBagConstraints.EAST;
		gbcLblNewLabel7.insets = new Insets(0, 0, 5, 5);
		gbcLblNewLabel7.gridx = 0;
		gbcLblNewLabel7.gridy = 4;
		panel.add(lblDescMessage, gbcLblNewLabel7);

		messageView = new JTextPane();
		messageView.setEditable(false);
		GridBagConstraints gbcMessage = new GridBagConstraints();
		gbcMessage.insets = new Insets(0, 0, 10, 0);
		gbcMessage.gridwidth = 2;
		gbcMessage.fill = GridBagConstraints.BOTH;
		gbcMessage.anchor = GridBagConstraints.NORTHWEST;
		gbcMessage.gridx = 0;
		gbcMessage.gridy = 5;
		panel.add(messageView, gbcMessage);

		JPanel panelButtons = new JPanel();
		GridBagConstraints gbcPanelButtons = new GridBagConstraints();
		gbcPanelButtons.anchor = GridBagConstraints.EAST;
		gbcPanelButtons.fill = GridBagConstraints.VERTICAL;
		gbcPanelButtons.gridx = 1;
		gbcPanelButtons.gridy = 6;
		panel.add(panelButtons, gbcPanelButtons);

		this.btnConfigOnu = new ParksJButton(I18N.getInstance().getMessage("menu.configonu"));
		this.btnConfigOnu.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				openOnuView();
			}
		});
		panelButtons.add(this.btnConfigOnu);

		JButton btnClose = new ParksJButton(I18N.getInstance().getMessage("close"));
		btnClose.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});
		panelButtons.add(btnClose);
	}

	/**
	 * Queues the progress indicator's run on the event thread, then does the remote lookup and
	 * view setup on a new thread so the dialog itself is not blocked.
	 */
	protected void openOnuView() {

		final Progress p = new Progress(null, true);
		SwingUtilities.invokeLater(new Thread(p));
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					TopoService topo = RMIServiceFactory.getInstance().getObject(TopoService.class);
					OpenONU view = new OpenONU();
					// Element ID is the status IP, the literal GPON_ONU and the ONU ID joined by
					// colons; for example, IP "A" and ONU ID 5 give "A:GPON_ONU:5".
					String neid = MassTaskMessageView.this.status.getIp() + ":"
							+ "GPON_ONU" + ":" + MassTaskMessageView.this.status.getOnuID();
					// The managed flag passed to the view comes from the topology service, queried
					// over RMI with the same element ID.
					view.init(neid, topo.isManaged(neid));
					
				} catch (Exception e) {
					// Closes the progress indicator before the error dialog appears. The finally
					// block disposes it again on both the success and failure paths.
					p.dispose();
					JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("onu.error.openonu"), e);
					MassTaskMessageView.this.log.error("Error: " + e.getMessage());

				} finally {
					p.dispose();
				}
			}
		});
		t.start();
	}

	/**
	 * Only disposes the dialog, which also ends the blocking setVisible call in the constructor.
	 */
	protected void close() {
		dispose();
	}

}
