/*
 * Shows the access-control lists of one equipment in a Swing panel: a combo box picks an ACL name,
 * a table lists its rules, and buttons create or remove ACLs and rules and reorder rules. Data
 * comes from ACLModel, which updateModelFromDatabase fills; refreshTable then puts the ACL names
 * into the combo box and the rule list into TableModelACL, and selecting a name passes it to the
 * table model. Move and remove actions run on a background thread behind a modal Progress dialog,
 * then queue refreshTable back on the event thread. The permission flag read at construction gates
 * every editing button, and the table's selection listener recomputes which rule buttons apply.
 */
package br.com.belsavo.client.acl.view;

import br.com.belsavo.ComponentsGraphics.AbstractModelView;
import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.AbstractModuleModel;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.client.acl.ACLModel;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.acl.vo.ACL;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.apache.log4j.Logger;

public class ACLView extends AbstractModelView {
	
	private static final long serialVersionUID = 5001012873254295832L;
	private final ACLModel model;
	private final AbstractEquipament equip;
	private final Logger log = Logger.getLogger(this.getClass());
	/**
	 * Serves as the table's model; refreshTable replaces its list and updateTable passes it the
	 * selected ACL name.
	 */
	private final TableModelACL tableModel = new TableModelACL();
	/**
	 * Read once in the constructor; every later enable decision ANDs with it, so a user without
	 * the right never gets an editing button enabled.
	 */
	private boolean permission = false;
	/**
	 * Becomes true only after updateModelFromDatabase succeeds in refreshTable; update() uses it
	 * to skip reloading.
	 */
	private boolean modelUpdated = false;
	private JButton jBtnCreateACL;
	private JButton jBtnCreateRule;
	private JButton jBtnMoveDown;
	private JButton jBtnMoveUp;
	private JButton jBtnRemoveACL;
	private JButton jBtnRemoveRule;
	private JComboBox jComboBox1;
	private JLabel jLblACL;
	private JPanel jPanel4;
	private JPanel jPanel5;
	private JPanel jPanel7;
	private JScrollPane jScrollPane1;
	private JTable jTableListACL;

	/**
	 * initComponents must run first because every widget used below is created there. No database
	 * load happens here, so the table stays empty until refreshTable or update is called.
	 */
	public ACLView(AbstractEquipament equip, AbstractModuleModel model) {
		this.equip = equip;
		this.model = new ACLModel(equip);
		permission=SecurityAdmin.hasPermission("Configure ACL");
		initComponents();	
		
	    CustomCellRenderer renderer = new CustomCellRenderer();
	    InterfaceUtils.centerColumnTable(jTableListACL);
	    jTableListACL.getColumnModel().getColumn(3).setCellRenderer(renderer);
	    // Column 3 uses the text-pane renderer, so rows are made four times the default height,
	    // for example 16 pixels becoming 64.
	    jTableListACL.setRowHeight(jTableListACL.getRowHeight() * 4);
	    
	    jTableListACL.getSelectionModel().addListSelectionListener(new SelectionListener());
	    	    
	    jBtnMoveUp.setEnabled(false);
	    jBtnMoveDown.setEnabled(false);
	    jBtnRemoveRule.setEnabled(false);
	    
	    // At this point the combo box still holds the four placeholder items from initComponents,
	    // so index 0 is selected and both controls start enabled until refreshTable replaces the
	    // list.
	    jBtnCreateRule.setEnabled(jComboBox1.getSelectedIndex() != -1);	    
	    jComboBox1.setEnabled(jComboBox1.getModel().getSize()>0);
	    
	    // Setting min, max and preferred to the same value pins columns 0 to 2 at these pixel
	    // widths, leaving the remaining width to column 3.
	    int sizeIndex = 30;
	    int sizeProtocol = 50;
	    int sizeType = 50;
		
		jTableListACL.getColumnModel().getColumn(0).setMinWidth(sizeIndex);
		jTableListACL.getColumnModel().getColumn(0).setMaxWidth(sizeIndex);
		jTableListACL.getColumnModel().getColumn(0).setWidth(sizeIndex);
		jTableListACL.getColumnModel().getColumn(0).setPreferredWidth(sizeIndex);
		
		jTableListACL.getColumnModel().getColumn(1).setMinWidth(sizeProtocol);
		jTableListACL.getColumnModel().getColumn(1).setMaxWidth(sizeProtocol);
		jTableListACL.getColumnModel().getColumn(1).setWidth(sizeProtocol);
		jTableListACL.getColumnModel().getColumn(1).setPreferredWidth(sizeProtocol);
		
		jTableListACL.getColumnModel().getColumn(2).setMinWidth(sizeType);
		jTableListACL.getColumnModel().getColumn(2).setMaxWidth(sizeType);
		jTableListACL.getColumnModel().getColumn(2).setWidth(sizeType);
		jTableListACL.getColumnModel().getColumn(2).setPreferredWidth(sizeType);
		
		// Placed after all other enable calls so it overrides them.
		if(!permission)
		{
			this.jBtnCreateACL.setEnabled(false);
			this.jBtnCreateRule.setEnabled(false);
			this.jBtnMoveDown.setEnabled(false);
			this.jBtnMoveUp.setEnabled(false);
			this.jBtnRemoveACL.setEnabled(false);
			this.jBtnRemoveRule.setEnabled(false);
		}
	}
	
