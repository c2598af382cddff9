/*
 * Displays, for the ONU whose serial is given at construction, a summary of its TR-069 parameters:
 * how many are read-write, read-only or other, and how the values reported by the device compare
 * with the values queued to be set. The constructor only builds the Swing layout with empty
 * read-only fields. init() calls load(), which clears the fields, fetches three parameter maps
 * from a TR069Service obtained over RMI, counts and compares them, and writes the counts into the
 * fields. The "..." and "Open" buttons each build a detail window on a worker thread while a
 * progress dialog shows, then swap the two on the event thread. Nothing here is editable, so
 * save() is empty and hasChangesView() reports no changes.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.neconfiguration.tr069.TR069CodesEnum;
import br.com.belsavo.service.neconfiguration.tr069.TR069Parameter;
import br.com.belsavo.service.neconfiguration.tr069.TR069Service;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * Read-only summary view for one ONU; all state lives in the Swing fields, and load() overwrites
 * them on each call.
 */
public class ConfigOnuTR069AdvancedInformationPanel extends OnuAbstractPanel{
	private static final long serialVersionUID = 8849632636094452754L;
	/**
	 * Device serial; every service call in load() and both detail windows receive it, and the
	 * listeners read it when clicked rather than when built.
	 */
	private String serial;

	/**
	 * Evaluated once per instance, when the panel is constructed, not on each use.
	 */
	public final boolean ONU_CONFIGURATION_PERMISSION = SecurityAdmin.hasPermission("ONU Configuration");
	
	private Logger log = Logger.getLogger(ConfigOnuTR069AdvancedInformationPanel.class);
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel4;
	private ParksJLabel prksjlblLasConnection;
	private JLabel jlAviso;
	private ParksJButton prksjbtnMaximize;
	private JPanel jPanel;
	private GridBagConstraints gbc_prksjlblLasConnection;
	private ParksJLabel prksjlblParametersDetected;
	private ParksJLabel prksjlblRwParameters;
	private ParksJLabel prksjlblParametersToConfigure;
	private JTextField jtfTotal;
	private JTextField jtfBasicSet;
	private JTextField jtfRead;
	private ParksJLabel jlLastConValue;
	private ParksJLabel prksjlblReadOnlyParameters;
	private JTextField jtfWrite;
	private ParksJLabel prksjlblConfiguredParameters;
	private JTextField jtfMatch;
	private ParksJLabel prksjlblAdvancedNotMatch;
	private ParksJLabel prksjlblConfiguredParameters_1;
	private ParksJLabel prksjlblParametersDetected_1;
	private JTextField jtfNotMatch;
	private ParksJLabel prksjlblXcBoth;
	private ParksJLabel prksjlblRwSet;
	private JTextField jtfXC;
	private JTextField jtfAdvSet;
	private JButton jbMore;

	
	/**
	 * Only builds components; no data is fetched until init() runs load(), so a freshly built
	 * panel shows empty fields and "-".
	 */
	public ConfigOnuTR069AdvancedInformationPanel(String serial) {
		this.serial = serial;
        
        initComponents();
	}

	/** Called when this view is no longer active and we need to know if there
	 * are unsaved changes. If it returns true, an warning will show to the
	 * operator. */
	@Override
	public boolean hasChangesView() {
		// Always false, because every field is non-editable and save() keeps nothing.
		return false;
	}

