/*
 * Shows and edits the LACP settings of one network element, whose IP is taken from the equipment
 * given to the constructor. Global values (aggregation limit, RSTP compatibility) and
 * per-interface values (aggregation name, admin state, link-up and link-down notifications) are
 * loaded through LacpService in update(). update() fills the interface combo, the form fields and
 * a read-only table. Each field edit goes through updateValueField, which re-reads the equipment's
 * values and hands them with the widget to InterfaceUtils.colorIfChanged. Callers use
 * hasChangesView to detect edits and getLacpParameters/getLacpPortParameters to collect them. The
 * reset button resets the interface selected in the table on a worker thread and then reloads the
 * view.
 */
package br.com.belsavo.client.lacp.view;

import br.com.belsavo.ComponentsGraphics.AbstractModelView;
import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.service.acl.vo.BiMapValues;
import br.com.belsavo.abstractcomponent.utils.CustomTextFieldDocument;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.LimitedNumberTextFielDocument;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.lacp.LacpService;
import br.com.belsavo.service.lacp.vo.LacpIFTable;
import br.com.belsavo.service.lacp.vo.LacpParameters;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * Panel that holds the LACP form. The constructor must run before update(), and update() must run
 * before any handler has an interface to work on.
 */
public class LacpParametersView extends AbstractModelView{

	private static final long serialVersionUID = -1038223013413571930L;
	
	/**
	 * Backing model of the table, set on it in initComponents and refilled by updateTable at the
	 * end of every update().
	 */
	private MyTableModel tbModel = new MyTableModel();
	/**
	 * Created lazily by getJTable; initComponents also stores the same instance in jTable1, so
	 * both fields refer to the one displayed table.
	 */
	private JTable jTable;
	/**
	 * Evaluated once, when the panel is constructed; setEnabledPanel ANDs every enable request
	 * with this flag.
	 */
	private boolean permission = SecurityAdmin.hasPermission("Configure LACP");
	private static Logger log = Logger.getLogger(LacpParametersView.class);
	/**
	 * Address of the network element, passed to every LacpService call; assigned in the
	 * constructor after initComponents.
	 */
	private String ip;
	/**
	 * Decimal string of the index of the interface last looked up by update or
	 * hasPortParametersChangesView; getLacpPortParameters parses it with Integer.parseInt, so it
	 * must hold an integer by then.
	 */
	private String portParameterIndex;
	
	/**
	 * Maps an option to the string code the service uses; only ENABLE's value is read in this
	 * class, compared with RSTP and notification codes in update and populateViewChangeCombobox.
	 */
	public enum OptionsEnableDisable {
	    ENABLE("1"), DISABLE("1");

	    String option;

	    OptionsEnableDisable(String selectedIndex) {
	        this.option = selectedIndex;
	    }

	    public String getValue() {
	        return option;
	    }
	}
	
	/**
	 * Admin-state codes as returned by the service; only UP's value is read, in
	 * populateViewChangeCombobox, where a match selects combo index 0.
	 */
	public enum OptionAdminState {
	    UP("1"), DOWN("2");

	    String option;

	    OptionAdminState(String selectedIndex) {
	        this.option = selectedIndex;
	    }

	    public String getValue() {
	        return option;
	    }
	}
	
	
	/** Creates the LACP parameters view for the given equipment. */
	public LacpParametersView(AbstractEquipament equip) {
		
		// Widgets must exist before initCombo installs their models and insertMaskValidateFields
		// installs their documents. defineRenderers comes last because it needs the five columns
		// created when initComponents set tbModel on the table.
		initComponents();
		initCombo();
		insertMaskValidateFields();	
		// Assigned only after the widgets are built, so nothing in initComponents, initCombo or
		// insertMaskValidateFields can use the IP.
		this.ip = equip.getNE().getIp();
		defineRenderers();
	}
	
