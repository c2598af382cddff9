/*
 * Builds a Swing panel that picks NEs of one model, pairs them with a firmware image file on the
 * server, and submits the resulting upgrade tasks to run now or at a scheduled time. init loads
 * the tree, equipment details and IP-to-model map through remote services on a worker thread, then
 * fills the model filter, the image combo and the left list of available NEs. The user moves
 * entries to the right list, and the add button turns them into FirmwareUpgradeTask rows in the
 * table. Both lists hold single-entry maps from IP to alias, and each rebuild of the left list
 * skips IPs already in the table. Execute sends the rows to the upgrade service, clears lists and
 * table, then switches the parent's tab or reloads through init.
 */
package br.com.belsavo.firmwareupgrade.olt;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.ServerTimeInterface;
import br.com.belsavo.abstractcomponent.utils.TimeTextFieldDocument;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.client.ClientGUIService;
import br.com.belsavo.service.client.vo.CategoryAndNEs;
import br.com.belsavo.service.client.vo.TreeStructure;
import br.com.belsavo.service.firmwareupgrade.FirmwareUpgradeService;
import br.com.belsavo.service.firmwareupgrade.vo.FirmwareUpgradeReturnTask;
import br.com.belsavo.service.firmwareupgrade.vo.FirmwareUpgradeTask;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.generalequipmentconfiguration.GeneralEquipmentConfigurationService;
import br.com.belsavo.service.neconfiguration.generalequipmentconfiguration.vo.Equipment;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.topo.vo.Category;
import br.com.belsavo.service.util.vo.KeyValue;
import br.com.belsavo.view.maps.ClientTopoCache;

import com.michaelbaranov.microba.calendar.DatePicker;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.text.PlainDocument;

import org.apache.log4j.Logger;

public class OLTFirmwareUpgradePanel extends javax.swing.JPanel {

    private static final long serialVersionUID = -4511763353303187886L;
    private Logger log = Logger.getLogger(OLTFirmwareUpgradePanel.class);
    
    /**
     * Remote services obtained in the constructor. The tree comes from cgSvc, equipment details
     * from gecSvc, and models, image files, file versions and task submission from fuSvc.
     */
    private ClientGUIService              cgSvc;
    private GeneralEquipmentConfigurationService gecSvc;
    private FirmwareUpgradeService fuSvc;
        
	/**
	 * The same model instance as jLOLT1's, replaced with a fresh one each time
	 * populateListNeByFilter runs.
	 */
	private DefaultListModel model;
	
	/**
	 * Owning view, used as the progress dialog owner and to read or replace its task list and
	 * select its tabs after execute.
	 */
	private OLTFirmwareUpgradeView parent;
	
	/**
	 * Equipment details for every IP in the tree, looked up by get(List, String). Worker threads,
	 * the renderer and the handlers all read it, and the renderer's background refresh appends to
	 * it, so it is wrapped as a synchronized list.
	 */
	private List<Equipment> equipments;
	
	/**
	 * Set inside the execute worker from the user's answer, and consumed and reset in its finally
	 * block to choose which parent tab to show.
	 */
	private boolean changeScheduledTab = false;
	private boolean changeProgressTab = false;
	
	/**
	 * True while one renderer background refresh is pending, so that repeated paints start at most
	 * one refresh thread at a time.
	 */
	private boolean runSwRender = false;
	    
    /** Creates new form FirmwareUpgrade */
    public OLTFirmwareUpgradePanel(OLTFirmwareUpgradeView parent) {
        // parent must be set before initComponents, although nothing in initComponents reads it.
        // The services are fetched afterwards, so init must be called separately to load any data.
        this.parent = parent;
    	initComponents();
    	
    	cgSvc =  RMIServiceFactory.getInstance().getObject(ClientGUIService.class);
    	gecSvc = RMIServiceFactory.getInstance().getObject(GeneralEquipmentConfigurationService.class);
    	fuSvc = RMIServiceFactory.getInstance().getObject(FirmwareUpgradeService.class);
    }
    
    /**
     * Loads everything only when the right list and the table are both empty. This keeps switching
     * back to the panel from wiping a selection in progress, and it lets the execute worker's
     * finally block reload by calling init after clearing both.
     */
    public void init()
    {
    	//Executa apenas quando este painel não estiver populado
        if (jLOLT2.getModel().getSize() == 0 && this.jTable1.getModel().getRowCount() == 0)
        {
        	// The progress dialog is shown through invokeLater. The wrapping Thread is never
        	// started; invokeLater only calls its run, which delegates to p. Every exit of the
        	// worker below disposes p.
        	Progress p = new Progress(this.parent);
        	SwingUtilities.invokeLater(new Thread(p));
        	new Thread(new Runnable() {
				
				public void run() {
					// The remote calls run on a separate thread while the progress dialog stays
					// up. IPs are gathered into a set, so an NE listed in several categories is
					// queried once.
					TreeStructure tree = cgSvc.getTree();
	        		List<CategoryAndNEs> categoryNe= tree.getCategoriesAndNEs();
	        		if (!categoryNe.isEmpty())
	        		{
		        		Set<String> ipAddresses = new HashSet<String>();
		        		for (CategoryAndNEs cat : categoryNe) {
		        			ipAddresses.addAll(cat.getNes());
		                }
	        			try {
							// The order matters. The filter combo must be filled before the image
							// combo and the list, because both read its selected item.
							// updateComponents then resets the right list and the scheduling
							// controls before the button states are computed.
							equipments = Collections.synchronizedList(gecSvc.getEquipments(ipAddresses));
			        		Map<String,String> neModels = KeyValue.toMap(fuSvc.getNeModels(ipAddresses));	        		
			        		populateComboFilter(neModels);
			                populateComboImageFile();
			            	populateListNeByFilter(tree, neModels);
			            	updateComponents();
			                updateOLTListButtons();
			                updateGeneralButtons();
			                p.dispose();
						} catch (BusinessRulesException ex) {
							log.error("Error loading NE list", ex);
							p.dispose();
							JOptionPaneParks.showMessageError(
									I18N.getInstance().getMessage(
											"op_fu_models_error"));
						} catch (ConfigurationException cex) {
							log.error("Error to get equipment settings information", cex);
							p.dispose();
							JOptionPaneParks.showMessageError(
									I18N.getInstance().getMessage(
											"op_fu_config_error"));
						}
	        		}else
	        		{
	        			p.dispose();
						JOptionPaneParks.showMessageInformation(
								I18N.getInstance().getMessage(
										"op_fu_olt_list_empty"));
	        		}
				}
			}).start();
        }
    }    
    
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        buttonGroup2 = new javax.swing.ButtonGroup();
        jPanel3 = new javax.swing.JPanel();
        jPanel9 = new javax.swing.JPanel();
        jPanel18 = new javax.swing.JPanel();
        jPanel10 = new javax.swing.JPanel();
        jPanel25 = new javax.swing.JPanel();
        oltFilterComboBox = new ParksJComboBox();
        jPanel19 = new javax.swing.JPanel();
        jPanel21 = new javax.swing.JPanel();
        imageFilesComboBox = new ParksJComboBox();
        jPanel14 = new javax.swing.JPanel();
        jPanel12 = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        jLOLT1 = new javax.swing.JList();
        jPanel1 = new javax.swing.JPanel();
        jBAddOlt = new ParksJButton();
        jBAddAllOlt = new ParksJButton();
        jBRemoveOlt = new ParksJButton();
        jBRemoveAllOlt = new ParksJButton();
        jPanel6 = new javax.swing.JPanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        jLOLT2 = new javax.swing.JList();
        jPanel15 = new javax.swing.JPanel();
        addButton = new ParksJButton();
        jPanel16 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable(new UpgradeTableModel());
        jPanel17 = new javax.swing.JPanel();
        removeButton = new ParksJButton();
        removeAllButton = new ParksJButton();
        jPanel2 = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        jPanel20 = new javax.swing.JPanel();
        runNowRadioButton = new javax.swing.JRadioButton();
        jPanel13 = new javax.swing.JPanel();
        jPanel23 = new javax.swing.JPanel();
        scheduleRadioButton = new javax.swing.JRadioButton();
        jPanel24 = new javax.swing.JPanel();
        dateLabel1 = new ParksJLabel();
        datePicker1 = new DatePicker();
        timeLabel = new ParksJLabel();
        timeTextField = new javax.swing.JTextField();
        jPanel4 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        executeButton = new ParksJButton();

