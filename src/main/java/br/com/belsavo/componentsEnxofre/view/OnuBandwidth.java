/*
 * Swing panel that lists the GPON bandwidth profiles of one network element, fetched over RMI by
 * the element's IP, and lets the user create, remove or edit them. Choosing a traffic type in the
 * combo sets which of the fixed, assured and maximum fields are editable. validateData checks the
 * form on the Swing thread, then a worker thread sends the profile and reloads the table through
 * refreshTable; remove follows the same worker-thread pattern. In tree mode the panel hides its
 * form, adds a "Use" column that opens the ONUs using a profile, and reloads on ONU alias events.
 * As a standalone dialog (openDialog) it loads its table in the constructor. The flags edit and
 * editId, the table model's list and onusUsingList are shared by the handlers and the worker
 * threads.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJDialog;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.LimitedTextFieldDocument;
import br.com.belsavo.abstractcomponent.utils.ParksTextFieldDocument;
import br.com.belsavo.acesssnmp.exceptions.GeneralErrorException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.componentsEnxofre.bussiness.Enxofre;
import br.com.belsavo.componentsEnxofre.bussiness.EventManager;
import br.com.belsavo.componentsEnxofre.bussiness.EventObserver;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONBandwidthService;
import br.com.belsavo.service.neconfiguration.gpon.GPONDataFlowService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONBandwidth;
import br.com.belsavo.service.neconfiguration.gpon.vo.ONUsUsing;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * Implements EventObserver so the constructor can register it for ONU alias events in tree mode;
 * those events arrive through update(Events, Object).
 */
public class OnuBandwidth extends EnxofreAbstractPanelView implements EventObserver{
    
	private static final long serialVersionUID = 2226218711941923748L;
	
	private static Logger log = Logger.getLogger(OnuBandwidth.class);
	
	/**
	 * Holds the profile list shown in jtBand; built before initComponents because initComponents
	 * installs it as the table's model.
	 */
	private final MyTableModel tableModel;
    
    /**
     * Title of the dialog built by openDialog.
     */
    private static final String TITLE = I18N.getInstance().getMessage("onubandwidth.title");
    
    private final AbstractEquipament equip;
    
    /**
     * Base width and height: the panel's size bounds are derived from them in initComponents, and
     * openDialog uses them to size and centre the dialog.
     */
    private static final int SIZE_X = 700;
    private static final int SIZE_Y = 435;
    
    /**
     * When true, the create button updates the profile whose id is in editId instead of adding a
     * new one; set only through setEditButtons.
     */
    private boolean edit = false;
    
    /**
     * Id of the profile loaded into the form by fillData, kept as text and parsed back to int when
     * the edit is sent.
     */
    private String editId;
    
    /**
     * Chooses embedded mode (Use column, event registration, no form or Close button) over
     * standalone dialog mode.
     */
    private final boolean isOpenByTree;
    
    /**
     * Read once at construction, so a permission change takes effect only in a new panel.
     */
    private final boolean permission;
    
    /**
     * Per-profile lists of ONUs using each profile; loaded only in tree mode by refreshTable,
     * appended to by the Use button, and searched by get().
     */
    private List<ONUsUsing>  onusUsingList = new ArrayList<ONUsUsing>();
    
    /**
     * Field names passed into the "nullfieldsbw" warning by validateTypeUnspeficied.
     */
    private static final String FIXED_BAND = "Fixed Bandwidth";
    		
    private static final String ASSURED_BAND = "Assured Bandwidth";
    		
    private static final String MAX_BAND = "Maximum Bandwidth";
    
    /**
     * Index of the last table column; in tree mode this is the "Use" column, 6, since the model
     * then has seven columns.
     */
    private final int INDEX_COLUMN_BUTTON_USE;
    
    /**
     * Traffic type codes, equal to the combo index plus one and to the type stored in each
     * GPONBandwidth; the combo items are listed in this order.
     */
    private final int VOIP = 1;
    private final int IPTV = 2;
    private final int MANAGEMENT = 3;
    private final int INTERNET = 4;
    private final int UNSPECIFIED = 5;
    /**
     * Upper bound of every bandwidth field; it has seven digits, matching the seven-character
     * limit on the bandwidth text fields.
     */
    private static final int max_onu_upstream   = 1106944;
    
    /**
     * isOpenByTree must be assigned before the table model is created, because the model's
     * initializer reads it to decide whether to add the "Use" column.
     */
    public OnuBandwidth(AbstractEquipament equip, boolean isOpenByTree) {
    	
    	this.permission = SecurityAdmin.hasPermission( "Configure Profiles" );
		this.equip = equip;
        this.isOpenByTree = isOpenByTree;
    
		tableModel = new MyTableModel();
		initComponents();
		
		// Caps the name at 44 characters, the same upper limit validateData checks.
		jtfProfileName.setDocument(new ParksTextFieldDocument( 44 ));
		
		// Column reordering is disabled because the code reads cells by fixed model index: 0 for
		// the id, 1 for the name, and the last for the Use button.
		jtBand.getTableHeader().setReorderingAllowed(false);
		
		// The same listener is attached to the row and column selection models, so a change in
		// either recomputes the button states.
		SelectionListener listener = new SelectionListener(jtBand);
        jtBand.getSelectionModel().addListSelectionListener(listener);
        jtBand.getColumnModel().getSelectionModel().addListSelectionListener(listener);
        
        // Called with null to apply the editability of the initial combo entry (VOIP: only fixed
        // editable) before any item event fires; the handler does not use its argument.
        jcbTrafficTypeItemStateChanged(null);
        
        // Read after initComponents, when the column model already holds all model columns: 7 in
        // tree mode gives 6, otherwise 6 gives 5.
        this.INDEX_COLUMN_BUTTON_USE = jtBand.getColumnModel().getColumnCount()-1;
        
    	if(isOpenByTree) {
    		// ButtonColumn installs itself as renderer and editor of the Use column; this branch
    		// does not load the table, which is filled later through update.
    		new ButtonColumn(jtBand, INDEX_COLUMN_BUTTON_USE);
    		((Enxofre)equip).getEventManager().register(EventManager.Events.ONU_ALIAS_CHANGED, this);
    		((Enxofre)equip).getEventManager().register(EventManager.Events.ONU_ALIAS_REMOVED, this);
    	} else {
    		// Standalone mode loads the profiles right away.
    		refreshTable();
    	}
	
    	setEnableButtons();
    	
    	lbSucesso.setForeground(new Color(51, 153, 0));
		
    	jtBand.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
    } 
    
    /**
     * Create needs permission and an enabled panel; Remove also needs a selected row. Tree mode
     * hides Close, Create and the whole form panel, leaving only the table and Remove.
     */
    private void setEnableButtons() {
		jbCreateProfile.setEnabled(permission && enabledPanel); 
		jbRemove.setEnabled(permission && enabledPanel && jtBand.getSelectedRowCount() > 0);
		jbClose.setVisible(!isOpenByTree);
		jbCreateProfile.setVisible(!isOpenByTree);
		jPanel1.setVisible(!isOpenByTree);
	}
	