	/**
	 * Returns one shared single-selection table, so initComponents, defineRenderers and the reset
	 * handler all work on the same instance.
	 */
	public JTable getJTable() {
		if (jTable == null) {
			jTable = new JTable();
			jTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
		return jTable;
	}

	
	/**
	 * Returns true without looking at the aggregation name field.
	 */
	public boolean isValidAggregationNameView(){
		return true;
	}


	/**
	 * Pins each of the five columns to a fixed width by giving min, max, current and preferred
	 * width the same value. That totals 105+115+50+105+115 = 490 pixels. Column indexes 0 to 4
	 * follow the model order: interface, aggregation name, status, link-up notification, link-down
	 * notification.
	 */
	private void defineRenderers() {
		
		// Define as dimensões de tamanho das colunas.
		int iInterface = 105;
		int iAggregationName = 115;
		int iStatus = 50;
		int iNotificationUp = 105;
		int iNotificationDown = 115;
		
		JTable jTable = getJTable();
		
		InterfaceUtils.centerColumnTable(jTable);

		// Define o tamanho da coluna 1.
		jTable.getColumnModel().getColumn(0).setMinWidth(iInterface);
		// With min equal to max, the resize mode set below cannot change this column's width.
		jTable.getColumnModel().getColumn(0).setMaxWidth(iInterface);
		jTable.getColumnModel().getColumn(0).setWidth(iInterface);
		jTable.getColumnModel().getColumn(0).setPreferredWidth(iInterface);

		// Define o tamanho da coluna 2.
		jTable.getColumnModel().getColumn(1).setMinWidth(iAggregationName);
		jTable.getColumnModel().getColumn(1).setMaxWidth(iAggregationName);
		jTable.getColumnModel().getColumn(1).setWidth(iAggregationName);
		jTable.getColumnModel().getColumn(1).setPreferredWidth(iAggregationName);

		// Define o tamanho da coluna 3.
		jTable.getColumnModel().getColumn(2).setMinWidth(iStatus);
		jTable.getColumnModel().getColumn(2).setMaxWidth(iStatus);
		jTable.getColumnModel().getColumn(2).setWidth(iStatus);
		jTable.getColumnModel().getColumn(2).setPreferredWidth(iStatus);
		
		// Define o tamanho da coluna 4.
		jTable.getColumnModel().getColumn(3).setMinWidth(iNotificationUp);
		jTable.getColumnModel().getColumn(3).setMaxWidth(iNotificationUp);
		jTable.getColumnModel().getColumn(3).setWidth(iNotificationUp);
		jTable.getColumnModel().getColumn(3).setPreferredWidth(iNotificationUp);
		
		// Define o tamanho da coluna 5.
		jTable.getColumnModel().getColumn(4).setMinWidth(iNotificationDown);
		jTable.getColumnModel().getColumn(4).setMaxWidth(iNotificationDown);
		jTable.getColumnModel().getColumn(4).setWidth(iNotificationDown);
		jTable.getColumnModel().getColumn(4).setPreferredWidth(iNotificationDown);
		
		getJTable().setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
	}

	
	/**
	 * Read-only table model that serves rows from its own list of LacpIFTable instead of
	 * DefaultTableModel's vectors. As an inner class it uses the outer view's ip and log.
	 */
	private class MyTableModel extends DefaultTableModel {

		private static final long serialVersionUID = 7371884494898906063L;

		/**
		 * Header texts are resolved once, when the model is created. Their order must match the
		 * column indexes in getValueAt and the widths in defineRenderers.
		 */
		private String[] columns = {
				I18N.getInstance().getMessage("lacp.tableparam.interface"),
				I18N.getInstance().getMessage("lacp.tableparam.aggregationname"),
				I18N.getInstance().getMessage("lacp.tableparam.status"),
				I18N.getInstance().getMessage("lacp.tableparam.notificationlinkup"),
				I18N.getInstance().getMessage("lacp.tableparam.notificationlinkdown")
			};
		
		/**
		 * Rows of the table; replaced by a fresh list on each updateTable and null before the
		 * first one.
		 */
		private List<LacpIFTable> l;
		
		/**
		 * Builds a new list from getAllPortParameters(ip). If the service throws
		 * ConfigurationException or BusinessRulesException, the error is logged and the table
		 * keeps only the entries added before the failure, which may be none.
		 */
		public void updateTable() {	
			
			LacpService lacpSvc = RMIServiceFactory.getInstance().getObject(LacpService.class);
			l = new ArrayList<LacpIFTable>();
			
			try {
				for (LacpIFTable portParameter : lacpSvc.getAllPortParameters(ip)) {
					l.add(portParameter);
				}		
				
			} catch (ConfigurationException e) {
				log.error(e.getMessage(), e);
			} catch (BusinessRulesException e) {
				log.error(e.getMessage(), e);
			}
			
			// Fired whether or not loading succeeded, so the table re-reads getRowCount and
			// redraws from the new list.
			this.fireTableDataChanged();
		}

		public int getColumnCount() {
			return this.columns.length;
		}

		public String getColumnName(int column) {
			return this.columns[column];

		}

		/**
		 * No cell is edited in the table itself; changes are made through the form fields beside
		 * it.
		 */
		public boolean isCellEditable(int row, int column) {
			return false;
		}

		/**
		 * Reports an empty table while l is null, before the first updateTable.
		 */
		public int getRowCount() {
			if (l != null)
				return this.l.size();
			return 0;
		}
		
		/**
		 * The row index must lie in 0..size-1, otherwise the list throws
		 * IndexOutOfBoundsException; the reset handler uses it to turn the selected row into an
		 * interface index.
		 */
		public LacpIFTable getObjectSelectedRow(int indexRow){
			return l.get(indexRow);
		}

		/**
		 * Columns 0 and 1 return the raw interface and aggregation names. Columns 2 to 4 show the
		 * localized enable text for code "1" and the disable text for any other code, so an admin
		 * state of "2" reads as disable. The codes must be non-null because equals is called on
		 * them; any other column yields null.
		 */
		public Object getValueAt(int row, int column) {
			if (column == 0)
				return this.l.get(row).getIFName();
			else if (column == 1)
				return this.l.get(row).getAggName();
			else if (column == 2)
				return (this.l.get(row).getAdminState().equals("1")) ? I18N.getInstance().getMessage("generic.enable") : I18N.getInstance().getMessage("generic.disable");
			else if (column == 3)
				return (this.l.get(row).getLinkUpNotification().equals("1")) ? I18N.getInstance().getMessage("generic.enable") : I18N.getInstance().getMessage("generic.disable");
			else if (column == 4)
				return (this.l.get(row).getLinkDownNotification().equals("1")) ? I18N.getInstance().getMessage("generic.enable") : I18N.getInstance().getMessage("generic.disable");
			else
				return null;
		}
	}
	
	/**
	 * Every combo gets two entries in fixed order, code 1 at index 0 and code 2 at index 1. update
	 * and populateViewChangeCombobox rely on this when they pick index 0 or 1, and
	 * updateValueField relies on it when it turns a code into an index by subtracting 1.
	 */
	private void initCombo() {
		jCboRSTPCompatibility.setModel(new DefaultComboBoxModel(getValuesEnableDisable().toArray()));
		jCboStatus.setModel(new DefaultComboBoxModel(getValuesAdminState().toArray()));
		jCboNotificationLinkUp.setModel(new DefaultComboBoxModel(getValuesEnableDisable().toArray()));
		jCboNotificationLinkDown.setModel(new DefaultComboBoxModel(getValuesEnableDisable().toArray()));
	}
	
	/**
	 * Replaces the default documents of the two text fields so typed input passes through these
	 * document classes. Must run after initComponents has created the fields.
	 */
	private void insertMaskValidateFields() {
		
		// Aggregation limit field, with a limit of 8 given to the numeric document.
		LimitedNumberTextFielDocument documentAggregationLimit = new LimitedNumberTextFielDocument(8);  
		this.jTxtAggregationLimit.setDocument(documentAggregationLimit);
		
		// Aggregation name field, with a limit of 16 and an allowed set made of the lowercase
		// letters including ç, the upper-case constant, digits, hyphen and underscore.
		this.jTxtAggregationName.setDocument(
			new CustomTextFieldDocument(16, "qwertyuiopasdfghjklçzxcvbnm" + CustomTextFieldDocument.ALL_UPPER_CASE_LETTERS + "0123456789" + "-_"));
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		// Builds three panels: global settings in a GroupLayout, the per-interface form in a
		// GridBagLayout, and the table with the reset button in a GroupLayout. Every listener is
		// attached here, before initCombo runs.
		jPanel1 = new JPanel();
		jLblAggregationLimit = new ParksJLabel();
		jTxtAggregationLimit = new javax.swing.JTextField();
		jLblRSTPCompatibility = new ParksJLabel();
		jCboRSTPCompatibility = new ParksJComboBox();
		jPanel2 = new JPanel();
		JLblLacpInterface = new ParksJLabel();
		jLblStatus = new ParksJLabel();
		jLblAggregationName = new ParksJLabel();
		jLblNotificationLinkUp = new ParksJLabel();
		jLblNotificationLinkDown = new ParksJLabel();
		jCboNotificationLinkDown = new ParksJComboBox();
		jCboNotificationLinkUp = new ParksJComboBox();
		jTxtAggregationName = new javax.swing.JTextField();
		jCboLacpInterface = new ParksJComboBox();
		jCboStatus = new ParksJComboBox();
		jPanel3 = new JPanel();
		jScrollPane1 = new javax.swing.JScrollPane();
		// Same object as jTable, so the reset handler's reads of jTable see the row selected in
		// this displayed table.
		jTable1 = getJTable();
		jBtnResetInterface = new javax.swing.JButton();

		setBorder(javax.swing.BorderFactory.createTitledBorder(I18N.getInstance().getMessage("lacp.parameters")));
		jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(I18N.getInstance().getMessage("lacp.global")));
		jLblAggregationLimit.setText(I18N.getInstance().getMessage("lacp.aggregationlimit") + ":");
		
		jTxtAggregationLimit.setMaximumSize(new java.awt.Dimension(142, 20));
		// Changes to the limit are checked only when the field loses focus, not on every
		// keystroke.
		jTxtAggregationLimit.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				jTxtAggregationLimitFocusLost(evt);
			}
		});

		jLblRSTPCompatibility.setText(I18N.getInstance().getMessage("lacp.rstpcompatibility")  + ":");
		
		jCboRSTPCompatibility.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				jCboRSTPCompatibilityItemStateChanged(evt);
			}
		});

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addGap(34, 34, 34)
				.addComponent(jLblAggregationLimit)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(jTxtAggregationLimit, GroupLayout.PREFERRED_SIZE, 142, GroupLayout.PREFERRED_SIZE)
				.addGap(106, 106, 106)
				.addComponent(jLblRSTPCompatibility)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(jCboRSTPCompatibility, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(192, Short.MAX_VALUE))
		);
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLblAggregationLimit)
					.addComponent(jTxtAggregationLimit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLblRSTPCompatibility)
					.addComponent(jCboRSTPCompatibility, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addContainerGap(14, Short.MAX_VALUE))
		);
		jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(I18N.getInstance().getMessage("lacp.interfaces")));
		jPanel2.setLayout(new java.awt.GridBagLayout());

		JLblLacpInterface.setText(I18N.getInstance().getMessage("lacp.interface") + ":");
		
		// In the interface form, labels sit in column 0 and inputs in column 1. The rows are:
		// interface 0, aggregation name 1, admin state 2, link-up 3, link-down 4. Placement
		// follows gridy, not the order in which components are added.
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 30;
		gridBagConstraints.insets = new java.awt.Insets(3, 0, 3, 0);
		jPanel2.add(JLblLacpInterface, gridBagConstraints);

		jLblStatus.setText(I18N.getInstance().getMessage("lacp.adminstate") + ":");
		
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		// Added second but placed on row 2, under the aggregation name label that is added later
		// on row 1.
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 30;
		gridBagConstraints.insets = new java.awt.Insets(3, 0, 3, 0);
		jPanel2.add(jLblStatus, gridBagConstraints);

		jLblAggregationName.setText(I18N.getInstance().getMessage("lacp.aggregationname") + ":");
		
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 30;
		gridBagConstraints.insets = new java.awt.Insets(3, 0, 3, 0);
		jPanel2.add(jLblAggregationName, gridBagConstraints);

		jLblNotificationLinkUp.setText(I18N.getInstance().getMessage("lacp.notificationlinkup") + ":");
		
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 30;
		gridBagConstraints.insets = new java.awt.Insets(3, 0, 3, 0);
		jPanel2.add(jLblNotificationLinkUp, gridBagConstraints);

		jLblNotificationLinkDown.setText(I18N.getInstance().getMessage("lacp.notificationlinkdown") + ":");
		
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 30;
		gridBagConstraints.insets = new java.awt.Insets(3, 0, 3, 0);
		jPanel2.add(jLblNotificationLinkDown, gridBagConstraints);

		jCboNotificationLinkDown.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				jCboNotificationLinkDownItemStateChanged(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 20;
		gridBagConstraints.ipady = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(3, 0, 3, 0);
		jPanel2.add(jCboNotificationLinkDown, gridBagConstraints);

		jCboNotificationLinkUp.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				jCboNotificationLinkUpItemStateChanged(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 20;
		gridBagConstraints.ipady = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(3, 0, 3, 0);
		jPanel2.add(jCboNotificationLinkUp, gridBagConstraints);

		jTxtAggregationName.setMaximumSize(new java.awt.Dimension(163, 20));
		jTxtAggregationName.setMinimumSize(new java.awt.Dimension(163, 20));
		jTxtAggregationName.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				jTxtAggregationNameFocusLost(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 20;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(3, 0, 3, 0);
		jPanel2.add(jTxtAggregationName, gridBagConstraints);

		jCboLacpInterface.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				jCboLacpInterfaceItemStateChanged(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 20;
		gridBagConstraints.ipady = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(3, 0, 3, 0);
		jPanel2.add(jCboLacpInterface, gridBagConstraints);

		jCboStatus.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				jCboStatusItemStateChanged(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 20;
		gridBagConstraints.ipady = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(3, 0, 3, 0);
		jPanel2.add(jCboStatus, gridBagConstraints);

		jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder(I18N.getInstance().getMessage("lacp.interfacesconfiguration")));
		// Setting the model creates the five table columns that defineRenderers later sizes.
		jTable1.setModel(tbModel);
		jScrollPane1.setViewportView(jTable1);

		jBtnResetInterface.setText(I18N.getInstance().getMessage("lacp.buttonresetinterface"));
		jBtnResetInterface.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		jBtnResetInterface.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jBtnResetInterfaceActionPerformed(evt);
			}
		});

		GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
		jPanel3.setLayout(jPanel3Layout);
		jPanel3Layout.setHorizontalGroup(
			jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel3Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel3Layout.createSequentialGroup()
						.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 505, Short.MAX_VALUE)
						.addContainerGap())
					.addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
						.addComponent(jBtnResetInterface)
						.addGap(190, 190, 190)))
				)
		);
		jPanel3Layout.setVerticalGroup(
			jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
				.addContainerGap(15, Short.MAX_VALUE)
				.addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 170, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(jBtnResetInterface)
				.addGap(7, 7, 7))
		);
		// Puts the global panel on top, with the 324-pixel interface form and the table panel side
		// by side below it.
		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addGap(12, 12, 12)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGroup(layout.createSequentialGroup()
						.addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, 324, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
				.addContainerGap()
			)
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
					.addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			)
		);
	}

