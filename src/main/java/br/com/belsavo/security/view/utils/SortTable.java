package br.com.belsavo.security.view.utils;

import javax.swing.table.TableModel;

/**
 * This is essentially a JTable with the added behavior of sortable columns. This
 * means that all that needs to be done to add sorting capabilities is to replace
 * the JTable object with this object AND replace the TableModel object with the
 * SortTableModel.
 *
 */
public class SortTable extends PrintTable {
	
    
    private SortHeaderListener sLis;
	private SortTableHeader hRen;

    public SortTable() {
        super();
		init();
    }

    public SortTable(Object[][] data, String[] columnNames) {
        super(data, columnNames);
		init();
    }

	public TableModel getModel() {
		return super.getModel();
	}

    void init() {
		sLis = new SortHeaderListener();
		hRen = new SortTableHeader();
		// The listener puts this renderer back on the previously sorted column when another column
		// is clicked.
		sLis.setDefaultHeaderCellRenderer(hRen);
		getTableHeader().setReorderingAllowed(false);
		getTableHeader().addMouseListener(sLis);
		setRowHeight(20);
    }

	public void reset() {
		sLis.reset(this);
	}

	public void setModel(TableModel mdl) {
		super.setModel(mdl);
		for (int i = 0; i < getColumnCount(); i++) {
			// Every column of the new model gets the same renderer that reset restores.
			getColumnModel().getColumn(i).setHeaderRenderer(hRen);
		}
	}
}