	/**
	 * Builds two areas: a titled box (jPanel1) in the center holding the statistics grid (jPanel),
	 * and a bottom strip (jPanel4) holding the Open button.
	 */
	private void initComponents() {
		jPanel1 = new JPanel();
		jPanel = new JPanel();
		
		jPanel4 =new JPanel();

		setMinimumSize(new Dimension(850,300));
		setLayout(new BorderLayout());
		jPanel1.setBorder(new TitledBorder(
				UIManager.getBorder("TitledBorder.border"),
				"TR-069 Advanced Configuration", 
				TitledBorder.LEADING, TitledBorder.TOP, null,
				new Color(0, 0, 0)));
		
		jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.Y_AXIS));
		jPanel.setAlignmentY(Component.BOTTOM_ALIGNMENT);
		jPanel.setMinimumSize(new Dimension(300, 0));
		jPanel.setPreferredSize(new Dimension(300, 0));
		GridBagLayout gbl_jPanel = new GridBagLayout();
		// Six zero-weight columns with fixed widths, so extra panel width is not handed to the
		// grid; column 0 holds no component and acts as a left margin, columns 1 and 3 hold
		// labels, 2 and 4 hold values, and 5 holds the "..." button.
		gbl_jPanel.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
		gbl_jPanel.columnWidths = new int[]{41, 180, 100, 130, 100, 28};
		jPanel.setLayout(gbl_jPanel);
		
		jPanel1.add(jPanel);
				
		// Warning spanning columns 1 to 5 of row 0; it starts visible, and load() hides it only
		// when the ONU reports at least one parameter.
		jlAviso = new JLabel(I18N.getInstance().getMessage("tr069.advanced.alert"));
		GridBagConstraints gbc_jlAviso = new GridBagConstraints();
		gbc_jlAviso.gridwidth = 5;
		gbc_jlAviso.insets = new Insets(10, 10, 10, 10);
		gbc_jlAviso.gridx = 1;
		gbc_jlAviso.gridy = 0;
		jPanel.add(jlAviso, gbc_jlAviso);
		jlAviso.setForeground(Color.RED);
		jlAviso.setFont(new Font("Tahoma", Font.BOLD, 11));
		
		prksjlblLasConnection = new ParksJLabel();
		prksjlblLasConnection.setText("Last Connection: ");
		prksjlblLasConnection.setFont(new Font("Tahoma", Font.PLAIN, 11));
		gbc_prksjlblLasConnection = new GridBagConstraints();
		gbc_prksjlblLasConnection.anchor = GridBagConstraints.WEST;
		gbc_prksjlblLasConnection.insets = new Insets(5, 5, 5, 5);
		gbc_prksjlblLasConnection.gridx = 2;
		// Row 2 has no components, so GridBagLayout gives it no height and row 3 follows row 1
		// directly.
		gbc_prksjlblLasConnection.gridy = 1;
		jPanel.add(prksjlblLasConnection, gbc_prksjlblLasConnection);
		
		jlLastConValue = new ParksJLabel();
		jlLastConValue.setText("-");
		jlLastConValue.setFont(new Font("Tahoma", Font.PLAIN, 11));
		GridBagConstraints gbc_jlLastConValue = new GridBagConstraints();
		gbc_jlLastConValue.anchor = GridBagConstraints.WEST;
		gbc_jlLastConValue.gridwidth = 2;
		gbc_jlLastConValue.insets = new Insets(5, 5, 5, 5);
		gbc_jlLastConValue.gridx = 3;
		gbc_jlLastConValue.gridy = 1;
		jPanel.add(jlLastConValue, gbc_jlLastConValue);
		
		prksjlblParametersDetected_1 = new ParksJLabel();
		prksjlblParametersDetected_1.setText(I18N.getInstance().getMessage("tr069.advanced.detect"));
		prksjlblParametersDetected_1.setFont(new Font("Tahoma", Font.BOLD, 11));
		GridBagConstraints gbc_prksjlblParametersDetected_1 = new GridBagConstraints();
		gbc_prksjlblParametersDetected_1.anchor = GridBagConstraints.WEST;
		gbc_prksjlblParametersDetected_1.insets = new Insets(10, 5, 5, 5);
		gbc_prksjlblParametersDetected_1.gridx = 2;
		gbc_prksjlblParametersDetected_1.gridy = 3;
		jPanel.add(prksjlblParametersDetected_1, gbc_prksjlblParametersDetected_1);
		
		prksjlblConfiguredParameters_1 = new ParksJLabel();
		prksjlblConfiguredParameters_1.setText(I18N.getInstance().getMessage("tr069.advanced.configured"));
		prksjlblConfiguredParameters_1.setFont(new Font("Tahoma", Font.BOLD, 11));
		GridBagConstraints gbc_prksjlblConfiguredParameters_1 = new GridBagConstraints();
		gbc_prksjlblConfiguredParameters_1.anchor = GridBagConstraints.WEST;
		gbc_prksjlblConfiguredParameters_1.insets = new Insets(10, 5, 5, 5);
		gbc_prksjlblConfiguredParameters_1.gridx = 4;
		gbc_prksjlblConfiguredParameters_1.gridy = 3;
		jPanel.add(prksjlblConfiguredParameters_1, gbc_prksjlblConfiguredParameters_1);
		
		prksjlblRwParameters = new ParksJLabel();
		prksjlblRwParameters.setText(I18N.getInstance().getMessage("read.write"));
		prksjlblRwParameters.setFont(new Font("Tahoma", Font.PLAIN, 11));
		GridBagConstraints gbc_prksjlblRwParameters = new GridBagConstraints();
		gbc_prksjlblRwParameters.anchor = GridBagConstraints.EAST;
		gbc_prksjlblRwParameters.insets = new Insets(5, 5, 5, 5);
		gbc_prksjlblRwParameters.gridx = 1;
		gbc_prksjlblRwParameters.gridy = 4;
		jPanel.add(prksjlblRwParameters, gbc_prksjlblRwParameters);
		
		jtfWrite = new JTextField();
		jtfWrite.setEditable(false);
		GridBagConstraints gbc_jtfWrite = new GridBagConstraints();
		gbc_jtfWrite.insets = new Insets(5, 5, 5, 5);
		gbc_jtfWrite.fill = GridBagConstraints.HORIZONTAL;
		gbc_jtfWrite.gridx = 2;
		gbc_jtfWrite.gridy = 4;
		jPanel.add(jtfWrite, gbc_jtfWrite);
		jtfWrite.setColumns(10);
		
		prksjlblAdvancedNotMatch = new ParksJLabel();
		prksjlblAdvancedNotMatch.setText(I18N.getInstance().getMessage("missmatch"));
		prksjlblAdvancedNotMatch.setFont(new Font("Tahoma", Font.PLAIN, 11));
		GridBagConstraints gbc_prksjlblAdvancedNotMatch = new GridBagConstraints();
		gbc_prksjlblAdvancedNotMatch.anchor = GridBagConstraints.EAST;
		gbc_prksjlblAdvancedNotMatch.insets = new Insets(5, 5, 5, 5);
		gbc_prksjlblAdvancedNotMatch.gridx = 3;
		gbc_prksjlblAdvancedNotMatch.gridy = 4;
		jPanel.add(prksjlblAdvancedNotMatch, gbc_prksjlblAdvancedNotMatch);
		
		// Mismatch count field; it starts red, and load() switches it to black when the mismatch
		// count is zero and back to red when it is positive.
		jtfNotMatch = new JTextField();
		jtfNotMatch.setForeground(Color.RED);
		jtfNotMatch.setEditable(false);
		jtfNotMatch.setColumns(10);
		GridBagConstraints gbc_jtfNotMatch = new GridBagConstraints();
		gbc_jtfNotMatch.fill = GridBagConstraints.HORIZONTAL;
		gbc_jtfNotMatch.insets = new Insets(5, 5, 5, 5);
		gbc_jtfNotMatch.gridx = 4;
		gbc_jtfNotMatch.gridy = 4;
		jPanel.add(jtfNotMatch, gbc_jtfNotMatch);
		
		// Opens the detail window with an extra "Missmatch" argument, using the same worker-thread
		// and event-thread handoff as open().
		jbMore = new ParksJButton("...");
		jbMore.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The progress dialog is shown through invokeLater, so it appears on the event
				// thread after this listener returns.
				final Progress progress = new Progress(new JFrame(), true);
				SwingUtilities.invokeLater(new Thread(progress));
				
				// Building the detail window on a separate thread keeps the event thread free
				// while the progress dialog is up.
				new Thread(new Runnable() {
					public void run() {
						final ConfigOnuTR069AdvancedInformationPanelConfig f = 
							new ConfigOnuTR069AdvancedInformationPanelConfig(serial, "Missmatch");
						// Disposing the progress dialog and showing the window are done on the
						// event thread, because Swing components must be changed there; the order
						// hides the progress dialog before the new window appears.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								progress.dispose();
								f.setVisible(true);
							}
						});
					}
				}).start();	
			}
		});
		GridBagConstraints gbc_jbMore = new GridBagConstraints();
		gbc_jbMore.fill = GridBagConstraints.BOTH;
		gbc_jbMore.insets = new Insets(5, 5, 5, 5);
		gbc_jbMore.gridx = 5;
		gbc_jbMore.gridy = 4;
		jPanel.add(jbMore, gbc_jbMore);
		
		prksjlblReadOnlyParameters = new ParksJLabel();
		prksjlblReadOnlyParameters.setText(I18N.getInstance().getMessage("read.only"));
		prksjlblReadOnlyParameters.setFont(new Font("Tahoma", Font.PLAIN, 11));
		GridBagConstraints gbc_prksjlblReadOnlyParameters = new GridBagConstraints();
		gbc_prksjlblReadOnlyParameters.anchor = GridBagConstraints.EAST;
		gbc_prksjlblReadOnlyParameters.insets = new Insets(5, 5, 5, 5);
		gbc_prksjlblReadOnlyParameters.gridx = 1;
		gbc_prksjlblReadOnlyParameters.gridy = 5;
		jPanel.add(prksjlblReadOnlyParameters, gbc_prksjlblReadOnlyParameters);
		
		jtfRead = new JTextField();
		jtfRead.setEditable(false);
		GridBagConstraints gbc_jtfRead = new GridBagConstraints();
		gbc_jtfRead.insets = new Insets(5, 5, 5, 5);
		gbc_jtfRead.fill = GridBagConstraints.HORIZONTAL;
		gbc_jtfRead.gridx = 2;
		gbc_jtfRead.gridy = 5;
		jPanel.add(jtfRead, gbc_jtfRead);
		jtfRead.setColumns(10);
		
		prksjlblParametersToConfigure = new ParksJLabel();
		prksjlblParametersToConfigure.setText(I18N.getInstance().getMessage("match"));
		prksjlblParametersToConfigure.setFont(new Font("Tahoma", Font.PLAIN, 11));
		GridBagConstraints gbc_prksjlblParametersToConfigure = new GridBagConstraints();
		gbc_prksjlblParametersToConfigure.anchor = GridBagConstraints.EAST;
		gbc_prksjlblParametersToConfigure.insets = new Insets(5, 5, 5, 5);
		gbc_prksjlblParametersToConfigure.gridx = 3;
		gbc_prksjlblParametersToConfigure.gridy = 5;
		jPanel.add(prksjlblParametersToConfigure, gbc_prksjlblParametersToConfigure);
		
		jtfMatch = new JTextField();
		jtfMatch.setEditable(false);
		GridBagConstraints gbc_jtfMatch = new GridBagConstraints();
		gbc_jtfMatch.fill = GridBagConstraints.HORIZONTAL;
		gbc_jtfMatch.insets = new Insets(5, 5, 5, 5);
		gbc_jtfMatch.gridx = 4;
		gbc_jtfMatch.gridy = 5;
		jPanel.add(jtfMatch, gbc_jtfMatch);
		jtfMatch.setColumns(10);
		
		prksjlblXcBoth = new ParksJLabel();
		prksjlblXcBoth.setText(I18N.getInstance().getMessage("other"));
		prksjlblXcBoth.setFont(new Font("Tahoma", Font.PLAIN, 11));
		GridBagConstraints gbc_prksjlblXcBoth = new GridBagConstraints();
		gbc_prksjlblXcBoth.anchor = GridBagConstraints.EAST;
		gbc_prksjlblXcBoth.insets = new Insets(5, 5, 5, 5);
		gbc_prksjlblXcBoth.gridx = 1;
		gbc_prksjlblXcBoth.gridy = 6;
		jPanel.add(prksjlblXcBoth, gbc_prksjlblXcBoth);
		
		jtfXC = new JTextField();
		jtfXC.setEditable(false);
		GridBagConstraints gbc_jtfXC = new GridBagConstraints();
		gbc_jtfXC.insets = new Insets(5, 5, 5, 5);
		gbc_jtfXC.fill = GridBagConstraints.HORIZONTAL;
		gbc_jtfXC.gridx = 2;
		gbc_jtfXC.gridy = 6;
		jPanel.add(jtfXC, gbc_jtfXC);
		jtfXC.setColumns(10);
		
		prksjlblRwSet = new ParksJLabel();
		prksjlblRwSet.setText(I18N.getInstance().getMessage("tr069.advanced.set"));
		prksjlblRwSet.setFont(new Font("Tahoma", Font.PLAIN, 11));
		GridBagConstraints gbc_prksjlblRwSet = new GridBagConstraints();
		gbc_prksjlblRwSet.anchor = GridBagConstraints.EAST;
		gbc_prksjlblRwSet.insets = new Insets(5, 5, 5, 5);
		gbc_prksjlblRwSet.gridx = 3;
		gbc_prksjlblRwSet.gridy = 6;
		jPanel.add(prksjlblRwSet, gbc_prksjlblRwSet);
		
		jtfAdvSet = new JTextField();
		jtfAdvSet.setEditable(false);
		GridBagConstraints gbc_jtfAdvSet = new GridBagConstraints();
		gbc_jtfAdvSet.insets = new Insets(5, 5, 5, 5);
		gbc_jtfAdvSet.fill = GridBagConstraints.HORIZONTAL;
		gbc_jtfAdvSet.gridx = 4;
		gbc_jtfAdvSet.gridy = 6;
		jPanel.add(jtfAdvSet, gbc_jtfAdvSet);
		jtfAdvSet.setColumns(10);
		
		prksjlblParametersDetected = new ParksJLabel();
		prksjlblParametersDetected.setText("Total:");
		prksjlblParametersDetected.setFont(new Font("Tahoma", Font.PLAIN, 11));
		GridBagConstraints gbc_prksjlblParametersDetected = new GridBagConstraints();
		gbc_prksjlblParametersDetected.anchor = GridBagConstraints.EAST;
		// Last row of the grid: zero bottom inset, so no gap is left below it inside the titled
		// box.
		gbc_prksjlblParametersDetected.insets = new Insets(5, 5, 0, 5);
		gbc_prksjlblParametersDetected.gridx = 1;
		gbc_prksjlblParametersDetected.gridy = 7;
		jPanel.add(prksjlblParametersDetected, gbc_prksjlblParametersDetected);
		
		jtfTotal = new JTextField();
		jtfTotal.setEditable(false);
		GridBagConstraints gbc_jtfTotal = new GridBagConstraints();
		gbc_jtfTotal.insets = new Insets(5, 5, 0, 5);
		gbc_jtfTotal.fill = GridBagConstraints.HORIZONTAL;
		gbc_jtfTotal.gridx = 2;
		gbc_jtfTotal.gridy = 7;
		jPanel.add(jtfTotal, gbc_jtfTotal);
		jtfTotal.setColumns(10);
		
		prksjlblConfiguredParameters = new ParksJLabel();
		prksjlblConfiguredParameters.setText(I18N.getInstance().getMessage("tr069.advanced.basicset"));
		prksjlblConfiguredParameters.setFont(new Font("Tahoma", Font.PLAIN, 11));
		GridBagConstraints gbc_prksjlblConfiguredParameters = new GridBagConstraints();
		gbc_prksjlblConfiguredParameters.anchor = GridBagConstraints.EAST;
		gbc_prksjlblConfiguredParameters.insets = new Insets(5, 5, 0, 5);
		gbc_prksjlblConfiguredParameters.gridx = 3;
		gbc_prksjlblConfiguredParameters.gridy = 7;
		jPanel.add(prksjlblConfiguredParameters, gbc_prksjlblConfiguredParameters);
		
		jtfBasicSet = new JTextField();
		jtfBasicSet.setEditable(false);
		GridBagConstraints gbc_jtfBasicSet = new GridBagConstraints();
		gbc_jtfBasicSet.fill = GridBagConstraints.HORIZONTAL;
		gbc_jtfBasicSet.insets = new Insets(5, 5, 0, 5);
		gbc_jtfBasicSet.gridx = 4;
		gbc_jtfBasicSet.gridy = 7;
		jPanel.add(jtfBasicSet, gbc_jtfBasicSet);
		jtfBasicSet.setColumns(10);
		add(jPanel1, BorderLayout.CENTER);
		
		

		// Seven columns for the bottom strip; only column 3 has weight 1.0, so it absorbs all
		// extra width and the Open button in column 0 stays at the left edge.
		GridBagLayout gbl_jPanel4 = new GridBagLayout();
		gbl_jPanel4.columnWidths = new int[]{0, 0, 0, 103, 0, 87, 0};
		gbl_jPanel4.rowHeights = new int[]{23, 0};
		gbl_jPanel4.columnWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_jPanel4.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		jPanel4.setLayout(gbl_jPanel4);
		
		prksjbtnMaximize = new ParksJButton();
		prksjbtnMaximize.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				open();
			}
		});
		prksjbtnMaximize.setText("Open");
		prksjbtnMaximize.setPreferredSize(new Dimension(80, 23));
		prksjbtnMaximize.setMinimumSize(new Dimension(40, 9));
		GridBagConstraints gbc_prksjbtnMaximize = new GridBagConstraints();
		gbc_prksjbtnMaximize.insets = new Insets(5, 24, 10, 5);
		gbc_prksjbtnMaximize.gridx = 0;
		gbc_prksjbtnMaximize.gridy = 0;
		jPanel4.add(prksjbtnMaximize, gbc_prksjbtnMaximize);
		
		jPanel2 = new JPanel();
		jPanel2.setLayout(new GridBagLayout());
		
		// jPanel2 is never added to any container; only jPanel4 goes in the south region.
		add(jPanel4, BorderLayout.SOUTH);
	}

	/**
	 * Recomputes every count from scratch; a BusinessRulesException from the service calls
	 * propagates to init() and leaves the fields blank after clear().
	 */
	private void load() throws BusinessRulesException {
		// Clearing first means a failed service call later in this method leaves blanks instead of
		// counts from an earlier load.
		clear();
		
		// The service is looked up on each load rather than kept in a field.
		TR069Service tr069Svc = RMIServiceFactory.getInstance().getObject(TR069Service.class);
		
		Map<String, TR069Parameter> onuBasic = tr069Svc.getBasicParameters(serial);
		
		// The timestamp shown under "Last Connection" is read from the OWRA_LastConnectTms code
		// of the basic parameters.
		String label = InterfaceUtils.getHyphenIfNullFromMap(onuBasic, TR069CodesEnum.OWRA_LastConnectTms);
		// A missing timestamp code produces "-", the same value clear() puts there.
		jlLastConValue.setText(label);
		
		// allParametrs holds what the ONU reports; allParametrsToSet holds the target values
		// queued for the same ONU, keyed in a way that load() matches against getCode().
		Map<String, TR069Parameter> allParametrs = tr069Svc.getAllFromOnu(serial);
		Map<String, TR069Parameter> allParametrsToSet = tr069Svc.getAllFromOnuToSet(serial); 
		
		// With no reported parameters only the warning changes; the count fields stay blank from
		// clear() and the mismatch color is left as it was.
		if(allParametrs.isEmpty()) {
			jlAviso.setVisible(true);
		} else {
			jlAviso.setVisible(false);
		
			int total = allParametrs.size();
						
			int read = 0;
			int rw = 0;
			int basic = 0;
			int xc = 0;
			int match = 0;
			int notSet = 0;
			int advSet = 0;
			
			// Each parameter falls into exactly one flag bucket, so rw + read + xc always equals
			// total; any flag other than "RW" or "R" counts as other.
			for(TR069Parameter param : allParametrs.values()) {
				if(param.getFlag().equals("RW")) {
					rw++;
				} else if(param.getFlag().equals("R")) { 
					read++;
				} else  {
					xc++;
				}
				
				// A code with no queued value yields "", which makes both flags below false, so
				// the parameter counts as neither match nor mismatch.
				String toSet = allParametrsToSet.containsKey(param.getCode()) ? 
						allParametrsToSet.get(param.getCode()).getValue() : "";
				
				String valueOnu = param.getValue();
								
				// Match requires a queued value, equality with the reported value ignoring case,
				// and an RW flag; for example, a queued "Enabled" against a reported "enabled" on
				// an RW parameter is a match.
				boolean dadosAseremConfiguradosForamConfigurados = 
					!toSet.isEmpty() && 
					toSet.equalsIgnoreCase(valueOnu) && 
					param.getFlag().equals("RW");
				
				
				// Mismatch is the same test with the values differing; a queued "Enabled" against
				// a reported "Disabled" on RW counts here. Read-only or other parameters are never
				// counted as match or mismatch, even when they have a queued value.
				boolean dadosAseremConfiguradosNAOForamConfigurados = 
					!toSet.isEmpty() && 
					!toSet.equalsIgnoreCase(valueOnu) && 
					param.getFlag().equals("RW");
				
				if(dadosAseremConfiguradosForamConfigurados) {
					match++;
				} else if(dadosAseremConfiguradosNAOForamConfigurados) {
					notSet++;
				} 
			}
			// Copy so that removing the detected parameters does not shrink the map itself
			Collection<TR069Parameter> setBasic = new ArrayList<TR069Parameter>(allParametrsToSet.values());
			
			// Removes every queued entry equal, under TR069Parameter.equals, to some reported
			// entry, so the outcome depends on how that class defines equality. For example, with
			// 10 queued entries of which 7 are equal to reported ones, basic is 3 and advSet is 7.
			setBasic.removeAll(allParametrs.values());
			basic = setBasic.size();
			advSet = allParametrsToSet.size() - basic;
			
			jtfMatch.setText(String.valueOf(match));
			jtfNotMatch.setText(String.valueOf(notSet));
			jtfBasicSet.setText(String.valueOf(basic));
			jtfWrite.setText(String.valueOf(rw));
			jtfRead.setText(String.valueOf(read));
			jtfTotal.setText(String.valueOf(total));
			jtfAdvSet.setText(String.valueOf(advSet));
			jtfXC.setText(String.valueOf(xc));
			// The color must be set in both branches because the field keeps its previous
			// foreground between loads.
			if(notSet > 0) {
				jtfNotMatch.setForeground(Color.RED);
			} else {
				jtfNotMatch.setForeground(Color.BLACK);
			}
		}
	}
	/**
	 * Resets the eight value fields and the last-connection label to their built state; it leaves
	 * the warning's visibility and the mismatch color untouched, and load() sets those afterwards.
	 */
	private void clear(){
		jtfMatch.setText("");jtfNotMatch.setText("");
		jtfBasicSet.setText("");
		jtfWrite.setText("");
		jtfRead.setText("");
		jtfTotal.setText("");
		jlLastConValue.setText("-");
		jtfAdvSet.setText("");
		jtfXC.setText("");
	}
	/**
	 * Same flow as the "..." button, but uses the single-argument constructor of the detail
	 * window.
	 */
	private void open() {
		
		final Progress progress = new Progress(new JFrame(), true);
		SwingUtilities.invokeLater(new Thread(progress));
		
		new Thread(new Runnable() {
			public void run() {
				final ConfigOnuTR069AdvancedInformationPanelConfig f = 
					new ConfigOnuTR069AdvancedInformationPanelConfig(serial);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						progress.dispose();
						f.setVisible(true);
					}
				});
			}
		}).start();	
	}
	
	/** Called when the view has to save data. */
	@Override
	public void save() throws Exception {
		
	}

	/** Called when the view is initialized. Use this method to load data and
	 * do anything else. */
	@Override
	public void init() throws Exception {
		// Data is fetched only here, so a caller must call init() before the panel shows any
		// counts.
		load();
	}
}
