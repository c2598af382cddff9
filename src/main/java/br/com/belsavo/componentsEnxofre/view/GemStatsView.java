/*
 * Read-only panel listing traffic statistics per GEM port for one ONU, chosen by slot, port and
 * ONU id. The constructor builds the model and widgets, then refreshTable asks the model to load
 * from the equipment and hands its list to the inner table model, which the JTable reads row by
 * row. update repeats that refresh, and openDialog shows the panel in a fixed-size dialog. Nothing
 * is editable: validation always passes and getValues returns null.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ParksJDialog;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.componentsEnxofre.model.GemStatsModel;
import br.com.belsavo.componentsEnxofre.model.GemStatsObject;
import br.com.belsavo.internationalization.I18N;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class GemStatsView extends EnxofreAbstractPanelView {
	private static final long serialVersionUID = 543648589482351624L;
	private static final String TITLE = I18N.getInstance().getMessage("perfstatsgem.title");	
	private static final int SIZE_X = 600;
	private static final int SIZE_Y = 260;
	private Logger log = Logger.getLogger(GemStatsView.class);
	private GemStatsModel model;
	private AbstractEquipament equip;
	/**
	 * Created with the field so it exists before initComponents attaches it to the table.
	 */
	private MyTableModel tableModel = new MyTableModel();	
	
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable jtGem;

    /**
     * Widgets are built before the columns are centred and before the first refresh fills the
     * table.
     */
    public GemStatsView(AbstractEquipament equip,String slotNo, String portNo, String onuId) {
    	this.equip = equip;    	
    	model = new GemStatsModel(slotNo, portNo, onuId);
    	setModel(model);    	
    	initComponents();
    	InterfaceUtils.centerColumnTable(jtGem);
    	refreshTable();
    }
    
	/**
	 * On AcessSnmpException the error is only logged and the table keeps its previous list.
	 */
	private void refreshTable() {
		try {
			this.model.updateModelFromDatabase(equip);
			tableModel.setList(this.model.getList());
			// Repaints the table so rows from the new list appear.
			jtGem.updateUI();
		} catch (AcessSnmpException e) {
			log.error("Error",e);
		}
	}
	
	private void initComponents() {		
        jPanel3 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jtGem = new javax.swing.JTable();
        setLayout(new java.awt.BorderLayout());
        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder("GEM"));
        jPanel3.setPreferredSize(new java.awt.Dimension(391, 80));
        jPanel3.setLayout(new java.awt.BorderLayout());
        jtGem.setModel(tableModel);
        jtGem.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jtGem.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(jtGem);
        jPanel3.add(jScrollPane1, java.awt.BorderLayout.CENTER);
        add(jPanel3, java.awt.BorderLayout.CENTER);
	}
	
	/**
	 * Reads rows from its own list and ignores DefaultTableModel's row storage; column order
	 * follows the columns array.
	 */
	private class MyTableModel extends DefaultTableModel {
		private static final long serialVersionUID = -4616643485239699883L;
		private List<GemStatsObject> l = new ArrayList<>();
		private String[] columns = { I18N.getInstance().getMessage("perfstatsgem.gemport"), //GEM Port
				I18N.getInstance().getMessage("perfstatsgem.rxtotalframes"), //Total Frames
				I18N.getInstance().getMessage("perfstatsgem.rxlostpackets"), //Lost Packets
				I18N.getInstance().getMessage("perfstatsgem.rxmisinsertedpackets"),//Misinserted Packets
				I18N.getInstance().getMessage("perfstatsgem.rxtotalpackets"),//Total Packets
				I18N.getInstance().getMessage("perfstatsgem.rxtotalblocks"),//Total Blocks
				I18N.getInstance().getMessage("perfstatsgem.txtotalblocks"),//TX Total Blocks
				I18N.getInstance().getMessage("perfstatsgem.rximpairedblocks")};//Impaired Blocks
		
		
		public void setList(List<GemStatsObject> l) {
			// Stores the given list as is; null is allowed and yields zero rows.
			this.l = l;
		}
		
		@Override
		public int getColumnCount() {
			return columns.length;
		}
		
		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return false;
		}
		
		@Override
		public String getColumnName(int column) {
			return columns[column];
		}
		
		@Override
		public int getRowCount() {
			// A null list counts as empty.
			if (l!=null) {
				return l.size();
			}
			return 0;
		}
		
		@Override
		public Object getValueAt(int row, int column) {
			// Column index selects the statistic in the same order as the header names; any other
			// index gives null.
			if (column == 0){
				return l.get(row).getGemPortNo();
			}else if (column == 1){
				return l.get(row).getTotalFrames();
			}else if (column == 2){
				return l.get(row).getLostPackets();
			}else if (column == 3){
				return l.get(row).getMisinsertedPackets();
			}else if (column == 4){
				return l.get(row).getTotalPackets();
			}else if (column == 5){
				return l.get(row).getTotalBlocks();
			}else if (column == 6){
				return l.get(row).getTxTotalBlocks();
			}else if (column == 7){
				return l.get(row).getImpairedBlocks();
			}
			return null;
		}
	}
	
    /**
     * With modal true, setVisible blocks the caller until the dialog is closed.
     */
    public static void openDialog(AbstractEquipament equip,Window window, String slotNo, String portNo, String onuId, boolean modal) {
        GemStatsView c = new GemStatsView(equip, slotNo, portNo, onuId);
        JDialog r = new ParksJDialog(window, TITLE);
        r.setModal(modal);
        r.add(c);
        r.setSize(SIZE_X, SIZE_Y);
        r.setResizable(false);
        r.setLocationRelativeTo(window);
        r.setVisible(true);
    }

	@Override
	public void setEnabledPanel(boolean enabledPanel) {
		// Only records the flag, since no cell can be edited.
		this.enabledPanel = enabledPanel;
	}

	@Override
	public boolean validateUserInput() {
		return true;
	}

	@Override
	public void setEnableInnerButtonsPanel() {
		//Nao tem
	}

	@Override
	public void update(Object obj) throws ViewException {
		refreshTable();
	}

	@Override
	public Object getValues() throws ViewException {
		return null;
	}

	@Override
	public void setButtonsOnUnikeyEvent(boolean enable) {
	}	
}
