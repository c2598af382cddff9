/*
 * Shows a dialog that lists ONU configuration templates in a combo box and, for the selected
 * template, lays out one CommandView row per command flagged as an attribute value. One
 * constructor wraps a single supplied Configuration and installs a placeholder send action. The
 * other loads templates for an OLT address and ONU id from the RMI template service and installs
 * the default sender. Choosing a combo item rebuilds the command panel, and the three buttons
 * share one listener that dispatches on action command to send, show the script or clear values.
 * The default sender collects credentials, then runs the remote send on a background thread while
 * a progress dialog is shown.
 */
package br.com.belsavo.templateconfigonu.view;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJDialog;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.templateconfigonu.ParametersTemplateConfigOnuService;
import br.com.belsavo.service.neconfiguration.templateconfigonu.TemplateConfigOnuService;
import br.com.belsavo.service.neconfiguration.templateconfigonu.vo.Command;
import br.com.belsavo.service.neconfiguration.templateconfigonu.vo.Configuration;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.rmi.ServiceFactory;
import br.com.belsavo.view.MainGUI;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class TemplateConfigOnuView extends ParksJDialog {

	private static final long serialVersionUID = -2893650216151923989L;
	private TemplateConfigOnuService templateConfigOnuService;
	/**
	 * Templates offered in the combo box, added in list order.
	 */
	private List<Configuration> configuration;
	private static Logger log = Logger.getLogger(TemplateConfigOnuView.class);

	private final String i18templateconfigonusendconf = "template.config.onu.send.conf";
	private final String i18templateconfigonuviewscript = "template.config.onu.view.script";
	private final String i18templateconfigonu = "template.config.onu";
	/**
	 * ipOlt and id are assigned only by the (String, String) constructor; with the other
	 * constructor they stay null, so the title gets no id suffix.
	 */
	private String ipOlt;
	private String id;
	private final String actionCOMMANDSEND = "SEND";
	private final String actionCOMMANDVIEWSCRIPT = "VIEW_SCRIPT";
	private final String actionCOMMANDCLEARSCRIPT = "CLEAR_SCRIPT";
	private final String keyIp = "ip";
	private final String keyId = "id";

	/**
	 * Action run by the Send button; its argument and result are always null, and callers may
	 * replace it through setCommandSendConfiguration.
	 */
	private Function<Void, Void> commmandSendConfiguration;

	public TemplateConfigOnuView(List<ParametersTemplateConfigOnuService> listParam, Configuration conf) throws Exception {
		super(br.com.belsavo.view.MainGUI.getInstance());
		// initComponents must run first because myInitComponents configures the components it
		// creates, and the combo listener has to be registered before items are added so the
		// initial selection renders its commands.
		initComponents();
		myInitComponents();

		ServiceFactory sf = RMIServiceFactory.getInstance();
		templateConfigOnuService = sf.getObject(TemplateConfigOnuService.class);
		// Wraps the single supplied template in a one-element list so the same fill loop as the
		// other constructor can be used.
		configuration = new ArrayList<Configuration>(1);
		configuration.add(conf);

		if (configuration.isEmpty()) {
			setEnabledComponents(false);
		}

		for (int i = 0; i < configuration.size(); i++) {
			jComboBoxTemplateName.addItem(configuration.get(i));
		}
		this.setLocationRelativeTo(br.com.belsavo.view.MainGUI.getInstance());

		// Placeholder send action that only shows a warning until a real handler is set.
		commmandSendConfiguration = (t) -> {
			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("generic.add.your.handling.code"));
			return null;
		};
	}

	public void setCommandSendConfiguration(Function<Void, Void> functionSendConfiguration) {
		this.commmandSendConfiguration = functionSendConfiguration;
	}

	public TemplateConfigOnuView(String ipNe, String idOnu) throws Exception {
		super(br.com.belsavo.view.MainGUI.getInstance());
		try {
			// id and ipOlt are set before myInitComponents so the title can include the ONU id.
			id = idOnu;
			ipOlt = ipNe;
			initComponents();
			myInitComponents();

			ServiceFactory sf = RMIServiceFactory.getInstance();
			templateConfigOnuService = sf.getObject(TemplateConfigOnuService.class);

			// Only the OLT address and ONU id are needed to query the available templates.
			ParametersTemplateConfigOnuService param = new ParametersTemplateConfigOnuService.Builder(ipOlt, id).builder();
			configuration = templateConfigOnuService.getConfigurations(param);

			// With no templates, the buttons and combo are disabled, so none of the button actions
			// can run against an empty selection.
			if (configuration.isEmpty()) {
				setEnabledComponents(false);
			}

			for (int i = 0; i < configuration.size(); i++) {
				jComboBoxTemplateName.addItem(configuration.get(i));
			}
			commmandSendConfiguration = new CommandSendConfigurationDefault();
			this.setLocationRelativeTo(br.com.belsavo.view.MainGUI.getInstance());
		} catch (Exception e) {
			log.error("Error", e);
			setEnabledComponents(false);
			throw e;
		}
	}

	private void myInitComponents() {
		// For example, an id of "1.2.15" gives the localized title followed by " - 1.2.15".
		this.setTitle(I18N.getInstance().getMessage(i18templateconfigonu) + ((id != null) ? " - " + id : ""));
		this.setIconImage(InterfaceUtils.getImagem("parks_ico_pn.png"));
		this.setLocationRelativeTo(null);
		this.setResizable(false);
		jComboBoxTemplateName.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent evt) {
				// A selection change also fires a DESELECTED event for the previous item; reacting
				// only to SELECTED rebuilds the panel once per change.
				if (ItemEvent.SELECTED == evt.getStateChange()) {
					jComboBoxTemplateNameItemStateChanged(evt);
				}
			}
		});
		jButton1.addActionListener(new MyActionButtonListener());
		jButton1.setActionCommand(actionCOMMANDSEND);
		jButton1.setText(I18N.getInstance().getMessage(i18templateconfigonusendconf));
		jButton2.addActionListener(new MyActionButtonListener());
		jButton2.setActionCommand(actionCOMMANDVIEWSCRIPT);
		jButton2.setText(I18N.getInstance().getMessage(i18templateconfigonuviewscript));
		jButton3.addActionListener(new MyActionButtonListener());
		jButton3.setActionCommand(actionCOMMANDCLEARSCRIPT);
		jButton3.setText(I18N.getInstance().getMessage("template.config.onu.clear.field"));
		jLabelTemplateName.setText(I18N.getInstance().getMessage("template.config.onu.name"));
	}

	/**
	 * Rebuilds the command panel from scratch; a template whose file had an error shows its error
	 * message and leaves the panel empty.
	 */
	public void setConfigurationView(Configuration conf) {
		if (conf == null) {
			throw new IllegalArgumentException("Configuration null");
		}

		// The grid keeps at least eight rows so a few commands keep the same row height: 3
		// commands give 8 rows, 12 commands give 12 rows.
		int totalCommandsView = 8;
		jPanelCommands.removeAll();
		jPanelCommands.revalidate();
		jPanelCommands.repaint();
		if (conf.isHasErrorFile()) {
			JOptionPaneParks.showMessageError(conf.getError());
		} else {

			for (List<Command> l : conf.getLinesConfiguration()) {
				for (Command c : l) {
					if (c.isAttributeValue()) {
						jPanelCommands.add(new CommandView(c));
					}
				}
			}
		}
		// The row count is computed even in the error case, so the grid can reserve rows although
		// no views were added.
		int totalCommands = totalCommandToShow(conf);
		if (totalCommands >= totalCommandsView) {
			totalCommandsView = totalCommands;
		}
		jPanelCommands.setLayout(new GridLayout(totalCommandsView, 1, 5, 5));
	}

	/**
	 * Toggles every interactive control together.
	 */
	private void setEnabledComponents(boolean b) {
		jButton1.setEnabled(b);
		jButton2.setEnabled(b);
		jButton3.setEnabled(b);
		jComboBoxTemplateName.setEnabled(b);
	}

	private void initComponents() {
		jScrollPane1 = new JScrollPane();
		jPanelCommands = new JPanel();
		jButton1 = new ParksJButton();
		jButton2 = new ParksJButton();
		jButton3 = new ParksJButton();
		jLabelTemplateName = new ParksJLabel();
		jComboBoxTemplateName = new ParksJComboBox();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setResizable(false);

		// Initial grid that setConfigurationView replaces on the first selection.
		jPanelCommands.setLayout(new java.awt.GridLayout(10, 1, 10, 10));
		jScrollPane1.setViewportView(jPanelCommands);

		// Default texts; myInitComponents overwrites the button and label texts with localized
		// messages.
		jButton1.setText("Send Conf");

		jButton2.setText("View Script");

		jButton3.setText("Clear Fields");

		jLabelTemplateName.setText("TemplateName:");

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);


		// Fixed widths: a 554-pixel scroll pane above about 120-pixel buttons, with the label and
		// a 204-pixel combo centred on top.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 554, GroupLayout.PREFERRED_SIZE))
						.addGroup(layout.createSequentialGroup().addGap(68, 68, 68).addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE).addGap(41, 41, 41).addComponent(jButton2, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE).addGap(32, 32, 32).addComponent(jButton3, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE)).addGroup(layout.createSequentialGroup().addGap(120, 120, 120).addComponent(jLabelTemplateName).addGap(18, 18, 18)
								.addComponent(jComboBoxTemplateName, GroupLayout.PREFERRED_SIZE, 204, GroupLayout.PREFERRED_SIZE)))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap(15, Short.MAX_VALUE).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabelTemplateName).addComponent(jComboBoxTemplateName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGap(18, 18, 18)
				.addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 402, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jButton1).addComponent(jButton2).addComponent(jButton3)).addGap(16, 16, 16)));

		pack();
	}

	private void jComboBoxTemplateNameItemStateChanged(ItemEvent evt) {
		setConfigurationView((Configuration) evt.getItem());
	}

	/**
	 * Uses the same isAttributeValue filter as setConfigurationView, so the count matches the
	 * number of CommandView rows added.
	 */
	private int totalCommandToShow(Configuration conf) {
		int ret = 0;
		for (List<Command> l : conf.getLinesConfiguration()) {
			for (Command c : l) {
				if (c.isAttributeValue()) {
					ret++;
				}
			}
		}
		return ret;
	}

	/**
	 * Stateless dispatcher; each button gets its own instance and is told apart only by its action
	 * command string.
	 */
	private class MyActionButtonListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			if (e.getActionCommand().equals(actionCOMMANDSEND)) {
				commmandSendConfiguration.apply(null);
			} else if (e.getActionCommand().equals(actionCOMMANDVIEWSCRIPT)) {
				// Sends the selected template's script text to the static ShowScriptView.setText.
				Configuration con = (Configuration) jComboBoxTemplateName.getSelectedItem();
				ShowScriptView.setText(con.getConfiguration());
			} else if (e.getActionCommand().equals(actionCOMMANDCLEARSCRIPT)) {
				clearFields();
			}
		}

	}

	/**
	 * Default send action: gets credentials for the selected template, then performs the remote
	 * send off the event thread.
	 */
	private class CommandSendConfigurationDefault implements Function<Void, Void> {

		private void process() {
			Configuration conf = (Configuration) jComboBoxTemplateName.getSelectedItem();
			// setVisible is expected to return only once the user has finished with the credential
			// dialog, since getValues is read right after it.
			CredentialView credential = new CredentialView(TemplateConfigOnuView.this, true, conf);
			credential.setVisible(true);
			final Map<String, String> valuesCredential = credential.getValues();
			// A null result means no credentials were given, so nothing is sent and no progress
			// dialog appears.
			if (valuesCredential == null) {
				return;
			}

			final Progress progress = new Progress(TemplateConfigOnuView.this);
			// The Progress runnable is passed to invokeLater, so its run executes on the event
			// dispatch thread; the Thread wrapper is never started.
			SwingUtilities.invokeLater(new Thread(progress));

			// The remote call runs on its own thread so the event thread stays free to paint the
			// progress dialog.
			Thread t = new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// The "client" value is parsed as an int; a non-numeric value throws
						// NumberFormatException, which the generic catch reports as an error.
						// getIpOnu makes a second remote call and may yield null.
						ParametersTemplateConfigOnuService param = new ParametersTemplateConfigOnuService.Builder(ipOlt, id).withConfiguration(conf).withIdClientCommuntion(Integer.parseInt(valuesCredential.get("client"))).withUser(valuesCredential.get("user")).withPassword(valuesCredential.get("password")).withIpOnu(getIpOnu()).withIpOlt(ipOlt).builder();
						templateConfigOnuService.sendConfiguration(param);
						progress.dispose();
						JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("template.config.onu.credential.message.sucess"));
					} catch (BusinessRulesException b) {
						progress.dispose();
						JOptionPaneParks.showMessageWarning(b.getMessage());
					} catch (Exception e) {
						log.error(e.getMessage(), e);
						progress.dispose();
						JOptionPaneParks.showMessageError(e.getMessage(), e);
					} finally {
						progress.dispose();
					}

				}

			});
			t.start();
		}

		@Override
		public Void apply(Void t) {
			process();
			return null;
		}

	}

	/**
	 * Expects id as three dot-separated integers, e.g. "1.2.15" gives 1, 2 and 15, which are
	 * passed with the OLT address to look up the ONU's IP. Any failure, whether parsing, too few
	 * parts or the remote call, is logged and yields null.
	 */
	private String getIpOnu() {
		try {
			ServiceFactory sf = RMIServiceFactory.getInstance();
			GPONOnuService gponONu = sf.getObject(GPONOnuService.class);
			String[] ids = id.split("\\.");
			return gponONu.getOnuIpAddress(ipOlt, Integer.parseInt(ids[0]), Integer.parseInt(ids[1]), Integer.parseInt(ids[2]));
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Blanks every command value in the selected template, including commands not shown, then
	 * rebuilds the panel so the views show the cleared values.
	 */
	private void clearFields() {
		Configuration con = (Configuration) jComboBoxTemplateName.getSelectedItem();
		for (List<Command> l : con.getLinesConfiguration()) {
			for (Command c : l) {
				c.setValueCommand("");
			}
		}
		setConfigurationView(con);
	}

	/**
	 * Swing components created in initComponents.
	 */
	private JButton jButton1;
	private JButton jButton2;
	private JButton jButton3;
	private JComboBox jComboBoxTemplateName;
	private JLabel jLabelTemplateName;
	private JPanel jPanelCommands;
	private JScrollPane jScrollPane1;
}