// Variables declaration
    private JLabel JLblLacpInterface;
    private JButton jBtnResetInterface;
    private JComboBox jCboLacpInterface;
    private JComboBox jCboNotificationLinkDown;
    private JComboBox jCboNotificationLinkUp;
    private JComboBox jCboRSTPCompatibility;
    private JComboBox jCboStatus;
    private JLabel jLblAggregationLimit;
    private JLabel jLblAggregationName;
    private JLabel jLblNotificationLinkDown;
    private JLabel jLblNotificationLinkUp;
    private JLabel jLblRSTPCompatibility;
    private JLabel jLblStatus;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane1;
    private JTable jTable1;
    private javax.swing.JTextField jTxtAggregationLimit;
    private javax.swing.JTextField jTxtAggregationName;
// End of variables declaration
	
	
	
	private void jCboLacpInterfaceItemStateChanged(java.awt.event.ItemEvent evt) {
		// The guard skips events while the combo is empty: at construction, and when update clears
		// it with removeAllItems. Adding the first entry to an empty combo selects it, which also
		// runs this handler. Switching interface clears only the per-interface highlights and then
		// loads that interface's values.
		if (jCboLacpInterface.getSelectedItem() != null) {
			refreshFieldsForegroundView();
			populateViewChangeCombobox((LacpIFTable) jCboLacpInterface.getSelectedItem());
		}					 
	}

	/**
	 * Ignored until an interface is loaded; the text is passed only so updateValueField sees a
	 * non-null value.
	 */
	private void jTxtAggregationLimitFocusLost(java.awt.event.FocusEvent evt) {
		if (jCboLacpInterface.getSelectedItem() != null) {
			updateValueField("jTxtAggregationLimit", jTxtAggregationLimit.getText());		
		}
	}

	/**
	 * An ItemListener receives both a DESELECTED and a SELECTED event for one change and this
	 * handler does not check which, so each change runs updateValueField twice. The same holds for
	 * the other combo handlers.
	 */
	private void jCboRSTPCompatibilityItemStateChanged(java.awt.event.ItemEvent evt) {
		if (jCboLacpInterface.getSelectedItem() != null) {		
			// The selected entry's string value only has to be non-null; the colour decision is
			// made from the equipment's value and the combo itself.
			String value = ((BiMapValues)jCboRSTPCompatibility.getSelectedItem()).getStringValue();
			updateValueField("jCboRSTPCompatibility", value);
		}
	}

	private void jTxtAggregationNameFocusLost(java.awt.event.FocusEvent evt) {
		if (jCboLacpInterface.getSelectedItem() != null) {
			// A blank or whitespace-only name, such as "   ", is refused. The field gets back the
			// name held by the selected combo entry, which is the value from the last update, and
			// no recolouring is done.
			if(jTxtAggregationName.getText().trim().equals("")){
				JOptionPaneParks.showMessageDialog(I18N.getInstance().getMessage("lacp.error.invalidaggname"), I18N.getInstance().getMessage("warning"));
				String name = ((LacpIFTable) jCboLacpInterface.getSelectedItem()).getAggName();
				jTxtAggregationName.setText(name);
				return;
			}
			updateValueField("jTxtAggregationName", jTxtAggregationName.getText());
		}
	}

	private void jCboStatusItemStateChanged(java.awt.event.ItemEvent evt) {
		if (jCboLacpInterface.getSelectedItem() != null) {	
			String value = ((BiMapValues)jCboStatus.getSelectedItem()).getStringValue();
			updateValueField("jCboStatus", value);
		}
	}

	private void jCboNotificationLinkUpItemStateChanged(java.awt.event.ItemEvent evt) {
		if (jCboLacpInterface.getSelectedItem() != null) {	
			String value = ((BiMapValues)jCboNotificationLinkUp.getSelectedItem()).getStringValue();
			updateValueField("jCboNotificationLinkUp", value);
		}
	}

	private void jCboNotificationLinkDownItemStateChanged(java.awt.event.ItemEvent evt) {
		if (jCboLacpInterface.getSelectedItem() != null) {
			String value = ((BiMapValues)jCboNotificationLinkDown.getSelectedItem()).getStringValue();
			updateValueField("jCboNotificationLinkDown", value);
		}
	}

	private void jBtnResetInterfaceActionPerformed(java.awt.event.ActionEvent evt) {
		
		// The interface to reset comes from the table selection, not from the interface combo; -1
		// means no row is selected and only a warning is shown.
		final int indexSelectedInterface = jTable.getSelectedRow();
		
		if (indexSelectedInterface != -1) {
			
			 // Disposed by the worker after the remote call, whether the reset succeeded, failed
			 // or threw an Exception.
			 final Progress progress = new Progress(null, true);
			 // The reset runs on a separate thread so its remote call does not block the Swing
			 // event thread; the widgets are reloaded on the event thread.
			 Thread t = new Thread(new Runnable() {
				 
				 public void run() {
					 
					// The row is read again inside the worker, and that row's LacpIFTable index is
					// the value sent to resetInterface.
					int selectedInterface = jTable.getSelectedRow();
					int indexInterface = ((MyTableModel)jTable.getModel()).getObjectSelectedRow(selectedInterface).getIndex();
					
					try {
						LacpService lacpSvc = RMIServiceFactory.getInstance().getObject(LacpService.class);
						// A false result and any thrown Exception both show the reset error
						// message; the exception is logged without its stack trace.
						boolean sucess = lacpSvc.resetInterface(indexInterface, ip);
						if (sucess) {
							JOptionPaneParks.showMessageDialog(I18N.getInstance().getMessage("lacp.messagesucessreset"), I18N.getInstance().getMessage("warning"));
							// Fetched on the worker thread, but update() does not read its
							// argument; it reloads every value from the service itself.
							final LacpParameters params = lacpSvc.getLacpParameters(ip);
							// update() changes Swing widgets, so it is queued onto the event
							// thread instead of running on this worker.
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									try {
										update(params);
									} catch (ViewException e) {
										log.error(e.getMessage(), e);
									}
								}
							});
								
						}else {
							JOptionPaneParks.showMessageDialog(I18N.getInstance().getMessage("lacp.messageerrorreset"), I18N.getInstance().getMessage("warning"));
						}
						
					} catch (Exception e) {
						JOptionPaneParks.showMessageDialog(I18N.getInstance().getMessage("lacp.messageerrorreset"), I18N.getInstance().getMessage("warning"));
						log.error(e.getMessage());
					}
					progress.dispose();
				 }
			});
			 t.start();
			} else {
			JOptionPaneParks.showMessageDialog(I18N.getInstance().getMessage("lacp.messageselectinterface"), I18N.getInstance().getMessage("warning"));
		}

	}


	/**
	 * Null while the interface combo is empty.
	 */
	public LacpIFTable getSelectedInterface() {
		return ((LacpIFTable) jCboLacpInterface.getSelectedItem());
	}
	

	public void updateValueField(String fieldName, String value) {
		
		// destaca o campo se o valor difere do configurado no equipamento
		LacpService lacpSvc = RMIServiceFactory.getInstance().getObject(LacpService.class);
		// Requires a selected interface, since its index is read here. The loop below then takes
		// the equipment's current record with that index from getAllPortParameters.
		int index = ((LacpIFTable)jCboLacpInterface.getSelectedItem()).getIndex();
		LacpIFTable model = null;
		try {
			 
			for (LacpIFTable itTable : lacpSvc.getAllPortParameters(ip)) {
				 if(itTable.getIndex() == index ){
					 model = itTable;
					 break;
				 }
			}
		} catch (ConfigurationException e) {
			log.error(e.getMessage(), e);
		}
		 catch (BusinessRulesException e) {
			 log.error(e.getMessage(), e);
		}
		
		// value only gates the check. Global fields are compared with getLacpParameters(ip) and
		// per-interface fields with the matching record. Combo fields are compared by index, code
		// minus 1. A fieldName outside the six literal names does nothing.
		if (getSelectedInterface() != null && value != null) {
			try {
				if (fieldName.equals("jTxtAggregationLimit")) {
					 InterfaceUtils.colorIfChanged(lacpSvc.getLacpParameters(ip).getAggregationLimit(), jTxtAggregationLimit);
					
				} else if (fieldName.equals("jCboRSTPCompatibility")) {
					// The stored code is parsed as an integer and shifted by 1 to a combo index,
					// so "1" maps to index 0, the enable entry; a non-numeric code is logged as
					// NumberFormatException.
					InterfaceUtils.colorIfChanged(Integer.parseInt(lacpSvc.getLacpParameters(ip).getRstpCompatibility())-1, jCboRSTPCompatibility);
					
				} else if (fieldName.equals("jTxtAggregationName")) {
					InterfaceUtils.colorIfChanged(model.getAggName(), jTxtAggregationName);	
					
				} else if (fieldName.equals("jCboNotificationLinkUp")) {
					// Same code-to-index step for the stored link-up notification, for example "2"
					// to index 1.
					InterfaceUtils.colorIfChanged(Integer.parseInt(model.getLinkUpNotification())-1, jCboNotificationLinkUp);
					
				} else if (fieldName.equals("jCboNotificationLinkDown")) {
					InterfaceUtils.colorIfChanged(Integer.parseInt(model.getLinkDownNotification())-1, jCboNotificationLinkDown);
					
				} else if (fieldName.equals("jCboStatus")) {
					InterfaceUtils.colorIfChanged(Integer.parseInt(model.getAdminState())-1, jCboStatus);
					
				} 

			} catch (NumberFormatException e) {
				log.error(e.getMessage(), e);
			
			} catch (ConfigurationException e) {
				log.error(e.getMessage(), e);
			} 
		}
	}
	
	@Override
	public void update(Object values) throws ViewException {
		
		// Loads in a fixed order: global fields, then the interface combo, then the form fields,
		// then the table. Foreground colours are reset last, so the loading itself leaves no
		// highlight.
		LacpService lacpSvc = RMIServiceFactory.getInstance().getObject(LacpService.class);
		try {
			
			// When the service returns several global entries, each one overwrites the fields and
			// the last entry wins. RSTP selects index 0 only for code "1".
			for (LacpParameters lacpParameter : lacpSvc.getAllParameters(ip)) {
		
				jTxtAggregationLimit.setText(lacpParameter.getAggregationLimit());
				if (lacpParameter.getRstpCompatibility().equals(OptionsEnableDisable.ENABLE.getValue())){
					jCboRSTPCompatibility.setSelectedIndex(0);		
				}
				else{
					jCboRSTPCompatibility.setSelectedIndex(1);
				}
			}
		} catch (ConfigurationException e) {
			log.error(e.getMessage(), e);
		}	
		
		// Clearing fires the interface handler with no selection, which its null guard ignores.
		jCboLacpInterface.removeAllItems();
		try {
			
			for (LacpIFTable portParameter : lacpSvc.getAllPortParameters(ip)) 
				jCboLacpInterface.addItem(portParameter);
			
			// Looks up the first interface by its combo text to record its index in
			// portParameterIndex.
			LacpIFTable lacpPortParameter = lacpSvc.getPortParameterByInterface(ip, jCboLacpInterface.getSelectedItem().toString());
			this.portParameterIndex = Integer.toString(lacpPortParameter.getIndex());
			
		} catch (ConfigurationException e) {
			log.error(e.getMessage(), e);
		} catch (BusinessRulesException e) {
			log.error(e.getMessage(), e);
		}
		
		// Expects at least one interface, since setSelectedIndex(0) on an empty combo throws
		// IllegalArgumentException. The explicit populate call loads the fields even when
		// re-selecting the already selected first entry raises no item event.
		jCboLacpInterface.setSelectedIndex(0);
		populateViewChangeCombobox(getSelectedInterface());
		tbModel.updateTable();
		refreshAllFieldsForegroundView();	
	}
	
	@Override
	public void setButtonsOnUnikeyEvent(boolean enable){
		
	}
	
	
	/**
	 * Resets all seven inputs, including the global limit and RSTP fields.
	 */
	private void refreshAllFieldsForegroundView() {
		jCboLacpInterface.setForeground(Color.BLACK);
		jCboNotificationLinkDown.setForeground(Color.BLACK);
		jCboNotificationLinkUp.setForeground(Color.BLACK);
		jCboRSTPCompatibility.setForeground(Color.BLACK);
		jCboStatus.setForeground(Color.BLACK);
		jTxtAggregationLimit.setForeground(Color.BLACK);
		jTxtAggregationName.setForeground(Color.BLACK);
	}
	
	/**
	 * Resets only the per-interface fields and the interface combo, so switching interface keeps
	 * any highlight on the global limit and RSTP fields.
	 */
	private void refreshFieldsForegroundView() {
		jCboLacpInterface.setForeground(Color.BLACK);
		jCboNotificationLinkDown.setForeground(Color.BLACK);
		jCboNotificationLinkUp.setForeground(Color.BLACK);
		jCboStatus.setForeground(Color.BLACK);
		jTxtAggregationName.setForeground(Color.BLACK);
	}
	
	/**
	 * The name is editable only when it is exactly "--"; any other name is locked. Combo indexes
	 * come from the codes: "1" selects index 0, anything else index 1. Each index change that
	 * alters a selection fires that combo's handler and recolours it.
	 */
	private void populateViewChangeCombobox(LacpIFTable m) {
		
		jTxtAggregationName.setText(m.getAggName());
		if (!m.getAggName().equals("--")) 
			jTxtAggregationName.setEditable(false);
		else
			jTxtAggregationName.setEditable(true);
		
		// The name is passed only as the non-null value that lets updateValueField recolour the
		// name field.
		updateValueField("jTxtAggregationName", m.getAggName());
		
		if (m.getAdminState().equals(OptionAdminState.UP.getValue())){
			jCboStatus.setSelectedIndex(0);		
		}
		else{
			jCboStatus.setSelectedIndex(1);
		}
		
		if (m.getLinkUpNotification().equals(OptionsEnableDisable.ENABLE.getValue())){
			jCboNotificationLinkUp.setSelectedIndex(0);		
		}
		else{
			jCboNotificationLinkUp.setSelectedIndex(1);
		}
		
		if (m.getLinkDownNotification().equals(OptionsEnableDisable.ENABLE.getValue())){
			jCboNotificationLinkDown.setSelectedIndex(0);		
		}
		else{
			jCboNotificationLinkDown.setSelectedIndex(1);
		}
	}
	
	/**
	 * Without the "Configure LACP" permission every control stays disabled, whatever b is. The
	 * table itself is left enabled so rows can still be selected.
	 */
	public void setEnabledPanel(boolean b) {
		b = b && permission;
		jCboLacpInterface.setEnabled(b);
		jCboNotificationLinkDown.setEnabled(b);
		jCboNotificationLinkUp.setEnabled(b);
		jCboRSTPCompatibility.setEnabled(b);
		jCboStatus.setEnabled(b);
		jTxtAggregationLimit.setEnabled(b);
		jTxtAggregationName.setEnabled(b);
		jBtnResetInterface.setEnabled(b);
	}
	
	
	/**
	 * Reports a change when the limit text differs as a string from the stored limit, so "08"
	 * against "8" counts. It also reports one when the RSTP code derived from the combo differs
	 * from the stored code.
	 */
	public boolean hasParametersChangesView(){
		LacpService lacpService = RMIServiceFactory.getInstance().getObject(LacpService.class);
		LacpParameters lacpParameters = null;
	
		try {
			lacpParameters = lacpService.getLacpParameters(ip);
			
		} catch (ConfigurationException e) {
			log.error(e.getMessage(), e);		
		}
		
		if (!jTxtAggregationLimit.getText().equals(lacpParameters.getAggregationLimit()))
			return true;
		
		// The selected entry's text is compared with the localized "enabled" message: a match
		// gives code "1", anything else "2".
		boolean enable = I18N.getInstance().getMessage("enabled").equals(jCboRSTPCompatibility.getSelectedItem().toString());

		if (!lacpParameters.getRstpCompatibility().equals(enable ? "1" : "2"))
			return true;
		
		return false;
	}
	
	/**
	 * Global settings are checked first; the port check, with its remote lookup, runs only when
	 * they show no change.
	 */
	@Override
	public boolean hasChangesView() {
		
		 if(hasParametersChangesView())
			 return true;
		 if(hasPortParametersChangesView())
			 return true;
		 return false;
	}
	
	/**
	 * Besides comparing, refreshes portParameterIndex from the interface selected in the combo.
	 * Calling it before getLacpPortParameters ties that index to the current selection. Admin
	 * state, link-up, link-down and name are checked in order, and the first difference returns
	 * true.
	 */
	public boolean hasPortParametersChangesView(){
		
		LacpService lacpService = RMIServiceFactory.getInstance().getObject(LacpService.class);
		LacpIFTable lacpPortParameter = null;
		
		try {
			lacpPortParameter = lacpService.getPortParameterByInterface(ip, jCboLacpInterface.getSelectedItem().toString());
			this.portParameterIndex = Integer.toString(lacpPortParameter.getIndex());
			
		} catch (ConfigurationException e) {
			log.error(e.getMessage(), e);		
		} catch (BusinessRulesException e) {
			log.error(e.getMessage(), e);	
		}
		
		boolean enable = I18N.getInstance().getMessage("enabled").equals(jCboStatus.getSelectedItem().toString());

		if (!lacpPortParameter.getAdminState().equals(enable ? "1" : "2"))
			return true;
		
		enable = I18N.getInstance().getMessage("enabled").equals(jCboNotificationLinkUp.getSelectedItem().toString());
		
		if (!lacpPortParameter.getLinkUpNotification().equals(enable ? "1" : "2"))
			return true;
		
		enable = I18N.getInstance().getMessage("enabled").equals(jCboNotificationLinkDown.getSelectedItem().toString());
		
		if (!lacpPortParameter.getLinkDownNotification().equals(enable ? "1" : "2"))
			return true;
		
		if (!jTxtAggregationName.getText().equals(lacpPortParameter.getAggName()))
			return true;
		
		return false;
	}
	
	 /**
	  * Builds a new object from the two global fields. The limit text is copied as typed and RSTP
	  * becomes "1" or "2" by the same text comparison as in hasParametersChangesView.
	  */
	 public LacpParameters getLacpParameters() {
		 	
		 LacpParameters lacpParameters = new LacpParameters();
		 lacpParameters.setAggregationLimit(jTxtAggregationLimit.getText());
		 boolean enable = I18N.getInstance().getMessage("enabled").equals(jCboRSTPCompatibility.getSelectedItem().toString());
		 lacpParameters.setRstpCompatibility(enable ? "1" : "2");
		 
		 return lacpParameters;
	 }
	 
	 /**
	  * Builds a new record from the form. Each combo becomes "1" when its text matches the
	  * localized "enabled" message, else "2". The index is parsed from portParameterIndex, so a
	  * null or non-numeric value throws NumberFormatException.
	  */
	 public LacpIFTable getLacpPortParameters() {
		 LacpIFTable portParameters = new LacpIFTable();
		 boolean enable = I18N.getInstance().getMessage("enabled").equals(jCboStatus.getSelectedItem().toString());
		 portParameters.setAdminState(enable ? "1" : "2");
		 enable = I18N.getInstance().getMessage("enabled").equals(jCboNotificationLinkUp.getSelectedItem().toString());
		 portParameters.setLinkUpNotification(enable ? "1" : "2");
		 enable = I18N.getInstance().getMessage("enabled").equals(jCboNotificationLinkDown.getSelectedItem().toString());
		 portParameters.setLinkDownNotification(enable ? "1" : "2");
		 portParameters.setAggName(jTxtAggregationName.getText());
		 portParameters.setIndex(Integer.parseInt(getPortParameterIndex()));
		 return portParameters;
	 }

	/**
	 * Returns a new list on each call, so every combo gets its own entries: the enable label with
	 * value 1, then the disable label with value 2.
	 */
	public List<BiMapValues> getValuesEnableDisable(){
		List<BiMapValues> l = new ArrayList<BiMapValues>();
		BiMapValues bm = new BiMapValues();
		bm.setName(I18N.getInstance().getMessage("generic.enable"));
		bm.setValue(1);
		l.add(bm);
		bm = new BiMapValues();
		bm.setName(I18N.getInstance().getMessage("generic.disable"));
		bm.setValue(2);
		l.add(bm);	
		return l;
	}
	
	/**
	 * Same layout as getValuesEnableDisable but with the "enabled"/"disabled" labels; only the
	 * status combo uses it.
	 */
	public List<BiMapValues> getValuesAdminState(){
		List<BiMapValues> l = new ArrayList<BiMapValues>();
		BiMapValues bm = new BiMapValues();
		bm.setName(I18N.getInstance().getMessage("generic.enabled"));
		bm.setValue(1);
		l.add(bm);
		bm = new BiMapValues();
		bm.setName(I18N.getInstance().getMessage("generic.disabled"));
		bm.setValue(2);
		l.add(bm);	
		
		return l;
	}
	
	@Override
	public Object getValues() throws ViewException {
		return null;
	}

	public String getIP() {
		return ip;
	}

	public String getPortParameterIndex() {
		return portParameterIndex;
	}

	/**
	 * Overrides the index that getLacpPortParameters parses; it must be a decimal integer string.
	 */
	public void setPortParameterIndex(String portParameterIndex) {
		this.portParameterIndex = portParameterIndex;
	}
}
