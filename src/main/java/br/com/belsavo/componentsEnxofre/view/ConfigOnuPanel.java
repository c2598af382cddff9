/*
 * Builds a Swing panel that shows the state of one ONU, identified by slot, port and ONU id on a
 * network element, with a refresh button above a tabbed area. The constructor lays out the widgets
 * and adds an information tab. It then asks the ONU and Ethernet UNI services over RMI whether an
 * Ethernet tab is needed, gets a WizardCall for the PON, and starts a background fetch of power
 * level, uptime and status. openDialog builds the panel on a worker thread behind a progress
 * indicator and shows it in a dialog.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJDialog;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.abstractcomponent.utils.ClientLocklThread;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.componentsEnxofre.bussiness.Enxofre;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONEthUniService;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnu;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnuInfo;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import com.adventnet.snmp.snmp2.SnmpTimeticks;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class ConfigOnuPanel extends JPanel {

	private static final long serialVersionUID = 4424194989381502018L;

	/**
	 * The title is looked up through I18N once, when the class is initialised.
	 */
	private static final String TITLE = I18N.getInstance().getMessage("configonu.title");

	/**
	 * Fixed dialog size in pixels used by openDialog, where the dialog is also made non-resizable.
	 */
	private static final int SIZE_X = 730;
	private static final int SIZE_Y = 525;

	private AbstractEquipament equip;
	/**
	 * Created per PON at the end of the constructor; the refresh button uses it to open the wizard
	 * for this ONU.
	 */
	private WizardCall wc;
	/**
	 * Slot, port and ONU id are kept as strings and parsed with Integer.parseInt at each use, so a
	 * non-numeric value throws NumberFormatException.
	 */
	private String slotNo;
	private String portNo;
	private String onuID;
	private Logger log = Logger.getLogger(ConfigOnuPanel.class);

	private JLabel jLabel7;
	private JLabel jLabelImagem;
	private JLabel jLabelPowerLevel;
	private JLabel jLabelPowerLevelValue;
	private JLabel jLabelUptimevalue;
	private JLabel jLabeluptime;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JTabbedPane jTabConfigONU;
	private JButton jbtRefreshOnuInfo;

	/**
	 * Tab titles: the information tab is localised, while the Ethernet tab uses a fixed English
	 * literal.
	 */
	private static String TAB_ONU_INFORMATION = I18N.getInstance().getMessage("configonu.information");
	private static String TAB_ONU_ETHERNET = "Ethernet";

	/**
	 * Creates new form ConfigOnuPanel
	 */
	public ConfigOnuPanel(AbstractEquipament equip, String slotNo, String portNo, String onuID, boolean isTreeStructure) {
		this.slotNo = slotNo;
		this.portNo = portNo;
		this.onuID = onuID;
		this.equip = equip;

		// The lock name combines the NE address with a dotted "slot.port.onu" key (slot 1, port 2,
		// ONU 5 gives "1.2.5"); here it is only handed to the Ethernet panel.
		String nameLock = ClientLocklThread.createNameLock(equip.getNE().getIp(), (slotNo + "." + portNo + "." + onuID));

		// Must run before the tabs are added, because it creates jTabConfigONU.
		initComponents();

		jTabConfigONU.addTab(TAB_ONU_INFORMATION,
				new ConfigOnuInformationPanel(equip, slotNo, portNo, onuID, isTreeStructure));

		GPONOnuService onuSvc = RMIServiceFactory.getInstance().getObject(GPONOnuService.class);
		GPONEthUniService ethSvc = RMIServiceFactory.getInstance()
				.getObject(GPONEthUniService.class);
		try {
			// equip must be an Enxofre here, or the cast throws ClassCastException, which this
			// catch does not handle.
			GPONOnu onu = onuSvc.get(((Enxofre) equip).getNE().getIp(), Integer.parseInt(slotNo),
					Integer.parseInt(portNo), Integer.parseInt(onuID));
			int eths = ethSvc.getNumberOfEths(equip.getNE().getIp(), Integer.parseInt(slotNo),
					Integer.parseInt(portNo), Integer.parseInt(onuID));
			// The Ethernet tab is added only when the ONU reports at least one Ethernet port; the
			// count and the ONU's isGiga flag are passed on to that panel.
			if (eths > 0)
				jTabConfigONU.addTab(TAB_ONU_ETHERNET,
						new ConfigOnuEthernetPanel(equip.getNE().getIp(), slotNo, portNo, onuID, eths, onu.isGiga(), nameLock));
		} catch (ConfigurationException e1) {
			// On a ConfigurationException the panel is still built, just without the Ethernet tab,
			// and the wizard and refresh below still run.
			log.error(e1.getMessage(), e1);
			JOptionPaneParks.showMessageError(e1.getMessage());
		}

		wc = WizardCall.getInstanceForPon(this.equip, Integer.parseInt(this.slotNo), Integer.parseInt(this.portNo));
		// Returns before the data arrives, so the value labels show "-" until the background fetch
		// fills them.
		refreshOnuInfo();
	}

	private void initComponents() {

		jPanel1 = new JPanel();
		jPanel2 = new JPanel();
		jbtRefreshOnuInfo = new ParksJButton();
		jPanel3 = new JPanel();
		jLabel7 = new ParksJLabel();
		jLabeluptime = new ParksJLabel();
		jLabelUptimevalue = new ParksJLabel();
		jLabelImagem = new ParksJLabel();
		jLabelPowerLevel = new ParksJLabel();
		jLabelPowerLevelValue = new ParksJLabel();
		jTabConfigONU = new JTabbedPane();

		setLayout(new BorderLayout());

		jPanel1.setLayout(new GridBagLayout());

		// Row 0 of jPanel1 holds the refresh button; row 1 holds jPanel3, a grid of label and
		// value pairs for status, uptime and power level.
		jPanel2.setPreferredSize(new java.awt.Dimension(130, 33));

		jbtRefreshOnuInfo.setText(I18N.getInstance().getMessage("refresh"));
		jbtRefreshOnuInfo.setMaximumSize(new Dimension(72, 23));
		jbtRefreshOnuInfo.setMinimumSize(new Dimension(72, 23));
		jbtRefreshOnuInfo.setPreferredSize(new Dimension(85, 23));
		jbtRefreshOnuInfo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jbtRefreshOnuInfoActionPerformed(evt);
			}
		});
		jPanel2.add(jbtRefreshOnuInfo);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		jPanel1.add(jPanel2, gridBagConstraints);

		jPanel3.setLayout(new GridBagLayout());

		// The value in column 1 of this row is jLabelImagem, which updateIconToolTipText fills
		// with the ONU status icon and text.
		jLabel7.setText(I18N.getInstance().getMessage("igmp_status"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		jPanel3.add(jLabel7, gridBagConstraints);

		jLabeluptime.setText(I18N.getInstance().getMessage("configonu.uptime"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		jPanel3.add(jLabeluptime, gridBagConstraints);

		jLabelUptimevalue.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
		// "-" is the placeholder until refreshOnuInfo sets a real value.
		jLabelUptimevalue.setText("-");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 10, 0, 0);
		jPanel3.add(jLabelUptimevalue, gridBagConstraints);

		jLabelImagem.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
		jLabelImagem.setText("-");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 10, 0, 0);
		jPanel3.add(jLabelImagem, gridBagConstraints);

		jLabelPowerLevel.setText(I18N.getInstance().getMessage("powerlevel"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		jPanel3.add(jLabelPowerLevel, gridBagConstraints);

		jLabelPowerLevelValue.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
		jLabelPowerLevelValue.setText("-");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 10, 0, 0);
		jPanel3.add(jLabelPowerLevelValue, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		jPanel1.add(jPanel3, gridBagConstraints);

		add(jPanel1, BorderLayout.NORTH);
		// In the SOUTH position BorderLayout stretches the width, so only the preferred height of
		// 400 has an effect.
		jTabConfigONU.setPreferredSize(new Dimension(100, 400));
		add(jTabConfigONU, BorderLayout.SOUTH);

	}

	private void jbtRefreshOnuInfoActionPerformed(ActionEvent evt) {
		// The refresh button does not re-run refreshOnuInfo; it opens the PON wizard for this ONU
		// id.
		this.wc.openWizard(this.onuID, true);
	}

	private void refreshOnuInfo() {
		// The Progress runnable is started on the event thread, while the RMI query runs on a
		// separate thread, so the caller does not block.
		final Progress p = new Progress(null, true);
		final Thread t1 = new Thread(p);
		SwingUtilities.invokeLater(t1);

		Thread t = new Thread(new Runnable() {

			public void run() {
				try {
					GPONOnuService onuSvc = RMIServiceFactory.getInstance()
							.getObject(GPONOnuService.class);
					GPONOnuInfo info = onuSvc.getInfo(equip.getNE().getIp(), Integer.parseInt(slotNo),
							Integer.parseInt(portNo), Integer.parseInt(onuID));
					// The power level is divided by 100 before formatting: a raw value of 2345
					// becomes 23.45, shown as "-23.45 dBm" because a literal minus is prefixed. A
					// raw value of 0 shows just "-".
					double plValue = info.getPowerLevel() / 100.0;
					DecimalFormat df = new DecimalFormat("0.00");
					df.format(plValue);
					String powerLevel = "";
					if (info.getPowerLevel() == 0) {
						powerLevel = "-";
					} else {
						powerLevel = "-" + df.format(plValue) + " dBm";
					}
					jLabelPowerLevelValue.setText(powerLevel);

					// The uptime is wrapped in SNMP TimeTicks (hundredths of a second) and printed
					// in its readable form; 0 shows "-".
					SnmpTimeticks timetick = new SnmpTimeticks(info.getUptime());
					jLabelUptimevalue.setText(info.getUptime() == 0 ? "-" : timetick.toString());

					updateIconToolTipText(info.getStatus());

				} catch (Exception e) {
					// Any failure, including a parse or RMI error, is logged and reported with a
					// generic message, and labels not yet set keep their previous text.
					log.error("Error", e);
					JOptionPaneParks.showMessageError("Error on refresh");
				} finally {
					// Runs on success and failure alike, so the progress indicator is always
					// closed.
					p.dispose();
				}
			}
		});
		t.start();
	}

	/**
	 * Maps status codes 0 to 6 to an icon and text. Codes 1 and 6 use localised text, while the
	 * others use English literals.
	 */
	private void updateIconToolTipText(int primaryStatus) {

		switch (primaryStatus) {
		case 0:
			jLabelImagem.setIcon(InterfaceUtils.getImageIcon(ParksAbstractComponentConstants.IMAGE_STATUS_OTHER));
			jLabelImagem.setText("Invalid");
			break;
		case 1:
			jLabelImagem.setIcon(InterfaceUtils.getImageIcon(ParksAbstractComponentConstants.IMAGE_DISABLE1));
			jLabelImagem.setText(I18N.getInstance().getMessage("inactive"));
			break;
		case 2:
			jLabelImagem
					.setIcon(InterfaceUtils.getImageIcon(ParksAbstractComponentConstants.IMAGE_STATUS_WARNING_16X16));
			jLabelImagem.setText("Activate Pending");
			break;
		case 3:
			jLabelImagem.setIcon(InterfaceUtils.getImageIcon(ParksAbstractComponentConstants.IMAGE_ENABLE1));
			jLabelImagem.setText("Active");
			break;
		case 4:
			jLabelImagem
					.setIcon(InterfaceUtils.getImageIcon(ParksAbstractComponentConstants.IMAGE_STATUS_WARNING_16X16));
			jLabelImagem.setText("Deactivate Pending");
			break;
		case 5:
			jLabelImagem
					.setIcon(InterfaceUtils.getImageIcon(ParksAbstractComponentConstants.IMAGE_STATUS_WARNING_16X16));
			jLabelImagem.setText("Disable Pending");

			break;
		case 6:
			jLabelImagem.setIcon(InterfaceUtils.getImageIcon(ParksAbstractComponentConstants.IMAGE_DISABLE1));
			jLabelImagem.setText(I18N.getInstance().getMessage("disable"));
			break;
		default:
			// An unknown code is only logged, and the label keeps whatever it showed before.
			log.error("Error RendererONU: Invalid Primary Status value.");
			break;
		}
	}

	public static void openDialog(final AbstractEquipament equip, final Window window, final String slotNo,
			final String portNo, final String onuID, final boolean modal) {
		// window must be a JFrame or null; any other Window throws ClassCastException on the
		// calling thread before the worker starts.
		final Progress p = new Progress((JFrame) window, true);

		final Thread t1 = new Thread(p);
		SwingUtilities.invokeLater(t1);
		// The panel is built off the event thread because its constructor makes blocking RMI
		// calls.
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					// false is passed as isTreeStructure to the information panel.
					ConfigOnuPanel c = new ConfigOnuPanel(equip, slotNo, portNo, onuID, false);
					JDialog j = new ParksJDialog(window, TITLE);
					j.setModal(modal);
					j.add(c);
					j.setSize(SIZE_X, SIZE_Y);
					j.setResizable(false);
					j.setIconImage(InterfaceUtils.getImagem(ParksAbstractComponentConstants.IMAGE_LOGO_PARKS1_16x16));
					j.setLocationRelativeTo(window);
					// The progress is disposed before setVisible, because a modal dialog's
					// setVisible blocks until the dialog closes. The finally block covers the case
					// where building the panel throws.
					p.dispose();
					j.setVisible(true);
				} finally {
					p.dispose();
				}
			}
		});
		t.start();
	}
}
