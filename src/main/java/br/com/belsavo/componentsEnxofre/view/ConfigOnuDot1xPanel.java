/*
 * Shows and changes the 802.1x profile assigned to one ONU of an OLT, with every read and write
 * going through a remote Dot1xService. init fills the combo with a "none" entry plus every profile
 * of the OLT, remembers the profile whose index matches the ONU's in profileOnONU, then fills the
 * labels and the status table. Changing the combo selection compares the choice with profileOnONU
 * to color the combo and enable Apply. Apply, or save, runs the remote change on a separate thread
 * behind a progress dialog, then refreshes the labels and status. profileOnONU is the state that
 * all of these read.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.neconfiguration.dot1x.Dot1xService;
import br.com.belsavo.service.neconfiguration.dot1x.vo.Dot1xProfileCfgVO;
import br.com.belsavo.service.neconfiguration.dot1x.vo.Dot1xProfileONUCfgVO;
import br.com.belsavo.service.neconfiguration.dot1x.vo.Dot1xStatus;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import com.adventnet.snmp.snmp2.SnmpTimeticks;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class ConfigOnuDot1xPanel extends OnuAbstractPanel {
	
	private static final long serialVersionUID = -6565288513807094974L;
	/**
	 * The ONU is addressed by the equipment's NE IP plus slot, port and ONU id, joined as
	 * "slot.port.onuID" for the service calls.
	 */
	private final transient AbstractEquipament equip;
	private final transient int slot,  port, onuID;	
	/**
	 * Read once in the constructor, so a permission change only takes effect in a newly built
	 * panel.
	 */
	private final boolean hasPermission;
	private static final Logger LOG = Logger.getLogger(ConfigOnuDot1xPanel.class);

	private static final String FONT = "Tahoma";
	/**
	 * Key of the localized text shown as the first combo entry; applyProfileOnOnu compares the
	 * selected text with it to decide between removing and setting a profile.
	 */
	private static final String BUNDLE_NONE = "none";

	private JComboBox jcbProfiles;
	private ParksJButton jbtRefreshStatus, jbtApply;
	private JLabel lblActualProfile, lblActualIpAddress;
	private JTable jtableStatus;

	/**
	 * Null means the ONU has no known profile; updateCombo, refreshStatus and jcbActionPerformed
	 * all branch on it.
	 */
	private Dot1xProfileCfgVO profileOnONU;//Profile actual on onu
	/**
	 * Replaced by the service result on each refreshData, so it may become null; combo entries are
	 * looked up here by name.
	 */
	private List<Dot1xProfileCfgVO> allProfiles = new ArrayList<Dot1xProfileCfgVO>();//List of all profiles
	private final TableModelDot1xONUStatus tbModelStatus = new TableModelDot1xONUStatus();

	/**
	 * Create the panel.
	 */
	public ConfigOnuDot1xPanel(AbstractEquipament equip, int slotNo,
			int portNo, int onuID, String nameLock, boolean isActive) {
		super(nameLock);
		this.hasPermission = SecurityAdmin.hasPermission("802.1x Configuration");
		this.equip = equip;
		this.slot = slotNo;
		this.port = portNo;
		this.onuID = onuID;
		// Must run before the calls below, which dereference the table, combo and buttons it
		// creates.
		initComponentes();
		
		InterfaceUtils.centerColumnTable(jtableStatus);
		// Keeps the port column narrow, at most 55 pixels.
		jtableStatus.getColumnModel().getColumn(0).setMaxWidth(55);
		
		setNames();
		setEnableFields(isActive);
	}

	/**
	 * Each control is enabled only when the panel is active and the user holds the 802.1x
	 * permission.
	 */
	private void setEnableFields(boolean isActive) {
		jcbProfiles.setEnabled(isActive && hasPermission);
		jbtApply.setEnabled(isActive && hasPermission);
		jbtRefreshStatus.setEnabled(isActive && hasPermission);
	}

	private void setNames() {
		super.setName("OnuConfigDot1xPanel");
		jcbProfiles.setName("jcbProfiles_dot1x");
		jbtApply.setName("jbtApply_dot1x");
		jbtRefreshStatus.setName("jbtrefresh_dot1x");
	}

	/*
	 * (non-Javadoc)
	 * @see br.com.belsavo.componentsEnxofre.view.interfaces.Savable#save()
	 */
	@Override
	public void save() throws Exception {
		// Returns as soon as the worker thread is started; failures of the remote calls are logged
		// and shown inside that thread, not thrown to the caller.
		this.applyProfileOnOnu();
	}

	/* (non-Javadoc)
	 * @see br.com.belsavo.componentsEnxofre.view.OnuAbstractPanel#init()
	 */
	@Override
	public void init() throws Exception{
		this.refreshData();
	}

	/**
	 * Rebuilds the combo so that index 0 is always the "none" entry, followed by the OLT's
	 * profiles in service order. Any exception is logged, leaving whatever was filled so far.
	 */
	private void refreshData() {
		try {

			//Clean
			jcbProfiles.removeAllItems();
			lblActualProfile.setText("-");
			lblActualIpAddress.setText("-");
			
			
			Dot1xService dot1xSvc = RMIServiceFactory.getInstance().getObject(Dot1xService.class);
			
			//Add the information
			jcbProfiles.addItem(I18N.getInstance().getMessage(BUNDLE_NONE));	
			allProfiles = dot1xSvc.getAllByOLT(equip.getNE().getIp());
			if(allProfiles!=null && !allProfiles.isEmpty()){												
				
				boolean hasProfileOnOnu = true;
				// For slot 1, port 3 and ONU 7 the index sent is "1.3.7"; this local shadows the
				// profileOnONU field, which holds a Dot1xProfileCfgVO instead.
				Dot1xProfileONUCfgVO profileOnONU = dot1xSvc.getProfileFromONU(equip.getNE().getIp(), slot+"."+port+"."+onuID);	
				// An ONU profile index of "0" means no profile is set, so no list entry is
				// matched.
				if ("0".equals(profileOnONU.getOnuDot1xProfileIndex())) //no profile defined on ONU
					hasProfileOnOnu = false;
				
				for (Dot1xProfileCfgVO prof : allProfiles) {
					
					// Matching is by profile index string. The field is not cleared before the
					// loop, so when nothing matches it keeps its previous value.
					if(hasProfileOnOnu && prof.getProfileIndex().equals(profileOnONU.getOnuDot1xProfileIndex())){
						//Verify if has some profile is configurated"
						setProfileOnOnu(prof);
					}
					
					// Only names go into the combo; getProfileByName maps the selection back to a
					// profile object.
					jcbProfiles.addItem(prof.getProfileName());
				}
			}
			// Status is loaded only if the loop found the ONU's profile, then updateCombo selects
			// it.
			this.refreshStatus();
			this.updateCombo();

		} catch (Exception e) {
			LOG.error("Error updating dot1x data.", e);
		}
	}

	/**
	 * setSelectedItem fires the combo listener, so jcbActionPerformed recolors the combo and
	 * disables Apply because the selection now equals profileOnONU. When no profile is set, the
	 * selection stays on whatever refreshData left, normally "none".
	 */
	private void updateCombo() {
		jcbProfiles.setForeground(Color.BLACK);
		if(profileOnONU!=null && allProfiles!=null){
			jcbProfiles.setSelectedItem(profileOnONU.getProfileName());
			lblActualProfile.setText(profileOnONU.getProfileName());
			lblActualIpAddress.setText(profileOnONU.getAuthServerAddress());
		} else{
			lblActualProfile.setText("-");	
			lblActualIpAddress.setText("-");
		}
	}

	/**
	 * Exact, case-sensitive match, first hit wins; returns null for a null name or for the "none"
	 * text unless a profile has that exact name.
	 */
	private Dot1xProfileCfgVO getProfileByName(String name){
		Dot1xProfileCfgVO toReturn = null;
		//Find the information of selected profile
		if(name!=null && allProfiles!=null){
			for (Dot1xProfileCfgVO prof : allProfiles) {
				if(prof.getProfileName().equals(name)){
					toReturn = prof;
					break;
				}
			}
		}
		return toReturn;
	}

	/**
	 * Builds a top row with the profile label, combo and Apply button, and a center area with the
	 * current profile and address labels above a status table with its refresh button.
	 */
	private void initComponentes() {		
		this.setMinimumSize(new Dimension(850, 300));
		setLayout(new BorderLayout(0, 0));
		setBorder(new TitledBorder(null, I18N.getInstance().getMessage("dot1x"), TitledBorder.LEADING, TitledBorder.TOP, null, null));

		JPanel panel = new JPanel();
		this.add(panel, BorderLayout.NORTH);
		panel.setBorder(null);
		GridBagLayout gblPanel = new GridBagLayout();
		gblPanel.columnWidths = new int[]{44, 171, 227, 106};
		gblPanel.rowHeights = new int[]{0};
		gblPanel.columnWeights = new double[]{1.0, 1.0, 0.0, 1.0};
		gblPanel.rowWeights = new double[]{1.0};
		panel.setLayout(gblPanel);
		
		JPanel panel1 = new JPanel();
		GridBagConstraints gbcPanel1 = new GridBagConstraints();
		gbcPanel1.anchor = GridBagConstraints.WEST;
		gbcPanel1.gridwidth = 6;
		gbcPanel1.fill = GridBagConstraints.VERTICAL;
		gbcPanel1.gridx = 0;
		gbcPanel1.gridy = 0;
		panel.add(panel1, gbcPanel1);
		GridBagLayout gblPanel1 = new GridBagLayout();
		gblPanel1.columnWidths = new int[]{38, 147, 61, 0};
		gblPanel1.rowHeights = new int[]{0, 23, 0};
		gblPanel1.columnWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
		gblPanel1.rowWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
		panel1.setLayout(gblPanel1);

		ParksJLabel lblProfile = new ParksJLabel(I18N.getInstance().getMessage("dot1x.profile"));
		GridBagConstraints gbcLblProfile = new GridBagConstraints();
		gbcLblProfile.anchor = GridBagConstraints.WEST;
		gbcLblProfile.insets = new Insets(5, 15, 0, 5);
		gbcLblProfile.gridx = 0;
		gbcLblProfile.gridy = 1;
		panel1.add(lblProfile, gbcLblProfile);
		
		jcbProfiles = new JComboBox();
		jcbProfiles.setFont(new Font(FONT, Font.PLAIN, 11));
		jcbProfiles.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				// Runs on every selection change, including those fired by removeAllItems, addItem
				// and setSelectedItem during refreshData.
				jcbActionPerformed();
			}
		});
		jcbProfiles.setModel(new DefaultComboBoxModel(new String[]{}));
		GridBagConstraints gbcJcbProfiles = new GridBagConstraints();
		gbcJcbProfiles.fill = GridBagConstraints.HORIZONTAL;
		gbcJcbProfiles.insets = new Insets(5, 0, 0, 5);
		gbcJcbProfiles.gridx = 1;
		gbcJcbProfiles.gridy = 1;
		panel1.add(jcbProfiles, gbcJcbProfiles);
		
		jbtApply = new ParksJButton(I18N.getInstance().getMessage("apply"));
		jbtApply.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				applyProfileOnOnu();
			}
		});
		GridBagConstraints gbcJbtApply = new GridBagConstraints();
		gbcJbtApply.insets = new Insets(5, 10, 0, 0);
		gbcJbtApply.anchor = GridBagConstraints.NORTHWEST;
		gbcJbtApply.gridx = 2;
		gbcJbtApply.gridy = 1;
		panel1.add(jbtApply, gbcJbtApply);

		JPanel panelStatus = new JPanel();
		this.add(panelStatus, BorderLayout.CENTER);
		panelStatus.setBorder(null);
		GridBagLayout gblPanelStatus = new GridBagLayout();
		gblPanelStatus.columnWidths = new int[]{370, 266, 0};
		gblPanelStatus.rowHeights = new int[]{0, 193, 0};
		gblPanelStatus.columnWeights = new double[]{1.0, 1.0, Double.MIN_VALUE};
		gblPanelStatus.rowWeights = new double[]{1.0, 1.0, Double.MIN_VALUE};
		panelStatus.setLayout(gblPanelStatus);

		JPanel panelData = new JPanel();
		panelData.setBorder(new TitledBorder(null, "Status", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		GridBagConstraints gbcPanelData = new GridBagConstraints();
		gbcPanelData.anchor = GridBagConstraints.NORTH;
		gbcPanelData.fill = GridBagConstraints.HORIZONTAL;
		gbcPanelData.insets = new Insets(5, 15, 0, 5);
		gbcPanelData.gridx = 0;
		gbcPanelData.gridy = 1;
		panelStatus.add(panelData, gbcPanelData);
		GridBagLayout gblPanelData = new GridBagLayout();
		gblPanelData.columnWidths = new int[]{236};
		gblPanelData.rowHeights = new int[]{153, 34};
		gblPanelData.columnWeights = new double[]{1.0};
		gblPanelData.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panelData.setLayout(gblPanelData);

		JScrollPane jScrollPane1 = new JScrollPane();
		jScrollPane1.setBorder(null);

		jtableStatus = new JTable();
		jtableStatus.getTableHeader().setResizingAllowed(false);
		jtableStatus.getTableHeader().setReorderingAllowed(false);
		// The table reads rows from tbModelStatus, which setData replaces as a whole.
		jtableStatus.setModel(tbModelStatus);

		jScrollPane1.setViewportView(jtableStatus);

		GridBagConstraints gbcJScrollPane1 = new GridBagConstraints();
		gbcJScrollPane1.insets = new Insets(5, 5, 5, 0);
		gbcJScrollPane1.fill = GridBagConstraints.BOTH;
		gbcJScrollPane1.gridx = 0;
		gbcJScrollPane1.gridy = 0;
		panelData.add(jScrollPane1, gbcJScrollPane1);

		JPanel panelButton = new JPanel();
		GridBagConstraints gbcPanelButton = new GridBagConstraints();
		gbcPanelButton.fill = GridBagConstraints.BOTH;
		gbcPanelButton.anchor = GridBagConstraints.WEST;
		gbcPanelButton.gridx = 0;
		gbcPanelButton.gridy = 1;
		panelData.add(panelButton, gbcPanelButton);
		panelButton.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));

		jbtRefreshStatus = new ParksJButton(I18N.getInstance().getMessage("refresh"));
		jbtRefreshStatus.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				refreshStatus();
			}
		});
		panelButton.add(jbtRefreshStatus);

		JPanel panelActualProf = new JPanel();
		GridBagConstraints gbcPanelActualProf = new GridBagConstraints();
		gbcPanelActualProf.anchor = GridBagConstraints.NORTH;
		gbcPanelActualProf.fill = GridBagConstraints.HORIZONTAL;
		gbcPanelActualProf.insets = new Insets(5, 15, 0, 5);
		gbcPanelActualProf.gridx = 0;
		gbcPanelActualProf.gridy = 0;
		panelStatus.add(panelActualProf, gbcPanelActualProf);
		panelActualProf.setBorder(new TitledBorder(null,I18N.getInstance().getMessage("dot1x.actualprofile"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		GridBagLayout gblPanelActualProf = new GridBagLayout();
		gblPanelActualProf.columnWidths = new int[]{0, 75, 0, 0, 0};
		gblPanelActualProf.rowHeights = new int[]{0, 0};
		gblPanelActualProf.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		gblPanelActualProf.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panelActualProf.setLayout(gblPanelActualProf);

		JLabel lblProfile1 = new ParksJLabel(I18N.getInstance().getMessage("profile")+":");
		lblProfile1.setFont(new Font(FONT, Font.BOLD, 11));
		GridBagConstraints gbcLblProfile1 = new GridBagConstraints();
		gbcLblProfile1.anchor = GridBagConstraints.EAST;
		gbcLblProfile1.insets = new Insets(10, 15, 10, 5);
		gbcLblProfile1.gridx = 0;
		gbcLblProfile1.gridy = 0;
		panelActualProf.add(lblProfile1, gbcLblProfile1);

		lblActualProfile = new ParksJLabel("");
		GridBagConstraints gbcLblActualProfile = new GridBagConstraints();
		gbcLblActualProfile.anchor = GridBagConstraints.WEST;
		gbcLblActualProfile.insets = new Insets(10, 0, 10, 5);
		gbcLblActualProfile.gridx = 1;
		gbcLblActualProfile.gridy = 0;
		panelActualProf.add(lblActualProfile, gbcLblActualProfile);

		JLabel lblIpAddress = new ParksJLabel(I18N.getInstance().getMessage("dot1x.ipaddress")+":");
		lblIpAddress.setFont(new Font(FONT, Font.BOLD, 11));
		GridBagConstraints gbcLblIpAddress = new GridBagConstraints();
		gbcLblIpAddress.anchor = GridBagConstraints.EAST;
		gbcLblIpAddress.insets = new Insets(10, 15, 10, 5);
		gbcLblIpAddress.gridx = 2;
		gbcLblIpAddress.gridy = 0;
		panelActualProf.add(lblIpAddress, gbcLblIpAddress);

		lblActualIpAddress = new ParksJLabel("");
		GridBagConstraints gbcLblActualIpAddress = new GridBagConstraints();
		gbcLblActualIpAddress.insets = new Insets(10, 0, 10, 0);
		gbcLblActualIpAddress.anchor = GridBagConstraints.WEST;
		gbcLblActualIpAddress.gridx = 3;
		gbcLblActualIpAddress.gridy = 0;
		panelActualProf.add(lblActualIpAddress, gbcLblActualIpAddress);
	}

	/**
	 * Apply is enabled and the combo turns red only when the selection differs from the ONU's
	 * profile. For example, "none" with no profile on the ONU gives black and disabled, and
	 * profile B selected while A is on the ONU gives red and enabled; the comparison uses the
	 * profile object's equals.
	 */
	protected void jcbActionPerformed() {

		//Find the information of selected profile
		Dot1xProfileCfgVO selectedProf = this.getProfileByName((String)jcbProfiles.getSelectedItem());	


		if((selectedProf==null && profileOnONU==null) || (selectedProf!=null && selectedProf.equals(profileOnONU))){

			jbtApply.setEnabled(false);
			this.jcbProfiles.setForeground(Color.BLACK);
		}else{

			jbtApply.setEnabled(true);
			this.jcbProfiles.setForeground(Color.RED);
		}
	}

	/**
	 * With no profile on the ONU nothing is fetched, and the table keeps the rows it showed
	 * before.
	 */
	protected void refreshStatus() {

		if(profileOnONU!=null) {

			//Load the dot1x status of the ONU
			Dot1xService dot1xSvc = RMIServiceFactory.getInstance().getObject(Dot1xService.class);
			tbModelStatus.setData(dot1xSvc.getDot1xStatusOnONU(equip.getNE().getIp(), this.slot, this.port, this.onuID));
			// Repaints the table with the newly set model data.
			jtableStatus.updateUI();
		}
	}

	protected void applyProfileOnOnu() {
		// invokeLater calls the Thread object's run on the event thread without starting it; the
		// remote calls below run on t1, so the progress dialog can be shown while they are in
		// progress.
		final Progress progress = new Progress(null, true);
		SwingUtilities.invokeLater(new Thread(progress));
		final Thread t1 = new Thread(new Runnable () {
			public void run () {

				Dot1xService dot1xSvc = RMIServiceFactory.getInstance().getObject(Dot1xService.class);
				
				try {
				
					String index = ConfigOnuDot1xPanel.this.slot +"."+ConfigOnuDot1xPanel.this.port+"."+ConfigOnuDot1xPanel.this.onuID;
					String ip = ConfigOnuDot1xPanel.this.equip.getNE().getIp();
					
					// Selecting "none" removes the profile and clears profileOnONU.
					if (jcbProfiles.getSelectedItem().equals(I18N.getInstance().getMessage(BUNDLE_NONE))) {
						dot1xSvc.removeProfileOnONU(ip, index, "2");
					
						//Put on onu information
						setProfileOnOnu(null);
						
					} else {					

						//Find the information of selected profile
						Dot1xProfileCfgVO selectedProf = getProfileByName((String)jcbProfiles.getSelectedItem());	
						// If the selection already equals the ONU's profile, nothing is sent but
						// the success message is still shown. If no profile matches the name,
						// selectedProf is null and the call throws, which the catch turns into the
						// error message.
						if(!selectedProf.equals(profileOnONU)){
							
							// Reads the ONU's current configuration, changes only its profile
							// index and writes it back, so the other fields keep the values read
							// from the device.
							Dot1xProfileONUCfgVO profileOnONU = dot1xSvc.getProfileFromONU(equip.getNE().getIp(), index);
							profileOnONU.setOnuDot1xProfileIndex(String.valueOf(selectedProf.getProfileIndex()));
							dot1xSvc.setProfileOnONUByProfileManagement(profileOnONU);
							
							//Put on onu information
							setProfileOnOnu(selectedProf);
						}
					}
					
					// After clearing the profile, refreshStatus does nothing, so the table still
					// shows the last status rows.
					updateCombo();
					refreshStatus();
					
					// The progress dialog is closed before the result dialog, in both the success
					// and the error branch.
					progress.dispose();
					JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("dot1x.message.success.applyonu"));

				} catch (Exception e) {
					LOG.error("Erro ao aplicar perfil na onu.", e);
					progress.dispose();
					JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("dot1x.message.error.applyonu"));
				}
			}
		});
		t1.start();
	}

	protected void setProfileOnOnu(Dot1xProfileCfgVO selectedProf) {
		this.profileOnONU = selectedProf;			
	}	

	/**
	 * Read-only table with port, MAC address and connected time columns, one row per Dot1xStatus
	 * entry.
	 */
	class TableModelDot1xONUStatus extends DefaultTableModel{

		private static final long serialVersionUID = -6492730817408884152L;
		/**
		 * May be set to null through setData; getRowCount then reports zero rows.
		 */
		private List<Dot1xStatus> lista = new ArrayList<Dot1xStatus>();
		private final String[] columns = {
				I18N.getInstance().getMessage("port"),
				I18N.getInstance().getMessage("macadd"),
				I18N.getInstance().getMessage("time")};

		private final Class<?>[] columnClasses = new Class<?>[]{
				String.class,
				String.class,
				Date.class,
		};

		/**
		 * Stores the given list reference as is and tells the table to reload everything.
		 */
		public void setData (List<Dot1xStatus> lista){
			this.lista = lista;
			fireTableDataChanged();
		}

		/* 
		 * (non-Javadoc)
		 * @see javax.swing.table.DefaultTableModel#getColumnCount()
		 */
		@Override
		public int getColumnCount() {
			return columns.length;
		}

		/* 
		 * (non-Javadoc)
		 * @see javax.swing.table.DefaultTableModel#getColumnClass(int)
		 */
		@Override
		public Class<?> getColumnClass(int column) {
			return columnClasses[column];
		}

		/* 
		 * (non-Javadoc)
		 * @see javax.swing.table.DefaultTableModel#isCellEditable(int, int)
		 */
		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}

		/* 
		 * (non-Javadoc)
		 * @see javax.swing.table.DefaultTableModel#getColumnName(int)
		 */
		@Override
		public String getColumnName(int column) {
			return columns[column];
		}

		/* 
		 * (non-Javadoc)
		 * @see javax.swing.table.DefaultTableModel#getRowCount()
		 */
		@Override
		public int getRowCount() {
			return lista==null?0:lista.size();
		}

		/* 
		 * (non-Javadoc)
		 * @see javax.swing.table.DefaultTableModel#getValueAt(int, int)
		 */
		@Override
		public Object getValueAt(int row, int column) {
			// "-" is returned for any column index outside 0 to 2.
			Object toReturn = "-";

			switch (column) {
			case 0:
				toReturn = lista.get(row).getOnuDot1xConnectedPort();
				break;
			case 1:
				// A MAC such as "00 1a 2b" is shown as "00:1A:2B".
				toReturn = lista.get(row).getOnuDot1xAuthorizedMacAddress().replace(" ", ":").toUpperCase();
				break;
			case 2:
				long upTime = lista.get(row).getOnuDot1xConnectedTime();
				SnmpTimeticks timetick = new SnmpTimeticks(upTime);
				// The connected time is an SNMP TimeTicks value in hundredths of a second, so
				// 360000 means one hour; zero is shown as "-" rather than a formatted duration.
				toReturn = upTime==0?"-":timetick.toString();
				break;
			default:
				break;
			}

			return toReturn;
		}		
	}
}