    /**
     * Fetches all profiles for the element's IP and, in tree mode, the ONU usage lists, then
     * replaces the model's list, which fires a data-changed event. It runs from the constructor,
     * from the worker threads of create, remove and update, and from the event callback. Any
     * failure is logged and shown in an error dialog, and the previous rows stay in the model.
     */
    private void refreshTable() {
		try {
			
			GPONBandwidthService bwdSvc = RMIServiceFactory.getInstance().getObject(GPONBandwidthService.class);
			
			List<GPONBandwidth> l = bwdSvc.getAll(equip.getNE().getIp());
			
			if(isOpenByTree){
				GPONDataFlowService dfSvc = RMIServiceFactory.getInstance().getObject(GPONDataFlowService.class);
				onusUsingList = dfSvc.getOnusUsingBandwidth(equip.getNE().getIp(),true);
			}
			
			tableModel.setL(l);
			
			// In tree mode the last column is skipped so the centred renderer does not replace the
			// ButtonColumn renderer on the Use column.
			for(int i = 0; i < (isOpenByTree ? jtBand.getColumnCount()-1 : jtBand.getColumnCount());i++){
		    	 DefaultTableCellRenderer centralizado = new DefaultTableCellRenderer(); 
		    	 centralizado.setHorizontalAlignment(SwingConstants.CENTER);
				 jtBand.getColumnModel().getColumn(i).setCellRenderer( centralizado );
			 }
			
		} catch (Exception e) {
			
			log.error("Erro: ",e);
			JOptionPaneParks.showMessageError("Erro de SNMP: " + e.getMessage());
			
		}
		
	}
	
