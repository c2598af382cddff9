/*
 * Swing panel that lists the in-band management VLANs of one piece of equipment and lets the user
 * add one, change a row's priority, or remove one. The table shows MyTableModel, whose list
 * update() reloads from the equipment's VLAN list model. Each button handler validates on the
 * event thread, runs the device call on a new thread, then refreshes through update(), writes an
 * audit entry and shows a message. The Add button doubles as Save, and Edit as Cancel; the mode is
 * read back from the button texts. The equipment must be set through the second constructor before
 * update() or any button runs, since all of them dereference it.
 */
package br.com.belsavo.client.vlan.view;

import br.com.belsavo.ComponentsGraphics.AbstractModelView;
import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.Accounting;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.LimitedNumberTextFielDocument;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.neconfiguration.vlan.vo.Vlan;
import br.com.belsavo.service.neconfiguration.vlan.vo.VlanInBand;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class VlanInBandView extends AbstractModelView{
		
	private static final long serialVersionUID = 6491703668348932670L;		
	
	private AbstractEquipament equip;
	/**
	 * Shared between the table and the worker threads; update() swaps in a fresh list through
	 * setL.
	 */
	private MyTableModel myTableModel = new MyTableModel();	
	private Logger log = Logger.getLogger(VlanInBandView.class);
	/**
	 * Read once per instance at construction; setEnabledButtons applies it to the controls.
	 */
	private final boolean permission = SecurityAdmin.hasPermission("VLAN Management");
	private JButton jButtonAdd;
    private JButton jButtonEdit;
    private JButton jButtonRemove;
    private JLabel jLabel1;
    private JLabel jLblVlanPriority;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane2;
    private JTable jTableInBand;
    private JComboBox jcboVlanPriority;
    private JTextField jtfVlan;
	
	public VlanInBandView(){
        initComponents();
        setNames();
        setEnabledButtons(this.permission);
        // Installs a numeric document built with bounds 1 and 4095, the same range the validation
        // warning in validateData cites.
        jtfVlan.setDocument(new LimitedNumberTextFielDocument(1,4095));
        InterfaceUtils.centerColumnTable(jTableInBand);        
	}	
	
	private void setNames(){
	    jcboVlanPriority.setName("VlanInBandViewComboBoxPriority");
	    jtfVlan.setName("VlanInBandViewTextField");
	    jTableInBand.setName("VlanInBandViewTable");
	    jButtonRemove.setName("VlanInBandViewRemoveButton");
	    jButtonAdd.setName("VlanInBandViewAddButton");
	    jButtonEdit.setName("VlanInBandViewEditButton");
	}
	
	public VlanInBandView(AbstractEquipament equip) {
		this();
		this.equip = equip;			
	}
    
    private void initComponents() {
        jPanel1 = new JPanel();
        jLblVlanPriority = new ParksJLabel();
        jLabel1 = new ParksJLabel();
        jcboVlanPriority = new JComboBox<>();
        jtfVlan = new JTextField();
        jPanel2 = new JPanel();
        jScrollPane2 = new JScrollPane();
        jTableInBand = new JTable();
        // Single selection lets getSelectedRow name exactly the one row that Edit and Remove act
        // on.
        jTableInBand.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jButtonRemove = new ParksJButton();
        jButtonAdd = new ParksJButton();
        jButtonEdit = new ParksJButton();

        setBorder(BorderFactory.createTitledBorder("Vlan MGMT"));
        setMinimumSize(new Dimension(460, 250));
        setPreferredSize(new Dimension(396, 250));
        GridBagLayout layout = new GridBagLayout();
        layout.columnWidths = new int[] {0,5,0,5,0,5,0};
        layout.rowHeights = new int[] {0,5,0,5,0};
        setLayout(layout);

        jPanel1.setBorder(BorderFactory.createTitledBorder("Add Vlan InBand"));
        jPanel1.setLayout(new GridBagLayout());

        jLblVlanPriority.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jLblVlanPriority.setText("Priority");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(30, 20, 0, 0);
        jPanel1.add(jLblVlanPriority, gridBagConstraints);

        jLabel1.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jLabel1.setText("Vlan");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(20, 20, 30, 0);
        jPanel1.add(jLabel1, gridBagConstraints);

        // The entries run 0 to 7 in order, so the selected index equals the priority. Add uses
        // getSelectedIndex as the priority, and Edit sets the index by parsing the stored
        // priority.
        jcboVlanPriority.setModel(new DefaultComboBoxModel<>(new String[] { "0", "1", "2", "3", "4", "5", "6", "7" }));
        jcboVlanPriority.setMinimumSize(new Dimension(50, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(30, 10, 0, 20);
        jPanel1.add(jcboVlanPriority, gridBagConstraints);

        jtfVlan.setMinimumSize(new Dimension(50, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 50;
        gridBagConstraints.insets = new Insets(20, 10, 30, 20);
        jPanel1.add(jtfVlan, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(10, 20, 0, 10);
        add(jPanel1, gridBagConstraints);
        
        jPanel2.setBorder(BorderFactory.createTitledBorder("Vlans InBand"));
        jPanel2.setMinimumSize(new Dimension(140, 100));
        jPanel2.setPreferredSize(new Dimension(172, 130));
        jPanel2.setLayout(new BorderLayout());
        jScrollPane2.setMaximumSize(new Dimension(200, 190));
        jScrollPane2.setPreferredSize(new Dimension(160, 160));

        // Placeholder two-row model shown until the first update() installs myTableModel.
        jTableInBand.setModel(new DefaultTableModel(new Object[][] { { null, null }, { null, null } }, new String[] { 
            "T\u00c3\u00adtulo 1", "T\u00c3\u00adtulo 2" }));
        jTableInBand.setMinimumSize(new Dimension(130, 20));
        jScrollPane2.setViewportView(jTableInBand);
        jPanel2.add(jScrollPane2, "Center");

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.ipadx = 50;
        gridBagConstraints.insets = new Insets(10, 0, 0, 0);
        add(jPanel2, gridBagConstraints);

        jButtonRemove.setText("Remove");        
        jButtonRemove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonRemoveActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(20, 0, 0, 0);
        add(jButtonRemove, gridBagConstraints);

        jButtonAdd.setText("Add");
        jButtonAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonAddActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.ipadx = 20;
        gridBagConstraints.insets = new Insets(20, 0, 0, 0);
        add(jButtonAdd, gridBagConstraints);

        jButtonEdit.setText("Edit");    
        jButtonEdit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonEditActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.ipadx = 20;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(20, 0, 0, 0);
        add(jButtonEdit, gridBagConstraints);
    }	

	/**
	 * Handles both Add and Save. It does nothing unless validateData passes, and the device work
	 * runs on a separate thread so the event thread stays free.
	 */
	private void jButtonAddActionPerformed(ActionEvent evt) { 
		if(validateData()){
			final String ip = this.equip.getNE().getIp();
			// Save mode is on while Edit has set this button's text to the translated "save"
			// message; cleanMode sets it back to "add".
			boolean edit = jButtonAdd.getText().equals(I18N.getInstance().getMessage("save"));
			if (edit) {						
				final Progress progress = new Progress(null, true);
				Thread t = new Thread(new Runnable() {
					public void run() {
						// Reads the row that was selected when Edit was pressed. The VLAN field is
						// disabled in that mode, so only the priority changes.
						VlanInBand bean = myTableModel.getL().get(jTableInBand.getSelectedRow());
						// Index to string, for example index 5 gives "5".
						String priority = jcboVlanPriority.getSelectedIndex() + ""; 
						try {
							// With no VLAN list model, nothing is sent or audited, but the finally
							// block still returns the form to add mode.
							if(equip.getVlanListModel() != null){
								bean.setPriority(priority);
								equip.getVlanListModel().updatePriorityVlanInBand(ip, bean);
								
								update(myTableModel);
								// Audit status 0 is written on success; the failure paths in this
								// class pass 3.
								Accounting.setAuditMessage(I18N.getInstance().getMessage("op_change_vlaninband", new Object[]{bean.getIfIndex(), priority}), 0, equip.getNE().getIp(), I18N.getInstance().getMessage("category_vlan"));
							}	
						} catch (Exception e) {		
							progress.dispose();
							Accounting.setAuditMessage(I18N.getInstance().getMessage("op_change_vlaninband", new Object[]{bean.getIfIndex(), priority}), 3, equip.getNE().getIp(), I18N.getInstance().getMessage("category_vlan"));							
							log.error("Error :" ,  e);
							JOptionPaneParks.showMessageWarning(e.getMessage());
						}finally{
							progress.dispose();
							// Runs on success and failure alike, so the form always leaves Save
							// mode.
							cleanMode();
						}
					}
				});
				t.start();
			}else{	
				final Progress progress = new Progress(new JFrame(), true);
				// Queues the progress runnable on the event thread so it appears while the worker
				// below runs.
				SwingUtilities.invokeLater(new Thread(progress));			
				// The text is read here, before the worker starts, so later edits to the field do
				// not affect this request.
				final String vlan = jtfVlan.getText();
				
				Thread t = new Thread(new Runnable() {
					public void run() {
						try {
							// A null result means the VLAN does not yet exist on the equipment,
							// which leads to the create-VLAN prompt.
							Vlan vlanO = equip.getVlanListModel().getVlan(vlan);
							boolean hasVlan = vlanO != null;
							boolean newVlan = false;
							
							if(!hasVlan) {
								// Closes the progress before the confirmation dialog and restarts
								// it on its own thread only if the user agrees.
								progress.dispose();
								newVlan = JOptionPaneParks.showOptionDialog(
										I18N.getInstance().getMessage("cfm.message.confirm.create.vlan", 
												new String[]{vlan}), 
										I18N.getInstance().getMessage("information"));
								if(newVlan){
									new Thread(progress).start();
									String[] vlans = {vlan};
									equip.getVlanListModel().createVlanByList(vlans);
	
									progress.dispose();
									JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("vlan.inband.newvlan"));	
								}
							}
							
							// Outcomes: an existing isolated VLAN gets a warning and a failure
							// audit; an existing non-isolated or just-created VLAN is added as
							// in-band; a declined creation matches neither branch and only reaches
							// the finally cleanup.
							if(hasVlan && vlanO.isVlanIsolated()){
								progress.dispose();
								JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("op_create_inbanderror"));
								Accounting.setAuditMessage(I18N.getInstance().getMessage("op_create_vlan_in_band_mgmt", new Object[]{vlan}), 3, equip.getNE().getIp(), I18N.getInstance().getMessage("category_vlan"));	
							} else if (hasVlan || (!hasVlan && newVlan)){
								progress.dispose();
								new Thread(progress).start();
								
								// The combo index is passed as the priority, for example index 3
								// gives priority 3.
								equip.getVlanListModel().createVlanInBand(vlan, jcboVlanPriority.getSelectedIndex());					
								update(myTableModel);
								// Clears the interface utility's in-band updated flag after the
								// list changed.
								equip.getIfInterfaceUtil().setVlanInbandUpdated(false);
								
								progress.dispose();
								JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("vlan.inband.add"));								
								Accounting.setAuditMessage(I18N.getInstance().getMessage("op_create_vlan_in_band_mgmt", new Object[]{vlan}), 0, equip.getNE().getIp(), I18N.getInstance().getMessage("category_vlan"));								
							}	
						} catch (Exception e) {											
							progress.dispose();
							Accounting.setAuditMessage(I18N.getInstance().getMessage("op_create_vlan_in_band_mgmt", new Object[]{vlan}), 3, equip.getNE().getIp(), I18N.getInstance().getMessage("category_vlan"));
							log.error("error to create VlanInband: " + e.getMessage() , e);
							// Business-rule failures show their own message; any other exception
							// shows the generic operation-error text.
							if(e instanceof BusinessRulesException) {
								JOptionPaneParks.showMessageWarning(e.getMessage());								
							} else {
								JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("error.executeoperation"));
							}
						}finally{
							progress.dispose();
							cleanMode();
						}
					}
				});
				t.start();
			}
		}
	}
	
	/**
	 * Checks run in order: empty text, negative number, then, in add mode only, a duplicate of a
	 * VLAN already listed. The first failure shows its warning and returns false.
	 */
	private boolean validateData(){
		if(jtfVlan.getText().isEmpty()){
			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("vlan.inband.empty"));
			return false;
		} else if (Integer.parseInt(jtfVlan.getText()) < 0){
			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("invalidintrange", new Object[]{ "1", 4095 } ));
			return false;
		} else if (I18N.getInstance().getMessage("add").equals(jButtonAdd.getText())){
			String vlan = jtfVlan.getText();
			// Exact string comparison against each listed id, for example "100" matches an id of
			// "100".
			for (VlanInBand v : myTableModel.getL()){
				if (vlan.equals(v.getId())){
					JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("vlan.inband.exist", new Object[]{vlan}));
					return false;
				}
			}			
		}		
		return true;
	}				

	/**
	 * Needs a selected row, refuses when the equipment has at most one in-band VLAN, then asks for
	 * confirmation before removing on a worker thread.
	 */
	private void jButtonRemoveActionPerformed(ActionEvent evt) {		
		int selectedRow = jTableInBand.getSelectedRow();
		if(selectedRow == -1){
			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("info_choose_one_row_table"));
		} else if(equip.getVlanListModel().getVlanInbandList().size() <= 1){			
			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("op_remove_inbanderrorone"));
		} else {
			boolean confirm = JOptionPaneParks.showOptionDialog(I18N.getInstance().getMessage("vlan.inband.remove.question"), 
					I18N.getInstance().getMessage("warning"));
			if(confirm){				
				final Progress progress = new Progress(new JFrame(), true);
				SwingUtilities.invokeLater(new Thread(progress));
				Thread t = new Thread(new Runnable() {
					public void run() {
						try {
							// The row is read again inside the worker, so it uses whatever row is
							// selected when the thread runs.
							String vlan = myTableModel.getL().get(jTableInBand.getSelectedRow()).getId();
							equip.getVlanListModel().removeVlanInBand(vlan);															
							update(myTableModel);
							equip.getIfInterfaceUtil().setVlanInbandUpdated(false);
							
							progress.dispose();
							JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("vlan.inband.remove"));
							Accounting.setAuditMessage(I18N.getInstance().getMessage("op_remove_vlaninband", new Object[]{vlan}), 0, equip.getNE().getIp(), I18N.getInstance().getMessage("category_vlan"));	
						} catch (Exception e) {											
							progress.dispose();
							// The VLAN id is declared inside the try block, so the failure audit
							// passes an empty string in its place.
							Accounting.setAuditMessage(I18N.getInstance().getMessage("op_remove_vlaninband", new Object[]{""}), 3, equip.getNE().getIp(), I18N.getInstance().getMessage("category_vlan"));
							log.error("error to remove VlanInband: " + e.getMessage() , e);
							JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("error.executeoperation"));
						}finally{
							// Unlike Add, removal does not call cleanMode, so an Edit in progress
							// is not reset here.
							progress.dispose();							
						}
					}
				});
				t.start();				
			}							
		}
	}
		
	/**
	 * Toggles edit mode. With a row selected it loads that row into the form and swaps the labels
	 * to Save and Cancel; pressed again as Cancel it restores add mode.
	 */
	private void jButtonEditActionPerformed(ActionEvent evt) { 
		int selectedRow = jTableInBand.getSelectedRow();		
		if(selectedRow == -1){			
			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("info_choose_one_row_table"));
		} else if(jButtonEdit.getText().equals(I18N.getInstance().getMessage("cancel"))){
			cleanMode();
		} else {
			VlanInBand bean = myTableModel.getL().get(jTableInBand.getSelectedRow());
			// The stored priority must be a numeric string from 0 to 7, for example "3" selects
			// index 3.
			jcboVlanPriority.setSelectedIndex(Integer.parseInt(bean.getPriority()));
			jtfVlan.setText(bean.getId());
			jtfVlan.setEnabled(false);
			jButtonAdd.setText(I18N.getInstance().getMessage("save"));
			jButtonEdit.setText(I18N.getInstance().getMessage("cancel"));
			jPanel1.setBorder(BorderFactory.createTitledBorder(I18N.getInstance().getMessage("edit") + " Vlan InBand"));
			// Removal stays disabled while a row is being edited, so the row being saved cannot
			// vanish underneath.
			jButtonRemove.setEnabled(false);
		}
	}

	/**
	 * Returns the form to add mode: empty enabled VLAN field, priority 0, Add and Edit labels,
	 * Remove enabled, and the add-title border.
	 */
	private void cleanMode(){
		jtfVlan.setText("");
		jtfVlan.setEnabled(true);
		jButtonAdd.setText(I18N.getInstance().getMessage("add"));
		jButtonEdit.setText(I18N.getInstance().getMessage("edit"));
		jButtonRemove.setEnabled(true);
		jcboVlanPriority.setSelectedIndex(0);
		jPanel1.setBorder(BorderFactory.createTitledBorder(I18N.getInstance().getMessage("add") + " Vlan InBand"));
	}
	/**
	 * The argument is ignored; the list is always fetched fresh from the equipment's VLAN list
	 * model. It is called from worker threads after every change.
	 */
	@Override
	public void update(Object values) throws ViewException {
		log.info("Update Vlan InBand");
		List<VlanInBand> list = equip.getVlanListModel().getVlanInbandList();
		// setL sorts the passed list in place before storing it.
		myTableModel.setL(list);
		// Setting the model again makes the table rebuild its columns, so the centering is applied
		// again right after.
		jTableInBand.setModel(myTableModel);
		InterfaceUtils.centerColumnTable(jTableInBand);
	}

	/**
	 * Returns null; this view supplies no values.
	 */
	@Override
	public Object getValues() throws ViewException {
		log.debug("Nao implementado metodo getValues");
		return null;
	}

	@Override
	public void setButtonsOnUnikeyEvent(boolean enable) {
		log.debug("Nao implementado metodo setButtonsOnUnikeyEvent");		
	}		
	
	/**
	 * Table model over a list of VlanInBand. It overrides the row, column and value methods to
	 * read from l and keeps every cell read-only. The Collections.sort call in setL requires
	 * VlanInBand to be Comparable.
	 */
	private class MyTableModel extends DefaultTableModel {		
		private static final long serialVersionUID = -9088729719255295284L;
		
		private List<VlanInBand> l = new ArrayList<VlanInBand>();
		/**
		 * The first header is fixed text; the second is translated once when the model is built.
		 */
		private String[] columns = {"Vlan",I18N.getInstance().getMessage("vlan_priority")};
		
		public void setL(List<VlanInBand> l) {
			Collections.sort(l);
			this.l = l;
			this.fireTableDataChanged();
		}
		public List<VlanInBand> getL() {
			return l;
		}
		public int getColumnCount() {
			return columns.length;
		}
		public String getColumnName(int column){
			return columns[column];			
		}
		public boolean isCellEditable(int row, int column){
			return false;
		}
		/**
		 * A null list shows as zero rows.
		 */
		public int getRowCount() {
			if(l != null) {
				return l.size();
			}
			return 0;
		}
		/**
		 * Column 0 is the VLAN id and column 1 its priority; any other column gives an empty
		 * string.
		 */
		public Object getValueAt(int row, int column) {
			VlanInBand bean = l.get(row);
			if(column == 0) {
				return bean.getId();
			} else if(column == 1) {
				return bean.getPriority();
			} 
			return "";
		}
	}	
	
	/**
	 * Each control is enabled only when b is true and the panel itself is enabled at the time of
	 * the call. The VLAN text field is not touched here.
	 */
	public void setEnabledButtons(boolean b) {
		jButtonAdd.setEnabled(b && this.isEnabled());
		jButtonRemove.setEnabled(b && this.isEnabled());
		jButtonEdit.setEnabled(b && this.isEnabled());
		jTableInBand.setEnabled(b && this.isEnabled());
		jcboVlanPriority.setEnabled(b && this.isEnabled());
	}
}
