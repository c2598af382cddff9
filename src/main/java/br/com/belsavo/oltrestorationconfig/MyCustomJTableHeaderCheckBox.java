/*
 * Renders a table header cell as a check box and makes clicks on that header cell toggle it. Each
 * render records the model column being drawn. The mouse listener added to the header compares
 * each click against that column, so the box changes and the item listener fires only for clicks
 * on its own column.
 */
package br.com.belsavo.oltrestorationconfig;

import java.awt.Component;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Column header drawn as a check box with a label. A click on that header toggles the box, and
 * the listener given receives the item event.
 */
public class MyCustomJTableHeaderCheckBox extends JCheckBox implements TableCellRenderer {

	private static final long serialVersionUID = -6185829540546460453L;

	/**
	 * Model index of the column this renderer last drew. It stays -1 until the first render, so no
	 * click matches before then.
	 */
	private int column = -1;
	private JTableHeader header;

	public MyCustomJTableHeaderCheckBox(String text, ItemListener itemListener) {
		super(text);
		setHorizontalAlignment(SwingConstants.CENTER);
		setBorderPainted(true);
		addItemListener(itemListener);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		if (table != null && table.getTableHeader() != null && header != table.getTableHeader()) {
			// The listener is added once per header the renderer is drawn on.
			header = table.getTableHeader();
			header.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					JTableHeader h = (JTableHeader) e.getSource();
					int viewColumn = h.columnAtPoint(e.getPoint());
					// Model indexes are compared rather than view indexes, so the match still
					// holds after the user drags columns into a new order; a click outside any
					// column gives -1 and is skipped.
					if (viewColumn >= 0 && h.getTable().convertColumnIndexToModel(viewColumn) == MyCustomJTableHeaderCheckBox.this.column) {
						// doClick flips the selection and fires the item event to the listener
						// given in the constructor. The header only paints the renderer when
						// asked, so it is repainted to show the new state.
						doClick();
						h.repaint();
					}
				}
			});
			setForeground(header.getForeground());
			setBackground(header.getBackground());
			setFont(header.getFont());
		}
		// This is updated on every render so the click handler tests the column this renderer was
		// last drawn for. Without a table, the index is kept as given.
		this.column = table == null ? column : table.convertColumnIndexToModel(column);
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		return this;
	}
}
