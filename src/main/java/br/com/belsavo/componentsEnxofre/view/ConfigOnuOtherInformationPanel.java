/*
 * Shows and edits the stored record for one GPON ONU on a network element: box, location, client
 * IP and a free-text note, plus a read-only location map. The constructor builds the ONU key as
 * slot.port.onu, gets the remote ONU service, builds the widgets and then calls load. load asks
 * the product type service which optional fields to show, fetches the stored record and the map
 * location, and copies them into the fields. Saving reads the fields back into a value object,
 * carries over the loaded record's id and rx reference, sends it to the service and reloads.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.abstractcomponent.utils.IPTextFieldDocument;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnu;
import br.com.belsavo.service.neconfiguration.gpon.vo.OnuDBConfigVO;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.util.ProductTypeService;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class ConfigOnuOtherInformationPanel  extends OnuAbstractPanel
{
	private static final long serialVersionUID = 8849632636094452754L;
	
	/**
	 * Supplies the network element whose IP goes with onuIdFull into every service call.
	 */
	private AbstractEquipament equip;
	private GPONOnu onuSerial;
	private boolean editMode = false;
	private String slotNo;
	private String portNo;
	private String onuID;
	/**
	 * Built once in the constructor, e.g. slot "1", port "2", onu "5" gives "1.2.5"; later calls
	 * to setSlotNo or setPortNo do not rebuild it.
	 */
	private String onuIdFull;
	/**
	 * Remote service obtained once in the constructor and used by load; the save handler fetches
	 * its own instance.
	 */
	private GPONOnuService onuSvc;
	
	/**
	 * Evaluated once, when the panel is constructed, so a later change in permissions is not seen
	 * by this instance. It both enables the Save button and guards the save handler, which also
	 * covers calls through save().
	 */
	public final boolean ONU_CONFIGURATION_PERMISSION = SecurityAdmin.hasPermission("ONU Configuration");
	
	private Logger log = Logger.getLogger(ConfigOnuOtherInformationPanel.class);
	
    /**
     * Last record returned by the service, or null if none exists; getForm copies its id and rx
     * reference into the object it saves.
     */
    private OnuDBConfigVO selected;
    // Variables 
	private JButton jbtnSave;
	private JLabel jLabel11;
	private JLabel jLabel3;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabelBootVersion;
	private JLabel jLabelSoftVersion;
	private JPanel jPanel;
	private JPanel jPanel1;
	private JPanel jPanel4;
	private GridBagConstraints gridBagConstraints_1;
	private JTextField jtfBox;
	private JTextField jtfLocationMap;
	private JTextField jtfIPClient;
	private JTextArea jtfNote;
	private JTextField jtfLocation;
	private ParksJLabel prksjlblExtension;
	
	/** Creates new form ConfigOnuOtherInformationPanel */
	public ConfigOnuOtherInformationPanel(AbstractEquipament equip, String slotNo, String portNo, String onuID) {
		this.slotNo = slotNo;
		this.portNo = portNo;
		this.onuID = onuID;
		this.equip = equip;
		onuIdFull = slotNo + "." + portNo + "." + onuID;
		// initComponents must run before load, because load writes into the fields it creates and
		// would fail on null widgets otherwise.
		onuSvc = RMIServiceFactory.getInstance().getObject(GPONOnuService.class);
		initComponents();
		load();
	}
	
	private void setEnabledButtons(boolean enabled) throws ConfigurationException {
		jbtnSave.setEnabled(false);
	}


	/**
	 * Always reports no pending changes, so the container is never told of unsaved edits in this
	 * panel.
	 */
	@Override
	public boolean hasChangesView() {
		return false;
	}
	
	public String getSlotNo() {
		return slotNo;
	}

	public void setSlotNo(String slotNo) {
		this.slotNo = slotNo;
	}

	public String getPortNo() {
		return portNo;
	}

	public void setPortNo(String portNo) {
		this.portNo = portNo;
	}	
	
	private void setEditMode(boolean edit) throws ConfigurationException{
    }
		
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">
	private void initComponents() {
	    jPanel1 = new javax.swing.JPanel();
	    jPanel = new javax.swing.JPanel();
	    jLabelBootVersion = new ParksJLabel();
	    jLabelSoftVersion = new ParksJLabel();
	    jPanel4 = new javax.swing.JPanel();

	    // The root uses BorderLayout with the titled information panel in the center and the
	    // button row in the south.
	    setMinimumSize(new java.awt.Dimension(850, 300));
	    setLayout(new java.awt.BorderLayout());

	    jPanel1.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Other Information", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
	    jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.Y_AXIS));

	    jPanel.setAlignmentY(1.0F);
	    jPanel.setMinimumSize(new java.awt.Dimension(300, 0));
	    jPanel.setPreferredSize(new java.awt.Dimension(300, 0));
	    GridBagLayout gbl_jPanel = new GridBagLayout();
	    gbl_jPanel.columnWidths = new int[]{0, 0, 0, 0, 0};
	    // Row 8 is the only row with weight, so extra height goes there; the note area spans rows
	    // 7 to 10 and is the part that grows.
	    gbl_jPanel.rowHeights = new int[]{0, 0, 0, 0, 30, 30, 30, 30, 0, 30, 0, 30, 30};
	    gbl_jPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0};
	    // Only columns 1 and 3, the text field columns, share extra width; label columns keep
	    // their preferred size.
	    gbl_jPanel.columnWeights = new double[]{0.0, 1.0, 0.0, 1.0, 0.0};
	    jPanel.setLayout(gbl_jPanel);

	    jLabel7 = new ParksJLabel();
	    jLabel7.setFont(new java.awt.Font("Tahoma", Font.BOLD, 11));
	    jLabel7.setText("Box");
	    GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
	    gridBagConstraints.gridx = 0;
	    gridBagConstraints.gridy = 3;
	    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
	    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
	    jPanel.add(jLabel7, gridBagConstraints);

	    jtfBox = new JTextField();
	    jtfBox.setPreferredSize(new Dimension(100, 20));
	    jtfBox.setMinimumSize(new Dimension(100, 20));
	    jtfBox.setColumns(10);
	    GridBagConstraints gbc_jtfBox = new GridBagConstraints();
	    gbc_jtfBox.insets = new Insets(0, 0, 5, 5);
	    gbc_jtfBox.fill = GridBagConstraints.HORIZONTAL;
	    gbc_jtfBox.gridx = 1;
	    gbc_jtfBox.gridy = 3;
	    jPanel.add(jtfBox, gbc_jtfBox);

	    prksjlblExtension = new ParksJLabel();
	    prksjlblExtension.setText("Location Map");
	    prksjlblExtension.setFont(new Font("Tahoma", Font.BOLD, 11));
	    GridBagConstraints gbc_prksjlblExtension = new GridBagConstraints();
	    gbc_prksjlblExtension.fill = GridBagConstraints.VERTICAL;
	    gbc_prksjlblExtension.insets = new Insets(0, 0, 5, 5);
	    gbc_prksjlblExtension.anchor = GridBagConstraints.WEST;
	    gbc_prksjlblExtension.gridx = 2;
	    gbc_prksjlblExtension.gridy = 3;
	    jPanel.add(prksjlblExtension, gbc_prksjlblExtension);

	    jtfLocationMap = new JTextField();
	    jtfLocationMap.setPreferredSize(new Dimension(100, 20));
	    jtfLocationMap.setMinimumSize(new Dimension(100, 20));
	    jtfLocationMap.setColumns(10);
	    // Not editable because its value comes from the service's map lookup. The white background
	    // keeps it from looking disabled next to the editable fields.
	    jtfLocationMap.setEditable(false);
	    jtfLocationMap.setBackground(Color.WHITE);
	    GridBagConstraints gbc_jtfLocationMap = new GridBagConstraints();
	    gbc_jtfLocationMap.insets = new Insets(0, 0, 5, 5);
	    gbc_jtfLocationMap.fill = GridBagConstraints.HORIZONTAL;
	    gbc_jtfLocationMap.gridx = 3;
	    gbc_jtfLocationMap.gridy = 3;
	    jPanel.add(jtfLocationMap, gbc_jtfLocationMap);

	    jLabel6 = new ParksJLabel();
	    jLabel6.setFont(new java.awt.Font("Tahoma", Font.BOLD, 11));
	    jLabel6.setText("Location");
	    gridBagConstraints = new java.awt.GridBagConstraints();
	    gridBagConstraints.gridx = 0;
	    gridBagConstraints.gridy = 4;
	    gridBagConstraints.fill = GridBagConstraints.VERTICAL;
	    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
	    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
	    jPanel.add(jLabel6, gridBagConstraints);

	    jtfLocation = new JTextField();
	    jtfLocation.setPreferredSize(new Dimension(100, 20));
	    jtfLocation.setMinimumSize(new Dimension(100, 20));
	    jtfLocation.setColumns(10);
	    GridBagConstraints gbc_jtfLocation = new GridBagConstraints();
	    gbc_jtfLocation.gridwidth = 3;
	    gbc_jtfLocation.insets = new Insets(0, 0, 5, 5);
	    gbc_jtfLocation.fill = GridBagConstraints.HORIZONTAL;
	    gbc_jtfLocation.gridx = 1;
	    gbc_jtfLocation.gridy = 4;
	    jPanel.add(jtfLocation, gbc_jtfLocation);

	    jLabel3 = new ParksJLabel();
	    jLabel3.setFont(new java.awt.Font("Tahoma", Font.BOLD, 11));
	    jLabel3.setText("IP Client");
	    gridBagConstraints = new java.awt.GridBagConstraints();
	    gridBagConstraints.gridx = 0;
	    gridBagConstraints.gridy = 5;
	    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
	    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
	    jPanel.add(jLabel3, gridBagConstraints);
	    gridBagConstraints = new java.awt.GridBagConstraints();
	    gridBagConstraints.gridx = 1;
	    gridBagConstraints.gridy = 0;
	    gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
	    gridBagConstraints.insets = new java.awt.Insets(0, 5, 10, 5);
	    jPanel.add(jLabelBootVersion, gridBagConstraints);
	    gridBagConstraints = new java.awt.GridBagConstraints();
	    gridBagConstraints.gridx = 4;
	    gridBagConstraints.gridy = 0;
	    gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
	    gridBagConstraints.insets = new java.awt.Insets(0, 5, 10, 0);
	    jPanel.add(jLabelSoftVersion, gridBagConstraints);

	    // The inner grid is added to the titled panel before all its children exist; Swing lays
	    // out the final child set, so this order has no effect.
	    jPanel1.add(jPanel);

	    jtfIPClient = new javax.swing.JTextField();
	    jtfIPClient.setDocument(new IPTextFieldDocument());
	    jtfIPClient.setPreferredSize(new Dimension(100, 20));
	    jtfIPClient.setMinimumSize(new Dimension(100, 20));
	    jtfIPClient.setColumns(10);
	    GridBagConstraints gbc_jtfIPClient = new GridBagConstraints();
	    gbc_jtfIPClient.gridwidth = 3;
	    gbc_jtfIPClient.insets = new Insets(0, 0, 5, 5);
	    gbc_jtfIPClient.fill = GridBagConstraints.HORIZONTAL;
	    gbc_jtfIPClient.gridx = 1;
	    gbc_jtfIPClient.gridy = 5;
	    jPanel.add(jtfIPClient, gbc_jtfIPClient);

	    jLabel11 = new ParksJLabel();
	    jLabel11.setFont(new Font("Tahoma", Font.BOLD, 11));
	    jLabel11.setText("Note");
	    gridBagConstraints_1 = new java.awt.GridBagConstraints();
	    gridBagConstraints_1.fill = GridBagConstraints.VERTICAL;
	    gridBagConstraints_1.gridx = 0;
	    gridBagConstraints_1.gridy = 7;
	    gridBagConstraints_1.anchor = java.awt.GridBagConstraints.WEST;
	    gridBagConstraints_1.insets = new java.awt.Insets(5, 5, 5, 5);
	    jPanel.add(jLabel11, gridBagConstraints_1);
	    JScrollPane jScrollPane2 = new JScrollPane();

	    jtfNote = new javax.swing.JTextArea();
	    jtfNote.setColumns(20);
	    jtfNote.setRows(5);
	    jScrollPane2.setViewportView(jtfNote);
	    GridBagConstraints gbc_jtfNote = new GridBagConstraints();
	    gbc_jtfNote.gridwidth = 3;
	    // gridheight 4 from row 7 covers rows 7 to 10, which includes the weighted row 8, so the
	    // note area takes the spare vertical space.
	    gbc_jtfNote.gridheight = 4;
	    gbc_jtfNote.insets = new Insets(0, 0, 5, 5);
	    gbc_jtfNote.fill = GridBagConstraints.BOTH;
	    gbc_jtfNote.gridx = 1;
	    gbc_jtfNote.gridy = 7;
	    jPanel.add(jScrollPane2, gbc_jtfNote);
	    add(jPanel1, java.awt.BorderLayout.CENTER);

	    GridBagLayout gbl_jPanel4 = new GridBagLayout();
	    gbl_jPanel4.columnWidths = new int[]{96, 103, 0, 169, 0};
	    gbl_jPanel4.rowHeights = new int[]{23, 0};
	    gbl_jPanel4.columnWeights = new double[]{0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
	    gbl_jPanel4.rowWeights = new double[]{0.0, Double.MIN_VALUE};
	    jPanel4.setLayout(gbl_jPanel4);

	    jbtnSave = new ParksJButton();
	    jbtnSave.setMinimumSize(new Dimension(40, 9));
	    jbtnSave.setText("Save");
	    // Save starts enabled only when the user had the configuration permission at construction.
	    jbtnSave.setEnabled(ONU_CONFIGURATION_PERMISSION);
	    jbtnSave.setPreferredSize(new java.awt.Dimension(80, 23));
	    jbtnSave.addActionListener(new java.awt.event.ActionListener() {
	        public void actionPerformed(java.awt.event.ActionEvent evt) {
	            ConfigOnuOtherInformationPanel.this.jButtonSaveActionPerformed(evt);
	        }
	    });
	    GridBagConstraints gbc_jbtnSave = new GridBagConstraints();
	    gbc_jbtnSave.insets = new Insets(5, 5, 5, 5);
	    gbc_jbtnSave.anchor = GridBagConstraints.NORTHEAST;
	    gbc_jbtnSave.gridx = 3;
	    gbc_jbtnSave.gridy = 0;
	    jPanel4.add(jbtnSave, gbc_jbtnSave);

	    add(jPanel4, java.awt.BorderLayout.SOUTH);

	}// </editor-fold>
	
	/**
	 * Does nothing when no record is loaded, so earlier field contents stay as they were. The
	 * location map comes from a separate service call and is passed in rather than read from the
	 * record.
	 */
	private void setForm(String locationMap){
		if(selected != null){
			jtfBox.setText(selected.getBox());
			jtfLocation.setText(selected.getUserLocation());
			jtfNote.setText(selected.getNote());
			jtfLocationMap.setText("");
			jtfIPClient.setText(selected.getAccessIP());
			jtfLocationMap.setText(locationMap);
		}
	}
	
	
	/**
	 * Runs at construction, after each save and from init. Any failure is only logged: the
	 * visibility changes already made stay in place, and the fields keep whatever they showed
	 * before.
	 */
	private void load()
	{
		try
		{	
			ProductTypeService ts = RMIServiceFactory.getInstance().getObject(ProductTypeService.class);
			// The product type decides the optional fields: isIntellion shows the location map and
			// its label, and isEasy shows the client IP and its label.
			boolean locmap = ts.isIntellion();
			boolean ipclient = ts.isEasy();
			jtfIPClient.setVisible(ipclient);
			jLabel3.setVisible(ipclient);
			jtfLocationMap.setVisible(locmap);
			prksjlblExtension.setVisible(locmap);
			selected = onuSvc.getOnuConfigInfo(equip.getNE().getIp(),onuIdFull);
			String locationMap =  onuSvc.getMapLocationByOnuId(equip.getNE().getIp(),onuIdFull);
			// When the service has no record, the form is not cleared, so text typed or loaded
			// earlier remains after a reload.
			if(selected!=null)
			{
				setForm(locationMap);
			}
		    setEditMode(editMode);
		}	
		catch(Exception e)
		{
			log.error("Error: ",e);
		}
	}
	
	/**
	 * Without permission it returns silently, with no message. Otherwise it saves and reloads, so
	 * the fields and selected match what the service now holds. Any failure is logged and shown in
	 * an error dialog, not thrown.
	 */
	private void jButtonSaveActionPerformed(java.awt.event.ActionEvent evt)
	{	
		if (!ONU_CONFIGURATION_PERMISSION) {
			return;
		}
		String neid = equip.getNE().getIp()+":"+onuIdFull;
		try
		{

			// This local variable hides the field of the same name inside this method.
			GPONOnuService onuSvc = RMIServiceFactory.getInstance().getObject(GPONOnuService.class);
			OnuDBConfigVO vo = getForm();
			onuSvc.saveOrUpdateOnuConfigInfo(vo);
			// load catches its own exceptions, so the success message is shown even if the reload
			// after a good save fails.
			load();
			JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("success.save"));
		}
		catch(Exception e)
		{
			log.error("Error: ",e);
			JOptionPaneParks.showMessageError(e.getMessage(), e);
		}
	}
	
    /**
     * Builds the object from the NE IP, onuIdFull and the raw field texts, with no trimming or
     * checks. Hidden fields still supply their text, e.g. an empty client IP when that field is
     * not shown. With no loaded record, id and rx reference stay at the value object's defaults.
     */
    private OnuDBConfigVO getForm(){
    	OnuDBConfigVO form = new OnuDBConfigVO(onuIdFull, equip.getNE().getIp(), jtfBox.getText(), jtfIPClient.getText(), jtfLocation.getText(), jtfNote.getText());
    	if(selected!=null){
    		long id = selected.getId();
    		int rx = selected.getRxRef();
    		form.setId(id);
    		form.setRxRef(rx);
    	}
    	
	    return form;
     }

	/**
	 * Calls the button handler with a null event; the handler reports errors in a dialog, so this
	 * method does not throw them to the caller.
	 */
	@Override
	public void save() throws Exception {
		jButtonSaveActionPerformed(null);

	}

	/**
	 * Reloads the record and field visibility from the services, replacing only what load sets.
	 */
	@Override
	public void init() throws Exception {
		load();
		
	}


}
