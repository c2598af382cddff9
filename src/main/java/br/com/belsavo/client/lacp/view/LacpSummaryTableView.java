/*
 * Swing panel that shows the LACP ports of one aggregation on one network element, addressed by
 * the IP taken from the equipment. update() asks the remote LacpService for the unique aggregation
 * names, fills the aggregation combo, and loads the ports of the selected name into MyTableModel.
 * Changing either combo reloads those ports, and the description column is rebuilt from the
 * perspective combo each time a cell is read. The description is a multi-line string, so it is
 * drawn by a JTextPane renderer in rows four times the normal height.
 */
package br.com.belsavo.client.lacp.view;

import br.com.belsavo.ComponentsGraphics.AbstractModelView;
import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.lacp.LacpService;
import br.com.belsavo.service.lacp.vo.LacpIFTable;
import br.com.belsavo.service.lacp.vo.LacpPortAgg;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.apache.log4j.Logger;

public class LacpSummaryTableView extends AbstractModelView{
	 
	private static final long serialVersionUID = -6778266599396066755L;	
	/**
	 * Created before the constructor runs, so initComponents can install it on the table and
	 * defineRenderers finds its four columns.
	 */
	private MyTableModel tbModel = new MyTableModel();
	/**
	 * Kept false while update() refills the aggregation combo, so the item events raised by
	 * removeAllItems and addItem do not trigger a reload. It is also false before the first
	 * update.
	 */
	private boolean statusLoadValues = false;
	/**
	 * Built lazily by getJTable; jTable1 ends up pointing to this same instance.
	 */
	private JTable jTable;
	/**
	 * Network element address passed to every LacpService call made by this view.
	 */
	private String ip;
	private static Logger log = Logger.getLogger(LacpSummaryTableView.class);
	private JComboBox jCboAggregateGroup;
    private JComboBox jCboPerspective;
    private JLabel jLblGroupAggregate;
    private JLabel jLblPerspective;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JTable jTable1;

	/**
	 * initComponents must run before defineRenderers, because setting the model is what creates
	 * the columns that defineRenderers indexes (0 to 3).
	 */
	public LacpSummaryTableView(AbstractEquipament equip) {
		this.ip = equip.getNE().getIp();
		initComponents();
		defineRenderers();
	}

	/**
	 * Each column gets equal min, max and preferred widths, so the user cannot resize it. The four
	 * widths add up to 105 + 90 + 90 + 631 = 916 pixels.
	 */
	private void defineRenderers() {
		int iInterface = 105;
		int iSelectedAggID = 90;
        int iAttachedAggID = 90;
        int iDescription = 631;
		JTable jTable = getJTable();
		InterfaceUtils.centerColumnTable(jTable);
		getJTable().setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
		
		jTable.getColumnModel().getColumn(0).setMinWidth(iInterface);
		jTable.getColumnModel().getColumn(0).setMaxWidth(iInterface);
		jTable.getColumnModel().getColumn(0).setWidth(iInterface);
		jTable.getColumnModel().getColumn(0).setPreferredWidth(iInterface);
		
		jTable.getColumnModel().getColumn(1).setMinWidth(iSelectedAggID);
		jTable.getColumnModel().getColumn(1).setMaxWidth(iSelectedAggID);
		jTable.getColumnModel().getColumn(1).setWidth(iSelectedAggID);
		jTable.getColumnModel().getColumn(1).setPreferredWidth(iSelectedAggID);
		
		jTable.getColumnModel().getColumn(2).setMinWidth(iAttachedAggID);
		jTable.getColumnModel().getColumn(2).setMaxWidth(iAttachedAggID);
		jTable.getColumnModel().getColumn(2).setWidth(iAttachedAggID);
		jTable.getColumnModel().getColumn(2).setPreferredWidth(iAttachedAggID);
		
		jTable.getColumnModel().getColumn(3).setMinWidth(iDescription);
		jTable.getColumnModel().getColumn(3).setMaxWidth(iDescription);
		jTable.getColumnModel().getColumn(3).setWidth(iDescription);
		jTable.getColumnModel().getColumn(3).setPreferredWidth(iDescription);
		
		InterfaceUtils.centerColumnTable(getJTable());
				
		// Set after the centering calls, so this renderer is the one column 3 ends with.
		CustomCellRenderer renderer = new CustomCellRenderer();
		getJTable().getColumnModel().getColumn(3).setCellRenderer(renderer);	
	}

