/*
 * Panel that keeps a copy of the per-interface rate-limit rows, shows them in a read-only table,
 * and mirrors the selected row into two text fields for editing. update replaces the copy from the
 * model and rebuilds the table, then re-selects the same interface index; each finished selection
 * change refills the fields through showSelected. getValues builds a new row from the selected
 * interface and the typed numbers without touching the stored copy, and hasChangesView compares
 * the same numbers against that copy. Enabling the panel goes through showSelected, so the fields
 * are editable only while a row is selected.
 */
package br.com.belsavo.client.qos.view;

import br.com.belsavo.ComponentsGraphics.AbstractModelView;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.componentsEnxofre.model.RateLimitModelEnxofre;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.qos.vo.QoSIFTable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * Shows the rate limits of each interface of one equipment. The limits typed for the selected
 * interface are what getValues hands to the model that writes them.
 */
public class RateLimitPanel extends AbstractModelView {

	private static final long serialVersionUID = 1L;

	/**
	 * Row i of the table is element i of this list, and getSelected relies on that.
	 */
	private List<QoSIFTable> list = new ArrayList<QoSIFTable>();

	private JTable jtbInterfaces = new JTable();
	private JTextField jtfLimitIn = new JTextField(8);
	private JTextField jtfLimitOut = new JTextField(8);
	private JLabel jlbInterface = new JLabel();

	/**
	 * The equipment is read through the model handed to update.
	 */
	public RateLimitPanel(AbstractEquipament equip) {
		initComponents();
	}

	private void initComponents() {
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createTitledBorder(I18N.getInstance().getMessage("qos.ratelimit1")));
		jtbInterfaces.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jtbInterfaces.getTableHeader().setReorderingAllowed(false);
		jtbInterfaces.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Skipping adjusting events refreshes the fields once per finished selection
				// change.
				if (!e.getValueIsAdjusting()) {
					showSelected();
				}
			}
		});
		add(new JScrollPane(jtbInterfaces), BorderLayout.CENTER);

		JPanel edit = new JPanel(new FlowLayout(FlowLayout.LEFT));
		edit.add(new JLabel(I18N.getInstance().getMessage("interface") + ":"));
		edit.add(jlbInterface);
		edit.add(new JLabel("In (0-10000):"));
		edit.add(jtfLimitIn);
		edit.add(new JLabel("Out (0-10000):"));
		edit.add(jtfLimitOut);
		add(edit, BorderLayout.SOUTH);
		// The list is still empty here, so the first table has headers only and the fields start
		// blank and disabled.
		fillTable();
	}

	private void fillTable() {
		DefaultTableModel tm = new DefaultTableModel(new String[] { "Index",
				I18N.getInstance().getMessage("interface"), "In", "Out" }, 0) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		for (QoSIFTable t : list) {
			tm.addRow(new Object[] { t.getIfIndex(), t.getIfName(), t.getLimitIn(), t.getLimitOut() });
		}
		// Replacing the model drops the selection, so showSelected below blanks the fields; update
		// restores the selection afterwards.
		jtbInterfaces.setModel(tm);
		InterfaceUtils.centerColumnTable(jtbInterfaces);
		showSelected();
	}

	private QoSIFTable getSelected() {
		int row = jtbInterfaces.getSelectedRow();
		// No selection, or a row outside the list, both give null.
		return row < 0 || row >= list.size() ? null : list.get(row);
	}

	private void showSelected() {
		QoSIFTable t = getSelected();
		jlbInterface.setText(t == null ? "" : t.getIfName());
		jtfLimitIn.setText(t == null ? "" : Integer.toString(t.getLimitIn()));
		jtfLimitOut.setText(t == null ? "" : Integer.toString(t.getLimitOut()));
		// The fields follow both the selection and the panel's own enabled state.
		jtfLimitIn.setEnabled(t != null && isEnabled());
		jtfLimitOut.setEnabled(t != null && isEnabled());
	}

	/**
	 * o is the RateLimitModelEnxofre of the panel; its list is read from the equipment. The row
	 * selected before stays selected when the interface is still there.
	 */
	@Override
	public void update(Object o) throws ViewException {
		try {
			// Saved before fillTable, which drops the selection.
			QoSIFTable selected = getSelected();
			list = new ArrayList<QoSIFTable>(((RateLimitModelEnxofre) o).getList());
			fillTable();
			if (selected != null) {
				for (int i = 0; i < list.size(); i++) {
					// Matched by interface index rather than by row position, since rows can move
					// between reads. setRowSelectionInterval fires the listener, which refills the
					// fields.
					if (list.get(i).getIfIndex() == selected.getIfIndex()) {
						jtbInterfaces.setRowSelectionInterval(i, i);
					}
				}
			}
		} catch (Exception e) {
			throw new ViewException(e);
		}
	}

	/**
	 * The selected interface with the typed limits; a limit that is not a number becomes -1,
	 * which the model rejects.
	 */
	@Override
	public Object getValues() throws ViewException {
		QoSIFTable selected = getSelected();
		if (selected == null) {
			throw new ViewException(I18N.getInstance().getMessage("info_choose_one_row_table"));
		}
		// A new object, so the table's rows keep the values last read until update runs again.
		QoSIFTable ret = new QoSIFTable();
		ret.setIfIndex(selected.getIfIndex());
		ret.setIfName(selected.getIfName());
		ret.setLimitIn(toInt(jtfLimitIn.getText()));
		ret.setLimitOut(toInt(jtfLimitOut.getText()));
		return ret;
	}

	private static int toInt(String s) {
		// Trimmed first, so " 250 " gives 250; any text that isNumber rejects gives -1.
		return InterfaceUtils.isNumber(s.trim()) ? Integer.parseInt(s.trim()) : -1;
	}

	@Override
	public boolean hasChangesView() {
		QoSIFTable selected = getSelected();
		// Parsed values are compared, so text that parses to the stored number, such as " 250 "
		// against 250, is not a change.
		return selected != null && (toInt(jtfLimitIn.getText()) != selected.getLimitIn()
				|| toInt(jtfLimitOut.getText()) != selected.getLimitOut());
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Refreshing the fields here applies the new enabled state to them too.
		showSelected();
	}

	@Override
	public void setButtonsOnUnikeyEvent(boolean enable) {
		// The whole panel, fields included, follows the flag.
		setEnabled(enable);
	}
}