        setPreferredSize(new java.awt.Dimension(655, 675));
        setLayout(new java.awt.BorderLayout());

        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder(I18N.getInstance().getMessage("op_fu_equip_image")));
        jPanel3.setMinimumSize(new java.awt.Dimension(376, 360));
        jPanel3.setPreferredSize(new java.awt.Dimension(890, 560));
        jPanel3.setLayout(new java.awt.BorderLayout());

        jPanel9.setPreferredSize(new java.awt.Dimension(671, 500));
        jPanel9.setLayout(new javax.swing.BoxLayout(jPanel9, javax.swing.BoxLayout.PAGE_AXIS));

        jPanel18.setLayout(new java.awt.GridLayout(1, 0));

        jPanel10.setBorder(javax.swing.BorderFactory.createTitledBorder(I18N.getInstance().getMessage("op_fu_filter")));
        jPanel10.setLayout(new java.awt.GridBagLayout());

        jPanel25.setLayout(new java.awt.BorderLayout());

        oltFilterComboBox.setPreferredSize(new Dimension(250,25));
        oltFilterComboBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                oltFilterComboBoxItemStateChanged(evt);
            }
        });

        jPanel25.add(oltFilterComboBox, java.awt.BorderLayout.CENTER);

        jPanel10.add(jPanel25, new java.awt.GridBagConstraints());

        jPanel18.add(jPanel10);

        jPanel19.setBorder(javax.swing.BorderFactory.createTitledBorder(I18N.getInstance().getMessage("op_fu_img_files_on_server")));
        jPanel19.setLayout(new java.awt.BorderLayout());

        imageFilesComboBox.setPreferredSize(new Dimension(250,25));
        jPanel21.add(imageFilesComboBox);

        jPanel19.add(jPanel21, java.awt.BorderLayout.CENTER);

        jPanel18.add(jPanel19);

        jPanel9.add(jPanel18);

        jPanel14.setBorder(javax.swing.BorderFactory.createTitledBorder(I18N.getInstance().getMessage("op_fu_available_equip")));
        jPanel14.setPreferredSize(new java.awt.Dimension(671, 300));
        jPanel14.setLayout(new javax.swing.BoxLayout(jPanel14, javax.swing.BoxLayout.LINE_AXIS));

        jPanel12.setPreferredSize(new java.awt.Dimension(240, 100));
        jPanel12.setLayout(new java.awt.BorderLayout());

        jScrollPane2.setPreferredSize(new java.awt.Dimension(250, 130));

        jLOLT1.setCellRenderer(new NeListRenderer());
        jLOLT1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLOLT1MouseClicked(evt);
            }
        });

        jScrollPane2.setViewportView(jLOLT1);

        jPanel12.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        jPanel14.add(jPanel12);

        jPanel1.setPreferredSize(new java.awt.Dimension(105, 110));

        jBAddOlt.setText(I18N.getInstance().getMessage("op_fu_add_olt_in_list"));
        jBAddOlt.setEnabled(false);
        jBAddOlt.setPreferredSize(new java.awt.Dimension(100, 23));
        jBAddOlt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBAddOltActionPerformed(evt);
            }
        });

        jPanel1.add(jBAddOlt);

        jBAddAllOlt.setText(I18N.getInstance().getMessage("op_fu_addall_olt_in_list"));
        jBAddAllOlt.setEnabled(false);
        jBAddAllOlt.setPreferredSize(new java.awt.Dimension(100, 23));
        jBAddAllOlt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBAddAllOltActionPerformed(evt);
            }
        });

        jPanel1.add(jBAddAllOlt);

        jBRemoveOlt.setText(I18N.getInstance().getMessage("op_fu_remove_olt_from_list"));
        jBRemoveOlt.setEnabled(false);
        jBRemoveOlt.setPreferredSize(new java.awt.Dimension(100, 23));
        jBRemoveOlt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBRemoveOltActionPerformed(evt);
            }
        });

        jPanel1.add(jBRemoveOlt);

        jBRemoveAllOlt.setText(I18N.getInstance().getMessage("op_fu_removeall_olt_from_list"));
        jBRemoveAllOlt.setEnabled(false);
        jBRemoveAllOlt.setMargin(new java.awt.Insets(2, 0, 2, 0));
        jBRemoveAllOlt.setPreferredSize(new java.awt.Dimension(100, 23));
        jBRemoveAllOlt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBRemoveAllOltActionPerformed(evt);
            }
        });

        jPanel1.add(jBRemoveAllOlt);

        jPanel14.add(jPanel1);

        jPanel6.setPreferredSize(new java.awt.Dimension(250, 100));
        jPanel6.setLayout(new java.awt.BorderLayout());

        jLOLT2.setCellRenderer(new NeListRenderer());
        jLOLT2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLOLT2MouseClicked(evt);
            }
        });

        jScrollPane3.setViewportView(jLOLT2);

        jPanel6.add(jScrollPane3, java.awt.BorderLayout.CENTER);

        jPanel14.add(jPanel6);

        jPanel9.add(jPanel14);

        addButton.setText(I18N.getInstance().getMessage("op_fu_add_upgrade_to_table"));
        addButton.setEnabled(false);
        addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });

        jPanel15.add(addButton);

        jPanel9.add(jPanel15);

        jPanel16.setPreferredSize(new java.awt.Dimension(700, 150));

        jScrollPane1.setPreferredSize(new java.awt.Dimension(665, 130));

        jTable1.setAutoCreateColumnsFromModel(false);
        jTable1.setAutoCreateRowSorter(true);
        jTable1.setModel(jTable1.getModel());
        jTable1.getTableHeader().setReorderingAllowed(false);
        setTableColumnProperties();
jTable1.getSelectionModel().addListSelectionListener(new UpgradeRowListener());
jTable1.addContainerListener(new java.awt.event.ContainerAdapter() {
    public void componentRemoved(java.awt.event.ContainerEvent evt) {
        jTable1ComponentRemoved(evt);
    }
});

jScrollPane1.setViewportView(jTable1);

jPanel16.add(jScrollPane1);

jPanel9.add(jPanel16);

jPanel3.add(jPanel9, java.awt.BorderLayout.PAGE_START);

jPanel17.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 30, 5));

removeButton.setText(I18N.getInstance().getMessage("op_fu_remove"));
removeButton.setEnabled(false);
removeButton.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(java.awt.event.ActionEvent evt) {
        removeButtonActionPerformed(evt);
    }
});

jPanel17.add(removeButton);

removeAllButton.setText(I18N.getInstance().getMessage("op_fu_remove_all"));
removeAllButton.setEnabled(false);
removeAllButton.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(java.awt.event.ActionEvent evt) {
        removeAllButtonActionPerformed(evt);
    }
});

jPanel17.add(removeAllButton);

jPanel3.add(jPanel17, java.awt.BorderLayout.PAGE_END);

add(jPanel3, java.awt.BorderLayout.PAGE_START);

jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(I18N.getInstance().getMessage("op_fu_scheduling")));
jPanel2.setPreferredSize(new java.awt.Dimension(581, 0));
jPanel2.setLayout(new java.awt.BorderLayout());

jPanel7.setLayout(new java.awt.BorderLayout());

jPanel20.setLayout(new java.awt.BorderLayout());

buttonGroup2.add(runNowRadioButton);
runNowRadioButton.setText(I18N.getInstance().getMessage("op_fu_run_now"));
runNowRadioButton.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(java.awt.event.ActionEvent evt) {
        runNowRadioButtonActionPerformed(evt);
    }
});

jPanel20.add(runNowRadioButton, java.awt.BorderLayout.WEST);

jPanel7.add(jPanel20, java.awt.BorderLayout.WEST);

jPanel2.add(jPanel7, java.awt.BorderLayout.PAGE_START);

jPanel13.setLayout(new java.awt.BorderLayout());

jPanel23.setLayout(new java.awt.BorderLayout());

buttonGroup2.add(scheduleRadioButton);
scheduleRadioButton.setText(I18N.getInstance().getMessage("op_fu_schedule"));
scheduleRadioButton.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(java.awt.event.ActionEvent evt) {
        scheduleRadioButtonActionPerformed(evt);
    }
});

jPanel23.add(scheduleRadioButton, java.awt.BorderLayout.WEST);

jPanel13.add(jPanel23, java.awt.BorderLayout.WEST);

jPanel24.setMinimumSize(new java.awt.Dimension(300, 35));
jPanel24.setLayout(new java.awt.GridBagLayout());

dateLabel1.setText(I18N.getInstance().getMessage("op_fu_date") +":");
java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 10);
jPanel24.add(dateLabel1, gridBagConstraints);

datePicker1.setEnabled(false);
datePicker1.setFieldEditable(false);
datePicker1.setMinimumSize(new java.awt.Dimension(85, 25));
datePicker1.setName("");
datePicker1.setPreferredSize(new Dimension(125,25));
gridBagConstraints = new java.awt.GridBagConstraints();
gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 15);
jPanel24.add(datePicker1, gridBagConstraints);

timeLabel.setText(I18N.getInstance().getMessage("op_fu_time")+":");
gridBagConstraints = new java.awt.GridBagConstraints();
gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 10);
jPanel24.add(timeLabel, gridBagConstraints);

timeTextField.setDocument(new PlainDocument());
timeTextField.setHorizontalAlignment(javax.swing.JTextField.CENTER);
timeTextField.setEnabled(false);
timeTextField.setPreferredSize(new Dimension(80,25));
jPanel24.add(timeTextField, new java.awt.GridBagConstraints());

jPanel13.add(jPanel24, java.awt.BorderLayout.CENTER);

jPanel2.add(jPanel13, java.awt.BorderLayout.CENTER);

add(jPanel2, java.awt.BorderLayout.CENTER);

jPanel4.setLayout(new javax.swing.BoxLayout(jPanel4, javax.swing.BoxLayout.LINE_AXIS));

jPanel5.setPreferredSize(new java.awt.Dimension(205, 33));

executeButton.setText(I18N.getInstance().getMessage("op_fu_execute"));
executeButton.setEnabled(false);
executeButton.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(java.awt.event.ActionEvent evt) {
        executeButtonActionPerformed(evt);
    }
});

jPanel5.add(executeButton);

jPanel4.add(jPanel5);