	/**
	 * A single text pane is reused to paint every cell of column 3, with its paragraph set to
	 * centred Arial text. Each call only resets colours, font, border and text before returning
	 * itself.
	 */
	private class CustomCellRenderer extends JTextPane implements TableCellRenderer {

		private static final long serialVersionUID = 7057170888074928572L;

		public CustomCellRenderer() {
			
			StyledDocument doc = this.getStyledDocument();
            MutableAttributeSet standard = new SimpleAttributeSet();
            StyleConstants.setAlignment(standard, StyleConstants.ALIGN_CENTER);
            StyleConstants.setFontFamily(standard, "Arial");
            doc.setParagraphAttributes(0, 0, standard, true);
            
		}

		/**
		 * Follows the usual table renderer rules: selection colours when selected, table colours
		 * otherwise, and a focus border with focus colours only for editable cells. A null value
		 * paints as empty text.
		 */
		public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column ) {

			if (isSelected) {
				setForeground(table.getSelectionForeground());
				setBackground(table.getSelectionBackground());
			} else {
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}
			setFont(table.getFont());
			if (hasFocus) {
				setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
				if (table.isCellEditable(row, column)) {
					setForeground(UIManager.getColor("Table.focusCellForeground"));
					setBackground(UIManager.getColor("Table.focusCellBackground"));
				}
			} else {
				setBorder(new EmptyBorder(1, 2, 1, 2));
			}
			if (value != null) 
				setText(value.toString());
			else 
				setText("");
			
			return this;
		}
	}

	/**
	 * Runs on the event thread. The selected name is read before the combo model is replaced,
	 * because the new model starts with its own selection; it is then restored, or the first entry
	 * is chosen. Either choice fires the item listener, which passes the name to the table model.
	 * On failure the error is logged and shown, and modelUpdated stays as it was.
	 */
	public void refreshTable() {
		try 
		{
			model.updateModelFromDatabase(equip);
			modelUpdated = true;
			Object acl = jComboBox1.getSelectedItem();
			jComboBox1.setModel(new DefaultComboBoxModel(model.getAclNames().toArray()));			
			// Both buttons need an ACL list that is not empty and the permission; with no ACLs
			// there is nothing to remove or add rules to.
			jBtnRemoveACL.setEnabled(permission && model.getList().size() > 0);
			jBtnCreateRule.setEnabled(permission && model.getList().size() > 0);
			tableModel.setL(model.getList());
			if (acl != null) 
				jComboBox1.setSelectedItem(acl);
			else if (jComboBox1.getModel().getSize()>0)
				jComboBox1.setSelectedIndex(0);
			jComboBox1.setEnabled(jComboBox1.getModel().getSize()>0); 
		} 
		catch (Exception e) 
		{
			log.error(e.getMessage(), e);
			JOptionPaneParks.showMessageError(e.getMessage(), e);
		}
	}
	
	/**
	 * Worker threads call this instead of refreshTable so the model reload and all widget changes
	 * happen on the event thread.
	 */
	private void refreshTableLater() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				refreshTable();
			}
		});
	}
	
	/**
	 * Builds the layout: the ACL selector and ACL buttons at the top, the rule table in the
	 * centre, the move buttons stacked on the right and the rule buttons at the bottom.
	 */
	private void initComponents() {

		jPanel4 = new JPanel();
		jBtnCreateRule = new ParksJButton();
		jBtnRemoveRule = new ParksJButton();
		jPanel5 = new JPanel();
		jLblACL = new ParksJLabel();
		jComboBox1 = new ParksJComboBox();
		jBtnCreateACL = new ParksJButton();
		jBtnRemoveACL = new ParksJButton();
		jPanel7 = new JPanel();
		jBtnMoveUp = new ParksJButton();
		jBtnMoveDown = new ParksJButton();
		jScrollPane1 = new JScrollPane();
		jTableListACL = new JTable();

		setLayout(new BorderLayout());

		jBtnCreateRule.setText(I18N.getInstance().getMessage("acl.createrule")); // NOI18N
		jBtnCreateRule.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						jBtnCreateRuleActionPerformed(evt);
					}
				});
		jPanel4.add(jBtnCreateRule);

		jBtnRemoveRule.setText(I18N.getInstance().getMessage("acl.removerule")); // NOI18N
		jBtnRemoveRule.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						jBtnRemoveRuleActionPerformed(evt);
					}
				});
		jPanel4.add(jBtnRemoveRule);

		add(jPanel4, java.awt.BorderLayout.SOUTH);

		jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 20,5));

		jLblACL.setText(I18N.getInstance().getMessage("acl.acl")); // NOI18N
		jPanel5.add(jLblACL);

		// Placeholder entries; refreshTable replaces this model with the real ACL names.
		jComboBox1.setModel(new DefaultComboBoxModel(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
		jComboBox1.setMinimumSize(new Dimension(300, 18));
		jComboBox1.setPreferredSize(new Dimension(300, 20));
		jComboBox1.addItemListener(new ItemListener() {
					public void itemStateChanged(ItemEvent evt) {
						jComboBox1ItemStateChanged(evt);
					}
				});
		jPanel5.add(jComboBox1);

		jBtnCreateACL.setText(I18N.getInstance().getMessage("acl.create")); // NOI18N
		jBtnCreateACL.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						jBtnCreateACLActionPerformed(evt);
					}
				});
		jPanel5.add(jBtnCreateACL);

		jBtnRemoveACL.setText(I18N.getInstance().getMessage("acl.remove")); // NOI18N
		jBtnRemoveACL.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						jBtnRemoveACLActionPerformed(evt);
					}
				});
		jPanel5.add(jBtnRemoveACL);

		add(jPanel5, java.awt.BorderLayout.NORTH);

		jPanel7.setLayout(new GridBagLayout());

		jBtnMoveUp.setText(I18N.getInstance().getMessage("acl.moveup")); // NOI18N
		jBtnMoveUp.setPreferredSize(new Dimension(136, 23));
		jBtnMoveUp.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						jBtnMoveUpActionPerformed(evt);
					}
				});
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(0, 20, 0, 20);
		jPanel7.add(jBtnMoveUp, gridBagConstraints);

		jBtnMoveDown.setText(I18N.getInstance().getMessage("acl.movedown")); // NOI18N
		jBtnMoveDown.setPreferredSize(new Dimension(136, 23));
		jBtnMoveDown.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						jBtnMoveDownActionPerformed(evt);
					}
				});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(5, 20, 0, 20);
		jPanel7.add(jBtnMoveDown, gridBagConstraints);

		add(jPanel7, java.awt.BorderLayout.EAST);

		jTableListACL.setModel(tableModel);
		// Single selection keeps getSelectedRow equal to the one rule that the move and remove
		// actions work on.
		jTableListACL.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		jTableListACL.getTableHeader().setReorderingAllowed(false);
		jScrollPane1.setViewportView(jTableListACL);

		add(jScrollPane1, java.awt.BorderLayout.CENTER);

	}

	/**
	 * refreshTable runs only after openDialog returns, so the combo box and table pick up whatever
	 * the dialog changed.
	 */
	private void jBtnCreateACLActionPerformed(ActionEvent evt) {
		
		AddACLView.openDialog(equip,
						(Window)getTopLevelAncestor(), true, model);
		refreshTable();
	}

	/**
	 * The Progress runnable is queued on the event thread rather than run here, so this handler
	 * can go on. The row and its ACL are read here on the event thread before the worker starts,
	 * so the worker never reads the table. The rule is moved to its index minus one, for example
	 * from 3 to 2; any error is shown, a refresh is queued and the dialog is closed in finally.
	 */
	private void jBtnMoveUpActionPerformed(ActionEvent evt) {
		
		final Progress prog = new Progress((Frame)(this.getTopLevelAncestor()), true);        
        SwingUtilities.invokeLater(new Thread(prog));
        
        final int row = jTableListACL.getSelectedRow();
        final ACL a = row != -1 ? tableModel.getL().get(row) : null;
        Thread t = new Thread(new Runnable() {
            public void run() {
            	try
				{
					if (row != -1) {
						try {
							model.moveAclRule(a, a.getIndex() - 1);
						} catch (Exception e) {
							log.error(e.getMessage(), e);
							JOptionPaneParks.showMessageError(e.getMessage());
						}
						refreshTableLater();
					}
				}
				finally
				{				
					prog.dispose();
				}
            }
        });
        
        t.start();
	}

	/**
	 * Same flow as moving up, but to index plus one. The selection listener disables this button
	 * on the last row, so the worker is not asked to move past the end.
	 */
	private void jBtnMoveDownActionPerformed(ActionEvent evt) {
		
		final Progress prog = new Progress((Frame)(this.getTopLevelAncestor()), true);        
        SwingUtilities.invokeLater(new Thread(prog));
        
        final int row = jTableListACL.getSelectedRow();
        final ACL a = row != -1 ? tableModel.getL().get(row) : null;
        Thread t = new Thread(new Runnable() {
            public void run() {
            	try
				{
					if (row != -1) {
						try {
							model.moveAclRule(a, a.getIndex() + 1);
						} catch (Exception e) {
							log.error(e.getMessage(), e);
							JOptionPaneParks.showMessageError(e.getMessage());
						}
						refreshTableLater();
					}
				}
				finally
				{				
					prog.dispose();
				}
            }
        });
        
        t.start();
	}

	/**
	 * The name is captured on the event thread before the worker starts. A BusinessRulesException
	 * is shown as information and any other failure as an error. Both paths close the progress
	 * dialog before showing the message, and the finally block closes it again on success.
	 */
	private void jBtnRemoveACLActionPerformed(ActionEvent evt) {
		
		final Progress prog = new Progress((Frame)(this.getTopLevelAncestor()), true);        
        SwingUtilities.invokeLater(new Thread(prog));
        
        final boolean selected = jComboBox1.getSelectedIndex() != -1;
        final String aclName = (String) jComboBox1.getSelectedItem();
        Thread t = new Thread(new Runnable() {
            public void run() {
            	try
				{
					if (selected) 
					{
						try 
						{
							model.removeAcl(model.getAclByName(aclName));
							// Reloads the model right after the removal, while still on the worker
							// thread.
							model.updateModelFromDatabase(equip);
						} 
						catch (BusinessRulesException businessException)
						{
							prog.dispose();
							log.info(businessException.getMessage());
							JOptionPaneParks.showMessageInformation(businessException.getMessage());
						}							
						catch (Exception e) 
						{
							prog.dispose();
							log.error(e.getMessage(), e);
							JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("acl.error.remove"), e);
						}
						refreshTableLater();
					}
				}
				finally
				{				
					prog.dispose();
				}
            }
        });
        
        t.start();
	}

	/**
	 * Does nothing when no name is selected or the name is empty; otherwise it passes the selected
	 * ACL name to the dialog and refreshes once openDialog returns.
	 */
	private void jBtnCreateRuleActionPerformed(ActionEvent evt) {
		
		String name = (String) jComboBox1.getSelectedItem();
		if (name != null && !name.isEmpty()) 
		{
			AddACLView.openDialog(equip, (Window)getTopLevelAncestor(),
							true, name, model);
			refreshTable();
		}
	}

	/**
	 * Same worker pattern as removing an ACL, applied to the selected rule. The queued refresh
	 * runs whether or not the removal failed.
	 */
	private void jBtnRemoveRuleActionPerformed(ActionEvent evt) {
		
		final Progress prog = new Progress((Frame)(this.getTopLevelAncestor()), true);        
        SwingUtilities.invokeLater(new Thread(prog));
        
        final int row = jTableListACL.getSelectedRow();
        final ACL a = row != -1 ? tableModel.getL().get(row) : null;
        Thread t = new Thread(new Runnable() {
            public void run() {
            	try
				{
					if (row != -1) 
					{
						try 
						{
							model.removeAclRule(a);
						} 
						catch (BusinessRulesException businessException)
						{
							prog.dispose();
							log.info(businessException.getMessage());
							JOptionPaneParks.showMessageInformation(businessException.getMessage());
						}							
						catch (Exception e) 
						{
							prog.dispose();
							log.error(e.getMessage(), e);
							JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("acl.error.remove"), e);
						}
						refreshTableLater();
					}
				}
				finally
				{				
					prog.dispose();
				}
            }
        });
        
        t.start();
	}

	/**
	 * A change of selection fires a DESELECTED event and then a SELECTED event; only SELECTED is
	 * handled, so the table updates once per change.
	 */
	private void jComboBox1ItemStateChanged(ItemEvent evt) {
		
		if (evt.getStateChange() == ItemEvent.SELECTED) 
		{
			updateTable();
			// Re-enables rule creation after a selection, still limited by the permission.
			jBtnCreateRule.setEnabled(permission);
		}
	}

	/**
	 * updateUI makes the table reinstall its look and feel and repaint with the new rows.
	 */
	private void updateTable() {
		
		tableModel.show((String) jComboBox1.getSelectedItem());
		jTableListACL.updateUI();
	}

	/**
	 * A null argument always forces a reload. A non-null argument reloads only until one load has
	 * succeeded: the first call with values loads because modelUpdated is false, and later ones
	 * return at once.
	 */
	@Override
	public void update(Object values) throws ViewException {
		
		if ((values != null) && modelUpdated) 
			return;
		refreshTable();
	}

	@Override
	public Object getValues() throws ViewException {

		return null;
	}

	@Override
	public void setButtonsOnUnikeyEvent(boolean enable) {
	}
	
	/**
	 * Recomputes the rule buttons on each selection change. While the selection is still
	 * adjusting, or when no row is selected, temSelecao is false and all three stay off. With five
	 * rules and row 4 selected, ultima is true, so move down is disabled and move up is enabled;
	 * row 0 disables move up instead.
	 */
	private class SelectionListener implements ListSelectionListener
	{
	    public void valueChanged(ListSelectionEvent e) 
	    {
	    	boolean temSelecao = !e.getValueIsAdjusting() && jTableListACL.getSelectedRow()!=-1;
	    	
	    	jBtnRemoveRule.setEnabled(permission && temSelecao);
	    	
	    	
	    	boolean primeira = 0==jTableListACL.getSelectedRow();
	    	boolean ultima = (tableModel.getL().size()-1)==jTableListACL.getSelectedRow();
	    	
	    	jBtnMoveUp.setEnabled(permission && temSelecao && !primeira);
	    	jBtnMoveDown.setEnabled(permission && temSelecao && !ultima);
	    }
	}

}
