/*
 * Shows a modal dialog for one alarm, with the user who picked it up (read-only) and an editable
 * assigned-user name, and sends a changed name to the remote alarm service. The constructor builds
 * and lays out the widgets, then stores the alarm, then fills labels and fields from it. This
 * order matters because the fill step writes into widgets that must already exist and reads the
 * alarm. Both buttons use the same listener class, which dispatches on the action command.
 * Whichever button is pressed, the dialog is disposed afterwards, and a failure is first shown as
 * a warning.
 */
package br.com.belsavo.alarmsandevents;

import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.alarmsandevents.AlarmService;
import br.com.belsavo.service.alarmsandevents.vo.Alarm;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.apache.log4j.Logger;

public class AlarmAssignedUserPanel extends JDialog {
	private static final long serialVersionUID = -5614903827839274916L;

	/**
	 * Alarm whose id and users fill the dialog and are sent to the service; transient, so it is
	 * left out if the dialog is serialized.
	 */
	private transient final Alarm alarm;

	/**
	 * Action commands let one listener class tell the two buttons apart; they must match the
	 * checks in actionPerformed.
	 */
	private static final String ASSIGNED_TO_ACTION_COMMAND = "ASSIGNED_TO";
	private static final String CANCEL_ACTION_COMMAND = "CANCEL";
	private static final Logger log = Logger.getLogger(AlarmAssignedUserPanel.class);
	private static final String I18_ASSIGNEDTO = "alarmsandevents.assignedto";

	/**
	 * The true flag makes the dialog modal, so it blocks input to the parent until disposed. The
	 * alarm is stored before myInitComponents reads its users.
	 */
	public AlarmAssignedUserPanel(JDialog parent, Alarm alarm) {
		super(parent, true);
		initComponents();
		this.alarm = alarm;
		this.myInitComponents();
	}

	/**
	 * Replaces the placeholder texts set in initComponents with translated ones and wires the
	 * buttons. Centering runs here, after pack has already given the dialog its size.
	 */
	private void myInitComponents() {
		this.jLabel1.setText(I18N.getInstance().getMessage("alarmsandevents.pickupack"));
		this.jLabel2.setText(I18N.getInstance().getMessage(I18_ASSIGNEDTO));

		this.jButton1.setText(I18N.getInstance().getMessage(I18_ASSIGNEDTO));
		this.jButton2.setText(I18N.getInstance().getMessage("cancel"));

		this.setLocationRelativeTo(this.getParent());
		this.setTitle(I18N.getInstance().getMessage(I18_ASSIGNEDTO));

		this.jButton1.setActionCommand(ASSIGNED_TO_ACTION_COMMAND);
		this.jButton2.setActionCommand(CANCEL_ACTION_COMMAND);

		this.jButton1.addActionListener(new MyActionListener());
		this.jButton2.addActionListener(new MyActionListener());

		this.jTextFieldPickUser.setText(alarm.getUser());
		// A null assigned user is shown as an empty field.
		this.jTextFieldAssigneduSER.setText(alarm.getAssignedUser() == null ? "" : alarm.getAssignedUser());
	}

	class MyActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			// The finally block disposes the dialog on every path: after an assignment, after
			// cancel, and after a failure warning, because a return inside catch still runs
			// finally.
			String commando = event.getActionCommand();
			try {
				if (ASSIGNED_TO_ACTION_COMMAND.equals(commando)) {
					executeAssignedTo();
				} else if (CANCEL_ACTION_COMMAND.equals(commando)) {
					AlarmAssignedUserPanel.this.dispose();
				}			
			} catch (BusinessRulesException b) {
				JOptionPaneParks.showMessageWarning(b.getMessage());
				log.warn(b.getMessage(),b);
				return;
			} catch (Exception ex) {
				JOptionPaneParks.showMessageWarning(ex.getMessage());
				log.warn(ex.getMessage(),ex);
				return;
			} finally {			
				AlarmAssignedUserPanel.this.dispose();
			}

		}

		/**
		 * Compares the trimmed field text with the alarm's current assigned user and returns
		 * without a remote call when they match; for example " user1 " against "user1" sends
		 * nothing. Otherwise it gets the alarm service from the RMI factory and sends the alarm id
		 * with the trimmed name. A BusinessRulesException from that call goes up to
		 * actionPerformed.
		 */
		private void executeAssignedTo() throws BusinessRulesException {
			if (AlarmAssignedUserPanel.this.jTextFieldAssigneduSER.getText().trim().equals(AlarmAssignedUserPanel.this.alarm.getAssignedUser()))
				return;
			
			AlarmService alarmSvc = RMIServiceFactory.getInstance().getObject(AlarmService.class);
		
			alarmSvc.setAssignedUser(AlarmAssignedUserPanel.this.alarm.getId(),AlarmAssignedUserPanel.this.jTextFieldAssigneduSER.getText().trim());
		}
	}

	/**
	 * Creates the widgets with placeholder texts and lays them out with GroupLayout. The labels
	 * form one column, then a 37 px gap, then the fields; the pick-up field is fixed at 148 px and
	 * the non-resizable group makes the assigned field match it. The buttons, 100 and 95 px wide,
	 * sit below with a stretching gap between them. Vertically there are 33 px above, the two
	 * label rows, 30 px, the buttons, and 19 px below. pack sizes the dialog to this layout.
	 */
	private void initComponents() {

		this.jLabel1 = new ParksJLabel();
		this.jLabel2 = new ParksJLabel();
		this.jTextFieldPickUser = new JTextField();
		this.jTextFieldAssigneduSER = new JTextField();
		this.jButton1 = new JButton();
		this.jButton2 = new JButton();

		this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		this.jLabel1.setText("Picked by");

		this.jLabel2.setText("Assigend to");

		// Disabled because the picked-up user is only shown, never edited or sent.
		this.jTextFieldPickUser.setEnabled(false);

		this.jButton1.setText("Assigned to");

		this.jButton2.setText("Cancel");

		GroupLayout layout = new GroupLayout(this.getContentPane());
		this.getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addContainerGap(29, Short.MAX_VALUE).addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
		.addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.jLabel1).addComponent(this.jLabel2)).addGap(37, 37, 37)
		.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(this.jTextFieldAssigneduSER).addComponent(this.jTextFieldPickUser, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE)))

		.addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
				.addComponent(this.jButton1, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE) 
				.addComponent(this.jButton2, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)))
				.addGap(23, 23, 23)));

		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addGap(33, 33, 33)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1)
								.addComponent(this.jTextFieldPickUser, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jLabel2)
								.addComponent(this.jTextFieldAssigneduSER, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addGap(30, 30, 30)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jButton1)
								.addComponent(this.jButton2))
						.addContainerGap(19, Short.MAX_VALUE)));

		this.pack();
	}

	private javax.swing.JButton jButton1;
	private javax.swing.JButton jButton2;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JTextField jTextFieldAssigneduSER;
	private javax.swing.JTextField jTextFieldPickUser;

}