	/**
	 * Row height is multiplied once, on creation. With a default height of 16 the rows become 64
	 * pixels, enough for the line breaks in the description column.
	 */
	public JTable getJTable() {
		if (jTable == null) {
			jTable = new JTable();
			jTable.setRowHeight(jTable.getRowHeight() * 4);
		}
		return jTable;
	}
	
	/**
	 * The perspective combo lists actor first and partner second. getValueAt and getOperState rely
	 * on index 0 meaning actor and index 1 meaning partner.
	 */
	private void initComponents() {

        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTable1 = getJTable();
        jLblGroupAggregate = new ParksJLabel();
        jCboAggregateGroup = new ParksJComboBox();
        jLblPerspective = new ParksJLabel();
        jCboPerspective = new ParksJComboBox();

        jPanel1.setBorder(BorderFactory.createTitledBorder(I18N.getInstance().getMessage("lacp.summary")));
        
        jTable1.setModel(tbModel);
        jScrollPane1.setViewportView(jTable1);

        jLblGroupAggregate.setText(I18N.getInstance().getMessage("lacp.aggregationname") + ":");
        // The handler ignores evt. A selection change delivers both a DESELECTED and a SELECTED
        // event, so the reload runs for each of them.
        jCboAggregateGroup.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jCboAggregateGroupItemStateChanged(evt);
            }
        });

        jLblPerspective.setText(I18N.getInstance().getMessage("lacp.perspective") + ":");

        jCboPerspective.setModel(new DefaultComboBoxModel(new String[] { I18N.getInstance().getMessage("lacp.actor"), I18N.getInstance().getMessage("lacp.partner")}));
        jCboPerspective.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jCboPerspectiveItemStateChanged(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jLblGroupAggregate)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCboAggregateGroup, GroupLayout.PREFERRED_SIZE, 154, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jLblPerspective)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCboPerspective, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 911, Short.MAX_VALUE));
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jCboAggregateGroup, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLblGroupAggregate)
                    .addComponent(jLblPerspective)
                    .addComponent(jCboPerspective, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 297, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
	}
	
	/**
	 * A null selection (an empty combo) or a refill in progress skips the reload. On a service
	 * error the failure is only logged, and the table keeps its previous rows.
	 */
	private void jCboAggregateGroupItemStateChanged(ItemEvent evt) {                                                    
        if(jCboAggregateGroup.getSelectedItem() != null && statusLoadValues){
        	LacpService lacpService = RMIServiceFactory.getInstance().getObject(LacpService.class);
        	String aggregationName = (String) jCboAggregateGroup.getSelectedItem();
            try {
				// The returned table is used only for its aggregation name. updateTable then
				// fetches the ports again by that name.
				LacpIFTable ifTable = lacpService.getIFTableByAggName(ip, aggregationName);
				tbModel.updateTable(ifTable);
			} catch (ConfigurationException e) {
				log.error(e.getMessage(), e);
			} catch (BusinessRulesException e) {
				log.error(e.getMessage(), e);
			}
        }
    }                                                   

    private void jCboPerspectiveItemStateChanged(ItemEvent evt) {                                                    
    	// This has no statusLoadValues guard and does nothing before the combo holds a name. The
    	// reload ends in fireTableDataChanged, which makes column 3 redraw with the newly chosen
    	// perspective.
    	if(jCboAggregateGroup.getSelectedItem() != null){
        	LacpService lacpService = RMIServiceFactory.getInstance().getObject(LacpService.class);
        	String aggregationName = (String) jCboAggregateGroup.getSelectedItem();        	
            try {
				LacpIFTable ifTable = lacpService.getIFTableByAggName(ip, aggregationName);
				tbModel.updateTable(ifTable);
			} catch (ConfigurationException e) {
				log.error(e.getMessage(), e);
			} catch (BusinessRulesException e) {
				log.error(e.getMessage(), e);
			}
        }        
    }

	/**
	 * The argument is only tested for null and is otherwise unused. When it is null, or the
	 * service returns no names, the combos are disabled and the table keeps its rows.
	 */
	@Override
	public void update(Object values) throws ViewException {
		LacpService lacpSvc = RMIServiceFactory.getInstance().getObject(LacpService.class);
		statusLoadValues = false;
		
		try {	
			// The service is queried twice, once for the size and once for the loop.
			if (values != null && lacpSvc.getAllUniqueLacpIFTables(ip).size() > 0) {
				setEnabledPanel(true);
				LacpIFTable ifTable = null;
				jCboAggregateGroup.removeAllItems();
				for (String lacpIFTableName : lacpSvc.getAllUniqueLacpIFTables(ip)) {
					// Adding to an empty model selects the first item added. With names A and B, A
					// becomes selected, and its ports are what get loaded.
					jCboAggregateGroup.addItem(lacpIFTableName);
				}
				
				String aggregationName = (String) jCboAggregateGroup.getSelectedItem();
				ifTable = lacpSvc.getIFTableByAggName(ip, aggregationName);
				tbModel.updateTable(ifTable);
			}
			else {
				setEnabledPanel(false);
			}
		} catch (ConfigurationException e) {
			log.error(e.getMessage(), e);
		} catch (BusinessRulesException e) {
			log.error(e.getMessage(), e);
		}		
		
		// Reset after the try/catch, so a logged ConfigurationException or BusinessRulesException
		// still re-enables combo-driven reloads.
		statusLoadValues = true;
	}

	@Override
	public Object getValues() throws ViewException {
		// The view is read-only and has nothing to hand back.
		return null;
	}

	@Override
	public void setButtonsOnUnikeyEvent(boolean enable) {}
		
	/**
	 * A text pane is used instead of a label so the "\n" characters in the description produce
	 * separate lines. The constructor centres the paragraph at offset 0.
	 */
	private class CustomCellRenderer extends JTextPane implements
			TableCellRenderer {

		private static final long serialVersionUID = 7057170888074928572L;

		public CustomCellRenderer() {
			StyledDocument doc = this.getStyledDocument();

			MutableAttributeSet standard = new SimpleAttributeSet();
			StyleConstants.setAlignment(standard, StyleConstants.ALIGN_CENTER);
			StyleConstants.setFontFamily(standard, "Microsoft Sans Serif");
			StyleConstants.setFontSize(standard, 12);
			doc.setParagraphAttributes(0, 0, standard, true);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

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
					setForeground(UIManager
							.getColor("Table.focusCellForeground"));
					setBackground(UIManager
							.getColor("Table.focusCellBackground"));
				}
			} else {
				setBorder(new EmptyBorder(1, 2, 1, 2));
			}
			if (value != null) {
				setText(value.toString());
			} else {
				setText("");
			}
			return this;
		}
	}
	
	/**
	 * Only the two combos are affected; the table stays usable.
	 */
	public void setEnabledPanel(boolean b) {
		jCboAggregateGroup.setEnabled(b);
		jCboPerspective.setEnabled(b);			
	}
	
	/**
	 * Row count, column names and cell values come from l and columns rather than from
	 * DefaultTableModel's own data vector. No cell can be edited.
	 */
	private class MyTableModel extends DefaultTableModel {

		private static final long serialVersionUID = 7371884494898906063L;
		/**
		 * The order must match the column indices in getValueAt and the widths set in
		 * defineRenderers.
		 */
		private String[] columns = { 
			I18N.getInstance().getMessage("lacp.tablesummary.interface"), 
			I18N.getInstance().getMessage("lacp.tablesummary.selectedaggid"),
			I18N.getInstance().getMessage("lacp.tablesummary.attachedaggid"),
			I18N.getInstance().getMessage("lacp.tablesummary.description"),			
		};
		/**
		 * Stays null until the first updateTable, so the table has zero rows before then.
		 */
		private List<LacpPortAgg> l;

		/**
		 * Only ifTable's aggregation name is read. l is replaced by an empty list before the
		 * fetch, so a failed fetch clears the table instead of keeping the old rows.
		 */
		public void updateTable(LacpIFTable ifTable) {
			LacpService lacpSvc = RMIServiceFactory.getInstance().getObject(LacpService.class);
			l = new ArrayList<LacpPortAgg>();
			
			try {				
				for (LacpPortAgg port : lacpSvc.getAllAggPortsByIFName(ip, ifTable.getAggName())) {
					l.add(port);
				}
			} catch (ConfigurationException e) {
				log.error(e.getMessage(), e);
			} catch (BusinessRulesException e) {
				log.error(e.getMessage(), e);
			}
			
			fireTableDataChanged();
		}
		
		public int getColumnCount() {
			return columns.length;
		}
		
		@Override
		public String getColumnName(int column) {
			return columns[column];
		}
		
		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}

		public int getRowCount() {
			if(l !=null){
				return l.size();
			}else{
				return 0;
			}
		}

		/**
		 * row indexes l directly. Column 3 returns a StringBuilder, which the renderer turns into
		 * text with toString. Any other column past 2 yields null.
		 */
		public Object getValueAt(int row, int column) {
			LacpPortAgg lacpPort = l.get(row);
			if(column == 0){
				return lacpPort.getPortName();
			}
			if(column == 1){
				return lacpPort.getPortSelectedAggID();
			}
			if(column == 2){
				return lacpPort.getPortAttachedAggID();
			}
			if(column == 3){
				StringBuilder descr = new StringBuilder();					
				// Actor text holds the port and system id, followed by the oper state. Partner
				// text holds the system priority, system id, key, port and port priority, then a
				// newline, then the oper state.
				if(jCboPerspective.getSelectedIndex() == 0){
					descr.append(I18N.getInstance().getMessage("lacp.aggtableactor").toUpperCase() + ": ");
					descr.append(I18N.getInstance().getMessage("lacp.aggtableport") + " ");
					descr.append(lacpPort.getPortActorPort());
					descr.append(" " + I18N.getInstance().getMessage("lacp.aggtablesysid") + " ");
					descr.append(lacpPort.getPortActorSystemID());
					descr.append(getOperState(lacpPort.getPortActorOperState()));
				}
				else{
					descr.append(I18N.getInstance().getMessage("lacp.aggtablepartner").toUpperCase() + ": ");
					descr.append(" " + I18N.getInstance().getMessage("lacp.aggtablesyspriority") + " ");
					descr.append(lacpPort.getPortPartnerOperSystemPriority());
					descr.append(" " + I18N.getInstance().getMessage("lacp.aggtablesysid") + " ");
					descr.append(lacpPort.getPortPartnerOperSystemID());
					descr.append(" " + I18N.getInstance().getMessage("lacp.aggtableoperkey") + " ");
					descr.append(lacpPort.getPortPartnerOperKey());
					descr.append(" " + I18N.getInstance().getMessage("lacp.aggtableoperport") + " ");
					descr.append(lacpPort.getPortPartnerOperPort());
					descr.append(" " + I18N.getInstance().getMessage("lacp.aggtableportpriority") + " ");
					descr.append(lacpPort.getPortPartnerOperPortPriority());
					descr.append("\n");
					descr.append(getOperState(lacpPort.getPortPartnerOperState()));
				}
				return descr;
			}
			return null;
		}
		
		// Describes the oper-state bit string, one character per LACP flag
		public StringBuilder getOperState(String bits){
			// bits must have at least eight characters, or charAt throws. Characters 0 to 7 map in
			// order to expired, defaulted, distributing, collecting, synchronization, aggregation,
			// timeout and activity, and only '0' counts as unset. For example, "00111100" gives
			// expired FALSE, defaulted FALSE, distributing TRUE, collecting TRUE, synchronization
			// TRUE, AGGREGATE, LONG and PASSIVE.
			StringBuilder descr = new StringBuilder();					
			char bit;
			
			// For the partner, this newline follows the one getValueAt already appended, which
			// leaves a blank line before the flags.
			if(jCboPerspective.getSelectedIndex() == 1){
				descr.append("\n");
			}
			descr.append(" " + I18N.getInstance().getMessage("lacp.aggtableexpired") + " ");
			bit = bits.charAt(0);
			if(String.valueOf(bit).equals("0")){
				descr.append(" " + I18N.getInstance().getMessage("generic.false").toUpperCase() + " ");
			}
			else{
				descr.append(" " + I18N.getInstance().getMessage("generic.true").toUpperCase() + " ");
			}
			
			descr.append(" " + I18N.getInstance().getMessage("lacp.aggtabledefaulted") + " ");
			bit = bits.charAt(1);
			if(String.valueOf(bit).equals("0")){
				descr.append(" " + I18N.getInstance().getMessage("generic.false").toUpperCase() + " ");
			}
			else{
				descr.append(" " + I18N.getInstance().getMessage("generic.true").toUpperCase() + " ");
			}
			
			descr.append(" " + I18N.getInstance().getMessage("lacp.aggtabledistributing") + " ");
			bit = bits.charAt(2);
			if(String.valueOf(bit).equals("0")){
				descr.append(" " + I18N.getInstance().getMessage("generic.false").toUpperCase() + " ");
			}
			else{
				descr.append(" " + I18N.getInstance().getMessage("generic.true").toUpperCase() + " ");
			}
			
			// For the actor, the flags are split into a line of three and a line of five, with a
			// blank line between them.
			if(jCboPerspective.getSelectedIndex() == 0){
				descr.append("\n\n");
			}
			
			descr.append(" " + I18N.getInstance().getMessage("lacp.aggtablecollecting") + " ");
			bit = bits.charAt(3);
			if(String.valueOf(bit).equals("0")){
				descr.append(" " + I18N.getInstance().getMessage("generic.false").toUpperCase() + " ");
			}
			else{
				descr.append(" " + I18N.getInstance().getMessage("generic.true").toUpperCase() + " ");
			}
			
			descr.append(" " + I18N.getInstance().getMessage("lacp.aggtablesynchronization") + " ");
			bit = bits.charAt(4);
			if(String.valueOf(bit).equals("0")){
				descr.append(" " + I18N.getInstance().getMessage("generic.false").toUpperCase() + " ");
			}
			else{
				descr.append(" " + I18N.getInstance().getMessage("generic.true").toUpperCase() + " ");
			}
			
			descr.append(" " + I18N.getInstance().getMessage("lacp.aggtableaggregation") + " ");
			bit = bits.charAt(5);
			if(String.valueOf(bit).equals("0")){
				// The aggregation flag is shown as individual or aggregate rather than as true or
				// false.
				descr.append(" " + I18N.getInstance().getMessage("lacp.aggtableindividual").toUpperCase() + " ");
			}
			else{
				descr.append(" " + I18N.getInstance().getMessage("lacp.aggtableaggregate").toUpperCase() + " ");
			}
			
			descr.append(" " + I18N.getInstance().getMessage("lacp.aggtabletimeout") + " ");
			bit = bits.charAt(6);
			if(String.valueOf(bit).equals("0")){
				// The timeout words are fixed English text, not taken from I18N.
				descr.append(" LONG ");
			}
			else{
				descr.append(" SHORT ");
			}
			
			descr.append(" " + I18N.getInstance().getMessage("lacp.aggtableactivity") + " ");
			// The last character, index 7, decides between passive ('0') and active (anything
			// else).
			bit = bits.charAt(7);
			if(String.valueOf(bit).equals("0")){
				descr.append(" " + I18N.getInstance().getMessage("lacp.aggtablepassive").toUpperCase() + " ");
			}
			else{
				descr.append(" " + I18N.getInstance().getMessage("lacp.aggtableactive").toUpperCase() + " ");
			}
			
			return descr;			
		}
	}
}
