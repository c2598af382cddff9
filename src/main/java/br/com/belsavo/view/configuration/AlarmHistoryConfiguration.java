/*
 * Configuration panel for two server parameters, the number of days alarm history is kept and the
 * largest number of history records, with a button that deletes all alarm history. The constructor
 * builds the layout and must run before init, which fills the fields it created. init reads both
 * parameters from the remote service, stores them as the baseline and enables the controls only
 * for users with the server administration permission. save writes back only the values that
 * differ from the baseline and then moves the baseline. hasChangesView and the red field text both
 * compare the fields against that baseline.
 */
package br.com.belsavo.view.configuration;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.LimitedTextFieldDocument;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.alarmsandevents.AlarmService;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.rmi.ServiceFactory;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class AlarmHistoryConfiguration extends ConfigurationAbstractPanel
{
	private static final long serialVersionUID = 3595406922862233168L;
	/**
	 * The last loaded or saved value. It is the baseline for hasChangesView, for save and for the
	 * red marking.
	 */
	private int daysMaxHistoricAlarmSave;
	private int maxHistoricAlarm;
	private Logger log = Logger.getLogger(AlarmHistoryConfiguration.class);
	private static final String ACTION_BUTTON_DELETE_ALL_HISTORIC_ALARM = "deleteAllHistoricAlarm";
	private ServerParametersService serverConf;
	private AlarmService alarmService;
	private JButton jButtonDeleteHistoricAlarm;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JPanel jPanel1;
	private JTextField jTextFieldDayDeleteHistoricAlarm;
	private JTextField jTextFieldMaxHistoricAlarm;
	
	@Override
	public void init() throws Exception
	{
		ServiceFactory sf = RMIServiceFactory.getInstance();
		this.serverConf = sf
				.getObject(ServerParametersService.class);
		// A missing or non-numeric server value makes parseInt throw, and init passes that
		// exception to its caller.
		this.daysMaxHistoricAlarmSave = Integer.parseInt(this.serverConf
				.getConfiguration("historicAlarmDayMaxRegisterSave"));
		this.maxHistoricAlarm = Integer.parseInt(this.serverConf
				.getConfiguration("historicAlarmMaxRegister"));
		jTextFieldDayDeleteHistoricAlarm.setText(daysMaxHistoricAlarmSave
				+ "");
		jTextFieldMaxHistoricAlarm.setText(maxHistoricAlarm + "");
		this.alarmService = RMIServiceFactory.getInstance()
				.getObject(AlarmService.class);
		// Without this permission both fields and the delete button are disabled, so the user can
		// only read the values.
		boolean permission = SecurityAdmin
				.hasPermission("Server Administration Management");
		jTextFieldDayDeleteHistoricAlarm.setEnabled(permission);
		jTextFieldMaxHistoricAlarm.setEnabled(permission);
		jButtonDeleteHistoricAlarm.setEnabled(permission);

		// Every focus gain or loss on this field recolors both fields against the baseline.
		jTextFieldMaxHistoricAlarm.addFocusListener(new MyFocusListener());
		jTextFieldMaxHistoricAlarm.addFocusListener(new MyFocusListener());
	}
	
	@Override
	public void save() throws Exception
	{
		try
		{
			// An empty or non-numeric field throws NumberFormatException. The generic catch below
			// logs it and shows an error, and nothing is written.
			int dayMax = Integer.parseInt(jTextFieldDayDeleteHistoricAlarm
					.getText());
			int maxHis = Integer.parseInt(jTextFieldMaxHistoricAlarm.getText());
			ServiceFactory sf = RMIServiceFactory.getInstance();
			ServerParametersService serverConf = sf
					.getObject(ServerParametersService.class);
			// Only changed values are sent. For example, a baseline of 30 with the field still at
			// "30" makes no remote call.
			if (this.daysMaxHistoricAlarmSave != dayMax)
			{
				serverConf
						.setConfiguration(
								"historicAlarmDayMaxRegisterSave",
								String.valueOf(dayMax));
				// The baseline moves only after the write succeeds, so hasChangesView then returns
				// false for this field.
				this.daysMaxHistoricAlarmSave = dayMax;
			}
			if (this.maxHistoricAlarm != maxHis)
			{
				serverConf.setConfiguration(
						"historicAlarmMaxRegister",
						String.valueOf(maxHis));
				this.maxHistoricAlarm = maxHis;
			}
			// Both fields now equal the baseline, so they turn black.
			setForegroundTextField();
		}
		catch (BusinessRulesException e)
		{
			JOptionPaneParks.showMessageInformation(e.getMessage());
			// Business rule failures are shown as information and rethrown so the caller sees that
			// the save failed. Other exceptions end in the catch below and are not rethrown.
			throw e;
		}
		catch (Exception e)
		{
			this.log.error("Error save historicAlarmConfiguration", e);
			JOptionPaneParks
					.showMessageError(I18N.getInstance().getMessage(
							"op.change.historicalarm.error"));
		}
	}
	
	@Override
	public boolean hasChangesView()
	{
		try
		{
			// Unlike the red marking, a field that cannot be parsed counts here as no change,
			// because the catch falls through to false.
			if (daysMaxHistoricAlarmSave != Integer.parseInt(jTextFieldDayDeleteHistoricAlarm.getText()))
			{
				return true;
			}
			if (maxHistoricAlarm != Integer.parseInt(jTextFieldMaxHistoricAlarm.getText()))
			{
				return true;
			}
		}
		catch (NumberFormatException e)
		{
		}
		return false;
	}
	
	public AlarmHistoryConfiguration()
	{
		this.initComponents();
		this.jTextFieldDayDeleteHistoricAlarm
				.setDocument(new LimitedTextFieldDocument(2, true));
		this.jTextFieldMaxHistoricAlarm
				.setDocument(new LimitedTextFieldDocument(6, true));
		this.jButtonDeleteHistoricAlarm.setActionCommand(ACTION_BUTTON_DELETE_ALL_HISTORIC_ALARM);
		this.jButtonDeleteHistoricAlarm.addActionListener(new ActionButtons());
		// The ranges are only shown as tooltips. Nothing in this class checks the values against
		// them.
		this.jTextFieldDayDeleteHistoricAlarm.setToolTipText("5..60");
		this.jTextFieldMaxHistoricAlarm.setToolTipText("1000..100000");
		this.jTextFieldDayDeleteHistoricAlarm.setName("jTextFieldDayDeleteHistoricAlarm");
		this.jTextFieldMaxHistoricAlarm.setName("jTextFieldMaxHistoricAlarm");
		this.jButtonDeleteHistoricAlarm.setName("jButtonDeleteHistoricAlarm");
	}
	
	private void initComponents()
	{
		java.awt.GridBagConstraints gridBagConstraints;

		jPanel1 = new javax.swing.JPanel();
		jLabel1 = new ParksJLabel();
		jTextFieldDayDeleteHistoricAlarm = new javax.swing.JTextField();
		jLabel2 = new ParksJLabel();
		jTextFieldMaxHistoricAlarm = new javax.swing.JTextField();
		jButtonDeleteHistoricAlarm = new ParksJButton();
		jLabel3 = new javax.swing.JLabel();
		jLabel4 = new javax.swing.JLabel();

		// Label in column 0, text field in column 1, unit label in column 2 for rows 0 and 1. The
		// delete button spans all three columns in row 2.
		setPreferredSize(new java.awt.Dimension(419, 336));
		setLayout(new java.awt.BorderLayout());

		jPanel1.setBorder(javax.swing.BorderFactory
				.createTitledBorder(I18N.getInstance().getMessage("serverconf.historicalarm")));
		jPanel1.setPreferredSize(new java.awt.Dimension(419, 336));
		jPanel1.setLayout(new java.awt.GridBagLayout());

		jLabel1.setText(I18N.getInstance().getMessage("serverconf.lifetime") + ":");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 5);
		jPanel1.add(jLabel1, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		// Makes the text field 80 pixels wider than its preferred width.
		gridBagConstraints.ipadx = 80;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		jPanel1.add(jTextFieldDayDeleteHistoricAlarm, gridBagConstraints);

		jLabel2.setText(I18N.getInstance().getMessage("serverconf.maxhistoricalarm") + ":");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 5);
		jPanel1.add(jLabel2, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 80;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		jPanel1.add(jTextFieldMaxHistoricAlarm, gridBagConstraints);

		jButtonDeleteHistoricAlarm.setText(I18N.getInstance().getMessage("op_historicalarm_delete_all"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.ipadx = 7;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		jPanel1.add(jButtonDeleteHistoricAlarm, gridBagConstraints);

		jLabel3.setText(I18N.getInstance().getMessage("day"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 5);
		jPanel1.add(jLabel3, gridBagConstraints);

		jLabel4.setText(I18N.getInstance().getMessage("register"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 5);
		jPanel1.add(jLabel4, gridBagConstraints);

		add(jPanel1, java.awt.BorderLayout.CENTER);

	}
	
	private class ActionButtons implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent event)
		{
			final String action = event.getActionCommand();
			if (action.equals(ACTION_BUTTON_DELETE_ALL_HISTORIC_ALARM))
			{
				// If the user does not confirm, nothing is deleted.
				if (!JOptionPaneParks
						.showOptionDialog(
								I18N.getInstance().getMessage("historicalarm.message.deletehistoricalarm.confirm"),
								I18N.getInstance().getMessage("warning")))
				{
					return;
				}

				final Progress p = new Progress(null, true);
				// The Thread is used only as a Runnable. invokeLater calls p's run on the event
				// dispatch thread and starts no thread of its own.
				SwingUtilities.invokeLater(new Thread(p));

				// The remote delete runs on its own thread, so the event dispatch thread is not
				// blocked while it works.
				Thread t = new Thread(new Runnable()
				{
					public void run()
					{
						try
						{
							alarmService
									.removeAllAlarmsInHistory();
							log.debug("Alarm history successfully deleted");
						}
						catch (Exception e)
						{
							p.dispose();
							log.error("Error dataBase", e);
							JOptionPaneParks
									.showMessageError(I18N.getInstance().getMessage("historicalarm.message.deletehistoricalarm.error"),
											e);
						}
						finally
						{
							// Closes the progress dialog on success and on failure alike.
							p.dispose();
						}
					}
				});
				t.start();
			}
		}
	}
	
	class MyFocusListener implements FocusListener
	{
		public void focusGained(FocusEvent e)
		{
			setForegroundTextField();
		}
		public void focusLost(FocusEvent e)
		{
			setForegroundTextField();
		}
	}
	
	/**
	 * Red marks a field whose number differs from the last loaded or saved value, or that is empty
	 * or not numeric.
	 */
	private void setForegroundTextField()
	{
		if (differs(daysMaxHistoricAlarmSave, jTextFieldDayDeleteHistoricAlarm))
		{
			jTextFieldDayDeleteHistoricAlarm.setForeground(Color.RED);
		}
		else
		{
			jTextFieldDayDeleteHistoricAlarm.setForeground(Color.BLACK);
		}
		if (differs(maxHistoricAlarm, jTextFieldMaxHistoricAlarm))
		{
			jTextFieldMaxHistoricAlarm.setForeground(Color.RED);
		}
		else
		{
			jTextFieldMaxHistoricAlarm.setForeground(Color.BLACK);
		}
	}
	

}
