/*
 * Swing panel that lists the contact records stored for one ONU and edits them through
 * GPONOnuService over RMI. The ONU is keyed by the NE IP plus a dotted slot.port.onu string. The
 * constructor builds the form and calls load, which fetches the contacts, fills the list, restores
 * or picks the selection, and fills the Ethernet port combo and the text fields. Selecting a list
 * entry copies that contact into the form through setForm. Save reads the form back with getForm,
 * rejects empty or duplicate names, saves, reloads and writes an audit record. Add and Remove call
 * the service and then reload.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.abstractcomponent.utils.AsciiTextFieldDocument;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.LimitedNumberTextFielDocument;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONEthUniService;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnu;
import br.com.belsavo.service.neconfiguration.gpon.vo.OnuContactVO;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.security.AuthAuditService;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Overrides the init, save and hasChangesView hooks of OnuAbstractPanel, so the enclosing
 * container can drive loading and saving.
 */
public class ConfigOnuContactInformationPanel extends OnuAbstractPanel{

	private static final long serialVersionUID = 8849632636094452754L;

	private AbstractEquipament equip;

	private GPONOnu onuSerial;

	/**
	 * Passed to setEditMode at the end of each load that completes its try block; nothing in this
	 * class sets it to anything other than false.
	 */
	private boolean editMode = false;

	private String slotNo;

	private String portNo;

	private String onuID;

	/**
	 * Together with the NE IP, this selects this ONU's contacts in every service call and is
	 * stored into each contact this panel builds.
	 */
	private String onuIdFull;

	private AuthAuditService auditSvc;

    private GPONOnuService onuSvc;

    /**
     * Evaluated once for each instance, when field initializers run before the constructor body.
     */
    public final boolean ONU_CONFIGURATION_PERMISSION = SecurityAdmin.hasPermission("ONU Configuration");

	private Logger log = Logger.getLogger(ConfigOnuContactInformationPanel.class);

	/**
	 * Creates new form ConfigOnuContactInformationPanel
	 */
	public ConfigOnuContactInformationPanel(AbstractEquipament equip, String slotNo, String portNo, String onuID) {
		super();
		this.slotNo = slotNo;
		this.portNo = portNo;
		this.onuID = onuID;
		this.equip = equip;
		// For example, slot "1", port "2" and ONU "3" give "1.2.3".
		this.onuIdFull = slotNo + "." + portNo + "." + onuID;

		this.onuSvc = RMIServiceFactory.getInstance().getObject(GPONOnuService.class);

		this.auditSvc = RMIServiceFactory.getInstance().getObject(AuthAuditService.class);

		list = new ArrayList<OnuContactVO>();

		// initComponents must run before load, because load writes into jlContact, the text fields
		// and the combo that it creates.
		this.initComponents();

		this.load();
	}



	private void setEnabledButtons(boolean enabled) throws ConfigurationException {
			jbtnSave.setEnabled(false);
	}

	@Override
	public boolean hasChangesView() {
		return false;
	}

	public String getSlotNo() {
		return this.slotNo;
	}

	/**
	 * Changes only slotNo; onuIdFull keeps the value built in the constructor, while load still
	 * parses slotNo for the Ethernet port count query.
	 */
	public void setSlotNo(String slotNo) {
		this.slotNo = slotNo;
	}

	public String getPortNo() {
		return this.portNo;
	}

	/**
	 * Changes only portNo; onuIdFull is not rebuilt, but load parses portNo for the Ethernet port
	 * count query.
	 */
	public void setPortNo(String portNo) {
		this.portNo = portNo;
	}