add(jPanel4, java.awt.BorderLayout.SOUTH);

        }//GEN-END:initComponents

    /**
     * Collects the distinct model names from the IP-to-model map into the filter combo, in HashSet
     * order. A DefaultComboBoxModel built from a non-empty array selects its first item, so the
     * rest of loading has a model to filter by. For example {ipA:M1, ipB:M1, ipC:M2} gives the two
     * items M1 and M2.
     */
    private void populateComboFilter(Map<String,String> models) {
    	Set<String> neModels = new HashSet<String>();
		if (!models.isEmpty()) {
			for (String key : models.keySet()) {
				neModels.add(models.get(key));
            }
		}
        oltFilterComboBox.setModel(new DefaultComboBoxModel(neModels.toArray()));
    }
    
    /**
     * Asks the server for the image files of the selected model. If that call fails, the combo
     * receives an empty model, which leaves no selected image and keeps addButton disabled.
     */
    private void populateComboImageFile() {
        if (oltFilterComboBox.getSelectedItem() != null) {
            String[] firmwareFiles = new String[0];
            try {
            	firmwareFiles = fuSvc.getAvailableFirmwareImages((String)oltFilterComboBox.getSelectedItem());
            } catch (BusinessRulesException ex) {
                log.error("Error loading list of upgrade image files", ex);
            }
            imageFilesComboBox.setModel(new DefaultComboBoxModel(firmwareFiles));
        }
    }
    
    /**
     * Rebuilds the left list from scratch. It walks the tree's categories in order and, for each
     * NE whose model equals the selected filter, adds a single-entry map from IP to alias. When
     * the topo cache has no alias, a fixed default alias string is used. An NE whose IP already
     * appears in a table row is skipped, so the same IP never sits in both the list and the table.
     */
    private void populateListNeByFilter(TreeStructure tree, Map<String,String> models)	{
		model = new DefaultListModel();
		jLOLT1.setModel(model);
		
    	if (oltFilterComboBox.getSelectedItem() != null) {
    		String modelFilter = (String) oltFilterComboBox.getSelectedItem();
    		List<CategoryAndNEs> categoryNe = tree.getCategoriesAndNEs();
    		List<Category> categories = tree.getCategories();
    		for (Category categorie : categories) {
    			// get returns null when no CategoryAndNEs has this category id.
    			List<String> nes = get(categoryNe,categorie.getId()).getNes(); 
    			for (String ne : nes) {
    				// models must hold an entry for every NE in the tree; the equals call is made
    				// on the looked-up value.
    				if (models.get(ne).equals(modelFilter)) {
    					String alias = ClientTopoCache.getInstance().getAlias(ne);
						Map<String,String> ipAlias = new HashMap<String,String>();
						if (alias != null) {
							ipAlias.put(ne, alias);
						} else {
							ipAlias.put(ne, "PARKS");
						}
						boolean oltHasInTable = false;
						if (jTable1.getModel().getRowCount() > 0) {
	                        for (int i = 0; i < jTable1.getModel().getRowCount(); i++) {
								FirmwareUpgradeTask firmwareUpgradeTask = 
									((UpgradeTableModel) jTable1.getModel()).getLinhas().get(i);
								if (firmwareUpgradeTask.getIpAddress().equals(ne)){
									oltHasInTable = true;
									break;
								}
							}

	                        if (!oltHasInTable) {
								model.addElement(ipAlias);
	                        }
						} else {
							model.addElement(ipAlias);
						}
    				}
    			}
    		}
    	}
    }
    
    /**
     * Linear search returning the first CategoryAndNEs whose category number matches, or null when
     * none does.
     */
    private CategoryAndNEs get(List<CategoryAndNEs> list, int category){
        CategoryAndNEs ret = null;
        for (CategoryAndNEs cat : list) {
            if(cat.getCategory() == category){
                ret = cat;
                break;
            }
        }
        return ret;
    }
    
    /**
     * Resets the selection side of the form: it empties the right list and sets the date to today
     * at 00:00:00.000. It selects run-now and shows "--:--" in a disabled time field. The plain
     * document replaces the time-formatting document that scheduling installs, so the placeholder
     * text can be set.
     */
    private void updateComponents()
    {
    	jLOLT2.setModel(new DefaultListModel());
    	datePicker1.setEnabled(false);
        datePicker1.setFieldEditable(false);
        try{
        	Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        	datePicker1.setDate(calendar.getTime());
        }catch (PropertyVetoException ex) {
            JOptionPaneParks.showMessageInformation(ex.getMessage());
            log.error("Error on form",ex);
        }
        
        runNowRadioButton.setSelected(true);
        
        timeTextField.setDocument(new PlainDocument());
    	timeTextField.setText("--:--");
    	timeTextField.setEnabled(false);
    }
    
    /**
     * Turns every entry of the right list into a table row for the selected image file; the right
     * list is not filtered by its own selection. The file's version is fetched once, and each NE's
     * current version is parsed from its firmware string. A matching version needs the user's
     * confirmation in a dialog, and declined NEs stay in the right list.
     */
    private void addButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addButtonActionPerformed
    	Progress p = new Progress(parent);
    	SwingUtilities.invokeLater(new Thread(p));
    	new Thread(new Runnable() {
			
			public void run() {
				// The single-entry maps are merged into one IP-to-alias map. Each IP appears once
				// in the right list, so no entry is lost.
				Map<String,String> ipAlias = new HashMap<String,String>();
				for(int i=0;i<jLOLT2.getModel().getSize();i++)
		        {
		        	Map<String,String> m = (Map<String,String>)jLOLT2.getModel().getElementAt(i);
		        	ipAlias.putAll(m);
		        }
		        
		        List<Map<String,String>> lToRemove = new ArrayList<Map<String,String>>();
		        try
		        {
		        	String selectedFileVersion = fuSvc.getVersionFirmwareFile((String) imageFilesComboBox.getSelectedItem());
		        	for(String key: ipAlias.keySet())
		        	{
		        		// Example: a firmware string "boot: 1.0;System: 2.3" yields "2.3". If the
		        		// file version is also "2.3", the confirmation dialog is shown instead of
		        		// adding the row directly.
		        		String swVersion = getSystemVersionFromFirmwareString(get(equipments, key).getSwVersion());
		        		if (!selectedFileVersion.equals(swVersion))
		        		{
		        			FirmwareUpgradeTask firmwareUpgradeTask = new FirmwareUpgradeTask();
		        			firmwareUpgradeTask.setIpAddress(key);
		        			firmwareUpgradeTask.setHostAlias(ipAlias.get(key));
		        			firmwareUpgradeTask.setOldSysVersion(swVersion);
		        			firmwareUpgradeTask.setNewSysVersion(selectedFileVersion);
		        			firmwareUpgradeTask.setFileName((String) imageFilesComboBox.getSelectedItem());
		        			// addToTable may itself show a message or a replace-file dialog when
		        			// this IP already has a row.
		        			addToTable(firmwareUpgradeTask);
		        			Map<String,String> mToRemove = new HashMap<String,String>();
		        			mToRemove.put(key, ipAlias.get(key));
		        			lToRemove.add(mToRemove);
		        		}
		        		else
		        		{
		        			if (JOptionPaneParks.showOptionDialog(I18N.getInstance().getMessage("op_fu_invalid_version_question", new Object[]{"",key,swVersion}),""))
		        			{
		        				FirmwareUpgradeTask firmwareUpgradeTask = new FirmwareUpgradeTask();
			        			firmwareUpgradeTask.setIpAddress(key);
			        			firmwareUpgradeTask.setHostAlias(ipAlias.get(key));
			        			firmwareUpgradeTask.setOldSysVersion(swVersion);
			        			firmwareUpgradeTask.setNewSysVersion(selectedFileVersion);
			        			firmwareUpgradeTask.setFileName((String) imageFilesComboBox.getSelectedItem());
			        			addToTable(firmwareUpgradeTask);
			        			Map<String,String> mToRemove = new HashMap<String,String>();
			        			mToRemove.put(key, ipAlias.get(key));
			        			lToRemove.add(mToRemove);
		        			}
		        		}
		        	}
		        	
		        	// removeElement relies on Map.equals comparing contents, so a freshly built
		        	// one-entry map removes the list's own entry for the same IP and alias.
		        	for (Map<String,String> m : lToRemove)
		        	{
		        		((DefaultListModel)jLOLT2.getModel()).removeElement(m);
		        	}		
		        	
		        	p.dispose();
		        	updateOLTListButtons();
		        }catch (BusinessRulesException bex) {
		        	log.error("Error to validate firmware file", bex);
		        	p.dispose();
		        	JOptionPaneParks.showMessageError(
							 I18N.getInstance().getMessage("op_fu_validate_firm_version_error"));
				}	        	
			}
		}).start();
    }//GEN-LAST:event_addButtonActionPerformed

    /**
     * Refreshes the button states whenever a child component, such as a cell editor, leaves the
     * table.
     */
    private void jTable1ComponentRemoved(java.awt.event.ContainerEvent evt) {//GEN-FIRST:event_jTable1ComponentRemoved
    	updateGeneralButtons();
    }//GEN-LAST:event_jTable1ComponentRemoved

    /**
     * Removes the selected table rows, then rebuilds the left list from a fresh tree so that the
     * removed IPs become available again. The right list is cleared too.
     */
    private void removeButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_removeButtonActionPerformed
    	Progress p = new Progress(parent);
    	SwingUtilities.invokeLater(new Thread(p));
    	new Thread(new Runnable() {
			
			public void run() {
				
		    	TableModel tm = jTable1.getModel();
		        UpgradeTableModel dtm = (UpgradeTableModel)tm;
		    	int[] rows = jTable1.getSelectedRows();
		    	if (rows != null && rows.length > 0) {
		    		// The table has a row sorter, so view indices are converted to model indices.
		    		// Sorting them and removing from the highest down keeps earlier removals from
		    		// shifting later ones. For example, view rows {0,2} mapping to model rows
		    		// {3,1} become {1,3} and are removed as 3, then 1.
		    		int[] modelRows = new int[rows.length];
		    		for (int i = 0; i < rows.length; i++) {
		    			modelRows[i] = jTable1.convertRowIndexToModel(rows[i]);
		    		}
		    		Arrays.sort(modelRows);
		    		for (int i = modelRows.length - 1; i >= 0; i--) {
		    			dtm.removeRow(modelRows[i]);
		    		}
		    	}
		    	
		    	clearAllOltLists();
		    	TreeStructure tree = cgSvc.getTree();
                List<CategoryAndNEs> categoryNe= tree.getCategoriesAndNEs();
                if (!categoryNe.isEmpty()){
                    Set<String> ipAddresses = new HashSet<String>();
                    for (CategoryAndNEs cat : categoryNe) {
                        Integer key = cat.getCategory();
                        ipAddresses.addAll(get(categoryNe,key).getNes());
                    }
                    try {
						populateListNeByFilter(tree, KeyValue.toMap(fuSvc.getNeModels(ipAddresses)));
						updateOLTListButtons();
						updateGeneralButtons();
	                    p.dispose();
					} catch (BusinessRulesException ex) {
		                log.error("Error loading NE list" , ex);
		                p.dispose();
		                JOptionPaneParks.showMessageError(
		                		I18N.getInstance().getMessage("op_fu_models_error"));
					}                    
                } else {
                	p.dispose();
                    JOptionPaneParks.showMessageInformation(
                    		I18N.getInstance().getMessage("op_fu_olt_list_empty"));
                }
			}
		}).start();

    }//GEN-LAST:event_removeButtonActionPerformed

    /**
     * Same rebuild as removeButton, but after dropping every table row. All NEs of the selected
     * model return to the left list.
     */
    private void removeAllButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_removeAllButtonActionPerformed
    	Progress p = new Progress(parent);
    	SwingUtilities.invokeLater(new Thread(p));
    	new Thread(new Runnable() {
			
			public void run() {
				TableModel tm = jTable1.getModel();
		        UpgradeTableModel dtm = (UpgradeTableModel)tm;
		    	dtm.removeAllRows();
		    	
		    	clearAllOltLists();
                TreeStructure tree = cgSvc.getTree();
                List<CategoryAndNEs> categoryNe= tree.getCategoriesAndNEs();
                if (!categoryNe.isEmpty()){
                    Set<String> ipAddresses = new HashSet<String>();
                    for (CategoryAndNEs cat : categoryNe) {
                        ipAddresses.addAll(cat.getNes());
                    }
                    try {
						populateListNeByFilter(tree, KeyValue.toMap(fuSvc.getNeModels(ipAddresses)));
						updateOLTListButtons();
						updateGeneralButtons();
	                    p.dispose();
					} catch (BusinessRulesException ex) {
		                log.error("Error loading NE list" , ex);
		                p.dispose();
		                JOptionPaneParks.showMessageError(
		                		I18N.getInstance().getMessage("op_fu_models_error"));
					}                   
                } else {
                	p.dispose();
                    JOptionPaneParks.showMessageInformation(
                    		I18N.getInstance().getMessage("op_fu_olt_list_empty"));
                }
			}
		}).start();
    }//GEN-LAST:event_removeAllButtonActionPerformed

    /**
     * Checks that the table has rows and, for scheduling, validates the time and requires a start
     * at least one minute ahead. A worker thread then submits all rows. Afterwards it always
     * clears both lists and the table, and then shows the tab the user chose or reloads through
     * init.
     */
    private void executeButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_executeButtonActionPerformed
    	
    	// verifica se tableModel contem dados
    	
        TableModel tm = jTable1.getModel();
        UpgradeTableModel dtm = (UpgradeTableModel)tm;
        if (dtm == null || dtm.getRowCount() < 1) {
            JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("op_fu_no_equip_selected"));
            return;
        }

    	//Executa a validação sobre o horário e data do agendamento
        final Calendar calendar = Calendar.getInstance();
    	if (scheduleRadioButton.isSelected())
    	{    		
    		calendar.setTime(datePicker1.getDate());
    		
    		// The field must be "H:M" with hours 0..23 and minutes 0..59. "14:30" passes; "7",
    		// "1:2:3", "24:00" and "ab:cd" are rejected, the last through NumberFormatException.
    		String[] hm = timeTextField.getText().trim().split(":");
    		boolean invalidTime;
    		try {
    			invalidTime = hm == null || hm.length != 2 || 
    				Integer.parseInt(hm[0]) < 0 || Integer.parseInt(hm[0]) > 23 ||
    				Integer.parseInt(hm[1]) < 0 || Integer.parseInt(hm[1]) > 59;
    		} catch (NumberFormatException nfe) {
    			invalidTime = true;
    		}
    		if (invalidTime)
    		{
    			JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("op_fu_invalid_time"));
    			return;
    		}
    		// The calendar starts from the picker's date, which is set to midnight, so only hour
    		// and minute are added. For example, a date at 00:00 with "14:30" gives 14:30:00 on
    		// that day. Any time less than 60000 ms after the current client clock is refused with
    		// a hint to use run-now.
    		calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
            calendar.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
    		if (calendar.getTimeInMillis() < (System.currentTimeMillis()+60000))
    		{
    			JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("op_fu_run_now_instead_of_schedule", 
    					new Object[]{I18N.getInstance().getMessage("op_fu_run_now")}));
    			return;
    		}
    	}
    	
    	// This progress dialog is modal and owned by a new frame rather than by parent.
    	final Progress p = new Progress(new JFrame(), true);
    	SwingUtilities.invokeLater(new Thread(p));
    	Thread t = new Thread(new Runnable() {
			
			@SuppressWarnings("unchecked")
			public void run() {
				// obtem a lista de dados do tableModel
				 TableModel tm = null;
				 UpgradeTableModel dtm = null;
				 try {
					 tm = jTable1.getModel();
					 dtm = (UpgradeTableModel)tm;
				     List<FirmwareUpgradeTask> list = dtm.getLinhas();
				     FirmwareUpgradeReturnTask fur = null;
				     if (runNowRadioButton.isSelected())
				     {
				    	 // -1L requests an immediate run; otherwise the scheduled time in epoch
				    	 // milliseconds is passed.
				    	 fur = fuSvc.addTasks(list, -1L, FirmwareUpgradeService.FirmwareUpgradePolicy.POLICY_ADD);
				     }
				     else
				     {
				    	 fur = fuSvc.addTasks(list, calendar.getTimeInMillis(), FirmwareUpgradeService.FirmwareUpgradePolicy.POLICY_ADD);
				     }
				     
				     //Cancela o progresso e redireciona para a aba de progresso
					 p.dispose();
					 
					 ResultPromptView.setText(fur.toString());
					 
					 // Only when tasks were started and the result is not of type REMOVE are the
					 // rows given their new ids. idSubmittedTasks maps id to IP, so each row takes
					 // the id whose IP equals its own. The newly submitted tasks are placed ahead
					 // of the parent's earlier list.
					 if (fur.getReturnType() != FirmwareUpgradeReturnTask.ReturnType.REMOVE && !fur.getIpStarted().isEmpty()) {
						List<FirmwareUpgradeTask> listToShow = new ArrayList<FirmwareUpgradeTask>();
						for (FirmwareUpgradeTask t : list) {
							for (Long key : fur.getIdSubmittedTasks().keySet())
							{
								if (fur.getIdSubmittedTasks().get(key).equals(t.getIpAddress()))
								{
									t.setId(key);
									listToShow.add(t);
									break;
								}
							}
						}
						
						if (parent.getListFUTask() != null)
						{
							listToShow.addAll(parent.getListFUTask());
						}
						
						parent.setListFUTask(listToShow);
						 
						// The answers set the tab flags that the finally block reads. RUN offers
						// the progress tab, and SCHEDULE offers the scheduled tab.
						if (fur.getReturnType() == FirmwareUpgradeReturnTask.ReturnType.RUN) {
							changeProgressTab = JOptionPaneParks.showOptionDialog(
									fur.getIpStarted().size() + " "
											+ I18N.getInstance().getMessage("op_fu_view_update_progress"), "");
						} else if (fur.getReturnType() == FirmwareUpgradeReturnTask.ReturnType.SCHEDULE) {
							changeScheduledTab = JOptionPaneParks.showOptionDialog(
									fur.getIpStarted().size() + " "
											+ I18N.getInstance().getMessage("op_fu_view_update_schedule"), "");
						}
					 }
				 }catch(Exception ex)
				 {
					 p.dispose();
					 log.error("Error starting firmware upgrade", ex);
					 JOptionPaneParks.showMessageInformation(
								I18N.getInstance().getMessage(
										"op_fu_error_start_fu"));
				 }finally{
					 clearAllOltLists();
						
					 dtm.removeAllRows();
					 
					 if (changeProgressTab)
			    	 {
			    		 changeProgressTab = false;
			    		 // Tab index 2 is chosen for a run and index 1 for a schedule.
			    		 parent.getjTabbedPane().setSelectedIndex(2);
			    	 }
			    	 else if (changeScheduledTab)
			    	 {
			    		 changeScheduledTab = false;
			    		 parent.getjTabbedPane().setSelectedIndex(1);
			    	 }else
			    	 {
			    		init();
			    	 }
				 }			     
			}
		});
    	
    	t.start();
    	
    	
    }//GEN-LAST:event_executeButtonActionPerformed

    /**
     * Reacts only to SELECTED events, since each change also fires a DESELECTED one. Switching
     * models clears both lists, so a non-empty right list needs confirmation first. Declining
     * keeps the lists and focuses addButton.
     */
    private void oltFilterComboBoxItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_oltFilterComboBoxItemStateChanged
        if (evt.getStateChange() == ItemEvent.SELECTED) {
        	boolean proceed = true;
        	if (jLOLT2.getModel().getSize() > 0 && !JOptionPaneParks.showOptionDialog(
                	I18N.getInstance().getMessage("op_fu_equip_only_selected"), ""))
        	{
        		addButton.requestFocus();
        		proceed = false;
        	}
        	
        	if (proceed)
        	{
        		Progress p = new Progress(parent);
        		SwingUtilities.invokeLater(new Thread(p));
        		new Thread(new Runnable() {
					
					public void run() {
						// The image files for the new model are loaded first. The left list is
						// then rebuilt for it from a fresh tree and a fresh model map, with table
						// IPs excluded.
						populateComboImageFile();
		            	clearAllOltLists();
		            	TreeStructure tree = cgSvc.getTree();
		        		List<CategoryAndNEs> categoryNe= tree.getCategoriesAndNEs();
		                if (!categoryNe.isEmpty()){
		                    Set<String> ipAddresses = new HashSet<String>();
		                    for (CategoryAndNEs cat : categoryNe) {
		                        ipAddresses.addAll(cat.getNes());
		                    }
		                    
		                    try {
								populateListNeByFilter(tree, KeyValue.toMap(fuSvc.getNeModels(ipAddresses)));
								updateOLTListButtons();
						        updateGeneralButtons();
			                    p.dispose();
							} catch (BusinessRulesException ex) {
				                log.error("Error loading NE list" , ex);
				                p.dispose();
				                JOptionPaneParks.showMessageError(
				                		I18N.getInstance().getMessage("op_fu_models_error"));
							}                    
		                } else {
		                	p.dispose();
				            JOptionPaneParks.showMessageInformation(
				            		I18N.getInstance().getMessage("op_fu_olt_list_empty"));
		                }
		               
					}
				}).start();
        	}
        }
    }//GEN-LAST:event_oltFilterComboBoxItemStateChanged

    /**
     * Resets the date to today at midnight. The enable calls read scheduleRadioButton, which is
     * unselected once run-now is chosen, so the date picker and time field end up disabled. The
     * plain document lets the "--:--" placeholder be set.
     */
    private void runNowRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_runNowRadioButtonActionPerformed
    	try
    	{
    	    Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
    		datePicker1.setDate(calendar.getTime());
    	}catch(PropertyVetoException e)
    	{
    		log.debug("datePicker1 Date; ",e);
    	}
		datePicker1.setEnabled(scheduleRadioButton.isSelected());
		timeTextField.setEditable(scheduleRadioButton.isSelected());
		timeTextField.setEnabled(scheduleRadioButton.isSelected());
		timeTextField.setDocument(new PlainDocument());
 	    timeTextField.setText("--:--");
    }//GEN-LAST:event_runNowRadioButtonActionPerformed

    /**
     * Prefills the time field with the server's current time, formatted with two digits each, so
     * 9:05 becomes "09:05". The formatting document is installed before setText so the text goes
     * through it. A failed remote call shows an error and leaves the controls unchanged.
     */
    private void scheduleRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_scheduleRadioButtonActionPerformed
    	try
    	{
            ServerTimeInterface t = RMIServiceFactory.getInstance().getObject(
            		ServerTimeInterface.class);
            Calendar c = t.getCurrentCalendar();
            String curTime = String.format("%02d:%02d",c.get(Calendar.HOUR_OF_DAY),c.get(Calendar.MINUTE));
        	
    		datePicker1.setEnabled(scheduleRadioButton.isSelected());
    		timeTextField.setDocument(new TimeTextFieldDocument());
    		timeTextField.setText(curTime);
    		timeTextField.setEditable(scheduleRadioButton.isSelected());
    		timeTextField.setEnabled(scheduleRadioButton.isSelected());
        }catch(Exception e)
        {
        	log.error("Error call RMI ServerTime",e);
        	JOptionPaneParks.showMessageError("Remote Error: "+e.getMessage());
        }
        
    }//GEN-LAST:event_scheduleRadioButtonActionPerformed

    /**
     * Moves every left-list entry whose equipment has a non-empty firmware string into the right
     * list. Entries without one stay on the left, and no message is shown for them.
     */
    private void jBAddAllOltActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBAddAllOltActionPerformed
        DefaultListModel modelList2 = (DefaultListModel)jLOLT2.getModel();
        DefaultListModel modelList1 = (DefaultListModel)jLOLT1.getModel();
        
        List<Object> elementsList1 = new ArrayList();
        List<Object> elementsList2 = new ArrayList();

        
        for (int i = 0; i < modelList2.getSize(); i++) {
            elementsList2.add(modelList2.getElementAt(i));            
        }

        for (int i = 0; i < modelList1.getSize(); i++) {
        	Map<String,String> ipAlias = (Map<String,String>)modelList1.getElementAt(i);
        	for (String ip: ipAlias.keySet())
        	{
	        	Equipment equip = get(equipments, ip);
	        	if (equip.getSwVersion() != null && !equip.getSwVersion().isEmpty())
	        	{
	        		elementsList1.add(ipAlias);
	        		elementsList2.add(ipAlias);
	        	}
        	}
        }
        
        // The right list grew only if at least one entry qualified. Otherwise both lists are left
        // untouched.
        if (elementsList2.size() > modelList2.getSize())
        {
        	// Orders the entries by alias, the value of each map's only key, not by IP.
        	Collections.sort(elementsList2, new Comparator() {
           	 
    	        public int compare(Object o1, Object o2) {

    	            Map<String,String> m1 = (Map<String,String>)o1;
    	    		Map<String,String> m2 = (Map<String,String>)o2;
    	    		
    	    		List<String> l1 = new ArrayList<String>(m1.keySet());
    	    		List<String> l2 = new ArrayList<String>(m2.keySet());
    	            return m1.get(l1.get(0)).compareTo(m2.get(l2.get(0)));
    	        }
    	 
    	    });
            
        	modelList2.clear();            
            for (Object ne : elementsList2) {
                modelList2.addElement(ne);
            }        

            for (Object ne : elementsList1) {
                modelList1.removeElement(ne);
            }        

        }
        updateOLTListButtons();
        updateGeneralButtons();

    }//GEN-LAST:event_jBAddAllOltActionPerformed

    private void jBAddOltActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBAddOltActionPerformed
        addOLTFromList1ToList2();
    }//GEN-LAST:event_jBAddOltActionPerformed

    private void jBRemoveOltActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBRemoveOltActionPerformed
        addOLTFromList2ToList1();
    }//GEN-LAST:event_jBRemoveOltActionPerformed

    /**
     * Merges both lists into the left list, sorted by alias, and empties the right list.
     */
    private void jBRemoveAllOltActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBRemoveAllOltActionPerformed
        DefaultListModel modelList1 = (DefaultListModel)jLOLT1.getModel();
        DefaultListModel modelList2 = (DefaultListModel)jLOLT2.getModel();
        List<Object> elementsList1 = new ArrayList();
        for (int i = 0; i < modelList1.getSize(); i++) {
            elementsList1.add(modelList1.getElementAt(i));
        }
        for (int i = 0; i < modelList2.getSize(); i++) {
            elementsList1.add(modelList2.getElementAt(i));
        }

        Collections.sort(elementsList1, new Comparator() {
       	 
	        public int compare(Object o1, Object o2) {
	        	Map<String,String> m1 = (Map<String,String>)o1;
	    		Map<String,String> m2 = (Map<String,String>)o2;
	    		
	    		List<String> l1 = new ArrayList<String>(m1.keySet());
	    		List<String> l2 = new ArrayList<String>(m2.keySet());
                return m1.get(l1.get(0)).compareTo(m2.get(l2.get(0)));
	        }
	 
	    });
        
        modelList1.clear();
        
        for (Object ne : elementsList1) {
            modelList1.addElement(ne);
        }
        modelList2.clear();
            
        updateOLTListButtons();
        updateGeneralButtons();

    }//GEN-LAST:event_jBRemoveAllOltActionPerformed

    /**
     * A single click on a selected entry enables only the move-right button, and a double click
     * moves the selection at once.
     */
    private void jLOLT1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLOLT1MouseClicked
        if (!jLOLT1.isSelectionEmpty()) {
            if (evt.getClickCount() == 1) {
                jBAddOlt.setEnabled(true);
                jBRemoveOlt.setEnabled(false);
            } else if (evt.getClickCount() == 2) {
                addOLTFromList1ToList2();
            }
        }
    }//GEN-LAST:event_jLOLT1MouseClicked

    private void jLOLT2MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLOLT2MouseClicked
        if (!jLOLT2.isSelectionEmpty()) {
            if (evt.getClickCount() == 1) {
                jBAddOlt.setEnabled(false);
                jBRemoveOlt.setEnabled(true);
            } else if (evt.getClickCount() == 2) {
                addOLTFromList2ToList1();
            }
        }
    }//GEN-LAST:event_jLOLT2MouseClicked
   
    /**
     * Moves the selected left-list entries to the right list, keeping the right list sorted by
     * alias. Entries whose equipment has no firmware string stay on the left and are listed in an
     * error message.
     */
    private void addOLTFromList1ToList2() {
        DefaultListModel modelList2 = (DefaultListModel)jLOLT2.getModel();
        DefaultListModel modelList1 = (DefaultListModel)jLOLT1.getModel();
        
        List<Object> elementsList1 = new ArrayList();
        List<Object> elementsList2 = new ArrayList();
        // The message header ends with a newline. String.split drops trailing empty parts, so the
        // header alone splits into one part, and any rejected NE raises the count above one. For
        // example, one rejected NE gives two parts, and the error is shown.
        StringBuffer buffError = new StringBuffer(I18N.getInstance().getMessage("op_fu_error_version") + ": \n");
        
        for (int i = 0; i < modelList2.getSize(); i++) {
            elementsList2.add(modelList2.getElementAt(i));            
        }
        //VALIDACAO
        for (int i : this.jLOLT1.getSelectedIndices()) {
            Map<String,String> ipAlias = (Map<String,String>)modelList1.getElementAt(i);
            for (String ip : ipAlias.keySet()) {
            	Equipment equip = get(equipments, ip);
            	if (equip.getSwVersion() != null && !equip.getSwVersion().isEmpty()) {
            		elementsList1.add(modelList1.getElementAt(i));
            		elementsList2.add(modelList1.getElementAt(i));
            	} else {
            		buffError.append(ipAlias.get(ip) + " (" + ip +")\n");
            	}
            }            
        }
                        
        // Nothing moves unless at least one selected entry passed the check.
        if (elementsList2.size() > modelList2.getSize())
        {
        	Collections.sort(elementsList2, new Comparator() {
          	 
    	        public int compare(Object o1, Object o2) {
    	        	Map<String,String> m1 = (Map<String,String>)o1;
    	    		Map<String,String> m2 = (Map<String,String>)o2;
    	    		
    	    		List<String> l1 = new ArrayList<String>(m1.keySet());
    	    		List<String> l2 = new ArrayList<String>(m2.keySet());
    	            return m1.get(l1.get(0)).compareTo(m2.get(l2.get(0)));
    	        }
    	 
    	    });
            
        	modelList2.clear();            
            for (Object ne : elementsList2) {
                modelList2.addElement(ne);
            }        
            for (Object ne : elementsList1) {
                modelList1.removeElement(ne);
            }        
        }
        
        updateOLTListButtons();
        updateGeneralButtons();
        
        if (buffError.toString().split("\n").length > 1) {
        	JOptionPaneParks.showMessageError(buffError.toString());
        }
    }
    
    /**
     * Scans the whole list and keeps the last match, or null when the IP is absent. The renderer's
     * refresh appends newer Equipment objects, so the most recently added entry for an IP wins
     * over the one loaded at init.
     */
    private Equipment get(List<Equipment> list, String ip){
        Equipment retEquip = null;
        for (Equipment equip : list) {
            if(equip.getIp().equals(ip)){
                retEquip = equip;
            }
        }
        return retEquip;
    }
    
    /**
     * Moves the selected right-list entries back to the left list, which is re-sorted by alias. No
     * version check applies in this direction.
     */
    private void addOLTFromList2ToList1() {
        DefaultListModel modelList2 = (DefaultListModel)jLOLT2.getModel();
        DefaultListModel modelList1 = (DefaultListModel)jLOLT1.getModel();
        
        List<Object> elementsList1 = new ArrayList();
        List<Object> elementsList2 = new ArrayList();

        for (int i = 0; i < modelList1.getSize(); i++) {
            elementsList1.add(modelList1.getElementAt(i));            
        }
        for (int i : this.jLOLT2.getSelectedIndices()) {
            elementsList2.add(modelList2.getElementAt(i));            
            elementsList1.add(modelList2.getElementAt(i));            
        }
                        
        Collections.sort(elementsList1, new Comparator() {
             	 
	        public int compare(Object o1, Object o2) {
	        	Map<String,String> m1 = (Map<String,String>)o1;
	    		Map<String,String> m2 = (Map<String,String>)o2;
	    		
	    		List<String> l1 = new ArrayList<String>(m1.keySet());
	    		List<String> l2 = new ArrayList<String>(m2.keySet());
	            return m1.get(l1.get(0)).compareTo(m2.get(l2.get(0)));
	        }
	 
	    });
        
	    modelList1.clear();
        for (Object ne : elementsList1) {
            modelList1.addElement(ne);
        }        
        for (Object ne : elementsList2) {
            modelList2.removeElement(ne);
        }        

        updateOLTListButtons();
        updateGeneralButtons();
    }
    
    /**
     * Single-move buttons need a non-empty list with a selection, and all-move buttons need only a
     * non-empty list.
     */
    private void updateOLTListButtons() {
        jBAddOlt.setEnabled(jLOLT1.getModel().getSize() != 0 && !jLOLT1.isSelectionEmpty());
        jBAddAllOlt.setEnabled(jLOLT1.getModel().getSize() != 0);
        jBRemoveOlt.setEnabled(jLOLT2.getModel().getSize() != 0 && !jLOLT2.isSelectionEmpty());
        jBRemoveAllOlt.setEnabled(jLOLT2.getModel().getSize() != 0);
    }
            
    /**
     * Columns 0, 1 and 2 get fixed widths of 200, 130 and 110 pixels, so the last column absorbs
     * any remaining width. Column 2 is centered. The columns are those the JTable constructor
     * built, kept because automatic column creation is turned off just before this runs.
     */
    private void setTableColumnProperties()
    {
    	jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);	
    	//define tamanho das colunas
    	jTable1.getColumnModel().getColumn(0).setMinWidth(200);
    	jTable1.getColumnModel().getColumn(0).setMaxWidth(200);
    	
    	jTable1.getColumnModel().getColumn(1).setMinWidth(130);
    	jTable1.getColumnModel().getColumn(1).setMaxWidth(130);
    	
    	jTable1.getColumnModel().getColumn(2).setMinWidth(110);
    	jTable1.getColumnModel().getColumn(2).setMaxWidth(110);
    	
    	//faz o alinhamento central na terceira coluna
    	DefaultTableCellRenderer cellRenderer = new DefaultTableCellRenderer();
    	cellRenderer.setHorizontalAlignment(javax.swing.JLabel.CENTER);
    	jTable1.getColumnModel().getColumn(2).setCellRenderer(cellRenderer);
            	
    }	
	
    private void clearAllOltLists() {
    	((DefaultListModel)jLOLT1.getModel()).removeAllElements();
    	((DefaultListModel)jLOLT2.getModel()).removeAllElements();
    }

    /**
     * Takes the text after the first colon of the first ";"-separated segment that starts with
     * "system", ignoring case, and trims it. Example: "boot: 1.0;System: 2.3.4" splits into "boot:
     * 1.0" and "System: 2.3.4", which gives "2.3.4". A string with no such segment, or "system"
     * with nothing after a colon, returns "-".
     */
    public String getSystemVersionFromFirmwareString(final String firmwareString) {
    	String[] firmwareParts = firmwareString.split(";");
    	for (String s : firmwareParts) {
    		if (s.toLowerCase().startsWith("system")) {
    			String[] minorParts = s.split(":");
    			if (minorParts != null && minorParts.length > 1 && minorParts[1] != null) {
    		    	return minorParts[1].trim();
    			}
    		}
    	}

    	return "-";
    }
        
    /**
     * Adds the task as a new row unless a row's column 0 already holds this IP. If that row uses
     * the same file in column 2, the user is only informed. Otherwise the user may replace that
     * row's file name, and only column 2 changes. The loop returns at the first match, so the
     * table keeps one row per IP.
     */
    private void addToTable(FirmwareUpgradeTask fuTask){
        TableModel tm = jTable1.getModel();
        UpgradeTableModel dtm = (UpgradeTableModel)tm;
        for (int i = 0; i < dtm.getRowCount(); i++) {
            Object o = dtm.getValueAt(i, 0);
            if (o instanceof String) { // only equip value
                String value = (String) o;
                if(value.trim().equals(fuTask.getIpAddress()))
                {
                	Object o2 = dtm.getValueAt(i, 2);//imagem
                	if (o2 != null && o2 instanceof String && ((String) o2).trim().equals(fuTask.getFileName()))
                	{
                		 JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("op_fu_equip_already_scheduled",new Object[]{value,(String)dtm.getValueAt(i, 1)}));
                	}
                	else
                	{
                		String message = I18N.getInstance().getMessage("op_fu_olt_already_added_upgrade", 
                				new Object[]{value,(String)dtm.getValueAt(i, 1)});
	                    if (JOptionPaneParks.showOptionDialog(message, "Confirm"))
	                    {
	                    	dtm.setValueAt(fuTask.getFileName(), i, 2);
	                    	dtm.fireTableDataChanged();
	                    }
                	}
                     return;
                }
            }
        }
        dtm.addRow(fuTask);
        updateGeneralButtons();
    }
    
    /**
     * addButton needs a model, an image file and a non-empty right list. Remove needs a table
     * selection, and remove-all and execute need at least one row.
     */
    private void updateGeneralButtons()
    {
    	addButton.setEnabled(oltFilterComboBox.getSelectedItem() != null && 
		        imageFilesComboBox.getSelectedItem() != null &&
		        jLOLT2.getModel().getSize() > 0);
    	
    	int[] rows = jTable1.getSelectedRows();
    	removeButton.setEnabled(rows != null && rows.length > 0);
    	
    	TableModel tm = jTable1.getModel();
        UpgradeTableModel dtm = (UpgradeTableModel)tm;
    	removeAllButton.setEnabled(dtm.getRowCount() > 0);
    	executeButton.setEnabled(dtm.getRowCount() > 0);
    }
        
    private class UpgradeRowListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent event) {
            // Skips intermediate events while a selection drag is still in progress.
            if (event.getValueIsAdjusting()) {
                return;
            }
            updateGeneralButtons();
        }
    }
    
    /**
     * Shows each single-entry map as "alias (ip)" with the parsed firmware version as tooltip.
     * Equipment with no firmware string is drawn grey and italic with "N/A". It also starts a
     * background refresh that waits 5 s, appends freshly fetched equipment for that IP and
     * repaints the left list.
     */
    @SuppressWarnings("unchecked")
	class NeListRenderer implements ListCellRenderer {

        protected DefaultListCellRenderer defaultRenderer = new DefaultListCellRenderer();

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            JLabel renderer = (JLabel) defaultRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            if ((value != null) && (value instanceof Map)) {
                Map<?, ?> ipAlias = (Map) value;
                
                Set<?> key = ipAlias.keySet();
                Iterator<?> it = key.iterator();
                // Only the first key is used, which is the only one in every map these lists hold.
                final String ip = (String)it.next();
                renderer.setText(ipAlias.get(ip) + " (" + ip + ")");
            	final Equipment equipment = get(equipments, ip);
    	        if (equipment.getSwVersion() != null && !equipment.getSwVersion().isEmpty()) {
    	        	renderer.setToolTipText("[" + ip + "] " + I18N.getInstance().getMessage("firmwareversion") + ": " +
    	        			getSystemVersionFromFirmwareString(equipment.getSwVersion()));
    	        } else {
	            	renderer.setForeground(new Color(192, 192, 192));
	            	renderer.setFont(new Font(renderer.getFont().getFontName(),Font.ITALIC, renderer.getFont().getSize()));
	            	renderer.setToolTipText("[" + ip + "] " + I18N.getInstance().getMessage("firmwareversion") + ": N/A");
	            	// recarrega em segundo plano os dados do equipamento sem versao de software
	            	if (!runSwRender) {
	            		runSwRender = true;
	            		new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									Thread.sleep(5000);
					            	// The refreshed Equipment is appended rather than replaced.
					            	// get(List, String) returns the last match, so the next
					            	// repaint sees the new firmware string.
					            	equipments.add(
						            		gecSvc.getEquipments(ip).get(0));
								} catch (Exception ex) {
									log.error(ex.toString());
								}

				            	runSwRender = false; 
				            	
				            	jLOLT1.repaint();
							}
	            		}).start();
	            	}
    	        }
            }
            return renderer;
        }
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addButton;
    private javax.swing.ButtonGroup buttonGroup2;
    private javax.swing.JLabel dateLabel1;
    private DatePicker datePicker1;
    private javax.swing.JButton executeButton;
    private javax.swing.JComboBox imageFilesComboBox;
    private javax.swing.JButton jBAddAllOlt;
    private javax.swing.JButton jBAddOlt;
    private javax.swing.JButton jBRemoveAllOlt;
    private javax.swing.JButton jBRemoveOlt;
    private javax.swing.JList jLOLT1;
    private javax.swing.JList jLOLT2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel12;
    private javax.swing.JPanel jPanel13;
    private javax.swing.JPanel jPanel14;
    private javax.swing.JPanel jPanel15;
    private javax.swing.JPanel jPanel16;
    private javax.swing.JPanel jPanel17;
    private javax.swing.JPanel jPanel18;
    private javax.swing.JPanel jPanel19;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel20;
    private javax.swing.JPanel jPanel21;
    private javax.swing.JPanel jPanel23;
    private javax.swing.JPanel jPanel24;
    private javax.swing.JPanel jPanel25;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JTable jTable1;
    private javax.swing.JComboBox oltFilterComboBox;
    private javax.swing.JButton removeAllButton;
    private javax.swing.JButton removeButton;
    private javax.swing.JRadioButton runNowRadioButton;
    private javax.swing.JRadioButton scheduleRadioButton;
    private javax.swing.JLabel timeLabel;
    private javax.swing.JTextField timeTextField;
    // End of variables declaration//GEN-END:variables

}