	/**
	 * Builds the layout: the form panel at the north uses GridBag with name and traffic type in
	 * columns 0 and 1 and the three bandwidth fields in columns 3 and 4, the profile table fills
	 * the centre, and the buttons sit at the bottom right.
	 */
	private void initComponents() {

       jPanel1 = new JPanel();
       jlOnuProfileName = new ParksJLabel();
       jtfProfileName = new JTextField();
       jlTrafficType = new ParksJLabel();
       jlFixedBandwidth = new ParksJLabel();
       jtfFixedBandwidth = new JTextField();
       jlAssuredBandwidth = new ParksJLabel();
       jtfAssuredBandwidth = new JTextField();
       jlMaximumBandwidth = new ParksJLabel();
       jtfMaximumBandwidth = new JTextField();
       jcbTrafficType = new ParksJComboBox();
       jPanel2 = new JPanel();
       jScrollPane1 = new JScrollPane();
       jtBand = new JTable();
       jPanel3 = new JPanel();
       lbSucesso = new JLabel();
       jPanel4 = new JPanel();
       jbCreateProfile = new ParksJButton();
       jbRemove = new ParksJButton();
       jbClose = new ParksJButton();

       // Minimum, preferred and maximum heights are SIZE_Y-15, SIZE_Y-25 and SIZE_Y+15, so with
       // SIZE_Y 435 the panel's height ranges from 420 to 450 and is preferred at 410.
       setMaximumSize(new Dimension(SIZE_X, SIZE_Y+15));
       setMinimumSize(new Dimension(SIZE_X, SIZE_Y-15));
       setPreferredSize(new Dimension(SIZE_X, SIZE_Y-25));
       setLayout(new BorderLayout());

       jPanel1.setBorder(BorderFactory.createTitledBorder("Profile Configuration"));
       jPanel1.setLayout(new GridBagLayout());

       jlOnuProfileName.setText(I18N.getInstance().getMessage("onubandwidth.profilename")); // NOI18N
       GridBagConstraints gridBagConstraints = new GridBagConstraints();
       gridBagConstraints.fill = GridBagConstraints.BOTH;
       gridBagConstraints.ipadx = 10;
       gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
       gridBagConstraints.insets = new Insets(2, 0, 2, 0);
       jPanel1.add(jlOnuProfileName, gridBagConstraints);

       jtfProfileName.setColumns(12);
       // Tab order runs name, traffic type, fixed, assured, maximum, then the create button.
       jtfProfileName.setNextFocusableComponent(jcbTrafficType);
       gridBagConstraints = new GridBagConstraints();
       gridBagConstraints.fill = GridBagConstraints.BOTH;
       gridBagConstraints.ipadx = 10;
       gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
       gridBagConstraints.insets = new Insets(2, 0, 2, 0);
       jPanel1.add(jtfProfileName, gridBagConstraints);

       jlTrafficType.setText(I18N.getInstance().getMessage("onubandwidth.traffictype")); // NOI18N
       gridBagConstraints = new GridBagConstraints();
       gridBagConstraints.gridx = 0;
       gridBagConstraints.gridy = 1;
       gridBagConstraints.fill = GridBagConstraints.BOTH;
       gridBagConstraints.ipadx = 10;
       gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
       gridBagConstraints.insets = new Insets(1, 0, 1, 0);
       jPanel1.add(jlTrafficType, gridBagConstraints);

       jlFixedBandwidth.setText(I18N.getInstance().getMessage("onubandwidth.fixedbandwidth")); // NOI18N
       gridBagConstraints = new GridBagConstraints();
       gridBagConstraints.gridx = 3;
       gridBagConstraints.gridy = 0;
       gridBagConstraints.fill = GridBagConstraints.BOTH;
       gridBagConstraints.ipadx = 10;
       gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
       gridBagConstraints.insets = new Insets(2, 20, 2, 0);
       jPanel1.add(jlFixedBandwidth, gridBagConstraints);

       jtfFixedBandwidth.setColumns(12);
       jtfFixedBandwidth.setNextFocusableComponent(jtfAssuredBandwidth);
       // Each bandwidth field gets a document limited to seven characters, enough for
       // max_onu_upstream, 1106944.
       jtfFixedBandwidth.setDocument(new LimitedTextFieldDocument(7, true));
       gridBagConstraints = new GridBagConstraints();
       gridBagConstraints.gridx = 4;
       gridBagConstraints.gridy = 0;
       gridBagConstraints.fill = GridBagConstraints.BOTH;
       gridBagConstraints.ipadx = 10;
       gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
       gridBagConstraints.insets = new Insets(2, 0, 2, 0);
       jPanel1.add(jtfFixedBandwidth, gridBagConstraints);

       jlAssuredBandwidth.setText(I18N.getInstance().getMessage("onubandwidth.assuredbandwidth")); // NOI18N
       gridBagConstraints = new GridBagConstraints();
       gridBagConstraints.gridx = 3;
       gridBagConstraints.gridy = 1;
       gridBagConstraints.fill = GridBagConstraints.BOTH;
       gridBagConstraints.ipadx = 10;
       gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
       gridBagConstraints.insets = new Insets(2, 20, 2, 0);
       jPanel1.add(jlAssuredBandwidth, gridBagConstraints);

       jtfAssuredBandwidth.setColumns(12);
       jtfAssuredBandwidth.setNextFocusableComponent(jtfMaximumBandwidth);
       jtfAssuredBandwidth.setDocument(new LimitedTextFieldDocument(7, true));
       gridBagConstraints = new GridBagConstraints();
       gridBagConstraints.gridx = 4;
       gridBagConstraints.gridy = 1;
       gridBagConstraints.fill = GridBagConstraints.BOTH;
       gridBagConstraints.ipadx = 10;
       gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
       gridBagConstraints.insets = new Insets(2, 0, 2, 0);
       jPanel1.add(jtfAssuredBandwidth, gridBagConstraints);

       jlMaximumBandwidth.setText(I18N.getInstance().getMessage("onubandwidth.maximumbandwidth")); // NOI18N
       gridBagConstraints = new GridBagConstraints();
       gridBagConstraints.gridx = 3;
       gridBagConstraints.gridy = 2;
       gridBagConstraints.fill = GridBagConstraints.BOTH;
       gridBagConstraints.ipadx = 10;
       gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
       gridBagConstraints.insets = new Insets(2, 20, 2, 0);
       jPanel1.add(jlMaximumBandwidth, gridBagConstraints);

       jtfMaximumBandwidth.setColumns(12);
       jtfMaximumBandwidth.setNextFocusableComponent(jbCreateProfile);
       jtfMaximumBandwidth.setDocument(new LimitedTextFieldDocument(7, true));
       gridBagConstraints = new GridBagConstraints();
       gridBagConstraints.gridx = 4;
       gridBagConstraints.gridy = 2;
       gridBagConstraints.fill = GridBagConstraints.BOTH;
       gridBagConstraints.ipadx = 10;
       gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
       gridBagConstraints.insets = new Insets(2, 0, 2, 0);
       jPanel1.add(jtfMaximumBandwidth, gridBagConstraints);

       // The item order maps index 0..4 to traffic codes 1..5 through getSelectedIndex()+1, so any
       // new entry must keep this order.
       jcbTrafficType.setModel(new DefaultComboBoxModel(new String[] { "VOIP (TCONT-1)", "IPTV (TCONT-2)", "Management (TCONT-3)", "Internet  (TCONT-4)", "Unspecified (TCONT-5)" }));
       // An ItemListener is notified for both the deselected and the selected item, so the handler
       // runs twice per change; it reads only the current selection and gives the same result each
       // time.
       jcbTrafficType.addItemListener(new ItemListener() {
           public void itemStateChanged(ItemEvent evt) {
               jcbTrafficTypeItemStateChanged(evt);
           }
       });

       gridBagConstraints = new GridBagConstraints();
       gridBagConstraints.gridx = 1;
       gridBagConstraints.gridy = 1;
       gridBagConstraints.fill = GridBagConstraints.BOTH;
       gridBagConstraints.ipadx = 10;
       gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
       gridBagConstraints.insets = new Insets(1, 0, 1, 0);
       jPanel1.add(jcbTrafficType, gridBagConstraints);

       add(jPanel1, BorderLayout.NORTH);

       jPanel2.setBorder(BorderFactory.createTitledBorder("Profiles"));
       jPanel2.setLayout(new BorderLayout());

       jScrollPane1.setPreferredSize(new Dimension(452, 200));

       jtBand.setModel(tableModel);
       // Single selection keeps fillData, remove and the Use button working on exactly one row
       // through getSelectedRow.
       jtBand.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
       jScrollPane1.setViewportView(jtBand);

       jPanel2.add(jScrollPane1, BorderLayout.CENTER);

       jPanel3.setLayout(new BorderLayout());

       lbSucesso.setFont(new Font("Tahoma", Font.BOLD, 11));
       lbSucesso.setForeground(new Color(51, 153, 0));
       jPanel3.add(lbSucesso, BorderLayout.WEST);

       jPanel4.setLayout(new FlowLayout(FlowLayout.RIGHT));

       jbCreateProfile.setText(I18N.getInstance().getMessage("onubandwidth.createprofile")); // NOI18N
       jbCreateProfile.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent evt) {
               jbCreateProfileActionPerformed(evt);
           }
       });
       jPanel4.add(jbCreateProfile);

       jbRemove.setText(I18N.getInstance().getMessage("remove")); // NOI18N
       // Stays disabled until SelectionListener sees a selected row and setEnableButtons turns it
       // on.
       jbRemove.setEnabled(false);
       jbRemove.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent evt) {
               jbRemoveActionPerformed(evt);
           }
       });
       jPanel4.add(jbRemove);

       jbClose.setText(I18N.getInstance().getMessage("close")); // NOI18N
       jbClose.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent evt) {
               jbCloseActionPerformed(evt);
           }
       });
       jPanel4.add(jbClose);

       jPanel3.add(jPanel4, BorderLayout.EAST);

       jPanel2.add(jPanel3, BorderLayout.SOUTH);

       add(jPanel2, BorderLayout.CENTER);
   }
	
	private JLabel lbSucesso;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JScrollPane jScrollPane1;
    private JButton jbClose;
    private JButton jbCreateProfile;
    private JButton jbRemove;
    private JComboBox jcbTrafficType;
    private JLabel jlAssuredBandwidth;
    private JLabel jlFixedBandwidth;
    private JLabel jlMaximumBandwidth;
    private JLabel jlOnuProfileName;
    private JLabel jlTrafficType;
    private JTable jtBand;
    private JTextField jtfAssuredBandwidth;
    private JTextField jtfFixedBandwidth;
    private JTextField jtfMaximumBandwidth;
    private JTextField jtfProfileName;

    /**
     * Only replaces the field reference; the combo already added to the panel keeps its place and
     * listener, while later reads go to the new object.
     */
    public void setJcbTrafficType(JComboBox jcbTrafficType) {
		this.jcbTrafficType = jcbTrafficType;
	}

	public JTextField getJtfAssuredBandwidth() {
		return jtfAssuredBandwidth;
	}
	
	public void setJtfAssuredBandwidth(JTextField jtfAssuredBandwidth) {
		this.jtfAssuredBandwidth = jtfAssuredBandwidth;
	}
	
	public JTextField getJtfFixedBandwidth() {
		return jtfFixedBandwidth;
	}
	
	public void setJtfFixedBandwidth(JTextField jtfFixedBandwidth) {
		this.jtfFixedBandwidth = jtfFixedBandwidth;
	}
	
	public JTextField getJtfMaximumBandwidth() {
		return jtfMaximumBandwidth;
	}
	
	public void setJtfMaximumBandwidth(JTextField jtfMaximumBandwidth) {
		this.jtfMaximumBandwidth = jtfMaximumBandwidth;
	}
	
	public JTextField getJtfProfileName() {
		return jtfProfileName;
	}
	
	public void setJtfProfileName(JTextField jtfProfileName) {
		this.jtfProfileName = jtfProfileName;
	}
	
	public JComboBox getJcbTrafficType() {
		return jcbTrafficType;
	}

	/**
	 * remove only starts a worker thread, so the form is reset here before the server call has
	 * finished.
	 */
	private void jbRemoveActionPerformed(ActionEvent evt) {
        if (jtBand.getSelectedRow() >= 0) {
			remove();
			setEditButtons(false);
		} else {
			// Reached when no row is selected; the button is turned off until a selection enables
			// it again.
			jbRemove.setEnabled(false);
			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("onubandwidth.pleaseselect"));
		}
        
    }

    /**
     * Clears the three bandwidth fields, then sets their editability by traffic code: 1 fixed
     * only, 2 assured only, 3 assured and maximum, 4 maximum only, 5 all three. Non-editable
     * fields therefore stay empty, which the validators and the bean-building code depend on.
     */
    private void jcbTrafficTypeItemStateChanged(ItemEvent evt) {
        
    	jtfFixedBandwidth.setText("");
    	jtfAssuredBandwidth.setText("");
    	jtfMaximumBandwidth.setText("");
    	
    	int traffic = jcbTrafficType.getSelectedIndex()+1;
    	
    	switch (traffic) {
		
    		case 1: {
    			jtfFixedBandwidth.setEditable(true);
    			jtfAssuredBandwidth.setEditable(false);
    			jtfMaximumBandwidth.setEditable(false);
    			break;
    		}
    		
    		case 2: {
    			jtfFixedBandwidth.setEditable(false);
    			jtfAssuredBandwidth.setEditable(true);
    			jtfMaximumBandwidth.setEditable(false);
    			break;
    		}
    		
    		case 3: {
    			jtfFixedBandwidth.setEditable(false);
    			jtfAssuredBandwidth.setEditable(true);
    			jtfMaximumBandwidth.setEditable(true);
    			break;
    		}
    		
    		case 4: {
    			jtfFixedBandwidth.setEditable(false);
    			jtfAssuredBandwidth.setEditable(false);
    			jtfMaximumBandwidth.setEditable(true);
    			break;
    		}
    		
    		case 5: {
    			jtfFixedBandwidth.setEditable(true);
    			jtfAssuredBandwidth.setEditable(true);
    			jtfMaximumBandwidth.setEditable(true);
    			break;
    		}
    		
    		default:
    			break;
    	}

	}

	/**
	 * Entering edit mode loads the selected row and disables the table and Remove so the selection
	 * cannot change while editId is in use. Leaving it clears the form and recomputes the button
	 * states from permission and selection.
	 */
	private void setEditButtons(boolean edit) {

		this.edit = edit;
		
		if(edit) {
			fillData();
			jbCreateProfile.setText(I18N.getInstance().getMessage("onubandwidth.editprofile"));
			jbRemove.setEnabled(false);
			jtBand.setEnabled(false);
		} else {
			resetFields();
			jbCreateProfile.setText(I18N.getInstance().getMessage("onubandwidth.createprofile"));
			setEnableButtons();
			jtBand.setEnabled(true);
		}
	}
	
	/**
	 * Reads the selected row's profile, selects combo index type-1 and fills only the fields that
	 * type uses; a type outside 1..5 leaves index 0. For example, a type 3 profile with assured
	 * 256 selects "Management" and shows 256 in assured, leaving maximum empty.
	 */
	private void fillData() {
		GPONBandwidth b =  tableModel.getL().get(jtBand.getSelectedRow());
		jtfProfileName.setText(b.getName());
		int item = 0;
		if (1==b.getType()) {
			
			item = 0;
			jtfFixedBandwidth.setText(Integer.toString(b.getFixed()));
			jtfAssuredBandwidth.setText("");
			jtfMaximumBandwidth.setText("");
			
		}else if(2==b.getType()){
			
			item = 1;
			jtfAssuredBandwidth.setText(Integer.toString(b.getAssured()));
			jtfMaximumBandwidth.setText("");
			jtfFixedBandwidth.setText("");
			
		}else if(3==b.getType()){
			
			item = 2;
			jtfFixedBandwidth.setText("");
			jtfAssuredBandwidth.setText(Integer.toString(b.getAssured()));
			jtfMaximumBandwidth.setText("");
			
		}else if(4==b.getType()){
			
			item = 3;
			jtfMaximumBandwidth.setText(Integer.toString(b.getMaximum()));
			jtfFixedBandwidth.setText("");
			jtfAssuredBandwidth.setText("");
			
		}else if(5==b.getType()){
			
			item = 4;
			jtfFixedBandwidth.setText(Integer.toString(b.getFixed()));
			jtfAssuredBandwidth.setText(Integer.toString(b.getAssured()));
			jtfMaximumBandwidth.setText(Integer.toString(b.getMaximum()));
			
		}
		
		jcbTrafficType.setSelectedIndex(item);
		editId = Integer.toString(b.getId());
	}
	
    /**
     * In openDialog the panel is added to a JDialog's content pane, whose parents are the layered
     * pane, the root pane and then the dialog, so four getParent steps reach the window. Nothing
     * happens when the fourth parent is not a Window.
     */
    private void jbCloseActionPerformed(ActionEvent evt) {
    	Container c = OnuBandwidth.this.getParent().getParent().getParent().getParent();
    	if(c instanceof Window){
    		Window d = (Window)c;
	    	d.dispose();	
    	}
    }

    /**
     * Validation runs on the Swing thread; if it passes, a modal Progress is shown through
     * invokeLater and the server call runs on a new thread. The finally block disposes the
     * progress and reloads the table on every exit, including the duplicate-name and error
     * returns.
     */
    private void jbCreateProfileActionPerformed(ActionEvent evt) {
    	
    	if(validateData()){
    		
        	final Progress p = new Progress(null, true);
    		SwingUtilities.invokeLater(new Thread(p));
    		
        	Thread t = new Thread(new Runnable() {
    			@Override
    			public void run() {
    				
    				try {
    					GPONBandwidth bean = new GPONBandwidth();
    					int traffic = jcbTrafficType.getSelectedIndex() + 1;
    					bean.setType(traffic);
    					// Fixed and assured are sent only when their field is editable and
    					// non-empty; otherwise 0, which the table later shows as "-".
    					if (jtfFixedBandwidth.isEditable() && !jtfFixedBandwidth.getText().isEmpty()) {
    						bean.setFixed(Integer.parseInt(jtfFixedBandwidth.getText()));
    					} else {
    						bean.setFixed(0);
    					}
    					
    					if (jtfAssuredBandwidth.isEditable() && !jtfAssuredBandwidth.getText().isEmpty()) {
    						bean.setAssured(Integer.parseInt(jtfAssuredBandwidth.getText()));
    					} else {
    						bean.setAssured(0);
    					}
    					
    					// Management is excluded here even though its maximum field is editable,
    					// because it has its own rule below; for any other editable maximum an
    					// empty field fails to parse and falls into the generic catch.
    					if (jtfMaximumBandwidth.isEditable() && traffic != MANAGEMENT) {
    						bean.setMaximum(Integer.parseInt(jtfMaximumBandwidth.getText()));
    					} else if (traffic == MANAGEMENT) {
    						// An empty maximum for Management is derived as assured plus 128; for
    						// example, assured 256 gives a maximum of 384.
    						try{
	    						if(jtfMaximumBandwidth.getText().isEmpty()){
	    							int assured = Integer.parseInt(jtfAssuredBandwidth.getText());
	    							int maxBw = assured + 128;
	    							bean.setMaximum(maxBw);
	    						} else 
	    							bean.setMaximum(Integer.parseInt(jtfMaximumBandwidth.getText()));				
    						}catch (Exception e) {
    							log.error(e);
								JOptionPaneParks.showMessageError("Error: " +e.getMessage());
							}
    					} else {
    						bean.setMaximum(0);
    					}
    					
    					bean.setName(jtfProfileName.getText().trim());
    					
    					GPONBandwidthService bwdSvc = RMIServiceFactory.getInstance().getObject(GPONBandwidthService.class);

    					// Edit mode reuses the stored id; the duplicate-name check below applies
    					// only to new profiles, so an edited profile can keep its own name.
    					if (edit) {
    						bean.setId(Integer.parseInt(editId));
    						bwdSvc.createOrUpdateBandwidthProfile(equip.getNE().getIp(), bean.getId(), bean.getName(), bean.getType(), bean.getFixed(), bean.getAssured(), bean.getMaximum());
    						lbSucesso.setText(I18N.getInstance().getMessage("generic.successfullychanged"));
    					} else {
    						if (jtBand != null && jtBand.getModel().getRowCount() > 0) {
    							for (int i = 0; i < jtBand.getModel().getRowCount();i++) {
    								// Compares the untrimmed field text with the name column
    								// (model index 1), while the bean carries the trimmed name.
    								if (((String) tableModel.getValueAt(i, 1)).equals(jtfProfileName.getText())) {
    									JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("generic.profilename_alreadyexists"));
    									return;
    								}
    							}
    						}
    						
    						bwdSvc.createOrUpdateBandwidthProfile(equip.getNE().getIp(), bean.getId(), bean.getName(), bean.getType(), bean.getFixed(), bean.getAssured(), bean.getMaximum());
    						
    						lbSucesso.setText(I18N.getInstance().getMessage("generic.successfullyadded"));
    						
    					}
    					
    					resetFields();
    					
    					setEditButtons(false);
    					
    				} catch (BusinessRulesException e) {
    					
    					log.error("Invalid name",e);

    					// A BusinessRulesException whose message contains "no access error" is
    					// reported as missing write permission; any other is reported as a
    					// disallowed character in the name.
    					if(e.getMessage().contains("no access error")){
    						JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("error_community_no_write_permission"));
    						return;
    					}

    					lbSucesso.setText("");
						JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("error.characternotallowed"));
						return;
					} catch (Exception e) {
						lbSucesso.setText("");
						e.printStackTrace();
						JOptionPaneParks.showMessageError(e.getMessage());
						return;
					}finally{
						p.dispose();
						refreshTable();
					}
    			}
    		});
    		t.start();	
    	}
    }
    
    /**
     * Setting index 0 fires the item listener only if the index changes; the explicit clears cover
     * the case where VOIP was already selected and no event fires.
     */
    private void resetFields() {
    	jcbTrafficType.setSelectedIndex(0);
		jtfAssuredBandwidth.setText("");
		jtfFixedBandwidth.setText("");
		jtfMaximumBandwidth.setText("");
		jtfProfileName.setText("");
	}

	/**
	 * Runs on the Swing thread before create. The name must be 1 to 44 characters, contain no
	 * hyphen and pass InterfaceUtils.isCleanField once trimmed. Then each traffic type sets its
	 * own minimums: VOIP fixed 512, IPTV assured 256, Management assured 256 with its own maximum
	 * rule, Internet maximum 128, Unspecified fixed 128, assured 256 and a maximum of at least
	 * fixed plus assured. The first failing check shows its warning and returns false.
	 */
	public boolean validateData() {
    	
    	String profileName = jtfProfileName.getText();
    	
    	String invalidSize44 = I18N.getInstance().getMessage("invalidsize",new Object[]{"1","44"});
		
		if (profileName.isEmpty() || profileName.length() > 44) {
			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("onubandwidth.profilename") + ": " + invalidSize44);
			return false;
		} else {
			
			if (profileName.contains("-")) {
				JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("onuflow.warning.profilename.hifen"));
				return false;
			} else if (!InterfaceUtils.isCleanField(jtfProfileName.getText().trim())) {
				JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("onuflow.warning.profilename.space"));
				return false;
			}
		}
		
		int traffic = jcbTrafficType.getSelectedIndex()+1;
		
		int minFixedBandwidth = 0;
		int minAssuredBandwidth = 0;
		int minMaximumBandwidth = 0;
		
		if(traffic == VOIP) {
			minFixedBandwidth = 512;
		} else if(traffic == IPTV) {
			minAssuredBandwidth = 256;
		} else if(traffic == MANAGEMENT) {
			minAssuredBandwidth = 256;
			// Management returns here, so it skips the generic field validators and
			// validateFortyPercent; its maximum is checked only after assured passes.
			if( validateFieldAssuredBandwidth(minAssuredBandwidth, traffic) 
					&& validateMaximumBandwidthManagement() ) { 
				return true;
			}
				return false;
		} else if(traffic == INTERNET) {
			minMaximumBandwidth = 128;
		} else if(traffic == UNSPECIFIED) {
			// Unspecified first requires all three fields to be filled; only then are the minimums
			// computed.
			if(!validateTypeUnspeficied())
				return false;
			else {
				minFixedBandwidth = 128;
				minAssuredBandwidth = 256;
				minMaximumBandwidth = getMaximumBandwidthUnspecified();
			}
		} 
		
		// Each field validator acts only on editable fields, so the types that lock some fields
		// check just the fields they use.
		if ( validateFieldFixedBandwidth(minFixedBandwidth) 
				&& validateFieldAssuredBandwidth(minAssuredBandwidth, traffic) 
				&& validateFieldMaximumBandwidth(minMaximumBandwidth)
		) {   
			if(!validateFortyPercent()){
	    		return false;
	    	}
			
			return true;
		}
		
        return false;
    }
    
    /**
     * Reads the fixed field (empty or non-numeric counts as 0) and rejects any value above 442368;
     * for example, 442368 passes and 442432 fails.
     */
    private boolean validateFortyPercent() {
				    	
    	int value = 0;
    	
		try {
			value = Integer.parseInt(jtfFixedBandwidth.getText());
		}catch (NumberFormatException e) {
		}

		if(value > 442368){
			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("onubandwidth.error.exceed"));
	    	return false;
		}
		
		
		return true;
	}

	/**
	 * Runs only when a maximum was typed, since an empty one is derived later as assured+128. The
	 * maximum must lie in [assured+128, max_onu_upstream] and be a multiple of 64. For example,
	 * assured 256 and maximum 320 fails (below 384), while 448 passes. If neither text parses,
	 * both values stay -1 and none of the checks fires.
	 */
	private boolean validateMaximumBandwidthManagement() {
    	
    	if (!jtfMaximumBandwidth.getText().isEmpty()) {
			
			int maximum = -1;
			int minMaximum = -1;
			
			try {
				maximum = Integer.parseInt(jtfMaximumBandwidth.getText());
				minMaximum = Integer.parseInt(jtfAssuredBandwidth.getText()) + 128;
			}catch (NumberFormatException e) {
				log.error(e.getMessage());
			}
			
			if (maximum < minMaximum || maximum > max_onu_upstream) {
				String invalidRange = I18N.getInstance().getMessage("invalidintrange", new Object[] { minMaximum+"", Integer.valueOf(max_onu_upstream) });
				JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("onubandwidth.maximumbandwidth") + ": " + invalidRange);
				return false;
    		} else if (maximum >= 0 && maximum%64 != 0) {
    			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("onubandwidth.maximumbandwidth") + ": " + I18N.getInstance().getMessage("onubandwidth.mustbemultiple64"));
    			return false;
    		}
    	}
		
		return true;
	}

	/**
	 * Returns the lowest allowed Unspecified maximum as fixed plus assured, with empty fields
	 * counted as 0; for example, 128 and 256 give 384. A parse failure shows a warning and returns
	 * -1, which as a minimum leaves only the upper bound and the multiple-of-64 check in
	 * validateFieldMaximumBandwidth.
	 */
	private int getMaximumBandwidthUnspecified() {
		
		int fixed;
		int assured;
		
		try {
			
			fixed = 0;
			assured = 0;
			
			if(!jtfAssuredBandwidth.getText().isEmpty())
				assured = Integer.parseInt(jtfAssuredBandwidth.getText());
			
			if (!jtfFixedBandwidth.getText().isEmpty()) 
				fixed = Integer.parseInt(jtfFixedBandwidth.getText());
			
			
		}  catch (Exception e) {
			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("onubandwidth.errorcast"));
			return -1;
		}    	
    	int minMaximumBandwidth = fixed + assured;
    	
		return minMaximumBandwidth;
	}

	/**
	 * Rejects Unspecified when any of the three fields is blank. Because each parse overwrites the
	 * same variable, the value left in maximum is the maximum field itself.
	 */
	private boolean validateTypeUnspeficied() {
    	 
    	int maximum = 0;
    	
    	if(!jtfFixedBandwidth.getText().trim().isEmpty()) {
    		maximum = Integer.parseInt(jtfFixedBandwidth.getText());
		} else {
			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("onubandwidth.nullfieldsbw",new Object[]{FIXED_BAND}));
	    	jtfFixedBandwidth.setFocusable(true);
	    	return false;
		}
    	
    	if(!jtfAssuredBandwidth.getText().trim().isEmpty()) {
    		maximum = Integer.parseInt(jtfAssuredBandwidth.getText());
		} else {
			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("onubandwidth.nullfieldsbw",new Object[]{ASSURED_BAND}));
	    	jtfAssuredBandwidth.setFocusable(true);
	    	return false;
		}
		
		if(!jtfMaximumBandwidth.getText().trim().isEmpty()) {
    		maximum = Integer.parseInt(jtfMaximumBandwidth.getText());
		} else {
			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("onubandwidth.nullfieldsbw",new Object[]{MAX_BAND}));
	    	jtfMaximumBandwidth.setFocusable(true);
	    	return false;
		}
	        	
    	int minBandwidth = getMaximumBandwidthUnspecified();
    	
    	// The maximum must be at least fixed+assured and strictly below max_onu_upstream; for
    	// example, fixed 128, assured 256 and maximum 320 fails because 320 < 384.
    	if (maximum < minBandwidth || maximum >= max_onu_upstream ) {
			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("onubandwitdh.summaximum"));
			return false;
		}
    	
    	if(maximum < 127){
    		
    		String invalidRange = I18N.getInstance().getMessage("invalidintrange", new Object[]{"128", Integer.valueOf(max_onu_upstream)});
			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("onubandwidth.maximumbandwidth") + ": " + invalidRange);
			return false;
    	} else {
    		
    		// A literal "0" in fixed or assured is cleared, so the later field validators treat it
    		// as not set instead of below the minimum. For example, a cleared fixed parses to -1
    		// and passes, because the maximum field is not empty.
    		if(!jtfFixedBandwidth.getText().isEmpty() && "0".equals(jtfFixedBandwidth.getText()))
    			jtfFixedBandwidth.setText("");
    		
			if(!jtfAssuredBandwidth.getText().isEmpty() && "0".equals(jtfAssuredBandwidth.getText()))
				jtfAssuredBandwidth.setText("");
			
    	}
    	
		return true;
	}

	/**
	 * A typed 0 is treated as empty and cleared. Out-of-range values fail when the field has text,
	 * or when the field is empty and assured and maximum are also empty, so a blank fixed is
	 * accepted only beside another filled field. For VOIP, whose other fields are locked and
	 * cleared, 500 fails the range, 520 fails the multiple of 64 (remainder 8), and 576 passes.
	 */
	private boolean validateFieldFixedBandwidth( int minFixedBandwidth ) {
    	if (jtfFixedBandwidth.isEditable()) {
    		int fixed = -1;
			
			try { 
				fixed = Integer.parseInt(jtfFixedBandwidth.getText());
			}catch (NumberFormatException e) {
			}
			
			if(fixed==0){
				fixed = -1;
				jtfFixedBandwidth.setText("");
			}
			
			if ((fixed < minFixedBandwidth || fixed > max_onu_upstream)  && !jtfFixedBandwidth.getText().trim().isEmpty() || (fixed < minFixedBandwidth || fixed > max_onu_upstream)  &&  jtfAssuredBandwidth.getText().isEmpty() && jtfMaximumBandwidth.getText().isEmpty()){
    			
    			String invalidRange = I18N.getInstance().getMessage("invalidintrange", new Object[]{minFixedBandwidth+"", Integer.valueOf(max_onu_upstream)});
    			
				JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("onubandwidth.fixedbandwidth") + ": " + invalidRange);
    			
				return false;
    		} else if (fixed >= 0 && fixed%64 != 0) {
    			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("onubandwidth.fixedbandwidth") + ": " + I18N.getInstance().getMessage("onubandwidth.mustbemultiple64"));
    			return false;
    		}
    	}
    	
    	return true;
	}
	
    /**
     * For Unspecified, only a parsed value outside [min, max_onu_upstream] fails, and a blank or
     * unparsable field (-1) is let through. For other types, an out-of-range value fails if a
     * literal 0 was typed or if fixed is empty; fixed is empty for IPTV and Management, so any
     * out-of-range value fails there. For example, 200 fails the range, 300 fails the multiple of
     * 64 and 320 passes.
     */
    private boolean validateFieldAssuredBandwidth(int minAssuredBandwidth, int traffic) {
		if (jtfAssuredBandwidth.isEditable()) {
	    	int assured = -1;
	    	
			try {
				assured = Integer.parseInt(jtfAssuredBandwidth.getText());
			}catch (NumberFormatException e) {
			}
			
			if (traffic == UNSPECIFIED) {
				if ((assured < minAssuredBandwidth || assured > max_onu_upstream) && assured != -1) {

					String invalidRange = I18N.getInstance().getMessage("invalidintrange", new Object[] { minAssuredBandwidth+"", Integer.valueOf(max_onu_upstream) });
					JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("onubandwidth.assuredbandwidth") + ": " + invalidRange);
					return false;
					
				} 
				
			} else if( ( ( assured < minAssuredBandwidth || assured > max_onu_upstream ) && assured == 0 && !jtfAssuredBandwidth.getText().trim().isEmpty() ) 
					|| ( ( assured < minAssuredBandwidth || assured > max_onu_upstream ) && jtfFixedBandwidth.getText().trim().isEmpty() ) ) {

				String invalidRange = I18N.getInstance().getMessage("invalidintrange", new Object[] { minAssuredBandwidth+"", Integer.valueOf(max_onu_upstream) });
				JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("onubandwidth.assuredbandwidth") + ": " + invalidRange);
				return false;
			} else if (assured >= 0 && assured%64 != 0) {
				JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("onubandwidth.assuredbandwidth") + ": " + I18N.getInstance().getMessage("onubandwidth.mustbemultiple64"));
				return false;
			}
			
		}
    	
    	return true;
	}
	
	/**
	 * Works like the fixed check, but a blank maximum is rejected only when fixed is also empty.
	 * For Internet (minimum 128) a blank maximum fails, 200 fails the multiple of 64 and 192
	 * passes; for Unspecified the minimum is fixed+assured.
	 */
	private boolean validateFieldMaximumBandwidth( int minMaximumBandwidth ) {
    	if (jtfMaximumBandwidth.isEditable()) {
    		int maximum = -1;
    		
			try {
				maximum = Integer.parseInt(jtfMaximumBandwidth.getText());
			}catch (NumberFormatException e) {
			}
    		
			if(maximum==0){
				maximum = -1;
				jtfMaximumBandwidth.setText("");
			}
			
    		if ((maximum < minMaximumBandwidth || maximum > max_onu_upstream) && !jtfMaximumBandwidth.getText().trim().isEmpty() || (maximum < minMaximumBandwidth || maximum > max_onu_upstream) && jtfFixedBandwidth.getText().isEmpty() ){

    			String invalidRange = I18N.getInstance().getMessage("invalidintrange", new Object[]{minMaximumBandwidth+"", Integer.valueOf(max_onu_upstream)});
    			
				JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("onubandwidth.maximumbandwidth") + ": " + invalidRange);
    			
    			return false;
    			
    		} else if (maximum >= 0 && maximum%64 != 0) {
    			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("onubandwidth.maximumbandwidth") + ": " + I18N.getInstance().getMessage("onubandwidth.mustbemultiple64"));
    			return false;
    			
    		} 
    	}
    	
    	return true;
	}
	
	/**
	 * Builds the panel in standalone mode, so its table loads immediately, and wraps it in a
	 * dialog. The location is first computed from the owner window; for example, an owner at x 100
	 * with width 1000 gives left 100+500-350 = 250. pack then resizes the dialog to the panel's
	 * preferred size, and setLocationRelativeTo(null) centres it on the screen, replacing that
	 * location. With modal true, setVisible blocks until the dialog closes.
	 */
	public static void openDialog(AbstractEquipament equip, Window window, boolean modal) {
        
		OnuBandwidth c = new OnuBandwidth(equip,false); 
        
		JDialog j = new ParksJDialog(window, TITLE, equip);
        
		j.setModal(modal);
        j.getContentPane().add(c);
        j.setSize(SIZE_X, SIZE_Y);
        j.setResizable(false);
        j.setIconImage(InterfaceUtils.getImagem( ParksAbstractComponentConstants.IMAGE_LOGO_PARKS1_16x16 ));
        
        if (window!=null) {
        	final int left = window.getX() + window.getWidth()/2-SIZE_X/2;
            final int top = window.getY() + window.getHeight()/2-SIZE_Y/2;
            j.setLocation(left,top);
        }
        		 
        j.pack();
        j.setLocationRelativeTo(null);
        j.setVisible(true);
    }
	
	/**
	 * Table model backed by a list of GPONBandwidth beans; the overridden methods read that list,
	 * not DefaultTableModel's own rows.
	 */
	private class MyTableModel extends DefaultTableModel {

		private static final long serialVersionUID = 7371884494898906063L;
		
		private List<GPONBandwidth> l = new ArrayList<GPONBandwidth>();
		
	    private String[] columns = new String[] { "Index", "Name",	"Traffic Type", "Fixed Bandwidth", "Assured Bandwidth", "Maximum Bandwidth"};
	    
	    {
	    	if(isOpenByTree) {
	    		 columns = new String[] { "Index", "Name",	"Traffic Type", "Fixed Bandwidth", "Assured Bandwidth", "Maximum Bandwidth", "Use"};
	    	}
	    }
	    

		/**
		 * Keeps the given list by reference and tells the table to redraw; a null list shows zero
		 * rows.
		 */
		public void setL(List<GPONBandwidth> l) {
			this.l = l;
			fireTableDataChanged();
		}
	    
	    public List<GPONBandwidth> getL() {
			return l;
		}
	    
		public int getColumnCount() {
	        return columns.length;
	    }
	    
		public String getColumnName(int column) {
	        return columns[column];
	    }

		/**
		 * Only the Use cell of a profile that has ONUs is editable, which is what lets its button
		 * receive clicks; every other cell is read-only. It expects onusUsingList to hold an entry
		 * for each profile row.
		 */
		@Override
		public boolean isCellEditable(int row, int column) {
			
			GPONBandwidth b = tableModel.getL().get(row);
			
			return isOpenByTree && column == INDEX_COLUMN_BUTTON_USE &&
					!get(onusUsingList, b.getId()).getOnus().isEmpty();
		}

		public int getRowCount() {
	        if (l!=null)
	        	return l.size();
	        
	        return 0;
	    }
	    
	    /**
	     * Bandwidths sent as 0 for unused fields are shown as "-".
	     */
	    private String transformValue(int value){
	    	
	    	if(value==0)
	    		return "-";
	    	
	    	return Integer.toString(value);
	    }

		/**
		 * Column 0 returns the id as text, which remove parses back to int. Column 2 turns the
		 * type code into its label, or "" for an unknown code. The Use column returns null because
		 * ButtonColumn ignores the value.
		 */
		public Object getValueAt(int row, int column) {
	        
			if (column == 0) {
	        	return Integer.toString(l.get(row).getId());
	        } else if (column == 1) {
	        	return l.get(row).getName();
	        } else if (column == 2) {
	        	
	        	final int type = l.get(row).getType();
	        	
	        	if (VOIP == type){
	        		return "VOIP - T-CONT 1";
	        	} else if (IPTV == type){
	        		return "IPTV - T-CONT 2";
	        	} else if (MANAGEMENT == type){
	        		return "Management - T-CONT 3";
	        	} else if (INTERNET == type){
	        		return "Internet - T-CONT 4";
	        	} else if (UNSPECIFIED == type){
	        		return "Unspecified - T-CONT 5";
	        	}
	        	
	        	return "";
	        	
	        } else if (column == 3) {
	        	return transformValue(l.get(row).getFixed());
	        } else if (column == 4) {
	        	return transformValue(l.get(row).getAssured());
	        } else if (column == 5) {
	        	return transformValue(l.get(row).getMaximum());
	        }
			
	        return null;
	    }
	 
    }

	/**
	 * Renderer and editor for the Use column. A profile with ONUs is drawn as a button; any other
	 * shows a shared "not used" label. Clicking the button fetches that profile's ONUs and opens
	 * them in ONUsUsingProf.
	 */
	private class ButtonColumn extends AbstractCellEditor implements
	TableCellRenderer, TableCellEditor, ActionListener {

		private static final long serialVersionUID = -244444591774739059L;

		ParksJButton renderButton;

		ParksJButton editButton;
		
		ParksJLabel label = new ParksJLabel(I18N.getInstance().getMessage("not_used"));
		
		String text = I18N.getInstance().getMessage("onus");
		
		/**
		 * Installing itself on the column replaces any renderer set there, and the fixed 110-pixel
		 * width keeps the button from resizing with the table.
		 */
		public ButtonColumn(JTable table, int column) {
			
			renderButton = new ParksJButton();
			renderButton.addActionListener(this);
			
			editButton = new ParksJButton();
			editButton.setFocusPainted(false);
			editButton.addActionListener(this);

			TableColumnModel columnModel = table.getColumnModel();
			columnModel.getColumn(column).setCellRenderer(this);
			columnModel.getColumn(column).setCellEditor(this);
			columnModel.getColumn(column).setMaxWidth(110);
			columnModel.getColumn(column).setMinWidth(110);

		}

		/**
		 * Looks up the row's profile id in onusUsingList; a non-empty ONU list returns the shared
		 * render button with the current button colours.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            
			int id = tableModel.getL().get(row).getId();
			
			if (!get(onusUsingList, id).getOnus().isEmpty()) {
				
				if (isSelected) {
		        	label.setBackground(table.getSelectionBackground());
				} else {
			        label.setBackground(table.getBackground());
				}
				
				renderButton.setForeground(table.getForeground());
		        renderButton.setBackground(UIManager.getColor("Button.background"));
		        renderButton.setText(text);
		        return renderButton;
			}
			
	        label.setOpaque(true);

	        label.setHorizontalAlignment(SwingConstants.CENTER);
	        
	        return label;
		}

		/**
		 * The editor button carries the same text as the render button, so the cell looks the same
		 * while being edited.
		 */
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			editButton.setText(text);
			return editButton;
		}

		public Object getCellEditorValue() {
			return text;
		}

		/**
		 * Editing is cancelled first so the table leaves edit mode before the work starts. The
		 * profile comes from the selected row, which depends on the click having selected that
		 * row.
		 */
		public void actionPerformed(ActionEvent e) {
			fireEditingCanceled();
			

			final int bwd = tableModel.getL().get(jtBand.getSelectedRow()).getId();
			
			if(!get(onusUsingList, bwd).getOnus().isEmpty()) {
			
				final Progress progress = new Progress(new JFrame(), true);
				SwingUtilities.invokeLater(new Thread(progress));
				new Thread(progress).start();
		
				Thread t = new Thread(new Runnable() {
					public void run() {
				    	
						try {
							
							GPONDataFlowService dfSvc = RMIServiceFactory.getInstance().getObject(GPONDataFlowService.class);
							
							// Fetches a fresh ONU list for this profile from the data-flow service
							// and stores it in onusUsingList before opening the list window.
							ONUsUsing using = new ONUsUsing(bwd,dfSvc.getOnusUsingBandwidth(equip.getNE().getIp(),bwd));
							onusUsingList.add(using);
							
							ONUsUsingProf onusPanel = new ONUsUsingProf(equip.getNE().getIp(), null , true,using.getOnus());
							
							progress.dispose();
							onusPanel.setVisible(true);
							
			    		} catch(ConfigurationException e){
			        		
			        		// The finally block disposes the progress again, so it also closes
			        		// when any other exception ends the thread.
			        		log.error("error: "+e.getMessage());
			    			progress.dispose();
			    			JOptionPaneParks.showMessageError("Error: " + e.getMessage());
			    			
			    		} finally {
							progress.dispose();
						}	
					}
				});
		    
				t.start();
				
			}
		}
	}
    
    /**
     * Deletes the selected profile, by the id parsed from column 0, on a worker thread behind a
     * modal Progress. A BusinessRulesException, or a GeneralErrorException whose message is "No
     * error", is reported as a profile still in use. The finally block reloads the table and
     * disposes the progress even after the early returns.
     */
    private void remove() {
   	 	
   	 	final Progress p = new Progress(null, true);
		SwingUtilities.invokeLater(new Thread(p));
		
     	Thread t = new Thread(new Runnable() {
		@Override
		public void run() {
			
				try {
					GPONDataFlowService dfSvc = RMIServiceFactory.getInstance().getObject(GPONDataFlowService.class);
					dfSvc.removeBandwidth(equip.getNE().getIp(), Integer.parseInt( (String) tableModel.getValueAt(jtBand.getSelectedRow(), 0) ) );
					
				}  catch(BusinessRulesException e) {
					
					log.info(e.getMessage());
					p.dispose();
					JOptionPaneParks.showMessageInformation( I18N.getInstance().getMessage("error_used_profile") );
					
				} catch (Exception e) {
					log.error("Erro ao tentar remover bandwith.", e);
					p.dispose();
					if(e instanceof GeneralErrorException && e.getMessage().equals("No error")){
						JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("error_used_profile"));
						return;
					}
					JOptionPaneParks.showMessageError("Error: " + e.getMessage());
					return;
					
				} finally {
					refreshTable();
					p.dispose();
				}
			}
		});
    
     	t.start();
    }
    
	/**
	 * Skips intermediate events while a selection is still changing and recomputes the button
	 * states once it settles.
	 */
	private class SelectionListener implements ListSelectionListener {

        JTable table;
        
        SelectionListener(JTable table) {
            this.table = table;
        }
        public void valueChanged(ListSelectionEvent e) {
        	if (!e.getValueIsAdjusting() && table.getRowSelectionAllowed()) {
        		setEnableButtons();
        	}
        }
    }
	
	/**
	 * Stores the inherited enabledPanel flag read by setEnableButtons and locks or unlocks the
	 * table to match.
	 */
	@Override
	public void setEnabledPanel( boolean enabled ) {
		enabledPanel = enabled;
		
		jtBand.setEnabled(enabled);
		
		setEnableButtons();
	}

	/**
	 * Always accepts, because this panel validates its form in validateData when the create button
	 * is pressed.
	 */
	@Override
	public boolean validateUserInput() {
		return true;
	}

	@Override
	public void setEnableInnerButtonsPanel() {
		setEnableButtons();
	}

	/**
	 * The values argument is ignored: the panel shows a progress owned by the equipment view and
	 * reloads from the device on a worker thread. In tree mode this is one of the paths that first
	 * fills the table.
	 */
	@Override
	public void update( Object values ) throws ViewException {
		
		final Progress p = new Progress( equip.getViewEquipaments(), true);
		SwingUtilities.invokeLater(p);
		
		Thread t = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				refreshTable();
				p.dispose();
			}
		});
		
		t.start();
	}

	@Override
	public Object getValues() throws ViewException {
		return null;
	}

	@Override
	public void setButtonsOnUnikeyEvent(boolean enable) {}

	/**
	 * Callback for the ONU alias changed and removed events registered in the constructor; it
	 * reloads the table on the calling thread.
	 */
	@Override
	public void update(EventManager.Events key, Object obj) {
		try {
			refreshTable();
		} catch (Exception e) {
			log.error("Erro no evento da tela.", e);
		}		
	}
	
	/**
	 * Linear search that returns the first entry whose profile id matches, or null when none does;
	 * callers call getOnus() on the result directly, so every profile row is expected to have an
	 * entry.
	 */
	private ONUsUsing get(List<ONUsUsing> onusUsingList, int index){
		
		ONUsUsing onus = null;
				
		for (ONUsUsing ou : onusUsingList) {
			if(ou.getProfileId() == index){
				onus = ou;
				break;
			}
		}
		
		return onus; 
	}
	
}