	private void setEditMode(boolean edit) throws ConfigurationException
	{
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jPanel = new javax.swing.JPanel();
        jtfEmail = new javax.swing.JTextField();
        new AsciiTextFieldDocument(10);
        jLabel6 = new ParksJLabel();
        jLabelBootVersion = new ParksJLabel();
        jLabelSoftVersion = new ParksJLabel();
        jPanel4 = new javax.swing.JPanel();

        setMinimumSize(new java.awt.Dimension(850, 300));
        setLayout(new java.awt.BorderLayout());

        jPanel1.setBorder(new javax.swing.border.TitledBorder(null, "Contact Information", javax.swing.border.TitledBorder.LEADING, javax.swing.border.TitledBorder.TOP, null, null));
        jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.Y_AXIS));

        jPanel.setAlignmentY(1.0F);
        jPanel.setMinimumSize(new java.awt.Dimension(300, 0));
        jPanel.setPreferredSize(new java.awt.Dimension(300, 0));
        java.awt.GridBagLayout jPanelLayout = new java.awt.GridBagLayout();
        // Column 0 is fixed at 154 px and holds the contact list, while columns 2 and 4 carry
        // weight 1.0 and share any extra width.
        jPanelLayout.columnWidths = new int[] {154, 0, 0, 0, 0, 0};
        jPanelLayout.rowHeights = new int[] {0, 0, 0, 0, 30, 30, 30, 30, 0, 30, 0, 30, 30};
        // Row 8 is the only row with weight, and it lies inside both the list span (rows 3 to 10)
        // and the note span (rows 7 to 10), so those two stretch vertically.
        jPanelLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0};
        jPanelLayout.columnWeights = new double[] {0.0, 0.0, 1.0, 0.0, 1.0, 0.0};
        jPanel.setLayout(jPanelLayout);

        jLabel7 = new ParksJLabel();
        jLabel7.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
        jLabel7.setText(I18N.getInstance().getMessage("name"));
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanel.add(jLabel7, gridBagConstraints);

        jtfName = new javax.swing.JTextField();
        jtfName.setPreferredSize(new java.awt.Dimension(100, 20));
        jtfName.setMinimumSize(new java.awt.Dimension(100, 20));
        jtfName.setColumns(10);
        java.awt.GridBagConstraints gbc_jtfName = new java.awt.GridBagConstraints();
        gbc_jtfName.gridwidth = 3;
        gbc_jtfName.insets = new java.awt.Insets(0, 0, 5, 5);
        gbc_jtfName.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gbc_jtfName.gridx = 2;
        gbc_jtfName.gridy = 3;
        jPanel.add(jtfName, gbc_jtfName);

        jLabel3 = new ParksJLabel();
        jLabel3.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
        jLabel3.setText("Email");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanel.add(jLabel3, gridBagConstraints);

        jlContact = new JList();
        jlContact.addListSelectionListener(new ListSelectionListener() {
        	@Override
        	public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
        		// getSelectedValue is null when the selection is cleared, so selected becomes null
        		// as well; setForm then leaves the fields as they were.
        		selected = (OnuContactVO)jlContact.getSelectedValue();
        		setForm();
        	}
        });
        jlContact.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        JScrollPane scrollBar = new JScrollPane();
        java.awt.GridBagConstraints gbc_list = new java.awt.GridBagConstraints();
        // The list spans rows 3 to 10 in column 0, beside every label and field.
        gbc_list.gridheight = 8;
        gbc_list.insets = new java.awt.Insets(5, 5, 5, 5);
        gbc_list.fill = java.awt.GridBagConstraints.BOTH;
        gbc_list.gridx = 0;
        gbc_list.gridy = 3;
        jPanel.add(scrollBar, gbc_list);

        scrollBar.setViewportView(jlContact);
        jtfEmail.setPreferredSize(new java.awt.Dimension(100, 20));
        jtfEmail.setMinimumSize(new java.awt.Dimension(100, 20));
        jtfEmail.setColumns(10);
        java.awt.GridBagConstraints gbc_jtfEmail = new java.awt.GridBagConstraints();
        gbc_jtfEmail.gridwidth = 3;
        gbc_jtfEmail.insets = new java.awt.Insets(0, 0, 5, 5);
        gbc_jtfEmail.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gbc_jtfEmail.gridx = 2;
        gbc_jtfEmail.gridy = 4;
        jPanel.add(jtfEmail, gbc_jtfEmail);

        jLabel6.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
        jLabel6.setText("Phone");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanel.add(jLabel6, gridBagConstraints);

        jtfPhone = new javax.swing.JTextField();
        jtfPhone.setPreferredSize(new java.awt.Dimension(100, 20));
        jtfPhone.setMinimumSize(new java.awt.Dimension(100, 20));
        jtfPhone.setColumns(10);
        java.awt.GridBagConstraints gbc_jtfPhone = new java.awt.GridBagConstraints();
        gbc_jtfPhone.insets = new java.awt.Insets(0, 0, 5, 5);
        gbc_jtfPhone.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gbc_jtfPhone.gridx = 2;
        gbc_jtfPhone.gridy = 5;
        jPanel.add(jtfPhone, gbc_jtfPhone);

        prksjlblExtension = new ParksJLabel();
        prksjlblExtension.setText("Extension");
        prksjlblExtension.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
        java.awt.GridBagConstraints gbc_prksjlblExtension = new java.awt.GridBagConstraints();
        gbc_prksjlblExtension.insets = new java.awt.Insets(0, 0, 5, 5);
        gbc_prksjlblExtension.anchor = java.awt.GridBagConstraints.EAST;
        gbc_prksjlblExtension.gridx = 3;
        gbc_prksjlblExtension.gridy = 5;
        jPanel.add(prksjlblExtension, gbc_prksjlblExtension);

        jtfExtension = new javax.swing.JTextField();
        jtfExtension.setPreferredSize(new java.awt.Dimension(100, 20));
        jtfExtension.setMinimumSize(new java.awt.Dimension(100, 20));
        jtfExtension.setColumns(10);
        java.awt.GridBagConstraints gbc_jtfExtension = new java.awt.GridBagConstraints();
        gbc_jtfExtension.insets = new java.awt.Insets(0, 0, 5, 5);
        gbc_jtfExtension.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gbc_jtfExtension.gridx = 4;
        gbc_jtfExtension.gridy = 5;
        jPanel.add(jtfExtension, gbc_jtfExtension);

        jLabel4 = new ParksJLabel();
        jLabel4.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
        jLabel4.setText("Ethernet Port");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanel.add(jLabel4, gridBagConstraints);

        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 2;
        gridBagConstraints4.gridy = 0;
        gridBagConstraints4.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints4.insets = new java.awt.Insets(0, 5, 10, 5);
        jPanel.add(jLabelBootVersion, gridBagConstraints4);

        java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 5;
        gridBagConstraints5.gridy = 0;
        gridBagConstraints5.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints5.insets = new java.awt.Insets(0, 5, 10, 0);
        jPanel.add(jLabelSoftVersion, gridBagConstraints5);

        jPanel1.add(jPanel);
        jcbEthPort = new ParksJComboBox();
        java.awt.GridBagConstraints gbc_jcbEthPort = new java.awt.GridBagConstraints();
        gbc_jcbEthPort.insets = new java.awt.Insets(0, 0, 5, 5);
        gbc_jcbEthPort.fill = java.awt.GridBagConstraints.BOTH;
        gbc_jcbEthPort.gridx = 2;
        gbc_jcbEthPort.gridy = 6;
        jPanel.add(jcbEthPort, gbc_jcbEthPort);


        jLabelPM = new ParksJLabel();
        jLabelPM.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
        jLabelPM.setText("VOIP Port");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanel.add(jLabelPM, gridBagConstraints);

        jtfVoipPort = new javax.swing.JTextField();
        jtfVoipPort.setDocument(new LimitedNumberTextFielDocument(1, 10));
        jtfVoipPort.setPreferredSize(new java.awt.Dimension(100, 20));
        jtfVoipPort.setMinimumSize(new java.awt.Dimension(100, 20));
        jtfVoipPort.setColumns(10);
        java.awt.GridBagConstraints gbc_jtfVoipPort = new java.awt.GridBagConstraints();
        gbc_jtfVoipPort.insets = new java.awt.Insets(0, 0, 5, 5);
        gbc_jtfVoipPort.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gbc_jtfVoipPort.gridx = 4;
        gbc_jtfVoipPort.gridy = 6;
        jPanel.add(jtfVoipPort, gbc_jtfVoipPort);

        jLabel11 = new ParksJLabel();
        jLabel11.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
        jLabel11.setText("Note");
        gridBagConstraints_1 = new java.awt.GridBagConstraints();
        gridBagConstraints_1.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints_1.gridx = 1;
        gridBagConstraints_1.gridy = 7;
        gridBagConstraints_1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints_1.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanel.add(jLabel11, gridBagConstraints_1);

        JScrollPane jScrollPane2 = new javax.swing.JScrollPane();
        jtfNote = new javax.swing.JTextArea();
        jtfNote.setColumns(20);
        jtfNote.setRows(5);
        jScrollPane2.setViewportView(jtfNote);
        java.awt.GridBagConstraints gbc_jtfNote = new java.awt.GridBagConstraints();
        gbc_jtfNote.gridwidth = 3;
        // The note area covers columns 2 to 4 and rows 7 to 10.
        gbc_jtfNote.gridheight = 4;
        gbc_jtfNote.insets = new java.awt.Insets(0, 0, 5, 5);
        gbc_jtfNote.fill = java.awt.GridBagConstraints.BOTH;
        gbc_jtfNote.gridx = 2;
        gbc_jtfNote.gridy = 7;
        jPanel.add(jScrollPane2, gbc_jtfNote);

        add(jPanel1, java.awt.BorderLayout.CENTER);

        java.awt.GridBagLayout jPanel4Layout = new java.awt.GridBagLayout();
        jPanel4Layout.columnWidths = new int[] {96, 103, 0, 169, 0};
        jPanel4Layout.rowHeights = new int[] {23, 0};
        // Column 1, which holds Add, takes all spare width, so Save in column 3 is pushed to the
        // right edge.
        jPanel4Layout.columnWeights = new double[] {0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
        jPanel4Layout.rowWeights = new double[] {0.0, Double.MIN_VALUE};
        jPanel4.setLayout(jPanel4Layout);

        jbtnSave = new ParksJButton();
        jbtnSave.setMinimumSize(new java.awt.Dimension(40, 9));
        jbtnSave.setText("Save");
        jbtnSave.setPreferredSize(new java.awt.Dimension(80, 23));
        jbtnSave.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSaveActionPerformed(evt);
            }
        });

        jbtnRemove = new ParksJButton();
        jbtnRemove.addActionListener(new java.awt.event.ActionListener() {
        	@Override
        	public void actionPerformed(java.awt.event.ActionEvent e) {
        		removeContact();
        	}
        });
        jbtnRemove.setMinimumSize(new java.awt.Dimension(40, 9));
        jbtnRemove.setText("Remove");
        jbtnRemove.setPreferredSize(new java.awt.Dimension(89, 23));
        jbtnRemove.setEnabled(true);
        java.awt.GridBagConstraints gbc_jbtnRemove = new java.awt.GridBagConstraints();
        gbc_jbtnRemove.anchor = java.awt.GridBagConstraints.WEST;
        gbc_jbtnRemove.insets = new java.awt.Insets(5, 5, 5, 5);
        gbc_jbtnRemove.gridx = 0;
        gbc_jbtnRemove.gridy = 0;
        jPanel4.add(jbtnRemove, gbc_jbtnRemove);

        jbtnAdd = new ParksJButton();
        jbtnAdd.addActionListener(new java.awt.event.ActionListener() {
        	@Override
        	public void actionPerformed(java.awt.event.ActionEvent e) {
        		addNewContact();
        	}
        });
        jbtnAdd.setMinimumSize(new java.awt.Dimension(40, 9));
        jbtnAdd.setText("Add");
        jbtnAdd.setPreferredSize(new java.awt.Dimension(89, 23));
        jbtnAdd.setEnabled(true);
        java.awt.GridBagConstraints gbc_btnAdd = new java.awt.GridBagConstraints();
        gbc_btnAdd.anchor = java.awt.GridBagConstraints.WEST;
        gbc_btnAdd.insets = new java.awt.Insets(5, 5, 5, 5);
        gbc_btnAdd.gridx = 1;
        gbc_btnAdd.gridy = 0;
        jPanel4.add(jbtnAdd, gbc_btnAdd);
        java.awt.GridBagConstraints gbc_jbtnSave = new java.awt.GridBagConstraints();
        gbc_jbtnSave.insets = new java.awt.Insets(5, 5, 5, 5);
        gbc_jbtnSave.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gbc_jbtnSave.gridx = 3;
        gbc_jbtnSave.gridy = 0;
        jPanel4.add(jbtnSave, gbc_jbtnSave);

        add(jPanel4, java.awt.BorderLayout.SOUTH);

	}

	/**
	 * Acts only when a contact is both held in selected and highlighted in the list. load runs
	 * even when removal fails. After a successful removal, selected still carries the removed id,
	 * so load does not find it and falls back to the first contact, or clears the form when none
	 * remain.
	 */
	protected void removeContact() {
		if(selected != null && !jlContact.isSelectionEmpty()) {
			try {
				GPONOnuService onuSvc = RMIServiceFactory.getInstance().getObject(GPONOnuService.class);
				onuSvc.removeContact(selected);
			}
			catch (Exception e) {
				log.error("Error: ", e);
				JOptionPaneParks.showMessageError(e.getMessage(), e);
			}
			load();
		}
	}

	/**
	 * Saves a placeholder contact named "new contact" with empty text and zero ports. It refuses
	 * if a loaded contact already has that name in any letter case. After reloading, it selects
	 * the last list entry, which fires the listener and moves selected and the form to that entry.
	 * Failures are only logged, with no dialog shown.
	 */
	protected void addNewContact() {
		try {
			GPONOnuService onuSvc = RMIServiceFactory.getInstance().getObject(GPONOnuService.class);
				OnuContactVO vo = new OnuContactVO(this.onuIdFull, this.equip.getNE().getIp(), "new contact", "", "", "", "", 0, 0);
				if(hasSameName(vo.getName(), vo.getId())) {
					JOptionPaneParks.showMessageWarning("The name of contact already exist");
					return; 
				}
				onuSvc.saveOrUpdateContact(vo);
			load();
			jlContact.setSelectedIndex(jlContact.getModel().getSize() - 1);
		}
		catch (Exception e) {
			log.error("Error: ", e);
		}
	}

	/**
	 * Case-insensitive name clash against the last loaded list, ignoring the record with the same
	 * id. With "Alice" stored under id 5, checking "alice" with id 5 gives false, and with id 7 it
	 * gives true.
	 */
	private boolean hasSameName(String name, long id) {
		for (OnuContactVO vo : listC) {
			if(vo.getName().equalsIgnoreCase(name) && vo.getId() != id)
				return true;
		}
		return false;
	}

	/**
	 * Does nothing when selected is null. For a non-editable JComboBox, setSelectedItem only
	 * selects a value already in the model, which load ensures by appending the contact's port.
	 */
	private void setForm() {
		if(selected != null) {
			jtfName.setText(selected.getName());
			jtfEmail.setText(selected.getEmail());
			jtfExtension.setText(selected.getExtension());
			jcbEthPort.setSelectedItem(selected.getEthernetPort());
			jtfNote.setText(selected.getNote());
			jtfPhone.setText(selected.getPhone());
			jtfVoipPort.setText(String.valueOf(selected.getVoipPort()));
		}
	}

	private void load() {
        GPONOnuService onuSvc = RMIServiceFactory.getInstance().getObject(GPONOnuService.class);
        GPONEthUniService ethUniSvc = RMIServiceFactory.getInstance().getObject(GPONEthUniService.class);
		try {
			listC = onuSvc.getContacts(this.equip.getNE().getIp(), onuIdFull);
			// The previous selection's id must be read before setListData, because replacing the
			// model clears the JList selection, which fires the listener and sets selected to
			// null. An id of 0 means there was nothing selected.
			long id = selected == null ? 0 : selected.getId();
			jlContact.setListData(listC.toArray());
			// The Ethernet port count is queried only when contacts exist. With an empty result
			// the combo model and form fields are cleared.
			if(listC != null && !listC.isEmpty()) {
				// Port numbers 1 to eth are offered; for example, eth = 4 gives [1, 2, 3, 4]. A
				// non-numeric slot, port or ONU id throws NumberFormatException, which the catch
				// below only logs.
				int eth = ethUniSvc.getNumberOfEths(this.equip.getNE().getIp(), Integer.parseInt(this.slotNo), Integer.parseInt(this.portNo), Integer.parseInt(this.onuID));
				List<Integer> listEth = new ArrayList<Integer>(eth);
				for (int i = 1; i <= eth; i++) {
					listEth.add(i);
				}
				if(id == 0) {
					selected = listC.get(0);
					jlContact.setSelectedIndex(0);
				}
				else {
					// The contact is looked up by a VO built from the id alone, so finding it
					// depends on how OnuContactVO defines equality.
					OnuContactVO vo = new OnuContactVO(id);
					if(listC.contains(vo)) {
						selected = listC.get(listC.indexOf(vo));	
						jlContact.setSelectedIndex(listC.indexOf(vo));
					}
					else {
						// previously selected contact no longer exists (e.g. removed)
						selected = listC.get(0);
						jlContact.setSelectedIndex(0);
					}
				}
				// Appends the selected contact's own port so setForm can select it. With eth = 4,
				// a stored port of 2 gives [1, 2, 3, 4, 2] and a stored port of 0 gives [1, 2, 3,
				// 4, 0].
				listEth.add(listC.get(listC.indexOf(selected)).getEthernetPort());
				jcbEthPort.setModel(new DefaultComboBoxModel(listEth.toArray()));
				setForm();
			}
			else {
				jtfName.setText("");
				jtfEmail.setText("");
				jtfExtension.setText("");
				jtfNote.setText("");
				jtfPhone.setText("");
				jtfVoipPort.setText("");
				jcbEthPort.setModel(new DefaultComboBoxModel());
			}
			// Reached in both branches, after the form has been filled or cleared.
			this.setEditMode(editMode);
		}
		catch (Exception e) {
			// Service or parse failures are only logged; the list, fields and selection keep
			// whatever was set before the exception.
			log.error("Error: ", e);
		}
	}

	private void jButtonSaveActionPerformed(ActionEvent evt) {
		// Only an empty name is rejected; a name made of spaces passes this check.
		if(jtfName.getText().isEmpty()) {
			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("keygenerate.name.empty"));
			return;
		}
		// The audit target is the NE IP, a colon and onuIdFull, such as "<ip>:1.2.3".
		String neid = this.equip.getNE().getIp() + ":" + this.onuIdFull;
		try {
			GPONOnuService onuSvc = RMIServiceFactory.getInstance().getObject(GPONOnuService.class);
			OnuContactVO vo = getForm();
			// Uses the id that getForm copied from selected, so re-saving a contact under its own
			// name is not treated as a duplicate.
			if(hasSameName(vo.getName(), vo.getId())) {
				JOptionPaneParks.showMessageWarning("The name of contact already exist");
				return;
			}
			onuSvc.saveOrUpdateContact(vo);
			// The reload runs before the success audit and dialog; any failure inside load is
			// logged there and does not reach this catch.
			this.load();
			this.auditSvc.audit("SUCCESS", I18N.getInstance().getMessage("contact.update"), neid + " " + vo.getName(), I18N.getInstance().getMessage("contact"));
			JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("success.save"));
		} catch (Exception e) {
			// The error audit records only neid, because vo may not have been built when the
			// exception occurred.
			if(this.auditSvc != null)
				this.auditSvc.audit("ERROR", I18N.getInstance().getMessage("contact.update"), neid, I18N.getInstance().getMessage("contact"));
			log.error("Error: ", e);
			JOptionPaneParks.showMessageError(e.getMessage(), e);
		}
	}

	private OnuContactVO getForm() {
		// An empty VOIP port field becomes 0, and other text goes through Integer.parseInt, so a
		// non-numeric value throws and ends in the save handler's error dialog. With no combo
		// selection, the Ethernet port is 0.
		OnuContactVO r = new OnuContactVO(this.onuIdFull, this.equip.getNE().getIp(), jtfName.getText(), jtfEmail.getText(),
				jtfPhone.getText(), jtfExtension.getText(), jtfNote.getText(), jtfVoipPort.getText().isEmpty() ? 0 : Integer.parseInt(jtfVoipPort.getText()),
				jcbEthPort.getSelectedItem() == null ? 0 : Integer.parseInt(jcbEthPort.getSelectedItem().toString()));
		// Copying the selected contact's id means the service receives the existing record's id;
		// with no selection, the id stays as the OnuContactVO constructor set it.
		if(selected != null) {
			long id = selected.getId();
			r.setId(id);
		}
		return r;
	}

	@Override
	public void save() throws Exception {
		// The handler never reads its event, so null is passed. Its failures are shown in dialogs
		// and audited, so this method does not propagate them.
		jButtonSaveActionPerformed(null);
	}

    private JButton jbtnSave;
    private JLabel jLabel11;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabelBootVersion;
    private JLabel jLabelPM;
    private JLabel jLabelSoftVersion;
    private javax.swing.JPanel jPanel;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel4;
    private JList jlContact;
    private java.awt.GridBagConstraints gridBagConstraints_1;
    private JTextField jtfName;
    private JTextField jtfEmail;
    private JTextField jtfPhone;
    private JComboBox jcbEthPort;
    private ParksJButton jbtnAdd;
    private ParksJButton jbtnRemove;
    private JTextField jtfVoipPort;
    private JTextArea jtfNote;
    private JTextField jtfExtension;
    private ParksJLabel prksjlblExtension;
	private List<OnuContactVO> list;
	/**
	 * The contact shown in the form. It is set by the list listener and by load, and its id
	 * decides update versus insert in getForm.
	 */
	private OnuContactVO selected;
	/**
	 * Contacts from the last getContacts call; hasSameName checks names against this list, and
	 * load resolves the selection within it.
	 */
	private List<OnuContactVO> listC;
	@Override
	public void init() throws Exception {
		// Repeats the same fetch and form fill that the constructor performed.
		load();
	}
}
